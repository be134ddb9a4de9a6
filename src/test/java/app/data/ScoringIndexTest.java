/*
 * Tests the search library's scoring and index reading over in-memory segments. segment() inverts
 * the texts into postings, writes them to a Memory directory as .frq and .prx files, and returns a
 * Segment whose dictionary points into those files, so the library's readers must decode what the
 * helper wrote. Reads go through Bytes, a BufferedSeekableStream over a byte array that counts its
 * refills. SIM uses simple formulas so expected scores can be worked out by hand, and every
 * TermScorer uses the weight TWO.
 */
package app.data;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.*;
import org.junit.jupiter.api.Test;

/** The scoring and index-reading parts of the search library, over in-memory segments. */
class ScoringIndexTest {

    /** A file's bytes read through the buffered stream; counts the remote reads. */
    static final class Bytes extends BufferedSeekableStream {
        final byte[] data;
        int remote, reads;

        Bytes(byte[] data) { this.data = data; }
        /**
         * Copies from the current remote position and advances it; reads counts the refills the
         * buffered stream asks for, so tests can see when the buffer was refilled.
         */
        public void readInternal(byte[] b, int off, int len) {
            System.arraycopy(data, remote, b, off, len);
            remote += len;
            reads++;
        }
        /**
         * Seeking only moves the remote position; nothing is read until the next refill.
         */
        public void seekInternal(long pos) { remote = (int) pos; }
        public long length() { return data.length; }
        public void close() { }
    }

    static final class Memory extends Storage {
        final Map<String, byte[]> files = new HashMap<>();
        boolean closed;

        public BinaryReader openInput(String name) { return new Bytes(files.get(name)); }
        public void close() { closed = true; }
    }

    /**
     * Worked values: lengthNorm for 2 words is 1/√2 ≈ 0.7071, tf(4) is 2, sloppyFreq(3) is 0.25,
     * and coord(1, 3) is 1/3.
     */
    static final FloatCodec SIM = new FloatCodec() {
        public float lengthNorm(String field, int terms) { return (float) (1 / Math.sqrt(terms)); }
        public float queryNorm(float sum) { return (float) (1 / Math.sqrt(sum)); }
        public float tf(float freq) { return (float) Math.sqrt(freq); }
        public float sloppyFreq(int distance) { return 1f / (distance + 1); }
        public float idf(int docFreq, int docs) { return (float) Math.log(docs / (docFreq + 1.0)) + 1; }
        public float coord(int overlap, int max) { return overlap / (float) max; }
    };

    /** A segment of "body" texts, one word a position, its dictionary a sorted map. */
    static final class Segment extends SegmentSource {
        final TreeMap<NamePair, ReadStats> terms;
        final String[] texts;
        final BitSet deleted;
        final byte[] norms;

        Segment(LabeledValue info, TreeMap<NamePair, ReadStats> terms, String[] texts, BitSet deleted) throws IOException {
            super(info);
            this.terms = terms;
            this.texts = texts;
            this.deleted = deleted;
            // One norm byte per document from its word count; the byte encoding loses precision,
            // so exact checks compare against the encode-decode round trip.
            norms = new byte[texts.length];
            for (int d = 0; d < texts.length; d++)
                norms[d] = FloatByteCodec.encodeFloatToByte(SIM.lengthNorm("body", texts[d].split(" ").length));
        }
        public ReadStats getStats(NamePair term) { return terms.get(term); }
        public TokenInfo[] getTermVectors(int index) { return null; }
        /**
         * Deleted documents still count in getSize but not in getCount.
         */
        public int getCount() { return getSize() - deleted.cardinality(); }
        public Document getEntry(int index) {
            Document doc = new Document();
            doc.add("body", texts[index]);
            return doc;
        }
        public boolean isDeleted(int index) { return deleted.get(index); }
        public boolean hasDeletions() { return !deleted.isEmpty(); }
        public boolean hasNorms(String field) { return field.equals("body"); }
        /**
         * Fields other than body get a fresh array from ByteArrays.create, sized to the segment.
         */
        public byte[] getNorms(String field) { return hasNorms(field) ? norms : ByteArrays.create(getSize()); }
        public TermEnumerator openTerms() { return terms(terms); }
        /**
         * tailMap starts at the first term not below from, and the next() call positions on it, so
         * term() is ready without another next().
         */
        public TermEnumerator openTermsFrom(NamePair from) throws IOException {
            TermEnumerator e = terms(terms.tailMap(from));
            e.next();
            return e;
        }
        public Collection getFieldNames(ByteArrays.FieldOption option) { return option == ByteArrays.FieldOption.UNINDEXED ? Set.of() : Set.of("body"); }
        protected void doCommit() { }
    }

    static TermEnumerator terms(SortedMap<NamePair, ReadStats> map) {
        Iterator<Map.Entry<NamePair, ReadStats>> it = map.entrySet().iterator();
        return new TermEnumerator() {
            // Stays null until the first next(), and again after the last, so term() returns null
            // before and after the walk; docFreq holds only while positioned on an entry.
            Map.Entry<NamePair, ReadStats> e;
            public NamePair term() { return e == null ? null : e.getKey(); }
            public boolean next() { return (e = it.hasNext() ? it.next() : null) != null; }
            public int docFreq() { return e.getValue().docFreq; }
            public void close() { }
        };
    }

    /**
     * Writes seven bits a byte, lowest first, with the high bit set on every byte but the last;
     * 300 becomes 172 then 2.
     */
    static void vint(ByteArrayOutputStream out, int v) {
        for (; v > 127; v >>>= 7)
            out.write(v & 127 | 128);
        out.write(v);
    }

    /** Writes the segment's postings and positions files into dir, as the reader expects them. */
    static Segment segment(Memory dir, String name, BitSet deleted, String... texts) throws IOException {
        // Term to document to positions; the TreeMaps keep terms, documents and positions sorted,
        // as the delta encoding below needs.
        TreeMap<NamePair, TreeMap<Integer, List<Integer>>> inverted = new TreeMap<>();
        for (int d = 0; d < texts.length; d++) {
            String[] words = texts[d].split(" ");
            for (int p = 0; p < words.length; p++)
                if (!words[p].isEmpty())
                    inverted.computeIfAbsent(new NamePair("body", words[p]), t -> new TreeMap<>())
                            .computeIfAbsent(d, x -> new ArrayList<>()).add(p);
        }
        ByteArrayOutputStream frq = new ByteArrayOutputStream(), prx = new ByteArrayOutputStream();
        TreeMap<NamePair, ReadStats> dict = new TreeMap<>();
        inverted.forEach((term, docs) -> {
            // Each term records its document count and the current lengths of both streams, which
            // are where its data starts.
            dict.put(term, new ReadStats(docs.size(), frq.size(), prx.size()));
            int[] last = {0};
            docs.forEach((doc, positions) -> {
                // Documents are stored as gaps from the previous document, then the frequency:
                // documents 0, 2, 3 are written as 0, 2, 1.
                vint(frq, doc - last[0]);
                vint(frq, positions.size());
                last[0] = doc;
                // Position gaps restart from zero in each document: positions 1, 3, 4 are written
                // as 1, 2, 1.
                int prev = 0;
                for (int p : positions) {
                    vint(prx, p - prev);
                    prev = p;
                }
            });
        });
        dir.files.put(name + ".frq", frq.toByteArray());
        dir.files.put(name + ".prx", prx.toByteArray());
        // The LabeledValue takes the segment name, its document count and the directory holding
        // its files.
        return new Segment(new LabeledValue(name, texts.length, dir), dict, texts, deleted);
    }

    static Segment segment(String... texts) throws IOException {
        return segment(new Memory(), "s", new BitSet(), texts);
    }

    static NamePair body(String text) {
        return new NamePair("body", text);
    }

    /**
     * Every TermScorer built by scorer() uses this fixed weight, so its scores are twice tf times
     * norm.
     */
    static final Weight TWO = () -> 2f;

    static TermDocs termDocs(IndexReader reader, NamePair term) throws IOException {
        TermDocs docs = reader.openTermDocs();
        docs.seek(term);
        return docs;
    }

    static TermScorer scorer(IndexReader reader, String text) throws IOException {
        return new TermScorer(TWO, termDocs(reader, body(text)), SIM, reader.getNorms("body"));
    }

    static List<Integer> docs(AbstractInput input) throws IOException {
        List<Integer> found = new ArrayList<>();
        while (input.next())
            found.add(input.doc());
        return found;
    }

    /** A term query over "body"; its weight is its level, its scorer a TermScorer. */
    static class TermQuery extends Query {
        final NamePair term;

        TermQuery(String text) { term = body(text); }
        public QueryWeight createWeight(ReadOptions opts) {
            FloatCodec codec = openCodec(opts);
            // The level starts at 1 and normalize multiplies it; with one term,
            // sumOfSquaredWeights is 1 and SIM.queryNorm(1) is 1, so the level stays 1.
            float[] level = {1};
            return new QueryWeight() {
                public float getLevel() { return level[0]; }
                public float getValue() { return level[0]; }
                public float sumOfSquaredWeights() { return level[0] * level[0]; }
                public void normalize(float norm) { level[0] *= norm; }
                public AbstractInput openInput(IndexReader reader) throws IOException {
                    return new TermScorer(this, termDocs(reader, term), codec, reader.getNorms("body"));
                }
            };
        }
        public String describe(String label) { return term.toString(); }
        public boolean equals(Object o) { return o instanceof TermQuery && ((TermQuery) o).term.equals(term); }
        public int hashCode() { return term.hashCode(); }
    }

    static final BitSetSource EVEN = new BitSetSource() {
        public BitSet readBits(IndexReader reader) {
            BitSet bits = new BitSet();
            // Marks every even document number below the reader's size.
            for (int d = 0; d < reader.getSize(); d += 2)
                bits.set(d);
            return bits;
        }
        public String toString() { return "even"; }
    };

    // --- score the documents of a term

    @Test
    void scoresTermDocsWithNormsAndTf() throws IOException {
        Segment s = segment("fox dog", "cat", "fox fox fox fox", "dog fox cat fox");
        Map<Integer, Float> scores = new TreeMap<>();
        // "fox" occurs in documents 0, 2 and 3; document 1 has no score.
        scorer(s, "fox").score(scores::put);
        assertEquals(Set.of(0, 2, 3), scores.keySet());
        // One fox in two words: tf 1 × 2 × the byte-rounded 1/√2.
        assertEquals(1f * 2 * FloatCodec.byteToFloat(FloatByteCodec.encodeFloatToByte(0.70710677f)), scores.get(0));
        // Four foxes in four words: tf 2 × 2 × 0.5.
        assertEquals(2f * 2 * 0.5f, scores.get(2));
        assertEquals((float) Math.sqrt(2) * 2 * 0.5f, scores.get(3), 1e-6);
    }

    @Test
    void scoreUpToStopsAtItsBoundAndScoresHighFrequencies() throws IOException {
        // Document 3 holds "fox" 40 times, so its score exercises a high frequency.
        Segment s = segment("fox", "cat", "fox", String.join(" ", Collections.nCopies(40, "fox")));
        TermScorer scorer = scorer(s, "fox");
        List<Integer> seen = new ArrayList<>();
        assertTrue(scorer.nextDoc());
        // The bound is exclusive: document 0 is scored, and true is returned because document 2 is
        // left as the current document.
        assertTrue(scorer.scoreUpTo((doc, score) -> seen.add(doc), 2));
        assertEquals(List.of(0), seen);
        assertEquals(2, scorer.docID());
        float[] last = new float[1];
        // Scoring to Integer.MAX_VALUE uses up the postings and returns false; the last score is
        // √40 × 2 × the byte-rounded 1/√40.
        assertFalse(scorer.scoreUpTo((doc, score) -> { seen.add(doc); last[0] = score; }, Integer.MAX_VALUE));
        assertEquals(List.of(0, 2, 3), seen);
        float norm = FloatCodec.byteToFloat(FloatByteCodec.encodeFloatToByte(SIM.lengthNorm("body", 40)));
        assertEquals((float) Math.sqrt(40) * 2 * norm, last[0], 1e-6);
        assertEquals(Integer.MAX_VALUE, scorer.docID());
    }

    @Test
    void advanceWithinTheBufferAndThroughThePostings() throws IOException {
        // 70 documents give enough postings to test advancing both within what is already read and
        // further into the postings; document 40 lacks the term.
        String[] texts = new String[70];
        Arrays.fill(texts, "fox");
        texts[40] = "cat";
        TermScorer scorer = scorer(segment(texts), "fox");
        assertTrue(scorer.nextDoc());
        assertTrue(scorer.advance(5));
        assertEquals(5, scorer.docID());
        // Advancing to 40 lands on 41, the next document holding the term; its score is 2 × tf 1 ×
        // norm 1.
        assertTrue(scorer.advance(40));
        assertEquals(41, scorer.docID());
        assertEquals(2f * 1f, scorer.currentScore());
        assertTrue(scorer.nextDoc());
        assertEquals(42, scorer.docID());
        // No document is at or after 70, so advance fails and docID becomes Integer.MAX_VALUE.
        assertFalse(scorer.advance(70));
        assertEquals(Integer.MAX_VALUE, scorer.docID());
    }

    // --- exclude documents

    @Test
    void excludesTheSecondaryDocs() throws IOException {
        // fox is in 0, 1, 2, 4, 5 and dog in 1, 3, 4, so excluding dog leaves 0, 2, 5.
        Segment s = segment("fox", "fox dog", "fox", "dog", "fox dog", "fox");
        assertEquals(List.of(0, 2, 5), docs(new ExcludingInput(scorer(s, "fox"), scorer(s, "dog"))));
        ExcludingInput skipping = new ExcludingInput(scorer(s, "fox"), scorer(s, "dog"));
        // skipTo(1) passes over excluded 1 and lands on 2, whose score is 2 × 1 × 1.
        assertTrue(skipping.skipTo(1));
        assertEquals(2, skipping.doc());
        assertEquals(2f, skipping.score());
        assertTrue(skipping.skipTo(4));
        assertEquals(5, skipping.doc());
        // Calling next again after the end still returns false.
        assertFalse(skipping.next());
        assertFalse(skipping.next());
    }

    @Test
    void anExhaustedSecondaryExcludesNothingMore() throws IOException {
        Segment s = segment("fox dog", "fox", "fox", "cat");
        // dog is only in document 0, so after it runs out every later fox document passes; owl
        // matches nothing and excludes nothing.
        assertEquals(List.of(1, 2), docs(new ExcludingInput(scorer(s, "fox"), scorer(s, "dog"))));
        assertEquals(List.of(0, 1, 2), docs(new ExcludingInput(scorer(s, "fox"), scorer(s, "owl"))));
        ExcludingInput skipping = new ExcludingInput(scorer(s, "fox"), scorer(s, "dog"));
        assertTrue(skipping.skipTo(2));
        assertEquals(2, skipping.doc());
        // fox documents end at 2, so skipping to 3 finds nothing.
        assertFalse(skipping.skipTo(3));
    }

    // --- filter a query's documents by a bit set

    @Test
    void filtersTheDelegatesDocsByTheBitSet() throws IOException {
        Segment s = segment("fox", "fox", "cat", "fox", "fox", "fox", "fox");
        FilteredQuery query = new FilteredQuery();
        query.delegate = new TermQuery("fox");
        query.filter = EVEN;
        QueryWeight stream = query.createWeight(new ReadOptions(SIM));
        // fox is in 0, 1, 3, 4, 5, 6; keeping the even ones leaves 0, 4, 6.
        assertEquals(List.of(0, 4, 6), docs(stream.openInput(s)));
        AbstractInput skipping = stream.openInput(s);
        assertTrue(skipping.skipTo(1));
        assertEquals(4, skipping.doc());
        assertEquals(1f, skipping.score());
        assertFalse(skipping.skipTo(7));
        assertEquals("filtered(body:fox)->even", query.describe("body"));
    }

    @Test
    void rewriteKeepsTheFilterAndEqualityUsesDelegateAndFilter() throws IOException {
        Query rewritten = new TermQuery("fox");
        // Rewrites to another query, so the filtered query must build a copy around the result.
        Query rewriting = new TermQuery("f*") {
            public Query rewrite(IndexReader reader) { return rewritten; }
        };
        FilteredQuery query = new FilteredQuery();
        query.delegate = rewriting;
        query.filter = EVEN;
        // Rewriting returns a new FilteredQuery holding the rewritten delegate and the same
        // filter, and leaves the original untouched.
        FilteredQuery copy = (FilteredQuery) query.rewrite(segment("fox"));
        assertNotSame(query, copy);
        assertSame(rewritten, copy.delegate);
        assertSame(EVEN, copy.filter);
        assertSame(rewriting, query.delegate);
        // When the delegate rewrites to itself, rewrite returns the same object.
        assertSame(copy, copy.rewrite(segment("fox")));

        FilteredQuery same = new FilteredQuery();
        same.delegate = new TermQuery("fox");
        same.filter = EVEN;
        // Equality and hash code come from the delegate and the filter; TermQuery equality
        // compares terms, so a new "fox" query matches.
        assertEquals(copy, same);
        assertEquals(copy.hashCode(), same.hashCode());
        same.filter = new BitSetSource() {
            public BitSet readBits(IndexReader reader) { return new BitSet(); }
        };
        // Another filter instance makes the queries unequal.
        assertNotEquals(copy, same);
    }

    // --- norms and a delegated similarity

    @Test
    void delegatesEverySimilarityCallButTheOverriddenOne() {
        FloatCodec halfTf = new DelegatingFloatMapper(SIM) {
            public float tf(float freq) { return freq / 2; }
        };
        assertEquals(2f, halfTf.tf(4));
        assertEquals(SIM.lengthNorm("body", 4), halfTf.lengthNorm("body", 4));
        assertEquals(SIM.queryNorm(4), halfTf.queryNorm(4));
        assertEquals(SIM.sloppyFreq(3), halfTf.sloppyFreq(3));
        assertEquals(SIM.idf(2, 10), halfTf.idf(2, 10));
        assertEquals(SIM.coord(1, 3), halfTf.coord(1, 3));
        // (byte) 200 is negative in Java yet matches entry 200, so the table is indexed by the
        // byte's unsigned value.
        assertEquals(FloatCodec.getTable()[200], FloatCodec.byteToFloat((byte) 200));
    }

    // --- read a term's positions

    @Test
    void readsPositionsSkippingUnreadOnes() throws IOException {
        BitSet deleted = new BitSet();
        deleted.set(2);
        // Document 2 is deleted, so its fox positions must be passed over.
        Segment s = segment(new Memory(), "p", deleted, "a fox b fox fox", "fox", "fox fox", "c c fox d fox");
        TermPositions positions = s.openTermPositions();
        positions.seek(body("fox"));
        assertTrue(positions.next());
        assertEquals(0, positions.doc());
        // "a fox b fox fox" has fox at 1, 3 and 4, so its freq is 3 and the first position is 1.
        assertEquals(3, positions.freq());
        assertEquals(1, positions.nextPosition());
        assertTrue(positions.next());
        assertEquals(1, positions.doc());
        assertEquals(0, positions.nextPosition());
        assertTrue(positions.next());
        assertEquals(3, positions.doc(), "deleted doc 2 and its positions are passed over");
        assertEquals(2, positions.nextPosition());
        assertEquals(4, positions.nextPosition());
        assertFalse(positions.next());
        // Bulk reading is not offered for positions.
        assertThrows(UnsupportedOperationException.class, () -> positions.readInto(new int[4], new int[4]));
        // A new seek starts over from the first document; skipTo(3) then yields that document's
        // first position, 2.
        positions.seek(body("fox"));
        assertTrue(positions.skipTo(3));
        assertEquals(2, positions.nextPosition());
        positions.seek(body("owl"));
        assertFalse(positions.next());
        positions.close();
    }

    // --- buffered random reads

    @Test
    void readsAcrossTheBufferEdgeAndSeeks() throws IOException {
        byte[] data = new byte[3000];
        for (int i = 0; i < data.length; i++)
            data[i] = (byte) (i * 7);
        Bytes in = new Bytes(data);
        byte[] got = new byte[100];
        // Bytes holds i × 7 at position i, so any slice can be checked with copyOfRange.
        in.seek(1000);
        in.readBytes(got, 0, 100);
        in.seek(2000);
        in.readBytes(got, 0, 100);
        assertArrayEquals(Arrays.copyOfRange(data, 2000, 2100), got);
        // Reading at 1000 and then at 2000 takes one refill each.
        assertEquals(2, in.reads, "refilled at the buffer's edge");
        // 2050 lies within the range fetched by the last refill, so the reads count stays at 2.
        in.seek(2050);
        assertEquals(data[2050], in.readByte());
        assertEquals(2, in.reads, "a seek inside the buffer reads nothing");
        in.seek(10);
        assertEquals(data[10], in.readByte());
        assertEquals(11, in.position());
        // 1500 bytes from position 11 are read in one call, whether or not that crosses the
        // buffer.
        byte[] block = new byte[1500];
        in.readBytes(block, 0, 1500);
        assertArrayEquals(Arrays.copyOfRange(data, 11, 1511), block);
        assertEquals(data[1511], in.readByte());

        // The clone keeps its own position, 1512, so moving the original to 2990 doesn't change
        // what the clone reads next.
        Bytes copy = (Bytes) in.clone();
        in.seek(2990);
        assertEquals(data[1512], copy.readByte());
        // Ten bytes from 2990 reach the end of the 3000, so one more byte fails with IOException.
        in.readBytes(got, 0, 10);
        assertThrows(IOException.class, in::readByte);
    }

    // --- several readers as one

    static CompositeSource twoSegmentsAndAnEmptyOne(Memory dir) throws IOException {
        BitSet deleted = new BitSet();
        deleted.set(1);
        // Segment a gives global documents 0–2, empty e adds none, and b gives 3–5; b's deleted
        // document 1 becomes global 4.
        return new CompositeSource(dir, new SourceOptions(), true, new IndexReader[] {
            segment(dir, "a", new BitSet(), "fox dog", "cat", "fox fox"),
            segment(dir, "e", new BitSet()),
            segment(dir, "b", deleted, "dog fox", "fox", "ant fox")});
    }

    @Test
    void readsSeveralSegmentsAsOne() throws IOException {
        Memory dir = new Memory();
        CompositeSource all = twoSegmentsAndAnEmptyOne(dir);
        assertEquals(6, all.getSize());
        assertEquals(5, all.getCount());
        assertTrue(all.hasDeletions());
        assertTrue(all.isDeleted(4));
        // e and b start at the same offset 3, so document 3 must come from b.
        assertEquals("dog fox", all.getEntry(3).get("body"), "past the empty segment at the same offset");
        assertEquals("fox fox", all.getEntry(2).get("body"));
        assertEquals("ant fox", all.getEntry(5).get("body"));

        TermDocs docs = all.openTermDocs();
        docs.seek(body("fox"));
        int[] found = new int[8], freqs = new int[8];
        // readInto fills from one segment a call: 0 and 2 from a, where "fox fox" has frequency 2,
        // then 3 and 5 from b without deleted 4, then 0 at the end.
        assertEquals(2, docs.readInto(found, freqs));
        assertArrayEquals(new int[] {0, 2}, Arrays.copyOf(found, 2));
        assertEquals(2, freqs[1]);
        assertEquals(2, docs.readInto(found, freqs));
        assertArrayEquals(new int[] {3, 5}, Arrays.copyOf(found, 2));
        assertEquals(0, docs.readInto(found, freqs));
        docs.seek(body("fox"));
        assertTrue(docs.skipTo(1));
        assertEquals(2, docs.doc());
        assertTrue(docs.skipTo(4));
        assertEquals(5, docs.doc(), "deleted doc 4 is passed over");
        assertFalse(docs.next());
        docs.close();

        TermPositions positions = all.openTermPositions();
        positions.seek(body("fox"));
        assertTrue(positions.skipTo(3));
        // "dog fox" and "ant fox" both hold fox at position 1.
        assertEquals(1, positions.nextPosition());
        assertTrue(positions.next());
        assertEquals(5, positions.doc());
        assertEquals(1, positions.nextPosition());

        // 2 from a plus 3 from b, deleted document 4 included.
        assertEquals(5, all.docFreq(body("fox")), "deleted docs count too");
        assertEquals(Set.of("body"), new HashSet<>(all.getFieldNames(ByteArrays.FieldOption.ALL)));
        all.close();
        // Closing the composite closes its directory too.
        assertTrue(dir.closed);
    }

    @Test
    void joinsNormsAndFillsMissingOnes() throws IOException {
        CompositeSource all = twoSegmentsAndAnEmptyOne(new Memory());
        byte[] norms = all.getNorms("body");
        assertEquals(6, norms.length);
        // Document 1 is "cat", one word, so its norm is the encoded 1.
        assertEquals(FloatByteCodec.encodeFloatToByte(1f), norms[1]);
        assertEquals(FloatByteCodec.encodeFloatToByte(SIM.lengthNorm("body", 2)), norms[5]);
        // Norms are cached: a second call returns the same array, also for a field no segment has.
        assertSame(norms, all.getNorms("body"));
        byte[] none = all.getNorms("title");
        assertArrayEquals(ByteArrays.create(6), none);
        assertSame(none, all.getNorms("title"));
        byte[] copied = new byte[8];
        // Copies all six norms into the array starting at offset 2.
        all.copyNorms("body", copied, 2);
        assertArrayEquals(norms, Arrays.copyOfRange(copied, 2, 8));
    }

    @Test
    void mergesTheTermsOfAllSegments() throws IOException {
        CompositeSource all = twoSegmentsAndAnEmptyOne(new Memory());
        TermEnumerator terms = all.openTerms();
        // term() is null until the first next().
        assertNull(terms.term());
        StringBuilder listed = new StringBuilder();
        while (terms.next())
            listed.append(terms.term().getValue()).append(terms.docFreq()).append(' ');
        // Terms come in sorted order with docFreq summed over segments: dog 1 + 1, fox 2 + 3.
        assertEquals("ant1 cat1 dog2 fox5 ", listed.toString());
        terms.close();
        // The enumerator starts on the first term not below "d", which is dog.
        TermEnumerator from = all.openTermsFrom(body("d"));
        assertEquals(body("dog"), from.term());
        assertEquals(2, from.docFreq());
        assertTrue(from.next());
        assertEquals(body("fox"), from.term());
        assertFalse(from.next());
        assertNull(from.term());
    }

    // --- enumerate only matching terms

    static final class Prefix extends FilteredTermEnumerator {
        final String prefix;
        final int limit;
        int pulled;

        Prefix(String prefix, int limit) { this.prefix = prefix; this.limit = limit; }
        /**
         * Every term the filter is asked about is counted, matching or not.
         */
        public boolean matches(NamePair term) { pulled++; return term.getValue().startsWith(prefix); }
        public float getScore() { return 1f; }
        /**
         * Once limit terms have been asked about, the filter reports itself exhausted, ending the
         * enumeration.
         */
        public boolean isExhausted() { return pulled >= limit; }
    }

    @Test
    void enumeratesOnlyMatchingTerms() throws IOException {
        // Sorted terms are ant, cat, dog, fan, fig, fox; fox is in documents 0 and 1.
        Segment s = segment("fox fig dog", "fan cat fox", "ant");
        Prefix f = new Prefix("f", 99);
        // docFreq is -1 before a source is set.
        assertEquals(-1, f.docFreq());
        // setSource moves to the first matching term, so term() is ready before any next().
        f.setSource(s.openTerms());
        List<String> seen = new ArrayList<>();
        for (boolean more = f.term() != null; more; more = f.next())
            seen.add(f.term().getValue() + f.docFreq());
        assertEquals(List.of("fan1", "fig1", "fox2"), seen);
        assertNull(f.term());
        f.close();

        Prefix atStart = new Prefix("d", 99);
        // The source already stands on dog, which matches, so no term is passed over.
        atStart.setSource(s.openTermsFrom(body("dog")));
        assertEquals(body("dog"), atStart.term());
        // The walk to fan checks ant, cat, dog and fan, reaching the limit of 4, so next ends the
        // enumeration.
        Prefix stopping = new Prefix("f", 4);
        stopping.setSource(s.openTerms());
        assertEquals(body("fan"), stopping.term());
        assertFalse(stopping.next(), "the subclass ends the enumeration");
    }
}
