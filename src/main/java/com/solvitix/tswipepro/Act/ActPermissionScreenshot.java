/*
 * Shows two switches that reflect whether the app may draw over other apps and write to shared
 * external storage, and sends the user to the system screen or runtime dialog that grants each
 * one. The switches never flip when touched: only the refresh methods set them, and onResume,
 * onActivityResult (codes 101 and 102) and onRequestPermissionsResult (code 1) call those methods
 * after each trip away. onCreate must run initTheme before super.onCreate and the layout, then
 * bind views, toolbar and touch listeners in that order. When the screen stops, the two app
 * services are started if ActivityManager does not list them as running.
 */
package com.solvitix.tswipepro.Act;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.solvitix.tswipepro.Cls.ErrorLogger;
import com.solvitix.tswipepro.Cls.ThemeHelper;
import com.solvitix.tswipepro.R;
import com.solvitix.tswipepro.Srv.SrvAccessibility;
import com.solvitix.tswipepro.Srv.SrvMain;

public class ActPermissionScreenshot extends AppCompatActivity {
    /**
     * Base context assigned in initTheme and passed to the overlay check, the theme lookup and
     * every logger call.
     */
    private Context context;
    /**
     * Created in initTheme, which runs first in onCreate, so the catch blocks of every later step
     * can log through it.
     */
    private ErrorLogger logger;
    private Toolbar toolbar;
    private SwitchCompat overlaySwitch;
    private SwitchCompat storageSwitch;
    //#end_region

    //#region functions private
    //Restituisce se è stato dato il permesso di disegnare
    //in sovraimpressione ad un'altra applicazione
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    private boolean hasOverlayPermission() {
        try {
            // Below API 23 overlay access comes with the manifest at install time, so the method
            // reports true there; any exception reports false and leaves the switch unchecked.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return Settings.canDrawOverlays(context);
            }
            return true;
        } catch (Exception ex) {
            logger.logError(context, "ActPermissionScreenshot",
                    "check_permissionoverlay", ex.getMessage());
            return false;
        }
    }

    //Restituisce se possibile salvare nella memoria pubblica
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    private boolean hasStoragePermission() {
        try {
            // WRITE_EXTERNAL_STORAGE is a runtime permission only from API 23; earlier releases
            // grant it at install, hence true.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            }
            return true;
        } catch (Exception ex) {
            logger.logError(context, "ActPermissionScreenshot",
                    "check_permissionstorage", ex.getMessage());
            return false;
        }
    }

    //Restituisce se un servizio è in esecuzione
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    private boolean isServiceRunning(Class<?> serviceClass) {
        try {
            ActivityManager manager = ((ActivityManager) getSystemService(ACTIVITY_SERVICE));

            if (manager != null) {
                // Integer.MAX_VALUE lifts the cap on how many entries are returned. A service
                // counts as running when its fully qualified class name equals a listed
                // component's class name; a null manager or any exception gives false.
                for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                    if (serviceClass.getName().equals(service.service.getClassName())) {
                        return true;
                    }
                }
            }
        } catch (Exception ex) {
            logger.logError(context, "ActPermissionScreenshot",
                    "check_service", ex.getMessage());
        }
        return false;
    }
    //#end_region

    //#region functions protected methods
    @SuppressLint("ClickableViewAccessibility")
    private void initClickListeners() {
        try {
            //Tocco ai permessi di disegnare in sovraimpressione ad un'altra applicazione
            overlaySwitch.setOnTouchListener(new OnTouchListener() {
                // Each listener returns true and so consumes every touch event, including the
                // failing ones. The switch's own toggle therefore never runs, and its checked
                // state changes only through refreshOverlaySwitch and refreshStorageSwitch.
                public boolean onTouch(View view, MotionEvent event) {

                    try {
                        // Acting only on ACTION_UP makes one tap open settings once instead of
                        // once per event of the gesture.
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // Opens this package's overlay settings page; request code 101
                                // brings control back to onActivityResult, which rereads the
                                // permission. Below API 23 a tap does nothing.
                                Intent overlayIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                        Uri.parse("package:" + getPackageName()));
                                startActivityForResult(overlayIntent, 101);
                            }
                        }
                    } catch (Exception ex) {
                        logger.logError(context, "swtchpermissionoverlay",
                                "onTouch", ex.getMessage());
                    }
                    return true;
                }
            });

            //Tocco ai permessi di salvataggio nella memoria pubblica
            storageSwitch.setOnTouchListener(new OnTouchListener() {
                public boolean onTouch(View view, MotionEvent event) {

                    try {
                        // A release has three outcomes: with storage granted the app details
                        // screen opens; with overlay access missing a toast asks for that first;
                        // otherwise the runtime storage dialog is requested with code 1, answered
                        // in onRequestPermissionsResult.
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            // Se lo switch può essere utilizzato
                            if (hasStoragePermission()) {
                                // App details is where an existing storage grant can be changed;
                                // code 102 refreshes the switch on return.
                                Intent appDetailsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.parse("package:" + getPackageName()));
                                startActivityForResult(appDetailsIntent, 102);
                                // Se lo switch non può essere utilizzato
                            } else {
                                // Controlla se manca il permesso di disegnare in sovraimpressione
                                if (!hasOverlayPermission()) {
                                    // Manca il permesso di disegnare in sovraimpressione
                                    Toast.makeText(getApplicationContext(),
                                            getResources().getString(R.string.str_erroroverlay_lytactpermissionscreenshot),
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    // Manca il permesso di salvare nella memoria pubblica
                                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        // richiede il permesso di salvare nella memoria pubblica
                                        ActivityCompat.requestPermissions(
                                                ActPermissionScreenshot.this,
                                                new String[]{permission.WRITE_EXTERNAL_STORAGE},
                                                1
                                        );
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        logger.logError(context, "swtchpermissionstorage",
                                "onTouch", ex.getMessage());
                    }
                    return true;
                }
            });
        } catch (Exception ex) {
            logger.logError(context, "ActPermissionScreenshot",
                    "inizialize_click", ex.getMessage());
        }
    }

    /**
     * Relies on initViews having bound toolbar first; the toolbar setup keeps its own catch, so
     * this wrapper only logs what escapes it.
     */
    private void initLayout() {
        try {
            initToolbar();
        } catch (Exception ex) {
            logger.logError(context, "ActPermissionScreenshot",
                    "inizialize_layout", ex.getMessage());
        }
    }

    //Aggiorna lo switch dei permessi di disegnare in sovraimpressione ad un'altra applicazione
    private void refreshOverlaySwitch() {
        try {
            // Called from onResume and from onActivityResult code 101, so the switch follows any
            // change made in system settings.
            overlaySwitch.setChecked(hasOverlayPermission());
        } catch (Exception ex) {
            logger.logError(context, "ActPermissionScreenshot",
                    "inizialize_swtchpermissionoverlay", ex.getMessage());
        }
    }

    //Aggiorna lo switch dei permessi di salvataggio nella memoria pubblica
    private void refreshStorageSwitch() {
        try {
            // Called from onResume, from onActivityResult code 102 and from
            // onRequestPermissionsResult code 1.
            storageSwitch.setChecked(hasStoragePermission());
        } catch (Exception ex) {
            logger.logError(context, "ActPermissionScreenshot",
                    "inizialize_swtchpermissionstorage", ex.getMessage());
        }
    }

    //Inizializza il contesto, il registro degli errori e il tema
    private void initTheme() {
        try {
            // The base context, not the activity, is what the overlay check, the theme lookup and
            // the logger receive.
            context = getBaseContext();
            logger = new ErrorLogger();

            //Inizializa l'apparenza dinamica
            ThemeHelper helper = new ThemeHelper();
            // setTheme affects only views inflated afterwards, which is why onCreate calls this
            // before super.onCreate and setContentView.
            setTheme(helper.getThemeStyle(context));

        } catch (Exception ex) {
            logger.logError(context, "ActPermissionScreenshot",
                    "inizialize_theme", ex.getMessage());
        }
    }

    @SuppressWarnings("deprecation")
    private void initToolbar() {
        try {
            // The toolbar becomes the action bar before getSupportActionBar() is queried, and both
            // calls are skipped when it returns null.
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }

        } catch (Exception ex) {
            logger.logError(context, "ActPermissionScreenshot",
                    "inizialize_toolbar", ex.getMessage());
        }
    }

    //Inizializza tutte le variabili delle grafiche della attività
    private void initViews() {
        try {
            // Needs the inflated layout, so it runs after setContentView; initLayout and
            // initClickListeners depend on these fields being bound.
            toolbar = findViewById(R.id.tlbr_lytactpermissionscreenshot);
            overlaySwitch = findViewById(R.id.swtchpermissionoverlay_lytactpermissionscreenshot);
            storageSwitch = findViewById(R.id.swtchpermissionstorage_lytactpermissionscreenshot);

        } catch (Exception ex) {
            logger.logError(context, "ActPermissionScreenshot",
                    "inizialize_var", ex.getMessage());
        }
    }

    //Avvia i servizi al ritorno alla visualizzazione dell'impostazione dei permessi
    private void startServices() {
        try {
            Intent intentservicemain = new Intent(getBaseContext(), SrvMain.class);
            // Each service is started only when isServiceRunning does not find it, so repeated
            // stops send no second start command to a running service.
            if (!isServiceRunning(SrvMain.class)) {
                startService(intentservicemain);
            }

            Intent intentserviceaccess = new Intent(context, SrvAccessibility.class);
            if (!isServiceRunning(SrvAccessibility.class)) {
                startService(intentserviceaccess);
            }

        } catch (Exception ex) {
            logger.logError(context, "ActPermissionScreenshot",
                    "start_service", ex.getMessage());
        }
    }
    //#end_region

    //#region functions override protected
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The codes match the touch listeners: 101 returns from overlay settings, 102 from app
        // details. resultCode is ignored because each case reads the permission again.
        switch (requestCode) {
            //Il controllo viene eseguito dopo l'assegnazione del permesso di disegnare in sovraimpressione
            case (101):
                try {
                    refreshOverlaySwitch();
                } catch (Exception ex) {
                    logger.logError(context, "ActPermissionScreenshot",
                            "onActivityResult", ex.getMessage());
                }
                break;
            //Il controllo viene eseguito dopo l'assegnazione dei permessi di salvataggio nella memoria pubblica
            case (102):
                try {
                    refreshStorageSwitch();
                } catch (Exception ex) {
                    logger.logError(context, "ActPermissionScreenshot",
                            "onActivityResult", ex.getMessage());
                }
                break;
            default:
                //ignore
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate so the chosen theme applies when the layout inflates, and so
        // logger exists for the catch blocks that follow.
        initTheme();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.lytactpermissionscreenshot);
        try {
            //#region inizialize vars
            initViews();
            //#end_region

            //#region inizialize layout
            initLayout();
            //#end_region

            //#region inizialize click listener
            initClickListeners();
            //#end_region

        } catch (Exception ex) {
            logger.logError(context, "ActPermissionScreenshot",
                    "onCreate", ex.getMessage());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            //Se viene premuto Up viene eseguito il metodo di uscita
            if (item.getItemId() == android.R.id.home) {
                // Up closes the screen; the item is still handed to super afterwards.
                ActPermissionScreenshot.this.finish();
            }
        } catch (Exception ex) {
            logger.logError(context, "ActPermissionScreenshot",
                    "onOptionsItemSelected", ex.getMessage());
        }
        return super.onOptionsItemSelected(item);
    }

    //Il controllo viene eseguito dopo la definizione dei permessi
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 comes from the storage request in the touch listener. grantResults is not read
        // because refreshStorageSwitch queries the permission directly.
        if (requestCode == 1) {
            try {
                refreshStorageSwitch();
            } catch (Exception ex) {
                logger.logError(context, "ActPermissionScreenshot",
                        "onActivityResult", ex.getMessage());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both switches are refreshed on every return to the foreground, which also covers grants
        // changed outside the three result callbacks.
        try {
            //Aggiorna i toggle all'avvio della visualizzazione
            refreshOverlaySwitch();
            refreshStorageSwitch();

        } catch (Exception ex) {
            logger.logError(context, "ActPermissionScreenshot",
                    "onResume", ex.getMessage());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs each time the screen leaves view, including when a settings page opens over it.
        try {
            //Il servizio viene riavviato se è stato chiuso
            startServices();

        } catch (Exception ex) {
            logger.logError(context, "ActPermissionScreenshot",
                    "onStop", ex.getMessage());
        }
    }
    //#end_region
}
