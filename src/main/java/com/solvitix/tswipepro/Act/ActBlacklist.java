/*
 * Shows the apps kept in the app's blacklist table and lets the user edit that table through two
 * dialogs. loadBlacklist reads the table, drops rows whose package is no longer installed, and
 * gives labels and icons, sorted by label, to the recycler list. The floating button opens a
 * checklist of launcher apps, built the first time it is needed by loadLauncherApps and
 * fillAppDialogList; its OK button rewrites the whole table from the checked items. A single
 * removal goes through showDeleteDialog, which stores the row index in selectedPosition for the
 * confirm button. Each change sets the sync flag in SettingsStore, reloads both lists and restarts
 * the services.
 */
package com.solvitix.tswipepro.Act;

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

import app.db.DbManager;
import app.db.DbOpenHelper;
import app.list.AppRecyclerAdapter;
import app.list.BlacklistAdapter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.solvitix.tswipepro.Cls.AppInfo;
import com.solvitix.tswipepro.Cls.ErrorLogger;
import com.solvitix.tswipepro.Cls.SettingsStore;
import com.solvitix.tswipepro.Cls.ThemeHelper;
import com.solvitix.tswipepro.R;
import com.solvitix.tswipepro.Srv.SrvAccessibility;
import com.solvitix.tswipepro.Srv.SrvMain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ActBlacklist extends AppCompatActivity {

    private RecyclerView recyclerView;
    private FloatingActionButton fab;
    private Toolbar toolbar;
    private AlertDialog appDialog;
    private ListView appListView;
    private Button deselectButton, selectButton, cancelButton, okButton;
    private BlacklistAdapter appAdapter;
    private ErrorLogger logger;
    private Context context;
    private SettingsStore prefs;
    /**
     * False until fillAppDialogList has built the checklist once; showAppDialog only loads and
     * fills the list while this is false, so later openings reuse the same AppInfo objects.
     */
    private boolean appsLoaded;
    /**
     * Launcher activities sorted by label, with this app and consecutive repeats of a package
     * removed; null until the app dialog is first opened.
     */
    private List<ResolveInfo> launcherApps;
    /**
     * One row per resolvable blacklisted package as {packageName, label}, sorted by label; the
     * recycler's labels and icons share this order, so a list position indexes this array
     * directly. It stays null when the table is empty.
     */
    private String[][] blacklistEntries;
    private AlertDialog deleteDialog;
    private TextView deleteMessageText;
    private Button deleteOkButton, deleteNoButton;
    /**
     * Row index waiting for delete confirmation, or -1 when none is pending; the confirm button
     * only deletes when this is above -1.
     */
    private int selectedPosition;

    /**
     * Reports whether a service of the given class is running by comparing its fully qualified
     * name with each entry from getRunningServices. It returns false when the manager is null or
     * the lookup throws.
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
        } catch (Exception ex) {
            logger.logError(context, "ActBlacklist", "check_service", ex.getMessage());
        }
        return false;
    }

    /**
     * Deletes the package at this index of blacklistEntries, so the index must come from the
     * current label-sorted order. It then reloads the recycler, refills the checklist so the
     * removed app shows unchecked, and restarts the services.
     */
    private void removeFromBlacklist(int position) {
        try {
            DbManager dbm = new DbManager();
            dbm.deletePackage(context, blacklistEntries[position][0]);
            // Sets the sync flag to 1 after every write to the blacklist table; each other write
            // path here does the same.
            prefs.setAppssyncblacklist(context, 1);
            Toast.makeText(getApplicationContext(), this.getResources().getString(R.string.str_delete_lytactblacklist), Toast.LENGTH_SHORT).show();
            // Cleared before reloading, because the old index no longer matches the rebuilt array.
            selectedPosition = -1;
            loadBlacklist();
            fillAppDialogList();
            restartServices();
        } catch (Exception ex) {
            logger.logError(context, "ActBlacklist", "delete_app", ex.getMessage());
        }
    }

    /**
     * Builds the checklist model from launcherApps, marking an app as selected when its package
     * appears in blacklistEntries. It needs loadLauncherApps to have run first; if launcherApps is
     * null the exception is logged and appsLoaded stays false.
     */
    private void fillAppDialogList() {
        try {
            List<AppInfo> appList = new ArrayList<>();
            for (int i = 0; i < launcherApps.size(); i++) {
                AppInfo app = new AppInfo();
                ResolveInfo info = launcherApps.get(i);
                app.packageName = info.activityInfo.applicationInfo.packageName;
                app.label = info.activityInfo.applicationInfo.loadLabel(getPackageManager()).toString();
                app.icon = info.activityInfo.applicationInfo.loadIcon(getPackageManager());
                boolean selected = false;
                // Linear scan per app: with blacklistEntries {{"a.b","B"}} only the launcher app
                // whose package is "a.b" starts checked. A null array means an empty blacklist, so
                // nothing is checked.
                if (blacklistEntries != null) {
                    for (String[] entry : blacklistEntries) {
                        if (entry[0].equals(app.packageName)) {
                            selected = true;
                            break;
                        }
                    }
                }
                app.selected = selected;
                appList.add(app);
            }
            // A new adapter replaces the old one, so any checks the user changed without pressing
            // OK are reset to the saved blacklist.
            appAdapter = new BlacklistAdapter(this, appList);
            appListView.setAdapter(appAdapter);
            appAdapter.notifyDataSetChanged();
            appsLoaded = true;
        } catch (Exception ex) {
            logger.logError(context, "inizialize_apparray", "inizialize_apparray", ex.getMessage());
        }
    }

    /**
     * Collects every activity that answers MAIN with the LAUNCHER category, then sorts them by
     * application label so that the de-duplication pass below can compare neighbours.
     */
    private void loadLauncherApps() {
        try {
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            launcherApps = getPackageManager().queryIntentActivities(mainIntent, PackageManager.GET_META_DATA);
            // Sorting by label places activities of one package side by side only when their
            // application labels match. Two launcher activities of the same app share the
            // application's label, so they end up adjacent.
            Collections.sort(launcherApps, new Comparator<ResolveInfo>() {
                @Override public int compare(ResolveInfo r1, ResolveInfo r2) {
                    return r1.activityInfo.applicationInfo.loadLabel(getPackageManager()).toString().compareTo(r2.activityInfo.applicationInfo.loadLabel(getPackageManager()).toString());
                }
            });

            // drop consecutive duplicate packages and this app itself
            String previousPackageName = "";
            for (int i = 0; i < launcherApps.size(); i++) {
                String packageName = launcherApps.get(i).activityInfo.packageName;
                if (previousPackageName.equals(packageName) || packageName.equals("com.solvitix.tswipepro")) {
                    launcherApps.remove(i);
                    // Steps back after removing so the element that moved into slot i is checked
                    // next. previousPackageName is still updated below, so a third copy in a row
                    // is also dropped.
                    i--;
                }
                previousPackageName = packageName;
            }
        } catch (Exception ex) {
            logger.logError(context, "ActBlacklist", "inizialize_applist", ex.getMessage());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setListeners() {
        try {
            // Hides the floating button while the list scrolls down (dy > 0) and shows it again on
            // any upward scroll.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    try {
                        if (dy > 0 && fab.getVisibility() == View.VISIBLE) {
                            fab.hide();
                        } else if (dy < 0 && fab.getVisibility() != View.VISIBLE) {
                            fab.show();
                        }
                    } catch (Exception ex) {
                        logger.logError(context, "rcyclrapps", "onScrolled", ex.getMessage());
                    }
                }
            });

            // A touch listener rather than a click listener: the dialog opens on ACTION_UP, and
            // returning true consumes every event of the gesture.
            fab.setOnTouchListener(new View.OnTouchListener() {
                @Override public boolean onTouch(View v, MotionEvent event) {
                    try {
                        if (event.getAction() == MotionEvent.ACTION_UP) showAppDialog();
                    } catch (Exception ex) {
                        logger.logError(context, "fltngbttapp", "setOnTouchListener", ex.getMessage());
                    }
                    return true;
                }
            });

            // Replaces the whole table with the dialog state: it deletes all rows, then adds each
            // checked app, so unchecked apps drop out and newly checked ones are added in one
            // pass.
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    try {
                        if (appAdapter != null) {
                            DbManager dbm = new DbManager();
                            dbm.deleteAll(context);
                            for (int i = 0; i < appAdapter.getCount(); i++) {
                                AppInfo app = appAdapter.getItem(i);
                                if (app != null && app.selected) dbm.addPackage(context, app.packageName);
                            }
                            prefs.setAppssyncblacklist(context, 1);

                            // Dismissed before reloading; fillAppDialogList then rebuilds the
                            // checklist from the rows just written.
                            appDialog.dismiss();
                            loadBlacklist();
                            fillAppDialogList();
                            restartServices();
                        }
                    } catch (Exception ex) {
                        logger.logError(context, "appblacklistbttdeselect", "onClick", ex.getMessage());
                    }
                }
            });

            // Unchecks every row only in the adapter; nothing is written until OK is pressed.
            deselectButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    try {
                        if (appAdapter != null) {
                            for (int i = 0; i < appAdapter.getCount(); i++) {
                                AppInfo app = appAdapter.getItem(i);
                                if (app != null) app.selected = false;
                            }
                            appAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception ex) {
                        logger.logError(context, "appblacklistbttdeselect", "onClick", ex.getMessage());
                    }
                }
            });

            // Checks every row in the adapter only; the table changes only when OK is pressed.
            selectButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    try {
                        if (appAdapter != null) {
                            for (int i = 0; i < appAdapter.getCount(); i++) {
                                AppInfo app = appAdapter.getItem(i);
                                if (app != null) app.selected = true;
                            }
                            appAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception ex) {
                        logger.logError(context, "appblacklistbttselect", "onClick", ex.getMessage());
                    }
                }
            });

            // Closes without writing. Toggles made so far remain on the AppInfo objects, and
            // showAppDialog does not refill the list, so they reappear when the dialog is opened
            // again.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    try {
                        appDialog.dismiss();
                    } catch (Exception ex) {
                        logger.logError(context, "appblacklistbttno", "onClick", ex.getMessage());
                    }
                }
            });

            deleteOkButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    try {
                        // The guard skips deletion when no row is pending (-1); the dialog is
                        // dismissed in either case.
                        if (selectedPosition > -1) removeFromBlacklist(selectedPosition);
                        deleteDialog.dismiss();
                    } catch (Exception ex) {
                        logger.logError(context, "deleteappbttok", "onClick", ex.getMessage());
                    }
                }
            });

            deleteNoButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    try {
                        // Drops the pending index so a later confirm cannot delete this row.
                        selectedPosition = -1;
                        deleteDialog.dismiss();
                    } catch (Exception ex) {
                        logger.logError(context, "deleteappbttno", "onClick", ex.getMessage());
                    }
                }
            });

            // Tapping a row flips its checked state in the adapter model and redraws the list.
            appListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override public void onItemClick(AdapterView<?> p, View view, int pos, long id) {
                    try {
                        if (appAdapter != null) {
                            AppInfo app = appAdapter.getItem(pos);
                            if (app != null) {
                                app.selected = !app.selected;
                                appAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception ex) {
                        logger.logError(context, "applst", "setOnItemClickListener", ex.getMessage());
                    }
                }
            });
        } catch (Exception ex) {
            logger.logError(context, "ActBlacklist", "inizialize_click", ex.getMessage());
        }
    }

    /**
     * Must run after initViews, since it uses the toolbar and recycler found there, and
     * loadBlacklist also shows the floating button.
     */
    private void initLayout() {
        try {
            setupToolbar();
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            loadBlacklist();
        } catch (Exception ex) {
            logger.logError(context, "ActBlacklist", "inizialize_layout", ex.getMessage());
        }
    }

    /**
     * Reads the blacklist table in two passes. The first pass counts packages that still resolve
     * and deletes the rest; the second re-queries and fills arrays of exactly that size. The
     * result is sorted by label, and icons are then looked up in that sorted order. The cursor,
     * database and helper are closed in finally, whatever path is taken.
     */
    private void loadBlacklist() {
        DbOpenHelper dbx = null;
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            dbx = new DbOpenHelper(context);
            db = dbx.getReadableDatabase();

            // Column 1 is packagename; id is aliased to _id, and rows come back ordered by package
            // name.
            c = db.query("tswipepro", new String[] {"id as _id","packagename" }, null, null, null, null, "packagename ASC");
            c.moveToFirst();

            // Reset first so an empty table leaves blacklistEntries null, which fillAppDialogList
            // treats as an empty blacklist.
            blacklistEntries = null;

            if (c.getCount() > 0) {
                String packageName = "";
                int resolvedCount = 0;

                for (int i = 0; i < c.getCount(); i++) {
                    try {
                        packageName = c.getString(1);
                        // A package that no longer resolves is deleted here like an unreadable row,
                        // so the second pass leaves no slot empty.
                        getPackageManager().getApplicationInfo(packageName, 0);
                        resolvedCount++;
                    } catch (Exception ex) {
                        DbManager dbm = new DbManager();
                        dbm.deletePackage(context, packageName);
                        prefs.setAppssyncblacklist(context, 1);
                    }
                    try {
                        c.moveToNext();
                    } catch (Exception ignored) {
                    }
                }

                // resolvedCount counts only the rows whose name could be read and resolved in the first pass.
                // The second query fills the first resolvedCount rows of a fresh cursor, and the arrays are
                // sized to match.
                blacklistEntries = new String[resolvedCount][2];
                Drawable[] icons = new Drawable[resolvedCount];
                String[] labels = new String[resolvedCount];

                c.close();
                c = db.query("tswipepro", new String[] {"id as _id","packagename" }, null, null, null, null, "packagename ASC");
                c.moveToFirst();

                for (int i = 0; i < resolvedCount; i++) {
                    try {
                        // Column 1 is read again here, so each row keeps the package name and its
                        // current label taken from the package manager.
                        ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(c.getString(1), 0);
                        blacklistEntries[i][0] = c.getString(1);
                        blacklistEntries[i][1] = getPackageManager().getApplicationLabel(applicationInfo).toString();
                    } catch (Exception ignored) {
                    }
                    try {
                        c.moveToNext();
                    } catch (Exception ignored) {
                    }
                }

                // Reorders rows from package order to label order. For example, rows
                // {"com.a","Zoo"} and {"com.b","Apple"} come from the query in that order, and
                // after the sort "Apple" (com.b) is at index 0.
                Arrays.sort(blacklistEntries, new Comparator<String[]>() {
                    @Override public int compare(String[] y, String[] z) { return y[1].compareTo(z[1]); }
                });

                // Runs after the sort so that icons[i] and labels[i] line up with
                // blacklistEntries[i], the order removeFromBlacklist relies on.
                for (int i = 0; i < resolvedCount; i++) {
                    try {
                        ApplicationInfo ai = getPackageManager().getApplicationInfo(blacklistEntries[i][0], 0);
                        icons[i] = getPackageManager().getApplicationIcon(ai);
                        labels[i] = blacklistEntries[i][1];
                    } catch (Exception ignored) {
                    }
                }

                AppRecyclerAdapter adapter = new AppRecyclerAdapter(this, labels, icons);
                recyclerView.setAdapter(adapter);
            } else {
                // With no rows, the adapter is cleared so deleted entries do not remain on screen.
                recyclerView.setAdapter(null);
            }
            fab.show();
        } catch (Exception ex) {
            logger.logError(context, "ActBlacklist", "inizialize_lstappsblacklist", ex.getMessage());
        } finally {
            if (c != null) c.close();
            if (db != null) db.close();
            if (dbx != null) dbx.close();
        }
    }

    /**
     * Called before super.onCreate because setTheme must take effect before any view is inflated.
     * It also creates logger and prefs, which every other method uses.
     */
    private void initTheme() {
        try {
            context = getBaseContext();
            logger = new ErrorLogger();
            prefs = new SettingsStore();
            ThemeHelper th = new ThemeHelper();
            this.setTheme(th.getThemeStyle(context));
        } catch (Exception ex) {
            logger.logError(context, "ActBlacklist", "inizialize_theme", ex.getMessage());
        }
    }

    /**
     * The toolbar's up arrow finishes this activity; every item is still passed on to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        try {
            if (item.getItemId() == android.R.id.home) {
                this.finish();
            }
        } catch (Exception ex) {
            logger.logError(context, "ActBlacklist", "onOptionsItemSelected", ex.getMessage());
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Installs the toolbar as the action bar and turns on the up arrow that onOptionsItemSelected
     * handles.
     */
    private void setupToolbar() {
        try {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
        } catch (Exception ex) {
            logger.logError(context, "ActBlacklist", "inizialize_toolbar", ex.getMessage());
        }
    }

    /**
     * Looks up the screen views and builds two dialogs around inflated custom layouts: the app
     * checklist and the delete confirmation. These views must exist before setListeners attaches
     * handlers to them.
     */
    @SuppressLint("InflateParams")
    private void initViews() {
        try {
            toolbar = findViewById(R.id.tlbr_lytactblacklist);
            recyclerView = findViewById(R.id.rcyclrapps_lytactblacklist);
            fab = findViewById(R.id.fltngbttapp_lytactblacklist);

            appDialog = new AlertDialog.Builder(this).create();
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                View appDialogView = inflater.inflate(R.layout.appblacklist_lytdialog, null);
                appListView = appDialogView.findViewById(R.id.lst_appblacklistlytdialog);
                okButton = appDialogView.findViewById(R.id.bttok_appblacklistlytdialog);
                deselectButton = appDialogView.findViewById(R.id.bttdeselect_appblacklistlytdialog);
                selectButton = appDialogView.findViewById(R.id.bttselect_appblacklistlytdialog);
                cancelButton = appDialogView.findViewById(R.id.bttno_appblacklistlytdialog);
                appDialog.setView(appDialogView);
            }

            deleteDialog = new AlertDialog.Builder(this).create();
            LayoutInflater deleteInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            if (deleteInflater != null) {
                View deleteView = deleteInflater.inflate(R.layout.deleteapp_lytdialog, null);
                deleteMessageText = deleteView.findViewById(R.id.txtmessage_deleteapplytdialog);
                deleteOkButton = deleteView.findViewById(R.id.bttok_deleteapplytdialog);
                deleteNoButton = deleteView.findViewById(R.id.bttno_deleteapplytdialog);
                deleteDialog.setView(deleteView);
                // No deletion is pending until showDeleteDialog stores a position.
                selectedPosition = -1;
            }
            appsLoaded = false;
        } catch (Exception ex) {
            logger.logError(context, "ActBlacklist", "inizialize_var", ex.getMessage());
        }
    }

    /**
     * SrvMain is stopped when it is running and then started again, so it starts fresh after each
     * blacklist change. The accessibility service is only started when it is not already running.
     */
    private void restartServices() {
        try {
            Intent serviceIntent = new Intent(context, SrvMain.class);
            if (isServiceRunning(SrvMain.class)) stopService(serviceIntent);
            startService(serviceIntent);

            Intent accIntent = new Intent(context, SrvAccessibility.class);
            if (!isServiceRunning(SrvAccessibility.class)) startService(accIntent);
        } catch (Exception ex) {
            logger.logError(context, "ActBlacklist", "restart_service", ex.getMessage());
        }
    }

    /**
     * Builds the checklist on the first opening only, then shows the dialog; it does nothing while
     * the dialog is already visible.
     */
    private void showAppDialog() {
        try {
            if (appDialog != null && !appDialog.isShowing()) {
                if (!appsLoaded) {
                    loadLauncherApps();
                    fillAppDialogList();
                }
                appDialog.show();
            }
        } catch (Exception ex) {
            logger.logError(context, "ActBlacklist", "show_appdialog", ex.getMessage());
        }
    }

    /**
     * Public entry for asking the user to confirm removal of one row. The message is the resource
     * text followed by the item and " ?", and position is kept until a button answers. A call
     * while the dialog is open is ignored.
     */
    public void showDeleteDialog(String item, int position) {
        try {
            if (deleteDialog != null && !deleteDialog.isShowing()) {
                String text = this.getResources().getString(R.string.str_message_deleteapplytdialog) + " " + item + " ?";
                deleteMessageText.setText(text);
                selectedPosition = position;
                deleteDialog.show();
            }
        } catch (Exception ex) {
            logger.logError(context, "ActBlacklist", "show_appdialog", ex.getMessage());
        }
    }

    /**
     * Order matters: the theme is set before super.onCreate, the content view before initViews
     * looks up views, and views before layout and listeners use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lytactblacklist);
        try {
            initViews();
            initLayout();
            setListeners();
        } catch (Exception ex) {
            logger.logError(context, "ActBlacklist", "onCreate", ex.getMessage());
        }
    }
}
