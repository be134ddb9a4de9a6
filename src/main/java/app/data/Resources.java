/*
 * Finds where the anchor class was loaded from and turns that URL path into a file system path.
 * The class is loaded by name on first use and cached in anchorClass. decodePercent undoes percent
 * escapes and UTF-8 byte sequences. installDir cuts the path after its last slash, and
 * driveAwarePath keeps it whole but drops a slash before a drive letter.
 */
package app.data;

public class Resources {

  public static Class anchorClass;

  /**
   * Turns each %XY into one byte, then assembles multi-byte sequences into a character (two chars
   * above 0xFFFF); a '+' stays a '+', as in any URL path. For example, "%C3%A9" gives 3, then
   * (3 << 6) | 0x29 = 0xE9. A '%' needs two following characters, or charAt throws.
   */
  private static String decodePercent(final String org) {
    final StringBuffer result = new StringBuffer();
    // w counts continuation bytes still expected and starts at -1 before any lead byte.
    int w = -1;
    int codePoint = 0;
    for (int i = 0, length = org.length(); i < length; i++) {
      char c = org.charAt(i);
      switch (c) {
        case '%':
          c = (char) (((Character.isDigit(org.charAt(++i)) ? org.charAt(i) - '0'
              : Character.toLowerCase(org.charAt(i)) - 'a' + 10) & 0xf) << 4);
          c |= ((Character.isDigit(org.charAt(++i)) ? org.charAt(i) - '0' : Character
              .toLowerCase(org.charAt(i)) - 'a' + 10) & 0xf);
          break;
        default:
          break;
      }
      // Each continuation byte adds six bits, and the character is emitted when the last expected
      // one arrives.
      if ((c & 0xc0) == 0x80) {
        codePoint = (codePoint << 6) | (c & 0x3f);
        if (--w == 0)
          result.appendCodePoint(codePoint);
      } else if ((c & 0x80) == 0) {
        result.append(c);
      } else if ((c & 0xe0) == 0xc0) {
        codePoint = (c & 0x1f);
        w = 1;
      } else if ((c & 0xf0) == 0xe0) {
        codePoint = (c & 0xf);
        w = 2;
      } else if ((c & 0xf8) == 0xf0) {
        codePoint = (c & 0x7);
        w = 3;
      } else if ((c & 0xfc) == 0xf8) {
        codePoint = (c & 0x3);
        w = 4;
      } else {
        codePoint = (c & 0x1);
        w = 5;
      }
    }

    return result.toString();
  }

  public static String installDir() {
    final String path = decodePercent(
        (anchorClass != null ? anchorClass : (anchorClass = loadClass("_.lt")))
            .getProtectionDomain().getCodeSource().getLocation().getPath()
            .replace('\\', '/'));

    // For example, "/opt/app/lib/x.jar" gives "/opt/app/lib/"; with no separator the whole path is
    // returned.
    int pos = path.lastIndexOf('/');
    if (pos == -1)
      pos = path.lastIndexOf('\\');
    if (pos > -1)
      return path.substring(0, pos + 1);

    return path;
  }

  public static String driveAwarePath() {
    String path = decodePercent(
        (anchorClass != null ? anchorClass : (anchorClass = loadClass("_.lt")))
            .getProtectionDomain().getCodeSource().getLocation().getPath()
            .replace('\\', '/'));

    // Strip the leading slash before a Windows drive letter
    if (path.length() > 2 && path.charAt(0) == '/' && path.charAt(2) == ':')
      path = path.substring(1);

    return path;
  }

  public static Class loadClass(final String classname) {
    try {
      return Class.forName(classname);
    } catch (final ClassNotFoundException e) {
      // A missing class becomes an unchecked NoClassDefFoundError whose cause is the original
      // exception.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }
}
