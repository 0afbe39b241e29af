/*
 * Drives a Bluetooth rhythm machine from two vertical seek bars, one choosing a level and one a
 * running time in seconds. The device passed in the launch intent decides the setup: when it has
 * Bluetooth info, the activity binds BluetoothService, registers a local broadcast receiver and
 * asks the service to connect to the stored address. Releasing a seek bar sends a 10-byte start or
 * stop frame through the service, retried until the write succeeds. The device's replies, decoded
 * in parseData, set isRunning and start or stop a one-second countdown. The countdown decrements
 * sportTimes, redraws the time bar through handler and sends a stop when it reaches zero.
 */
package com.quadavan.vanrun.ui.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;

import com.quadavan.vanrun.R;
import com.quadavan.vanrun.entity.device.Device;
import com.quadavan.vanrun.service.BluetoothService;
import com.quadavan.vanrun.ui.BaseActivity;
import com.quadavan.vanrun.ui.view.TitleBarView;
import com.quadavan.vanrun.ui.view.VerticalSeekBar;
import com.quadavan.vanrun.utils.L;
import com.quadavan.vanrun.utils.ProgressDialogUtil;
import com.quadavan.vanrun.utils.bluetooth.BluetoothCalculatorUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 节律机主页   蓝牙  运动中
 */
public class RhythmMachineMainActivity extends BaseActivity {
    /**
     * Extra key under which actionStart stores the Device and initData reads it back, so both
     * sides must use this constant.
     */
    private final static String PARAM_DEVICE_INFO = "param_device_info";

    @Bind(R.id.mTitleBarView)
    TitleBarView mTitleBarView;
    @Bind(R.id.mLevelText)
    TextView mLevelText;//等级
    @Bind(R.id.mTimeText)
    TextView mTimeText;
    @Bind(R.id.mDeviceName)
    TextView mDeviceName;
    @Bind(R.id.mLevelSeekBar)
    VerticalSeekBar mLevelSeekBar;
    @Bind(R.id.mTimeSeekBar)
    VerticalSeekBar mTimeSeekBar;

    /**
     * Remaining seconds of the session. It is set from the time bar when a start is sent or when
     * the bar moves while running, decremented once per timer tick, and reset to 0 by stopTimer.
     */
    private int sportTimes = 0;
    /**
     * Follows the function code last reported by the device in parseData, not the commands this
     * activity sent. The seek bar listeners and onBackPressed read it.
     */
    private boolean isRunning = false;


    /**
     * Level read from the level bar on release and handed to startSport.
     */
    private int level = 0;
    /**
     * Countdown timer. It is non-null while a countdown runs and is nulled by stopTimer and at
     * zero, which lets a late tick see that it is stale.
     */
    private Timer timer;
    private Device mSelectedDevice = null;

    /**
     * 蓝牙
     */
    private BluetoothService mService = null;
    /**
     * Set when the service reports GATT connected or when a frame from device id 5 arrives;
     * onDestroy disconnects only if it is true.
     */
    private boolean mConnected = false;

    /**
     * Starts the activity with the device as a serializable extra. The flags clear any activities
     * above an existing instance and reuse it when it is on top, instead of stacking a second one.
     */
    public static void actionStart(Context context, Device mSelectedDevice) {
        Intent intent = new Intent(context, RhythmMachineMainActivity.class);
        intent.putExtra(PARAM_DEVICE_INFO, mSelectedDevice);

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_rhythm_machine_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reads the device back from the launch intent and shows its Bluetooth name; without Bluetooth
     * info the name view keeps its layout text. serviceInit and the receiver read mSelectedDevice,
     * so it must be set before they run.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();

        if (intent != null) {
            mSelectedDevice = (Device) intent.getSerializableExtra(RhythmMachineMainActivity.PARAM_DEVICE_INFO);

            /**
             * 已绑定的蓝牙设备
             */
            if (mSelectedDevice.getBluetoothInfo() != null) {
                mDeviceName.setText(mSelectedDevice.getBluetoothInfo().getDeviceName());
            }
        }
    }

    @Override
    protected void initViews() {
        mTitleBarView.setBackVisibility(View.VISIBLE);
        mTitleBarView.setTitleBarBackListener(this);
        // Both bars start at zero, and changeBarThumb then gives them the idle thumb.
        mTimeSeekBar.setProgress(0);
        mLevelSeekBar.setProgress(0);
        changeBarThumb(mLevelSeekBar.getProgress(), mLevelSeekBar);
        changeBarThumb(mTimeSeekBar.getProgress(), mTimeSeekBar);

        // Binds the service and registers the receiver only for devices with Bluetooth info;
        // onDestroy repeats the same check when unbinding.
        serviceInit();

    }

    @Override
    protected void setListener() {
        mLevelSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Also fires for setProgress calls made by stopTimer and changeBarThumb, so
                // programmatic resets update the thumb and level text too.
                changeBarThumb(progress, seekBar);
                mLevelText.setText(progress + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Decides what to send on release. On a running device, dropping the level to 0 stops
            // it. Otherwise a start is sent only when both bars are non-zero, and the time bar's
            // value becomes the countdown length: level 3 with time 90 sends a start at level 3
            // and sets sportTimes to 90.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBar.getProgress() == 0 && isRunning) {
                    stopSport();
                    return;
                }
                level = seekBar.getProgress();

                if (mTimeSeekBar.getProgress() != 0 && level != 0) {
                    sportTimes = mTimeSeekBar.getProgress();
                    startSport(level);
                } else {
                    // Reached with a zero time or a zero level. A zero level on a running device
                    // already returned above, so a stop goes out here only for a zero time while
                    // running.
                    if (isRunning == true) {
                        stopSport();
                    }
                }
            }
        });

        mTimeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                changeBarThumb(progress, seekBar);
                // Formats the seconds as mm:ss with both parts zero-padded: 125 becomes 02:05, and
                // minutes above 99 print with more digits.
                String timeStr = (progress / 60 < 10 ? "0" + progress / 60 : progress / 60) + ":" + (progress % 60 < 10 ? "0" + progress % 60 : progress % 60);
                mTimeText.setText(timeStr);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // When the bar is released at 0 on a running device, sportTimes is set to 1 before
                // the stop is sent.
                if (seekBar.getProgress() == 0 && isRunning) {
                    sportTimes = 1;
                    stopSport();
                    return;
                }
                // With a non-zero level, moving this bar while running only changes the remaining
                // seconds, which the running countdown uses on its next tick. When idle, it also
                // sends a start at the level bar's value.
                if (mLevelSeekBar.getProgress() != 0) {
                    if (isRunning) {
                        sportTimes = seekBar.getProgress();
                    } else {
                        sportTimes = seekBar.getProgress();
                        startSport(mLevelSeekBar.getProgress());
                    }
                } else {
                    if (mTimeSeekBar.getProgress() == 0 && isRunning) {
                        stopSport();
                    }
                }
            }
        });

    }

    @Override
    public void onBackListener() {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Uses the idle thumb for 0 and the active thumb for any other value, then sets the progress.
     * Callers pass the bar's own progress to refresh the thumb, or a new value, as the handler
     * does with sportTimes, to move it.
     */
    public void changeBarThumb(int progress, SeekBar sb) {
        if (progress == 0) {
            sb.setThumb(getResources().getDrawable(R.drawable.seekbar_thumb1));
            sb.setThumbOffset(0);
        } else {
            sb.setThumb(getResources().getDrawable(R.drawable.seekbar_thumb2));
            sb.setThumbOffset(0);
        }
        sb.setProgress(progress);
    }

    //UART service connected/disconnected
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        // The service must initialize first, and a failure closes the activity. With Bluetooth
        // info present, a progress dialog stays up while connecting to the stored address, and the
        // receiver dismisses it once GATT services are discovered.
        public void onServiceConnected(ComponentName className, IBinder rawBinder) {
            mService = ((BluetoothService.LocalBinder) rawBinder).getService();
            if (!mService.initialize()) {
                L.e("unable to initialize Bluetooth");
                finish();
                return;
            }

            if (mSelectedDevice.getBluetoothInfo() != null) {
                ProgressDialogUtil.showProgressDialog(mContext, getString(R.string.waiting), getString(R.string.connecting), false, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
                mService.connect(mSelectedDevice.getBluetoothInfo().getDeviceAddress());
            }
        }

        // Clearing mService makes both command methods return false, so any pending start or stop
        // task keeps re-posting itself until the service is back.
        public void onServiceDisconnected(ComponentName classname) {
            mService = null;
            L.d("service 断开连接");
        }
    };

    private void serviceInit() {
        if (mSelectedDevice.getBluetoothInfo() != null) {
            //蓝牙设备已连接过
            Intent bindIntent = new Intent(this, BluetoothService.class);
            bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
            LocalBroadcastManager.getInstance(this).registerReceiver(mUartStatusChangeReceiver, makeGattUpdateIntentFilter());
        }
    }

    /**
     * Lists the five service actions the receiver handles; other local broadcasts are not
     * delivered to it.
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

    private final BroadcastReceiver mUartStatusChangeReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Each action is tested by its own if, so one intent is compared against every branch.
            final String action = intent.getAction();

            if (action.equals(BluetoothService.ACTION_GATT_CONNECTED)) {
                Log.e("connect", "已连接");
                mConnected = true;

            }
            // A lost GATT connection closes the activity, which leads to onDestroy and its
            // cleanup.
            if (action.equals(BluetoothService.ACTION_GATT_DISCONNECTED)) {
                Log.e("connect", "连接改变 已断开");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }


            // Once GATT services exist, notifications on the rhythm transmit side are enabled and
            // the connecting dialog is closed.
            if (action.equals(BluetoothService.ACTION_GATT_SERVICES_DISCOVERED)) {
                mService.enableRhythmTXNotification();
                ProgressDialogUtil.dismissProgressDialog();
            }

            //通讯数据收到
            if (action.equals(BluetoothService.ACTION_DATA_AVAILABLE)) {
                final byte[] bReceived = intent.getByteArrayExtra(BluetoothService.EXTRA_DATA);
                runOnUiThread(new Runnable() {
                    public void run() {

                        // Frames are parsed only for device id 5, and a frame from it also marks
                        // the link as connected.
                        if (mSelectedDevice.getDeviceId() == 5) {//腰带节律机
                            mConnected = true;
                            parseData(bReceived);
                        }
                    }
                });
            }
        }
    };

    /**
     * 解析收到的数据
     *
     * @param bReceived
     */
    public void parseData(byte[] bReceived) {
        // Only 10-byte frames whose second byte is 0xB0 are handled here; any other length or
        // header is dropped without effect. Byte 3 is the function code (0 means stopped, 1 means
        // running); the level in byte 4 is not used.
        if (bReceived.length == 10 && BluetoothCalculatorUtils.byteToInt(bReceived[1]) == 0xB0) { //节律机数据
            int funCode = BluetoothCalculatorUtils.byteToInt(bReceived[3]);
            switch (funCode) {
                case 0:
                    // A stop frame cancels the countdown and resets both bars and both texts
                    // through stopTimer.
                    isRunning = false;
                    stopTimer();
                    break;
                case 1:
                    // The countdown starts only on the change from stopped to running, so repeated
                    // running frames do not restart it.
                    if (!isRunning) {
                        startTimer();
                    }
                    isRunning = true;
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * 定时器
     */

    private Handler handler = new Handler() {
        // Message 1 redraws the time bar and text from sportTimes with the same mm:ss format as
        // the time listener. Message 0, sent when the countdown reaches zero, sends a stop command
        // to the device.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                changeBarThumb(sportTimes, mTimeSeekBar);
                String timeStr = (sportTimes / 60 < 10 ? "0" + sportTimes / 60 : sportTimes / 60) + ":" + (sportTimes % 60 < 10 ? "0" + sportTimes % 60 : sportTimes % 60);
                mTimeText.setText(timeStr);
            } else if (msg.what == 0) {
                stopSport();
            }
        }
    };


    /**
     * Replaces any running timer, then ticks once per second, starting one second from now. For
     * sportTimes 3, the ticks show 00:02 and 00:01, and the third tick cancels the timer and sends
     * message 0.
     */
    private void startTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                // The tick is handed to the UI thread, where the seek bar listeners and stop frames
                // also change sportTimes and timer, so no write is lost. A tick that lands after
                // stopTimer is dropped. The UI itself is updated only through handler messages.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (timer == null) {
                            return;
                        }
                        sportTimes--;
                        if (sportTimes == 0) {
                            timer.cancel();
                            timer = null;
                            handler.sendEmptyMessage(0);
                        } else {
                            handler.sendEmptyMessage(1);
                        }
                    }
                });

            }
        }, 1000, 1000);
    }

    /**
     * Cancels the countdown and resets sportTimes, both bars and both texts to zero. It sends
     * nothing to the device; parseData calls it on a stop frame and onDestroy calls it on exit.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        mTimeSeekBar.setProgress(0);
        changeBarThumb(mTimeSeekBar.getProgress(), mTimeSeekBar);
        sportTimes = 0;
        mTimeText.setText("00:00");

        mLevelSeekBar.setProgress(0);
        changeBarThumb(mLevelSeekBar.getProgress(), mLevelSeekBar);
        mLevelText.setText("0");
    }


    @Override
    protected void onDestroy() {
        // Cancels the countdown first, then disconnects only if a connection was seen.
        stopTimer();
        if (mConnected) {
            mService.disconnect();
        }

        // Any exception from unregistering is logged and swallowed, so the unbind and the super
        // call still run.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mUartStatusChangeReceiver);
        } catch (Exception e) {
            L.e(e.toString());
        }
        // Uses the same condition as serviceInit, so unbindService runs only when bindService ran.
        if (mSelectedDevice.getBluetoothInfo() != null) {
            unbindService(mServiceConnection);
        }
        super.onDestroy();
    }


    /**
     * Main-thread handler that delays the first send of a start or stop command.
     */
    private Handler mSendHandler = new Handler();

    /**
     * Sends the stop frame after 500 ms. A failed write, including one made while the service is
     * not yet bound, re-posts the same task to handler with no delay until a write succeeds.
     */
    public void stopSport() {

        mSendHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                boolean isSuccess = stopSportCommand();
                if (!isSuccess) {
                    handler.post(this);
                }
            }
        }, 500);
    }

    /**
     * Works like stopSport but sends a start frame carrying the level given at the call.
     */
    public void startSport(final int level) {
        mSendHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                boolean isSuccess = startSportCommand(level);
                if (!isSuccess) {
                    handler.post(this);
                }
            }
        }, 500);
    }

    public boolean stopSportCommand() {
        if (mService == null) {
            return false;
        }
        // Frame layout shared with startSportCommand: 0xF5, 0xA0, 6, the function code, the level,
        // four zero bytes, and in the last byte a checksum computed by checkOutSum over the array.
        byte[] writeBytes = new byte[10];

        writeBytes[0] = (byte) 0xF5;
        writeBytes[1] = (byte) 0xA0;
        writeBytes[2] = 6;
        writeBytes[3] = 0;
        writeBytes[4] = 0;

        writeBytes[9] = BluetoothCalculatorUtils.checkOutSum(writeBytes);

        return mService.writeRhythmRXCharacteristic(writeBytes);
    }

    public boolean startSportCommand(int level) {
        if (mService == null) {
            return false;
        }
        byte[] writeBytes = new byte[10];

        writeBytes[0] = (byte) 0xF5;
        writeBytes[1] = (byte) 0xA0;
        writeBytes[2] = 6;
        writeBytes[3] = 1;
        // Byte 3 holds function code 1 and byte 4 the level narrowed to a byte by intToByte.
        writeBytes[4] = BluetoothCalculatorUtils.intToByte(level);

        writeBytes[9] = BluetoothCalculatorUtils.checkOutSum(writeBytes);

        return mService.writeRhythmRXCharacteristic(writeBytes);
    }

    @Override
    public void onBackPressed() {
        // While the device reports running, back opens a confirmation instead of leaving. The
        // title bar's back button takes the same path through onBackListener.
        if (this.isRunning) {
            this.showDialog();
        } else {
            super.onBackPressed();
        }
    }

    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.hint);
        builder.setMessage(R.string.are_you_sure_over);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // OK only sends a stop and leaves the activity open; back leaves it once the device has
        // reported stopped. Cancel does nothing.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                stopSport();
            }
        });
        builder.create();
        builder.show();
    }
}
