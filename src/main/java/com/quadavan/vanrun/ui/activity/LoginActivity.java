/*
 * Login screen that sends the user on to device selection once they are logged in. initData and
 * onNewIntent skip the screen when the user is already logged in. The login button checks the
 * email and password, shows a progress dialog and calls userInfoBiz.login. The result comes back
 * as a UserInfoEvent on the main thread, where onEventMainThread closes the dialog and either
 * moves on or shows the error. The visitor, register and language buttons each open their own
 * screen.
 */
package com.quadavan.vanrun.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;

import com.quadavan.vanrun.R;
import com.quadavan.vanrun.VANApplication;
import com.quadavan.vanrun.biz.IUserInfoBiz;
import com.quadavan.vanrun.biz.impl.UserInfoBizImpl;
import com.quadavan.vanrun.event.UserInfoEvent;
import com.quadavan.vanrun.ui.BaseActivity;
import com.quadavan.vanrun.utils.ProgressDialogUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity {

    @Bind(R.id.mEmailTextView)
    EditText mEmailTextView;
    @Bind(R.id.mPasswordTextView)
    EditText mPasswordTextView;
    @Bind(R.id.mLoginButton)
    Button mLoginButton;
    @Bind(R.id.mVisitorButton)
    Button mVisitorButton;
    @Bind(R.id.mRegisterButton)
    Button mRegisterButton;
    @Bind(R.id.mLanguageView)
    ImageView mLanguageView;

    /**
     * The business object comes from getInstance, so this screen works with the same login state
     * that isLogin reports elsewhere.
     */
    IUserInfoBiz userInfoBiz = UserInfoBizImpl.getInstance();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {
        // When already logged in, the current user info is requested and the screen closes at
        // once, before the user sees the form.
        if (userInfoBiz.isLogin()) {
            userInfoBiz.getCurrentUserInfo();
            SelectDeviceActivity.actionStart(mContext);
            finish();
        }
    }

    @Override
    protected void initViews() {
        VANApplication.getInstance().setTextTypeface(mEmailTextView, mPasswordTextView, mLoginButton, mRegisterButton);
    }

    @Override
    protected void setListener() {
        mLoginButton.setOnClickListener(this);
        mVisitorButton.setOnClickListener(this);
        mRegisterButton.setOnClickListener(this);
        mLanguageView.setOnClickListener(this);
    }

    /**
     * A reused instance that gets a new intent checks login state again and leaves if logged in,
     * but unlike initData it does not request the current user info.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (userInfoBiz.isLogin()) {
            SelectDeviceActivity.actionStart(mContext);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mLoginButton:
                login();
                break;
            case R.id.mVisitorButton:
                // Visitor mode needs no credentials: the user type is set and the screen closes
                // straight away.
                userInfoBiz.setCurrentUserType(UserInfoBizImpl.USER_TYPE_VISITOR);
                SelectDeviceActivity.actionStart(mContext);
                finish();
                break;
            case R.id.mRegisterButton:
                // This screen is not finished here, so it stays below the register screen; a
                // successful registration finishes it through the event handler.
                PreRegisterActivity.actionStart(mContext);
                break;
            case R.id.mLanguageView:
                LanguageChangeActivity.actionStart(mContext);
                break;
            default:
                break;
        }
    }

    /**
     * Left empty, so the back listener does nothing on this screen.
     */
    @Override
    public void onBackListener() {

    }

    private void login() {
        String email = mEmailTextView.getText().toString().replaceAll(" ", "");
        String password = mPasswordTextView.getText().toString();
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
            // The dialog is shown before the call because the result comes back later as an event,
            // and the handler below dismisses it on either outcome.
            ProgressDialogUtil.showProgressDialog(mContext);
            userInfoBiz.login(email, password);
        } else {
            showToastMessage(getString(R.string.input_email_password));
        }
    }

    /**
     * 活动方法
     * @param context 上下文
     */
    public  static void actionStart(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK removes the activities already in the task, so login becomes
        // its root whatever screen started it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * EventBus delivers UserInfoEvent posts here on the main thread, so the view, toast and dialog
     * calls below run on the UI thread.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoEvent event) {
        // A login result dismisses the progress dialog that login() showed. A registration does
        // not, because it comes from the register screen above, where this screen showed no dialog.
        switch (event.action) {
            case UserInfoEvent.ACTION_REGISTER_SUCCESS:
                SelectDeviceActivity.actionStart(mContext);
                finish();
                break;
            // A failed login keeps the screen open and shows the event's message, so the user can
            // try again.
            case UserInfoEvent.ACTION_LOGIN_FAILED:
                ProgressDialogUtil.dismissProgressDialog();
                showToastMessage(event.message);
                break;
            // On success the screen finishes after opening device selection, so back does not
            // return to the login form.
            case UserInfoEvent.ACTION_LOGIN_SUCCESS:
                ProgressDialogUtil.dismissProgressDialog();
                SelectDeviceActivity.actionStart(mContext);
                finish();
                break;
            default:
                break;
        }
    }
}
