package com.solvitix.tswipepro;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import java.util.List;

//Activity for areas settings
public class ActArea extends AppCompatActivity {
    private Context context;
    private int areaSide;
    private int areaIndex;
    private SettingsStore settings;
    private List<ResolveInfo> resolveInfos;

    private ImageView colorImage;

    private TextView heightText;
    private TextView heightDesc;
    private TextView widthText;
    private TextView alignmentText;
    private TextView alignmentDesc;
    private TextView colorDesc;

    private TextView holdDurationText;

    private SeekBar heightSeekBar;

    private SwitchCompat onSwitch;
    private SwitchCompat soundSwitch;
    private SwitchCompat vibrateSwitch;
    private SwitchCompat swipeHoldOnSwitch;
    private SwitchCompat popupIconSwitch;


    private ErrorLogger logger;
    private TextView swipeRightText;
    private TextView swipeText4;
    private TextView swipeText5;
    private TextView swipeHoldText1;
    private TextView swipeHoldText2;
    private TextView swipeHoldText3;
    private TextView swipeHoldText4;
    private TextView transparencyDesc;
    private TextView vibrateEffectDesc;
    private TextView widthDesc;
    private TextView holdDurationDesc;
    private TextView heightLabel;
    private int maxPercent;
    private TextView heightDialogDesc;
    private TextView vibrateEffectText;
    private TextView transparencyText;
    private TextView swipeLeftText;
    private TextView swipeUpText;

    //Methods
    private void updateHeightText() {
        try {
            //Update description for height
            int percentage = heightSeekBar.getProgress()+1;
            String protext = percentage + "%";

            // The warning is added only on Android 10 and later, and only when the chosen height
            // is above the computed limit.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && percentage > this.maxPercent) {
                String warningText = getResources().getString(R.string.str_screenexclusion_heightwidthlytdialog);
                protext += " (" + warningText + " " + this.maxPercent + "%)";
            }

            this.heightDialogDesc.setText(protext);
        }
        catch (Exception ex) {
            this.logger.log(this.context, "ActArea", "inizialize_heighttxtdesc", ex.getMessage());
        }
    }

    @SuppressLint("ResourceType")
    private void updateColorImage() {
        try {
            // Fallback colour for an areaSide outside 0 to 3; the lint suppression is needed
            // because a colour resource is read as a string.
            String color = getResources().getString(R.color.colorAccent);

            //Update color image
            switch (this.areaSide) {
                case 0:
                    color = this.settings.getBottomColor(this.context);
                    break;
                case 1:
                    color = this.settings.getLeftColor(this.context);
                    break;
                case 2:
                    color = this.settings.getRightColor(this.context);
                    break;
                case 3:
                    color = this.settings.getTopColor(this.context);
                    break;
            }

            //Draw circle
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            // parseColor throws on a malformed stored colour; the exception is logged and the
            // image keeps its previous drawable.
            int alphaColorInt = Color.parseColor(color);
            shape.setColor(alphaColorInt);
            shape.setSize(200, 200);
            // The ring is a darker shade of the fill, so the circle stays visible when the fill
            // matches the background.
            shape.setStroke(10, this.darkenColor(Color.parseColor(color)));
            this.colorImage.setImageDrawable(shape);
        }
        catch (Exception ex) {
            this.logger.log(this.context, "ActArea", "inizialize_imgvwcolor", ex.getMessage());
        }
    }

    private void initLayout() {
        // All steps share one try block, so an exception in one step skips every later step.
        try {
            //Initialize toolbar
            this.initToolbar();

            //Set the title for the area side
            switch (this.areaSide) {
                case 0:
                    String messageSBottom = getResources().getString(R.string.str_titlebottom_actarea);
                    this.setTitle(messageSBottom);
                    break;
                case 1:
                    String messageSLeft = getResources().getString(R.string.str_titleleft_actarea);
                    this.setTitle(messageSLeft);
                    break;
                case 2:
                    String messageSRight = getResources().getString(R.string.str_titleright_actarea);
                    this.setTitle(messageSRight);
                    break;
                case 3:
                    String messageSTop = getResources().getString(R.string.str_titletop_actarea);
                    this.setTitle(messageSTop);
                    break;
            }

            //Get the max height/width percentage that is not part of a screen exclusion
            this.computeMaxPercent();

            //Update on switch
            this.initSwitchOn();

            //Update sound switch
            this.initSwitchSound();

            //Update vibrate switch
            this.initSwitchVibrate();

            //Update popupicon switch
            this.initSwitchPopupIcon();

            //Update transparency text
            this.updateTransparencyText();

            //Update height text
            this.initHeightText();

            //Update width text
            this.updateWidthText();

            //Update alignment text
            this.initAlignmentText();

            //Update color image
            this.updateColorImage();

            //Update vibrate effect text
            this.updateVibrateEffectText();

            //Update hold duration text
            this.updateHoldDurationText();

            //Update swipe wait finger up switch
            this.initSwitchSwipeHoldWaitFingerUp();

            //Update swipe hold switch
            this.initSwitchSwipeHold();

            //Update swipeup text
            this.initSwipeUpText();

            //Update swipeleft text
            this.initSwipeLeftText();

            //Update swiperight text
            this.initSwipeRightText();

            //Update swipetext4 text
            this.initSwipeText4();

            //Update swipetext5 text
            this.initSwipeText5();

            //Update swipeHoldText1 text
            this.initSwipeHoldText1();

            //Update swipeHoldText2 text
            this.initSwipeHoldText2();

            //Update swipeHoldText3 text
            this.initSwipeHoldText3();

            //Update swipeHoldText4 text
            this.initSwipeHoldText4();

            //Update swipeHold for finger up text
            this.updateSwipeHoldTexts();
        }
        catch (Exception ex) {
            this.logger.log(this.context, "ActArea", "inizialize_layout", ex.getMessage());
        }
    }

    /**
     * Computes how much of the shorter screen direction 200dp covers, as a whole percent, into
     * maxPercent. Example: density 2.75 gives 550 px, so 55000 / 2400 = 22 for height and 55000 /
     * 1080 = 50 for width, and maxPercent becomes 22. If the window manager is null, maxPercent
     * keeps its previous value (0 on first use).
     */
    private void computeMaxPercent() {
        try {
            //Screen exclusion
            //Get the height and width of the phone screen
            WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            if(windowManager != null) {
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);

                //Compute the percentage that 200dp takes of the height and of the width
                int height_pixels = displayMetrics.heightPixels;
                int width_pixels = displayMetrics.widthPixels;
                // Uses the system-wide density rather than this activity's resources, so the
                // dp-to-px conversion follows the device display.
                int twoHundredDp = (int) (Resources.getSystem().getDisplayMetrics().density * 200.0F);

                // Scaled by 100 before dividing so the integer division gives a percent; the
                // result is truncated, never rounded up. A zero pixel size throws
                // ArithmeticException, which is logged.
                int maxHeightVal = twoHundredDp*100;
                int onlyheightPercent = maxHeightVal / height_pixels;
                int onlywidthPercent = maxHeightVal / width_pixels;

                // The smaller of the two percentages wins, so the limit holds whichever way the
                // area runs.
                this.maxPercent = onlywidthPercent;
                if(onlyheightPercent < onlywidthPercent) {
                    this.maxPercent = onlyheightPercent;
                }
            }

        }
        catch (Exception ex) {
            this.logger.log(this.context, "ActArea", "inizialize_screensize", ex.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        switch (requestCode) {
            // 101 returns from the accessibility settings, 105 from the overlay permission screen
            // and 107 from the shortcut picker; services restart only if the permission is now
            // granted.
            case 101:
                try {
                    //Check if accessibility is enabled
                    if(this.isAccessibilityEnabled()) {
                        //Restart services
                        this.restartServices();
                    }
                }
                catch (Exception ex) {
                    this.logger.log(this.context, "ActArea", "onActivityResult", ex.getMessage());
                }
                break;
            case 105:
                try {
                    //Check if overlay permission is enabled
                    if(this.hasOverlayPermission()) {
                        //Restart services
                        this.restartServices();
                    }
                }
                catch (Exception ex) {
                    this.logger.log(this.context, "ActArea", "onActivityResult", ex.getMessage());
                }
                break;
            case 107:
                try {
                    //Choose a shortcut as app
                    String allIntentData = "";
                    if (returnedIntent != null) {
                        Intent extra = returnedIntent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
                        if (extra != null) {
                            ComponentName action = extra.getComponent();
                            if (action != null)
                                allIntentData = (action.getPackageName() + "<;>" + action.getClassName());
                            else
                                allIntentData = "uri<;>" + extra.toUri(0);

                            // Access Intent Info.
                            allIntentData += "<;>" + this.resolveInfos.get(this.areaIndex).activityInfo.applicationInfo.packageName + "<;>" + this.resolveInfos.get(this.areaIndex).activityInfo.name;

                            if(extra.getData() != null) {
                                allIntentData += "<;>" + "data";
                                allIntentData += "<;>" + extra.getData();
                            }
                            if(extra.getType() != null) {
                                allIntentData += "<;>" + "type";
                                allIntentData += "<;>" + extra.getType();
                            }
                            if(extra.getPackage() != null) {
                                allIntentData += "<;>" + "package";
                                allIntentData += "<;>" + extra.getPackage();
                            }
                            allIntentData += "<;>" + "flags";
                            allIntentData += "<;>" + extra.getFlags();

                            Bundle extras = extra.getExtras();
                            if (extras != null) {
                                for (String key : extras.keySet()) {
                                    Object objextra= extras.get(key);
                                    // Extras whose value is null are left out, so every stored key
                                    // has a value after it.
                                    if(objextra != null) {
                                        allIntentData += "<;>" + key;
                                        allIntentData += "<;>" + objextra.toString();
                                    }
                                }
                            }
                        } else {
                            allIntentData = "uri<;>" + returnedIntent.toUri(0);

                            // Access Intent Info.
                            allIntentData += "<;>" + this.resolveInfos.get(this.areaIndex).activityInfo.applicationInfo.packageName + "<;>" + this.resolveInfos.get(this.areaIndex).activityInfo.name;
                        }

                        String shortcutName = returnedIntent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
                        // The shortcut name is appended only when it is non-empty.
                        if(shortcutName != null && !shortcutName.equals("") && !shortcutName.isEmpty()) {
                            allIntentData += "<;>" + "shortcutname";
                            allIntentData += "<;>" + shortcutName;
                        }
                        this.saveShortcutSettings(allIntentData);
                    } else {
                        //Save shortcut values.
                        allIntentData = this.resolveInfos.get(this.areaIndex).activityInfo.applicationInfo.packageName + "<;>" + this.resolveInfos.get(this.areaIndex).activityInfo.name;
                        this.saveShortcutSettings(allIntentData);
                    }
                }
                catch (Exception ex) {
                    this.logger.log(this.context, "ActArea", "onActivityResult", ex.getMessage());
                }
                break;
            default:
        }
    }

    //Override methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the inflated views use
        // it.
        this.initTheme();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.lytactarea);

        try {
            //Initialize variables
            this.initializeVariables();

            //Initialize layout
            this.initLayout();

            //Add listeners to touchables
            this.setupClickListeners();
        }
        catch (Exception ex) {
            this.logger.log(this.context, "ActArea", "onCreate", ex.getMessage());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //Check the menu of the toolbar clicked
        try {
            if (item.getItemId() == android.R.id.home) {
                finish();
            }
        }
        catch(Exception ex) {
            this.logger.log(this.context, "ActArea", "onOptionsItemSelected", ex.getMessage());
        }
        // The home item finishes the activity, but the item is still passed to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
