/*
 * Covers the display with a full-screen black activity, drops system and window brightness to zero
 * and shortens the screen-off timeout, so the device looks off and soon sleeps. The activity
 * closes on a double tap, on any key, when the screen turns off, on an outside broadcast, or by
 * itself after 16 seconds. Paths that close early clear the shared handler and runnable, either
 * directly or through onDestroy. Both onCreate and darkenScreen first check write-settings
 * permission; without it they show a toast, open the system page that grants it, and finish.
 */
package com.solvitix.tswipepro.Act;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.solvitix.tswipepro.R;
import com.solvitix.tswipepro.Srv.SrvAccessibility;

public class ActBlackScreenoff extends Activity
{
    /**
     * Together with runnable, holds the pending auto-close. Every close path removes the callback
     * so the runnable cannot fire afterwards.
     */
    private Handler handler;
    /**
     * Time in ms of the previous tap on the black layout, 0 until the first tap.
     */
    private long lastTapTime;
    private Runnable runnable;
    /**
     * Closes the screen as soon as the device screen turns off, cancelling the auto-close first.
     */
    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver()
    {
        public void onReceive(Context context, Intent intent)
        {
            try
            {
                if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_SCREEN_OFF))
                {
                    if (ActBlackScreenoff.this.handler != null)
                    {
                        ActBlackScreenoff.this.handler.removeCallbacks(ActBlackScreenoff.this.runnable);
                        ActBlackScreenoff.this.handler = null;
                    }
                    ActBlackScreenoff.this.runnable = null;
                    ActBlackScreenoff.this.finish();
                }
            }
            catch (Exception e)
            {
            }
        }
    };
    /**
     * Receives the touch broadcast, limited by the permission given in onResume, and closes the
     * screen the same way a screen-off event does.
     */
    private final BroadcastReceiver touchReceiver = new BroadcastReceiver()
    {
        public void onReceive(Context context, Intent intent)
        {
            try
            {
                if (intent.getAction() != null && intent.getAction().equals("com.solvitix.tswipepro.blackscreenoffontouch"))
                {
                    if (ActBlackScreenoff.this.handler != null)
                    {
                        ActBlackScreenoff.this.handler.removeCallbacks(ActBlackScreenoff.this.runnable);
                        ActBlackScreenoff.this.handler = null;
                    }
                    ActBlackScreenoff.this.runnable = null;
                    ActBlackScreenoff.this.finish();
                }
            }
            catch (Exception e)
            {
            }
        }
    };

    private void darkenScreen()
    {
        try
        {
            // Writing system settings needs user approval from API 23 on; below that the check is
            // skipped.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(getBaseContext()))
            {
                // Brightness mode is switched to manual so that the fixed value 0 written next
                // takes effect.
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
                // The window attribute darkens this activity's window directly, separately from
                // the system setting.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.screenBrightness = 0.0f;
                getWindow().setAttributes(lp);
                // The screen-off timeout is stored as a string in milliseconds, here one second.
                Settings.System.putString(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, "1000");
                // Any earlier timer is cancelled so that only one auto-close is pending at a time.
                if (this.handler != null)
                {
                    this.handler.removeCallbacks(this.runnable);
                    this.handler = null;
                }
                this.runnable = null;
                this.handler = new Handler();
                // Close the black screen on its own after a fixed delay
                this.runnable = new Runnable()
                {
                    public void run()
                    {
                        try
                        {
                            ActBlackScreenoff.this.finish();
                        }
                        catch (Exception e)
                        {
                        }
                    }
                };
                // If nothing else closes the screen, it finishes itself 16000 ms (16 seconds)
                // after darkening.
                this.handler.postDelayed(this.runnable, 16000);
                return;
            }
            // Without permission, the user is sent to this package's write-settings page and the
            // activity closes.
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_permissionerror), Toast.LENGTH_SHORT).show();
            startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName())));
            finish();
        }
        catch (Exception e)
        {
        }
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(getBaseContext()))
            {
                // requestWindowFeature must come before setContentView, or Android throws.
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                {
                    getWindow().getDecorView().setSystemUiVisibility(5894);
                } else
                {
                    getWindow().getDecorView().setSystemUiVisibility(1798);
                }
                setContentView(R.layout.lytactblackscreenoff);
                this.lastTapTime = 0;
                // A double tap within 500 ms closes the black screen
                findViewById(R.id.rltlyt_lytactblackscreenoff).setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        try
                        {
                            long now = System.currentTimeMillis();
                            // Example: taps at 10,000 and 10,350 ms differ by 350, which is at
                            // most 500, so the second tap broadcasts the keydown action and
                            // closes. The first tap only records its time, since now minus 0 is
                            // far above 500.
                            if (now - ActBlackScreenoff.this.lastTapTime <= 500)
                            {
                                Intent intent = new Intent();
                                intent.setAction("com.solvitix.tswipepro.blackscreenoffkeydown");
                                ActBlackScreenoff.this.sendBroadcast(intent);
                                ActBlackScreenoff.this.finish();
                            }
                            // Stored even after finish, so each tap becomes the reference for the
                            // next one.
                            ActBlackScreenoff.this.lastTapTime = now;
                        }
                        catch (Exception e)
                        {
                        }
                    }
                });
                // darkenScreen repeats the permission check and also starts the auto-close timer.
                darkenScreen();
                return;
            }
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_permissionerror), Toast.LENGTH_SHORT).show();
            startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName())));
            finish();
        }
        catch (Exception e)
        {
        }
    }

    public void onDestroy()
    {
        super.onDestroy();
        try
        {
            // Cancels the pending auto-close so the runnable cannot run after the activity is
            // gone.
            if (this.handler != null)
            {
                this.handler.removeCallbacks(this.runnable);
                this.handler = null;
            }
            this.runnable = null;
        }
        catch (Exception e)
        {
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        try
        {
            // Any key, whatever its code, broadcasts the keydown action and closes the screen. The
            // superclass result is still returned.
            Intent intent = new Intent();
            intent.setAction("com.solvitix.tswipepro.blackscreenoffkeydown");
            sendBroadcast(intent);
            finish();
        }
        catch (Exception e)
        {
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onPause()
    {
        super.onPause();
        try
        {
            // Receivers live only between onResume and onPause. Each unregister has its own catch,
            // so one receiver that is not registered, which throws, does not stop the other from
            // being removed.
            unregisterReceiver(this.screenOffReceiver);
        }
        catch (Exception e)
        {
        }
        try
        {
            unregisterReceiver(this.touchReceiver);
        }
        catch (Exception e)
        {
        }
    }

    public void onResume()
    {
        super.onResume();
        try
        {
            registerReceiver(this.screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
            // The permission argument limits delivery to senders holding
            // SrvAccessibility.RECEIVER_PERMISSION.
            registerReceiver(this.touchReceiver, new IntentFilter("com.solvitix.tswipepro.blackscreenoffontouch"), SrvAccessibility.RECEIVER_PERMISSION, null);
        }
        catch (Exception e)
        {
        }
    }
}
