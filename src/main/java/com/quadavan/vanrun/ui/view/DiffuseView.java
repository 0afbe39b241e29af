/*
 * Animates a single expanding ripple. start places it at a point, and each onDraw paints it at the
 * core radius plus its current width with its current alpha, then widens and fades it by the speed
 * and requests the next frame. Redraws are gated on window focus, so the frame loop pauses while
 * the window has no focus, and onWindowFocusChanged restarts it.
 */
package com.quadavan.vanrun.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.quadavan.vanrun.R;

import java.util.ArrayList;
import java.util.List;

public class DiffuseView extends View {

    //波纹颜色
    private int mColor = getResources().getColor(R.color.back_ground_round_color);
    //中心半径
    private float mCoreRadius = 150f;
    //波纹最大宽度
    private Integer mMaxWidth = 255;
    //扩散速度
    private int mDiffuseSpeed = 5;
    //是否在扩散
    private boolean mIsDiffuse = false;
    /**
     * Parallel lists: index i in mAlphas and mWidths describes the same ripple. start leaves
     * exactly one entry in each.
     */
    private List<Integer> mAlphas = new ArrayList<>();
    private List<Integer> mWidths = new ArrayList<>();
    private Paint mPaint;
    private float currentX = 0;
    private float currentY = 0;

    //构造函数
    public DiffuseView(Context context) {
        this(context, null);
    }

    public DiffuseView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, -1);
    }

    public DiffuseView(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);
        init();
    }

    //初始化画笔
    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }


    @Override
    public void invalidate() {
        // onDraw requests a new frame every time, so this gate is what stops the loop while the
        // window lacks focus.
        if (hasWindowFocus()) {
            super.invalidate();
        }
    }

    //更新重画
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            invalidate();
        }
    }

    //画图
    @Override
    public void onDraw(Canvas canvas) {
        mPaint.setColor(mColor);
        //循环每个波纹的透明度和宽度
        for (int i = 0; i < mAlphas.size(); i++) {
            Integer alpha = mAlphas.get(i);
            mPaint.setAlpha(alpha);
            Integer width = mWidths.get(i);
            // Example with speed 5: alpha falls from 100 to 0 in 20 frames, while width keeps
            // growing by 5 a frame until it reaches 255 after 51 frames; after that the values
            // stop changing, but the circle is still drawn at alpha 0.
            canvas.drawCircle(currentX, currentY, mCoreRadius + width, mPaint);
            // 扩散是一个渐进变化的过程
            if (alpha > 0 || width < mMaxWidth) {
                //每次alpha值减小，到达边界后为0
                mAlphas.set(i, alpha - mDiffuseSpeed > 0 ? alpha - mDiffuseSpeed : 0);
                mWidths.set(i, width + mDiffuseSpeed);
            }
        }

        // The next frame is requested unconditionally, so redrawing continues while the window has
        // focus, even after the ripple has finished.
        invalidate();

    }


    public void start(float x, float y) {
        currentX = x;
        currentY = y;

        // Clearing both lists discards any running ripple before the new one starts at alpha 100
        // and width 0.
        mWidths.clear();
        mAlphas.clear();
        mAlphas.add(100);
        mWidths.add(0);

        invalidate();
    }

    //设置波纹颜色
    public void setColor(int color) {
        // None of the setters trigger a redraw; the running frame loop picks up the new value on
        // its next frame.
        mColor = color;
    }

    //设置中心半径
    public void setCoreRadius(int radius) {
        mCoreRadius = radius;
    }

    //设置波纹最大宽度
    public void setMaxWidth(int width) {
        mMaxWidth = width;
    }

    //设置波纹扩散速度
    public void setDiffuseSpeed(int speed) {
        mDiffuseSpeed = speed;
    }

}
