package app.data;

import java.io.IOException;

/**
 * A piece of work for a SortedTaskQueue: lower priorities run first, equal ones in sequence order.
 */
public abstract class Task {
    public final Integer priority;
    public final long sequence;

    protected Task(int priority, long sequence) {
        this.priority = priority;
        this.sequence = sequence;
    }

    public abstract void process() throws IOException;
}
