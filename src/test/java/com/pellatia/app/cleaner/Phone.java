package com.pellatia.app.cleaner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import app.ui.fragment.HomeFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/**
 * The phone the screens run on in the tests: its memory and storage figures, its installed apps,
 * and the ways a person starts screens and taps them.
 */
public class Phone {
    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * RAM 75 % used, storage 739 of 1000 blocks used, usage access granted; animations move only as
     * the test lets time pass.
     */
    public static void setUp() {
        // A fixed locale keeps the number formats in asserted texts the same on every machine.
        Locale.setDefault(Locale.US);
        // With the choreographer paused, frames and animations advance only as elapse or idleFor
        // moves the looper clock.
        ShadowChoreographer.setPaused(true);
        // The figures are total, free and available blocks; 1000 total minus 261 available gives
        // the 739 used.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 300, 261);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4000 total with 1000 available gives 3000 used, the 75 %.
        memory.totalMem = 4000;
        memory.availMem = 1000;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
    }

    public static void setUsageAccess(int mode) {
        shadowOf((AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app().getPackageName(), mode);
    }

    /** Installs a user app labelled as given, with a bitmap icon. */
    public static void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app().getPackageManager()).installPackage(info);
        shadowOf(app().getPackageManager()).setUnbadgedApplicationIcon(packageName,
                new BitmapDrawable(app().getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
    }

    public static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The 50 ms let work posted during setup run before the test reads the screen.
        elapse(50);
        return activity;
    }

    public static HomeFragment home(MainActivity activity) {
        return (HomeFragment) activity.fragments[0];
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        elapse(50);
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void elapse(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps the view and returns the screen it started, if any. */
    public static Intent click(Activity activity, View view) {
        view.performClick();
        idle();
        // This takes the intent off the queue, so a second call does not see it again; it is null
        // when nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Lets time pass, for animations and background work, until done holds; at most 30 s. */
    public static void waitUntil(BooleanSupplier done) {
        // 300 steps of 100 ms allow 30 s of looper time in all.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            elapse(100);
            try {
                // The short real sleep gives work on other threads a chance to finish between
                // steps.
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // This fails the test if done still does not hold after the last step.
        assertTrue(done.getAsBoolean());
    }

    /** Waits until the activity starts its next screen, and returns that screen's intent. */
    public static Intent nextScreen(Activity activity) {
        // Peeking leaves the intent queued for the get below.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    public static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }
}
