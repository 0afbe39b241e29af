/*
 * Builds and sends the treadmill protocol frames: start byte ProtocolInsData.START_DATA_BYTE
 * (0xF0), a W_ command code, a data-length byte, the data, and a trailing checksum from
 * BluetoothCalculatorUtils.checkOutSum over everything before it. Each sender returns false when
 * the service is null (and, for program data, when the array is too short) and otherwise returns
 * writeRXCharacteristic's result; most also log the frame as hex. Every field passes through
 * intToByte, so values above 255 keep only their low 8 bits, and speeds are sent as tenths
 * truncated to an int. isProtocol does the reverse check on received bytes, testing the start byte
 * and checksum.
 */
package com.quadavan.vanrun.utils.bluetooth;

import android.util.Log;

import com.quadavan.vanrun.service.BluetoothService;

/**
 * 蓝牙命令包
 * 第1步：连接跑步机
 * 2.第二步：读取跑步机内存
 * 3.第三步：更改跑步机的状态
 * 4.第四步：设置模式的数据
 * 5.第五步：传送跑步机运动过程中的数据
 * 6.第六步：传送跑步机运动结束的运动数据
 */
public class BluetoothTmCommand {

    /**
     * 第1步：连接跑步机    0xF0 0xC0 0x00
     */
    public static boolean linkMachine(BluetoothService bluetoothService){
        if (bluetoothService == null){
            Log.e("test","service 为空");
            return false;
        }
        // Header only: with length 0 the checksum sums F0 and C0, 240 + 192 = 432, giving 0xB0 at
        // index 3.
        byte[] bytes = new byte[4];
        bytes[0] = ProtocolInsData.START_DATA_BYTE;
        bytes[1] = BluetoothCalculatorUtils.intToByte(ProtocolInsData.W_LINK_COMMAND);
        bytes[2] = BluetoothCalculatorUtils.intToByte(0x0000);
        bytes[3] = BluetoothCalculatorUtils.checkOutSum(bytes);
        Log.e("butter",BluetoothCalculatorUtils.bytesToHexString(bytes));
        return bluetoothService.writeRXCharacteristic(bytes);
    }

    /**
     * 第2步：读取跑步机内存
     * @param memoryBank bank
     * @param memoryAddress address
     */
    public static boolean getMemory(BluetoothService bluetoothService, int memoryBank, int memoryAddress){
        if (bluetoothService == null){
            return false;
        }
        byte[] bytes = new byte[6];
        bytes[0] = ProtocolInsData.START_DATA_BYTE;
        bytes[1] = BluetoothCalculatorUtils.intToByte(ProtocolInsData.W_MEMORY_COMMAND);
        // Two data bytes follow, bank then address, each limited to one byte.
        bytes[2] = BluetoothCalculatorUtils.intToByte(0x0002);
        bytes[3] = BluetoothCalculatorUtils.intToByte(memoryBank);
        bytes[4] = BluetoothCalculatorUtils.intToByte(memoryAddress);
        bytes[5] = BluetoothCalculatorUtils.checkOutSum(bytes);
        Log.e("butter",BluetoothCalculatorUtils.bytesToHexString(bytes));
        return bluetoothService.writeRXCharacteristic(bytes);
    }

    /**
     * 第3步，更改跑步机的状态
     * @param stateKey 运动键情况
     * @param speed 速度
     * @param incline 坡度
     * @return
     */
    public static boolean getState(BluetoothService bluetoothService, int stateKey, double speed, int incline){
        if (bluetoothService == null){
            return false;
        }
        byte[] bytes = new byte[7];
        bytes[0] = ProtocolInsData.START_DATA_BYTE;
        bytes[1] = BluetoothCalculatorUtils.intToByte(ProtocolInsData.W_STATE_COMMAND);
        bytes[2] = BluetoothCalculatorUtils.intToByte(0x0003);
        bytes[3] = BluetoothCalculatorUtils.intToByte(stateKey);
        // Speed goes out in tenths, truncated by the int cast: 5.5 becomes 55, 3.14 becomes 31,
        // and anything from 25.6 up wraps because only the low byte is kept (256 becomes 0).
        bytes[4] = BluetoothCalculatorUtils.intToByte((int)(speed * 10));
        bytes[5] = BluetoothCalculatorUtils.intToByte(incline);
        bytes[6] = BluetoothCalculatorUtils.checkOutSum(bytes);
        Log.e("butter",BluetoothCalculatorUtils.bytesToHexString(bytes));
        return bluetoothService.writeRXCharacteristic(bytes);
    }

    /**
     * 第4步：设置模式的数据
     * @param sportMode 设置模式
     * @param runRange 运动参数
     * @param setTime 设置的时间
     * @param setSpeed 设置的速度
     * @param setIncline 设置的坡度
     * @return
     */
    public static boolean setMode(BluetoothService bluetoothService, int sportMode, int runRange, int setTime, int setSpeed, int setIncline){
        if (bluetoothService == null){
            return false;
        }
        byte[] bytes = new byte[9];
        bytes[0] = ProtocolInsData.START_DATA_BYTE;
        bytes[1] = BluetoothCalculatorUtils.intToByte(ProtocolInsData.W_MODE_COMMAND);
        // Five data bytes at indices 3..7, one byte each, with no scaling of time, speed or
        // incline; the checksum lands at index 8.
        bytes[2] = BluetoothCalculatorUtils.intToByte(0x0005);
        bytes[3] = BluetoothCalculatorUtils.intToByte(sportMode);
        bytes[4] = BluetoothCalculatorUtils.intToByte(runRange);
        bytes[5] = BluetoothCalculatorUtils.intToByte(setTime);
        bytes[6] = BluetoothCalculatorUtils.intToByte(setSpeed);
        bytes[7] = BluetoothCalculatorUtils.intToByte(setIncline);
        bytes[8] = BluetoothCalculatorUtils.checkOutSum(bytes);
        Log.e("butter",BluetoothCalculatorUtils.bytesToHexString(bytes));
        return bluetoothService.writeRXCharacteristic(bytes);
    }


    /**
     * 第5步：传送跑步机运动过程中的数据
     * @param sportRange 运动按键
     * @param sportDistance 运动的公里数
     * @param sportTime 运动时间进度
     * @param sportCalories 运动的消耗卡路里
     * @param sportHeart 运动的心跳数据
     * @param sportSpeed 运动的速度
     * @param sportIncline 运动的坡度
     * @return
     */
    public static boolean setSportData(BluetoothService bluetoothService, int sportRange, int sportDistance,
                                       int sportTime, int sportCalories, int sportHeart,
                                       double sportSpeed, int sportIncline){
        if (bluetoothService == null){
            return false;
        }
        byte[] bytes = new byte[14];
        bytes[0] = ProtocolInsData.START_DATA_BYTE;
        bytes[1] = BluetoothCalculatorUtils.intToByte(ProtocolInsData.W_SPORT_SET_COMMAND);
        // Ten data bytes at indices 3..12, with the checksum at 13.
        bytes[2] = BluetoothCalculatorUtils.intToByte(0x000a);
        bytes[3] = BluetoothCalculatorUtils.intToByte(sportRange); //sportRange
        bytes[4] = BluetoothCalculatorUtils.intToByte(sportDistance * 100 / 100);
        bytes[5] = BluetoothCalculatorUtils.intToByte(sportDistance * 100 % 100);
        // Time and calories are split in base 100, not 256: a time of 1234 becomes 12 and 34, and
        // a value of 25600 or more overflows the high byte.
        bytes[6] = BluetoothCalculatorUtils.intToByte(sportTime / 100);
        bytes[7] = BluetoothCalculatorUtils.intToByte(sportTime % 100);
        bytes[8] = BluetoothCalculatorUtils.intToByte(sportCalories / 100);
        bytes[9] = BluetoothCalculatorUtils.intToByte(sportCalories % 100);
        bytes[10] = BluetoothCalculatorUtils.intToByte(sportHeart);
        // Speed is sent in tenths and truncated, as in getState.
        bytes[11] = BluetoothCalculatorUtils.intToByte((int) (sportSpeed * 10));
        bytes[12] = BluetoothCalculatorUtils.intToByte(sportIncline);
        bytes[13] = BluetoothCalculatorUtils.checkOutSum(bytes);
        Log.e("butter",BluetoothCalculatorUtils.bytesToHexString(bytes));
        return bluetoothService.writeRXCharacteristic(bytes);
    }

    /**
     * 第6步：发送跑步机运动结束的信息
     * @param sportData 运动数据
     * @return
     */
    public static boolean setSportDataFinish(BluetoothService bluetoothService, int sportData){
        if (bluetoothService == null){
            return false;
        }
        byte[] bytes = new byte[5];
        bytes[0] = ProtocolInsData.START_DATA_BYTE;
        bytes[1] = BluetoothCalculatorUtils.intToByte(ProtocolInsData.W_SPORT_SET_FINISH_COMMAND);
        bytes[2] = BluetoothCalculatorUtils.intToByte(0x0001);
        // A single data byte; the checksum over indices 0..3 goes to index 4.
        bytes[3] = BluetoothCalculatorUtils.intToByte(sportData);
        bytes[4] = BluetoothCalculatorUtils.checkOutSum(bytes);
        Log.e("butter",BluetoothCalculatorUtils.bytesToHexString(bytes));
        return bluetoothService.writeRXCharacteristic(bytes);
    }

    /**
     * 第7步：跑步机程序数据
     * @param speeds 程序10段速度数据
     * @param sportMode 运动模式
     * @return
     */
    public static boolean setProgamSpeed(BluetoothService bluetoothService, int[] speeds, int sportMode){

        if (bluetoothService == null){
            return false;
        }

        // At least 10 entries are required, and 20 for sportMode 2, which reads indices 10..19.
        if (speeds == null || speeds.length < (sportMode == 2 ? 20 : 10)){
            return false;
        }

        // sportMode 2 reads the second block of ten values, indices 10..19; every other mode reads
        // indices 0..9.
        int offset;
        if (sportMode == 2){
            offset = 10;
        }else {
            offset = 0;
        }

        byte[] bytes = new byte[15];
        bytes[0] = ProtocolInsData.START_DATA_BYTE;
        bytes[1] = BluetoothCalculatorUtils.intToByte(ProtocolInsData.W_PROGRAM_SPEED_SET_COMMAND);
        // Length 11 covers the ten segment bytes at indices 3..12 plus the mode byte at 13; the
        // checksum sits at 14.
        bytes[2] = BluetoothCalculatorUtils.intToByte(11);
        // Each segment value is multiplied by 10 before masking, so 8 becomes 80 and any value of
        // 26 or more wraps (26 becomes 260, sent as 4).
        bytes[3] = BluetoothCalculatorUtils.intToByte(speeds[0 + offset] * 10);    //数据
        bytes[4] = BluetoothCalculatorUtils.intToByte(speeds[1 + offset] * 10);    //数据
        bytes[5] = BluetoothCalculatorUtils.intToByte(speeds[2 + offset] * 10);    //数据
        bytes[6] = BluetoothCalculatorUtils.intToByte(speeds[3 + offset] * 10);    //数据
        bytes[7] = BluetoothCalculatorUtils.intToByte(speeds[4 + offset] * 10);    //数据
        bytes[8] = BluetoothCalculatorUtils.intToByte(speeds[5 + offset] * 10);    //数据
        bytes[9] = BluetoothCalculatorUtils.intToByte(speeds[6 + offset] * 10);    //数据
        bytes[10] = BluetoothCalculatorUtils.intToByte(speeds[7 + offset] * 10);    //数据
        bytes[11] = BluetoothCalculatorUtils.intToByte(speeds[8 + offset] * 10);    //数据
        bytes[12] = BluetoothCalculatorUtils.intToByte(speeds[9 + offset] * 10);    //数据
        // The mode follows the segments as the last data byte.
        bytes[13] = BluetoothCalculatorUtils.intToByte(sportMode);    //数据
        bytes[14] = BluetoothCalculatorUtils.checkOutSum(bytes);
        return bluetoothService.writeRXCharacteristic(bytes);
    }

    /**
     * 第8步：跑步机程序坡度数据
     * @param incline 10段坡度
     * @param sportMode 运动模式
     * @return
     */
    public static boolean setProgamIncline(BluetoothService bluetoothService, int[] incline, int sportMode){
        if (bluetoothService == null){
            return false;
        }

        // Same rule as for speeds: sportMode 2 needs at least 20 entries.
        if (incline == null || incline.length < (sportMode == 2 ? 20 : 10)){
            return false;
        }

        // Same block choice as setProgamSpeed: mode 2 takes indices 10..19, every other mode takes
        // 0..9.
        int offset;
        if (sportMode == 2){
            offset = 10;
        }else {
            offset = 0;
        }

        byte[] bytes = new byte[15];
        bytes[0] = ProtocolInsData.START_DATA_BYTE;
        bytes[1] = BluetoothCalculatorUtils.intToByte(ProtocolInsData.W_PROGRAM_INCLINE_SET_COMMAND);
        bytes[2] = BluetoothCalculatorUtils.intToByte(11);
        // Incline values go out as they are, with no ×10 scaling and only their low 8 bits.
        bytes[3] = BluetoothCalculatorUtils.intToByte(incline[0 + offset]);    //数据
        bytes[4] = BluetoothCalculatorUtils.intToByte(incline[1 + offset]);    //数据
        bytes[5] = BluetoothCalculatorUtils.intToByte(incline[2 + offset]);    //数据
        bytes[6] = BluetoothCalculatorUtils.intToByte(incline[3 + offset]);    //数据
        bytes[7] = BluetoothCalculatorUtils.intToByte(incline[4 + offset]);    //数据
        bytes[8] = BluetoothCalculatorUtils.intToByte(incline[5 + offset]);    //数据
        bytes[9] = BluetoothCalculatorUtils.intToByte(incline[6 + offset]);    //数据
        bytes[10] = BluetoothCalculatorUtils.intToByte(incline[7 + offset]);    //数据
        bytes[11] = BluetoothCalculatorUtils.intToByte(incline[8 + offset]);    //数据
        bytes[12] = BluetoothCalculatorUtils.intToByte(incline[9 + offset]);    //数据
        bytes[13] = BluetoothCalculatorUtils.intToByte(sportMode);    //数据
        bytes[14] = BluetoothCalculatorUtils.checkOutSum(bytes);
        return bluetoothService.writeRXCharacteristic(bytes);
    }


    /**
     * 第10步：设置键盘的输入数据
     * @param keySet 对应的键码
     * @param keySpeed 如果是参速和参坡就是速度，不然默认就是0
     * @param keyInc 如果是参速和参坡就是坡度，不然默认就是0
     * @return
     */
    public static boolean keySetData(BluetoothService bluetoothService, int keySet, double keySpeed, int keyInc){

        if (bluetoothService == null){
            return false;
        }

        byte[] bytes = new byte[7];
        bytes[0] = ProtocolInsData.START_DATA_BYTE;
        bytes[1] = BluetoothCalculatorUtils.intToByte(ProtocolInsData.W_KEY_SET);
        bytes[2] = BluetoothCalculatorUtils.intToByte(0x0003);
        bytes[3] = BluetoothCalculatorUtils.intToByte(keySet);
        // Speed is sent in tenths with truncation, like getState; keySet and keyInc go out as
        // single bytes.
        bytes[4] = BluetoothCalculatorUtils.intToByte((int) (keySpeed*10));
        bytes[5] = BluetoothCalculatorUtils.intToByte(keyInc);
        bytes[6] = BluetoothCalculatorUtils.checkOutSum(bytes);
        return bluetoothService.writeRXCharacteristic(bytes);
    }


    /**
     * 第11步：校验本机的电机速度
     * @param modeSet modeSet
     * @return
     */
    public static boolean verifySpeed(BluetoothService bluetoothService, int modeSet){

        if (bluetoothService == null){
            return false;
        }

        byte[] bytes;
        // VERIFY_DATA_ONE_VERIFY sends 10 data bytes taken from the static VerfyData fields. Index
        // 13 receives the checksum.
        if (modeSet == ProtocolInsData.VERIFY_DATA_ONE_VERIFY){
            bytes = new byte[14];
            bytes[0] = ProtocolInsData.START_DATA_BYTE;
            bytes[1] = BluetoothCalculatorUtils.intToByte(ProtocolInsData.W_VERIFY_MODE_COMMAND);
            bytes[2] = BluetoothCalculatorUtils.intToByte(10);
            bytes[3] = BluetoothCalculatorUtils.intToByte(modeSet);
            // The nine values after the mode byte come from VerfyData's static fields in this
            // order; the four speed values at indices 8, 9, 11 and 12 are sent in tenths,
            // truncated, while incline_max goes as is.
            bytes[4] = BluetoothCalculatorUtils.intToByte(VerfyData.GC3);
            bytes[5] = BluetoothCalculatorUtils.intToByte(VerfyData.GC5);
            bytes[6] = BluetoothCalculatorUtils.intToByte(VerfyData.GC6);
            bytes[7] = BluetoothCalculatorUtils.intToByte(VerfyData.wheel_size);
            bytes[8] = BluetoothCalculatorUtils.intToByte((int) (VerfyData.speed_min_actual * 10));
            bytes[9] = BluetoothCalculatorUtils.intToByte((int) (VerfyData.speed_max_actual * 10));
            bytes[10] = BluetoothCalculatorUtils.intToByte(VerfyData.incline_max);
            bytes[11] = BluetoothCalculatorUtils.intToByte((int) (VerfyData.speed_min * 10));
            bytes[12] = BluetoothCalculatorUtils.intToByte((int) (VerfyData.speed_max * 10));
        }else if (modeSet == ProtocolInsData.VERIFY_DATA_ONE_RE){
            // The test mode sends the mode byte and two fixed bytes, so the length is 3 and the
            // array holds 3 + 4 = 7 bytes.
            bytes = new byte[7];
            bytes[0] = ProtocolInsData.START_DATA_BYTE;
            bytes[1] = BluetoothCalculatorUtils.intToByte(ProtocolInsData.W_VERIFY_MODE_COMMAND);
            bytes[2] = BluetoothCalculatorUtils.intToByte(0x0003);
            bytes[3] = BluetoothCalculatorUtils.intToByte(modeSet);
            bytes[4] = BluetoothCalculatorUtils.intToByte(0x34);
            bytes[5] = BluetoothCalculatorUtils.intToByte(0x56);
        }else {
            // Every other mode, including VERIFY_DATA_ONE_EMPTY, READ_D and READ_V, sends only the
            // mode byte.
            bytes = new byte[5];
            bytes[0] = ProtocolInsData.START_DATA_BYTE;
            bytes[1] = BluetoothCalculatorUtils.intToByte(ProtocolInsData.W_VERIFY_MODE_COMMAND);
            bytes[2] = BluetoothCalculatorUtils.intToByte(0x0001);
            bytes[3] = BluetoothCalculatorUtils.intToByte(modeSet);
        }
        if (bytes != null) {
            // Each branch sizes the array as data length + 4, so the last index is the checksum
            // slot (14 = 10 + 4, 7 = 3 + 4, 5 = 1 + 4), and checkOutSum sums exactly the bytes
            // before it.
            bytes[bytes.length - 1] = BluetoothCalculatorUtils.checkOutSum(bytes);
        }
        Log.e("butter", BluetoothCalculatorUtils.bytesToHexString(bytes));
        return bluetoothService.writeRXCharacteristic(bytes);
    }


    /**
     * 判断返回的byte数据是否是支持跑步机通信协议的连接
     * @param b b
     * @return
     */
    public static boolean isProtocol(byte[] b) {
        // b must be non-null; a frame needs at least start, command, length and checksum, so
        // anything shorter than 4 bytes is rejected.
        if (b.length < 4){
            return false;
        }
        // The checksum is recomputed on a copy without the last byte. checkOutSum reads cb[2] + 3
        // bytes from it, so a 7-byte reply with length 3 sums indices 0..5 and compares the result
        // with b[6]. A declared length larger than b.length - 4 makes checkOutSum read past cb and
        // throw ArrayIndexOutOfBoundsException.
        byte[] cb = new byte[b.length - 1];
        System.arraycopy(b, 0, cb, 0, b.length - 1);
        // Both sides are byte values, so the signed 0xF0 (-16) compares directly without masking.
        return b[0] == ProtocolInsData.START_DATA_BYTE && b[b.length - 1] == BluetoothCalculatorUtils.checkOutSum(cb);
    }

}
