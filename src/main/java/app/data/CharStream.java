package app.data;

import java.io.IOException;

/**
 * This interface describes a character stream that maintains line and
 * column number positions of the characters.  It also has the capability
 * to backup the stream to some extent.
 */

public interface CharStream 
{
	char readChar() throws IOException;
	int getBeginLine();
	int getBeginColumn();
	int getEndLine();
	int getEndColumn();
	/**
	 * The number of characters to step back. The stream only supports backing up to some extent.
	 */
	void backup(int amount);
	char peekChar() throws IOException;
	String getImage();
}
