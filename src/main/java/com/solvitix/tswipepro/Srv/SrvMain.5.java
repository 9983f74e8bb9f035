package com.solvitix.tswipepro.Srv;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import com.solvitix.tswipepro.Cls.ErrorLogger;
import com.solvitix.tswipepro.Cls.SettingsStore;
import com.solvitix.tswipepro.R;

public class SrvMain extends Service implements GestureDetector.OnGestureListener {

    private Context context;
    private ErrorLogger logger;
    private SettingsStore settings;
    private float rawX;
    private float DisplayWidth;
    private float storedFloat;

    // Var_s_Illuminazione
    private View LayBlackScreenOff;
    private WindowManager windowManager;
    private WindowManager.LayoutParams LayBlackScreenOff_param;
    private boolean Lay_Dim_Aggiunto;
    private LayoutInflater layoutInflater;
    private GestureDetector gestureDetector;

    private int int_blackscreenoff_brightness;
    private int int_blackscreenoff_brightness_mode;
    private int int_blackscreenoff_sleep;
    private long blackscreenoff_ultimo_click;
    private Handler blackscreenoff_handler;
    private Runnable blackscreenoff_runnable;

    // BlackScreen_inizialize
    private String get_tutoriallyt(String edge) {
        String str_tutoriallyt = ""; // Stringa Tutoriallyt
        int movpos = -1;
        try {
            // A null edge makes the string switch throw. The exception is logged and the empty
            // string is returned.
            switch (edge) {
                case "bottomright":
                    movpos = 0;
                    break;
                case "bottomrightup":
                    movpos = 1;
                    break;
                case "bottomup":
                    movpos = 2;
                    break;
                case "bottomleftup":
                    movpos = 3;
                    break;
                case "bottomleft":
                    movpos = 4;
                    break;
                case "bottomnoangle":
                    movpos = 5;
                    break;
                case "leftright":
                    movpos = 6;
                    break;
                case "leftrightup":
                    movpos = 7;
                    break;
                case "leftup":
                    movpos = 8;
                    break;
                case "leftdown":
                    movpos = 9;
                    break;
                case "leftrightdown":
                    movpos = 10;
                    break;
                case "leftnoangle":
                    movpos = 11;
                    break;
                case "rightup":
                    movpos = 12;
                    break;
                case "rightleftup":
                    movpos = 13;
                    break;
                case "rightleft":
                    movpos = 14;
                    break;
                case "rightleftdown":
                    movpos = 15;
                    break;
                case "rightdown":
                    movpos = 16;
                    break;
                case "rightnoangle":
                    movpos = 17;
                    break;
                case "topright":
                    movpos = 18;
                    break;
                case "topleft":
                    movpos = 19;
                    break;
                case "topleftdown":
                    movpos = 20;
                    break;
                case "topdown":
                    movpos = 21;
                    break;
                case "toprightdown":
                    movpos = 22;
                    break;
                case "topnoangle":
                    movpos = 23;
                    break;
            }

            switch (movpos) {
                case 0:
                    str_tutoriallyt = getResources().getString(R.string.str_tutorialswipebottomright_srvmain);
                    break;
                case 1:
                    str_tutoriallyt = getResources().getString(R.string.str_tutorialswipebottomrightup_srvmain);
                    break;
                case 2:
                    str_tutoriallyt = getResources().getString(R.string.str_tutorialswipebottomup_srvmain);
                    break;
                case 3:
                    str_tutoriallyt = getResources().getString(R.string.str_tutorialswipebottomleftup_srvmain);
                    break;
                case 4:
                    str_tutoriallyt = getResources().getString(R.string.str_tutorialswipebottomleft_srvmain);
                    break;
                case 5:
                    str_tutoriallyt = getResources().getString(R.string.str_tutorialswipebottomnoangle_srvmain);
                    break;
                case 6:
                    str_tutoriallyt = getResources().getString(R.string.str_tutorialswipeleftright_srvmain);
                    break;
                case 7:
                    str_tutoriallyt = getResources().getString(R.string.str_tutorialswipeleftrightup_srvmain);
                    break;
                case 8:
                    str_tutoriallyt = getResources().getString(R.string.str_tutorialswipeleftup_srvmain);
                    break;
                case 9:
                    str_tutoriallyt = getResources().getString(R.string.str_tutorialswipeleftdown_srvmain);
                    break;
                case 10:
                    str_tutoriallyt = getResources().getString(R.string.str_tutorialswipeleftrightdown_srvmain);
                    break;
                case 11:
                    str_tutoriallyt = getResources().getString(R.string.str_tutorialswipeleftnoangle_srvmain);
                    break;
                case 12:
                    str_tutoriallyt = getResources().getString(R.string.str_tutorialswiperightup_srvmain);
                    break;
                case 13:
                    str_tutoriallyt = getResources().getString(R.string.str_tutorialswiperightleftup_srvmain);
                    break;
                case 14:
                    str_tutoriallyt = getResources().getString(R.string.str_tutorialswiperightleft_srvmain);
                    break;
                case 15:
                    str_tutoriallyt = getResources().getString(R.string.str_tutorialswiperightleftdown_srvmain);
                    break;
                case 16:
                    str_tutoriallyt = getResources().getString(R.string.str_tutorialswiperightdown_srvmain);
                    break;
                case 17:
                    str_tutoriallyt = getResources().getString(R.string.str_tutorialswiperightnoangle_srvmain);
                    break;
                case 18:
                    str_tutoriallyt = getResources().getString(R.string.str_tutorialswipetopright_srvmain);
                    break;
                case 19:
                    str_tutoriallyt = getResources().getString(R.string.str_tutorialswipetopleft_srvmain);
                    break;
                case 20:
                    str_tutoriallyt = getResources().getString(R.string.str_tutorialswipetopleftdown_srvmain);
                    break;
                case 21:
                    str_tutoriallyt = getResources().getString(R.string.str_tutorialswipetopdown_srvmain);
                    break;
                case 22:
                    str_tutoriallyt = getResources().getString(R.string.str_tutorialswipetoprightdown_srvmain);
                    break;
                case 23:
                    str_tutoriallyt = getResources().getString(R.string.str_tutorialswipetopnoangle_srvmain);
                    break;
            }
        } catch (Exception b) {
            logger.logError(context, "SrvMain", "get_tutoriallyt", b.getMessage());
        }
        return str_tutoriallyt;
    }

    /**
     * Returns the size of an edge area in pixels. Bottom and top scale DisplayWidth, while left
     * and right scale rawX. For example, with DisplayWidth 1080 and a stored bottom value of 9,
     * the result is 1080 * 10 / 100 = 108.
     */
    private float get_widthlyt(String position_edge) {
        float float_screensize = 0;
        float float_width = 0; // Valore weight Lyt
        try {
            // An edge other than the four listed leaves both values at 0, so the result is 0. A
            // null edge makes the switch throw, which is logged, and 0 is returned.
            switch (position_edge) {
                case "bottom":
                    float_screensize = DisplayWidth;
                    float_width = settings.getBottomlytwidth(context); // bottomlytwidth
                    break;
                case "left":
                    float_screensize = rawX;
                    float_width = settings.getLeftlytheight(context); // leftlytheight
                    break;
                case "right":
                    float_screensize = rawX;
                    float_width = settings.getRightlytheight(context); // rightlytheight
                    break;
                case "top":
                    float_screensize = DisplayWidth;
                    float_width = settings.getToplytwidth(context); // toplytwidth
                    break;
            }
            // The stored setting is a percentage offset by one of the screen size
            float_width = (float_screensize * (float_width + 1)) / 100;
        } catch (Exception b) {
            logger.logError(context, "SrvMain", "get_widthlyt", b.getMessage());
        }
        return float_width;
    }


    @SuppressLint("InflateParams")
    private void Inizialize_BlackScreenOff() {
        try {
            int LAYOUT_FLAG;
            // Android O and later accept only TYPE_APPLICATION_OVERLAY for app overlays. Older
            // versions use TYPE_SYSTEM_ALERT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }

            // The overlay fills the screen and takes no key focus. Because it covers everything,
            // all touches land on it even though it is not touch-modal.
            LayBlackScreenOff_param = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    LAYOUT_FLAG,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN |
                            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);

            // These objects are created once and reused on later calls.
            if (gestureDetector == null) {
                gestureDetector = new GestureDetector(this, this);
            }

            if (windowManager == null) {
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            } // Imposta WindowManager

            if (layoutInflater == null) {
                layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            // If no inflater is available, the overlay and its timeout are skipped entirely.
            if (layoutInflater != null) {
                LayBlackScreenOff = layoutInflater.inflate(R.layout.blackscreenoff_lytsrvmain, null);
                LayBlackScreenOff.setOnClickListener(new View.OnClickListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onClick(View v) {
                        try {
                            long double_click_time = System.currentTimeMillis();

                            // The gap is measured from the previous click, not from the first
                            // click of a pair, so any two clicks within 500 ms dismiss the screen.
                            // While the stored time is still 0, the gap is the whole epoch time,
                            // so a first click never matches.
                            if (double_click_time - blackscreenoff_ultimo_click <= 500) {

                                // Rimuove Schermo Nero
                                if (windowManager != null && Lay_Dim_Aggiunto) {
                                    Lay_Dim_Aggiunto = false;
                                    windowManager.removeView(LayBlackScreenOff);
                                }

                                // The view and its params are dropped so a later call inflates and
                                // adds a fresh overlay.
                                LayBlackScreenOff_param = null;
                                LayBlackScreenOff = null;

                                // Restores the saved brightness and timeout settings
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    // From Android M on, writing system settings needs the user's
                                    // grant. Without it, nothing is restored and the values are
                                    // still reset to -999 below.
                                    if (Settings.System.canWrite(getBaseContext())) {
                                        // The value -999 means no value was saved for that
                                        // setting, so it is skipped instead of being written back.
                                        if (int_blackscreenoff_brightness_mode != -999)
                                            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, int_blackscreenoff_brightness_mode);
                                        if (int_blackscreenoff_brightness != -999)
                                            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, int_blackscreenoff_brightness);
                                        if (int_blackscreenoff_sleep != -999)
                                            Settings.System.putString(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, String.valueOf(int_blackscreenoff_sleep));
                                    }
                                } else {
                                    if (int_blackscreenoff_brightness_mode != -999)
                                        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, int_blackscreenoff_brightness_mode);
                                    if (int_blackscreenoff_brightness != -999)
                                        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, int_blackscreenoff_brightness);
                                    if (int_blackscreenoff_sleep != -999)
                                        Settings.System.putString(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, String.valueOf(int_blackscreenoff_sleep));
                                }

                                // Resetting to -999 after restoring means that if the 16-second
                                // runnable and the double click both run, the second pass writes
                                // nothing.
                                int_blackscreenoff_brightness_mode = -999; // Brightnessmode Schermo
                                int_blackscreenoff_brightness = -999; // Brightness Schermo
                                int_blackscreenoff_sleep = -999; // Attesa spegnimento Schermo e Tasti

                                // Rimuove controllo 16 Secondi
                                if (blackscreenoff_handler != null) {
                                    blackscreenoff_handler.removeCallbacks(blackscreenoff_runnable);
                                    blackscreenoff_handler = null;
                                }
                                blackscreenoff_runnable = null;


                                // Other components learn that the black screen was dismissed by
                                // touch through this broadcast.
                                Intent intent = new Intent();
                                intent.setAction("com.solvitix.tswipepro.blackscreenoffontouch"); // com.solvitix.tswipepro.blackscreenoffontouch
                                sendBroadcast(intent);
                            }
                            blackscreenoff_ultimo_click = double_click_time;
                        } catch (Exception ex) {
                        }
                    }
                }); // !ImpostaGestioneClick(DoppioClick_SpegniSchermoNero)

                windowManager.addView(LayBlackScreenOff, LayBlackScreenOff_param);
                // This is set only after addView returns, so a failed add leaves the flag false
                // and no removal is attempted.
                Lay_Dim_Aggiunto = true;

                // Rimuove controllo 16 Secondi
                if (blackscreenoff_handler != null) {
                    blackscreenoff_handler.removeCallbacks(blackscreenoff_runnable);
                    blackscreenoff_handler = null;
                }
                blackscreenoff_runnable = null;

                // Aggiunge controllo 16 Secondi
                blackscreenoff_handler = new Handler();
                blackscreenoff_runnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Rimuove Schermo Nero
                            if (windowManager != null && Lay_Dim_Aggiunto) {
                                Lay_Dim_Aggiunto = false;
                                windowManager.removeView(LayBlackScreenOff);
                            }

                            // This repeats the double-click dismissal, so changes to one path
                            // should be copied to the other.
                            LayBlackScreenOff_param = null;
                            LayBlackScreenOff = null;

                            // Restores the saved brightness and timeout settings
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (Settings.System.canWrite(getBaseContext())) {
                                    if (int_blackscreenoff_brightness_mode != -999)
                                        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, int_blackscreenoff_brightness_mode);
                                    if (int_blackscreenoff_brightness != -999)
                                        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, int_blackscreenoff_brightness);
                                    if (int_blackscreenoff_sleep != -999)
                                        Settings.System.putString(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, String.valueOf(int_blackscreenoff_sleep));
                                }
                            } else {
                                if (int_blackscreenoff_brightness_mode != -999)
                                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, int_blackscreenoff_brightness_mode);
                                if (int_blackscreenoff_brightness != -999)
                                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, int_blackscreenoff_brightness);
                                if (int_blackscreenoff_sleep != -999)
                                    Settings.System.putString(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, String.valueOf(int_blackscreenoff_sleep));
                            }

                            int_blackscreenoff_brightness_mode = -999; // Brightnessmode Schermo
                            int_blackscreenoff_brightness = -999; // Brightness Schermo
                            int_blackscreenoff_sleep = -999; // Attesa spegnimento Schermo e Tasti
                        } catch (Exception b) { /* Nothing happen */ }
                    }
                };
                // After 16000 ms (16 s) the overlay is removed and the settings are restored, even
                // without a double click.
                blackscreenoff_handler.postDelayed(blackscreenoff_runnable, 16000);
            }
        } catch (Exception b) {
            logger.logError(context, "SrvMain", "inizialize_blackscreenoff", b.getMessage());
        }
    }
    // !BlackScreen_inizialize
}
