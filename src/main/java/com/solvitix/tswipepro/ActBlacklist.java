/*
 * Shows the user's blacklist of apps, read from the tswipepro SQLite table, and lets the user edit
 * it through three dialogs: a multi-select list of launcher apps, a delete confirmation and an
 * accessibility-permission prompt. onCreate must run initTheme, then initViews, initLayout and
 * initListeners in that order, because each step uses fields set by the one before. Every change
 * is written through BlacklistDao and then follows the same chain: set the SettingsStore flag,
 * reload the on-screen list, rebuild the picker adapter, restart the services and check the
 * accessibility permission. packageLabels is the shared state that links the displayed rows, the
 * picker's selection marks and deletion by position.
 */
package com.solvitix.tswipepro;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ActBlacklist extends AppCompatActivity {

    /**
     * Launcher activities sorted by label, with repeated packages and this app removed;
     * loadInstalledApps fills it and populateAdapter reads it.
     */
    private List<ResolveInfo> launcherApps;
    private ErrorLogger logger ;
    private Context context;
    private Toolbar toolbar;
    private RecyclerView recycler;
    private FloatingActionButton fab;
    private SettingsStore prefs;
    /**
     * One row per blacklisted package as {package name, display label}, sorted by label so index i
     * matches row i of the recycler; null when the table is empty.
     */
    private String[][] packageLabels;


    private AlertDialog dialog;
    /**
     * True once the picker adapter has been built, so showAppDialog queries installed apps only
     * the first time.
     */
    private boolean loaded;
    private ListView lst;
    private Button bttok,bttdeselect,bttselect,bttno;
    private BlacklistAdapter adapter;

    private AlertDialog deletedialog;
    private TextView deletemessage;
    private Button deletebttok,deletebttno;

    private AlertDialog permissiondialog;
    private Button permissionbttok,permissionbttno;

    /**
     * Position in packageLabels waiting for delete confirmation, or -1 when no delete is pending.
     */
    private int deletingposition;

    private static final int REQUEST_CODE_ACCESSIBILITY = 105;

    /**
     * Scans the running services for one whose class name equals the given class, and returns
     * false on any exception.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        try {
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                    if (serviceClass.getName().equals(service.service.getClassName())) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            logger.log(context, "ActBlacklist", "check_service", e.getMessage());
        }
        return false;
    }

    /**
     * position indexes packageLabels, so it must come from the current sorted array; after the row
     * is deleted, the reload rebuilds that array and indexes shift.
     */
    private void deleteApp(int position){
        try {
            BlacklistDao db = new BlacklistDao();
            db.delete(context, packageLabels[position][0]);
            // Every blacklist change sets this flag to 1, and so does the recovery path in
            // loadBlacklist.
            prefs.setFlag(context,1);

            Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_delete_lytactblacklist), Toast.LENGTH_SHORT).show();
            // Cleared before reloading, so a stale index cannot be reused against the rebuilt
            // array.
            deletingposition=-1;
            loadBlacklist();
            // Rebuilds the picker from the cached launcherApps so its check marks match the
            // reloaded packageLabels.
            populateAdapter();
            restartServices();
            checkAccessibilityPermission();
        } catch (Exception e){
            logger.log(context, "ActBlacklist", "delete_app", e.getMessage());
        }
    }

    private void checkAccessibilityPermission() {
        try {
            // The dialog is shown only when the service is off, the dialog exists and it is not
            // already visible, so repeated calls after each edit do not stack dialogs.
            if (!isAccessibilityEnabled() && (permissiondialog != null && !permissiondialog.isShowing())) {
                permissiondialog.show();
            }
        } catch (Exception e) {
            logger.log(context, "ActMain", "check_permission", e.getMessage());
        }
    }

    private boolean isAccessibilityEnabled() {
        boolean enabled = false;
        try {
            // The setting holds the enabled services as package/class component names joined by
            // colons, or is null when none are enabled.
            String enabledServices = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            String service = context.getPackageName() + "/" + SrvAccessibility.class.getName();
            // A substring match against "<package>/<fully qualified SrvAccessibility name>" is
            // enough to find this app's entry in the joined list.
            if (enabledServices != null && enabledServices.contains(service)) {
                enabled = true;
            }
        } catch (Exception e) {
            logger.log(context, "ActBlacklist", "check_permissionaccessibility", e.getMessage());
            return false;
        }
        return enabled;
    }

    /**
     * Turns each launcher entry into an AppEntry with its label and icon, and marks it selected
     * when its package appears in packageLabels. For example, if packageLabels holds com.a, the
     * AppEntry for com.a starts checked and all others start unchecked.
     */
    private void populateAdapter(){
        try {
            List<AppEntry> apps = new ArrayList<>();
            boolean selected;

            for(int i=0;i<launcherApps.size();i++) {
                AppEntry app = new AppEntry();
                ResolveInfo info = launcherApps.get(i);
                app.packageName = info.activityInfo.applicationInfo.packageName;
                app.label = info.activityInfo.applicationInfo.loadLabel(getPackageManager()).toString();
                app.icon = info.activityInfo.applicationInfo.loadIcon(getPackageManager());

                selected=false;
                if (packageLabels!=null){
                    // Linear scan per app, so the cost grows with launcher apps times blacklisted
                    // packages.
                    for (String[] packageLabel : packageLabels) {
                        if (packageLabel[0].equals(app.packageName)) {
                            selected = true;
                            break;
                        }
                    }
                }
                app.selected = selected;
                apps.add(app);
            }
            // A fresh adapter replaces the old one, which discards any unsaved toggles.
            adapter = new BlacklistAdapter(this, apps);
            lst.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            loaded=true;
        } catch (Exception e){
            logger.log(context, "inizialize_apparray", "inizialize_apparray", e.getMessage());
        }
    }

    private void loadInstalledApps(){
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            // Only apps with a launcher activity are listed, so apps without one can't be added
            // from the picker.
            launcherApps = getPackageManager().queryIntentActivities(intent, PackageManager.GET_META_DATA);
            // Sorting by label makes the picker alphabetical; loadLabel runs on every comparison.
            Collections.sort(launcherApps, new Comparator<ResolveInfo>() {
                @Override
                public int compare(ResolveInfo a, ResolveInfo b) {
                    return a.activityInfo.applicationInfo.loadLabel(getPackageManager()).toString().compareTo(b.activityInfo.applicationInfo.loadLabel(getPackageManager()).toString());
                }
            });
            // drop repeated packages and this app itself
            String tmppackage="";
            for(int i=0;i< launcherApps.size();i++) {
                // tmppackage holds the package of the entry just examined, so a repeat is dropped
                // only when it sits directly after an entry of the same package in label order.
                String pkg = launcherApps.get(i).activityInfo.packageName;

                if(tmppackage.equals(pkg)||pkg.equals("com.solvitix.tswipepro")){
                    launcherApps.remove(i);
                    // Steps back because remove shifts the next entry into slot i, which must
                    // still be checked.
                    i--;
                }

                tmppackage=pkg;
            }
        } catch (Exception e) {
            logger.log(context, "ActBlacklist", "inizialize_applist", e.getMessage());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListeners(){
        try {
            recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    try {
                        // Scrolling down (positive dy) hides the button and scrolling up brings it
                        // back; the visibility checks avoid calling hide or show again while in
                        // that state.
                        if (dy > 0 && fab.getVisibility() == View.VISIBLE) {
                            fab.hide();
                        } else if (dy < 0 && fab.getVisibility() != View.VISIBLE) {
                            fab.show();
                        }
                    } catch (Exception e){
                        logger.log(context, "rcyclrapps", "onScrolled", e.getMessage());
                    }
                }
            });
            fab.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        // Opens the picker on finger release; returning true consumes every touch
                        // event.
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            showAppDialog();
                        }
                    } catch (Exception e){
                        logger.log(context, "fltngbttapp", "setOnTouchListener", e.getMessage());
                    }
                    return true;
                }
            });
            bttok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (adapter != null) {
                            BlacklistDao db = new BlacklistDao();

                            // The table is emptied and then refilled with every checked entry, so
                            // OK replaces the whole blacklist rather than merging into it.
                            db.clearAll(context);
                            for (int i = 0; i < adapter.getCount(); i++) {
                                AppEntry app = (AppEntry) adapter.getItem(i);
                                if (app != null) {
                                    if (app.selected) {
                                        db.add(context,app.packageName);
                                    }
                                }
                            }
                            prefs.setFlag(context,1);
                            dialog.dismiss();
                            loadBlacklist();
                            populateAdapter();
                            restartServices();
                            checkAccessibilityPermission();
                        }
                    } catch (Exception e){
                        logger.log(context, "appblacklistbttdeselect", "onClick", e.getMessage());
                    }
                }
            });
            bttdeselect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (adapter != null) {
                            // Changes only the in-memory flags; nothing is stored until OK is
                            // pressed.
                            for (int i = 0; i < adapter.getCount(); i++) {
                                AppEntry app = (AppEntry) adapter.getItem(i);
                                if (app != null) {
                                    app.selected = false;
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e){
                        logger.log(context, "appblacklistbttdeselect", "onClick", e.getMessage());
                    }
                }
            });
            bttselect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (adapter != null) {
                            for (int i = 0; i < adapter.getCount(); i++) {
                                AppEntry app = (AppEntry) adapter.getItem(i);
                                if (app != null) {
                                    app.selected = true;
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e){
                        logger.log(context, "appblacklistbttselect", "onClick", e.getMessage());
                    }
                }
            });
            bttno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Cancel stores nothing, but the toggled flags stay in the adapter, and
                        // since showAppDialog does not rebuild it once loaded, the picker reopens
                        // with them.
                        dialog.dismiss();
                    } catch (Exception e){
                        logger.log(context, "appblacklistbttno", "onClick", e.getMessage());
                    }
                }
            });

            deletebttok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A -1 position means no delete is pending, so the dialog just closes.
                        if(deletingposition>-1){
                            deleteApp(deletingposition);
                        }
                        deletedialog.dismiss();
                    } catch (Exception e){
                        logger.log(context, "deleteappbttok", "onClick", e.getMessage());
                    }
                }
            });

            deletebttno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        deletingposition=-1;
                        deletedialog.dismiss();
                    } catch (Exception e){
                        logger.log(context, "deleteappbttno", "onClick", e.getMessage());
                    }
                }
            });

            lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        if (adapter != null) {
                            AppEntry app = (AppEntry) adapter.getItem(position);
                            if (app != null) {
                                // Tapping a row flips its check mark in memory only; bttok writes
                                // the result.
                                app.selected = !app.selected;
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e){
                        logger.log(context, "applst", "setOnItemClickListener", e.getMessage());
                    }
                }
            });

            permissionbttok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Settings opens only while the service is still off; onActivityResult
                        // restarts the services if the user turned it on.
                        if (!isAccessibilityEnabled()) {
                            Intent intentperm = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                            startActivityForResult(intentperm, REQUEST_CODE_ACCESSIBILITY);
                        }
                        permissiondialog.dismiss();
                    } catch (Exception e) {
                        logger.log(context, "permissionbttok", "setOnClickListener", e.getMessage());
                    }
                }
            });

            permissionbttno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        permissiondialog.dismiss();
                    } catch (Exception e) {
                        logger.log(context, "permissionbttno", "setOnClickListener", e.getMessage());
                    }
                }
            });
        } catch (Exception e){
            logger.log(context, "ActBlacklist", "inizialize_click", e.getMessage());
        }
    }

    private void initLayout(){
        try {
            initToolbar();

            // setHasFixedSize tells the RecyclerView its size does not depend on adapter content.
            recycler.setHasFixedSize(true);
            recycler.setLayoutManager(new LinearLayoutManager(this));

            loadBlacklist();
        } catch (Exception e){
            logger.log(context, "ActBlacklist", "inizialize_layout", e.getMessage());
        }
    }

    /**
     * Builds packageLabels and the on-screen list in two passes over the table. The first pass
     * counts readable rows, and the second re-queries and reads that many rows, resolving each
     * package's label. It then sorts by label and loads icons in that order.
     */
    private void loadBlacklist() {
        String query="packagename";
        String order = "packagename ASC";
        String param=null;
        DbHelper db = null;
        SQLiteDatabase sql = null;
        Cursor c = null;

        try {
            db = new DbHelper(context);
            sql = db.getReadableDatabase();
            // The id column is aliased to _id and only packagename is read, at column index 1.
            c = sql.query("tswipepro", new String[]{"id as _id", query}, param, null, null, null, order);
            c.moveToFirst();

            packageLabels = null;
            if (c.getCount() > 0) {
                String tmp="";
                String[] appslbls;
                Drawable[] appsicns;
                int rows = 0;
                for (int i = 0; i < c.getCount(); i++) {
                    try {
                        tmp = c.getString(1);
                        // rows counts only readable values; it sizes the arrays for the second
                        // pass.
                        rows++;
                    } catch (Exception e) {
                        // unreadable row: remove the last read package from the blacklist
                        BlacklistDao dao = new BlacklistDao();

                        dao.delete(context, tmp);
                        // Sets the same change flag as the other blacklist edits after the
                        // recovery delete.
                        prefs.setFlag(context,1);
                    }
                    try {
                        c.moveToNext();
                    } catch (Exception e) {
                    }
                }
                packageLabels = new String[rows][2];
                appsicns = new Drawable[rows];
                appslbls = new String[rows];

                c.close();
                // Re-queries so the second pass starts from the first row of the table as it now
                // stands.
                c = sql.query("tswipepro", new String[]{"id as _id", query}, param, null, null, null, order);
                c.moveToFirst();
                for (int i = 0; i < rows; i++) {
                    try {
                        // getApplicationInfo throws when the package is no longer installed. The
                        // row then uses the package name as its label.
                        packageLabels[i][0] = c.getString(1);
                        packageLabels[i][1] = packageLabels[i][0];
                        ApplicationInfo info = getPackageManager().getApplicationInfo(c.getString(1), 0);
                        packageLabels[i][1] = getPackageManager().getApplicationLabel(info).toString();
                    } catch (Exception e) {
                    }
                    try {
                        c.moveToNext();
                    } catch (Exception e) {
                    }
                }
                // Rows come from the query in package-name order and are re-sorted by label. For
                // example, com.a labelled "Zed" and com.b labelled "Alpha" end up as Alpha then
                // Zed.
                Arrays.sort(packageLabels, new Comparator<String[]>() {
                    @Override
                    public int compare(String[] o1, String[] o2) {
                        return o1[1].compareTo(o2[1]);
                    }
                });
                for (int i = 0; i < rows; i++) {
                    try {
                        appslbls[i] = packageLabels[i][1];
                        // Icons are looked up by package after the sort so they line up with
                        // appslbls; an uninstalled package leaves its icon slot null.
                        ApplicationInfo info = getPackageManager().getApplicationInfo(packageLabels[i][0], 0);
                        appsicns[i] = getPackageManager().getApplicationIcon(info);
                    } catch (Exception e) {
                    }
                }

                // This local adapter serves the recycler and is separate from the picker's adapter
                // field.
                AppRecyclerAdapter adapter = new AppRecyclerAdapter(this,appslbls, appsicns);
                recycler.setAdapter(adapter);

            } else {
                // Clears the list when the table has no rows, while packageLabels stays null.
                recycler.setAdapter(null);
            }
            // The button reappears after every reload, even if scrolling had hidden it.
            fab.show();
        } catch (Exception e){
            logger.log(context, "ActBlacklist", "inizialize_lstappsblacklist", e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
            if (sql != null) {
                sql.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    private void initTheme(){
        try {
            // Sets the context, logger and prefs that every other method relies on, so this runs
            // first in onCreate.
            context = getBaseContext();
            logger = new ErrorLogger();
            prefs = new SettingsStore();
            // setTheme must come before super.onCreate and setContentView to affect the inflated
            // views.
            setTheme(new ThemeHelper().getThemeResId(context));
        } catch (Exception e){
            logger.log(context, "ActBlacklist", "inizialize_theme", e.getMessage());
        }
    }

    private void initToolbar(){
        try {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                // Shows the up arrow, which onOptionsItemSelected handles through
                // android.R.id.home.
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
        } catch (Exception e){
            logger.log(context, "ActBlacklist", "inizialize_toolbar", e.getMessage());
        }
    }

    @SuppressLint("InflateParams")
    private void initViews(){
        try {
            toolbar = (Toolbar) findViewById(R.id.tlbr_lytactblacklist);
            recycler = (RecyclerView) findViewById(R.id.rcyclrapps_lytactblacklist);
            fab = (FloatingActionButton) findViewById(R.id.fltngbttapp_lytactblacklist);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // All three dialogs are built once here and reused; their buttons are wired in
            // initListeners, so that method must run after this one.
            dialog = builder.create();
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                View v = inflater.inflate(R.layout.appblacklist_lytdialog, null);

                lst = (ListView) v.findViewById(R.id.lst_appblacklistlytdialog);

                bttok = (Button) v.findViewById(R.id.bttok_appblacklistlytdialog);
                bttdeselect = (Button) v.findViewById(R.id.bttdeselect_appblacklistlytdialog);
                bttselect = (Button) v.findViewById(R.id.bttselect_appblacklistlytdialog);
                bttno = (Button) v.findViewById(R.id.bttno_appblacklistlytdialog);

                dialog.setView(v);
            }

            AlertDialog.Builder builderdelete = new AlertDialog.Builder(this);
            deletedialog = builderdelete.create();
            LayoutInflater inflaterdelete = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflaterdelete != null) {
                View v = inflaterdelete.inflate(R.layout.deleteapp_lytdialog, null);

                deletemessage = (TextView) v.findViewById(R.id.txtmessage_deleteapplytdialog);

                deletebttok = (Button) v.findViewById(R.id.bttok_deleteapplytdialog);
                deletebttno = (Button) v.findViewById(R.id.bttno_deleteapplytdialog);

                deletedialog.setView(v);
                // No delete is pending when the delete dialog is created.
                deletingposition=-1;
            }

            AlertDialog.Builder builderpermission = new AlertDialog.Builder(this);
            permissiondialog = builderpermission.create();
            LayoutInflater inflaterpermission = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflaterpermission != null) {
                View v = inflaterpermission.inflate(R.layout.permission_lytdialog, null);

                permissionbttok = (Button) v.findViewById(R.id.bttok_permissionlytdialog);
                permissionbttno = (Button) v.findViewById(R.id.bttno_permissionlytdialog);

                permissiondialog.setView(v);
            }

            // The picker list is not built until the floating button first opens the dialog.
            loaded=false;
        } catch (Exception e){
            logger.log(context, "ActBlacklist", "inizialize_var", e.getMessage());
        }
    }

    private void restartServices(){
        try {
            // SrvMain is stopped if running and started again after each change; SrvAccessibility
            // is only started when it is not found running.
            Intent intent = new Intent(context, SrvMain.class);
            if (isServiceRunning(SrvMain.class)) {
                stopService(intent);
            }
            startService(intent);

            Intent accessibilityintent = new Intent(context, SrvAccessibility.class);
            if (!isServiceRunning(SrvAccessibility.class)) {
                startService(accessibilityintent);
            }
        } catch (Exception e){
            logger.log(context, "ActBlacklist", "restart_service", e.getMessage());
        }
    }

    private void showAppDialog(){
        try {
            if(dialog != null && !dialog.isShowing()){
                // Installed apps are loaded only on the first open; later opens reuse the existing
                // adapter.
                if(!loaded){
                    loadInstalledApps();
                    populateAdapter();
                }
                dialog.show();
            }
        } catch (Exception e){
            logger.log(context, "ActBlacklist", "show_appdialog", e.getMessage());
        }
    }

    /**
     * app is the label shown in the question and position the row in packageLabels that deleteApp
     * will remove on OK.
     */
    public void showDeleteDialog(String app, int position){
        try {
            if(deletedialog != null && !deletedialog.isShowing()) {
                String text=getResources().getString(R.string.str_message_deleteapplytdialog)+" "+app+" ?";
                deletemessage.setText(text);
                deletingposition=position;
                deletedialog.show();
            }
        } catch (Exception e){
            logger.log(context, "ActBlacklist", "show_appdialog", e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int i, int resultcode, Intent data) {
        super.onActivityResult(i, resultcode, data);
        // Only the result of the accessibility settings screen opened by permissionbttok is
        // handled.
        if (i == REQUEST_CODE_ACCESSIBILITY) {
            try {
                if (isAccessibilityEnabled()) {
                    restartServices();
                }
            } catch (Exception e) {
                logger.log(context, "ActBlacklist", "onActivityResult", e.getMessage());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the theme and the logger exist before any view is created.
        initTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lytactblacklist);

        try {
            initViews();
            initLayout();
            initListeners();

            // Prompts for the accessibility service on every launch while it is off.
            checkAccessibilityPermission();
        }catch (Exception e){
            logger.log(context, "ActBlacklist", "onCreate", e.getMessage());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            // The toolbar's up arrow closes the activity, and the item is still passed to super.
            if (item.getItemId() == android.R.id.home){
                finish();
            }
        } catch (Exception e){
            logger.log(context, "ActBlacklist", "onOptionsItemSelected", e.getMessage());
        }
        return super.onOptionsItemSelected(item);
    }
}
