package com.solvitix.tswipepro.Act;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import com.solvitix.tswipepro.Cls.ClsAdmin;
import com.solvitix.tswipepro.Cls.SettingsStore;
import com.solvitix.tswipepro.R;
import com.solvitix.tswipepro.Srv.SrvMain;

//Desc    : Activity for deal with requests made by icon shortcuts (able to pause service and request permissions)
public class ActIconShortcuts extends Activity {

    //Desc    : defining request code for identify activity redierected to overlay permission activity and to admin permission activity.
    private int OVERLAY_ACTIVITY_REQUEST_CODE=101;
    private int ADMIN_ACTIVITY_REQUEST_CODE=103;

    //Desc    : required by activity to detect if service is running or not
    private boolean isServiceRunning() {
        try {
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                // Integer.MAX_VALUE keeps the list from being cut short. A service matches by the
                // class name of SrvMain.
                for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                    if (SrvMain.class.getName().equals(service.service.getClassName())) {
                        return true;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Any failure, or a missing ActivityManager, counts as not running.
        return false;
    }
    //Desc    : required by activity to restart service (by having new settings from user request)
    private void restartService(){
        try {
            Intent service=new Intent(getApplicationContext(), SrvMain.class);
            // Stopping first makes a running service start again after the pause flag was just
            // stored. If it is not running, it is only started.
            if (isServiceRunning()) {
                stopService(service);
            }
            startService(service);
        } catch (Exception ignored) {
            //failed to manually restart service
        }

    }

    //Desc    : Overriding the handling action after redirecting to activity
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Both permission screens end the activity when they return. Other request codes are
        // ignored.
        if (requestCode==OVERLAY_ACTIVITY_REQUEST_CODE || requestCode==ADMIN_ACTIVITY_REQUEST_CODE) {
                try {
                    //No result needed 
                    finish();
                } catch (Exception e) {
                    //No result needed 
                }
        }
    }

    //Desc    : Overriding the default event that happens when the activity is launched (for assigning each request its required task)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            String action=getIntent().getAction();
            if (action!=null) {
                // An unknown action leaves -1, which no case below handles, so the activity only
                // closes.
                int requestType=-1;
                switch (action) {
                    case "com.solvitix.tswipepro.shortcut.servicepause":
                        requestType=0;
                        break;
                    case "com.solvitix.tswipepro.shortcut.serviceresume":
                        requestType=1;
                        break;
                    case "com.solvitix.tswipepro.shortcut.servicepauseresume":
                        requestType=2;
                        break;
                    case  "com.solvitix.tswipepro.shortcut.overlaypermission":
                        requestType=3;
                        break;
                    case "com.solvitix.tswipepro.shortcut.adminpermission":
                        requestType=4;
                        break;
                }
                Toast toast;
                int permissionRequestCode;
                switch (requestType) {
                    case 0://case     : pause service request
                        // The flag is stored before the restart so that it is in place when the
                        // service starts again.
                        new SettingsStore().setServicepause(getApplicationContext(), 1);
                        toast=Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_shrtct_servicepause_confirm), Toast.LENGTH_SHORT);
                        toast.show();
                        restartService();
                        break;
                    case 1://case     : resume service request
                        new SettingsStore().setServicepause(getApplicationContext(), 0);
                        toast=Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_shrtct_serviceresume_confirm), Toast.LENGTH_SHORT);
                        toast.show();
                        restartService();
                        break;
                    case 2://case     : pause or resume service depending on the current status
                        SettingsStore settingsStore = new SettingsStore();
                        // Only a stored 1 counts as paused. Any other value is treated as running
                        // and gets paused.
                        if (settingsStore.getServicepause(getApplicationContext())==1) {
                            settingsStore.setServicepause(getApplicationContext(), 0);
                            toast=Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_shrtct_serviceresume_confirm), Toast.LENGTH_SHORT);
                        } else {
                            settingsStore.setServicepause(getApplicationContext(), 1);
                            toast=Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_shrtct_servicepause_confirm), Toast.LENGTH_SHORT);
                        }
                        toast.show();
                        restartService();
                        break;
                    case 3://case     : overlay permission request
                        // Before M there is no settings screen for the overlay grant, so only an
                        // error is shown.
                        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_shrtct_overlaypermission_error), Toast.LENGTH_SHORT).show();
                            break;
                        }
                        Intent overlayPermissionIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                        permissionRequestCode=OVERLAY_ACTIVITY_REQUEST_CODE;
                        startActivityForResult(overlayPermissionIntent, permissionRequestCode);
                        break;
                    case 4://case     : toggling device admin permission
                        DevicePolicyManager mDevicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
                        ComponentName mComponentName = new ComponentName(this, ClsAdmin.class);
                        // With no DevicePolicyManager, nothing is toggled.
                        if (mDevicePolicyManager!=null) {
                            // An active admin is removed at once. Otherwise the system screen to
                            // add it is opened.
                            if (mDevicePolicyManager.isAdminActive(mComponentName)) {
                                mDevicePolicyManager.removeActiveAdmin(mComponentName);
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_shrtct_adminpermission_disabled), Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                                intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mComponentName);
                                intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, this.getBaseContext().getResources().getString(R.string.str_permissionerror));
                                permissionRequestCode=ADMIN_ACTIVITY_REQUEST_CODE;
                                startActivityForResult(intent, permissionRequestCode);
                            }
                        }
                        break;
                }
            }
        } catch (Exception e) {
            //Failed to handle request, we will perform default task (closing activity)
        }
        // Runs on every path, including after a permission screen was started.
        finish(); //Closing activity on default cases of any request
    }

}
