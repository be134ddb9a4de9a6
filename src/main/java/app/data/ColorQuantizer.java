package app.data;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageProducer;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;

/**
 * Java-Implementation of the Median Cut Algorithm
 * This algorithm is used to reduce colors in an image
 */
public class ColorQuantizer
{
	private IndexColorModel 	colorModel;
	private ColorBox[] 				boxes;
	/**
	 * One slot per 15-bit color, 32768 in all. Each slot holds a pixel count. quantize hands
	 * applyPalette a copy, palette, whose used slots it overwrites with palette indices, and
	 * createImage2 relies on those indices.
	 */
	private int[] 					histogram;
	private int[] 					palette;
	private int[] 					index;
	private int[] 					pixel;
	private int 					h;
	private int 					w;
	private Color			 		transparentColor = null;
	
	/**
	 * Constructor,
	 * inits histogram 
	 */
	public ColorQuantizer(int[] ipixel, int iw, int ih) 
	{
		//convert 24Bit RGB to 15Bit RGB (5:5:5)
		pixel = ipixel;
		w = iw; h = ih;
		histogram = new int[32768];
		
		// pixel must hold at least w*h entries. toIndex drops the alpha byte, so colors that
		// differ only in alpha share a slot.
		for( int i=0; i<(w*h); ++i)
		{
			int index = toIndex(pixel[i]);
			++histogram[index];
		}

	}

	public void setTransparentColor(Color c)
	{
		transparentColor = c;
	}
	
	public int getColorCount(Color c)
	{
		return histogram[toIndex(c.getRGB())];
	}
		

	public Image quantize( int maxColors) 
	{
		int i,j;
		int colorCount, numBoxes;
		int splitLevel;

		// boxes has 256 slots and the color model is 8-bit, so maxColors must not exceed 256.
		boxes = new ColorBox[256];
		index = new int[32768];

		colorCount = 0;
		numBoxes = 0;

		ColorBox box0 = new ColorBox();
		// Collects the distinct colors in ascending index order; box0 spans all of them.
		for(i=0;i<=32767;i++) 
		{
			if ( histogram[i] != 0) 
			{
				index[colorCount++] = i;
				box0.count += histogram[i];
			}
		}
		box0.start = 0;
		box0.end = colorCount-1;
		box0.level = 0;
		shrinkBox(box0);
		boxes[numBoxes++] = box0;

		while( numBoxes < maxColors) 
		{
			// Picks the splittable box with the lowest level, so a whole generation is split
			// before the next one. Ties go to the earliest box, and boxes at level 255 or deeper
			// are never picked.
			splitLevel = 255;

			//suche die Zerschneide Box mit dem kleinsten splitLevel und aktiv
			int boxNr = -1;
			for(i=0; i<=numBoxes-1; i++) 
			{
				if ((boxes[i].start != boxes[i].end) && (boxes[i].level < splitLevel)) 
				{
					splitLevel = boxes[i].level;
					boxNr = i;
				} 
			}
			if ( boxNr == -1) // Single color boxes only
			{
				break;
			}
			ColorBox toSplit = boxes[boxNr];

			/* Find maximum of range for boxes with more than 1 color */
			int r = toSplit.maxRed - toSplit.minRed;
			int g = toSplit.maxGreen - toSplit.minGreen;
			int b = toSplit.maxBlue - toSplit.minBlue;
			int axis = 0; // Default to splitting by red
			// On equal ranges the later test wins, so blue beats green and green beats red.
			if ((r >= g) && (r >= b)) axis = 0;
			if ((g >= r) && (g >= b)) axis = 1;
			if ((b >= r) && (b >= g)) axis = 2;

			// The chosen channel is moved into the top five bits so a plain numeric sort orders by
			// it first. Blue already sits there, so axis 2 needs no rotation. Unrotating restores
			// the values but keeps the sorted order.
			rotateColorBits(index,toSplit.start,toSplit.end,axis);
			sortRange(index,toSplit.start,toSplit.end);
			unrotateColorBits(index,toSplit.start,toSplit.end,axis);

			/* Split the box into 2 by find the middle point */
			colorCount = 0;
			// Adds pixel counts until half the box's pixels are reached. Stopping at end-1 keeps
			// at least one color for box2, and box1 always gets the first color. Example: counts
			// 5,1,1,1 give a half of 4; the first color alone reaches it, so box1 holds one color
			// (5 pixels) and box2 three (3 pixels).
			for(j=toSplit.start; j<=toSplit.end-1; ++j) 
			{
				if ( colorCount >= (toSplit.count/2)) break;
				colorCount += histogram[index[j]];
			}
			int splitPoint = j;

			ColorBox box1 = new ColorBox();
			box1.start = toSplit.start;
			box1.end = splitPoint-1;
			box1.count = colorCount;
			box1.level = toSplit.level+1;
			shrinkBox(box1);
			// box1 takes the split box's slot and box2 is appended, so boxes 0..numBoxes-1 stay
			// filled.
			boxes[boxNr] = box1;

			ColorBox box2 = new ColorBox();
			box2.start = splitPoint;
			box2.end = toSplit.end;
			box2.count = toSplit.count - colorCount;
			box2.level = toSplit.level + 1;
			shrinkBox(box2);
			boxes[numBoxes++] = box2;
		}

		// Must run before createImage2, which reads the palette indices this call writes into the
		// copy of the histogram.
		applyPalette(palette = histogram.clone(), numBoxes);

		return createImage2();
	}

	public void shrinkBox(ColorBox box) 
	{
		int r,g,b;
		int j, idx;
		int minRed = 255; int minGreen = 255; int minBlue = 255;
		int maxRed = 0; int maxGreen = 0; int maxBlue = 0;

		// With an empty range the minimums stay 255 and the maximums 0.
		for(j=box.start; j<=box.end; j++) 
		{
			idx = index[j];
			r = getRed(idx);
			g = getGreen(idx);
			b = getBlue(idx);
	
			if( r > maxRed ) maxRed = r;
			if( r < minRed ) minRed = r;
			if( g > maxGreen ) maxGreen = g;
			if( g < minGreen ) minGreen = g;
			if( b > maxBlue ) maxBlue = b;
			if( b < minBlue ) minBlue = b;
		}
      
		box.minRed = minRed;  box.maxRed = maxRed;
		box.minGreen = minGreen;  box.maxGreen = maxGreen;
		box.minBlue = minBlue;  box.maxBlue = maxBlue;
	}

	public Image createImage2()
	{
		byte[] imageData = new byte[w*h];
		for(int i=0, n=w*h; i<n; i++) 
		{
			int index = toIndex(pixel[i]);
			// Palette indices 0..255 fit in a byte, and IndexColorModel reads it as unsigned.
			imageData[i] = (byte)(palette[index] & 0xff);
		}
		ImageProducer src = new MemoryImageSource(w,h,colorModel,imageData,0,w);
		return Toolkit.getDefaultToolkit().createImage(src);
	}


	/**
	 * apply color palette on image
	 */
	public void applyPalette(int[] imageData, int numColors) 
	{
		int i, r, g, b, cIdx;
		float sR, sG, sB;
		int torg = -1;
   
		// allocate and initialize color model structures
		byte[] colorsR = new byte[256];
		byte[] colorsG = new byte[256];
		byte[] colorsB = new byte[256];

		// calculate weighted average of boxes
		for (i=0; i<=numColors-1; i++) 
		{
			// Get data from boxes 
			ColorBox theBox = boxes[i];
			int count = theBox.count;
			sR = sG = sB = 0.0f;

			for(int j=theBox.start; j<=theBox.end; ++j) 
			{
				cIdx = index[j];
				// Each color is weighted by its pixel count, so the result is the box's mean
				// color.
				sR += getRed(cIdx)*imageData[cIdx];
				sG += getGreen(cIdx)*imageData[cIdx];
				sB += getBlue(cIdx)*imageData[cIdx];
			}

			r = (int)(sR/count);
			g = (int)(sG/count);
			b = (int)(sB/count);
			// Five-bit channels top out at 248, so an all-248 average is lifted to pure white.
			if( (r==248) && (g==248) && (b==248) )
			{
				r = 255; g = 255; b = 255;
			}
			// The transparent color is compared at five-bit precision and matches only when a box
			// average lands exactly on it. If several boxes match, the last one wins.
			if( (transparentColor!=null) && 
				((transparentColor.getRed() & 0xF8) == r) &&
				((transparentColor.getBlue() & 0xF8) == b) &&
				((transparentColor.getGreen() & 0xF8) == g))
			{
				torg = i;	
			}
			colorsR[i] = (byte)(r & 0xff);
			colorsG[i] = (byte)(g & 0xff);
			colorsB[i] = (byte)(b & 0xff);
		}
		// create indexed color model
		if( torg==-1 )
		{
			colorModel = new IndexColorModel(8, numColors, colorsR, colorsG, colorsB);
		}
		else
		{
			colorModel = new IndexColorModel(8, numColors, colorsR, colorsG, colorsB, torg);
		}

		// put quantized colors in image 
		for(int num=0; num<=numColors-1; num++)
		{ 
			ColorBox theBox = boxes[num];
			for(int j=theBox.start; j<=theBox.end; j++) 
			{
				cIdx = index[j];
				imageData[cIdx] = num; 
			}
		}
	} 


	/**
	 * Quicksort over the range l..r of the given array.
	 */
	public void sortRange(int index[], int l, int r)
	{
		int w, i, j;
		int k;

		if (r > l) 
		{
			// pivot value
			k = index[(l+r)/2]; 
			i = l; j = r;
			do 
			{
				// search for value > pivot
				while((i < r) && (index[i] < k)) ++i;	
				// search for value < pivot
				while((j > l) && (index[j] > k)) --j;	
				if (i <= j) 
				{
					// swap elements i and j
					w = index[i]; index[i] = index[j]; index[j] = w;	
					++i; --j;
				}
			}
			while( i <= j);
			if( l < j) sortRange( index, l, j);
			if( i < r) sortRange( index, i, r);
		}
	}

	/**
	 * Reorders the bits of the color indices so that the chosen axis is sorted first
	 */
	public void rotateColorBits(int index[], int l, int r, int axis)
	{
		int i;
      
		switch( axis)
		{
			case 0:
				// red bits to the top
				for(i=l; i<=r; i++) index[i] = ((index[i] & 0x1f)<<10) | (index[i]>>5);
				break;
			case 1:
				// swap green and blue bits
				for(i=l; i<=r; i++) index[i] = (((index[i]>>5) & 0x1f)<<10) | ((index[i]>>10)<<5) | (index[i] & 0x1f);
		}
	}

	/**
	 * Restores the bit order changed by rotateColorBits
	 */
	public void unrotateColorBits(int index[], int l, int r, int axis) 
	{
		int i;

		switch( axis)
		{
			case 0:
				// red bits back to the bottom
				for(i=l; i<=r; i++) index[i] = ((index[i] & 0x3ff)<<5) | (index[i]>>10);
				break;
			case 1:
				// swap green and blue bits back
				for(i=l; i<=r; i++) index[i] = (((index[i]>>5) & 0x1f)<<10) | ((index[i]>>10)<<5) | (index[i] & 0x1f);
		}
	}

	/**
	 *  Maps a 24 bit RGB pixel to a 15 bit index:
	 *  blue in bits 10-14, green in bits 5-9, red in bits 0-4
	 */
	private final int toIndex(int pixel)
	{
		int red, green, blue;
	 
		// Keeps the top five bits of each channel. Example: 0xFF8040 gives blue 8<<10 = 8192,
		// green 16<<5 = 512 and red 31, so the index is 8735.
		blue 	= pixel & 0x000000f8;
		green 	= pixel & 0x0000f800;
		red		= pixel & 0x00f80000;

		return ((blue<<7) | (green>>6) | (red>>19));
	} 

	/**
	 * The getters scale a channel back to 0..248 in steps of 8.
	 */
	private final int getRed(int idx) { return (idx & 0x1f)<<3; }

	private final int getGreen(int idx) { return (idx>>2) & 0xf8; }

	private final int getBlue(int idx) { return (idx>>7) & 0xf8; }

}
