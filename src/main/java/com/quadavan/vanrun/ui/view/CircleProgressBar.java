/*
 * Draws a ring-shaped progress indicator: a full track circle, an arc that sweeps clockwise from
 * the top in proportion to progress/total, and a haloed dot at the start point and at the arc's
 * end. Colours come from styled attributes when the view is inflated with attributes. setProgress
 * stores the values and requests a redraw; onDraw recomputes the centre, radius and paints from
 * the current size, then draws the track and then the progress layer on top of it.
 */
package com.quadavan.vanrun.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.quadavan.vanrun.R;
import com.zhy.autolayout.utils.AutoUtils;

public class CircleProgressBar extends View {
    private Paint mProgressPaint;
    private Paint mNormalPaint;

    private float mXCenter;
    private float mYCenter;

    private int width;
    private int height;

    //圆环的颜色
    private int circleProgressColor = Color.parseColor("#33B5E5");
    private int circleNormalColor = Color.parseColor("#66AAAAAA");


    //圆形的半径
    private float circleRadius = AutoUtils.getPercentHeightSize(120);

    /**
     * The total horizontal margin around the ring; the radius is (width - padding)/2, so the ring
     * sits padding/2 from each side.
     */
    private int padding = AutoUtils.getPercentWidthSize(30);

    //圆环宽度
    private int circleWide = AutoUtils.getPercentWidthSize(4);

    //小圆点
    private int smallRadius = AutoUtils.getPercentWidthSize(6);

    /**
     * Each marker is a translucent disc of bigRadius with a solid disc of smallRadius on top.
     */
    private int bigRadius = AutoUtils.getPercentWidthSize(14);

    /**
     * Only the ratio mProgress/mTotalProgress is drawn, so both must be set together.
     */
    private int mProgress = 0;

    private int mTotalProgress = 0;

    /**
     * This constructor skips initFunction, so the colours keep their field defaults.
     */
    public CircleProgressBar(Context context) {
        super(context);
    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initFunction(context, attrs, 0);
    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFunction(context, attrs, defStyleAttr);
    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initFunction(context, attrs, defStyleAttr);
    }

    /**
     * Applies the styled attributes that the layout sets; the others keep the fields' values.
     */
    private void initFunction(Context context, AttributeSet attrs, int defStyle) {
        //获取TypeArray对象
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
            //读取颜色和半径属性，未定义时使用默认值
            circleProgressColor = array.getColor(R.styleable.CircleProgressBar_circleProgressColor, circleProgressColor);
            circleNormalColor = array.getColor(R.styleable.CircleProgressBar_circleNormalColor, circleNormalColor);
            circleRadius = array.getInt(R.styleable.CircleProgressBar_circleRadius, AutoUtils.getPercentHeightSize(240));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The radius comes from the width alone. Example: width 400 and padding 30 give radius
        // 185, so the ring fits vertically only while height is at least width minus padding.
        width = getWidth();
        height = getHeight();
        //圆的半径
        circleRadius = (width - padding) / 2f;
        //圆心的x坐标
        mXCenter = width / 2f;
        //圆心的y坐标
        mYCenter = height / 2f;

        // Both paints are rebuilt on every frame. onDrawProgressCircle switches mProgressPaint to
        // FILL with another colour, and rebuilding it here restores the stroke style for the next
        // arc.
        mNormalPaint = new Paint();
        mNormalPaint.setColor(circleNormalColor);
        mNormalPaint.setStrokeWidth(circleWide);
        //设置画笔的画出的形状为空心
        mNormalPaint.setStyle(Paint.Style.STROKE);
        //设置抗锯齿
        mNormalPaint.setAntiAlias(true);

        //绘制圆弧的画笔属性
        mProgressPaint = new Paint();
        //圆环的颜色
        mProgressPaint.setColor(circleProgressColor);
        //圆环的宽度
        mProgressPaint.setStrokeWidth(circleWide);
        //设置画笔的画出的形状为空心
        mProgressPaint.setStyle(Paint.Style.STROKE);
        //设置抗锯齿
        mProgressPaint.setAntiAlias(true);

        // The track is drawn first so the arc and markers paint over it.
        onDrawNormalCircle(canvas);
        onDrawProgressCircle(canvas);

    }

    public void onDrawNormalCircle(Canvas canvas) {
        // 圆心位于View中心，半径为(宽度-padding)的1/2
        canvas.drawCircle(mXCenter, mYCenter, circleRadius, mNormalPaint);
    }

    /**
     * 绘制圆形进度条
     */
    public void onDrawProgressCircle(Canvas canvas) {

        // Without positive progress, only the start marker at the top is drawn.
        if (mProgress > 0) {
            RectF rectF = new RectF();
            rectF.left = mXCenter - circleRadius;
            rectF.top = mYCenter - circleRadius;
            // right and bottom work out to centre + radius, so the oval is the ring's bounding
            // square.
            rectF.right = mXCenter - circleRadius + 2 * circleRadius;
            rectF.bottom = mYCenter - circleRadius + 2 * circleRadius;

            //这个方法是从圆的x轴的右边开始画圆弧,-90.f表示从正上方开始画
            canvas.drawArc(rectF, -90f, (float) mProgress / mTotalProgress * 360, false, mProgressPaint);

            float corX = 0.00f;
            float corY = 0.00f;
            //圆点位置计算
            float movedDegrees = (float) mProgress / mTotalProgress * 360;//指针滑动角度

            // For a positive sweep θ, -θ is below 90, so the first branch runs. Since sin(-θ) =
            // -sin θ, the dot lands at (cx + r·sin θ, cy - r·cos θ), the end of the arc; θ = 90
            // gives (cx + r, cy).
            if (-movedDegrees < 90) {
                corX = (float) (mXCenter - circleRadius * Math.sin(Math.PI * (-movedDegrees) / 180));
                corY = (float) (mYCenter - circleRadius * Math.cos(Math.PI * (-movedDegrees) / 180));
            } else if (-movedDegrees == 90) {
                corX = mXCenter - circleRadius;
                corY = mYCenter;
            } else {
                corX = (float) (mXCenter - circleRadius * Math.cos(Math.PI * (-movedDegrees - 90) / 180));
                corY = (float) (mYCenter + circleRadius * Math.sin(Math.PI * (-movedDegrees - 90) / 180));
            }

            // Halos use the translucent colour, then the colour is switched back for the solid
            // cores; the paint stays FILL until the next onDraw rebuilds it.
            mProgressPaint.setStyle(Paint.Style.FILL);
            mProgressPaint.setColor(Color.parseColor("#9987CEEB"));
            //绘制游动圆点
            canvas.drawCircle(corX, corY, bigRadius, mProgressPaint);
            //绘制起点位置
            canvas.drawCircle(mXCenter, mYCenter - circleRadius, bigRadius, mProgressPaint);
            mProgressPaint.setColor(circleProgressColor);
            //绘制游动圆点
            canvas.drawCircle(corX, corY, smallRadius, mProgressPaint);
            //绘制起点位置
            canvas.drawCircle(mXCenter, mYCenter - circleRadius, smallRadius, mProgressPaint);
        }else{
            float corX = mXCenter;
            float corY = mYCenter - circleRadius;

            mProgressPaint.setStyle(Paint.Style.FILL);
            mProgressPaint.setColor(Color.parseColor("#9987CEEB"));
            //绘制起点位置
            canvas.drawCircle(corX, corY, bigRadius, mProgressPaint);

            mProgressPaint.setColor(circleProgressColor);
            //绘制起点位置
            canvas.drawCircle(corX, corY, smallRadius, mProgressPaint);
        }

    }

    /**
     * postInvalidate lets this be called from a thread other than the UI thread.
     */
    public void setProgress(int progress,int total) {
        mProgress = progress;
        mTotalProgress = total;
        postInvalidate();
    }
}
