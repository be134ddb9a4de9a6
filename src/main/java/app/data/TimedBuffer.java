/*
 * Holds a Vector of entries, a running total and a creation time.
 */
package app.data;

import java.util.Vector;

public class TimedBuffer {

    public Vector entries = new Vector();
    public long total;
    public long startTime = System.currentTimeMillis();
}
