/*
 * Holds a fixed GZIP-compressed byte bundle as a public static constant, with a constructor that
 * prints the array reference to standard output. Nothing in the class decompresses the bundle;
 * reading its contents needs a GZIP decoder, such as java.util.zip.GZIPInputStream over a
 * ByteArrayInputStream wrapping this array.
 */
package app.data;

/**
 * This class holds a GZIP-compressed data bundle.
 */
public class CompressedTemplate {
    
  /**
   * Being static, the array exists once per loaded class and is built when the class is
   * initialised, not per instance. The final modifier fixes only the reference, not the elements.
   * Its length is set by the initializer list.
   */
  public static final byte[] gzipData = {
    (byte) 31, (byte) -117, (byte) 8, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) -67, (byte) 86, (byte) 109, (byte) 111, (byte) -37, (byte) 54, (byte) 16, (byte) -2, (byte) -20, (byte) 2, (byte) -3,
    (byte) 15, (byte) 55, (byte) -11, (byte) 67, (byte) 62, (byte) -84, (byte) 122, (byte) -79, (byte) -99, (byte) -60, (byte) -103, (byte) 99, (byte) 23, (byte) -24, (byte) -100, (byte) 4, (byte) -35, (byte) -112, (byte) -92, (byte) 65, (byte) -30, (byte) -96, (byte) 29,
    (byte) 48, (byte) 32, (byte) -96, (byte) -59, (byte) -109, (byte) 68, (byte) -124, (byte) 38, (byte) 53, (byte) -110, (byte) 114, (byte) -20, (byte) 127, (byte) -65, (byte) -93, (byte) 44, (byte) -37, (byte) 74, (byte) -100, (byte) 0, (byte) 69, (byte) -127, (byte) 77,
    (byte) 31, (byte) -92, (byte) 19, (byte) 121, (byte) -9, (byte) -36, (byte) 11, (byte) -97, (byte) 59, (byte) 105, (byte) -12, (byte) -53, (byte) -39, (byte) -41, (byte) -55, (byte) -12, (byte) -81, (byte) -101, (byte) 115, (byte) -8, (byte) 50, (byte) -67, (byte) -70,
    (byte) -124, (byte) -101, (byte) -5, (byte) -33, (byte) 47, (byte) -1, (byte) -104, (byte) 64, (byte) 16, (byte) -58, (byte) -15, (byte) -73, (byte) -2, (byte) 36, (byte) -114, (byte) -49, (byte) -90, (byte) 103, (byte) -21, (byte) -115, (byte) -61, (byte) 40,
    (byte) -23, (byte) -62, (byte) -44, (byte) 48, (byte) 101, (byte) -123, (byte) 19, (byte) 90, (byte) 49, (byte) 25, (byte) -57, (byte) -25, (byte) -41, (byte) -63, (byte) -89, (byte) -9, (byte) -17, (byte) 70, (byte) -123, (byte) -101, (byte) 75, (byte) 122,
    (byte) 118, (byte) 70, (byte) 5, (byte) 50, (byte) -18, (byte) -123, (byte) -50, (byte) -56, (byte) 9, (byte) 39, (byte) -79, (byte) 22, (byte) 59, (byte) -109, (byte) 2, (byte) -45, (byte) 71, (byte) 91, (byte) -51, (byte) -21, (byte) -11, (byte) 120, (byte) -73, (byte) 49,
    (byte) -110, (byte) 66, (byte) 61, (byte) -126, (byte) 65, (byte) 57, (byte) 14, (byte) -18, (byte) -66, (byte) 124, (byte) -67, (byte) -99, (byte) 78, (byte) -18, (byte) -89, (byte) 1, (byte) 20, (byte) 6, (byte) -77, (byte) 113, (byte) -112, (byte) -79, (byte) -123,
    (byte) 72, (byte) -75, (byte) -118, (byte) -24, (byte) 22, (byte) -68, (byte) -44, (byte) -75, (byte) 110, (byte) 37, (byte) -47, (byte) 22, (byte) -120, (byte) 46, (byte) 0, (byte) -73, (byte) 42, (byte) 113, (byte) 28, (byte) 56, (byte) 92, (byte) -70, (byte) 56,
    (byte) -75, (byte) 118, (byte) 99, (byte) 29, (byte) 69, (byte) -15, (byte) 78, (byte) 41, (byte) -14, (byte) 27, (byte) 47, (byte) 49, (byte) -104, (byte) 116, (byte) 104, (byte) 20, (byte) 115, (byte) -72, (byte) -127, (byte) 96, (byte) 101, (byte) 41, (byte) 69,
    (byte) -54, (byte) 124, (byte) 94, (byte) -79, (byte) -79, (byte) -10, (byte) -41, (byte) -27, (byte) 92, (byte) -46, (byte) -106, (byte) 15, (byte) 117, (byte) 28, (byte) -36, (byte) -34, (byte) -35, (byte) -63, (byte) 53, (byte) 62, (byte) 89, (byte) -72, (byte) 64,
    (byte) -28, (byte) -115, (byte) 15, (byte) -113, (byte) 23, (byte) 20, (byte) -50, (byte) -107, (byte) 67, (byte) 42, (byte) 2, (byte) -65, (byte) 10, (byte) 47, (byte) -81, (byte) -65, (byte) -121, (byte) -33, (byte) -18, (byte) -110, (byte) 94, (byte) 92,
    (byte) -108, (byte) 49, (byte) 94, (byte) 76, (byte) 111, (byte) 34, (byte) 101, (byte) -77, (byte) 56, (byte) 35, (byte) -3, (byte) -56, (byte) 108, (byte) -35, (byte) -49, (byte) -47, (byte) 49, (byte) -16, (byte) 54, (byte) 33, (byte) -2, (byte) 83, (byte) -119,
    (byte) -59, (byte) 56, (byte) -96, (byte) 12, (byte) 29, (byte) 42, (byte) 23, (byte) -6, (byte) 16, (byte) 2, (byte) 104, (byte) -34, (byte) -102, (byte) 116, (byte) 124, (byte) 73, (byte) 79, (byte) 33, (byte) 45, (byte) -104, (byte) -79, (byte) -24, (byte) -58, (byte) -9,
    (byte) -45, (byte) -117, (byte) -16, (byte) -92, (byte) 13, (byte) -93, (byte) -40, (byte) -36, (byte) 71, (byte) 93, (byte) -71, (byte) 66, (byte) -101, (byte) -106, (byte) -23, (byte) 57, (byte) -49, (byte) -103, (byte) -127, (byte) 43, (byte) 33, (byte) -99,
    (byte) 80, (byte) 105, (byte) -31, (byte) 35, (byte) -117, (byte) -49, (byte) -50, (byte) -9, (byte) -19, (byte) 30, (byte) 113, (byte) -11, (byte) -92, (byte) 13, (byte) -73, (byte) 45, (byte) -53, (byte) -51, (byte) 33, (byte) -67, (byte) -86, (byte) -36, (byte) 86,
    (byte) -4, (byte) -13, (byte) -62, (byte) -107, (byte) -105, (byte) 58, (byte) 23, (byte) -22, (byte) -122, (byte) 41, (byte) -108, (byte) 81, (byte) 106, (byte) -46, (byte) 125, (byte) 19, (byte) 42, (byte) 36, (byte) -26, (byte) -38, (byte) -84, (byte) 90,
    (byte) 102, (byte) 83, (byte) -83, (byte) 41, (byte) -88, (byte) -46, (byte) -2, (byte) 61, (byte) -47, (byte) 42, (byte) 19, (byte) 121, (byte) 101, (byte) -22, (byte) 90, (byte) -61, (byte) 93, (byte) 106, (byte) 16, (byte) -43, (byte) 62, (byte) -126, (byte) -47,
    (byte) 51, (byte) -19, (byte) -38, (byte) 110, (byte) -123, (byte) -30, (byte) -72, (byte) 124, (byte) -85, (byte) -112, (byte) -72, (byte) 44, (byte) -123, (byte) -63, (byte) -74, (byte) 122, (byte) -14, (byte) 102, (byte) -51, (byte) 89, (byte) 90, (byte) 96,
    (byte) -24, (byte) -11, (byte) -116, (byte) -106, (byte) 45, (byte) 3, (byte) -91, (byte) -61, (byte) 122, (byte) 107, (byte) 63, (byte) 20, (byte) 94, (byte) -45, (byte) 100, (byte) -85, (byte) -40, (byte) 75, (byte) -70, (byte) 73, (byte) -104, (byte) 12, (byte) -62,
    (byte) -18, (byte) 96, (byte) -38, (byte) 61, (byte) 30, (byte) 30, (byte) 14, (byte) -122, (byte) -35, (byte) -29, (byte) 48, (byte) -23, (byte) 15, (byte) -109, (byte) -73, (byte) 61, (byte) 54, (byte) -89, (byte) 44, (byte) -103, (byte) -54, (byte) 43, (byte) -106,
    (byte) -73, (byte) -79, (byte) -98, (byte) 103, (byte) -34, (byte) 54, (byte) 42, (byte) 13, (byte) -53, (byte) -25, (byte) -20, (byte) -121, (byte) -30, (byte) 51, (byte) -72, (byte) 16, (byte) -44, (byte) -111, (byte) 33, (byte) -53, (byte) -120, (byte) -45,
    (byte) -19, (byte) 64, (byte) -127, (byte) -77, (byte) -107, (byte) -35, (byte) -41, (byte) -49, (byte) 81, (byte) 33, (byte) 85, (byte) -1, (byte) 25, (byte) 111, (byte) 46, (byte) -75, (byte) -85, (byte) 44, (byte) 92, (byte) 107, (byte) -121, (byte) 22, (byte) -6,
    (byte) -57, (byte) -81, (byte) 48, (byte) 109, (byte) -90, (byte) -75, (byte) 117, (byte) 45, (byte) -125, (byte) 110, (byte) -83, (byte) 50, (byte) -118, (byte) 55, (byte) 13, (byte) 63, (byte) -102, (byte) 105, (byte) -66, (byte) 2, (byte) -49, (byte) -36,
    (byte) 113, (byte) -16, (byte) 33, (byte) -87, (byte) -81, (byte) 0, (byte) 102, (byte) 121, (byte) -86, (byte) -91, (byte) 54, (byte) -76, (byte) 114, (byte) 81, (byte) 95, (byte) 13, (byte) 108, (byte) 113, (byte) 8, (byte) 117, (byte) 123, (byte) -82, (byte) -101,
    (byte) 104, (byte) 70, (byte) 68, (byte) 68, (byte) 19, (byte) -46, (byte) 113, (byte) 59, (byte) 61, (byte) 31, (byte) 66, (byte) -73, (byte) 92, (byte) -126, (byte) -43, (byte) 82, (byte) 112, (byte) -8, (byte) -64, (byte) 24, (byte) 59, (byte) -123, (byte) -116, (byte) 60,
    (byte) -122, (byte) 79, (byte) 40, (byte) -14, (byte) -62, (byte) 13, (byte) 97, (byte) -90, (byte) 37, (byte) 63, (byte) -123, (byte) -110, (byte) 113, (byte) 46, (byte) 84, (byte) 62, (byte) -124, (byte) -93, (byte) 114, (byte) -7, (byte) 17, (byte) 18, (byte) 127,
    (byte) -21, (byte) 38, (byte) -115, (byte) 24, (byte) -68, (byte) 54, (byte) 114, (byte) -118, (byte) -61, (byte) 102, (byte) 38, (byte) -79, (byte) -103, (byte) 68, (byte) 88, (byte) 59, (byte) -12, (byte) 20, (byte) -127, (byte) 20, (byte) -91, (byte) -76, (byte) 37,
    (byte) 75, (byte) 9, (byte) 109, (byte) -5, (byte) -34, (byte) -96, (byte) 111, (byte) 41, (byte) 68, (byte) 102, (byte) 6, (byte) 22, (byte) 76, (byte) -118, (byte) 92, (byte) 81, (byte) 107, (byte) -22, (byte) -78, (byte) 89, (byte) -91, (byte) 101, (byte) 14, (byte) 79,
    (byte) -126, (byte) -69, (byte) -126, (byte) -118, (byte) 49, (byte) -40, (byte) 44, (byte) 118, (byte) 70, (byte) -27, (byte) 70, (byte) -22, (byte) -116, (byte) -60, (byte) 60, (byte) 7, (byte) 107, (byte) -46, (byte) 122, (byte) 30, (byte) -111, (byte) 28,
    (byte) -85, (byte) 94, (byte) -15, (byte) -16, (byte) -37, (byte) -32, (byte) -8, (byte) 33, (byte) -119, (byte) 114, (byte) -111, (byte) 5, (byte) 91, (byte) 99, (byte) -102, (byte) 40, (byte) 117, (byte) 122, (byte) -29, (byte) 96, (byte) 112, (byte) 20, (byte) -64,
    (byte) -66, (byte) 35, (byte) 74, (byte) 96, (byte) 3, (byte) 74, (byte) -45, (byte) -109, (byte) -17, (byte) -69, (byte) -17, (byte) -9, (byte) -70, (byte) -2, (byte) 100, (byte) 124, (byte) 38, (byte) 100, (byte) -39, (byte) 11, (byte) -74, (byte) -47, (byte) -50, (byte) 5,
    (byte) -25, (byte) 18, (byte) 119, (byte) 56, (byte) 94, (byte) -31, (byte) -45, (byte) -25, (byte) 5, (byte) 19, (byte) -78, (byte) 46, (byte) -124, (byte) 46, (byte) 125, (byte) 11, (byte) 90, (byte) 96, (byte) 6, (byte) 71, (byte) 113, (byte) -67, (byte) 7, (byte) 27, (byte) -51,
    (byte) 74, (byte) -18, (byte) -46, (byte) -112, (byte) -94, (byte) -103, (byte) -111, (byte) 92, (byte) -40, (byte) 116, (byte) 11, (byte) -42, (byte) -23, (byte) 124, (byte) -97, (byte) -36, (byte) 78, (byte) -24, (byte) 120, (byte) 12, (byte) -48, (byte) -77,
    (byte) -33, (byte) -93, (byte) 81, (byte) -75, (byte) 43, (byte) -7, (byte) 58, (byte) 86, (byte) 41, (byte) 126, (byte) 0, (byte) -28, (byte) -22, (byte) -20, (byte) -88, (byte) 6, (byte) -15, (byte) 79, (byte) 46, (byte) 114, (byte) -76, (byte) -18, (byte) 39, (byte) -111,
    (byte) 14, (byte) -72, (byte) 86, (byte) 7, (byte) 14, (byte) 42, (byte) -117, (byte) 91, (byte) -128, (byte) -125, (byte) -24, (byte) 53, (byte) -120, (byte) 81, (byte) -68, (byte) -53, (byte) 110, (byte) 93, (byte) -110, (byte) 13, (byte) 91, (byte) 32, (byte) 101,
    (byte) 10, (byte) 102, (byte) -24, (byte) 49, (byte) 56, (byte) 104, (byte) 37, (byte) 87, (byte) 32, (byte) 50, (byte) 79, (byte) 121, (byte) -123, (byte) -87, (byte) -93, (byte) 21, (byte) -117, (byte) 102, (byte) -127, (byte) 6, (byte) 108, (byte) 85, (byte) -106,
    (byte) -38, (byte) 56, (byte) 11, (byte) -82, (byte) 16, (byte) 22, (byte) 50, (byte) 100, (byte) -82, (byte) 50, (byte) -72, (byte) -15, (byte) -76, (byte) -123, (byte) 66, (byte) 101, (byte) 105, (byte) -39, (byte) 43, (byte) 49, (byte) -54, (byte) 72, (byte) -105,
    (byte) -126, (byte) 0, (byte) 50, (byte) -31, (byte) -85, (byte) 110, (byte) -42, (byte) -49, (byte) -52, (byte) 119, (byte) 56, (byte) -11, (byte) -110, (byte) 47, (byte) 63, (byte) 8, (byte) 78, (byte) 18, (byte) 125, (byte) 127, (byte) 100, (byte) -44, (byte) 84,
    (byte) 83, (byte) -40, (byte) 6, (byte) 48, (byte) 99, (byte) -106, (byte) -38, (byte) -6, (byte) 35, (byte) -52, (byte) 42, (byte) 7, (byte) -12, (byte) 69, (byte) -77, (byte) 80, (byte) 26, (byte) 76, (byte) 5, (byte) 37, (byte) 73, (byte) -64, (byte) -86, (byte) 85, (byte) -75,
    (byte) -24, (byte) -7, (byte) 17, (byte) -18, (byte) -104, (byte) 66, (byte) -110, (byte) -7, (byte) 25, (byte) 34, (byte) 123, (byte) -10, (byte) -18, (byte) 83, (byte) -108, (byte) -60, (byte) -105, (byte) -108, (byte) -2, (byte) 124, (byte) 116, (byte) -2,
    (byte) -48, (byte) 95, (byte) 83, (byte) -70, (byte) -43, (byte) 90, (byte) -12, (byte) -123, (byte) 29, (byte) 7, (byte) -63, (byte) 126, (byte) 56, (byte) -49, (byte) -120, (byte) 123, (byte) -14, (byte) -65, (byte) -70, (byte) -21, (byte) -99, (byte) -12, (byte) -1,
    (byte) 115, (byte) 127, (byte) -37, (byte) 106, (byte) -109, (byte) -32, (byte) -101, (byte) 108, (byte) 61, (byte) 37, (byte) -3, (byte) 112, (byte) -12, (byte) -1, (byte) 73, (byte) 113, (byte) -13, (byte) -93, (byte) -12, (byte) -2, (byte) -35, (byte) -65,
    (byte) 99, (byte) 71, (byte) -100, (byte) -80, (byte) 116, (byte) 9, (byte) 0, (byte) 0
  };
  
  /**
   * Creating an instance does nothing except the print below; the data is reachable through the
   * static field without any instance.
   */
  public CompressedTemplate() {
    // byte[] has no dedicated println overload, so this resolves to println(Object) and prints the
    // array's default toString: a type tag followed by "@" and a hexadecimal hash. The compressed
    // bytes themselves are not written.
    System.out.println(gzipData);
  }
}
