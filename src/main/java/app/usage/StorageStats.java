package app.usage;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;

/**
 * RAM and storage use of the phone, read from ActivityManager.MemoryInfo and from StatFs of the
 * data folder.
 */
public class StorageStats {
    public static StorageStats instance;
    public Context context;

    /**
     * Total bytes of the data folder.
     */
    public long totalSize = 0;
    /**
     * Percent of the data folder in use.
     */
    public float storageUsage = 0;
    /**
     * Percent of the RAM in use.
     */
    public float ramUsage = 0;

    public static synchronized StorageStats getInstance() {
        if (instance == null) {
            instance = new StorageStats();
        }
        return instance;
    }

    /**
     * Keeps the application context and reads the figures anew.
     */
    public void init(Context context) {
        this.context = context;
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        totalSize = statFs.getTotalBytes();
        // The zero guard avoids dividing by zero. getStorageSize takes its own StatFs reading, so
        // used and total come from two reads. For example, 739 of 1000 blocks in use gives 73.9.
        storageUsage = totalSize == 0 ? 0 : getStorageSize() * 100f / totalSize;

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        // Used RAM is total minus available. For example, 4000 total and 1000 available gives
        // 75.0.
        ramUsage = memoryInfo.totalMem == 0 ? 0 : (memoryInfo.totalMem - memoryInfo.availMem) * 100f / memoryInfo.totalMem;
    }

    /**
     * Used bytes of the data folder.
     */
    public long getStorageSize() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return statFs.getTotalBytes() - statFs.getAvailableBytes();
    }

    public String getRamUsageText() {
        // String.format uses the default locale, so the decimal separator can be a comma.
        return String.format("%.1f", ramUsage);
    }

    public String getStorageUsageText() {
        return String.format("%.1f", storageUsage);
    }

    /**
     * The size in the largest unit that keeps it at 1 or more, for example "1.5 GB".
     */
    public String formatSize(float bytes) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int unit = 0;
        // TB is the last unit, so larger sizes stay in TB. For example, 2048 TB prints as "2048.0
        // TB".
        while (bytes >= 1024 && unit < units.length - 1) {
            bytes /= 1024;
            unit++;
        }
        return String.format("%.1f", bytes) + " " + units[unit];
    }

    public String formatMegabytes(float bytes) {
        // Always in MB, whatever the size. For example, 3 * 1024 * 1024 bytes gives "3.0 MB".
        return String.format("%.1f", bytes / 1024 / 1024) + " MB";
    }

    public boolean hasUsageStatsPermission() {
        // Needs init first, because context is null until then.
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }
}
