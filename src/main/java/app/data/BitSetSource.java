package app.data;

import java.io.IOException;
import java.io.Serializable;
import java.util.BitSet;

/**
 * Abstract function definition of a bit set source, a class that knows
 * how to read a bit set from an {@link IndexReader}.
 *
 */
public abstract class BitSetSource implements Serializable {

    /**
     * Reads a bit set from <code>reader</code>.
     *
     * @param reader    The reader to read the bit set from.
     */
    public abstract BitSet readBits(IndexReader reader) throws IOException;
    
}
