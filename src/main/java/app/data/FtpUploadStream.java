package app.data;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An OutputStream that uploads a file over an FTP data connection.
 *
 */
public final class FtpUploadStream extends OutputStream {

	/** The FTP data connection used to upload the file */
	private FtpDataConnection dataConnection;
	/** The OutputStream of the data connection that bytes are written to */
	private OutputStream dataStream;
	
	private Marker monitor = null;
		
	
	public FtpUploadStream(RemoteFile file, boolean append) throws IOException {
		super();
		
		// The data connection is registered on the file before the transfer command is sent.
		dataConnection = new FtpDataConnection(file.session);
		file.setDataConnection(dataConnection);
		
		
		
		if (append) {
			// APPE appends to the remote file, while STOR creates or replaces it. The file's
			// string form is used as the command argument.
			dataStream = dataConnection.openOutputStream("APPE " + file, file.getTypeCode());
		} else {
			dataStream = dataConnection.openOutputStream("STOR " + file, file.getTypeCode());
		}
		
	}
	
	
	/**
	 * Close the FTP data connection after having closed the connection's output stream.
	 * @see java.io.OutputStream#close()
	 */
	public void close() throws IOException {
		// Closes the data stream first so the transfer ends before the connection is dropped; the
		// connection is dropped also when closing the stream fails.
		try {
			if (dataStream != null) dataStream.close();
		} finally {
			if (dataConnection != null) dataConnection.disconnect();
		}
	}
	
	/**
	 * @see java.io.OutputStream#flush()
	 */
	public void flush() throws IOException {
		dataStream.flush();
	}
	
	
	public void write(int b) throws IOException {
        dataStream.write(b);
    }
	
	public void write(byte[] buf) throws IOException {
        dataStream.write(buf);
    }
	
	public void write(byte[] buf, int off, int len) throws IOException {
        dataStream.write(buf, off, len);
    }
	
}
