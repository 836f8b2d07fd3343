package de.miritra.nightingale.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import de.miritra.nightingale.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MySeekBarTest {

    @Test
    public void barRunsFromOffsetToThumb() {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.offset, "50").build();
        MySeekBar bar = new MySeekBar(RuntimeEnvironment.getApplication(), attrs);
        bar.setPadding(0, 20, 0, 20);
        bar.setMax(100);
        bar.setProgress(20);
        bar.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 200, 100);
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));

        int red = bar.getResources().getColor(R.color.bar_red);
        // thumb at 20 of 100 (x 40), offset 50 (x 100): the bar lies between them
        assertEquals(red, bitmap.getPixel(70, 50));
        assertNotEquals(red, bitmap.getPixel(30, 50));
        assertNotEquals(red, bitmap.getPixel(130, 50));
    }
}
