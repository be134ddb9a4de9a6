package app.data;

import java.io.IOException;

/**
 * Term docs that also give, for the current doc, the term's positions in increasing order.
 */
public interface TermPositions extends TermDocs {
    /** The next of the current doc's freq() positions. */
    int nextPosition() throws IOException;
}
