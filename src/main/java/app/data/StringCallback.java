/*
 * A one-method callback for a String; usable as a lambda target.
 */
package app.data;

public interface StringCallback {
    public abstract void accept(final String string);
}
