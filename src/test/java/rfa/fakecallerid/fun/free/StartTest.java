/*
 * Runs the app's launch path under Robolectric: it resolves the launcher intent, starts the splash
 * activity with it, then builds whichever activity the splash started and prints that screen's
 * class name and visible texts. The splash must finish and hand off to HomePage. The
 * component-name checks run after printing, so the screen is still printed if they fail.
 */
package rfa.fakecallerid.fun.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: launches the app as the launcher does, follows it to the screen it lands on and
 * prints that screen. README's start command runs this class alone.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherLandsOnHomePage() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // setup() drives the splash through create, start and resume, so it must already have
        // called finish by this point.
        assertTrue(splash.isFinishing());
        // This is the intent the splash started, which becomes the input for building the next
        // screen.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(HomePage.class, next).setup().get();

        System.out.println("Screen: " + home.getClass().getSimpleName());
        printTexts(home.getWindow().getDecorView());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(HomePage.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Walks the view tree depth-first and prints each shown TextView with non-empty text, so
     * hidden or blank labels are skipped. Buttons also print, since they are TextView subclasses.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
