package app.data;

import java.io.IOException;

/**
 * Enumerates terms in order.
 */
public abstract class TermEnumerator {
    /** The current term, or null before the first and after the last. */
    public abstract NamePair term();

    /** Moves to the next term; false when there is none. */
    public abstract boolean next() throws IOException;

    /** How many docs hold the current term. */
    public abstract int docFreq();

    public abstract void close() throws IOException;
}
