/*
 * Checks that ZipLong reads four bytes at an offset as an unsigned little-endian value, and that
 * it writes a value back as those same four bytes.
 */
package com.syrotro.gcloud.msdk.pixui.core.tools.apkchannel.v2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ZipLongTest {

    @Test
    public void fourBytesAtAnOffsetAreReadUnsignedLittleEndianAndWrittenBack() {
        byte[] bytes = {0x50, 0x4b, 0x01, 0x02, 0x03, 0x04, 0x78, 0x56, 0x34, (byte) 0xf2};

        // Offset 2 picks bytes 01 02 03 04, and the lowest address is the lowest byte, so the
        // value is 0x04030201.
        assertEquals(0x04030201L, new ZipLong(bytes, 2).getValue());
        ZipLong topBitSet = new ZipLong(bytes, 6);
        // The high byte 0xf2 has its top bit set, yet the value stays positive, 0xf2345678 as a
        // long rather than a negative int.
        assertEquals(0xf2345678L, topBitSet.getValue());

        assertArrayEquals(new byte[]{0x78, 0x56, 0x34, (byte) 0xf2}, topBitSet.getBytes());
        assertArrayEquals(new byte[]{0x01, 0x02, 0x03, 0x04}, new ZipLong(0x04030201L).getBytes());
    }
}
