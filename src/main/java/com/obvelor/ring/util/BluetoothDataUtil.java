/*
 * Builds the byte arrays for device commands. Each method assembles a string from a fixed prefix
 * and any payload, converts it with ByteUtils.stringToBytes and computes CrcUtils.GetCRC over
 * those bytes. It then appends the CRC text and converts the whole string again. The checksum
 * covers only what comes before it, so anything appended after crc lies outside it. All methods
 * are static and keep no state.
 */
package com.obvelor.ring.util;

import android.util.Log;

import com.polidea.rxandroidble3.internal.RxBleLog;
import com.vondear.rxtools.RxTimeTool;

public class BluetoothDataUtil {


    /**
     * 微信绑定指令
     * @param wxId
     */
    public static byte[] getBindData(String wxId){
        String dataStr = "";
        dataStr += "";
        // The ID is appended unchanged, so it must already be in the form ByteUtils.stringToBytes
        // expects.
        dataStr += wxId;

        byte[] dataArray = ByteUtils.stringToBytes(dataStr);

        //校验位
        String crc = CrcUtils.GetCRC(dataArray);

        //结尾
        dataStr += crc;
        dataStr += "";

        return ByteUtils.stringToBytes(dataStr);
    }

    /**
     * 微信解除绑定指令
     */
    public static byte[] getUnBindData(){
        // With no payload, the bytes depend only on the fixed prefix and its CRC, so every call
        // returns the same content.
        String dataStr = "";
        dataStr += "";

        byte[] dataArray = ByteUtils.stringToBytes(dataStr);

        //校验位
        String crc = CrcUtils.GetCRC(dataArray);

        //结尾
        dataStr += crc;

        return ByteUtils.stringToBytes(dataStr);
    }

    /**
     * 设置屏幕翻转
     */
    public static byte[] getScreenRotateData(){
        String dataStr = "";
        dataStr += "";

        byte[] dataArray = ByteUtils.stringToBytes(dataStr);

        //校验位
        String crc = CrcUtils.GetCRC(dataArray);

        //结尾
        dataStr += crc;
        return ByteUtils.stringToBytes(dataStr);
    }

    /**
     * 设置寻戒
     */
    public static byte[] getLookRingData(){
        String dataStr = "";
        dataStr += "";

        byte[] dataArray = ByteUtils.stringToBytes(dataStr);

        //校验位
        String crc = CrcUtils.GetCRC(dataArray);

        //结尾
        dataStr += crc;

        return ByteUtils.stringToBytes(dataStr);
    }

    /**
     * 设置取消寻戒
     */
    public static byte[] getStopLookRingData(){
        String dataStr = "";
        dataStr += "";

        byte[] dataArray = ByteUtils.stringToBytes(dataStr);

        //校验位
        String crc = CrcUtils.GetCRC(dataArray);

        //结尾
        dataStr += crc;

        return ByteUtils.stringToBytes(dataStr);
    }

    /**
     * 开启祈祷提醒指令
     * @param prayerWeek
     */
    public static byte[] getPrayRemindOpenData(String prayerWeek){
        //00101010000
        //00000000000
        String dataStr = "";
        // Trace: prayerWeek "01101010000" gives 1 - 1 = 0 and weekDigits "0" + "101010000" =
        // "0101010000". The character at index 0 is never used.
        int firstDigit = Integer.parseInt(prayerWeek.substring(1,2)) - 1;
        String weekDigits = firstDigit + prayerWeek.substring(2);

        Log.e("",weekDigits);

        String weekHex = "";
        // This converts two digits at a time, giving "01", "01", "01", "00", "00" for the trace
        // above; an odd-length weekDigits drops its last character.
        for(int i = 0;i < weekDigits.length()/2;i ++){
            weekHex += CrcUtils.getHexStringFromInt(weekDigits.substring(i * 2, i * 2 + 2));
        }
        dataStr += "";
        dataStr += weekHex;

        byte[] dataArray = ByteUtils.stringToBytes(dataStr);

        //校验位
        String crc = CrcUtils.GetCRC(dataArray);

        //结尾
        dataStr = dataStr + crc;
        dataStr += "";

        Log.e("",dataStr);
        return ByteUtils.stringToBytes(dataStr);
    }

    /**
     * 关闭祈祷提醒指令
     */
    public static byte[] getPrayRemindCloseData(){

        String dataStr = "";
        dataStr += "";

        byte[] dataArray = ByteUtils.stringToBytes(dataStr);

        //校验位
        String crc = CrcUtils.GetCRC(dataArray);

        //结尾
        dataStr += crc;

        return ByteUtils.stringToBytes(dataStr);
    }

    /**
     * 开启念珠遍数指令
     */
    public static byte[] getChantRemindOpenData(String remindCircle,String remindTime){

        String dataStr = "";
        dataStr += "";
        // remindTime must be two digits, a separator and two digits; for example, "07:30" yields
        // "07" and "30". remindCircle is converted whole.
        dataStr += CrcUtils.getHexStringFromInt(remindCircle);
        dataStr += CrcUtils.getHexStringFromInt(remindTime.substring(0, 2));
        dataStr += CrcUtils.getHexStringFromInt(remindTime.substring(3, 5));


        byte[] dataArray = ByteUtils.stringToBytes(dataStr);

        //校验位
        String crc = CrcUtils.GetCRC(dataArray);

        //结尾
        dataStr += crc;

        return ByteUtils.stringToBytes(dataStr);
    }

    /**
     * 关闭念珠遍数指令
     */
    public static byte[] getChantRemindCloseData(){
        String dataStr = "";
        dataStr += "";

        byte[] dataArray = ByteUtils.stringToBytes(dataStr);

        //校验位
        String crc = CrcUtils.GetCRC(dataArray);

        //结尾
        dataStr += crc;

        return ByteUtils.stringToBytes(dataStr);
    }

    /**
     * 同步时间指令
     */
    public static byte[] getSynchronizeTimeData(){
        String d = RxTimeTool.getCurTimeString();
        d = d.replace("","");
        d = d.replace("","");
        // After the replacements, d must hold at least 14 characters. It is cut into seven
        // two-character fields: characters 0–7 as four fields and 8–13 as three, with the second
        // prefix between the groups.
        d = d.replace(" ","");

        RxBleLog.v("" + d);

        String dataStr = "";
        dataStr += "";
        dataStr += CrcUtils.getHexStringFromInt(d.substring(0, 2));
        dataStr += CrcUtils.getHexStringFromInt(d.substring(2,4));
        dataStr += CrcUtils.getHexStringFromInt(d.substring(4,6));
        dataStr += CrcUtils.getHexStringFromInt(d.substring(6,8));

        dataStr += "";
        dataStr += CrcUtils.getHexStringFromInt(d.substring(8,10));
        dataStr += CrcUtils.getHexStringFromInt(d.substring(10,12));
        dataStr += CrcUtils.getHexStringFromInt(d.substring(12,14));

        byte[] dataArray = ByteUtils.stringToBytes(dataStr);

        //校验位
        String crc = CrcUtils.GetCRC(dataArray);

        //结尾
        dataStr += crc;

        return ByteUtils.stringToBytes(dataStr);
    }

    /**
     * 设置语言的指令
     * @param language
     */
    public static byte[] getLanguageSetData(String language){

        String dataStr = "";
        dataStr += "";
        // The language value is appended verbatim, so it is part of the bytes the CRC covers.
        dataStr += language;

        byte[] dataArray = ByteUtils.stringToBytes(dataStr);

        //校验位
        String crc = CrcUtils.GetCRC(dataArray);

        //结尾
        dataStr += crc;

        return ByteUtils.stringToBytes(dataStr);
    }

    /**
     * 获取戒指电量指令
     */
    public static byte[] getElectricityData(){

        String dataStr = "";
        dataStr += "";

        byte[] dataArray = ByteUtils.stringToBytes(dataStr);

        //校验位
        String crc = CrcUtils.GetCRC(dataArray);

        //结尾
        dataStr += crc;

        return ByteUtils.stringToBytes(dataStr);

    }

    /**
     * 获取计数常念
     */
    public static byte[] getPrayCounterData(){
        String dataStr = "";
        dataStr += "";

        byte[] dataArray = ByteUtils.stringToBytes(dataStr);

        //校验位
        String crc = CrcUtils.GetCRC(dataArray);

        //结尾
        dataStr += crc;

        return ByteUtils.stringToBytes(dataStr);
    }

}
