/*
 * Keeps whether the accessibility service is alive as one boolean under the key running, in a
 * private preferences file named AccessibilityServiceCheck. setRunning writes the value and
 * isRunning reads it. Each call first reopens the file through openPreferences, which fills the
 * shared sharedPreferences field.
 */
package com.solvitix.tswipepro.Cls;

import android.content.Context;
import android.content.SharedPreferences;

// Class used to manage SrvAccessibility status

public class AccessibilityServiceCheck {
    // Class
    private ErrorLogger errorLogger;

    // Variables
    private SharedPreferences sharedPreferences;

    // Retrieve preferences file
    private void openPreferences(Context context)
    {
        try {
            sharedPreferences = context.getSharedPreferences("AccessibilityServiceCheck", Context.MODE_PRIVATE);
        }
        catch (Exception ex) {
            errorLogger = new ErrorLogger();
            errorLogger.logError(context, "ClsAccessibilityServiceCheck","open_accessibilityservicecheck",  ex.getMessage());
        }
    }

    // Check if service is running
    public boolean isRunning(Context context)
    {
        try {
            openPreferences(context);
        }
        catch (Exception ex) {
            errorLogger = new ErrorLogger();
            errorLogger.logError(context, "ClsAccessibilityServiceCheck","get_running",  ex.getMessage());
        }

        // A key that was never written reads as false, so the status is not running until
        // setRunning(true) has been called once.
        return sharedPreferences.getBoolean("running", false);
    }

    // Set service status
    public void setRunning(Context context, boolean running)
    {
        try {
            openPreferences(context);

            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putBoolean("running", running);
            // apply() changes the in-memory value at once and writes to disk in the background,
            // without reporting whether the write succeeded.
            editor.apply();
        }
        catch (Exception ex) {
            errorLogger = new ErrorLogger();
            errorLogger.logError(context, "ClsAccessibilityServiceCheck","set_running",  ex.getMessage());
        }
    }
}
