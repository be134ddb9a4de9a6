package app.data;

import java.io.IOException;

/**
 * The docs of a term in a segment, read from its postings file; deleted docs are passed over.
 */
public class PostingsCursor implements TermDocs {
    protected final SegmentSource source;
    private final BinaryReader postings;
    private int remaining;
    private int doc;
    /** The term's frequency in the current doc. */
    protected int freq;

    public PostingsCursor(SegmentSource source) {
        this.source = source;
        postings = (BinaryReader) source.postingsInput.clone();
    }

    public void seek(NamePair term) throws IOException {
        seek(source.getStats(term));
    }

    /** A null entry leaves no docs to read. */
    public void seek(ReadStats stats) throws IOException {
        remaining = stats == null ? 0 : stats.docFreq;
        doc = 0;
        if (stats != null)
            postings.seek(stats.postingsPointer);
    }

    public boolean next() throws IOException {
        while (remaining > 0) {
            remaining--;
            doc += postings.readVarInt();
            freq = postings.readVarInt();
            if (!source.isDeleted(doc))
                return true;
            skipPositions();
        }
        return false;
    }

    /** Called for each deleted doc passed over, after its frequency is read. */
    public void skipPositions() throws IOException {
    }

    public int doc() {
        return doc;
    }

    public int freq() {
        return freq;
    }

    public int readInto(int[] docs, int[] freqs) throws IOException {
        int n = 0;
        while (n < docs.length && next()) {
            docs[n] = doc;
            freqs[n++] = freq;
        }
        return n;
    }

    public boolean skipTo(int target) throws IOException {
        do {
            if (!next())
                return false;
        } while (doc < target);
        return true;
    }

    public void close() throws IOException {
        postings.close();
    }
}
