/*
 * Shows the current user's profile (nickname, gender, height, weight, birthday and region) and
 * saves each edit as soon as it is made. initData fetches the UserInfo object from the user-info
 * business singleton, and initViews and showUserInfo copy it into the views. setListener and
 * onClick route taps to a gender button group and four picker dialogs. Each picker writes its
 * result into that same object, redraws through showUserInfo, then calls submit, which checks the
 * typed nickname and the region before handing the whole object to modifyUserInfo. When no current
 * user exists, userInfo stays null and none of these edit paths run.
 */
package com.quadavan.vanrun.ui.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.ceryle.radiorealbutton.library.RadioRealButton;
import co.ceryle.radiorealbutton.library.RadioRealButtonGroup;

import com.quadavan.vanrun.R;
import com.quadavan.vanrun.VANApplication;
import com.quadavan.vanrun.biz.IUserInfoBiz;
import com.quadavan.vanrun.biz.impl.UserInfoBizImpl;
import com.quadavan.vanrun.entity.City;
import com.quadavan.vanrun.entity.CountryRegion;
import com.quadavan.vanrun.entity.State;
import com.quadavan.vanrun.entity.UserInfo;
import com.quadavan.vanrun.ui.BaseActivity;
import com.quadavan.vanrun.ui.view.TitleBarView;
import com.quadavan.vanrun.utils.WheelStyleCreater;
import com.norrolor.utils.common.Utils;
import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.wx.wheelview.adapter.BaseWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.Calendar;
import java.util.Date;

public class UserInfoActivity extends BaseActivity {
    @Bind(R.id.mWeightEditText)
    TextView mWeightEditText;
    @Bind(R.id.mLocationTextView)
    TextView mLocationTextView;
    @Bind(R.id.mBirthdayTextView)
    TextView mBirthdayTextView;
    @Bind(R.id.mHeightEditText)
    TextView mHeightEditText;
    @Bind(R.id.btnMale)
    RadioRealButton btnMale;
    @Bind(R.id.btnFemale)
    RadioRealButton btnFemale;
    @Bind(R.id.mGenderRadioRealButtonGroup)
    RadioRealButtonGroup mGenderRadioRealButtonGroup;
    @Bind(R.id.mNickNameEditText)
    TextView mNickNameEditText;
    @Bind(R.id.mTitleBarView)
    TitleBarView mTitleBarView;
    @Bind(R.id.mTextNickName)
    TextView mTextNickName;
    @Bind(R.id.mTextGender)
    TextView mTextGender;
    @Bind(R.id.mTextHeight)
    TextView mTextHeight;
    @Bind(R.id.mTextWeight)
    TextView mTextWeight;
    @Bind(R.id.mTextBirthday)
    TextView mTextBirthday;
    @Bind(R.id.mTextLocation)
    TextView mTextLocation;

    /**
     * Obtained once per activity through getInstance. It supplies the user in initData and
     * receives every save in submit.
     */
    private IUserInfoBiz iUserInfoBiz = UserInfoBizImpl.getInstance();

    private String[] mGenderArr;
    /**
     * Stored gender codes, indexed by gender button position: position 0 saves "m" and position 1
     * saves "f". showUserInfo maps them back the other way and treats anything but "f" as male.
     */
    private final String[] mGenderValueArr = new String[]{"m", "f"};

    /**
     * Every handler edits this object in place, so a change stays in memory and on screen even
     * when submit rejects the save.
     */
    private UserInfo userInfo;//用来接收和处理的对象


    /**
     * Height picker bounds, both inclusive; the picker offers whole numbers only, from 100 to 200.
     */
    private final int MIN_HEIGHT = 100;
    private final int MAX_HEIGHT = 200;
    /**
     * Bounds for the whole part of the weight. A second picker adds a tenths digit from 0 to 9, so
     * the largest weight that can be chosen is 200.9.
     */
    private final int MIN_WEIGHT = 30;
    private final int MAX_WEIGHT = 200;


    @Override
    protected int getContentViewId() {
        // The layout returned here must hold every id that UserInfoActivity$$ViewBinder looks up,
        // because its required lookups fail when an id is absent.
        return R.layout.activity_user_info;
    }

    @Override
    protected void initData() {
        // Labels use the same order as mGenderValueArr: index 0 is male and index 1 is female.
        mGenderArr = new String[]{getString(R.string.male), getString(R.string.female)};
        // May be null. showUserInfo and submit return early on null, setListener then skips the
        // gender listener and onClick opens no picker.
        userInfo = iUserInfoBiz.getCurrentUserInfo();
    }

    @Override
    protected void initViews() {
        // Applies the app typeface to all eleven text views; the title bar, the gender group and
        // its buttons are not included.
        VANApplication.getInstance().setTextTypeface(
                mBirthdayTextView,
                mHeightEditText,
                mLocationTextView,
                mNickNameEditText,
                mTextBirthday,
                mTextGender,
                mTextHeight,
                mTextLocation,
                mTextNickName,
                mTextWeight,
                mWeightEditText
        );
        // The activity itself receives the title bar's back press, and onBackListener turns it
        // into finish().
        mTitleBarView.setTitleBarBackListener(this);
        mTitleBarView.setBackVisibility(View.VISIBLE);
        mTitleBarView.setTitleText(getString(R.string.my_information));
        // The nickname is written only here, once. showUserInfo skips it, so a redraw after
        // another edit does not overwrite text the user is typing.
        if (userInfo != null) {
            mNickNameEditText.setText(userInfo.getNickName());
        }
        showUserInfo(userInfo);
    }

    /**
     * Fills every field but the nickname from the given object; does nothing for null. All edit
     * handlers call it again after changing userInfo, before submit reads the typed nickname.
     */
    public void showUserInfo(UserInfo userInfo){
        if (userInfo == null){
            return;
        }
        // Height is a number and weight a string, and appending "" turns both into text; a null
        // weight would appear as the text null.
        mHeightEditText.setText(userInfo.getHeight()+"");
        mWeightEditText.setText(userInfo.getWeight()+"");
        // The birthday is held in epoch milliseconds and shown day first, so 15 March 1990 appears
        // as 15-03-1990.
        mBirthdayTextView.setText(Utils.millisToStringDate(userInfo.getBirthday(),"dd-MM-yyyy"));
        // The region holds the comma-separated code list built in showLocationDialog, and the
        // application turns it into display names.
        mLocationTextView.setText(VANApplication.findLocationNameForShow(userInfo.getRegion()));

        String gender = userInfo.getGender();
        // Null, "m" or any other value selects position 0 and the male style; only the exact
        // string "f" selects female.
        if (gender == null || !gender.equals("f")){//状态值男或者不一致的时候
            mGenderRadioRealButtonGroup.setPosition(0);
            // The selected icon is filled with an invisible contour. The other icon gets a
            // transparent fill with a visible outline, so the pair swaps styles.
            btnMale.getImageView().setImageDrawable(
                    new IconicsDrawable(mContext,CommunityMaterial.Icon.cmd_gender_male).sizeDp(32).color(0xcc33b5e5).contourWidthDp(1).contourColor(0x00aaaaaa));
            btnFemale.getImageView().setImageDrawable(
                    new IconicsDrawable(mContext,CommunityMaterial.Icon.cmd_gender_female).sizeDp(32).color(Color.TRANSPARENT).contourWidthDp(1).contourColor(0xffaaaaaa));
        }else{
            mGenderRadioRealButtonGroup.setPosition(1);
            btnMale.getImageView().setImageDrawable(
                    new IconicsDrawable(mContext,CommunityMaterial.Icon.cmd_gender_male).sizeDp(32).color(Color.TRANSPARENT).contourWidthDp(1).contourColor(0xffaaaaaa));
            btnFemale.getImageView().setImageDrawable(
                    new IconicsDrawable(mContext,CommunityMaterial.Icon.cmd_gender_female).sizeDp(32).color(0xcc33b5e5).contourWidthDp(1).contourColor(0x00aaaaaa));
        }
    }

    @Override
    protected void setListener() {
        // These four views open pickers through onClick. The nickname field gets no listener and
        // is read only when submit runs.
        mLocationTextView.setOnClickListener(this);
        mBirthdayTextView.setOnClickListener(this);
        mWeightEditText.setOnClickListener(this);
        mHeightEditText.setOnClickListener(this);

        if (userInfo != null){
            //Set up button ClickListener
            mGenderRadioRealButtonGroup.setOnClickedButtonPosition(new RadioRealButtonGroup.OnClickedButtonPosition() {
                @Override
                public void onClickedButtonPosition(int position) {
                    // Positions other than 0 and 1 leave the gender unchanged but still redraw and
                    // submit. Each tap saves at once, so an empty or one-letter nickname blocks
                    // the save with a toast while the new gender stays in userInfo.
                    switch (position) {
                        case 0:
                            userInfo.setGender(mGenderValueArr[0]);
                            break;
                        case 1:
                            userInfo.setGender(mGenderValueArr[1]);
                            break;
                    }
                    showUserInfo(userInfo);
                    submit();
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        // This guard covers every dialog, because each one dereferences userInfo as soon as it
        // opens.
        if (userInfo == null) return;
        switch (v.getId()) {
            case R.id.mBirthdayTextView:
                showBirthdayDialog();
                break;
            case R.id.mHeightEditText:
                showHeightDialog();
                break;
            case R.id.mWeightEditText:
                showWeightDialog();
                break;
            case R.id.mLocationTextView:
                showLocationDialog();
                break;
        }
    }


    @Override
    public void onBackListener() {
        // Closing does not call submit, so a nickname typed after the last picker or gender change
        // is not saved.
        finish();
    }

    /**
     * Callers need only a Context and pass no extras; the screen loads its user from the business
     * layer itself.
     */
    public static void actionStart(Context context){
        context.startActivity(new Intent(context,UserInfoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, and the layout views must already be reachable by then, since
        // the binder throws for any id it cannot find.
        ButterKnife.bind(this);
    }

    private void showBirthdayDialog(){
        // The picker opens at the stored birthday. Calendar.MONTH is zero-based, which is also
        // what DatePickerDialog expects, so no offset is applied.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(userInfo.getBirthday());
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The deprecated Date constructor takes years since 1900 and a zero-based month.
                // Picking 15 March 1990 therefore gives Date(90, 2, 15), which is local midnight
                // of that day.
                Date date = new Date(year - 1900, monthOfYear, dayOfMonth);
                userInfo.setBirthday(date.getTime());
                showUserInfo(userInfo);
                submit();
            }
        }, mYear, mMonth, mDay).show();
    }


    private void showHeightDialog() {
        // The dialog edits a local picker, and userInfo changes only when OK is pressed. Cancel
        // has no listener, so it just closes the dialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle(getString(R.string.height_text));
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_height_picker, null);//填充布局
        final NumberPicker picker = (NumberPicker) dialogView.findViewById(R.id.picker);//找到pick控件
        picker.setMaxValue(MAX_HEIGHT);
        picker.setMinValue(MIN_HEIGHT);
        picker.setValue(userInfo.getHeight());
        // Blocking descendant focus keeps the picker's inner text field from taking focus. The
        // soft keyboard then never opens, and values can only be scrolled.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//设置不可编辑
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.valueOf(value);
            }
        });
        builder.setView(dialogView);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int value = picker.getValue();//获取pick值
                userInfo.setHeight(value);
                showUserInfo(userInfo);
                submit();
            }
        }).setNegativeButton(getString(R.string.cancel), null);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Weight is chosen as a whole part and a single tenths digit in two pickers, filled from the
     * stored string below.
     */
    private void showWeightDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle(getString(R.string.weight_text));
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_weight_picker, null);//填充布局
        final NumberPicker picker1 = (NumberPicker) dialogView.findViewById(R.id.picker1);//找到pick控件
        final NumberPicker picker2 = (NumberPicker) dialogView.findViewById(R.id.picker2);//找到pick控件
        picker1.setMaxValue(MAX_WEIGHT);
        picker1.setMinValue(MIN_WEIGHT);
        picker2.setMaxValue(9);
        picker2.setMinValue(0);
        picker1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//设置不可编辑
        picker2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//设置不可编辑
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
        String weight = userInfo.getWeight();
        if (!TextUtils.isEmpty(weight)) {
            try {
                // The stored string is split at the dot: "72.5" sets 72 and 5, while "72" sets
                // only the whole part. A string that fails to parse is caught and logged, and the
                // dialog opens with the pickers at their initial values.
                String[] splits = weight.split("\\.");
                if (splits.length == 2) {
                    picker1.setValue(Integer.parseInt(splits[0]));
                    picker2.setValue(Integer.parseInt(splits[1]));
                } else if (splits.length == 1) {
                    picker1.setValue(Integer.parseInt(weight));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        builder.setView(dialogView);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Recombines the parts as whole + tenths × 0.1 and stores the double's text. 72
                // and 5 give "72.5", and 72 and 0 give "72.0"; the split above reads either back
                // into the same two values.
                double value = picker1.getValue() + picker2.getValue() * 0.1;//获取pick值
                userInfo.setWeight(value+"");
                showUserInfo(userInfo);
                submit();
            }
        }).setNegativeButton(getString(R.string.cancel), null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    private void showLocationDialog() {
        // Three cascading wheels. The state wheel lists the states mapped to the selected country,
        // and the city wheel lists the cities mapped to the selected state, using lookup maps held
        // by VANApplication.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle(getString(R.string.location_text));
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_location_picker, null);//填充布局
        final WheelView wheelViewCountry = (WheelView) dialogView.findViewById(R.id.wheelView1);//找到pick控件
        final WheelView wheelViewState = (WheelView) dialogView.findViewById(R.id.wheelView2);//找到pick控件
        final WheelView wheelViewCity = (WheelView) dialogView.findViewById(R.id.wheelView3);//找到pick控件

        wheelViewCountry.setWheelAdapter(mCountryAdapter); //文本数据源
        wheelViewCountry.setWheelData(VANApplication.getInstance().getCountryData());

        wheelViewState.setWheelAdapter(mStateAdapter); //文本数据源
        // The initial lists follow each wheel's current selection. The country data must therefore
        // be set before the state lookup, and the state data before the city lookup.
        wheelViewState.setWheelData(VANApplication.getInstance().getStateData().get(wheelViewCountry.getSelectionItem()));

        wheelViewCity.setWheelAdapter(mCityAdapter); //文本数据源
        wheelViewCity.setWheelData(VANApplication.getInstance().getCityData().get(wheelViewState.getSelectionItem()));

        wheelViewCountry.setOnWheelItemSelectedListener(new com.wx.wheelview.widget.WheelView.OnWheelItemSelectedListener<CountryRegion>() {
            @Override
            public void onItemSelected(int position, CountryRegion country) {
                // Changing the country replaces both lower lists and fills the city wheel from the
                // first state of that country. This assumes each country maps to a non-empty state
                // list.
                wheelViewState.setWheelData(VANApplication.getInstance().getStateData().get(country));
                wheelViewCity.setWheelData(VANApplication.getInstance().getCityData().get(VANApplication.getInstance().getStateData().get(country).get(0)));
            }
        });
        wheelViewState.setOnWheelItemSelectedListener(new com.wx.wheelview.widget.WheelView.OnWheelItemSelectedListener<State>() {
            @Override
            public void onItemSelected(int position, State state) {
                // Changing the state refreshes only the city list; the country stays as it is.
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

        builder.setView(dialogView)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CountryRegion selectCountry = (CountryRegion) wheelViewCountry.getSelectionItem();
                        State selectState = (State) wheelViewState.getSelectionItem();
                        City selectCity = (City) wheelViewCity.getSelectionItem();
                        StringBuilder stringBuilderCode = new StringBuilder();
                        StringBuilder stringBuilderName = new StringBuilder();

                        // The region code always starts with the country code, and a state or city
                        // whose code is "-1" is left out. Country A, state B and city C save
                        // "A,B,C", while state "-1" with city C saves "A,C".
                        stringBuilderCode.append(selectCountry.getCode());
                        stringBuilderName.append(selectCountry.getName());

                        if (!"-1".equals(selectState.getCode())) {
                            stringBuilderCode.append("," + selectState.getCode());
                            stringBuilderName.append("," + selectState.getName());
                        }
                        if (!"-1".equals(selectCity.getCode())) {
                            stringBuilderCode.append("," + selectCity.getCode());
                            stringBuilderName.append("," + selectCity.getName());
                        }
                        // Only the code string is stored; the shown text is rebuilt from it in
                        // showUserInfo.
                        userInfo.setRegion(stringBuilderCode.toString());
                        showUserInfo(userInfo);
                        submit();
                    }
                }).setNegativeButton(getString(R.string.cancel), null).create().show();
    }

    private void submit() {
        // Checks run in a fixed order and stop at the first failure with a toast: empty nickname,
        // then a nickname shorter than two characters after trimming (" a " counts as one), then
        // no region. On failure nothing is sent, but the edit that triggered submit stays in
        // userInfo and in the views.
        if (userInfo == null){
            return;
        }
        String nickNameStr = mNickNameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(nickNameStr)) {
            showToastMessage(getString(R.string.nickname_is_empty));
            return;
        }
        if (nickNameStr.length() < 2 ) {
            showToastMessage(getString(R.string.nickname_is_too_short));
            return;
        }
        if (TextUtils.isEmpty(userInfo.getRegion())) {
            showToastMessage(getString(R.string.please_select_location));
            return;
        }
        // The trimmed nickname is copied in only after every check passes, and then the whole
        // object goes to modifyUserInfo.
        userInfo.setNickName(nickNameStr);
        iUserInfoBiz.modifyUserInfo(userInfo);
    }

    /**
     * Row views for the country wheel. convertView is reused through the tagged holder, so the row
     * layout is inflated only when no recycled row is offered.
     */
    private BaseWheelAdapter<CountryRegion> mCountryAdapter = new BaseWheelAdapter<CountryRegion>() {
        @Override
        protected View bindView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_text_wheel_view, null);
                viewHolder.textView = (TextView) convertView.findViewById(R.id.textView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // mList holds the data passed to setWheelData, and each row shows that item's name.
            viewHolder.textView.setText(mList.get(position).getName() + "");
            return convertView;
        }

        class ViewHolder {
            TextView textView;
        }
    };

    /**
     * Same row pattern as mCountryAdapter, for the state wheel's State items.
     */
    private BaseWheelAdapter<State> mStateAdapter = new BaseWheelAdapter<State>() {
        @Override
        protected View bindView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_text_wheel_view, null);
                viewHolder.textView = (TextView) convertView.findViewById(R.id.textView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.textView.setText(mList.get(position).getName() + "");
            return convertView;
        }

        class ViewHolder {
            TextView textView;
        }
    };

    /**
     * Same row pattern as mCountryAdapter, for the city wheel's City items.
     */
    private BaseWheelAdapter<City> mCityAdapter = new BaseWheelAdapter<City>() {
        @Override
        protected View bindView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_text_wheel_view, null);
                viewHolder.textView = (TextView) convertView.findViewById(R.id.textView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.textView.setText(mList.get(position).getName() + "");
            return convertView;
        }

        class ViewHolder {
            TextView textView;
        }
    };

}
