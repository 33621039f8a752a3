/*
 * Holds an unsigned 32-bit value and converts it to and from four little-endian bytes. Equality
 * and hashing use only the numeric value.
 */
package com.syrotro.gcloud.msdk.pixui.core.tools.apkchannel.v2;

public final class ZipLong implements Cloneable {
    public ZipLong(long value) {
        this.value = value;
    }

    public ZipLong(byte[] bytes) {
        this(bytes, 0);
    }

    public ZipLong(byte[] bytes, int offset) {
        // Each byte is sign-extended when widened, so the masks keep only its own 8 bits. For
        // example, bytes 01 00 00 80 give 0x80000000 + 0x01 = 2147483649 rather than a negative
        // number.
        this.value = (long) bytes[offset + 3] << 24 & 0xFF000000L;
        this.value += bytes[offset + 2] << 16 & 0xFF0000;
        this.value += bytes[offset + 1] << 8 & 0xFF00;
        this.value += bytes[offset] & 0xFF;
    }

    public boolean equals(Object other) {
        return other instanceof ZipLong && this.value == ((ZipLong) other).getValue();
    }

    public byte[] getBytes() {
        // Only the low 32 bits are written, least significant byte first, so any higher bits of
        // the value are dropped.
        byte[] bytes = new byte[4];
        bytes[0] = (byte) (this.value & 0xFFL);
        bytes[1] = (byte) ((this.value & 0xFF00L) >> 8);
        bytes[2] = (byte) ((this.value & 0xFF0000L) >> 16);
        bytes[3] = (byte) ((this.value & 0xFF000000L) >> 24);
        return bytes;
    }

    public long getValue() {
        return this.value;
    }

    public int hashCode() {
        return (int)this.value;
    }

    private long value;
}
