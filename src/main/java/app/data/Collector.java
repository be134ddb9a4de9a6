package app.data;

/**
 * Receives the scored documents of a search, one call per doc.
 */
public interface Collector {
    void collect(int doc, float score);
}
