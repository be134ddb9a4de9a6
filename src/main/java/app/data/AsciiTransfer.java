package app.data;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a text file between a LocalFile and a RemoteFile in ASCII type: line ends (CRLF or LF)
 * become CRLF toward the server and the platform's line end toward a local file. Such a copy
 * starts over each time and has no checksum to check.
 */
public final class AsciiTransfer extends FileTransfer {

    private InputStream input;
    private OutputStream output;
    private final byte[] lineEnd;
    private final byte[] buffer = new byte[4096];
    private boolean pendingReturn = false;

    /** Copies source into target, one of them remote. */
    public AsciiTransfer(FileEntry target, FileEntry source, StringCallback callback) throws IOException {
        this.callback = callback;
        RemoteFile remote = (RemoteFile) (target instanceof RemoteFile ? target : source);
        remote.session.getControl().setTransferMode('S');
        lineEnd = (target instanceof RemoteFile ? "\r\n" : System.lineSeparator()).getBytes("US-ASCII");
        input = new BufferedInputStream(source.openInputStream());
        try {
            output = new BufferedOutputStream(target.openOutputStream());
        } catch (IOException e) {
            close();
            throw e;
        }
    }

    public boolean isEmpty() {
        return false;
    }

    public int read() throws IOException {
        int n = input.read(buffer);
        if (n < 0) {
            if (pendingReturn) output.write('\r');
            pendingReturn = false;
            return -1;
        }
        for (int i = 0; i < n; i++) {
            byte b = buffer[i];
            if (pendingReturn) {
                pendingReturn = false;
                if (b == '\n') {
                    output.write(lineEnd);
                    continue;
                }
                output.write('\r');
            }
            if (b == '\r') pendingReturn = true;
            else if (b == '\n') output.write(lineEnd);
            else output.write(b);
        }
        return n;
    }

    /** There is no checksum to compare: the check passes. */
    public boolean isCancelled() {
        return true;
    }

    public void close() throws IOException {
        try {
            if (output != null) output.close();
        } finally {
            output = null;
            if (input != null) input.close();
            input = null;
        }
    }
}
