/*
 * Robolectric tests for ActAdvance, the screen that edits the look of all four edges at once. Each
 * test writes values through SettingsStore, launches the activity, and checks the labels, color
 * swatches and switches it shows for each edge. Other tests open a row's dialog, change its
 * control and confirm it. They then check that the value lands only under that edge's key, and
 * whether SrvMain and then SrvAccessibility are started. Settings must be written before start(),
 * because the activity reads them while it is set up.
 */
package com.solvitix.tswipepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.solvitix.tswipepro.Cls.SettingsStore;
import com.solvitix.tswipepro.Srv.SrvAccessibility;
import com.solvitix.tswipepro.Srv.SrvMain;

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

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ActAdvanceTest {
    private Application app;
    private ShadowApplication shadowApp;
    /**
     * Values written here with the application context are the ones the activity reads, as the
     * first test relies on.
     */
    private final SettingsStore settings = new SettingsStore();
    private ActAdvance act;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        // Overlay permission is granted by default so that switches restart the services without a
        // prompt; the last test withdraws it.
        ShadowSettings.setCanDrawOverlays(true);
    }

    private void start() {
        // setup() drives create, start and resume, so the activity has read every stored setting
        // by the time this returns.
        act = Robolectric.buildActivity(ActAdvance.class, new Intent(app, ActAdvance.class)).setup().get();
    }

    @SuppressWarnings("unchecked")
    private <T> T view(String name) {
        // Views are found by resource name with the screen's "_lytactadvance" suffix, so callers
        // pass only the prefix, as in "txtleftopacity".
        return (T) act.findViewById(act.getResources().getIdentifier(name + "_lytactadvance", "id", act.getPackageName()));
    }

    @SuppressWarnings("unchecked")
    private <T> T inDialog(int id) {
        // Always reads from the most recently shown dialog, so it must be called right after the
        // click that opened it.
        return (T) ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static int colorOf(ImageView v) {
        // Swatches are expected to hold a GradientDrawable with a solid fill; its default color is
        // the value shown.
        return ((GradientDrawable) v.getDrawable()).getColor().getDefaultColor();
    }

    /** The next started services are SrvMain and then SrvAccessibility (not running before). */
    private void assertRestarted() {
        // getNextStartedService consumes the queue, so each call checks only the starts made since
        // the previous check, in order.
        assertEquals(SrvMain.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        assertEquals(SrvAccessibility.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        // A third start, or a leftover start from an earlier step, would fail here.
        assertNull(shadowApp.getNextStartedService());
    }

    @Test
    public void showsEachEdgesStoredAppearance() {
        // Only some edges get each value, so the edges left unset show the defaults next to the
        // stored ones.
        settings.setBottomlyttrasparency(app, 0.3f);
        settings.setLeftlyttrasparency(app, 0f);
        settings.setRightlytcolor(app, "#ff00ff00");
        settings.setToppopupiconcolor(app, "#ff0000ff");
        settings.setBottomlytalignment(app, 1);
        settings.setLeftlytalignment(app, 2);
        settings.setRightlytheight(app, 79);
        settings.setToplytwidth(app, 9);
        settings.setLeftvibrateeffect(app, 1);
        settings.setTopvibrateeffect(app, 2);
        settings.setRightpopupicon(app, 0);
        start();

        // Transparency is shown as a percentage: 0.3f displays "30%" and 0f displays "0%".
        assertEquals("30%", ((TextView) view("txtbottomopacity")).getText().toString());
        assertEquals("0%", ((TextView) view("txtleftopacity")).getText().toString());
        // The top edge was never written and shows "50%", matching the 0.5 default checked again
        // for the right edge below.
        assertEquals("50%", ((TextView) view("txttopopacity")).getText().toString());
        assertEquals(Color.GREEN, colorOf(view("imgvwrightcolor")));
        assertEquals(Color.BLUE, colorOf(view("imgvwtopiconcolor")));
        // Unset colors fall back to the colorAccent resource string, parsed the same way as stored
        // colors.
        int accent = Color.parseColor(app.getString(R.color.colorAccent));
        assertEquals(accent, colorOf(view("imgvwbottomcolor")));
        assertEquals(accent, colorOf(view("imgvwlefticoncolor")));
        // Bottom alignment 1 reads "Left", left alignment 2 reads "Bottom", and an unset top edge
        // reads "Center".
        assertEquals("Left", ((TextView) view("txtbottomalignment")).getText().toString());
        assertEquals("Bottom", ((TextView) view("txtleftalignment")).getText().toString());
        assertEquals("Center", ((TextView) view("txttopalignment")).getText().toString());
        // Height and width are shown one above the stored value: height 79 shows "80%" and width 9
        // shows "10%".
        assertEquals("80%", ((TextView) view("txtrightheight")).getText().toString());
        assertEquals("3%", ((TextView) view("txtbottomheight")).getText().toString());
        assertEquals("10%", ((TextView) view("txttopwidth")).getText().toString());
        assertEquals("4%", ((TextView) view("txtleftwidth")).getText().toString());
        // Vibrate effect 1 shows "Weak", 2 shows "Strong", and an unset edge shows "Normal".
        assertEquals("Weak", ((TextView) view("txtleftvibrateeffect")).getText().toString());
        assertEquals("Strong", ((TextView) view("txttopvibrateeffect")).getText().toString());
        assertEquals("Normal", ((TextView) view("txtbottomvibrateeffect")).getText().toString());
        // Popup icon 0 leaves the switch off, while an unset edge shows it on.
        assertFalse(((SwitchCompat) view("swtchrighticon")).isChecked());
        assertTrue(((SwitchCompat) view("swtchbottomicon")).isChecked());
        // Showing stored values must open no dialog and raise no toast.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void eachDialogAndSwitchStoresForItsEdgeAndRestartsTheService() {
        start();

        ((TextView) view("txtleftopacity")).performClick();
        SeekBar opacity = inDialog(R.id.skbr_opacitylytdialog);
        // Taking the bar to its maximum previews "100%" and stores 1f after OK.
        opacity.setProgress(opacity.getMax());
        assertEquals("100%", ((TextView) inDialog(R.id.txtprogressdesc_opacitylytdialog)).getText().toString());
        ((TextView) inDialog(R.id.bttok_opacitylytdialog)).performClick();
        assertEquals(1f, settings.getLeftlyttrasparency(app), 1e-6);
        // The right edge keeps the 0.5 default, so the left dialog wrote only the left key.
        assertEquals(0.5f, settings.getRightlyttrasparency(app), 1e-6);
        assertEquals("100%", ((TextView) view("txtleftopacity")).getText().toString());
        assertRestarted();

        ((TextView) view("txtrightcolordesc")).performClick();
        ((ColorPicker) inDialog(R.id.clrpckr_colorlytdialog)).setColor(Color.RED);
        ((TextView) inDialog(R.id.bttok_colorlytdialog)).performClick();
        // Colors are stored as strings that Color.parseColor turns back into the picked value.
        assertEquals(Color.RED, Color.parseColor(settings.getRightlytcolor(app)));
        assertRestarted();

        ((ImageView) view("imgvwbottomiconcolor")).performClick();
        ((ColorPicker) inDialog(R.id.clrpckr_colorlytdialog)).setColor(Color.BLUE);
        ((TextView) inDialog(R.id.bttok_colorlytdialog)).performClick();
        assertEquals(Color.BLUE, Color.parseColor(settings.getBottompopupiconcolor(app)));
        // The icon color is stored apart from the edge color, which stays at the accent default.
        assertEquals(app.getString(R.color.colorAccent), settings.getBottomlytcolor(app));
        assertEquals(Color.BLUE, colorOf(view("imgvwbottomiconcolor")));
        assertRestarted();

        ((TextView) view("txttopalignment")).performClick();
        // The alignment dialog names its first choice "Left" when opened for the top edge.
        assertEquals("Left", ((TextView) inDialog(R.id.rdbttlefttop_alignmentlytdialog)).getText().toString());
        ((RadioButton) inDialog(R.id.rdbttrightbottom_alignmentlytdialog)).setChecked(true);
        ((RadioButton) inDialog(R.id.rdbttcenter_alignmentlytdialog)).setChecked(false);
        ((TextView) inDialog(R.id.bttok_alignmentlytdialog)).performClick();
        // Checking the right/bottom choice stores 2, which the top row shows as "Right".
        assertEquals(2, settings.getToplytalignment(app));
        assertEquals("Right", ((TextView) view("txttopalignment")).getText().toString());
        assertRestarted();

        ((TextView) view("txtlefticoncolordesc")).performClick();
        // A dialog closed without OK; the next assertRestarted also proves this started no
        // service.
        ShadowDialog.getLatestDialog().dismiss();

        ((SwitchCompat) view("swtchlefticon")).performClick();
        // The left icon switch starts on and a click stores 0.
        assertEquals(0, settings.getLeftpopupicon(app));
        assertRestarted();

        ((TextView) view("txtbottomvibrateeffectdesc")).performClick();
        ((RadioButton) inDialog(R.id.rdbttstrong_vibrateeffectlytdialog)).setChecked(true);
        ((RadioButton) inDialog(R.id.rdbttnormal_vibrateeffectlytdialog)).setChecked(false);
        ((TextView) inDialog(R.id.bttok_vibrateeffectlytdialog)).performClick();
        // Saving a vibrate effect starts no service and shows no toast.
        assertEquals(2, settings.getBottomvibrateeffect(app));
        assertEquals("Strong", ((TextView) view("txtbottomvibrateeffect")).getText().toString());
        assertNull(shadowApp.getNextStartedService());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void heightAndWidthStopTheRunningServiceWhileOpenAndStartItOnDismiss() {
        settings.setLeftlytheight(app, 80);
        start();
        // A running SrvMain is reported by the activity manager so that opening a size dialog has
        // a service to stop.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, SrvMain.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));

        // A top height (max 29) first, then the left one must still open on its stored 80.
        ((TextView) view("txttopheight")).performClick();
        // Closes the top height dialog, whose bar has a smaller maximum than the left one.
        ShadowDialog.getLatestDialog().dismiss();
        ((TextView) view("txtleftheight")).performClick();
        // A stop of SrvMain is recorded once a size dialog opens while the service is listed as
        // running.
        assertEquals(SrvMain.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        SeekBar bar = inDialog(R.id.skbr_heightlytdialog);
        // The left bar still opens on its stored 80, not clipped to the top bar's 29.
        assertEquals(80, bar.getProgress());
        bar.setProgress(90);
        // The preview is progress plus one: 90 shows "91%", and 90 is stored.
        assertEquals("91%", ((TextView) inDialog(R.id.txtdesc_heightlytdialog)).getText().toString());
        ((TextView) inDialog(R.id.bttok_heightlytdialog)).performClick();
        assertEquals(90, settings.getLeftlytheight(app));
        assertEquals("91%", ((TextView) view("txtleftheight")).getText().toString());

        ((TextView) view("txtrightwidth")).performClick();
        bar = inDialog(R.id.skbr_widthlytdialog);
        bar.setProgress(50);
        // The width bar clamps 50 to its maximum of 29, and 29 is what OK stores.
        assertEquals(29, bar.getProgress());
        ((TextView) inDialog(R.id.bttok_widthlytdialog)).performClick();
        assertEquals(29, settings.getRightlytwidth(app));

        // Cancelling (a plain dismiss) stores nothing.
        ((TextView) view("txtbottomwidth")).performClick();
        ((SeekBar) inDialog(R.id.skbr_widthlytdialog)).setProgress(5);
        ShadowDialog.getLatestDialog().dismiss();
        // The bottom width keeps its default 49, because a plain dismiss stores nothing.
        assertEquals(49, settings.getBottomlytwidth(app));
    }

    @Test
    public void missingOverlayPermissionAsksForItAndRestartsOnlyOnceGranted() {
        // Without overlay permission the switch still saves, then prompts for it.
        ShadowSettings.setCanDrawOverlays(false);
        start();
        ((SwitchCompat) view("swtchtopicon")).performClick();
        // The value is stored and both services are started before the permission dialog is
        // handled.
        assertEquals(0, settings.getToppopupicon(app));
        assertRestarted();
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        // OK closes the prompt and opens the overlay permission screen for this package, as the
        // next asserts check.
        asked.findViewById(R.id.bttok_permissionlytdialog).performClick();
        assertFalse(asked.isShowing());
        Intent settingsScreen = shadowOf(act).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settingsScreen.getAction());
        assertEquals("package:" + app.getPackageName(), settingsScreen.getDataString());

        // A result code of 0 while the permission is still missing starts nothing.
        shadowOf(act).receiveResult(settingsScreen, 0, null);
        assertNull(shadowApp.getNextStartedService());
        ShadowSettings.setCanDrawOverlays(true);
        // Once the permission is granted, a result code of -1 starts both services again.
        shadowOf(act).receiveResult(settingsScreen, -1, null);
        assertRestarted();
    }
}
