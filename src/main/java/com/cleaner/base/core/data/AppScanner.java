/*
 * Builds the list of installed user apps that other screens read from apps after a scan. init must
 * be called first, since every scan uses its context for the package manager and the usage stats
 * service. scanApps keeps apps without the system flag that aren't this package. scanSpeed narrows
 * that list to packages used in the last 24 hours. Each scan fills a new list and only then
 * assigns it, so a reader holding the old list sees it unchanged.
 */
package com.cleaner.base.core.data;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Lists the installed apps that the cleaning screens show; each scan replaces apps.
 */
public class AppScanner {
    public static AppScanner instance;
    public Context context;
    public ArrayList<AppInfo> apps = new ArrayList<>();

    public static synchronized AppScanner getInstance() {
        if (instance == null) {
            instance = new AppScanner();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * Installed apps that are neither system apps nor this one.
     */
    public void scanApps() {
        ArrayList<AppInfo> found = new ArrayList<>();
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            // Updated system apps still carry FLAG_SYSTEM, so they are left out too.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !info.packageName.equals(context.getPackageName())) {
                found.add(new AppInfo(info));
            }
        }
        apps = found;
    }

    /**
     * Shows the same apps as scanApps.
     */
    public void scanBattery() {
        scanApps();
    }

    /**
     * The apps of scanApps that were used in the last day.
     */
    public void scanSpeed() {
        scanApps();
        long now = System.currentTimeMillis();
        // 24 * 60 * 60 * 1000 = 86,400,000 ms before now.
        long since = now - 24 * 60 * 60 * 1000L;
        UsageStatsManager usage = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        HashSet<String> used = new HashSet<>();
        // Daily buckets can begin before since, so the check below drops packages last used
        // earlier; without usage access the query returns an empty list and apps ends up empty.
        for (UsageStats stats : usage.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, since, now)) {
            if (stats.getLastTimeUsed() >= since) {
                used.add(stats.getPackageName());
            }
        }
        ArrayList<AppInfo> recent = new ArrayList<>();
        for (AppInfo app : apps) {
            if (used.contains(app.applicationInfo.packageName)) {
                recent.add(app);
            }
        }
        apps = recent;
    }
}
