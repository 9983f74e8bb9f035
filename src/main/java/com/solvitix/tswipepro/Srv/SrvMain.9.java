package com.solvitix.tswipepro.Srv;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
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
import androidx.core.content.ContextCompat;
import com.solvitix.tswipepro.Cls.ErrorLogger;
import com.solvitix.tswipepro.Cls.SettingsStore;
import com.solvitix.tswipepro.R;

/**
 * Service that shows short overlay popups for actions and also acts as its own gesture listener.
 */
public class SrvMain extends Service implements GestureDetector.OnGestureListener {

    private float floatValue;
    private Context context;
    private Animation fadeAnimation;
    private ErrorLogger logger;
    private SettingsStore settings;
    /**
     * The first delay stage: waits before the fade starts.
     */
    private Handler hideHandler;
    private Runnable hideRunnable;
    /**
     * The second delay stage: removes the view after the fade has started.
     */
    private Handler fadeHandler;
    private Runnable hideRunnable2;
    private GestureDetector gestureDetector;

    /**
     * True exactly while popupView is added to windowManager.
     */
    private boolean actionFlag;
    private View popupView;
    private WindowManager.LayoutParams popupLayoutParams;
    private WindowManager windowManager;
    private ImageView popupIcon;
    private LayoutInflater layoutInflater;

    // Shows a popup with the icon of the given action and removes it again after a short delay.
    @SuppressLint("InflateParams")
    private void showPopupAction(int action, int fade, String color) {
        // action selects the icon, fade set to 1 shows a popup, and color is a string for
        // Color.parseColor used as the oval background.
        try {
            // At most one popup exists at a time, so any popup still attached is removed before a
            // new one is built. actionFlag is true only while popupView is attached, which keeps
            // removeView from being called on a view the window manager does not hold.
            if (windowManager != null && actionFlag) {
                // The flag is cleared before removeView, so if removal throws, later calls still
                // treat the popup as gone and do not try to remove it again.
                actionFlag = false;
                windowManager.removeView(popupView);
            }
            // References are dropped on every call, even when no new popup follows.
            popupLayoutParams = null;
            popupView = null;

            // Only a fade value of 1 builds and shows a new popup; any other value just removes
            // the popup already on screen and clears the references above.
            if (fade == 1) {
                int layoutFlag;
                // From Android O on, overlay windows have to use TYPE_APPLICATION_OVERLAY; older
                // releases use TYPE_SYSTEM_ALERT. Both need the overlay permission granted to the
                // app.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    layoutFlag = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    layoutFlag = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                }
                // FLAG_NOT_FOCUSABLE + FLAG_NOT_TOUCH_MODAL pass key events and outside touches to the windows below.
                popupLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, layoutFlag, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                // The popup is centered on screen with no offset and sized by its content.
                popupLayoutParams.gravity = Gravity.CENTER;

                // The detector, window manager and inflater are created once and reused by later
                // calls.
                if (gestureDetector == null) {
                    gestureDetector = new GestureDetector(this, this);
                }
                if (windowManager == null) {
                    windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                }
                if (layoutInflater == null) {
                    layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                }

                // If no inflater is available, nothing is shown and popupView stays null, so later
                // removals are skipped because actionFlag stays false.
                if (layoutInflater != null) {
                    popupView = layoutInflater.inflate(R.layout.popupaction_lytsrvmain, null);
                    popupIcon = popupView.findViewById(R.id.imgvwpopupaction_lytsrvmain);
                    GradientDrawable shape = new GradientDrawable();
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse; the outer catch logs it and no popup is added. An example of a valid
                    // value is "#FF0000" or "#80FF0000" with alpha.
                    shape.setColor(Color.parseColor(color));
                    shape.setShape(GradientDrawable.OVAL);
                    popupIcon.setBackground(shape);
                    // The filter applies to the image drawable, not the background, so the icon
                    // takes this color while the oval keeps the color passed in. SRC_ATOP keeps
                    // the icon's transparent pixels transparent.
                    popupIcon.setColorFilter(ContextCompat.getColor(context, R.color.colorBackgroundImgAction), PorterDuff.Mode.SRC_ATOP);
                    popupIcon.setAlpha(1.0f);

                    // Unknown actions keep the popup without an icon.
                    switch (action) {
                        case 700:
                            // Below Lollipop the deprecated Resources.getDrawable(int) is used;
                            // ContextCompat.getDrawable is used from Lollipop on.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                popupIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icn_action_wifioff));
                            } else {
                                popupIcon.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_wifioff));
                            }
                            break;
                        case 701:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                popupIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icn_action_wifion));
                            } else {
                                popupIcon.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_wifion));
                            }
                            break;
                        case 800:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                popupIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icn_action_bluetoothoff));
                            } else {
                                popupIcon.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_bluetoothoff));
                            }
                            break;
                        case 801:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                popupIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icn_action_bluetoothon));
                            } else {
                                popupIcon.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_bluetoothon));
                            }
                            break;
                        case 900:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                popupIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icn_action_syncoff));
                            } else {
                                popupIcon.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_syncoff));
                            }
                            break;
                        case 901:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                popupIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icn_action_syncon));
                            } else {
                                popupIcon.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_syncon));
                            }
                            break;
                        case 1000:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                popupIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icn_action_rotationoff));
                            } else {
                                popupIcon.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_rotationoff));
                            }
                            break;
                        case 1001:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                popupIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icn_action_rotationon));
                            } else {
                                popupIcon.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_rotationon));
                            }
                            break;
                        case 1700:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                popupIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icn_action_flashon));
                            } else {
                                popupIcon.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_flashon));
                            }
                            break;
                        case 1701:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                popupIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icn_action_flashoff));
                            } else {
                                popupIcon.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_flashoff));
                            }
                            break;
                        case 1:
                        case 24:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                popupIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icn_action_screenoff));
                            } else {
                                popupIcon.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_screenoff));
                            }
                            break;
                        case 2:
                        case 23:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                popupIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icn_action_homebutton));
                            } else {
                                popupIcon.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_homebutton));
                            }
                            break;
                        case 3:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                popupIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icn_action_recentapps));
                            } else {
                                popupIcon.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_recentapps));
                            }
                            break;
                        case 4:
                        case 22:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                popupIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icn_action_expand));
                            } else {
                                popupIcon.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_expand));
                            }
                            break;
                        case 5:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                popupIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icn_action_search));
                            } else {
                                popupIcon.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_search));
                            }
                            break;
                        case 6:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                popupIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icn_action_audio));
                            } else {
                                popupIcon.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_audio));
                            }
                            break;
                        case 12:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                popupIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icn_action_backbutton));
                            } else {
                                popupIcon.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_backbutton));
                            }
                            break;
                        case 13:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                popupIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icn_action_settings));
                            } else {
                                popupIcon.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_settings));
                            }
                            break;
                        case 14:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                popupIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icn_action_power));
                            } else {
                                popupIcon.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_power));
                            }
                            break;
                        case 15:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                popupIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icn_action_splitscreen));
                            } else {
                                popupIcon.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_splitscreen));
                            }
                            break;
                        case 19:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                popupIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icn_action_screenshot));
                            } else {
                                popupIcon.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_screenshot));
                            }
                            break;
                        case 20:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                popupIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icn_action_gps));
                            } else {
                                popupIcon.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_gps));
                            }
                            break;
                        case 21:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                popupIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icn_action_nfc));
                            } else {
                                popupIcon.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_nfc));
                            }
                            break;
                        case 25:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                popupIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icn_action_app));
                            } else {
                                popupIcon.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_app));
                            }
                            break;
                        case 1800:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                popupIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icn_action_brightnessauto));
                            } else {
                                popupIcon.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_brightnessauto));
                            }
                            break;
                        case 1801:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                popupIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icn_action_brightnessmanual));
                            } else {
                                popupIcon.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_brightnessmanual));
                            }
                            break;
                        case 2600:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                popupIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icn_action_rotationon));
                            } else {
                                popupIcon.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_rotationon));
                            }
                            break;
                        case 2601:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                popupIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icn_action_forcerotationportrait));
                            } else {
                                popupIcon.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_forcerotationportrait));
                            }
                            break;
                        case 2602:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                popupIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icn_action_forcerotationlandscape));
                            } else {
                                popupIcon.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_forcerotationlandscape));
                            }
                            break;
                        case 1100:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                popupIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icn_action_audiosilent));
                            } else {
                                popupIcon.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_audiosilent));
                            }
                            break;
                        case 1101:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                popupIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icn_action_audiovibrate));
                            } else {
                                popupIcon.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_audiovibrate));
                            }
                            break;
                        case 1102:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                popupIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icn_action_audionormal));
                            } else {
                                popupIcon.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_audionormal));
                            }
                            break;
                        case 1600:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                popupIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icn_action_brightnessmedium));
                            } else {
                                popupIcon.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_brightnessmedium));
                            }
                            break;
                        case 1601:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                popupIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icn_action_brightnesshigh));
                            } else {
                                popupIcon.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_brightnesshigh));
                            }
                            break;
                        case 1602:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                popupIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icn_action_brightnesslow));
                            } else {
                                popupIcon.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_brightnesslow));
                            }
                            break;
                    }

                    // actionFlag is set only after addView returns, so a failed addView leaves it
                    // false and the delayed removal does nothing.
                    windowManager.addView(popupView, popupLayoutParams);
                    actionFlag = true;

                    // Cancel the hide still pending from an earlier popup; otherwise its timer
                    // could fade out and remove this newer popup early.
                    if (hideHandler != null) {
                        hideHandler.removeCallbacks(hideRunnable);
                        hideHandler = null;
                    }
                    hideRunnable = null;
                    // new Handler() binds to the calling thread's Looper, so this method has to
                    // run on a thread with a Looper, normally the main thread.
                    hideHandler = new Handler();
                    hideRunnable = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // popupIcon is read when this runs, not when it was posted.
                                // Because the earlier hide is cancelled above, it is the icon of
                                // the popup added last.
                                popupIcon.startAnimation(fadeAnimation);
                                // A hide from an earlier popup that is still waiting is cancelled
                                // so only one removal is pending.
                                if (fadeHandler != null) {
                                    fadeHandler.removeCallbacks(hideRunnable2);
                                    fadeHandler = null;
                                }
                                hideRunnable2 = null;
                                fadeHandler = new Handler();
                                hideRunnable2 = new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // The flag is checked again because a newer call may
                                            // already have removed this popup before the delay ran
                                            // out.
                                            if (windowManager != null && actionFlag) {
                                                actionFlag = false;
                                                windowManager.removeView(popupView);
                                            }
                                            // Clearing the references lets the detached view be
                                            // collected and marks that no popup is current.
                                            popupLayoutParams = null;
                                            popupView = null;
                                        } catch (Exception e) {
                                        }
                                    }
                                };
                                // Exceptions in these delayed steps are not logged; only the outer
                                // block reports through logger.
                                fadeHandler.postDelayed(hideRunnable2, 175);
                            } catch (Exception e) {
                            }
                        }
                    };
                    // Timeline after addView: at 1000 ms the fade animation starts, and 175 ms
                    // later, about 1175 ms in total, the view is removed whether or not the
                    // animation has finished.
                    hideHandler.postDelayed(hideRunnable, 1000);
                }
            }
        } catch (Exception e) {
            // e.getMessage() can be null, for example for a NullPointerException thrown without a
            // message.
            logger.logError(context, "SrvMain", "show_popupaction", e.getMessage());
        }
    }
}
