/*
 * Chooses the activity theme from the stored theme setting. isDarkModeEnabled turns the setting
 * into a dark-or-light answer, and getThemeStyle maps that answer to one of two style resources.
 * Both methods fall back to the light result when anything throws.
 */
package com.solvitix.tswipepro.Cls;

import android.content.Context;
import android.content.res.Configuration;

import com.solvitix.tswipepro.R;

// Class used to manage activity theme

public class ThemeHelper {

    // Check if dark mode is enabled
    public boolean isDarkModeEnabled(Context context)
    {
        boolean darkmode = false;

        try {
            // Setting 1 forces dark, 2 follows the system, and 0 or any other value stays light;
            // for example, 2 with the system in night mode gives AppThemeDark_NoActionBar.
            switch (new SettingsStore().getTheme(context)) {
                case 1:
                    darkmode = true;
                    break;
                case 2:
                    // Follow the system night mode
                    try {
                        // Masking uiMode keeps only the night bits; an undefined night state
                        // matches neither case and stays light.
                        switch (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK){
                            case Configuration.UI_MODE_NIGHT_NO:
                                break;
                            case Configuration.UI_MODE_NIGHT_YES:
                                darkmode = true;
                                break;
                        }
                    }
                    catch (Exception ignored) { }
                    break;
                case 0:
                default:
                    break;
            }
        }
        catch (Exception ex) {
            new ErrorLogger().logError(context, "ClsTheme", "get_darkmode", ex.getMessage());
        }

        return darkmode;
    }

    // Get theme style
    public int getThemeStyle(Context context)
    {
        int style = R.style.AppTheme_NoActionBar;

        try {
            if(isDarkModeEnabled(context))
            {
                style = R.style.AppThemeDark_NoActionBar;
            }
        }
        catch (Exception ex) {
            new ErrorLogger().logError(context, "ClsTheme", "inizialize_theme", ex.getMessage());
        }

        return style;
    }
}
