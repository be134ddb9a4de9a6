/*
 * Builds two in-memory index segments from space-separated texts and reads them back. It prints
 * the term positions of one word, then the scored matches of a term query, an excluding
 * combination and a filtered query, and finally the same term query over a composite of both
 * segments. Segment.write encodes each term's postings as variable-length integers into byte
 * arrays kept in a Folder, and Folder serves them back as seekable streams. Similarity supplies
 * the scoring formulas, and TermQuery's weight opens a TermScorer over a reader's term docs and
 * norms.
 */
import app.data.*;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.*;

/** Two in-memory segments: a term's positions, scores, filtered and excluded docs, both as one. */
public class ScoringExample {
    public static void main(String[] args) throws IOException {
        Folder folder = new Folder();
        // Each write stores its own name.frq and name.prx bytes in the shared folder: first holds
        // three docs, second two.
        Segment first = Segment.write(folder, "first", "the quick fox", "a lazy dog", "fox and dog and fox");
        Segment second = Segment.write(folder, "second", "dog", "the fox jumps over the fox");

        TermPositions at = first.openTermPositions();
        at.seek(new NamePair("text", "fox"));
        // Per doc, nextPosition must be called freq times before the next call to next.
        while (at.next()) {
            System.out.print("first: fox in doc " + at.doc() + " at");
            for (int i = 0; i < at.freq(); i++)
                System.out.print(" " + at.nextPosition());
            System.out.println();
        }

        ReadOptions opts = new ReadOptions(new Similarity());
        QueryWeight foxes = new TermQuery("fox").createWeight(opts);
        print("first, fox", foxes.openInput(first));
        QueryWeight dogs = new TermQuery("dog").createWeight(opts);
        // foxes is opened again on first because the input printed above has been read to its end.
        print("first, fox not dog", new ExcludingInput(foxes.openInput(first), dogs.openInput(first)));

        FilteredQuery odd = new FilteredQuery();
        odd.delegate = new TermQuery("fox");
        odd.filter = new BitSetSource() {
            public BitSet readBits(IndexReader reader) {
                BitSet bits = new BitSet();
                // Starting at 1 with step 2 sets only odd doc numbers; for a reader of size 2,
                // only bit 1 is set.
                for (int d = 1; d < reader.getSize(); d += 2)
                    bits.set(d);
                return bits;
            }
            public String toString() { return "odd docs"; }
        };
        print("second, " + odd.describe("text"), odd.createWeight(opts).openInput(second));

        CompositeSource both = new CompositeSource(folder, null, true, new IndexReader[] {first, second});
        TermEnumerator fox = both.openTermsFrom(new NamePair("text", "fox"));
        System.out.println("both: " + both.getSize() + " docs, doc 4 is \"" + both.getEntry(4).get("text")
                + "\", fox is in " + fox.docFreq());
        // The weight created earlier opens an input on the composite too, since openInput takes
        // any IndexReader.
        print("both, fox", foxes.openInput(both));
        both.close();
    }

    static void print(String label, AbstractInput docs) throws IOException {
        System.out.print(label + ":");
        while (docs.next())
            System.out.printf(" doc %d = %.3f", docs.doc(), docs.score());
        System.out.println();
    }
}

class Folder extends Storage {
    final Map<String, byte[]> files = new HashMap<>();

    public BinaryReader openInput(String name) {
        byte[] bytes = files.get(name);
        return new BufferedSeekableStream() {
            int at;
            // at is the read cursor: each read copies len bytes starting there and advances it,
            // and seekInternal moves it.
            public void readInternal(byte[] b, int off, int len) { System.arraycopy(bytes, at, b, off, len); at += len; }
            public void seekInternal(long pos) { at = (int) pos; }
            public long length() { return bytes.length; }
            public void close() { }
        };
    }
    public void close() { files.clear(); }
}

class Similarity extends FloatCodec {
    public float lengthNorm(String field, int n) { return 1 / (float) Math.sqrt(n); }
    public float queryNorm(float sum) { return 1 / (float) Math.sqrt(sum); }
    public float tf(float freq) { return (float) Math.sqrt(freq); }
    public float sloppyFreq(int distance) { return 1f / (distance + 1); }
    /**
     * Example: with 3 docs and a df of 2, idf = 1 + ln(3 / 3) = 1, and lengthNorm for 3 words is
     * 1/sqrt(3) ≈ 0.577.
     */
    public float idf(int df, int n) { return 1 + (float) Math.log(n / (df + 1.0)); }
    public float coord(int overlap, int max) { return overlap / (float) max; }
}

class Segment extends SegmentSource {
    final TreeMap<NamePair, ReadStats> dictionary;
    final String[] texts;

    Segment(LabeledValue info, TreeMap<NamePair, ReadStats> dictionary, String[] texts) throws IOException {
        super(info);
        this.dictionary = dictionary;
        this.texts = texts;
    }

    /** Writes per term its doc deltas and frequencies, and its position deltas. */
    static Segment write(Folder folder, String name, String... texts) throws IOException {
        Out postings = new Out(), prox = new Out();
        TreeMap<NamePair, ReadStats> dictionary = new TreeMap<>();
        // Distinct words are visited in sorted order, so each term's entries form one contiguous
        // run in each file.
        for (String term : new TreeSet<>(Arrays.asList(String.join(" ", texts).split(" ")))) {
            int docs = 0;
            // p and q are where this term's runs start, and they are stored in its ReadStats.
            long p = postings.size(), q = prox.size();
            for (int d = 0, last = 0; d < texts.length; d++) {
                String[] words = texts[d].split(" ");
                int freq = 0, prev = 0;
                for (int w = 0; w < words.length; w++)
                    if (words[w].equals(term)) {
                        // prev restarts at 0 for every doc, so the first position is absolute. For
                        // fox in first, doc 0 writes 2, and doc 2 writes 0 then 4.
                        prox.vint(w - prev);
                        prev = w;
                        freq++;
                    }
                if (freq == 0) continue;
                docs++;
                // The doc number is written as a delta from the previous matching doc. For fox in
                // first, doc 0 writes 0 and 1, and doc 2 writes 2 and 2.
                postings.vint(d - last);
                postings.vint(freq);
                last = d;
            }
            dictionary.put(new NamePair("text", term), new ReadStats(docs, p, q));
        }
        folder.files.put(name + ".frq", postings.toByteArray());
        folder.files.put(name + ".prx", prox.toByteArray());
        return new Segment(new LabeledValue(name, texts.length, folder), dictionary, texts);
    }

    public ReadStats getStats(NamePair term) { return dictionary.get(term); }
    public TokenInfo[] getTermVectors(int d) { return null; }
    public int getCount() { return texts.length; }
    public Document getEntry(int d) { Document doc = new Document(); doc.add("text", texts[d]); return doc; }
    public boolean isDeleted(int d) { return false; }
    public boolean hasDeletions() { return false; }
    public boolean hasNorms(String field) { return field.equals("text"); }
    public byte[] getNorms(String field) {
        byte[] norms = ByteArrays.create(texts.length);
        // hasNorms is in the loop condition, so for any field but text the loop runs zero times
        // and the array is returned as created. For "a lazy dog" the value is 1/sqrt(3) before
        // byte encoding.
        for (int d = 0; d < texts.length && hasNorms(field); d++)
            norms[d] = FloatByteCodec.encodeFloatToByte(1 / (float) Math.sqrt(texts[d].split(" ").length));
        return norms;
    }
    public TermEnumerator openTerms() { return new Terms(dictionary); }
    public TermEnumerator openTermsFrom(NamePair from) throws IOException {
        TermEnumerator terms = new Terms(dictionary.tailMap(from));
        // Advancing once leaves the enumerator on the first term not below from, whereas openTerms
        // returns one that is not yet advanced.
        terms.next();
        return terms;
    }

    class Terms extends TermEnumerator {
        final Iterator<NamePair> names;
        NamePair name;

        Terms(SortedMap<NamePair, ReadStats> terms) { names = terms.keySet().iterator(); }
        public NamePair term() { return name; }
        public boolean next() { name = names.hasNext() ? names.next() : null; return name != null; }
        /**
         * docFreq looks up the current name in the whole dictionary, so it is valid only while
         * next last returned true.
         */
        public int docFreq() { return dictionary.get(name).docFreq; }
        public void close() { }
    }
    public Collection getFieldNames(ByteArrays.FieldOption option) { return List.of("text"); }
    protected void doCommit() { }
}

class Out extends ByteArrayOutputStream {
    void vint(int v) {
        // Low seven bits are written first, and the high bit is set on every byte but the last;
        // for example, 300 is written as 172 then 2.
        for (; v > 127; v >>>= 7) write(v & 127 | 128);
        write(v);
    }
}

class TermQuery extends Query {
    final NamePair term;

    TermQuery(String word) { term = new NamePair("text", word); }
    public String describe(String field) { return term.getValue(); }
    public QueryWeight createWeight(ReadOptions options) {
        FloatCodec codec = openCodec(options);
        return new QueryWeight() {
            float level = 1;
            public float getLevel() { return level; }
            public float getValue() { return level; }
            public float sumOfSquaredWeights() { return level * level; }
            // The normalize call scales level, which getValue and sumOfSquaredWeights then report.
            public void normalize(float norm) { level *= norm; }
            public AbstractInput openInput(IndexReader reader) throws IOException {
                TermDocs docs = reader.openTermDocs();
                docs.seek(term);
                return new TermScorer(this, docs, codec, reader.getNorms("text"));
            }
        };
    }
}
