package app.erase.gesture;

import android.graphics.Bitmap;

/**
 * Blend helpers of the compose screen: the background picked in StickerFragment, and the edge fade.
 */
public class BlendUtils {

    /**
     * The background bitmap last picked; BlenderActivity.resetBackground() shows it.
     */
    public static Bitmap pickedBackground;

    /**
     * Returns a copy of the bitmap whose alpha fades to nothing over `level` pixels at its edges:
     * a pixel d pixels in from the nearest edge keeps d / level of its alpha.
     */
    public static Bitmap fadeEdges(Bitmap bitmap, int level) {
        // Worked example: level 10 and a pixel 3 in from the nearest edge keep 3/10 of their
        // alpha, so 255 becomes 76. Edge pixels end fully transparent.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int distance = Math.min(Math.min(x, width - 1 - x), Math.min(y, height - 1 - y));
                // A level of 0 or less never passes this test, so the division below never divides
                // by zero and the copy keeps all its alpha.
                if (distance < level) {
                    int i = y * width + x;
                    int alpha = (pixels[i] >>> 24) * distance / level;
                    // Only the alpha byte changes. The colour bytes are kept as they are.
                    pixels[i] = (alpha << 24) | (pixels[i] & 0xFFFFFF);
                }
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
