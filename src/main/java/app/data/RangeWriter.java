package app.data;

import java.io.IOException;
import java.io.Reader;

/**
 * Writes what a source holds into a target from offset start on, over the characters there.
 * targetLength is the end of the characters last written; WriterThread cuts the target there.
 */
public class RangeWriter {
    public static int targetLength;
    public final Reader source;
    public final StringBuffer target;
    private final int start;
    public boolean finished;

    public RangeWriter(Reader source, StringBuffer target, int start) {
        this.source = source;
        this.target = target;
        this.start = start;
    }

    public void write() throws IOException {
        targetLength = start;
        char[] buffer = new char[4096];
        for (int n; (n = source.read(buffer)) != -1; targetLength += n) {
            target.replace(targetLength, targetLength + n, new String(buffer, 0, n));
        }
    }
}
