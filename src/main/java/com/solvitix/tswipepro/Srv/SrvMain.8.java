package com.solvitix.tswipepro.Srv;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import com.solvitix.tswipepro.Cls.AccessibilityServiceCheck;
import com.solvitix.tswipepro.Cls.ErrorLogger;
import com.solvitix.tswipepro.Cls.SettingsStore;
import com.solvitix.tswipepro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Background service that draws edge touch strips as overlay windows, turns swipes and holds on
 * them into actions keyed by side and direction, and switches the camera flash. Deprecation
 * warnings are silenced because both the legacy Camera API and the camera2 torch API are used,
 * picked by SDK level.
 */
@SuppressWarnings("deprecation")
public class SrvMain extends Service implements GestureDetector.OnGestureListener {


    // ── Gesture Detection ────────────────────────────────────────────────────
    private GestureDetector gestureDetector;

    // ── UI ───────────────────────────────────────────────────────────────────
    private Context context;
    private WindowManager windowManager;
    private LayoutInflater layoutInflater;
    private Notification.Builder notificationBuilder;
    private NotificationManager notificationManager;
    private Animation fadeAnimation;
    private Vibrator vibrator;

    // ── Overlay Views ────────────────────────────────────────────────────────
    private View overlayView;
    private WindowManager.LayoutParams overlayParams;
    private WindowManager.LayoutParams centerParams;
    private View centerView;
    private boolean centerAttached;
    private boolean bottomLeftAttached;
    private boolean bottomRightAttached;

    // ── Service State ────────────────────────────────────────────────────────
    private boolean isFirstRun;
    private boolean holdTriggered;
    private boolean actionFlag;
    private boolean isHolding;
    private boolean blacklistReceiverRegistered;
    private boolean brightnessAdjusting;
    private boolean flashlightOn;
    private boolean cameraOpened;
    private boolean brightnessPending;
    private boolean forceRotationShown;
    private boolean dimAdded;

    // ── Display State ────────────────────────────────────────────────────────
    private int rotation;
    private int displayHeight;

    // ── Data Storage ─────────────────────────────────────────────────────────
    private ErrorLogger logger;
    private SettingsStore settings;
    private AccessibilityServiceCheck accessibilityChecker;
    private String currentApp;
    private String directionName;
    private String[] cameraIds;
    private MediaPlayer mediaPlayer;

    // ── Touch Coordinates ────────────────────────────────────────────────────
    private float downX, downY;
    /**
     * Last move point accepted by the top strip's touch listener; both 0 means no point has been
     * recorded yet in the current gesture.
     */
    private float lastX2, lastY2;
    // height and width of the top touch strip
    private float deltaX, deltaY;
    private float minSwipeX, minSwipeY;
    private long downTime;

    // ── Flashlight ───────────────────────────────────────────────────────────
    private Camera camera;
    private Camera.Parameters cameraParameters;
    private CameraManager cameraManager;
    private CameraManager.TorchCallback torchCallback;

    // ── Hold Detection ───────────────────────────────────────────────────────
    private Handler handler;
    private Runnable holdRunnable;

    // ── System Settings Backup ───────────────────────────────────────────────
    private int savedScreenOffTimeout;
    private int savedBrightnessMode;
    private int savedBrightness;

    // ── Bottom Navigation State ──────────────────────────────────────────────
    private boolean bottomShown;
    private float bottomHeight, bottomWidth;

    private float lastY, lastX;

    private float lastTouchY, lastTouchX;
    private long lastHoldTime;

    // ── Initialize View Fields ───────────────────────────────────────────────

    @SuppressLint("InflateParams")
    private void initializeTopLayout() {
        String side = "top";
        try {
            // The side follows the rotation (0 top, 1 right, 2 bottom, 3 left) unless getRotation
            // returns 1, in which case it stays "top".
            if(settings.getRotation(context) != 1) {
                if (rotation == 0) side = "top";
                else if (rotation == 1) side = "right";
                else if (rotation == 2) side = "bottom";
                else if (rotation == 3) side = "left";

            }

            // The strip is created only when getOnlyTouch(side) is 1 or the tutorial is on;
            // otherwise nothing is added and centerAttached is false.
            if (getOnlyTouch(side) != 1 && settings.getTutorial(context) != 1) {
                centerAttached = false;
            } else {
                deltaX = getHeight(side);
                deltaY = getEdgeWidth(side);
                int alignV = 0x30; // TOP

                int alignH = getGravity(side,"top");

                int dur = getTransparency(side);
                final String color = getColor(side);

                final int interval = getSwipeHoldWaitFingerUp(side);
                final int indexDuration = getSwipeHoldDuration(side);

                final int isOnlyTouch = getSwipeHoldOnlyTouch(side);

                final String sideFinal = side;

                // TYPE_APPLICATION_OVERLAY is the overlay type apps must use from Android O; older
                // releases get TYPE_SYSTEM_ALERT.
                int overlayType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

                // Both variants keep focus with the app below (NOT_FOCUSABLE) and pass touches
                // outside the strip through (NOT_TOUCH_MODAL). Other sides also get FULLSCREEN and
                // LAYOUT_IN_SCREEN so they are laid out against the whole screen.
                if (side.equals("top")) {
                    centerParams = new WindowManager.LayoutParams(
                            Math.round(deltaY), Math.round(deltaX),
                            overlayType,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                            PixelFormat.TRANSLUCENT);
                } else {
                    centerParams = new WindowManager.LayoutParams(
                            Math.round(deltaY), Math.round(deltaX),
                            overlayType,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN
                                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            PixelFormat.TRANSLUCENT);
                }
                centerParams.gravity = alignV | alignH;

                if (gestureDetector == null)
                    gestureDetector = new GestureDetector(this, this);
                if (windowManager == null)
                    windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                if (layoutInflater == null)
                    layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

                if (layoutInflater != null) {
                    centerView = layoutInflater.inflate(R.layout.top_lytsrvmain, null);
                    // keep the system back gesture away from the strip, limited to the display height
                    if (Build.VERSION.SDK_INT >= 29) {
                        // Example: a width of 2000 on a display 1800 high gives wd 1800 and wdiff
                        // 100, so the excluded rect runs from 100 to 1900 and stays centred in the
                        // view.
                        int wd = (int)deltaY, hd = (int)deltaX;
                        if (deltaY > displayHeight)
                            wd = displayHeight;
                        if (deltaX > displayHeight)
                            hd = displayHeight;

                        int wdiff = (int)deltaY - wd;
                        wdiff = wdiff/2;
                        int hdiff = (int)deltaX - hd;
                        hdiff = hdiff/2;
                        List<Rect> toExclude = new ArrayList<>();
                        toExclude.add(new Rect(wdiff,hdiff, wdiff+wd,hdiff+hd));
                        centerView.setSystemGestureExclusionRects(toExclude);
                    }
                    // A transparency of 0 or less removes the background, but tutorial mode always
                    // shows it in the accent colour at full alpha (255).
                    if (dur <= 0 && settings.getTutorial(context) != 1) {
                        centerView.setBackground(null);
                    } else {
                        Drawable backg = Build.VERSION.SDK_INT < 21 ? getResources().getDrawable(R.drawable.drw_lytsrvmain_top) :
                                ContextCompat.getDrawable(context, R.drawable.drw_lytsrvmain_top);

                        if (backg != null) {
                            if (settings.getTutorial(context) == 1) {
                                backg.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
                                backg.setAlpha(255);
                            } else {
                                // If the colour string is invalid, parseColor throws. The outer
                                // catch then logs it and the strip is never added.
                                backg.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
                                backg.setAlpha(dur);
                            }
                        }
                        centerView.setBackground(backg);
                    }

                    centerView.setOnTouchListener(new View.OnTouchListener() {
                        @SuppressLint("ClickableViewAccessibility")
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            try {
                                if (event != null && gestureDetector != null) {
                                    gestureDetector.onTouchEvent(event);
                                    switch (event.getActionMasked() & MotionEvent.ACTION_MASK) {
                                        case MotionEvent.ACTION_DOWN:
                                            if (handler != null) {
                                                handler.removeCallbacks(holdRunnable);
                                                handler = null;
                                            }
                                            holdRunnable = null;

                                            downX = (int) event.getX();
                                            downY = (int) event.getY();
                                            downTime = System.currentTimeMillis();
                                            directionName = "";
                                            holdTriggered = false;
                                            break;
                                        case MotionEvent.ACTION_MOVE:
                                            // These locals shadow the deltaX/deltaY fields that
                                            // hold the strip size.
                                            int deltaX = (int) Math.abs(lastX2 - event.getX());
                                            int deltaY = (int) Math.abs(lastY2 - event.getY());

                                            // After the first point, a move counts only if it
                                            // reaches both minSwipeX and minSwipeY since the last
                                            // accepted point. Example: with both at 10, a move of
                                            // 30 by 4 is ignored and leaves the hold timer
                                            // running.
                                            if ((lastX2 != 0 || lastY2 != 0) && (deltaX < minSwipeX || deltaY < minSwipeY))
                                                break;

                                            // Each accepted move cancels the pending hold and
                                            // restarts downTime, so a hold is timed from the last
                                            // real movement, not from the first touch.
                                            if (handler != null) {
                                                handler.removeCallbacks(holdRunnable);
                                                handler = null;
                                            }
                                            holdRunnable = null;

                                            lastX2 = (int) event.getX();
                                            lastY2 = (int) event.getY();

                                            downTime = System.currentTimeMillis();

                                            // The hold fires while the finger is still down only
                                            // when isOnlyTouch is 1 and interval is 0. Other
                                            // settings decide hold or swipe at ACTION_UP.
                                            if (isOnlyTouch == 1 && interval == 0) {
                                                handler = new Handler();
                                                holdRunnable = new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            // This is set first so that ACTION_UP will not also
                                                            // fire the plain swipe for the same gesture.
                                                            holdTriggered = true;
                                                            // The direction runs from the touch-down point to
                                                            // the last accepted move point, not to the current
                                                            // finger position.
                                                            double angle = getFlingAngle(downX, downY, lastX2, lastY2);
                                                            directionName = getFlingDirection(angle);

                                                            if (!directionName.isEmpty()) {
                                                                if (settings.getTutorial(context) == 1) {
                                                                    String descripText = getTutorialText(sideFinal + directionName);
                                                                    if (!descripText.isEmpty())
                                                                        Toast.makeText(getApplicationContext(), descripText, Toast.LENGTH_SHORT).show();
                                                                }
                                                                else
                                                                    performSwipeAction(sideFinal + "hold" + directionName);
                                                            }
                                                        } catch (Exception ignored) {
                                                        }
                                                    }
                                                };
                                                // Handler() binds to the looper of the thread
                                                // delivering touch events, so the runnable runs on
                                                // that thread.
                                                handler.postDelayed(holdRunnable, indexToDelay(indexDuration));
                                            }
                                            break;

                                        case MotionEvent.ACTION_UP:
                                            if (handler != null) {
                                                handler.removeCallbacks(holdRunnable);
                                                handler = null;
                                            }
                                            holdRunnable = null;
                                            // A fired hold has already acted, so release then only
                                            // resets state.
                                            if (!holdTriggered) {
                                                if (!directionName.isEmpty()) {
                                                    // In this mode, reaching ACTION_UP means the finger
                                                    // lifted before the hold delay ran out, so the plain
                                                    // swipe action is used.
                                                    if (isOnlyTouch == 1 && interval == 0) {
                                                        if (settings.getTutorial(context) == 1) {
                                                            String descripText = getTutorialText(sideFinal + directionName);
                                                            if (!descripText.isEmpty())
                                                                Toast.makeText(getApplicationContext(), descripText, Toast.LENGTH_SHORT).show();
                                                        }
                                                        else
                                                            performSwipeAction(sideFinal + directionName);
                                                    } else if (isOnlyTouch == 1 && (System.currentTimeMillis() - downTime) >= (indexToDelay(indexDuration))) {
                                                        if (settings.getTutorial(context) == 1) {
                                                            String descripText = getTutorialText(sideFinal + directionName);
                                                            if (!descripText.isEmpty())
                                                                Toast.makeText(getApplicationContext(), descripText, Toast.LENGTH_SHORT).show();
                                                        }
                                                        else
                                                            performSwipeAction(sideFinal + "hold" + directionName);
                                                    } else {
                                                        if (settings.getTutorial(context) == 1) {
                                                            String descripText = getTutorialText(sideFinal + directionName);
                                                            if (!descripText.isEmpty())
                                                                Toast.makeText(getApplicationContext(), descripText, Toast.LENGTH_SHORT).show();
                                                        }
                                                        else
                                                            performSwipeAction(sideFinal + directionName);
                                                    }
                                                } else if (settings.getSwipeerror(getApplicationContext()) == 1) {
                                                    int errorX = (int) Math.abs(downX - event.getX());
                                                    int errorY = (int) Math.abs(downY - event.getY());
                                                    if (errorX >= minSwipeX && errorY >= minSwipeY)
                                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_errorswipe_srvmain), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                            // Clearing lastX2/lastY2 lets the next gesture's first
                                            // move skip the threshold check.
                                            downX = 0;
                                            downY = 0;
                                            lastX2 = 0;
                                            lastY2 = 0;
                                            downTime = 0;
                                            directionName = "";
                                            holdTriggered = false;
                                            break;
                                    }
                                }
                            } catch (Exception ex) {
                                logger.logError(context, "top_vw", "onTouch", ex.getMessage());
                            }
                            // Returning true on ACTION_DOWN is what keeps the MOVE and UP events
                            // of the same gesture coming to this view.
                            return true;
                        }
                    });

                    windowManager.addView(centerView, centerParams);
                    // Set only after addView succeeds; if it throws, the flag keeps its earlier
                    // value.
                    centerAttached = true;
                } else {
                    centerAttached = false;
                }
            }
        } catch (Exception ex) {
            logger.logError(context, "SrvMain", "inizialize_toplyt", ex.getMessage());
        }
    }

    private void initializeFields() {
        try {
            context = getBaseContext();
            logger = new ErrorLogger();
            settings = new SettingsStore();
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            mediaPlayer = MediaPlayer.create(context, R.raw.sound);
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            gestureDetector = new GestureDetector(this, this);
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            blacklistReceiverRegistered = false;

            bottomShown = false;
            bottomWidth = 0; bottomHeight = 0; bottomLeftAttached = false;
            lastY = 0; lastX = 0; bottomRightAttached = false;
            lastTouchY=0 ; lastTouchX=0; centerAttached = false;

            lastY2=0; lastX2=0; downX = 0; downY = 0; deltaX=0; deltaY=0;
            downTime = 0; directionName = "";
            holdTriggered=false; actionFlag=false; dimAdded=false;

            fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.nmtn_fadeout);
            brightnessPending=false; forceRotationShown=false; isHolding=false;

            isFirstRun=true;
            savedScreenOffTimeout=-999; savedBrightnessMode=-999; savedBrightness=-999;
            lastHoldTime=0;
            accessibilityChecker = new AccessibilityServiceCheck();
        } catch (Exception ex) {
            logger.logError(context, "SrvMain", "inizialize_var", ex.getMessage());
        }
    }

    private void openCamera() {
        try {
            if(Build.VERSION.SDK_INT >= 23) {
                cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
                torchCallback = new CameraManager.TorchCallback() {
                    @Override
                    public void onTorchModeChanged(String id, boolean enabled) {
                        // Only the first camera id is tracked. Every report for it clears
                        // flashlightOn, and cameraOpened is cleared only by an "off" report that
                        // arrives while flashlightOn is already false.
                        if (cameraIds.length > 0 && cameraIds[0].equals(id)) {
                            if(enabled == false && flashlightOn == false)
                                cameraOpened = false;
                            flashlightOn = false;
                        }
                        super.onTorchModeChanged(id, enabled);
                    }
                };

                cameraIds = cameraManager.getCameraIdList();
                if (cameraIds.length > 0) {
                    CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraIds[0]);
                    try {
                        // FLASH_INFO_AVAILABLE is a Boolean; a null result throws on unboxing and
                        // is treated as no flash.
                        brightnessAdjusting = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                    } catch (Exception ex) {
                        brightnessAdjusting = false;
                    }
                } else {
                    brightnessAdjusting = false;
                }
            } else {
                // Camera.open() returns null when there is no back camera. The following call then
                // throws, and the error is only logged.
                camera = Camera.open();
                cameraParameters = camera.getParameters();
                List<String> flmodes = cameraParameters.getSupportedFlashModes();
                if (flmodes != null) {
                    boolean modeFound = true;
                    // The first mode found in the order torch, on, red-eye, auto is kept in
                    // currentApp, and turnFlashOn applies it later.
                    if (flmodes.contains(Camera.Parameters.FLASH_MODE_TORCH))
                        currentApp = Camera.Parameters.FLASH_MODE_TORCH;
                    else if (flmodes.contains(Camera.Parameters.FLASH_MODE_ON))
                        currentApp = Camera.Parameters.FLASH_MODE_ON;
                    else if (flmodes.contains(Camera.Parameters.FLASH_MODE_RED_EYE))
                        currentApp = Camera.Parameters.FLASH_MODE_RED_EYE;
                    else if (flmodes.contains(Camera.Parameters.FLASH_MODE_AUTO))
                        currentApp = Camera.Parameters.FLASH_MODE_AUTO;
                    else
                        modeFound = false;
                    // without a usable flash mode the previous state is kept
                    if (modeFound)
                        brightnessAdjusting = true;
                } else {
                    brightnessAdjusting = false;
                }
            }

            // With no usable flash, closeCamera is called right after opening.
            if (!brightnessAdjusting)
                closeCamera();
        } catch(Exception ex) {
            logger.logError(context,"SrvMain","open_camera",ex.getMessage());
        }
    }

    private void turnFlashOff() {
        try {
            if(Build.VERSION.SDK_INT >= 23) {
                // The callback is removed before switching off, so it does not see this "off"
                // change.
                cameraManager.unregisterTorchCallback(torchCallback);
                cameraManager.setTorchMode(cameraIds[0], false);
            }
            else {
                // The flash is switched off only if FLASH_MODE_OFF is supported. The preview is
                // restarted so the new mode takes effect.
                List<String> flmodes = cameraParameters.getSupportedFlashModes();
                if (flmodes != null && flmodes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                    cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(cameraParameters);
                    camera.startPreview();
                }
            }
        }
        catch(Exception ex) {
            logger.logError(context,"SrvMain","set_flashoff",ex.getMessage());
        }
    }

    private void turnFlashOn() {
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                // flashlightOn is set before registering because the first report after
                // registration may still show the torch off. That report then clears only
                // flashlightOn, not cameraOpened.
                flashlightOn = true;
                cameraManager.registerTorchCallback(torchCallback, null);
                cameraManager.setTorchMode(cameraIds[0], true);
            } else {
                // This requires openCamera to have set camera, cameraParameters and currentApp;
                // otherwise the exception is logged and the flash stays off.
                cameraParameters.setFlashMode(currentApp);
                camera.setParameters(cameraParameters);
                camera.startPreview();
            }
        }
        catch(Exception ex) {
            logger.logError(context,"SrvMain","set_flashon",ex.getMessage());
        }
    }

}
