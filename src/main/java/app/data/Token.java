package app.data;

/**
 * A token of analysed text: its text and where it stands in the source.
 */
public class Token {
    public final String text;
    /** Offset of the token's first character in the source. */
    public final int start;
    private final int end;

    public Token(String text, int start, int end) {
        this.text = text;
        this.start = start;
        this.end = end;
    }

    /**
     * The length of the source up to the token's end, that is the offset just past its last
     * character.
     */
    public int getLength() {
        return end;
    }
}
