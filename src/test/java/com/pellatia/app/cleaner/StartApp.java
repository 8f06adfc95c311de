/*
 * Feeds the host machine's memory and disk figures into the Robolectric shadows before
 * MainActivity is built, so the home screen can read them during setup. It then idles the main
 * looper and uses the decor view twice, first to print its visible texts and then to draw it into
 * a bitmap written out as PNG.
 */
package com.pellatia.app.cleaner;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.management.ManagementFactory;

/**
 * Starts the program in its host, Robolectric: launches MainActivity, prints the texts the home
 * screen shows and saves a picture of the screen to target/home.png. Run by the README's start
 * command only (mvn test -Dtest=StartApp); the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The host reports this machine's own memory and disk figures to the app.
        com.sun.management.OperatingSystemMXBean os =
                (com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Both figures are in bytes, the unit MemoryInfo uses, so they pass through unchanged.
        memory.totalMem = os.getTotalMemorySize();
        memory.availMem = os.getFreeMemorySize();
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        File disk = new File("/");
        // Byte counts become block counts by dividing by the shadow's block size, and the int cast
        // drops any part of a block. Free space fills the free-block slot and usable space fills
        // the available-block slot, in the same order as the fixed figures in Phone.setUp.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) (disk.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
                (int) (disk.getFreeSpace() / ShadowStatFs.BLOCK_SIZE), (int) (disk.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks that setup posted, so texts filled in after the first layout are there to
        // print and to draw.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        System.out.println("The home screen shows:");
        printTexts(screen);

        // The qualifiers give a 360 by 780 dp screen at xhdpi, two pixels per dp, so a full-screen
        // decor view gives a 720 by 1560 pixel picture.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown fails when the view or any ancestor is not visible, and getGlobalVisibleRect
        // fails when no part of the view is on screen. In either case the whole subtree is
        // skipped, because the return comes before the walk into the children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty texts are left out; buttons are TextViews too, so their labels print.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
