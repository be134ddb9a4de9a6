package app.data;

/**
 * Formats the text of a window of tokens, for example to mark the ones that scored.
 */
public interface Replacer {
    String replace(String originalText, MatchWindow window);
}
