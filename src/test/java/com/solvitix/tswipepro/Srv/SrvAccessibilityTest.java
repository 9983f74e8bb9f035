/*
 * Drives SrvAccessibility under Robolectric: connect() builds the service and connects it, then
 * each test either sends key broadcasts or feeds window-change events and checks the result. Key
 * broadcasts are checked through the shadow's list of global actions performed, in the order they
 * ran. Window events are checked through the flags they leave in SettingsStore and the broadcast
 * they send. The blacklist case also uses the package list kept by DbManager. The SDK test changes
 * Build.VERSION.SDK_INT before connecting and puts it back in a finally block.
 */
package com.solvitix.tswipepro.Srv;

import static android.accessibilityservice.AccessibilityService.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;

import com.solvitix.tswipepro.Cls.AccessibilityServiceCheck;
import com.solvitix.tswipepro.Cls.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

import app.db.DbManager;

@RunWith(RobolectricTestRunner.class)
public class SrvAccessibilityTest {
    /**
     * Robolectric's application; broadcasts, settings and the blacklist database all go through
     * this one context.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private SrvAccessibility connect() {
        // Robolectric's create() runs only onCreate, so onServiceConnected is called by hand, as
        // the system would after binding.
        SrvAccessibility service = Robolectric.buildService(SrvAccessibility.class).create().get();
        service.onServiceConnected();
        return service;
    }

    // SrvMain sends these nine actions as implicit broadcasts; each runs one global action, the
    // screenshot one after SrvMain has had a second to get out of the way, then SrvMain comes back.
    @Test
    public void eachKeyBroadcastPerformsItsGlobalAction() {
        SrvAccessibility service = connect();
        // The order of sending fixes the order of getGlobalActionsPerformed, which the assertion
        // below compares as a list.
        for (String key : new String[]{"keyback", "keyhome", "keynotification", "keypower", "keyrecents",
                "keysplitscreen", "keyquicksettings", "keylockscreen", "keyscreenshot"})
            app.sendBroadcast(new Intent("com.solvitix.tswipepro." + key));
        // Delivers the queued broadcasts; the delayed screenshot is not yet due.
        shadowOf(Looper.getMainLooper()).idle();
        // Only eight actions here: the ninth, the screenshot, is still waiting on its delay.
        assertEquals(Arrays.asList(GLOBAL_ACTION_BACK, GLOBAL_ACTION_HOME, GLOBAL_ACTION_NOTIFICATIONS,
                GLOBAL_ACTION_POWER_DIALOG, GLOBAL_ACTION_RECENTS, GLOBAL_ACTION_TOGGLE_SPLIT_SCREEN,
                GLOBAL_ACTION_QUICK_SETTINGS, GLOBAL_ACTION_LOCK_SCREEN), shadowOf(service).getGlobalActionsPerformed());
        assertTrue(new AccessibilityServiceCheck().isRunning(app));

        // Two seconds covers the one-second delay, so the screenshot task runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Index 8 is the ninth action, the screenshot.
        assertEquals(GLOBAL_ACTION_TAKE_SCREENSHOT, (int) shadowOf(service).getGlobalActionsPerformed().get(8));
        assertEquals(SrvMain.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    // Before Android 13 a receiver can't be registered as not exported, so the app's own permission
    // keeps the key actions from other apps; this app's own broadcasts still run them.
    @Test
    public void beforeAndroid13OnlyThisAppCanSendTheKeyActions() throws Exception {
        Context otherApp = otherApp(app);
        int sdk = Build.VERSION.SDK_INT;
        // S_V2 is API 32, the last level before Android 13; it must be set before connect() so the
        // receiver is registered on the older path.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.S_V2);
        try {
            SrvAccessibility service = connect();
            otherApp.sendBroadcast(new Intent("com.solvitix.tswipepro.keylockscreen"));
            app.sendBroadcast(new Intent("com.solvitix.tswipepro.keyback"));
            shadowOf(Looper.getMainLooper()).idle();
            // The lock-screen broadcast from the other package performed nothing; only this app's
            // back key ran.
            assertEquals(Arrays.asList(GLOBAL_ACTION_BACK), shadowOf(service).getGlobalActionsPerformed());
        } finally {
            // Restored in finally so later code sees the real level even if an assertion fails.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    // Another installed app, to send broadcasts from
    public static Context otherApp(Application app) throws Exception {
        // The package is registered with the shadow package manager so createPackageContext can
        // build a context for it; SrvMainTest uses this too.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.other";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        return app.createPackageContext(info.packageName, 0);
    }

    // On each window change SrvMain is told whether the app in front is on the blacklist (app.db);
    // after ActBlacklist flags a change, the list is read again first.
    @Test
    public void windowChangesTellSrvMainWhetherTheFrontAppIsBlacklisted() {
        SettingsStore settings = new SettingsStore();
        // Added before connect() so the list the service reads at first already holds the package.
        new DbManager().addPackage(app, "com.example.blocked");
        SrvAccessibility service = connect();

        service.onAccessibilityEvent(windowOf("com.example.blocked"));
        // A blacklisted front app sets the flag to 1, and SrvMain is then told by broadcast.
        assertEquals(1, settings.getLytoffblacklist(app));
        assertEquals("com.solvitix.tswipepro.blacklist", lastBroadcast().getAction());
        service.onAccessibilityEvent(windowOf("com.example.other"));
        assertEquals(0, settings.getLytoffblacklist(app));

        // Added after the service has read the list, so it counts only once the sync flag below is
        // set.
        new DbManager().addPackage(app, "com.example.other");
        settings.setAppssyncblacklist(app, 1);
        service.onAccessibilityEvent(windowOf("com.example.other"));
        // The event clears the sync flag, showing that it read the list again.
        assertEquals(0, settings.getAppssyncblacklist(app));
        service.onAccessibilityEvent(windowOf("com.example.other"));
        // By this next event the newly added package is reported as blacklisted.
        assertEquals(1, settings.getLytoffblacklist(app));
    }

    private static AccessibilityEvent windowOf(String packageName) {
        // Only the event type and the package name are set, as these are all the tests need.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(packageName);
        return event;
    }

    private Intent lastBroadcast() {
        java.util.List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Throws IndexOutOfBoundsException if nothing has been broadcast yet.
        return sent.get(sent.size() - 1);
    }
}
