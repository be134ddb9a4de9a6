/*
 * Checks two small decoders against fixed expected values. HtmlEntities turns named and numeric
 * entity text into characters, and its entityNames table maps a code point back to an entity name.
 * FloatByteCodec maps a float to one byte and back, clamping values outside its range.
 */
package app.data;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** HTML entity decoding and the norm byte codec. */
class CarriedPartsTest {

    @Test
    void decodesNamedAndNumericEntities() {
        assertEquals("\u00e9", HtmlEntities.decodeEntity("&eacute;"));
        assertEquals("A", HtmlEntities.decodeEntity("&#65;"));
        // The hex form is accepted even without a closing semicolon.
        assertEquals("A", HtmlEntities.decodeEntity("&#x41"));
        // An unknown entity name decodes to an empty result rather than throwing.
        assertEquals("", HtmlEntities.decodeEntity("&nosuch;"));
        assertEquals("&eacute", HtmlEntities.entityNames[0xe9]);
    }

    @Test
    void normBytesRoundTripAndClamp() {
        assertEquals(124, FloatByteCodec.encodeFloatToByte(1.0f));
        assertEquals(1.0f, FloatByteCodec.decodeByteToFloat((byte) 124));
        assertEquals(0, FloatByteCodec.encodeFloatToByte(-3f));
        // A tiny positive value encodes to 1, which keeps it apart from the 0 that negative input
        // gets.
        assertEquals(1, FloatByteCodec.encodeFloatToByte(1e-30f));
        // A huge value clamps to the top byte and does not wrap.
        assertEquals((byte) 255, FloatByteCodec.encodeFloatToByte(1e30f));
        assertEquals(0f, FloatByteCodec.decodeByteToFloat((byte) 0));
    }
}
