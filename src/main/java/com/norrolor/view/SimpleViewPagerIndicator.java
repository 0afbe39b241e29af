/*
 * Lays out a horizontal row of equal-width, centered title TextViews and draws a 2dp underline
 * beneath them that can slide between tabs. setTitles must be called first. It records the tab
 * count and width, then rebuilds the child views. After that, scroll moves the line by the tab
 * width times a fractional position and requests a redraw, and dispatchDraw paints the line on top
 * of the children. A click on a title passes that title's index to the registered listener.
 */
package com.norrolor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrolor.utils.common.Utils;

import java.util.ArrayList;
import java.util.List;

public class SimpleViewPagerIndicator extends LinearLayout
{

    private static final int COLOR_TEXT_NORMAL = 0xff666666;
    private static final int COLOR_INDICATOR_COLOR = 0xff1d9db0;
    /**
     * Underline color, kept in step with mPaint by setIndicatorColor.
     */
    private int mIndicatorColor = COLOR_INDICATOR_COLOR;

    /**
     * Read only while title views are being built, so a new color shows up only after the next
     * setTitles call.
     */
    private int mTextColor = COLOR_TEXT_NORMAL;

    private String[] mTitles;

    private Paint mPaint;

    /**
     * 指示器宽度
     */
    private int mTabWidth;

    /**
     * 指示器位置
     */
    private float mTranslationX;
    /**
     * Number of titles from the last setTitles call, or zero before the first call.
     */
    private int mTabCount;

    public SimpleViewPagerIndicator(Context context)
    {
        this(context, null);
    }

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setColor(mIndicatorColor);
        // The underline is drawn with a stroke width of 2dp, converted to pixels for this context.
        mPaint.setStrokeWidth(Utils.dip2px(context, 2));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // mTabCount stays 0 until setTitles, which then sets the width itself.
        if (mTabCount > 0) mTabWidth = w / mTabCount;
    }

    public void setTitles(String[] mTitles)
    {
        this.mTitles = mTitles;
        mTabCount = mTitles.length;
        // getWidth is zero before the first layout pass, so the width set here can be zero until
        // onSizeChanged recomputes it.
        if (mTabCount > 0) mTabWidth = getWidth() / mTabCount;
        generateTitleView();
    }

    public void setIndicatorColor(int mIndicatorColor) {
        this.mIndicatorColor = mIndicatorColor;
        mPaint.setColor(mIndicatorColor);
    }

    public void setTextColor(int mTextColor) {
        this.mTextColor = mTextColor;
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        canvas.save();
        // Moves the origin to the current tab's left edge, two pixels above the bottom, so the
        // line below can be drawn from x 0 at y 0.
        canvas.translate(mTranslationX, getHeight() - 2);
        canvas.drawLine(0, 0, mTabWidth, 0, mPaint);
        canvas.restore();
    }

    /**
     * 
     * @param position 位置
     * @param offset 偏移量
     */
    public void scroll(int position, float offset) {
        // With width 300 and 3 tabs, each tab is 100 pixels wide, so position 1 with offset 0.5
        // puts the line at x 150, halfway between the second and third tabs.
        mTranslationX = (getWidth() / mTabCount) * (position + offset);
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        return super.dispatchTouchEvent(event);
    }

    private List<TextView> textViews = new ArrayList<>();

    private void generateTitleView()
    {
        if (getChildCount() > 0)
            this.removeAllViews();
        textViews.clear();
        final int count = mTitles.length;
        // The weight sum equals the count, and each child gets weight 1 with zero width, so every
        // title takes an equal share of the row.
        setWeightSum(count);
        for (int i = 0; i < count; i++)
        {
            TextView textView = new TextView(getContext());
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(mTextColor);
            textView.setText(mTitles[i]);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Copied into a final local so each click listener keeps its own tab's index.
            final int position = i;
            textView.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (mIndicatorOnClickListener != null)
                        mIndicatorOnClickListener.onClick(v, position);
                }
            });
            textView.setLayoutParams(lp);
            textViews.add(textView);
            addView(textView);
        }
    }

    public TextView getTextView(int i){
        // Indexes into the list rebuilt by the last setTitles call, in title order.
        return textViews.get(i);
    }

    public void setIndicatorOnClickListener(IndicatorOnClickListener listener){
        this.mIndicatorOnClickListener = listener;
    }

    public void removeIndicatorOnClickListener(){
        this.mIndicatorOnClickListener = null;
    }

    private IndicatorOnClickListener mIndicatorOnClickListener;
    /**
     * 标题点击监听
     */
    public interface IndicatorOnClickListener{
        void onClick(View view, int position);
    }
}
