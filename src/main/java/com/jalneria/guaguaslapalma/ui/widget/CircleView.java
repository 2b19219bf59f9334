/*
 * Draws a centred circle whose radius is the smaller of half the width and half the height, then
 * the text in white, centred both ways. Colour and text are set from code, and each setter
 * invalidates so the next draw uses the new value.
 */
package com.jalneria.guaguaslapalma.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filled circle with a short text, such as a route number, centred on it.
 */
public class CircleView extends View {

    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // 18 scaled pixels, so the text follows the user's font size setting.
        mTextPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setFillColor(int color) {
        mFillPaint.setColor(color);
        invalidate();
    }

    public void setText(String text) {
        mText = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, Math.min(cx, cy), mFillPaint);
        // Ascent is negative and descent positive, so subtracting their mean centres the glyphs on
        // cy. For example, ascent −20 and descent 5 put the baseline at cy + 7.5.
        canvas.drawText(mText, cx, cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
    }
}
