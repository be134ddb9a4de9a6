/*
 * Tests best-fragment highlighting: summarizer() wires a Summarizer to a FixedSizeBreaker and a
 * Scorer from terms(), and MARK puts angle brackets around the hits. The test methods check which
 * fragments come back and how they are joined, merged or dropped. The last test checks how
 * FragmentQueue keeps and orders fragments by score and level.
 */
package app.data;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import org.junit.jupiter.api.Test;

/** Best fragments (Summarizer), fragment breaks (FixedSizeBreaker) and the fragment queue. */
class HighlightTest {

    /** A fragment scores the number of distinct query terms in it. */
    static Scorer terms(String... query) {
        // The query terms and the hits seen so far are shared by the anonymous Scorer; attach
        // clears the hits so each fragment is counted from zero.
        Set<String> terms = new HashSet<>(Arrays.asList(query));
        Set<String> found = new HashSet<>();
        return new Scorer() {
            public void attach(Fragment fragment) { found.clear(); }
            public float measure(Token token) {
                if (!terms.contains(token.text)) return 0;
                // A term hit twice still counts once in getValue, so "nine ten nine" scores 2,
                // while measure returns 1 for every hit token.
                found.add(token.text);
                return 1;
            }
            public float getValue() { return found.size(); }
        };
    }

    /**
     * Only tokens whose window scored above zero are wrapped, so query terms come out as "<nine>"
     * and other words stay as they were.
     */
    static final Replacer MARK = (text, window) -> window.score > 0 ? "<" + text + ">" : text;

    static Summarizer summarizer(int fragmentSize, String... query) {
        Summarizer summarizer = new Summarizer(MARK, terms(query));
        summarizer.setBreaker(new FixedSizeBreaker(fragmentSize));
        return summarizer;
    }

    static final String TEXT = "one two three four. five six seven eight. nine ten one two. three four five six.";

    @Test
    void bestFragmentsJoined() throws Exception {
        // The fragment with two distinct terms comes before the one holding only "three", though
        // it lies later in TEXT, so the order follows score rather than position.
        assertEquals(" eight. <nine> <ten> one two|one two <three> four",
                summarizer(20, "nine", "ten", "three").summarizeJoined(TokenizerTest.letters(TEXT), TEXT, 2, "|"));
    }

    @Test
    void adjacentFragmentsMergeAndZeroScoresAreDropped() throws Exception {
        // The "six" fragment and the "nine ten" fragment adjoin, so asking for two gives one
        // merged string; with no hits, both the array and the joined string come back empty.
        assertArrayEquals(new String[] {". five <six> seven eight. <nine> <ten> one two"},
                summarizer(20, "nine", "ten", "six").summarize(TokenizerTest.letters(TEXT), TEXT, 2));
        assertArrayEquals(new String[0], summarizer(20, "none").summarize(TokenizerTest.letters(TEXT), TEXT, 4));
        assertEquals("", summarizer(20, "none").summarizeJoined(TokenizerTest.letters(TEXT), TEXT, 4, "|"));
    }

    @Test
    void stopsReadingPast50K() throws Exception {
        // 10300 copies of "word " fill 51500 characters, so "hit" starts beyond the first 50K and
        // no fragment is expected for it.
        String text = "word ".repeat(10300) + "hit";
        assertEquals(0, summarizer(100, "hit").summarize(TokenizerTest.letters(text), text, 5).length);
    }

    @Test
    void splitsTextEveryNCharacters() throws Exception {
        String text = "aaaa bbbb cccc dddd eeee";
        // With no query terms, the fragments simply show the breaks: each falls before a space, so
        // the later fragments start with one.
        Fragment[] fragments = summarizer(10).summarizeFragments(TokenizerTest.letters(text), text, false, 10);
        assertEquals("[aaaa bbbb,  cccc dddd,  eeee]", Arrays.toString(fragments));
    }

    static Fragment fragment(float score, int level) {
        Fragment f = new Fragment(new StringBuffer(), 0, level);
        f.setScore(score);
        return f;
    }

    @Test
    void fragmentQueueKeepsTheBestAndPollsWorstFirst() {
        FragmentQueue queue = new FragmentQueue(3);
        // Queue capacity is 3; a, b and c fill it, so offering d (score 3) evicts c, which ties b
        // on score but has the higher level.
        Fragment a = fragment(2, 0), b = fragment(1, 1), c = fragment(1, 2), d = fragment(3, 3);
        for (Fragment f : new Fragment[] {a, b, c, d}) queue.offer(f);
        // Score 1 at level 4 ranks below every kept fragment, so offer returns false.
        assertFalse(queue.offer(fragment(1, 4)), "a fragment worse than all kept is refused");
        assertSame(b, queue.poll(), "c, of equal score but higher level than b, was dropped for d");
        assertSame(a, queue.poll());
        assertSame(d, queue.poll());
        assertNull(queue.poll());
    }
}
