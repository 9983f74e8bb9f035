package com.solvitix.tswipepro.Srv;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;
import com.solvitix.tswipepro.Cls.ErrorLogger;
import com.solvitix.tswipepro.Cls.SettingsStore;
import com.solvitix.tswipepro.R;

/**
 * Foreground service that hosts the overlay views and receives their gestures. It is its own
 * GestureDetector listener and cannot be bound, since onBind returns null.
 */
public class SrvMain extends Service implements GestureDetector.OnGestureListener {

    private Context context;

    private NotificationManager notificationManager;
    private Notification.Builder notificationBuilder;

    private ErrorLogger logger;
    private SettingsStore settings;

    /**
     * Each boolean below records whether its view is currently added to windowManager. removeView
     * on a view that is not attached throws, so every removal is guarded by its flag.
     */
    private boolean forceRotationShown;
    private WindowManager.LayoutParams forceRotationLayoutParams;
    private View forceRotationView;

    private boolean bottomShown;
    private WindowManager.LayoutParams bottomLayoutParams;
    private View bottomView;

    private boolean bottomLeftAttached;
    private WindowManager.LayoutParams bottomLeftLayoutParams;
    private View bottomLeftView;

    private boolean bottomRightAttached;
    private WindowManager.LayoutParams bottomRightLayoutParams;
    private View bottomRightView;

    private boolean centerAttached;
    private WindowManager.LayoutParams centerLayoutParams;
    private View centerView;

    private boolean actionFlag;
    private WindowManager.LayoutParams popupLayoutParams;
    private View popupView;
    private ImageView popupIcon;

    private boolean dimAdded;
    private WindowManager.LayoutParams overlayLayoutParams;
    private View overlayView;

    private WindowManager windowManager;
    private LayoutInflater layoutInflater;
    private GestureDetector gestureDetector;

    private int rotation;
    /**
     * Start point of the current swipe. onFling measures the angle from here rather than from its
     * e1 argument.
     */
    private float downX, downY;
    private float touchValue;
    private String directionName;

    private Handler handler;
    private Runnable holdRunnable;
    private Handler hideHandler;
    private Runnable hideRunnable;
    private Handler fadeHandler;
    private Runnable hideRunnable2;
    private Animation fadeAnimation;

    /**
     * -999 means no value was saved, and onDestroy then leaves that system setting untouched.
     */
    private int savedScreenOffTimeout;
    private int savedBrightness;
    private int savedBrightnessMode;
    private Handler brightnessHandler;
    private Runnable brightnessTask;

    /**
     * Despite their names, these four flags record that orientationReceiver, blacklistReceiver,
     * screenOffReceiver and screenOffKeyReceiver are registered, in that order. onDestroy
     * unregisters only the receivers whose flag is set.
     */
    private boolean brightnessPending;
    private boolean blacklistReceiverRegistered;
    private boolean isHolding;
    private boolean isFirstRun;

    @SuppressLint("InflateParams")
    private void showAppPopup(String packageName, int behaviorPosition) {
        try {
            if (windowManager != null) {
                // Any earlier popup is taken down first, so at most one popup is attached at a
                // time.
                if (actionFlag) {
                    actionFlag = false;
                    windowManager.removeView(popupView);
                }
            }
            popupLayoutParams = null;
            popupView = null;
            if (behaviorPosition == 1) {
                Drawable appIcon = null;
                try {
                    appIcon = getPackageManager().getApplicationIcon(packageName);
                } catch (Exception ignored) {
                }

                if (appIcon != null) {
                    int layoutFlag;
                    // TYPE_SYSTEM_ALERT is not accepted for overlays from API 26 (O), which uses
                    // TYPE_APPLICATION_OVERLAY instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        layoutFlag = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                    } else {
                        layoutFlag = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                    }

                    // NOT_FOCUSABLE with NOT_TOUCH_MODAL keeps key focus with the app underneath
                    // and lets touches outside the icon pass through.
                    popupLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            layoutFlag,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                            PixelFormat.TRANSLUCENT);
                    popupLayoutParams.gravity = Gravity.CENTER;

                    if (gestureDetector == null) {
                        gestureDetector = new GestureDetector(this, this);
                    }

                    if (windowManager == null) {
                        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                    }

                    if (layoutInflater == null) {
                        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    }

                    if (layoutInflater != null) {
                        popupView = layoutInflater.inflate(R.layout.popupapp_lytsrvmain, null);

                        popupIcon = popupView.findViewById(R.id.imgvwpopupapp_lytsrvmain);
                        popupIcon.setAlpha(1.0f);

                        popupIcon.setImageDrawable(appIcon);
                        windowManager.addView(popupView, popupLayoutParams);
                        actionFlag = true;

                        // Cancel the pending hide of a previous popup so that its timer cannot
                        // remove this new popup early.
                        if (hideHandler != null) {
                            hideHandler.removeCallbacks(hideRunnable);
                            hideHandler = null;
                        }
                        hideRunnable = null;
                        // Handler() binds to the calling thread's looper, so the hide and fade
                        // steps run on that same thread.
                        hideHandler = new Handler();
                        // After a second, fade the icon out and then remove the popup
                        hideRunnable = () -> {
                            try {
                                popupIcon.startAnimation(fadeAnimation);

                                if (fadeHandler != null) {
                                    fadeHandler.removeCallbacks(hideRunnable2);
                                    fadeHandler = null;
                                }
                                hideRunnable2 = null;
                                fadeHandler = new Handler();
                                hideRunnable2 = () -> {
                                    try {
                                        if (windowManager != null) {
                                            // actionFlag is cleared before removeView, so a second
                                            // hide, or onDestroy, will not try to remove the same
                                            // view again.
                                            if (actionFlag) {
                                                actionFlag = false;
                                                windowManager.removeView(popupView);
                                            }
                                        }
                                        popupLayoutParams = null;
                                        popupView = null;
                                    } catch (Exception ignored) {
                                    }
                                };
                                fadeHandler.postDelayed(hideRunnable2, 175);
                            } catch (Exception ignored) {
                            }

                        };
                        hideHandler.postDelayed(hideRunnable, 1000);
                    }
                }
            }
        } catch (Exception e) {
            logger.logError(context, "SrvMain", "show_popupapp", e.getMessage());
        }
    }

    @SuppressLint("InflateParams")
    private void showShortcutPopup(String packageName, int behaviorPosition) {
        try {
            if (windowManager != null) {
                if (actionFlag) {
                    actionFlag = false;
                    windowManager.removeView(popupView);
                }
            }
            popupLayoutParams = null;
            popupView = null;
            if (behaviorPosition == 1) {
                Drawable shortcutIcon = null;
                try {
                    // Fields are separated by "<;>". In the "uri" form, and in any form with more
                    // than two fields, fields 2 and 3 are the package and class. Otherwise fields
                    // 0 and 1 are used, e.g. "pkg<;>cls" gives setClassName("pkg", "cls"). Too few
                    // fields throw inside this try, so no icon and no popup.
                    String[] shortcutArgs = packageName.split("<;>");
                    Intent shortcutIntent = new Intent();
                    if (shortcutArgs[0].equals("uri")) {
                        shortcutIntent.setClassName(shortcutArgs[2], shortcutArgs[3]);
                    } else {
                        if (shortcutArgs.length > 2) {
                            shortcutIntent.setClassName(shortcutArgs[2], shortcutArgs[3]);
                        } else {
                            shortcutIntent.setClassName(shortcutArgs[0], shortcutArgs[1]);
                        }
                    }
                    // A shortcut whose activity does not resolve leaves shortcutIcon null and
                    // shows no popup.
                    ResolveInfo getRslv = getPackageManager().resolveActivity(shortcutIntent, 0);
                    if (getRslv != null) {
                        shortcutIcon = getRslv.loadIcon(getPackageManager());
                    }
                } catch (Exception ignored) {
                }

                if (shortcutIcon != null) {
                    int layoutFlag;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        layoutFlag = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                    } else {
                        layoutFlag = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                    }

                    popupLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            layoutFlag,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                            PixelFormat.TRANSLUCENT);
                    popupLayoutParams.gravity = Gravity.CENTER;

                    if (gestureDetector == null) {
                        gestureDetector = new GestureDetector(this, this);
                    }

                    if (windowManager == null) {
                        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                    }

                    if (layoutInflater == null) {
                        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    }

                    if (layoutInflater != null) {
                        popupView = layoutInflater.inflate(R.layout.popupshortcut_lytsrvmain, null);

                        popupIcon = popupView.findViewById(R.id.imgvwpopupshortcut_lytsrvmain);
                        popupIcon.setAlpha(1.0f);

                        popupIcon.setImageDrawable(shortcutIcon);
                        windowManager.addView(popupView, popupLayoutParams);
                        actionFlag = true;

                        if (hideHandler != null) {
                            hideHandler.removeCallbacks(hideRunnable);
                            hideHandler = null;
                        }
                        hideRunnable = null;
                        hideHandler = new Handler();
                        // After a second, fade the icon out and then remove the popup
                        hideRunnable = () -> {
                            try {
                                popupIcon.startAnimation(fadeAnimation);

                                if (fadeHandler != null) {
                                    fadeHandler.removeCallbacks(hideRunnable2);
                                    fadeHandler = null;
                                }
                                hideRunnable2 = null;
                                fadeHandler = new Handler();
                                hideRunnable2 = () -> {
                                    try {
                                        if (windowManager != null) {
                                            if (actionFlag) {
                                                actionFlag = false;
                                                windowManager.removeView(popupView);
                                            }
                                        }
                                        popupLayoutParams = null;
                                        popupView = null;
                                    } catch (Exception ignored) {
                                    }
                                };
                                fadeHandler.postDelayed(hideRunnable2, 175);
                            } catch (Exception ignored) {
                            }

                        };
                        hideHandler.postDelayed(hideRunnable, 1000);
                    }
                }
            }
        } catch (Exception e) {
            logger.logError(context, "SrvMain", "show_popupshortcut", e.getMessage());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        try {
            // super.onCreate runs even when initialization throws, because the error is only
            // logged.
            initializeFields();
        } catch (Exception e) {
            logger.logError(context, "SrvMain", "onCreate", e.getMessage());
        }
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        try {
            if (windowManager != null) {
                // Each flag is cleared before its removeView, so a repeated teardown never removes
                // the same view twice.
                if (forceRotationShown) {
                    forceRotationShown = false;
                    windowManager.removeView(forceRotationView);
                }
            }
            forceRotationLayoutParams = null;
            forceRotationView = null;

            if (windowManager != null) {
                if (bottomShown) {
                    bottomShown = false;
                    windowManager.removeView(bottomView);
                }
            }
            bottomLayoutParams = null;
            bottomView = null;

            if (windowManager != null) {
                if (bottomLeftAttached) {
                    bottomLeftAttached = false;
                    windowManager.removeView(bottomLeftView);
                }
            }
            bottomLeftLayoutParams = null;
            bottomLeftView = null;

            if (windowManager != null) {
                if (bottomRightAttached) {
                    bottomRightAttached = false;
                    windowManager.removeView(bottomRightView);
                }
            }
            bottomRightLayoutParams = null;
            bottomRightView = null;

            if (windowManager != null) {
                if (centerAttached) {
                    centerAttached = false;
                    windowManager.removeView(centerView);
                }
            }
            centerLayoutParams = null;
            centerView = null;

            if (windowManager != null) {
                if (actionFlag) {
                    actionFlag = false;
                    windowManager.removeView(popupView);
                }
            }
            popupLayoutParams = null;
            popupView = null;

            if (windowManager != null) {
                if (dimAdded) {
                    dimAdded = false;
                    windowManager.removeView(overlayView);
                }
            }
            overlayLayoutParams = null;
            overlayView = null;

            gestureDetector = null;
            layoutInflater = null;
            windowManager = null;

            // Clears the foreground notification, along with any other notification this app has
            // posted.
            notificationManager.cancelAll();

            if (handler != null) {
                handler.removeCallbacks(holdRunnable);
                handler = null;
            }
            holdRunnable = null;

            if (hideHandler != null) {
                hideHandler.removeCallbacks(hideRunnable);
                hideHandler = null;
            }
            hideRunnable = null;

            if (fadeHandler != null) {
                fadeHandler.removeCallbacks(hideRunnable2);
                fadeHandler = null;
            }
            hideRunnable2 = null;

            if (handler != null) {
                handler.removeCallbacks(holdRunnable);
                handler = null;
            }
            holdRunnable = null;

            // Unregister the BroadcastReceivers
            if (brightnessPending) {
                try {
                    unregisterReceiver(orientationReceiver);
                    brightnessPending = false;
                } catch (Exception ignore) {
                }
            }

            if (blacklistReceiverRegistered) {
                try {
                    unregisterReceiver(blacklistReceiver);
                    blacklistReceiverRegistered = false;
                } catch (Exception ignore) {
                }
            }

            if (isHolding) {
                try {
                    unregisterReceiver(screenOffReceiver);
                    isHolding = false;
                } catch (Exception ignore) {
                }
            }

            if (isFirstRun) {
                try {
                    unregisterReceiver(screenOffKeyReceiver);
                    isFirstRun = false;
                } catch (Exception ignore) {
                }
            }

            // Restore original screen settings
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // From API 23 (M), writing system settings needs the user-granted WRITE_SETTINGS
                // access; without it nothing is restored. Earlier versions write directly.
                if (Settings.System.canWrite(getBaseContext())) {
                    // Mode is restored before the level, so that a manual brightness value is
                    // applied under the restored mode.
                    if (savedBrightnessMode != -999) {
                        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, savedBrightnessMode);
                    }

                    if (savedBrightness != -999) {
                        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, savedBrightness);
                    }

                    if (savedScreenOffTimeout != -999) {
                        // Stored as a string, but the value is the saved integer in milliseconds.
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

            if (brightnessHandler != null) {
                brightnessHandler.removeCallbacks(brightnessTask);
                brightnessHandler = null;
            }
            brightnessTask = null;
        } catch (Exception e) {
            logger.logError(context, "SrvMain", "onDestroy", e.getMessage());
        }
        super.onDestroy();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true on the down event lets GestureDetector go on to deliver onFling.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try {
            // Get the current screen rotation offset
            int rotationOffset = 0;
            if (settings.getRotation(context) == 0) {
                // Offsets: 90 gives -90, 180 gives -180, 270 gives +90, 0 gives 0. Any other
                // rotation value leaves the offset at 0.
                switch (rotation) {
                    case Surface.ROTATION_90:
                        rotationOffset = -90;
                        break;
                    case Surface.ROTATION_180:
                        rotationOffset = -180;
                        break;
                    case Surface.ROTATION_270:
                        rotationOffset = 90;
                        break;
                    case Surface.ROTATION_0:
                        rotationOffset = 0;
                        break;
                }
            }

            // Calculate the swipe angle based on start and end points
            double swipeAngle = getFlingAngle(downX, downY, e2.getX(), e2.getY());

            // Adjust the angle by the screen rotation offset
            swipeAngle = swipeAngle + rotationOffset;

            // Ensure the angle is within the 0 to 360 range
            if (swipeAngle < 0) {
                swipeAngle += 360;
            } else if (swipeAngle >= 360) {
                swipeAngle -= 360;
            }

            // Determine the swipe direction based on the adjusted angle
            directionName = getFlingDirection(swipeAngle);
        } catch (Exception e) {
            logger.logError(context, "SrvMain", "onFling", e.getMessage());
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (settings.getServicepause(context) == 1) {
                // initNotificationPermanent must run first because it builds notificationBuilder.
                // The id 1 passed to startForeground has to be non-zero.
                initNotificationPermanent();
                startForeground(1, notificationBuilder.build());
                // Without overlay permission, addView on an overlay window fails, so the layouts
                // are built only when the permission is present.
                if (hasOverlayPermission()) {
                    initScreenSize();
                    initForceRotationLayout();
                }
            } else {
                if (hasOverlayPermission()) {
                    if (settings.getBottomlyton(context) == 1 ||
                            settings.getLeftlyton(context) == 1 ||
                            settings.getRightlyton(context) == 1 ||
                            settings.getToplyton(context) == 1 ||
                            settings.getTutorial(context) == 1) {
                        initNotificationPermanent();
                        startForeground(1, notificationBuilder.build());

                        // Register the BroadcastReceivers
                        // When system configuration is changed
                        registerReceiver(orientationReceiver, new IntentFilter("android.intent.action.CONFIGURATION_CHANGED"));
                        brightnessPending = true;

                        // When return blacklist app
                        registerReceiver(blacklistReceiver, new IntentFilter("com.solvitix.tswipepro.blacklist"));
                        blacklistReceiverRegistered = true;

                        // When screen is off (button)
                        registerReceiver(screenOffReceiver, new IntentFilter("android.intent.action.SCREEN_OFF"));
                        isHolding = true;

                        // When the black screen receives a key down
                        registerReceiver(screenOffKeyReceiver, new IntentFilter("com.solvitix.tswipepro.blackscreenoffkeydown"));
                        isFirstRun = true;

                        // Screen size comes first, because the layouts are built after it.
                        initScreenSize();
                        initForceRotationLayout();
                        initBottomLayout();
                        initLeftLayout();
                        initRightLayout();
                        initializeTopLayout();
                        return START_STICKY;
                    }
                } else {
                    if (settings.getBottomlyton(context) == 1 ||
                            settings.getLeftlyton(context) == 1 ||
                            settings.getRightlyton(context) == 1 ||
                            settings.getToplyton(context) == 1 ||
                            settings.getTutorial(context) == 1) {
                        Toast.makeText(getApplicationContext(),
                                getResources().getString(R.string.str_permissionerror),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                // Reached when there is no permission, or when nothing is enabled. The
                // START_STICKY returned below does not cancel this stop.
                stopSelf();
            }
        } catch (Exception e) {
            logger.logError(context, "SrvMain", "onStartCommand", e.getMessage());
        }
        return START_STICKY;
    }
}
