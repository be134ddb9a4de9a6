package app.data;

public class FixedSizeBreaker implements SegmentBreaker {
    private int count;
    private int limit = 100;

    public FixedSizeBreaker() {
    }

    public FixedSizeBreaker(int limit) {
        this.limit = limit;
    }

    public void reset(String text) {
        count = 1;
    }

    // accepts each time the length reaches the next multiple of the limit
    public boolean accept(Token token) {
        // Call reset first: with count at 0, any non-negative length passes. After reset with
        // limit 100, accepts come at 100, 200, 300.
        boolean breaks = token.getEnd() >= (limit * count);
        if (breaks) {
            count++;
        }
        return breaks;
    }
}
