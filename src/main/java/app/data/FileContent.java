package app.data;

/**
 * The content of a file entry opened for reading (LocalFile.openContent, RemoteFileAccess.resolve).
 * No caller reads a member of it.
 */
public interface FileContent {
}
