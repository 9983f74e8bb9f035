/*
 * Shows the uninstall screen, where two switches mirror whether the app may draw over other apps
 * and whether its device admin component is active, and a button starts uninstalling the app. Taps
 * on the switches open the matching system screens instead of toggling them. The switches are set
 * again from the real permission state in onResume and when those screens return with request code
 * 101 or 103, and the overlay result also restarts the services. The button starts the system
 * uninstall only while device admin is inactive, because Android does not uninstall an active
 * device admin app; otherwise it shows an error toast.
 */
package com.solvitix.tswipepro.Act;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.solvitix.tswipepro.Cls.ClsAdmin;
import com.solvitix.tswipepro.Cls.ErrorLogger;
import com.solvitix.tswipepro.Cls.ThemeHelper;
import com.solvitix.tswipepro.R;
import com.solvitix.tswipepro.Srv.SrvAccessibility;
import com.solvitix.tswipepro.Srv.SrvMain;

/**
 * initViews sets devicePolicyManager and adminComponent, and the listeners and refreshAdminSwitch
 * read them, so initViews must run before setupListeners.
 */
public class ActUninstall extends AppCompatActivity {
    /**
     * Names ClsAdmin as the device admin receiver used for every admin check, removal and request
     * on this screen.
     */
    private ComponentName adminComponent;
    private Context context;
    private DevicePolicyManager devicePolicyManager;
    private ErrorLogger errorLogger;
    private SwitchCompat overlaySwitch;
    private SwitchCompat adminSwitch;
    private Button uninstallButton;
    private Toolbar toolbar;

    /**
     * Returns true when a running service's class name equals the given class's name; a missing
     * ActivityManager or any exception gives false.
     */
    private boolean isServiceRunning(Class<?> cls) {
        try {
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                for (ActivityManager.RunningServiceInfo runningServiceInfo : activityManager.getRunningServices(Integer.MAX_VALUE)) {
                    if (cls.getName().equals(runningServiceInfo.service.getClassName())) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            this.errorLogger.logError(this.context, "ActUninstall", "check_service", e.getMessage());
        }
        return false;
    }

    @SuppressLint({"ClickableViewAccessibility"})
    private void setupListeners() {
        try {
            // Touch is consumed so the switch state only follows the actual permission
            this.overlaySwitch.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    try {
                        // Settings open once per tap, on release. Below
                        // API 23 a tap does nothing. Result code 101 is handled in
                        // onActivityResult.
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + ActUninstall.this.getPackageName())), 101);
                        }
                    } catch (Exception e) {
                        ActUninstall.this.errorLogger.logError(ActUninstall.this.context, "swtchpermissionoverlay", "onCheckedChanged", e.getMessage());
                    }
                    // Returning true for every event, not only for release, keeps the switch from
                    // handling any part of the touch itself.
                    return true;
                }
            });
            this.adminSwitch.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    try {
                        // On release, an active admin is removed at once and the switch is
                        // unchecked directly, since no result comes back; an inactive one opens
                        // the system add-admin screen with request code 103.
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            if (ActUninstall.this.devicePolicyManager.isAdminActive(ActUninstall.this.adminComponent)) {
                                ActUninstall.this.devicePolicyManager.removeActiveAdmin(ActUninstall.this.adminComponent);
                                ActUninstall.this.adminSwitch.setChecked(false);
                            } else {
                                Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                                intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, ActUninstall.this.adminComponent);
                                // The explanation shown on the system screen reuses the permission
                                // error string.
                                intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, ActUninstall.this.getBaseContext().getResources().getString(R.string.str_permissionerror));
                                startActivityForResult(intent, 103);
                            }
                        }
                    } catch (Exception e) {
                        ActUninstall.this.errorLogger.logError(ActUninstall.this.context, "swtchpermissionadmin", "onCheckedChanged", e.getMessage());
                    }
                    return true;
                }
            });
            this.uninstallButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // For example, while admin is active a tap only shows the uninstall error
                        // toast; after the admin switch is turned off, the same tap opens the
                        // system uninstall prompt for this package.
                        if (!ActUninstall.this.devicePolicyManager.isAdminActive(ActUninstall.this.adminComponent)) {
                            ActUninstall.this.startActivity(new Intent(Intent.ACTION_UNINSTALL_PACKAGE, Uri.parse("package:" + ActUninstall.this.getPackageName())));
                            return;
                        }
                        Toast.makeText(ActUninstall.this.getApplicationContext(), ActUninstall.this.getResources().getString(R.string.str_erroruninstall_lytactuninstall), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        ActUninstall.this.errorLogger.logError(ActUninstall.this.context, "bttuninstall", "setOnClickListener", e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            this.errorLogger.logError(this.context, "ActUninstall", "inizialize_click", e.getMessage());
        }
    }

    private void initLayout() {
        try {
            setupToolbar();
        } catch (Exception e) {
            this.errorLogger.logError(this.context, "ActUninstall", "inizialize_layout", e.getMessage());
        }
    }

    private void refreshAdminSwitch() {
        try {
            // The switch follows the platform's current admin state, not the last tap.
            if (this.devicePolicyManager.isAdminActive(this.adminComponent)) {
                this.adminSwitch.setChecked(true);
            } else {
                this.adminSwitch.setChecked(false);
            }
        } catch (Exception e) {
            this.errorLogger.logError(this.context, "ActUninstall", "inizialize_swtchpermissionadmin", e.getMessage());
        }
    }

    private void refreshOverlaySwitch() {
        try {
            // The switch is hidden below API 23, where no runtime
            // overlay permission exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.overlaySwitch.setVisibility(View.VISIBLE);
                if (Settings.canDrawOverlays(this.context)) {
                    this.overlaySwitch.setChecked(true);
                } else {
                    this.overlaySwitch.setChecked(false);
                }
            } else {
                this.overlaySwitch.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            this.errorLogger.logError(this.context, "ActUninstall", "inizialize_swtchpermissionoverlay", e.getMessage());
        }
    }

    private void initTheme() {
        try {
            this.context = getBaseContext();
            this.errorLogger = new ErrorLogger();
            setTheme(new ThemeHelper().getThemeStyle(this.context));
        } catch (Exception e) {
            this.errorLogger.logError(this.context, "ActUninstall", "inizialize_theme", e.getMessage());
        }
    }

    private void setupToolbar() {
        try {
            // The toolbar must already be found in initViews before it becomes the action bar; the
            // up arrow enabled here reaches onOptionsItemSelected as android.R.id.home.
            setSupportActionBar(this.toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
        } catch (Exception e) {
            this.errorLogger.logError(this.context, "ActUninstall", "inizialize_toolbar", e.getMessage());
        }
    }

    private void initViews() {
        try {
            this.toolbar = findViewById(R.id.tlbr_lytactuninstall);
            this.overlaySwitch = findViewById(R.id.swtchpermissionoverlay_lytactuninstall);
            this.adminSwitch = findViewById(R.id.swtchpermissionadmin_lytactuninstall);
            this.uninstallButton = findViewById(R.id.bttuninstall_lytactuninstall);
            this.devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
            this.adminComponent = new ComponentName(this, ClsAdmin.class);
        } catch (Exception e) {
            this.errorLogger.logError(this.context, "ActUninstall", "inizialize_var", e.getMessage());
        }
    }

    /**
     * Unlike the tutorial screen, this changes no stored setting first; SrvMain is stopped if it
     * is running and is always started again, while SrvAccessibility is started only if it is not
     * running.
     */
    private void restartServices() {
        try {
            Intent intent = new Intent(this.context, SrvMain.class);
            if (isServiceRunning(SrvMain.class)) {
                stopService(intent);
            }
            startService(intent);
            Intent intent2 = new Intent(this.context, SrvAccessibility.class);
            if (!isServiceRunning(SrvAccessibility.class)) {
                startService(intent2);
            }
        } catch (Exception e) {
            this.errorLogger.logError(this.context, "ActUninstall", "restart_service", e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Exception exception;
        // resultCode is not read, because both cases read the real permission state again, and the
        // user can leave the system screens without granting anything.
        switch (requestCode) {
            case 101:
                try {
                    refreshOverlaySwitch();
                    // After an overlay change, SrvMain is restarted so that it starts again under
                    // the new permission state.
                    restartServices();
                    return;
                } catch (Exception e) {
                    // An exception from either case breaks out of the switch to the single log
                    // call below; any other request code returns without logging.
                    exception = e;
                    break;
                }
            case 103:
                try {
                    refreshAdminSwitch();
                    return;
                } catch (Exception e2) {
                    exception = e2;
                    break;
                }
            default:
                return;
        }
        this.errorLogger.logError(this.context, "ActUninstall", "onActivityResult", exception.getMessage());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // initTheme runs before super.onCreate so the theme is in place before inflation and
        // errorLogger exists for the catch blocks below.
        initTheme();
        super.onCreate(bundle);
        setContentView(R.layout.lytactuninstall);
        try {
            initViews();
            initLayout();
            // Listeners are attached last because they use the views and the admin objects from
            // initViews.
            setupListeners();
        } catch (Exception e) {
            this.errorLogger.logError(this.context, "ActUninstall", "onCreate", e.getMessage());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        try {
            if (menuItem.getItemId() == android.R.id.home) {
                finish();
            }
        } catch (Exception e) {
            this.errorLogger.logError(this.context, "ActUninstall", "onOptionsItemSelected", e.getMessage());
        }
        // The item is still passed to the superclass, and its result is returned, even after
        // finish.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Both switches are refreshed every time the screen comes back to the front, since
            // either permission may have been changed in system settings in the meantime.
            refreshOverlaySwitch();
            refreshAdminSwitch();
        } catch (Exception e) {
            this.errorLogger.logError(this.context, "ActUninstall", "onResume", e.getMessage());
        }
    }
}
