/*
 * Runs as an Android service that keeps settings-driven helpers for a swipe overlay whose sides
 * are left, right, top and bottom. It turns each side's stored opacity into an alpha value, builds
 * the ongoing, silent notification with its shortcut actions, and maps swipe gesture keys to
 * tutorial strings. Each helper reads the shared context, settingsstore and errorlogger fields, so
 * those must be assigned before any helper runs. Each helper catches its own exceptions, logs them
 * through errorlogger and returns or keeps a default instead of throwing.
 */
package com.solvitix.tswipepro;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.view.GestureDetector;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Serves as both the Service and the GestureDetector.OnGestureListener, so gesture callbacks are
 * delivered to the same instance that holds the settings and notification state.
 */
public class SrvMain extends Service implements GestureDetector.OnGestureListener {

    /**
     * The same id names the channel and is passed to the builder on Android O and later, so a
     * notification built here lands in the channel created beside it.
     */
    private final String NOTIFICATION_CHANNELID = "com.solvitix.tswipepro.notificationchannelid.service";
    /**
     * Intent actions that ActIconShortcuts receives from the notification buttons. Because every
     * PendingIntent here uses request code 0, these distinct actions are what keep the four
     * PendingIntents from being treated as one and overwriting each other.
     */
    private final String SHORTCUT_SERVICERESUME = "com.solvitix.tswipepro.shortcut.serviceresume";
    private final String SHORTCUT_SERVICEPAUSE = "com.solvitix.tswipepro.shortcut.servicepause";
    private final String SHORTCUT_OVERLAYPERMISSION = "com.solvitix.tswipepro.shortcut.overlaypermission";
    private final String SHORTCUT_ADMINPERMISSION = "com.solvitix.tswipepro.shortcut.adminpermission";

    private final String DEBUG_TAG = "SrvMain";
    //--------------------------------------
    private Context context;
    /**
     * Shared by every helper to report caught exceptions with DEBUG_TAG and the method name. If it
     * is null when an exception occurs, the catch block itself throws.
     */
    private ErrorLogger errorlogger;
    private SettingsStore settingsstore;
    /**
     * Replaced with a new builder on each call to inizialize_notificationpermanent, so actions
     * never pile up across calls. The method only fills it and does not post it.
     */
    private Notification.Builder notificationBuilder;
    /**
     * Must already be set before inizialize_notificationpermanent runs on O or later. Otherwise
     * channel creation throws, is logged, and the builder's shortcut actions are never added.
     */
    private NotificationManager notificationManager;
    private float touchX;
    private float touchY;
    private View swipeView;

    //--------------------------------------
    // Converts the opacity setting of a layout side into an alpha value (0-255)
    private int get_trasparencylyt(String Lyt) {
        // Stays 0 if the settings read throws, so a failed lookup yields a fully transparent
        // result rather than an exception.
        int transpacy=0;

        try{
            float percent;
            // Side keys are matched exactly and case-sensitively. A null key makes the string
            // switch throw NullPointerException, which is caught below and leaves the result at 0.
            switch(Lyt) {
                case "left":
                    percent=settingsstore.get_leftopacity(context);
                    // The stored value is a fraction from 0 to 1. The cast truncates toward zero,
                    // and the integer division floors. For example, 0.75 becomes 75, then
                    // (100-75)*255/100 = 6375/100 = 63. Likewise 0.0 gives 255 and 1.0 gives 0.
                    transpacy=(100-(int)(percent*100))*255/100;
                    break;
                case "right":
                    percent=settingsstore.get_rightopacity(context);
                    transpacy=(100-(int)(percent*100))*255/100;
                    break;
                case "bottom":
                    percent=settingsstore.get_bottomopacity(context);
                    transpacy=(100-(int)(percent*100))*255/100;
                    break;
                case "top":
                    percent=settingsstore.get_topopacity(context);
                    transpacy=(100-(int)(percent*100))*255/100;
                    break;
                default:
                    // unknown side: treated as zero opacity
                    transpacy=255;
                    break;
            }
        }
        catch(Exception ex){
            // Only the exception message is logged, which may be null. Execution then falls
            // through to return whatever value transpacy held.
            errorlogger.log_error(context,DEBUG_TAG,"get_trasparencylyt",ex.getMessage());
        }

        return transpacy;
    }

    //--------------------------------------
    @SuppressLint("IconColors")
    private void inizialize_notificationpermanent() {

        try{

        // Tapping the notification body opens ActMain. NEW_TASK is needed because the launch comes
        // from a service context, which has no activity task of its own.
        Intent notificationIntent = new Intent(this, ActMain.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 and flags 0. Distinctness from the action PendingIntents comes only from
        // the different target class and actions.
        PendingIntent notificationPendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        // From O on, a notification must name a channel, so the channel is created here along with
        // the builder. Older releases take the priority-based branch below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            notificationBuilder = new Notification.Builder(this,NOTIFICATION_CHANNELID);
            notificationBuilder.setContentTitle(getResources().getString(R.string.str_title_srvmain));
            notificationBuilder.setContentText(getResources().getString(R.string.str_desc_srvmain));
            notificationBuilder.setContentIntent(notificationPendingIntent);
            notificationBuilder.setAutoCancel(false);
            notificationBuilder.setOngoing(true);
            // A zero timestamp together with setShowWhen(false) keeps any time from appearing on
            // the ongoing entry.
            notificationBuilder.setWhen(0);
            notificationBuilder.setShowWhen(false);
            // VISIBILITY_SECRET keeps the entry off the lock screen. The channel below repeats the
            // same setting, because on O and later the channel's lockscreen setting also applies.
            notificationBuilder.setVisibility(Notification.VISIBILITY_SECRET);
            notificationBuilder.setSmallIcon(R.drawable.icn_notification);
            notificationBuilder.setColor(ContextCompat.getColor(context, R.color.colorAccent));
            notificationBuilder.setChannelId(NOTIFICATION_CHANNELID);

            // Creating a channel whose id already exists is allowed. Android then updates only the
            // name and description and keeps the importance already stored for that channel.
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNELID, getResources().getString(R.string.str_desc_srvmain), NotificationManager.IMPORTANCE_NONE);
            notificationChannel.setDescription(getResources().getString(R.string.str_desc_srvmain));
            notificationChannel.setSound(null, null);
            notificationChannel.enableVibration(false);
            notificationChannel.setVibrationPattern(null);
            notificationChannel.enableLights(false);
            notificationChannel.setShowBadge(false);
            notificationChannel.setBypassDnd(false);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            // Repeats the importance given to the constructor. IMPORTANCE_NONE makes the channel
            // silent, with no sound, vibration, lights or badge.
            notificationChannel.setImportance(NotificationManager.IMPORTANCE_NONE);

            notificationManager.createNotificationChannel(notificationChannel);

            // A stored service state of 1 offers the resume shortcut. Any other value offers the
            // pause shortcut, so exactly one of the two is ever added.
            if(settingsstore.getservice_state(context)==1) {
                Intent serviceResumeIntent = new Intent(this, ActIconShortcuts.class);
                serviceResumeIntent.setAction(SHORTCUT_SERVICERESUME);
                serviceResumeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Uses the same request code and flags as the other action intents. The
                // SHORTCUT_SERVICERESUME action alone makes this PendingIntent distinct.
                PendingIntent actionserviceresumependingintent = PendingIntent.getActivity(this, 0, serviceResumeIntent, 0);
                Notification.Action actionserviceresumebuilder = new Notification.Action.Builder(Icon.createWithResource(this, R.drawable.icn_shortcut_trasparent), getResources().getString(R.string.str_shrtct_serviceresume).toUpperCase(), actionserviceresumependingintent).build();
                notificationBuilder.addAction(actionserviceresumebuilder);
            }else{
                Intent servicePauseIntent = new Intent(this, ActIconShortcuts.class);
                servicePauseIntent.setAction(SHORTCUT_SERVICEPAUSE);
                servicePauseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent actionservicepausependingintent = PendingIntent.getActivity(this, 0, servicePauseIntent, 0);
                Notification.Action actionservicepausebuilder = new Notification.Action.Builder(Icon.createWithResource(this, R.drawable.icn_shortcut_trasparent), getResources().getString(R.string.str_shrtct_servicepause).toUpperCase(), actionservicepausependingintent).build();
                notificationBuilder.addAction(actionservicepausebuilder);
            }

            // The overlay-permission shortcut is built with the same pattern and added after the
            // state toggle.
            Intent overlayIntent = new Intent(this, ActIconShortcuts.class);
            overlayIntent.setAction(SHORTCUT_OVERLAYPERMISSION);
            overlayIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent actionoverlaypermissionpendingintent = PendingIntent.getActivity(this, 0, overlayIntent,  0);
            Notification.Action actionoverlaypermissionbuilder = new Notification.Action.Builder(Icon.createWithResource(this, R.drawable.icn_shortcut_trasparent), getResources().getString(R.string.str_shrtct_overlaypermission).toUpperCase(), actionoverlaypermissionpendingintent).build();

            Intent adminIntent = new Intent(this, ActIconShortcuts.class);
            adminIntent.setAction(SHORTCUT_ADMINPERMISSION);
            adminIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent actionadminpermissionpendingintent = PendingIntent.getActivity(this, 0, adminIntent,  0);
            Notification.Action actionadminpermissionbuilder = new Notification.Action.Builder(Icon.createWithResource(this, R.drawable.icn_shortcut_trasparent), getResources().getString(R.string.str_shrtct_adminpermission).toUpperCase(), actionadminpermissionpendingintent).build();

            // Final order is state toggle, then overlay permission, then admin permission. That
            // makes three actions, the most a standard notification shows.
            notificationBuilder.addAction(actionoverlaypermissionbuilder);
            notificationBuilder.addAction(actionadminpermissionbuilder);
        } else {

            // Before O there are no channels, so PRIORITY_MIN stands in for the channel's
            // IMPORTANCE_NONE to keep the entry as unobtrusive as possible.
            notificationBuilder = new Notification.Builder(this);
            notificationBuilder.setContentTitle(getResources().getString(R.string.str_title_srvmain));
            notificationBuilder.setContentText(getResources().getString(R.string.str_desc_srvmain));
            notificationBuilder.setContentIntent(notificationPendingIntent);
            notificationBuilder.setPriority(Notification.PRIORITY_MIN);
            notificationBuilder.setAutoCancel(false);
            notificationBuilder.setOngoing(true);
            notificationBuilder.setWhen(0);
            // setShowWhen exists only from API 17, so older releases rely on setWhen(0) alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                notificationBuilder.setShowWhen(false);
            }

            // setVisibility and setColor exist from Lollipop. Earlier releases instead use a
            // separate small icon resource and skip the accent colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationBuilder.setVisibility(Notification.VISIBILITY_SECRET);
                notificationBuilder.setSmallIcon(R.drawable.icn_notification);
                notificationBuilder.setColor(ContextCompat.getColor(context, R.color.colorAccent));
            } else {
                notificationBuilder.setSmallIcon(R.drawable.icn_notificationsmall);
            }

            // Notification.Action.Builder with an Icon needs API 23. From M on, the same three
            // actions as the O branch are added, in the same order.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if(settingsstore.getservice_state(context)==1) {
                    Intent serviceResumeIntent = new Intent(this, ActIconShortcuts.class);
                    serviceResumeIntent.setAction(SHORTCUT_SERVICERESUME);
                    serviceResumeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PendingIntent actionserviceresumependingintent = PendingIntent.getActivity(this, 0, serviceResumeIntent, 0);
                    Notification.Action actionserviceresumebuilder = new Notification.Action.Builder(Icon.createWithResource(this, R.drawable.icn_shortcut_trasparent), getResources().getString(R.string.str_shrtct_serviceresume).toUpperCase(), actionserviceresumependingintent).build();
                    notificationBuilder.addAction(actionserviceresumebuilder);
                }else{
                    Intent servicePauseIntent = new Intent(this, ActIconShortcuts.class);
                    servicePauseIntent.setAction(SHORTCUT_SERVICEPAUSE);
                    servicePauseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PendingIntent actionservicepausependingintent = PendingIntent.getActivity(this, 0, servicePauseIntent, 0);
                    Notification.Action actionservicepausebuilder = new Notification.Action.Builder(Icon.createWithResource(this, R.drawable.icn_shortcut_trasparent), getResources().getString(R.string.str_shrtct_servicepause).toUpperCase(), actionservicepausependingintent).build();
                    notificationBuilder.addAction(actionservicepausebuilder);
                }

                Intent overlayIntent = new Intent(this, ActIconShortcuts.class);
                overlayIntent.setAction(SHORTCUT_OVERLAYPERMISSION);
                overlayIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent actionoverlaypermissionpendingintent = PendingIntent.getActivity(this, 0, overlayIntent,  0);
                Notification.Action actionoverlaypermissionbuilder = new Notification.Action.Builder(Icon.createWithResource(this, R.drawable.icn_shortcut_trasparent), getResources().getString(R.string.str_shrtct_overlaypermission).toUpperCase(), actionoverlaypermissionpendingintent).build();
                notificationBuilder.addAction(actionoverlaypermissionbuilder);

                Intent adminIntent = new Intent(this, ActIconShortcuts.class);
                adminIntent.setAction(SHORTCUT_ADMINPERMISSION);
                adminIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent actionadminpermissionpendingintent = PendingIntent.getActivity(this, 0, adminIntent,  0);
                Notification.Action actionadminpermissionbuilder = new Notification.Action.Builder(Icon.createWithResource(this, R.drawable.icn_shortcut_trasparent), getResources().getString(R.string.str_shrtct_adminpermission).toUpperCase(), actionadminpermissionpendingintent).build();
                notificationBuilder.addAction(actionadminpermissionbuilder);


            }else{

                // Below M, actions are added with the deprecated int-icon form of addAction. This
                // branch offers only the state toggle and the admin shortcut, with no
                // overlay-permission action.
                if(settingsstore.getservice_state(context)==1) {
                    Intent serviceResumeIntent = new Intent(this, ActIconShortcuts.class);
                    serviceResumeIntent.setAction(SHORTCUT_SERVICERESUME);
                    serviceResumeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PendingIntent actionserviceresumecompatpendingintent = PendingIntent.getActivity(this, 0, serviceResumeIntent, 0);
                    notificationBuilder.addAction(R.drawable.icn_shortcut_trasparent, getResources().getString(R.string.str_shrtct_serviceresume).toUpperCase(), actionserviceresumecompatpendingintent);
                }else{
                    Intent servicePauseIntent = new Intent(this, ActIconShortcuts.class);
                    servicePauseIntent.setAction(SHORTCUT_SERVICEPAUSE);
                    servicePauseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PendingIntent actionservicepausecompatpendingintent = PendingIntent.getActivity(this, 0, servicePauseIntent, 0);
                    notificationBuilder.addAction(R.drawable.icn_shortcut_trasparent, getResources().getString(R.string.str_shrtct_servicepause).toUpperCase(), actionservicepausecompatpendingintent);
                }

                Intent adminIntent = new Intent(this, ActIconShortcuts.class);
                adminIntent.setAction(SHORTCUT_ADMINPERMISSION);
                adminIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent actionadminpermissionpendingintent = PendingIntent.getActivity(this, 0, adminIntent,  0);
                notificationBuilder.addAction(R.drawable.icn_shortcut_trasparent, getResources().getString(R.string.str_shrtct_adminpermission).toUpperCase(), actionadminpermissionpendingintent);


            }

        }

        }
        catch(Exception ex)
        {
            // An exception partway through leaves notificationBuilder partly configured, for
            // example without some actions, rather than null.
            errorlogger.log_error(context,DEBUG_TAG,"inizialize_notificationpermanent",ex.getMessage());
        }

    }

    //--------------------------------------
    // Returns the tutorial text for a swipe gesture
    private String get_tutoriallyt(String Action) {
        // Returned unchanged when the key matches no case or the lookup throws, so callers receive
        // an empty string rather than null.
        String resultstring="";

        try{
            // Keys are combinations of a side name and direction words and must match exactly. A
            // null key throws NullPointerException in the string switch, which is caught and
            // logged, and the result stays empty.
            switch(Action) {
                case "bottomright":
                    // Each case reads one string resource through getResources, so the returned
                    // text follows the device locale.
                    resultstring=getResources().getString(R.string.str_tutorialswipebottomright_srvmain);
                    break;
                case "bottomrightup":
                    resultstring=getResources().getString(R.string.str_tutorialswipebottomrightup_srvmain);
                    break;
                case "bottomup":
                    resultstring=getResources().getString(R.string.str_tutorialswipebottomup_srvmain);
                    break;
                case "bottomleftup":
                    resultstring=getResources().getString(R.string.str_tutorialswipebottomleftup_srvmain);
                    break;
                case "bottomleft":
                    resultstring=getResources().getString(R.string.str_tutorialswipebottomleft_srvmain);
                    break;
                case "bottomnoangle":
                    resultstring=getResources().getString(R.string.str_tutorialswipebottomnoangle_srvmain);
                    break;
                case "leftright":
                    resultstring=getResources().getString(R.string.str_tutorialswipeleftright_srvmain);
                    break;
                case "leftrightup":
                    resultstring=getResources().getString(R.string.str_tutorialswipeleftrightup_srvmain);
                    break;
                case "leftup":
                    resultstring=getResources().getString(R.string.str_tutorialswipeleftup_srvmain);
                    break;
                case "leftdown":
                    resultstring=getResources().getString(R.string.str_tutorialswipeleftdown_srvmain);
                    break;
                case "leftrightdown":
                    resultstring=getResources().getString(R.string.str_tutorialswipeleftrightdown_srvmain);
                    break;
                case "leftnoangle":
                    resultstring=getResources().getString(R.string.str_tutorialswipeleftnoangle_srvmain);
                    break;
                case "rightup":
                    resultstring=getResources().getString(R.string.str_tutorialswiperightup_srvmain);
                    break;
                case "rightleftup":
                    resultstring=getResources().getString(R.string.str_tutorialswiperightleftup_srvmain);
                    break;
                case "rightleft":
                    resultstring=getResources().getString(R.string.str_tutorialswiperightleft_srvmain);
                    break;
                case "rightleftdown":
                    resultstring=getResources().getString(R.string.str_tutorialswiperightleftdown_srvmain);
                    break;
                case "rightdown":
                    resultstring=getResources().getString(R.string.str_tutorialswiperightdown_srvmain);
                    break;
                case "rightnoangle":
                    resultstring=getResources().getString(R.string.str_tutorialswiperightnoangle_srvmain);
                    break;
                case "topright":
                    resultstring=getResources().getString(R.string.str_tutorialswipetopright_srvmain);
                    break;
                case "topleft":
                    resultstring=getResources().getString(R.string.str_tutorialswipetopleft_srvmain);
                    break;
                case "topleftdown":
                    resultstring=getResources().getString(R.string.str_tutorialswipetopleftdown_srvmain);
                    break;
                case "topdown":
                    resultstring=getResources().getString(R.string.str_tutorialswipetopdown_srvmain);
                    break;
                case "toprightdown":
                    resultstring=getResources().getString(R.string.str_tutorialswipetoprightdown_srvmain);
                    break;
                case "topnoangle":
                    resultstring=getResources().getString(R.string.str_tutorialswipetopnoangle_srvmain);
                    break;

            }
        }
        catch(Exception ex){
            // Logs only the exception message. The method then returns whatever resultstring held
            // before the failure.
            errorlogger.log_error(context,DEBUG_TAG,"get_tutoriallyt",ex.getMessage());
        }

        // The result is either one tutorial resource string or the empty default. Callers can test
        // for an empty string to detect an unknown gesture key.
        return resultstring;
    }

    //--------------------------------------

}
