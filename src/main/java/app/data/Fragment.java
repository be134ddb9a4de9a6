package app.data;

/**
 * A fragment of highlighted text: the range start..end of the buffer all fragments of one
 * summary are written to. number counts the fragments of one text from 0.
 */
public class Fragment {
    private final StringBuffer buffer;
    private int start;
    public int end;
    public final int number;
    private float score;

    public Fragment(StringBuffer buffer, int start, int number) {
        this.buffer = buffer;
        this.start = start;
        this.end = start;
        this.number = number;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    /** Whether this fragment begins right where the other one ends. */
    public boolean isAdjacentTo(Fragment other) {
        return other != this && start == other.end;
    }

    /** Takes in an adjacent fragment: the range covers both and the better score is kept. */
    public void mergeFrom(Fragment other) {
        start = Math.min(start, other.start);
        end = Math.max(end, other.end);
        score = Math.max(score, other.score);
    }

    public String toString() {
        return buffer.substring(start, end);
    }
}
