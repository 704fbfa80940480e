/*
 * Manages one Bluetooth LE ring through RxAndroidBle and RxJava, with connection state kept in
 * static fields so there is one link and one callback at a time. initBluetooth must run first,
 * because scanning and connecting both use the client it stores. A scan reports advertisers whose
 * record matches a fixed pattern. connectDevice opens a link, discovers services, and on a
 * matching service subscribes to notifications and may write a bind frame. Command frames go out
 * through writeData. Replies come back through openNotify, are CRC-checked, and doBusiness routes
 * them by command code to the registered BluetoothCallBack.
 */
package com.obvelor.ring.util;

import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.peldelia.mtcommon.util.EmptyUtils;
import com.polidea.rxandroidble3.RxBleClient;
import com.polidea.rxandroidble3.RxBleConnection;
import com.polidea.rxandroidble3.RxBleDevice;
import com.polidea.rxandroidble3.RxBleScanResult;
import com.polidea.rxandroidble3.internal.RxBleLog;
import com.obvelor.ring.bean.Beacon;
import com.obvelor.ring.bean.BeaconItem;
import com.obvelor.ring.bean.BluetoothData;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class BluetoothNewUtil {

    /**
     * Set by bindDevice and cleared once the bind frame has been written during service discovery.
     * While it is set, the first DISCONNECTED event is reported through onConnectStatusChanged
     * instead of onBluetoothStatusChanged.
     */
    public static boolean bindFlag = false;
    /**
     * Kept up to date by the connection state listener. The reconnect timer reads it to decide
     * whether to try again.
     */
    private static boolean connectStatus = false;
    /**
     * Set only when unbindDevice actually sends the unbind frame. An F1BA04 reply then counts as
     * the unbind result rather than a factory reset.
     */
    private static boolean unBindFlag = false;
    private static boolean lockFlag = false;
    /**
     * Limits the bind-time DISCONNECTED report to one call. bindDevice resets it before each bind.
     */
    private static boolean hasShow = false;
    /**
     * Holds the connection, write and notification subscriptions so they can be dropped together.
     * onBleDisconnected clears it and onBleDispose replaces it, because a disposed container would
     * immediately dispose anything added later.
     */
    public static CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Set true by initBluetooth and by a successful bind. Set false by release, bind, unbind and
     * reset. Here it is only read by the state listener's log line.
     */
    private static boolean isRecycle = true;
    /**
     * When true, the next CONNECTED or DISCONNECTED event goes to onConnectStatusChanged and the
     * flag is cleared. Later events then fall through to onBluetoothStatusChanged.
     */
    private static boolean connectFlag = false;
    private static RxBleClient mClient;  //新蓝牙连接


    // 服务UUID
    private static UUID notifyService;
    /**
     * RxAndroidBle keeps the GATT link open only while this subscription lives, so disposing it is
     * how the device gets disconnected.
     */
    private static Disposable connectionDisposable;  // RxJava 用来管理连接的订阅

    private static Disposable notifyDisposable; // 用于订阅特征通知的 Disposable
    /**
     * Assigned by connectDevice. unbindDevice reads its connection state to choose between
     * replying at once and writing the unbind frame.
     */
    private static RxBleDevice bleDevice;

    private static BluetoothCallBack mBluetoothCallBack;

    /**
     * Stored when establishConnection emits. Both writeData and openNotify go through this object,
     * so commands and replies use the same link.
     */
    private static RxBleConnection currentConnection;  // 用来存储当前的连接对象

    private static Disposable scanDisposable;  // 用于管理扫描生命周期的变量

    private static Disposable stateDisposable;  // 连接状态监听，每次连接只保留一个

    private static String serviceId;
    private static String mac;

    private static String userId;

    /**
     * Created by startTime and cancelled and set to null by stopTime, so at most one timer is
     * referenced at a time.
     */
    private static Timer timer = null;  //重连定时器，每秒尝试一次，最多20次

    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Must be called before initSearchRequest or connectDevice, because both dereference mClient.
     * The callback stored here receives every scan, status and command result.
     */
    public static void initBluetooth(BluetoothCallBack mCallBack) {
        isRecycle = true;
        mClient = ClientManager.getClient();

        mBluetoothCallBack = mCallBack;
    }

    /**
     * Stops a running scan. Only tears down the link when a device address was stored by
     * connectDevice. The subscription container is cleared rather than disposed so it can take
     * new subscriptions after a later initBluetooth.
     */
    public static void releaseBluetooth() {
        isRecycle = false;
        stopSearch();
        if (mac != null) {
            disconnectDevice();
            // Clearing the container also ends pending writes and the notification subscription,
            // not only the connection.
            onBleDisconnected(); //释放所有资源
        }
        // With the callback null, the state listener returns early and reports nothing further.
        mBluetoothCallBack = null;
    }
    // 初始化和开始扫描设备
    public static void initSearchRequest() {
        // Both lists are local to this scan. list prevents the same device being reported twice,
        // and data accumulates results so each callback gets everything found so far.
        List<RxBleDevice> list = new ArrayList<>();
        List<BluetoothData> data=new ArrayList<>();
        // 开始扫描设备，限时 10s
        scanDisposable = mClient.scanBleDevices()
                .take(10, TimeUnit.SECONDS)  // 扫描设备限制为 10 秒钟
                .subscribe(
                        result -> {
                            // 处理设备扫描结果
                            Log.d("BLE", "扫描到设备: " + result.getBleDevice().getMacAddress());
                            addDevice(result, list, data);
                        },
                        error -> {
                            // 处理扫描错误
                            Log.e("BLE", "扫描出错", error);
                            // The error and completion paths both report onSearchStopped, so the
                            // caller sees an end either way. Disposing the subscription through
                            // stopSearch triggers neither path.
                            mBluetoothCallBack.onSearchStopped();
                        },
                        () -> {
                            // 扫描完成回调
                            Log.d("BLE", "扫描完成");
                            mBluetoothCallBack.onSearchStopped();
                        }
                );
    }

    /**
     * Accepts a device only if the hex dump of its scan record contains the fixed pattern and the
     * device is not already in list. For each advertising item of type 0x07 whose hex does not
     * start with "A0A732", the first three bytes become the user id. For example, item bytes 12 34
     * 56 78 give "12345678", so the user id is "123456".
     */
    private static void addDevice(RxBleScanResult newDevice, List<RxBleDevice> list, List<BluetoothData> dataList) {
        Beacon beacon = new Beacon(newDevice.getScanRecord());
        if (ByteUtils.byteToString(beacon.mBytes).contains("15F124249C444027CFF9CB266E") && !list.contains(newDevice.getBleDevice())) {
            RxBleLog.v(String.format("beacon for %s\n%s\n%s", newDevice.getBleDevice().getName(), newDevice.getBleDevice().getMacAddress(), beacon));
            list.add(newDevice.getBleDevice());
            BluetoothData data = new BluetoothData();
            data.setMac(newDevice.getBleDevice().getMacAddress());
            data.setUuid("6E26CBF9-CF27-4044-9C24-24F115");
            for (BeaconItem beaconItem : beacon.mItems) {
                if (beaconItem.type == 0x07) {
                    StringBuilder builder = new StringBuilder();
                    for (byte b : beaconItem.bytes) {
                        // Masking with 0xff stops negative bytes from sign-extending, and %02X
                        // pads to two upper-case digits. For example, (byte) 0xF0 becomes "F0",
                        // not "FFFFFFF0".
                        builder.append(String.format("%02X", b & 0xff));
                    }
                    if (!builder.toString().startsWith("A0A732")) {
                        data.setUserId(builder.substring(0, 6));
                    }
                }
            }
            dataList.add(data);
            // Called once per newly accepted device, each time with the whole accumulated list.
            mBluetoothCallBack.onDeviceFounded(dataList);
        }
    }

    // 绑定设备
    public static void bindDevice(String mac, String userId) {
        // A link to a different stored device is dropped first. The same device stays connected.
        disconnectCurrentDevice(mac);
        RxBleLog.v("绑定写入:" + ByteUtils.byteToString(BluetoothDataUtil.getBindData(userId)));
        isRecycle = false;
        hasShow = false;
        bindFlag = true;
        BluetoothNewUtil.userId = userId; //赋值给静态的，用于后期绑定使用
        // Passing false for connectFlag sends state events to the bind branch of the listener, not
        // to the one-shot connect report.
        connectDevice(mac, userId, false);
    }

    // 取消扫描
    public static void stopSearch() {
        if (scanDisposable != null) {
            scanDisposable.dispose();  // 取消扫描，释放资源
        }
    }

    // 断开与当前设备的连接
    private static void disconnectCurrentDevice(String mac) {
        // Acts only when a device address is already stored and differs from the new one, ignoring
        // case. Notifications are closed before the link is disposed.
        if (!EmptyUtils.isStringEmpty(BluetoothNewUtil.mac) && !mac.equalsIgnoreCase(BluetoothNewUtil.mac)) {
            RxBleLog.v(String.format("断开其他戒指连接的mac地址:\n%s", BluetoothNewUtil.mac));
            closeNotify();
            disconnectDevice();
        }
    }

    // 解除绑定
    public static void unbindDevice(String mac) {
        isRecycle = false;
        // If the ring is already disconnected, success is reported at once without contacting it.
        // Otherwise the result arrives later as an F1AA07 or F1BA04 notification.
        if (bleDevice.getConnectionState() == RxBleConnection.RxBleConnectionState.DISCONNECTED) {
            disconnectDevice();
            mBluetoothCallBack.onUnbindResult(true);
            return;
        }
        unBindFlag = true;
        writeData(mac, BluetoothDataUtil.getUnBindData());
    }

    // 连接设备
    public static void connectDevice(String mac, String userId, boolean connectFlag) {
        {
            // 先停止之前的连接
            if (connectionDisposable != null && !connectionDisposable.isDisposed()) {
                // Only one establishConnection subscription should exist, because RxAndroidBle
                // rejects a second concurrent connection to the same device.
                connectionDisposable.dispose();
            }

            if (connectFlag) {
                disconnectCurrentDevice(mac);  // 断开当前设备
            }

            // Stored for the state listener, the bind write and the reconnect timer, all of which
            // read these statics later.
            BluetoothNewUtil.connectFlag = connectFlag;
            BluetoothNewUtil.userId = userId;
            BluetoothNewUtil.mac = mac;
            bleDevice = mClient.getBleDevice(mac);

            // 创建连接
            connectionDisposable = bleDevice.establishConnection(true).flatMapSingle(connection -> {
                        // establishConnection(true) asks for auto-connect, so the link may wait
                        // until the ring comes into range before emitting.
                        currentConnection = connection;
                        return connection.discoverServices();  // 发现服务
                    })
                    .subscribe(services -> {
                        // 处理服务和特征
                        for (BluetoothGattService service : services.getBluetoothGattServices()) {
                            Log.d("BLE", "Service UUID: " + service.getUuid());
                            //这里可能会连接上其他很多设备，目前只针对戒指的设备才开启
                            if (service.getUuid().toString().toUpperCase().startsWith("6E26CBF9-CF27-4044-9C24-24F115")) {
                                // Only services whose UUID starts with the fixed prefix open
                                // notifications. Other services on the same device are just
                                // logged.
                                serviceId = service.getUuid().toString().toUpperCase();
                                openNotify();
                                RxBleLog.v("发现服务成功:" + service.getUuid().toString());

                                //需要绑定此设备才操作写入
                                if (bindFlag) {
                                    RxBleLog.v(String.format("profile:\n%s", service));
                                    // Written after openNotify has been called so the bind reply
                                    // can be caught. Clearing bindFlag stops a later discovery
                                    // from binding again.
                                    writeData(mac, BluetoothDataUtil.getBindData(BluetoothNewUtil.userId));
                                    bindFlag = false;
                                }
                            }
                        }
                    }, error -> {
                        // 处理错误
                        Log.e("BLE", "Service discovery failed", error);
                    });

            // Added so that onBleDisconnected and onBleDispose end the connection too.
            compositeDisposable.add(connectionDisposable);

            // 监听连接状态；上一次连接的监听先取消，状态只报告一次
            if (stateDisposable != null) {
                // The previous listener is disposed so each connection reports its state only
                // once.
                stateDisposable.dispose();
            }
            stateDisposable = bleDevice.observeConnectionStateChanges()
                    .subscribe(state -> {
                        switch (state) {
                            case CONNECTING:
                                Log.d("BLE", "设备正在连接...");
                                break;
                            case CONNECTED:
                            case DISCONNECTED:
                                Log.e("连接状态：", BluetoothNewUtil.connectFlag + "————是否循环：" + isRecycle);

                                // Returning here also skips updating connectStatus, so after
                                // release the flag keeps its last value.
                                if (mBluetoothCallBack == null) {
                                    return;
                                }
                                // Example: connectDevice(mac, id, true), then CONNECTED, calls
                                // onConnectStatusChanged and clears the flag, so a later
                                // DISCONNECTED calls onBluetoothStatusChanged(false). During a
                                // bind, the first DISCONNECTED before the bind frame is written
                                // goes to onConnectStatusChanged once, while CONNECTED goes to
                                // onBluetoothStatusChanged(true).
                                if (BluetoothNewUtil.connectFlag) {
                                    BluetoothNewUtil.connectFlag = false;
                                    mBluetoothCallBack.onConnectStatusChanged(BluetoothNewUtil.mac, state);
                                } else if (bindFlag && state.equals(RxBleConnection.RxBleConnectionState.DISCONNECTED) && !hasShow) {
                                    hasShow = true;
                                    mBluetoothCallBack.onConnectStatusChanged(BluetoothNewUtil.mac, state);
                                } else {
                                    mBluetoothCallBack.onBluetoothStatusChanged(state.equals(RxBleConnection.RxBleConnectionState.CONNECTED));
                                }

                                if (state.equals(RxBleConnection.RxBleConnectionState.CONNECTED)) {
                                    connectStatus = true;
                                } else {
                                    connectStatus = false;
                                    // Closing notifications on disconnect lets openNotify start
                                    // fresh on the next service discovery.
                                    closeNotify(); // 断连时取消订阅
                                }
                                break;
                            case DISCONNECTING:
                                Log.d("BLE", "设备正在断开...");
                                break;
                            default:
                                break;
                        }
                    }, error -> {
                        Log.e("BLE", "监听连接状态出错", error);
                    });
        }


    }

    // 断开设备连接
    public static void disconnectDevice() {
        // The state listener is not disposed here, so it still observes the resulting DISCONNECTED
        // event.
        if (connectionDisposable != null && !connectionDisposable.isDisposed()) {
            connectionDisposable.dispose();
        }
    }

    // 同步时间
    public static void synchronizeTime(String mac) {
        // The device's answer comes back as an F1AA05 notification.
        writeData(mac, BluetoothDataUtil.getSynchronizeTimeData());
    }

    // 写数据
    private static void writeData(String mac, byte[] data) {
        // 确保在命令写入和通知订阅上使用同一个连接对象
        if (currentConnection != null) {
            // Every command goes to the same fixed characteristic. If there is no connection, the
            // frame is dropped with only a log line. Write errors are also only logged and never
            // reach the callback.
            Disposable writeDisposable = currentConnection.writeCharacteristic(UUID.fromString("6E26CBF9-CF27-4044-9C24-24F11532A7A1"), data)
                    .subscribe(
                            response -> {
                                // 写入成功的处理
                                Log.d("BLE", "发送成功: " + ByteUtils.byteToString(response));
                            },
                            error -> {
                                // 写入失败的处理
                                Log.e("BLE", "Write failed", error);
                            }
                    );
            compositeDisposable.add(writeDisposable);
        } else {
            Log.e("BLE", "RxBleConnection is null, cannot write data!");
        }
    }

    // 打开通知
    private static void openNotify() {
        // 确保 RxBleConnection 已经建立
        if (currentConnection != null) {
            // 如果已经有订阅，先取消订阅
            closeNotify();

            // 订阅通知
            notifyDisposable = currentConnection.setupNotification(UUID.fromString("6E26CBF9-CF27-4044-9C24-24F11532A7A2"))
                    .doOnNext(notificationObservable -> {
                    })
                    .flatMap(notificationObservable -> notificationObservable)
                    .subscribe(bytes -> {
                        // 处理接收到的数据
                        RxBleLog.v(String.format("收到通知: %s", ByteUtils.byteToString(bytes)));
                        String data = ByteUtils.byteToString(bytes);
                        // Frames are hex strings: the four characters before the last two hold the
                        // CRC, and the CRC is computed over everything before the last six. For
                        // example, "AABBCC1234EF" checks "1234" against the CRC of "AABBCC", and
                        // "EF" is not checked. Frames that fail are silently dropped.
                        String crcResult = data.substring(data.length() - 6, data.length() - 2);
                        String crc16 = CrcUtils.GetCRC(ByteUtils.stringToBytes(data.substring(0, data.length() - 6)));
                        RxBleLog.v("校验中:" + crcResult + "=====" + crc16);
                        if (crcResult.equalsIgnoreCase(crc16)) {
                            RxBleLog.v("校验通过");
                            doBusiness(data);
                        }
                    }, throwable -> {
                        // 订阅失败时的处理逻辑
                        Log.e("BLE", "Notify subscription failed", throwable);
                    });
            compositeDisposable.add(notifyDisposable);
        } else {
            Log.e("BLE", "RxBleConnection is null, cannot open notify!");
        }
    }

    private static void doBusiness(String data) {
        // The command code is hex characters 6 to 11 (bytes 3 to 5), and the byte at characters 12
        // and 13 is "01" for success, anything else failure. For example, "AABBCCF1AA0601…" calls
        // onBindResult(true) and sets isRecycle.
        String commandType = data.substring(6, 12);
        boolean isSuccess = data.startsWith("01", 12);
        //01成功   02失败
        String type = isSuccess ? "成功" : "失败";
        switch (commandType) {
            case "F1AA09"://语言设置
                RxBleLog.v("语言设置:" + type);
                mBluetoothCallBack.onLanguageSetResult(isSuccess);
                break;
            case "F1AA05"://同步时间
                RxBleLog.v("同步时间反馈:" + type);
                mBluetoothCallBack.onSynchronizeTimeResult(isSuccess);
                break;
            case "F1AA06"://绑定
                RxBleLog.v("绑定:" + type);
                mBluetoothCallBack.onBindResult(isSuccess);
                if (isSuccess) {
                    isRecycle = true;
                }
                break;
            case "F1AA07"://解绑
                RxBleLog.v("解绑:" + type);
                mBluetoothCallBack.onUnbindResult(isSuccess);
                if (isSuccess) {
                    // A successful unbind also closes the link.
                    disconnectDevice(); //断开连接
                }
                break;
            case "F1AA01"://屏幕旋转
                RxBleLog.v("反转屏幕反馈:" + type);
                mBluetoothCallBack.onRotateScreenResult(isSuccess);
                break;
            case "F1AA02"://寻找戒指
                RxBleLog.v("寻找戒指反馈:" + type);
                mBluetoothCallBack.onLookForRingResult(isSuccess);
                break;
            case "F1AA03"://礼拜提醒
                RxBleLog.v("礼拜提醒反馈:" + type);
                mBluetoothCallBack.onPrayResult(isSuccess);
                break;
            case "F1AA04"://诵经提醒
                RxBleLog.v("诵经提醒反馈:" + type);
                mBluetoothCallBack.onChantResult(isSuccess);
                break;
            case "F1AA10"://电量同步
                RxBleLog.v("电量同步:" + type);
                // This reply carries no level here, so -1 is reported.
                mBluetoothCallBack.onElectricity(-1);
                break;

            case "F1BA03"://电量同步
                // The level is the single byte at characters 12 and 13, converted by
                // CrcUtils.parseInt and then parsed as an int.
                String electricity = CrcUtils.parseInt(data.substring(12, 14));
                RxBleLog.v("电量同步:" + electricity);
                mBluetoothCallBack.onElectricity(Integer.parseInt(electricity));
                break;
            case "F1BA01"://实时礼赞
                // The live count is the two bytes at characters 12 to 15.
                String value = CrcUtils.parseInt(data.substring(12, 16));
                RxBleLog.v("实时礼赞:" + value);
                mBluetoothCallBack.onLivePray(Integer.parseInt(value));
                break;
            case "F1BA04"://解绑或恢复出厂设置
                // unBindFlag marks a reply to our own unbind request, which disconnects only on
                // success. Without it, the frame counts as a factory reset and always disconnects.
                if (unBindFlag) {
                    RxBleLog.v("解绑:" + type);
                    unBindFlag = false;
                    mBluetoothCallBack.onUnbindResult(isSuccess);
                    if (isSuccess) {
                        isRecycle = false;
                        disconnectDevice(); //断开连接
                    }
                } else {
                    RxBleLog.v("恢复出厂设置:" + type);
                    isRecycle = false;
                    mBluetoothCallBack.onReset(mac);
                    disconnectDevice(); //断开连接
                }

                break;
            case "F1BA02"://上传数据
                // Layout: a two-byte count at characters 12 to 15, characters 16 and 17 skipped,
                // then one byte each for year high, year low, month, day and hour. These are
                // joined as "yearHighyearLow-month-day hour".
                String number = CrcUtils.parseInt(data.substring(12, 16));
                String yearHigh = CrcUtils.parseInt(data.substring(18, 20));
                String yearLow = CrcUtils.parseInt(data.substring(20, 22));
                String month = CrcUtils.parseInt(data.substring(22, 24));
                String day = CrcUtils.parseInt(data.substring(24, 26));
                String hour = CrcUtils.parseInt(data.substring(26, 28));
                String prayerTime;
                prayerTime = yearHigh + yearLow;
                prayerTime += "-" + month;

                prayerTime += "-" + day;

                prayerTime += " " + hour;

                RxBleLog.v("诵经计数器:" + number + "--" + yearHigh + yearLow + month + day + hour);

                mBluetoothCallBack.onPrayCounter(prayerTime, Integer.parseInt(number));
                // After reporting, the counter frame from getPrayCounterData is written back to
                // the ring.
                onPrayCounterCallback(mac);
                break;
            default:
                break;
        }
    }

    // 关闭通知

    public static void closeNotify() {
        if (notifyDisposable != null && !notifyDisposable.isDisposed()) {
            notifyDisposable.dispose();  // 取消订阅
            // Nulling the reference makes repeated calls do nothing.
            notifyDisposable = null;  // 清空引用
            Log.d("BLE", "Notify subscription disposed");
        }
    }


    private static void onBleDisconnected() {
        Log.d("BLE", "Device disconnected, clearing disposables...");

        // 清空所有订阅
        if (compositeDisposable != null) {
            // Every member is disposed, including the connection and notification subscriptions.
            // stateDisposable was never added, so the state listener survives.
            if (!compositeDisposable.isDisposed()) {
                // clear() keeps the container usable for the next connection.
                compositeDisposable.clear(); //释放整个请求队列，需要在下面从新Add
            }
        }
    }

    public static void onBleDispose() {
        Log.d("BLE", "Device disconnected, clearing disposables...");

        // 清空所有订阅
        if (compositeDisposable != null) {
            if (!compositeDisposable.isDisposed()) {
                // As with clearing, the state listener is not in the container and keeps running.
                compositeDisposable.dispose();
                // A disposed container disposes whatever is added later, so the next connection
                // gets a new one.
                compositeDisposable = new CompositeDisposable();
            }
        }
    }

    // 清空计数器

    public static void onPrayCounterCallback(String mac) {
        writeData(mac, BluetoothDataUtil.getPrayCounterData());
    }

    // 屏幕旋转

    public static void rotateScreen(String mac) {
        writeData(mac, BluetoothDataUtil.getScreenRotateData());
    }

    // 寻找戒指

    public static void lookForRing(String mac, String openOrClose) {
        // Only the exact strings "OPEN" and "CLOSED" send a frame. Any other value does nothing.
        if (openOrClose.equals("OPEN")) {
            writeData(mac, BluetoothDataUtil.getLookRingData());
        } else if (openOrClose.equals("CLOSED")) {
            writeData(mac, BluetoothDataUtil.getStopLookRingData());
        }
    }

    // 礼拜提醒

    public static void prayerReminder(String mac, String time, String openOrClose) {
        // time is used only by the open frame. The close frame takes no arguments.
        if (openOrClose.equals("OPEN")) {
            writeData(mac, BluetoothDataUtil.getPrayRemindOpenData(time));
        } else if (openOrClose.equals("CLOSED")) {
            writeData(mac, BluetoothDataUtil.getPrayRemindCloseData());
        }
    }

    // 诵经提醒

    public static void chantingReminder(String mac, String time, String count, String openOrClose) {
        if (openOrClose.equals("OPEN")) {
            // count and time are passed to the builder in that order, which is the reverse of this
            // method's parameters.
            writeData(mac, BluetoothDataUtil.getChantRemindOpenData(count, time));
        } else if (openOrClose.equals("CLOSED")) {
            writeData(mac, BluetoothDataUtil.getChantRemindCloseData());
        }
    }

    // 设置戒指语言
    public static void setRingLanguage(String mac, String language) {
        writeData(mac, BluetoothDataUtil.getLanguageSetData(language));
    }

    // 同步电量
    public static void synchronizeElectricity(String mac) {
        writeData(mac, BluetoothDataUtil.getElectricityData());
    }

    // 启动重连定时器，未连接时每秒重连一次，超过20次则通知断开
    private static void startTime() {
        // Ticks every second starting after one second. Each tick retries connectDevice with
        // connectFlag false while connectStatus is false, for up to 20 attempts. If the ring never
        // connects, tick 21 (about 21 s) stops the timer and reports
        // onBluetoothStatusChanged(false). Connecting earlier stops it without a report.
        timer = new Timer();
        TimerTask task = new TimerTask() {
            int number = 0;

            @Override
            public void run() {
                number++;
                Log.e("startTime:", "" + number);
                try {
                    if (!connectStatus && number <= 20) {
                        Log.e("startTime:", "执行连接");
                        connectDevice(mac, userId, false);
                    } else {
                        stopTime();
                        if (number > 20) {
                            Log.e("startTime:", "断开连接通知");
                            mBluetoothCallBack.onBluetoothStatusChanged(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        timer.schedule(task, 1000L, 1000L);
    }

    // 停止重连定时器
    private static void stopTime() {
        Log.e("startTime:", "终止定时器");
        // A null timer is tolerated. Setting the field to null lets a later startTime create a
        // fresh Timer, because a cancelled Timer cannot schedule again.
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    // 自定义蓝牙连接回调

    public interface BluetoothCallBack {
        // 连接状态改变
        void onConnectStatusChanged(String mac, RxBleConnection.RxBleConnectionState state);

        // 蓝牙连接状态改变
        void onBluetoothStatusChanged(boolean connect);

        // 扫描到的设备
        void onDeviceFounded(List<BluetoothData> list);

        // 实时诵经计数
        void onLivePray(int count);

        // 绑定状态改变
        void onBindResult(boolean result);

        // 解绑状态改变
        void onUnbindResult(boolean result);

        // 同步时间结果
        void onSynchronizeTimeResult(boolean result);

        // 恢复初始化
        void onReset(String address);

        // 同步计数器
        void onPrayCounter(String time, int value);

        // 屏幕旋转
        void onRotateScreenResult(boolean result);

        // 寻找戒指
        void onLookForRingResult(boolean result);

        // 礼拜提醒
        void onPrayResult(boolean result);

        // 诵经提醒
        void onChantResult(boolean result);

        // 语言设置
        void onLanguageSetResult(boolean result);

        // 同步电量
        void onElectricity(int result);

        // 搜索停止
        void onSearchStopped();

        // 蓝牙状态改变
        void onBluetoothStateChanged(boolean status);

        // 蓝牙日志
        void onDeviceLog(String log);
    }


}
