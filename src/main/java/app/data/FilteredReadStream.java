package app.data;

import java.io.IOException;
import java.util.BitSet;

/**
 * Read stream of a {@link FilteredSource}; passes on only the entries permitted by its filter.
 */
public final class FilteredReadStream implements ReadStream {
    private final ReadStream delegate;
    private final FloatCodec meta;
    private final FilteredSource filteredSource;

    public FilteredReadStream(FilteredSource filteredSource, ReadStream p, FloatCodec meta) {
        this.filteredSource = filteredSource;
        this.delegate = p;
        this.meta = meta;
    }

    public float getLevel() {
        return delegate.getLevel();
    }

    public float getValue() {
        return getLevel();
    }

    public float sizeOf() throws IOException {
        return delegate.sizeOf();
    }

    public void setLevel(float l) {
        delegate.setLevel(l);
    }

    /**
     * The permitted set is read once per call and shared by every step of the returned input.
     */
    public AbstractInput openFiltered(final IndexReader filter) throws IOException {
        AbstractInput r = delegate.openFiltered(filter);
        final BitSet bits = this.filteredSource.filter.readBits(filter);

        return new AbstractInput(meta) {
            private final AbstractInput iter = r;

            public boolean next() throws IOException {
                // Entries whose docId bit is unset are passed over, so next returns true only when
                // it stops on a permitted entry.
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
                    // For example, with the bits {2, 5}, skipTo(3) lands on 3, and nextSetBit(4)
                    // gives 5. If the delegate then lands past 5, the loop searches again from
                    // that docId plus 1.
                    int i2 = bits.nextSetBit(iter.doc() + 1);

                    // A result of -1 means there is no permitted docId left, so the input is
                    // exhausted.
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
