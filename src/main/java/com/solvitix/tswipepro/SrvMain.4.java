/*
 * Routes a named touch gesture to the handler the user set up for it. runSwipeAction takes the
 * gesture's name and looks it up in four string switches that together cover bottom, left, right
 * and top gestures. It reads that gesture's stored type from SettingsStore and passes the stored
 * action id, app or shortcut to executeAction, launchApp or executeShortcut, along with the four
 * option values and extra string kept for that screen edge. The context, settings and logger
 * fields are read on every call. Several "noangle" names reuse another gesture's settings. Any
 * exception is caught and logged through ErrorLogger instead of being thrown.
 */
package com.solvitix.tswipepro;
import android.app.Service;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;

/**
 * As a Service this class runs apart from any activity. As a GestureDetector.OnGestureListener it
 * can be given to a GestureDetector to receive gesture callbacks. The routing shown here works on
 * a gesture name string, not on MotionEvent data. Whatever classifies a touch must therefore
 * produce one of the exact lowercase names matched in runSwipeAction. Names are compared with
 * String.equals, so "BottomRight", or a name with a trailing space, matches no case and nothing
 * runs.
 */
public class SrvMain extends Service implements GestureDetector.OnGestureListener {
    /**
     * Passed as the first argument to every SettingsStore getter and to ErrorLogger.logError. Each
     * gesture lookup reads its values through whatever Context this field holds when
     * runSwipeAction runs.
     */
    private Context context;
    private Runnable flashRunnable;
    /**
     * Receives the failure report when anything inside runSwipeAction throws. It is used inside
     * the catch block, so if it were null, the NullPointerException raised there would not be
     * caught and would escape from runSwipeAction.
     */
    private ErrorLogger logger;
    private Camera camera;
    /**
     * Holds every per-gesture value that runSwipeAction reads. For each gesture it stores a type
     * selector, an action id, an app string and a shortcut string. For each edge (bottom, left,
     * right, top) it stores four option integers and an action extra string. Values are fetched
     * again on every gesture, so a change to the settings affects the next gesture with no reload
     * here. If this field is null, the first getter call throws, and the exception is logged
     * instead of a handler running.
     */
    private SettingsStore settings;
    private CameraManager.TorchCallback torchCallback;
    private String[] cameraIds;
    private boolean flashEnabled;
    private boolean torchOn;
    private boolean cameraInUse;
    private String flashMode;
    private WindowManager.LayoutParams blackScreenLayoutParams;
    private View blackScreenView;
    private boolean blackScreenShowing;
    private Animation fadeAnimation;
    private WindowManager.LayoutParams overlayLayoutParams;
    private float touchStartPosition;

    // Each gesture's type selects what it triggers: 0 = action, 1 = app, 2 = shortcut.
    private void runSwipeAction(String whichGesture) {
        // All of the routing sits in one try block. An exception from a settings getter, or from
        // executeAction, launchApp or executeShortcut, ends the method at that point. It is
        // reported to the logger and not rethrown, so the caller sees a normal return whether or
        // not a handler ran. Nothing is kept between calls, so the next gesture is routed from
        // scratch.
        try {
            // Four switches on the same string run one after another. Their case names do not
            // overlap, so a name matches a case in at most one of them, and the other three do
            // nothing. This first switch covers the plain bottom-edge swipes. A null whichGesture
            // makes this switch throw NullPointerException. The catch block logs it, so a null
            // name runs no handler.
            switch (whichGesture) {
                // bottomright reads its own type, action, app and shortcut entries through the
                // BottomRight getters. It shares the bottom edge's four option values and action
                // extra with every other bottom gesture, including the hold gestures in the second
                // switch.
                case "bottomright": {
                    // The stored type picks one of three inner branches. A value other than 0, 1
                    // or 2 matches none of them, so the gesture does nothing and nothing is
                    // logged. For example, a stored type of 3 falls through this inner switch,
                    // then the outer break ends the case.
                    switch (settings.getBottomRightType(context)) {
                        // val1 is the configured action id, and val2 to val5 are the bottom edge's
                        // first to fourth option values. They are passed by position, so
                        // executeAction receives them in that order. All five are int, so swapping
                        // two getter lines would send an option to the wrong parameter with no
                        // compile error.
                        case 0: {
                            int val1 = settings.getBottomRightAction(context);
                            int val2 = settings.getBottomFirstOption(context);
                            int val3 = settings.getBottomSecondOption(context);
                            int val4 = settings.getBottomThirdOption(context);
                            int val5 = settings.getBottomFourthOption(context);
                            // The action extra is read only on this branch. The app and shortcut
                            // branches call methods that take no extra, so this string is never
                            // fetched for them.
                            String extra = settings.getBottomActionExtra(context);
                            executeAction(val1, val2, val3, val4, val5, extra);
                            // Without this break, type 0 would fall through into the type 1 block
                            // and launch the configured app right after running the action.
                            break;
                        }
                        // Here val1 is a String, the stored app entry for bottomright. The four
                        // bottom option integers follow in the same order as on the action branch.
                        // launchApp receives five arguments and no extra.
                        case 1: {
                            String val1 = settings.getBottomRightApp(context);
                            int val2 = settings.getBottomFirstOption(context);
                            int val3 = settings.getBottomSecondOption(context);
                            int val4 = settings.getBottomThirdOption(context);
                            int val5 = settings.getBottomFourthOption(context);
                            launchApp(val1, val2, val3, val4, val5);
                            break;
                        }
                        // Same shape as the app branch, but val1 is the stored shortcut entry and
                        // the call goes to executeShortcut. No null or empty check is made on the
                        // stored string before it is passed on.
                        case 2: {
                            String val1 = settings.getBottomRightShortcut(context);
                            int val2 = settings.getBottomFirstOption(context);
                            int val3 = settings.getBottomSecondOption(context);
                            int val4 = settings.getBottomThirdOption(context);
                            int val5 = settings.getBottomFourthOption(context);
                            executeShortcut(val1, val2, val3, val4, val5);
                            break;
                        }
                    }
                    // This break ends the outer case. Without it, control would fall into the
                    // bottomrightup block and run that gesture's handler too, so one swipe would
                    // fire two handlers.
                    break;
                }
                // bottomrightup looks up its handler through the BottomRightUp getters. Apart from
                // those keys, it works like bottomright, with the same shared bottom options and
                // extra.
                case "bottomrightup": {
                    // Worked case: if getBottomRightUpType returns 2, the action and app branches
                    // are skipped. getBottomRightUpShortcut and the four bottom options are read,
                    // executeShortcut is called once, and the block breaks. The three later
                    // switches then find no match for "bottomrightup".
                    switch (settings.getBottomRightUpType(context)) {
                        case 0: {
                            int val1 = settings.getBottomRightUpAction(context);
                            int val2 = settings.getBottomFirstOption(context);
                            int val3 = settings.getBottomSecondOption(context);
                            int val4 = settings.getBottomThirdOption(context);
                            int val5 = settings.getBottomFourthOption(context);
                            String extra = settings.getBottomActionExtra(context);
                            executeAction(val1, val2, val3, val4, val5, extra);
                            break;
                        }
                        case 1: {
                            String val1 = settings.getBottomRightUpApp(context);
                            int val2 = settings.getBottomFirstOption(context);
                            int val3 = settings.getBottomSecondOption(context);
                            int val4 = settings.getBottomThirdOption(context);
                            int val5 = settings.getBottomFourthOption(context);
                            launchApp(val1, val2, val3, val4, val5);
                            break;
                        }
                        case 2: {
                            String val1 = settings.getBottomRightUpShortcut(context);
                            int val2 = settings.getBottomFirstOption(context);
                            int val3 = settings.getBottomSecondOption(context);
                            int val4 = settings.getBottomThirdOption(context);
                            int val5 = settings.getBottomFourthOption(context);
                            executeShortcut(val1, val2, val3, val4, val5);
                            break;
                        }
                    }
                    break;
                }
                // bottomup uses the BottomUp getters. The same BottomUp type, action, app and
                // shortcut entries are also read for "bottomnoangle" in the second switch, so the
                // two names run the same configured handler.
                case "bottomup": {
                    switch (settings.getBottomUpType(context)) {
                        case 0: {
                            // The action id comes from the BottomUp entry, and the options below
                            // come from the bottom edge as a whole. Two gestures on the same edge
                            // can have different actions but always receive the same four option
                            // values.
                            int val1 = settings.getBottomUpAction(context);
                            int val2 = settings.getBottomFirstOption(context);
                            int val3 = settings.getBottomSecondOption(context);
                            int val4 = settings.getBottomThirdOption(context);
                            int val5 = settings.getBottomFourthOption(context);
                            String extra = settings.getBottomActionExtra(context);
                            executeAction(val1, val2, val3, val4, val5, extra);
                            break;
                        }
                        case 1: {
                            String val1 = settings.getBottomUpApp(context);
                            int val2 = settings.getBottomFirstOption(context);
                            int val3 = settings.getBottomSecondOption(context);
                            int val4 = settings.getBottomThirdOption(context);
                            int val5 = settings.getBottomFourthOption(context);
                            launchApp(val1, val2, val3, val4, val5);
                            break;
                        }
                        case 2: {
                            String val1 = settings.getBottomUpShortcut(context);
                            int val2 = settings.getBottomFirstOption(context);
                            int val3 = settings.getBottomSecondOption(context);
                            int val4 = settings.getBottomThirdOption(context);
                            int val5 = settings.getBottomFourthOption(context);
                            executeShortcut(val1, val2, val3, val4, val5);
                            break;
                        }
                    }
                    break;
                }
                // bottomleftup takes its handler choice from the BottomLeftUp entries and uses the
                // bottom-edge options and extra, like the other bottom gestures.
                case "bottomleftup": {
                    switch (settings.getBottomLeftUpType(context)) {
                        case 0: {
                            int val1 = settings.getBottomLeftUpAction(context);
                            int val2 = settings.getBottomFirstOption(context);
                            int val3 = settings.getBottomSecondOption(context);
                            int val4 = settings.getBottomThirdOption(context);
                            int val5 = settings.getBottomFourthOption(context);
                            String extra = settings.getBottomActionExtra(context);
                            executeAction(val1, val2, val3, val4, val5, extra);
                            break;
                        }
                        case 1: {
                            String val1 = settings.getBottomLeftUpApp(context);
                            int val2 = settings.getBottomFirstOption(context);
                            int val3 = settings.getBottomSecondOption(context);
                            int val4 = settings.getBottomThirdOption(context);
                            int val5 = settings.getBottomFourthOption(context);
                            launchApp(val1, val2, val3, val4, val5);
                            break;
                        }
                        case 2: {
                            String val1 = settings.getBottomLeftUpShortcut(context);
                            int val2 = settings.getBottomFirstOption(context);
                            int val3 = settings.getBottomSecondOption(context);
                            int val4 = settings.getBottomThirdOption(context);
                            int val5 = settings.getBottomFourthOption(context);
                            executeShortcut(val1, val2, val3, val4, val5);
                            break;
                        }
                    }
                    break;
                }
                // bottomleft is the last name in the first switch. After its block breaks, the
                // second, third and fourth switches are still evaluated, but none of them can
                // match it.
                case "bottomleft": {
                    switch (settings.getBottomLeftType(context)) {
                        case 0: {
                            // With type 0 stored for bottomleft, executeAction receives the
                            // BottomLeft action id, the four bottom options and the bottom action
                            // extra, which is six values in all.
                            int val1 = settings.getBottomLeftAction(context);
                            int val2 = settings.getBottomFirstOption(context);
                            int val3 = settings.getBottomSecondOption(context);
                            int val4 = settings.getBottomThirdOption(context);
                            int val5 = settings.getBottomFourthOption(context);
                            String extra = settings.getBottomActionExtra(context);
                            executeAction(val1, val2, val3, val4, val5, extra);
                            break;
                        }
                        case 1: {
                            String val1 = settings.getBottomLeftApp(context);
                            int val2 = settings.getBottomFirstOption(context);
                            int val3 = settings.getBottomSecondOption(context);
                            int val4 = settings.getBottomThirdOption(context);
                            int val5 = settings.getBottomFourthOption(context);
                            launchApp(val1, val2, val3, val4, val5);
                            break;
                        }
                        case 2: {
                            String val1 = settings.getBottomLeftShortcut(context);
                            int val2 = settings.getBottomFirstOption(context);
                            int val3 = settings.getBottomSecondOption(context);
                            int val4 = settings.getBottomThirdOption(context);
                            int val5 = settings.getBottomFourthOption(context);
                            executeShortcut(val1, val2, val3, val4, val5);
                            break;
                        }
                    }
                    // This break is not strictly needed to stop fallthrough, because nothing
                    // follows this case in the first switch. It keeps the pattern consistent if a
                    // case is added below.
                    break;
                }
            }
            // Second lookup, covering the bottom-edge hold gestures, the two bottom "noangle"
            // names and all the left-edge gestures. A name already handled by the first switch
            // matches nothing here, so it is never handled twice.
            switch (whichGesture) {
                // bottomholdright has its own BottomHoldRight type and targets. It still reads the
                // same bottom option values and action extra as the plain bottom swipes, so
                // changing a bottom option affects held and non-held bottom gestures alike.
                case "bottomholdright": {
                    // The hold type is independent of the plain bottomright type. The same
                    // direction can run an action when swiped and launch an app when held, because
                    // the two look up different type entries.
                    switch (settings.getBottomHoldRightType(context)) {
                        case 0: {
                            int val1 = settings.getBottomHoldRightAction(context);
                            int val2 = settings.getBottomFirstOption(context);
                            int val3 = settings.getBottomSecondOption(context);
                            int val4 = settings.getBottomThirdOption(context);
                            int val5 = settings.getBottomFourthOption(context);
                            String extra = settings.getBottomActionExtra(context);
                            executeAction(val1, val2, val3, val4, val5, extra);
                            break;
                        }
                        case 1: {
                            String val1 = settings.getBottomHoldRightApp(context);
                            int val2 = settings.getBottomFirstOption(context);
                            int val3 = settings.getBottomSecondOption(context);
                            int val4 = settings.getBottomThirdOption(context);
                            int val5 = settings.getBottomFourthOption(context);
                            launchApp(val1, val2, val3, val4, val5);
                            break;
                        }
                        case 2: {
                            String val1 = settings.getBottomHoldRightShortcut(context);
                            int val2 = settings.getBottomFirstOption(context);
                            int val3 = settings.getBottomSecondOption(context);
                            int val4 = settings.getBottomThirdOption(context);
                            int val5 = settings.getBottomFourthOption(context);
                            executeShortcut(val1, val2, val3, val4, val5);
                            break;
                        }
                    }
                    break;
                }
                // bottomholdrightup selects its handler from the BottomHoldRightUp entries.
                // Options and extra come from the bottom edge, as for the rest of that edge.
                case "bottomholdrightup": {
                    switch (settings.getBottomHoldRightUpType(context)) {
                        case 0: {
                            int val1 = settings.getBottomHoldRightUpAction(context);
                            int val2 = settings.getBottomFirstOption(context);
                            int val3 = settings.getBottomSecondOption(context);
                            int val4 = settings.getBottomThirdOption(context);
                            int val5 = settings.getBottomFourthOption(context);
                            String extra = settings.getBottomActionExtra(context);
                            executeAction(val1, val2, val3, val4, val5, extra);
                            break;
                        }
                        case 1: {
                            String val1 = settings.getBottomHoldRightUpApp(context);
                            int val2 = settings.getBottomFirstOption(context);
                            int val3 = settings.getBottomSecondOption(context);
                            int val4 = settings.getBottomThirdOption(context);
                            int val5 = settings.getBottomFourthOption(context);
                            launchApp(val1, val2, val3, val4, val5);
                            break;
                        }
                        case 2: {
                            String val1 = settings.getBottomHoldRightUpShortcut(context);
                            int val2 = settings.getBottomFirstOption(context);
                            int val3 = settings.getBottomSecondOption(context);
                            int val4 = settings.getBottomThirdOption(context);
                            int val5 = settings.getBottomFourthOption(context);
                            executeShortcut(val1, val2, val3, val4, val5);
                            break;
                        }
                    }
                    break;
                }
                // bottomholdup reads its BottomHoldUp entries. The same getters are read again for
                // "bottomholdnoangle" further down, so both names run whatever is configured here.
                case "bottomholdup": {
                    switch (settings.getBottomHoldUpType(context)) {
                        case 0: {
                            int val1 = settings.getBottomHoldUpAction(context);
                            int val2 = settings.getBottomFirstOption(context);
                            int val3 = settings.getBottomSecondOption(context);
                            int val4 = settings.getBottomThirdOption(context);
                            int val5 = settings.getBottomFourthOption(context);
                            String extra = settings.getBottomActionExtra(context);
                            executeAction(val1, val2, val3, val4, val5, extra);
                            break;
                        }
                        case 1: {
                            String val1 = settings.getBottomHoldUpApp(context);
                            int val2 = settings.getBottomFirstOption(context);
                            int val3 = settings.getBottomSecondOption(context);
                            int val4 = settings.getBottomThirdOption(context);
                            int val5 = settings.getBottomFourthOption(context);
                            launchApp(val1, val2, val3, val4, val5);
                            break;
                        }
                        case 2: {
                            String val1 = settings.getBottomHoldUpShortcut(context);
                            int val2 = settings.getBottomFirstOption(context);
                            int val3 = settings.getBottomSecondOption(context);
                            int val4 = settings.getBottomThirdOption(context);
                            int val5 = settings.getBottomFourthOption(context);
                            executeShortcut(val1, val2, val3, val4, val5);
                            break;
                        }
                    }
                    break;
                }
                // bottomholdleftup takes its type and targets from the BottomHoldLeftUp entries,
                // and its four options and extra from the bottom edge.
                case "bottomholdleftup": {
                    switch (settings.getBottomHoldLeftUpType(context)) {
                        case 0: {
                            int val1 = settings.getBottomHoldLeftUpAction(context);
                            int val2 = settings.getBottomFirstOption(context);
                            int val3 = settings.getBottomSecondOption(context);
                            int val4 = settings.getBottomThirdOption(context);
                            int val5 = settings.getBottomFourthOption(context);
                            String extra = settings.getBottomActionExtra(context);
                            executeAction(val1, val2, val3, val4, val5, extra);
                            break;
                        }
                        case 1: {
                            String val1 = settings.getBottomHoldLeftUpApp(context);
                            int val2 = settings.getBottomFirstOption(context);
                            int val3 = settings.getBottomSecondOption(context);
                            int val4 = settings.getBottomThirdOption(context);
                            int val5 = settings.getBottomFourthOption(context);
                            launchApp(val1, val2, val3, val4, val5);
                            break;
                        }
                        case 2: {
                            String val1 = settings.getBottomHoldLeftUpShortcut(context);
                            int val2 = settings.getBottomFirstOption(context);
                            int val3 = settings.getBottomSecondOption(context);
                            int val4 = settings.getBottomThirdOption(context);
                            int val5 = settings.getBottomFourthOption(context);
                            executeShortcut(val1, val2, val3, val4, val5);
                            break;
                        }
                    }
                    break;
                }
                // bottomholdleft takes its type and targets from the BottomHoldLeft entries, and
                // its four options and extra from the bottom edge.
                case "bottomholdleft": {
                    switch (settings.getBottomHoldLeftType(context)) {
                        case 0: {
                            int val1 = settings.getBottomHoldLeftAction(context);
                            int val2 = settings.getBottomFirstOption(context);
                            int val3 = settings.getBottomSecondOption(context);
                            int val4 = settings.getBottomThirdOption(context);
                            int val5 = settings.getBottomFourthOption(context);
                            String extra = settings.getBottomActionExtra(context);
                            executeAction(val1, val2, val3, val4, val5, extra);
                            break;
                        }
                        case 1: {
                            String val1 = settings.getBottomHoldLeftApp(context);
                            int val2 = settings.getBottomFirstOption(context);
                            int val3 = settings.getBottomSecondOption(context);
                            int val4 = settings.getBottomThirdOption(context);
                            int val5 = settings.getBottomFourthOption(context);
                            launchApp(val1, val2, val3, val4, val5);
                            break;
                        }
                        case 2: {
                            String val1 = settings.getBottomHoldLeftShortcut(context);
                            int val2 = settings.getBottomFirstOption(context);
                            int val3 = settings.getBottomSecondOption(context);
                            int val4 = settings.getBottomThirdOption(context);
                            int val5 = settings.getBottomFourthOption(context);
                            executeShortcut(val1, val2, val3, val4, val5);
                            break;
                        }
                    }
                    break;
                }
                // bottomholdnoangle has no settings keys of its own. It reads getBottomHoldUpType
                // and the BottomHoldUp action, app and shortcut, so it runs whatever bottomholdup
                // is set to, and it cannot be configured apart from bottomholdup.
                case "bottomholdnoangle": {
                    // Because the type comes from the BottomHoldUp entry, a stored value outside 0
                    // to 2 there disables both bottomholdup and bottomholdnoangle at once.
                    switch (settings.getBottomHoldUpType(context)) {
                        case 0: {
                            int val1 = settings.getBottomHoldUpAction(context);
                            int val2 = settings.getBottomFirstOption(context);
                            int val3 = settings.getBottomSecondOption(context);
                            int val4 = settings.getBottomThirdOption(context);
                            int val5 = settings.getBottomFourthOption(context);
                            String extra = settings.getBottomActionExtra(context);
                            executeAction(val1, val2, val3, val4, val5, extra);
                            break;
                        }
                        case 1: {
                            String val1 = settings.getBottomHoldUpApp(context);
                            int val2 = settings.getBottomFirstOption(context);
                            int val3 = settings.getBottomSecondOption(context);
                            int val4 = settings.getBottomThirdOption(context);
                            int val5 = settings.getBottomFourthOption(context);
                            launchApp(val1, val2, val3, val4, val5);
                            break;
                        }
                        case 2: {
                            String val1 = settings.getBottomHoldUpShortcut(context);
                            int val2 = settings.getBottomFirstOption(context);
                            int val3 = settings.getBottomSecondOption(context);
                            int val4 = settings.getBottomThirdOption(context);
                            int val5 = settings.getBottomFourthOption(context);
                            executeShortcut(val1, val2, val3, val4, val5);
                            break;
                        }
                    }
                    break;
                }
                // bottomnoangle likewise borrows the BottomUp type and targets, so it runs
                // whatever bottomup is set to. Example: with BottomUp type 0 and action id 5
                // stored, both "bottomup" and "bottomnoangle" call executeAction with 5, the four
                // bottom options and the bottom extra.
                case "bottomnoangle": {
                    switch (settings.getBottomUpType(context)) {
                        case 0: {
                            int val1 = settings.getBottomUpAction(context);
                            int val2 = settings.getBottomFirstOption(context);
                            int val3 = settings.getBottomSecondOption(context);
                            int val4 = settings.getBottomThirdOption(context);
                            int val5 = settings.getBottomFourthOption(context);
                            String extra = settings.getBottomActionExtra(context);
                            executeAction(val1, val2, val3, val4, val5, extra);
                            break;
                        }
                        case 1: {
                            String val1 = settings.getBottomUpApp(context);
                            int val2 = settings.getBottomFirstOption(context);
                            int val3 = settings.getBottomSecondOption(context);
                            int val4 = settings.getBottomThirdOption(context);
                            int val5 = settings.getBottomFourthOption(context);
                            launchApp(val1, val2, val3, val4, val5);
                            break;
                        }
                        case 2: {
                            String val1 = settings.getBottomUpShortcut(context);
                            int val2 = settings.getBottomFirstOption(context);
                            int val3 = settings.getBottomSecondOption(context);
                            int val4 = settings.getBottomThirdOption(context);
                            int val5 = settings.getBottomFourthOption(context);
                            executeShortcut(val1, val2, val3, val4, val5);
                            break;
                        }
                    }
                    break;
                }
                // Two labels share this block with no code between them, so "leftright" and
                // "leftnoangle" both read the LeftRight settings and run the same handler.
                case "leftright":
                case "leftnoangle": {
                    // From here on, the left edge's own options are used: getLeftFirstOption to
                    // getLeftFourthOption and getLeftActionExtra. They are separate from the
                    // bottom-edge values read in the cases above.
                    switch (settings.getLeftRightType(context)) {
                        case 0: {
                            int val1 = settings.getLeftRightAction(context);
                            int val2 = settings.getLeftFirstOption(context);
                            int val3 = settings.getLeftSecondOption(context);
                            int val4 = settings.getLeftThirdOption(context);
                            int val5 = settings.getLeftFourthOption(context);
                            // The extra here is the left edge's action extra. Every left gesture
                            // on the action branch passes this same string, whatever its action
                            // id.
                            String extra = settings.getLeftActionExtra(context);
                            executeAction(val1, val2, val3, val4, val5, extra);
                            break;
                        }
                        case 1: {
                            String val1 = settings.getLeftRightApp(context);
                            int val2 = settings.getLeftFirstOption(context);
                            int val3 = settings.getLeftSecondOption(context);
                            int val4 = settings.getLeftThirdOption(context);
                            int val5 = settings.getLeftFourthOption(context);
                            launchApp(val1, val2, val3, val4, val5);
                            break;
                        }
                        case 2: {
                            String val1 = settings.getLeftRightShortcut(context);
                            int val2 = settings.getLeftFirstOption(context);
                            int val3 = settings.getLeftSecondOption(context);
                            int val4 = settings.getLeftThirdOption(context);
                            int val5 = settings.getLeftFourthOption(context);
                            executeShortcut(val1, val2, val3, val4, val5);
                            break;
                        }
                    }
                    break;
                }
                // leftrightup chooses its handler from the LeftRightUp entries and passes the
                // left-edge options.
                case "leftrightup": {
                    switch (settings.getLeftRightUpType(context)) {
                        case 0: {
                            int val1 = settings.getLeftRightUpAction(context);
                            int val2 = settings.getLeftFirstOption(context);
                            int val3 = settings.getLeftSecondOption(context);
                            int val4 = settings.getLeftThirdOption(context);
                            int val5 = settings.getLeftFourthOption(context);
                            String extra = settings.getLeftActionExtra(context);
                            executeAction(val1, val2, val3, val4, val5, extra);
                            break;
                        }
                        case 1: {
                            String val1 = settings.getLeftRightUpApp(context);
                            int val2 = settings.getLeftFirstOption(context);
                            int val3 = settings.getLeftSecondOption(context);
                            int val4 = settings.getLeftThirdOption(context);
                            int val5 = settings.getLeftFourthOption(context);
                            launchApp(val1, val2, val3, val4, val5);
                            break;
                        }
                        case 2: {
                            String val1 = settings.getLeftRightUpShortcut(context);
                            int val2 = settings.getLeftFirstOption(context);
                            int val3 = settings.getLeftSecondOption(context);
                            int val4 = settings.getLeftThirdOption(context);
                            int val5 = settings.getLeftFourthOption(context);
                            executeShortcut(val1, val2, val3, val4, val5);
                            break;
                        }
                    }
                    break;
                }
                // leftup uses the LeftUp entries for type and targets, and the left-edge options
                // and extra.
                case "leftup": {
                    switch (settings.getLeftUpType(context)) {
                        case 0: {
                            int val1 = settings.getLeftUpAction(context);
                            int val2 = settings.getLeftFirstOption(context);
                            int val3 = settings.getLeftSecondOption(context);
                            int val4 = settings.getLeftThirdOption(context);
                            int val5 = settings.getLeftFourthOption(context);
                            String extra = settings.getLeftActionExtra(context);
                            executeAction(val1, val2, val3, val4, val5, extra);
                            break;
                        }
                        case 1: {
                            String val1 = settings.getLeftUpApp(context);
                            int val2 = settings.getLeftFirstOption(context);
                            int val3 = settings.getLeftSecondOption(context);
                            int val4 = settings.getLeftThirdOption(context);
                            int val5 = settings.getLeftFourthOption(context);
                            launchApp(val1, val2, val3, val4, val5);
                            break;
                        }
                        case 2: {
                            String val1 = settings.getLeftUpShortcut(context);
                            int val2 = settings.getLeftFirstOption(context);
                            int val3 = settings.getLeftSecondOption(context);
                            int val4 = settings.getLeftThirdOption(context);
                            int val5 = settings.getLeftFourthOption(context);
                            executeShortcut(val1, val2, val3, val4, val5);
                            break;
                        }
                    }
                    break;
                }
                // leftdown uses the LeftDown entries for type and targets, and the left-edge
                // options and extra.
                case "leftdown": {
                    switch (settings.getLeftDownType(context)) {
                        case 0: {
                            int val1 = settings.getLeftDownAction(context);
                            int val2 = settings.getLeftFirstOption(context);
                            int val3 = settings.getLeftSecondOption(context);
                            int val4 = settings.getLeftThirdOption(context);
                            int val5 = settings.getLeftFourthOption(context);
                            String extra = settings.getLeftActionExtra(context);
                            executeAction(val1, val2, val3, val4, val5, extra);
                            break;
                        }
                        case 1: {
                            String val1 = settings.getLeftDownApp(context);
                            int val2 = settings.getLeftFirstOption(context);
                            int val3 = settings.getLeftSecondOption(context);
                            int val4 = settings.getLeftThirdOption(context);
                            int val5 = settings.getLeftFourthOption(context);
                            launchApp(val1, val2, val3, val4, val5);
                            break;
                        }
                        case 2: {
                            String val1 = settings.getLeftDownShortcut(context);
                            int val2 = settings.getLeftFirstOption(context);
                            int val3 = settings.getLeftSecondOption(context);
                            int val4 = settings.getLeftThirdOption(context);
                            int val5 = settings.getLeftFourthOption(context);
                            executeShortcut(val1, val2, val3, val4, val5);
                            break;
                        }
                    }
                    break;
                }
                // leftrightdown chooses its handler from the LeftRightDown entries and passes the
                // left-edge options.
                case "leftrightdown": {
                    switch (settings.getLeftRightDownType(context)) {
                        case 0: {
                            int val1 = settings.getLeftRightDownAction(context);
                            int val2 = settings.getLeftFirstOption(context);
                            int val3 = settings.getLeftSecondOption(context);
                            int val4 = settings.getLeftThirdOption(context);
                            int val5 = settings.getLeftFourthOption(context);
                            String extra = settings.getLeftActionExtra(context);
                            executeAction(val1, val2, val3, val4, val5, extra);
                            break;
                        }
                        case 1: {
                            String val1 = settings.getLeftRightDownApp(context);
                            int val2 = settings.getLeftFirstOption(context);
                            int val3 = settings.getLeftSecondOption(context);
                            int val4 = settings.getLeftThirdOption(context);
                            int val5 = settings.getLeftFourthOption(context);
                            launchApp(val1, val2, val3, val4, val5);
                            break;
                        }
                        case 2: {
                            String val1 = settings.getLeftRightDownShortcut(context);
                            int val2 = settings.getLeftFirstOption(context);
                            int val3 = settings.getLeftSecondOption(context);
                            int val4 = settings.getLeftThirdOption(context);
                            int val5 = settings.getLeftFourthOption(context);
                            executeShortcut(val1, val2, val3, val4, val5);
                            break;
                        }
                    }
                    break;
                }
                // leftholdright reads the LeftHoldRight entries. The same entries are read for
                // "leftholdnoangle" at the end of this switch, so both names share one configured
                // handler.
                case "leftholdright": {
                    // Worked case: a stored LeftHoldRight type of 1 means that "leftholdright" and
                    // "leftholdnoangle" both call launchApp with getLeftHoldRightApp and the four
                    // left options.
                    switch (settings.getLeftHoldRightType(context)) {
                        case 0: {
                            int val1 = settings.getLeftHoldRightAction(context);
                            int val2 = settings.getLeftFirstOption(context);
                            int val3 = settings.getLeftSecondOption(context);
                            int val4 = settings.getLeftThirdOption(context);
                            int val5 = settings.getLeftFourthOption(context);
                            String extra = settings.getLeftActionExtra(context);
                            executeAction(val1, val2, val3, val4, val5, extra);
                            break;
                        }
                        case 1: {
                            String val1 = settings.getLeftHoldRightApp(context);
                            int val2 = settings.getLeftFirstOption(context);
                            int val3 = settings.getLeftSecondOption(context);
                            int val4 = settings.getLeftThirdOption(context);
                            int val5 = settings.getLeftFourthOption(context);
                            launchApp(val1, val2, val3, val4, val5);
                            break;
                        }
                        case 2: {
                            String val1 = settings.getLeftHoldRightShortcut(context);
                            int val2 = settings.getLeftFirstOption(context);
                            int val3 = settings.getLeftSecondOption(context);
                            int val4 = settings.getLeftThirdOption(context);
                            int val5 = settings.getLeftFourthOption(context);
                            executeShortcut(val1, val2, val3, val4, val5);
                            break;
                        }
                    }
                    break;
                }
                // leftholdrightup takes its type and targets from the LeftHoldRightUp entries, and
                // its options from the left edge.
                case "leftholdrightup": {
                    switch (settings.getLeftHoldRightUpType(context)) {
                        case 0: {
                            int val1 = settings.getLeftHoldRightUpAction(context);
                            int val2 = settings.getLeftFirstOption(context);
                            int val3 = settings.getLeftSecondOption(context);
                            int val4 = settings.getLeftThirdOption(context);
                            int val5 = settings.getLeftFourthOption(context);
                            String extra = settings.getLeftActionExtra(context);
                            executeAction(val1, val2, val3, val4, val5, extra);
                            break;
                        }
                        case 1: {
                            String val1 = settings.getLeftHoldRightUpApp(context);
                            int val2 = settings.getLeftFirstOption(context);
                            int val3 = settings.getLeftSecondOption(context);
                            int val4 = settings.getLeftThirdOption(context);
                            int val5 = settings.getLeftFourthOption(context);
                            launchApp(val1, val2, val3, val4, val5);
                            break;
                        }
                        case 2: {
                            String val1 = settings.getLeftHoldRightUpShortcut(context);
                            int val2 = settings.getLeftFirstOption(context);
                            int val3 = settings.getLeftSecondOption(context);
                            int val4 = settings.getLeftThirdOption(context);
                            int val5 = settings.getLeftFourthOption(context);
                            executeShortcut(val1, val2, val3, val4, val5);
                            break;
                        }
                    }
                    break;
                }
                // leftholdrightdown takes its type and targets from the LeftHoldRightDown entries,
                // and its options from the left edge.
                case "leftholdrightdown": {
                    switch (settings.getLeftHoldRightDownType(context)) {
                        case 0: {
                            int val1 = settings.getLeftHoldRightDownAction(context);
                            int val2 = settings.getLeftFirstOption(context);
                            int val3 = settings.getLeftSecondOption(context);
                            int val4 = settings.getLeftThirdOption(context);
                            int val5 = settings.getLeftFourthOption(context);
                            String extra = settings.getLeftActionExtra(context);
                            executeAction(val1, val2, val3, val4, val5, extra);
                            break;
                        }
                        case 1: {
                            String val1 = settings.getLeftHoldRightDownApp(context);
                            int val2 = settings.getLeftFirstOption(context);
                            int val3 = settings.getLeftSecondOption(context);
                            int val4 = settings.getLeftThirdOption(context);
                            int val5 = settings.getLeftFourthOption(context);
                            launchApp(val1, val2, val3, val4, val5);
                            break;
                        }
                        case 2: {
                            String val1 = settings.getLeftHoldRightDownShortcut(context);
                            int val2 = settings.getLeftFirstOption(context);
                            int val3 = settings.getLeftSecondOption(context);
                            int val4 = settings.getLeftThirdOption(context);
                            int val5 = settings.getLeftFourthOption(context);
                            executeShortcut(val1, val2, val3, val4, val5);
                            break;
                        }
                    }
                    break;
                }
                // leftholdup takes its type and targets from the LeftHoldUp entries, with the
                // left-edge options and extra.
                case "leftholdup": {
                    switch (settings.getLeftHoldUpType(context)) {
                        case 0: {
                            int val1 = settings.getLeftHoldUpAction(context);
                            int val2 = settings.getLeftFirstOption(context);
                            int val3 = settings.getLeftSecondOption(context);
                            int val4 = settings.getLeftThirdOption(context);
                            int val5 = settings.getLeftFourthOption(context);
                            String extra = settings.getLeftActionExtra(context);
                            executeAction(val1, val2, val3, val4, val5, extra);
                            break;
                        }
                        case 1: {
                            String val1 = settings.getLeftHoldUpApp(context);
                            int val2 = settings.getLeftFirstOption(context);
                            int val3 = settings.getLeftSecondOption(context);
                            int val4 = settings.getLeftThirdOption(context);
                            int val5 = settings.getLeftFourthOption(context);
                            launchApp(val1, val2, val3, val4, val5);
                            break;
                        }
                        case 2: {
                            String val1 = settings.getLeftHoldUpShortcut(context);
                            int val2 = settings.getLeftFirstOption(context);
                            int val3 = settings.getLeftSecondOption(context);
                            int val4 = settings.getLeftThirdOption(context);
                            int val5 = settings.getLeftFourthOption(context);
                            executeShortcut(val1, val2, val3, val4, val5);
                            break;
                        }
                    }
                    break;
                }
                // leftholddown takes its type and targets from the LeftHoldDown entries, with the
                // left-edge options and extra.
                case "leftholddown": {
                    switch (settings.getLeftHoldDownType(context)) {
                        case 0: {
                            int val1 = settings.getLeftHoldDownAction(context);
                            int val2 = settings.getLeftFirstOption(context);
                            int val3 = settings.getLeftSecondOption(context);
                            int val4 = settings.getLeftThirdOption(context);
                            int val5 = settings.getLeftFourthOption(context);
                            String extra = settings.getLeftActionExtra(context);
                            executeAction(val1, val2, val3, val4, val5, extra);
                            break;
                        }
                        case 1: {
                            String val1 = settings.getLeftHoldDownApp(context);
                            int val2 = settings.getLeftFirstOption(context);
                            int val3 = settings.getLeftSecondOption(context);
                            int val4 = settings.getLeftThirdOption(context);
                            int val5 = settings.getLeftFourthOption(context);
                            launchApp(val1, val2, val3, val4, val5);
                            break;
                        }
                        case 2: {
                            String val1 = settings.getLeftHoldDownShortcut(context);
                            int val2 = settings.getLeftFirstOption(context);
                            int val3 = settings.getLeftSecondOption(context);
                            int val4 = settings.getLeftThirdOption(context);
                            int val5 = settings.getLeftFourthOption(context);
                            executeShortcut(val1, val2, val3, val4, val5);
                            break;
                        }
                    }
                    break;
                }
                // leftholdnoangle is a separate label, but every getter in this block belongs to
                // LeftHoldRight. It behaves exactly like leftholdright and has no settings of its
                // own.
                case "leftholdnoangle": {
                    switch (settings.getLeftHoldRightType(context)) {
                        case 0: {
                            int val1 = settings.getLeftHoldRightAction(context);
                            int val2 = settings.getLeftFirstOption(context);
                            int val3 = settings.getLeftSecondOption(context);
                            int val4 = settings.getLeftThirdOption(context);
                            int val5 = settings.getLeftFourthOption(context);
                            String extra = settings.getLeftActionExtra(context);
                            executeAction(val1, val2, val3, val4, val5, extra);
                            break;
                        }
                        case 1: {
                            String val1 = settings.getLeftHoldRightApp(context);
                            int val2 = settings.getLeftFirstOption(context);
                            int val3 = settings.getLeftSecondOption(context);
                            int val4 = settings.getLeftThirdOption(context);
                            int val5 = settings.getLeftFourthOption(context);
                            launchApp(val1, val2, val3, val4, val5);
                            break;
                        }
                        case 2: {
                            String val1 = settings.getLeftHoldRightShortcut(context);
                            int val2 = settings.getLeftFirstOption(context);
                            int val3 = settings.getLeftSecondOption(context);
                            int val4 = settings.getLeftThirdOption(context);
                            int val5 = settings.getLeftFourthOption(context);
                            executeShortcut(val1, val2, val3, val4, val5);
                            break;
                        }
                    }
                    break;
                }
            }
            // Third lookup, covering the right-edge gestures only. Every branch here reads
            // getRightFirstOption to getRightFourthOption, and the action branches also read
            // getRightActionExtra.
            switch (whichGesture) {
                // rightleftup chooses its handler from the RightLeftUp entries and passes the
                // right-edge options.
                case "rightleftup": {
                    switch (settings.getRightLeftUpType(context)) {
                        case 0: {
                            int val1 = settings.getRightLeftUpAction(context);
                            int val2 = settings.getRightFirstOption(context);
                            int val3 = settings.getRightSecondOption(context);
                            int val4 = settings.getRightThirdOption(context);
                            int val5 = settings.getRightFourthOption(context);
                            String extra = settings.getRightActionExtra(context);
                            executeAction(val1, val2, val3, val4, val5, extra);
                            break;
                        }
                        case 1: {
                            String val1 = settings.getRightLeftUpApp(context);
                            int val2 = settings.getRightFirstOption(context);
                            int val3 = settings.getRightSecondOption(context);
                            int val4 = settings.getRightThirdOption(context);
                            int val5 = settings.getRightFourthOption(context);
                            launchApp(val1, val2, val3, val4, val5);
                            break;
                        }
                        case 2: {
                            String val1 = settings.getRightLeftUpShortcut(context);
                            int val2 = settings.getRightFirstOption(context);
                            int val3 = settings.getRightSecondOption(context);
                            int val4 = settings.getRightThirdOption(context);
                            int val5 = settings.getRightFourthOption(context);
                            executeShortcut(val1, val2, val3, val4, val5);
                            break;
                        }
                    }
                    break;
                }
                // rightup takes its type and targets from the RightUp entries, with the right-edge
                // options and extra.
                case "rightup": {
                    switch (settings.getRightUpType(context)) {
                        case 0: {
                            int val1 = settings.getRightUpAction(context);
                            int val2 = settings.getRightFirstOption(context);
                            int val3 = settings.getRightSecondOption(context);
                            int val4 = settings.getRightThirdOption(context);
                            int val5 = settings.getRightFourthOption(context);
                            String extra = settings.getRightActionExtra(context);
                            executeAction(val1, val2, val3, val4, val5, extra);
                            break;
                        }
                        case 1: {
                            String val1 = settings.getRightUpApp(context);
                            int val2 = settings.getRightFirstOption(context);
                            int val3 = settings.getRightSecondOption(context);
                            int val4 = settings.getRightThirdOption(context);
                            int val5 = settings.getRightFourthOption(context);
                            launchApp(val1, val2, val3, val4, val5);
                            break;
                        }
                        case 2: {
                            String val1 = settings.getRightUpShortcut(context);
                            int val2 = settings.getRightFirstOption(context);
                            int val3 = settings.getRightSecondOption(context);
                            int val4 = settings.getRightThirdOption(context);
                            int val5 = settings.getRightFourthOption(context);
                            executeShortcut(val1, val2, val3, val4, val5);
                            break;
                        }
                    }
                    break;
                }
                // rightleftdown chooses its handler from the RightLeftDown entries and passes the
                // right-edge options.
                case "rightleftdown": {
                    switch (settings.getRightLeftDownType(context)) {
                        case 0: {
                            int val1 = settings.getRightLeftDownAction(context);
                            int val2 = settings.getRightFirstOption(context);
                            int val3 = settings.getRightSecondOption(context);
                            int val4 = settings.getRightThirdOption(context);
                            int val5 = settings.getRightFourthOption(context);
                            String extra = settings.getRightActionExtra(context);
                            executeAction(val1, val2, val3, val4, val5, extra);
                            break;
                        }
                        case 1: {
                            String val1 = settings.getRightLeftDownApp(context);
                            int val2 = settings.getRightFirstOption(context);
                            int val3 = settings.getRightSecondOption(context);
                            int val4 = settings.getRightThirdOption(context);
                            int val5 = settings.getRightFourthOption(context);
                            launchApp(val1, val2, val3, val4, val5);
                            break;
                        }
                        case 2: {
                            String val1 = settings.getRightLeftDownShortcut(context);
                            int val2 = settings.getRightFirstOption(context);
                            int val3 = settings.getRightSecondOption(context);
                            int val4 = settings.getRightThirdOption(context);
                            int val5 = settings.getRightFourthOption(context);
                            executeShortcut(val1, val2, val3, val4, val5);
                            break;
                        }
                    }
                    break;
                }
                // "rightnoangle" and "rightleft" share this block, so both read the RightLeft
                // settings. The label order is the reverse of the left edge's pair, but that has
                // no effect on which names match.
                case "rightnoangle":
                case "rightleft": {
                    // Example: with RightLeft type 2 stored, either name reads
                    // getRightLeftShortcut and the four right options, then calls executeShortcut
                    // once.
                    switch (settings.getRightLeftType(context)) {
                        case 0: {
                            int val1 = settings.getRightLeftAction(context);
                            int val2 = settings.getRightFirstOption(context);
                            int val3 = settings.getRightSecondOption(context);
                            int val4 = settings.getRightThirdOption(context);
                            int val5 = settings.getRightFourthOption(context);
                            String extra = settings.getRightActionExtra(context);
                            executeAction(val1, val2, val3, val4, val5, extra);
                            break;
                        }
                        case 1: {
                            String val1 = settings.getRightLeftApp(context);
                            int val2 = settings.getRightFirstOption(context);
                            int val3 = settings.getRightSecondOption(context);
                            int val4 = settings.getRightThirdOption(context);
                            int val5 = settings.getRightFourthOption(context);
                            launchApp(val1, val2, val3, val4, val5);
                            break;
                        }
                        case 2: {
                            String val1 = settings.getRightLeftShortcut(context);
                            int val2 = settings.getRightFirstOption(context);
                            int val3 = settings.getRightSecondOption(context);
                            int val4 = settings.getRightThirdOption(context);
                            int val5 = settings.getRightFourthOption(context);
                            executeShortcut(val1, val2, val3, val4, val5);
                            break;
                        }
                    }
                    break;
                }
                // rightdown takes its type and targets from the RightDown entries, with the
                // right-edge options and extra.
                case "rightdown": {
                    switch (settings.getRightDownType(context)) {
                        case 0: {
                            int val1 = settings.getRightDownAction(context);
                            int val2 = settings.getRightFirstOption(context);
                            int val3 = settings.getRightSecondOption(context);
                            int val4 = settings.getRightThirdOption(context);
                            int val5 = settings.getRightFourthOption(context);
                            String extra = settings.getRightActionExtra(context);
                            executeAction(val1, val2, val3, val4, val5, extra);
                            break;
                        }
                        case 1: {
                            String val1 = settings.getRightDownApp(context);
                            int val2 = settings.getRightFirstOption(context);
                            int val3 = settings.getRightSecondOption(context);
                            int val4 = settings.getRightThirdOption(context);
                            int val5 = settings.getRightFourthOption(context);
                            launchApp(val1, val2, val3, val4, val5);
                            break;
                        }
                        case 2: {
                            String val1 = settings.getRightDownShortcut(context);
                            int val2 = settings.getRightFirstOption(context);
                            int val3 = settings.getRightSecondOption(context);
                            int val4 = settings.getRightThirdOption(context);
                            int val5 = settings.getRightFourthOption(context);
                            executeShortcut(val1, val2, val3, val4, val5);
                            break;
                        }
                    }
                    break;
                }
                // rightholdup uses the RightHoldUp entries. Like the other hold gestures, it
                // shares its edge's option values with the plain swipes.
                case "rightholdup": {
                    switch (settings.getRightHoldUpType(context)) {
                        case 0: {
                            int val1 = settings.getRightHoldUpAction(context);
                            int val2 = settings.getRightFirstOption(context);
                            int val3 = settings.getRightSecondOption(context);
                            int val4 = settings.getRightThirdOption(context);
                            int val5 = settings.getRightFourthOption(context);
                            String extra = settings.getRightActionExtra(context);
                            executeAction(val1, val2, val3, val4, val5, extra);
                            break;
                        }
                        case 1: {
                            String val1 = settings.getRightHoldUpApp(context);
                            int val2 = settings.getRightFirstOption(context);
                            int val3 = settings.getRightSecondOption(context);
                            int val4 = settings.getRightThirdOption(context);
                            int val5 = settings.getRightFourthOption(context);
                            launchApp(val1, val2, val3, val4, val5);
                            break;
                        }
                        case 2: {
                            String val1 = settings.getRightHoldUpShortcut(context);
                            int val2 = settings.getRightFirstOption(context);
                            int val3 = settings.getRightSecondOption(context);
                            int val4 = settings.getRightThirdOption(context);
                            int val5 = settings.getRightFourthOption(context);
                            executeShortcut(val1, val2, val3, val4, val5);
                            break;
                        }
                    }
                    break;
                }
                // rightholdleftup chooses its handler from the RightHoldLeftUp entries and passes
                // the right-edge options.
                case "rightholdleftup": {
                    switch (settings.getRightHoldLeftUpType(context)) {
                        case 0: {
                            int val1 = settings.getRightHoldLeftUpAction(context);
                            int val2 = settings.getRightFirstOption(context);
                            int val3 = settings.getRightSecondOption(context);
                            int val4 = settings.getRightThirdOption(context);
                            int val5 = settings.getRightFourthOption(context);
                            String extra = settings.getRightActionExtra(context);
                            executeAction(val1, val2, val3, val4, val5, extra);
                            break;
                        }
                        case 1: {
                            String val1 = settings.getRightHoldLeftUpApp(context);
                            int val2 = settings.getRightFirstOption(context);
                            int val3 = settings.getRightSecondOption(context);
                            int val4 = settings.getRightThirdOption(context);
                            int val5 = settings.getRightFourthOption(context);
                            launchApp(val1, val2, val3, val4, val5);
                            break;
                        }
                        case 2: {
                            String val1 = settings.getRightHoldLeftUpShortcut(context);
                            int val2 = settings.getRightFirstOption(context);
                            int val3 = settings.getRightSecondOption(context);
                            int val4 = settings.getRightThirdOption(context);
                            int val5 = settings.getRightFourthOption(context);
                            executeShortcut(val1, val2, val3, val4, val5);
                            break;
                        }
                    }
                    break;
                }
                // "rightholdleft" and "rightholdnoangle" share this block and the RightHoldLeft
                // settings, so a held swipe with no angle on the right edge runs the same handler
                // as a held leftward swipe.
                case "rightholdleft":
                case "rightholdnoangle": {
                    switch (settings.getRightHoldLeftType(context)) {
                        case 0: {
                            int val1 = settings.getRightHoldLeftAction(context);
                            int val2 = settings.getRightFirstOption(context);
                            int val3 = settings.getRightSecondOption(context);
                            int val4 = settings.getRightThirdOption(context);
                            int val5 = settings.getRightFourthOption(context);
                            String extra = settings.getRightActionExtra(context);
                            executeAction(val1, val2, val3, val4, val5, extra);
                            break;
                        }
                        case 1: {
                            String val1 = settings.getRightHoldLeftApp(context);
                            int val2 = settings.getRightFirstOption(context);
                            int val3 = settings.getRightSecondOption(context);
                            int val4 = settings.getRightThirdOption(context);
                            int val5 = settings.getRightFourthOption(context);
                            launchApp(val1, val2, val3, val4, val5);
                            break;
                        }
                        case 2: {
                            String val1 = settings.getRightHoldLeftShortcut(context);
                            int val2 = settings.getRightFirstOption(context);
                            int val3 = settings.getRightSecondOption(context);
                            int val4 = settings.getRightThirdOption(context);
                            int val5 = settings.getRightFourthOption(context);
                            executeShortcut(val1, val2, val3, val4, val5);
                            break;
                        }
                    }
                    break;
                }
                // rightholdleftdown takes its type and targets from the RightHoldLeftDown entries.
                // It is the last right-edge name, and after its break only the top-edge switch is
                // left to check.
                case "rightholdleftdown": {
                    switch (settings.getRightHoldLeftDownType(context)) {
                        case 0: {
                            int val1 = settings.getRightHoldLeftDownAction(context);
                            int val2 = settings.getRightFirstOption(context);
                            int val3 = settings.getRightSecondOption(context);
                            int val4 = settings.getRightThirdOption(context);
                            int val5 = settings.getRightFourthOption(context);
                            String extra = settings.getRightActionExtra(context);
                            executeAction(val1, val2, val3, val4, val5, extra);
                            break;
                        }
                        case 1: {
                            String val1 = settings.getRightHoldLeftDownApp(context);
                            int val2 = settings.getRightFirstOption(context);
                            int val3 = settings.getRightSecondOption(context);
                            int val4 = settings.getRightThirdOption(context);
                            int val5 = settings.getRightFourthOption(context);
                            launchApp(val1, val2, val3, val4, val5);
                            break;
                        }
                        case 2: {
                            String val1 = settings.getRightHoldLeftDownShortcut(context);
                            int val2 = settings.getRightFirstOption(context);
                            int val3 = settings.getRightSecondOption(context);
                            int val4 = settings.getRightThirdOption(context);
                            int val5 = settings.getRightFourthOption(context);
                            executeShortcut(val1, val2, val3, val4, val5);
                            break;
                        }
                    }
                    break;
                }
            }
            // Fourth lookup, covering the top-edge gestures. Every branch here reads the top
            // edge's four options, and the action branches also read getTopActionExtra. A name
            // that reaches this point without matching anything in any switch ends the method with
            // no handler run and nothing logged.
            switch (whichGesture) {
                // topright takes its type and targets from the TopRight entries, with the top-edge
                // options and extra.
                case "topright": {
                    switch (settings.getTopRightType(context)) {
                        case 0: {
                            int val1 = settings.getTopRightAction(context);
                            int val2 = settings.getTopFirstOption(context);
                            int val3 = settings.getTopSecondOption(context);
                            int val4 = settings.getTopThirdOption(context);
                            int val5 = settings.getTopFourthOption(context);
                            String extra = settings.getTopActionExtra(context);
                            executeAction(val1, val2, val3, val4, val5, extra);
                            break;
                        }
                        case 1: {
                            String val1 = settings.getTopRightApp(context);
                            int val2 = settings.getTopFirstOption(context);
                            int val3 = settings.getTopSecondOption(context);
                            int val4 = settings.getTopThirdOption(context);
                            int val5 = settings.getTopFourthOption(context);
                            launchApp(val1, val2, val3, val4, val5);
                            break;
                        }
                        case 2: {
                            String val1 = settings.getTopRightShortcut(context);
                            int val2 = settings.getTopFirstOption(context);
                            int val3 = settings.getTopSecondOption(context);
                            int val4 = settings.getTopThirdOption(context);
                            int val5 = settings.getTopFourthOption(context);
                            executeShortcut(val1, val2, val3, val4, val5);
                            break;
                        }
                    }
                    break;
                }
                // topleft takes its type and targets from the TopLeft entries, with the top-edge
                // options and extra.
                case "topleft": {
                    switch (settings.getTopLeftType(context)) {
                        case 0: {
                            int val1 = settings.getTopLeftAction(context);
                            int val2 = settings.getTopFirstOption(context);
                            int val3 = settings.getTopSecondOption(context);
                            int val4 = settings.getTopThirdOption(context);
                            int val5 = settings.getTopFourthOption(context);
                            String extra = settings.getTopActionExtra(context);
                            executeAction(val1, val2, val3, val4, val5, extra);
                            break;
                        }
                        case 1: {
                            String val1 = settings.getTopLeftApp(context);
                            int val2 = settings.getTopFirstOption(context);
                            int val3 = settings.getTopSecondOption(context);
                            int val4 = settings.getTopThirdOption(context);
                            int val5 = settings.getTopFourthOption(context);
                            launchApp(val1, val2, val3, val4, val5);
                            break;
                        }
                        case 2: {
                            String val1 = settings.getTopLeftShortcut(context);
                            int val2 = settings.getTopFirstOption(context);
                            int val3 = settings.getTopSecondOption(context);
                            int val4 = settings.getTopThirdOption(context);
                            int val5 = settings.getTopFourthOption(context);
                            executeShortcut(val1, val2, val3, val4, val5);
                            break;
                        }
                    }
                    break;
                }
                // "topdown" and "topnoangle" share this block and the TopDown settings. Worked
                // case: with TopDown type 0 and an action id of 3 stored, either name calls
                // executeAction with 3, the four top options and the top extra.
                case "topdown":
                case "topnoangle": {
                    switch (settings.getTopDownType(context)) {
                        case 0: {
                            int val1 = settings.getTopDownAction(context);
                            int val2 = settings.getTopFirstOption(context);
                            int val3 = settings.getTopSecondOption(context);
                            int val4 = settings.getTopThirdOption(context);
                            int val5 = settings.getTopFourthOption(context);
                            String extra = settings.getTopActionExtra(context);
                            executeAction(val1, val2, val3, val4, val5, extra);
                            break;
                        }
                        case 1: {
                            String val1 = settings.getTopDownApp(context);
                            int val2 = settings.getTopFirstOption(context);
                            int val3 = settings.getTopSecondOption(context);
                            int val4 = settings.getTopThirdOption(context);
                            int val5 = settings.getTopFourthOption(context);
                            launchApp(val1, val2, val3, val4, val5);
                            break;
                        }
                        case 2: {
                            String val1 = settings.getTopDownShortcut(context);
                            int val2 = settings.getTopFirstOption(context);
                            int val3 = settings.getTopSecondOption(context);
                            int val4 = settings.getTopThirdOption(context);
                            int val5 = settings.getTopFourthOption(context);
                            executeShortcut(val1, val2, val3, val4, val5);
                            break;
                        }
                    }
                    break;
                }
                // topleftdown chooses its handler from the TopLeftDown entries and passes the
                // top-edge options.
                case "topleftdown": {
                    switch (settings.getTopLeftDownType(context)) {
                        case 0: {
                            int val1 = settings.getTopLeftDownAction(context);
                            int val2 = settings.getTopFirstOption(context);
                            int val3 = settings.getTopSecondOption(context);
                            int val4 = settings.getTopThirdOption(context);
                            int val5 = settings.getTopFourthOption(context);
                            String extra = settings.getTopActionExtra(context);
                            executeAction(val1, val2, val3, val4, val5, extra);
                            break;
                        }
                        case 1: {
                            String val1 = settings.getTopLeftDownApp(context);
                            int val2 = settings.getTopFirstOption(context);
                            int val3 = settings.getTopSecondOption(context);
                            int val4 = settings.getTopThirdOption(context);
                            int val5 = settings.getTopFourthOption(context);
                            launchApp(val1, val2, val3, val4, val5);
                            break;
                        }
                        case 2: {
                            String val1 = settings.getTopLeftDownShortcut(context);
                            int val2 = settings.getTopFirstOption(context);
                            int val3 = settings.getTopSecondOption(context);
                            int val4 = settings.getTopThirdOption(context);
                            int val5 = settings.getTopFourthOption(context);
                            executeShortcut(val1, val2, val3, val4, val5);
                            break;
                        }
                    }
                    break;
                }
                // toprightdown chooses its handler from the TopRightDown entries and passes the
                // top-edge options.
                case "toprightdown": {
                    switch (settings.getTopRightDownType(context)) {
                        case 0: {
                            int val1 = settings.getTopRightDownAction(context);
                            int val2 = settings.getTopFirstOption(context);
                            int val3 = settings.getTopSecondOption(context);
                            int val4 = settings.getTopThirdOption(context);
                            int val5 = settings.getTopFourthOption(context);
                            String extra = settings.getTopActionExtra(context);
                            executeAction(val1, val2, val3, val4, val5, extra);
                            break;
                        }
                        case 1: {
                            String val1 = settings.getTopRightDownApp(context);
                            int val2 = settings.getTopFirstOption(context);
                            int val3 = settings.getTopSecondOption(context);
                            int val4 = settings.getTopThirdOption(context);
                            int val5 = settings.getTopFourthOption(context);
                            launchApp(val1, val2, val3, val4, val5);
                            break;
                        }
                        case 2: {
                            String val1 = settings.getTopRightDownShortcut(context);
                            int val2 = settings.getTopFirstOption(context);
                            int val3 = settings.getTopSecondOption(context);
                            int val4 = settings.getTopThirdOption(context);
                            int val5 = settings.getTopFourthOption(context);
                            executeShortcut(val1, val2, val3, val4, val5);
                            break;
                        }
                    }
                    break;
                }
                // topholdrightdown takes its type and targets from the TopHoldRightDown entries,
                // and its options from the top edge.
                case "topholdrightdown": {
                    switch (settings.getTopHoldRightDownType(context)) {
                        case 0: {
                            int val1 = settings.getTopHoldRightDownAction(context);
                            int val2 = settings.getTopFirstOption(context);
                            int val3 = settings.getTopSecondOption(context);
                            int val4 = settings.getTopThirdOption(context);
                            int val5 = settings.getTopFourthOption(context);
                            String extra = settings.getTopActionExtra(context);
                            executeAction(val1, val2, val3, val4, val5, extra);
                            break;
                        }
                        case 1: {
                            String val1 = settings.getTopHoldRightDownApp(context);
                            int val2 = settings.getTopFirstOption(context);
                            int val3 = settings.getTopSecondOption(context);
                            int val4 = settings.getTopThirdOption(context);
                            int val5 = settings.getTopFourthOption(context);
                            launchApp(val1, val2, val3, val4, val5);
                            break;
                        }
                        case 2: {
                            String val1 = settings.getTopHoldRightDownShortcut(context);
                            int val2 = settings.getTopFirstOption(context);
                            int val3 = settings.getTopSecondOption(context);
                            int val4 = settings.getTopThirdOption(context);
                            int val5 = settings.getTopFourthOption(context);
                            executeShortcut(val1, val2, val3, val4, val5);
                            break;
                        }
                    }
                    break;
                }
                // topholdleftdown takes its type and targets from the TopHoldLeftDown entries, and
                // its options from the top edge.
                case "topholdleftdown": {
                    switch (settings.getTopHoldLeftDownType(context)) {
                        case 0: {
                            int val1 = settings.getTopHoldLeftDownAction(context);
                            int val2 = settings.getTopFirstOption(context);
                            int val3 = settings.getTopSecondOption(context);
                            int val4 = settings.getTopThirdOption(context);
                            int val5 = settings.getTopFourthOption(context);
                            String extra = settings.getTopActionExtra(context);
                            executeAction(val1, val2, val3, val4, val5, extra);
                            break;
                        }
                        case 1: {
                            String val1 = settings.getTopHoldLeftDownApp(context);
                            int val2 = settings.getTopFirstOption(context);
                            int val3 = settings.getTopSecondOption(context);
                            int val4 = settings.getTopThirdOption(context);
                            int val5 = settings.getTopFourthOption(context);
                            launchApp(val1, val2, val3, val4, val5);
                            break;
                        }
                        case 2: {
                            String val1 = settings.getTopHoldLeftDownShortcut(context);
                            int val2 = settings.getTopFirstOption(context);
                            int val3 = settings.getTopSecondOption(context);
                            int val4 = settings.getTopThirdOption(context);
                            int val5 = settings.getTopFourthOption(context);
                            executeShortcut(val1, val2, val3, val4, val5);
                            break;
                        }
                    }
                    break;
                }
                // "topholddown" and "topholdnoangle" share this block and read the TopHoldDown
                // settings, so the two names cannot be configured apart.
                case "topholddown":
                case "topholdnoangle": {
                    switch (settings.getTopHoldDownType(context)) {
                        case 0: {
                            int val1 = settings.getTopHoldDownAction(context);
                            int val2 = settings.getTopFirstOption(context);
                            int val3 = settings.getTopSecondOption(context);
                            int val4 = settings.getTopThirdOption(context);
                            int val5 = settings.getTopFourthOption(context);
                            String extra = settings.getTopActionExtra(context);
                            executeAction(val1, val2, val3, val4, val5, extra);
                            break;
                        }
                        case 1: {
                            String val1 = settings.getTopHoldDownApp(context);
                            int val2 = settings.getTopFirstOption(context);
                            int val3 = settings.getTopSecondOption(context);
                            int val4 = settings.getTopThirdOption(context);
                            int val5 = settings.getTopFourthOption(context);
                            launchApp(val1, val2, val3, val4, val5);
                            break;
                        }
                        case 2: {
                            String val1 = settings.getTopHoldDownShortcut(context);
                            int val2 = settings.getTopFirstOption(context);
                            int val3 = settings.getTopSecondOption(context);
                            int val4 = settings.getTopThirdOption(context);
                            int val5 = settings.getTopFourthOption(context);
                            executeShortcut(val1, val2, val3, val4, val5);
                            break;
                        }
                    }
                    break;
                }
                // topholdright takes its type and targets from the TopHoldRight entries, with the
                // top-edge options and extra.
                case "topholdright": {
                    switch (settings.getTopHoldRightType(context)) {
                        case 0: {
                            int val1 = settings.getTopHoldRightAction(context);
                            int val2 = settings.getTopFirstOption(context);
                            int val3 = settings.getTopSecondOption(context);
                            int val4 = settings.getTopThirdOption(context);
                            int val5 = settings.getTopFourthOption(context);
                            String extra = settings.getTopActionExtra(context);
                            executeAction(val1, val2, val3, val4, val5, extra);
                            break;
                        }
                        case 1: {
                            String val1 = settings.getTopHoldRightApp(context);
                            int val2 = settings.getTopFirstOption(context);
                            int val3 = settings.getTopSecondOption(context);
                            int val4 = settings.getTopThirdOption(context);
                            int val5 = settings.getTopFourthOption(context);
                            launchApp(val1, val2, val3, val4, val5);
                            break;
                        }
                        case 2: {
                            String val1 = settings.getTopHoldRightShortcut(context);
                            int val2 = settings.getTopFirstOption(context);
                            int val3 = settings.getTopSecondOption(context);
                            int val4 = settings.getTopThirdOption(context);
                            int val5 = settings.getTopFourthOption(context);
                            executeShortcut(val1, val2, val3, val4, val5);
                            break;
                        }
                    }
                    break;
                }
                // topholdleft is the last case of the last switch. When its block breaks, the try
                // block ends and the method returns.
                case "topholdleft": {
                    switch (settings.getTopHoldLeftType(context)) {
                        case 0: {
                            int val1 = settings.getTopHoldLeftAction(context);
                            int val2 = settings.getTopFirstOption(context);
                            int val3 = settings.getTopSecondOption(context);
                            int val4 = settings.getTopThirdOption(context);
                            int val5 = settings.getTopFourthOption(context);
                            String extra = settings.getTopActionExtra(context);
                            executeAction(val1, val2, val3, val4, val5, extra);
                            break;
                        }
                        case 1: {
                            String val1 = settings.getTopHoldLeftApp(context);
                            int val2 = settings.getTopFirstOption(context);
                            int val3 = settings.getTopSecondOption(context);
                            int val4 = settings.getTopThirdOption(context);
                            int val5 = settings.getTopFourthOption(context);
                            launchApp(val1, val2, val3, val4, val5);
                            break;
                        }
                        case 2: {
                            String val1 = settings.getTopHoldLeftShortcut(context);
                            int val2 = settings.getTopFirstOption(context);
                            int val3 = settings.getTopSecondOption(context);
                            int val4 = settings.getTopThirdOption(context);
                            int val5 = settings.getTopFourthOption(context);
                            executeShortcut(val1, val2, val3, val4, val5);
                            break;
                        }
                    }
                    break;
                }
            }
        } catch(Exception e) {
            // Logs under the class name "SrvMain" and the tag "check_actionappshortcutswipe",
            // together with the exception's message. Throwable.getMessage can return null when an
            // exception carries no message, so the logged text may be null. After logging, the
            // method returns normally and the caller is not told of the failure.
            logger.logError(context, "SrvMain", "check_actionappshortcutswipe", e.getMessage());
        }
    }

}
