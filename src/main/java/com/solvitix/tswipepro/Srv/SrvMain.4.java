package com.solvitix.tswipepro.Srv;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.Gravity;
import android.widget.Toast;
import com.solvitix.tswipepro.Cls.ErrorLogger;
import com.solvitix.tswipepro.Cls.SettingsStore;
import com.solvitix.tswipepro.R;

public class SrvMain extends Service implements GestureDetector.OnGestureListener {

    private ErrorLogger     logger;
    private SettingsStore settings;
    private Context context;

    private int rotation = 0;
    private float rawX = 0;
    private float screenWidth = 0;
    private Vibrator vibrator;
    private MediaPlayer mediaPlayer;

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

                // A trailing key with no value, an unparsable flags value or "data" too near the
                // end throws here; the remaining pairs are skipped but the intent is still
                // launched with what was already applied.
                try {
                    // Pairs start at index 4; indexes 2 and 3 are never read.
                    if(storageArray.length>4){
                        for(int i=4;i<storageArray.length;i++) {
                            if (storageArray[i].equals("data")){
                                if (storageArray[i+2].equals("type")){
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
                    GC_RESULT = settings.getToplytlycolor(context);
                    break;
                case "bottom":
                    GC_RESULT = settings.getBottomlytlycolor(context);
                    break;
                case "left":
                    GC_RESULT = settings.getLeftlytlycolor(context);
                    break;
                case "right":
                    GC_RESULT = settings.getRightlytlycolor(context);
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
     * other mode returns "". Bands meet with one-degree steps (20 and 21, 44 and 45), so an angle
     * falling between them may match none and return "", depending on how inRange treats its
     * bounds.
     */
    private String getFlingDirection(double FD_ANGLE){

        String FD_RESULT = "";

        try{

            switch (settings.getSwipemode(context)){
                case 0:
                    if(inRange(FD_ANGLE, (float) 0, (float) 20) || inRange(FD_ANGLE, (float) 340, (float) 360)){
                        FD_RESULT = "right";
                    } else if (inRange(FD_ANGLE,(float) 21, (float) 69)){
                        FD_RESULT = "rightup";
                    } else if (inRange(FD_ANGLE,(float) 70, (float) 110)){
                        FD_RESULT = "up";
                    } else if (inRange(FD_ANGLE,(float) 111, (float) 159)){
                        FD_RESULT = "leftup";
                    } else if (inRange(FD_ANGLE,(float) 160, (float) 200)){
                        FD_RESULT = "left";
                    } else if (inRange(FD_ANGLE,(float) 201, (float) 249)){
                        FD_RESULT = "leftdown";
                    } else if (inRange(FD_ANGLE,(float) 250, (float) 290)){
                        FD_RESULT = "down";
                    } else if (inRange(FD_ANGLE,(float) 291, (float) 339)){
                        FD_RESULT = "rightdown";
                    }
                    break;
                case 1:
                    if(inRange(FD_ANGLE, (float) 0, (float) 44) || inRange(FD_ANGLE, (float) 315, (float) 360)){
                        FD_RESULT = "right";
                    } else if (inRange(FD_ANGLE,(float) 45, (float) 134)){
                        FD_RESULT = "up";
                    } else if (inRange(FD_ANGLE,(float) 135, (float) 224)){
                        FD_RESULT = "left";
                    } else if (inRange(FD_ANGLE,(float) 225, (float) 314)){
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

}
