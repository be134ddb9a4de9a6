package app.data;

import java.util.HashMap;

/**
 * The FTP commands the client sends through sendCommand and the reply codes that count as success
 * for each. Transfer commands expect the preliminary reply; the final one is read when the data
 * connection closes.
 */
public final class FtpCommands {

	private static final String[][] TABLE = {
		{"USER", "230", "331"},
		{"PASS", "230", "202"},
		{"FEAT", "211"},
		{"NOOP", "200"},
		{"TYPE", "200"},
		{"MODE", "200"},
		{"REST", "350"},
		{"PASV", "227"},
		{"PORT", "200"},
		{"CWD", "250", "200"},
		{"PWD", "257"},
		{"MKD", "257", "250"},
		{"RMD", "250"},
		{"DELE", "250"},
		{"XDEL", "250"},
		{"TOUCH", "250", "200"},
		{"SIZE", "213"},
		{"XCRC", "250"},
		{"XMD5", "250"},
		{"LIST", "125", "150"},
		{"NLST", "125", "150"},
		{"RETR", "125", "150"},
		{"STOR", "125", "150"},
		{"APPE", "125", "150"}
	};

	/** The server's greeting after the control connection opens. */
	public static final String[] GREETING = {"220"};

	/** The final reply of a transfer, read once its data connection has closed. */
	public static final String[] TRANSFER_DONE = {"226", "250"};

	private static final HashMap replies = new HashMap();

	static {
		for (int i = 0; i < TABLE.length; i++) {
			String[] codes = new String[TABLE[i].length - 1];
			System.arraycopy(TABLE[i], 1, codes, 0, codes.length);
			replies.put(TABLE[i][0], codes);
		}
	}

	private FtpCommands() {
	}

	private static String verb(String command) {
		String c = command.trim();
		int blank = c.indexOf(' ');
		return (blank < 0 ? c : c.substring(0, blank)).toUpperCase();
	}

	public static boolean isImplemented(String command) {
		return command.trim().length() > 0 && replies.containsKey(verb(command));
	}

	/** The reply codes that mean success for the command; none for an unknown one. */
	public static String[] expectedReplies(String command) {
		String[] codes = (String[]) replies.get(verb(command));
		return codes != null ? codes : new String[0];
	}

	/** Whether the reply starts with one of the codes followed by a blank or the end. */
	public static boolean matchesReply(String reply, String[] codes) {
		if (reply == null) return false;
		for (int i = 0; i < codes.length; i++) {
			if (reply.startsWith(codes[i])
					&& (reply.length() == codes[i].length() || reply.charAt(codes[i].length()) == ' ')) {
				return true;
			}
		}
		return false;
	}
}
