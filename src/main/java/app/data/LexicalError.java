package app.data;

/**
 * Thrown by a token manager when no token can be read at a position.
 */
public class LexicalError extends Error {
    public LexicalError(boolean eof, int lexState, int errorLine, int errorColumn, String errorAfter,
            char curChar, int reason) {
        super("Lexical error at line " + errorLine + ", column " + errorColumn + " in state " + lexState
                + ". Encountered: " + (eof ? "<EOF>" : "'" + curChar + "' (" + (int) curChar + ")")
                + ", after \"" + errorAfter + "\"");
    }
}
