/*
 * Holds a name and value pair, comparable and serializable, with names interned by default so that
 * equality can compare names by reference.
 */
package app.data;

import java.io.Serializable;

public final class NamePair
        implements Comparable, Serializable {
    public NamePair(String name, String value) {
        this(name, value, true);
    }

    public NamePair(String name, String value, boolean tag) {
        super();
        this.name = tag ? name.intern() : name;
        this.value = value;
    }

    public final String getName() {
        return name;
    }

    public final String getValue() {
        return value;
    }

    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        NamePair other = (NamePair) obj;
        // Names match only when they are the same String instance, which holds for names interned
        // by the default constructor.
        return name == other.name && value.equals(other.value);
    }

    public final int hashCode() {
        return name.hashCode() + value.hashCode();
    }

    public int compareTo(Object otherObj) {
        return compareWith((NamePair) otherObj);
    }

    public final int compareWith(NamePair other) {
        // Orders by name first and then by value when the names are the same instance.
        return name == other.name ? value.compareTo(other.value) : name.compareTo(other.name);
    }

    /**
     * Stores the name as given, without the interning that the constructor does by default.
     */
    public final void set(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public final String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(name).append(":").append(value);
        return buf.toString();
    }

    public String name;
    public String value;
}
