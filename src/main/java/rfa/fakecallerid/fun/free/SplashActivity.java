package rfa.fakecallerid.fun.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher screen. It opens HomePage at once and closes itself, so Back never returns here.
 */
public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, HomePage.class));
        finish();
    }
}
