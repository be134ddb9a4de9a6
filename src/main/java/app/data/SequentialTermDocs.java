/*
 * Chains the TermDocs of several IndexReaders into one cursor over a single doc number range,
 * adding each reader's offset to the docs it reports. seek only records the term and rewinds.
 * next, readInto and skipTo each drain the current cursor, then call nextReader, which opens the
 * next reader's cursor the first time it is reached, keeps it for later seeks, seeks it to the
 * term and sets base. A subclass overrides open to get another kind of cursor.
 */
package app.data;

import java.io.IOException;

/**
 * The term docs of several readers read one after the other, each reader's docs moved up by its
 * offset.
 */
public class SequentialTermDocs implements TermDocs {
    private final IndexReader[] streams;
    private final int[] offsets;
    /**
     * Filled by nextReader and reused across seeks; close closes only the cursors that were
     * opened.
     */
    private final TermDocs[] readers;
    private NamePair term;
    private int pointer;
    private int base;
    protected TermDocs current;

    public SequentialTermDocs(IndexReader[] streams, int[] offsets) {
        this.streams = streams;
        this.offsets = offsets;
        readers = new TermDocs[streams.length];
    }

    /** The term docs of one reader. */
    protected TermDocs open(IndexReader stream) throws IOException {
        return stream.openTermDocs();
    }

    public void seek(NamePair term) {
        this.term = term;
        pointer = 0;
        current = null;
    }

    // Moves on to the next reader's docs of the term; false after the last reader.
    private boolean nextReader() throws IOException {
        if (pointer >= streams.length)
            return false;
        if (readers[pointer] == null)
            readers[pointer] = open(streams[pointer]);
        // With offsets {0, 100}, doc 5 of the second reader comes out of doc() as 105.
        base = offsets[pointer];
        current = readers[pointer++];
        current.seek(term);
        return true;
    }

    public boolean next() throws IOException {
        while (current == null || !current.next())
            if (!nextReader())
                return false;
        return true;
    }

    public int doc() {
        return base + current.doc();
    }

    public int freq() {
        return current.freq();
    }

    public int readInto(int[] docs, int[] freqs) throws IOException {
        for (;;) {
            // The docs are shifted by base in place; n of 0 means this reader is drained, so the
            // loop moves on, and 0 is returned only after the last reader.
            int n = current == null ? 0 : current.readInto(docs, freqs);
            if (n > 0) {
                for (int i = 0; i < n; i++)
                    docs[i] += base;
                return n;
            }
            if (!nextReader())
                return 0;
        }
    }

    public boolean skipTo(int target) throws IOException {
        for (;;) {
            // Target 150 with base 100 asks this reader for its doc 50; if it has none, the next
            // reader is tried with its own base.
            if (current != null && current.skipTo(target - base))
                return true;
            if (!nextReader())
                return false;
        }
    }

    public void close() throws IOException {
        for (TermDocs reader : readers)
            if (reader != null)
                reader.close();
    }
}
