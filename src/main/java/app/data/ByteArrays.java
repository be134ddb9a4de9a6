package app.data;

import java.util.Arrays;

/**
 * Norm arrays for fields that store none.
 */
public final class ByteArrays {
    /** size norms, each the encoded 1.0, so that they leave scores unchanged. */
    public static byte[] create(int size) {
        byte[] norms = new byte[size];
        Arrays.fill(norms, FloatByteCodec.encodeFloatToByte(1.0f));
        return norms;
    }

    /**
     * Which field names an index reader lists.
     */
    public enum FieldOption {
        ALL, INDEXED, UNINDEXED
    }
}
