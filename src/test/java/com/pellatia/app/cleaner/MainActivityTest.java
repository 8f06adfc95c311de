/*
 * Robolectric tests cover MainActivity with its home and More pages. They check the home
 * dashboard's RAM and storage readings, the header that follows the stored scan state, and the
 * rate panel driven by the stored visit state. They also check every home tile's target screen,
 * the usage-access prompt and the More page's actions. setUp resets the Phone helper before each
 * test; start builds a fresh MainActivity and home returns its home fragment. The last test also
 * builds every other screen once from a plain intent.
 */
package com.pellatia.app.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.pellatia.app.cleaner.Phone.click;
import static com.pellatia.app.cleaner.Phone.home;
import static com.pellatia.app.cleaner.Phone.start;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import app.ui.fragment.HomeFragment;
import app.ui.fragment.MoreFragment;
import app.usage.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context app = Phone.app();

    @Before
    public void setUp() {
        Phone.setUp();
    }

    @Test
    public void homeShowsRamAndStorageUse() {
        HomeFragment home = home(start());
        assertEquals("75.0%", home.memUseText.getText().toString());
        assertEquals(75, home.memUseBar.getProgress());
        // Storage use of 73.9% shows in the bar as 73, with the fraction dropped.
        assertEquals("73.9%", home.storeUseText.getText().toString());
        assertEquals(73, home.storeUseBar.getProgress());
        // The tips text carries the RAM figure without the percent sign.
        assertEquals("75.0", home.memTipsText.getText().toString());
    }

    @Test
    public void headerFollowsTheStoredScanStateEachTimeHomeIsShown() {
        AppPrefs.setCurrentState(app, 2);
        // 5 * 1024 * 1024 = 5,242,880 bytes is shown as 5.0 MB, so the formatting counts 1024
        // bytes to a kilobyte.
        AppPrefs.setJunkSize(app, 5 * 1024 * 1024);
        MainActivity activity = start();
        HomeFragment home = home(activity);
        assertEquals("5.0 MB", home.topText1.getText().toString());
        assertEquals("Junk files", home.topText2.getText().toString());
        assertEquals("One click cleaning", home.topCleanBtn.getText().toString());
        assertEquals(View.VISIBLE, home.storeTipsContainer.getVisibility());
        assertEquals("5.0 MB", home.storeTipsText.getText().toString());
        // State 2 also turns the header background to the third top color.
        assertEquals(app.getColor(R.color.colorHomeBgTop_3), ((ColorDrawable) home.titleBg.getBackground()).getColor());

        AppPrefs.setCurrentState(app, 1);
        // Paging away and back makes home read the stored state again, so the header changes
        // without a new activity.
        activity.pager.setCurrentItem(1);
        activity.pager.setCurrentItem(0);
        assertEquals("Start", home.topText1.getText().toString());
        assertEquals("Mobile phones at risk", home.topText2.getText().toString());
        assertEquals(View.GONE, home.storeTipsContainer.getVisibility());

        AppPrefs.setCurrentState(app, 0);
        activity.pager.setCurrentItem(1);
        activity.pager.setCurrentItem(0);
        assertEquals("Risk", home.topText1.getText().toString());
        assertEquals("Scan Garbage", home.topCleanBtn.getText().toString());
    }

    @Test
    public void firstVisitIsStoredAndLaterVisitsOfferTheRatePanelUntilRated() {
        // The first start records visit state 1 and keeps the rate panel hidden.
        MainActivity first = start();
        assertEquals(1, AppPrefs.getVisitState(app));
        assertEquals(View.GONE, first.ratePanel.getVisibility());

        MainActivity second = start();
        assertEquals(View.VISIBLE, second.ratePanel.getVisibility());
        // From the second start the panel is offered. Its button opens the store page for this
        // package, stores state 2 and hides the panel, which stays hidden on the third start.
        Intent store = click(second, second.findViewById(R.id.main_rate_btn));
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), store.getDataString());
        assertEquals(2, AppPrefs.getVisitState(app));
        assertEquals(View.GONE, second.ratePanel.getVisibility());

        assertEquals(View.GONE, start().ratePanel.getVisibility());
    }

    @Test
    public void eachTileStartsItsScreen() {
        // Each row gives a view id, the screen that view must start, the extra key or null, and
        // the expected extra value. Several tiles share a target; for example, both the battery
        // and charging tiles open scan id 1.
        Object[][] tiles = {
                {R.id.home_clean_top_btn, CleanActivity.class, null, -1},
                {R.id.home_clean_btn, CleanActivity.class, null, -1},
                {R.id.main_deep_btn, CleanActivity.class, null, -1},
                {R.id.home_speed_btn, ScanningActivity.class, ScanningActivity.EXTRA_SCAN_ID, 0},
                {R.id.home_battery_btn, ScanningActivity.class, ScanningActivity.EXTRA_SCAN_ID, 1},
                {R.id.main_charg_btn, ScanningActivity.class, ScanningActivity.EXTRA_SCAN_ID, 1},
                {R.id.home_target_btn, ScanningActivity.class, ScanningActivity.EXTRA_SCAN_ID, 2},
                {R.id.home_cpu_btn, ScanningActivity.class, ScanningActivity.EXTRA_SCAN_ID, 3},
                {R.id.home_vedio_btn, CartoonActivity.class, CartoonActivity.EXTRA_ID, 3},
                {R.id.home_safe_btn, SafeActivity.class, null, -1},
                {R.id.home_vpn_btn, VpnActivity.class, null, -1},
                {R.id.main_wifi_btn, VpnActivity.class, null, -1},
                {R.id.main_noti_btn, NotiActivity.class, null, -1},
        };
        MainActivity activity = start();
        for (Object[] tile : tiles) {
            Intent intent = click(activity, home(activity).rootView.findViewById((Integer) tile[0]));
            assertEquals(((Class<?>) tile[1]).getName(), intent.getComponent().getClassName());
            // Rows with an extra key also require ACTION_MAIN, without which the scanning and
            // cartoon screens do nothing.
            if (tile[2] != null) {
                assertEquals(Intent.ACTION_MAIN, intent.getAction());
                assertEquals(tile[3], intent.getIntExtra((String) tile[2], -1));
            }
        }
    }

    @Test
    public void speedWithoutUsageAccessAsksForItFirst() {
        // With usage access ignored, the speed tile starts nothing and shows the accept overlay
        // instead.
        Phone.setUsageAccess(AppOpsManager.MODE_IGNORED);
        MainActivity activity = start();
        assertNull(click(activity, home(activity).speedBtn));
        assertEquals(View.VISIBLE, activity.acceptOverlay.getVisibility());
        assertNull(click(activity, activity.findViewById(R.id.main_accept_cancel)));
        assertEquals(View.GONE, activity.acceptOverlay.getVisibility());

        click(activity, home(activity).speedBtn);
        // Accepting opens the system usage access settings and hides the overlay.
        Intent settings = click(activity, activity.findViewById(R.id.main_accept_btn));
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.getAction());
        assertEquals(View.GONE, activity.acceptOverlay.getVisibility());
    }

    @Test
    public void whatsAppIsComingSoon() {
        MainActivity activity = start();
        // The wappBtn tile starts nothing and only shows a toast.
        assertNull(click(activity, home(activity).wappBtn));
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreTabRatesSharesMailsAndOpensPages() {
        MainActivity activity = start();
        // The More tab moves the pager to page 1, whose fragment is the MoreFragment.
        activity.findViewById(R.id.main_tab_more).performClick();
        assertEquals(1, activity.pager.getCurrentItem());
        MoreFragment more = (MoreFragment) activity.fragments[1];

        // Rate starts nothing; it shows the main activity's rate panel.
        assertNull(click(activity, more.rateBtn));
        assertEquals(View.VISIBLE, activity.ratePanel.getVisibility());

        // Share and feedback both arrive as chooser intents. The wrapped intent carries the store
        // link as its text, or the support address as mailto data.
        Intent share = click(activity, more.shareBtn);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        Intent mail = click(activity, more.feedbackBtn);
        Intent sendTo = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, sendTo.getAction());
        assertEquals("mailto:support@mail.example", sendTo.getDataString());

        assertEquals("https://www.app-site.example/policy.html", click(activity, more.privacyBtn).getDataString());
        assertEquals("https://www.app-site.example/terms.html", click(activity, more.termsBtn).getDataString());

        assertEquals(AboutActivity.class.getName(), click(activity, more.aboutBtn).getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // About's back button returns to MainActivity and finishes About.
        Intent back = click(about, about.backButton);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(about.isFinishing());
    }

    @Test
    public void everyScreenOpensFromItsIntent() {
        // The main activity is started before the other screens are built.
        start();
        Class<?>[] screens = {AboutActivity.class, BatteryActivity.class, CartoonActivity.class, CleanActivity.class,
                CpuActivity.class, FeedbackActivity.class, NotiActivity.class, ResultActivity.class, SafeActivity.class,
                ScanningActivity.class, SpeedActivity.class, TargetActivity.class, VpnActivity.class,
                VpnConActivity.class, VpnNodeActivity.class, WebSpeedActivity.class, WechatActivity.class};
        for (Class<?> screen : screens) {
            // Each screen is built and set up from a plain intent and must be of its own class.
            assertEquals(screen, Robolectric.buildActivity((Class<? extends Activity>) screen).setup().get().getClass());
        }

        WebGameActivity game = Robolectric.buildActivity(WebGameActivity.class).setup().get();
        // The game screen puts a WebView first in webContainer and loads getGameUrl into it.
        assertEquals(game.getGameUrl(), shadowOf((WebView) game.webContainer.getChildAt(0)).getLastLoadedUrl());

        // Back on the feedback and notification screens finishes them and starts MainActivity.
        for (Class<? extends Activity> screen : new Class[]{FeedbackActivity.class, NotiActivity.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
            assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
