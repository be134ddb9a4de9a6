package app.data;

import java.io.IOException;

/**
 * The documents holding one term, in increasing doc order, each with the term's frequency in it.
 */
public interface TermDocs {
    /** Positions the reader before the first doc of term. */
    void seek(NamePair term) throws IOException;

    boolean next() throws IOException;

    /** The current doc. */
    int doc();

    /** The term's frequency in the current doc. */
    int freq();

    /** Reads docs and frequencies into the arrays, as many as fit; returns how many, 0 at the end. */
    int readInto(int[] docs, int[] freqs) throws IOException;

    /** Moves to the first doc not below target; false once there is none. */
    boolean skipTo(int target) throws IOException;

    void close() throws IOException;
}
