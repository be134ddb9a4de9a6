package app.data;

/**
 * Priority queue for delivering fragments from lowest score upward.
 */
public class FragmentQueue extends HeapBase
{
	/**
	 * Constructor
	 * @param size
	 */
	public FragmentQueue(int size)
	{
		initialize(size);
	}

	/**
	 * Defines the order of two fragments
	 * @param a Object to compare with, throws an exception if not Fragment
	 * @param b Object to compare to, throws an exception if not Fragment
	 * @return whether a comes before b: lower score, or on equal score the higher number
	 */
	public final boolean compare(Object a, Object b)
	{
		Fragment m = (Fragment)a;
		Fragment n = (Fragment)b;
		
		// Equal scores put the higher number first. With equal score and number, both orders return
		// false, so their relative order is not fixed. Example: two fragments scoring 3 with
		// numbers 2 and 1 yield the number-2 fragment first.
		if(m.getScore() == n.getScore())
		{
			return (m.number > n.number);
		}
		else
		{
			return (m.getScore() < n.getScore());
		}
	}
}
