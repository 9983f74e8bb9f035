/*
 * Shows a tutorial screen with four images, one at each screen edge, sized and offset from the
 * screen's short and long sides and from margins stored in SettingsStore. onCreate applies the
 * theme before the layout is inflated, looks up the images, measures the screen, positions each
 * image, and then closes the screen if overlay drawing is not allowed. While the screen is in
 * front the stored tutorial setting is 1, and on pause it goes back to 0; each change is followed
 * by a restart of the services. Every step catches its own exceptions and passes the message to
 * ErrorLogger, so one failing step does not stop the next.
 */
package com.solvitix.tswipepro.Act;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.solvitix.tswipepro.Cls.ErrorLogger;
import com.solvitix.tswipepro.Cls.SettingsStore;
import com.solvitix.tswipepro.Cls.ThemeHelper;
import com.solvitix.tswipepro.R;
import com.solvitix.tswipepro.Srv.SrvAccessibility;
import com.solvitix.tswipepro.Srv.SrvMain;

/**
 * The fields are filled during onCreate: initTheme sets context, errorLogger and settings,
 * initViews sets the image views, and initScreenSize sets the two side lengths.
 */
public class ActTutorial extends AppCompatActivity {
    private Context context;
    private ErrorLogger errorLogger;
    private ImageView bottomImage;
    private ImageView leftImage;
    private ImageView rightImage;
    private ImageView topImage;
    /**
     * Holds the larger of the display's width and height in pixels, and stays 0 until
     * initScreenSize runs.
     */
    private int longSide;
    private SettingsStore settings;
    /**
     * Holds the smaller of the display's width and height in pixels, which is the base for every
     * image size and for the left and right margins.
     */
    private int shortSide;

    /**
     * On API 23 and later, if the app may not draw over other apps, it shows an error toast, opens
     * the overlay settings page for this package and closes the tutorial; below API 23, or with
     * the permission granted, it does nothing.
     */
    private void checkOverlayPermission() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this.context)) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_permissionerror), Toast.LENGTH_SHORT).show();
                startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
                finish();
            }
        } catch (Exception e) {
            this.errorLogger.logError(this.context, "ActTutorial", "check_permission", e.getMessage());
        }
    }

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
            this.errorLogger.logError(this.context, "ActTutorial", "check_service", e.getMessage());
        }
        return false;
    }

    // Bottom margin: configured percentage of the long side plus one percent of it
    private void positionBottomImage() {
        try {
            // Each image is a square with a side of 25% of the short side: on a 1080 x 2340 screen
            // that is round(1080 * 25 / 100) = 270 px in either orientation.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Math.round((((float) this.shortSide) * 25.0f) / 100.0f), Math.round((((float) this.shortSide) * 25.0f) / 100.0f));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // For example, a long side of 2340 and a stored value of 5 give 2340 * 5 / 100 + 2340
            // / 100 = 117 + 23.4 = 140.4, which rounds to 140 px.
            layoutParams.setMargins(0, 0, 0, Math.round((((this.longSide * this.settings.getBottomlytheight(this.context)) / 100.0f) + (((float) this.longSide) / 100.0f))));
            this.bottomImage.setLayoutParams(layoutParams);
            this.bottomImage.invalidate();
        } catch (Exception e) {
            this.errorLogger.logError(this.context, "ActTutorial", "inizialize_imgbottom", e.getMessage());
        }
    }

    private void positionLeftImage() {
        try {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Math.round((((float) this.shortSide) * 25.0f) / 100.0f), Math.round((((float) this.shortSide) * 25.0f) / 100.0f));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            // The left margin uses only a percentage of the short side, with no extra one percent:
            // a stored value of 3 on a short side of 1080 gives round(32.4) = 32 px.
            layoutParams.setMargins(Math.round((this.shortSide * this.settings.getLeftlytwidth(this.context)) / 100.0f), 0, 0, 0);
            this.leftImage.setLayoutParams(layoutParams);
            this.leftImage.invalidate();
        } catch (Exception e) {
            this.errorLogger.logError(this.context, "ActTutorial", "inizialize_imgleft", e.getMessage());
        }
    }

    private void positionRightImage() {
        try {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Math.round((((float) this.shortSide) * 25.0f) / 100.0f), Math.round((((float) this.shortSide) * 25.0f) / 100.0f));
            // The margin works the same way as on the left edge.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.setMargins(0, 0, Math.round((this.shortSide * this.settings.getRightlytwidth(this.context)) / 100.0f), 0);
            this.rightImage.setLayoutParams(layoutParams);
            this.rightImage.invalidate();
        } catch (Exception e) {
            this.errorLogger.logError(this.context, "ActTutorial", "inizialize_imgright", e.getMessage());
        }
    }

    // Top margin: configured percentage of the long side plus one percent of it
    private void positionTopImage() {
        try {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Math.round((((float) this.shortSide) * 25.0f) / 100.0f), Math.round((((float) this.shortSide) * 25.0f) / 100.0f));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.setMargins(0, Math.round((((this.longSide * this.settings.getToplytheight(this.context)) / 100.0f) + (((float) this.longSide) / 100.0f))), 0, 0);
            this.topImage.setLayoutParams(layoutParams);
            this.topImage.invalidate();
        } catch (Exception e) {
            this.errorLogger.logError(this.context, "ActTutorial", "inizialize_imgtop", e.getMessage());
        }
    }

    private void initLayout() {
        try {
            // The sides must be measured before any image is positioned, because every size and
            // margin comes from them; if measuring fails they keep the 0 set in initViews, which
            // gives 0 x 0 images with zero margins.
            initScreenSize();
            positionBottomImage();
            positionLeftImage();
            positionRightImage();
            positionTopImage();
        } catch (Exception e) {
            this.errorLogger.logError(this.context, "ActTutorial", "inizialize_layout", e.getMessage());
        }
    }

    private void initScreenSize() {
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // A square or portrait display takes its width as the short side; otherwise the two
            // are swapped, so the sides do not depend on orientation.
            if (displayMetrics.heightPixels >= displayMetrics.widthPixels) {
                this.shortSide = displayMetrics.widthPixels;
                this.longSide = displayMetrics.heightPixels;
                return;
            }
            this.longSide = displayMetrics.widthPixels;
            this.shortSide = displayMetrics.heightPixels;
        } catch (Exception e) {
            this.errorLogger.logError(this.context, "ActTutorial", "inizialize_screensize", e.getMessage());
        }
    }

    private void initTheme() {
        try {
            this.context = getBaseContext();
            this.errorLogger = new ErrorLogger();
            this.settings = new SettingsStore();
            // The theme is set here because onCreate calls this before super.onCreate and
            // setContentView, so the inflated views use it.
            setTheme(new ThemeHelper().getThemeStyle(this.context));
        } catch (Exception e) {
            this.errorLogger.logError(this.context, "ActTutorial", "inizialize_theme", e.getMessage());
        }
    }

    @SuppressLint({"InflateParams"})
    private void initViews() {
        try {
            this.bottomImage = findViewById(R.id.imgbottom_lytacttutorial);
            this.leftImage = findViewById(R.id.imgleft_lytacttutorial);
            this.rightImage = findViewById(R.id.imgright_lytacttutorial);
            this.topImage = findViewById(R.id.imgtop_lytacttutorial);
            this.shortSide = 0;
            this.longSide = 0;
        } catch (Exception e) {
            this.errorLogger.logError(this.context, "ActTutorial", "inizialize_var", e.getMessage());
        }
    }

    private void restartServices() {
        try {
            // Stores 0 for the service pause setting before the services are started again.
            this.settings.setServicepause(this.context, 0);
            Intent intent = new Intent(this.context, SrvMain.class);
            // SrvMain is stopped first when it is running, so it is always started fresh;
            // SrvAccessibility is started only when it is not found running and is never stopped
            // here.
            if (isServiceRunning(SrvMain.class)) {
                stopService(intent);
            }
            startService(intent);
            Intent intent2 = new Intent(this.context, SrvAccessibility.class);
            if (!isServiceRunning(SrvAccessibility.class)) {
                startService(intent2);
            }
        } catch (Exception e) {
            this.errorLogger.logError(this.context, "ActTutorial", "restart_service", e.getMessage());
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        initTheme();
        super.onCreate(bundle);
        // The layout must be inflated before initViews looks up the images by id.
        setContentView(R.layout.lytacttutorial);
        try {
            initViews();
            initLayout();
            // The permission check comes last, so the images are already laid out if the screen
            // stays open.
            checkOverlayPermission();
        } catch (Exception e) {
            this.errorLogger.logError(this.context, "ActTutorial", "onCreate", e.getMessage());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Leaving the screen stores 0, undoing the 1 written in onResume, and then restarts
            // the services again.
            this.settings.setTutorial(this.context, 0);
            restartServices();
        } catch (Exception e) {
            this.errorLogger.logError(this.context, "ActTutorial", "onPause", e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Coming to the front stores 1 for the tutorial setting and restarts the services, so
            // they start again after the value has changed.
            this.settings.setTutorial(this.context, 1);
            restartServices();
        } catch (Exception e) {
            this.errorLogger.logError(this.context, "ActTutorial", "onResume", e.getMessage());
        }
    }
}
