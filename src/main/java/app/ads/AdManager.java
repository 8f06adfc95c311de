/*
 * Keeps one shared manager that loads, caches and shows interstitial, rewarded, native and
 * app-open ads, taking unit ids from per-format lists in rotation. Each load method takes the next
 * id, builds a request and attaches a listener object declared in this class. Those listeners
 * store the loaded ad, log analytics, count clicks and post delayed retries on the main looper
 * when a load fails. The interstitial and native show paths first check a language or country
 * mask, the hourly click cap kept in AdPrefs and the global ad switch, then use the cached ad and
 * start loading a replacement.
 */
package app.ads;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jallenex.ads.mainlib;

import e.e.b.c.a.j_2;
import e.e.b.c.a.k_2;
import e.e.b.c.a.l;
import e.e.b.c.a.n;
import e.e.b.c.a.s;
import e.e.b.c.a.v.g_2;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class AdManager {
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	public static AdManager instance;
	public k_2 interstitialAd = null;
	public e.e.b.c.a.e0.a rewardedAd = null;
	public g_2 nativeAd = null;
	public e.e.b.c.a.t.a appOpenAd = null;

	/**
	 * Load methods do nothing while the matching list is empty, because the next*Id methods then
	 * return an empty string.
	 */
	public ArrayList<String> interstitialIds = new ArrayList<String>();
	public ArrayList<String> rewardIds = new ArrayList<String>();
	public ArrayList<String> nativeIds = new ArrayList<String>();
	public ArrayList<String> bannerIds = new ArrayList<String>();
	public ArrayList<String> appOpenIds = new ArrayList<String>();

	/**
	 * Position of the next id in each list; the next*Id methods wrap it back to zero once it
	 * reaches the list size.
	 */
	public int interstitialIndex = 0;
	public int rewardIndex = 0;
	public int nativeIndex = 0;
	public int appOpenIndex = 0;

	public String interstitialPlacement = "";
    public String nativePlacement = "";
	/**
	 * Consecutive load failures that drive the backoff in the schedule*Retry methods; a successful
	 * load resets the interstitial, reward and native counts to zero.
	 */
	public int interstitialRetryCount = 0;
	public int rewardRetryCount = 0;
	public int nativeRetryCount = 0;
	/**
	 * These flags make the click counter rise at most once per shown ad; they are set back to
	 * false each time an ad is shown.
	 */
	public boolean interstitialClicked = false;
	public boolean nativeClicked = false;
	/**
	 * Held from showAppOpenAd until appOpenShowListener answers it once, with what=1 after the ad
	 * ends or what=0 on a show error.
	 */
	public Handler.Callback pendingCallback = null;

	/**
	 * Caches a loaded app-open ad; loadAppOpenAd does nothing while this field is non-null.
	 */
	public e.e.b.c.a.t.a.a_2 appOpenLoadListener = new e.e.b.c.a.t.a.a_2() {
		@Override
		public void c(e.e.b.c.a.t.a appOpenAd) {

			AdManager.this.appOpenAd = appOpenAd;
			mainlib.logDebug( "open load" );
		}

		@Override
		public void b(l loadAdError) {

			mainlib.logDebug( "open faile "+loadAdError.c() );
		}
	};

	/**
	 * Synchronized so that two threads making the first call at once still create only one
	 * instance.
	 */
	public static synchronized AdManager getInstance() {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	public void initAds() {
		// The initialization callback is empty, so loadAllAds runs straight away rather than
		// waiting for it.
		n.a(mainlib.getAppContext(),new e.e.b.c.a.x.b_2() {
			@Override
			public void a(e.e.b.c.a.x.a initializationStatus) {

			}
		});
		loadAllAds();
	}

	public final void loadAllAds() {
		loadInterstitialAd();
		loadRewardAd();
		loadNativeAd();

		loadAppOpenAd();
	}

	/**
	 * Example: with two ids and an index of 1, this returns ids[1] and moves the index to 2; the
	 * next call wraps it to 0, so the ids alternate. The other three next*Id methods follow the
	 * same steps.
	 */
	public final String nextInterstitialId() {
		String id = "";
		if (interstitialIds.size() > 0) {
			if (interstitialIndex >= interstitialIds.size()) {
				interstitialIndex = 0;
			}
			id = interstitialIds.get(interstitialIndex);
			interstitialIndex++;
		}
		return id;
	}

	public final String nextRewardId() {
		String id = "";
		if (rewardIds.size() > 0) {
			if (rewardIndex >= rewardIds.size()) {
				rewardIndex = 0;
			}

			id = rewardIds.get(rewardIndex);

			rewardIndex++;
		}
		return id;
	}

	public final String nextNativeId() {
		String id = "";
		if (nativeIds.size() > 0) {
			if (nativeIndex >= nativeIds.size()) {
				nativeIndex = 0;
			}

			id = nativeIds.get(nativeIndex);

			nativeIndex++;
		}
		return id;
	}

	public final String nextAppOpenId() {
		String id = "";
		if (appOpenIds.size() > 0) {
			if (appOpenIndex >= appOpenIds.size()) {
				appOpenIndex = 0;
			}

			id = appOpenIds.get(appOpenIndex);

			appOpenIndex++;
		}
		return id;
	}

	public boolean isInterstitialReady() {
		boolean ready = interstitialAd != null && interstitialAd.b();
        // When the ad exists but both b() and c() are false, a delayed reload is requested.
        if (!ready && interstitialAd != null && !interstitialAd.c()) {
            scheduleInterstitialReload();
        }
        // The extra logging only runs for premium users.
        if (mainlib.getPremium() && interstitialAd != null) {
            mainlib.logDebug("m_intAdObj not null");
            mainlib.logDebug(
                    "m_intAdObj isLoaded: " + interstitialAd.b());
            mainlib.logDebug(
                    "m_intAdObj isLoading: " + interstitialAd.c());
        }
        return ready;

	}

	public boolean isNativeReady() {
		boolean ready = nativeAd != null;
		if (!ready) {
			scheduleNativeReload();
		}
		return ready;
	}

	/**
	 * Returns false when ads are disabled, or when the stored click count for the current hour has
	 * reached five. Example: four clicks this hour gives true, while five gives false and logs a
	 * click-max event. On the first call in a new hour, the count is zeroed and the cap check is
	 * skipped.
	 */
	public boolean canShowAd() {
		int maxClicksPerHour = 5;
		boolean canShow = true;
		if (!AdPrefs.resetClicksIfNewHour(mainlib.getAppContext())) {
			int clickNum = AdPrefs.getClickNum(mainlib.getAppContext());
			if (clickNum >= maxClicksPerHour) {
				AnalyticsLogger.logEvent("click max", new Bundle());
				canShow = false;
			}
			mainlib.logDebug("adm click:" + clickNum);
		}
		if (!mainlib.getAdEnabled()) {
			return false;
		}
		return canShow;
	}

	/**
	 * If resetClicksIfNewHour reports a new hour, the count was just zeroed and this click is not
	 * added. Clicks 1 to 10 log numbered events, and every later click logs the same event.
	 */
	public void recordAdClick() {
		if (!AdPrefs.resetClicksIfNewHour(mainlib.getAppContext())) {
			int clickNum = AdPrefs.getClickNum(mainlib.getAppContext()) + 1;
			AdPrefs.setClickNum(mainlib.getAppContext(), clickNum);
			if (clickNum <= 10) {
				mainlib.logEvent("clickAdm_" + clickNum, new Bundle());
			} else {
				mainlib.logEvent("clickAdm_More", new Bundle());
			}
		}
	}

	/**
	 * Acts only once the backoff has used all six retries, since only scheduleInterstitialRetry
	 * raises the counter and it stops at 6. It then resets the counter and loads again after one
	 * minute, which restarts the 2 to 64 second sequence on later failures.
	 */
	public final void scheduleInterstitialReload() {
		if (interstitialRetryCount < 6) {
			return;
		}
		interstitialRetryCount = 0;
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadInterstitialAd();
			}
		}, 60 * 1000L);
	}

	/**
	 * Follows the same rule as scheduleInterstitialReload, but for native ads.
	 */
	public final void scheduleNativeReload() {
		if (nativeRetryCount < 6) {
			return;
		}
		nativeRetryCount = 0;
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadNativeAd();
			}
		}, 60 * 1000L);
	}

	public void showInterstitial() {
		// Non-premium users whose language contains zh or whose country code contains CN never
		// reach the click cap or ready checks.
		if (!mainlib.getPremium() &&
				(mainlib.getLanguage().contains("zh") || mainlib.getCountry2().contains("CN"))) {
			mainlib.logDebug("show int mask");
			AnalyticsLogger.logEvent("cnmask", new Bundle());
			return;
		}
		if (!canShowAd()) {
			mainlib.logDebug("show cannot");
			return;
		}
		if (interstitialAd == null) {
			mainlib.logDebug("show int null");
			return;
		}
		if (!interstitialAd.b()) {
			mainlib.logDebug("show int not load");
			return;
		}
		mainlib.logDebug("show int");
		// Any exception thrown here or inside the posted runnables is dropped silently.
		try {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						interstitialAd.j();
						interstitialClicked = false;
					} catch (Throwable t) {
					}
				}
			});
			// The reload replaces interstitialAd with a new object one second later. The show
			// runnable reads the field when it runs, and it was posted earlier with no delay, so
			// it runs first.
			Handler handler2 = new Handler(Looper.getMainLooper());
			handler2.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						loadInterstitialAd();
					} catch (Throwable t) {
					}
				}
			}, 1000L);
		} catch (Throwable t) {
		}
	}

	/**
	 * Returns null when masked, capped or when nothing is cached.
	 */
	public g_2 showNativeAd() {
		if (!mainlib.getPremium() &&
				(mainlib.getLanguage().contains("zh") || mainlib.getCountry2().contains("CN"))) {
			AnalyticsLogger.logEvent("cnmask", new Bundle());
			return null;
		}
		if (!canShowAd()) {
			return null;
		}
		if (nativeAd == null) {
			return null;
		}
		mainlib.logDebug("show na");
		AnalyticsLogger.logShowNative(nativePlacement, "adm");
		nativeClicked = false;
		g_2 ad = nativeAd;
		// The field is cleared before the reload starts, so each cached ad is handed out only
		// once.
		nativeAd = null;
		loadNativeAd();
		return ad;
	}

	/**
	 * callback must be non-null when no ad is cached, because it is then called directly with
	 * what=0, and a new load is tried two seconds later. Otherwise the callback is held for
	 * appOpenShowListener, and the field is cleared so the same ad can't be shown twice.
	 */
	public void showAppOpenAd(Activity activity, Handler.Callback callback) {
		e.e.b.c.a.t.a openAd = appOpenAd;
		if (openAd == null) {
			mainlib.logDebug( "open null " );
			Message msgMessage = new Message();
			msgMessage.what = 0;
			callback.handleMessage(msgMessage);
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					loadAppOpenAd();
				}
			}, 2000L);
			return;
		}
		pendingCallback = callback;
		openAd.b(activity, appOpenShowListener);
		appOpenAd = null;
	}

	/**
	 * Each call builds a new object for the next id in rotation, so a retry after a failure moves
	 * on to the following id in the list.
	 */
	public final void loadInterstitialAd() {
		if (!mainlib.getAdEnabled()) {
			return;
		}
		String adId = nextInterstitialId();
		if (adId.length() > 0) {
			interstitialAd = new k_2(mainlib.getAppContext());
			interstitialAd.g(adId);
			interstitialAd.e(interstitialListener);
			e.e.b.c.a.d_2 adRequest = new e.e.b.c.a.d_2.a()
					.d();
			interstitialAd.d(adRequest);
			AnalyticsLogger.logCacheInt(1, "adm");
		}
	}

	/**
	 * Moves the rotation forward in the same way as the interstitial load; rewardListener resets
	 * rewardRetryCount on success.
	 */
	public final void loadRewardAd() {
		if (!mainlib.getAdEnabled()) {
			return;
		}
		String adId = nextRewardId();
		if (adId.length() > 0) {
			rewardedAd = new e.e.b.c.a.e0.a(mainlib.getAppContext(),adId);
			e.e.b.c.a.d_2 adRequest = new e.e.b.c.a.d_2.a()
					.d();
			rewardedAd.a(adRequest, rewardListener);
			AnalyticsLogger.logCacheReward(1, "adm");
		}
	}

	/**
	 * The loaded ad is stored by nativeLoadListener; nativeAdListener only receives failure and
	 * click events.
	 */
	public final void loadNativeAd() {
		if (!mainlib.getAdEnabled()) {
			return;
		}
		String adId = nextNativeId();
		if (adId.length() > 0) {
			e.e.b.c.a.c_2.a builder = new e.e.b.c.a.c_2.a(mainlib.getAppContext(), adId);
			builder.e(nativeLoadListener);
			s.a videoOptionsBuilder = new s.a();
			videoOptionsBuilder.b(false);
			s videoOptions = videoOptionsBuilder.a();
			e.e.b.c.a.v.b_2.a nativeAdOptionsBuilder = new e.e.b.c.a.v.b_2.a();
			nativeAdOptionsBuilder.f(videoOptions);

			builder.g(nativeAdOptionsBuilder.a());
			builder.f(nativeAdListener);
			e.e.b.c.a.c_2 nativeAdLoader = builder.a();
			e.e.b.c.a.d_2 adRequest = new e.e.b.c.a.d_2.a()
					.d();

			nativeAdLoader.a(adRequest);
			AnalyticsLogger.logCacheNative(1, "adm");
		}
	}

	public void loadAppOpenAd() {
		// Returning early while an ad is cached stops repeated calls from replacing a ready ad.
		if (appOpenAd!=null || !mainlib.getAdEnabled())
			return;
		String adId = nextAppOpenId();
		if (adId.length() == 0)
			return;
		mainlib.logDebug("openinit");
		e.e.b.c.a.d_2 request = new e.e.b.c.a.d_2.a()
				.d();
		e.e.b.c.a.t.a.a(
		 		 mainlib.getAppContext(), adId, request,
		                	1, appOpenLoadListener);
	}

	/**
	 * Both S() and p() log a native click, but only S() adds to the hourly click count, and only
	 * once per shown ad.
	 */
	public e.e.b.c.a.b_2 nativeAdListener = new e.e.b.c.a.b_2() {
		@Override
		public void H(l adError) {
			super.H(adError);
			mainlib.logDebug( "adm na fail" +adError.c());
			scheduleNativeRetry();
			AnalyticsLogger.logErrorNative(1, "adm" + adError.c());
		}

		@Override
		public void S() {
			super.S();

			mainlib.logDebug( "adm native onAdLeftApplication" );
			AnalyticsLogger.logClickNative(nativePlacement, "adm");
			if (!nativeClicked) {
				nativeClicked = true;
				recordAdClick();
			}
		}

		@Override
		public void p() {
			AnalyticsLogger.logClickNative(nativePlacement, "adm");
			mainlib.setEnabled(true);
		}

	};
	/**
	 * A successful native load ends the backoff by resetting the retry count, and caches the ad
	 * for showNativeAd.
	 */
	public g_2.a nativeLoadListener = new g_2.a() {
		@Override
		public void y( g_2 nativeAdObj) {
			nativeRetryCount = 0;
			nativeAd = nativeAdObj;
			mainlib.logDebug( "adm native success" );
			AnalyticsLogger.logSuccessNative(1, "adm");
		}
	};

	/**
	 * T() resets the backoff after a load, H() schedules the next retry, and p() counts at most
	 * one click per shown interstitial.
	 */
	public e.e.b.c.a.b_2 interstitialListener = new e.e.b.c.a.b_2() {
		@Override
		public void E() {
			super.E();
			mainlib.logDebug("show int close");
		}

		@Override
		public void H(l adError) {
			super.H(adError);
			scheduleInterstitialRetry();
			mainlib.logDebug("adm inter fail:" + adError.c());
			AnalyticsLogger.logErrorInt(0, "adm" + adError.c());
		}

		@Override
		public void S() {
			super.S();
		}

		@Override
		public void T() {
			super.T();
			interstitialRetryCount = 0;
			mainlib.logDebug("adm int load");
			AnalyticsLogger.logSuccessInt(1, "adm");
		}

		@Override
		public void W() {
			super.W();
			AnalyticsLogger.logShowInt(interstitialPlacement, "adm");
		}

		@Override
		public void p() {
			super.p();
			AnalyticsLogger.logClickInt(interstitialPlacement, "adm");
			if (!interstitialClicked) {
				interstitialClicked = true;
				recordAdClick();
			}
			mainlib.setEnabled(true);
		}

	};
	/**
	 * Failures use the exponential retry; because no minute-long reload exists for rewarded ads,
	 * they stop after six failures until a success resets the count.
	 */
	public e.e.b.c.a.e0.b_2 rewardListener = new e.e.b.c.a.e0.b_2() {

		@Override
		public void b(l loadAdError) {
			super.b(loadAdError);
			scheduleRewardRetry();
			mainlib.logDebug("adm reward fail:" + loadAdError.c());
			AnalyticsLogger.logErrorReward(1, "adm");
		}

		@Override
		public void c() {
			super.c();
			rewardRetryCount = 0;
			AnalyticsLogger.logSuccessReward(1, "adm");
		}

	};

	/**
	 * The counter is raised before the delay is computed, so the delay is 2 to the count in
	 * seconds. Example: the first failure waits 2 s and the sixth waits 64 s. After that no retry
	 * is posted, and Math.min never limits the value, because the count can't pass 6.
	 */
	public final void scheduleRewardRetry() {
		// Retry using exponential backoff. 2, 4, 8, 16, 32, 64... seconds.
		if (rewardRetryCount >= 6) {
			return;
		}
		rewardRetryCount++;
		double delayInSeconds = Math.pow(2, Math.min(6, rewardRetryCount));

		long delayInMillis = TimeUnit.SECONDS.toMillis((long) delayInSeconds);
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadRewardAd();
			}
		}, delayInMillis);
	}

	public final void scheduleInterstitialRetry() {
		// Retry using exponential backoff. 2, 4, 8, 16, 32, 64... seconds.
		if (interstitialRetryCount >= 6) {
			return;
		}
		interstitialRetryCount++;
		double delayInSeconds = Math.pow(2, Math.min(6, interstitialRetryCount));

		long delayInMillis = TimeUnit.SECONDS.toMillis((long) delayInSeconds);
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadInterstitialAd();
			}
		}, delayInMillis);
	}

	public final void scheduleNativeRetry() {
		// Retry using exponential backoff. 2, 4, 8, 16, 32, 64... seconds.
		if (nativeRetryCount >= 6) {
			return;
		}
		nativeRetryCount++;
		double delayInSeconds = Math.pow(2, Math.min(6, nativeRetryCount));
		long delayInMillis = TimeUnit.SECONDS.toMillis((long) delayInSeconds);
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadNativeAd();
			}
		}, delayInMillis);
	}

	/**
	 * a() answers the pending callback with what=1 before posting the next load, then calls
	 * mainlib.setEnabled(false). b() answers with what=0 and does not reload. c() calls
	 * mainlib.setEnabled(true).
	 */
	public j_2 appOpenShowListener = new j_2() {
		@Override
		public void a() {
			mainlib.logDebug( "open show end " );
			appOpenAd = null;
			if (pendingCallback != null) {
				Message msgMessage = new Message();
				msgMessage.what = 1;
				pendingCallback.handleMessage(msgMessage);
				pendingCallback = null;
			}
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {

				@Override
				public void run() {

					loadAppOpenAd();
				}

			});
			mainlib.setEnabled(false);

		}

		@Override
		public void b(e.e.b.c.a.a adError) {

			if (pendingCallback != null) {
				Message msgMessage = new Message();
				msgMessage.what = 0;
				pendingCallback.handleMessage(msgMessage);
				pendingCallback = null;
			}

			mainlib.logDebug( "open show error " );
		}

		@Override
		public void c() {
			mainlib.logDebug( "open show start " );
			mainlib.setEnabled(true);
		}
	};
}
