package app.data;

import java.util.Vector;

public class FlaggedVector extends Vector {
    public long fileCount = 0;
    public long folderCount = 0;
    public boolean failed = false;
    public double space = 0;

    /**
     * Looks for an entry whose first character lies between '3' and '9'; the result is remembered once found.
     */
    public boolean hasFailure() {
        // The scan runs only while no match is known; a true result is kept even if entries are
        // later removed. Null entries are skipped, an empty string throws
        // StringIndexOutOfBoundsException, and a non-String entry throws ClassCastException.
        if (!failed) {
            for (int i = 0; i < this.size(); i++) {
                String val = (String) this.get(i);

                if ((null != val) && (val.charAt(0) > '2') && (val.charAt(0) <= '9')) {
                    failed = true;

                    break;
                }
            }
        }

        return failed;
    }
} // end class
