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
	 * @return whether a comes before b: lower score, or on equal score the higher level
	 */
	public final boolean compare(Object a, Object b)
	{
		Fragment m = (Fragment)a;
		Fragment n = (Fragment)b;
		
		// Equal scores put the higher level first. With equal score and level, both orders return
		// false, so their relative order is not fixed. Example: two fragments scoring 3 with
		// levels 2 and 1 yield the level-2 fragment first.
		if(m.getScore() == n.getScore())
		{
			return (m.level > n.level);
		}
		else
		{
			return (m.getScore() < n.getScore());
		}
	}
}
