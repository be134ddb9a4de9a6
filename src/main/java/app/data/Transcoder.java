package app.data;

/**
 * Encodes source text for the output the fragments are written to.
 */
public interface Transcoder {
    String transform(String text);
}
