package com.solvitix.tswipepro.Srv;

import android.app.Service;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import com.solvitix.tswipepro.Cls.ErrorLogger;
import com.solvitix.tswipepro.Cls.SettingsStore;

/**
 * Background service that acts as a GestureDetector listener and turns matched edge swipes into
 * the action, app or shortcut stored for each gesture. It also keeps camera, torch and overlay
 * state between callbacks.
 */
public class SrvMain extends Service implements GestureDetector.OnGestureListener {

    /**
     * Reset to false by closeCamera together with brightnessAdjusting and currentApp, whatever the
     * API level.
     */
    private boolean cameraOpened = false;
    private boolean actionFlag = false;
    private Context context;
    private Handler fadeHandler;
    private Runnable hideRunnable;
    private ErrorLogger logger;
    private SettingsStore settings;

    /**
     * Legacy camera handle. The teardown below stops and releases it only below API 23, and only
     * when it is not null.
     */
    private Camera camera;
    private CameraManager cameraManager;
    private CameraManager.TorchCallback torchCallback;
    private boolean flashlightOn = false;
    private boolean brightnessAdjusting = false;
    private String[] cameraIds;
    private String currentApp;

    private View overlayView;
    private WindowManager.LayoutParams overlayParams;
    private boolean bottomShown = false;
    private boolean dimAdded = false;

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
            brightnessAdjusting = false;
            cameraOpened = false;
            currentApp = "";
            // Same API 23 cutoff as the overlay check. From 23 upward nothing is released here.
            // The null check skips teardown when no legacy camera was ever opened. A legacy Camera
            // that is not released stays unavailable to other apps until this process ends.
            if (Build.VERSION.SDK_INT < 23 && camera != null) {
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
}
