package app.data;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.CRC32;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The parts that compiled in the first commit, each through its own code. */
class CarriedPartsTest {

    @Test
    void decodesNamedAndNumericEntities() {
        assertEquals("\u00e9", HtmlEntities2.decodeEntity("&eacute;"));
        assertEquals("A", HtmlEntities2.decodeEntity("&#65;"));
        assertEquals("A", HtmlEntities2.decodeEntity("&#x41"));
        assertEquals("", HtmlEntities2.decodeEntity("&nosuch;"));
        assertEquals("&eacute", HtmlEntities2.entityNames[0xe9]);
    }

    @Test
    void normBytesRoundTripAndClamp() {
        assertEquals(124, FloatByteCodec.encodeFloatToByte(1.0f));
        assertEquals(1.0f, FloatByteCodec.decodeByteToFloat((byte) 124));
        assertEquals(0, FloatByteCodec.encodeFloatToByte(-3f));
        assertEquals(1, FloatByteCodec.encodeFloatToByte(1e-30f));
        assertEquals((byte) 255, FloatByteCodec.encodeFloatToByte(1e30f));
        assertEquals(0f, FloatByteCodec.decodeByteToFloat((byte) 0));
    }

    @Test
    void heapKeepsTheLargestWhenFull() {
        HeapBase heap = new HeapBase() {
            public boolean compare(Object a, Object b) { return (Integer) a < (Integer) b; }
        };
        heap.initialize(3);
        for (int v : new int[] {2, 5, 7}) assertTrue(heap.offer(v));
        assertFalse(heap.offer(1));
        assertTrue(heap.offer(6));
        assertEquals(5, heap.poll());
        assertEquals(6, heap.poll());
        assertEquals(7, heap.poll());
        assertNull(heap.poll());
    }

    @Test
    void checksumCoversTheByteRangeOnly(@TempDir File dir) throws Exception {
        byte[] data = new byte[10000];
        for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 31);
        File f = new File(dir, "f");
        Files.write(f.toPath(), data);
        CRC32 crc = new CRC32();
        crc.update(data, 100, 5000);
        assertEquals(Long.toHexString(crc.getValue()), FileChecksum.checksumHex(f, 100, 5100, null));
        crc.reset();
        crc.update(data, 9000, 1000);
        assertEquals(crc.getValue(), FileChecksum.checksum(f, 9000, 20000, null), "stops at end of file");
        assertEquals(0L, FileChecksum.checksum(f, 0, 100, () -> true), "a cancelled sink stops it");
    }
}
