package com.solvitix.tswipepro.Srv;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.solvitix.tswipepro.Act.ActAutoRestartService;
import com.solvitix.tswipepro.Act.ActBlackScreenoff;
import com.solvitix.tswipepro.Act.ActBrightness;
import com.solvitix.tswipepro.Act.ActBrightnessMode;
import com.solvitix.tswipepro.Act.ActScreenoff;
import com.solvitix.tswipepro.Act.ActScreenshot;
import com.solvitix.tswipepro.Cls.ClsAdmin;
import com.solvitix.tswipepro.Cls.ErrorLogger;
import com.solvitix.tswipepro.Cls.SettingsStore;
import com.solvitix.tswipepro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Service that receives gesture callbacks and carries out the action configured for a gesture
 * through executeAction. The fields hold state that must survive between calls, such as the flash
 * state and the screen settings saved before a black screen.
 */
public class SrvMain extends Service implements GestureDetector.OnGestureListener {

    private Context context;
    private SettingsStore settings;
    private ErrorLogger logger;
    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;
    private String directionName;

    private int savedBrightnessMode;
    private int savedBrightness;
    private int savedScreenOffTimeout;
    private WindowManager.LayoutParams bottomLeftParams;
    private boolean cameraOpened;
    private boolean brightnessAdjusting;


    @SuppressLint("WrongConstant")
    private void executeAction(int action, int playsound, int vibrate, int vibratelevel, int popupmode, String apppackage) {

        PackageManager packageManager;
        try {
            packageManager = context.getPackageManager();

            // Rewinding a sound that is still playing lets quick repeated gestures each start the
            // sound from the beginning instead of being ignored.
            if (mediaPlayer != null && playsound == 1) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mediaPlayer.seekTo(0);
                }
                mediaPlayer.start();
            }

            if (vibrate == 1) {
                // Level 1 is the shortest pulse (10 ms), 0 is 50 ms and 2 is 100 ms; any other
                // level gives no vibration even with vibrate set.
                switch (vibratelevel) {
                    case 0:
                        vibrator.vibrate(50L);
                        break;
                    case 1:
                        vibrator.vibrate(10L);
                        break;
                    case 2:
                        vibrator.vibrate(100L);
                        break;
                    default:
                        break;
                }
            }

            // Action 0 ends the call here, after the feedback. The toast appears only when the
            // setting returns exactly 1.
            if (action == 0) {
                //No action assigned to this gesture
                String message = getResources().getString(R.string.str_erroractionnone_srvmain);
                // An unknown direction name leaves this empty, so the message is shown without a
                // direction suffix.
                String direction = "";
                // A null directionName makes this String switch throw; the catch below logs it and
                // no toast is shown.
                switch (directionName) {
                    case "right":
                        direction = getResources().getString(R.string.str_directionright_srvmain);
                        break;
                    case "rightup":
                        direction = getResources().getString(R.string.str_directionrightup_srvmain);
                        break;
                    case "up":
                        direction = getResources().getString(R.string.str_directionup_srvmain);
                        break;
                    case "leftup":
                        direction = getResources().getString(R.string.str_directionleftup_srvmain);
                        break;
                    case "left":
                        direction = getResources().getString(R.string.str_directionleft_srvmain);
                        break;
                    case "leftdown":
                        direction = getResources().getString(R.string.str_directionleftdown_srvmain);
                        break;
                    case "down":
                        direction = getResources().getString(R.string.str_directiondown_srvmain);
                        break;
                    case "rightdown":
                        direction = getResources().getString(R.string.str_directionrightdown_srvmain);
                        break;
                    case "noangle":
                        direction = getResources().getString(R.string.str_directionnoangle_srvmain);
                        break;
                    default:
                        break;
                }
                if (!direction.isEmpty()) {
                    message = message + " " + direction;
                }
                if (settings.getShowNoActionToast(getApplicationContext()) == 1) {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
                return;
            }
        } catch (Exception e) {
            logger.logError(context, "SrvMain", "execute_action", e.getMessage());
            return;
        }

        try {
            // The switch only records up to three outcomes, applied afterwards in order: keyAction
            // is broadcast for the accessibility service, intent starts an activity, errorText
            // becomes a toast.
            Intent intent = null;
            // Key action handled by the accessibility service
            String keyAction = null;
            String errorText = null;

            // Popup codes are the action number, or the action number times 100 plus a state
            // digit. For example, action 7 shows 700 when Wi-Fi is switched off and 701 when it is
            // switched on or cannot be changed; 800, 900 and 1000 follow the same pattern.
            switch (action) {
                case 1: {
                    //Screenlock
                    if (Build.VERSION.SDK_INT >= 28) {
                        keyAction = "com.solvitix.tswipepro.keylockscreen";
                    } else {
                        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
                        ComponentName adminName = new ComponentName(this, ClsAdmin.class);
                        if (devicePolicyManager == null) {
                            return;
                        }
                        if (devicePolicyManager.isAdminActive(adminName)) {
                            devicePolicyManager.lockNow();
                        } else {
                            intent = new Intent(this, ActScreenoff.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        }
                    }
                    break;
                }
                case 2:
                    //Home
                    showPopupAction(2, popupmode, apppackage);
                    keyAction = "com.solvitix.tswipepro.keyhome";
                    break;
                case 3:
                    //Recent
                    showPopupAction(3, popupmode, apppackage);
                    keyAction = "com.solvitix.tswipepro.keyrecents";
                    break;
                case 4:
                    //Notification
                    showPopupAction(4, popupmode, apppackage);
                    keyAction = "com.solvitix.tswipepro.keynotification";
                    break;
                case 5:
                    //Assist
                    showPopupAction(5, popupmode, apppackage);
                    intent = new Intent(Intent.ACTION_ASSIST);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    break;
                case 6: {
                    //Volume panel
                    showPopupAction(6, popupmode, apppackage);
                    AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    if (audioManager != null) {
                        // ADJUST_SAME with FLAG_SHOW_UI shows the volume panel without changing
                        // the ring volume.
                        audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
                    } else {
                        errorText = getResources().getString(R.string.str_erroraction_srvmain);
                    }
                    break;
                }
                case 7: {
                    //Wifi
                    WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    // When the permission check fails, the popup still shows 701 and Wi-Fi stays
                    // unchanged.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(context, Manifest.permission.CHANGE_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
                        showPopupAction(701, popupmode, apppackage);
                        errorText = getResources().getString(R.string.str_permissionerror);
                    } else if (wifi != null) {
                        boolean enablewifi;
                        if (!wifi.isWifiEnabled()) {
                            showPopupAction(701, popupmode, apppackage);
                            enablewifi = true;
                        } else {
                            showPopupAction(700, popupmode, apppackage);
                            enablewifi = false;
                        }
                        wifi.setWifiEnabled(enablewifi);
                    } else {
                        showPopupAction(701, popupmode, apppackage);
                        errorText = getResources().getString(R.string.str_erroraction_srvmain);
                    }
                    break;
                }
                case 8: {
                    //Bluetooth
                    BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED) {
                        showPopupAction(801, popupmode, apppackage);
                        errorText = getResources().getString(R.string.str_permissionerror);
                    } else if (bluetooth == null) {
                        showPopupAction(801, popupmode, apppackage);
                        errorText = getResources().getString(R.string.str_erroraction_srvmain);
                    } else if (bluetooth.isEnabled()) {
                        showPopupAction(800, popupmode, apppackage);
                        bluetooth.disable();
                    } else {
                        showPopupAction(801, popupmode, apppackage);
                        bluetooth.enable();
                    }
                    break;
                }
                case 9: {
                    //Sync
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(getBaseContext())) {
                        showPopupAction(901, popupmode, apppackage);
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_permissionerror), Toast.LENGTH_SHORT).show();
                        intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        boolean newsync;
                        // Master sync is flipped: off becomes on with popup 901, on becomes off
                        // with popup 900.
                        if (!ContentResolver.getMasterSyncAutomatically()) {
                            showPopupAction(901, popupmode, apppackage);
                            newsync = true;
                        } else {
                            showPopupAction(900, popupmode, apppackage);
                            newsync = false;
                        }
                        ContentResolver.setMasterSyncAutomatically(newsync);
                    }
                    break;
                }
                case 10: {
                    //Autorotate
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(getBaseContext())) {
                        showPopupAction(1001, popupmode, apppackage);
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_permissionerror), Toast.LENGTH_SHORT).show();
                        intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else if (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                        showPopupAction(1000, popupmode, apppackage);
                        Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                    } else {
                        showPopupAction(1001, popupmode, apppackage);
                        Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
                    }
                    break;
                }
                case 11: {
                    //Ringer mode
                    AudioManager myAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    if (myAudioManager == null) {
                        showPopupAction(1102, popupmode, apppackage);
                        errorText = getResources().getString(R.string.str_erroraction_srvmain);
                        break;
                    }
                    int ringerMode;
                    // Before API 23 the ringer cycles normal, silent, vibrate, normal; any other
                    // mode goes back to normal.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        if (myAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                            showPopupAction(1100, popupmode, apppackage);
                            ringerMode = AudioManager.RINGER_MODE_SILENT;
                        } else if (myAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                            showPopupAction(1101, popupmode, apppackage);
                            ringerMode = AudioManager.RINGER_MODE_VIBRATE;
                        } else if (myAudioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                            showPopupAction(1102, popupmode, apppackage);
                            ringerMode = AudioManager.RINGER_MODE_NORMAL;
                        } else {
                            showPopupAction(1102, popupmode, apppackage);
                            ringerMode = AudioManager.RINGER_MODE_NORMAL;
                        }
                        myAudioManager.setRingerMode(ringerMode);
                        break;
                    }
                    // From API 23 changing the ringer needs notification policy access. With it,
                    // the cycle is normal to silent, and silent or vibrate back to normal. Without
                    // it, the access settings page opens and the mode stays as it is.
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    if (notificationManager != null && notificationManager.isNotificationPolicyAccessGranted()) {
                        if (myAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                            showPopupAction(1100, popupmode, apppackage);
                            ringerMode = AudioManager.RINGER_MODE_SILENT;
                        } else if (myAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                            showPopupAction(1102, popupmode, apppackage);
                            ringerMode = AudioManager.RINGER_MODE_NORMAL;
                        } else if (myAudioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                            showPopupAction(1102, popupmode, apppackage);
                            ringerMode = AudioManager.RINGER_MODE_NORMAL;
                        } else {
                            showPopupAction(1102, popupmode, apppackage);
                            ringerMode = AudioManager.RINGER_MODE_NORMAL;
                        }
                        myAudioManager.setRingerMode(ringerMode);
                    } else {
                        showPopupAction(1102, popupmode, apppackage);
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_permissionerror), Toast.LENGTH_SHORT).show();
                        intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    break;
                }
                case 12:
                    //Back
                    showPopupAction(12, popupmode, apppackage);
                    keyAction = "com.solvitix.tswipepro.keyback";
                    break;
                case 13:
                    //Settings
                    showPopupAction(13, popupmode, apppackage);
                    intent = new Intent(Settings.ACTION_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    break;
                case 14:
                    //Power menu
                    showPopupAction(14, popupmode, apppackage);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        keyAction = "com.solvitix.tswipepro.keypower";
                    } else {
                        errorText = getResources().getString(R.string.str_erroraction_srvmain);
                    }
                    break;
                case 15:
                    //Split screen
                    showPopupAction(15, popupmode, apppackage);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        keyAction = "com.solvitix.tswipepro.keysplitscreen";
                    } else {
                        errorText = getResources().getString(R.string.str_erroraction_srvmain);
                    }
                    break;
                case 16: {
                    //Brightness
                    int Brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
                    // The brightness read defaults to -1 when missing. 255 and values below 10
                    // (including -1) give popup 1602, 128 to 254 give 1601, and 10 to 127 give
                    // 1600; for example, 200 gives 1601. ActBrightness is started in every case.
                    if (Brightness != 255) {
                        if (Brightness >= 128) {
                            showPopupAction(1601, popupmode, apppackage);
                        } else if (Brightness >= 10) {
                            showPopupAction(1600, popupmode, apppackage);
                        } else {
                            showPopupAction(1602, popupmode, apppackage);
                        }
                    } else {
                        showPopupAction(1602, popupmode, apppackage);
                    }
                    intent = new Intent(this, ActBrightness.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    break;
                }
                case 17:
                    //Flash
                    if (cameraOpened) {
                        showPopupAction(1701, popupmode, apppackage);
                        turnFlashOff();
                        closeCamera();
                    } else {
                        openCamera();
                        if (brightnessAdjusting) {
                            showPopupAction(1700, popupmode, apppackage);
                            turnFlashOn();
                            cameraOpened = true;
                        } else {
                            showPopupAction(1700, popupmode, apppackage);
                            errorText = getResources().getString(R.string.str_erroraction_srvmain);
                        }
                    }
                    break;
                case 18:
                    //Brightness mode
                    if (Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                        showPopupAction(1801, popupmode, apppackage);
                    } else {
                        showPopupAction(1800, popupmode, apppackage);
                    }
                    intent = new Intent(this, ActBrightnessMode.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    break;
                case 19:
                    //Screenshot
                    if (Build.VERSION.SDK_INT >= 28) {
                        keyAction = "com.solvitix.tswipepro.keyscreenshot";
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Intent screenshot = new Intent(this, ActScreenshot.class);
                        screenshot.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(screenshot);
                        stopSelf();
                        return;
                    } else {
                        errorText = getResources().getString(R.string.str_erroraction_srvmain);
                    }
                    break;
                case 20:
                    //Location
                    showPopupAction(20, popupmode, apppackage);
                    if (packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) {
                        intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        errorText = getResources().getString(R.string.str_erroraction_srvmain);
                    }
                    break;
                case 21:
                    //NFC
                    showPopupAction(21, popupmode, apppackage);
                    if (packageManager.hasSystemFeature(PackageManager.FEATURE_NFC)) {
                        intent = new Intent(Settings.ACTION_NFC_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        errorText = getResources().getString(R.string.str_erroraction_srvmain);
                    }
                    break;
                case 22:
                    //Quick settings
                    showPopupAction(22, popupmode, apppackage);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        keyAction = "com.solvitix.tswipepro.keyquicksettings";
                    } else {
                        errorText = getResources().getString(R.string.str_erroraction_srvmain);
                    }
                    break;
                case 23:
                    //Home screen
                    showPopupAction(2, popupmode, apppackage);
                    intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    break;
                case 24: {
                    //Screenoff
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(getBaseContext())) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_permissionerror), Toast.LENGTH_SHORT).show();
                        intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        break;
                    }
                    // The current mode, brightness and timeout are stored before the black screen
                    // appears. Any of these reads throws if its setting is missing, and then no
                    // black screen is shown.
                    savedBrightnessMode = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
                    savedBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                    savedScreenOffTimeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);

                    Intent act = new Intent(this, ActBlackScreenoff.class);
                    act.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION);

                    // Sending through the PendingIntent is tried first. If that throws, the
                    // activity is started directly, and the overlay is shown either way.
                    PendingIntent mPendingIntent = PendingIntent.getActivity(this, 0, act, 0);
                    try {
                        mPendingIntent.send();
                    } catch (Exception e) {
                        startActivity(act);
                    }

                    showBlackScreenOverlay();
                    break;
                }
                case 25: {
                    //Previous app
                    Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                    homeIntent.addCategory(Intent.CATEGORY_HOME);
                    List<ResolveInfo> defHomeApps = getPackageManager().queryIntentActivities(homeIntent, 0);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
                        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                        // Set once any usage event could be read
                        boolean eventsFound = false;
                        boolean started = false;
                        // Usage events can be read only with usage access granted to this app's
                        // own uid and package.
                        if (appOpsManager != null && appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName) == AppOpsManager.MODE_ALLOWED) {
                            UsageStatsManager mUsageStatsManager = (UsageStatsManager) (Build.VERSION.SDK_INT > 21 ? context : context).getSystemService(Context.USAGE_STATS_SERVICE);
                            if (mUsageStatsManager != null) {
                                // Up to five queries with growing windows back from now: 60000 ms
                                // (1 min), 600000 (10 min), 3600000 (1 h), 10800000 (3 h) and
                                // 43200000 (12 h). The list is rebuilt on every attempt.
                                long Timer = System.currentTimeMillis();
                                long mTimer = Timer - 60000L;
                                int attempt = 0;
                                List<String> topActivity;
                                // Widen the time range until two apps besides the launcher are found
                                do {
                                    topActivity = new ArrayList<>();
                                    attempt++;
                                    if (attempt == 2) {
                                        mTimer = Timer - 600000L;
                                    } else if (attempt == 3) {
                                        mTimer = Timer - 3600000L;
                                    } else if (attempt == 4) {
                                        mTimer = Timer - 10800000L;
                                    } else if (attempt == 5) {
                                        mTimer = Timer - 43200000L;
                                    }
                                    UsageEvents mUsageStatsFiltered = mUsageStatsManager.queryEvents(mTimer, Timer);
                                    UsageEvents.Event mUsageStats = new UsageEvents.Event();
                                    while (mUsageStatsFiltered.hasNextEvent()) {
                                        mUsageStatsFiltered.getNextEvent(mUsageStats);
                                        // Only foreground moves count. A package equal to the last
                                        // one kept is skipped, and launchers are never kept. For
                                        // example, events A, A, launcher, A, B give [A, B].
                                        if (mUsageStats.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND
                                                && (topActivity.size() < 1 || !topActivity.get(topActivity.size() - 1).equals(mUsageStats.getPackageName()))) {
                                            boolean defapp = false;
                                            for (ResolveInfo info : defHomeApps) {
                                                if (info.activityInfo.packageName.equals(mUsageStats.getPackageName())) {
                                                    defapp = true;
                                                    break;
                                                }
                                            }
                                            if (!defapp) {
                                                topActivity.add(mUsageStats.getPackageName());
                                            }
                                        }
                                        // Set for any event read, even a filtered one. So "no
                                        // events" means either no access or an empty history in
                                        // all five windows.
                                        eventsFound = true;
                                    }
                                } while (topActivity.size() < 2 && attempt < 5);
                                if (topActivity.size() >= 2) {
                                    // The last entry is the app in front now, so the one before it
                                    // is the previous app; [X, A, B] starts A.
                                    String topPackageName = topActivity.get(topActivity.size() - 2);
                                    showPopupApp(topPackageName, popupmode);
                                    try {
                                        Intent startapp = getPackageManager().getLaunchIntentForPackage(topPackageName);
                                        if (startapp != null) {
                                            startapp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(startapp);
                                            started = true;
                                        }
                                    } catch (Exception e) {
                                        started = false;
                                    }
                                }
                            }
                            // History was readable but no app could be launched, for example
                            // because fewer than two apps were found or there was no launch
                            // intent.
                            if (eventsFound && !started) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_errorpreviousapp_srvmain), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Also reached when access is granted but all five windows were empty; the
                        // usage access page opens in both cases.
                        if (!eventsFound) {
                            showPopupAction(25, popupmode, apppackage);
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_permissionerror), Toast.LENGTH_SHORT).show();
                            intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                    } else {
                        List<String> packageStack = new ArrayList<>();
                        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                        boolean started = false;
                        if (am != null) {
                            // The recent tasks list is newest first, so index 1 below is the app
                            // used before the current one.
                            List<ActivityManager.RecentTaskInfo> taskInfo = am.getRecentTasks(Integer.MAX_VALUE, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
                            if (taskInfo != null) {
                                for (ActivityManager.RecentTaskInfo task : taskInfo) {
                                    if (task.baseIntent.getComponent() != null) {
                                        String topPackageName = task.baseIntent.getComponent().getPackageName();
                                        if (packageStack.size() < 1 || !packageStack.get(packageStack.size() - 1).equals(topPackageName)) {
                                            boolean defapp = false;
                                            for (ResolveInfo info : defHomeApps) {
                                                if (info.activityInfo.packageName.equals(topPackageName)) {
                                                    defapp = true;
                                                    break;
                                                }
                                            }
                                            if (!defapp) {
                                                packageStack.add(topPackageName);
                                            }
                                        }
                                    }
                                }
                                if (packageStack.size() >= 2) {
                                    String topPackageName = packageStack.get(1);
                                    showPopupApp(topPackageName, popupmode);
                                    try {
                                        Intent startapp = getPackageManager().getLaunchIntentForPackage(topPackageName);
                                        if (startapp != null) {
                                            startapp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(startapp);
                                            started = true;
                                        }
                                    } catch (Exception e) {
                                        started = false;
                                    }
                                }
                            }
                        }
                        if (!started) {
                            errorText = getResources().getString(R.string.str_errorpreviousapp_srvmain);
                        }
                    }
                    break;
                }
                case 26:
                    //Screen orientation
                    if (settings.getForcedOrientation(context) == 0) {
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            showPopupAction(2601, popupmode, apppackage);
                            settings.setForcedOrientation(context, 1);
                        } else {
                            showPopupAction(2602, popupmode, apppackage);
                            settings.setForcedOrientation(context, 2);
                        }
                    } else {
                        showPopupAction(2600, popupmode, apppackage);
                        settings.setForcedOrientation(context, 0);
                    }
                    intent = new Intent(this, ActAutoRestartService.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    break;
                default:
                    break;
            }

            // Key actions work only through the accessibility service. When it is off, its
            // settings page is opened instead, and this replaces any intent set in the switch.
            if (keyAction != null) {
                if (isAccessibilityServiceEnabled()) {
                    Intent keyIntent = new Intent();
                    keyIntent.setAction(keyAction);
                    sendBroadcast(keyIntent);
                    checkAccessibilityService();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_permissionerror), Toast.LENGTH_SHORT).show();
                    intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            }
            // Runs after the key handling, so the accessibility settings page can take the place
            // of a key action.
            if (intent != null) {
                startActivity(intent);
            }
            if (errorText != null) {
                Toast.makeText(getApplicationContext(), errorText, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // A failing action is ignored
        }
    }
}
