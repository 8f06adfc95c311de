/*
 * Routes ad requests from the host app to one of two controllers, AdManager and
 * FacebookAdController, both reached through their getInstance() singletons. init must run first:
 * it stores the Context that getLanguage and the preference read depend on, and queues both
 * controllers' setup on the main thread. The ID setters fill the controllers' ID lists.
 * showInterstitial and showBannerAd pick which controller to try first with a random split that
 * forceSplit can pin, then fall back to the other one. All view work and show calls run on the
 * main looper, posted there when the caller is on another thread.
 */
package com.jallenex.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.etlib.ad.lib.R;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.ads.nativetemplates.TemplateView;

import e.e.b.c.a.v.g_2;
import ads.mediation.core.FacebookAdController;
import app.ads.AdManager;
import app.ads.AdPrefs;
import app.ads.AnalyticsLogger;
import app.ads.ThreadUtil;

import java.util.ArrayList;
import java.util.Locale;

public class mainlib {
    /**
     * Set only by init; stays null until then, so getLanguage falls back to "default" and init's
     * preference read is skipped by its catch.
     */
    public static Context appContext;
    /**
     * Defaults to true and is replaced in init by AdPrefs.isAdEnabled; if that read throws, the
     * default stands.
     */
    public static boolean adEnabled = true;
    /**
     * Written only through setEnabled and read only through getEnabled here; no show path in this
     * class checks it.
     */
    public static boolean enabled = false;
    /**
     * When true, both show methods replace the random draw with 10, which always takes the
     * AdManager-first branch.
     */
    public static boolean forceSplit=false;
    /**
     * Gates logDebug; false by default, so debug messages are dropped unless a caller sets it.
     */
    public static boolean debugLog=false;
    public static boolean premium=false;


    public static boolean getForceSplit(){
        return forceSplit;
    }

    public static boolean getAdEnabled(){
        return adEnabled;
    }

    public static boolean getEnabled(){
        return enabled;
    }

    public static Context getAppContext(){
        return appContext;
    }

    /**
     * Reads the default Locale's country, not the app Configuration as getLanguage does; "default"
     * is returned only if the lookup throws.
     */
    public static String getCountry2() {
        String country = "default";
        try {
            country = Locale.getDefault().getCountry();
        }catch (Throwable th){}
        return country;
    }

    /**
     * Needs appContext from init: before init the null dereference is caught and "default" is
     * returned.
     */
    public static String getLanguage() {
        String name="default";
        try {
            name = appContext.getResources().getConfiguration().locale.getLanguage();
        }catch (Throwable th){}
        return name;
    }

    public static boolean getPremium() {
        return premium;
    }

    /**
     * The context is stored synchronously, so getters work as soon as this returns, but controller
     * setup runs later on the main looper.
     */
    public static void init(Context con){
        appContext=con;
        try {
            // Posted even when already on the main thread, so AdManager and FacebookAdController
            // initialise after the current message finishes; AdManager always goes before
            // FacebookAdController.
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    AdManager.getInstance().initAds();
                    FacebookAdController.getInstance().init();
                }

            });
            // Runs right after posting, before the posted setup, and uses the context stored
            // above.
            adEnabled = AdPrefs.isAdEnabled(appContext);
        }catch (Throwable th) {}
    }

    public static boolean isInterstitialReady(){
        return FacebookAdController.getInstance().isInterstitialReady();
    }

    public static boolean isNativeReady() {
        return FacebookAdController.getInstance().isNativeBannerReady();
    }

    /**
     * Reports AdManager's interstitial readiness; showInterstitial uses this as its AdManager-side
     * check.
     */
    public static boolean isBannerReady() {
        return AdManager.getInstance().isInterstitialReady();
    }

    /**
     * Reports AdManager's native readiness; showBannerAd uses this as its AdManager-side check.
     */
    public static boolean isRewardedReady() {
        return AdManager.getInstance().isNativeReady();
    }

    public static void logEvent(String name, Bundle params){
        AnalyticsLogger.logEvent(name, params);
    }

    /**
     * Replaces, rather than appends to, the AdManager list chosen by type. NattiveBanner matches
     * no branch, so its call returns without touching any list. A null ids list leaves the chosen
     * list cleared and empty, because addAll then throws.
     */
    public static void setPrimaryAdIds(AdIdType type, ArrayList<String> ids) {
        ArrayList<String> back=null;
        if(type == AdIdType.Banner) {
            AdManager.getInstance().bannerIds.clear();
            back=AdManager.getInstance().bannerIds;
        } else if(type == AdIdType.Nattive) {
            AdManager.getInstance().nativeIds.clear();
            back=AdManager.getInstance().nativeIds;
        }  else if(type == AdIdType.InterstitialAd) {
            AdManager.getInstance().interstitialIds.clear();
            back=AdManager.getInstance().interstitialIds;
        } else if(type == AdIdType.RewardedAd) {
            AdManager.getInstance().rewardIds.clear();
            back=AdManager.getInstance().rewardIds;
        }else if(type == AdIdType.OpenAd) {
            AdManager.getInstance().appOpenIds.clear();
            back=AdManager.getInstance().appOpenIds;
        }else {
            return;
        }
        // Every branch that reaches here has set back, since unmatched types return early.
        back.addAll(ids);
    }

    public static void setEnabled(boolean newEnabled) {
        enabled=newEnabled;
    }

    /**
     * Same replace semantics as setPrimaryAdIds, but on FacebookAdController's lists; Banner and
     * OpenAd calls return without clearing anything.
     */
    public static void setSecondaryAdIds(AdIdType type, ArrayList<String> ids) {
        ArrayList<String> back=null;
        if(type == AdIdType.Banner) {
            return;
        } else if(type == AdIdType.Nattive) {
            FacebookAdController.getInstance().nativeIds.clear();
            back=FacebookAdController.getInstance().nativeIds;
        }   else if(type == AdIdType.NattiveBanner) {
            FacebookAdController.getInstance().nativeBannerIds.clear();
            back=FacebookAdController.getInstance().nativeBannerIds;
        } else if(type == AdIdType.InterstitialAd) {
            FacebookAdController.getInstance().interstitialIds.clear();
            back=FacebookAdController.getInstance().interstitialIds;
        } else if(type == AdIdType.RewardedAd) {
            FacebookAdController.getInstance().rewardedIds.clear();
            back=FacebookAdController.getInstance().rewardedIds;
        }else {
            return;
        }
        back.addAll(ids);
    }

    public static void setForceSplit(boolean newVal) {
        forceSplit=newVal;
    }


    /**
     * Records the placement on both controllers before any thread hop, so it is in place even when
     * the show itself is posted.
     */
    public static void showInterstitial(String origin){
        AdManager.getInstance().interstitialPlacement = origin;
        FacebookAdController.getInstance().interstitialOrigin=origin;
        if(ThreadUtil.isMainThread()) {
            // About half the calls try AdMob first; forceSplit always does
            int num = (int) (Math.random() * 100);
            if(getForceSplit()) {
                num = 10;
            }
            // AdManager-first: shows AdManager's interstitial if it is ready; otherwise falls back
            // to Facebook's, or does nothing if neither is ready.
            if (num <= 50) {
                if(!isBannerReady()) {
                    if(!isInterstitialReady()) {
                        return;
                    }
                    FacebookAdController.getInstance().showInterstitial();
                    return;
                }
            } else {
                // Facebook-first: a ready Facebook interstitial wins; otherwise AdManager's is
                // shown only if ready.
                if(isInterstitialReady()) {
                    FacebookAdController.getInstance().showInterstitial();
                    return;
                }
                if(!isBannerReady()) {
                    return;
                }
            }
            // Reached only when AdManager's interstitial is ready: in the first branch directly,
            // in the second after Facebook was not ready.
            AdManager.getInstance().showInterstitial();
            return;
        }else{
            // Repeats the same draw and fallback on the main looper. The draw happens when the
            // message runs, so a forceSplit change made in between still applies.
            new Handler(Looper.getMainLooper()).post(new Runnable(){
                    @Override
                    public void run() {
                        int num = (int)(Math.random() * 100);
                        if(getForceSplit()) {
                            num = 10;
                        }
                        if (num <= 50) {
                            if(!isBannerReady()) {
                                if(!isInterstitialReady()) {
                                    return;
                                }
                                FacebookAdController.getInstance().showInterstitial();
                                return;
                            }
                        } else {
                            if(isInterstitialReady()) {
                                FacebookAdController.getInstance().showInterstitial();
                                return;
                            }
                            if(!isBannerReady()) {
                                return;
                            }
                        }
                        AdManager.getInstance().showInterstitial();
                    }
            });
        }
    }

    /**
     * Logs at error level under the tag "CoreMain" so messages show without lowering the log
     * filter.
     */
    public static void logDebug(String val) {
        if(debugLog) {
            Log.e("CoreMain", val);
        }
    }

    /**
     * setPrimaryAdIds accepts Banner, Nattive, InterstitialAd, RewardedAd and OpenAd;
     * setSecondaryAdIds accepts Nattive, NattiveBanner, InterstitialAd and RewardedAd.
     */
    public enum AdIdType {
        Banner, NattiveBanner, Nattive, InterstitialAd, RewardedAd, OpenAd
    }

    /**
     * Fills contLay with a native ad from one controller, chosen by the same random split as
     * showInterstitial. AdManager ads are inflated into a TemplateView; Facebook native banners
     * are rendered by NativeBannerAdView. If neither side is ready, the tag is logged as
     * unavailable and the container is left as it was.
     */
    public static void showBannerAd(String tag, Activity act, FrameLayout contLay, AdSizeType type) {
        AdManager.getInstance().nativePlacement = tag;
        FacebookAdController.getInstance().bannerTag=tag;
        if(ThreadUtil.isMainThread()) {
            // About half the calls try AdMob first; forceSplit always does
            int num = (int) (Math.random() * 100);
            if(getForceSplit()) {
                num = 10;
            }
            // AdManager-first; Facebook's native banner is tried only when AdManager has no native
            // ad ready.
            if (num <= 50) {
                if(!isRewardedReady()) {
                    if(!isNativeReady()) {
                        AnalyticsLogger.logAdUnavailable(tag, tag);
                        return;
                    }
                    NativeBannerAd ban=FacebookAdController.getInstance().getNativeBannerAd();
                    if(ban == null) {
                        return;
                    }
                    // Detaches the ad from any view it was registered to before, so the same
                    // NativeBannerAd can be rendered into a new view.
                    ban.unregisterView();
                    NativeAdViewAttributes attr = new NativeAdViewAttributes(act)
                            .setBackgroundColor(act.getResources().getColor(R.color.gnt_white2));
                    NativeBannerAdView.Type type2;
                    // Size_90 maps to HEIGHT_100, Size_250 to HEIGHT_120, and Size_50 or any other
                    // value to HEIGHT_50.
                    if(type == AdSizeType.Size_90) {
                        type2=NativeBannerAdView.Type.HEIGHT_100;
                    }else if(type == AdSizeType.Size_250) {
                        type2 = NativeBannerAdView.Type.HEIGHT_120;
                    }else {
                        type2 = NativeBannerAdView.Type.HEIGHT_50;
                    }
                    View adView = NativeBannerAdView.render(act, ban, type2, attr);
                    // The container is made visible and emptied before adding, so a repeat call
                    // replaces the earlier ad instead of stacking views.
                    contLay.setVisibility(View.VISIBLE);
                    contLay.removeAllViews();
                    contLay.addView(adView);
                    return;
                }
                // A null result returns before the container is touched, so any ad already shown
                // stays in place.
                g_2 nativeAd = AdManager.getInstance().showNativeAd();
                if(nativeAd == null) {
                    return;
                }
                TemplateView template;
                // Size_90 inflates adm_ad_m, Size_250 adm_ad_l, and anything else adm_ad_s. The
                // cast needs each layout's root to be a TemplateView.
                if(type == AdSizeType.Size_90) {
                    template = (TemplateView) act.getLayoutInflater().inflate(R.layout.adm_ad_m, null);
                }else  {
                    if(type == AdSizeType.Size_250) {
                        template = (TemplateView) act.getLayoutInflater().inflate(R.layout.adm_ad_l, null);
                    }else {
                        template = (TemplateView) act.getLayoutInflater().inflate(R.layout.adm_ad_s, null);
                    }
                }
                // Styles are set before the ad, so the template renders with them applied.
                e.e.b.a.a.a.a_2 styles = new e.e.b.a.a.a.a_2();
                template.setStyles(styles.a());
                template.setNativeAd(nativeAd);
                contLay.setVisibility(View.VISIBLE);
                contLay.removeAllViews();
                contLay.addView(template);
            } else {
                // Facebook-first: AdManager's template path is used only when no Facebook native
                // banner is ready.
                if(!isNativeReady()) {
                    if(!isRewardedReady()) {
                        AnalyticsLogger.logAdUnavailable(tag, tag);
                        return;
                    }
                    g_2 nativeAd = AdManager.getInstance().showNativeAd();
                    if(nativeAd == null) {
                        return;
                    }
                    TemplateView template;
                    if(type == AdSizeType.Size_90) {
                        template = (TemplateView) act.getLayoutInflater().inflate(R.layout.adm_ad_m, null);
                    }else  {
                        if(type == AdSizeType.Size_250) {
                            template = (TemplateView) act.getLayoutInflater().inflate(R.layout.adm_ad_l, null);
                        }else {
                            template = (TemplateView) act.getLayoutInflater().inflate(R.layout.adm_ad_s, null);
                        }
                    }
                    e.e.b.a.a.a.a_2 styles = new e.e.b.a.a.a.a_2();
                    template.setStyles(styles.a());
                    template.setNativeAd(nativeAd);
                    contLay.setVisibility(View.VISIBLE);
                    contLay.removeAllViews();
                    contLay.addView(template);
                    return;
                }
                NativeBannerAd ban=FacebookAdController.getInstance().getNativeBannerAd();
                if(ban == null) {
                    return;
                }
                ban.unregisterView();
                NativeAdViewAttributes attr = new NativeAdViewAttributes(act)
                        .setBackgroundColor(act.getResources().getColor(R.color.gnt_white2));
                NativeBannerAdView.Type type2;
                if(type == AdSizeType.Size_90) {
                    type2=NativeBannerAdView.Type.HEIGHT_100;
                }else if(type == AdSizeType.Size_250) {
                    type2 = NativeBannerAdView.Type.HEIGHT_120;
                }else {
                    type2 = NativeBannerAdView.Type.HEIGHT_50;
                }
                View adView = NativeBannerAdView.render(act, ban, type2, attr);
                contLay.setVisibility(View.VISIBLE);
                contLay.removeAllViews();
                contLay.addView(adView);
            }
        }else{
            // Same selection and rendering as the main-thread branch, run on the main looper. act
            // and contLay are captured, so they must still be usable when the message runs.
            new Handler(Looper.getMainLooper()).post(new Runnable(){
                    @Override
                    public void run() {
                        int num = (int)(Math.random() * 100);
                        if(getForceSplit()) {
                            num = 10;
                        }
                        if (num <= 50) {
                            if(!isRewardedReady()) {
                                if(!isNativeReady()) {
                                    AnalyticsLogger.logAdUnavailable(tag, tag);
                                    return;
                                }
                                NativeBannerAd ban=FacebookAdController.getInstance().getNativeBannerAd();
                                if(ban == null) {
                                    return;
                                }
                                ban.unregisterView();
                                NativeAdViewAttributes attr = new NativeAdViewAttributes(act)
                                        .setBackgroundColor(act.getResources().getColor(R.color.gnt_white2));
                                NativeBannerAdView.Type type2;
                                if(type == AdSizeType.Size_90) {
                                    type2=NativeBannerAdView.Type.HEIGHT_100;
                                }else if(type == AdSizeType.Size_250) {
                                    type2 = NativeBannerAdView.Type.HEIGHT_120;
                                }else {
                                    type2 = NativeBannerAdView.Type.HEIGHT_50;
                                }
                                View adView = NativeBannerAdView.render(act, ban, type2, attr);
                                contLay.setVisibility(View.VISIBLE);
                                contLay.removeAllViews();
                                contLay.addView(adView);
                                return;
                            }
                            g_2 nativeAd = AdManager.getInstance().showNativeAd();
                            if(nativeAd == null) {
                                return;
                            }
                            TemplateView template;
                            if(type == AdSizeType.Size_90) {
                                template = (TemplateView) act.getLayoutInflater().inflate(R.layout.adm_ad_m, null);
                            }else  {
                                if(type == AdSizeType.Size_250) {
                                    template = (TemplateView) act.getLayoutInflater().inflate(R.layout.adm_ad_l, null);
                                }else {
                                    template = (TemplateView) act.getLayoutInflater().inflate(R.layout.adm_ad_s, null);
                                }
                            }
                            e.e.b.a.a.a.a_2 styles = new e.e.b.a.a.a.a_2();
                            template.setStyles(styles.a());
                            template.setNativeAd(nativeAd);
                            contLay.setVisibility(View.VISIBLE);
                            contLay.removeAllViews();
                            contLay.addView(template);
                        } else {
                            if(!isNativeReady()) {
                                if(!isRewardedReady()) {
                                    AnalyticsLogger.logAdUnavailable(tag, tag);
                                    return;
                                }
                                g_2 nativeAd = AdManager.getInstance().showNativeAd();
                                if(nativeAd == null) {
                                    return;
                                }
                                TemplateView template;
                                if(type == AdSizeType.Size_90) {
                                    template = (TemplateView) act.getLayoutInflater().inflate(R.layout.adm_ad_m, null);
                                }else  {
                                    if(type == AdSizeType.Size_250) {
                                        template = (TemplateView) act.getLayoutInflater().inflate(R.layout.adm_ad_l, null);
                                    }else {
                                        template = (TemplateView) act.getLayoutInflater().inflate(R.layout.adm_ad_s, null);
                                    }
                                }
                                e.e.b.a.a.a.a_2 styles = new e.e.b.a.a.a.a_2();
                                template.setStyles(styles.a());
                                template.setNativeAd(nativeAd);
                                contLay.setVisibility(View.VISIBLE);
                                contLay.removeAllViews();
                                contLay.addView(template);
                                return;
                            }
                            NativeBannerAd ban=FacebookAdController.getInstance().getNativeBannerAd();
                            if(ban == null) {
                                return;
                            }
                            ban.unregisterView();
                            NativeAdViewAttributes attr = new NativeAdViewAttributes(act)
                                    .setBackgroundColor(act.getResources().getColor(R.color.gnt_white2));
                            NativeBannerAdView.Type type2;
                            if(type == AdSizeType.Size_90) {
                                type2=NativeBannerAdView.Type.HEIGHT_100;
                            }else if(type == AdSizeType.Size_250) {
                                type2 = NativeBannerAdView.Type.HEIGHT_120;
                            }else {
                                type2 = NativeBannerAdView.Type.HEIGHT_50;
                            }
                            View adView = NativeBannerAdView.render(act, ban, type2, attr);
                            contLay.setVisibility(View.VISIBLE);
                            contLay.removeAllViews();
                            contLay.addView(adView);
                        }
                    }
            });
        }
    }


    /**
     * Size hints shared by both renderers; see the mappings in showBannerAd.
     */
    public enum AdSizeType {
        Size_50, Size_90, Size_250
    }


    /**
     * Passes the callback through to AdManager unchanged; from a background thread the call is
     * posted to the main looper, so this returns before the ad is shown.
     */
    public static void showAppOpenAd(Activity activity, Handler.Callback callback) {
        if(ThreadUtil.isMainThread()) {
            AdManager.getInstance().showAppOpenAd(activity, callback);
        }else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    AdManager.getInstance().showAppOpenAd(activity, callback);
                }
            });
        }
    }
}
