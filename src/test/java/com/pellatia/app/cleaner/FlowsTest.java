/*
 * Robolectric end-to-end tests walk each cleaning flow through its screens. A home tile opens a
 * scan, list or cartoon screen, which leads to CartoonActivity with a mode extra, which in turn
 * leads to ResultActivity, whose title names the flow. setUp resets the Phone helper and installs
 * two user apps, Chat and Maps, which the speed, battery, target and video flows then list. Tests
 * capture each started intent with click or nextScreen, open the next screen from it with open,
 * and let timed scans and animations run with elapse. Progress also lands in AppPrefs, whose scan
 * state and junk size the home header reads back.
 */
package com.pellatia.app.cleaner;

import static com.pellatia.app.cleaner.Phone.click;
import static com.pellatia.app.cleaner.Phone.home;
import static com.pellatia.app.cleaner.Phone.install;
import static com.pellatia.app.cleaner.Phone.nextScreen;
import static com.pellatia.app.cleaner.Phone.open;
import static com.pellatia.app.cleaner.Phone.start;
import static com.pellatia.app.cleaner.Phone.text;
import static com.pellatia.app.cleaner.Phone.elapse;
import static com.pellatia.app.cleaner.Phone.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;

import app.usage.AppPrefs;
import app.usage.StorageStats;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/**
 * Each cleaning flow, from its home tile to its result screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowsTest {
    private Context app;

    @Before
    public void setUp() {
        Phone.setUp();
        app = Phone.app();
        install("com.example.chat", "Chat");
        install("com.example.maps", "Maps");
    }

    /** Plays the cartoon the intent asks for to its end, opens the result and returns it. */
    private static ResultActivity cartoonToResult(Intent cartoonIntent, int mode) {
        // Checking the target and mode before playing makes a flow that picks the wrong animation
        // fail here, rather than at the result title.
        assertEquals(CartoonActivity.class.getName(), cartoonIntent.getComponent().getClassName());
        assertEquals(mode, cartoonIntent.getIntExtra(CartoonActivity.EXTRA_ID, -1));
        CartoonActivity cartoon = open(CartoonActivity.class, cartoonIntent);
        return open(ResultActivity.class, nextScreen(cartoon));
    }

    @Test
    public void junkCleanFindsFiveCategoriesCleansThemAndClearsTheJunk() {
        MainActivity main = start();
        CleanActivity clean = open(CleanActivity.class, click(main, home(main).cleanBtn));
        // State 1 is stored while the scan runs, and state 2 once it completes.
        assertEquals(1, AppPrefs.getCurrentState(app));
        assertEquals("Waiting for cleanup", clean.cleanButton.getText().toString());

        // After one second only the first category is revealed. Its size falls between 2% and 6%
        // of used storage.
        elapse(1000);
        assertEquals(View.VISIBLE, clean.list1Select.getVisibility());
        assertEquals(View.GONE, clean.list2Select.getVisibility());
        long used = StorageStats.getInstance().getStorageSize();
        assertTrue(clean.size1 >= used * 0.02f && clean.size1 <= used * 0.06f);
        // By five seconds all five categories are shown and the button invites cleaning.
        elapse(4000);
        assertEquals(View.VISIBLE, clean.list5Select.getVisibility());
        assertEquals("One Click Cleaned", clean.cleanButton.getText().toString());
        float all = clean.size1 + clean.size2 + clean.size3 + clean.size4 + clean.size5;
        // The total and the stored junk size both equal the sum of the five sizes, within 1.
        assertEquals(all, clean.totalSize, 1);
        assertEquals(2, AppPrefs.getCurrentState(app));
        assertEquals(all, AppPrefs.getJunkSize(app), 1);

        // Tapping the second category deselects it: the total drops by size2 and the label is
        // formatted again from the new total.
        clean.list2Select.performClick();
        assertEquals(all - clean.size2, clean.totalSize, 1);
        assertEquals(StorageStats.getInstance().formatSize(clean.totalSize), clean.allSizeText.getText().toString());

        Intent cartoonIntent = click(clean, clean.cleanButton);
        // The cartoon receives the selected total, shows it formatted and counts it down to 0.0 B
        // before leading to the result.
        assertEquals(clean.totalSize, cartoonIntent.getFloatExtra(CartoonActivity.EXTRA_VALID, 0), 0);
        CartoonActivity cartoon = open(CartoonActivity.class, cartoonIntent);
        assertEquals(StorageStats.getInstance().formatSize(clean.totalSize), cartoon.cleanText.getText().toString());
        Intent resultIntent = nextScreen(cartoon);
        assertEquals("0.0 B", cartoon.cleanText.getText().toString());
        ResultActivity result = open(ResultActivity.class, resultIntent);
        assertEquals("Garbage cleaning", result.titletxt.getText().toString());
        // Finishing the clean clears the stored junk size, so a new home screen shows 0.0 MB.
        assertEquals(0, AppPrefs.getJunkSize(app), 0);
        assertEquals("0.0 MB", home(start()).topText1.getText().toString());
    }

    @Test
    public void junkCleanAsksBeforeLeaving() {
        // The dialog's view animations end only with the choreographer running freely.
        ShadowChoreographer.setPaused(false);
        CleanActivity clean = open(CleanActivity.class, new Intent(app, CleanActivity.class));
        clean.onBackPressed();
        assertEquals(View.VISIBLE, clean.closeBg.getVisibility());
        clean.closeCancelButton.performClick();
        // Half a second lets the closing animation end before the overlay's visibility is checked.
        elapse(500);
        assertEquals(View.GONE, clean.closeBg.getVisibility());
        assertFalse(clean.isFinishing());

        clean = open(CleanActivity.class, new Intent(app, CleanActivity.class));
        clean.onBackPressed();
        // Confirming the dialog returns to MainActivity and finishes the clean screen.
        Intent home = click(clean, clean.closeSureButton);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(clean.isFinishing());
    }

    @Test
    public void speedUpCountsToTheRamUseAndListsTheAppsUsedToday() {
        long now = System.currentTimeMillis();
        // Only Chat has a usage record, used a minute ago, so the speed list holds Chat alone.
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                        .setPackageName("com.example.chat").setFirstTimeStamp(now - 3600_000).setLastTimeStamp(now)
                        .setLastTimeUsed(now - 60_000).build());
        MainActivity main = start();
        Intent scanIntent = click(main, home(main).speedBtn);
        ScanningActivity scanning = open(ScanningActivity.class, scanIntent);
        elapse(1000);
        // One second in, the count is still between 0 and its end of 75, the RAM use the home
        // screen reports on the test device.
        assertTrue(scanning.progress > 0 && scanning.progress < 75);
        SpeedActivity speed = open(SpeedActivity.class, nextScreen(scanning));
        assertEquals("75.0%", scanning.speedText.getText().toString());
        assertEquals(1, speed.items.size());
        assertEquals("Chat", speed.items.get(0).name);

        ResultActivity result = cartoonToResult(click(speed, speed.findViewById(R.id.apps_clean_btn)), 0);
        assertEquals("Speed Up", result.titletxt.getText().toString());
        // The number before the first % of the result text is parsed and must lie between 15 and
        // 24; a text starting 18% gives 18.
        int percent = Integer.parseInt(result.result_txt.getText().toString().split("%")[0]);
        assertTrue(percent >= 15 && percent <= 24);
    }

    @Test
    public void speedScanBelowApiLevelNStillLeadsOn() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is lowered to M, below N, by reflection, and restored in finally so later tests
        // see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        try {
            // ACTION_MAIN is needed here; without it the scan does nothing, as the last test
            // shows.
            ScanningActivity scanning = open(ScanningActivity.class, new Intent(app, ScanningActivity.class).setAction(Intent.ACTION_MAIN));
            assertEquals(SpeedActivity.class.getName(), nextScreen(scanning).getComponent().getClassName());
            assertEquals("75.0%", scanning.speedText.getText().toString());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void batterySaverListsTheAppsAndTogglesThem() {
        MainActivity main = start();
        BatteryActivity battery = open(BatteryActivity.class, nextScreen(open(ScanningActivity.class, click(main, home(main).batteryBtn))));
        assertEquals("2 Power-hungry apps found", text(battery, R.id.battery_app_num_txt));
        // The total label is StorageStats' totalSize turned into a string.
        assertEquals("" + StorageStats.getInstance().totalSize, text(battery, R.id.battery_all_num));
        assertEquals(2, battery.appList.getChildCount());

        // The first select-all tap leaves both apps unselected. Tapping row 1 then selects it, and
        // select-all selects both again.
        battery.selectAllButton.performClick();
        assertFalse(battery.items.get(0).selected || battery.items.get(1).selected);
        battery.appList.getChildAt(1).performClick();
        assertTrue(battery.items.get(1).selected);
        battery.selectAllButton.performClick();
        assertTrue(battery.items.get(0).selected && battery.items.get(1).selected);

        // Battery saving plays mode 5 of the cartoon.
        ResultActivity result = cartoonToResult(click(battery, battery.cleanButton), 5);
        assertEquals("Super power saving", result.titletxt.getText().toString());
    }

    @Test
    public void targetCleanGoesThroughItsOwnScreen() {
        MainActivity main = start();
        TargetActivity target = open(TargetActivity.class, nextScreen(open(ScanningActivity.class, click(main, home(main).targetBtn))));
        assertEquals(2, target.items.size());
        // Target cleaning plays mode 2 of the cartoon.
        ResultActivity result = cartoonToResult(click(target, target.findViewById(R.id.apps_clean_btn)), 2);
        assertEquals("FB Special Clearance", result.titletxt.getText().toString());
    }

    @Test
    public void cpuCoolerCountsUpThenCoolsDown() {
        MainActivity main = start();
        ScanningActivity scanning = open(ScanningActivity.class, click(main, home(main).cpuBtn));
        Intent cartoonIntent = nextScreen(scanning);
        // The scan counts to 100.0% before leading to mode 6 of the cartoon.
        assertEquals("100.0%", scanning.cpuValueText.getText().toString());
        assertEquals(6, cartoonIntent.getIntExtra(CartoonActivity.EXTRA_ID, -1));
        CartoonActivity cartoon = open(CartoonActivity.class, cartoonIntent);
        elapse(100);
        // Either prefix is accepted, so the check does not depend on exactly which frame lands at
        // 100 ms. The reading reaches 0.0° by the time the result is opened.
        assertTrue(cartoon.cpuText.getText().toString().startsWith("2.9") || cartoon.cpuText.getText().toString().startsWith("3.0"));
        ResultActivity result = open(ResultActivity.class, nextScreen(cartoon));
        assertEquals("0.0°", cartoon.cpuText.getText().toString());
        assertEquals("CPU cooling", result.titletxt.getText().toString());

        // CpuActivity's own clean button leads to the same mode 6 and the same result title.
        CpuActivity cpu = open(CpuActivity.class, new Intent(app, CpuActivity.class));
        assertEquals("CPU cooling", cartoonToResult(click(cpu, cpu.cleanButton), 6).titletxt.getText().toString());
    }

    @Test
    public void videoCleanPutsSixAppIconsIntoTheAnimation() {
        // Four more apps make six installed apps, one for each image slot of the animation.
        for (int i = 3; i <= 6; i++) {
            install("com.example.app" + i, "App " + i);
        }
        MainActivity main = start();
        CartoonActivity cartoon = open(CartoonActivity.class, click(main, home(main).videoBtn));
        // The test waits until the video view shows and its composition is loaded before taking
        // the result intent and checking the icons.
        waitUntil(() -> cartoon.videoView.getVisibility() == View.VISIBLE && cartoon.videoAnim.getComposition() != null);
        Intent resultIntent = nextScreen(cartoon);
        assertEquals(6, cartoon.appIcons.size());
        for (int i = 0; i < 6; i++) {
            // Icon i must be the very bitmap in slot image_(i+1), so icon 0 fills image_1 and icon
            // 5 fills image_6.
            assertSame(cartoon.appIcons.get(i), cartoon.videoAnim.getComposition().getImages().get("image_" + (i + 1)).getBitmap());
        }
        assertEquals("Video cleanup", open(ResultActivity.class, resultIntent).titletxt.getText().toString());
    }

    @Test
    public void videoCleanWithFewerThanSixIconsKeepsTheAnimationsOwnImages() {
        MainActivity main = start();
        CartoonActivity cartoon = open(CartoonActivity.class, click(main, home(main).videoBtn));
        nextScreen(cartoon);
        // With only the two installed apps, image_1 keeps a bitmap that is none of the icons.
        assertEquals(2, cartoon.appIcons.size());
        ArrayList<Bitmap> icons = cartoon.appIcons;
        Bitmap slot = cartoon.videoAnim.getComposition().getImages().get("image_1").getBitmap();
        assertFalse(icons.contains(slot));
    }

    @Test
    public void securityScanRevealsFourItemsThenRepairs() {
        MainActivity main = start();
        SafeActivity safe = open(SafeActivity.class, click(main, home(main).safeBtn));
        assertEquals("Waiting for check", safe.cleanbtn.getText().toString());
        elapse(1000);
        assertEquals(View.VISIBLE, safe.list1Select.getVisibility());
        assertEquals(View.GONE, safe.list2Select.getVisibility());
        safe.list1Select.performClick();
        // Tapping the revealed first item deselects it, and the later reveals leave it deselected.
        assertFalse(safe.select1);
        // Three more seconds, four in all, reveal the fourth item and switch the button to repair.
        elapse(3000);
        assertEquals(View.VISIBLE, safe.list4Select.getVisibility());
        assertEquals("One click repair", safe.cleanbtn.getText().toString());
        assertEquals("Discover mobile phone risk projects", safe.txt2.getText().toString());
        assertFalse(safe.select1);
        ResultActivity result = cartoonToResult(click(safe, safe.cleanbtn), 4);
        assertEquals("Security scan", result.titletxt.getText().toString());
    }

    @Test
    public void resultGoesHomeOrToTheVpnAndKeepsItsTextsForAnUnknownMode() {
        // Mode 9 matches no flow, so the result keeps its default title and text.
        Intent intent = new Intent(app, ResultActivity.class).setAction(Intent.ACTION_MAIN).putExtra(CartoonActivity.EXTRA_ID, 9);
        ResultActivity result = open(ResultActivity.class, intent);
        assertEquals("Completed", result.titletxt.getText().toString());
        assertEquals("Your phone is in good shape", result.result_txt.getText().toString());
        assertEquals(MainActivity.class.getName(), click(result, result.backbtn).getComponent().getClassName());

        result = open(ResultActivity.class, intent);
        // The guide button opens VpnActivity and finishes the result screen.
        assertEquals(VpnActivity.class.getName(), click(result, result.guidbtn).getComponent().getClassName());
        assertTrue(result.isFinishing());
    }

    @Test
    public void withoutTheMainActionNoAnimationPlaysAndNothingFollows() {
        // Both screens are opened without ACTION_MAIN. Even after five seconds their animation
        // views stay gone, and neither starts another screen.
        CartoonActivity cartoon = open(CartoonActivity.class, new Intent(app, CartoonActivity.class).putExtra(CartoonActivity.EXTRA_ID, 4));
        ScanningActivity scanning = open(ScanningActivity.class, new Intent(app, ScanningActivity.class).putExtra(ScanningActivity.EXTRA_SCAN_ID, 1));
        elapse(5000);
        assertEquals(View.GONE, cartoon.safeView.getVisibility());
        assertEquals(View.GONE, scanning.batteryContainer.getVisibility());
        assertNull(shadowOf(cartoon).getNextStartedActivity());
        assertNull(shadowOf(scanning).getNextStartedActivity());
    }
}
