/*
 * Screen with a back control and a clean control. Back, from the button or the system key,
 * finishes this screen, opens MainActivity and logs "cpuBack". Clean finishes the screen and opens
 * CartoonActivity with id 6.
 */
package com.pellatia.app.cleaner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.jallenex.ads.mainlib;

public class CpuActivity extends AppCompatActivity {

    public View backButton;
    public View cleanButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpu);

        backButton = findViewById(R.id.clean_back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToMain();
            }
        });

        cleanButton = findViewById(R.id.clean_clean_btn);
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCartoon();
            }
        });

        init();
    }

    public final void init(){

    }

    /**
     * finish() only marks the activity to close, so the startActivity and logEvent calls after it
     * still run.
     */
    public final void returnToMain(){
        finish();
        startActivity(new Intent(CpuActivity.this, MainActivity.class));
        mainlib.logEvent("cpuBack", new Bundle());
    }

    /**
     * Unlike CleanActivity, sends no EXTRA_VALID size, only the id and ACTION_MAIN.
     */
    public final void openCartoon(){
        finish();
        Intent mIntent = new Intent(CpuActivity.this, CartoonActivity.class);
        mIntent.putExtra(CartoonActivity.EXTRA_ID,6);
        mIntent.setAction(Intent.ACTION_MAIN);
        startActivity(mIntent);
    }

    @Override
    public void onBackPressed() {
        returnToMain();
    }

}
