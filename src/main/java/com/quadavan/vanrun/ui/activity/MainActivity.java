/*
 * Runs a workout screen for one Bluetooth fitness device. It reads the Device from the start
 * intent, binds BluetoothService and listens for its local GATT broadcasts, and for a device with
 * id 3 passes each received packet to BluetoothTmController. Results come back as EventBus events
 * handled on the main thread: BluetoothEvent refreshes mSportData and the stat texts,
 * SportStateEvent switches the layout between idle, running and paused, and ModeSettingEvent sets
 * a goal for the progress bar. Buttons only send start, pause and speed commands through the
 * controller. Stopping uploads a copy of the data, guarded by isSportDataPost, and almost every
 * path reads mSelectedDevice, so the device extra is required.
 */
package com.quadavan.vanrun.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.quadavan.vanrun.R;
import com.quadavan.vanrun.VANApplication;
import com.quadavan.vanrun.biz.ISportDataBiz;
import com.quadavan.vanrun.biz.IUserInfoBiz;
import com.quadavan.vanrun.biz.impl.SportDataBizImpl;
import com.quadavan.vanrun.biz.impl.UserInfoBizImpl;
import com.quadavan.vanrun.entity.SportData;
import com.quadavan.vanrun.entity.SportTarget;
import com.quadavan.vanrun.entity.UserInfo;
import com.quadavan.vanrun.entity.device.Device;
import com.quadavan.vanrun.event.BluetoothEvent;
import com.quadavan.vanrun.event.ModeSettingEvent;
import com.quadavan.vanrun.event.SportDataEvent;
import com.quadavan.vanrun.event.SportStateEvent;
import com.quadavan.vanrun.event.TokenEvent;
import com.quadavan.vanrun.service.BluetoothService;
import com.quadavan.vanrun.ui.BaseActivity;
import com.quadavan.vanrun.ui.view.CircleProgressBar;
import com.quadavan.vanrun.ui.view.DiffuseView;
import com.quadavan.vanrun.utils.L;
import com.quadavan.vanrun.utils.ProgressDialogUtil;
import com.quadavan.vanrun.utils.bluetooth.BluetoothTmController;
import com.quadavan.vanrun.utils.bluetooth.MemoryValue;
import com.norrolor.utils.common.Utils;
import com.sefford.circularprogressdrawable.CircularProgressDrawable;
import com.yuedong.apps.vandemo.RectangleProgressBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 运动界面
 */
public class MainActivity extends BaseActivity {
    @Bind(R.id.mStepImageView)
    ImageView mStepImageView;
    @Bind(R.id.mStepText)
    TextView mStepText;
    @Bind(R.id.mStepTextView)
    TextView mStepTextView;
    @Bind(R.id.mDistanceImageView)
    ImageView mDistanceImageView;
    @Bind(R.id.mDistanceText)
    TextView mDistanceText;
    @Bind(R.id.mDistanceTextView)
    TextView mDistanceTextView;
    @Bind(R.id.lyKM)
    RelativeLayout lyKM;
    @Bind(R.id.lyStartUpper)
    LinearLayout lyStartUpper;
    @Bind(R.id.mCaloryImageView)
    ImageView mCaloryImageView;
    @Bind(R.id.mCalText)
    TextView mCalText;
    @Bind(R.id.mCaloryTextView)
    TextView mCaloryTextView;
    @Bind(R.id.lyCalorie)
    RelativeLayout lyCalorie;
    @Bind(R.id.mTimeImageView)
    ImageView mTimeImageView;
    @Bind(R.id.mTextTime)
    TextView mTextTime;
    @Bind(R.id.mTimeTextView)
    TextView mTimeTextView;
    @Bind(R.id.lyTime)
    RelativeLayout lyTime;
    @Bind(R.id.lyStart)
    LinearLayout lyStart;
    @Bind(R.id.mStartLayout)
    RelativeLayout mStartLayout;
    @Bind(R.id.mStartImage)
    ImageView mStartImage;
    @Bind(R.id.mPauseLayout)
    RelativeLayout mPauseLayout;
    @Bind(R.id.mStopLayout)
    RelativeLayout mStopLayout;
    @Bind(R.id.mConnectView)
    TextView mConnectView;
    @Bind(R.id.mModeView)
    TextView mModeView;
    @Bind(R.id.mMineView)
    TextView mMineView;
    @Bind(R.id.lySettings)
    LinearLayout lySettings;
    @Bind(R.id.btnSpeed1)
    Button btnSpeed1;
    @Bind(R.id.btnSpeed2)
    Button btnSpeed2;
    @Bind(R.id.btnSpeed3)
    Button btnSpeed3;
    @Bind(R.id.btnSpeed4)
    Button btnSpeed4;
    @Bind(R.id.btnSpeed5)
    Button btnSpeed5;
    @Bind(R.id.btnSpeed6)
    Button btnSpeed6;
    @Bind(R.id.btnSpeed7)
    Button btnSpeed7;
    @Bind(R.id.btnSpeed8)
    Button btnSpeed8;
    @Bind(R.id.lySpeed)
    LinearLayout lySpeed;
    @Bind(R.id.txtResult)
    TextView txtResult;
    @Bind(R.id.txtStatus)
    TextView txtStatus;
    @Bind(R.id.mCircleProgressBar)
    CircleProgressBar mCircleProgressBar;
    private CircularProgressDrawable drawable;
    @Bind(R.id.mFrameLayout)
    FrameLayout mFrameLayout;
    /**
     * This is the status bar's height in pixels, read once in initViews and added to the Y
     * position that showButtonAnimation passes to the ripple.
     */
    private int statusBarHeight;
    /**
     * Created in initViews and added on top of mFrameLayout; showButtonAnimation moves it to a
     * pressed speed button and starts it there.
     */
    private DiffuseView mDiffuseView;
    @Bind(R.id.mRectangleProgressBar)
    RectangleProgressBar mRectangleProgressBar;
    @Bind(R.id.mPauseTextView)
    TextView mPauseTextView;
    @Bind(R.id.mStartTextView)
    TextView mStartTextView;
    @Bind(R.id.mStopTextView)
    TextView mStopTextView;

    /**
     * Speed buttons by index: slot i holds btnSpeed(i+1). The slots stay null until initViews
     * fills them, so setSpeedSelector must not run earlier.
     */
    private Button[] btnSpeedx = {null, null, null, null, null, null, null, null};

    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected. It stays null when the
     * device has no Bluetooth info, because serviceInit then binds nothing.
     */
    private BluetoothService mService;
    //可设置的运动目标
    public static SportTarget mSportTarget;
    //蓝牙运动数据
    private SportData mSportData;
    //运动状态
    private boolean isRunning = false;
    /**
     * Set only by SportStateEvent.SPORT_PAUSE and cleared by SPORT_STOP, SPORT_RUNNING, SPORT_NONE
     * and SPORT_IDLE; it blocks a second pause command and keeps mode changes locked while paused.
     */
    private boolean mIsPausing = false;
    //当前模式
    private int currentMode = ModeSettingEvent.ACTION_MODE_WALK;
    //当前模式对应的数值
    private int targetValue = 0;
    //当前设备
    private Device mSelectedDevice = null;
    //用户信息接口
    private IUserInfoBiz iUserInfoBiz = UserInfoBizImpl.getInstance();
    //tm机当前坡度
    private int currentIncline = 0;

    /**
     * This layout is shown together with mConnectView only when the device has no Bluetooth info,
     * as serviceInit decides.
     */
    @Bind(R.id.mLineLayout)
    LinearLayout mLineLayout;
    /**
     * Intent extra key under which actionStart stores the Device and initData reads it back.
     */
    private final static String PARAM_DEVICE_INFO = "param_device_info";

    @Override
    protected void initData() {
        // getSerializableExtra returns null when the extra is missing, and the next line would
        // then throw. The activity therefore has to be started through actionStart or with the
        // same key.
        Intent intent = getIntent();
        if (intent != null) {
            mSelectedDevice = (Device) intent.getSerializableExtra(PARAM_DEVICE_INFO);
            if (mSelectedDevice.getBluetoothInfo() != null) {
                // With Bluetooth info, the status line reads as the connected label followed by
                // the device name; without it, txtStatus keeps its text from the layout.
                txtStatus.setText(getString(R.string.van_connected_) + (mSelectedDevice.getBluetoothInfo().getDeviceName()));
            }
        }
    }

    /**
     * Looks up the platform dimen status_bar_height by name and returns its pixel size. If the
     * identifier lookup returns 0, getDimensionPixelSize throws Resources.NotFoundException.
     */
    private int getStatusBarHeight() {
        Resources res = getResources();
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        int height = res.getDimensionPixelSize(resourceId);
        Log.v("dbw", "Status height:" + height);
        return height;
    }

    @Override
    protected void initViews() {
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        statusBarHeight = getStatusBarHeight();
        mDiffuseView = new DiffuseView(this);
        // A FrameLayout draws later children above earlier ones, so the ripple view added last is
        // drawn over the rest of mFrameLayout.
        mFrameLayout.addView(mDiffuseView);

        iUserInfoBiz.getCurrentUserInfo();
        // serviceInit reads mSelectedDevice and the bound views, so both must be set before
        // initViews runs.
        serviceInit();

        drawable = new CircularProgressDrawable.Builder()
                .setRingWidth(getResources().getDimensionPixelSize(R.dimen.drawable_ring_size))
                .setOutlineColor(ContextCompat.getColor(MainActivity.this, R.color.colorSplit))
                .setRingColor(ContextCompat.getColor(MainActivity.this, R.color.colorSpeedActive))
                .setCenterColor(ContextCompat.getColor(MainActivity.this, R.color.colorSpeedActive))
                .create();

        // Idle layout: the mode/mine/connect row is shown and the speed row is hidden until
        // SportStateEvent.SPORT_RUNNING swaps them.
        lySettings.setVisibility(View.VISIBLE);
        lySpeed.setVisibility(View.GONE);
        // The index order must match setSpeedSelector, which turns array index i into speed i+1
        // (index 0 is speed 1).
        btnSpeedx[0] = btnSpeed1;
        btnSpeedx[1] = btnSpeed2;
        btnSpeedx[2] = btnSpeed3;
        btnSpeedx[3] = btnSpeed4;
        btnSpeedx[4] = btnSpeed5;
        btnSpeedx[5] = btnSpeed6;
        btnSpeedx[6] = btnSpeed7;
        btnSpeedx[7] = btnSpeed8;

        // Applies the app's text typeface to every stat, button and status text listed here; any
        // view left out keeps its default font.
        VANApplication.getInstance().setTextTypeface(mCaloryTextView, mCalText, mDistanceText, mDistanceTextView,
                mStepText, mStepTextView, mTextTime, mTimeTextView, mMineView, mConnectView, mModeView, btnSpeed1,
                btnSpeed2, btnSpeed3, btnSpeed4, btnSpeed5, btnSpeed6, btnSpeed7, btnSpeed8, txtResult, txtStatus,
                mStartTextView, mStopTextView, mPauseTextView);

        // Placeholder values shown until the first sport data packet arrives through
        // BluetoothEvent.ACTION_UPDATE_SPORT_INFO.
        mStepTextView.setText("0" + " " + getString(R.string.unit_step));
        mDistanceTextView.setText("0.0" + " " + getString(R.string.unit_distance));
        mCaloryTextView.setText("0" + " " + getString(R.string.unit_cal));
        mTimeTextView.setText("00:00");
    }

    /**
     * With Bluetooth info present the service is bound and the broadcast receiver registered.
     * Without it, only the connect entry is shown and nothing is bound, which is why onDestroy
     * unbinds only under the same check or once the service has connected.
     */
    private void serviceInit() {
        if (mSelectedDevice.getBluetoothInfo() != null) {
            Intent bindIntent = new Intent(MainActivity.this, BluetoothService.class);
            // BIND_AUTO_CREATE creates the service if it is not running. onServiceConnected then
            // follows later on the main thread, not during this call.
            bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
            // Registered with LocalBroadcastManager, so only broadcasts sent through it inside
            // this process reach the receiver; onDestroy unregisters it.
            LocalBroadcastManager.getInstance(MainActivity.this).registerReceiver(mUartStatusChangeReceiver, makeGattUpdateIntentFilter());
            mLineLayout.setVisibility(View.GONE);
            // A connection is expected, so the connect entry and mLineLayout are hidden.
            mConnectView.setVisibility(View.GONE);
        } else {
            txtResult.setText(R.string.click_connect_selected_device);
            mLineLayout.setVisibility(View.VISIBLE);
            mConnectView.setVisibility(View.VISIBLE);
        }
    }

    //UART service连接
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder rawBinder) {
            mService = ((BluetoothService.LocalBinder) rawBinder).getService();
            // If the service cannot initialize Bluetooth, the activity closes and no connection is
            // attempted.
            if (!mService.initialize()) {
                L.e("unable to initialize Bluetooth");
                finish();
                return;
            }
            txtResult.setText(R.string.connecting);
            if (mSelectedDevice.getBluetoothInfo() != null) {
                // The dialog cannot be cancelled, and its cancel listener does nothing; it is
                // dismissed later by BluetoothEvent.ACTION_INIT_DEVICE_SUCCESS or on disconnect.
                ProgressDialogUtil.showProgressDialog(mContext, getString(R.string.waiting), getString(R.string.connecting), false, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
                // connect starts the link to the stored address. The next step arrives as an
                // ACTION_GATT_CONNECTED broadcast to mUartStatusChangeReceiver.
                mService.connect(mSelectedDevice.getBluetoothInfo().getDeviceAddress());
            }
        }

        // The platform calls this when the connection to the service is lost unexpectedly, not on
        // unbindService; mService is null afterwards.
        public void onServiceDisconnected(ComponentName classname) {
            mService = null;
            L.d("service 断开连接");
        }
    };

    /**
     * The same actions are matched in mUartStatusChangeReceiver. DEVICE_DOES_NOT_SUPPORT_UART is
     * registered but not handled.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(BluetoothService.ACTION_GATT_CONNECTED);
        intentFilter.addAction(BluetoothService.ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(BluetoothService.ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(BluetoothService.ACTION_DATA_AVAILABLE);
        intentFilter.addAction(BluetoothService.DEVICE_DOES_NOT_SUPPORT_UART);
        return intentFilter;
    }

    /**
     * Set true only by a data packet from a device with id 3, and reset on disconnect. Clicks on
     * mModeView and the disconnect in onBackPressed both depend on it.
     */
    private boolean mConnected = false;

    private final BroadcastReceiver mUartStatusChangeReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Each action is tested in its own if rather than an else-if chain; since an intent
            // carries one action, at most one branch runs.
            String action = intent.getAction();
            //连接成功
            if (action.equals(BluetoothService.ACTION_GATT_CONNECTED)) {
                Log.e("connect", "已连接");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each connection stage shows a non-cancelable progress dialog with an
                        // empty cancel listener. ACTION_INIT_DEVICE_SUCCESS or a disconnect later
                        // dismisses it.
                        ProgressDialogUtil.showProgressDialog(mContext, getString(R.string.waiting), getString(R.string.connected_testing), false, new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {

                            }
                        });
                        // Only a device with id 3 starts the controller handshake; other devices
                        // get the dialog but no init call here.
                        if (mSelectedDevice.getDeviceId() == 3) {
                            Log.e("connect", "进入Tm 检测");
                            BluetoothTmController.getInstance(mService).initDeviceConnection();
                        }
                    }
                });
            }
            //连接断开
            if (action.equals(BluetoothService.ACTION_GATT_DISCONNECTED)) {
                Log.e("connect", "连接改变 已断开");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        txtResult.setText(R.string.disconnected);
                        mConnected = false;
                        mService.close();
                        ProgressDialogUtil.dismissProgressDialog();
                        showToastMessage(getString(R.string.disconnected));
                        // Clearing the Bluetooth info leaves the device unlinked; onDestroy still
                        // unbinds, as mService is set.
                        mSelectedDevice.setBluetoothInfo(null);
                        if (mSelectedDevice.getDeviceId() == 3) {
                            // cancelAllRunnable is called on the existing controller instance
                            // before resetController, so its pending tasks are cancelled first.
                            BluetoothTmController.getInstance(mService).cancelAllRunnable();
                            BluetoothTmController.resetController();
                        }
                    }
                });
            }
            //服务开启
            if (action.equals(BluetoothService.ACTION_GATT_SERVICES_DISCOVERED)) {
                L.e("ACTION_GATT_SERVICES_DISCOVERED");
                // Once services are discovered, only TX notifications are enabled; the UI does not
                // change at this stage.
                mService.enableTXNotification();
            }
            //接收数据
            if (action.equals(BluetoothService.ACTION_DATA_AVAILABLE)) {
                L.e("ACTION_DATA_AVAILABLE");
                // The bytes are read outside the Runnable and kept in a final local, so the posted
                // task handles this broadcast's packet.
                final byte[] bReceived = intent.getByteArrayExtra(BluetoothService.EXTRA_DATA);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Packets from devices other than id 3 are dropped, and for those devices
                        // mConnected never becomes true.
                        if (mSelectedDevice.getDeviceId() == 3) {
                            mConnected = true;
                            Log.e("time", System.currentTimeMillis() + "data");
                            BluetoothTmController.getInstance(mService).handlerReceivedData(bReceived);
                        }
                    }
                });

            }
        }
    };

    /**
     * 用户信息
     */
    private UserInfo userInfo;
    //当前用户类型
    private int userType;
    //运动开始时间，单位 毫秒
    private long mStartTime = 0;
    //运动结果是否上传
    private boolean isSportDataPost = false;
    /**
     * Both user and sport data access go through these singleton getInstance objects, shared with
     * the rest of the app.
     */
    private ISportDataBiz sportDataBiz = SportDataBizImpl.getInstance();
    /**
     * The countdown dialog is created on the first SPORT_SYSCOUNT and reused after that, so
     * mCountDownText is found only once.
     */
    Dialog startDialog = null;
    TextView mCountDownText = null;
    /**
     * Seconds left on the start countdown. startClickAction and finishSport reset it to 3, and
     * countDownTask lowers it to -1 before closing the dialog.
     */
    int count_down = 3;

    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it by
     * countDownTask run on the UI thread.
     */
    Handler handler = new Handler();

    @Override
    @OnClick({R.id.btnSpeed1, R.id.btnSpeed2, R.id.mModeView, R.id.mMineView, R.id.mConnectView, R.id.mStartTextView, R.id.mStopTextView, R.id.mPauseTextView, R.id.btnSpeed3, R.id.btnSpeed4, R.id.btnSpeed5, R.id.btnSpeed6, R.id.btnSpeed7, R.id.btnSpeed8})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSpeed1:
                showButtonAnimation(btnSpeed1);
                // refreshData selects the button that matches the speed the device reports. A
                // command is therefore sent only for an unselected button, while the ripple plays
                // on every press.
                if (!v.isSelected())
                    setSpeedSelector(0, true);
                break;
            case R.id.btnSpeed2:
                showButtonAnimation(btnSpeed2);
                if (!v.isSelected())
                    setSpeedSelector(1, true);
                break;
            case R.id.btnSpeed3:
                showButtonAnimation(btnSpeed3);
                if (!v.isSelected())
                    setSpeedSelector(2, true);
                break;
            case R.id.btnSpeed4:
                showButtonAnimation(btnSpeed4);
                if (!v.isSelected())
                    setSpeedSelector(3, true);
                break;
            case R.id.btnSpeed5:
                showButtonAnimation(btnSpeed5);
                if (!v.isSelected())
                    setSpeedSelector(4, true);
                break;
            case R.id.btnSpeed6:
                showButtonAnimation(btnSpeed6);
                if (!v.isSelected())
                    setSpeedSelector(5, true);
                break;
            case R.id.btnSpeed7:
                showButtonAnimation(btnSpeed7);
                if (!v.isSelected())
                    setSpeedSelector(6, true);
                break;
            case R.id.btnSpeed8:
                showButtonAnimation(btnSpeed8);
                if (!v.isSelected())
                    setSpeedSelector(7, true);
                break;
            case R.id.mModeView:
                // Mode changes need a link that has delivered data, which is what mConnected
                // records.
                if (!mConnected)
                    return;
                // This reads mSportData, which only ACTION_UPDATE_SPORT_INFO sets. Any elapsed
                // time blocks a mode change, for example 1 min 5 s gives 65 > 0, and the dialog
                // shown is only informational.
                if (isRunning || mIsPausing || mSportData.getTimeMinute() * 60 + mSportData.getTimeSecond() > 0) {
                    showStopSportDialog(getString(R.string.running_stop_sport));
                } else {
                    if (mSportTarget == null) {
                        mSportTarget = new SportTarget();
                        // A fresh target always starts in the walk mode (free run); an existing
                        // target keeps the current mode.
                        currentMode = ModeSettingEvent.ACTION_MODE_WALK;
                    }
                    ModeSettingActivity.actionStart(mContext, mSportTarget, currentMode);
                }
                break;
            case R.id.mMineView:
                UserDataCenterActivity.actionStart(mContext, mSelectedDevice);
                break;
            case R.id.mStartTextView:
                // During a pause isRunning is false and the start button is visible, so the same
                // branch also resumes a paused run.
                if (!isRunning) {
                    startSport();
                    Log.e("command12", "点击开始");
                }
                break;
            case R.id.mStopTextView:
                // finishSport acts only while isRunning, so a stop while paused or idle changes
                // nothing.
                finishSport(mSportData);
                break;
            case R.id.mPauseTextView:
                if (mIsPausing)
                    return;
                // Pause is only requested here. The UI changes when the controller answers with
                // SportStateEvent.SPORT_PAUSE.
                BluetoothTmController.getInstance(null).pauseSport();
                break;
            case R.id.mConnectView:
                // Opens the scan screen for the current device and closes this activity.
                ScanningEquipmentActivity.actionStart(mContext, mSelectedDevice);
                finish();
                break;
        }
    }

    public void showButtonAnimation(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Example: a 120×60 button at screen position (100, 1500) with a 48 px status bar gives x
        // = 100 + 60 = 160 and y = 1500 + 48 − 60 = 1488.
        float x = location[0] + v.getWidth() / 2f;
        float y = location[1] + statusBarHeight - v.getHeight();
        // Integer division comes first: a width of 120 gives 120 / 3 * 2 = 80, while a width of
        // 100 gives 33 * 2 = 66.
        mDiffuseView.setMaxWidth(v.getWidth() / 3 * 2);
        mDiffuseView.setCoreRadius(v.getWidth() / 2);
        mDiffuseView.start(x, y);
    }

    /**
     * Works in two separate ways. With sendCommand false, only the highlight is moved to index;
     * with true, only a command is sent and the highlight waits for the device's next report
     * through refreshData.
     */
    public void setSpeedSelector(int index, boolean sendCommand) {
        if (!sendCommand) {
            // An index outside 0 to 7 matches no slot, so every button is deselected; for example,
            // refreshData passes −1 when the speed is below 1.
            for (int i = 0; i < btnSpeedx.length; i++) {
                if (i == index)
                    btnSpeedx[i].setSelected(true);
                else
                    btnSpeedx[i].setSelected(false);
            }
        }
        //发送速度和坡度命令
        if (sendCommand) {
            // The button index is 0-based and the speed is 1-based (index 3 sends speed 4). It is
            // sent together with currentIncline, the incline last read in refreshData.
            int speed = index + 1;
            Log.e("command12", "send command" + speed);
            BluetoothTmController.getInstance(null).setSpeedAndIncline(mSelectedDevice, speed, currentIncline);
        }
    }

    @Override
    public void onBackListener() {
        // While running, back only shows the informational stop dialog; otherwise it falls through
        // to onBackPressed.
        if (isRunning) {
            showStopSportDialog(getString(R.string.running_stop_sport));
        } else {
            onBackPressed();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void onBackPressed() {
        // While running, leaving needs confirmation. On OK, a stop is sent, the link is closed and
        // a progress dialog is shown before the activity finishes.
        if (isRunning) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(getString(R.string.warn));
            builder.setMessage(getString(R.string.determine_the_exits));
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    BluetoothTmController.getInstance(null).stopSport();
                    mService.disconnect();
                    ProgressDialogUtil.showProgressDialog(mContext);
                    finish();
                }
            });
            builder.setNegativeButton(getString(R.string.cancel), null);
            builder.create().show();
        } else {
            // When idle, an established link is disconnected before the activity closes through
            // the normal back handling.
            if (mConnected) {
                mService.disconnect();
                ProgressDialogUtil.showProgressDialog(mContext);
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Informational only: the OK button just dismisses the dialog, and no stop command is sent.
     */
    public void showStopSportDialog(String msg) {
        new AlertDialog.Builder(mContext)
                .setTitle(msg)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSportStateEvent(SportStateEvent event) {
        // The controller reports its state here. Because the buttons only send commands, all
        // layout changes for start, pause and stop happen in this method.
        switch (event.action) {
            case SportStateEvent.SPORT_STOP://停止
                isRunning = false;
                mIsPausing = false;
                txtResult.setText(R.string.click_start_to_enter_motion);
                lySettings.setVisibility(View.VISIBLE);
                lySpeed.setVisibility(View.GONE);
                mPauseTextView.setEnabled(false);
                mStopTextView.setVisibility(View.GONE);
                mStartTextView.setVisibility(View.VISIBLE);
                // finishSport sets isSportDataPost before it uploads, so a later SPORT_STOP does
                // not upload again. A stop the device reports on its own is uploaded here, and
                // SPORT_RUNNING and SPORT_PAUSE clear the flag for the next run.
                if (!isSportDataPost) {
                    mSportData.setStartTime(mStartTime);
                    mSportData.setEndTime(System.currentTimeMillis());
                    mSportData.setEtype(mSelectedDevice.getDeviceType());
                    uploadSportData();
                    // After the upload, clearing the target and mode makes the next run start as a
                    // free walk.
                    mSportTarget = null;
                    currentMode = ModeSettingEvent.ACTION_MODE_WALK;
                    isSportDataPost = true;
                }
                break;
            case SportStateEvent.SPORT_RUNNING://开始
                // The first start time is kept, so resuming from a pause does not move it;
                // finishSport resets it to 0.
                if (mStartTime <= 0)
                    mStartTime = System.currentTimeMillis();
                isRunning = true;
                mIsPausing = false;
                isSportDataPost = false;
                txtResult.setText(R.string.in_motion_);
                lySettings.setVisibility(View.GONE);
                lySpeed.setVisibility(View.VISIBLE);
                mPauseTextView.setEnabled(true);
                mStopTextView.setEnabled(true);
                mStopTextView.setVisibility(View.VISIBLE);
                mStartTextView.setVisibility(View.GONE);
                break;
            case SportStateEvent.SPORT_PAUSE://暂停
                // A pause shows the start button again and disables pause and stop until
                // SPORT_RUNNING turns them back on.
                isRunning = false;
                mIsPausing = true;
                isSportDataPost = false;
                mPauseTextView.setEnabled(false);
                mStopTextView.setEnabled(false);
                mStopTextView.setVisibility(View.GONE);
                mStartTextView.setVisibility(View.VISIBLE);
                break;
            case SportStateEvent.SPORT_SYSCOUNT://准备开始
                // The countdown dialog appears only on the controller's SPORT_SYSCOUNT, not on the
                // start click itself.
                startClickAction();
                break;
            // SPORT_NONE and SPORT_IDLE reset the UI to idle like a stop, but upload nothing and
            // keep the target.
            case SportStateEvent.SPORT_NONE:
            case SportStateEvent.SPORT_IDLE:
                isRunning = false;
                mIsPausing = false;
                txtResult.setText(R.string.click_start_to_enter_motion);
                lySettings.setVisibility(View.VISIBLE);
                lySpeed.setVisibility(View.GONE);
                mPauseTextView.setEnabled(false);
                mStopTextView.setVisibility(View.GONE);
                mStartTextView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Shares BluetoothEvent with onBluetoothEvent; both run for every event, so
     * ACTION_BLUETOOTH_DEVICE_ERROR is handled in both (a toast here only for devices other than id 3, and always a toast there).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BluetoothEvent event) {
        switch (event.action) {
            // Once the connection test passes, the dialog switches to the configuring message;
            // ACTION_INIT_DEVICE_SUCCESS later closes it.
            case BluetoothEvent.ACTION_TEST_BLUETOOTH_CONNECTION_SUCCESS:
                txtResult.setText(getString(R.string.connected) + "," + getString(R.string.test_passed_and_config));
                ProgressDialogUtil.showProgressDialog(mContext, getString(R.string.waiting), getString(R.string.test_passed_and_config), false, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });
                break;
            case BluetoothEvent.ACTION_TEST_BLUETOOTH_CONNECTION_TIMEOUT:
                txtResult.setText(R.string.disconnected);
                Log.d("connect", "写入失败 连接断开");
                ProgressDialogUtil.showProgressDialog(mContext, getString(R.string.Oops), getString(R.string.connected_error), false, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });
                // After a timeout, the link is dropped only if the service is bound; the
                // disconnect broadcast then runs the usual cleanup.
                if (mService != null) {
                    mService.disconnect();
                }
                break;
            case BluetoothEvent.ACTION_INIT_DEVICE_SUCCESS:
                // This ends every progress dialog left open by the connection steps above.
                ProgressDialogUtil.dismissProgressDialog();
                break;
            case BluetoothEvent.ACTION_BLUETOOTH_DEVICE_ERROR:
                if (mSelectedDevice.getDeviceId() != 3) {
                    showToastMessage(event.message);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModeSettingEvent(ModeSettingEvent event) {
        // The log line prints the previous mode and value, because it runs before the new ones are
        // stored.
        Log.e("sunny", "mode: " + currentMode + " value: " + targetValue);
        targetValue = event.value;
        currentMode = event.mode;
        // Each event replaces the target with a fresh one that holds only the chosen goal; walk
        // mode leaves it empty.
        mSportTarget = new SportTarget();
        switch (currentMode) {
            case ModeSettingEvent.ACTION_MODE_WALK:
                // Walk mode has no goal, so the bar is reset with a maximum of 0 and no mode
                // command is sent.
                mRectangleProgressBar.setProgress(0, 0);
                break;
            case ModeSettingEvent.ACTION_MODE_TIME:
                mSportTarget.setTime(targetValue);
                // Time goals are given in minutes and the bar counts seconds, so a 30-minute goal
                // gives a maximum of 1800.
                mRectangleProgressBar.setProgress(0, targetValue * 60);
                BluetoothTmController.getInstance(null).setMode(mSelectedDevice);
                break;
            case ModeSettingEvent.ACTION_MODE_STEP:
                mSportTarget.setPace(targetValue);
                mRectangleProgressBar.setProgress(0, targetValue);
                BluetoothTmController.getInstance(null).setMode(mSelectedDevice);
                break;
            case ModeSettingEvent.ACTION_MODE_DISTANCE:
                mSportTarget.setDistance(targetValue);
                mRectangleProgressBar.setProgress(0, targetValue);
                BluetoothTmController.getInstance(null).setMode(mSelectedDevice);
                break;
            case ModeSettingEvent.ACTION_MODE_CALORY:
                mSportTarget.setCalories(targetValue);
                mRectangleProgressBar.setProgress(0, targetValue);
                BluetoothTmController.getInstance(null).setMode(mSelectedDevice);
                break;
        }
    }

    /**
     * 监听登陆状态的改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TokenEvent event) {
        // The login is no longer valid: local user data is cleared and the app returns to login.
        if (event.action == TokenEvent.ACTION_SIGNATURE_VERIFICATION_FAILED) {
            // Any open progress dialog is dismissed first, before the activity finishes.
            if (ProgressDialogUtil.isShowing()) {
                ProgressDialogUtil.dismissProgressDialog();
            }
            iUserInfoBiz.clearLocalUserInfo();
            LoginActivity.actionStart(mContext);
            finish();
        }
    }

    /**
     * ACTION_UPDATE_SPORT_INFO carries each live data packet and must arrive before any code
     * reading mSportData; ACTION_SPORT_AUTO_FINISHED ends the run from the device side.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothEvent(BluetoothEvent event) {
        switch (event.action) {
            case BluetoothEvent.ACTION_UPDATE_SPORT_INFO:
                // Each packet's object replaces mSportData before refreshData reads it, so both
                // names refer to the same data inside refreshData.
                mSportData = event.sportData;
                refreshData(mSportData);
                break;
            case BluetoothEvent.ACTION_BLUETOOTH_DEVICE_ERROR:
                Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show();
                break;
            case BluetoothEvent.ACTION_SPORT_AUTO_FINISHED:
                // An automatic finish from the device is applied only while a run is active.
                if (isRunning)
                    finishSport(mSportData);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Formats the four stats, sets the start button and speed highlight from the reported speed,
     * ends the run when a goal is reached, and then draws progress toward the goal.
     */
    public void refreshData(SportData sportData) {
        String step = sportData.getPace() + " " + getString(R.string.unit_step);
        String calory = sportData.getCalory() + " " + getString(R.string.unit_cal);
        // mSportData is the same object as sportData here, since the only caller assigns it just
        // before the call.
        String km = Utils.formatKeepTwoFloat(mSportData.getDistance()) + " " + getString(R.string.unit_distance);
        String time = Utils.formatMinuteAndSecondToShow(mSportData.getTimeMinute(), mSportData.getTimeSecond());
        currentIncline = sportData.getIncline();
        //开始按钮
        if (sportData.getSpeed() < 0.001)
            mStartTextView.setEnabled(true);
        else
            mStartTextView.setEnabled(false);
        //速度选择框
        int curSpeed = (int) sportData.getSpeed();
        // The speed is truncated before use: 3.7 becomes 3, which is index 2, so btnSpeed3 is lit.
        // Anything below 1 gives index −1, which lights no button.
        setSpeedSelector(curSpeed - 1, false);

        //目标设置逻辑判断
        if (mSportTarget != null) {
            // With a goal set, a reading for that goal at 0 or below ends the run, for example a
            // time goal once the device shows 0:00. finishSport acts only while isRunning, and the
            // early return skips the display update.
            if (mSportTarget.getPace() > 0 && sportData.getPace() <= 0) {
                finishSport(mSportData);
                return;
            }
            if (mSportTarget.getTime() > 0 && sportData.getTimeMinute() <= 0 && sportData.getTimeSecond() <= 0) {
                finishSport(mSportData);
                return;
            }
            if (mSportTarget.getDistance() > 0 && sportData.getDistance() <= 0) {
                finishSport(mSportData);
                return;
            }
            if (mSportTarget.getCalories() > 0 && sportData.getCalory() <= 0) {
                finishSport(mSportData);
                return;
            }
        }
        switch (currentMode) {
            case ModeSettingEvent.ACTION_MODE_TIME:
                // Example: 12:30 on a 30-minute goal draws 750 of 1800 seconds.
                mRectangleProgressBar.setProgress(sportData.getTimeMinute() * 60 + sportData.getTimeSecond(), mSportTarget.getTime() * 60);
                break;
            case ModeSettingEvent.ACTION_MODE_STEP:
                mRectangleProgressBar.setProgress(sportData.getPace(), mSportTarget.getPace());
                break;
            case ModeSettingEvent.ACTION_MODE_DISTANCE:
                // Distance is scaled by 1000 on both sides so the bar can use ints: 1.25 against a
                // goal of 3 draws 1250 of 3000.
                mRectangleProgressBar.setProgress((int) (sportData.getDistance() * 1000), mSportTarget.getDistance() * 1000);
                break;
            case ModeSettingEvent.ACTION_MODE_CALORY:
                mRectangleProgressBar.setProgress(sportData.getCalory(), mSportTarget.getCalories());
                break;
        }
        Log.e("sunny", "mode: " + currentMode + " value: " + targetValue);
        // When MemoryValue.smart_value is SMART_NO, the step count is shown as "- -".
        if (MemoryValue.smart_value == MemoryValue.SMART_NO)
            mStepTextView.setText("- -");
        else
            mStepTextView.setText(step);
        mDistanceTextView.setText(km);
        mCaloryTextView.setText(calory);
        mTimeTextView.setText(time);
    }

    //启动运动
    private void startSport() {
        // The start time is recorded on the first click, and an existing value from an earlier
        // start is kept.
        if (mStartTime <= 0)
            mStartTime = System.currentTimeMillis();
        BluetoothTmController.getInstance(null).quickStart(mSelectedDevice);
    }

    public void finishSport(SportData sportData) {
        if (isRunning) {
            count_down = 3;
            isSportDataPost = true;
            sportData.setStartTime(mStartTime);
            sportData.setEndTime(System.currentTimeMillis());
            sportData.setEtype(mSelectedDevice.getDeviceType());
            // For device id 3, the step count is also stored as strokes before the upload.
            if (mSelectedDevice.getDeviceId() == 3)
                sportData.setStrokes(sportData.getPace());
            // The order matters: uploadSportData reads mSportTarget, so the upload has to run
            // before the target is cleared below.
            BluetoothTmController.getInstance(null).stopSport();
            uploadSportData();
            currentMode = ModeSettingEvent.ACTION_MODE_WALK;
            mSportTarget = null;
            mRectangleProgressBar.setProgress(0, 0);
            // Resetting the start time lets the next start record a new one.
            mStartTime = 0;
        }
    }

    /**
     * 上传运动数据
     */
    private void uploadSportData() {
        // Uploads happen only when onResume found a logged-in user.
        if (userInfo != null) {
            try {
                // The upload gets a clone, so later changes to the mSportData object do not alter
                // what was sent.
                sportDataBiz.uploadSportData(mSelectedDevice, (SportData) mSportData.clone(), mSportTarget);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSportDataEvent(SportDataEvent event) {
        // Only upload failures are reported to the user, as a short toast.
        switch (event.action) {
            case SportDataEvent.ACTION_UPLOAD_SPORT_DATA_FAILED:
                Toast.makeText(this, R.string.data_upload_failure, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void startClickAction() {
        // While a run is active, another countdown request is ignored.
        if (!isRunning) {
            count_down = 3;
            if (startDialog == null) {
                startDialog = new Dialog(this, R.style.activity_translucent);
                startDialog.setContentView(R.layout.dialog_count_down);
                startDialog.show();
                mCountDownText = (TextView) startDialog.findViewById(R.id.mCountDownText);
                countDownTask();
            } else {
                // A reused dialog is shown again only while the controller reports no pause.
                if (!BluetoothTmController.getInstance(null).ismIsPausing()) {
                    startDialog.show();
                    countDownTask();
                }
            }
            // The first number, 3, is shown at once; countDownTask then updates it once per
            // second.
            mCountDownText.setText(count_down + "");
        }
    }

    private void countDownTask() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Trace from 3: the ticks at 1 s, 2 s and 3 s show 2, 1 and 0; the tick at 4 s
                // reaches −1 with no text change; the tick at 5 s closes the dialog and stops
                // rescheduling.
                if (count_down == -1) {
                    startDialog.dismiss();
                } else {
                    count_down--;
                    if (count_down >= 0)
                        mCountDownText.setText(count_down + "");
                    countDownTask();
                }
            }
        }, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // userInfo is reloaded on each resume, and uploadSportData relies on it to decide whether
        // to upload.
        userInfo = iUserInfoBiz.getCurrentUserInfo();
        userType = iUserInfoBiz.getCurrentUserType();
        if (userInfo != null) {
            iUserInfoBiz.refreshUserInfo();
        }
    }

    public static void actionStart(Context context, Device device) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(PARAM_DEVICE_INFO, device);
        // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the task is brought forward
        // with the activities above it cleared, and is not created again.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Errors from controller cleanup or from unregistering are only logged, so the unbind
        // below still runs.
        try {
            //移除延时更新命令任务和UI线程等待处理
            if (mSelectedDevice.getDeviceId() == 3) {
                BluetoothTmController.getInstance(mService).cancelAllRunnable();
                BluetoothTmController.resetController();
            }
            // The receiver is unregistered even when serviceInit never registered it; the
            // surrounding try only logs what is thrown.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mUartStatusChangeReceiver);
        } catch (Exception e) {
            L.e(e.toString());
        }
        // The same condition as serviceInit, or a connected service whose Bluetooth info a lost
        // link cleared. Unbinding a service that was never bound throws.
        if (mSelectedDevice.getBluetoothInfo() != null || mService != null) {
            unbindService(mServiceConnection);
        }
    }

    /**
     * Shows the given version text in a dialog whose OK button just closes it.
     */
    public void showProgramVersion(String programVersion) {
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.program_version)
                .setMessage(programVersion)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }
}
