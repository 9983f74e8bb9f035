/*
 * Toggles the system brightness mode each time the activity is launched, then closes: anything
 * other than automatic becomes automatic, and automatic becomes manual. When switching to manual,
 * the stored SCREEN_BRIGHTNESS level is written back unchanged and applied to this window as well.
 * On API 23 and later this happens only once write-settings access is granted; otherwise the user
 * is sent to the system screen to grant it.
 */
package com.solvitix.tswipepro.Act;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.Toast;

import com.solvitix.tswipepro.R;

//Desc    : Activity for toggeling between AutoBrightness and Manual brightness
public class ActBrightnessMode extends Activity {


    /**
     * Any exception, including a SecurityException from a settings write, is caught, and finish()
     * runs in every case.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            WindowManager.LayoutParams layoutParams = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Without access nothing is toggled on this launch; the permission page opens and
                // the activity still finishes.
                if (!Settings.System.canWrite(getBaseContext())) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_permissionerror), Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS,
                            Uri.parse("package:" + getPackageName())));

                } else {
                    // This getInt has no default, so a missing mode setting throws
                    // SettingNotFoundException; the outer catch then leaves the mode unchanged.
                    if (android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE) != android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                        Settings.System.putInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);

                    } else {
                        Settings.System.putInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
//Toggeled manual mode without value change
                        int current = android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, -1);
                        Settings.System.putInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS,
                                current);
                        layoutParams = getWindow().getAttributes();
                        // The 0–255 level is scaled to the 0–1 window range in float arithmetic:
                        // 128 gives about 0.502.
                        layoutParams.screenBrightness = (float) current / 255;
                        getWindow().setAttributes(layoutParams);

                    }
                }
            } else{
                // Pre-API 23 path: the same toggle without the permission check, so changes must
                // be mirrored in both branches.
                if (android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE) != android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                    Settings.System.putInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                } else {
                    Settings.System.putInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
//Toggeled manual mode without value change
                    int current = android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, -1);
                    Settings.System.putInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS,
                            current);
                    layoutParams = getWindow().getAttributes();
                    layoutParams.screenBrightness = (float) current / 255;
                    getWindow().setAttributes(layoutParams);
                }
            }
        } catch (Exception e) {
        }
//Closing if not yet done
        finish();
    }
}
