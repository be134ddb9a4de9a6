package app.data;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * This {@code Summarizer} finds contextual fragments around matching terms.
 * Boundary detection and fragment scoring are pluggable ({@link SegmentBreaker},
 * {@link Scorer}); the N best fragments can be returned as an array or joined
 * into a single String (decoded via a {@link Transcoder}).
 */
public class Summarizer {
	/**
	 * Stop threshold on source offsets: once output has reached past 50 * 1024 = 51200 characters
	 * of src, no further tokens are read.
	 */
	private int limit = 50 * 1024;
	private Replacer replacer;
	private Transcoder transcoder;
	private SegmentBreaker breaker = new FixedSizeBreaker();

	/**
	 * Every call on this instance attaches fragments to this one scorer and resets the same
	 * breaker, so calls share both objects.
	 */
	private Scorer scorer = null;

	/**
	 * Constructs a {@code Summarizer} for the given replacer and scorer.
	 * {@link DefaultTranscoder} is used.
	 */
	public Summarizer(Replacer replacer, Scorer scorer) {
		this(replacer, new DefaultTranscoder(), scorer);
	}

	/**
	 * Constructs a {@code Summarizer} for the given replacer, transcoder and scorer.
	 */
	public Summarizer(Replacer replacer, Transcoder transcoder, Scorer scorer) {
		this.replacer = replacer;
		this.transcoder = transcoder;
		this.scorer = scorer;
	}

	/**
	 * Summarizes documents and returns results in an array of fragments.
	 * Zero-score fragments are not returned.
	 * 
	 * @param stream
	 *            TokenStream of complete document.
	 * @param src
	 *            Complete original document.
	 * @param numberOfResults
	 *            Desired number of fragments.
	 */
	@SuppressWarnings("unused")
	public final String[] summarize(TokenStream stream, String src, int numberOfResults) throws java.io.IOException {
		// The result count is raised to at least 1 before it becomes the queue capacity.
		Fragment[] rs = summarizeFragments(stream, src, true, Math.max(1, numberOfResults));
		ArrayList summary = new ArrayList();
		for (int i = 0; i < rs.length; ++i) {
			if (rs[i] != null && rs[i].getScore() > 0) {
				summary.add(rs[i].toString());
			}
		}
		return (String[]) summary.toArray(new String[] {});
	}

	public final Fragment[] summarizeFragments(TokenStream stream, String src, boolean removeZeros, int numberOfResults)
			throws IOException {
		ArrayList tempFragments = new ArrayList();
		StringBuffer fragment = new StringBuffer();
		int nextOutputTokenStreamPosition = 0;
		// Fragment 0 exists before any token is read, so text ahead of the first break has a
		// fragment. All fragments index into the one shared buffer.
		Fragment current = new Fragment(fragment, fragment.length(), tempFragments.size());
		this.scorer.attach(current);
		tempFragments.add(current);
		Token token;
		Fragment[] allResults;
		FragmentQueue worst = new FragmentQueue(numberOfResults);
		try {
			this.breaker.reset(src);
			MatchWindow window = new MatchWindow();
			while ((token = stream.nextToken()) != null) {
				if (window.tokenCount > 0 && window.endsBefore(token)) {
					int windowStart = window.start;
					int windowEnd = window.end;
					String replaceString = this.replacer.replace(transcoder.transform(src.substring(windowStart, windowEnd)),
							window);
					if (windowStart > nextOutputTokenStreamPosition)
						fragment.append(transcoder.transform(src.substring(nextOutputTokenStreamPosition, windowStart)));
					fragment.append(replaceString);
					nextOutputTokenStreamPosition = windowEnd;
					window.clear();
					// Breaks are only tested right after a window is written out, so fragment
					// boundaries always fall on window ends. The score is read before the scorer
					// is attached to the next fragment.
					if (this.breaker.accept(token)) {
						current.setScore(scorer.getValue());
						current.end = fragment.length();
						current = new Fragment(fragment, fragment.length(), tempFragments.size());
						this.scorer.attach(current);
						tempFragments.add(current);
					}
				}
				window.add(token, this.scorer.measure(token));
				// Tested after the token joins the window, so the window in progress is still
				// written out after the loop.
				if (nextOutputTokenStreamPosition > limit) {
					break;
				}
			}
			// The score is set before the trailing window is written, but end is set after, so
			// that text still counts as part of the last fragment.
			current.setScore(scorer.getValue());
			if (window.tokenCount > 0) {
				int windowStart = window.start;
				int windowEnd = window.end;
				String replaceString = this.replacer.replace(transcoder.transform(src.substring(windowStart, windowEnd)),
						window);
				if (windowStart > nextOutputTokenStreamPosition)
					fragment.append(transcoder.transform(src.substring(nextOutputTokenStreamPosition, windowStart)));
				fragment.append(replaceString);
				nextOutputTokenStreamPosition = windowEnd;
			}
			// Text after the last token, such as closing punctuation, ends the last fragment unless
			// reading stopped at the limit.
			if (nextOutputTokenStreamPosition < src.length() && src.length() <= limit)
				fragment.append(transcoder.transform(src.substring(nextOutputTokenStreamPosition)));
			current.end = fragment.length();
			Iterator fiterator = tempFragments.iterator();
			while (fiterator.hasNext()) {
				Fragment f = (Fragment) fiterator.next();
				worst.offer(f);
			}
			allResults = new Fragment[worst.count()];
			// Filled from the last slot down, so the first fragment polled ends up last.
			for (int i = allResults.length - 1; i >= 0; --i) {
				allResults[i] = (Fragment) worst.poll();
			}
			if (removeZeros) {
				// remove overlaps
				pruneOverlaps(allResults);
				ArrayList summary = new ArrayList();
				for (int i = 0; i < allResults.length; ++i) {
					if (allResults[i] != null && allResults[i].getScore() > 0) {
						summary.add(allResults[i]);
					}
				}
				allResults = (Fragment[]) summary.toArray(new Fragment[] {});
			}
			return allResults;
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception e) {
				}
			}
		}
	}

	private void pruneOverlaps(Fragment[] allResults) {
		if (allResults.length > 1) {
			boolean somethingChanged = true;
			// Passes repeat until one makes no merge, because a merged fragment can become
			// adjacent to another.
			do {
				somethingChanged = false;
				int j;
				outer: for (int i = 0; i < allResults.length; ++i) {
					if (allResults[i] == null)
						continue outer;
					inner: for (j = 0; j < allResults.length; ++j) {
						if (allResults[j] == null)
							continue inner;
						// A merge earlier in this inner loop can null slot i, so it is checked
						// again.
						if (allResults[i] == null)
							break inner;
						int idx = 0;
						int overlapIdx = 0;
						Fragment idxFrag = null;
						Fragment overlapFrag = null;
						// Adjacency is tested both ways because it is not assumed to be symmetric.
						if (allResults[i].isAdjacentTo(allResults[j])) {
							idx = j;
							overlapIdx = i;
							idxFrag = allResults[j];
							overlapFrag = allResults[i];
						} else if (allResults[j].isAdjacentTo(allResults[i])) {
							idx = i;
							overlapIdx = j;
							idxFrag = allResults[i];
							overlapFrag = allResults[j];
						}
						if(idxFrag==null)
							continue inner;
						// the merged fragment takes the slot of the higher-scoring one
						if(idxFrag.getScore()<=overlapFrag.getScore()){
							//swap
							int tmpIdx = idx;
							idx=overlapIdx;
							overlapIdx=tmpIdx;
						}
						idxFrag.mergeFrom(overlapFrag);
						allResults[overlapIdx] = null;
						somethingChanged = true;
						allResults[idx] = idxFrag;
					}
				}
			} while (somethingChanged);
		}
	}

	/**
	 * Summarizes documents and returns a combined summary in a String
	 */
	@SuppressWarnings("unused")
	public final String summarizeJoined(TokenStream stream, String src, int numberOfResults, String delimiter)
			throws IOException {
		String[] summaryFragments = summarize(stream, src, numberOfResults);
		StringBuffer summary = new StringBuffer();
		for (int i = 0; i < summaryFragments.length; ++i) {
			// The delimiter only goes between fragments, so an empty result gives an empty String.
			if (i > 0)
				summary.append(delimiter);
			summary.append(summaryFragments[i]);
		}
		return summary.toString();
	}

	/**
	 * summarizeFragments calls reset on the breaker with the source each time, so it can be
	 * replaced between calls.
	 */
	public void setBreaker(SegmentBreaker breaker) {
		this.breaker = breaker;
	}
}
