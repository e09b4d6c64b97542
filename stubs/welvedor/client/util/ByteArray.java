/*
 * Stand-in for the SmartFox client's byte buffer (see welvedor.client.SmartFox).
 */
package welvedor.client.util;

public class ByteArray {

    private final byte[] bytes;

    public ByteArray(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
