package app.data;

/*
 * Packs a float into one byte and back, keeping the sign, the exponent
 * and the top two mantissa bits within a limited range.
 */

public class FloatByteCodec {

    /**
     * Example: 1.0f has top bits 508, giving code 124, which decodes back to 1.0f.
     */
    public static byte encodeFloatToByte(float value) {
        int flt = Float.floatToRawIntBits(value);
        int exp = flt >> 21;    //keep the top 11 bits (sign, exponent, two mantissa bits)
        // Negatives and zero give 0; tiny positives clamp to 1.
        if (exp <= 384)
            return (flt <= 0) ? (byte) 0 : (byte) 1;
        else if (exp < 640)
            return (byte) (exp - 384);

        return (byte) 255;
    }

    public static float decodeByteToFloat(byte bbRead) {
        int flt;
        if (bbRead == 0) return 0.0f;

        flt = ((bbRead & 0xff) << 21) + (384 << 21);
        return Float.intBitsToFloat(flt);
    }
}
