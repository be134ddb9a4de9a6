package app.data;

import java.io.IOException;
import java.io.Reader;

/**
 * A token stream whose tokens are read from a Reader.
 */
public abstract class CharSourceBase implements TokenStream {
    protected final Reader input;

    protected CharSourceBase(Reader input) {
        this.input = input;
    }

    public void close() throws IOException {
        input.close();
    }
}
