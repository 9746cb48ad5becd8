// Stand-in for the colour picker library: a tapped colour wheel in an AlertDialog.
package com.flask.colorpicker.renderer;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * The wheel: a disc cut into rings (saturation: white in the middle, full colour at the rim) and
 * each ring into sectors (hue by angle, counter-clockwise, red centred on the right). Every pixel of a cell has
 * the cell's colour, so the colour drawn under a point is the colour picked there.
 */
public class ColorWheelRenderer {
    private int size;
    private int rings = 2;

    /** Lays the wheel out in a square of the given side with the given number of rings. */
    public void layout(int size, int density) {
        this.size = size;
        this.rings = Math.max(2, density);
    }

    /** Hue and saturation of the cell under (x, y), or null off the wheel. */
    public float[] colorAt(float x, float y) {
        float half = size / 2f;
        double distance = Math.hypot(x - half, y - half);
        if (size == 0 || distance > half) {
            return null;
        }
        int ring = Math.min(rings - 1, (int) (distance / half * rings));
        int sectors = sectors(ring);
        double angle = (Math.toDegrees(Math.atan2(half - y, x - half)) + 360) % 360;
        int sector = Math.round((float) (angle / 360 * sectors)) % sectors;
        return new float[]{360f * sector / sectors, ring / (float) (rings - 1)};
    }

    /** Centre (x, y) of the cell nearest to the given hue and saturation. */
    public float[] centreOf(float hue, float saturation) {
        float half = size / 2f;
        int ring = Math.round(saturation * (rings - 1));
        int sectors = sectors(ring);
        int sector = Math.round(hue / 360 * sectors) % sectors;
        double angle = Math.toRadians(360.0 * sector / sectors);
        float radius = ring == 0 ? 0 : (ring + 0.5f) * half / rings;
        return new float[]{half + (float) (Math.cos(angle) * radius), half - (float) (Math.sin(angle) * radius)};
    }

    /** The wheel at the given lightness and alpha (0..1), or null before layout. */
    public Bitmap draw(float lightness, float alpha) {
        if (size == 0) {
            return null;
        }
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                float[] cell = colorAt(x + 0.5f, y + 0.5f);
                pixels[y * size + x] = cell == null ? 0
                        : Color.HSVToColor(Math.round(alpha * 255), new float[]{cell[0], cell[1], lightness});
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }

    /** Sectors in a ring: one in the middle, more outward so cells stay about as wide as deep. */
    private static int sectors(int ring) {
        return ring == 0 ? 1 : Math.round((float) (2 * Math.PI * ring));
    }
}
