/*
 * Shows a list of sport records for one device, starting from a given time, with each row showing
 * one chosen measure. actionStart puts the device, time and mode into the launching Intent, and
 * initData reads them back and starts an asynchronous query through the ISportDataBiz instance.
 * The result comes back as a SportDataEvent on the main thread. A success fills the QuickAdapter
 * built in initViews, and a failure shows a toast and may retry. The adapter reads currentMode for
 * every row, so the mode chosen at launch decides what each row shows.
 */
package com.quadavan.vanrun.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quadavan.vanrun.R;
import com.quadavan.vanrun.VANApplication;
import com.quadavan.vanrun.biz.ISportDataBiz;
import com.quadavan.vanrun.biz.impl.SportDataBizImpl;
import com.quadavan.vanrun.entity.SportData;
import com.quadavan.vanrun.entity.device.Device;
import com.quadavan.vanrun.event.SportDataEvent;
import com.quadavan.vanrun.ui.BaseActivity;
import com.quadavan.vanrun.ui.view.TitleBarView;
import com.norrolor.utils.common.Utils;

import java.util.ArrayList;
import java.util.Date;

import joanzapata.android.BaseAdapterHelper;
import joanzapata.android.QuickAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SportDataActivity extends BaseActivity {

    /**
     * Intent extra keys used by both actionStart and initData, so each value must go in and come
     * out under the same constant.
     */
    private static final String PARAM_DEVICE_INFO = "param_device_info";
    private static final String PARAM_TIME = "param_time";
    private static final String MODE = "mode";

    @Bind(R.id.mTitleBarView)
    TitleBarView mTitleBarView;
    @Bind(R.id.mListView)
    ListView mListView;

    private QuickAdapter<SportData> mAdapter;
    private ISportDataBiz sportDataBiz = SportDataBizImpl.getInstance();
    private Device mDevice;
    private Date mTime;
    private int mPage = 0;
    /** Set when a failed query has been repeated, so a failure that recurs is not asked again. */
    private boolean mQueriedAgain;
    /**
     * Defaults to 2 both here and in initData when no mode extra is given, so rows use the steps
     * layout unless a caller asks otherwise.
     */
    private int currentMode = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the two @Bind fields through the generated SportDataActivity$$ViewBinder. It runs
        // after super.onCreate, and both views must already be in the view hierarchy or binding
        // fails.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Without an Intent, mDevice and mTime keep their null defaults and currentMode stays 2.
        if(intent!=null){
            mDevice = (Device)intent.getSerializableExtra(PARAM_DEVICE_INFO);
            mTime = (Date) intent.getSerializableExtra(PARAM_TIME);
            currentMode = intent.getIntExtra(MODE, 2);
        }
        // The start time goes as epoch milliseconds in decimal text, and the first page (0, as
        // in UserDataCenterActivity) is always asked for because mPage never changes. mTime must
        // be non-null here, so callers of actionStart must pass a time.
        sportDataBiz.querySportDataByDate(mDevice, "" + mTime.getTime(), mPage);
    }

    @Override
    protected void initViews() {
        mTitleBarView.setTitleBarBackListener(this);

        // The list starts empty and is filled only when a query success event replaces its
        // contents.
        mAdapter = new QuickAdapter<SportData>(mContext, R.layout.item_sport_data, new ArrayList<SportData>()) {
            @Override
            protected void convert(BaseAdapterHelper helper, SportData item) {
                helper.setText(R.id.topTimeTextView, Utils.millisToStringDate(item.getStartTime(), "yyyy-MM-dd HH:mm:ss"));

                // Sport time is treated as seconds and split for display: 125 seconds gives minute
                // 2 and second 5.
                int minute = item.getSportTime() / 60;
                int second = item.getSportTime() % 60;

                VANApplication.getInstance().setTextTypeface((TextView) helper.getView(R.id.topTimeTextView), (TextView) helper.getView(R.id.mItemTextView));

                // 1 = time, 2 = steps, 3 = distance, 4 = calories
                switch (currentMode) {
                    // A mode outside 1 to 4 matches no case, so this method leaves the row's icon
                    // and value text as it found them.
                    case 1:
                        helper.setImageResource(R.id.mItemImageView, R.drawable.icon_time_normal);
                        helper.setText(R.id.mItemTextView, Utils.formatMinuteAndSecondToShow(minute, second));
                        break;
                    case 2:
                        helper.setImageResource(R.id.mItemImageView, R.drawable.icon_step_normal);
                        helper.setText(R.id.mItemTextView, (int) item.getSpeed() + " " + getResources().getString(R.string.unit_step));
                        break;
                    case 3:
                        helper.setImageResource(R.id.mItemImageView, R.drawable.icon_distance_normal);
                        // Distance is divided by 1000 before formatting, so 1234 becomes 1.234
                        // before it is passed to Utils.formatKeepTwoFloat.
                        helper.setText(R.id.mItemTextView, Utils.formatKeepTwoFloat(item.getDistance() / 1000d) + " " + getResources().getString(R.string.unit_distance));
                        break;
                    case 4:
                        helper.setImageResource(R.id.mItemImageView, R.drawable.icon_calory_normal);
                        helper.setText(R.id.mItemTextView, item.getCalory() + " " + getResources().getString(R.string.unit_cal));
                        break;

                }
            }
        };
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SportDataEvent event) {
        // Events with any other action are ignored.
        switch (event.action) {
            case SportDataEvent.ACTION_QUERY_BY_DATE_SUCCESS:
                // The result replaces the whole list with the received page rather than appending
                // to it.
                mAdapter.replaceAll(event.sportDataList);
                break;
            case SportDataEvent.ACTION_QUERY_BY_DATE_FAILED:
                // On error, show the message and query again, once
                showToastMessage(event.message);
                // The same device, time and page are queried again. A failure that recurs only
                // shows its toast.
                if (!mQueriedAgain) {
                    mQueriedAgain = true;
                    sportDataBiz.querySportDataByDate(mDevice, "" + mTime.getTime(), mPage);
                }
                break;
        }
    }

    public static void actionStart(Context context, Device device, Date time, int currentMode) {
        Intent intent = new Intent(context, SportDataActivity.class);
        intent.putExtra(PARAM_DEVICE_INFO, device);
        intent.putExtra(PARAM_TIME, time);
        // currentMode should be 1 to 4, the values the row switch handles.
        intent.putExtra(MODE, currentMode);
        context.startActivity(intent);
    }

    @Override
    public void onBackListener() {
        // Back only closes the activity; nothing here cancels a query that is still running.
        finish();
    }

    @Override
    protected int getContentViewId() {
        // The layout holding the title bar and list that the binder looks up.
        return R.layout.activity_sport_data;
    }

    @Override
    public void onClick(View v) {

    }
}
