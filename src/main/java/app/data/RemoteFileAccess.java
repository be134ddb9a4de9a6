/*
 * Declares how to read and write a remote file store, give its path separator, and look up its
 * entries, groups and nodes by name.
 */
package app.data;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface RemoteFileAccess {
    /**
     * File path separator.
     */
    public char getSeparator();

    public InputStream openInput() throws IOException;

    public OutputStream openOutput() throws IOException;

    public FileContent resolve(String localpath) throws Exception;

    public RemoteFile findGroup(String gname);

    public RemoteFile findEntry(String fname);

    public RemoteFile findNode(String uname);
} // end interface
