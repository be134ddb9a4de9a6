/*
 * Holds a fixed byte array as a public constant; constructing an instance only prints that array.
 */
package app.data;

public class GifResource
{
	public static final byte[] data = new byte[] { 71, 73, 70, 56, 57, 97, 16, 0, 14, 0, -125, 0, 0, 0, 0, 0, 0, 0, -1, 0, -1, 0, -42, -42, -50, -1, 0, 0, -1, -1, 0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 33, -7, 4, 1, 0, 0, 3, 0, 44, 0, 0, 0, 0, 16, 0, 14, 0, 0, 4, 69, 112, -56, 57, -127, 5, 52, -113, -53, 49, -90, 23, 97, 9, -36, -74, -123, 34, 32, -112, 95, 7, 16, -23, 106, 17, -39, -52, -79, 116, -98, -70, -106, 4, -61, -105, -128, -91, 16, -84, 1, 2, 66, 64, -127, 120, 28, 4, -100, 73, -28, -112, 41, 65, 74, -113, 28, -26, -89, -62, -69, -104, 58, -96, -34, -55, -85, -39, 68, 0, 0, 59 };

	public GifResource()
	{
		// Printing a byte[] this way writes its type and identity hash code, not the bytes
		// themselves.
		System.out.println(data);
	}
}
