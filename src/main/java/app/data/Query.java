package app.data;

import java.io.IOException;
import java.util.Set;

/**
 * A query: opens its {@link QueryWeight} for a search, and may be rewritten against a reader into a
 * simpler one.
 */
public abstract class Query implements Cloneable {
    public abstract QueryWeight createWeight(ReadOptions opts) throws IOException;

    public FloatCodec openCodec(ReadOptions opts) {
        return opts.getCodec();
    }

    /** The query to run against reader; this one when it needs no rewriting. */
    public Query rewrite(IndexReader reader) throws IOException {
        return this;
    }

    /** Adds the query's terms to params. */
    public void extractTerms(Set params) {
        throw new UnsupportedOperationException();
    }

    /** The query as text, leaving out the field name when it is label. */
    public abstract String describe(String label);

    /** The boost of the query's scores; 1 unless a subclass boosts them. */
    public float getBoost() {
        return 1.0f;
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }
}
