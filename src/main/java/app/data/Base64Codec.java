package app.data;

import java.util.Base64;

/**
 * The text codec of PasswordCipher: Base64 between the cipher's bytes and the stored text.
 */
public class Base64Codec {

	public static String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(byte[] text) {
		return Base64.getDecoder().decode(text);
	}
}
