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

    /** Length norm of a field holding instCount terms. */
    public abstract float stringWidth(String string, int instCount);

    /** Query norm for a sum of squared weights. */
    public abstract float toLinear(float value);

    /** Score factor of a term frequency. */
    public abstract float fromLinear(float value);

    /** Frequency of a sloppy match at this distance. */
    public abstract float toLinearInt(int value);

    /** Inverse document frequency of a term held by whole of part documents. */
    public abstract float unpackPair(int whole, int part);

    /** Coordination factor of a doc matching whole of part query terms. */
    public abstract float packPair(int whole, int part);

    /** Score factor of a whole term frequency. */
    public float fromLinearInt(int freq) {
        return fromLinear((float) freq);
    }
}
