/*
 * Opens the data socket of one FTP transfer or listing over the session's control connection and
 * reads that transfer's final reply when it ends. connect sends TYPE, then either PORT with a
 * local listener or PASV with an outgoing socket, then the transfer command itself, and returns
 * the socket. Callers read or write the stream, then call disconnect, or close after a failure.
 */
package app.data;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The data connection of one transfer or listing, passive (PASV) or active (PORT) as the session's
 * options say. It is opened by sending the transfer command; disconnect reads its final reply.
 */
public class FtpDataConnection {

	private final FtpSession session;
	private final CancelHandler control;
	private Socket socket;
	private boolean open = false;

	public FtpDataConnection(FtpSession session) {
		this.session = session;
		this.control = session.getControl();
	}

	public InputStream openInputStream(String command, char type) throws IOException {
		return connect(command, type).getInputStream();
	}

	public OutputStream openOutputStream(String command, char type) throws IOException {
		return connect(command, type).getOutputStream();
	}

	private Socket connect(String command, char type) throws IOException {
		// Holding the control lock keeps other session commands from slipping in between TYPE,
		// PORT or PASV and the transfer command.
		synchronized (control) {
			check(control.sendCommandCheck("TYPE " + type));
			FtpSettings options = session.options();
			ServerSocket listener = null;
			try {
				if (options.isActiveMode()) {
					InetAddress local = control.getLocalAddress();
					listener = new ServerSocket(0, 1, local);
					listener.setSoTimeout(options.getTimeout());
					int port = listener.getLocalPort();
					// The port goes out as two bytes: 5001 gives 19 and 137, since 19*256+137 =
					// 5001.
					check(control.sendCommandCheck("PORT " + local.getHostAddress().replace('.', ',')
							+ "," + (port >> 8) + "," + (port & 0xff)));
				} else {
					check(control.sendCommandCheck("PASV"));
					String reply = control.getLastReply();
					// The six numbers between the parentheses are four address parts and two port
					// bytes, so (10,0,0,5,19,137) means port 5001 on 10.0.0.5.
					String[] n = reply.substring(reply.indexOf('(') + 1, reply.indexOf(')')).split(",");
					String host = n[0] + "." + n[1] + "." + n[2] + "." + n[3];
					if (host.equals("0.0.0.0")) host = control.getHostAddressString();
					InetAddress address = InetAddress.getByName(host);
					int port = Integer.parseInt(n[4].trim()) * 256 + Integer.parseInt(n[5].trim());
					socket = options.createSocket(address, port);
					socket.connect(new InetSocketAddress(address, port), options.getTimeout());
				}
				check(control.sendCommandCheck(command));
				open = true;
				// The accept comes after the transfer command, because the server only connects
				// once it has that command; the listener's timeout bounds the wait.
				if (listener != null) socket = options.secureAccepted(listener.accept());
				socket.setSoTimeout(options.getTimeout());
				return socket;
			} catch (IOException e) {
				close();
				throw e;
			} finally {
				if (listener != null) listener.close();
			}
		}
	}

	private void check(boolean accepted) throws IOException {
		if (!accepted) throw new IOException(control.getReplyBuffer().isEmpty() ? "<Data> No reply!"
				: "<Data> " + control.getReplyBuffer().lastElement());
	}

	/** Closes the connection without awaiting a reply. */
	public void close() {
		try {
			if (socket != null) socket.close();
		} catch (IOException e) {
			// already closed
		}
		socket = null;
	}

	/**
	 * Closes the connection and reads the transfer's final reply, unless it was aborted.
	 */
	public void disconnect() throws IOException {
		close();
		// Only a transfer whose command was accepted waits for TRANSFER_DONE, and after an abort
		// no final reply is read.
		if (open && !control.isAborted()) {
			open = false;
			check(control.checkReply(FtpCommands.TRANSFER_DONE));
		}
		open = false;
	}
}
