package com.cleaner.base.core.data;

import android.content.pm.ApplicationInfo;

/**
 * One installed app found by AppScanner.
 */
public class AppInfo {
    public ApplicationInfo applicationInfo;

    /**
     * Keeps the given ApplicationInfo as passed. Package name, icon and label are read from it.
     */
    public AppInfo(ApplicationInfo applicationInfo) {
        this.applicationInfo = applicationInfo;
    }
}
