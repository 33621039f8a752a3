package com.syrotro.gcloud.msdk.pixui.core.tools.apkchannel.v2;

public final class ZipLong implements Cloneable {
    public ZipLong(long value) {
        this.value = value;
    }

    public ZipLong(byte[] bytes) {
        this(bytes, 0);
    }

    /**
     * Reads 4 bytes at offset as an unsigned little-endian value, e.g. 01 02 03 04 gives
     * 0x04030201. Each mask drops the sign extension of the byte.
     */
    public ZipLong(byte[] bytes, int offset) {
        this.value = (long)bytes[offset + 3] << 24 & 4278190080L;
        this.value += (long)(bytes[offset + 2] << 16 & 16711680);
        this.value += (long)(bytes[offset + 1] << 8 & '\uff00');
        this.value += (long)(bytes[offset] & 255);
    }

    public boolean equals(Object other) {
        return other != null && other instanceof ZipLong && this.value == ((ZipLong)other).getValue();
    }

    /**
     * Inverse of the byte constructor; only the low 32 bits of value are written.
     */
    public byte[] getBytes() {
        byte[] bytes = new byte[4];
        bytes[0] = (byte)((int)(this.value & 255L));
        bytes[1] = (byte)((int)((this.value & 65280L) >> 8));
        bytes[2] = (byte)((int)((this.value & 16711680L) >> 16));
        bytes[3] = (byte)((int)((this.value & 4278190080L) >> 24));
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
