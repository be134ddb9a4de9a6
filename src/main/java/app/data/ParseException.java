/*
 * Reports a parse failure, either with a plain message or with a formatted report built from
 * parser state. The three-argument constructor stores the last consumed token, the expected
 * token-kind sequences and the table of token images, and getMessage uses them to show the input
 * it met and what it expected. Token kind 0 is treated as end of input in both parts of that
 * message.
 */
package app.data;

public class ParseException extends Exception {

	/**
	 * True only after the three-argument constructor; it makes getMessage build the formatted
	 * report.
	 */
	public boolean specialConstructor;

	/**
	 * Last token consumed without error; its next token is the one reported as encountered.
	 */
	public ParserToken currentToken;

	/**
	 * Each row holds token kinds that index into tokenImage.
	 */
	public int[][] expectedTokenSequences;

	public String[] tokenImage;

	public String lineSeparator = System.getProperty("line.separator", "\n");

    public ParseException(ParserToken currentTokenVal, int[][] expectedTokenSequencesVal, String[] tokenImageVal) {
		super("");
		specialConstructor = true;
		currentToken = currentTokenVal;
		expectedTokenSequences = expectedTokenSequencesVal;
		tokenImage = tokenImageVal;
	}

	public ParseException() {
		specialConstructor = false;
	}

	public ParseException(String message) {
		super(message);
		specialConstructor = false;
	}

	public String getMessage() {
		if (!specialConstructor) {
			return super.getMessage();
		}
		String expected = "";
		int maxSize = 0;
        // Adds one indented line per expected sequence and keeps the longest length, which sets
        // how many input tokens are echoed.
        for (int i = 0; i < expectedTokenSequences.length; i++) {
			if (maxSize < expectedTokenSequences[i].length) {
				maxSize = expectedTokenSequences[i].length;
			}
			for (int j = 0; j < expectedTokenSequences[i].length; j++) {
				expected += tokenImage[expectedTokenSequences[i][j]] + " ";
			}
			// A sequence whose last kind is not 0 can be continued, so it is shown with a trailing
			// "...".
			if (expectedTokenSequences[i][(expectedTokenSequences[i].length) - 1] != 0) {
				expected += "...";
			}
			expected += lineSeparator + "    ";
		}
		String retval = "Encountered \"";
		ParserToken tok = currentToken.next;
        for (int i = 0; i < maxSize; i++) {
			if (i != 0) {
				retval += " ";
			}
			// Reaching kind 0 prints tokenImage[0] and stops, even if fewer than maxSize tokens
			// were shown.
			if (tok.kind == 0) {
				retval += tokenImage[0];
				break;
			}
			retval += addEscapes(tok.image);
			tok = tok.next;
		}
		retval += "\" at line "
			+ (currentToken.next).beginLine
			+ ", column " + (currentToken.next).beginColumn;
		retval += "." + lineSeparator;
		if (expectedTokenSequences.length == 1) {
            retval += "Was expecting:" + lineSeparator + "    ";
		} else {
            retval += "Was expecting one of:" + lineSeparator + "    ";
		}
		retval += expected;
		return retval;
	}

    public String addEscapes(String str) {
		StringBuffer retval = new StringBuffer();
		char ch;
        for (int i = 0; i < str.length(); i++) {
			switch (str.charAt(i)) {
			// NUL characters are dropped entirely.
			case 0:
				continue;
			case '\b':
				retval.append("\\b");
				continue;
			case '\t':
				retval.append("\\t");
				continue;
			case '\n':
				retval.append("\\n");
				continue;
			case '\f':
				retval.append("\\f");
				continue;
			case '\r':
				retval.append("\\r");
				continue;
			case '\"':
				retval.append("\\\"");
				continue;
			case '\'':
				retval.append("\\\'");
				continue;
			case '\\':
				retval.append("\\\\");
				continue;
			default:
                if ((ch = str.charAt(i)) < 0x20 || ch > 0x7e) {
					String s = "0000" + Integer.toString(ch, 16);
					retval.append("\\u" + s.substring(s.length() - 4, s.length()));
				} else {
					retval.append(ch);
				}
				continue;
			}
		}
		return retval.toString();
	}

}
