package app.data;

/**
 * Which field names an index reader lists.
 */
public enum ByteArrays$1 {
    ALL, INDEXED, UNINDEXED
}
