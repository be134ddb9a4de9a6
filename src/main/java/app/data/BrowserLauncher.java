package app.data;

import ftp.FtpClient;

import java.awt.Desktop;
import java.net.URI;

/**
 * Opens a link with the system's browser or mail program; where there is none it is only logged.
 */
public class BrowserLauncher {

	public static void open(String url) {
		try {
			URI uri = new URI(url);
			if (uri.getScheme().equals("mailto")) Desktop.getDesktop().mail(uri);
			else Desktop.getDesktop().browse(uri);
		} catch (Exception e) {
			FtpClient.log.info("Cannot open " + url + ": " + e);
		}
	}
}
