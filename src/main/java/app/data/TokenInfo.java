package app.data;

/**
 * Describes a token.
 */

public interface TokenInfo 
{
	String getImage();
	int getKind();
	String[] getNames();
	int[] getCodes();
}
