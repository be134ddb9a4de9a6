package app.data;

import java.io.Closeable;
import java.io.IOException;

/**
 * A stream of tokens; nextToken() returns null at the end.
 */
public interface TokenStream extends Closeable {
    Token nextToken() throws IOException;
}
