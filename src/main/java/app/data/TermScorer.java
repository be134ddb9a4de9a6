/*
 * Produces scores for the documents in one term's postings and hands each document and score to a
 * collector. A score is tf(freq) times the weight's value, times the document's decoded norm; for
 * frequencies below 32 the product of tf and weight value comes from a table built in the
 * constructor. score visits every document, scoreUpTo stops before a limit, and nextDoc and
 * advance only move the position. Each of these refills the buffer from postings.readInto and
 * closes the postings when a refill returns nothing.
 */
package app.data;

import java.io.IOException;

/**
 * Buffers up to 32 doc ids and frequencies read from postings; pointer is the current entry and
 * count the filled size. A doc of Integer.MAX_VALUE means the postings are exhausted.
 */
public final class TermScorer extends AdvancingInput {
    private Weight weight;
    private TermDocs postings;
    private byte norms[];
    private float weightValue;
    private int doc;
    private final int[] docs = new int[32];
    private final int[] freqs = new int[32];
    private int pointer;
    private int count;
    /**
     * Indexed by frequency; only frequencies 0 to 31 fit, and higher ones compute tf directly.
     */
    private float scoreCache[] = new float[32];

    public TermScorer(Weight weight, TermDocs postings, FloatCodec codec, byte norms[]) {
        super(codec);
        this.weight = weight;
        this.postings = postings;
        this.norms = norms;
        weightValue = weight.getValue();
        for (int i = 0; i < 32; i++)
            scoreCache[i] = codec().tf(i) * weightValue;

    }

    public void score(Collector collector) throws IOException {
        // pointer and count both start at 0, so nextDoc increments pointer to 1, finds it at or
        // past count, and loads the first batch before scoring begins.
        nextDoc();
        scoreUpTo(collector, Integer.MAX_VALUE);
    }

    public boolean scoreUpTo(Collector collector, int max) throws IOException {
        FloatCodec codec = codec();
        float normTable[] = FloatCodec.getTable();
        // The update step reads docs[pointer] after any refill, so doc moves to the next buffered
        // entry.
        for (; doc < max; doc = docs[pointer]) {
            int f = freqs[pointer];
            // & 255 turns the signed norm byte into a table index from 0 to 255, so the byte -1
            // reads entry 255.
            float score = (f >= 32 ? codec.tf(f) * weightValue : scoreCache[f]) * normTable[norms[doc] & 255];
            collector.collect(doc, score);
            if (++pointer >= count) {
                count = postings.readInto(docs, freqs);
                if (count == 0) {
                    postings.close();
                    doc = Integer.MAX_VALUE;
                    return false;
                }
                pointer = 0;
            }
        }

        // True means scoring stopped at a document at or beyond max that has not been scored yet.
        return true;
    }

    public int docID() {
        return doc;
    }

    public boolean nextDoc() throws IOException {
        pointer++;
        if (pointer >= count) {
            count = postings.readInto(docs, freqs);
            if (count == 0) {
                postings.close();
                doc = Integer.MAX_VALUE;
                return false;
            }
            pointer = 0;
        }
        doc = docs[pointer];
        return true;
    }

    public float currentScore() {
        int f = freqs[pointer];
        return (f >= 32 ? codec().tf(f) * weightValue : scoreCache[f]) * FloatCodec.byteToFloat(norms[doc]);
    }

    public boolean advance(int target) throws IOException {
        pointer++;
        // Searches the rest of the buffer first; postings.skipTo is used only when no buffered doc
        // reaches the target.
        while (pointer < count)  {
            if (docs[pointer] >= target) {
                doc = docs[pointer];
                return true;
            }
            pointer++;
        }
        boolean result;
        if (result = postings.skipTo(target)) {
            // The buffer then holds just the skipped-to entry, so the next nextDoc refills from
            // postings.
            count = 1;
            pointer = 0;
            docs[pointer] = doc = postings.doc();
            freqs[pointer] = postings.freq();
        } else {
            doc = Integer.MAX_VALUE;
        }
        return result;
    }

    public String toString() {
        return (new StringBuffer()).append("scorer(").append(weight).append(")").toString();
    }
}
