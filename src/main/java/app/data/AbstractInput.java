package app.data;

import java.io.IOException;

/**
 * Walks the matching documents of a query in increasing doc order and scores them with its codec.
 */
public abstract class AbstractInput {
    private final FloatCodec codec;

    protected AbstractInput(FloatCodec codec) {
        this.codec = codec;
    }

    public FloatCodec codec() {
        return codec;
    }

    /** Moves to the next matching doc; false once there is none. */
    public abstract boolean next() throws IOException;

    /** The current doc, valid after next or skipTo returned true. */
    public abstract int doc();

    public abstract float score() throws IOException;

    /** Moves to the first matching doc not below target; false once there is none. */
    public abstract boolean skipTo(int target) throws IOException;
}
