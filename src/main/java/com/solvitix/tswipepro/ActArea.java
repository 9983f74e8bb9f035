package com.solvitix.tswipepro;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ArrayAdapter;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ActArea extends AppCompatActivity {
    private SwitchCompat enableSwitch;
    private TextView heightDialogText;
    private TextView areaTitleText;
    private Button heightConfirmButton;
    private TextView widthText;
    private Button heightCancelButton;
    private TextView heightText;
    private AlertDialog alignmentDialog;
    private TextView positionText;
    private RadioButton alignmentFirstRadio;
    private TextView transparencyValueText;
    private RadioButton alignmentCenterRadio;
    private TextView colorValueText;
    private RadioButton alignmentLastRadio;
    private TextView alignmentText;
    private Button alignmentOkButton;
    private TextView swipeHoldDurationValueText;
    private Button alignmentCancelButton;
    private ImageView colorImage;
    private AlertDialog colorDialog;
    private TextView onLabelText;
    private ColorPicker colorPicker;
    private TextView soundLabelText;
    private SVBar colorSvBar;
    private TextView vibrateLabelText;
    private Button colorOkButton;
    private TextView popupIconLabelText;
    private Button colorCancelButton;
    private TextView swipeHoldLabelText;
    private AlertDialog actionTypeDialog;
    private SwitchCompat swipeHoldWaitFingerUpSwitch;
    private RadioButton actionTypeActionRadio;
    private SwitchCompat swipeHoldOnSwitch;
    private RadioButton actionTypeAppRadio;
    private TextView swipe1ActionText;
    private RadioButton actionTypeShortcutRadio;
    private TextView swipe1DirectionText;
    private Button actionTypeOkButton;
    private TextView swipe2ActionText;
    private Button actionTypeCancelButton;
    private TextView swipe2DirectionText;
    private AlertDialog swipeHoldDurationDialog;
    private TextView swipe3ActionText;
    private SeekBar swipeHoldDurationSeekBar;
    private TextView swipe3DirectionText;
    private TextView heightOkButton;
    private TextView widthLabelText;
    private Button swipeHoldDurationOkButton;
    private TextView heightLabelText;
    private Button swipeHoldDurationCancelButton;
    private TextView positionLabelText;
    private AlertDialog optionsDialog;
    private TextView transparencyLabelText;
    private RelativeLayout firstOptionLayout;
    private TextView colorLabelText;
    private RelativeLayout secondOptionLayout;
    private TextView alignmentLabelText;
    private RelativeLayout thirdOptionLayout;
    private TextView swipeHoldDurationLabelText;
    private RelativeLayout fourthOptionLayout;
    private TextView swipeHoldWaitFingerUpLabelText;
    private AlertDialog actionDialog;
    private TextView swipe1LabelText;
    private ListView actionListView;
    private TextView swipe2LabelText;
    private TextView swipe3LabelText;
    private TextView swipeModeLabelText;
    private AlertDialog appDialog;
    private TextView resetLabelText;
    private ListView appListView;
    private TextView infoLabelText;
    private String[] appNames;
    private AlertDialog confirmDialog;
    private Drawable[] appIcons;
    private Button confirmOkButton;
    private List<ResolveInfo> appInfos;
    private Button confirmCancelButton;
    private AlertDialog shortcutDialog;
    private AlertDialog transparencyDialog;
    private ListView shortcutList;
    private SeekBar transparencySeekBar;
    private String[] actionLabels;
    private TextView holdDurationLabel;
    private Drawable[] actionIcons3;
    private Button transparencyOkButton;
    private List<ResolveInfo> resolveInfos;
    private Button transparencyCancelButton;
    private int currentSwipe;
    private Toolbar toolbar;
    private AlertDialog widthDialog;
    private boolean actionArrayReady;
    private Context context;
    private SeekBar widthSeekBar;
    private boolean appArrayReady;
    private ErrorLogger logger;
    private TextView widthDialogText;
    private boolean hasPendingChange;
    private SettingsStore settings;
    private Button widthOkButton;
    private int displayWidth;
    private SwitchCompat onSwitch;
    private Button widthCancelButton;
    private int displayHeight;
    private SwitchCompat soundSwitch;
    private AlertDialog heightDialog;
    private int areaSide;
    private SwitchCompat vibrateSwitch;
    private SeekBar heightSeekBar;
    /**
     * Both arrays have a fixed 24 slots and are filled by index. actionNames[i] and actionIcons[i]
     * must describe the same entry.
     */
    private final String[] actionNames = new String[24];
    private final Drawable[] actionIcons = new Drawable[24];


    /**
     * Fills actionLabels and actionIcons3 from resolveInfos and binds them to shortcutList.
     * initShortcutList must run first: otherwise resolveInfos or the arrays are null, and the
     * exception is only logged.
     */
    private void initShortcutArray() {
        try {
            int i = 0;
            while (i < resolveInfos.size()){
                ResolveInfo resolveInfo = resolveInfos.get(i);

                // Index i writes into arrays sized from the same list. If resolveInfos is changed
                // between the two methods, this overruns or leaves null slots.
                actionLabels[i] = resolveInfo.loadLabel(getPackageManager()).toString();
                actionIcons3[i] = resolveInfo.loadIcon(getPackageManager());

                i++;
            }



            // The adapter gets the same array objects, so labels and icons line up with
            // resolveInfos by position. A tap at position n refers to resolveInfos.get(n).
            ArrayAdapter<String> adapterLeft = new ShortcutAdapter(this, actionLabels, actionIcons3);

            shortcutList.setAdapter(adapterLeft);
            adapterLeft.notifyDataSetChanged();

            // Set only when the list was filled and bound without an exception. An earlier failure
            // leaves the flag as it was.
            hasPendingChange = true;

        } catch (Exception e) {
            // Every init method catches all exceptions and logs them under its own tag. A failure
            // leaves its widgets as they were instead of ending the activity.
            logger.logError(context, "ActArea", "inizialize_shortcutarray", e.getMessage());
        }
    }


    private void initShortcutList() {
        try {

            final Intent shortcutIntent = new Intent(Intent.ACTION_CREATE_SHORTCUT, null);


            // Lists every activity that answers ACTION_CREATE_SHORTCUT. The list is sorted and
            // trimmed below, and the arrays built afterwards take their size from it.
            resolveInfos = getPackageManager().queryIntentActivities(shortcutIntent, PackageManager.GET_META_DATA);

            // Sorts by visible label with String.compareTo, which is case-sensitive, so uppercase
            // labels come before lowercase ones. Each comparison loads both labels again through
            // the PackageManager.
            Collections.sort(resolveInfos, new Comparator<ResolveInfo>() {
                @Override
                public int compare(ResolveInfo resolveInfo, ResolveInfo resolveInfo2) {
                    return resolveInfo
                            .loadLabel(getPackageManager()).toString()
                            .compareTo(
                                    resolveInfo2.loadLabel(getPackageManager())
                                            .toString());
                }
            });

            // Drops an entry whose activity repeats the one before it
            String lastClassName = "";
            int indexCollapsed = 0;
            // Only neighbouring entries are compared, so two entries for the same activity are
            // caught only when sorting by label puts them next to each other.
            while (indexCollapsed < resolveInfos.size()){
                String className = resolveInfos.get(indexCollapsed).activityInfo.name;
                if(lastClassName.equals(className)){
                    resolveInfos.remove(indexCollapsed);
                }
                indexCollapsed++;
                lastClassName = className;

            }

            // The arrays are sized after trimming, so initShortcutArray can fill them index for
            // index from resolveInfos. Their length must match resolveInfos.size().
            actionLabels = new String[resolveInfos.size()];

            actionIcons3 = new Drawable[resolveInfos.size()];

        } catch (Exception e) {
            logger.logError(context, "ActArea", "inizialize_shortcutlist", e.getMessage());
        }
    }


    /**
     * Maps seek bar progress to a duration in 250 ms steps, (progress + 1) * 250; for example,
     * progress 5 gives 1500. Progress 3 has no case and uses the "1000" default, as does any value
     * outside 0..11.
     */
    private void initSwipeHoldDurationText() {
        try {
            int pos = swipeHoldDurationSeekBar.getProgress();
            String milliseconds = "1000";
            switch (pos) {
                case 0:
                    milliseconds = "250";
                    break;
                case 1:
                    milliseconds = "500";
                    break;
                case 2:
                    milliseconds = "750";
                    break;
                case 4:
                    milliseconds = "1250";
                    break;
                case 5:
                    milliseconds = "1500";
                    break;
                case 6:
                    milliseconds = "1750";
                    break;
                case 7:
                    milliseconds = "2000";
                    break;
                case 8:
                    milliseconds = "2250";
                    break;
                case 9:
                    milliseconds = "2500";
                    break;
                case 10:
                    milliseconds = "2750";
                    break;
                case 11:
                    milliseconds = "3000";
                    break;
            }
            // The unit string is appended after the number, so the shown text is, for example,
            // "1500 " followed by the localized milliseconds label.
            milliseconds += " " + getResources().getString(R.string.str_milliseconds_swipeholddurationlytdialog);


            // The duration text is written to heightOkButton. The seek bar and this label are
            // separate fields, so both must stay in step when either is changed.
            heightOkButton.setText(milliseconds);

        } catch (Exception e) {
            logger.logError(context, "ActArea", "inizialize_swipeholddurationtxtdesc", e.getMessage());
        }
    }

    /**
     * areaSide picks the screen edge throughout this class: 0 bottom, 1 left, 2 right, 3 top. Any
     * other value matches no case and leaves the switch off.
     */
    private void initSwitchOn() {
        try {
            boolean enable = false;
            switch (areaSide) {
                case 0:
                    // Settings are stored as ints and only 1 counts as on. Any other stored value,
                    // including an unset default, shows the switch as off.
                    enable = settings.getBottomOn(context) == 1;
                    break;
                case 1:
                    enable = settings.getLeftOn(context) == 1;
                    break;
                case 2:
                    enable = settings.getRightOn(context) == 1;
                    break;
                case 3:
                    enable = settings.getTopOn(context) == 1;
                    break;
            }
            onSwitch.setChecked(enable);
        } catch (Exception e) {
            logger.logError(context, "ActArea", "inizialize_swtchon", e.getMessage());
        }
    }

    /**
     * Uses the same edge mapping and the same "only 1 is on" rule as initSwitchOn, here for the
     * popup icon setting shown on enableSwitch.
     */
    private void initSwitchPopupIcon() {
        try {
            boolean enable = false;
            switch (areaSide) {
                case 0:
                    enable = settings.getBottomPopupIcon(context) == 1;
                    break;
                case 1:
                    enable = settings.getLeftPopupIcon(context) == 1;
                    break;
                case 2:
                    enable = settings.getRightPopupIcon(context) == 1;
                    break;
                case 3:
                    enable = settings.getTopPopupIcon(context) == 1;
                    break;
            }
            enableSwitch.setChecked(enable);
        } catch (Exception e) {
            logger.logError(context, "ActArea", "inizialize_swtchpopupicon", e.getMessage());
        }
    }


    /**
     * Same edge mapping and "only 1 is on" rule, for the sound setting.
     */
    private void initSwitchSound() {
        try {
            boolean enable = false;
            switch (areaSide) {
                case 0:
                    enable = settings.getBottomSound(context) == 1;
                    break;
                case 1:
                    enable = settings.getLeftSound(context) == 1;
                    break;
                case 2:
                    enable = settings.getRightSound(context) == 1;
                    break;
                case 3:
                    enable = settings.getTopSound(context) == 1;
                    break;
            }

            soundSwitch.setChecked(enable);
        } catch (Exception e) {
            logger.logError(context, "ActArea", "inizialize_swtchsound", e.getMessage());
        }
    }

    /**
     * Same edge mapping and "only 1 is on" rule, for whether swipe-and-hold is enabled on this
     * edge.
     */
    private void initSwitchSwipeHold() {
        try {
            boolean enable = false;
            switch (areaSide) {
                case 0:
                    enable = settings.getBottomSwipeHoldOn(context) == 1;
                    break;
                case 1:
                    enable = settings.getLeftSwipeHoldOn(context) == 1;
                    break;
                case 2:
                    enable = settings.getRightSwipeHoldOn(context) == 1;
                    break;
                case 3:
                    enable = settings.getTopSwipeHoldOn(context) == 1;
                    break;
            }
            swipeHoldOnSwitch.setChecked(enable);
        } catch (Exception e) {
            logger.logError(context, "ActArea", "inizialize_swtchswipeholdon", e.getMessage());
        }
    }

    /**
     * Same edge mapping and "only 1 is on" rule, for whether a swipe-and-hold waits for the finger
     * to lift.
     */
    private void initSwitchSwipeHoldWaitFingerUp() {
        try {
            boolean enable = false;
            switch (areaSide) {
                case 0:
                    enable = settings.getBottomSwipeHoldWaitFingerUp(context) == 1;
                    break;
                case 1:
                    enable = settings.getLeftSwipeHoldWaitFingerUp(context) == 1;
                    break;
                case 2:
                    enable = settings.getRightSwipeHoldWaitFingerUp(context) == 1;
                    break;
                case 3:
                    enable = settings.getTopSwipeHoldWaitFingerUp(context) == 1;
                    break;
            }
            swipeHoldWaitFingerUpSwitch.setChecked(enable);
        } catch (Exception e) {
            logger.logError(context, "ActArea", "inizialize_swtchswipeholdwaitfingerup", e.getMessage());
        }
    }

    /**
     * Same edge mapping and "only 1 is on" rule, for vibration.
     */
    private void initSwitchVibrate() {
        try {
            boolean vibrate = false;
            switch (areaSide) {
                case 0:
                    vibrate = settings.getBottomVibrate(context) == 1;
                    break;
                case 1:
                    vibrate = settings.getLeftVibrate(context) == 1;
                    break;
                case 2:
                    vibrate = settings.getRightVibrate(context) == 1;
                    break;
                case 3:
                    vibrate = settings.getTopVibrate(context) == 1;
                    break;
            }
            vibrateSwitch.setChecked(vibrate);
        } catch (Exception e) {
            logger.logError(context, "ActArea", "inizialize_swtchvibrate", e.getMessage());
        }
    }


    /**
     * Sets up context, logger and settings, which every other init method uses. This must run
     * before them, or their calls and their catch blocks reach null fields.
     */
    private void initTheme() {
        try {

            context = getBaseContext();


            logger = new ErrorLogger();
            settings = new SettingsStore();


            // Android applies a theme only to views inflated after setTheme, so this has to happen
            // before the layout is set.
            setTheme(new ThemeHelper().getThemeResId(context));

        } catch (Exception e) {
            logger.logError(context, "ActArea", "inizialize_theme", e.getMessage());
        }
    }


    /**
     * The toolbar field must already be bound to its view. The action bar can still be null, so
     * the up-button calls are guarded.
     */
    private void initToolbar() {
        try {

            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }

        } catch (Exception e) {
            logger.logError(context, "ActArea", "inizialize_toolbar", e.getMessage());
        }
    }


    /**
     * Builds the percentage by appending the digit "0" to the progress, not by multiplying.
     * Progress 7 shows "70%" and progress 0 shows "0%", so each seek bar step reads as 10%.
     */
    private void initTransparencyText() {
        try {
            int value = transparencySeekBar.getProgress();
            String label = "0%";
            if (value > 0) {
                label = value + "0%";
            }
            // The transparency text goes to holdDurationLabel, not to transparencyValueText.
            holdDurationLabel.setText(label);
        } catch (Exception e) {
            logger.logError(context, "ActArea", "inizialize_trasparencytxtdesc", e.getMessage());
        }
    }


    /**
     * Alignment is read from the stored value for the current edge and turned into text by
     * getAlignmentDesc. An unknown edge leaves the text empty.
     */
    private void initAlignmentText() {
        try {
            String alignmentDesc = "";
            switch (areaSide) {
                case 0:
                    alignmentDesc = getAlignmentDesc(settings.getBottomAlignment(context));
                    break;
                case 1:
                    alignmentDesc = getAlignmentDesc(settings.getLeftAlignment(context));
                    break;
                case 2:
                    alignmentDesc = getAlignmentDesc(settings.getRightAlignment(context));
                    break;
                case 3:
                    alignmentDesc = getAlignmentDesc(settings.getTopAlignment(context));
                    break;
            }
            alignmentText.setText(alignmentDesc);
        } catch (Exception e) {
            logger.logError(context, "ActArea", "inizialize_txtalignment", e.getMessage());
        }
    }

    private void initHeightText() {
        try {
            int value = 0;
            switch (areaSide) {
                case 0:
                    value = settings.getBottomHeight(context);
                    break;
                case 1:
                    value = settings.getLeftHeight(context);
                    break;
                case 2:
                    value = settings.getRightHeight(context);
                    break;
                case 3:
                    value = settings.getTopHeight(context);
                    break;
            }
            // Stored heights are shown one higher than saved, so stored 0 reads "1%" and stored 99
            // reads "100%". Keep this offset in step with whatever writes the height.
            heightText.setText((value + 1) + "%");
        } catch (Exception e) {
            logger.logError(context, "ActArea", "inizialize_txtheight", e.getMessage());
        }
    }


    /**
     * The first row is always the swipe away from the edge: up from the bottom, right from the
     * left, left from the right, down from the top.
     */
    private void initSwipeUpText() {
        try {
            String actionDesc = "";
            String swipeDesc = "";
            switch (areaSide) {
                case 0:
                    swipeDesc = getResources().getString(R.string.str_swipetoup_lytactarea);
                    // The type picks what the stored value means: 0 is a numbered action passed as
                    // a string, 1 an app, 2 a shortcut. Any other type leaves the action text
                    // empty.
                    switch (settings.getBottomSwipeUpType(context)) {
                        case 0:
                            actionDesc = getActionLabel(settings.getBottomSwipeUpType(context), String.valueOf(settings.getBottomSwipeUpAction(context)));
                            break;
                        case 1:
                            actionDesc = getActionLabel(settings.getBottomSwipeUpType(context), settings.getBottomSwipeUpApp(context));
                            break;
                        case 2:
                            actionDesc = getActionLabel(settings.getBottomSwipeUpType(context), settings.getBottomSwipeUpShortcut(context));
                            break;
                    }
                    break;
                case 1:
                    swipeDesc = getResources().getString(R.string.str_swipetoright_lytactarea);
                    switch (settings.getLeftSwipeRightType(context)) {
                        case 0:
                            actionDesc = getActionLabel(settings.getLeftSwipeRightType(context), String.valueOf(settings.getLeftSwipeRightAction(context)));
                            break;
                        case 1:
                            actionDesc = getActionLabel(settings.getLeftSwipeRightType(context), settings.getLeftSwipeRightApp(context));
                            break;
                        case 2:
                            actionDesc = getActionLabel(settings.getLeftSwipeRightType(context), settings.getLeftSwipeRightShortcut(context));
                            break;
                    }
                    break;
                case 2:
                    swipeDesc = getResources().getString(R.string.str_swipetoleft_lytactarea);
                    switch (settings.getRightSwipeLeftType(context)) {
                        case 0:
                            actionDesc = getActionLabel(settings.getRightSwipeLeftType(context), String.valueOf(settings.getRightSwipeLeftAction(context)));
                            break;
                        case 1:
                            actionDesc = getActionLabel(settings.getRightSwipeLeftType(context), settings.getRightSwipeLeftApp(context));
                            break;
                        case 2:
                            actionDesc = getActionLabel(settings.getRightSwipeLeftType(context), settings.getRightSwipeLeftShortcut(context));
                            break;
                    }
                    break;
                case 3:
                    swipeDesc = getResources().getString(R.string.str_swipetodown_lytactarea);
                    switch (settings.getTopSwipeDownType(context)) {
                        case 0:
                            actionDesc = getActionLabel(settings.getTopSwipeDownType(context), String.valueOf(settings.getTopSwipeDownAction(context)));
                            break;
                        case 1:
                            actionDesc = getActionLabel(settings.getTopSwipeDownType(context), settings.getTopSwipeDownApp(context));
                            break;
                        case 2:
                            actionDesc = getActionLabel(settings.getTopSwipeDownType(context), settings.getTopSwipeDownShortcut(context));
                            break;
                    }
                    break;
            }

            // In swipe mode 2 only this row is used. Its direction label becomes "any direction",
            // but it still shows the action stored for this edge's primary swipe.
            if (settings.getSwipeMode(context) == 2) {
                swipeDesc = getResources().getString(R.string.str_swipetoanydirection_lytactarea);
            }

            swipe1DirectionText.setText(swipeDesc);
            swipe1ActionText.setText(actionDesc);
        } catch (Exception e) {
            logger.logError(context, "ActArea", "inizialize_txtswipe1", e.getMessage());
        }
    }


    /**
     * The second row is the swipe along the edge: left for the bottom and top edges, up for the
     * left and right edges.
     */
    private void initSwipeLeftText() {
        try {

            // Swipe mode 2 has a single gesture, so this row is hidden instead of filled.
            if (settings.getSwipeMode(context) == 2) {
                swipe2DirectionText.setVisibility(View.GONE);
                swipe2ActionText.setVisibility(View.GONE);
            } else {
                String actionDesc = "";
                String swipeDesc = "";
                switch (areaSide) {
                    case 0:
                        swipeDesc = getResources().getString(R.string.str_swipetoleft_lytactarea);
                        switch (settings.getBottomSwipeLeftType(context)) {
                            case 0:
                                actionDesc = getActionLabel(settings.getBottomSwipeLeftType(context), String.valueOf(settings.getBottomSwipeLeftAction(context)));
                                break;
                            case 1:
                                actionDesc = getActionLabel(settings.getBottomSwipeLeftType(context), settings.getBottomSwipeLeftApp(context));
                                break;
                            case 2:
                                actionDesc = getActionLabel(settings.getBottomSwipeLeftType(context), settings.getBottomSwipeLeftShortcut(context));
                                break;
                        }
                        break;
                    case 1:
                        swipeDesc = getResources().getString(R.string.str_swipetoup_lytactarea);
                        switch (settings.getLeftSwipeUpType(context)) {
                            case 0:
                                actionDesc = getActionLabel(settings.getLeftSwipeUpType(context), String.valueOf(settings.getLeftSwipeUpAction(context)));
                                break;
                            case 1:
                                actionDesc = getActionLabel(settings.getLeftSwipeUpType(context), settings.getLeftSwipeUpApp(context));
                                break;
                            case 2:
                                actionDesc = getActionLabel(settings.getLeftSwipeUpType(context), settings.getLeftSwipeUpShortcut(context));
                                break;
                        }
                        break;
                    case 2:
                        swipeDesc = getResources().getString(R.string.str_swipetoup_lytactarea);
                        switch (settings.getRightSwipeUpType(context)) {
                            case 0:
                                actionDesc = getActionLabel(settings.getRightSwipeUpType(context), String.valueOf(settings.getRightSwipeUpAction(context)));
                                break;
                            case 1:
                                actionDesc = getActionLabel(settings.getRightSwipeUpType(context), settings.getRightSwipeUpApp(context));
                                break;
                            case 2:
                                actionDesc = getActionLabel(settings.getRightSwipeUpType(context), settings.getRightSwipeUpShortcut(context));
                                break;
                        }
                        break;
                    case 3:
                        swipeDesc = getResources().getString(R.string.str_swipetoleft_lytactarea);
                        switch (settings.getTopSwipeLeftType(context)) {
                            case 0:
                                actionDesc = getActionLabel(settings.getTopSwipeLeftType(context), String.valueOf(settings.getTopSwipeLeftAction(context)));
                                break;
                            case 1:
                                actionDesc = getActionLabel(settings.getTopSwipeLeftType(context), settings.getTopSwipeLeftApp(context));
                                break;
                            case 2:
                                actionDesc = getActionLabel(settings.getTopSwipeLeftType(context), settings.getTopSwipeLeftShortcut(context));
                                break;
                        }
                        break;
                }
                // Visibility is restored on every call, because an earlier call in swipe mode 2
                // may have hidden the row.
                swipe2DirectionText.setVisibility(View.VISIBLE);
                swipe2ActionText.setVisibility(View.VISIBLE);
                swipe2DirectionText.setText(swipeDesc);
                swipe2ActionText.setText(actionDesc);
            }

        } catch (Exception e) {
            logger.logError(context, "ActArea", "inizialize_txtswipe2", e.getMessage());
        }
    }

    /**
     * The third row is the other swipe along the edge: right for the bottom and top edges, down
     * for the left and right edges. It is hidden and restored exactly like the second row.
     */
    private void initSwipeRightText() {
        try {

            if (settings.getSwipeMode(context) == 2) {
                swipe3DirectionText.setVisibility(View.GONE);
                swipe3ActionText.setVisibility(View.GONE);
            } else {
                String actionDesc = "";
                String swipeDesc = "";
                switch (areaSide) {
                    case 0:
                        swipeDesc = getResources().getString(R.string.str_swipetoright_lytactarea);
                        switch (settings.getBottomSwipeRightType(context)) {
                            case 0:
                                actionDesc = getActionLabel(settings.getBottomSwipeRightType(context), String.valueOf(settings.getBottomSwipeRightAction(context)));
                                break;
                            case 1:
                                actionDesc = getActionLabel(settings.getBottomSwipeRightType(context), settings.getBottomSwipeRightApp(context));
                                break;
                            case 2:
                                actionDesc = getActionLabel(settings.getBottomSwipeRightType(context), settings.getBottomSwipeRightShortcut(context));
                                break;
                        }
                        break;
                    case 1:
                        swipeDesc = getResources().getString(R.string.str_swipetodown_lytactarea);
                        switch (settings.getLeftSwipeDownType(context)) {
                            case 0:
                                actionDesc = getActionLabel(settings.getLeftSwipeDownType(context), String.valueOf(settings.getLeftSwipeDownAction(context)));
                                break;
                            case 1:
                                actionDesc = getActionLabel(settings.getLeftSwipeDownType(context), settings.getLeftSwipeDownApp(context));
                                break;
                            case 2:
                                actionDesc = getActionLabel(settings.getLeftSwipeDownType(context), settings.getLeftSwipeDownShortcut(context));
                                break;
                        }
                        break;
                    case 2:
                        swipeDesc = getResources().getString(R.string.str_swipetodown_lytactarea);
                        switch (settings.getRightSwipeDownType(context)) {
                            case 0:
                                actionDesc = getActionLabel(settings.getRightSwipeDownType(context), String.valueOf(settings.getRightSwipeDownAction(context)));
                                break;
                            case 1:
                                actionDesc = getActionLabel(settings.getRightSwipeDownType(context), settings.getRightSwipeDownApp(context));
                                break;
                            case 2:
                                actionDesc = getActionLabel(settings.getRightSwipeDownType(context), settings.getRightSwipeDownShortcut(context));
                                break;
                        }
                        break;
                    case 3:
                        swipeDesc = getResources().getString(R.string.str_swipetoright_lytactarea);
                        switch (settings.getTopSwipeRightType(context)) {
                            case 0:
                                actionDesc = getActionLabel(settings.getTopSwipeRightType(context), String.valueOf(settings.getTopSwipeRightAction(context)));
                                break;
                            case 1:
                                actionDesc = getActionLabel(settings.getTopSwipeRightType(context), settings.getTopSwipeRightApp(context));
                                break;
                            case 2:
                                actionDesc = getActionLabel(settings.getTopSwipeRightType(context), settings.getTopSwipeRightShortcut(context));
                                break;
                        }
                        break;
                }
                // Restored each time for the same reason as the second row, in case an earlier
                // call in swipe mode 2 hid it.
                swipe3DirectionText.setVisibility(View.VISIBLE);
                swipe3ActionText.setVisibility(View.VISIBLE);
                swipe3DirectionText.setText(swipeDesc);
                swipe3ActionText.setText(actionDesc);
            }

        } catch (Exception e) {
            logger.logError(context, "ActArea", "inizialize_txtswipe3", e.getMessage());
        }
    }
}
