package com.solvitix.tswipepro;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SVBar;

/**
 * Settings screen for one swipe area. areaSide (0 to 3) selects which set of stored values each
 * dialog reads. Every helper catches its own exceptions and logs them instead of throwing.
 */
public class ActArea extends AppCompatActivity {

    /**
     * Side whose settings are edited. The switches handle 0 to 3, and any other value falls
     * through to the defaults.
     */
    private int areaSide;
    private int areaIndex;
    private boolean shortcutListReady;
    private boolean appListReady;
    private boolean actionArrayReady;
    private Context context;
    private ErrorLogger logger;
    private SettingsStore settings;
    private TextView titleText, subLabel, statusText, widthLabel, transparencyText;
    private TextView actionSummaryText, shortcutSummaryText, appSummaryText, alignmentSummaryText;
    private TextView widthSummaryText, heightSummaryText, colorSummaryText, vibrateSummaryText;
    private Button permissionOkButton, permissionCancelButton;
    private SeekBar widthSeekBar, heightSeekBar, transparencySeekBar, swipeHoldDurationSeekBar;
    private RadioButton alignCenterRadio, alignLeftTopRadio, alignRightBottomRadio;
    private RadioButton rbSwipeOne, rbSwipeTwo, rbSwipeThree;
    private ColorPicker colorPicker;
    private SVBar colorValueBar;
    private SwitchCompat enableSwitch;

    private AlertDialog alignmentDialog, vibrateEffectDialog, colorDialog, widthDialog, heightDialog,
            actionDialog, appDialog, shortcutDialog, transparencyDialog, swipeHoldDurationDialog, permissionDialog;

    private Toolbar toolbar;

    // Size limit of the screen gesture exclusion (Android 10 and later), in percent
    private int maxPercent;

    /**
     * Maps an action index (0 to 24) to its label. Any other index, or a failed resource lookup,
     * gives "".
     */
    private String getActionName(int actionIndex) {
        String actionName = "";
        try {
            switch (actionIndex) {
                case 0:
                    actionName = getResources().getString(R.string.str_none_actionlytdialog);
                    break;
                case 1:
                    actionName = getResources().getString(R.string.str_screenoff_actionlytdialog);
                    break;
                case 2:
                    actionName = getResources().getString(R.string.str_homebutton_actionlytdialog);
                    break;
                case 3:
                    actionName = getResources().getString(R.string.str_recentapps_actionlytdialog);
                    break;
                case 4:
                    actionName = getResources().getString(R.string.str_expandnotification_actionlytdialog);
                    break;
                case 5:
                    actionName = getResources().getString(R.string.str_search_actionlytdialog);
                    break;
                case 6:
                    actionName = getResources().getString(R.string.str_audiolevels_actionlytdialog);
                    break;
                case 7:
                    actionName = getResources().getString(R.string.str_togglewifi_actionlytdialog);
                    break;
                case 8:
                    actionName = getResources().getString(R.string.str_togglebluetooth_actionlytdialog);
                    break;
                case 9:
                    actionName = getResources().getString(R.string.str_togglesync_actionlytdialog);
                    break;
                case 10:
                    actionName = getResources().getString(R.string.str_togglerotation_actionlytdialog);
                    break;
                case 11:
                    actionName = getResources().getString(R.string.str_toggleaudio_actionlytdialog);
                    break;
                case 12:
                    actionName = getResources().getString(R.string.str_backbutton_actionlytdialog);
                    break;
                case 13:
                    actionName = getResources().getString(R.string.str_settings_actionlytdialog);
                    break;
                case 14:
                    actionName = getResources().getString(R.string.str_powermenu_actionlytdialog);
                    break;
                case 15:
                    actionName = getResources().getString(R.string.str_splitscreen_actionlytdialog);
                    break;
                case 16:
                    actionName = getResources().getString(R.string.str_brightness_actionlytdialog);
                    break;
                case 17:
                    actionName = getResources().getString(R.string.str_flashlight_actionlytdialog);
                    break;
                case 18:
                    actionName = getResources().getString(R.string.str_brightnessmode_actionlytdialog);
                    break;
                case 19:
                    actionName = getResources().getString(R.string.str_screenshot_actionlytdialog);
                    break;
                case 20:
                    actionName = getResources().getString(R.string.str_gps_actionlytdialog);
                    break;
                case 21:
                    actionName = getResources().getString(R.string.str_nfc_actionlytdialog);
                    break;
                case 22:
                    actionName = getResources().getString(R.string.str_expandquicksettings_actionlytdialog);
                    break;
                case 23:
                    actionName = getResources().getString(R.string.str_homebuttonalternative_actionlytdialog);
                    break;
                case 24:
                    actionName = getResources().getString(R.string.str_screenoffalternative_actionlytdialog);
                    break;
            }
        } catch (Exception e) {
            logger.log(context, "ActArea", "get_actiondesc", e.getMessage());
        }
        return actionName;
    }

    private void updateWidthText() {
        try {
            // Progress is zero-based while the label is one-based. Progress 9 shows "10%", and the
            // full 0..99 range shows 1% to 100%.
            int currentVal = widthSeekBar.getProgress() +  1;
            String widthValueText = currentVal + "%";

            // Gesture exclusion limits only exist from Android 10. On older versions the
            // percentage is shown without the warning, whatever maxPercent holds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (currentVal > maxPercent) {
                    String warningTxt = " (" + getResources().getString(R.string.str_screenexclusion_heightwidthlytdialog) + " " + maxPercent + "%)";
                    widthValueText = widthValueText + warningTxt;
                }
            }
            widthLabel.setText(widthValueText);
        } catch (Exception e) {
            logger.log(context, "ActArea", "inizialize_widthtxtdesc", e.getMessage());
        }
    }

    /**
     * Turns a stored alignment id (0 to 2) into a label for the current side. Unknown ids or sides
     * give "".
     */
    private String getAlignmentDesc(int alignmentId) {
        String alignmentName = "";
        switch (alignmentId) {
            case 0: {
                try {
                    alignmentName = getResources().getString(R.string.str_center_alignmentlytdialog);
                } catch (Exception e) {
                    logger.log(context, "ActArea", "get_alignmentdesc", e.getMessage());
                }
            }
            break;

            case 1: {
                try {
                    // Sides 0 and 3 use left/right wording and sides 1 and 2 use top/bottom. Id 1
                    // is left or top and id 2 is right or bottom, the same mapping as the labels
                    // in showAlignmentDialog.
                    switch (areaSide) {
                        case 0:
                        case 3:
                            alignmentName = getResources().getString(R.string.str_left_alignmentlytdialog);
                            break;
                        case 1:
                        case 2:
                            alignmentName = getResources().getString(R.string.str_top_alignmentlytdialog);
                            break;
                    }
                } catch (Exception e) {
                    logger.log(context, "ActArea", "get_alignmentdesc", e.getMessage());
                }
            }
            break;

            case 2: {
                try {
                    switch (areaSide) {
                        case 0:
                        case 3:
                            alignmentName = getResources().getString(R.string.str_right_alignmentlytdialog);
                            break;

                        case 1:
                        case 2:
                            alignmentName = getResources().getString(R.string.str_bottom_alignmentlytdialog);
                            break;
                    }
                } catch (Exception e) {
                    logger.log(context, "ActArea", "get_alignmentdesc", e.getMessage());
                }
            }
            break;
        }
        return alignmentName;
    }

    private void restartServices() {
        try {
            // SrvMain is stopped before it is started again, so a running instance is restarted.
            // The accessibility service is only started if it is not already running, never
            // restarted.
            Intent ist = new Intent(context, SrvMain.class);
            boolean running = isServiceRunning(SrvMain.class);

            if (running)
                stopService(ist);

            startService(ist);

            Intent ia = new Intent(context, SrvAccessibility.class);
            boolean ra = isServiceRunning(SrvAccessibility.class);
            if (!ra) {
                startService(ia);
            }
        } catch (Exception e) {
            logger.log(context, "ActArea", "restart_service", e.getMessage());
        }
    }

    private int darkenColor(int color) {
        int result = color;
        try {
            float darkenFactor = 0.5f;
            // Halves each RGB channel and keeps the alpha, so (255, 200, 100, 50) becomes (255,
            // 100, 50, 25). On an exception the input colour is returned unchanged.
            result = Color.argb(Color.alpha(color),
                    Math.min(Math.round(Color.red(color) * darkenFactor), 255),
                    Math.min(Math.round(Color.green(color) * darkenFactor), 255),
                    Math.min(Math.round(Color.blue(color) * darkenFactor), 255));
        } catch (Exception e) {
            logger.log(context, "ActArea", "get_darkcolor", e.getMessage());
        }
        return result;
    }

    private void showActionDialog() {
        try {
            // Each dialog helper does nothing if its dialog is null or already showing, so
            // repeated taps do not stack dialogs.
            if (actionDialog != null && !actionDialog.isShowing()) {
                // The action array is built lazily, on each show while actionArrayReady is still
                // false.
                if (!actionArrayReady) {
                    initActionArray();
                }
                actionDialog.show();
            }
        } catch (Exception e) {
            logger.log(context, "ActArea", "show_actiondialog", e.getMessage());
        }
    }

    /**
     * Maps a vibration id (0 Normal, 1 Weak, 2 Strong) to its label. Other ids give "".
     */
    private String getVibrateEffectDesc(int vibrateTypeId) {
        String name = "";
        switch (vibrateTypeId) {
            case 0: {
                try {
                    name = getResources().getString(R.string.str_rdbttnormal_vibrateeffectlytdialog);
                } catch (Exception e) {
                    logger.log(context, "ActArea", "get_vibrateeffectdesc", e.getMessage());
                }
            } break;

            case 1: {
                try {
                    name = getResources().getString(R.string.str_rdbttweak_vibrateeffectlytdialog);
                } catch (Exception e) {
                    logger.log(context, "ActArea", "get_vibrateeffectdesc", e.getMessage());
                }
            } break;

            case 2: {
                try {
                    name = getResources().getString(R.string.str_rdbttstrong_vibrateeffectlytdialog);
                } catch (Exception e) {
                    logger.log(context, "ActArea", "get_vibrateeffectdesc", e.getMessage());
                }
            } break;
        }
        return name;
    }

    private void showAlignmentDialog() {
        try {
            if (alignmentDialog != null && !alignmentDialog.isShowing()) {

                int alignmentId = 0;

                // The side picks both which stored alignment is read and how the two outer radios
                // are labelled. These labels must match getAlignmentDesc.
                switch (areaSide) {
                    case 0:
                        alignmentId = settings.getAlignmentArea0(context);
                        alignLeftTopRadio.setText(getResources().getString(R.string.str_left_alignmentlytdialog));
                        alignRightBottomRadio.setText(getResources().getString(R.string.str_right_alignmentlytdialog));
                        break;

                    case 1:
                        alignmentId = settings.getAlignmentArea1(context);
                        alignLeftTopRadio.setText(getResources().getString(R.string.str_top_alignmentlytdialog));
                        alignRightBottomRadio.setText(getResources().getString(R.string.str_bottom_alignmentlytdialog));
                        break;

                    case 2:
                        alignmentId = settings.getAlignmentArea2(context);
                        alignLeftTopRadio.setText(getResources().getString(R.string.str_top_alignmentlytdialog));
                        alignRightBottomRadio.setText(getResources().getString(R.string.str_bottom_alignmentlytdialog));
                        break;

                    case 3:
                        alignmentId = settings.getAlignmentArea3(context);
                        alignLeftTopRadio.setText(getResources().getString(R.string.str_left_alignmentlytdialog));
                        alignRightBottomRadio.setText(getResources().getString(R.string.str_right_alignmentlytdialog));
                        break;
                }

                // An id outside 0 to 2 leaves the radios in whatever state they were last shown
                // with.
                switch (alignmentId) {
                    case 0:
                        alignCenterRadio.setChecked(true);
                        alignLeftTopRadio.setChecked(false);
                        alignRightBottomRadio.setChecked(false);
                        break;
                    case 1:
                        alignCenterRadio.setChecked(false);
                        alignLeftTopRadio.setChecked(true);
                        alignRightBottomRadio.setChecked(false);
                        break;
                    case 2:
                        alignCenterRadio.setChecked(false);
                        alignLeftTopRadio.setChecked(false);
                        alignRightBottomRadio.setChecked(true);
                        break;
                }
                alignmentDialog.show();
            }
        } catch (Exception e) {
            logger.log(context, "ActArea", "show_alignmentdialog", e.getMessage());
        }
    }

    private void showAppDialog() {
        try {
            if (appDialog != null && !appDialog.isShowing()) {
                // While appListReady is false, the list is built and then the array, in that
                // order, before showing.
                if (!appListReady) {
                    initAppList();
                    initAppArray();
                }
                appDialog.show();
            }
        } catch (Exception e) {
            logger.log(context, "ActArea", "show_appdialog", e.getMessage());
        }
    }

    private void showColorDialog() {
        try {
            if (colorDialog != null && !colorDialog.isShowing()) {

                // An unknown side keeps white as the colour.
                String colorString = "#FFFFFF";
                switch (areaSide) {
                    case 0:
                        colorString = settings.getColorArea0(context);
                        break;

                    case 1:
                        colorString = settings.getColorArea1(context);
                        break;

                    case 2:
                        colorString = settings.getColorArea2(context);
                        break;

                    case 3:
                        colorString = settings.getColorArea3(context);
                        break;
                }

                // Color.parseColor throws on a malformed string. The catch then logs it and the
                // dialog is not shown.
                colorPicker.setColor(Color.parseColor(colorString));
                colorPicker.setOldCenterColor(Color.parseColor(colorString));
                colorPicker.setNewCenterColor(Color.parseColor(colorString));

                // This matches any string holding six zeros, such as "#000000" or "#FF000000".
                // Those colours set value and saturation directly instead of going through
                // setColor.
                if (colorString.contains("000000")) {
                    colorValueBar.setValue(2);
                    colorValueBar.setSaturation(2);
                } else {
                    colorValueBar.setColor(Color.parseColor(colorString));
                }

                colorDialog.show();
            }
        } catch (Exception e) {
            logger.log(context, "ActArea", "show_colordialog", e.getMessage());
        }
    }

    private void showHeightDialog() {
        try {
            if (heightDialog != null && !heightDialog.isShowing()) {

                // The main service is stopped while the size is edited. Nothing in this class
                // restarts it here.
                stopMainService();

                int heightMax = 0;
                int heightVal = 0;
                // Sides 1 and 2 allow heights of 1 to 100% (max 99), sides 0 and 3 only 1 to 10%
                // (max 9). This is the reverse of the width limits in showWidthDialog.
                switch (areaSide) {
                    case 0:
                        heightVal = settings.getHeightArea0(context);
                        heightMax = 9;
                        break;

                    case 1:
                        heightVal = settings.getHeightArea1(context);
                        heightMax = 99;
                        break;

                    case 2:
                        heightVal = settings.getHeightArea2(context);
                        heightMax = 99;
                        break;

                    case 3:
                        heightVal = settings.getHeightArea3(context);
                        heightMax = 9;
                        break;
                }

                heightSeekBar.setMax(heightMax);
                // setMax must come before setProgress, because SeekBar clamps the progress to the
                // current max. A saved 50 would become 9 if the bar were still at max 9.
                heightSeekBar.setProgress(heightVal);

                updateHeightText();
                heightDialog.show();
            }

        } catch (Exception e) {
            logger.log(context, "ActArea", "show_heightdialog", e.getMessage());
        }
    }

    private void showShortcutDialog() {
        try {
            if (shortcutDialog != null && !shortcutDialog.isShowing()) {
                // While shortcutListReady is false, the list is built and then the array, in that
                // order.
                if (!shortcutListReady) {
                    initShortcutList();
                    initShortcutArray();
                }
                // areaIndex is reset to 0 every time the shortcut dialog opens.
                areaIndex = 0;
                shortcutDialog.show();
            }
        } catch (Exception e) {
            logger.log(context, "ActArea", "show_shortcutdialog", e.getMessage());
        }
    }

    private void showSwipeHoldDurationDialog() {
        try {
            if (swipeHoldDurationDialog != null && !swipeHoldDurationDialog.isShowing()) {
                // 3 is the progress used when areaSide is not 0 to 3.
                int savedProgress = 3;
                switch (areaSide) {
                    case 0:
                        savedProgress = settings.getSwipeHoldArea0(context);
                        break;

                    case 1:
                        savedProgress = settings.getSwipeHoldArea1(context);
                        break;

                    case 2:
                        savedProgress = settings.getSwipeHoldArea2(context);
                        break;

                    case 3:
                        savedProgress = settings.getSwipeHoldArea3(context);
                        break;
                }

                swipeHoldDurationSeekBar.setProgress(savedProgress);
                initSwipeHoldDurationText();
                swipeHoldDurationDialog.show();
            }
        } catch (Exception e) {
            logger.log(context, "ActArea", "show_swipeholddurationdialog", e.getMessage());
        }
    }

    private void showTransparencyDialog() {
        try {
            if (transparencyDialog != null && !transparencyDialog.isShowing()) {
                // 0.5 is the opacity used when areaSide is not 0 to 3.
                float opacity = 0.5f;
                switch (areaSide) {
                    case 0:
                        opacity = settings.getTransparencyArea0(context);
                        break;
                    case 1:
                        opacity = settings.getTransparencyArea1(context);
                        break;
                    case 2:
                        opacity = settings.getTransparencyArea2(context);
                        break;
                    case 3:
                        opacity = settings.getTransparencyArea3(context);
                        break;
                }

                // The stored opacity is a fraction and the seek bar uses tenths, so 0.5 becomes
                // progress 5. The cast truncates, so 0.35 gives 3. Zero and negative values are
                // not scaled.
                if (opacity > 0)
                    opacity *= 10;
                int opacityI = (int)opacity;
                transparencySeekBar.setProgress(opacityI);
                initTransparencyText();
                transparencyDialog.show();
            }
        } catch (Exception e) {
            logger.log(context, "ActArea", "show_trasparencydialog", e.getMessage());
        }
    }

    private void showVibrateEffectDialog() {
        try {
            if (vibrateEffectDialog != null && !vibrateEffectDialog.isShowing()) {
                int savedEffect = 0;
                switch (areaSide) {
                    case 0:
                        savedEffect = settings.getVibrateArea0(context);
                        break;

                    case 1:
                        savedEffect = settings.getVibrateArea1(context);
                        break;

                    case 2:
                        savedEffect = settings.getVibrateArea2(context);
                        break;

                    case 3:
                        savedEffect = settings.getVibrateArea3(context);
                        break;
                }

                // Stored ids and radio order differ. Id 0 (Normal) checks the second radio and id
                // 1 (Weak) checks the first. Any other id leaves the radios as they were.
                switch (savedEffect) {
                    case 0: { //Normal
                        rbSwipeOne.setChecked(false);
                        rbSwipeTwo.setChecked(true);
                        rbSwipeThree.setChecked(false);
                    } break;

                    case 1: { //Weak
                        rbSwipeOne.setChecked(true);
                        rbSwipeTwo.setChecked(false);
                        rbSwipeThree.setChecked(false);
                    } break;

                    case 2: { //Strong
                        rbSwipeOne.setChecked(false);
                        rbSwipeTwo.setChecked(false);
                        rbSwipeThree.setChecked(true);
                    } break;
                }
                vibrateEffectDialog.show();
            }
        } catch (Exception e) {
            logger.log(context, "ActArea", "show_vibrateeffectdialog", e.getMessage());
        }
    }

    private void checkPermission() {
        try {
            boolean overlay = hasOverlayPermission();

            // The permission dialog is shown if either the overlay permission or the accessibility
            // service is missing.
            if (!overlay || !isAccessibilityEnabled()) {
                if (permissionDialog != null && !permissionDialog.isShowing())
                    permissionDialog.show();
            }
        } catch (Exception e) {
            logger.log(context, "ActArea", "check_permission", e.getMessage());
        }
    }

    private void showWidthDialog() {
        try {
            if (widthDialog != null && !widthDialog.isShowing()) {
                stopMainService();

                int widthMax = 0;
                int widthVal = 0;
                // Sides 0 and 3 allow widths of 1 to 100% (max 99), sides 1 and 2 only 1 to 10%
                // (max 9). This is the reverse of the height limits, and matches the left/right
                // versus top/bottom alignment labels. An unknown side leaves max and progress at
                // 0.
                switch (areaSide) {
                    case 0:
                        widthVal = settings.getWidthArea0(context);
                        widthMax = 99;
                        break;

                    case 1:
                        widthVal = settings.getWidthArea1(context);
                        widthMax = 9;
                        break;

                    case 2:
                        widthVal = settings.getWidthArea2(context);
                        widthMax = 9;
                        break;

                    case 3:
                        widthVal = settings.getWidthArea3(context);
                        widthMax = 99;
                        break;
                }

                widthSeekBar.setMax(widthMax);
                // setMax must come before setProgress, because SeekBar clamps the progress to the
                // current max. A saved 50 would become 9 if the bar still had the max of a short
                // side.
                widthSeekBar.setProgress(widthVal);

                updateWidthText();
                widthDialog.show();
            }
        } catch (Exception e) {
            logger.log(context, "ActArea", "show_widthdialog", e.getMessage());
        }
    }

    private boolean isAccessibilityEnabled() {
        boolean result = false;
        try {
            String settingValue = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            // The setting lists enabled services as "package/class" component names, and this is a
            // substring test against that list. When no service is enabled the setting can be
            // null, which counts as disabled.
            result = settingValue != null && settingValue.contains(context.getPackageName() + "/" + SrvAccessibility.class.getName());
        } catch (Exception e) {
            logger.log(context, "ActArea", "check_permissionaccessibility", e.getMessage());
        }
        return result;
    }

    /**
     * Starts only the services that are not already running. Running ones are left alone.
     */
    private void startServices() {
        try {
            Intent ist = new Intent(context, SrvMain.class);
            boolean r = isServiceRunning(SrvMain.class);
            if (!r)
                startService(ist);

            Intent ia = new Intent(context, SrvAccessibility.class);
            boolean ra = isServiceRunning(SrvAccessibility.class);
            if (!ra)
                startService(ia);

        } catch (Exception e) {
            logger.log(context, "ActArea", "start_service", e.getMessage());
        }
    }

    private boolean hasOverlayPermission() {
        boolean result = false;
        try {
            // Before Android 6 (API 23) the overlay permission is granted at install time and
            // Settings.canDrawOverlays does not exist. So older versions count as granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                result = Settings.canDrawOverlays(context);
            else
                result = true;
        } catch (Exception e) {
            logger.log(context, "ActArea", "check_permissionoverlay", e.getMessage());
        }
        return result;
    }

    /**
     * Stops SrvMain only if it is running. Failures are logged, not thrown.
     */
    private void stopMainService() {
        try {
            Intent ist = new Intent(context, SrvMain.class);
            boolean r = isServiceRunning(SrvMain.class);

            if (r)
                stopService(ist);
        } catch (Exception e) {
            logger.log(context, "ActArea", "stop_service", e.getMessage());
        }
    }

    /**
     * Returns ids in the same 0/1/2 order that showAlignmentDialog reads. When no radio is
     * checked, or on an exception, it falls back to 0 (center).
     */
    private int getSelectedAlignment() {
        try {
            if (alignCenterRadio.isChecked()) {
                return 0;
            } else if (alignLeftTopRadio.isChecked()) {
                return 1;
            } else if (alignRightBottomRadio.isChecked()) {
                return 2;
            }
        } catch (Exception e) {
            logger.log(context, "ActArea", "get_alignmenrdbtt", e.getMessage());
        }
        return 0;
    }
}
