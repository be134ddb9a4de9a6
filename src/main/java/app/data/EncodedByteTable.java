package app.data;

/**
 * Blank placeholder: the byte tables CombinedResource joins. Their data is not part of this
 * source, so both are empty.
 */
public class EncodedByteTable {
    public static byte[] headerBytes = new byte[0];
    public static byte[] encodedBytes = new byte[0];
}
