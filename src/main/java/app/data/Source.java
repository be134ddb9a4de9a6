package app.data;

import java.io.IOException;

/**
 * Abstract source for reading {@link Document2}s.
 *
 */
public abstract class Source {
    /** 
     * Returns the next {@link Document2} from the source.
     */
    public abstract Document2 next() throws IOException;

    /** Closes the source; does nothing by default. */
    public void close() throws IOException {
    }
}
