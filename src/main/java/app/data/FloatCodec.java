package app.data;

/**
 * The scoring formula's factors (a similarity). Norms are stored one byte a document and decoded
 * through a shared table.
 */
public abstract class FloatCodec {
    private static final float[] TABLE = new float[256];

    static {
        for (int i = 0; i < 256; i++)
            TABLE[i] = FloatByteCodec.decodeByteToFloat((byte) i);
    }

    /** The 256 decoded norms, indexed by the unsigned norm byte. */
    public static float[] getTable() {
        return TABLE;
    }

    public static float byteToFloat(byte b) {
        return TABLE[b & 0xff];
    }

    /** Length norm of a field holding numTerms terms. */
    public abstract float lengthNorm(String field, int numTerms);

    /** Query norm for a sum of squared weights. */
    public abstract float queryNorm(float sumOfSquaredWeights);

    /** Score factor of a term frequency. */
    public abstract float tf(float freq);

    /** Frequency of a sloppy match at this distance. */
    public abstract float sloppyFreq(int distance);

    /** Inverse document frequency of a term held by docFreq of numDocs documents. */
    public abstract float idf(int docFreq, int numDocs);

    /** Coordination factor of a doc matching overlap of maxOverlap query terms. */
    public abstract float coord(int overlap, int maxOverlap);

    /** Score factor of a whole term frequency. */
    public float tf(int freq) {
        return tf((float) freq);
    }
}
