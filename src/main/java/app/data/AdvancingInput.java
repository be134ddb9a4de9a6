/*
 * Forwards next, doc, skipTo and score each to one abstract method, so a subclass writes only
 * nextDoc, docID, advance and currentScore, and a call under either name gives the same result.
 */
package app.data;

import java.io.IOException;

/**
 * An {@link AbstractInput} whose steps are named nextDoc, docID, advance and currentScore.
 */
public abstract class AdvancingInput extends AbstractInput {

    protected AdvancingInput(FloatCodec codec) {
        super(codec);
    }

    public abstract boolean nextDoc() throws IOException;

    public abstract int docID();

    public abstract boolean advance(int target) throws IOException;

    public abstract float currentScore() throws IOException;

    public boolean next() throws IOException {
        return nextDoc();
    }

    public int doc() {
        return docID();
    }

    /**
     * Passes target and advance's result through unchanged, so any limits on target are the
     * subclass's.
     */
    public boolean skipTo(int target) throws IOException {
        return advance(target);
    }

    public float score() throws IOException {
        return currentScore();
    }
}
