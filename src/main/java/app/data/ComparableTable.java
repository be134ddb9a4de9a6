/*
 * Subclass of BaseTable that adds a public array of Comparable entries and passes its capacity and
 * load factor to BaseTable's constructor.
 */
package app.data;

public class ComparableTable extends BaseTable {

	public Comparable[] entries;

	public ComparableTable(final int initialCapacity, final float loadFactor) {
		super(initialCapacity, loadFactor);
	}
}
