package app.data;

/**
 * The client's hidden strings, such as the keystore passwords. They are not part of this source:
 * slot n is read from the system property ftp.password.n, which the user provides.
 */
public final class Passwords {

	private Passwords() {
	}

	public static String get(int slot) {
		String value = System.getProperty("ftp.password." + slot);
		if (value == null)
			throw new IllegalStateException("Password " + slot + " is not set: start the program with -Dftp.password." + slot + "=...");
		return value;
	}
}
