/*
 * Draws a monthly line chart of one sport metric: a grid with day labels along x and metric labels
 * along y, a path through one point per day, and extra segments for the current day's individual
 * records. refreshData is the entry point: it rebuilds listData from per-day totals matched by a
 * year-month-day key, sets the mode (1 time, 2 steps, 3 distance, 4 calories) and the y scale for
 * that mode, then invalidates. onDraw then calls init to recompute sizes, paddings and paints from
 * the current view size and orientation, and runs drawGrid and then drawLine, which both read the
 * scales init set. Until refreshData runs, the chart shows initData's 31 zero entries with
 * step-mode labels.
 */
package com.quadavan.vanrun.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.quadavan.vanrun.R;
import com.quadavan.vanrun.VANApplication;
import com.quadavan.vanrun.entity.SportData;
import com.quadavan.vanrun.entity.SportDataCount;
import com.quadavan.vanrun.utils.DateUtils;
import com.quadavan.vanrun.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ChartLineSportReportView  extends View {
    private Context context;
    // 画直线的画笔
    private Paint linePaint;


    /**
     * Used for the data dots, and also for the axis captions once drawGrid switches the grid paint
     * to it.
     */
    private static final int COLOR_DOTS = Color.parseColor("#FF5CACEE");


    //格子的画笔
    private Paint paint;
    // 画圆点的画笔
    private Paint dotsPaint;

    //控件高宽
    private int width;
    private int height;
    //左右边距
    private int paddingLeft;
    private int paddingRight;
    //上下边距
    private int paddingTop;
    private int paddingBottom;

    /**
     * Seven vertical lines are drawn, at indices 0 to 6, while the usable width is divided by 7,
     * so the last line ends one xScale short of the right padding; YCount leaves the same gap
     * below the top padding.
     */
    private final int XCount = 7;

    private final int YCount = 7;

    private float xScale = 0;

    private float yScale = 0;

    private int textSize = 20;


    /**
     * The value mapped onto the sixth (top) horizontal grid line; refreshData sets it to six label
     * steps.
     */
    private int yValueMax = 30000;

    private List<Integer> yValues = new ArrayList<>();

    /**
     * 1 plots time, 2 steps, 3 distance and 4 calories; any other value plots every point at zero.
     */
    private int mode = 2;

    //保存所有数据列表

    private List<ChartData> listData = new ArrayList<>();

    /**
     * Individual records for the last plotted day; drawLine fans them out only when there is more
     * than one.
     */
    private List<SportData> mCurrentDaySport = new ArrayList<>();

    private int gridColor = Color.parseColor("#66AAAAAA");

    /**
     * One day's totals; time holds the year-month-day key built in refreshData, or "0" for the
     * initial placeholders.
     */
    public class ChartData {

        public float sportDistance;
        public float sportSteps;
        public float sportTimes;
        public float sportCalory;
        public String time;

        public ChartData() {
        }


        public ChartData(float sportDistance, float sportSteps, float sportTimes, float sportCalory, String time) {
            this.sportDistance = sportDistance;
            this.sportSteps = sportSteps;
            this.sportTimes = sportTimes;
            this.sportCalory = sportCalory;
            this.time = time;
        }


        @Override
        public String toString() {
            return "ChartData{" +
                    "sportDistance=" + sportDistance +
                    ", sportSteps=" + sportSteps +
                    ", sportTimes=" + sportTimes +
                    ", sportCalory=" + sportCalory +
                    ", time='" + time + '\'' +
                    '}';
        }
    }


    public ChartLineSportReportView(Context context) {
        super(context);
        initData(context);
    }

    public ChartLineSportReportView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    public ChartLineSportReportView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        init();
        //画网格及坐标文字
        drawGrid(canvas);
        //画折线
        drawLine(canvas);

    }

    /**
     *
     * @Title initData
     * @Description 数据初始化
     *
     */
    public void initData(Context context){
        this.context=context;
        //初始空数据
        listData.clear();
        // 31 placeholders give a full month of zero points to draw before refreshData supplies
        // real data.
        for(int i=0;i<31;i++){
            ChartData cd = new ChartData(0,0,0,0,"0");
            listData.add(cd);
        }
        yValues.clear();
        //y轴上数字初始化
        for (int i = 0; i < YCount; i++) {
            yValues.add(i * 5000);
        }
    }



    public void init() {
        textSize=20;
        width = getWidth();
        height = getHeight();
        // Portrait and landscape use different text sizes and paddings; both are re-read on every
        // draw, so rotation needs no extra handling.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            textSize=20;
            paddingLeft = DensityUtils.dip2px(40);
            paddingRight = DensityUtils.dip2px(20);
            paddingTop = DensityUtils.dip2px(20);
            paddingBottom = DensityUtils.dip2px(40);
        }else{
            textSize=15;
            paddingLeft = DensityUtils.dip2px(50);
            paddingRight = DensityUtils.dip2px(50);
            paddingTop = DensityUtils.dip2px(10);
            paddingBottom = DensityUtils.dip2px(20);
        }

        // Example: a usable width of 700 px gives xScale 100 px, so the seven vertical lines sit
        // at 0 to 600 px from paddingLeft.
        xScale = (width - paddingLeft - paddingRight) / (float)(XCount);
        yScale = (height - paddingTop - paddingBottom) / (float)(YCount);

        paint = new Paint();
        paint.setColor(gridColor);
        paint.setStrokeWidth(1);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);

        linePaint = new Paint();
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(1);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);

        dotsPaint = new Paint();
        dotsPaint.setColor(COLOR_DOTS);
        dotsPaint.setStrokeWidth(2);
        dotsPaint.setAntiAlias(true);

    }

    /**
     * 画网格线以及文字等
     *
     * @param canvas
     */
    public void drawGrid(Canvas canvas) {
        for (int i = 0; i < XCount; i++) {
            //画网格
            canvas.drawLine(paddingLeft + xScale * i, paddingTop, paddingLeft + xScale * i, height - paddingBottom, paint);
            if (i != 0)
                canvas.drawText((i * 5) + "", paddingLeft + xScale * i - textSize/2,
                        height - paddingBottom + (paddingBottom / 2), paint);
        }
        for (int i = 0; i < YCount; i++) {
            //画网格
            canvas.drawLine(paddingLeft, height - paddingBottom - yScale * i, //开始点
                    width - paddingRight, height - paddingBottom - yScale * i,//结束点
                    paint);

            if (i != 0){
                // The label's left edge sits a quarter of paddingLeft from the view's left edge,
                // and textSize/2 roughly centres it vertically on its line.
                canvas.drawText(yValues.get(i) + "", paddingLeft - (paddingLeft / 4) * 3,
                        height - paddingBottom - yScale * i + textSize/2, paint);
            }
        }



        // init recreates paint on every frame, so this colour change and the text size change
        // below affect only the captions drawn later in this frame.
        paint.setColor(COLOR_DOTS);


        // This default caption stays only when mode is outside 1 to 4.
        String modeStr = VANApplication.getInstance().getResources().getString(R.string.step);

        switch (mode){
            case 1:
                modeStr = VANApplication.getInstance().getResources().getString(R.string.unit_time);
            break;
            case 2:
                modeStr = VANApplication.getInstance().getResources().getString(R.string.unit_step);
            break;
            case 3:
                modeStr = VANApplication.getInstance().getResources().getString(R.string.unit_distance_m);
            break;
            case 4:
                modeStr = VANApplication.getInstance().getResources().getString(R.string.unit_cal);
            break;
        }

        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            textSize=25;
        }else{
            textSize=10;
        }

        paint.setTextSize(textSize);

        // The date caption goes near the bottom right, under the x axis, and the unit caption goes
        // above the top left of the grid.
        canvas.drawText(getContext().getString(R.string.date),
                width-2*paddingRight-textSize, height - paddingBottom / 2,
                paint);

        canvas.drawText(modeStr,
                0+paddingLeft/2, 0 +paddingTop/2+textSize/2,
                paint);


    }

    /**
     * 画折线
     *
     * @param canvas
     */
    public void drawLine(Canvas canvas) {
        Path path = new Path();
        // The path starts at the chart origin, so the line climbs from zero to the first day's
        // point.
        path.moveTo(paddingLeft, height - paddingBottom);

        // startX and startY track the last ordinary day point; the current-day segments are
        // anchored to it.
        float startX = paddingLeft;
        float startY = height - paddingBottom;

        canvas.drawCircle(paddingLeft, height - paddingBottom, 5, dotsPaint);

        for (int i = 0; i < listData.size(); i++) {

            ChartData chartData = listData.get(i);
            float value = 0;

            switch (mode){
                case 1:
                    value = chartData.sportTimes/60f;
                    break;
                case 2:
                    value = chartData.sportSteps;
                    break;
                case 3:
                    value = chartData.sportDistance;
                    break;

                case 4:
                    value = chartData.sportCalory;
                    break;
            }

            // Each day advances xScale*6/30. With xScale 100 that is 20 px, so day 1 (i = 0) sits
            // at paddingLeft + 20 and day 30 at paddingLeft + 600, on the last grid line; a 31st
            // day lands 20 px beyond it.
            float posX = paddingLeft + ((xScale*6) / 30) * (i + 1);
            // A value equal to yValueMax rises six yScale above the baseline, onto the top line.
            // Example: 15000 steps with yValueMax 30000 rises 3 yScale.
            float posY = height - paddingBottom - (yScale * 6) / yValueMax * value;
            // The fan is used only for the final entry and only with two or more records; with one
            // record that day is plotted from its total and joined into the path like any other
            // day.
            if(i == listData.size() - 1 && mCurrentDaySport != null && mCurrentDaySport.size() >1){
                // 当天数据：每个点都从上一天的点连线
                for (int k = 0; k< mCurrentDaySport.size(); k++){
                    SportData sportData = mCurrentDaySport.get(k);
                    float currentValue = 0;
                    switch (mode){
                        case 1:
                            currentValue = sportData.getSportTime()/60f;
                            break;
                        case 2:
                            // In mode 2 the per-record value comes from getSpeed().
                            currentValue = (float) sportData.getSpeed();
                            break;
                        case 3:
                            currentValue = (float) sportData.getDistance();
                            break;

                        case 4:
                            currentValue = sportData.getCalory();
                            break;
                    }
                    // All records share the last day's x, so they stack vertically, and each one
                    // is joined to the previous day's point rather than to the other records.
                    posX = paddingLeft + ((xScale*6) / 30) * (i + 1);
                    posY = height - paddingBottom - (yScale * 6) / yValueMax * currentValue;
                    canvas.drawLine(startX,startY,posX,posY,linePaint);
                    canvas.drawCircle(posX, posY, 5, dotsPaint);
                }

            }else{
                // For an ordinary day, extend the path, mark the point, and keep it as the anchor
                // for a possible current-day fan.
                path.lineTo(posX, posY);
                canvas.drawCircle(posX, posY, 5, dotsPaint);
                startX = paddingLeft + ((xScale*6) / 30) * (i + 1);
                startY = height - paddingBottom - (yScale * 6) / yValueMax * value;
            }

        }
        // The path is stroked once, after the loop; when the last day is fanned out, the path ends
        // at the previous day.
        canvas.drawPath(path, linePaint);
    }

    /**
     * month is 1-based, since it is compared with Calendar.MONTH + 1; sportDataCounts must be
     * non-null because size() is called on it.
     */
    public void refreshData(int mode,int year,int month, List<SportDataCount> sportDataCounts ,List<SportData> mCurrentDaySport){
        //刷新数据重绘
        this.mCurrentDaySport = mCurrentDaySport;


        int daysInMonth = DateUtils.dayOfMonth(year, month);
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int dayCount = calendar.get(Calendar.DATE);
        // For the current month, only days up to today are plotted; any other month gets every day
        // reported by DateUtils.dayOfMonth.
        if (year != currentYear || month != currentMonth) {
            dayCount = daysInMonth;
        }

        listData.clear();
        if (sportDataCounts.size() != 0) {
            String time = "";
            for (int i = 0; i < dayCount; i++) {


                // The key is the year followed by the month and the day, each padded to two
                // digits; it must equal getGtime() exactly to match.
                time = year + "" + (month < 10 ? "0" + month : month) + "" + (i + 1 < 10 ? "0" + (i + 1) : (i + 1));
                ChartData cd = new ChartData(0,0,0,0,time);
                // A zero placeholder is replaced by the first record whose key matches; the break
                // ignores later duplicates, and days with no record stay at zero.
                listData.add(i,cd);
                for (SportDataCount sport : sportDataCounts) {
                    if (sport.getGtime().equals(time)) {

                        ChartData cdNew = new ChartData(sport.getDistance(), sport.getSpeeds(), sport.getSportTime(), sport.getCalories(),time);

                        listData.remove(i);
                        listData.add(i,cdNew);

                        break;
                    }
                }
            }
        } else {
            // With no records at all, every day still gets a keyed zero entry, so the x positions
            // stay the same.
            String time = "";
            for (int i = 0; i < dayCount; i++) {
                time = year + "" + (month < 10 ? "0" + month : month) + "" + (i + 1 < 10 ? "0" + (i + 1) : (i + 1));
                ChartData cd = new ChartData(0, 0, 0, 0, time);
                listData.add(cd);
            }
        }
        Log.e("listData",listData.toString());


        this.mode = mode;
        yValues.clear();
        // The top label equals yValueMax because both use six steps; for example, distance labels
        // run 0 to 12000 in steps of 2000. An unknown mode leaves the step at 0, so every label is
        // 0 and yValueMax keeps its previous value.
        int yValueStep = 0;
        switch (mode){
            case 1:
                //sport_time
                yValueStep = 20;
                yValueMax = 20*6;
                break;
            case 2:
                // step
                yValueStep = 5000;
                yValueMax = 5000*6;
                break;
            case 3:
                //distance
                yValueStep = 2000;
                yValueMax = 2000*6;
                break;
            case 4:
                //cal
                yValueStep = 200;
                yValueMax = 200*6;
                break;
        }
        //y轴上数字初始化
        for (int i = 0; i < YCount; i++) {
            yValues.add(i * yValueStep);
        }



        // The redraw re-runs init, so the new labels and scale take effect together.
        invalidate();
    }



}
