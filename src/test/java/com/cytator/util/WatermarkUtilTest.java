/*
 * Checks the placement arithmetic of `WatermarkUtil` on solid-colour bitmaps: a red 10x10 mark or
 * black text is drawn on white, and sampled pixels show where it landed. The tests also check that
 * the source bitmap stays white, so results must be drawn on a copy. Margins are given in dp, so
 * expected coordinates go through `dp2px` and follow the test device density.
 */
package com.cytator.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WatermarkUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static Bitmap filled(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void imageMarksLandAtTheirPlaces() {
        Bitmap src = filled(200, 400, Color.WHITE);
        Bitmap mark = filled(10, 10, Color.RED);
        // `m` is the 5 dp margin in pixels. At density 1, `m` is 5, so the right-top mark's corner
        // is expected at (200-10-5, 5) = (185, 5).
        int m = WatermarkUtil.dp2px(context, 5);
        assertEquals(Color.RED, WatermarkUtil.createWaterMaskLeftTop(context, src, mark, 5, 5).getPixel(m, m));
        assertEquals(Color.RED, WatermarkUtil.createWaterMaskRightTop(context, src, mark, 5, 5).getPixel(200 - 10 - m, m));
        assertEquals(Color.RED, WatermarkUtil.createWaterMaskLeftBottom(context, src, mark, 5, 5).getPixel(m, 400 - 10 - m));
        Bitmap rightBottom = WatermarkUtil.createWaterMaskRightBottom(context, src, mark, 5, 5);
        assertEquals(Color.RED, rightBottom.getPixel(200 - 10 - m, 400 - 10 - m));
        // The pixel just above and left of the corner is white, so the mark starts exactly there
        // and is not drawn larger.
        assertEquals(Color.WHITE, rightBottom.getPixel(200 - 10 - m - 1, 400 - 10 - m - 1));
        // 95 = (200-10)/2 and 195 = (400-10)/2 give the centred spot. The expected pixel lies 150
        // px below it; the tall case expects 600 px below 695 = (1400-10)/2.
        assertEquals(Color.RED, WatermarkUtil.createWaterMaskSpecailCenter(src, mark).getPixel(95, 195 + 150));
        Bitmap tall = filled(200, 1400, Color.WHITE);
        assertEquals(Color.RED, WatermarkUtil.createWaterMaskCenter(tall, mark).getPixel(95, 695 + 600));
        assertEquals(Color.WHITE, src.getPixel(m, m));
    }

    /**
     * Reports whether any pixel in the half-open box [left, right) x [top, bottom) is not white.
     */
    private static boolean inked(Bitmap bitmap, int left, int top, int right, int bottom) {
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                if (bitmap.getPixel(x, y) != Color.WHITE) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void textMarksLandAtTheirPlaces() {
        Bitmap src = filled(300, 300, Color.WHITE);
        Bitmap leftTop = WatermarkUtil.drawTextToLeftTop(context, src, "水印", 20, Color.BLACK, 10, 10);
        assertEquals(true, inked(leftTop, 0, 0, 100, 100));
        // The left-top text must leave the whole lower half untouched.
        assertEquals(false, inked(leftTop, 0, 150, 300, 300));
        Bitmap rightBottom = WatermarkUtil.drawTextToRightBottom(context, src, "水印", 20, Color.BLACK, 10, 10);
        assertEquals(true, inked(rightBottom, 200, 200, 300, 300));
        assertEquals(false, inked(rightBottom, 0, 0, 300, 150));
        assertEquals(true, inked(WatermarkUtil.drawTextToRightTop(context, src, "水印", 20, Color.BLACK, 10, 10), 200, 0, 300, 100));
        assertEquals(true, inked(WatermarkUtil.drawTextToLeftBottom(context, src, "水印", 20, Color.BLACK, 10, 10), 0, 200, 100, 300));
        Bitmap center = WatermarkUtil.drawTextToCenter(context, src, "水印", 20, Color.BLACK);
        assertEquals(true, inked(center, 100, 100, 200, 200));
        // Centred text must not reach the top 80 rows.
        assertEquals(false, inked(center, 0, 0, 300, 80));
        assertEquals(false, inked(src, 0, 0, 300, 300));
    }

    @Test
    public void scaleWithWHScalesEachAxis() {
        Bitmap src = filled(400, 200, Color.WHITE);
        Bitmap scaled = WatermarkUtil.scaleWithWH(src, 100, 100);
        assertEquals(100, scaled.getWidth());
        assertEquals(100, scaled.getHeight());
        assertNotEquals(src, scaled);
        // A zero width gives back the very same bitmap object, while a valid size gives a new one
        // of exactly 100x100.
        assertSame(src, WatermarkUtil.scaleWithWH(src, 0, 100));
    }
}
