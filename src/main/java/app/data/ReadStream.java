package app.data;

import java.io.IOException;

/**
 * What a query computes once for a search: its weight, and the scored input of its matches in a
 * reader.
 */
public interface ReadStream extends Weight {
    /** The weight, folded into every score. */
    float getLevel();

    /** The sum of squared weights the query norm is computed from. */
    float sizeOf() throws IOException;

    /** Multiplies the weight by the query norm. */
    void setLevel(float norm);

    AbstractInput openFiltered(IndexReader reader) throws IOException;
}
