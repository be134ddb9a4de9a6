package app.data;

/**
 * Node of a hierarchical data structure.
 */
public class TreeNode {
    public int width, height, depth;
    public int rows, cols;
    /**
     * Optional label
     */
    public String label;
    /**
     * Parent node, if any.
     */
    public TreeNode parent;

    /**
     * @return the string label
     */
    @Override //Object
    public String toString() {
        return label;
    }

    /**
     * Every n, including 0, returns a new node with all fields unset, so toString returns null.
     */
    public static final TreeNode create(int n) {
        switch (n) {
            case 0:
            default:
                return new TreeNode();
        }
    }
} // end class
