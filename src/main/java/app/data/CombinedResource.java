package app.data;

/**
 * Concatenates the two byte tables of EncodedByteTable into one array.
 */
public final class CombinedResource extends EncodedByteTable {
	public static byte[] data = new byte[12342];

	static {
		int offset = 0;
		System.arraycopy(headerBytes, 0, data, offset, headerBytes.length);
		offset += headerBytes.length;
		System.arraycopy(encodedBytes, 0, data, offset, encodedBytes.length);
		offset += encodedBytes.length;
	}

	public CombinedResource() {
		System.out.println(data);
	}
}
