/*
 * Holds where and as whom a connection is made: host, port, initial folder, user and password, as
 * plain properties whose setters store the value without checks.
 */
package app.data;

/**
 * Where and as whom a configuration connects.
 */
public class ConnectionSettings {

	/**
	 * The text fields start empty rather than null, so each getter answers an empty string until
	 * it is set.
	 */
	private String host = "";
	private String folder = "";
	private String user = "";
	private String password = "";
	/**
	 * 21 is the standard FTP control port.
	 */
	private int port = 21;

	public String getHost() { return host; }

	public void setHost(String host) { this.host = host; }

	/** Initial remote folder; empty for the login folder. */
	public String getFolder() { return folder; }

	public void setFolder(String folder) { this.folder = folder; }

	public String getUser() { return user; }

	public void setUser(String user) { this.user = user; }

	public String getPassword() { return password; }

	public void setPassword(String password) { this.password = password; }

	public int getPort() { return port; }

	public void setPort(int port) { this.port = port; }
}
