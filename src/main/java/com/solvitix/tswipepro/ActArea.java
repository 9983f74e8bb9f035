/*
 * Edits the gesture settings of one screen-edge area. Each value is read from SettingsStore for
 * the side named by the launching intent, shown in labels, switches and dialogs built once up
 * front, and written back through the matching Bottom, Left, Right or Top setter. onCreate runs
 * initTheme, then initializeVariables (views, dialogs, areaSide), initLayout (fills every label
 * from storage) and initializeClick (listeners), and the listeners rely on the fields those steps
 * set. A tap on a gesture row stores its slot in selectedOption and opens a chooser; the action,
 * app or shortcut list, or the remove entry, then writes that slot and clears the values of the
 * other kinds. Most writes end with restartServices and checkPermission, which asks for overlay
 * and accessibility access when either is missing.
 */
package com.solvitix.tswipepro;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import androidx.core.content.ContextCompat;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SVBar;
import com.solvitix.tswipepro.Cls.ErrorLogger;
import com.solvitix.tswipepro.Cls.SettingsStore;
import com.solvitix.tswipepro.Cls.ThemeHelper;
import com.solvitix.tswipepro.Srv.SrvAccessibility;
import com.solvitix.tswipepro.Srv.SrvMain;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.list.ActionListAdapter;
import app.list.AppListAdapter;
import app.list.ShortcutListAdapter;

//Activity for areas settings
/**
 * Activity used to configure the settings of a swipe area.
 * <p>
 * Settings screen for one edge area. The launching intent's action picks the edge, and every
 * option dialog is built up front in initializeVariables.
 * <p>
 * Settings screen for one of four edge areas, chosen by areaSide. Each update method reads that
 * area's value from SettingsStore and writes it into its label. Exceptions are logged through
 * logger, never rethrown, so one failing label leaves the others working.
 * <p>
 * Settings screen for one swipe area. areaSide (0 to 3) selects which set of stored values each
 * dialog reads. Every helper catches its own exceptions and logs them instead of throwing.
 * <p>
 * Screen that lists, for the current area side, each swipe and swipe-and-hold gesture with the
 * action assigned to it. Each row is a pair of TextViews: direction text and action text. The hold
 * mode decides which rows are visible.
 * <p>
 * Screen with one list of built-in actions and one list of launchable apps, each shown with a name
 * and an icon.
 */
public class ActArea extends AppCompatActivity {
    private SwitchCompat popupIconSwitch;
    private TextView heightDialogDesc;
    /**
     * Label on the main screen showing the stored transparency as a percent. The live value inside
     * the dialog goes to transparencyProgressDesc.
     */
    private TextView transparencyText;
    private Button heightOkButton;
    private TextView widthText;
    private Button heightCancelButton;
    private TextView heightText;
    private AlertDialog alignmentDialog;
    private TextView heightDesc;
    private RadioButton alignLeftTopRadio;
    private TextView transparencyDesc;
    private RadioButton alignCenterRadio;
    private TextView widthDesc;
    private RadioButton alignRightBottomRadio;
    private TextView alignmentText;
    private Button alignmentOkButton;
    private TextView alignmentDesc;
    private Button alignmentCancelButton;
    private ImageView colorImage;
    private AlertDialog colorDialog;
    private TextView colorDesc;
    private ColorPicker colorPicker;
    private TextView vibrateEffectText;
    /**
     * Saturation/value bar that initializeVariables links to colorPicker through addSVBar.
     */
    private SVBar colorValueBar;
    private TextView vibrateEffectDesc;
    private Button colorOkButton;
    private TextView holdDurationText;
    private Button colorCancelButton;
    private TextView holdDurationDesc;
    private AlertDialog vibrateEffectDialog;
    /**
     * Unlike the other switches, this one is driven by a touch listener that consumes every event,
     * so its checked state comes only from the stored value.
     */
    private SwitchCompat swipeHoldWaitFingerUpSwitch;
    private RadioButton weakVibrateRadio;
    private SwitchCompat swipeHoldOnSwitch;
    private RadioButton normalVibrateRadio;
    private TextView swipe1Text;
    private RadioButton strongVibrateRadio;
    private TextView swipe1Desc;
    private Button vibrateEffectOkButton;
    private TextView swipe2Text;
    private Button vibrateEffectCancelButton;
    private TextView swipe2Desc;
    private AlertDialog swipeHoldDurationDialog;
    private TextView swipe3Text;
    /**
     * Position is a duration index from 0 to 11. The label maps it to (index + 1) * 250
     * milliseconds, so position 3 reads 1000.
     */
    private SeekBar swipeHoldDurationSeekBar;
    private TextView swipe3Desc;
    private TextView swipeHoldDurationDesc;
    private TextView swipe4Text;
    private Button swipeHoldDurationOkButton;
    private TextView swipe4Desc;
    private Button swipeHoldDurationCancelButton;
    private TextView swipe5Text;
    /**
     * Chooser opened by every gesture row. Its action, app, shortcut and remove entries all act on
     * the slot held in selectedOption.
     */
    private AlertDialog actionAppShortcutDialog;
    private TextView swipe5Desc;
    private RelativeLayout actionLayout;
    private TextView swipeHold1Text;
    private RelativeLayout appLayout;
    private TextView swipeHold1Desc;
    private RelativeLayout shortcutLayout;
    private TextView swipeHold2Text;
    /**
     * Remove entry of the chooser. setShortcutDialogVisible shows it only for rows whose action
     * text is not the 'none' name.
     */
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
    /**
     * Labels and icons for appInfos, kept by position. initAppList sizes the arrays and
     * initAppArray fills them, so list row i, appLabels[i], appIcons[i] and appInfos.get(i) all
     * describe the same app.
     */
    private String[] appLabels;
    /**
     * Single permission prompt reused by checkPermission. Its OK button opens whichever system
     * settings screen is still needed.
     */
    private AlertDialog permissionDialog;
    private Drawable[] appIcons;
    private Button permissionOkButton;
    /**
     * Launcher activities, sorted by application label, with an entry dropped when its package
     * repeats the one just before it. Its order is the order of the app list rows.
     */
    private List<ResolveInfo> appInfos;
    private Button permissionCancelButton;
    private AlertDialog shortcutDialog;
    private AlertDialog transparencyDialog;
    private ListView shortcutList;
    /**
     * A position p stands for a stored transparency of p / 10, so 5 is stored as 0.5. Zero is
     * stored as 0.
     */
    private SeekBar transparencySeekBar;
    /**
     * Shortcut labels and icons, indexed like resolveInfos. Both arrays are created in
     * initShortcutList and filled in initShortcutArray.
     */
    private String[] shortcutLabels;
    /**
     * Live percentage under the transparency seek bar. initTransparencyText writes it.
     */
    private TextView transparencyProgressDesc;
    private Drawable[] shortcutIcons;
    private Button transparencyOkButton;
    /**
     * Activities that answer ACTION_CREATE_SHORTCUT, sorted by label. The shortcut list shows them
     * in this order, and onActivityResult reads the entry at shortcutIndex to record which
     * activity created the shortcut.
     */
    private List<ResolveInfo> resolveInfos;
    private Button transparencyCancelButton;
    /**
     * Row of resolveInfos whose shortcut-creation activity was last launched. onActivityResult
     * reads it after the picker returns. showShortcutDialog and saveShortcutSettings reset it to
     * 0.
     */
    private int shortcutIndex;
    private Toolbar toolbar;
    private AlertDialog widthDialog;
    /**
     * Becomes true once initActionArray has filled and bound the action list, so later openings of
     * the action dialog skip the rebuild.
     */
    private boolean actionArrayReady;
    /**
     * Base context set in initTheme. Every SettingsStore and ErrorLogger call passes it, including
     * the calls made later from listeners.
     */
    private Context context;
    /**
     * Its maximum is set again each time the width dialog opens, because bottom/top and left/right
     * use different ranges.
     */
    private SeekBar widthSeekBar;
    /**
     * Becomes true only after initAppArray has bound the adapter. A failure while building the
     * list leaves it false, so the next opening tries again.
     */
    private boolean appArrayReady;
    /**
     * Created in initTheme before anything else can fail. Every catch block in the class reports
     * through it.
     */
    private ErrorLogger logger;
    private TextView widthDialogDesc;
    /**
     * Becomes true at the end of initShortcutArray. While it is false, showShortcutDialog rebuilds
     * both the list and the arrays.
     */
    private boolean shortcutListReady;
    /**
     * Store of every per-side value. Getters and setters are named by side, so each read or write
     * is chosen by a switch on areaSide.
     */
    private SettingsStore settings;
    private Button widthOkButton;
    /**
     * Slot being edited: 1 to 5 are swipes 1 to 5, 6 to 10 are swipe-holds 1 to 5, and 0 means
     * none. The remove, action and app handlers write nothing for any other value, but they still
     * refresh, restart services and reset it to 0.
     * Gesture slot to write in saveShortcutSettings, 1..10; 0 means none, and the field is reset
     * to 0 after each save.
     */
    private int selectedOption;
    /**
     * Shows the stored on flag of the side. Its click listener writes 1 or 0 and restarts the
     * services.
     */
    private SwitchCompat onSwitch;
    private Button widthCancelButton;
    // Size limit of the screen gesture exclusion (Android 10 and later), in percent
    private int maxPercent;
    private SwitchCompat soundSwitch;
    private AlertDialog heightDialog;
    /**
     * Edge code taken from the launching intent's action: 0 bottom, 1 left, 2 right, 3 top, -1
     * unknown.
     * Which of the four areas this screen edits, 0 to 3. Every setter switch branches on it. A
     * value outside that range writes nothing, yet the labels are still refreshed and services
     * restarted afterwards.
     * Selects which area's settings are read and written, 0..3. Other values leave the labels at
     * their defaults.
     * Side whose settings are edited. The switches handle 0 to 3, and any other value falls
     * through to the defaults.
     */
    private int areaSide;
    private SwitchCompat vibrateSwitch;
    /**
     * Its maximum is set again each time the height dialog opens: 9 for bottom and top, 99 for
     * left and right.
     */
    private SeekBar heightSeekBar;
    /**
     * Both arrays have a fixed 24 slots and are filled by index. actionNames[i] and actionIcons[i]
     * must describe the same entry.
     * Both arrays hold exactly 24 entries, one per name filled in initActionArray; adding an
     * action needs the size, the fill and the icon chain changed together.
     * Labels of the 24 actions offered in the action list. A tap is turned back into an action id
     * by comparing this text with the string resources, not by position, so the list may be in any
     * order.
     */
    private final String[] actionNames = new String[24];
    /**
     * Filled in the same loop pass that matches actionNames[i], so it follows the sorted order of
     * actionNames and not the order in which the names were loaded.
     */
    private final Drawable[] actionIcons = new Drawable[24];


    /**
     * Fills shortcutLabels and shortcutIcons from resolveInfos and binds them to shortcutList.
     * initShortcutList must run first: otherwise resolveInfos or the arrays are null, and the
     * exception is only logged.
     */
    private void initShortcutArray() {
        try {
            int i = 0;
            // Walks resolveInfos in its sorted, de-duplicated order, so label i, icon i and list
            // row i all describe resolveInfos.get(i). The shortcut list click relies on that when
            // it indexes resolveInfos with the tapped row.
            while (i < resolveInfos.size()){
                ResolveInfo resolveInfo = resolveInfos.get(i);

                shortcutLabels[i] = resolveInfo.loadLabel(getPackageManager()).toString();
                shortcutIcons[i] = resolveInfo.loadIcon(getPackageManager());

                i++;
            }



            // The adapter receives the arrays themselves, so rows show whatever labels and icons
            // the arrays hold when they are bound.
            ArrayAdapter<String> shortcutAdapter = new ShortcutListAdapter(this, shortcutLabels, shortcutIcons);

            shortcutList.setAdapter(shortcutAdapter);
            shortcutAdapter.notifyDataSetChanged();

            // Set only after the adapter is in place. An exception anywhere above leaves it false,
            // and the next showShortcutDialog retries both steps.
            shortcutListReady = true;

        } catch (Exception e) {
            logger.logError(context, "ActArea", "inizialize_shortcutarray", e.getMessage());
        }
    }


    /**
     * Queries every activity that can create a shortcut, sorts them by label, drops an entry whose
     * class repeats the one before it, and sizes the label and icon arrays to the remaining count.
     * It must run before initShortcutArray, which fills those arrays.
     */
    private void initShortcutList() {
        try {

            // ACTION_CREATE_SHORTCUT with no data matches the activities that offer a
            // shortcut-creation screen.
            final Intent shortcutIntent = new Intent(Intent.ACTION_CREATE_SHORTCUT, null);


            resolveInfos = getPackageManager().queryIntentActivities(shortcutIntent, PackageManager.GET_META_DATA);

            // Labels are compared with String.compareTo, which orders by UTF-16 code unit and is
            // case-sensitive: 'Zoom' sorts before 'alarm'.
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
            // Example with class names A, A, B: at index 1 the second A equals lastClassName, so
            // it is removed and the index drops to 0 and rises back to 1, which now holds B. Only
            // neighbours are compared, so two entries for one class that the label sort placed
            // apart are both kept.
            while (indexCollapsed < resolveInfos.size()){
                String className = resolveInfos.get(indexCollapsed).activityInfo.name;
                if(lastClassName.equals(className)){
                    resolveInfos.remove(indexCollapsed);
                    indexCollapsed--;
                }
                indexCollapsed++;
                lastClassName = className;

            }

            // The arrays are created empty and filled later, so their length matches the list size
            // after duplicates were removed.
            shortcutLabels = new String[resolveInfos.size()];

            shortcutIcons = new Drawable[resolveInfos.size()];

        } catch (Exception e) {
            logger.logError(context, "ActArea", "inizialize_shortcutlist", e.getMessage());
        }
    }


    /**
     * Turns the seek bar position into the millisecond label of the duration dialog. Each position
     * p maps to (p + 1) * 250, so 0 gives 250 and 11 gives 3000. Position 3 has no case and keeps
     * the 1000 default, which the same formula gives. Any position outside 0 to 11 also shows
     * 1000.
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
            // Appends a space and the localized unit, so position 4 shows 1250 followed by the
            // unit text.
            milliseconds += " " + getResources().getString(R.string.str_milliseconds_swipeholddurationlytdialog);


            // The duration text is written to swipeHoldDurationDesc. The seek bar and this label are
            // separate fields, so both must stay in step when either is changed.
            swipeHoldDurationDesc.setText(milliseconds);

        } catch (Exception e) {
            logger.logError(context, "ActArea", "inizialize_swipeholddurationtxtdesc", e.getMessage());
        }
    }

    /**
     * Reads the stored on flag of the current side. Only the value 1 checks the switch, so 0 or
     * any other stored number shows it off. An areaSide outside 0 to 3 also leaves it off.
     */
    private void initSwitchOn() {
        try {
            boolean enable = false;
            switch (areaSide) {
                case 0:
                    enable = settings.getBottomlyton(context) == 1;
                    break;
                case 1:
                    enable = settings.getLeftlyton(context) == 1;
                    break;
                case 2:
                    enable = settings.getRightlyton(context) == 1;
                    break;
                case 3:
                    enable = settings.getToplyton(context) == 1;
                    break;
            }
            onSwitch.setChecked(enable);
        } catch (Exception e) {
            logger.logError(context, "ActArea", "inizialize_swtchon", e.getMessage());
        }
    }

    /**
     * Uses the same edge mapping and the same "only 1 is on" rule as initSwitchOn, here for the
     * popup icon setting shown on popupIconSwitch.
     */
    private void initSwitchPopupIcon() {
        try {
            boolean enable = false;
            switch (areaSide) {
                case 0:
                    enable = settings.getBottompopupicon(context) == 1;
                    break;
                case 1:
                    enable = settings.getLeftpopupicon(context) == 1;
                    break;
                case 2:
                    enable = settings.getRightpopupicon(context) == 1;
                    break;
                case 3:
                    enable = settings.getToppopupicon(context) == 1;
                    break;
            }
            popupIconSwitch.setChecked(enable);
        } catch (Exception e) {
            logger.logError(context, "ActArea", "inizialize_swtchpopupicon", e.getMessage());
        }
    }


    /**
     * Same rule for the sound flag of the side: a stored 1 checks the switch and anything else
     * leaves it unchecked.
     */
    private void initSwitchSound() {
        try {
            boolean enable = false;
            switch (areaSide) {
                case 0:
                    enable = settings.getBottomsound(context) == 1;
                    break;
                case 1:
                    enable = settings.getLeftsound(context) == 1;
                    break;
                case 2:
                    enable = settings.getRightsound(context) == 1;
                    break;
                case 3:
                    enable = settings.getTopsound(context) == 1;
                    break;
            }

            soundSwitch.setChecked(enable);
        } catch (Exception e) {
            logger.logError(context, "ActArea", "inizialize_swtchsound", e.getMessage());
        }
    }

    /**
     * Shows whether swipe-and-hold gestures are enabled for the side. The click listener in
     * initializeClick writes 1 or 0 back.
     */
    private void initSwitchSwipeHold() {
        try {
            boolean enable = false;
            switch (areaSide) {
                case 0:
                    enable = settings.getBottomlytswipeholdon(context) == 1;
                    break;
                case 1:
                    enable = settings.getLeftlytswipeholdon(context) == 1;
                    break;
                case 2:
                    enable = settings.getRightlytswipeholdon(context) == 1;
                    break;
                case 3:
                    enable = settings.getToplytswipeholdon(context) == 1;
                    break;
            }
            swipeHoldOnSwitch.setChecked(enable);
        } catch (Exception e) {
            logger.logError(context, "ActArea", "inizialize_swtchswipeholdon", e.getMessage());
        }
    }

    /**
     * Called at startup and again after every touch on the switch. Its touch listener consumes the
     * event, so the shown state must be re-read from storage each time.
     */
    private void initSwitchSwipeHoldWaitFingerUp() {
        try {
            boolean enable = false;
            switch (areaSide) {
                case 0:
                    enable = settings.getBottomswipeholdwaitfingerup(context) == 1;
                    break;
                case 1:
                    enable = settings.getLeftswipeholdwaitfingerup(context) == 1;
                    break;
                case 2:
                    enable = settings.getRightswipeholdwaitfingerup(context) == 1;
                    break;
                case 3:
                    enable = settings.getTopswipeholdwaitfingerup(context) == 1;
                    break;
            }
            swipeHoldWaitFingerUpSwitch.setChecked(enable);
        } catch (Exception e) {
            logger.logError(context, "ActArea", "inizialize_swtchswipeholdwaitfingerup", e.getMessage());
        }
    }

    /**
     * Vibration flag of the side, with the same 'only 1 is on' rule as the other switches.
     */
    private void initSwitchVibrate() {
        try {
            boolean vibrate = false;
            switch (areaSide) {
                case 0:
                    vibrate = settings.getBottomvibrate(context) == 1;
                    break;
                case 1:
                    vibrate = settings.getLeftvibrate(context) == 1;
                    break;
                case 2:
                    vibrate = settings.getRightvibrate(context) == 1;
                    break;
                case 3:
                    vibrate = settings.getTopvibrate(context) == 1;
                    break;
            }
            vibrateSwitch.setChecked(vibrate);
        } catch (Exception e) {
            logger.logError(context, "ActArea", "inizialize_swtchvibrate", e.getMessage());
        }
    }


    /**
     * Runs before super.onCreate so that setTheme applies before any view is inflated. It also
     * creates context, logger and settings, which every later step uses.
     */
    private void initTheme() {
        try {

            // The base context is kept so that listeners running long after onCreate still have a
            // context for settings and logging.
            context = getBaseContext();


            logger = new ErrorLogger();
            settings = new SettingsStore();


            // ThemeHelper returns a style resource id, looked up through the context set just
            // above.
            setTheme(new ThemeHelper().getThemeStyle(context));

        } catch (Exception e) {
            logger.logError(context, "ActArea", "inizialize_theme", e.getMessage());
        }
    }


    /**
     * Installs the toolbar as the action bar and turns on the up arrow. A tap on the arrow reaches
     * onOptionsItemSelected as android.R.id.home, which closes the screen.
     */
    private void initToolbar() {
        try {

            setSupportActionBar(toolbar);
            // getSupportActionBar may return null, so the up-arrow flags are set only when a bar
            // exists.
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }

        } catch (Exception e) {
            logger.logError(context, "ActArea", "inizialize_toolbar", e.getMessage());
        }
    }


    /**
     * Builds the live percentage by appending a literal '0%' to the position: 5 reads '50%' and 10
     * reads '100%'. Position 0 gets its own '0%', because appending would give '00%'.
     */
    private void initTransparencyText() {
        try {
            int value = transparencySeekBar.getProgress();
            String label = "0%";
            if (value > 0) {
                label = value + "0%";
            }
            // The transparency text goes to transparencyProgressDesc, not to transparencyDesc.
            transparencyProgressDesc.setText(label);
        } catch (Exception e) {
            logger.logError(context, "ActArea", "inizialize_trasparencytxtdesc", e.getMessage());
        }
    }


    /**
     * Shows the stored alignment of the side in words. getAlignmentDesc names 1 and 2 left/right
     * or top/bottom depending on the side. For an unknown side the label is set to an empty
     * string.
     */
    private void initAlignmentText() {
        try {
            String alignmentDesc = "";
            switch (areaSide) {
                case 0:
                    alignmentDesc = getAlignmentDesc(settings.getBottomlytalignment(context));
                    break;
                case 1:
                    alignmentDesc = getAlignmentDesc(settings.getLeftlytalignment(context));
                    break;
                case 2:
                    alignmentDesc = getAlignmentDesc(settings.getRightlytalignment(context));
                    break;
                case 3:
                    alignmentDesc = getAlignmentDesc(settings.getToplytalignment(context));
                    break;
            }
            alignmentText.setText(alignmentDesc);
        } catch (Exception e) {
            logger.logError(context, "ActArea", "inizialize_txtalignment", e.getMessage());
        }
    }

    /**
     * Stored heights are zero-based seek bar positions, so the label adds one: a stored 9 reads
     * '10%' and a stored 0 reads '1%'.
     */
    private void initHeightText() {
        try {
            int value = 0;
            switch (areaSide) {
                case 0:
                    value = settings.getBottomlytheight(context);
                    break;
                case 1:
                    value = settings.getLeftlytheight(context);
                    break;
                case 2:
                    value = settings.getRightlytheight(context);
                    break;
                case 3:
                    value = settings.getToplytheight(context);
                    break;
            }
            heightText.setText((value + 1) + "%");
        } catch (Exception e) {
            logger.logError(context, "ActArea", "inizialize_txtheight", e.getMessage());
        }
    }


    /**
     * Fills the first swipe row. The direction text depends on the side: up for bottom, right for
     * left, left for right, down for top. The action text depends on the stored kind: 0 is an
     * action id, 1 an app package, 2 a shortcut string, and getActionLabel turns each into a name.
     * A stored kind outside 0 to 2 leaves the action text empty.
     */
    private void updateSwipe1Text() {
        try {
            String actionDesc = "";
            String swipeDesc = "";
            switch (areaSide) {
                case 0:
                    swipeDesc = getResources().getString(R.string.str_swipetoup_lytactarea);
                    // The kind getter is read again inside each branch and passed to
                    // getActionLabel, which switches on the same value.
                    switch (settings.getBottomlytactionappshortcutswipeup(context)) {
                        case 0:
                            // The action id is stored as an int. It is turned into a String here
                            // because getActionLabel takes its value as text and parses it back
                            // for kind 0.
                            actionDesc = getActionLabel(settings.getBottomlytactionappshortcutswipeup(context), String.valueOf(settings.getBottomlytactionswipeup(context)));
                            break;
                        case 1:
                            actionDesc = getActionLabel(settings.getBottomlytactionappshortcutswipeup(context), settings.getBottomlytappswipeup(context));
                            break;
                        case 2:
                            actionDesc = getActionLabel(settings.getBottomlytactionappshortcutswipeup(context), settings.getBottomlytshortcutswipeup(context));
                            break;
                    }
                    break;
                case 1:
                    swipeDesc = getResources().getString(R.string.str_swipetoright_lytactarea);
                    switch (settings.getLeftlytactionappshortcutswiperight(context)) {
                        case 0:
                            actionDesc = getActionLabel(settings.getLeftlytactionappshortcutswiperight(context), String.valueOf(settings.getLeftlytactionswiperight(context)));
                            break;
                        case 1:
                            actionDesc = getActionLabel(settings.getLeftlytactionappshortcutswiperight(context), settings.getLeftlytappswiperight(context));
                            break;
                        case 2:
                            actionDesc = getActionLabel(settings.getLeftlytactionappshortcutswiperight(context), settings.getLeftlytshortcutswiperight(context));
                            break;
                    }
                    break;
                case 2:
                    swipeDesc = getResources().getString(R.string.str_swipetoleft_lytactarea);
                    switch (settings.getRightlytactionappshortcutswipeleft(context)) {
                        case 0:
                            actionDesc = getActionLabel(settings.getRightlytactionappshortcutswipeleft(context), String.valueOf(settings.getRightlytactionswipeleft(context)));
                            break;
                        case 1:
                            actionDesc = getActionLabel(settings.getRightlytactionappshortcutswipeleft(context), settings.getRightlytappswipeleft(context));
                            break;
                        case 2:
                            actionDesc = getActionLabel(settings.getRightlytactionappshortcutswipeleft(context), settings.getRightlytshortcutswipeleft(context));
                            break;
                    }
                    break;
                case 3:
                    swipeDesc = getResources().getString(R.string.str_swipetodown_lytactarea);
                    switch (settings.getToplytactionappshortcutswipedown(context)) {
                        case 0:
                            actionDesc = getActionLabel(settings.getToplytactionappshortcutswipedown(context), String.valueOf(settings.getToplytactionswipedown(context)));
                            break;
                        case 1:
                            actionDesc = getActionLabel(settings.getToplytactionappshortcutswipedown(context), settings.getToplytappswipedown(context));
                            break;
                        case 2:
                            actionDesc = getActionLabel(settings.getToplytactionappshortcutswipedown(context), settings.getToplytshortcutswipedown(context));
                            break;
                    }
                    break;
            }

            // In swipe mode 2 the direction text becomes the any-direction text. The action shown
            // is still the one stored for the side's first direction.
            if (settings.getSwipemode(context) == 2) {
                swipeDesc = getResources().getString(R.string.str_swipetoanydirection_lytactarea);
            }

            swipe1Desc.setText(swipeDesc);
            swipe1Text.setText(actionDesc);
        } catch (Exception e) {
            logger.logError(context, "ActArea", "inizialize_txtswipe1", e.getMessage());
        }
    }


    /**
     * Second swipe row: left for the bottom and top sides, up for the left and right sides. It is
     * hidden in swipe mode 2, where only the first row is used, and shown in every other mode.
     */
    private void updateSwipe2Text() {
        try {

            if (settings.getSwipemode(context) == 2) {
                swipe2Desc.setVisibility(View.GONE);
                swipe2Text.setVisibility(View.GONE);
            } else {
                String actionDesc = "";
                String swipeDesc = "";
                switch (areaSide) {
                    case 0:
                        swipeDesc = getResources().getString(R.string.str_swipetoleft_lytactarea);
                        switch (settings.getBottomlytactionappshortcutswipeleft(context)) {
                            case 0:
                                actionDesc = getActionLabel(settings.getBottomlytactionappshortcutswipeleft(context), String.valueOf(settings.getBottomlytactionswipeleft(context)));
                                break;
                            case 1:
                                actionDesc = getActionLabel(settings.getBottomlytactionappshortcutswipeleft(context), settings.getBottomlytappswipeleft(context));
                                break;
                            case 2:
                                actionDesc = getActionLabel(settings.getBottomlytactionappshortcutswipeleft(context), settings.getBottomlytshortcutswipeleft(context));
                                break;
                        }
                        break;
                    case 1:
                        swipeDesc = getResources().getString(R.string.str_swipetoup_lytactarea);
                        switch (settings.getLeftlytactionappshortcutswipeup(context)) {
                            case 0:
                                actionDesc = getActionLabel(settings.getLeftlytactionappshortcutswipeup(context), String.valueOf(settings.getLeftlytactionswipeup(context)));
                                break;
                            case 1:
                                actionDesc = getActionLabel(settings.getLeftlytactionappshortcutswipeup(context), settings.getLeftlytappswipeup(context));
                                break;
                            case 2:
                                actionDesc = getActionLabel(settings.getLeftlytactionappshortcutswipeup(context), settings.getLeftlytshortcutswipeup(context));
                                break;
                        }
                        break;
                    case 2:
                        swipeDesc = getResources().getString(R.string.str_swipetoup_lytactarea);
                        switch (settings.getRightlytactionappshortcutswipeup(context)) {
                            case 0:
                                actionDesc = getActionLabel(settings.getRightlytactionappshortcutswipeup(context), String.valueOf(settings.getRightlytactionswipeup(context)));
                                break;
                            case 1:
                                actionDesc = getActionLabel(settings.getRightlytactionappshortcutswipeup(context), settings.getRightlytappswipeup(context));
                                break;
                            case 2:
                                actionDesc = getActionLabel(settings.getRightlytactionappshortcutswipeup(context), settings.getRightlytshortcutswipeup(context));
                                break;
                        }
                        break;
                    case 3:
                        swipeDesc = getResources().getString(R.string.str_swipetoleft_lytactarea);
                        switch (settings.getToplytactionappshortcutswipeleft(context)) {
                            case 0:
                                actionDesc = getActionLabel(settings.getToplytactionappshortcutswipeleft(context), String.valueOf(settings.getToplytactionswipeleft(context)));
                                break;
                            case 1:
                                actionDesc = getActionLabel(settings.getToplytactionappshortcutswipeleft(context), settings.getToplytappswipeleft(context));
                                break;
                            case 2:
                                actionDesc = getActionLabel(settings.getToplytactionappshortcutswipeleft(context), settings.getToplytshortcutswipeleft(context));
                                break;
                        }
                        break;
                }
                // These calls undo a GONE left by an earlier call made while swipe mode was 2.
                swipe2Desc.setVisibility(View.VISIBLE);
                swipe2Text.setVisibility(View.VISIBLE);
                swipe2Desc.setText(swipeDesc);
                swipe2Text.setText(actionDesc);
            }

        } catch (Exception e) {
            logger.logError(context, "ActArea", "inizialize_txtswipe2", e.getMessage());
        }
    }

    /**
     * Third swipe row: right for bottom and top, down for left and right. It follows the same mode
     * 2 rule as the second row.
     */
    private void updateSwipe3Text() {
        try {

            if (settings.getSwipemode(context) == 2) {
                swipe3Desc.setVisibility(View.GONE);
                swipe3Text.setVisibility(View.GONE);
            } else {
                String actionDesc = "";
                String swipeDesc = "";
                switch (areaSide) {
                    case 0:
                        swipeDesc = getResources().getString(R.string.str_swipetoright_lytactarea);
                        switch (settings.getBottomlytactionappshortcutswiperight(context)) {
                            case 0:
                                actionDesc = getActionLabel(settings.getBottomlytactionappshortcutswiperight(context), String.valueOf(settings.getBottomlytactionswiperight(context)));
                                break;
                            case 1:
                                actionDesc = getActionLabel(settings.getBottomlytactionappshortcutswiperight(context), settings.getBottomlytappswiperight(context));
                                break;
                            case 2:
                                actionDesc = getActionLabel(settings.getBottomlytactionappshortcutswiperight(context), settings.getBottomlytshortcutswiperight(context));
                                break;
                        }
                        break;
                    case 1:
                        swipeDesc = getResources().getString(R.string.str_swipetodown_lytactarea);
                        switch (settings.getLeftlytactionappshortcutswipedown(context)) {
                            case 0:
                                actionDesc = getActionLabel(settings.getLeftlytactionappshortcutswipedown(context), String.valueOf(settings.getLeftlytactionswipedown(context)));
                                break;
                            case 1:
                                actionDesc = getActionLabel(settings.getLeftlytactionappshortcutswipedown(context), settings.getLeftlytappswipedown(context));
                                break;
                            case 2:
                                actionDesc = getActionLabel(settings.getLeftlytactionappshortcutswipedown(context), settings.getLeftlytshortcutswipedown(context));
                                break;
                        }
                        break;
                    case 2:
                        swipeDesc = getResources().getString(R.string.str_swipetodown_lytactarea);
                        switch (settings.getRightlytactionappshortcutswipedown(context)) {
                            case 0:
                                actionDesc = getActionLabel(settings.getRightlytactionappshortcutswipedown(context), String.valueOf(settings.getRightlytactionswipedown(context)));
                                break;
                            case 1:
                                actionDesc = getActionLabel(settings.getRightlytactionappshortcutswipedown(context), settings.getRightlytappswipedown(context));
                                break;
                            case 2:
                                actionDesc = getActionLabel(settings.getRightlytactionappshortcutswipedown(context), settings.getRightlytshortcutswipedown(context));
                                break;
                        }
                        break;
                    case 3:
                        swipeDesc = getResources().getString(R.string.str_swipetoright_lytactarea);
                        switch (settings.getToplytactionappshortcutswiperight(context)) {
                            case 0:
                                actionDesc = getActionLabel(settings.getToplytactionappshortcutswiperight(context), String.valueOf(settings.getToplytactionswiperight(context)));
                                break;
                            case 1:
                                actionDesc = getActionLabel(settings.getToplytactionappshortcutswiperight(context), settings.getToplytappswiperight(context));
                                break;
                            case 2:
                                actionDesc = getActionLabel(settings.getToplytactionappshortcutswiperight(context), settings.getToplytshortcutswiperight(context));
                                break;
                        }
                        break;
                }
                swipe3Desc.setVisibility(View.VISIBLE);
                swipe3Text.setVisibility(View.VISIBLE);
                swipe3Desc.setText(swipeDesc);
                swipe3Text.setText(actionDesc);
            }

        } catch (Exception e) {
            logger.logError(context, "ActArea", "inizialize_txtswipe3", e.getMessage());
        }
    }

    /**
     * Fourth swipe row, the first diagonal of the side: left-up for bottom and right, right-up for
     * left, left-down for top. Like the fifth row it appears only in swipe mode 0, so both modes 1
     * and 2 hide it.
     */
    private void updateSwipe4Text() {
        String swipeDesc = "";
        String actionDesc = "";
        try {
            // Any hold mode other than 0 hides this row. The mode is read fresh on every call, so
            // after switching back to mode 0 a new call shows the row again through the
            // setVisibility(View.VISIBLE) calls below.
            if (this.settings.getSwipemode(this.context) != 0) {
                this.swipe4Desc.setVisibility(View.GONE);
                this.swipe4Text.setVisibility(View.GONE);
                return;
            }
            switch (this.areaSide) {
                case 1:
                    swipeDesc = getResources().getString(R.string.str_swipetorightup_lytactarea);
                    switch (this.settings.getLeftlytactionappshortcutswiperightup(this.context)) {
                        case 0:
                            actionDesc = getActionLabel(this.settings.getLeftlytactionappshortcutswiperightup(this.context), String.valueOf(this.settings.getLeftlytactionswiperightup(this.context)));
                            break;
                        case 1:
                            actionDesc = getActionLabel(this.settings.getLeftlytactionappshortcutswiperightup(this.context), this.settings.getLeftlytappswiperightup(this.context));
                            break;
                        case 2:
                            actionDesc = getActionLabel(this.settings.getLeftlytactionappshortcutswiperightup(this.context), this.settings.getLeftlytshortcutswiperightup(this.context));
                            break;
                    }
                    break;
                case 2:
                    swipeDesc = getResources().getString(R.string.str_swipetoleftup_lytactarea);
                    switch (this.settings.getRightlytactionappshortcutswipeleftup(this.context)) {
                        case 0:
                            actionDesc = getActionLabel(this.settings.getRightlytactionappshortcutswipeleftup(this.context), String.valueOf(this.settings.getRightlytactionswipeleftup(this.context)));
                            break;
                        case 1:
                            actionDesc = getActionLabel(this.settings.getRightlytactionappshortcutswipeleftup(this.context), this.settings.getRightlytappswipeleftup(this.context));
                            break;
                        case 2:
                            actionDesc = getActionLabel(this.settings.getRightlytactionappshortcutswipeleftup(this.context), this.settings.getRightlytshortcutswipeleftup(this.context));
                            break;
                    }
                    break;
                case 3:
                    swipeDesc = getResources().getString(R.string.str_swipetoleftdown_lytactarea);
                    switch (this.settings.getToplytactionappshortcutswipeleftdown(this.context)) {
                        case 0:
                            actionDesc = getActionLabel(this.settings.getToplytactionappshortcutswipeleftdown(this.context), String.valueOf(this.settings.getToplytactionswipeleftdown(this.context)));
                            break;
                        case 1:
                            actionDesc = getActionLabel(this.settings.getToplytactionappshortcutswipeleftdown(this.context), this.settings.getToplytappswipeleftdown(this.context));
                            break;
                        case 2:
                            actionDesc = getActionLabel(this.settings.getToplytactionappshortcutswipeleftdown(this.context), this.settings.getToplytshortcutswipeleftdown(this.context));
                            break;
                    }
                    break;
                // For a side outside 0 to 3 both texts become empty, and the row is still made
                // visible below.
                default:
                    swipeDesc = "";
                    actionDesc = "";
                    break;
                case 0:
                    // Sides 0 and 2 show the same direction text here but read separate Bottom and
                    // Right settings, so their actions can differ.
                    swipeDesc = getResources().getString(R.string.str_swipetoleftup_lytactarea);
                    switch (this.settings.getBottomlytactionappshortcutswipeleftup(this.context)) {
                        case 0:
                            actionDesc = getActionLabel(this.settings.getBottomlytactionappshortcutswipeleftup(this.context), String.valueOf(this.settings.getBottomlytactionswipeleftup(this.context)));
                            break;
                        case 1:
                            actionDesc = getActionLabel(this.settings.getBottomlytactionappshortcutswipeleftup(this.context), this.settings.getBottomlytappswipeleftup(this.context));
                            break;
                        case 2:
                            actionDesc = getActionLabel(this.settings.getBottomlytactionappshortcutswipeleftup(this.context), this.settings.getBottomlytshortcutswipeleftup(this.context));
                            break;
                    }
                    break;
            }
            // Visibility is set back to VISIBLE before the text because an earlier call under
            // another hold mode may have left the row GONE.
            this.swipe4Desc.setVisibility(View.VISIBLE);
            this.swipe4Text.setVisibility(View.VISIBLE);
            this.swipe4Desc.setText(swipeDesc);
            this.swipe4Text.setText(actionDesc);
        } catch (Exception e) {
            this.logger.logError(this.context, "ActArea", "inizialize_txtswipe4", e.getMessage());
        }
    }

    /**
     * Fifth swipe row, the second diagonal of the side. It reads the rightup, rightdown, leftdown
     * and rightdown settings of bottom, left, right and top in that order.
     */
    private void updateSwipe5Text() {
        String swipeDesc = "";
        String actionDesc = "";
        try {
            if (this.settings.getSwipemode(this.context) != 0) {
                this.swipe5Desc.setVisibility(View.GONE);
                this.swipe5Text.setVisibility(View.GONE);
                return;
            }
            switch (this.areaSide) {
                case 1:
                    swipeDesc = getResources().getString(R.string.str_swipetorightdown_lytactarea);
                    switch (this.settings.getLeftlytactionappshortcutswiperightdown(this.context)) {
                        case 0:
                            actionDesc = getActionLabel(this.settings.getLeftlytactionappshortcutswiperightdown(this.context), String.valueOf(this.settings.getLeftlytactionswiperightdown(this.context)));
                            break;
                        case 1:
                            actionDesc = getActionLabel(this.settings.getLeftlytactionappshortcutswiperightdown(this.context), this.settings.getLeftlytappswiperightdown(this.context));
                            break;
                        case 2:
                            actionDesc = getActionLabel(this.settings.getLeftlytactionappshortcutswiperightdown(this.context), this.settings.getLeftlytshortcutswiperightdown(this.context));
                            break;
                    }
                    break;
                case 2:
                    swipeDesc = getResources().getString(R.string.str_swipetoleftdown_lytactarea);
                    switch (this.settings.getRightlytactionappshortcutswipeleftdown(this.context)) {
                        case 0:
                            actionDesc = getActionLabel(this.settings.getRightlytactionappshortcutswipeleftdown(this.context), String.valueOf(this.settings.getRightlytactionswipeleftdown(this.context)));
                            break;
                        case 1:
                            actionDesc = getActionLabel(this.settings.getRightlytactionappshortcutswipeleftdown(this.context), this.settings.getRightlytappswipeleftdown(this.context));
                            break;
                        case 2:
                            actionDesc = getActionLabel(this.settings.getRightlytactionappshortcutswipeleftdown(this.context), this.settings.getRightlytshortcutswipeleftdown(this.context));
                            break;
                    }
                    break;
                case 3:
                    swipeDesc = getResources().getString(R.string.str_swipetorightdown_lytactarea);
                    switch (this.settings.getToplytactionappshortcutswiperightdown(this.context)) {
                        case 0:
                            actionDesc = getActionLabel(this.settings.getToplytactionappshortcutswiperightdown(this.context), String.valueOf(this.settings.getToplytactionswiperightdown(this.context)));
                            break;
                        case 1:
                            actionDesc = getActionLabel(this.settings.getToplytactionappshortcutswiperightdown(this.context), this.settings.getToplytappswiperightdown(this.context));
                            break;
                        case 2:
                            actionDesc = getActionLabel(this.settings.getToplytactionappshortcutswiperightdown(this.context), this.settings.getToplytshortcutswiperightdown(this.context));
                            break;
                    }
                    break;
                default:
                    swipeDesc = "";
                    actionDesc = "";
                    break;
                case 0:
                    // Sides 0 to 3 show right-up, right-down, left-down and right-down. Sides 1
                    // and 3 share a direction text but keep separate Left and Top settings.
                    swipeDesc = getResources().getString(R.string.str_swipetorightup_lytactarea);
                    switch (this.settings.getBottomlytactionappshortcutswiperightup(this.context)) {
                        case 0:
                            actionDesc = getActionLabel(this.settings.getBottomlytactionappshortcutswiperightup(this.context), String.valueOf(this.settings.getBottomlytactionswiperightup(this.context)));
                            break;
                        case 1:
                            actionDesc = getActionLabel(this.settings.getBottomlytactionappshortcutswiperightup(this.context), this.settings.getBottomlytappswiperightup(this.context));
                            break;
                        case 2:
                            actionDesc = getActionLabel(this.settings.getBottomlytactionappshortcutswiperightup(this.context), this.settings.getBottomlytshortcutswiperightup(this.context));
                            break;
                    }
                    break;
            }
            this.swipe5Desc.setVisibility(View.VISIBLE);
            this.swipe5Text.setVisibility(View.VISIBLE);
            this.swipe5Desc.setText(swipeDesc);
            this.swipe5Text.setText(actionDesc);
        } catch (Exception e) {
            this.logger.logError(this.context, "ActArea", "inizialize_txtswipe5", e.getMessage());
        }
    }

    /**
     * First swipe-and-hold row. It uses the same direction per side as the first swipe row but
     * reads the swipehold settings. It is never hidden; in swipe mode 2 only its direction text
     * changes to the any-direction text.
     */
    private void updateSwipeHold1Text() {
        String swipeDesc = "";
        String actionDesc = "";
        try {
            switch (this.areaSide) {
                case 1:
                    swipeDesc = getResources().getString(R.string.str_swipetoright_lytactarea);
                    switch (this.settings.getLeftlytactionappshortcutswipeholdright(this.context)) {
                        case 0:
                            actionDesc = getActionLabel(this.settings.getLeftlytactionappshortcutswipeholdright(this.context), String.valueOf(this.settings.getLeftlytactionswipeholdright(this.context)));
                            break;
                        case 1:
                            actionDesc = getActionLabel(this.settings.getLeftlytactionappshortcutswipeholdright(this.context), this.settings.getLeftlytappswipeholdright(this.context));
                            break;
                        case 2:
                            actionDesc = getActionLabel(this.settings.getLeftlytactionappshortcutswipeholdright(this.context), this.settings.getLeftlytshortcutswipeholdright(this.context));
                            break;
                    }
                    break;
                case 2:
                    swipeDesc = getResources().getString(R.string.str_swipetoleft_lytactarea);
                    switch (this.settings.getRightlytactionappshortcutswipeholdleft(this.context)) {
                        case 0:
                            actionDesc = getActionLabel(this.settings.getRightlytactionappshortcutswipeholdleft(this.context), String.valueOf(this.settings.getRightlytactionswipeholdleft(this.context)));
                            break;
                        case 1:
                            actionDesc = getActionLabel(this.settings.getRightlytactionappshortcutswipeholdleft(this.context), this.settings.getRightlytappswipeholdleft(this.context));
                            break;
                        case 2:
                            actionDesc = getActionLabel(this.settings.getRightlytactionappshortcutswipeholdleft(this.context), this.settings.getRightlytshortcutswipeholdleft(this.context));
                            break;
                    }
                    break;
                case 3:
                    swipeDesc = getResources().getString(R.string.str_swipetodown_lytactarea);
                    switch (this.settings.getToplytactionappshortcutswipeholddown(this.context)) {
                        case 0:
                            actionDesc = getActionLabel(this.settings.getToplytactionappshortcutswipeholddown(this.context), String.valueOf(this.settings.getToplytactionswipeholddown(this.context)));
                            break;
                        case 1:
                            actionDesc = getActionLabel(this.settings.getToplytactionappshortcutswipeholddown(this.context), this.settings.getToplytappswipeholddown(this.context));
                            break;
                        case 2:
                            actionDesc = getActionLabel(this.settings.getToplytactionappshortcutswipeholddown(this.context), this.settings.getToplytshortcutswipeholddown(this.context));
                            break;
                    }
                    break;
                default:
                    swipeDesc = "";
                    actionDesc = "";
                    break;
                case 0:
                    swipeDesc = getResources().getString(R.string.str_swipetoup_lytactarea);
                    switch (this.settings.getBottomlytactionappshortcutswipeholdup(this.context)) {
                        case 0:
                            actionDesc = getActionLabel(this.settings.getBottomlytactionappshortcutswipeholdup(this.context), String.valueOf(this.settings.getBottomlytactionswipeholdup(this.context)));
                            break;
                        case 1:
                            actionDesc = getActionLabel(this.settings.getBottomlytactionappshortcutswipeholdup(this.context), this.settings.getBottomlytappswipeholdup(this.context));
                            break;
                        case 2:
                            actionDesc = getActionLabel(this.settings.getBottomlytactionappshortcutswipeholdup(this.context), this.settings.getBottomlytshortcutswipeholdup(this.context));
                            break;
                    }
                    break;
            }
            if (this.settings.getSwipemode(this.context) == 2) {
                swipeDesc = getResources().getString(R.string.str_swipetoanydirection_lytactarea);
            }
            this.swipeHold1Desc.setText(swipeDesc);
            this.swipeHold1Text.setText(actionDesc);
        } catch (Exception e) {
            this.logger.logError(this.context, "ActArea", "inizialize_txtswipehold1", e.getMessage());
        }
    }

    /**
     * Second hold row, mirroring the second swipe row: left for bottom and top, up for left and
     * right. It is hidden only in swipe mode 2.
     */
    private void updateSwipeHold2Text() {
        String swipeDesc = "";
        String actionDesc = "";
        try {
            if (this.settings.getSwipemode(this.context) == 2) {
                this.swipeHold2Desc.setVisibility(View.GONE);
                this.swipeHold2Text.setVisibility(View.GONE);
                return;
            }
            // Sides 1 and 2 both show the up text, and sides 0 and 3 both show the left text. Each
            // side still reads its own setting.
            switch (this.areaSide) {
                case 1:
                    swipeDesc = getResources().getString(R.string.str_swipetoup_lytactarea);
                    switch (this.settings.getLeftlytactionappshortcutswipeholdup(this.context)) {
                        case 0:
                            actionDesc = getActionLabel(this.settings.getLeftlytactionappshortcutswipeholdup(this.context), String.valueOf(this.settings.getLeftlytactionswipeholdup(this.context)));
                            break;
                        case 1:
                            actionDesc = getActionLabel(this.settings.getLeftlytactionappshortcutswipeholdup(this.context), this.settings.getLeftlytappswipeholdup(this.context));
                            break;
                        case 2:
                            actionDesc = getActionLabel(this.settings.getLeftlytactionappshortcutswipeholdup(this.context), this.settings.getLeftlytshortcutswipeholdup(this.context));
                            break;
                    }
                    break;
                case 2:
                    swipeDesc = getResources().getString(R.string.str_swipetoup_lytactarea);
                    switch (this.settings.getRightlytactionappshortcutswipeholdup(this.context)) {
                        case 0:
                            actionDesc = getActionLabel(this.settings.getRightlytactionappshortcutswipeholdup(this.context), String.valueOf(this.settings.getRightlytactionswipeholdup(this.context)));
                            break;
                        case 1:
                            actionDesc = getActionLabel(this.settings.getRightlytactionappshortcutswipeholdup(this.context), this.settings.getRightlytappswipeholdup(this.context));
                            break;
                        case 2:
                            actionDesc = getActionLabel(this.settings.getRightlytactionappshortcutswipeholdup(this.context), this.settings.getRightlytshortcutswipeholdup(this.context));
                            break;
                    }
                    break;
                case 3:
                    swipeDesc = getResources().getString(R.string.str_swipetoleft_lytactarea);
                    switch (this.settings.getToplytactionappshortcutswipeholdleft(this.context)) {
                        case 0:
                            actionDesc = getActionLabel(this.settings.getToplytactionappshortcutswipeholdleft(this.context), String.valueOf(this.settings.getToplytactionswipeholdleft(this.context)));
                            break;
                        case 1:
                            actionDesc = getActionLabel(this.settings.getToplytactionappshortcutswipeholdleft(this.context), this.settings.getToplytappswipeholdleft(this.context));
                            break;
                        case 2:
                            actionDesc = getActionLabel(this.settings.getToplytactionappshortcutswipeholdleft(this.context), this.settings.getToplytshortcutswipeholdleft(this.context));
                            break;
                    }
                    break;
                default:
                    swipeDesc = "";
                    actionDesc = "";
                    break;
                case 0:
                    swipeDesc = getResources().getString(R.string.str_swipetoleft_lytactarea);
                    switch (this.settings.getBottomlytactionappshortcutswipeholdleft(this.context)) {
                        case 0:
                            actionDesc = getActionLabel(this.settings.getBottomlytactionappshortcutswipeholdleft(this.context), String.valueOf(this.settings.getBottomlytactionswipeholdleft(this.context)));
                            break;
                        case 1:
                            actionDesc = getActionLabel(this.settings.getBottomlytactionappshortcutswipeholdleft(this.context), this.settings.getBottomlytappswipeholdleft(this.context));
                            break;
                        case 2:
                            actionDesc = getActionLabel(this.settings.getBottomlytactionappshortcutswipeholdleft(this.context), this.settings.getBottomlytshortcutswipeholdleft(this.context));
                            break;
                    }
                    break;
            }
            // swipeHold2Desc carries this row's direction text and swipeHold2Text its action text, so
            // both are hidden and shown together.
            this.swipeHold2Desc.setVisibility(View.VISIBLE);
            this.swipeHold2Text.setVisibility(View.VISIBLE);
            this.swipeHold2Desc.setText(swipeDesc);
            this.swipeHold2Text.setText(actionDesc);
        } catch (Exception e) {
            this.logger.logError(this.context, "ActArea", "inizialize_txtswipehold2", e.getMessage());
        }
    }

    /**
     * Third hold row: right for bottom and top, down for left and right. Like the second row, it
     * is hidden only in mode 2.
     */
    private void updateSwipeHold3Text() {
        String swipeDesc = "";
        String actionDesc = "";
        try {
            if (this.settings.getSwipemode(this.context) == 2) {
                this.swipeHold3Desc.setVisibility(View.GONE);
                this.swipeHold3Text.setVisibility(View.GONE);
                return;
            }
            switch (this.areaSide) {
                case 1:
                    swipeDesc = getResources().getString(R.string.str_swipetodown_lytactarea);
                    switch (this.settings.getLeftlytactionappshortcutswipeholddown(this.context)) {
                        case 0:
                            actionDesc = getActionLabel(this.settings.getLeftlytactionappshortcutswipeholddown(this.context), String.valueOf(this.settings.getLeftlytactionswipeholddown(this.context)));
                            break;
                        case 1:
                            actionDesc = getActionLabel(this.settings.getLeftlytactionappshortcutswipeholddown(this.context), this.settings.getLeftlytappswipeholddown(this.context));
                            break;
                        case 2:
                            actionDesc = getActionLabel(this.settings.getLeftlytactionappshortcutswipeholddown(this.context), this.settings.getLeftlytshortcutswipeholddown(this.context));
                            break;
                    }
                    break;
                case 2:
                    swipeDesc = getResources().getString(R.string.str_swipetodown_lytactarea);
                    switch (this.settings.getRightlytactionappshortcutswipeholddown(this.context)) {
                        case 0:
                            actionDesc = getActionLabel(this.settings.getRightlytactionappshortcutswipeholddown(this.context), String.valueOf(this.settings.getRightlytactionswipeholddown(this.context)));
                            break;
                        case 1:
                            actionDesc = getActionLabel(this.settings.getRightlytactionappshortcutswipeholddown(this.context), this.settings.getRightlytappswipeholddown(this.context));
                            break;
                        case 2:
                            actionDesc = getActionLabel(this.settings.getRightlytactionappshortcutswipeholddown(this.context), this.settings.getRightlytshortcutswipeholddown(this.context));
                            break;
                    }
                    break;
                case 3:
                    swipeDesc = getResources().getString(R.string.str_swipetoright_lytactarea);
                    switch (this.settings.getToplytactionappshortcutswipeholdright(this.context)) {
                        case 0:
                            actionDesc = getActionLabel(this.settings.getToplytactionappshortcutswipeholdright(this.context), String.valueOf(this.settings.getToplytactionswipeholdright(this.context)));
                            break;
                        case 1:
                            actionDesc = getActionLabel(this.settings.getToplytactionappshortcutswipeholdright(this.context), this.settings.getToplytappswipeholdright(this.context));
                            break;
                        case 2:
                            actionDesc = getActionLabel(this.settings.getToplytactionappshortcutswipeholdright(this.context), this.settings.getToplytshortcutswipeholdright(this.context));
                            break;
                    }
                    break;
                default:
                    swipeDesc = "";
                    actionDesc = "";
                    break;
                case 0:
                    swipeDesc = getResources().getString(R.string.str_swipetoright_lytactarea);
                    switch (this.settings.getBottomlytactionappshortcutswipeholdright(this.context)) {
                        case 0:
                            actionDesc = getActionLabel(this.settings.getBottomlytactionappshortcutswipeholdright(this.context), String.valueOf(this.settings.getBottomlytactionswipeholdright(this.context)));
                            break;
                        case 1:
                            actionDesc = getActionLabel(this.settings.getBottomlytactionappshortcutswipeholdright(this.context), this.settings.getBottomlytappswipeholdright(this.context));
                            break;
                        case 2:
                            actionDesc = getActionLabel(this.settings.getBottomlytactionappshortcutswipeholdright(this.context), this.settings.getBottomlytshortcutswipeholdright(this.context));
                            break;
                    }
                    break;
            }
            // swipeHold3Desc carries this row's direction text and swipeHold3Text its action text.
            this.swipeHold3Desc.setVisibility(View.VISIBLE);
            this.swipeHold3Text.setVisibility(View.VISIBLE);
            this.swipeHold3Desc.setText(swipeDesc);
            this.swipeHold3Text.setText(actionDesc);
        } catch (Exception e) {
            this.logger.logError(this.context, "ActArea", "inizialize_txtswipehold3", e.getMessage());
        }
    }

    /**
     * Fourth hold row, the first diagonal: left-up for bottom and right, right-up for left,
     * left-down for top. It is shown only in mode 0.
     */
    private void updateSwipeHold4Text() {
        String swipeDesc = "";
        String actionDesc = "";
        try {
            if (this.settings.getSwipemode(this.context) != 0) {
                this.swipeHold4Desc.setVisibility(View.GONE);
                this.swipeHold4Text.setVisibility(View.GONE);
                return;
            }
            switch (this.areaSide) {
                case 1:
                    swipeDesc = getResources().getString(R.string.str_swipetorightup_lytactarea);
                    switch (this.settings.getLeftlytactionappshortcutswipeholdrightup(this.context)) {
                        case 0:
                            actionDesc = getActionLabel(this.settings.getLeftlytactionappshortcutswipeholdrightup(this.context), String.valueOf(this.settings.getLeftlytactionswipeholdrightup(this.context)));
                            break;
                        case 1:
                            actionDesc = getActionLabel(this.settings.getLeftlytactionappshortcutswipeholdrightup(this.context), this.settings.getLeftlytappswipeholdrightup(this.context));
                            break;
                        case 2:
                            actionDesc = getActionLabel(this.settings.getLeftlytactionappshortcutswipeholdrightup(this.context), this.settings.getLeftlytshortcutswipeholdrightup(this.context));
                            break;
                    }
                    break;
                case 2:
                    swipeDesc = getResources().getString(R.string.str_swipetoleftup_lytactarea);
                    switch (this.settings.getRightlytactionappshortcutswipeholdleftup(this.context)) {
                        case 0:
                            actionDesc = getActionLabel(this.settings.getRightlytactionappshortcutswipeholdleftup(this.context), String.valueOf(this.settings.getRightlytactionswipeholdleftup(this.context)));
                            break;
                        case 1:
                            actionDesc = getActionLabel(this.settings.getRightlytactionappshortcutswipeholdleftup(this.context), this.settings.getRightlytappswipeholdleftup(this.context));
                            break;
                        case 2:
                            actionDesc = getActionLabel(this.settings.getRightlytactionappshortcutswipeholdleftup(this.context), this.settings.getRightlytshortcutswipeholdleftup(this.context));
                            break;
                    }
                    break;
                case 3:
                    swipeDesc = getResources().getString(R.string.str_swipetoleftdown_lytactarea);
                    switch (this.settings.getToplytactionappshortcutswipeholdleftdown(this.context)) {
                        case 0:
                            actionDesc = getActionLabel(this.settings.getToplytactionappshortcutswipeholdleftdown(this.context), String.valueOf(this.settings.getToplytactionswipeholdleftdown(this.context)));
                            break;
                        case 1:
                            actionDesc = getActionLabel(this.settings.getToplytactionappshortcutswipeholdleftdown(this.context), this.settings.getToplytappswipeholdleftdown(this.context));
                            break;
                        case 2:
                            actionDesc = getActionLabel(this.settings.getToplytactionappshortcutswipeholdleftdown(this.context), this.settings.getToplytshortcutswipeholdleftdown(this.context));
                            break;
                    }
                    break;
                default:
                    swipeDesc = "";
                    actionDesc = "";
                    break;
                case 0:
                    swipeDesc = getResources().getString(R.string.str_swipetoleftup_lytactarea);
                    switch (this.settings.getBottomlytactionappshortcutswipeholdleftup(this.context)) {
                        case 0:
                            actionDesc = getActionLabel(this.settings.getBottomlytactionappshortcutswipeholdleftup(this.context), String.valueOf(this.settings.getBottomlytactionswipeholdleftup(this.context)));
                            break;
                        case 1:
                            actionDesc = getActionLabel(this.settings.getBottomlytactionappshortcutswipeholdleftup(this.context), this.settings.getBottomlytappswipeholdleftup(this.context));
                            break;
                        case 2:
                            actionDesc = getActionLabel(this.settings.getBottomlytactionappshortcutswipeholdleftup(this.context), this.settings.getBottomlytshortcutswipeholdleftup(this.context));
                            break;
                    }
                    break;
            }
            // swipeHold4Desc carries this row's direction text and swipeHold4Text its action text.
            this.swipeHold4Desc.setVisibility(View.VISIBLE);
            this.swipeHold4Text.setVisibility(View.VISIBLE);
            this.swipeHold4Desc.setText(swipeDesc);
            this.swipeHold4Text.setText(actionDesc);
        } catch (Exception e) {
            this.logger.logError(this.context, "ActArea", "inizialize_txtswipehold4", e.getMessage());
        }
    }

    /**
     * Fifth hold row, the second diagonal. It tests for mode 0 directly and has no default branch,
     * so for an unknown side both texts stay empty while the row is still shown.
     */
    private void updateSwipeHold5Text() {
        try {
            String swipeDesc = "";
            String actionText = "";

            if(settings.getSwipemode(context) == 0) {

                switch (areaSide) {
                    case 0:
                        swipeDesc = getResources().getString(R.string.str_swipetorightup_lytactarea);
                        // Here the cases are listed as app, shortcut, action. Each ends in break,
                        // so the order has no effect.
                        switch (settings.getBottomlytactionappshortcutswipeholdrightup(context)) {
                            case 1:
                                actionText = getActionLabel(settings.getBottomlytactionappshortcutswipeholdrightup(context), settings.getBottomlytappswipeholdrightup(context));
                                break;
                            case 2:
                                actionText = getActionLabel(settings.getBottomlytactionappshortcutswipeholdrightup(context), settings.getBottomlytshortcutswipeholdrightup(context));
                                break;
                            case 0:
                                actionText = getActionLabel(settings.getBottomlytactionappshortcutswipeholdrightup(context), String.valueOf(settings.getBottomlytactionswipeholdrightup(context)));
                                break;
                        }
                        break;
                    case 1:
                        swipeDesc = getResources().getString(R.string.str_swipetorightdown_lytactarea);
                        switch (settings.getLeftlytactionappshortcutswipeholdrightdown(context)) {
                            case 1:
                                actionText = getActionLabel(settings.getLeftlytactionappshortcutswipeholdrightdown(context), settings.getLeftlytappswipeholdrightdown(context));
                                break;
                            case 2:
                                actionText = getActionLabel(settings.getLeftlytactionappshortcutswipeholdrightdown(context), settings.getLeftlytshortcutswipeholdrightdown(context));
                                break;
                            case 0:
                                actionText = getActionLabel(settings.getLeftlytactionappshortcutswipeholdrightdown(context), String.valueOf(settings.getLeftlytactionswipeholdrightdown(context)));
                                break;
                        }
                        break;
                    case 2:
                        swipeDesc = getResources().getString(R.string.str_swipetoleftdown_lytactarea);
                        switch (settings.getRightlytactionappshortcutswipeholdleftdown(context)) {
                            case 1:
                                actionText = getActionLabel(settings.getRightlytactionappshortcutswipeholdleftdown(context), settings.getRightlytappswipeholdleftdown(context));
                                break;
                            case 2:
                                actionText = getActionLabel(settings.getRightlytactionappshortcutswipeholdleftdown(context), settings.getRightlytshortcutswipeholdleftdown(context));
                                break;
                            case 0:
                                actionText = getActionLabel(settings.getRightlytactionappshortcutswipeholdleftdown(context), String.valueOf(settings.getRightlytactionswipeholdleftdown(context)));
                                break;
                        }
                        break;
                    case 3:
                        swipeDesc = getResources().getString(R.string.str_swipetorightdown_lytactarea);
                        switch (settings.getToplytactionappshortcutswipeholdrightdown(context)) {
                            case 1:
                                actionText = getActionLabel(settings.getToplytactionappshortcutswipeholdrightdown(context), settings.getToplytappswipeholdrightdown(context));
                                break;
                            case 2:
                                actionText = getActionLabel(settings.getToplytactionappshortcutswipeholdrightdown(context), settings.getToplytshortcutswipeholdrightdown(context));
                                break;
                            case 0:
                                actionText = getActionLabel(settings.getToplytactionappshortcutswipeholdrightdown(context), String.valueOf(settings.getToplytactionswipeholdrightdown(context)));
                                break;
                        }
                        break;
                }
                swipeHold5Desc.setVisibility(View.VISIBLE);
                swipeHold5Text.setVisibility(View.VISIBLE);
                swipeHold5Desc.setText(swipeDesc);
                swipeHold5Text.setText(actionText);

            } else {
                swipeHold5Desc.setVisibility(View.GONE);
                swipeHold5Text.setVisibility(View.GONE);
            }
        } catch(Exception e) {
            logger.logError(context, "ActArea", "inizialize_txtswipehold5", e.getMessage());
        }
    }

    /**
     * Shows the stored hold duration of the side on the main screen with the (index + 1) * 250 ms
     * table used by initSwipeHoldDurationText, so a stored 7 reads 2000. Index 3 and any unmatched
     * index show 1000, and an unknown side starts from index 3.
     */
    private void updateHoldDurationText() {
        try {
            String text = "1000";
            int index = 3;

            switch (areaSide) {
                case 0:
                    index = settings.getBottomlytswipeholdduration(context);
                    break;
                case 1:
                    index = settings.getLeftlytswipeholdduration(context);
                    break;
                case 2:
                    index = settings.getRightlytswipeholdduration(context);
                    break;
                case 3:
                    index = settings.getToplytswipeholdduration(context);
                    break;
            }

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
            text = text + " " + getResources().getString(R.string.str_milliseconds_swipeholddurationlytdialog);
            holdDurationText.setText(text);
        } catch(Exception e) {
            logger.logError(context, "ActArea", "inizialize_txtswipeholdduration", e.getMessage());
        }
    }

    /**
     * Stored transparency is a fraction in tenths, written by the OK button as progress / 10. The
     * label multiplies by 100 and truncates, so 0.5 reads '50%'. Zero takes the else branch and
     * reads '0%'. An unknown side shows '50%' from the 0.5 default.
     */
    private void updateTransparencyText() {
        try {
            int result;
            float value = 0.5f;

            switch (areaSide) {
                case 0:
                    value = settings.getBottomlyttrasparency(context);
                    break;
                case 1:
                    value = settings.getLeftlyttrasparency(context);
                    break;
                case 2:
                    value = settings.getRightlyttrasparency(context);
                    break;
                case 3:
                    value = settings.getToplyttrasparency(context);
                    break;
            }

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
     * Turns a stored gesture target into display text. Kind 0 parses the value as an action id and
     * looks up its name. Kind 1 treats the value as a package name and asks PackageManager for the
     * app label. Kind 2 reads a '<;>'-separated shortcut string. For kinds 1 and 2 a failed lookup
     * falls back to the error text; any other kind returns an empty string.
     */
    private String getActionLabel(int type, String value) {
        String result = "";

        try {
            switch (type) {
                case 0:
                    // A value that is not a number throws here. The outer catch logs it and the
                    // method returns the empty string.
                    result = getActionName(Integer.parseInt(value));
                    break;
                case 1:
                    try {
                        // A package that cannot be found throws NameNotFoundException, which the
                        // empty catch swallows so the fallback below applies.
                        result = getPackageManager().getApplicationLabel(getPackageManager().getApplicationInfo(value, PackageManager.GET_META_DATA)).toString();
                    } catch(Exception ignored) { }
                    // An empty result, whether from a failed lookup or an app with no label, is
                    // replaced by the error text.
                    if(result.isEmpty()) result = getResources().getString(R.string.str_errorappshortcut_actarea);
                    break;
                case 2:
                    try { // Recupero il nome della shortcut
                        // Layout written by onActivityResult: fields 0 and 1 hold the target
                        // (package and class, or 'uri' and the URI text), fields 2 and 3 the
                        // package and activity that created the shortcut, and pairs of key and
                        // value follow from index 4.
                        String[] shortcutFields = value.split("<;>");
                        if (shortcutFields.length > 4) {
                            // The loop steps two at a time, the inner i++ plus the loop's own, so
                            // only positions 4, 6, 8 and so on are tested as keys. Example: [pkg,
                            // cls, srcPkg, srcAct, flags, 0, shortcutname, Mail] finds the key at
                            // 6 and returns field 7, 'Mail'. If several pairs carry that key, the
                            // last one wins.
                            for (int i = 4; i < shortcutFields.length; i++) {
                                if (shortcutFields[i].equals("shortcutname")) result = shortcutFields[i + 1];
                                i++;
                            }
                        } else result = "";
                        // With no stored name, the label comes from the activity the string points
                        // to.
                        if (result.equals("") || result.isEmpty()) { // Non c'è il nome della shortcut! Recupero il nome dell'applicazione tramite l'activity
                            Intent intentShortcut = new Intent();
                            // For the 'uri' form and for strings longer than two fields, the
                            // creating activity in fields 2 and 3 is resolved. A two-field string,
                            // written when the picker returned no data, holds that activity in
                            // fields 0 and 1.
                            if(shortcutFields[0].equals("uri")) intentShortcut.setClassName(shortcutFields[2], shortcutFields[3]);
                            else {
                                if(shortcutFields.length <= 2) intentShortcut.setClassName(shortcutFields[0], shortcutFields[1]);
                                else intentShortcut.setClassName(shortcutFields[2], shortcutFields[3]);
                            }
                            // resolveActivity returns null when nothing matches. result then stays
                            // empty and the error text is used.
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
     * Stores a shortcut string for the gesture slot in selectedOption on the current side: kind 2,
     * action 0, an empty app and the string itself, then redraws that row. Afterwards it clears
     * selectedOption and shortcutIndex, restarts the services and checks permissions. A side or
     * slot out of range writes nothing but still does all of that.
     */
    private void saveShortcutSettings(String settingsStr) {
        try {
            switch (areaSide) {
                case 0:
                    // Bottom side: slots 1 to 5 are the up, left, right, left-up and right-up
                    // swipes, and slots 6 to 10 the same five directions as holds.
                    switch (selectedOption) {
                        case 1:
                            settings.setBottomlytactionappshortcutswipeup(context, 2);
                            settings.setBottomlytactionswipeup(context, 0);
                            settings.setBottomlytappswipeup(context, "");
                            settings.setBottomlytshortcutswipeup(context, settingsStr);
                            updateSwipe1Text();
                            break;
                        case 2:
                            settings.setBottomlytactionappshortcutswipeleft(context, 2);
                            settings.setBottomlytactionswipeleft(context, 0);
                            settings.setBottomlytappswipeleft(context, "");
                            settings.setBottomlytshortcutswipeleft(context, settingsStr);
                            updateSwipe2Text();
                            break;
                        case 3:
                            settings.setBottomlytactionappshortcutswiperight(context, 2);
                            settings.setBottomlytactionswiperight(context, 0);
                            settings.setBottomlytappswiperight(context, "");
                            settings.setBottomlytshortcutswiperight(context, settingsStr);
                            updateSwipe3Text();
                            break;
                        case 4:
                            settings.setBottomlytactionappshortcutswipeleftup(context, 2);
                            settings.setBottomlytactionswipeleftup(context, 0);
                            settings.setBottomlytappswipeleftup(context, "");
                            settings.setBottomlytshortcutswipeleftup(context, settingsStr);
                            updateSwipe4Text();
                            break;
                        case 5:
                            settings.setBottomlytactionappshortcutswiperightup(context, 2);
                            settings.setBottomlytactionswiperightup(context, 0);
                            settings.setBottomlytappswiperightup(context, "");
                            settings.setBottomlytshortcutswiperightup(context, settingsStr);
                            updateSwipe5Text();
                            break;
                        case 6:
                            settings.setBottomlytactionappshortcutswipeholdup(context, 2);
                            settings.setBottomlytactionswipeholdup(context, 0);
                            settings.setBottomlytappswipeholdup(context, "");
                            settings.setBottomlytshortcutswipeholdup(context, settingsStr);
                            updateSwipeHold1Text();
                            break;
                        case 7:
                            settings.setBottomlytactionappshortcutswipeholdleft(context, 2);
                            settings.setBottomlytactionswipeholdleft(context, 0);
                            settings.setBottomlytappswipeholdleft(context, "");
                            settings.setBottomlytshortcutswipeholdleft(context, settingsStr);
                            updateSwipeHold2Text();
                            break;
                        case 8:
                            settings.setBottomlytactionappshortcutswipeholdright(context, 2);
                            settings.setBottomlytactionswipeholdright(context, 0);
                            settings.setBottomlytappswipeholdright(context, "");
                            settings.setBottomlytshortcutswipeholdright(context, settingsStr);
                            updateSwipeHold3Text();
                            break;
                        case 9:
                            settings.setBottomlytactionappshortcutswipeholdleftup(context, 2);
                            settings.setBottomlytactionswipeholdleftup(context, 0);
                            settings.setBottomlytappswipeholdleftup(context, "");
                            settings.setBottomlytshortcutswipeholdleftup(context, settingsStr);
                            updateSwipeHold4Text();
                            break;
                        case 10:
                            // Gesture 10 has no label of its own; its text is the swipe-hold row,
                            // which updateSwipeHold5Text redraws.
                            settings.setBottomlytactionappshortcutswipeholdrightup(context, 2);
                            settings.setBottomlytactionswipeholdrightup(context, 0);
                            settings.setBottomlytappswipeholdrightup(context, "");
                            settings.setBottomlytshortcutswipeholdrightup(context, settingsStr);
                            updateSwipeHold5Text();
                            break;
                    }
                    break;
                case 1:
                    // Left side: right, up, down, right-up and right-down, then the hold versions
                    // in the same order.
                    switch (selectedOption) {
                        case 1:
                            settings.setLeftlytactionappshortcutswiperight(context, 2);
                            settings.setLeftlytactionswiperight(context, 0);
                            settings.setLeftlytappswiperight(context, "");
                            settings.setLeftlytshortcutswiperight(context, settingsStr);
                            updateSwipe1Text();
                            break;
                        case 2:
                            settings.setLeftlytactionappshortcutswipeup(context, 2);
                            settings.setLeftlytactionswipeup(context, 0);
                            settings.setLeftlytappswipeup(context, "");
                            settings.setLeftlytshortcutswipeup(context, settingsStr);
                            updateSwipe2Text();
                            break;
                        case 3:
                            settings.setLeftlytactionappshortcutswipedown(context, 2);
                            settings.setLeftlytactionswipedown(context, 0);
                            settings.setLeftlytappswipedown(context, "");
                            settings.setLeftlytshortcutswipedown(context, settingsStr);
                            updateSwipe3Text();
                            break;
                        case 4:
                            settings.setLeftlytactionappshortcutswiperightup(context, 2);
                            settings.setLeftlytactionswiperightup(context, 0);
                            settings.setLeftlytappswiperightup(context, "");
                            settings.setLeftlytshortcutswiperightup(context, settingsStr);
                            updateSwipe4Text();
                            break;
                        case 5:
                            settings.setLeftlytactionappshortcutswiperightdown(context, 2);
                            settings.setLeftlytactionswiperightdown(context, 0);
                            settings.setLeftlytappswiperightdown(context, "");
                            settings.setLeftlytshortcutswiperightdown(context, settingsStr);
                            updateSwipe5Text();
                            break;
                        case 6:
                            settings.setLeftlytactionappshortcutswipeholdright(context, 2);
                            settings.setLeftlytactionswipeholdright(context, 0);
                            settings.setLeftlytappswipeholdright(context, "");
                            settings.setLeftlytshortcutswipeholdright(context, settingsStr);
                            updateSwipeHold1Text();
                            break;
                        case 7:
                            settings.setLeftlytactionappshortcutswipeholdup(context, 2);
                            settings.setLeftlytactionswipeholdup(context, 0);
                            settings.setLeftlytappswipeholdup(context, "");
                            settings.setLeftlytshortcutswipeholdup(context, settingsStr);
                            updateSwipeHold2Text();
                            break;
                        case 8:
                            settings.setLeftlytactionappshortcutswipeholddown(context, 2);
                            settings.setLeftlytactionswipeholddown(context, 0);
                            settings.setLeftlytappswipeholddown(context, "");
                            settings.setLeftlytshortcutswipeholddown(context, settingsStr);
                            updateSwipeHold3Text();
                            break;
                        case 9:
                            settings.setLeftlytactionappshortcutswipeholdrightup(context, 2);
                            settings.setLeftlytactionswipeholdrightup(context, 0);
                            settings.setLeftlytappswipeholdrightup(context, "");
                            settings.setLeftlytshortcutswipeholdrightup(context, settingsStr);
                            updateSwipeHold4Text();
                            break;
                        case 10:
                            settings.setLeftlytactionappshortcutswipeholdrightdown(context, 2);
                            settings.setLeftlytactionswipeholdrightdown(context, 0);
                            settings.setLeftlytappswipeholdrightdown(context, "");
                            settings.setLeftlytshortcutswipeholdrightdown(context, settingsStr);
                            updateSwipeHold5Text();
                            break;
                    }
                    break;
                case 2:
                    // Right side: left, up, down, left-up and left-down, then the hold versions.
                    switch (selectedOption) {
                        case 1:
                            settings.setRightlytactionappshortcutswipeleft(context, 2);
                            settings.setRightlytactionswipeleft(context, 0);
                            settings.setRightlytappswipeleft(context, "");
                            settings.setRightlytshortcutswipeleft(context, settingsStr);
                            updateSwipe1Text();
                            break;
                        case 2:
                            settings.setRightlytactionappshortcutswipeup(context, 2);
                            settings.setRightlytactionswipeup(context, 0);
                            settings.setRightlytappswipeup(context, "");
                            settings.setRightlytshortcutswipeup(context, settingsStr);
                            updateSwipe2Text();
                            break;
                        case 3:
                            settings.setRightlytactionappshortcutswipedown(context, 2);
                            settings.setRightlytactionswipedown(context, 0);
                            settings.setRightlytappswipedown(context, "");
                            settings.setRightlytshortcutswipedown(context, settingsStr);
                            updateSwipe3Text();
                            break;
                        case 4:
                            settings.setRightlytactionappshortcutswipeleftup(context, 2);
                            settings.setRightlytactionswipeleftup(context, 0);
                            settings.setRightlytappswipeleftup(context, "");
                            settings.setRightlytshortcutswipeleftup(context, settingsStr);
                            updateSwipe4Text();
                            break;
                        case 5:
                            settings.setRightlytactionappshortcutswipeleftdown(context, 2);
                            settings.setRightlytactionswipeleftdown(context, 0);
                            settings.setRightlytappswipeleftdown(context, "");
                            settings.setRightlytshortcutswipeleftdown(context, settingsStr);
                            updateSwipe5Text();
                            break;
                        case 6:
                            settings.setRightlytactionappshortcutswipeholdleft(context, 2);
                            settings.setRightlytactionswipeholdleft(context, 0);
                            settings.setRightlytappswipeholdleft(context, "");
                            settings.setRightlytshortcutswipeholdleft(context, settingsStr);
                            updateSwipeHold1Text();
                            break;
                        case 7:
                            settings.setRightlytactionappshortcutswipeholdup(context, 2);
                            settings.setRightlytactionswipeholdup(context, 0);
                            settings.setRightlytappswipeholdup(context, "");
                            settings.setRightlytshortcutswipeholdup(context, settingsStr);
                            updateSwipeHold2Text();
                            break;
                        case 8:
                            settings.setRightlytactionappshortcutswipeholddown(context, 2);
                            settings.setRightlytactionswipeholddown(context, 0);
                            settings.setRightlytappswipeholddown(context, "");
                            settings.setRightlytshortcutswipeholddown(context, settingsStr);
                            updateSwipeHold3Text();
                            break;
                        case 9:
                            settings.setRightlytactionappshortcutswipeholdleftup(context, 2);
                            settings.setRightlytactionswipeholdleftup(context, 0);
                            settings.setRightlytappswipeholdleftup(context, "");
                            settings.setRightlytshortcutswipeholdleftup(context, settingsStr);
                            updateSwipeHold4Text();
                            break;
                        case 10:
                            settings.setRightlytactionappshortcutswipeholdleftdown(context, 2);
                            settings.setRightlytactionswipeholdleftdown(context, 0);
                            settings.setRightlytappswipeholdleftdown(context, "");
                            settings.setRightlytshortcutswipeholdleftdown(context, settingsStr);
                            updateSwipeHold5Text();
                            break;
                    }
                    break;
                case 3:
                    // Top side: down, left, right, left-down and right-down, then the hold
                    // versions.
                    switch (selectedOption) {
                        case 1:
                            settings.setToplytactionappshortcutswipedown(context, 2);
                            settings.setToplytactionswipedown(context, 0);
                            settings.setToplytappswipedown(context, "");
                            settings.setToplytshortcutswipedown(context, settingsStr);
                            updateSwipe1Text();
                            break;
                        case 2:
                            settings.setToplytactionappshortcutswipeleft(context, 2);
                            settings.setToplytactionswipeleft(context, 0);
                            settings.setToplytappswipeleft(context, "");
                            settings.setToplytshortcutswipeleft(context, settingsStr);
                            updateSwipe2Text();
                            break;
                        case 3:
                            settings.setToplytactionappshortcutswiperight(context, 2);
                            settings.setToplytactionswiperight(context, 0);
                            settings.setToplytappswiperight(context, "");
                            settings.setToplytshortcutswiperight(context, settingsStr);
                            updateSwipe3Text();
                            break;
                        case 4:
                            settings.setToplytactionappshortcutswipeleftdown(context, 2);
                            settings.setToplytactionswipeleftdown(context, 0);
                            settings.setToplytappswipeleftdown(context, "");
                            settings.setToplytshortcutswipeleftdown(context, settingsStr);
                            updateSwipe4Text();
                            break;
                        case 5:
                            settings.setToplytactionappshortcutswiperightdown(context, 2);
                            settings.setToplytactionswiperightdown(context, 0);
                            settings.setToplytappswiperightdown(context, "");
                            settings.setToplytshortcutswiperightdown(context, settingsStr);
                            updateSwipe5Text();
                            break;
                        case 6:
                            settings.setToplytactionappshortcutswipeholddown(context, 2);
                            settings.setToplytactionswipeholddown(context, 0);
                            settings.setToplytappswipeholddown(context, "");
                            settings.setToplytshortcutswipeholddown(context, settingsStr);
                            updateSwipeHold1Text();
                            break;
                        case 7:
                            settings.setToplytactionappshortcutswipeholdleft(context, 2);
                            settings.setToplytactionswipeholdleft(context, 0);
                            settings.setToplytappswipeholdleft(context, "");
                            settings.setToplytshortcutswipeholdleft(context, settingsStr);
                            updateSwipeHold2Text();
                            break;
                        case 8:
                            settings.setToplytactionappshortcutswipeholdright(context, 2);
                            settings.setToplytactionswipeholdright(context, 0);
                            settings.setToplytappswipeholdright(context, "");
                            settings.setToplytshortcutswipeholdright(context, settingsStr);
                            updateSwipeHold3Text();
                            break;
                        case 9:
                            settings.setToplytactionappshortcutswipeholdleftdown(context, 2);
                            settings.setToplytactionswipeholdleftdown(context, 0);
                            settings.setToplytappswipeholdleftdown(context, "");
                            settings.setToplytshortcutswipeholdleftdown(context, settingsStr);
                            updateSwipeHold4Text();
                            break;
                        case 10:
                            settings.setToplytactionappshortcutswipeholdrightdown(context, 2);
                            settings.setToplytactionswipeholdrightdown(context, 0);
                            settings.setToplytappswipeholdrightdown(context, "");
                            settings.setToplytshortcutswipeholdrightdown(context, settingsStr);
                            updateSwipeHold5Text();
                            break;
                    }
                    break;
            }

            // Both indexes are reset, so a later save made without a new row tap matches no slot.
            selectedOption = 0;
            shortcutIndex = 0;

            // The services are restarted after the value is stored. checkPermission then shows the
            // permission dialog if either access is missing.
            restartServices();

            checkPermission();
        } catch (Exception e) {
            logger.logError(context, "ActArea", "save_shortcutsettings", e.getMessage());
        }
    }

    /**
     * The dialog is shown only when it exists and is not already on screen, so repeated calls do
     * not stack it. removeLayout is visible only when showRemoveOption is true. Its visibility is set
     * before show() so the dialog opens with the right layout.
     */
    private void setShortcutDialogVisible(boolean showRemoveOption) {
        try {
            if(actionAppShortcutDialog != null && !actionAppShortcutDialog.isShowing()) {
                if(showRemoveOption)
                    removeLayout.setVisibility(View.VISIBLE);
                else removeLayout.setVisibility(View.GONE);
                actionAppShortcutDialog.show();
            }
        } catch(Exception e) {
            logger.logError(context, "ActArea", "show_actionappshortcutdialog", e.getMessage());
        }
    }

    // Restituisce true o false in base a se il servizio è in esecuzione o no
    private boolean isServiceRunning(Class<?> service) {
        // Starts as false, so a missing ActivityManager or a failure while listing services
        // reports the service as not running.
        boolean res = false;

        try {
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            if(manager != null) {
                for (ActivityManager.RunningServiceInfo runningService : manager.getRunningServices(Integer.MAX_VALUE)) {
                    // Compares fully qualified class names, so any running instance of the class
                    // counts.
                    if (service.getName().equals(runningService.service.getClassName())) {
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

    /**
     * Shows the stored vibration strength of the side: 0 normal, 1 weak, 2 strong, through
     * getVibrateEffectDesc. Other values give an empty label.
     */
    private void updateVibrateEffectText() {
        try {
            String effectDesc = "";
            int effectId;

            switch (areaSide) {
                case 0:
                    effectId = settings.getBottomvibrateeffect(context);
                    effectDesc = getVibrateEffectDesc(effectId);
                    break;
                case 1:
                    effectId = settings.getLeftvibrateeffect(context);
                    effectDesc = getVibrateEffectDesc(effectId);
                    break;
                case 2:
                    effectId = settings.getRightvibrateeffect(context);
                    effectDesc = getVibrateEffectDesc(effectId);
                    break;
                case 3:
                    effectId = settings.getTopvibrateeffect(context);
                    effectDesc = getVibrateEffectDesc(effectId);
                    break;
            }
            vibrateEffectText.setText(effectDesc);
        } catch(Exception e) {
            logger.logError(context, "ActArea", "inizialize_txtvibrateeffect", e.getMessage());
        }
    }

    /**
     * Same zero-based rule as initHeightText: the label is the stored width plus one, so a stored
     * 99 reads '100%'.
     */
    private void updateWidthText() {
        try {
            int value = 0;

            switch (areaSide) {
                case 0:
                    value = settings.getBottomlytwidth(context);
                    break;
                case 1:
                    value = settings.getLeftlytwidth(context);
                    break;
                case 2:
                    value = settings.getRightlytwidth(context);
                    break;
                case 3:
                    value = settings.getToplytwidth(context);
                    break;
            }
            widthText.setText(String.valueOf(value+1) + "%");
        } catch(Exception e) {
            logger.logError(context, "ActArea", "inizialize_txtwidth", e.getMessage());
        }
    }


    /**
     * Looks up every view of the screen, inflates each settings dialog once and keeps its controls
     * in fields, then sets areaSide from the intent action. The dialogs are reused, so their
     * controls keep state between openings and each show method resets them from storage first.
     */
    @SuppressLint("InflateParams")
    private void initializeVariables(){
        try{
            toolbar=findViewById(R.id.tlbr_lytactarea);
            onSwitch=findViewById(R.id.swtchon_lytactarea);
            soundSwitch=findViewById(R.id.swtchsound_lytactarea);
            vibrateSwitch=findViewById(R.id.swtchvibrate_lytactarea);
            popupIconSwitch=findViewById(R.id.swtchpopupicon_lytactarea);
            transparencyText=findViewById(R.id.txttrasparency_lytactarea);
            transparencyDesc=findViewById(R.id.txttrasparencydesc_lytactarea);
            heightText=findViewById(R.id.txtheight_lytactarea);
            heightDesc=findViewById(R.id.txtheightdesc_lytactarea);
            widthText=findViewById(R.id.txtwidth_lytactarea);
            widthDesc=findViewById(R.id.txtwidthdesc_lytactarea);
            alignmentText=findViewById(R.id.txtalignment_lytactarea);
            alignmentDesc=findViewById(R.id.txtalignmentdesc_lytactarea);
            colorImage=findViewById(R.id.imgvwcolor_lytactarea);
            colorDesc=findViewById(R.id.txtcolordesc_lytactarea);
            vibrateEffectText=findViewById(R.id.txtvibrateeffect_lytactarea);
            vibrateEffectDesc=findViewById(R.id.txtvibrateeffectdesc_lytactarea);
            holdDurationText=findViewById(R.id.txtswipeholdduration_lytactarea);
            holdDurationDesc=findViewById(R.id.txtswipeholddurationdesc_lytactarea);
            swipeHoldWaitFingerUpSwitch=findViewById(R.id.swtchswipeholdwaitfingerup_lytactarea);
            swipeHoldOnSwitch=findViewById(R.id.swtchswipeholdon_lytactarea);
            swipe1Text=findViewById(R.id.txtswipe1_lytactarea);
            swipe1Desc=findViewById(R.id.txtswipe1desc_lytactarea);
            swipe2Text=findViewById(R.id.txtswipe2_lytactarea);
            swipe2Desc=findViewById(R.id.txtswipe2desc_lytactarea);
            swipe3Text=findViewById(R.id.txtswipe3_lytactarea);
            swipe3Desc=findViewById(R.id.txtswipe3desc_lytactarea);
            swipe4Text=findViewById(R.id.txtswipe4_lytactarea);
            swipe4Desc=findViewById(R.id.txtswipe4desc_lytactarea);
            swipe5Text=findViewById(R.id.txtswipe5_lytactarea);
            swipe5Desc=findViewById(R.id.txtswipe5desc_lytactarea);
            swipeHold1Text=findViewById(R.id.txtswipehold1_lytactarea);
            swipeHold1Desc=findViewById(R.id.txtswipehold1desc_lytactarea);
            swipeHold2Text=findViewById(R.id.txtswipehold2_lytactarea);
            swipeHold2Desc=findViewById(R.id.txtswipehold2desc_lytactarea);
            swipeHold3Text=findViewById(R.id.txtswipehold3_lytactarea);
            swipeHold3Desc=findViewById(R.id.txtswipehold3desc_lytactarea);
            swipeHold4Text=findViewById(R.id.txtswipehold4_lytactarea);
            swipeHold4Desc=findViewById(R.id.txtswipehold4desc_lytactarea);
            swipeHold5Text=findViewById(R.id.txtswipehold5_lytactarea);
            swipeHold5Desc=findViewById(R.id.txtswipehold5desc_lytactarea);

            // Each dialog below follows the same steps: create an empty AlertDialog, inflate its
            // layout with no parent, keep references to its controls and attach the view. If the
            // inflater service were null, the dialog would stay empty and its control fields null.
            permissionDialog =new AlertDialog.Builder(this).create();
            LayoutInflater permissionInflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
            if (permissionInflater!=null){
                View permissionView=permissionInflater.inflate(R.layout.permission_lytdialog,null);
                permissionOkButton=permissionView.findViewById(R.id.bttok_permissionlytdialog);
                permissionCancelButton=permissionView.findViewById(R.id.bttno_permissionlytdialog);
                permissionDialog.setView(permissionView);
            }

            transparencyDialog =new AlertDialog.Builder(this).create();
            LayoutInflater transparencyInflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
            if (transparencyInflater!=null){
                View transparencyView=transparencyInflater.inflate(R.layout.trasparency_lytdialog,null);
                transparencySeekBar=transparencyView.findViewById(R.id.skbr_trasparencylytdialog);
                transparencyProgressDesc=transparencyView.findViewById(R.id.txtprogressdesc_trasparencylytdialog);
                transparencyOkButton=transparencyView.findViewById(R.id.bttok_trasparencylytdialog);
                transparencyCancelButton=transparencyView.findViewById(R.id.bttno_trasparencylytdialog);
                transparencyDialog.setView(transparencyView);
            }

            heightDialog =new AlertDialog.Builder(this).create();
            LayoutInflater heightInflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
            if (heightInflater!=null){
                View heightView=heightInflater.inflate(R.layout.height_lytdialog,null);
                heightSeekBar=heightView.findViewById(R.id.skbr_heightlytdialog);
                heightDialogDesc=heightView.findViewById(R.id.txtdesc_heightlytdialog);
                heightOkButton=heightView.findViewById(R.id.bttok_heightlytdialog);
                heightCancelButton=heightView.findViewById(R.id.bttno_heightlytdialog);
                heightDialog.setView(heightView);
            }

            widthDialog =new AlertDialog.Builder(this).create();
            LayoutInflater widthInflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
            if (widthInflater!=null){
                View widthView=widthInflater.inflate(R.layout.width_lytdialog,null);
                widthSeekBar=widthView.findViewById(R.id.skbr_widthlytdialog);
                widthDialogDesc=widthView.findViewById(R.id.txtdesc_widthlytdialog);
                widthOkButton=widthView.findViewById(R.id.bttok_widthlytdialog);
                widthCancelButton=widthView.findViewById(R.id.bttno_widthlytdialog);
                widthDialog.setView(widthView);
            }

            alignmentDialog =new AlertDialog.Builder(this).create();
            LayoutInflater alignmentInflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
            if (alignmentInflater!=null){
                View alignmentView=alignmentInflater.inflate(R.layout.alignment_lytdialog,null);
                alignCenterRadio=alignmentView.findViewById(R.id.rdbttcenter_alignmentlytdialog);
                alignLeftTopRadio=alignmentView.findViewById(R.id.rdbttlefttop_alignmentlytdialog);
                alignRightBottomRadio=alignmentView.findViewById(R.id.rdbttrightbottom_alignmentlytdialog);
                alignmentOkButton=alignmentView.findViewById(R.id.bttok_alignmentlytdialog);
                alignmentCancelButton=alignmentView.findViewById(R.id.bttno_alignmentlytdialog);
                alignmentDialog.setView(alignmentView);
            }

            colorDialog =new AlertDialog.Builder(this).create();
            LayoutInflater colorInflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
            if (colorInflater!=null){
                View colorView=colorInflater.inflate(R.layout.color_lytdialog,null);
                colorPicker=colorView.findViewById(R.id.clrpckr_colorlytdialog);
                colorValueBar=colorView.findViewById(R.id.svbr_colorlytdialog);
                colorOkButton=colorView.findViewById(R.id.bttok_colorlytdialog);
                colorCancelButton=colorView.findViewById(R.id.bttno_colorlytdialog);
                // Once linked, moving the bar changes the color the picker reports.
                colorPicker.addSVBar(colorValueBar);
                colorDialog.setView(colorView);
            }

            vibrateEffectDialog =new AlertDialog.Builder(this).create();
            LayoutInflater vibrateEffectInflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
            if (vibrateEffectInflater!=null){
                View vibrateEffectView=vibrateEffectInflater.inflate(R.layout.vibrateeffect_lytdialog,null);
                weakVibrateRadio=vibrateEffectView.findViewById(R.id.rdbttweak_vibrateeffectlytdialog);
                normalVibrateRadio=vibrateEffectView.findViewById(R.id.rdbttnormal_vibrateeffectlytdialog);
                strongVibrateRadio=vibrateEffectView.findViewById(R.id.rdbttstrong_vibrateeffectlytdialog);
                vibrateEffectOkButton=vibrateEffectView.findViewById(R.id.bttok_vibrateeffectlytdialog);
                vibrateEffectCancelButton=vibrateEffectView.findViewById(R.id.bttno_vibrateeffectlytdialog);
                vibrateEffectDialog.setView(vibrateEffectView);
            }

            swipeHoldDurationDialog =new AlertDialog.Builder(this).create();
            LayoutInflater swipeHoldDurationInflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
            if (swipeHoldDurationInflater!=null){
                View swipeHoldDurationView=swipeHoldDurationInflater.inflate(R.layout.swipeholdduration_lytdialog,null);
                swipeHoldDurationSeekBar=swipeHoldDurationView.findViewById(R.id.skbr_swipeholddurationlytdialog);
                swipeHoldDurationDesc=swipeHoldDurationView.findViewById(R.id.txtprogressdesc_swipeholddurationlytdialog);
                swipeHoldDurationOkButton=swipeHoldDurationView.findViewById(R.id.bttok_swipeholddurationlytdialog);
                swipeHoldDurationCancelButton=swipeHoldDurationView.findViewById(R.id.bttno_swipeholddurationlytdialog);
                swipeHoldDurationDialog.setView(swipeHoldDurationView);
            }

            actionAppShortcutDialog =new AlertDialog.Builder(this).create();
            LayoutInflater actionAppShortcutInflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
            if (actionAppShortcutInflater!=null){
                View actionAppShortcutView=actionAppShortcutInflater.inflate(R.layout.actionappshortcut_lytdialog,null);
                actionLayout=actionAppShortcutView.findViewById(R.id.rltlytaction_actionappshortcutlytdialog);
                appLayout=actionAppShortcutView.findViewById(R.id.rltlytapp_actionappshortcutlytdialog);
                shortcutLayout=actionAppShortcutView.findViewById(R.id.rltlytshortcut_actionappshortcutlytdialog);
                removeLayout=actionAppShortcutView.findViewById(R.id.rltlytremove_actionappshortcutlytdialog);

                ImageView imgVwAction=actionAppShortcutView.findViewById(R.id.imgaction_actionappshortcutlytdialog);
                ImageView imgVwApp=actionAppShortcutView.findViewById(R.id.imgapp_actionappshortcutlytdialog);
                ImageView imgVwShortcut=actionAppShortcutView.findViewById(R.id.imgshortcut_actionappshortcutlytdialog);
                ImageView imgVwRemove=actionAppShortcutView.findViewById(R.id.imgremove_actionappshortcutlytdialog);
                Drawable drawable;
                // ContextCompat.getDrawable is used from Lollipop on, and
                // Resources.getDrawable(int) below it.
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                    imgVwAction.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.icn_action_action));
                    imgVwApp.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.icn_action_app));
                    imgVwShortcut.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.icn_action_shortcut));
                    drawable=ContextCompat.getDrawable(context,R.drawable.icn_action_remove);
                }else{
                    imgVwAction.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_action));
                    imgVwApp.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_app));
                    imgVwShortcut.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_shortcut));
                    drawable=getResources().getDrawable(R.drawable.icn_action_remove);
                }
                imgVwRemove.setImageDrawable(drawable);
                // One GradientDrawable instance is the background of all four icons, so a change
                // to it shows on all of them.
                GradientDrawable gradientDrawable=new GradientDrawable();
                gradientDrawable.setColor(ContextCompat.getColor(this, R.color.colorAccent));
                gradientDrawable.setShape(GradientDrawable.OVAL);
                imgVwAction.setBackground(gradientDrawable);
                // SRC_ATOP tints only the opaque pixels of each icon and leaves the oval
                // background visible around it.
                imgVwAction.setColorFilter(ContextCompat.getColor(this,R.color.colorBackgroundImgAction),PorterDuff.Mode.SRC_ATOP);
                imgVwApp.setBackground(gradientDrawable);
                imgVwApp.setColorFilter(ContextCompat.getColor(this,R.color.colorBackgroundImgAction),PorterDuff.Mode.SRC_ATOP);
                imgVwShortcut.setBackground(gradientDrawable);
                imgVwShortcut.setColorFilter(ContextCompat.getColor(this,R.color.colorBackgroundImgAction),PorterDuff.Mode.SRC_ATOP);
                imgVwRemove.setBackground(gradientDrawable);
                imgVwRemove.setColorFilter(ContextCompat.getColor(this,R.color.colorBackgroundImgAction),PorterDuff.Mode.SRC_ATOP);
                actionAppShortcutDialog.setView(actionAppShortcutView);
            }

            actionDialog =new AlertDialog.Builder(this).create();
            LayoutInflater actionInflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
            if (actionInflater!=null){
                View actionView=actionInflater.inflate(R.layout.action_lytdialog,null);
                actionList=actionView.findViewById(R.id.lst_actionlytdialog);
                actionDialog.setView(actionView);
            }

            appDialog =new AlertDialog.Builder(this).create();
            LayoutInflater appInflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
            if (appInflater!=null){
                View appView=appInflater.inflate(R.layout.app_lytdialog,null);
                appList=appView.findViewById(R.id.lst_applytdialog);
                appDialog.setView(appView);
            }

            shortcutDialog =new AlertDialog.Builder(this).create();
            LayoutInflater shortcutInflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
            if (shortcutInflater!=null){
                View shortcutView=shortcutInflater.inflate(R.layout.shortcut_lytdialog,null);
                shortcutList=shortcutView.findViewById(R.id.lst_shortcutlytdialog);
                shortcutDialog.setView(shortcutView);
            }

            // The three lists are built on first use, so their ready flags start false.
            actionArrayReady=false;
            appArrayReady=false;
            shortcutListReady=false;
            selectedOption=0;
            // -1 means no side. It stays -1 unless the action matches one of the four names below.
            areaSide=-1;

            // The intent's action names the screen edge of this area; without a known edge the activity closes.
            Intent intent=getIntent();
            if (intent!=null){
                String action=intent.getAction();
                if (action!=null){
                    // The names are compared exactly and case-sensitively. An action of 'Right',
                    // for example, leaves areaSide at -1 and closes the screen.
                    switch (action){
                        case "right": {
                            areaSide=2;
                            break;
                        }
                        case "left": {
                            areaSide=1;
                            break;
                        }
                        case "bottom": {
                            areaSide=0;
                            break;
                        }
                        case "top": {
                            areaSide=3;
                            break;
                        }
                    }
                    if (areaSide!=-1){
                        // A known side returns early. Every other path, including a null intent or
                        // action, falls through to finish().
                        return;
                    }
                }
            }
            // finish() does not stop onCreate, so initLayout and initializeClick still run with
            // areaSide -1. Their side switches match no case and write nothing.
            finish();
        }catch (Exception e){
            logger.logError(context,"ActArea","inizialize_var",e.getMessage());
        }
    }

    /**
     * Maps a stored action id to its localized name: 0 is 'none', and 1 to 24 use the numbering
     * the action list click writes. Unknown ids give an empty string. The gesture-row listeners
     * compare the shown text with the 'none' string to decide whether to offer the remove entry.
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
            logger.logError(context, "ActArea", "get_actiondesc", e.getMessage());
        }
        return actionName;
    }

    /**
     * Live label of the width dialog: seek bar position plus one, as a percent. From Android 10
     * on, a value above maxPercent gets a note with the limit. For example, with maxPercent 23,
     * position 29 shows '30%' followed by the note text and '23%' in brackets.
     */
    private void updateWidthText2() {
        try {
            int currentVal = widthSeekBar.getProgress() +  1;
            String widthValueText = currentVal + "%";

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (currentVal > maxPercent) {
                    String warningTxt = " (" + getResources().getString(R.string.str_screenexclusion_heightwidthlytdialog) + " " + maxPercent + "%)";
                    widthValueText = widthValueText + warningTxt;
                }
            }
            widthDialogDesc.setText(widthValueText);
        } catch (Exception e) {
            logger.logError(context, "ActArea", "inizialize_widthtxtdesc", e.getMessage());
        }
    }

    /**
     * 0 is centre on every side. On the bottom and top sides (0 and 3), 1 and 2 read left and
     * right; on the left and right sides (1 and 2) they read top and bottom. Unknown ids or sides
     * give an empty string.
     */
    private String getAlignmentDesc(int alignmentId) {
        String alignmentName = "";
        switch (alignmentId) {
            case 0: {
                try {
                    alignmentName = getResources().getString(R.string.str_center_alignmentlytdialog);
                } catch (Exception e) {
                    logger.logError(context, "ActArea", "get_alignmentdesc", e.getMessage());
                }
            }
            break;

            case 1: {
                try {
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
                    logger.logError(context, "ActArea", "get_alignmentdesc", e.getMessage());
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
                    logger.logError(context, "ActArea", "get_alignmentdesc", e.getMessage());
                }
            }
            break;
        }
        return alignmentName;
    }

    /**
     * SrvMain is stopped if it is running and then started in every case, so it always starts
     * fresh after a settings change. SrvAccessibility is only started when it is not running and
     * is never stopped here.
     */
    private void restartServices() {
        try {
            Intent mainServiceIntent = new Intent(context, SrvMain.class);
            boolean running = isServiceRunning(SrvMain.class);

            if (running)
                stopService(mainServiceIntent);

            startService(mainServiceIntent);

            Intent accessibilityIntent = new Intent(context, SrvAccessibility.class);
            boolean accessibilityRunning = isServiceRunning(SrvAccessibility.class);
            if (!accessibilityRunning) {
                startService(accessibilityIntent);
            }
        } catch (Exception e) {
            logger.logError(context, "ActArea", "restart_service", e.getMessage());
        }
    }

    /**
     * Halves each RGB channel with rounding and keeps alpha, giving the ring color used by
     * updateColorImage. Example: 0xFF3366CC has channels 51, 102 and 204, which become 26, 51 and
     * 102, so the result is 0xFF1A3366. Math.min keeps each channel at 255 or less.
     */
    private int darkenColor(int color) {
        int result = color;
        try {
            float darkenFactor = 0.5f;
            result = Color.argb(Color.alpha(color),
                    Math.min(Math.round(Color.red(color) * darkenFactor), 255),
                    Math.min(Math.round(Color.green(color) * darkenFactor), 255),
                    Math.min(Math.round(Color.blue(color) * darkenFactor), 255));
        } catch (Exception e) {
            logger.logError(context, "ActArea", "get_darkcolor", e.getMessage());
        }
        return result;
    }

    /**
     * Builds the action list on the first opening only, then shows the dialog. A call while the
     * dialog is already showing does nothing.
     */
    private void showActionDialog() {
        try {
            if (actionDialog != null && !actionDialog.isShowing()) {
                if (!actionArrayReady) {
                    initActionArray();
                }
                actionDialog.show();
            }
        } catch (Exception e) {
            logger.logError(context, "ActArea", "show_actiondialog", e.getMessage());
        }
    }

    /**
     * 0 is normal, 1 weak and 2 strong, the same ids the vibration dialog writes. Any other id
     * returns an empty string.
     */
    private String getVibrateEffectDesc(int vibrateTypeId) {
        String name = "";
        switch (vibrateTypeId) {
            case 0: {
                try {
                    name = getResources().getString(R.string.str_rdbttnormal_vibrateeffectlytdialog);
                } catch (Exception e) {
                    logger.logError(context, "ActArea", "get_vibrateeffectdesc", e.getMessage());
                }
            } break;

            case 1: {
                try {
                    name = getResources().getString(R.string.str_rdbttweak_vibrateeffectlytdialog);
                } catch (Exception e) {
                    logger.logError(context, "ActArea", "get_vibrateeffectdesc", e.getMessage());
                }
            } break;

            case 2: {
                try {
                    name = getResources().getString(R.string.str_rdbttstrong_vibrateeffectlytdialog);
                } catch (Exception e) {
                    logger.logError(context, "ActArea", "get_vibrateeffectdesc", e.getMessage());
                }
            } break;
        }
        return name;
    }

    /**
     * Relabels the two side buttons for the current side and checks the one that matches the
     * stored alignment before showing. For an unknown side the labels stay as last set and the
     * centre button is checked, since alignmentId stays 0.
     */
    private void showAlignmentDialog() {
        try {
            if (alignmentDialog != null && !alignmentDialog.isShowing()) {

                int alignmentId = 0;

                switch (areaSide) {
                    case 0:
                        alignmentId = settings.getBottomlytalignment(context);
                        alignLeftTopRadio.setText(getResources().getString(R.string.str_left_alignmentlytdialog));
                        alignRightBottomRadio.setText(getResources().getString(R.string.str_right_alignmentlytdialog));
                        break;

                    case 1:
                        alignmentId = settings.getLeftlytalignment(context);
                        alignLeftTopRadio.setText(getResources().getString(R.string.str_top_alignmentlytdialog));
                        alignRightBottomRadio.setText(getResources().getString(R.string.str_bottom_alignmentlytdialog));
                        break;

                    case 2:
                        alignmentId = settings.getRightlytalignment(context);
                        alignLeftTopRadio.setText(getResources().getString(R.string.str_top_alignmentlytdialog));
                        alignRightBottomRadio.setText(getResources().getString(R.string.str_bottom_alignmentlytdialog));
                        break;

                    case 3:
                        alignmentId = settings.getToplytalignment(context);
                        alignLeftTopRadio.setText(getResources().getString(R.string.str_left_alignmentlytdialog));
                        alignRightBottomRadio.setText(getResources().getString(R.string.str_right_alignmentlytdialog));
                        break;
                }

                // A stored value outside 0 to 2 matches no case, so the buttons keep whatever
                // state they had at the last opening.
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
            logger.logError(context, "ActArea", "show_alignmentdialog", e.getMessage());
        }
    }

    /**
     * The app list is built only on the first successful opening. appArrayReady stays false after
     * a failed build, so the next opening tries again.
     */
    private void showAppDialog() {
        try {
            if (appDialog != null && !appDialog.isShowing()) {
                // While appArrayReady is false, the list is built and then the array, in that
                // order, before showing.
                if (!appArrayReady) {
                    initAppList();
                    initAppArray();
                }
                appDialog.show();
            }
        } catch (Exception e) {
            logger.logError(context, "ActArea", "show_appdialog", e.getMessage());
        }
    }

    /**
     * Loads the stored color of the side into the picker, as the current color and as both the old
     * and new centre colors. An unknown side uses white. Color.parseColor throws on a string it
     * cannot read; the dialog is then not shown and the error is logged.
     */
    private void showColorDialog() {
        try {
            if (colorDialog != null && !colorDialog.isShowing()) {

                String colorString = "#FFFFFF";
                switch (areaSide) {
                    case 0:
                        colorString = settings.getBottomlytcolor(context);
                        break;

                    case 1:
                        colorString = settings.getLeftlytcolor(context);
                        break;

                    case 2:
                        colorString = settings.getRightlytcolor(context);
                        break;

                    case 3:
                        colorString = settings.getToplytcolor(context);
                        break;
                }

                colorPicker.setColor(Color.parseColor(colorString));
                colorPicker.setOldCenterColor(Color.parseColor(colorString));
                colorPicker.setNewCenterColor(Color.parseColor(colorString));

                // For a string that contains '000000', such as '#ff000000', the bar's value and
                // saturation are set directly instead of being derived from the color.
                if (colorString.contains("000000")) {
                    colorValueBar.setValue(2);
                    colorValueBar.setSaturation(2);
                } else {
                    colorValueBar.setColor(Color.parseColor(colorString));
                }

                colorDialog.show();
            }
        } catch (Exception e) {
            logger.logError(context, "ActArea", "show_colordialog", e.getMessage());
        }
    }

    /**
     * Stops the main service while the height dialog is open and sets the seek bar range per side:
     * 0 to 9 (1% to 10%) for bottom and top, 0 to 99 (1% to 100%) for left and right. The dismiss
     * listener set in initializeClick starts the services again however the dialog closes.
     */
    private void showHeightDialog() {
        try {
            if (heightDialog != null && !heightDialog.isShowing()) {

                stopMainService();

                int heightMax = 0;
                int heightVal = 0;
                switch (areaSide) {
                    case 0:
                        heightVal = settings.getBottomlytheight(context);
                        heightMax = 9;
                        break;

                    case 1:
                        heightVal = settings.getLeftlytheight(context);
                        heightMax = 99;
                        break;

                    case 2:
                        heightVal = settings.getRightlytheight(context);
                        heightMax = 99;
                        break;

                    case 3:
                        heightVal = settings.getToplytheight(context);
                        heightMax = 9;
                        break;
                }

                // setMax comes before setProgress, because the seek bar clamps progress to the
                // current maximum. A stored 50 would otherwise become 9 if the previous opening
                // was for a 0 to 9 side.
                heightSeekBar.setMax(heightMax);
                heightSeekBar.setProgress(heightVal);

                // setProgress already triggers the seek bar listener when the value changes. This
                // call covers the case where it did not change.
                updateHeightText();
                heightDialog.show();
            }

        } catch (Exception e) {
            logger.logError(context, "ActArea", "show_heightdialog", e.getMessage());
        }
    }

    /**
     * Builds the shortcut list on first use, calling initShortcutList before initShortcutArray
     * because the second fills the arrays the first creates.
     */
    private void showShortcutDialog() {
        try {
            if (shortcutDialog != null && !shortcutDialog.isShowing()) {
                if (!shortcutListReady) {
                    initShortcutList();
                    initShortcutArray();
                }
                // shortcutIndex is reset to 0 every time the shortcut dialog opens.
                shortcutIndex = 0;
                shortcutDialog.show();
            }
        } catch (Exception e) {
            logger.logError(context, "ActArea", "show_shortcutdialog", e.getMessage());
        }
    }

    /**
     * Puts the stored duration index of the side on the seek bar, or 3 (1000 ms) for an unknown
     * side, and refreshes the label before showing.
     */
    private void showSwipeHoldDurationDialog() {
        try {
            if (swipeHoldDurationDialog != null && !swipeHoldDurationDialog.isShowing()) {
                int savedProgress = 3;
                switch (areaSide) {
                    case 0:
                        savedProgress = settings.getBottomlytswipeholdduration(context);
                        break;

                    case 1:
                        savedProgress = settings.getLeftlytswipeholdduration(context);
                        break;

                    case 2:
                        savedProgress = settings.getRightlytswipeholdduration(context);
                        break;

                    case 3:
                        savedProgress = settings.getToplytswipeholdduration(context);
                        break;
                }

                swipeHoldDurationSeekBar.setProgress(savedProgress);
                initSwipeHoldDurationText();
                swipeHoldDurationDialog.show();
            }
        } catch (Exception e) {
            logger.logError(context, "ActArea", "show_swipeholddurationdialog", e.getMessage());
        }
    }

    /**
     * Converts the stored fraction back to a seek bar position by multiplying by 10 and
     * truncating, so 0.5 becomes 5. Zero is left unchanged.
     */
    private void showTransparencyDialog() {
        try {
            if (transparencyDialog != null && !transparencyDialog.isShowing()) {
                float opacity = 0.5f;
                switch (areaSide) {
                    case 0:
                        opacity = settings.getBottomlyttrasparency(context);
                        break;
                    case 1:
                        opacity = settings.getLeftlyttrasparency(context);
                        break;
                    case 2:
                        opacity = settings.getRightlyttrasparency(context);
                        break;
                    case 3:
                        opacity = settings.getToplyttrasparency(context);
                        break;
                }

                if (opacity > 0)
                    opacity *= 10;
                int opacityI = (int)opacity;
                transparencySeekBar.setProgress(opacityI);
                initTransparencyText();
                transparencyDialog.show();
            }
        } catch (Exception e) {
            logger.logError(context, "ActArea", "show_trasparencydialog", e.getMessage());
        }
    }

    /**
     * Checks the button for the stored strength. For a value outside 0 to 2 the buttons keep their
     * last state.
     */
    private void showVibrateEffectDialog() {
        try {
            if (vibrateEffectDialog != null && !vibrateEffectDialog.isShowing()) {
                int savedEffect = 0;
                switch (areaSide) {
                    case 0:
                        savedEffect = settings.getBottomvibrateeffect(context);
                        break;

                    case 1:
                        savedEffect = settings.getLeftvibrateeffect(context);
                        break;

                    case 2:
                        savedEffect = settings.getRightvibrateeffect(context);
                        break;

                    case 3:
                        savedEffect = settings.getTopvibrateeffect(context);
                        break;
                }

                switch (savedEffect) {
                    case 0: { //Normal
                        weakVibrateRadio.setChecked(false);
                        normalVibrateRadio.setChecked(true);
                        strongVibrateRadio.setChecked(false);
                    } break;

                    case 1: { //Weak
                        weakVibrateRadio.setChecked(true);
                        normalVibrateRadio.setChecked(false);
                        strongVibrateRadio.setChecked(false);
                    } break;

                    case 2: { //Strong
                        weakVibrateRadio.setChecked(false);
                        normalVibrateRadio.setChecked(false);
                        strongVibrateRadio.setChecked(true);
                    } break;
                }
                vibrateEffectDialog.show();
            }
        } catch (Exception e) {
            logger.logError(context, "ActArea", "show_vibrateeffectdialog", e.getMessage());
        }
    }

    /**
     * Shows the permission dialog when overlay drawing or the accessibility service is missing,
     * and only if the dialog is not already on screen, so several calls in a row show it once.
     */
    private void checkPermission() {
        try {
            boolean overlay = hasOverlayPermission();

            if (!overlay || !isAccessibilityEnabled()) {
                if (permissionDialog != null && !permissionDialog.isShowing())
                    permissionDialog.show();
            }
        } catch (Exception e) {
            logger.logError(context, "ActArea", "check_permission", e.getMessage());
        }
    }

    /**
     * Mirror of showHeightDialog with the ranges swapped: 0 to 99 for bottom and top, 0 to 9 for
     * left and right. The main service is stopped here and restarted by the dismiss listener.
     */
    private void showWidthDialog() {
        try {
            if (widthDialog != null && !widthDialog.isShowing()) {
                stopMainService();

                int widthMax = 0;
                int widthVal = 0;
                switch (areaSide) {
                    case 0:
                        widthVal = settings.getBottomlytwidth(context);
                        widthMax = 99;
                        break;

                    case 1:
                        widthVal = settings.getLeftlytwidth(context);
                        widthMax = 9;
                        break;

                    case 2:
                        widthVal = settings.getRightlytwidth(context);
                        widthMax = 9;
                        break;

                    case 3:
                        widthVal = settings.getToplytwidth(context);
                        widthMax = 99;
                        break;
                }

                widthSeekBar.setMax(widthMax);
                widthSeekBar.setProgress(widthVal);

                updateWidthText2();
                widthDialog.show();
            }
        } catch (Exception e) {
            logger.logError(context, "ActArea", "show_widthdialog", e.getMessage());
        }
    }

    /**
     * Reads the secure setting that lists the enabled accessibility services as colon-separated
     * component names. It looks for this app's package, a '/', and the full SrvAccessibility class
     * name. A null setting counts as disabled.
     */
    private boolean isAccessibilityEnabled() {
        boolean result = false;
        try {
            String settingValue = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            result = settingValue != null && settingValue.contains(context.getPackageName() + "/" + SrvAccessibility.class.getName());
        } catch (Exception e) {
            logger.logError(context, "ActArea", "check_permissionaccessibility", e.getMessage());
        }
        return result;
    }

    /**
     * Starts whichever of the two services is not running and leaves running ones alone. The
     * height and width dismiss listeners use it to bring SrvMain back after the dialog stopped it.
     */
    private void startServices() {
        try {
            Intent mainServiceIntent = new Intent(context, SrvMain.class);
            boolean mainRunning = isServiceRunning(SrvMain.class);
            if (!mainRunning)
                startService(mainServiceIntent);

            Intent accessibilityIntent = new Intent(context, SrvAccessibility.class);
            boolean accessibilityRunning = isServiceRunning(SrvAccessibility.class);
            if (!accessibilityRunning)
                startService(accessibilityIntent);

        } catch (Exception e) {
            logger.logError(context, "ActArea", "start_service", e.getMessage());
        }
    }

    /**
     * Before Android 6.0 overlay drawing needs no runtime grant, so the result is true. From 6.0
     * on it comes from Settings.canDrawOverlays. An exception yields false.
     */
    private boolean hasOverlayPermission() {
        boolean result = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                result = Settings.canDrawOverlays(context);
            else
                result = true;
        } catch (Exception e) {
            logger.logError(context, "ActArea", "check_permissionoverlay", e.getMessage());
        }
        return result;
    }

    /**
     * Stops SrvMain only if it is running. SrvAccessibility is left alone.
     */
    private void stopMainService() {
        try {
            Intent mainServiceIntent = new Intent(context, SrvMain.class);
            boolean mainRunning = isServiceRunning(SrvMain.class);

            if (mainRunning)
                stopService(mainServiceIntent);
        } catch (Exception e) {
            logger.logError(context, "ActArea", "stop_service", e.getMessage());
        }
    }

    /**
     * Reads the alignment buttons in the order centre, left/top, right/bottom, and the first
     * checked one wins. 0 is returned when none is checked or the read fails.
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
            logger.logError(context, "ActArea", "get_alignmenrdbtt", e.getMessage());
        }
        return 0;
    }

    /**
     * Loads the 24 selectable action names (ids 1 to 24; 'none' is not listed), sorts them for
     * display and gives each its icon by comparing its text with every string resource.
     */
    private void initActionArray() {
        try {
            actionNames[0] = getResources().getString(R.string.str_screenoff_actionlytdialog);
            actionNames[1] = getResources().getString(R.string.str_homebutton_actionlytdialog);
            actionNames[2] = getResources().getString(R.string.str_recentapps_actionlytdialog);
            actionNames[3] = getResources().getString(R.string.str_expandnotification_actionlytdialog);
            actionNames[4] = getResources().getString(R.string.str_search_actionlytdialog);
            actionNames[5] = getResources().getString(R.string.str_audiolevels_actionlytdialog);
            actionNames[6] = getResources().getString(R.string.str_togglewifi_actionlytdialog);
            actionNames[7] = getResources().getString(R.string.str_togglebluetooth_actionlytdialog);
            actionNames[8] = getResources().getString(R.string.str_togglesync_actionlytdialog);
            actionNames[9] = getResources().getString(R.string.str_togglerotation_actionlytdialog);
            actionNames[10] = getResources().getString(R.string.str_toggleaudio_actionlytdialog);
            actionNames[11] = getResources().getString(R.string.str_backbutton_actionlytdialog);
            actionNames[12] = getResources().getString(R.string.str_settings_actionlytdialog);
            actionNames[13] = getResources().getString(R.string.str_powermenu_actionlytdialog);
            actionNames[14] = getResources().getString(R.string.str_splitscreen_actionlytdialog);
            actionNames[15] = getResources().getString(R.string.str_brightness_actionlytdialog);
            actionNames[16] = getResources().getString(R.string.str_flashlight_actionlytdialog);
            actionNames[17] = getResources().getString(R.string.str_brightnessmode_actionlytdialog);
            actionNames[18] = getResources().getString(R.string.str_screenshot_actionlytdialog);
            actionNames[19] = getResources().getString(R.string.str_gps_actionlytdialog);
            actionNames[20] = getResources().getString(R.string.str_nfc_actionlytdialog);
            actionNames[21] = getResources().getString(R.string.str_expandquicksettings_actionlytdialog);
            actionNames[22] = getResources().getString(R.string.str_homebuttonalternative_actionlytdialog);
            actionNames[23] = getResources().getString(R.string.str_screenoffalternative_actionlytdialog);

            // Arrays.sort uses String.compareTo, so the order is by code unit and upper-case
            // letters sort before lower-case ones.
            Arrays.sort(actionNames);

            // after sorting, look up the icon that belongs to each action name
            for (int i = 0; i <= 23; i++) {
                // Matching by text keeps icon i paired with name i after the sort. If two
                // resources had the same text, the earlier branch would pick the icon for both.
                if (actionNames[i].equals(getResources().getString(R.string.str_screenoff_actionlytdialog))) {
                    actionIcons[i] = getResources().getDrawable(R.drawable.icn_action_screenoff);
                } else if (actionNames[i].equals(getResources().getString(R.string.str_homebutton_actionlytdialog))) {
                    actionIcons[i] = getResources().getDrawable(R.drawable.icn_action_homebutton);
                } else if (actionNames[i].equals(getResources().getString(R.string.str_recentapps_actionlytdialog))) {
                    actionIcons[i] = getResources().getDrawable(R.drawable.icn_action_recentapps);
                } else if (actionNames[i].equals(getResources().getString(R.string.str_expandnotification_actionlytdialog))) {
                    actionIcons[i] = getResources().getDrawable(R.drawable.icn_action_expand);
                } else if (actionNames[i].equals(getResources().getString(R.string.str_search_actionlytdialog))) {
                    actionIcons[i] = getResources().getDrawable(R.drawable.icn_action_search);
                } else if (actionNames[i].equals(getResources().getString(R.string.str_audiolevels_actionlytdialog))) {
                    actionIcons[i] = getResources().getDrawable(R.drawable.icn_action_audio);
                } else if (actionNames[i].equals(getResources().getString(R.string.str_togglewifi_actionlytdialog))) {
                    actionIcons[i] = getResources().getDrawable(R.drawable.icn_action_wifion);
                } else if (actionNames[i].equals(getResources().getString(R.string.str_togglebluetooth_actionlytdialog))) {
                    actionIcons[i] = getResources().getDrawable(R.drawable.icn_action_bluetoothon);
                } else if (actionNames[i].equals(getResources().getString(R.string.str_togglesync_actionlytdialog))) {
                    actionIcons[i] = getResources().getDrawable(R.drawable.icn_action_syncon);
                } else if (actionNames[i].equals(getResources().getString(R.string.str_togglerotation_actionlytdialog))) {
                    actionIcons[i] = getResources().getDrawable(R.drawable.icn_action_rotationon);
                } else if (actionNames[i].equals(getResources().getString(R.string.str_toggleaudio_actionlytdialog))) {
                    actionIcons[i] = getResources().getDrawable(R.drawable.icn_action_audionormal);
                } else if (actionNames[i].equals(getResources().getString(R.string.str_backbutton_actionlytdialog))) {
                    actionIcons[i] = getResources().getDrawable(R.drawable.icn_action_backbutton);
                } else if (actionNames[i].equals(getResources().getString(R.string.str_settings_actionlytdialog))) {
                    actionIcons[i] = getResources().getDrawable(R.drawable.icn_action_settings);
                } else if (actionNames[i].equals(getResources().getString(R.string.str_powermenu_actionlytdialog))) {
                    actionIcons[i] = getResources().getDrawable(R.drawable.icn_action_power);
                } else if (actionNames[i].equals(getResources().getString(R.string.str_splitscreen_actionlytdialog))) {
                    actionIcons[i] = getResources().getDrawable(R.drawable.icn_action_splitscreen);
                } else if (actionNames[i].equals(getResources().getString(R.string.str_brightness_actionlytdialog))) {
                    actionIcons[i] = getResources().getDrawable(R.drawable.icn_action_brightnessmedium);
                } else if (actionNames[i].equals(getResources().getString(R.string.str_flashlight_actionlytdialog))) {
                    actionIcons[i] = getResources().getDrawable(R.drawable.icn_action_flashon);
                } else if (actionNames[i].equals(getResources().getString(R.string.str_brightnessmode_actionlytdialog))) {
                    actionIcons[i] = getResources().getDrawable(R.drawable.icn_action_brightnessauto);
                } else if (actionNames[i].equals(getResources().getString(R.string.str_screenshot_actionlytdialog))) {
                    actionIcons[i] = getResources().getDrawable(R.drawable.icn_action_screenshot);
                } else if (actionNames[i].equals(getResources().getString(R.string.str_gps_actionlytdialog))) {
                    actionIcons[i] = getResources().getDrawable(R.drawable.icn_action_gps);
                } else if (actionNames[i].equals(getResources().getString(R.string.str_nfc_actionlytdialog))) {
                    actionIcons[i] = getResources().getDrawable(R.drawable.icn_action_nfc);
                } else if (actionNames[i].equals(getResources().getString(R.string.str_expandquicksettings_actionlytdialog))) {
                    // Expand quick settings reuses the notification expand icon, and the two
                    // alternative entries reuse the home and screen-off icons.
                    actionIcons[i] = getResources().getDrawable(R.drawable.icn_action_expand);
                } else if (actionNames[i].equals(getResources().getString(R.string.str_homebuttonalternative_actionlytdialog))) {
                    actionIcons[i] = getResources().getDrawable(R.drawable.icn_action_homebutton);
                } else if (actionNames[i].equals(getResources().getString(R.string.str_screenoffalternative_actionlytdialog))) {
                    actionIcons[i] = getResources().getDrawable(R.drawable.icn_action_screenoff);
                }
            }

            // ActionListAdapter receives both arrays, so row i shows actionNames[i] with
            // actionIcons[i], and a tap on row i can be read back through actionNames[i].
            ArrayAdapter<String> adapter = new ActionListAdapter(this, actionNames, actionIcons);
            actionList.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            actionArrayReady = true;
        } catch (Exception e) {
            logger.logError(context, "ActArea", "inizialize_actionarray", e.getMessage());
        }
    }

    private void initAppArray() {
        try {
            for (int i = 0; i < appInfos.size(); i++) {
                ResolveInfo resolveInfo = appInfos.get(i);
                // Label and icon come from the application, not the launcher activity, so every
                // row shows the app's own name and icon.
                appLabels[i] = resolveInfo.activityInfo.applicationInfo.loadLabel(
                        getPackageManager()).toString();
                appIcons[i] = resolveInfo.activityInfo.applicationInfo.loadIcon(
                        getPackageManager());
            }

            ArrayAdapter<String> appAdapter = new AppListAdapter(this, appLabels, appIcons);
            appList.setAdapter(appAdapter);
            appAdapter.notifyDataSetChanged();

            appArrayReady = true;
        } catch (Exception e) {
            logger.logError(context, "ActArea", "inizialize_apparray", e.getMessage());
        }
    }

    /**
     * Collects every launcher activity, sorts them by application label and drops an entry when
     * its package matches the entry just before it. The arrays are then sized to the remaining
     * count for initAppArray.
     */
    private void initAppList() {
        try {
            final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

            appInfos = getPackageManager().queryIntentActivities(mainIntent,
                    PackageManager.GET_META_DATA);

            // Sorted by application label with String.compareTo, so the order is case-sensitive.
            Collections.sort(appInfos, new Comparator<ResolveInfo>() {
                @Override
                public int compare(final ResolveInfo lhs, final ResolveInfo rhs) {
                    return lhs.activityInfo.applicationInfo.loadLabel(getPackageManager()).toString()
                            .compareTo(rhs.activityInfo.applicationInfo.loadLabel(getPackageManager())
                                    .toString());
                }
            });

            final String[] lastPackage = {""};

            // drop consecutive entries that belong to the same package
            for (int i = 0; i < appInfos.size(); i++) {
                // Example with packages p, p, q: at index 1 p repeats, so that entry is removed
                // and i steps back, and the new index 1, q, is checked next. Two activities of one
                // app that sort apart by label are both kept.
                final String newPac = appInfos.get(i).activityInfo.packageName;
                if (lastPackage[0].equals(newPac)) {
                    appInfos.remove(i);
                    i--;
                }
                lastPackage[0] = newPac;
            }

            // Both arrays match the filtered list size, which initAppArray relies on when it fills
            // them by index.
            appLabels = new String[appInfos.size()];
            appIcons = new Drawable[appInfos.size()];
        } catch (Exception e) {
            logger.logError(context, "ActArea", "inizialize_applist", e.getMessage());
        }
    }

    /*
     * Sets the listeners of all views and dialogs.
     * areaSide (0 to 3) selects the area whose settings are changed.
     */
    //#############################################################################################################
    @SuppressLint("ClickableViewAccessibility")
    private void initializeClick() {

        // Every listener below reads areaSide and selectedOption when it fires, so one set of
        // listeners serves whichever side the screen edits.
        try {

            // Only turning the switch on asks about missing permissions. Turning it off stores 0
            // without asking. The services restart in both cases.
            onSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int checkedValue = 0;
                    try {

                        if (onSwitch.isChecked()) {
                            checkPermission();
                            checkedValue = 1;
                        }

                        switch(areaSide) {
                            case 0:
                                settings.setBottomlyton(context, checkedValue);
                                break;
                            case 1:
                                settings.setLeftlyton(context, checkedValue);
                                break;
                            case 2:
                                settings.setRightlyton(context, checkedValue);
                                break;
                            case 3:
                                settings.setToplyton(context, checkedValue);
                                break;
                        }

                        restartServices();

                    } catch (Exception ex) {
                        logger.logError(context, "swtchon", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            // The sound, vibrate and popup icon switches only store 1 or 0. They neither restart
            // the services nor check permissions.
            soundSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        int checkedValue = 0;
                        if (soundSwitch.isChecked())
                            checkedValue = 1;

                        switch(areaSide) {
                            case 0:
                                settings.setBottomsound(context, checkedValue);
                                break;
                            case 1:
                                settings.setLeftsound(context, checkedValue);
                                break;
                            case 2:
                                settings.setRightsound(context, checkedValue);
                                break;
                            case 3:
                                settings.setTopsound(context, checkedValue);
                                break;
                        }

                    } catch (Exception ex) {
                        logger.logError(context, "swtchsound", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            vibrateSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        int checkedValue = 0;
                        if (vibrateSwitch.isChecked())
                            checkedValue = 1;

                        switch(areaSide) {
                            case 0:
                                settings.setBottomvibrate(context, checkedValue);
                                break;
                            case 1:
                                settings.setLeftvibrate(context, checkedValue);
                                break;
                            case 2:
                                settings.setRightvibrate(context, checkedValue);
                                break;
                            case 3:
                                settings.setTopvibrate(context, checkedValue);
                                break;
                        }

                    } catch (Exception ex) {
                        logger.logError(context, "swtchvibrate", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            popupIconSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        int checkedValue = 0;
                        if (popupIconSwitch.isChecked())
                            checkedValue = 1;

                        switch(areaSide) {
                            case 0:
                                settings.setBottompopupicon(context, checkedValue);
                                break;
                            case 1:
                                settings.setLeftpopupicon(context, checkedValue);
                                break;
                            case 2:
                                settings.setRightpopupicon(context, checkedValue);
                                break;
                            case 3:
                                settings.setToppopupicon(context, checkedValue);
                                break;
                        }

                    } catch (Exception ex) {
                        logger.logError(context, "swtchpopupicon", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            swipe1Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        selectedOption = 1;

                        // The remove entry is offered unless the row shows the 'none' name. The
                        // shown text is compared, so the check follows whatever the last update
                        // call wrote.
                        boolean isVisible = !swipe1Text.getText().equals(getResources().getString(
                                R.string.str_none_actionlytdialog));

                        setShortcutDialogVisible(isVisible);

                    } catch (Exception ex) {
                        logger.logError(context, "txtswipe1", "onClick", ex.getMessage());
                    }
                }
            });

            // Tapping the direction text acts like tapping the action text: same slot, and the
            // remove decision is based on swipe1Text, not on this label.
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

            // Slot 2, the second swipe row: left on bottom and top, up on left and right.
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

            // Slot 3, the third swipe row: right on bottom and top, down on left and right.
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

            // Slot 4, the first diagonal swipe. The row is visible, and so tappable, only in swipe
            // mode 0.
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

            // Slot 5, the second diagonal swipe, also visible only in mode 0.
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

            // Hold rows use slots 6 to 10. saveShortcutSettings and the list listeners map them to
            // the swipehold settings of the side.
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

            // Slot 7, the second hold row. It is hidden in swipe mode 2, so it cannot be tapped
            // then.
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

            // Slot 8, the third hold row.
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

            // Slot 9, the first diagonal hold, visible only in mode 0.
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

            // Slot 10, the second diagonal hold, also visible only in mode 0.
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

            // The action list opens before the chooser is dismissed. selectedOption stays set, so
            // the list click knows which slot to write.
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

            // The app dialog builds its list on first use. selectedOption is kept for the app list
            // click.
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

            // The shortcut dialog opens here, but the slot is written only after the picker
            // returns to onActivityResult.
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

            // Resets the slot to kind 0, action 0 and empty app and shortcut strings, which
            // getActionLabel then shows as the 'none' name.
            removeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        switch(areaSide) {

                            // The four area cases mirror each other; only the setter prefix
                            // changes from Bottom to Top.
                            case 0:
                                switch(selectedOption) {
                                    case 1:
                                        settings.setBottomlytactionappshortcutswipeup(context, 0);
                                        settings.setBottomlytactionswipeup(context, 0);
                                        settings.setBottomlytappswipeup(context, "");
                                        settings.setBottomlytshortcutswipeup(context, "");
                                        updateSwipe1Text();
                                        break;

                                    case 2:
                                        settings.setBottomlytactionappshortcutswipeleft(context, 0);
                                        settings.setBottomlytactionswipeleft(context, 0);
                                        settings.setBottomlytappswipeleft(context, "");
                                        settings.setBottomlytshortcutswipeleft(context, "");
                                        updateSwipe2Text();
                                        break;

                                    case 3:
                                        settings.setBottomlytactionappshortcutswiperight(context, 0);
                                        settings.setBottomlytactionswiperight(context, 0);
                                        settings.setBottomlytappswiperight(context, "");
                                        settings.setBottomlytshortcutswiperight(context, "");
                                        updateSwipe3Text();
                                        break;

                                    case 4:
                                        settings.setBottomlytactionappshortcutswipeleftup(context, 0);
                                        settings.setBottomlytactionswipeleftup(context, 0);
                                        settings.setBottomlytappswipeleftup(context, "");
                                        settings.setBottomlytshortcutswipeleftup(context, "");
                                        updateSwipe4Text();
                                        break;

                                    case 5:
                                        settings.setBottomlytactionappshortcutswiperightup(context, 0);
                                        settings.setBottomlytactionswiperightup(context, 0);
                                        settings.setBottomlytappswiperightup(context, "");
                                        settings.setBottomlytshortcutswiperightup(context, "");
                                        updateSwipe5Text();
                                        break;

                                    case 6:
                                        settings.setBottomlytactionappshortcutswipeholdup(context, 0);
                                        settings.setBottomlytactionswipeholdup(context, 0);
                                        settings.setBottomlytappswipeholdup(context, "");
                                        settings.setBottomlytshortcutswipeholdup(context, "");
                                        updateSwipeHold1Text();
                                        break;

                                    case 7:
                                        settings.setBottomlytactionappshortcutswipeholdleft(context, 0);
                                        settings.setBottomlytactionswipeholdleft(context, 0);
                                        settings.setBottomlytappswipeholdleft(context, "");
                                        settings.setBottomlytshortcutswipeholdleft(context, "");
                                        updateSwipeHold2Text();
                                        break;

                                    case 8:
                                        settings.setBottomlytactionappshortcutswipeholdright(context, 0);
                                        settings.setBottomlytactionswipeholdright(context, 0);
                                        settings.setBottomlytappswipeholdright(context, "");
                                        settings.setBottomlytshortcutswipeholdright(context, "");
                                        updateSwipeHold3Text();
                                        break;

                                    case 9:
                                        settings.setBottomlytactionappshortcutswipeholdleftup(context, 0);
                                        settings.setBottomlytactionswipeholdleftup(context, 0);
                                        settings.setBottomlytappswipeholdleftup(context, "");
                                        settings.setBottomlytshortcutswipeholdleftup(context, "");
                                        updateSwipeHold4Text();
                                        break;

                                    case 10:
                                        settings.setBottomlytactionappshortcutswipeholdrightup(context, 0);
                                        settings.setBottomlytactionswipeholdrightup(context, 0);
                                        settings.setBottomlytappswipeholdrightup(context, "");
                                        settings.setBottomlytshortcutswipeholdrightup(context, "");
                                        updateSwipeHold5Text();
                                        break;
                                }
                                break;

                            case 1:
                                switch(selectedOption) {
                                    case 1:
                                        settings.setLeftlytactionappshortcutswiperight(context, 0);
                                        settings.setLeftlytactionswiperight(context, 0);
                                        settings.setLeftlytappswiperight(context, "");
                                        settings.setLeftlytshortcutswiperight(context, "");
                                        updateSwipe1Text();
                                        break;

                                    case 2:
                                        settings.setLeftlytactionappshortcutswipeup(context, 0);
                                        settings.setLeftlytactionswipeup(context, 0);
                                        settings.setLeftlytappswipeup(context, "");
                                        settings.setLeftlytshortcutswipeup(context, "");
                                        updateSwipe2Text();
                                        break;

                                    case 3:
                                        settings.setLeftlytactionappshortcutswipedown(context, 0);
                                        settings.setLeftlytactionswipedown(context, 0);
                                        settings.setLeftlytappswipedown(context, "");
                                        settings.setLeftlytshortcutswipedown(context, "");
                                        updateSwipe3Text();
                                        break;

                                    case 4:
                                        settings.setLeftlytactionappshortcutswiperightup(context, 0);
                                        settings.setLeftlytactionswiperightup(context, 0);
                                        settings.setLeftlytappswiperightup(context, "");
                                        settings.setLeftlytshortcutswiperightup(context, "");
                                        updateSwipe4Text();
                                        break;

                                    case 5:
                                        settings.setLeftlytactionappshortcutswiperightdown(context, 0);
                                        settings.setLeftlytactionswiperightdown(context, 0);
                                        settings.setLeftlytappswiperightdown(context, "");
                                        settings.setLeftlytshortcutswiperightdown(context, "");
                                        updateSwipe5Text();
                                        break;

                                    case 6:
                                        settings.setLeftlytactionappshortcutswipeholdright(context, 0);
                                        settings.setLeftlytactionswipeholdright(context, 0);
                                        settings.setLeftlytappswipeholdright(context, "");
                                        settings.setLeftlytshortcutswipeholdright(context, "");
                                        updateSwipeHold1Text();
                                        break;

                                    case 7:
                                        settings.setLeftlytactionappshortcutswipeholdup(context, 0);
                                        settings.setLeftlytactionswipeholdup(context, 0);
                                        settings.setLeftlytappswipeholdup(context, "");
                                        settings.setLeftlytshortcutswipeholdup(context, "");
                                        updateSwipeHold2Text();
                                        break;

                                    case 8:
                                        settings.setLeftlytactionappshortcutswipeholddown(context, 0);
                                        settings.setLeftlytactionswipeholddown(context, 0);
                                        settings.setLeftlytappswipeholddown(context, "");
                                        settings.setLeftlytshortcutswipeholddown(context, "");
                                        updateSwipeHold3Text();
                                        break;

                                    case 9:
                                        settings.setLeftlytactionappshortcutswipeholdrightup(context, 0);
                                        settings.setLeftlytactionswipeholdrightup(context, 0);
                                        settings.setLeftlytappswipeholdrightup(context, "");
                                        settings.setLeftlytshortcutswipeholdrightup(context, "");
                                        updateSwipeHold4Text();
                                        break;

                                    case 10:
                                        settings.setLeftlytactionappshortcutswipeholdrightdown(context, 0);
                                        settings.setLeftlytactionswipeholdrightdown(context, 0);
                                        settings.setLeftlytappswipeholdrightdown(context, "");
                                        settings.setLeftlytshortcutswipeholdrightdown(context, "");
                                        updateSwipeHold5Text();
                                        break;
                                }
                                break;

                            case 2:
                                switch(selectedOption) {
                                    case 1:
                                        settings.setRightlytactionappshortcutswipeleft(context, 0);
                                        settings.setRightlytactionswipeleft(context, 0);
                                        settings.setRightlytappswipeleft(context, "");
                                        settings.setRightlytshortcutswipeleft(context, "");
                                        updateSwipe1Text();
                                        break;

                                    case 2:
                                        settings.setRightlytactionappshortcutswipeup(context, 0);
                                        settings.setRightlytactionswipeup(context, 0);
                                        settings.setRightlytappswipeup(context, "");
                                        settings.setRightlytshortcutswipeup(context, "");
                                        updateSwipe2Text();
                                        break;

                                    case 3:
                                        settings.setRightlytactionappshortcutswipedown(context, 0);
                                        settings.setRightlytactionswipedown(context, 0);
                                        settings.setRightlytappswipedown(context, "");
                                        settings.setRightlytshortcutswipedown(context, "");
                                        updateSwipe3Text();
                                        break;

                                    case 4:
                                        settings.setRightlytactionappshortcutswipeleftup(context, 0);
                                        settings.setRightlytactionswipeleftup(context, 0);
                                        settings.setRightlytappswipeleftup(context, "");
                                        settings.setRightlytshortcutswipeleftup(context, "");
                                        updateSwipe4Text();
                                        break;

                                    case 5:
                                        settings.setRightlytactionappshortcutswipeleftdown(context, 0);
                                        settings.setRightlytactionswipeleftdown(context, 0);
                                        settings.setRightlytappswipeleftdown(context, "");
                                        settings.setRightlytshortcutswipeleftdown(context, "");
                                        updateSwipe5Text();
                                        break;

                                    case 6:
                                        settings.setRightlytactionappshortcutswipeholdleft(context, 0);
                                        settings.setRightlytactionswipeholdleft(context, 0);
                                        settings.setRightlytappswipeholdleft(context, "");
                                        settings.setRightlytshortcutswipeholdleft(context, "");
                                        updateSwipeHold1Text();
                                        break;

                                    case 7:
                                        settings.setRightlytactionappshortcutswipeholdup(context, 0);
                                        settings.setRightlytactionswipeholdup(context, 0);
                                        settings.setRightlytappswipeholdup(context, "");
                                        settings.setRightlytshortcutswipeholdup(context, "");
                                        updateSwipeHold2Text();
                                        break;

                                    case 8:
                                        settings.setRightlytactionappshortcutswipeholddown(context, 0);
                                        settings.setRightlytactionswipeholddown(context, 0);
                                        settings.setRightlytappswipeholddown(context, "");
                                        settings.setRightlytshortcutswipeholddown(context, "");
                                        updateSwipeHold3Text();
                                        break;

                                    case 9:
                                        settings.setRightlytactionappshortcutswipeholdleftup(context, 0);
                                        settings.setRightlytactionswipeholdleftup(context, 0);
                                        settings.setRightlytappswipeholdleftup(context, "");
                                        settings.setRightlytshortcutswipeholdleftup(context, "");
                                        updateSwipeHold4Text();
                                        break;

                                    case 10:
                                        settings.setRightlytactionappshortcutswipeholdleftdown(context, 0);
                                        settings.setRightlytactionswipeholdleftdown(context, 0);
                                        settings.setRightlytappswipeholdleftdown(context, "");
                                        settings.setRightlytshortcutswipeholdleftdown(context, "");
                                        updateSwipeHold5Text();
                                        break;
                                }
                                break;

                            case 3:
                                switch(selectedOption) {
                                    case 1:
                                        settings.setToplytactionappshortcutswipedown(context, 0);
                                        settings.setToplytactionswipedown(context, 0);
                                        settings.setToplytappswipedown(context, "");
                                        settings.setToplytshortcutswipedown(context, "");
                                        updateSwipe1Text();
                                        break;

                                    case 2:
                                        settings.setToplytactionappshortcutswipeleft(context, 0);
                                        settings.setToplytactionswipeleft(context, 0);
                                        settings.setToplytappswipeleft(context, "");
                                        settings.setToplytshortcutswipeleft(context, "");
                                        updateSwipe2Text();
                                        break;

                                    case 3:
                                        settings.setToplytactionappshortcutswiperight(context, 0);
                                        settings.setToplytactionswiperight(context, 0);
                                        settings.setToplytappswiperight(context, "");
                                        settings.setToplytshortcutswiperight(context, "");
                                        updateSwipe3Text();
                                        break;

                                    case 4:
                                        settings.setToplytactionappshortcutswipeleftdown(context, 0);
                                        settings.setToplytactionswipeleftdown(context, 0);
                                        settings.setToplytappswipeleftdown(context, "");
                                        settings.setToplytshortcutswipeleftdown(context, "");
                                        updateSwipe4Text();
                                        break;

                                    case 5:
                                        settings.setToplytactionappshortcutswiperightdown(context, 0);
                                        settings.setToplytactionswiperightdown(context, 0);
                                        settings.setToplytappswiperightdown(context, "");
                                        settings.setToplytshortcutswiperightdown(context, "");
                                        updateSwipe5Text();
                                        break;

                                    case 6:
                                        settings.setToplytactionappshortcutswipeholddown(context, 0);
                                        settings.setToplytactionswipeholddown(context, 0);
                                        settings.setToplytappswipeholddown(context, "");
                                        settings.setToplytshortcutswipeholddown(context, "");
                                        updateSwipeHold1Text();
                                        break;

                                    case 7:
                                        settings.setToplytactionappshortcutswipeholdleft(context, 0);
                                        settings.setToplytactionswipeholdleft(context, 0);
                                        settings.setToplytappswipeholdleft(context, "");
                                        settings.setToplytshortcutswipeholdleft(context, "");
                                        updateSwipeHold2Text();
                                        break;

                                    case 8:
                                        settings.setToplytactionappshortcutswipeholdright(context, 0);
                                        settings.setToplytactionswipeholdright(context, 0);
                                        settings.setToplytappswipeholdright(context, "");
                                        settings.setToplytshortcutswipeholdright(context, "");
                                        updateSwipeHold3Text();
                                        break;

                                    case 9:
                                        settings.setToplytactionappshortcutswipeholdleftdown(context, 0);
                                        settings.setToplytactionswipeholdleftdown(context, 0);
                                        settings.setToplytappswipeholdleftdown(context, "");
                                        settings.setToplytshortcutswipeholdleftdown(context, "");
                                        updateSwipeHold4Text();
                                        break;

                                    case 10:
                                        settings.setToplytactionappshortcutswipeholdrightdown(context, 0);
                                        settings.setToplytactionswipeholdrightdown(context, 0);
                                        settings.setToplytappswipeholdrightdown(context, "");
                                        settings.setToplytshortcutswipeholdrightdown(context, "");
                                        updateSwipeHold5Text();
                                        break;
                                }
                                break;
                        }

                        // The slot is cleared before the chooser closes, so no later list or
                        // picker result can write to it without a new row tap.
                        selectedOption = 0;
                        actionAppShortcutDialog.dismiss();
                        restartServices();
                        checkPermission();

                    } catch (Exception ex) {
                        logger.logError(context, "actionappshortcutrltlytremove", "onClick", ex.getMessage());
                    }
                }
            });

            // Turns the tapped name back into its action id and stores it as kind 0 for the slot,
            // clearing the app and shortcut values.
            actionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    try {

                        // Stays 0, the 'none' id, if the tapped text matches none of the resources
                        // below.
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

                        // The side and slot switches match saveShortcutSettings, but this listener
                        // writes kind 0 and the chosen id, with the app and shortcut values
                        // cleared.
                        switch(areaSide) {

                            case 0:
                                switch(selectedOption) {
                                    case 1:
                                        settings.setBottomlytactionappshortcutswipeup(context, 0);
                                        settings.setBottomlytactionswipeup(context, selectedAction);
                                        settings.setBottomlytappswipeup(context, "");
                                        settings.setBottomlytshortcutswipeup(context, "");
                                        updateSwipe1Text();
                                        break;

                                    case 2:
                                        settings.setBottomlytactionappshortcutswipeleft(context, 0);
                                        settings.setBottomlytactionswipeleft(context, selectedAction);
                                        settings.setBottomlytappswipeleft(context, "");
                                        settings.setBottomlytshortcutswipeleft(context, "");
                                        updateSwipe2Text();
                                        break;

                                    case 3:
                                        settings.setBottomlytactionappshortcutswiperight(context, 0);
                                        settings.setBottomlytactionswiperight(context, selectedAction);
                                        settings.setBottomlytappswiperight(context, "");
                                        settings.setBottomlytshortcutswiperight(context, "");
                                        updateSwipe3Text();
                                        break;

                                    case 4:
                                        settings.setBottomlytactionappshortcutswipeleftup(context, 0);
                                        settings.setBottomlytactionswipeleftup(context, selectedAction);
                                        settings.setBottomlytappswipeleftup(context, "");
                                        settings.setBottomlytshortcutswipeleftup(context, "");
                                        updateSwipe4Text();
                                        break;

                                    case 5:
                                        settings.setBottomlytactionappshortcutswiperightup(context, 0);
                                        settings.setBottomlytactionswiperightup(context, selectedAction);
                                        settings.setBottomlytappswiperightup(context, "");
                                        settings.setBottomlytshortcutswiperightup(context, "");
                                        updateSwipe5Text();
                                        break;

                                    case 6:
                                        settings.setBottomlytactionappshortcutswipeholdup(context, 0);
                                        settings.setBottomlytactionswipeholdup(context, selectedAction);
                                        settings.setBottomlytappswipeholdup(context, "");
                                        settings.setBottomlytshortcutswipeholdup(context, "");
                                        updateSwipeHold1Text();
                                        break;

                                    case 7:
                                        settings.setBottomlytactionappshortcutswipeholdleft(context, 0);
                                        settings.setBottomlytactionswipeholdleft(context, selectedAction);
                                        settings.setBottomlytappswipeholdleft(context, "");
                                        settings.setBottomlytshortcutswipeholdleft(context, "");
                                        updateSwipeHold2Text();
                                        break;

                                    case 8:
                                        settings.setBottomlytactionappshortcutswipeholdright(context, 0);
                                        settings.setBottomlytactionswipeholdright(context, selectedAction);
                                        settings.setBottomlytappswipeholdright(context, "");
                                        settings.setBottomlytshortcutswipeholdright(context, "");
                                        updateSwipeHold3Text();
                                        break;

                                    case 9:
                                        settings.setBottomlytactionappshortcutswipeholdleftup(context, 0);
                                        settings.setBottomlytactionswipeholdleftup(context, selectedAction);
                                        settings.setBottomlytappswipeholdleftup(context, "");
                                        settings.setBottomlytshortcutswipeholdleftup(context, "");
                                        updateSwipeHold4Text();
                                        break;

                                    case 10:
                                        settings.setBottomlytactionappshortcutswipeholdrightup(context, 0);
                                        settings.setBottomlytactionswipeholdrightup(context, selectedAction);
                                        settings.setBottomlytappswipeholdrightup(context, "");
                                        settings.setBottomlytshortcutswipeholdrightup(context, "");
                                        updateSwipeHold5Text();
                                        break;
                                }
                                break;

                            case 1:
                                switch(selectedOption) {
                                    case 1:
                                        settings.setLeftlytactionappshortcutswiperight(context, 0);
                                        settings.setLeftlytactionswiperight(context, selectedAction);
                                        settings.setLeftlytappswiperight(context, "");
                                        settings.setLeftlytshortcutswiperight(context, "");
                                        updateSwipe1Text();
                                        break;

                                    case 2:
                                        settings.setLeftlytactionappshortcutswipeup(context, 0);
                                        settings.setLeftlytactionswipeup(context, selectedAction);
                                        settings.setLeftlytappswipeup(context, "");
                                        settings.setLeftlytshortcutswipeup(context, "");
                                        updateSwipe2Text();
                                        break;

                                    case 3:
                                        settings.setLeftlytactionappshortcutswipedown(context, 0);
                                        settings.setLeftlytactionswipedown(context, selectedAction);
                                        settings.setLeftlytappswipedown(context, "");
                                        settings.setLeftlytshortcutswipedown(context, "");
                                        updateSwipe3Text();
                                        break;

                                    case 4:
                                        settings.setLeftlytactionappshortcutswiperightup(context, 0);
                                        settings.setLeftlytactionswiperightup(context, selectedAction);
                                        settings.setLeftlytappswiperightup(context, "");
                                        settings.setLeftlytshortcutswiperightup(context, "");
                                        updateSwipe4Text();
                                        break;

                                    case 5:
                                        settings.setLeftlytactionappshortcutswiperightdown(context, 0);
                                        settings.setLeftlytactionswiperightdown(context, selectedAction);
                                        settings.setLeftlytappswiperightdown(context, "");
                                        settings.setLeftlytshortcutswiperightdown(context, "");
                                        updateSwipe5Text();
                                        break;

                                    case 6:
                                        settings.setLeftlytactionappshortcutswipeholdright(context, 0);
                                        settings.setLeftlytactionswipeholdright(context, selectedAction);
                                        settings.setLeftlytappswipeholdright(context, "");
                                        settings.setLeftlytshortcutswipeholdright(context, "");
                                        updateSwipeHold1Text();
                                        break;

                                    case 7:
                                        settings.setLeftlytactionappshortcutswipeholdup(context, 0);
                                        settings.setLeftlytactionswipeholdup(context, selectedAction);
                                        settings.setLeftlytappswipeholdup(context, "");
                                        settings.setLeftlytshortcutswipeholdup(context, "");
                                        updateSwipeHold2Text();
                                        break;

                                    case 8:
                                        settings.setLeftlytactionappshortcutswipeholddown(context, 0);
                                        settings.setLeftlytactionswipeholddown(context, selectedAction);
                                        settings.setLeftlytappswipeholddown(context, "");
                                        settings.setLeftlytshortcutswipeholddown(context, "");
                                        updateSwipeHold3Text();
                                        break;

                                    case 9:
                                        settings.setLeftlytactionappshortcutswipeholdrightup(context, 0);
                                        settings.setLeftlytactionswipeholdrightup(context, selectedAction);
                                        settings.setLeftlytappswipeholdrightup(context, "");
                                        settings.setLeftlytshortcutswipeholdrightup(context, "");
                                        updateSwipeHold4Text();
                                        break;

                                    case 10:
                                        settings.setLeftlytactionappshortcutswipeholdrightdown(context, 0);
                                        settings.setLeftlytactionswipeholdrightdown(context, selectedAction);
                                        settings.setLeftlytappswipeholdrightdown(context, "");
                                        settings.setLeftlytshortcutswipeholdrightdown(context, "");
                                        updateSwipeHold5Text();
                                        break;
                                }
                                break;

                            case 2:
                                switch(selectedOption) {
                                    case 1:
                                        settings.setRightlytactionappshortcutswipeleft(context, 0);
                                        settings.setRightlytactionswipeleft(context, selectedAction);
                                        settings.setRightlytappswipeleft(context, "");
                                        settings.setRightlytshortcutswipeleft(context, "");
                                        updateSwipe1Text();
                                        break;

                                    case 2:
                                        settings.setRightlytactionappshortcutswipeup(context, 0);
                                        settings.setRightlytactionswipeup(context, selectedAction);
                                        settings.setRightlytappswipeup(context, "");
                                        settings.setRightlytshortcutswipeup(context, "");
                                        updateSwipe2Text();
                                        break;

                                    case 3:
                                        settings.setRightlytactionappshortcutswipedown(context, 0);
                                        settings.setRightlytactionswipedown(context, selectedAction);
                                        settings.setRightlytappswipedown(context, "");
                                        settings.setRightlytshortcutswipedown(context, "");
                                        updateSwipe3Text();
                                        break;

                                    case 4:
                                        settings.setRightlytactionappshortcutswipeleftup(context, 0);
                                        settings.setRightlytactionswipeleftup(context, selectedAction);
                                        settings.setRightlytappswipeleftup(context, "");
                                        settings.setRightlytshortcutswipeleftup(context, "");
                                        updateSwipe4Text();
                                        break;

                                    case 5:
                                        settings.setRightlytactionappshortcutswipeleftdown(context, 0);
                                        settings.setRightlytactionswipeleftdown(context, selectedAction);
                                        settings.setRightlytappswipeleftdown(context, "");
                                        settings.setRightlytshortcutswipeleftdown(context, "");
                                        updateSwipe5Text();
                                        break;

                                    case 6:
                                        settings.setRightlytactionappshortcutswipeholdleft(context, 0);
                                        settings.setRightlytactionswipeholdleft(context, selectedAction);
                                        settings.setRightlytappswipeholdleft(context, "");
                                        settings.setRightlytshortcutswipeholdleft(context, "");
                                        updateSwipeHold1Text();
                                        break;

                                    case 7:
                                        settings.setRightlytactionappshortcutswipeholdup(context, 0);
                                        settings.setRightlytactionswipeholdup(context, selectedAction);
                                        settings.setRightlytappswipeholdup(context, "");
                                        settings.setRightlytshortcutswipeholdup(context, "");
                                        updateSwipeHold2Text();
                                        break;

                                    case 8:
                                        settings.setRightlytactionappshortcutswipeholddown(context, 0);
                                        settings.setRightlytactionswipeholddown(context, selectedAction);
                                        settings.setRightlytappswipeholddown(context, "");
                                        settings.setRightlytshortcutswipeholddown(context, "");
                                        updateSwipeHold3Text();
                                        break;

                                    case 9:
                                        settings.setRightlytactionappshortcutswipeholdleftup(context, 0);
                                        settings.setRightlytactionswipeholdleftup(context, selectedAction);
                                        settings.setRightlytappswipeholdleftup(context, "");
                                        settings.setRightlytshortcutswipeholdleftup(context, "");
                                        updateSwipeHold4Text();
                                        break;

                                    case 10:
                                        settings.setRightlytactionappshortcutswipeholdleftdown(context, 0);
                                        settings.setRightlytactionswipeholdleftdown(context, selectedAction);
                                        settings.setRightlytappswipeholdleftdown(context, "");
                                        settings.setRightlytshortcutswipeholdleftdown(context, "");
                                        updateSwipeHold5Text();
                                        break;
                                }
                                break;

                            case 3:
                                switch(selectedOption) {
                                    case 1:
                                        settings.setToplytactionappshortcutswipedown(context, 0);
                                        settings.setToplytactionswipedown(context, selectedAction);
                                        settings.setToplytappswipedown(context, "");
                                        settings.setToplytshortcutswipedown(context, "");
                                        updateSwipe1Text();
                                        break;

                                    case 2:
                                        settings.setToplytactionappshortcutswipeleft(context, 0);
                                        settings.setToplytactionswipeleft(context, selectedAction);
                                        settings.setToplytappswipeleft(context, "");
                                        settings.setToplytshortcutswipeleft(context, "");
                                        updateSwipe2Text();
                                        break;

                                    case 3:
                                        settings.setToplytactionappshortcutswiperight(context, 0);
                                        settings.setToplytactionswiperight(context, selectedAction);
                                        settings.setToplytappswiperight(context, "");
                                        settings.setToplytshortcutswiperight(context, "");
                                        updateSwipe3Text();
                                        break;

                                    case 4:
                                        settings.setToplytactionappshortcutswipeleftdown(context, 0);
                                        settings.setToplytactionswipeleftdown(context, selectedAction);
                                        settings.setToplytappswipeleftdown(context, "");
                                        settings.setToplytshortcutswipeleftdown(context, "");
                                        updateSwipe4Text();
                                        break;

                                    case 5:
                                        settings.setToplytactionappshortcutswiperightdown(context, 0);
                                        settings.setToplytactionswiperightdown(context, selectedAction);
                                        settings.setToplytappswiperightdown(context, "");
                                        settings.setToplytshortcutswiperightdown(context, "");
                                        updateSwipe5Text();
                                        break;

                                    case 6:
                                        settings.setToplytactionappshortcutswipeholddown(context, 0);
                                        settings.setToplytactionswipeholddown(context, selectedAction);
                                        settings.setToplytappswipeholddown(context, "");
                                        settings.setToplytshortcutswipeholddown(context, "");
                                        updateSwipeHold1Text();
                                        break;

                                    case 7:
                                        settings.setToplytactionappshortcutswipeholdleft(context, 0);
                                        settings.setToplytactionswipeholdleft(context, selectedAction);
                                        settings.setToplytappswipeholdleft(context, "");
                                        settings.setToplytshortcutswipeholdleft(context, "");
                                        updateSwipeHold2Text();
                                        break;

                                    case 8:
                                        settings.setToplytactionappshortcutswipeholdright(context, 0);
                                        settings.setToplytactionswipeholdright(context, selectedAction);
                                        settings.setToplytappswipeholdright(context, "");
                                        settings.setToplytshortcutswipeholdright(context, "");
                                        updateSwipeHold3Text();
                                        break;

                                    case 9:
                                        settings.setToplytactionappshortcutswipeholdleftdown(context, 0);
                                        settings.setToplytactionswipeholdleftdown(context, selectedAction);
                                        settings.setToplytappswipeholdleftdown(context, "");
                                        settings.setToplytshortcutswipeholdleftdown(context, "");
                                        updateSwipeHold4Text();
                                        break;

                                    case 10:
                                        settings.setToplytactionappshortcutswipeholdrightdown(context, 0);
                                        settings.setToplytactionswipeholdrightdown(context, selectedAction);
                                        settings.setToplytappswipeholdrightdown(context, "");
                                        settings.setToplytshortcutswipeholdrightdown(context, "");
                                        updateSwipeHold5Text();
                                        break;
                                }
                                break;
                        }

                        selectedOption = 0;
                        actionDialog.dismiss();
                        // setSelectionAfterHeaderView scrolls the list back to its top for the
                        // next opening.
                        actionList.setSelectionAfterHeaderView();
                        restartServices();
                        checkPermission();

                    } catch (Exception ex) {
                        logger.logError(context, "actionlst", "setOnItemClickListener", ex.getMessage());
                    }
                }
            });

            // Stores the tapped app as kind 1 with its package name. Row i of the list is
            // appInfos.get(i), because initAppArray filled the adapter arrays in that order.
            appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    try {

                        // The package name is the same value getActionLabel later passes to
                        // getApplicationInfo to show the app's label.
                        String packageName = appInfos.get(i).activityInfo.applicationInfo.packageName;

                        switch(areaSide) {

                            case 0:
                                switch(selectedOption) {
                                    case 1:
                                        settings.setBottomlytactionappshortcutswipeup(context, 1);
                                        settings.setBottomlytactionswipeup(context, 0);
                                        settings.setBottomlytappswipeup(context, packageName);
                                        settings.setBottomlytshortcutswipeup(context, "");
                                        updateSwipe1Text();
                                        break;

                                    case 2:
                                        settings.setBottomlytactionappshortcutswipeleft(context, 1);
                                        settings.setBottomlytactionswipeleft(context, 0);
                                        settings.setBottomlytappswipeleft(context, packageName);
                                        settings.setBottomlytshortcutswipeleft(context, "");
                                        updateSwipe2Text();
                                        break;

                                    case 3:
                                        settings.setBottomlytactionappshortcutswiperight(context, 1);
                                        settings.setBottomlytactionswiperight(context, 0);
                                        settings.setBottomlytappswiperight(context, packageName);
                                        settings.setBottomlytshortcutswiperight(context, "");
                                        updateSwipe3Text();
                                        break;

                                    case 4:
                                        settings.setBottomlytactionappshortcutswipeleftup(context, 1);
                                        settings.setBottomlytactionswipeleftup(context, 0);
                                        settings.setBottomlytappswipeleftup(context, packageName);
                                        settings.setBottomlytshortcutswipeleftup(context, "");
                                        updateSwipe4Text();
                                        break;

                                    case 5:
                                        settings.setBottomlytactionappshortcutswiperightup(context, 1);
                                        settings.setBottomlytactionswiperightup(context, 0);
                                        settings.setBottomlytappswiperightup(context, packageName);
                                        settings.setBottomlytshortcutswiperightup(context, "");
                                        updateSwipe5Text();
                                        break;

                                    case 6:
                                        settings.setBottomlytactionappshortcutswipeholdup(context, 1);
                                        settings.setBottomlytactionswipeholdup(context, 0);
                                        settings.setBottomlytappswipeholdup(context, packageName);
                                        settings.setBottomlytshortcutswipeholdup(context, "");
                                        updateSwipeHold1Text();
                                        break;

                                    case 7:
                                        settings.setBottomlytactionappshortcutswipeholdleft(context, 1);
                                        settings.setBottomlytactionswipeholdleft(context, 0);
                                        settings.setBottomlytappswipeholdleft(context, packageName);
                                        settings.setBottomlytshortcutswipeholdleft(context, "");
                                        updateSwipeHold2Text();
                                        break;

                                    case 8:
                                        settings.setBottomlytactionappshortcutswipeholdright(context, 1);
                                        settings.setBottomlytactionswipeholdright(context, 0);
                                        settings.setBottomlytappswipeholdright(context, packageName);
                                        settings.setBottomlytshortcutswipeholdright(context, "");
                                        updateSwipeHold3Text();
                                        break;

                                    case 9:
                                        settings.setBottomlytactionappshortcutswipeholdleftup(context, 1);
                                        settings.setBottomlytactionswipeholdleftup(context, 0);
                                        settings.setBottomlytappswipeholdleftup(context, packageName);
                                        settings.setBottomlytshortcutswipeholdleftup(context, "");
                                        updateSwipeHold4Text();
                                        break;

                                    case 10:
                                        settings.setBottomlytactionappshortcutswipeholdrightup(context, 1);
                                        settings.setBottomlytactionswipeholdrightup(context, 0);
                                        settings.setBottomlytappswipeholdrightup(context, packageName);
                                        settings.setBottomlytshortcutswipeholdrightup(context, "");
                                        updateSwipeHold5Text();
                                        break;
                                }
                                break;

                            case 1:
                                switch(selectedOption) {
                                    case 1:
                                        settings.setLeftlytactionappshortcutswiperight(context, 1);
                                        settings.setLeftlytactionswiperight(context, 0);
                                        settings.setLeftlytappswiperight(context, packageName);
                                        settings.setLeftlytshortcutswiperight(context, "");
                                        updateSwipe1Text();
                                        break;

                                    case 2:
                                        settings.setLeftlytactionappshortcutswipeup(context, 1);
                                        settings.setLeftlytactionswipeup(context, 0);
                                        settings.setLeftlytappswipeup(context, packageName);
                                        settings.setLeftlytshortcutswipeup(context, "");
                                        updateSwipe2Text();
                                        break;

                                    case 3:
                                        settings.setLeftlytactionappshortcutswipedown(context, 1);
                                        settings.setLeftlytactionswipedown(context, 0);
                                        settings.setLeftlytappswipedown(context, packageName);
                                        settings.setLeftlytshortcutswipedown(context, "");
                                        updateSwipe3Text();
                                        break;

                                    case 4:
                                        settings.setLeftlytactionappshortcutswiperightup(context, 1);
                                        settings.setLeftlytactionswiperightup(context, 0);
                                        settings.setLeftlytappswiperightup(context, packageName);
                                        settings.setLeftlytshortcutswiperightup(context, "");
                                        updateSwipe4Text();
                                        break;

                                    case 5:
                                        settings.setLeftlytactionappshortcutswiperightdown(context, 1);
                                        settings.setLeftlytactionswiperightdown(context, 0);
                                        settings.setLeftlytappswiperightdown(context, packageName);
                                        settings.setLeftlytshortcutswiperightdown(context, "");
                                        updateSwipe5Text();
                                        break;

                                    case 6:
                                        settings.setLeftlytactionappshortcutswipeholdright(context, 1);
                                        settings.setLeftlytactionswipeholdright(context, 0);
                                        settings.setLeftlytappswipeholdright(context, packageName);
                                        settings.setLeftlytshortcutswipeholdright(context, "");
                                        updateSwipeHold1Text();
                                        break;

                                    case 7:
                                        settings.setLeftlytactionappshortcutswipeholdup(context, 1);
                                        settings.setLeftlytactionswipeholdup(context, 0);
                                        settings.setLeftlytappswipeholdup(context, packageName);
                                        settings.setLeftlytshortcutswipeholdup(context, "");
                                        updateSwipeHold2Text();
                                        break;

                                    case 8:
                                        settings.setLeftlytactionappshortcutswipeholddown(context, 1);
                                        settings.setLeftlytactionswipeholddown(context, 0);
                                        settings.setLeftlytappswipeholddown(context, packageName);
                                        settings.setLeftlytshortcutswipeholddown(context, "");
                                        updateSwipeHold3Text();
                                        break;

                                    case 9:
                                        settings.setLeftlytactionappshortcutswipeholdrightup(context, 1);
                                        settings.setLeftlytactionswipeholdrightup(context, 0);
                                        settings.setLeftlytappswipeholdrightup(context, packageName);
                                        settings.setLeftlytshortcutswipeholdrightup(context, "");
                                        updateSwipeHold4Text();
                                        break;

                                    case 10:
                                        settings.setLeftlytactionappshortcutswipeholdrightdown(context, 1);
                                        settings.setLeftlytactionswipeholdrightdown(context, 0);
                                        settings.setLeftlytappswipeholdrightdown(context, packageName);
                                        settings.setLeftlytshortcutswipeholdrightdown(context, "");
                                        updateSwipeHold5Text();
                                        break;
                                }
                                break;

                            case 2:
                                switch(selectedOption) {
                                    case 1:
                                        settings.setRightlytactionappshortcutswipeleft(context, 1);
                                        settings.setRightlytactionswipeleft(context, 0);
                                        settings.setRightlytappswipeleft(context, packageName);
                                        settings.setRightlytshortcutswipeleft(context, "");
                                        updateSwipe1Text();
                                        break;

                                    case 2:
                                        settings.setRightlytactionappshortcutswipeup(context, 1);
                                        settings.setRightlytactionswipeup(context, 0);
                                        settings.setRightlytappswipeup(context, packageName);
                                        settings.setRightlytshortcutswipeup(context, "");
                                        updateSwipe2Text();
                                        break;

                                    case 3:
                                        settings.setRightlytactionappshortcutswipedown(context, 1);
                                        settings.setRightlytactionswipedown(context, 0);
                                        settings.setRightlytappswipedown(context, packageName);
                                        settings.setRightlytshortcutswipedown(context, "");
                                        updateSwipe3Text();
                                        break;

                                    case 4:
                                        settings.setRightlytactionappshortcutswipeleftup(context, 1);
                                        settings.setRightlytactionswipeleftup(context, 0);
                                        settings.setRightlytappswipeleftup(context, packageName);
                                        settings.setRightlytshortcutswipeleftup(context, "");
                                        updateSwipe4Text();
                                        break;

                                    case 5:
                                        settings.setRightlytactionappshortcutswipeleftdown(context, 1);
                                        settings.setRightlytactionswipeleftdown(context, 0);
                                        settings.setRightlytappswipeleftdown(context, packageName);
                                        settings.setRightlytshortcutswipeleftdown(context, "");
                                        updateSwipe5Text();
                                        break;

                                    case 6:
                                        settings.setRightlytactionappshortcutswipeholdleft(context, 1);
                                        settings.setRightlytactionswipeholdleft(context, 0);
                                        settings.setRightlytappswipeholdleft(context, packageName);
                                        settings.setRightlytshortcutswipeholdleft(context, "");
                                        updateSwipeHold1Text();
                                        break;

                                    case 7:
                                        settings.setRightlytactionappshortcutswipeholdup(context, 1);
                                        settings.setRightlytactionswipeholdup(context, 0);
                                        settings.setRightlytappswipeholdup(context, packageName);
                                        settings.setRightlytshortcutswipeholdup(context, "");
                                        updateSwipeHold2Text();
                                        break;

                                    case 8:
                                        settings.setRightlytactionappshortcutswipeholddown(context, 1);
                                        settings.setRightlytactionswipeholddown(context, 0);
                                        settings.setRightlytappswipeholddown(context, packageName);
                                        settings.setRightlytshortcutswipeholddown(context, "");
                                        updateSwipeHold3Text();
                                        break;

                                    case 9:
                                        settings.setRightlytactionappshortcutswipeholdleftup(context, 1);
                                        settings.setRightlytactionswipeholdleftup(context, 0);
                                        settings.setRightlytappswipeholdleftup(context, packageName);
                                        settings.setRightlytshortcutswipeholdleftup(context, "");
                                        updateSwipeHold4Text();
                                        break;

                                    case 10:
                                        settings.setRightlytactionappshortcutswipeholdleftdown(context, 1);
                                        settings.setRightlytactionswipeholdleftdown(context, 0);
                                        settings.setRightlytappswipeholdleftdown(context, packageName);
                                        settings.setRightlytshortcutswipeholdleftdown(context, "");
                                        updateSwipeHold5Text();
                                        break;
                                }
                                break;

                            case 3:
                                switch(selectedOption) {
                                    case 1:
                                        settings.setToplytactionappshortcutswipedown(context, 1);
                                        settings.setToplytactionswipedown(context, 0);
                                        settings.setToplytappswipedown(context, packageName);
                                        settings.setToplytshortcutswipedown(context, "");
                                        updateSwipe1Text();
                                        break;

                                    case 2:
                                        settings.setToplytactionappshortcutswipeleft(context, 1);
                                        settings.setToplytactionswipeleft(context, 0);
                                        settings.setToplytappswipeleft(context, packageName);
                                        settings.setToplytshortcutswipeleft(context, "");
                                        updateSwipe2Text();
                                        break;

                                    case 3:
                                        settings.setToplytactionappshortcutswiperight(context, 1);
                                        settings.setToplytactionswiperight(context, 0);
                                        settings.setToplytappswiperight(context, packageName);
                                        settings.setToplytshortcutswiperight(context, "");
                                        updateSwipe3Text();
                                        break;

                                    case 4:
                                        settings.setToplytactionappshortcutswipeleftdown(context, 1);
                                        settings.setToplytactionswipeleftdown(context, 0);
                                        settings.setToplytappswipeleftdown(context, packageName);
                                        settings.setToplytshortcutswipeleftdown(context, "");
                                        updateSwipe4Text();
                                        break;

                                    case 5:
                                        settings.setToplytactionappshortcutswiperightdown(context, 1);
                                        settings.setToplytactionswiperightdown(context, 0);
                                        settings.setToplytappswiperightdown(context, packageName);
                                        settings.setToplytshortcutswiperightdown(context, "");
                                        updateSwipe5Text();
                                        break;

                                    case 6:
                                        settings.setToplytactionappshortcutswipeholddown(context, 1);
                                        settings.setToplytactionswipeholddown(context, 0);
                                        settings.setToplytappswipeholddown(context, packageName);
                                        settings.setToplytshortcutswipeholddown(context, "");
                                        updateSwipeHold1Text();
                                        break;

                                    case 7:
                                        settings.setToplytactionappshortcutswipeholdleft(context, 1);
                                        settings.setToplytactionswipeholdleft(context, 0);
                                        settings.setToplytappswipeholdleft(context, packageName);
                                        settings.setToplytshortcutswipeholdleft(context, "");
                                        updateSwipeHold2Text();
                                        break;

                                    case 8:
                                        settings.setToplytactionappshortcutswipeholdright(context, 1);
                                        settings.setToplytactionswipeholdright(context, 0);
                                        settings.setToplytappswipeholdright(context, packageName);
                                        settings.setToplytshortcutswipeholdright(context, "");
                                        updateSwipeHold3Text();
                                        break;

                                    case 9:
                                        settings.setToplytactionappshortcutswipeholdleftdown(context, 1);
                                        settings.setToplytactionswipeholdleftdown(context, 0);
                                        settings.setToplytappswipeholdleftdown(context, packageName);
                                        settings.setToplytshortcutswipeholdleftdown(context, "");
                                        updateSwipeHold4Text();
                                        break;

                                    case 10:
                                        settings.setToplytactionappshortcutswipeholdrightdown(context, 1);
                                        settings.setToplytactionswipeholdrightdown(context, 0);
                                        settings.setToplytappswipeholdrightdown(context, packageName);
                                        settings.setToplytshortcutswipeholdrightdown(context, "");
                                        updateSwipeHold5Text();
                                        break;
                                }
                                break;
                        }

                        selectedOption = 0;
                        appDialog.dismiss();
                        appList.setSelectionAfterHeaderView();
                        restartServices();
                        checkPermission();

                    } catch (Exception ex) {
                        logger.logError(context, "applst", "setOnItemClickListener", ex.getMessage());
                    }
                }
            });

            // Launches the chosen activity's shortcut-creation screen with request code 107. The
            // shortcut is saved later in onActivityResult, not here.
            shortcutList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int item, long id) {
                    try {

                        // The tapped row is kept in shortcutIndex before being used as the index into
                        // resolveInfos.
                        shortcutIndex = item;
                        ResolveInfo resolveInfo;

                        resolveInfo = resolveInfos.get(shortcutIndex);

                        Intent intent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
                        intent.setClassName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name);
                        // If the activity cannot be started, the exception is logged before
                        // dismiss runs, so the dialog stays open.
                        startActivityForResult(intent, 107);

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

            // Refreshes the live percentage on both user drags and programmatic setProgress calls.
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

                        // Stores progress / 10, so position 5 becomes 0.5. 0 is stored as 0
                        // without dividing.
                        float transparency = transparencySeekBar.getProgress();
                        if (transparency > 0)
                            transparency = transparency / 10;

                        switch(areaSide) {
                            case 0:
                                settings.setBottomlyttrasparency(context, transparency);
                                break;
                            case 1:
                                settings.setLeftlyttrasparency(context, transparency);
                                break;
                            case 2:
                                settings.setRightlyttrasparency(context, transparency);
                                break;
                            case 3:
                                settings.setToplyttrasparency(context, transparency);
                                break;
                        }

                        updateTransparencyText();
                        transparencyDialog.dismiss();

                        // Here checkPermission runs before restartServices, the reverse of the
                        // list listeners; either way the services end up restarted.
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

                        // Stores the zero-based position itself. initHeightText adds one for
                        // display.
                        int height = heightSeekBar.getProgress();

                        switch(areaSide) {
                            case 0:
                                settings.setBottomlytheight(context, height);
                                break;
                            case 1:
                                settings.setLeftlytheight(context, height);
                                break;
                            case 2:
                                settings.setRightlytheight(context, height);
                                break;
                            case 3:
                                settings.setToplytheight(context, height);
                                break;
                        }

                        initHeightText();
                        // Dismissing fires the dismiss listener below, which starts any service
                        // that is not running.
                        heightDialog.dismiss();
                        restartServices();
                        checkPermission();

                    } catch (Exception ex) {
                        logger.logError(context, "heightbttok", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            // Cancel stores nothing, but the dismiss listener still starts the service that
            // showHeightDialog stopped.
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

            // Pairs with stopMainService in showHeightDialog. Whether closed by OK, Cancel or
            // Back, SrvMain is started again if it is not running.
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

            // Stores the zero-based width position. updateWidthText adds one for display.
            widthOkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        int width = widthSeekBar.getProgress();

                        switch(areaSide) {
                            case 0:
                                settings.setBottomlytwidth(context, width);
                                break;
                            case 1:
                                settings.setLeftlytwidth(context, width);
                                break;
                            case 2:
                                settings.setRightlytwidth(context, width);
                                break;
                            case 3:
                                settings.setToplytwidth(context, width);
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

            // As with height, cancelling still leads to startServices through the dismiss
            // listener.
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

            // Counterpart of stopMainService in showWidthDialog.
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

            alignmentOkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        // A dialog with no button checked stores 0, centre.
                        int align = getSelectedAlignment();

                        switch(areaSide) {
                            case 0:
                                settings.setBottomlytalignment(context, align);
                                break;
                            case 1:
                                settings.setLeftlytalignment(context, align);
                                break;
                            case 2:
                                settings.setRightlytalignment(context, align);
                                break;
                            case 3:
                                settings.setToplytalignment(context, align);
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

                        // Integer.toHexString of the ARGB int gives eight digits for an opaque
                        // color, such as '#ff3366cc'. showColorDialog and updateColorImage read it
                        // back with Color.parseColor.
                        String color = "#" + Integer.toHexString(colorPicker.getColor());

                        switch(areaSide) {
                            case 0:
                                settings.setBottomlytcolor(context, color);
                                break;
                            case 1:
                                settings.setLeftlytcolor(context, color);
                                break;
                            case 2:
                                settings.setRightlytcolor(context, color);
                                break;
                            case 3:
                                settings.setToplytcolor(context, color);
                                break;
                        }

                        // The preview circle is redrawn from storage, not from the picker, so it
                        // shows what was written.
                        updateColorImage();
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
                    // Normal is the fallback: 0 is stored unless weak or strong is checked.
                    int vibrateEffect = 0;
                    try {

                        if (weakVibrateRadio.isChecked())
                            vibrateEffect = 1;
                        else if (strongVibrateRadio.isChecked())
                            vibrateEffect = 2;

                        switch(areaSide) {
                            case 0:
                                settings.setBottomvibrateeffect(context, vibrateEffect);
                                break;
                            case 1:
                                settings.setLeftvibrateeffect(context, vibrateEffect);
                                break;
                            case 2:
                                settings.setRightvibrateeffect(context, vibrateEffect);
                                break;
                            case 3:
                                settings.setTopvibrateeffect(context, vibrateEffect);
                                break;
                        }

                        // Unlike most OK buttons, this one neither restarts the services nor
                        // checks permissions.
                        updateVibrateEffectText();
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

            swipeHoldDurationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    try {
                        initSwipeHoldDurationText();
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

                        // Stores the seek bar position as a duration index, not in milliseconds.
                        // updateHoldDurationText converts it.
                        int duration = swipeHoldDurationSeekBar.getProgress();

                        switch(areaSide) {
                            case 0:
                                settings.setBottomlytswipeholdduration(context, duration);
                                break;
                            case 1:
                                settings.setLeftlytswipeholdduration(context, duration);
                                break;
                            case 2:
                                settings.setRightlytswipeholdduration(context, duration);
                                break;
                            case 3:
                                settings.setToplytswipeholdduration(context, duration);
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

            // Handles the switch through touch instead of click. On ACTION_UP it flips the stored
            // value and re-reads it into the switch. Returning true for every event consumes it,
            // so the switch never toggles itself and shows only what was stored.
            swipeHoldWaitFingerUpSwitch.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    try {

                        // Only the finger-up event acts, so one tap flips the value once.
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                            int waitForFinger = 0;
                            int storedWaitForFinger = 0;
                            switch(areaSide) {
                                case 0:
                                    storedWaitForFinger = settings.getBottomswipeholdwaitfingerup(context);
                                    break;
                                case 1:
                                    storedWaitForFinger = settings.getLeftswipeholdwaitfingerup(context);
                                    break;
                                case 2:
                                    storedWaitForFinger = settings.getRightswipeholdwaitfingerup(context);
                                    break;
                                case 3:
                                    storedWaitForFinger = settings.getTopswipeholdwaitfingerup(context);
                                    break;
                            }
                            // The new value is the inverse of the value stored for this edge: 0
                            // becomes 1, and any other value becomes 0.
                            if (storedWaitForFinger == 0)
                                waitForFinger = 1;

                            switch(areaSide) {
                                case 0:
                                    settings.setBottomswipeholdwaitfingerup(context, waitForFinger);
                                    break;
                                case 1:
                                    settings.setLeftswipeholdwaitfingerup(context, waitForFinger);
                                    break;
                                case 2:
                                    settings.setRightswipeholdwaitfingerup(context, waitForFinger);
                                    break;
                                case 3:
                                    settings.setTopswipeholdwaitfingerup(context, waitForFinger);
                                    break;
                            }

                            // The switch is refreshed from storage because its own toggle was
                            // suppressed.
                            initSwitchSwipeHoldWaitFingerUp();
                            checkPermission();
                            restartServices();

                        }

                    } catch (Exception ex) {
                        logger.logError(context, "swtchswipeholdwaitfingerup", "setOnTouchListener", ex.getMessage());
                    }

                    return true;
                }
            });

            // Stores 1 or 0 for swipe-and-hold on the side and restarts the services so they use
            // the new flag.
            swipeHoldOnSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        int value = 0;
                        if (swipeHoldOnSwitch.isChecked())
                            value = 1;

                        switch(areaSide) {
                            case 0:
                                settings.setBottomlytswipeholdon(context, value);
                                break;
                            case 1:
                                settings.setLeftlytswipeholdon(context, value);
                                break;
                            case 2:
                                settings.setRightlytswipeholdon(context, value);
                                break;
                            case 3:
                                settings.setToplytswipeholdon(context, value);
                                break;
                        }

                        checkPermission();
                        restartServices();

                    } catch (Exception ex) {
                        logger.logError(context, "swtchswipeholdon", "setOnClickListener", ex.getMessage());
                    }
                }
            });

            // Opens the overlay settings for this package if needed, then the accessibility
            // settings if needed. When both are missing, both screens are started and the
            // accessibility one is launched last.
            permissionOkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        if (!hasOverlayPermission()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // The 'package:' URI opens the overlay page for this app directly.
                                Intent i = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                                startActivityForResult(i, 101);
                            }
                        }

                        if (!isAccessibilityEnabled()) {
                            Intent i = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                            // Request codes 101 and 105 bring control back to onActivityResult,
                            // which restarts the services once the grant is present.
                            startActivityForResult(i, 105);
                        }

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
            logger.logError(context, "ActArea", "inizialize_click", ex.getMessage());
        }

    }


    //Methods
    private void updateHeightText() {
        // Live label of the height dialog, the counterpart of updateWidthText2: position plus one
        // as a percent, with the exclusion note from Android 10 on when the value is above
        // maxPercent.
        try {
            //Update description for height
            int percentage = heightSeekBar.getProgress()+1;
            String heightLabel = percentage + "%";

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && percentage > this.maxPercent) {
                String warningText = getResources().getString(R.string.str_screenexclusion_heightwidthlytdialog);
                heightLabel += " (" + warningText + " " + this.maxPercent + "%)";
            }

            this.heightDialogDesc.setText(heightLabel);
        }
        catch (Exception ex) {
            this.logger.logError(this.context, "ActArea", "inizialize_heighttxtdesc", ex.getMessage());
        }
    }

    /**
     * Draws the stored color of the side as a 200 px circle with a 10 px ring in the same color at
     * half brightness, from darkenColor. The colorAccent resource string is only the starting
     * value for an unknown side.
     */
    @SuppressLint("ResourceType")
    private void updateColorImage() {
        try {
            String color = getResources().getString(R.color.colorAccent);

            //Update color image
            switch (this.areaSide) {
                case 0:
                    color = this.settings.getBottomlytcolor(this.context);
                    break;
                case 1:
                    color = this.settings.getLeftlytcolor(this.context);
                    break;
                case 2:
                    color = this.settings.getRightlytcolor(this.context);
                    break;
                case 3:
                    color = this.settings.getToplytcolor(this.context);
                    break;
            }

            //Draw circle
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            // Color.parseColor accepts '#RRGGBB' and '#AARRGGBB'. Any other string throws, and the
            // image keeps its previous drawable.
            int fillColor = Color.parseColor(color);
            shape.setColor(fillColor);
            shape.setSize(200, 200);
            shape.setStroke(10, this.darkenColor(Color.parseColor(color)));
            this.colorImage.setImageDrawable(shape);
        }
        catch (Exception ex) {
            this.logger.logError(this.context, "ActArea", "inizialize_imgvwcolor", ex.getMessage());
        }
    }

    private void initLayout() {
        // Sets the title for the side, computes maxPercent and then refreshes every switch and row
        // from storage. maxPercent is set here, before any dialog that prints it can open.
        try {
            //Initialize toolbar
            this.initToolbar();

            //Set the title for the area side
            switch (this.areaSide) {
                case 0:
                    String messageSBottom = getResources().getString(R.string.str_titlebottom_actarea);
                    this.setTitle(messageSBottom);
                    break;
                case 1:
                    String messageSLeft = getResources().getString(R.string.str_titleleft_actarea);
                    this.setTitle(messageSLeft);
                    break;
                case 2:
                    String messageSRight = getResources().getString(R.string.str_titleright_actarea);
                    this.setTitle(messageSRight);
                    break;
                case 3:
                    String messageSTop = getResources().getString(R.string.str_titletop_actarea);
                    this.setTitle(messageSTop);
                    break;
            }

            //Get the max height/width percentage that is not part of a screen exclusion
            this.computeMaxPercent();

            //Update on switch
            this.initSwitchOn();

            //Update sound switch
            this.initSwitchSound();

            //Update vibrate switch
            this.initSwitchVibrate();

            //Update popupicon switch
            this.initSwitchPopupIcon();

            //Update transparency text
            this.updateTransparencyText();

            //Update height text
            this.initHeightText();

            //Update width text
            this.updateWidthText();

            //Update alignment text
            this.initAlignmentText();

            //Update color image
            this.updateColorImage();

            //Update vibrate effect text
            this.updateVibrateEffectText();

            //Update hold duration text
            this.updateHoldDurationText();

            //Update swipe wait finger up switch
            this.initSwitchSwipeHoldWaitFingerUp();

            //Update swipe hold switch
            this.initSwitchSwipeHold();

            //Update swipeup text
            this.updateSwipe1Text();

            //Update swipeleft text
            this.updateSwipe2Text();

            //Update swiperight text
            this.updateSwipe3Text();

            //Update swipetext4 text
            this.updateSwipe4Text();

            //Update swipetext5 text
            this.updateSwipe5Text();

            //Update swipeHoldText1 text
            this.updateSwipeHold1Text();

            //Update swipeHoldText2 text
            this.updateSwipeHold2Text();

            //Update swipeHoldText3 text
            this.updateSwipeHold3Text();

            //Update swipeHoldText4 text
            this.updateSwipeHold4Text();

            //Update swipeHold for finger up text
            this.updateSwipeHold5Text();
        }
        catch (Exception ex) {
            this.logger.logError(this.context, "ActArea", "inizialize_layout", ex.getMessage());
        }
    }

    private void computeMaxPercent() {
        // Finds the percentage of the screen that 200 dp covers and keeps the smaller of the
        // height and width results. The height and width dialogs compare against it from Android
        // 10 on. Example: density 2.75 gives 550 px; on a 1080 x 2340 screen that is 55000 / 2340
        // = 23 for the height and 55000 / 1080 = 50 for the width, so maxPercent is 23.
        try {
            //Screen exclusion
            //Get the height and width of the phone screen
            WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            if(windowManager != null) {
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);

                //Compute the percentage that 200dp takes of the height and of the width
                int height_pixels = displayMetrics.heightPixels;
                int width_pixels = displayMetrics.widthPixels;
                // Density comes from the system resources, while the pixel sizes come from the
                // default display of the window manager.
                int twoHundredDp = (int) (Resources.getSystem().getDisplayMetrics().density * 200.0F);

                // Multiplying by 100 before dividing gives a whole percent; the integer division
                // truncates, so 23.5 becomes 23.
                int maxHeightVal = twoHundredDp*100;
                int onlyheightPercent = maxHeightVal / height_pixels;
                int onlywidthPercent = maxHeightVal / width_pixels;

                this.maxPercent = onlywidthPercent;
                // With no window service, maxPercent keeps its default 0, and from Android 10 on
                // every label gets the note, since every label is at least 1%.
                if(onlyheightPercent < onlywidthPercent) {
                    this.maxPercent = onlyheightPercent;
                }
            }

        }
        catch (Exception ex) {
            this.logger.logError(this.context, "ActArea", "inizialize_screensize", ex.getMessage());
        }
    }

    /**
     * For request code 107 it builds the '<;>'-joined shortcut string that getActionLabel later
     * parses, and hands it to saveShortcutSettings. Other request codes match no case and are
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        switch (requestCode) {
            // 101 returns from the overlay permission screen, 105 from the accessibility settings
            // and 107 from the shortcut picker; services restart only if the permission is now
            // granted.
            case 105:
                try {
                    //Check if accessibility is enabled
                    if(this.isAccessibilityEnabled()) {
                        //Restart services
                        this.restartServices();
                    }
                }
                catch (Exception ex) {
                    this.logger.logError(this.context, "ActArea", "onActivityResult", ex.getMessage());
                }
                break;
            case 101:
                try {
                    //Check if overlay permission is enabled
                    if(this.hasOverlayPermission()) {
                        //Restart services
                        this.restartServices();
                    }
                }
                catch (Exception ex) {
                    this.logger.logError(this.context, "ActArea", "onActivityResult", ex.getMessage());
                }
                break;
            case 107:
                try {
                    //Choose a shortcut as app
                    String allIntentData = "";
                    // Any returned intent is processed whatever the result code. The result code
                    // is checked only when no intent came back.
                    if (returnedIntent != null) {
                        // EXTRA_SHORTCUT_INTENT is the intent the created shortcut should launch.
                        Intent shortcutIntent = returnedIntent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
                        if (shortcutIntent != null) {
                            ComponentName component = shortcutIntent.getComponent();
                            // An explicit component is stored as package and class. Otherwise the
                            // whole intent is stored as a URI after the 'uri' marker.
                            if (component != null)
                                allIntentData = (component.getPackageName() + "<;>" + component.getClassName());
                            else
                                allIntentData = "uri<;>" + shortcutIntent.toUri(0);

                            // Access Intent Info.
                            allIntentData += "<;>" + this.resolveInfos.get(this.shortcutIndex).activityInfo.applicationInfo.packageName + "<;>" + this.resolveInfos.get(this.shortcutIndex).activityInfo.name;

                            // From here on, each added piece is a key followed by its value,
                            // starting at field 4, where getActionLabel begins its search for
                            // 'shortcutname'.
                            if(shortcutIntent.getData() != null) {
                                allIntentData += "<;>" + "data";
                                allIntentData += "<;>" + shortcutIntent.getData();
                            }
                            if(shortcutIntent.getType() != null) {
                                allIntentData += "<;>" + "type";
                                allIntentData += "<;>" + shortcutIntent.getType();
                            }
                            if(shortcutIntent.getPackage() != null) {
                                allIntentData += "<;>" + "package";
                                allIntentData += "<;>" + shortcutIntent.getPackage();
                            }
                            // Flags are always written, so every string of this form has at least
                            // one key and value pair after the creating activity.
                            allIntentData += "<;>" + "flags";
                            allIntentData += "<;>" + shortcutIntent.getFlags();

                            // Each extra is written as its key and its toString() text. Null
                            // values are skipped so keys and values stay paired.
                            Bundle extras = shortcutIntent.getExtras();
                            if (extras != null) {
                                for (String key : extras.keySet()) {
                                    Object extraValue= extras.get(key);
                                    if(extraValue != null) {
                                        allIntentData += "<;>" + key;
                                        allIntentData += "<;>" + extraValue.toString();
                                    }
                                }
                            }
                        } else {
                            // Without a shortcut intent, the returned intent itself is stored as a
                            // URI, followed by the creating activity.
                            allIntentData = "uri<;>" + returnedIntent.toUri(0);

                            // Access Intent Info.
                            allIntentData += "<;>" + this.resolveInfos.get(this.shortcutIndex).activityInfo.applicationInfo.packageName + "<;>" + this.resolveInfos.get(this.shortcutIndex).activityInfo.name;
                        }

                        // The name is appended last as a key and value pair, so getActionLabel can
                        // show it instead of the creating activity's label.
                        String shortcutName = returnedIntent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
                        if(shortcutName != null && !shortcutName.equals("") && !shortcutName.isEmpty()) {
                            allIntentData += "<;>" + "shortcutname";
                            allIntentData += "<;>" + shortcutName;
                        }
                        this.saveShortcutSettings(allIntentData);
                    } else if (resultCode == RESULT_OK) {
                        //Save shortcut values.
                        allIntentData = this.resolveInfos.get(this.shortcutIndex).activityInfo.applicationInfo.packageName + "<;>" + this.resolveInfos.get(this.shortcutIndex).activityInfo.name;
                        // With no returned intent and RESULT_OK, only the creating activity is
                        // stored, giving a two-field string. A cancel with no intent saves nothing
                        // and leaves selectedOption set.
                        this.saveShortcutSettings(allIntentData);
                    }
                }
                catch (Exception ex) {
                    this.logger.logError(this.context, "ActArea", "onActivityResult", ex.getMessage());
                }
                break;
            default:
        }
    }

    //Override methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initTheme runs before super.onCreate so the theme is in place before the content view is
        // inflated. The three init steps then run in dependency order: views and areaSide, then
        // their values, then the listeners.
        this.initTheme();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.lytactarea);

        try {
            //Initialize variables
            this.initializeVariables();

            //Initialize layout
            this.initLayout();

            //Add listeners to touchables
            this.initializeClick();
        }
        catch (Exception ex) {
            this.logger.logError(this.context, "ActArea", "onCreate", ex.getMessage());
        }
    }

    /**
     * Closes the screen on the toolbar's up arrow and still passes every item to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //Check the menu of the toolbar clicked
        try {
            if (item.getItemId() == android.R.id.home) {
                finish();
            }
        }
        catch(Exception ex) {
            this.logger.logError(this.context, "ActArea", "onOptionsItemSelected", ex.getMessage());
        }
        return super.onOptionsItemSelected(item);
    }
}
