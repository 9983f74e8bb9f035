/*
 * Smoke test that the manifest's launcher entry is ActMain and that ThemeHelper picks the
 * no-action-bar theme for the default context.
 */
package com.solvitix.tswipepro;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.solvitix.tswipepro.Cls.ThemeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void manifestAndResourcesLoad() {
        Context context = RuntimeEnvironment.getApplication();
        List<ResolveInfo> launcher = context.getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName()), 0);
        // Only launcher activities of this package are queried, and the first one must be ActMain.
        assertEquals("com.solvitix.tswipepro.Act.ActMain", launcher.get(0).activityInfo.name);
        assertEquals(R.style.AppTheme_NoActionBar, new ThemeHelper().getThemeStyle(context));
    }
}
