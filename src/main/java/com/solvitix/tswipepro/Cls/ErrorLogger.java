/*
 * Tells the user that something failed by showing a short toast with one fixed string resource,
 * and swallows any exception raised while showing it.
 */
package com.solvitix.tswipepro.Cls;

import android.content.Context;
import android.widget.Toast;

import com.solvitix.tswipepro.R;

// Class used to report errors to the user

public class ErrorLogger
{
    public void logError(Context context, String className, String function, String error)
    {
        try {
            Toast.makeText(context, context.getResources().getString(R.string.str_error_clslog), Toast.LENGTH_SHORT).show();
        }
        catch (Exception ex) { }
    }
}
