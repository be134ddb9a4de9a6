/*
 * Adds to the doc cursor the positions of the term in each doc, read as var-int gaps from a clone
 * of the segment's positions input. pendingSkips counts the current doc's positions not yet read,
 * which keeps that stream in step with the postings.
 */
package app.data;

import java.io.IOException;

public final class PositionsCursor extends PostingsCursor implements TermPositions {
	private BinaryReader postingBuffer;

	private int pendingSkips;

	private int position;

	public PositionsCursor(SegmentSource parent) {
		super(parent);
		this.postingBuffer = (BinaryReader) source.positionsInput.clone();
	}

	public final void seek(ReadStats ti) throws IOException {
		super.seek(ti);
		if (ti != null)
			postingBuffer.seek(ti.positionsPointer);
		pendingSkips = 0;
	}

	public final void close() throws IOException {
		super.close();
		postingBuffer.close();
	}

	public final int nextPosition() throws IOException {
		pendingSkips--;
		// Positions are gaps from the last one: gaps 3 and 4 give positions 3 and 7.
		position += postingBuffer.readVarInt();
		return position;
	}

	public final void skipPositions() throws IOException {
		// The superclass calls this for each deleted doc after reading its freq, so that doc's
		// positions are passed over too.
		for (int k = this.freq; k > 0; k--)
			postingBuffer.readVarInt();
	}

	public final boolean next() throws IOException {
		// Positions of the previous doc that were left unread are consumed first, so the stream
		// stands at the next doc's positions.
		for (int i = this.pendingSkips; i > 0; i--) {
			postingBuffer.readVarInt();
		}
		if (super.next()) {
			this.pendingSkips = this.freq;
			position = 0;
			return true;
		}
		return false;
	}

	public final int readInto(int docs[], int freqs[]) {
		throw new UnsupportedOperationException(
				"TermPositions does not support processing multiple documents in one call. Use TermDocs instead.");
	}

	public void seekPositions(long pointer) throws IOException {
		this.postingBuffer.seek(pointer);
		this.pendingSkips = 0;
	}
}
