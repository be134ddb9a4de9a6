package app.data;

import java.io.IOException;
import java.util.Comparator;
import java.util.PriorityQueue;

/**
 * The terms of several readers merged in order, each once, with the doc counts summed.
 */
public class CompositeSession extends AbstractSession {
    private final PriorityQueue queue = new PriorityQueue(new Comparator() {
        public int compare(Object a, Object b) {
            return ((AbstractSession) a).getListing().compareWith(((AbstractSession) b).getListing());
        }
    });
    private NamePair listing;
    private int count;

    /** With a pair, starts at the first term not below it; else before the first term. */
    public CompositeSession(IndexReader[] streams, int[] offsets, NamePair pair) throws IOException {
        for (IndexReader stream : streams) {
            AbstractSession terms = pair == null ? stream.openStream() : stream.openFilteredStream(pair);
            if (pair == null ? terms.isConnected() : terms.getListing() != null)
                queue.add(terms);
            else
                terms.close();
        }
        if (pair != null)
            isConnected();
    }

    public NamePair getListing() {
        return listing;
    }

    public boolean isConnected() throws IOException {
        AbstractSession top = (AbstractSession) queue.peek();
        if (top == null) {
            listing = null;
            return false;
        }
        listing = top.getListing();
        count = 0;
        // Every reader standing on the same term adds its count and moves on.
        while (top != null && top.getListing().compareWith(listing) == 0) {
            queue.poll();
            count += top.getCount();
            if (top.isConnected())
                queue.add(top);
            else
                top.close();
            top = (AbstractSession) queue.peek();
        }
        return true;
    }

    public int getCount() {
        return count;
    }

    public void close() throws IOException {
        while (!queue.isEmpty())
            ((AbstractSession) queue.poll()).close();
    }
}
