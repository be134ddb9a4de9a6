package app.data;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * What the update server says about the newest release: its version, build and a message, and for
 * the file it serves the tags "length<name>" and "chksum<name>" (CRC32 in upper-case hex). The
 * server's address is the setting ftp.update.url (a system property such as http://host:port/).
 */
public class UpdateInfo {

	private final Properties tags = new Properties();

	/** Asks the server. */
	public void fetch() throws IOException {
		InputStream in = new URL(server(), "update").openStream();
		try {
			tags.load(in);
		} finally {
			in.close();
		}
	}

	public String getVersion() {
		return getTag("version");
	}

	public String getBuild() {
		return getTag("build");
	}

	public String getMessage() {
		return getTag("message");
	}

	public String getTag(String name) {
		return tags.getProperty(name);
	}

	/** Where the server offers the newest form of the given file. */
	public static URL buildFileUrl(File file) throws IOException {
		return new URL(server(), file.getName());
	}

	private static URL server() throws IOException {
		String address = System.getProperty("ftp.update.url");
		if (address == null) throw new IOException("No update server: start the program with -Dftp.update.url=http://<host>:<port>/");
		return new URL(address.endsWith("/") ? address : address + "/");
	}
}
