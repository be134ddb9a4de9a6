package app.data;

import java.io.IOException;

/**
 * Reads one segment of an index. Its postings file holds, for each term, a doc delta and a
 * frequency per document; its positions file holds, per document, the term's position deltas.
 * Both are named after the segment, with the endings .frq and .prx. The term dictionary is the
 * subclass's.
 */
public abstract class SegmentSource extends IndexReader {
    public final LabeledValue info;
    public final BinaryReader postingsInput;
    public final BinaryReader positionsInput;

    protected SegmentSource(LabeledValue info) throws IOException {
        super(info.storage, null, false);
        this.info = info;
        postingsInput = info.storage.openInput(info.label + ".frq");
        positionsInput = info.storage.openInput(info.label + ".prx");
    }

    /** The term's dictionary entry, or null when no doc holds it. */
    public abstract ReadStats getStats(NamePair term) throws IOException;

    public int getSize() {
        return info.value;
    }

    public int docFreq(NamePair term) throws IOException {
        ReadStats stats = getStats(term);
        return stats == null ? 0 : stats.docFreq;
    }

    public TermDocs openTermDocs() {
        return new PostingsCursor(this);
    }

    public TermPositions openTermPositions() {
        return new PositionsCursor(this);
    }

    protected void doClose() throws IOException {
        postingsInput.close();
        positionsInput.close();
    }
}
