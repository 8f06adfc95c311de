package app.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.List;

public class BitmapUtils {

    /**
     * On success the throwable is null. On failure the bitmap is null and the throwable holds the
     * error.
     */
    public static
    class BitmapResult<S extends Throwable> extends Pair<Bitmap, S> {
        public
        BitmapResult(final Bitmap bitmap, final S throwable) {
            super(bitmap, throwable);
        }
    }

    /**
     * determines the proper inSampleSize to use when creating a bitmap for the given options.
     */
    public static
    int calculateInSampleSize(final BitmapFactory.Options options, final int requestWidth, final int requestHeight) {
        // A zero request in either dimension means no subsampling. For example, a 4000x3000 source
        // with a 500x500 request gives halves of 2000x1500. The loop doubles to 2, then 4, and
        // stops when 1500/4 = 375 < 500, so it returns 4 and the decode is 1000x750, still at
        // least the request.
        int inSampleSize = 1;

        if (requestHeight != 0 && requestWidth != 0) {
            final int height = options.outHeight;
            final int width = options.outWidth;
            if (height > requestHeight || width > requestWidth) {
                final int halfHeight = height / 2;
                final int halfWidth = width / 2;

                // Calculate the largest inSampleSize value that is a power of 2 and keeps both
                // height and width larger than the requested height and width.
                while ((halfHeight / inSampleSize) >= requestHeight && (halfWidth / inSampleSize) >= requestWidth) {
                    inSampleSize *= 2;
                }
            }
        }

        return inSampleSize;
    }

    /**
     * a helper function to convert from density pixels to actual pixels.
     */
    public static
    int dipToPx(final Context context, final float dp) {
        // The cast truncates, so 1dp at density 0.75 gives 0px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources()
                                                                                        .getDisplayMetrics());
    }

    /**
     * loads a resource and scales it down to a target size based upon which image dimension would fit with the target size.
     */
    public static
    BitmapResult<Throwable> decodeSampledBitmap(final Context context,
                                                final int resourceId,
                                                final int maxTargetWidth,
                                                final int maxTargetHeight) {
        InputStream inputStream = null;
        BitmapResult bitmapResult;

        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            // With both limits zero, the image is decoded once at full size, with no bounds pass.
            if (maxTargetWidth == 0 && maxTargetHeight == 0) {
                inputStream = context.getResources()
                                     .openRawResource(resourceId);
                bitmapResult = new BitmapResult<RuntimeException>(BitmapFactory.decodeStream(inputStream, null, options), null);
                inputStream.close();
            } else {
                // Read the image dimensions only
                options.inJustDecodeBounds = true;

                // The bounds pass fills only outWidth and outHeight. The stream is consumed, so it
                // is reopened for the real decode.
                inputStream = context.getResources()
                                     .openRawResource(resourceId);
                BitmapFactory.decodeStream(inputStream, null, options);

                inputStream.reset();
                inputStream.close();

                int targetWidth = calculateTargetSize(maxTargetWidth, maxTargetHeight, options.outWidth, options.outHeight);
                // Arguments are swapped so one function serves both axes. For example, a 400x400
                // limit on a 1600x800 source gives a width of 400 and a height of 400/2 = 200.
                int targetHeight = calculateTargetSize(maxTargetHeight, maxTargetWidth, options.outHeight, options.outWidth);

                // Must be cleared, or the next decode returns no pixels.
                options.inJustDecodeBounds = false;

                // Calculate inSampleSize to be a power of 2 as close as possible to the desired dimensions
                options.inSampleSize = calculateInSampleSize(options, targetWidth, targetHeight);
                options.inPreferredConfig = Bitmap.Config.RGB_565;

                inputStream = context.getResources()
                                     .openRawResource(resourceId);

                final Bitmap decodeStream = BitmapFactory.decodeStream(inputStream, null, options);
                inputStream.close();

                // inSampleSize only reaches powers of two, so the decode can still exceed the
                // target. An exact scale finishes the job.
                if (decodeStream != null &&
                    (decodeStream.getWidth() > targetWidth || decodeStream.getHeight() > targetHeight)) {
                    // Scale down the image to the correct size
                    final Bitmap scaledBitmap = Bitmap.createScaledBitmap(decodeStream, targetWidth, targetHeight, true);
                    bitmapResult = new BitmapResult<RuntimeException>(scaledBitmap, null);
                    // Recycled only after the scaled copy exists, to free the larger pixel buffer.
                    decodeStream.recycle();
                } else {
                    // Don't need to scale this image
                    bitmapResult = new BitmapResult<RuntimeException>(decodeStream, null);
                }
            }
        } catch (final OutOfMemoryError e) {
            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch. Carrying
            // it in the result lets loadBitmap retry at a smaller size.
            e.printStackTrace();
            bitmapResult = new BitmapResult<Throwable>(null, e);
        } catch (final Exception e) {
            e.printStackTrace();
            bitmapResult = new BitmapResult<Throwable>(null, e);
        } finally {
            // Closes a stream left open when decoding threw partway.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmapResult;
    }

    public static
    ImageView createImageView(final Context context,
                                             final int resourceId,
                                             final ImageConfig imageConfig,
                                             final ImageView.ScaleType scaleType) {
        final ImageView imageView = new ImageView(context);

        final Bitmap bitmap = loadBitmap(context,
                                         resourceId,
                                         imageConfig.getWidth(),
                                         imageConfig.getHeight(),
                                         imageConfig.getMinWidth(),
                                         imageConfig.getMinHeight());

        imageView.setImageBitmap(bitmap);
        imageView.setClickable(true);
        imageView.setScaleType(scaleType);

        return imageView;
    }

    /**
     * Calculates the target size of one dimension, keeping the aspect ratio of the source within the given bounds.
     */
    public static
    int calculateTargetSize(final int dimensionSize,
                            final int otherDimensionSize,
                            final int outDimensionSize,
                            final int outOtherDimensionSize) {

        // Zero means unconstrained. For example, with a width of 0 and a height of 300 on an
        // 800x600 source, the width is 800 * 300/600 = 400.
        if (dimensionSize == 0 && otherDimensionSize == 0) {
            // no target constraints
            return outDimensionSize;
        } else if (dimensionSize == 0) {
            //other dimension constrained, calc ratio
            return (int) (((double) outDimensionSize) * ((double) otherDimensionSize/((double) outOtherDimensionSize)));
        } else if (otherDimensionSize == 0) {
            // dimension constrained
            return dimensionSize;
        }

        // both dimensions constrained, calc ratios!
        final double outRatio = (double) outOtherDimensionSize / (double) outDimensionSize;

        // If the other axis would overflow its limit, it becomes the constraint instead.
        if ((outRatio) * dimensionSize > otherDimensionSize) {
            // the other dimension would exceed its target, constrain by it instead
            return (int) ((double) otherDimensionSize / outRatio);
        } else {
            return dimensionSize;
        }
    }

    /**
     * @return a large as possible bitmap, scaling down if it encounters an out of memory error
     */
    public static
    Bitmap loadBitmap(final Context context,
                                   final int resourceId,
                                   final int maxTargetWidth,
                                   final int maxTargetHeight,
                                   final float minTargetWidth,
                                   final float minTargetHeight) {
        Pair<Bitmap, Throwable> bitmapResult;

        int targetWidth = maxTargetWidth;
        int targetHeight = maxTargetHeight;

        // Both targets halve after each attempt. A retry happens only after an OutOfMemoryError
        // with no bitmap, while the halved targets stay above both minimums. For example, 1024x768
        // with a minimum of 100 tries 1024x768, 512x384 and 256x192, then stops because 96 is not
        // above 100.
        do {
            bitmapResult = BitmapUtils.decodeSampledBitmap(context, resourceId, targetWidth, targetHeight);
            targetWidth /= 2;
            targetHeight /= 2;
        } while (bitmapResult != null &&
                 bitmapResult.first == null &&
                 (bitmapResult.second instanceof OutOfMemoryError && targetWidth > minTargetWidth && targetHeight > minTargetHeight));

        if (bitmapResult == null) {
            return null;
        }

        return bitmapResult.first;
    }

    /**
     * Returns <tt>true</tt> if any of the given collections is null or empty. Otherwise return false. Void of any
     * side-effects
     */
    public static
    boolean isAnyEmpty(final Collection collection1, final Collection... collections) {
        // A null collection counts as empty. With no varargs, only the first collection is
        // checked.
        if (collection1 == null || collection1.isEmpty()) {
            return true;
        }

        for (final Collection collection : collections) {
            if (collection == null || collection.isEmpty()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns <tt>true</tt> if none of the given collections is null or empty. Otherwise return false. Void of any
     * side-effects
     */
    public static
    boolean isNotAnyEmpty(final Collection collection1, final Collection... collections) {
        return !isAnyEmpty(collection1, collections);
    }

    public static
    boolean isValidIndex(final int index, final Collection collection) {
        // The emptiness check runs first, so a null collection returns false before size() is
        // read.
        return isNotAnyEmpty(collection) && index >= 0 && index < collection.size();
    }

    public static
    void animateViewsIn(final List<? extends View> views) {
        if (views == null) {
            return;
        }

        // Two calls take half the measured width and height, so views must be measured first or
        // those values are 0.
        for (final View view : views) {
            view.setVisibility(View.VISIBLE);
            ViewCompat.setAlpha(view, 1f);
            ViewCompat.setPivotX(view, view.getMeasuredWidth() * 0.5f);
            ViewCompat.setPivotY(view, view.getMeasuredHeight() * 0.5f);
            ViewCompat.setTranslationX(view, 0f);
            ViewCompat.setTranslationY(view, 0f);
            ViewCompat.setScaleX(view, 1f);
            ViewCompat.setScaleY(view, 1f);
            ViewCompat.setRotationX(view, 0f);
            ViewCompat.setRotationY(view, 0f);
            ViewCompat.setRotation(view, 0f);
        }
    }

    /**
     * a helper function to convert from scaled pixels to pixels
     */
    public static
    int spToPx(final Context context, final float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources()
                                                                                     .getDisplayMetrics());
    }
}
