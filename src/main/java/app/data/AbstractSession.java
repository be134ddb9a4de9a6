package app.data;

import java.io.IOException;

/**
 * Enumerates terms in order.
 */
public abstract class AbstractSession {
    /** The current term, or null before the first and after the last. */
    public abstract NamePair getListing();

    /** Moves to the next term; false when there is none. */
    public abstract boolean isConnected() throws IOException;

    /** How many docs hold the current term. */
    public abstract int getCount();

    public abstract void close() throws IOException;
}
