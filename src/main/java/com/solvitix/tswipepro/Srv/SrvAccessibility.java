/*
 * Runs as an accessibility service that performs system-wide actions when other parts of the app
 * ask for them, and tracks whether the foreground app is in a stored blacklist. onServiceConnected
 * builds the helpers, loads the blacklist from the database, requests every event type and
 * registers one receiver per action. Each receiver maps its action to a performGlobalAction call.
 * Window events feed updateBlacklistState, which writes a flag through SettingsStore and
 * broadcasts the blacklist action. The setting appssyncblacklist works as a reload request: 1
 * makes the next window event reload the list, and loadAppsArray sets it back to 0.
 */
package com.solvitix.tswipepro.Srv;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.view.accessibility.AccessibilityEvent;

import app.db.DbOpenHelper;

import com.solvitix.tswipepro.Cls.AccessibilityServiceCheck;
import com.solvitix.tswipepro.Cls.ErrorLogger;
import com.solvitix.tswipepro.Cls.SettingsStore;

// Service used to perform global actions and track blacklisted apps

public class SrvAccessibility extends AccessibilityService {
    // Signature permission in the manifest: only this app may send to the receivers registered with it
    public static final String RECEIVER_PERMISSION = "com.solvitix.tswipepro.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
    // Classes
    private Context baseContext;
    /**
     * Set in onServiceConnected together with the helpers below, so none of them can be used
     * before the system connects the service.
     */
    private ErrorLogger errorLogger;
    private SettingsStore settings;
    private AccessibilityServiceCheck accessibilityCheck;

    // Variables
    private Intent blacklistIntent;
    /**
     * Package names from the blacklist table in ascending order; null before the first load and
     * whenever the table has no rows.
     */
    private String[] appsArray;
    /**
     * True only after a loadAppsArray run has finished without throwing; while false, each window
     * event retries the load instead of checking.
     */
    private boolean initialized;

    // Update value used to check if current app is in blacklist
    private void updateBlacklistState(String packageName)
    {
        try{
            // Check the app only if the blacklist is loaded and up to date, otherwise reload it
            if(settings.getAppssyncblacklist(baseContext) != 1 && initialized) {
                // An empty blacklist leaves appsArray null, so the flag keeps its last value and
                // nothing is broadcast.
                if(appsArray != null)
                {
                    boolean isBlacklisted = false;

                    // With appsArray holding x.a and x.b and packageName x.b, the loop stops at
                    // the second entry and the flag becomes 1; a package not in the list gives 0.
                    for (String app : appsArray) {
                        if (app.equals(packageName)) {
                            isBlacklisted = true;
                            break;
                        }
                    }

                    // The flag is written and the broadcast sent on every qualifying window event,
                    // even when the value is unchanged, so listeners must cope with repeats.
                    if (isBlacklisted)
                        settings.setLytoffblacklist(baseContext, 1);
                    else
                        settings.setLytoffblacklist(baseContext, 0);

                    // Send broadcast to notify changes
                    sendBroadcast(blacklistIntent);
                }
            }
            else
                loadAppsArray();
        }
        catch (Exception ex)
        {
            errorLogger.logError(getApplicationContext(), "SrvAccessibility", "check_appsarray", ex.getMessage());
        }
    }

    // Check if main service is running
    private boolean isMainServiceRunning()
    {
        try
        {
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            if(activityManager != null)
            {
                // Compares each running service's class name with SrvMain's fully qualified name;
                // Integer.MAX_VALUE puts no cap on how many entries are returned.
                for (ActivityManager.RunningServiceInfo service : activityManager.getRunningServices(Integer.MAX_VALUE))
                {
                    if (SrvMain.class.getName().equals(service.service.getClassName()))
                        return true;
                }
            }
        }
        catch (Exception ex)
        {
            errorLogger.logError(getApplicationContext(), "SrvAccessibility", "check_service", ex.getMessage());
        }

        return false;
    }

    // Get apps blacklist from database when blacklist changes or service is restarted
    private void loadAppsArray()
    {
        try {
            DbOpenHelper dbOpenHelper = new DbOpenHelper(baseContext);
            SQLiteDatabase sqlite;
            sqlite = dbOpenHelper.getReadableDatabase();

            Cursor dbCursor;
            // The selected columns are id renamed to _id and packagename, so getString(1) below
            // reads the package name; rows come back sorted ascending.
            dbCursor = sqlite.query("tswipepro", new String[] {"id as _id", "packagename"},
                    null, null, null, null, "packagename ASC");
            dbCursor.moveToFirst();

            // Cleared before filling, so a table emptied since the last load leaves null rather
            // than the previous list.
            appsArray = null;
            if(dbCursor.getCount() > 0) {
                appsArray = new String[dbCursor.getCount()];

                for (int i = 0; i < dbCursor.getCount(); i++) {
                    try {
                        // A row that fails to read leaves its slot null, and the loop still moves
                        // the cursor on.
                        appsArray[i] = dbCursor.getString(1);
                    } catch (Exception ignored) {
                    }
                    dbCursor.moveToNext();
                }
            }

            // Set blacklist as reloaded
            settings.setAppssyncblacklist(baseContext, 0);

            // The cursor, the database and the helper are closed in the reverse of the order they
            // were opened.
            dbCursor.close();
            sqlite.close();
            dbOpenHelper.close();

            // Set last, so a failure at any earlier step leaves initialized false and the next
            // window event tries the load again.
            initialized = true;
        }
        catch (Exception ex)
        {
            errorLogger.logError(getApplicationContext(), "SrvAccessibility", "inizialize_appsarray", ex.getMessage());
        }
    }

    // Register a receiver for broadcasts sent by this app, and by no other
    private void registerAppReceiver(BroadcastReceiver receiver, String action)
    {
        // From API 33 the flag keeps the receiver from being exported. Before that, the permission
        // argument limits delivery to senders holding RECEIVER_PERMISSION, and the null scheduler
        // runs onReceive on the main thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(receiver, new IntentFilter(action), RECEIVER_PERMISSION, null);
    }

    // Start main service
    private void startMainService()
    {
        try {
            Intent intent = new Intent(getBaseContext(), SrvMain.class);
            // Starts SrvMain only when it is absent; calling startService on a running service
            // would deliver another onStartCommand to it.
            if (!isMainServiceRunning())
                startService(intent);
        }
        catch (Exception ex)
        {
            errorLogger.logError(getApplicationContext(), "SrvAccessibility", "start_service", ex.getMessage());
        }
    }

    // Stop main service
    private void stopMainService()
    {
        try {
            Intent intent = new Intent(getBaseContext(), SrvMain.class);
            // stopService is called only when SrvMain appears in the running list; an error during
            // the check counts as not running.
            if (isMainServiceRunning())
                stopService(intent);
        }
        catch (Exception ex)
        {
            errorLogger.logError(getApplicationContext(), "SrvAccessibility", "stop_service", ex.getMessage());
        }
    }

    // Receivers for events propagated from service
    private final BroadcastReceiver keyBackReceiver = new BroadcastReceiver() {
        // Every receiver below follows one pattern: check the action it was registered for, run
        // the matching global action, then mark the service as running. Any delivered broadcast
        // therefore refreshes the status flag, even when the action is skipped on an older API
        // level.
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction() != null) {
                    if (intent.getAction().equals("com.solvitix.tswipepro.keyback"))
                        performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
                }

                // Set service status
                accessibilityCheck.setRunning(getApplicationContext(), true);
            }
            catch (Exception ex) {
                errorLogger.logError(getApplicationContext(), "brdcstrcvr_keyback", "onReceive", ex.getMessage());
            }
        }
    };
    private final BroadcastReceiver keyHomeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction() != null) {
                    if (intent.getAction().equals("com.solvitix.tswipepro.keyhome"))
                        performGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME);
                }

                // Set service status
                accessibilityCheck.setRunning(getApplicationContext(), true);
            }
            catch (Exception ex) {
                errorLogger.logError(getApplicationContext(), "brdcstrcvr_keyhome", "onReceive", ex.getMessage());
            }
        }
    };
    private final BroadcastReceiver keyNotificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction() != null) {
                    if (intent.getAction().equals("com.solvitix.tswipepro.keynotification"))
                        performGlobalAction(AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS);
                }

                // Set service status
                accessibilityCheck.setRunning(getApplicationContext(), true);
            }
            catch (Exception ex) {
                errorLogger.logError(getApplicationContext(), "brdcstrcvr_keynotification", "onReceive", ex.getMessage());
            }
        }
    };
    private final BroadcastReceiver keyPowerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction() != null) {
                    // The power dialog action needs API 21; on older devices the broadcast only
                    // refreshes the status flag.
                    if (intent.getAction().equals("com.solvitix.tswipepro.keypower"))
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            performGlobalAction(AccessibilityService.GLOBAL_ACTION_POWER_DIALOG);
                }

                // Set service status
                accessibilityCheck.setRunning(getApplicationContext(), true);
            }
            catch (Exception ex) {
                errorLogger.logError(getApplicationContext(), "brdcstrcvr_keypower", "onReceive", ex.getMessage());
            }
        }
    };
    private final BroadcastReceiver keyRecentsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction() != null) {
                    if (intent.getAction().equals("com.solvitix.tswipepro.keyrecents"))
                        performGlobalAction(AccessibilityService.GLOBAL_ACTION_RECENTS);
                }

                // Set service status
                accessibilityCheck.setRunning(getApplicationContext(), true);
            }
            catch (Exception ex) {
                errorLogger.logError(getApplicationContext(), "brdcstrcvr_keyrecents", "onReceive", ex.getMessage());
            }
        }
    };
    private final BroadcastReceiver keySplitScreenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction() != null) {
                    // Toggling split screen needs API 24 and does nothing below it.
                    if (intent.getAction().equals("com.solvitix.tswipepro.keysplitscreen"))
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                            performGlobalAction(AccessibilityService.GLOBAL_ACTION_TOGGLE_SPLIT_SCREEN);
                }

                // Set service status
                accessibilityCheck.setRunning(getApplicationContext(), true);
            }
            catch (Exception ex) {
                errorLogger.logError(getApplicationContext(), "brdcstrcvr_keyrecents", "onReceive", ex.getMessage());
            }
        }
    };
    private final BroadcastReceiver keyQuickSettingsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction() != null) {
                    // The quick settings action needs API 17 and does nothing below it.
                    if (intent.getAction().equals("com.solvitix.tswipepro.keyquicksettings"))
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                            performGlobalAction(AccessibilityService.GLOBAL_ACTION_QUICK_SETTINGS);
                }

                // Set service status
                accessibilityCheck.setRunning(getApplicationContext(), true);
            }
            catch (Exception ex) {
                errorLogger.logError(getApplicationContext(), "brdcstrcvr_keyquicksettings", "onReceive", ex.getMessage());
            }
        }
    };
    private final BroadcastReceiver keyLockScreenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction() != null) {
                    // The lock screen action needs API 28 and does nothing below it.
                    if (intent.getAction().equals("com.solvitix.tswipepro.keylockscreen"))
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                            performGlobalAction(AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN);
                }

                // Set service status
                accessibilityCheck.setRunning(getApplicationContext(), true);
            }
            catch (Exception ex) {
                errorLogger.logError(getApplicationContext(), "brdcstrcvr_keylockscreen", "onReceive", ex.getMessage());
            }
        }
    };
    private final BroadcastReceiver keyScreenshotReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction() != null) {
                    // The whole screenshot sequence needs API 28; below it SrvMain is left running
                    // and no capture is made.
                    if (intent.getAction().equals("com.solvitix.tswipepro.keyscreenshot"))
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            // SrvMain is stopped first and the capture comes 1000 ms later, so
                            // SrvMain is no longer running when the screenshot is taken.
                            stopMainService();

                            // new Handler() binds to the looper of the thread running onReceive,
                            // which is the main thread here, so both delayed steps run there in
                            // order.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Take screenshot once the main service has been stopped
                                        performGlobalAction(AccessibilityService.GLOBAL_ACTION_TAKE_SCREENSHOT);

                                        // SrvMain is started again 1000 ms after the capture
                                        // request, about 2 s after the broadcast arrived;
                                        // startMainService skips the start if SrvMain is already
                                        // back.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    startMainService();
                                                } catch (Exception ignored) {
                                                }
                                            }
                                        }, 1000);
                                    } catch (Exception ignored) {
                                    }
                                }
                            }, 1000);
                        }
                }

                // Set service status
                accessibilityCheck.setRunning(getApplicationContext(), true);
            }
            catch (Exception ex) {
                errorLogger.logError(getApplicationContext(), "brdcstrcvr_keyscreenshot", "onReceive", ex.getMessage());
            }
        }
    };

    // When service receives an accessibility event
    @Override
    public void onAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        try {
            // Only window-state and window-list changes trigger the blacklist check, even though
            // TYPES_ALL_MASK delivers every event type. The running flag below is written on every
            // event of any type.
            if(accessibilityEvent.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED || accessibilityEvent.getEventType() == AccessibilityEvent.TYPE_WINDOWS_CHANGED)
                // Check if current app is in blacklist
                if(accessibilityEvent.getPackageName() != null)
                    updateBlacklistState(accessibilityEvent.getPackageName().toString());

            // Set service status
            accessibilityCheck.setRunning(getApplicationContext(), true);
        }
        catch (Exception ex) {
            errorLogger.logError(getApplicationContext(), "SrvAccessibility", "onAccessibilityEvent", ex.getMessage());
        }
    }

    // When service interrupt
    @Override
    public void onInterrupt()
    {
        // Marks the service as not running until the next event or broadcast sets the flag back to
        // true.
        try {
            // Set service status
            accessibilityCheck.setRunning(getApplicationContext(), false);
        }
        catch (Exception ex) {
            errorLogger.logError(getApplicationContext(), "SrvAccessibility", "onInterrupt", ex.getMessage());
        }
    }

    // When service connects with system
    @Override
    public void onServiceConnected()
    {
        try {
            // Inizialize variables and classes
            baseContext = getBaseContext();
            // These assignments must come first: loadAppsArray uses baseContext and settings, and
            // the receivers use accessibilityCheck and errorLogger.
            errorLogger = new ErrorLogger();
            settings = new SettingsStore();
            accessibilityCheck = new AccessibilityServiceCheck();
            blacklistIntent = new Intent();
            blacklistIntent.setAction("com.solvitix.tswipepro.blacklist");
            // Reset before the load, so a failed load makes the first window event retry it.
            initialized = false;

            // Load apps blacklist
            loadAppsArray();

            // Load accessibility service configuration
            AccessibilityServiceInfo info = new AccessibilityServiceInfo();
            // All event types, generic feedback and FLAG_INCLUDE_NOT_IMPORTANT_VIEWS replace
            // whatever configuration the service was connected with.
            info.eventTypes = AccessibilityEvent.TYPES_ALL_MASK;
            info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
            info.flags = AccessibilityServiceInfo.FLAG_INCLUDE_NOT_IMPORTANT_VIEWS;
            setServiceInfo(info);

            // Register necessary receivers
            registerAppReceiver(keyBackReceiver, "com.solvitix.tswipepro.keyback");
            // Each action string here must match the check inside its receiver; with a mismatch
            // the receiver would ignore the action and only refresh the status flag.
            registerAppReceiver(keyHomeReceiver, "com.solvitix.tswipepro.keyhome");
            registerAppReceiver(keyNotificationReceiver, "com.solvitix.tswipepro.keynotification");
            registerAppReceiver(keyPowerReceiver, "com.solvitix.tswipepro.keypower");
            registerAppReceiver(keyRecentsReceiver, "com.solvitix.tswipepro.keyrecents");
            registerAppReceiver(keySplitScreenReceiver, "com.solvitix.tswipepro.keysplitscreen");
            registerAppReceiver(keyQuickSettingsReceiver, "com.solvitix.tswipepro.keyquicksettings");
            registerAppReceiver(keyLockScreenReceiver, "com.solvitix.tswipepro.keylockscreen");
            registerAppReceiver(keyScreenshotReceiver, "com.solvitix.tswipepro.keyscreenshot");

            // Set service status
            accessibilityCheck.setRunning(getApplicationContext(), true);
        }
        catch (Exception ex) {
            errorLogger.logError(getApplicationContext(), "SrvAccessibility", "onServiceConnected", ex.getMessage());
        }
    }
}
