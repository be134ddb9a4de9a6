package app.data;

/**
 * Marks a host side of the client (FtpClient.localHost, FtpClient.remoteHost); it declares nothing.
 */
public interface Marker {
}
