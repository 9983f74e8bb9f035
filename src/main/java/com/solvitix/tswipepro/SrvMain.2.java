/*
 * Runs the device action bound to a swipe, inside a background service that also receives gesture
 * callbacks. execute_action first gives the feedback that was asked for, a sound and a short
 * vibration. It then does one of two things. For action 0 it reports an unassigned gesture by
 * toast, using the direction label held in gestureName. For actions 1 to 24 it runs the numbered
 * action. Most actions first show a popup through showPopupAction and then do one of three things:
 * change a system setting or device state directly, send an app-specific broadcast once
 * isAccessibilityServiceEnabled() passes, or prepare an Intent that is started at the very end.
 * Fields shared with the rest of the class hold the flash state and the screen settings captured
 * before the black screen action.
 */
package com.solvitix.tswipepro;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.GestureDetector;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

/**
 * Background Service that also acts as a GestureDetector listener; the device handles and gesture
 * state it keeps in fields are read by execute_action.
 */
public class SrvMain extends Service implements GestureDetector.OnGestureListener
{
    /**
     * Used for the package manager, permission checks and error logging in execute_action; it must
     * be non-null before execute_action runs, because getPackageManager() is called on it first.
     */
    private Context context;

    private Notification.Builder notification_builder;

    /**
     * Read for the toast mode; only mode 1 lets the unassigned-gesture toast appear.
     */
    private SettingsStore settings;

    /**
     * Receives failures from the feedback and unassigned-gesture stage of execute_action, tagged
     * with the class and method name.
     */
    private ErrorLogger logger;

    /**
     * Player for the swipe sound; when it is null no sound plays, even if sound is requested.
     */
    private MediaPlayer mediaplayer;

    /**
     * Called without a null check whenever vibration is requested. A null here makes the first try
     * block fail, so the error is logged and the action is skipped.
     */
    private Vibrator vibrator;

    private GestureDetector gestureDetector;

    /**
     * Direction label of the last swipe: one of eight compass names or noangle. execute_action
     * reads it only when the action is 0. A null value makes the string switch throw a
     * NullPointerException, which the first catch logs.
     */
    private String gestureName;

    /**
     * Screen brightness level copied from system settings just before the black screen action
     * starts.
     */
    private int saved_brightness;

    /**
     * Brightness mode (automatic or manual) copied from system settings just before the black
     * screen action starts.
     */
    private int saved_brightness_mode;

    /**
     * Screen-off timeout copied from system settings just before the black screen action starts.
     */
    private int saved_screenoff_timeout;

    /**
     * Tested right after detectFlash() in the flash toggle to decide whether the flash can be
     * turned on.
     */
    private boolean torchon;

    /**
     * Set to true once the flash toggle has turned the flash on; while it is true, the next toggle
     * takes the turn-off path instead of probing the flash again.
     */
    private boolean cameraopen;

    /**
     * Gives feedback for a swipe, then runs the action with the given number. The sound and
     * vibration flags count as on only when equal to 1. The vibration strength is 0, 1 or 2. The
     * popup flag and pattern go straight to showPopupAction. Work is split into two try blocks:
     * errors in the first (feedback and action 0) are logged, while errors in the second are
     * dropped. Each action either finishes and returns inside the switch or leaves a prepared
     * Intent that is started at the end.
     */
    private void execute_action(final int action, final int is_swipesnd, final int is_swipevibrate, final int vibrate_strength, final int is_swipepopup, final String popup_pattern)
    {
        PackageManager packageManager;

        try
        {
            // Declared before the first try but assigned inside it, so the second try can use it
            // for the feature checks in actions 20 and 21. If this call throws, the method returns
            // before reaching them.
            packageManager = context.getPackageManager();

            // Sound plays only when a player exists and the flag is exactly 1; any other flag
            // value counts as off.
            if ((mediaplayer!=null) && (is_swipesnd==1))
            {
                // Pausing and rewinding a sound that is still playing makes a quick second swipe
                // restart it from the beginning, because start() on a playing player does not
                // rewind.
                if (mediaplayer.isPlaying())
                {
                    mediaplayer.pause();
                    mediaplayer.seekTo(0);
                }

                mediaplayer.start();
            }

            // Durations are in milliseconds: strength 2 gives 100, 1 gives 10 and 0 gives 50. Any
            // other strength matches no case and skips vibration without error.
            if (is_swipevibrate==1)
            {
                switch (vibrate_strength)
                {
                    case 2:
                    {
                        vibrator.vibrate(100L);
                        break;
                    }
                    case 1:
                    {
                        vibrator.vibrate(10L);
                        break;
                    }
                    case 0:
                    {
                        vibrator.vibrate(50L);
                        break;
                    }
                }
            }

            //Action none
            if (action == 0)
            {
                String toast_message="";
                String action_suffix="";

                int direction;

                // Maps the label to a number counter-clockwise in 45-degree steps. Right is 0,
                // rightup 1, up 2, and so on up to rightdown at 7. Noangle is 8, and any other
                // label is -1.
                switch (gestureName)
                {
                    case "rightdown":
                        direction=7;
                        break;
                    case "leftup":
                        direction=3;
                        break;
                    case "up":
                        direction=2;
                        break;
                    case "down":
                        direction=6;
                        break;
                    case "left":
                        direction=4;
                        break;
                    case "right":
                        direction=0;
                        break;
                    case "rightup":
                        direction=1;
                        break;
                    case "leftdown":
                        direction=5;
                        break;
                    case "noangle":
                        direction=8;
                        break;
                    default:
                        direction=-1;
                        break;
                }


                // Base message comes from resources; a localised direction name is appended to it
                // below when one is found.
                toast_message = getResources().getString(R.string.str_erroractionnone_srvmain);

                // Turns the number into a localised direction name. Example: "leftup" became 3
                // above and picks the left-up string. The value -1 matches no case, so the suffix
                // stays empty.
                switch (direction)
                {
                    case 3:
                    {
                        action_suffix=getResources().getString(R.string.str_directionleftup_srvmain);
                        break;
                    }
                    case 2:
                    {
                        action_suffix=getResources().getString(R.string.str_directionup_srvmain);
                        break;
                    }
                    case 1:
                    {
                        action_suffix=getResources().getString(R.string.str_directionrightup_srvmain);
                        break;
                    }
                    case 5:
                    {
                        action_suffix=getResources().getString(R.string.str_directionleftdown_srvmain);
                        break;
                    }
                    case 6:
                    {
                        action_suffix=getResources().getString(R.string.str_directiondown_srvmain);
                        break;
                    }
                    case 7:
                    {
                        action_suffix=getResources().getString(R.string.str_directionrightdown_srvmain);
                        break;
                    }
                    case 4:
                    {
                        action_suffix=getResources().getString(R.string.str_directionleft_srvmain);
                        break;
                    }
                    case 0:
                    {
                        action_suffix=getResources().getString(R.string.str_directionright_srvmain);
                        break;
                    }
                    case 8:
                        action_suffix=getResources().getString(R.string.str_directionnoangle_srvmain);
                        break;
                }

                // An empty suffix leaves the base message on its own, with no trailing space.
                if (!action_suffix.isEmpty())
                    toast_message=toast_message+" "+action_suffix;

                // The toast appears only when the stored toast mode is 1. The method returns
                // either way, so action 0 never reaches the numbered actions.
                if (settings.getToastMode(getApplicationContext()) == 1)
                {
                    Toast.makeText(getApplicationContext(), toast_message, Toast.LENGTH_SHORT).show();
                }
                return;
            }

            // Numbers outside 1..24 end here silently, before any popup is shown or intent
            // prepared.
            if (action < 1 || action > 24)
                return;
        }
        catch (Exception ex)
        {
            // Records the exception message, then returns so the numbered action is not attempted
            // after a failed feedback step.
            logger.log(context, "SrvMain", "execute_action", ex.getMessage());
            return;
        }

        try
        {
            Intent intent;

            // Each case either finishes its work and returns, or assigns intent and breaks to the
            // startActivity call after the switch. Java's definite assignment check guarantees
            // that every path reaching that call has set intent.
            switch (action)
            {
                //Lock screen
                case 1:
                {
                    // From Android 9 the screen is locked through the accessibility route. If that
                    // route is off, the user gets a permission toast and is sent to accessibility
                    // settings. This action shows no popup.
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.P)
                    {
                        if (isAccessibilityServiceEnabled())
                        {
                            Intent intent1=new Intent();
                            intent1.setAction("com.solvitix.tswipepro.keylockscreen");
                            sendBroadcast(intent1);
                            checkAccessibilityService();
                            return;
                        }

                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_permissionerror), Toast.LENGTH_SHORT).show();
                        // A service has no activity task of its own, so each activity started from
                        // here needs FLAG_ACTIVITY_NEW_TASK.
                        intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        break;
                    }

                    // Below Android 9 the code falls back to device admin. lockNow() is used only
                    // while the ClsAdmin component is an active admin; otherwise ActScreenoff is
                    // opened. A null policy manager ends the action with no message.
                    DevicePolicyManager policyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
                    ComponentName adminComponent = new ComponentName(this, ClsAdmin.class);

                    if (policyManager==null)
                        return;

                    if (policyManager.isAdminActive(adminComponent))
                    {
                        policyManager.lockNow();
                        return;
                    }

                    intent = new Intent(this, ActScreenoff.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    break;
                }
                //Home
                case 2:
                {
                    // The popup is shown before the accessibility check, so it still appears when
                    // the check fails and accessibility settings are opened instead.
                    showPopupAction(2, is_swipepopup, popup_pattern);
                    if (isAccessibilityServiceEnabled())
                    {
                        Intent intent1=new Intent();
                        intent1.setAction("com.solvitix.tswipepro.keyhome");
                        sendBroadcast(intent1);
                        checkAccessibilityService();
                        return;
                    }

                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_permissionerror), Toast.LENGTH_SHORT).show();
                    intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    break;
                }
                //Last Applications
                case 3:
                {
                    // Same pattern as Home: popup first, then the broadcast if the accessibility
                    // check passes, otherwise accessibility settings.
                    showPopupAction(3, is_swipepopup, popup_pattern);
                    if (isAccessibilityServiceEnabled())
                    {
                        Intent intent1=new Intent();
                        intent1.setAction("com.solvitix.tswipepro.keyrecents");
                        sendBroadcast(intent1);
                        checkAccessibilityService();
                        return;
                    }

                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_permissionerror), Toast.LENGTH_SHORT).show();
                    intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    break;
                }
                //Notifications
                case 4:
                {
                    // Same pattern as Home, with its own broadcast action for the notification
                    // shade.
                    showPopupAction(4, is_swipepopup, popup_pattern);
                    if (isAccessibilityServiceEnabled())
                    {
                        Intent intent1=new Intent();
                        intent1.setAction("com.solvitix.tswipepro.keynotification");
                        sendBroadcast(intent1);
                        checkAccessibilityService();
                        return;
                    }

                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_permissionerror), Toast.LENGTH_SHORT).show();
                    intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    break;
                }
                //Assistant
                case 5:
                {
                    showPopupAction(5, is_swipepopup, popup_pattern);
                    // Hands the request to whichever assistant the system resolves for
                    // ACTION_ASSIST; the intent is started after the switch.
                    intent = new Intent(Intent.ACTION_ASSIST);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    break;
                }
                //Show the ringer volume panel
                case 6:
                {
                    showPopupAction(6, is_swipepopup, popup_pattern);
                    // ADJUST_SAME together with FLAG_SHOW_UI shows the ring volume panel without
                    // changing the level. A missing audio service ends with the general error
                    // toast.
                    AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

                    if (manager==null)
                    {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_erroraction_srvmain), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    manager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
                    return;

                }
                case 7:
                    //Toggle wifi
                {

                    // Uses the application context's Wi-Fi service. Popup 700 goes with switching
                    // Wi-Fi off; 701 goes with switching it on and with every failure in this
                    // action.
                    WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);

                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
                    {
                        // From Android 6 this branch stops with a permission toast only when both
                        // Wi-Fi state permissions are denied; if either one is granted, the toggle
                        // goes on.
                        if  ((ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED)
                                && (ContextCompat.checkSelfPermission(context, Manifest.permission.CHANGE_WIFI_STATE) != PackageManager.PERMISSION_GRANTED))
                        {
                            showPopupAction(701, is_swipepopup, popup_pattern);
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_permissionerror), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        else
                        {
                            if (wifiManager == null)
                            {
                                showPopupAction(701, is_swipepopup, popup_pattern);
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_erroraction_srvmain), Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // An enabled radio is switched off and the method returns. A disabled
                            // one falls through past the branches to the shared enable step at the
                            // end.
                            if (wifiManager.isWifiEnabled())
                            {
                                showPopupAction(700, is_swipepopup, popup_pattern);
                                wifiManager.setWifiEnabled(false);
                                return;
                            }

                        }

                    }
                    else
                    {
                        // Before Android 6 no runtime permission is checked; otherwise the logic
                        // matches the branch above.
                        if (wifiManager == null)
                        {
                            showPopupAction(701, is_swipepopup, popup_pattern);
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_erroraction_srvmain), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (wifiManager.isWifiEnabled())
                        {
                            showPopupAction(700, is_swipepopup, popup_pattern);
                            wifiManager.setWifiEnabled(false);
                            return;
                        }
                    }


                    // Reached only when the manager exists and Wi-Fi was off, since every null,
                    // denied and enabled case returned earlier.
                    showPopupAction(701, is_swipepopup, popup_pattern);
                    wifiManager.setWifiEnabled(true);
                    return;

                }
                case 8:
                    //Toggle bluetooth
                {
                    // Same shape as the Wi-Fi toggle: popup 800 goes with switching off, 801 with
                    // switching on or failing. getDefaultAdapter() returns null on devices without
                    // Bluetooth, and that case ends with the error toast.
                    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
                    {
                        if  ((ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED)
                                && (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED))
                        {
                            showPopupAction(801, is_swipepopup, popup_pattern);
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_permissionerror), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        else
                        {
                            if (bluetoothAdapter==null)
                            {
                                showPopupAction(801, is_swipepopup, popup_pattern);
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_erroraction_srvmain), Toast.LENGTH_SHORT).show();
                                return;
                            }

                            if (bluetoothAdapter.isEnabled())
                            {
                                showPopupAction(800, is_swipepopup, popup_pattern);
                                bluetoothAdapter.disable();
                                return;
                            }

                        }

                    }
                    else
                    {
                        if (bluetoothAdapter==null)
                        {
                            showPopupAction(801, is_swipepopup, popup_pattern);
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_erroraction_srvmain), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (bluetoothAdapter.isEnabled())
                        {
                            showPopupAction(800, is_swipepopup, popup_pattern);
                            bluetoothAdapter.disable();
                            return;
                        }
                    }


                    // Reached only with a non-null adapter that was disabled.
                    showPopupAction(801, is_swipepopup, popup_pattern);
                    bluetoothAdapter.enable();
                    return;

                }
                case 9:
                    //Toggle autosync
                {
                    // From Android 6, changing master sync here is gated on the write-settings
                    // permission. Popup 900 goes with turning sync off; 901 goes with turning it
                    // on or a missing permission.
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
                    {
                        if (!Settings.System.canWrite(getBaseContext()))
                        {
                            showPopupAction(901, is_swipepopup, popup_pattern);
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_permissionerror), Toast.LENGTH_SHORT).show();
                            // The package URI opens this app's own entry on the write-settings
                            // screen, and the intent is started after the switch.
                            intent=new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            break;
                        }
                        else
                        {
                            if (ContentResolver.getMasterSyncAutomatically())
                            {
                                showPopupAction(900, is_swipepopup, popup_pattern);
                                ContentResolver.setMasterSyncAutomatically(false);
                                return;
                            }
                        }
                    }
                    else
                    {
                        // Before Android 6 there is no permission gate; an enabled sync is turned
                        // off here.
                        if (ContentResolver.getMasterSyncAutomatically())
                        {
                            showPopupAction(900, is_swipepopup, popup_pattern);
                            ContentResolver.setMasterSyncAutomatically(false);
                            return;
                        }
                    }

                    // Reached when sync was off: turns it on.
                    showPopupAction(901, is_swipepopup, popup_pattern);
                    ContentResolver.setMasterSyncAutomatically(true);
                    return;
                }
                case 10:
                //toggle orientation on/off
                {
                    // The toggle writes the opposite of the current auto-rotate value. Example: 1
                    // becomes 0 with popup 1000, and 0 becomes 1 with popup 1001.
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
                    {
                        if (!Settings.System.canWrite(getBaseContext()))
                        {
                            showPopupAction(1001, is_swipepopup, popup_pattern);
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_permissionerror), Toast.LENGTH_SHORT).show();
                            intent=new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            break;
                        }
                        else
                        {
                            // ACCELEROMETER_ROTATION is read with a default of 0, so a missing
                            // value counts as off and the toggle writes 1.
                            if ( Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1)
                            {
                                //disable rotate if enabled
                                showPopupAction(1000, is_swipepopup, popup_pattern);
                                Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                                return;
                            }
                            else
                            {
                                showPopupAction(1001, is_swipepopup, popup_pattern);
                                Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
                                return;
                            }
                        }
                    }
                    else
                    {
                        // Before Android 6 no write-settings check is made; the toggle is the same
                        // as above.
                        if ( Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1)
                        {
                            //disable rotate if enabled
                            showPopupAction(1000, is_swipepopup, popup_pattern);
                            Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                            return;
                        }
                        else
                        {
                            showPopupAction(1001, is_swipepopup, popup_pattern);
                            Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
                            return;
                        }
                    }
                }
                case 11:
                //toggle ringer mode
                {
                    // A null audio service skips the whole cycle and ends with the error toast and
                    // popup 1102.
                    AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

                    if (audioManager!=null)
                    {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        {
                            NotificationManager notificationManager =(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
                            // From Android 6, changing the ringer mode needs notification policy
                            // access. Without it the user is sent to that settings screen and the
                            // mode is left as it is.
                            if (  (notificationManager==null) || !notificationManager.isNotificationPolicyAccessGranted())
                            {

                                showPopupAction(1102, is_swipepopup, popup_pattern);
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_permissionerror), Toast.LENGTH_SHORT).show();
                                intent=new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                break;
                            }
                            else
                            {
                                // On Android 6 and later the cycle has two states. Normal goes to
                                // silent with popup 1100. Silent or vibrate falls through to the
                                // shared step below, which sets normal with popup 1102.
                                if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL)
                                {
                                    showPopupAction(1100, is_swipepopup, popup_pattern);
                                    audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                                    return;
                                }
                                else if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT)
                                {
                                    audioManager.getRingerMode();
                                }
                            }
                        }
                        else
                        {

                            // Before Android 6 the cycle has three states. Normal goes to silent
                            // (popup 1100) and silent goes to vibrate (popup 1101). Vibrate goes
                            // to normal through the shared step below (popup 1102).
                            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL)
                            {
                                showPopupAction(1100, is_swipepopup, popup_pattern);
                                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                                return;
                            }
                            else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT)
                            {
                                showPopupAction(1101, is_swipepopup, popup_pattern);
                                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                                return;
                            }
                            else
                            {
                                audioManager.getRingerMode();
                            }
                        }


                        // Shared last step of both branches: restores normal ringing.
                        showPopupAction(1102, is_swipepopup, popup_pattern);
                        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                        return;
                    }
                    else
                    {
                        showPopupAction(1102, is_swipepopup, popup_pattern);
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_erroraction_srvmain), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                //Back
                case 12:
                {
                    // Unlike the other accessibility-based actions, a disabled service here gives
                    // only the general error toast and does not open accessibility settings.
                    showPopupAction(12, is_swipepopup, popup_pattern);

                    if (isAccessibilityServiceEnabled())
                    {
                        Intent intent1=new Intent();
                        intent1.setAction("com.solvitix.tswipepro.keyback");
                        sendBroadcast(intent1);
                        checkAccessibilityService();
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_erroraction_srvmain), Toast.LENGTH_SHORT).show();
                    }

                    return;
                }
                //Settings
                case 13:
                {
                    // Opens the system settings screen after the switch.
                    showPopupAction(13, is_swipepopup, popup_pattern);
                    intent = new Intent(Settings.ACTION_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    break;
                }
                //Power menu
                case 14:
                {
                    showPopupAction(14, is_swipepopup, popup_pattern);
                    // Needs Android 5 or later; older versions get the error toast, after the
                    // popup has already been shown.
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                    {
                        if (isAccessibilityServiceEnabled())
                        {
                            Intent intent1=new Intent();
                            intent1.setAction("com.solvitix.tswipepro.keypower");
                            sendBroadcast(intent1);
                            checkAccessibilityService();
                            return;
                        }

                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_permissionerror), Toast.LENGTH_SHORT).show();
                        intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        break;
                    }

                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_erroraction_srvmain), Toast.LENGTH_SHORT).show();
                    return;
                }
                //Split screen
                case 15:
                {
                    showPopupAction(15, is_swipepopup, popup_pattern);
                    // Needs Android 7 or later; older versions get the error toast.
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N)
                    {
                        if (isAccessibilityServiceEnabled())
                        {
                            Intent intent1=new Intent();
                            intent1.setAction("com.solvitix.tswipepro.keysplitscreen");
                            sendBroadcast(intent1);
                            checkAccessibilityService();
                            return;
                        }

                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_permissionerror), Toast.LENGTH_SHORT).show();
                        intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        break;
                    }

                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_erroraction_srvmain), Toast.LENGTH_SHORT).show();
                    return;
                }
                case 16:
                //brightness
                {
                    // Brightness is read with -1 as the default, and the popup code depends on the
                    // current level. 255 and anything below 10 (including the -1 default) give
                    // 1602, 128 to 254 give 1601, and 10 to 127 give 1600. Example: 200 gives 1601
                    // and 50 gives 1600. ActBrightness opens whatever the level.
                    int brightness=Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,-1);

                    if (brightness != 255)
                    {


                        if (brightness  >= 128)
                        {
                            showPopupAction(1601, is_swipepopup, popup_pattern);
                        }
                        else if (brightness  < 10)
                        {
                            showPopupAction(1602, is_swipepopup, popup_pattern);
                        }
                        else
                        {
                            showPopupAction(1600, is_swipepopup, popup_pattern);
                        }

                    }
                    else
                    {
                        showPopupAction(1602, is_swipepopup, popup_pattern);
                    }

                    intent=new Intent(this, ActBrightness.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    break;
                }
                case 17:
                    //toggle camera flash
                {
                    if (cameraopen) //если камера открыто - значит вспышка включена
                    {
                        // Popup 1701 goes with turning the flash off and 1700 with turning it on.
                        showPopupAction(1701, is_swipepopup, popup_pattern);
                        turnFlashOff();
                        closeCamera();
                        return;
                    }
                    // The flash is probed only while it is not marked open, and torchon is read
                    // right after. When torchon is false, popup 1700 still shows, then the error
                    // toast, and cameraopen stays false.
                    detectFlash();
                    if (torchon)
                    {
                        showPopupAction(1700, is_swipepopup, popup_pattern);
                        turnFlashOn();
                        cameraopen=true;
                        return;
                    }

                    showPopupAction(1700, is_swipepopup, popup_pattern);
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_erroraction_srvmain), Toast.LENGTH_SHORT).show();

                    return;
                }
                case 18:
                //brightness mode
                {
                    // getInt without a default throws when the setting is missing; the exception
                    // goes to the silent catch and no activity opens. Popup 1801 goes with
                    // automatic mode and 1800 with manual. ActBrightnessMode is opened after the
                    // switch.
                    if  (Settings.System.getInt(getContentResolver(),Settings.System.SCREEN_BRIGHTNESS_MODE)==Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
                    {
                        showPopupAction(1801, is_swipepopup, popup_pattern);
                    }
                    else
                    {
                        showPopupAction(1800, is_swipepopup, popup_pattern);
                    }

                    intent=new Intent(this, ActBrightnessMode.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    break;
                }
                //Screenshot
                case 19:
                {
                    // Android 9 and later use the accessibility route. Android 5 to 8 open
                    // ActScreenshot and stop this service with stopSelf(). Older versions get the
                    // error toast. No popup is shown for this action.
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.P)
                    {
                        if (isAccessibilityServiceEnabled())
                        {
                            Intent intent1=new Intent();
                            intent1.setAction("com.solvitix.tswipepro.keyscreenshot");
                            sendBroadcast(intent1);
                            checkAccessibilityService();
                            return;
                        }

                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_permissionerror), Toast.LENGTH_SHORT).show();
                        intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        break;
                    }

                    if  (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                    {
                        Intent intent1 = new Intent(this, ActScreenshot.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent1);
                        stopSelf();
                        return;
                    }

                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_erroraction_srvmain), Toast.LENGTH_SHORT).show();
                    return;
                }
                //Location
                case 20:
                {
                    showPopupAction(20, is_swipepopup, popup_pattern);

                    // Location settings open only if the device reports GPS; otherwise the error
                    // toast ends the action.
                    if (packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) //Position GPS
                    {
                        intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_erroraction_srvmain), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    break;
                }
                //NFC
                case 21:
                {
                    showPopupAction(21, is_swipepopup, popup_pattern);
                    // NFC settings open only if the device reports NFC; otherwise the error toast
                    // ends the action.
                    if (packageManager.hasSystemFeature(PackageManager.FEATURE_NFC)) //NFC
                    {
                        intent = new Intent(Settings.ACTION_NFC_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_erroraction_srvmain), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    break;
                }
                case 22:
                {
                    //quick settings
                    showPopupAction(22, is_swipepopup, popup_pattern);
                    // Needs Android 4.2 or later; otherwise the same accessibility pattern as Home
                    // applies.
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1)
                    {
                        if (isAccessibilityServiceEnabled())
                        {
                            Intent intent1=new Intent();
                            intent1.setAction("com.solvitix.tswipepro.keyquicksettings");
                            sendBroadcast(intent1);
                            checkAccessibilityService();
                            return;
                        }

                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_permissionerror), Toast.LENGTH_SHORT).show();
                        intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        break;
                    }

                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_erroraction_srvmain), Toast.LENGTH_SHORT).show();
                    return;
                }
                //Home screen through the launcher intent
                case 23:
                {
                    // Reuses popup code 2 from the Home action, but opens the launcher through a
                    // MAIN/HOME intent, so no accessibility check is made.
                    showPopupAction(2, is_swipepopup, popup_pattern);
                    intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    break;
                }
                //Black screen off
                case 24:
                {
                    // The write-settings check applies only from Android 6. On denial the user is
                    // sent to this app's write-settings screen, and nothing is saved or started.
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M && !Settings.System.canWrite(getBaseContext()))
                    {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_permissionerror), Toast.LENGTH_SHORT).show();
                        intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        break;
                    }

                    // The current brightness mode, level and screen-off timeout are stored in
                    // fields before the black screen starts and before initBlackScreenOff() runs.
                    // These getInt calls have no default, so a missing setting throws into the
                    // silent catch and the black screen is not started.
                    saved_brightness_mode = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
                    saved_brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                    saved_screenoff_timeout = Settings.System.getInt(getContentResolver(),Settings.System.SCREEN_OFF_TIMEOUT);

                    final Intent intent1=new Intent(this, ActBlackScreenoff.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    // The activity is launched through a PendingIntent; if send() throws, the
                    // catch below falls back to a direct startActivity with the same intent.
                    PendingIntent pending=PendingIntent.getActivity(this, 0,intent1,0);

                    try
                    {
                        pending.send();
                    }
                    catch (Exception e)
                    {
                        startActivity(intent1);
                    }

                    initBlackScreenOff();
                    return;
                }
                default:
                    return;
            }

            // Starts the intent prepared by the case that broke out of the switch; a failure here
            // ends in the catch below.
            startActivity(intent);
        }
        catch (Exception ex)
        {
            //failures while running the action itself are not logged
        }
    }
}
