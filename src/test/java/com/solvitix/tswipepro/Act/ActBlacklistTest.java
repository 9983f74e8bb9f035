/*
 * Checks the blacklist screen against a shadow package manager and the app's real database.
 * Helpers install fake launchable apps with their own icons, read the stored package column back
 * in sorted order, and read the RecyclerView rows after draining the main looper. The tests store
 * packages through DbManager, open ActBlacklist, and then drive the add button's picker dialog and
 * the long-press delete dialog. The last test links the screen to SrvAccessibility through the
 * setting that a change writes.
 */
package com.solvitix.tswipepro.Act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.db.DbManager;
import app.db.DbOpenHelper;

import com.solvitix.tswipepro.Cls.AppInfo;
import com.solvitix.tswipepro.Cls.SettingsStore;
import com.solvitix.tswipepro.R;
import com.solvitix.tswipepro.Srv.SrvAccessibility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActBlacklistTest {
    /**
     * Robolectric gives each test a new application, so the database and the settings start out
     * empty in every test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final SettingsStore settings = new SettingsStore();

    /** An installed app with a launcher activity, a label and its own icon. */
    private Drawable install(String pkg, String label) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        // nonLocalizedLabel gives the app a label without any string resource behind it.
        app.nonLocalizedLabel = label;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = app;
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        pm.installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = pkg;
        launcher.activityInfo.name = pkg + ".Main";
        launcher.activityInfo.applicationInfo = app;
        // The resolve info is registered for the bare MAIN/LAUNCHER intent with no package set, so
        // any query for launchable apps finds every app installed by this helper.
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
        // Forcing the alpha byte to 0xFF makes the color opaque, and the label's hash gives each
        // label its own drawable; the tests compare icons with assertSame, so what matters is that
        // each drawable is a distinct object, not its color.
        Drawable icon = new ColorDrawable(0xFF000000 | label.hashCode());
        pm.setApplicationIcon(pkg, icon);
        return icon;
    }

    /** Opened as ActMain opens it. */
    private ActBlacklist open() {
        return Robolectric.buildActivity(ActBlacklist.class, new Intent(context, ActBlacklist.class)).setup().get();
    }

    private List<String> stored() {
        SQLiteDatabase db = new DbOpenHelper(context).getReadableDatabase();
        // Reads the table directly, sorted by package name, so the assertions do not depend on the
        // order in which rows were inserted or deleted.
        Cursor c = db.query("tswipepro", new String[] {"packagename"}, null, null, null, null, "packagename ASC");
        List<String> packages = new ArrayList<>();
        while (c.moveToNext()) packages.add(c.getString(0));
        c.close();
        db.close();
        return packages;
    }

    private View row(ActBlacklist act, int position) {
        // Draining the looper lets posted adapter updates and layout run first;
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out, and
        // the itemView access would then throw.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = act.findViewById(R.id.rcyclrapps_lytactblacklist);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> rows(ActBlacklist act) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = act.findViewById(R.id.rcyclrapps_lytactblacklist);
        List<String> labels = new ArrayList<>();
        // With no adapter set, the loop does not run and the result is an empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++)
            labels.add(((TextView) row(act, i).findViewById(R.id.txt_lytrowrcyclrvwapp)).getText().toString());
        return labels;
    }

    /** Taps the add button and returns the picker dialog it shows. */
    private AlertDialog openPicker(ActBlacklist act) {
        View fab = act.findViewById(R.id.fltngbttapp_lytactblacklist);
        // A down event followed by an up event goes through the view's normal touch handling,
        // which for a clickable view ends in a click.
        fab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        fab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // getLatestDialog returns the last dialog shown in the process; the cast requires the
        // picker to be an androidx AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void listsStoredAppsWithLabelAndIconSortedByLabel() {
        Drawable zed = install("a.pkg", "Zed");
        Drawable alpha = install("b.pkg", "Alpha");
        new DbManager().addPackage(context, "a.pkg");
        new DbManager().addPackage(context, "b.pkg");

        ActBlacklist act = open();

        // b.pkg was stored second but is listed first, so the rows are ordered by label, not by
        // package name or insert order.
        assertEquals(Arrays.asList("Alpha", "Zed"), rows(act));
        assertSame(alpha, ((ImageView) row(act, 0).findViewById(R.id.img_lytrowrcyclrvwapp)).getDrawable());
        assertSame(zed, ((ImageView) row(act, 1).findViewById(R.id.img_lytrowrcyclrvwapp)).getDrawable());
    }

    @Test
    public void storedAppNoLongerInstalledIsDroppedAndTheRestStillShows() {
        install("b.pkg", "Alpha");
        // a.gone is never installed, so the package manager has no entry for it.
        new DbManager().addPackage(context, "a.gone");
        new DbManager().addPackage(context, "b.pkg");

        ActBlacklist act = open();

        assertEquals(Arrays.asList("Alpha"), rows(act));
        // The stored row for the uninstalled package is deleted while the screen loads, not just
        // hidden from the list.
        assertEquals(Arrays.asList("b.pkg"), stored());
        // The removal also sets the blacklist sync flag to 1.
        assertEquals(1, settings.getAppssyncblacklist(context));
        ListView picker = openPicker(act).findViewById(R.id.lst_appblacklistlytdialog);
        // Position 0 is Alpha, the only installed app, and it is still marked as stored.
        assertTrue(((AppInfo) picker.getItemAtPosition(0)).selected);
    }

    @Test
    public void pickerListsLaunchableAppsAndStoresThePickedOne() {
        install("a.pkg", "Zed");
        install("b.pkg", "Alpha");
        new DbManager().addPackage(context, "a.pkg");
        ActBlacklist act = open();

        AlertDialog dialog = openPicker(act);
        ListView picker = dialog.findViewById(R.id.lst_appblacklistlytdialog);
        // Sorted by label, this app left out, the stored one ticked.
        assertEquals(2, picker.getCount());
        // Alpha (b.pkg) comes first because the picker is sorted by label; Zed (a.pkg) at position
        // 1 is the stored one.
        AppInfo alpha = (AppInfo) picker.getItemAtPosition(0);
        assertEquals("Alpha", alpha.label);
        assertEquals(false, alpha.selected);
        assertTrue(((AppInfo) picker.getItemAtPosition(1)).selected);
        // The item click is given a fresh row view from the adapter and toggles Alpha's selection;
        // nothing is stored until OK is pressed.
        picker.performItemClick(picker.getAdapter().getView(0, null, picker), 0, 0);
        dialog.findViewById(R.id.bttok_appblacklistlytdialog).performClick();

        // OK adds b.pkg and keeps the already stored a.pkg.
        assertEquals(Arrays.asList("a.pkg", "b.pkg"), stored());
        assertEquals(Arrays.asList("Alpha", "Zed"), rows(act));
        assertEquals(1, settings.getAppssyncblacklist(context));
    }

    @Test
    public void longPressAsksAndOnlyYesDeletes() {
        install("a.pkg", "Zed");
        install("b.pkg", "Alpha");
        new DbManager().addPackage(context, "a.pkg");
        new DbManager().addPackage(context, "b.pkg");
        ActBlacklist act = open();

        // Row 0 is Alpha (b.pkg) because the list is sorted by label, so the delete dialog names
        // Alpha.
        row(act, 0).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.txtmessage_deleteapplytdialog)).getText().toString().contains("Alpha"));
        dialog.findViewById(R.id.bttno_deleteapplytdialog).performClick();
        // No dismisses the dialog and both packages stay stored.
        assertEquals(2, stored().size());

        row(act, 0).performLongClick();
        dialog.findViewById(R.id.bttok_deleteapplytdialog).performClick();

        // After a second long press, OK removes b.pkg, leaving only a.pkg stored and Zed shown.
        assertEquals(Arrays.asList("a.pkg"), stored());
        assertEquals(Arrays.asList("Zed"), rows(act));
    }

    @Test
    public void accessibilityServiceHidesTheEdgesInAnAppAddedHere() {
        install("b.pkg", "Alpha");
        SrvAccessibility srv = Robolectric.buildService(SrvAccessibility.class).create().get();
        // The service is created and connected before anything is stored, so its first view of the
        // blacklist is empty.
        srv.onServiceConnected();

        // Only b.pkg is installed, so picker position 0 is Alpha.
        AlertDialog dialog = openPicker(open());
        ListView picker = dialog.findViewById(R.id.lst_appblacklistlytdialog);
        picker.performItemClick(picker.getAdapter().getView(0, null, picker), 0, 0);
        dialog.findViewById(R.id.bttok_appblacklistlytdialog).performClick();

        // The first event after the change reloads the list, the next ones use it.
        srv.onAccessibilityEvent(windowOf("b.pkg"));
        srv.onAccessibilityEvent(windowOf("b.pkg"));
        // While the foreground window belongs to a blacklisted package, the stored edge-off flag
        // is 1.
        assertEquals(1, settings.getLytoffblacklist(context));
        srv.onAccessibilityEvent(windowOf("c.pkg"));
        // A window of a package that is not in the list sets the flag back to 0.
        assertEquals(0, settings.getLytoffblacklist(context));
    }

    private static AccessibilityEvent windowOf(String pkg) {
        // A window-state change that carries only a package name, which is all the service needs
        // to read here.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(pkg);
        return event;
    }
}
