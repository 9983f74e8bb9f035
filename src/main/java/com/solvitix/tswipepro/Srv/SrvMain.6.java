package com.solvitix.tswipepro.Srv;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;
import com.solvitix.tswipepro.Cls.ErrorLogger;
import com.solvitix.tswipepro.Cls.SettingsStore;
import com.solvitix.tswipepro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A service that places swipe zones as overlay windows along the screen edges and turns swipes and
 * holds on them into actions. A third, invisible window forces the screen orientation.
 */
public class SrvMain extends Service implements GestureDetector.OnGestureListener {

    private Context context;
    private View bottomLeftView, bottomView;
    private WindowManager.LayoutParams bottomParams, bottomLeftParams;
    private WindowManager windowManager;
    private LayoutInflater layoutInflater;
    private int rotation, displayHeight;
    private boolean isAttachedParams_Bottom, isAttachedParams_BottomLeft;
    private float bottomHeight, bottomWidth, leftHeight, leftWidth, lastX2, lastY2;
    private float minSwipeY, minSwipeX; //minimum distance for an action
    private String directionName;
    private long downTime;
    private ErrorLogger logger;

    // --- Layout forzatura rotazione ---
    private boolean isShownLayout_ForceRotation;
    private View forceRotationView;
    private WindowManager.LayoutParams forceRotationParams;
    private float downX, downY;
    private GestureDetector gestureDetector;
    private Notification.Builder notificationBuilder;
    private Handler handler;
    private Runnable holdRunnable;
    private boolean holdTriggered;

    private SettingsStore settings;


    @SuppressLint("InflateParams")
    private void initBottomLayout() {
        try {
            String position = "bottom";
            // Unless the rotation setting is 1, the zone follows the screen rotation. Rotations 0
            // to 3 map this zone to bottom, left, top and right. Any other rotation value keeps
            // "bottom".
            if (settings.getRotation(context) != 1) { // check if forced not the default layout position
                switch (rotation) {
                    case 0:
                        position = "bottom";
                        break;
                    case 1:
                        position = "left";
                        break;
                    case 2:
                        position = "top";
                        break;
                    case 3:
                        position = "right";
                        break;
                }
            } else {
                position = "bottom";
            }

            // Tutorial mode shows the zone even when touch is switched off for this position, so
            // the user can see where to swipe.
            if (getOnlyTouch(position) == 1 || settings.getTutorial(context) == 1) { // if layout is active show it

                bottomHeight = getHeight(position);  // differente per i vari orientamenti
                bottomWidth = getEdgeWidth(position);  //Larghezza affinchè ci sia accesso al GESTURE EDGE
                int gravity = getGravity(position, "bottom"); // differente per i vari orientamenti
                int alpha = getAlpha(position);  //valore 0-255
                String color = getColor(position);
                int swipeholdWaitFingerUp = getSwipeHoldWaitFingerUp(position);
                int swipeholdDelay = getSwipeHoldDuration(position);
                int swipeholdonlyTouch = getSwipeHoldOnlyTouch(position);

                // Android 8.0 and later require TYPE_APPLICATION_OVERLAY for overlays drawn by
                // apps. Older releases use TYPE_SYSTEM_ALERT.
                int TYPE = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

                if (position.equals("top")) {
                    bottomParams = new WindowManager.LayoutParams(
                            Math.round(bottomWidth),
                            Math.round(bottomHeight),
                            TYPE, (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL),
                            PixelFormat.TRANSLUCENT);
                } else {
                    bottomParams = new WindowManager.LayoutParams(
                            Math.round(bottomWidth),
                            Math.round(bottomHeight),
                            TYPE,
                            (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN),
                            PixelFormat.TRANSLUCENT);
                }

                // The zone is anchored to the bottom edge. The gravity from settings only adds the
                // position along that edge.
                bottomParams.gravity = Gravity.BOTTOM | gravity;

                if (gestureDetector == null)
                    gestureDetector = new GestureDetector(this, this);

                if (windowManager == null)
                    windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

                if (layoutInflater == null)
                    layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

                if (layoutInflater != null) {
                    bottomView = layoutInflater.inflate(R.layout.bottom_lytsrvmain, null);

                    // esclude l'area della vista dalle gesture di sistema
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // On Android 10 and later, the view's area is excluded from system back
                        // and home gestures. Each side of the rectangle is capped at displayHeight
                        // and centred in the view. For example, a width of 2400 with displayHeight
                        // 2000 gives left 200 and right 2200.
                        int brValuesWidth = (int) bottomWidth;
                        if (bottomWidth > displayHeight) brValuesWidth = displayHeight;
                        int brValuesLeft = ((int) bottomWidth - brValuesWidth) / 2;
                        int brValuesHeight = (int) bottomHeight;
                        if (bottomHeight > displayHeight) brValuesHeight = displayHeight;
                        int brValuesTop = ((int) bottomHeight - brValuesHeight) / 2;

                        List rects = new ArrayList();
                        rects.add(new Rect(brValuesLeft, brValuesTop, brValuesLeft + brValuesWidth, brValuesTop + brValuesHeight));

                        bottomView.setSystemGestureExclusionRects(rects);
                    }

                    // With alpha 0 or less the view has no background but is still added and still
                    // takes touches. Tutorial mode always draws it.
                    if (alpha <= 0 && settings.getTutorial(context) != 1) {
                        bottomView.setBackground(null);
                    } else {
                        Drawable mDrawable = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mDrawable = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.drw_lytsrvmain_bottom);
                        } else {
                            mDrawable = getResources().getDrawable(R.drawable.drw_lytsrvmain_bottom);
                        }

                        if (mDrawable != null) {
                            // In tutorial mode the zone is drawn in the accent colour at full
                            // opacity, whatever colour and alpha are configured.
                            if (settings.getTutorial(context) == 1) {
                                mDrawable.setColorFilter(androidx.core.content.ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
                                mDrawable.setAlpha(255);
                            } else {
                                // Color.parseColor throws on a malformed colour string. The outer
                                // catch then logs it, the view is never added, and
                                // isAttachedParams_Bottom keeps its previous value.
                                mDrawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
                                mDrawable.setAlpha(alpha);
                            }
                        }
                        // finale settaggio background per la view
                        bottomView.setBackground(mDrawable);
                    }

                    final String direction = position;
                    bottomView.setOnTouchListener(new View.OnTouchListener() {
                        @SuppressLint("ClickableViewAccessibility")
                        @Override
                        public boolean onTouch(View v, MotionEvent envt) {
                            try {
                                // The detector is fed every event before the switch, so the
                                // OnGestureListener callbacks of this service see the whole
                                // gesture.
                                if (envt != null && gestureDetector != null) {
                                    gestureDetector.onTouchEvent(envt);
                                    final int action = envt.getActionMasked() & MotionEvent.ACTION_MASK;
                                    switch (action) {
                                        case MotionEvent.ACTION_DOWN:
                                            // inizializza X e Y
                                            if (handler != null) {
                                                // handler, holdRunnable, downX/downY, lastX2/lastY2,
                                                // downTime, directionName and holdTriggered are
                                                // fields shared by the bottom and the left view. A
                                                // new touch on either view cancels a hold still
                                                // pending from the other.
                                                handler.removeCallbacks(holdRunnable); handler = null;
                                            }
                                            holdRunnable = null;
                                            downX = (int) envt.getX();
                                            downY = (int) envt.getY();
                                            downTime = System.currentTimeMillis();
                                            directionName = "";
                                            holdTriggered = false;
                                            break;


                                        case MotionEvent.ACTION_MOVE:
                                            // Moves are thinned out against the last accepted
                                            // point (lastX2, lastY2), not against the touch-down
                                            // point. A move counts only if it is at least
                                            // minSwipeX horizontally and at least minSwipeY
                                            // vertically away from that point. A move large on one
                                            // axis but small on the other is dropped here and
                                            // leaves the hold timer running.
                                            int diffX = (int) java.lang.Math.abs(lastX2 - envt.getX());
                                            int diffY = (int) java.lang.Math.abs(lastY2 - envt.getY());
                                            // A stored point of (0, 0) means no move has been
                                            // accepted yet in this gesture, so the first move
                                            // always gets through. A move that really lands at
                                            // view coordinate (0, 0) is treated the same way.
                                            if (
                                                    (lastX2 != 0 || lastY2 != 0)
                                                            && (diffX < minSwipeX
                                                            || diffY < minSwipeY)) {
                                                return true;
                                            }
                                            if (handler != null) {
                                                handler.removeCallbacks(holdRunnable); handler = null;
                                            }
                                            holdRunnable = null;
                                            lastX2 = (int) envt.getX();
                                            lastY2 = (int) envt.getY();
                                            // downTime restarts on every accepted move. The
                                            // elapsed-time check on ACTION_UP therefore measures
                                            // how long the finger stayed still after its last
                                            // accepted move, not the length of the whole touch.
                                            downTime = System.currentTimeMillis();
                                            if (swipeholdonlyTouch == 1 && swipeholdWaitFingerUp == 0) {
                                                // Each accepted move cancels the previous timer and
                                                // starts a new one. The hold action fires only after
                                                // the finger has rested for the configured delay.
                                                // Its direction is taken from the touch-down point
                                                // to the last accepted point.
                                                handler = new Handler();
                                                holdRunnable = new Runnable() {
                                                    @Override public void run() {
                                                        try {
                                                            holdTriggered = true;
                                                            double s = getFlingAngle(downX, downY, lastX2, lastY2);
                                                            directionName = getFlingDirection(s);
                                                            if (!directionName.isEmpty()) {
                                                                if (settings.getTutorial(context) == 1) {
                                                                    // Tutorial mode shows a toast instead of acting. The
                                                                    // text is looked up without "hold", so a hold and a
                                                                    // plain swipe in the same direction show the same
                                                                    // hint.
                                                                    String tutorialTxt = getTutorialText(direction + directionName);
                                                                    if (!tutorialTxt.isEmpty())
                                                                        Toast.makeText(getApplicationContext(), tutorialTxt, Toast.LENGTH_SHORT).show();
                                                                } else
                                                                    performSwipeAction(direction + "hold" + directionName);
                                                            }
                                                        } catch (Exception ignored) { }
                                                        // NON azzerare downX/Y/lastX2/lastY2/downTime qui
                                                    }
                                                };
                                                // The delay is stored as an index in settings and
                                                // converted to milliseconds before the timer is
                                                // posted.
                                                handler.postDelayed(holdRunnable, indexToDelay(swipeholdDelay));
                                            }
                                            return true;


                                        case MotionEvent.ACTION_UP:
                                            if (handler != null) { handler.removeCallbacks(holdRunnable); handler = null; }
                                            holdRunnable = null;
                                            // Once the timer has run, the hold action has already
                                            // fired, so lifting the finger must not trigger the
                                            // plain swipe action as well.
                                            if (!holdTriggered) {                        // evita doppia azione dopo l'hold
                                                if (!directionName.isEmpty()) {
                                                    // With waiting for the finger to lift switched off,
                                                    // the hold case was already handled by the timer.
                                                    // Here only the plain action for the direction
                                                    // remains.
                                                    if (swipeholdonlyTouch == 1 && swipeholdWaitFingerUp == 0) {
                                                        if (settings.getTutorial(context) == 1) {
                                                            String tutorialTxt = getTutorialText(direction + directionName);
                                                            if (!tutorialTxt.isEmpty())
                                                                Toast.makeText(getApplicationContext(), tutorialTxt, Toast.LENGTH_SHORT).show();
                                                        } else {
                                                            performSwipeAction(direction + directionName);
                                                        }
                                                    } else if (swipeholdonlyTouch == 1 && ((System.currentTimeMillis() - downTime) >= indexToDelay(swipeholdDelay))) {
                                                        if (settings.getTutorial(context) == 1) {
                                                            String tutorialTxt = getTutorialText(direction + directionName);
                                                            if (!tutorialTxt.isEmpty())
                                                                Toast.makeText(getApplicationContext(), tutorialTxt, Toast.LENGTH_SHORT).show();
                                                        } else
                                                            performSwipeAction(direction + "hold" + directionName);
                                                    } else if (settings.getTutorial(context) == 1) {
                                                        String tutorialTxt = getTutorialText(direction + directionName);
                                                        if (!tutorialTxt.isEmpty())
                                                            Toast.makeText(getApplicationContext(), tutorialTxt, Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        performSwipeAction(direction + directionName);
                                                    }
                                                } else {
                                                    // The swipe-error toast appears only when no
                                                    // direction was recognised but the finger still
                                                    // travelled at least the minimum on both axes from
                                                    // the touch-down point.
                                                    if (settings.getSwipeerror(getApplicationContext()) == 1) {
                                                        int upDiffX = (int) java.lang.Math.abs(downX - envt.getX());
                                                        int upDiffY = (int) java.lang.Math.abs(downY - envt.getY());
                                                        if (upDiffX >= minSwipeX && upDiffY >= minSwipeY) {
                                                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_errorswipe_srvmain), Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                }
                                            }
                                            // cleanup
                                            downX = 0; downY = 0; lastX2 = 0; lastY2 = 0; downTime = 0;
                                            // Zeroing everything after each release makes the next
                                            // gesture's first move pass the filter and start from
                                            // a clean state.
                                            directionName = ""; holdTriggered = false;

                                            break;


                                    }
                                }
                            } catch (Exception e) {
                                logger.logError(context, "bottom_vw", "onTouch", e.getMessage());
                            }

                            // The listener always consumes the event, even a null one or one that
                            // threw, so touches on the zone never reach the windows beneath.
                            return true;
                        }
                    });

                    // add the view to the window
                    windowManager.addView(bottomView, bottomParams);
                    // The return skips the reset below, so the flag is true only after addView has
                    // succeeded.
                    isAttachedParams_Bottom = true;
                    return;
                }
            }
            // Reached when the zone is inactive or no inflater could be obtained. No view is
            // attached in either case.
            isAttachedParams_Bottom = false;
        } catch (Exception e) {
            logger.logError(context, "SrvMain", "inizialize_bottomlyt", e.getMessage());
        }
    }

    @SuppressLint("InflateParams")
    private void initForceRotationLayout() {
        try {
            // Controlla se la forzatura è attiva
            if (settings.getForcerotation(context) > 0) {
                int TYPE = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

                // This window only exists to carry screenOrientation, which asks the system for
                // the forced orientation while the window is shown. It is 1 by 1 pixel and
                // untouchable, so it neither shows nor catches input.
                forceRotationParams = new WindowManager.LayoutParams(
                        1, 1, // quasi invisibile
                        TYPE,
                        (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                                WindowManager.LayoutParams.FLAG_FULLSCREEN),
                        PixelFormat.TRANSLUCENT);

                forceRotationParams.gravity = Gravity.TOP | Gravity.END;

                // 1 = verticale, 2 = orizzontale
                if (settings.getForcerotation(context) == 1) {
                    // On Android 4.3 and later the USER_ variants allow both portrait (or both
                    // landscape) directions, as the user's settings permit. Older releases get the
                    // fixed variant.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        forceRotationParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;
                    } else {
                        forceRotationParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    }
                } else if (settings.getForcerotation(context) == 2) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        forceRotationParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
                    } else {
                        forceRotationParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    }
                }

                if (windowManager == null)
                    windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

                if (layoutInflater == null)
                    layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                if (layoutInflater != null) {
                    forceRotationView = layoutInflater.inflate(R.layout.forcerotation_lytsrvmain, null);
                    // addView throws without the overlay permission. The catch below logs it, and
                    // isShownLayout_ForceRotation keeps its previous value.
                    windowManager.addView(forceRotationView, forceRotationParams);
                    isShownLayout_ForceRotation = true;
                }
            } else {
                isShownLayout_ForceRotation = false;
            }
        } catch (Exception e) {
            logger.logError(context, "SrvMain", "inizialize_forcerotationlyt", e.getMessage());
        }
    }

    @android.annotation.SuppressLint("InflateParams")
    private void initLeftLayout() {
        try {
            String position = "left";
            // Same rule as the bottom zone, shifted by one side: rotations 0 to 3 give left, top,
            // right and bottom. Any other value keeps "left".
            if (settings.getRotation(context) != 1) { // check if forced not the default layout position
                switch (rotation) {
                    case 0:
                        position = "left";
                        break;
                    case 1:
                        position = "top";
                        break;
                    case 2:
                        position = "right";
                        break;
                    case 3:
                        position = "bottom";
                        break;
                }
            } else {
                position = "left";
            }

            if (getOnlyTouch(position) == 1 || settings.getTutorial(context) == 1) { // if layout is active show it
                leftWidth = getEdgeWidth(position);  //Larghezza affinchè ci sia accesso al GESTURE EDGE
                leftHeight = getHeight(position);  // differente per i vari orientamenti
                int gravity = getGravity(position, "left"); // differente per i vari orientamenti
                int alpha = getAlpha(position);  //valore 0-255
                String color = getColor(position);
                int swipeholdWaitFingerUp = getSwipeHoldWaitFingerUp(position);
                int swipeholdDelay = getSwipeHoldDuration(position);
                int swipeholdonlyTouch = getSwipeHoldOnlyTouch(position);

                int TYPE = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

                if (position.equals("top")) {
                    // For this view the window width comes from leftHeight and the height from
                    // leftWidth. The exclusion rectangle below uses the same pairing.
                    bottomLeftParams = new WindowManager.LayoutParams(
                            Math.round(leftHeight),
                            Math.round(leftWidth),
                            TYPE, (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL),
                            PixelFormat.TRANSLUCENT);
                } else {
                    bottomLeftParams = new WindowManager.LayoutParams(
                            Math.round(leftHeight),
                            Math.round(leftWidth),
                            TYPE,
                            (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN),
                            PixelFormat.TRANSLUCENT);
                }

                // The zone is anchored to the start edge. The gravity from settings only adds the
                // position along that edge.
                bottomLeftParams.gravity = Gravity.START | gravity;

                if (gestureDetector == null)
                    gestureDetector = new GestureDetector(this, this);

                if (windowManager == null)
                    windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

                if (layoutInflater == null)
                    layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

                if (layoutInflater != null) {
                    bottomLeftView = layoutInflater.inflate(R.layout.left_lytsrvmain, null);

                    // esclude l'area della vista dalle gesture di sistema
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // Same capping and centring as the bottom view, on the swapped dimensions.
                        // For example, leftHeight 2400 with displayHeight 2000 gives a rectangle
                        // from 200 to 2200 horizontally.
                        int brValuesWidth = (int) leftHeight;
                        if (leftHeight > displayHeight) brValuesWidth = displayHeight;
                        int brValuesLeft = ((int) leftHeight - brValuesWidth) / 2;
                        int brValuesHeight = (int) leftWidth;
                        if (leftWidth > displayHeight) brValuesHeight = displayHeight;
                        int brValuesTop = ((int) leftWidth - brValuesHeight) / 2;
                        List rects = new ArrayList();
                        rects.add(new Rect(brValuesLeft, brValuesTop, brValuesLeft + brValuesWidth, brValuesTop + brValuesHeight));
                        bottomLeftView.setSystemGestureExclusionRects(rects);
                    }

                    if (alpha <= 0 && settings.getTutorial(context) != 1) {
                        bottomLeftView.setBackground(null);
                    } else {
                        Drawable mDrawable = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mDrawable = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.drw_lytsrvmain_left);
                        } else {
                            mDrawable = getResources().getDrawable(R.drawable.drw_lytsrvmain_left);
                        }

                        if (mDrawable != null) {
                            if (settings.getTutorial(context) == 1) {
                                mDrawable.setColorFilter(androidx.core.content.ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
                                mDrawable.setAlpha(255);
                            } else {
                                // A malformed colour string throws here. The outer catch logs it,
                                // the view is not added, and isAttachedParams_BottomLeft keeps its
                                // previous value.
                                mDrawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
                                mDrawable.setAlpha(alpha);
                            }
                        }
                        // finale settaggio background per la view
                        bottomLeftView.setBackground(mDrawable);
                    }

                    final String direction = position;
                    bottomLeftView.setOnTouchListener(new View.OnTouchListener() {
                        @SuppressLint("ClickableViewAccessibility")
                        @Override
                        public boolean onTouch(View v, MotionEvent envt) {
                            try {
                                if (envt != null && gestureDetector != null) {
                                    gestureDetector.onTouchEvent(envt);
                                    final int action = envt.getActionMasked() & MotionEvent.ACTION_MASK;
                                    switch (action) {
                                        case MotionEvent.ACTION_DOWN:
                                            // inizializza X e Y
                                            if (handler != null) {
                                                handler.removeCallbacks(holdRunnable); handler = null;
                                            }
                                            holdRunnable = null;
                                            downX = (int) envt.getX();
                                            downY = (int) envt.getY();
                                            downTime = System.currentTimeMillis();
                                            directionName = "";
                                            holdTriggered = false;
                                            break;


                                        case MotionEvent.ACTION_MOVE:
                                            int diffX = (int) java.lang.Math.abs(lastX2 - envt.getX());
                                            int diffY = (int) java.lang.Math.abs(lastY2 - envt.getY());
                                            if ((lastX2 != 0 || lastY2 != 0) && (diffX < minSwipeX || diffY < minSwipeY)) return true;
                                            if (handler != null) {
                                                handler.removeCallbacks(holdRunnable); handler = null;
                                            }
                                            holdRunnable = null;
                                            lastX2 = (int) envt.getX();
                                            lastY2 = (int) envt.getY();
                                            downTime = System.currentTimeMillis();
                                            if (swipeholdonlyTouch == 1 && swipeholdWaitFingerUp == 0) {
                                                handler = new Handler();
                                                holdRunnable = new Runnable() {
                                                    @Override public void run() {
                                                        try {
                                                            holdTriggered = true;
                                                            double s = getFlingAngle(downX, downY, lastX2, lastY2);
                                                            directionName = getFlingDirection(s);
                                                            if (!directionName.isEmpty()) {
                                                                if (settings.getTutorial(context) == 1) {
                                                                    String tutorialTxt = getTutorialText(direction + directionName);
                                                                    if (!tutorialTxt.isEmpty())
                                                                        Toast.makeText(getApplicationContext(), tutorialTxt, Toast.LENGTH_SHORT).show();
                                                                } else
                                                                    performSwipeAction(direction + "hold" + directionName);
                                                            }
                                                        } catch (Exception ignored) { }
                                                        // NON azzerare downX/Y/lastX2/lastY2/downTime qui
                                                    }
                                                };
                                                handler.postDelayed(holdRunnable, indexToDelay(swipeholdDelay));
                                            }
                                            return true;

                                        case MotionEvent.ACTION_UP:
                                            if (handler != null) { handler.removeCallbacks(holdRunnable); handler = null; }
                                            holdRunnable = null;
                                            if (!holdTriggered) {                        // evita doppia azione dopo l'hold
                                                if (!directionName.isEmpty()) {
                                                    if (swipeholdonlyTouch == 1 && swipeholdWaitFingerUp == 0) {
                                                        if (settings.getTutorial(context) == 1) {
                                                            String tutorialTxt = getTutorialText(direction + directionName);
                                                            if (!tutorialTxt.isEmpty())
                                                                Toast.makeText(getApplicationContext(), tutorialTxt, Toast.LENGTH_SHORT).show();
                                                        } else {
                                                            performSwipeAction(direction + directionName);
                                                        }
                                                    } else if (swipeholdonlyTouch == 1 && ((System.currentTimeMillis() - downTime) >= indexToDelay(swipeholdDelay))) {
                                                        if (settings.getTutorial(context) == 1) {
                                                            String tutorialTxt = getTutorialText(direction + directionName);
                                                            if (!tutorialTxt.isEmpty())
                                                                Toast.makeText(getApplicationContext(), tutorialTxt, Toast.LENGTH_SHORT).show();
                                                        } else
                                                            performSwipeAction(direction + "hold" + directionName);
                                                    } else if (settings.getTutorial(context) == 1) {
                                                        String tutorialTxt = getTutorialText(direction + directionName);
                                                        if (!tutorialTxt.isEmpty())
                                                            Toast.makeText(getApplicationContext(), tutorialTxt, Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        performSwipeAction(direction + directionName);
                                                    }
                                                } else {
                                                    if (settings.getSwipeerror(getApplicationContext()) == 1) {
                                                        int upDiffX = (int) java.lang.Math.abs(downX - envt.getX());
                                                        int upDiffY = (int) java.lang.Math.abs(downY - envt.getY());
                                                        if (upDiffX >= minSwipeX && upDiffY >= minSwipeY) {
                                                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_errorswipe_srvmain), Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                }
                                            }
                                            // cleanup
                                            downX = 0; downY = 0; lastX2 = 0; lastY2 = 0; downTime = 0;
                                            directionName = ""; holdTriggered = false;
                                            break;

                                    }
                                }

                            } catch (Exception e) {
                                logger.logError(context, "left_vw", "onTouch", e.getMessage());
                            }
                            return true;
                        }
                    });

                    // add the view to the window
                    windowManager.addView(bottomLeftView, bottomLeftParams);
                    isAttachedParams_BottomLeft = true;
                    return;
                }
            }
            // Reached when the zone is inactive or no inflater could be obtained. No view is
            // attached in either case.
            isAttachedParams_BottomLeft = false;
        } catch (Exception e) {
            logger.logError(context, "SrvMain", "inizialize_leftlyt", e.getMessage());
        }
    }
}
