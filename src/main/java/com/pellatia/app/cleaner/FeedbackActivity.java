/*
 * Shows the feedback layout and, when the back button or the system back key is pressed, finishes
 * itself and opens MainActivity.
 */
package com.pellatia.app.cleaner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class FeedbackActivity extends AppCompatActivity {

    /**
     * Layout resource read in onCreate; changing it afterwards does not alter the screen already
     * shown.
     */
    public int layout = R.layout.activity_feedback;
    public View backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);

        backButton = findViewById(R.id.feedback_back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToMain();
            }
        });
    }

    public final void returnToMain(){
        finish();
        startActivity(new Intent(FeedbackActivity.this, MainActivity.class));
    }

    @Override
    public void onBackPressed() {
        returnToMain();
    }

}
