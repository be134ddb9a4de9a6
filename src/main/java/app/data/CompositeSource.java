/*
 * Presents several IndexReader streams as one index by giving each stream a contiguous range of
 * global document numbers, recorded as start offsets in offsets. Per-document calls use findIndex
 * to pick the stream, subtract that stream's offset and delegate. Whole-index calls sum or merge
 * the results of all streams. Norms are assembled per field into one array over all documents and
 * cached. The term enumerators receive the same streams and offsets so they can translate document
 * numbers the same way.
 */
package app.data;

import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

public class CompositeSource extends IndexReader
{
	private IndexReader[] streams;
	/**
	 * Holds streams.length + 1 entries, so offsets[i + 1] - offsets[i] is the size of stream i.
	 */
	private int[] offsets;
	/**
	 * Maps a field name to its assembled norms array; the stored value is a byte[].
	 */
	private Hashtable cache;
	private int totalSize;
	/**
	 * -1 means not yet computed; nothing in this class resets it once getCount has filled it.
	 */
	private int cachedCount;
	private boolean hasDeletions;
	private byte[] defaultNorms;
	
	public CompositeSource(Storage storage, SourceOptions options, boolean closeStorage, IndexReader[] streams)
	{
		super(storage, options, closeStorage);
		
		this.cache = new Hashtable();
		this.totalSize = 0;
		this.cachedCount = -1;
		this.hasDeletions = false;
		
		// totalSize must already be 0 here because initStreams adds each stream's size onto it.
		this.initStreams(streams);
	}
	
	private void initStreams(IndexReader[] streams)
	{
		this.streams = streams;
		// Example: streams of sizes 4 and 6 give offsets {0, 4, 10}.
		this.offsets = new int[streams.length + 1];
		
		for(int i = 0; i < streams.length; i++)
		{
			this.offsets[i] = this.totalSize;
			this.totalSize += streams[i].getSize();
			
			// This flag is computed once here, so streams that gain deletions later are
			// not reflected.
			if(streams[i].hasDeletions())
				this.hasDeletions = true;
		}
		
		this.offsets[streams.length] = this.totalSize;
	}
	
	public TokenInfo[] getTermVectors(int index) throws IOException
	{
		int streamIndex = this.findIndex(index);
		return this.streams[streamIndex].getTermVectors(index - this.offsets[streamIndex]);
	}
	
	/**
	 * Sums the streams' counts on the first call only; later calls return the stored value even if
	 * a stream's count changes.
	 */
	public synchronized int getCount()
	{
		if(this.cachedCount == -1)
		{
			int count = 0;
			
			for(int i = 0; i < this.streams.length; i++)
				count += this.streams[i].getCount();
			
			this.cachedCount = count;
		}
		
		return this.cachedCount;
	}
	
	public int getSize()
	{
		// Fixed at construction from the streams' getSize values.
		return this.totalSize;
	}
	
	public Document getEntry(int index) throws IOException
	{
		int streamIndex = this.findIndex(index);
		return this.streams[streamIndex].getEntry(index - this.offsets[streamIndex]);
	}
	
	public boolean isDeleted(int index)
	{
		int streamIndex = this.findIndex(index);
		return this.streams[streamIndex].isDeleted(index - this.offsets[streamIndex]);
	}
	
	public boolean hasDeletions()
	{
		return this.hasDeletions;
	}
	
	// Binary search over the start offsets; on an exact hit, skips forward past empty streams sharing that offset
	private int findIndex(int target)
	{
		int lo = 0;
		int hi = this.streams.length - 1;
		
		while(hi >= lo)
		{
			int mid = (lo + hi) >> 1;
			int streamOffset = this.offsets[mid];
			
			if(target < streamOffset)
			{
				hi = mid - 1;
				continue;
			}
			
			if(target > streamOffset)
			{
				lo = mid + 1;
				continue;
			}
			
			while(mid + 1 < this.streams.length && this.offsets[mid + 1] == streamOffset)
				mid++;
			
			return mid;
		}
		
		// The loop ended without an exact hit, so hi is the last stream starting below target;
		// e.g. offsets {0, 5, 5, 8} and target 6 end with hi = 2.
		return hi;
	}
	
	public boolean hasNorms(String field) throws IOException
	{
		// True as soon as any one stream has norms for the field.
		for(int i = 0; i < this.streams.length; i++)
		{
			if(this.streams[i].hasNorms(field))
				return true;
		}
		
		return false;
	}
	
	private byte[] getDefaultNorms()
	{
		// The same array instance is handed to every caller asking for a field that no stream
		// holds.
		if(this.defaultNorms == null)
			this.defaultNorms = ByteArrays.create(this.getSize());
		
		return this.defaultNorms;
	}
	
	public synchronized byte[] getNorms(String field) throws IOException
	{
		byte[] bytes = (byte[])this.cache.get(field);
		
		if(bytes != null)
			return bytes;
		
		// The default array is returned without entering the cache, so a later call checks
		// hasNorms again.
		if(this.hasNorms(field) == false)
			return this.getDefaultNorms();
		
		// Each stream writes its part for the field into its own slice at offsets[i]. The result is
		// cached under the field and is never removed by this class.
		bytes = new byte[this.getSize()];
		
		for(int i = 0; i < this.streams.length; i++)
			this.streams[i].copyNorms(field, bytes, this.offsets[i]);
		
		this.cache.put(field, bytes);
		
		return bytes;
	}
	
	public synchronized void copyNorms(String field, byte[] destination, int offset) throws IOException
	{
		byte[] cached = (byte[])this.cache.get(field);
		
		if(cached == null)
		{
			if(this.hasNorms(field) == false)
				cached = this.getDefaultNorms();
		}
		
		// Cached or default bytes are copied first and the streams then write their own slices
		// over them, so the streams' values take precedence.
		if(cached != null)
			System.arraycopy(cached, 0, destination, offset, this.getSize());
		
		for(int i = 0; i < this.streams.length; i++)
			this.streams[i].copyNorms(field, destination, offset + this.offsets[i]);
	}
	
	public TermEnumerator openTerms() throws IOException
	{
		return new MergedTermEnumerator(this.streams, this.offsets, null);
	}
	
	public TermEnumerator openTermsFrom(NamePair pair) throws IOException
	{
		return new MergedTermEnumerator(this.streams, this.offsets, pair);
	}
	
	public int docFreq(NamePair pair) throws IOException
	{
		int count = 0;
		
		for(int i = 0; i < this.streams.length; i++)
			count += this.streams[i].docFreq(pair);
		
		return count;
	}
	
	public TermDocs openTermDocs() throws IOException
	{
		return new SequentialTermDocs(this.streams, this.offsets);
	}
	
	public TermPositions openTermPositions() throws IOException
	{
		return new SequentialTermPositions(this.streams, this.offsets);
	}
	
	public void doCommit() throws IOException
	{
		for(int i = 0; i < this.streams.length; i++)
			this.streams[i].commit();
	}
	
	public synchronized void doClose() throws IOException
	{
		// Streams close in array order; if one close throws, the later streams are not reached.
		for(int i = 0; i < this.streams.length; i++)
			this.streams[i].close();
	}
	
	public Collection getFieldNames(ByteArrays.FieldOption filter)
	{
		// The set merges the streams' results, so a field name held by several streams appears
		// once.
		Set entries = new HashSet();
		
		for(int i = 0; i < this.streams.length; i++)
			entries.addAll(this.streams[i].getFieldNames(filter));
		
		return entries;
	}
}
