package app.data;

import java.io.IOException;

/**
 * Abstract source for reading {@link Document}s.
 *
 */
public abstract class Source {
    /** 
     * Returns the next {@link Document} from the source.
     */
    public abstract Document next() throws IOException;

    /** Closes the source; does nothing by default. */
    public void close() throws IOException {
    }
}
