// Stand-in for com.sefford.circularprogressdrawable.CircularProgressDrawable, written from this app's callers.
package com.sefford.circularprogressdrawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** Filled centre circle inside a ring of ringWidth, with a thin outline round the ring; built by {@link Builder}. */
public class CircularProgressDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int ringWidth;
    private final int outlineColor;
    private final int ringColor;
    private final int centerColor;

    private CircularProgressDrawable(int ringWidth, int outlineColor, int ringColor, int centerColor) {
        this.ringWidth = ringWidth;
        this.outlineColor = outlineColor;
        this.ringColor = ringColor;
        this.centerColor = centerColor;
    }

    /**
     * Draws the ring as a full circle in the ring colour with no progress arc, unlike the library
     * drawable, which sweeps its ring over the share set by its progress.
     */
    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float outer = Math.min(b.width(), b.height()) / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(centerColor);
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), outer - ringWidth, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(ringColor);
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), outer - ringWidth / 2f, paint);
        paint.setStrokeWidth(1);
        paint.setColor(outlineColor);
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), outer - 0.5f, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /** Collects ring width (px) and colours for {@link #create()}. */
    public static class Builder {
        private int ringWidth;
        private int outlineColor;
        private int ringColor;
        private int centerColor;

        public Builder setRingWidth(int ringWidth) {
            this.ringWidth = ringWidth;
            return this;
        }

        public Builder setOutlineColor(int outlineColor) {
            this.outlineColor = outlineColor;
            return this;
        }

        public Builder setRingColor(int ringColor) {
            this.ringColor = ringColor;
            return this;
        }

        public Builder setCenterColor(int centerColor) {
            this.centerColor = centerColor;
            return this;
        }

        public CircularProgressDrawable create() {
            return new CircularProgressDrawable(ringWidth, outlineColor, ringColor, centerColor);
        }
    }
}
