/*
 * Static helpers that decode, resize, rotate, tile and mask bitmaps, and keep no state between
 * calls. loadScaledBitmap and scaleBitmapToMax both use computeScaledOptions to fit the larger
 * side within a limit. loadScaledBitmap also applies the file's EXIF rotation. createCircleBitmap
 * chains dpToPx, createTiledBitmap and maskBitmapWith to build a masked tile.
 */
package app.erase.gesture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.media.ExifInterface;
import android.os.Build;
import android.text.TextUtils;

import com.selbenor.autobackground.backgroundchager.R;

public class BitmapUtils {
    /**
     * Decodes the file in two passes: the first reads only its size, the second decodes with a
     * whole-number sample size. One matrix pass then scales the larger side down to maxDim and
     * rotates by the EXIF orientation. Returns null if decoding fails or anything throws.
     */
    public static Bitmap loadScaledBitmap(String filePath, int maxDim) {
        try {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts);

            BitmapFactory.Options options = new BitmapFactory.Options();
            int maxDimension = Math.max(opts.outWidth, opts.outHeight);
            int sampleSize = 1;
            // Stops at the largest sampleSize for which sampleSize × maxDim still fits in the
            // larger side. For a 4000 px side and maxDim 1024, 4 × 1024 = 4096 exceeds 4000, so
            // the loop ends at 3. For a side smaller than maxDim it ends at 0, which the next step
            // turns into 1; a failed size read gives -1 sides and the same result.
            for (sampleSize = 1; sampleSize < Integer.MAX_VALUE; sampleSize++) {
                if (sampleSize * maxDim > maxDimension) {
                    sampleSize = sampleSize - 1;
                    break;
                }
            }
            options.inSampleSize = sampleSize > 0 ? sampleSize : 1;
            Bitmap b = BitmapFactory.decodeFile(filePath, options);

            if (b == null)
                return null;

            // we really need to scale
            Matrix m = new Matrix();
            // The sampled decode can still exceed maxDim, as a sample of 3 on a 4000 px side does,
            // so the exact fit is done here. Images already within maxDim keep an identity scale.
            if (b.getWidth() > maxDim || b.getHeight() > maxDim) {
                BitmapFactory.Options scaledOpts = computeScaledOptions(b.getWidth(), b.getHeight(), maxDim);
                m.postScale((float) scaledOpts.outWidth / b.getWidth(), (float) scaledOpts.outHeight / b.getHeight());
            }

            // now account for EXIF orientation

            if (new Integer(Build.VERSION.SDK) > 4) {
                int orientation = 0;
                // Any failure reading or parsing the tag leaves orientation at 0, so the image is
                // not rotated. Only the three rotate values map to degrees; every other value,
                // including the flip variants, becomes 0.
                try {
                    ExifInterface exif = new ExifInterface(filePath);
                    String orientationStr = exif.getAttribute(ExifInterface.TAG_ORIENTATION);

                    if (!TextUtils.isEmpty(orientationStr))
                        orientation = Integer.parseInt(orientationStr);

                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            orientation = 90;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            orientation = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            orientation = 270;
                            break;
                        default:
                            orientation = 0;
                            break;
                    }
                } catch (Exception e) {
                }

                // The rotation is appended after the scale, so for 90 or 270 the returned bitmap
                // has its width and height swapped.
                if (orientation != 0)
                    m.postRotate(orientation);
            }

            Bitmap scaled = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
            return scaled;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Multiplies by the system display density and truncates: 150 dp at density 2.625 is 393.75,
     * returned as 393.
     */
    public static int dpToPx(Context context,int dp) {
        context.getResources();
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    /**
     * Fills a new width × height ARGB_8888 bitmap by repeating the drawable in both directions
     * from the top-left corner.
     */
    public static Bitmap createTiledBitmap(Context context, int drawableId, int width, int height) {
        Rect rectangle = new Rect(0, 0, width, height);

        Paint paint = new Paint();
        BitmapFactory.Options decodeOpts = new BitmapFactory.Options();
        // With density scaling off, the tile is not resized for the screen before it is repeated.
        decodeOpts.inScaled = false;
        Bitmap tile = BitmapFactory.decodeResource(context.getResources(), drawableId, decodeOpts);
        BitmapShader tileShader = new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        paint.setShader(tileShader);

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(output);
        c.drawRect(rectangle, paint);
        return output;
    }

    /**
     * Applies the same fit as the matrix step of loadScaledBitmap, without sampling or EXIF
     * rotation. The larger side becomes maxDim when either side exceeds it; otherwise the matrix
     * stays identity. Returns null for null input or if createBitmap throws.
     */
    @SuppressLint("UseValueOf")
    public static Bitmap scaleBitmapToMax(Bitmap b, int maxDim) {

        if (b == null)
            return null;

        try {
            // we really need to scale
            Matrix m = new Matrix();
            if (b.getWidth() > maxDim || b.getHeight() > maxDim) {
                BitmapFactory.Options scaledOpts = computeScaledOptions(b.getWidth(), b.getHeight(), maxDim);
                m.postScale((float) scaledOpts.outWidth / b.getWidth(), (float) scaledOpts.outHeight / b.getHeight());
            }

            Bitmap scaled = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
            return scaled;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return null;
    }


    /**
     * Resizes to fit within newWidth × newHeight while keeping the aspect ratio. Images smaller
     * than the box are enlarged, not just large ones shrunk. Each branch fits one side first and
     * clamps the other if it overflows.
     */
    public static Bitmap scaleBitmapToFit(Bitmap bitmap, int newWidth, int newHeight) {
        if (bitmap == null) {
            return null;
        }

        float width = newWidth;
        float height = newHeight;

        float imageWidth = bitmap.getWidth();
        float imageHeight = bitmap.getHeight();
        float maxWidth = imageWidth;
        float maxHeight = imageHeight;
        float wRatio = imageWidth / imageHeight;
        float hRatio = imageHeight / imageWidth;
        // Example: 2000 × 1000 into 1080 × 1920 is wider than the box, so width becomes 1080 and
        // height 0.5 × 1080 = 540, which fits.
        if (imageWidth > width) {
            maxWidth = width;
            maxHeight = hRatio * maxWidth;
            if (maxHeight > height) {
                maxHeight = height;
                maxWidth = wRatio * maxHeight;
            }
        } else if (imageHeight > height) {
            maxHeight = height;
            maxWidth = wRatio * maxHeight;
            if (maxWidth > width) {
                maxWidth = width;
                maxHeight = hRatio * maxWidth;
            }
        } else if (!(wRatio > .75f) && hRatio > 1.5f) {
            maxHeight = height;
            maxWidth = wRatio * maxHeight;
            if (maxWidth > width) {
                maxWidth = width;
                maxHeight = hRatio * maxWidth;
            }
        } else {
            maxWidth = width;
            maxHeight = hRatio * maxWidth;
            if (maxHeight > height) {
                maxHeight = height;
                maxWidth = wRatio * maxHeight;
            }
        }
        // Both sizes are truncated to int, and with filtering off pixels are sampled without
        // smoothing.
        Bitmap bitmapImg = Bitmap.createScaledBitmap(bitmap,
                (int) maxWidth, (int) maxHeight, false);
        return bitmapImg;
    }


    /**
     * Copies src into a new bitmap of its size, then draws mask over it with DST_IN, which scales
     * each destination pixel by the mask's alpha. Opaque mask pixels keep src and transparent ones
     * clear it. Only the area the mask covers from the top-left is touched, so the mask needs to
     * be at least as large as src.
     */
    public static Bitmap maskBitmapWith(Bitmap src, Bitmap mask) {
        Bitmap resultBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(resultBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        tempCanvas.drawBitmap(src, 0, 0, null);
        tempCanvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);
        return resultBitmap;
    }

    /**
     * Returns only a target size in outWidth and outHeight, scaled so the larger side equals
     * maxDim and each side rounded to the nearest pixel. For 3000 × 2000 and maxDim 1024 the scale
     * is 1024 / 3000, giving 1024 × 683.
     */
    public static BitmapFactory.Options computeScaledOptions(int opWidth, int opHeight, int maxDim) {
        BitmapFactory.Options opts = new BitmapFactory.Options();

        // The condition reduces to width >= height, so the divisor is the larger side, and width
        // when both are equal.
        float scale = (float) maxDim / (opWidth > opHeight || opHeight <= opWidth ? opWidth : opHeight);
        opts.outWidth = (int) ((float) opWidth * scale + 0.5f);
        opts.outHeight = (int) ((float) opHeight * scale + 0.5f);
        return opts;
    }

    /**
     * Builds a 150 dp square of the repeated drawable and masks it with R.drawable.circle scaled
     * to the same square. This gives the equal sizes that maskBitmapWith relies on.
     */
    public static Bitmap createCircleBitmap(Context context, int imageRes) {
        int dimen = 150;
        int dimenPx = BitmapUtils.dpToPx(context, dimen);
        Bitmap tiledBitmap = BitmapUtils.createTiledBitmap(context, imageRes, dimenPx, dimenPx);
        Bitmap mask = BitmapFactory.decodeResource(context.getResources(), R.drawable.circle);
        mask = Bitmap.createScaledBitmap(mask, dimenPx, dimenPx, true);
        Bitmap bitmap = BitmapUtils.maskBitmapWith(tiledBitmap, mask);
        return bitmap;
    }
}
