package app.data;

import java.io.IOException;
import java.util.Comparator;
import java.util.PriorityQueue;

/**
 * The terms of several readers merged in order, each once, with the doc counts summed.
 */
public class MergedTermEnumerator extends TermEnumerator {
    private final PriorityQueue queue = new PriorityQueue(new Comparator() {
        public int compare(Object a, Object b) {
            return ((TermEnumerator) a).term().compareWith(((TermEnumerator) b).term());
        }
    });
    private NamePair term;
    private int count;

    /** With a pair, starts at the first term not below it; else before the first term. */
    public MergedTermEnumerator(IndexReader[] streams, int[] offsets, NamePair pair) throws IOException {
        for (IndexReader stream : streams) {
            TermEnumerator terms = pair == null ? stream.openTerms() : stream.openTermsFrom(pair);
            if (pair == null ? terms.next() : terms.term() != null)
                queue.add(terms);
            else
                terms.close();
        }
        if (pair != null)
            next();
    }

    public NamePair term() {
        return term;
    }

    public boolean next() throws IOException {
        TermEnumerator top = (TermEnumerator) queue.peek();
        if (top == null) {
            term = null;
            return false;
        }
        term = top.term();
        count = 0;
        // Every reader standing on the same term adds its count and moves on.
        while (top != null && top.term().compareWith(term) == 0) {
            queue.poll();
            count += top.docFreq();
            if (top.next())
                queue.add(top);
            else
                top.close();
            top = (TermEnumerator) queue.peek();
        }
        return true;
    }

    public int docFreq() {
        return count;
    }

    public void close() throws IOException {
        while (!queue.isEmpty())
            ((TermEnumerator) queue.poll()).close();
    }
}
