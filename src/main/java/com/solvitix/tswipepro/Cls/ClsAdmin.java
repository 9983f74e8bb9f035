package com.solvitix.tswipepro.Cls;

import android.app.admin.DeviceAdminReceiver;

// Device admin receiver: its active admin lets the app lock the screen (force-lock policy)

public class ClsAdmin extends DeviceAdminReceiver {
}
