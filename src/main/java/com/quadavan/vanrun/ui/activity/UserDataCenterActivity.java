/*
 * Shows the current user's avatar and one month of per-day sport totals, either as a line chart or
 * as a list with date headers, with arrows to move between months. Loading runs as an event chain:
 * initData asks for today's records by date, onSportDataEvent stores them and asks for per-day
 * counts, and onEventMainThread stores the counts and redraws through changeDate(2). changeDate
 * sets mShowYear and mShowMonth, and getShowDateStr turns them into the label and the time window
 * that showSportDataCount uses to pick that month's counts. currentMode (1 time, 2 steps, 3
 * distance, 4 calories) selects which value both the chart and the list rows show.
 */
package com.quadavan.vanrun.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.db.chart.view.LineChartView;
import com.quadavan.vanrun.Constant;
import com.quadavan.vanrun.R;
import com.quadavan.vanrun.VANApplication;
import com.quadavan.vanrun.biz.ISportDataBiz;
import com.quadavan.vanrun.biz.IUserInfoBiz;
import com.quadavan.vanrun.biz.impl.SportDataBizImpl;
import com.quadavan.vanrun.biz.impl.UserInfoBizImpl;
import com.quadavan.vanrun.entity.SportData;
import com.quadavan.vanrun.entity.SportDataCount;
import com.quadavan.vanrun.entity.UserInfo;
import com.quadavan.vanrun.entity.device.Device;
import com.quadavan.vanrun.event.SportDataCountEvent;
import com.quadavan.vanrun.event.SportDataEvent;
import com.quadavan.vanrun.ui.BaseActivity;
import com.quadavan.vanrun.ui.adapter.SportDataCountAdapter;
import com.quadavan.vanrun.ui.view.ChartLineSportReportView;
import com.quadavan.vanrun.ui.view.TitleBarView;
import com.quadavan.vanrun.utils.DateUtils;
import com.quadavan.vanrun.utils.L;
import com.norrolor.utils.common.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import joanzapata.android.BaseAdapterHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 用户中心页
 */
public class UserDataCenterActivity extends BaseActivity {

    /**
     * Intent extra key under which actionStart passes the Device and initData reads it back.
     */
    private static final String PARAM_DEVICE_INFO = "param_device_info";

    @Bind(R.id.mTitleBarView)
    TitleBarView mTitleBarView;
    @Bind(R.id.mHeadImageView)
    ImageView mHeadImageView;
    @Bind(R.id.mUserInfoLayout)
    LinearLayout mUserInfoLayout;
    @Bind(R.id.chartSport)
    LineChartView chartSport;
    @Bind(R.id.mAboutUsTextView)
    TextView mAboutUsTextView;
    @Bind(R.id.mLeftImageView)
    ImageView mLeftImageView;
    @Bind(R.id.mDateTextView)
    TextView mDateTextView;
    @Bind(R.id.mRightImageView)
    ImageView mRightImageView;
    @Bind(R.id.mChartLineSportReportView)
    ChartLineSportReportView mChartLineSportReportView;
    @Bind(R.id.mUserInfoText)
    TextView mUserInfoText;
    @Bind(R.id.mStepLayout)
    RelativeLayout mStepLayout;
    @Bind(R.id.mDistanceLayout)
    RelativeLayout mDistanceLayout;
    @Bind(R.id.mCaloryLayout)
    RelativeLayout mCaloryLayout;
    @Bind(R.id.mTimeLayout)
    RelativeLayout mTimeLayout;
    @Bind(R.id.mSelectTimeLayout)
    RelativeLayout mSelectTimeLayout;
    @Bind(R.id.mChartButtton)
    RadioButton mChartButtton;
    @Bind(R.id.mListButtton)
    RadioButton mListButtton;
    @Bind(R.id.mDataRadioGroup)
    RadioGroup mDataRadioGroup;
    @Bind(R.id.mListDataView)
    StickyListHeadersListView mListDataView;
    @Bind(R.id.mChartLayout)
    LinearLayout mChartLayout;

    private ISportDataBiz iSportDataBiz = SportDataBizImpl.getInstance();
    private IUserInfoBiz iUserInfoBiz = new UserInfoBizImpl();
    private SportDataCountAdapter mAdapter;

    private UserInfo userInfo;
    /**
     * Every per-day count delivered by the last counts query, across all months;
     * showSportDataCount filters it down to the shown month. It starts empty, so the chart and
     * list stay empty until the first answer.
     */
    private List<SportDataCount> sportDataCountList = new ArrayList<>();

    /**
     * Read from the intent and passed unchanged to every sport query and to SportDataActivity; it
     * is null when the intent carried none.
     */
    private Device mDevice;
    /**
     * Fixed once in currentDate(); changeDate compares against these values to set the arrows and
     * to decide whether today's records go to the chart.
     */
    private int mCurrentYear,mCurrentMonth,mCurrentDay;//当前年，月，日
    private Date currentDate;//当前日期

    /**
     * Months are counted from 1 here, unlike Calendar.MONTH.
     */
    private int mShowYear,mShowMonth;//当前展示的年月

    /**
     * Written only by getShowDateStr, as the start of the shown month and the start of the next
     * one; both stay 0 until getShowDateStr first runs.
     */
    public long mShowMonthStartTime=0;
    public long mShowMonthEndTime=0;

    /**
     * CLEAR_TOP with SINGLE_TOP brings an instance already in the task forward and closes the
     * activities above it, instead of creating a second one; the device must be Serializable,
     * because initData reads it with getSerializableExtra.
     */
    public static void actionStart(Context context, Device device) {
        Intent intent = new Intent(context, UserDataCenterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(PARAM_DEVICE_INFO, device);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        // A null intent or a missing extra leaves mDevice null, and the queries then receive null.
        Intent intent = getIntent();
        if(intent!=null) {
            mDevice = (Device) intent.getSerializableExtra(PARAM_DEVICE_INFO);
        }

        // Has to run before the query, which reads currentDate.
        currentDate();

        userInfo = iUserInfoBiz.getCurrentUserInfo();

        // Without a current user nothing is queried, so the event chain never starts and the chart
        // and list keep their empty data.
        if (null != userInfo) {
            iSportDataBiz.querySportDataByDate(mDevice,"" + currentDate.getTime(),0);
        }
    }

    /**
     * 得到当前日期
     */
    public void currentDate(){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        try {
            // Formatting to yyyyMMdd and parsing the result back drops the time of day, so any
            // moment today becomes today at local midnight.
            currentDate = formatter.parse(formatter.format(new Date()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Year, month and day come from a fresh Calendar, and Calendar.MONTH counts from 0, hence
        // the +1; the shown month starts out as the current one.
        Calendar c = Calendar.getInstance();
        mCurrentYear=c.get(Calendar.YEAR);
        mCurrentMonth=c.get(Calendar.MONTH)+1;
        mCurrentDay=c.get(Calendar.DATE);
        mShowYear=mCurrentYear;
        mShowMonth=mCurrentMonth;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_user_data_center;
    }

    @Override
    protected void initViews() {
        VANApplication.getInstance().setTextTypeface(
                mDateTextView,
                mDateTextView,
                mAboutUsTextView,
                mUserInfoText);
        // The chart is shown by default; the listener on mDataRadioGroup swaps the two views
        // later.
        mChartLayout.setVisibility(View.VISIBLE);
        mListDataView.setVisibility(View.GONE);
        mTitleBarView.setTitleText(getString(R.string.mine));
        mTitleBarView.setBackVisibility(View.VISIBLE);
        mTitleBarView.setTitleBarBackListener(this);
        // The right arrow starts hidden because the first shown month is the current one, and no
        // later month can be reached; changeDate recomputes it on each move.
        mRightImageView.setVisibility(View.GONE);
        
        // Also called for its side effect of setting the month window that is used when the counts
        // arrive.
        mDateTextView.setText(getShowDateStr(mShowYear,mShowMonth));

        showUserInfo(iUserInfoBiz.getCurrentUserInfo());

        // Rows are built from SportDataCount items, and the list starts empty; selectorView and
        // the counts event fill it through replaceAll.
        mAdapter = new SportDataCountAdapter(this,R.layout.item_sport_data_list,new ArrayList<SportDataCount>()) {
            
            @Override
            public String formatTimeHeaderString(String time) {
                try {
                    // Turns a yyyyMMdd day key into header text by reordering the same digits as
                    // MM/dd/yyyy; a key that does not parse gives an empty header.
                    Date date = new SimpleDateFormat("yyyyMMdd").parse(time);
                    return new SimpleDateFormat("MM/dd/yyyy").format(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            protected void convert(BaseAdapterHelper helper, SportDataCount item) {
                // sportTime is in seconds: 125 gives 2 minutes and 5 seconds for the time row.
                int minutes = item.getSportTime()/60;
                int seconds = item.getSportTime()%60;
                VANApplication.getInstance().setTextTypeface(
                        (TextView)helper.getView(R.id.mItemTextView));
                // Reads the activity's currentMode at draw time, so a mode change needs the rows
                // redrawn, which selectorView does through replaceAll. A mode outside 1 to 4
                // leaves the row's icon and text untouched.
                switch (currentMode){
                    case 1:
                        helper.setImageResource(R.id.mItemImageView, R.drawable.icon_time_normal);
                        helper.setText(R.id.mItemTextView,
                                Utils.formatMinuteAndSecondToShow(minutes, seconds));
                        break;
                    case 2:
                        helper.setImageResource(R.id.mItemImageView, R.drawable.icon_step_normal);
                        helper.setText(R.id.mItemTextView,
                                item.getSpeeds()+" "+UserDataCenterActivity.this.getResources().getString(R.string.unit_step));
                        break;
                    case 3:
                        helper.setImageResource(R.id.mItemImageView, R.drawable.icon_distance_normal);
                        // Distance is divided by 1000 before formatting, so 2500 becomes 2.5.
                        helper.setText(R.id.mItemTextView,
                                Utils.formatKeepTwoFloat(item.getDistance()/1000d)+" "+UserDataCenterActivity.this.getResources().getString(R.string.unit_distance));
                        break;
                    case 4:
                        helper.setImageResource(R.id.mItemImageView, R.drawable.icon_calory_normal);
                        helper.setText(R.id.mItemTextView,
                                item.getCalories()+" "+UserDataCenterActivity.this.getResources().getString(R.string.unit_cal));
                        break;
                }
            }
        };
        mListDataView.setAdapter(mAdapter);

        selectorView(currentMode);
    }

    /**
     * A head image path that names an existing local file is loaded from disk; any other value is
     * appended to the avatar URL prefix and fetched. Both loads show reg_head_icon while loading
     * and head_image on error. A null path makes new File throw, and the catch absorbs it, leaving
     * the image view as it was; a null user does nothing.
     */
    private void showUserInfo(UserInfo userInfo) {
        try{
            if (userInfo != null) {
                File file = new File(userInfo.getHeadImg());
                if (null != file && file.exists()) {
                    Picasso.with(mContext)
                            .load(file)
                            .error(R.drawable.head_image)
                            .placeholder(R.drawable.reg_head_icon)
                            .into(mHeadImageView);
                } else {
                    Picasso.with(mContext)
                            .load(Constant.UrlPath.USER_AVATAR_URL_PREFIX + userInfo
                                    .getHeadImg())
                            .error(R.drawable.head_image)
                            .placeholder(R.drawable.reg_head_icon)
                            .into(mHeadImageView);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void setListener() {
        // Both these listeners and the binder's end in onClick; whichever is set last is the one
        // these four views keep.
        mUserInfoLayout.setOnClickListener(this);
        mAboutUsTextView.setOnClickListener(this);
        mLeftImageView.setOnClickListener(this);
        mRightImageView.setOnClickListener(this);
        mDataRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Only visibility changes; both views keep their data, so switching does not query
                // again.
                switch (checkedId) {
                    case R.id.mChartButtton:
                        mChartLayout.setVisibility(View.VISIBLE);
                        mListDataView.setVisibility(View.GONE);

                        break;
                    case R.id.mListButtton:
                        mChartLayout.setVisibility(View.GONE);
                        mListDataView.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        mListDataView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // gtime is a yyyyMMdd day key. It is parsed to that day's local midnight and
                // passed with mDevice and currentMode to SportDataActivity; an unparsable gtime
                // only logs and opens nothing.
                SportDataCount data = mAdapter.getItem(position);
                if(data!=null) {
                    try {
                        L.e(data.getGtime());
                        Date date = new SimpleDateFormat("yyyyMMdd").parse(data.getGtime());
                        L.e("" + date.getTime());
                        SportDataActivity.actionStart(UserDataCenterActivity.this,mDevice,date,currentMode);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    @OnClick({R.id.mUserInfoLayout, R.id.mAboutUsTextView, R.id.mLeftImageView, R.id.mRightImageView,
            R.id.mStepLayout, R.id.mDistanceLayout, R.id.mCaloryLayout, R.id.mTimeLayout})
    @Override
    public void onClick(View v) {
        // The arrows step the shown month, and the four measure layouts switch currentMode using
        // the same numbers as convert: time 1, steps 2, distance 3, calories 4. The user layout
        // opens only when initData found a user.
        switch (v.getId()) {
            case R.id.mUserInfoLayout:
                if (userInfo != null) {
                    UserInfoActivity.actionStart(mContext);
                }
                break;
            case R.id.mAboutUsTextView:
                AboutUsActivity.actionStart(mContext);
                break;
            case R.id.mLeftImageView:
                changeDate(0,mShowYear,mShowMonth);//向上一月
                break;
            case R.id.mRightImageView:
                changeDate(1,mShowYear,mShowMonth);//向下一月
                break;
            case R.id.mStepLayout:
                selectorView(2);
                break;
            case R.id.mDistanceLayout:
                selectorView(3);
                break;
            case R.id.mCaloryLayout:
                selectorView(4);
                break;
            case R.id.mTimeLayout:
                selectorView(1);
                break;
        }
    }

    /**
     * Starts at 2, so steps are selected first; initViews passes it to selectorView.
     */
    private int currentMode = 2;

    /**
     * replaceAll comes first so the list rows redraw with the new mode, and it reloads the full
     * sportDataCountList across all months. For modes 1 to 4 exactly one layout is left selected,
     * and for other values none is. The chart gets today's records only while the current month is
     * shown.
     */
    public void selectorView(int mode) {
        currentMode = mode;
        mAdapter.replaceAll(sportDataCountList);

        mTimeLayout.setSelected(false);
        mStepLayout.setSelected(false);
        mDistanceLayout.setSelected(false);
        mCaloryLayout.setSelected(false);
        switch (mode) {
            case 1:
                mTimeLayout.setSelected(true);
                break;
            case 2:
                mStepLayout.setSelected(true);
                break;
            case 3:
                mDistanceLayout.setSelected(true);
                break;
            case 4:
                mCaloryLayout.setSelected(true);
                break;
        }
        if(mShowYear==mCurrentYear&&mShowMonth==mCurrentMonth){
            mChartLineSportReportView.refreshData(currentMode, mShowYear,
                    mShowMonth, sportDataMonthList, mCurrentSportDataList);
        }else{
            mChartLineSportReportView.refreshData(currentMode, mShowYear,
                    mShowMonth, sportDataMonthList, null);
        }
    }

    @Override
    public void onBackListener() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Result of querySportDataCountByDate. Success stores the counts and redraws through
     * changeDate(2), which keeps the month. Failure shows the message and restarts the chain with
     * the by-date query, once; a failure that recurs only shows its message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SportDataCountEvent event) {
        switch (event.action) {
            case SportDataCountEvent.ACTION_QUERY_BY_DAY_SUCCESS:
                sportDataCountList = event.sportDataCountList;
                mAdapter.replaceAll(sportDataCountList);
                // Recomputes sportDataMonthList from the new counts for whichever month is shown,
                // which need not be the current one.
                changeDate(2,mShowYear,mShowMonth);
                break;
            case SportDataCountEvent.ACTION_QUERY_BY_DAY_FAILED:
                showToastMessage(event.message);
                if (!mQueriedAgain) {
                    mQueriedAgain = true;
                    iSportDataBiz.querySportDataByDate(mDevice, ""+currentDate.getTime(), 0);
                }
                break;
            default:
                break;
        }
    }

    /** Set when the chain has been restarted after a failed counts query. */
    private boolean mQueriedAgain;

    /**
     * Today's raw records from the by-date query; they are handed to the chart only while the
     * current month is shown.
     */
    List<SportData> mCurrentSportDataList = new ArrayList<>();
    /**
     * ACTION_QUERY_BY_DATE_SUCCESS carries the by-date results. Storing them before asking for counts means the chart
     * redraw that follows has them. SportDataActivity's day query answers with the same action
     * while it is in front, so only an answer that comes while this screen is in front is today's.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSportDataEvent(SportDataEvent event) {
        switch (event.action) {
            case SportDataEvent.ACTION_QUERY_BY_DATE_SUCCESS:
                if (!mInFront) break;
                mCurrentSportDataList = event.sportDataList;
                // The counts query answers with a SportDataCountEvent, handled in
                // onEventMainThread.
                iSportDataBiz.querySportDataCountByDate(mDevice,0);
                break;
            default:
                break;
        }
    }

    /**
     * Counts that fall in the shown month, rebuilt by changeDate on each move or refresh;
     * selectorView passes the list to the chart as it is.
     */
    public List<SportDataCount> sportDataMonthList = new ArrayList<>();

    /**
     * 获取当前月份的数据
     * @param dataCountList
     * @return
     */
    private List<SportDataCount> showSportDataCount(List<SportDataCount> dataCountList){
        // The start bound is inclusive and the end bound, next month's first day, is not. A null
        // input gives an empty list, never null.
        List<SportDataCount> monthDataList = new ArrayList<>();
        // getSportDate() is compared directly against the window, and both bounds come from the
        // last getShowDateStr call, which is why changeDate calls that first.
        if(dataCountList!=null){
            for (SportDataCount data:dataCountList){
                long date = data.getSportDate();
                if(date>=mShowMonthStartTime&&date<mShowMonthEndTime){
                    monthDataList.add(data);
                }
            }
        }
        return monthDataList;
    }

    /**
     * 获取当前日期
     * @param year
     * @param month
     * @return
     */
    public String getShowDateStr(int year,int month){
        // For year Y and month 3 the label is Y/03 - Y/04 and the window runs from the start of
        // month 3 to the start of month 4. Month 12 gives Y/12 - (Y+1)/01, with the end taken from
        // January of the next year. Months below 10 get a leading zero in the label.
        String strStartMonth = month+"";
        String strEndMonth = month+1+"";
        String strDateStartTime = year+strStartMonth;
        String strDateEndTime = year+1+"01";
        mShowMonthStartTime = DateUtils.getStringToLong(strDateStartTime,"yyyyMM");
        if(month<10){
            strStartMonth="0"+strStartMonth;
        }
        if(month!=12){//如果下月非下一年
            if(month+1<10){
                strEndMonth="0"+strEndMonth;
            }
            mShowMonthEndTime = DateUtils.getStringToLong(year+strEndMonth,"yyyyMM");
            return year+"/"+strStartMonth+" - "+year+"/"+strEndMonth;
        }else{
            mShowMonthEndTime = DateUtils.getStringToLong(strDateEndTime,"yyyyMM");
            int newYear = year+1;
            return year+"/"+strStartMonth+" - "+newYear+"/01";
        }

    }

    /**
     * 切换日期
     * @param ctrlType 0上月，1下月，2刷新数据
     * @param year 数据展示的当前年，月
     * @param month
     */
    public void changeDate(int ctrlType,int year,int month){
        // ctrlType 2 leaves mShowYear and mShowMonth as they are, so only the arrows, the label,
        // the month subset and the chart are recomputed; any other value behaves the same way.
        switch (ctrlType){
            case 0://上个月
                if(month==1){
                    mShowYear=year-1;
                    mShowMonth=12;
                }else{
                    mShowYear=year;
                    mShowMonth=month-1;
                }
                break;
            case 1://下个月
                if(month==12){
                    mShowYear=year+1;
                    mShowMonth=1;
                }else{
                    mShowYear=year;
                    mShowMonth=month+1;
                }
                break;
            case 2:
                break;
        }
        // The right arrow hides on the current month, so no later month can be reached.
        if(mShowYear==mCurrentYear&&mShowMonth==mCurrentMonth){
            mRightImageView.setVisibility(View.GONE);
        }else{
            mRightImageView.setVisibility(View.VISIBLE);
        }
        // The left arrow stays visible while the shown month is fewer than six months before the
        // current one, with a different year counted as twelve months back. With current month 8,
        // shown month 3 gives 5 and keeps the arrow, while shown month 2 gives 6 and hides it;
        // with current month 2, shown month 10 of the year before gives 2+12-10 = 4.
        if(mShowYear==mCurrentYear){
            if(mCurrentMonth-mShowMonth<6){
                mLeftImageView.setVisibility(View.VISIBLE);
            }else{
                mLeftImageView.setVisibility(View.GONE);
            }
        }else{
            if(mCurrentMonth+12-mShowMonth<6){
                mLeftImageView.setVisibility(View.VISIBLE);
            }else{
                mLeftImageView.setVisibility(View.GONE);
            }
        }
        // Must run before showSportDataCount, because it sets the window that the filter reads.
        mDateTextView.setText(getShowDateStr(mShowYear,mShowMonth));
        sportDataMonthList = showSportDataCount(sportDataCountList);
        // Same rule as selectorView: today's records are passed only for the current month, and
        // null otherwise.
        if(mShowYear==mCurrentYear&&mShowMonth==mCurrentMonth){
            mChartLineSportReportView.refreshData(currentMode, mShowYear,
                    mShowMonth, sportDataMonthList, mCurrentSportDataList);
        }else{
            mChartLineSportReportView.refreshData(currentMode, mShowYear,
                    mShowMonth, sportDataMonthList, null);
        }
    }
}
