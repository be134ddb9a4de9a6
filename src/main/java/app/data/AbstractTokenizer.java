package app.data;

import java.io.IOException;
import java.io.Reader;

/**
 * An abstract base class for a tokenizer.
 * An implemenation of a tokenizer is required
 * to implement the isTokenChar() method.
 */
public abstract class AbstractTokenizer extends CharSourceBase {

  /**
   * Counts characters consumed over all calls. Token offsets are taken from it.
   */
  private int position = 0;
  private int bufferIndex = 0;
  private int bufferLength = 0;
  
  /**
   * Tokens are at most 255 characters. A longer run of token characters is split, and the next
   * call returns the rest as a new token.
   */
  private final char[] tokenBuffer = new char[255];
  private final char[] readBuffer = new char[1024];

  public AbstractTokenizer(Reader input) {
    super(input);
  }
  
  public abstract boolean isTokenChar(char c);
  
  public char mapChar(char c) {
    return c;
  }

  public final Token nextToken() throws IOException {
    int start = position;
    int len = 0;
    
    while (true) {
      position++;
      
      if (bufferIndex >= bufferLength) {
        bufferLength = input.read(readBuffer);
        bufferIndex = 0;
      }
      
      if (bufferLength == -1) {
        // reached end of input stream
        // return final token if we've already read some tokens
        if (len <= 0) {
          return null;
        }
      } else {
        // read a character from the input buffer:
        char c = readBuffer[bufferIndex++];
        
        // token character?
        if (isTokenChar(c)) {  
          if (len == 0) {
            // position has already moved past c, so c's offset is position - 1. For "ab cd" the
            // tokens are ("ab", 0, 2) and ("cd", 3, 5).
            start = position - 1;            
          }
          
          // convert and append character to token buffer
          tokenBuffer[len++] = mapChar(c);
          
          // max. token length exceeded?
          if (len == tokenBuffer.length) {
            break;
          } else {
            continue;
          }
        } else {
          // non token character
          if (len <= 0) {
            // skip char
            continue;
          } else {
            // token char buffer contains some chars, so return a token
            break;
          }
        }
      }
      
      // Only reached at end of input with a partial token. The next call hits end of input again
      // and returns null.
      break;
    }
    
    return new Token(new String(tokenBuffer, 0, len), start, start + len);
  }
}
