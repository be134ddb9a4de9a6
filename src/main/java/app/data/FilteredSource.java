package app.data;

import java.io.IOException;
import java.util.Set;

/**
 * A Query whose matches are restricted by a filter.
 */
public class FilteredSource extends Query {
    public Query delegate;
    public BitSetSource filter;

    public ReadStream openReader(ReadOptions opts) throws IOException {
        ReadStream sc = delegate.openReader(opts);
        FloatCodec meta = delegate.openCodec(opts);

        return new FilteredReadStream(this, sc, meta);
    }

    /**
     * When the delegate returns itself, this instance is reused; otherwise a clone keeps the same
     * filter and swaps in only the new delegate, so the original is left unchanged.
     */
    public Query withFilter(IndexReader filter) throws IOException {
        Query d = delegate.withFilter(filter);

        if (d != delegate) {
            FilteredSource f = (FilteredSource) clone();
            f.delegate = d;

            return f;
        } else {
            return this;
        }
    }

    public Query getDelegate() {
        return delegate;
    }

    public void restrictTo(Set params) {
        Query innerQuery = getDelegate();

        innerQuery.restrictTo(params);
    }

    /**
     * For example, a delegate description "x" yields "filtered(x)->", then the filter's toString,
     * then the formatted level.
     */
    public String describe(String label) {
        StringBuffer buf = new StringBuffer();
        buf.append("filtered");
        buf.append("(");
        buf.append(delegate.describe(label));
        buf.append(")");
        buf.append("->");
        buf.append(filter);
        buf.append(FloatFormat.formatFloat(getLevel()));

        return buf.toString();
    }

    /**
     * Equality uses only the delegate and the filter, not the level, to match hashCode. A null
     * delegate or filter throws NullPointerException.
     */
    public boolean equals(Object o) {
        if (o instanceof FilteredSource) {
            FilteredSource f = (FilteredSource) o;

            return delegate.equals(f.delegate) && filter.equals(f.filter);
        } else {
            return false;
        }
    }

    public int hashCode() {
        return delegate.hashCode() ^ filter.hashCode();
    }
} // end class
