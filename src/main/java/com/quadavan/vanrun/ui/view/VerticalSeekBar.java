package com.quadavan.vanrun.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * SeekBar turned upright: drawn rotated by -90 degrees with width and height swapped, so the
 * bottom is 0 and the top is max. Touches set the progress and reach the listener.
 */
public class VerticalSeekBar extends SeekBar {

    private OnSeekBarChangeListener mListener;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Sizes are swapped so the superclass lays out the track along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured with the specs swapped, then reported swapped back: a 40x300 slot is measured
        // as 300x40 and reported as 40x300.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas c) {
        // With the rotation and the shift below, the start of the track (0) lands at the bottom
        // and max at the top.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        mListener = l;
        // Kept in mFromField-free form too, since onTouchEvent calls the start and stop methods
        // itself.
        super.setOnSeekBarChangeListener(l);
    }

    /** Also moves the thumb along the rotated track. */
    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Runs the swapped size pass again so the thumb is placed for the new progress.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    /** Down starts tracking, every point sets the progress (top = max), up or cancel stops. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled bar takes no touches; they pass on to the views behind it.
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            setPressed(true);
            if (mListener != null) {
                mListener.onStartTrackingTouch(this);
            }
        }
        if (action != MotionEvent.ACTION_CANCEL) {
            // Y counts from the top: max 100, height 200 and y 50 give 100 - 25 = 75. A y outside
            // the view is clamped by setProgress. The listener sees these changes with fromUser
            // false.
            setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setPressed(false);
            if (mListener != null) {
                mListener.onStopTrackingTouch(this);
            }
        }
        // Every event is taken while enabled, so a drag keeps coming here.
        return true;
    }
}
