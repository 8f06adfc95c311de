/*
 * Shows only the activity_wechat layout and adds no views, listeners or state in code.
 */
package com.pellatia.app.cleaner;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class WechatActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat);
    }
}
