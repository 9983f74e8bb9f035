/*
 * Restarts the main background service, makes sure the accessibility service is started, and then
 * closes at once without showing a layout. onCreate stops SrvMain when it is found running and
 * starts it again in every case. SrvAccessibility is started only when it is not already running.
 * isServiceRunning makes both decisions by matching class names.
 */
package com.solvitix.tswipepro.Act;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solvitix.tswipepro.Srv.SrvAccessibility;
import com.solvitix.tswipepro.Srv.SrvMain;

public class ActAutoRestartService extends Activity
{
    private Context context;

    /**
     * Scans the services reported by ActivityManager for one whose class name equals the given
     * class. A missing manager or any exception yields false.
     */
    private boolean isServiceRunning(Class<?> serviceClass)
    {
        try
        {
            ActivityManager manager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager == null)
                return false;

            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
            {
                if (serviceClass.getName().equals(service.service.getClassName()))
                {
                    return true;
                }
            }
        }
        catch (Exception e)
        {
        }
        return false;
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
            this.context = getBaseContext();
            Intent srvmain = new Intent(this.context, SrvMain.class);
            if (isServiceRunning(SrvMain.class))
            {
                stopService(srvmain);
            }
            startService(srvmain);
            Intent srvaccessibility = new Intent(this.context, SrvAccessibility.class);
            if (!isServiceRunning(SrvAccessibility.class))
            {
                startService(srvaccessibility);
            }
        }
        catch (Exception e)
        {
        }
        // finish sits outside the try, so the activity closes even when a start call throws.
        finish();
    }
}
