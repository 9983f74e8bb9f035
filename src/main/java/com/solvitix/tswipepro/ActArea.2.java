package com.solvitix.tswipepro;
import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Screen that lists, for the current area side, each swipe and swipe-and-hold gesture with the
 * action assigned to it. Each row is a pair of TextViews: direction text and action text. The hold
 * mode decides which rows are visible.
 */
public class ActArea extends AppCompatActivity {
    private SettingsStore settings;
    private ErrorLogger logger;
    /**
     * Selects which DirN group of settings feeds every row: 0 to 3 map to Dir0 to Dir3. Any other
     * value gives blank texts.
     */
    private int areaSide;
    private int maxPercent;
    private Context context;

    private TextView swipeHold1DirectionText;
    private TextView swipeHold1ActionText;
    private TextView swipe5DirectionText;
    private TextView swipe5ActionText;
    private TextView swipeHold2Text;
    private TextView swipe4DirectionText;
    private TextView swipe4ActionText;
    private TextView swipe3DirectionText;
    private TextView appLabel;
    private TextView actionLabel;
    private TextView swipe2ActionText;
    private TextView swipe1DirectionText;
    private TextView swipe1ActionText;
    private TextView swipe2DirectionText;
    private TextView swipe3ActionText;
    private TextView heightLabel;
    private TextView shortcutLabel;
    private TextView colorLabel;

    private boolean hasPendingChange;
    private boolean accessibilityPending;

    /**
     * Fills the swipe 4 row from the Swipe4 settings of the current side, or hides it when the
     * hold mode is not 0. Calling it again is harmless, because visibility and text are both set
     * each time.
     */
    private void initSwipeText4() {
        String s1 = "";
        String s1Value = "";
        try {
            // Any hold mode other than 0 hides this row. The mode is read fresh on every call, so
            // after switching back to mode 0 a new call shows the row again through the
            // setVisibility(0) calls below.
            if (this.settings.getSwipeHoldMode(this.context) != 0) {
                this.swipe4DirectionText.setVisibility(8);
                this.swipe4ActionText.setVisibility(8);
                return;
            }
            switch (this.areaSide) {
                case 1:
                    s1 = getResources().getString(R.string.str_swipetorightup_lytactarea);
                    switch (this.settings.getSwipe4Dir1Mode(this.context)) {
                        // Mode 0 shows the stored number as text, mode 1 the app label and mode 2
                        // the shortcut label. Any other mode matches no case, so getActionLabel is
                        // not called and the action text stays empty while the direction text is
                        // still shown.
                        case 0:
                            s1Value = getActionLabel(this.settings.getSwipe4Dir1Mode(this.context), String.valueOf(this.settings.getSwipe4Dir1Value(this.context)));
                            break;
                        case 1:
                            s1Value = getActionLabel(this.settings.getSwipe4Dir1Mode(this.context), this.settings.getSwipe4Dir1AppLabel(this.context));
                            break;
                        case 2:
                            s1Value = getActionLabel(this.settings.getSwipe4Dir1Mode(this.context), this.settings.getSwipe4Dir1ShortcutLabel(this.context));
                            break;
                    }
                    break;
                case 2:
                    s1 = getResources().getString(R.string.str_swipetoleftup_lytactarea);
                    switch (this.settings.getSwipe4Dir2Mode(this.context)) {
                        case 0:
                            s1Value = getActionLabel(this.settings.getSwipe4Dir2Mode(this.context), String.valueOf(this.settings.getSwipe4Dir2Value(this.context)));
                            break;
                        case 1:
                            s1Value = getActionLabel(this.settings.getSwipe4Dir2Mode(this.context), this.settings.getSwipe4Dir2AppLabel(this.context));
                            break;
                        case 2:
                            s1Value = getActionLabel(this.settings.getSwipe4Dir2Mode(this.context), this.settings.getSwipe4Dir2ShortcutLabel(this.context));
                            break;
                    }
                    break;
                case 3:
                    s1 = getResources().getString(R.string.str_swipetoleftdown_lytactarea);
                    switch (this.settings.getSwipe4Dir3Mode(this.context)) {
                        case 0:
                            s1Value = getActionLabel(this.settings.getSwipe4Dir3Mode(this.context), String.valueOf(this.settings.getSwipe4Dir3Value(this.context)));
                            break;
                        case 1:
                            s1Value = getActionLabel(this.settings.getSwipe4Dir3Mode(this.context), this.settings.getSwipe4Dir3AppLabel(this.context));
                            break;
                        case 2:
                            s1Value = getActionLabel(this.settings.getSwipe4Dir3Mode(this.context), this.settings.getSwipe4Dir3ShortcutLabel(this.context));
                            break;
                    }
                    break;
                // A side outside 0 to 3 leaves both texts empty but still makes the row visible.
                // Placing default before case 0 changes nothing, because Java matches cases by
                // value and every branch ends in break.
                default:
                    s1 = "";
                    s1Value = "";
                    break;
                case 0:
                    // Sides 0 and 2 show the same direction text here but read separate Dir0 and
                    // Dir2 settings, so their actions can differ.
                    s1 = getResources().getString(R.string.str_swipetoleftup_lytactarea);
                    switch (this.settings.getSwipe4Dir0Mode(this.context)) {
                        case 0:
                            s1Value = getActionLabel(this.settings.getSwipe4Dir0Mode(this.context), String.valueOf(this.settings.getSwipe4Dir0Value(this.context)));
                            break;
                        case 1:
                            s1Value = getActionLabel(this.settings.getSwipe4Dir0Mode(this.context), this.settings.getSwipe4Dir0AppLabel(this.context));
                            break;
                        case 2:
                            s1Value = getActionLabel(this.settings.getSwipe4Dir0Mode(this.context), this.settings.getSwipe4Dir0ShortcutLabel(this.context));
                            break;
                    }
                    break;
            }
            // Visibility is set back to 0 (VISIBLE) before the text because an earlier call under
            // another hold mode may have left the row at 8 (GONE).
            this.swipe4DirectionText.setVisibility(0);
            this.swipe4ActionText.setVisibility(0);
            this.swipe4DirectionText.setText(s1);
            this.swipe4ActionText.setText(s1Value);
        } catch (Exception e) {
            this.logger.log(this.context, "ActArea", "inizialize_txtswipe4", e.getMessage());
        }
    }

    /**
     * Fills the swipe 5 row from the Swipe5 settings of the current side, or hides it when the
     * hold mode is not 0.
     */
    private void initSwipeText5() {
        String s2 = "";
        String s2Value = "";
        try {
            // The same rule as swipe 4 and hold 4: this row exists only in hold mode 0.
            if (this.settings.getSwipeHoldMode(this.context) != 0) {
                this.swipe5DirectionText.setVisibility(8);
                this.swipe5ActionText.setVisibility(8);
                return;
            }
            switch (this.areaSide) {
                case 1:
                    s2 = getResources().getString(R.string.str_swipetorightdown_lytactarea);
                    switch (this.settings.getSwipe5Dir1Mode(this.context)) {
                        case 0:
                            s2Value = getActionLabel(this.settings.getSwipe5Dir1Mode(this.context), String.valueOf(this.settings.getSwipe5Dir1Value(this.context)));
                            break;
                        case 1:
                            s2Value = getActionLabel(this.settings.getSwipe5Dir1Mode(this.context), this.settings.getSwipe5Dir1AppLabel(this.context));
                            break;
                        case 2:
                            s2Value = getActionLabel(this.settings.getSwipe5Dir1Mode(this.context), this.settings.getSwipe5Dir1ShortcutLabel(this.context));
                            break;
                    }
                    break;
                case 2:
                    s2 = getResources().getString(R.string.str_swipetoleftdown_lytactarea);
                    switch (this.settings.getSwipe5Dir2Mode(this.context)) {
                        case 0:
                            s2Value = getActionLabel(this.settings.getSwipe5Dir2Mode(this.context), String.valueOf(this.settings.getSwipe5Dir2Value(this.context)));
                            break;
                        case 1:
                            s2Value = getActionLabel(this.settings.getSwipe5Dir2Mode(this.context), this.settings.getSwipe5Dir2AppLabel(this.context));
                            break;
                        case 2:
                            s2Value = getActionLabel(this.settings.getSwipe5Dir2Mode(this.context), this.settings.getSwipe5Dir2ShortcutLabel(this.context));
                            break;
                    }
                    break;
                case 3:
                    s2 = getResources().getString(R.string.str_swipetorightdown_lytactarea);
                    switch (this.settings.getSwipe5Dir3Mode(this.context)) {
                        case 0:
                            s2Value = getActionLabel(this.settings.getSwipe5Dir3Mode(this.context), String.valueOf(this.settings.getSwipe5Dir3Value(this.context)));
                            break;
                        case 1:
                            s2Value = getActionLabel(this.settings.getSwipe5Dir3Mode(this.context), this.settings.getSwipe5Dir3AppLabel(this.context));
                            break;
                        case 2:
                            s2Value = getActionLabel(this.settings.getSwipe5Dir3Mode(this.context), this.settings.getSwipe5Dir3ShortcutLabel(this.context));
                            break;
                    }
                    break;
                default:
                    s2 = "";
                    s2Value = "";
                    break;
                case 0:
                    // Sides 0 to 3 show right-up, right-down, left-down and right-down. Sides 1
                    // and 3 share a direction text but keep separate Dir1 and Dir3 settings.
                    s2 = getResources().getString(R.string.str_swipetorightup_lytactarea);
                    switch (this.settings.getSwipe5Dir0Mode(this.context)) {
                        case 0:
                            s2Value = getActionLabel(this.settings.getSwipe5Dir0Mode(this.context), String.valueOf(this.settings.getSwipe5Dir0Value(this.context)));
                            break;
                        case 1:
                            s2Value = getActionLabel(this.settings.getSwipe5Dir0Mode(this.context), this.settings.getSwipe5Dir0AppLabel(this.context));
                            break;
                        case 2:
                            s2Value = getActionLabel(this.settings.getSwipe5Dir0Mode(this.context), this.settings.getSwipe5Dir0ShortcutLabel(this.context));
                            break;
                    }
                    break;
            }
            // Shown again here in case an earlier call in another mode hid the row.
            this.swipe5DirectionText.setVisibility(0);
            this.swipe5ActionText.setVisibility(0);
            this.swipe5DirectionText.setText(s2);
            this.swipe5ActionText.setText(s2Value);
        } catch (Exception e) {
            this.logger.log(this.context, "ActArea", "inizialize_txtswipe5", e.getMessage());
        }
    }

    /**
     * Fills the hold 1 row, which stays visible in every hold mode. In mode 2 its direction text
     * reads as any direction.
     */
    private void initSwipeHoldText1() {
        String s3 = "";
        String s4 = "";
        try {
            // Unlike the other rows, there is no early return, so both texts are always recomputed
            // before the mode check below.
            switch (this.areaSide) {
                case 1:
                    s3 = getResources().getString(R.string.str_swipetoright_lytactarea);
                    switch (this.settings.getHold1Dir1Mode(this.context)) {
                        case 0:
                            s4 = getActionLabel(this.settings.getHold1Dir1Mode(this.context), String.valueOf(this.settings.getHold1Dir1Value(this.context)));
                            break;
                        case 1:
                            s4 = getActionLabel(this.settings.getHold1Dir1Mode(this.context), this.settings.getHold1Dir1AppLabel(this.context));
                            break;
                        case 2:
                            s4 = getActionLabel(this.settings.getHold1Dir1Mode(this.context), this.settings.getHold1Dir1ShortcutLabel(this.context));
                            break;
                    }
                    break;
                case 2:
                    s3 = getResources().getString(R.string.str_swipetoleft_lytactarea);
                    switch (this.settings.getHold1Dir2Mode(this.context)) {
                        case 0:
                            s4 = getActionLabel(this.settings.getHold1Dir2Mode(this.context), String.valueOf(this.settings.getHold1Dir2Value(this.context)));
                            break;
                        case 1:
                            s4 = getActionLabel(this.settings.getHold1Dir2Mode(this.context), this.settings.getHold1Dir2AppLabel(this.context));
                            break;
                        case 2:
                            s4 = getActionLabel(this.settings.getHold1Dir2Mode(this.context), this.settings.getHold1Dir2ShortcutLabel(this.context));
                            break;
                    }
                    break;
                case 3:
                    s3 = getResources().getString(R.string.str_swipetodown_lytactarea);
                    switch (this.settings.getHold1Dir3Mode(this.context)) {
                        case 0:
                            s4 = getActionLabel(this.settings.getHold1Dir3Mode(this.context), String.valueOf(this.settings.getHold1Dir3Value(this.context)));
                            break;
                        case 1:
                            s4 = getActionLabel(this.settings.getHold1Dir3Mode(this.context), this.settings.getHold1Dir3AppLabel(this.context));
                            break;
                        case 2:
                            s4 = getActionLabel(this.settings.getHold1Dir3Mode(this.context), this.settings.getHold1Dir3ShortcutLabel(this.context));
                            break;
                    }
                    break;
                default:
                    s3 = "";
                    s4 = "";
                    break;
                case 0:
                    s3 = getResources().getString(R.string.str_swipetoup_lytactarea);
                    switch (this.settings.getHold1Dir0Mode(this.context)) {
                        case 0:
                            s4 = getActionLabel(this.settings.getHold1Dir0Mode(this.context), String.valueOf(this.settings.getHold1Dir0Value(this.context)));
                            break;
                        case 1:
                            s4 = getActionLabel(this.settings.getHold1Dir0Mode(this.context), this.settings.getHold1Dir0AppLabel(this.context));
                            break;
                        case 2:
                            s4 = getActionLabel(this.settings.getHold1Dir0Mode(this.context), this.settings.getHold1Dir0ShortcutLabel(this.context));
                            break;
                    }
                    break;
            }
            // This runs after the side switch, so in mode 2 it replaces the direction text for
            // every side. The action text still comes from that side's own Hold1 setting. This row
            // is never hidden in any mode.
            if (this.settings.getSwipeHoldMode(this.context) == 2) {
                s3 = getResources().getString(R.string.str_swipetoanydirection_lytactarea);
            }
            this.swipeHold1DirectionText.setText(s3);
            this.swipeHold1ActionText.setText(s4);
        } catch (Exception e) {
            this.logger.log(this.context, "ActArea", "inizialize_txtswipehold1", e.getMessage());
        }
    }

    /**
     * Fills the hold 2 row from the Hold2 settings of the current side, or hides it in hold mode
     * 2.
     */
    private void initSwipeHoldText2() {
        String string2 = "";
        String string3 = "";
        try {
            // Only mode 2 hides this row, and modes 0 and 1 show it. Swipe 4, swipe 5 and hold 4
            // differ: they hide on any mode except 0.
            if (this.settings.getSwipeHoldMode(this.context) == 2) {
                this.heightLabel.setVisibility(8);
                this.swipeHold2Text.setVisibility(8);
                return;
            }
            // Sides 1 and 2 both show the up text, and sides 0 and 3 both show the left text. Each
            // side still reads its own DirN setting.
            switch (this.areaSide) {
                case 1:
                    string2 = getResources().getString(R.string.str_swipetoup_lytactarea);
                    switch (this.settings.getHold2Dir1Mode(this.context)) {
                        case 0:
                            string3 = getActionLabel(this.settings.getHold2Dir1Mode(this.context), String.valueOf(this.settings.getHold2Dir1Value(this.context)));
                            break;
                        case 1:
                            string3 = getActionLabel(this.settings.getHold2Dir1Mode(this.context), this.settings.getHold2Dir1AppLabel(this.context));
                            break;
                        case 2:
                            string3 = getActionLabel(this.settings.getHold2Dir1Mode(this.context), this.settings.getHold2Dir1ShortcutLabel(this.context));
                            break;
                    }
                    break;
                case 2:
                    string2 = getResources().getString(R.string.str_swipetoup_lytactarea);
                    switch (this.settings.getHold2Dir2Mode(this.context)) {
                        case 0:
                            string3 = getActionLabel(this.settings.getHold2Dir2Mode(this.context), String.valueOf(this.settings.getHold2Dir2Value(this.context)));
                            break;
                        case 1:
                            string3 = getActionLabel(this.settings.getHold2Dir2Mode(this.context), this.settings.getHold2Dir2AppLabel(this.context));
                            break;
                        case 2:
                            string3 = getActionLabel(this.settings.getHold2Dir2Mode(this.context), this.settings.getHold2Dir2ShortcutLabel(this.context));
                            break;
                    }
                    break;
                case 3:
                    string2 = getResources().getString(R.string.str_swipetoleft_lytactarea);
                    switch (this.settings.getHold2Dir3Mode(this.context)) {
                        case 0:
                            string3 = getActionLabel(this.settings.getHold2Dir3Mode(this.context), String.valueOf(this.settings.getHold2Dir3Value(this.context)));
                            break;
                        case 1:
                            string3 = getActionLabel(this.settings.getHold2Dir3Mode(this.context), this.settings.getHold2Dir3AppLabel(this.context));
                            break;
                        case 2:
                            string3 = getActionLabel(this.settings.getHold2Dir3Mode(this.context), this.settings.getHold2Dir3ShortcutLabel(this.context));
                            break;
                    }
                    break;
                default:
                    string2 = "";
                    string3 = "";
                    break;
                case 0:
                    string2 = getResources().getString(R.string.str_swipetoleft_lytactarea);
                    switch (this.settings.getHold2Dir0Mode(this.context)) {
                        case 0:
                            string3 = getActionLabel(this.settings.getHold2Dir0Mode(this.context), String.valueOf(this.settings.getHold2Dir0Value(this.context)));
                            break;
                        case 1:
                            string3 = getActionLabel(this.settings.getHold2Dir0Mode(this.context), this.settings.getHold2Dir0AppLabel(this.context));
                            break;
                        case 2:
                            string3 = getActionLabel(this.settings.getHold2Dir0Mode(this.context), this.settings.getHold2Dir0ShortcutLabel(this.context));
                            break;
                    }
                    break;
            }
            // heightLabel carries this row's direction text and swipeHold2Text its action text, so
            // both are hidden and shown together.
            this.heightLabel.setVisibility(0);
            this.swipeHold2Text.setVisibility(0);
            this.heightLabel.setText(string2);
            this.swipeHold2Text.setText(string3);
        } catch (Exception e) {
            this.logger.log(this.context, "ActArea", "inizialize_txtswipehold2", e.getMessage());
        }
    }

    /**
     * Fills the hold 3 row from the Hold3 settings of the current side, or hides it in hold mode
     * 2.
     */
    private void initSwipeHoldText3() {
        String s6 = "";
        String s7 = "";
        try {
            // This row follows the same rule as hold 2: mode 2 hides it, and every other mode
            // shows it.
            if (this.settings.getSwipeHoldMode(this.context) == 2) {
                this.appLabel.setVisibility(8);
                this.actionLabel.setVisibility(8);
                return;
            }
            // Sides 1 and 2 show the down text, and sides 0 and 3 the right text. This mirrors the
            // hold 2 row.
            switch (this.areaSide) {
                case 1:
                    s6 = getResources().getString(R.string.str_swipetodown_lytactarea);
                    switch (this.settings.getHold3Dir1Mode(this.context)) {
                        case 0:
                            s7 = getActionLabel(this.settings.getHold3Dir1Mode(this.context), String.valueOf(this.settings.getHold3Dir1Value(this.context)));
                            break;
                        case 1:
                            s7 = getActionLabel(this.settings.getHold3Dir1Mode(this.context), this.settings.getHold3Dir1AppLabel(this.context));
                            break;
                        case 2:
                            s7 = getActionLabel(this.settings.getHold3Dir1Mode(this.context), this.settings.getHold3Dir1ShortcutLabel(this.context));
                            break;
                    }
                    break;
                case 2:
                    s6 = getResources().getString(R.string.str_swipetodown_lytactarea);
                    switch (this.settings.getHold3Dir2Mode(this.context)) {
                        case 0:
                            s7 = getActionLabel(this.settings.getHold3Dir2Mode(this.context), String.valueOf(this.settings.getHold3Dir2Value(this.context)));
                            break;
                        case 1:
                            s7 = getActionLabel(this.settings.getHold3Dir2Mode(this.context), this.settings.getHold3Dir2AppLabel(this.context));
                            break;
                        case 2:
                            s7 = getActionLabel(this.settings.getHold3Dir2Mode(this.context), this.settings.getHold3Dir2ShortcutLabel(this.context));
                            break;
                    }
                    break;
                case 3:
                    s6 = getResources().getString(R.string.str_swipetoright_lytactarea);
                    switch (this.settings.getHold3Dir3Mode(this.context)) {
                        case 0:
                            s7 = getActionLabel(this.settings.getHold3Dir3Mode(this.context), String.valueOf(this.settings.getHold3Dir3Value(this.context)));
                            break;
                        case 1:
                            s7 = getActionLabel(this.settings.getHold3Dir3Mode(this.context), this.settings.getHold3Dir3AppLabel(this.context));
                            break;
                        case 2:
                            s7 = getActionLabel(this.settings.getHold3Dir3Mode(this.context), this.settings.getHold3Dir3ShortcutLabel(this.context));
                            break;
                    }
                    break;
                default:
                    s6 = "";
                    s7 = "";
                    break;
                case 0:
                    s6 = getResources().getString(R.string.str_swipetoright_lytactarea);
                    switch (this.settings.getHold3Dir0Mode(this.context)) {
                        case 0:
                            s7 = getActionLabel(this.settings.getHold3Dir0Mode(this.context), String.valueOf(this.settings.getHold3Dir0Value(this.context)));
                            break;
                        case 1:
                            s7 = getActionLabel(this.settings.getHold3Dir0Mode(this.context), this.settings.getHold3Dir0AppLabel(this.context));
                            break;
                        case 2:
                            s7 = getActionLabel(this.settings.getHold3Dir0Mode(this.context), this.settings.getHold3Dir0ShortcutLabel(this.context));
                            break;
                    }
                    break;
            }
            // appLabel carries this row's direction text and actionLabel its action text.
            this.appLabel.setVisibility(0);
            this.actionLabel.setVisibility(0);
            this.appLabel.setText(s6);
            this.actionLabel.setText(s7);
        } catch (Exception e) {
            this.logger.log(this.context, "ActArea", "inizialize_txtswipehold3", e.getMessage());
        }
    }

    /**
     * Fills the hold 4 row from the Hold4 settings of the current side, or hides it when the hold
     * mode is not 0. It uses the same side-to-direction texts as swipe 4.
     */
    private void initSwipeHoldText4() {
        String s8 = "";
        String s9 = "";
        try {
            // Hidden in modes 1 and 2 alike. Only mode 0 shows the diagonal hold directions.
            if (this.settings.getSwipeHoldMode(this.context) != 0) {
                this.colorLabel.setVisibility(8);
                this.shortcutLabel.setVisibility(8);
                return;
            }
            switch (this.areaSide) {
                case 1:
                    s8 = getResources().getString(R.string.str_swipetorightup_lytactarea);
                    switch (this.settings.getHold4Dir1Mode(this.context)) {
                        case 0:
                            s9 = getActionLabel(this.settings.getHold4Dir1Mode(this.context), String.valueOf(this.settings.getHold4Dir1Value(this.context)));
                            break;
                        case 1:
                            s9 = getActionLabel(this.settings.getHold4Dir1Mode(this.context), this.settings.getHold4Dir1AppLabel(this.context));
                            break;
                        case 2:
                            s9 = getActionLabel(this.settings.getHold4Dir1Mode(this.context), this.settings.getHold4Dir1ShortcutLabel(this.context));
                            break;
                    }
                    break;
                case 2:
                    s8 = getResources().getString(R.string.str_swipetoleftup_lytactarea);
                    switch (this.settings.getHold4Dir2Mode(this.context)) {
                        case 0:
                            s9 = getActionLabel(this.settings.getHold4Dir2Mode(this.context), String.valueOf(this.settings.getHold4Dir2Value(this.context)));
                            break;
                        case 1:
                            s9 = getActionLabel(this.settings.getHold4Dir2Mode(this.context), this.settings.getHold4Dir2AppLabel(this.context));
                            break;
                        case 2:
                            s9 = getActionLabel(this.settings.getHold4Dir2Mode(this.context), this.settings.getHold4Dir2ShortcutLabel(this.context));
                            break;
                    }
                    break;
                case 3:
                    s8 = getResources().getString(R.string.str_swipetoleftdown_lytactarea);
                    switch (this.settings.getHold4Dir3Mode(this.context)) {
                        case 0:
                            s9 = getActionLabel(this.settings.getHold4Dir3Mode(this.context), String.valueOf(this.settings.getHold4Dir3Value(this.context)));
                            break;
                        case 1:
                            s9 = getActionLabel(this.settings.getHold4Dir3Mode(this.context), this.settings.getHold4Dir3AppLabel(this.context));
                            break;
                        case 2:
                            s9 = getActionLabel(this.settings.getHold4Dir3Mode(this.context), this.settings.getHold4Dir3ShortcutLabel(this.context));
                            break;
                    }
                    break;
                default:
                    s8 = "";
                    s9 = "";
                    break;
                case 0:
                    s8 = getResources().getString(R.string.str_swipetoleftup_lytactarea);
                    switch (this.settings.getHold4Dir0Mode(this.context)) {
                        case 0:
                            s9 = getActionLabel(this.settings.getHold4Dir0Mode(this.context), String.valueOf(this.settings.getHold4Dir0Value(this.context)));
                            break;
                        case 1:
                            s9 = getActionLabel(this.settings.getHold4Dir0Mode(this.context), this.settings.getHold4Dir0AppLabel(this.context));
                            break;
                        case 2:
                            s9 = getActionLabel(this.settings.getHold4Dir0Mode(this.context), this.settings.getHold4Dir0ShortcutLabel(this.context));
                            break;
                    }
                    break;
            }
            // colorLabel carries this row's direction text and shortcutLabel its action text.
            this.colorLabel.setVisibility(0);
            this.shortcutLabel.setVisibility(0);
            this.colorLabel.setText(s8);
            this.shortcutLabel.setText(s9);
        } catch (Exception e) {
            this.logger.log(this.context, "ActArea", "inizialize_txtswipehold4", e.getMessage());
        }
    }
}
