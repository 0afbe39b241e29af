/*
 * Drives a Bluetooth treadmill link. It retries a link command until the machine answers, reads
 * the machine's memory block, then polls the machine every 250 ms with whatever command the
 * current key mode selects. Public methods such as quickStart, setSpeedAndIncline or setMode only
 * change the volatile keyMode; a java.util.Timer thread reads it each tick and posts it as a
 * message to mainHandle, which builds and writes the frame through BluetoothTmCommand. Replies
 * arrive in handlerReceivedData, which fills MemoryValue, VerfyData, SportData and static status
 * fields, posts EventBus events and often moves keyMode on. Multi-step sequences such as
 * count-down setup, sport target, target finish and start are chained by replies rather than by
 * direct calls.
 */
package com.quadavan.vanrun.utils.bluetooth;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.quadavan.vanrun.VANApplication;
import com.quadavan.vanrun.biz.IUserInfoBiz;
import com.quadavan.vanrun.biz.impl.UserInfoBizImpl;
import com.quadavan.vanrun.entity.SportData;
import com.quadavan.vanrun.entity.UserInfo;
import com.quadavan.vanrun.entity.device.BluetoothDeviceSetting;
import com.quadavan.vanrun.entity.device.Device;
import com.quadavan.vanrun.event.BluetoothEvent;
import com.quadavan.vanrun.event.SportStateEvent;
import com.quadavan.vanrun.service.BluetoothService;
import com.quadavan.vanrun.ui.activity.MainActivity;
import com.quadavan.vanrun.utils.L;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Process-wide singleton: mInstance is replaced only after resetController clears it, and all
 * reply handling and polling for the treadmill go through that one object.
 */
public class BluetoothTmController {
    private static BluetoothTmController mInstance;
    private BluetoothService mService;
    private BluetoothDeviceSetting mBluetoothDeviceSetting;
    /**
     * The no-arg Handler constructor binds to the looper of the thread that runs getInstance, so
     * connection retries run on that thread.
     */
    private Handler mSendHandler = new Handler();
    /**
     * Each MODE_COMMAND value serves both as a keyMode and as the Message.what posted to
     * mainHandle, so the values must stay distinct across the whole set.
     */
    private final int MODE_COMMAND_GET_MEMORY = 5;
    private final int MODE_COMMAND_STOP = 0;
    private final int MODE_COMMAND_START = 1;
    private final int MODE_COMMAND_PAUSE = 2;
    private final int MODE_COMMAND_SPEED_CHANGE = 3;
    private final int MODE_COMMAND_GET_DATA = 4;
    private final int MODE_COMMAND_SEND_COUNT_DOWN = 6;
    private final int MODE_COMMAND_SPORT_TARGET = 7;
    private final int MODE_COMMAND_SPORT_TARGET_FINISH = 8;
    private final int MODE_COMMAND_VERIFY_SPEED = 9;
    private final int MODE_COMMAND_CLEAR_DATA = 16;

    private static int connectTryingCount = 0;    // 用于连接设备时的尝试次数
    public final static int KEEP_ALIVE_TIME = 400;
    /**
     * Rewritten from every parsed state frame; it stays true until the first frame reporting a
     * non-zero speed.
     */
    public static boolean speedIsZero = true;

    private BluetoothTmController() {
        mBluetoothDeviceSetting = new BluetoothDeviceSetting();
    }

    // 用于重置连接
    public static void resetController() {
        // Posts an auto-finished event with no sport data so listeners end any run, stops the link
        // retries and the poll timer, then drops the instance so the next getInstance builds a
        // fresh controller bound to the service it is given.
        if (mInstance != null) {
            EventBus.getDefault().post(new BluetoothEvent(BluetoothEvent.ACTION_SPORT_AUTO_FINISHED, "finish sport", null));
            mInstance.cancelAllRunnable();
            mInstance = null;
        }
    }

    /**
     * The service is bound only when the instance is first created; later calls with another
     * service return the existing controller unchanged.
     */
    public static BluetoothTmController getInstance(BluetoothService service) {
        if (mInstance == null) {
            mInstance = new BluetoothTmController();
            mInstance.setService(service);
        }
        return mInstance;
    }

    public BluetoothDeviceSetting getBluetoothDeviceSetting() {
        return mBluetoothDeviceSetting;
    }

    /**
     * Zeroes the attempt counter so the full retry window applies again, and waits 500 ms before
     * the first link write.
     */
    public void initDeviceConnection() {
        // test if bt connection is synced, start the test runnable to check it
        connectTryingCount = 0;
        mSendHandler.postDelayed(testConnectionRunnable, 500);
    }

    /**
     * Called when the link reply arrives and on reset. Timer.cancel lets a tick already running
     * finish but starts no later ones, and nulling mTimer lets startMainTimer build a new one.
     */
    public void cancelAllRunnable() {
        mSendHandler.removeCallbacks(testConnectionRunnable);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    // here starts the control module
    private volatile int keyMode = MODE_COMMAND_GET_DATA;

    /**
     * keyMode is written by public callers and reply handling but read on the Timer thread, hence
     * volatile; a new value takes effect on the next 250 ms tick and is resent each tick until
     * something changes it again.
     */
    public void setKeyMode(int keyMode) {
        this.keyMode = keyMode;
    }

    public int getKeyMode() {
        return this.keyMode;
    }

    /**
     * Null while no polling runs; startMainTimer assigns it, and cancelAllRunnable and
     * stopMainTimer cancel and clear it.
     */
    private Timer mTimer;

    /**
     * Timer.cancel discards all scheduled ticks; a cancelled Timer cannot be rescheduled, which is
     * why startMainTimer always creates a new one.
     */
    private void stopMainTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 启动主计时器，每250毫秒发送一次值。
     */
    public void startMainTimer() {
        // With schedule and a period of 250 the first tick runs at once and each later tick runs
        // 250 ms after the previous one actually ran, so a delayed tick shifts all later ones.
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.e("command13", "keyMode=" + keyMode);
                // The tick only forwards the mode as a message; the frame is built and written on
                // mainHandle's thread, so the Timer thread never calls the service itself. A mode
                // with no case sends nothing.
                switch (getKeyMode()) {
                    case MODE_COMMAND_STOP://0
                        mainHandle.sendEmptyMessage(MODE_COMMAND_STOP);
                        Log.e("command12", "停止");
                        break;
                    case MODE_COMMAND_START://1
                        mainHandle.sendEmptyMessage(MODE_COMMAND_START);
                        Log.e("command12", "开始");

                        break;
                    case MODE_COMMAND_PAUSE://2
                        mainHandle.sendEmptyMessage(MODE_COMMAND_PAUSE);
                        Log.e("command12", "暂停");
                        break;
                    case MODE_COMMAND_SPEED_CHANGE://3
                        Log.e("command12", "速度" + speedSet);
                        mainHandle.sendEmptyMessage(MODE_COMMAND_SPEED_CHANGE);

                        break;
                    case MODE_COMMAND_GET_DATA://4
                        mainHandle.sendEmptyMessage(MODE_COMMAND_GET_DATA);
                        break;

                    case MODE_COMMAND_GET_MEMORY://5 获取设备信息
                        Log.e("command12", "获取设备信息");
                        mainHandle.sendEmptyMessage(MODE_COMMAND_GET_MEMORY);
                        break;
                    case MODE_COMMAND_SEND_COUNT_DOWN://6
                        Log.e("command12", "倒计模式");
                        mainHandle.sendEmptyMessage(MODE_COMMAND_SEND_COUNT_DOWN);
                        break;
                    case MODE_COMMAND_SPORT_TARGET://7
                        Log.e("command12", "倒计模式2");

                        mainHandle.sendEmptyMessage(MODE_COMMAND_SPORT_TARGET);
                        break;
                    case MODE_COMMAND_SPORT_TARGET_FINISH:
                        Log.e("command12", "倒计模式3");
                        mainHandle.sendEmptyMessage(MODE_COMMAND_SPORT_TARGET_FINISH);
                        break;

                    case MODE_COMMAND_VERIFY_SPEED:
                        Log.e("command12", "速度校验");
                        mainHandle.sendEmptyMessage(MODE_COMMAND_VERIFY_SPEED);
                        break;
                    case MODE_COMMAND_CLEAR_DATA:
                        Log.e("command12", "速度校验");
                        mainHandle.sendEmptyMessage(MODE_COMMAND_CLEAR_DATA);
                        break;
                    default:
                        break;
                }
            }
        }, 0, 250);
    }


    /**
     * 启动跟机器建立连接的runnable，在能够成功连接之前重复启动。
     */
    private Runnable testConnectionRunnable = new Runnable() {
        @Override
        public void run() {
            connectTryingCount++;   // 用于统计connectingTime
            Log.e("test", "connectTryingCount: " + connectTryingCount);
            // Runs 1 to 14 each try a link write. Only a failed write schedules the next try 500
            // ms later; a successful write waits for the R_LINK_COMMAND reply to cancel retries.
            // On run 15 it posts the timeout event, zeroes the counter and tries again after 2000
            // ms. Counting from initDeviceConnection, run n happens at 0.5 × n seconds, so the
            // timeout event comes at about 7.5 s.
            if (connectTryingCount < 15) {
                boolean res = BluetoothTmCommand.linkMachine(mService);
                if (res) {
                    Log.e("test", "写入指令成功");
                } else {
                    Log.e("test", "写入指令失败");
                    mSendHandler.postDelayed(testConnectionRunnable, 500);
                }
            } else if (connectTryingCount == 15) {
                mSendHandler.postDelayed(testConnectionRunnable, 2000);
                connectTryingCount = 0;
                EventBus.getDefault().post(new BluetoothEvent(BluetoothEvent.ACTION_TEST_BLUETOOTH_CONNECTION_TIMEOUT, "Connected Error."));
            }

        }
    };


    /**
     * Entry point for each frame the service receives. Byte 1 selects the reply type, and a frame
     * failing isProtocol just returns the poller to state requests. Any exception, such as an
     * index past the end of a short frame, is caught and printed so the caller never sees it.
     */
    public void handlerReceivedData(final byte[] bReceived) {
        try {
            if (BluetoothTmCommand.isProtocol(bReceived)) {
                Log.e("bReceived", BluetoothCalculatorUtils.bytesToHexString(bReceived));
                switch (BluetoothCalculatorUtils.byteToInt(bReceived[1])) {
                    case ProtocolInsData.R_LINK_COMMAND:
                        // Link confirmed: retries and any old timer stop, and the memory read is
                        // requested; polling starts only once the memory reply arrives.
                        cancelAllRunnable();
                        EventBus.getDefault().post(new BluetoothEvent(BluetoothEvent.ACTION_TEST_BLUETOOTH_CONNECTION_SUCCESS, "test connection success"));
                        getMemory();    // 获取memory，并完成初始化
                        break;
                    case ProtocolInsData.R_MEMORY_COMMAND:
                        // Speed limits arrive in tenths, so a byte of 0x0A gives 1.0 and 0x78
                        // (120) gives 12.0; incline limits are used as they come.
                        MemoryValue.speed_min = BluetoothCalculatorUtils.byteToInt(bReceived[3]) * 0.1d;
                        MemoryValue.speed_max = BluetoothCalculatorUtils.byteToInt(bReceived[4]) * 0.1d;
                        MemoryValue.incline_min = BluetoothCalculatorUtils.byteToInt(bReceived[5]);
                        MemoryValue.incline_max = BluetoothCalculatorUtils.byteToInt(bReceived[6]);
                        MemoryValue.sy_value = BluetoothCalculatorUtils.byteToInt(bReceived[7]);
                        MemoryValue.smart_value = BluetoothCalculatorUtils.byteToInt(bReceived[8]);
                        MemoryValue.protocol_Num = BluetoothCalculatorUtils.byteToInt(bReceived[9]);

                        // Bytes 10 and 11 are read as four decimal digits, one per nibble: byte 10
                        // = 0x12 (18) gives 1 × 1000 + 2 × 100, byte 11 = 0x34 (52) gives 3 × 10 +
                        // 4, so machine_code is 1234.
                        int m1 = BluetoothCalculatorUtils.byteToInt(bReceived[10]) / 16 * 1000;
                        int m2 = BluetoothCalculatorUtils.byteToInt(bReceived[10]) % 16 * 100;
                        int m3 = BluetoothCalculatorUtils.byteToInt(bReceived[11]) / 16 * 10;
                        int m4 = BluetoothCalculatorUtils.byteToInt(bReceived[11]) % 16;
                        MemoryValue.machine_code = m1 + m2 + m3 + m4;

                        byte[] a1 = new byte[]{bReceived[12]};
                        byte[] a2 = new byte[]{bReceived[13]};
                        byte[] a3 = new byte[]{bReceived[14]};
                        // The version text is the letters C, A and V, each followed by the hex
                        // text of bytes 12, 13 and 14 in turn.
                        MemoryValue.program_version = "C" + BluetoothCalculatorUtils.bytesToHexString(a1) + "A" + BluetoothCalculatorUtils.bytesToHexString(a2) + "V" + BluetoothCalculatorUtils.bytesToHexString(a3);
                        // SY_MI selects miles. Every other value selects kilometres.
                        if (MemoryValue.SY_MI == MemoryValue.sy_value) {
                            MemoryValue.sy_str = "mi";
                        } else {
                            MemoryValue.sy_str = "km";
                        }
                        EventBus.getDefault().post(new BluetoothEvent(BluetoothEvent.ACTION_INIT_DEVICE_SUCCESS, "init device success"));
                        // Polling starts only after MemoryValue and the unit text are filled, so
                        // every tick from here on follows a completed memory read.
                        startMainTimer();
                        break;
                    case ProtocolInsData.R_STATE_COMMAND:
                        // calculateSportStatus may already switch keyMode back to state polling
                        // before the speed and finish checks below run.
                        calculateSportStatus(bReceived);
                        SportData sportData = sportDataParser(bReceived);
                        if (sportData != null) {
                            // Speed-change mode keeps resending the target every 250 ms. It drops
                            // back to plain polling only once the reported speed equals the
                            // requested one, compared in the frame's tenths (3 * 0.1 is not 0.3).
                            if (keyMode == MODE_COMMAND_SPEED_CHANGE && Math.round(sportData.getSpeed() * 10) == Math.round(speedSet * 10)) {
                                Log.e("command12", "MODE_COMMAND_SEND_COUNT_DOWN");
                                setKeyMode(MODE_COMMAND_GET_DATA);
                            }

                            // In sport mode 6, a clock of at least MAX_MIN minutes and MAX_SECOND
                            // seconds, for example 99:00, posts an auto-finish; this repeats on
                            // every such frame and comes before the update event.
                            if (sport_run_mode == 6 && sportData.getTimeMinute() >= MAX_MIN && sportData.getTimeSecond() >= MAX_SECOND) {
                                EventBus.getDefault().post(new BluetoothEvent(BluetoothEvent.ACTION_SPORT_AUTO_FINISHED, "finish sport", sportData));
                            }
                            // play_run_mode comes from byte 14, the same status byte that
                            // calculateSportStatus reads. PR_MODE_SPORTOVER is treated as finished
                            // on every frame that carries it.
                            if (play_run_mode == ProtocolInsData.PR_MODE_SPORTOVER) {
                                EventBus.getDefault().post(new BluetoothEvent(BluetoothEvent.ACTION_SPORT_AUTO_FINISHED, "finish sport", sportData));
                            }
                            // Posted for every parsed state frame, after any finish event, so
                            // listeners always get the latest SportData.
                            EventBus.getDefault().post(new BluetoothEvent(BluetoothEvent.ACTION_UPDATE_SPORT_INFO, "update success", sportData));

                        }
                        break;


                    case ProtocolInsData.R_VERIFY_MODE_COMMAND:
                        // Byte 3 is the calibration step: 1 makes the timer resend the verify
                        // request each tick, 2 stores the measured speed and incline and whether
                        // byte 4 reported success, 3 stores the machine parameters and returns to
                        // polling. Any other value changes nothing.
                        if (1 == BluetoothCalculatorUtils.byteToInt(bReceived[3])) {
                            setKeyMode(MODE_COMMAND_VERIFY_SPEED);
                        } else if (2 == BluetoothCalculatorUtils.byteToInt(bReceived[3])) {
                            VerfyData.speed_val = BluetoothCalculatorUtils.byteToInt(bReceived[5]) * 0.1d;
                            VerfyData.incline_val = BluetoothCalculatorUtils.byteToInt(bReceived[6]);
                            if (BluetoothCalculatorUtils.byteToInt(bReceived[4]) == 1) {
                                VerfyData.isSuccess = true;
                            } else {
                                VerfyData.isSuccess = false;
                            }
                        } else if (3 == BluetoothCalculatorUtils.byteToInt(bReceived[3])) {
                            VerfyData.GC3 = BluetoothCalculatorUtils.byteToInt(bReceived[4]);
                            VerfyData.GC5 = BluetoothCalculatorUtils.byteToInt(bReceived[5]);
                            VerfyData.GC6 = BluetoothCalculatorUtils.byteToInt(bReceived[6]);
                            VerfyData.wheel_size = BluetoothCalculatorUtils.byteToInt(bReceived[7]);
                            VerfyData.speed_min_actual = BluetoothCalculatorUtils.byteToInt(bReceived[8]) * 0.1d;
                            VerfyData.speed_max_actual = BluetoothCalculatorUtils.byteToInt(bReceived[9]) * 0.1d;
                            VerfyData.incline_max = BluetoothCalculatorUtils.byteToInt(bReceived[10]);
                            VerfyData.speed_min = BluetoothCalculatorUtils.byteToInt(bReceived[11]) * 0.1d;
                            VerfyData.speed_max = BluetoothCalculatorUtils.byteToInt(bReceived[12]) * 0.1d;
                            Log.e("command12", "R_VERIFY_MODE_COMMAND");
                            setKeyMode(MODE_COMMAND_GET_DATA);
                        }
                        break;
                    // Reply to the count-down setMode frame: move on to sending the sport target.
                    case ProtocolInsData.R_MODE_COMMAND:
                        setKeyMode(MODE_COMMAND_SPORT_TARGET);
                        break;
                    // Target accepted: move on to the target-finish frame.
                    case ProtocolInsData.R_SPORT_SET_COMMAND:
                        Log.e("command11", "0xD5");
                        setKeyMode(MODE_COMMAND_SPORT_TARGET_FINISH);
                        break;
                    // Finish accepted: request the start, which completes the chain of setMode,
                    // target, target finish and start.
                    case ProtocolInsData.R_SPORT_SET_FINISH_COMMAND:
                        Log.e("command11", "0xD6");
                        quickStart(null);
                        break;
                    case ProtocolInsData.ERROR_COMMAND:
                        // errFlag is set by the first of several consecutive error frames and
                        // cleared below by any other protocol frame; the top-activity lookup runs
                        // only for that first frame, while the error event below is posted for
                        // every error frame.
                        if (!errFlag) {
                            errFlag = true;
                            ActivityManager am = (ActivityManager) VANApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
                            List<ActivityManager.RunningTaskInfo> runTask = am.getRunningTasks(1);
                            String actName = runTask.get(0).topActivity.getShortClassName();
                            actName = actName.substring(actName.lastIndexOf('.') + 1);
                        }
                        String eMsg = "error";
                        // Byte 3 is the error code, also passed as the event's data; codes with no
                        // case, such as 6, keep the text "error".
                        switch (BluetoothCalculatorUtils.byteToInt(bReceived[3])) {
                            case 1:
                                eMsg = "E1  速度信号错误";
                                break;
                            case 2:
                                eMsg = "E2  过流保护";
                                break;
                            case 3:
                                eMsg = "E3  扬升错误";
                                break;
                            case 4:
                                eMsg = "E4  马达异常保护";
                                break;
                            case 5:
                                eMsg = "E5  通讯错误";
                                break;
                            case 7:
                                eMsg = "E7  扬升校验错误";
                                break;
                            case 8:
                                eMsg = "E6  功率管，继电器错误";
                                break;
                            case 9:
                                eMsg = "E9  速度校验错误";
                                break;
                            case 0x0a:
                                eMsg = "E0  Safety";
                                break;
                            case 0x0b:
                                eMsg = "EE  eeprom";
                                break;
                        }
                        Log.e("command12", "ERROR_COMMAND");
                        EventBus.getDefault().post(new BluetoothEvent(BluetoothEvent.ACTION_BLUETOOTH_DEVICE_ERROR, eMsg, BluetoothCalculatorUtils.byteToInt(bReceived[3])));
                        break;

                    default:
                        Log.e("command12", "Other");
                        // Any reply type without a case returns the poller to plain state
                        // requests.
                        setKeyMode(MODE_COMMAND_GET_DATA);
                        break;
                }
                if (BluetoothCalculatorUtils.byteToInt(bReceived[1]) != ProtocolInsData.ERROR_COMMAND)
                    errFlag = false;
            } else {
                setKeyMode(MODE_COMMAND_GET_DATA);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status bytes 14, 16, 15 and 18 of the latest state frame, written by sportDataParser on each
     * frame; the public ones can be read without an instance.
     */
    public static volatile int play_run_mode;
    private static volatile int count_number;
    public static volatile int sport_run_mode;
    private static volatile int hard_key;
    /**
     * Stops repeat SPORT_SYSCOUNT events while the machine stays in count-down; only a running
     * frame clears it.
     */
    private boolean isSysCount = false;

    public static volatile boolean isSetMode = false;
    private static volatile boolean errFlag = false;
    public static volatile boolean isSpeedSet = false;
    public static volatile boolean isOtherSet = false;
    /**
     * Speed and incline the speed-change frame sends; speedSet holds 0.8 until setSpeedAndIncline
     * stores a value.
     */
    private static volatile double speedSet = 0.8d, currentSet = 0.f;
    private static volatile int inclineSet = 0;

    public static volatile boolean isModeOperation = false;

    /**
     * Maps status byte 14 to SportStateEvent posts and the running and pausing flags. A status
     * with no case posts nothing and leaves the flags and keyMode as they are.
     */
    private void calculateSportStatus(byte[] bReceived) {
        byte runState = bReceived[14];
        Log.e("command13", "~~~~~~~~~~~~~~~   " + runState + "    ~~~~~~~~~~~~~~~~~");
        switch (runState) {
            case ProtocolInsData.PR_MODE_NONE:
                EventBus.getDefault().post(new SportStateEvent(SportStateEvent.SPORT_NONE));
                mIsPausing = false;
                mIsRunning = false;
                Log.e("start", "0x00");
                break;
            case ProtocolInsData.PR_MODE_IDLE:
                EventBus.getDefault().post(new SportStateEvent(SportStateEvent.SPORT_IDLE));
                mIsRunning = false;
                mIsPausing = false;
                Log.e("start", "0x01");
                break;
            case ProtocolInsData.PR_MODE_SYSCOUNT:
                Log.e("command12", "MODE_COMMAND_SEND_COUNT_DOWN");
                // Count-down reached, so whatever setup or start mode was being resent gives way
                // to state polling.
                setKeyMode(MODE_COMMAND_GET_DATA);
                if (!isSysCount) {
                    EventBus.getDefault().post(new SportStateEvent(SportStateEvent.SPORT_SYSCOUNT));
                    isSysCount = true;
                }
                mIsRunning = false;
                mIsPausing = false;
                Log.e("start", "0x02");
                break;
            case ProtocolInsData.PR_MODE_SPORT://in running
                isSysCount = false;
                // RUNNING is posted only on the change into running, not on each running frame.
                if (!mIsRunning) {
                    EventBus.getDefault().post(new SportStateEvent(SportStateEvent.SPORT_RUNNING));
                }
                mIsPausing = false;
                mIsRunning = true;
                Log.e("start", "0x03");
                break;
            case ProtocolInsData.PR_MODE_PAUSE:
                // isStartSend is true once mainHandle has written the start frame. If quickStart
                // has run but that frame is not yet written, keyMode is left as it is, so the
                // pending start still goes out on the next tick.
                if (isStartSend) {
                    setKeyMode(MODE_COMMAND_GET_DATA);
                }
                Log.e("command12", "MODE_COMMAND_SEND_COUNT_DOWN");
                EventBus.getDefault().post(new SportStateEvent(SportStateEvent.SPORT_PAUSE));
                mIsPausing = true;
                mIsRunning = false;
                Log.e("start", "0x04");
                break;
            case ProtocolInsData.PR_MODE_SPORTOVER:
                Log.e("command12", "MODE_COMMAND_SEND_COUNT_DOWN");

                if (isStartSend) {
                    setKeyMode(MODE_COMMAND_GET_DATA);
                }
                // SPORT_STOP is posted on every frame that carries this status, not only the
                // first.
                EventBus.getDefault().post(new SportStateEvent(SportStateEvent.SPORT_STOP));
                mIsPausing = false;
                mIsRunning = false;
                Log.e("command11", "0x05");
                break;
        }
    }

    /**
     * Reads a state frame of at least 19 bytes: seconds from byte 3, minutes from byte 4, and
     * two-byte values as high × 100 + low. Bytes 5 and 6 of 3 and 25 give a distance of 325 × 0.01
     * = 3.25; calorie bytes 1 and 50 give 150. It always returns a new object and also updates the
     * static status fields.
     */
    private SportData sportDataParser(byte[] bReceived) {
        int timeMinute = BluetoothCalculatorUtils.byteToInt(bReceived[4]);
        int timeSecond = BluetoothCalculatorUtils.byteToInt(bReceived[3]);
        double distance = (BluetoothCalculatorUtils.byteToInt(bReceived[5]) * 100 + BluetoothCalculatorUtils.byteToInt(bReceived[6])) * 0.01d;
        int calory = (BluetoothCalculatorUtils.byteToInt(bReceived[7])) * 100 + BluetoothCalculatorUtils.byteToInt(bReceived[8]);
        int hrc = BluetoothCalculatorUtils.byteToInt(bReceived[9]);
        double speed = BluetoothCalculatorUtils.byteToInt(bReceived[10]) * 0.1d;
        int incline = BluetoothCalculatorUtils.byteToInt(bReceived[11]);
        int pace = BluetoothCalculatorUtils.byteToInt(bReceived[12]) * 100 + BluetoothCalculatorUtils.byteToInt(bReceived[13]);
        int step = BluetoothCalculatorUtils.byteToInt(bReceived[17]);
        play_run_mode = BluetoothCalculatorUtils.byteToInt(bReceived[14]);
        sport_run_mode = BluetoothCalculatorUtils.byteToInt(bReceived[15]);
        count_number = BluetoothCalculatorUtils.byteToInt(bReceived[16]);
        hard_key = BluetoothCalculatorUtils.byteToInt(bReceived[18]);
        // record whether the treadmill speed is zero
        if (speed == 0.0) {
            speedIsZero = true;
        } else {
            speedIsZero = false;
        }
        // Byte 16 feeds both count_number and level.
        int level = BluetoothCalculatorUtils.byteToInt(bReceived[16]);

        L.e(timeMinute + ":" + timeSecond + " play_run_mode:" + play_run_mode + "  distance:" + distance + " calories:" + calory + " incline:" + incline + " hrc:" + hrc + " speed:" + speed + " level:" + level);
        SportData sportData = new SportData();
        sportData.setTimeMinute(timeMinute);
        sportData.setTimeSecond(timeSecond);
        // Total seconds: 12 minutes 30 seconds gives 12 × 60 + 30 = 750.
        sportData.setSportTime(timeMinute * 60 + timeSecond);
        sportData.setDistance(distance);
        sportData.setCalory(calory);
        // The single heart-rate byte fills both the bmp and hrc fields.
        sportData.setBmp(hrc);
        sportData.setHrc(hrc);
        sportData.setSpeed(speed);
        sportData.setLevel(level);
        sportData.setIncline(incline);
        sportData.setPace(pace);
        sportData.setPaceFrequency(step);
        return sportData;
    }


    /**
     * 获取设备信息
     */
    public void getMemory() {
        //控制指令
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The helper thread only enqueues a one-shot message; the write runs on
                // mainHandle's looper thread and does not change keyMode, so the timer's cycle
                // continues unchanged.
                mainHandle.sendEmptyMessage(MODE_COMMAND_GET_MEMORY);
            }
        }).start();
    }

    /**
     * 获取运动数据
     */
    public void getSportData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // One-shot state request outside the timer's 250 ms cycle.
                mainHandle.sendEmptyMessage(MODE_COMMAND_GET_DATA);
            }
        }).start();
    }

    /**
     * 设置联系模式
     */
    public void setMode(Device mDevice) {
        // MODE_COMMAND_SEND_COUNT_DOWN makes the timer send the user profile, through setMode with
        // MODE_COUNTDOWN, on every tick until a reply changes the mode.
        setKeyMode(MODE_COMMAND_SEND_COUNT_DOWN);
    }

    /**
     * 开始
     */
    public void quickStart(Device mDevice) {
        // Cleared here and set again by mainHandle when the start frame is actually written, so
        // pause or over frames arriving before then do not cancel the pending start.
        isStartSend = false;

        Log.e("command13", "----------1----------");
        setKeyMode(MODE_COMMAND_START);
    }

    /**
     * 暂停
     */
    public void pauseSport() {
        // Takes effect on the next tick; the pause frame is then resent every 250 ms until reply
        // handling sets another mode.
        setKeyMode(MODE_COMMAND_PAUSE);
    }

    /**
     * 停止
     */
    public void stopSport() {
        // Like pause, the stop frame repeats every tick until a reply or a caller sets another
        // mode.
        setKeyMode(MODE_COMMAND_STOP);
    }

    /**
     * 设置速度和扬升
     *
     * @param mDevice 设备
     * @param speed   速度
     * @param incline 倾斜
     */
    public void setSpeedAndIncline(Device mDevice, double speed, int incline) {
        // The speed and incline stored here are read by the handler on each 250 ms tick while
        // keyMode is MODE_COMMAND_SPEED_CHANGE.
        isOtherSet = true;
        speedSet = speed;
        inclineSet = incline;
        setKeyMode(MODE_COMMAND_SPEED_CHANGE);
    }

    /**
     * 校验速度
     */

    public void verifySpeed() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // One-shot verify request; a reply with step 1 then makes the timer resend it on
                // each tick.
                mainHandle.sendEmptyMessage(MODE_COMMAND_VERIFY_SPEED);
            }
        }).start();
    }

    /**
     * 清除运动数据
     */

    public void clearSportData() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // One-shot clear request, sent as a MODE_NORMAL profile frame by mainHandle;
                // keyMode is not changed.
                mainHandle.sendEmptyMessage(MODE_COMMAND_CLEAR_DATA);
            }
        }).start();
    }

    /*发送运动数据，视情况使用*/
    public void setSportData() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // If the write fails, mainHandle re-enqueues the message, so this single call
                // keeps retrying until a write succeeds.
                mainHandle.sendEmptyMessage(MODE_COMMAND_SPORT_TARGET);
            }
        }).start();
    }

    public void setSportDataFinish() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Same retry-on-failure behaviour as setSportData, for the target-finish frame.
                mainHandle.sendEmptyMessage(MODE_COMMAND_SPORT_TARGET_FINISH);
            }
        }).start();
    }

    /**
     * Built with the no-arg Handler constructor, so messages from the Timer thread and the helper
     * threads all run on the creating thread's looper, and every write to mService from here
     * happens on that one thread.
     */
    public Handler mainHandle = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MODE_COMMAND_GET_MEMORY:
                    // Passes the unit value from the latest memory reply, if one has arrived.
                    BluetoothTmCommand.getMemory(mService, 0, MemoryValue.sy_value);
                    break;
                case MODE_COMMAND_STOP:
                    BluetoothTmCommand.getState(mService, ProtocolInsData.GET_STATE_DATA_ONE_STOP, 0, 0);
                    break;
                case MODE_COMMAND_START://开始（三秒倒计时）

                    // Marked before the write, so status frames for pause or sport over may now
                    // return keyMode to polling.
                    isStartSend = true;
                    BluetoothTmCommand.getState(mService, ProtocolInsData.GET_STATE_DATA_ONE_START, 0, 0);
                    break;
                case MODE_COMMAND_PAUSE:
                    BluetoothTmCommand.getState(mService, ProtocolInsData.GET_STATE_DATA_ONE_PAUSE, 0, 0);
                    break;
                case MODE_COMMAND_SPEED_CHANGE:
                    // Records that a speed frame has been written; the reply check compares speeds
                    // in tenths before polling resumes.
                    isSpeedSet = true;
                    BluetoothTmCommand.getState(mService, ProtocolInsData.GET_STATE_DATA_ONE_SET, speedSet, inclineSet);
                    break;
                case MODE_COMMAND_GET_DATA:
                    BluetoothTmCommand.getState(mService, ProtocolInsData.GET_STATE_DATA_ONE_STATE, 0, 0);
                    break;
                case MODE_COMMAND_SPORT_TARGET:
                    // Uses the MainActivity target when one is set, otherwise all zeros. A false
                    // return re-enqueues the message at once, on top of the timer's own resends
                    // while keyMode stays SPORT_TARGET.
                    if (MainActivity.mSportTarget != null) {
                        if (!BluetoothTmCommand.setSportData(mService, MainActivity.mSportTarget.getTime(), MainActivity.mSportTarget.getDistance(), MainActivity.mSportTarget.getCalories(), MainActivity.mSportTarget.getPace(), 0, MainActivity.mSportTarget.getHrc(), 0)) {
                            mainHandle.sendEmptyMessage(MODE_COMMAND_SPORT_TARGET);
                        }
                    } else {
                        if (!BluetoothTmCommand.setSportData(mService, 0, 0, 0, 0, 0, 0, 0)) {
                            mainHandle.sendEmptyMessage(MODE_COMMAND_SPORT_TARGET);
                        }
                    }
                    break;
                case MODE_COMMAND_SPORT_TARGET_FINISH:
                    // Retries at once on a failed write; the R_SPORT_SET_FINISH_COMMAND reply then
                    // triggers quickStart.
                    if (!BluetoothTmCommand.setSportDataFinish(mService, 1)) {
                        mainHandle.sendEmptyMessage(MODE_COMMAND_SPORT_TARGET_FINISH);
                    }
                    break;
                case MODE_COMMAND_SEND_COUNT_DOWN:
                    // With no current user the profile is weight 75, age 25, height 175 and sex 1;
                    // with a user, gender "m" gives 1 and any other value 2, and the weight is cut
                    // to an int, so 70.9 is sent as 70.
                    double weight = 75.d;
                    int age = 25;
                    int height = 175;
                    int sex = 1;
                    IUserInfoBiz userInfoBiz = UserInfoBizImpl.getInstance();
                    UserInfo userInfo = userInfoBiz.getCurrentUserInfo();
                    if (userInfo != null) {
                        weight = Double.valueOf(userInfo.getWeight());
                        age = userInfoBiz.getAge();
                        String gender = userInfo.getGender();
                        sex = gender.equals("m") ? 1 : 2;
                        height = userInfo.getHeight();
                    }
                    // A failed write re-enqueues at once; the R_MODE_COMMAND reply moves the chain
                    // on to the sport target.
                    if (!BluetoothTmCommand.setMode(mService, ProtocolInsData.MODE_COUNTDOWN, age, sex, height, (int) weight)) {
                        mainHandle.sendEmptyMessage(MODE_COMMAND_SEND_COUNT_DOWN);
                    }
                    break;
                case MODE_COMMAND_VERIFY_SPEED:
                    // Sends the empty verify request; the reply's byte 3 decides the next
                    // calibration step.
                    BluetoothTmCommand.verifySpeed(mService, ProtocolInsData.VERIFY_DATA_ONE_EMPTY);
                    break;
                case MODE_COMMAND_CLEAR_DATA:
                    // Clearing sends MODE_NORMAL with a fixed age of 18 and the current user's sex,
                    // height and weight, or the count-down's defaults when there is no user.
                    UserInfo currentUser = UserInfoBizImpl.getInstance().getCurrentUserInfo();
                    double userWeight = currentUser != null ? Double.valueOf(currentUser.getWeight()) : 75.d;
                    int userSex = currentUser == null || currentUser.getGender().equals("m") ? 1 : 2;
                    int userHeight = currentUser != null ? currentUser.getHeight() : 175;
                    BluetoothTmCommand.setMode(mService, ProtocolInsData.MODE_NORMAL, 18, userSex, userHeight, (int) userWeight);
                    break;
                default:
                    break;
            }
        }

        ;
    };

    //  whether the sport is running
    private boolean mIsRunning = false;
    /**
     * Both flags are set by calculateSportStatus from each status byte and can also be overwritten
     * through the setters below, until the next status frame.
     */
    private boolean mIsPausing = false;

    private void setService(BluetoothService service) {
        this.mService = service;
    }

    public boolean ismIsRunning() {
        return mIsRunning;
    }

    public void setmIsRunning(boolean mIsRunning) {
        this.mIsRunning = mIsRunning;
    }

    //  whether the sport is paused
    public boolean ismIsPausing() {
        return mIsPausing;
    }

    public void setmIsPausing(boolean mIsPausing) {
        this.mIsPausing = mIsPausing;
    }

    public void cancelKeepRunnable() {
    }

    // whether the start command has been sent
    private boolean isStartSend = false;


    /**
     * Auto-finish threshold for sport mode 6: minute 99 with seconds of at least 0.
     */
    private static final int MAX_MIN = 99;
    private static final int MAX_SECOND = 0;
}
