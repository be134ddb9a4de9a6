package app.data;

import java.util.ArrayList;

/**
 * A document: named text fields, a name possibly given more than once.
 */
public class Document {
    private final ArrayList fields = new ArrayList();

    public void add(String name, String value) {
        fields.add(new NamePair(name, value));
    }

    /** The first value of the field, or null. */
    public String get(String name) {
        for (int i = 0; i < fields.size(); i++) {
            NamePair field = (NamePair) fields.get(i);
            if (field.getName().equals(name))
                return field.getValue();
        }
        return null;
    }
}
