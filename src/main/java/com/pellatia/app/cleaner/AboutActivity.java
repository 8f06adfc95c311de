/*
 * Shows the about screen. The back button and the system back key both lead to returnToMain, which
 * finishes this screen, starts MainActivity and logs an "aboutBack" event through mainlib.
 */
package com.pellatia.app.cleaner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.jallenex.ads.mainlib;

public class AboutActivity extends AppCompatActivity {

    public View backButton;

    @Override
    public void onBackPressed() {
        returnToMain();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        backButton = findViewById(R.id.about_back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AboutActivity.onBackButtonClicked(AboutActivity.this);
            }
        });
    }

    /**
     * Both back paths end here, so MainActivity is started through a new intent rather than by
     * returning to an earlier screen on the back stack.
     */
    public final void returnToMain() {
        finish();
        startActivity(new Intent(this, MainActivity.class));
        mainlib.logEvent("aboutBack", new Bundle());
    }

    public static void onBackButtonClicked(AboutActivity aboutActivity) {
        aboutActivity.returnToMain();
    }
}
