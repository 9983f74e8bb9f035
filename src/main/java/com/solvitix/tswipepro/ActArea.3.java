package com.solvitix.tswipepro;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

/**
 * Settings screen for one of four edge areas, chosen by areaSide. Each update method reads that
 * area's value from SettingsStore and writes it into its label. Exceptions are logged through
 * logger, never rethrown, so one failing label leaves the others working.
 */
public class ActArea extends AppCompatActivity {

    private ErrorLogger logger;

    private Context context;
    private SettingsStore settings;
    private Drawable[] actionIcons2;

    private TextView settingText1;
    private TextView settingText2;
    private TextView settingText3;
    private TextView settingText4;
    private TextView settingText5;
    private TextView settingText6;
    private TextView settingText7;
    private TextView settingText8;
    private TextView settingText9;
    private TextView settingText10;
    private TextView settingText11;
    private TextView settingText12;

    private TextView heightLabel;
    private TextView widthText;
    private TextView vibrateEffectText;
    private TextView transparencyText;
    private TextView holdDurationText;
    private TextView swipeHold5Desc;
    private TextView swipeHold5Text;
    private SwitchCompat swipeHoldSwitch;
    private SwitchCompat swipeHoldOnSwitch;

    private int areaIndex;
    /**
     * Selects which area's settings are read and written, 0..3. Other values leave the labels at
     * their defaults.
     */
    private int areaSide;
    /**
     * Gesture slot to write in saveShortcutSettings, 1..10; 0 means none, and the field is reset
     * to 0 after each save.
     */
    private int selectedOption;

    private RelativeLayout layoutSwipe4;
    private androidx.appcompat.app.d actionAppShortcutDialog;

    private void updateSwipeHoldTexts() {
        try {
            String actionDesc = "";
            String actionText = "";

            // The extra row is shown only in mode 0. In any other mode both views are hidden and
            // no settings are read.
            if(settings.getSwipeHold5Mode(context) == 0) {

                switch (areaSide) {
                    case 0:
                        actionDesc = getResources().getString(R.string.str_swipetorightup_lytactarea);
                        // A type other than 0, 1 or 2 leaves actionText empty, and the row is
                        // shown blank.
                        switch (settings.getArea0Gesture10Type(context)) {
                            case 1:
                                // Type 1 reads the App setting, type 2 the Shortcut setting, and
                                // type 0 the numeric Action converted to a string, matching what
                                // getActionLabel expects for each type.
                                actionText = getActionLabel(settings.getArea0Gesture10Type(context), settings.getArea0Gesture10App(context));
                                break;
                            case 2:
                                actionText = getActionLabel(settings.getArea0Gesture10Type(context), settings.getArea0Gesture10Shortcut(context));
                                break;
                            case 0:
                                actionText = getActionLabel(settings.getArea0Gesture10Type(context), String.valueOf(settings.getArea0Gesture10Action(context)));
                                break;
                        }
                        break;
                    case 1:
                        actionDesc = getResources().getString(R.string.str_swipetorightdown_lytactarea);
                        switch (settings.getArea1Gesture10Type(context)) {
                            case 1:
                                actionText = getActionLabel(settings.getArea1Gesture10Type(context), settings.getArea1Gesture10App(context));
                                break;
                            case 2:
                                actionText = getActionLabel(settings.getArea1Gesture10Type(context), settings.getArea1Gesture10Shortcut(context));
                                break;
                            case 0:
                                actionText = getActionLabel(settings.getArea1Gesture10Type(context), String.valueOf(settings.getArea1Gesture10Action(context)));
                                break;
                        }
                        break;
                    case 2:
                        actionDesc = getResources().getString(R.string.str_swipetoleftdown_lytactarea);
                        switch (settings.getArea2Gesture10Type(context)) {
                            case 1:
                                actionText = getActionLabel(settings.getArea2Gesture10Type(context), settings.getArea2Gesture10App(context));
                                break;
                            case 2:
                                actionText = getActionLabel(settings.getArea2Gesture10Type(context), settings.getArea2Gesture10Shortcut(context));
                                break;
                            case 0:
                                actionText = getActionLabel(settings.getArea2Gesture10Type(context), String.valueOf(settings.getArea2Gesture10Action(context)));
                                break;
                        }
                        break;
                    case 3:
                        actionDesc = getResources().getString(R.string.str_swipetorightdown_lytactarea);
                        switch (settings.getArea3Gesture10Type(context)) {
                            case 1:
                                actionText = getActionLabel(settings.getArea3Gesture10Type(context), settings.getArea3Gesture10App(context));
                                break;
                            case 2:
                                actionText = getActionLabel(settings.getArea3Gesture10Type(context), settings.getArea3Gesture10Shortcut(context));
                                break;
                            case 0:
                                actionText = getActionLabel(settings.getArea3Gesture10Type(context), String.valueOf(settings.getArea3Gesture10Action(context)));
                                break;
                        }
                        break;
                }
                // Visibility is set on every refresh because the other mode hides these views.
                swipeHold5Desc.setVisibility(View.VISIBLE);
                swipeHold5Text.setVisibility(View.VISIBLE);
                swipeHold5Desc.setText(actionDesc);
                swipeHold5Text.setText(actionText);

            } else {
                swipeHold5Desc.setVisibility(View.GONE);
                swipeHold5Text.setVisibility(View.GONE);
            }
        } catch(Exception e) {
            logger.logError(context, "ActArea", "inizialize_txtswipehold5", e.getMessage());
        }
    }

    private void updateHoldDurationText() {
        try {
            // Default label, replaced below for every index except 3.
            String text = "1000";
            // 3 is the index whose label is the initial "1000", so an areaSide outside 0..3 stays
            // consistent with the text.
            int index = 3;

            switch (areaSide) {
                case 0:
                    index = settings.getArea0HoldDuration(context);
                    break;
                case 1:
                    index = settings.getArea1HoldDuration(context);
                    break;
                case 2:
                    index = settings.getArea2HoldDuration(context);
                    break;
                case 3:
                    index = settings.getArea3HoldDuration(context);
                    break;
            }

            // Index n stands for (n + 1) * 250 ms; for example index 5 gives 1500. Index 3 has no
            // case because the initial "1000" already matches it. Any index outside 0..11 also
            // shows 1000.
            switch (index) {
                case 0:
                    text = "250";
                    break;
                case 1:
                    text = "500";
                    break;
                case 2:
                    text = "750";
                    break;
                case 4:
                    text = "1250";
                    break;
                case 5:
                    text = "1500";
                    break;
                case 6:
                    text = "1750";
                    break;
                case 7:
                    text = "2000";
                    break;
                case 8:
                    text = "2250";
                    break;
                case 9:
                    text = "2500";
                    break;
                case 10:
                    text = "2750";
                    break;
                case 11:
                    text = "3000";
                    break;
            }
            // The unit is appended after the number, so the label reads "1500 " followed by the
            // milliseconds string.
            text = text + " " + getResources().getString(R.string.str_milliseconds_swipeholddurationlytdialog);
            holdDurationText.setText(text);
        } catch(Exception e) {
            logger.logError(context, "ActArea", "inizialize_txtswipeholdduration", e.getMessage());
        }
    }

    private void updateTransparencyText() {
        try {
            int result;
            // Used only when areaSide is outside 0..3; it then shows "50%".
            float value = (float) 0.5;

            switch (areaSide) {
                case 0:
                    value = settings.getArea0Transparency(context);
                    break;
                case 1:
                    value = settings.getArea1Transparency(context);
                    break;
                case 2:
                    value = settings.getArea2Transparency(context);
                    break;
                case 3:
                    value = settings.getArea3Transparency(context);
                    break;
            }

            // The stored value is treated as a fraction and truncated to a whole percent: 0.5
            // gives "50%", and 0.289 gives "28%". Zero or a negative value takes the else branch
            // and shows its integer part, so 0 and -0.5 both show "0%".
            if(value > 0) {
                result = (int) (value * 100);
                transparencyText.setText(String.valueOf(result) + "%");
            } else {
                transparencyText.setText(String.valueOf((int) value) + "%");
            }
        } catch(Exception e) {
            logger.logError(context, "ActArea", "inizialize_txttrasparency", e.getMessage());
        }
    }

    /**
     * Builds the display label for a gesture from its stored type: 0 is an action id, 1 is a
     * package name, 2 is a shortcut string. Any other type returns "". Types 1 and 2 never return
     * "", falling back to the error string.
     */
    private String getActionLabel(int type, String value) {
        String result = "";

        try {
            switch (type) {
                case 0:
                    // A stored action id that is not a number makes parseInt throw. The outer
                    // catch logs it and the method returns "".
                    result = getActionName(Integer.parseInt(value));
                    break;
                case 1:
                    try {
                        // A package that is no longer installed throws here; the exception is
                        // ignored and the empty result falls through to the error label.
                        result = getPackageManager().getApplicationLabel(getPackageManager().getApplicationInfo(value, PackageManager.GET_META_DATA)).toString();
                    } catch(Exception ignored) { }
                    // The error label replaces an empty result, so a missing app shows as an error
                    // and not as a blank entry.
                    if(result.isEmpty()) result = getResources().getString(R.string.str_errorappshortcut_actarea);
                    break;
                case 2:
                    try { // Recupero il nome della shortcut
                        // Fields are separated by "<;>". From element 4 on they are read as
                        // key/value pairs, so the loop steps by two: the i++ in the body plus the
                        // one in the for header. For example "a<;>b<;>c<;>d<;>shortcutname<;>Mail"
                        // gives "Mail".
                        String[] settings = value.split("<;>");
                        if (settings.length > 4) {
                            for (int i = 4; i < settings.length; i++) {
                                if (settings[i].equals("shortcutname")) result = settings[i + 1];
                                i++;
                            }
                        } else result = "";
                        // With no stored name, the label comes from the target activity. A "uri"
                        // entry keeps package and class in elements 2 and 3. Otherwise a string of
                        // at most two elements is read as package and class, and a longer one as
                        // elements 2 and 3.
                        if (result.equals("") || result.isEmpty()) { // Non c'è il nome della shortcut! Recupero il nome dell'applicazione tramite l'activity
                            Intent intentShortcut = new Intent();
                            if(settings[0].equals("uri")) intentShortcut.setClassName(settings[2], settings[3]);
                            else {
                                if(settings.length <= 2) intentShortcut.setClassName(settings[0], settings[1]);
                                else intentShortcut.setClassName(settings[2], settings[3]);
                            }
                            ResolveInfo actionInfo = getPackageManager().resolveActivity(intentShortcut, 0);
                            if (actionInfo != null)
                                result = actionInfo.loadLabel(getPackageManager()).toString();
                        }
                    } catch (Exception ignored) { }
                    if (result.isEmpty()) result = getResources().getString(R.string.str_errorappshortcut_actarea);
                    break;
            }
        } catch(Exception e) {
            logger.logError(context, "ActArea", "get_actionappshortcut", e.getMessage());
        }

        return result;
    }

    /**
     * Stores settingsStr as the shortcut for gesture selectedOption (1..10) of area areaSide
     * (0..3). Type 2 marks a shortcut. The action is reset to 0 and the app to "" so only the
     * shortcut field is set for that gesture. Each case then refreshes the label of the gesture it
     * changed.
     */
    private void saveShortcutSettings(String settingsStr) {
        try {
            switch (areaSide) {
                case 0:
                    switch (selectedOption) {
                        case 1:
                            settings.setArea0Gesture1Type(context, 2);
                            settings.setArea0Gesture1Action(context, 0);
                            settings.setArea0Gesture1App(context, "");
                            settings.setArea0Gesture1Shortcut(context, settingsStr);
                            initSwipeUpText();
                            break;
                        case 2:
                            settings.setArea0Gesture2Type(context, 2);
                            settings.setArea0Gesture2Action(context, 0);
                            settings.setArea0Gesture2App(context, "");
                            settings.setArea0Gesture2Shortcut(context, settingsStr);
                            initSwipeLeftText();
                            break;
                        case 3:
                            settings.setArea0Gesture3Type(context, 2);
                            settings.setArea0Gesture3Action(context, 0);
                            settings.setArea0Gesture3App(context, "");
                            settings.setArea0Gesture3Shortcut(context, settingsStr);
                            initSwipeRightText();
                            break;
                        case 4:
                            settings.setArea0Gesture4Type(context, 2);
                            settings.setArea0Gesture4Action(context, 0);
                            settings.setArea0Gesture4App(context, "");
                            settings.setArea0Gesture4Shortcut(context, settingsStr);
                            initSwipeDownText();
                            break;
                        case 5:
                            settings.setArea0Gesture5Type(context, 2);
                            settings.setArea0Gesture5Action(context, 0);
                            settings.setArea0Gesture5App(context, "");
                            settings.setArea0Gesture5Shortcut(context, settingsStr);
                            initSwipeText5();
                            break;
                        case 6:
                            settings.setArea0Gesture6Type(context, 2);
                            settings.setArea0Gesture6Action(context, 0);
                            settings.setArea0Gesture6App(context, "");
                            settings.setArea0Gesture6Shortcut(context, settingsStr);
                            initSwipeHoldText1();
                            break;
                        case 7:
                            settings.setArea0Gesture7Type(context, 2);
                            settings.setArea0Gesture7Action(context, 0);
                            settings.setArea0Gesture7App(context, "");
                            settings.setArea0Gesture7Shortcut(context, settingsStr);
                            initSwipeHoldText2();
                            break;
                        case 8:
                            settings.setArea0Gesture8Type(context, 2);
                            settings.setArea0Gesture8Action(context, 0);
                            settings.setArea0Gesture8App(context, "");
                            settings.setArea0Gesture8Shortcut(context, settingsStr);
                            initSwipeHoldText3();
                            break;
                        case 9:
                            settings.setArea0Gesture9Type(context, 2);
                            settings.setArea0Gesture9Action(context, 0);
                            settings.setArea0Gesture9App(context, "");
                            settings.setArea0Gesture9Shortcut(context, settingsStr);
                            initSwipeHoldText4();
                            break;
                        case 10:
                            // Gesture 10 has no label of its own; its text is the swipe-hold row,
                            // which updateSwipeHoldTexts redraws.
                            settings.setArea0Gesture10Type(context, 2);
                            settings.setArea0Gesture10Action(context, 0);
                            settings.setArea0Gesture10App(context, "");
                            settings.setArea0Gesture10Shortcut(context, settingsStr);
                            updateSwipeHoldTexts();
                            break;
                    }
                    break;
                case 1:
                    switch (selectedOption) {
                        case 1:
                            settings.setArea1Gesture1Type(context, 2);
                            settings.setArea1Gesture1Action(context, 0);
                            settings.setArea1Gesture1App(context, "");
                            settings.setArea1Gesture1Shortcut(context, settingsStr);
                            initSwipeUpText();
                            break;
                        case 2:
                            settings.setArea1Gesture2Type(context, 2);
                            settings.setArea1Gesture2Action(context, 0);
                            settings.setArea1Gesture2App(context, "");
                            settings.setArea1Gesture2Shortcut(context, settingsStr);
                            initSwipeLeftText();
                            break;
                        case 3:
                            settings.setArea1Gesture3Type(context, 2);
                            settings.setArea1Gesture3Action(context, 0);
                            settings.setArea1Gesture3App(context, "");
                            settings.setArea1Gesture3Shortcut(context, settingsStr);
                            initSwipeRightText();
                            break;
                        case 4:
                            settings.setArea1Gesture4Type(context, 2);
                            settings.setArea1Gesture4Action(context, 0);
                            settings.setArea1Gesture4App(context, "");
                            settings.setArea1Gesture4Shortcut(context, settingsStr);
                            initSwipeDownText();
                            break;
                        case 5:
                            settings.setArea1Gesture5Type(context, 2);
                            settings.setArea1Gesture5Action(context, 0);
                            settings.setArea1Gesture5App(context, "");
                            settings.setArea1Gesture5Shortcut(context, settingsStr);
                            initSwipeText5();
                            break;
                        case 6:
                            settings.setArea1Gesture6Type(context, 2);
                            settings.setArea1Gesture6Action(context, 0);
                            settings.setArea1Gesture6App(context, "");
                            settings.setArea1Gesture6Shortcut(context, settingsStr);
                            initSwipeHoldText1();
                            break;
                        case 7:
                            settings.setArea1Gesture7Type(context, 2);
                            settings.setArea1Gesture7Action(context, 0);
                            settings.setArea1Gesture7App(context, "");
                            settings.setArea1Gesture7Shortcut(context, settingsStr);
                            initSwipeHoldText2();
                            break;
                        case 8:
                            settings.setArea1Gesture8Type(context, 2);
                            settings.setArea1Gesture8Action(context, 0);
                            settings.setArea1Gesture8App(context, "");
                            settings.setArea1Gesture8Shortcut(context, settingsStr);
                            initSwipeHoldText3();
                            break;
                        case 9:
                            settings.setArea1Gesture9Type(context, 2);
                            settings.setArea1Gesture9Action(context, 0);
                            settings.setArea1Gesture9App(context, "");
                            settings.setArea1Gesture9Shortcut(context, settingsStr);
                            initSwipeHoldText4();
                            break;
                        case 10:
                            settings.setArea1Gesture10Type(context, 2);
                            settings.setArea1Gesture10Action(context, 0);
                            settings.setArea1Gesture10App(context, "");
                            settings.setArea1Gesture10Shortcut(context, settingsStr);
                            updateSwipeHoldTexts();
                            break;
                    }
                    break;
                case 2:
                    switch (selectedOption) {
                        case 1:
                            settings.setArea2Gesture1Type(context, 2);
                            settings.setArea2Gesture1Action(context, 0);
                            settings.setArea2Gesture1App(context, "");
                            settings.setArea2Gesture1Shortcut(context, settingsStr);
                            initSwipeUpText();
                            break;
                        case 2:
                            settings.setArea2Gesture2Type(context, 2);
                            settings.setArea2Gesture2Action(context, 0);
                            settings.setArea2Gesture2App(context, "");
                            settings.setArea2Gesture2Shortcut(context, settingsStr);
                            initSwipeLeftText();
                            break;
                        case 3:
                            settings.setArea2Gesture3Type(context, 2);
                            settings.setArea2Gesture3Action(context, 0);
                            settings.setArea2Gesture3App(context, "");
                            settings.setArea2Gesture3Shortcut(context, settingsStr);
                            initSwipeRightText();
                            break;
                        case 4:
                            settings.setArea2Gesture4Type(context, 2);
                            settings.setArea2Gesture4Action(context, 0);
                            settings.setArea2Gesture4App(context, "");
                            settings.setArea2Gesture4Shortcut(context, settingsStr);
                            initSwipeDownText();
                            break;
                        case 5:
                            settings.setArea2Gesture5Type(context, 2);
                            settings.setArea2Gesture5Action(context, 0);
                            settings.setArea2Gesture5App(context, "");
                            settings.setArea2Gesture5Shortcut(context, settingsStr);
                            initSwipeText5();
                            break;
                        case 6:
                            settings.setArea2Gesture6Type(context, 2);
                            settings.setArea2Gesture6Action(context, 0);
                            settings.setArea2Gesture6App(context, "");
                            settings.setArea2Gesture6Shortcut(context, settingsStr);
                            initSwipeHoldText1();
                            break;
                        case 7:
                            settings.setArea2Gesture7Type(context, 2);
                            settings.setArea2Gesture7Action(context, 0);
                            settings.setArea2Gesture7App(context, "");
                            settings.setArea2Gesture7Shortcut(context, settingsStr);
                            initSwipeHoldText2();
                            break;
                        case 8:
                            settings.setArea2Gesture8Type(context, 2);
                            settings.setArea2Gesture8Action(context, 0);
                            settings.setArea2Gesture8App(context, "");
                            settings.setArea2Gesture8Shortcut(context, settingsStr);
                            initSwipeHoldText3();
                            break;
                        case 9:
                            settings.setArea2Gesture9Type(context, 2);
                            settings.setArea2Gesture9Action(context, 0);
                            settings.setArea2Gesture9App(context, "");
                            settings.setArea2Gesture9Shortcut(context, settingsStr);
                            initSwipeHoldText4();
                            break;
                        case 10:
                            settings.setArea2Gesture10Type(context, 2);
                            settings.setArea2Gesture10Action(context, 0);
                            settings.setArea2Gesture10App(context, "");
                            settings.setArea2Gesture10Shortcut(context, settingsStr);
                            updateSwipeHoldTexts();
                            break;
                    }
                    break;
                case 3:
                    switch (selectedOption) {
                        case 1:
                            settings.setArea3Gesture1Type(context, 2);
                            settings.setArea3Gesture1Action(context, 0);
                            settings.setArea3Gesture1App(context, "");
                            settings.setArea3Gesture1Shortcut(context, settingsStr);
                            initSwipeUpText();
                            break;
                        case 2:
                            settings.setArea3Gesture2Type(context, 2);
                            settings.setArea3Gesture2Action(context, 0);
                            settings.setArea3Gesture2App(context, "");
                            settings.setArea3Gesture2Shortcut(context, settingsStr);
                            initSwipeLeftText();
                            break;
                        case 3:
                            settings.setArea3Gesture3Type(context, 2);
                            settings.setArea3Gesture3Action(context, 0);
                            settings.setArea3Gesture3App(context, "");
                            settings.setArea3Gesture3Shortcut(context, settingsStr);
                            initSwipeRightText();
                            break;
                        case 4:
                            settings.setArea3Gesture4Type(context, 2);
                            settings.setArea3Gesture4Action(context, 0);
                            settings.setArea3Gesture4App(context, "");
                            settings.setArea3Gesture4Shortcut(context, settingsStr);
                            initSwipeDownText();
                            break;
                        case 5:
                            settings.setArea3Gesture5Type(context, 2);
                            settings.setArea3Gesture5Action(context, 0);
                            settings.setArea3Gesture5App(context, "");
                            settings.setArea3Gesture5Shortcut(context, settingsStr);
                            initSwipeText5();
                            break;
                        case 6:
                            settings.setArea3Gesture6Type(context, 2);
                            settings.setArea3Gesture6Action(context, 0);
                            settings.setArea3Gesture6App(context, "");
                            settings.setArea3Gesture6Shortcut(context, settingsStr);
                            initSwipeHoldText1();
                            break;
                        case 7:
                            settings.setArea3Gesture7Type(context, 2);
                            settings.setArea3Gesture7Action(context, 0);
                            settings.setArea3Gesture7App(context, "");
                            settings.setArea3Gesture7Shortcut(context, settingsStr);
                            initSwipeHoldText2();
                            break;
                        case 8:
                            settings.setArea3Gesture8Type(context, 2);
                            settings.setArea3Gesture8Action(context, 0);
                            settings.setArea3Gesture8App(context, "");
                            settings.setArea3Gesture8Shortcut(context, settingsStr);
                            initSwipeHoldText3();
                            break;
                        case 9:
                            settings.setArea3Gesture9Type(context, 2);
                            settings.setArea3Gesture9Action(context, 0);
                            settings.setArea3Gesture9App(context, "");
                            settings.setArea3Gesture9Shortcut(context, settingsStr);
                            initSwipeHoldText4();
                            break;
                        case 10:
                            settings.setArea3Gesture10Type(context, 2);
                            settings.setArea3Gesture10Action(context, 0);
                            settings.setArea3Gesture10App(context, "");
                            settings.setArea3Gesture10Shortcut(context, settingsStr);
                            updateSwipeHoldTexts();
                            break;
                    }
                    break;
            }

            // These resets and the service restart run even when no case above matched. If any
            // setter throws, they are skipped and the selection stays as it was.
            selectedOption = 0;
            areaIndex = 0;

            // Runs once per save, after all four settings of the gesture are written.
            restartServices();

            checkPermission();
        } catch (Exception e) {
            logger.logError(context, "ActArea", "save_shortcutsettings", e.getMessage());
        }
    }

    /**
     * The dialog is shown only when it exists and is not already on screen, so repeated calls do
     * not stack it. layoutSwipe4 is visible only when isImmersive is true. Its visibility is set
     * before show() so the dialog opens with the right layout.
     */
    private void setShortcutDialogVisible(boolean isImmersive) {
        try {
            if(actionAppShortcutDialog != null && !actionAppShortcutDialog.isShowing()) {
                if(isImmersive)
                    layoutSwipe4.setVisibility(View.VISIBLE);
                else layoutSwipe4.setVisibility(View.GONE);
                actionAppShortcutDialog.show();
            }
        } catch(Exception e) {
            logger.logError(context, "ActArea", "show_actionappshortcutdialog", e.getMessage());
        }
    }

    // Restituisce true o false in base a se il servizio è in esecuzione o no
    private boolean isServiceRunning(Class<?> service) {
        // Stays false when the system service is unavailable or the query throws.
        boolean res = false;

        try {
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            if(manager != null) {
                // Integer.MAX_VALUE keeps the list from being cut off before the service is
                // reached. On newer Android versions this call only lists the app's own services.
                for (ActivityManager.RunningServiceInfo serviceManager : manager.getRunningServices(Integer.MAX_VALUE)) {
                    // Compares fully qualified class names, so only the exact class passed in
                    // counts as running.
                    if (service.getName().equals(serviceManager.service.getClassName())) {
                        res = true;
                        break;
                    }
                }
            }
        } catch(Exception e) {
            logger.logError(context, "ActArea", "check_service", e.getMessage());
        }

        return res;
    }

    private void updateVibrateEffectText() {
        try {
            String vibrate = "";
            int tmp;

            // An areaSide outside 0..3 leaves the label empty.
            switch (areaSide) {
                case 0:
                    tmp = settings.getArea0VibrateEffect(context);
                    vibrate = getVibrateEffectDesc(tmp);
                    break;
                case 1:
                    tmp = settings.getArea1VibrateEffect(context);
                    vibrate = getVibrateEffectDesc(tmp);
                    break;
                case 2:
                    tmp = settings.getArea2VibrateEffect(context);
                    vibrate = getVibrateEffectDesc(tmp);
                    break;
                case 3:
                    tmp = settings.getArea3VibrateEffect(context);
                    vibrate = getVibrateEffectDesc(tmp);
                    break;
            }
            vibrateEffectText.setText(vibrate);
        } catch(Exception e) {
            logger.logError(context, "ActArea", "inizialize_txtvibrateeffect", e.getMessage());
        }
    }

    private void updateWidthText() {
        try {
            // An areaSide outside 0..3 shows "1%".
            int value = 0;

            switch (areaSide) {
                case 0:
                    value = settings.getArea0Width(context);
                    break;
                case 1:
                    value = settings.getArea1Width(context);
                    break;
                case 2:
                    value = settings.getArea2Width(context);
                    break;
                case 3:
                    value = settings.getArea3Width(context);
                    break;
            }
            // The stored width is zero-based, so 0 is shown as "1%" and 99 as "100%".
            widthText.setText(String.valueOf(value+1) + "%");
        } catch(Exception e) {
            logger.logError(context, "ActArea", "inizialize_txtwidth", e.getMessage());
        }
    }

}
