package app.data;

/**
 * Base of a hash table: its capacity and the load factor at which it grows.
 */
public class BaseTable {
    public int capacity;
    public float loadFactor;

    public BaseTable(int initialCapacity, float loadFactor) {
        this.capacity = initialCapacity;
        this.loadFactor = loadFactor;
    }
}
