package com.quadavan.vanrun.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.quadavan.vanrun.VANApplication;
import com.quadavan.vanrun.event.UserInfoEvent;
import com.quadavan.vanrun.ui.view.TitleBarView;

import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of every screen: sets the layout from getContentViewId, binds the views, then runs
 * initData, initViews and setListener in that order. The screen is on the EventBus from onCreate
 * to onDestroy.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener,
        TitleBarView.TitleBarBackListener {

    protected Context mContext;

    /** True between onResume and onPause. */
    protected boolean mInFront;

    protected abstract int getContentViewId();

    protected abstract void initData();

    protected abstract void initViews();

    protected abstract void setListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The chosen language goes on this screen's resources before any string is read.
        VANApplication.applyLanguage(getResources());
        // Runs after the language is applied so the configuration already carries the chosen
        // locale.
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getContentViewId());
        // Needs the layout set just before, or there are no views to bind.
        ButterKnife.bind(this);
        // Never throws for a subclass, since this class already has a @Subscribe method. It is
        // registered before initData, so events arrive from the first step on.
        EventBus.getDefault().register(this);
        // initViews runs after initData, so views can show data already loaded.
        initData();
        initViews();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mInFront = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mInFront = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Screens behind the front one still receive events until destroyed; mInFront keeps them
        // silent.
        EventBus.getDefault().unregister(this);
    }

    public void showToastMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** Back button of the title bar: closes the screen. */
    @Override
    public void onBackListener() {
        finish();
    }

    /**
     * Account results for screens that do not handle them: the screen in front shows the outcome
     * of a profile change. Screens waiting for other results override this.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoEvent event) {
        // Only the front screen shows the message, so a stack of screens gives one toast, not one
        // each.
        if (mInFront && (event.action == UserInfoEvent.ACTION_MODIFY_USER_INFO_SUCCESS
                || event.action == UserInfoEvent.ACTION_MODIFY_USER_INFO_FAILED)) {
            showToastMessage(event.message);
        }
    }
}
