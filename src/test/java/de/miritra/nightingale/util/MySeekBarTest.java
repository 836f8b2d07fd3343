/*
 * Renders the characteristic bar from the sound layout into a bitmap with native graphics and
 * checks that the red part lies between the thumb and the offset and not outside them.
 */
package de.miritra.nightingale.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;

import de.miritra.nightingale.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MySeekBarTest {

    @Test
    public void barRunsFromOffsetToThumb() {
        // the characteristic bar: app:offset="50", max 100, paddings 24dp left and right
        MySeekBar bar = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.activity_sound, null).findViewById(R.id.characteristic);
        bar.setProgress(20);
        // With Robolectric's default mdpi density 24 dp is 24 px, so the track is 248 − 48 = 200
        // px wide and each progress step is 2 px; row 50 is mid-height of the 100 px view.
        bar.measure(View.MeasureSpec.makeMeasureSpec(248, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 248, 100);
        Bitmap bitmap = Bitmap.createBitmap(248, 100, Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));

        int red = bar.getResources().getColor(R.color.bar_red);
        // thumb at 20 (x 24 + 40), offset at 50 (x 24 + 100): the bar lies between them
        assertEquals(red, bitmap.getPixel(94, 50));
        assertNotEquals(red, bitmap.getPixel(54, 50));
        assertNotEquals(red, bitmap.getPixel(134, 50));
    }
}
