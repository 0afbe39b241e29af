/*
 * Draws one filled rectangle whose width is the view's width times progress over max. setProgress
 * stores both values and invalidates the view, so onDraw repaints with them.
 */
package com.yuedong.apps.vandemo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal bar filled from the left in proportion to progress / max; empty when max is 0.
 */
public class RectangleProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mProgress;
    private int mMax;

    public RectangleProgressBar(Context context) {
        this(context, null);
    }

    public RectangleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFF3CB371);
    }

    public void setProgress(int progress, int max) {
        mProgress = progress;
        mMax = max;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // When max is zero or less, nothing is drawn, which also avoids dividing by zero.
        if (mMax > 0) {
            // The float cast keeps the fraction: with progress 30 and max 120 on a 400 px view,
            // the bar fills 100 px instead of truncating to 0.
            canvas.drawRect(0, 0, getWidth() * (float) mProgress / mMax, getHeight(), mPaint);
        }
    }
}
