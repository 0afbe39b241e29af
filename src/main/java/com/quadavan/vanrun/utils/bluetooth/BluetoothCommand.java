/*
 * Builds and sends packets in a frame format that starts with 0xF2 (written as 0xef + 3) and uses
 * command bytes 0xC0 to 0xC4: byte 0 is the start, byte 1 the command, byte 2 the data length,
 * then the data, then one checksum byte from BluetoothCalculatorUtils.checkOutSum. Every method
 * returns false when the service is null and otherwise returns what writeRXCharacteristic returns.
 * setSportData is a shortcut into updateSportInfo with the key fixed to 4.
 */
package com.quadavan.vanrun.utils.bluetooth;

import com.quadavan.vanrun.service.BluetoothService;
import com.quadavan.vanrun.utils.L;

/**
 * 蓝牙命令包
 */
public class BluetoothCommand {

    /**
     * 键盘设置数据
     */
    public static final int SEND_KEY_READ = 0;	//读取
    public static final int SEND_KEY_START = 1; //开始
    public static final int SEND_KEY_STOP = 2;  //停止
    /**
     * updateSportInfo writes the key into byte 3; setSportData passes the literal 4, which equals
     * this value.
     */
    public static final int SEND_KEY_SET_DATA = 4;  //设置数据


    /**
     * 测试一下连接的设备是否支持跑步机协议
     * 【起始位】  【命令字】  【数据长度】   【累加和】
     *   0xf2        0xc0        0x00      参考一个校验和计算函数
     * @param bluetoothService
     * @return
     */
    public static boolean testDeviceConnection(BluetoothService bluetoothService){
        if (bluetoothService == null){
            return false;
        }
        L.e("testDeviceConnection...");
        byte[] bytes = new byte[4];
        bytes[0] = BluetoothCalculatorUtils.intToByte(0x00ef+3);
        bytes[1] = BluetoothCalculatorUtils.intToByte(0xc0);
        bytes[2] = BluetoothCalculatorUtils.intToByte(0x0000);
        // With data length 0 the checksum covers bytes 0..2: 0xF2 + 0xC0 + 0x00 = 434, whose low 8
        // bits are 0xB2.
        bytes[3] = BluetoothCalculatorUtils.checkOutSum(bytes);
        return bluetoothService.writeRXCharacteristic(bytes);
    }

    /**
     * 初始化设置
     * 【起始位】  【命令字】  【数据长度】   【数据】                              【累加和】
     *    0xf2        0xc1        0x05         0x01      0x00 0x00 0x00 0x00   参考一个校验和计算函数
     * @param bluetoothService
     * @return
     */
    public static boolean initDevice(BluetoothService bluetoothService){
        if (bluetoothService == null){
            return false;
        }
        L.e("initDevice...");
        byte[] bytes = new byte[9];
        bytes[0] = BluetoothCalculatorUtils.intToByte(0x00ef+3);
        bytes[1] = BluetoothCalculatorUtils.intToByte(0x00c0+1);
        // Length 5 matches the five data bytes at indices 3..7, so checkOutSum sums indices 0..7
        // and the result lands in the last slot, index 8.
        bytes[2] = BluetoothCalculatorUtils.intToByte(0x0005);
        bytes[3] = BluetoothCalculatorUtils.intToByte(0x0001);
        bytes[4] = BluetoothCalculatorUtils.intToByte(0x0000);
        bytes[5] = BluetoothCalculatorUtils.intToByte(0x0000);
        bytes[6] = BluetoothCalculatorUtils.intToByte(0x0000);
        bytes[7] = BluetoothCalculatorUtils.intToByte(0x0000);
        bytes[8] = BluetoothCalculatorUtils.checkOutSum(bytes);
        return bluetoothService.writeRXCharacteristic(bytes);
    }

    /**
     * 读取使用者信息
     * 【起始位】  【命令字】  【数据长度】   【数据】   【累加和】
     *   0xf2        0xc2        0x01        0x00      参考一个校验和计算函数
     * @param bluetoothService
     * @return
     */
    public static boolean readUserInfo(BluetoothService bluetoothService){
        if (bluetoothService == null){
            return false;
        }
        L.e("readUserInfo...");
        byte[] bytes = new byte[5];
        bytes[0] = BluetoothCalculatorUtils.intToByte(0x00ef+3);
        bytes[1] = BluetoothCalculatorUtils.intToByte(0x00c0+2);
        // One zero data byte sits at index 3; the checksum over indices 0..3 goes to index 4.
        bytes[2] = BluetoothCalculatorUtils.intToByte(0x0001);
        bytes[3] = BluetoothCalculatorUtils.intToByte(0x0000);
        bytes[4] = BluetoothCalculatorUtils.checkOutSum(bytes);
        return bluetoothService.writeRXCharacteristic(bytes);
    }

    /**
     * 设置运动数据（按键为 SEND_KEY_SET_DATA）
     * @param bluetoothService
     * @return
     */
    public static boolean setSportData(BluetoothService bluetoothService, int sportMode, int sportData){
        L.e("updateSportInfo...");
        // The sportMode argument lands in updateSportInfo's sportRange slot, byte 4.
        return updateSportInfo(bluetoothService, 4, sportMode, sportData);
    }

    /**
     * 设置或更新运动信息
     * 【起始位】  【命令字】  【数据长度】   【数据】                 【累加和】
     *   0xf2        0xc3        0x07       7个字节                参考一个校验和计算函数
     * @param sportKey          运动按键
     * @param sportRange        运动方式
     * @param sportData        运动数据，分高8位/低8位发送
     */
    public static boolean updateSportInfo(BluetoothService bluetoothService, int sportKey, int sportRange, int sportData){
        if (bluetoothService == null){
            return false;
        }
        L.e("updateSportInfo...");
        // Eleven bytes: three header bytes, seven data bytes at indices 3..9 and the checksum at
        // 10; indices 5, 8 and 9 are never assigned and keep Java's default of 0.
        byte[] bytes = new byte[11];
        bytes[0] = BluetoothCalculatorUtils.intToByte(0x00ef+3);
        bytes[1] = BluetoothCalculatorUtils.intToByte(0x00c0+3);
        bytes[2] = BluetoothCalculatorUtils.intToByte(0x0007);
        bytes[3] = BluetoothCalculatorUtils.intToByte(sportKey);          //运动按键
        bytes[4] = BluetoothCalculatorUtils.intToByte(sportRange);   //运动方式
        // The value is split high byte first: 300 gives 300 / 256 = 1 and 300 % 256 = 44 (0x2C).
        bytes[6] = BluetoothCalculatorUtils.intToByte(sportData/256); //运动数据高8位
        bytes[7] = BluetoothCalculatorUtils.intToByte(sportData%256);
        bytes[10] = BluetoothCalculatorUtils.checkOutSum(bytes);
        return bluetoothService.writeRXCharacteristic(bytes);
    }

    /**
     * 设置模式设置相关数据
     */
    public static boolean setSportMode(BluetoothService bluetoothService, int sportMode, int sportRange, int time, int distance,
                                       int startSpeed, int maxSpeed, int maxIncline){
        if (bluetoothService == null){
            return false;
        }
        L.e("setSportMode...");
        // Seventeen bytes: length 0x0d means 13 data bytes at indices 3..15 and the checksum at
        // 16; indices 13..15 are never assigned and stay 0.
        byte[] data = new byte[17];
        data[0] = BluetoothCalculatorUtils.intToByte(0x00ef+3);
        data[1] = BluetoothCalculatorUtils.intToByte(0x00c0+4);
        data[2] = BluetoothCalculatorUtils.intToByte(0x000d);
        data[3] = BluetoothCalculatorUtils.intToByte(sportMode);          //运动方式
        data[4] = BluetoothCalculatorUtils.intToByte(sportRange);
        // Time, distance and startSpeed are each sent high byte first, e.g. a time of 1800 gives 7
        // and 8 (7 × 256 + 8).
        data[5] = BluetoothCalculatorUtils.intToByte(time/256); //运动时间高8位
        data[6] = BluetoothCalculatorUtils.intToByte(time%256);
        data[7] = BluetoothCalculatorUtils.intToByte(distance/256); //运动距离高8位
        data[8] = BluetoothCalculatorUtils.intToByte(distance%256);
        data[9] = BluetoothCalculatorUtils.intToByte(startSpeed/256);
        data[10] = BluetoothCalculatorUtils.intToByte(startSpeed%256);
        // maxSpeed and maxIncline take one byte each, so only their low 8 bits reach the device.
        data[11] = BluetoothCalculatorUtils.intToByte(maxSpeed);
        data[12] = BluetoothCalculatorUtils.intToByte(maxIncline);
        data[16] = BluetoothCalculatorUtils.checkOutSum(data);
        return bluetoothService.writeRXCharacteristic(data);
    }
}
