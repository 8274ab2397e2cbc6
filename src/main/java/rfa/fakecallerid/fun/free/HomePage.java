/*
 * Runs the home screen. onCreate starts loading a full-screen interstitial ad and shows it from
 * onAdLoaded as soon as it arrives, loads a banner ad, animates three promotional tiles and wires
 * the buttons. One button continues to TwoButtonsMainActivity and closes this screen, and the
 * others open the store page for rating, a share chooser, the developer page or one of three store
 * listings. Pressing back opens RecommendedAppsActivity instead of simply leaving. Of the
 * interstitial listener callbacks, only onAdLoaded acts.
 */
package rfa.fakecallerid.fun.free;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Implements the interstitial listener itself, so the ad object reports to this activity.
 */
public class HomePage extends Activity implements InterstitialAdListener {
    LinearLayout select;
    TextView t1_hf, t3_hf, t4_hf, t5_hf, head_main_s, rate_app, share_app, recomm_apps;
    LinearLayout app1_flashalerts_rfa, app2_videoprojector_rfa, app3_flashonclap_shasa;
    private AlphaAnimation buttonClickeffect;
    Animation zoomin;

    private InterstitialAd interstitialAd_fb;
    /**
     * The listener is registered before loadAd so that the load result reaches onAdLoaded on this
     * activity.
     */
    private void loadInterstitialAdFB() {
        interstitialAd_fb = new InterstitialAd(getApplicationContext(), "YOUR_FB_PLACEMENT_ID");
        interstitialAd_fb.setAdListener(this);
        interstitialAd_fb.loadAd();
    }

   Typeface face1188;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_pg);
        loadInterstitialAdFB();
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        // One instance, shared by four click handlers, fades a view from fully opaque to 20%
        // opacity.
        buttonClickeffect = new AlphaAnimation(1F, 0.2F);


        select=(LinearLayout) findViewById(R.id.next_pg_id);
        rate_app = (TextView) findViewById(R.id.rate_app_id);
        share_app = (TextView) findViewById(R.id.share_app_id);
        recomm_apps = (TextView) findViewById(R.id.btn_recom_id);

        app1_flashalerts_rfa = (LinearLayout) findViewById(R.id.layot_s1);
        app2_videoprojector_rfa = (LinearLayout) findViewById(R.id.layot_s2);
        app3_flashonclap_shasa = (LinearLayout) findViewById(R.id.layot_s3);

        // The same Animation object is set on all three tiles, so they zoom together.
        zoomin= AnimationUtils.loadAnimation(this,R.anim.zoomin);

        app1_flashalerts_rfa.setAnimation(zoomin);
        app2_videoprojector_rfa.setAnimation(zoomin);
        app3_flashonclap_shasa.setAnimation(zoomin);



        AdView adView=(AdView) findViewById(R.id.am_1_fakecall);

        // The banner ad is requested with a default request that has no extra targeting.
        AdRequest adRequest=new AdRequest.Builder().build();

        adView.loadAd(adRequest);

        Handler handler=new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        },2000);







        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(buttonClickeffect);
                Intent in = new Intent(getApplicationContext(), TwoButtonsMainActivity.class);
                startActivity(in);
                // Finishing here means that pressing back on the next screen does not return to
                // the home page.
                finish();
            }
        });




        rate_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(buttonClickeffect);
                // The store address is built from getPackageName(), so it follows whatever package
                // id is installed.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(intent);

            }
        });

        share_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(buttonClickeffect);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/*");
                shareIntent.putExtra(Intent.EXTRA_TITLE, "Fake Caller ID");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Fake Caller ID" + "\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(shareIntent, "share"));

            }
        });
        recomm_apps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                v.startAnimation(buttonClickeffect);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                startActivity(intent);

            }
        });


        app1_flashalerts_rfa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market: scheme is handed to whichever installed app handles store links.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.flashalerts")));

            }
        });
        app2_videoprojector_rfa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.videoprojectorsimulator.fun")));

            }
        });
        app3_flashonclap_shasa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.flashonclapping")));

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {

        // Back opens the recommended-apps screen and finishes this one before
        // super.onBackPressed() runs.
        Intent in=new Intent(getApplicationContext(),RecommendedAppsActivity.class);
        startActivity(in);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {

        // Shows the ad as soon as it has loaded. Because this is triggered by the single loadAd
        // call in onCreate, it runs once per creation of the activity.
        interstitialAd_fb.show();

    }

    @Override
    public void onAdClicked(Ad ad) {

    }
}
