/*
 * Advances the system screen brightness one step through the user's enabled levels each time the
 * activity is launched, then closes. onCreate reads the current SCREEN_BRIGHTNESS value and loads
 * an enabled flag and a percent for each of the min, low, medium, high and max levels from
 * SettingsStore. It scales each percent to the 0–255 range with percentToBrightness and picks the
 * next level with a nested threshold cascade. The chosen value is written to system settings and
 * also applied to this window's layout parameters. On API 23 and later the work runs only once
 * write-settings access is granted; otherwise the user is sent to the system screen to grant it.
 */
package com.solvitix.tswipepro.Act;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.Toast;

import com.solvitix.tswipepro.Cls.SettingsStore;
import com.solvitix.tswipepro.R;

//Desc    : Activity for detection of brightness and setting the value to the next level
public class ActBrightness extends Activity {

    //Desc    : Conversion of brightness in percent to real values
    private int percentToBrightness(int number) {
        int real = 0;
        try {
            // Multiplying before dividing keeps precision under integer division: 50 gives
            // 12750/100 = 127, 100 gives 255 and 1 gives 2, whereas 50 * (255 / 100) would give
            // only 100. Fractions are truncated, not rounded.
            real = (number * 255 / 100);
        } catch (Exception e) {
            //Nothing to handle
        }
        finish();
        return real;
    }
    //Desc    : Overriding the default event that happens when the activity is launched
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception in the steps below, such as a SecurityException from a settings write, is
        // swallowed, and the activity still reaches finish() at the end.
        try {
            SettingsStore settingsStore = new SettingsStore();
            WindowManager.LayoutParams layoutParams = null;
            // Settings.System.canWrite exists only from API 23; below that the write-settings
            // permission is granted at install, so the older branch writes without checking.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.System.canWrite(getBaseContext())) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_permissionerror), Toast.LENGTH_SHORT).show();
                    // Opens the system page for granting this package write-settings access.
                    // Brightness is not changed on this launch and finish() still runs, so the
                    // user has to trigger the action again after granting.
                    startActivity(new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS,
                            Uri.parse("package:" + getPackageName())));

                } else {
                    // Forces manual mode first so that the SCREEN_BRIGHTNESS value written below
                    // is the level the system uses rather than one chosen by adaptive brightness.
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                            Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    // Returns -1 when the setting is absent; -1 is below every threshold derived
                    // from a non-negative percent, so the cascade then falls through to Case 1 and
                    // picks the first enabled level.
                    int current = android.provider.Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS , -1);
                    // Only the value 1 counts as enabled in the tests below; any other stored
                    // value leaves that level out of the cycle.
                    int minenabled=settingsStore.getMinenabledbrightnesslevels(this);
                    // Every threshold is compared with current on the 0–255 scale, so each percent
                    // is converted before use; with min 10, low 30, medium 50, high 70 and max 100
                    // percent the thresholds are 25, 76, 127, 178 and 255.
                    int minvalue=percentToBrightness(settingsStore.getMinvaluebrightnesslevels(this));
                    int mediumenabled=settingsStore.getMediumenabledbrightnesslevels(this);
                    int mediumvalue=percentToBrightness(settingsStore.getMediumvaluebrightnesslevels(this));
                    int lowenabled=settingsStore.getLowenabledbrightnesslevels(this);
                    int lowvalue=percentToBrightness(settingsStore.getLowvaluebrightnesslevels(this));
                    int highenabled=settingsStore.getHighenabledbrightnesslevels(this);
                    int highvalue=percentToBrightness(settingsStore.getHighvaluebrightnesslevels(this));
                    int maxenabled=settingsStore.getMaxenabledbrightnesslevels(this);
                    int maxvalue=percentToBrightness(settingsStore.getMaxvaluebrightnesslevels(this));
                    // Thresholds are tested from max down to min. Each case jumps to the next
                    // enabled level in the cycle min, low, medium, high, max and back to min. The
                    // first threshold current reaches wins, so stepping moves forward only when
                    // the configured values rise along that cycle. A reached level with no other
                    // level enabled stays where it is.
                    if (maxenabled==1 && current >= maxvalue) {
                        //Case 5: If max, means looplevels will be used
                        if (minenabled==1) { current = minvalue; }
                        else {if (lowenabled==1) {current = lowvalue;}
                            else {if (mediumenabled==1) { current = mediumvalue; }
                                else {if (highenabled==1) {current = highvalue;}
                                    else {current = maxvalue;}

                                }
                            }
                        }

                    } else  {
                        // Reached only when max is disabled or current is below maxvalue. With the
                        // example thresholds, current 200 fails the max test (200 < 255), passes
                        // this one (200 >= 178) and moves to max, 255.
                        if (highenabled==1 && current >= highvalue) {
                            //Case 4: If high, means high, max, min, low and medium will be used
                            if (maxenabled==1) { current = maxvalue; }
                            else {if (minenabled==1) { current = minvalue; }
                                else {if (lowenabled==1) {current = lowvalue;}
                                    else {if (mediumenabled==1) { current = mediumvalue; }
                                        else {current = highvalue;}
                                    }
                                }
                            }
                        } else {
                            // Example: current 130 fails max and high (130 < 178) but reaches 127,
                            // so it moves to high, 178; if high were disabled it would go to max,
                            // then min, then low.
                            if (mediumenabled==1 && current >= mediumvalue) {
                                //Case 3: If medium, means medium, high, max, min, low will be used
                                if (highenabled==1) { current = highvalue; }
                                else {if (maxenabled==1) { current = maxvalue; }
                                    else {if (minenabled==1) { current = minvalue; }
                                        else {if (lowenabled==1) { current = lowvalue; }
                                            else {current = mediumvalue;}
                                        }
                                    }
                                }
                            } else {
                                // A disabled level's threshold never catches a value, so a current
                                // that would have matched a disabled medium falls to this low
                                // test, and low then advances to the next enabled level after it.
                                if (lowenabled==1 && current >= lowvalue) {
                                    //Case 2: If low, means low, medium, high, max, min will be used
                                    if (mediumenabled==1) { current = mediumvalue; }
                                    else {if (highenabled==1) { current = highvalue; }
                                        else {if (maxenabled==1) { current = maxvalue; }
                                            else {if (minenabled==1) { current = minvalue; }
                                                else {current = lowvalue;}
                                            }
                                        }
                                    }
                                } else {
                                    // Reached when current is at or above minvalue but below every
                                    // higher enabled threshold; with the example thresholds, 40
                                    // lands here and moves to low, 76.
                                    if (minenabled==1 && current >= minvalue) {
                                        //Case 6: If min, means min, low, medium, high, max will be used
                                        if (lowenabled==1) { current = lowvalue; }
                                        else {if (mediumenabled==1) { current = mediumvalue; }
                                            else {if (highenabled==1) { current = highvalue; }
                                                else {if (maxenabled==1) { current = maxvalue; }
                                                    else {current = minvalue;}
                                                }
                                            }
                                        }
                                    } else {
                                        //Case 1: If undefined, min will be used, Otherwise other option are enabled
                                        if (minenabled==1) { current = minvalue; }
                                        else {
                                            // Min is disabled here, so the search starts at low.
                                            // If no level is enabled at all, current is left as
                                            // read and that same value is written back.
                                            if (lowenabled==1) { current = lowvalue; }
                                            else {if (mediumenabled==1) {current = mediumvalue;}
                                                else {if (highenabled==1) {current = highvalue;}
                                                    else {if (maxenabled==1) {current = maxvalue;}
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
//Setting the value
                    Settings.System.putInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS,
                            current);
                    // Besides the system setting, the window's own brightness override is set to
                    // the same level.
                    layoutParams = getWindow().getAttributes();
                    // screenBrightness takes a float from 0 to 1, so the 0–255 level is divided as
                    // a float: 178 gives about 0.698. The cast must come before the division,
                    // since current / 255 in int arithmetic would be 0 for anything below 255.
                    layoutParams.screenBrightness = (float) current / 255;
                    getWindow().setAttributes(layoutParams);
                }
            } else {
                // Pre-API 23 path: the same sequence as the branch above without the permission
                // check. The level cascade is duplicated, so any change to the cycle order or
                // thresholds must be made in both places.
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                // Same -1 default as above, which drops into the Case 1 fallback.
                int current = android.provider.Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS , -1);
                int minenabled=settingsStore.getMinenabledbrightnesslevels(this);
                int minvalue=percentToBrightness(settingsStore.getMinvaluebrightnesslevels(this));
                int mediumenabled=settingsStore.getMediumenabledbrightnesslevels(this);
                int mediumvalue=percentToBrightness(settingsStore.getMediumvaluebrightnesslevels(this));
                int lowenabled=settingsStore.getLowenabledbrightnesslevels(this);
                int lowvalue=percentToBrightness(settingsStore.getLowvaluebrightnesslevels(this));
                int highenabled=settingsStore.getHighenabledbrightnesslevels(this);
                int highvalue=percentToBrightness(settingsStore.getHighvaluebrightnesslevels(this));
                int maxenabled=settingsStore.getMaxenabledbrightnesslevels(this);
                int maxvalue=percentToBrightness(settingsStore.getMaxvaluebrightnesslevels(this));
                // Same max-first cascade as the API 23 branch; the first threshold current reaches
                // decides the step.
                if (maxenabled==1 && current >= maxvalue) {
                    //Case 5: If max, means looplevels will be used
                    if (minenabled==1) { current = minvalue; }
                    else {if (lowenabled==1) {current = lowvalue;}
                        else {if (mediumenabled==1) { current = mediumvalue; }
                            else {if (highenabled==1) {current = highvalue;}
                                else {current = maxvalue;}

                            }
                        }
                    }

                } else  {
                    if (highenabled==1 && current >= highvalue) {
                        //Case 4: If high, means high, max, min, low and medium will be used
                        if (maxenabled==1) { current = maxvalue; }
                        else {if (minenabled==1) { current = minvalue; }
                            else {if (lowenabled==1) {current = lowvalue;}
                                else {if (mediumenabled==1) { current = mediumvalue; }
                                    else {current = highvalue;}
                                }
                            }
                        }
                    } else {
                        if (mediumenabled==1 && current >= mediumvalue) {
                            //Case 3: If medium, means medium, high, max, min, low will be used
                            if (highenabled==1) { current = highvalue; }
                            else {if (maxenabled==1) { current = maxvalue; }
                                else {if (minenabled==1) { current = minvalue; }
                                    else {if (lowenabled==1) { current = lowvalue; }
                                        else {current = mediumvalue;}
                                    }
                                }
                            }
                        } else {
                            if (lowenabled==1 && current >= lowvalue) {
                                //Case 2: If low, means low, medium, high, max, min will be used
                                if (mediumenabled==1) { current = mediumvalue; }
                                else {if (highenabled==1) { current = highvalue; }
                                    else {if (maxenabled==1) { current = maxvalue; }
                                        else {if (minenabled==1) { current = minvalue; }
                                            else {current = lowvalue;}
                                        }
                                    }
                                }
                            } else {
                                if (minenabled==1 && current >= minvalue) {
                                    //Case 6: If min, means min, low, medium, high, max will be used
                                    if (lowenabled==1) { current = lowvalue; }
                                    else {if (mediumenabled==1) { current = mediumvalue; }
                                        else {if (highenabled==1) { current = highvalue; }
                                            else {if (maxenabled==1) { current = maxvalue; }
                                                else {current = minvalue;}
                                            }
                                        }
                                    }
                                } else {
                                    //Case 1: If undefined, min will be used, Otherwise other option are enabled
                                    if (minenabled==1) { current = minvalue; }
                                    else {
                                        // As in the other branch, if no level is enabled current
                                        // keeps the value read from settings.
                                        if (lowenabled==1) { current = lowvalue; }
                                        else {if (mediumenabled==1) {current = mediumvalue;}
                                            else {if (highenabled==1) {current = highvalue;}
                                                else {if (maxenabled==1) {current = maxvalue;}
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
//Setting the value
                Settings.System.putInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS,
                        current);
                layoutParams = getWindow().getAttributes();
                // Same float scaling as above: 255 gives 1.0 and 127 gives about 0.498.
                layoutParams.screenBrightness = (float) current / 255;
                getWindow().setAttributes(layoutParams);
            }
        } catch (Exception e) {
        }

        //Closing if not yet done
        finish();
    }
}
