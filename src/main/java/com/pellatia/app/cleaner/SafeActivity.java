package com.pellatia.app.cleaner;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jallenex.ads.mainlib;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * 安全页面
 */

public class SafeActivity extends AppCompatActivity {
    public View cartoon_bg,backbtn;
    public FrameLayout safe_adbg;
    public FancyButton cleanbtn;
    public ImageView s1,s2,s3,s4;
    public ProgressBar slt_list1_bar,slt_list2_bar,slt_list3_bar,slt_list4_bar;
    public TextView txt1,txt2;
    /**
     * Selection state of items s1 to s4; all start selected, and each tap flips one flag.
     */
    public boolean s11=true;
    public boolean s22=true;
    public boolean s33=true;
    public boolean s44=true;

    @Override
    public void onBackPressed() {
        goHome();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe);
        safe_adbg = findViewById(R.id.safe_adbg);
        backbtn = findViewById(R.id.safe_back_btn);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHome();
            }
        });
        cleanbtn = findViewById(R.id.safe_clean_btn);
        cleanbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goRS();
            }
        });
        s1 = findViewById(R.id.safe_slt_list1_slt);
        s1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                s11 = !s11;
                // Redraws all four icons from the flags; the flag itself was already flipped on
                // the line above.
                onSlt();
            }
        });
        s2 = findViewById(R.id.safe_slt_list2_slt);
        s2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                s22 = !s22;
                onSlt();
            }
        });
        s3 = findViewById(R.id.safe_slt_list3_slt);
        s3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                s33 = !s33;
                onSlt();
            }
        });
        s4 = findViewById(R.id.safe_slt_list4_slt);
        s4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                s44 = !s44;
                onSlt();
            }
        });
        slt_list1_bar = findViewById(R.id.safe_slt_list1_bar);
        slt_list2_bar = findViewById(R.id.safe_slt_list2_bar);
        slt_list3_bar = findViewById(R.id.safe_slt_list3_bar);
        slt_list4_bar = findViewById(R.id.safe_slt_list4_bar);
        txt1 = findViewById(R.id.safe_txt1);
        txt2 = findViewById(R.id.safe_txt2);
        cartoon_bg = findViewById(R.id.safe_cartoon_bg);
        // Starts the check before the banner loads, so the greyed button and spinners appear
        // straight away.
        startCheck();
        loadAD("safe");
    }
    public final void goHome(){
        finish();
        Intent intent = new Intent(SafeActivity.this,MainActivity.class);
        startActivity(intent);
        mainlib.showInterstitial("safeBack");
    }
    public final void goRS(){
        finish();
        Intent intent = new Intent(SafeActivity.this,CartoonActivity.class);
        // Id 4 is the security task; this same extra is what makes ResultActivity show "Security
        // scan".
        intent.putExtra(CartoonActivity.EXTRA_ID,4);
        // Sets ACTION_MAIN because the receiving screens read the id extra only for that action.
        intent.setAction(Intent.ACTION_MAIN);
        startActivity(intent);
    }

    /**
     * Greys out the button and reveals one item per second over 4 s. Each Handler works on the
     * main looper, so the views are changed only on the UI thread. Nothing removes these
     * callbacks, so they still run if the screen finishes early.
     */
    public final void startCheck(){
        cleanbtn.setFocusBackgroundColor(getResources().getColor(R.color.colorGra));
        cleanbtn.setBackgroundColor(getResources().getColor(R.color.colorGra));
        cleanbtn.setBorderColor(getResources().getColor(R.color.colorGra));
        cleanbtn.setText("Waiting for check");
        s1.setVisibility(View.GONE);
        s2.setVisibility(View.GONE);
        s3.setVisibility(View.GONE);
        s4.setVisibility(View.GONE);
        slt_list1_bar.setVisibility(View.VISIBLE);
        slt_list2_bar.setVisibility(View.VISIBLE);
        slt_list3_bar.setVisibility(View.VISIBLE);
        slt_list4_bar.setVisibility(View.VISIBLE);
        Handler handler = new Handler(Looper.getMainLooper());
        // The delays of 1000, 2000, 3000 and 4000 ms reveal items 1 to 4 one after another.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                s1.setVisibility(View.VISIBLE);
                slt_list1_bar.setVisibility(View.GONE);
                onSlt();
            }
        },1000);
        Handler handler2 = new Handler(Looper.getMainLooper());
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                s2.setVisibility(View.VISIBLE);
                slt_list2_bar.setVisibility(View.GONE);
                onSlt();
            }
        },2000);
        Handler handler3 = new Handler(Looper.getMainLooper());
        handler3.postDelayed(new Runnable() {
            @Override
            public void run() {
                s3.setVisibility(View.VISIBLE);
                slt_list3_bar.setVisibility(View.GONE);
                onSlt();
            }
        },3000);
        Handler handler4 = new Handler(Looper.getMainLooper());
        handler4.postDelayed(new Runnable() {
            @Override
            public void run() {
                s4.setVisibility(View.VISIBLE);
                slt_list4_bar.setVisibility(View.GONE);
                onSlt();
            }
        },4000);
        Handler handler5 = new Handler(Looper.getMainLooper());
        // This is also posted at 4000 ms, after the fourth reveal and on the same looper. It makes
        // every item visible again, so the final state holds whatever the order.
        handler5.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Blue replaces the grey set in startCheck; focus, fill and border are all set so
                // no part stays grey.
                cleanbtn.setFocusBackgroundColor(getResources().getColor(R.color.colorBlueBtn));
                cleanbtn.setBackgroundColor(getResources().getColor(R.color.colorBlueBtn));
                cleanbtn.setBorderColor(getResources().getColor(R.color.colorBlueBtn));
                cleanbtn.setText("One click repair");
                onSlt();
                txt2.setText("Discover mobile phone risk projects");
                cartoon_bg.setVisibility(View.GONE);
                s1.setVisibility(View.VISIBLE);
                s2.setVisibility(View.VISIBLE);
                s3.setVisibility(View.VISIBLE);
                s4.setVisibility(View.VISIBLE);
                slt_list1_bar.setVisibility(View.GONE);
                slt_list2_bar.setVisibility(View.GONE);
                slt_list3_bar.setVisibility(View.GONE);
                slt_list4_bar.setVisibility(View.GONE);
            }
        },4000);
    }

    /**
     * Sets each icon from its flag, selected or deselected. It is called after each reveal, so a
     * tap made before the reveal still shows the right icon.
     */
    public final void onSlt(){
        if(s11){
            s1.setImageDrawable(getDrawable(R.drawable.home_scan_selected));
        }else{
            s1.setImageDrawable(getDrawable(R.drawable.home_scan_disseleted));
        }
        if(s22){
            s2.setImageDrawable(getDrawable(R.drawable.home_scan_selected));
        }else{
            s2.setImageDrawable(getDrawable(R.drawable.home_scan_disseleted));
        }
        if(s33){
            s3.setImageDrawable(getDrawable(R.drawable.home_scan_selected));
        }else{
            s3.setImageDrawable(getDrawable(R.drawable.home_scan_disseleted));
        }
        if(s44){
            s4.setImageDrawable(getDrawable(R.drawable.home_scan_selected));
        }else{
            s4.setImageDrawable(getDrawable(R.drawable.home_scan_disseleted));
        }
    }
    public final void loadAD(String adId) {
        mainlib.showBannerAd(adId, SafeActivity.this, safe_adbg, mainlib.AdSizeType.Size_90);
    }
}
