/*
 * Tests three small helpers. SortedTaskQueue runs tasks in order of priority, then sequence, and
 * stops at the first task that throws. ColorQuantizer reproduces images with few colours, reduces
 * images with many, and keeps its colour counts. RangeWriter copies a reader's text into a
 * StringBuffer from a start offset, on a WriterThread. The helpers quantize and runWriter hold the
 * shared setup: quantize reads the result back with PixelGrabber, and runWriter joins the thread
 * before returning.
 */
package app.data;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The task queue, the colour quantizer and the range writer. */
class SmallPartsTest {

    @Test
    void taskQueueDrainsByPriorityThenSequence() throws Exception {
        List<String> done = new ArrayList<>();
        SortedTaskQueue queue = new SortedTaskQueue(4);
        // Each pair is {priority, sequence}. The expected order puts the lower priority number
        // first, then the lower sequence within a priority: 1/3, 1/5, 2/0, 2/1.
        for (int[] ps : new int[][] {{2, 1}, {1, 5}, {2, 0}, {1, 3}}) {
            queue.insert(new Task(ps[0], ps[1]) {
                // priority and sequence are the Task fields that the constructor arguments set.
                public void process() { done.add(priority + "/" + sequence); }
            });
        }
        queue.drain();
        assertEquals(List.of("1/3", "1/5", "2/0", "2/1"), done);
    }

    @Test
    void aFailingTaskEndsTheDrain() {
        SortedTaskQueue queue = new SortedTaskQueue(2);
        queue.insert(new Task(1, 0) {
            public void process() throws IOException { throw new IOException("failed"); }
        });
        queue.insert(new Task(2, 1) {
            public void process() { fail("runs after the failure"); }
        });
        // drain passes the task's IOException on to the caller.
        assertThrows(IOException.class, queue::drain);
        // One task is still queued after the failure, and the second task never ran.
        assertEquals(1, queue.count());
    }

    static int[] quantize(int[] pixels, int maxColors) throws InterruptedException {
        // The pixel array is laid out as an image 4 rows high, so its width is length / 4.
        Image image = new ColorQuantizer(pixels, pixels.length / 4, 4).quantize(maxColors);
        int[] out = new int[pixels.length];
        // Reads the quantized image back as ARGB ints in the same row layout; grabPixels returns
        // true when every pixel arrived.
        assertTrue(new PixelGrabber(image, 0, 0, pixels.length / 4, 4, out, 0, pixels.length / 4).grabPixels());
        return out;
    }

    @Test
    void aFewColoursAreKept() throws Exception {
        int[] pixels = new int[16];
        int[] colours = {0xff000000, 0xfff80000, 0xff00f800, 0xff4080c0};
        // i * 7 % 4 cycles through the four colours as 0, 3, 2, 1, so each colour fills 4 of the
        // 16 pixels.
        for (int i = 0; i < pixels.length; i++) pixels[i] = colours[i * 7 % 4];
        // With room for 16 colours, the four colours come back unchanged.
        assertArrayEquals(pixels, quantize(pixels, 16));
    }

    @Test
    void manyColoursComeDownToTheMaximum() throws Exception {
        int[] pixels = new int[1024];
        // Puts i % 32, i / 32 and i * 5 % 32 into the top five bits of red, green and blue. The
        // first two together take every value from 0 to 1023, so all 1024 colours differ; for
        // example i = 33 gives red 1, green 1, blue 5.
        for (int i = 0; i < pixels.length; i++) pixels[i] = 0xff000000 | (i % 32) << 19 | (i / 32) << 11 | (i * 5 % 32) << 3;
        assertEquals(8, Arrays.stream(quantize(pixels, 8)).distinct().count());
    }

    @Test
    void colourCountsAreWholeAndSurviveQuantize() throws Exception {
        int[] pixels = new int[400];
        // A 100 by 4 image: 300 pixels of one colour and 100 black.
        for (int i = 0; i < pixels.length; i++) pixels[i] = i < 300 ? 0xff4080c0 : 0xff000000;
        ColorQuantizer quantizer = new ColorQuantizer(pixels, 100, 4);
        assertEquals(300, quantizer.getColorCount(new Color(0x4080c0)));
        quantizer.quantize(2);
        // Quantizing leaves the per-colour pixel counts as they were.
        assertEquals(300, quantizer.getColorCount(new Color(0x4080c0)));
        int[] out = new int[pixels.length];
        assertTrue(new PixelGrabber(quantizer.quantize(2), 0, 0, 100, 4, out, 0, 100).grabPixels());
        assertArrayEquals(pixels, out, "a second quantize gives the same image");
    }

    static RangeWriter runWriter(Reader source, StringBuffer target, int start) throws InterruptedException {
        RangeWriter writer = new RangeWriter(source, target, start);
        WriterThread thread = new WriterThread(writer);
        thread.start();
        // Joining the thread makes sure finished is read only after the writer has stopped.
        thread.join();
        return writer;
    }

    @Test
    void writesARangeAndFinishes() throws Exception {
        StringBuffer target = new StringBuffer("hello world, again");
        assertTrue(runWriter(new StringReader("there"), target, 6).finished);
        // The text is written from offset 6, and everything after the written range is dropped.
        assertEquals("hello there", target.toString());
    }

    @Test
    void aFailedWriteKeepsWhatWasWrittenAndFinishes() throws Exception {
        // Returns "th" on the first read and throws on the next.
        Reader failing = new Reader() {
            boolean once;
            public int read(char[] buf, int off, int len) throws IOException {
                if (once) throw new IOException("connection lost");
                once = true;
                "th".getChars(0, 2, buf, off);
                return 2;
            }
            public void close() {}
        };
        StringBuffer target = new StringBuffer("hello world");
        assertTrue(runWriter(failing, target, 6).finished);
        // The characters written before the failure stay in the buffer, and finished is still set.
        assertEquals("hello th", target.toString());
    }
}
