package app.data;

import java.io.IOException;

/**
 * What a query computes once for a search: its weight, and the scored input of its matches in a
 * reader.
 */
public interface QueryWeight extends Weight {
    /** The weight, folded into every score. */
    float getLevel();

    /** The sum of squared weights the query norm is computed from. */
    float sumOfSquaredWeights() throws IOException;

    /** Multiplies the weight by the query norm. */
    void normalize(float norm);

    AbstractInput openInput(IndexReader reader) throws IOException;
}
