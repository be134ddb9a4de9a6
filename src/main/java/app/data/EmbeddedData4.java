package app.data;

/**
 * Buffer assembled from the byte chunks inherited from ResourceSection
 */
public final class EmbeddedData4
	extends ResourceSection
{
	public static byte[] buffer = new byte[29422];

	/**
	 * buffer must be at least as long as all four chunks together, or the copy throws and class
	 * initialization fails.
	 */
	static
	{
		int p = 0;

		//Copy the inherited chunks one after another into the buffer
		System.arraycopy(firstChunk,0,buffer,p,firstChunk.length); p += firstChunk.length;
		System.arraycopy(secondChunk,0,buffer,p,secondChunk.length); p += secondChunk.length;
		System.arraycopy(thirdChunk,0,buffer,p,thirdChunk.length); p += thirdChunk.length;
		System.arraycopy(fourthChunk,0,buffer,p,fourthChunk.length); p += fourthChunk.length;
	}

	public EmbeddedData4()
	{
		// This prints the array's identity, not its contents.
		System.out.println(buffer);
	}

}
