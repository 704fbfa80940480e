/*
 * Drives a test panel for a Bluetooth ring: each button sends one BluetoothNewUtil command to the
 * last ring a scan reported, and each BluetoothCallBack method appends its result as one line of
 * text. onCreate wires the buttons and hands this activity to BluetoothNewUtil.initBluetooth, and
 * onDestroy releases it. Scanning goes through PermissionHelper first. Every other button needs
 * mRing, which only onDeviceFounded sets. Bind state and the toggles for find, prayer and chant
 * reminders live in fields, and changes to mRing, mBound and the text view are posted to the UI
 * thread.
 */
package com.obvelor.ring;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvelor.ring.base.permission.AbsPermissionResultCallBack;
import com.obvelor.ring.base.permission.PermissionHelper;
import com.obvelor.ring.bean.BluetoothData;
import com.obvelor.ring.util.BluetoothNewUtil;
import com.polidea.rxandroidble3.RxBleConnection;

import java.util.List;

/**
 * 戒指面板：扫描、连接、绑定与各项指令，每个回调的结果追加一行到 content
 */
public class MainActivity extends Activity implements View.OnClickListener, BluetoothNewUtil.BluetoothCallBack {
    // Values the panel has no field for.
    static final String PRAY_PATTERN = "01111111111";   // 礼拜提醒
    static final String CHANT_TIME = "08:30";           // 诵经提醒时间 HH:mm
    static final String CHANT_COUNT = "33";             // 诵经遍数
    static final String LANGUAGE = "01";                // 戒指语言
    /**
     * Fallback passed to connect and bind when the scanned ring carries no userId; see onClick.
     */
    static final String USER_ID = "000001";             // 戒指未报告 userId 时使用
    /**
     * Request code under which PermissionHelper keeps the scan callback; a second scan with this
     * code replaces a callback still pending.
     */
    static final int REQUEST_SCAN = 1;

    /**
     * Values sent by the three toggles: OPEN when the toggle field has just turned true, CLOSED
     * otherwise.
     */
    private static final String OPEN = "OPEN";
    private static final String CLOSED = "CLOSED";

    private TextView mContent;
    private Button mBindButton;
    private BluetoothData mRing;        // 最后扫描到的戒指
    /**
     * Chooses between bind and unbind on the bind button; written only inside setBound, on the UI
     * thread, so it changes together with the button label.
     */
    private boolean mBound;
    /**
     * Toggle states are all false at start, so the first tap on each button sends OPEN and the
     * next tap sends CLOSED.
     */
    private boolean mLookOpen;
    private boolean mPrayOpen;
    private boolean mChantOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContent = findViewById(R.id.content);
        mBindButton = findViewById(R.id.bt_connect_and_bind);
        // Every command button shares this one listener; onClick tells them apart by view id.
        int[] buttons = {R.id.bt_scan, R.id.bt_connect, R.id.bt_connect_and_bind, R.id.bt_synchronize_time,
                R.id.bt_rotate_screen, R.id.bt_look_for_ring, R.id.bt_remind_pray, R.id.bt_remind_chant,
                R.id.bt_language_set, R.id.bt_read};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
        // This activity is passed as the BluetoothCallBack that receives all the results handled
        // below.
        BluetoothNewUtil.initBluetooth(this);
    }

    @Override
    protected void onDestroy() {
        BluetoothNewUtil.releaseBluetooth();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Scan is handled before the mRing check because scanning is how mRing gets set.
        if (id == R.id.bt_scan) {
            scan();
            return;
        }
        if (mRing == null) {
            show("no ring found yet: scan first");
            return;
        }
        String mac = mRing.getMac();
        // The ring's own userId wins; USER_ID is used only when the scan gave null.
        String userId = mRing.getUserId() != null ? mRing.getUserId() : USER_ID;
        // A frame that cannot be built is shown, and the panel stays.
        try {
            if (id == R.id.bt_connect) {
                BluetoothNewUtil.connectDevice(mac, userId, true);
            } else if (id == R.id.bt_connect_and_bind) {
                // One button both binds and unbinds; mBound flips only when onBindResult or
                // onUnbindResult reports success, or on onReset.
                if (mBound) {
                    BluetoothNewUtil.unbindDevice(mac);
                } else {
                    BluetoothNewUtil.bindDevice(mac, userId);
                }
            } else if (id == R.id.bt_synchronize_time) {
                BluetoothNewUtil.synchronizeTime(mac);
            } else if (id == R.id.bt_rotate_screen) {
                BluetoothNewUtil.rotateScreen(mac);
            } else if (id == R.id.bt_look_for_ring) {
                mLookOpen = !mLookOpen;
                BluetoothNewUtil.lookForRing(mac, mLookOpen ? OPEN : CLOSED);
            } else if (id == R.id.bt_remind_pray) {
                mPrayOpen = !mPrayOpen;
                BluetoothNewUtil.prayerReminder(mac, PRAY_PATTERN, mPrayOpen ? OPEN : CLOSED);
            } else if (id == R.id.bt_remind_chant) {
                mChantOpen = !mChantOpen;
                BluetoothNewUtil.chantingReminder(mac, CHANT_TIME, CHANT_COUNT, mChantOpen ? OPEN : CLOSED);
            } else if (id == R.id.bt_language_set) {
                BluetoothNewUtil.setRingLanguage(mac, LANGUAGE);
            } else if (id == R.id.bt_read) {
                BluetoothNewUtil.synchronizeElectricity(mac);
            }
        } catch (RuntimeException e) {
            // The line begins with the tapped button's label, so the user sees which command
            // failed.
            show(((Button) v).getText() + " failed: " + e.getMessage());
        }
    }

    // 先请求蓝牙扫描权限，授予后扫描
    private void scan() {
        // From Android 12 (VERSION_CODES.S) scanning needs BLUETOOTH_SCAN and BLUETOOTH_CONNECT;
        // below that, fine location is requested instead.
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}
                : new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        // initSearchRequest runs only from onPermissionGranted, which PermissionHelper calls at
        // once when every permission is already held, or later when the request ends granted.
        PermissionHelper.requestPermissions(this, REQUEST_SCAN, permissions, new AbsPermissionResultCallBack() {
            @Override
            public void onPermissionGranted() {
                show("scanning");
                BluetoothNewUtil.initSearchRequest();
            }
        });
    }

    // Callbacks may come off the main thread.
    private void show(final String line) {
        runOnUiThread(() -> mContent.append(line + "\n"));
    }

    private void setBound(final boolean bound, final String line) {
        // Flag, label and text change in one UI-thread task, so the label always matches mBound.
        runOnUiThread(() -> {
            mBound = bound;
            mBindButton.setText(bound ? R.string.unbind : R.string.bind);
            mContent.append(line + "\n");
        });
    }

    @Override
    public void onConnectStatusChanged(String mac, RxBleConnection.RxBleConnectionState state) {
        show("connect " + mac + ": " + state);
    }

    @Override
    public void onBluetoothStatusChanged(boolean connect) {
        show("link: " + (connect ? "connected" : "disconnected"));
    }

    @Override
    public void onDeviceFounded(List<BluetoothData> list) {
        // The list must be non-empty; only its last entry is kept, replacing any earlier mRing.
        final BluetoothData ring = list.get(list.size() - 1);
        runOnUiThread(() -> {
            mRing = ring;
            mContent.append("found " + ring.getMac() + " user " + ring.getUserId() + "\n");
        });
    }

    @Override
    public void onLivePray(int count) {
        show("live count: " + count);
    }

    @Override
    public void onBindResult(boolean result) {
        // A failed bind only logs a line; mBound and the label stay as they were.
        if (result) {
            setBound(true, "bind: true");
        } else {
            show("bind: false");
        }
    }

    @Override
    public void onUnbindResult(boolean result) {
        if (result) {
            setBound(false, "unbind: true");
        } else {
            show("unbind: false");
        }
    }

    @Override
    public void onSynchronizeTimeResult(boolean result) {
        show("synchronize time: " + result);
    }

    @Override
    public void onReset(String address) {
        // A reset reported by the ring always marks the panel unbound, whatever mBound was.
        setBound(false, "reset: " + address);
    }

    @Override
    public void onPrayCounter(String time, int value) {
        show("counter " + time + ": " + value);
    }

    @Override
    public void onRotateScreenResult(boolean result) {
        show("rotate screen: " + result);
    }

    @Override
    public void onLookForRingResult(boolean result) {
        show("look for ring: " + result);
    }

    @Override
    public void onPrayResult(boolean result) {
        show("prayer reminder: " + result);
    }

    @Override
    public void onChantResult(boolean result) {
        show("chant reminder: " + result);
    }

    @Override
    public void onLanguageSetResult(boolean result) {
        show("language: " + result);
    }

    @Override
    public void onElectricity(int result) {
        show("battery: " + result);
    }

    @Override
    public void onSearchStopped() {
        show("scan stopped");
    }

    @Override
    public void onBluetoothStateChanged(boolean status) {
        show("bluetooth: " + status);
    }

    @Override
    public void onDeviceLog(String log) {
        show(log);
    }
}
