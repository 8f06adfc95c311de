/*
 * Adds no code-driven behaviour; creation only inflates the activity_web_speed layout.
 */
package com.pellatia.app.cleaner;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class WebSpeedActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_speed);
    }
}
