/*
 * Shows the finish screen after a tool run. For an ACTION_MAIN intent, onCreate reads an int id
 * and, for ids 0 to 6, sets a title, a message and an analytics event. It then shows an
 * interstitial and a Size_250 banner, both under a placement name tied to that id. The back key,
 * the back button and goHome all close this screen and open MainActivity. The guide button opens
 * VpnActivity instead.
 */
package com.pellatia.app.cleaner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jallenex.ads.mainlib;

import app.ads.AnalyticsLogger;
import app.usage.AppPrefs;

/**
 *  结果页面
 */

public class ResultActivity extends AppCompatActivity {
    /**
     * Container that loadAD hands to mainlib.showBannerAd to hold the banner.
     */
    public FrameLayout result_adbg;
    public TextView result_txt,titletxt;
    public View backbtn,guidbtn;
    /**
     * Replaces the default back handling, so back opens MainActivity instead of returning to
     * whatever screen started this one.
     */
    @Override
    public void onBackPressed() {
        goHome();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        result_adbg = findViewById(R.id.result_adbg);
        backbtn = findViewById(R.id.result_back_btn);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHome();
            }
        });
        guidbtn = findViewById(R.id.result_guidbtn);
        // Finishes this screen right after starting VpnActivity, so going back from there does not
        // return here; the event is logged after both calls.
        guidbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ResultActivity.this,
                        VpnActivity.class);
                startActivity(intent);
                finish();
                AnalyticsLogger.logEvent("resultguid");
            }
        });
        titletxt = findViewById(R.id.titletxt);
        result_txt = findViewById(R.id.result_txt);
        Intent intent = this.getIntent();
        // Intents without ACTION_MAIN skip every branch, so the layout's own texts stay and no ads
        // load.
        if(Intent.ACTION_MAIN.equals(intent.getAction())){
            // A missing extra defaults to 0, so such an intent shows the speed-up result.
            int id = intent.getIntExtra(CartoonActivity.EXTRA_ID,0);
            String placement = "";
            if(id==0){
                AnalyticsLogger.logEvent("resultspeed");
                titletxt.setText("Speed Up");
                // Math.random() is below 1, so the cast gives 0 to 9 and the shown figure is 15 to
                // 24. For example, 0.73 becomes 7.3, is cast to 7, and plus 15 gives 22%.
                int percent = (int)(Math.random()*10.0)+15;
                result_txt.setText(percent+"% faster for your phone");
                placement = "speedResult";
            } else if(id==1){
                AnalyticsLogger.logEvent("resultclean");
                // Resets the stored junk size to 0 after a clean, so other readers of AppPrefs
                // see nothing left to clean.
                AppPrefs.setJunkSize(this,0);
                titletxt.setText("Garbage cleaning");
                result_txt.setText("Space has been cleared for your phone");
                placement = "cleanResult";
            }else if(id==2){
                //FB
                AnalyticsLogger.logEvent("resultfb");
                titletxt.setText("FB Special Clearance");
                result_txt.setText("Space has been cleared for your phone");
                placement = "fbResult";
            }else if(id==3){
                //VIDEO
                AnalyticsLogger.logEvent("resultvideo");
                titletxt.setText("Video cleanup");
                result_txt.setText("Space has been cleared for your phone");
                placement = "videoResult";
            }else if(id==4){
                //VIRUS
                AnalyticsLogger.logEvent("resultsecurity");
                titletxt.setText("Security scan");
                result_txt.setText("Your phone is in a very installed state");
                placement = "securityResult";
            } else if(id==5){
                //BATTERY
                AnalyticsLogger.logEvent("resultbattery");
                titletxt.setText("Super power saving");
                result_txt.setText("Your phone has been used for an extended period of time");
                placement = "batteryResult";
            }else if(id==6){
                //CPU
                AnalyticsLogger.logEvent("resultcpu");
                titletxt.setText("CPU cooling");
                result_txt.setText("Your phone's CPU temperature is normal");
                placement = "cpuResult";
            }else{
                // An id outside 0 to 6 returns before the ad calls, so neither the interstitial
                // nor the banner appears and the layout texts stay.
                return;
            }
            // Calls showInterstitial and then loads the banner, both with the same placement key.
            mainlib.showInterstitial(placement);
            loadAD(placement);
        }
    }
    /**
     * Finishes first, then starts MainActivity; both the back key and the back button use this
     * path, and it shows no ad.
     */
    public final void goHome(){
        finish();
        Intent intent = new Intent(ResultActivity.this,MainActivity.class);
        startActivity(intent);
    }

    /**
     * Fills result_adbg with the larger Size_250 banner under the placement chosen in onCreate.
     */
    public final void loadAD(String placement) {
        mainlib.showBannerAd(placement, ResultActivity.this, result_adbg, mainlib.AdSizeType.Size_250);
    }
}
