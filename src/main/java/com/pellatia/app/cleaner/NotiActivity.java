package com.pellatia.app.cleaner;

/**
 * FeedbackActivity's screen for notifications: its layout and a back button to MainActivity.
 */
public class NotiActivity extends FeedbackActivity {

    /**
     * Only swaps the layout id. The constructor runs before any lifecycle call reads it.
     */
    public NotiActivity() {
        layout = R.layout.activity_noti;
    }
}
