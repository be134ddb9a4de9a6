package app.data;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A file or folder on the server of a session. Entries listed by plain NLST have no known type:
 * they are neither file nor folder until listed.
 */
public class RemoteFile implements FileEntry {

	/** Unix long listing: permissions, links, owner, [group,] size, date, name. */
	private static final Pattern LONG_LINE = Pattern.compile(
			"^([-dlbcps][-rwxsStT]{9})\\S*\\s+\\d+\\s+\\S+\\s+(?:\\S+\\s+)?(\\d+)\\s+(\\w{3}\\s+\\d{1,2}\\s+(?:\\d{1,2}:\\d{2}|\\d{4}))\\s(.+)$");
	private static final SimpleDateFormat textFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.ENGLISH);

	private static final int UNKNOWN = 0, FILE = 1, FOLDER = 2;

	public FtpSession session;
	public char typeCode = 'I';
	private final String path;
	private int kind = UNKNOWN;
	private boolean upDir = false;
	private long size = -1;
	private long modified = 0;
	private String permissions = "";
	private FtpDataConnection dataConnection;

	public RemoteFile(FtpSession session, String path) {
		this.session = session;
		this.path = path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
	}

	public RemoteFile(FtpSession session, String path, boolean folder) {
		this(session, path);
		kind = folder ? FOLDER : FILE;
	}

	/** The up-dir entry of a folder: it stands for the parent folder. */
	public static RemoteFile upDir(FtpSession session, RemoteFile folder) {
		RemoteFile up = new RemoteFile(session, folder.getParent(), true);
		up.upDir = true;
		return up;
	}

	/**
	 * Parses one line of a listing in the given list mode (see FtpSettings.setListMode); null for
	 * lines that name no entry, such as "total 8", "." and "..".
	 */
	public static RemoteFile parse(FtpSession session, RemoteFile folder, String line, int mode) {
		String name = line.trim();
		int kind = UNKNOWN;
		long size = -1, modified = 0;
		String permissions = "";
		if (mode == 1 || mode == 5) {
			Matcher m = LONG_LINE.matcher(line);
			if (!m.matches()) return null;
			permissions = m.group(1);
			kind = permissions.charAt(0) == 'd' ? FOLDER : permissions.charAt(0) == '-' ? FILE : UNKNOWN;
			size = Long.parseLong(m.group(2));
			modified = parseDate(m.group(3).replaceAll("\\s+", " "));
			name = m.group(4);
			if (permissions.charAt(0) == 'l' && name.indexOf(" -> ") > 0) name = name.substring(0, name.indexOf(" -> "));
		} else if (mode == 3 || mode == 4) {
			if (name.endsWith("/")) {
				kind = FOLDER;
				name = name.substring(0, name.length() - 1);
			} else if (mode == 4 && name.length() > 1 && "*@=|".indexOf(name.charAt(name.length() - 1)) >= 0) {
				if (!name.endsWith("@")) kind = FILE;
				name = name.substring(0, name.length() - 1);
			} else {
				kind = FILE;
			}
		}
		name = name.substring(name.lastIndexOf('/') + 1);
		if (name.length() == 0 || name.equals(".") || name.equals("..")) return null;
		RemoteFile f = (RemoteFile) folder.createChild(name);
		f.kind = kind;
		f.size = size;
		f.modified = modified;
		f.permissions = permissions;
		return f;
	}

	/** "Dec 17 13:00" (this year, or last year when that lies ahead) or "Dec 17 2025". */
	private static long parseDate(String text) {
		try {
			Calendar now = Calendar.getInstance();
			if (text.indexOf(':') < 0) return new SimpleDateFormat("MMM d yyyy", Locale.ENGLISH).parse(text).getTime();
			Calendar c = Calendar.getInstance();
			c.setTime(new SimpleDateFormat("MMM d HH:mm yyyy", Locale.ENGLISH).parse(text + " " + now.get(Calendar.YEAR)));
			if (c.after(now)) c.add(Calendar.YEAR, -1);
			return c.getTimeInMillis();
		} catch (ParseException e) {
			return 0;
		}
	}

	public void setDataConnection(FtpDataConnection connection) {
		dataConnection = connection;
	}

	/** Deletes the file or the whole folder with XDEL. */
	public boolean remoteDelete() {
		return session.getControl().sendCommandCheck("XDEL " + path);
	}

	public String getName() {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public String getAbsolutePath() {
		return path;
	}

	public String getPath() {
		return path;
	}

	public String getParent() {
		if (getDepth() == 0) return null;
		int ndx = path.lastIndexOf('/');
		return ndx > 0 ? path.substring(0, ndx) : "/";
	}

	public boolean isFile() {
		return kind == FILE;
	}

	public boolean isDirectory() {
		return kind == FOLDER && !upDir;
	}

	public boolean isUpDir() {
		return upDir;
	}

	public boolean isRemote() {
		return true;
	}

	/** The listed size, else the server's SIZE answer; -1 when unknown. */
	public long length() {
		return size >= 0 ? size : session.size(path);
	}

	/** The size the listing gave, -1 when it gave none; asks the server nothing. */
	public long getListedSize() {
		return size;
	}

	public String getModifiedText() {
		return modified == 0 ? "" : textFormat.format(new Date(modified));
	}

	public String getPermissionText() {
		return upDir ? "<up dir>" : permissions;
	}

	public char getTypeCode() {
		return typeCode;
	}

	public int getDepth() {
		int level = 0;
		for (int i = 0; i < path.length(); i++)
			if (path.charAt(i) == '/' && i < path.length() - 1) level++;
		return level;
	}

	public FileEntry getAncestor(int n) {
		if (n <= 0) return new RemoteFile(session, "/", true);
		int ndx = 0;
		for (int level = 0; level < n && ndx >= 0; level++)
			ndx = path.indexOf('/', ndx + 1);
		return ndx > 0 ? new RemoteFile(session, path.substring(0, ndx), true) : this;
	}

	public FileEntry[] getRootEntries() {
		return new FileEntry[] {new RemoteFile(session, "/", true)};
	}

	public FileEntry[] listEntries() {
		return session.list(this);
	}

	public FileEntry createEntry(String p) {
		return new RemoteFile(session, p);
	}

	public FileEntry createChild(String name) {
		return new RemoteFile(session, (path.endsWith("/") ? path : path + "/") + name);
	}

	public boolean mkdir() {
		return session.getControl().sendCommandCheck("MKD " + path);
	}

	public boolean delete() {
		return session.getControl().sendCommandCheck((isDirectory() ? "RMD " : "DELE ") + path);
	}

	/** Downloads with RETR; closing the stream ends the transfer. */
	public InputStream openInputStream() throws IOException {
		final FtpDataConnection data = new FtpDataConnection(session);
		setDataConnection(data);
		return new FilterInputStream(data.openInputStream("RETR " + path, getTypeCode())) {
			public void close() throws IOException {
				try {
					super.close();
				} finally {
					data.disconnect();
				}
			}
		};
	}

	/** Uploads with STOR, after a REST when resuming. */
	public OutputStream openOutputStream() throws IOException {
		return new FtpUploadStream(this, false);
	}

	public void copyFrom(FileEntry source) {
		FileTransfer.copyInto(this, source);
	}

	public boolean startsWithLetter(char letter) {
		return getName().length() > 0 && Character.toUpperCase(getName().charAt(0)) == Character.toUpperCase(letter);
	}

	public String getSortPrefix() {
		return "";
	}

	public boolean equals(Object o) {
		return o instanceof RemoteFile && ((RemoteFile) o).path.equals(path);
	}

	public int hashCode() {
		return path.hashCode();
	}

	/** The path, as the transfer commands name the file. */
	public String toString() {
		return path;
	}
}
