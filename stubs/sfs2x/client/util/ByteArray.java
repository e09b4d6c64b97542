/*
 * Stand-in for the SmartFox client's byte buffer (see sfs2x.client.SmartFox).
 */
package sfs2x.client.util;

public class ByteArray {

    private final byte[] bytes;

    public ByteArray(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
