/*
 * Runs the app's main settings screen. It copies system permission states and stored preferences
 * into switches and texts, and writes the user's choices back through SettingsStore. onCreate
 * applies the theme before the layout is inflated. initializeViews then finds every view and
 * builds the reusable dialogs, initializeLayout fills them, and setupClickListeners wires the
 * handlers; this order matters because each step reads fields the previous one set. onResume
 * restarts the background services, re-checks the core permissions, refreshes the permission and
 * edge switches, and starts a five-second accessibility re-check that onPause cancels. Permission
 * switches open system screens with request codes 101 to 106, and onActivityResult refreshes the
 * switch that matches the returned code.
 */
package com.solvitix.tswipepro;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Views, dialogs and helpers are kept as fields so the lookup, fill and listener steps can share
 * them. Every field below is null until initializeViews runs. Dialog button fields stay null
 * whenever their dialog is not built: the Android 10 dialog is built only from API 29, and the
 * rate dialog only when rating is enabled.
 */
public class ActMain extends AppCompatActivity {

    /**
     * Base context captured in setupTheme before super.onCreate. Preferences, theme lookups and
     * every logger call use it, so it must be set before any of them run.
     */
    private Context context;
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;

    /**
     * Drawer rows and their icons. Each row opens a screen or an external page, and each icon gets
     * the current theme's text colour from its own tint method during initializeLayout.
     */
    private RelativeLayout rltlytTutorial;
    private ImageView imgTutorial;
    private RelativeLayout rltlytUninstall;
    private ImageView imgUninstall;
    private RelativeLayout rltlytAbout;
    private ImageView imgAbout;
    private RelativeLayout rltlytPrivacy;
    private ImageView imgPrivacy;
    private RelativeLayout rltlytRate;
    private ImageView imgRate;
    private RelativeLayout rltlytShare;
    private ImageView imgShare;
    private RelativeLayout rltlytApps;
    private ImageView imgApps;

    /**
     * Permission switches. Their touch listeners consume every event, so the checked state changes
     * only through the update methods that query the system, or through the admin switch's direct
     * uncheck.
     */
    private SwitchCompat swtchAccessibility;
    private SwitchCompat swtchAdmin;
    private SwitchCompat swtchNotification;
    private SwitchCompat swtchOverlay;
    private SwitchCompat swtchStorage;
    private SwitchCompat swtchSystemSettings;

    /**
     * Edge switches. Touching one opens ActArea with the edge name as the intent action, and
     * onResume re-reads each enabled flag from preferences when the user comes back.
     */
    private SwitchCompat swtchBottom;
    private SwitchCompat swtchLeft;
    private SwitchCompat swtchRight;
    private SwitchCompat swtchTop;

    /**
     * Setting rows. For swipe mode, blacklist, brightness, screenshot folder and theme, both the
     * value text and its description text open the same dialog or screen when tapped.
     */
    private TextView txtSwipeMode;
    private TextView txtSwipeModeDesc;
    private TextView txtBlacklist;
    private TextView txtBlacklistDesc;
    private SwitchCompat swtchRotation;
    private SwitchCompat swtchWarning;
    private TextView txtBrightness;
    private TextView txtBrightnessDesc;
    private TextView txtScreenshot;
    private TextView txtScreenshotDesc;
    private TextView txtTheme;
    private TextView txtThemeDesc;

    /**
     * The permission dialog is shown by checkPermissions whenever the overlay permission or the
     * accessibility service is missing. Its OK button opens the screen for each missing item.
     */
    private AlertDialog dialogPermission;
    private Button bttOkPermission;
    private Button bttNoPermission;

    /**
     * Shown by the accessibility timer when the second check disagrees with the system settings
     * string.
     */
    private AlertDialog dialogAccessibility;
    private Button bttOkAccessibility;
    private Button bttNoAccessibility;

    /**
     * Swipe mode choice dialog. The three radio buttons map to stored values 2 (easy), 1 (normal)
     * and 0 (advanced).
     */
    private AlertDialog dialogSwipeMode;
    private RadioButton rdbtEasySwipeMode;
    private RadioButton rdbtNormalSwipeMode;
    private RadioButton rdbtAdvancedSwipeMode;
    private Button bttOkSwipeMode;
    private Button bttNoSwipeMode;

    /**
     * At most one five-second re-check is pending at a time. It is cancelled in onPause and before
     * each new one starts.
     */
    private CountDownTimer accessibilityTimer;

    /**
     * Shown from onResume while the stored pause flag equals 1.
     */
    private AlertDialog dialogServicePause;
    private Button bttOkServicePause;
    private Button bttNoServicePause;

    /**
     * Built only when rating is enabled at initializeViews time, so this field and its three
     * buttons may be null.
     */
    private AlertDialog dialogRate;
    private Button bttOkRate;
    private Button bttNoRate;
    private Button bttLaterRate;

    /**
     * Set only by showAndroid10LimitationsDialog, as a percentage of the screen side. The
     * recommended-settings button clamps area sizes against it, and that button is reachable only
     * after the dialog was shown, which happens after this value is computed.
     */
    private int swipeLimit;
    private AlertDialog dialogAndroid10;
    private Button bttOkAndroid10;
    private Button bttNoAndroid10;
    private Button bttRecommendedSettings;
    /**
     * Android 10 dialog checkbox. When ticked, OK or recommended settings store the no-show-again
     * flag, so the dialog is skipped on later checks.
     */
    private CheckBox chckbxNoShowAgain;
    /**
     * Brightness dialog: each of the five levels has an enable checkbox and a numeric field that
     * is validated against its neighbours.
     */
    private AlertDialog dialogBrightness;
    private CheckBox chckbxMin;
    private EditText edttxtMin;
    private CheckBox chckbxLow;
    private EditText edttxtLow;
    private CheckBox chckbxMedium;
    private EditText edttxtMedium;
    private CheckBox chckbxHigh;
    private EditText edttxtHigh;
    private CheckBox chckbxMax;
    private EditText edttxtMax;
    private Button bttOkBrightness;
    private Button bttNoBrightness;
    /**
     * True only while showBrightnessDialog writes stored values into the five fields. It stops the
     * text watchers from validating against half-loaded neighbours.
     */
    private boolean populatingBrightness;
    /**
     * Created only below API 28 in initializeViews, so it is null on newer systems, where
     * showFolderPathDialog and its callback registration are skipped.
     */
    private b.a.a.a.j.a_2 folderPathDialog;

    /**
     * Theme choice dialog. The radio buttons map to stored values 0 (light), 1 (dark) and 2
     * (system).
     */
    private AlertDialog dialogTheme;
    private RadioButton rdbtLightTheme;
    private RadioButton rdbtDarkTheme;
    private RadioButton rdbtSystemTheme;
    private Button bttOkTheme;
    private Button bttNoTheme;

    /**
     * Used together by isDeviceAdminActive and the admin switch to query, request and remove admin
     * rights for the ClsAdmin component.
     */
    private DevicePolicyManager devicePolicyManager;
    private ComponentName adminComponent;

    /**
     * Created in setupTheme. Every call on them passes the context explicitly.
     */
    private SettingsStore prefs;
    private ErrorLogger logger;
    private ThemeHelper themeHelper;

    /**
     * SRC_ATOP paints the colour only over the icon's opaque pixels, so the glyph takes the
     * theme's text colour while transparent areas stay clear. The dark_ colour is used when
     * ThemeHelper reports a dark theme.
     */
    private void tintPrivacyIcon () {
        try {
            if (themeHelper.isDarkTheme(context)) {
                imgPrivacy.setColorFilter(ContextCompat.getColor(context, R.color.dark_colorText), PorterDuff.Mode.SRC_ATOP);
            } else {
                imgPrivacy.setColorFilter(ContextCompat.getColor(context, R.color.colorText), PorterDuff.Mode.SRC_ATOP);
            }
        } catch (Exception e) {
            logger.log(context, "ActMain", "inizialize_imgprivacy", e.getMessage());
        }
    }

    /**
     * Same tinting rule as the privacy icon, applied to the rate row icon.
     */
    private void tintRateIcon () {
        try {
            if (themeHelper.isDarkTheme(context)) {
                imgRate.setColorFilter(ContextCompat.getColor(context, R.color.dark_colorText), PorterDuff.Mode.SRC_ATOP);
            } else {
                imgRate.setColorFilter(ContextCompat.getColor(context, R.color.colorText), PorterDuff.Mode.SRC_ATOP);
            }
        } catch (Exception e) {
            logger.log(context, "ActMain", "inizialize_imgrate", e.getMessage());
        }
    }

    /**
     * Same tinting rule, applied to the share row icon.
     */
    private void tintShareIcon () {
        try {
            if (themeHelper.isDarkTheme(context)) {
                imgShare.setColorFilter(ContextCompat.getColor(context, R.color.dark_colorText), PorterDuff.Mode.SRC_ATOP);
            } else {
                imgShare.setColorFilter(ContextCompat.getColor(context, R.color.colorText), PorterDuff.Mode.SRC_ATOP);
            }
        } catch (Exception e) {
            logger.log(context, "ActMain", "inizialize_imgshare", e.getMessage());
        }
    }

    /**
     * Same tinting rule, applied to the tutorial row icon.
     */
    private void tintTutorialIcon () {
        try {
            if (themeHelper.isDarkTheme(context)) {
                imgTutorial.setColorFilter(ContextCompat.getColor(context, R.color.dark_colorText), PorterDuff.Mode.SRC_ATOP);
            } else {
                imgTutorial.setColorFilter(ContextCompat.getColor(context, R.color.colorText), PorterDuff.Mode.SRC_ATOP);
            }
        } catch (Exception e) {
            logger.log(context, "ActMain", "inizialize_imgtutorial", e.getMessage());
        }
    }

    /**
     * Same tinting rule, applied to the uninstall row icon.
     */
    private void tintUninstallIcon () {
        try {
            if (themeHelper.isDarkTheme(context)) {
                imgUninstall.setColorFilter(ContextCompat.getColor(context, R.color.dark_colorText), PorterDuff.Mode.SRC_ATOP);
            } else {
                imgUninstall.setColorFilter(ContextCompat.getColor(context, R.color.colorText), PorterDuff.Mode.SRC_ATOP);
            }
        } catch (Exception e) {
            logger.log(context, "ActMain", "inizialize_imguninstall", e.getMessage());
        }
    }

    /**
     * Runs once per activity creation, after initializeViews, and fills the views from stored
     * state. The permission switches, edge switches and blacklist count are filled in onResume
     * instead, which also runs after every return from a settings screen or sub-activity.
     */
    private void initializeLayout() {
        try {
            // Runs first so the toolbar becomes the action bar before anything else touches it.
            setupToolbar();
            updateCopyrightText();
            tintTutorialIcon();
            tintUninstallIcon();
            tintAboutIcon();
            tintPrivacyIcon();
            tintRateIcon();
            tintShareIcon();
            tintAppsIcon();
            updateSwipeModeText();
            updateBlacklistText();
            updateRotationSwitch();
            updateSwipeErrorSwitch();
            updateBrightnessText();
            updateScreenshotText();
            updateThemeText();
            // Runs last and counts this creation toward the rate prompt. A recreate() after a
            // theme change also goes through onCreate, so it counts as well.
            showRateDialogIfDue();
        } catch (Exception e) {
            logger.log(context, "ActMain", "inizialize_layout", e.getMessage());
        }
    }

    @SuppressLint("InflateParams")
    private void showRateDialogIfDue () {
        // Increments a launch counter and shows the rate dialog once at least seven days have
        // passed since the stored start date and at least seven counted openings have occurred.
        // Both conditions must hold.
        try {
            if (prefs.isRateEnabled(context)) {
                // The counter is incremented and saved before any check, so it grows by one on
                // every onCreate while rating is enabled, whether or not the dialog appears.
                int rateCount = prefs.getRateCount(context) + 1;
                prefs.setRateCount(context, rateCount);

                long now = System.currentTimeMillis();
                // toDays converts both timestamps to whole days since the epoch. The gap is
                // therefore counted in UTC day boundaries, not exact 24-hour spans from the stored
                // moment.
                long dayMillis = TimeUnit.MILLISECONDS.toDays(now);
                long rateDateMillis = prefs.getRateDate(context);
                long rateDayMillis = TimeUnit.MILLISECONDS.toDays(rateDateMillis);

                // On the first counted opening, or the first after Later reset the count to 0, the
                // start date is stamped now, which starts the seven-day window.
                if (rateCount <= 1) {
                    prefs.setRateDate(context, now);
                }

                // Example: the date is stamped on day 100 with count 1, and the user opens the
                // screen six more times by day 103, giving count 7. The dialog still waits until
                // day 107, when the gap reaches 7.
                if ((dayMillis - rateDayMillis) >= 7 && rateCount >= 7) {
                    // dialogRate is null when rating was disabled as the views were built. The
                    // isShowing check avoids a second show call.
                    if (dialogRate != null && !dialogRate.isShowing()) {
                        dialogRate.show();
                    }
                }
            }
        } catch (Exception e) {
            logger.log(context, "ActMain", "inizialize_rate", e.getMessage());
        }
    }

    @SuppressLint("InflateParams")
    private void showServicePauseDialog () {
        try {
            // Only a stored value of exactly 1 counts as paused. Because this runs on every resume
            // and the No button leaves the flag unchanged, the dialog returns each time until the
            // user resumes the service.
            if (prefs.getServicePause(context) == 1) {
                if (dialogServicePause != null && !dialogServicePause.isShowing()) {
                    dialogServicePause.show();
                }
            }
        } catch (Exception e) {
            logger.log(context, "ActMain", "inizialize_servicepause", e.getMessage());
        }
    }

    private void updateAccessibilitySwitch () {
        try {
            // Mirrors the Settings.Secure check. The timer started at the end of onResume may
            // later uncheck it if its second check disagrees.
            if (isAccessibilityServiceEnabled()) {
                swtchAccessibility.setChecked(true);
            } else {
                swtchAccessibility.setChecked(false);
            }
        } catch (Exception e) {
            logger.log(context, "ActMain", "inizialize_swtchaccessibilityservice", e.getMessage());
        }
    }

    private void updateNotificationSwitch () {
        try {
            // Notification-policy access exists only from API 23, so below that the switch is
            // hidden. From API 23 on, its state follows isNotificationAccessGranted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                swtchNotification.setVisibility(View.VISIBLE);

                if (isNotificationAccessGranted()) {
                    swtchNotification.setChecked(true);
                } else {
                    swtchNotification.setChecked(false);
                }
            } else {
                swtchNotification.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            logger.log(context, "ActMain", "inizialize_swtchaccessnotification", e.getMessage());
        }
    }

    private void updateStorageSwitch () {
        try {
            // The runtime storage permission applies from API 23, so the switch is hidden below
            // that. From API 23 on, it shows whether WRITE_EXTERNAL_STORAGE is granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                swtchStorage.setVisibility(View.VISIBLE);

                if (hasStoragePermission()) {
                    swtchStorage.setChecked(true);
                } else {
                    swtchStorage.setChecked(false);
                }
            } else {
                swtchStorage.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            logger.log(context, "ActMain", "inizialize_swtchaccessstorage", e.getMessage());
        }
    }

    private void updateBottomSwitch () {
        try {
            // Only a stored 1 checks the switch; any other value unchecks it. The same rule holds
            // for the other edge, rotation and swipe-error switches below.
            if (prefs.getBottomEnabled(context) == 1) {
                swtchBottom.setChecked(true);
            } else {
                swtchBottom.setChecked(false);
            }
        } catch (Exception e) {
            logger.log(context, "ActMain", "inizialize_swtchbottom", e.getMessage());
        }
    }

    private void updateDeviceAdminSwitch () {
        try {
            // Reads the live admin state, so this stays correct after the switch's own handler
            // removes admin rights or the system admin screen returns with code 103.
            if (isDeviceAdminActive()) {
                swtchAdmin.setChecked(true);
            } else {
                swtchAdmin.setChecked(false);
            }
        } catch (Exception e) {
            logger.log(context, "ActMain", "inizialize_swtchdeviceadmin", e.getMessage());
        }
    }

    private void updateLeftSwitch () {
        try {
            if (prefs.getLeftEnabled(context) == 1) {
                swtchLeft.setChecked(true);
            } else {
                swtchLeft.setChecked(false);
            }
        } catch (Exception e) {
            logger.log(context, "ActMain", "inizialize_swtchleft", e.getMessage());
        }
    }

    private void updateRightSwitch () {
        try {
            if (prefs.getRightEnabled(context) == 1) {
                swtchRight.setChecked(true);
            } else {
                swtchRight.setChecked(false);
            }
        } catch (Exception e) {
            logger.log(context, "ActMain", "inizialize_swtchright", e.getMessage());
        }
    }

    /**
     * Called at layout time and again after the recommended Android 10 settings force rotation on,
     * so the switch shows the new value without a recreate.
     */
    private void updateRotationSwitch () {
        try {
            if (prefs.getRotationEnabled(context) == 1) {
                swtchRotation.setChecked(true);
            } else {
                swtchRotation.setChecked(false);
            }
        } catch (Exception e) {
            logger.log(context, "ActMain", "inizialize_swtchrotation", e.getMessage());
        }
    }

    private void updateOverlaySwitch () {
        try {
            // The overlay permission is a runtime grant only from API 23. Below that the switch is
            // hidden and hasOverlayPermission reports true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                swtchOverlay.setVisibility(View.VISIBLE);

                if (hasOverlayPermission()) {
                    swtchOverlay.setChecked(true);
                } else {
                    swtchOverlay.setChecked(false);
                }
            } else {
                swtchOverlay.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            logger.log(context, "ActMain", "inizialize_swtchscreenoverlay", e.getMessage());
        }
    }

    private void updateSwipeErrorSwitch () {
        try {
            // Drives swtchWarning, whose click listener writes back the same 1/0 flag.
            if (prefs.getSwipeErrorEnabled(context) == 1) {
                swtchWarning.setChecked(true);
            } else {
                swtchWarning.setChecked(false);
            }
        } catch (Exception e) {
            logger.log(context, "ActMain", "inizialize_swtchswipeerror", e.getMessage());
        }
    }

    private void updateSystemSettingsSwitch () {
        try {
            // Write-settings permission exists from API 23; the switch is hidden on older systems,
            // where hasWriteSettingsPermission reports true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                swtchSystemSettings.setVisibility(View.VISIBLE);

                if (hasWriteSettingsPermission()) {
                    swtchSystemSettings.setChecked(true);
                } else {
                    swtchSystemSettings.setChecked(false);
                }
            } else {
                swtchSystemSettings.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            logger.log(context, "ActMain", "inizialize_swtchsystemsettings", e.getMessage());
        }
    }

    private void updateTopSwitch () {
        try {
            if (prefs.getTopEnabled(context) == 1) {
                swtchTop.setChecked(true);
            } else {
                swtchTop.setChecked(false);
            }
        } catch (Exception e) {
            logger.log(context, "ActMain", "inizialize_swtchtop", e.getMessage());
        }
    }

    // 1. TEMA
    private void setupTheme() {
        // Must run before super.onCreate, because setTheme only affects views inflated afterwards.
        // It also creates the logger that every later catch block uses.
        try {
            // The base context is attached before onCreate is called, so it is available here even
            // though the layout is not yet set.
            this.context = this.getBaseContext();
            this.logger = new ErrorLogger();
            this.prefs = new SettingsStore();
            this.themeHelper = new ThemeHelper();
            setTheme(themeHelper.getThemeResource(context));
        } catch (Exception e) {
            logger.log(context, "ActMain", "inizialize_theme", e.getMessage());
        }
    }

    // 2. TOOLBAR E NAVIGATION DRAWER
    private void setupToolbar() {
        // Makes the toolbar the action bar, then attaches a toggle that turns the toolbar's
        // navigation icon into the drawer button. The two string resources describe the open and
        // close actions for accessibility.
        try {
            setSupportActionBar(toolbar);

            ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(
                    this,
                    drawerLayout,
                    toolbar,
                    R.string.str_nvgopen_lytactmain,
                    R.string.str_nvgclose_lytactmain);
            drawerLayout.addDrawerListener(drawerToggle);
            // syncState draws the icon for the drawer's current open or closed state. Without it
            // the icon would be out of step until the first drawer event.
            drawerToggle.syncState();
        } catch (Exception e) {
            logger.log(context, "ActMain", "inizialize_toolbar", e.getMessage());
        }
    }

    private void updateBlacklistText () {
        try {
            // Counts rows in the tswipepro table through DbHelper. Only the row count is used, not
            // the package names that are selected.
            SQLiteOpenHelper dbHelper = new DbHelper(context);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // The id column is aliased as _id, the column name that cursor adapters expect.
            Cursor cursor = db.query("tswipepro", new String[]{"id as _id", "packagename"}, null, null, null, null, null);
            cursor.moveToFirst();

            String txt = "";

            // Example: 1 row gives "1 " plus the singular string, while 0 or 5 rows give the
            // number plus the plural string.
            if (cursor.getCount() == 1) {
                txt = "1 " + getResources().getString(R.string.str_blacklistapp_lytactmain);
            } else {
                txt = cursor.getCount() + " " + getResources().getString(R.string.str_blacklistapps_lytactmain);
            }

            // Cursor, database and helper are closed before the view is touched. Because this also
            // runs in onResume, the count is re-read after returning from the blacklist screen.
            cursor.close();
            db.close();
            dbHelper.close();

            txtBlacklist.setText(txt);
        } catch (Exception e) {
            logger.log(context, "ActMain", "inizialize_txtblacklist", e.getMessage());
        }
    }

    /**
     * Builds a comma-separated list of the enabled brightness levels with a percent sign after
     * each. Example: min 10 enabled, low off, medium 50 enabled, high off, max 100 enabled gives
     * "10%, 50%, 100%".
     */
    private void updateBrightnessText () {
        try {
            String brightnessValuesList = "";

            // Levels are appended in the fixed order min, low, medium, high, max. The text is
            // therefore ascending whenever the stored values follow the dialog's ordering rule.
            if (prefs.getBrightnessMinEnabled(context) == 1) {
                brightnessValuesList = prefs.getBrightnessMin(context) + "%";
            }

            // The first enabled level starts the list without a separator, and each later enabled
            // level is joined with ", ".
            if (prefs.getBrightnessLowEnabled(context) == 1) {
                if (brightnessValuesList.equals("") || brightnessValuesList.isEmpty()) {
                    brightnessValuesList = prefs.getBrightnessLow(context) + "%";
                } else {
                    brightnessValuesList = brightnessValuesList + ", " + prefs.getBrightnessLow(context) + "%";
                }
            }

            if (prefs.getBrightnessMediumEnabled(context) == 1) {
                if (brightnessValuesList.equals("") || brightnessValuesList.isEmpty()) {
                    brightnessValuesList = prefs.getBrightnessMedium(context) + "%";
                } else {
                    brightnessValuesList = brightnessValuesList + ", " + prefs.getBrightnessMedium(context) + "%";
                }
            }

            if (prefs.getBrightnessHighEnabled(context) == 1) {
                if (brightnessValuesList.equals("") || brightnessValuesList.isEmpty()) {
                    brightnessValuesList = prefs.getBrightnessHigh(context) + "%";
                } else {
                    brightnessValuesList = brightnessValuesList + ", " + prefs.getBrightnessHigh(context) + "%";
                }
            }

            if (prefs.getBrightnessMaxEnabled(context) == 1) {
                if (brightnessValuesList.equals("") || brightnessValuesList.isEmpty()) {
                    brightnessValuesList = prefs.getBrightnessMax(context) + "%";
                } else {
                    brightnessValuesList = brightnessValuesList + ", " + prefs.getBrightnessMax(context) + "%";
                }
            }

            // When no level is enabled the text ends up empty, although the dialog's OK button
            // refuses to save that combination.
            txtBrightness.setText(brightnessValuesList);
        } catch (Exception e) {
            logger.log(context, "ActMain", "inizialize_txtbrightness", e.getMessage());
        }
    }

    private void updateCopyrightText () {
        try {
            TextView txtCopyright = findViewById(R.id.txtcopyright_lytactmain);
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            // The year comes from the device clock in the default time zone and is appended
            // directly after the resource string, with no separator added here.
            txtCopyright.setText(getResources().getString(R.string.app_copyright) + year);
        } catch (Exception e) {
            logger.log(context, "ActMain", "inizialize_txtcopyright", e.getMessage());
        }
    }

    private void updateScreenshotText () {
        try {
            // From API 28 the folder row is hidden and folderPathDialog is never built, so the
            // screenshot folder cannot be changed from this screen there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                txtScreenshotDesc.setVisibility(View.GONE);
                txtScreenshot.setVisibility(View.GONE);
            } else {
                txtScreenshotDesc.setVisibility(View.VISIBLE);
                txtScreenshot.setVisibility(View.VISIBLE);

                String screenshotFolder = prefs.getScreenshotFolder(context);

                // An empty stored folder falls back to a Screenshot subfolder of the public
                // Pictures directory, which is created if missing. The fallback is only displayed,
                // not saved, so it is recomputed on every call.
                if (screenshotFolder.equals("") || screenshotFolder.isEmpty()) {
                    screenshotFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Screenshot/";
                    File file = new File(screenshotFolder);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                }

                txtScreenshot.setText(screenshotFolder);
            }
        } catch (Exception e) {
            logger.log(context, "ActMain", "inizialize_txtscreenshot", e.getMessage());
        }
    }

    /**
     * Scans the services ActivityManager reports as running for one whose class name equals the
     * given class; Integer.MAX_VALUE asks for the whole list. A null manager or any exception
     * yields false, which restartServices treats as not running.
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
            logger.log(context, "ActMain", "check_service", e.getMessage());
        }

        return false;
    }

    /**
     * Checks one brightness field against its neighbours. The value must be in 1..100 and strictly
     * between the level below and the level above; min has no lower neighbour and max has no upper
     * one. It returns false without a toast for an empty field, an empty neighbour, a non-numeric
     * entry (parseInt throws and the catch logs it) or an unknown caller. Only range and order
     * failures toast, and only when showToast is true.
     */
    private boolean validateBrightnessLevels(String caller, boolean showToast) {
        try {
            // While showBrightnessDialog loads stored values, each setText fires the watchers.
            // This guard makes those calls return false at once, without toasts.
            if (!populatingBrightness) {
                switch (caller) {
                    case "min": {
                        String dttxtMin = edttxtMin.getText().toString();
                        if (!dttxtMin.equals("") && !dttxtMin.isEmpty()) {
                            int minValue = Integer.parseInt(dttxtMin);

                            String dttxtlow = edttxtLow.getText().toString();
                            if (!dttxtlow.equals("") && !dttxtlow.isEmpty()) {
                                int lowValue = Integer.parseInt(dttxtlow);

                                // Range is checked before order. With low at 20, a min of 0 gives
                                // the validity toast, not the ordering one.
                                if (minValue < 1 || minValue > 100) {
                                    if (showToast) {
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_errorvalid_brightnesslevelslytdialog), Toast.LENGTH_SHORT).show();
                                    }

                                    return false;
                                } else if (minValue >= lowValue) {
                                    if (showToast) {
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_errorlower_brightnesslevelslytdialog), Toast.LENGTH_SHORT).show();
                                    }

                                    return false;
                                }

                                return true;
                            } else {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    }
                    case "low": {
                        String dttxtlow = edttxtLow.getText().toString();
                        if (!dttxtlow.equals("") && !dttxtlow.isEmpty()) {
                            int lowValue = Integer.parseInt(dttxtlow);

                            String dttxtMin = edttxtMin.getText().toString();
                            String dttxtMedium = edttxtMedium.getText().toString();
                            if (!dttxtMin.equals("") && !dttxtMin.isEmpty() && !dttxtMedium.equals("") && !dttxtMedium.isEmpty()) {
                                int minValue = Integer.parseInt(dttxtMin);
                                int mediumValue = Integer.parseInt(dttxtMedium);

                                // Example with min 10 and medium 50: low 10 fails the greater-than
                                // test, low 50 fails the lower-than test, and low 30 passes.
                                if (lowValue < 1 || lowValue > 100) {
                                    if (showToast) {
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_errorvalid_brightnesslevelslytdialog), Toast.LENGTH_SHORT).show();
                                    }

                                    return false;
                                } else if (lowValue <= minValue) {
                                    if (showToast) {
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_errorgreater_brightnesslevelslytdialog), Toast.LENGTH_SHORT).show();
                                    }

                                    return false;
                                } else if (lowValue >= mediumValue) {
                                    if (showToast) {
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_errorlower_brightnesslevelslytdialog), Toast.LENGTH_SHORT).show();
                                    }

                                    return false;
                                }

                                return true;
                            } else {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    }
                    // Medium follows the same rule between low and high, and both neighbours must
                    // be filled before any range or order check runs.
                    case "medium": {
                        String dttxtMedium = edttxtMedium.getText().toString();
                        if (!dttxtMedium.equals("") && !dttxtMedium.isEmpty()) {
                            int mediumValue = Integer.parseInt(dttxtMedium);

                            String dttxtLow = edttxtLow.getText().toString();
                            String dttxtHigh = edttxtHigh.getText().toString();
                            if (!dttxtLow.equals("") && !dttxtLow.isEmpty() && !dttxtHigh.equals("") && !dttxtHigh.isEmpty()) {
                                int lowValue = Integer.parseInt(dttxtLow);
                                int highValue = Integer.parseInt(dttxtHigh);

                                if (mediumValue < 1 || mediumValue > 100) {
                                    if (showToast) {
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_errorvalid_brightnesslevelslytdialog), Toast.LENGTH_SHORT).show();
                                    }

                                    return false;
                                } else if (mediumValue <= lowValue) {
                                    if (showToast) {
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_errorgreater_brightnesslevelslytdialog), Toast.LENGTH_SHORT).show();
                                    }

                                    return false;
                                } else if (mediumValue >= highValue) {
                                    if (showToast) {
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_errorlower_brightnesslevelslytdialog), Toast.LENGTH_SHORT).show();
                                    }

                                    return false;
                                }

                                return true;
                            } else {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    }
                    // High must lie strictly between medium and the filled max field.
                    case "high": {
                        String dttxtHigh = edttxtHigh.getText().toString();
                        if (!dttxtHigh.equals("") && !dttxtHigh.isEmpty()) {
                            int highValue = Integer.parseInt(dttxtHigh);

                            String dttxtMedium = edttxtMedium.getText().toString();
                            String dttxtMax = edttxtMax.getText().toString();
                            if (!dttxtMedium.equals("") && !dttxtMedium.isEmpty() && !dttxtMax.equals("") && !dttxtMax.isEmpty()) {
                                int mediumValue = Integer.parseInt(dttxtMedium);
                                int maxValue = Integer.parseInt(dttxtMax);

                                if (highValue < 1 || highValue > 100) {
                                    if (showToast) {
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_errorvalid_brightnesslevelslytdialog), Toast.LENGTH_SHORT).show();
                                    }

                                    return false;
                                } else if (highValue <= mediumValue) {
                                    if (showToast) {
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_errorgreater_brightnesslevelslytdialog), Toast.LENGTH_SHORT).show();
                                    }

                                    return false;
                                } else if (highValue >= maxValue) {
                                    if (showToast) {
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_errorlower_brightnesslevelslytdialog), Toast.LENGTH_SHORT).show();
                                    }

                                    return false;
                                }

                                return true;
                            } else {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    }
                    // Max is compared only with high. Example: with high 90, a max of 90 fails the
                    // greater-than test, 100 passes and 101 fails the range test.
                    case "max": {
                        String dttxtMax = edttxtMax.getText().toString();
                        if (!dttxtMax.equals("") && !dttxtMax.isEmpty()) {
                            int maxValue = Integer.parseInt(dttxtMax);

                            String dttxtHigh = edttxtHigh.getText().toString();
                            if (!dttxtHigh.equals("") && !dttxtHigh.isEmpty()) {
                                int highValue = Integer.parseInt(dttxtHigh);

                                if (maxValue < 1 || maxValue > 100) {
                                    if (showToast) {
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_errorvalid_brightnesslevelslytdialog), Toast.LENGTH_SHORT).show();
                                    }

                                    return false;
                                } else if (maxValue <= highValue) {
                                    if (showToast) {
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_errorgreater_brightnesslevelslytdialog), Toast.LENGTH_SHORT).show();
                                    }

                                    return false;
                                }

                                return true;
                            } else {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.log(context, "ActMain", "check_dttxbrightnesslevels", e.getMessage());
        }

        // Reached for unknown caller names, while populatingBrightness is set, and after a caught
        // exception.
        return false;
    }

    /**
     * Maps the stored swipe mode to its label: 2 easy, 1 normal, 0 advanced. Any other value
     * leaves the text empty.
     */
    private void updateSwipeModeText () {
        try {
            String swipeModeText = "";
            int swipeMode = prefs.getSwipeMode(context);
            switch (swipeMode) {
                case 2: {
                    swipeModeText = getResources().getString(R.string.str_swipemodeeasy_lytactmain);

                    break;
                }
                case 1: {
                    swipeModeText = getResources().getString(R.string.str_swipemodenormal_lytactmain);

                    break;
                }
                case 0: {
                    swipeModeText = getResources().getString(R.string.str_swipemodeadvanced_lytactmain);

                    break;
                }
            }

            txtSwipeMode.setText(swipeModeText);
        } catch (Exception e) {
            logger.log(context, "ActMain", "inizialize_txtswipemode", e.getMessage());
        }
    }

    /**
     * Maps the stored theme to the same labels the theme dialog uses: 2 system, 1 dark, 0 light.
     * Any other value gives an empty text.
     */
    private void updateThemeText () {
        try {
            String themeText = "";
            int theme = prefs.getTheme(context);
            switch (theme) {
                case 2: {
                    themeText = getResources().getString(R.string.str_rdbttsystem_themelytdialog);

                    break;
                }
                case 1: {
                    themeText =getResources().getString(R.string.str_rdbttdark_themelytdialog);

                    break;
                }
                case 0: {
                    themeText = getResources().getString(R.string.str_rdbttlight_themelytdialog);

                    break;
                }
            }

            txtTheme.setText(themeText);
        } catch (Exception e) {
            logger.log(context, "ActMain", "inizialize_txttheme", e.getMessage());
        }
    }

    @SuppressLint("InflateParams")
    private void initializeViews() {
        // Must run after setContentView, because findViewById searches the inflated layout. Apart
        // from isRateEnabled, no stored setting is read here; values are filled later by
        // initializeLayout, onResume and the show methods.
        try {
            // Layout
            this.toolbar = findViewById(R.id.tlbr_lytactmain);
            this.drawerLayout = findViewById(R.id.drwlyt_lytactmain);
            this.rltlytTutorial = findViewById(R.id.rltlyttutorial_lytactmain);
            this.imgTutorial = findViewById(R.id.imgtutorial_lytactmain);
            this.rltlytUninstall = findViewById(R.id.rltlytuninstall_lytactmain);
            this.imgUninstall = findViewById(R.id.imguninstall_lytactmain);
            this.rltlytAbout = findViewById(R.id.rltlytabout_lytactmain);
            this.imgAbout = findViewById(R.id.imgabout_lytactmain);
            this.rltlytPrivacy = findViewById(R.id.rltlytprivacy_lytactmain);
            this.imgPrivacy = findViewById(R.id.imgprivacy_lytactmain);
            this.rltlytRate = findViewById(R.id.rltlytrate_lytactmain);
            this.imgRate = findViewById(R.id.imgrate_lytactmain);
            this.rltlytShare = findViewById(R.id.rltlytshare_lytactmain);
            this.imgShare = findViewById(R.id.imgshare_lytactmain);
            this.rltlytApps = findViewById(R.id.rltlytapps_lytactmain);
            this.imgApps = findViewById(R.id.imgapps_lytactmain);
            this.swtchAccessibility = findViewById(R.id.swtchaccessibilityservice_lytactmain);
            this.swtchAdmin = findViewById(R.id.swtchdeviceadmin_lytactmain);
            this.swtchNotification = findViewById(R.id.swtchaccessnotification_lytactmain);
            this.swtchOverlay = findViewById(R.id.swtchscreenoverlay_lytactmain);
            this.swtchStorage = findViewById(R.id.swtchaccessstorage_lytactmain);
            this.swtchSystemSettings = findViewById(R.id.swtchsystemsettings_lytactmain);
            this.swtchBottom = findViewById(R.id.swtchbottom_lytactmain);
            this.swtchLeft = findViewById(R.id.swtchleft_lytactmain);
            this.swtchRight = findViewById(R.id.swtchright_lytactmain);
            this.swtchTop = findViewById(R.id.swtchtop_lytactmain);
            this.txtSwipeMode = findViewById(R.id.txtswipemode_lytactmain);
            this.txtSwipeModeDesc = findViewById(R.id.txtswipemodedesc_lytactmain);
            this.txtBlacklist = findViewById(R.id.txtblacklist_lytactmain);
            this.txtBlacklistDesc = findViewById(R.id.txtblacklistdesc_lytactmain);
            this.swtchRotation = findViewById(R.id.swtchrotation_lytactmain);
            this.swtchWarning = findViewById(R.id.swtchswipeerror_lytactmain);
            this.txtBrightness = findViewById(R.id.txtbrightness_lytactmain);
            this.txtBrightnessDesc = findViewById(R.id.txtbrightnessdesc_lytactmain);
            this.txtScreenshot = findViewById(R.id.txtscreenshot_lytactmain);
            this.txtScreenshotDesc = findViewById(R.id.txtscreenshotdesc_lytactmain);
            this.txtTheme = findViewById(R.id.txttheme_lytactmain);
            this.txtThemeDesc = findViewById(R.id.txtthemedesc_lytactmain);

            // Dialog
            this.dialogPermission = new AlertDialog.Builder(this).create();
            // Each dialog is created empty and then given a custom layout through setView.
            // Inflating with a null parent is why the method carries the InflateParams
            // suppression. If the inflater is null, the view is not inflated and that dialog's
            // button fields stay null.
            LayoutInflater layoutInflaterDialogPermission = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (layoutInflaterDialogPermission != null) {
                View vwPermissionLytDialog = layoutInflaterDialogPermission.inflate(R.layout.permission_lytdialog, null);
                this.bttOkPermission = vwPermissionLytDialog.findViewById(R.id.bttok_permissionlytdialog);
                this.bttNoPermission = vwPermissionLytDialog.findViewById(R.id.bttno_permissionlytdialog);

                this.dialogPermission.setView(vwPermissionLytDialog);
            }

            this.dialogAccessibility = new AlertDialog.Builder(this).create();
            LayoutInflater layoutInflaterDialogAccessibility = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (layoutInflaterDialogAccessibility != null) {
                View vwAccessibilityLytDialog = layoutInflaterDialogAccessibility.inflate(R.layout.accessibilitycheck_lytdialog, null);
                this.bttOkAccessibility = vwAccessibilityLytDialog.findViewById(R.id.bttok_accessibilitychecklytdialog);
                this.bttNoAccessibility = vwAccessibilityLytDialog.findViewById(R.id.bttno_accessibilitychecklytdialog);

                this.dialogAccessibility.setView(vwAccessibilityLytDialog);
            }

            this.dialogSwipeMode = new AlertDialog.Builder(this).create();
            LayoutInflater layoutInflaterDialogSwipeMode = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (layoutInflaterDialogSwipeMode != null) {
                View vwSwipeModeLytDialog = layoutInflaterDialogSwipeMode.inflate(R.layout.swipemode_lytdialog, null);
                this.rdbtEasySwipeMode = vwSwipeModeLytDialog.findViewById(R.id.rdbtteasy_swipemodelytdialog);
                this.rdbtNormalSwipeMode = vwSwipeModeLytDialog.findViewById(R.id.rdbttnormal_swipemodelytdialog);
                this.rdbtAdvancedSwipeMode = vwSwipeModeLytDialog.findViewById(R.id.rdbttadvanced_swipemodelytdialog);
                this.bttOkSwipeMode = vwSwipeModeLytDialog.findViewById(R.id.bttok_swipemodelytdialog);
                this.bttNoSwipeMode = vwSwipeModeLytDialog.findViewById(R.id.bttno_swipemodelytdialog);

                this.dialogSwipeMode.setView(vwSwipeModeLytDialog);
            }

            this.dialogBrightness = new AlertDialog.Builder(this).create();
            LayoutInflater layoutInflaterDialogBrightness = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (layoutInflaterDialogBrightness != null) {
                View vwBrightnessLytDialog = layoutInflaterDialogBrightness.inflate(R.layout.brightnesslevels_lytdialog, null);
                this.chckbxMin = vwBrightnessLytDialog.findViewById(R.id.chckbxmin_brightnesslevelslytdialog);
                this.edttxtMin = vwBrightnessLytDialog.findViewById(R.id.dttxtmin_brightnesslevelslytdialog);
                this.chckbxLow = vwBrightnessLytDialog.findViewById(R.id.chckbxlow_brightnesslevelslytdialog);
                this.edttxtLow = vwBrightnessLytDialog.findViewById(R.id.dttxtlow_brightnesslevelslytdialog);
                this.chckbxMedium = vwBrightnessLytDialog.findViewById(R.id.chckbxmedium_brightnesslevelslytdialog);
                this.edttxtMedium = vwBrightnessLytDialog.findViewById(R.id.dttxtmedium_brightnesslevelslytdialog);
                this.chckbxHigh = vwBrightnessLytDialog.findViewById(R.id.chckbxhigh_brightnesslevelslytdialog);
                this.edttxtHigh = vwBrightnessLytDialog.findViewById(R.id.dttxthigh_brightnesslevelslytdialog);
                this.chckbxMax = vwBrightnessLytDialog.findViewById(R.id.chckbxmax_brightnesslevelslytdialog);
                this.edttxtMax = vwBrightnessLytDialog.findViewById(R.id.dttxtmax_brightnesslevelslytdialog);
                this.bttOkBrightness = vwBrightnessLytDialog.findViewById(R.id.bttok_brightnesslevelslytdialog);
                this.bttNoBrightness = vwBrightnessLytDialog.findViewById(R.id.bttno_brightnesslevelslytdialog);

                this.dialogBrightness.setView(vwBrightnessLytDialog);
                // Starts with validation active; showBrightnessDialog switches it on and off
                // around its own setText calls.
                populatingBrightness = false;
            }

            this.dialogTheme = new AlertDialog.Builder(this).create();
            LayoutInflater layoutInflaterDialogTheme = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (layoutInflaterDialogTheme != null) {
                View vwThemeLytDialog = layoutInflaterDialogTheme.inflate(R.layout.theme_lytdialog, null);
                this.rdbtLightTheme = vwThemeLytDialog.findViewById(R.id.rdbttlight_themelytdialog);
                this.rdbtDarkTheme = vwThemeLytDialog.findViewById(R.id.rdbttdark_themelytdialog);
                this.rdbtSystemTheme = vwThemeLytDialog.findViewById(R.id.rdbttsystem_themelytdialog);
                this.bttOkTheme = vwThemeLytDialog.findViewById(R.id.bttok_themelytdialog);
                this.bttNoTheme = vwThemeLytDialog.findViewById(R.id.bttno_themelytdialog);

                this.dialogTheme.setView(vwThemeLytDialog);
            }

            // Built only from API 29, so on older systems dialogAndroid10 and its three buttons
            // are null, and their listener registrations are skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                this.dialogAndroid10 = new AlertDialog.Builder(this).create();
                LayoutInflater layoutInflaterDialogAndroid10 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (layoutInflaterDialogAndroid10 != null) {
                    View vwAndroid10LytDialog = layoutInflaterDialogAndroid10.inflate(R.layout.android10limitations_lytdialog, null);
                    this.bttOkAndroid10 = vwAndroid10LytDialog.findViewById(R.id.bttok_android10limitationslytdialog);
                    this.bttNoAndroid10 = vwAndroid10LytDialog.findViewById(R.id.bttno_android10limitationslytdialog);
                    this.bttRecommendedSettings = vwAndroid10LytDialog.findViewById(R.id.bttracommendedsettings_android10limitationslytdialog);
                    this.chckbxNoShowAgain = vwAndroid10LytDialog.findViewById(R.id.chckbxnoshowagain_android10limitationslytdialog);

                    this.dialogAndroid10.setView(vwAndroid10LytDialog);
                }
            }

            this.dialogServicePause = new AlertDialog.Builder(this).create();
            LayoutInflater layoutInflaterDialogServicePause = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (layoutInflaterDialogServicePause != null) {
                View vwServicePauseLytDialog = layoutInflaterDialogServicePause.inflate(R.layout.servicepause_lytdialog, null);
                this.bttOkServicePause = vwServicePauseLytDialog.findViewById(R.id.bttok_servicepauselytdialog);
                this.bttNoServicePause = vwServicePauseLytDialog.findViewById(R.id.bttno_servicepauselytdialog);

                this.dialogServicePause.setView(vwServicePauseLytDialog);
            }

            // Rating is checked once here. If it becomes enabled later while the activity lives,
            // the dialog only exists after the next creation.
            if (prefs.isRateEnabled(context)) {
                this.dialogRate = new AlertDialog.Builder(this).create();
                LayoutInflater layoutInflaterDialogRate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (layoutInflaterDialogRate != null) {
                    View vwRateLytDialog = layoutInflaterDialogRate.inflate(R.layout.rate_lytdialog, null);
                    this.bttOkRate = vwRateLytDialog.findViewById(R.id.bttok_ratelytdialog);
                    this.bttNoRate = vwRateLytDialog.findViewById(R.id.bttno_ratelytdialog);
                    this.bttLaterRate = vwRateLytDialog.findViewById(R.id.bttlater_ratelytdialog);

                    // Not cancelable, so back or an outside tap cannot close it; one of the three
                    // buttons must be used.
                    this.dialogRate.setCancelable(false);
                    this.dialogRate.setView(vwRateLytDialog);
                }
            }

            // Matches updateScreenshotText, which shows the folder row only below API 28. The
            // object is configured through its own fields before construction and titled with the
            // folder-path string.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                b.a.a.a.h.a_2 properties = new b.a.a.a.h.a_2();
                properties.a = 0;
                properties.b = 1;
                properties.c = Environment.getExternalStorageDirectory();
                properties.d = Environment.getExternalStorageDirectory();
                properties.e = Environment.getExternalStorageDirectory();
                properties.f = null;

                folderPathDialog = new b.a.a.a.j.a_2(this, properties, R.style.Theme_AppCompat_Dialog_Alert);
                folderPathDialog.setTitle(getResources().getString(R.string.str_title_folderpathlytdialog));
            }

            // adminComponent names ClsAdmin, the receiver the admin switch asks the system to
            // activate or remove.
            this.devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
            this.adminComponent = new ComponentName(this, ClsAdmin.class);
        } catch (Exception e) {
            logger.log(context, "ActMain", "inizialize_var", e.getMessage());
        }
    }

    private void restartServices () {
        // SrvMain is stopped if running and then started again, so every call leaves a freshly
        // started instance; callers invoke this right after saving settings. SrvAccessibility is
        // started only when not already running and is never stopped here.
        try {
            Intent mainService = new Intent(context, SrvMain.class);
            if (isServiceRunning(SrvMain.class)) {
                stopService(mainService);
            }
            startService(mainService);

            Intent accessibilityService = new Intent(context, SrvAccessibility.class);
            if (!isServiceRunning(SrvAccessibility.class)) {
                startService(accessibilityService);
            }
        } catch (Exception e) {
            logger.log(context, "ActMain", "restart_service", e.getMessage());
        }
    }

    private void showAccessibilityDialog () {
        try {
            // The isShowing check stops the timer from opening a second copy over one that is
            // already visible.
            if (dialogAccessibility != null && !dialogAccessibility.isShowing()) {
                dialogAccessibility.show();
            }
        } catch (Exception e) {
            logger.log(context, "ActMain", "show_accessibilitycheckdialog", e.getMessage());
        }
    }

    private void showBrightnessDialog () {
        // Reloads the checkboxes and values from preferences on every opening, so edits abandoned
        // with the cancel button never reappear.
        try {
            if (dialogBrightness != null && !dialogBrightness.isShowing()) {
                if (prefs.getBrightnessMinEnabled(context) == 1) {
                    chckbxMin.setChecked(true);
                } else {
                    chckbxMin.setChecked(false);
                }

                if (prefs.getBrightnessLowEnabled(context) == 1) {
                    chckbxLow.setChecked(true);
                } else {
                    chckbxLow.setChecked(false);
                }

                if (prefs.getBrightnessMediumEnabled(context) == 1) {
                    chckbxMedium.setChecked(true);
                } else {
                    chckbxMedium.setChecked(false);
                }

                if (prefs.getBrightnessHighEnabled(context) == 1) {
                    chckbxHigh.setChecked(true);
                } else {
                    chckbxHigh.setChecked(false);
                }

                if (prefs.getBrightnessMaxEnabled(context) == 1) {
                    chckbxMax.setChecked(true);
                } else {
                    chckbxMax.setChecked(false);
                }

                // Set around the five setText calls only. Each setText fires onTextChanged, and
                // the flag stops validation from toasting about half-loaded neighbours, such as a
                // new min compared against the old low still in the field.
                populatingBrightness = true;

                edttxtMin.setText(String.valueOf(prefs.getBrightnessMin(context)));
                edttxtLow.setText(String.valueOf(prefs.getBrightnessLow(context)));
                edttxtMedium.setText(String.valueOf(prefs.getBrightnessMedium(context)));
                edttxtHigh.setText(String.valueOf(prefs.getBrightnessHigh(context)));
                edttxtMax.setText(String.valueOf(prefs.getBrightnessMax(context)));

                // Cleared before show, so the user's own typing is validated with toasts.
                populatingBrightness = false;

                dialogBrightness.show();
            }
        } catch (Exception e) {
            logger.log(context, "ActMain", "show_brightnesslevelsdialog", e.getMessage());
        }
    }

    private void showFolderPathDialog () {
        try {
            // Does nothing from API 28 on, where the dialog is never built.
            if (folderPathDialog != null) {
                folderPathDialog.show();
            }
        } catch (Exception e) {
            logger.log(context, "ActMain", "show_folderpathdialog", e.getMessage());
        }
    }

    private void showSwipeModeDialog () {
        try {
            // All three radio buttons are set explicitly. A stored value outside 0..2 leaves
            // whatever selection the dialog last had.
            if (dialogSwipeMode != null && !dialogSwipeMode.isShowing()) {
                int swipeMode = prefs.getSwipeMode(context);
                switch (swipeMode) {
                    case 2: {
                        rdbtEasySwipeMode.setChecked(true);
                        rdbtNormalSwipeMode.setChecked(false);
                        rdbtAdvancedSwipeMode.setChecked(false);

                        break;
                    }
                    case 1: {
                        rdbtEasySwipeMode.setChecked(false);
                        rdbtNormalSwipeMode.setChecked(true);
                        rdbtAdvancedSwipeMode.setChecked(false);

                        break;
                    }
                    case 0: {
                        rdbtEasySwipeMode.setChecked(false);
                        rdbtNormalSwipeMode.setChecked(false);
                        rdbtAdvancedSwipeMode.setChecked(true);

                        break;
                    }
                }

                dialogSwipeMode.show();
            }
        } catch (Exception e) {
            logger.log(context, "ActMain", "show_swipemodedialog",e.getMessage());
        }
    }

    private void showThemeDialog () {
        try {
            // Same pattern as the swipe mode dialog, selecting the radio button for the stored
            // theme value.
            if (dialogTheme != null && !dialogTheme.isShowing()) {
                int swipeMode = prefs.getTheme(context);
                switch (swipeMode) {
                    case 2: {
                        rdbtLightTheme.setChecked(false);
                        rdbtDarkTheme.setChecked(false);
                        rdbtSystemTheme.setChecked(true);

                        break;
                    }
                    case 1: {
                        rdbtLightTheme.setChecked(false);
                        rdbtDarkTheme.setChecked(true);
                        rdbtSystemTheme.setChecked(false);

                        break;
                    }
                    case 0: {
                        rdbtLightTheme.setChecked(true);
                        rdbtDarkTheme.setChecked(false);
                        rdbtSystemTheme.setChecked(false);

                        break;
                    }
                }

                dialogTheme.show();
            }
        } catch (Exception e) {
            logger.log(context, "ActMain", "show_themedialog", e.getMessage());
        }
    }

    // 3. GESTIONE PERMESSI CORE
    private void checkPermissions () {
        // Asks for the two core grants first: the permission dialog opens if the overlay
        // permission or the accessibility service is missing. Only when both are present does the
        // Android 10 check run, so both dialogs never open from one call.
        try {
            if (!hasOverlayPermission() || !isAccessibilityServiceEnabled()) {
                if (dialogPermission != null && !dialogPermission.isShowing()) {
                    dialogPermission.show();
                }
            } else {
                showAndroid10LimitationsDialog();
            }
        } catch (Exception e) {
            logger.log(context, "ActMain", "check_permission", e.getMessage());
        }
    }

    private boolean isAccessibilityServiceEnabled() {
        try {
            // The setting holds the enabled services as colon-separated component names. It is
            // null when no service has ever been enabled, and that case falls through to false.
            String string = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);

            if (string != null) {
                // Example: the string matches when it contains
                // "com.solvitix.tswipepro/com.solvitix.tswipepro.SrvAccessibility".
                return string.contains(context.getPackageName() + "/" + SrvAccessibility.class.getName());
            }
        } catch (Exception e) {
            logger.log(context, "ActMain", "check_permissionaccessibility", e.getMessage());
        }

        return false;
    }

    private void startAccessibilityTimer () {
        try {
            // The timer is armed only when the settings string already lists the service. If the
            // service is off, the switch is already unchecked and the permission dialog handles
            // it.
            if (isAccessibilityServiceEnabled()) {
                if (accessibilityTimer != null) {
                    accessibilityTimer.cancel();
                }

                // Total and interval are both 5000 ms, so onTick has no work to do and onFinish
                // fires once, five seconds after start.
                accessibilityTimer = new CountDownTimer(5000, 5000) {
                    @Override
                    public void onTick(long l) {}

                    @Override
                    public void onFinish() {
                        try {
                            AccessibilityChecker accessibilityChecker = new AccessibilityChecker();
                            // A second, independent check through AccessibilityChecker. When the
                            // settings string lists the service but this check says it is not
                            // enabled, the accessibility dialog opens and the switch is unchecked.
                            if (!accessibilityChecker.isEnabled(context)) {
                                showAccessibilityDialog();
                                swtchAccessibility.setChecked(false);
                            }
                        } catch (Exception e) {
                            logger.log(context, "accessibilitytimer", "onFinish", e.getMessage());
                        }
                    }
                }.start();
            }
        } catch (Exception e) {
            logger.log(context, "ActMain", "check_permissionaccessibilityservice", e.getMessage());
        }
    }

    private boolean isDeviceAdminActive () {
        boolean resultIsActive = false;

        try {
            // Any exception, for example a null devicePolicyManager, leaves the result false.
            resultIsActive = devicePolicyManager.isAdminActive(adminComponent);
        } catch (Exception e) {
            logger.log(context, "ActMain", "check_permissionadmin", e.getMessage());
        }

        return resultIsActive;
    }

    private boolean isNotificationAccessGranted () {
        boolean resultIsGranted = false;

        try {
            // Below API 23 the access is treated as granted, matching the hidden switch on those
            // systems.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    resultIsGranted = notificationManager.isNotificationPolicyAccessGranted();
                }
            } else {
                resultIsGranted = true;
            }
        } catch (Exception e) {
            logger.log(context, "ActMain", "check_permissionnotification", e.getMessage());
        }

        return resultIsGranted;
    }

    private boolean hasOverlayPermission () {
        boolean resultHasPermission = false;

        try {
            // Returns the live answer from API 23; older systems report true. An exception yields
            // false, which makes checkPermissions show the permission dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return Settings.canDrawOverlays(context);
            } else {
                resultHasPermission = true;
            }
        } catch (Exception e) {
            logger.log(context, "ActMain", "check_permissionoverlay", e.getMessage());
        }

        return resultHasPermission;
    }

    private boolean hasWriteSettingsPermission () {
        boolean resultHasPermission = false;

        try {
            // Checks whether the app may change system settings. Below API 23 this is treated as
            // granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return Settings.System.canWrite(getBaseContext());
            } else {
                resultHasPermission = true;
            }
        } catch (Exception e) {
            logger.log(context, "ActMain", "check_permissionsettings", e.getMessage());
        }

        return resultHasPermission;
    }

    private boolean hasStoragePermission () {
        boolean resultHasPermission = false;

        try {
            // Checks the runtime WRITE_EXTERNAL_STORAGE grant from API 23 and reports true on
            // older systems.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return ContextCompat.checkSelfPermission(ActMain.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            } else {
                resultHasPermission = true;
            }
        } catch (Exception e) {
            logger.log(context, "ActMain", "check_permissionstorage", e.getMessage());
        }

        return resultHasPermission;
    }

    // 4. ANDROID 10 LIMITAZIONI
    @SuppressLint("InflateParams")
    private void showAndroid10LimitationsDialog () {
        try {
            // Runs only on API 29 or later and while the no-show-again flag is still 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && prefs.getAndroid10NoShowAgain(context) == 0) {
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                if (wm != null) {
                    wm.getDefaultDisplay().getMetrics(displayMetrics);

                    int deviceHeightPixels = displayMetrics.heightPixels;
                    int deviceWidthPixels = displayMetrics.widthPixels;

                    // 200 dp converted to pixels with the system density and truncated. Example:
                    // density 2.75 gives 550 px, and maximumHeight becomes 55000.
                    int areaHeight = (int) (200 * Resources.getSystem().getDisplayMetrics().density);

                    int maximumHeight = areaHeight * 100;

                    // Integer division truncates. Continuing the example on a 1080 x 2400 screen:
                    // 55000 / 2400 = 22 and 55000 / 1080 = 50, so swipeLimit is 22.
                    int percentageBasedOnHeight = maximumHeight / deviceHeightPixels;
                    int percentageBasedOnWidth = maximumHeight / deviceWidthPixels;

                    // 200dp as a percentage of the longer screen side
                    swipeLimit = (percentageBasedOnWidth < percentageBasedOnHeight) ? percentageBasedOnWidth : percentageBasedOnHeight;

                    // The dialog opens if rotation is off, if the bottom edge is on, or if any of
                    // the eight area sizes is larger than swipeLimit. The area sizes are compared
                    // directly with this percentage.
                    if (prefs.getRotationEnabled(context) == 0 || prefs.getBottomEnabled(context) == 1 || prefs.getArea1Size(context) > swipeLimit
                            || prefs.getArea2Size(context) > swipeLimit || prefs.getArea3Size(context) > swipeLimit || prefs.getArea4Size(context) > swipeLimit
                            || prefs.getArea5Size(context) > swipeLimit || prefs.getArea6Size(context) > swipeLimit
                            || prefs.getArea7Size(context) > swipeLimit || prefs.getArea8Size(context) > swipeLimit) {
                        if (dialogAndroid10 != null && !dialogAndroid10.isShowing()) {
                            dialogAndroid10.show();
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.log(context, "ActMain", "inizialize_android10limitations", e.getMessage());
        }
    }

    // 5. LISTENERS INTERAZIONE
    @SuppressLint("ClickableViewAccessibility")
    private void setupClickListeners() {
        // One try block covers every registration, so an exception while wiring one view stops
        // every registration after it.
        try {
            rltlytTutorial.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The tutorial opens only with the overlay permission. Otherwise the
                        // overlay settings screen opens with code 101, and onActivityResult
                        // refreshes the overlay switch.
                        if (hasOverlayPermission()) {
                            Intent intent = new Intent(context, ActTutorial.class);
                            startActivity(intent);
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, 101);
                            }
                        }

                        // The drawer closes in both branches, including on systems below API 23
                        // where nothing is launched.
                        drawerLayout.closeDrawer(GravityCompat.START);
                    } catch (Exception e) {
                        logger.log(context, "rltlyttutorial", "setOnClickListener", e.getMessage());
                    }
                }
            });

            rltlytUninstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(context, ActUninstall.class);
                        startActivity(intent);

                        drawerLayout.closeDrawer(GravityCompat.START);
                    } catch (Exception e) {
                        logger.log(context, "rltlytuninstall", "setOnClickListener", e.getMessage());
                    }
                }
            });

            rltlytAbout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(context, ActAbout.class);
                        startActivity(intent);

                        drawerLayout.closeDrawer(GravityCompat.START);
                    } catch (Exception e) {
                        logger.log(context, "rltlytabout", "setOnClickListener", e.getMessage());
                    }
                }
            });

            rltlytPrivacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Opens the privacy policy page in whatever app handles web links.
                        Intent browserIntentPrivacy = new Intent();
                        browserIntentPrivacy.setAction(Intent.ACTION_VIEW);
                        browserIntentPrivacy.setData(Uri.parse("https://developer.example/privacy-policy/"));
                        startActivity(browserIntentPrivacy);

                        drawerLayout.closeDrawer(GravityCompat.START);
                    } catch (Exception e) {
                        logger.log(context, "rltlytprivacy", "setOnClickListener", e.getMessage());
                    }
                }
            });

            rltlytRate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The store's market URI is tried first. If no app handles it,
                        // startActivity throws ActivityNotFoundException and the store's web page
                        // is tried next.
                        Intent browserIntentRate = new Intent();
                        browserIntentRate.setAction(Intent.ACTION_VIEW);
                        browserIntentRate.setData(Uri.parse("market://details?id=com.solvitix.tswipepro"));
                        startActivity(browserIntentRate);
                    } catch (Exception e) {
                        try {
                            Intent browserIntentRate = new Intent();
                            browserIntentRate.setAction(Intent.ACTION_VIEW);
                            browserIntentRate.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.solvitix.tswipepro"));
                            startActivity(browserIntentRate);
                        } catch (Exception ex) {
                            logger.log(context, "rltlytrate", "setOnClickListener", ex.getMessage());
                            // If both launches fail, the error is logged and the method returns,
                            // so the drawer stays open.
                            return;
                        }
                    }

                    try {
                        drawerLayout.closeDrawer(GravityCompat.START);
                    } catch (Exception e) {
                        logger.log(context, "rltlytrate", "setOnClickListener", e.getMessage());
                    }
                }
            });

            rltlytShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.str_sharemessage_lytactmain));
                        shareIntent.setType("text/plain");

                        // The send intent is wrapped in a chooser. resolveActivity on the plain
                        // intent decides which one to start, so the chooser is used whenever some
                        // app accepts plain text.
                        Intent shareIntentChooser = Intent.createChooser(shareIntent, getResources().getString(R.string.str_sharetitle_lytactmain));
                        if (shareIntent.resolveActivity(getPackageManager()) != null) {
                            startActivity(shareIntentChooser);
                        } else {
                            // Reached only when no receiver resolved. The direct start then
                            // throws, and the catch logs it.
                            startActivity(shareIntent);
                        }

                        drawerLayout.closeDrawer(GravityCompat.START);
                    } catch (Exception e) {
                        logger.log(context, "rltlytshare", "setOnClickListener", e.getMessage());
                    }
                }
            });

            rltlytApps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent browserIntentApps = new Intent();
                        browserIntentApps.setAction(Intent.ACTION_VIEW);
                        // Opens the developer's store listing page in whatever app handles web
                        // links.
                        browserIntentApps.setData(Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
                        startActivity(browserIntentApps);

                        drawerLayout.closeDrawer(GravityCompat.START);
                    } catch (Exception e) {
                        logger.log(context, "rltlytapps", "setOnClickListener", e.getMessage());
                    }
                }
            });

            swtchAccessibility.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    try {
                        // Returning true consumes every touch, so the switch never toggles itself.
                        // Only ACTION_UP opens the accessibility settings, and onActivityResult
                        // with code 105 then sets the real state.
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                            startActivityForResult(intent, 105);
                        }
                    } catch (Exception e) {
                        logger.log(context, "swtchaccessibilityservice", "setOnTouchListener", e.getMessage());
                    }

                    return true;
                }
            });

            swtchAdmin.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    try {
                        // An active admin is removed at once and the switch unchecked here.
                        // Otherwise the system's add-admin screen opens with ClsAdmin and an
                        // explanation string, and code 103 refreshes the switch on return.
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            if (isDeviceAdminActive()) {
                                devicePolicyManager.removeActiveAdmin(adminComponent);
                                swtchAdmin.setChecked(false);
                            } else {
                                Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                                intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
                                intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getBaseContext().getResources().getString(R.string.str_permissionerror));
                                startActivityForResult(intent, 103);
                            }
                        }
                    } catch (Exception e) {
                        logger.log(context, "swtchdeviceadmin", "setOnTouchListener", e.getMessage());
                    }

                    return true;
                }
            });

            swtchNotification.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    try {
                        // Opens the notification-policy access screen only from API 23, where that
                        // screen exists; code 106 refreshes the switch on return.
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                                startActivityForResult(intent, 106);
                            }
                        }
                    } catch (Exception e) {
                        logger.log(context, "swtchaccessnotification", "setOnTouchListener", e.getMessage());
                    }

                    return true;
                }
            });

            swtchOverlay.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    try {
                        // Opens the overlay permission page for this package; code 101 refreshes
                        // the switch and restarts the services if the permission was granted.
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, 101);
                            }
                        }
                    } catch (Exception e) {
                        logger.log(context, "swtchscreenoverlay", "setOnTouchListener", e.getMessage());
                    }

                    return true;
                }
            });

            swtchStorage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    try {
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // With the permission granted, the app's details page opens so it
                                // can be revoked there. Without it, a toast appears if the overlay
                                // permission is present; otherwise the runtime request is made
                                // with code 102, which onRequestPermissionsResult handles.
                                if (hasStoragePermission()) {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                                    startActivityForResult(intent, 102);
                                } else {
                                    if (hasOverlayPermission()) {
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_erroroverlay_lytactpermissionscreenshot), Toast.LENGTH_SHORT).show();
                                    } else {
                                        ActivityCompat.requestPermissions(ActMain.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                102);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        logger.log(context, "swtchaccessstorage", "setOnTouchListener", e.getMessage());
                    }

                    return true;
                }
            });

            swtchSystemSettings.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    try {
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // Opens the write-settings page for this package, and code 104
                                // refreshes the switch when it returns.
                                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, 104);
                            }
                        }
                    } catch (Exception e) {
                        logger.log(context, "swtchsystemsettings", "setOnTouchListener", e.getMessage());
                    }

                    return true;
                }
            });

            // Both the value text and its description open the same dialog, which reloads the
            // stored mode every time.
            txtSwipeMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showSwipeModeDialog();
                    } catch (Exception e) {
                        logger.log(context, "txtswipemode", "setOnClickListener", e.getMessage());
                    }
                }
            });

            txtSwipeModeDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showSwipeModeDialog();
                    } catch (Exception e) {
                        logger.log(context, "txtswipemodedesc", "setOnClickListener", e.getMessage());
                    }
                }
            });

            bttOkSwipeMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The default 0 equals advanced, so if no radio button is checked,
                        // advanced is saved.
                        int swipeMode = 0;

                        if (rdbtNormalSwipeMode.isChecked()) {
                            swipeMode = 1;
                        } else if (rdbtAdvancedSwipeMode.isChecked()) {
                            swipeMode = 0;
                        } else if (rdbtEasySwipeMode.isChecked()) {
                            swipeMode = 2;
                        }

                        prefs.setSwipeMode(context, swipeMode);

                        // Order after saving: label, dismiss, permission check, then service
                        // restart, so the services restart with the new mode already stored.
                        updateSwipeModeText();
                        dialogSwipeMode.dismiss();
                        checkPermissions();
                        restartServices();
                    } catch (Exception e) {
                        logger.log(context, "swipemodebttok", "setOnClickListener", e.getMessage());
                    }
                }
            });

            bttNoSwipeMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        dialogSwipeMode.dismiss();
                    } catch (Exception e) {
                        logger.log(context, "swipemodebttno", "setOnClickListener", e.getMessage());
                    }
                }
            });

            // A click listener, unlike the permission switches, so the switch has already flipped
            // and isChecked reports the new state.
            swtchRotation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (swtchRotation.isChecked()) {
                            prefs.setRotationEnabled(context, 1);
                        } else {
                            prefs.setRotationEnabled(context, 0);
                        }

                        // Re-checked because rotation off is one of the Android 10 dialog's
                        // triggers, then the services are restarted with the new flag.
                        checkPermissions();
                        restartServices();
                    } catch (Exception e) {
                        logger.log(context, "swtchrotation", "setOnClickListener", e.getMessage());
                    }
                }
            });

            swtchWarning.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Only stores the flag. No service restart follows, unlike the rotation
                        // switch.
                        if (swtchWarning.isChecked()) {
                            prefs.setSwipeErrorEnabled(context, 1);
                        } else {
                            prefs.setSwipeErrorEnabled(context, 0);
                        }
                    } catch (Exception e) {
                        logger.log(context, "swtchswipeerror", "setOnClickListener", e.getMessage());
                    }
                }
            });

            swtchBottom.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    try {
                        // Opens ActArea for the bottom edge. The switch consumes the touch, so its
                        // state is refreshed from preferences in onResume when the user returns.
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            Intent intent = new Intent(ActMain.this, ActArea.class);
                            intent.setAction("bottom");

                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        logger.log(context, "swtchbottom", "onTouch", e.getMessage());
                    }

                    return true;
                }
            });

            swtchLeft.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    try {
                        // Same flow for the left edge, with "left" as the intent action.
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            Intent intent = new Intent(ActMain.this, ActArea.class);
                            intent.setAction("left");

                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        logger.log(context, "swtchleft", "onTouch", e.getMessage());
                    }

                    return true;
                }
            });

            swtchRight.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    try {
                        // Same flow for the right edge.
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            Intent intent = new Intent(ActMain.this, ActArea.class);
                            intent.setAction("right");

                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        logger.log(context, "swtchright", "onTouch", e.getMessage());
                    }

                    return true;
                }
            });

            swtchTop.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    try {
                        // Same flow for the top edge.
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            Intent intent = new Intent(ActMain.this, ActArea.class);
                            intent.setAction("top");

                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        logger.log(context, "swtchtop", "onTouch", e.getMessage());
                    }

                    return true;
                }
            });

            txtBlacklist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Opens the blacklist screen; onResume recounts the table when the user
                        // returns.
                        Intent intent = new Intent(ActMain.this, ActBlacklist.class);
                        startActivity(intent);
                    } catch (Exception e) {
                        logger.log(context, "txtblacklist", "setOnClickListener", e.getMessage());
                    }
                }
            });

            txtBlacklistDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(ActMain.this, ActBlacklist.class);
                        startActivity(intent);
                    } catch (Exception e) {
                        logger.log(context, "txtblacklistdesc", "setOnClickListener", e.getMessage());
                    }
                }
            });

            txtBrightness.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Both brightness texts open the dialog with freshly loaded values.
                        showBrightnessDialog();
                    } catch (Exception e) {
                        logger.log(context, "txtbrightness", "setOnClickListener", e.getMessage());
                    }
                }
            });

            txtBrightnessDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showBrightnessDialog();
                    } catch (Exception e) {
                        logger.log(context, "txtbrightnessdesc", "setOnClickListener", e.getMessage());
                    }
                }
            });

            txtScreenshot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Both screenshot texts open the folder dialog. This does nothing from API
                        // 28, where the row is hidden anyway.
                        showFolderPathDialog();
                    } catch (Exception e) {
                        logger.log(context, "txtscreenshot", "setOnClickListener", e.getMessage());
                    }
                }
            });

            txtScreenshotDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showFolderPathDialog();
                    } catch (Exception e) {
                        logger.log(context, "txtscreenshotdesc", "setOnClickListener", e.getMessage());
                    }
                }
            });

            edttxtMin.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    try {
                        // Validated on every keystroke with toasts. Example with low 20 and high
                        // 60: typing 35 into medium toasts after the 3, because 3 is not above 20,
                        // and stays quiet once it reads 35.
                        validateBrightnessLevels("min", true);
                    } catch (Exception e) {
                        logger.log(context, "brightnesslevelsdttxtmin", "addTextChangedListener", e.getMessage());
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {}
            });

            edttxtLow.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    try {
                        validateBrightnessLevels("low", true);
                    } catch (Exception e) {
                        logger.log(context, "brightnesslevelsdttxtlow", "addTextChangedListener", e.getMessage());
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {}
            });

            edttxtMedium.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    try {
                        validateBrightnessLevels("medium", true);
                    } catch (Exception e) {
                        logger.log(context, "brightnesslevelsdttxtmedium", "addTextChangedListener", e.getMessage());
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {}
            });

            edttxtHigh.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    try {
                        validateBrightnessLevels("high", true);
                    } catch (Exception e) {
                        logger.log(context, "brightnesslevelsdttxthigh", "addTextChangedListener", e.getMessage());
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {}
            });

            edttxtMax.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    try {
                        validateBrightnessLevels("max", true);
                    } catch (Exception e) {
                        logger.log(context, "brightnesslevelsdttxtmax", "addTextChangedListener", e.getMessage());
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {}
            });

            bttOkBrightness.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        boolean enableMin = chckbxMin.isChecked();
                        boolean enableLow = chckbxLow.isChecked();
                        boolean enableMedium = chckbxMedium.isChecked();
                        boolean enableHigh = chckbxHigh.isChecked();
                        boolean enableMax = chckbxMax.isChecked();

                        // At least one level must be enabled. Otherwise a toast explains this and
                        // the dialog stays open.
                        if (!enableMin && !enableLow && !enableMedium && !enableHigh && !enableMax) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_errorenabled_brightnesslevelslytdialog), Toast.LENGTH_SHORT).show();
                        } else {
                            // All five fields are validated without their own toasts, whatever
                            // their checkbox states, so disabled levels must still hold ordered
                            // values in range. Any failure shows one generic validity toast and
                            // keeps the dialog open.
                            if (validateBrightnessLevels("min", false) && validateBrightnessLevels("low", false) && validateBrightnessLevels("medium", false)
                                    && validateBrightnessLevels("high", false) && validateBrightnessLevels("max", false)) {
                                if (enableMin) {
                                    prefs.setBrightnessMinEnabled(context, 1);
                                } else {
                                    prefs.setBrightnessMinEnabled(context, 0);
                                }

                                if (enableLow) {
                                    prefs.setBrightnessLowEnabled(context, 1);
                                } else {
                                    prefs.setBrightnessLowEnabled(context, 0);
                                }

                                if (enableMedium) {
                                    prefs.setBrightnessMediumEnabled(context, 1);
                                } else {
                                    prefs.setBrightnessMediumEnabled(context, 0);
                                }

                                if (enableHigh) {
                                    prefs.setBrightnessHighEnabled(context, 1);
                                } else {
                                    prefs.setBrightnessHighEnabled(context, 0);
                                }

                                if (enableMax) {
                                    prefs.setBrightnessMaxEnabled(context, 1);
                                } else {
                                    prefs.setBrightnessMaxEnabled(context, 0);
                                }

                                // These parses succeed because the validation above already parsed
                                // every field. The values are saved even for levels left disabled.
                                prefs.setBrightnessMin(context, Integer.parseInt(edttxtMin.getText().toString()));
                                prefs.setBrightnessLow(context, Integer.parseInt(edttxtLow.getText().toString()));
                                prefs.setBrightnessMedium(context, Integer.parseInt(edttxtMedium.getText().toString()));
                                prefs.setBrightnessHigh(context, Integer.parseInt(edttxtHigh.getText().toString()));
                                prefs.setBrightnessMax(context, Integer.parseInt(edttxtMax.getText().toString()));

                                // The summary is refreshed before the dialog closes, so the row
                                // shows the saved list at once.
                                updateBrightnessText();
                                dialogBrightness.dismiss();
                            } else {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_errorvalid_brightnesslevelslytdialog), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        logger.log(context, "brightnesslevelsbttok", "setOnClickListener", e.getMessage());
                    }
                }
            });

            bttNoBrightness.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        dialogBrightness.dismiss();
                    } catch (Exception e) {
                        logger.log(context, "brightnesslevelsbttno", "setOnClickListener", e.getMessage());
                    }
                }
            });

            txtTheme.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showThemeDialog();
                    } catch (Exception e) {
                        logger.log(context, "txttheme", "setOnClickListener", e.getMessage());
                    }
                }
            });

            txtThemeDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showThemeDialog();
                    } catch (Exception e) {
                        logger.log(context, "txtthemedesc", "setOnClickListener", e.getMessage());
                    }
                }
            });

            bttOkTheme.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Defaults to 0, light, when neither dark nor system is checked.
                        int theme = 0;

                        if (rdbtDarkTheme.isChecked()) {
                            theme = 1;
                        } else if (rdbtSystemTheme.isChecked()) {
                            theme = 2;
                        }

                        prefs.setTheme(context, theme);
                        dialogTheme.dismiss();

                        // recreate runs onCreate again, where setupTheme applies the saved theme
                        // before the layout is inflated. That also counts one more opening for the
                        // rate prompt.
                        recreate();
                    } catch (Exception e) {
                        logger.log(context, "themebttok", "setOnClickListener", e.getMessage());
                    }
                }
            });

            bttNoTheme.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        dialogTheme.dismiss();
                    } catch (Exception e) {
                        logger.log(context, "themebttno", "setOnClickListener", e.getMessage());
                    }
                }
            });

            bttOkServicePause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Clears the pause flag, confirms with a toast, then re-checks permissions
                        // and restarts the services so they run again.
                        dialogServicePause.dismiss();
                        prefs.setServicePause(getApplicationContext(), 0);
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_shrtct_serviceresume_confirm), Toast.LENGTH_SHORT).show();

                        checkPermissions();
                        restartServices();
                    } catch (Exception e) {
                        logger.log(context, "servicepausebttok", "setOnClickListener", e.getMessage());
                    }
                }
            });

            bttNoServicePause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        dialogServicePause.dismiss();
                    } catch (Exception e) {
                        logger.log(context, "servicepausebttno", "setOnClickListener", e.getMessage());
                    }
                }
            });

            bttOkPermission.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Each missing item opens its own screen with its own request code, so
                        // onActivityResult refreshes the matching switch. Both may launch from one
                        // tap.
                        if (!hasOverlayPermission() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Intent intentOverlay = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                            startActivityForResult(intentOverlay, 101);
                        }
                        if (!isAccessibilityServiceEnabled()) {
                            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                            startActivityForResult(intent, 105);
                        }
                        dialogPermission.dismiss();
                    } catch (Exception e) {
                        logger.log(context, "permissionbttok", "setOnClickListener", e.getMessage());
                    }
                }
            });

            bttNoPermission.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        dialogPermission.dismiss();
                    } catch (Exception e) {
                        logger.log(context, "permissionbttno", "setOnClickListener", e.getMessage());
                    }
                }
            });

            bttOkAccessibility.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                        startActivityForResult(intent, 105);

                        dialogAccessibility.dismiss();
                    } catch (Exception e) {
                        logger.log(context, "accessibilitycheckbttok", "setOnClickListener", e.getMessage());
                    }
                }
            });

            bttNoAccessibility.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        dialogAccessibility.dismiss();
                    } catch (Exception e) {
                        logger.log(context, "accessibilitycheckbttno", "setOnClickListener", e.getMessage());
                    }
                }
            });

            // Null below API 29, because the Android 10 dialog is only built from there.
            if (bttOkAndroid10 != null) {
                bttOkAndroid10.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The no-show-again flag is stored only when ticked. An unticked OK
                            // lets the dialog return on the next permission check.
                            if (chckbxNoShowAgain.isChecked()) {
                                prefs.setAndroid10NoShowAgain(context, 1);
                            }

                            dialogAndroid10.dismiss();
                        } catch (Exception e) {
                            logger.log(context, "android10limitationsbttok", "setOnClickListener", e.getMessage());
                        }
                    }
                });
            }

            if (bttNoAndroid10 != null) {
                bttNoAndroid10.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            dialogAndroid10.dismiss();
                        } catch (Exception e) {
                            logger.log(context, "android10limitationsbttno", "setOnClickListener", e.getMessage());
                        }
                    }
                });
            }

            if (bttRecommendedSettings != null) {
                bttRecommendedSettings.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Also honours the no-show-again tick before applying the recommended
                            // values.
                            if (chckbxNoShowAgain.isChecked()) {
                                prefs.setAndroid10NoShowAgain(context, 1);
                            }

                            // Turns rotation on and the bottom edge off, reversing two of the
                            // dialog's triggers.
                            if (prefs.getRotationEnabled(context) == 0) {
                                prefs.setRotationEnabled(context, 1);
                            }

                            if (prefs.getBottomEnabled(context) == 1) {
                                prefs.setBottomEnabled(context, 0);
                            }

                            // An area larger than swipeLimit is set to swipeLimit - 1; one equal
                            // to it is left alone. Example: with swipeLimit 22, a size of 30
                            // becomes 21 and a size of 22 stays 22.
                            if (prefs.getArea1Size(context) > swipeLimit) {
                                prefs.setArea1Size(context, (swipeLimit - 1));
                            }
                            if (prefs.getArea2Size(context) > swipeLimit) {
                                prefs.setArea2Size(context, (swipeLimit - 1));
                            }
                            if (prefs.getArea3Size(context) > swipeLimit) {
                                prefs.setArea3Size(context, (swipeLimit - 1));
                            }
                            if (prefs.getArea4Size(context) > swipeLimit) {
                                prefs.setArea4Size(context, (swipeLimit - 1));
                            }
                            if (prefs.getArea5Size(context) > swipeLimit) {
                                prefs.setArea5Size(context, (swipeLimit - 1));
                            }
                            if (prefs.getArea6Size(context) > swipeLimit) {
                                prefs.setArea6Size(context, (swipeLimit - 1));
                            }
                            if (prefs.getArea7Size(context) > swipeLimit) {
                                prefs.setArea7Size(context, (swipeLimit - 1));
                            }
                            if (prefs.getArea8Size(context) > swipeLimit) {
                                prefs.setArea8Size(context, (swipeLimit - 1));
                            }

                            // Only the bottom and rotation switches are refreshed here. The area
                            // sizes have no control on this screen.
                            updateBottomSwitch();
                            updateRotationSwitch();

                            dialogAndroid10.dismiss();

                            // Restarts the services so they run with the adjusted values.
                            restartServices();
                        } catch (Exception e) {
                            logger.log(context, "android10limitationsbttracommendedsettings", "setOnClickListener", e.getMessage());
                        }
                    }
                });
            }

            if (bttOkRate != null) {
                bttOkRate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Same two-step launch as the drawer's rate row: market URI first, web
                            // page if that throws. If both fail, the method returns and the dialog
                            // stays open.
                            Intent browserIntentRate = new Intent();
                            browserIntentRate.setAction(Intent.ACTION_VIEW);
                            browserIntentRate.setData(Uri.parse("market://details?id=com.solvitix.tswipepro"));
                            startActivity(browserIntentRate);
                        } catch (Exception e) {
                            try {
                                Intent browserIntentRate = new Intent();
                                browserIntentRate.setAction(Intent.ACTION_VIEW);
                                browserIntentRate.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.solvitix.tswipepro"));
                                startActivity(browserIntentRate);
                            } catch (Exception ex) {
                                logger.log(context, "ratebttok", "setOnClickListener", ex.getMessage());
                                return;
                            }
                        }

                        try {
                            // Stores false for the dismissed flag and closes the dialog without
                            // touching the counter or the start date.
                            prefs.setRateDismissed(context, false);

                            dialogRate.dismiss();
                        } catch (Exception e) {
                            logger.log(context, "ratebttok", "setOnClickListener", e.getMessage());
                        }
                    }
                });
            }

            if (bttNoRate != null) {
                bttNoRate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Same stored flag and dismissal as OK, without opening the store.
                            prefs.setRateDismissed(context, false);

                            dialogRate.dismiss();
                        } catch (Exception e) {
                            logger.log(context, "ratebttno", "setOnClickListener", e.getMessage());
                        }
                    }
                });
            }

            if (bttLaterRate != null) {
                bttLaterRate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Resets the counter to 0 and stamps now as the new start date. The
                            // next onCreate then counts 1, stamps the date again, and the
                            // seven-day, seven-opening window starts over.
                            long dayMillis = System.currentTimeMillis();
                            prefs.setRateCount(context, 0);
                            prefs.setRateDate(context, dayMillis);
                            prefs.setRateDismissed(context, true);

                            dialogRate.dismiss();
                        } catch (Exception e) {
                            logger.log(context, "ratebttlater", "setOnClickListener", e.getMessage());
                        }
                    }
                });
            }

            if (folderPathDialog != null) {
                // Registered only when the dialog exists. The callback receives an array of
                // selected paths and uses only the first.
                folderPathDialog.a(new b.a.a.a.g.a_2() {
                    @Override
                    public void a(String[] files) {
                        try {
                            // An empty array or a path that no longer exists gives the folder
                            // error toast, and the stored folder stays unchanged.
                            if (files.length > 0) {
                                File checkFolderPath = new File(files[0]);
                                if (checkFolderPath.exists()) {
                                    // A trailing slash is appended, matching the slash-terminated
                                    // fallback path, and the row is refreshed at once.
                                    prefs.setScreenshotFolder(context, files[0] + "/");
                                    updateScreenshotText();
                                } else {
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_folderpatherror), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_folderpatherror), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            logger.log(context, "folderpathflpckrdlg", "onSelectedFilePaths", e.getMessage());
                        }
                    }
                });
            }
        } catch (Exception e) {
            logger.log(context, "ActMain", "inizialize_click", e.getMessage());
        }
    }

    /**
     * Same tinting rule, applied to the about row icon.
     */
    private void tintAboutIcon () {
        try {
            if (themeHelper.isDarkTheme(context)) {
                imgAbout.setColorFilter(ContextCompat.getColor(context, R.color.dark_colorText), PorterDuff.Mode.SRC_ATOP);
            } else {
                imgAbout.setColorFilter(ContextCompat.getColor(context, R.color.colorText), PorterDuff.Mode.SRC_ATOP);
            }
        } catch (Exception e) {
            logger.log(context, "ActMain", "inizialize_imgabout", e.getMessage());
        }
    }

    /**
     * Same tinting rule, applied to the other-apps row icon.
     */
    private void tintAppsIcon () {
        try {
            if (themeHelper.isDarkTheme(context)) {
                imgApps.setColorFilter(ContextCompat.getColor(context, R.color.dark_colorText), PorterDuff.Mode.SRC_ATOP);
            } else {
                imgApps.setColorFilter(ContextCompat.getColor(context, R.color.colorText), PorterDuff.Mode.SRC_ATOP);
            }
        } catch (Exception e) {
            logger.log(context, "ActMain", "inizialize_imgapps", e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not consulted. Each case re-queries the real permission state for the
        // screen that returned.
        super.onActivityResult(requestCode, resultCode, data);

        try {
            switch (requestCode) {
                case 101: {
                    // 101 (overlay) and 105 (accessibility) also restart the services once the
                    // grant is present, because these two are the core permissions that
                    // checkPermissions requires.
                    updateOverlaySwitch();

                    if (hasOverlayPermission()) {
                        restartServices();
                    }

                    break;
                }
                case 102: {
                    // Codes 102, 103, 104 and 106 only refresh their switch.
                    updateStorageSwitch();

                    break;
                }
                case 103: {
                    updateDeviceAdminSwitch();

                    break;
                }
                case 104: {
                    updateSystemSettingsSwitch();

                    break;
                }
                case 105: {
                    updateAccessibilitySwitch();

                    if (isAccessibilityServiceEnabled()) {
                        restartServices();
                    }

                    break;
                }
                case 106: {
                    updateNotificationSwitch();

                    break;
                }
            }
        } catch (Exception e) {
            logger.log(context, "ActMain", "onActivityResult", e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Back first closes an open drawer and only leaves the screen when the drawer is
            // already closed.
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            logger.log(context, "ActMain", "onBackPressed", e.getMessage());
        }
    }

    // 0. INIZIO
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The theme and helpers come first, because the intro check below already needs prefs
            // and context.
            setupTheme();
            if (prefs.getIntroCompleted(context) == 0) {
                startActivity(new Intent(ActMain.this, ActIntro.class));
                // finish only schedules the activity to close. The rest of onCreate still runs,
                // including setContentView and the view setup.
                finish();
            }
        } catch (Exception e) {
            logger.log(context, "ActMain", "onCreate", e.getMessage());
        }

        // super.onCreate runs after setTheme, so the chosen theme applies to the window and to the
        // layout inflated next.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lytactmain);

        try {
            // The order is fixed: views and dialogs first, then values that read those fields,
            // then listeners that need the buttons to exist.
            initializeViews();
            initializeLayout();
            setupClickListeners();
        } catch (Exception e) {
            logger.log(context, "ActMain", "onCreate", e.getMessage());
        }
    }

    // 6. CICLO DI VITA
    @Override
    public void onPause() {
        // Cancels a pending accessibility re-check so its dialog cannot open while the screen is
        // in the background; onResume starts a new one.
        super.onPause();

        try {
            if (accessibilityTimer != null) {
                accessibilityTimer.cancel();
            }
        } catch (Exception e) {
            logger.log(context, "ActMain", "onPause", e.getMessage());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 102 comes from the storage switch's runtime request and only refreshes that switch.
        // Code 112 opens the folder dialog when the first result is a grant.
        try {
            switch (requestCode) {
                case 102: {
                    updateStorageSwitch();

                    break;
                }
                case 112: {
                    // An empty results array, which the system can deliver when a request is
                    // interrupted, is treated as denied and shows the permission error toast.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        showFolderPathDialog();
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_permissionerror), Toast.LENGTH_SHORT).show();
                    }

                    break;
                }
            }
        } catch (Exception e) {
            logger.log(context, "ActMain", "onRequestPermissionsResult", e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // A timer still pending is cancelled here before a new one starts at the end, so at
            // most one re-check is ever pending.
            if (accessibilityTimer != null) {
                accessibilityTimer.cancel();
            }

            // Services restart first, then the permission check and the pause check run; the
            // permission or Android 10 dialog and the pause dialog can all open on the same
            // resume.
            restartServices();
            checkPermissions();
            showServicePauseDialog();
            updateAccessibilitySwitch();
            updateDeviceAdminSwitch();
            updateNotificationSwitch();
            updateOverlaySwitch();
            updateStorageSwitch();
            updateSystemSettingsSwitch();
            updateBottomSwitch();
            updateLeftSwitch();
            updateRightSwitch();
            updateTopSwitch();
            // Recounted on every resume so the row reflects edits made on the blacklist screen.
            updateBlacklistText();
            // Started last, after the switch already shows the settings-based state, so the
            // five-second check can override it.
            startAccessibilityTimer();
        } catch (Exception e) {
            logger.log(context, "ActMain", "onResume", e.getMessage());
        }
    }
}
