package app.data;

/**
 * Placeholder art: the original image is not part of this source, so this is a blank 1x1 GIF.
 */
public class CertIcon {
	public static final byte[] gifData = {71, 73, 70, 56, 57, 97, 1, 0, 1, 0, -128, 0, 0, 0, 0, 0, -1, -1, -1, 33, -7, 4, 1, 0, 0, 0, 0, 44, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 68, 1, 0, 59};
}
