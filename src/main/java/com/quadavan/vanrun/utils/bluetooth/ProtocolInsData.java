/*
 * Holds the integer codes for the treadmill protocol: outgoing command bytes 0xC0 to 0xCC, reply
 * command bytes 0xD0 to 0xDC, and the key, mode, error, hardware-key, state, verify and run-state
 * codes, plus the 0xF0 frame start byte stored as a byte. BluetoothTmCommand writes
 * START_DATA_BYTE at index 0 and a W_ code at index 1 of each frame, and isProtocol compares index
 * 0 of received data with START_DATA_BYTE.
 */
package com.quadavan.vanrun.utils.bluetooth;

/**
 * 发送的协议
 */
public class ProtocolInsData {

    /**
     * BluetoothTmCommand writes one of these W_ codes into byte 1 of each outgoing frame through
     * intToByte.
     */
    public static final int W_LINK_COMMAND = 0xC0;             //连接
    public static final int W_MEMORY_COMMAND = 0xC1;           //读取跑步机内存
    public static final int W_STATE_COMMAND = 0xC3;            //更改跑步机状态
    public static final int W_MODE_COMMAND = 0xC4;             //设置模式的数据
    public static final int W_SPORT_SET_COMMAND = 0xC5;        //传送运动中的心跳数据和运动数据
    public static final int W_SPORT_SET_FINISH_COMMAND = 0xC6; //传送运动结束的运动数据
    public static final int W_PROGRAM_SPEED_GET_COMMAND = 0xC7;     //读取编程速度
    public static final int W_PROGRAM_SPEED_SET_COMMAND = 0xC8;     //设置编程速度
    public static final int W_PROGRAM_INCLINE_GET_COMMAND = 0xC9;   //读取编程坡度
    public static final int W_PROGRAM_INCLINE_SET_COMMAND = 0xCA;   //设置编程坡度
    public static final int W_KEY_SET = 0xCB;                      //设置键盘
    public static final int W_VERIFY_MODE_COMMAND = 0xCC;           //校验
    /**
     * 接收的协议
     */
    public static final int R_LINK_COMMAND = 0xD0;        //连接
    /**
     * Each reply code is the matching command code plus 0x10, e.g. W_MEMORY_COMMAND 0xC1 and
     * R_MEMORY_COMMAND 0xD1.
     */
    public static final int R_MEMORY_COMMAND = 0xD1;     //读取机器内存
    public static final int R_STATE_COMMAND = 0xD3;      //传送跑步机状态
    public static final int R_MODE_COMMAND = 0xD4;       //传送运动模式
    public static final int R_SPORT_SET_COMMAND = 0xD5;  //传送运动过程中的运动数据
    public static final int R_SPORT_SET_FINISH_COMMAND = 0xD6;  //传送运动结束时候的运动数据
    public static final int R_PROGRAM_SPEED_GET_COMMAND = 0xD7;     //读取编程速度
    public static final int R_PROGRAM_SPEED_SET_COMMAND = 0xD8;     //设置编程速度
    public static final int R_PROGRAM_INCLINE_GET_COMMAND = 0xD9;   //读取编程坡度
    public static final int R_PROGRAM_INCLINE_SET_COMMAND = 0xDA;   //设置编程坡度
    public static final int R_KEY_SET = 0xDB;                    //键盘设置
    public static final int R_VERIFY_MODE_COMMAND = 0xDC;        //校验


    /**
     * 控制运动键
     */
    public static final int KEY_START = 1; //开始
    /**
     * These four values match GET_STATE_DATA_ONE_START through GET_STATE_DATA_ONE_PAUSE, 1 to 4.
     */
    public static final int KEY_STOP = 2;  //停止
    public static final int KEY_SET = 3;   //设置
    public static final int KEY_PAUSE = 4; //暂停


    /**
     * 模式判定
     */
    public static final int MODE_NORMAL = 0x00; //正常模式
    /**
     * From 0x03 on these mode codes differ from the SR_MODE_ codes below: heart rate is 0x03 here
     * but 0x04 there, and fat is 0x04 here but 0x05 there, so the two sets must not be mixed.
     */
    public static final int MODE_PROGRAM = 0x01; //编程模式
    public static final int MODE_COUNTDOWN = 0x02; //倒计时模式
    public static final int MODE_HRC = 0x03; //心率模式
    public static final int MODE_FAT = 0x04; //减肥模式
    //爬坡模式
    public static final int MODE_IROUNT = 0x05;

    /**
     * 编程模式类型
     */
    public static final int PROGRAM_DATA_TOP = 0x01;     //上山
    public static final int PROGRAM_DATA_AFTER = 0x02;  //下山

    /**
     * 错误信息
     */
    public static final int ERROR_DATE_LOSE_SPEED = 0x01;           //失速
    /**
     * The error values are sparse (0x01, 0x02, 0x04, 0x05, 0x06, 0x0a, 0x32); ERROR_COMMAND 0xdd
     * sits one above R_VERIFY_MODE_COMMAND.
     */
    public static final int ERROR_DATE_OVERLOAD = 0x02;              //过载
    public static final int ERROR_DATE_MOTOR = 0x04;                 //电机没有反应
    public static final int ERROR_DATE_COMMUNICATION = 0x05;         //通信故障
    public static final int ERROR_DATE_UNDER_VOLTAGE = 0x06;         //低压，保护性停机
    public static final int ERROR_DATE_SAFETY_SWITCH = 0x0a;         //安全开关故障
    public static final int ERROR_DATE_MAINTENANCE = 0x32;           //保养
    public static final int ERROR_COMMAND = 0xdd;                   //不正确的指令

    /**
     * 硬件按键
     */
    public static final int HARD_KEY_START = 0x01;  //开始
    /**
     * The main hardware key codes run from 0x01 to 0x0a, while the volume, music and fan keys use
     * the separate range 0x29 to 0x2e.
     */
    public static final int HARD_KEY_STOP = 0x02;  //停止
    public static final int HARD_KEY_PAUSE = 0x03;  //暂停
    public static final int HARD_KEY_SPEED_UP = 0x04;   //速度加
    public static final int HARD_KEY_SPEED_DOWN = 0x05;   //速度减
    public static final int HARD_KEY_INCLINE_UP = 0x06;   //坡度加
    public static final int HARD_KEY_INCLINE_DOWN = 0x07;   //坡度减
    public static final int HARD_KEY_PROGRAM = 0x08;   //程序
    public static final int HARD_KEY_MODE = 0x09;   //模式
    public static final int HARD_KEY_REST = 0x0a;   //休息
    //风扇键
    public static final int HARD_KEY_FAN_SWITCH = 0x2e;  //风扇开关
    //音乐/音量键
    public static final int HARD_KEY_MUSIC_SWITCH = 0x2b; //音乐播放/暂停
    public static final int HARD_KEY_MUSIC_PREV = 0x2c;     //音乐上一首
    public static final int HARD_KEY_MUSIC_NEXT = 0x2d;     //音乐下一首
    public static final int HARD_KEY_VOL_UP = 0x29;     //音量加
    public static final int HARD_KEY_VOL_DOWN = 0x2a;     //音量减

    /**
     * State values run from 0x00 to 0x09, plus 0xa0 for the fan; all fit in one byte, so intToByte
     * passes them unchanged.
     */
    public static final int GET_STATE_DATA_ONE_STATE = 0x00;
    public static final int GET_STATE_DATA_ONE_START = 0x01;
    public static final int GET_STATE_DATA_ONE_STOP = 0x02;
    public static final int GET_STATE_DATA_ONE_SET = 0x03;
    public static final int GET_STATE_DATA_ONE_PAUSE = 0x04;
    public static final int GET_STATE_DATA_ONE_VOL_UP = 0x05;
    public static final int GET_STATE_DATA_ONE_VOL_DOWN = 0x06;
    public static final int GET_STATE_DATA_ONE_VOL_SWITCH = 0x07;
    public static final int GET_STATE_DATA_ONE_MUSIC_PREV = 0x08;
    public static final int GET_STATE_DATA_ONE_MUSIC_NEXT = 0x09;
    //风扇开关
    public static final int GET_STATE_DATA_ONE_FAN_SWITCH = 0xa0;

    /**
     * 静态校验的数据种类
     */
    public static final int VERIFY_DATA_ONE_EMPTY = 0; //空值
    /**
     * verifySpeed gives VERIFY_DATA_ONE_VERIFY a ten-byte payload and VERIFY_DATA_ONE_RE a
     * three-byte payload; every other value is sent as a one-byte payload.
     */
    public static final int VERIFY_DATA_ONE_VERIFY = 1; //校验信号
    public static final int VERIFY_DATA_ONE_READ_D = 2; //读取距离
    public static final int VERIFY_DATA_ONE_READ_V = 3; //读取校验版本号
    public static final int VERIFY_DATA_ONE_RE = 0xee; //测试

    /**
     * 模式环境简单说明
     */
    public static final int SR_MODE_NORMAL = 0x00;     //手控
    /**
     * SR_MODE_ adds a user mode at 0x03, which shifts heart rate and fat to 0x04 and 0x05.
     */
    public static final int SR_MODE_PROGRAM = 0x01;    //程序控制
    public static final int SR_MODE_COUNTDOWN = 0x02;  //倒计时模式
    public static final int SR_MODE_USER_MODE = 0x03;  //用户模式
    public static final int SR_MODE_HRC = 0x04;        //心率模式
    public static final int SR_MODE_FAT = 0x05;        //脂肪模式

    /**
     * 运行状态码
     */
    public static final int PR_MODE_NONE = 0x00;

    /**
     * Run-state codes jump from 0x08 to 0x0a; 0x09 has no name.
     */
    public static final int PR_MODE_IDLE = 0x01;        //待定状态
    public static final int PR_MODE_SYSCOUNT = 0x02;    //低压休眠模式
    public static final int PR_MODE_SPORT = 0x03;       //运动状态
    public static final int PR_MODE_PAUSE = 0x04;     //暂停状态
    public static final int PR_MODE_SPORTOVER = 0x05;   //运动结束
    public static final int PR_MODE_NORMAL = 0x06;      //手控状态
    public static final int PR_MODE_PROGRAM = 0x07;     //程序状态
    public static final int PR_MODE_COUNTDOWN = 0x08;   //倒计时状态
    public static final int PR_MODE_USER_MODE = 0x0a;   //用户模式
    public static final int PR_MODE_HRC = 0x0b;         //心率模式
    public static final int PR_MODE_FAT = 0x0c;         //减肥模式

    /**
     * 起始字节
     */
    public static final byte START_DATA_BYTE = (byte)0xf0;
}
