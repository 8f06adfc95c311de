/*
 * Plays one of seven full-screen Lottie animations, chosen by an integer mode from the launching
 * intent, and then opens ResultActivity with the same mode. Each animation sits in its own
 * container view, which is made visible before it plays. Every listener's onAnimationEnd goes
 * through onAnimationDone to openResult, so the end of whichever animation ran closes this screen.
 * The clean and CPU modes also count a number down to zero in a text view while their animation
 * runs. Mode 3 first loads up to six app icons on a worker thread, and the video animation swaps
 * those icons into its image slots when it starts.
 */
package com.pellatia.app.cleaner;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;

import com.airbnb.lottie.LottieImageAsset;

import app.usage.StorageStats;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CartoonActivity extends AppCompatActivity {
    /**
     * Intent extra key for the mode. It is read here, values 0 to 6 each pick one animation, and
     * it is passed on unchanged to ResultActivity.
     */
    public static String EXTRA_ID = "CARTOON_ID";

    /**
     * Float extra key for the amount cleaned. It is read only when the mode is 1.
     */
    public static String EXTRA_VALID = "CARTOON_VALID";

    public View speedView;
    public LottieAnimationView speedAnim;

    public View cleanView;
    public LottieAnimationView cleanAnim;

    public View fbView;
    public LottieAnimationView fbAnim;

    public View videoView;
    public LottieAnimationView videoAnim;

    public View safeView;
    public LottieAnimationView safeAnim;

    public View batteryView;
    public LottieAnimationView batteryAnim;

    public View cpuView;
    public LottieAnimationView cpuAnim;

    public TextView cleanText;
    public TextView cpuText;

    /**
     * Keeps its default of 0 when the intent's action is not ACTION_MAIN, and that case shows no
     * animation.
     */
    public int mode = 0;
    public float cleanedValue = 0.0f;
    /**
     * Filled by the worker thread in loadAppIcons. The UI thread reads it only after that thread
     * hands off through runOnUiThread.
     */
    public ArrayList<Bitmap> appIcons = new ArrayList<>();

    @Override
    public void onBackPressed() {
        // The back key is swallowed without calling super, so the screen cannot be left while an
        // animation is playing.
        return;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cartoon);

        speedView = findViewById(R.id.cartoon_speed);
        speedAnim = findViewById(R.id.cartoon_speed_view);
        // The speed animation's only job in its listener is to move on to the result screen when
        // it ends.
        speedAnim.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                CartoonActivity.onAnimationDone(CartoonActivity.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        cleanText = findViewById(R.id.cartoon_clean_valtxt);
        cleanView = findViewById(R.id.cartoon_clean);
        cleanAnim = findViewById(R.id.cartoon_clean_view);
        cleanAnim.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // count the shown value down to zero while the animation runs
                ValueAnimator fa = ValueAnimator.ofFloat(CartoonActivity.this.cleanedValue, 0.0f);
                long duration=3000L;

                // Below API level N the countdown uses a fixed 3000 ms. From N on, it takes the
                // Lottie animator's own duration so that both finish together.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    duration=animation.getDuration();

                }
                fa.setDuration(duration);
                fa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Every frame re-formats the current float through
                        // StorageStats.formatSize, so the units can change as the number falls.
                        float value = ((Float) animation.getAnimatedValue()).floatValue();
                        cleanText.setText(StorageStats.getInstance().formatSize(value));
                    }
                });
                fa.start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                CartoonActivity.onAnimationDone(CartoonActivity.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        fbView = findViewById(R.id.cartoon_fb);
        fbAnim = findViewById(R.id.cartoon_fb_view);
        fbAnim.addAnimatorListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
                CartoonActivity.onAnimationDone(CartoonActivity.this);
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });

        videoView = findViewById(R.id.cartoon_vedio);
        videoAnim = findViewById(R.id.cartoon_vedio_view);
        videoAnim.addAnimatorListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                // put the loaded app icons into the animation's image slots
                Map<String, LottieImageAsset> imagesMap = CartoonActivity.this.videoAnim.getComposition().getImages();
                if (appIcons.size() >= 6) {
                    imagesMap.get("image_1").setBitmap(appIcons.get(0));
                    imagesMap.get("image_2").setBitmap(appIcons.get(1));
                    imagesMap.get("image_3").setBitmap(appIcons.get(2));
                    imagesMap.get("image_4").setBitmap(appIcons.get(3));
                    imagesMap.get("image_5").setBitmap(appIcons.get(4));
                    imagesMap.get("image_6").setBitmap(appIcons.get(5));
                }
            }

            public void onAnimationEnd(Animator animation) {
                CartoonActivity.onAnimationDone(CartoonActivity.this);
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });

        safeView = findViewById(R.id.cartoon_safe);
        safeAnim = findViewById(R.id.cartoon_safe_view);
        safeAnim.addAnimatorListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
                CartoonActivity.onAnimationDone(CartoonActivity.this);
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });

        batteryView = findViewById(R.id.cartoon_battery);
        batteryAnim = findViewById(R.id.cartoon_battery_view);
        batteryAnim.addAnimatorListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
                CartoonActivity.onAnimationDone(CartoonActivity.this);
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });

        cpuText = findViewById(R.id.cartoon_cpu_valtxt);
        cpuView = findViewById(R.id.cartoon_cpu);
        cpuAnim = findViewById(R.id.cartoon_cpu_view);
        cpuAnim.addAnimatorListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                // Counts from 3.0 down to 0.0. Each frame shows one decimal plus a degree sign,
                // such as "1.5°". String.format uses the default locale, so the decimal separator
                // can be a comma.
                ValueAnimator fa = ValueAnimator.ofFloat(3.0F, 0.0F);
                long duration=3000L;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    duration=animation.getDuration();
                }
                fa.setDuration(duration);
                fa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = ((Float) animation.getAnimatedValue()).floatValue();
                        cpuText.setText(String.format("%.1f", value) + "°");
                    }
                });
                fa.start();
            }

            public void onAnimationEnd(Animator animation) {
                CartoonActivity.onAnimationDone(CartoonActivity.this);
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });

        Intent intent = getIntent();
        // Both BatteryActivity and this class's openResult set ACTION_MAIN, so the dispatch below
        // runs only for intents built that way.
        if (Intent.ACTION_MAIN.equals(intent.getAction())) {
            // A missing extra falls back to 0, which is the speed animation. Any value outside 0
            // to 6 leaves every container hidden and starts no animation, so openResult is never
            // reached from here.
            mode = intent.getIntExtra(CartoonActivity.EXTRA_ID, 0);
            if (mode == 0) {
                showSpeed();
            } else if (mode == 1) {
                cleanedValue = intent.getFloatExtra(CartoonActivity.EXTRA_VALID, 0.0f);
                // The text is set before the animation starts, so the first frame already shows
                // the starting value.
                cleanText.setText(StorageStats.getInstance().formatSize(cleanedValue));
                showClean();
            } else if (mode == 2) {
                showFb();
            } else if (mode == 3) {
                // Mode 3 does not show its view here. loadAppIcons makes the video view visible
                // and plays it once the icons are gathered.
                loadAppIcons();
            } else if (mode == 4) {
                showSafe();
            } else if (mode == 5) {
                showBattery();
            } else if (mode == 6) {
                showCpu();
            }
        }
    }


    /**
     * Called from onCreate, which already runs on the UI thread, so runOnUiThread plays the
     * animation at once rather than queuing it.
     */
    public final void showSpeed() {
        speedView.setVisibility(View.VISIBLE);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                speedAnim.playAnimation();
            }
        });
    }


    public final void showFb() {
        fbView.setVisibility(View.VISIBLE);
        runOnUiThread(new Runnable() {
            public void run() {
                CartoonActivity.this.fbAnim.playAnimation();
            }
        });
    }

    public final void showSafe() {
        safeView.setVisibility(View.VISIBLE);
        runOnUiThread(new Runnable() {
            public void run() {
                CartoonActivity.this.safeAnim.playAnimation();
            }
        });
    }

    public final void showBattery() {
        batteryView.setVisibility(View.VISIBLE);
        runOnUiThread(new Runnable() {
            public void run() {
                CartoonActivity.this.batteryAnim.playAnimation();
            }
        });
    }

    /**
     * Handler.post queues the start on the main looper, so it runs after onCreate returns and not
     * during it.
     */
    public final void showCpu() {
        cpuView.setVisibility(View.VISIBLE);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                CartoonActivity.this.cpuAnim.playAnimation();
            }
        });
    }

    public final void showClean() {
        cleanView.setVisibility(View.VISIBLE);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                CartoonActivity.this.cleanAnim.playAnimation();
            }
        });
    }

    /**
     * The single exit shared by all seven animation listeners.
     */
    public static void onAnimationDone(CartoonActivity cartoonActivity) {
        cartoonActivity.openResult();
    }


    public static float getCleanedValue(CartoonActivity cartoonActivity) {
        return cartoonActivity.cleanedValue;
    }

    public static TextView getCleanText(CartoonActivity cartoonActivity) {
        return cartoonActivity.cleanText;
    }

    public static LottieAnimationView getFbAnim(CartoonActivity cartoonActivity) {
        return cartoonActivity.fbAnim;
    }

    public static LottieAnimationView getSafeAnim(CartoonActivity cartoonActivity) {
        return cartoonActivity.safeAnim;
    }

    public static LottieAnimationView getVideoAnim(CartoonActivity cartoonActivity) {
        return cartoonActivity.videoAnim;
    }

    public static LottieAnimationView getBatteryAnim(CartoonActivity cartoonActivity) {
        return cartoonActivity.batteryAnim;
    }

    public static LottieAnimationView getCpuAnim(CartoonActivity cartoonActivity) {
        return cartoonActivity.cpuAnim;
    }

    public static LottieAnimationView getSpeedAnim(CartoonActivity cartoonActivity) {
        return cartoonActivity.speedAnim;
    }

    public static LottieAnimationView getCleanAnim(CartoonActivity cartoonActivity) {
        return cartoonActivity.cleanAnim;
    }

    public static View getVideoView(CartoonActivity cartoonActivity) {
        return cartoonActivity.videoView;
    }

    public static TextView getCpuText(CartoonActivity cartoonActivity) {
        return cartoonActivity.cpuText;
    }

    public static ArrayList getAppIcons(CartoonActivity cartoonActivity) {
        return cartoonActivity.appIcons;
    }

    /**
     * Finishes before starting ResultActivity, so this screen is not kept behind it. The same mode
     * and ACTION_MAIN are passed on.
     */
    public final void openResult() {
        finish();
        Intent intent = new Intent(CartoonActivity.this, ResultActivity.class);
        intent.putExtra(CartoonActivity.EXTRA_ID, mode);
        intent.setAction(Intent.ACTION_MAIN);
        startActivity(intent);
    }

    /**
     * The package scan runs on a new thread so it stays off the UI thread. The view work at the
     * end is posted back with runOnUiThread.
     */
    public final void loadAppIcons() {
        new Thread(new Runnable() {
            public void run() {
                List<PackageInfo> apps = getPackageManager().getInstalledPackages(0);
                int count = 0;
                for (PackageInfo app : apps) {
                    // skip this app and system apps
                    if (!app.applicationInfo.packageName.equals(getPackageName()) && (app.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        try {
                            // Icons that are not BitmapDrawable throw ClassCastException here. The
                            // empty catch skips them without raising the count, and the loop stops
                            // once six icons are added.
                            appIcons.add(((BitmapDrawable) app.applicationInfo.loadIcon(CartoonActivity.this.getPackageManager())).getBitmap());
                            count++;
                            if (count >= 6) {
                                break;
                            }
                        } catch (Throwable th) {
                        }
                    }
                }
                // Runs even when fewer than six icons were found, so the video animation still
                // plays, just without the icon swap.
                CartoonActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        CartoonActivity.getVideoView(CartoonActivity.this).setVisibility(View.VISIBLE);
                        CartoonActivity.getVideoAnim(CartoonActivity.this).playAnimation();
                    }
                });
            }
        }).start();
    }
}
