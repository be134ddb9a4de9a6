package app.data;

/**
 * A token the token manager scanned: its kind, its image, and where it begins and ends.
 */
public class ScannedToken {
    public int kind, beginLine, beginColumn;
    public int endLine, endColumn;
    /**
     * The token's text.
     */
    public String image;

    /**
     * @return the image
     */
    @Override //Object
    public String toString() {
        return image;
    }

    /**
     * Every n, including 0, returns a new token with all fields unset, so toString returns null.
     */
    public static final ScannedToken create(int n) {
        switch (n) {
            case 0:
            default:
                return new ScannedToken();
        }
    }
} // end class
