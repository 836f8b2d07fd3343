/*
 * SeekBar with custom drawing. onDraw skips the superclass, so the stock track and thumb are
 * replaced by a red bar, white ticks, MIN and MAX labels, and two arrows marking the progress.
 * init reads the offset attribute and builds bitmaps, paints and pixel sizes once. onDraw
 * recomputes the scale from the current width, max and progress on every frame. The bar fills the
 * span between the offset and the progress, on whichever side of the offset the progress lies.
 */
package de.miritra.nightingale.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import de.miritra.nightingale.R;

public class MySeekBar extends SeekBar {

    private Paint barPaint;
    private Paint dividerPaint;
    private Paint arrowsPaint;
    private Paint textPaint;

    private Bitmap arrowTop;
    private Bitmap arrowBottom;

    private float thumbX;                   // current Midpoint horizontal location of arrows
    private float tic;                      // width in pixels of one progress unit
    private int offset;                     // progressoffset value of seekbar

    private float paddingLeft;
    private float paddingRight;
    private float paddingTop;
    private float paddingBottom;
    private float textOrignY;
    private float arrowTopOrignX;
    private float arrowBottomOrignX;
    private float arrowPadding;
    private float barPadding;
    private float barLeft;
    private float barRight;
    private float barBuffer;
    private float dividerWidth;
    private float dividerHeight;
    private float textPadding;
    private int i;

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        offset = 0;
        init(attrs);
    }

    public MySeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        offset = 0;
        init(attrs);
    }

    private void init(AttributeSet attrs) {

        // Set attributes
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.MySeekBar, 0, 0);
        try {
            // The default 0 starts the bar at the left edge.
            offset = a.getInteger(R.styleable.MySeekBar_offset, 0);
        }
        finally {
            // A TypedArray must be recycled after use; finally does this even if reading the
            // attribute throws.
            a.recycle();
        }

        // Create arrows
        arrowTop = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.regulator_top);
        arrowBottom = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.regulator_bottom);

        arrowsPaint = new Paint();
        arrowsPaint.setStyle(Paint.Style.FILL);
        arrowsPaint.setAntiAlias(true);

        // Half the bitmap width, subtracted in onDraw so that each arrow is centred on thumbX.
        arrowTopOrignX = arrowTop.getWidth() * 0.5f;
        arrowBottomOrignX = arrowBottom.getWidth() * 0.5f;


        // Create bar
        barPaint = new Paint();
        barPaint.setColor(getResources().getColor(R.color.bar_red));
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setAntiAlias(true);

        dividerPaint = new Paint();
        dividerPaint.setColor(getResources().getColor(R.color.divider_white));
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.divider_white));
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.seekbar_text));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        // Ascent is negative and descent positive, so half their sum is the offset from the
        // baseline to the glyph centre. For example, ascent -30 and descent 8 give -11, and
        // subtracting that puts the baseline 11 px below the centre line.
        textOrignY = (textPaint.ascent() + textPaint.descent()) / 2;


        // Set paddingvalues
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        paddingTop = getPaddingTop();
        paddingBottom = getPaddingBottom();

        arrowPadding = getResources().getDimensionPixelSize(R.dimen.regulator_padding);
        barPadding = getResources().getDimensionPixelSize(R.dimen.bar_padding);
        textPadding = getResources().getDimensionPixelSize(R.dimen.text_padding);
        dividerHeight = getResources().getDimensionPixelSize(R.dimen.bar_divider_height);
        dividerWidth = getResources().getDimensionPixelSize(R.dimen.bar_divider_width);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {

        // Pixels per progress unit across the content width. For example, width 500, padding 25 on
        // each side and max 100 give 450 / 100 = 4.5. thumbX is the progress as a share of that
        // width, so progress 40 gives 0.4 * 450 = 180, measured from the left padding.
        tic = (getWidth() - paddingLeft - paddingRight) / getMax();
        thumbX = (float) ((double) this.getProgress() / this.getMax() *
                ((double) getWidth() - paddingLeft - paddingRight));

        // Draw arrows
        canvas.drawBitmap(arrowTop, thumbX - arrowTopOrignX + paddingLeft, paddingTop - arrowTop.getHeight() - arrowPadding, arrowsPaint);
        canvas.drawBitmap(arrowBottom, thumbX - arrowBottomOrignX + paddingLeft, getHeight() - paddingBottom + arrowPadding - 5, arrowsPaint);

        // Calc bar dimens
        barLeft = paddingLeft + (offset * tic);
        barRight = thumbX + paddingLeft;

        // When the progress lies left of the offset, the ends are swapped so that drawRect gets
        // left < right; in the example the bar spans 205 to 250.
        if (barRight < barLeft) {
            barBuffer = barLeft;
            barLeft = barRight;
            barRight = barBuffer;
        }

        canvas.drawRect(barLeft, paddingTop + barPadding, barRight, getHeight() - paddingBottom - barPadding, barPaint);

        // Draw dividers
        for (i = 0; i <= getMax(); i += 10) {
            canvas.drawRect(
                    paddingLeft + (i * tic) - (dividerWidth / 2),
                    paddingTop,
                    paddingLeft + (i * tic) + (dividerWidth / 2),
                    paddingTop + dividerHeight,
                    dividerPaint);

            canvas.drawRect(
                    paddingLeft + (i * tic) - (dividerWidth / 2),
                    getHeight() - paddingBottom - dividerHeight,
                    paddingLeft + (i * tic) + (dividerWidth / 2),
                    getHeight() - paddingBottom,
                    dividerPaint);
        }

        // Draw texts
        canvas.drawText("MIN", paddingLeft,
                ((getHeight() + paddingTop - paddingBottom) / 2) - textOrignY, textPaint);
        canvas.drawText("MAX", getWidth() - paddingRight,
                ((getHeight() + paddingTop - paddingBottom) / 2) - textOrignY, textPaint);
    }
}
