/*
 * Runs the Launcher test through JUnitCore from an ordinary main method, so Robolectric's runner
 * supplies the Android environment that a JVM alone lacks. Failures print their stack traces to
 * stderr, and the process exit status is 0 only when the run had no failure.
 */
package com.solvitix.tswipepro;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

// The start: plays the launcher's part under Robolectric, the app's host here. It opens the activity
// that the manifest marks MAIN/LAUNCHER, follows the screen that activity hands on to, if any,
// and prints the texts that the screen shows.
public class Start {
    public static void main(String[] args) {
        // runClasses returns only after the test has finished, so the result below is complete.
        Result result = JUnitCore.runClasses(Launcher.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // An explicit exit turns the test outcome into the process status that a shell or build
        // step can check.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launcher {
        @Test
        public void launch() throws Exception {
            android.content.Context context = RuntimeEnvironment.getApplication();
            // setPackage limits the query to this app's own activities, so other launchable
            // packages in the environment are not matched.
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(context.getPackageName());
            List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launcher, 0);
            // At least one launcher activity must be declared, or get(0) throws; with several,
            // whichever the package manager lists first is used.
            String name = found.get(0).activityInfo.name;
            Class<? extends Activity> launched;
            try {
                // asSubclass throws ClassCastException if the declared class is not an Activity;
                // only a missing class is handled below.
                launched = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException ex) {
                System.out.println("The launcher activity " + name + " is not built yet.");
                // Returning here ends the test without a failure, so the exit status is still 0.
                return;
            }
            // setup() drives the activity through create, start, resume and visible, so its views
            // are laid out before they are printed.
            Activity activity = Robolectric.buildActivity(launched, launcher).setup().get();
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            // An activity that finishes itself while starting an explicit component is followed
            // once; the second activity is built with the intent it was sent, and any further
            // hand-off is not followed.
            if (activity.isFinishing() && next != null && next.getComponent() != null) {
                activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
        }

        /**
         * Walks the tree depth-first; an invisible or gone view is skipped with all of its
         * children, and only TextViews with nonempty text are printed.
         */
        private static void print(View view) {
            if (view.getVisibility() != View.VISIBLE)
                return;
            if (view instanceof TextView && ((TextView) view).getText().length() > 0)
                System.out.println("  " + ((TextView) view).getText());
            if (view instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                    print(((ViewGroup) view).getChildAt(i));
        }
    }
}
