/*
 * Drives the ring panel end to end. The client from ClientManager places a device in range with a
 * chosen advertisement. Button clicks on MainActivity must write frames to the write
 * characteristic, and replies pushed through the notify characteristic must appear as lines in the
 * content view. RxJava's computation scheduler is swapped for a TestScheduler in setUp, so scan
 * timers move only when a test advances it. The helpers build reply frames with the CRC routine
 * the app uses, and they count or slice the content text to tell new lines from old ones.
 */
package com.obvelor.ring;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.Button;
import android.widget.TextView;

import com.obvelor.ring.util.BluetoothDataUtil;
import com.obvelor.ring.util.ByteUtils;
import com.obvelor.ring.util.ClientManager;
import com.obvelor.ring.util.CrcUtils;
import com.polidea.rxandroidble3.RxBleConnection;
import com.polidea.rxandroidble3.RxBleDevice;

import com.obvelor.ring.util.BluetoothNewUtil;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The ring panel against a ring played through the Bluetooth stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RingTest {
    static final UUID SERVICE = UUID.fromString("6E26CBF9-CF27-4044-9C24-24F11532A7A0");
    static final UUID WRITE = UUID.fromString("6E26CBF9-CF27-4044-9C24-24F11532A7A1");
    static final UUID NOTIFY = UUID.fromString("6E26CBF9-CF27-4044-9C24-24F11532A7A2");
    static final String MAC = "C0:11:22:33:44:55";
    /** Flags, the 128-bit service list (user id 123456, then the marker), the name, and padding. */
    static final String ADVERT = "020106" + "1107" + "123456" + "15F124249C444027CFF9CB266E" + "050952696E67" + "000000";

    /**
     * Every timed operation on the computation scheduler lands here once setUp installs it;
     * nothing runs until triggerActions or advanceTimeBy is called.
     */
    private final TestScheduler scheduler = new TestScheduler();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private RxBleDevice ring;

    @Before
    public void setUp() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> scheduler);
        // Granting both Bluetooth permissions up front lets a scan click proceed directly instead
        // of first starting the permission helper screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // Some tests destroy the activity themselves, so the lifecycle is only finished here for
        // those that did not.
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        // The client is reached through a static getter, so both devices used in these tests are
        // taken out of range and a later test starts without them.
        ClientManager.getClient().takeOutOfRange(MAC);
        ClientManager.getClient().takeOutOfRange("C0:00:00:00:00:02");
        // Undoes both the scheduler handler and any error handler a test installed.
        RxJavaPlugins.reset();
    }

    /** A frame from the ring: header, command code and result, its CRC, and a trailer. */
    static byte[] frame(String codeAndData) {
        // The body is the header plus the payload; the CRC is computed over the body bytes and
        // appended as hex before the 0D trailer. For example, frame("F1BA0350") encodes
        // AA5500F1BA0350, then its CRC, then 0D.
        String body = "AA5500" + codeAndData;
        return ByteUtils.stringToBytes(body + CrcUtils.GetCRC(ByteUtils.stringToBytes(body)) + "0D");
    }

    private String content() {
        return ((TextView) activity.findViewById(R.id.content)).getText().toString();
    }

    private int lines(String line) {
        // split with limit -1 keeps trailing empty pieces, so the piece count minus one is the
        // number of matches even when the text ends with one. Example: "found a\nfound b" split on
        // "found " gives three pieces, so 2. The argument is a regex, which works here because the
        // phrases passed in contain no special characters.
        return content().split(line, -1).length - 1;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void scanAndFind() {
        ring = ClientManager.getClient().putInRange(MAC, "Ring", ByteUtils.stringToBytes(ADVERT), SERVICE);
        click(R.id.bt_scan);
        // Runs the scan work queued so far without moving the clock, so the advertisement is seen
        // but the ten-second stop has not fired.
        scheduler.triggerActions();
    }

    private List<byte[]> written() {
        return ring.getWrittenFrames(WRITE);
    }

    private byte[] lastWritten() {
        return written().get(written().size() - 1);
    }

    @Test
    public void scanReportsEachMarkedRingOnceAndStopsAfterTenSeconds() {
        // This second device's advertisement carries no service list, so it must not add a "found"
        // line.
        ClientManager.getClient().putInRange("C0:00:00:00:00:02", "Other", ByteUtils.stringToBytes("0201060509426561640000"));
        scanAndFind();
        // Two five-second steps bracket the stop: at 5s the scan still runs and has reported the
        // ring exactly once; at 10s it has stopped.
        scheduler.advanceTimeBy(5, TimeUnit.SECONDS);
        assertEquals(content(), 1, lines("found "));
        assertTrue(content().contains("found " + MAC + " user 123456"));
        assertFalse(content().contains("scan stopped"));
        scheduler.advanceTimeBy(5, TimeUnit.SECONDS);
        assertTrue(content().contains("scan stopped"));
    }

    @Test
    public void ringWithDefaultServiceReportsNoUserIdAndBindsWithTheConstant() {
        // This advertisement yields no user id, so the panel prints null and bind falls back to
        // MainActivity.USER_ID.
        ring = ClientManager.getClient().putInRange(MAC, "Ring", ByteUtils.stringToBytes(
                "1107A0A73215F124249C444027CFF9CB266E"), SERVICE);
        click(R.id.bt_scan);
        scheduler.triggerActions();
        assertTrue(content().contains("found " + MAC + " user null"));
        click(R.id.bt_connect_and_bind);
        assertArrayEquals(BluetoothDataUtil.getBindData(MainActivity.USER_ID), lastWritten());
    }

    @Test
    public void connectBindAndUnbind() {
        scanAndFind();
        click(R.id.bt_connect);
        assertTrue(content().contains("connect " + MAC + ": CONNECTED"));

        Button bind = activity.findViewById(R.id.bt_connect_and_bind);
        click(R.id.bt_connect_and_bind);
        // The bind frame is built from the user id parsed out of ADVERT.
        assertArrayEquals(BluetoothDataUtil.getBindData("123456"), lastWritten());
        ring.notify(NOTIFY, frame("F1AA0601"));
        assertTrue(content().contains("bind: true"));
        assertEquals(activity.getString(R.string.unbind), bind.getText().toString());

        click(R.id.bt_connect_and_bind);
        assertArrayEquals(BluetoothDataUtil.getUnBindData(), lastWritten());
        ring.notify(NOTIFY, frame("F1BA0401"));
        assertTrue(content().contains("unbind: true"));
        assertEquals(activity.getString(R.string.bind), bind.getText().toString());
        assertEquals(RxBleConnection.RxBleConnectionState.DISCONNECTED, ring.getConnectionState());
    }

    @Test
    public void failedBindKeepsBindLabelAndUnconnectedRingIsUnboundAtOnce() {
        scanAndFind();
        click(R.id.bt_connect_and_bind);
        ring.notify(NOTIFY, frame("F1AA0602"));
        assertTrue(content().contains("bind: false"));
        // A success reply followed by a dropped link leaves the label on unbind with no
        // connection. The next click then reports unbind at once and writes nothing, which the
        // frame count check confirms.
        ring.notify(NOTIFY, frame("F1AA0601"));
        ring.dropLink();
        int frames = written().size();
        click(R.id.bt_connect_and_bind);
        assertTrue(content().contains("unbind: true"));
        assertEquals(frames, written().size());
    }

    @Test
    public void eachCommandWritesItsFrameAndItsReplyReachesItsCallback() {
        scanAndFind();
        click(R.id.bt_connect);
        // Each row holds a button id, the frame its click must write, the reply payload to notify,
        // and the text that reply must add. Buttons appear twice because the second press of a
        // toggle writes its close frame.
        Object[][] commands = {
                {R.id.bt_rotate_screen, BluetoothDataUtil.getScreenRotateData(), "F1AA0101", "rotate screen: true"},
                {R.id.bt_look_for_ring, BluetoothDataUtil.getLookRingData(), "F1AA0201", "look for ring: true"},
                {R.id.bt_remind_pray, BluetoothDataUtil.getPrayRemindOpenData(MainActivity.PRAY_PATTERN), "F1AA0301", "prayer reminder: true"},
                // 33 times at 08:30: 0x21, 0x08, 0x1E.
                {R.id.bt_remind_chant, frameWithCrc("21081E"), "F1AA0401", "chant reminder: true"},
                {R.id.bt_language_set, BluetoothDataUtil.getLanguageSetData(MainActivity.LANGUAGE), "F1AA0901", "language: true"},
                {R.id.bt_read, BluetoothDataUtil.getElectricityData(), "F1AA1001", "battery: -1"},
                // Second presses close.
                {R.id.bt_look_for_ring, BluetoothDataUtil.getStopLookRingData(), "F1AA0202", "look for ring: false"},
                {R.id.bt_remind_pray, BluetoothDataUtil.getPrayRemindCloseData(), "F1AA0301", "prayer reminder: true"},
                {R.id.bt_remind_chant, BluetoothDataUtil.getChantRemindCloseData(), "F1AA0402", "chant reminder: false"},
        };
        for (Object[] command : commands) {
            int before = written().size();
            click((Integer) command[0]);
            assertEquals(command[3].toString(), before + 1, written().size());
            assertArrayEquals(command[3].toString(), (byte[]) command[1], lastWritten());
            String shown = content();
            ring.notify(NOTIFY, frame((String) command[2]));
            // Only the text added after the reply is searched, because some rows expect a line
            // that an earlier row already printed, such as "prayer reminder: true".
            assertTrue(command[3].toString(), content().substring(shown.length()).contains((String) command[3]));
        }
        // The time-sync reply arrives with no button click and must still reach its callback.
        ring.notify(NOTIFY, frame("F1AA0501"));
        assertTrue(content().contains("synchronize time: true"));
    }

    @Test
    public void reconnectingReportsEachStateChangeOnce() {
        scanAndFind();
        // Connecting twice must not stack a second state listener: one dropped link adds exactly
        // one disconnect line.
        click(R.id.bt_connect);
        click(R.id.bt_connect);
        int before = lines("link: disconnected");
        ring.dropLink();
        assertEquals(before + 1, lines("link: disconnected"));
    }

    @Test
    public void closingThePanelDuringAScanStopsIt() {
        List<Throwable> errors = new ArrayList<>();
        // Errors RxJava cannot deliver are collected here instead of going to the default handler.
        // Any error raised when the ten-second timer fires after destroy therefore fails the
        // equality check below.
        RxJavaPlugins.setErrorHandler(errors::add);
        scanAndFind();
        controller.pause().stop().destroy();
        scheduler.advanceTimeBy(10, TimeUnit.SECONDS);
        assertEquals(new ArrayList<Throwable>(), errors);
    }

    @Test
    public void ringConnectsAgainAfterTheSubscriptionsWereDisposed() {
        // The utility's subscriptions are disposed before the panel is rebuilt; the new panel must
        // still connect and write a frame.
        BluetoothNewUtil.onBleDispose();
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        scanAndFind();
        click(R.id.bt_connect);
        int before = written().size();
        click(R.id.bt_rotate_screen);
        assertEquals(RxBleConnection.RxBleConnectionState.CONNECTED, ring.getConnectionState());
        assertEquals(before + 1, written().size());
    }

    private static byte[] frameWithCrc(String hex) {
        // Unlike frame, this adds no header or trailer: only the hex followed by its CRC.
        return ByteUtils.stringToBytes(hex + CrcUtils.GetCRC(ByteUtils.stringToBytes(hex)));
    }

    @Test
    public void ringNotificationsReachTheirCallbacks() {
        scanAndFind();
        click(R.id.bt_connect);
        // The payload byte 0x21 shows as count 33, and 0x50 below shows as battery 80.
        ring.notify(NOTIFY, frame("F1BA010021"));
        assertTrue(content().contains("live count: 33"));
        ring.notify(NOTIFY, frame("F1BA0350"));
        assertTrue(content().contains("battery: 80"));

        int before = written().size();
        // The app answers the counter notification by writing exactly one getPrayCounterData
        // frame.
        ring.notify(NOTIFY, frame("F1BA020005" + "00" + "14180C1108"));
        assertTrue(content().contains("counter 2024-12-17 8: 5"));
        assertEquals(before + 1, written().size());
        assertArrayEquals(BluetoothDataUtil.getPrayCounterData(), lastWritten());

        String shown = content();
        byte[] corrupt = frame("F1BA010022");
        // Flips the low bit of the last CRC byte, just before the 0D trailer, so the frame fails
        // its check and the content must stay unchanged.
        corrupt[corrupt.length - 2] ^= 1;
        ring.notify(NOTIFY, corrupt);
        assertEquals(shown, content());

        ring.notify(NOTIFY, frame("F1BA0401"));
        assertTrue(content().contains("reset: " + MAC));
        assertEquals(RxBleConnection.RxBleConnectionState.DISCONNECTED, ring.getConnectionState());
    }

    @Test
    public void synchronizeTimeFrameNeedsTheHiddenSeparatorsSoThePanelShowsTheFailure() {
        scanAndFind();
        click(R.id.bt_connect);
        int before = written().size();
        // The click writes nothing, and the panel reports the sync label followed by "failed".
        click(R.id.bt_synchronize_time);
        assertEquals(before, written().size());
        assertTrue(content().contains(activity.getString(R.string.synchronize_time) + " failed"));
    }
}
