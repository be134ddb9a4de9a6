/*
 * Wraps another query and restricts its matches to entries whose bits are set by a filter.
 * createWeight passes the delegate's weight and codec to FilteredQueryWeight, which does the
 * filtering. Rewriting, term extraction and description defer to the delegate, while equality and
 * hashing combine the delegate with the filter.
 */
package app.data;

import java.io.IOException;
import java.util.Set;

/**
 * A Query whose matches are restricted by a filter.
 */
public class FilteredQuery extends Query {
    public Query delegate;
    public BitSetSource filter;

    public QueryWeight createWeight(ReadOptions opts) throws IOException {
        QueryWeight weight = delegate.createWeight(opts);
        FloatCodec codec = delegate.openCodec(opts);

        return new FilteredQueryWeight(this, weight, codec);
    }

    public Query rewrite(IndexReader reader) throws IOException {
        Query d = delegate.rewrite(reader);

        // A clone holding the rewritten delegate is returned only when the delegate's rewrite
        // produced a different object; otherwise this same instance comes back, so an unchanged
        // result can be spotted by identity.
        if (d != delegate) {
            FilteredQuery f = (FilteredQuery) clone();
            f.delegate = d;

            return f;
        } else {
            return this;
        }
    }

    public Query getDelegate() {
        return delegate;
    }

    public void extractTerms(Set terms) {
        getDelegate().extractTerms(terms);
    }

    public String describe(String label) {
        StringBuffer buf = new StringBuffer();
        buf.append("filtered");
        buf.append("(");
        buf.append(delegate.describe(label));
        buf.append(")");
        buf.append("->");
        buf.append(filter);
        buf.append(FloatFormat.formatFloat(getBoost()));

        return buf.toString();
    }

    public boolean equals(Object o) {
        if (o instanceof FilteredQuery) {
            FilteredQuery f = (FilteredQuery) o;

            return delegate.equals(f.delegate) && filter.equals(f.filter);
        } else {
            return false;
        }
    }

    public int hashCode() {
        return delegate.hashCode() ^ filter.hashCode();
    }
} // end class
