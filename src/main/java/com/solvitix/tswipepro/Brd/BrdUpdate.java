/*
 * Restarts the app's two services when a broadcast's data names this app's own package. onReceive
 * takes the package from the intent's data URI. For SrvMain and then SrvAccessibility, it asks
 * isServiceRunning, which scans the running services for a matching class name, and starts the
 * service only when no match turns up. Every exception is swallowed, so odd data simply does
 * nothing.
 */
package com.solvitix.tswipepro.Brd;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solvitix.tswipepro.Srv.SrvAccessibility;
import com.solvitix.tswipepro.Srv.SrvMain;

// BroadcastReceiver used to automatically restart services on update

public class BrdUpdate extends BroadcastReceiver {
    // Check if service is running
    private boolean isServiceRunning(Context context, Class<?> serviceClass)
    {
        try
        {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if(activityManager != null)
            {
                for (ActivityManager.RunningServiceInfo service : activityManager.getRunningServices(Integer.MAX_VALUE))
                {
                    if (serviceClass.getName().equals(service.service.getClassName()))
                        return true;
                }
            }
        }
        catch (Exception ignored){}

        // Reached when nothing matched or any step threw, so an error counts as not running and
        // leads the caller to start the service.
        return false;
    }

    // When the intent concerns this package, services are started if not running
    @Override
    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    public void onReceive(Context context, Intent intent) {
        try{
            if(intent.getData() != null)
            {
                // The scheme-specific part of a URI such as package:com.solvitix.tswipepro is
                // com.solvitix.tswipepro, so broadcasts about other packages fall through.
                if (intent.getData().getSchemeSpecificPart().equals("com.solvitix.tswipepro")) {
                    Intent intent_srvmain = new Intent(context, SrvMain.class);
                    if (!isServiceRunning(context, SrvMain.class))
                        context.startService(intent_srvmain);

                    Intent intent_srvaccessibility = new Intent(context, SrvAccessibility.class);
                    if (!isServiceRunning(context, SrvAccessibility.class))
                        context.startService(intent_srvaccessibility);
                }
            }
        }
        catch (Exception ignored){}
    }
}
