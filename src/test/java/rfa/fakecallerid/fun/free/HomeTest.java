/*
 * Checks the home page's store, share and app links, its Back path through the recommended apps
 * screen, and the two-buttons screen's navigation. Each tap is made with clickView, whose returned
 * intent is what the assertions inspect, and screens reached by an intent are built from that
 * intent as the device would start them.
 */
package rfa.fakecallerid.fun.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home page's links, its Back, and the two-buttons screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Prefix shared by the store detail and developer links.
     */
    private static final String STORE = "https://play.google.com/store/apps/";

    @Test
    public void homeLinksOpenStoreShareAndDeveloperPages() {
        HomePage home = Robolectric.setupActivity(HomePage.class);
        // Each clickView removes the intent it returns, so the next tap's check sees only its own
        // start.
        assertEquals(STORE + "details?id=rfa.fakecallerid.fun.free", clickView(home, R.id.rate_app_id).getDataString());
        assertEquals(STORE + "developer?id=Example+Developer", clickView(home, R.id.btn_recom_id).getDataString());
        assertEquals("market://details?id=com.example.flashalerts", clickView(home, R.id.layot_s1).getDataString());
        assertEquals("market://details?id=com.example.videoprojectorsimulator.fun", clickView(home, R.id.layot_s2).getDataString());
        assertEquals("market://details?id=com.example.flashonclapping", clickView(home, R.id.layot_s3).getDataString());

        // Sharing goes through a chooser; the actual share intent sits inside it under
        // EXTRA_INTENT.
        Intent chooser = clickView(home, R.id.share_app_id);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Fake Caller ID\n" + STORE + "details?id=rfa.fakecallerid.fun.free", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backOpensRecommendedAppsWhoseBackLeavesTheApp() {
        HomePage home = Robolectric.setupActivity(HomePage.class);
        // Back on the home page is expected to start the recommended apps screen and finish the
        // home page.
        home.onBackPressed();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(RecommendedAppsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());

        Activity recommended = Robolectric.buildActivity(RecommendedAppsActivity.class, next).setup().get();
        assertEquals(STORE + "developer?id=Example+Developer", clickView(recommended, R.id.tv_developer_apps).getDataString());
        // With home already finished, Back on this screen just finishes it, which leaves the app.
        recommended.onBackPressed();
        assertTrue(recommended.isFinishing());
    }

    @Test
    public void selectOpensTwoButtonsWhoseButtonsOpenContactsAndCall() {
        HomePage home = Robolectric.setupActivity(HomePage.class);
        // The select button is expected to open the two-buttons screen.
        Intent next = clickView(home, R.id.next_pg_id);
        assertEquals(TwoButtonsMainActivity.class.getName(), next.getComponent().getClassName());

        Activity two = Robolectric.buildActivity(TwoButtonsMainActivity.class, next).setup().get();
        assertEquals(FakeContactsActivity.class.getName(), clickView(two, R.id.btn_fake_contacts_two).getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), clickView(two, R.id.btn_fake_call_two).getComponent().getClassName());
    }

    /** Taps the view and returns the intent that the tap started. */
    static Intent clickView(Activity activity, int id) {
        // Returns null if the tap started nothing, so a caller reading the intent then fails with
        // a NullPointerException.
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }
}
