/*
 * Runs as an Android service that lays translucent touch panels over other apps, reads swipes and
 * holds on them, and turns each direction, corrected for screen rotation, into a named action or a
 * tutorial toast; it also switches the camera flash through camera2 or the legacy Camera API.
 * onCreate sets shared state via initFields, then onStartCommand either only runs in the
 * foreground or, given overlay permission and an enabled feature, also registers receivers and
 * builds the panels. During a touch, onFling writes gestureName from the downX/downY saved on
 * ACTION_DOWN and ACTION_UP dispatches it. onDestroy undoes windows, receivers, timers and saved
 * screen settings.
 */
package com.solvitix.tswipepro;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class SrvMain extends Service implements GestureDetector.OnGestureListener {
    /**
     * Upper bound in pixels on each side of the gesture-exclusion rectangle set on the top panel
     * from Android Q on; a larger panel gets a centred rectangle of this size.
     */
    private int maxOverlaySize;
    /**
     * Display rotation as a Surface.ROTATION_* constant; when rotation lock is off, addTopOverlay
     * maps it to a side and applyRotationOffset maps it to an angle correction.
     */
    private int rotation;
    private float screenWidth;
    private float screenHeight;
    /**
     * Cleared by the torch callback when the first camera reports its torch off while flashEnabled
     * is false.
     */
    private boolean isCameraInUse;
    //CAMERA api 2.0
    private CameraManager cameraManager;
    /**
     * Listens to torch changes on camera2 devices; turnFlashOn registers it, turnFlashOff
     * unregisters it, and it reacts only to cameraIds[0].
     */
    private CameraManager.TorchCallback torchCallback;
    //CAMERA api 1.0
    private Camera camera;
    /**
     * Legacy-API parameters read once in detectFlash and reused by turnFlashOn and turnFlashOff,
     * which write them back to camera.
     */
    private Camera.Parameters cameraParameters;
    private Handler flashHandler;
    private Runnable flashRunnable;
    /**
     * Camera ids from CameraManager; only index 0 is used for the torch, so every torch call needs
     * a non-empty list.
     */
    private String[] cameraIds;
    /**
     * Set true just before the torch callback is registered, so the state report that arrives on
     * registration does not clear isCameraInUse; the callback then resets it to false.
     */
    private boolean flashEnabled;
    /**
     * True once detectFlash finds flash support; when it stays false, detectFlash closes the
     * camera at once.
     */
    private boolean torchOn;
    /**
     * Legacy flash mode chosen by detectFlash and applied by turnFlashOn.
     */
    private String flashMode;
    //audio
    private MediaPlayer mediaPlayer;
    //vibration
    private Vibrator vibrator;

    private WindowManager windowManager;
    private LayoutInflater layoutInflater;
    private Context context;

    private Notification.Builder notificationBuilder;
    private NotificationManager notificationManager;

    private SettingsStore settings;
    private ErrorLogger logger;

    //region BOTTOM OVERLAY
    private View bottomView;
    /**
     * True while bottomView is attached to windowManager; onDestroy calls removeView only when it
     * is set.
     */
    private boolean bottomViewAdded;
    private WindowManager.LayoutParams bottomLayoutParams;
    private float bottomWidth;
    private float bottomHeight;
    //endregion

    //region BOTTOM EDGE OVERLAY
    private View bottomEdgeView;
    private boolean bottomEdgeAdded;
    private WindowManager.LayoutParams bottomEdgeParams;
    private float bottomEdgeWidth;
    private float bottomEdgeHeight;
    //endregion

    //region LEFT OVERLAY
    private View leftOverlayView;
    private boolean leftAdded;
    private WindowManager.LayoutParams layoutParams;
    private float layoutWidth;
    private float layoutHeight;
    //endregion

    //region TOP OVERLAY
    private View rightOverlayView;
    /**
     * True while rightOverlayView is attached; addTopOverlay clears it before removing the old
     * view and sets it again only after a successful addView.
     */
    private boolean rightOverlayAdded;
    private WindowManager.LayoutParams rightOverlayParams;
    /**
     * Width in pixels of the top panel window, taken from getPanelSize and used both for the
     * window and for the exclusion rectangle's width.
     */
    private float flingStartX;
    /**
     * Height in pixels of the top panel window, taken from getHeightForSide.
     */
    private float flingThreshold;
    //endregion

    //region GESTURES
    private GestureDetector gestureDetector;
    /**
     * Start point of the current touch, truncated to whole pixels on ACTION_DOWN and zeroed on
     * ACTION_UP; onFling and the hold timer measure direction from it.
     */
    private float downX;
    private float downY;
    /**
     * Last point at which a qualifying ACTION_MOVE restarted the hold timer; 0,0 means no move has
     * been recorded since the last ACTION_UP.
     */
    private float currentX;
    private float currentY;
    /**
     * Minimum travel on each axis; both must be reached for a move to restart the hold timer, or
     * for a failed swipe to show the error toast.
     */
    private float minSwipeX;
    private float minSwipeY;
    private boolean bottomAdded;
    private WindowManager.LayoutParams bottomOverlayParams;
    private Animation fadeAnimation;
    private View popupView;
    /**
     * Direction name for the current touch, empty when none; written by onFling or the hold timer
     * and read on ACTION_UP.
     */
    private String gestureName;
    /**
     * Set by the hold timer when it fires, so the following ACTION_UP runs no second action;
     * cleared after each ACTION_DOWN and ACTION_UP.
     */
    private boolean holdTriggered;
    /**
     * Time of ACTION_DOWN or of the latest qualifying move; ACTION_UP compares the elapsed time
     * with the hold delay.
     */
    private long touchDownTime;
    /**
     * Timer that fires holdRunnable after the hold delay; removed and nulled on every DOWN,
     * qualifying MOVE and UP, so at most one is pending.
     */
    private Handler holdHandler;
    private Runnable holdRunnable;
    private Handler bottomHandler;
    private Runnable bottomRunnable;
    //endregion

    private View blackScreenView;
    private boolean blackScreenShowing;
    private WindowManager.LayoutParams blackScreenLayoutParams;

    //flag
    private boolean receiver1Registered;
    /**
     * Tracks blacklistReceiver: set right after onStartCommand registers it and checked before
     * onDestroy unregisters it.
     */
    private boolean overlayInflated;

    // flag per risparmio energetico
    private int savedBrightnessMode;
    /**
     * Together with savedBrightnessMode and savedScreenOffTimeout, holds a value for onDestroy to
     * write back; -999 marks a value never saved, which is skipped.
     */
    private int savedBrightness;
    private int savedScreenOffTimeout;
    /**
     * Tracks screenOffReceiver: set in onStartCommand after registering and cleared when onDestroy
     * unregisters it.
     */
    private boolean brightnessSaved;
    private Handler brightnessHandler;
    private Runnable brightnessRunnable;
    private long lastBrightnessTime;
    /**
     * Tracks blackScreenKeyReceiver; initFields starts it at true and onStartCommand sets it true
     * again after registering.
     */
    private boolean receiver4Registered;
    private AccessibilityChecker accessibilityChecker;

    /**
     * Rebuilds the touch panel for the edge that is physically at the top: it removes any previous
     * view, picks the side from the rotation, and adds a window only if that side is enabled or
     * tutorial mode is on. Panel size, colour, alpha and hold timings come from per-side settings
     * read once here and captured by the touch listener, so a settings change applies only on the
     * next rebuild. Exceptions are logged, and rightOverlayAdded stays as the removal step left
     * it.
     */
    @SuppressLint("InflateParams")
    private void addTopOverlay()
    {
        try
        {
            // rimuovo il pannello precedente, se presente
            if (this.windowManager != null && this.rightOverlayAdded)
            {
                // Cleared before removeView, so if removal throws, the flag no longer claims the
                // view is attached.
                this.rightOverlayAdded = false;
                this.windowManager.removeView(this.rightOverlayView);
            }

            // CALCOLO SWIPE WIDTH E HEIGHT

            // posizione di base
            String swipeSide = "top";

            // With rotation locked (value 1) the top settings are always used; otherwise the side
            // follows the rotation, e.g. ROTATION_90 selects the right-side settings.
            if(this.settings.getRotationLock(context) != 1) //se la rotazione non è bloccata
            {
                int rotation = this.rotation;
                //verifico rotazione
                if(rotation == Surface.ROTATION_0) {//verticale
                    swipeSide = "top";
                }
                else if(rotation == Surface.ROTATION_90) {//orizzontale
                    swipeSide = "right";
                }
                else if(rotation == Surface.ROTATION_180) //verticale inversa
                {
                    swipeSide = "bottom";
                }
                else if(rotation == Surface.ROTATION_270) {//orizzontale inversa
                    swipeSide = "left";
                }
            }

            // verifico se mostrare swipe
            if(this.getOnlyForSide(swipeSide) == 1 || this.settings.getTutorialMode(context) == 1)
            {
                // Window height and width for this side; both are rounded when the layout
                // parameters are built.
                this.flingThreshold = this.getHeightForSide(swipeSide);
                this.flingStartX = this.getPanelSize(swipeSide);

                // Per-side values kept as finals for the touch listener: gravity, background
                // alpha, colour string, and the three hold settings that choose between plain
                // swipe, timed hold and waiting hold.
                final int gravityFlag = this.getGravityFlag(swipeSide, "top");
                final int alpha = this.getTransparencyAlpha(swipeSide);
                final String baseColor = this.getSideColor(swipeSide);
                final int swipeHoldNoWait = this.getSwipeHoldWaitTime(swipeSide);
                final int swipeHoldThreshold = this.getSwipeHoldDuration(swipeSide);
                final int swipeHoldOnly = this.getSwipeHoldOnlyTime(swipeSide);

                // CREAZIONE OVERLAY

                // OVERLAY TOP PANEL
                int typeAlert;
                // TYPE_APPLICATION_OVERLAY is required for overlay windows from Android O on;
                // older versions use TYPE_SYSTEM_ALERT.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    typeAlert = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    typeAlert = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                }

                // OVERLAY TOP PANEL
                // pannello a comparsa
                if(swipeSide.equals("top"))
                {
                    // NOT_TOUCH_MODAL lets touches outside the panel reach the app below, and
                    // NOT_FOCUSABLE leaves key input and the keyboard with that app.
                    this.rightOverlayParams = new WindowManager.LayoutParams(
                            Math.round(this.flingStartX), Math.round(this.flingThreshold),
                            typeAlert,
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            PixelFormat.TRANSLUCENT);
                }
                else // pannello a scorrimento
                {
                    // The other sides add LAYOUT_IN_SCREEN and FULLSCREEN, so the window is placed
                    // against the whole screen rather than inside the status bar inset.
                    this.rightOverlayParams = new WindowManager.LayoutParams(
                            Math.round(this.flingStartX), Math.round(this.flingThreshold),
                            typeAlert,
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            PixelFormat.TRANSLUCENT);
                }

                // Horizontal placement comes from getGravityFlag; the vertical anchor is always
                // the top.
                this.rightOverlayParams.gravity = gravityFlag | Gravity.TOP;

                //inizializzo gestures
                if(this.gestureDetector == null)
                    this.gestureDetector = new GestureDetector(this, this);

                // inizializzo views
                if(this.windowManager == null)
                    this.windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

                // Recreated here when onDestroy, or an initFields that failed early, left these
                // services null.
                if(this.layoutInflater == null)
                    this.layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // Without an inflater no view can be built, and the method falls through to clear
                // rightOverlayAdded.
                if(this.layoutInflater != null)
                {
                    // Inflated with no parent because the view is attached straight to the window
                    // manager, which supplies its layout parameters.
                    this.rightOverlayView = this.layoutInflater.inflate(R.layout.top_lytsrvmain, null);

                    /*
                     * Limit region to easy fling for gesture navigation
                     */
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    {
                        // From Android Q on, system navigation gestures would take swipes near the
                        // edges; the exclusion rectangle keeps them for this panel, capped at
                        // maxOverlaySize per side and centred. For a 1080 by 60 panel with a cap
                        // of 200: width 200, left (1080-200)/2 = 440, height 60, top 0, giving
                        // Rect(440, 0, 640, 60).
                        final int width = this.flingStartX > maxOverlaySize ? maxOverlaySize : (int)this.flingStartX;
                        final int left = ((int)this.flingStartX - width) / 2;
                        final int height = this.flingThreshold > maxOverlaySize ? maxOverlaySize : (int)this.flingThreshold;
                        final int top = ((int)this.flingThreshold - height) / 2;
                        List<Rect> rects = new ArrayList<>();
                        rects.add(new Rect(left, top, left + width, top + height));
                        this.rightOverlayView.setSystemGestureExclusionRects(rects);
                    }

                    // imposto background layout, se presente
                    if(alpha > 0 || this.settings.getTutorialMode(context) == 1)
                    {
                        // A background is drawn only when the side's alpha is above zero or in
                        // tutorial mode; otherwise the panel is invisible but still receives
                        // touches.
                        Drawable background;
                        // IMPOSTO IMMAGINE
                        // recupero immagine
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // ContextCompat is used from Lollipop on; the older path calls
                            // Resources.getDrawable.
                            background = ContextCompat.getDrawable(this.context, R.drawable.drw_lytsrvmain_top);
                        } else {
                            background = this.getResources().getDrawable(R.drawable.drw_lytsrvmain_top);
                        }

                        if(background != null)
                        {
                            // modalità tutorial
                            if(this.settings.getTutorialMode(context) == 1) {
                                // Tutorial mode paints the panel in the accent colour at full
                                // opacity so the touch area shows; SRC_ATOP tints only the
                                // drawable's own pixels.
                                background.setColorFilter(ContextCompat.getColor(this.context, R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
                                background.setAlpha(255); //255 max
                            } else {
                                // Color.parseColor throws on a malformed colour string, which ends
                                // the method at the outer catch without adding the panel.
                                background.setColorFilter(Color.parseColor(baseColor), PorterDuff.Mode.SRC_ATOP);
                                background.setAlpha(alpha); //255 max
                            }
                        }

                        // A null drawable here just leaves the view without a background.
                        this.rightOverlayView.setBackground(background);
                    } else {
                        this.rightOverlayView.setBackground(null);
                    }

                    // Final copy of the side, so the listener and hold timer can prefix action
                    // keys with it, e.g. "right" followed by the direction name.
                    final String gestureSide = swipeSide;

                    // listener gesture
                    this.rightOverlayView.setOnTouchListener(new View.OnTouchListener() {
                        // Consumes every event and drives the gesture state: DOWN resets it, MOVE
                        // restarts the hold timer at each new resting point, and UP runs at most
                        // one action unless the hold timer already ran one.
                        @SuppressLint("ClickableViewAccessibility")
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            try {
                                // ascolto evento
                                if (event != null && gestureDetector != null) {
                                    // The detector runs first, so on ACTION_UP its onFling sets
                                    // gestureName before the ACTION_UP case below reads it.
                                    gestureDetector.onTouchEvent(event);

                                    switch (event.getActionMasked() & MotionEvent.ACTION_MASK) {
                                        case MotionEvent.ACTION_DOWN: {
                                            // reset handler
                                            if (holdHandler != null) {
                                                // Cancels a hold timer left over from the previous
                                                // touch.
                                                holdHandler.removeCallbacks(holdRunnable);
                                                holdHandler = null;
                                            }
                                            holdRunnable = null;

                                            // salvo i dati iniziali per fling gesture
                                            downX = (int) event.getX();
                                            // Truncated to whole pixels before being stored in the
                                            // float fields.
                                            downY = (int) event.getY();

                                            // inizializzo timer per swipe
                                            touchDownTime = System.currentTimeMillis();
                                            // reset gestureName
                                            gestureName = "";
                                            break;
                                        }
                                        case MotionEvent.ACTION_MOVE: {
                                            // recupero distanza spostamento swipe
                                            int minSwipeDistanceX = (int) Math.abs(currentX - event.getX());
                                            // Distances are measured from the last recorded point,
                                            // not the down point. Because && binds tighter than
                                            // ||, a move qualifies when no point is recorded yet
                                            // or when both distances reach their minimums, so with
                                            // minSwipeY above zero a purely horizontal move never
                                            // qualifies.
                                            int minSwipeDistanceY = (int) Math.abs(currentY - event.getY());

                                            // avvio se ho finito il precedente o se è il primo
                                            if (currentX == 0 && currentY == 0 || minSwipeDistanceX >= minSwipeX && minSwipeDistanceY >= minSwipeY) {
                                                // reset handler
                                                if (holdHandler != null) {
                                                    // Each qualifying move cancels the pending hold, so
                                                    // the hold delay counts from the newest resting
                                                    // point.
                                                    holdHandler.removeCallbacks(holdRunnable);
                                                    holdHandler = null;
                                                }
                                                holdRunnable = null;

                                                // salvo la posizione corrente
                                                currentX = (int) event.getX();
                                                currentY = (int) event.getY();

                                                // inizializzo timer per swipe
                                                touchDownTime = System.currentTimeMillis();

                                                // avvio hold se è abilitato
                                                if (swipeHoldOnly == 1 && swipeHoldNoWait == 0) {
                                                    // inizio rilevazione swipe dopo tempo stabilito
                                                    holdHandler = new Handler();
                                                    // In hold-only mode with waiting, this timer fires
                                                    // while the finger is still down and runs the hold
                                                    // variant of the action, using the direction from
                                                    // the down point to the last recorded point.
                                                    holdRunnable = new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            try {
                                                                // Set first, so ACTION_UP skips its own dispatch
                                                                // even if no direction is found below.
                                                                holdTriggered = true;
                                                                double angle = applyRotationOffset(calculateFlingAngle(downX, downY, currentX, currentY));
                                                                gestureName = getFlingDirection(angle);
                                                                if (!gestureName.isEmpty()) {
                                                                    // modalità tutorial
                                                                    if (settings.getTutorialMode(context) == 1) {
                                                                        String tips = getTutorialText(gestureSide + gestureName);
                                                                        if (!tips.isEmpty()) {
                                                                            Toast.makeText(getApplicationContext(), tips, Toast.LENGTH_SHORT).show();
                                                                        }
                                                                    } else {
                                                                        // Action key is the side, then "hold", then the
                                                                        // direction.
                                                                        runSwipeAction(gestureSide + "hold" + gestureName);
                                                                    }
                                                                }
                                                            } catch (Exception ignored) {
                                                            }
                                                        }
                                                    };
                                                    // A Handler built with no argument posts on the
                                                    // looper of the thread that delivers the touches.
                                                    holdHandler.postDelayed(holdRunnable, getDelayMillis(swipeHoldThreshold));
                                                }
                                            }
                                            // MOVE returns early, so holdTriggered is not reset
                                            // for it.
                                            return true;
                                        }
                                        case MotionEvent.ACTION_UP: {
                                            // reset handler
                                            if (holdHandler != null) {
                                                holdHandler.removeCallbacks(holdRunnable);
                                                holdHandler = null;
                                            }
                                            holdRunnable = null;

                                            // no runnable is alive
                                            if (!holdTriggered) {
                                                // avvio la direzione corretta
                                                if (!gestureName.isEmpty()) {
                                                    // swipe hold only
                                                    if (swipeHoldOnly == 1 && swipeHoldNoWait == 0) {
                                                        // modalità tutorial
                                                        if (settings.getTutorialMode(context) == 1) {
                                                            // Hold-only with waiting, released before the timer
                                                            // fired: the plain action for the fling direction
                                                            // runs, or its tutorial text.
                                                            String tips = getTutorialText(gestureSide + gestureName);
                                                            if (!tips.isEmpty()) {
                                                                Toast.makeText(getApplicationContext(), tips, Toast.LENGTH_SHORT).show();
                                                            }
                                                        } else {
                                                            runSwipeAction(gestureSide + gestureName);
                                                        }
                                                    }
                                                    // segmento temporale in long tap
                                                    else if (swipeHoldOnly == 1 && System.currentTimeMillis() - touchDownTime >= getDelayMillis(swipeHoldThreshold)) {
                                                        // modalità tutorial
                                                        if (settings.getTutorialMode(context) == 1) {
                                                            // Hold enabled without the timer: the hold action
                                                            // runs if the time since the last down or qualifying
                                                            // move reaches the delay; e.g. if getDelayMillis
                                                            // gives 500, a 600 ms rest runs side+hold+direction,
                                                            // and a 300 ms rest falls to the plain action below.
                                                            String tips = getTutorialText(gestureSide + gestureName);
                                                            if (!tips.isEmpty()) { // mostro il suggerimento
                                                                Toast.makeText(getApplicationContext(), tips, Toast.LENGTH_SHORT).show();
                                                            }
                                                        } else {
                                                            runSwipeAction(gestureSide + "hold" + gestureName);
                                                        }
                                                    } else {
                                                        // modalità tutorial
                                                        if (settings.getTutorialMode(context) == 1) {
                                                            // Hold disabled, or released too soon: the plain
                                                            // swipe action runs, or its tutorial text.
                                                            String tips = getTutorialText(gestureSide + gestureName);
                                                            if (!tips.isEmpty()) { // mostro il suggerimento
                                                                Toast.makeText(getApplicationContext(), tips, Toast.LENGTH_SHORT).show();
                                                            }
                                                        } else {
                                                            runSwipeAction(gestureSide + gestureName);
                                                        }
                                                    }
                                                } else {
                                                    // ERROR toast
                                                    if (settings.getShowSwipeError(getApplicationContext()) == 1) {
                                                        // recupero distanza spostamento swipe
                                                        int minSwipeDistanceX = (int) Math.abs(downX - event.getX());
                                                        // No direction was recognised: the error toast shows
                                                        // only if the finger travelled at least the minimum
                                                        // on both axes from the down point, so short taps
                                                        // stay silent.
                                                        int minSwipeDistanceY = (int) Math.abs(downY - event.getY());
                                                        if (minSwipeDistanceX >= minSwipeX && minSwipeDistanceY >= minSwipeY) {
                                                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_errorswipe_srvmain), Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                }
                                            }

                                            // reset values
                                            downX = 0;
                                            // Zeroing currentX/currentY makes the next touch's
                                            // first move count as a first qualifying one.
                                            downY = 0;
                                            currentX = 0;
                                            currentY = 0;
                                            touchDownTime = 0;
                                            gestureName = "";
                                            break;
                                        }
                                        // Other actions, such as pointer or cancel events, return
                                        // without touching the hold timer or the gesture state.
                                        default:
                                            return true;
                                    }
                                    // Reached only after DOWN and UP, clearing the hold mark for
                                    // the next touch.
                                    holdTriggered = false;
                                }
                            } catch (Exception ex) {
                                // Errors inside the listener are logged, and the event is still
                                // consumed.
                                logger.logError(context, "top_vw", "onTouch", ex.getMessage());
                            }

                            return true;
                        }
                    });

                    // Attaches the panel; the flag below is set only after addView succeeds.
                    this.windowManager.addView(this.rightOverlayView, this.rightOverlayParams);

                    this.rightOverlayAdded = true;
                    // Returns so the flag reset below is skipped.
                    return;
                }
            }

            // Reached when this side is disabled outside tutorial mode, or when no inflater is
            // available.
            this.rightOverlayAdded = false;
        }
        catch(Exception ex)
        {
            logger.logError(context, "SrvMain", "inizialize_toplyt", ex.getMessage());
        }
    }

    /**
     * Creates helper objects and system services and sets each gesture, overlay and receiver flag
     * to its starting value; onCreate calls it once before any command arrives. An exception is
     * logged, and the fields after the failing step keep their Java defaults.
     */
    private void initFields() {
        try
        {
            // Base context used for settings, logging and the camera service.
            this.context = getBaseContext();
            this.logger = new ErrorLogger();
            this.settings = new SettingsStore();

            //notifiche
            this.notificationManager = ((NotificationManager)getSystemService("notification"));

            //audio
            this.mediaPlayer = MediaPlayer.create(context, R.raw.sound);
            //vibrazione
            this.vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

            //inizializzo gestures
            this.gestureDetector = new GestureDetector(this, this);

            //inizializzo views
            this.windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            this.layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // BOTTOM PANEL
            this.bottomViewAdded = false;
            // Sizes start at zero and added flags at false: no overlay is attached yet.
            this.bottomWidth = 0;
            this.bottomHeight = 0;

            // BOTTOM EDGE PANEL
            this.bottomEdgeAdded = false;
            this.bottomEdgeWidth = 0;
            this.bottomEdgeHeight = 0;

            // LEFT PANEL
            this.leftAdded = false;
            this.layoutWidth = 0;
            this.layoutHeight = 0;

            // TOP PANEL
            this.rightOverlayAdded = false;
            this.flingStartX = 0;
            this.flingThreshold = 0;

            // ALWAYS ALIVE PANEL
            this.downX = 0;
            // Zero coordinates and an empty gestureName form the same idle state that ACTION_UP
            // restores.
            this.downY = 0;
            this.currentX = 0;
            this.currentY = 0;
            this.touchDownTime = 0;
            this.gestureName = "";
            this.holdTriggered = false;

            // POPUP PANEL
            this.bottomAdded = false;
            this.blackScreenShowing = false;
            // Fade-out animation loaded once for later reuse.
            this.fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.nmtn_fadeout);

            // FLAGS
            this.receiver1Registered = false;
            // These flags tell onDestroy whether to unregister the matching receiver.
            this.overlayInflated = false;
            this.brightnessSaved = false;
            this.receiver4Registered = true;

            // -999 is the not-saved marker that onDestroy checks before writing a setting back.
            this.savedBrightnessMode = -999;
            this.savedBrightness = -999;
            this.savedScreenOffTimeout = -999;
            this.lastBrightnessTime = 0;

            this.accessibilityChecker = new AccessibilityChecker();
        }
        catch(Exception ex)
        {
            this.logger.logError(context, "SrvMain", "inizialize_var", ex.getMessage());
        }
    }

    /**
     * Prepares the flash path for the OS version: from Marshmallow on it builds a torch callback
     * and checks the first camera for flash hardware; before that it opens the legacy camera and
     * picks a flash mode. torchOn holds the outcome, and when it is false the camera is closed at
     * once. Failures are logged; on the legacy path Camera.open returns null without a back
     * camera, so getParameters then throws into the catch.
     */
    private void detectFlash()
    {
        try{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                this.cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
                this.torchCallback = new CameraManager.TorchCallback()
                {
                    @Override
                    public void onTorchModeChanged(String cameraId, final boolean enabled)
                    {
                        // Only the first camera's torch is tracked. After turnFlashOn, the first
                        // report resets flashEnabled without clearing isCameraInUse, and a later
                        // off report then sets isCameraInUse to false.
                        if(cameraIds.length > 0 && cameraIds[0].equals(cameraId))
                        {
                            if (!enabled && !flashEnabled)
                            {
                                isCameraInUse = false;
                            }

                            flashEnabled = false;
                        }

                        super.onTorchModeChanged(cameraId, enabled);
                    }
                };
                // prendo la telecamera preferita
                this.cameraIds = cameraManager.getCameraIdList();

                // se l'id è corretto continuo
                if(this.cameraIds.length > 0)
                {
                    // FLASH_INFO_AVAILABLE comes back as a Boolean; if it is null, unboxing throws
                    // and the inner catch treats the camera as having no flash.
                    CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(this.cameraIds[0]);
                    try
                    {
                        this.torchOn = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                    }
                    catch(Exception ex)
                    {
                        this.torchOn = false;
                    }
                }
                else
                    this.torchOn = false;
            }
            else
            {
                // Legacy path: Camera.open takes the first back-facing camera and holds it until
                // closeCamera releases it.
                this.camera = Camera.open();
                // recupero i parametri della telecamera
                this.cameraParameters = this.camera.getParameters();
                List<String> flashModes = cameraParameters.getSupportedFlashModes();

                // lista flash supportati
                if (flashModes != null)
                {
                    // scelgo la modalità del flash
                    if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH))
                    {
                        // Modes are tried in the order torch, on, red-eye, auto, and the first
                        // supported one becomes flashMode; if the list holds none of them, torchOn
                        // keeps its previous value.
                        this.flashMode = Camera.Parameters.FLASH_MODE_TORCH;
                        this.torchOn = true;
                    }
                    else if(flashModes.contains(Camera.Parameters.FLASH_MODE_ON))
                    {
                        this.flashMode = Camera.Parameters.FLASH_MODE_ON;
                        this.torchOn = true;
                    }
                    else if(flashModes.contains(Camera.Parameters.FLASH_MODE_RED_EYE))
                    {
                        this.flashMode = Camera.Parameters.FLASH_MODE_RED_EYE;
                        this.torchOn = true;
                    }
                    else if(flashModes.contains(Camera.Parameters.FLASH_MODE_AUTO))
                    {
                        this.flashMode = Camera.Parameters.FLASH_MODE_AUTO;
                        this.torchOn = true;
                    }
                } else
                    this.torchOn = false;
            }

            // Without flash support the camera is not kept open.
            if (!this.torchOn)
            {
                // chiudo la connessione
                this.closeCamera();
            }
        }
        catch (Exception ex)
        {
            this.logger.logError(this.context, "SrvMain", "open_camera", ex.getMessage());
        }
    }

    /**
     * Turns the flash off through the API chosen by detectFlash. On camera2 the callback is
     * unregistered before the torch is switched off, so this off transition never reaches it. On
     * the legacy path the mode is set to off only if the camera lists it; then the parameters are
     * applied and the preview started.
     */
    private void turnFlashOff() {
        try
        {
            //spengo il flash
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // rimuovo il listener
                this.cameraManager.unregisterTorchCallback(this.torchCallback);
                this.cameraManager.setTorchMode(this.cameraIds[0], false);
            }
            else
            {
                // recupero i parametri della telecamera
                List<String> flashModes = this.cameraParameters.getSupportedFlashModes();

                // lista flash supportati
                if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_OFF))
                {
                    // cambio la modalità
                    this.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    this.camera.setParameters(this.cameraParameters);
                    this.camera.startPreview();
                }
            }
        }
        catch (Exception ex)
        {
            this.logger.logError(this.context, "SrvMain", "set_flashoff", ex.getMessage());
        }
    }

    /**
     * Turns the flash on. On camera2 it sets flashEnabled, registers the torch callback with a
     * null handler (so callbacks arrive on the calling thread's looper) and enables the first
     * camera's torch; on the legacy path it applies the flashMode chosen by detectFlash and starts
     * the preview. Failures, such as an empty cameraIds array, are logged.
     */
    private void turnFlashOn()
    {
        //accendo il flash
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.flashEnabled = true;
                // ascolto ogni evento
                this.cameraManager.registerTorchCallback(this.torchCallback, null);
                this.cameraManager.setTorchMode(this.cameraIds[0], true);
            } else {
                // cambio la modalità
                this.cameraParameters.setFlashMode(this.flashMode);
                this.camera.setParameters(this.cameraParameters);
                this.camera.startPreview();
            }
        } catch (Exception ex) {
            this.logger.logError(this.context, "SrvMain", "set_flashon", ex.getMessage());
        }
    }

    /**
     * Rotates a swipe angle in degrees into the device's natural frame when rotation lock is off,
     * then folds it into 0 to 360 with a single wrap. ROTATION_90 adds -90, so 30 becomes -60 and
     * then 300; ROTATION_270 adds 90, so 350 becomes 440 and then 80. With rotation locked only
     * the wrap applies. One wrap suffices for an incoming angle within 0 to 360, since the offsets
     * lie between -180 and 90.
     */
    private double applyRotationOffset(double angle)
    {
        int sensorRotation = 0;

        //se ho lo schermo basculabile
        if(this.settings.getRotationLock(context) == 0) {
            if(rotation == Surface.ROTATION_0) {//verticale
                sensorRotation = 0;
            }
            else if(rotation == Surface.ROTATION_90) {//orizzontale
                sensorRotation = -90;
            }
            else if(rotation == Surface.ROTATION_180) //verticale inversa
            {
                sensorRotation = -180;
            }
            else if(rotation == Surface.ROTATION_270) {//orizzontale inversa
                sensorRotation = 90;
            }
        }

        // aggiungo rotazione allo sfioramento se imposto
        angle += (double) sensorRotation;

        // riporto l'angolo nell'intervallo 0-360
        if (angle < 0.0D)
        {
            angle += 360.0D;
        }
        else if (angle >= 360.0D)
        {
            angle -= 360.0D;
        }
        return angle;
    }

    /**
     * Used as a started service only: binding returns null.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * initFields runs before super.onCreate and logs its own exceptions.
     */
    @Override
    public void onCreate()
    {
        try
        {
            this.initFields();
        }
        catch (Exception ex) {
            this.logger.logError(this.context, "SrvMain", "onCreate", ex.getMessage());
        }

        super.onCreate();
    }

    /**
     * Tears down in order: it detaches each overlay window whose added flag is set and drops its
     * parameters, releases audio, cancels notifications and pending timers, unregisters receivers
     * whose flags are set, writes back saved brightness and timeout, and stops the brightness
     * timer. An exception at any step jumps to the catch and skips the later steps;
     * super.onDestroy still runs.
     */
    @Override
    public void onDestroy()
    {
        try {
            // Rimuovi il layout
            if (this.windowManager != null && this.bottomViewAdded)
            {
                // Flag cleared before removeView, as in addTopOverlay.
                this.bottomViewAdded = false;
                this.windowManager.removeView(this.bottomView);
            }
            this.bottomLayoutParams = null;
            this.bottomView = null;

            // Rimuovi il layout
            if (this.windowManager != null && this.bottomEdgeAdded)
            {
                this.bottomEdgeAdded = false;
                this.windowManager.removeView(this.bottomEdgeView);
            }
            this.bottomEdgeParams = null;
            this.bottomEdgeView = null;

            // Rimuovi il layout
            if (this.windowManager != null && this.leftAdded)
            {
                this.leftAdded = false;
                this.windowManager.removeView(this.leftOverlayView);
            }
            this.layoutParams = null;
            this.leftOverlayView = null;

            // Rimuovi il layout
            if (this.windowManager != null && this.rightOverlayAdded)
            {
                this.rightOverlayAdded = false;
                this.windowManager.removeView(this.rightOverlayView);
            }
            this.rightOverlayParams = null;
            this.rightOverlayView = null;

            // rimuovo popup
            if(this.windowManager != null && this.bottomAdded)
            {
                this.bottomAdded = false;
                this.windowManager.removeView(this.popupView);
            }
            this.bottomOverlayParams = null;
            this.popupView = null;

            // rimuovo blackScreen
            if(this.windowManager != null && this.blackScreenShowing)
            {
                this.blackScreenShowing = false;
                this.windowManager.removeView(this.blackScreenView);
            }
            this.blackScreenLayoutParams = null;
            this.blackScreenView = null;

            // Elimina riferimenti
            this.gestureDetector = null;
            this.layoutInflater = null;
            this.windowManager = null;

            // rilascio il lettore audio
            if (this.mediaPlayer != null) {
                // Frees the player's native resources.
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }

            // chiudo le notifiche
            this.notificationManager.cancelAll();

            // Pending hold, popup and flash timers are cancelled so none fires into the destroyed
            // service.
            if (this.holdHandler != null) {
                this.holdHandler.removeCallbacks(this.holdRunnable);
                this.holdHandler = null;
            }
            this.holdRunnable = null;

            // rimuovo handler
            if (this.bottomHandler != null) {
                this.bottomHandler.removeCallbacks(this.bottomRunnable);
                this.bottomHandler = null;
            }
            this.bottomRunnable = null;

            // rimuovo handler
            if (this.flashHandler != null) {
                this.flashHandler.removeCallbacks(this.flashRunnable);
                this.flashHandler = null;
            }
            this.flashRunnable = null;

            // annullo handler persistente
            if (this.holdHandler != null) {
                this.holdHandler.removeCallbacks(this.holdRunnable);
                this.holdHandler = null;
            }
            this.holdRunnable = null;

            // rimuovo ascoltatori
            if (this.receiver1Registered) {
                try {
                    // Each unregister has its own try, so one failure does not stop the others;
                    // the flag is cleared only on success.
                    unregisterReceiver(this.configReceiver);
                    this.receiver1Registered = false;
                }
                catch (Exception ignored)
                {

                }
            }
            // ascoltatore della blacklist
            if (this.overlayInflated) {
                try {
                    unregisterReceiver(this.blacklistReceiver);
                    this.overlayInflated = false;
                }
                catch (Exception ignored)
                {

                }
            }

            // SPECIFICO PER IL RISPARMIO ENERGETICO
            // ascoltatore blocco schermo
            if (this.brightnessSaved) {
                try {
                    unregisterReceiver(this.screenOffReceiver);
                    this.brightnessSaved = false;
                }
                catch (Exception ignored)
                {

                }
            }

            // SPECIFICO PER IL RISPARMIO ENERGETICO
            // ascoltatore keydown dell'overlay
            if (this.receiver4Registered) {
                try {
                    unregisterReceiver(this.blackScreenKeyReceiver);
                    this.receiver4Registered = false;
                }
                catch (Exception ignored)
                {

                }
            }

            // ripristino le impostazioni salvate della luminosità dello schermo
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                // From Marshmallow on, writing system settings needs the WRITE_SETTINGS grant that
                // canWrite reports, and nothing is restored without it; earlier versions write
                // directly.
                if (Settings.System.canWrite(getBaseContext()))
                {
                    if (this.savedBrightnessMode != -999) {
                        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, this.savedBrightnessMode);
                    }

                    if (this.savedBrightness != -999) {
                        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, this.savedBrightness);
                    }

                    if (this.savedScreenOffTimeout != -999) {
                        // The timeout is written as text through putString.
                        Settings.System.putString(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, String.valueOf(this.savedScreenOffTimeout));
                    }
                }
            }
            else
            {
                if (this.savedBrightnessMode != -999) {
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, this.savedBrightnessMode);
                }

                if (this.savedBrightness != -999) {
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, this.savedBrightness);
                }

                if (this.savedScreenOffTimeout != -999) {
                    Settings.System.putString(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, String.valueOf(this.savedScreenOffTimeout));
                }
            }

            // Brightness timer removed last.
            if (this.brightnessHandler != null) {
                this.brightnessHandler.removeCallbacks(this.brightnessRunnable);
                this.brightnessHandler = null;
            }
            this.brightnessRunnable = null;
        }
        catch(Exception ex)
        {
            this.logger.logError(context, "SrvMain", "onDestroy", ex.getMessage());
        }

        super.onDestroy();
    }

    /**
     * GestureDetector callbacks other than onFling only satisfy the listener interface; the
     * gesture logic lives in the panel's touch listener.
     */
    @Override
    public boolean onDown(final MotionEvent e) {
        return true;
    }

    @Override
    public void onLongPress(final MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(final MotionEvent e) {
        return true;
    }

    /**
     * Called from gestureDetector.onTouchEvent on ACTION_UP when the release is fast enough,
     * before the touch listener's ACTION_UP case. It stores the rotation-corrected direction in
     * gestureName, or an empty name when getFlingDirection finds none. A slow release without a
     * fired hold leaves gestureName empty from ACTION_DOWN, so no action runs.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        try
        {
            // The start point comes from downX/downY stored by onTouch on ACTION_DOWN, not
            // from e1.
            //recupero direzione swipe
            double angle = this.applyRotationOffset(this.calculateFlingAngle(this.downX, this.downY, e2.getX(), e2.getY()));

            // recupero direzione
            this.gestureName = this.getFlingDirection(angle);
        } catch (Exception ex) {
            this.logger.logError(this.context, "SrvMain", "onFling", ex.getMessage());
        }

        return true;
    }

    /**
     * Leads to one of three outcomes. In foreground-only mode it only posts the permanent
     * notification and runs in the foreground. With overlay permission and at least one feature or
     * tutorial mode enabled, it goes foreground, registers four receivers, reads the screen size
     * and builds the panels. Otherwise it may show a permission toast and stops itself. The method
     * returns START_STICKY in every case.
     */
    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId)
    {
        try
        {
            if(settings.getForegroundOnly(context) == 1)
            {
                this.initNotificationPermanent();
                //recupero notifica
                startForeground(1, this.notificationBuilder.build());
            }
            else
            {
                if(this.checkOverlayPermission())
                {
                    if(this.settings.getControllerEnabled(context) == 1 || this.settings.getBarEnabled(context) == 1 ||
                            this.settings.getEdgeSwipeEnabled(context) == 1 || this.settings.getSideSwipeEnabled(context) == 1 ||
                            this.settings.getTutorialMode(context) == 1)
                    {
                        // voglio tenere il servizio attivo, avvio lo startForeground
                        this.initNotificationPermanent();
                        // startForeground keeps the service running while panels are shown; it
                        // uses notification id 1, as the foreground-only branch does.
                        startForeground(1, this.notificationBuilder.build());

                        // rilevo rotazione dello schermo per sistemare gli overlay
                        registerReceiver(this.configReceiver,
                                new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));
                        // Each flag is set right after its receiver is registered, so onDestroy
                        // knows to unregister it.
                        this.receiver1Registered = true;

                        // listener broadcast per blacklist
                        ContextCompat.registerReceiver(this, this.blacklistReceiver, new IntentFilter("com.solvitix.tswipepro.blacklist"),
                                ContextCompat.RECEIVER_NOT_EXPORTED);

                        // The custom blacklist and key-down actions are registered as not
                        // exported, so only broadcasts from this app reach them.
                        this.overlayInflated = true;

                        //registrazione listener Screen Off
                        registerReceiver(this.screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
                        this.brightnessSaved = true;

                        //ascoltatore keydown BROADCAST dell'overlay
                        ContextCompat.registerReceiver(this, this.blackScreenKeyReceiver, new IntentFilter("com.solvitix.tswipepro.blackscreenoffkeydown"),
                                ContextCompat.RECEIVER_NOT_EXPORTED);
                        // The screen size is read next, before any panel is built. initBottomView,
                        // initLeftView and createOverlay run only when bottomViewAdded,
                        // bottomEdgeAdded and leftAdded, respectively, are false; addTopOverlay
                        // always runs because it removes its own previous view.
                        this.receiver4Registered = true;

                        // INIZIALIZZO TUTTI I CONTROLLER VERSO I QUALI REAGIRÒ ALLO SFIORAMENTO
                        this.initScreenSize();

                        // imposto controller in basso
                        if (!this.bottomViewAdded) this.initBottomView();

                        // imposto controller a sinistra
                        if (!this.bottomEdgeAdded) this.initLeftView();

                        // inizializzo lo schermo nero dell'overlay
                        if (!this.leftAdded) this.createOverlay();

                        // creo le basi del pannello
                        this.addTopOverlay();

                        //ritorno sì tutto
                        return START_STICKY;
                    }
                }
                else
                {
                    // Without overlay permission the toast appears only when some feature would
                    // have needed it, and the service stops either way.
                    if(this.settings.getControllerEnabled(context) == 1 || this.settings.getBarEnabled(context) == 1 ||
                            this.settings.getEdgeSwipeEnabled(context) == 1 || this.settings.getSideSwipeEnabled(context) == 1 ||
                            this.settings.getTutorialMode(context) == 1)
                    {
                        //permessi non assegnati, errore
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_permissionerror), Toast.LENGTH_SHORT).show();
                    }
                }

                // stoppo il servizio
                this.stopSelf();
            }
        }
        catch(Exception ex)
        {
            // An exception before stopSelf leaves the service running, and START_STICKY is still
            // returned.
            this.logger.logError(this.context, "SrvMain", "onStartCommand", ex.getMessage());
        }

        //torno valore normale
        return START_STICKY;
    }
}
