/*
 * Lets the user choose a sport target mode and its value, then reports the choice over EventBus.
 * actionStart puts a SportTarget and a starting mode in the intent, and initData reads them back.
 * initViews selects that mode with the value saved in the target. Clicking a mode layout selects
 * it with a default value, and moving the slider updates the value. currentMode and value are kept
 * in fields shared by these paths; the finish button posts them as a ModeSettingEvent and closes
 * the screen.
 */
package com.quadavan.vanrun.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.quadavan.vanrun.R;
import com.quadavan.vanrun.VANApplication;
import com.quadavan.vanrun.entity.SportTarget;
import com.quadavan.vanrun.event.ModeSettingEvent;
import com.quadavan.vanrun.ui.BaseActivity;
import com.quadavan.vanrun.ui.view.TitleBarView;
import com.quadavan.vanrun.utils.bluetooth.MemoryValue;

import io.apptik.widget.MultiSlider;

import org.greenrobot.eventbus.EventBus;

/**
 * 模式设置界面
 */
public class ModeSettingActivity extends BaseActivity {
    @Bind(R.id.mTitleBarView)
    TitleBarView mTitleBarView;
    @Bind(R.id.mModeNameTextView)
    TextView mModeNameTextView;
    @Bind(R.id.mSettingValueTextView)
    TextView mSettingValueTextView;
    @Bind(R.id.mMultiSlider)
    MultiSlider mMultiSlider;
    @Bind(R.id.mSettingFinish)
    TextView mSettingFinish;
    @Bind(R.id.mWalkLayout)
    RelativeLayout mWalkLayout;
    @Bind(R.id.mStepLayout)
    RelativeLayout mStepLayout;
    @Bind(R.id.mDistanceLayout)
    RelativeLayout mDistanceLayout;
    @Bind(R.id.mCaloryLayout)
    RelativeLayout mCaloryLayout;
    @Bind(R.id.mTimeLayout)
    RelativeLayout mTimeLayout;

    // Modes: 0 walk, 1 time, 2 step, 3 distance, 4 calories
    public int currentMode = ModeSettingEvent.ACTION_MODE_WALK;
    /**
     * Holds the number shown in the value text and posted on finish; walk mode keeps it at 0.
     */
    public int value = 0;
    /**
     * Read from the intent. Its getters are called for every mode except walk, so it must be
     * present when another mode is passed in.
     */
    private SportTarget mSportTarget;

    /**
     * Extra keys written by actionStart and read by initData; the two must match.
     */
    private static String SPORT_TARGET_INFO = "sport_target_info";
    private static String SPORT_TARGET_MODE = "sport_target_mode";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_mode_setting;
    }

    @Override
    protected void initData() {
        mSportTarget = (SportTarget) getIntent().getSerializableExtra(SPORT_TARGET_INFO);
        // Without a mode extra the screen starts in walk mode.
        currentMode = getIntent().getIntExtra(SPORT_TARGET_MODE, ModeSettingEvent.ACTION_MODE_WALK);
    }

    @Override
    protected void initViews() {
        VANApplication.getInstance().setTextTypeface(mModeNameTextView, mSettingValueTextView);
        mTitleBarView.setBackVisibility(View.VISIBLE);
        mTitleBarView.setTitleBarBackListener(this);
        mTitleBarView.setTitleText(getString(R.string.title_mode));
        // The step layout is hidden when MemoryValue.smart_value is SMART_NO. The step mode can
        // still be selected if it arrives through the intent.
        if (MemoryValue.smart_value == MemoryValue.SMART_NO) {
            mStepLayout.setVisibility(View.GONE);
        } else {
            mStepLayout.setVisibility(View.VISIBLE);
        }
        // Restores the saved value for the incoming mode; time uses getTime and step uses getPace.
        // An unknown mode selects no layout and leaves the value at 0.
        switch (currentMode) {
            case ModeSettingEvent.ACTION_MODE_WALK:
                setRadioSelectionUI(ModeSettingEvent.ACTION_MODE_WALK, 0);
                break;
            case ModeSettingEvent.ACTION_MODE_TIME:
                setRadioSelectionUI(ModeSettingEvent.ACTION_MODE_TIME, mSportTarget.getTime());
                break;
            case ModeSettingEvent.ACTION_MODE_STEP:
                setRadioSelectionUI(ModeSettingEvent.ACTION_MODE_STEP, mSportTarget.getPace());
                break;
            case ModeSettingEvent.ACTION_MODE_DISTANCE:
                setRadioSelectionUI(ModeSettingEvent.ACTION_MODE_DISTANCE, mSportTarget.getDistance());
                break;
            case ModeSettingEvent.ACTION_MODE_CALORY:
                setRadioSelectionUI(ModeSettingEvent.ACTION_MODE_CALORY, mSportTarget.getCalories());
                break;
            default:
                break;
        }
    }

    @Override
    protected void setListener() {
        mSettingFinish.setOnClickListener(this);
        // Dragging the thumb reformats the value for whichever mode is current, so the text
        // follows the slider.
        mMultiSlider.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {
            @Override
            public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
                internalSetValue(currentMode, value);
            }

            public void onStartTrackingTouch(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex) {

            }

            public void onStopTrackingTouch(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex) {

            }
        });
    }

    /**
     * Mode layouts and finish reach this method from the listeners set in the view binder; finish
     * is also set to this activity in setListener.
     */
    @OnClick({R.id.mWalkLayout, R.id.mTimeLayout, R.id.mStepLayout, R.id.mDistanceLayout, R.id.mCaloryLayout, R.id.mSettingFinish})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each layout starts its mode at that mode's slider minimum: 5, 400, 1 and 12 match
            // the setMin calls below, so switching modes does not keep an earlier value.
            case R.id.mWalkLayout:
                setRadioSelectionUI(ModeSettingEvent.ACTION_MODE_WALK, 0);
                break;
            case R.id.mTimeLayout:
                setRadioSelectionUI(ModeSettingEvent.ACTION_MODE_TIME, 5);
                break;
            case R.id.mStepLayout:
                setRadioSelectionUI(ModeSettingEvent.ACTION_MODE_STEP, 400);
                break;
            case R.id.mDistanceLayout:
                setRadioSelectionUI(ModeSettingEvent.ACTION_MODE_DISTANCE, 1);
                break;
            case R.id.mCaloryLayout:
                setRadioSelectionUI(ModeSettingEvent.ACTION_MODE_CALORY, 12);
                break;
            case R.id.mSettingFinish:
                // The posted event carries the mode and the value last set by a click or the
                // slider.
                EventBus.getDefault().post(new ModeSettingEvent(currentMode, value));
                finish();
                break;
        }
    }

    @Override
    public void onBackListener() {
        finish();
    }

    /**
     * The parameters shadow the fields, so the mode field is assigned first, and the slider
     * listener and finish then see the new mode.
     */
    private void setRadioSelectionUI(int currentMode, int value) {
        this.currentMode = currentMode;
        // All five layouts are deselected before one is selected, so at most one shows as
        // selected.
        mWalkLayout.setSelected(false);
        mTimeLayout.setSelected(false);
        mStepLayout.setSelected(false);
        mDistanceLayout.setSelected(false);
        mCaloryLayout.setSelected(false);
        switch (currentMode) {
            case ModeSettingEvent.ACTION_MODE_WALK:
                mModeNameTextView.setText(R.string.walk_title);
                mWalkLayout.setSelected(true);
                // Walk has no adjustable value: the slider is hidden and the value text is
                // emptied.
                mMultiSlider.setVisibility(View.GONE);
                internalSetValue(currentMode, value);
                break;
            case ModeSettingEvent.ACTION_MODE_TIME:
                mModeNameTextView.setText(R.string.time_mode_title);
                mTimeLayout.setSelected(true);
                mMultiSlider.setVisibility(View.VISIBLE);
                // Each mode sets the slider range first, then moves the thumb to the value, then
                // updates the text. Ranges: time 5 to 99, step 400 to 20000, distance 1 to 99,
                // calories 12 to 1000.
                mMultiSlider.setMin(5);
                mMultiSlider.setMax(99);
                mMultiSlider.getThumb(0).setValue(value);
                internalSetValue(currentMode, value);
                break;
            case ModeSettingEvent.ACTION_MODE_STEP:
                mModeNameTextView.setText(R.string.step_mode_title);
                mStepLayout.setSelected(true);
                mMultiSlider.setVisibility(View.VISIBLE);
                mMultiSlider.setMin(400);
                mMultiSlider.setMax(20000);
                mMultiSlider.getThumb(0).setValue(value);
                internalSetValue(currentMode, value);
                break;
            case ModeSettingEvent.ACTION_MODE_DISTANCE:
                mModeNameTextView.setText(R.string.distance_mode_title);
                mDistanceLayout.setSelected(true);
                mMultiSlider.setVisibility(View.VISIBLE);
                mMultiSlider.setMin(1);
                mMultiSlider.setMax(99);
                mMultiSlider.getThumb(0).setValue(value);
                internalSetValue(currentMode, value);
                break;
            case ModeSettingEvent.ACTION_MODE_CALORY:
                mModeNameTextView.setText(R.string.calory_mode_title);
                mCaloryLayout.setSelected(true);
                mMultiSlider.setVisibility(View.VISIBLE);
                mMultiSlider.setMin(12);
                mMultiSlider.setMax(1000);
                mMultiSlider.getThumb(0).setValue(value);
                internalSetValue(currentMode, value);
                break;
            default:
                break;
        }
    }

    /**
     * Stores the value and writes its text for the given mode; both the slider listener and
     * setRadioSelectionUI go through here.
     */
    private void internalSetValue(int mode, int value) {
        this.value = value;
        switch (mode) {
            case ModeSettingEvent.ACTION_MODE_WALK:
                mSettingValueTextView.setText("");
                break;
            case ModeSettingEvent.ACTION_MODE_TIME:
                // The time value is taken as minutes and split into hours and minutes, each padded
                // to two digits, with seconds fixed at 00. For example 75 gives 1 hour and 15
                // minutes, shown as "01 : 15: 00".
                int minutes = value % 60;
                int hours = value / 60;
                String valueText = (hours < 10 ? "0" + hours : hours + "") + " : " + (minutes < 10 ? "0" + minutes : minutes + "") + ": 00";
                mSettingValueTextView.setText(valueText);
                break;
            case ModeSettingEvent.ACTION_MODE_STEP:
                // Step, distance and calorie values show the number followed by a space and the
                // localized unit string.
                mSettingValueTextView.setText(String.valueOf(value) + " " + getString(R.string.unit_step));
                break;
            case ModeSettingEvent.ACTION_MODE_DISTANCE:
                mSettingValueTextView.setText(String.valueOf(value) + " " + getString(R.string.unit_distance));
                break;
            case ModeSettingEvent.ACTION_MODE_CALORY:
                mSettingValueTextView.setText(String.valueOf(value) + " " + getString(R.string.unit_cal));
                break;
            default:
                break;
        }
    }

    /**
     * The target must be Serializable to go into the bundle, because initData reads it back with
     * getSerializableExtra. No flags are set, so this screen opens above the caller.
     */
    public static void actionStart(Context context, SportTarget sportTarget, int currentMode) {
        Intent intent = new Intent(context, ModeSettingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(SPORT_TARGET_INFO, sportTarget);
        bundle.putInt(SPORT_TARGET_MODE, currentMode);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
