/*
 * Robolectric tests for the tutorial, uninstall and about screens check the settings these screens
 * change, the system pages and intents they open, and the SrvMain starts they cause. After every
 * test, noStepFailed fails it if the logging error toast was shown at any point. nextService skips
 * started services other than SrvMain, so each check sees the next SrvMain start, or null when
 * none is left. Overlay permission and device admin are set through shadows before the screen
 * under test is built.
 */
package com.solvitix.tswipepro.Act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.solvitix.tswipepro.Cls.ClsAdmin;
import com.solvitix.tswipepro.Cls.SettingsStore;
import com.solvitix.tswipepro.R;
import com.solvitix.tswipepro.Srv.SrvMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

// The screens ActMain's drawer opens: ActTutorial, ActUninstall and ActAbout.
@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SettingsStore settings = new SettingsStore();

    @After
    public void noStepFailed() {
        // Because this runs after every test, an error toast shown by any screen during the test
        // fails it even when every assertion passed.
        assertFalse(ShadowToast.showedToast(app.getString(R.string.str_error_clslog)));
    }

    private Intent nextService() {
        Intent service = shadowOf(app).getNextStartedService();
        // Recurses past each started service that is not SrvMain, consuming it from the queue, and
        // returns null once the queue is empty.
        return service == null || service.getComponent().getClassName().equals(SrvMain.class.getName())
                ? service : nextService();
    }

    // The tutorial shows the edges in tutorial mode while it is in front, and un-pauses them.
    @Test
    public void tutorialTurnsTutorialModeOnWhileShown() {
        // With overlay granted and the service paused, the launch can be seen turning tutorial
        // mode on and clearing the pause.
        ShadowSettings.setCanDrawOverlays(true);
        settings.setServicepause(app, 1);
        ActivityController<ActTutorial> controller = Robolectric.buildActivity(ActTutorial.class).setup();
        assertEquals(1, settings.getTutorial(app));
        assertEquals(0, settings.getServicepause(app));
        assertTrue(nextService() != null);
        // The bottom image must be pinned to the parent's bottom edge with a positive margin.
        RelativeLayout.LayoutParams bottom = (RelativeLayout.LayoutParams)
                controller.get().findViewById(R.id.imgbottom_lytacttutorial).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, bottom.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertTrue(bottom.bottomMargin > 0);
        // Pausing the activity turns tutorial mode off and starts SrvMain again.
        controller.pause();
        assertEquals(0, settings.getTutorial(app));
        assertTrue(nextService() != null);
    }

    // Without overlay permission the tutorial says so, opens the overlay page and closes.
    @Test
    public void tutorialWithoutOverlayOpensTheOverlayPage() {
        // Only create() is run, because without overlay permission the activity finishes during
        // creation.
        ActTutorial tutorial = Robolectric.buildActivity(ActTutorial.class).create().get();
        assertEquals(app.getString(R.string.str_permissionerror), ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(tutorial).getNextStartedActivity().getAction());
        assertTrue(tutorial.isFinishing());
    }

    // Uninstall refuses while device admin is active; the admin switch removes it, and
    // then the button asks the system to uninstall this package.
    @Test
    public void uninstallRemovesDeviceAdminThenAsksToUninstall() {
        // With overlay granted and the admin active, both permission switches start out checked.
        ShadowSettings.setCanDrawOverlays(true);
        ComponentName admin = new ComponentName(app, ClsAdmin.class);
        shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(admin);
        ActUninstall activity = Robolectric.buildActivity(ActUninstall.class).setup().get();
        SwitchCompat adminSwitch = activity.findViewById(R.id.swtchpermissionadmin_lytactuninstall);
        assertTrue(adminSwitch.isChecked());
        assertTrue(((SwitchCompat) activity.findViewById(R.id.swtchpermissionoverlay_lytactuninstall)).isChecked());

        // While the admin is active, the uninstall button starts nothing and shows the uninstall
        // error toast.
        activity.findViewById(R.id.bttuninstall_lytactuninstall).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(app.getString(R.string.str_erroruninstall_lytactuninstall), ShadowToast.getTextOfLatestToast());

        // Touching the admin switch deactivates the admin and unchecks the switch; only after that
        // does the button send an uninstall request with this package's package: URI.
        adminSwitch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertFalse(app.getSystemService(DevicePolicyManager.class).isAdminActive(admin));
        assertFalse(adminSwitch.isChecked());
        activity.findViewById(R.id.bttuninstall_lytactuninstall).performClick();
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:" + app.getPackageName(), uninstall.getDataString());

        // Touching the overlay switch opens the overlay page for a result with request code 101,
        // and an OK result starts SrvMain.
        activity.findViewById(R.id.swtchpermissionoverlay_lytactuninstall).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowActivity.IntentForResult overlay = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(101, overlay.requestCode);
        shadowOf(activity).receiveResult(overlay.intent, Activity.RESULT_OK, null);
        assertTrue(nextService() != null);
    }

    // The about rows open their links, the e-mail row a message to the address, and Up
    // closes the screen.
    @Test
    public void aboutRowsOpenTheirLinks() {
        ActAbout activity = Robolectric.buildActivity(ActAbout.class).setup().get();
        // Each row is matched to its link by index, so the two arrays must stay in the same order.
        int[] rows = {R.id.rltlytweb_lytabout, R.id.rltlytplay_lytabout, R.id.rltlytfacebook_lytabout,
                R.id.rltlytinstagram_lytabout, R.id.rltlytyoutube_lytabout};
        String[] links = {"http://appdev.example/", "https://play.google.com/store/apps/dev?id=DEVELOPER_ID",
                "https://www.facebook.com/appdev/", "https://www.instagram.com/appdev/",
                "https://www.youtube.com/channel/CHANNEL_ID"};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(links[i], view.getDataString());
        }
        activity.findViewById(R.id.rltlytemail_lytabout).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        // The e-mail intent may come wrapped in a chooser, so the inner intent is unwrapped before
        // it is checked.
        if (Intent.ACTION_CHOOSER.equals(mail.getAction())) {
            mail = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertEquals("contact@appdev.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // Up is simulated with a menu item whose id is android.R.id.home.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }
}
