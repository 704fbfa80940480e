/*
 * Checks the advertisement parser and the byte helpers the ring frames rely on. An advertisement
 * is a run of items, each a length byte followed by a type byte and length-minus-one value bytes.
 * Beacon trims trailing zero bytes and splits the rest with BeaconParser.
 */
package com.obvelor.ring.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obvelor.ring.bean.Beacon;
import com.obvelor.ring.bean.BeaconItem;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;

/** Reading an advertisement, and the byte, hex and CRC rules the ring frames rest on. */
public class BeaconAndBytesTest {

    @Test
    public void beaconTrimsPaddingAndSplitsItems() {
        // The five trailing zero bytes are dropped before parsing, leaving a flags item of length
        // 2 and a name item of length 5.
        Beacon beacon = new Beacon(ByteUtils.stringToBytes("020106" + "050952696E67" + "0000000000"));
        assertEquals("020106050952696E67", ByteUtils.byteToString(beacon.mBytes));
        assertEquals(2, beacon.mItems.size());
        assertEquals(1, beacon.mItems.get(0).type);
        assertArrayEquals(new byte[]{6}, beacon.mItems.get(0).bytes);
        assertEquals(9, beacon.mItems.get(1).type);
        assertEquals("preParse: 020106050952696E67\npostParse:\n"
                + "@Len = 02, @Type = 0x01 -> 06 \n"
                + "@Len = 05, @Type = 0x09 -> Ring", beacon.toString());

        Beacon empty = new Beacon(null);
        assertNull(empty.mBytes);
        assertTrue(empty.mItems.isEmpty());
    }

    @Test
    public void parserClampsAShortItemAndStopsAtAZeroLength() {
        // The second item claims length 9, but only its type 07 and two bytes follow, so its value
        // is cut to those two bytes.
        List<BeaconItem> clamped = BeaconParser.parseBeacon(ByteUtils.stringToBytes("0201060907AABB"));
        assertEquals(2, clamped.size());
        assertArrayEquals(ByteUtils.stringToBytes("AABB"), clamped.get(1).bytes);

        // A zero length byte ends parsing, so the item after it is never read.
        List<BeaconItem> stopped = BeaconParser.parseBeacon(ByteUtils.stringToBytes("020106" + "00FF" + "020A01"));
        assertEquals(1, stopped.size());
    }

    @Test
    public void bytesAndHex() {
        assertArrayEquals(new byte[0], ByteUtils.trimLast(new byte[]{0, 0}));
        assertArrayEquals(new byte[]{0, 5}, ByteUtils.trimLast(new byte[]{0, 5, 0}));
        // Yields the two bytes starting at index 1.
        assertArrayEquals(new byte[]{2, 3}, ByteUtils.getBytes(new byte[]{1, 2, 3, 4}, 1, 2));
        assertEquals("00F17F", ByteUtils.byteToString(ByteUtils.stringToBytes("00f17F")));
        assertEquals("", ByteUtils.byteToString(null));
        assertTrue(ByteUtils.isEmpty(new byte[0]));
    }

    @Test
    public void crcIsModbusAndConversionsArePadded() {
        // "123456789" is the standard check input, and 4B37 is the well-known CRC-16/MODBUS result
        // for it; empty input leaves the initial value FFFF.
        assertEquals("4B37", CrcUtils.GetCRC("123456789".getBytes(StandardCharsets.US_ASCII)));
        assertEquals("FFFF", CrcUtils.GetCRC(new byte[0]));
        // Decimal text becomes two-digit uppercase hex, so 5 gives 05 and 30 gives 1E. parseInt
        // goes the other way, from hex F1 to decimal 241.
        assertEquals("05", CrcUtils.getHexStringFromInt("5"));
        assertEquals("1E", CrcUtils.getHexStringFromInt("30"));
        assertEquals("241", CrcUtils.parseInt("F1"));
    }
}
