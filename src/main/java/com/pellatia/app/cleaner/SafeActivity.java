/*
 * Runs a timed, animated security check and then offers a repair button. onCreate wires the
 * buttons and four selection icons, then calls startCheck. startCheck grays the button, swaps each
 * icon for a progress bar, and posts delayed steps on the main looper that bring the icons back
 * one per second. After four seconds the button turns blue and reads "One click repair". Pressing
 * it finishes this screen and opens CartoonActivity with id 4. The four select flags only drive
 * the icon drawables through onSlt.
 */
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
    public ImageView list1Select,list2Select,list3Select,list4Select;
    public ProgressBar slt_list1_bar,slt_list2_bar,slt_list3_bar,slt_list4_bar;
    public TextView txt1,txt2;
    /**
     * Selection state of items 1 to 4; all start selected, and each tap flips one flag.
     */
    public boolean select1=true;
    public boolean select2=true;
    public boolean select3=true;
    public boolean select4=true;

    /**
     * Back is routed to goHome, which also shows the "safeBack" interstitial.
     */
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
        // The listener is attached before startCheck runs and stays in place, so a tap while the
        // button still reads "Waiting for check" also calls openCartoon.
        cleanbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCartoon();
            }
        });
        list1Select = findViewById(R.id.safe_slt_list1_slt);
        // Each toggle flips its flag, then redraws all four icons through onSlt. The icons are
        // GONE until their check step reveals them, so they cannot be tapped before then.
        list1Select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select1 = !select1;
                onSlt();
            }
        });
        list2Select = findViewById(R.id.safe_slt_list2_slt);
        list2Select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select2 = !select2;
                onSlt();
            }
        });
        list3Select = findViewById(R.id.safe_slt_list3_slt);
        list3Select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select3 = !select3;
                onSlt();
            }
        });
        list4Select = findViewById(R.id.safe_slt_list4_slt);
        list4Select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select4 = !select4;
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
        // Must come after all the lookups above, because startCheck and its delayed steps touch
        // the button, icons, bars, txt2 and cartoon_bg.
        startCheck();
        loadAD("safe");
    }
    /**
     * Finishes, starts MainActivity, and then shows the "safeBack" interstitial; the back key and
     * the back button both end here.
     */
    public final void goHome(){
        finish();
        Intent intent = new Intent(SafeActivity.this,MainActivity.class);
        startActivity(intent);
        mainlib.showInterstitial("safeBack");
    }
    public final void openCartoon(){
        finish();
        Intent intent = new Intent(SafeActivity.this,CartoonActivity.class);
        // Id 4 under ACTION_MAIN is the key and value that ResultActivity maps to its "Security
        // scan" result; the select flags are not passed along.
        intent.putExtra(CartoonActivity.EXTRA_ID,4);
        intent.setAction(Intent.ACTION_MAIN);
        startActivity(intent);
    }

    /**
     * Every delay is measured from this call rather than chained after the previous step, so the
     * steps land at 1, 2, 3 and 4 seconds and the whole check ends four seconds after onCreate.
     */
    public final void startCheck(){
        cleanbtn.setFocusBackgroundColor(getResources().getColor(R.color.colorGra));
        cleanbtn.setBackgroundColor(getResources().getColor(R.color.colorGra));
        cleanbtn.setBorderColor(getResources().getColor(R.color.colorGra));
        cleanbtn.setText("Waiting for check");
        list1Select.setVisibility(View.GONE);
        list2Select.setVisibility(View.GONE);
        list3Select.setVisibility(View.GONE);
        list4Select.setVisibility(View.GONE);
        slt_list1_bar.setVisibility(View.VISIBLE);
        slt_list2_bar.setVisibility(View.VISIBLE);
        slt_list3_bar.setVisibility(View.VISIBLE);
        slt_list4_bar.setVisibility(View.VISIBLE);
        Handler handler = new Handler(Looper.getMainLooper());
        // Reveals icon 1 and calls onSlt so it shows the current state of select1 rather than the
        // layout's drawable.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                list1Select.setVisibility(View.VISIBLE);
                slt_list1_bar.setVisibility(View.GONE);
                onSlt();
            }
        },1000);
        Handler handler2 = new Handler(Looper.getMainLooper());
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                list2Select.setVisibility(View.VISIBLE);
                slt_list2_bar.setVisibility(View.GONE);
                onSlt();
            }
        },2000);
        Handler handler3 = new Handler(Looper.getMainLooper());
        handler3.postDelayed(new Runnable() {
            @Override
            public void run() {
                list3Select.setVisibility(View.VISIBLE);
                slt_list3_bar.setVisibility(View.GONE);
                onSlt();
            }
        },3000);
        Handler handler4 = new Handler(Looper.getMainLooper());
        handler4.postDelayed(new Runnable() {
            @Override
            public void run() {
                list4Select.setVisibility(View.VISIBLE);
                slt_list4_bar.setVisibility(View.GONE);
                onSlt();
            }
        },4000);
        Handler handler5 = new Handler(Looper.getMainLooper());
        // Posted after the fourth step with the same 4000 ms delay, so on the main queue it runs
        // just after that step. It restates the final visibility of all four icons and bars, so
        // the finished screen does not depend on the earlier steps.
        handler5.postDelayed(new Runnable() {
            @Override
            public void run() {
                cleanbtn.setFocusBackgroundColor(getResources().getColor(R.color.colorBlueBtn));
                cleanbtn.setBackgroundColor(getResources().getColor(R.color.colorBlueBtn));
                cleanbtn.setBorderColor(getResources().getColor(R.color.colorBlueBtn));
                cleanbtn.setText("One click repair");
                onSlt();
                // txt2 changes only here; txt1 is looked up but not changed in this class.
                txt2.setText("Discover mobile phone risk projects");
                cartoon_bg.setVisibility(View.GONE);
                list1Select.setVisibility(View.VISIBLE);
                list2Select.setVisibility(View.VISIBLE);
                list3Select.setVisibility(View.VISIBLE);
                list4Select.setVisibility(View.VISIBLE);
                slt_list1_bar.setVisibility(View.GONE);
                slt_list2_bar.setVisibility(View.GONE);
                slt_list3_bar.setVisibility(View.GONE);
                slt_list4_bar.setVisibility(View.GONE);
            }
        },4000);
    }

    /**
     * Picks the selected or deselected drawable for each icon from its flag. It is called after
     * every toggle and every reveal, so each visible icon matches its flag.
     */
    public final void onSlt(){
        if(select1){
            list1Select.setImageDrawable(getDrawable(R.drawable.home_scan_selected));
        }else{
            list1Select.setImageDrawable(getDrawable(R.drawable.home_scan_disseleted));
        }
        if(select2){
            list2Select.setImageDrawable(getDrawable(R.drawable.home_scan_selected));
        }else{
            list2Select.setImageDrawable(getDrawable(R.drawable.home_scan_disseleted));
        }
        if(select3){
            list3Select.setImageDrawable(getDrawable(R.drawable.home_scan_selected));
        }else{
            list3Select.setImageDrawable(getDrawable(R.drawable.home_scan_disseleted));
        }
        if(select4){
            list4Select.setImageDrawable(getDrawable(R.drawable.home_scan_selected));
        }else{
            list4Select.setImageDrawable(getDrawable(R.drawable.home_scan_disseleted));
        }
    }
    /**
     * Fills safe_adbg with a Size_90 banner under the given placement; onCreate passes "safe".
     */
    public final void loadAD(String placement) {
        mainlib.showBannerAd(placement, SafeActivity.this, safe_adbg, mainlib.AdSizeType.Size_90);
    }
}
