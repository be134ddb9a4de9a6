/*
 * Reads characters one at a time from a source that tracks its position, line and column, and
 * supports peeking, seeking and reading the remaining text.
 */
package app.data;

import java.io.IOException;

public interface CharInput {

    char read()
            throws IOException;

    int position();

    int line();

    int column();

    int length();

    void seek( int pos );

    char peek() throws IOException;

    String readRest();

}
