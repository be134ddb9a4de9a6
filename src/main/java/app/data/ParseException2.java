package app.data;

public class ParseException2 extends Exception 
{

	public ParserToken currentToken;
  
	/** Each entry in this array is an array of integers.  Each array
	  * of integers represents a list of tokens (by their ordinal
	  * values) that are expected at this point of the parse.
	  */
	public int[][] expectedTokenSequences;
  
	/** The images of the tokens, indexed by their ordinal values. */
	public String[] tokenImage;
  
	/** The end of line string for this machine. */
	public String lineSeparator = System.getProperty("line.separator", "\n");
  
	/**
	 * When true, getMessage builds its text from the token fields. The detailed constructor sets
	 * it to true and the no-argument one sets it to false.
	 */
	public boolean hasDetails;

	/**
	  * Creates an exception with the fields "currentToken",
	  * "expectedTokenSequences", and "tokenImage" set.  The boolean
	  * flag "hasDetails" is also set to true to indicate that
	  * this constructor was used to create this object.
	  * This constructor calls its super class with the empty string.
	  */
	public ParseException2(ParserToken currentTokenVal,
						  int[][] expectedTokenSequencesVal,
						  String[] tokenImageVal)
	{
		super("");
		hasDetails = true;
		currentToken = currentTokenVal;
		expectedTokenSequences = expectedTokenSequencesVal;
		tokenImage = tokenImageVal;
	}

	/**
	  * Constructing the exception in this manner makes the exception
	  * behave in the normal way - i.e., as documented in the class
	  * "Throwable".  The fields "currentToken", "expectedTokenSequences",
	  * and "tokenImage" do not contain relevant information.
	  */

	/** Constructor without details. */
	public ParseException2() { hasDetails=false; }

	/**
	  * This method has the standard behavior when this object has been
	  * created using the standard constructors.  Otherwise, it uses
	  * "currentToken" and "expectedTokenSequences" to generate a parse
	  * error message and returns it.
	  */
	public String getMessage() 
	{
		// The detailed form needs currentToken.next to be non-null and every expected sequence to
		// be non-empty.
		if (!hasDetails) 
			return super.getMessage();
		String expected = "";
		int maxSize = 0;
		for (int i = 0; i < expectedTokenSequences.length; i++) 
		{
			if (maxSize < expectedTokenSequences[i].length) 
			{
				maxSize = expectedTokenSequences[i].length;
			}
			for (int j = 0; j < expectedTokenSequences[i].length; j++)
				expected += tokenImage[expectedTokenSequences[i][j]] + " ";
			// A sequence whose last code is not 0 is shown with a trailing "..." to mark that it
			// goes on.
			if (expectedTokenSequences[i][expectedTokenSequences[i].length - 1]
					!= 0) 
				expected += "...";
			expected += lineSeparator + "    ";
		}
		String retval = "Encountered \"";
		ParserToken tok = currentToken.next;
		// Shows at most as many tokens as the longest expected sequence, and stops early at a
		// token of kind 0, which prints tokenImage[0].
		for (int i = 0; i < maxSize; i++) 
		{
			if (i != 0) 
				retval += " ";
			if (tok.kind == 0) 
			{
				retval += tokenImage[0];
				break;
			}
			retval += addEscapes(tok.image);
			tok = tok.next;
		}
		retval += "\" at line " + currentToken.next.beginLine + ", column " + currentToken.next.beginColumn;
		retval += "." + lineSeparator;
		
		if (expectedTokenSequences.length == 1)
			retval += "Was expecting:" + lineSeparator + "    ";
		else 
			retval += "Was expecting one of:" + lineSeparator + "    ";
		 
		retval += expected;
		return retval;
  }

  /**
	* Used to convert raw characters to their escaped version
	* when these raw version cannot be used as part of an ASCII
	* string literal.
	*/
	public String addEscapes(String str) 
	{
		StringBuffer aBuffer = new StringBuffer();
		char ch;
			for (int i = 0; i < str.length(); i++) 
			{
				switch (str.charAt(i)) 
				{
					// NUL characters are dropped, not escaped.
					case 0:
						continue;
					case '\b':
						aBuffer.append("\\b");
						continue;
					case '\t':
						aBuffer.append("\\t");
						continue;
					case '\n':
						aBuffer.append("\\n");
						continue;
					case '\f':
						aBuffer.append("\\f");
						continue;
					case '\r':
						aBuffer.append("\\r");
						continue;
					case '\"':
						aBuffer.append("\\\"");
						continue;
					case '\'':
						aBuffer.append("\\\'");
						continue;
					case '\\':
						aBuffer.append("\\\\");
						continue;
					default:
						if ((ch = str.charAt(i)) < 0x20 || ch > 0x7e) 
						{
							String s = "0000" + Integer.toString(ch, 16);
							aBuffer.append("\\u" + s.substring(s.length() - 4, s.length()));
						} 
						else 
						{
							aBuffer.append(ch);
						}
						continue;
				}
			}
		return aBuffer.toString();
	}
}
