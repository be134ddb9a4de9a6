/*
 * Computes a CRC32 checksum over the byte range from start to end of a file, optionally as a
 * hexadecimal string. The range is read in 4096-byte blocks, and a progress sink can cut the work
 * short.
 */
package app.data;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;

public class FileChecksum {

    private FileChecksum() {
    }

    public static String checksumHex(File f, long start, long end, ProgressSink progress)
            throws IOException {
        long value = checksum(f, start, end, progress);
        return Long.toHexString(value);
    }

    public static long checksum(File f, long start, long end, ProgressSink progress)
            throws IOException {
        RandomAccessFile rf = null;
        IOException ioEx = null;
        long result = 0L;
        byte[] data = new byte[4096];
        try {
            rf = new RandomAccessFile(f, "r");
            rf.seek(start);
            // The last block is cut so that at most this many bytes are counted: for start 0 and
            // end 5000, the first read adds 4096 bytes and a second full read reaches 8192, so n
            // drops by 3192 to 904, giving 5000 bytes in all.
            long length = end - start;
            CRC32 crc = new CRC32();
            long totread = 0L;
            int n;
            while ((n = rf.read(data)) != -1) {
                if (totread > length) {
                    break;
                }
                totread += n;
                // the progress sink can stop the computation; 0 is returned then
                if (progress != null && progress.hasMore()) {
                    return 0L;
                } else {
                    if (totread > length)
                        n -= totread - length;
                    crc.update(data, 0, n);
                }
            }
            result = crc.getValue();
        } catch (IOException e) {
            // The exception is kept and thrown only after the file has been closed in finally.
            ioEx = e;
        } finally {
            if (rf != null) {
                rf.close();
            }
            if (ioEx != null) {
                throw ioEx;
            }
        }
        return result;
    }
}
