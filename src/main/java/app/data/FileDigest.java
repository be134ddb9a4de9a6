/*
 * Computes an MD5 hex digest over a byte range of a file, reading it in 4096-byte blocks and
 * checking the progress sink after each block so that a caller can cancel.
 */
package app.data;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;

@SuppressWarnings("all")
public class FileDigest {
	/***** * MD5 hex digest of the bytes from lo to hi; empty when cancelled. */
	public static String digestRange(File f, long lo, long hi, ProgressSink tester)
		throws Exception {
		RandomAccessFile p = null;
		IOException z = null;
		String c = "";
		byte[] b = new byte[4096];
		try {
			p = new RandomAccessFile(f, "r");
			p.seek(lo);
			long n = hi - lo;
			MessageDigest x = MessageDigest.getInstance("md5");
			int t;
			long pos = 0;
			while ( (t = p.read(b)) != -1 && pos <= n) {
				pos += t;
				if (tester != null && tester.hasMore())
					return "";
				// Trims the last block so it ends at hi: with lo=0, hi=10 and a full first read,
				// pos=4096 and t becomes 4096-4086=10.
				if (pos > n)
					t -= pos - n;
				x.update(b, 0, t);
			}
			c = toHex(x.digest());
			return c;
		}
		catch (IOException e) {
			z = e;
		}
		finally {
			if (p != null)
				p.close();
			// Rethrown only after close, so the file is released even when a read fails.
			if (z != null)
				throw z;
		}
		return c;
	}

	/***** * Converts a byte array to a lowercase hex string. */
	private static String toHex(byte[] b) {
		StringBuffer buf = new StringBuffer(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			// Pads values under 0x10, so byte 0x0a gives "0a" rather than "a".
			if ( (b[i] & 0xFF) < 0x10)
				buf.append("0");
			buf.append(Long.toString(b[i] & 0xFF, 0x10));
		}
		return buf.toString();
	}
}
