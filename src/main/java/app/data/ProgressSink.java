/*
 * Declares one boolean query, hasMore, and no other contract.
 */
package app.data;

public interface ProgressSink {

	boolean hasMore();
}
