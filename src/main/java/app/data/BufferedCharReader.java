package app.data;

import java.io.IOException;
import java.io.Reader;

/**
 An implementation of the CharStream interface for
 character streams that are being sourced from a Reader instance.

 */
final public class BufferedCharReader implements CharStream
{
    /**
     * Holds characters from markStart up to limit. It is allocated on the first read and only ever
     * grows.
     */
    public char[] buffer = null;

    public int limit = 0;
    public int position = 0;
    public int markStart = 0;

    public int offsetBase = 0;
    public Reader reader;

    /**
     Allocate and construct a BufferedCharReader instance that
     draws its characters from a Reader instance.
     */
    public BufferedCharReader(Reader in)
    {
        reader = in;
    }

    /**
     Take the next character from the cache of read in characters.
     If there are no buffered characters, call fillBuffer to read the
     next bunch of charcters in from the Reader supplied to the
     constructor.
     */
    public final char readChar() throws IOException
    {
        if (position >= limit)
        {
            fillBuffer();
        }
        return buffer[position++];
    }

    /**
     Read the next collection of characters from the reader instance
     supplied to the constructor.
     */
    final private void fillBuffer() throws IOException
    {
        // Characters from markStart to limit belong to the token in progress and must survive the
        // refill.
        int unmarked = limit - markStart;

        if (markStart == 0)
        {
            if (buffer == null)
                buffer = new char[2048];
            else if (limit == buffer.length)
            {
                // The token already fills the whole buffer, so the buffer doubles, for example
                // from 2048 to 4096, instead of losing characters.
                char[] newBuffer = new char[buffer.length * 2];
                System.arraycopy(buffer, 0, newBuffer, 0, limit);
                buffer = newBuffer;
            }
        }
        else
            System.arraycopy(buffer, markStart, buffer, 0, unmarked);

        // readChar calls this only once position has reached limit, so the kept characters end
        // exactly at the new position.
        limit = position = unmarked;

        // offsetBase is the absolute stream offset of buffer[0]. It advances by the number of
        // characters shifted out.
        offsetBase += markStart;
        markStart = 0;
        // This is always positive: the buffer was either grown or shifted left by markStart.
        int available = buffer.length - unmarked;
        int actual = reader.read(buffer, unmarked, available);
        // End of input is reported as an IOException, not as a sentinel character.
        if (actual == -1)
            throw new IOException("read past eof");
        else
            limit += actual;
    }

    /**
     Take the next character from the cache of read in characters
     and advance the point marker to indicate the beginning of the
     currently recognized token being scanned.
     */
    public final char peekChar() throws IOException
    {
        // Sets markStart to the current position, the start of the token that getImage returns.
        markStart = position;
        return readChar();
    }

    /**
     Back up the read position by the given number of characters.
     */
    public final void backup(int amount)
    {
        // Keep position at or above markStart, or getImage gets a negative length.
        position -= amount;
    }

    /**
     Return the image of current accepted token being scanned.
     */
    public final String getImage()
    {
        return new String(buffer, markStart, position - markStart);
    }

    public final int getBeginLine()
    {
        // Returns an absolute character offset, not a line number. The column methods always
        // return 1.
        return offsetBase + markStart;
    }

    public final int getBeginColumn()
    {
        return 1;
    }

    public final int getEndLine()
    {
        return offsetBase + position;
    }

    public final int getEndColumn()
    {
        return 1;
    }
}
