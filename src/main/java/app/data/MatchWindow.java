package app.data;

/**
 * A group of overlapping tokens that is written out as one piece of a fragment: the source span
 * start..end they cover, how many there are and the sum of their scores.
 */
public class MatchWindow {
    public int tokenCount;
    public int start;
    public int end;
    public float score;

    /** Whether the token begins at or after the window's end, so that it starts a new window. */
    public boolean endsBefore(Token token) {
        return token.start >= end;
    }

    public void add(Token token, float tokenScore) {
        if (tokenCount == 0) {
            start = token.start;
            end = token.getEnd();
        } else {
            start = Math.min(start, token.start);
            end = Math.max(end, token.getEnd());
        }
        score += tokenScore;
        tokenCount++;
    }

    public void clear() {
        tokenCount = 0;
        score = 0;
    }
}
