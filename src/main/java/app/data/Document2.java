package app.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A document: named text fields, a name possibly given more than once.
 */
public class Document2 {
    private final List<NamePair> fields = new ArrayList<>();

    public void add(String name, String value) {
        fields.add(new NamePair(name, value));
    }

    /** The first value of the field, or null. */
    public String get(String name) {
        for (NamePair field : fields)
            if (field.getName().equals(name))
                return field.getValue();
        return null;
    }
}
