/*
 * Copies a file between local storage and an FTP-style remote session, optionally continuing a
 * partial transfer. The constructor picks the direction from which argument is a RemoteFile. It
 * runs the checksum comparison in isCancelled to decide whether the data already on the target can
 * be kept. It then sends the commands that set the restart offset and transfer mode, and opens one
 * source and one sink. The caller then calls read repeatedly, each call moving up to one 4096-byte
 * buffer from source to sink, and finally close. getOffset reports where copying restarted, and
 * isEmpty reports whether nothing was left to copy.
 */
package app.data;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class ResumableTransfer extends FileTransfer {
    
    /**
     * For a download this holds the LocalFile target. For an upload the constructor casts it to
     * RemoteFile and writes to it, so the field names fit only the download case.
     */
    private FileEntry localFile;
    /**
     * For a download this is the RemoteFile source. For an upload it is the file read from and
     * sent.
     */
    private FileEntry remoteFile;
    
    private InputStream inputStream = null;
    /**
     * Opened instead of inputStream only for a resumed upload, positioned at resumeOffset. read
     * uses inputStream when it is set, and this file otherwise.
     */
    private RandomAccessFile randomFile = null;
    private OutputStream outputStream = null;
    
    private byte[] buffer = new byte[4096];
    
    private boolean resumed = false;
    /**
     * Set when the checksum matched and both sides have equal length. The constructor then returns
     * before opening any stream.
     */
    private boolean complete = false;
    /**
     * The number of bytes already on the target and skipped. It stays 0 unless the restart command
     * was accepted.
     */
    private long resumeOffset = 0;

    public ResumableTransfer(FileEntry localFile, FileEntry remoteFile, StringCallback connection) throws IOException {
        this.callback = connection;
        this.remoteFile = remoteFile;
        this.localFile = localFile;
        
        try {
            if (remoteFile instanceof RemoteFile) { // download
                RemoteFile remote = (RemoteFile)remoteFile;
                
                // resume only if the data already transferred matches
                if (localFile.length() > 0 && remote.session.options().isResumeDownloads()) {
                    // isCancelled returns true when the checksum of the shared prefix matches, or
                    // when no checksum can be checked, so here true means the existing local bytes
                    // may be kept.
                    resumed = isCancelled();
                }
                
                // Example: a matching checksum with remote and local both 1000 bytes means nothing
                // is left to fetch.
                if (resumed && remote.length() == localFile.length()) {
                    complete = true;
                    return;
                }
                
                if (resumed) {
                    // Each later command is sent only while the previous step succeeded. Any
                    // rejected command turns resumed false, and the download starts over from byte
                    // 0.
                    resumed = remote.session.getControl().sendCommandCheck("TYPE I");
                }
    
                if (resumed) {
                    resumed = remote.session.getControl().sendCommandCheck("REST " + localFile.length());
                }
                
                if (resumed) {
                    // The restart point is the local length, for example 1000 when 1000 of 1500
                    // bytes are already on disk.
                    resumeOffset = localFile.length();
                }
    
                // check if the GZIP upload/download option should be used
                if (remote.session.options().getTransferMode() == 'Z' &&
                    remote.session.getControl().setTransferMode('Z')) {
    
                    // decompress the data while downloading
                    inputStream = new GZIPInputStream(remoteFile.openInputStream());
    
                }
    
                // regular upload/download
                else {
    
                    // Reached when the configured mode is not 'Z' or the server refused it. The
                    // result of switching to 'S' is not checked.
                    remote.session.getControl().setTransferMode('S');
        
                    // download the remote file into the local file
                    inputStream = new BufferedInputStream(remoteFile.openInputStream());
                    
                }
                
                // resumed is handed to openOutputStream, so the local sink is opened for the same
                // case the server was told about with REST.
                outputStream = new BufferedOutputStream(((LocalFile)localFile).openOutputStream(resumed));
            } else { // upload
                // The roles are swapped in this branch: the localFile argument is the server-side
                // target, and remoteFile is the file read from.
                RemoteFile remote = (RemoteFile)localFile;
                
                if (remote.session.options().isResumeUploads()) {
                    resumed = isCancelled();
                    
                    if (resumed) {
                        long remoteLength = remote.length();
                        
                        // Equal sizes after a matching checksum mean the server already holds the
                        // whole file.
                        if (remoteLength == remoteFile.length()) {
                            complete = true;
                            return;
                        }
                        
                        // we can not resume a transfer in case of a negative remote length
                        if (remoteLength < 0) {
                            resumed = false;
                        }
                    }
                    
                    if (resumed) {    
                        // remote.length() is queried again for the offset. A refused REST falls
                        // back to a full upload.
                        resumed = remote.session.getControl().sendCommandCheck("REST " + remote.length());
                    }
                    
                    if (resumed) {
                        resumeOffset = remote.length();
                    }
                }
        
                if (resumed) {
                    // Read-only random access lets the upload skip the bytes the server already
                    // has. For example, seek(1000) starts reading at the 1001st byte.
                    randomFile = new RandomAccessFile(remoteFile.getAbsolutePath(), "r");
                    randomFile.seek(resumeOffset);
                } else {
                    inputStream = new BufferedInputStream(remoteFile.openInputStream());
                }
                
                // check if the GZIP upload/download option should be used
                if (remote.session.options().getTransferMode() == 'Z' &&
                    remote.session.getControl().setTransferMode('Z')) {    
    
                    // compress the data while uploading
                    outputStream = new GZIPOutputStream(localFile.openOutputStream());
        
                }
        
                // regular upload/download
                else {
        
                    remote.session.getControl().setTransferMode('S');
        
                    // upload the local data into the remote file
                    outputStream = new BufferedOutputStream(localFile.openOutputStream());
                    
                }
                
            }  
        } catch (IOException e) {
            /* release the remaining resources and drop the streams */
            // close() closes and clears whichever of the streams and randomFile were opened. The
            // original exception is then rethrown.
            close();
            
            throw e;
        }
    }
    
    public long getOffset() {
        return resumeOffset;
    }
    
    /**
     * Returns the complete flag: true when the constructor found both sides already identical, in
     * which case no streams were opened.
     */
    public boolean isEmpty() {
        return complete;
    }
    
    /**
     * Compares the checksum of the part already transferred on both sides.
     * Returns true if no checksum is configured or the server supports none.
     */
    public boolean isCancelled() throws IOException {
        
        RemoteFile remote;
        LocalFile local;
        // Uses the same direction test as the constructor, so remote is the RemoteFile side and
        // local the LocalFile side, whichever fields hold them.
        if (remoteFile instanceof RemoteFile) {
            remote = (RemoteFile)remoteFile;
            local = (LocalFile)localFile;
        } else {
            remote = (RemoteFile)localFile;
            local = (LocalFile)remoteFile;
        }
        
        // Attaches the inherited monitor to this session's control connection. The monitor's
        // cancel state is checked after the local computation and again after the reply.
        monitor.setControl(remote.session.getControl());
        
        // Having no configured checksum type, or a server offering neither XCRC nor XMD5, counts
        // as a match, so a resume then goes ahead unchecked.
        if (remote.session.options().getChecksumType().equals("")) {
            return true;
        }
        if (!remote.session.getControl().hasFeature("XCRC") &&
            !remote.session.getControl().hasFeature("XMD5")) {
            return true;
        }

        // check CRC
        if (remote.session.getControl().hasFeature("XCRC") &&
            remote.session.options().getChecksumType().equals("XCRC")) {

            // Only the common prefix is compared: length becomes the smaller size. For example,
            // remote 800 and local 1000 gives 800, while remote 1200 and local 1000 gives 1000. A
            // negative remote length fails the check.
            long length = remote.length();
            if (length < 0) {
                return false;
            } else if (length >= local.length()) {
                length = local.length();
            }
            // Timeouts stay off while both sides compute checksums, and are switched back on along
            // every exit of this branch.
            remote.session.getControl().setTimeoutEnabled(false);
            // request CRC range from start of file
            remote.session.getControl().sendCommand("XCRC \"" + remote + "\" 0 " + length);
            // get CRC for the local range
            String localChecksum = "";
            // The reply to the command just sent is read only after this local computation, so the
            // server and this side work at the same time. A failure is reported through callback
            // and leaves localChecksum empty.
            try {
                localChecksum = FileChecksum.checksumHex(local, 0, length, monitor).toUpperCase();
                callback.accept("Local CRC for '" + local.getName() + "' is: " + localChecksum);
            } catch(Exception e){
                callback.accept("Error getting CRC for '" + local.getName() + "': " + e);
            }
            // compare CRCs
            if ((monitor != null) && monitor.isCancelled()) {
                remote.session.getControl().setTimeoutEnabled(true);
                throw new IOException("Check aborted!");
            }
            boolean okCheck = remote.session.getControl().checkReply(FtpCommands.expectedReplies("XCRC"));
            if ((monitor != null) && monitor.isCancelled()) {
                remote.session.getControl().setTimeoutEnabled(true);
                throw new IOException("Check aborted!");
            }
            if (okCheck) {
                String CRC = remote.session.getControl().getLastReply();
                remote.session.getControl().setTimeoutEnabled(true);
                // The reply is split on whitespace and its second token taken as the remote value.
                // For example, "250 1A2B3C4D" yields 1A2B3C4D.
                StringTokenizer token = new StringTokenizer(CRC);
                if (token.countTokens() > 1) {
                    token.nextToken();
                    String remoteChecksum = token.nextToken();
                    // Both values are parsed as base-16 longs, so letter case and leading zeros do
                    // not matter. An empty or unparsable value on either side gives false.
                    try {
                        // compare the checksums as hexadecimal numbers
                        return (Long.parseLong(remoteChecksum,16) == Long.parseLong(localChecksum,16));
                    } catch (Exception ignore) {
                        remote.session.getControl().setTimeoutEnabled(true);
                        return false;
                    }
                }
            }
            remote.session.getControl().setTimeoutEnabled(true);
            return false;
        }

        // check MD5
        if (remote.session.getControl().hasFeature("XMD5") &&
            remote.session.options().getChecksumType().equals("XMD5")) {

            // get File Length on remote end
            long length = remote.length();
            if (length < 0) {
                return false;
            } else if (length >= local.length()) {
                length = local.length();
            }
            remote.session.getControl().setTimeoutEnabled(false);
            // request MD5 digest range from start of file
            remote.session.getControl().sendCommand("XMD5 \"" + remote + "\" 0 " + length);
            // get MD5 digest for the local range
            String localChecksum = "";
            try {
                localChecksum = FileDigest.digestRange(local, 0, length, monitor).toUpperCase();
                callback.accept("Local MD5 digest for '" + local.getName() + "' is: " + localChecksum);
            } catch(Exception e){
                callback.accept("Error getting MD5 digest for '" + local.getName() + "': " + e);
            }
            if ((monitor != null) && monitor.isCancelled()) {
                remote.session.getControl().setTimeoutEnabled(true);
                throw new IOException("Check aborted!");
            }
            // compare hashes
            boolean okCheck = remote.session.getControl().checkReply(FtpCommands.expectedReplies("XMD5"));
            if ((monitor != null) && monitor.isCancelled()) {
                remote.session.getControl().setTimeoutEnabled(true);
                throw new IOException("Check aborted!");
            }
            if (okCheck) {
                String MD5 = remote.session.getControl().getLastReply();
                remote.session.getControl().setTimeoutEnabled(true);
                StringTokenizer token = new StringTokenizer(MD5);
                if (token.countTokens() > 1) {
                    token.nextToken();
                    String remoteChecksum = token.nextToken();
                    // The digests are compared as text ignoring case. A 128-bit MD5 digest in hex
                    // does not fit in a long.
                    return remoteChecksum.equalsIgnoreCase(localChecksum);
                }
            }
            remote.session.getControl().setTimeoutEnabled(true);
            return false;
        }
        // Reached when the configured type names a checksum the server does not advertise, for
        // example XMD5 configured while only XCRC is offered.
        return false;
    }

    public void close() throws IOException {
        // Each field is set to null after closing, so a later close call skips what was already
        // closed.
        if (inputStream != null) { inputStream.close(); inputStream = null; }
        if (outputStream != null) { outputStream.close(); outputStream = null; }
        if (randomFile != null) { randomFile.close(); randomFile = null; }
    }

    /**
     * Copies at most one 4096-byte buffer and returns the count read, or -1 at the end of the
     * source. It needs a source opened by the constructor; none exists when the constructor
     * stopped early with complete set.
     */
    public int read() throws IOException {
        int n = 0;
        
        if (inputStream != null) {
            if ((n = inputStream.read(buffer, 0, buffer.length)) > 0) {
                outputStream.write(buffer, 0, n);
            }
        }
        else {
            if ((n = randomFile.read(buffer, 0, buffer.length)) > 0) {
                outputStream.write(buffer, 0, n);
            }
        }
        
        return n;
    }
}
