package app.data;

/**
 * The weight a query gives each of its matches, folded into their scores.
 */
public interface Weight {
    float getValue();
}
