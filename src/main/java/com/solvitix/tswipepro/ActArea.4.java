package com.solvitix.tswipepro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SVBar;

/**
 * Settings screen for one edge area. The launching intent's action picks the edge, and every
 * option dialog is built up front in initializeVariables.
 */
public class ActArea extends AppCompatActivity {

    private Toolbar toolbar;
    private SwitchCompat onSwitch;
    private SwitchCompat soundSwitch;
    private SwitchCompat vibrateSwitch;
    private SwitchCompat enableSwitch;
    private TextView transparencyText;
    private TextView subLabel;
    private TextView heightText;
    private TextView heightDesc;
    private TextView widthText;
    private TextView widthDesc;
    private TextView alignmentText;
    private TextView alignmentDesc;
    private ImageView colorImage;
    private TextView colorDesc;
    private TextView vibrateEffectText;
    private TextView vibrateEffectDesc;
    private TextView holdDurationText;
    private TextView holdDurationDesc;
    private SwitchCompat waitFingerUpSwitch;
    private SwitchCompat swipeHoldOnSwitch;
    private TextView swipe1Text;
    private TextView swipe1Desc;
    private TextView swipe2Text;
    private TextView swipe2Desc;
    private TextView swipe3Text;
    private TextView swipe3Desc;
    private TextView swipe4Text;
    private TextView swipe4Desc;
    private TextView swipe5Text;
    private TextView swipe5Desc;
    private TextView swipeHold1Text;
    private TextView swipeHold1Desc;
    private TextView swipeHold2Text;
    private TextView swipeHold2Desc;
    private TextView swipeHold3Text;
    private TextView swipeHold3Desc;
    private TextView swipeHold4Text;
    private TextView swipeHold4Desc;
    private TextView swipeHold5Text;
    private TextView swipeHold5Desc;

    private Button permissionOkButton;
    private Button permissionNoButton;
    private Button heightOkButton;
    private Button heightNoButton;
    private TextView heightDialogDesc;
    private SeekBar heightSeekBar;
    private AlertDialog heightDialog;
    private Button widthOkButton;
    private Button widthNoButton;
    private TextView widthDialogDesc;
    private SeekBar widthSeekBar;
    private AlertDialog widthDialog;
    private Button alignmentOkButton;
    private Button alignmentCancelButton;
    private RadioButton alignCenterRadio;
    private RadioButton alignLeftTopRadio;
    private RadioButton alignRightBottomRadio;
    private AlertDialog alignmentDialog;
    private Button colorOkButton;
    private Button colorNoButton;
    private ColorPicker colorPicker;
    private SVBar colorValueBar;
    private AlertDialog colorDialog;
    private Button transparencyOkButton;
    private Button transparencyNoButton;
    private TextView transparencyProgressDesc;
    private SeekBar transparencySeekBar;
    private AlertDialog transparencyDialog;
    private AlertDialog permissionDialog;
    private Button vibrateEffectNoButton;
    private Button vibrateEffectOkButton;
    private AlertDialog vibrateEffectDialog;
    private RadioButton strongVibrateRadio;
    private RadioButton normalVibrateRadio;
    private RadioButton weakVibrateRadio;
    private SeekBar swipeHoldDurationSeekBar;
    private Button swipeHoldDurationOkButton;
    private Button swipeHoldDurationNoButton;
    private TextView swipeHoldDurationDesc;
    private AlertDialog swipeHoldDurationDialog;
    private RelativeLayout actionLayout;
    private RelativeLayout appLayout;
    private RelativeLayout shortcutLayout;
    private RelativeLayout removeLayout;
    private AlertDialog actionAppShortcutDialog;
    private ListView shortcutList;
    private AlertDialog shortcutDialog;
    private ListView appList;
    private AlertDialog appDialog;
    private ListView actionList;
    private AlertDialog actionDialog;

    /**
     * Edge code taken from the launching intent's action: 0 bottom, 1 left, 2 right, 3 top, -1
     * unknown.
     */
    private int areaSide;
    private int selectedOption;
    private boolean hasPendingChange;
    private boolean actionArrayReady;
    private boolean accessibilityPending;
    private Context context;
    private ErrorLogger logger;

    @SuppressLint("InflateParams")
    private void initializeVariables(){
        try{
            toolbar=findViewById(R.id.tlbr_lytactarea);
            onSwitch=findViewById(R.id.swtchon_lytactarea);
            soundSwitch=findViewById(R.id.swtchsound_lytactarea);
            vibrateSwitch=findViewById(R.id.swtchvibrate_lytactarea);
            enableSwitch=findViewById(R.id.swtchpopupicon_lytactarea);
            transparencyText=findViewById(R.id.txttrasparency_lytactarea);
            subLabel=findViewById(R.id.txttrasparencydesc_lytactarea);
            heightText=findViewById(R.id.txtheight_lytactarea);
            heightDesc=findViewById(R.id.txtheightdesc_lytactarea);
            widthText=findViewById(R.id.txtwidth_lytactarea);
            widthDesc=findViewById(R.id.txtwidthdesc_lytactarea);
            alignmentText=findViewById(R.id.txtalignment_lytactarea);
            alignmentDesc=findViewById(R.id.txtalignmentdesc_lytactarea);
            colorImage=findViewById(R.id.imgvwcolor_lytactarea);
            colorDesc=findViewById(R.id.txtcolordesc_lytactarea);
            vibrateEffectText=findViewById(R.id.txtvibrateeffect_lytactarea);
            vibrateEffectDesc=findViewById(R.id.txtvibrateeffectdesc_lytactarea);
            holdDurationText=findViewById(R.id.txtswipeholdduration_lytactarea);
            holdDurationDesc=findViewById(R.id.txtswipeholddurationdesc_lytactarea);
            waitFingerUpSwitch=findViewById(R.id.swtchswipeholdwaitfingerup_lytactarea);
            swipeHoldOnSwitch=findViewById(R.id.swtchswipeholdon_lytactarea);
            swipe1Text=findViewById(R.id.txtswipe1_lytactarea);
            swipe1Desc=findViewById(R.id.txtswipe1desc_lytactarea);
            swipe2Text=findViewById(R.id.txtswipe2_lytactarea);
            swipe2Desc=findViewById(R.id.txtswipe2desc_lytactarea);
            swipe3Text=findViewById(R.id.txtswipe3_lytactarea);
            swipe3Desc=findViewById(R.id.txtswipe3desc_lytactarea);
            swipe4Text=findViewById(R.id.txtswipe4_lytactarea);
            swipe4Desc=findViewById(R.id.txtswipe4desc_lytactarea);
            swipe5Text=findViewById(R.id.txtswipe5_lytactarea);
            swipe5Desc=findViewById(R.id.txtswipe5desc_lytactarea);
            swipeHold1Text=findViewById(R.id.txtswipehold1_lytactarea);
            swipeHold1Desc=findViewById(R.id.txtswipehold1desc_lytactarea);
            swipeHold2Text=findViewById(R.id.txtswipehold2_lytactarea);
            swipeHold2Desc=findViewById(R.id.txtswipehold2desc_lytactarea);
            swipeHold3Text=findViewById(R.id.txtswipehold3_lytactarea);
            swipeHold3Desc=findViewById(R.id.txtswipehold3desc_lytactarea);
            swipeHold4Text=findViewById(R.id.txtswipehold4_lytactarea);
            swipeHold4Desc=findViewById(R.id.txtswipehold4desc_lytactarea);
            swipeHold5Text=findViewById(R.id.txtswipehold5_lytactarea);
            swipeHold5Desc=findViewById(R.id.txtswipehold5desc_lytactarea);

            // Each dialog is created before its view is inflated, so the dialog field is set even
            // when the inflater lookup fails.
            permissionDialog =new AlertDialog.Builder(this).create();
            LayoutInflater permissionInflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
            // When the inflater is null, this dialog gets no custom view and its button fields
            // stay null. Any code that uses them must allow for that, and the same holds for each
            // dialog below.
            if (permissionInflater!=null){
                // The layout is inflated with a null parent, so no parent supplies layout params
                // for its root view. This is the case the InflateParams suppression covers.
                View permissionView=permissionInflater.inflate(R.layout.permission_lytdialog,null);
                permissionOkButton=permissionView.findViewById(R.id.bttok_permissionlytdialog);
                permissionNoButton=permissionView.findViewById(R.id.bttno_permissionlytdialog);
                permissionDialog.setView(permissionView);
            }

            transparencyDialog =new AlertDialog.Builder(this).create();
            LayoutInflater transparencyInflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
            if (transparencyInflater!=null){
                View transparencyView=transparencyInflater.inflate(R.layout.trasparency_lytdialog,null);
                transparencySeekBar=transparencyView.findViewById(R.id.skbr_trasparencylytdialog);
                transparencyProgressDesc=transparencyView.findViewById(R.id.txtprogressdesc_trasparencylytdialog);
                transparencyOkButton=transparencyView.findViewById(R.id.bttok_trasparencylytdialog);
                transparencyNoButton=transparencyView.findViewById(R.id.bttno_trasparencylytdialog);
                transparencyDialog.setView(transparencyView);
            }

            heightDialog =new AlertDialog.Builder(this).create();
            LayoutInflater heightInflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
            if (heightInflater!=null){
                View heightView=heightInflater.inflate(R.layout.height_lytdialog,null);
                heightSeekBar=heightView.findViewById(R.id.skbr_heightlytdialog);
                heightDialogDesc=heightView.findViewById(R.id.txtdesc_heightlytdialog);
                heightOkButton=heightView.findViewById(R.id.bttok_heightlytdialog);
                heightNoButton=heightView.findViewById(R.id.bttno_heightlytdialog);
                heightDialog.setView(heightView);
            }

            widthDialog =new AlertDialog.Builder(this).create();
            LayoutInflater widthInflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
            if (widthInflater!=null){
                View widthView=widthInflater.inflate(R.layout.width_lytdialog,null);
                widthSeekBar=widthView.findViewById(R.id.skbr_widthlytdialog);
                widthDialogDesc=widthView.findViewById(R.id.txtdesc_widthlytdialog);
                widthOkButton=widthView.findViewById(R.id.bttok_widthlytdialog);
                widthNoButton=widthView.findViewById(R.id.bttno_widthlytdialog);
                widthDialog.setView(widthView);
            }

            alignmentDialog =new AlertDialog.Builder(this).create();
            LayoutInflater alignmentInflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
            if (alignmentInflater!=null){
                View alignmentView=alignmentInflater.inflate(R.layout.alignment_lytdialog,null);
                alignCenterRadio=alignmentView.findViewById(R.id.rdbttcenter_alignmentlytdialog);
                alignLeftTopRadio=alignmentView.findViewById(R.id.rdbttlefttop_alignmentlytdialog);
                alignRightBottomRadio=alignmentView.findViewById(R.id.rdbttrightbottom_alignmentlytdialog);
                alignmentOkButton=alignmentView.findViewById(R.id.bttok_alignmentlytdialog);
                alignmentCancelButton=alignmentView.findViewById(R.id.bttno_alignmentlytdialog);
                alignmentDialog.setView(alignmentView);
            }

            colorDialog =new AlertDialog.Builder(this).create();
            LayoutInflater colorInflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
            if (colorInflater!=null){
                View colorView=colorInflater.inflate(R.layout.color_lytdialog,null);
                colorPicker=colorView.findViewById(R.id.clrpckr_colorlytdialog);
                colorValueBar=colorView.findViewById(R.id.svbr_colorlytdialog);
                colorOkButton=colorView.findViewById(R.id.bttok_colorlytdialog);
                colorNoButton=colorView.findViewById(R.id.bttno_colorlytdialog);
                // This links the SV bar to the picker so that changes on the bar reach the
                // picker's color. It needs both views found first.
                colorPicker.addSVBar(colorValueBar);
                colorDialog.setView(colorView);
            }

            vibrateEffectDialog =new AlertDialog.Builder(this).create();
            LayoutInflater vibrateEffectInflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
            if (vibrateEffectInflater!=null){
                View vibrateEffectView=vibrateEffectInflater.inflate(R.layout.vibrateeffect_lytdialog,null);
                weakVibrateRadio=vibrateEffectView.findViewById(R.id.rdbttweak_vibrateeffectlytdialog);
                normalVibrateRadio=vibrateEffectView.findViewById(R.id.rdbttnormal_vibrateeffectlytdialog);
                strongVibrateRadio=vibrateEffectView.findViewById(R.id.rdbttstrong_vibrateeffectlytdialog);
                vibrateEffectOkButton=vibrateEffectView.findViewById(R.id.bttok_vibrateeffectlytdialog);
                vibrateEffectNoButton=vibrateEffectView.findViewById(R.id.bttno_vibrateeffectlytdialog);
                vibrateEffectDialog.setView(vibrateEffectView);
            }

            swipeHoldDurationDialog =new AlertDialog.Builder(this).create();
            LayoutInflater swipeHoldDurationInflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
            if (swipeHoldDurationInflater!=null){
                View swipeHoldDurationView=swipeHoldDurationInflater.inflate(R.layout.swipeholdduration_lytdialog,null);
                swipeHoldDurationSeekBar=swipeHoldDurationView.findViewById(R.id.skbr_swipeholddurationlytdialog);
                swipeHoldDurationDesc=swipeHoldDurationView.findViewById(R.id.txtprogressdesc_swipeholddurationlytdialog);
                swipeHoldDurationOkButton=swipeHoldDurationView.findViewById(R.id.bttok_swipeholddurationlytdialog);
                swipeHoldDurationNoButton=swipeHoldDurationView.findViewById(R.id.bttno_swipeholddurationlytdialog);
                swipeHoldDurationDialog.setView(swipeHoldDurationView);
            }

            actionAppShortcutDialog =new AlertDialog.Builder(this).create();
            LayoutInflater actionAppShortcutInflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
            if (actionAppShortcutInflater!=null){
                View actionAppShortcutView=actionAppShortcutInflater.inflate(R.layout.actionappshortcut_lytdialog,null);
                actionLayout=actionAppShortcutView.findViewById(R.id.rltlytaction_actionappshortcutlytdialog);
                appLayout=actionAppShortcutView.findViewById(R.id.rltlytapp_actionappshortcutlytdialog);
                shortcutLayout=actionAppShortcutView.findViewById(R.id.rltlytshortcut_actionappshortcutlytdialog);
                removeLayout=actionAppShortcutView.findViewById(R.id.rltlytremove_actionappshortcutlytdialog);

                // The four icons stay local, and only the row layouts are kept in fields.
                ImageView imgVwAction=actionAppShortcutView.findViewById(R.id.imgaction_actionappshortcutlytdialog);
                ImageView imgVwApp=actionAppShortcutView.findViewById(R.id.imgapp_actionappshortcutlytdialog);
                ImageView imgVwShortcut=actionAppShortcutView.findViewById(R.id.imgshortcut_actionappshortcutlytdialog);
                ImageView imgVwRemove=actionAppShortcutView.findViewById(R.id.imgremove_actionappshortcutlytdialog);
                Drawable drawable;
                // Lollipop and later load the drawables through ContextCompat, and earlier
                // releases read them straight from Resources. Both branches fill the same three
                // views and the remove drawable.
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                    // This uses the context field rather than this, so context must be assigned
                    // before initializeVariables runs; otherwise getDrawable throws here, and the
                    // catch below skips every step after it.
                    imgVwAction.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.icn_action_action));
                    imgVwApp.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.icn_action_app));
                    imgVwShortcut.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.icn_action_shortcut));
                    drawable=ContextCompat.getDrawable(context,R.drawable.icn_action_remove);
                }else{
                    imgVwAction.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_action));
                    imgVwApp.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_app));
                    imgVwShortcut.setImageDrawable(getResources().getDrawable(R.drawable.icn_action_shortcut));
                    drawable=getResources().getDrawable(R.drawable.icn_action_remove);
                }
                // The remove icon is set after the branch because both branches only load it into
                // drawable.
                imgVwRemove.setImageDrawable(drawable);
                // One GradientDrawable instance is the background of all four icons, so any later
                // change to its color or shape shows on all four at once.
                GradientDrawable gradientDrawable=new GradientDrawable();
                gradientDrawable.setColor(ContextCompat.getColor(this, R.color.colorAccent));
                gradientDrawable.setShape(GradientDrawable.OVAL);
                imgVwAction.setBackground(gradientDrawable);
                // SRC_ATOP paints the tint only where the icon has pixels. The icon shape takes
                // this color, and the accent oval behind it stays as it is because the filter
                // applies to the image, not the background.
                imgVwAction.setColorFilter(ContextCompat.getColor(this,R.color.colorBackgroundImgAction),PorterDuff.Mode.SRC_ATOP);
                imgVwApp.setBackground(gradientDrawable);
                imgVwApp.setColorFilter(ContextCompat.getColor(this,R.color.colorBackgroundImgAction),PorterDuff.Mode.SRC_ATOP);
                imgVwShortcut.setBackground(gradientDrawable);
                imgVwShortcut.setColorFilter(ContextCompat.getColor(this,R.color.colorBackgroundImgAction),PorterDuff.Mode.SRC_ATOP);
                imgVwRemove.setBackground(gradientDrawable);
                imgVwRemove.setColorFilter(ContextCompat.getColor(this,R.color.colorBackgroundImgAction),PorterDuff.Mode.SRC_ATOP);
                actionAppShortcutDialog.setView(actionAppShortcutView);
            }

            actionDialog =new AlertDialog.Builder(this).create();
            LayoutInflater actionInflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
            if (actionInflater!=null){
                View actionView=actionInflater.inflate(R.layout.action_lytdialog,null);
                actionList=actionView.findViewById(R.id.lst_actionlytdialog);
                actionDialog.setView(actionView);
            }

            appDialog =new AlertDialog.Builder(this).create();
            LayoutInflater appInflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
            if (appInflater!=null){
                View appView=appInflater.inflate(R.layout.app_lytdialog,null);
                appList=appView.findViewById(R.id.lst_applytdialog);
                appDialog.setView(appView);
            }

            shortcutDialog =new AlertDialog.Builder(this).create();
            LayoutInflater shortcutInflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
            if (shortcutInflater!=null){
                View shortcutView=shortcutInflater.inflate(R.layout.shortcut_lytdialog,null);
                shortcutList=shortcutView.findViewById(R.id.lst_shortcutlytdialog);
                shortcutDialog.setView(shortcutView);
            }

            // These flags are cleared on every call, so running this again resets the pending
            // state as well as rebuilding every dialog.
            actionArrayReady=false;
            accessibilityPending=false;
            hasPendingChange=false;
            selectedOption=0;
            // -1 means no edge has been read. The check below depends on no real edge using this
            // value.
            areaSide=-1;

            // The intent's action names the screen edge of this area; without a known edge the activity closes.
            Intent intent=getIntent();
            if (intent!=null){
                String action=intent.getAction();
                if (action!=null){
                    // A String switch compares with equals, so matching is case-sensitive: "Right"
                    // or "TOP" leaves areaSide at -1. The codes are bottom 0, left 1, right 2, top
                    // 3.
                    switch (action){
                        case "right": {
                            areaSide=2;
                            break;
                        }
                        case "left": {
                            areaSide=1;
                            break;
                        }
                        case "bottom": {
                            areaSide=0;
                            break;
                        }
                        case "top": {
                            areaSide=3;
                            break;
                        }
                    }
                    // Only this return skips finish(). A null intent, a null action or an action
                    // outside the four cases all fall through and close the activity.
                    if (areaSide!=-1){
                        return;
                    }
                }
            }
            // finish() only asks the activity to close. The method ends right after it, so nothing
            // else runs on this path.
            finish();
        }catch (Exception e){
            logger.logError(context,"ActArea","inizialize_var",e.getMessage());
        }
    }
}
