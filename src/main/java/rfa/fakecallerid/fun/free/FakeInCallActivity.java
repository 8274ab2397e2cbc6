/*
 * Shows a simulated in-call screen for the name, number and image held in FakeRingingActivity's
 * static fields, with a running mm:ss timer and an end button. MyAsync sleeps one second,
 * increments the static countingTime and publishes progress; onProgressUpdate rolls seconds into
 * min and picks one of four formatters for zero padding. onPause cancels the task and onResume
 * starts a new one, with the static counters carrying elapsed time across the restart. The screen
 * closes on the end button, when the task completes, or when the timer reaches 60:00.
 */
package rfa.fakecallerid.fun.free;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class FakeInCallActivity extends Activity
{
    TextView runningCallTime;
    ImageView displayIVContact;
    private String networkCarrier;
    MyAsync myAsync;
    /**
     * countingTime is seconds within the current minute and min is whole minutes; status lets the
     * worker loop count. All three are static, so onCreate resets them.
     */
    static int countingTime; static  int min; static boolean status =true;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fake_in_call_activity);
                Window window = getWindow();
        // clears the FLAG_TRANSLUCENT_STATUS flag
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        // Locks the call screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        TextView fakeName = (TextView) findViewById(R.id.chosenfakename_fake_in);
        TextView fakeNumber = (TextView) findViewById(R.id.chosenfakenumber_fake_in);
        Button endBtn = (Button) findViewById(R.id.endcall_fake_in);

        endBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        displayIVContact = (ImageView) findViewById(R.id.iv_fake_in);
        runningCallTime = (TextView) findViewById(R.id.tv_running_in_call_time);

        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The carrier name is appended to the title only when it is non-empty.
        networkCarrier = tm.getNetworkOperatorName();
        TextView titleBar = (TextView) findViewById(R.id.tv_fake_in);
        if (networkCarrier != null && !networkCarrier.isEmpty()) {
            titleBar.setText(getResources().getString(R.string.incomingcall) + " - " + networkCarrier);
        } else {
            titleBar.setText(getResources().getString(R.string.incomingcall));
        }


        String callNumber = getContactNumber();
        String callName = getContactName();
        Bitmap contactBitmap = getContactImage();

        // A null image, when none was chosen or decoding failed, falls back to the default user
        // drawable.
        if(contactBitmap == null)
          displayIVContact.setImageResource(R.drawable.user);
        else
            displayIVContact.setImageBitmap(contactBitmap);

        fakeName.setText(callName);
        fakeNumber.setText(callNumber);

        myAsync = new MyAsync();
        // Reset here because the static counters still hold the previous call's time.
        countingTime = 0;
        min =0;
        Log.d("fakee", countingTime+"\t"+min);
        Log.d("fakee", "\tmyTaskBeforeExeciute\t");
        status = true;
        myAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        Log.d("fakee", countingTime+"\t"+min);
        Log.d("fakee","\tmyTaskAfterExeciute\t");

    }

    class MyAsync extends AsyncTask<String, Void, String>
    {

        @Override
        protected String doInBackground(String... params)
        {
            Log.d("fakee", countingTime+"\tdoinBack\t" +min);
            // Each pass with status true takes about one second. cancel(true) interrupts the
            // sleep, and the empty catch lets the count advance once more before isCancelled ends
            // the loop.
            while (countingTime<1000 && !isCancelled())
            {
                if(status)
                {
                    try
                    {
                        Thread.sleep(1000);
                    }catch (InterruptedException e)
                    {
                    }
                    countingTime++;
                    publishProgress();
                }
            }
            return "Success";
        }

        @Override
        protected void onProgressUpdate(Void... values)
        {
            Log.d("fakee", countingTime+"\t"+min);
            // At 00:59 the next tick makes countingTime 60, so min becomes 1 and countingTime 0,
            // and the screen shows 01:00.
            if(countingTime >59)
                displayTimeMore59();
            // Ends the screen at 60:00.
            if(min >59)
                minMore59();
            // The four cases split on whether seconds and minutes each have one digit: min 3,
            // seconds 7 gives "03:07"; min 12, seconds 5 gives "12:05".
            if(countingTime <10 && min<10)
                displayTimeLessTenAndLessTen(countingTime);
            if(countingTime >9 && min>9)
                displayTimeMoreTenAndMoreTen(countingTime);
            if(countingTime <10 && min>9)
                displayTimeLessTenAndMoreTen(countingTime);
            if(countingTime >9 && min<10)
                displayTimeMoreTenAndLessTen(countingTime);


        }

        @Override
        protected void onPostExecute(String s) {
            Log.d("fakee","onPostExecute");
            // Reached only when the loop ends without cancellation, and it closes the call screen.
            finish();
        }
    }

    void displayTimeMore59()
    {
        min++;
        countingTime =0;
    }
    void minMore59()
    {
        if(countingTime==0)
            finish();
    }

    void displayTimeLessTenAndLessTen(int i)
    {
        runningCallTime.setText("0"+min+":0"+i);
    }
    void displayTimeLessTenAndMoreTen(int i)
    {
        runningCallTime.setText(min+":0"+i);
    }
    void displayTimeMoreTenAndLessTen(int i)
    {
        runningCallTime.setText("0"+min+":"+i);
    }
    void displayTimeMoreTenAndMoreTen(int i)
    {
        runningCallTime.setText(min+":"+i);
    }

    /**
     * The name, number and image depend on FakeRingingActivity having set its static fields before
     * this screen starts.
     */
    private String getContactName()
    {
        return FakeRingingActivity.callName;

    }
    private String getContactNumber()
    {
        return FakeRingingActivity.callNumber;
    }
    private Bitmap getContactImage()
    {
       return FakeRingingActivity.image_cnt;
    }

    @Override
    protected void onPause()
    {
        // Any pause stops the timer. A cancelled AsyncTask cannot be executed again, so onResume
        // starts a new one that counts on from the time shown.
        status = false;
        FakeRingingActivity.flag = "cancel";
        myAsync.cancel(true);
        super.onPause();

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // On the first onResume after onCreate the task is running and not cancelled, so it is
        // left alone.
        if (myAsync.isCancelled()) {
            status = true;
            myAsync = new MyAsync();
            myAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
