/*
 * Drives the app's main settings screen: it shows which system grants the gesture services need,
 * lets the user change gesture options, and keeps the background services in step with those
 * options. onCreate applies the stored theme before the content view is inflated, then binds
 * views, fills the parts that come only from stored settings, and attaches listeners. onResume
 * re-reads every grant and edge flag, restarts the services and schedules a delayed check that the
 * accessibility service is really running. Most option changes write to the SettingsStore and then
 * call restartServices so the services pick them up. Grant screens are opened for a result, and
 * onActivityResult reloads the matching switch by request code: 101 overlay, 102 storage, 103
 * device admin, 104 system settings, 105 accessibility, 106 notification policy.
 */
package com.solvitix.tswipepro.Act;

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
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.PowerManager;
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

import app.db.DbOpenHelper;
import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.model.DialogConfigs;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.solvitix.tswipepro.ActArea;
import com.solvitix.tswipepro.Cls.AccessibilityServiceCheck;
import com.solvitix.tswipepro.Cls.ClsAdmin;
import com.solvitix.tswipepro.Cls.ErrorLogger;
import com.solvitix.tswipepro.Cls.SettingsStore;
import com.solvitix.tswipepro.Cls.ThemeHelper;
import com.solvitix.tswipepro.R;
import com.solvitix.tswipepro.Srv.SrvAccessibility;
import com.solvitix.tswipepro.Srv.SrvMain;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class ActMain extends AppCompatActivity {

    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    //RelativeLayouts
    private RelativeLayout tutorialLayout, uninstallLayout, aboutLayout, privacyLayout, rateLayout, shareLayout, appsLayout;
    private RelativeLayout accessibilityAlertLayout, screenOverlayAlertLayout, accessibilityCheckAlertLayout;
    private RelativeLayout android10AlertLayout,batteryAlertLayout, servicePauseAlertLayout, forceRotationLayout, rateAlertLayout;
    //Buttons
    private Button enableAccessibilityButton, enableScreenOverlayButton, resumeAccessibilityButton, recommendedSettingsButton, dismissAndroid10Button, disableBatteryOptButton, dismissBatteryButton, resumeServiceButton, disableForceRotationButton, rateNowButton, dismissRateButton;
    //ImageViews
    private ImageView tutorialIcon, uninstallIcon, aboutIcon, privacyIcon, rateIcon, shareIcon, appsIcon;
    //Switches
    private SwitchCompat accessibilitySwitch, deviceAdminSwitch, accessNotificationSwitch, screenOverlaySwitch, accessStorageSwitch, systemSettingsSwitch,
            bottomSwitch, leftSwitch, rightSwitch, topSwitch, rotationSwitch, swipeErrorSwitch;
    //TextViews
    private TextView forceRotationText, swipeModeText, swipeModeDescText, blacklistText, blacklistDescText, brightnessText, brightnessDescText, screenshotText, screenshotDescText, themeText, themeDescText;
    //Dialog
    private AlertDialog swipeModeDialog, brightnessDialog, themeDialog;
    //RadioButtons
    private RadioButton swipeEasyRadio, swipeNormalRadio, swipeAdvancedRadio;
    //DialogButtons
    private Button swipeModeOkButton, swipeModeNoButton, brightnessOkButton, brightnessNoButton, themeOkButton, themeNoButton;
    //Checkbox
    private CheckBox minCheckBox, lowCheckBox, mediumCheckBox, highCheckBox, maxCheckBox;
    //EditText
    private EditText minEditText, lowEditText, mediumEditText, highEditText, maxEditText;
    //RadioButtons
    private RadioButton lightThemeRadio, darkThemeRadio, systemThemeRadio;
    //FolderPathDialog
    private FilePickerDialog folderPathDialog;


    /**
     * Built at the end of bindViews from ClsAdmin; isAdminActive and the device admin switch pass
     * it to the DevicePolicyManager, so both depend on bindViews having run first.
     */
    private ComponentName adminComponent;
    private DevicePolicyManager devicePolicyManager;
    /**
     * Holds the one pending delayed accessibility check. It is cancelled in onPause and onResume,
     * and replaced by startAccessibilityTimer, so at most one check is scheduled at a time.
     */
    private CountDownTimer accessibilityTimer;
    /**
     * Set to true while showBrightnessDialog loads stored values into the five boxes, so the text
     * watchers it fires make checkBrightnessLevels return false at once instead of showing error
     * toasts for half-filled fields.
     */
    private boolean ignoreBrightnessTextChanges;
    /**
     * Largest edge size, as a percentage of the smaller screen side, that fits the 200dp limit. It
     * is computed in initAndroid10Limitations and read by the recommended settings button, and it
     * stays 0 until that computation has run.
     */
    private int android10MaxValue;

    /**
     * Set to the base context in initTheme, which runs before super.onCreate. Every settings read,
     * error log and service intent in this class uses it, so nothing here may run before
     * initTheme.
     */
    private Context context;
    /**
     * Every stored option this screen reads or writes goes through this store. It takes a context
     * on each call and is created in initTheme.
     */
    private SettingsStore settings;
    private ErrorLogger errorLogger;
    private ThemeHelper themeManager;


//Dialog------------------------------------------------------------------------------------------------------------------------

    private void showFolderPathDialog() {
        try {
            // The picker exists only below API 28, because bindViews builds it there alone. On
            // newer devices this does nothing, which matches updateScreenshotText hiding the rows
            // that call it.
            if (folderPathDialog != null) {
                folderPathDialog.show();
            }
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "show_folderpathdialog", ex.getMessage());
        }
    }

    private void showSwipeModeDialog() {
        try {
            // The isShowing test stops a second tap from reloading the radio buttons while the
            // user is still editing them.
            if (swipeModeDialog != null) {
                if (!swipeModeDialog.isShowing()) {
                    // Stored modes map as 0 advanced, 1 normal and 2 easy, the same order the OK
                    // button writes and updateSwipeModeText reads. Any other stored value leaves
                    // all three radios as they were last set.
                    int swipemode = settings.getSwipemode(context);
                    switch (swipemode) {
                        case 0:
                            swipeEasyRadio.setChecked(false);
                            swipeNormalRadio.setChecked(false);
                            swipeAdvancedRadio.setChecked(true);
                            break;
                        case 1:
                            swipeEasyRadio.setChecked(false);
                            swipeNormalRadio.setChecked(true);
                            swipeAdvancedRadio.setChecked(false);
                            break;
                        case 2:
                            swipeEasyRadio.setChecked(true);
                            swipeNormalRadio.setChecked(false);
                            swipeAdvancedRadio.setChecked(false);
                            break;
                    }
                    swipeModeDialog.show();
                }
            }
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "show_swipemodedialog", ex.getMessage());
        }
    }

    private void showThemeDialog() {
        try {
            // Theme codes are 0 light, 1 dark and 2 system, matching the OK button and
            // updateThemeText. An unknown code shows the dialog with the radios unchanged from the
            // last time.
            if (themeDialog != null) {
                if (!themeDialog.isShowing()) {
                    int theme = settings.getTheme(context);
                    switch (theme) {
                        case 0:
                            lightThemeRadio.setChecked(true);
                            darkThemeRadio.setChecked(false);
                            systemThemeRadio.setChecked(false);
                            break;
                        case 1:
                            lightThemeRadio.setChecked(false);
                            darkThemeRadio.setChecked(true);
                            systemThemeRadio.setChecked(false);
                            break;
                        case 2:
                            lightThemeRadio.setChecked(false);
                            darkThemeRadio.setChecked(false);
                            systemThemeRadio.setChecked(true);
                            break;
                    }
                    themeDialog.show();
                }
            }
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "show_themedialog", ex.getMessage());
        }
    }

    /**
     * Validates one brightness field against its neighbours so the five levels stay strictly
     * rising from min to max, each within 1 to 100. Example: min 10, low 30, medium 50, high 70,
     * max 90 passes for every name. With low at 10 the low check fails because low is not above
     * min, and the min check fails too because min is not below low. When showmessage is true a
     * toast tells which rule broke; the OK button passes false and shows its own single toast
     * instead.
     */
    private boolean checkBrightnessLevels(String levelname, boolean showmessage) {
        try {
            // While the dialog is being filled from settings this flag is true, and the method
            // falls through to the final return false without checking anything.
            if (!ignoreBrightnessTextChanges) {
                int level = -1;
                // An unrecognised level name leaves level at -1, which matches no case below, so
                // the call returns false.
                switch (levelname) {
                    case "min":
                        level = 0;
                        break;
                    case "low":
                        level = 1;
                        break;
                    case "medium":
                        level = 2;
                        break;
                    case "high":
                        level = 3;
                        break;
                    case "max":
                        level = 4;
                        break;
                }
                switch (level) {
                    case 0: {
                        // Integer.parseInt throws on text that is not a whole number, such as a
                        // lone minus sign or a value past int range. The catch block logs it and
                        // the method returns false.
                        String minTxt = minEditText.getText().toString();
                        if (!minTxt.equals("") && !minTxt.isEmpty()) {
                            int minValue = Integer.parseInt(minTxt);
                            String lowTxt = lowEditText.getText().toString();
                            if (!lowTxt.equals("") && !lowTxt.isEmpty()) {
                                int lowValue = Integer.parseInt(lowTxt);
                                // Min has no lower neighbour, so it only needs to be in range and
                                // strictly below low. Example: min 40 with low 40 fails with the
                                // "lower" message, while min 39 passes.
                                if (minValue >= 1 && minValue <= 100) {
                                    if (minValue >= lowValue) {
                                        if (showmessage) {
                                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_errorlower_brightnesslevelslytdialog), Toast.LENGTH_SHORT).show();
                                        }
                                        return false;
                                    }
                                    return true;
                                } else {
                                    if (showmessage) {
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_errorvalid_brightnesslevelslytdialog), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                        // An empty min or low field gives false with no toast, so clearing a box
                        // to retype a value stays quiet.
                        return false;
                    }
                    case 1: {
                        String lowTxt = lowEditText.getText().toString();
                        if (!lowTxt.equals("") && !lowTxt.isEmpty()) {
                            int lowValue = Integer.parseInt(lowTxt);
                            String minTxt = minEditText.getText().toString();
                            String mediumTxt = mediumEditText.getText().toString();
                            if (!minTxt.equals("") && !minTxt.isEmpty() && !mediumTxt.equals("") && !mediumTxt.isEmpty()) {
                                int minValue = Integer.parseInt(minTxt);
                                int mediumValue = Integer.parseInt(mediumTxt);

                                // Low must be above min and below medium. The range test comes
                                // first, so low 150 reports the range error even if it is also out
                                // of order.
                                if (lowValue >= 1 && lowValue <= 100) {
                                    if (lowValue <= minValue) {
                                        if (showmessage) {
                                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_errorgreater_brightnesslevelslytdialog), Toast.LENGTH_SHORT).show();
                                        }
                                        return false;
                                    }
                                    // Equal neighbours fail as well: low 50 with medium 50 fails,
                                    // because the order is strict.
                                    if (lowValue >= mediumValue) {
                                        if (showmessage) {
                                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_errorlower_brightnesslevelslytdialog), Toast.LENGTH_SHORT).show();
                                        }
                                        return false;
                                    }
                                    return true;
                                } else {
                                    if (showmessage) {
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_errorvalid_brightnesslevelslytdialog), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                        // Reached when low, min or medium is empty, or after the range toast; the
                        // result is false in each of these cases.
                        return false;
                    }
                    case 2: {
                        String mediumTxt = mediumEditText.getText().toString();
                        if (!mediumTxt.equals("") && !mediumTxt.isEmpty()) {
                            int mediumValue = Integer.parseInt(mediumTxt);
                            String lowTxt = lowEditText.getText().toString();
                            String highTxt = highEditText.getText().toString();
                            if (!lowTxt.equals("") && !lowTxt.isEmpty() && !highTxt.equals("") && !highTxt.isEmpty()) {
                                int lowValue = Integer.parseInt(lowTxt);
                                int highValue = Integer.parseInt(highTxt);

                                // Medium is checked the same way against low below it and high
                                // above it. Example: low 20, medium 20 gives the "greater"
                                // message; medium 60 with high 55 gives the "lower" message.
                                if (mediumValue >= 1 && mediumValue <= 100) {
                                    if (mediumValue <= lowValue) {
                                        if (showmessage) {
                                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_errorgreater_brightnesslevelslytdialog), Toast.LENGTH_SHORT).show();
                                        }
                                        return false;
                                    }
                                    if (mediumValue >= highValue) {
                                        if (showmessage) {
                                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_errorlower_brightnesslevelslytdialog), Toast.LENGTH_SHORT).show();
                                        }
                                        return false;
                                    }
                                    return true;
                                } else {
                                    if (showmessage) {
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_errorvalid_brightnesslevelslytdialog), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                        return false;
                    }
                    case 3: {
                        String highTxt = highEditText.getText().toString();
                        if (!highTxt.equals("") && !highTxt.isEmpty()) {
                            int highValue = Integer.parseInt(highTxt);
                            String mediumTxt = mediumEditText.getText().toString();
                            String maxTxt = maxEditText.getText().toString();
                            if (!mediumTxt.equals("") && !mediumTxt.isEmpty() && !maxTxt.equals("") && !maxTxt.isEmpty()) {
                                int mediumValue = Integer.parseInt(mediumTxt);
                                int maxValue = Integer.parseInt(maxTxt);

                                // High must lie strictly between medium and max and within 1 to
                                // 100. Example: medium 50, high 70, max 70 fails on the max side.
                                if (highValue >= 1 && highValue <= 100) {
                                    if (highValue <= mediumValue) {
                                        if (showmessage) {
                                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_errorgreater_brightnesslevelslytdialog), Toast.LENGTH_SHORT).show();
                                        }
                                        return false;
                                    }
                                    if (highValue >= maxValue) {
                                        if (showmessage) {
                                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_errorlower_brightnesslevelslytdialog), Toast.LENGTH_SHORT).show();
                                        }
                                        return false;
                                    }
                                    return true;
                                } else {
                                    if (showmessage) {
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_errorvalid_brightnesslevelslytdialog), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                        return false;
                    }
                    // Max has no upper neighbour, so apart from the range test it only has to be
                    // strictly above high. A max of 100 with high 99 passes.
                    case 4: {
                        String maxTxt = maxEditText.getText().toString();
                        if (!maxTxt.equals("") && !maxTxt.isEmpty()) {
                            int maxValue = Integer.parseInt(maxTxt);
                            String highTxt = highEditText.getText().toString();
                            if (!highTxt.equals("") && !highTxt.isEmpty()) {
                                int highValue = Integer.parseInt(highTxt);
                                if (maxValue >= 1 && maxValue <= 100) {
                                    if (maxValue <= highValue) {
                                        if (showmessage) {
                                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_errorgreater_brightnesslevelslytdialog), Toast.LENGTH_SHORT).show();
                                        }
                                        return false;
                                    }
                                    return true;
                                } else {
                                    if (showmessage) {
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_errorvalid_brightnesslevelslytdialog), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                        return false;
                    }
                }
            }
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "check_dttxbrightnesslevels", ex.getMessage());
        }
        // Reached after a caught exception or while the ignore flag is set, so callers read false
        // as "not known to be valid".
        return false;
    }
//Functions---------------------------------------------------------------------------------------------------------------------

    private void updatePermissionAlerts() {
        // The grant alerts are shown in order: overlay first, then accessibility, and the Android
        // 10 and battery alerts are evaluated only once both of those grants are present. In the
        // overlay-missing branch the accessibility alert is left as it was.
        try {
            if (!hasOverlayPermission()) {
                screenOverlayAlertLayout.setVisibility(View.VISIBLE);
            } else {
                screenOverlayAlertLayout.setVisibility(View.GONE);
                accessibilityAlertLayout.setVisibility(View.GONE);
                // The accessibility alert is hidden first and then shown again if needed, so it
                // ends in the right state whatever it was before.
                if (!isAccessibilityServiceEnabled()) {
                    accessibilityAlertLayout.setVisibility(View.VISIBLE);
                } else {
                    accessibilityAlertLayout.setVisibility(View.GONE);
                    // These two only run with both grants present, so android10MaxValue is
                    // computed only on this path.
                    initAndroid10Limitations();
                    initBatteryOptimizations();
                }
            }
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "check_permission", ex.getMessage());
        }
    }

    /**
     * Reads the system's list of enabled accessibility services and looks for the entry for
     * SrvAccessibility. It is a plain substring test on the secure setting, and a null setting,
     * meaning no services are enabled, gives false.
     */
    private boolean isAccessibilityServiceEnabled() {
        boolean enabled = false;
        try {
            String settingVal = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (null != settingVal) {
                // The entry format is the package name, a slash, then the fully qualified service
                // class name, which is how the platform lists enabled services.
                if (settingVal.contains(context.getPackageName() + "/" + SrvAccessibility.class.getName())) {
                    enabled = true;
                }
            }
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "check_permissionaccessibility", ex.getMessage());
        }
        return enabled;
    }

    /**
     * The system setting can list the service as enabled while it is not actually running, so this
     * schedules a second check. Nothing is scheduled when the setting shows the service disabled,
     * because the accessibility alert already covers that case.
     */
    private void startAccessibilityTimer() {
        try {
            if (isAccessibilityServiceEnabled()) {
                if (accessibilityTimer != null) {
                    accessibilityTimer.cancel();
                }
                // The total and the interval are both 5000 ms, so onTick does nothing and the
                // check runs once in onFinish, about five seconds after onResume.
                accessibilityTimer = new CountDownTimer(5000, 5000) {

                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        try {
                            // When the running check fails, the screen shows the resume alert and
                            // unchecks the accessibility switch, even though the setting says the
                            // service is enabled.
                            if (!new AccessibilityServiceCheck().isRunning(context)) {
                                accessibilityCheckAlertLayout.setVisibility(View.VISIBLE);
                                accessibilitySwitch.setChecked(false);
                            } else {
                                accessibilityCheckAlertLayout.setVisibility(View.GONE);
                            }
                        } catch (Exception ex) {
                            errorLogger.logError(context, "accessibilitytimer", "onFinish", ex.getMessage());
                        }
                    }
                };
                accessibilityTimer.start();
            }
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "check_permissionaccessibilityservice", ex.getMessage());
        }
    }

    /**
     * Returns false if the policy manager call throws, for example when bindViews did not get as
     * far as creating devicePolicyManager, so the admin switch then shows as off.
     */
    private boolean isAdminActive() {
        try {
            return devicePolicyManager.isAdminActive(adminComponent);
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "check_permissionadmin", ex.getMessage());
            return false;
        }
    }

    private boolean isNotificationAccessGranted() {
        boolean state = false;
        try {
            // Notification policy access and the other special grants below exist only from API 23
            // (M). On older versions each check returns true, and the matching switch is hidden.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (mNotificationManager != null) {
                    state = mNotificationManager.isNotificationPolicyAccessGranted();
                }
            } else {
                state = true;
            }
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "check_permissionnotification", ex.getMessage());
        }
        return state;
    }

    /**
     * The overlay grant gates the tutorial, the storage request, the later alerts and the restart
     * after result 101.
     */
    private boolean hasOverlayPermission() {
        boolean canDrawOverlays = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                canDrawOverlays = Settings.canDrawOverlays(context);
            } else {
                canDrawOverlays = true;
            }
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "check_permissionoverlay", ex.getMessage());
        }
        return canDrawOverlays;
    }

    /**
     * Uses the base context for the write-settings check. On versions below M, true is returned
     * because the grant is not separate there.
     */
    private boolean hasWriteSettingsPermission() {
        boolean canWriteSettings = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                canWriteSettings = Settings.System.canWrite(this.getBaseContext());
            } else {
                canWriteSettings = true;
            }
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "check_permissionsettings", ex.getMessage());
        }
        return canWriteSettings;
    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is checked; its result sets the storage switch and decides
     * whether a tap on that switch opens app details or asks for the permission.
     */
    private boolean hasStoragePermission() {
        boolean granted = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int permissionStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissionStorage == PackageManager.PERMISSION_GRANTED) {
                    granted = true;
                }
            } else {
                granted = true;
            }
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "check_permissionstorage", ex.getMessage());
        }
        return granted;
    }

    /**
     * Walks the running services list and matches on class name only. restartServices uses the
     * result to decide whether to stop SrvMain first and whether SrvAccessibility needs starting.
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
            errorLogger.logError(context, "ActMain", "check_service", ex.getMessage());
        }
        return false;
    }

    /**
     * Shows an alert when, on API 29 (Q) and later, the stored gesture setup goes beyond the limit
     * this check uses: rotation is off, the bottom edge is on, or any edge width or height is
     * larger than the percentage that 200dp makes of the screen.
     */
    @SuppressLint("InflateParams")
    private void initAndroid10Limitations() {
        try {
            boolean show = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // A stored 1 means the user chose to stop seeing this alert; the alert is then
                // hidden and android10MaxValue is left unchanged.
                if (settings.getAndroid10limitationsnoshowagain(context) == 0) {
                    WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    if (mWindowManager != null) {
                        mWindowManager.getDefaultDisplay().getMetrics(outMetrics);
                        float density = Resources.getSystem().getDisplayMetrics().density;
                        // 200dp expressed as a percentage of the screen height and width
                        int screenInDpHeight = (int) (200 * density) * 100;
                        // Example: density 2.75 gives 550 px for 200dp, and times 100 that is
                        // 55000. A 2400 px high screen gives 22 percent; a 1080 px wide one gives
                        // 50 percent. The integer division drops fractions.
                        int height = screenInDpHeight / outMetrics.heightPixels;
                        int width = screenInDpHeight / outMetrics.widthPixels;
                        // The smaller percentage is kept, 22 in the example, so the limit holds on
                        // the shorter side as well.
                        android10MaxValue = (width < height) ? width : height;
                        // The sizes are compared with a strict greater-than, so a stored size
                        // equal to the limit does not trigger the alert.
                        if (settings.getRotation(context) == 0 || settings.getBottomlyton(context) == 1 ||
                                settings.getBottomlytwidth(context) > android10MaxValue ||
                                settings.getBottomlytheight(context) > android10MaxValue ||
                                settings.getLeftlytheight(context) > android10MaxValue ||
                                settings.getLeftlytwidth(context) > android10MaxValue ||
                                settings.getRightlytheight(context) > android10MaxValue ||
                                settings.getRightlytwidth(context) > android10MaxValue ||
                                settings.getToplytwidth(context) > android10MaxValue ||
                                settings.getToplytheight(context) > android10MaxValue) {
                            show = true;
                        }
                    }
                }
            }
            if (show) {
                android10AlertLayout.setVisibility(View.VISIBLE);
            } else {
                android10AlertLayout.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "inizialize_android10limitations", ex.getMessage());
        }
    }

    /**
     * Shows the battery alert on API 23 and later when the app is still under battery optimisation
     * and the user has not chosen to stop seeing the alert.
     */
    @SuppressLint("InflateParams")
    private void initBatteryOptimizations() {
        try {
            boolean show = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (settings.getBatteryoptimizationsnoshowagain(context) == 0) {
                    PowerManager pm;
                    pm = (PowerManager) getSystemService(POWER_SERVICE);
                    if (pm != null) {
                        // isIgnoringBatteryOptimizations is true once the user has exempted the
                        // package, so show becomes true only while the exemption is missing.
                        if (!pm.isIgnoringBatteryOptimizations(getPackageName())) {
                            show = true;
                        }
                    }
                }
            }
            if (show) {
                batteryAlertLayout.setVisibility(View.VISIBLE);
            } else {
                batteryAlertLayout.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "inizialize_batteryoptimizations", ex.getMessage());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setClickListeners() {
        try {
            // The tutorial needs the overlay grant. Without it the overlay settings screen opens
            // with request 101, so the switch and services are refreshed on return. The drawer is
            // closed in both cases.
            tutorialLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (hasOverlayPermission()) {
                            Intent tutorialIntent = new Intent(context, ActTutorial.class);
                            startActivity(tutorialIntent);
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                        Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, 101);
                            }
                        }
                        drawerLayout.closeDrawer(GravityCompat.START);
                    } catch (Exception ex) {
                        errorLogger.logError(context, "rltlyttutorial", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            // The uninstall and about entries just open their activities and close the drawer; a
            // failure to start is logged and the drawer stays open.
            uninstallLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent uninstallIntent = new Intent(context, ActUninstall.class);
                        startActivity(uninstallIntent);
                        drawerLayout.closeDrawer(GravityCompat.START);
                    } catch (Exception ex) {
                        errorLogger.logError(context, "rltlytuninstall", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            aboutLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent aboutIntent = new Intent(context, ActAbout.class);
                        startActivity(aboutIntent);
                        drawerLayout.closeDrawer(GravityCompat.START);
                    } catch (Exception ex) {
                        errorLogger.logError(context, "rltlytabout", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            // Opens the privacy policy page in whatever app handles web links, then closes the
            // drawer.
            privacyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://privacy.example/t-swipe-pro-gestures-privacy-policy/"));
                        startActivity(intent);
                        drawerLayout.closeDrawer(GravityCompat.START);
                    } catch (Exception ex) {
                        errorLogger.logError(context, "rltlytprivacy", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            // First tries the store app's market: link. If no app can take it the start throws,
            // and the web page is tried instead. If both fail the handler logs and returns early,
            // leaving the drawer open.
            rateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent browserIntent = new Intent();
                        browserIntent.setAction(Intent.ACTION_VIEW);
                        browserIntent.setData(Uri.parse("market://details?id=com.solvitix.tswipepro"));
                        startActivity(browserIntent);
                    } catch (Exception ex) {
                        try {
                            Intent browserIntent = new Intent();
                            browserIntent.setAction(Intent.ACTION_VIEW);
                            browserIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.solvitix.tswipepro"));
                            startActivity(browserIntent);
                        } catch (Exception exi) {
                            errorLogger.logError(context, "rltlytrate", "setOnClickListener", exi.getMessage());
                            return;
                        }
                    }
                    try {
                        drawerLayout.closeDrawer(GravityCompat.START);
                    } catch (Exception ex) {
                        errorLogger.logError(context, "rltlytrate", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            // The chooser is used only when some app resolves the plain send intent. Otherwise the
            // bare intent is started, and its failure is caught and logged.
            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.str_sharemessage_lytactmain));
                        sendIntent.setType("text/plain");
                        Intent shareIntent = Intent.createChooser(sendIntent, getResources().getString(R.string.str_sharetitle_lytactmain));
                        if (sendIntent.resolveActivity(getPackageManager()) != null) {
                            startActivity(shareIntent);
                        } else {
                            startActivity(sendIntent);
                        }
                        drawerLayout.closeDrawer(GravityCompat.START);
                    } catch (Exception ex) {
                        errorLogger.logError(context, "rltlytshare", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            // Opens the developer's store listing in a browser or store app and closes the drawer.
            appsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_VIEW);
                        sendIntent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
                        startActivity(sendIntent);
                        drawerLayout.closeDrawer(GravityCompat.START);
                    } catch (Exception ex) {
                        errorLogger.logError(context, "rltlytapps", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            // Each grant switch consumes the touch by returning true, so the switch never flips
            // itself. Its checked state changes only when onActivityResult or onResume reload it
            // from the real system state.
            accessibilitySwitch.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        // Acting only on ACTION_UP opens the settings screen once per tap rather
                        // than on every move event.
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                            startActivityForResult(intent, 105);
                        }
                    } catch (Exception ex) {
                        errorLogger.logError(context, "swtchaccessibilityservice", "setOnTouchListener", ex.getMessage());
                    }
                    return true;
                }
            });

            // When admin is active, a tap revokes it right here and unchecks the switch. When it
            // is not, the system add-admin screen opens with an explanation text, and request 103
            // reloads the switch on return.
            deviceAdminSwitch.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (isAdminActive()) {
                                devicePolicyManager.removeActiveAdmin(adminComponent);
                                deviceAdminSwitch.setChecked(false);
                            } else {
                                Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                                intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
                                intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getBaseContext().getResources().getString(R.string.str_permissionerror));
                                startActivityForResult(intent, 103);
                            }
                        }
                    } catch (Exception ex) {
                        errorLogger.logError(context, "swtchdeviceadmin", "setOnTouchListener", ex.getMessage());
                    }
                    return true;
                }
            });

            // Nothing happens below API 23, where initAccessNotificationSwitch hides this switch
            // anyway.
            accessNotificationSwitch.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                                startActivityForResult(intent, 106);
                            }
                        }
                    } catch (Exception ex) {
                        errorLogger.logError(context, "swtchaccessnotification", "setOnTouchListener", ex.getMessage());
                    }
                    return true;
                }
            });

            // Reopens the overlay permission page for this package. Result 101 reloads the switch
            // and restarts services only if the grant is now present.
            screenOverlaySwitch.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                        Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, 101);
                            }
                        }
                    } catch (Exception ex) {
                        errorLogger.logError(context, "swtchscreenoverlay", "setOnTouchListener", ex.getMessage());
                    }
                    return true;
                }
            });

            // When storage access is already granted, the app details screen is opened, because a
            // granted permission is withdrawn there rather than through a request. When it is not
            // granted, the request is made only with overlay permission; without overlay
            // permission a toast is shown instead.
            accessStorageSwitch.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (hasStoragePermission()) {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                            Uri.parse("package:" + getPackageName()));
                                    startActivityForResult(intent, 102);
                                } else {
                                    if (!hasOverlayPermission()) {
                                        Toast.makeText(getApplicationContext(),
                                                getResources().getString(R.string.str_erroroverlay_lytactpermissionscreenshot),
                                                Toast.LENGTH_SHORT).show();
                                    } else {
                                        ActivityCompat.requestPermissions(ActMain.this, new String[]{
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                                        }, 102);
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        errorLogger.logError(context, "swtchaccessstorage", "setOnTouchListener", ex.getMessage());
                    }
                    return true;
                }
            });

            // Opens the modify-system-settings page for this package; result 104 reloads only the
            // switch.
            systemSettingsSwitch.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                                        Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, 104);
                            }
                        }
                    } catch (Exception ex) {
                        errorLogger.logError(context, "swtchsystemsettings", "setOnTouchListener", ex.getMessage());
                    }
                    return true;
                }
            });


            // The title and the description of each option both open the same dialog, so either
            // line of the row can be tapped.
            swipeModeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        showSwipeModeDialog();
                    } catch (Exception ex) {
                        errorLogger.logError(context, "txtswipemode", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            swipeModeDescText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        showSwipeModeDialog();
                    } catch (Exception ex) {
                        errorLogger.logError(context, "txtswipemodedesc", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            // Saves the chosen mode, refreshes the label, closes the dialog, re-evaluates the
            // alerts and restarts the services so they use the new mode.
            swipeModeOkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // If no radio is checked the default 0 is saved, which is the advanced
                        // mode in this mapping.
                        int swipemode = 0;
                        if (swipeNormalRadio.isChecked()) {
                            swipemode = 1;
                        } else if (swipeAdvancedRadio.isChecked()) {
                            swipemode = 0;
                        } else if (swipeEasyRadio.isChecked()) {
                            swipemode = 2;
                        }
                        settings.setSwipemode(context, swipemode);
                        updateSwipeModeText();
                        swipeModeDialog.dismiss();
                        updatePermissionAlerts();
                        restartServices();
                    } catch (Exception ex) {
                        errorLogger.logError(context, "swipemodebttok", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            swipeModeNoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        swipeModeDialog.dismiss();
                    } catch (Exception ex) {
                        errorLogger.logError(context, "swipemodebttno", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            // Unlike the grant switches this one uses a click listener, so it has already toggled
            // when onClick runs. isChecked is the new value, stored as 1 or 0. The alerts are
            // re-evaluated because rotation 0 is one of the Android 10 triggers.
            rotationSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int rotationValue = 0;
                        if (rotationSwitch.isChecked()) {
                            rotationValue = 1;
                        }
                        settings.setRotation(context, rotationValue);
                        updatePermissionAlerts();
                        restartServices();
                    } catch (Exception ex) {
                        errorLogger.logError(context, "swtchrotation", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            // Only the stored flag changes here; the services are not restarted for this option.
            swipeErrorSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (swipeErrorSwitch.isChecked()) {
                            settings.setSwipeerror(context, 1);
                        } else {
                            settings.setSwipeerror(context, 0);
                        }
                    } catch (Exception ex) {
                        errorLogger.logError(context, "swtchswipeerror", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            // Tapping an edge switch does not toggle it but opens ActArea with the edge name as
            // the intent action. The switch is re-read from the stored edge flag in onResume when
            // this screen returns.
            bottomSwitch.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            Intent areaIntent = new Intent(ActMain.this, ActArea.class);
                            areaIntent.setAction("bottom");
                            startActivity(areaIntent);
                        }
                    } catch (Exception ex) {
                        errorLogger.logError(context, "swtchbottom", "onTouch", ex.getMessage());
                    }
                    return true;
                }
            });

            leftSwitch.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            Intent areaIntent = new Intent(ActMain.this, ActArea.class);
                            areaIntent.setAction("left");
                            startActivity(areaIntent);
                        }
                    } catch (Exception ex) {
                        errorLogger.logError(context, "swtchleft", "onTouch", ex.getMessage());
                    }
                    return true;
                }
            });

            rightSwitch.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            Intent areaIntent = new Intent(ActMain.this, ActArea.class);
                            areaIntent.setAction("right");
                            startActivity(areaIntent);
                        }
                    } catch (Exception ex) {
                        errorLogger.logError(context, "swtchright", "onTouch", ex.getMessage());
                    }
                    return true;
                }
            });

            topSwitch.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            Intent areaIntent = new Intent(ActMain.this, ActArea.class);
                            areaIntent.setAction("top");
                            startActivity(areaIntent);
                        }
                    } catch (Exception ex) {
                        errorLogger.logError(context, "swtchtop", "onTouch", ex.getMessage());
                    }
                    return true;
                }
            });

            // Both blacklist lines open the blacklist screen; the count label is refreshed by
            // initBlacklistText in onResume.
            blacklistText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent blacklistIntent = new Intent(ActMain.this, ActBlacklist.class);
                        startActivity(blacklistIntent);
                    } catch (Exception ex) {
                        errorLogger.logError(context, "txtblacklist", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            blacklistDescText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent blacklistIntent = new Intent(ActMain.this, ActBlacklist.class);
                        startActivity(blacklistIntent);
                    } catch (Exception ex) {
                        errorLogger.logError(context, "txtblacklistdesc", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            // Both brightness lines open the levels dialog, which loads stored values each time it
            // is shown.
            brightnessText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        showBrightnessDialog();
                    } catch (Exception ex) {
                        errorLogger.logError(context, "txtbrightness", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            brightnessDescText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        showBrightnessDialog();
                    } catch (Exception ex) {
                        errorLogger.logError(context, "txtbrightnessdesc", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            // Both screenshot lines open the folder picker, which does nothing on API 28 and
            // later.
            screenshotText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        showFolderPathDialog();
                    } catch (Exception ex) {
                        errorLogger.logError(context, "txtscreenshot", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            screenshotDescText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        showFolderPathDialog();
                    } catch (Exception ex) {
                        errorLogger.logError(context, "txtscreenshotdesc", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            // Each watcher rechecks only its own field, with toasts on, on every keystroke. The
            // neighbours' checks are not rerun, so the OK button checks all five again.
            minEditText.addTextChangedListener(new TextWatcher() {
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        checkBrightnessLevels("min", true);
                    } catch (Exception ex) {
                        errorLogger.logError(context, "brightnesslevelsdttxtmin", "addTextChangedListener", ex.getMessage());
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void afterTextChanged(Editable s) {
                }
            });

            lowEditText.addTextChangedListener(new TextWatcher() {
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        checkBrightnessLevels("low", true);
                    } catch (Exception ex) {
                        errorLogger.logError(context, "brightnesslevelsdttxtlow", "addTextChangedListener", ex.getMessage());
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void afterTextChanged(Editable s) {
                }
            });

            mediumEditText.addTextChangedListener(new TextWatcher() {
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        checkBrightnessLevels("medium", true);
                    } catch (Exception ex) {
                        errorLogger.logError(context, "brightnesslevelsdttxtmedium", "addTextChangedListener", ex.getMessage());
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void afterTextChanged(Editable s) {
                }
            });

            highEditText.addTextChangedListener(new TextWatcher() {
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        checkBrightnessLevels("high", true);
                    } catch (Exception ex) {
                        errorLogger.logError(context, "brightnesslevelsdttxthigh", "addTextChangedListener", ex.getMessage());
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void afterTextChanged(Editable s) {
                }
            });

            maxEditText.addTextChangedListener(new TextWatcher() {
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        checkBrightnessLevels("max", true);
                    } catch (Exception ex) {
                        errorLogger.logError(context, "brightnesslevelsdttxtmax", "addTextChangedListener", ex.getMessage());
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void afterTextChanged(Editable s) {
                }
            });

            // Saves the five levels only if at least one is enabled and all five values pass the
            // order and range rules. Disabled levels are checked too, so their boxes must still
            // hold valid rising values.
            brightnessOkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        boolean minEnabled = minCheckBox.isChecked();
                        boolean lowEnabled = lowCheckBox.isChecked();
                        boolean mediumEnabled = mediumCheckBox.isChecked();
                        boolean highEnabled = highCheckBox.isChecked();
                        boolean maxEnabled = maxCheckBox.isChecked();

                        if (!minEnabled && !lowEnabled && !mediumEnabled && !highEnabled && !maxEnabled) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_errorenabled_brightnesslevelslytdialog), Toast.LENGTH_SHORT).show();
                        } else {
                            // The showmessage flag is false here so a bad field gives one general
                            // toast instead of one per field. The && chain stops at the first
                            // failing level.
                            if (checkBrightnessLevels("min", false) && checkBrightnessLevels("low", false) &&
                                    checkBrightnessLevels("medium", false) && checkBrightnessLevels("high", false) &&
                                    checkBrightnessLevels("max", false)) {

                                if (minEnabled) {
                                    settings.setMinenabledbrightnesslevels(context, 1);
                                } else {
                                    settings.setMinenabledbrightnesslevels(context, 0);
                                }
                                if (lowEnabled) {
                                    settings.setLowenabledbrightnesslevels(context, 1);
                                } else {
                                    settings.setLowenabledbrightnesslevels(context, 0);
                                }
                                if (mediumEnabled) {
                                    settings.setMediumenabledbrightnesslevels(context, 1);
                                } else {
                                    settings.setMediumenabledbrightnesslevels(context, 0);
                                }
                                if (highEnabled) {
                                    settings.setHighenabledbrightnesslevels(context, 1);
                                } else {
                                    settings.setHighenabledbrightnesslevels(context, 0);
                                }
                                if (maxEnabled) {
                                    settings.setMaxenabledbrightnesslevels(context, 1);
                                } else {
                                    settings.setMaxenabledbrightnesslevels(context, 0);
                                }
                                // These parses cannot fail at this point, because each field was
                                // parsed by checkBrightnessLevels just above.
                                settings.setMinvaluebrightnesslevels(context, Integer.parseInt(minEditText.getText().toString()));
                                settings.setLowvaluebrightnesslevels(context, Integer.parseInt(lowEditText.getText().toString()));
                                settings.setMediumvaluebrightnesslevels(context, Integer.parseInt(mediumEditText.getText().toString()));
                                settings.setHighvaluebrightnesslevels(context, Integer.parseInt(highEditText.getText().toString()));
                                settings.setMaxvaluebrightnesslevels(context, Integer.parseInt(maxEditText.getText().toString()));
                                // The summary is rebuilt from the saved values before the dialog
                                // closes. The services are not restarted here.
                                updateBrightnessText();
                                brightnessDialog.dismiss();
                            } else {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_errorvalid_brightnesslevelslytdialog), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception ex) {
                        errorLogger.logError(context, "brightnesslevelsbttok", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            brightnessNoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        brightnessDialog.dismiss();
                    } catch (Exception ex) {
                        errorLogger.logError(context, "brightnesslevelsbttno", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            themeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        showThemeDialog();
                    } catch (Exception ex) {
                        errorLogger.logError(context, "txttheme", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            themeDescText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        showThemeDialog();
                    } catch (Exception ex) {
                        errorLogger.logError(context, "txtthemedesc", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            // Any state other than dark or system saves 0, light. The dialog is dismissed before
            // recreate so it is not shown on the old window.
            themeOkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int theme = 0;
                        if (darkThemeRadio.isChecked()) {
                            theme = 1;
                        } else if (systemThemeRadio.isChecked()) {
                            theme = 2;
                        }
                        settings.setTheme(context, theme);
                        themeDialog.dismiss();
                        // recreate runs onCreate again, where initTheme applies the newly saved
                        // style before the views are inflated.
                        recreate();
                    } catch (Exception ex) {
                        errorLogger.logError(context, "themebttok", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            themeNoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        themeDialog.dismiss();
                    } catch (Exception ex) {
                        errorLogger.logError(context, "themebttno", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            // The alert button opens accessibility settings only while the service is disabled;
            // the tap is ignored otherwise.
            enableAccessibilityButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (!isAccessibilityServiceEnabled()) {
                            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                            startActivityForResult(intent, 105);
                        }
                    } catch (Exception ex) {
                        errorLogger.logError(context, "bttenableaccessibilityservicealert", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            enableScreenOverlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (!hasOverlayPermission()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                        Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, 101);
                            }
                        }
                    } catch (Exception ex) {
                        errorLogger.logError(context, "bttenablescreenoverlayalert", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            // Used when the setting says enabled but the five-second check found the service not
            // running. It opens settings unconditionally, because the service has to be turned off
            // and on again there.
            resumeAccessibilityButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                        startActivityForResult(intent, 105);
                    } catch (Exception ex) {
                        errorLogger.logError(context, "bttresumeaccessibilityservicecheckalert", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            // Brings every stored value that triggered the Android 10 alert within the limit:
            // rotation on, bottom edge off, and each oversized width or height reduced. The alert
            // is then hidden and the services are restarted.
            recommendedSettingsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (settings.getRotation(context) == 0) {
                            settings.setRotation(context, 1);
                        }
                        if (settings.getBottomlyton(context) == 1) {
                            settings.setBottomlyton(context, 0);
                        }
                        if (settings.getBottomlytwidth(context) > android10MaxValue) {
                            // Oversized values are set to one below the limit. Example: limit 22
                            // and bottom width 30 becomes 21, which passes the strict greater-than
                            // check on the next evaluation.
                            settings.setBottomlytwidth(context, (android10MaxValue - 1));
                        }
                        if (settings.getBottomlytheight(context) > android10MaxValue) {
                            settings.setBottomlytheight(context, (android10MaxValue - 1));
                        }
                        if (settings.getLeftlytheight(context) > android10MaxValue) {
                            settings.setLeftlytheight(context, (android10MaxValue - 1));
                        }
                        if (settings.getLeftlytwidth(context) > android10MaxValue) {
                            settings.setLeftlytwidth(context, (android10MaxValue - 1));
                        }
                        if (settings.getRightlytheight(context) > android10MaxValue) {
                            settings.setRightlytheight(context, (android10MaxValue - 1));
                        }
                        if (settings.getRightlytwidth(context) > android10MaxValue) {
                            settings.setRightlytwidth(context, (android10MaxValue - 1));
                        }
                        if (settings.getToplytwidth(context) > android10MaxValue) {
                            settings.setToplytwidth(context, (android10MaxValue - 1));
                        }
                        if (settings.getToplytheight(context) > android10MaxValue) {
                            settings.setToplytheight(context, (android10MaxValue - 1));
                        }
                        // Only the bottom edge's enabled flag and the rotation can change here, so
                        // only those switches are reloaded.
                        initBottomSwitch();
                        initRotationSwitch();
                        android10AlertLayout.setVisibility(View.GONE);
                        restartServices();
                    } catch (Exception ex) {
                        errorLogger.logError(context, "bttrecommendedsettingsandroid10limitationsalert", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            // Stores the do-not-show flag, which initAndroid10Limitations reads before doing any
            // measurement.
            dismissAndroid10Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        settings.setAndroid10limitationsnoshowagain(context, 1);
                        android10AlertLayout.setVisibility(View.GONE);
                    } catch (Exception ex) {
                        errorLogger.logError(context, "bttdismissandroid10limitationsalert", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            // Asks the system to exempt this package from battery optimisation. The result is not
            // awaited; the alert is re-evaluated through updatePermissionAlerts in onResume.
            disableBatteryOptButton.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("BatteryLife")
                @Override
                public void onClick(View v) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivity(intent);
                        }
                    } catch (Exception ex) {
                        errorLogger.logError(context, "bttdisablebatteryoptimizationsalert", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            // The battery alert stays hidden once this flag is 1, even if the app is still
            // optimised.
            dismissBatteryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        settings.setBatteryoptimizationsnoshowagain(context, 1);
                        batteryAlertLayout.setVisibility(View.GONE);
                    } catch (Exception ex) {
                        errorLogger.logError(context, "bttdismissbatteryoptimizationsalert", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            // Clears the pause flag, confirms with a toast, re-evaluates the alerts and restarts
            // the services so gestures run again.
            resumeServiceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        settings.setServicepause(getApplicationContext(), 0);
                        servicePauseAlertLayout.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_shrtct_serviceresume_confirm), Toast.LENGTH_SHORT).show();
                        updatePermissionAlerts();
                        restartServices();
                    } catch (Exception ex) {
                        errorLogger.logError(context, "bttresumeservicepausealert", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            // Setting 0 turns off the forced orientation that initForceRotation reports; the
            // services are restarted to drop it.
            disableForceRotationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        settings.setForcerotation(getApplicationContext(), 0);
                        forceRotationLayout.setVisibility(View.GONE);
                        updatePermissionAlerts();
                        restartServices();
                    } catch (Exception ex) {
                        errorLogger.logError(context, "bttresumeforcerotationalert", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            // Uses the same store-app-then-web order as the drawer entry. The rate prompt is
            // turned off only after one of the two pages was launched; if both fail the handler
            // returns before that.
            rateNowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent browserIntent = new Intent();
                        browserIntent.setAction(Intent.ACTION_VIEW);
                        browserIntent.setData(Uri.parse("market://details?id=com.solvitix.tswipepro"));
                        startActivity(browserIntent);
                    } catch (Exception ex) {
                        try {
                            Intent browserIntent = new Intent();
                            browserIntent.setAction(Intent.ACTION_VIEW);
                            browserIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.solvitix.tswipepro"));
                            startActivity(browserIntent);
                        } catch (Exception exi) {
                            errorLogger.logError(context, "bttratenowratealert", "setOnClickListener", exi.getMessage());
                            return;
                        }
                    }
                    try {
                        settings.setRateshowdialog(context, false);
                        rateAlertLayout.setVisibility(View.GONE);
                    } catch (Exception ex) {
                        errorLogger.logError(context, "bttratenowratealert", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            // Dismissing turns the prompt off for good; initRate checks this flag before counting
            // opens.
            dismissRateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        settings.setRateshowdialog(context, false);
                        rateAlertLayout.setVisibility(View.GONE);
                    } catch (Exception ex) {
                        errorLogger.logError(context, "bttdismissratealert", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            // Listener attachment is skipped on API 28 and later, where bindViews does not create
            // the picker.
            if (folderPathDialog != null) {
                folderPathDialog.setDialogSelectionListener(new DialogSelectionListener() {
                    @Override
                    public void onSelectedFilePaths(String[] paths) {
                        try {
                            // The picker is in single directory mode, so only the first path is
                            // used. An empty selection or a missing folder gives the same error
                            // toast.
                            if (paths.length > 0) {
                                File FolderPath = new File(paths[0]);
                                if (FolderPath.exists()) {
                                    // The path is stored with a trailing slash so it can be used
                                    // directly as a folder prefix. updateScreenshotText then shows
                                    // it.
                                    settings.setScreenshotpath(context, paths[0] + "/");
                                    updateScreenshotText();
                                } else {
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_folderpatherror), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_folderpatherror), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {
                            errorLogger.logError(context, "folderpathflpckrdlg", "onSelectedFilePaths", ex.getMessage());
                        }
                    }
                });
            }
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "inizialize_click", ex.getMessage());
        }
    }

    /**
     * Shows an alert whenever a forced orientation is stored. Value 1 uses the portrait text and 2
     * the landscape text; any other positive value shows the alert with the text it already had.
     */
    @SuppressLint("InflateParams")
    private void initForceRotation() {
        try {
            if (settings.getForcerotation(context) > 0) {
                if (settings.getForcerotation(context) == 1) {
                    forceRotationText.setText(getResources().getString(R.string.str_forcerotationportraitalert_lytactmain));
                } else if (settings.getForcerotation(context) == 2) {
                    forceRotationText.setText(getResources().getString(R.string.str_forcerotationlandscapealert_lytactmain));
                }
                forceRotationLayout.setVisibility(View.VISIBLE);
            } else {
                forceRotationLayout.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "inizialize_forcerotation", ex.getMessage());
        }
    }

    /**
     * The seven icon methods each tint one drawer icon with SRC_ATOP in the dark or light text
     * colour, according to ThemeHelper. They run once from initLayout, and a theme change reaches
     * them through recreate.
     */
    private void initAboutIconColor() {
        try {
            if (themeManager.isDarkModeEnabled(context)) {
                aboutIcon.setColorFilter(ContextCompat.getColor(context, R.color.dark_colorText), PorterDuff.Mode.SRC_ATOP);
            } else {
                aboutIcon.setColorFilter(ContextCompat.getColor(context, R.color.colorText), PorterDuff.Mode.SRC_ATOP);
            }
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "inizialize_imgabout", ex.getMessage());
        }
    }

    private void initAppsIconColor() {
        try {
            if (themeManager.isDarkModeEnabled(context)) {
                appsIcon.setColorFilter(ContextCompat.getColor(context, R.color.dark_colorText), PorterDuff.Mode.SRC_ATOP);
            } else {
                appsIcon.setColorFilter(ContextCompat.getColor(context, R.color.colorText), PorterDuff.Mode.SRC_ATOP);
            }
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "inizialize_imgapps", ex.getMessage());
        }
    }

    private void initPrivacyIconColor() {
        try {
            if (themeManager.isDarkModeEnabled(context)) {
                privacyIcon.setColorFilter(ContextCompat.getColor(context, R.color.dark_colorText), PorterDuff.Mode.SRC_ATOP);
            } else {
                privacyIcon.setColorFilter(ContextCompat.getColor(context, R.color.colorText), PorterDuff.Mode.SRC_ATOP);
            }
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "inizialize_imgprivacy", ex.getMessage());
        }
    }

    private void initRateIconColor() {
        try {
            if (themeManager.isDarkModeEnabled(context)) {
                rateIcon.setColorFilter(ContextCompat.getColor(context, R.color.dark_colorText), PorterDuff.Mode.SRC_ATOP);
            } else {
                rateIcon.setColorFilter(ContextCompat.getColor(context, R.color.colorText), PorterDuff.Mode.SRC_ATOP);
            }
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "inizialize_imgrate", ex.getMessage());
        }
    }

    private void initShareIconColor() {
        try {
            if (themeManager.isDarkModeEnabled(context)) {
                shareIcon.setColorFilter(ContextCompat.getColor(context, R.color.dark_colorText), PorterDuff.Mode.SRC_ATOP);
            } else {
                shareIcon.setColorFilter(ContextCompat.getColor(context, R.color.colorText), PorterDuff.Mode.SRC_ATOP);
            }
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "inizialize_imgshare", ex.getMessage());
        }
    }

    private void initTutorialIconColor() {
        try {
            if (themeManager.isDarkModeEnabled(context)) {
                tutorialIcon.setColorFilter(ContextCompat.getColor(context, R.color.dark_colorText), PorterDuff.Mode.SRC_ATOP);
            } else {
                tutorialIcon.setColorFilter(ContextCompat.getColor(context, R.color.colorText), PorterDuff.Mode.SRC_ATOP);
            }
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "inizialize_imgtutorial", ex.getMessage());
        }
    }

    private void initUninstallIconColor() {
        try {
            if (themeManager.isDarkModeEnabled(context)) {
                uninstallIcon.setColorFilter(ContextCompat.getColor(context, R.color.dark_colorText), PorterDuff.Mode.SRC_ATOP);
            } else {
                uninstallIcon.setColorFilter(ContextCompat.getColor(context, R.color.colorText), PorterDuff.Mode.SRC_ATOP);
            }
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "inizialize_imguninstall", ex.getMessage());
        }
    }

    /**
     * Called once from onCreate after bindViews, for the parts that depend only on stored options.
     * Grant-dependent switches and alerts are set in onResume instead, since they can change while
     * the screen is in the background.
     */
    private void initLayout() {
        try {
            initToolbar();
            initCopyrightText();
            initTutorialIconColor();
            initUninstallIconColor();
            initAboutIconColor();
            initPrivacyIconColor();
            initRateIconColor();
            initShareIconColor();
            initAppsIconColor();
            updateSwipeModeText();
            initBlacklistText();
            initRotationSwitch();
            initSwipeErrorSwitch();
            updateBrightnessText();
            updateScreenshotText();
            updateThemeText();
            // initRate sits here rather than in onResume, so the open counter goes up once per
            // activity creation, including the recreate after a theme change.
            initRate();
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "inizialize_layout", ex.getMessage());
        }
    }

    /**
     * Counts screen creations while the rate prompt is still enabled and records the first one's
     * time. The prompt shows once both at least seven openings and at least seven days have
     * passed.
     */
    @SuppressLint("InflateParams")
    private void initRate() {
        try {
            boolean show = false;
            if (settings.getRateshowdialog(context)) {
                int counts = settings.getRateopencount(context);
                counts++;
                settings.setRateopencount(context, counts);
                long currentMillis = System.currentTimeMillis();
                // counts is at most 1 only on the first counted open, so the start time is written
                // once and kept afterwards.
                if (counts <= 1) {
                    settings.setRatefirstdatetimeopen(context, currentMillis);
                }
                long originalMillis = settings.getRatefirstdatetimeopen(context);
                // Both times are turned into whole days since the epoch before subtracting, so the
                // result counts day boundaries crossed rather than full 24-hour spans. Example:
                // first open day 19000, now day 19007 gives 7, and with a seventh open the prompt
                // shows.
                long days = TimeUnit.MILLISECONDS.toDays(currentMillis) - TimeUnit.MILLISECONDS.toDays(originalMillis);
                if (days >= 7 && counts >= 7) {
                    show = true;
                }
            }
            if (show) {
                rateAlertLayout.setVisibility(View.VISIBLE);
            } else {
                rateAlertLayout.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "inizialize_rate", ex.getMessage());
        }
    }

    /**
     * A stored 1 means the services are paused, and the alert offers the resume button.
     */
    @SuppressLint("InflateParams")
    private void initServicePause() {
        try {
            if (settings.getServicepause(context) == 1) {
                servicePauseAlertLayout.setVisibility(View.VISIBLE);
            } else {
                servicePauseAlertLayout.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "inizialize_servicepause", ex.getMessage());
        }
    }

    /**
     * Mirrors the system setting, not the running check; the timer may later uncheck the switch if
     * the service is not actually running.
     */
    private void initAccessibilitySwitch() {
        try {
            if (isAccessibilityServiceEnabled()) {
                accessibilitySwitch.setChecked(true);
            } else {
                accessibilitySwitch.setChecked(false);
            }
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "inizialize_swtchaccessibilityservice", ex.getMessage());
        }
    }

    private void initAccessNotificationSwitch() {
        try {
            // Below API 23 the notification switch is hidden, because the special grant does not
            // exist there; the overlay, storage and system settings switches follow the same rule.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                accessNotificationSwitch.setVisibility(View.VISIBLE);
                if (isNotificationAccessGranted()) {
                    accessNotificationSwitch.setChecked(true);
                } else {
                    accessNotificationSwitch.setChecked(false);
                }
            } else {
                accessNotificationSwitch.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "inizialize_swtchaccessnotification", ex.getMessage());
        }
    }

    private void initAccessStorageSwitch() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                accessStorageSwitch.setVisibility(View.VISIBLE);
                if (hasStoragePermission()) {
                    accessStorageSwitch.setChecked(true);
                } else {
                    accessStorageSwitch.setChecked(false);
                }
            } else {
                accessStorageSwitch.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "inizialize_swtchaccessstorage", ex.getMessage());
        }
    }

    /**
     * Also called by the recommended settings button, because that button can turn the bottom edge
     * off.
     */
    private void initBottomSwitch() {
        try {
            if (settings.getBottomlyton(context) == 1) {
                bottomSwitch.setChecked(true);
            } else {
                bottomSwitch.setChecked(false);
            }
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "inizialize_swtchbottom", ex.getMessage());
        }
    }

    /**
     * Reloaded on every resume and after request 103, since admin can be revoked from system
     * settings.
     */
    private void initDeviceAdminSwitch() {
        try {
            if (isAdminActive()) {
                deviceAdminSwitch.setChecked(true);
            } else {
                deviceAdminSwitch.setChecked(false);
            }
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "inizialize_swtchdeviceadmin", ex.getMessage());
        }
    }

    private void initLeftSwitch() {
        try {
            if (settings.getLeftlyton(context) == 1) {
                leftSwitch.setChecked(true);
            } else {
                leftSwitch.setChecked(false);
            }
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "inizialize_swtchleft", ex.getMessage());
        }
    }

    private void initRightSwitch() {
        try {
            if (settings.getRightlyton(context) == 1) {
                rightSwitch.setChecked(true);
            } else {
                rightSwitch.setChecked(false);
            }
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "inizialize_swtchright", ex.getMessage());
        }
    }

    /**
     * Reloaded after the recommended settings button, which can turn rotation on.
     */
    private void initRotationSwitch() {
        try {
            if (settings.getRotation(context) == 1) {
                rotationSwitch.setChecked(true);
            } else {
                rotationSwitch.setChecked(false);
            }
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "inizialize_swtchrotation", ex.getMessage());
        }
    }

    private void initScreenOverlaySwitch() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                screenOverlaySwitch.setVisibility(View.VISIBLE);
                if (hasOverlayPermission()) {
                    screenOverlaySwitch.setChecked(true);
                } else {
                    screenOverlaySwitch.setChecked(false);
                }
            } else {
                screenOverlaySwitch.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "inizialize_swtchscreenoverlay", ex.getMessage());
        }
    }

    private void initSwipeErrorSwitch() {
        try {
            if (settings.getSwipeerror(context) == 1) {
                swipeErrorSwitch.setChecked(true);
            } else {
                swipeErrorSwitch.setChecked(false);
            }
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "inizialize_swtchswipeerror", ex.getMessage());
        }
    }

    private void initSystemSettingsSwitch() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                systemSettingsSwitch.setVisibility(View.VISIBLE);
                if (hasWriteSettingsPermission()) {
                    systemSettingsSwitch.setChecked(true);
                } else {
                    systemSettingsSwitch.setChecked(false);
                }
            } else {
                systemSettingsSwitch.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "inizialize_swtchsystemsettings", ex.getMessage());
        }
    }

    private void initTopSwitch() {
        try {
            if (settings.getToplyton(context) == 1) {
                topSwitch.setChecked(true);
            } else {
                topSwitch.setChecked(false);
            }
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "inizialize_swtchtop", ex.getMessage());
        }
    }

    /**
     * Must run before super.onCreate and setContentView so the chosen style applies to inflated
     * views. It also creates the context, logger, settings and theme helpers that the rest of the
     * class uses.
     */
    private void initTheme() {
        try {
            context = getBaseContext();
            errorLogger = new ErrorLogger();
            settings = new SettingsStore();
            themeManager = new ThemeHelper();
            int themeStyle = themeManager.getThemeStyle(context);
            // setTheme takes the style resource ThemeHelper picks from the stored theme code.
            setTheme(themeStyle);
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "inizialize_theme", ex.getMessage());
        }
    }

    /**
     * The toggle links the toolbar's menu button to the drawer, and syncState sets the icon to
     * match whether the drawer is open.
     */
    private void initToolbar() {
        try {
            setSupportActionBar(toolbar);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.str_nvgopen_lytactmain, R.string.str_nvgclose_lytactmain);
            drawerLayout.addDrawerListener(toggle);
            toggle.syncState();
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "inizialize_toolbar", ex.getMessage());
        }
    }

    /**
     * Counts the rows of the blacklist table to label the entry. The query reads every row just to
     * get the count.
     */
    private void initBlacklistText() {
        try {
            DbOpenHelper dbHandler = new DbOpenHelper(context);
            SQLiteDatabase db = dbHandler.getReadableDatabase();
            Cursor cursor = db.query("tswipepro", new String[]{"id as _id", "packagename"}, null, null, null, null, null);
            cursor.moveToFirst();
            String txt;
            // Exactly one row uses the singular string; zero and two or more use the plural, for
            // example "0" followed by the plural word.
            if (cursor.getCount() == 1) {
                txt = "1 " + getResources().getString(R.string.str_blacklistapp_lytactmain);
            } else {
                txt = String.valueOf(cursor.getCount()) + " " + getResources().getString(R.string.str_blacklistapps_lytactmain);
            }
            // The cursor, database and helper are closed before the label is set, since only the
            // count string is needed.
            cursor.close();
            db.close();
            dbHandler.close();
            blacklistText.setText(txt);
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "inizialize_txtblacklist", ex.getMessage());
        }
    }

    /**
     * Lists enabled levels in order as percentages separated by commas. Example: min off, low 20,
     * medium off, high 80, max off gives "20%, 80%"; with none enabled the label is empty.
     */
    private void updateBrightnessText() {
        try {
            String txt = "";
            if (settings.getMinenabledbrightnesslevels(context) == 1) {
                txt = String.valueOf(settings.getMinvaluebrightnesslevels(context)) + "%";
            }
            if (settings.getLowenabledbrightnesslevels(context) == 1) {
                if (txt.isEmpty()) {
                    txt = String.valueOf(settings.getLowvaluebrightnesslevels(context)) + "%";
                } else {
                    txt += ", " + String.valueOf(settings.getLowvaluebrightnesslevels(context)) + "%";
                }
            }
            if (settings.getMediumenabledbrightnesslevels(context) == 1) {
                if (txt.isEmpty()) {
                    txt = String.valueOf(settings.getMediumvaluebrightnesslevels(context)) + "%";
                } else {
                    txt += ", " + String.valueOf(settings.getMediumvaluebrightnesslevels(context)) + "%";
                }
            }
            if (settings.getHighenabledbrightnesslevels(context) == 1) {
                if (txt.isEmpty()) {
                    txt = String.valueOf(settings.getHighvaluebrightnesslevels(context)) + "%";
                } else {
                    txt += ", " + String.valueOf(settings.getHighvaluebrightnesslevels(context)) + "%";
                }
            }
            if (settings.getMaxenabledbrightnesslevels(context) == 1) {
                if (txt.isEmpty()) {
                    txt = String.valueOf(settings.getMaxvaluebrightnesslevels(context)) + "%";
                } else {
                    txt += ", " + String.valueOf(settings.getMaxvaluebrightnesslevels(context)) + "%";
                }
            }
            brightnessText.setText(txt);
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "inizialize_txtbrightness", ex.getMessage());
        }
    }

    private void initCopyrightText() {
        try {
            TextView textView = findViewById(R.id.txtcopyright_lytactmain);
            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            String newTxt = getResources().getString(R.string.app_copyright) + year;
            textView.setText(newTxt);
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "inizialize_txtcopyright", ex.getMessage());
        }
    }

    /**
     * The screenshot folder rows are hidden on API 28 and later. Below that, an empty stored path
     * is shown as the default Pictures/Screenshot/ folder, which is created if missing but not
     * saved.
     */
    private void updateScreenshotText() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                screenshotDescText.setVisibility(View.GONE);
                screenshotText.setVisibility(View.GONE);
            } else {
                screenshotDescText.setVisibility(View.VISIBLE);
                screenshotText.setVisibility(View.VISIBLE);
                String path = settings.getScreenshotpath(context);
                // The default is only displayed and not written back, so the stored path stays
                // empty until the user picks a folder.
                if (path.equals("") || path.isEmpty()) {
                    path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Screenshot/";
                    File f = new File(path);
                    if (!f.exists()) {
                        f.mkdirs();
                    }
                }
                screenshotText.setText(path);
            }
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "inizialize_txtscreenshot", ex.getMessage());
        }
    }

    /**
     * Unknown mode values leave the label empty, as swipetxt starts as an empty string.
     */
    private void updateSwipeModeText() {
        try {
            String swipetxt = "";
            int swipemode = settings.getSwipemode(context);
            switch (swipemode) {
                case 0:
                    swipetxt = getResources().getString(R.string.str_swipemodeadvanced_lytactmain);
                    break;
                case 1:
                    swipetxt = getResources().getString(R.string.str_swipemodenormal_lytactmain);
                    break;
                case 2:
                    swipetxt = getResources().getString(R.string.str_swipemodeeasy_lytactmain);
                    break;
            }
            swipeModeText.setText(swipetxt);
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "inizialize_txtswipemode", ex.getMessage());
        }
    }

    /**
     * An unknown theme code leaves the label empty.
     */
    private void updateThemeText() {
        try {
            String themetxt = "";
            int theme = settings.getTheme(context);
            switch (theme) {
                case 0:
                    themetxt = getResources().getString(R.string.str_light_themelytdialog);
                    break;
                case 1:
                    themetxt = getResources().getString(R.string.str_dark_themelytdialog);
                    break;
                case 2:
                    themetxt = getResources().getString(R.string.str_system_themelytdialog);
                    break;
            }
            themeText.setText(themetxt);
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "inizialize_txttheme", ex.getMessage());
        }
    }

    /**
     * Looks up every view of the main layout and builds the three dialogs from their own layouts
     * once, so their widgets keep their fields for the activity's whole life. Listeners are
     * attached later in setClickListeners, which needs these references.
     */
    @SuppressLint("InflateParams")
    private void bindViews() {
        try {
            //Toolbar
            toolbar = findViewById(R.id.tlbr_lytactmain);

            //Drawerlayout
            drawerLayout = findViewById(R.id.drwlyt_lytactmain);

            //Layout
            tutorialLayout = findViewById(R.id.rltlyttutorial_lytactmain);
            tutorialIcon = findViewById(R.id.imgtutorial_lytactmain);
            uninstallLayout = findViewById(R.id.rltlytuninstall_lytactmain);
            uninstallIcon = findViewById(R.id.imguninstall_lytactmain);
            aboutLayout = findViewById(R.id.rltlytabout_lytactmain);
            aboutIcon = findViewById(R.id.imgabout_lytactmain);
            privacyLayout = findViewById(R.id.rltlytprivacy_lytactmain);
            privacyIcon = findViewById(R.id.imgprivacy_lytactmain);
            rateLayout = findViewById(R.id.rltlytrate_lytactmain);
            rateIcon = findViewById(R.id.imgrate_lytactmain);
            shareLayout = findViewById(R.id.rltlytshare_lytactmain);
            shareIcon = findViewById(R.id.imgshare_lytactmain);
            appsLayout = findViewById(R.id.rltlytapps_lytactmain);
            appsIcon = findViewById(R.id.imgapps_lytactmain);

            //RelativeLayout
            accessibilityAlertLayout = findViewById(R.id.rltaccessibilityservicealert_lytactmain);
            enableAccessibilityButton = findViewById(R.id.bttenableaccessibilityservicealert_lytactmain);
            screenOverlayAlertLayout = findViewById(R.id.rltscreenoverlayalert_lytactmain);
            enableScreenOverlayButton = findViewById(R.id.bttenablescreenoverlayalert_lytactmain);
            accessibilityCheckAlertLayout = findViewById(R.id.rltaccessibilityservicecheckalert_lytactmain);
            resumeAccessibilityButton = findViewById(R.id.bttresumeaccessibilityservicecheckalert_lytactmain);
            android10AlertLayout = findViewById(R.id.rltandroid10limitationsalert_lytactmain);
            recommendedSettingsButton = findViewById(R.id.bttrecommendedsettingsandroid10limitationsalert_lytactmain);
            dismissAndroid10Button = findViewById(R.id.bttdismissandroid10limitationsalert_lytactmain);
            batteryAlertLayout = findViewById(R.id.rltbatteryoptimizationsalert_lytactmain);
            disableBatteryOptButton = findViewById(R.id.bttdisablebatteryoptimizationsalert_lytactmain);
            dismissBatteryButton = findViewById(R.id.bttdismissbatteryoptimizationsalert_lytactmain);
            servicePauseAlertLayout = findViewById(R.id.rltservicepausealert_lytactmain);
            resumeServiceButton = findViewById(R.id.bttresumeservicepausealert_lytactmain);
            forceRotationLayout = findViewById(R.id.rltforcerotationalert_lytactmain);
            forceRotationText = findViewById(R.id.txtforcerotationalert_lytactmain);
            disableForceRotationButton = findViewById(R.id.bttdisableforcerotationalert_lytactmain);
            rateAlertLayout = findViewById(R.id.rltratealert_lytactmain);
            rateNowButton = findViewById(R.id.bttratenowratealert_lytactmain);
            dismissRateButton = findViewById(R.id.bttdismissratealert_lytactmain);

            //Switch
            accessibilitySwitch = findViewById(R.id.swtchaccessibilityservice_lytactmain);
            deviceAdminSwitch = findViewById(R.id.swtchdeviceadmin_lytactmain);
            accessNotificationSwitch = findViewById(R.id.swtchaccessnotification_lytactmain);
            screenOverlaySwitch = findViewById(R.id.swtchscreenoverlay_lytactmain);
            accessStorageSwitch = findViewById(R.id.swtchaccessstorage_lytactmain);
            systemSettingsSwitch = findViewById(R.id.swtchsystemsettings_lytactmain);
            bottomSwitch = findViewById(R.id.swtchbottom_lytactmain);
            leftSwitch = findViewById(R.id.swtchleft_lytactmain);
            rightSwitch = findViewById(R.id.swtchright_lytactmain);
            topSwitch = findViewById(R.id.swtchtop_lytactmain);

            //TextView
            swipeModeText = findViewById(R.id.txtswipemode_lytactmain);
            swipeModeDescText = findViewById(R.id.txtswipemodedesc_lytactmain);
            blacklistText = findViewById(R.id.txtblacklist_lytactmain);
            blacklistDescText = findViewById(R.id.txtblacklistdesc_lytactmain);
            rotationSwitch = findViewById(R.id.swtchrotation_lytactmain);
            swipeErrorSwitch = findViewById(R.id.swtchswipeerror_lytactmain);
            brightnessText = findViewById(R.id.txtbrightness_lytactmain);
            brightnessDescText = findViewById(R.id.txtbrightnessdesc_lytactmain);
            screenshotText = findViewById(R.id.txtscreenshot_lytactmain);
            screenshotDescText = findViewById(R.id.txtscreenshotdesc_lytactmain);
            themeText = findViewById(R.id.txttheme_lytactmain);
            themeDescText = findViewById(R.id.txtthemedesc_lytactmain);

            //Dialog
            AlertDialog.Builder swipeModeDialogBuilder = new AlertDialog.Builder(this);
            // Each dialog is created empty and given its inflated view; the dialog's widgets are
            // found inside that view, not in the activity layout.
            swipeModeDialog = swipeModeDialogBuilder.create();
            LayoutInflater swipemodeLytdialogLinf = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            if (swipemodeLytdialogLinf != null) {
                View swipemodeLytdialogView = swipemodeLytdialogLinf.inflate(R.layout.swipemode_lytdialog, null);
                swipeEasyRadio = swipemodeLytdialogView.findViewById(R.id.rdbtteasy_swipemodelytdialog);
                swipeNormalRadio = swipemodeLytdialogView.findViewById(R.id.rdbttnormal_swipemodelytdialog);
                swipeAdvancedRadio = swipemodeLytdialogView.findViewById(R.id.rdbttadvanced_swipemodelytdialog);
                swipeModeOkButton = swipemodeLytdialogView.findViewById(R.id.bttok_swipemodelytdialog);
                swipeModeNoButton = swipemodeLytdialogView.findViewById(R.id.bttno_swipemodelytdialog);
                swipeModeDialog.setView(swipemodeLytdialogView);
            }

            brightnessDialog = new AlertDialog.Builder(this).create();
            LayoutInflater brightnesslevelsLytdialogLinf = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            if (brightnesslevelsLytdialogLinf != null) {
                View brightnesslevelsLytdialogView = brightnesslevelsLytdialogLinf.inflate(R.layout.brightnesslevels_lytdialog, null);
                minCheckBox = brightnesslevelsLytdialogView.findViewById(R.id.chckbxmin_brightnesslevelslytdialog);
                minEditText = brightnesslevelsLytdialogView.findViewById(R.id.dttxtmin_brightnesslevelslytdialog);
                lowCheckBox = brightnesslevelsLytdialogView.findViewById(R.id.chckbxlow_brightnesslevelslytdialog);
                lowEditText = brightnesslevelsLytdialogView.findViewById(R.id.dttxtlow_brightnesslevelslytdialog);
                mediumCheckBox = brightnesslevelsLytdialogView.findViewById(R.id.chckbxmedium_brightnesslevelslytdialog);
                mediumEditText = brightnesslevelsLytdialogView.findViewById(R.id.dttxtmedium_brightnesslevelslytdialog);
                highCheckBox = brightnesslevelsLytdialogView.findViewById(R.id.chckbxhigh_brightnesslevelslytdialog);
                highEditText = brightnesslevelsLytdialogView.findViewById(R.id.dttxthigh_brightnesslevelslytdialog);
                maxCheckBox = brightnesslevelsLytdialogView.findViewById(R.id.chckbxmax_brightnesslevelslytdialog);
                maxEditText = brightnesslevelsLytdialogView.findViewById(R.id.dttxtmax_brightnesslevelslytdialog);
                brightnessOkButton = brightnesslevelsLytdialogView.findViewById(R.id.bttok_brightnesslevelslytdialog);
                brightnessNoButton = brightnesslevelsLytdialogView.findViewById(R.id.bttno_brightnesslevelslytdialog);
                brightnessDialog.setView(brightnesslevelsLytdialogView);
                // Starts false so the text watchers validate input as soon as the dialog is used;
                // showBrightnessDialog toggles it around its own loading.
                ignoreBrightnessTextChanges = false;
            }


            themeDialog = new AlertDialog.Builder(this).create();
            LayoutInflater themeLytdialogLinf = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            if (themeLytdialogLinf != null) {
                View themeLytdialogView = themeLytdialogLinf.inflate(R.layout.theme_lytdialog, null);
                lightThemeRadio = themeLytdialogView.findViewById(R.id.rdbttlight_themelytdialog);
                darkThemeRadio = themeLytdialogView.findViewById(R.id.rdbttdark_themelytdialog);
                systemThemeRadio = themeLytdialogView.findViewById(R.id.rdbttsystem_themelytdialog);
                themeOkButton = themeLytdialogView.findViewById(R.id.bttok_themelytdialog);
                themeNoButton = themeLytdialogView.findViewById(R.id.bttno_themelytdialog);
                themeDialog.setView(themeLytdialogView);
            }

            // The folder picker is built only below API 28, matching updateScreenshotText. It
            // selects a single folder, starting from and falling back to the external storage
            // root.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                DialogProperties properties = new DialogProperties();
                properties.selection_mode = DialogConfigs.SINGLE_MODE;
                properties.selection_type = DialogConfigs.DIR_SELECT;
                properties.root = Environment.getExternalStorageDirectory();
                properties.error_dir = Environment.getExternalStorageDirectory();
                properties.offset = Environment.getExternalStorageDirectory();
                properties.extensions = null;
                folderPathDialog = new FilePickerDialog(this, properties, com.solvitix.tswipepro.R.style.Theme_AppCompat_Dialog_Alert);
                folderPathDialog.setTitle(getResources().getString(R.string.str_title_folderpathlytdialog));
            }

            // The admin component and policy manager are created last; the device admin switch and
            // its init need both.
            devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
            adminComponent = new ComponentName(this, ClsAdmin.class);
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "inizialize_var", ex.getMessage());
        }
    }

    /**
     * SrvMain is stopped if running and then started, so it reloads the options. SrvAccessibility
     * is only started when it is not already running. Called after most option changes and on
     * every resume.
     */
    private void restartServices() {
        try {
            Intent mServiceIntent = new Intent(context, SrvMain.class);
            // Stopping first makes startService create a fresh SrvMain instead of passing the
            // intent to a running one.
            if (isServiceRunning(SrvMain.class)) {
                stopService(mServiceIntent);
            }
            startService(mServiceIntent);
            Intent aServiceIntent = new Intent(context, SrvAccessibility.class);
            if (!isServiceRunning(SrvAccessibility.class)) {
                startService(aServiceIntent);
            }
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "restart_service", ex.getMessage());
        }
    }

    /**
     * Loads stored flags into the checkboxes and stored values into the boxes before showing, so
     * edits start from saved state and Cancel discards them.
     */
    private void showBrightnessDialog() {
        try {
            if (brightnessDialog != null) {
                if (!brightnessDialog.isShowing()) {
                    if (settings.getMinenabledbrightnesslevels(context) == 1) {
                        minCheckBox.setChecked(true);
                    } else {
                        minCheckBox.setChecked(false);
                    }
                    if (settings.getLowenabledbrightnesslevels(context) == 1) {
                        lowCheckBox.setChecked(true);
                    } else {
                        lowCheckBox.setChecked(false);
                    }
                    if (settings.getMediumenabledbrightnesslevels(context) == 1) {
                        mediumCheckBox.setChecked(true);
                    } else {
                        mediumCheckBox.setChecked(false);
                    }
                    if (settings.getHighenabledbrightnesslevels(context) == 1) {
                        highCheckBox.setChecked(true);
                    } else {
                        highCheckBox.setChecked(false);
                    }
                    if (settings.getMaxenabledbrightnesslevels(context) == 1) {
                        maxCheckBox.setChecked(true);
                    } else {
                        maxCheckBox.setChecked(false);
                    }
                    // The ignore flag is set around the five setText calls, whose text watchers
                    // would otherwise check half-loaded fields and show error toasts.
                    ignoreBrightnessTextChanges = true;
                    minEditText.setText(String.valueOf(settings.getMinvaluebrightnesslevels(context)));
                    lowEditText.setText(String.valueOf(settings.getLowvaluebrightnesslevels(context)));
                    mediumEditText.setText(String.valueOf(settings.getMediumvaluebrightnesslevels(context)));
                    highEditText.setText(String.valueOf(settings.getHighvaluebrightnesslevels(context)));
                    maxEditText.setText(String.valueOf(settings.getMaxvaluebrightnesslevels(context)));
                    ignoreBrightnessTextChanges = false;
                    brightnessDialog.show();
                }
            }
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "show_brightnesslevelsdialog", ex.getMessage());
        }
    }

//Overrides---------------------------------------------------------------------------------------------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each grant screen returns here with the code it was opened with. The matching switch is
        // reloaded from the real grant, and for overlay and accessibility the services are
        // restarted only if the grant is now present.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                {
                    try {
                        initScreenOverlaySwitch();
                        if (!hasOverlayPermission()) {
                            // Returning here skips restartServices while the overlay grant is
                            // still missing; the same pattern applies to 105 for accessibility.
                            return;
                        }
                        restartServices();
                    } catch (Exception ex) {
                        errorLogger.logError(context, "ActMain", "onActivityResult", ex.getMessage());
                    }
                }
                break;

            case 102:
                try {
                    initAccessStorageSwitch();
                } catch (Exception ex) {
                    errorLogger.logError(context, "ActMain", "onActivityResult", ex.getMessage());
                }
                break;

            // Device admin (103), system settings (104) and notification policy (106) only reload
            // their switch; they do not restart services.
            case 103:
                try {
                    initDeviceAdminSwitch();
                } catch (Exception ex) {
                    errorLogger.logError(context, "ActMain", "onActivityResult", ex.getMessage());
                }

                break;

            case 104:
                try {
                    initSystemSettingsSwitch();
                } catch (Exception ex) {
                    errorLogger.logError(context, "ActMain", "onActivityResult", ex.getMessage());
                }
                break;

            case 105:
                {
                    try {
                        initAccessibilitySwitch();
                        if (!isAccessibilityServiceEnabled()) {
                            return;
                        }
                        restartServices();
                    } catch (Exception ex) {
                        errorLogger.logError(context, "ActMain", "onActivityResult", ex.getMessage());
                    }
                }
                break;

            case 106:
                try {
                    initAccessNotificationSwitch();
                } catch (Exception ex) {
                    errorLogger.logError(context, "ActMain", "onActivityResult", ex.getMessage());
                }

                break;
        }
    }

    /**
     * An open drawer takes the back press first; otherwise the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        try {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                super.onBackPressed();
            }
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "onBackPressed", ex.getMessage());
        }
    }

    /**
     * initTheme must precede super.onCreate. If the privacy step has not been accepted, the intro
     * screen is started and finish marks this one to close, but the rest of onCreate still runs
     * and the layout is set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            initTheme();
            // A stored privacy value of 0 sends the user to ActIntro.
            if (settings.getPrivacy(context) == 0) {
                Intent introIntent = new Intent(ActMain.this, ActIntro.class);
                startActivity(introIntent);
                finish();
            }
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "onCreate", ex.getMessage());
        }
        // The content view is set outside the try blocks, so a failure here is not caught by this
        // method.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lytactmain);

        try {
            // Views must be bound before initLayout fills them and before setClickListeners
            // attaches listeners, or those calls would hit null fields.
            bindViews();
            initLayout();
            setClickListeners();
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "onCreate", ex.getMessage());
        }
    }

    /**
     * Cancelling the timer stops the delayed check from firing and touching the alerts while the
     * screen is not in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (accessibilityTimer != null) {
                accessibilityTimer.cancel();
            }
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "onPause", ex.getMessage());
        }
    }

    /**
     * Request 102 reloads the storage switch whether or not access was granted. Request 112 opens
     * the folder picker only when the first result is a grant, and shows a toast otherwise.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 102:
                try {
                    initAccessStorageSwitch();
                } catch (Exception ex) {
                    errorLogger.logError(context, "ActMain", "onRequestPermissionsResult", ex.getMessage());
                }
                break;

            case 112:
                try {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        showFolderPathDialog();
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_permissionerror), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    errorLogger.logError(context, "ActMain", "onRequestPermissionsResult", ex.getMessage());
                }
                break;
        }
    }

    /**
     * Refreshes everything that can change while the screen is in the background: services,
     * alerts, pause and rotation notices, every grant switch, the edge switches and the blacklist
     * count. The accessibility check is scheduled last.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            // The old timer is cancelled first so a check from an earlier resume cannot fire
            // alongside the new one.
            if (accessibilityTimer != null) {
                accessibilityTimer.cancel();
            }
            // The services are restarted before the alerts are evaluated, so the delayed
            // accessibility check runs against services started by this resume.
            restartServices();
            updatePermissionAlerts();
            initServicePause();
            initForceRotation();
            initAccessibilitySwitch();
            initDeviceAdminSwitch();
            initAccessNotificationSwitch();
            initScreenOverlaySwitch();
            initAccessStorageSwitch();
            initSystemSettingsSwitch();
            initBottomSwitch();
            initLeftSwitch();
            initRightSwitch();
            initTopSwitch();
            initBlacklistText();
            startAccessibilityTimer();
        } catch (Exception ex) {
            errorLogger.logError(context, "ActMain", "onResume", ex.getMessage());
        }
    }
}
