package app.data;

/**
 * A token manager: hands out the tokens of its input one after another.
 */
public interface TokenSource {
    ScannedToken readToken();
}
