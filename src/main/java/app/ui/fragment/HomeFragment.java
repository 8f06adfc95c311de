/*
 * Home screen that shows RAM and storage use from StorageStats, a header whose colours and texts
 * follow a state stored in AppPrefs, and a grid of buttons that each forward to a method that logs
 * an analytics event and starts another screen. initView inflates the layout, wires the clicks,
 * fills the usage bars and tips, starts the tip animations, requests a banner ad and advances the
 * visit counter. Each time BaseFragment reports the fragment visible, onVisible reads the stored
 * state and updateState redraws the header only if the state changed. ScanningActivity serves four
 * buttons, told apart by the scan id each one passes.
 */
package app.ui.fragment;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.jallenex.ads.mainlib;
import com.spdev.app.cleaner.R;
import com.pellatia.app.cleaner.CartoonActivity;
import com.pellatia.app.cleaner.CleanActivity;
import com.pellatia.app.cleaner.MainActivity;
import com.pellatia.app.cleaner.NotiActivity;
import com.pellatia.app.cleaner.SafeActivity;
import com.pellatia.app.cleaner.ScanningActivity;
import com.pellatia.app.cleaner.VpnActivity;

import app.ads.AnalyticsLogger;
import app.usage.AppPrefs;
import app.usage.StorageStats;

import mehdi.sakout.fancybuttons.FancyButton;

public class HomeFragment extends BaseFragment {

    /**
     * Starts at 0, the same value as state 0. A first show with stored state 0 therefore leaves
     * the header as inflated, and only a change to 1 or 2 redraws it.
     */
    public int currentState = 0;

    public FancyButton topCleanBtn;
    public TextView memUseText;
    public ProgressBar memUseBar;
    public TextView storeUseText;
    public ProgressBar storeUseBar;
    public TextView topText1;
    public TextView topText2;

    public LottieAnimationView speedView;
    public View notiBtn, wappBtn, wifiBtn, deepBtn, chargBtn, cleanBtn, cpuBtn, vpnBtn, speedBtn, targetBtn, videoBtn, safeBtn, batteryBtn;

    public ImageView effTips;
    public View tipsTextBg, memTipsBg, storeTipsBg;
    public TextView memTipsText, storeTipsText;

    public View memTipsContainer;
    public View storeTipsContainer;

    public FrameLayout mainBg, titleBg;

    /**
     * Last colours given to applyBackground. The top colour also fills the title bar.
     */
    public int gradientTop, gradientBottom;

    public FrameLayout adContainer;

    @Override
    public void initView(Bundle savedInstanceState) {
        inflateLayout(R.layout.fragment_home);

        adContainer = findView(R.id.home_agbg);

        speedView = findView(R.id.home_speed_view);
        speedView.addAnimatorListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Each listener only forwards to one open method below, so the navigation logic can also
        // be called without a click.
        notiBtn = findView(R.id.main_noti_btn);
        notiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNotice();
            }
        });

        // This button starts no screen; it only shows a short toast.
        wappBtn = findView(R.id.main_wapp_btn);
        wappBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showComingSoon();
            }
        });

        wifiBtn = findView(R.id.main_wifi_btn);
        wifiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWifiVpn();
            }
        });
        deepBtn = findView(R.id.main_deep_btn);
        deepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDeepClean();
            }
        });
        chargBtn = findView(R.id.main_charg_btn);
        chargBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCharging();
            }
        });

        topCleanBtn = findView(R.id.home_clean_top_btn);
        topCleanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTopClean();
            }
        });

        cleanBtn = findView(R.id.home_clean_btn);
        cleanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openClean();
            }
        });
        cpuBtn = findView(R.id.home_cpu_btn);
        cpuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCpu();
            }
        });
        vpnBtn = findView(R.id.home_vpn_btn);
        vpnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVpn();
            }
        });
        speedBtn = findView(R.id.home_speed_btn);
        speedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSpeed();
            }
        });
        targetBtn = findView(R.id.home_target_btn);
        targetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTarget();
            }
        });
        videoBtn = findView(R.id.home_vedio_btn);
        videoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVideo();
            }
        });
        safeBtn = findView(R.id.home_safe_btn);
        safeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSafe();
            }
        });
        batteryBtn = findView(R.id.home_battery_btn);
        batteryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBattery();
            }
        });

        storeUseText = findView(R.id.home_storeuse_txt);
        storeUseBar = findView(R.id.home_storeuse_bar);
        memUseText = findView(R.id.home_memuse_txt);
        memUseBar = findView(R.id.home_memuse_bar);
        // The text gets a percent sign appended. The bars take the raw usage values, and the int
        // cast drops any fraction, so 63.8 sets progress 63.
        memUseText.setText(StorageStats.getInstance().getRamUsageText() + "%");
        storeUseText.setText(StorageStats.getInstance().getStorageUsageText() + "%");
        memUseBar.setProgress((int) StorageStats.getInstance().ramUsage);
        storeUseBar.setProgress((int) StorageStats.getInstance().storageUsage);

        effTips = findView(R.id.home_eff_tips);
        tipsTextBg = findView(R.id.home_tips_txt_bg);
        memTipsBg = findView(R.id.home_mem_tips_bg);
        memTipsText = findView(R.id.home_mem_tips_txt);
        storeTipsBg = findView(R.id.home_store_tips_bg);
        storeTipsText = findView(R.id.home_store_tips_txt);
        // These look up the same ids as memTipsBg and storeTipsBg, so hideStoreTips and
        // showStoreTips toggle those background views.
        memTipsContainer = findView(R.id.home_mem_tips_bg);
        storeTipsContainer = findView(R.id.home_store_tips_bg);

        // Needs effTips and tipsTextBg, so it must stay after their lookups.
        startAnimations();

        // Both write into the tip text views found above, so they must follow those lookups.
        updateMemText();
        updateStoreText();

        topText1 = findView(R.id.home_top_txt1);
        topText2 = findView(R.id.home_top_txt2);


        // adContainer was found at the top of initView, so the banner has a target by the time
        // this runs.
        loadAd("homelist");

        // A stored 0 becomes 1 without showing anything. A stored 1 shows the host's rate panel.
        // Any other value does nothing. This method never moves the value past 1, so while it
        // stays 1 the panel opens on each view creation. The cast requires the host activity to be
        // MainActivity.
        int visitState = AppPrefs.getVisitState(getActivity());
        if (visitState == 0) {
            AppPrefs.setVisitState(getActivity(), 1);
        } else if (visitState == 1) {
            ((MainActivity) getActivity()).showRatePanel();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initListener() {

    }

    /**
     * Looks up both backgrounds on each call, so it works only after initView has set rootView.
     * The title gets the top colour as a flat fill. The main background reuses the home_gradient
     * drawable with its colours replaced in the order bottom, then top, and the cast requires that
     * resource to be a GradientDrawable.
     */
    public final void applyBackground(int top, int bottom) {
        mainBg = findView(R.id.main_home_bg);
        titleBg = findView(R.id.main_home_title_bg);

        gradientTop = top;
        gradientBottom = bottom;

        titleBg.setBackgroundColor(gradientTop);

        GradientDrawable bg = (GradientDrawable) activity.getDrawable(R.drawable.home_gradient);
        bg.setColors(new int[]{gradientBottom, gradientTop});
        mainBg.setBackground(bg);
    }

    // Switches the header colours and texts for state 0, 1 or 2; other values are ignored.
    public final void updateState(int state) {
        // Because of this early return, while the stored state stays 2 the junk-size header text
        // set below is not refreshed on later shows.
        if (currentState == state) return;
        currentState = state;
        if (currentState == 0) {
            applyBackground(activity.getResources().getColor(R.color.colorHomeBgTop_1),
                    activity.getResources().getColor(R.color.colorHomeBgButtom_1));
            topText1.setText("Risk");
            topText2.setText("Not Scanned");
            topCleanBtn.setText("Scan Garbage");
            hideStoreTips();
        } else if (currentState == 1) {
            applyBackground(activity.getResources().getColor(R.color.colorHomeBgTop_2),
                    activity.getResources().getColor(R.color.colorHomeBgButtom_2));
            topText1.setText("Start");
            topText2.setText("Mobile phones at risk");
            topCleanBtn.setText("Scan Garbage");
            hideStoreTips();
        } else if (currentState == 2) {
            applyBackground(activity.getResources().getColor(R.color.colorHomeBgTop_3),
                    activity.getResources().getColor(R.color.colorHomeBgButtom_3));
            // Junk size comes from AppPrefs and is formatted by StorageStats.formatMegabytes, the
            // same path updateStoreText uses.
            topText1.setText(StorageStats.getInstance().formatMegabytes(AppPrefs.getJunkSize(getContext())));
            topText2.setText("Junk files");
            topCleanBtn.setText("One click cleaning");
            showStoreTips();
        }
    }

    /**
     * Top, main and deep clean all open CleanActivity. Only the logged event name tells them
     * apart.
     */
    public final void openTopClean() {
        AnalyticsLogger.logEvent("clickTopClean");
        Intent intent = new Intent(getActivity(), CleanActivity.class);
        startActivity(intent);
    }

    public final void openClean() {
        AnalyticsLogger.logEvent("clickClean");
        Intent intent = new Intent(getActivity(), CleanActivity.class);
        startActivity(intent);
    }

    public final void openDeepClean() {
        AnalyticsLogger.logEvent("clickDeepClean");
        Intent intent = new Intent(getActivity(), CleanActivity.class);
        startActivity(intent);
    }

    /**
     * Shares the battery path, so charging clicks are logged as clickBattery and start scan id 1.
     */
    public final void openCharging() {
        openBattery();
    }

    public final void openBattery() {
        AnalyticsLogger.logEvent("clickBattery");
        Intent intent = new Intent(activity, ScanningActivity.class);
        // Scan id 1 is used by battery and charging. Speed uses 0, target uses 2 and CPU uses 3.
        intent.putExtra(ScanningActivity.EXTRA_SCAN_ID, 1);
        intent.setAction(Intent.ACTION_MAIN);
        startActivity(intent);
    }

    public final void openVpn() {
        AnalyticsLogger.logEvent("clickVp");
        Intent intent = new Intent(getActivity(), VpnActivity.class);
        startActivity(intent);
    }

    public final void openNotice() {
        AnalyticsLogger.logEvent("clickNotic");
        Intent intent = new Intent(getActivity(), NotiActivity.class);
        startActivity(intent);
    }

    public final void openTarget() {
        AnalyticsLogger.logEvent("clickTarget");
        Intent intent = new Intent(activity, ScanningActivity.class);
        intent.putExtra(ScanningActivity.EXTRA_SCAN_ID, 2);
        intent.setAction(Intent.ACTION_MAIN);
        startActivity(intent);
    }

    public final void openSpeed() {
        AnalyticsLogger.logEvent("clickSpeed");
        // The event is logged before the check. Without usage-stats permission the host shows its
        // overlay, and no scan starts.
        if (!StorageStats.getInstance().hasUsageStatsPermission()) {
            ((MainActivity) activity).showAcceptOverlay();
            return;
        }
        Intent intent = new Intent(activity, ScanningActivity.class);
        intent.putExtra(ScanningActivity.EXTRA_SCAN_ID, 0);
        intent.setAction(Intent.ACTION_MAIN);
        startActivity(intent);
    }

    public final void openVideo() {
        AnalyticsLogger.logEvent("clickVedio");
        // Passes id 3 under CartoonActivity's own extra key, which is separate from the scan ids.
        Intent intent = new Intent(activity, CartoonActivity.class);
        intent.putExtra(CartoonActivity.EXTRA_ID, 3);
        intent.setAction(Intent.ACTION_MAIN);
        startActivity(intent);

    }

    public final void showComingSoon() {
        Toast.makeText(getContext(), "Coming soon", Toast.LENGTH_SHORT).show();
    }

    public final void openCpu() {
        AnalyticsLogger.logEvent("clickCpu");
        Intent intent = new Intent(activity, ScanningActivity.class);
        intent.putExtra(ScanningActivity.EXTRA_SCAN_ID, 3);
        intent.setAction(Intent.ACTION_MAIN);
        startActivity(intent);
    }

    public final void openSafe() {
        AnalyticsLogger.logEvent("clickSafe");
        Intent intent = new Intent(getActivity(), SafeActivity.class);
        startActivity(intent);
    }

    /**
     * The text is left as it was and is refreshed again by showStoreTips.
     */
    public void hideStoreTips() {
        storeTipsContainer.setVisibility(View.GONE);
    }

    public final void openWifiVpn() {
        AnalyticsLogger.logEvent("clickWifiVp");
        Intent intent = new Intent(getActivity(), VpnActivity.class);
        startActivity(intent);
    }

    public final void loadAd(String scene){
        // Uses the Size_90 banner type in the container found in initView. The scene string names
        // the placement.
        mainlib.showBannerAd(scene, getActivity(), adContainer, mainlib.AdSizeType.Size_90);
    }

    public void showStoreTips() {
        storeTipsContainer.setVisibility(View.VISIBLE);
        // Refreshes the junk size each time the tip is shown, so it matches the header for state
        // 2.
        updateStoreText();
    }

    public final void updateMemText() {
        memTipsText.setText(StorageStats.getInstance().getRamUsageText());
    }

    public final void updateStoreText() {
        storeTipsText.setText(StorageStats.getInstance().formatMegabytes(AppPrefs.getJunkSize(getContext())));
    }

    public final void startAnimations() {
        // Both animations are loaded fresh on each call and run on the tip views found in
        // initView.
        Animation shakeAnimation = AnimationUtils.loadAnimation(activity, R.anim.up_down);
        effTips.startAnimation(shakeAnimation);

        Animation scaleAnimation = AnimationUtils.loadAnimation(activity, R.anim.scale_open);
        tipsTextBg.startAnimation(scaleAnimation);
    }

    @Override
    public void onVisible() {
        // updateState compares against the last applied state. Prefs are read on every show, so a
        // state stored while hidden is applied on return.
        updateState(AppPrefs.getCurrentState(activity));
    }

    @Override
    public void onInvisible() {

    }
}
