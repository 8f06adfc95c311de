/*
 * Plays one of several scan animations, chosen by the SCAN_ID extra, then moves on to a result
 * screen. onCreate attaches a listener to each Lottie view and, for an ACTION_MAIN intent, starts
 * the speed, battery, target or CPU scan. Each start method shows its container, posts
 * playAnimation and calls AppScanner. Battery, target, CPU and wechat navigate from
 * onAnimationEnd. The speed scan stops itself early instead: a self-rescheduling counter raises a
 * percentage until a delay scaled by RAM usage expires, then it opens SpeedActivity.
 */
package com.pellatia.app.cleaner;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;

import app.usage.StorageStats;

import com.cleaner.base.core.data.AppScanner;

/**
 * 扫描
 */
public class ScanningActivity extends AppCompatActivity {

    public LottieAnimationView speedAnim;
    public LottieAnimationView batteryAnim;
    public LottieAnimationView targetAnim;
    public LottieAnimationView cpuAnim;
    public LottieAnimationView wechatAnim;
    public TextView cpuValueText;
    public View speedContainer, batteryContainer, targetContainer, cpuContainer, wechatContainer, speedScanLabel;

    public TextView speedText;

    public static String EXTRA_SCAN_ID = "SCAN_ID";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);


        // Replaces the field's initial 100 before any animation can start; the speed listener
        // reads this value as a percentage to scale its stop time.
        speedTarget = StorageStats.getInstance().ramUsage;

        speedContainer = findViewById(R.id.scan_speed);
        speedAnim = findViewById(R.id.scan_speed_view);
        speedAnim.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Below API level N, where the animation length is not read here, the counter
                // runs over a fixed 3000 ms, as the cpu scan does.
                double duration = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? animator.getDuration() : 3000;
                // With ramUsage 62.5 and a 3000 ms animation, this gives 62.5 / 100 × 3000 = 1875
                // ms, so playback is cut off at the share of the run matching the usage.
                long stopDelay = (long)(speedTarget / 100.0 * duration);

                // Set before the first tick is posted; tickCounter and its posted steps stop once
                // the stop runnable clears this flag.
                counting = true;
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before the final text is written, so a tick already queued
                        // returns instead of overwriting the exact value.
                        counting = false;
                        speedText.setText(String.format("%.1f", speedTarget) + "%");
                        // Ends playback early. This listener's end and cancel callbacks are empty,
                        // so navigation comes only from the 300 ms post below.
                        speedAnim.cancelAnimation();
                        onScanComplete();
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                openSpeed();
                            }
                        }, 300);
                    }
                }, stopDelay);
                // 0.9% of the duration, for example 27 ms for 3000 ms. With progressStep 0.9,
                // about 111 steps span the whole duration and reach roughly 100, so the counter
                // follows the elapsed share. In the example above it is near 69 steps × 0.9 = 62.1
                // when the stop fires.
                stepDelay = (long)(duration * 0.009);

                // If speedTarget is 0, stopDelay is 0. The stop runnable was posted first, so it
                // runs before this one, and the first tick sees counting false and does nothing.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        tickCounter();
                    }
                });
            }
            @Override
            public void onAnimationEnd(Animator animator) {
            }
            @Override
            public void onAnimationCancel(Animator animator) {
            }
            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        batteryContainer = findViewById(R.id.scan_battery);
        batteryAnim = findViewById(R.id.scan_battery_view);
        batteryAnim.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }
            @Override
            public void onAnimationEnd(Animator animator) {
                openBattery();
            }
            @Override
            public void onAnimationCancel(Animator animator) {
            }
            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        speedText = findViewById(R.id.speed_scan_txt);

        targetContainer = findViewById(R.id.scan_target);
        targetAnim = findViewById(R.id.scan_target_view);
        targetAnim.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }
            @Override
            public void onAnimationEnd(Animator animator) {
                openTarget();
            }
            @Override
            public void onAnimationCancel(Animator animator) {
            }
            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        cpuContainer = findViewById(R.id.scan_cpu);
        cpuAnim = findViewById(R.id.scan_cpu_view);
        cpuValueText = findViewById(R.id.scan_cpu_valtxt);
        cpuAnim.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Counts 0 to 100 over the Lottie animation's duration (3000 ms below API N) and
                // writes each value to cpuValueText with one decimal.
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 100);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    valueAnimator.setDuration(animator.getDuration());
                } else {
                    valueAnimator.setDuration(3000);
                }
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float val = (float) valueAnimator.getAnimatedValue();
                        cpuValueText.setText(String.format("%.1f", val) + "%");
                    }
                });
                valueAnimator.start();
            }
            @Override
            public void onAnimationEnd(Animator animator) {
                // Both the CPU and the wechat animations end in openCartoonCpu.
                openCartoonCpu();
            }
            @Override
            public void onAnimationCancel(Animator animator) {
            }
            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        wechatContainer = findViewById(R.id.scan_wechat);
        wechatAnim = findViewById(R.id.scan_wechat_view);
        wechatAnim.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }
            @Override
            public void onAnimationEnd(Animator animator) {
                openCartoonCpu();
            }
            @Override
            public void onAnimationCancel(Animator animator) {
            }
            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });


        Intent intent = this.getIntent();
        // Only ACTION_MAIN intents start a scan, and a missing extra means 0, the speed scan. Ids
        // other than 0 to 3 start no animation, so no listener navigates away from this screen.
        if(Intent.ACTION_MAIN.equals(intent.getAction())){
            int scanId = intent.getIntExtra(EXTRA_SCAN_ID,0);
            if (scanId == 0) {
                startSpeedScan();
            } else if (scanId == 1) {
                startBatteryScan();
            } else if (scanId == 2) {
                startTargetScan();
            } else if (scanId == 3) {
                startCpuScan();
            }
        }

        // Same view id as speedText, so both fields refer to one TextView.
        speedScanLabel = findViewById(R.id.speed_scan_txt);
    }
    /**
     * Does not call super, so the back key neither finishes this screen nor interrupts a running
     * scan.
     */
    @Override
    public void onBackPressed() {
    }

    public final void startSpeedScan() {
        speedContainer.setVisibility(View.VISIBLE);
        // playAnimation is posted rather than called directly, so it runs after onCreate returns.
        // AppScanner.scanSpeed below therefore runs before the start listener fires.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                speedAnim.playAnimation();
            }
        });

        AppScanner.getInstance().scanSpeed();
    }
    public final void openSpeed() {
        finish();
        Intent intent = new Intent(ScanningActivity.this,
                SpeedActivity.class);
        startActivity(intent);
    }
    /**
     * Initial value only; onCreate replaces it with the RAM usage before any animation starts.
     */
    public float speedTarget = 100;
    /**
     * Percentage added to progress on each tick.
     */
    public float progressStep = 0.9f;
    public float progress = 0;
    public long stepDelay = 200;
    public boolean counting = false;
    /**
     * Adds progressStep first and shows the new value only after stepDelay, then repeats. counting
     * is checked on entry and again in the posted step, so the loop stops within one step of the
     * stop runnable.
     */
    public final void tickCounter() {
        if (!counting) {
            return;
        }
        progress += progressStep;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!counting) {
                    return;
                }
                speedText.setText(String.format("%.1f", progress) + "%");
                tickCounter();
            }
        }, stepDelay);

    }

    public final void startBatteryScan() {
        batteryContainer.setVisibility(View.VISIBLE);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                batteryAnim.playAnimation();
            }
        });

        AppScanner.getInstance().scanBattery();
    }
    public final void openBattery() {
        finish();
        Intent intent = new Intent(ScanningActivity.this,
                BatteryActivity.class);
        startActivity(intent);
    }

    public final void startTargetScan() {
        targetContainer.setVisibility(View.VISIBLE);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                targetAnim.playAnimation();
            }
        });

        AppScanner.getInstance().scanApps();
    }
    public final void openTarget() {
        finish();
        Intent intent = new Intent(ScanningActivity.this,
                TargetActivity.class);
        startActivity(intent);
    }

    public final void startCpuScan() {
        cpuContainer.setVisibility(View.VISIBLE);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cpuAnim.playAnimation();
            }
        });

        // Makes the same AppScanner.scanApps call as startTargetScan.
        AppScanner.getInstance().scanApps();
    }
    public final void openCartoonCpu() {
        finish();
        Intent intent = new Intent(ScanningActivity.this,
                CartoonActivity.class);
        // Id 6 under ACTION_MAIN is the value ResultActivity shows as "CPU cooling".
        intent.putExtra(CartoonActivity.EXTRA_ID,6);
        intent.setAction(Intent.ACTION_MAIN);
        startActivity(intent);
    }

    /**
     * Called once by the speed scan's stop runnable, just before the 300 ms wait; its body is
     * empty, so it changes nothing.
     */
    public final void onScanComplete() {
    }
}
