/*
 * Runs a background service that places a thin touch window along one screen edge and turns swipes
 * on it into configured actions. initScreenSize measures the display, sets the swipe thresholds
 * and the current rotation; createOverlay then uses those values to pick the edge, size, tint and
 * system-gesture exclusion of the window before adding it to the WindowManager. The window's touch
 * listener passes each event to the shared GestureDetector first, then tracks down, move and up in
 * instance fields to choose between a plain swipe, a swipe-and-hold, a tutorial toast or an error
 * toast. Touch state lives in fields and is cleared on each down and up.
 */
package com.solvitix.tswipepro;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class SrvMain extends Service implements GestureDetector.OnGestureListener {

    /**
     * Context handed to the settings, logger and drawable lookups; it must be set before either
     * method below runs.
     */
    private Context context;
    private ErrorLogger logger;
    private SettingsStore settings;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Holds the inflated edge view once it has been added; it is replaced on each createOverlay
     * call.
     */
    private View leftOverlayView;
    private NotificationManager notificationManager;
    private Notification.Builder notificationBuilder;
    private WindowManager windowManager;

    private LayoutInflater layoutInflater;

    /**
     * Longer display side in pixels, or the reported height in fixed-orientation mode, as set by
     * initScreenSize; right and left panel sizes are a percentage of it.
     */
    private float gestureStartX;
    private float downX;
    /**
     * Shorter display side in pixels, or the reported width in fixed-orientation mode; top and
     * bottom panel sizes are a percentage of it.
     */
    private float downX2;
    private float downY;
    /**
     * Last move point accepted by the touch listener; (0, 0) means no move has been accepted yet
     * in the current touch sequence.
     */
    private float currentX;
    private float currentY;
    /**
     * Minimum movement, set to 2% of a display side, that both axes must reach for a move to count
     * or for the swipe error toast to show.
     */
    private float minSwipeY;
    private float minSwipeX;
    private float layoutHeight;
    private float layoutWidth;
    /**
     * Set once the delayed hold runnable has run, so that the following ACTION_UP does not trigger
     * a second action for the same touch.
     */
    private boolean holdFired;
    /**
     * Reset on down and on every accepted move, so the hold duration checked on ACTION_UP is
     * measured from the last accepted move, not from the first touch.
     */
    private long touchDownTime;
    private int rotation;
    /**
     * Largest side length in pixels of the centred system-gesture exclusion rectangle; it is
     * computed as 200 dp in initScreenSize.
     */
    private int maxOverlaySize;

    /**
     * Records whether createOverlay added a view; an exception keeps the earlier value, because
     * the catch block does not set it.
     */
    private boolean leftAdded;

    private Handler holdHandler;
    private Runnable holdRunnable;
    private String gestureName;
    private View bottomView;
    private GestureDetector gestureDetector;

    /**
     * Builds and attaches the edge window for the current rotation; it depends on initScreenSize
     * having filled the screen sizes, thresholds, rotation and maxOverlaySize, otherwise they stay
     * zero.
     */
    @SuppressLint("InflateParams")
    private void createOverlay() {

        try {
            WindowManager.LayoutParams layoutParams2;
            String sidePrefix;
            // With fixed orientation (value 1) the panel is always treated as the right edge;
            // otherwise the display rotation picks the edge, so rotation 1 gives "bottom" and any
            // unexpected value falls back to "right".
            int useSwipeScreenMode = settings.getFixedOrientation(context);
            if (useSwipeScreenMode == 1) {
                sidePrefix = "right";
            } else {
                switch (rotation) {
                    case 0:
                        sidePrefix = "right";
                        break;
                    case 1:
                        sidePrefix = "bottom";
                        break;
                    case 2:
                        sidePrefix = "left";
                        break;
                    case 3:
                        sidePrefix = "top";
                        break;
                    default:
                        sidePrefix = "right";
                        break;
                }
            }

            // A side that is not enabled (value other than 1) gets no window, except in tutorial
            // mode, which always shows one so the user can practise.
            int only = getOnlyForSide(sidePrefix);
            if (only != 1 && settings.getTutorialMode(context) != 1) {
                leftAdded = false;
                return;
            }

            // The side prefix also builds the action keys later, for example "right" plus a
            // gesture name, or "right" + "hold" + name for a held swipe.
            layoutHeight = getPanelSize(sidePrefix);
            layoutWidth = getHeightForSide(sidePrefix);
            int horiz = getGravityFlag(sidePrefix, "right");
            int alpha = getTransparencyAlpha(sidePrefix);
            String trackColor = getSideColor(sidePrefix);
            int holdWaitTime = getSwipeHoldWaitTime(sidePrefix);
            int holdDelaySetting = getSwipeHoldDuration(sidePrefix);
            int holdOnlyTime = getSwipeHoldOnlyTime(sidePrefix);
            int overlayWindowType;
            // Android O and later require TYPE_APPLICATION_OVERLAY for windows drawn over other
            // apps; older versions use TYPE_PHONE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                overlayWindowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                overlayWindowType = WindowManager.LayoutParams.TYPE_PHONE;
            }
            // The top edge leaves out FLAG_LAYOUT_IN_SCREEN and FLAG_FULLSCREEN, which the other
            // edges add. NOT_TOUCH_MODAL and NOT_FOCUSABLE let touches outside the window and key
            // input go to the app underneath.
            if (sidePrefix.equals("top")) {
                int flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                layoutParams2 = new WindowManager.LayoutParams(
                        Math.round(layoutWidth),
                        Math.round(layoutHeight),
                        overlayWindowType,
                        flags,
                        PixelFormat.TRANSLUCENT
                );
                layoutParams = layoutParams2;
            } else {
                int flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN;
                layoutParams2 = new WindowManager.LayoutParams(
                        Math.round(layoutWidth),
                        Math.round(layoutHeight),
                        overlayWindowType,
                        flags,
                        PixelFormat.TRANSLUCENT
                );
                layoutParams = layoutParams2;
            }
            layoutParams.gravity = Gravity.END | horiz;

            if (gestureDetector == null) {
                gestureDetector = new GestureDetector(this, this);
            }
            if (windowManager == null) {
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            }
            if (layoutInflater == null) {
                layoutInflater = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE));
            }
            if (layoutInflater != null) {
                leftOverlayView = layoutInflater.inflate(
                        R.layout.right_lytsrvmain,
                        null
                );
                // On Android Q and later, a rectangle centred in the view is excluded from system
                // back gestures. Each dimension is capped at maxOverlaySize; for example, a width
                // of 300 with a cap of 200 gives an offset of 50 and a rectangle from 50 to 250.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    int gestureWidth = (int) layoutWidth;
                    if (layoutWidth > maxOverlaySize) {
                        gestureWidth = maxOverlaySize;
                    }
                    int offset = (((int) layoutWidth) - gestureWidth) / 2;
                    int gestureHeight = (int) layoutHeight;
                    if (layoutHeight > maxOverlaySize) {
                        gestureHeight = maxOverlaySize;
                    }
                    int topOffset = (((int) layoutHeight) - gestureHeight) / 2;
                    List<Rect> exclusionRects = new ArrayList<>();
                    exclusionRects.add(new Rect(
                            offset,
                            topOffset,
                            gestureWidth + offset,
                            gestureHeight + topOffset
                    ));
                    leftOverlayView.setSystemGestureExclusionRects(exclusionRects);
                }
                // A background is drawn only when the alpha is above zero or tutorial mode is on.
                // Tutorial mode tints it with the accent colour at full opacity, and normal mode
                // uses the side's colour string and alpha; Color.parseColor throws on a malformed
                // string, which the outer catch logs before addView is reached.
                if (alpha > 0 || settings.getTutorialMode(context) == 1) {
                    Drawable background;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        background = ContextCompat.getDrawable(context, R.drawable.drw_lytsrvmain_right);
                    } else {
                        background = getResources().getDrawable(R.drawable.drw_lytsrvmain_right);
                    }
                    if (background != null) {
                        if (settings.getTutorialMode(context) == 1) {
                            background.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
                            background.setAlpha(255);
                        } else {
                            background.setColorFilter(Color.parseColor(trackColor), PorterDuff.Mode.SRC_ATOP);
                            background.setAlpha(alpha);
                        }
                    }
                    leftOverlayView.setBackground(background);
                } else {
                    leftOverlayView.setBackground(null);
                }
                leftOverlayView.setOnTouchListener(new View.OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent lastSide) {
                        try {
                            // Returning true even when nothing is handled keeps consuming the
                            // touch sequence, so later events keep arriving at this view.
                            if (lastSide == null || gestureDetector == null) {
                                return true;
                            }
                            if (gestureDetector != null) {
                                // The detector sees the event before the switch; any listener
                                // callbacks it triggers run at once and can update shared fields
                                // such as gestureName before the cases below read them.
                                gestureDetector.onTouchEvent(lastSide);
                                switch (lastSide.getActionMasked() & MotionEvent.ACTION_MASK) {
                                    case MotionEvent.ACTION_DOWN: {
                                        // A new touch cancels any hold timer still pending from an
                                        // earlier sequence and clears the gesture name and hold
                                        // flag.
                                        if (holdHandler != null) {
                                            holdHandler.removeCallbacks(holdRunnable);
                                            holdHandler = null;
                                        }
                                        holdRunnable = null;
                                        downX = (int) lastSide.getX();
                                        downY = (int) lastSide.getY();
                                        touchDownTime = System.currentTimeMillis();
                                        gestureName = "";
                                        holdFired = false;
                                    }
                                    break;
                                    case MotionEvent.ACTION_MOVE: {
                                        float moveThreshold = (int) Math.abs(currentX - lastSide.getX());
                                        float moveThreshold2 = (int) Math.abs(currentY - lastSide.getY());
                                        // A move is accepted only if it is the first in the
                                        // sequence or it has moved at least minSwipeX and
                                        // minSwipeY from the last accepted point on both axes.
                                        // Smaller jitter is ignored, so the pending hold timer
                                        // keeps running.
                                        if ((currentX == 0 && currentY == 0) || (moveThreshold >= minSwipeX && moveThreshold2 >= minSwipeY)) {
                                            if (holdHandler != null) {
                                                holdHandler.removeCallbacks(holdRunnable);
                                                holdHandler = null;
                                            }
                                            holdRunnable = null;
                                            currentX = (int) lastSide.getX();
                                            currentY = (int) lastSide.getY();
                                            touchDownTime = System.currentTimeMillis();
                                            // When hold-only mode is on (value 1) and the wait
                                            // time is 0, each accepted move restarts a timer. If
                                            // the finger then stays still for the configured
                                            // delay, the runnable works out the direction from the
                                            // down point to the last accepted point and fires the
                                            // hold action.
                                            if (holdOnlyTime == 1 && holdWaitTime == 0) {
                                                holdHandler = new Handler();
                                                holdRunnable = new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            holdFired = true;
                                                            // The angle from the down point to the current point
                                                            // is adjusted for rotation before being mapped to a
                                                            // direction name; an empty name means no direction
                                                            // matched, and then nothing runs.
                                                            double startSide = applyRotationOffset(calculateFlingAngle(downX, downY, currentX, currentY));
                                                            gestureName = getFlingDirection(startSide);
                                                            if (!gestureName.isEmpty()) {
                                                                // In tutorial mode the hold only shows the text for
                                                                // the plain gesture key, without "hold", instead of
                                                                // running an action.
                                                                if (settings.getTutorialMode(context) == 1) {
                                                                    String message = getTutorialText(sidePrefix + gestureName);
                                                                    if (!message.isEmpty()) {
                                                                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                                                    }
                                                                } else {
                                                                    runSwipeAction(sidePrefix + "hold" + gestureName);
                                                                }
                                                            }
                                                        } catch (Exception ex) {
                                                        }
                                                    }
                                                };
                                                holdHandler.postDelayed(holdRunnable, getDelayMillis(holdDelaySetting));
                                                return true;
                                            }
                                            break;
                                        }
                                        break;
                                    }
                                    case MotionEvent.ACTION_UP: {
                                        if (holdHandler != null) {
                                            holdHandler.removeCallbacks(holdRunnable);
                                            holdHandler = null;
                                        }
                                        holdRunnable = null;
                                        // A hold that has already fired does not also fire a plain
                                        // swipe on release.
                                        if (!holdFired) {
                                            if (!gestureName.isEmpty()) {
                                                // In the immediate-hold mode a release before the
                                                // timer fires counts as a plain swipe. In the other
                                                // hold-only setups, a release at least the hold
                                                // delay after the last accepted move runs the "hold"
                                                // action, and anything shorter runs the plain
                                                // action.
                                                if (holdOnlyTime == 1 && holdWaitTime == 0) {
                                                    if (settings.getTutorialMode(context) == 1) {
                                                        String message = getTutorialText(sidePrefix + gestureName);
                                                        if (!message.isEmpty()) {
                                                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                                        }
                                                    } else {
                                                        runSwipeAction(sidePrefix + gestureName);
                                                    }
                                                } else if (holdOnlyTime == 1 && System.currentTimeMillis() - touchDownTime >= getDelayMillis(holdDelaySetting)) {
                                                    if (settings.getTutorialMode(context) == 1) {
                                                        String message = getTutorialText(sidePrefix + gestureName);
                                                        if (!message.isEmpty()) {
                                                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                                        }
                                                    } else {
                                                        runSwipeAction(sidePrefix + "hold" + gestureName);
                                                    }
                                                } else {
                                                    if (settings.getTutorialMode(context) == 1) {
                                                        String message = getTutorialText(sidePrefix + gestureName);
                                                        if (!message.isEmpty()) {
                                                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                                        }
                                                    } else {
                                                        runSwipeAction(sidePrefix + gestureName);
                                                    }
                                                }
                                            } else if (settings.getShowSwipeError(getApplicationContext()) == 1) {
                                                int deltaX = (int) Math.abs(downX - lastSide.getX());
                                                int deltaY = (int) Math.abs(downY - lastSide.getY());
                                                if (deltaX >= minSwipeX && deltaY >= minSwipeY) {
                                                    Toast.makeText(
                                                            getApplicationContext(),
                                                            getResources().getString(R.string.str_errorswipe_srvmain),
                                                            Toast.LENGTH_SHORT
                                                    ).show();
                                                }
                                            }
                                        }
                                        // Clear temporary gesture tracking data before next touch sequence
                                        currentX = 0;
                                        // currentX and currentY go back to (0, 0) so that the
                                        // first move of the next sequence is accepted without a
                                        // threshold check.
                                        currentY = 0;
                                        touchDownTime = 0;
                                        downX = 0;
                                        downY = 0;
                                        gestureName = "";
                                        holdFired = false;
                                    }
                                    break;
                                }
                            }
                        } catch (Exception ex) {
                            // Any failure in the handler is logged and the event is still
                            // consumed.
                            logger.logError(context, "right_vw", "onTouch", ex.getMessage());
                        }
                        return true;
                    }
                });
                // The view is added only after its touch listener is in place, so no touches reach
                // it unhandled.
                windowManager.addView(leftOverlayView, layoutParams);
                leftAdded = true;
            } else {
                leftAdded = false;
            }
        } catch (Exception ex) {
            logger.logError(context, "SrvMain", "inizialize_rightlyt", ex.getMessage());
        }
    }

    /**
     * Returns the panel length for a side as a percentage of a screen dimension: right and left
     * use gestureStartX, top and bottom use downX2. An unknown side leaves the reference at 0,
     * which gives 0.
     */
    private float getPanelSize(String side) {

        float refScreen = 0;
        int percentage = 0;
        try {
            switch (side) {
                case "right":
                    percentage = settings.getRightSize(context);
                    refScreen = gestureStartX;
                    break;
                case "left":
                    percentage = settings.getLeftSize(context);
                    refScreen = gestureStartX;
                    break;
                case "top":
                    percentage = settings.getTopSize(context);
                    refScreen = downX2;
                    break;
                case "bottom":
                    percentage = settings.getBottomSize(context);
                    refScreen = downX2;
                    break;
            }
            // The stored setting is raised by one before scaling, so a setting of 9 on a
            // 2000-pixel side gives (2000 × 10) / 100 = 200 pixels, and a setting of 0 still gives
            // 1%.
            percentage++;
            refScreen = (refScreen * percentage) / 100f;
        } catch (Exception ex) {
            logger.logError(context, "SrvMain", "get_widthlyt", ex.getMessage());
        }

        return refScreen;
    }

    /**
     * Measures the display and derives the screen sides, swipe thresholds, rotation and exclusion
     * cap that createOverlay reads; it also creates the shared detector, window manager and
     * inflater if they are missing.
     */
    private void initScreenSize() {
        try {
            if (gestureDetector == null) {
                gestureDetector = new GestureDetector(this, this);
            }
            if (windowManager == null) {
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            }
            if (layoutInflater == null) {
                layoutInflater = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE));
            }
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            int useSwipeScreenMode = settings.getFixedOrientation(context);
            if (useSwipeScreenMode == 1) {
                gestureStartX = metrics.heightPixels;
                downX2 = metrics.widthPixels;
            } else {
                // Outside fixed-orientation mode the longer side always goes into gestureStartX,
                // so panel sizes stay the same whether the device is held in portrait or
                // landscape.
                if (metrics.heightPixels >= metrics.widthPixels) {
                    gestureStartX = metrics.heightPixels;
                    downX2 = metrics.widthPixels;
                } else {
                    gestureStartX = metrics.widthPixels;
                    downX2 = metrics.heightPixels;
                }
            }
            // Thresholds are 2% of each side; on a 2000 × 1000 display minSwipeY is 40 and
            // minSwipeX is 20 pixels.
            minSwipeY = gestureStartX * 2f / 100f;
            minSwipeX = downX2 * 2f / 100f;
            rotation = windowManager.getDefaultDisplay().getRotation();
            // Uses the system display density to turn 200 dp into pixels; at a density of 2.75
            // this gives 550.
            maxOverlaySize = (int) (200f * Resources.getSystem().getDisplayMetrics().density);
        } catch (Exception ex) {
            // A failure here is logged and leaves the earlier values in place, including zeros if
            // this is the first call.
            logger.logError(context, "SrvMain", "inizialize_screensize", ex.getMessage());
        }
    }

}
