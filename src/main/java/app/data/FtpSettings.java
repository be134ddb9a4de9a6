package app.data;

import ftp.FtpClient;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.util.Vector;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * The options of a session, written by the configuration panel and read by the connection and the
 * transfers. The defaults match the panel's initial choices.
 */
public class FtpSettings {

	private boolean resumeUploads = false;
	private boolean resumeDownloads = false;
	private boolean texture = true;
	private boolean replicate = false;
	private boolean activeMode = false;
	private String protocol = "FTP";
	private String checksumType = "";
	private String encoding = "UTF-8";
	private char transferMode = 'S';
	private int listMode = 1;
	private int resolution = 0;
	private int keepAlive = 30;
	private int timeout = 60;
	private Vector certificates = new Vector();
	/** Built from the keystore at the first SSL socket, again after the certificates change. */
	private SSLSocketFactory sslSockets;

	public void setUpload(boolean b) { resumeUploads = b; }

	public boolean isResumeUploads() { return resumeUploads; }

	public void setDownload(boolean b) { resumeDownloads = b; }

	public boolean isResumeDownloads() { return resumeDownloads; }

	/** Panel texture and list watermark. */
	public void setTexture(boolean b) { texture = b; }

	public boolean isTexture() { return texture; }

	public void setReplicate(boolean b) { replicate = b; }

	/** true for active data connections (PORT), false for passive (PASV). */
	public void setConnectionMode(boolean active) { activeMode = active; }

	public boolean isActiveMode() { return activeMode; }

	/** "FTP" or "SSL" (implicit SSL). */
	public void setProtocol(String p) { protocol = p; }

	/** "", "XCRC" or "XMD5". */
	public void setCrc(String type) { checksumType = type; }

	public String getChecksumType() { return checksumType; }

	/** Java charset name of the control connection and the listings. */
	public void setCharCoding(String charset) { encoding = charset; }

	public String getEncoding() { return encoding; }

	/** 'S' stream or 'Z' gzip. */
	public void setMode(char mode) { transferMode = mode; }

	public char getTransferMode() { return transferMode; }

	/** 1 LIST, 2 NLST, 3 NLST -p, 4 NLST -F, 5 NLST -la. */
	public void setListMode(int mode) { listMode = mode; }

	public int getListMode() { return listMode; }

	public void setResolution(int ms) { resolution = ms; }

	/** Seconds of idle time before a keep-alive command; 0 sends none. */
	public void setKeepAlive(int seconds) { keepAlive = seconds; }

	public int getKeepAlive() { return keepAlive; }

	/** Socket timeout in seconds. */
	public void setTimeout(int seconds) { timeout = seconds; }

	/** Socket timeout in milliseconds. */
	public int getTimeout() { return timeout * 1000; }

	/** Aliases of the key and the trusted certificate chosen for SSL. */
	public void setCertificates(Vector aliases) {
		certificates = aliases;
		sslSockets = null;
	}

	public boolean isSoLinger() { return false; }

	public int getSoLingerTime() { return 0; }

	public boolean isTcpNoDelay() { return true; }

	public void showMessage(String text) {
		FtpClient.log.info(text);
	}

	/** An unconnected socket for the given protocol: under SSL one that speaks implicit SSL. */
	public Socket createSocket(InetAddress address, int port) throws IOException {
		return protocol.equals("SSL") ? sslFactory().createSocket() : new Socket();
	}

	/** An accepted active data connection, under SSL with SSL over it (this side as the client). */
	public Socket secureAccepted(Socket socket) throws IOException {
		if (!protocol.equals("SSL")) return socket;
		return sslFactory().createSocket(socket, socket.getInetAddress().getHostAddress(), socket.getPort(), true);
	}

	/**
	 * SSL with the key and the trusted certificate chosen among the keystore's entries (see
	 * CertificateDialog); without a chosen key or certificate the JDK's own are used.
	 */
	private synchronized SSLSocketFactory sslFactory() throws IOException {
		if (sslSockets != null) return sslSockets;
		try {
			KeyStore store = KeyStore.getInstance("JKS");
			InputStream in = new FileInputStream(CertificateDialog.defaultKeyStoreFile());
			try {
				store.load(in, Passwords.get(6).toCharArray());
			} finally {
				in.close();
			}
			char[] keyPassword = Passwords.get(11).toCharArray();
			KeyStore keys = KeyStore.getInstance("JKS");
			keys.load(null, null);
			KeyStore trusted = KeyStore.getInstance("JKS");
			trusted.load(null, null);
			for (int i = 0; i < certificates.size(); i++) {
				String alias = (String) certificates.get(i);
				if (store.isKeyEntry(alias))
					keys.setKeyEntry(alias, store.getKey(alias, keyPassword), keyPassword, store.getCertificateChain(alias));
				else if (store.isCertificateEntry(alias)) trusted.setCertificateEntry(alias, store.getCertificate(alias));
			}
			KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagers.init(keys, keyPassword);
			TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagers.init(trusted);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(keys.size() > 0 ? keyManagers.getKeyManagers() : null,
					trusted.size() > 0 ? trustManagers.getTrustManagers() : null, null);
			sslSockets = context.getSocketFactory();
			return sslSockets;
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e.getMessage(), e);
		}
	}
}
