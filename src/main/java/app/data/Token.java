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

    /** Offset just past the token's last character in the source. */
    public int getEnd() {
        return end;
    }
}
