/*
 * Robolectric tests check which installed packages AppScanner keeps after each scan, and that
 * VpnNodeManager's random pick comes from its own country list. Fake packages go into the shadow
 * package manager and fake usage records into the shadow usage stats service. The scanner gets the
 * context through init, then reads them and leaves its result in the apps list that the assertions
 * inspect.
 */
package com.cleaner.base.core.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import app.node.adapter.VpnNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import vpn.client.node.list.manager.VpnNodeManager;

@RunWith(RobolectricTestRunner.class)
public class AppScannerTest {

    /**
     * Registers a package with the given ApplicationInfo flags, so passing FLAG_SYSTEM makes it a
     * system app and 0 a user app.
     */
    private static void install(Context context, String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    private static ArrayList<String> names(AppScanner scanner) {
        ArrayList<String> names = new ArrayList<>();
        for (AppInfo app : scanner.apps) {
            names.add(app.applicationInfo.packageName);
        }
        return names;
    }

    @Test
    public void scansListUserAppsAndSpeedKeepsThoseUsedInTheLastDay() {
        Context app = RuntimeEnvironment.getApplication();
        install(app, "com.example.maps", 0);
        install(app, "com.example.chat", 0);
        install(app, "android.system.ui", ApplicationInfo.FLAG_SYSTEM);
        AppScanner scanner = new AppScanner();
        scanner.init(app);

        scanner.scanApps();
        // The system package is left out. Names are compared as sets because this test does not
        // fix the scan order.
        assertEquals(new HashSet<>(Arrays.asList("com.example.maps", "com.example.chat")), new HashSet<>(names(scanner)));
        scanner.scanBattery();
        assertEquals(2, scanner.apps.size());

        // Chat was last used a minute ago and Maps 3 * 24 * 3600_000 = 259,200,000 ms ago, which
        // is three days. So only Chat falls within the last day that the speed scan keeps.
        long now = System.currentTimeMillis();
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE));
        usage.addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName("com.example.chat").setFirstTimeStamp(now - 3600_000).setLastTimeStamp(now)
                .setLastTimeUsed(now - 60_000).build());
        usage.addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName("com.example.maps").setFirstTimeStamp(now - 3600_000).setLastTimeStamp(now)
                .setLastTimeUsed(now - 3 * 24 * 3600_000L).build());
        scanner.scanSpeed();
        assertEquals(Collections.singletonList("com.example.chat"), names(scanner));
    }

    @Test
    public void aRandomNodeIsOneOfTheList() {
        VpnNodeManager manager = new VpnNodeManager();
        // Each of twenty draws must be an element of countryNodes, not merely non-null.
        for (int i = 0; i < 20; i++) {
            VpnNode node = manager.pickRandomNode();
            assertTrue(manager.countryNodes.contains(node));
        }
    }
}
