/*
 * Start screen where the user picks a machine type. initData loads the available Device list and
 * binds BluetoothService, and the connection callback keeps the service and closes the screen if
 * it cannot initialize Bluetooth. The treadmill and rhythm machine tiles open the scanning screen
 * with list entries 0 and 4, and the other tiles only show a notice. onDestroy closes,
 * disconnects, unbinds and stops the service. A failed-signature TokenEvent logs the user out.
 */
package com.quadavan.vanrun.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.quadavan.vanrun.R;
import com.quadavan.vanrun.VANApplication;
import com.quadavan.vanrun.biz.IDeviceBiz;
import com.quadavan.vanrun.biz.IUserInfoBiz;
import com.quadavan.vanrun.biz.impl.DeviceBizImpl;
import com.quadavan.vanrun.biz.impl.UserInfoBizImpl;
import com.quadavan.vanrun.entity.device.Device;
import com.quadavan.vanrun.event.TokenEvent;
import com.quadavan.vanrun.service.BluetoothService;
import com.quadavan.vanrun.ui.BaseActivity;
import com.quadavan.vanrun.ui.view.TitleBarView;
import com.quadavan.vanrun.utils.L;
import com.quadavan.vanrun.utils.bluetooth.BluetoothTmController;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectDeviceActivity extends BaseActivity {
    @Bind(R.id.mTitleBarView)
    TitleBarView mTitleBarView;
    @Bind(R.id.mBottomComTextView)
    TextView mBottomComTextView;
    @Bind(R.id.mTreadmillLayout)
    LinearLayout mTreadmillLayout;
    @Bind(R.id.mBikeLayout)
    LinearLayout mBikeLayout;
    @Bind(R.id.mDancingBedLayout)
    LinearLayout mDancingBedLayout;
    @Bind(R.id.mRowingMachineLayout)
    LinearLayout mRowingMachineLayout;
    @Bind(R.id.mRhythmMachineLayout)
    LinearLayout mRhythmMachineLayout;
    private IDeviceBiz iDeviceBiz;
    private IUserInfoBiz iUserInfoBiz;
    /**
     * Device list indexed by tile: entry 0 serves the treadmill and entry 4 the rhythm machine, so
     * the list needs at least five entries.
     */
    private List<Device> mDevices;
    /**
     * Null until onServiceConnected runs, and null again after onServiceDisconnected.
     */
    private BluetoothService mService;

    public SelectDeviceActivity() {
        iDeviceBiz = new DeviceBizImpl();
        iUserInfoBiz = UserInfoBizImpl.getInstance();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_select_device;
    }

    @Override
    protected void initData() {
        mDevices = iDeviceBiz.getAvailableDeviceList();
        serviceInit();
    }

    @Override
    protected void initViews() {
        VANApplication.getInstance().setTextTypeface(mBottomComTextView);
        mTitleBarView.setTitleText(getString(R.string.company_name));
        // The back arrow is hidden on this start screen, though the listener is still attached.
        mTitleBarView.setBackVisibility(View.GONE);
        mTitleBarView.setTitleBarBackListener(this);
    }

    private void serviceInit() {
        Intent bindIntent = new Intent(this, BluetoothService.class);
        // BIND_AUTO_CREATE creates the service if it is not running. The connection is reported
        // later through mServiceConnection, not during this call.
        bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void setListener() {
    }

    @OnClick({R.id.mTreadmillLayout, R.id.mBikeLayout, R.id.mDancingBedLayout, R.id.mRowingMachineLayout, R.id.mRhythmMachineLayout})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mTreadmillLayout:
                ScanningEquipmentActivity.actionStart(mContext, mDevices.get(0));
                break;
            case R.id.mBikeLayout:
                // The bike, dancing bed and rowing machine tiles only show a notice and open
                // nothing.
                showToastMessage(getString(R.string.developing));
                break;
            case R.id.mDancingBedLayout:
                showToastMessage(getString(R.string.developing));
                break;
            case R.id.mRowingMachineLayout:
                showToastMessage(getString(R.string.developing));
                break;
            case R.id.mRhythmMachineLayout:
                ScanningEquipmentActivity.actionStart(mContext, mDevices.get(4));
                break;
        }
    }

    @Override
    public void onBackListener() {
        finish();
    }

    /**
     * Plain start with no extras or flags.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, SelectDeviceActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes user info on each resume while a current user exists.
        if (iUserInfoBiz.getCurrentUserInfo() != null) {
            iUserInfoBiz.refreshUserInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears BluetoothTmController state before the service is released.
        BluetoothTmController.resetController();
        // mService is null until the connection is made, but the binding is released either way;
        // closing, disconnecting and unbinding run before the service is asked to stop.
        if (mService != null) {
            mService.close();
            mService.disconnect();
        }
        unbindService(mServiceConnection);
        if (mService != null) mService.stopSelf();
        mService = null;

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TokenEvent event) {
        switch (event.action) {
            case TokenEvent.ACTION_SIGNATURE_VERIFICATION_FAILED:
                // A failed signature clears the local user and sends the user back to login; other
                // token actions are ignored.
                iUserInfoBiz.clearLocalUserInfo();
                LoginActivity.actionStart(mContext);
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * Bridges the binding to mService. It expects the service to run in this process and to hand
     * back its LocalBinder.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className,
                                       IBinder rawBinder) {
            mService = ((BluetoothService.LocalBinder) rawBinder).getService();
            L.e("onServiceConnected mService= " + mService);
            // When initialize reports failure, the screen finishes, and onDestroy then unbinds and
            // stops the service.
            if (!mService.initialize()) {
                L.e("Unable to initialize Bluetooth");
                finish();
            }
        }

        public void onServiceDisconnected(ComponentName classname) {
            // Android calls this only when the service connection is lost unexpectedly, not on
            // unbindService, so onDestroy still handles normal teardown.
            mService = null;
        }
    };
}
