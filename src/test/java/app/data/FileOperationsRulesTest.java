/*
 * Checks three helpers. SizeFormatter's unit choices for sizes, durations and rates are checked
 * against fixed strings. The CRC32 and MD5 range checksums are checked against the JDK's own
 * results over the same bytes. FlaggedVector's failure flag is checked to stay set once raised.
 * Formatted output is normalised to a dot separator so fixed strings hold in any locale.
 */
package app.data;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.DecimalFormatSymbols;
import java.util.HexFormat;
import java.util.Random;
import java.util.zip.CRC32;

import org.junit.jupiter.api.Test;

/** The rules the file operations rest on: units, checksum ranges and the reply scan. */
class FileOperationsRulesTest {

    /**
     * Formatted numbers use the default locale's decimal separator, and swapping it for a dot lets
     * fixed expected strings work under a comma locale too.
     */
    private static String plain(String formatted) {
        return formatted.replace(DecimalFormatSymbols.getInstance().getDecimalSeparator(), '.');
    }

    @Test
    void sizeFormatterGivesSizesTimesAndSpeedsInTheirUnits() {
        assertEquals("512 Bytes", plain(SizeFormatter.format(512.0, 0, 2)));
        assertEquals("1.5 KB", plain(SizeFormatter.format(1536.0, 0, 2)));
        // The durations show the unit stepping up: 500 ms stays in ms, 4000 ms becomes 4.0 s,
        // 90000 ms becomes 1.5 min and 7200000 ms becomes 2 h.
        assertEquals("500 ms", plain(SizeFormatter.format(500L, 0, 1)));
        assertEquals("4.0 s", plain(SizeFormatter.format(4000L, 1, 1)));
        assertEquals("1.5 min", plain(SizeFormatter.format(90000L, 0, 1)));
        assertEquals("2 h", plain(SizeFormatter.format(7200000L, 0, 0)));
        // 2048 bytes in 1000 ms is 2 KB/s. With 0 ms, 1024 bytes count as 1024 per millisecond,
        // which is 1000 KB/s.
        assertEquals("2 KB/s", plain(SizeFormatter.format(2048L, 1000L, 0, 1)));
        assertEquals("1000 KB/s", plain(SizeFormatter.format(1024L, 0L, 0, 1)), "no time counts as a millisecond");
    }

    @Test
    void checksumsCoverTheRangeUpToTheEndOfTheFile() throws Exception {
        byte[] data = new byte[10000];
        new Random(5).nextBytes(data);
        File file = File.createTempFile("range", ".bin");
        Files.write(file.toPath(), data);
        // The ranges cover zero length, ends near 4096 and 8192, an offset start, and an end
        // beyond the 10000-byte file.
        long[][] ranges = {{0, 0}, {0, 4095}, {0, 4096}, {0, 8192}, {0, 5000}, {100, 9000}, {0, 20000}};
        for (long[] range : ranges) {
            // The expected value clips the end to the file length, so a range past the end covers
            // the bytes up to the end of the file.
            int end = (int) Math.min(range[1], data.length);
            CRC32 crc = new CRC32();
            crc.update(data, (int) range[0], end - (int) range[0]);
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(data, (int) range[0], end - (int) range[0]);
            String name = range[0] + ".." + range[1];
            // The CRC text is Long.toHexString without zero padding, while the MD5 text is full
            // lower-case hex.
            assertEquals(Long.toHexString(crc.getValue()), FileChecksum.checksumHex(file, range[0], range[1], null), name);
            assertEquals(HexFormat.of().formatHex(md5.digest()), FileDigest.digestRange(file, range[0], range[1], null), name);
        }
        // A sink that always reports cancellation makes checksum return 0 and digestRange return
        // an empty result.
        ProgressSink cancelled = () -> true;
        assertEquals(0, FileChecksum.checksum(file, 0, 5000, cancelled));
        assertEquals("", FileDigest.digestRange(file, 0, 5000, cancelled));
        file.delete();
    }

    @Test
    void aReplyFromThreeToNineMarksTheResultFailedForGood() {
        FlaggedVector result = new FlaggedVector();
        result.add("250 XDEL command successful");
        // Neither the null entry, the replies starting with 2, nor a text line without a code sets
        // the flag.
        result.add(null);
        result.add("200 ok");
        result.add("Delete: 1 files 0 directories");
        assertFalse(result.hasFailure());
        // A 550 reply sets it.
        result.add("550 gone: no such file");
        assertTrue(result.hasFailure());
        // Removing the failing line does not clear the flag.
        result.remove(4);
        assertTrue(result.hasFailure(), "a found failure stays");
    }
}
