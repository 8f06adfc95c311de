/*
 * A short-lived screen that shows the mlib_mk layout and closes itself 1200 ms after creation.
 * Until then, Back is consumed without effect; afterwards Back finishes the activity.
 */
package com.jallenex.ads;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.etlib.ad.lib.R;

public class ms extends Activity {

    /**
     * Set by the delayed task just before it finishes the activity; onKeyDown reads it to decide
     * whether Back may close.
     */
    public boolean finished=false;

    public void scheduleFinish() {
        // Runs on the main looper, so the flag and finish() are ordered with key handling on the
        // same thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finished=true;
                try {
                    finish();
                }catch (Throwable th) {
                }
            }

        }, 1200);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layout failure is caught, so the activity still schedules its own finish.
        try {
            setContentView(R.layout.mlib_mk);
        }catch (Throwable th) {
        }
        try {
            scheduleFinish();
        }catch (Throwable th) {
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only closes once the delay has passed; Home is swallowed
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            // Once the delay has passed, Back finishes directly. Before that, the key is consumed.
            if(finished){
                finish();
            }
            // Returning true consumes Back before the delay ends, so the framework does not close
            // the screen.
            return true;
        }else if ((keyCode == KeyEvent.KEYCODE_HOME) && (event.getRepeatCount() == 0)) {
            // Returning false leaves the Home event unhandled by this activity.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
