package app.data;

import java.text.NumberFormat;

/**
 * Formats sizes, times and speeds as "number unit", the number with the given least and most
 * fraction digits: sizes in Bytes, KB, MB, GB and TB (1 KB = 1024 bytes), times in ms, s, min and
 * h, speeds as sizes per second.
 */
public final class SizeFormatter {

    private static final String[] SIZE_UNITS = {"Bytes", "KB", "MB", "GB", "TB"};

    private SizeFormatter() {
    }

    private static String number(double value, int minFraction, int maxFraction) {
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setGroupingUsed(false);
        format.setMinimumFractionDigits(minFraction);
        format.setMaximumFractionDigits(maxFraction);
        return format.format(value);
    }

    /** A size in bytes, e.g. 1536 bytes as "1.5 KB". */
    public static String format(double bytes, int minFraction, int maxFraction) {
        int unit = 0;
        while (Math.abs(bytes) >= 1024 && unit < SIZE_UNITS.length - 1) {
            bytes /= 1024;
            unit++;
        }
        return number(bytes, minFraction, maxFraction) + " " + SIZE_UNITS[unit];
    }

    /** A time in milliseconds, e.g. 90000 ms as "1.5 min". */
    public static String format(long millis, int minFraction, int maxFraction) {
        if (Math.abs(millis) < 1000) return number(millis, minFraction, maxFraction) + " ms";
        if (Math.abs(millis) < 60000) return number(millis / 1000d, minFraction, maxFraction) + " s";
        if (Math.abs(millis) < 3600000) return number(millis / 60000d, minFraction, maxFraction) + " min";
        return number(millis / 3600000d, minFraction, maxFraction) + " h";
    }

    /** The speed of bytes moved in millis, e.g. 2048 bytes in 1000 ms as "2 KB/s". */
    public static String format(long bytes, long millis, int minFraction, int maxFraction) {
        return format(bytes * 1000d / Math.max(millis, 1), minFraction, maxFraction) + "/s";
    }
}
