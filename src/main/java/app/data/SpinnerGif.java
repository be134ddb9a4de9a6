/*
 * Holds one GIF image as a public static byte constant, readable without constructing an object;
 * constructing one only prints to standard output.
 */
package app.data;

/**
 * A 16x16 GIF image held as bytes.
 */
public class SpinnerGif {
    /**
     * Filled once when the class initializes; final fixes only the reference, so the elements
     * themselves can still be written by any code.
     */
    public static final byte[] spinnerGifBytes = { 71, 73, 70, 56, 57, 97, 16, 0, 16, 0, -77, 0, 0, 107, 90, 0, -124,
        99, 0, -100, 126, 0, -75, -103, 13, -46, -90, 0, -50, -75, 0, -30, -71, 0, -15, -45, 30, -1, -17, 74, -1, -17,
        86, -1, -17, 99, -1, -5, 103, -1, -1, -116, -1, -1, -75, -1, -1, -58, -1, -1, -1, 33, -7, 4, 1, 0, 0, 15, 0, 44,
        0, 0, 0, 0, 16, 0, 16, 0, 0, 4, 87, -16, -55, 57, 3, -96, -72, 6, 33, 110, -106, -63, 70, -116, 93, 22, 10, 99,
        74, 12, 94, 101, 24, 42, -15, 22, -19, 19, -68, -81, 124, 32, 75, 29, 12, 56, -61, -63, -47, 80, -44, 108, 65,
        4, -125, 97, -60, -4, 10, -72, -60, -126, 70, 56, -122, 6, 4, -124, 86, 123, -44, 12, -76, 52, -128, -8, -45,
        -7, -18, 104, -97, 7, -96, 112, 104, -93, -45, 98, -64, -32, -99, -106, -80, -70, 31, -53, 39, 2, 0, 59 };

    /**
     * Create a new SpinnerGif object.
     */
    public SpinnerGif() {
        // println receives the array as an Object and prints its type-and-hash form, not the image
        // data.
        System.out.println(spinnerGifBytes);
    }
}
