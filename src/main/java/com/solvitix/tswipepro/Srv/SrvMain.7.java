package com.solvitix.tswipepro.Srv;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import com.solvitix.tswipepro.Act.ActIconShortcuts;
import com.solvitix.tswipepro.Act.ActMain;
import com.solvitix.tswipepro.Cls.ErrorLogger;
import com.solvitix.tswipepro.Cls.SettingsStore;
import com.solvitix.tswipepro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A service that keeps one edge window over other apps and turns touches on it into swipe and hold
 * actions. It is also the listener of its own GestureDetector.
 */
public class SrvMain extends Service implements GestureDetector.OnGestureListener {

    private Context context;
    private SettingsStore settings;
    private ErrorLogger logger;

    private NotificationManager notificationManager;
    private Notification.Builder notificationBuilder;
    private WindowManager windowManager;
    private GestureDetector gestureDetector;
    private WindowManager.LayoutParams bottomRightParams;
    private LayoutInflater layoutInflater;
    private View bottomRightView;
    private View forceRotationView;

    private int rotation;
    /**
     * 200 dp in pixels; caps the gesture exclusion rect.
     */
    private int displayHeight;
    /**
     * rawX is the long screen side and screenWidth the short one unless the rotation setting is
     * on; minSwipeY and minSwipeX are 2% of them.
     */
    private float rawX, screenWidth, minSwipeY, minSwipeX;

    /**
     * lastX2 and lastY2 both zero means no move has been accepted yet in this gesture.
     */
    private float downX, downY, lastX2, lastY2;
    private long downTime;
    /**
     * Empty means no swipe direction has been recognised.
     */
    private String directionName;

    /**
     * These hold the values of getEdgeWidth and getHeight for the current side.
     */
    private float lastTouchX, lastTouchY;
    /**
     * True once the hold timer has fired for the current gesture.
     */
    private boolean holdTriggered;
    private Handler handler;
    private Runnable holdRunnable;
    /**
     * Set to true only right after addView returns.
     */
    private boolean bottomRightAttached;

    @SuppressLint("IconColors")
    private void initNotificationPermanent() {
        try {
            Intent intServiceStart = new Intent(this, ActMain.class);
            intServiceStart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Every PendingIntent here uses request code 0. They stay distinct only because their
            // target class or action differ, so a new shortcut needs its own action.
            PendingIntent pintServiceStart = PendingIntent.getActivity(this, 0, intServiceStart, 0);

            Notification.Action actServiceStart;
            Intent intServiceStart1;
            PendingIntent pintServiceStart1;
            Notification.Action actOverlayPermission;
            Intent intOverlayPermission;
            PendingIntent pintOverlayPermission;
            Notification.Action actAdminPermission;
            Intent intAdminPermission;
            PendingIntent pintAdminPermission;
            // Notification channels exist from API 26, and Icon-based actions from API 23; these
            // two limits decide the branches.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //versions >= android 8 (api 26)
                notificationBuilder = new Notification.Builder(this, "com.solvitix.tswipepro.notificationchannelid.service");
                notificationBuilder.setContentTitle(getResources().getString(R.string.str_title_srvmain));
                notificationBuilder.setContentText(getResources().getString(R.string.str_desc_srvmain));
                notificationBuilder.setContentIntent(pintServiceStart);
                notificationBuilder.setAutoCancel(false);
                notificationBuilder.setOngoing(true);
                notificationBuilder.setWhen(0);
                notificationBuilder.setShowWhen(false);
                // VISIBILITY_SECRET keeps the notification off the lock screen.
                notificationBuilder.setVisibility(Notification.VISIBILITY_SECRET);
                notificationBuilder.setSmallIcon(R.drawable.icn_notification);
                notificationBuilder.setColor(ContextCompat.getColor(context, R.color.colorAccent));
                notificationBuilder.setChannelId("com.solvitix.tswipepro.notificationchannelid.service");

                String channelId = "com.solvitix.tswipepro.notificationchannelid.service"; // The id of the channel.
                int importance = NotificationManager.IMPORTANCE_NONE; // The user-visible importance level.
                NotificationChannel notificationChannel = new NotificationChannel(channelId, getResources().getString(R.string.str_desc_srvmain), importance);
                notificationChannel.setDescription(getResources().getString(R.string.str_desc_srvmain));
                // Configure the notification channel.
                notificationChannel.setSound(null, null);
                notificationChannel.enableVibration(false);
                notificationChannel.setVibrationPattern(null);
                notificationChannel.enableLights(false);
                notificationChannel.setShowBadge(false);
                notificationChannel.setBypassDnd(false);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                // This repeats IMPORTANCE_NONE. If the channel already exists, the system keeps
                // most of its current settings, so changes here do not alter it.
                notificationChannel.setImportance(0);
                notificationManager.createNotificationChannel(notificationChannel);

                // A paused service (value 1) offers resume; any other value offers pause.
                if (settings.getServicepause(context) == 1) {
                    // actServiceStart
                    intServiceStart1 = new Intent(this, ActIconShortcuts.class);
                    intServiceStart1.setAction("com.solvitix.tswipepro.shortcut.serviceresume");
                    intServiceStart1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    pintServiceStart1 = PendingIntent.getActivity(this, 0, intServiceStart1, 0);
                    actServiceStart = new Notification.Action.Builder(Icon.createWithResource(this, R.drawable.icn_shortcut_trasparent),
                            getResources().getString(R.string.str_shrtct_serviceresume).toUpperCase(),
                            pintServiceStart1).build();
                } else {
                    // actServiceStart
                    intServiceStart1 = new Intent(this, ActIconShortcuts.class);
                    intServiceStart1.setAction("com.solvitix.tswipepro.shortcut.servicepause");
                    intServiceStart1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    pintServiceStart1 = PendingIntent.getActivity(this, 0, intServiceStart1, 0);
                    actServiceStart = new Notification.Action.Builder(Icon.createWithResource(this, R.drawable.icn_shortcut_trasparent),
                            getResources().getString(R.string.str_shrtct_servicepause).toUpperCase(),
                            pintServiceStart1).build();
                }
                // actOverlayPermission
                intOverlayPermission = new Intent(this, ActIconShortcuts.class);
                intOverlayPermission.setAction("com.solvitix.tswipepro.shortcut.overlaypermission");
                intOverlayPermission.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                pintOverlayPermission = PendingIntent.getActivity(this, 0, intOverlayPermission, 0);
                actOverlayPermission = new Notification.Action.Builder(Icon.createWithResource(this, R.drawable.icn_shortcut_trasparent),
                        getResources().getString(R.string.str_shrtct_overlaypermission).toUpperCase(),
                        pintOverlayPermission).build();
                // actAdminPermission
                intAdminPermission = new Intent(this, ActIconShortcuts.class);
                intAdminPermission.setAction("com.solvitix.tswipepro.shortcut.adminpermission");
                intAdminPermission.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                pintAdminPermission = PendingIntent.getActivity(this, 0, intAdminPermission, 0);
                actAdminPermission = new Notification.Action.Builder(Icon.createWithResource(this, R.drawable.icn_shortcut_trasparent),
                        getResources().getString(R.string.str_shrtct_adminpermission).toUpperCase(),
                        pintAdminPermission).build();

                notificationBuilder.addAction(actServiceStart);
                notificationBuilder.addAction(actOverlayPermission);
                notificationBuilder.addAction(actAdminPermission);
            } else {
                //versions < android 8 (api 26)
                notificationBuilder = new Notification.Builder(this);
                notificationBuilder.setContentTitle(getResources().getString(R.string.str_title_srvmain));
                notificationBuilder.setContentText(getResources().getString(R.string.str_desc_srvmain));
                notificationBuilder.setContentIntent(pintServiceStart);
                // PRIORITY_MIN is the pre-channel counterpart of IMPORTANCE_NONE.
                notificationBuilder.setPriority(Notification.PRIORITY_MIN);
                notificationBuilder.setAutoCancel(false);
                notificationBuilder.setOngoing(true);
                notificationBuilder.setWhen(0);
                // setShowWhen exists from API 17.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // versions >= android 4.2 (api 17)
                    notificationBuilder.setShowWhen(false);
                }
                // setVisibility and setColor exist from API 21; older versions get a separate
                // small icon.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // versions >= android 5.0 (api 21)
                    notificationBuilder.setVisibility(Notification.VISIBILITY_SECRET);
                    notificationBuilder.setSmallIcon(R.drawable.icn_notification);
                    notificationBuilder.setColor(ContextCompat.getColor(context, R.color.colorAccent));
                } else {
                    // versions < android 5.0 (api 21)
                    notificationBuilder.setSmallIcon(R.drawable.icn_notificationsmall);
                }
                String strServiceStart1;
                // Below API 23, actions use the int-icon overload, since Icon and the Icon-based
                // Action.Builder arrive in API 23. No overlay-permission action is added because
                // drawing over apps needs no user grant there.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // versions < android 6.0 (api 23)
                    if (settings.getServicepause(context) == 1) {
                        // actServiceStart
                        intServiceStart1 = new Intent(this, ActIconShortcuts.class);
                        intServiceStart1.setAction("com.solvitix.tswipepro.shortcut.serviceresume");
                        intServiceStart1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        pintServiceStart1 = PendingIntent.getActivity(this, 0, intServiceStart1, 0);
                        strServiceStart1 = getResources().getString(R.string.str_shrtct_serviceresume);
                        notificationBuilder.addAction(R.drawable.icn_shortcut_trasparent, strServiceStart1.toUpperCase(), pintServiceStart1);
                    } else {
                        // actServiceStart
                        intServiceStart1 = new Intent(this, ActIconShortcuts.class);
                        intServiceStart1.setAction("com.solvitix.tswipepro.shortcut.servicepause");
                        intServiceStart1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        pintServiceStart1 = PendingIntent.getActivity(this, 0, intServiceStart1, 0);
                        strServiceStart1 = getResources().getString(R.string.str_shrtct_servicepause);
                        notificationBuilder.addAction(R.drawable.icn_shortcut_trasparent, strServiceStart1.toUpperCase(), pintServiceStart1);
                    }
                    // actAdminPermission
                    intAdminPermission = new Intent(this, ActIconShortcuts.class);
                    intAdminPermission.setAction("com.solvitix.tswipepro.shortcut.adminpermission");
                    intAdminPermission.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    pintAdminPermission = PendingIntent.getActivity(this, 0, intAdminPermission, 0);
                    notificationBuilder.addAction(R.drawable.icn_shortcut_trasparent,
                            getResources().getString(R.string.str_shrtct_adminpermission).toUpperCase(),
                            pintAdminPermission);
                } else {
                    // versions >= android 6.0 (api 23)
                    if (settings.getServicepause(context) == 1) {
                        // actServiceStart
                        intServiceStart1 = new Intent(this, ActIconShortcuts.class);
                        intServiceStart1.setAction("com.solvitix.tswipepro.shortcut.serviceresume");
                        intServiceStart1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        pintServiceStart1 = PendingIntent.getActivity(this, 0, intServiceStart1, 0);
                        actServiceStart = new Notification.Action.Builder(Icon.createWithResource(this, R.drawable.icn_shortcut_trasparent),
                                getResources().getString(R.string.str_shrtct_serviceresume).toUpperCase(),
                                pintServiceStart1).build();
                    } else {
                        // actServiceStart
                        intServiceStart1 = new Intent(this, ActIconShortcuts.class);
                        intServiceStart1.setAction("com.solvitix.tswipepro.shortcut.servicepause");
                        intServiceStart1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        pintServiceStart1 = PendingIntent.getActivity(this, 0, intServiceStart1, 0);
                        actServiceStart = new Notification.Action.Builder(Icon.createWithResource(this, R.drawable.icn_shortcut_trasparent),
                                getResources().getString(R.string.str_shrtct_servicepause).toUpperCase(),
                                pintServiceStart1).build();
                    }
                    // actOverlayPermission
                    intOverlayPermission = new Intent(this, ActIconShortcuts.class);
                    intOverlayPermission.setAction("com.solvitix.tswipepro.shortcut.overlaypermission");
                    intOverlayPermission.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    pintOverlayPermission = PendingIntent.getActivity(this, 0, intOverlayPermission, 0);
                    actOverlayPermission = new Notification.Action.Builder(Icon.createWithResource(this, R.drawable.icn_shortcut_trasparent),
                            getResources().getString(R.string.str_shrtct_overlaypermission).toUpperCase(),
                            pintOverlayPermission).build();
                    // actAdminPermission
                    intAdminPermission = new Intent(this, ActIconShortcuts.class);
                    intAdminPermission.setAction("com.solvitix.tswipepro.shortcut.adminpermission");
                    intAdminPermission.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    pintAdminPermission = PendingIntent.getActivity(this, 0, intAdminPermission, 0);
                    actAdminPermission = new Notification.Action.Builder(Icon.createWithResource(this, R.drawable.icn_shortcut_trasparent),
                            getResources().getString(R.string.str_shrtct_adminpermission).toUpperCase(),
                            pintAdminPermission).build();
                    notificationBuilder.addAction(actServiceStart);
                    notificationBuilder.addAction(actOverlayPermission);
                    notificationBuilder.addAction(actAdminPermission);
                }
            }
        } catch (Exception ex) {
            logger.logError(context, "SrvMain", "inizialize_notificationpermanent", ex.getMessage());
        }
    }

    /**
     * Builds the edge window for the current rotation and adds it to the window manager. It
     * expects initScreenSize to have run, since rotation, displayHeight and the swipe thresholds
     * come from there. With those at zero, the side is always "right", the exclusion rect is empty
     * and every move passes the filter. Each call inflates a new view into bottomRightView.
     */
    @SuppressLint("InflateParams")
    private void initRightLayout() {
        try {
            String sideName;
            // With the rotation setting off, the current display rotation picks which side name,
            // and so which group of settings, the view uses. With it on, the side is always
            // "right".
            if (settings.getRotation(context) != 1) {
                switch (rotation) {
                    case Surface.ROTATION_270: // 3
                        sideName = "top";
                        break;
                    case Surface.ROTATION_180: // 2
                        sideName = "left";
                        break;
                    case Surface.ROTATION_90: // 1
                        sideName = "bottom";
                        break;
                    default:
                        sideName = "right";
                }
            } else {
                sideName = "right";
            }

            // The view is created only when the side is enabled for touch or tutorial mode is on.
            // Otherwise bottomRightAttached is cleared and nothing is added.
            if ((getOnlyTouch(sideName) == 1) || (settings.getTutorial(context) == 1)) {
                lastTouchX = getEdgeWidth(sideName);
                lastTouchY = getHeight(sideName);
                int edgeGravity = getGravity(sideName, "right");
                int transparency = getTransparency(sideName);
                String edgeColor = getColor(sideName);
                int swipeHoldWaitFingerUp = getSwipeHoldWaitFingerUp(sideName);
                int swipeHoldDuration = getSwipeHoldDuration(sideName);
                int swipeHoldOnlyTouch = getSwipeHoldOnlyTouch(sideName);

                // layout params
                int layoutParamsFlags;
                int layoutParamsType = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ?
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                // The top side leaves out FLAG_FULLSCREEN and FLAG_LAYOUT_IN_SCREEN; the other
                // sides set both.
                if (sideName.equals("top")) {
                    layoutParamsFlags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                    // The window width comes from getHeight(sideName) and its height from
                    // getEdgeWidth(sideName). The exclusion rect below uses the same pairing.
                    bottomRightParams = new WindowManager.LayoutParams(Math.round(lastTouchY), Math.round(lastTouchX), layoutParamsType, layoutParamsFlags, PixelFormat.TRANSLUCENT);

                } else {
                    layoutParamsFlags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                    bottomRightParams = new WindowManager.LayoutParams(Math.round(lastTouchY), Math.round(lastTouchX), layoutParamsType, layoutParamsFlags, PixelFormat.TRANSLUCENT);
                }
                bottomRightParams.gravity = edgeGravity | Gravity.END;

                // gesture detector
                if (gestureDetector == null) {
                    gestureDetector = new GestureDetector(this, this);
                }

                // windowmanager
                if (windowManager == null) {
                    windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                }

                // layoutinflater
                if (layoutInflater == null) {
                    layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                }

                // rightlayout
                if (layoutInflater != null) {
                    final String strSideName = sideName;

                    bottomRightView = layoutInflater.inflate(R.layout.right_lytsrvmain, null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // disable gestures in screen view
                        int width = (int)lastTouchY;
                        // The system honours at most 200 dp of gesture exclusion along each edge,
                        // so each side is clamped to displayHeight and the rect is centred on the
                        // view. At density 2.75, displayHeight is 550. An 800 px side then gives
                        // width 550 and x = (800 - 550) / 2 = 125.
                        if (lastTouchY > displayHeight) width = displayHeight;
                        int x = ((int)lastTouchY - width) / 2;
                        int height = (int)lastTouchX;
                        if (lastTouchX > displayHeight) height = displayHeight;
                        int y = ((int)lastTouchX - height) / 2;
                        List<Rect> exclusions = new ArrayList<Rect>();
                        Rect rectExclusion = new Rect(x, y, x + width, y + height);
                        exclusions.add(rectExclusion);
                        bottomRightView.setSystemGestureExclusionRects(exclusions);
                    }

                    if ((transparency > 0) || (settings.getTutorial(context) == 1)) {
                        Drawable icon;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            icon = ContextCompat.getDrawable(context, R.drawable.drw_lytsrvmain_right);
                        } else {
                            icon = getResources().getDrawable(R.drawable.drw_lytsrvmain_right);
                        }
                        if (icon != null) {
                            if (settings.getTutorial(context) == 1) {
                                // Tutorial mode ignores the stored colour and transparency and
                                // draws the edge fully opaque in the accent colour.
                                icon.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
                                icon.setAlpha(255);
                            } else {
                                // Color.parseColor throws on a malformed string. The outer catch
                                // then logs the error and the view is never added. The
                                // transparency value goes straight to setAlpha, which takes 0 to
                                // 255; 0 takes the branch with no background.
                                icon.setColorFilter(Color.parseColor(edgeColor), PorterDuff.Mode.SRC_ATOP);
                                icon.setAlpha(transparency);
                            }
                        }
                        bottomRightView.setBackground(icon);
                    } else {
                        bottomRightView.setBackground(null);
                    }

                    bottomRightView.setOnTouchListener(new View.OnTouchListener() {
                        @SuppressLint("ClickableViewAccessibility")
                        @Override public boolean onTouch(View view, MotionEvent event) {
                            try {
                                if ((event != null) && (gestureDetector != null)) {
                                    // The detector gets every event before the switch, so its
                                    // callbacks for ACTION_UP have run before the branch below
                                    // reads directionName.
                                    gestureDetector.onTouchEvent(event);
                                    switch (event.getActionMasked() & MotionEvent.ACTION_MASK) {
                                        case MotionEvent.ACTION_DOWN:
                                            // reset delayed action
                                            if (handler != null) {
                                                handler.removeCallbacks(holdRunnable);
                                                handler = null;
                                            }
                                            holdRunnable = null;

                                            // store actions to memory
                                            downX = (int) event.getX();
                                            downY = (int) event.getY();
                                            downTime = System.currentTimeMillis();
                                            directionName = "";
                                            holdTriggered = false;
                                            break;
                                        case MotionEvent.ACTION_UP:
                                            // reset delayed action
                                            if (handler != null) {
                                                handler.removeCallbacks(holdRunnable);
                                                handler = null;
                                            }
                                            holdRunnable = null;

                                            // clear action, begin to do what defined...
                                            if (!holdTriggered) {
                                                if (!directionName.isEmpty()) {
                                                    // begin to do immediately
                                                    if ((swipeHoldOnlyTouch == 1) && (swipeHoldWaitFingerUp == 0)) {
                                                        if (settings.getTutorial(context) == 1) {
                                                            // tutorial mode
                                                            String msgTutorial = getTutorialText(strSideName + directionName);
                                                            if (!msgTutorial.isEmpty()) {
                                                                final Toast toast = Toast.makeText(getApplicationContext(), msgTutorial, Toast.LENGTH_SHORT);
                                                                toast.show();
                                                            }
                                                        } else {
                                                            // normal mode
                                                            performSwipeAction(strSideName + directionName);
                                                        }

                                                    } else if ((swipeHoldOnlyTouch == 1) && ((System.currentTimeMillis() - downTime) >= indexToDelay(swipeHoldDuration))) {
                                                        if (settings.getTutorial(context) == 1) {
                                                            // tutorial mode
                                                            String msgTutorial = getTutorialText(strSideName + directionName);
                                                            if (!msgTutorial.isEmpty()) {
                                                                final Toast toast = Toast.makeText(getApplicationContext(), msgTutorial, Toast.LENGTH_SHORT);
                                                                toast.show();
                                                            }
                                                        } else {
                                                            // normal mode
                                                            performSwipeAction(strSideName + "hold" + directionName);
                                                        }

                                                    } else {
                                                        if (settings.getTutorial(context) == 1) {
                                                            // tutorial mode
                                                            String msgTutorial = getTutorialText(strSideName + directionName);
                                                            if (!msgTutorial.isEmpty()) {
                                                                final Toast toast = Toast.makeText(getApplicationContext(), msgTutorial, Toast.LENGTH_SHORT);
                                                                toast.show();
                                                            }
                                                        } else {
                                                            // normal mode
                                                            performSwipeAction(strSideName + directionName);
                                                        }
                                                    }
                                                } else {
                                                    // error in swipe action
                                                    if (settings.getSwipeerror(getApplicationContext()) == 1) {
                                                        // check for mistake between touch and removed finger position
                                                        int currentX = (int) Math.abs(downX - event.getX());
                                                        int currentY = (int) Math.abs(downY - event.getY());
                                                        if (currentX >= minSwipeX && currentY >= minSwipeY) {
                                                            //message error only if you want...
                                                            final Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_errorswipe_srvmain), Toast.LENGTH_SHORT);
                                                            toast.show();
                                                        }
                                                    }
                                                }
                                            }

                                            // clear stored actions
                                            downX = 0;
                                            downY = 0;
                                            lastX2 = 0;
                                            lastY2 = 0;
                                            downTime = 0;
                                            directionName = "";
                                            holdTriggered = false;
                                            break;
                                        case MotionEvent.ACTION_MOVE:
                                            // wait for only touch
                                            int currentX_ = (int) Math.abs(lastX2 - event.getX());
                                            int currentY_ = (int) Math.abs(lastY2 - event.getY());
                                            // A move is accepted only when it has travelled at
                                            // least minSwipeX across and minSwipeY down or up from
                                            // the last accepted point. Smaller moves return early
                                            // without restarting the hold timer, so a resting
                                            // finger with slight jitter still lets the hold fire.
                                            // The first move after touch-down is always accepted
                                            // because lastX2 and lastY2 are zero then. A buffered
                                            // point at exactly (0,0) also counts as none. With
                                            // minSwipeX 21.6 and minSwipeY 48, a step of 30 px
                                            // across and 10 px down is ignored.
                                            if (((lastX2 != 0) || (lastY2 != 0)) && ((currentX_ < minSwipeX) || (currentY_ < minSwipeY))) {
                                                return true;
                                            }

                                            // reset delayed action
                                            if (handler != null) {
                                                handler.removeCallbacks(holdRunnable);
                                                handler = null;
                                            }
                                            holdRunnable = null;

                                            // buffer
                                            lastX2 = (int) event.getX();
                                            lastY2 = (int) event.getY();
                                            // downTime is reset on every accepted move, so the
                                            // hold check on ACTION_UP measures time since the last
                                            // real movement, not since touch-down.
                                            downTime = System.currentTimeMillis();
                                            if ((swipeHoldOnlyTouch == 1) && ( swipeHoldWaitFingerUp == 0)) {
                                                handler = new Handler();
                                                holdRunnable = new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            // Set before the direction is computed, so even when
                                                            // no direction is found the following ACTION_UP does
                                                            // nothing.
                                                            holdTriggered = true;
                                                            // detect swipe angle
                                                            double swipeAngle = getFlingAngle(downX, downY, lastX2, lastY2);
                                                            directionName = getFlingDirection(swipeAngle);
                                                            if (!directionName.isEmpty()) {
                                                                if (settings.getTutorial(context) == 1) {
                                                                    // tutorial mode
                                                                    String msgTutorial = getTutorialText(strSideName + directionName);
                                                                    if (!msgTutorial.isEmpty()) {
                                                                        final Toast toast = Toast.makeText(getApplicationContext(), msgTutorial, Toast.LENGTH_SHORT);
                                                                        toast.show();
                                                                    }
                                                                } else {
                                                                    // normal mode
                                                                    performSwipeAction(strSideName + "hold" + directionName);
                                                                }
                                                            }
                                                        } catch (Exception ex) {
                                                            // do nothing...
                                                        }
                                                    }
                                                };
                                                // If no further move is accepted before this delay
                                                // ends, the hold action runs while the finger is
                                                // still down.
                                                handler.postDelayed(holdRunnable, indexToDelay(swipeHoldDuration));
                                            }
                                            break;
                                    }
                                }
                            } catch (Exception exc) {
                                logger.logError(context, "right_vw", "onTouch", exc.getMessage());
                            }
                            // Every event is consumed, including after a logged exception.
                            // Returning true on ACTION_DOWN is what keeps the rest of the gesture
                            // coming to this listener.
                            return true;
                        }
                    });
                    // addView throws when the app may not draw over other apps. The catch below
                    // logs it, and bottomRightAttached keeps its earlier value.
                    windowManager.addView(bottomRightView, bottomRightParams);
                    bottomRightAttached = true;
                } else {
                    bottomRightAttached = false;
                }
            } else {
                bottomRightAttached = false;
            }
        } catch (Exception ex) {
            logger.logError(context, "SrvMain", "inizialize_rightlyt", ex.getMessage());
        }
    }

    /**
     * Reads the display size and rotation and derives the swipe thresholds. It also creates the
     * detector, window manager and inflater if they are missing. Must run before initRightLayout.
     */
    private void initScreenSize() {
        try {
            // gesture detector
            if (gestureDetector == null) {
                gestureDetector = new GestureDetector(this, this);
            }

            // windowmanager
            if (windowManager == null) {
                windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            }

            // layoutinflater
            if (layoutInflater == null) {
                layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            // get screen dimension
            DisplayMetrics displayM = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayM);
            if (settings.getRotation(context) == 1) {
                // rotation setting active
                rawX = displayM.heightPixels;
                screenWidth = displayM.widthPixels;
            } else {
                // Without the rotation setting, rawX is always the long side and screenWidth the
                // short side, so the thresholds do not change with orientation. With the setting
                // on, rawX is the current height even in landscape.
                if (displayM.heightPixels >= displayM.widthPixels) {
                    // portrait mode
                    rawX = displayM.heightPixels;
                    screenWidth = displayM.widthPixels;
                } else {
                    // landscape mode
                    rawX = displayM.widthPixels;
                    screenWidth = displayM.heightPixels;
                }
            }
            // Each threshold is 2% of a side. On a 2400 x 1080 screen, minSwipeY is 48 and
            // minSwipeX is 21.6.
            minSwipeY = rawX * 2 / 100;
            minSwipeX = screenWidth * 2 / 100;
            // The rotation is sampled only here; initRightLayout uses this value until
            // initScreenSize runs again.
            rotation = windowManager.getDefaultDisplay().getRotation();
            // This is 200 dp in pixels at the system density, for example 600 at density 3.0. It
            // caps the gesture exclusion rect.
            displayHeight = (int) (200 * Resources.getSystem().getDisplayMetrics().density);
        } catch (Exception ex) {
            logger.logError(context, "SrvMain", "inizialize_screensize", ex.getMessage());
        }
    }
}
