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

/**
 * Background service that owns the swipe zones and the black screen overlay shown through the
 * window manager, and restores brightness and screen timeout settings when the screen goes off.
 */
public class SrvMain extends Service implements GestureDetector.OnGestureListener
{
	private Context context; // Context used for error logging and settings
	private ErrorLogger logger;
	private SettingsStore settings;
	private AccessibilityServiceCheck accessibilityChecker;

	private Notification.Builder notificationBuilder;
	private NotificationManager notificationManager;

	private float screenWidth;
	private float screenHeight;
	private float screenDensity;
	private float screenScale;
	private int zoneWidth;
	private int zoneHeight;

	private MediaPlayer mp;
	private Vibrator vibrator;
	private GestureDetector gestureDetector;
	private WindowManager windowManager;
	private LayoutInflater layoutInflater;

	private WindowManager.LayoutParams triggerParams;
	private View triggerView;
	private boolean triggerAttached;

	private WindowManager.LayoutParams bottomParams; // Bottom Layout - Window manager parameters.
	private View bottomView; // The view for bottom layout swipe zone
	private boolean bottomShown; // Bottom Layout - Bottom swipe zone added to window manager
	private float bottomTouchX;
	private float bottomTouchY;

	private WindowManager.LayoutParams bottomLeftParams;
	private View bottomLeftView; // The view for left side bottom layout swipe zone
	private boolean bottomLeftAttached;
	private float bottomLeftTouchX;
	private float bottomLeftTouchY;

	private WindowManager.LayoutParams bottomRightParams;
	private View bottomRightView; // The view for right side bottom layout swipe zone
	private boolean bottomRightAttached;
	private float bottomRightTouchX;
	private float bottomRightTouchY;

	private WindowManager.LayoutParams centerParams;
	private View centerView;
	private boolean centerAttached;
	private float centerStartX;
	private float centerStartY;
	private float centerLastX;
	private float centerLastY;
	private float centerDeltaX;
	private float centerDeltaY;
	private long centerTouchTime;
	private String centerAction;
	private boolean centerLongPressed;

	private Handler longPressHandler;
	private Runnable longPressRunnable;

	private WindowManager.LayoutParams pieParams;
	private View pieView;
	private ImageView pieImage;
	private boolean pieAttached;

	private Handler longHoldHandler;
	private Runnable longHoldRunnable;
	private Handler delayHandler;
	private Runnable delayRunnable;

	private Camera cam;
	private Camera.Parameters camParameters;
	private CameraManager cameraManager;
	private CameraManager.TorchCallback torchCallback;
	private String[] cameraIdList;
	private boolean torchEnabled;
	private boolean flashSupported;
	private boolean mustvibrate;
	private String soundmode;

	//ScreenOff blackscreen overlay variables
	private WindowManager.LayoutParams overlayParams; // Blackscreen Overlay - Window manager parameters.
	private View overlayView; // The view for blackscreen overlay
	private boolean dimAdded; // Black screen overlay added to window manager
	private Animation animation;
	private boolean animationRunning;
	private boolean serviceStarted;
	private boolean receiversRegistered;
	private boolean screenOn;

	private Handler brightnessHandler;
	private Runnable brightnessTask;
	// -999 marks a setting that has not been saved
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

                    // Check left side bottom zone layout if added
                    if (windowManager != null && bottomLeftAttached) {
                        bottomLeftAttached = false;
                        windowManager.removeView(bottomLeftView);
                    }
                    bottomLeftParams = null;
                    bottomLeftView = null;
                    // Check right side bottom zone layout if added
                    if (windowManager != null && bottomRightAttached) {
                        bottomRightAttached = false;
                        windowManager.removeView(bottomRightView);
                    }
                    bottomRightParams = null;
                    bottomRightView = null;
                    // Check center layout if added
                    if (windowManager != null && centerAttached) {
                        centerAttached = false;
                        windowManager.removeView(centerView);
                    }
                    centerParams = null;
                    centerView = null;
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
				            if (windowManager != null && bottomLeftAttached)
				            {
				            	bottomLeftAttached = false;
				                windowManager.removeView(bottomLeftView);
				            }
				            bottomLeftParams = null;
				            bottomLeftView = null;
				            // Remove Bottom right zone if added
				            if (windowManager != null && bottomRightAttached)
				            {
				            	bottomRightAttached = false;
				                windowManager.removeView(bottomRightView);
				            }
				            bottomRightParams = null;
				            bottomRightView = null;
				            // Remove Center zone if added
				            if (windowManager != null && centerAttached)
				            {
				            	centerAttached = false;
				                windowManager.removeView(centerView);
				            }
				            centerParams = null;
				            centerView = null;
						} else {
							// Re-add the zones that are not attached
							if (!bottomShown) {
								initBottomLayout();
							}
							if (!bottomLeftAttached) {
								initLeftLayout();
							}
		                    if (!bottomRightAttached) {
		                    	initRightLayout();
		                    }
		                    if (!centerAttached) {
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
				if (intent.getAction() != null && intent.getAction().equals("android.intent.action.ACTION_SCREEN_OFF")) {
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
            if (!accessibilityChecker.isServiceEnabled(context)) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_error_accessibilitycheck), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            logger.logError(context, "brdcstblackscreenoffkeydown", "check_accessibilityservice", ex.getMessage());
        }
    }
}
