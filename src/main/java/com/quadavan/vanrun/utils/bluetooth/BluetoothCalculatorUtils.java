/*
 * Static helpers for the treadmill byte frames: an additive checksum over a frame's header and
 * data, a hex dump used for logging, and conversions between int and unsigned byte values by
 * masking to the low 8 bits.
 */
package com.quadavan.vanrun.utils.bluetooth;

/**
 * byte计算工具类
 */
public class BluetoothCalculatorUtils {

    /**
     * 计算累加和：从起始位到数据末尾（数据长度 + 3 个字节）的和，取低8位
     * @param bytes
     * @return
     */
    public static byte checkOutSum(byte[] bytes){
        int total = 0;
        // Byte 2 holds the data length, so the sum covers the start byte, command byte, length
        // byte and that many data bytes; with length 0 only indices 0..2 are summed.
        int length = bytes[2] + 3;
        for (int i = 0;i < length; i++){
            total += (bytes[i]);
        }
        // Java bytes are signed, but masking keeps the same low 8 bits as an unsigned sum: F0 C0
        // 00 gives -16 + -64 = -80, and -80 & 0xff = 0xB0, the same as 240 + 192 = 432.
        total = total & 0xff;
        return (byte)total;
    }

    /**
     * byte转换为十六进制字符串
     *
     * @param buff
     * @return
     */
    public static String bytesToHexString(byte[] buff) {
        StringBuilder result = new StringBuilder("");
        if (buff == null || buff.length <= 0) {
            return null;
        }

        for (int i = 0; i < buff.length; i++) {
            String hex = Integer.toHexString(buff[i] & 0xFF);
            if (hex.length() < 2) {
                result.append(0);
            }
            result.append(hex);
            result.append(" ");
        }
        return result.toString();
    }

    /**
     * ASCII字符转Int类型数据
     * @param ascii
     * @return
     */
    public static int asciiToInt(byte ascii){
        if(ascii >= '0' && ascii <= '9'){
            return ascii - '0';
        }
        if(ascii >= 'A' && ascii <= 'F'){
            return ascii - 'A' + 10;
        }
        // Lowercase hex letters and any other character map to 0.
        return 0;
    }

    /**
     * int转换成byte
     * @param intValue
     * @return
     */
    public static byte intToByte(int intValue){
        return (byte)(intValue&0xff);
    }

    /**
     * byte转换成int
     * @param byteValue
     * @return
     */
    public static int byteToInt(byte byteValue){
        return byteValue&0xff;
    }

}
