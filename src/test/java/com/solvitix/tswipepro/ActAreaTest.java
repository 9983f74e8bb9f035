/*
 * Robolectric tests for ActArea, the settings screen for one screen edge, chosen by the action of
 * the intent that opens it. Each test writes values through SettingsStore, starts the activity for
 * an edge, and reads rows found by resource name. It then drives switches, value dialogs, the
 * gesture slot dialog and the permission prompt. Every change is checked against the edge's own
 * SettingsStore keys and against the SrvMain/SrvAccessibility start queue. After each test, a
 * check confirms that no toast was shown at all, so a caught error fails any test. Settings must
 * be written before start(), since setup reads them.
 */
package com.solvitix.tswipepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.solvitix.tswipepro.Cls.SettingsStore;
import com.solvitix.tswipepro.Srv.SrvAccessibility;
import com.solvitix.tswipepro.Srv.SrvMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** ActArea opened as Act/ActMain opens it: an explicit intent whose action names the edge. */
@RunWith(RobolectricTestRunner.class)
public class ActAreaTest {
    private Application app;
    private ShadowApplication shadowApp;
    /**
     * Writes through the application context are what the activity reads on start.
     */
    private final SettingsStore settings = new SettingsStore();
    private ActArea act;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        // Overlay and accessibility are both granted by default; only the permission test
        // withdraws them.
        ShadowSettings.setCanDrawOverlays(true);
        // With the accessibility service enabled, switch changes reach the restart step without
        // any permission prompt.
        setAccessibility(true);
    }

    @After
    public void noErrorShown() {
        // ActArea reports every caught exception with the ErrorLogger toast.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    private void setAccessibility(boolean on) {
        // Enabled accessibility services are listed as "package/class" component names, so this
        // enables or clears just SrvAccessibility.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                on ? app.getPackageName() + "/" + SrvAccessibility.class.getName() : "");
    }

    private void start(String edge) {
        // The action is the edge name, as "top"; setup() runs the whole launch, so a bad action is
        // already handled when this returns.
        act = Robolectric.buildActivity(ActArea.class, new Intent(app, ActArea.class).setAction(edge)).setup().get();
    }

    private <T extends View> T view(String name) {
        // Row views carry the "_lytactarea" suffix, so callers pass only the prefix, as in
        // "swtchon".
        return act.findViewById(act.getResources().getIdentifier(name + "_lytactarea", "id", app.getPackageName()));
    }

    private String text(String name) {
        return ((TextView) view(name)).getText().toString();
    }

    private <T extends View> T inDialog(int id) {
        // Reads from the most recently shown dialog, so it is called right after the click that
        // opens one.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /**
     * Starts are consumed from the queue, so each call only sees starts since the previous check;
     * false demands none at all.
     */
    private void assertRestarted(boolean restarted) {
        Intent first = shadowApp.getNextStartedService();
        if (!restarted) {
            assertNull(first);
            return;
        }
        assertEquals(SrvMain.class.getName(), first.getComponent().getClassName());
        assertEquals(SrvAccessibility.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        // Exactly two starts, SrvMain then SrvAccessibility, count as a restart.
        assertNull(shadowApp.getNextStartedService());
    }

    @Test
    public void showsTheEdgesStoredSettingsAndTheRowsOfEachSwipeMode() {
        // Every value goes to the top edge except one bottom value, which must not show on the top
        // screen.
        settings.setToplyttrasparency(app, 0.3f);
        settings.setToplytheight(app, 4);
        settings.setToplytwidth(app, 59);
        settings.setToplytalignment(app, 2);
        settings.setTopvibrateeffect(app, 2);
        settings.setToplytswipeholdduration(app, 5);
        settings.setTopsound(app, 0);
        settings.setToplytswipeholdon(app, 0);
        settings.setTopswipeholdwaitfingerup(app, 1);
        settings.setToplytactionswipedown(app, 2);
        settings.setToplytactionappshortcutswipeholdrightdown(app, 1);
        settings.setToplytappswipeholdrightdown(app, app.getPackageName());
        settings.setBottomlytactionswipeup(app, 12);
        settings.setSwipemode(app, 0);
        start("top");

        assertEquals(app.getString(R.string.str_titletop_actarea), act.getTitle().toString());
        // Transparency 0.3f shows "30%", and height 4 and width 59 show one above their stored
        // values: "5%" and "60%".
        assertEquals("30%", text("txttrasparency"));
        assertEquals("Transparency", text("txttrasparencydesc"));
        assertEquals("5%", text("txtheight"));
        assertEquals("60%", text("txtwidth"));
        // Alignment 2 shows the "right" label and vibrate effect 2 the "strong" one.
        assertEquals(app.getString(R.string.str_right_alignmentlytdialog), text("txtalignment"));
        assertEquals(app.getString(R.string.str_rdbttstrong_vibrateeffectlytdialog), text("txtvibrateeffect"));
        // Hold duration 5 is shown as text starting with "1500 ".
        assertTrue(text("txtswipeholdduration").startsWith("1500 "));
        // The edge's on switch was never written and still shows checked; sound and hold-on stored
        // as 0 show unchecked.
        assertTrue(((SwitchCompat) view("swtchon")).isChecked());
        assertFalse(((SwitchCompat) view("swtchsound")).isChecked());
        assertFalse(((SwitchCompat) view("swtchswipeholdon")).isChecked());
        assertTrue(((SwitchCompat) view("swtchswipeholdwaitfingerup")).isChecked());
        // For the top edge the first swipe row is "swipe to down", and action 2 shows the home
        // button label.
        assertEquals(app.getString(R.string.str_swipetodown_lytactarea), text("txtswipe1desc"));
        assertEquals(app.getString(R.string.str_homebutton_actionlytdialog), text("txtswipe1"));
        assertEquals(app.getString(R.string.str_none_actionlytdialog), text("txtswipe2"));
        // The fifth hold row is right-down; slot type 1 with this package stored shows the app's
        // name.
        assertEquals(app.getString(R.string.str_swipetorightdown_lytactarea), text("txtswipehold5desc"));
        assertEquals(app.getString(R.string.app_name), text("txtswipehold5"));

        // Mode 1 hides the diagonal rows, mode 2 keeps only the first swipe and hold, in any direction.
        String[] rows = {"swipe2", "swipe3", "swipe4", "swipe5", "swipehold2", "swipehold3", "swipehold4", "swipehold5"};
        // Visibility 0 is View.VISIBLE and 8 is View.GONE: mode 0 shows every row, mode 1 hides
        // rows 4 and 5, and mode 2 hides all of them.
        int[][] shown = {{0, 0, 0, 0, 0, 0, 0, 0}, {0, 0, 8, 8, 0, 0, 8, 8}, {8, 8, 8, 8, 8, 8, 8, 8}};
        for (int mode = 0; mode <= 2; mode++) {
            settings.setSwipemode(app, mode);
            // Each start builds a new activity, so the swipe mode is read fresh for every loop
            // pass.
            start("top");
            for (int i = 0; i < rows.length; i++) {
                // The message names the mode and row, so a failure shows which pair was wrong.
                assertEquals(mode + rows[i], shown[mode][i], view("txt" + rows[i]).getVisibility());
                assertEquals(mode + rows[i], shown[mode][i], view("txt" + rows[i] + "desc").getVisibility());
            }
        }
        // Once only one swipe is left in mode 2, its label becomes "any direction" but it keeps
        // the stored home action.
        assertEquals(app.getString(R.string.str_swipetoanydirection_lytactarea), text("txtswipe1desc"));
        assertEquals(app.getString(R.string.str_homebutton_actionlytdialog), text("txtswipe1"));
    }

    @Test
    public void closesWhenTheIntentNamesNoEdge() {
        // An action in capitals, or none at all, finishes the screen at once.
        start("Bottom");
        assertTrue(act.isFinishing());
        start(null);
        assertTrue(act.isFinishing());
    }

    @Test
    public void switchesStoreForTheEdgeAndRestartTheServicesWhereTheCodeDoes() {
        // Wait-for-finger-up starts at 1 so that touching it has something to switch off.
        settings.setRightswipeholdwaitfingerup(app, 1);
        start("right");
        String[] plain = {"swtchsound", "swtchvibrate", "swtchpopupicon"};
        // Sound, vibrate and popup icon each store 0 from their default on state without
        // restarting anything.
        for (String name : plain) {
            view(name).performClick();
            assertRestarted(false);
        }
        assertEquals(0, settings.getRightsound(app));
        assertEquals(0, settings.getRightvibrate(app));
        assertEquals(0, settings.getRightpopupicon(app));
        // The edge's on switch and the hold-on switch store 0 and restart both services.
        view("swtchon").performClick();
        assertRestarted(true);
        assertEquals(0, settings.getRightlyton(app));
        view("swtchswipeholdon").performClick();
        assertRestarted(true);
        assertEquals(0, settings.getRightlytswipeholdon(app));
        // This switch only listens to touches and is redrawn from the stored value.
        SwitchCompat wait = view("swtchswipeholdwaitfingerup");
        // The switch is driven by a raw down/up touch pair at one point, because a click would not
        // reach a touch-only listener.
        long now = SystemClock.uptimeMillis();
        wait.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        wait.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertRestarted(true);
        // The touch stores 0, restarts the services, and the switch redraws unchecked from the
        // stored value.
        assertEquals(0, settings.getRightswipeholdwaitfingerup(app));
        assertFalse(wait.isChecked());
        // The left edge keeps its defaults, so only the right edge's keys were written.
        assertEquals(1, settings.getLeftlyton(app));
        assertEquals(1, settings.getLeftsound(app));
        assertEquals(0, settings.getLeftswipeholdwaitfingerup(app));
    }

    /** Opens the dialog of a row, changes it, answers with one of its buttons. */
    private void answer(String row, Runnable change, int button) {
        view(row).performClick();
        change.run();
        // The explicit type argument lets the generic lookup resolve to a plain View for the
        // click.
        this.<View>inDialog(button).performClick();
    }

    private String preview(int id) {
        return this.<TextView>inDialog(id).getText().toString();
    }

    @Test
    public void eachDialogStoresUnderTheEdgesKeyOnOkAndNothingOnCancel() {
        start("left");
        // The same change is applied once with Cancel and once with OK, so Cancel can be proved to
        // store nothing.
        Runnable opacity = () -> this.<SeekBar>inDialog(R.id.skbr_trasparencylytdialog).setProgress(7);
        Runnable height = () -> this.<SeekBar>inDialog(R.id.skbr_heightlytdialog).setProgress(7);
        Runnable width = () -> this.<SeekBar>inDialog(R.id.skbr_widthlytdialog).setProgress(7);
        Runnable hold = () -> this.<SeekBar>inDialog(R.id.skbr_swipeholddurationlytdialog).setProgress(5);
        Runnable align = () -> this.<RadioButton>inDialog(R.id.rdbttrightbottom_alignmentlytdialog).setChecked(true);
        Runnable effect = () -> this.<RadioButton>inDialog(R.id.rdbttweak_vibrateeffectlytdialog).setChecked(true);
        Runnable color = () -> this.<ColorPicker>inDialog(R.id.clrpckr_colorlytdialog).setColor(0xFF336699);
        answer("txttrasparency", opacity, R.id.bttno_trasparencylytdialog);
        answer("txtheight", height, R.id.bttno_heightlytdialog);
        answer("txtwidth", width, R.id.bttno_widthlytdialog);
        answer("txtswipeholdduration", hold, R.id.bttno_swipeholddurationlytdialog);
        answer("txtalignment", align, R.id.bttno_alignmentlytdialog);
        answer("txtvibrateeffect", effect, R.id.bttno_vibrateeffectlytdialog);
        answer("txtcolordesc", color, R.id.bttno_colorlytdialog);
        // After every Cancel, the left edge still holds the defaults: transparency 0.5, height 49,
        // width 3, hold 3, alignment 0, effect 0, accent color.
        assertEquals(0.5f, settings.getLeftlyttrasparency(app), 0);
        assertEquals(49, settings.getLeftlytheight(app));
        assertEquals(3, settings.getLeftlytwidth(app));
        assertEquals(3, settings.getLeftlytswipeholdduration(app));
        assertEquals(0, settings.getLeftlytalignment(app));
        assertEquals(0, settings.getLeftvibrateeffect(app));
        assertEquals(app.getString(R.color.colorAccent), settings.getLeftlytcolor(app));

        view("txttrasparency").performClick();
        opacity.run();
        // Transparency progress counts tenths: 7 previews "70%" and stores 0.7f.
        assertEquals("70%", preview(R.id.txtprogressdesc_trasparencylytdialog));
        this.<View>inDialog(R.id.bttok_trasparencylytdialog).performClick();
        view("txtswipeholdduration").performClick();
        hold.run();
        // Hold progress 5 previews text starting "1500 " and stores 5.
        assertTrue(preview(R.id.txtprogressdesc_swipeholddurationlytdialog).startsWith("1500 "));
        this.<View>inDialog(R.id.bttok_swipeholddurationlytdialog).performClick();
        view("txtwidth").performClick();
        width.run();
        // Width progress 7 previews "8%", one above the stored 7; height works the same way.
        assertEquals("8%", preview(R.id.txtdesc_widthlytdialog));
        this.<View>inDialog(R.id.bttok_widthlytdialog).performClick();
        answer("txtheight", height, R.id.bttok_heightlytdialog);
        answer("txtalignment", align, R.id.bttok_alignmentlytdialog);
        answer("txtvibrateeffect", effect, R.id.bttok_vibrateeffectlytdialog);
        view("txtcolordesc").performClick();
        color.run();
        // The color is read back from the picker so the stored string can be compared with what
        // the picker holds.
        int picked = this.<ColorPicker>inDialog(R.id.clrpckr_colorlytdialog).getColor();
        this.<View>inDialog(R.id.bttok_colorlytdialog).performClick();

        assertEquals(0.7f, settings.getLeftlyttrasparency(app), 0.0001);
        assertEquals(7, settings.getLeftlytheight(app));
        assertEquals(7, settings.getLeftlytwidth(app));
        assertEquals(5, settings.getLeftlytswipeholdduration(app));
        // The right/bottom choice stores 2, which the left edge names "bottom"; the weak effect
        // stores 1.
        assertEquals(2, settings.getLeftlytalignment(app));
        assertEquals(1, settings.getLeftvibrateeffect(app));
        assertEquals(picked, Color.parseColor(settings.getLeftlytcolor(app)));
        assertEquals(0xFF336699, picked);
        assertEquals("70%", text("txttrasparency"));
        assertEquals("8%", text("txtheight"));
        assertEquals("8%", text("txtwidth"));
        assertEquals(app.getString(R.string.str_bottom_alignmentlytdialog), text("txtalignment"));
        assertEquals(app.getString(R.string.str_rdbttweak_vibrateeffectlytdialog), text("txtvibrateeffect"));
        assertTrue(text("txtswipeholdduration").startsWith("1500 "));
        // The right edge keeps 0.5, so the left dialogs wrote only left keys.
        assertEquals(0.5f, settings.getRightlyttrasparency(app), 0);
    }

    private void pick(int listId, String label) {
        // Items are matched by equality with the label, so the adapter must hold the label strings
        // themselves.
        ListView list = inDialog(listId);
        for (int pos = 0; pos < list.getAdapter().getCount(); pos++) {
            if (label.equals(list.getAdapter().getItem(pos))) {
                // The item is clicked through the list with a real row view, as a tap would
                // deliver it.
                list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
                return;
            }
        }
        // A missing label fails the test instead of quietly picking nothing.
        throw new AssertionError(label + " not listed");
    }

    @Test
    public void eachGestureSlotTakesAnActionAnAppAShortcutOrNothing() throws Exception {
        // A shortcut provider that the package manager lists three times for one activity.
        ComponentName provider = new ComponentName("com.example.contacts", "com.example.contacts.DirectCall");
        // Three ResolveInfo entries for one activity; the provider list below must show it once.
        for (int i = 0; i < 3; i++) {
            ResolveInfo entry = new ResolveInfo();
            entry.activityInfo = new ActivityInfo();
            entry.activityInfo.packageName = provider.getPackageName();
            entry.activityInfo.name = provider.getClassName();
            entry.activityInfo.applicationInfo = new ApplicationInfo();
            entry.activityInfo.applicationInfo.packageName = provider.getPackageName();
            entry.nonLocalizedLabel = "Direct call";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CREATE_SHORTCUT), entry);
        }
        start("bottom");
        String none = app.getString(R.string.str_none_actionlytdialog);
        String home = app.getString(R.string.str_homebutton_actionlytdialog);

        view("txtswipe1").performClick();
        // The remove row is hidden while the slot holds nothing.
        assertEquals(View.GONE, this.<View>inDialog(R.id.rltlytremove_actionappshortcutlytdialog).getVisibility());
        this.<View>inDialog(R.id.rltlytaction_actionappshortcutlytdialog).performClick();
        pick(R.id.lst_actionlytdialog, home);
        // Picking the home action stores slot type 0 with action 2, shows the label, and restarts
        // both services.
        assertEquals(0, settings.getBottomlytactionappshortcutswipeup(app));
        assertEquals(2, settings.getBottomlytactionswipeup(app));
        assertEquals(home, text("txtswipe1"));
        assertRestarted(true);

        // The description label opens the same dialog; the second hold slot of the bottom edge is
        // the left one.
        view("txtswipehold2desc").performClick();
        this.<View>inDialog(R.id.rltlytapp_actionappshortcutlytdialog).performClick();
        pick(R.id.lst_applytdialog, app.getString(R.string.app_name));
        // Choosing an app stores slot type 1 with the package name and shows the app's name.
        assertEquals(1, settings.getBottomlytactionappshortcutswipeholdleft(app));
        assertEquals(app.getPackageName(), settings.getBottomlytappswipeholdleft(app));
        assertEquals(app.getString(R.string.app_name), text("txtswipehold2"));

        view("txtswipehold5").performClick();
        this.<View>inDialog(R.id.rltlytshortcut_actionappshortcutlytdialog).performClick();
        ListView providers = inDialog(R.id.lst_shortcutlytdialog);
        assertEquals(1, providers.getAdapter().getCount());
        providers.performItemClick(providers.getAdapter().getView(0, null, providers), 0, 0);
        // Picking a provider starts it for a result with ACTION_CREATE_SHORTCUT, aimed at its
        // component.
        Intent request = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_SHORTCUT, request.getAction());
        assertEquals(provider, request.getComponent());
        Intent created = new Intent()
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent().setClassName("com.example.contacts", "com.example.contacts.Call"))
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Call Mum");
        // An OK result carrying the shortcut intent and name is what the screen stores.
        shadowOf(act).receiveResult(request, Activity.RESULT_OK, created);
        // Slot type 2 holds a "<;>"-joined string that starts with the target package and class,
        // then the provider package and class.
        assertEquals(2, settings.getBottomlytactionappshortcutswipeholdrightup(app));
        assertTrue(settings.getBottomlytshortcutswipeholdrightup(app).startsWith(
                "com.example.contacts<;>com.example.contacts.Call<;>com.example.contacts<;>com.example.contacts.DirectCall<;>"));
        assertEquals("Call Mum", text("txtswipehold5"));
        view("txtswipehold5").performClick();
        this.<View>inDialog(R.id.rltlytshortcut_actionappshortcutlytdialog).performClick();
        providers = inDialog(R.id.lst_shortcutlytdialog);
        providers.performItemClick(providers.getAdapter().getView(0, null, providers), 0, 0);
        // A cancelled provider leaves the stored shortcut and its label in place.
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("Call Mum", text("txtswipehold5"));   // backing out of the provider keeps the shortcut

        view("txtswipe1desc").performClick();
        View remove = inDialog(R.id.rltlytremove_actionappshortcutlytdialog);
        // With the slot filled, the remove row is shown, and removing sets action 0 and the "none"
        // label.
        assertEquals(View.VISIBLE, remove.getVisibility());
        remove.performClick();
        assertEquals(0, settings.getBottomlytactionswipeup(app));
        assertEquals(none, text("txtswipe1"));
    }

    @Test
    public void asksForMissingPermissionsAndRestartsOnlyWhenTheAskedOneWasGranted() {
        ShadowSettings.setCanDrawOverlays(false);
        setAccessibility(false);
        // The bottom edge starts off so that the click below turns it on.
        settings.setBottomlyton(app, 0);
        start("bottom");
        view("swtchon").performClick();
        while (shadowApp.getNextStartedService() != null);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // OK closes the prompt and asks for both permissions: accessibility first, then overlay.
        this.<View>inDialog(R.id.bttok_permissionlytdialog).performClick();
        assertFalse(prompt.isShowing());
        Intent accessibility = shadowOf(act).getNextStartedActivityForResult().intent;
        Intent overlay = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, accessibility.getAction());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());

        ShadowSettings.setCanDrawOverlays(true);
        // Overlay is now granted, but a return from the accessibility screen restarts nothing
        // while accessibility is still off.
        shadowOf(act).receiveResult(accessibility, Activity.RESULT_CANCELED, null);
        assertRestarted(false);
        // A return from the overlay screen restarts the services once overlay is granted, even
        // with RESULT_CANCELED.
        shadowOf(act).receiveResult(overlay, Activity.RESULT_CANCELED, null);
        assertRestarted(true);
        setAccessibility(true);
        // With accessibility enabled, its screen's return also restarts, so the result code is not
        // what decides.
        shadowOf(act).receiveResult(accessibility, Activity.RESULT_CANCELED, null);
        assertRestarted(true);
    }
}
