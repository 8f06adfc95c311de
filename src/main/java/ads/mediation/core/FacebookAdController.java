/*
 * Keeps one Facebook Audience Network interstitial and one native banner loaded at a time. Each
 * new ad takes its placement id from the matching id list in round-robin order. init starts the
 * SDK and the first load of each kind. showInterstitial and getNativeBannerAd hand out a loaded ad
 * and at once start the next load. Both kinds share loadListener, which tells them apart by
 * instanceof and reports load results to AnalyticsLogger tagged "fb". The id lists need entries
 * before init runs, or both loads return at once and neither kind ever becomes ready.
 */
package ads.mediation.core;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeBannerAd;
import com.jallenex.ads.mainlib;

import app.ads.AnalyticsLogger;

import java.util.ArrayList;

/**
 * The Facebook Audience Network beside AdManager's AdMob: one instance that keeps an interstitial
 * and a native banner loaded, rotating over its ids as AdManager does.
 */
public class FacebookAdController {
	public static FacebookAdController instance;
	public InterstitialAd interstitialAd = null;
	public NativeBannerAd nativeBannerAd = null;

	public ArrayList<String> nativeIds = new ArrayList<String>();
	public ArrayList<String> nativeBannerIds = new ArrayList<String>();
	public ArrayList<String> interstitialIds = new ArrayList<String>();
	public ArrayList<String> rewardedIds = new ArrayList<String>();

	/**
	 * Counts load attempts, not successes; the id is picked from this count modulo the list size.
	 */
	public int interstitialIndex = 0;
	public int nativeBannerIndex = 0;

	/**
	 * Read at each interstitial show as the placement sent to analytics; stays empty until a
	 * caller sets it.
	 */
	public String interstitialOrigin = "";
	public String bannerTag = "";

	/**
	 * Synchronized so two threads asking for the first time still share one instance.
	 */
	public static synchronized FacebookAdController getInstance() {
		if (instance == null) {
			instance = new FacebookAdController();
		}
		return instance;
	}

	public void init() {
		// The SDK is initialised before any ad object is created by the loads below.
		AudienceNetworkAds.initialize(mainlib.getAppContext());
		loadInterstitialAd();
		loadNativeBannerAd();
	}

	public boolean isInterstitialReady() {
		return interstitialAd != null && interstitialAd.isAdLoaded();
	}

	public boolean isNativeBannerReady() {
		return nativeBannerAd != null && nativeBannerAd.isAdLoaded();
	}

	public void showInterstitial() {
		// When nothing is loaded it returns quietly and starts no new load.
		if (!isInterstitialReady()) {
			return;
		}
		interstitialAd.show();
		AnalyticsLogger.logShowInt(interstitialOrigin, "fb");
		// Replaces the shown ad with a fresh, unloaded one, so isInterstitialReady is false until
		// that load succeeds.
		loadInterstitialAd();
	}

	/**
	 * Hands the loaded banner out once and starts loading the next one.
	 */
	public NativeBannerAd getNativeBannerAd() {
		if (!isNativeBannerReady()) {
			return null;
		}
		NativeBannerAd ad = nativeBannerAd;
		// Clearing the field hands the ad to the caller alone; if the reload below returns early,
		// a second call gets null instead of the same ad twice.
		nativeBannerAd = null;
		AnalyticsLogger.logShowNative(bannerTag, "fb");
		loadNativeBannerAd();
		return ad;
	}

	public final void loadInterstitialAd() {
		if (!mainlib.getAdEnabled() || interstitialIds.isEmpty()) {
			return;
		}
		// Example: with ids [a, b], loads use index 0 (a), 1 (b), then 2 % 2 = 0 (a) again.
		String id = interstitialIds.get(interstitialIndex++ % interstitialIds.size());
		interstitialAd = new InterstitialAd(mainlib.getAppContext(), id);
		interstitialAd.setAdListener(loadListener);
		interstitialAd.loadAd();
		AnalyticsLogger.logCacheInt(1, "fb");
	}

	public final void loadNativeBannerAd() {
		if (!mainlib.getAdEnabled() || nativeBannerIds.isEmpty()) {
			return;
		}
		String id = nativeBannerIds.get(nativeBannerIndex++ % nativeBannerIds.size());
		nativeBannerAd = new NativeBannerAd(mainlib.getAppContext(), id);
		nativeBannerAd.setAdListener(loadListener);
		nativeBannerAd.loadAd();
		AnalyticsLogger.logCacheNative(1, "fb");
	}

	/**
	 * Neither callback starts another load; a failed ad stays in its field unloaded, so the ready
	 * checks keep returning false.
	 */
	public AdListener loadListener = new AdListener() {
		@Override
		public void onError(Ad ad, AdError adError) {
			mainlib.logDebug("fb fail:" + adError.getErrorMessage());
			// Any ad that is not an InterstitialAd is counted as native.
			if (ad instanceof InterstitialAd) {
				AnalyticsLogger.logErrorInt(1, "fb" + adError.getErrorMessage());
			} else {
				AnalyticsLogger.logErrorNative(1, "fb" + adError.getErrorMessage());
			}
		}

		@Override
		public void onAdLoaded(Ad ad) {
			mainlib.logDebug("fb load");
			if (ad instanceof InterstitialAd) {
				AnalyticsLogger.logSuccessInt(1, "fb");
			} else {
				AnalyticsLogger.logSuccessNative(1, "fb");
			}
		}
	};
}
