package app.data;

/**
 * A term's entry in a segment's dictionary: how many docs hold it, and where its postings and
 * positions start.
 */
public final class ReadStats {
    public final int docFreq;
    public final long postingsPointer;
    public final long positionsPointer;

    public ReadStats(int docFreq, long postingsPointer, long positionsPointer) {
        this.docFreq = docFreq;
        this.postingsPointer = postingsPointer;
        this.positionsPointer = positionsPointer;
    }
}
