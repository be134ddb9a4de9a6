package app.data;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An entry of a file list, local (LocalFile) or remote (RemoteFile).
 */
public interface FileEntry {

	String getName();

	/** Full path; for remote entries the path on the server. */
	String getAbsolutePath();

	String getPath();

	String getParent();

	boolean isFile();

	boolean isDirectory();

	boolean isUpDir();

	boolean isRemote();

	long length();

	String getModifiedText();

	String getPermissionText();

	/** 'A' for an ASCII type transfer, 'I' for binary. */
	char getTypeCode();

	int getDepth();

	FileEntry getAncestor(int n);

	FileEntry[] getRootEntries();

	/** Entries of this folder, the up-dir entry first below the top level; null when it can't be listed. */
	FileEntry[] listEntries();

	FileEntry createEntry(String path);

	FileEntry createChild(String name);

	boolean mkdir();

	boolean delete();

	InputStream openInputStream() throws IOException;

	OutputStream openOutputStream() throws IOException;

	boolean startsWithLetter(char letter);

	String getSortPrefix();

	/** Copies source, a file or folder of the other side, into this folder (see FileTransfer.copyInto). */
	void copyFrom(FileEntry source);
}
