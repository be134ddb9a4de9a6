package app.data;

/**
 * Decides where a new fragment of a text begins.
 */
public interface SegmentBreaker {
    /** Called with the source text before its first token. */
    void reset(String text);

    /** Whether a new fragment begins with this token. */
    boolean accept(Token token);
}
