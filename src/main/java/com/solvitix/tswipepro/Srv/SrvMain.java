package com.solvitix.tswipepro.Srv;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;
import com.solvitix.tswipepro.Cls.AccessibilityServiceCheck;
import com.solvitix.tswipepro.Cls.ErrorLogger;
import com.solvitix.tswipepro.Cls.SettingsStore;
import com.solvitix.tswipepro.R;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import androidx.core.content.ContextCompat;
import com.solvitix.tswipepro.Act.ActAutoRestartService;
import com.solvitix.tswipepro.Act.ActBlackScreenoff;
import com.solvitix.tswipepro.Act.ActBrightness;
import com.solvitix.tswipepro.Act.ActBrightnessMode;
import com.solvitix.tswipepro.Act.ActScreenoff;
import com.solvitix.tswipepro.Act.ActScreenshot;
import com.solvitix.tswipepro.Cls.ClsAdmin;
import java.util.ArrayList;
import java.util.List;
import android.view.Gravity;
import android.graphics.PixelFormat;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.app.NotificationChannel;
import android.content.res.Resources;
import android.graphics.drawable.Icon;
import android.util.DisplayMetrics;
import android.view.Surface;
import com.solvitix.tswipepro.Act.ActIconShortcuts;
import com.solvitix.tswipepro.Act.ActMain;
import android.hardware.camera2.CameraCharacteristics;
import android.view.animation.AnimationUtils;
import android.graphics.drawable.GradientDrawable;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Background service that owns the swipe zones and the black screen overlay shown through the
 * window manager, and restores brightness and screen timeout settings when the screen goes off.
 *
 * Background service that acts as a GestureDetector listener and turns matched edge swipes into
 * the action, app or shortcut stored for each gesture. It also keeps camera, torch and overlay
 * state between callbacks.
 *
 * Service that receives gesture callbacks and carries out the action configured for a gesture
 * through executeAction. The fields hold state that must survive between calls, such as the flash
 * state and the screen settings saved before a black screen.
 *
 * A service that places swipe zones as overlay windows along the screen edges and turns swipes and
 * holds on them into actions. A third, invisible window forces the screen orientation.
 *
 * Background service that draws edge touch strips as overlay windows, turns swipes and holds on
 * them into actions keyed by side and direction, and switches the camera flash. Deprecation
 * warnings are silenced because both the legacy Camera API and the camera2 torch API are used,
 * picked by SDK level.
 *
 * Service that shows short overlay popups for actions and also acts as its own gesture listener.
 *
 * Foreground service that hosts the overlay views and receives their gestures. It is its own
 * GestureDetector listener and cannot be bound, since onBind returns null.
 */
@SuppressWarnings("deprecation")
public class SrvMain extends Service implements GestureDetector.OnGestureListener
{
	// ── Data Storage ─────────────────────────────────────────────────────────
	private Context context; // Context used for error logging and settings
	private ErrorLogger logger;
	private SettingsStore settings;
	private AccessibilityServiceCheck accessibilityChecker;

	// ── UI ───────────────────────────────────────────────────────────────────
	private Notification.Builder notificationBuilder;
	private NotificationManager notificationManager;

	// ── Display State ────────────────────────────────────────────────────────
	/**
	 * rawX is the long screen side and screenWidth the short one unless the rotation setting is
	 * on; minSwipeY and minSwipeX are 2% of them.
	 */
	private float screenWidth;
	private float rawX;
	private float minSwipeY, minSwipeX; //minimum distance for an action
	private int rotation;
	/**
	 * 200 dp in pixels; caps the gesture exclusion rect.
	 */
	private int displayHeight;

	private MediaPlayer mediaPlayer;
	private Vibrator vibrator;
	// ── Gesture Detection ────────────────────────────────────────────────────
	private GestureDetector gestureDetector;
	private WindowManager windowManager;
	private LayoutInflater layoutInflater;

	// ── Overlay Views ────────────────────────────────────────────────────────
	/**
	 * Each boolean below records whether its view is currently added to windowManager. removeView
	 * on a view that is not attached throws, so every removal is guarded by its flag.
	 */
	// --- Layout forzatura rotazione ---
	private WindowManager.LayoutParams forceRotationParams;
	private View forceRotationView;
	private boolean forceRotationShown;

	// ── Bottom Navigation State ──────────────────────────────────────────────
	private WindowManager.LayoutParams bottomParams; // Bottom Layout - Window manager parameters.
	private View bottomView; // The view for bottom layout swipe zone
	private boolean bottomShown; // Bottom Layout - Bottom swipe zone added to window manager
	private float bottomHeight, bottomWidth;

	private WindowManager.LayoutParams leftParams;
	private View leftView; // The view for the left swipe zone
	private boolean leftAttached;
	private float leftWidth;
	private float leftHeight;

	private WindowManager.LayoutParams rightParams;
	private View rightView; // The view for the right swipe zone
	/**
	 * Set to true only right after addView returns.
	 */
	private boolean rightAttached;
	/**
	 * These hold the values of getEdgeWidth and getHeight for the right side.
	 */
	private float rightWidth, rightHeight;

	private WindowManager.LayoutParams topParams;
	private View topView;
	private boolean topAttached;
	// ── Touch Coordinates ────────────────────────────────────────────────────
	/**
	 * Start point of the current swipe. onFling measures the angle from here rather than from its
	 * e1 argument.
	 */
	private float downX, downY;
	/**
	 * lastX2 and lastY2 both zero means no move has been accepted yet in this gesture.
	 */
	private float lastX2, lastY2;
	// height and width of the top touch strip
	private float topHeight, topWidth;
	private long downTime;
	/**
	 * Empty means no swipe direction has been recognised.
	 */
	private String directionName;
	/**
	 * True once the hold timer has fired for the current gesture.
	 */
	private boolean holdTriggered;

	// ── Hold Detection ───────────────────────────────────────────────────────
	private Handler handler;
	private Runnable holdRunnable;

	private WindowManager.LayoutParams popupLayoutParams;
	private View popupView;
	private ImageView popupIcon;
	/**
	 * True exactly while popupView is added to windowManager.
	 */
	private boolean popupShown;

	/**
	 * The first delay stage: waits before the fade starts.
	 */
	private Handler hideHandler;
	private Runnable hideRunnable;
	/**
	 * The second delay stage: removes the view after the fade has started.
	 */
	private Handler removeHandler;
	private Runnable removeRunnable;

	// ── Flashlight ───────────────────────────────────────────────────────────
	/**
	 * Legacy camera handle. The teardown below stops and releases it only below API 23, and only
	 * when it is not null.
	 */
	private Camera camera;
	private Camera.Parameters cameraParameters;
	private CameraManager cameraManager;
	private CameraManager.TorchCallback torchCallback;
	private String[] cameraIds;
	/**
	 * Reset to false by closeCamera together with flashAvailable and flashMode, whatever the
	 * API level.
	 */
	private boolean cameraOpened;
	private boolean flashAvailable;
	private boolean flashlightOn;
	private String flashMode;

	// Var_s_Illuminazione
	//ScreenOff blackscreen overlay variables
	private WindowManager.LayoutParams overlayParams; // Blackscreen Overlay - Window manager parameters.
	private View overlayView; // The view for blackscreen overlay
	private boolean dimAdded; // Black screen overlay added to window manager
	private Animation fadeAnimation;
	// ── Service State ────────────────────────────────────────────────────────
	/**
	 * These four flags record that orientationReceiver, blacklistReceiver, screenOffReceiver and
	 * screenOffKeyReceiver are registered. onDestroy unregisters only the receivers whose flag is
	 * set.
	 */
	private boolean orientationReceiverRegistered;
	private boolean blacklistReceiverRegistered;
	private boolean screenOffReceiverRegistered;
	private boolean screenOffKeyReceiverRegistered;

	// ── System Settings Backup ───────────────────────────────────────────────
	private Handler brightnessHandler;
	private Runnable brightnessTask;
	// -999 marks a setting that has not been saved
	/**
	 * -999 means no value was saved, and onDestroy then leaves that system setting untouched.
	 */
	private int savedBrightnessMode;
	private int savedBrightness;
	private int savedScreenOffTimeout;
	private long lastHoldTime; // The last double tap or long hold action that has done.

    private final BroadcastReceiver orientationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context thiscontext, Intent intentrcv) {
            try {
                // Check if the intent is for configuration change
                if (intentrcv.getAction() != null && intentrcv.getAction().equals(Intent.ACTION_CONFIGURATION_CHANGED)) {
                    // Check bottom zone layout if added
                    if (windowManager != null && bottomShown) {
                        // The flag is cleared before removeView, so if removal throws, the zone is
                        // not treated as attached and removed a second time.
                        bottomShown = false;
                        windowManager.removeView(bottomView);
                    }
                    // Params and view are dropped whether or not the zone was attached, so nothing
                    // from the previous configuration is kept.
                    bottomParams = null;
                    bottomView = null;

                    // Check left zone layout if added
                    if (windowManager != null && leftAttached) {
                        leftAttached = false;
                        windowManager.removeView(leftView);
                    }
                    leftParams = null;
                    leftView = null;
                    // Check right zone layout if added
                    if (windowManager != null && rightAttached) {
                        rightAttached = false;
                        windowManager.removeView(rightView);
                    }
                    rightParams = null;
                    rightView = null;
                    // Check center layout if added
                    if (windowManager != null && topAttached) {
                        topAttached = false;
                        windowManager.removeView(topView);
                    }
                    topParams = null;
                    topView = null;
                    // Zones are rebuilt only with overlay permission. Without it they stay removed
                    // until a later configuration change or blacklist broadcast.
                    if (hasOverlayPermission()) {
	                    initScreenSize();
	                    initBottomLayout();
	                    initLeftLayout();
	                    initRightLayout();
	                    initializeTopLayout();
                    }
                }
            } catch (Exception ex) {
                // Exceptions are logged and not rethrown. A failure partway through leaves the
                // remaining zones in their earlier state.
                logger.logError(thiscontext, "brdcstorientation", "onReceive", ex.getMessage());
            }
        }
    };
	
	private final BroadcastReceiver blacklistReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (intent.getAction() != null && intent.getAction().equals("com.solvitix.tswipepro.blacklist")) {
					if (hasOverlayPermission()) {
						// A value of 1 removes every zone. Any other value re-adds the zones that
						// are currently missing.
						if (settings.getLytoffblacklist(context) == 1) {
							//Remove Bottom zone if added.
				            if (windowManager != null && bottomShown) {
				            	bottomShown = false;
				                windowManager.removeView(bottomView);
				            }
				            bottomParams = null;
				            bottomView = null;
				            // Remove Bottom Left zone if added
				            if (windowManager != null && leftAttached)
				            {
				            	leftAttached = false;
				                windowManager.removeView(leftView);
				            }
				            leftParams = null;
				            leftView = null;
				            // Remove Bottom right zone if added
				            if (windowManager != null && rightAttached)
				            {
				            	rightAttached = false;
				                windowManager.removeView(rightView);
				            }
				            rightParams = null;
				            rightView = null;
				            // Remove Center zone if added
				            if (windowManager != null && topAttached)
				            {
				            	topAttached = false;
				                windowManager.removeView(topView);
				            }
				            topParams = null;
				            topView = null;
						} else {
							// Re-add the zones that are not attached
							if (!bottomShown) {
								initBottomLayout();
							}
							if (!leftAttached) {
								initLeftLayout();
							}
		                    if (!rightAttached) {
		                    	initRightLayout();
		                    }
		                    if (!topAttached) {
		                    	initializeTopLayout();
		                    }
						}
					}
				}
			} catch (Exception ex) {
				logger.logError(context, "brdcstblacklist", "onReceive", ex.getMessage());
			}
		}
	};
	
	private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
					// Without overlay permission, nothing is removed or restored here, but the
					// saved values below are still discarded.
					if (hasOverlayPermission()) {
						if (windowManager != null && dimAdded) {
		                	dimAdded = false;
		                    windowManager.removeView(overlayView);
						}
			            overlayParams = null;
			            overlayView = null;
				        // From Android M (API 23), writing system settings needs the user grant
				        // checked by canWrite. Below that, the writes are attempted directly.
				        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				        	if (Settings.System.canWrite(getBaseContext())) {
				        		// -999 is the "not saved" marker, so only values captured earlier
				        		// are written back. A setting that was never changed is left as
				        		// the user has it.
				        		if (savedBrightnessMode != -999) {
				        			Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, savedBrightnessMode);
				        		}
				        		if (savedBrightness != -999) {
				        			Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, savedBrightness);
				        		}
				        		if (savedScreenOffTimeout != -999) {
				        			// SCREEN_OFF_TIMEOUT is written as decimal text, so a saved
				        			// 30000 is stored as "30000".
				        			Settings.System.putString(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, String.valueOf(savedScreenOffTimeout));
				        		}
				        	}
				        } else {
				        	if (savedBrightnessMode != -999) {
			        			Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, savedBrightnessMode);
			        		}
			        		if (savedBrightness != -999) {
			        			Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, savedBrightness);
			        		}
			        		if (savedScreenOffTimeout != -999) {
			        			Settings.System.putString(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, String.valueOf(savedScreenOffTimeout));
			        		}
				        }
					}
					// The markers are reset even when nothing could be written, so a later screen
					// off never reapplies these old values.
					savedBrightnessMode = -999;
					savedBrightness = -999;
					savedScreenOffTimeout = -999;
					if (brightnessHandler != null) {
						// The pending brightness task is removed before the handler reference is
						// dropped. Otherwise it could still run after the screen has gone off.
						brightnessHandler.removeCallbacks(brightnessTask);
						brightnessHandler = null;
					}
					brightnessTask = null;
				}
			} catch (Exception ex) {
				logger.logError(context, "brdcstblackscreenoff", "onReceive", ex.getMessage());
			}
		}
	};
	
	/**
	 * Does the same removal and restore as screenOffReceiver, but is triggered by the app's own
	 * key-down broadcast instead.
	 */
	private final BroadcastReceiver screenOffKeyReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (intent.getAction() != null && intent.getAction().equals("com.solvitix.tswipepro.blackscreenoffkeydown")) {
					if (hasOverlayPermission()) {
						if (windowManager != null && dimAdded) {
		                	dimAdded = false;
		                    windowManager.removeView(overlayView);
						}
			            overlayParams = null;
			            overlayView = null;
				        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				        	if (Settings.System.canWrite(getBaseContext())) {
				        		if (savedBrightnessMode != -999) {
				        			Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, savedBrightnessMode);
				        		}
				        		if (savedBrightness != -999) {
				        			Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, savedBrightness);
				        		}
				        		if (savedScreenOffTimeout != -999) {
				        			Settings.System.putString(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, String.valueOf(savedScreenOffTimeout));
				        		}
				        	}
				        } else {
				        	if (savedBrightnessMode != -999) {
			        			Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, savedBrightnessMode);
			        		}
			        		if (savedBrightness != -999) {
			        			Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, savedBrightness);
			        		}
			        		if (savedScreenOffTimeout != -999) {
			        			Settings.System.putString(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, String.valueOf(savedScreenOffTimeout));
			        		}
				        }
					}
					savedBrightnessMode = -999;
					savedBrightness = -999;
					savedScreenOffTimeout = -999;
					if (brightnessHandler != null) {
						brightnessHandler.removeCallbacks(brightnessTask);
						brightnessHandler = null;
					}
					brightnessTask = null;
				}
			} catch (Exception ex) {
				logger.logError(context, "brdcstblackscreenoffkeydown", "onReceive", ex.getMessage());
			}
		}
	};

    private boolean isAccessibilityServiceEnabled() {
    	try
    	{
        // ENABLED_ACCESSIBILITY_SERVICES is null when no service is enabled, which counts as
        // disabled. Otherwise it lists "package/class" component names, matched here as a
        // substring.
        String enabledServices = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return enabledServices != null && enabledServices.contains(context.getPackageName() + "/" + SrvAccessibility.class.getName());
    	}
    	catch(Exception ex)
    	{
    		logger.logError(context, "SrvMain", "check_accessibility", ex.getMessage());
    		// Any failure while reading the setting is reported as not enabled.
    		return false;
    	}
    }
    
    private void checkAccessibilityService() {
        try
        {
            // Check if accessibility service is enabled
            if (!accessibilityChecker.isRunning(context)) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_error_accessibilitycheck), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            logger.logError(context, "brdcstblackscreenoffkeydown", "check_accessibilityservice", ex.getMessage());
        }
    }

    /**
     * Dispatches a matched swipe gesture to the action, app or shortcut configured for it.
     */
    private void performSwipeAction(String swipe) {
        // Any exception from a settings read or from an execute call is logged under
        // check_actionappshortcutswipe and does not propagate, so one broken gesture setting does
        // not stop later gestures from being handled. A null swipe makes the String switch throw
        // NullPointerException, which lands in the same catch.
        try {
            // Per-gesture mode: 0 runs a built-in action, 1 launches an app and 2 fires a
            // shortcut. Any other value matches no inner case, so the gesture silently does
            // nothing and nothing is logged.
            int actionMode;

            // Plain bottom swipes; any other gesture falls through to the lookup below
            switch (swipe) {
                // Labels are exact, case-sensitive names. A name that appears in neither switch
                // does nothing. The two switches have no label in common, so each name runs at
                // most one branch, and a plain bottom swipe passes through the second switch
                // without a match. Adding the same label to both switches would run two actions
                // for one gesture. Every bottom gesture shares the bottom sound, vibrate,
                // vibrate-effect, popup-icon and colour settings. Only the mode and the action,
                // app or shortcut entry are read per direction.
                case "bottomright":
                    actionMode = settings.getBottomlytactionappshortcutswiperight(context);
                    // Only executeAction takes the edge colour. App and shortcut launches get the
                    // same sound, vibrate, effect and popup settings without it.
                    switch (actionMode) {
                        case 0:
                            executeAction(
                                    settings.getBottomlytactionswiperight(context),
                                    settings.getBottomsound(context),
                                    settings.getBottomvibrate(context),
                                    settings.getBottomvibrateeffect(context),
                                    settings.getBottompopupicon(context),
                                    settings.getBottomlytcolor(context));
                            // Without this break, mode 0 would fall through into the app launch
                            // and then the shortcut, firing all three.
                            break;
                        case 1:
                            executeApp(
                                    settings.getBottomlytappswiperight(context),
                                    settings.getBottomsound(context),
                                    settings.getBottomvibrate(context),
                                    settings.getBottomvibrateeffect(context),
                                    settings.getBottompopupicon(context));
                            break;
                        case 2:
                            executeShortcut(
                                    settings.getBottomlytshortcutswiperight(context),
                                    settings.getBottomsound(context),
                                    settings.getBottomvibrate(context),
                                    settings.getBottomvibrateeffect(context),
                                    settings.getBottompopupicon(context));
                            break;
                    }
                    // Without this break, bottomright would fall through into bottomrightup and
                    // run that gesture's action as well.
                    break;

                case "bottomrightup":
                    actionMode = settings.getBottomlytactionappshortcutswiperightup(context);
                    switch (actionMode) {
                        case 0:
                            executeAction(
                                    settings.getBottomlytactionswiperightup(context),
                                    settings.getBottomsound(context),
                                    settings.getBottomvibrate(context),
                                    settings.getBottomvibrateeffect(context),
                                    settings.getBottompopupicon(context),
                                    settings.getBottomlytcolor(context));
                            break;
                        case 1:
                            executeApp(
                                    settings.getBottomlytappswiperightup(context),
                                    settings.getBottomsound(context),
                                    settings.getBottomvibrate(context),
                                    settings.getBottomvibrateeffect(context),
                                    settings.getBottompopupicon(context));
                            break;
                        case 2:
                            executeShortcut(
                                    settings.getBottomlytshortcutswiperightup(context),
                                    settings.getBottomsound(context),
                                    settings.getBottomvibrate(context),
                                    settings.getBottomvibrateeffect(context),
                                    settings.getBottompopupicon(context));
                            break;
                    }
                    break;

                case "bottomleftup":
                    actionMode = settings.getBottomlytactionappshortcutswipeleftup(context);
                    switch (actionMode) {
                        case 0:
                            executeAction(
                                    settings.getBottomlytactionswipeleftup(context),
                                    settings.getBottomsound(context),
                                    settings.getBottomvibrate(context),
                                    settings.getBottomvibrateeffect(context),
                                    settings.getBottompopupicon(context),
                                    settings.getBottomlytcolor(context));
                            break;
                        case 1:
                            executeApp(
                                    settings.getBottomlytappswipeleftup(context),
                                    settings.getBottomsound(context),
                                    settings.getBottomvibrate(context),
                                    settings.getBottomvibrateeffect(context),
                                    settings.getBottompopupicon(context));
                            break;
                        case 2:
                            executeShortcut(
                                    settings.getBottomlytshortcutswipeleftup(context),
                                    settings.getBottomsound(context),
                                    settings.getBottomvibrate(context),
                                    settings.getBottomvibrateeffect(context),
                                    settings.getBottompopupicon(context));
                            break;
                    }
                    break;

                case "bottomleft":
                    actionMode = settings.getBottomlytactionappshortcutswipeleft(context);
                    switch (actionMode) {
                        case 0:
                            executeAction(
                                    settings.getBottomlytactionswipeleft(context),
                                    settings.getBottomsound(context),
                                    settings.getBottomvibrate(context),
                                    settings.getBottomvibrateeffect(context),
                                    settings.getBottompopupicon(context),
                                    settings.getBottomlytcolor(context));
                            break;
                        case 1:
                            executeApp(
                                    settings.getBottomlytappswipeleft(context),
                                    settings.getBottomsound(context),
                                    settings.getBottomvibrate(context),
                                    settings.getBottomvibrateeffect(context),
                                    settings.getBottompopupicon(context));
                            break;
                        case 2:
                            executeShortcut(
                                    settings.getBottomlytshortcutswipeleft(context),
                                    settings.getBottomsound(context),
                                    settings.getBottomvibrate(context),
                                    settings.getBottomvibrateeffect(context),
                                    settings.getBottompopupicon(context));
                            break;
                    }
                    break;

                // bottomnoangle in the second switch reads these same swipe-up entries, so
                // renaming or splitting the keys here changes both gestures.
                case "bottomup":
                    actionMode = settings.getBottomlytactionappshortcutswipeup(context);
                    switch (actionMode) {
                        case 0:
                            executeAction(
                                    settings.getBottomlytactionswipeup(context),
                                    settings.getBottomsound(context),
                                    settings.getBottomvibrate(context),
                                    settings.getBottomvibrateeffect(context),
                                    settings.getBottompopupicon(context),
                                    settings.getBottomlytcolor(context));
                            break;
                        case 1:
                            executeApp(
                                    settings.getBottomlytappswipeup(context),
                                    settings.getBottomsound(context),
                                    settings.getBottomvibrate(context),
                                    settings.getBottomvibrateeffect(context),
                                    settings.getBottompopupicon(context));
                            break;
                        case 2:
                            executeShortcut(
                                    settings.getBottomlytshortcutswipeup(context),
                                    settings.getBottomsound(context),
                                    settings.getBottomvibrate(context),
                                    settings.getBottomvibrateeffect(context),
                                    settings.getBottompopupicon(context));
                            break;
                    }
                    break;
            }

            // Hold and no-angle bottom gestures and all gestures of the other edges
            switch (swipe) {
                // A no-angle bottom swipe has no settings of its own. It reuses every swipe-up
                // entry, so it always does whatever bottomup is set to. It sits in the second
                // switch, but the effect would be the same in the first.
                case "bottomnoangle":
                    actionMode = settings.getBottomlytactionappshortcutswipeup(context);
                    switch (actionMode) {
                        case 0:
                            executeAction(
                                    settings.getBottomlytactionswipeup(context),
                                    settings.getBottomsound(context),
                                    settings.getBottomvibrate(context),
                                    settings.getBottomvibrateeffect(context),
                                    settings.getBottompopupicon(context),
                                    settings.getBottomlytcolor(context));
                            break;
                        case 1:
                            executeApp(
                                    settings.getBottomlytappswipeup(context),
                                    settings.getBottomsound(context),
                                    settings.getBottomvibrate(context),
                                    settings.getBottomvibrateeffect(context),
                                    settings.getBottompopupicon(context));
                            break;
                        case 2:
                            executeShortcut(
                                    settings.getBottomlytshortcutswipeup(context),
                                    settings.getBottomsound(context),
                                    settings.getBottomvibrate(context),
                                    settings.getBottomvibrateeffect(context),
                                    settings.getBottompopupicon(context));
                            break;
                    }
                    break;

                // Hold gestures read their own swipehold entries, independent of the plain swipe
                // in the same direction, while still using the bottom feedback settings.
                case "bottomholdright":
                    actionMode = settings.getBottomlytactionappshortcutswipeholdright(context);
                    switch (actionMode) {
                        case 0:
                            executeAction(
                                    settings.getBottomlytactionswipeholdright(context),
                                    settings.getBottomsound(context),
                                    settings.getBottomvibrate(context),
                                    settings.getBottomvibrateeffect(context),
                                    settings.getBottompopupicon(context),
                                    settings.getBottomlytcolor(context));
                            break;
                        case 1:
                            executeApp(
                                    settings.getBottomlytappswipeholdright(context),
                                    settings.getBottomsound(context),
                                    settings.getBottomvibrate(context),
                                    settings.getBottomvibrateeffect(context),
                                    settings.getBottompopupicon(context));
                            break;
                        case 2:
                            executeShortcut(
                                    settings.getBottomlytshortcutswipeholdright(context),
                                    settings.getBottomsound(context),
                                    settings.getBottomvibrate(context),
                                    settings.getBottomvibrateeffect(context),
                                    settings.getBottompopupicon(context));
                            break;
                    }
                    break;

                case "bottomholdrightup":
                    actionMode = settings.getBottomlytactionappshortcutswipeholdrightup(context);
                    switch (actionMode) {
                        case 0:
                            executeAction(
                                    settings.getBottomlytactionswipeholdrightup(context),
                                    settings.getBottomsound(context),
                                    settings.getBottomvibrate(context),
                                    settings.getBottomvibrateeffect(context),
                                    settings.getBottompopupicon(context),
                                    settings.getBottomlytcolor(context));
                            break;
                        case 1:
                            executeApp(
                                    settings.getBottomlytappswipeholdrightup(context),
                                    settings.getBottomsound(context),
                                    settings.getBottomvibrate(context),
                                    settings.getBottomvibrateeffect(context),
                                    settings.getBottompopupicon(context));
                            break;
                        case 2:
                            executeShortcut(
                                    settings.getBottomlytshortcutswipeholdrightup(context),
                                    settings.getBottomsound(context),
                                    settings.getBottomvibrate(context),
                                    settings.getBottomvibrateeffect(context),
                                    settings.getBottompopupicon(context));
                            break;
                    }
                    break;

                // bottomholdnoangle shares the hold-up entries, in the same way that bottomnoangle
                // shares the swipe-up ones.
                case "bottomholdup":
                case "bottomholdnoangle":
                    actionMode = settings.getBottomlytactionappshortcutswipeholdup(context);
                    switch (actionMode) {
                        case 0:
                            executeAction(
                                    settings.getBottomlytactionswipeholdup(context),
                                    settings.getBottomsound(context),
                                    settings.getBottomvibrate(context),
                                    settings.getBottomvibrateeffect(context),
                                    settings.getBottompopupicon(context),
                                    settings.getBottomlytcolor(context));
                            break;
                        case 1:
                            executeApp(
                                    settings.getBottomlytappswipeholdup(context),
                                    settings.getBottomsound(context),
                                    settings.getBottomvibrate(context),
                                    settings.getBottomvibrateeffect(context),
                                    settings.getBottompopupicon(context));
                            break;
                        case 2:
                            executeShortcut(
                                    settings.getBottomlytshortcutswipeholdup(context),
                                    settings.getBottomsound(context),
                                    settings.getBottomvibrate(context),
                                    settings.getBottomvibrateeffect(context),
                                    settings.getBottompopupicon(context));
                            break;
                    }
                    break;

                case "bottomholdleftup":
                    actionMode = settings.getBottomlytactionappshortcutswipeholdleftup(context);
                    switch (actionMode) {
                        case 0:
                            executeAction(
                                    settings.getBottomlytactionswipeholdleftup(context),
                                    settings.getBottomsound(context),
                                    settings.getBottomvibrate(context),
                                    settings.getBottomvibrateeffect(context),
                                    settings.getBottompopupicon(context),
                                    settings.getBottomlytcolor(context));
                            break;
                        case 1:
                            executeApp(
                                    settings.getBottomlytappswipeholdleftup(context),
                                    settings.getBottomsound(context),
                                    settings.getBottomvibrate(context),
                                    settings.getBottomvibrateeffect(context),
                                    settings.getBottompopupicon(context));
                            break;
                        case 2:
                            executeShortcut(
                                    settings.getBottomlytshortcutswipeholdleftup(context),
                                    settings.getBottomsound(context),
                                    settings.getBottomvibrate(context),
                                    settings.getBottomvibrateeffect(context),
                                    settings.getBottompopupicon(context));
                            break;
                    }
                    break;

                case "bottomholdleft":
                    actionMode = settings.getBottomlytactionappshortcutswipeholdleft(context);
                    switch (actionMode) {
                        case 0:
                            executeAction(
                                    settings.getBottomlytactionswipeholdleft(context),
                                    settings.getBottomsound(context),
                                    settings.getBottomvibrate(context),
                                    settings.getBottomvibrateeffect(context),
                                    settings.getBottompopupicon(context),
                                    settings.getBottomlytcolor(context));
                            break;
                        case 1:
                            executeApp(
                                    settings.getBottomlytappswipeholdleft(context),
                                    settings.getBottomsound(context),
                                    settings.getBottomvibrate(context),
                                    settings.getBottomvibrateeffect(context),
                                    settings.getBottompopupicon(context));
                            break;
                        case 2:
                            executeShortcut(
                                    settings.getBottomlytshortcutswipeholdleft(context),
                                    settings.getBottomsound(context),
                                    settings.getBottomvibrate(context),
                                    settings.getBottomvibrateeffect(context),
                                    settings.getBottompopupicon(context));
                            break;
                    }
                    break;

                // From here the left edge's feedback settings replace the bottom ones. The left
                // no-angle gesture is grouped with the rightward swipe, which points inward from
                // that edge, so it has no entries of its own.
                case "leftright":
                case "leftnoangle":
                    actionMode = settings.getLeftlytactionappshortcutswiperight(context);
                    switch (actionMode) {
                        case 0:
                            executeAction(
                                    settings.getLeftlytactionswiperight(context),
                                    settings.getLeftsound(context),
                                    settings.getLeftvibrate(context),
                                    settings.getLeftvibrateeffect(context),
                                    settings.getLeftpopupicon(context),
                                    settings.getLeftlytcolor(context));
                            break;
                        case 1:
                            executeApp(
                                    settings.getLeftlytappswiperight(context),
                                    settings.getLeftsound(context),
                                    settings.getLeftvibrate(context),
                                    settings.getLeftvibrateeffect(context),
                                    settings.getLeftpopupicon(context));
                            break;
                        case 2:
                            executeShortcut(
                                    settings.getLeftlytshortcutswiperight(context),
                                    settings.getLeftsound(context),
                                    settings.getLeftvibrate(context),
                                    settings.getLeftvibrateeffect(context),
                                    settings.getLeftpopupicon(context));
                            break;
                    }
                    break;

                case "leftrightup":
                    actionMode = settings.getLeftlytactionappshortcutswiperightup(context);
                    switch (actionMode) {
                        case 0:
                            executeAction(
                                    settings.getLeftlytactionswiperightup(context),
                                    settings.getLeftsound(context),
                                    settings.getLeftvibrate(context),
                                    settings.getLeftvibrateeffect(context),
                                    settings.getLeftpopupicon(context),
                                    settings.getLeftlytcolor(context));
                            break;
                        case 1:
                            executeApp(
                                    settings.getLeftlytappswiperightup(context),
                                    settings.getLeftsound(context),
                                    settings.getLeftvibrate(context),
                                    settings.getLeftvibrateeffect(context),
                                    settings.getLeftpopupicon(context));
                            break;
                        case 2:
                            executeShortcut(
                                    settings.getLeftlytshortcutswiperightup(context),
                                    settings.getLeftsound(context),
                                    settings.getLeftvibrate(context),
                                    settings.getLeftvibrateeffect(context),
                                    settings.getLeftpopupicon(context));
                            break;
                    }
                    break;

                case "leftup":
                    actionMode = settings.getLeftlytactionappshortcutswipeup(context);
                    switch (actionMode) {
                        case 0:
                            executeAction(
                                    settings.getLeftlytactionswipeup(context),
                                    settings.getLeftsound(context),
                                    settings.getLeftvibrate(context),
                                    settings.getLeftvibrateeffect(context),
                                    settings.getLeftpopupicon(context),
                                    settings.getLeftlytcolor(context));
                            break;
                        case 1:
                            executeApp(
                                    settings.getLeftlytappswipeup(context),
                                    settings.getLeftsound(context),
                                    settings.getLeftvibrate(context),
                                    settings.getLeftvibrateeffect(context),
                                    settings.getLeftpopupicon(context));
                            break;
                        case 2:
                            executeShortcut(
                                    settings.getLeftlytshortcutswipeup(context),
                                    settings.getLeftsound(context),
                                    settings.getLeftvibrate(context),
                                    settings.getLeftvibrateeffect(context),
                                    settings.getLeftpopupicon(context));
                            break;
                    }
                    break;

                case "leftdown":
                    actionMode = settings.getLeftlytactionappshortcutswipedown(context);
                    switch (actionMode) {
                        case 0:
                            executeAction(
                                    settings.getLeftlytactionswipedown(context),
                                    settings.getLeftsound(context),
                                    settings.getLeftvibrate(context),
                                    settings.getLeftvibrateeffect(context),
                                    settings.getLeftpopupicon(context),
                                    settings.getLeftlytcolor(context));
                            break;
                        case 1:
                            executeApp(
                                    settings.getLeftlytappswipedown(context),
                                    settings.getLeftsound(context),
                                    settings.getLeftvibrate(context),
                                    settings.getLeftvibrateeffect(context),
                                    settings.getLeftpopupicon(context));
                            break;
                        case 2:
                            executeShortcut(
                                    settings.getLeftlytshortcutswipedown(context),
                                    settings.getLeftsound(context),
                                    settings.getLeftvibrate(context),
                                    settings.getLeftvibrateeffect(context),
                                    settings.getLeftpopupicon(context));
                            break;
                    }
                    break;

                case "leftrightdown":
                    actionMode = settings.getLeftlytactionappshortcutswiperightdown(context);
                    switch (actionMode) {
                        case 0:
                            executeAction(
                                    settings.getLeftlytactionswiperightdown(context),
                                    settings.getLeftsound(context),
                                    settings.getLeftvibrate(context),
                                    settings.getLeftvibrateeffect(context),
                                    settings.getLeftpopupicon(context),
                                    settings.getLeftlytcolor(context));
                            break;
                        case 1:
                            executeApp(
                                    settings.getLeftlytappswiperightdown(context),
                                    settings.getLeftsound(context),
                                    settings.getLeftvibrate(context),
                                    settings.getLeftvibrateeffect(context),
                                    settings.getLeftpopupicon(context));
                            break;
                        case 2:
                            executeShortcut(
                                    settings.getLeftlytshortcutswiperightdown(context),
                                    settings.getLeftsound(context),
                                    settings.getLeftvibrate(context),
                                    settings.getLeftvibrateeffect(context),
                                    settings.getLeftpopupicon(context));
                            break;
                    }
                    break;

                // The left no-angle hold shares the hold-right entries, matching the plain left
                // no-angle case above.
                case "leftholdright":
                case "leftholdnoangle":
                    actionMode = settings.getLeftlytactionappshortcutswipeholdright(context);
                    switch (actionMode) {
                        case 0:
                            executeAction(
                                    settings.getLeftlytactionswipeholdright(context),
                                    settings.getLeftsound(context),
                                    settings.getLeftvibrate(context),
                                    settings.getLeftvibrateeffect(context),
                                    settings.getLeftpopupicon(context),
                                    settings.getLeftlytcolor(context));
                            break;
                        case 1:
                            executeApp(
                                    settings.getLeftlytappswipeholdright(context),
                                    settings.getLeftsound(context),
                                    settings.getLeftvibrate(context),
                                    settings.getLeftvibrateeffect(context),
                                    settings.getLeftpopupicon(context));
                            break;
                        case 2:
                            executeShortcut(
                                    settings.getLeftlytshortcutswipeholdright(context),
                                    settings.getLeftsound(context),
                                    settings.getLeftvibrate(context),
                                    settings.getLeftvibrateeffect(context),
                                    settings.getLeftpopupicon(context));
                            break;
                    }
                    break;

                case "leftholdrightup":
                    actionMode = settings.getLeftlytactionappshortcutswipeholdrightup(context);
                    switch (actionMode) {
                        case 0:
                            executeAction(
                                    settings.getLeftlytactionswipeholdrightup(context),
                                    settings.getLeftsound(context),
                                    settings.getLeftvibrate(context),
                                    settings.getLeftvibrateeffect(context),
                                    settings.getLeftpopupicon(context),
                                    settings.getLeftlytcolor(context));
                            break;
                        case 1:
                            executeApp(
                                    settings.getLeftlytappswipeholdrightup(context),
                                    settings.getLeftsound(context),
                                    settings.getLeftvibrate(context),
                                    settings.getLeftvibrateeffect(context),
                                    settings.getLeftpopupicon(context));
                            break;
                        case 2:
                            executeShortcut(
                                    settings.getLeftlytshortcutswipeholdrightup(context),
                                    settings.getLeftsound(context),
                                    settings.getLeftvibrate(context),
                                    settings.getLeftvibrateeffect(context),
                                    settings.getLeftpopupicon(context));
                            break;
                    }
                    break;

                case "leftholdup":
                    actionMode = settings.getLeftlytactionappshortcutswipeholdup(context);
                    switch (actionMode) {
                        case 0:
                            executeAction(
                                    settings.getLeftlytactionswipeholdup(context),
                                    settings.getLeftsound(context),
                                    settings.getLeftvibrate(context),
                                    settings.getLeftvibrateeffect(context),
                                    settings.getLeftpopupicon(context),
                                    settings.getLeftlytcolor(context));
                            break;
                        case 1:
                            executeApp(
                                    settings.getLeftlytappswipeholdup(context),
                                    settings.getLeftsound(context),
                                    settings.getLeftvibrate(context),
                                    settings.getLeftvibrateeffect(context),
                                    settings.getLeftpopupicon(context));
                            break;
                        case 2:
                            executeShortcut(
                                    settings.getLeftlytshortcutswipeholdup(context),
                                    settings.getLeftsound(context),
                                    settings.getLeftvibrate(context),
                                    settings.getLeftvibrateeffect(context),
                                    settings.getLeftpopupicon(context));
                            break;
                    }
                    break;

                case "leftholddown":
                    actionMode = settings.getLeftlytactionappshortcutswipeholddown(context);
                    switch (actionMode) {
                        case 0:
                            executeAction(
                                    settings.getLeftlytactionswipeholddown(context),
                                    settings.getLeftsound(context),
                                    settings.getLeftvibrate(context),
                                    settings.getLeftvibrateeffect(context),
                                    settings.getLeftpopupicon(context),
                                    settings.getLeftlytcolor(context));
                            break;
                        case 1:
                            executeApp(
                                    settings.getLeftlytappswipeholddown(context),
                                    settings.getLeftsound(context),
                                    settings.getLeftvibrate(context),
                                    settings.getLeftvibrateeffect(context),
                                    settings.getLeftpopupicon(context));
                            break;
                        case 2:
                            executeShortcut(
                                    settings.getLeftlytshortcutswipeholddown(context),
                                    settings.getLeftsound(context),
                                    settings.getLeftvibrate(context),
                                    settings.getLeftvibrateeffect(context),
                                    settings.getLeftpopupicon(context));
                            break;
                    }
                    break;

                case "leftholdrightdown":
                    actionMode = settings.getLeftlytactionappshortcutswipeholdrightdown(context);
                    switch (actionMode) {
                        case 0:
                            executeAction(
                                    settings.getLeftlytactionswipeholdrightdown(context),
                                    settings.getLeftsound(context),
                                    settings.getLeftvibrate(context),
                                    settings.getLeftvibrateeffect(context),
                                    settings.getLeftpopupicon(context),
                                    settings.getLeftlytcolor(context));
                            break;
                        case 1:
                            executeApp(
                                    settings.getLeftlytappswipeholdrightdown(context),
                                    settings.getLeftsound(context),
                                    settings.getLeftvibrate(context),
                                    settings.getLeftvibrateeffect(context),
                                    settings.getLeftpopupicon(context));
                            break;
                        case 2:
                            executeShortcut(
                                    settings.getLeftlytshortcutswipeholdrightdown(context),
                                    settings.getLeftsound(context),
                                    settings.getLeftvibrate(context),
                                    settings.getLeftvibrateeffect(context),
                                    settings.getLeftpopupicon(context));
                            break;
                    }
                    break;

                // Right-edge gestures take the right edge's sound, vibrate, effect, popup-icon and
                // colour settings.
                case "rightup":
                    actionMode = settings.getRightlytactionappshortcutswipeup(context);
                    switch (actionMode) {
                        case 0:
                            executeAction(
                                    settings.getRightlytactionswipeup(context),
                                    settings.getRightsound(context),
                                    settings.getRightvibrate(context),
                                    settings.getRightvibrateeffect(context),
                                    settings.getRightpopupicon(context),
                                    settings.getRightlytcolor(context));
                            break;
                        case 1:
                            executeApp(
                                    settings.getRightlytappswipeup(context),
                                    settings.getRightsound(context),
                                    settings.getRightvibrate(context),
                                    settings.getRightvibrateeffect(context),
                                    settings.getRightpopupicon(context));
                            break;
                        case 2:
                            executeShortcut(
                                    settings.getRightlytshortcutswipeup(context),
                                    settings.getRightsound(context),
                                    settings.getRightvibrate(context),
                                    settings.getRightvibrateeffect(context),
                                    settings.getRightpopupicon(context));
                            break;
                    }
                    break;

                case "rightleftup":
                    actionMode = settings.getRightlytactionappshortcutswipeleftup(context);
                    switch (actionMode) {
                        case 0:
                            executeAction(
                                    settings.getRightlytactionswipeleftup(context),
                                    settings.getRightsound(context),
                                    settings.getRightvibrate(context),
                                    settings.getRightvibrateeffect(context),
                                    settings.getRightpopupicon(context),
                                    settings.getRightlytcolor(context));
                            break;
                        case 1:
                            executeApp(
                                    settings.getRightlytappswipeleftup(context),
                                    settings.getRightsound(context),
                                    settings.getRightvibrate(context),
                                    settings.getRightvibrateeffect(context),
                                    settings.getRightpopupicon(context));
                            break;
                        case 2:
                            executeShortcut(
                                    settings.getRightlytshortcutswipeleftup(context),
                                    settings.getRightsound(context),
                                    settings.getRightvibrate(context),
                                    settings.getRightvibrateeffect(context),
                                    settings.getRightpopupicon(context));
                            break;
                    }
                    break;

                // The right no-angle gesture is grouped with the leftward swipe, which points
                // inward from the right edge, and uses its entries.
                case "rightleft":
                case "rightnoangle":
                    actionMode = settings.getRightlytactionappshortcutswipeleft(context);
                    switch (actionMode) {
                        case 0:
                            executeAction(
                                    settings.getRightlytactionswipeleft(context),
                                    settings.getRightsound(context),
                                    settings.getRightvibrate(context),
                                    settings.getRightvibrateeffect(context),
                                    settings.getRightpopupicon(context),
                                    settings.getRightlytcolor(context));
                            break;
                        case 1:
                            executeApp(
                                    settings.getRightlytappswipeleft(context),
                                    settings.getRightsound(context),
                                    settings.getRightvibrate(context),
                                    settings.getRightvibrateeffect(context),
                                    settings.getRightpopupicon(context));
                            break;
                        case 2:
                            executeShortcut(
                                    settings.getRightlytshortcutswipeleft(context),
                                    settings.getRightsound(context),
                                    settings.getRightvibrate(context),
                                    settings.getRightvibrateeffect(context),
                                    settings.getRightpopupicon(context));
                            break;
                    }
                    break;

                case "rightleftdown":
                    actionMode = settings.getRightlytactionappshortcutswipeleftdown(context);
                    switch (actionMode) {
                        case 0:
                            executeAction(
                                    settings.getRightlytactionswipeleftdown(context),
                                    settings.getRightsound(context),
                                    settings.getRightvibrate(context),
                                    settings.getRightvibrateeffect(context),
                                    settings.getRightpopupicon(context),
                                    settings.getRightlytcolor(context));
                            break;
                        case 1:
                            executeApp(
                                    settings.getRightlytappswipeleftdown(context),
                                    settings.getRightsound(context),
                                    settings.getRightvibrate(context),
                                    settings.getRightvibrateeffect(context),
                                    settings.getRightpopupicon(context));
                            break;
                        case 2:
                            executeShortcut(
                                    settings.getRightlytshortcutswipeleftdown(context),
                                    settings.getRightsound(context),
                                    settings.getRightvibrate(context),
                                    settings.getRightvibrateeffect(context),
                                    settings.getRightpopupicon(context));
                            break;
                    }
                    break;

                case "rightdown":
                    actionMode = settings.getRightlytactionappshortcutswipedown(context);
                    switch (actionMode) {
                        case 0:
                            executeAction(
                                    settings.getRightlytactionswipedown(context),
                                    settings.getRightsound(context),
                                    settings.getRightvibrate(context),
                                    settings.getRightvibrateeffect(context),
                                    settings.getRightpopupicon(context),
                                    settings.getRightlytcolor(context));
                            break;
                        case 1:
                            executeApp(
                                    settings.getRightlytappswipedown(context),
                                    settings.getRightsound(context),
                                    settings.getRightvibrate(context),
                                    settings.getRightvibrateeffect(context),
                                    settings.getRightpopupicon(context));
                            break;
                        case 2:
                            executeShortcut(
                                    settings.getRightlytshortcutswipedown(context),
                                    settings.getRightsound(context),
                                    settings.getRightvibrate(context),
                                    settings.getRightvibrateeffect(context),
                                    settings.getRightpopupicon(context));
                            break;
                    }
                    break;

                case "rightholdup":
                    actionMode = settings.getRightlytactionappshortcutswipeholdup(context);
                    switch (actionMode) {
                        case 0:
                            executeAction(
                                    settings.getRightlytactionswipeholdup(context),
                                    settings.getRightsound(context),
                                    settings.getRightvibrate(context),
                                    settings.getRightvibrateeffect(context),
                                    settings.getRightpopupicon(context),
                                    settings.getRightlytcolor(context));
                            break;
                        case 1:
                            executeApp(
                                    settings.getRightlytappswipeholdup(context),
                                    settings.getRightsound(context),
                                    settings.getRightvibrate(context),
                                    settings.getRightvibrateeffect(context),
                                    settings.getRightpopupicon(context));
                            break;
                        case 2:
                            executeShortcut(
                                    settings.getRightlytshortcutswipeholdup(context),
                                    settings.getRightsound(context),
                                    settings.getRightvibrate(context),
                                    settings.getRightvibrateeffect(context),
                                    settings.getRightpopupicon(context));
                            break;
                    }
                    break;

                case "rightholdleftup":
                    actionMode = settings.getRightlytactionappshortcutswipeholdleftup(context);
                    switch (actionMode) {
                        case 0:
                            executeAction(
                                    settings.getRightlytactionswipeholdleftup(context),
                                    settings.getRightsound(context),
                                    settings.getRightvibrate(context),
                                    settings.getRightvibrateeffect(context),
                                    settings.getRightpopupicon(context),
                                    settings.getRightlytcolor(context));
                            break;
                        case 1:
                            executeApp(
                                    settings.getRightlytappswipeholdleftup(context),
                                    settings.getRightsound(context),
                                    settings.getRightvibrate(context),
                                    settings.getRightvibrateeffect(context),
                                    settings.getRightpopupicon(context));
                            break;
                        case 2:
                            executeShortcut(
                                    settings.getRightlytshortcutswipeholdleftup(context),
                                    settings.getRightsound(context),
                                    settings.getRightvibrate(context),
                                    settings.getRightvibrateeffect(context),
                                    settings.getRightpopupicon(context));
                            break;
                    }
                    break;

                // The right no-angle hold shares the hold-left entries, matching the plain right
                // no-angle case.
                case "rightholdleft":
                case "rightholdnoangle":
                    actionMode = settings.getRightlytactionappshortcutswipeholdleft(context);
                    switch (actionMode) {
                        case 0:
                            executeAction(
                                    settings.getRightlytactionswipeholdleft(context),
                                    settings.getRightsound(context),
                                    settings.getRightvibrate(context),
                                    settings.getRightvibrateeffect(context),
                                    settings.getRightpopupicon(context),
                                    settings.getRightlytcolor(context));
                            break;
                        case 1:
                            executeApp(
                                    settings.getRightlytappswipeholdleft(context),
                                    settings.getRightsound(context),
                                    settings.getRightvibrate(context),
                                    settings.getRightvibrateeffect(context),
                                    settings.getRightpopupicon(context));
                            break;
                        case 2:
                            executeShortcut(
                                    settings.getRightlytshortcutswipeholdleft(context),
                                    settings.getRightsound(context),
                                    settings.getRightvibrate(context),
                                    settings.getRightvibrateeffect(context),
                                    settings.getRightpopupicon(context));
                            break;
                    }
                    break;

                case "rightholdleftdown":
                    actionMode = settings.getRightlytactionappshortcutswipeholdleftdown(context);
                    switch (actionMode) {
                        case 0:
                            executeAction(
                                    settings.getRightlytactionswipeholdleftdown(context),
                                    settings.getRightsound(context),
                                    settings.getRightvibrate(context),
                                    settings.getRightvibrateeffect(context),
                                    settings.getRightpopupicon(context),
                                    settings.getRightlytcolor(context));
                            break;
                        case 1:
                            executeApp(
                                    settings.getRightlytappswipeholdleftdown(context),
                                    settings.getRightsound(context),
                                    settings.getRightvibrate(context),
                                    settings.getRightvibrateeffect(context),
                                    settings.getRightpopupicon(context));
                            break;
                        case 2:
                            executeShortcut(
                                    settings.getRightlytshortcutswipeholdleftdown(context),
                                    settings.getRightsound(context),
                                    settings.getRightvibrate(context),
                                    settings.getRightvibrateeffect(context),
                                    settings.getRightpopupicon(context));
                            break;
                    }
                    break;

                case "rightholddown":
                    actionMode = settings.getRightlytactionappshortcutswipeholddown(context);
                    switch (actionMode) {
                        case 0:
                            executeAction(
                                    settings.getRightlytactionswipeholddown(context),
                                    settings.getRightsound(context),
                                    settings.getRightvibrate(context),
                                    settings.getRightvibrateeffect(context),
                                    settings.getRightpopupicon(context),
                                    settings.getRightlytcolor(context));
                            break;
                        case 1:
                            executeApp(
                                    settings.getRightlytappswipeholddown(context),
                                    settings.getRightsound(context),
                                    settings.getRightvibrate(context),
                                    settings.getRightvibrateeffect(context),
                                    settings.getRightpopupicon(context));
                            break;
                        case 2:
                            executeShortcut(
                                    settings.getRightlytshortcutswipeholddown(context),
                                    settings.getRightsound(context),
                                    settings.getRightvibrate(context),
                                    settings.getRightvibrateeffect(context),
                                    settings.getRightpopupicon(context));
                            break;
                    }
                    break;

                // Top-edge gestures take the top edge's sound, vibrate, effect, popup-icon and
                // colour settings.
                case "topright":
                    actionMode = settings.getToplytactionappshortcutswiperight(context);
                    switch (actionMode) {
                        case 0:
                            executeAction(
                                    settings.getToplytactionswiperight(context),
                                    settings.getTopsound(context),
                                    settings.getTopvibrate(context),
                                    settings.getTopvibrateeffect(context),
                                    settings.getToppopupicon(context),
                                    settings.getToplytcolor(context));
                            break;
                        case 1:
                            executeApp(
                                    settings.getToplytappswiperight(context),
                                    settings.getTopsound(context),
                                    settings.getTopvibrate(context),
                                    settings.getTopvibrateeffect(context),
                                    settings.getToppopupicon(context));
                            break;
                        case 2:
                            executeShortcut(
                                    settings.getToplytshortcutswiperight(context),
                                    settings.getTopsound(context),
                                    settings.getTopvibrate(context),
                                    settings.getTopvibrateeffect(context),
                                    settings.getToppopupicon(context));
                            break;
                    }
                    break;

                case "topleft":
                    actionMode = settings.getToplytactionappshortcutswipeleft(context);
                    switch (actionMode) {
                        case 0:
                            executeAction(
                                    settings.getToplytactionswipeleft(context),
                                    settings.getTopsound(context),
                                    settings.getTopvibrate(context),
                                    settings.getTopvibrateeffect(context),
                                    settings.getToppopupicon(context),
                                    settings.getToplytcolor(context));
                            break;
                        case 1:
                            executeApp(
                                    settings.getToplytappswipeleft(context),
                                    settings.getTopsound(context),
                                    settings.getTopvibrate(context),
                                    settings.getTopvibrateeffect(context),
                                    settings.getToppopupicon(context));
                            break;
                        case 2:
                            executeShortcut(
                                    settings.getToplytshortcutswipeleft(context),
                                    settings.getTopsound(context),
                                    settings.getTopvibrate(context),
                                    settings.getTopvibrateeffect(context),
                                    settings.getToppopupicon(context));
                            break;
                    }
                    break;

                case "topleftdown":
                    actionMode = settings.getToplytactionappshortcutswipeleftdown(context);
                    switch (actionMode) {
                        case 0:
                            executeAction(
                                    settings.getToplytactionswipeleftdown(context),
                                    settings.getTopsound(context),
                                    settings.getTopvibrate(context),
                                    settings.getTopvibrateeffect(context),
                                    settings.getToppopupicon(context),
                                    settings.getToplytcolor(context));
                            break;
                        case 1:
                            executeApp(
                                    settings.getToplytappswipeleftdown(context),
                                    settings.getTopsound(context),
                                    settings.getTopvibrate(context),
                                    settings.getTopvibrateeffect(context),
                                    settings.getToppopupicon(context));
                            break;
                        case 2:
                            executeShortcut(
                                    settings.getToplytshortcutswipeleftdown(context),
                                    settings.getTopsound(context),
                                    settings.getTopvibrate(context),
                                    settings.getTopvibrateeffect(context),
                                    settings.getToppopupicon(context));
                            break;
                    }
                    break;

                // The top no-angle gesture is grouped with the downward swipe, which points inward
                // from the top edge, and uses its entries.
                case "topdown":
                case "topnoangle":
                    actionMode = settings.getToplytactionappshortcutswipedown(context);
                    switch (actionMode) {
                        case 0:
                            executeAction(
                                    settings.getToplytactionswipedown(context),
                                    settings.getTopsound(context),
                                    settings.getTopvibrate(context),
                                    settings.getTopvibrateeffect(context),
                                    settings.getToppopupicon(context),
                                    settings.getToplytcolor(context));
                            break;
                        case 1:
                            executeApp(
                                    settings.getToplytappswipedown(context),
                                    settings.getTopsound(context),
                                    settings.getTopvibrate(context),
                                    settings.getTopvibrateeffect(context),
                                    settings.getToppopupicon(context));
                            break;
                        case 2:
                            executeShortcut(
                                    settings.getToplytshortcutswipedown(context),
                                    settings.getTopsound(context),
                                    settings.getTopvibrate(context),
                                    settings.getTopvibrateeffect(context),
                                    settings.getToppopupicon(context));
                            break;
                    }
                    break;

                case "toprightdown":
                    actionMode = settings.getToplytactionappshortcutswiperightdown(context);
                    switch (actionMode) {
                        case 0:
                            executeAction(
                                    settings.getToplytactionswiperightdown(context),
                                    settings.getTopsound(context),
                                    settings.getTopvibrate(context),
                                    settings.getTopvibrateeffect(context),
                                    settings.getToppopupicon(context),
                                    settings.getToplytcolor(context));
                            break;
                        case 1:
                            executeApp(
                                    settings.getToplytappswiperightdown(context),
                                    settings.getTopsound(context),
                                    settings.getTopvibrate(context),
                                    settings.getTopvibrateeffect(context),
                                    settings.getToppopupicon(context));
                            break;
                        case 2:
                            executeShortcut(
                                    settings.getToplytshortcutswiperightdown(context),
                                    settings.getTopsound(context),
                                    settings.getTopvibrate(context),
                                    settings.getTopvibrateeffect(context),
                                    settings.getToppopupicon(context));
                            break;
                    }
                    break;

                case "topholdright":
                    actionMode = settings.getToplytactionappshortcutswipeholdright(context);
                    switch (actionMode) {
                        case 0:
                            executeAction(
                                    settings.getToplytactionswipeholdright(context),
                                    settings.getTopsound(context),
                                    settings.getTopvibrate(context),
                                    settings.getTopvibrateeffect(context),
                                    settings.getToppopupicon(context),
                                    settings.getToplytcolor(context));
                            break;
                        case 1:
                            executeApp(
                                    settings.getToplytappswipeholdright(context),
                                    settings.getTopsound(context),
                                    settings.getTopvibrate(context),
                                    settings.getTopvibrateeffect(context),
                                    settings.getToppopupicon(context));
                            break;
                        case 2:
                            executeShortcut(
                                    settings.getToplytshortcutswipeholdright(context),
                                    settings.getTopsound(context),
                                    settings.getTopvibrate(context),
                                    settings.getTopvibrateeffect(context),
                                    settings.getToppopupicon(context));
                            break;
                    }
                    break;

                case "topholdleft":
                    actionMode = settings.getToplytactionappshortcutswipeholdleft(context);
                    switch (actionMode) {
                        case 0:
                            executeAction(
                                    settings.getToplytactionswipeholdleft(context),
                                    settings.getTopsound(context),
                                    settings.getTopvibrate(context),
                                    settings.getTopvibrateeffect(context),
                                    settings.getToppopupicon(context),
                                    settings.getToplytcolor(context));
                            break;
                        case 1:
                            executeApp(
                                    settings.getToplytappswipeholdleft(context),
                                    settings.getTopsound(context),
                                    settings.getTopvibrate(context),
                                    settings.getTopvibrateeffect(context),
                                    settings.getToppopupicon(context));
                            break;
                        case 2:
                            executeShortcut(
                                    settings.getToplytshortcutswipeholdleft(context),
                                    settings.getTopsound(context),
                                    settings.getTopvibrate(context),
                                    settings.getTopvibrateeffect(context),
                                    settings.getToppopupicon(context));
                            break;
                    }
                    break;

                case "topholdleftdown":
                    actionMode = settings.getToplytactionappshortcutswipeholdleftdown(context);
                    switch (actionMode) {
                        case 0:
                            executeAction(
                                    settings.getToplytactionswipeholdleftdown(context),
                                    settings.getTopsound(context),
                                    settings.getTopvibrate(context),
                                    settings.getTopvibrateeffect(context),
                                    settings.getToppopupicon(context),
                                    settings.getToplytcolor(context));
                            break;
                        case 1:
                            executeApp(
                                    settings.getToplytappswipeholdleftdown(context),
                                    settings.getTopsound(context),
                                    settings.getTopvibrate(context),
                                    settings.getTopvibrateeffect(context),
                                    settings.getToppopupicon(context));
                            break;
                        case 2:
                            executeShortcut(
                                    settings.getToplytshortcutswipeholdleftdown(context),
                                    settings.getTopsound(context),
                                    settings.getTopvibrate(context),
                                    settings.getTopvibrateeffect(context),
                                    settings.getToppopupicon(context));
                            break;
                    }
                    break;

                // The top no-angle hold shares the hold-down entries, matching the plain top
                // no-angle case.
                case "topholddown":
                case "topholdnoangle":
                    actionMode = settings.getToplytactionappshortcutswipeholddown(context);
                    switch (actionMode) {
                        case 0:
                            executeAction(
                                    settings.getToplytactionswipeholddown(context),
                                    settings.getTopsound(context),
                                    settings.getTopvibrate(context),
                                    settings.getTopvibrateeffect(context),
                                    settings.getToppopupicon(context),
                                    settings.getToplytcolor(context));
                            break;
                        case 1:
                            executeApp(
                                    settings.getToplytappswipeholddown(context),
                                    settings.getTopsound(context),
                                    settings.getTopvibrate(context),
                                    settings.getTopvibrateeffect(context),
                                    settings.getToppopupicon(context));
                            break;
                        case 2:
                            executeShortcut(
                                    settings.getToplytshortcutswipeholddown(context),
                                    settings.getTopsound(context),
                                    settings.getTopvibrate(context),
                                    settings.getTopvibrateeffect(context),
                                    settings.getToppopupicon(context));
                            break;
                    }
                    break;

                case "topholdrightdown":
                    actionMode = settings.getToplytactionappshortcutswipeholdrightdown(context);
                    switch (actionMode) {
                        case 0:
                            executeAction(
                                    settings.getToplytactionswipeholdrightdown(context),
                                    settings.getTopsound(context),
                                    settings.getTopvibrate(context),
                                    settings.getTopvibrateeffect(context),
                                    settings.getToppopupicon(context),
                                    settings.getToplytcolor(context));
                            break;
                        case 1:
                            executeApp(
                                    settings.getToplytappswipeholdrightdown(context),
                                    settings.getTopsound(context),
                                    settings.getTopvibrate(context),
                                    settings.getTopvibrateeffect(context),
                                    settings.getToppopupicon(context));
                            break;
                        case 2:
                            executeShortcut(
                                    settings.getToplytshortcutswipeholdrightdown(context),
                                    settings.getTopsound(context),
                                    settings.getTopvibrate(context),
                                    settings.getTopvibrateeffect(context),
                                    settings.getToppopupicon(context));
                            break;
                    }
                    break;
            }
        } catch (Exception e) {
            // getMessage() can be null, in which case the entry carries only the class and method
            // tags. Failures inside executeAction, executeApp or executeShortcut that reach here
            // are also filed under this tag.
            logger.logError(context, "SrvMain", "check_actionappshortcutswipe", e.getMessage());
        }
    }

    //#region ━━━ Helpers ━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━

    private boolean inRange(double value, float min, float max) {
        // The range is half-open: min is included and max is excluded, so ranges that share a
        // bound do not overlap. For example, inRange(0.5, 0f, 0.5f) is false and inRange(0.5,
        // 0.5f, 1f) is true. The float bounds are widened to double before comparing, so they keep
        // float rounding. 0.1f widens to 0.10000000149011612, which makes inRange(0.1, 0.1f, 0.2f)
        // false.
        return value >= min && value < max;
    }

    /**
     * Reports whether the service may draw overlay windows.
     */
    private boolean hasOverlayPermission() {
        try {
            // Settings.canDrawOverlays exists only from API 23. On older releases the overlay
            // permission is granted at install, so control falls through to the true below.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
                return Settings.canDrawOverlays(context);
        } catch (Exception e) {
            // A failure during the check is logged, and control then reaches the return below, so
            // the permission is reported as granted.
            logger.logError(context, "SrvMain", "check_permission", e.getMessage());
        }
        return true;
    }

    /**
     * Resets the camera-related flags and, on releases below API 23, frees the legacy camera.
     */
    private void closeCamera() {
        try {
            // The flags are cleared before any camera call, so an exception from stopPreview or
            // release still leaves them reset.
            flashAvailable = false;
            cameraOpened = false;
            flashMode = "";
            // Same API 23 cutoff as the overlay check. From 23 upward nothing is released here.
            // The null check skips teardown when no legacy camera was ever opened. A legacy Camera
            // that is not released stays unavailable to other apps until this process ends.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && camera != null) {
                // Preview is stopped before the handle is released, because the object cannot be
                // used after release().
                camera.stopPreview();
                camera.release();
            }
        } catch (Exception e) {
            // Logged under close_camera. Because the flags are set first, a failure here leaves
            // only the camera itself possibly unreleased.
            logger.logError(context, "SrvMain", "close_camera", e.getMessage());
        }
    }

    //#endregion

    @SuppressLint("WrongConstant")
    private void executeAction(int action, int playsound, int vibrate, int vibratelevel, int popupmode, String apppackage) {

        PackageManager packageManager;
        try {
            packageManager = context.getPackageManager();

            // Rewinding a sound that is still playing lets quick repeated gestures each start the
            // sound from the beginning instead of being ignored.
            if (mediaPlayer != null && playsound == 1) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mediaPlayer.seekTo(0);
                }
                mediaPlayer.start();
            }

            if (vibrate == 1) {
                // Level 1 is the shortest pulse (10 ms), 0 is 50 ms and 2 is 100 ms; any other
                // level gives no vibration even with vibrate set.
                switch (vibratelevel) {
                    case 0:
                        vibrator.vibrate(50L);
                        break;
                    case 1:
                        vibrator.vibrate(10L);
                        break;
                    case 2:
                        vibrator.vibrate(100L);
                        break;
                    default:
                        break;
                }
            }

            // Action 0 ends the call here, after the feedback. The toast appears only when the
            // setting returns exactly 1.
            if (action == 0) {
                //No action assigned to this gesture
                String message = getResources().getString(R.string.str_erroractionnone_srvmain);
                // An unknown direction name leaves this empty, so the message is shown without a
                // direction suffix.
                String direction = "";
                // A null directionName makes this String switch throw; the catch below logs it and
                // no toast is shown.
                switch (directionName) {
                    case "right":
                        direction = getResources().getString(R.string.str_directionright_srvmain);
                        break;
                    case "rightup":
                        direction = getResources().getString(R.string.str_directionrightup_srvmain);
                        break;
                    case "up":
                        direction = getResources().getString(R.string.str_directionup_srvmain);
                        break;
                    case "leftup":
                        direction = getResources().getString(R.string.str_directionleftup_srvmain);
                        break;
                    case "left":
                        direction = getResources().getString(R.string.str_directionleft_srvmain);
                        break;
                    case "leftdown":
                        direction = getResources().getString(R.string.str_directionleftdown_srvmain);
                        break;
                    case "down":
                        direction = getResources().getString(R.string.str_directiondown_srvmain);
                        break;
                    case "rightdown":
                        direction = getResources().getString(R.string.str_directionrightdown_srvmain);
                        break;
                    case "noangle":
                        direction = getResources().getString(R.string.str_directionnoangle_srvmain);
                        break;
                    default:
                        break;
                }
                if (!direction.isEmpty()) {
                    message = message + " " + direction;
                }
                if (settings.getSwipeerror(getApplicationContext()) == 1) {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
                return;
            }
        } catch (Exception e) {
            logger.logError(context, "SrvMain", "execute_action", e.getMessage());
            return;
        }

        try {
            // The switch only records up to three outcomes, applied afterwards in order: keyAction
            // is broadcast for the accessibility service, intent starts an activity, errorText
            // becomes a toast.
            Intent intent = null;
            // Key action handled by the accessibility service
            String keyAction = null;
            String errorText = null;

            // Popup codes are the action number, or the action number times 100 plus a state
            // digit. For example, action 7 shows 700 when Wi-Fi is switched off and 701 when it is
            // switched on or cannot be changed; 800, 900 and 1000 follow the same pattern.
            switch (action) {
                case 1: {
                    //Screenlock
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        keyAction = "com.solvitix.tswipepro.keylockscreen";
                    } else {
                        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
                        ComponentName adminName = new ComponentName(this, ClsAdmin.class);
                        if (devicePolicyManager == null) {
                            return;
                        }
                        if (devicePolicyManager.isAdminActive(adminName)) {
                            devicePolicyManager.lockNow();
                        } else {
                            intent = new Intent(this, ActScreenoff.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        }
                    }
                    break;
                }
                case 2:
                    //Home
                    showPopupAction(2, popupmode, apppackage);
                    keyAction = "com.solvitix.tswipepro.keyhome";
                    break;
                case 3:
                    //Recent
                    showPopupAction(3, popupmode, apppackage);
                    keyAction = "com.solvitix.tswipepro.keyrecents";
                    break;
                case 4:
                    //Notification
                    showPopupAction(4, popupmode, apppackage);
                    keyAction = "com.solvitix.tswipepro.keynotification";
                    break;
                case 5:
                    //Assist
                    showPopupAction(5, popupmode, apppackage);
                    intent = new Intent(Intent.ACTION_ASSIST);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    break;
                case 6: {
                    //Volume panel
                    showPopupAction(6, popupmode, apppackage);
                    AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    if (audioManager != null) {
                        // ADJUST_SAME with FLAG_SHOW_UI shows the volume panel without changing
                        // the ring volume.
                        audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
                    } else {
                        errorText = getResources().getString(R.string.str_erroraction_srvmain);
                    }
                    break;
                }
                case 7: {
                    //Wifi
                    WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    // When the permission check fails, the popup still shows 701 and Wi-Fi stays
                    // unchanged.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(context, Manifest.permission.CHANGE_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
                        showPopupAction(701, popupmode, apppackage);
                        errorText = getResources().getString(R.string.str_permissionerror);
                    } else if (wifi != null) {
                        boolean enablewifi;
                        if (!wifi.isWifiEnabled()) {
                            showPopupAction(701, popupmode, apppackage);
                            enablewifi = true;
                        } else {
                            showPopupAction(700, popupmode, apppackage);
                            enablewifi = false;
                        }
                        wifi.setWifiEnabled(enablewifi);
                    } else {
                        showPopupAction(701, popupmode, apppackage);
                        errorText = getResources().getString(R.string.str_erroraction_srvmain);
                    }
                    break;
                }
                case 8: {
                    //Bluetooth
                    BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED) {
                        showPopupAction(801, popupmode, apppackage);
                        errorText = getResources().getString(R.string.str_permissionerror);
                    } else if (bluetooth == null) {
                        showPopupAction(801, popupmode, apppackage);
                        errorText = getResources().getString(R.string.str_erroraction_srvmain);
                    } else if (bluetooth.isEnabled()) {
                        showPopupAction(800, popupmode, apppackage);
                        bluetooth.disable();
                    } else {
                        showPopupAction(801, popupmode, apppackage);
                        bluetooth.enable();
                    }
                    break;
                }
                case 9: {
                    //Sync
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(getBaseContext())) {
                        showPopupAction(901, popupmode, apppackage);
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_permissionerror), Toast.LENGTH_SHORT).show();
                        intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        boolean newsync;
                        // Master sync is flipped: off becomes on with popup 901, on becomes off
                        // with popup 900.
                        if (!ContentResolver.getMasterSyncAutomatically()) {
                            showPopupAction(901, popupmode, apppackage);
                            newsync = true;
                        } else {
                            showPopupAction(900, popupmode, apppackage);
                            newsync = false;
                        }
                        ContentResolver.setMasterSyncAutomatically(newsync);
                    }
                    break;
                }
                case 10: {
                    //Autorotate
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(getBaseContext())) {
                        showPopupAction(1001, popupmode, apppackage);
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_permissionerror), Toast.LENGTH_SHORT).show();
                        intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else if (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                        showPopupAction(1000, popupmode, apppackage);
                        Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                    } else {
                        showPopupAction(1001, popupmode, apppackage);
                        Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
                    }
                    break;
                }
                case 11: {
                    //Ringer mode
                    AudioManager myAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    if (myAudioManager == null) {
                        showPopupAction(1102, popupmode, apppackage);
                        errorText = getResources().getString(R.string.str_erroraction_srvmain);
                        break;
                    }
                    int ringerMode;
                    // Before API 23 the ringer cycles normal, silent, vibrate, normal; any other
                    // mode goes back to normal.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        if (myAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                            showPopupAction(1100, popupmode, apppackage);
                            ringerMode = AudioManager.RINGER_MODE_SILENT;
                        } else if (myAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                            showPopupAction(1101, popupmode, apppackage);
                            ringerMode = AudioManager.RINGER_MODE_VIBRATE;
                        } else if (myAudioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                            showPopupAction(1102, popupmode, apppackage);
                            ringerMode = AudioManager.RINGER_MODE_NORMAL;
                        } else {
                            showPopupAction(1102, popupmode, apppackage);
                            ringerMode = AudioManager.RINGER_MODE_NORMAL;
                        }
                        myAudioManager.setRingerMode(ringerMode);
                        break;
                    }
                    // From API 23 changing the ringer needs notification policy access. With it,
                    // the cycle is normal to silent, and silent or vibrate back to normal. Without
                    // it, the access settings page opens and the mode stays as it is.
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    if (notificationManager != null && notificationManager.isNotificationPolicyAccessGranted()) {
                        if (myAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                            showPopupAction(1100, popupmode, apppackage);
                            ringerMode = AudioManager.RINGER_MODE_SILENT;
                        } else if (myAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                            showPopupAction(1102, popupmode, apppackage);
                            ringerMode = AudioManager.RINGER_MODE_NORMAL;
                        } else if (myAudioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                            showPopupAction(1102, popupmode, apppackage);
                            ringerMode = AudioManager.RINGER_MODE_NORMAL;
                        } else {
                            showPopupAction(1102, popupmode, apppackage);
                            ringerMode = AudioManager.RINGER_MODE_NORMAL;
                        }
                        myAudioManager.setRingerMode(ringerMode);
                    } else {
                        showPopupAction(1102, popupmode, apppackage);
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_permissionerror), Toast.LENGTH_SHORT).show();
                        intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    break;
                }
                case 12:
                    //Back
                    showPopupAction(12, popupmode, apppackage);
                    keyAction = "com.solvitix.tswipepro.keyback";
                    break;
                case 13:
                    //Settings
                    showPopupAction(13, popupmode, apppackage);
                    intent = new Intent(Settings.ACTION_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    break;
                case 14:
                    //Power menu
                    showPopupAction(14, popupmode, apppackage);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        keyAction = "com.solvitix.tswipepro.keypower";
                    } else {
                        errorText = getResources().getString(R.string.str_erroraction_srvmain);
                    }
                    break;
                case 15:
                    //Split screen
                    showPopupAction(15, popupmode, apppackage);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        keyAction = "com.solvitix.tswipepro.keysplitscreen";
                    } else {
                        errorText = getResources().getString(R.string.str_erroraction_srvmain);
                    }
                    break;
                case 16: {
                    //Brightness
                    int Brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
                    // The brightness read defaults to -1 when missing. 255 and values below 10
                    // (including -1) give popup 1602, 128 to 254 give 1601, and 10 to 127 give
                    // 1600; for example, 200 gives 1601. ActBrightness is started in every case.
                    if (Brightness != 255) {
                        if (Brightness >= 128) {
                            showPopupAction(1601, popupmode, apppackage);
                        } else if (Brightness >= 10) {
                            showPopupAction(1600, popupmode, apppackage);
                        } else {
                            showPopupAction(1602, popupmode, apppackage);
                        }
                    } else {
                        showPopupAction(1602, popupmode, apppackage);
                    }
                    intent = new Intent(this, ActBrightness.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    break;
                }
                case 17:
                    //Flash
                    if (cameraOpened) {
                        showPopupAction(1701, popupmode, apppackage);
                        turnFlashOff();
                        closeCamera();
                    } else {
                        openCamera();
                        if (flashAvailable) {
                            showPopupAction(1700, popupmode, apppackage);
                            turnFlashOn();
                            cameraOpened = true;
                        } else {
                            showPopupAction(1700, popupmode, apppackage);
                            errorText = getResources().getString(R.string.str_erroraction_srvmain);
                        }
                    }
                    break;
                case 18:
                    //Brightness mode
                    if (Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                        showPopupAction(1801, popupmode, apppackage);
                    } else {
                        showPopupAction(1800, popupmode, apppackage);
                    }
                    intent = new Intent(this, ActBrightnessMode.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    break;
                case 19:
                    //Screenshot
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        keyAction = "com.solvitix.tswipepro.keyscreenshot";
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Intent screenshot = new Intent(this, ActScreenshot.class);
                        screenshot.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(screenshot);
                        stopSelf();
                        return;
                    } else {
                        errorText = getResources().getString(R.string.str_erroraction_srvmain);
                    }
                    break;
                case 20:
                    //Location
                    showPopupAction(20, popupmode, apppackage);
                    if (packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) {
                        intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        errorText = getResources().getString(R.string.str_erroraction_srvmain);
                    }
                    break;
                case 21:
                    //NFC
                    showPopupAction(21, popupmode, apppackage);
                    if (packageManager.hasSystemFeature(PackageManager.FEATURE_NFC)) {
                        intent = new Intent(Settings.ACTION_NFC_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        errorText = getResources().getString(R.string.str_erroraction_srvmain);
                    }
                    break;
                case 22:
                    //Quick settings
                    showPopupAction(22, popupmode, apppackage);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        keyAction = "com.solvitix.tswipepro.keyquicksettings";
                    } else {
                        errorText = getResources().getString(R.string.str_erroraction_srvmain);
                    }
                    break;
                case 23:
                    //Home screen
                    showPopupAction(2, popupmode, apppackage);
                    intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    break;
                case 24: {
                    //Screenoff
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(getBaseContext())) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_permissionerror), Toast.LENGTH_SHORT).show();
                        intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        break;
                    }
                    // The current mode, brightness and timeout are stored before the black screen
                    // appears. Any of these reads throws if its setting is missing, and then no
                    // black screen is shown.
                    savedBrightnessMode = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
                    savedBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                    savedScreenOffTimeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);

                    Intent act = new Intent(this, ActBlackScreenoff.class);
                    act.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION);

                    // Sending through the PendingIntent is tried first. If that throws, the
                    // activity is started directly, and the overlay is shown either way.
                    PendingIntent mPendingIntent = PendingIntent.getActivity(this, 0, act, 0);
                    try {
                        mPendingIntent.send();
                    } catch (Exception e) {
                        startActivity(act);
                    }

                    showBlackScreenOverlay();
                    break;
                }
                case 25: {
                    //Previous app
                    Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                    homeIntent.addCategory(Intent.CATEGORY_HOME);
                    List<ResolveInfo> defHomeApps = getPackageManager().queryIntentActivities(homeIntent, 0);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
                        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                        // Set once any usage event could be read
                        boolean eventsFound = false;
                        boolean started = false;
                        // Usage events can be read only with usage access granted to this app's
                        // own uid and package.
                        if (appOpsManager != null && appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName) == AppOpsManager.MODE_ALLOWED) {
                            UsageStatsManager mUsageStatsManager = (UsageStatsManager) (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP ? context : context).getSystemService(Context.USAGE_STATS_SERVICE);
                            if (mUsageStatsManager != null) {
                                // Up to five queries with growing windows back from now: 60000 ms
                                // (1 min), 600000 (10 min), 3600000 (1 h), 10800000 (3 h) and
                                // 43200000 (12 h). The list is rebuilt on every attempt.
                                long Timer = System.currentTimeMillis();
                                long mTimer = Timer - 60000L;
                                int attempt = 0;
                                List<String> topActivity;
                                // Widen the time range until two apps besides the launcher are found
                                do {
                                    topActivity = new ArrayList<>();
                                    attempt++;
                                    if (attempt == 2) {
                                        mTimer = Timer - 600000L;
                                    } else if (attempt == 3) {
                                        mTimer = Timer - 3600000L;
                                    } else if (attempt == 4) {
                                        mTimer = Timer - 10800000L;
                                    } else if (attempt == 5) {
                                        mTimer = Timer - 43200000L;
                                    }
                                    UsageEvents mUsageStatsFiltered = mUsageStatsManager.queryEvents(mTimer, Timer);
                                    UsageEvents.Event mUsageStats = new UsageEvents.Event();
                                    while (mUsageStatsFiltered.hasNextEvent()) {
                                        mUsageStatsFiltered.getNextEvent(mUsageStats);
                                        // Only foreground moves count. A package equal to the last
                                        // one kept is skipped, and launchers are never kept. For
                                        // example, events A, A, launcher, A, B give [A, B].
                                        if (mUsageStats.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND
                                                && (topActivity.size() < 1 || !topActivity.get(topActivity.size() - 1).equals(mUsageStats.getPackageName()))) {
                                            boolean defapp = false;
                                            for (ResolveInfo info : defHomeApps) {
                                                if (info.activityInfo.packageName.equals(mUsageStats.getPackageName())) {
                                                    defapp = true;
                                                    break;
                                                }
                                            }
                                            if (!defapp) {
                                                topActivity.add(mUsageStats.getPackageName());
                                            }
                                        }
                                        // Set for any event read, even a filtered one. So "no
                                        // events" means either no access or an empty history in
                                        // all five windows.
                                        eventsFound = true;
                                    }
                                } while (topActivity.size() < 2 && attempt < 5);
                                if (topActivity.size() >= 2) {
                                    // The last entry is the app in front now, so the one before it
                                    // is the previous app; [X, A, B] starts A.
                                    String topPackageName = topActivity.get(topActivity.size() - 2);
                                    showAppPopup(topPackageName, popupmode);
                                    try {
                                        Intent startapp = getPackageManager().getLaunchIntentForPackage(topPackageName);
                                        if (startapp != null) {
                                            startapp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(startapp);
                                            started = true;
                                        }
                                    } catch (Exception e) {
                                        started = false;
                                    }
                                }
                            }
                            // History was readable but no app could be launched, for example
                            // because fewer than two apps were found or there was no launch
                            // intent.
                            if (eventsFound && !started) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_errorpreviousapp_srvmain), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Also reached when access is granted but all five windows were empty; the
                        // usage access page opens in both cases.
                        if (!eventsFound) {
                            showPopupAction(25, popupmode, apppackage);
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_permissionerror), Toast.LENGTH_SHORT).show();
                            intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                    } else {
                        List<String> packageStack = new ArrayList<>();
                        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                        boolean started = false;
                        if (am != null) {
                            // The recent tasks list is newest first, so index 1 below is the app
                            // used before the current one.
                            List<ActivityManager.RecentTaskInfo> taskInfo = am.getRecentTasks(Integer.MAX_VALUE, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
                            if (taskInfo != null) {
                                for (ActivityManager.RecentTaskInfo task : taskInfo) {
                                    if (task.baseIntent.getComponent() != null) {
                                        String topPackageName = task.baseIntent.getComponent().getPackageName();
                                        if (packageStack.size() < 1 || !packageStack.get(packageStack.size() - 1).equals(topPackageName)) {
                                            boolean defapp = false;
                                            for (ResolveInfo info : defHomeApps) {
                                                if (info.activityInfo.packageName.equals(topPackageName)) {
                                                    defapp = true;
                                                    break;
                                                }
                                            }
                                            if (!defapp) {
                                                packageStack.add(topPackageName);
                                            }
                                        }
                                    }
                                }
                                if (packageStack.size() >= 2) {
                                    String topPackageName = packageStack.get(1);
                                    showAppPopup(topPackageName, popupmode);
                                    try {
                                        Intent startapp = getPackageManager().getLaunchIntentForPackage(topPackageName);
                                        if (startapp != null) {
                                            startapp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(startapp);
                                            started = true;
                                        }
                                    } catch (Exception e) {
                                        started = false;
                                    }
                                }
                            }
                        }
                        if (!started) {
                            errorText = getResources().getString(R.string.str_errorpreviousapp_srvmain);
                        }
                    }
                    break;
                }
                case 26:
                    //Screen orientation
                    if (settings.getForcerotation(context) == 0) {
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            showPopupAction(2601, popupmode, apppackage);
                            settings.setForcerotation(context, 1);
                        } else {
                            showPopupAction(2602, popupmode, apppackage);
                            settings.setForcerotation(context, 2);
                        }
                    } else {
                        showPopupAction(2600, popupmode, apppackage);
                        settings.setForcerotation(context, 0);
                    }
                    intent = new Intent(this, ActAutoRestartService.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    break;
                default:
                    break;
            }

            // Key actions work only through the accessibility service. When it is off, its
            // settings page is opened instead, and this replaces any intent set in the switch.
            if (keyAction != null) {
                if (isAccessibilityServiceEnabled()) {
                    Intent keyIntent = new Intent();
                    keyIntent.setAction(keyAction);
                    sendBroadcast(keyIntent);
                    checkAccessibilityService();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_permissionerror), Toast.LENGTH_SHORT).show();
                    intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            }
            // Runs after the key handling, so the accessibility settings page can take the place
            // of a key action.
            if (intent != null) {
                startActivity(intent);
            }
            if (errorText != null) {
                Toast.makeText(getApplicationContext(), errorText, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // A failing action is logged
            logger.logError(context, "SrvMain", "execute_action", e.getMessage());
        }
    }

    /**
     * Sound and vibration each run only when their flag equals 1; then the app whose package name
     * is string is launched.
     */
    private void executeApp(String string, int playsound, int vibrate, int vibrateintensity, int showapppopup){

        try{

            Intent mainIntent = null;

            // Pausing and rewinding a clip that is still playing makes a repeated trigger restart
            // it from the beginning instead of just continuing.
            if(mediaPlayer!=null && playsound==1){
                if(mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mediaPlayer.seekTo(0);
                }
                mediaPlayer.start();
            }

            // Intensity 0 -> 50 ms, 1 -> 10 ms, 2 -> 100 ms; any other value gives no vibration. A
            // null vibrator throws into the outer catch, so the app is then not launched.
            if(vibrate==1){
                switch (vibrateintensity){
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

            try {
                PackageManager manager = getPackageManager();
                // getLaunchIntentForPackage returns null for a package without a launcher
                // activity; that and any lookup exception both end at the error toast.
                mainIntent = manager.getLaunchIntentForPackage(string);
            } catch (Exception ignored) {
            }

            // The popup is shown before launching, even if the launch then fails.
            showAppPopup(string, showapppopup);

            if (mainIntent != null) {
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mainIntent);
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_errorappshortcut_srvmain), Toast.LENGTH_SHORT).show();
            }
        }catch (Exception ex){
            logger.logError(context,"SrvMain", "execute_app", ex.getMessage());
        }


    }

    /**
     * Same feedback as executeApp, then builds and starts an intent from a "<;>"-separated entry.
     */
    private void executeShortcut(String string, int playsound, int vibrate, int vibrateintensity, int showapppopup){

        try{

            if(mediaPlayer!=null && playsound==1){
                if(mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mediaPlayer.seekTo(0);
                }
                mediaPlayer.start();
            }

            if(vibrate==1){
                switch (vibrateintensity){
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

            // The popup is shown before the entry is parsed, so a malformed entry still shows it.
            showShortcutPopup(string, showapppopup);

            try{

                // Format: component or "uri", target, then key/value pairs from index 4
                String[] storageArray = string.split("<;>");
                Intent mainIntent = new Intent();

                // With "uri", index 1 becomes the data of an ACTION_VIEW intent and no component
                // is set; otherwise indexes 0 and 1 are package and class name. Fewer than two
                // parts throws into the catch that shows the error toast.
                if (storageArray[0].equals("uri")) {
                    mainIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(storageArray[1]));
                } else {
                    mainIntent.setClassName(storageArray[0], storageArray[1]);
                }

                // A trailing key with no value or an unparsable flags value throws here; the
                // remaining pairs are skipped but the intent is still launched with what was
                // already applied.
                try {
                    // Pairs start at index 4; indexes 2 and 3 are never read.
                    if(storageArray.length>4){
                        for(int i=4;i<storageArray.length;i++) {
                            if (storageArray[i].equals("data")){
                                if (i + 3 < storageArray.length && storageArray[i+2].equals("type")){
                                    mainIntent.setDataAndType(Uri.parse(storageArray[i+1]), storageArray[i+3]);
                                    i = i+2;
                                } else {
                                    mainIntent.setData(Uri.parse(storageArray[i + 1]));
                                }
                            } else if (storageArray[i].equals("package")){
                                mainIntent.setPackage(storageArray[i + 1]);
                            } else if (storageArray[i].equals("flags")){
                                // setFlags replaces every flag set so far; NEW_TASK is added after
                                // the loop, so it is always present at launch.
                                mainIntent.setFlags(Integer.parseInt(storageArray[i + 1]));
                            } else if (!storageArray[i].equals("shortcutname")){
                                // Any other key except "shortcutname" becomes a String extra, so
                                // numeric or boolean values arrive as text.
                                mainIntent.putExtra(storageArray[i], storageArray[i + 1]);
                            }
                            i += 1;
                        }
                    }
                } catch (Exception ignored) {

                }

                try {
                    // A Service has no task of its own, so starting an activity from it needs
                    // NEW_TASK.
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(mainIntent);
                } catch (Exception ex) {
                    try {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_errorappshortcut_srvmain), Toast.LENGTH_SHORT).show();
                    } catch (Exception toastEx) {
                        logger.logError(context,"SrvMain", "execute_shortcut", toastEx.getMessage());
                    }
                }
            }catch (Exception ex){
                try {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_errorappshortcut_srvmain), Toast.LENGTH_SHORT).show();
                } catch (Exception toastEx) {
                    logger.logError(context,"SrvMain", "execute_shortcut", toastEx.getMessage());
                }
            }

        }catch (Exception ex){
            logger.logError(context,"SrvMain", "execute_shortcut", ex.getMessage());
        }


    }

    /**
     * Edge keys are "top", "bottom", "left" and "right"; any other key returns "". A settings
     * error is logged and also returns "".
     */
    private String getColor(String orientationlyt){

        String GC_RESULT = "";

        try{

            switch (orientationlyt){
                case "top":
                    GC_RESULT = settings.getToplytcolor(context);
                    break;
                case "bottom":
                    GC_RESULT = settings.getBottomlytcolor(context);
                    break;
                case "left":
                    GC_RESULT = settings.getLeftlytcolor(context);
                    break;
                case "right":
                    GC_RESULT = settings.getRightlytcolor(context);
                    break;
            }

        }catch (Exception ex){
            logger.logError(context,"SrvMain", "get_colorlyt", ex.getMessage());
        }

        return GC_RESULT;

    }

    /**
     * Returns the angle from the first point (CX, CY) to the second (DX, DY) in degrees: 0 right,
     * 90 up, 180 left, 270 down. Two equal points give atan2(0,0) = 0, which reads as right.
     */
    private double getFlingAngle(float FG_CX, float FG_CY, float FG_DX, float FG_DY){

        double FG_RESULT = 0;

        try{

            // atan2 gets start-minus-end y so that, with screen y growing downward, an upward
            // swipe gives a positive angle. Adding 180 twice and taking the remainder maps atan2's
            // -180..180 into 0 up to below 360: first point (0,100) to second (0,0) gives 90 ->
            // 270 -> 450 % 360 = 90; the reverse gives -90 -> 90 -> 270.
            FG_RESULT = Math.toDegrees(Math.atan2(FG_CY - FG_DY, FG_DX - FG_CX)) + 180.0;
            FG_RESULT = (FG_RESULT + 180.0) % 360.0;

        }catch (Exception ex){
            logger.logError(context,"SrvMain", "get_flingangle", ex.getMessage());
        }

        return FG_RESULT;
    }

    /**
     * Mode 0 has eight bands, mode 1 four, and mode 2 returns "noangle" whatever the angle; any
     * other mode returns "". Each band ends where the next one starts, so every angle from 0 up to
     * 360 matches exactly one band.
     */
    private String getFlingDirection(double FD_ANGLE){

        String FD_RESULT = "";

        try{

            switch (settings.getSwipemode(context)){
                case 0:
                    if(inRange(FD_ANGLE, 0, 21) || inRange(FD_ANGLE, 340, 360)){
                        FD_RESULT = "right";
                    } else if (inRange(FD_ANGLE,21, 70)){
                        FD_RESULT = "rightup";
                    } else if (inRange(FD_ANGLE,70, 111)){
                        FD_RESULT = "up";
                    } else if (inRange(FD_ANGLE,111, 160)){
                        FD_RESULT = "leftup";
                    } else if (inRange(FD_ANGLE,160, 201)){
                        FD_RESULT = "left";
                    } else if (inRange(FD_ANGLE,201, 250)){
                        FD_RESULT = "leftdown";
                    } else if (inRange(FD_ANGLE,250, 291)){
                        FD_RESULT = "down";
                    } else if (inRange(FD_ANGLE,291, 340)){
                        FD_RESULT = "rightdown";
                    }
                    break;
                case 1:
                    if(inRange(FD_ANGLE, 0, 45) || inRange(FD_ANGLE, 315, 360)){
                        FD_RESULT = "right";
                    } else if (inRange(FD_ANGLE,45, 135)){
                        FD_RESULT = "up";
                    } else if (inRange(FD_ANGLE,135, 225)){
                        FD_RESULT = "left";
                    } else if (inRange(FD_ANGLE,225, 315)){
                        FD_RESULT = "down";
                    }
                    break;
                case 2:
                    FD_RESULT = "noangle";
                    break;
            }

        }catch (Exception ex){
            logger.logError(context,"SrvMain", "get_flingdirection", ex.getMessage());
        }

        return FD_RESULT;

    }
    /**
     * orientationlyt picks whose alignment setting is read; orientationname picks the axis:
     * top/bottom use START/END, left/right use TOP/BOTTOM. Alignment 0 is always CENTER. An
     * unknown alignment, name, or rotation outside 0..3 returns 0 (Gravity.NO_GRAVITY).
     */
    private int getGravity(String orientationlyt, String orientationname){

        int GG_RESULT = 0;
        int GG_ALIGN = 0;

        try{

            switch (orientationlyt){
                case "top":
                    GG_ALIGN = settings.getToplytalignment(context);
                    break;
                case "bottom":
                    GG_ALIGN = settings.getBottomlytalignment(context);
                    break;
                case "left":
                    GG_ALIGN = settings.getLeftlytalignment(context);
                    break;
                case "right":
                    GG_ALIGN = settings.getRightlytalignment(context);
                    break;
            }

            // With the rotation setting at 1 the rotation field is ignored; otherwise the result
            // for alignments 1 and 2 depends on rotation 0..3 as tabled below.
            if(settings.getRotation(context)==1){
                switch (GG_ALIGN){
                    case 0:
                        GG_RESULT = Gravity.CENTER;
                        break;
                    case 1:
                        if(orientationname.equals("top") || orientationname.equals("bottom")) {
                            GG_RESULT = Gravity.START;
                        } else if(orientationname.equals("left") || orientationname.equals("right")) {
                            GG_RESULT = Gravity.TOP;
                        }
                        break;
                    case 2:
                        if(orientationname.equals("top") || orientationname.equals("bottom")) {
                            GG_RESULT = Gravity.END;
                        } else if(orientationname.equals("left") || orientationname.equals("right")) {
                            GG_RESULT = Gravity.BOTTOM;
                        }
                        break;

                }
            } else {
                // Alignment depends on the current screen rotation
                switch (GG_ALIGN){
                    case 1:
                        switch (rotation){
                            case 0:
                                if(orientationname.equals("top") || orientationname.equals("bottom")) {
                                    GG_RESULT = Gravity.START;
                                } else if(orientationname.equals("left") || orientationname.equals("right")) {
                                    GG_RESULT = Gravity.TOP;
                                }
                                break;
                            case 1:
                                if(orientationname.equals("top") || orientationname.equals("bottom")) {
                                    GG_RESULT = Gravity.START;
                                } else if(orientationname.equals("left") || orientationname.equals("right")) {
                                    GG_RESULT = Gravity.BOTTOM;
                                }
                                break;
                            case 2:
                                if(orientationname.equals("top") || orientationname.equals("bottom")) {
                                    GG_RESULT = Gravity.END;
                                } else if(orientationname.equals("left") || orientationname.equals("right")) {
                                    GG_RESULT = Gravity.BOTTOM;
                                }
                                break;
                            case 3:
                                if(orientationname.equals("top") || orientationname.equals("bottom")) {
                                    GG_RESULT = Gravity.END;
                                } else if(orientationname.equals("left") || orientationname.equals("right")) {
                                    GG_RESULT = Gravity.TOP;
                                }
                                break;
                        }
                        break;
                    case 2:
                        switch (rotation){
                            case 0:
                                if(orientationname.equals("top") || orientationname.equals("bottom")) {
                                    GG_RESULT = Gravity.END;
                                } else if(orientationname.equals("left") || orientationname.equals("right")) {
                                    GG_RESULT = Gravity.BOTTOM;
                                }
                                break;
                            case 1:
                                if(orientationname.equals("top") || orientationname.equals("bottom")) {
                                    GG_RESULT = Gravity.END;
                                } else if(orientationname.equals("left") || orientationname.equals("right")) {
                                    GG_RESULT = Gravity.TOP;
                                }
                                break;
                            case 2:
                                if(orientationname.equals("top") || orientationname.equals("bottom")) {
                                    GG_RESULT = Gravity.START;
                                } else if(orientationname.equals("left") || orientationname.equals("right")) {
                                    GG_RESULT = Gravity.TOP;
                                }
                                break;
                            case 3:
                                if(orientationname.equals("top") || orientationname.equals("bottom")) {
                                    GG_RESULT = Gravity.START;
                                } else if(orientationname.equals("left") || orientationname.equals("right")) {
                                    GG_RESULT = Gravity.BOTTOM;
                                }
                                break;
                        }
                        break;
                    case 0:
                        GG_RESULT = Gravity.CENTER;
                        break;

                }
            }


        }catch (Exception ex){
            logger.logError(context,"SrvMain", "get_gravitylyt", ex.getMessage());
        }

        return GG_RESULT;

    }

    private float getHeight(String orientationlyt){

        float GH_RESULT = 0;
        int GH_HEIGHT = 0;

        try{

            switch (orientationlyt){
                case "top":
                    GH_HEIGHT = settings.getToplytheight(context);
                    GH_RESULT = rawX;
                    break;
                case "bottom":
                    GH_HEIGHT = settings.getBottomlytheight(context);
                    GH_RESULT = rawX;
                    break;
                case "left":
                    GH_HEIGHT = settings.getLeftlytwidth(context);
                    GH_RESULT = screenWidth;
                    break;
                case "right":
                    GH_HEIGHT = settings.getRightlytwidth(context);
                    GH_RESULT = screenWidth;
                    break;
            }

            // The setting is a 0-based percentage: stored 9 means 10%. Top/bottom scale rawX,
            // left/right scale screenWidth; 1080 with setting 9 gives 1080 * 10 / 100 = 108, kept
            // as float. An unknown edge leaves both at 0 and returns 0.
            GH_RESULT = (GH_RESULT * (GH_HEIGHT + 1)) / 100;

        }catch (Exception ex){
            logger.logError(context,"SrvMain", "get_heightlyt", ex.getMessage());
        }

        return GH_RESULT;

    }

    /**
     * Like the other per-edge getters, an unknown edge or a settings error returns 0.
     */
    private int getOnlyTouch(String orientationlyt){

        int GO_RESULT = 0;

        try{

            switch (orientationlyt){
                case "top":
                    GO_RESULT = settings.getToplyton(context);
                    break;
                case "bottom":
                    GO_RESULT = settings.getBottomlyton(context);
                    break;
                case "left":
                    GO_RESULT = settings.getLeftlyton(context);
                    break;
                case "right":
                    GO_RESULT = settings.getRightlyton(context);
                    break;
            }

        }catch (Exception ex){
            logger.logError(context,"SrvMain", "get_onlyt", ex.getMessage());
        }

        return GO_RESULT;

    }

    /**
     * Index n gives (n + 1) * 250 ms for 0..11; index 3 has no case but the default 1000 matches
     * that rule. Negative or above-11 indexes also get 1000.
     */
    private int indexToDelay(int GD_INDEX){
        return switch (GD_INDEX) {
            case 0 -> 250;
            case 1 -> 500;
            case 2 -> 750;
            case 4 -> 1250;
            case 5 -> 1500;
            case 6 -> 1750;
            case 7 -> 2000;
            case 8 -> 2250;
            case 9 -> 2500;
            case 10 -> 2750;
            case 11 -> 3000;
            default -> 1000;
        };

    }

    private int getSwipeHoldDuration(String orientationlyt){

        int GSHD_RESULT = 0;

        try{

            switch (orientationlyt){
                case "top":
                    GSHD_RESULT = settings.getToplytswipeholdduration(context);
                    break;
                case "bottom":
                    GSHD_RESULT = settings.getBottomlytswipeholdduration(context);
                    break;
                case "left":
                    GSHD_RESULT = settings.getLeftlytswipeholdduration(context);
                    break;
                case "right":
                    GSHD_RESULT = settings.getRightlytswipeholdduration(context);
                    break;
            }

        }catch (Exception ex){
            logger.logError(context,"SrvMain", "get_swipeholddurationlyt", ex.getMessage());
        }

        return GSHD_RESULT;

    }

    private int getSwipeHoldOnlyTouch(String orientationlyt){

        int GSHO_RESULT = 0;

        try{

            switch (orientationlyt){
                case "top":
                    GSHO_RESULT = settings.getToplytswipeholdon(context);
                    break;
                case "bottom":
                    GSHO_RESULT = settings.getBottomlytswipeholdon(context);
                    break;
                case "left":
                    GSHO_RESULT = settings.getLeftlytswipeholdon(context);
                    break;
                case "right":
                    GSHO_RESULT = settings.getRightlytswipeholdon(context);
                    break;
            }

        }catch (Exception ex){
            logger.logError(context,"SrvMain", "get_swipeholdonlyt", ex.getMessage());
        }

        return GSHO_RESULT;

    }

    private int getSwipeHoldWaitFingerUp(String orientationlyt){

        int GSHWFU_RESULT = 0;

        try{

            switch (orientationlyt){
                case "top":
                    GSHWFU_RESULT = settings.getTopswipeholdwaitfingerup(context);
                    break;
                case "bottom":
                    GSHWFU_RESULT = settings.getBottomswipeholdwaitfingerup(context);
                    break;
                case "left":
                    GSHWFU_RESULT = settings.getLeftswipeholdwaitfingerup(context);
                    break;
                case "right":
                    GSHWFU_RESULT = settings.getRightswipeholdwaitfingerup(context);
                    break;
            }

        }catch (Exception ex){
            logger.logError(context,"SrvMain", "get_swipeholdwaitfingeruplyt", ex.getMessage());
        }

        return GSHWFU_RESULT;

    }

    private int getTransparency(String orientationlyt){

        int GT_RESULT = 0;
        int GT_TRANSPARENCY = 0;

        try{

            switch (orientationlyt){
                case "top":
                    // The stored value is a fraction; the int cast after *100 drops any fractional
                    // percent.
                    GT_TRANSPARENCY = (int) (settings.getToplyttrasparency(context) *100);
                    break;
                case "bottom":
                    GT_TRANSPARENCY = (int) (settings.getBottomlyttrasparency(context) *100);
                    break;
                case "left":
                    GT_TRANSPARENCY = (int) (settings.getLeftlyttrasparency(context) *100);
                    break;
                case "right":
                    GT_TRANSPARENCY = (int) (settings.getRightlyttrasparency(context) *100);
                    break;
            }

            // Converts transparency percentage to an alpha value (0-255)
            GT_RESULT = ((100 - GT_TRANSPARENCY) * 255) / 100;


        }catch (Exception ex){
            logger.logError(context,"SrvMain", "get_trasparencylyt", ex.getMessage());
        }

        return GT_RESULT;

    }

    // BlackScreen_inizialize
    private String getTutorialText(String edge) {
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
     * Returns the size of an edge area in pixels. Bottom and top scale screenWidth, while left
     * and right scale rawX. For example, with screenWidth 1080 and a stored bottom value of 9,
     * the result is 1080 * 10 / 100 = 108.
     */
    private float getEdgeWidth(String position_edge) {
        float float_screensize = 0;
        float float_width = 0; // Valore weight Lyt
        try {
            // An edge other than the four listed leaves both values at 0, so the result is 0. A
            // null edge makes the switch throw, which is logged, and 0 is returned.
            switch (position_edge) {
                case "bottom":
                    float_screensize = screenWidth;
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
                    float_screensize = screenWidth;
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
    private void showBlackScreenOverlay() {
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
            overlayParams = new WindowManager.LayoutParams(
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
                overlayView = layoutInflater.inflate(R.layout.blackscreenoff_lytsrvmain, null);
                overlayView.setOnClickListener(new View.OnClickListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onClick(View v) {
                        try {
                            long double_click_time = System.currentTimeMillis();

                            // The gap is measured from the previous click, not from the first
                            // click of a pair, so any two clicks within 500 ms dismiss the screen.
                            // While the stored time is still 0, the gap is the whole epoch time,
                            // so a first click never matches.
                            if (double_click_time - lastHoldTime <= 500) {

                                // Rimuove Schermo Nero
                                if (windowManager != null && dimAdded) {
                                    dimAdded = false;
                                    windowManager.removeView(overlayView);
                                }

                                // The view and its params are dropped so a later call inflates and
                                // adds a fresh overlay.
                                overlayParams = null;
                                overlayView = null;

                                // Restores the saved brightness and timeout settings
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    // From Android M on, writing system settings needs the user's
                                    // grant. Without it, nothing is restored and the values are
                                    // still reset to -999 below.
                                    if (Settings.System.canWrite(getBaseContext())) {
                                        // The value -999 means no value was saved for that
                                        // setting, so it is skipped instead of being written back.
                                        if (savedBrightnessMode != -999)
                                            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, savedBrightnessMode);
                                        if (savedBrightness != -999)
                                            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, savedBrightness);
                                        if (savedScreenOffTimeout != -999)
                                            Settings.System.putString(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, String.valueOf(savedScreenOffTimeout));
                                    }
                                } else {
                                    if (savedBrightnessMode != -999)
                                        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, savedBrightnessMode);
                                    if (savedBrightness != -999)
                                        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, savedBrightness);
                                    if (savedScreenOffTimeout != -999)
                                        Settings.System.putString(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, String.valueOf(savedScreenOffTimeout));
                                }

                                // Resetting to -999 after restoring means that if the 16-second
                                // runnable and the double click both run, the second pass writes
                                // nothing.
                                savedBrightnessMode = -999; // Brightnessmode Schermo
                                savedBrightness = -999; // Brightness Schermo
                                savedScreenOffTimeout = -999; // Attesa spegnimento Schermo e Tasti

                                // Rimuove controllo 16 Secondi
                                if (brightnessHandler != null) {
                                    brightnessHandler.removeCallbacks(brightnessTask);
                                    brightnessHandler = null;
                                }
                                brightnessTask = null;


                                // Other components learn that the black screen was dismissed by
                                // touch through this broadcast.
                                Intent intent = new Intent();
                                intent.setAction("com.solvitix.tswipepro.blackscreenoffontouch"); // com.solvitix.tswipepro.blackscreenoffontouch
                                sendBroadcast(intent);
                            }
                            lastHoldTime = double_click_time;
                        } catch (Exception ex) {
                        }
                    }
                }); // !ImpostaGestioneClick(DoppioClick_SpegniSchermoNero)

                windowManager.addView(overlayView, overlayParams);
                // This is set only after addView returns, so a failed add leaves the flag false
                // and no removal is attempted.
                dimAdded = true;

                // Rimuove controllo 16 Secondi
                if (brightnessHandler != null) {
                    brightnessHandler.removeCallbacks(brightnessTask);
                    brightnessHandler = null;
                }
                brightnessTask = null;

                // Aggiunge controllo 16 Secondi
                brightnessHandler = new Handler();
                brightnessTask = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Rimuove Schermo Nero
                            if (windowManager != null && dimAdded) {
                                dimAdded = false;
                                windowManager.removeView(overlayView);
                            }

                            // This repeats the double-click dismissal, so changes to one path
                            // should be copied to the other.
                            overlayParams = null;
                            overlayView = null;

                            // Restores the saved brightness and timeout settings
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (Settings.System.canWrite(getBaseContext())) {
                                    if (savedBrightnessMode != -999)
                                        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, savedBrightnessMode);
                                    if (savedBrightness != -999)
                                        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, savedBrightness);
                                    if (savedScreenOffTimeout != -999)
                                        Settings.System.putString(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, String.valueOf(savedScreenOffTimeout));
                                }
                            } else {
                                if (savedBrightnessMode != -999)
                                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, savedBrightnessMode);
                                if (savedBrightness != -999)
                                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, savedBrightness);
                                if (savedScreenOffTimeout != -999)
                                    Settings.System.putString(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, String.valueOf(savedScreenOffTimeout));
                            }

                            savedBrightnessMode = -999; // Brightnessmode Schermo
                            savedBrightness = -999; // Brightness Schermo
                            savedScreenOffTimeout = -999; // Attesa spegnimento Schermo e Tasti
                        } catch (Exception b) { /* Nothing happen */ }
                    }
                };
                // After 16000 ms (16 s) the overlay is removed and the settings are restored, even
                // without a double click.
                brightnessHandler.postDelayed(brightnessTask, 16000);
            }
        } catch (Exception b) {
            logger.logError(context, "SrvMain", "inizialize_blackscreenoff", b.getMessage());
        }
    }
    // !BlackScreen_inizialize

    @SuppressLint("InflateParams")
    private void initBottomLayout() {
        try {
            String position = "bottom";
            // Unless the rotation setting is 1, the zone follows the screen rotation. Rotations 0
            // to 3 map this zone to bottom, left, top and right. Any other rotation value keeps
            // "bottom".
            if (settings.getRotation(context) != 1) { // check if forced not the default layout position
                switch (rotation) {
                    case 0:
                        position = "bottom";
                        break;
                    case 1:
                        position = "left";
                        break;
                    case 2:
                        position = "top";
                        break;
                    case 3:
                        position = "right";
                        break;
                }
            } else {
                position = "bottom";
            }

            // Tutorial mode shows the zone even when touch is switched off for this position, so
            // the user can see where to swipe.
            if (getOnlyTouch(position) == 1 || settings.getTutorial(context) == 1) { // if layout is active show it

                bottomHeight = getHeight(position);  // differente per i vari orientamenti
                bottomWidth = getEdgeWidth(position);  //Larghezza affinchè ci sia accesso al GESTURE EDGE
                int gravity = getGravity(position, "bottom"); // differente per i vari orientamenti
                int alpha = getTransparency(position);  //valore 0-255
                String color = getColor(position);
                int swipeholdWaitFingerUp = getSwipeHoldWaitFingerUp(position);
                int swipeholdDelay = getSwipeHoldDuration(position);
                int swipeholdonlyTouch = getSwipeHoldOnlyTouch(position);

                // Android 8.0 and later require TYPE_APPLICATION_OVERLAY for overlays drawn by
                // apps. Older releases use TYPE_SYSTEM_ALERT.
                int TYPE = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

                if (position.equals("top")) {
                    bottomParams = new WindowManager.LayoutParams(
                            Math.round(bottomWidth),
                            Math.round(bottomHeight),
                            TYPE, (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL),
                            PixelFormat.TRANSLUCENT);
                } else {
                    bottomParams = new WindowManager.LayoutParams(
                            Math.round(bottomWidth),
                            Math.round(bottomHeight),
                            TYPE,
                            (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN),
                            PixelFormat.TRANSLUCENT);
                }

                // The zone is anchored to the bottom edge. The gravity from settings only adds the
                // position along that edge.
                bottomParams.gravity = Gravity.BOTTOM | gravity;

                if (gestureDetector == null)
                    gestureDetector = new GestureDetector(this, this);

                if (windowManager == null)
                    windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

                if (layoutInflater == null)
                    layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

                if (layoutInflater != null) {
                    bottomView = layoutInflater.inflate(R.layout.bottom_lytsrvmain, null);

                    // esclude l'area della vista dalle gesture di sistema
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // On Android 10 and later, the view's area is excluded from system back
                        // and home gestures. Each side of the rectangle is capped at displayHeight
                        // and centred in the view. For example, a width of 2400 with displayHeight
                        // 2000 gives left 200 and right 2200.
                        int brValuesWidth = (int) bottomWidth;
                        if (bottomWidth > displayHeight) brValuesWidth = displayHeight;
                        int brValuesLeft = ((int) bottomWidth - brValuesWidth) / 2;
                        int brValuesHeight = (int) bottomHeight;
                        if (bottomHeight > displayHeight) brValuesHeight = displayHeight;
                        int brValuesTop = ((int) bottomHeight - brValuesHeight) / 2;

                        List rects = new ArrayList();
                        rects.add(new Rect(brValuesLeft, brValuesTop, brValuesLeft + brValuesWidth, brValuesTop + brValuesHeight));

                        bottomView.setSystemGestureExclusionRects(rects);
                    }

                    // With alpha 0 or less the view has no background but is still added and still
                    // takes touches. Tutorial mode always draws it.
                    if (alpha <= 0 && settings.getTutorial(context) != 1) {
                        bottomView.setBackground(null);
                    } else {
                        Drawable mDrawable = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mDrawable = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.drw_lytsrvmain_bottom);
                        } else {
                            mDrawable = getResources().getDrawable(R.drawable.drw_lytsrvmain_bottom);
                        }

                        if (mDrawable != null) {
                            // In tutorial mode the zone is drawn in the accent colour at full
                            // opacity, whatever colour and alpha are configured.
                            if (settings.getTutorial(context) == 1) {
                                mDrawable.setColorFilter(androidx.core.content.ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
                                mDrawable.setAlpha(255);
                            } else {
                                // Color.parseColor throws on a malformed colour string. The outer
                                // catch then logs it, the view is never added, and
                                // bottomShown keeps its previous value.
                                mDrawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
                                mDrawable.setAlpha(alpha);
                            }
                        }
                        // finale settaggio background per la view
                        bottomView.setBackground(mDrawable);
                    }

                    final String direction = position;
                    bottomView.setOnTouchListener(new View.OnTouchListener() {
                        @SuppressLint("ClickableViewAccessibility")
                        @Override
                        public boolean onTouch(View v, MotionEvent envt) {
                            try {
                                // The detector is fed every event before the switch, so the
                                // OnGestureListener callbacks of this service see the whole
                                // gesture.
                                if (envt != null && gestureDetector != null) {
                                    gestureDetector.onTouchEvent(envt);
                                    final int action = envt.getActionMasked() & MotionEvent.ACTION_MASK;
                                    switch (action) {
                                        case MotionEvent.ACTION_DOWN:
                                            // inizializza X e Y
                                            if (handler != null) {
                                                // handler, holdRunnable, downX/downY, lastX2/lastY2,
                                                // downTime, directionName and holdTriggered are
                                                // fields shared by the bottom and the left view. A
                                                // new touch on either view cancels a hold still
                                                // pending from the other.
                                                handler.removeCallbacks(holdRunnable); handler = null;
                                            }
                                            holdRunnable = null;
                                            downX = (int) envt.getX();
                                            downY = (int) envt.getY();
                                            downTime = System.currentTimeMillis();
                                            directionName = "";
                                            holdTriggered = false;
                                            break;


                                        case MotionEvent.ACTION_MOVE:
                                            // Moves are thinned out against the last accepted
                                            // point (lastX2, lastY2), not against the touch-down
                                            // point. A move counts only if it is at least
                                            // minSwipeX horizontally and at least minSwipeY
                                            // vertically away from that point. A move large on one
                                            // axis but small on the other is dropped here and
                                            // leaves the hold timer running.
                                            int diffX = (int) java.lang.Math.abs(lastX2 - envt.getX());
                                            int diffY = (int) java.lang.Math.abs(lastY2 - envt.getY());
                                            // A stored point of (0, 0) means no move has been
                                            // accepted yet in this gesture, so the first move
                                            // always gets through. A move that really lands at
                                            // view coordinate (0, 0) is treated the same way.
                                            if (
                                                    (lastX2 != 0 || lastY2 != 0)
                                                            && (diffX < minSwipeX
                                                            || diffY < minSwipeY)) {
                                                return true;
                                            }
                                            if (handler != null) {
                                                handler.removeCallbacks(holdRunnable); handler = null;
                                            }
                                            holdRunnable = null;
                                            lastX2 = (int) envt.getX();
                                            lastY2 = (int) envt.getY();
                                            // downTime restarts on every accepted move. The
                                            // elapsed-time check on ACTION_UP therefore measures
                                            // how long the finger stayed still after its last
                                            // accepted move, not the length of the whole touch.
                                            downTime = System.currentTimeMillis();
                                            if (swipeholdonlyTouch == 1 && swipeholdWaitFingerUp == 0) {
                                                // Each accepted move cancels the previous timer and
                                                // starts a new one. The hold action fires only after
                                                // the finger has rested for the configured delay.
                                                // Its direction is taken from the touch-down point
                                                // to the last accepted point.
                                                handler = new Handler();
                                                holdRunnable = new Runnable() {
                                                    @Override public void run() {
                                                        try {
                                                            holdTriggered = true;
                                                            double s = applyRotationOffset(getFlingAngle(downX, downY, lastX2, lastY2));
                                                            directionName = getFlingDirection(s);
                                                            if (!directionName.isEmpty()) {
                                                                if (settings.getTutorial(context) == 1) {
                                                                    // Tutorial mode shows a toast instead of acting. The
                                                                    // text is looked up without "hold", so a hold and a
                                                                    // plain swipe in the same direction show the same
                                                                    // hint.
                                                                    String tutorialTxt = getTutorialText(direction + directionName);
                                                                    if (!tutorialTxt.isEmpty())
                                                                        Toast.makeText(getApplicationContext(), tutorialTxt, Toast.LENGTH_SHORT).show();
                                                                } else
                                                                    performSwipeAction(direction + "hold" + directionName);
                                                            }
                                                        } catch (Exception ignored) { }
                                                        // NON azzerare downX/Y/lastX2/lastY2/downTime qui
                                                    }
                                                };
                                                // The delay is stored as an index in settings and
                                                // converted to milliseconds before the timer is
                                                // posted.
                                                handler.postDelayed(holdRunnable, indexToDelay(swipeholdDelay));
                                            }
                                            return true;


                                        case MotionEvent.ACTION_CANCEL:
                                            if (handler != null) { handler.removeCallbacks(holdRunnable); handler = null; }
                                            holdRunnable = null;
                                            downX = 0; downY = 0; lastX2 = 0; lastY2 = 0; downTime = 0;
                                            directionName = ""; holdTriggered = false;
                                            break;
                                        case MotionEvent.ACTION_UP:
                                            if (handler != null) { handler.removeCallbacks(holdRunnable); handler = null; }
                                            holdRunnable = null;
                                            // Once the timer has run, the hold action has already
                                            // fired, so lifting the finger must not trigger the
                                            // plain swipe action as well.
                                            if (!holdTriggered) {                        // evita doppia azione dopo l'hold
                                                if (!directionName.isEmpty()) {
                                                    // With waiting for the finger to lift switched off,
                                                    // the hold case was already handled by the timer.
                                                    // Here only the plain action for the direction
                                                    // remains.
                                                    if (swipeholdonlyTouch == 1 && swipeholdWaitFingerUp == 0) {
                                                        if (settings.getTutorial(context) == 1) {
                                                            String tutorialTxt = getTutorialText(direction + directionName);
                                                            if (!tutorialTxt.isEmpty())
                                                                Toast.makeText(getApplicationContext(), tutorialTxt, Toast.LENGTH_SHORT).show();
                                                        } else {
                                                            performSwipeAction(direction + directionName);
                                                        }
                                                    } else if (swipeholdonlyTouch == 1 && ((System.currentTimeMillis() - downTime) >= indexToDelay(swipeholdDelay))) {
                                                        if (settings.getTutorial(context) == 1) {
                                                            String tutorialTxt = getTutorialText(direction + directionName);
                                                            if (!tutorialTxt.isEmpty())
                                                                Toast.makeText(getApplicationContext(), tutorialTxt, Toast.LENGTH_SHORT).show();
                                                        } else
                                                            performSwipeAction(direction + "hold" + directionName);
                                                    } else if (settings.getTutorial(context) == 1) {
                                                        String tutorialTxt = getTutorialText(direction + directionName);
                                                        if (!tutorialTxt.isEmpty())
                                                            Toast.makeText(getApplicationContext(), tutorialTxt, Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        performSwipeAction(direction + directionName);
                                                    }
                                                } else {
                                                    // The swipe-error toast appears only when no
                                                    // direction was recognised but the finger still
                                                    // travelled at least the minimum on both axes from
                                                    // the touch-down point.
                                                    if (settings.getSwipeerror(getApplicationContext()) == 1) {
                                                        int upDiffX = (int) java.lang.Math.abs(downX - envt.getX());
                                                        int upDiffY = (int) java.lang.Math.abs(downY - envt.getY());
                                                        if (upDiffX >= minSwipeX && upDiffY >= minSwipeY) {
                                                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_errorswipe_srvmain), Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                }
                                            }
                                            // cleanup
                                            downX = 0; downY = 0; lastX2 = 0; lastY2 = 0; downTime = 0;
                                            // Zeroing everything after each release makes the next
                                            // gesture's first move pass the filter and start from
                                            // a clean state.
                                            directionName = ""; holdTriggered = false;

                                            break;


                                    }
                                }
                            } catch (Exception e) {
                                logger.logError(context, "bottom_vw", "onTouch", e.getMessage());
                            }

                            // The listener always consumes the event, even a null one or one that
                            // threw, so touches on the zone never reach the windows beneath.
                            return true;
                        }
                    });

                    // add the view to the window
                    windowManager.addView(bottomView, bottomParams);
                    // The return skips the reset below, so the flag is true only after addView has
                    // succeeded.
                    bottomShown = true;
                    return;
                }
            }
            // Reached when the zone is inactive or no inflater could be obtained. No view is
            // attached in either case.
            bottomShown = false;
        } catch (Exception e) {
            logger.logError(context, "SrvMain", "inizialize_bottomlyt", e.getMessage());
        }
    }

    @SuppressLint("InflateParams")
    private void initForceRotationLayout() {
        try {
            // Controlla se la forzatura è attiva
            if (settings.getForcerotation(context) > 0) {
                int TYPE = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

                // This window only exists to carry screenOrientation, which asks the system for
                // the forced orientation while the window is shown. It is 1 by 1 pixel and
                // untouchable, so it neither shows nor catches input.
                forceRotationParams = new WindowManager.LayoutParams(
                        1, 1, // quasi invisibile
                        TYPE,
                        (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                                WindowManager.LayoutParams.FLAG_FULLSCREEN),
                        PixelFormat.TRANSLUCENT);

                forceRotationParams.gravity = Gravity.TOP | Gravity.END;

                // 1 = verticale, 2 = orizzontale
                if (settings.getForcerotation(context) == 1) {
                    // On Android 4.3 and later the USER_ variants allow both portrait (or both
                    // landscape) directions, as the user's settings permit. Older releases get the
                    // fixed variant.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        forceRotationParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;
                    } else {
                        forceRotationParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    }
                } else if (settings.getForcerotation(context) == 2) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        forceRotationParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
                    } else {
                        forceRotationParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    }
                }

                if (windowManager == null)
                    windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

                if (layoutInflater == null)
                    layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                if (layoutInflater != null) {
                    forceRotationView = layoutInflater.inflate(R.layout.forcerotation_lytsrvmain, null);
                    // addView throws without the overlay permission. The catch below logs it, and
                    // forceRotationShown keeps its previous value.
                    windowManager.addView(forceRotationView, forceRotationParams);
                    forceRotationShown = true;
                }
            } else {
                forceRotationShown = false;
            }
        } catch (Exception e) {
            logger.logError(context, "SrvMain", "inizialize_forcerotationlyt", e.getMessage());
        }
    }

    @android.annotation.SuppressLint("InflateParams")
    private void initLeftLayout() {
        try {
            String position = "left";
            // Same rule as the bottom zone, shifted by one side: rotations 0 to 3 give left, top,
            // right and bottom. Any other value keeps "left".
            if (settings.getRotation(context) != 1) { // check if forced not the default layout position
                switch (rotation) {
                    case 0:
                        position = "left";
                        break;
                    case 1:
                        position = "top";
                        break;
                    case 2:
                        position = "right";
                        break;
                    case 3:
                        position = "bottom";
                        break;
                }
            } else {
                position = "left";
            }

            if (getOnlyTouch(position) == 1 || settings.getTutorial(context) == 1) { // if layout is active show it
                leftWidth = getEdgeWidth(position);  //Larghezza affinchè ci sia accesso al GESTURE EDGE
                leftHeight = getHeight(position);  // differente per i vari orientamenti
                int gravity = getGravity(position, "left"); // differente per i vari orientamenti
                int alpha = getTransparency(position);  //valore 0-255
                String color = getColor(position);
                int swipeholdWaitFingerUp = getSwipeHoldWaitFingerUp(position);
                int swipeholdDelay = getSwipeHoldDuration(position);
                int swipeholdonlyTouch = getSwipeHoldOnlyTouch(position);

                int TYPE = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

                if (position.equals("top")) {
                    // For this view the window width comes from leftHeight and the height from
                    // leftWidth. The exclusion rectangle below uses the same pairing.
                    leftParams = new WindowManager.LayoutParams(
                            Math.round(leftHeight),
                            Math.round(leftWidth),
                            TYPE, (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL),
                            PixelFormat.TRANSLUCENT);
                } else {
                    leftParams = new WindowManager.LayoutParams(
                            Math.round(leftHeight),
                            Math.round(leftWidth),
                            TYPE,
                            (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN),
                            PixelFormat.TRANSLUCENT);
                }

                // The zone is anchored to the start edge. The gravity from settings only adds the
                // position along that edge.
                leftParams.gravity = Gravity.START | gravity;

                if (gestureDetector == null)
                    gestureDetector = new GestureDetector(this, this);

                if (windowManager == null)
                    windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

                if (layoutInflater == null)
                    layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

                if (layoutInflater != null) {
                    leftView = layoutInflater.inflate(R.layout.left_lytsrvmain, null);

                    // esclude l'area della vista dalle gesture di sistema
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // Same capping and centring as the bottom view, on the swapped dimensions.
                        // For example, leftHeight 2400 with displayHeight 2000 gives a rectangle
                        // from 200 to 2200 horizontally.
                        int brValuesWidth = (int) leftHeight;
                        if (leftHeight > displayHeight) brValuesWidth = displayHeight;
                        int brValuesLeft = ((int) leftHeight - brValuesWidth) / 2;
                        int brValuesHeight = (int) leftWidth;
                        if (leftWidth > displayHeight) brValuesHeight = displayHeight;
                        int brValuesTop = ((int) leftWidth - brValuesHeight) / 2;
                        List rects = new ArrayList();
                        rects.add(new Rect(brValuesLeft, brValuesTop, brValuesLeft + brValuesWidth, brValuesTop + brValuesHeight));
                        leftView.setSystemGestureExclusionRects(rects);
                    }

                    if (alpha <= 0 && settings.getTutorial(context) != 1) {
                        leftView.setBackground(null);
                    } else {
                        Drawable mDrawable = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mDrawable = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.drw_lytsrvmain_left);
                        } else {
                            mDrawable = getResources().getDrawable(R.drawable.drw_lytsrvmain_left);
                        }

                        if (mDrawable != null) {
                            if (settings.getTutorial(context) == 1) {
                                mDrawable.setColorFilter(androidx.core.content.ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
                                mDrawable.setAlpha(255);
                            } else {
                                // A malformed colour string throws here. The outer catch logs it,
                                // the view is not added, and leftAttached keeps its
                                // previous value.
                                mDrawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
                                mDrawable.setAlpha(alpha);
                            }
                        }
                        // finale settaggio background per la view
                        leftView.setBackground(mDrawable);
                    }

                    final String direction = position;
                    leftView.setOnTouchListener(new View.OnTouchListener() {
                        @SuppressLint("ClickableViewAccessibility")
                        @Override
                        public boolean onTouch(View v, MotionEvent envt) {
                            try {
                                if (envt != null && gestureDetector != null) {
                                    gestureDetector.onTouchEvent(envt);
                                    final int action = envt.getActionMasked() & MotionEvent.ACTION_MASK;
                                    switch (action) {
                                        case MotionEvent.ACTION_DOWN:
                                            // inizializza X e Y
                                            if (handler != null) {
                                                handler.removeCallbacks(holdRunnable); handler = null;
                                            }
                                            holdRunnable = null;
                                            downX = (int) envt.getX();
                                            downY = (int) envt.getY();
                                            downTime = System.currentTimeMillis();
                                            directionName = "";
                                            holdTriggered = false;
                                            break;


                                        case MotionEvent.ACTION_MOVE:
                                            int diffX = (int) java.lang.Math.abs(lastX2 - envt.getX());
                                            int diffY = (int) java.lang.Math.abs(lastY2 - envt.getY());
                                            if ((lastX2 != 0 || lastY2 != 0) && (diffX < minSwipeX || diffY < minSwipeY)) return true;
                                            if (handler != null) {
                                                handler.removeCallbacks(holdRunnable); handler = null;
                                            }
                                            holdRunnable = null;
                                            lastX2 = (int) envt.getX();
                                            lastY2 = (int) envt.getY();
                                            downTime = System.currentTimeMillis();
                                            if (swipeholdonlyTouch == 1 && swipeholdWaitFingerUp == 0) {
                                                handler = new Handler();
                                                holdRunnable = new Runnable() {
                                                    @Override public void run() {
                                                        try {
                                                            holdTriggered = true;
                                                            double s = applyRotationOffset(getFlingAngle(downX, downY, lastX2, lastY2));
                                                            directionName = getFlingDirection(s);
                                                            if (!directionName.isEmpty()) {
                                                                if (settings.getTutorial(context) == 1) {
                                                                    String tutorialTxt = getTutorialText(direction + directionName);
                                                                    if (!tutorialTxt.isEmpty())
                                                                        Toast.makeText(getApplicationContext(), tutorialTxt, Toast.LENGTH_SHORT).show();
                                                                } else
                                                                    performSwipeAction(direction + "hold" + directionName);
                                                            }
                                                        } catch (Exception ignored) { }
                                                        // NON azzerare downX/Y/lastX2/lastY2/downTime qui
                                                    }
                                                };
                                                handler.postDelayed(holdRunnable, indexToDelay(swipeholdDelay));
                                            }
                                            return true;

                                        case MotionEvent.ACTION_CANCEL:
                                            if (handler != null) { handler.removeCallbacks(holdRunnable); handler = null; }
                                            holdRunnable = null;
                                            downX = 0; downY = 0; lastX2 = 0; lastY2 = 0; downTime = 0;
                                            directionName = ""; holdTriggered = false;
                                            break;
                                        case MotionEvent.ACTION_UP:
                                            if (handler != null) { handler.removeCallbacks(holdRunnable); handler = null; }
                                            holdRunnable = null;
                                            if (!holdTriggered) {                        // evita doppia azione dopo l'hold
                                                if (!directionName.isEmpty()) {
                                                    if (swipeholdonlyTouch == 1 && swipeholdWaitFingerUp == 0) {
                                                        if (settings.getTutorial(context) == 1) {
                                                            String tutorialTxt = getTutorialText(direction + directionName);
                                                            if (!tutorialTxt.isEmpty())
                                                                Toast.makeText(getApplicationContext(), tutorialTxt, Toast.LENGTH_SHORT).show();
                                                        } else {
                                                            performSwipeAction(direction + directionName);
                                                        }
                                                    } else if (swipeholdonlyTouch == 1 && ((System.currentTimeMillis() - downTime) >= indexToDelay(swipeholdDelay))) {
                                                        if (settings.getTutorial(context) == 1) {
                                                            String tutorialTxt = getTutorialText(direction + directionName);
                                                            if (!tutorialTxt.isEmpty())
                                                                Toast.makeText(getApplicationContext(), tutorialTxt, Toast.LENGTH_SHORT).show();
                                                        } else
                                                            performSwipeAction(direction + "hold" + directionName);
                                                    } else if (settings.getTutorial(context) == 1) {
                                                        String tutorialTxt = getTutorialText(direction + directionName);
                                                        if (!tutorialTxt.isEmpty())
                                                            Toast.makeText(getApplicationContext(), tutorialTxt, Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        performSwipeAction(direction + directionName);
                                                    }
                                                } else {
                                                    if (settings.getSwipeerror(getApplicationContext()) == 1) {
                                                        int upDiffX = (int) java.lang.Math.abs(downX - envt.getX());
                                                        int upDiffY = (int) java.lang.Math.abs(downY - envt.getY());
                                                        if (upDiffX >= minSwipeX && upDiffY >= minSwipeY) {
                                                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_errorswipe_srvmain), Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                }
                                            }
                                            // cleanup
                                            downX = 0; downY = 0; lastX2 = 0; lastY2 = 0; downTime = 0;
                                            directionName = ""; holdTriggered = false;
                                            break;

                                    }
                                }

                            } catch (Exception e) {
                                logger.logError(context, "left_vw", "onTouch", e.getMessage());
                            }
                            return true;
                        }
                    });

                    // add the view to the window
                    windowManager.addView(leftView, leftParams);
                    leftAttached = true;
                    return;
                }
            }
            // Reached when the zone is inactive or no inflater could be obtained. No view is
            // attached in either case.
            leftAttached = false;
        } catch (Exception e) {
            logger.logError(context, "SrvMain", "inizialize_leftlyt", e.getMessage());
        }
    }

    @SuppressLint("IconColors")
    private void initNotificationPermanent() {
        try {
            Intent intServiceStart = new Intent(this, ActMain.class);
            intServiceStart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Every PendingIntent here uses request code 0. They stay distinct only because their
            // target class or action differ, so a new shortcut needs its own action.
            PendingIntent pintServiceStart = PendingIntent.getActivity(this, 0, intServiceStart, 0);

            Notification.Action actServiceStart;
            Intent intServiceStart1;
            PendingIntent pintServiceStart1;
            Notification.Action actOverlayPermission;
            Intent intOverlayPermission;
            PendingIntent pintOverlayPermission;
            Notification.Action actAdminPermission;
            Intent intAdminPermission;
            PendingIntent pintAdminPermission;
            // Notification channels exist from API 26, and Icon-based actions from API 23; these
            // two limits decide the branches.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //versions >= android 8 (api 26)
                notificationBuilder = new Notification.Builder(this, "com.solvitix.tswipepro.notificationchannelid.service");
                notificationBuilder.setContentTitle(getResources().getString(R.string.str_title_srvmain));
                notificationBuilder.setContentText(getResources().getString(R.string.str_desc_srvmain));
                notificationBuilder.setContentIntent(pintServiceStart);
                notificationBuilder.setAutoCancel(false);
                notificationBuilder.setOngoing(true);
                notificationBuilder.setWhen(0);
                notificationBuilder.setShowWhen(false);
                // VISIBILITY_SECRET keeps the notification off the lock screen.
                notificationBuilder.setVisibility(Notification.VISIBILITY_SECRET);
                notificationBuilder.setSmallIcon(R.drawable.icn_notification);
                notificationBuilder.setColor(ContextCompat.getColor(context, R.color.colorAccent));
                notificationBuilder.setChannelId("com.solvitix.tswipepro.notificationchannelid.service");

                String channelId = "com.solvitix.tswipepro.notificationchannelid.service"; // The id of the channel.
                int importance = NotificationManager.IMPORTANCE_NONE; // The user-visible importance level.
                NotificationChannel notificationChannel = new NotificationChannel(channelId, getResources().getString(R.string.str_desc_srvmain), importance);
                notificationChannel.setDescription(getResources().getString(R.string.str_desc_srvmain));
                // Configure the notification channel.
                notificationChannel.setSound(null, null);
                notificationChannel.enableVibration(false);
                notificationChannel.setVibrationPattern(null);
                notificationChannel.enableLights(false);
                notificationChannel.setShowBadge(false);
                notificationChannel.setBypassDnd(false);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                // This repeats IMPORTANCE_NONE. If the channel already exists, the system keeps
                // most of its current settings, so changes here do not alter it.
                notificationChannel.setImportance(NotificationManager.IMPORTANCE_NONE);
                notificationManager.createNotificationChannel(notificationChannel);

                // A paused service (value 1) offers resume; any other value offers pause.
                if (settings.getServicepause(context) == 1) {
                    // actServiceStart
                    intServiceStart1 = new Intent(this, ActIconShortcuts.class);
                    intServiceStart1.setAction("com.solvitix.tswipepro.shortcut.serviceresume");
                    intServiceStart1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    pintServiceStart1 = PendingIntent.getActivity(this, 0, intServiceStart1, 0);
                    actServiceStart = new Notification.Action.Builder(Icon.createWithResource(this, R.drawable.icn_shortcut_trasparent),
                            getResources().getString(R.string.str_shrtct_serviceresume).toUpperCase(),
                            pintServiceStart1).build();
                } else {
                    // actServiceStart
                    intServiceStart1 = new Intent(this, ActIconShortcuts.class);
                    intServiceStart1.setAction("com.solvitix.tswipepro.shortcut.servicepause");
                    intServiceStart1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    pintServiceStart1 = PendingIntent.getActivity(this, 0, intServiceStart1, 0);
                    actServiceStart = new Notification.Action.Builder(Icon.createWithResource(this, R.drawable.icn_shortcut_trasparent),
                            getResources().getString(R.string.str_shrtct_servicepause).toUpperCase(),
                            pintServiceStart1).build();
                }
                // actOverlayPermission
                intOverlayPermission = new Intent(this, ActIconShortcuts.class);
                intOverlayPermission.setAction("com.solvitix.tswipepro.shortcut.overlaypermission");
                intOverlayPermission.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                pintOverlayPermission = PendingIntent.getActivity(this, 0, intOverlayPermission, 0);
                actOverlayPermission = new Notification.Action.Builder(Icon.createWithResource(this, R.drawable.icn_shortcut_trasparent),
                        getResources().getString(R.string.str_shrtct_overlaypermission).toUpperCase(),
                        pintOverlayPermission).build();
                // actAdminPermission
                intAdminPermission = new Intent(this, ActIconShortcuts.class);
                intAdminPermission.setAction("com.solvitix.tswipepro.shortcut.adminpermission");
                intAdminPermission.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                pintAdminPermission = PendingIntent.getActivity(this, 0, intAdminPermission, 0);
                actAdminPermission = new Notification.Action.Builder(Icon.createWithResource(this, R.drawable.icn_shortcut_trasparent),
                        getResources().getString(R.string.str_shrtct_adminpermission).toUpperCase(),
                        pintAdminPermission).build();

                notificationBuilder.addAction(actServiceStart);
                notificationBuilder.addAction(actOverlayPermission);
                notificationBuilder.addAction(actAdminPermission);
            } else {
                //versions < android 8 (api 26)
                notificationBuilder = new Notification.Builder(this);
                notificationBuilder.setContentTitle(getResources().getString(R.string.str_title_srvmain));
                notificationBuilder.setContentText(getResources().getString(R.string.str_desc_srvmain));
                notificationBuilder.setContentIntent(pintServiceStart);
                // PRIORITY_MIN is the pre-channel counterpart of IMPORTANCE_NONE.
                notificationBuilder.setPriority(Notification.PRIORITY_MIN);
                notificationBuilder.setAutoCancel(false);
                notificationBuilder.setOngoing(true);
                notificationBuilder.setWhen(0);
                // setShowWhen exists from API 17.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // versions >= android 4.2 (api 17)
                    notificationBuilder.setShowWhen(false);
                }
                // setVisibility and setColor exist from API 21; older versions get a separate
                // small icon.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // versions >= android 5.0 (api 21)
                    notificationBuilder.setVisibility(Notification.VISIBILITY_SECRET);
                    notificationBuilder.setSmallIcon(R.drawable.icn_notification);
                    notificationBuilder.setColor(ContextCompat.getColor(context, R.color.colorAccent));
                } else {
                    // versions < android 5.0 (api 21)
                    notificationBuilder.setSmallIcon(R.drawable.icn_notificationsmall);
                }
                String strServiceStart1;
                // Below API 23, actions use the int-icon overload, since Icon and the Icon-based
                // Action.Builder arrive in API 23. No overlay-permission action is added because
                // drawing over apps needs no user grant there.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // versions < android 6.0 (api 23)
                    if (settings.getServicepause(context) == 1) {
                        // actServiceStart
                        intServiceStart1 = new Intent(this, ActIconShortcuts.class);
                        intServiceStart1.setAction("com.solvitix.tswipepro.shortcut.serviceresume");
                        intServiceStart1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        pintServiceStart1 = PendingIntent.getActivity(this, 0, intServiceStart1, 0);
                        strServiceStart1 = getResources().getString(R.string.str_shrtct_serviceresume);
                        notificationBuilder.addAction(R.drawable.icn_shortcut_trasparent, strServiceStart1.toUpperCase(), pintServiceStart1);
                    } else {
                        // actServiceStart
                        intServiceStart1 = new Intent(this, ActIconShortcuts.class);
                        intServiceStart1.setAction("com.solvitix.tswipepro.shortcut.servicepause");
                        intServiceStart1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        pintServiceStart1 = PendingIntent.getActivity(this, 0, intServiceStart1, 0);
                        strServiceStart1 = getResources().getString(R.string.str_shrtct_servicepause);
                        notificationBuilder.addAction(R.drawable.icn_shortcut_trasparent, strServiceStart1.toUpperCase(), pintServiceStart1);
                    }
                    // actAdminPermission
                    intAdminPermission = new Intent(this, ActIconShortcuts.class);
                    intAdminPermission.setAction("com.solvitix.tswipepro.shortcut.adminpermission");
                    intAdminPermission.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    pintAdminPermission = PendingIntent.getActivity(this, 0, intAdminPermission, 0);
                    notificationBuilder.addAction(R.drawable.icn_shortcut_trasparent,
                            getResources().getString(R.string.str_shrtct_adminpermission).toUpperCase(),
                            pintAdminPermission);
                } else {
                    // versions >= android 6.0 (api 23)
                    if (settings.getServicepause(context) == 1) {
                        // actServiceStart
                        intServiceStart1 = new Intent(this, ActIconShortcuts.class);
                        intServiceStart1.setAction("com.solvitix.tswipepro.shortcut.serviceresume");
                        intServiceStart1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        pintServiceStart1 = PendingIntent.getActivity(this, 0, intServiceStart1, 0);
                        actServiceStart = new Notification.Action.Builder(Icon.createWithResource(this, R.drawable.icn_shortcut_trasparent),
                                getResources().getString(R.string.str_shrtct_serviceresume).toUpperCase(),
                                pintServiceStart1).build();
                    } else {
                        // actServiceStart
                        intServiceStart1 = new Intent(this, ActIconShortcuts.class);
                        intServiceStart1.setAction("com.solvitix.tswipepro.shortcut.servicepause");
                        intServiceStart1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        pintServiceStart1 = PendingIntent.getActivity(this, 0, intServiceStart1, 0);
                        actServiceStart = new Notification.Action.Builder(Icon.createWithResource(this, R.drawable.icn_shortcut_trasparent),
                                getResources().getString(R.string.str_shrtct_servicepause).toUpperCase(),
                                pintServiceStart1).build();
                    }
                    // actOverlayPermission
                    intOverlayPermission = new Intent(this, ActIconShortcuts.class);
                    intOverlayPermission.setAction("com.solvitix.tswipepro.shortcut.overlaypermission");
                    intOverlayPermission.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    pintOverlayPermission = PendingIntent.getActivity(this, 0, intOverlayPermission, 0);
                    actOverlayPermission = new Notification.Action.Builder(Icon.createWithResource(this, R.drawable.icn_shortcut_trasparent),
                            getResources().getString(R.string.str_shrtct_overlaypermission).toUpperCase(),
                            pintOverlayPermission).build();
                    // actAdminPermission
                    intAdminPermission = new Intent(this, ActIconShortcuts.class);
                    intAdminPermission.setAction("com.solvitix.tswipepro.shortcut.adminpermission");
                    intAdminPermission.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    pintAdminPermission = PendingIntent.getActivity(this, 0, intAdminPermission, 0);
                    actAdminPermission = new Notification.Action.Builder(Icon.createWithResource(this, R.drawable.icn_shortcut_trasparent),
                            getResources().getString(R.string.str_shrtct_adminpermission).toUpperCase(),
                            pintAdminPermission).build();
                    notificationBuilder.addAction(actServiceStart);
                    notificationBuilder.addAction(actOverlayPermission);
                    notificationBuilder.addAction(actAdminPermission);
                }
            }
        } catch (Exception ex) {
            logger.logError(context, "SrvMain", "inizialize_notificationpermanent", ex.getMessage());
        }
    }

    /**
     * Builds the edge window for the current rotation and adds it to the window manager. It
     * expects initScreenSize to have run, since rotation, displayHeight and the swipe thresholds
     * come from there. With those at zero, the side is always "right", the exclusion rect is empty
     * and every move passes the filter. Each call inflates a new view into rightView.
     */
    @SuppressLint("InflateParams")
    private void initRightLayout() {
        try {
            String sideName;
            // With the rotation setting off, the current display rotation picks which side name,
            // and so which group of settings, the view uses. With it on, the side is always
            // "right".
            if (settings.getRotation(context) != 1) {
                switch (rotation) {
                    case Surface.ROTATION_270: // 3
                        sideName = "top";
                        break;
                    case Surface.ROTATION_180: // 2
                        sideName = "left";
                        break;
                    case Surface.ROTATION_90: // 1
                        sideName = "bottom";
                        break;
                    default:
                        sideName = "right";
                }
            } else {
                sideName = "right";
            }

            // The view is created only when the side is enabled for touch or tutorial mode is on.
            // Otherwise rightAttached is cleared and nothing is added.
            if ((getOnlyTouch(sideName) == 1) || (settings.getTutorial(context) == 1)) {
                rightWidth = getEdgeWidth(sideName);
                rightHeight = getHeight(sideName);
                int edgeGravity = getGravity(sideName, "right");
                int transparency = getTransparency(sideName);
                String edgeColor = getColor(sideName);
                int swipeHoldWaitFingerUp = getSwipeHoldWaitFingerUp(sideName);
                int swipeHoldDuration = getSwipeHoldDuration(sideName);
                int swipeHoldOnlyTouch = getSwipeHoldOnlyTouch(sideName);

                // layout params
                int layoutParamsFlags;
                int layoutParamsType = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ?
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                // The top side leaves out FLAG_FULLSCREEN and FLAG_LAYOUT_IN_SCREEN; the other
                // sides set both.
                if (sideName.equals("top")) {
                    layoutParamsFlags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                    // The window width comes from getHeight(sideName) and its height from
                    // getEdgeWidth(sideName). The exclusion rect below uses the same pairing.
                    rightParams = new WindowManager.LayoutParams(Math.round(rightHeight), Math.round(rightWidth), layoutParamsType, layoutParamsFlags, PixelFormat.TRANSLUCENT);

                } else {
                    layoutParamsFlags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                    rightParams = new WindowManager.LayoutParams(Math.round(rightHeight), Math.round(rightWidth), layoutParamsType, layoutParamsFlags, PixelFormat.TRANSLUCENT);
                }
                rightParams.gravity = edgeGravity | Gravity.END;

                // gesture detector
                if (gestureDetector == null) {
                    gestureDetector = new GestureDetector(this, this);
                }

                // windowmanager
                if (windowManager == null) {
                    windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                }

                // layoutinflater
                if (layoutInflater == null) {
                    layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                }

                // rightlayout
                if (layoutInflater != null) {
                    final String strSideName = sideName;

                    rightView = layoutInflater.inflate(R.layout.right_lytsrvmain, null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // disable gestures in screen view
                        int width = (int)rightHeight;
                        // The system honours at most 200 dp of gesture exclusion along each edge,
                        // so each side is clamped to displayHeight and the rect is centred on the
                        // view. At density 2.75, displayHeight is 550. An 800 px side then gives
                        // width 550 and x = (800 - 550) / 2 = 125.
                        if (rightHeight > displayHeight) width = displayHeight;
                        int x = ((int)rightHeight - width) / 2;
                        int height = (int)rightWidth;
                        if (rightWidth > displayHeight) height = displayHeight;
                        int y = ((int)rightWidth - height) / 2;
                        List<Rect> exclusions = new ArrayList<Rect>();
                        Rect rectExclusion = new Rect(x, y, x + width, y + height);
                        exclusions.add(rectExclusion);
                        rightView.setSystemGestureExclusionRects(exclusions);
                    }

                    if ((transparency > 0) || (settings.getTutorial(context) == 1)) {
                        Drawable icon;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            icon = ContextCompat.getDrawable(context, R.drawable.drw_lytsrvmain_right);
                        } else {
                            icon = getResources().getDrawable(R.drawable.drw_lytsrvmain_right);
                        }
                        if (icon != null) {
                            if (settings.getTutorial(context) == 1) {
                                // Tutorial mode ignores the stored colour and transparency and
                                // draws the edge fully opaque in the accent colour.
                                icon.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
                                icon.setAlpha(255);
                            } else {
                                // Color.parseColor throws on a malformed string. The outer catch
                                // then logs the error and the view is never added. The
                                // transparency value goes straight to setAlpha, which takes 0 to
                                // 255; 0 takes the branch with no background.
                                icon.setColorFilter(Color.parseColor(edgeColor), PorterDuff.Mode.SRC_ATOP);
                                icon.setAlpha(transparency);
                            }
                        }
                        rightView.setBackground(icon);
                    } else {
                        rightView.setBackground(null);
                    }

                    rightView.setOnTouchListener(new View.OnTouchListener() {
                        @SuppressLint("ClickableViewAccessibility")
                        @Override public boolean onTouch(View view, MotionEvent event) {
                            try {
                                if ((event != null) && (gestureDetector != null)) {
                                    // The detector gets every event before the switch, so its
                                    // callbacks for ACTION_UP have run before the branch below
                                    // reads directionName.
                                    gestureDetector.onTouchEvent(event);
                                    switch (event.getActionMasked() & MotionEvent.ACTION_MASK) {
                                        case MotionEvent.ACTION_DOWN:
                                            // reset delayed action
                                            if (handler != null) {
                                                handler.removeCallbacks(holdRunnable);
                                                handler = null;
                                            }
                                            holdRunnable = null;

                                            // store actions to memory
                                            downX = (int) event.getX();
                                            downY = (int) event.getY();
                                            downTime = System.currentTimeMillis();
                                            directionName = "";
                                            holdTriggered = false;
                                            break;
                                        case MotionEvent.ACTION_CANCEL:
                                            if (handler != null) { handler.removeCallbacks(holdRunnable); handler = null; }
                                            holdRunnable = null;
                                            downX = 0; downY = 0; lastX2 = 0; lastY2 = 0; downTime = 0;
                                            directionName = ""; holdTriggered = false;
                                            break;
                                        case MotionEvent.ACTION_UP:
                                            // reset delayed action
                                            if (handler != null) {
                                                handler.removeCallbacks(holdRunnable);
                                                handler = null;
                                            }
                                            holdRunnable = null;

                                            // clear action, begin to do what defined...
                                            if (!holdTriggered) {
                                                if (!directionName.isEmpty()) {
                                                    // begin to do immediately
                                                    if ((swipeHoldOnlyTouch == 1) && (swipeHoldWaitFingerUp == 0)) {
                                                        if (settings.getTutorial(context) == 1) {
                                                            // tutorial mode
                                                            String msgTutorial = getTutorialText(strSideName + directionName);
                                                            if (!msgTutorial.isEmpty()) {
                                                                final Toast toast = Toast.makeText(getApplicationContext(), msgTutorial, Toast.LENGTH_SHORT);
                                                                toast.show();
                                                            }
                                                        } else {
                                                            // normal mode
                                                            performSwipeAction(strSideName + directionName);
                                                        }

                                                    } else if ((swipeHoldOnlyTouch == 1) && ((System.currentTimeMillis() - downTime) >= indexToDelay(swipeHoldDuration))) {
                                                        if (settings.getTutorial(context) == 1) {
                                                            // tutorial mode
                                                            String msgTutorial = getTutorialText(strSideName + directionName);
                                                            if (!msgTutorial.isEmpty()) {
                                                                final Toast toast = Toast.makeText(getApplicationContext(), msgTutorial, Toast.LENGTH_SHORT);
                                                                toast.show();
                                                            }
                                                        } else {
                                                            // normal mode
                                                            performSwipeAction(strSideName + "hold" + directionName);
                                                        }

                                                    } else {
                                                        if (settings.getTutorial(context) == 1) {
                                                            // tutorial mode
                                                            String msgTutorial = getTutorialText(strSideName + directionName);
                                                            if (!msgTutorial.isEmpty()) {
                                                                final Toast toast = Toast.makeText(getApplicationContext(), msgTutorial, Toast.LENGTH_SHORT);
                                                                toast.show();
                                                            }
                                                        } else {
                                                            // normal mode
                                                            performSwipeAction(strSideName + directionName);
                                                        }
                                                    }
                                                } else {
                                                    // error in swipe action
                                                    if (settings.getSwipeerror(getApplicationContext()) == 1) {
                                                        // check for mistake between touch and removed finger position
                                                        int currentX = (int) Math.abs(downX - event.getX());
                                                        int currentY = (int) Math.abs(downY - event.getY());
                                                        if (currentX >= minSwipeX && currentY >= minSwipeY) {
                                                            //message error only if you want...
                                                            final Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_errorswipe_srvmain), Toast.LENGTH_SHORT);
                                                            toast.show();
                                                        }
                                                    }
                                                }
                                            }

                                            // clear stored actions
                                            downX = 0;
                                            downY = 0;
                                            lastX2 = 0;
                                            lastY2 = 0;
                                            downTime = 0;
                                            directionName = "";
                                            holdTriggered = false;
                                            break;
                                        case MotionEvent.ACTION_MOVE:
                                            // wait for only touch
                                            int currentX_ = (int) Math.abs(lastX2 - event.getX());
                                            int currentY_ = (int) Math.abs(lastY2 - event.getY());
                                            // A move is accepted only when it has travelled at
                                            // least minSwipeX across and minSwipeY down or up from
                                            // the last accepted point. Smaller moves return early
                                            // without restarting the hold timer, so a resting
                                            // finger with slight jitter still lets the hold fire.
                                            // The first move after touch-down is always accepted
                                            // because lastX2 and lastY2 are zero then. A buffered
                                            // point at exactly (0,0) also counts as none. With
                                            // minSwipeX 21.6 and minSwipeY 48, a step of 30 px
                                            // across and 10 px down is ignored.
                                            if (((lastX2 != 0) || (lastY2 != 0)) && ((currentX_ < minSwipeX) || (currentY_ < minSwipeY))) {
                                                return true;
                                            }

                                            // reset delayed action
                                            if (handler != null) {
                                                handler.removeCallbacks(holdRunnable);
                                                handler = null;
                                            }
                                            holdRunnable = null;

                                            // buffer
                                            lastX2 = (int) event.getX();
                                            lastY2 = (int) event.getY();
                                            // downTime is reset on every accepted move, so the
                                            // hold check on ACTION_UP measures time since the last
                                            // real movement, not since touch-down.
                                            downTime = System.currentTimeMillis();
                                            if ((swipeHoldOnlyTouch == 1) && ( swipeHoldWaitFingerUp == 0)) {
                                                handler = new Handler();
                                                holdRunnable = new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            // Set before the direction is computed, so even when
                                                            // no direction is found the following ACTION_UP does
                                                            // nothing.
                                                            holdTriggered = true;
                                                            // detect swipe angle
                                                            double swipeAngle = applyRotationOffset(getFlingAngle(downX, downY, lastX2, lastY2));
                                                            directionName = getFlingDirection(swipeAngle);
                                                            if (!directionName.isEmpty()) {
                                                                if (settings.getTutorial(context) == 1) {
                                                                    // tutorial mode
                                                                    String msgTutorial = getTutorialText(strSideName + directionName);
                                                                    if (!msgTutorial.isEmpty()) {
                                                                        final Toast toast = Toast.makeText(getApplicationContext(), msgTutorial, Toast.LENGTH_SHORT);
                                                                        toast.show();
                                                                    }
                                                                } else {
                                                                    // normal mode
                                                                    performSwipeAction(strSideName + "hold" + directionName);
                                                                }
                                                            }
                                                        } catch (Exception ex) {
                                                            // do nothing...
                                                        }
                                                    }
                                                };
                                                // If no further move is accepted before this delay
                                                // ends, the hold action runs while the finger is
                                                // still down.
                                                handler.postDelayed(holdRunnable, indexToDelay(swipeHoldDuration));
                                            }
                                            break;
                                    }
                                }
                            } catch (Exception exc) {
                                logger.logError(context, "right_vw", "onTouch", exc.getMessage());
                            }
                            // Every event is consumed, including after a logged exception.
                            // Returning true on ACTION_DOWN is what keeps the rest of the gesture
                            // coming to this listener.
                            return true;
                        }
                    });
                    // addView throws when the app may not draw over other apps. The catch below
                    // logs it, and rightAttached keeps its earlier value.
                    windowManager.addView(rightView, rightParams);
                    rightAttached = true;
                } else {
                    rightAttached = false;
                }
            } else {
                rightAttached = false;
            }
        } catch (Exception ex) {
            logger.logError(context, "SrvMain", "inizialize_rightlyt", ex.getMessage());
        }
    }

    /**
     * Reads the display size and rotation and derives the swipe thresholds. It also creates the
     * detector, window manager and inflater if they are missing. Must run before initRightLayout.
     */
    private void initScreenSize() {
        try {
            // gesture detector
            if (gestureDetector == null) {
                gestureDetector = new GestureDetector(this, this);
            }

            // windowmanager
            if (windowManager == null) {
                windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            }

            // layoutinflater
            if (layoutInflater == null) {
                layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            // get screen dimension
            DisplayMetrics displayM = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayM);
            if (settings.getRotation(context) == 1) {
                // rotation setting active
                rawX = displayM.heightPixels;
                screenWidth = displayM.widthPixels;
            } else {
                // Without the rotation setting, rawX is always the long side and screenWidth the
                // short side, so the thresholds do not change with orientation. With the setting
                // on, rawX is the current height even in landscape.
                if (displayM.heightPixels >= displayM.widthPixels) {
                    // portrait mode
                    rawX = displayM.heightPixels;
                    screenWidth = displayM.widthPixels;
                } else {
                    // landscape mode
                    rawX = displayM.widthPixels;
                    screenWidth = displayM.heightPixels;
                }
            }
            // Each threshold is 2% of a side. On a 2400 x 1080 screen, minSwipeY is 48 and
            // minSwipeX is 21.6.
            minSwipeY = rawX * 2 / 100;
            minSwipeX = screenWidth * 2 / 100;
            // The rotation is sampled only here; initRightLayout uses this value until
            // initScreenSize runs again.
            rotation = windowManager.getDefaultDisplay().getRotation();
            // This is 200 dp in pixels at the system density, for example 600 at density 3.0. It
            // caps the gesture exclusion rect.
            displayHeight = (int) (200 * Resources.getSystem().getDisplayMetrics().density);
        } catch (Exception ex) {
            logger.logError(context, "SrvMain", "inizialize_screensize", ex.getMessage());
        }
    }

    // ── Initialize View Fields ───────────────────────────────────────────────

    @SuppressLint("InflateParams")
    private void initializeTopLayout() {
        String side = "top";
        try {
            // The side follows the rotation (0 top, 1 right, 2 bottom, 3 left) unless getRotation
            // returns 1, in which case it stays "top".
            if(settings.getRotation(context) != 1) {
                if (rotation == 0) side = "top";
                else if (rotation == 1) side = "right";
                else if (rotation == 2) side = "bottom";
                else if (rotation == 3) side = "left";

            }

            // The strip is created only when getOnlyTouch(side) is 1 or the tutorial is on;
            // otherwise nothing is added and topAttached is false.
            if (getOnlyTouch(side) != 1 && settings.getTutorial(context) != 1) {
                topAttached = false;
            } else {
                topHeight = getHeight(side);
                topWidth = getEdgeWidth(side);
                int alignV = 0x30; // TOP

                int alignH = getGravity(side,"top");

                int dur = getTransparency(side);
                final String color = getColor(side);

                final int interval = getSwipeHoldWaitFingerUp(side);
                final int indexDuration = getSwipeHoldDuration(side);

                final int isOnlyTouch = getSwipeHoldOnlyTouch(side);

                final String sideFinal = side;

                // TYPE_APPLICATION_OVERLAY is the overlay type apps must use from Android O; older
                // releases get TYPE_SYSTEM_ALERT.
                int overlayType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

                // Both variants keep focus with the app below (NOT_FOCUSABLE) and pass touches
                // outside the strip through (NOT_TOUCH_MODAL). Other sides also get FULLSCREEN and
                // LAYOUT_IN_SCREEN so they are laid out against the whole screen.
                if (side.equals("top")) {
                    topParams = new WindowManager.LayoutParams(
                            Math.round(topWidth), Math.round(topHeight),
                            overlayType,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                            PixelFormat.TRANSLUCENT);
                } else {
                    topParams = new WindowManager.LayoutParams(
                            Math.round(topWidth), Math.round(topHeight),
                            overlayType,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN
                                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            PixelFormat.TRANSLUCENT);
                }
                topParams.gravity = alignV | alignH;

                if (gestureDetector == null)
                    gestureDetector = new GestureDetector(this, this);
                if (windowManager == null)
                    windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                if (layoutInflater == null)
                    layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

                if (layoutInflater != null) {
                    topView = layoutInflater.inflate(R.layout.top_lytsrvmain, null);
                    // keep the system back gesture away from the strip, limited to the display height
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // Example: a width of 2000 on a display 1800 high gives wd 1800 and wdiff
                        // 100, so the excluded rect runs from 100 to 1900 and stays centred in the
                        // view.
                        int wd = (int)topWidth, hd = (int)topHeight;
                        if (topWidth > displayHeight)
                            wd = displayHeight;
                        if (topHeight > displayHeight)
                            hd = displayHeight;

                        int wdiff = (int)topWidth - wd;
                        wdiff = wdiff/2;
                        int hdiff = (int)topHeight - hd;
                        hdiff = hdiff/2;
                        List<Rect> toExclude = new ArrayList<>();
                        toExclude.add(new Rect(wdiff,hdiff, wdiff+wd,hdiff+hd));
                        topView.setSystemGestureExclusionRects(toExclude);
                    }
                    // A transparency of 0 or less removes the background, but tutorial mode always
                    // shows it in the accent colour at full alpha (255).
                    if (dur <= 0 && settings.getTutorial(context) != 1) {
                        topView.setBackground(null);
                    } else {
                        Drawable backg = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? getResources().getDrawable(R.drawable.drw_lytsrvmain_top) :
                                ContextCompat.getDrawable(context, R.drawable.drw_lytsrvmain_top);

                        if (backg != null) {
                            if (settings.getTutorial(context) == 1) {
                                backg.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
                                backg.setAlpha(255);
                            } else {
                                // If the colour string is invalid, parseColor throws. The outer
                                // catch then logs it and the strip is never added.
                                backg.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
                                backg.setAlpha(dur);
                            }
                        }
                        topView.setBackground(backg);
                    }

                    topView.setOnTouchListener(new View.OnTouchListener() {
                        @SuppressLint("ClickableViewAccessibility")
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            try {
                                if (event != null && gestureDetector != null) {
                                    gestureDetector.onTouchEvent(event);
                                    switch (event.getActionMasked() & MotionEvent.ACTION_MASK) {
                                        case MotionEvent.ACTION_DOWN:
                                            if (handler != null) {
                                                handler.removeCallbacks(holdRunnable);
                                                handler = null;
                                            }
                                            holdRunnable = null;

                                            downX = (int) event.getX();
                                            downY = (int) event.getY();
                                            downTime = System.currentTimeMillis();
                                            directionName = "";
                                            holdTriggered = false;
                                            break;
                                        case MotionEvent.ACTION_MOVE:
                                            // These locals shadow the topHeight/topWidth fields that
                                            // hold the strip size.
                                            int topHeight = (int) Math.abs(lastX2 - event.getX());
                                            int topWidth = (int) Math.abs(lastY2 - event.getY());

                                            // After the first point, a move counts only if it
                                            // reaches both minSwipeX and minSwipeY since the last
                                            // accepted point. Example: with both at 10, a move of
                                            // 30 by 4 is ignored and leaves the hold timer
                                            // running.
                                            if ((lastX2 != 0 || lastY2 != 0) && (topHeight < minSwipeX || topWidth < minSwipeY))
                                                break;

                                            // Each accepted move cancels the pending hold and
                                            // restarts downTime, so a hold is timed from the last
                                            // real movement, not from the first touch.
                                            if (handler != null) {
                                                handler.removeCallbacks(holdRunnable);
                                                handler = null;
                                            }
                                            holdRunnable = null;

                                            lastX2 = (int) event.getX();
                                            lastY2 = (int) event.getY();

                                            downTime = System.currentTimeMillis();

                                            // The hold fires while the finger is still down only
                                            // when isOnlyTouch is 1 and interval is 0. Other
                                            // settings decide hold or swipe at ACTION_UP.
                                            if (isOnlyTouch == 1 && interval == 0) {
                                                handler = new Handler();
                                                holdRunnable = new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            // This is set first so that ACTION_UP will not also
                                                            // fire the plain swipe for the same gesture.
                                                            holdTriggered = true;
                                                            // The direction runs from the touch-down point to
                                                            // the last accepted move point, not to the current
                                                            // finger position.
                                                            double angle = applyRotationOffset(getFlingAngle(downX, downY, lastX2, lastY2));
                                                            directionName = getFlingDirection(angle);

                                                            if (!directionName.isEmpty()) {
                                                                if (settings.getTutorial(context) == 1) {
                                                                    String descripText = getTutorialText(sideFinal + directionName);
                                                                    if (!descripText.isEmpty())
                                                                        Toast.makeText(getApplicationContext(), descripText, Toast.LENGTH_SHORT).show();
                                                                }
                                                                else
                                                                    performSwipeAction(sideFinal + "hold" + directionName);
                                                            }
                                                        } catch (Exception ignored) {
                                                        }
                                                    }
                                                };
                                                // Handler() binds to the looper of the thread
                                                // delivering touch events, so the runnable runs on
                                                // that thread.
                                                handler.postDelayed(holdRunnable, indexToDelay(indexDuration));
                                            }
                                            break;

                                        case MotionEvent.ACTION_CANCEL:
                                            if (handler != null) { handler.removeCallbacks(holdRunnable); handler = null; }
                                            holdRunnable = null;
                                            downX = 0; downY = 0; lastX2 = 0; lastY2 = 0; downTime = 0;
                                            directionName = ""; holdTriggered = false;
                                            break;
                                        case MotionEvent.ACTION_UP:
                                            if (handler != null) {
                                                handler.removeCallbacks(holdRunnable);
                                                handler = null;
                                            }
                                            holdRunnable = null;
                                            // A fired hold has already acted, so release then only
                                            // resets state.
                                            if (!holdTriggered) {
                                                if (!directionName.isEmpty()) {
                                                    // In this mode, reaching ACTION_UP means the finger
                                                    // lifted before the hold delay ran out, so the plain
                                                    // swipe action is used.
                                                    if (isOnlyTouch == 1 && interval == 0) {
                                                        if (settings.getTutorial(context) == 1) {
                                                            String descripText = getTutorialText(sideFinal + directionName);
                                                            if (!descripText.isEmpty())
                                                                Toast.makeText(getApplicationContext(), descripText, Toast.LENGTH_SHORT).show();
                                                        }
                                                        else
                                                            performSwipeAction(sideFinal + directionName);
                                                    } else if (isOnlyTouch == 1 && (System.currentTimeMillis() - downTime) >= (indexToDelay(indexDuration))) {
                                                        if (settings.getTutorial(context) == 1) {
                                                            String descripText = getTutorialText(sideFinal + directionName);
                                                            if (!descripText.isEmpty())
                                                                Toast.makeText(getApplicationContext(), descripText, Toast.LENGTH_SHORT).show();
                                                        }
                                                        else
                                                            performSwipeAction(sideFinal + "hold" + directionName);
                                                    } else {
                                                        if (settings.getTutorial(context) == 1) {
                                                            String descripText = getTutorialText(sideFinal + directionName);
                                                            if (!descripText.isEmpty())
                                                                Toast.makeText(getApplicationContext(), descripText, Toast.LENGTH_SHORT).show();
                                                        }
                                                        else
                                                            performSwipeAction(sideFinal + directionName);
                                                    }
                                                } else if (settings.getSwipeerror(getApplicationContext()) == 1) {
                                                    int errorX = (int) Math.abs(downX - event.getX());
                                                    int errorY = (int) Math.abs(downY - event.getY());
                                                    if (errorX >= minSwipeX && errorY >= minSwipeY)
                                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_errorswipe_srvmain), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                            // Clearing lastX2/lastY2 lets the next gesture's first
                                            // move skip the threshold check.
                                            downX = 0;
                                            downY = 0;
                                            lastX2 = 0;
                                            lastY2 = 0;
                                            downTime = 0;
                                            directionName = "";
                                            holdTriggered = false;
                                            break;
                                    }
                                }
                            } catch (Exception ex) {
                                logger.logError(context, "top_vw", "onTouch", ex.getMessage());
                            }
                            // Returning true on ACTION_DOWN is what keeps the MOVE and UP events
                            // of the same gesture coming to this view.
                            return true;
                        }
                    });

                    windowManager.addView(topView, topParams);
                    // Set only after addView succeeds; if it throws, the flag keeps its earlier
                    // value.
                    topAttached = true;
                } else {
                    topAttached = false;
                }
            }
        } catch (Exception ex) {
            logger.logError(context, "SrvMain", "inizialize_toplyt", ex.getMessage());
        }
    }

    private void initializeFields() {
        try {
            context = getBaseContext();
            logger = new ErrorLogger();
            settings = new SettingsStore();
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            mediaPlayer = MediaPlayer.create(context, R.raw.sound);
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            gestureDetector = new GestureDetector(this, this);
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            blacklistReceiverRegistered = false;

            bottomShown = false;
            bottomWidth = 0; bottomHeight = 0; leftAttached = false;
            leftHeight = 0; leftWidth = 0; rightAttached = false;
            rightHeight=0 ; rightWidth=0; topAttached = false;

            lastY2=0; lastX2=0; downX = 0; downY = 0; topHeight=0; topWidth=0;
            downTime = 0; directionName = "";
            holdTriggered=false; popupShown=false; dimAdded=false;

            fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.nmtn_fadeout);
            orientationReceiverRegistered=false; forceRotationShown=false; screenOffReceiverRegistered=false;

            screenOffKeyReceiverRegistered=true;
            savedScreenOffTimeout=-999; savedBrightnessMode=-999; savedBrightness=-999;
            lastHoldTime=0;
            accessibilityChecker = new AccessibilityServiceCheck();
        } catch (Exception ex) {
            logger.logError(context, "SrvMain", "inizialize_var", ex.getMessage());
        }
    }

    private void openCamera() {
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
                torchCallback = new CameraManager.TorchCallback() {
                    @Override
                    public void onTorchModeChanged(String id, boolean enabled) {
                        // Only the first camera id is tracked. Every report for it clears
                        // flashlightOn, and cameraOpened is cleared only by an "off" report that
                        // arrives while flashlightOn is already false.
                        if (cameraIds.length > 0 && cameraIds[0].equals(id)) {
                            if(enabled == false && flashlightOn == false)
                                cameraOpened = false;
                            flashlightOn = false;
                        }
                        super.onTorchModeChanged(id, enabled);
                    }
                };

                cameraIds = cameraManager.getCameraIdList();
                if (cameraIds.length > 0) {
                    CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraIds[0]);
                    try {
                        // FLASH_INFO_AVAILABLE is a Boolean; a null result throws on unboxing and
                        // is treated as no flash.
                        flashAvailable = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                    } catch (Exception ex) {
                        flashAvailable = false;
                    }
                } else {
                    flashAvailable = false;
                }
            } else {
                // Camera.open() returns null when there is no back camera. The following call then
                // throws, and the error is only logged.
                camera = Camera.open();
                cameraParameters = camera.getParameters();
                List<String> flmodes = cameraParameters.getSupportedFlashModes();
                if (flmodes != null) {
                    boolean modeFound = true;
                    // The first mode found in the order torch, on, red-eye, auto is kept in
                    // flashMode, and turnFlashOn applies it later.
                    if (flmodes.contains(Camera.Parameters.FLASH_MODE_TORCH))
                        flashMode = Camera.Parameters.FLASH_MODE_TORCH;
                    else if (flmodes.contains(Camera.Parameters.FLASH_MODE_ON))
                        flashMode = Camera.Parameters.FLASH_MODE_ON;
                    else if (flmodes.contains(Camera.Parameters.FLASH_MODE_RED_EYE))
                        flashMode = Camera.Parameters.FLASH_MODE_RED_EYE;
                    else if (flmodes.contains(Camera.Parameters.FLASH_MODE_AUTO))
                        flashMode = Camera.Parameters.FLASH_MODE_AUTO;
                    else
                        modeFound = false;
                    // without a usable flash mode the previous state is kept
                    if (modeFound)
                        flashAvailable = true;
                } else {
                    flashAvailable = false;
                }
            }

            // With no usable flash, closeCamera is called right after opening.
            if (!flashAvailable)
                closeCamera();
        } catch(Exception ex) {
            logger.logError(context,"SrvMain","open_camera",ex.getMessage());
        }
    }

    private void turnFlashOff() {
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The callback is removed before switching off, so it does not see this "off"
                // change.
                cameraManager.unregisterTorchCallback(torchCallback);
                cameraManager.setTorchMode(cameraIds[0], false);
            }
            else {
                // The flash is switched off only if FLASH_MODE_OFF is supported. The preview is
                // restarted so the new mode takes effect.
                List<String> flmodes = cameraParameters.getSupportedFlashModes();
                if (flmodes != null && flmodes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                    cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(cameraParameters);
                    camera.startPreview();
                }
            }
        }
        catch(Exception ex) {
            logger.logError(context,"SrvMain","set_flashoff",ex.getMessage());
        }
    }

    private void turnFlashOn() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // flashlightOn is set before registering because the first report after
                // registration may still show the torch off. That report then clears only
                // flashlightOn, not cameraOpened.
                flashlightOn = true;
                cameraManager.registerTorchCallback(torchCallback, null);
                cameraManager.setTorchMode(cameraIds[0], true);
            } else {
                // This requires openCamera to have set camera, cameraParameters and flashMode;
                // otherwise the exception is logged and the flash stays off.
                cameraParameters.setFlashMode(flashMode);
                camera.setParameters(cameraParameters);
                camera.startPreview();
            }
        }
        catch(Exception ex) {
            logger.logError(context,"SrvMain","set_flashon",ex.getMessage());
        }
    }

    // Shows a popup with the icon of the given action and removes it again after a short delay.
    @SuppressLint("InflateParams")
    private void showPopupAction(int action, int fade, String color) {
        // action selects the icon, fade set to 1 shows a popup, and color is a string for
        // Color.parseColor used as the oval background.
        try {
            // At most one popup exists at a time, so any popup still attached is removed before a
            // new one is built. popupShown is true only while popupView is attached, which keeps
            // removeView from being called on a view the window manager does not hold.
            if (windowManager != null && popupShown) {
                // The flag is cleared before removeView, so if removal throws, later calls still
                // treat the popup as gone and do not try to remove it again.
                popupShown = false;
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
                // removals are skipped because popupShown stays false.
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

                    // popupShown is set only after addView returns, so a failed addView leaves it
                    // false and the delayed removal does nothing.
                    windowManager.addView(popupView, popupLayoutParams);
                    popupShown = true;

                    // Cancel the hide still pending from an earlier popup; otherwise its timer
                    // could fade out and remove this newer popup early.
                    if (hideHandler != null) {
                        hideHandler.removeCallbacks(hideRunnable);
                        hideHandler = null;
                    }
                    hideRunnable = null;
                    if (removeHandler != null) {
                        removeHandler.removeCallbacks(removeRunnable);
                        removeHandler = null;
                    }
                    removeRunnable = null;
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
                                if (removeHandler != null) {
                                    removeHandler.removeCallbacks(removeRunnable);
                                    removeHandler = null;
                                }
                                removeRunnable = null;
                                removeHandler = new Handler();
                                removeRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // The flag is checked again because a newer call may
                                            // already have removed this popup before the delay ran
                                            // out.
                                            if (windowManager != null && popupShown) {
                                                popupShown = false;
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
                                removeHandler.postDelayed(removeRunnable, 175);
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

    @SuppressLint("InflateParams")
    private void showAppPopup(String packageName, int behaviorPosition) {
        try {
            if (windowManager != null) {
                // Any earlier popup is taken down first, so at most one popup is attached at a
                // time.
                if (popupShown) {
                    popupShown = false;
                    windowManager.removeView(popupView);
                }
            }
            popupLayoutParams = null;
            popupView = null;
            if (behaviorPosition == 1) {
                Drawable appIcon = null;
                try {
                    appIcon = getPackageManager().getApplicationIcon(packageName);
                } catch (Exception ignored) {
                }

                if (appIcon != null) {
                    int layoutFlag;
                    // TYPE_SYSTEM_ALERT is not accepted for overlays from API 26 (O), which uses
                    // TYPE_APPLICATION_OVERLAY instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        layoutFlag = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                    } else {
                        layoutFlag = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                    }

                    // NOT_FOCUSABLE with NOT_TOUCH_MODAL keeps key focus with the app underneath
                    // and lets touches outside the icon pass through.
                    popupLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            layoutFlag,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                            PixelFormat.TRANSLUCENT);
                    popupLayoutParams.gravity = Gravity.CENTER;

                    if (gestureDetector == null) {
                        gestureDetector = new GestureDetector(this, this);
                    }

                    if (windowManager == null) {
                        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                    }

                    if (layoutInflater == null) {
                        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    }

                    if (layoutInflater != null) {
                        popupView = layoutInflater.inflate(R.layout.popupapp_lytsrvmain, null);

                        popupIcon = popupView.findViewById(R.id.imgvwpopupapp_lytsrvmain);
                        popupIcon.setAlpha(1.0f);

                        popupIcon.setImageDrawable(appIcon);
                        windowManager.addView(popupView, popupLayoutParams);
                        popupShown = true;

                        // Cancel the pending hide of a previous popup so that its timer cannot
                        // remove this new popup early.
                        if (hideHandler != null) {
                            hideHandler.removeCallbacks(hideRunnable);
                            hideHandler = null;
                        }
                        hideRunnable = null;
                        if (removeHandler != null) {
                            removeHandler.removeCallbacks(removeRunnable);
                            removeHandler = null;
                        }
                        removeRunnable = null;
                        // Handler() binds to the calling thread's looper, so the hide and fade
                        // steps run on that same thread.
                        hideHandler = new Handler();
                        // After a second, fade the icon out and then remove the popup
                        hideRunnable = () -> {
                            try {
                                popupIcon.startAnimation(fadeAnimation);

                                if (removeHandler != null) {
                                    removeHandler.removeCallbacks(removeRunnable);
                                    removeHandler = null;
                                }
                                removeRunnable = null;
                                removeHandler = new Handler();
                                removeRunnable = () -> {
                                    try {
                                        if (windowManager != null) {
                                            // popupShown is cleared before removeView, so a second
                                            // hide, or onDestroy, will not try to remove the same
                                            // view again.
                                            if (popupShown) {
                                                popupShown = false;
                                                windowManager.removeView(popupView);
                                            }
                                        }
                                        popupLayoutParams = null;
                                        popupView = null;
                                    } catch (Exception ignored) {
                                    }
                                };
                                removeHandler.postDelayed(removeRunnable, 175);
                            } catch (Exception ignored) {
                            }

                        };
                        hideHandler.postDelayed(hideRunnable, 1000);
                    }
                }
            }
        } catch (Exception e) {
            logger.logError(context, "SrvMain", "show_popupapp", e.getMessage());
        }
    }

    @SuppressLint("InflateParams")
    private void showShortcutPopup(String packageName, int behaviorPosition) {
        try {
            if (windowManager != null) {
                if (popupShown) {
                    popupShown = false;
                    windowManager.removeView(popupView);
                }
            }
            popupLayoutParams = null;
            popupView = null;
            if (behaviorPosition == 1) {
                Drawable shortcutIcon = null;
                try {
                    // Fields are separated by "<;>". In the "uri" form, and in any form with more
                    // than two fields, fields 2 and 3 are the package and class. Otherwise fields
                    // 0 and 1 are used, e.g. "pkg<;>cls" gives setClassName("pkg", "cls"). Too few
                    // fields throw inside this try, so no icon and no popup.
                    String[] shortcutArgs = packageName.split("<;>");
                    Intent shortcutIntent = new Intent();
                    if (shortcutArgs[0].equals("uri")) {
                        shortcutIntent.setClassName(shortcutArgs[2], shortcutArgs[3]);
                    } else {
                        if (shortcutArgs.length > 2) {
                            shortcutIntent.setClassName(shortcutArgs[2], shortcutArgs[3]);
                        } else {
                            shortcutIntent.setClassName(shortcutArgs[0], shortcutArgs[1]);
                        }
                    }
                    // A shortcut whose activity does not resolve leaves shortcutIcon null and
                    // shows no popup.
                    ResolveInfo getRslv = getPackageManager().resolveActivity(shortcutIntent, 0);
                    if (getRslv != null) {
                        shortcutIcon = getRslv.loadIcon(getPackageManager());
                    }
                } catch (Exception ignored) {
                }

                if (shortcutIcon != null) {
                    int layoutFlag;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        layoutFlag = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                    } else {
                        layoutFlag = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                    }

                    popupLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            layoutFlag,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                            PixelFormat.TRANSLUCENT);
                    popupLayoutParams.gravity = Gravity.CENTER;

                    if (gestureDetector == null) {
                        gestureDetector = new GestureDetector(this, this);
                    }

                    if (windowManager == null) {
                        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                    }

                    if (layoutInflater == null) {
                        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    }

                    if (layoutInflater != null) {
                        popupView = layoutInflater.inflate(R.layout.popupshortcut_lytsrvmain, null);

                        popupIcon = popupView.findViewById(R.id.imgvwpopupshortcut_lytsrvmain);
                        popupIcon.setAlpha(1.0f);

                        popupIcon.setImageDrawable(shortcutIcon);
                        windowManager.addView(popupView, popupLayoutParams);
                        popupShown = true;

                        if (hideHandler != null) {
                            hideHandler.removeCallbacks(hideRunnable);
                            hideHandler = null;
                        }
                        hideRunnable = null;
                        if (removeHandler != null) {
                            removeHandler.removeCallbacks(removeRunnable);
                            removeHandler = null;
                        }
                        removeRunnable = null;
                        hideHandler = new Handler();
                        // After a second, fade the icon out and then remove the popup
                        hideRunnable = () -> {
                            try {
                                popupIcon.startAnimation(fadeAnimation);

                                if (removeHandler != null) {
                                    removeHandler.removeCallbacks(removeRunnable);
                                    removeHandler = null;
                                }
                                removeRunnable = null;
                                removeHandler = new Handler();
                                removeRunnable = () -> {
                                    try {
                                        if (windowManager != null) {
                                            if (popupShown) {
                                                popupShown = false;
                                                windowManager.removeView(popupView);
                                            }
                                        }
                                        popupLayoutParams = null;
                                        popupView = null;
                                    } catch (Exception ignored) {
                                    }
                                };
                                removeHandler.postDelayed(removeRunnable, 175);
                            } catch (Exception ignored) {
                            }

                        };
                        hideHandler.postDelayed(hideRunnable, 1000);
                    }
                }
            }
        } catch (Exception e) {
            logger.logError(context, "SrvMain", "show_popupshortcut", e.getMessage());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        try {
            // super.onCreate runs even when initialization throws, because the error is only
            // logged.
            initializeFields();
        } catch (Exception e) {
            logger.logError(context, "SrvMain", "onCreate", e.getMessage());
        }
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        try {
            if (windowManager != null) {
                // Each flag is cleared before its removeView, so a repeated teardown never removes
                // the same view twice.
                if (forceRotationShown) {
                    forceRotationShown = false;
                    windowManager.removeView(forceRotationView);
                }
            }
            forceRotationParams = null;
            forceRotationView = null;

            if (windowManager != null) {
                if (bottomShown) {
                    bottomShown = false;
                    windowManager.removeView(bottomView);
                }
            }
            bottomParams = null;
            bottomView = null;

            if (windowManager != null) {
                if (leftAttached) {
                    leftAttached = false;
                    windowManager.removeView(leftView);
                }
            }
            leftParams = null;
            leftView = null;

            if (windowManager != null) {
                if (rightAttached) {
                    rightAttached = false;
                    windowManager.removeView(rightView);
                }
            }
            rightParams = null;
            rightView = null;

            if (windowManager != null) {
                if (topAttached) {
                    topAttached = false;
                    windowManager.removeView(topView);
                }
            }
            topParams = null;
            topView = null;

            if (windowManager != null) {
                if (popupShown) {
                    popupShown = false;
                    windowManager.removeView(popupView);
                }
            }
            popupLayoutParams = null;
            popupView = null;

            if (windowManager != null) {
                if (dimAdded) {
                    dimAdded = false;
                    windowManager.removeView(overlayView);
                }
            }
            overlayParams = null;
            overlayView = null;

            gestureDetector = null;
            layoutInflater = null;
            windowManager = null;

            // Clears the foreground notification, along with any other notification this app has
            // posted.
            notificationManager.cancelAll();

            if (handler != null) {
                handler.removeCallbacks(holdRunnable);
                handler = null;
            }
            holdRunnable = null;

            if (hideHandler != null) {
                hideHandler.removeCallbacks(hideRunnable);
                hideHandler = null;
            }
            hideRunnable = null;

            if (removeHandler != null) {
                removeHandler.removeCallbacks(removeRunnable);
                removeHandler = null;
            }
            removeRunnable = null;

            if (handler != null) {
                handler.removeCallbacks(holdRunnable);
                handler = null;
            }
            holdRunnable = null;

            if (cameraManager != null && torchCallback != null) {
                cameraManager.unregisterTorchCallback(torchCallback);
            }
            if (cameraOpened) {
                closeCamera();
            }
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }

            // Unregister the BroadcastReceivers
            if (orientationReceiverRegistered) {
                try {
                    unregisterReceiver(orientationReceiver);
                    orientationReceiverRegistered = false;
                } catch (Exception ignore) {
                }
            }

            if (blacklistReceiverRegistered) {
                try {
                    unregisterReceiver(blacklistReceiver);
                    blacklistReceiverRegistered = false;
                } catch (Exception ignore) {
                }
            }

            if (screenOffReceiverRegistered) {
                try {
                    unregisterReceiver(screenOffReceiver);
                    screenOffReceiverRegistered = false;
                } catch (Exception ignore) {
                }
            }

            if (screenOffKeyReceiverRegistered) {
                try {
                    unregisterReceiver(screenOffKeyReceiver);
                    screenOffKeyReceiverRegistered = false;
                } catch (Exception ignore) {
                }
            }

            // Restore original screen settings
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // From API 23 (M), writing system settings needs the user-granted WRITE_SETTINGS
                // access; without it nothing is restored. Earlier versions write directly.
                if (Settings.System.canWrite(getBaseContext())) {
                    // Mode is restored before the level, so that a manual brightness value is
                    // applied under the restored mode.
                    if (savedBrightnessMode != -999) {
                        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, savedBrightnessMode);
                    }

                    if (savedBrightness != -999) {
                        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, savedBrightness);
                    }

                    if (savedScreenOffTimeout != -999) {
                        // Stored as a string, but the value is the saved integer in milliseconds.
                        Settings.System.putString(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, String.valueOf(savedScreenOffTimeout));
                    }
                }
            } else {
                if (savedBrightnessMode != -999) {
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, savedBrightnessMode);
                }

                if (savedBrightness != -999) {
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, savedBrightness);
                }

                if (savedScreenOffTimeout != -999) {
                    Settings.System.putString(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, String.valueOf(savedScreenOffTimeout));
                }
            }

            if (brightnessHandler != null) {
                brightnessHandler.removeCallbacks(brightnessTask);
                brightnessHandler = null;
            }
            brightnessTask = null;
        } catch (Exception e) {
            logger.logError(context, "SrvMain", "onDestroy", e.getMessage());
        }
        super.onDestroy();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true on the down event lets GestureDetector go on to deliver onFling.
        return true;
    }

    /**
     * Turns a screen angle into one relative to the device, for onFling and the hold timers.
     */
    private double applyRotationOffset(double swipeAngle) {
        // Get the current screen rotation offset
        int rotationOffset = 0;
        if (settings.getRotation(context) == 0) {
            // Offsets: 90 gives -90, 180 gives -180, 270 gives +90, 0 gives 0. Any other
            // rotation value leaves the offset at 0.
            switch (rotation) {
                case Surface.ROTATION_90:
                    rotationOffset = -90;
                    break;
                case Surface.ROTATION_180:
                    rotationOffset = -180;
                    break;
                case Surface.ROTATION_270:
                    rotationOffset = 90;
                    break;
                case Surface.ROTATION_0:
                    rotationOffset = 0;
                    break;
            }
        }

        // Adjust the angle by the screen rotation offset
        swipeAngle = swipeAngle + rotationOffset;

        // Ensure the angle is within the 0 to 360 range
        if (swipeAngle < 0) {
            swipeAngle += 360;
        } else if (swipeAngle >= 360) {
            swipeAngle -= 360;
        }
        return swipeAngle;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try {
            // Calculate the swipe angle based on start and end points
            double swipeAngle = applyRotationOffset(getFlingAngle(downX, downY, e2.getX(), e2.getY()));

            // Determine the swipe direction based on the adjusted angle
            directionName = getFlingDirection(swipeAngle);
        } catch (Exception e) {
            logger.logError(context, "SrvMain", "onFling", e.getMessage());
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (settings.getServicepause(context) == 1) {
                // initNotificationPermanent must run first because it builds notificationBuilder.
                // The id 1 passed to startForeground has to be non-zero.
                initNotificationPermanent();
                startForeground(1, notificationBuilder.build());
                // Without overlay permission, addView on an overlay window fails, so the layouts
                // are built only when the permission is present.
                if (hasOverlayPermission()) {
                    initScreenSize();
                    if (!forceRotationShown) initForceRotationLayout();
                }
            } else {
                if (hasOverlayPermission()) {
                    if (settings.getBottomlyton(context) == 1 ||
                            settings.getLeftlyton(context) == 1 ||
                            settings.getRightlyton(context) == 1 ||
                            settings.getToplyton(context) == 1 ||
                            settings.getTutorial(context) == 1) {
                        initNotificationPermanent();
                        startForeground(1, notificationBuilder.build());

                        // Register the BroadcastReceivers
                        // When system configuration is changed
                        registerReceiver(orientationReceiver, new IntentFilter("android.intent.action.CONFIGURATION_CHANGED"));
                        orientationReceiverRegistered = true;

                        // When return blacklist app
                        registerReceiver(blacklistReceiver, new IntentFilter("com.solvitix.tswipepro.blacklist"), SrvAccessibility.RECEIVER_PERMISSION, null);
                        blacklistReceiverRegistered = true;

                        // When screen is off (button)
                        registerReceiver(screenOffReceiver, new IntentFilter("android.intent.action.SCREEN_OFF"));
                        screenOffReceiverRegistered = true;

                        // When the black screen receives a key down
                        registerReceiver(screenOffKeyReceiver, new IntentFilter("com.solvitix.tswipepro.blackscreenoffkeydown"), SrvAccessibility.RECEIVER_PERMISSION, null);
                        screenOffKeyReceiverRegistered = true;

                        // Screen size comes first, because the layouts are built after it.
                        initScreenSize();
                        if (!forceRotationShown) initForceRotationLayout();
                        if (!bottomShown) initBottomLayout();
                        if (!leftAttached) initLeftLayout();
                        if (!rightAttached) initRightLayout();
                        if (!topAttached) initializeTopLayout();
                        return START_STICKY;
                    }
                } else {
                    if (settings.getBottomlyton(context) == 1 ||
                            settings.getLeftlyton(context) == 1 ||
                            settings.getRightlyton(context) == 1 ||
                            settings.getToplyton(context) == 1 ||
                            settings.getTutorial(context) == 1) {
                        Toast.makeText(getApplicationContext(),
                                getResources().getString(R.string.str_permissionerror),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                // Reached when there is no permission, or when nothing is enabled. The
                // START_STICKY returned below does not cancel this stop.
                stopSelf();
            }
        } catch (Exception e) {
            logger.logError(context, "SrvMain", "onStartCommand", e.getMessage());
        }
        return START_STICKY;
    }
}
