/*
 * Runs a first-launch walkthrough of seven slides in a ViewPager. Moving forward is blocked until
 * a privacy checkbox is ticked, the app's accessibility service is enabled and, from Android M on,
 * the screen-overlay permission is granted. onCreate applies the theme, inflates the layout, then
 * sets up views, button labels and listeners in that order. The inner adapter inflates each slide
 * when it is needed and stores that slide's controls in activity fields. The Next button and the
 * page-change listener apply the same gates, so both tapping and swiping are blocked; finishing
 * writes starting settings through SettingsStore and opens ActMain.
 */
package com.solvitix.tswipepro.Act;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solvitix.tswipepro.Cls.ErrorLogger;
import com.solvitix.tswipepro.Cls.SettingsStore;
import com.solvitix.tswipepro.Cls.ThemeHelper;
import com.solvitix.tswipepro.R;
import com.solvitix.tswipepro.Srv.SrvAccessibility;

public class ActIntro extends AppCompatActivity {
    private ViewPager slidePager;
    private Button nextButton, backButton;
    /**
     * These controls are assigned only when the adapter inflates slides at positions 2, 3 and 4. A
     * later re-inflation replaces the reference with the new view.
     */
    private CheckBox privacyPolicyCheckBox;
    private SwitchCompat accessibilitySwitch, overlaySwitch;
    /**
     * Base context taken in initTheme; every preference, permission and logging call in this class
     * goes through it.
     */
    private Context context;
    private ErrorLogger errorLogger;
    private SettingsStore preferences;

    /**
     * Layout ids indexed by page position. Its length is the adapter's page count and decides
     * which page counts as the last one.
     */
    private int[] slideLayouts;
    /**
     * Keeps the checkbox state outside the view, so a slide that ViewPager destroyed and inflated
     * again shows the same choice.
     */
    private boolean privacyPolicyAccepted;

    /**
     * Reports whether this app's SrvAccessibility is listed among the enabled accessibility
     * services. It returns false when the setting is null (nothing enabled) or when reading it
     * throws, after logging the error.
     */
    private boolean isAccessibilityServiceEnabled() {
        try {
            String services = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            // The setting stores components as "package/ClassName" entries, so a substring match
            // on that exact form is enough to find this service.
            if (services != null && services.contains(context.getPackageName() + "/" + SrvAccessibility.class.getName())) {
                return true;
            }
        } catch (Exception error) {
            errorLogger.logError(context, "ActIntro", "check_permissionaccessibility", error.getMessage());
        }
        return false;
    }

    /**
     * Below API 23 overlay drawing has no runtime check, so this reports granted. An exception is
     * logged and reported as not granted.
     */
    private boolean hasOverlayPermission() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return Settings.canDrawOverlays(context);
            } else return true;
        } catch (Exception error) {
            errorLogger.logError(context, "ActIntro", "check_permissionoverlay", error.getMessage());
        }
        return false;
    }

    private void initClickListeners() {
        try {

            // Back moves one page left and does nothing on the first page.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (slidePager.getCurrentItem() > 0) {
                            slidePager.setCurrentItem(slidePager.getCurrentItem() - 1);
                        }
                    } catch (Exception error) {
                        errorLogger.logError(context, "bttnext", "setOnClickListener", error.getMessage());
                    }
                }
            });

            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // On the last page (index 6 with seven layouts), Next acts as Finish and
                        // writes the starting configuration before leaving.
                        if (slidePager.getCurrentItem() == slideLayouts.length - 1) {
                            // Stores 1 in the privacy setting when the walkthrough is completed.
                            preferences.setPrivacy(context, 1);

                            //INITIAL SWIPE TYPE SETUP
                            preferences.setBottomlyton(context, 0);
                            preferences.setToplyton(context, 0);
                            //HOLD
                            preferences.setBottomlytswipeholdon(context, 0);
                            preferences.setLeftlytswipeholdon(context, 0);
                            preferences.setRightlytswipeholdon(context, 0);
                            preferences.setToplytswipeholdon(context, 0);

                            //PATCH FOR ANDROID Q
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { //Android Q
                                // This block runs only on Android Q and later. It clamps the
                                // stored sizes of the four swipe areas to a limit derived from
                                // screen size and density.
                                WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                                DisplayMetrics metrics = new DisplayMetrics();
                                if (windowManager != null) {
                                    windowManager.getDefaultDisplay().getMetrics(metrics);
                                    int height = metrics.heightPixels;
                                    int width = metrics.widthPixels;
                                    float density = Resources.getSystem().getDisplayMetrics().density;
                                    // The limit is the pixel size of 200 dp, times 100, divided by
                                    // each screen dimension with integer division; the smaller
                                    // quotient comes from the longer side and wins. Example:
                                    // density 2.75 gives 550 × 100 = 55000. On a 1080×2340 screen
                                    // that is 55000/2340 = 23 and 55000/1080 = 50, so the limit is
                                    // 23.
                                    int DpHeight = (int) (200 * density) * 100;
                                    height = DpHeight / height;
                                    width = DpHeight / width;
                                    if (width < height)
                                        height = width;
                                    // A stored rotation of 0 is changed to 1; any other stored
                                    // value is kept.
                                    if (preferences.getRotation(context) == 0)
                                        preferences.setRotation(context, 1);
                                    // Each of the eight stored width and height values is changed
                                    // only if it exceeds the limit, and then becomes limit minus
                                    // one. With the limit 23 from the example, a stored 30 becomes
                                    // 22, while 23 itself is kept.
                                    if (preferences.getBottomlytwidth(context) > height)
                                        preferences.setBottomlytwidth(context, height - 1);
                                    if (preferences.getBottomlytheight(context) > height)
                                        preferences.setBottomlytheight(context, height - 1);
                                    if (preferences.getLeftlytwidth(context) > height)
                                        preferences.setLeftlytwidth(context, height - 1);
                                    if (preferences.getLeftlytheight(context) > height)
                                        preferences.setLeftlytheight(context, height - 1);
                                    if (preferences.getRightlytwidth(context) > height)
                                        preferences.setRightlytwidth(context, height - 1);
                                    if (preferences.getRightlytheight(context) > height)
                                        preferences.setRightlytheight(context, height - 1);
                                    if (preferences.getToplytwidth(context) > height)
                                        preferences.setToplytwidth(context, height - 1);
                                    if (preferences.getToplytheight(context) > height)
                                        preferences.setToplytheight(context, height - 1);
                                }
                            }

                            Intent mainIntent;
                            mainIntent = new Intent(ActIntro.this, ActMain.class);
                            startActivity(mainIntent);
                            // Finishing removes the intro from the back stack, so Back in ActMain
                            // does not return here.
                            finish();
                        } else {
                            // Each blocking branch assigns a toast. The branch that advances
                            // returns before show, so show never sees null.
                            Toast toast = null;
                            // The gates sit on the pages that hold their controls: 2 for privacy,
                            // 3 for accessibility and 4 for overlay. Leaving a page is refused
                            // until its condition holds.
                            if (slidePager.getCurrentItem() == 2 && !privacyPolicyCheckBox.isChecked()) {
                                toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_errorprivacypolicyslide3_lytactintro), Toast.LENGTH_SHORT);
                            } else if (slidePager.getCurrentItem() == 3 && !isAccessibilityServiceEnabled()) {
                                toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_erroraccessibilityserviceslide4_lytactintro), Toast.LENGTH_SHORT);
                            } else if (slidePager.getCurrentItem() == 4 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasOverlayPermission()) {
                                toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_errorscreenoverlayslide5_lytactintro), Toast.LENGTH_SHORT);
                            } else {
                                slidePager.setCurrentItem(slidePager.getCurrentItem() + 1);
                                return;
                            }
                            toast.show();
                        }
                    } catch (Exception error) {
                        errorLogger.logError(context, "bttnext", "setOnClickListener", error.getMessage());
                    }
                }
            });

            // Swipes bypass the Next button, so this listener checks the page just entered. If the
            // gate on the page before it is unmet, it shows the same message and jumps back.
            slidePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int i) {
                    try {
                        // This check is a separate if. After its jump back, the else branch below
                        // still calls updateNavigationButtons, because i is neither 4 nor 5.
                        if (i == 3 && !privacyPolicyCheckBox.isChecked()) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_errorprivacypolicyslide3_lytactintro), Toast.LENGTH_SHORT).show();
                            slidePager.setCurrentItem(2);
                        }
                        if (i == 4 && !isAccessibilityServiceEnabled()) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_erroraccessibilityserviceslide4_lytactintro), Toast.LENGTH_SHORT).show();
                            // Jumping back with setCurrentItem fires this listener again for the
                            // earlier page. That pass refreshes the buttons.
                            slidePager.setCurrentItem(3);
                        } else if (i == 5 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasOverlayPermission()) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_errorscreenoverlayslide5_lytactintro), Toast.LENGTH_SHORT).show();
                            slidePager.setCurrentItem(4);
                        } else {
                            updateNavigationButtons();
                        }
                    } catch (Exception error) {
                        errorLogger.logError(context, "vwpgr", "onPageSelected", error.getMessage());
                    }
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
        } catch (Exception error) {
            errorLogger.logError(context, "ActIntro", "inizialize_click", error.getMessage());
        }

    }

    /**
     * Sets button state from the pager's current page. The first page hides Back, the last
     * relabels Next as Finish, and middle pages show Back with the Next label.
     */
    private void updateNavigationButtons() {
        try {
            int position = slidePager.getCurrentItem();
            if (position == 0) {
                backButton.setVisibility(View.GONE);
                nextButton.setText(getResources().getString(R.string.str_next_lytactintro));
            } else if (position == slideLayouts.length - 1) {
                nextButton.setText(getResources().getString(R.string.str_finish_lytactintro));
            } else {
                backButton.setVisibility(View.VISIBLE);
                nextButton.setText(getResources().getString(R.string.str_next_lytactintro));
            }
        } catch (Exception error) {
            errorLogger.logError(context, "ActIntro", "inizialize_layout", error.getMessage());
        }

    }

    /**
     * Must run before super.onCreate so the chosen theme is in place before any view is inflated.
     * It also creates the logger and the settings store that every later method uses.
     */
    private void initTheme() {
        try {
            // context is assigned before the logger exists. If getBaseContext threw, the catch
            // below would find errorLogger still null.
            context = getBaseContext();
            errorLogger = new ErrorLogger();

            preferences = new SettingsStore();

            ThemeHelper themeHelper = new ThemeHelper();
            setTheme(themeHelper.getThemeStyle(context));
        } catch (Exception error) {
            errorLogger.logError(context, "ActIntro", "inizialize_theme", error.getMessage());
        }
    }

    private void initViews() {
        try {

            // Every creation of this activity resets the swipe mode to 2, so slide 6 starts with
            // the easy option selected.
            preferences.setSwipemode(context, 2);

            slidePager = findViewById(R.id.vwpgr_lytactintro);
            nextButton = findViewById(R.id.bttnext_lytactintro);
            backButton = findViewById(R.id.bttback_lytactintro);

            // The checkbox starts unticked on each launch of the intro; earlier acceptance is not
            // read back here.
            privacyPolicyAccepted = false;

            slideLayouts = new int[]{
                    R.layout.slide1_lytactintro,
                    R.layout.slide2_lytactintro,
                    R.layout.slide3_lytactintro,
                    R.layout.slide4_lytactintro,
                    R.layout.slide5_lytactintro,
                    R.layout.slide6_lytactintro,
                    R.layout.slide7_lytactintro
            };

            // The adapter reads slideLayouts, so the array must be filled before the adapter is
            // attached.
            SlidePagerAdapter slidePagerAdapter = new SlidePagerAdapter();
            slidePager.setAdapter(slidePagerAdapter);

        } catch (Exception error) {
            errorLogger.logError(context, "ActIntro", "inizialize_var", error.getMessage());
        }
    }

    /**
     * Handles the return from system settings opened by the switch touch listeners. Code 101 comes
     * from the overlay switch and 105 from the accessibility switch; each switch is reset from the
     * real permission state, not from the user's touch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                try {
                    overlaySwitch.setChecked(hasOverlayPermission());
                } catch (Exception error) {
                    errorLogger.logError(context, "ActIntro", "onActivityResult", error.getMessage());
                }
                break;
            case 105:
                try {
                    accessibilitySwitch.setChecked(isAccessibilityServiceEnabled());
                } catch (Exception error) {
                    errorLogger.logError(context, "ActIntro", "onActivityResult", error.getMessage());
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme helper and settings store must exist before super.onCreate and setContentView,
        // which is why this comes first.
        initTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lytactintro);
        try {
            // Order matters: initViews finds the pager and sets its adapter.
            // updateNavigationButtons and initClickListeners then use those fields.
            initViews();
            updateNavigationButtons();
            initClickListeners();
        } catch (Exception error) {
            errorLogger.logError(context, "ActIntro", "onCreate", error.getMessage());
        }
    }

    /**
     * Inflates slides on demand and uses each inflated view itself as the page key.
     * Position-specific code binds the interactive controls on slides 2 to 6.
     */
    private class SlidePagerAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View v, Object obj) {
            // instantiateItem returns the view it added, so identity comparison is enough to match
            // a page to its key.
            return v == obj;
        }

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public Object instantiateItem(ViewGroup container, int position) {
            try {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (inflater != null) {
                    // The view is inflated without attaching and then added explicitly, so the
                    // same reference can be returned as the page key.
                    View slideView = inflater.inflate(slideLayouts[position], container, false);
                    if (slideView != null) {
                        container.addView(slideView);

                        // On slide 2, tapping the description sends an ACTION_VIEW intent for a
                        // web address to whatever app handles it.
                        if (position == 1) {
                            TextView descriptionTextView = slideView.findViewById(R.id.txtdescslide2_lytactintro);
                            descriptionTextView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse("https://www.youtube.com/watch?v=icZ5DjFXga0"));
                                        startActivity(intent);
                                    } catch (Exception error) {
                                        errorLogger.logError(context, "txtdescslide2", "setOnClickListener", error.getMessage());
                                    }
                                }
                            });
                        } else if (position == 2) {
                            TextView descriptionTextView = slideView.findViewById(R.id.txtdescslide3_lytactintro);
                            privacyPolicyCheckBox = slideView.findViewById(R.id.chckbxprivacypolicyslide3_lytactintro);

                            // Restores the saved choice, because this view may be a fresh
                            // inflation after the pager dropped the old one.
                            privacyPolicyCheckBox.setChecked(privacyPolicyAccepted);

                            descriptionTextView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse("https://developer.example/privacy-policy/"));
                                        startActivity(intent);
                                    } catch (Exception error) {
                                        errorLogger.logError(context, "txtdescslide3", "setOnClickListener", error.getMessage());
                                    }
                                }
                            });

                            privacyPolicyCheckBox.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        // Copies the tick into the field so it survives the slide
                                        // being destroyed. The Next and swipe gates read the live
                                        // checkbox itself.
                                        privacyPolicyAccepted = privacyPolicyCheckBox.isChecked();
                                    } catch (Exception error) {
                                        errorLogger.logError(context, "txtdescslide3", "setOnClickListener", error.getMessage());
                                    }
                                }
                            });

                        } else if (position == 3) {
                            accessibilitySwitch = slideView.findViewById(R.id.swtchaccessibilityserviceslide4_lytactintro);
                            // The switch shows the current service state each time the slide is
                            // inflated.
                            accessibilitySwitch.setChecked(isAccessibilityServiceEnabled());
                            // Returning true consumes every touch, so the switch never toggles
                            // itself. Lifting the finger opens accessibility settings, and
                            // onActivityResult later sets the real state.
                            accessibilitySwitch.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    try {
                                        if (event.getAction() == MotionEvent.ACTION_UP) {
                                            Intent accessibilitySettingsIntent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                                            startActivityForResult(accessibilitySettingsIntent, 105);
                                        }
                                    } catch (Exception error) {
                                        errorLogger.logError(context, "swtchaccessibilityserviceslide4", "setOnTouchListener", error.getMessage());
                                    }
                                    return true;
                                }
                            });
                        } else if (position == 4) {
                            overlaySwitch = slideView.findViewById(R.id.swtchscreenoverlayslide5_lytactintro);
                            // Below API 23 the overlay switch is hidden. Both navigation gates
                            // also skip the overlay check on those versions.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                overlaySwitch.setVisibility(View.GONE);
                            } else {
                                overlaySwitch.setVisibility(View.VISIBLE);
                                overlaySwitch.setChecked(hasOverlayPermission());
                                overlaySwitch.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        try {
                                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                                // The "package:" URI opens the overlay permission
                                                // screen for this app only, not the general list.
                                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                                        Uri.parse("package:" + getPackageName()));
                                                // Like the accessibility switch, this consumes every
                                                // touch. Only the result handler for code 101
                                                // changes its checked state.
                                                startActivityForResult(intent, 101);
                                            }
                                        } catch (Exception error) {
                                            errorLogger.logError(context, "swtchscreenoverlayslide5", "setOnTouchListener", error.getMessage());
                                        }
                                        return true;
                                    }
                                });
                            }
                        } else if (position == 5) {
                            RadioButton easyModeRadioButton = slideView.findViewById(R.id.rdbtteasyslide6_lytactintro);
                            RadioButton normalModeRadioButton = slideView.findViewById(R.id.rdbttnormalslide6_lytactintro);
                            RadioButton advancedModeRadioButton = slideView.findViewById(R.id.rdbttadvancedslide6_lytactintro);

                            // Shows the stored swipe mode. A value other than 0, 1 or 2 leaves the
                            // radio buttons as the layout defines them.
                            switch (preferences.getSwipemode(context)) {
                                case 0: //ADVANCED MODE

                                    easyModeRadioButton.setChecked(false);
                                    normalModeRadioButton.setChecked(false);
                                    advancedModeRadioButton.setChecked(true);
                                    break;
                                case 1: //NORMAL MODE
                                    easyModeRadioButton.setChecked(false);
                                    normalModeRadioButton.setChecked(true);
                                    advancedModeRadioButton.setChecked(false);
                                    break;
                                case 2: //EASY MODE
                                    easyModeRadioButton.setChecked(true);
                                    normalModeRadioButton.setChecked(false);
                                    advancedModeRadioButton.setChecked(false);
                                    break;
                            }

                            // Each option writes its mode code at once: 2 for easy, 1 for normal,
                            // 0 for advanced. Finishing keeps whatever was chosen last, without a
                            // separate save step.
                            easyModeRadioButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        preferences.setSwipemode(context, 2);
                                    } catch (Exception error) {
                                        errorLogger.logError(context, "rdbtteasyslide6", "setOnClickListener", error.getMessage());
                                    }
                                }
                            });
                            normalModeRadioButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        preferences.setSwipemode(context, 1);
                                    } catch (Exception error) {
                                        errorLogger.logError(context, "rdbttnormalslide6", "setOnClickListener", error.getMessage());
                                    }
                                }
                            });
                            advancedModeRadioButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        preferences.setSwipemode(context, 0);
                                    } catch (Exception error) {
                                        errorLogger.logError(context, "rdbttadvancedslide6", "setOnClickListener", error.getMessage());
                                    }
                                }
                            });
                        }
                        // The inflated view is returned whether or not its position has extra
                        // bindings.
                        return slideView;
                    }
                }
            } catch (Exception error) {
                errorLogger.logError(context, "SlidePagerAdapter", "instantiateItem", error.getMessage());
            }
            // Reached when the inflater is missing, inflation yields nothing or a binding step
            // throws.
            return null;
        }

        @Override
        public int getCount() {
            // Matches the seven entries in slideLayouts, so the last index is 6.
            return slideLayouts.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            try {
                View view = (View) object;
                container.removeView(view);
            } catch (Exception error) {
                errorLogger.logError(context, "SlidePagerAdapter", "destroyItem", error.getMessage());
            }
        }
    }
}
