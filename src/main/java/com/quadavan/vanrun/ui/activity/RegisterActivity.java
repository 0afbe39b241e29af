/*
 * Builds a new user's profile from the UserInfo handed over by actionStart and lets the user
 * adjust it through pickers before submitting. initData reads that object and overwrites several
 * of its fields with defaults. Each dialog's OK handler then changes one field of the shared
 * mUserInfo and calls showUserInfo, which redraws every value view from it. submit checks the
 * nickname and region, stores the nickname and calls register. A progress dialog then stays up
 * until onEventMainThread receives a success or failure event. The avatar path comes back
 * separately, through onActivityResult, once the image picker returns.
 */
package com.quadavan.vanrun.ui.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quadavan.vanrun.R;
import com.quadavan.vanrun.VANApplication;
import com.quadavan.vanrun.biz.IUserInfoBiz;
import com.quadavan.vanrun.biz.impl.UserInfoBizImpl;
import com.quadavan.vanrun.entity.City;
import com.quadavan.vanrun.entity.CountryRegion;
import com.quadavan.vanrun.entity.State;
import com.quadavan.vanrun.entity.UserInfo;
import com.quadavan.vanrun.event.UserInfoEvent;
import com.quadavan.vanrun.ui.BaseActivity;
import com.quadavan.vanrun.ui.view.TitleBarView;
import com.quadavan.vanrun.utils.ProgressDialogUtil;
import com.quadavan.vanrun.utils.WheelStyleCreater;
import com.norrolor.utils.common.Utils;
import com.norrolor.view.CircleImageView;
import com.squareup.picasso.Picasso;
import com.wx.wheelview.adapter.BaseWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registration form that edits the UserInfo passed in by actionStart, field by field through
 * dialogs (the avatar through an image picker), and sends it to IUserInfoBiz.register when Done
 * is pressed. The outcome arrives later as a UserInfoEvent on the main thread.
 */
public class RegisterActivity extends BaseActivity {

    /**
     * Request code given to startActivityForResult in startSelectImage and matched again in
     * onActivityResult; results under any other code are not handled here.
     */
    private static final int REQUEST_PICK_PHOTO = 3;

    /**
     * Extra key shared by actionStart, which stores the UserInfo under it, and initData, which
     * reads it back.
     */
    private static final String PARAM_USER_INFO = "param_user_info";
    @Bind(R.id.mAvatarImageView)
    CircleImageView mAvatarImageView;
    @Bind(R.id.mNicknameEditText)
    EditText mNicknameEditText;
    @Bind(R.id.mNicknameLayout)
    LinearLayout mNicknameLayout;
    @Bind(R.id.mGenderTextView)
    TextView mGenderTextView;
    @Bind(R.id.mGenderLayout)
    LinearLayout mGenderLayout;
    @Bind(R.id.mHeightTextView)
    TextView mHeightTextView;
    @Bind(R.id.mHeightLayout)
    LinearLayout mHeightLayout;
    @Bind(R.id.mWeightTextView)
    TextView mWeightTextView;
    @Bind(R.id.mWeightLayout)
    LinearLayout mWeightLayout;
    @Bind(R.id.mBirthdayTextView)
    TextView mBirthdayTextView;
    @Bind(R.id.mBirthdayLayout)
    LinearLayout mBirthdayLayout;
    @Bind(R.id.mLocationTextView)
    TextView mLocationTextView;
    @Bind(R.id.mLocationLayout)
    LinearLayout mLocationLayout;
    @Bind(R.id.mDoneButton)
    Button mDoneButton;
    @Bind(R.id.mTitleBarView)
    TitleBarView mTitleBarView;
    @Bind(R.id.mNicknameText)
    TextView mNicknameText;
    @Bind(R.id.mGenderText)
    TextView mGenderText;
    @Bind(R.id.mHeightText)
    TextView mHeightText;
    @Bind(R.id.mWeightText)
    TextView mWeightText;
    @Bind(R.id.mBirthdayText)
    TextView mBirthdayText;
    @Bind(R.id.mLocationText)
    TextView mLocationText;

    /**
     * Inclusive bounds of the height picker; showUserInfo shows the value with cm appended.
     */
    private final int MIN_HEIGHT = 100;
    private final int MAX_HEIGHT = 200;
    /**
     * Inclusive bounds of the whole-kilogram picker in the weight dialog; the tenths picker has
     * its own fixed range of 0 to 9.
     */
    private final int MIN_WEIGHT = 30;
    private final int MAX_WEIGHT = 200;
    /**
     * Parallel arrays: the label at index i belongs to the code at the same index in
     * mGenderValueArr. showGenderDialog picks a code by the index of the tapped label, and
     * showUserInfo maps a code back to its label by the same index, so both arrays must keep the
     * same length and order.
     */
    private final String[] mGenderArr = {"Male", "Female", "none"};
    private final String[] mGenderValueArr = {"m", "f", "n"};
    /**
     * The one profile object that every dialog edits and showUserInfo reads; submit passes this
     * same instance to register.
     */
    private UserInfo mUserInfo;
    private IUserInfoBiz userInfoBiz = UserInfoBizImpl.getInstance();
    /**
     * Row adapters for the three wheels of the location dialog. Because they are fields, the same
     * adapter instances are reused each time the dialog opens, and only the data given through
     * setWheelData changes.
     */
    private BaseWheelAdapter<CountryRegion> mCountryAdapter = new BaseWheelAdapter<CountryRegion>() {
        class ViewHolder {
            TextView textView;
        }

        /**
         * 必须实现的方法
         * 在这里绑定数据并返回
         */
        @Override
        protected View bindView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            // A row handed back for reuse already carries its ViewHolder as its tag, so inflation
            // and findViewById happen only for new rows. Only the text is set again for each
            // position.
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(RegisterActivity.this.mContext).inflate(R.layout.item_text_wheel_view, null);
                holder.textView = (TextView) view.findViewById(R.id.textView);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // Concatenating with an empty string turns getName's result into a String, so a null
            // name shows as the text null instead of throwing.
            holder.textView.setText("" + mList.get(position).getName());
            return view;
        }
    };
    /**
     * Same row binding as mCountryAdapter, applied to State items.
     */
    private BaseWheelAdapter<State> mStateAdapter = new BaseWheelAdapter<State>() {
        class ViewHolder {
            TextView textView;
        }

        /**
         * 必须实现的方法
         * 在这里绑定数据并返回
         */
        @Override
        protected View bindView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(RegisterActivity.this.mContext).inflate(R.layout.item_text_wheel_view, null);
                holder.textView = (TextView) view.findViewById(R.id.textView);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            holder.textView.setText("" + mList.get(position).getName());
            return view;
        }
    };
    /**
     * Same row binding again, applied to City items.
     */
    private BaseWheelAdapter<City> mCityAdapter = new BaseWheelAdapter<City>() {
        class ViewHolder {
            TextView textView;
        }

        /**
         * 必须实现的方法
         * 在这里绑定数据并返回
         */
        @Override
        protected View bindView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(RegisterActivity.this.mContext).inflate(R.layout.item_text_wheel_view, null);
                holder.textView = (TextView) view.findViewById(R.id.textView);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            holder.textView.setText("" + mList.get(position).getName());
            return view;
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills every @Bind field through RegisterActivity$$ViewBinder. It runs after
        // super.onCreate, and any bound id that is missing from the current content makes this
        // call fail.
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews() {
        mTitleBarView.setBackVisibility(View.VISIBLE);
        // The title bar's back control reports to this activity through onBackListener, which
        // finishes the screen.
        mTitleBarView.setTitleBarBackListener(this);
        mTitleBarView.setTitleText(getString(R.string.registration));
        // If mUserInfo is still null at this point, showUserInfo draws nothing and the value views
        // keep whatever they already show.
        showUserInfo(mUserInfo);

        //设置字体
        VANApplication.getInstance().setTextTypeface(mNicknameText, mNicknameEditText, mGenderText, mGenderTextView,
                mHeightText, mHeightTextView, mWeightText, mWeightTextView, mBirthdayText, mBirthdayTextView,
                mLocationText, mLocationTextView, mDoneButton);
    }

    @Override
    protected void setListener() {
        // Every tap goes to onClick, which dispatches on the view id. mNicknameLayout has no case
        // there, so tapping it runs nothing, and the nickname is typed straight into
        // mNicknameEditText.
        mAvatarImageView.setOnClickListener(this);
        mNicknameLayout.setOnClickListener(this);
        mGenderLayout.setOnClickListener(this);
        mHeightLayout.setOnClickListener(this);
        mWeightLayout.setOnClickListener(this);
        mBirthdayLayout.setOnClickListener(this);
        mLocationLayout.setOnClickListener(this);
        mDoneButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The UserInfo arrives as a Serializable extra written by actionStart.
        if (intent != null) {
            mUserInfo = (UserInfo) intent.getSerializableExtra(PARAM_USER_INFO);
        }
        // These five values replace whatever the incoming object held, so each registration starts
        // with no avatar, gender m, 175 cm, 70.0 kg and the current time as birthday. These calls
        // dereference mUserInfo, so the screen must be opened with a non-null UserInfo.
        mUserInfo.setHeadImg("");
        mUserInfo.setGender("m");
        mUserInfo.setHeight(175);
        // Weight is kept as a string with one decimal, which is the form showWeightDialog splits
        // on the dot.
        mUserInfo.setWeight("70.0");
        mUserInfo.setBirthday(new Date().getTime());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mAvatarImageView:
                startSelectImage();
                break;
            case R.id.mDoneButton:
                submit();
                break;
            case R.id.mGenderLayout:
                showGenderDialog();
                break;
            case R.id.mHeightLayout:
                showHeightDialog();
                break;
            case R.id.mWeightLayout:
                showWeightDialog();
                break;
            case R.id.mBirthdayLayout:
                showBirthdayDialog();
                break;
            case R.id.mLocationLayout:
                showLocationDialog();
                break;
        }
    }

    /** Asks any image picker for one image; the answer comes to onActivityResult. */
    private void startSelectImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    @Override
    public void onBackListener() {
        finish();
    }

    private void submit() {
        // With a null mUserInfo, Done does nothing and shows no message.
        if (mUserInfo != null) {
            String nickname = mNicknameEditText.getText().toString().trim();
            // The checks run in this order and stop at the first failure, each with its own toast:
            // empty nickname after trim, then fewer than two characters, then no region. For
            // example, " a " trims to "a", passes the first check and fails the second.
            if (TextUtils.isEmpty(nickname)) {
                showToastMessage(getString(R.string.nickname_is_empty));
                return;
            }
            if (nickname.length() < 2) {
                showToastMessage(getString(R.string.nickname_is_too_short));
                return;
            }
            // Only the OK button of showLocationDialog sets the region here, and initData leaves
            // it alone, so a region already present in the incoming UserInfo also passes.
            if (TextUtils.isEmpty(mUserInfo.getRegion())) {
                showToastMessage(getString(R.string.please_select_location));
                return;
            }
            // The nickname is copied into mUserInfo only after every check passes, so a rejected
            // attempt leaves the stored nickname unchanged.
            mUserInfo.setNickName(nickname);
            userInfoBiz.register(mUserInfo);
            // The progress dialog stays up until onEventMainThread handles a register success or
            // failure event.
            ProgressDialogUtil.showProgressDialog(mContext);
        }
    }

    private void showWeightDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setTitle("Weight");
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_weight_picker, null);
        // picker1 holds whole kilograms and picker2 the tenths digit, so together they span 30.0
        // to 200.9.
        final NumberPicker picker1 = (NumberPicker) dialogView.findViewById(R.id.picker1);
        final NumberPicker picker2 = (NumberPicker) dialogView.findViewById(R.id.picker2);
        picker1.setMaxValue(MAX_WEIGHT);
        picker1.setMinValue(MIN_WEIGHT);
        picker2.setMaxValue(9);
        picker2.setMinValue(0);
        // Blocking descendant focus stops the pickers' inner text fields from taking focus, so
        // values change by scrolling rather than by typing.
        picker1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker1.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.valueOf(value);
            }
        });
        picker2.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.valueOf(value);
            }
        });
        // The stored string is split on a literal dot, which the regex needs escaped. For example,
        // 70.0 gives the parts 70 and 0 and sets both pickers, while a value with no dot sets only
        // picker1. A part that is not a number throws NumberFormatException, which is caught, and
        // the pickers stay at their current values.
        String weight = mUserInfo.getWeight();
        if (!TextUtils.isEmpty(weight)) {
            try {
                String[] weightParts = weight.split("\\.");
                if (weightParts.length == 2) {
                    picker1.setValue(Integer.parseInt(weightParts[0]));
                    picker2.setValue(Integer.parseInt(weightParts[1]));
                } else if (weightParts.length == 1) {
                    picker1.setValue(Integer.parseInt(weight));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        builder.setView(dialogView);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Joins the two pickers into one number: 70 and 5 give 70 + 5 * 0.1 = 70.5. That
                // is stored as the string 70.5, which the next opening splits back into 70 and 5.
                double chosenWeight = picker1.getValue() + picker2.getValue() * 0.1d;
                mUserInfo.setWeight("" + chosenWeight);
                showUserInfo(mUserInfo);
            }
        }).setNegativeButton("Cancel", null);
        builder.create().show();
    }

    private void showLocationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle("Location");
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_location_picker, null);
        // Three chained wheels: the state list depends on the selected country and the city list
        // on the selected state. Both are looked up in VANApplication data by the parent item.
        final WheelView wheelViewCountry = (WheelView) dialogView.findViewById(R.id.wheelView1);
        final WheelView wheelViewState = (WheelView) dialogView.findViewById(R.id.wheelView2);
        final WheelView wheelViewCity = (WheelView) dialogView.findViewById(R.id.wheelView3);

        wheelViewCountry.setWheelAdapter(mCountryAdapter);
        wheelViewCountry.setWheelData(VANApplication.getInstance().getCountryData());

        wheelViewState.setWheelAdapter(mStateAdapter);
        // The initial state and city lists follow whatever the parent wheel reports as selected
        // right after its own data is set; later changes come from the listeners below.
        wheelViewState.setWheelData(VANApplication.getInstance().getStateData().get(wheelViewCountry.getSelectionItem()));

        wheelViewCity.setWheelAdapter(mCityAdapter);
        wheelViewCity.setWheelData(VANApplication.getInstance().getCityData().get(wheelViewState.getSelectionItem()));

        //Country监听
        wheelViewCountry.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<CountryRegion>() {
            @Override
            public void onItemSelected(int position, CountryRegion country) {
                // A new country reloads the states and also sets the cities to those of that
                // country's first state, so the city wheel matches the new country without waiting
                // for a state selection.
                wheelViewState.setWheelData(VANApplication.getInstance().getStateData().get(country));
                wheelViewCity.setWheelData(VANApplication.getInstance().getCityData().get(VANApplication.getInstance().getStateData().get(country).get(0)));
            }
        });

        wheelViewState.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<State>() {
            @Override
            public void onItemSelected(int position, State state) {
                // A new state only reloads the cities; the country wheel is not touched.
                wheelViewCity.setWheelData(VANApplication.getInstance().getCityData().get(state));
            }
        });

        wheelViewCountry.setStyle(WheelStyleCreater.createCommonStyle());
        wheelViewState.setStyle(WheelStyleCreater.createCommonStyle());
        wheelViewCity.setStyle(WheelStyleCreater.createCommonStyle());

        // Each wheel shows five rows at a time.
        wheelViewCountry.setWheelSize(5);
        wheelViewState.setWheelSize(5);
        wheelViewCity.setWheelSize(5);

        builder.setView(dialogView).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The casts rely on each wheel's selected item being of the type its adapter was
                // built for.
                CountryRegion country = (CountryRegion) wheelViewCountry.getSelectionItem();
                State state = (State) wheelViewState.getSelectionItem();
                City city = (City) wheelViewCity.getSelectionItem();

                StringBuilder regionCodes = new StringBuilder();
                StringBuilder regionNames = new StringBuilder();
                regionCodes.append(country.getCode());
                regionNames.append(country.getName());
                // A state or city whose code is -1 is left out of the result. For example, country
                // code 10, state code 3 and city code -1 give the region string 10,3.
                if (!"-1".equals(state.getCode())) {
                    regionCodes.append("," + state.getCode());
                    regionNames.append("," + state.getName());
                }
                if (!"-1".equals(city.getCode())) {
                    regionCodes.append("," + city.getCode());
                    regionNames.append("," + city.getName());
                }

                // Only the code string is stored; regionNames is built but never used. The
                // label is later derived from the codes by findLocationNameForShow.
                mUserInfo.setRegion(regionCodes.toString());
                showUserInfo(mUserInfo);
            }
        }).setNegativeButton("Cancel", null).create().show();
    }

    private void showBirthdayDialog() {
        Calendar c = Calendar.getInstance();
        // The dialog opens at the stored birthday, read in the default time zone. Calendar.MONTH
        // is zero-based, the same as DatePickerDialog's month, so no conversion is needed.
        c.setTimeInMillis(mUserInfo.getBirthday());
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // This Date constructor takes years since 1900 and a zero-based month, so 1990, 4,
                // 15 becomes new Date(90, 4, 15), which is 15 May 1990 at local midnight. Its
                // millisecond value is what gets stored.
                Date date = new Date(year - 1900, monthOfYear, dayOfMonth);
                mUserInfo.setBirthday(date.getTime());
                showUserInfo(mUserInfo);
            }
        }, year, month, day).show();
    }

    private void showHeightDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle("Height");
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_height_picker, null);
        final NumberPicker picker = (NumberPicker) dialogView.findViewById(R.id.picker);
        picker.setMaxValue(MAX_HEIGHT);
        picker.setMinValue(MIN_HEIGHT);
        // Opens at the stored height, which is 175 after initData.
        picker.setValue(mUserInfo.getHeight());
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.valueOf(value);
            }
        });
        builder.setView(dialogView);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int value = picker.getValue();
                mUserInfo.setHeight(value);
                showUserInfo(mUserInfo);
            }
        }).setNegativeButton("Cancel", null);
        builder.create().show();
    }

    private void showGenderDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle("Gender");
        // which is the index of the tapped label and is used directly on mGenderValueArr, so
        // tapping none stores n.
        builder.setItems(mGenderArr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mUserInfo.setGender(mGenderValueArr[which]);
                showUserInfo(mUserInfo);
            }
        });
        builder.create().show();
    }

    private void showUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            // When headImg names no existing file, the avatar view is left as it is. Otherwise
            // Picasso shows reg_head_icon while loading and if loading fails.
            File file = new File(userInfo.getHeadImg());
            if (file != null && file.exists()) {
                Picasso.with(mContext).load(file).error(R.drawable.reg_head_icon)
                        .placeholder(R.drawable.reg_head_icon).into(mAvatarImageView);
            }

            String gender = userInfo.getGender();
            // Maps the stored code back to its label by index; a code that is not in
            // mGenderValueArr leaves mGenderTextView unchanged.
            for (int i = 0; i < mGenderArr.length; i++) {
                if (mGenderValueArr[i].equals(gender)) {
                    mGenderTextView.setText(mGenderArr[i]);
                }
            }

            // Units are added only for display, for example 175cm and 70.0kg; mUserInfo keeps the
            // bare values.
            mHeightTextView.setText(userInfo.getHeight() + "cm");
            mWeightTextView.setText(userInfo.getWeight() + "kg");
            mBirthdayTextView.setText(Utils.millisToStringDate(userInfo.getBirthday(), "dd-MM-yyyy"));
            mLocationTextView.setText(VANApplication.findLocationNameForShow(userInfo.getRegion()));
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoEvent event) {
        // A registration that succeeded closes the screen after the message, and one that failed
        // only reports it. Any other action leaves the progress dialog showing.
        switch (event.action) {
            case UserInfoEvent.ACTION_REGISTER_SUCCESS:
                ProgressDialogUtil.dismissProgressDialog();
                showToastMessage(event.message);
                finish();
                break;
            case UserInfoEvent.ACTION_REGISTER_FAILED:
                ProgressDialogUtil.dismissProgressDialog();
                showToastMessage(event.message);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked image is copied into a new file in the cache folder, because register()
        // uploads headImg as a file path; a new name per pick keeps Picasso from showing an older
        // one.
        if (requestCode == REQUEST_PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                File file = File.createTempFile("avatar", ".jpg", getCacheDir());
                InputStream in = getContentResolver().openInputStream(data.getData());
                OutputStream out = new FileOutputStream(file);
                // Copies in 8192-byte chunks; read returns -1 at the end of the stream, which ends
                // the loop.
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                in.close();
                out.close();
                // headImg changes only after the whole copy succeeds, so an IOException anywhere
                // above leaves the previous path and avatar in place.
                mUserInfo.setHeadImg(file.getAbsolutePath());
                showUserInfo(mUserInfo);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void initialize() {
        mAvatarImageView = (CircleImageView) findViewById(R.id.mAvatarImageView);
        mNicknameEditText = (EditText) findViewById(R.id.mNicknameEditText);
        mNicknameLayout = (LinearLayout) findViewById(R.id.mNicknameLayout);
        mGenderTextView = (TextView) findViewById(R.id.mGenderTextView);
        mGenderLayout = (LinearLayout) findViewById(R.id.mGenderLayout);
        mHeightTextView = (TextView) findViewById(R.id.mHeightTextView);
        mHeightLayout = (LinearLayout) findViewById(R.id.mHeightLayout);
        mWeightTextView = (TextView) findViewById(R.id.mWeightTextView);
        mWeightLayout = (LinearLayout) findViewById(R.id.mWeightLayout);
        mBirthdayTextView = (TextView) findViewById(R.id.mBirthdayTextView);
        mBirthdayLayout = (LinearLayout) findViewById(R.id.mBirthdayLayout);
        mLocationTextView = (TextView) findViewById(R.id.mLocationTextView);
        mLocationLayout = (LinearLayout) findViewById(R.id.mLocationLayout);
        mDoneButton = (Button) findViewById(R.id.mDoneButton);
    }

    /**
     * 启动当前Activity
     *
     * @param context
     */
    public static void actionStart(Context context, UserInfo userInfo) {
        // initData reads this extra back under the same key and dereferences it, so userInfo must
        // not be null.
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra(PARAM_USER_INFO, userInfo);
        context.startActivity(intent);
    }
}
