package app.data;

import java.io.IOException;

/**
 * Random reads of an index file. A clone reads the same file from its own position.
 */
public abstract class BinaryReader implements Cloneable {
    public abstract byte readByte() throws IOException;

    public abstract void readBytes(byte[] dest, int start, int len) throws IOException;

    /** Reads a non-negative int stored seven bits a byte, lowest first, the high bit set on all but the last. */
    public int readVarInt() throws IOException {
        int b = readByte();
        int value = b & 0x7f;
        for (int shift = 7; (b & 0x80) != 0; shift += 7) {
            b = readByte();
            value |= (b & 0x7f) << shift;
        }
        return value;
    }

    public abstract long position();

    public abstract void seek(long pos) throws IOException;

    public abstract long length();

    /** Closes the file. */
    public abstract void close() throws IOException;

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }
}
