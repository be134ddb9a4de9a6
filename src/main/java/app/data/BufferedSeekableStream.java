package app.data;

import java.io.IOException;

/**
 * A wrapper for the underlying stream that includes a 1K buffer to reduce random seeks in the
 * underlying implementation.
 *
 */
public abstract class BufferedSeekableStream extends BinaryReader {

    /**
     * Size of the buffer.
     */
    private static final int BUFFER_LEN = 1024;
    
    /**
     * Buffer holding <code>bufferLength</code> bytes read from <code>bufferStart</code> on.
     * It is created lazily on the first buffered read.
     */
    private byte[] buffer;

    /**
     * Invariant: position() equals bufferStart + bufferPos, and only buffer[0, bufferLength) holds
     * valid bytes.
     */
    private long bufferStart = 0;
    private int bufferLength = 0;
    private int bufferPos = 0;

    /**
     * @see BinaryReader#readByte()
     */
    public byte readByte() throws IOException {
        // An empty or fully consumed buffer is refilled from the current position.
        if (bufferPos >= bufferLength) {
            fillBuffer();
        }
        return buffer[bufferPos++];
    }

    /**
     * @see BinaryReader#readBytes(byte[], int, int)
     */
    public void readBytes(byte[] dest, int start, int len) throws IOException {
        // 1. Read single bytes if length in less than the buffer length
        if (len < BUFFER_LEN) {        
            // Reads under 1024 bytes go through the buffer and may trigger refills part way
            // through.
            for (int i = 0; i < len; i++) {
                dest[i + start] = readByte();
            }
            // 2. Copy the whole block if length is larger or equal than the buffer length
        } else {
            // Reads of 1024 bytes or more bypass the buffer. For example, pos 5000 and len 2048
            // leave bufferStart at 7048 with an empty buffer, so the next read refills from 7048.
            long pos = position();
            seekInternal(pos);
            readInternal(dest, start, len);
            bufferStart = pos + len;
            bufferPos = 0;
            bufferLength = 0;
        }
    }

    private void fillBuffer() throws IOException {
        // The window is clipped at length(). For example, length 1500 and start 1024 give
        // bufferLength 476. At the end of the stream the length is 0, which throws.
        long start = bufferStart + bufferPos;
        long end = start + BUFFER_LEN;
        if (end > length()) {
            end = length();
        }
        bufferLength = (int)(end - start);
        if (bufferLength <= 0) {
            throw new IOException("read past EOF");
        }
        if (buffer == null) {
            buffer = new byte[BUFFER_LEN];      //lazily buffer
        }
        // readInternal() reads from wherever the underlying file is positioned. That equals start,
        // because refills follow only full consumption, a direct block read, or a seek.
        readInternal(buffer, 0, bufferLength);
        bufferStart = start;
        bufferPos = 0;
    }

    /**
     * Reads <code>len</code> bytes from the current position of the underlying file
     * into <code>buffer</code> at position <code>offset</code>.
     */
    public abstract void readInternal(byte[] buffer, int offset, int len) throws IOException;

    /**
     * @see BinaryReader#position()
     */
    public long position() {
        return bufferStart + bufferPos;
    }

    /**
     * @see BinaryReader#seek(long)
     */
    public void seek(long pos) throws IOException {

    	// A target inside the buffered range only moves bufferPos, with no read of the underlying file.
    	if (pos >= bufferStart && pos < (bufferStart + bufferLength)) {
    		bufferPos = (int) (pos - bufferStart);
    	} else {
    		// Any other target empties the buffer, so the next read refills from pos.
    		bufferStart = pos;
			bufferPos = 0;
			bufferLength = 0;;
			
			seekInternal(pos);
    	}
    }

    public abstract void seekInternal(long pos) throws IOException;
   
    public Object clone() {
        BufferedSeekableStream ret = (BufferedSeekableStream)super.clone();
        if (buffer != null) {
            // The clone gets its own buffer, so reads on one copy do not overwrite the other. Only
            // the valid bufferLength bytes are copied.
            ret.buffer = new byte[BUFFER_LEN];
            System.arraycopy(buffer, 0, ret.buffer, 0, bufferLength);
        }
        return ret;
    }
    
}
