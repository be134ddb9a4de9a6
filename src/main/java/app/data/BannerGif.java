/*
 * Keeps one GIF image as a public static byte array that callers read directly, with no instance
 * needed. The constructor changes no state and only writes one line to standard output.
 */
package app.data;

/**
 * A 16x16 GIF image held as bytes.
 */
public class BannerGif {
    /**
     * Byte array holding the GIF-encoded image.
     */
    public static final byte[] bannerGifBytes = { 71, 73, 70, 56, 57, 97, 16, 0, 16, 0, -77, 0, 0, 3, 3, 0, 80, 80, 48,
        127, 127, 0, 111, 111, 48, 66, 66, 66, -97, -97, 0, -65, -65, 0, -81, -81, 48, -96, -96, 96, -49, -49, 48, -1,
        -1, 0, -17, -17, 48, -126, -126, -126, -80, -80, -112, -94, -94, -94, -64, -64, -64, 33, -7, 4, 1, 0, 0, 15, 0,
        44, 0, 0, 0, 0, 16, 0, 16, 0, 0, 4, 85, -16, -55, 121, 14, -101, 56, 35, -91, -58, -51, -103, -63, 45, -124, 3,
        78, 27, -41, 125, -89, 120, 8, 11, 105, -126, 41, 0, 8, 107, -53, -39, -72, -84, -87, -74, 2, -57, 19, 82, 13,
        0, -117, 81, 9, -91, 82, 36, 2, 77, -94, 68, -44, -92, 42, 77, 41, -43, 1, 112, -120, 94, -84, -100, 109, 87,
        37, 3, 55, -101, 36, 70, -93, 32, 104, -69, -33, 2, 2, -29, 51, -81, -37, -19, -114, 8, 0, 59 };

    /**
     * Create a new BannerGif.
     */
    public BannerGif() {
        // There is no println overload for byte[], so this resolves to println(Object) and prints
        // the array's type code and identity hash rather than its bytes; every instance prints the
        // same text.
        System.out.println(bannerGifBytes);
    }
}
