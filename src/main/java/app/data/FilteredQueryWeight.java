/*
 * Wraps a delegate query's weight, passing level, normalization and scoring through unchanged
 * while filtering the entries its input yields. openInput reads the filter's bit set once per
 * reader and returns an input that walks the delegate's input, passing over any document whose bit
 * is clear.
 */
package app.data;

import java.io.IOException;
import java.util.BitSet;

/**
 * Weight of a {@link FilteredQuery}; passes on only the entries permitted by its filter.
 */
public final class FilteredQueryWeight implements QueryWeight {
    private final QueryWeight delegate;
    private final FloatCodec codec;
    private final FilteredQuery query;

    public FilteredQueryWeight(FilteredQuery query, QueryWeight delegate, FloatCodec codec) {
        this.query = query;
        this.delegate = delegate;
        this.codec = codec;
    }

    public float getLevel() {
        return delegate.getLevel();
    }

    public float getValue() {
        return getLevel();
    }

    public float sumOfSquaredWeights() throws IOException {
        return delegate.sumOfSquaredWeights();
    }

    public void normalize(float norm) {
        delegate.normalize(norm);
    }

    public AbstractInput openInput(final IndexReader reader) throws IOException {
        AbstractInput r = delegate.openInput(reader);
        final BitSet bits = this.query.filter.readBits(reader);

        return new AbstractInput(codec) {
            private final AbstractInput iter = r;

            public boolean next() throws IOException {
                // Advances the delegate at least once and repeats until the current document's bit
                // is set; returns false as soon as the delegate runs out.
                do {
                    if (!iter.next()) {
                        return false;
                    }
                } while (!bits.get(iter.doc()));

                return true;
            }

            public int doc() {
                return iter.doc();
            }

            public boolean skipTo(int i) throws IOException {
                if (!iter.skipTo(i))             // skip to sync
                {
                    return false;
                }

                // skip to a permitted value
                while (!bits.get(iter.doc())) {
                    // Jumps to the next permitted document instead of stepping through each one:
                    // at doc 5 with bits 9 and 12 set, the delegate skips to 9; if it lands on 10,
                    // the loop then asks for 12.
                    int i2 = bits.nextSetBit(iter.doc() + 1);

                    if (i2 == -1) {
                        return false;
                    }

                    if (!iter.skipTo(i2)) {
                        return false;
                    }
                }

                return true;
            }

            public float score() throws IOException {
                return iter.score();
            }
        };
    }
} // end class
