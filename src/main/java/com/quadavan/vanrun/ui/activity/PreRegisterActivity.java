/*
 * Collects an email and a password entered twice, checks them on the device, then asks the
 * user-info business layer to pre-register the email. The answer arrives as a UserInfoEvent on the
 * main thread. On success, a UserInfo is built from the fields and passed to RegisterActivity; on
 * failure, the progress dialog is dismissed and the event's message is shown. Setup runs through
 * the BaseActivity hooks getContentViewId, initViews, initData and setListener, and uses the views
 * bound to the annotated fields.
 */
package com.quadavan.vanrun.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;

import com.quadavan.vanrun.R;
import com.quadavan.vanrun.VANApplication;
import com.quadavan.vanrun.biz.IUserInfoBiz;
import com.quadavan.vanrun.biz.impl.UserInfoBizImpl;
import com.quadavan.vanrun.entity.UserInfo;
import com.quadavan.vanrun.event.UserInfoEvent;
import com.quadavan.vanrun.ui.BaseActivity;
import com.quadavan.vanrun.ui.view.TitleBarView;
import com.quadavan.vanrun.utils.ProgressDialogUtil;
import com.quadavan.vanrun.utils.StringUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PreRegisterActivity extends BaseActivity {

    @Bind(R.id.mTitleBarView)
    TitleBarView mTitleBarView;
    @Bind(R.id.mEmailTextView)
    EditText mEmailTextView;
    @Bind(R.id.mPasswordTextView)
    EditText mPasswordTextView;
    @Bind(R.id.mConfirmPasswordTextView)
    EditText mConfirmPasswordTextView;
    @Bind(R.id.mContinueButton)
    Button mContinueButton;

    /**
     * One shared business instance; its preRegister call is what later produces the UserInfoEvent
     * handled below.
     */
    private IUserInfoBiz userInfoBiz = UserInfoBizImpl.getInstance();

    private void initialize() {
        mEmailTextView = (EditText) findViewById(R.id.mEmailTextView);
        mPasswordTextView = (EditText) findViewById(R.id.mPasswordTextView);
        mConfirmPasswordTextView = (EditText) findViewById(R.id.mConfirmPasswordTextView);
        mContinueButton = (Button) findViewById(R.id.mContinueButton);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pre_register;
    }

    @Override
    protected void initViews() {
        mTitleBarView.setBackVisibility(View.VISIBLE);
        // The activity handles the title bar's back action itself, and onBackListener simply
        // finishes it.
        mTitleBarView.setTitleBarBackListener(this);
        String title = getString(R.string.registration);
        mTitleBarView.setTitleText(title);
        // Gives the three inputs and the button the application's typeface.
        VANApplication.getInstance().setTextTypeface(mEmailTextView, mPasswordTextView,
                mConfirmPasswordTextView, mContinueButton);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // The activity is the click listener, so onClick has to tell the button apart by its id.
        mContinueButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mContinueButton) {
            continueButtonClicked();
            return;
        }
    }

    @Override
    public void onBackListener() {
        finish();
    }

    /**
     * The checks run in order, and only the first that fails shows its message; nothing is sent
     * until all of them pass.
     */
    private void continueButtonClicked() {
        String email = mEmailTextView.getText().toString(),
                password = mPasswordTextView.getText().toString(),
                confirm = mConfirmPasswordTextView.getText().toString();
        email = email.replaceAll(" ", "");
        if (!StringUtils.isEmail(email)) {
            showToastMessage(getString(R.string.email_incorrect));
        } else if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)
                || TextUtils.isEmpty(confirm)) {
            showToastMessage(getString(R.string.email_and_password_not_empty));
        } else if (!password.equals(confirm)) {
            showToastMessage(getString(R.string.password_different));
        } else if (password.trim().length() < 6) {
            showToastMessage(getString(R.string.password_is_too_short));
        } else {
            // Only the email goes to preRegister; the password is used later, from the field, when
            // RegisterActivity is started.
            ProgressDialogUtil.showProgressDialog(mContext);
            // The result comes back as a UserInfoEvent. The progress dialog shown above is
            // dismissed in onEventMainThread for the pre-register results but not for a
            // registration.
            userInfoBiz.preRegister(email);
        }
    }

    /**
     * Runs on the main thread, so it can touch views and finish the activity directly. Actions
     * other than the registration and the pre-register results are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(UserInfoEvent event) {
        switch (event.action) {
            // A registration success closes this screen as well.
            case UserInfoEvent.ACTION_REGISTER_SUCCESS:
                finish();
                break;
            case UserInfoEvent.ACTION_PRE_REGISTER_SUCCESS:
                showToastMessage(event.message);
                // Email and password are read again from the fields rather than taken from the
                // event; the email loses its spaces, as it did when it was checked and submitted.
                UserInfo userInfo = new UserInfo();
                userInfo.setEmail(mEmailTextView.getText().toString().replaceAll(" ", ""));
                userInfo.setPassword(mPasswordTextView.getText().toString());
                // The dialog is dismissed before the next screen starts, so it does not stay on
                // top of RegisterActivity.
                ProgressDialogUtil.dismissProgressDialog();
                RegisterActivity.actionStart(mContext, userInfo);
                break;
            case UserInfoEvent.ACTION_PRE_REGISTER_FAILED:
                ProgressDialogUtil.dismissProgressDialog();
                showToastMessage(event.message);
                break;
        }
    }

    /**
     * Starts this screen from any Context; the intent carries no extras.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, PreRegisterActivity.class);
        context.startActivity(intent);
    }
}
