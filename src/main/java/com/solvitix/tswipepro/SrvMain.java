/*
 * Runs as a background service that places edge overlay views through the WindowManager, reads
 * fling gestures on them, and can cover the display with a black view while changing system
 * brightness and timeout settings. Four broadcast receivers keep the overlays in step with the
 * device: a configuration change removes every edge view and rebuilds it, the blacklist broadcast
 * removes or re-adds them, and screen-off or a dedicated key broadcast take down the black view
 * and write back saved settings. Each view is tracked by an added flag, its layout params and its
 * View reference, and every removal path clears all three. A fling becomes an angle and then a
 * direction name, and getGravityFlag places views by side preference, gravity mode and rotation.
 */
package com.solvitix.tswipepro;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Implementing OnGestureListener lets an instance be given to a GestureDetector as the receiver of
 * its down, scroll and fling callbacks.
 */
public class SrvMain extends Service implements GestureDetector.OnGestureListener {

    private float bottomEdgeHeight;
    /**
     * Layout params of leftOverlayView; leftAdded is true only while that view is attached, and
     * the receivers null the params and view together after removing it.
     */
    private WindowManager.LayoutParams layoutParams;
    private View leftOverlayView;
    private boolean leftAdded;
    private float leftWidth;
    private float leftHeight;
    /**
     * Same trio for the right overlay: params, view and an added flag that is cleared before each
     * removeView.
     */
    private WindowManager.LayoutParams rightOverlayParams;
    private View rightOverlayView;
    private boolean rightOverlayAdded;
    private float rightWidth;
    private float rightHeight;
    private float flingStartX;
    private float flingStartY;
    private float flingEndX;
    private float flingEndY;
    private long touchDownTime;
    private String gestureName;
    private boolean swipeActive;
    private Handler gestureHandler;
    private Runnable gestureRunnable;
    private WindowManager.LayoutParams popupParams;
    private View popupView;
    private ImageView popupImage;
    private boolean popupShowing;
    private Handler popupHandler;
    private Runnable popupRunnable;
    private Handler delayHandler;
    /**
     * Passed to settings reads and logger calls in the helper methods; the receivers use the
     * Context handed to onReceive instead, which shadows this field.
     */
    private Context context;
    private Runnable delayRunnable;
    /**
     * Every catch block in the class logs through this, so it must be set before any receiver or
     * helper runs.
     */
    private ErrorLogger logger;
    private Camera camera;
    private SettingsStore settings;
    private Camera.Parameters cameraParameters;
    private Notification.Builder notificationBuilder;
    private CameraManager cameraManager;
    private NotificationManager notificationManager;
    private CameraManager.TorchCallback torchCallback;
    private float downX;
    private String[] cameraIds;
    private float downY;
    private boolean isTorchOn;
    private float currentX;
    private boolean flashEnabled;
    private float currentY;
    private boolean torchCallbackRegistered;
    /**
     * Read by getGravityFlag in the default gravity mode; values 0 to 3 select a placement, and
     * any other value leaves the view with no gravity.
     */
    private int rotation;
    private String cameraId;
    private int screenOrientation;
    private WindowManager.LayoutParams blackScreenLayoutParams;
    private MediaPlayer mediaPlayer;
    private View blackScreenView;
    private Vibrator vibrator;
    /**
     * True only while blackScreenView is attached; both black-screen receivers clear it before
     * calling removeView.
     */
    private boolean blackScreenShowing;
    private GestureDetector gestureDetector;
    private Animation fadeAnimation;
    private WindowManager windowManager;
    private boolean blackScreenVibrate;
    private LayoutInflater layoutInflater;
    private boolean blackScreenBeep;
    /**
     * Params, view and added flag of the bottom overlay, handled together by the orientation and
     * blacklist receivers.
     */
    private WindowManager.LayoutParams bottomLayoutParams;
    private boolean blackScreenToast;
    private View bottomView;
    private boolean blackScreenLocked;
    private boolean bottomViewAdded;
    /**
     * brightnessHandler and brightnessRunnable are torn down together by the black-screen
     * receivers: pending callbacks are removed, then both are set to null.
     */
    private Handler brightnessHandler;
    private float bottomViewWidth;
    private Runnable brightnessRunnable;
    private float bottomViewHeight;
    // -999 marks "no saved value" for the three screen settings below
    private int savedBrightnessMode;
    /**
     * Params, view and added flag of the bottom edge overlay, removed and nulled as one group like
     * the others.
     */
    private WindowManager.LayoutParams bottomEdgeParams;
    private int savedBrightness;
    private View bottomEdgeView;
    private int savedScreenOffTimeout;
    private boolean bottomEdgeAdded;
    private long lastActionTime;
    private float bottomEdgeWidth;
    private AccessibilityChecker accessibilityChecker;

    /**
     * Rebuilds every edge overlay after a configuration change such as a rotation, since each view
     * was sized and placed for the old screen.
     */
    private final BroadcastReceiver orientationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction() != null && intent.getAction().equals("android.intent.action.CONFIGURATION_CHANGED")) {
                    //remove all views
                    if (windowManager != null && bottomViewAdded) {
                        // The flag is cleared before removeView, so if removal throws, the catch
                        // below logs it and the flag no longer claims the view is attached.
                        bottomViewAdded = false;
                        windowManager.removeView(bottomView);
                    }
                    // Params and view are dropped even when nothing was attached, so no part of
                    // the old layout is carried into the rebuild.
                    bottomLayoutParams = null;
                    bottomView = null;
                    if (windowManager != null && bottomEdgeAdded) {
                        bottomEdgeAdded = false;
                        windowManager.removeView(bottomEdgeView);
                    }
                    bottomEdgeParams = null;
                    bottomEdgeView = null;
                    if (windowManager != null && leftAdded) {
                        leftAdded = false;
                        windowManager.removeView(leftOverlayView);
                    }
                    layoutParams = null;
                    leftOverlayView = null;
                    if (windowManager != null && rightOverlayAdded) {
                        rightOverlayAdded = false;
                        windowManager.removeView(rightOverlayView);
                    }
                    rightOverlayParams = null;
                    rightOverlayView = null;
                    //re add views
                    if (checkOverlayPermission()) {
                        // Screen size is re-read before any view is created, so the order of these
                        // calls matters.
                        initScreenSize();
                        initBottomView();
                        initLeftView();
                        createOverlay();
                        addTopOverlay();
                    }
                }
            } catch (Exception ex) {
                // Any failure in removal or re-creation lands here and is logged with the
                // receiver's own context, not the field.
                logger.log(context, "brdcstorientation", "onReceive", ex.getMessage());
            }
        }
    };
    /**
     * Handles the app's own blacklist broadcast: a stored blacklist value of 1 removes all four
     * edge views, and any other value runs the creation calls whose guarding flags are clear.
     */
    private final BroadcastReceiver blacklistReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Without overlay permission the whole broadcast is ignored, so neither removal
                // nor re-adding runs.
                if (intent.getAction() != null && intent.getAction().equals("com.solvitix.tswipepro.blacklist")
                        && checkOverlayPermission()) {
                    if (settings.getBlacklisted(context) == 1) {
                        //remove views
                        if (windowManager != null && bottomViewAdded) {
                            bottomViewAdded = false;
                            windowManager.removeView(bottomView);
                        }
                        bottomLayoutParams = null;
                        bottomView = null;
                        if (windowManager != null && bottomEdgeAdded) {
                            bottomEdgeAdded = false;
                            windowManager.removeView(bottomEdgeView);
                        }
                        bottomEdgeParams = null;
                        bottomEdgeView = null;
                        if (windowManager != null && leftAdded) {
                            leftAdded = false;
                            windowManager.removeView(leftOverlayView);
                        }
                        layoutParams = null;
                        leftOverlayView = null;
                        if (windowManager != null && rightOverlayAdded) {
                            rightOverlayAdded = false;
                            windowManager.removeView(rightOverlayView);
                        }
                        rightOverlayParams = null;
                        rightOverlayView = null;
                    } else {
                        //re-add views
                        if (!bottomViewAdded) {
                            initBottomView();
                        }
                        if (!bottomEdgeAdded) {
                            initLeftView();
                        }
                        if (!leftAdded) {
                            createOverlay();
                        }
                        if (!rightOverlayAdded) {
                            addTopOverlay();
                        }
                    }
                }
            } catch (Exception ex) {
                logger.log(context, "brdcstblacklist", "onReceive", ex.getMessage());
            }
        }
    };
    /**
     * On screen off, removes the black screen and writes back the saved brightness mode,
     * brightness and screen-off timeout.
     */
    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    if (checkOverlayPermission()) {
                        if (windowManager != null && blackScreenShowing) {
                            blackScreenShowing = false;
                            windowManager.removeView(blackScreenView);
                        }
                        blackScreenLayoutParams = null;
                        blackScreenView = null;
                        // restore brightness and settings
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (Settings.System.canWrite(getBaseContext())) {
                                if (savedBrightnessMode != -999) {
                                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, savedBrightnessMode);
                                }
                                if (savedBrightness != -999) {
                                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, savedBrightness);
                                }
                                if (savedScreenOffTimeout != -999) {
                                    // The timeout is stored as the string form of its millisecond
                                    // count, so 30000 is written as "30000".
                                    Settings.System.putString(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, String.valueOf(savedScreenOffTimeout));
                                }
                            }
                        } else {
                            if (savedBrightnessMode != -999) {
                                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, savedBrightnessMode);
                            }
                            if (savedBrightness != -999) {
                                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, savedBrightness);
                            }
                            if (savedScreenOffTimeout != -999) {
                                Settings.System.putString(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, String.valueOf(savedScreenOffTimeout));
                            }
                        }
                    }
                    // Sentinels are reset even when nothing could be written or overlay permission
                    // is missing, so a later restore never reapplies these stale values.
                    savedBrightnessMode = -999;
                    savedBrightness = -999;
                    savedScreenOffTimeout = -999;
                    // Removing the callbacks before dropping the handler keeps the pending
                    // runnable from firing once the black screen is gone.
                    if (brightnessHandler != null) {
                        brightnessHandler.removeCallbacks(brightnessRunnable);
                        brightnessHandler = null;
                    }
                    brightnessRunnable = null;
                }
            } catch (Exception ex) {
                logger.log(context, "brdcstblackscreenoff", "onReceive", ex.getMessage());
            }
        }
    };
    /**
     * Runs the same teardown and restore as the screen-off receiver, but is triggered by the app's
     * own key-down broadcast, so the black screen can be dismissed while the display stays on.
     */
    private final BroadcastReceiver blackScreenKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction() != null && intent.getAction().equals("com.solvitix.tswipepro.blackscreenoffkeydown")) {
                    if (checkOverlayPermission()) {
                        if (windowManager != null && blackScreenShowing) {
                            blackScreenShowing = false;
                            windowManager.removeView(blackScreenView);
                        }
                        blackScreenLayoutParams = null;
                        blackScreenView = null;
                        // restore brightness and settings
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (Settings.System.canWrite(getBaseContext())) {
                                if (savedBrightnessMode != -999) {
                                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, savedBrightnessMode);
                                }
                                if (savedBrightness != -999) {
                                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, savedBrightness);
                                }
                                if (savedScreenOffTimeout != -999) {
                                    Settings.System.putString(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, String.valueOf(savedScreenOffTimeout));
                                }
                            }
                        } else {
                            if (savedBrightnessMode != -999) {
                                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, savedBrightnessMode);
                            }
                            if (savedBrightness != -999) {
                                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, savedBrightness);
                            }
                            if (savedScreenOffTimeout != -999) {
                                Settings.System.putString(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, String.valueOf(savedScreenOffTimeout));
                            }
                        }
                    }
                    // As in the screen-off path, the sentinels and the brightness handler are
                    // reset whatever the permission state.
                    savedBrightnessMode = -999;
                    savedBrightness = -999;
                    savedScreenOffTimeout = -999;
                    if (brightnessHandler != null) {
                        brightnessHandler.removeCallbacks(brightnessRunnable);
                        brightnessHandler = null;
                    }
                    brightnessRunnable = null;
                }
            } catch (Exception ex) {
                logger.log(context, "brdcstblackscreenoffkeydown", "onReceive", ex.getMessage());
            }
        }
    };

    // angle of the fling in degrees, 0 pointing right and counting counter-clockwise
    private double calculateFlingAngle(float adjustedStartX, float adjustedStartY, float adjustedEndX, float adjustedEndY) {
        // Y is taken as start minus end because screen y grows downward, so an upward fling counts
        // as positive. atan2 returns -π to π, adding π and converting gives 0 to 360, and adding
        // 180 then taking mod 360 shifts it back. Example: start (100,200), end (200,100) gives
        // atan2(100,100) = π/4, then 225, then 405, and finally 45 degrees.
        double concentricAngle = 0;
        try {
            concentricAngle = ((Math.atan2(adjustedStartY - adjustedEndY, adjustedEndX - adjustedStartX) + Math.PI) * 180 / Math.PI + 180) % 360;
        } catch (Exception e) {
            logger.log(context, "SrvMain", "get_flingangle", e.getMessage());
        }
        return concentricAngle;
    }

    /**
     * Maps a delay setting index to milliseconds in 250 ms steps, 250 × (n + 1): 0 gives 250 and
     * 11 gives 3000. Index 3 has no case and, like any negative or out-of-range index, falls to
     * the default of 1000, which equals the step value for 3.
     */
    private int getDelayMillis(int n) {
        int millis;
        switch (n) {
            case 0:
                millis = 250;
                break;
            case 1:
                millis = 500;
                break;
            case 2:
                millis = 750;
                break;
            case 4:
                millis = 1250;
                break;
            case 5:
                millis = 1500;
                break;
            case 6:
                millis = 1750;
                break;
            case 7:
                millis = 2000;
                break;
            case 8:
                millis = 2250;
                break;
            case 9:
                millis = 2500;
                break;
            case 10:
                millis = 2750;
                break;
            case 11:
                millis = 3000;
                break;
            default:
                millis = 1000;
                break;
        }
        return millis;
    }

    /**
     * Chooses the gravity for a view: side selects which stored preference is read, gravity mode
     * and rotation select a placement, and resolvedArrangement says whether the view lies along a
     * horizontal edge or a vertical one.
     */
    private int getGravityFlag(String side, String resolvedArrangement) {

        // Returned unchanged when an exception is caught, for example a null side, or when no case
        // matches.
        int lytGravity = Gravity.NO_GRAVITY;
        int gravityPref;

        try {
            switch (side) {
                case "bottom":
                    gravityPref = settings.getBottomGravity(context);
                    break;
                case "top":
                    gravityPref = settings.getTopGravity(context);
                    break;
                case "left":
                    gravityPref = settings.getLeftGravity(context);
                    break;
                case "right":
                    gravityPref = settings.getRightGravity(context);
                    break;
                default:
                    // An unknown side reads as preference 0 and so gets CENTER.
                    gravityPref = 0;
                    break;
            }
            int gravityMode = settings.getGravityMode(context);
            // Preference 0 centres the view no matter the mode, rotation or arrangement.
            if (gravityPref == 0) {
                lytGravity = Gravity.CENTER;
            } else {
                // gravity for a bottom/top layout and for a left/right layout
                int alongGravity = Gravity.NO_GRAVITY;
                int acrossGravity = Gravity.NO_GRAVITY;
                // Mode 1 ignores rotation: preference 1 maps to START and TOP, preference 2 to END
                // and BOTTOM.
                if (gravityMode == 1) {
                    switch (gravityPref) {
                        case 1:
                            alongGravity = Gravity.START;
                            acrossGravity = Gravity.TOP;
                            break;
                        case 2:
                            alongGravity = Gravity.END;
                            acrossGravity = Gravity.BOTTOM;
                            break;
                        default:
                            break;
                    }
                } else {
                    // Any other mode follows rotation, swapping ends as the device turns; for
                    // example, preference 1 at rotation 2 gives END and BOTTOM, the opposite
                    // corner from rotation 0.
                    switch (gravityPref) {
                        case 1:
                            switch (rotation) {
                                case 0:
                                    alongGravity = Gravity.START;
                                    acrossGravity = Gravity.TOP;
                                    break;
                                case 1:
                                    alongGravity = Gravity.START;
                                    acrossGravity = Gravity.BOTTOM;
                                    break;
                                case 2:
                                    alongGravity = Gravity.END;
                                    acrossGravity = Gravity.BOTTOM;
                                    break;
                                case 3:
                                    alongGravity = Gravity.END;
                                    acrossGravity = Gravity.TOP;
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 2:
                            switch (rotation) {
                                case 0:
                                    alongGravity = Gravity.END;
                                    acrossGravity = Gravity.BOTTOM;
                                    break;
                                case 1:
                                    alongGravity = Gravity.END;
                                    acrossGravity = Gravity.TOP;
                                    break;
                                case 2:
                                    alongGravity = Gravity.START;
                                    acrossGravity = Gravity.TOP;
                                    break;
                                case 3:
                                    alongGravity = Gravity.START;
                                    acrossGravity = Gravity.BOTTOM;
                                    break;
                                default:
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                }
                // NO_GRAVITY here means the preference or the rotation had no case, so NO_GRAVITY
                // is returned. Horizontal arrangements use the along value and vertical ones the
                // across value; for example, mode 0, preference 2, rotation 1 and arrangement
                // "left" give TOP.
                if (alongGravity != Gravity.NO_GRAVITY) {
                    if (resolvedArrangement.equals("bottom") || resolvedArrangement.equals("top")) {
                        lytGravity = alongGravity;
                    } else if (resolvedArrangement.equals("left") || resolvedArrangement.equals("right")) {
                        lytGravity = acrossGravity;
                    }
                }
            }
        } catch (Exception e) {
            logger.log(context, "SrvMain", "get_gravitylyt", e.getMessage());
        }
        return lytGravity;
    }

    /**
     * Names the fling direction for an angle from calculateFlingAngle under the stored angle
     * system: 0 splits the circle into eight bands, 1 into four, 2 reports "noangle" for every
     * fling, and any other value gives an empty string.
     */
    private String getFlingDirection(double concentricAngle) {
        String flingDirection = "";
        try {
            int angleSystem = settings.getAngleSystem(context);
            switch (angleSystem) {
                case 0:
                    // Right, up, left and down each span 40 degrees centred on 0, 90, 180 and 270,
                    // while the diagonals take the wider bands between them; for example, 45 gives
                    // "rightup" and 300 gives "rightdown".
                    if (isInRange(concentricAngle, 0.0F, 20.0F) || isInRange(concentricAngle, 340.0F, 360.0F)) {
                        flingDirection = "right";
                    } else if (isInRange(concentricAngle, 21.0F, 69.0F)) {
                        flingDirection = "rightup";
                    } else if (isInRange(concentricAngle, 70.0F, 110.0F)) {
                        flingDirection = "up";
                    } else if (isInRange(concentricAngle, 111.0F, 159.0F)) {
                        flingDirection = "leftup";
                    } else if (isInRange(concentricAngle, 160.0F, 200.0F)) {
                        flingDirection = "left";
                    } else if (isInRange(concentricAngle, 201.0F, 249.0F)) {
                        flingDirection = "leftdown";
                    } else if (isInRange(concentricAngle, 250.0F, 290.0F)) {
                        flingDirection = "down";
                    } else if (isInRange(concentricAngle, 291.0F, 339.0F)) {
                        flingDirection = "rightdown";
                    } else {
                        flingDirection = "";
                    }
                    break;
                case 1:
                    // Four bands of about 90 degrees centred on the axes, so 45 counts as "up"
                    // here but as "rightup" under system 0.
                    if (isInRange(concentricAngle, 0.0F, 44.0F)
                            || isInRange(concentricAngle, 315.0F, 360.0F)) {
                        flingDirection = "right";
                    } else if (isInRange(concentricAngle, 45.0F, 134.0F)) {
                        flingDirection = "up";
                    } else if (isInRange(concentricAngle, 135.0F, 224.0F)) {
                        flingDirection = "left";
                    } else if (isInRange(concentricAngle, 225.0F, 314.0F)) {
                        flingDirection = "down";
                    } else {
                        flingDirection = "";
                    }
                    break;
                case 2:
                    flingDirection = "noangle";
                    break;
                default:
                    flingDirection = "";
                    break;
            }
        } catch (Exception e) {
            // On an exception the value assigned so far is returned, which is the initial empty
            // string if the settings read fails.
            logger.log(context, "SrvMain", "get_flingdirection", e.getMessage());
        }
        return flingDirection;
    }
}
