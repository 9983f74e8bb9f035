/*
 * Lets the user edit, for each of four screen edges (bottom, left, right, top), stored values for
 * opacity, color, alignment, height, width, vibration effect, an icon switch and an icon color,
 * all kept in SettingsStore. onCreate runs initViews, which finds views and builds seven
 * AlertDialogs, then initLayout, which fills every row from stored values, then initListeners,
 * which wires rows to show*Dialog methods. Each show*Dialog method records its edge in the shared
 * target field and preloads its dialog; the matching OK handler branches on target, saves,
 * refreshes that row and clears target. Height and width dialogs stop SrvMain while they are open.
 */
package com.solvitix.tswipepro;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SVBar;
import com.solvitix.tswipepro.Cls.ErrorLogger;
import com.solvitix.tswipepro.Cls.SettingsStore;
import com.solvitix.tswipepro.Srv.SrvAccessibility;
import com.solvitix.tswipepro.Srv.SrvMain;

/**
 * Holds one value view and one description view per property and edge, plus the dialogs those
 * views open; none of these fields is assigned before initViews runs in onCreate.
 */
public class ActAdvance extends AppCompatActivity {

    /**
     * Installed as the support action bar in initLayout; its home (up) button is handled in
     * onOptionsItemSelected, which finishes the activity.
     */
    private Toolbar toolbar;

    /**
     * Base context from getBaseContext(), passed to every SettingsStore call, to the logger, to
     * the service Intents and to the overlay permission checks.
     */
    private Context context;

    /**
     * Created in initViews; every catch block in the class reports through it with a class or view
     * tag, a method tag and the exception message.
     */
    private ErrorLogger errorLogger;

    /**
     * Store for all per-edge values; getters and setters are split by edge and property, so each
     * branch on target needs its own call.
     */
    private SettingsStore settings;

    /**
     * For each property the Desc view and the value view both open the same dialog, but initLayout
     * and the OK handlers only ever write text into the value view.
     */
    private TextView bottomOpacityDesc;
    private TextView bottomOpacity;

    /**
     * Shows the stored edge color as an oval drawn by updateBottomColor; tapping it or
     * bottomColorDesc opens the color dialog with target "bottom".
     */
    private ImageView bottomColorView;
    private TextView bottomColorDesc;

    /**
     * Displays center, left or right for stored alignment 0, 1 or 2; the bottom and top edges use
     * left/right labels, while the left and right edges use top/bottom.
     */
    private TextView bottomAlignment;
    private TextView bottomAlignmentDesc;

    /**
     * Shows the stored seek-bar index plus one as a percentage, so a stored 0 reads "1%".
     */
    private TextView bottomHeight;
    private TextView bottomHeightDesc;

    /**
     * Uses the same plus-one rule as height; for the bottom edge the width dialog allows indices 0
     * to 99.
     */
    private TextView bottomWidth;
    private TextView bottomWidthDesc;

    /**
     * Shows the name of the stored vibration effect: 0 normal, 1 weak, 2 strong.
     */
    private TextView bottomVibrateEffect;
    private TextView bottomVibrateEffectDesc;

    /**
     * Checked only when the stored icon flag equals 1; a click writes 1 or 0 back and restarts the
     * services.
     */
    private SwitchCompat bottomIconSwitch;

    /**
     * Oval swatch of the icon color, edited through the color dialog with target "bottomicon" so
     * the edge color is not touched.
     */
    private ImageView bottomIconColorView;
    private TextView bottomIconColorDesc;

    /**
     * Left-edge rows mirror the bottom ones, except that alignment is labelled top/bottom and the
     * height seek bar allows 0 to 99 while width allows only 0 to 29.
     */
    private TextView leftOpacityDesc;
    private TextView leftOpacity;

    private ImageView leftColorView;
    private TextView leftColorDesc;

    private TextView leftAlignment;
    private TextView leftAlignmentDesc;

    private TextView leftHeight;
    private TextView leftHeightDesc;

    private TextView leftWidth;
    private TextView leftWidthDesc;

    private TextView leftVibrateEffect;
    private TextView leftVibrateEffectDesc;

    private SwitchCompat leftIconSwitch;

    private ImageView leftIconColorView;
    private TextView leftIconColorDesc;

    /**
     * Right-edge rows behave like the left-edge rows, keyed by target "right" or "righticon".
     */
    private TextView rightOpacityDesc;
    private TextView rightOpacity;

    private ImageView rightColorView;
    private TextView rightColorDesc;

    private TextView rightAlignment;
    private TextView rightAlignmentDesc;

    private TextView rightHeight;
    private TextView rightHeightDesc;

    private TextView rightWidth;
    private TextView rightWidthDesc;

    private TextView rightVibrateEffect;
    private TextView rightVibrateEffectDesc;

    private SwitchCompat rightIconSwitch;

    private ImageView rightIconColorView;
    private TextView rightIconColorDesc;

    /**
     * Top-edge rows behave like the bottom ones: left/right alignment labels, height up to index
     * 29, width up to index 99.
     */
    private TextView topOpacityDesc;
    private TextView topOpacity;

    private ImageView topColorView;
    private TextView topColorDesc;

    private TextView topAlignment;
    private TextView topAlignmentDesc;

    private TextView topHeight;
    private TextView topHeightDesc;

    private TextView topWidth;
    private TextView topWidthDesc;

    private TextView topVibrateEffect;
    private TextView topVibrateEffectDesc;

    private SwitchCompat topIconSwitch;

    private ImageView topIconColorView;
    private TextView topIconColorDesc;

    /**
     * One opacity dialog serves all four edges; which edge it saves to is decided by the target
     * field at the moment OK is pressed.
     */
    private AlertDialog opacityDialog;
    /**
     * Progress is opacity in tenths: a stored 0.5 loads as progress 5, and the OK handler saves
     * progress / 10.
     */
    private AppCompatSeekBar opacitySeekBar;
    private TextView opacityProgressDesc;
    private Button opacityOkButton;

    /**
     * Maps the stored left-edge effect to a label: 0 normal, 1 weak, 2 strong; any other number,
     * such as 7, falls to the default branch and also shows normal. An exception from the settings
     * read or the resource lookup is logged and the old text stays.
     */
    private void updateLeftVibrateEffect() {
        TextView descTv;
        String desc;

        try {
            switch (settings.getLeftvibrateeffect(context)) {
                case 0:
                    descTv = leftVibrateEffect;
                    desc = getResources().getString(R.string.str_rdbttnormal_vibrateeffectlytdialog);
                    break;
                case 1:
                    descTv = leftVibrateEffect;
                    desc = getResources().getString(R.string.str_rdbttweak_vibrateeffectlytdialog);
                    break;
                case 2:
                    descTv = leftVibrateEffect;
                    desc = getResources().getString(R.string.str_rdbttstrong_vibrateeffectlytdialog);
                    break;
                default:
                    descTv = leftVibrateEffect;
                    desc = getResources().getString(R.string.str_rdbttnormal_vibrateeffectlytdialog);
                    break;
            }

            descTv.setText(desc);
        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActAdvance", "inizialize_txtleftvibrateeffect", e.getMessage());
        }
    }

    /**
     * Only a stored 1 checks the switch; 0 or any other value, e.g. 2, leaves it unchecked.
     * setChecked does not fire the switch's OnClickListener, so loading the state here never
     * writes it back to settings.
     */
    private void updateLeftIconSwitch() {
        try {
            if (settings.getLeftpopupicon(context) == 1) {
                leftIconSwitch.setChecked(true);
            } else {
                leftIconSwitch.setChecked(false);
            }
        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActAdvance", "inizialize_swtchlefticon", e.getMessage());
        }
    }

    /**
     * Builds a 200 by 200 pixel oval GradientDrawable filled with the stored left icon color and
     * outlined by a 10-pixel stroke in a fixed color. Color.parseColor throws
     * IllegalArgumentException for a string it cannot read; that is caught and logged, and the
     * view keeps its previous drawable.
     */
    private void updateLeftIconColor() {
        int shapeSize = 200;

        String colorCode;
        GradientDrawable shape;

        try {
            colorCode = settings.getLeftpopupiconcolor(context);
            shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.parseColor(colorCode));
            shape.setSize(shapeSize, shapeSize);
            shape.setStroke(10, Color.parseColor("#D4433E"));

            leftIconColorView.setImageDrawable(shape);
        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActAdvance", "inizialize_imgvwlefticoncolor", e.getMessage());
        }
    }

    /**
     * Stored opacity is a fraction; multiplying by 100 and truncating gives the percent text, e.g.
     * a stored 0.5 becomes 50.0 and shows "50%". A zero or negative value skips the scaling, so 0
     * shows "0%". The getter is called again for the scaled value instead of reusing opacityValue.
     */
    private void updateRightOpacity() {
        float opacityValue;

        int opacityDesc;

        try {
            opacityValue = settings.getRightlyttrasparency(context);

            if (opacityValue > 0) {
                opacityValue = settings.getRightlyttrasparency(context) * 100;
            }

            // The int cast truncates toward zero, so any fractional percent is dropped rather than
            // rounded.
            opacityDesc = (int) opacityValue;

            rightOpacity.setText(opacityDesc + "%");
        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActAdvance", "inizialize_txtrightopacity", e.getMessage());
        }
    }

    /**
     * Draws the same kind of oval swatch as the other color rows, from the right edge's stored
     * color; a string Color.parseColor rejects leaves the previous image.
     */
    private void updateRightColor() {
        int shapeSize = 200;

        String colorCode;
        GradientDrawable shape;

        try {
            colorCode = settings.getRightlytcolor(context);
            shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.parseColor(colorCode));
            shape.setSize(shapeSize, shapeSize);
            shape.setStroke(10, Color.parseColor("#D4433E"));
            rightColorView.setImageDrawable(shape);
        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActAdvance", "inizialize_imgvwrightcolor", e.getMessage());
        }
    }

    /**
     * For the right edge, code 1 means top and 2 means bottom, matching the labels
     * showAlignmentDialog puts on the radio buttons for "left" and "right"; codes outside 0 to 2
     * show center.
     */
    private void updateRightAlignment() {
        TextView descTv;
        String desc;

        try {
            switch (settings.getRightlytalignment(context)) {
                case 0:
                    descTv = rightAlignment;
                    desc = getResources().getString(R.string.str_centerdesc_alignmentlytdialog);
                    break;
                case 1:
                    descTv = rightAlignment;
                    desc = getResources().getString(R.string.str_topdesc_alignmentlytdialog);
                    break;
                case 2:
                    descTv = rightAlignment;
                    desc = getResources().getString(R.string.str_bottomdesc_alignmentlytdialog);
                    break;
                default:
                    descTv = rightAlignment;
                    desc = getResources().getString(R.string.str_centerdesc_alignmentlytdialog);
                    break;
            }

            descTv.setText(desc);
        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActAdvance", "inizialize_txtrightalignment", e.getMessage());
        }
    }

    /**
     * The stored height is the raw seek-bar index; adding 1 before appending "%" maps index 0..99
     * to 1%..100%. Java evaluates the int addition before the string concatenation, so a stored 49
     * shows "50%", not "491%".
     */
    private void updateRightHeight() {
        String heightValue;

        try {
            heightValue = settings.getRightlytheight(context) + 1 + "%";

            rightHeight.setText(heightValue);
        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActAdvance", "inizialize_txtrightheight", e.getMessage());
        }
    }

    /**
     * Same plus-one display as height; the right edge's width seek bar is capped at index 29, so
     * values saved through the dialog show 1% to 30%.
     */
    private void updateRightWidth() {
        String widthValue;

        try {
            widthValue = settings.getRightlytwidth(context) + 1 + "%";

            rightWidth.setText(widthValue);
        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActAdvance", "inizialize_txtrightwidth", e.getMessage());
        }
    }

    /**
     * Same effect-to-label mapping as the left edge, written into rightVibrateEffect; unknown
     * codes show normal.
     */
    private void updateRightVibrateEffect() {
        TextView descTv;
        String desc;

        try {
            switch (settings.getRightvibrateeffect(context)) {
                case 0:
                    descTv = rightVibrateEffect;
                    desc = getResources().getString(R.string.str_rdbttnormal_vibrateeffectlytdialog);
                    break;
                case 1:
                    descTv = rightVibrateEffect;
                    desc = getResources().getString(R.string.str_rdbttweak_vibrateeffectlytdialog);
                    break;
                case 2:
                    descTv = rightVibrateEffect;
                    desc = getResources().getString(R.string.str_rdbttstrong_vibrateeffectlytdialog);
                    break;
                default:
                    descTv = rightVibrateEffect;
                    desc = getResources().getString(R.string.str_rdbttnormal_vibrateeffectlytdialog);
                    break;
            }

            descTv.setText(desc);
        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActAdvance", "inizialize_txtrightvibrateeffect", e.getMessage());
        }
    }

    /**
     * Right-edge switch state: only a stored 1 checks it, and setChecked here writes nothing back.
     */
    private void updateRightIconSwitch() {
        try {
            if (settings.getRightpopupicon(context) == 1) {
                rightIconSwitch.setChecked(true);
            } else {
                rightIconSwitch.setChecked(false);
            }
        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActAdvance", "inizialize_swtchrighticon", e.getMessage());
        }
    }

    /**
     * Right icon color swatch, built the same way as the other swatches; the value is read from
     * the right popup-icon color, not the right edge color.
     */
    private void updateRightIconColor() {
        int shapeSize = 200;

        String colorCode;
        GradientDrawable shape;

        try {
            colorCode = settings.getRightpopupiconcolor(context);
            shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.parseColor(colorCode));
            shape.setSize(shapeSize, shapeSize);
            shape.setStroke(10, Color.parseColor("#D4433E"));

            rightIconColorView.setImageDrawable(shape);
        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActAdvance", "inizialize_imgvwrighticoncolor", e.getMessage());
        }
    }

    /**
     * Top-edge percent display using the same scaling, e.g. a stored 1.0 gives 100.0 and shows
     * "100%".
     */
    private void updateTopOpacity() {
        float opacityValue;

        int opacityDesc;

        try {
            opacityValue = settings.getToplyttrasparency(context);

            if (opacityValue > 0) {
                opacityValue = settings.getToplyttrasparency(context) * 100;
            }

            opacityDesc = (int) opacityValue;

            topOpacity.setText(opacityDesc + "%");
        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActAdvance", "inizialize_txttopopacity", e.getMessage());
        }
    }

    /**
     * Top edge color swatch; a parse failure is logged and the old image stays.
     */
    private void updateTopColor() {
        int shapeSize = 200;

        String colorCode;
        GradientDrawable shape;

        try {
            colorCode = settings.getToplytcolor(context);
            shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.parseColor(colorCode));
            shape.setSize(shapeSize, shapeSize);
            shape.setStroke(10, Color.parseColor("#D4433E"));

            topColorView.setImageDrawable(shape);
        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActAdvance", "inizialize_imgvwtopcolor", e.getMessage());
        }
    }

    /**
     * For the top edge, code 1 means left and 2 means right, as for the bottom edge; anything else
     * shows center.
     */
    private void updateTopAlignment() {
        TextView descTv;
        String desc;

        try {
            switch (settings.getToplytalignment(context)) {
                case 0:
                    descTv = topAlignment;
                    desc = getResources().getString(R.string.str_centerdesc_alignmentlytdialog);
                    break;
                case 1:
                    descTv = topAlignment;
                    desc = getResources().getString(R.string.str_leftdesc_alignmentlytdialog);
                    break;
                case 2:
                    descTv = topAlignment;
                    desc = getResources().getString(R.string.str_rightdesc_alignmentlytdialog);
                    break;
                default:
                    descTv = topAlignment;
                    desc = getResources().getString(R.string.str_centerdesc_alignmentlytdialog);
                    break;
            }

            descTv.setText(desc);
        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActAdvance", "inizialize_txttopalignment", e.getMessage());
        }
    }

    /**
     * The top edge's height seek bar is capped at index 29 in showHeightDialog, so values saved
     * through the dialog display as 1% to 30%.
     */
    private void updateTopHeight() {
        String heightValue;

        try {
            heightValue = settings.getToplytheight(context) + 1 + "%";

            topHeight.setText(heightValue);
        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActAdvance", "inizialize_txttopheight", e.getMessage());
        }
    }

    /**
     * The top edge's width allows index 0 to 99, so a stored 99 shows "100%".
     */
    private void updateTopWidth() {
        String widthValue;

        try {
            widthValue = settings.getToplytwidth(context) + 1 + "%";

            topWidth.setText(widthValue);
        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActAdvance", "inizialize_txttopwidth", e.getMessage());
        }
    }

    /**
     * Top-edge effect label; codes other than 0, 1 or 2 fall back to normal.
     */
    private void updateTopVibrateEffect() {
        TextView descTv;
        String desc;

        try {
            switch (settings.getTopvibrateeffect(context)) {
                case 0:
                    descTv = topVibrateEffect;
                    desc = getResources().getString(R.string.str_rdbttnormal_vibrateeffectlytdialog);
                    break;
                case 1:
                    descTv = topVibrateEffect;
                    desc = getResources().getString(R.string.str_rdbttweak_vibrateeffectlytdialog);
                    break;
                case 2:
                    descTv = topVibrateEffect;
                    desc = getResources().getString(R.string.str_rdbttstrong_vibrateeffectlytdialog);
                    break;
                default:
                    descTv = topVibrateEffect;
                    desc = getResources().getString(R.string.str_rdbttnormal_vibrateeffectlytdialog);
                    break;
            }

            descTv.setText(desc);
        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActAdvance", "inizialize_txttopvibrateeffect", e.getMessage());
        }
    }

    /**
     * Top-edge switch state; only a stored 1 checks it.
     */
    private void updateTopIconSwitch() {
        try {
            if (settings.getToppopupicon(context) == 1) {
                topIconSwitch.setChecked(true);
            } else {
                topIconSwitch.setChecked(false);
            }
        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActAdvance", "inizialize_swtchtopicon", e.getMessage());
        }
    }

    /**
     * Top icon color swatch, read from the top popup-icon color rather than the top edge color.
     */
    private void updateTopIconColor() {
        int shapeSize = 200;

        String colorCode;
        GradientDrawable shape;

        try {
            colorCode = settings.getToppopupiconcolor(context);
            shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.parseColor(colorCode));
            shape.setSize(shapeSize, shapeSize);
            shape.setStroke(10, Color.parseColor("#D4433E"));

            topIconColorView.setImageDrawable(shape);
        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActAdvance", "inizialize_imgvwtopiconcolor", e.getMessage());
        }
    }

    /**
     * Stops SrvMain if it is running and then starts it in every case, so each settings change is
     * followed by a fresh start; SrvAccessibility is only started when absent and is never stopped
     * here. Both are started with startService on Intents built from the base context. An
     * exception at any step is logged and the steps after it in this call are skipped.
     */
    private void restartServices() {
        Intent mainService;
        Intent accService;

        try {
            mainService = new Intent(context, SrvMain.class);
            if (isServiceRunning(SrvMain.class)) {
                stopService(mainService);
            }

            // Runs whether or not the stop above happened, so a SrvMain that was not running gets
            // started too.
            startService(mainService);

            // SrvAccessibility is checked separately and only started; an instance already running
            // keeps running untouched.
            accService = new Intent(context, SrvAccessibility.class);
            if (!isServiceRunning(SrvAccessibility.class)) {
                startService(accService);
            }
        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActAdvance", "restart_service", e.getMessage());
        }
    }

    /**
     * The color dialog pairs a ColorPicker with an SVBar attached in initViews; colorOkButton
     * reads the picker's current color.
     */
    private AlertDialog colorDialog;
    private ColorPicker colorPicker;
    private SVBar svBar;
    private Button colorOkButton;

    /**
     * The alignment radio buttons are shared by all edges; showAlignmentDialog relabels the two
     * side buttons for the chosen edge before showing the dialog.
     */
    private AlertDialog alignmentDialog;
    private AppCompatRadioButton alignmentCenterButton;
    private AppCompatRadioButton alignmentLeftTopButton;
    private AppCompatRadioButton alignmentRightBottomButton;
    private Button alignmentOkButton;

    /**
     * The height seek bar's maximum is reset per edge each time showHeightDialog runs, not fixed
     * by this class at creation.
     */
    private AlertDialog heightDialog;
    private AppCompatSeekBar heightSeekBar;
    private TextView heightDesc;
    private Button heightOkButton;

    /**
     * Like height, the width seek bar's maximum depends on the edge and is set in showWidthDialog.
     */
    private AlertDialog widthDialog;
    private AppCompatSeekBar widthSeekBar;
    private TextView widthDesc;
    private Button widthOkButton;

    /**
     * The three radio buttons stand for stored effects 1 (weak), 0 (normal) and 2 (strong).
     */
    private AlertDialog vibrateEffectDialog;
    private AppCompatRadioButton vibrateEffectWeakButton;
    private AppCompatRadioButton vibrateEffectNormalButton;
    private AppCompatRadioButton vibrateEffectStrongButton;
    private Button vibrateEffectOkButton;

    /**
     * Shown by checkOverlayPermission when the app cannot draw overlays; its OK button opens the
     * system overlay settings screen.
     */
    private AlertDialog permissionDialog;
    private Button permissionOkButton;

    /**
     * Edge key shared between a show*Dialog call and the OK handler that follows: "bottom",
     * "left", "right", "top", or for color also "bottomicon", "lefticon", "righticon", "topicon".
     * It is set to "" in initViews and after each OK, and an OK with a key no branch matches
     * stores nothing. A dialog closed without OK leaves the key set until the next show*Dialog
     * overwrites it.
     */
    private String target;

    /**
     * Stops SrvMain only when isServiceRunning finds it; called before the height and width
     * dialogs open, and the dismiss listeners of those dialogs call startServices to bring it
     * back.
     */
    private void stopMainService() {
        Intent mainService;

        try {
            mainService = new Intent(context, SrvMain.class);
            if (isServiceRunning(SrvMain.class)) {
                stopService(mainService);
            }
        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActAdvance", "stop_service", e.getMessage());
        }
    }

    /**
     * Starts each of SrvMain and SrvAccessibility only when isServiceRunning does not report it,
     * so calling it while both run does nothing. It is called from the height and width dismiss
     * listeners, which also fire when those dialogs are cancelled, so SrvMain comes back even
     * without OK.
     */
    private void startServices() {
        Intent mainService;
        Intent accService;

        try {
            mainService = new Intent(context, SrvMain.class);
            if (!isServiceRunning(SrvMain.class)) {
                startService(mainService);
            }

            accService = new Intent(context, SrvAccessibility.class);
            if (!isServiceRunning(SrvAccessibility.class)) {
                startService(accService);
            }
        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActAdvance", "start_service", e.getMessage());
        }
    }

    /**
     * Turns progress into a percent by appending the text "0%" to the number, so progress 5 reads
     * "50%" and 10 reads "100%". Zero needs its own branch, because appending would give "00%".
     */
    private void updateOpacityDesc() {
        int totalValue;

        try {
            totalValue = opacitySeekBar.getProgress();

            // Progress from a SeekBar is never negative, so this branch only separates 0 from the
            // positive values.
            if (totalValue > 0) {
                opacityProgressDesc.setText(totalValue + "0%");
            } else {
                opacityProgressDesc.setText("0%");
            }
        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActAdvance", "inizialize_opacitytxtdesc", e.getMessage());
        }
    }

    /**
     * Shows progress plus one, matching the row text written by the update*Height methods;
     * progress 29 reads "30%".
     */
    private void updateHeightDesc() {
        String totalValue;

        try {
            totalValue = (heightSeekBar.getProgress() + 1) + "%";

            heightDesc.setText(totalValue);
        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActAdvance", "inizialize_heighttxtdesc", e.getMessage());
        }
    }

    /**
     * Same plus-one text as the height dialog; progress 0 reads "1%" and progress 99 reads "100%".
     */
    private void updateWidthDesc() {
        String totalValue;

        try {
            totalValue = (widthSeekBar.getProgress() + 1) + "%";

            widthDesc.setText(totalValue);
        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActAdvance", "inizialize_widthtxtdesc", e.getMessage());
        }
    }

    /**
     * Returns the code of the first checked button in the order center, left/top, right/bottom.
     * When none is checked, or reading a button throws, it falls through to 0, the same code as
     * center.
     */
    private int getAlignmentFromButtons() {
        try {
            if (alignmentCenterButton.isChecked()) {
                return 0;
            } else if (alignmentLeftTopButton.isChecked()) {
                return 1;
            } else if (alignmentRightBottomButton.isChecked()) {
                return 2;
            }
        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActAdvance", "get_alignmenrdbtt", e.getMessage());
        }
        return 0;
    }

    /**
     * Loads the target edge's stored fraction, scales it by 10 for the seek bar and shows the
     * dialog. For example, a stored 0.3 gives 3.0, then progress 3, and updateOpacityDesc shows
     * "30%". An unknown target leaves opacityValue at 0, so the bar starts at 0. The target field
     * is set first so the OK handler knows which edge to save.
     */
    private void showOpacityDialog(String target) {
        float opacityValue = 0;

        try {
            this.target = target;

            if (this.target.equals("bottom")) {
                opacityValue = settings.getBottomlyttrasparency(context);
            } else if (this.target.equals("left")) {
                opacityValue = settings.getLeftlyttrasparency(context);
            } else if (this.target.equals("right")) {
                opacityValue = settings.getRightlyttrasparency(context);
            } else if (this.target.equals("top")) {
                opacityValue = settings.getToplyttrasparency(context);
            }

            // A zero or negative value is passed on unscaled; a positive one is multiplied by 10
            // to become tenths.
            if (opacityValue > 0) {
                opacityValue = opacityValue * 10;
            }

            // The int cast truncates, so a fraction that is not a whole number of tenths loads at
            // the tenth below it.
            opacitySeekBar.setProgress((int) opacityValue);

            // Called explicitly because setProgress with the bar's current value does not fire
            // onProgressChanged, which would otherwise leave text from the previous opening.
            updateOpacityDesc();

            opacityDialog.show();

        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActAdvance", "show_opacitydialog", e.getMessage());
        }
    }

    /**
     * Scans ActivityManager.getRunningServices for an entry whose component class name equals the
     * given class's fully qualified name; Integer.MAX_VALUE puts no limit on the list size. From
     * Android 8.0 this call returns only the caller's own services, which still covers both
     * services checked here. Errors are logged and reported as not running, so callers then skip
     * stopping and try to start.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager;
        try {
            manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                // Compares full class names, so a service in another package with the same simple
                // name does not match.
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActAdvance", "check_service", e.getMessage());
        }
        return false;
    }

    /**
     * On API 23 (VERSION_CODES.M) and later, shows the permission dialog when
     * Settings.canDrawOverlays is false; below that level no dialog is shown, since the runtime
     * overlay check exists only from that level.
     */
    private void checkOverlayPermission() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(context)) {
                    permissionDialog.show();
                }
            }

        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActAdvance", "check_permission", e.getMessage());
        }
    }

    /**
     * Picks the stored hex string for one of eight targets, four edge colors and four icon colors;
     * an unmatched target keeps the "#FFFFFF" default. The same color is set as the picker's
     * current, old-center and new-center color, so both center colors match when the dialog opens.
     * A stored string that Color.parseColor rejects throws before show, is logged, and the dialog
     * stays closed.
     */
    private void showColorDialog(String target) {
        String desiredColor;

        try {
            this.target = target;

            desiredColor = "#FFFFFF";

            if (this.target.equals("bottom")) {
                desiredColor = settings.getBottomlytcolor(context);
            } else if (this.target.equals("left")) {
                desiredColor = settings.getLeftlytcolor(context);
            } else if (this.target.equals("right")) {
                desiredColor = settings.getRightlytcolor(context);
            } else if (this.target.equals("top")) {
                desiredColor = settings.getToplytcolor(context);
            } else if (this.target.equals("bottomicon")) {
                desiredColor = settings.getBottompopupiconcolor(context);
            } else if (this.target.equals("lefticon")) {
                desiredColor = settings.getLeftpopupiconcolor(context);
            } else if (this.target.equals("righticon")) {
                desiredColor = settings.getRightpopupiconcolor(context);
            } else if (this.target.equals("topicon")) {
                desiredColor = settings.getToppopupiconcolor(context);
            }

            colorPicker.setColor(Color.parseColor(desiredColor));
            colorPicker.setOldCenterColor(Color.parseColor(desiredColor));
            colorPicker.setNewCenterColor(Color.parseColor(desiredColor));

            // Strings containing "000000" take a separate branch that sets the SV bar's value and
            // saturation directly instead of deriving them from the color.
            if (desiredColor.contains("000000")) {
                svBar.setValue(2);
                svBar.setSaturation(2);
            } else {
                svBar.setColor(Color.parseColor(desiredColor));
            }

            colorDialog.show();
        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActSettings", "show_colordialog", e.getMessage());
        }
    }

    /**
     * Loads the stored code for the edge and relabels the two non-center buttons: bottom and top
     * get left/right, left and right get top/bottom, so codes 1 and 2 mean different sides per
     * edge. The switch then checks exactly one button, and any code outside 0 to 2 checks center.
     * An unknown target keeps code 0 and whatever labels the previous opening set.
     */
    private void showAlignmentDialog(String target) {
        int desiredAlignment = 0;

        try {
            this.target = target;

            if (this.target.equals("bottom")) {
                desiredAlignment = settings.getBottomlytalignment(context);
                alignmentLeftTopButton.setText(getResources().getString(R.string.str_leftdesc_alignmentlytdialog));
                alignmentRightBottomButton.setText(getResources().getString(R.string.str_rightdesc_alignmentlytdialog));
            } else if (this.target.equals("left")) {
                desiredAlignment = settings.getLeftlytalignment(context);
                alignmentLeftTopButton.setText(getResources().getString(R.string.str_topdesc_alignmentlytdialog));
                alignmentRightBottomButton.setText(getResources().getString(R.string.str_bottomdesc_alignmentlytdialog));
            } else if (this.target.equals("right")) {
                desiredAlignment = settings.getRightlytalignment(context);
                alignmentLeftTopButton.setText(getResources().getString(R.string.str_topdesc_alignmentlytdialog));
                alignmentRightBottomButton.setText(getResources().getString(R.string.str_bottomdesc_alignmentlytdialog));
            } else if (this.target.equals("top")) {
                desiredAlignment = settings.getToplytalignment(context);
                alignmentLeftTopButton.setText(getResources().getString(R.string.str_leftdesc_alignmentlytdialog));
                alignmentRightBottomButton.setText(getResources().getString(R.string.str_rightdesc_alignmentlytdialog));
            }

            // Each case sets all three buttons, so a button checked during an earlier opening does
            // not stay checked.
            switch (desiredAlignment) {
                case 0:
                    alignmentCenterButton.setChecked(true);
                    alignmentLeftTopButton.setChecked(false);
                    alignmentRightBottomButton.setChecked(false);
                    break;
                case 1:
                    alignmentCenterButton.setChecked(false);
                    alignmentLeftTopButton.setChecked(true);
                    alignmentRightBottomButton.setChecked(false);
                    break;
                case 2:
                    alignmentCenterButton.setChecked(false);
                    alignmentLeftTopButton.setChecked(false);
                    alignmentRightBottomButton.setChecked(true);
                    break;
                default:
                    alignmentCenterButton.setChecked(true);
                    alignmentLeftTopButton.setChecked(false);
                    alignmentRightBottomButton.setChecked(false);
                    break;
            }

            alignmentDialog.show();
        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActAdvance", "show_alignmentdialog", e.getMessage());
        }
    }

    /**
     * Stops SrvMain first, then sets the seek bar range for the edge: max 29 (indices 0..29, shown
     * 1%..30%) for bottom and top, max 99 for left and right. The max is set before setProgress so
     * the stored index is not clamped to the previous edge's range; a stored left height of 80
     * after a bottom opening with max 29 would otherwise load as 29. The dismiss listener set in
     * initListeners restarts SrvMain.
     */
    private void showHeightDialog(String target) {
        int desiredHeight = 0;

        try {
            stopMainService();

            this.target = target;

            if (this.target.equals("bottom")) {
                desiredHeight = settings.getBottomlytheight(context);
                heightSeekBar.setMax(29);
            } else if (this.target.equals("left")) {
                desiredHeight = settings.getLeftlytheight(context);
                heightSeekBar.setMax(99);
            } else if (this.target.equals("right")) {
                desiredHeight = settings.getRightlytheight(context);
                heightSeekBar.setMax(99);
            } else if (this.target.equals("top")) {
                desiredHeight = settings.getToplytheight(context);
                heightSeekBar.setMax(29);
            }

            // An unknown target leaves desiredHeight at 0 and the previous maximum in place.
            heightSeekBar.setProgress(desiredHeight);

            // The progress listener may not fire when the value is unchanged, so the text is
            // refreshed directly.
            updateHeightDesc();
            heightDialog.show();
        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActAdvance", "show_heightdialog", e.getMessage());
        }
    }

    /**
     * Mirror of showHeightDialog with the ranges swapped: bottom and top allow index 0..99, left
     * and right 0..29. For example, a stored right width of 12 loads as progress 12 and reads
     * "13%". The max is again set before setProgress to avoid clamping to the previous edge's
     * range.
     */
    private void showWidthDialog(String target) {
        int desiredWidth = 0;

        try {
            stopMainService();

            this.target = target;

            if (this.target.equals("bottom")) {
                desiredWidth = settings.getBottomlytwidth(context);
                widthSeekBar.setMax(99);
            } else if (this.target.equals("left")) {
                desiredWidth = settings.getLeftlytwidth(context);
                widthSeekBar.setMax(29);
            } else if (this.target.equals("right")) {
                desiredWidth = settings.getRightlytwidth(context);
                widthSeekBar.setMax(29);
            } else if (this.target.equals("top")) {
                desiredWidth = settings.getToplytwidth(context);
                widthSeekBar.setMax(99);
            }

            widthSeekBar.setProgress(desiredWidth);

            updateWidthDesc();
            widthDialog.show();
        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActAdvance", "show_widthdialog", e.getMessage());
        }
    }

    /**
     * Checks the button for the stored effect: 0 normal, 1 vibrateEffectWeakButton, 2 strong. Any
     * other stored value, or an unknown target, checks normal.
     */
    private void showVibrateEffectDialog(String target) {
        int desiredEffect = 0;

        try {
            // Recorded for vibrateEffectOkButton, which saves the checked effect only under one of
            // the four edge keys.
            this.target = target;

            if (this.target.equals("bottom")) {
                desiredEffect = settings.getBottomvibrateeffect(context);
            } else if (this.target.equals("left")) {
                desiredEffect = settings.getLeftvibrateeffect(context);
            } else if (this.target.equals("right")) {
                desiredEffect = settings.getRightvibrateeffect(context);
            } else if (this.target.equals("top")) {
                desiredEffect = settings.getTopvibrateeffect(context);
            }

            // Each case sets all three buttons explicitly so exactly one is checked when the
            // dialog appears.
            switch (desiredEffect) {
                case 0:
                    vibrateEffectNormalButton.setChecked(true);
                    vibrateEffectWeakButton.setChecked(false);
                    vibrateEffectStrongButton.setChecked(false);
                    break;
                case 1:
                    vibrateEffectNormalButton.setChecked(false);
                    vibrateEffectWeakButton.setChecked(true);
                    vibrateEffectStrongButton.setChecked(false);
                    break;
                case 2:
                    vibrateEffectNormalButton.setChecked(false);
                    vibrateEffectWeakButton.setChecked(false);
                    vibrateEffectStrongButton.setChecked(true);
                    break;
                default:
                    vibrateEffectNormalButton.setChecked(true);
                    vibrateEffectWeakButton.setChecked(false);
                    vibrateEffectStrongButton.setChecked(false);
                    break;
            }

            vibrateEffectDialog.show();
        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActAdvance", "show_vibrateeffectdialog", e.getMessage());
        }
    }

    /**
     * Must run after setContentView, because every activity findViewById here searches the
     * inflated activity layout. It also creates context, errorLogger and settings, which every
     * other method uses, and builds seven dialogs, each from its own inflated layout. Dialog views
     * are looked up on dialogLayout rather than on the activity, since they are not part of the
     * activity's view hierarchy.
     */
    private void initViews() {
        View dialogLayout;

        LayoutInflater layoutInflater;

        try {
            // Assigned before anything else so the settings calls and service Intents made later
            // all share one context.
            context = getBaseContext();

            errorLogger = new ErrorLogger();

            settings = new SettingsStore();

            toolbar = findViewById(R.id.tlbr_lytactadvance);

            bottomOpacityDesc = findViewById(R.id.txtbottomopacitydesc_lytactadvance);
            bottomOpacity = findViewById(R.id.txtbottomopacity_lytactadvance);

            bottomColorView = findViewById(R.id.imgvwbottomcolor_lytactadvance);
            bottomColorDesc = findViewById(R.id.txtbottomcolordesc_lytactadvance);

            bottomAlignment = findViewById(R.id.txtbottomalignment_lytactadvance);
            bottomAlignmentDesc = findViewById(R.id.txtbottomalignmentdesc_lytactadvance);

            bottomHeight = findViewById(R.id.txtbottomheight_lytactadvance);
            bottomHeightDesc = findViewById(R.id.txtbottomheightdesc_lytactadvance);

            bottomWidth = findViewById(R.id.txtbottomwidth_lytactadvance);
            bottomWidthDesc = findViewById(R.id.txtbottomwidthdesc_lytactadvance);

            bottomVibrateEffect = findViewById(R.id.txtbottomvibrateeffect_lytactadvance);
            bottomVibrateEffectDesc = findViewById(R.id.txtbottomvibrateeffectdesc_lytactadvance);

            bottomIconSwitch = findViewById(R.id.swtchbottomicon_lytactadvance);

            bottomIconColorView = findViewById(R.id.imgvwbottomiconcolor_lytactadvance);
            bottomIconColorDesc = findViewById(R.id.txtbottomiconcolordesc_lytactadvance);

            leftOpacityDesc = findViewById(R.id.txtleftopacitydesc_lytactadvance);
            leftOpacity = findViewById(R.id.txtleftopacity_lytactadvance);

            leftColorView = findViewById(R.id.imgvwleftcolor_lytactadvance);
            leftColorDesc = findViewById(R.id.txtleftcolordesc_lytactadvance);

            leftAlignment = findViewById(R.id.txtleftalignment_lytactadvance);
            leftAlignmentDesc = findViewById(R.id.txtleftalignmentdesc_lytactadvance);

            leftHeight = findViewById(R.id.txtleftheight_lytactadvance);
            leftHeightDesc = findViewById(R.id.txtleftheightdesc_lytactadvance);

            leftWidth = findViewById(R.id.txtleftwidth_lytactadvance);
            leftWidthDesc = findViewById(R.id.txtleftwidthdesc_lytactadvance);

            leftVibrateEffect = findViewById(R.id.txtleftvibrateeffect_lytactadvance);
            leftVibrateEffectDesc = findViewById(R.id.txtleftvibrateeffectdesc_lytactadvance);

            leftIconSwitch = findViewById(R.id.swtchlefticon_lytactadvance);

            leftIconColorView = findViewById(R.id.imgvwlefticoncolor_lytactadvance);
            leftIconColorDesc = findViewById(R.id.txtlefticoncolordesc_lytactadvance);

            rightOpacityDesc = findViewById(R.id.txtrightopacitydesc_lytactadvance);
            rightOpacity = findViewById(R.id.txtrightopacity_lytactadvance);

            rightColorView = findViewById(R.id.imgvwrightcolor_lytactadvance);
            rightColorDesc = findViewById(R.id.txtrightcolordesc_lytactadvance);

            rightAlignment = findViewById(R.id.txtrightalignment_lytactadvance);
            rightAlignmentDesc = findViewById(R.id.txtrightalignmentdesc_lytactadvance);

            rightHeight = findViewById(R.id.txtrightheight_lytactadvance);
            rightHeightDesc = findViewById(R.id.txtrightheightdesc_lytactadvance);

            rightWidth = findViewById(R.id.txtrightwidth_lytactadvance);
            rightWidthDesc = findViewById(R.id.txtrightwidthdesc_lytactadvance);

            rightVibrateEffect = findViewById(R.id.txtrightvibrateeffect_lytactadvance);
            rightVibrateEffectDesc = findViewById(R.id.txtrightvibrateeffectdesc_lytactadvance);

            rightIconSwitch = findViewById(R.id.swtchrighticon_lytactadvance);

            rightIconColorView = findViewById(R.id.imgvwrighticoncolor_lytactadvance);
            rightIconColorDesc = findViewById(R.id.txtrighticoncolordesc_lytactadvance);

            topOpacityDesc = findViewById(R.id.txttopopacitydesc_lytactadvance);
            topOpacity = findViewById(R.id.txttopopacity_lytactadvance);

            topColorView = findViewById(R.id.imgvwtopcolor_lytactadvance);
            topColorDesc = findViewById(R.id.txttopcolordesc_lytactadvance);

            topAlignment = findViewById(R.id.txttopalignment_lytactadvance);
            topAlignmentDesc = findViewById(R.id.txttopalignmentdesc_lytactadvance);

            topHeight = findViewById(R.id.txttopheight_lytactadvance);
            topHeightDesc = findViewById(R.id.txttopheightdesc_lytactadvance);

            topWidth = findViewById(R.id.txttopwidth_lytactadvance);
            topWidthDesc = findViewById(R.id.txttopwidthdesc_lytactadvance);

            topVibrateEffect = findViewById(R.id.txttopvibrateeffect_lytactadvance);
            topVibrateEffectDesc = findViewById(R.id.txttopvibrateeffectdesc_lytactadvance);

            topIconSwitch = findViewById(R.id.swtchtopicon_lytactadvance);

            topIconColorView = findViewById(R.id.imgvwtopiconcolor_lytactadvance);
            topIconColorDesc = findViewById(R.id.txttopiconcolordesc_lytactadvance);

            // create() builds the dialog at once; its content is attached with setView below,
            // before any show call can happen.
            opacityDialog = new AlertDialog.Builder(this).create();

            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, as a standalone view that AlertDialog.setView then
            // hosts.
            dialogLayout = layoutInflater.inflate(R.layout.opacity_lytdialog, null);

            opacitySeekBar = dialogLayout.findViewById(R.id.skbr_opacitylytdialog);
            opacityProgressDesc = dialogLayout.findViewById(R.id.txtprogressdesc_opacitylytdialog);
            opacityOkButton = dialogLayout.findViewById(R.id.bttok_opacitylytdialog);

            opacityDialog.setView(dialogLayout);



            colorDialog = new AlertDialog.Builder(this).create();

            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialogLayout = layoutInflater.inflate(R.layout.color_lytdialog, null);

            colorPicker = dialogLayout.findViewById(R.id.clrpckr_colorlytdialog);
            svBar = dialogLayout.findViewById(R.id.svbr_colorlytdialog);

            // Links the SV bar to the picker so that moving the bar changes the picker's color,
            // which colorOkButton reads.
            colorPicker.addSVBar(svBar);

            colorOkButton = dialogLayout.findViewById(R.id.bttok_colorlytdialog);

            // The whole inflated layout, including the OK button, becomes the dialog content; the
            // dialog has no built-in buttons of its own.
            colorDialog.setView(dialogLayout);



            alignmentDialog = new AlertDialog.Builder(this).create();

            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialogLayout = layoutInflater.inflate(R.layout.alignment_lytdialog, null);

            alignmentCenterButton = dialogLayout.findViewById(R.id.rdbttcenter_alignmentlytdialog);
            alignmentLeftTopButton = dialogLayout.findViewById(R.id.rdbttlefttop_alignmentlytdialog);
            alignmentRightBottomButton = dialogLayout.findViewById(R.id.rdbttrightbottom_alignmentlytdialog);

            alignmentOkButton = dialogLayout.findViewById(R.id.bttok_alignmentlytdialog);

            alignmentDialog.setView(dialogLayout);



            heightDialog = new AlertDialog.Builder(this).create();

            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialogLayout = layoutInflater.inflate(R.layout.height_lytdialog, null);

            heightSeekBar = dialogLayout.findViewById(R.id.skbr_heightlytdialog);
            heightDesc = dialogLayout.findViewById(R.id.txtdesc_heightlytdialog);

            heightOkButton = dialogLayout.findViewById(R.id.bttok_heightlytdialog);

            heightDialog.setView(dialogLayout);



            widthDialog = new AlertDialog.Builder(this).create();

            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialogLayout = layoutInflater.inflate(R.layout.width_lytdialog, null);

            widthSeekBar = dialogLayout.findViewById(R.id.skbr_widthlytdialog);
            widthDesc = dialogLayout.findViewById(R.id.txtdesc_widthlytdialog);

            widthOkButton = dialogLayout.findViewById(R.id.bttok_widthlytdialog);

            widthDialog.setView(dialogLayout);



            vibrateEffectDialog = new AlertDialog.Builder(this).create();

            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialogLayout = layoutInflater.inflate(R.layout.vibrateeffect_lytdialog, null);

            vibrateEffectWeakButton = dialogLayout.findViewById(R.id.rdbttweak_vibrateeffectlytdialog);
            vibrateEffectNormalButton = dialogLayout.findViewById(R.id.rdbttnormal_vibrateeffectlytdialog);
            vibrateEffectStrongButton = dialogLayout.findViewById(R.id.rdbttstrong_vibrateeffectlytdialog);

            vibrateEffectOkButton = dialogLayout.findViewById(R.id.bttok_vibrateeffectlytdialog);

            vibrateEffectDialog.setView(dialogLayout);



            // The permission dialog is built here but only shown later, by checkOverlayPermission.
            permissionDialog = new AlertDialog.Builder(this).create();

            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialogLayout = layoutInflater.inflate(R.layout.permission_lytdialog, null);

            permissionOkButton = dialogLayout.findViewById(R.id.bttok_permissionlytdialog);

            permissionDialog.setView(dialogLayout);

            // Starts empty so that an OK handler reached without a show*Dialog call matches no
            // branch and saves nothing.
            target = "";

        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActAdvance", "inizialize_var", e.getMessage());
        }
    }

    /**
     * Needs initViews first, since it uses the toolbar and all value views. getSupportActionBar()
     * returns the bar just installed by setSupportActionBar, and the home-as-up flag makes the
     * home button report android.R.id.home, which onOptionsItemSelected handles. Each update* call
     * has its own try/catch, so one failing row does not stop the rest from loading.
     */
    private void initLayout() {
        try {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            //Bottom
            updateBottomOpacity();
            updateBottomColor();
            updateBottomAlignment();
            updateBottomHeight();
            updateBottomWidth();
            updateBottomVibrateEffect();
            updateBottomIconSwitch();
            updateBottomIconColor();

            //Left
            updateLeftOpacity();
            updateLeftColor();
            updateLeftAlignment();
            updateLeftHeight();
            updateLeftWidth();
            updateLeftVibrateEffect();
            updateLeftIconSwitch();
            updateLeftIconColor();

            //Right
            updateRightOpacity();
            updateRightColor();
            updateRightAlignment();
            updateRightHeight();
            updateRightWidth();
            updateRightVibrateEffect();
            updateRightIconSwitch();
            updateRightIconColor();

            //Top
            updateTopOpacity();
            updateTopColor();
            updateTopAlignment();
            updateTopHeight();
            updateTopWidth();
            updateTopVibrateEffect();
            updateTopIconSwitch();
            updateTopIconColor();
        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActAdvance", "inizialize_layout", e.getMessage());
        }
    }

    /**
     * Attaches click listeners to both the value and the description view of every row, so either
     * opens the same dialog for that edge. Dialog OK buttons, seek bar change listeners and the
     * height and width dismiss listeners are set here too; all those views and dialogs must
     * already exist, so this runs after initViews.
     */
    private void initListeners() {
        try {
            //Bottom
            bottomOpacity.setOnClickListener(new View.OnClickListener() {
                // Each tag passed to the logger in these listeners names the view that was tapped,
                // which tells apart two views opening the same dialog.
                @Override
                public void onClick(View view) {
                    try {
                        showOpacityDialog("bottom");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "txtbottomopacity", "setOnClickListener", e.getMessage());
                    }
                }
            });

            bottomOpacityDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showOpacityDialog("bottom");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "txtbottomopacitydesc", "setOnClickListener", e.getMessage());
                    }
                }
            });

            bottomColorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showColorDialog("bottom");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "imgvwbottomcolor", "setOnClickListener", e.getMessage());
                    }
                }
            });

            bottomColorDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showColorDialog("bottom");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "txtbottomcolordesc", "setOnClickListener", e.getMessage());
                    }
                }
            });

            bottomAlignment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showAlignmentDialog("bottom");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "txtbottomalignment", "setOnClickListener", e.getMessage());
                    }
                }
            });

            bottomAlignmentDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showAlignmentDialog("bottom");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "txtbottomalignmentdesc", "setOnClickListener", e.getMessage());
                    }
                }
            });

            bottomHeight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showHeightDialog("bottom");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "txtbottomheight", "setOnClickListener", e.getMessage());
                    }
                }
            });

            bottomHeightDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showHeightDialog("bottom");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "txtbottomheightdesc", "setOnClickListener", e.getMessage());
                    }
                }
            });

            bottomWidth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showWidthDialog("bottom");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "txtbottomwidth", "setOnClickListener", e.getMessage());
                    }
                }
            });

            bottomWidthDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showWidthDialog("bottom");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "txtbottomwidthdesc", "setOnClickListener", e.getMessage());
                    }
                }
            });

            bottomVibrateEffect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showVibrateEffectDialog("bottom");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "txtbottomvibrateeffect", "setOnClickListener", e.getMessage());
                    }
                }
            });

            bottomVibrateEffectDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showVibrateEffectDialog("bottom");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "txtbottomvibrateeffectdesc", "setOnClickListener", e.getMessage());
                    }
                }
            });

            // Reads isChecked after the click has already toggled the switch, so the stored flag
            // is the new state: checked stores 1, unchecked 0. Services restart right away, then
            // the overlay permission is checked.
            bottomIconSwitch.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    int iconState;

                    try {

                        if (bottomIconSwitch.isChecked()) {
                            iconState = 1;

                            settings.setBottompopupicon(context, iconState);
                        } else {
                            iconState = 0;

                            settings.setBottompopupicon(context, iconState);
                        }

                        // SrvMain is restarted even when overlay permission is missing; the check
                        // that follows only shows the dialog and does not undo the restart.
                        restartServices();

                        checkOverlayPermission();

                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "swtchbottomicon", "setOnClickListener", e.getMessage());
                    }
                }
            });

            // Icon colors use their own target keys so the color OK handler saves into the
            // popup-icon color instead of the edge color.
            bottomIconColorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showColorDialog("bottomicon");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "imgvwbottomiconcolor", "setOnClickListener", e.getMessage());
                    }
                }
            });

            bottomIconColorDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showColorDialog("bottomicon");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "txtbottomiconcolordesc", "setOnClickListener", e.getMessage());
                    }
                }
            });

            //Left
            leftOpacity.setOnClickListener(new View.OnClickListener() {
                // Left-edge listeners pass target "left" or "lefticon", which the show and OK
                // methods match to the left-edge getters and setters.
                @Override
                public void onClick(View view) {
                    try {
                        showOpacityDialog("left");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "txtleftopacity", "setOnClickListener", e.getMessage());
                    }
                }
            });

            leftOpacityDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showOpacityDialog("left");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "txtleftopacitydesc", "setOnClickListener", e.getMessage());
                    }
                }
            });

            leftColorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showColorDialog("left");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "imgvwleftcolor", "setOnClickListener", e.getMessage());
                    }
                }
            });

            leftColorDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showColorDialog("left");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "txtleftcolordesc", "setOnClickListener", e.getMessage());
                    }
                }
            });

            leftAlignment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showAlignmentDialog("left");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "txtleftalignment", "setOnClickListener", e.getMessage());
                    }
                }
            });

            leftAlignmentDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showAlignmentDialog("left");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "txtleftalignmentdesc", "setOnClickListener", e.getMessage());
                    }
                }
            });

            leftHeight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showHeightDialog("left");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "txtleftheight", "setOnClickListener", e.getMessage());
                    }
                }
            });

            leftHeightDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showHeightDialog("left");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "txtleftheightdesc", "setOnClickListener", e.getMessage());
                    }
                }
            });

            leftWidth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showWidthDialog("left");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "txtleftwidth", "setOnClickListener", e.getMessage());
                    }
                }
            });

            leftWidthDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showWidthDialog("left");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "txtleftwidthdesc", "setOnClickListener", e.getMessage());
                    }
                }
            });

            leftVibrateEffect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showVibrateEffectDialog("left");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "txtleftvibrateeffect", "setOnClickListener", e.getMessage());
                    }
                }
            });

            leftVibrateEffectDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showVibrateEffectDialog("left");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "txtleftvibrateeffectdesc", "setOnClickListener", e.getMessage());
                    }
                }
            });

            // Same toggle rule as the bottom switch: the post-click checked state is stored as 1
            // or 0 for the left edge, then services restart.
            leftIconSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int iconState;

                    try {

                        if (leftIconSwitch.isChecked()) {
                            iconState = 1;

                            settings.setLeftpopupicon(context, iconState);
                        } else {
                            iconState = 0;

                            settings.setLeftpopupicon(context, iconState);
                        }

                        restartServices();

                        checkOverlayPermission();

                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "swtchlefticon", "setOnClickListener", e.getMessage());
                    }
                }
            });

            leftIconColorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showColorDialog("lefticon");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "imgvwlefticoncolor", "setOnClickListener", e.getMessage());
                    }
                }
            });

            leftIconColorDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showColorDialog("lefticon");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "txtlefticoncolordesc", "setOnClickListener", e.getMessage());
                    }
                }
            });

            //Right
            rightOpacity.setOnClickListener(new View.OnClickListener() {
                // Right-edge listeners pass "right" or "righticon"; the right edge shares the left
                // edge's alignment labels and seek bar ranges.
                @Override
                public void onClick(View view) {
                    try {
                        showOpacityDialog("right");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "txtrightopacity", "setOnClickListener", e.getMessage());
                    }
                }
            });

            rightOpacityDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showOpacityDialog("right");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "txtrightopacitydesc", "setOnClickListener", e.getMessage());
                    }
                }
            });

            rightColorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showColorDialog("right");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "imgvwrightcolor", "setOnClickListener", e.getMessage());
                    }
                }
            });

            rightColorDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showColorDialog("right");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "txtrightcolordesc", "setOnClickListener", e.getMessage());
                    }
                }
            });

            rightAlignment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showAlignmentDialog("right");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "txtrightalignment", "setOnClickListener", e.getMessage());
                    }
                }
            });

            rightAlignmentDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showAlignmentDialog("right");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "txtrightalignmentdesc", "setOnClickListener", e.getMessage());
                    }
                }
            });

            rightHeight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showHeightDialog("right");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "txtrightheight", "setOnClickListener", e.getMessage());
                    }
                }
            });

            rightHeightDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showHeightDialog("right");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "txtrightheightdesc", "setOnClickListener", e.getMessage());
                    }
                }
            });

            rightWidth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showWidthDialog("right");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "txtrightwidth", "setOnClickListener", e.getMessage());
                    }
                }
            });

            rightWidthDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showWidthDialog("right");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "txtrightwidthdesc", "setOnClickListener", e.getMessage());
                    }
                }
            });

            rightVibrateEffect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showVibrateEffectDialog("right");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "txtrightvibrateeffect", "setOnClickListener", e.getMessage());
                    }
                }
            });

            rightVibrateEffectDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showVibrateEffectDialog("right");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "txtrightvibrateeffectdesc", "setOnClickListener", e.getMessage());
                    }
                }
            });

            // Stores the right switch's post-click state as 1 or 0, then restarts services and
            // checks the overlay permission.
            rightIconSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int iconState;

                    try {

                        if (rightIconSwitch.isChecked()) {
                            iconState = 1;

                            settings.setRightpopupicon(context, iconState);
                        } else {
                            iconState = 0;

                            settings.setRightpopupicon(context, iconState);
                        }

                        restartServices();

                        checkOverlayPermission();

                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "swtchrighticon", "setOnClickListener", e.getMessage());
                    }
                }
            });

            rightIconColorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showColorDialog("righticon");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "imgvwrighticoncolor", "setOnClickListener", e.getMessage());
                    }
                }
            });

            rightIconColorDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showColorDialog("righticon");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "txtrighticoncolordesc", "setOnClickListener", e.getMessage());
                    }
                }
            });

            //Top
            topOpacity.setOnClickListener(new View.OnClickListener() {
                // Top-edge listeners pass "top" or "topicon"; the top edge shares the bottom
                // edge's alignment labels and seek bar ranges.
                @Override
                public void onClick(View view) {
                    try {
                        showOpacityDialog("top");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "txttopopacity", "setOnClickListener", e.getMessage());
                    }
                }
            });

            topOpacityDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showOpacityDialog("top");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "txttopopacitydesc", "setOnClickListener", e.getMessage());
                    }
                }
            });

            topColorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showColorDialog("top");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "imgvwtopcolor", "setOnClickListener", e.getMessage());
                    }
                }
            });

            topColorDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showColorDialog("top");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "txttopcolordesc", "setOnClickListener", e.getMessage());
                    }
                }
            });

            topAlignment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showAlignmentDialog("top");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "txttopalignment", "setOnClickListener", e.getMessage());
                    }
                }
            });

            topAlignmentDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showAlignmentDialog("top");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "txttopalignmentdesc", "setOnClickListener", e.getMessage());
                    }
                }
            });

            topHeight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showHeightDialog("top");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "txttopheight", "setOnClickListener", e.getMessage());
                    }
                }
            });

            topHeightDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showHeightDialog("top");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "txttopheightdesc", "setOnClickListener", e.getMessage());
                    }
                }
            });

            topWidth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showWidthDialog("top");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "txttopwidth", "setOnClickListener", e.getMessage());
                    }
                }
            });

            topWidthDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showWidthDialog("top");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "txttopwidthdesc", "setOnClickListener", e.getMessage());
                    }
                }
            });

            topVibrateEffect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showVibrateEffectDialog("top");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "txttopvibrateeffect", "setOnClickListener", e.getMessage());
                    }
                }
            });

            topVibrateEffectDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showVibrateEffectDialog("top");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "txttopvibrateeffectdesc", "setOnClickListener", e.getMessage());
                    }
                }
            });

            // Stores the top switch's post-click state as 1 or 0, then restarts services and
            // checks the overlay permission.
            topIconSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int iconState;

                    try {

                        if (topIconSwitch.isChecked()) {
                            iconState = 1;

                            settings.setToppopupicon(context, iconState);
                        } else {
                            iconState = 0;

                            settings.setToppopupicon(context, iconState);
                        }

                        restartServices();

                        checkOverlayPermission();

                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "swtchtopicon", "setOnClickListener", e.getMessage());
                    }
                }
            });

            topIconColorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showColorDialog("topicon");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "imgvwtopiconcolor", "setOnClickListener", e.getMessage());
                    }
                }
            });

            topIconColorDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showColorDialog("topicon");
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "txttopiconcolordesc", "setOnClickListener", e.getMessage());
                    }
                }
            });

            //Opacity
            opacityOkButton.setOnClickListener(new View.OnClickListener() {
                // Converts progress back to the stored fraction: progress 5 becomes 0.5, progress
                // 0 stays 0. The fraction is written only for a known edge key, and that edge's
                // row is then redrawn with the times-100 rule, so it shows "50%" just as the
                // dialog did.
                @Override
                public void onClick(View view) {
                    try {
                        float opacityValue = opacitySeekBar.getProgress();

                        if (opacityValue > 0) {
                            opacityValue = opacityValue / 10;
                        }

                        if (target.equals("bottom")) {
                            settings.setBottomlyttrasparency(context, opacityValue);

                            updateBottomOpacity();
                        } else if (target.equals("left")) {
                            settings.setLeftlyttrasparency(context, opacityValue);

                            updateLeftOpacity();
                        } else if (target.equals("right")) {
                            settings.setRightlyttrasparency(context, opacityValue);

                            updateRightOpacity();
                        } else if (target.equals("top")) {
                            settings.setToplyttrasparency(context, opacityValue);

                            updateTopOpacity();
                        }

                        // Cleared before dismissal and restart, so a later OK without a new show
                        // call saves nothing.
                        target = "";

                        opacityDialog.dismiss();

                        // Restart follows the settings write, so the freshly started service comes
                        // up after the new value is stored.
                        restartServices();
                        checkOverlayPermission();
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "opacitybttok", "setOnClickListener", e.getMessage());
                    }
                }
            });

            // Keeps the dialog's percent text in step with every progress change, whether from a
            // drag or from setProgress in showOpacityDialog when the value differs.
            opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    try {
                        updateOpacityDesc();
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "opacityskbr", "setOnSeekBarChangeListener", e.getMessage());
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            //Color
            colorOkButton.setOnClickListener(new View.OnClickListener() {
                // Integer.toHexString of the ARGB int drops leading zeros; an opaque color such as
                // 0xFF3366CC becomes "#ff3366cc", an eight-digit #AARRGGBB string that
                // Color.parseColor reads back in the update*Color methods.
                @Override
                public void onClick(View view) {
                    String desiredColorHex;

                    try {
                        desiredColorHex = "#" + Integer.toHexString(colorPicker.getColor());

                        // The same eight keys that showColorDialog accepts are matched here, each
                        // saving to and redrawing only its own swatch.
                        if (target.equals("bottom")) {
                            settings.setBottomlytcolor(context, desiredColorHex);

                            updateBottomColor();
                        } else if (target.equals("left")) {
                            settings.setLeftlytcolor(context, desiredColorHex);

                            updateLeftColor();
                        } else if (target.equals("right")) {
                            settings.setRightlytcolor(context, desiredColorHex);

                            updateRightColor();
                        } else if (target.equals("top")) {
                            settings.setToplytcolor(context, desiredColorHex);

                            updateTopColor();
                        } else if (target.equals("bottomicon")) {
                            settings.setBottompopupiconcolor(context, desiredColorHex);

                            updateBottomIconColor();
                        } else if (target.equals("lefticon")) {
                            settings.setLeftpopupiconcolor(context, desiredColorHex);

                            updateLeftIconColor();
                        } else if (target.equals("righticon")) {
                            settings.setRightpopupiconcolor(context, desiredColorHex);

                            updateRightIconColor();
                        } else if (target.equals("topicon")) {
                            settings.setToppopupiconcolor(context, desiredColorHex);

                            updateTopIconColor();
                        }

                        target = "";

                        colorDialog.dismiss();

                        restartServices();
                        checkOverlayPermission();
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "colorbttok", "setOnClickListener", e.getMessage());
                    }
                }
            });

            //Alignment
            alignmentOkButton.setOnClickListener(new View.OnClickListener() {
                // Each edge branch stores the code from getAlignmentFromButtons, so 1 saved under
                // "left" means top while 1 under "bottom" means left, per the labels applied when
                // the dialog opened.
                @Override
                public void onClick(View view) {
                    try {
                        if (target.equals("bottom")) {
                            settings.setBottomlytalignment(context, getAlignmentFromButtons());

                            updateBottomAlignment();
                        } else if (target.equals("left")) {
                            settings.setLeftlytalignment(context, getAlignmentFromButtons());

                            updateLeftAlignment();
                        } else if (target.equals("right")) {
                            settings.setRightlytalignment(context, getAlignmentFromButtons());

                            updateRightAlignment();
                        } else if (target.equals("top")) {
                            settings.setToplytalignment(context, getAlignmentFromButtons());

                            updateTopAlignment();
                        }

                        target = "";

                        alignmentDialog.dismiss();

                        restartServices();
                        checkOverlayPermission();
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "alignmentbttok", "setOnClickListener", e.getMessage());
                    }
                }
            });

            //Height
            heightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // Updates only the dialog's text; nothing is saved until heightOkButton is
                // pressed.
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    try {
                        updateHeightDesc();
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "heightskbr", "setOnSeekBarChangeListener", e.getMessage());
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            //Width
            widthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // Like the height bar, only refreshes the dialog text; the value is saved by
                // widthOkButton.
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    try {
                        updateWidthDesc();
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "widthskbr", "setOnSeekBarChangeListener", e.getMessage());
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            //Height
            heightOkButton.setOnClickListener(new View.OnClickListener() {
                // Saves the raw progress, not the displayed percent: progress 29 is stored as 29
                // and shown as "30%" by the update*Height methods.
                @Override
                public void onClick(View view) {
                    try {
                        if (target.equals("bottom")) {
                            settings.setBottomlytheight(context, heightSeekBar.getProgress());

                            updateBottomHeight();
                        } else if (target.equals("left")) {
                            settings.setLeftlytheight(context, heightSeekBar.getProgress());

                            updateLeftHeight();
                        } else if (target.equals("right")) {
                            settings.setRightlytheight(context, heightSeekBar.getProgress());

                            updateRightHeight();
                        } else if (target.equals("top")) {
                            settings.setToplytheight(context, heightSeekBar.getProgress());

                            updateTopHeight();
                        }

                        target = "";

                        // Dismissal also fires the dismiss listener below, whose startServices
                        // call issues a start only for a service that isServiceRunning does not
                        // find.
                        heightDialog.dismiss();

                        restartServices();
                        checkOverlayPermission();
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "heightbttok", "setOnClickListener", e.getMessage());
                    }
                }
            });

            // Runs on every dismissal, including cancel by the back button or an outside touch,
            // bringing SrvMain back after showHeightDialog stopped it.
            heightDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    try {
                        startServices();
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "heightalrtdlg", "setOnDismissListener", e.getMessage());
                    }
                }
            });

            //Width
            widthOkButton.setOnClickListener(new View.OnClickListener() {
                // Same save rule as height: the raw progress is stored and later shown plus one,
                // e.g. progress 0 is stored as 0 and reads "1%".
                @Override
                public void onClick(View view) {
                    try {
                        if (target.equals("bottom")) {
                            settings.setBottomlytwidth(context, widthSeekBar.getProgress());

                            updateBottomWidth();
                        } else if (target.equals("left")) {
                            settings.setLeftlytwidth(context, widthSeekBar.getProgress());

                            updateLeftWidth();
                        } else if (target.equals("right")) {
                            settings.setRightlytwidth(context, widthSeekBar.getProgress());

                            updateRightWidth();
                        } else if (target.equals("top")) {
                            settings.setToplytwidth(context, widthSeekBar.getProgress());

                            updateTopWidth();
                        }

                        target = "";

                        widthDialog.dismiss();

                        restartServices();
                        checkOverlayPermission();
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "widthbttok", "setOnClickListener", e.getMessage());
                    }
                }
            });

            // Restarts the services stopped by showWidthDialog, whether the dialog closes through
            // OK or by being cancelled.
            widthDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    try {
                        startServices();
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "widthalrtdlg", "setOnDismissListener", e.getMessage());
                    }
                }
            });

            //Vibrate effect
            vibrateEffectOkButton.setOnClickListener(new View.OnClickListener() {
                // Checks the buttons in the order normal, weak, strong and keeps 0 when none is
                // checked. Unlike the other OK handlers it does not restart services or check the
                // overlay permission after saving.
                @Override
                public void onClick(View view) {
                    int desiredEffect;

                    try {
                        desiredEffect = 0;

                        if (vibrateEffectNormalButton.isChecked()) {
                            desiredEffect = 0;
                        } else if (vibrateEffectWeakButton.isChecked()) {
                            desiredEffect = 1;
                        } else if (vibrateEffectStrongButton.isChecked()) {
                            desiredEffect = 2;
                        }

                        if (target.equals("bottom")) {
                            settings.setBottomvibrateeffect(context, desiredEffect);

                            updateBottomVibrateEffect();
                        } else if (target.equals("left")) {
                            settings.setLeftvibrateeffect(context, desiredEffect);

                            updateLeftVibrateEffect();
                        } else if (target.equals("right")) {
                            settings.setRightvibrateeffect(context, desiredEffect);

                            updateRightVibrateEffect();
                        } else if (target.equals("top")) {
                            settings.setTopvibrateeffect(context, desiredEffect);

                            updateTopVibrateEffect();
                        }

                        target = "";

                        vibrateEffectDialog.dismiss();
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "vibrateeffectbttok", "setOnClickListener", e.getMessage());
                    }
                }
            });

            //Permission
            permissionOkButton.setOnClickListener(new View.OnClickListener() {
                // On API 23 and later with overlay permission still missing, opens the system
                // overlay-permission screen for this package, using request code 101, which
                // onActivityResult matches. The dialog is dismissed in every case, including below
                // API 23 where nothing is launched.
                @Override
                public void onClick(View view) {
                    Intent intent;

                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!Settings.canDrawOverlays(context)) {
                                intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                        Uri.parse("package:" + getPackageName()));

                                startActivityForResult(intent, 101);
                            }
                        }

                        permissionDialog.dismiss();
                    } catch (Exception e) {
                        errorLogger.logError(context
                                , "permissionbttok", "setOnClickListener", e.getMessage());
                    }
                }
            });

        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActAdvance", "inizialize_click", e.getMessage());
        }
    }

    /**
     * Bottom-edge percent display using the same scaling as the other edges, e.g. a stored 0.5
     * shows "50%" and a stored 0 shows "0%".
     */
    private void updateBottomOpacity() {
        float opacityValue;

        int opacityDesc;

        try {
            opacityValue = settings.getBottomlyttrasparency(context);

            if (opacityValue > 0) {
                opacityValue = settings.getBottomlyttrasparency(context) * 100;
            }

            opacityDesc = (int) opacityValue;

            bottomOpacity.setText(opacityDesc + "%");
        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActAdvance", "inizialize_txtbottomopacity", e.getMessage());
        }
    }

    /**
     * Bottom edge color swatch; a string Color.parseColor rejects is logged and the old image
     * stays.
     */
    private void updateBottomColor() {
        int shapeSize = 200;

        String colorCode;
        GradientDrawable shape;

        try {
            colorCode = settings.getBottomlytcolor(context);
            shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.parseColor(colorCode));
            shape.setSize(shapeSize, shapeSize);
            shape.setStroke(10, Color.parseColor("#D4433E"));
            bottomColorView.setImageDrawable(shape);
        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActAdvance", "inizialize_imgvwbottomcolor", e.getMessage());
        }
    }

    /**
     * For the bottom edge, code 1 means left and 2 means right; codes outside 0 to 2 show center.
     */
    private void updateBottomAlignment() {
        TextView descTv;
        String desc;

        try {
            switch (settings.getBottomlytalignment(context)) {
                case 0:
                    descTv = bottomAlignment;
                    desc = getResources().getString(R.string.str_centerdesc_alignmentlytdialog);
                    break;
                case 1:
                    descTv = bottomAlignment;
                    desc = getResources().getString(R.string.str_leftdesc_alignmentlytdialog);
                    break;
                case 2:
                    descTv = bottomAlignment;
                    desc = getResources().getString(R.string.str_rightdesc_alignmentlytdialog);
                    break;
                default:
                    descTv = bottomAlignment;
                    desc = getResources().getString(R.string.str_centerdesc_alignmentlytdialog);
                    break;
            }

            descTv.setText(desc);
        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActAdvance", "inizialize_txtbottomalignment", e.getMessage());
        }
    }

    /**
     * The bottom edge's height is capped at index 29 in showHeightDialog, so values saved through
     * the dialog show 1% to 30%.
     */
    private void updateBottomHeight() {
        String heightValue;

        try {
            heightValue = settings.getBottomlytheight(context) + 1 + "%";

            bottomHeight.setText(heightValue);
        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActAdvance", "inizialize_txtbottomheight", e.getMessage());
        }
    }

    /**
     * The bottom edge's width allows index 0 to 99, so a stored 99 shows "100%".
     */
    private void updateBottomWidth() {
        String widthValue;

        try {
            widthValue = settings.getBottomlytwidth(context) + 1 + "%";

            bottomWidth.setText(widthValue);
        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActAdvance", "inizialize_txtbottomwidth", e.getMessage());
        }
    }

    /**
     * Bottom-edge effect label; any code other than 1 or 2 shows normal.
     */
    private void updateBottomVibrateEffect() {
        TextView descTv;
        String desc;

        try {
            switch (settings.getBottomvibrateeffect(context)) {
                case 0:
                    descTv = bottomVibrateEffect;
                    desc = getResources().getString(R.string.str_rdbttnormal_vibrateeffectlytdialog);
                    break;
                case 1:
                    descTv = bottomVibrateEffect;
                    desc = getResources().getString(R.string.str_rdbttweak_vibrateeffectlytdialog);
                    break;
                case 2:
                    descTv = bottomVibrateEffect;
                    desc = getResources().getString(R.string.str_rdbttstrong_vibrateeffectlytdialog);
                    break;
                default:
                    descTv = bottomVibrateEffect;
                    desc = getResources().getString(R.string.str_rdbttnormal_vibrateeffectlytdialog);
                    break;
            }

            descTv.setText(desc);
        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActAdvance", "inizialize_txtbottomvibrateeffect", e.getMessage());
        }
    }

    /**
     * Bottom switch state: only a stored 1 checks it, and setChecked here writes nothing back to
     * settings.
     */
    private void updateBottomIconSwitch() {
        try {
            if (settings.getBottompopupicon(context) == 1) {
                bottomIconSwitch.setChecked(true);
            } else {
                bottomIconSwitch.setChecked(false);
            }
        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActAdvance", "inizialize_swtchbottomicon", e.getMessage());
        }
    }

    /**
     * Bottom icon color swatch, read from the bottom popup-icon color rather than the bottom edge
     * color.
     */
    private void updateBottomIconColor() {
        int shapeSize = 200;

        String colorCode;
        GradientDrawable shape;

        try {
            colorCode = settings.getBottompopupiconcolor(context);
            shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.parseColor(colorCode));
            shape.setSize(shapeSize, shapeSize);
            shape.setStroke(10, Color.parseColor("#D4433E"));

            bottomIconColorView.setImageDrawable(shape);
        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActAdvance", "inizialize_imgvwbottomiconcolor", e.getMessage());
        }
    }

    /**
     * Left-edge percent display; e.g. a stored 1.0 shows "100%", while zero or negative values are
     * shown unscaled.
     */
    private void updateLeftOpacity() {
        float opacityValue;

        int opacityDesc;

        try {
            opacityValue = settings.getLeftlyttrasparency(context);

            if (opacityValue > 0) {
                opacityValue = settings.getLeftlyttrasparency(context) * 100;
            }

            opacityDesc = (int) opacityValue;

            leftOpacity.setText(opacityDesc + "%");
        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActAdvance", "inizialize_txtleftopacity", e.getMessage());
        }
    }

    /**
     * Left edge color swatch; a parse failure is logged and the old image stays.
     */
    private void updateLeftColor() {
        int shapeSize = 200;

        String colorCode;
        GradientDrawable shape;

        try {
            colorCode = settings.getLeftlytcolor(context);
            shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.parseColor(colorCode));
            shape.setSize(shapeSize, shapeSize);
            shape.setStroke(10, Color.parseColor("#D4433E"));

            leftColorView.setImageDrawable(shape);
        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActAdvance", "inizialize_imgvwleftcolor", e.getMessage());
        }
    }

    /**
     * For the left edge, code 1 means top and 2 means bottom, matching the labels set for "left"
     * in showAlignmentDialog.
     */
    private void updateLeftAlignment() {
        TextView descTv;
        String desc;

        try {
            switch (settings.getLeftlytalignment(context)) {
                case 0:
                    descTv = leftAlignment;
                    desc = getResources().getString(R.string.str_centerdesc_alignmentlytdialog);
                    break;
                case 1:
                    descTv = leftAlignment;
                    desc = getResources().getString(R.string.str_topdesc_alignmentlytdialog);
                    break;
                case 2:
                    descTv = leftAlignment;
                    desc = getResources().getString(R.string.str_bottomdesc_alignmentlytdialog);
                    break;
                default:
                    descTv = leftAlignment;
                    desc = getResources().getString(R.string.str_centerdesc_alignmentlytdialog);
                    break;
            }

            descTv.setText(desc);
        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActAdvance", "inizialize_txtleftalignment", e.getMessage());
        }
    }

    /**
     * The left edge's height allows index 0 to 99, so a stored 99 shows "100%".
     */
    private void updateLeftHeight() {
        String heightValue;

        try {
            heightValue = settings.getLeftlytheight(context) + 1 + "%";

            leftHeight.setText(heightValue);
        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActAdvance", "inizialize_txtleftheight", e.getMessage());
        }
    }

    /**
     * The left edge's width is capped at index 29, so values saved through the dialog show 1% to
     * 30%.
     */
    private void updateLeftWidth() {
        String widthValue;

        try {
            widthValue = settings.getLeftlytwidth(context) + 1 + "%";

            leftWidth.setText(widthValue);
        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActAdvance", "inizialize_txtleftwidth", e.getMessage());
        }
    }

    /**
     * Handles only the return from the overlay-permission screen launched with code 101;
     * resultCode is not used, since the outcome is read by asking Settings.canDrawOverlays again.
     * Services restart only when permission is now granted.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == 101) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(context)) {
                        restartServices();
                    }
                }
            }
        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActMain", "onActivityResult", e.getMessage());
        }
    }

    /**
     * setContentView must come before initViews, whose findViewById calls search the inflated
     * layout; initViews must come before initLayout and initListeners, which use the fields it
     * sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lytactadvance);

        try {
            initViews();
            initLayout();
            initListeners();
        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActAdvance", "onCreate", e.getMessage());
        }
    }

    /**
     * Finishes the activity on the toolbar's up button, then still passes the item to the
     * superclass and returns its result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            if (item.getItemId() == android.R.id.home) {
                finish();
            }
        } catch (Exception e) {
            errorLogger.logError(context
                    , "ActAdvance", "onOptionsItemSelected", e.getMessage());
        }

        return super.onOptionsItemSelected(item);
    }
}
