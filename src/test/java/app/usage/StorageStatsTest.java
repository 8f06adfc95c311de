/*
 * Robolectric tests for StorageStats against shadowed system services. setUp clears the singleton
 * so each test gets a fresh instance, and sets the default locale to US so "%.1f" prints a dot.
 * One test feeds known block counts and memory figures through init and checks the sizes and
 * percentages derived from them. One checks formatSize and formatMegabytes. One switches the
 * usage-stats app op and checks what the permission method reports.
 */
package app.usage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Environment;
import android.os.Process;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class StorageStatsTest {
    private Context app;
    private StorageStats stats;

    @Before
    public void setUp() {
        Locale.setDefault(Locale.US);
        app = RuntimeEnvironment.getApplication();
        StorageStats.instance = null;
        stats = StorageStats.getInstance();
    }

    @Test
    public void usageFiguresComeFromTheMemoryAndStorageOfThePhone() {
        // 1000 blocks in total, 300 free and 261 available; used is total minus available, 739
        // blocks, so usage is 739 / 1000 = 73.9 %.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 300, 261);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // RAM in use is (4000 - 1000) * 100 / 4000 = 75 %.
        memory.totalMem = 4000;
        memory.availMem = 1000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        stats.init(app);

        assertEquals(1000L * ShadowStatFs.BLOCK_SIZE, stats.totalSize);
        assertEquals(739L * ShadowStatFs.BLOCK_SIZE, stats.getStorageSize());
        assertEquals("73.9", stats.getStorageUsageText());
        assertEquals(75f, stats.ramUsage, 0.001f);
        assertEquals("75.0", stats.getRamUsageText());
    }

    @Test
    public void sizesTakeTheLargestUnitThatKeepsThemAtOneOrMore() {
        assertEquals("0.0 B", stats.formatSize(0));
        // 1023 stays below 1024, so it is never divided and keeps the unit B.
        assertEquals("1023.0 B", stats.formatSize(1023));
        assertEquals("1.5 KB", stats.formatSize(1536));
        assertEquals("5.0 MB", stats.formatSize(5 * 1024 * 1024));
        assertEquals("1.5 GB", stats.formatSize(1.5f * 1024 * 1024 * 1024));
        // The loop stops at TB, the last unit, so 2048 TB is not reduced any further.
        assertEquals("2048.0 TB", stats.formatSize(2048f * 1024 * 1024 * 1024 * 1024));
        // formatMegabytes always divides by 1024 twice, whatever the size.
        assertEquals("3.0 MB", stats.formatMegabytes(3 * 1024 * 1024));
    }

    @Test
    public void usageAccessFollowsTheAppOpsMode() {
        // init has to run first, because the permission check reads the stored context.
        stats.init(app);
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // MODE_IGNORED is not MODE_ALLOWED, so the check must report false.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertFalse(stats.hasUsageStatsPermission());
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        assertTrue(stats.hasUsageStatsPermission());
    }
}
