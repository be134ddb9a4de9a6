/*
 * Implements Marker while declaring no fields, constructors or methods of its own.
 */
package app.data;

public class EmptyMarker implements Marker {
    // empty
}
