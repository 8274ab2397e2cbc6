/*
 * Shows a simulated incoming-call screen for the contact whose name, number and image file name
 * are stored in the "fake_call_app" preferences. onCreate reads those values, fills the views,
 * switches audio to in-call mode and wires the answer and reject buttons, while onResume starts
 * the bundled ringtone and, at low media volume, a vibration loop. The static flag ties the
 * lifecycle together: once onPause, onDestroy or the reject button sets it to "cancel", the next
 * onResume sends the user to SplashActivity instead of ringing again. A phone-state listener
 * closes the screen when a real call rings or is answered, and onDestroy unregisters it and
 * restores normal audio mode.
 */
package rfa.fakecallerid.fun.free;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.support.v7.app.ActionBarActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

public class FakeRingingActivity extends ActionBarActivity {
    ImageView displayIVContact;
    /**
     * Lifecycle marker shared by every instance because it is static: "not_cancel" lets onResume
     * ring, and "cancel" makes onResume start SplashActivity and finish.
     */
    public static String flag="not_cancel";
    private String networkCarrier;
    SharedPreferences prefs;
    /**
     * Filled in onCreate from the preferences and kept static so other classes can read the
     * current fake caller after this screen has gone.
     */
    public static String callName,callNumber;
    /**
     * Bitmap decoded from external storage in onCreate; it is null when the image file is absent
     * or cannot be decoded.
     */
    public static Bitmap image_cnt;
    /**
     * Set only when onResume decides the volume is low, so it can be null in onPause.
     */
    VibrateAsync vibrateAsync;
    PhoneStateListener callStateListener;
 @Override
    protected void onPause() {
        // Stops the ringtone and the vibration loop when the screen loses focus. cancel(true)
        // interrupts the worker thread, which makes its Thread.sleep throw and ends the loop.
        // Setting the flag afterwards means a return to this screen redirects instead of ringing
        // again.
        if (mp!=null)
        mp.stop();
        if(vibrateAsync!=null && AsyncTask.Status.RUNNING.equals(vibrateAsync.getStatus())) {
            vibrateAsync.cancel(true);
        }
        flag="cancel";
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        if(flag.equals("cancel")){
            Intent i=new Intent(this,SplashActivity.class);
            startActivity(i);
            finish();

        }else{

            // A new player is created on every resume; onPause only stops it and onDestroy
            // releases the one that is current.
            mp = MediaPlayer.create(getApplicationContext(), R.raw.lollipop_2);
            mp.start();
            AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
            int maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Worked example: with a maximum of 15 and a current volume of 5, the difference is 10
            // and 15/2 is 7 by integer division, so 7 < 10 and vibration starts. With a current
            // volume of 8 the difference is 7 and the test fails.
            int difference = maxVolume -currentVolume;

            // Vibrate as well when the media volume is low
            if(maxVolume/2<difference){

                vibrateAsync= new VibrateAsync();
                // The thread-pool executor lets this long-running loop run in parallel instead of
                // queuing on AsyncTask's serial executor.
                vibrateAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }
        }

    }

    @Override
    protected void onDestroy() {
        // Releases the player, resets the audio mode and unregisters the phone listener. The audio
        // manager is only set when a contact was found in onCreate, hence its null check.
        flag="cancel";
        if (mp!=null)
            mp.release();
        if (m_amAudioManager!=null)
            m_amAudioManager.setMode(AudioManager.MODE_NORMAL);
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    private MediaPlayer mp;
    private AudioManager m_amAudioManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fake_ringing_activity);


        Window window = getWindow();
        // Lets the window paint its own status bar; setStatusBarColor is only available from
        // Lollipop, so it is guarded by the SDK check.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.colorGreen));
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

        // A real call ends the simulation: ringing or off-hook finishes this activity, and
        // onDestroy then sets the flag, while idle only logs.
        callStateListener = new PhoneStateListener() {
            public void onCallStateChanged(int state, String incomingNumber) {
                if (state==TelephonyManager.CALL_STATE_RINGING) {
                    finish();
                    Log.d("TAG","onCallStateChanged: Phone Is Riging");
                }
                else if(state==TelephonyManager.CALL_STATE_OFFHOOK) {
                    finish();
                    Log.d("TAG", "onCallStateChanged: Phone is Currently in A call");
                }
                else if(state==TelephonyManager.CALL_STATE_IDLE) {
                    Log.d("TAG", "onCallStateChanged: phone is neither ringing nor in a callphone is neither ringing nor in a call");
                }
            }
        };
        telephonyManager.listen(callStateListener,PhoneStateListener.LISTEN_CALL_STATE);

        TextView fakeName = (TextView) findViewById(R.id.chosenfakename);
        TextView fakeNumber = (TextView) findViewById(R.id.chosenfakenumber);


        displayIVContact= (ImageView) findViewById(R.id.imageView111);

        // The carrier name is appended to the title only when it is non-empty, giving "<incoming
        // call> - <carrier>".
        networkCarrier = telephonyManager.getNetworkOperatorName();

        TextView titleBar=(TextView)findViewById(R.id.textView1);
        if(networkCarrier!=null && !networkCarrier.isEmpty())
            titleBar.setText(getResources().getString(R.string.incomingcall)+" - "+ networkCarrier);
        else
            titleBar.setText(getResources().getString(R.string.incomingcall));

        prefs = getSharedPreferences("fake_call_app", Context.MODE_PRIVATE);
        String restoredText = prefs.getString("call_name", null);

        // A stored name is the sign that a fake contact was saved. Without one, only a toast is
        // shown, the buttons get no listeners, and onResume still starts the ringtone.
        if (restoredText != null) {

            callNumber =getContactNumber();
            callName =getContactName();
            Bitmap contactBitmap=getContactImage();
            image_cnt=contactBitmap;
            displayIVContact.setImageBitmap(contactBitmap);
            fakeName.setText(callName);
            fakeNumber.setText(callNumber);


            // In-call mode with the speaker off is kept until onDestroy sets the mode back to
            // normal.
            m_amAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            m_amAudioManager.setMode(AudioManager.MODE_IN_CALL);
            m_amAudioManager.setSpeakerphoneOn(false);

            Button answerCall= (Button) findViewById(R.id.answercall);
            Button rejectCall= (Button) findViewById(R.id.rejectcall);

            answerCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Answering moves to the in-call screen; finish() leads to onPause and
                    // onDestroy, which set the flag to "cancel".
                    Intent in=new Intent(FakeRingingActivity.this,FakeInCallActivity.class);
                    startActivity(in);
                    finish();

                }
            });


            rejectCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is set here too, so the screen counts as cancelled before finish()
                    // runs.
                    flag="cancel";
                    finish();
                }
            });

        }else
            Toast.makeText(this,R.string.please_try_again,Toast.LENGTH_SHORT).show();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_fake_ringing, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    private String getContactNumber(){
        return prefs.getString("call_number", null);
    }

    /**
     * Builds the file path as the external storage directory plus the stored "call_image" value
     * plus ".png". For example, "abc" becomes "<external storage>/abc.png". If the key is missing,
     * the name becomes "null.png". BitmapFactory.decodeFile returns null when nothing can be
     * decoded.
     */
    private Bitmap getContactImage(){

        BitmapFactory.Options bmOptions;
        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();

        String fileName=prefs.getString("call_image", null);
        File imageFileName = new File(extStorageDirectory, fileName+".png");

        Log.d("fakee now3",imageFileName+"\t"+extStorageDirectory+"\t"+fileName);

        bmOptions = new BitmapFactory.Options();

        Bitmap bitmap = BitmapFactory.decodeFile(imageFileName.getAbsolutePath(), bmOptions);
        return bitmap;
    }

    private String getContactName(){
        return prefs.getString("call_name", null);

    }


    /**
     * Vibrates for 500 ms at the start of each one-second cycle, for at most 100 cycles (about 100
     * seconds), unless interrupted earlier.
     */
    class VibrateAsync extends AsyncTask{
        @Override
        protected Object doInBackground(Object[] params) {
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            for (int i = 0; i <100 ; i++) {
                try {
                    v.vibrate(500);
                    Thread.sleep(1000);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }

            }


            return null;
        }


    }


}
