package com.solvitix.tswipepro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SVBar;
import java.util.List;

/**
 * Activity used to configure the settings of a swipe area.
 */
public class ActArea extends AppCompatActivity {

    private SwitchCompat popupIconSwitch;
    private TextView widthValueText;
    private TextView transparencyText;
    private Button widthOkButton;
    private TextView transparencyDesc;
    private Button widthCancelButton;
    private TextView heightText;
    private AlertDialog alignmentDialog;
    private TextView heightDesc;
    private RadioButton alignmentRadioButton1;
    private TextView widthText;
    private RadioButton alignmentRadioButton2;
    private TextView widthDesc;
    private RadioButton alignmentRadioButton3;
    private TextView alignmentText;
    private Button alignmentOkButton;
    private TextView alignmentDesc;
    private Button alignmentCancelButton;
    private ImageView colorImage;
    private AlertDialog colorDialog;
    private TextView colorDesc;
    private ColorPicker colorPicker;
    private TextView vibrateEffectText;
    private SVBar svBar;
    private TextView vibrateEffectDesc;
    private Button colorOkButton;
    private TextView holdDurationText;
    private Button colorCancelButton;
    private TextView holdDurationDesc;
    private AlertDialog vibrateEffectDialog;
    private SwitchCompat swipeHoldWaitFingerUpSwitch;
    private RadioButton vibrateEffectRadioButton1;
    private SwitchCompat swipeHoldOnSwitch;
    private RadioButton vibrateEffectRadioButton2;
    private TextView swipe1Text;
    private RadioButton vibrateEffectRadioButton3;
    private TextView swipe1Desc;
    private Button vibrateEffectOkButton;
    private TextView swipe2Text;
    private Button vibrateEffectCancelButton;
    private TextView swipe2Desc;
    private AlertDialog swipeHoldDurationDialog;
    private TextView swipe3Text;
    private SeekBar swipeHoldDurationSeekBar;
    private TextView swipe3Desc;
    private TextView swipeHoldDurationValueText;
    private TextView swipe4Text;
    private Button swipeHoldDurationOkButton;
    private TextView swipe4Desc;
    private Button swipeHoldDurationCancelButton;
    private TextView swipe5Text;
    private AlertDialog actionAppShortcutDialog;
    private TextView swipe5Desc;
    private RelativeLayout actionLayout;
    private TextView swipeHold1Text;
    private RelativeLayout appLayout;
    private TextView swipeHold1Desc;
    private RelativeLayout shortcutLayout;
    private TextView swipeHold2Text;
    private RelativeLayout removeLayout;
    private TextView swipeHold2Desc;
    private AlertDialog actionDialog;
    private TextView swipeHold3Text;
    private ListView actionList;
    private TextView swipeHold3Desc;
    private TextView swipeHold4Text;
    private TextView swipeHold4Desc;
    private AlertDialog appDialog;
    private TextView swipeHold5Text;
    private ListView appList;
    private TextView swipeHold5Desc;
    private String[] appNames;
    private AlertDialog permissionDialog;
    private Drawable[] appIcons;
    private Button permissionOkButton;
    /**
     * The app list's tap position indexes this list directly, so it must hold entries in the same
     * order as the rows shown.
     */
    private List<ResolveInfo> appInfos;
    private Button permissionCancelButton;
    private AlertDialog shortcutDialog;
    private AlertDialog transparencyDialog;
    private ListView shortcutList;
    private SeekBar transparencySeekBar;
    private String[] shortcutNames;
    private TextView transparencyValueText;
    private Drawable[] shortcutIcons;
    private Button transparencyOkButton;
    /**
     * The shortcut list's tap position indexes this list directly, so it must match the row order
     * of that list.
     */
    private List<ResolveInfo> resolveInfos;
    private Button transparencyCancelButton;
    /**
     * Holds the row last tapped in the shortcut list. It is set just before the shortcut creation
     * request is started.
     */
    private int areaIndex;
    private Toolbar toolbar;
    private AlertDialog heightDialog;
    private boolean stateFlag;
    private Context context;
    private SeekBar heightSeekBar;
    private boolean secondStateFlag;
    private ErrorLogger logger;
    private TextView heightValueText;
    private boolean thirdStateFlag;
    private SettingsStore settings;
    private Button heightOkButton;
    /**
     * Slot being edited: 1 to 5 are swipes 1 to 5, 6 to 10 are swipe-holds 1 to 5, and 0 means
     * none. The remove, action and app handlers write nothing for any other value, but they still
     * refresh, restart services and reset it to 0.
     */
    private int selectedOption;
    private SwitchCompat onSwitch;
    private Button heightCancelButton;
    private int tempValue;
    private SwitchCompat soundSwitch;
    private AlertDialog widthDialog;
    /**
     * Which of the four areas this screen edits, 0 to 3. Every setter switch branches on it. A
     * value outside that range writes nothing, yet the labels are still refreshed and services
     * restarted afterwards.
     */
    private int areaSide;
    private SwitchCompat vibrateSwitch;
    private SeekBar widthSeekBar;
    /**
     * Labels of the 24 actions offered in the action list. A tap is turned back into an action id
     * by comparing this text with the string resources, not by position, so the list may be in any
     * order.
     */
    private final String[] actionNames = new String[24];

    /*
     * Sets the listeners of all views and dialogs.
     * areaSide (0 to 3) selects the area whose settings are changed.
     */
    //#############################################################################################################
    @SuppressLint("ClickableViewAccessibility")
    private void initializeClick() {

        // A single outer try wraps every registration. If one step throws, for example because a
        // view was never bound, every listener after it stays unset and the failure is only
        // logged.
        try {

            // Turning the area on runs the permission check before the flag is written; turning it
            // off skips the check. The stored value is 1 for on and 0 for off.
            onSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int a = 0;
                    try {

                        if (onSwitch.isChecked()) {
                            checkPermission();
                            a = 1;
                        }

                        switch(areaSide) {
                            case 0:
                                settings.setArea0Enabled(context, a);
                                break;
                            case 1:
                                settings.setArea1Enabled(context, a);
                                break;
                            case 2:
                                settings.setArea2Enabled(context, a);
                                break;
                            case 3:
                                settings.setArea3Enabled(context, a);
                                break;
                        }

                        // Of the four plain switches only this one restarts services. Sound,
                        // vibrate and popup-icon changes are stored without a restart.
                        restartServices();

                    } catch (Exception ex) {
                        // Each handler catches its own exceptions and logs them under a tag naming
                        // the view. getMessage may be null, and that null is passed on as is.
                        logger.logError(context, "swtchon", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            // Stores 1 when checked and 0 otherwise, for the current area only.
            soundSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        int a = 0;
                        if (soundSwitch.isChecked())
                            a = 1;

                        switch(areaSide) {
                            case 0:
                                settings.setArea0Sound(context, a);
                                break;
                            case 1:
                                settings.setArea1Sound(context, a);
                                break;
                            case 2:
                                settings.setArea2Sound(context, a);
                                break;
                            case 3:
                                settings.setArea3Sound(context, a);
                                break;
                        }

                    } catch (Exception ex) {
                        logger.logError(context, "swtchsound", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            // Stores 1 when checked and 0 otherwise. There is no restart and no permission check.
            vibrateSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        int a = 0;
                        if (vibrateSwitch.isChecked())
                            a = 1;

                        switch(areaSide) {
                            case 0:
                                settings.setArea0Vibrate(context, a);
                                break;
                            case 1:
                                settings.setArea1Vibrate(context, a);
                                break;
                            case 2:
                                settings.setArea2Vibrate(context, a);
                                break;
                            case 3:
                                settings.setArea3Vibrate(context, a);
                                break;
                        }

                    } catch (Exception ex) {
                        logger.logError(context, "swtchvibrate", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            // Stores 1 when checked and 0 otherwise. There is no restart and no permission check.
            popupIconSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        int a = 0;
                        if (popupIconSwitch.isChecked())
                            a = 1;

                        switch(areaSide) {
                            case 0:
                                settings.setArea0PopupIcon(context, a);
                                break;
                            case 1:
                                settings.setArea1PopupIcon(context, a);
                                break;
                            case 2:
                                settings.setArea2PopupIcon(context, a);
                                break;
                            case 3:
                                settings.setArea3PopupIcon(context, a);
                                break;
                        }

                    } catch (Exception ex) {
                        logger.logError(context, "swtchpopupicon", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            // Tapping a slot's label or its description records the slot (1 here) and opens the
            // chooser. The flag passed on is false while the label still reads the "none" string,
            // that is, while nothing is assigned to the slot.
            swipe1Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        selectedOption = 1;

                        // The check relies on getText returning a plain String. A styled or
                        // spannable label would never equal the resource text, even with the same
                        // characters.
                        boolean isVisible = !swipe1Text.getText().equals(getResources().getString(
                                R.string.str_none_actionlytdialog));

                        setShortcutDialogVisible(isVisible);

                    } catch (Exception ex) {
                        logger.logError(context, "txtswipe1", "onClick", ex.getMessage());
                    }
                }
            });

            // The description view tests swipe1Text's label, not its own text, so both views give
            // the same result.
            swipe1Desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        selectedOption = 1;

                        boolean isVisible = !swipe1Text.getText().equals(getResources().getString(
                                R.string.str_none_actionlytdialog));

                        setShortcutDialogVisible(isVisible);

                    } catch (Exception ex) {
                        logger.logError(context, "txtswipe1desc", "onClick", ex.getMessage());
                    }
                }
            });

            // Slot 2. The description handler below tests this same label.
            swipe2Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        selectedOption = 2;

                        boolean isVisible = !swipe2Text.getText().equals(getResources().getString(
                                R.string.str_none_actionlytdialog));

                        setShortcutDialogVisible(isVisible);

                    } catch (Exception ex) {
                        logger.logError(context, "txtswipe2", "onClick", ex.getMessage());
                    }
                }
            });

            swipe2Desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        selectedOption = 2;

                        boolean isVisible = !swipe2Text.getText().equals(getResources().getString(
                                R.string.str_none_actionlytdialog));

                        setShortcutDialogVisible(isVisible);

                    } catch (Exception ex) {
                        logger.logError(context, "txtswipe2desc", "onClick", ex.getMessage());
                    }
                }
            });

            // Slot 3. The description handler below tests this same label.
            swipe3Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        selectedOption = 3;

                        boolean isVisible = !swipe3Text.getText().equals(getResources().getString(
                                R.string.str_none_actionlytdialog));

                        setShortcutDialogVisible(isVisible);

                    } catch (Exception ex) {
                        logger.logError(context, "txtswipe3", "onClick", ex.getMessage());
                    }
                }
            });

            swipe3Desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        selectedOption = 3;

                        boolean isVisible = !swipe3Text.getText().equals(getResources().getString(
                                R.string.str_none_actionlytdialog));

                        setShortcutDialogVisible(isVisible);

                    } catch (Exception ex) {
                        logger.logError(context, "txtswipe3desc", "onClick", ex.getMessage());
                    }
                }
            });

            // Slot 4. The description handler below tests this same label.
            swipe4Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        selectedOption = 4;

                        boolean isVisible = !swipe4Text.getText().equals(getResources().getString(
                                R.string.str_none_actionlytdialog));

                        setShortcutDialogVisible(isVisible);

                    } catch (Exception ex) {
                        logger.logError(context, "txtswipe4", "onClick", ex.getMessage());
                    }
                }
            });

            swipe4Desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        selectedOption = 4;

                        boolean isVisible = !swipe4Text.getText().equals(getResources().getString(
                                R.string.str_none_actionlytdialog));

                        setShortcutDialogVisible(isVisible);

                    } catch (Exception ex) {
                        logger.logError(context, "txtswipe4desc", "onClick", ex.getMessage());
                    }
                }
            });

            // Slot 5, the last plain swipe.
            swipe5Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        selectedOption = 5;

                        boolean isVisible = !swipe5Text.getText().equals(getResources().getString(
                                R.string.str_none_actionlytdialog));

                        setShortcutDialogVisible(isVisible);

                    } catch (Exception ex) {
                        logger.logError(context, "txtswipe5", "onClick", ex.getMessage());
                    }
                }
            });

            swipe5Desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        selectedOption = 5;

                        boolean isVisible = !swipe5Text.getText().equals(getResources().getString(
                                R.string.str_none_actionlytdialog));

                        setShortcutDialogVisible(isVisible);

                    } catch (Exception ex) {
                        logger.logError(context, "txtswipe5desc", "onClick", ex.getMessage());
                    }
                }
            });

            // Swipe-hold slots continue the numbering: hold 1 is option 6, through hold 5 as
            // option 10. The remove, action and app handlers use this same mapping.
            swipeHold1Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        selectedOption = 6;

                        boolean isVisible = !swipeHold1Text.getText().equals(getResources().getString(
                                R.string.str_none_actionlytdialog));

                        setShortcutDialogVisible(isVisible);

                    } catch (Exception ex) {
                        logger.logError(context, "txtswipehold1", "onClick", ex.getMessage());
                    }
                }
            });

            swipeHold1Desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        selectedOption = 6;

                        boolean isVisible = !swipeHold1Text.getText().equals(getResources().getString(
                                R.string.str_none_actionlytdialog));

                        setShortcutDialogVisible(isVisible);

                    } catch (Exception ex) {
                        logger.logError(context, "txtswipehold1desc", "onClick", ex.getMessage());
                    }
                }
            });

            // Hold 2 is option 7.
            swipeHold2Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        selectedOption = 7;

                        boolean isVisible = !swipeHold2Text.getText().equals(getResources().getString(
                                R.string.str_none_actionlytdialog));

                        setShortcutDialogVisible(isVisible);

                    } catch (Exception ex) {
                        logger.logError(context, "txtswipehold2", "onClick", ex.getMessage());
                    }
                }
            });

            swipeHold2Desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        selectedOption = 7;

                        boolean isVisible = !swipeHold2Text.getText().equals(getResources().getString(
                                R.string.str_none_actionlytdialog));

                        setShortcutDialogVisible(isVisible);

                    } catch (Exception ex) {
                        logger.logError(context, "txtswipehold2desc", "onClick", ex.getMessage());
                    }
                }
            });

            // Hold 3 is option 8.
            swipeHold3Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        selectedOption = 8;

                        boolean isVisible = !swipeHold3Text.getText().equals(getResources().getString(
                                R.string.str_none_actionlytdialog));

                        setShortcutDialogVisible(isVisible);

                    } catch (Exception ex) {
                        logger.logError(context, "txtswipehold3", "onClick", ex.getMessage());
                    }
                }
            });

            swipeHold3Desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        selectedOption = 8;

                        boolean isVisible = !swipeHold3Text.getText().equals(getResources().getString(
                                R.string.str_none_actionlytdialog));

                        setShortcutDialogVisible(isVisible);

                    } catch (Exception ex) {
                        logger.logError(context, "txtswipehold3desc", "onClick", ex.getMessage());
                    }
                }
            });

            // Hold 4 is option 9.
            swipeHold4Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        selectedOption = 9;

                        boolean isVisible = !swipeHold4Text.getText().equals(getResources().getString(
                                R.string.str_none_actionlytdialog));

                        setShortcutDialogVisible(isVisible);

                    } catch (Exception ex) {
                        logger.logError(context, "txtswipehold4", "onClick", ex.getMessage());
                    }
                }
            });

            swipeHold4Desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        selectedOption = 9;

                        boolean isVisible = !swipeHold4Text.getText().equals(getResources().getString(
                                R.string.str_none_actionlytdialog));

                        setShortcutDialogVisible(isVisible);

                    } catch (Exception ex) {
                        logger.logError(context, "txtswipehold4desc", "onClick", ex.getMessage());
                    }
                }
            });

            // Hold 5 is option 10, the highest slot number.
            swipeHold5Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        selectedOption = 10;

                        boolean isVisible = !swipeHold5Text.getText().equals(getResources().getString(
                                R.string.str_none_actionlytdialog));

                        setShortcutDialogVisible(isVisible);

                    } catch (Exception ex) {
                        logger.logError(context, "txtswipehold5", "onClick", ex.getMessage());
                    }
                }
            });

            swipeHold5Desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        selectedOption = 10;

                        boolean isVisible = !swipeHold5Text.getText().equals(getResources().getString(
                                R.string.str_none_actionlytdialog));

                        setShortcutDialogVisible(isVisible);

                    } catch (Exception ex) {
                        logger.logError(context, "txtswipehold5desc", "onClick", ex.getMessage());
                    }
                }
            });

            // The action list is shown before the chooser is dismissed. selectedOption is left as
            // set, so the list handler still knows the slot.
            actionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        showActionDialog();
                        actionAppShortcutDialog.dismiss();

                    } catch (Exception ex) {
                        logger.logError(context, "actionappshortcutrltlytaction", "onClick", ex.getMessage());
                    }
                }
            });

            // Opens the app list for the slot recorded in selectedOption, then closes the chooser.
            appLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        showAppDialog();
                        actionAppShortcutDialog.dismiss();

                    } catch (Exception ex) {
                        logger.logError(context, "actionappshortcutrltlytapp", "onClick", ex.getMessage());
                    }
                }
            });

            // Opens the shortcut provider list for the slot recorded in selectedOption, then
            // closes the chooser.
            shortcutLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        showShortcutDialog();
                        actionAppShortcutDialog.dismiss();

                    } catch (Exception ex) {
                        logger.logError(context, "actionappshortcutrltlytshortcut", "onClick", ex.getMessage());
                    }
                }
            });

            // Clears the selected slot by writing type 0, action 0 and empty app and shortcut
            // strings. No stale package or shortcut stays behind for that slot.
            removeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        switch(areaSide) {

                            // The four area cases mirror each other; only the setter prefix
                            // changes from Area0 to Area3.
                            case 0:
                                switch(selectedOption) {
                                    case 1:
                                        settings.setArea0Swipe1Type(context, 0);
                                        settings.setArea0Swipe1Action(context, 0);
                                        settings.setArea0Swipe1App(context, "");
                                        settings.setArea0Swipe1Shortcut(context, "");
                                        // Refreshing the label right after the write matters,
                                        // because the slot tap handlers read that label to decide
                                        // whether anything is assigned.
                                        updateSwipe1Text();
                                        break;

                                    case 2:
                                        settings.setArea0Swipe2Type(context, 0);
                                        settings.setArea0Swipe2Action(context, 0);
                                        settings.setArea0Swipe2App(context, "");
                                        settings.setArea0Swipe2Shortcut(context, "");
                                        updateSwipe2Text();
                                        break;

                                    case 3:
                                        settings.setArea0Swipe3Type(context, 0);
                                        settings.setArea0Swipe3Action(context, 0);
                                        settings.setArea0Swipe3App(context, "");
                                        settings.setArea0Swipe3Shortcut(context, "");
                                        updateSwipe3Text();
                                        break;

                                    case 4:
                                        settings.setArea0Swipe4Type(context, 0);
                                        settings.setArea0Swipe4Action(context, 0);
                                        settings.setArea0Swipe4App(context, "");
                                        settings.setArea0Swipe4Shortcut(context, "");
                                        updateSwipe4Text();
                                        break;

                                    case 5:
                                        settings.setArea0Swipe5Type(context, 0);
                                        settings.setArea0Swipe5Action(context, 0);
                                        settings.setArea0Swipe5App(context, "");
                                        settings.setArea0Swipe5Shortcut(context, "");
                                        updateSwipe5Text();
                                        break;

                                    case 6:
                                        settings.setArea0SwipeHold1Type(context, 0);
                                        settings.setArea0SwipeHold1Action(context, 0);
                                        settings.setArea0SwipeHold1App(context, "");
                                        settings.setArea0SwipeHold1Shortcut(context, "");
                                        updateSwipeHold1Text();
                                        break;

                                    case 7:
                                        settings.setArea0SwipeHold2Type(context, 0);
                                        settings.setArea0SwipeHold2Action(context, 0);
                                        settings.setArea0SwipeHold2App(context, "");
                                        settings.setArea0SwipeHold2Shortcut(context, "");
                                        updateSwipeHold2Text();
                                        break;

                                    case 8:
                                        settings.setArea0SwipeHold3Type(context, 0);
                                        settings.setArea0SwipeHold3Action(context, 0);
                                        settings.setArea0SwipeHold3App(context, "");
                                        settings.setArea0SwipeHold3Shortcut(context, "");
                                        updateSwipeHold3Text();
                                        break;

                                    case 9:
                                        settings.setArea0SwipeHold4Type(context, 0);
                                        settings.setArea0SwipeHold4Action(context, 0);
                                        settings.setArea0SwipeHold4App(context, "");
                                        settings.setArea0SwipeHold4Shortcut(context, "");
                                        updateSwipeHold4Text();
                                        break;

                                    case 10:
                                        settings.setArea0SwipeHold5Type(context, 0);
                                        settings.setArea0SwipeHold5Action(context, 0);
                                        settings.setArea0SwipeHold5App(context, "");
                                        settings.setArea0SwipeHold5Shortcut(context, "");
                                        updateSwipeHold5Text();
                                        break;
                                }
                                break;

                            case 1:
                                switch(selectedOption) {
                                    case 1:
                                        settings.setArea1Swipe1Type(context, 0);
                                        settings.setArea1Swipe1Action(context, 0);
                                        settings.setArea1Swipe1App(context, "");
                                        settings.setArea1Swipe1Shortcut(context, "");
                                        updateSwipe1Text();
                                        break;

                                    case 2:
                                        settings.setArea1Swipe2Type(context, 0);
                                        settings.setArea1Swipe2Action(context, 0);
                                        settings.setArea1Swipe2App(context, "");
                                        settings.setArea1Swipe2Shortcut(context, "");
                                        updateSwipe2Text();
                                        break;

                                    case 3:
                                        settings.setArea1Swipe3Type(context, 0);
                                        settings.setArea1Swipe3Action(context, 0);
                                        settings.setArea1Swipe3App(context, "");
                                        settings.setArea1Swipe3Shortcut(context, "");
                                        updateSwipe3Text();
                                        break;

                                    case 4:
                                        settings.setArea1Swipe4Type(context, 0);
                                        settings.setArea1Swipe4Action(context, 0);
                                        settings.setArea1Swipe4App(context, "");
                                        settings.setArea1Swipe4Shortcut(context, "");
                                        updateSwipe4Text();
                                        break;

                                    case 5:
                                        settings.setArea1Swipe5Type(context, 0);
                                        settings.setArea1Swipe5Action(context, 0);
                                        settings.setArea1Swipe5App(context, "");
                                        settings.setArea1Swipe5Shortcut(context, "");
                                        updateSwipe5Text();
                                        break;

                                    case 6:
                                        settings.setArea1SwipeHold1Type(context, 0);
                                        settings.setArea1SwipeHold1Action(context, 0);
                                        settings.setArea1SwipeHold1App(context, "");
                                        settings.setArea1SwipeHold1Shortcut(context, "");
                                        updateSwipeHold1Text();
                                        break;

                                    case 7:
                                        settings.setArea1SwipeHold2Type(context, 0);
                                        settings.setArea1SwipeHold2Action(context, 0);
                                        settings.setArea1SwipeHold2App(context, "");
                                        settings.setArea1SwipeHold2Shortcut(context, "");
                                        updateSwipeHold2Text();
                                        break;

                                    case 8:
                                        settings.setArea1SwipeHold3Type(context, 0);
                                        settings.setArea1SwipeHold3Action(context, 0);
                                        settings.setArea1SwipeHold3App(context, "");
                                        settings.setArea1SwipeHold3Shortcut(context, "");
                                        updateSwipeHold3Text();
                                        break;

                                    case 9:
                                        settings.setArea1SwipeHold4Type(context, 0);
                                        settings.setArea1SwipeHold4Action(context, 0);
                                        settings.setArea1SwipeHold4App(context, "");
                                        settings.setArea1SwipeHold4Shortcut(context, "");
                                        updateSwipeHold4Text();
                                        break;

                                    case 10:
                                        settings.setArea1SwipeHold5Type(context, 0);
                                        settings.setArea1SwipeHold5Action(context, 0);
                                        settings.setArea1SwipeHold5App(context, "");
                                        settings.setArea1SwipeHold5Shortcut(context, "");
                                        updateSwipeHold5Text();
                                        break;
                                }
                                break;

                            case 2:
                                switch(selectedOption) {
                                    case 1:
                                        settings.setArea2Swipe1Type(context, 0);
                                        settings.setArea2Swipe1Action(context, 0);
                                        settings.setArea2Swipe1App(context, "");
                                        settings.setArea2Swipe1Shortcut(context, "");
                                        updateSwipe1Text();
                                        break;

                                    case 2:
                                        settings.setArea2Swipe2Type(context, 0);
                                        settings.setArea2Swipe2Action(context, 0);
                                        settings.setArea2Swipe2App(context, "");
                                        settings.setArea2Swipe2Shortcut(context, "");
                                        updateSwipe2Text();
                                        break;

                                    case 3:
                                        settings.setArea2Swipe3Type(context, 0);
                                        settings.setArea2Swipe3Action(context, 0);
                                        settings.setArea2Swipe3App(context, "");
                                        settings.setArea2Swipe3Shortcut(context, "");
                                        updateSwipe3Text();
                                        break;

                                    case 4:
                                        settings.setArea2Swipe4Type(context, 0);
                                        settings.setArea2Swipe4Action(context, 0);
                                        settings.setArea2Swipe4App(context, "");
                                        settings.setArea2Swipe4Shortcut(context, "");
                                        updateSwipe4Text();
                                        break;

                                    case 5:
                                        settings.setArea2Swipe5Type(context, 0);
                                        settings.setArea2Swipe5Action(context, 0);
                                        settings.setArea2Swipe5App(context, "");
                                        settings.setArea2Swipe5Shortcut(context, "");
                                        updateSwipe5Text();
                                        break;

                                    case 6:
                                        settings.setArea2SwipeHold1Type(context, 0);
                                        settings.setArea2SwipeHold1Action(context, 0);
                                        settings.setArea2SwipeHold1App(context, "");
                                        settings.setArea2SwipeHold1Shortcut(context, "");
                                        updateSwipeHold1Text();
                                        break;

                                    case 7:
                                        settings.setArea2SwipeHold2Type(context, 0);
                                        settings.setArea2SwipeHold2Action(context, 0);
                                        settings.setArea2SwipeHold2App(context, "");
                                        settings.setArea2SwipeHold2Shortcut(context, "");
                                        updateSwipeHold2Text();
                                        break;

                                    case 8:
                                        settings.setArea2SwipeHold3Type(context, 0);
                                        settings.setArea2SwipeHold3Action(context, 0);
                                        settings.setArea2SwipeHold3App(context, "");
                                        settings.setArea2SwipeHold3Shortcut(context, "");
                                        updateSwipeHold3Text();
                                        break;

                                    case 9:
                                        settings.setArea2SwipeHold4Type(context, 0);
                                        settings.setArea2SwipeHold4Action(context, 0);
                                        settings.setArea2SwipeHold4App(context, "");
                                        settings.setArea2SwipeHold4Shortcut(context, "");
                                        updateSwipeHold4Text();
                                        break;

                                    case 10:
                                        settings.setArea2SwipeHold5Type(context, 0);
                                        settings.setArea2SwipeHold5Action(context, 0);
                                        settings.setArea2SwipeHold5App(context, "");
                                        settings.setArea2SwipeHold5Shortcut(context, "");
                                        updateSwipeHold5Text();
                                        break;
                                }
                                break;

                            case 3:
                                switch(selectedOption) {
                                    case 1:
                                        settings.setArea3Swipe1Type(context, 0);
                                        settings.setArea3Swipe1Action(context, 0);
                                        settings.setArea3Swipe1App(context, "");
                                        settings.setArea3Swipe1Shortcut(context, "");
                                        updateSwipe1Text();
                                        break;

                                    case 2:
                                        settings.setArea3Swipe2Type(context, 0);
                                        settings.setArea3Swipe2Action(context, 0);
                                        settings.setArea3Swipe2App(context, "");
                                        settings.setArea3Swipe2Shortcut(context, "");
                                        updateSwipe2Text();
                                        break;

                                    case 3:
                                        settings.setArea3Swipe3Type(context, 0);
                                        settings.setArea3Swipe3Action(context, 0);
                                        settings.setArea3Swipe3App(context, "");
                                        settings.setArea3Swipe3Shortcut(context, "");
                                        updateSwipe3Text();
                                        break;

                                    case 4:
                                        settings.setArea3Swipe4Type(context, 0);
                                        settings.setArea3Swipe4Action(context, 0);
                                        settings.setArea3Swipe4App(context, "");
                                        settings.setArea3Swipe4Shortcut(context, "");
                                        updateSwipe4Text();
                                        break;

                                    case 5:
                                        settings.setArea3Swipe5Type(context, 0);
                                        settings.setArea3Swipe5Action(context, 0);
                                        settings.setArea3Swipe5App(context, "");
                                        settings.setArea3Swipe5Shortcut(context, "");
                                        updateSwipe5Text();
                                        break;

                                    case 6:
                                        settings.setArea3SwipeHold1Type(context, 0);
                                        settings.setArea3SwipeHold1Action(context, 0);
                                        settings.setArea3SwipeHold1App(context, "");
                                        settings.setArea3SwipeHold1Shortcut(context, "");
                                        updateSwipeHold1Text();
                                        break;

                                    case 7:
                                        settings.setArea3SwipeHold2Type(context, 0);
                                        settings.setArea3SwipeHold2Action(context, 0);
                                        settings.setArea3SwipeHold2App(context, "");
                                        settings.setArea3SwipeHold2Shortcut(context, "");
                                        updateSwipeHold2Text();
                                        break;

                                    case 8:
                                        settings.setArea3SwipeHold3Type(context, 0);
                                        settings.setArea3SwipeHold3Action(context, 0);
                                        settings.setArea3SwipeHold3App(context, "");
                                        settings.setArea3SwipeHold3Shortcut(context, "");
                                        updateSwipeHold3Text();
                                        break;

                                    case 9:
                                        settings.setArea3SwipeHold4Type(context, 0);
                                        settings.setArea3SwipeHold4Action(context, 0);
                                        settings.setArea3SwipeHold4App(context, "");
                                        settings.setArea3SwipeHold4Shortcut(context, "");
                                        updateSwipeHold4Text();
                                        break;

                                    case 10:
                                        settings.setArea3SwipeHold5Type(context, 0);
                                        settings.setArea3SwipeHold5Action(context, 0);
                                        settings.setArea3SwipeHold5App(context, "");
                                        settings.setArea3SwipeHold5Shortcut(context, "");
                                        updateSwipeHold5Text();
                                        break;
                                }
                                break;
                        }

                        // Reset only after the write, since the switch above needs it. The next
                        // edit must set it again through a slot tap.
                        selectedOption = 0;
                        actionAppShortcutDialog.dismiss();
                        // Services are restarted so the cleared slot takes effect, and then the
                        // permission check runs.
                        restartServices();
                        checkPermission();

                    } catch (Exception ex) {
                        logger.logError(context, "actionappshortcutrltlytremove", "onClick", ex.getMessage());
                    }
                }
            });

            // Stores a system action in the selected slot: type 0, the matched action id, and app
            // and shortcut cleared.
            actionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    try {

                        // Stays 0 when the tapped label matches none of the strings below, which
                        // is the same state the remove option writes. If two resources had the
                        // same text, the first match would win.
                        int selectedAction = 0;

                        // Map the selected action name to its stored action id
                        if (actionNames[i].equals(getResources().getString(R.string.str_screenoff_actionlytdialog)))
                            selectedAction = 1;
                        else if (actionNames[i].equals(getResources().getString(R.string.str_homebutton_actionlytdialog)))
                            selectedAction = 2;
                        else if (actionNames[i].equals(getResources().getString(R.string.str_recentapps_actionlytdialog)))
                            selectedAction = 3;
                        else if (actionNames[i].equals(getResources().getString(R.string.str_expandnotification_actionlytdialog)))
                            selectedAction = 4;
                        else if (actionNames[i].equals(getResources().getString(R.string.str_search_actionlytdialog)))
                            selectedAction = 5;
                        else if (actionNames[i].equals(getResources().getString(R.string.str_audiolevels_actionlytdialog)))
                            selectedAction = 6;
                        else if (actionNames[i].equals(getResources().getString(R.string.str_togglewifi_actionlytdialog)))
                            selectedAction = 7;
                        else if (actionNames[i].equals(getResources().getString(R.string.str_togglebluetooth_actionlytdialog)))
                            selectedAction = 8;
                        else if (actionNames[i].equals(getResources().getString(R.string.str_togglesync_actionlytdialog)))
                            selectedAction = 9;
                        else if (actionNames[i].equals(getResources().getString(R.string.str_togglerotation_actionlytdialog)))
                            selectedAction = 10;
                        else if (actionNames[i].equals(getResources().getString(R.string.str_toggleaudio_actionlytdialog)))
                            selectedAction = 11;
                        else if (actionNames[i].equals(getResources().getString(R.string.str_backbutton_actionlytdialog)))
                            selectedAction = 12;
                        else if (actionNames[i].equals(getResources().getString(R.string.str_settings_actionlytdialog)))
                            selectedAction = 13;
                        else if (actionNames[i].equals(getResources().getString(R.string.str_powermenu_actionlytdialog)))
                            selectedAction = 14;
                        else if (actionNames[i].equals(getResources().getString(R.string.str_splitscreen_actionlytdialog)))
                            selectedAction = 15;
                        else if (actionNames[i].equals(getResources().getString(R.string.str_brightness_actionlytdialog)))
                            selectedAction = 16;
                        else if (actionNames[i].equals(getResources().getString(R.string.str_flashlight_actionlytdialog)))
                            selectedAction = 17;
                        else if (actionNames[i].equals(getResources().getString(R.string.str_brightnessmode_actionlytdialog)))
                            selectedAction = 18;
                        else if (actionNames[i].equals(getResources().getString(R.string.str_screenshot_actionlytdialog)))
                            selectedAction = 19;
                        else if (actionNames[i].equals(getResources().getString(R.string.str_gps_actionlytdialog)))
                            selectedAction = 20;
                        else if (actionNames[i].equals(getResources().getString(R.string.str_nfc_actionlytdialog)))
                            selectedAction = 21;
                        else if (actionNames[i].equals(getResources().getString(R.string.str_expandquicksettings_actionlytdialog)))
                            selectedAction = 22;
                        else if (actionNames[i].equals(getResources().getString(R.string.str_homebuttonalternative_actionlytdialog)))
                            selectedAction = 23;
                        else if (actionNames[i].equals(getResources().getString(R.string.str_screenoffalternative_actionlytdialog)))
                            selectedAction = 24;

                        // Same area and slot table as the remove handler, with selectedAction in
                        // place of 0.
                        switch(areaSide) {

                            case 0:
                                switch(selectedOption) {
                                    case 1:
                                        settings.setArea0Swipe1Type(context, 0);
                                        settings.setArea0Swipe1Action(context, selectedAction);
                                        settings.setArea0Swipe1App(context, "");
                                        settings.setArea0Swipe1Shortcut(context, "");
                                        updateSwipe1Text();
                                        break;

                                    case 2:
                                        settings.setArea0Swipe2Type(context, 0);
                                        settings.setArea0Swipe2Action(context, selectedAction);
                                        settings.setArea0Swipe2App(context, "");
                                        settings.setArea0Swipe2Shortcut(context, "");
                                        updateSwipe2Text();
                                        break;

                                    case 3:
                                        settings.setArea0Swipe3Type(context, 0);
                                        settings.setArea0Swipe3Action(context, selectedAction);
                                        settings.setArea0Swipe3App(context, "");
                                        settings.setArea0Swipe3Shortcut(context, "");
                                        updateSwipe3Text();
                                        break;

                                    case 4:
                                        settings.setArea0Swipe4Type(context, 0);
                                        settings.setArea0Swipe4Action(context, selectedAction);
                                        settings.setArea0Swipe4App(context, "");
                                        settings.setArea0Swipe4Shortcut(context, "");
                                        updateSwipe4Text();
                                        break;

                                    case 5:
                                        settings.setArea0Swipe5Type(context, 0);
                                        settings.setArea0Swipe5Action(context, selectedAction);
                                        settings.setArea0Swipe5App(context, "");
                                        settings.setArea0Swipe5Shortcut(context, "");
                                        updateSwipe5Text();
                                        break;

                                    case 6:
                                        settings.setArea0SwipeHold1Type(context, 0);
                                        settings.setArea0SwipeHold1Action(context, selectedAction);
                                        settings.setArea0SwipeHold1App(context, "");
                                        settings.setArea0SwipeHold1Shortcut(context, "");
                                        updateSwipeHold1Text();
                                        break;

                                    case 7:
                                        settings.setArea0SwipeHold2Type(context, 0);
                                        settings.setArea0SwipeHold2Action(context, selectedAction);
                                        settings.setArea0SwipeHold2App(context, "");
                                        settings.setArea0SwipeHold2Shortcut(context, "");
                                        updateSwipeHold2Text();
                                        break;

                                    case 8:
                                        settings.setArea0SwipeHold3Type(context, 0);
                                        settings.setArea0SwipeHold3Action(context, selectedAction);
                                        settings.setArea0SwipeHold3App(context, "");
                                        settings.setArea0SwipeHold3Shortcut(context, "");
                                        updateSwipeHold3Text();
                                        break;

                                    case 9:
                                        settings.setArea0SwipeHold4Type(context, 0);
                                        settings.setArea0SwipeHold4Action(context, selectedAction);
                                        settings.setArea0SwipeHold4App(context, "");
                                        settings.setArea0SwipeHold4Shortcut(context, "");
                                        updateSwipeHold4Text();
                                        break;

                                    case 10:
                                        settings.setArea0SwipeHold5Type(context, 0);
                                        settings.setArea0SwipeHold5Action(context, selectedAction);
                                        settings.setArea0SwipeHold5App(context, "");
                                        settings.setArea0SwipeHold5Shortcut(context, "");
                                        updateSwipeHold5Text();
                                        break;
                                }
                                break;

                            case 1:
                                switch(selectedOption) {
                                    case 1:
                                        settings.setArea1Swipe1Type(context, 0);
                                        settings.setArea1Swipe1Action(context, selectedAction);
                                        settings.setArea1Swipe1App(context, "");
                                        settings.setArea1Swipe1Shortcut(context, "");
                                        updateSwipe1Text();
                                        break;

                                    case 2:
                                        settings.setArea1Swipe2Type(context, 0);
                                        settings.setArea1Swipe2Action(context, selectedAction);
                                        settings.setArea1Swipe2App(context, "");
                                        settings.setArea1Swipe2Shortcut(context, "");
                                        updateSwipe2Text();
                                        break;

                                    case 3:
                                        settings.setArea1Swipe3Type(context, 0);
                                        settings.setArea1Swipe3Action(context, selectedAction);
                                        settings.setArea1Swipe3App(context, "");
                                        settings.setArea1Swipe3Shortcut(context, "");
                                        updateSwipe3Text();
                                        break;

                                    case 4:
                                        settings.setArea1Swipe4Type(context, 0);
                                        settings.setArea1Swipe4Action(context, selectedAction);
                                        settings.setArea1Swipe4App(context, "");
                                        settings.setArea1Swipe4Shortcut(context, "");
                                        updateSwipe4Text();
                                        break;

                                    case 5:
                                        settings.setArea1Swipe5Type(context, 0);
                                        settings.setArea1Swipe5Action(context, selectedAction);
                                        settings.setArea1Swipe5App(context, "");
                                        settings.setArea1Swipe5Shortcut(context, "");
                                        updateSwipe5Text();
                                        break;

                                    case 6:
                                        settings.setArea1SwipeHold1Type(context, 0);
                                        settings.setArea1SwipeHold1Action(context, selectedAction);
                                        settings.setArea1SwipeHold1App(context, "");
                                        settings.setArea1SwipeHold1Shortcut(context, "");
                                        updateSwipeHold1Text();
                                        break;

                                    case 7:
                                        settings.setArea1SwipeHold2Type(context, 0);
                                        settings.setArea1SwipeHold2Action(context, selectedAction);
                                        settings.setArea1SwipeHold2App(context, "");
                                        settings.setArea1SwipeHold2Shortcut(context, "");
                                        updateSwipeHold2Text();
                                        break;

                                    case 8:
                                        settings.setArea1SwipeHold3Type(context, 0);
                                        settings.setArea1SwipeHold3Action(context, selectedAction);
                                        settings.setArea1SwipeHold3App(context, "");
                                        settings.setArea1SwipeHold3Shortcut(context, "");
                                        updateSwipeHold3Text();
                                        break;

                                    case 9:
                                        settings.setArea1SwipeHold4Type(context, 0);
                                        settings.setArea1SwipeHold4Action(context, selectedAction);
                                        settings.setArea1SwipeHold4App(context, "");
                                        settings.setArea1SwipeHold4Shortcut(context, "");
                                        updateSwipeHold4Text();
                                        break;

                                    case 10:
                                        settings.setArea1SwipeHold5Type(context, 0);
                                        settings.setArea1SwipeHold5Action(context, selectedAction);
                                        settings.setArea1SwipeHold5App(context, "");
                                        settings.setArea1SwipeHold5Shortcut(context, "");
                                        updateSwipeHold5Text();
                                        break;
                                }
                                break;

                            case 2:
                                switch(selectedOption) {
                                    case 1:
                                        settings.setArea2Swipe1Type(context, 0);
                                        settings.setArea2Swipe1Action(context, selectedAction);
                                        settings.setArea2Swipe1App(context, "");
                                        settings.setArea2Swipe1Shortcut(context, "");
                                        updateSwipe1Text();
                                        break;

                                    case 2:
                                        settings.setArea2Swipe2Type(context, 0);
                                        settings.setArea2Swipe2Action(context, selectedAction);
                                        settings.setArea2Swipe2App(context, "");
                                        settings.setArea2Swipe2Shortcut(context, "");
                                        updateSwipe2Text();
                                        break;

                                    case 3:
                                        settings.setArea2Swipe3Type(context, 0);
                                        settings.setArea2Swipe3Action(context, selectedAction);
                                        settings.setArea2Swipe3App(context, "");
                                        settings.setArea2Swipe3Shortcut(context, "");
                                        updateSwipe3Text();
                                        break;

                                    case 4:
                                        settings.setArea2Swipe4Type(context, 0);
                                        settings.setArea2Swipe4Action(context, selectedAction);
                                        settings.setArea2Swipe4App(context, "");
                                        settings.setArea2Swipe4Shortcut(context, "");
                                        updateSwipe4Text();
                                        break;

                                    case 5:
                                        settings.setArea2Swipe5Type(context, 0);
                                        settings.setArea2Swipe5Action(context, selectedAction);
                                        settings.setArea2Swipe5App(context, "");
                                        settings.setArea2Swipe5Shortcut(context, "");
                                        updateSwipe5Text();
                                        break;

                                    case 6:
                                        settings.setArea2SwipeHold1Type(context, 0);
                                        settings.setArea2SwipeHold1Action(context, selectedAction);
                                        settings.setArea2SwipeHold1App(context, "");
                                        settings.setArea2SwipeHold1Shortcut(context, "");
                                        updateSwipeHold1Text();
                                        break;

                                    case 7:
                                        settings.setArea2SwipeHold2Type(context, 0);
                                        settings.setArea2SwipeHold2Action(context, selectedAction);
                                        settings.setArea2SwipeHold2App(context, "");
                                        settings.setArea2SwipeHold2Shortcut(context, "");
                                        updateSwipeHold2Text();
                                        break;

                                    case 8:
                                        settings.setArea2SwipeHold3Type(context, 0);
                                        settings.setArea2SwipeHold3Action(context, selectedAction);
                                        settings.setArea2SwipeHold3App(context, "");
                                        settings.setArea2SwipeHold3Shortcut(context, "");
                                        updateSwipeHold3Text();
                                        break;

                                    case 9:
                                        settings.setArea2SwipeHold4Type(context, 0);
                                        settings.setArea2SwipeHold4Action(context, selectedAction);
                                        settings.setArea2SwipeHold4App(context, "");
                                        settings.setArea2SwipeHold4Shortcut(context, "");
                                        updateSwipeHold4Text();
                                        break;

                                    case 10:
                                        settings.setArea2SwipeHold5Type(context, 0);
                                        settings.setArea2SwipeHold5Action(context, selectedAction);
                                        settings.setArea2SwipeHold5App(context, "");
                                        settings.setArea2SwipeHold5Shortcut(context, "");
                                        updateSwipeHold5Text();
                                        break;
                                }
                                break;

                            case 3:
                                switch(selectedOption) {
                                    case 1:
                                        settings.setArea3Swipe1Type(context, 0);
                                        settings.setArea3Swipe1Action(context, selectedAction);
                                        settings.setArea3Swipe1App(context, "");
                                        settings.setArea3Swipe1Shortcut(context, "");
                                        updateSwipe1Text();
                                        break;

                                    case 2:
                                        settings.setArea3Swipe2Type(context, 0);
                                        settings.setArea3Swipe2Action(context, selectedAction);
                                        settings.setArea3Swipe2App(context, "");
                                        settings.setArea3Swipe2Shortcut(context, "");
                                        updateSwipe2Text();
                                        break;

                                    case 3:
                                        settings.setArea3Swipe3Type(context, 0);
                                        settings.setArea3Swipe3Action(context, selectedAction);
                                        settings.setArea3Swipe3App(context, "");
                                        settings.setArea3Swipe3Shortcut(context, "");
                                        updateSwipe3Text();
                                        break;

                                    case 4:
                                        settings.setArea3Swipe4Type(context, 0);
                                        settings.setArea3Swipe4Action(context, selectedAction);
                                        settings.setArea3Swipe4App(context, "");
                                        settings.setArea3Swipe4Shortcut(context, "");
                                        updateSwipe4Text();
                                        break;

                                    case 5:
                                        settings.setArea3Swipe5Type(context, 0);
                                        settings.setArea3Swipe5Action(context, selectedAction);
                                        settings.setArea3Swipe5App(context, "");
                                        settings.setArea3Swipe5Shortcut(context, "");
                                        updateSwipe5Text();
                                        break;

                                    case 6:
                                        settings.setArea3SwipeHold1Type(context, 0);
                                        settings.setArea3SwipeHold1Action(context, selectedAction);
                                        settings.setArea3SwipeHold1App(context, "");
                                        settings.setArea3SwipeHold1Shortcut(context, "");
                                        updateSwipeHold1Text();
                                        break;

                                    case 7:
                                        settings.setArea3SwipeHold2Type(context, 0);
                                        settings.setArea3SwipeHold2Action(context, selectedAction);
                                        settings.setArea3SwipeHold2App(context, "");
                                        settings.setArea3SwipeHold2Shortcut(context, "");
                                        updateSwipeHold2Text();
                                        break;

                                    case 8:
                                        settings.setArea3SwipeHold3Type(context, 0);
                                        settings.setArea3SwipeHold3Action(context, selectedAction);
                                        settings.setArea3SwipeHold3App(context, "");
                                        settings.setArea3SwipeHold3Shortcut(context, "");
                                        updateSwipeHold3Text();
                                        break;

                                    case 9:
                                        settings.setArea3SwipeHold4Type(context, 0);
                                        settings.setArea3SwipeHold4Action(context, selectedAction);
                                        settings.setArea3SwipeHold4App(context, "");
                                        settings.setArea3SwipeHold4Shortcut(context, "");
                                        updateSwipeHold4Text();
                                        break;

                                    case 10:
                                        settings.setArea3SwipeHold5Type(context, 0);
                                        settings.setArea3SwipeHold5Action(context, selectedAction);
                                        settings.setArea3SwipeHold5App(context, "");
                                        settings.setArea3SwipeHold5Shortcut(context, "");
                                        updateSwipeHold5Text();
                                        break;
                                }
                                break;
                        }

                        // Cleared only after the write.
                        selectedOption = 0;
                        actionDialog.dismiss();
                        // Scrolls the list back to its first row for the next opening.
                        actionList.setSelectionAfterHeaderView();
                        restartServices();
                        checkPermission();

                    } catch (Exception ex) {
                        logger.logError(context, "actionlst", "setOnItemClickListener", ex.getMessage());
                    }
                }
            });

            // Stores an app launch: type 1, action 0, the tapped package name, and the shortcut
            // cleared.
            appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    try {

                        // Position i indexes appInfos directly. A position past its end throws;
                        // the throw is caught and logged and nothing is written.
                        String packageName = appInfos.get(i).activityInfo.applicationInfo.packageName;

                        switch(areaSide) {

                            case 0:
                                switch(selectedOption) {
                                    case 1:
                                        settings.setArea0Swipe1Type(context, 1);
                                        settings.setArea0Swipe1Action(context, 0);
                                        settings.setArea0Swipe1App(context, packageName);
                                        settings.setArea0Swipe1Shortcut(context, "");
                                        updateSwipe1Text();
                                        break;

                                    case 2:
                                        settings.setArea0Swipe2Type(context, 1);
                                        settings.setArea0Swipe2Action(context, 0);
                                        settings.setArea0Swipe2App(context, packageName);
                                        settings.setArea0Swipe2Shortcut(context, "");
                                        updateSwipe2Text();
                                        break;

                                    case 3:
                                        settings.setArea0Swipe3Type(context, 1);
                                        settings.setArea0Swipe3Action(context, 0);
                                        settings.setArea0Swipe3App(context, packageName);
                                        settings.setArea0Swipe3Shortcut(context, "");
                                        updateSwipe3Text();
                                        break;

                                    case 4:
                                        settings.setArea0Swipe4Type(context, 1);
                                        settings.setArea0Swipe4Action(context, 0);
                                        settings.setArea0Swipe4App(context, packageName);
                                        settings.setArea0Swipe4Shortcut(context, "");
                                        updateSwipe4Text();
                                        break;

                                    case 5:
                                        settings.setArea0Swipe5Type(context, 1);
                                        settings.setArea0Swipe5Action(context, 0);
                                        settings.setArea0Swipe5App(context, packageName);
                                        settings.setArea0Swipe5Shortcut(context, "");
                                        updateSwipe5Text();
                                        break;

                                    case 6:
                                        settings.setArea0SwipeHold1Type(context, 1);
                                        settings.setArea0SwipeHold1Action(context, 0);
                                        settings.setArea0SwipeHold1App(context, packageName);
                                        settings.setArea0SwipeHold1Shortcut(context, "");
                                        updateSwipeHold1Text();
                                        break;

                                    case 7:
                                        settings.setArea0SwipeHold2Type(context, 1);
                                        settings.setArea0SwipeHold2Action(context, 0);
                                        settings.setArea0SwipeHold2App(context, packageName);
                                        settings.setArea0SwipeHold2Shortcut(context, "");
                                        updateSwipeHold2Text();
                                        break;

                                    case 8:
                                        settings.setArea0SwipeHold3Type(context, 1);
                                        settings.setArea0SwipeHold3Action(context, 0);
                                        settings.setArea0SwipeHold3App(context, packageName);
                                        settings.setArea0SwipeHold3Shortcut(context, "");
                                        updateSwipeHold3Text();
                                        break;

                                    case 9:
                                        settings.setArea0SwipeHold4Type(context, 1);
                                        settings.setArea0SwipeHold4Action(context, 0);
                                        settings.setArea0SwipeHold4App(context, packageName);
                                        settings.setArea0SwipeHold4Shortcut(context, "");
                                        updateSwipeHold4Text();
                                        break;

                                    case 10:
                                        settings.setArea0SwipeHold5Type(context, 1);
                                        settings.setArea0SwipeHold5Action(context, 0);
                                        settings.setArea0SwipeHold5App(context, packageName);
                                        settings.setArea0SwipeHold5Shortcut(context, "");
                                        updateSwipeHold5Text();
                                        break;
                                }
                                break;

                            case 1:
                                switch(selectedOption) {
                                    case 1:
                                        settings.setArea1Swipe1Type(context, 1);
                                        settings.setArea1Swipe1Action(context, 0);
                                        settings.setArea1Swipe1App(context, packageName);
                                        settings.setArea1Swipe1Shortcut(context, "");
                                        updateSwipe1Text();
                                        break;

                                    case 2:
                                        settings.setArea1Swipe2Type(context, 1);
                                        settings.setArea1Swipe2Action(context, 0);
                                        settings.setArea1Swipe2App(context, packageName);
                                        settings.setArea1Swipe2Shortcut(context, "");
                                        updateSwipe2Text();
                                        break;

                                    case 3:
                                        settings.setArea1Swipe3Type(context, 1);
                                        settings.setArea1Swipe3Action(context, 0);
                                        settings.setArea1Swipe3App(context, packageName);
                                        settings.setArea1Swipe3Shortcut(context, "");
                                        updateSwipe3Text();
                                        break;

                                    case 4:
                                        settings.setArea1Swipe4Type(context, 1);
                                        settings.setArea1Swipe4Action(context, 0);
                                        settings.setArea1Swipe4App(context, packageName);
                                        settings.setArea1Swipe4Shortcut(context, "");
                                        updateSwipe4Text();
                                        break;

                                    case 5:
                                        settings.setArea1Swipe5Type(context, 1);
                                        settings.setArea1Swipe5Action(context, 0);
                                        settings.setArea1Swipe5App(context, packageName);
                                        settings.setArea1Swipe5Shortcut(context, "");
                                        updateSwipe5Text();
                                        break;

                                    case 6:
                                        settings.setArea1SwipeHold1Type(context, 1);
                                        settings.setArea1SwipeHold1Action(context, 0);
                                        settings.setArea1SwipeHold1App(context, packageName);
                                        settings.setArea1SwipeHold1Shortcut(context, "");
                                        updateSwipeHold1Text();
                                        break;

                                    case 7:
                                        settings.setArea1SwipeHold2Type(context, 1);
                                        settings.setArea1SwipeHold2Action(context, 0);
                                        settings.setArea1SwipeHold2App(context, packageName);
                                        settings.setArea1SwipeHold2Shortcut(context, "");
                                        updateSwipeHold2Text();
                                        break;

                                    case 8:
                                        settings.setArea1SwipeHold3Type(context, 1);
                                        settings.setArea1SwipeHold3Action(context, 0);
                                        settings.setArea1SwipeHold3App(context, packageName);
                                        settings.setArea1SwipeHold3Shortcut(context, "");
                                        updateSwipeHold3Text();
                                        break;

                                    case 9:
                                        settings.setArea1SwipeHold4Type(context, 1);
                                        settings.setArea1SwipeHold4Action(context, 0);
                                        settings.setArea1SwipeHold4App(context, packageName);
                                        settings.setArea1SwipeHold4Shortcut(context, "");
                                        updateSwipeHold4Text();
                                        break;

                                    case 10:
                                        settings.setArea1SwipeHold5Type(context, 1);
                                        settings.setArea1SwipeHold5Action(context, 0);
                                        settings.setArea1SwipeHold5App(context, packageName);
                                        settings.setArea1SwipeHold5Shortcut(context, "");
                                        updateSwipeHold5Text();
                                        break;
                                }
                                break;

                            case 2:
                                switch(selectedOption) {
                                    case 1:
                                        settings.setArea2Swipe1Type(context, 1);
                                        settings.setArea2Swipe1Action(context, 0);
                                        settings.setArea2Swipe1App(context, packageName);
                                        settings.setArea2Swipe1Shortcut(context, "");
                                        updateSwipe1Text();
                                        break;

                                    case 2:
                                        settings.setArea2Swipe2Type(context, 1);
                                        settings.setArea2Swipe2Action(context, 0);
                                        settings.setArea2Swipe2App(context, packageName);
                                        settings.setArea2Swipe2Shortcut(context, "");
                                        updateSwipe2Text();
                                        break;

                                    case 3:
                                        settings.setArea2Swipe3Type(context, 1);
                                        settings.setArea2Swipe3Action(context, 0);
                                        settings.setArea2Swipe3App(context, packageName);
                                        settings.setArea2Swipe3Shortcut(context, "");
                                        updateSwipe3Text();
                                        break;

                                    case 4:
                                        settings.setArea2Swipe4Type(context, 1);
                                        settings.setArea2Swipe4Action(context, 0);
                                        settings.setArea2Swipe4App(context, packageName);
                                        settings.setArea2Swipe4Shortcut(context, "");
                                        updateSwipe4Text();
                                        break;

                                    case 5:
                                        settings.setArea2Swipe5Type(context, 1);
                                        settings.setArea2Swipe5Action(context, 0);
                                        settings.setArea2Swipe5App(context, packageName);
                                        settings.setArea2Swipe5Shortcut(context, "");
                                        updateSwipe5Text();
                                        break;

                                    case 6:
                                        settings.setArea2SwipeHold1Type(context, 1);
                                        settings.setArea2SwipeHold1Action(context, 0);
                                        settings.setArea2SwipeHold1App(context, packageName);
                                        settings.setArea2SwipeHold1Shortcut(context, "");
                                        updateSwipeHold1Text();
                                        break;

                                    case 7:
                                        settings.setArea2SwipeHold2Type(context, 1);
                                        settings.setArea2SwipeHold2Action(context, 0);
                                        settings.setArea2SwipeHold2App(context, packageName);
                                        settings.setArea2SwipeHold2Shortcut(context, "");
                                        updateSwipeHold2Text();
                                        break;

                                    case 8:
                                        settings.setArea2SwipeHold3Type(context, 1);
                                        settings.setArea2SwipeHold3Action(context, 0);
                                        settings.setArea2SwipeHold3App(context, packageName);
                                        settings.setArea2SwipeHold3Shortcut(context, "");
                                        updateSwipeHold3Text();
                                        break;

                                    case 9:
                                        settings.setArea2SwipeHold4Type(context, 1);
                                        settings.setArea2SwipeHold4Action(context, 0);
                                        settings.setArea2SwipeHold4App(context, packageName);
                                        settings.setArea2SwipeHold4Shortcut(context, "");
                                        updateSwipeHold4Text();
                                        break;

                                    case 10:
                                        settings.setArea2SwipeHold5Type(context, 1);
                                        settings.setArea2SwipeHold5Action(context, 0);
                                        settings.setArea2SwipeHold5App(context, packageName);
                                        settings.setArea2SwipeHold5Shortcut(context, "");
                                        updateSwipeHold5Text();
                                        break;
                                }
                                break;

                            case 3:
                                switch(selectedOption) {
                                    case 1:
                                        settings.setArea3Swipe1Type(context, 1);
                                        settings.setArea3Swipe1Action(context, 0);
                                        settings.setArea3Swipe1App(context, packageName);
                                        settings.setArea3Swipe1Shortcut(context, "");
                                        updateSwipe1Text();
                                        break;

                                    case 2:
                                        settings.setArea3Swipe2Type(context, 1);
                                        settings.setArea3Swipe2Action(context, 0);
                                        settings.setArea3Swipe2App(context, packageName);
                                        settings.setArea3Swipe2Shortcut(context, "");
                                        updateSwipe2Text();
                                        break;

                                    case 3:
                                        settings.setArea3Swipe3Type(context, 1);
                                        settings.setArea3Swipe3Action(context, 0);
                                        settings.setArea3Swipe3App(context, packageName);
                                        settings.setArea3Swipe3Shortcut(context, "");
                                        updateSwipe3Text();
                                        break;

                                    case 4:
                                        settings.setArea3Swipe4Type(context, 1);
                                        settings.setArea3Swipe4Action(context, 0);
                                        settings.setArea3Swipe4App(context, packageName);
                                        settings.setArea3Swipe4Shortcut(context, "");
                                        updateSwipe4Text();
                                        break;

                                    case 5:
                                        settings.setArea3Swipe5Type(context, 1);
                                        settings.setArea3Swipe5Action(context, 0);
                                        settings.setArea3Swipe5App(context, packageName);
                                        settings.setArea3Swipe5Shortcut(context, "");
                                        updateSwipe5Text();
                                        break;

                                    case 6:
                                        settings.setArea3SwipeHold1Type(context, 1);
                                        settings.setArea3SwipeHold1Action(context, 0);
                                        settings.setArea3SwipeHold1App(context, packageName);
                                        settings.setArea3SwipeHold1Shortcut(context, "");
                                        updateSwipeHold1Text();
                                        break;

                                    case 7:
                                        settings.setArea3SwipeHold2Type(context, 1);
                                        settings.setArea3SwipeHold2Action(context, 0);
                                        settings.setArea3SwipeHold2App(context, packageName);
                                        settings.setArea3SwipeHold2Shortcut(context, "");
                                        updateSwipeHold2Text();
                                        break;

                                    case 8:
                                        settings.setArea3SwipeHold3Type(context, 1);
                                        settings.setArea3SwipeHold3Action(context, 0);
                                        settings.setArea3SwipeHold3App(context, packageName);
                                        settings.setArea3SwipeHold3Shortcut(context, "");
                                        updateSwipeHold3Text();
                                        break;

                                    case 9:
                                        settings.setArea3SwipeHold4Type(context, 1);
                                        settings.setArea3SwipeHold4Action(context, 0);
                                        settings.setArea3SwipeHold4App(context, packageName);
                                        settings.setArea3SwipeHold4Shortcut(context, "");
                                        updateSwipeHold4Text();
                                        break;

                                    case 10:
                                        settings.setArea3SwipeHold5Type(context, 1);
                                        settings.setArea3SwipeHold5Action(context, 0);
                                        settings.setArea3SwipeHold5App(context, packageName);
                                        settings.setArea3SwipeHold5Shortcut(context, "");
                                        updateSwipeHold5Text();
                                        break;
                                }
                                break;
                        }

                        selectedOption = 0;
                        appDialog.dismiss();
                        // Scrolls the list back to its first row for the next opening.
                        appList.setSelectionAfterHeaderView();
                        restartServices();
                        checkPermission();

                    } catch (Exception ex) {
                        logger.logError(context, "applst", "setOnItemClickListener", ex.getMessage());
                    }
                }
            });

            // Unlike the action and app lists, this handler stores nothing. It starts the chosen
            // provider's shortcut creation activity and leaves selectedOption set rather than
            // clearing it.
            shortcutList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int item, long id) {
                    try {

                        // The tapped row is kept in areaIndex before being used as the index into
                        // resolveInfos.
                        areaIndex = item;
                        ResolveInfo resolveInfo;

                        resolveInfo = resolveInfos.get(areaIndex);

                        // Setting the explicit class name targets exactly the activity that
                        // offered ACTION_CREATE_SHORTCUT.
                        Intent intent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
                        intent.setClassName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name);
                        // The result of this request comes back under request code 107.
                        startActivityForResult(intent, 107);

                        // The dialog is dismissed only after the request was started. If starting
                        // throws, it stays open.
                        shortcutDialog.dismiss();
                        shortcutList.setSelectionAfterHeaderView();

                    } catch (Exception ex) {
                        logger.logError(context, "shortcutlst", "setOnItemClickListener", ex.getMessage());
                    }
                }
            });

            transparencyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showTransparencyDialog();
                    } catch (Exception ex) {
                        logger.logError(context, "txttrasparency", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            transparencyDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showTransparencyDialog();
                    } catch (Exception ex) {
                        logger.logError(context, "txttrasparencydesc", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            // While the bar is dragged, only the preview text is refreshed. Nothing is saved until
            // OK.
            transparencySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    try {
                        initTransparencyText();
                    } catch (Exception ex) {
                        logger.logError(context, "trasparencyskbr", "setOnSeekBarChangeListener", ex.getMessage());
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            transparencyOkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        // Progress is stored as tenths; for example, progress 7 becomes 0.7f. The
                        // variable is a float, so the division keeps the fraction instead of
                        // truncating 7/10 to 0. Progress 0 is stored as 0.
                        float transparency = transparencySeekBar.getProgress();
                        if (transparency > 0)
                            transparency = transparency / 10;

                        switch(areaSide) {
                            case 0:
                                settings.setArea0Transparency(context, transparency);
                                break;
                            case 1:
                                settings.setArea1Transparency(context, transparency);
                                break;
                            case 2:
                                settings.setArea2Transparency(context, transparency);
                                break;
                            case 3:
                                settings.setArea3Transparency(context, transparency);
                                break;
                        }

                        updateTransparencyText();
                        // Dismissing comes after the label refresh. The restart follows the
                        // permission check here, the reverse of the height and width handlers.
                        transparencyDialog.dismiss();

                        checkPermission();
                        restartServices();

                    } catch (Exception ex) {
                        logger.logError(context, "trasparencybttok", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            transparencyCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        transparencyDialog.dismiss();
                    } catch (Exception ex) {
                        logger.logError(context, "trasparencybttno", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            heightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showHeightDialog();
                    } catch (Exception ex) {
                        logger.logError(context, "txtheight", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            heightDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showHeightDialog();
                    } catch(Exception ex) {
                        logger.logError(context, "txtheightdesc", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            // While the bar is dragged, only the preview text is refreshed. Nothing is saved until
            // OK.
            heightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    try {
                        updateHeightText();
                    } catch (Exception ex) {
                        logger.logError(context, "heightskbr", "setOnSeekBarChangeListener", ex.getMessage());
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            heightOkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        // Height is stored as the raw progress value, without scaling.
                        int height = heightSeekBar.getProgress();

                        switch(areaSide) {
                            case 0:
                                settings.setArea0Height(context, height);
                                break;
                            case 1:
                                settings.setArea1Height(context, height);
                                break;
                            case 2:
                                settings.setArea2Height(context, height);
                                break;
                            case 3:
                                settings.setArea3Height(context, height);
                                break;
                        }

                        initHeightText();
                        heightDialog.dismiss();
                        restartServices();
                        checkPermission();

                    } catch (Exception ex) {
                        logger.logError(context, "heightbttok", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            heightCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        heightDialog.dismiss();
                    } catch (Exception ex) {
                        logger.logError(context, "heightbttno", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            // This runs on every dismissal: OK, cancel, back or an outside tap. So startServices
            // is called even when nothing was saved, and after OK it comes on top of the
            // restartServices call made there.
            heightDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    try {
                        startServices();
                    } catch (Exception ex) {
                        logger.logError(context, "heightalrtdlg", "setOnDismissListener", ex.getMessage());
                    }
                }
            });

            widthText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showWidthDialog();
                    } catch (Exception ex) {
                        logger.logError(context, "txtwidth", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            widthDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showWidthDialog();
                    } catch (Exception ex) {
                        logger.logError(context, "txtwidthdesc", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            // The preview uses updateWidthText2, while OK refreshes through updateWidthText.
            widthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    try {
                        updateWidthText2();
                    } catch (Exception ex) {
                        logger.logError(context, "widthskbr", "setOnSeekBarChangeListener", ex.getMessage());
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            widthOkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        // Width is stored as the raw progress value, without scaling.
                        int width = widthSeekBar.getProgress();

                        switch(areaSide) {
                            case 0:
                                settings.setArea0Width(context, width);
                                break;
                            case 1:
                                settings.setArea1Width(context, width);
                                break;
                            case 2:
                                settings.setArea2Width(context, width);
                                break;
                            case 3:
                                settings.setArea3Width(context, width);
                                break;
                        }

                        updateWidthText();
                        widthDialog.dismiss();
                        restartServices();
                        checkPermission();

                    } catch (Exception ex) {
                        logger.logError(context, "widthbttok", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            widthCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        widthDialog.dismiss();
                    } catch (Exception ex) {
                        logger.logError(context, "widthbttno", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            // This runs on every dismissal, including cancel. So startServices is called even when
            // nothing was saved, and after OK in addition to restartServices.
            widthDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    try {
                        startServices();
                    } catch (Exception ex) {
                        logger.logError(context, "widthalrtdlg", "setOnDismissListener", ex.getMessage());
                    }
                }
            });

            alignmentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showAlignmentDialog();
                    } catch (Exception ex) {
                        logger.logError(context, "txtalignment", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            alignmentDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showAlignmentDialog();
                    } catch (Exception ex) {
                        logger.logError(context, "txtalignmentdesc", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            // This dialog has no dismiss listener, so unlike height and width, cancelling it does
            // not call startServices.
            alignmentOkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        // The value comes from the radio buttons, read by getSelectedAlignment.
                        int align = getSelectedAlignment();

                        switch(areaSide) {
                            case 0:
                                settings.setArea0Alignment(context, align);
                                break;
                            case 1:
                                settings.setArea1Alignment(context, align);
                                break;
                            case 2:
                                settings.setArea2Alignment(context, align);
                                break;
                            case 3:
                                settings.setArea3Alignment(context, align);
                                break;
                        }

                        initAlignmentText();
                        alignmentDialog.dismiss();
                        restartServices();
                        checkPermission();

                    } catch (Exception ex) {
                        logger.logError(context, "alignmentbttok", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            alignmentCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        alignmentDialog.dismiss();
                    } catch (Exception ex) {
                        logger.logError(context, "alignmentbttno", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            colorImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showColorDialog();
                    } catch (Exception ex) {
                        logger.logError(context, "imgvwcolor", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            colorDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showColorDialog();
                    } catch(Exception ex) {
                        logger.logError(context, "txtcolordesc", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            colorOkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        // toHexString writes the ARGB int as lowercase hex without leading zeros;
                        // for example, 0xFF336699 becomes "#ff336699". An alpha below 0x10 gives
                        // fewer than eight digits, so 0x05112233 becomes "#5112233".
                        String color = "#" + Integer.toHexString(colorPicker.getColor());

                        switch(areaSide) {
                            case 0:
                                settings.setArea0Color(context, color);
                                break;
                            case 1:
                                settings.setArea1Color(context, color);
                                break;
                            case 2:
                                settings.setArea2Color(context, color);
                                break;
                            case 3:
                                settings.setArea3Color(context, color);
                                break;
                        }

                        // The preview is refreshed from the new value before the dialog closes.
                        applyColorPreview();
                        colorDialog.dismiss();
                        restartServices();
                        checkPermission();

                    } catch (Exception ex) {
                        logger.logError(context, "colorbttok", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            colorCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        colorDialog.dismiss();
                    } catch (Exception ex) {
                        logger.logError(context, "colorbttno", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            vibrateEffectText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showVibrateEffectDialog();
                    } catch (Exception ex) {
                        logger.logError(context, "txtvibrateeffect", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            vibrateEffectDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showVibrateEffectDialog();
                    } catch (Exception ex) {
                        logger.logError(context, "txtvibrateeffectdesc", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            vibrateEffectOkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Declared outside the try, so it starts as 0 whatever the radio state.
                    int vibrateEffect = 0;
                    try {

                        // Radio 1 maps to 1, radio 3 maps to 2, and radio 2 or no selection maps
                        // to 0. The stored value does not follow the button numbering.
                        if (vibrateEffectRadioButton1.isChecked())
                            vibrateEffect = 1;
                        else if (vibrateEffectRadioButton3.isChecked())
                            vibrateEffect = 2;

                        switch(areaSide) {
                            case 0:
                                settings.setArea0VibrateEffect(context, vibrateEffect);
                                break;
                            case 1:
                                settings.setArea1VibrateEffect(context, vibrateEffect);
                                break;
                            case 2:
                                settings.setArea2VibrateEffect(context, vibrateEffect);
                                break;
                            case 3:
                                settings.setArea3VibrateEffect(context, vibrateEffect);
                                break;
                        }

                        // No restart and no permission check follow, in line with the sound and
                        // vibrate switches.
                        initVibrateEffectText();
                        vibrateEffectDialog.dismiss();

                    } catch (Exception ex) {
                        logger.logError(context, "vibrateeffectbttok", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            vibrateEffectCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        vibrateEffectDialog.dismiss();
                    } catch (Exception ex) {
                        logger.logError(context, "vibrateeffectbttno", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            holdDurationText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showSwipeHoldDurationDialog();
                    } catch (Exception ex) {
                        logger.logError(context, "txtswipeholdduration", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            holdDurationDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showSwipeHoldDurationDialog();
                    } catch (Exception ex) {
                        logger.logError(context, "txtswipeholddurationdesc", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            // While the bar is dragged, only the texts are refreshed. Nothing is saved until OK.
            swipeHoldDurationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    try {
                        updateSwipeHoldTexts();
                    } catch (Exception ex) {
                        logger.logError(context, "swipeholddurationskbr", "setOnSeekBarChangeListener", ex.getMessage());
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            swipeHoldDurationOkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        // Duration is stored as the raw progress value, without scaling.
                        int duration = swipeHoldDurationSeekBar.getProgress();

                        switch(areaSide) {
                            case 0:
                                settings.setArea0SwipeHoldDuration(context, duration);
                                break;
                            case 1:
                                settings.setArea1SwipeHoldDuration(context, duration);
                                break;
                            case 2:
                                settings.setArea2SwipeHoldDuration(context, duration);
                                break;
                            case 3:
                                settings.setArea3SwipeHoldDuration(context, duration);
                                break;
                        }

                        updateHoldDurationText();
                        swipeHoldDurationDialog.dismiss();
                        checkPermission();
                        restartServices();

                    } catch (Exception ex) {
                        logger.logError(context, "swipeholddurationbttok", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            swipeHoldDurationCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        swipeHoldDurationDialog.dismiss();
                    } catch (Exception ex) {
                        logger.logError(context, "swipeholddurationbttno", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            // Handled through touch rather than click, and onTouch always returns true, so the
            // switch never toggles itself. Its state changes only when
            // initSwitchSwipeHoldWaitFingerUp redraws it from the stored value. performClick is
            // never called here, which is what the ClickableViewAccessibility suppression covers.
            swipeHoldWaitFingerUpSwitch.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    try {

                        // Acts only on ACTION_UP, so one tap flips the value once. DOWN and MOVE
                        // are consumed and ignored.
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                            int waitForFinger = 0;
                            // The new value is the inverse of what getSwipeHoldWaitFingerUp
                            // returns: 0 becomes 1, and any other value becomes 0.
                            if (settings.getSwipeHoldWaitFingerUp(context) == 0)
                                waitForFinger = 1;

                            switch(areaSide) {
                                case 0:
                                    settings.setArea0SwipeHoldWaitFingerUp(context, waitForFinger);
                                    break;
                                case 1:
                                    settings.setArea1SwipeHoldWaitFingerUp(context, waitForFinger);
                                    break;
                                case 2:
                                    settings.setArea2SwipeHoldWaitFingerUp(context, waitForFinger);
                                    break;
                                case 3:
                                    settings.setArea3SwipeHoldWaitFingerUp(context, waitForFinger);
                                    break;
                            }

                            initSwitchSwipeHoldWaitFingerUp();
                            checkPermission();
                            restartServices();

                        }

                    } catch (Exception ex) {
                        logger.logError(context, "swtchswipeholdwaitfingerup", "setOnTouchListener", ex.getMessage());
                    }

                    // Returning true even after an exception still keeps the switch from toggling
                    // on its own.
                    return true;
                }
            });

            // Stores 1 when checked and 0 otherwise, then checks permissions and restarts
            // services.
            swipeHoldOnSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        int value = 0;
                        if (swipeHoldOnSwitch.isChecked())
                            value = 1;

                        switch(areaSide) {
                            case 0:
                                settings.setArea0SwipeHoldOn(context, value);
                                break;
                            case 1:
                                settings.setArea1SwipeHoldOn(context, value);
                                break;
                            case 2:
                                settings.setArea2SwipeHoldOn(context, value);
                                break;
                            case 3:
                                settings.setArea3SwipeHoldOn(context, value);
                                break;
                        }

                        checkPermission();
                        restartServices();

                    } catch (Exception ex) {
                        logger.logError(context, "swtchswipeholdon", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            // Both settings screens can be opened by one tap. The accessibility settings, started
            // second, sit above the overlay screen.
            permissionOkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        if (!hasOverlayPermission()) {
                            // ACTION_MANAGE_OVERLAY_PERMISSION exists only from API 23 (M). Below
                            // that, no overlay request is made here.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // The package: URI opens the overlay setting for this app rather
                                // than the general list. Its result returns under request code
                                // 101.
                                Intent i = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                                startActivityForResult(i, 101);
                            }
                        }

                        if (!isAccessibilityEnabled()) {
                            Intent i = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                            // The result of the accessibility settings returns under request code
                            // 105.
                            startActivityForResult(i, 105);
                        }

                        // The dialog closes whether or not anything was launched.
                        permissionDialog.dismiss();

                    } catch (Exception ex) {
                        logger.logError(context, "permissionbttok", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            permissionCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        permissionDialog.dismiss();
                    } catch (Exception ex) {
                        logger.logError(context, "permissionbttno", "setOnClickListener", ex.getMessage());
                    }
                }
            });

        } catch (Exception ex) {
            // Only failures during registration reach this tag. Failures inside handlers are
            // logged by each handler.
            logger.logError(context, "ActArea", "inizialize_click", ex.getMessage());
        }

    }

}
