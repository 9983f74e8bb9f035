/*
 * Starts SrvMain with settings preset in SettingsStore and checks what it does. It looks at the
 * overlay windows it adds, read from the shadow window manager in the order they were added. It
 * also checks its foreground notification and whether it stopped itself. Swipes and holds are fed
 * to a zone view as synthetic MotionEvents. Each test then checks the activity started, the
 * broadcast sent, the toast, the vibration or the system settings written. The @Before method
 * grants the overlay permission and turns all four edges off, so each test turns on only the edges
 * it uses.
 */
package com.solvitix.tswipepro.Srv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Gravity;
import android.view.Surface;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.solvitix.tswipepro.Act.ActAutoRestartService;
import com.solvitix.tswipepro.Act.ActBlackScreenoff;
import com.solvitix.tswipepro.Act.ActBrightness;
import com.solvitix.tswipepro.Act.ActMain;
import com.solvitix.tswipepro.Cls.SettingsStore;
import com.solvitix.tswipepro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SrvMainTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reads and writes the same stored settings that SrvMain reads, through the app context.
     */
    private final SettingsStore settings = new SettingsStore();

    @Before
    public void grantOverlayAndTurnEdgesOff() {
        ShadowSettings.setCanDrawOverlays(true);
        // Edges off here, so a window count in a test comes only from the edges that test turns
        // on.
        settings.setBottomlyton(app, 0);
        settings.setLeftlyton(app, 0);
        settings.setRightlyton(app, 0);
        settings.setToplyton(app, 0);
    }

    // Started as Act/ActMain.restartServices starts it.
    private ServiceController<SrvMain> start() {
        // Creates the service, then delivers a start command with flags 0 and start id 1.
        return Robolectric.buildService(SrvMain.class, new Intent(app, SrvMain.class)).create().startCommand(0, 1);
    }

    private List<View> windows() {
        // Windows in the order they were added: tests rely on index 0 being the first one SrvMain
        // added.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private static WindowManager.LayoutParams params(View window) {
        return (WindowManager.LayoutParams) window.getLayoutParams();
    }

    // A quick swipe of (dx, dy) pixels on a zone, as the user's finger gives it.
    private static void swipe(View zone, float dx, float dy) {
        // Down at (50, 10), halfway at 10 ms, up at the full offset at 20 ms; screen y grows
        // downward, so a negative dy is upward.
        long t = SystemClock.uptimeMillis();
        zone.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        zone.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50 + dx / 2, 10 + dy / 2, 0));
        zone.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50 + dx, 10 + dy, 0));
    }

    private Intent nextActivity() {
        // Takes the activity off the shadow's queue, so each call sees a new start, or null if
        // there is none.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void startShowsTheNotificationAndAZonePerEdgeFromItsSettings() {
        settings.setBottomlyton(app, 1);
        // Stored width values count from 0, so 49 means 50 percent; for a 320-pixel short side
        // that is 160 pixels.
        settings.setBottomlytwidth(app, 49);   // 50 % of the short side
        settings.setBottomlytheight(app, 9);   // 10 % of the long side
        settings.setBottomlytcolor(app, "#FF00FF00");
        settings.setBottomlyttrasparency(app, 0.6f);
        settings.setBottomlytalignment(app, 0);
        settings.setRightlyton(app, 1);
        ServiceController<SrvMain> c = start();

        assertNotNull(shadowOf(c.get()).getLastForegroundNotification());
        assertFalse(shadowOf(c.get()).isStoppedBySelf());
        assertEquals(2, windows().size());
        // The bottom zone is added before the right one, so it is window 0.
        View bottom = windows().get(0);
        int shortSide = Math.min(app.getResources().getDisplayMetrics().widthPixels, app.getResources().getDisplayMetrics().heightPixels);
        int longSide = Math.max(app.getResources().getDisplayMetrics().widthPixels, app.getResources().getDisplayMetrics().heightPixels);
        assertEquals(Math.round(shortSide * 50 / 100f), params(bottom).width);
        assertEquals(Math.round(longSide * 10 / 100f), params(bottom).height);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params(bottom).gravity);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params(bottom).type);
        // Transparency 0.6 leaves 40 percent opacity: 255 × 0.4 = 102.
        assertEquals(102, bottom.getBackground().getAlpha());   // 40 % opaque
        // The colour set on the background's colour filter is read by reflection and compared with
        // #FF00FF00.
        assertEquals(0xFF00FF00, (int) ReflectionHelpers.callInstanceMethod(bottom.getBackground().getColorFilter(), "getColor"));
        assertEquals(Gravity.RIGHT, params(windows().get(1)).gravity & Gravity.HORIZONTAL_GRAVITY_MASK);

        c.startCommand(0, 2);   // a second start command keeps one zone per edge
        assertEquals(2, windows().size());
    }

    @Test
    public void stopsItselfWithEveryEdgeOffOrWithoutOverlayPermission() {
        ServiceController<SrvMain> c = start();
        // With every edge off the service stops at once, and with no toast.
        assertTrue(shadowOf(c.get()).isStoppedBySelf());
        assertNull(ShadowToast.getLatestToast());

        settings.setLeftlyton(app, 1);
        ShadowSettings.setCanDrawOverlays(false);
        // A new controller, so the check below is on a fresh service that lacks the overlay
        // permission.
        c = start();
        assertTrue(shadowOf(c.get()).isStoppedBySelf());
        assertEquals(app.getString(R.string.str_permissionerror), ShadowToast.getTextOfLatestToast());
        // No zone is added when the permission is missing, even though the left edge is on.
        assertTrue(windows().isEmpty());
    }

    @Test
    public void pausedKeepsOnlyTheNotification() {
        settings.setBottomlyton(app, 1);
        settings.setServicepause(app, 1);
        ServiceController<SrvMain> c = start();
        assertNotNull(shadowOf(c.get()).getLastForegroundNotification());
        assertFalse(shadowOf(c.get()).isStoppedBySelf());
        // While paused the service keeps running in the foreground but adds no zone.
        assertTrue(windows().isEmpty());
    }

    @Test
    public void configurationChangeRedrawsTheZones() {
        settings.setToplyton(app, 1);
        start();
        // The reference is kept to show below that the zone is replaced, not resized in place.
        View before = windows().get(0);
        // 19 means 20 percent of the short side.
        settings.setToplytwidth(app, 19);
        app.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, windows().size());
        // A new view stands in place of the old one after the redraw.
        assertTrue(windows().get(0) != before);
        int shortSide = Math.min(app.getResources().getDisplayMetrics().widthPixels, app.getResources().getDisplayMetrics().heightPixels);
        assertEquals(Math.round(shortSide * 20 / 100f), params(windows().get(0)).width);
    }

    @Test
    public void destroyRemovesEveryWindowItAdded() {
        settings.setBottomlyton(app, 1);
        settings.setLeftlyton(app, 1);
        settings.setRightlyton(app, 1);
        settings.setToplyton(app, 1);
        // Force rotation on adds one more window, so four edges give five windows.
        settings.setForcerotation(app, 1);
        ServiceController<SrvMain> c = start();
        assertEquals(5, windows().size());
        c.destroy();
        assertTrue(windows().isEmpty());
        // Destroy also cancels the foreground notification.
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }

    @Test
    public void aSwipeIsNamedByEdgeAndDirectionAndRunsThatSlotWithTheEdgeFeedback() {
        settings.setBottomlyton(app, 1);
        settings.setBottomlytactionswiperightup(app, 13);   // the Settings app
        settings.setBottomlytactionswipeup(app, 23);        // the launcher's home
        // Vibration effect 2 gives a 100 ms buzz, checked below; popup icon 1 adds a popup window
        // per action.
        settings.setBottomvibrate(app, 1);
        settings.setBottomvibrateeffect(app, 2);
        settings.setBottompopupicon(app, 1);
        start();
        View zone = windows().get(0);

        // In the default mode this 45-degree swipe falls in the right-up slot, one of the
        // diagonals.
        swipe(zone, 60, -60);   // up and to the right, 45 degrees
        assertEquals(Settings.ACTION_SETTINGS, nextActivity().getAction());
        assertEquals(100, shadowOf((android.os.Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals(2, windows().size());   // the zone and the action's popup

        settings.setSwipemode(app, 1);   // four directions: the same swipe is "up"
        swipe(zone, 60, -60);
        assertTrue(nextActivity().hasCategory(Intent.CATEGORY_HOME));
        settings.setBottomlytactionswiperight(app, 13);
        // atan(98.3 / 100) is about 44.5 degrees, just below 45, so in four-direction mode it
        // counts as right.
        swipe(zone, 100, -98.3f);   // 44.5 degrees, where the "right" band meets "up"
        assertEquals(Settings.ACTION_SETTINGS, nextActivity().getAction());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        // After 999 ms this runs the task due at one second, which starts the fade of the first
        // popup.
        shadowOf(Looper.getMainLooper()).runOneTask();   // the popup starts to fade; its removal is due 175 ms later
        swipe(zone, 100, -98.3f);   // a new popup then still stays its full second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // 500 ms is past the old popup's 175 ms removal but short of the new popup's second, so
        // the zone and the new popup remain.
        assertEquals(2, windows().size());
    }

    @Test
    public void aHoldRunsTheHoldSlotOfThatEdge() {
        settings.setRightlyton(app, 1);
        settings.setRightlytswipeholdon(app, 1);
        // 0 runs the hold action when the timer ends instead of waiting for the finger to lift.
        settings.setRightswipeholdwaitfingerup(app, 0);
        settings.setRightlytswipeholdduration(app, 1);   // 500 ms
        // Type 0 makes the slot run an action code; in the test below 1 selects an app and 2 a
        // shortcut.
        settings.setRightlytactionappshortcutswipeholddown(app, 0);
        settings.setRightlytactionswipeholddown(app, 13);
        start();
        View zone = windows().get(0);

        long t = SystemClock.uptimeMillis();
        zone.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 50, 0));
        // A 100-pixel move down the right edge, held without lifting.
        zone.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 150, 0));
        // The 500 ms hold time passes, so the hold slot for down runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(Settings.ACTION_SETTINGS, nextActivity().getAction());
        zone.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 10, 150, 0));
        assertNull(nextActivity());   // lifting the finger runs nothing more

        zone.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_DOWN, 10, 50, 0));
        zone.dispatchTouchEvent(MotionEvent.obtain(t, t + 710, MotionEvent.ACTION_MOVE, 10, 150, 0));
        // The cancel comes before the hold time ends and stops the pending hold.
        zone.dispatchTouchEvent(MotionEvent.obtain(t, t + 720, MotionEvent.ACTION_CANCEL, 10, 150, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(nextActivity());   // a touch that the system cancels runs no hold

        // with the zones kept to the device, a hold down the screen turned a quarter is "left"
        settings.setRightlytactionappshortcutswipeholdleft(app, 0);
        settings.setRightlytactionswipeholdleft(app, 23);
        settings.setRotation(app, 0);
        // The display is turned a quarter while the rotation setting is 0, so the same downward
        // move maps to left.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        app.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));   // the action's popup is gone too
        // The zone was redrawn after the configuration change, so the new view is fetched.
        zone = windows().get(0);
        zone.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_DOWN, 10, 50, 0));
        zone.dispatchTouchEvent(MotionEvent.obtain(t, t + 1310, MotionEvent.ACTION_MOVE, 10, 150, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(nextActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void actionsRunInTheServiceOrAreHandedOn() {
        settings.setBottomlyton(app, 1);
        settings.setBottomlytactionappshortcutswiperight(app, 1);   // an app
        // The app slot names this app's own package, so its launcher activity ActMain starts.
        settings.setBottomlytappswiperight(app, app.getPackageName());
        settings.setBottomlytactionappshortcutswipeleft(app, 2);    // a shortcut
        // Fields are split on "<;>"; this test checks only that the URI becomes the intent's data.
        settings.setBottomlytshortcutswipeleft(app, "uri<;>geo:0,0<;>com.example<;>com.example.ActMap<;>shortcutname<;>Map");
        settings.setBottomlytactionswipeup(app, 2);                 // home, through SrvAccessibility
        settings.setBottomlytactionswipeleftup(app, 16);            // brightness, through ActBrightness
        settings.setBottomlytactionswiperightup(app, 7);            // Wi-Fi, by the service
        // Listing SrvAccessibility as enabled lets key actions go out as broadcasts instead of
        // opening settings.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + SrvAccessibility.class.getName());
        shadowOf(app).grantPermissions(Manifest.permission.CHANGE_WIFI_STATE);   // granted at install
        start();
        View zone = windows().get(0);

        swipe(zone, 80, 0);
        assertEquals(new ComponentName(app, ActMain.class), nextActivity().getComponent());
        swipe(zone, -80, 0);
        assertEquals("geo:0,0", nextActivity().getDataString());
        swipe(zone, 0, -80);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("com.solvitix.tswipepro.keyhome", sent.get(sent.size() - 1).getAction());
        swipe(zone, -60, -60);
        assertEquals(new ComponentName(app, ActBrightness.class), nextActivity().getComponent());
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Whatever the starting Wi-Fi state, the action must flip it.
        boolean wifiOn = wifi.isWifiEnabled();
        swipe(zone, 60, -60);
        assertEquals(!wifiOn, wifi.isWifiEnabled());
    }

    @Test
    public void forceRotationWindowAndTheBlackScreenWithItsRestore() {
        settings.setBottomlyton(app, 1);
        settings.setForcerotation(app, 2);
        settings.setBottomlytactionswipeup(app, 26);        // force rotation
        settings.setBottomlytactionswiperightup(app, 24);   // black screen
        ContentResolver cr = app.getContentResolver();
        // Values saved by the service when the black screen starts, and written back after the
        // screen turns off.
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, 200);
        Settings.System.putInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, 30000);
        start();
        // The force-rotation window is added before the zone; it is one pixel wide and only fixes
        // the orientation.
        View lock = windows().get(0);
        View zone = windows().get(1);
        assertEquals(1, params(lock).width);
        // Force rotation 2 gives user landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE, params(lock).screenOrientation);

        swipe(zone, 0, -80);
        // The action turns force rotation off in the settings and restarts the services through
        // ActAutoRestartService.
        assertEquals(0, settings.getForcerotation(app));
        assertEquals(new ComponentName(app, ActAutoRestartService.class), nextActivity().getComponent());

        swipe(zone, 60, -60);
        assertEquals(new ComponentName(app, ActBlackScreenoff.class), nextActivity().getComponent());
        // The black screen is the window added last, and it fills the screen.
        View black = windows().get(windows().size() - 1);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params(black).width);
        // what ActBlackScreenoff does while the black screen shows
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, 0);
        Settings.System.putInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, 1000);
        // Turning the screen off removes the black window and writes back the three saved values.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(windows().contains(black));
        assertEquals(1, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        assertEquals(200, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(30000, Settings.System.getInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, -1));
    }

    @Test
    public void blacklistBroadcastHidesTheZonesAndBringsThemBack() throws Exception {
        settings.setBottomlyton(app, 1);
        settings.setToplyton(app, 1);
        start();
        assertEquals(2, windows().size());
        // Set before the broadcast, since SrvMain reads the flag when the broadcast arrives.
        settings.setLytoffblacklist(app, 1);
        app.sendBroadcast(new Intent("com.solvitix.tswipepro.blacklist"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(windows().isEmpty());
        settings.setLytoffblacklist(app, 0);
        // only this app's broadcast counts
        SrvAccessibilityTest.otherApp(app).sendBroadcast(new Intent("com.solvitix.tswipepro.blacklist"));
        shadowOf(Looper.getMainLooper()).idle();
        // The other package's broadcast is ignored, so the zones stay hidden although the flag is
        // now 0.
        assertTrue(windows().isEmpty());
        app.sendBroadcast(new Intent("com.solvitix.tswipepro.blacklist"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, windows().size());
    }

    @Test
    public void withoutTheAccessibilityServiceAKeyActionOpensItsSettingsAndAnEmptySlotOnlySaysSo() {
        settings.setBottomlyton(app, 1);
        settings.setBottomlytactionswipeup(app, 2);          // home, through SrvAccessibility
        settings.setBottomlytactionswiperightup(app, 0);     // nothing
        start();
        View zone = windows().get(0);
        // Counted so it can be shown below that the key action sent no broadcast.
        int broadcasts = shadowOf(app).getBroadcastIntents().size();

        swipe(zone, 0, -80);
        // Without the accessibility service the key action opens its settings screen and shows the
        // permission toast instead.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, nextActivity().getAction());
        assertEquals(app.getString(R.string.str_permissionerror), ShadowToast.getTextOfLatestToast());
        assertEquals(broadcasts, shadowOf(app).getBroadcastIntents().size());

        swipe(zone, 60, -60);
        assertNull(nextActivity());
        // The toast names the missing action and the direction, joined by a space.
        assertEquals(app.getString(R.string.str_erroractionnone_srvmain) + " " + app.getString(R.string.str_directionrightup_srvmain),
                ShadowToast.getTextOfLatestToast());
        settings.setSwipeerror(app, 0);   // ActMain's switch for these toasts
        // Reset so a null latest toast below means no new toast was shown.
        ShadowToast.reset();
        swipe(zone, 60, -60);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void tutorialModeDrawsEveryZoneInTheAccentColourAndHintsInsteadOfActing() {
        settings.setTutorial(app, 1);
        settings.setBottomlytactionswiperightup(app, 13);
        start();
        // Tutorial mode draws all four zones, even though the setup turned every edge off.
        assertEquals(4, windows().size());
        View zone = windows().get(0);
        // Fully opaque whatever the transparency setting, and coloured with the accent colour.
        assertEquals(255, zone.getBackground().getAlpha());
        assertEquals(app.getColor(R.color.colorAccent), (int) ReflectionHelpers.callInstanceMethod(zone.getBackground().getColorFilter(), "getColor"));

        swipe(zone, 60, -60);
        assertNull(nextActivity());
        // The swipe only shows a hint toast for that edge and direction; nothing is started.
        assertEquals(app.getString(R.string.str_tutorialswipebottomrightup_srvmain), ShadowToast.getTextOfLatestToast());
    }
}
