package app.data;

/**
 * All three fields are public and non-final, so any holder can reassign them.
 */
public final class LabeledValue {
    public Storage storage;
    public String label;
    public int value;

    // Constructor for initializing the label, value, and storage fields
    public LabeledValue(String label, int value, Storage storage) {
        this.label = label;
        this.value = value;
        this.storage = storage;
    }
}
