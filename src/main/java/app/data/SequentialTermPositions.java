package app.data;

import java.io.IOException;

/**
 * The term positions of several readers read one after the other, docs moved up by each reader's
 * offset.
 */
public class SequentialTermPositions extends SequentialTermDocs implements TermPositions {

    public SequentialTermPositions(IndexReader[] streams, int[] offsets) {
        super(streams, offsets);
    }

    protected TermDocs open(IndexReader stream) throws IOException {
        return stream.openTermPositions();
    }

    public int nextPosition() throws IOException {
        return ((TermPositions) current).nextPosition();
    }
}
