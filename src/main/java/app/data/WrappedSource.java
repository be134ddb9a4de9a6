package app.data;

import java.io.IOException;

/**
 * The term positions of several readers read one after the other, docs moved up by each reader's
 * offset.
 */
public class WrappedSource extends SequenceReader implements Countable {

    public WrappedSource(IndexReader[] streams, int[] offsets) {
        super(streams, offsets);
    }

    protected TokenReader open(IndexReader stream) throws IOException {
        return stream.openTermPositions();
    }

    public int nextPosition() throws IOException {
        return ((Countable) current).nextPosition();
    }
}
