/*
 * Places swipe-detecting overlay windows along the screen edges and turns finger movement on them
 * into swipe or swipe-and-hold actions. Each init method works out the physical side from the
 * stored rotation, unless rotation is ignored. It then reads that side's size, colour and hold
 * settings, builds WindowManager layout params, inflates a strip view and caps its system-gesture
 * exclusion area. Finally it sets the strip's background, attaches a touch listener and adds the
 * window. Both listeners share one GestureDetector, whose callbacks are this service, plus the
 * same touch fields, hold timer and gesture name, so a touch on one strip changes what the other
 * reads. On finger-up, or when a posted hold timer fires, the side, an optional "hold" and the
 * gesture name form a key that goes to runSwipeAction, or to getTutorialText for a toast in
 * tutorial mode.
 */
package com.solvitix.tswipepro;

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
import android.os.Build;
import android.os.Handler;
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

/**
 * Runs as a Service and is itself the OnGestureListener for the shared detector. Each event that
 * either overlay's listener feeds to gestureDetector reaches this object's gesture callbacks
 * before that listener's own switch handles it.
 */
public class SrvMain extends Service implements GestureDetector.OnGestureListener {

    /**
     * Context passed to every SettingsStore getter and ErrorLogger call below.
     */
    private Context context;

    // OBJECTS

    // overlay
    private GestureDetector gestureDetector;
    /**
     * Created lazily by whichever init method runs first and reused by the other; addView is
     * called on it at the end of each init.
     */
    private WindowManager windowManager;
    /**
     * Also created lazily; if it is still null after the lookup, the init method marks its view as
     * not added and skips inflating and adding it.
     */
    private LayoutInflater layoutInflater;
    // notification
    private Notification.Builder notificationBuilder;
    private NotificationManager notificationManager;
    // settings
    private SettingsStore settings;
    // error logger
    private ErrorLogger logger;
    // swipe and hold
    private Handler holdHandler;
    /**
     * The pending hold callback. It and holdHandler are cancelled and nulled on every down,
     * accepted move, up and cancel, so through these two fields at most one hold timer is pending
     * across both overlays.
     */
    private Runnable holdRunnable;
    /**
     * Set when a hold timer fires, so the finger-up that follows skips its own action and one
     * gesture does not run two actions. It is cleared after down and up events and on cancel.
     */
    private boolean holdTriggered;

    // BOTTOM - touch
    private View bottomView;
    /**
     * True only after addView succeeded for bottomView; set false when the resolved side is
     * disabled or the inflater is missing.
     */
    private boolean bottomViewAdded;
    private WindowManager.LayoutParams bottomLayoutParams;
    /**
     * Finger positions for the current touch, truncated to whole pixels. currentX and currentY
     * hold the last accepted move, and both being 0 means no move has been accepted since down,
     * which turns off the small-move filter.
     */
    private float downX, downY, currentX, currentY;
    /**
     * Time of the down or of the last accepted move; finger-up compares against it, so hold time
     * counts from when the finger last moved past the thresholds.
     */
    private long touchDownTime;
    /**
     * Per-axis thresholds in pixels: a move is accepted only when it differs from the last
     * accepted position by at least both, and the error toast needs the whole displacement from
     * down to reach both.
     */
    private float minSwipeX, minSwipeY;
    /**
     * Size of the bottom overlay: bottomWidth comes from getPanelSize and bottomHeight from
     * getHeightForSide for the resolved side.
     */
    private float bottomHeight, bottomWidth;
    /**
     * Rotation index read by the init methods; the values 0 to 3 choose which side's settings each
     * strip uses, and any other value leaves the method's default side.
     */
    private int rotation;
    /**
     * Name of the detected direction, where empty means none. It is cleared on down, up and
     * cancel, filled by the hold timer and read on finger-up to build the action key.
     */
    private String gestureName;
    /**
     * Upper bound in pixels on each dimension of the system-gesture exclusion rectangle set on
     * each strip.
     */
    private int maxOverlaySize;

    // LEFT - touch
    private View bottomEdgeView;
    /**
     * True only after addView succeeded for bottomEdgeView; set false when the resolved side is
     * disabled or the inflater is missing.
     */
    private boolean bottomEdgeAdded;
    private WindowManager.LayoutParams bottomEdgeParams;

    /**
     * In initLeftView, lastSwipeX holds the edge strip's width, taken from getHeightForSide.
     */
    private float gestureStartX, lastSwipeX;
    /**
     * In initLeftView, the edge strip's height, taken from getPanelSize.
     */
    private float edgeOffset;
    private float downX2;

    /**
     * Returns the side's hold-only setting, or 0 for a side other than the four named ones or when
     * the lookup throws, the exception being logged. The listeners treat 1 as enabling hold
     * actions.
     */
    private int getSwipeHoldOnlyTime(String side) {
        int result = 0;
        try {
            switch (side) {
                case "bottom": {
                    result = settings.getBottomSwipeHoldOnly(context);
                    break;
                }
                case "left": {
                    result = settings.getLeftSwipeHoldOnly(context);
                    break;
                }
                case "right": {
                    result = settings.getRightSwipeHoldOnly(context);
                    break;
                }
                case "top": {
                    result = settings.getTopSwipeHoldOnly(context);
                    break;
                }
            }
        } catch (Exception ex) {
            logger.logError(context, "SrvMain", "get_swipeholdonlyt", ex.getMessage());
        }
        return result;
    }

    /**
     * Builds and shows the strip that lies on the bottom edge in the natural orientation. It
     * resolves the side, gates on settings, sizes and styles the window, wires the touch state
     * machine and adds the window. Any exception leaves the strip unshown and is only logged.
     */
    @SuppressLint("InflateParams")
    private void initBottomView() {
        try {
            // check rotation preference
            String side = "bottom";
            // With rotation ignored the strip always uses the bottom settings; otherwise rotation
            // indices 0, 1, 2 and 3 map to bottom, left, top and right, so the settings of the
            // edge the strip now lies on are used.
            if (settings.getIgnoreRotation(context) == 1) {
                side = "bottom"; // force to Bottom
            } else {
                switch (rotation) {
                    case 0: {
                        side = "bottom";
                        break;
                    }
                    case 1: {
                        side = "left";
                        break;
                    }
                    case 2: {
                        side = "top";
                        break;
                    }
                    case 3: {
                        side = "right";
                        break;
                    }
                }
            }
            // The strip is created only when it is enabled for the resolved side or tutorial mode
            // is on; otherwise the flag is cleared and no window work is done.
            if (getOnlyForSide(side) != 1 && settings.getTutorialMode(context) != 1) {
                bottomViewAdded = false;
                return;
            }

            // ----- BOTTOM ------
            // layout settings
            bottomHeight = getHeightForSide(side);
            // The size, colour and hold settings read here are captured by the listener, so
            // changes to them apply only when this method runs again. Tutorial mode and the
            // error-toast setting are read afresh on each event.
            bottomWidth = getPanelSize(side);
            // Extra gravity that is OR-ed with Gravity.BOTTOM when the window is positioned.
            int gravityFlag = getGravityFlag(side, "bottom");
            int transparencyAlpha = getTransparencyAlpha(side);
            String sideColor = getSideColor(side);
            // swipe settings
            int swipeHoldWaitForFingerUp = getSwipeHoldWaitTime(side);
            int holdMillis = getSwipeHoldDuration(side);
            int holdOnlyTime = getSwipeHoldOnlyTime(side);
            // window type
            int zIndex;
            // From API 26 apps must use TYPE_APPLICATION_OVERLAY for overlay windows; older
            // releases use TYPE_SYSTEM_ALERT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                zIndex = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                zIndex = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            // The top strip gets only the not-focusable and not-touch-modal flags, while the other
            // sides also get LAYOUT_IN_SCREEN and FULLSCREEN. Not-focusable leaves key input with
            // the app below, and not-touch-modal passes touches outside the strip to windows
            // behind it. Both sizes are rounded to whole pixels.
            if (side.equals("top")) {
                bottomLayoutParams = new WindowManager.LayoutParams(Math.round(bottomWidth), Math.round(bottomHeight), zIndex, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            } else {
                bottomLayoutParams = new WindowManager.LayoutParams(Math.round(bottomWidth), Math.round(bottomHeight), zIndex, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            }
            // position
            bottomLayoutParams.gravity = Gravity.BOTTOM | gravityFlag;

            // init listener
            if (gestureDetector == null) {
                // One detector serves both overlays; whichever init method runs first creates it.
                gestureDetector = new GestureDetector(this, this);
            }
            // get window manager
            if (windowManager == null) {
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            }
            // get layout inflater
            if (layoutInflater == null) {
                layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            }
            if (layoutInflater != null) {
                // get view
                bottomView = layoutInflater.inflate(R.layout.bottom_lytsrvmain, null);

                // ===== GESTURE EXCLUSION (CAPPED AREA) =====
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // centered horizontally
                    int w = (int) bottomWidth;
                    if (bottomWidth > maxOverlaySize) {
                        w = maxOverlaySize;
                    }
                    // The rectangle is the view size, capped at maxOverlaySize on each axis and
                    // centred, in view-relative coordinates. For a 1080 by 60 strip with
                    // maxOverlaySize 200: w = 200, left = (1080 - 200) / 2 = 440, h = 60, top = 0,
                    // giving Rect(440, 0, 640, 60).
                    int left = (((int) bottomWidth) - w) / 2;
                    // centered vertically
                    int h = (int) bottomHeight;
                    if (bottomHeight > maxOverlaySize) {
                        h = maxOverlaySize;
                    }
                    int top = (((int) bottomHeight) - h) / 2;

                    List<Rect> rects = new ArrayList<>();
                    rects.add(new Rect(left, top, left + w, top + h));
                    bottomView.setSystemGestureExclusionRects(rects);
                }

                // background
                if (transparencyAlpha <= 0 && settings.getTutorialMode(context) != 1) {
                    // An alpha of 0 or below outside tutorial mode leaves the strip invisible but
                    // still receiving touches.
                    bottomView.setBackground(null);
                } else {
                    Drawable drawable;
                    // ContextCompat serves Lollipop and later; the Resources call is the path for
                    // older releases.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        drawable = ContextCompat.getDrawable(context, R.drawable.drw_lytsrvmain_bottom);
                    } else {
                        drawable = getResources().getDrawable(R.drawable.drw_lytsrvmain_bottom);
                    }
                    if (drawable != null) {
                        // Tutorial mode always paints the accent colour fully opaque. Otherwise
                        // the stored colour string is parsed and the stored alpha applied, on
                        // Drawable's 0 to 255 scale. A string Color.parseColor cannot read throws,
                        // and the outer catch logs it, so the window is not added.
                        if (settings.getTutorialMode(context) == 1) {
                            drawable.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
                            drawable.setAlpha(255);
                        } else {
                            drawable.setColorFilter(Color.parseColor(sideColor), PorterDuff.Mode.SRC_ATOP);
                            drawable.setAlpha(transparencyAlpha);
                        }
                    }
                    // When no drawable was found, this clears the background.
                    bottomView.setBackground(drawable);
                }

                // ===== ONLY SWIPE GESTURE =====
                String finalSide = side;
                // The listener returns true on every path, so the strip consumes each event it
                // receives, including ones it ignores.
                bottomView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    @SuppressLint("ClickableViewAccessibility")
                    public boolean onTouch(View v, MotionEvent event) {
                        try {
                            // A null event or a missing detector skips all tracking, but the event
                            // is still consumed.
                            if (event != null && gestureDetector != null) {
                                gestureDetector.onTouchEvent(event);
                                // DOWN and UP break out to the line after the switch that clears
                                // holdTriggered; MOVE and every other action return early and
                                // leave it as it is.
                                switch (event.getActionMasked() & MotionEvent.ACTION_MASK) {
                                    case MotionEvent.ACTION_DOWN: {
                                        // swipe and hold
                                        if (holdHandler != null) {
                                            // A new touch first cancels any timer left from the
                                            // previous touch, then records its start point and
                                            // time.
                                            holdHandler.removeCallbacks(holdRunnable);
                                            holdHandler = null;
                                        }
                                        holdRunnable = null;
                                        // swipe
                                        downX = (int) event.getX();
                                        downY = (int) event.getY();
                                        touchDownTime = System.currentTimeMillis();
                                        gestureName = "";
                                        break;
                                    }
                                    case MotionEvent.ACTION_MOVE: {
                                        // Distances are measured from the last accepted move, or
                                        // from 0 when no move has been accepted yet.
                                        float differnAbsX = (int) Math.abs(currentX - event.getX());
                                        float differnAbsY = (int) Math.abs(currentY - event.getY());

                                        // ignore small moves once a current position is set
                                        if ((currentX != 0 || currentY != 0) && (differnAbsX < minSwipeX || differnAbsY < minSwipeY)) {
                                            // With both thresholds at 20 and an accepted move at
                                            // (100, 500), a move to (130, 510) differs by 30 and
                                            // 10, fails on Y and is dropped without restarting the
                                            // hold timer. The first move after down always passes,
                                            // because currentX and currentY are both 0 then.
                                            return true;
                                        }
                                        // swipe and hold
                                        if (holdHandler != null) {
                                            holdHandler.removeCallbacks(holdRunnable);
                                            holdHandler = null;
                                        }
                                        // Each accepted move restarts the hold window: the old
                                        // timer is cancelled and touchDownTime is reset, so a hold
                                        // counts only after the finger stays within the thresholds
                                        // for the full delay.
                                        holdRunnable = null;
                                        currentX = (int) event.getX();
                                        currentY = (int) event.getY();
                                        touchDownTime = System.currentTimeMillis();

                                        // A timer is posted only when hold-only is on and waiting
                                        // for finger-up is off; otherwise holds are judged at
                                        // finger-up from touchDownTime.
                                        if (holdOnlyTime == 1 && swipeHoldWaitForFingerUp == 0) {
                                            // new Handler() binds to the looper of the thread
                                            // delivering the touches, so the runnable runs on that
                                            // same thread between touch events.
                                            holdHandler = new Handler();
                                            holdRunnable = new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        holdTriggered = true;
                                                        // The direction runs from the down point to the last
                                                        // accepted move and is adjusted by
                                                        // applyRotationOffset before getFlingDirection names
                                                        // it. An empty name means no action and no toast.
                                                        double degrees = applyRotationOffset(calculateFlingAngle(downX, downY, currentX, currentY));
                                                        gestureName = getFlingDirection(degrees);
                                                        if (!gestureName.isEmpty()) {
                                                            if (settings.getTutorialMode(context) == 1) {
                                                                String tuttext = getTutorialText(finalSide + gestureName);
                                                                if (!tuttext.isEmpty()) {
                                                                    Toast.makeText(getApplicationContext(), tuttext, Toast.LENGTH_SHORT).show();
                                                                }
                                                            } else {
                                                                // The key is the side, then "hold", then the
                                                                // direction, so for the bottom side it starts with
                                                                // "bottomhold".
                                                                runSwipeAction(finalSide + "hold" + gestureName);
                                                            }
                                                        }
                                                    } catch (Exception ex) {
                                                        logger.logError(context, "bottom_vw", "holdRun", ex.getMessage());
                                                    }
                                                }
                                            };
                                            // Fires only if no accepted move, up or cancel arrives
                                            // within getDelayMillis(holdMillis).
                                            holdHandler.postDelayed(holdRunnable, getDelayMillis(holdMillis));
                                        }
                                        return true;
                                    }
                                    case MotionEvent.ACTION_UP: {
                                        // swipe and hold
                                        if (holdHandler != null) {
                                            holdHandler.removeCallbacks(holdRunnable);
                                            holdHandler = null;
                                        }
                                        holdRunnable = null;

                                        // If the timer already fired, its action has run, so
                                        // finger-up only resets the state.
                                        if (!holdTriggered) {
                                            // run the associated action
                                            if (!gestureName.isEmpty()) {
                                                // With the timer path active, a finger-up before the
                                                // timer fired means the hold was too short, so the
                                                // plain swipe key runs.
                                                if (holdOnlyTime == 1 && swipeHoldWaitForFingerUp == 0) {
                                                    if (settings.getTutorialMode(context) == 1) {
                                                        String tuttext = getTutorialText(finalSide + gestureName);
                                                        if (!tuttext.isEmpty()) {
                                                            Toast.makeText(getApplicationContext(), tuttext, Toast.LENGTH_SHORT).show();
                                                        }
                                                    } else {
                                                        runSwipeAction(finalSide + gestureName);
                                                    }
                                                } else if (holdOnlyTime == 1 && (System.currentTimeMillis() - touchDownTime >= getDelayMillis(holdMillis))) {
                                                    if (settings.getTutorialMode(context) == 1) {
                                                        String tuttext = getTutorialText(finalSide + gestureName);
                                                        if (!tuttext.isEmpty()) {
                                                            Toast.makeText(getApplicationContext(), tuttext, Toast.LENGTH_SHORT).show();
                                                        }
                                                    } else {
                                                        runSwipeAction(finalSide + "hold" + gestureName);
                                                    }
                                                } else if (settings.getTutorialMode(context) == 1) {
                                                    String tuttext = getTutorialText(finalSide + gestureName);
                                                    if (!tuttext.isEmpty()) {
                                                        Toast.makeText(getApplicationContext(), tuttext, Toast.LENGTH_SHORT).show();
                                                    }
                                                } else {
                                                    runSwipeAction(finalSide + gestureName);
                                                }
                                            } else if (settings.getShowSwipeError(getApplicationContext()) == 1) { // show error - swipe gesture no valid
                                                // With no recognised direction, the error toast
                                                // shows only when the setting is on and the whole
                                                // movement from down reaches both thresholds, so
                                                // taps and short drags stay silent.
                                                float differnAbsX = (int) Math.abs(downX - event.getX());
                                                float differnAbsY = (int) Math.abs(downY - event.getY());
                                                if (differnAbsX >= minSwipeX && differnAbsY >= minSwipeY) {
                                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_errorswipe_srvmain), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }

                                        // swipe
                                        downX = 0;
                                        // Clearing the shared state makes the next down start
                                        // fresh and lets the first move pass the MOVE filter
                                        // again.
                                        downY = 0;
                                        currentX = 0;
                                        currentY = 0;
                                        touchDownTime = 0;
                                        gestureName = "";
                                        break;
                                    }
                                    default: {
                                        // Every other action, ACTION_CANCEL and pointer events
                                        // included, is consumed here. ACTION_CANCEL drops any
                                        // pending hold and resets the stored touch state.
                                        if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                                            if (holdHandler != null) {
                                                holdHandler.removeCallbacks(holdRunnable);
                                                holdHandler = null;
                                            }
                                            holdRunnable = null;
                                            downX = 0;
                                            downY = 0;
                                            currentX = 0;
                                            currentY = 0;
                                            touchDownTime = 0;
                                            gestureName = "";
                                            holdTriggered = false;
                                        }
                                        return true;
                                    }
                                }
                                // swipe and hold
                                holdTriggered = false;
                            }
                        } catch (Exception ex) {
                            logger.logError(context, "bottom_vw", "onTouch", ex.getMessage());
                        }
                        // Reached after DOWN, UP, a null event or a logged exception.
                        return true;
                    }
                });

                // add view to window manager
                windowManager.addView(bottomView, bottomLayoutParams);
                // Set only once addView has returned without throwing; a failure leaves the flag
                // as it was.
                bottomViewAdded = true;
            } else {
                bottomViewAdded = false;
            }
        } catch (Exception ex) {
            // Any failure during setup is logged and swallowed, so the service keeps running
            // without this strip.
            logger.logError(context, "SrvMain", "inizialize_bottomlyt", ex.getMessage());
        }
    }

    /**
     * Returns the side's wait-for-finger-up setting, or 0 for an unknown side or a failed lookup.
     * With hold-only on, 0 makes the listener post a timer, while any other value makes it judge
     * holds at finger-up.
     */
    private int getSwipeHoldWaitTime(String side) {
        int result = 0;
        try {
            switch (side) {
                case "bottom": {
                    result = settings.getBottomSwipeHoldWaitFingerUp(context);
                    break;
                }
                case "left": {
                    result = settings.getLeftSwipeHoldWaitFingerUp(context);
                    break;
                }
                case "right": {
                    result = settings.getRightSwipeHoldWaitFingerUp(context);
                    break;
                }
                case "top": {
                    result = settings.getTopSwipeHoldWaitFingerUp(context);
                    break;
                }
            }
        } catch (Exception ex) {
            logger.logError(context, "SrvMain", "get_swipeholdwaitfingeruplyt", ex.getMessage());
        }
        return result;
    }

    /**
     * Builds the second strip the same way as initBottomView, for the edge that is left in the
     * natural orientation, anchored with Gravity.START. Its touch handling mirrors the bottom
     * strip's and writes the same shared fields.
     */
    @SuppressLint("InflateParams")
    private void initLeftView() {
        try {
            // check rotation preference
            String side = "left";
            // Here rotation indices 0, 1, 2 and 3 map to left, top, right and bottom, one step on
            // from the bottom strip's mapping, so the two strips never resolve to the same side.
            if (settings.getIgnoreRotation(context) == 1) {
                side = "left"; // force to Left
            } else {
                switch (rotation) {
                    case 0: {
                        side = "left";
                        break;
                    }
                    case 1: {
                        side = "top";
                        break;
                    }
                    case 2: {
                        side = "right";
                        break;
                    }
                    case 3: {
                        side = "bottom";
                        break;
                    }
                }
            }
            // Same gate as the bottom strip: the strip is skipped unless it is enabled for the
            // resolved side or tutorial mode is on.
            if (getOnlyForSide(side) != 1 && settings.getTutorialMode(context) != 1) {
                bottomEdgeAdded = false;
                return;
            }

            // ----- LEFT ------
            edgeOffset = getPanelSize(side);
            // The sizes are swapped relative to the bottom strip: the width comes from
            // getHeightForSide and the height from getPanelSize, so the panel size runs along the
            // vertical edge.
            lastSwipeX = getHeightForSide(side);
            // layout settings
            int gravityFlag = getGravityFlag(side, "left");
            int transparencyAlpha = getTransparencyAlpha(side);
            String sideColor = getSideColor(side);
            // swipe settings
            int swipeHoldWaitForFingerUp = getSwipeHoldWaitTime(side);
            int holdMillis = getSwipeHoldDuration(side);
            int holdOnlyTime = getSwipeHoldOnlyTime(side);
            // window type
            int zIndex;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                zIndex = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                zIndex = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            // The top-side flag choice matches the bottom strip, here applied to the width in
            // lastSwipeX and the height in edgeOffset.
            if (side.equals("top")) {
                bottomEdgeParams = new WindowManager.LayoutParams(Math.round(lastSwipeX), Math.round(edgeOffset), zIndex, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            } else {
                bottomEdgeParams = new WindowManager.LayoutParams(Math.round(lastSwipeX), Math.round(edgeOffset), zIndex, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            }
            // position
            bottomEdgeParams.gravity = Gravity.START | gravityFlag;

            // init listener
            if (gestureDetector == null) {
                // Reuses the detector if initBottomView already made it, so both strips drive the
                // same gesture callbacks.
                gestureDetector = new GestureDetector(this, this);
            }
            // get window manager
            if (windowManager == null) {
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            }
            // get layout inflater
            if (layoutInflater == null) {
                layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            }
            // get view
            if (layoutInflater != null) {
                // Inflated with a null parent, so the window is the view's only container.
                bottomEdgeView = layoutInflater.inflate(R.layout.left_lytsrvmain, null);

                // ===== GESTURE EXCLUSION (CAPPED AREA) =====
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // centered horizontally
                    int w = (int) lastSwipeX;
                    if (lastSwipeX > maxOverlaySize) {
                        w = maxOverlaySize;
                    }
                    // For a 60 by 1500 strip with maxOverlaySize 200: w = 60, left = 0, h = 200,
                    // top = (1500 - 200) / 2 = 650, giving Rect(0, 650, 60, 850).
                    int left = (((int) lastSwipeX) - w) / 2;
                    // centered vertically
                    int h = (int) edgeOffset;
                    if (edgeOffset > maxOverlaySize) {
                        h = maxOverlaySize;
                    }
                    int top = (((int) edgeOffset) - h) / 2;
                    List<Rect> rects = new ArrayList<>();
                    rects.add(new Rect(left, top, left + w, top + h));
                    bottomEdgeView.setSystemGestureExclusionRects(rects);
                }

                // background
                if (transparencyAlpha <= 0 && settings.getTutorialMode(context) != 1) {
                    // Same background rules as the bottom strip, using the left drawable: hidden
                    // at alpha 0 or below outside tutorial mode, accent colour in tutorial mode,
                    // else the side colour.
                    bottomEdgeView.setBackground(null);
                } else {
                    Drawable drawable;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        drawable = ContextCompat.getDrawable(context, R.drawable.drw_lytsrvmain_left);
                    } else {
                        drawable = getResources().getDrawable(R.drawable.drw_lytsrvmain_left);
                    }
                    if (drawable != null) {
                        if (settings.getTutorialMode(context) == 1) {
                            drawable.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
                            drawable.setAlpha(255);
                        } else {
                            drawable.setColorFilter(Color.parseColor(sideColor), PorterDuff.Mode.SRC_ATOP);
                            drawable.setAlpha(transparencyAlpha);
                        }
                    }
                    bottomEdgeView.setBackground(drawable);
                }

                // ===== ONLY SWIPE GESTURE =====
                String finalSide = side;
                // Same state machine as the bottom listener, differing only in the side captured
                // in finalSide and the log tags. It writes the same shared fields, so a down here
                // cancels a hold that is pending from the other strip.
                bottomEdgeView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    @SuppressLint("ClickableViewAccessibility")
                    public boolean onTouch(View v, MotionEvent event) {
                        try {
                            if (event != null && gestureDetector != null) {
                                gestureDetector.onTouchEvent(event);
                                switch (event.getActionMasked() & MotionEvent.ACTION_MASK) {
                                    case MotionEvent.ACTION_DOWN: {
                                        // swipe and hold
                                        if (holdHandler != null) {
                                            holdHandler.removeCallbacks(holdRunnable);
                                            holdHandler = null;
                                        }
                                        holdRunnable = null;
                                        // swipe
                                        downX = (int) event.getX();
                                        downY = (int) event.getY();
                                        touchDownTime = System.currentTimeMillis();
                                        gestureName = "";
                                        break;
                                    }
                                    case MotionEvent.ACTION_MOVE: {
                                        float differnAbsX = (int) Math.abs(currentX - event.getX());
                                        float differnAbsY = (int) Math.abs(currentY - event.getY());

                                        // ignore small moves once a current position is set
                                        if ((currentX != 0 || currentY != 0) && (differnAbsX < minSwipeX || differnAbsY < minSwipeY)) {
                                            // Same two-axis filter as the bottom strip; a move
                                            // must clear both thresholds from the last accepted
                                            // point to be accepted.
                                            return true;
                                        }
                                        // swipe and hold
                                        if (holdHandler != null) {
                                            holdHandler.removeCallbacks(holdRunnable);
                                            holdHandler = null;
                                        }
                                        holdRunnable = null;
                                        currentX = (int) event.getX();
                                        currentY = (int) event.getY();
                                        // Restarting the time here means a finger-up hold is
                                        // measured from the last accepted move, not from the first
                                        // touch.
                                        touchDownTime = System.currentTimeMillis();

                                        // The timer is posted only for hold-only with no wait for
                                        // finger-up, as on the bottom strip.
                                        if (holdOnlyTime == 1 && swipeHoldWaitForFingerUp == 0) {
                                            holdHandler = new Handler();
                                            holdRunnable = new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        holdTriggered = true;
                                                        double degrees = applyRotationOffset(calculateFlingAngle(downX, downY, currentX, currentY));
                                                        gestureName = getFlingDirection(degrees);
                                                        if (!gestureName.isEmpty()) {
                                                            if (settings.getTutorialMode(context) == 1) {
                                                                String tuttext = getTutorialText(finalSide + gestureName);
                                                                if (!tuttext.isEmpty()) {
                                                                    Toast.makeText(getApplicationContext(), tuttext, Toast.LENGTH_SHORT).show();
                                                                }
                                                            } else {
                                                                // The hold key for this strip's resolved side, run
                                                                // from the timer while the finger is still down.
                                                                runSwipeAction(finalSide + "hold" + gestureName);
                                                            }
                                                        }
                                                    } catch (Exception ex) {
                                                        logger.logError(context, "left_vw", "holdRun", ex.getMessage());
                                                    }
                                                }
                                            };
                                            holdHandler.postDelayed(holdRunnable, getDelayMillis(holdMillis));
                                        }
                                        return true;
                                    }
                                    case MotionEvent.ACTION_UP: {
                                        // swipe and hold
                                        if (holdHandler != null) {
                                            holdHandler.removeCallbacks(holdRunnable);
                                            holdHandler = null;
                                        }
                                        holdRunnable = null;

                                        // A fired timer has already run the hold action, so this
                                        // finger-up only resets the state.
                                        if (!holdTriggered) {
                                            // run the associated action
                                            if (!gestureName.isEmpty()) {
                                                // A finger-up before the posted timer fired runs the
                                                // plain swipe key.
                                                if (holdOnlyTime == 1 && swipeHoldWaitForFingerUp == 0) {
                                                    if (settings.getTutorialMode(context) == 1) {
                                                        String tuttext = getTutorialText(finalSide + gestureName);
                                                        if (!tuttext.isEmpty()) {
                                                            Toast.makeText(getApplicationContext(), tuttext, Toast.LENGTH_SHORT).show();
                                                        }
                                                    } else {
                                                        runSwipeAction(finalSide + gestureName);
                                                    }
                                                } else if (holdOnlyTime == 1 && (System.currentTimeMillis() - touchDownTime >= getDelayMillis(holdMillis))) {
                                                    if (settings.getTutorialMode(context) == 1) {
                                                        String tuttext = getTutorialText(finalSide + gestureName);
                                                        if (!tuttext.isEmpty()) {
                                                            Toast.makeText(getApplicationContext(), tuttext, Toast.LENGTH_SHORT).show();
                                                        }
                                                    } else {
                                                        runSwipeAction(finalSide + "hold" + gestureName);
                                                    }
                                                } else if (settings.getTutorialMode(context) == 1) {
                                                    String tuttext = getTutorialText(finalSide + gestureName);
                                                    if (!tuttext.isEmpty()) {
                                                        Toast.makeText(getApplicationContext(), tuttext, Toast.LENGTH_SHORT).show();
                                                    }
                                                } else {
                                                    runSwipeAction(finalSide + gestureName);
                                                }
                                            } else if (settings.getShowSwipeError(getApplicationContext()) == 1) { // show error - swipe gesture no valid
                                                // The error toast needs the displacement from down
                                                // to reach both thresholds, just as on the bottom
                                                // strip.
                                                float differnAbsX = (int) Math.abs(downX - event.getX());
                                                float differnAbsY = (int) Math.abs(downY - event.getY());
                                                if (differnAbsX >= minSwipeX && differnAbsY >= minSwipeY) {
                                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_errorswipe_srvmain), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }

                                        // swipe
                                        downX = 0;
                                        // Resets the shared touch state that both strips read.
                                        downY = 0;
                                        currentX = 0;
                                        currentY = 0;
                                        touchDownTime = 0;
                                        gestureName = "";
                                        break;
                                    }
                                    default: {
                                        // ACTION_CANCEL and every other action are consumed here.
                                        // ACTION_CANCEL drops any pending hold and resets the
                                        // stored touch state.
                                        if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                                            if (holdHandler != null) {
                                                holdHandler.removeCallbacks(holdRunnable);
                                                holdHandler = null;
                                            }
                                            holdRunnable = null;
                                            downX = 0;
                                            downY = 0;
                                            currentX = 0;
                                            currentY = 0;
                                            touchDownTime = 0;
                                            gestureName = "";
                                            holdTriggered = false;
                                        }
                                        // Consumed like every other action on this strip.
                                        return true;
                                    }
                                }
                                // swipe and hold
                                holdTriggered = false;
                            }
                        } catch (Exception ex) {
                            logger.logError(context, "left_vw", "onTouch", ex.getMessage());
                        }

                        // Consumes the event on every path, including after a logged exception.
                        return true;
                    }
                });

                // add view to window manager
                windowManager.addView(bottomEdgeView, bottomEdgeParams);
                // Set only once addView has returned without throwing.
                bottomEdgeAdded = true;
            } else {
                bottomEdgeAdded = false;
            }
        } catch (Exception ex) {
            // Setup failures are logged and swallowed; the bottom strip is unaffected.
            logger.logError(context, "SrvMain", "inizialize_leftlyt", ex.getMessage());
        }
    }
}
