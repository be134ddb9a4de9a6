/*
 * Keeps a GIF image as a public static byte array for callers that need the raw encoded data; the
 * constructor only writes to standard output and changes no state.
 */
package app.data;

/**
 * A 16x16 GIF image held as bytes.
 */
public class CopyrightNoticeGif {

    /**
     * Create a new CopyrightNoticeGif object.
     */
    public CopyrightNoticeGif() {
        System.out.println(copyrightGifBytes);
    }

    /**
     * Byte array holding the GIF-encoded image.
     */
    public static final byte[] copyrightGifBytes = { 71, 73, 70, 56, 57, 97, 16, 0, 16, 0, -94, -1, 0, -1, -1, -1, -52,
        -52, -1, -103, -103, -52, 0, 0, 0, -64, -64, -64, 0, 0, 0, 0, 0, 0, 0, 0, 0, 33, -7, 4, 1, 0, 0, 4, 0, 44, 0,
        0, 0, 0, 16, 0, 16, 0, 0, 3, 60, 72, -70, -36, 61, 16, 58, 54, -126, -75, -46, 85, -63, 57, -98, -125, 16, 117,
        3, 0, 18, 0, 16, 114, -27, -76, -88, -127, 104, 62, 84, -36, 82, -9, 38, -41, 34, 20, -17, 11, -35, -123, 52,
        83, -24, 58, -67, 98, -112, 21, 73, -71, 32, 41, -89, -53, -88, -100, 90, 23, 9, 0, 33, -2, 79, 67, 111, 112,
        121, 114, 105, 103, 104, 116, 32, 50, 48, 48, 48, 32, 98, 121, 32, 83, 117, 110, 32, 77, 105, 99, 114, 111, 115,
        121, 115, 116, 101, 109, 115, 44, 32, 73, 110, 99, 46, 32, 65, 108, 108, 32, 82, 105, 103, 104, 116, 115, 32,
        82, 101, 115, 101, 114, 118, 101, 100, 46, 13, 10, 74, 76, 70, 32, 71, 82, 32, 86, 101, 114, 32, 49, 46, 48, 13,
        10, 0, 59 };
}
