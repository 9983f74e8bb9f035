/*
 * Exercises ActMain's permission switches, alert banners, edge and blacklist rows, settings
 * dialogs, screenshot folder picker and drawer rows. Each test sets shadow system state (overlay,
 * accessibility, device admin, notification policy, app ops, battery), starts the activity through
 * a kept controller so it can be paused and resumed, acts through clicks or bare touch-up events,
 * and checks the intents started, the views shown and what SettingsStore returns. Helpers read the
 * shadow queues of started activities and services, and each read consumes what it returns. No
 * test may end having shown the error toast.
 */
package com.solvitix.tswipepro.Act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.github.angads25.filepicker.view.FilePickerDialog;
import com.solvitix.tswipepro.ActArea;
import com.solvitix.tswipepro.Cls.ClsAdmin;
import com.solvitix.tswipepro.Cls.SettingsStore;
import com.solvitix.tswipepro.R;
import com.solvitix.tswipepro.Srv.SrvMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.db.DbManager;

@RunWith(RobolectricTestRunner.class)
public class ActMainTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SettingsStore settings = new SettingsStore();
    /**
     * The same component is used to activate the shadow admin and to compare against the extra in
     * the add-admin request.
     */
    private final ComponentName admin = new ComponentName(RuntimeEnvironment.getApplication(), ClsAdmin.class);
    /**
     * Kept so that resume() can cycle this same activity and the theme test can read the activity
     * the controller currently holds.
     */
    private ActivityController<ActMain> controller;

    @Before
    public void introDone() {
        // Without privacy stored as 1, ActMain would hand off to the intro and finish, as
        // ActIntroTest shows.
        settings.setPrivacy(app, 1);
    }

    @After
    public void noStepFailed() {
        assertFalse(ShadowToast.showedToast(app.getString(R.string.str_error_clslog)));
    }

    private ActMain start() {
        controller = Robolectric.buildActivity(ActMain.class).setup();
        return controller.get();
    }

    private void resume() {
        // The pause and resume make the activity refresh its switches and banners from the current
        // shadow state; idling then runs anything that was posted.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touchUp(View view) {
        // Only an up event at (0,0) is sent, with no down before it; the switches and rows under
        // test act on this event.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static void enableAccessibility(Context context) {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                context.getPackageName() + "/com.solvitix.tswipepro.Srv.SrvAccessibility");
    }

    /**
     * Both INVISIBLE and GONE count as not shown.
     */
    private static boolean shown(ActMain activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static boolean checked(ActMain activity, int id) {
        return ((SwitchCompat) activity.findViewById(id)).isChecked();
    }

    /**
     * Returns the next activity started for a result and removes it from the shadow queue, or null
     * if none was started.
     */
    private ShadowActivity.IntentForResult touchForResult(ActMain activity, int id) {
        touchUp(activity.findViewById(id));
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private Intent click(ActMain activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Pops queued service starts until one targets SrvMain; the starts popped before it are lost,
     * any after it stay queued, and false means the queue ran empty without one.
     */
    private boolean restartedSrvMain() {
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            if (service.getComponent().getClassName().equals(SrvMain.class.getName())) {
                return true;
            }
        }
        return false;
    }

    // Each permission switch shows the granted state and opens its own page or request.
    @Test
    public void permissionSwitchesShowTheStateAndOpenTheirPages() {
        ShadowSettings.setCanDrawOverlays(true);
        enableAccessibility(app);
        shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(admin);
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Write-settings access is granted through the app-op mode for this uid and package rather
        // than as a runtime permission.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ActMain activity = start();
        int[] switches = {R.id.swtchaccessibilityservice_lytactmain, R.id.swtchdeviceadmin_lytactmain,
                R.id.swtchaccessnotification_lytactmain, R.id.swtchscreenoverlay_lytactmain,
                R.id.swtchaccessstorage_lytactmain, R.id.swtchsystemsettings_lytactmain};
        for (int id : switches) {
            // The resource entry name is the assertion message, so a failure names the switch that
            // was off.
            assertTrue(activity.getResources().getResourceEntryName(id), checked(activity, id));
        }

        // Each settings page is opened for a result with its own fixed request code: accessibility
        // 105, notification policy 106, overlay 101, storage details 102, write settings 104.
        ShadowActivity.IntentForResult page = touchForResult(activity, R.id.swtchaccessibilityservice_lytactmain);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, page.intent.getAction());
        assertEquals(105, page.requestCode);
        page = touchForResult(activity, R.id.swtchaccessnotification_lytactmain);
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, page.intent.getAction());
        assertEquals(106, page.requestCode);
        page = touchForResult(activity, R.id.swtchscreenoverlay_lytactmain);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, page.intent.getAction());
        // The overlay page is aimed at this app through a package: URI.
        assertEquals("package:" + app.getPackageName(), page.intent.getDataString());
        assertEquals(101, page.requestCode);
        page = touchForResult(activity, R.id.swtchaccessstorage_lytactmain);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.intent.getAction());
        assertEquals(102, page.requestCode);
        page = touchForResult(activity, R.id.swtchsystemsettings_lytactmain);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, page.intent.getAction());
        assertEquals(104, page.requestCode);

        // Touching the switch while the admin is active deactivates the admin instead of opening a
        // page, and the switch turns off.
        touchUp(activity.findViewById(R.id.swtchdeviceadmin_lytactmain));
        assertFalse(app.getSystemService(DevicePolicyManager.class).isAdminActive(admin));
        assertFalse(checked(activity, R.id.swtchdeviceadmin_lytactmain));
    }

    // Switches of missing permissions stay off; admin is asked for, storage is requested at run
    // time only once overlay is granted (the mended slip), and a granted result turns the switch on.
    @Test
    public void missingPermissionsAreRequestedAndTheResultShown() {
        // Nothing is granted, so every permission switch starts off.
        ActMain activity = start();
        assertFalse(checked(activity, R.id.swtchaccessibilityservice_lytactmain));
        assertFalse(checked(activity, R.id.swtchscreenoverlay_lytactmain));
        assertFalse(checked(activity, R.id.swtchaccessstorage_lytactmain));

        // Without an active admin, the switch asks for activation with ClsAdmin as the extra and
        // request code 103.
        ShadowActivity.IntentForResult page = touchForResult(activity, R.id.swtchdeviceadmin_lytactmain);
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, page.intent.getAction());
        assertEquals(admin, page.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        assertEquals(103, page.requestCode);

        touchUp(activity.findViewById(R.id.swtchaccessstorage_lytactmain));
        // While overlay is not granted, touching the storage switch requests no permission and
        // only shows the overlay error toast.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(activity.getString(R.string.str_erroroverlay_lytactpermissionscreenshot), ShadowToast.getTextOfLatestToast());
        ShadowSettings.setCanDrawOverlays(true);
        touchUp(activity.findViewById(R.id.swtchaccessstorage_lytactmain));
        // With overlay granted, the same touch requests write-storage access at run time under
        // request code 102.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(102, shadowOf(activity).getLastRequestedPermission().requestCode);

        page = touchForResult(activity, R.id.swtchscreenoverlay_lytactmain);
        shadowOf(app).getNextStartedService();
        // Delivering RESULT_OK for the overlay request makes the activity recheck the permission,
        // turn the switch on and start SrvMain again.
        shadowOf(activity).receiveResult(page.intent, android.app.Activity.RESULT_OK, null);
        assertTrue(checked(activity, R.id.swtchscreenoverlay_lytactmain));
        assertTrue(restartedSrvMain());
    }

    // Each banner shows while its condition holds, and its button opens the fix.
    @Test
    public void alertBannersShowOnTheirConditions() {
        ActMain activity = start();
        // With nothing granted, only the overlay banner is shown; the accessibility banner appears
        // only once overlay is granted, as the next resume shows.
        assertTrue(shown(activity, R.id.rltscreenoverlayalert_lytactmain));
        assertFalse(shown(activity, R.id.rltaccessibilityservicealert_lytactmain));
        activity.findViewById(R.id.bttenablescreenoverlayalert_lytactmain).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        ShadowSettings.setCanDrawOverlays(true);
        resume();
        assertFalse(shown(activity, R.id.rltscreenoverlayalert_lytactmain));
        assertTrue(shown(activity, R.id.rltaccessibilityservicealert_lytactmain));
        activity.findViewById(R.id.bttenableaccessibilityservicealert_lytactmain).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        enableAccessibility(app);
        resume();
        assertFalse(shown(activity, R.id.rltaccessibilityservicealert_lytactmain));
        // SDK 35 with the default edges (bottom on, 49 % long): the Android 10 limits apply
        assertTrue(shown(activity, R.id.rltandroid10limitationsalert_lytactmain));
        // The shadow power manager does not exempt the app from battery optimizations by default,
        // so this banner shows.
        assertTrue(shown(activity, R.id.rltbatteryoptimizationsalert_lytactmain));
        assertTrue(checked(activity, R.id.swtchaccessibilityservice_lytactmain));
        assertFalse(shown(activity, R.id.rltaccessibilityservicecheckalert_lytactmain));
        // enabled but never connected: after 5 s the "not running" banner shows
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertTrue(shown(activity, R.id.rltaccessibilityservicecheckalert_lytactmain));
        // Once the check banner appears, the accessibility switch is turned off even though the
        // service is enabled in settings.
        assertFalse(checked(activity, R.id.swtchaccessibilityservice_lytactmain));
        activity.findViewById(R.id.bttresumeaccessibilityservicecheckalert_lytactmain).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        settings.setServicepause(app, 1);
        // A force-rotation value of 2 selects the landscape text; the next test uses 1 and gets
        // the portrait text.
        settings.setForcerotation(app, 2);
        resume();
        assertFalse(shown(activity, R.id.rltbatteryoptimizationsalert_lytactmain));
        assertTrue(shown(activity, R.id.rltservicepausealert_lytactmain));
        assertTrue(shown(activity, R.id.rltforcerotationalert_lytactmain));
        assertEquals(activity.getString(R.string.str_forcerotationlandscapealert_lytactmain),
                ((TextView) activity.findViewById(R.id.txtforcerotationalert_lytactmain)).getText().toString());
        // The rate banner stays hidden with the default open count and first-open time; the next
        // test shows it with 6 opens and a first open 8 days earlier.
        assertFalse(shown(activity, R.id.rltratealert_lytactmain));
    }

    // The banners' buttons store their choice and hide the banner.
    @Test
    public void alertButtonsActAndDismiss() {
        ShadowSettings.setCanDrawOverlays(true);
        enableAccessibility(app);
        settings.setServicepause(app, 1);
        settings.setForcerotation(app, 1);
        settings.setRateopencount(app, 6);
        settings.setRatefirstdatetimeopen(app, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8));
        // Rotation 0 sets up what the recommended-settings button changes below.
        settings.setRotation(app, 0);
        ActMain activity = start();
        assertTrue(shown(activity, R.id.rltratealert_lytactmain));
        assertEquals(activity.getString(R.string.str_forcerotationportraitalert_lytactmain),
                ((TextView) activity.findViewById(R.id.txtforcerotationalert_lytactmain)).getText().toString());

        // The recommended settings turn the bottom edge off and rotation on, update both switches
        // and hide the banner.
        activity.findViewById(R.id.bttrecommendedsettingsandroid10limitationsalert_lytactmain).performClick();
        assertEquals(0, settings.getBottomlyton(app));
        assertFalse(checked(activity, R.id.swtchbottom_lytactmain));
        assertEquals(1, settings.getRotation(app));
        assertTrue(checked(activity, R.id.swtchrotation_lytactmain));
        assertFalse(shown(activity, R.id.rltandroid10limitationsalert_lytactmain));
        activity.findViewById(R.id.bttdisablebatteryoptimizationsalert_lytactmain).performClick();
        Intent battery = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.getAction());
        assertEquals("package:" + app.getPackageName(), battery.getDataString());
        // Dismissing the battery banner stores the don't-show-again flag checked after the resume
        // below.
        activity.findViewById(R.id.bttdismissbatteryoptimizationsalert_lytactmain).performClick();
        // Resuming the paused service stores 0 and confirms it with a toast.
        activity.findViewById(R.id.bttresumeservicepausealert_lytactmain).performClick();
        assertEquals(0, settings.getServicepause(app));
        assertEquals(activity.getString(R.string.str_shrtct_serviceresume_confirm), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.bttdisableforcerotationalert_lytactmain).performClick();
        assertEquals(0, settings.getForcerotation(app));
        // Rate now opens the store page for this package and stores that the rate prompt should
        // not show again.
        activity.findViewById(R.id.bttratenowratealert_lytactmain).performClick();
        assertEquals("market://details?id=com.solvitix.tswipepro", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(settings.getRateshowdialog(app));

        // the recommended settings now pass the limits, so the banner stays away on resume too
        resume();
        for (int id : new int[]{R.id.rltandroid10limitationsalert_lytactmain, R.id.rltbatteryoptimizationsalert_lytactmain,
                R.id.rltservicepausealert_lytactmain, R.id.rltforcerotationalert_lytactmain, R.id.rltratealert_lytactmain}) {
            assertFalse(activity.getResources().getResourceEntryName(id), shown(activity, id));
        }
        assertEquals(1, settings.getBatteryoptimizationsnoshowagain(app));
        // performClick runs the listener even though the banner is hidden, and it stores the
        // don't-show-again flag.
        activity.findViewById(R.id.bttdismissandroid10limitationsalert_lytactmain).performClick();
        assertEquals(1, settings.getAndroid10limitationsnoshowagain(app));
    }

    // Each edge switch shows its stored state and opens ActArea with the edge's action;
    // the blacklist row shows the count and opens ActBlacklist.
    @Test
    public void edgeSwitchesOpenActAreaAndBlacklistRowOpensActBlacklist() {
        // The left edge is stored as off, and one package is stored in the blacklist.
        settings.setLeftlyton(app, 0);
        new DbManager().addPackage(app, "org.example.one");
        ActMain activity = start();
        // The bottom edge is on by default, so only the stored change shows as off.
        assertTrue(checked(activity, R.id.swtchbottom_lytactmain));
        assertFalse(checked(activity, R.id.swtchleft_lytactmain));
        String[] edges = {"bottom", "left", "right", "top"};
        int[] ids = {R.id.swtchbottom_lytactmain, R.id.swtchleft_lytactmain, R.id.swtchright_lytactmain, R.id.swtchtop_lytactmain};
        // Touching each switch opens ActArea with the edge's name as the action, in the order
        // bottom, left, right, top.
        for (int i = 0; i < 4; i++) {
            touchUp(activity.findViewById(ids[i]));
            Intent area = shadowOf(activity).getNextStartedActivity();
            assertEquals(ActArea.class.getName(), area.getComponent().getClassName());
            assertEquals(edges[i], area.getAction());
        }
        // Touching a switch only opens ActArea; it does not flip the stored on/off state.
        assertFalse(checked(activity, R.id.swtchleft_lytactmain));

        // The row shows the number of stored packages, then a space and the label text, here 1
        // package.
        assertEquals("1 " + activity.getString(R.string.str_blacklistapp_lytactmain),
                ((TextView) activity.findViewById(R.id.txtblacklist_lytactmain)).getText().toString());
        assertEquals(ActBlacklist.class.getName(), click(activity, R.id.txtblacklist_lytactmain).getComponent().getClassName());
        assertEquals(ActBlacklist.class.getName(), click(activity, R.id.txtblacklistdesc_lytactmain).getComponent().getClassName());
    }

    // The swipe-mode and theme dialogs store the choice; the screens then take the theme.
    @Test
    public void swipeModeAndThemeDialogsStoreTheChoice() {
        ActMain activity = start();
        // Tapping the description row opens the swipe-mode dialog.
        activity.findViewById(R.id.txtswipemodedesc_lytactmain).performClick();
        Dialog shownDialog = ShadowDialog.getLatestDialog();
        assertTrue(shownDialog.isShowing());
        shownDialog.findViewById(R.id.rdbtteasy_swipemodelytdialog).performClick();
        // Earlier service starts are cleared so that restartedSrvMain can only find the start that
        // OK causes.
        shadowOf(app).clearStartedServices();
        shownDialog.findViewById(R.id.bttok_swipemodelytdialog).performClick();
        // Choosing easy stores 2, closes the dialog and updates the row text.
        assertEquals(2, settings.getSwipemode(app));
        assertFalse(shownDialog.isShowing());
        assertEquals(activity.getString(R.string.str_swipemodeeasy_lytactmain),
                ((TextView) activity.findViewById(R.id.txtswipemode_lytactmain)).getText().toString());
        assertTrue(restartedSrvMain());

        // The default theme is light.
        assertTrue(isLightTheme(activity));
        activity.findViewById(R.id.txttheme_lytactmain).performClick();
        shownDialog = ShadowDialog.getLatestDialog();
        shownDialog.findViewById(R.id.rdbttdark_themelytdialog).performClick();
        shownDialog.findViewById(R.id.bttok_themelytdialog).performClick();
        assertEquals(1, settings.getTheme(app));
        // After the dark choice (stored as 1), the check reads the controller's current activity
        // and a newly built ActAbout, so the theme reaches screens built after the choice.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(isLightTheme(controller.get()));
        assertEquals(activity.getString(R.string.str_dark_themelytdialog),
                ((TextView) controller.get().findViewById(R.id.txttheme_lytactmain)).getText().toString());
        assertFalse(isLightTheme(Robolectric.buildActivity(ActAbout.class).setup().get()));
    }

    /**
     * Resolves appcompat's isLightTheme attribute against the activity's theme; a nonzero data
     * value means light.
     */
    private static boolean isLightTheme(android.app.Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.isLightTheme, value, true);
        return value.data != 0;
    }
    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /**
     * Ordered min, low, medium, high, max, matching the values typed in and the getters checked
     * below.
     */
    private static final int[] LEVEL_TEXTS = {R.id.dttxtmin_brightnesslevelslytdialog, R.id.dttxtlow_brightnesslevelslytdialog,
            R.id.dttxtmedium_brightnesslevelslytdialog, R.id.dttxthigh_brightnesslevelslytdialog, R.id.dttxtmax_brightnesslevelslytdialog};

    // The brightness dialog loads the stored levels and OK stores them under the keys
    // ActBrightness reads.
    @Test
    public void brightnessDialogStoresTheLevels() {
        ActMain activity = start();
        activity.findViewById(R.id.txtbrightnessdesc_lytactmain).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The stored low level defaults to 25, and low starts disabled.
        assertEquals("25", ((EditText) dialog.findViewById(R.id.dttxtlow_brightnesslevelslytdialog)).getText().toString());
        assertFalse(((CheckBox) dialog.findViewById(R.id.chckbxlow_brightnesslevelslytdialog)).isChecked());
        dialog.findViewById(R.id.chckbxlow_brightnesslevelslytdialog).performClick();
        // These clicks toggle low on and max off; high is never touched and stays disabled.
        dialog.findViewById(R.id.chckbxmax_brightnesslevelslytdialog).performClick();
        String[] values = {"5", "20", "40", "60", "90"};
        for (int i = 0; i < 5; i++) {
            type(dialog, LEVEL_TEXTS[i], values[i]);
        }
        dialog.findViewById(R.id.bttok_brightnesslevelslytdialog).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(5, settings.getMinvaluebrightnesslevels(app));
        assertEquals(20, settings.getLowvaluebrightnesslevels(app));
        assertEquals(40, settings.getMediumvaluebrightnesslevels(app));
        assertEquals(60, settings.getHighvaluebrightnesslevels(app));
        assertEquals(90, settings.getMaxvaluebrightnesslevels(app));
        assertEquals(1, settings.getLowenabledbrightnesslevels(app));
        assertEquals(0, settings.getMaxenabledbrightnesslevels(app));
        // The summary joins the enabled levels in order with a percent sign each: min 5, low 20
        // and medium 40, while high 60 and max 90 are left out.
        assertEquals("5%, 20%, 40%", ((TextView) activity.findViewById(R.id.txtbrightness_lytactmain)).getText().toString());
    }

    // The value checks: typing warns about a level not above the one before, not below the one
    // after, or outside 1..100; OK stores nothing unless every level passes and one is enabled.
    @Test
    public void brightnessDialogRejectsLevelsOutOfOrderOrRangeOrAllDisabled() {
        ActMain activity = start();
        activity.findViewById(R.id.txtbrightness_lytactmain).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Medium 25 equals the default low of 25 and is therefore not above the level before it,
        // so the "greater" warning shows.
        type(dialog, R.id.dttxtmedium_brightnesslevelslytdialog, "25");
        assertEquals(activity.getString(R.string.str_errorgreater_brightnesslevelslytdialog), ShadowToast.getTextOfLatestToast());
        // Min 30 is above low 25, so the "lower" warning shows.
        type(dialog, R.id.dttxtmin_brightnesslevelslytdialog, "30");
        assertEquals(activity.getString(R.string.str_errorlower_brightnesslevelslytdialog), ShadowToast.getTextOfLatestToast());
        type(dialog, R.id.dttxtmin_brightnesslevelslytdialog, "10");
        // 101 is outside 1 to 100.
        type(dialog, R.id.dttxtmax_brightnesslevelslytdialog, "101");
        assertEquals(activity.getString(R.string.str_errorvalid_brightnesslevelslytdialog), ShadowToast.getTextOfLatestToast());
        type(dialog, R.id.dttxtmax_brightnesslevelslytdialog, "100");
        // Resetting the toasts makes sure the toast checked next comes from OK itself.
        ShadowToast.reset();
        dialog.findViewById(R.id.bttok_brightnesslevelslytdialog).performClick();
        // Medium is still 25 and out of order, so OK refuses with the "valid" message, keeps the
        // dialog open and leaves the stored medium at its default of 50.
        assertEquals(activity.getString(R.string.str_errorvalid_brightnesslevelslytdialog), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(50, settings.getMediumvaluebrightnesslevels(app));

        type(dialog, R.id.dttxtmedium_brightnesslevelslytdialog, "50");
        // Min, medium and max are enabled by default and low and high are not, so unticking these
        // three leaves no level enabled.
        for (int id : new int[]{R.id.chckbxmin_brightnesslevelslytdialog, R.id.chckbxmedium_brightnesslevelslytdialog,
                R.id.chckbxmax_brightnesslevelslytdialog}) {
            dialog.findViewById(id).performClick();
        }
        dialog.findViewById(R.id.bttok_brightnesslevelslytdialog).performClick();
        assertEquals(activity.getString(R.string.str_errorenabled_brightnesslevelslytdialog), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Nothing was saved, so min is still stored as enabled.
        assertEquals(1, settings.getMinenabledbrightnesslevels(app));
    }

    // Below Android 9 the screenshot folder row opens the folder picker (after the read
    // permission it asks for) and the chosen folder is stored where ActScreenshot reads it.
    @Test
    public void screenshotFolderPickerStoresTheFolderBelowAndroid9() {
        File folder = new File(Environment.getExternalStorageDirectory(), "Shots");
        // mkdirs returns true only if it created the folder, which also confirms that external
        // storage starts empty.
        assertTrue(folder.mkdirs());
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 27 by reflection, and the finally block restores it so that later
        // tests see the real value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);
        try {
            ActMain activity = start();
            assertTrue(shown(activity, R.id.txtscreenshot_lytactmain));
            // The stored default path ends with the Screenshot folder and a trailing slash.
            assertTrue(((TextView) activity.findViewById(R.id.txtscreenshot_lytactmain)).getText().toString().endsWith("/Screenshot/"));
            activity.findViewById(R.id.txtscreenshot_lytactmain).performClick();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            // The row first asks for read permission under the picker library's own request code.
            assertEquals(FilePickerDialog.EXTERNAL_READ_PERMISSION_GRANT, request.requestCode);
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            // The permission result is delivered by hand, with 0 as PERMISSION_GRANTED, and the
            // activity then shows the picker.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
            FilePickerDialog picker = (FilePickerDialog) ShadowDialog.getLatestDialog();
            assertTrue(picker.isShowing());
            picker.markFiles(Collections.singletonList(folder.getAbsolutePath()));
            picker.findViewById(com.github.angads25.filepicker.R.id.select).performClick();
            // The chosen folder is stored and shown with a trailing slash added.
            assertEquals(folder.getAbsolutePath() + "/", settings.getScreenshotpath(app));
            assertEquals(folder.getAbsolutePath() + "/", ((TextView) activity.findViewById(R.id.txtscreenshot_lytactmain)).getText().toString());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    // The rotation and swipe-error switches store what SrvMain reads; rotation restarts it.
    @Test
    public void rotationAndSwipeErrorSwitchesStoreTheirSetting() {
        ActMain activity = start();
        // Rotation and swipe error are both on by default.
        assertTrue(checked(activity, R.id.swtchrotation_lytactmain));
        assertTrue(checked(activity, R.id.swtchswipeerror_lytactmain));
        // Clearing the queue means only a SrvMain start caused by the rotation switch is counted.
        shadowOf(app).clearStartedServices();
        activity.findViewById(R.id.swtchrotation_lytactmain).performClick();
        assertEquals(0, settings.getRotation(app));
        assertTrue(restartedSrvMain());
        activity.findViewById(R.id.swtchswipeerror_lytactmain).performClick();
        assertEquals(0, settings.getSwipeerror(app));
        // The swipe-error switch toggles between 1 and 0; no service restart is checked for it.
        activity.findViewById(R.id.swtchswipeerror_lytactmain).performClick();
        assertEquals(1, settings.getSwipeerror(app));
    }

    // The drawer rows open their screens and pages.
    @Test
    public void drawerRowsOpenTheirScreensAndPages() {
        ActMain activity = start();
        activity.findViewById(R.id.rltlyttutorial_lytactmain).performClick();
        ShadowActivity.IntentForResult overlay = shadowOf(activity).getNextStartedActivityForResult();
        // Without overlay permission, the tutorial row asks for it under request code 101 instead
        // of opening the tutorial.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
        assertEquals(101, overlay.requestCode);
        ShadowSettings.setCanDrawOverlays(true);
        assertEquals(ActTutorial.class.getName(), click(activity, R.id.rltlyttutorial_lytactmain).getComponent().getClassName());
        assertEquals(ActUninstall.class.getName(), click(activity, R.id.rltlytuninstall_lytactmain).getComponent().getClassName());
        assertEquals(ActAbout.class.getName(), click(activity, R.id.rltlytabout_lytactmain).getComponent().getClassName());
        assertEquals("https://privacy.example/t-swipe-pro-gestures-privacy-policy/",
                click(activity, R.id.rltlytprivacy_lytactmain).getDataString());
        assertEquals("market://details?id=com.solvitix.tswipepro", click(activity, R.id.rltlytrate_lytactmain).getDataString());
        Intent share = click(activity, R.id.rltlytshare_lytactmain);
        // The share intent may arrive wrapped in a chooser; the wrapped intent is then read from
        // EXTRA_INTENT before it is checked.
        if (Intent.ACTION_CHOOSER.equals(share.getAction())) {
            share = share.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(activity.getString(R.string.str_sharemessage_lytactmain), share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("https://play.google.com/store/apps/dev?id=DEVELOPER_ID", click(activity, R.id.rltlytapps_lytactmain).getDataString());
    }
}
