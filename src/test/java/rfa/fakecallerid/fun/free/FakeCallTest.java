/*
 * Runs the fake call flow under Robolectric: a contact is seeded and tapped on the list through
 * FakeContactsTest's helpers, MainActivity's Call tap writes the preferences and picture file, and
 * the ringing and in-call screens are built from the intents each tap starts. The state these
 * screens share is static (MainActivity's chosen contact, FakeRingingActivity.flag and
 * vibrateAsync, FakeInCallActivity's time counters), so setUp clears the chosen contact and a test
 * must call choose before placeCall to ring with a contact. After choose, AsyncTasks run on real
 * threads, so the vibration and timer checks poll with short sleeps and main-looper idling instead
 * of stepping an executor.
 */
package rfa.fakecallerid.fun.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Choose a contact, place the fake call, ring, reject or answer, and the timer.
 */
@RunWith(RobolectricTestRunner.class)
public class FakeCallTest {
    private Context context;

    @Before
    public void setUp() {
        // The application context hands out the same system services the screens use, so shadows
        // set here are what the screens see.
        context = RuntimeEnvironment.getApplication();
        // The ring sound: the device's media player knows the bundled raw file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + R.raw.lollipop_2),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The ringing and in-call headers are expected to read "Incoming call - " followed by this
        // operator name.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("Carrier");
        // Loud by default, so that only the test that asks for it starts the vibrating thread.
        setVolume(audio().getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        // Statics carry over between tests in one sandbox: set them as a fresh start has them.
        MainActivity.fromRecyclerAdapter(null, null, null, null);
    }

    @Test
    public void tappingAContactShowsItOnTheCallScreen() {
        // The intent from choose opens the call screen just as the list's tap would; the shown
        // values come from MainActivity's static chosen contact.
        Activity main = Robolectric.buildActivity(MainActivity.class, choose("Alice", "111")).setup().get();
        assertEquals("Alice", text(main, R.id.tv_chosen_name_main));
        assertEquals("111", text(main, R.id.tv_chosen_number_main));
        // The seeded row stores no picture, so this checks only that some bitmap is shown, decoded
        // or the default, not which one.
        assertNotNull(picture(main, R.id.iv_chosen_main));
    }

    @Test
    public void callRingsWithTheChosenContactAndVibratesUntilRejected() throws Exception {
        // Volume 1 is the low case in which the ringing screen is expected to start its vibrating
        // task; setUp's maximum is the case that leaves it unset.
        setVolume(1);
        choose("Alice", "111");
        ActivityController<FakeRingingActivity> controller = placeCall();
        // These are the keys placeFakeCall writes and the ringing screen reads.
        SharedPreferences prefs = context.getSharedPreferences("fake_call_app", Context.MODE_PRIVATE);
        assertEquals("Alice", prefs.getString("call_name", null));
        assertEquals("111", prefs.getString("call_number", null));
        // call_image holds only the base name; ".png" is appended in external storage, as
        // placeFakeCall builds the path.
        assertTrue(new File(Environment.getExternalStorageDirectory(), prefs.getString("call_image", null) + ".png").exists());

        FakeRingingActivity ringing = controller.get();
        assertEquals("Incoming call - Carrier", text(ringing, R.id.textView1));
        assertEquals("Alice", text(ringing, R.id.chosenfakename));
        assertEquals("111", text(ringing, R.id.chosenfakenumber));
        assertNotNull(picture(ringing, R.id.imageView111));
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibration starts on a background thread, so this waits up to 100 rounds of 20 ms, about
        // two seconds, before asserting.
        for (int i = 0; i < 100 && !shadowOf(vibrator).isVibrating(); i++)
            Thread.sleep(20);
        assertTrue(shadowOf(vibrator).isVibrating());

        ringing.findViewById(R.id.rejectcall).performClick();
        assertTrue(ringing.isFinishing());
        // The test expects the vibrating task to be cancelled once the screen pauses, so the check
        // comes after pause rather than right after the tap.
        controller.pause();
        assertTrue(ringing.vibrateAsync.isCancelled());
        controller.stop().destroy();
        // Once the ringing screen is destroyed, the audio mode is expected to be back to normal.
        assertEquals(AudioManager.MODE_NORMAL, audio().getMode());
        // Clearing the log first means any "TAG" entry after the state change would come from the
        // destroyed screen still reacting to phone state.
        ShadowLog.clear();
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING, "555");
        assertTrue(ShadowLog.getLogsForTag("TAG").isEmpty());
    }

    @Test
    public void ringAtHighVolumeDoesNotVibrate() {
        choose("Alice", "111");
        // At setUp's maximum volume the vibrating task is never created, so the field stays null.
        assertNull(placeCall().get().vibrateAsync);
    }

    @Test
    public void callWithNoContactChosenAsksToTryAgain() {
        // With no choose, setUp's nulls are what placeFakeCall writes, and the ringing screen
        // built inside placeCall is expected to show the try-again toast.
        placeCall();
        assertEquals(context.getString(R.string.please_try_again), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void realCallRingingOrAnsweredEndsTheFakeCall() {
        choose("Alice", "111");
        TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Each pass places a fresh call, since the ringing screen of the previous pass has
        // finished.
        for (int state : new int[]{TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK}) {
            FakeRingingActivity ringing = placeCall().get();
            // Setting the shadow's call state notifies listeners registered on this
            // TelephonyManager, as a real incoming or answered call would.
            shadowOf(phone).setCallState(state, "555");
            assertTrue(ringing.isFinishing());
        }
    }

    @Test
    public void ringingResumedAfterAPauseGoesToSplashButANewCallRingsAgain() {
        choose("Alice", "111");
        ActivityController<FakeRingingActivity> controller = placeCall();
        // A pause followed by a resume counts as having left the ringing screen, which is expected
        // to send the user to SplashActivity.
        controller.pause().resume();
        assertEquals(SplashActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

        // placeFakeCall sets FakeRingingActivity.flag back to "not_cancel", so the new screen
        // rings instead of also going to Splash.
        FakeRingingActivity second = placeCall().get();
        assertFalse(second.isFinishing());
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void answerOpensTheInCallScreenWithARunningTimer() throws Exception {
        choose("Alice", "111");
        FakeRingingActivity ringing = placeCall().get();
        // The answer tap's intent is what builds the in-call screen, so it carries whatever the
        // ringing screen passes on.
        Intent answered = HomeTest.clickView(ringing, R.id.answercall);
        assertTrue(ringing.isFinishing());

        ActivityController<FakeInCallActivity> controller = Robolectric.buildActivity(FakeInCallActivity.class, answered).setup();
        FakeInCallActivity inCall = controller.get();
        assertEquals("Incoming call - Carrier", text(inCall, R.id.tv_fake_in));
        assertEquals("Alice", text(inCall, R.id.chosenfakename_fake_in));
        assertEquals("111", text(inCall, R.id.chosenfakenumber_fake_in));
        assertNotNull(((ImageView) inCall.findViewById(R.id.iv_fake_in)).getDrawable());
        // Up to 100 rounds of 30 ms; idling the main looper each round lets the timer's posted
        // progress updates reach the view.
        for (int i = 0; i < 100 && !text(inCall, R.id.tv_running_in_call_time).equals("00:01"); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("00:01", text(inCall, R.id.tv_running_in_call_time));
        // After a pause and resume the clock must still move; the check only needs the text to
        // differ from "00:01".
        controller.pause().resume();
        for (int i = 0; i < 100 && text(inCall, R.id.tv_running_in_call_time).equals("00:01"); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotEquals("00:01", text(inCall, R.id.tv_running_in_call_time));

        inCall.findViewById(R.id.endcall_fake_in).performClick();
        assertTrue(inCall.isFinishing());
        controller.pause();
    }

    @Test
    public void timerRollsSecondsOverIntoMinutes() {
        // A paused executor keeps the timer task from ever running, so only the direct
        // onProgressUpdate calls below change the text.
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
        FakeInCallActivity inCall = Robolectric.setupActivity(FakeInCallActivity.class);
        // countingTime 60 with min 9 is expected to roll over to 10:00; then countingTime 7 gives
        // 10:07, with seconds padded to two digits.
        FakeInCallActivity.countingTime = 60;
        FakeInCallActivity.min = 9;
        inCall.myAsync.onProgressUpdate();
        assertEquals("10:00", text(inCall, R.id.tv_running_in_call_time));
        FakeInCallActivity.countingTime = 7;
        inCall.myAsync.onProgressUpdate();
        assertEquals("10:07", text(inCall, R.id.tv_running_in_call_time));
    }

    /** Opens the call screen with the chosen contact, taps Call and opens the ringing screen. */
    private static ActivityController<FakeRingingActivity> placeCall() {
        // MainActivity is built with no intent, so it shows whatever choose last stored in its
        // statics.
        Intent call = HomeTest.clickView(Robolectric.setupActivity(MainActivity.class), R.id.btn_call_main);
        return Robolectric.buildActivity(FakeRingingActivity.class, call).setup();
    }

    /** Taps the contact on the fake contacts list; returns the intent that opens the call screen. */
    private static Intent choose(String name, String number) {
        // seed appends to the same database file, so within one test rows pile up and row 0 is the
        // first one seeded.
        FakeContactsTest.seed(name, number);
        FakeContactsActivity list = FakeContactsTest.openList(null);
        // Tapping the card is what stores this contact as MainActivity's chosen one.
        list.recyclerView.getChildAt(0).performClick();
        // The ringing and in-call tasks run on real threads, as on the device.
        ShadowPausedAsyncTask.reset();
        // assertStarted also requires the list to be finishing.
        return FakeContactsTest.assertStarted(list, MainActivity.class);
    }

    private AudioManager audio() {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    private void setVolume(int volume) {
        // Flags 0 change the volume without showing any volume UI.
        audio().setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    private static Bitmap picture(Activity activity, int id) {
        // Fails with a ClassCastException if the view holds a drawable that is not a
        // BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
