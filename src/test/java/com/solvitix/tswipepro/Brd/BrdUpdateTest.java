package com.solvitix.tswipepro.Brd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;

import com.solvitix.tswipepro.Srv.SrvAccessibility;
import com.solvitix.tswipepro.Srv.SrvMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrdUpdateTest {
    private final Application app = RuntimeEnvironment.getApplication();

    // As the system delivers it: the receiver the manifest declares for the intent (Robolectric's
    // own sendBroadcast drops the manifest filter's data scheme, so it would never match).
    private void deliver(Intent intent) throws Exception {
        String name = app.getPackageManager().queryBroadcastReceivers(intent, 0).get(0).activityInfo.name;
        ((BroadcastReceiver) Class.forName(name).getDeclaredConstructor().newInstance()).onReceive(app, intent);
    }

    // Only this app's own update restarts the services.
    @Test
    public void packageReplacedRestartsTheServices() throws Exception {
        deliver(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.example.other")));
        assertNull(shadowOf(app).getNextStartedService());

        deliver(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.solvitix.tswipepro")));
        assertEquals(SrvMain.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(SrvAccessibility.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
