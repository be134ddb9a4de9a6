package app.data;

/**
 * What a search runs with: the codec that scores its queries.
 */
public class ReadOptions {
    private final FloatCodec codec;

    public ReadOptions(FloatCodec codec) {
        this.codec = codec;
    }

    public FloatCodec getCodec() {
        return codec;
    }
}
