/*
 * Launches apps and shortcuts chosen by swipe gestures and draws short-lived overlay windows for
 * them, inside a Service that is also its own GestureDetector listener. launchApp and
 * executeShortcut play the optional sound and vibration, call the matching popup method, then
 * start the activity. Each popup method removes any current popup, may add a centred icon overlay,
 * starts a fade after 1000 ms and detaches the view 175 ms later. Lookups per side turn a label
 * such as "left" or "top" into stored SettingsStore values, and initBlackScreenOff adds a
 * full-screen overlay that a double tap or a 16-second timer removes while restoring saved display
 * settings.
 */
package com.solvitix.tswipepro;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

public class SrvMain extends Service implements GestureDetector.OnGestureListener {
    
    private boolean statusFlag;
    /**
     * Layout of the icon popup; built together with popupView and nulled whenever the popup is
     * removed.
     */
    private WindowManager.LayoutParams bottomOverlayParams;
    private View popupView;
    private ImageView popupImage;
    /**
     * True only while popupView is attached to the window manager; every removal path checks and
     * clears it before removeView, so one view is not removed twice.
     */
    private boolean bottomAdded;
    /**
     * Timer that starts the popup fade 1000 ms after the popup is added.
     */
    private Handler bottomHandler;
    private Runnable bottomRunnable;
    /**
     * Timer that detaches the popup 175 ms after its fade starts; cancelled whenever a new popup
     * is built, so a stale removal cannot hit the new view.
     */
    private Handler flashHandler;
    private Context context;
    private Runnable flashRunnable;
    private ErrorLogger errorlogger;
    private Camera camera;
    private SettingsStore settings;
    private Notification.Builder builder;
    /**
     * Base length that getHeightForSide scales for the bottom and top sides.
     */
    private float gestureStartX;
    /**
     * Base length that getHeightForSide scales for the left and right sides.
     */
    private float downX2;
    /**
     * Torch state; closeCamera clears it together with isCameraInUse and flashMode.
     */
    private boolean torchOn;
    private boolean isCameraInUse;
    private String flashMode;
    /**
     * Full-screen layout for the black overlay, nulled when the overlay is removed.
     */
    private WindowManager.LayoutParams blackScreenLayoutParams;
    private MediaPlayer mediaPlayer;
    private View blackScreenView;
    private Vibrator vibrator;
    /**
     * True while blackScreenView is attached; both dismissal paths of the black overlay check and
     * clear it before removeView.
     */
    private boolean blackScreenShowing;
    private GestureDetector gestureDetector;
    /**
     * Animation that the popup icon runs when its 1000 ms timer fires.
     */
    private Animation fadeAnimation;
    private WindowManager windowManager;
    private LayoutInflater layoutInflater;
    /**
     * Timer that dismisses the black overlay after 16000 ms and restores the saved display
     * settings.
     */
    private Handler brightnessHandler;
    private Runnable brightnessRunnable;
    /**
     * Saved display settings to write back when the black overlay goes away; -999 marks a value
     * with nothing to restore, and both dismissal paths reset all three to -999 afterwards.
     */
    private int savedBrightnessMode;
    private int savedBrightness;
    private int savedScreenOffTimeout;
    /**
     * Wall-clock time in ms of the previous tap on the black overlay, used for double-tap
     * detection.
     */
    private long lastTime;
    /**
     * Checker used by checkAccessibilityService.
     */
    private AccessibilityChecker isAccEnabled;
    
    /**
     * Shows the icon of an installed package as a centred overlay: it first removes any popup
     * already on screen, then, only when show is 1 and the icon resolves, adds the new one.
     * Timeline: the popup appears at 0 ms, its fade starts at 1000 ms, and the view is detached at
     * about 1175 ms. With show set to any other value the call only clears the current popup.
     */
    @SuppressLint("InflateParams")
    private void showAppPopup(String app, int show) {
        
        try {
            
            //Cancella popup già esistente
            if (windowManager != null) {
                // The flag is cleared before removeView, so even if removal throws, the state no
                // longer claims an attached view and the next call will not try again.
                if (bottomAdded) {
                    bottomAdded = false;
                    windowManager.removeView(popupView);
                }
            }
            // These are nulled even when nothing was attached, so a popup that was built but never
            // added is discarded as well.
            bottomOverlayParams = null;
            popupView = null;
            
            if (show == 1) {
                
                Drawable icon = null;
                
                try {
                    // An unknown package makes this lookup throw; the error is swallowed, icon
                    // stays null and no popup is shown.
                    icon = getPackageManager().getApplicationIcon(app);
                } catch (Exception ignored) {
                }
                
                if (icon != null) {
                    
                    int overlayLayoutParamsType;
                    // Overlay windows need TYPE_APPLICATION_OVERLAY from Android O onward; older
                    // releases use TYPE_SYSTEM_ALERT.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        overlayLayoutParamsType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                    } else {
                        overlayLayoutParamsType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                    }
                    
                    // WRAP_CONTENT keeps the window the size of the icon, and NOT_FOCUSABLE with
                    // NOT_TOUCH_MODAL lets key input and touches outside it reach the windows
                    // underneath.
                    bottomOverlayParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            overlayLayoutParamsType,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                            PixelFormat.TRANSLUCENT);
                    bottomOverlayParams.gravity = Gravity.CENTER;
                    
                    //Costruisco nuovamente il gesture detector
                    if (gestureDetector == null) {
                        gestureDetector = new GestureDetector(this, this);
                    }
                    
                    if (windowManager == null) {
                        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    }
                    
                    if (layoutInflater == null) {
                        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    }
                    
                    if (layoutInflater != null) {
                        popupView = layoutInflater.inflate(R.layout.popupapp_lytsrvmain, null);
                        popupImage = popupView.findViewById(R.id.imgvwpopupapp_lytsrvmain);
                        // A removal runnable left from an earlier popup reads popupView when it
                        // runs, so if it were not cancelled here it would detach the popup about
                        // to be added.
                        if (flashHandler != null) {
                            flashHandler.removeCallbacks(flashRunnable);
                            flashHandler = null;
                        }
                        flashRunnable = null;
                        // Alpha is reset to fully opaque so the new icon starts visible whatever
                        // state the image view is in.
                        popupImage.setAlpha(1.0f);
                        
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            //noinspection RedundantCast
                            ((ImageView) popupImage).setImageDrawable(icon);
                        } else {
                            popupImage.setImageDrawable(icon);
                        }
                        
                        // If addView throws, for example when overlay permission is missing,
                        // bottomAdded stays false and the outer catch logs the error.
                        windowManager.addView(popupView, bottomOverlayParams);
                        bottomAdded = true;
                        
                        //Rimuovi handler
                        if (bottomHandler != null) {
                            // The previous fade timer is cancelled so an older popup's schedule
                            // cannot fade this one early.
                            bottomHandler.removeCallbacks(bottomRunnable);
                            bottomHandler = null;
                        }
                        bottomRunnable = null;
                        
                        // A no-argument Handler posts to the looper of the calling thread, so both
                        // timers run on the same thread that built the popup.
                        bottomHandler = new Handler();
                        bottomRunnable = new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    //Nascondi popup app
                                    popupImage.startAnimation(fadeAnimation);
                                    
                                    //Rimuovi handler
                                    if (flashHandler != null) {
                                        flashHandler.removeCallbacks(flashRunnable);
                                        flashHandler = null;
                                    }
                                    flashRunnable = null;
                                    
                                    // A second, shorter timer is chained here so that removal
                                    // happens after the fade has had time to play.
                                    flashHandler = new Handler();
                                    flashRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // Same guarded removal as at the start of the
                                                // method, so a popup already replaced or removed is
                                                // not removed again.
                                                if (windowManager != null) {
                                                    if (bottomAdded) {
                                                        bottomAdded = false;
                                                        windowManager.removeView(popupView);
                                                    }
                                                }
                                                bottomOverlayParams = null;
                                                popupView = null;
                                            } catch (Exception ignored) {
                                            }
                                        }
                                    };
                                    flashHandler.postDelayed(flashRunnable, 175);
                                } catch (Exception ignored) {
                                }
                            }
                        };
                        bottomHandler.postDelayed(bottomRunnable, 1000);
                    }
                }
            }
        } catch (Exception err) {
            // Any failure while building or adding the popup is logged under the tag
            // "show_popupapp" and the popup is not shown.
            errorlogger.logError(context,
                    "SrvMain",
                    "show_popupapp",
                    err.getMessage());
        }
    }
    
    /**
     * Gives feedback for a completed swipe and opens an app by package name. Sound, vibration and
     * popup are each on only when their flag is 1; vl picks the vibration length, 0 giving 50 ms,
     * 1 giving 10 ms, 2 giving 100 ms, and any other value giving no vibration.
     */
    private void launchApp(String app, int sound, int vibrate, int vl, int show) {
        
        try {
            //Se l'utente ha abilitato il suono quando lo swipe è completato emetti suono
            if (mediaPlayer != null) {
                if (sound == 1) {
                    // start() on a playing MediaPlayer does not restart the sound, so it is paused
                    // and rewound to 0 first so each swipe plays it from the beginning.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        mediaPlayer.seekTo(0);
                    }
                    mediaPlayer.start();
                }
            }
            
            //Se l'utente ha abilitato la vibrazione quando lo swipe è completato vibra
            if (vibrate == 1) {
                switch (vl) {
                    case 0:
                        vibrator.vibrate(50);
                        break;
                    case 1:
                        vibrator.vibrate(10);
                        break;
                    case 2:
                        vibrator.vibrate(100);
                        break;
                }
            }
            
            //Ottieni intent di avvio
            Intent intent = null;
            try {
                // Returns null when the package has no launchable activity, which leads to the
                // error toast below.
                intent = getPackageManager().getLaunchIntentForPackage(app);
            } catch (Exception ignored) {
            }
            
            //Mostra popup
            showAppPopup(app,
                    show);
            
            //Avvia app
            if (intent != null) {
                // A Service is not an Activity, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.str_errorappshortcut_srvmain),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception err) {
            errorlogger.logError(context,
                    "SrvMain",
                    "execute_app",
                    err.getMessage());
        }
    }
    
    /**
     * Reads the system list of enabled accessibility services and looks for this package's
     * SrvAccessibility component as a substring. For package com.solvitix.tswipepro the searched
     * entry is com.solvitix.tswipepro/com.solvitix.tswipepro.SrvAccessibility. A null setting or
     * any error yields false.
     */
    private boolean isAccessibilityServiceEnabled() {
        boolean ret = false;
        try {
            String settingValue = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            final String service = context.getPackageName() + "/" + SrvAccessibility.class.getName();
            if (settingValue != null && settingValue.contains(service)) {
                ret = true;
            }
            return ret;
        } catch (Exception err) {
            errorlogger.logError(context,
                    "SrvMain",
                    "check_accessibility",
                    err.getMessage());
            return false;
        }
    }
    
    /**
     * Half-open range: min is included and max is not, so with min 0 and max 0.5 the value 0.5 is
     * out while 0.49 is in.
     */
    private boolean isInRange(double value, float min, float max) {
        return value >= min && value < max;
    }
    
    /**
     * Maps a side label to its stored colour string. An unknown label returns the empty string,
     * and a null label makes the String switch throw, which the catch logs before also returning
     * the empty string.
     */
    private String getSideColor(String lab) {
        
        String mcolor = "";
        
        try {
            switch (lab) {
                case "left":
                    mcolor = settings.getColorLeft(context);
                    break;
                case "right":
                    mcolor = settings.getColorRight(context);
                    break;
                case "bottom":
                    mcolor = settings.getColorBottom(context);
                    break;
                case "top":
                    mcolor = settings.getColorTop(context);
                    break;
            }
        } catch (Exception err) {
            errorlogger.logError(context,
                    "SrvMain",
                    "get_colorlyt",
                    err.getMessage());
        }
        
        return mcolor;
    }
    
    /**
     * Shows an error toast when the accessibility checker reports the service as off. Errors are
     * logged under the tag "brdcstblackscreenoffkeydown", not "SrvMain".
     */
    private void checkAccessibilityService() {
        try {
            
            boolean accessibilityest = false;
            //Controlla se il servizio di accessibilità è attivo
            accessibilityest = isAccEnabled.isAccessibilityEnabled(context);
            
            if (!accessibilityest) {
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.str_error_accessibilitycheck),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception err) {
            errorlogger.logError(context,
                    "brdcstblackscreenoffkeydown",
                    "check_accessibilityservice",
                    err.getMessage());
        }
    }
    
    /**
     * Same popup life cycle as showAppPopup, but the icon comes from the activity named inside a
     * shortcut string whose fields are separated by "<;>".
     */
    @SuppressLint("InflateParams")
    private void showShortcutPopup(String app, int show) {
        
        try {
            //Cancella popup già esistente
            if (windowManager != null) {
                if (bottomAdded) {
                    bottomAdded = false;
                    windowManager.removeView(popupView);
                }
            }
            bottomOverlayParams = null;
            popupView = null;
            if (show == 1) {
                Drawable icon = null;
                
                //Ottieni icona del pacchetto
                try {
                    // Component choice: with a first field of "uri", or with more than two fields,
                    // fields 2 and 3 give package and class; otherwise fields 0 and 1 do.
                    // "pkg<;>cls" uses pkg and cls, while a three-field string has no field 3,
                    // throws, and ends with no icon.
                    String[] pn_cn = app.split("<;>");
                    Intent shortcutintent = new Intent();
                    if (pn_cn[0].equals("uri")) {
                        shortcutintent.setClassName(pn_cn[2],
                                pn_cn[3]);
                    } else {
                        if (pn_cn.length > 2) {
                            shortcutintent.setClassName(pn_cn[2],
                                    pn_cn[3]);
                        } else {
                            shortcutintent.setClassName(pn_cn[0],
                                    pn_cn[1]);
                        }
                    }
                    
                    // resolveActivity returns null when no activity matches the component, which
                    // leaves icon null and suppresses the popup.
                    ResolveInfo resolveinfo = getPackageManager().resolveActivity(shortcutintent,
                            0);
                    if (resolveinfo != null) {
                        icon = resolveinfo.loadIcon(getPackageManager());
                    }
                } catch (Exception ignored) {
                    // Any parsing or lookup failure just means no popup; the launch in
                    // executeShortcut still goes ahead.
                    icon = null;
                }
                
                if (icon != null) {
                    
                    int overlayLayoutParamsType;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        overlayLayoutParamsType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                    } else {
                        overlayLayoutParamsType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                    }
                    
                    bottomOverlayParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            overlayLayoutParamsType,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                            PixelFormat.TRANSLUCENT);
                    bottomOverlayParams.gravity = Gravity.CENTER;
                    
                    //Costruisco nuovamente il gesture detector
                    if (gestureDetector == null) {
                        gestureDetector = new GestureDetector(this, this);
                    }
                    
                    if (windowManager == null) {
                        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    }
                    
                    if (layoutInflater == null) {
                        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    }
                    
                    if (layoutInflater != null) {
                        popupView = layoutInflater.inflate(R.layout.popupshortcut_lytsrvmain, null);
                        popupImage = popupView.findViewById(R.id.imgvwpopupshortcut_lytsrvmain);
                        // Cancels a pending removal from an earlier popup, for the same reason as
                        // in showAppPopup.
                        if (flashHandler != null) {
                            flashHandler.removeCallbacks(flashRunnable);
                            flashHandler = null;
                        }
                        flashRunnable = null;
                        popupImage.setAlpha(1.0f);
                        
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            //noinspection RedundantCast
                            ((ImageView) popupImage).setImageDrawable(icon);
                        } else {
                            popupImage.setImageDrawable(icon);
                        }
                        
                        // Once attached, the fade timer below and the chained removal timer take
                        // the popup down as in showAppPopup.
                        windowManager.addView(popupView, bottomOverlayParams);
                        bottomAdded = true;
                        
                        //Rimuovi handler
                        if (bottomHandler != null) {
                            bottomHandler.removeCallbacks(bottomRunnable);
                            bottomHandler = null;
                        }
                        
                        
                        bottomRunnable = null;
                        
                        bottomHandler = new Handler();
                        bottomRunnable = new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    //Nascondi popup shortcut
                                    popupImage.startAnimation(fadeAnimation);
                                    
                                    if (flashHandler != null) {
                                        flashHandler.removeCallbacks(flashRunnable);
                                        flashHandler = null;
                                    }
                                    flashRunnable = null;
                                    
                                    flashHandler = new Handler();
                                    flashRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (windowManager != null) {
                                                    if (bottomAdded) {
                                                        bottomAdded = false;
                                                        windowManager.removeView(popupView);
                                                    }
                                                }
                                                bottomOverlayParams = null;
                                                popupView = null;
                                            } catch (Exception ignored) {
                                            }
                                        }
                                    };
                                    flashHandler.postDelayed(flashRunnable, 175);
                                } catch (Exception ignored) {
                                }
                            }
                        };
                        // The fade starts 1000 ms after the popup appears, and the view is
                        // detached 175 ms after that.
                        bottomHandler.postDelayed(bottomRunnable, 1000);
                    }
                }
            }
        } catch (Exception err) {
            errorlogger.logError(context,
                    "SrvMain",
                    "show_popupshortcut",
                    err.getMessage());
        }
    }
    
    /**
     * Gives the same sound, vibration and popup feedback as launchApp, then builds an intent from
     * a shortcut string split on "<;>" and starts it. Launch failures show a toast; a failure of
     * the toast itself, or of the feedback steps, is logged.
     */
    private void executeShortcut(String app, int sound, int vibrate, int vl, int show) {
        
        try {
            //Se l'utente ha abilitato la suono quando lo swipe è completato emetti il suono
            if (mediaPlayer != null) {
                if (sound == 1) {
                    // Rewinds a sound that is still playing so it restarts from the beginning.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        mediaPlayer.seekTo(0);
                    }
                    mediaPlayer.start();
                }
            }
            
            //Se l'utente ha abilitato la vibrazione quando lo swipe è completato vibra
            if (vibrate == 1) {
                switch (vl) {
                    case 0:
                        vibrator.vibrate(50);
                        break;
                    case 1:
                        vibrator.vibrate(10);
                        break;
                    case 2:
                        vibrator.vibrate(100);
                        break;
                }
            }
            
            //Mostra popup
            showShortcutPopup(app,
                    show);
            
            //Avvia shorcut
            try {
                String[] pn_cn = app.split("<;>");
                Intent shortcutintent = new Intent();
                
                // A first field of "uri" makes an ACTION_VIEW intent for the URI in field 1;
                // otherwise fields 0 and 1 name an explicit package and class.
                if (pn_cn[0].equals("uri")) {
                    shortcutintent = new Intent(Intent.ACTION_VIEW, Uri.parse(pn_cn[1]));
                } else {
                    shortcutintent.setClassName(pn_cn[0],
                            pn_cn[1]);
                }
                
                //Coppie chiave/valore aggiuntive; gli errori qui non impediscono l'avvio
                try {
                    if (pn_cn.length > 4) {
                        int it = 4;
                        while (it < pn_cn.length) {
                            if (pn_cn[it].equals("data")) {
                                // A type is paired with the data only when a "type" key directly
                                // follows the data value and its own value exists; otherwise the
                                // URI is set alone.
                                if (it + 3 < pn_cn.length && pn_cn[it + 2].equals("type")) {
                                    shortcutintent.setDataAndType(Uri.parse(pn_cn[it + 1]),
                                            pn_cn[it + 3]);
                                    it += 2;
                                } else {
                                    shortcutintent.setData(Uri.parse(pn_cn[it + 1]));
                                }
                            } else if (pn_cn[it].equals("package")) {
                                shortcutintent.setPackage(pn_cn[it + 1]);
                            } else if (pn_cn[it].equals("flags")) {
                                // A value that is not an integer throws NumberFormatException; the
                                // inner catch stops parsing, keeps the pairs already applied and
                                // still launches.
                                shortcutintent.setFlags(Integer.parseInt(pn_cn[it + 1]));
                            } else if (pn_cn[it].equals("shortcutname")) {
                                //Il nome dello shortcut non viene passato all'intent
                            } else {
                                // An odd number of trailing fields makes this read past the end;
                                // the inner catch then keeps the pairs set so far.
                                shortcutintent.putExtra(pn_cn[it],
                                        pn_cn[it + 1]);
                            }
                            it += 2;
                        }
                    }
                } catch (Exception ignored) {
                }
                
                // Added after the pair parsing because a "flags" entry calls setFlags, which would
                // otherwise erase FLAG_ACTIVITY_NEW_TASK; a Service needs that flag to start an
                // activity.
                shortcutintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(shortcutintent);
            } catch (Exception ignored) {
                try {
                    // Shown when building or starting the intent fails, for example when no
                    // activity matches it.
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.str_errorappshortcut_srvmain),
                            Toast.LENGTH_SHORT).show();
                } catch (Exception err) {
                    errorlogger.logError(context,
                            "SrvMain",
                            "execute_shortcut",
                            err.getMessage());
                }
            }
        } catch (Exception er) {
            errorlogger.logError(context,
                    "SrvMain",
                    "execute_shortcut",
                    er.getMessage());
        }
    }
    
    /**
     * Returns a length for a side as a percentage of a base value: left and right scale downX2,
     * bottom and top scale gestureStartX. With base 1000 and a stored percent of 49 the result is
     * 1000 * 50 / 100 = 500, and percent 0 still gives 10. An unknown label leaves both base and
     * percent at 0 and returns 0.
     */
    private float getHeightForSide(String lab) {
        
        float mheight = 0;
        int mheightpercent = 0;
        
        try {
            switch (lab) {
                case "left":
                    mheightpercent = settings.getHeightLeft(context);
                    mheight = downX2;
                    break;
                case "right":
                    mheightpercent = settings.getHeightRight(context);
                    mheight = downX2;
                    break;
                case "bottom":
                    mheightpercent = settings.getHeightBottom(context);
                    mheight = gestureStartX;
                    break;
                case "top":
                    mheightpercent = settings.getHeightTop(context);
                    mheight = gestureStartX;
                    break;
            }
            //aggiungi 1 percento di altezza
            mheight = (mheight * (mheightpercent + 1)) / 100;
        } catch (Exception err) {
            errorlogger.logError(context,
                    "SrvMain",
                    "get_heightlyt",
                    err.getMessage());
        }
        
        return mheight;
    }
    
    /**
     * Before Android M overlay permission comes with installation, so true is returned; from M on
     * the system grant is asked for. If the check throws, the error is logged and true is still
     * returned.
     */
    private boolean checkOverlayPermission() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return Settings.canDrawOverlays(context);
            } else {
                return true;
            }
        } catch (Exception err) {
            errorlogger.logError(context,
                    "SrvMain",
                    "check_permission",
                    err.getMessage());
        }
        return true;
    }
    
    /**
     * Returns the stored integer setting for a side; an unknown label gives 0, and a null label
     * throws in the switch and is logged, also giving 0.
     */
    private int getOnlyForSide(String lab) {
        
        int monly = 0;
        
        try {
            switch (lab) {
                case "left":
                    monly = settings.getOnlyLeft(context);
                    break;
                case "right":
                    monly = settings.getOnlyRight(context);
                    break;
                case "bottom":
                    monly = settings.getOnlyBottom(context);
                    break;
                case "top":
                    monly = settings.getOnlyTop(context);
                    break;
            }
        } catch (Exception err) {
            errorlogger.logError(context,
                    "SrvMain",
                    "get_onlyt",
                    err.getMessage());
        }
        
        return monly;
    }
    
    /**
     * Clears the torch state first, so the flags read as off even if releasing the camera throws.
     * The camera object is stopped and released only below Android M; from M on only the flags
     * change.
     */
    @SuppressWarnings("deprecation")
    private void closeCamera() {
        try {
            torchOn = false;
            isCameraInUse = false;
            flashMode = "";
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (camera != null) {
                    camera.stopPreview();
                    camera.release();
                }
            }
        } catch (Exception err) {
            errorlogger.logError(context,
                    "SrvMain",
                    "close_camera",
                    err.getMessage());
        }
    }
    
    /**
     * Returns the stored hold duration for a side; an unknown or null label gives 0, the null case
     * after logging.
     */
    private int getSwipeHoldDuration(String lab) {
        
        int mholdcomplete = 0;
        
        try {
            switch (lab) {
                case "left":
                    mholdcomplete = settings.getSwipeHoldDurationLeft(context);
                    break;
                case "right":
                    mholdcomplete = settings.getSwipeHoldDurationRight(context);
                    break;
                case "bottom":
                    mholdcomplete = settings.getSwipeHoldDurationBottom(context);
                    break;
                case "top":
                    mholdcomplete = settings.getSwipeHoldDurationTop(context);
                    break;
            }
        } catch (Exception err) {
            errorlogger.logError(context,
                    "SrvMain",
                    "get_swipeholddurationlyt",
                    err.getMessage());
        }
        
        return mholdcomplete;
    }
    
    /**
     * Adds a full-screen overlay over the whole display and arms two ways to remove it: a double
     * tap within 500 ms, or a 16000 ms timer. Both paths detach the view and write back every
     * saved brightness mode, brightness and screen-off timeout that is not -999, then reset all
     * three to -999. Only the double tap also cancels the timer and sends the broadcast.
     */
    @SuppressLint("InflateParams")
    private void initBlackScreenOff() {
        try {
            //Mostra la schermata nera
            int layoutt;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutt = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                layoutt = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            // MATCH_PARENT with FLAG_FULLSCREEN and FLAG_LAYOUT_IN_SCREEN covers the entire
            // screen, including the status bar area; NOT_FOCUSABLE keeps key input going to the
            // windows below.
            blackScreenLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    layoutt,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
            
            //Costruisco nuovamente il gesture detector
            if (gestureDetector == null) {
                gestureDetector = new GestureDetector(this, this);
            }
            
            //Costruisco nuovamente l'overlay generale
            if (windowManager == null) {
                windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            }
            
            if (layoutInflater == null) {
                layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            
            if (layoutInflater != null) {
                // A null root in inflate means the layout's own root parameters are not applied;
                // the size comes from the window layout built above.
                blackScreenView = layoutInflater.inflate(R.layout.blackscreenoff_lytsrvmain, null);
                
                //Se vuoi che la luminosità e il display timeout rimangano a schermo nero gestiscile nell'evento
                //onTouch del blackScreenView
                blackScreenView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        
                        try {
                            // lastTime is updated on every tap. A tap at 0 ms followed by one at
                            // 300 ms gives 300 <= 500 and dismisses the overlay, while taps 600 ms
                            // apart never do. The first tap never triggers, because lastTime
                            // starts far in the past.
                            long mtime = System.currentTimeMillis();
                            //Doppio tocco entro 500 ms
                            if (mtime - lastTime <= 500) {
                                //Rimuovi schermata nera
                                if (windowManager != null) {
                                    if (blackScreenShowing) {
                                        blackScreenShowing = false;
                                        windowManager.removeView(blackScreenView);
                                    }
                                }
                                blackScreenLayoutParams = null;
                                blackScreenView = null;
                                
                                //Resetta luminosità schermo
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    // From Android M on, system settings can be written only once
                                    // the app has been granted that right. Without it nothing is
                                    // restored, yet the saved values are still reset to -999 below
                                    // and are lost.
                                    if (Settings.System.canWrite(getBaseContext())) {
                                        if (savedBrightnessMode != -999) {
                                            Settings.System.putInt(getContentResolver(),
                                                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                                                    savedBrightnessMode);
                                        }
                                        if (savedBrightness != -999)
                                            Settings.System.putInt(getContentResolver(),
                                                    Settings.System.SCREEN_BRIGHTNESS,
                                                    savedBrightness);
                                        // The timeout is written as the text form of the saved
                                        // integer through putString.
                                        if (savedScreenOffTimeout != -999)
                                            Settings.System.putString(getContentResolver(),
                                                    Settings.System.SCREEN_OFF_TIMEOUT,
                                                    String.valueOf(savedScreenOffTimeout));
                                    }
                                } else {
                                    if (savedBrightnessMode != -999) {
                                        Settings.System.putInt(getContentResolver(),
                                                Settings.System.SCREEN_BRIGHTNESS_MODE,
                                                savedBrightnessMode);
                                    }
                                    if (savedBrightness != -999)
                                        Settings.System.putInt(getContentResolver(),
                                                Settings.System.SCREEN_BRIGHTNESS,
                                                savedBrightness);
                                    if (savedScreenOffTimeout != -999)
                                        Settings.System.putString(getContentResolver(),
                                                Settings.System.SCREEN_OFF_TIMEOUT,
                                                String.valueOf(savedScreenOffTimeout));
                                }
                                // Resetting to -999 keeps a later dismissal, such as the timer,
                                // from writing the same values again.
                                savedBrightnessMode = -999;
                                savedBrightness = -999;
                                savedScreenOffTimeout = -999;
                                
                                //Rimuovi handler
                                if (brightnessHandler != null) {
                                    // Cancels the 16-second timer so it does not run again after a
                                    // manual dismissal.
                                    brightnessHandler.removeCallbacks(brightnessRunnable);
                                    brightnessHandler = null;
                                }
                                brightnessRunnable = null;
                                
                                //Riattiva tswipe
                                Intent intent = new Intent();
                                // Announces the double-tap dismissal with a broadcast of this
                                // custom action; the timer path sends no such broadcast.
                                intent.setAction("com.solvitix.tswipepro.blackscreenoffontouch");
                                sendBroadcast(intent);
                            }
                            lastTime = mtime;
                        } catch (Exception ignored) {
                        }
                    }
                });
                
                //aggiungi il layout
                windowManager.addView(blackScreenView, blackScreenLayoutParams);
                // Set only after addView returns, so if adding fails the dismissal paths will not
                // try to remove a view that was never attached.
                blackScreenShowing = true;
                
                //Rimuovi handler
                if (brightnessHandler != null) {
                    // A timer left from an earlier black overlay is cancelled so it cannot remove
                    // this new one early.
                    brightnessHandler.removeCallbacks(brightnessRunnable);
                    brightnessHandler = null;
                }
                brightnessRunnable = null;
                
                //Nascondi la schermata nera automaticamente dopo alcuni secondi
                brightnessHandler = new Handler();
                // Automatic dismissal: detaches the view and restores settings under the same
                // rules as the double tap, but it sends no broadcast.
                brightnessRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //Rimuovi schermata nera
                            if (windowManager != null) {
                                if (blackScreenShowing) {
                                    blackScreenShowing = false;
                                    windowManager.removeView(blackScreenView);
                                }
                            }
                            blackScreenLayoutParams = null;
                            blackScreenView = null;
                            
                            //Resetta luminosità schermo
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // Same write permission check as in the double-tap path; without
                                // the grant the values are dropped unrestored.
                                if (Settings.System.canWrite(getBaseContext())) {
                                    if (savedBrightnessMode != -999)
                                        Settings.System.putInt(getContentResolver(),
                                                Settings.System.SCREEN_BRIGHTNESS_MODE,
                                                savedBrightnessMode);
                                    if (savedBrightness != -999) {
                                        Settings.System.putInt(getContentResolver(),
                                                Settings.System.SCREEN_BRIGHTNESS,
                                                savedBrightness);
                                    }
                                    if (savedScreenOffTimeout != -999)
                                        Settings.System.putString(getContentResolver(),
                                                Settings.System.SCREEN_OFF_TIMEOUT,
                                                String.valueOf(savedScreenOffTimeout));
                                }
                            } else {
                                if (savedBrightnessMode != -999)
                                    Settings.System.putInt(getContentResolver(),
                                            Settings.System.SCREEN_BRIGHTNESS_MODE,
                                            savedBrightnessMode);
                                if (savedBrightness != -999) {
                                    Settings.System.putInt(getContentResolver(),
                                            Settings.System.SCREEN_BRIGHTNESS,
                                            savedBrightness);
                                }
                                if (savedScreenOffTimeout != -999)
                                    Settings.System.putString(getContentResolver(),
                                            Settings.System.SCREEN_OFF_TIMEOUT,
                                            String.valueOf(savedScreenOffTimeout));
                            }
                            // Cleared so no later dismissal can write these values back a second
                            // time.
                            savedBrightnessMode = -999;
                            savedBrightness = -999;
                            savedScreenOffTimeout = -999;
                        } catch (Exception ignored) {
                        }
                    }
                };
                // 16000 ms, so the black overlay stays up for at most 16 seconds unless a double
                // tap removes it sooner.
                brightnessHandler.postDelayed(brightnessRunnable, 16000);
            }
        } catch (Exception err) {
            // Failures while building or adding the overlay are logged under the tag
            // "inizialize_blackscreenoff"; the timer is armed only if addView succeeded.
            errorlogger.logError(context,
                    "SrvMain",
                    "inizialize_blackscreenoff",
                    err.getMessage());
        }
    }
}
