/*
 * Adapts a local file-system path to the FileEntry interface, mostly delegating to java.io.File
 * while adding name ordering, path depth and ancestor arithmetic, and a synthetic ".." entry.
 * Every constructor calls initNames, which caches the upper-cased name and extension that the
 * comparisons and startsWithLetter read. listEntries builds the child entries and, below the top
 * level, puts a ".." entry first, stamped with upModified. isUpDir, lastModified, isDirectory and
 * getPermissions all check for that entry.
 */
package app.data;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.Icon;

public final class LocalFile
	extends File
	implements FileEntry {
	/**
	 * One static formatter is shared by every instance, so all modification texts use the same
	 * day-first pattern.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.ENGLISH);
	private String extension = null;
	private Icon icon;
	private String upperName = null;
	private String extraInfo;
	/**
	 * Only set on a ".." entry made by listEntries. It holds the listed directory's own
	 * modification time, which lastModified returns in place of a file-system lookup.
	 */
	private long upModified = 0;

	public LocalFile(String name) {
		super(name);
		initNames(getName());
	}

	public LocalFile(String p, String c) {
		super(p, c);
		initNames(c);
	}

	public LocalFile(LocalFile p, String c) {
		super(p, c);
		initNames(c);
	}

	public Icon getIcon() {
		return icon;
	}

	/* shown in brackets after the path by toString */
	public void setExtraInfo(String text) {
		extraInfo = text;
	}

	public void setIcon(Icon newIcon) {
		icon = newIcon;
	}

	public boolean isAbsolute() {
		return super.isAbsolute();
	}

	/**
	 * Compares the cached upper-case name, so it depends on initNames having run in the
	 * constructor.
	 */
	public boolean isUpDir() {
		return upperName.equals("..");
	}

	public String getPermissions() {
		String txt = null;
		if (isUpDir())
			txt = "<up dir>";
		else {
			txt = isDirectory() ? "d" : "-";
			txt += canRead() ? "r" : "-";
			txt += (canWrite() ? "w" : "-") + "?";
			txt += (isHidden() ? "h" : "-");
		}
		return txt;
	}

	/* implementation of interface FileEntry */

	public FileEntry getParentEntry() {
		return new LocalFile("..");
	}

	public boolean isContainer() {
		return true;
	}

	public char getTypeCode() {
		return 'I';
	}

	public boolean isDirectory() {
		return super.isDirectory() && !isUpDir();
	}

	public boolean isFile() {
		return super.isFile();
	}

	/**
	 * Looks up File.isHidden by reflection first. If the lookup throws, the entry is reported as
	 * not hidden.
	 */
	public boolean isHidden() {
		try {
			Class clObj = Class.forName("java.io.File");
			clObj.getMethod("isHidden", null);
			return super.isHidden();
		}
		catch (Exception ex) {
			return false; /* File.isHidden is not available */
		}
	}

	public String getSortPrefix() {
		return "";
	}

	public FileContent openContent(String cs)
		throws IOException {
		throw new IOException("Local file does not support InputStream!");
	}

	public InputStream openInputStream() throws IOException {
		return new FileInputStream(this);
	}

	public boolean isRemote() {
		return false;
	}

	/* common file functionality */

	public String getName() {
		return super.getName();
	}

	public OutputStream openOutputStream()
		throws IOException {
		return new FileOutputStream(this);
	}

	public OutputStream openOutputStream(boolean append)
		throws IOException {
		return new FileOutputStream(this, append);
	}

	public String getParent() {
		return super.getParent();
	}

	/**
	 * Counts separators in the absolute path, starting from -1. For "/home/user" the two
	 * separators give 1, and the missing trailing separator adds one more, so the result is 2. For
	 * "/" the result is 0.
	 */
	public int getDepth() {
		String path = getAbsolutePath();
		int ndx = -1;
		int level = -1;
		while ((ndx = path.indexOf(separatorChar, ndx + 1)) >= 0)
			level++;
		if (!path.endsWith(separator))
			level++;
		return level;
	}

	/**
	 * For n > 0 the loop stops on the separator that follows n path components. For
	 * "/home/user/docs", n=1 gives "/home" and n=2 gives "/home/user".
	 */
	public FileEntry getAncestor(int n) {
		String path = getAbsolutePath();
		if (n > 0) {
			int ndx = -1;
			int level = 0;
			while (level <= n && (ndx = path.indexOf(separatorChar, ndx + 1)) >= 0)
				level++;

			// If the separators run out, indexOf leaves ndx at -1 and the entry returns itself.
			if (ndx > 0)
				return new LocalFile(path.substring(0, ndx));
			else 
				return this;
		}
		else { /* return the top level */
			// For n <= 0 the result is the path up to and including its first separator, such as
			// "/".
			return
			new LocalFile(path.substring(0, path.indexOf(separatorChar) + 1));
		}
	}

	public boolean canRead() {
		return super.canRead();
	}

	public boolean canWrite() {
		return super.canWrite();
	}

	/* ordering */

	public int compareByTypeAndName(FileEntry entry) {
		if (!(entry instanceof LocalFile))
			throw new ClassCastException();

		int result = 0;
		LocalFile file = (LocalFile) entry;
        // A name without a dot gets a space-prefixed pseudo-extension in initNames. A space sorts
        // before ".", so such names come ahead of every dotted name in this ordering.
        result = extension.compareTo(file.extension);
		if (result == 0) {
			result = upperName.compareTo(file.upperName);
		}
		return result;
	}

	public int compareByName(FileEntry entry) {
		if (!(entry instanceof LocalFile))
			throw new ClassCastException();

		LocalFile file = (LocalFile) entry;
		return upperName.compareTo(file.upperName);
	}

	/**
	 * Another FileEntry is compared by its sort prefix plus absolute path. A String is taken as a
	 * complete path, with no prefix added.
	 */
	public int comparePath(Object entry) {
		String ownPath = getSortPrefix() + getAbsolutePath();
		String otherPath = null;
		if (entry instanceof FileEntry) {
			FileEntry file = (FileEntry) entry;
			otherPath = file.getSortPrefix() + file.getAbsolutePath();
		}
		else if (entry instanceof String)
			otherPath = (String) entry;
		else
			throw new ClassCastException();

		return ownPath.compareTo(otherPath);
	}

	public boolean delete()
		throws SecurityException {
		return super.delete();
	}

	/**
	 * Equality is path equality through comparePath, so passing a String path can also return
	 * true.
	 */
	public boolean equals(Object entry) {
		if (entry == null)
			return false;
		else
			return comparePath(entry) == 0;
	}

	public boolean exists() {
		return super.exists();
	}

	public long lastModified() {
		return (isUpDir()) ? upModified : super.lastModified();
	}

	public String getModifiedText() {
		return dateFormat.format(new Date(lastModified()));
	}

	public long length() {
		return super.length();
	}

	public FileEntry[] listEntries()
		throws SecurityException {
		FileEntry[] subs = null;
		String[] names = list();
		if (names == null)
			return null;

		int ndx = 0;
		// A listing at depth 0, the file-system top, gets no ".." entry, so the array is exactly
		// as long as list().
		if (getDepth() > 0) {
			subs = new LocalFile[names.length + 1];
			subs[ndx] = new LocalFile("..");
			((LocalFile) subs[ndx]).upModified = lastModified();
			ndx++;
		}
		else
			subs = new LocalFile[names.length];

		for (int i = 0; i < names.length; i++)
			subs[ndx++] = new LocalFile(getAbsolutePath(), names[i]);

		return subs;
	}

	/**
	 * File.listRoots is found by reflection first. Each root is turned into a LocalFile from its
	 * absolute path.
	 */
	public FileEntry[] getRootEntries() {
		try {
			Class clObj = Class.forName("java.io.File");
			clObj.getMethod("listRoots", null);

			File[] roots = listRoots();
			if (roots == null)
				return null;
			else {
				LocalFile[] subs = new LocalFile[roots.length];
				for (int i = 0; i < roots.length; i++)
					subs[i] = new LocalFile(roots[i].getAbsolutePath());

				return subs;
			}
		}
		catch (Exception ex) {
			return new FileEntry[] { getAncestor(0)}; /* only the top level if File.listRoots is not available */
		}
	}

	public boolean mkdir()
		throws SecurityException {
		return super.mkdir();
	}

	public boolean mkdirs()
		throws SecurityException {
		return super.mkdirs();
	}

	public FileEntry createEntry(String p) {
		return new LocalFile(p);
	}

	public FileEntry createChild(String n) {
		return new LocalFile(this, n);
	}

	public FileEntry createSibling(String n) {
		return new LocalFile(getParent(), n);
	}

	public String getPermissionText() {
		return getPermissions();
	}

	/**
	 * Casts the target to File, so a FileEntry that is not a File throws ClassCastException.
	 */
	public boolean moveTo(FileEntry san)
		throws SecurityException {
		return super.renameTo((File) san);
	}

	public void copyFrom(FileEntry source) {
		FileTransfer.copyInto(this, source);
	}

	public boolean startsWithLetter(char letter) {
		// Compares case-insensitively by upper-casing the letter to match the cached upper-case
		// name.
		return upperName.length() > 0 && upperName.charAt(0) == Character.toUpperCase(letter);
	}

	public String toString() {
		if (extraInfo == null)
			return getAbsolutePath();
		return getAbsolutePath() + " [" + extraInfo + "]";
	}

	/* private methods */
	private void initNames(String name) {
		// For "report.txt" the extension becomes ".TXT". A dotless "README" becomes " README".
		upperName = name.toUpperCase();
		int ndx = upperName.lastIndexOf(".");
		if (ndx != -1 && ndx < upperName.length()) {
			extension = upperName.substring(ndx);
		}
		else {
			extension = " " + upperName;
		}
	}
}
