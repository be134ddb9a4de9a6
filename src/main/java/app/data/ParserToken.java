package app.data;

/**
 * A parser token: its kind, its text, where it begins, and the token after it.
 */
public class ParserToken {
    public int kind;
    public String image;
    public int beginLine;
    public int beginColumn;
    public ParserToken next;
}
