/*
 * Robolectric tests launch each action activity the way SrvMain does, through start(), and then
 * check the system settings, started activities, started services and broadcasts it leaves behind.
 * Helpers read the shadowed state: nextStarted names the next started activity by class or by
 * action, nextService the next started service, brightness the stored screen brightness and
 * lastBroadcast the latest broadcast. The shared fields give every test the same application,
 * content resolver, SettingsStore and a device-admin component built on ClsAdmin. Permissions,
 * app-ops and device admin are set through Robolectric shadows where a test needs them, before the
 * activity under test is launched.
 */
package com.solvitix.tswipepro.Act;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.SwitchCompat;

import com.solvitix.tswipepro.Cls.ClsAdmin;
import com.solvitix.tswipepro.Cls.SettingsStore;
import com.solvitix.tswipepro.R;
import com.solvitix.tswipepro.Srv.SrvAccessibility;
import com.solvitix.tswipepro.Srv.SrvAccessibilityTest;
import com.solvitix.tswipepro.Srv.SrvMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ActionActivitiesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();
    private final SettingsStore settings = new SettingsStore();
    /**
     * The device-admin component that ActScreenoff asks for and that the screen-off and
     * admin-shortcut tests mark as active.
     */
    private final ComponentName admin = new ComponentName(app, ClsAdmin.class);

    // SrvMain starts each action activity this way
    private <T extends Activity> ActivityController<T> start(Class<T> activity, String action) {
        // The intent carries the given action (null for most activities) and the new-task and
        // no-animation flags; setup() runs create, start and resume, so any work done on launch
        // has already happened when the controller returns.
        Intent intent = new Intent(app, activity).setAction(action)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        return Robolectric.buildActivity(activity, intent).setup();
    }

    private String nextStarted(Activity activity) {
        // Explicit intents are named by their target class, implicit ones such as settings pages
        // by their action; if nothing was started, next is null and this throws a
        // NullPointerException.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    private String nextService() {
        // Each call consumes one entry from the application shadow's started-service queue, so
        // consecutive calls check the order in which services were started.
        return shadowOf(app).getNextStartedService().getComponent().getClassName();
    }

    private int brightness() {
        // Returns -1 when no brightness has been written.
        return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1);
    }

    // The levels ActMain stores (defaults 10, 25, 50, 75, 100 %) are stepped through upwards, skipping
    // disabled ones and wrapping round; without the write-settings grant its page opens instead.
    @Test
    public void brightnessStepsThroughTheEnabledLevels() {
        // With both level-group flags set to 1 every level is enabled, so starting from 25 (10 %
        // of 255, fraction dropped) each launch moves to the next level up.
        settings.setLowenabledbrightnesslevels(app, 1);
        settings.setHighenabledbrightnesslevels(app, 1);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 25);
        int[] seen = new int[5];
        for (int i = 0; i < 5; i++) {
            assertTrue(start(ActBrightness.class, null).get().isFinishing());
            seen[i] = brightness();
        }
        // Traced: 25 % of 255 is 63.75, stored as 63; 50 % gives 127, 75 % gives 191 and 100 %
        // gives 255; the fifth launch wraps from 255 back to the lowest level, 25.
        assertArrayEquals(new int[]{63, 127, 191, 255, 25}, seen);
        // Each step also leaves the brightness mode set to manual.
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));

        // With both flags cleared, launching from 25 lands on 127 and then on 255, so the 25 %
        // level (63) and the 75 % level (191) are skipped.
        settings.setLowenabledbrightnesslevels(app, 0);
        settings.setHighenabledbrightnesslevels(app, 0);
        start(ActBrightness.class, null);
        assertEquals(127, brightness());
        start(ActBrightness.class, null);
        assertEquals(255, brightness());

        // Marking the write-settings app-op as errored means the brightness stays at 255 and the
        // system's write-settings page is opened instead.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        Activity denied = start(ActBrightness.class, null).get();
        assertEquals(255, brightness());
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, nextStarted(denied));
    }

    @Test
    public void brightnessModeToggles() {
        // Starting in manual mode at brightness 80 lets the second toggle show that the stored
        // level survives the round trip through automatic mode.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 80);
        assertTrue(start(ActBrightnessMode.class, null).get().isFinishing());
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
                Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        start(ActBrightnessMode.class, null);
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        assertEquals(80, brightness());
    }

    // Without device admin it asks for it (and closes on the answer); with it, it locks.
    @Test
    public void screenoffLocksThroughDeviceAdminOrAsksForIt() {
        // With no active admin, the launch asks for admin through startActivityForResult with the
        // ClsAdmin component as the extra, and the activity stays open while it waits.
        ActivityController<ActScreenoff> asking = start(ActScreenoff.class, null);
        ShadowActivity.IntentForResult request = shadowOf(asking.get()).getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
        assertEquals(admin, request.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        assertFalse(asking.get().isFinishing());
        // Delivering the answer closes the activity.
        shadowOf(asking.get()).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(asking.get().isFinishing());

        // Once the shadow DevicePolicyManager reports the admin as active, the launch locks the
        // device and finishes at once.
        shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(admin);
        assertTrue(start(ActScreenoff.class, null).get().isFinishing());
        assertTrue(app.getSystemService(KeyguardManager.class).isDeviceLocked());
    }

    // Without the storage permission ActScreenshot hands over to ActPermissionScreenshot; with it,
    // it asks for capture consent; a refusal closes it and brings the services back.
    @Test
    public void screenshotAsksForStorageThenForCaptureConsent() {
        Activity noStorage = start(ActScreenshot.class, null).get();
        assertEquals(ActPermissionScreenshot.class.getName(), nextStarted(noStorage));
        assertTrue(noStorage.isFinishing());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With storage granted, the launch asks for capture consent for a result with request code
        // 104.
        ActivityController<ActScreenshot> consent = start(ActScreenshot.class, null);
        ShadowActivity.IntentForResult request = shadowOf(consent.get()).getNextStartedActivityForResult();
        assertEquals(104, request.requestCode);
        // Services started during the launch are cleared, so the two checks below see only what
        // the refusal and the teardown start.
        shadowOf(app).clearStartedServices();
        shadowOf(consent.get()).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(consent.get().isFinishing());
        // The services are checked after the full teardown, with SrvMain expected before
        // SrvAccessibility.
        consent.pause().stop().destroy();
        assertEquals(SrvMain.class.getName(), nextService());
        assertEquals(SrvAccessibility.class.getName(), nextService());
    }

    // The storage switch asks for the permission only once overlay is granted; leaving restarts SrvMain.
    @Test
    public void permissionScreenshotAsksForStorageAfterOverlay() {
        ActivityController<ActPermissionScreenshot> screen = Robolectric.buildActivity(ActPermissionScreenshot.class).setup();
        SwitchCompat storage = screen.get().findViewById(R.id.swtchpermissionstorage_lytactpermissionscreenshot);
        assertTrue(screen.get().getSupportActionBar() != null);
        assertFalse(storage.isChecked());
        // The same ACTION_UP event at 0,0 is dispatched twice; without overlay permission the
        // first touch only shows the overlay error toast.
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0);
        storage.dispatchTouchEvent(up);
        assertEquals(app.getString(R.string.str_erroroverlay_lytactpermissionscreenshot), ShadowToast.getTextOfLatestToast());

        ShadowSettings.setCanDrawOverlays(true);
        storage.dispatchTouchEvent(up);
        // With overlay granted, the touch requests the storage permission with request code 1, the
        // code under which the result below is reported.
        assertEquals(1, shadowOf(screen.get()).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Grant result 0 is PackageManager.PERMISSION_GRANTED; once this result arrives, the
        // switch shows the permission as granted.
        screen.get().onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        assertTrue(storage.isChecked());

        // Pausing and stopping the screen, without destroying it, already restarts SrvMain.
        screen.pause().stop();
        assertEquals(SrvMain.class.getName(), nextService());
    }

    // The black screen darkens and closes on a double tap, a key, SrvMain's close broadcast (not
    // another app's) or 16 s; a tap or a key tells SrvMain to restore the settings.
    @Test
    public void blackScreenoffShowsAndCloses() throws Exception {
        // On launch the black screen writes brightness 0 and a screen-off timeout of 1000 ms.
        Activity black = start(ActBlackScreenoff.class, null).get();
        assertEquals(0, brightness());
        assertEquals("1000", Settings.System.getString(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
        // A single tap on the root layout leaves the screen open; the second tap counts as a
        // double tap, closes it and broadcasts the keydown action that tells SrvMain to restore
        // the settings.
        black.findViewById(R.id.rltlyt_lytactblackscreenoff).performClick();
        assertFalse(black.isFinishing());
        black.findViewById(R.id.rltlyt_lytactblackscreenoff).performClick();
        assertTrue(black.isFinishing());
        assertEquals("com.solvitix.tswipepro.blackscreenoffkeydown", lastBroadcast().getAction());

        shadowOf(app).clearBroadcastIntents();
        black = start(ActBlackScreenoff.class, null).get();
        // A key press, here volume down, closes the screen and sends the same broadcast.
        black.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertTrue(black.isFinishing());
        assertEquals("com.solvitix.tswipepro.blackscreenoffkeydown", lastBroadcast().getAction());

        black = start(ActBlackScreenoff.class, null).get();
        // The close action sent from another app's context through SrvAccessibilityTest.otherApp
        // is ignored; the main looper is idled so the receiver has had its chance to run.
        SrvAccessibilityTest.otherApp(app).sendBroadcast(new Intent("com.solvitix.tswipepro.blackscreenoffontouch"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(black.isFinishing());
        // The same action sent by this app closes the screen.
        app.sendBroadcast(new Intent("com.solvitix.tswipepro.blackscreenoffontouch"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(black.isFinishing());

        black = start(ActBlackScreenoff.class, null).get();
        // Idling for 15 s leaves the screen open and one more second closes it, so the timeout
        // falls after 15 s and no later than 16 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertFalse(black.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(black.isFinishing());
    }

    // A running SrvMain is stopped and started again, so it rebuilds its edges.
    @Test
    public void autoRestartServiceRestartsSrvMain() {
        // The shadow ActivityManager reports SrvMain as running, so the activity restarts it: one
        // stop of SrvMain followed by a new start.
        android.app.ActivityManager.RunningServiceInfo running = new android.app.ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, SrvMain.class);
        shadowOf(app.getSystemService(android.app.ActivityManager.class)).setServices(java.util.Collections.singletonList(running));
        assertTrue(start(ActAutoRestartService.class, null).get().isFinishing());
        assertEquals(SrvMain.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(SrvMain.class.getName(), nextService());
    }

    // The notification's actions (and the launcher shortcut's) by intent action
    @Test
    public void iconShortcutsActByIntentAction() {
        // The pause shortcut stores 1 in the servicepause setting and starts SrvMain.
        start(ActIconShortcuts.class, "com.solvitix.tswipepro.shortcut.servicepause");
        assertEquals(1, settings.getServicepause(app));
        assertEquals(SrvMain.class.getName(), nextService());
        start(ActIconShortcuts.class, "com.solvitix.tswipepro.shortcut.serviceresume");
        assertEquals(0, settings.getServicepause(app));
        // The pause/resume shortcut flips the flag, here from 0 to 1, and confirms with the pause
        // toast.
        start(ActIconShortcuts.class, "com.solvitix.tswipepro.shortcut.servicepauseresume");
        assertEquals(1, settings.getServicepause(app));
        assertEquals(app.getString(R.string.str_shrtct_servicepause_confirm), ShadowToast.getTextOfLatestToast());

        Activity overlay = start(ActIconShortcuts.class, "com.solvitix.tswipepro.shortcut.overlaypermission").get();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextStarted(overlay));
        // Without an active admin the admin shortcut opens the add-admin page; with the admin
        // active it removes the admin instead and finishes.
        Activity adminOn = start(ActIconShortcuts.class, "com.solvitix.tswipepro.shortcut.adminpermission").get();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, nextStarted(adminOn));
        DevicePolicyManager dpm = app.getSystemService(DevicePolicyManager.class);
        shadowOf(dpm).setActiveAdmin(admin);
        assertTrue(start(ActIconShortcuts.class, "com.solvitix.tswipepro.shortcut.adminpermission").get().isFinishing());
        assertFalse(dpm.isAdminActive(admin));
    }

    private Intent lastBroadcast() {
        // An empty list makes get(-1) throw, so this is only called after a broadcast is expected.
        java.util.List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }
}
