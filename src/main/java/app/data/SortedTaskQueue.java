/*
 * Heap of Task objects built on HeapBase: compare returns true when x's priority compares lower
 * than y's, or the priorities are equal and x has the smaller sequence; drain polls and processes
 * heap heads until empty, stopping at any IOException.
 */
package app.data;

import java.io.IOException;

public final class SortedTaskQueue extends HeapBase {

    public SortedTaskQueue(int size) {
        initialize(size);
    }

    // orders by priority, then by sequence number
    public final boolean compare(Object x, Object y) {
        Task xt = (Task)x, yt = (Task)y;
        int r = xt.priority.compareTo(yt.priority);
        if (r == 0) {
            return xt.sequence < yt.sequence;
        }
        return r < 0;
    }

    public final void drain() throws IOException {
        while (peek() != null) {
            ((Task)poll()).process();
        }
    }
}
