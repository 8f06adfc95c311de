/*
 * Robolectric tests drive the mainlib facade and its two ad controllers: the id lists set per ad
 * type, loading with retries, banner and interstitial display, the hourly click cap and the
 * app-open callback. setUp clears the AdManager and FacebookAdController singletons and the static
 * fill fields, and fixes the locale to US. Loads and their retries run as main-looper tasks, so
 * tests idle or advance the looper before checking. Results are read from controller fields, views
 * and the lines logged under AnalyticsLogger's tag.
 */
package com.jallenex.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import ads.mediation.core.FacebookAdController;
import app.ads.AdManager;
import app.ads.AdPrefs;
import app.ads.AnalyticsLogger;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.ads.nativetemplates.TemplateView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainlibTest {
    private Context app;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clearing both singletons lets getInstance hand out fresh controllers, so id lists, retry
        // counts and ads from an earlier test are not reused.
        AdManager.instance = null;
        FacebookAdController.instance = null;
        e.e.b.c.a.n.fill = false;
        AudienceNetworkAds.fill = false;
        mainlib.forceSplit = true;
        // The locale is reset to US because the masking test switches to China, and the
        // interstitial is masked under that locale.
        Locale.setDefault(Locale.US);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Copies into an ArrayList, giving a resizable list rather than the fixed-size view from
     * Arrays.asList.
     */
    private static ArrayList<String> ids(String... ids) {
        return new ArrayList<>(Arrays.asList(ids));
    }

    /**
     * True when any line logged under the analytics tag equals the given text exactly.
     */
    private static boolean logged(String line) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AnalyticsLogger.TAG)) {
            if (item.msg.equals(line)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void initLoadsTheNativeAdThatABannerThenShowsAlone() {
        mainlib.setPrimaryAdIds(mainlib.AdIdType.Nattive, ids("native-1"));
        e.e.b.c.a.n.fill = true;
        mainlib.init(app);
        // Idling the main looper lets the native load queued by init finish before the banner is
        // requested.
        shadowOf(Looper.getMainLooper()).idle();

        FrameLayout container = new FrameLayout(activity);
        container.addView(new View(activity));
        mainlib.showBannerAd("homelist", activity, container, mainlib.AdSizeType.Size_90);
        // The placeholder view is gone, and the container holds only the TemplateView carrying the
        // loaded native ad.
        assertEquals(1, container.getChildCount());
        assertNotNull(((TemplateView) container.getChildAt(0)).nativeAd);
        assertTrue(logged("show_native [homelist, adm]"));
    }

    @Test
    public void bannerWithNothingReadyLogsTheAdAsUnavailable() {
        mainlib.setPrimaryAdIds(mainlib.AdIdType.Nattive, ids("native-1"));
        mainlib.init(app);
        shadowOf(Looper.getMainLooper()).idle();

        FrameLayout container = new FrameLayout(activity);
        mainlib.showBannerAd("cleanResult", activity, container, mainlib.AdSizeType.Size_250);
        // With no ad loaded nothing is added to the container, and the unavailable line carries
        // the placement name in both slots.
        assertEquals(0, container.getChildCount());
        assertTrue(logged("ad_unavailable [cleanResult, cleanResult]"));
    }

    @Test
    public void idsRotateAndWrapAndAnEmptyListLoadsNothing() {
        AdManager manager = AdManager.getInstance();
        mainlib.setPrimaryAdIds(mainlib.AdIdType.InterstitialAd, ids("a", "b"));
        assertEquals("a", manager.nextInterstitialId());
        assertEquals("b", manager.nextInterstitialId());
        // Ids rotate and wrap, so with a and b the third call gives a again.
        assertEquals("a", manager.nextInterstitialId());
        mainlib.setPrimaryAdIds(mainlib.AdIdType.InterstitialAd, ids("c"));
        assertEquals("c", manager.nextInterstitialId());

        // An empty list makes the load leave no ad and makes the next id the empty string.
        mainlib.setPrimaryAdIds(mainlib.AdIdType.InterstitialAd, ids());
        mainlib.appContext = app;
        manager.loadInterstitialAd();
        assertNull(manager.interstitialAd);
        assertEquals("", manager.nextInterstitialId());
    }

    @Test
    public void setIdsReplaceTheirListAndSkipTheTypesTheyIgnore() {
        AdManager admob = AdManager.getInstance();
        FacebookAdController facebook = FacebookAdController.getInstance();
        mainlib.setPrimaryAdIds(mainlib.AdIdType.OpenAd, ids("open-1"));
        mainlib.setPrimaryAdIds(mainlib.AdIdType.OpenAd, ids("open-2"));
        mainlib.setPrimaryAdIds(mainlib.AdIdType.RewardedAd, ids("reward"));
        // NattiveBanner has no primary list. The repeated OpenAd call replaces open-1 rather than
        // adding to it.
        mainlib.setPrimaryAdIds(mainlib.AdIdType.NattiveBanner, ids("ignored"));
        assertEquals(ids("open-2"), admob.appOpenIds);
        assertEquals(ids("reward"), admob.rewardIds);

        // Secondary ids go to the second controller, where Banner and OpenAd are ignored. The
        // primary lists stay as they were.
        mainlib.setSecondaryAdIds(mainlib.AdIdType.Banner, ids("ignored"));
        mainlib.setSecondaryAdIds(mainlib.AdIdType.OpenAd, ids("ignored"));
        mainlib.setSecondaryAdIds(mainlib.AdIdType.NattiveBanner, ids("fb-banner"));
        mainlib.setSecondaryAdIds(mainlib.AdIdType.RewardedAd, ids("fb-reward"));
        assertEquals(ids("fb-banner"), facebook.nativeBannerIds);
        assertEquals(ids("fb-reward"), facebook.rewardedIds);
        assertEquals(ids("reward"), admob.rewardIds);
        assertEquals(ids("open-2"), admob.appOpenIds);
        assertTrue(admob.bannerIds.isEmpty() && admob.nativeIds.isEmpty() && facebook.nativeIds.isEmpty());
    }

    @Test
    public void fiveClicksInAnHourStopAdsUntilTheNextHour() {
        mainlib.appContext = app;
        AdManager manager = AdManager.getInstance();
        assertTrue(manager.canShowAd());
        for (int i = 0; i < 5; i++) {
            assertTrue(manager.canShowAd());
            manager.recordAdClick();
        }
        // Five recorded clicks reach the cap for the current hour.
        assertEquals(5, AdPrefs.getClickNum(app));
        assertFalse(manager.canShowAd());

        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Storing a different hour, (hour + 1) % 24 so that 23 becomes 0, makes the next check see
        // a new hour, which lifts the cap and resets the count. commit writes the value before the
        // check runs.
        app.getSharedPreferences(AdPrefs.prefsName, Context.MODE_PRIVATE).edit()
                .putInt("SDKHOURVAL", (hour + 1) % 24).commit();
        assertTrue(manager.canShowAd());
        assertEquals(0, AdPrefs.getClickNum(app));
    }

    @Test
    public void failedLoadsRetryWithDoublingDelaysSixTimesAndASuccessResets() {
        mainlib.appContext = app;
        AdManager manager = AdManager.getInstance();
        mainlib.setPrimaryAdIds(mainlib.AdIdType.InterstitialAd, ids("inter"));
        manager.loadInterstitialAd();
        shadowOf(Looper.getMainLooper()).idle();
        for (int retry = 1; retry <= 6; retry++) {
            assertEquals(retry, manager.interstitialRetryCount);
            // The delay is the next scheduled task time minus the current uptime. Retry n waits
            // 2^n seconds, so 2 s, then 4 s, up to 64 s for the sixth.
            long delay = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
            assertEquals((1L << retry) * 1000, delay);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delay));
        }
        assertEquals(6, manager.interstitialRetryCount);
        // After the sixth retry nothing more is queued, which shows as a zero next task time.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

        e.e.b.c.a.n.fill = true;
        manager.loadInterstitialAd();
        shadowOf(Looper.getMainLooper()).idle();
        // A successful load resets the retry count to zero.
        assertEquals(0, manager.interstitialRetryCount);
        assertTrue(manager.isInterstitialReady());
    }

    @Test
    public void chineseLocaleMasksTheInterstitial() {
        e.e.b.c.a.n.fill = true;
        mainlib.setPrimaryAdIds(mainlib.AdIdType.InterstitialAd, ids("inter"));
        mainlib.init(app);
        shadowOf(Looper.getMainLooper()).idle();

        Locale.setDefault(Locale.CHINA);
        mainlib.showInterstitial("vpcon");
        shadowOf(Looper.getMainLooper()).idle();
        // Under the China locale the show is replaced by a cnmask event with an empty bundle, and
        // no show line is logged.
        assertTrue(logged("cnmask Bundle[{}]"));
        assertFalse(logged("show_int [vpcon, adm]"));

        Locale.setDefault(Locale.US);
        mainlib.showInterstitial("vpcon");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("show_int [vpcon, adm]"));
    }

    @Test
    public void appOpenWithNoAdAnswersZeroAtOnce() {
        mainlib.appContext = app;
        // what starts at -1, so the assertion proves the callback ran at once with what 0.
        final int[] what = {-1};
        mainlib.showAppOpenAd(activity, (Message msg) -> {
            what[0] = msg.what;
            return true;
        });
        assertEquals(0, what[0]);
    }

    @Test
    public void msFinishesItselfAfterTwelveHundredMilliseconds() {
        ms screen = Robolectric.buildActivity(ms.class).setup().get();
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(screen.finished);
        assertTrue(screen.isFinishing());
    }
}
