/*
 * Robolectric tests pin down the sizing arithmetic, index check and decoding of BitmapUtils, the
 * accessors of ImageConfig and the click window of ThrottledClickListener. Each test builds its
 * own inputs. The decoding test reads one of the app's drawables through the Robolectric
 * application context.
 */
package app.util.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.spdev.app.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {

    @Test
    public void inSampleSizeIsTheLargestPowerOfTwoKeepingTheRequest() {
        // For a 4000 by 3000 source and a 500 by 500 request, a factor of 4 decodes 1000 by 750,
        // which still covers the request, while 8 would give a height of only 375. A zero width
        // request and a request larger than the source both leave the factor at 1.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 4000;
        options.outHeight = 3000;
        assertEquals(4, BitmapUtils.calculateInSampleSize(options, 500, 500));
        assertEquals(1, BitmapUtils.calculateInSampleSize(options, 0, 500));
        assertEquals(1, BitmapUtils.calculateInSampleSize(options, 5000, 5000));
    }

    @Test
    public void targetSizeKeepsTheAspectRatioWithinTheBounds() {
        // The expected values read as follows: the first pair are bounds, where 0 means unbounded,
        // and the second pair is the source size. So 800x600 capped at height 300 gives width
        // 800*300/600 = 400, and an 800x1600 source in a 400x400 box is height-limited to width
        // 200.
        assertEquals(800, BitmapUtils.calculateTargetSize(0, 0, 800, 600));
        assertEquals(400, BitmapUtils.calculateTargetSize(0, 300, 800, 600));
        assertEquals(500, BitmapUtils.calculateTargetSize(500, 0, 800, 600));
        assertEquals(400, BitmapUtils.calculateTargetSize(400, 400, 1600, 800));
        assertEquals(200, BitmapUtils.calculateTargetSize(400, 400, 800, 1600));
    }

    @Test
    public void indexesOutsideTheCollectionAreInvalid() {
        assertTrue(BitmapUtils.isValidIndex(1, Arrays.asList("a", "b")));
        assertFalse(BitmapUtils.isValidIndex(-1, Arrays.asList("a", "b")));
    }

    @Test
    public void configGivesTheHeightAndWidthItWasBuiltWith() {
        // The constructor takes height before width, so 300 comes back from getHeight.
        ImageConfig config = new ImageConfig(300, 200, 0, 0);
        assertEquals(300, config.getHeight());
        assertEquals(200, config.getWidth());
    }

    @Test
    public void decodesTheAppsDrawableAtFullOrReducedSize() {
        Context context = RuntimeEnvironment.getApplication();
        // Zero targets decode the 48-pixel-wide drawable at full size, with no error in second.
        BitmapUtils.BitmapResult<Throwable> full = BitmapUtils.decodeSampledBitmap(context, R.drawable.home_battery_selected, 0, 0);
        assertNull(full.second);
        assertEquals(48, full.first.getWidth());

        Bitmap small = BitmapUtils.loadBitmap(context, R.drawable.home_battery_selected, 24, 12, 1, 1);
        assertNotNull(small);
        assertEquals(12, small.getWidth());
        assertEquals(12, small.getHeight());

        // Resource id 0 fails without throwing: the bitmap is null and the error is carried in
        // second.
        BitmapUtils.BitmapResult<Throwable> missing = BitmapUtils.decodeSampledBitmap(context, 0, 10, 10);
        assertNull(missing.first);
        assertNotNull(missing.second);
    }

    @Test
    public void clicksInsideTheWindowAreDropped() {
        // A one-element array lets the anonymous listener bump the count, since captured locals
        // must be effectively final.
        final int[] clicks = {0};
        ThrottledClickListener listener = new ThrottledClickListener() {
            @Override
            public void onViewClick(View view) {
                clicks[0]++;
            }
        };
        listener.onClick(null);
        listener.onClick(null);
        assertEquals(1, clicks[0]);
        // Moving the last click time back by more than the delay puts the third click outside the
        // window, so it counts.
        listener.lastClickTime -= listener.delayMillis + 1;
        listener.onClick(null);
        assertEquals(2, clicks[0]);
    }
}
