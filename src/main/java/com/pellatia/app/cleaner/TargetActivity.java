package com.pellatia.app.cleaner;

/**
 * SpeedActivity's list for the target clean, which hands off to CartoonActivity in mode 2.
 */
public class TargetActivity extends SpeedActivity {

    /**
     * The layout must carry the view ids that SpeedActivity's onCreate looks up.
     */
    public TargetActivity() {
        layout = R.layout.activity_target;
        cartoonMode = 2;
        adTag = "target";
    }
}
