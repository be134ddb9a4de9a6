package app.data;

/**
 * A box of the colour space in ColorQuantizer's median cut: the colours start..end of its sorted
 * colour index, their pixel count, the channel ranges they span and how often it was split.
 */
public class ColorBox {
    public int start, end, count, level;
    public int minRed, maxRed, minGreen, maxGreen, minBlue, maxBlue;
}
