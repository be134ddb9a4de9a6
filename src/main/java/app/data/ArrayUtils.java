package app.data;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

/**
 * Sorting and filtering of entry lists.
 */
public final class ArrayUtils {

    /** Folders before files; the up-dir entry always comes first. */
    public static final int FOLDERS_FIRST = 1;
    /** By name, ignoring case. */
    public static final int BY_NAME = 2;
    /** By sort prefix and absolute path. */
    public static final int BY_PATH = 4;

    private ArrayUtils() {
    }

    /** A sorted copy of the entries, ordered as the mode's flags say. */
    public static FileEntry[] sort(FileEntry[] items, final int mode) {
        FileEntry[] sorted = items.clone();
        Arrays.sort(sorted, new Comparator() {
            public int compare(Object o1, Object o2) {
                FileEntry a = (FileEntry) o1, b = (FileEntry) o2;
                if (a.isUpDir() != b.isUpDir()) return a.isUpDir() ? -1 : 1;
                if ((mode & FOLDERS_FIRST) != 0 && a.isDirectory() != b.isDirectory()) return a.isDirectory() ? -1 : 1;
                if ((mode & BY_PATH) != 0) return (a.getSortPrefix() + a.getAbsolutePath()).compareTo(b.getSortPrefix() + b.getAbsolutePath());
                return (mode & BY_NAME) != 0 ? a.getName().compareToIgnoreCase(b.getName()) : 0;
            }
        });
        return sorted;
    }

    /** The entries without the up-dir entry; null gives none. */
    public static FileEntry[] withoutUpDir(FileEntry[] items) {
        Vector entries = new Vector();
        for (int i = 0; items != null && i < items.length; i++)
            if (!items[i].isUpDir()) entries.add(items[i]);
        return (FileEntry[]) entries.toArray(new FileEntry[entries.size()]);
    }
}
