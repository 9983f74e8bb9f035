/*
 * Shows a short-lived action popup as a centered system overlay: a colored circle with a tinted
 * icon picked by action ID, which fades out after a second and is then detached from the window.
 * showPopupAction first detaches any popup still on screen, then inflates a new view, adds it to
 * the WindowManager and schedules two chained Handler callbacks. The first callback starts the
 * fade and the second, 175 ms later, removes the view. The bottomAdded flag, popupView and the two
 * handler/runnable pairs are shared between the method and these callbacks, so each new call
 * cancels the pending callbacks of the previous popup before it schedules its own.
 */
package com.solvitix.tswipepro;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Service that draws the popup overlay; it passes itself as the listener when it lazily builds its
 * GestureDetector, so the listener callbacks belong to this same instance.
 */
public class SrvMain extends Service implements GestureDetector.OnGestureListener {
    
	/**
	 * Receives the message of any exception thrown while building or showing the popup.
	 */
	private ErrorLogger logger;
	/**
	 * Context used for ContextCompat color and drawable lookups; the service's own resources are
	 * used only on the pre-Lollipop icon path.
	 */
	private Context context;
    
    private boolean popupEnabled;
    
    /**
     * Built on the first popup request with this service as both context and listener, then
     * reused.
     */
    private GestureDetector gestureDetector;
    /**
     * Fetched lazily from WINDOW_SERVICE and kept for later calls; the removal callbacks check it
     * for null before detaching the view.
     */
    private WindowManager windowManager;
    private LayoutInflater layoutInflater;
    
    /**
     * Runs bottomRunnable, which starts the fade one second after the popup is added; replaced on
     * every new popup.
     */
    private Handler bottomHandler;
    /**
     * True only while popupView is attached to the window; every removeView call is guarded by it
     * so an already-detached view is never removed twice.
     */
    private boolean bottomAdded;
    /**
     * Overlay layout for the current popup; set to null whenever the popup is torn down.
     */
    private WindowManager.LayoutParams bottomOverlayParams;
    private Runnable bottomRunnable;
    /**
     * Runs flashRunnable, the delayed detach that follows the fade; replaced together with
     * bottomHandler.
     */
    private Handler flashHandler;
    private Runnable flashRunnable;
    /**
     * View currently attached, or about to be attached, to the window; the callbacks read this
     * field when they run, not a value captured when they were scheduled.
     */
    private View popupView;
    private ImageView popupImage;
    
    /**
     * Animation started on popupImage when the one-second timer fires; it is not assigned in this
     * method.
     */
    private Animation fadeAnimation;
    
    @SuppressLint("InflateParams")
    private void showPopupAction(int actionID, int operationID, String actionColor) {
        try {
            // Detaching first keeps at most one popup in the window; the flag is cleared before
            // removeView, so if removeView throws the flag stays false.
            if ((this.windowManager != null) && (this.bottomAdded)) {
                this.bottomAdded = false;
                this.windowManager.removeView(this.popupView);
            }
            this.popupView = null;
            this.bottomOverlayParams = null;
            // Only operation 1 creates a popup; with any other value the fields cleared above
            // leave the service with no popup view.
            if (operationID == 1) {
                // The -2 values are WRAP_CONTENT for width and height. Android O and later require
                // TYPE_APPLICATION_OVERLAY for app overlays, and older releases use
                // TYPE_SYSTEM_ALERT. NOT_FOCUSABLE with NOT_TOUCH_MODAL keeps key focus away from
                // the popup and lets touches outside it reach the windows behind.
                this.bottomOverlayParams = new WindowManager.LayoutParams(-2, -2,
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                        PixelFormat.TRANSLUCENT);
                this.bottomOverlayParams.gravity = Gravity.CENTER;
                if (this.gestureDetector == null) {
                    this.gestureDetector = new GestureDetector(this, this);
                }
                if (this.windowManager == null) {
                    this.windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                }
                if (this.layoutInflater == null) {
                    this.layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                }
                // If the inflater cannot be obtained nothing is inflated or shown, and the timers
                // of any earlier popup are left as they are.
                if (this.layoutInflater != null) {
                    this.popupView = this.layoutInflater.inflate(R.layout.popupaction_lytsrvmain, null);
                    this.popupImage = this.popupView.findViewById(R.id.imgvwpopupaction_lytsrvmain);
                    // The oval GradientDrawable filled with actionColor forms the colored circle
                    // behind the icon; the layout's own background is replaced.
                    GradientDrawable actionBackground = new GradientDrawable();
                    actionBackground.setColor(Color.parseColor(actionColor));
                    actionBackground.setShape(GradientDrawable.OVAL);
                    this.popupImage.setBackground(actionBackground);
                    // SRC_ATOP tints only the icon's opaque pixels with colorBackgroundImgAction
                    // and leaves the oval background untouched.
                    this.popupImage.setColorFilter(androidx.core.content.ContextCompat.getColor(this.context, R.color.colorBackgroundImgAction), PorterDuff.Mode.SRC_ATOP);
                    // Sets full opacity on the reused image reference before the new fade is
                    // scheduled.
                    this.popupImage.setAlpha(1.0f);
                    // Icon for the action; unknown actions keep the layout's default image
                    switch (actionID) {
                        // Some IDs share an icon: 1 and 24 use the screen-off image, 2 and 23 the
                        // home image, 4 and 22 the expand image.
                        case 1: case 24:
                            // Every case follows the same pattern: ContextCompat.getDrawable with
                            // this.context from Lollipop on, and the one-argument
                            // Resources.getDrawable on older releases.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                this.popupImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.icn_action_screenoff));
                            }
                            else {
                                this.popupImage.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_screenoff));
                            } break;
                        case 2: case 23:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                this.popupImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.icn_action_homebutton));
                            }
                            else {
                                this.popupImage.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_homebutton));
                            } break;
                        case 3:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                this.popupImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.icn_action_recentapps));
                            }
                            else {
                                this.popupImage.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_recentapps));
                            } break;
                        case 4: case 22:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                this.popupImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.icn_action_expand));
                            }
                            else {
                                this.popupImage.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_expand));
                            } break;
                        case 5:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                this.popupImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.icn_action_search));
                            }
                            else {
                                this.popupImage.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_search));
                            } break;
                        case 6:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                this.popupImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.icn_action_audio));
                            }
                            else {
                                this.popupImage.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_audio));
                            } break;
                        case 12:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                this.popupImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.icn_action_backbutton));
                            }
                            else {
                                this.popupImage.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_backbutton));
                            } break;
                        case 13:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                this.popupImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.icn_action_settings));
                            }
                            else {
                                this.popupImage.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_settings));
                            } break;
                        case 14:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                this.popupImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.icn_action_power));
                            }
                            else {
                                this.popupImage.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_power));
                            } break;
                        case 15:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                this.popupImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.icn_action_splitscreen));
                            }
                            else {
                                this.popupImage.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_splitscreen));
                            } break;
                        case 19:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                this.popupImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.icn_action_screenshot));
                            }
                            else {
                                this.popupImage.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_screenshot));
                            } break;
                        case 20:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                this.popupImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.icn_action_gps));
                            }
                            else {
                                this.popupImage.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_gps));
                            } break;
                        case 21:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                this.popupImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.icn_action_nfc));
                            }
                            else {
                                this.popupImage.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_nfc));
                            } break;
                        // From here the IDs come in off/on or state groups, for example 700 and
                        // 701 for Wi-Fi off and on, 1100 to 1102 for silent, vibrate and normal
                        // audio, and 1600 to 1602 for medium, high and low brightness.
                        case 700:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                this.popupImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.icn_action_wifioff));
                            }
                            else {
                                this.popupImage.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_wifioff));
                            } break;
                        case 701:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                this.popupImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.icn_action_wifion));
                            }
                            else {
                                this.popupImage.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_wifion));
                            } break;
                        case 800:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                this.popupImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.icn_action_bluetoothoff));
                            }
                            else {
                                this.popupImage.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_bluetoothoff));
                            } break;
                        case 801:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                this.popupImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.icn_action_bluetoothon));
                            }
                            else {
                                this.popupImage.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_bluetoothon));
                            } break;
                        case 900:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                this.popupImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.icn_action_syncoff));
                            }
                            else {
                                this.popupImage.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_syncoff));
                            } break;
                        case 901:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                this.popupImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.icn_action_syncon));
                            }
                            else {
                                this.popupImage.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_syncon));
                            } 
                            break;
                        case 1000:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                this.popupImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.icn_action_rotationoff));
                            }
                            else {
                                this.popupImage.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_rotationoff));
                            } break;
                        case 1001:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                this.popupImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.icn_action_rotationon));
                            }
                            else {
                                this.popupImage.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_rotationon));
                            } break;
                        case 1100:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                this.popupImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.icn_action_audiosilent));
                            }
                            else {
                                this.popupImage.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_audiosilent));
                            } break;
                        case 1101:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                this.popupImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.icn_action_audiovibrate));
                            }
                            else {
                                this.popupImage.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_audiovibrate));
                            } break;
                        case 1102:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                this.popupImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.icn_action_audionormal));
                            }
                            else {
                                this.popupImage.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_audionormal));
                            } break;
                        case 1600:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                this.popupImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.icn_action_brightnessmedium));
                            }
                            else {
                                this.popupImage.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_brightnessmedium));
                            } break;
                        case 1601:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                this.popupImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.icn_action_brightnesshigh));
                            }
                            else {
                                this.popupImage.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_brightnesshigh));
                            } break;
                        case 1602:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                this.popupImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.icn_action_brightnesslow));
                            }
                            else {
                                this.popupImage.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_brightnesslow));
                            } break;
                        case 1700:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                this.popupImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.icn_action_flashon));
                            }
                            else {
                                this.popupImage.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_flashon));
                            } break;
                        case 1701:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                this.popupImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.icn_action_flashoff));
                            }
                            else {
                                this.popupImage.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_flashoff));
                            } break;
                        case 1800:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                this.popupImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.icn_action_brightnessauto));
                            }
                            else {
                                this.popupImage.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_brightnessauto));
                            } break;
                        case 1801:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                this.popupImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.icn_action_brightnessmanual));
                            }
                            else {
                                this.popupImage.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_brightnessmanual));
                            }
                            break;
                    }
                    // The view is added only after its icon and background are set. bottomAdded is
                    // set after addView returns, so if addView throws the flag stays false and no
                    // removal is attempted later.
                    this.windowManager.addView(this.popupView, this.bottomOverlayParams);
                    this.bottomAdded = true;
                    // Cancels the fade still pending from the previous popup; without this the old
                    // one-second timer would fade and remove the new popup early.
                    if (this.bottomHandler != null) {
                        this.bottomHandler.removeCallbacks(this.bottomRunnable);
                        this.bottomHandler = null;
                    }
                    this.bottomRunnable = null;
                    // Also cancels a pending detach from the previous popup, which would otherwise
                    // remove the new view 175 ms after the old fade began.
                    if (this.flashHandler != null) {
                        this.flashHandler.removeCallbacks(this.flashRunnable);
                        this.flashHandler = null;
                    }
                    this.flashRunnable = null;
                    // The no-argument Handler binds to the looper of the thread that calls this
                    // method, so both callbacks run on that thread.
                    this.bottomHandler = new Handler();
                    // After a second, fade the popup out and remove it once the animation has run
                    this.bottomRunnable = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The fade only animates the image; the view stays attached until
                                // flashRunnable runs.
                                popupImage.startAnimation(fadeAnimation);
                                // Clears any earlier detach callback, so each fade schedules
                                // exactly one detach.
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
                                            // Clears bottomAdded before removeView, just as the
                                            // top of showPopupAction does, so a later call will
                                            // not try to detach this view again.
                                            if (windowManager != null) {
                                                if (bottomAdded) {
                                                    bottomAdded = false;
                                                    windowManager.removeView(popupView);
                                                }
                                            }
                                            // Dropping these references lets the next call start
                                            // clean; exceptions here are ignored rather than
                                            // logged.
                                            bottomOverlayParams = null;
                                            popupView = null;
                                        }
                                        catch (final Exception e) {}
                                    }
                                };
                                // The 175 ms delay is counted from the start of the fade and is
                                // not tied to the animation's own length.
                                flashHandler.postDelayed(flashRunnable, 175);
                            }
                            catch (final Exception e) {}
                        }
                    };
                    // Starts the one-second display period. Exceptions inside either callback are
                    // swallowed, unlike failures in this method, which are logged.
                    this.bottomHandler.postDelayed(this.bottomRunnable, 1000);
                }
            }
        }
        catch (final Exception ex2) {
            // Logs under tag "SrvMain" and label "show_popupaction" with only the exception's
            // message, which can be null.
            this.logger.logError(context, "SrvMain", "show_popupaction", ex2.getMessage());
        }
    }
    
}
