package app.data;

/**
 * Blank placeholder: the byte chunks EmbeddedData4 joins. Their data is not part of this source,
 * so all four are empty.
 */
public class ResourceSection {
    public static byte[] firstChunk = new byte[0];
    public static byte[] secondChunk = new byte[0];
    public static byte[] thirdChunk = new byte[0];
    public static byte[] fourthChunk = new byte[0];
}
