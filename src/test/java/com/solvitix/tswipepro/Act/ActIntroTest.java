/*
 * Drives ActIntro's slides by tapping Next and draining the main looper after each tap, then reads
 * back what SettingsStore holds. The first test goes from a first start of ActMain through every
 * slide to the hand-off back to ActMain. The second checks that the privacy, accessibility and
 * overlay slides refuse to move on, whether by button or by paging.
 */
package com.solvitix.tswipepro.Act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.viewpager.widget.ViewPager;

import com.solvitix.tswipepro.Cls.SettingsStore;
import com.solvitix.tswipepro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActIntroTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SettingsStore settings = new SettingsStore();

    @After
    public void noStepFailed() {
        // Any step that took the error path shows this toast, so the test fails even if its own
        // assertions passed.
        assertFalse(ShadowToast.showedToast(app.getString(R.string.str_error_clslog)));
    }

    private static void enableAccessibility(Application app) {
        // Marks the accessibility service as enabled by writing its package/class name into the
        // secure setting that lists enabled services.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/com.solvitix.tswipepro.Srv.SrvAccessibility");
    }

    private static void next(ActIntro intro) {
        ((Button) intro.findViewById(R.id.bttnext_lytactintro)).performClick();
        // The page change is posted, so the looper has to run before the pager's current item can
        // be checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The launcher's first start opens the intro; its slides store the choices and the
    // first-run defaults, Finish opens ActMain, and the next start of ActMain stays there.
    @Test
    public void firstRunGoesThroughTheIntroAndLaterStartsOpenTheMainScreen() {
        // Privacy has not been accepted yet, so ActMain finishes itself and starts the intro.
        ActMain first = Robolectric.buildActivity(ActMain.class).setup().get();
        Intent next = shadowOf(first).getNextStartedActivity();
        assertTrue(first.isFinishing());
        assertEquals(ActIntro.class.getName(), next.getComponent().getClassName());

        // The intro is built with the intent that ActMain actually sent.
        ActIntro intro = Robolectric.buildActivity(ActIntro.class, next).setup().get();
        ViewPager pager = intro.findViewById(R.id.vwpgr_lytactintro);
        next(intro);
        next(intro);
        ((CheckBox) intro.findViewById(R.id.chckbxprivacypolicyslide3_lytactintro)).performClick();
        next(intro);
        // Accessibility is enabled before the Next tap that leaves the accessibility slide, and
        // overlay before the tap that leaves the overlay slide; without them Next would stay put.
        enableAccessibility(app);
        next(intro);
        ShadowSettings.setCanDrawOverlays(true);
        next(intro);
        // Index 5 is the swipe-mode slide, and the first-run default of 2 is already stored by the
        // time it is reached.
        assertEquals(5, pager.getCurrentItem());
        assertEquals(2, settings.getSwipemode(app));
        // Choosing the normal radio button changes the stored swipe mode to 1, as the check after
        // Finish shows.
        intro.findViewById(R.id.rdbttnormalslide6_lytactintro).performClick();
        next(intro);
        // On the last slide the Next button's text changes to Finish, and the tap after this one
        // ends the intro.
        assertEquals(intro.getString(R.string.str_finish_lytactintro),
                ((Button) intro.findViewById(R.id.bttnext_lytactintro)).getText().toString());
        next(intro);

        assertEquals(1, settings.getSwipemode(app));
        assertEquals(1, settings.getPrivacy(app));
        assertEquals(0, settings.getBottomlyton(app));
        assertEquals(0, settings.getToplyton(app));
        assertEquals(1, settings.getLeftlyton(app));
        assertEquals(0, settings.getLeftlytswipeholdon(app));
        assertEquals(1, settings.getRotation(app));
        // SDK 35: every edge length is cut below the 200 dp limit (49 % is above it here)
        assertTrue(settings.getBottomlytwidth(app) < 49);
        assertTrue(settings.getLeftlytheight(app) < 49);
        assertTrue(intro.isFinishing());
        assertEquals(ActMain.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

        // With privacy now stored as 1, ActMain stays open and starts nothing.
        ActMain later = Robolectric.buildActivity(ActMain.class).setup().get();
        assertFalse(later.isFinishing());
        assertNull(shadowOf(later).getNextStartedActivity());
    }

    // Next stops on the privacy, accessibility and overlay slides until each is satisfied, with
    // the slide's message; swiping past them is turned back the same way.
    @Test
    public void gatedSlidesHoldUntilAcceptedOrGranted() {
        // Built directly, without ActMain's intent, so the slides start from the first one with
        // nothing granted.
        ActIntro intro = Robolectric.buildActivity(ActIntro.class).setup().get();
        ViewPager pager = intro.findViewById(R.id.vwpgr_lytactintro);
        next(intro);
        next(intro);
        // The third tap leaves the pager on index 2 because the privacy box is not ticked, and the
        // error toast explains why.
        next(intro);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(intro.getString(R.string.str_errorprivacypolicyslide3_lytactintro), ShadowToast.getTextOfLatestToast());
        // Paging forward in code is turned back to the privacy slide once the looper has run.
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());

        ((CheckBox) intro.findViewById(R.id.chckbxprivacypolicyslide3_lytactintro)).performClick();
        next(intro);
        // The first tap leaves the privacy slide; the second is refused on the accessibility
        // slide.
        next(intro);
        assertEquals(3, pager.getCurrentItem());
        assertEquals(intro.getString(R.string.str_erroraccessibilityserviceslide4_lytactintro), ShadowToast.getTextOfLatestToast());
        // The switch responds to an up touch event by opening the system accessibility settings
        // for a result.
        intro.findViewById(R.id.swtchaccessibilityserviceslide4_lytactintro).dispatchTouchEvent(
                android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(intro).getNextStartedActivityForResult().intent.getAction());

        enableAccessibility(app);
        next(intro);
        next(intro);
        assertEquals(4, pager.getCurrentItem());
        assertEquals(intro.getString(R.string.str_errorscreenoverlayslide5_lytactintro), ShadowToast.getTextOfLatestToast());
        // Ticking the box alone stores nothing; privacy becomes 1 only after Finish, as in the
        // first test.
        assertEquals(0, settings.getPrivacy(app));
    }
}
