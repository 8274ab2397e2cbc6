package rfa.fakecallerid.fun.free;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Chooses between the fake contacts list and the fake call screen.
 */
public class TwoButtonsMainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.two_buttons_main_activity);

        findViewById(R.id.btn_fake_contacts_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TwoButtonsMainActivity.this, FakeContactsActivity.class));
                // Back on the list opens this screen anew, so it is not kept underneath.
                finish();
            }
        });
        findViewById(R.id.btn_fake_call_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TwoButtonsMainActivity.this, MainActivity.class));
            }
        });
    }
}
