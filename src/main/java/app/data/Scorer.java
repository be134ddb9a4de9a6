package app.data;

/**
 * Scores the tokens of a text and the fragment they fall in.
 */
public interface Scorer {
    /** Starts the score of a new fragment; the tokens measured from now on belong to it. */
    void attach(Fragment fragment);

    /** The score of one token, also counted into the current fragment's score. */
    float measure(Token token);

    /** The current fragment's score. */
    float getValue();
}
