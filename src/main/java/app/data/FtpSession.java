package app.data;

import ftp.FtpClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * A session with an FTP server: its options, its control connection and the operations on
 * remote folders. Each operation holds the control connection for all its commands.
 */
public class FtpSession {

	/** The list command of each list mode of FtpSettings, index = mode. */
	public static final String[] LIST_COMMANDS = {"", "LIST", "NLST", "NLST -p", "NLST -F", "NLST -la"};

	private final FtpSettings options;
	private final CancelHandler control;

	public FtpSession(FtpSettings options) {
		this.options = options;
		this.control = new CancelHandler(options);
	}

	public FtpSettings options() {
		return options;
	}

	/** The control connection. */
	public CancelHandler getControl() {
		return control;
	}

	/**
	 * Opens the control connection, logs in and goes to the initial folder. Failures go to the log.
	 */
	public boolean connect(ConnectionSettings s) {
		synchronized (control) {
			if (!control.connect(s.getHost(), s.getPort())) return false;
			if (!control.checkReply(FtpCommands.GREETING) || !control.login(s.getUser(), s.getPassword())) {
				FtpClient.log.error("<Ctrl> Login failed!");
				control.disconnect();
				return false;
			}
			if (s.getFolder().length() > 0 && !control.sendCommandCheck("CWD " + s.getFolder())) {
				FtpClient.log.error("<Ctrl> Can't change to " + s.getFolder());
			}
			return true;
		}
	}

	public void disconnect() {
		control.disconnect();
	}

	/** The current remote folder, or null when PWD fails. */
	public RemoteFile currentFolder() {
		synchronized (control) {
			if (!control.sendCommandCheck("PWD")) return null;
			String reply = control.getReplyBuffer().lastElement().toString(); // 257 "path" ...
			int start = reply.indexOf('"');
			int end = reply.lastIndexOf('"');
			return new RemoteFile(this, end > start ? reply.substring(start + 1, end) : "/", true);
		}
	}

	/** Entries of the current remote folder, without the up-dir entry; empty when it can't be listed. */
	public FileEntry[] listFiles() {
		RemoteFile folder = currentFolder();
		return ArrayUtils.withoutUpDir(folder != null ? folder.listEntries() : null);
	}

	/**
	 * Lists a folder with the configured list command, the up-dir entry first below the root.
	 * Returns null when the folder can't be entered or listed.
	 */
	public FileEntry[] list(RemoteFile folder) {
		synchronized (control) {
			if (!control.sendCommandCheck("CWD " + folder.getAbsolutePath()) || !control.setTransferMode('S')) return null;
			int mode = options.getListMode();
			Vector entries = new Vector();
			if (folder.getDepth() > 0) entries.add(RemoteFile.upDir(this, folder));
			FtpDataConnection data = new FtpDataConnection(this);
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						data.openInputStream(LIST_COMMANDS[mode], 'A'), options.getEncoding()));
				String line;
				while ((line = reader.readLine()) != null) {
					RemoteFile f = RemoteFile.parse(this, folder, line, mode);
					if (f != null) entries.add(f);
				}
				reader.close();
				data.disconnect();
			} catch (IOException e) {
				FtpClient.log.exception(e);
				data.close();
				return null;
			}
			return (FileEntry[]) entries.toArray(new FileEntry[entries.size()]);
		}
	}

	/** Size of a remote file by SIZE, -1 when unknown. */
	public long size(String path) {
		synchronized (control) {
			if (!control.sendCommandCheck("SIZE " + path)) return -1;
			try {
				return Long.parseLong(control.getLastReply().substring(4).trim());
			} catch (Exception e) {
				return -1;
			}
		}
	}

	/** Deletes a file of the current folder. */
	public boolean delete(String name) {
		return control.sendCommandCheck("DELE " + name);
	}

	/** Sets the time of a file of the current folder, or of the files below a folder, to now. */
	public boolean touch(String name) {
		return control.sendCommandCheck("TOUCH " + name);
	}
}
