package app.data;

/**
 * Leaves the text as it is.
 */
public class DefaultTranscoder implements Transcoder {
    public String transform(String text) {
        return text;
    }
}
