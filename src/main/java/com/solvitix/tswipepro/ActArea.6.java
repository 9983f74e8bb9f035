package com.solvitix.tswipepro;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Screen with one list of built-in actions and one list of launchable apps, each shown with a name
 * and an icon.
 */
public class ActArea extends AppCompatActivity {
    /**
     * Both arrays hold exactly 24 entries, one per name filled in initActionArray; adding an
     * action needs the size, the fill and the icon chain changed together.
     */
    private final String[] actionNames = new String[24];
    private final Drawable[] actionIcons = new Drawable[24];
    private Context context;
    private ErrorLogger logger;

    private boolean accessibilityPending;

    private ListView actionList;
    private ListView appList;

    private String[] actionTitles;
    private Drawable[] actionIcons2;
    private Toolbar toolbar;
    private List<ResolveInfo> appInfos;
    private boolean actionArrayReady;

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

            // Sorting puts the names in alphabetical order, so an index no longer matches the
            // order they were filled in; the loop below must find each icon by comparing its text,
            // not by position.
            Arrays.sort(actionNames);

            // after sorting, look up the icon that belongs to each action name
            for (int i = 0; i <= 23; i++) {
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
                    // Expanding quick settings uses the same icon as expanding notifications.
                    actionIcons[i] = getResources().getDrawable(R.drawable.icn_action_expand);
                } else if (actionNames[i].equals(getResources().getString(R.string.str_homebuttonalternative_actionlytdialog))) {
                    // The alternative home and screen-off actions reuse the icons of their main
                    // actions.
                    actionIcons[i] = getResources().getDrawable(R.drawable.icn_action_homebutton);
                } else if (actionNames[i].equals(getResources().getString(R.string.str_screenoffalternative_actionlytdialog))) {
                    actionIcons[i] = getResources().getDrawable(R.drawable.icn_action_screenoff);
                }
            }

            // The adapter is given the arrays themselves, so names and icons must already be in
            // matching order at this point.
            ArrayAdapter<String> adapter = new ActionAdapter(this, actionNames, actionIcons);
            actionList.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // Stays false if any lookup or the adapter setup threw, because the exception skips
            // this line.
            actionArrayReady = true;
        } catch (Exception e) {
            // Errors are logged and not rethrown, so the action list may be left empty or without
            // an adapter.
            logger.logError(context, "ActArea", "inizialize_actionarray", e.getMessage());
        }
    }

    private void initAppArray() {
        try {
            // Needs initAppList to have run first: appInfos and both arrays must exist and be the
            // same length. Otherwise the resulting exception is caught and logged below.
            for (int i = 0; i < appInfos.size(); i++) {
                ResolveInfo resolveInfo = appInfos.get(i);
                actionTitles[i] = resolveInfo.activityInfo.applicationInfo.loadLabel(
                        getPackageManager()).toString();
                actionIcons2[i] = resolveInfo.activityInfo.applicationInfo.loadIcon(
                        getPackageManager());
            }

            ArrayAdapter<String> adapter2 = new AppAdapter(this, actionTitles, actionIcons2);
            appList.setAdapter(adapter2);
            adapter2.notifyDataSetChanged();

            // Set only when every label and icon loaded and the adapter was attached; any
            // exception leaves it unchanged.
            accessibilityPending = true;
        } catch (Exception e) {
            logger.logError(context, "ActArea", "inizialize_apparray", e.getMessage());
        }
    }

    private void initAppList() {
        try {
            final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

            // Returns one entry per launcher activity, so an app with several launcher activities
            // appears more than once.
            appInfos = getPackageManager().queryIntentActivities(mainIntent,
                    PackageManager.GET_META_DATA);

            // Sorts by visible app label so the list reads alphabetically; each comparison loads
            // both labels again from the package manager.
            Collections.sort(appInfos, new Comparator<ResolveInfo>() {
                @Override
                public int compare(final ResolveInfo lhs, final ResolveInfo rhs) {
                    return lhs.activityInfo.applicationInfo.loadLabel(getPackageManager()).toString()
                            .compareTo(rhs.activityInfo.applicationInfo.loadLabel(getPackageManager())
                                    .toString());
                }
            });

            // Holds the package name of the previous entry while the loop runs.
            final String[] last = {""};

            // drop consecutive entries that belong to the same package
            for (int i = 0; i < appInfos.size(); i++) {
                final String newPac = appInfos.get(i).activityInfo.packageName;
                if (last[0].equals(newPac)) {
                    // Removing shifts the next entry into index i, and i-- makes the loop check
                    // that index again. For packages [a, a, b] this keeps one a and the b.
                    appInfos.remove(i);
                    i--;
                }
                last[0] = newPac;
            }

            // These arrays are sized after the duplicates are removed, so initAppArray can fill
            // every slot by the same index as appInfos.
            actionTitles = new String[appInfos.size()];
            actionIcons2 = new Drawable[appInfos.size()];
        } catch (Exception e) {
            logger.logError(context, "ActArea", "inizialize_applist", e.getMessage());
        }
    }
}
