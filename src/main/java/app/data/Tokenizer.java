/*
 * Splits a character stream into tokens by running a table-driven nondeterministic state machine
 * over it, keeping the longest match and, among kinds accepted at the same length, the lowest kind
 * number. readToken peeks the first character into ch, then runNfa advances the set of live states
 * one character at a time through readChar and records the latest accepting position and kind in
 * matchPos and matchedKind. readToken then backs the stream up to just past that match. Characters
 * below 128 are classified with 64-bit masks, and higher ones with the isInClass helpers over the
 * charSet bit tables. Kinds whose bit is set in tokenMask become ScannedToken objects through
 * buildToken, while other kinds are consumed and the scan restarts; the stack, marks, ch and match
 * fields are shared instance state, so calls on one instance must not overlap.
 */
package app.data;

import java.io.IOException;
import java.io.PrintStream;

public class Tokenizer implements TokenSource
{
 public PrintStream out = System.out;

/**
 * Each charSet array is a 256-bit set held in four longs: a value v is a member when bit (v & 63)
 * of element (v >> 6) is set. charSetB, H, J, L and S are indexed by a character's high byte
 * (hiIndex, hiMask) in the isInClass helpers, and the others by its low byte (loIndex, loMask).
 */
public static final long[] charSetB = { 2301339409586323456L, -16384L, 4294967295L, 432345564227567616L};
public static final long[] charSetC = { 0L, -1L, -1L, -1L};
public static final long[] charSetD = { -1L, -1L, 65535L, 0L};
public static final long[] charSetF = { -1L, -1L, 0L, 0L};
public static final long[] charSetG = { 70368744177663L, 0L, 0L, 0L};
public static final long[] charSetH = { 0L, 0L, -17592186044416L, 8388607L};
public static final long[] charSetI = { -1L, -1L, 281474976710655L, 0L};
public static final long[] charSetJ = { 4294967294L, 0L, 0L, 0L};
public static final long[] charSetK = { 0L, 0L, 0L, -36028797027352577L};
public static final long[] charSetL = { 5632L, 0L, 0L, 0L};
public static final long[] charSetM = { 0L, 281200098803712L, 0L, 281200098803712L};
public static final long[] charSetN = { 0L, 4393751543808L, 0L, 287948901175001088L};
public static final long[] charSetO = { 0L, 281200098803712L, 0L, 280925220896768L};
public static final long[] charSetP = { 0L, 281200098803712L, 0L, 0L};
public static final long[] charSetQ = { 0L, 67043328L, 0L, 67043328L};
public static final long[] charSetR = { 0L, 1023L, 0L, 0L};
public static final long[] charSetS = { 4294967294L, 0L, -17592186044416L, 8388607L};
/**
 * Flat list of successor state numbers shared by all transitions, each of which names an inclusive
 * index range: addTargets(0, 11) queues the twelve states 30, 31, 32, 34, 38, 39, 41, 42, 46, 47,
 * 53 and 54, and addTargets(24, 26) queues 31, 32 and 34.
 */
public static final int[] transitionTargets = { 30, 31, 32, 34, 38, 39, 41, 42, 46, 47, 53, 54, 5, 6, 10, 11, 19, 20, 3, 4, 8, 9, 17, 18, 31, 32, 34, 32, 33, 34, 65, 66, 68, 69, 72, 73, 5, 6, 19, 20, 25, 26, 50, 51, 70, 71, 12, 13, 14, 15, 23, 24, 43, 44, 48, 49, 55, 56, 59, 60, 61, 62};
/**
 * Fixed image per token kind 0..15. buildToken uses the stream's own text for any kind whose entry
 * is null, so kind 0 is the only kind with a fixed image. matchedKind must stay within 0..15, or
 * the lookup throws ArrayIndexOutOfBoundsException.
 */
public static final String[] tokenNames = { "", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null};
public static final String[] defaultNames = { "DEFAULT"};
// token kinds whose bit is set are returned to the caller, the others are skipped
public static final long[] tokenMask = { 12543L};
/**
 * 32768 is bit 15, the kind readToken assigns to a lone character when no state accepted.
 */
public static final long[] reservedMask = { 32768L};

/**
 * Stream being tokenized. readToken peeks the first character, runNfa reads the rest, and backup
 * and getImage then fix the token's extent and text.
 */
public CharStream reader;
/**
 * Per-state stamp with one slot for each of the 75 states. addState queues a state only if its
 * stamp differs from the current generation, so through that path a state is queued at most once
 * per character.
 */
private final int[] marks = new int[75];
/**
 * Two halves of 75 slots each. While one half holds the states live for the current character,
 * successors are pushed into the other half, and runNfa swaps the roles after every character.
 */
private final int[] stack = new int[150];
/**
 * Character being classified. After a failed scan it is also the character reported in
 * LexicalError, and its line-break test decides how the error position is adjusted.
 */
public char ch;
public int startLine = 0, startColumn = 0;
/**
 * stackTop is the next free slot in the half receiving successors, and generation is the stamp
 * compared against marks. matchPos is the zero-based index of the last character of the longest
 * accepted match, and matchedKind is that match's kind, with Integer.MAX_VALUE meaning none yet.
 */
public int stackTop, generation, matchPos, matchedKind;

/**
 * Starts a scan from state 0 with nothing consumed; ch must already hold the first character, as
 * readToken arranges.
 */
private final int startMatch()
{
   return runNfa(0, 0);
}
/**
 * Queues elem into the successor half unless it was already queued for this character, which keeps
 * the half from filling with repeats when several states lead to the same successor.
 */
private final void addState(int elem)
{
  if (marks[elem] != generation)
  {
    stack[stackTop++] = elem;
    marks[elem] = generation;
  }

}
/**
 * Copies transitionTargets[first..last] inclusive into the successor half without consulting or
 * updating marks, so unlike addTargets it does not filter repeats. first must not exceed last,
 * because the loop stops only when first reaches last.
 */
private final void pushTargets(int first, int last)
{
    do
    {
      stack[stackTop++] = transitionTargets[first];
    } while (first++ != last);

}
/**
 * Queues both states through addState, each filtered separately against marks.
 */
private final void addTwoStates(int i, int b)
{
 addState(i);
 addState(b);
}
/**
 * Walks the same inclusive range as pushTargets, but each target goes through addState, so repeats
 * within one character are dropped; for example, addTargets(12, 17) queues 5, 6, 10, 11, 19 and
 * 20.
 */
private final void addTargets(int first, int last)
{
    do
    {
      addState(transitionTargets[first]);
    } while (first++ != last);

}
// Runs the state machine from the given state; returns the position after the last character read.
private final int runNfa(int seed, int length)
{
  // start is the bottom of the half holding the current states and flips between 0 and 75 after
  // each character. For the first character, the seed alone sits in stack[0], so remaining is 1.
  int start = 0;
  // Successors of the seed go into the upper half, slots 75 to 149.
  stackTop = 75;
  int remaining = 1;
  stack[0] = seed;
  // best collects the lowest kind accepted on the current character. A later accepting character
  // overwrites matchedKind and matchPos, so the longest match wins, and at equal length the
  // smallest kind number wins.
  int best = Integer.MAX_VALUE;

  while (true)
  {
    // A fresh stamp per character makes every state queueable again. When the counter hits
    // Integer.MAX_VALUE, resetMarks restarts it, so stamps cannot wrap into values still stored in
    // marks.
    if (++generation == Integer.MAX_VALUE)
    resetMarks();

    // Characters 0..63 map directly to one bit of a 64-bit mask, so each class test below is a
    // single AND against a constant; ch = 46, for instance, gives mask 1L << 46.
    if (ch < '@')
    {
      long mask = 1L << ch;
      // Pops the current states from remaining down to start. Each state tests ch and queues its
      // successors into the other half, so anything queued here is examined only on the next
      // character.
      do
      {
        switch(stack[--remaining])
        {
          // The seed fans out to several successor groups on one character class. The first group
          // also records kind 1 at once, so a single qualifying character already forms a complete
          // token.
          case 0:
            if ((0x3ff000000000000L & mask) != 0L)
            {
              // Keeps the smallest kind seen on this character; the same two-line pattern recurs
              // in every accepting state below.
              if (best > 1)
              best = 1;
              addTargets(0, 11);
            }
            if ((0x3ff000000000000L & mask) != 0L)
            {
              addTargets(12, 17);
            }
            if ((0x3ff000000000000L & mask) != 0L)
            {
              addTargets(18, 23);
            }
          break;
          case 2:
            if ((0x3ff000000000000L & mask) != 0L)
            {
              addTargets(18, 23);
            }
          break;
          case 3:
            if ((0x3ff000000000000L & mask) != 0L)
            {
              addTwoStates(3, 4);
            }
          break;
          case 4:
          case 5:
            if ((0x3ff000000000000L & mask) != 0L)
            {
              addTwoStates(5, 6);
            }
          break;
          case 6:
            // This state, like the other states testing the 0xf00000000000L mask, only advances to
            // the next part of a pattern and records no kind.
            if ((0xf00000000000L & mask) != 0L)
            {
              addState(7);
            }
          break;
          case 7:
            if ((0x3ff000000000000L & mask) != 0L)
            {
              if (best > 7)
              best = 7;
              addState(7);
            }
          break;
          case 8:
            if ((0x3ff000000000000L & mask) != 0L)
            {
              addTwoStates(8, 9);
            }
          break;
          case 9:
          case 10:
            if ((0x3ff000000000000L & mask) != 0L)
            {
              addTwoStates(10, 11);
            }
          break;
          case 11:
            if ((0xf00000000000L & mask) != 0L)
            {
              addState(12);
            }
          break;
          case 12:
            if ((0x3ff000000000000L & mask) != 0L)
            {
              addTwoStates(12, 13);
            }
          break;
          case 13:
            if ((0xf00000000000L & mask) != 0L)
            {
              addTwoStates(14, 15);
            }
          break;
          case 14:
            if ((0x3ff000000000000L & mask) != 0L)
            {
              addTwoStates(14, 15);
            }
          break;
          case 15:
          case 16:
            if ((0x3ff000000000000L & mask) != 0L)
            {
              if (best > 7)
              best = 7;
              addTwoStates(11, 16);
            }
          break;
          case 17:
            if ((0x3ff000000000000L & mask) != 0L)
            {
              addTwoStates(17, 18);
            }
          break;
          case 18:
          case 19:
            if ((0x3ff000000000000L & mask) != 0L)
            {
              addTwoStates(19, 20);
            }
          break;
          case 20:
            if ((0xf00000000000L & mask) != 0L)
            {
              addState(21);
            }
          break;
          case 21:
            if ((0x3ff000000000000L & mask) != 0L)
            {
              addTwoStates(21, 22);
            }
          break;
          case 22:
            if ((0xf00000000000L & mask) != 0L)
            {
              addTwoStates(23, 24);
            }
          break;
          case 23:
            if ((0x3ff000000000000L & mask) != 0L)
            {
              addTwoStates(23, 24);
            }
          break;
          case 24:
          case 25:
            if ((0x3ff000000000000L & mask) != 0L)
            {
              addTwoStates(25, 26);
            }
          break;
          case 26:
            if ((0xf00000000000L & mask) != 0L)
            {
              addState(27);
            }
          break;
          case 27:
            if ((0x3ff000000000000L & mask) != 0L)
            {
              if (best > 7)
              best = 7;
              addTwoStates(22, 27);
            }
          break;
          case 28:
            if ((0x3ff000000000000L & mask) != 0L)
            {
              addTargets(12, 17);
            }
          break;
          case 29:
            if ((0x3ff000000000000L & mask) != 0L)
            {
              if (best > 1)
              best = 1;
              addTargets(0, 11);
            }
          break;
          case 30:
            if ((0x3ff000000000000L & mask) != 0L)
            {
              if (best > 1)
              best = 1;
              addState(30);
            }
          break;
          case 31:
            if ((0x3ff000000000000L & mask) != 0L)
            {
              addTargets(24, 26);
            }
          break;
          case 32:
            if ((0x600000000000L & mask) != 0L)
            {
              addState(33);
            }
          break;
          case 33:
            if ((0x3ff000000000000L & mask) != 0L)
            {
              addTargets(27, 29);
            }
          break;
          case 35:
            if ((0x3ff000000000000L & mask) != 0L)
            {
              addTwoStates(35, 36);
            }
          break;
          case 36:
            if ((0x600000000000L & mask) != 0L)
            {
              addState(37);
            }
          break;
          case 37:
            if ((0x3ff000000000000L & mask) != 0L)
            {
              if (best > 5)
              best = 5;
              addTwoStates(36, 37);
            }
          break;
          case 38:
            if ((0x3ff000000000000L & mask) != 0L)
            {
              addTwoStates(38, 39);
            }
          break;
          case 39:
            // A literal '.' is tested by equality rather than by mask bit; state 40 then records
            // kind 6 and can loop back through 39 for another '.'.
            if (ch == '.')
            {
              addState(40);
            }
          break;
          case 40:
            if ((0x3ff000000000000L & mask) != 0L)
            {
              if (best > 6)
              best = 6;
              addTwoStates(39, 40);
            }
          break;
          case 41:
            if ((0x3ff000000000000L & mask) != 0L)
            {
              addTwoStates(41, 42);
            }
          break;
          case 42:
            if ((0xf00000000000L & mask) != 0L)
            {
              addTwoStates(43, 44);
            }
          break;
          case 43:
            if ((0x3ff000000000000L & mask) != 0L)
            {
              addTwoStates(43, 44);
            }
          break;
          case 44:
          case 45:
            if ((0x3ff000000000000L & mask) != 0L)
            {
              if (best > 7)
              best = 7;
              addState(45);
            }
          break;
          case 46:
            if ((0x3ff000000000000L & mask) != 0L)
            {
              addTwoStates(46, 47);
            }
          break;
          case 47:
            if ((0xf00000000000L & mask) != 0L)
            {
              addTwoStates(48, 49);
            }
          break;
          case 48:
            if ((0x3ff000000000000L & mask) != 0L)
            {
              addTwoStates(48, 49);
            }
          break;
          case 49:
          case 50:
            if ((0x3ff000000000000L & mask) != 0L)
            {
              addTwoStates(50, 51);
            }
          break;
          case 51:
            if ((0xf00000000000L & mask) != 0L)
            {
              addState(52);
            }
          break;
          case 52:
            if ((0x3ff000000000000L & mask) != 0L)
            {
              if (best > 7)
              best = 7;
              addTwoStates(47, 52);
            }
          break;
          case 53:
            if ((0x3ff000000000000L & mask) != 0L)
            {
              addTwoStates(53, 54);
            }
          break;
          case 54:
            if ((0xf00000000000L & mask) != 0L)
            {
              addTwoStates(55, 56);
            }
          break;
          case 55:
            if ((0x3ff000000000000L & mask) != 0L)
            {
              addTwoStates(55, 56);
            }
          break;
          case 56:
          case 57:
            if ((0x3ff000000000000L & mask) != 0L)
            {
              addTwoStates(57, 58);
            }
          break;
          case 58:
            if ((0xf00000000000L & mask) != 0L)
            {
              addState(59);
            }
          break;
          case 59:
            if ((0x3ff000000000000L & mask) != 0L)
            {
              addTwoStates(59, 60);
            }
          break;
          case 60:
            if ((0xf00000000000L & mask) != 0L)
            {
              addTwoStates(61, 62);
            }
          break;
          case 61:
            if ((0x3ff000000000000L & mask) != 0L)
            {
              addTwoStates(61, 62);
            }
          break;
          case 62:
          case 63:
            if ((0x3ff000000000000L & mask) != 0L)
            {
              if (best > 7)
              best = 7;
              addTwoStates(58, 63);
            }
          break;
          case 66:
            // 67 is pushed directly without a marks check. The quote is consumed here, and 67
            // examines the following character.
            if (ch == '\'')
            {
              stack[stackTop++] = 67;
            }
          break;
          case 69:
            if (ch == '.')
            {
              addState(70);
            }
          break;
          case 71:
            if (ch == '.')
            {
              if (best > 3)
              best = 3;
              addState(70);
            }
          break;
          case 73:
            if (ch == '&')
            {
              stack[stackTop++] = 74;
            }
          break;
          default : break;
        }
      } while (remaining != start);
    }
    else if (ch < '\u0080')
    {
      // Characters 64..127 reuse 64-bit masks by keeping only the low six bits: ch = 'A' (65)
      // gives 65 & 63 = 1 and so mask 1L << 1. The constants in this block are laid out for that
      // offset, not for the raw code.
      long mask = 1L << (ch & 0x3f);

      do
      {
        switch(stack[--remaining])
        {
          // Same seed fan-out as for the lower range, tested with this block's re-based mask
          // constants.
          case 0:
            if ((0x7fffffe07fffffeL & mask) != 0L)
            {
              addTargets(30, 35);
            }
            if ((0x7fffffe07fffffeL & mask) != 0L)
            {
              if (best > 1)
              best = 1;
              addTargets(0, 11);
            }
            if ((0x7fffffe07fffffeL & mask) != 0L)
            {
              addTargets(18, 23);
            }
          break;
          case 2:
            if ((0x7fffffe07fffffeL & mask) != 0L)
            {
              addTargets(18, 23);
            }
          break;
          case 3:
            if ((0x7fffffe07fffffeL & mask) != 0L)
            {
              addTwoStates(3, 4);
            }
          break;
          case 5:
            if ((0x7fffffe07fffffeL & mask) != 0L)
            {
              pushTargets(36, 37);
            }
          break;
          case 6:
            // In this range, state 6 advances only on a literal underscore, while for lower
            // characters it advances on its mask.
            if (ch == '_')
            {
              addState(7);
            }
          break;
          case 7:
            if ((0x7fffffe07fffffeL & mask) != 0L)
            {
              if (best > 7)
              best = 7;
              addState(7);
            }
          break;
          case 8:
            if ((0x7fffffe07fffffeL & mask) != 0L)
            {
              addTwoStates(8, 9);
            }
          break;
          case 10:
            if ((0x7fffffe07fffffeL & mask) != 0L)
            {
              addTwoStates(10, 11);
            }
          break;
          case 11:
            if (ch == '_')
            {
              addState(12);
            }
          break;
          case 12:
            if ((0x7fffffe07fffffeL & mask) != 0L)
            {
              addTwoStates(12, 13);
            }
          break;
          case 13:
            if (ch == '_')
            {
              addTwoStates(14, 15);
            }
          break;
          case 14:
            if ((0x7fffffe07fffffeL & mask) != 0L)
            {
              addTwoStates(14, 15);
            }
          break;
          case 16:
            if ((0x7fffffe07fffffeL & mask) != 0L)
            {
              if (best > 7)
              best = 7;
              addTwoStates(11, 16);
            }
          break;
          case 17:
            if ((0x7fffffe07fffffeL & mask) != 0L)
            {
              addTwoStates(17, 18);
            }
          break;
          case 19:
            if ((0x7fffffe07fffffeL & mask) != 0L)
            {
              pushTargets(38, 39);
            }
          break;
          case 20:
            if (ch == '_')
            {
              addState(21);
            }
          break;
          case 21:
            if ((0x7fffffe07fffffeL & mask) != 0L)
            {
              addTwoStates(21, 22);
            }
          break;
          case 22:
            if (ch == '_')
            {
              addTwoStates(23, 24);
            }
          break;
          case 23:
            if ((0x7fffffe07fffffeL & mask) != 0L)
            {
              addTwoStates(23, 24);
            }
          break;
          case 25:
            if ((0x7fffffe07fffffeL & mask) != 0L)
            {
              pushTargets(40, 41);
            }
          break;
          case 26:
            if (ch == '_')
            {
              addState(27);
            }
          break;
          case 27:
            if ((0x7fffffe07fffffeL & mask) != 0L)
            {
              if (best > 7)
              best = 7;
              addTwoStates(22, 27);
            }
          break;
          case 29:
            if ((0x7fffffe07fffffeL & mask) != 0L)
            {
              if (best > 1)
              best = 1;
              addTargets(0, 11);
            }
          break;
          case 30:
            if ((0x7fffffe07fffffeL & mask) != 0L)
            {
              if (best > 1)
              best = 1;
              addState(30);
            }
          break;
          case 31:
            if ((0x7fffffe07fffffeL & mask) != 0L)
            {
              addTargets(24, 26);
            }
          break;
          case 32:
            if (ch == '_')
            {
              addState(33);
            }
          break;
          case 33:
            if ((0x7fffffe07fffffeL & mask) != 0L)
            {
              addTargets(27, 29);
            }
          break;
          case 34:
            if (ch == '@')
            {
              addState(35);
            }
          break;
          case 35:
            if ((0x7fffffe07fffffeL & mask) != 0L)
            {
              addTwoStates(35, 36);
            }
          break;
          case 37:
            if ((0x7fffffe07fffffeL & mask) != 0L)
            {
              if (best > 5)
              best = 5;
              addTwoStates(36, 37);
            }
          break;
          case 38:
            if ((0x7fffffe07fffffeL & mask) != 0L)
            {
              addTwoStates(38, 39);
            }
          break;
          case 40:
            if ((0x7fffffe07fffffeL & mask) != 0L)
            {
              if (best > 6)
              best = 6;
              addTwoStates(39, 40);
            }
          break;
          case 41:
            if ((0x7fffffe07fffffeL & mask) != 0L)
            {
              addTwoStates(41, 42);
            }
          break;
          case 42:
            if (ch == '_')
            {
              addTwoStates(43, 44);
            }
          break;
          case 43:
            if ((0x7fffffe07fffffeL & mask) != 0L)
            {
              addTwoStates(43, 44);
            }
          break;
          case 45:
            if ((0x7fffffe07fffffeL & mask) != 0L)
            {
              if (best > 7)
              best = 7;
              stack[stackTop++] = 45;
            }
          break;
          case 46:
            if ((0x7fffffe07fffffeL & mask) != 0L)
            {
              addTwoStates(46, 47);
            }
          break;
          case 47:
            if (ch == '_')
            {
              addTwoStates(48, 49);
            }
          break;
          case 48:
            if ((0x7fffffe07fffffeL & mask) != 0L)
            {
              addTwoStates(48, 49);
            }
          break;
          case 50:
            if ((0x7fffffe07fffffeL & mask) != 0L)
            {
              pushTargets(42, 43);
            }
          break;
          case 51:
            if (ch == '_')
            {
              addState(52);
            }
          break;
          case 52:
            if ((0x7fffffe07fffffeL & mask) != 0L)
            {
              if (best > 7)
              best = 7;
              addTwoStates(47, 52);
            }
          break;
          case 53:
            if ((0x7fffffe07fffffeL & mask) != 0L)
            {
              addTwoStates(53, 54);
            }
          break;
          case 54:
            if (ch == '_')
            {
              addTwoStates(55, 56);
            }
          break;
          case 55:
            if ((0x7fffffe07fffffeL & mask) != 0L)
            {
              addTwoStates(55, 56);
            }
          break;
          case 57:
            if ((0x7fffffe07fffffeL & mask) != 0L)
            {
              addTwoStates(57, 58);
            }
          break;
          case 58:
            if (ch == '_')
            {
              addState(59);
            }
          break;
          case 59:
            if ((0x7fffffe07fffffeL & mask) != 0L)
            {
              addTwoStates(59, 60);
            }
          break;
          case 60:
            if (ch == '_')
            {
              addTwoStates(61, 62);
            }
          break;
          case 61:
            if ((0x7fffffe07fffffeL & mask) != 0L)
            {
              addTwoStates(61, 62);
            }
          break;
          case 63:
            if ((0x7fffffe07fffffeL & mask) != 0L)
            {
              if (best > 7)
              best = 7;
              addTwoStates(58, 63);
            }
          break;
          case 64:
            if ((0x7fffffe07fffffeL & mask) != 0L)
            {
              addTargets(30, 35);
            }
          break;
          case 65:
            if ((0x7fffffe07fffffeL & mask) != 0L)
            {
              addTwoStates(65, 66);
            }
          break;
          // State 67 records kind 2 and re-queues 66 and 67, so after another quote (handled by
          // 66) the same pattern can continue and extend the match.
          case 67:
            if ((0x7fffffe07fffffeL & mask) != 0L)
            {
              if (best > 2)
              best = 2;
              addTwoStates(66, 67);
            }
          break;
          case 68:
            if ((0x7fffffe07fffffeL & mask) != 0L)
            {
              addTwoStates(68, 69);
            }
          break;
          case 70:
            if ((0x7fffffe07fffffeL & mask) != 0L)
            {
              pushTargets(44, 45);
            }
          break;
          case 72:
            if ((0x7fffffe07fffffeL & mask) != 0L)
            {
              addTwoStates(72, 73);
            }
          break;
          // State 74 is reached only through '@' here, and then records kind 4 and loops on itself
          // for each further qualifying character.
          case 73:
            if (ch == '@')
            {
              addState(74);
            }
          break;
          case 74:
            if ((0x7fffffe07fffffeL & mask) != 0L)
            {
              if (best > 4)
              best = 4;
              addState(74);
            }
          break;
          default : break;
        }
      } while(remaining != start);
    }
    else
    {
      // From 128 up, the character is split into a high byte and a low byte. For example, ch =
      // 0x05D0 gives hiByte 5, hiIndex 0, hiMask 1L << 5, loIndex 3 (0xD0 >> 6) and loMask 1L <<
      // 16 (0x05D0 & 63), and the isInClass helpers test these against their tables.
      int hiByte = ch >> 8;
      int hiIndex = hiByte >> 6;
      long hiMask = 1L << (hiByte & 0x3f);
      int loIndex = (ch & 0xff) >> 6;
      long loMask = 1L << (ch & 0x3f);

      do
      {
        switch(stack[--remaining])
        {
          // Kinds 12 and 13 are recorded without queuing any successor, so a match of either kind
          // ends at this character.
          case 0:
            if (isInClassA(hiByte, hiIndex, loIndex, hiMask, loMask) && best > 12)
            {
              best = 12;
            }
            if (isInClassB(hiByte, hiIndex, loIndex, hiMask, loMask) && best > 13)
            {
              best = 13;
            }
            if (isInClassC(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              addTargets(18, 23);
            }
            if (isInClassD(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              addTargets(12, 17);
            }
            if (isInClassE(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              if (best > 1)
              best = 1;
              addTargets(0, 11);
            }
            if (isInClassC(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              addTargets(30, 35);
            }
          break;
          case 1:
            if (isInClassB(hiByte, hiIndex, loIndex, hiMask, loMask) && best > 13)
            {
              best = 13;
            }
          break;
          case 2:
            if (isInClassC(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              addTargets(18, 23);
            }
          break;
          case 3:
            if (isInClassC(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              addTwoStates(3, 4);
            }
          break;
          case 4:
            if (isInClassD(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              addTwoStates(5, 6);
            }
          break;
          case 5:
            if (isInClassC(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              addTwoStates(5, 6);
            }
          break;
          case 7:
            if (isInClassE(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              if (best > 7)
              best = 7;
              stack[stackTop++] = 7;
            }
          break;
          case 8:
            if (isInClassC(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              addTwoStates(8, 9);
            }
          break;
          case 9:
            if (isInClassD(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              addTwoStates(10, 11);
            }
          break;
          case 10:
            if (isInClassC(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              addTwoStates(10, 11);
            }
          break;
          case 12:
            if (isInClassE(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              pushTargets(46, 47);
            }
          break;
          case 14:
            if (isInClassC(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              pushTargets(48, 49);
            }
          break;
          case 15:
            if (isInClassD(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              if (best > 7)
              best = 7;
              addTwoStates(11, 16);
            }
          break;
          case 16:
            if (isInClassC(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              if (best > 7)
              best = 7;
              addTwoStates(11, 16);
            }
          break;
          case 17:
            if (isInClassC(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              addTwoStates(17, 18);
            }
          break;
          case 18:
            if (isInClassD(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              addTwoStates(19, 20);
            }
          break;
          case 19:
            if (isInClassC(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              addTwoStates(19, 20);
            }
          break;
          case 21:
            if (isInClassE(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              addTwoStates(21, 22);
            }
          break;
          case 23:
            if (isInClassC(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              pushTargets(50, 51);
            }
          break;
          case 24:
            if (isInClassD(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              addTwoStates(25, 26);
            }
          break;
          case 25:
            if (isInClassC(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              addTwoStates(25, 26);
            }
          break;
          case 27:
            if (isInClassE(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              if (best > 7)
              best = 7;
              addTwoStates(22, 27);
            }
          break;
          case 28:
            if (isInClassD(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              addTargets(12, 17);
            }
          break;
          case 29:
            if (isInClassE(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              if (best > 1)
              best = 1;
              addTargets(0, 11);
            }
          break;
          case 30:
            if (isInClassE(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              if (best > 1)
              best = 1;
              addState(30);
            }
          break;
          case 31:
            if (isInClassE(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              addTargets(24, 26);
            }
          break;
          case 33:
            if (isInClassE(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              addTargets(27, 29);
            }
          break;
          case 35:
            if (isInClassE(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              addTwoStates(35, 36);
            }
          break;
          case 37:
            if (isInClassE(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              if (best > 5)
              best = 5;
              addTwoStates(36, 37);
            }
          break;
          case 38:
            if (isInClassE(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              addTwoStates(38, 39);
            }
          break;
          case 40:
            if (isInClassE(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              if (best > 6)
              best = 6;
              addTwoStates(39, 40);
            }
          break;
          case 41:
            if (isInClassE(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              addTwoStates(41, 42);
            }
          break;
          case 43:
            if (isInClassC(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              pushTargets(52, 53);
            }
          break;
          case 44:
            if (isInClassD(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              if (best > 7)
              best = 7;
              addState(45);
            }
          break;
          case 45:
            if (isInClassC(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              if (best > 7)
              best = 7;
              addState(45);
            }
          break;
          case 46:
            if (isInClassE(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              addTwoStates(46, 47);
            }
          break;
          case 48:
            if (isInClassC(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              pushTargets(54, 55);
            }
          break;
          case 49:
            if (isInClassD(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              addTwoStates(50, 51);
            }
          break;
          case 50:
            if (isInClassC(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              addTwoStates(50, 51);
            }
          break;
          case 52:
            if (isInClassE(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              if (best > 7)
              best = 7;
              addTwoStates(47, 52);
            }
          break;
          case 53:
            if (isInClassE(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              addTwoStates(53, 54);
            }
          break;
          case 55:
            if (isInClassC(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              pushTargets(56, 57);
            }
          break;
          case 56:
            if (isInClassD(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              addTwoStates(57, 58);
            }
          break;
          case 57:
            if (isInClassC(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              addTwoStates(57, 58);
            }
          break;
          case 59:
            if (isInClassE(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              pushTargets(58, 59);
            }
          break;
          case 61:
            if (isInClassC(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              pushTargets(60, 61);
            }
          break;
          case 62:
            if (isInClassD(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              if (best > 7)
              best = 7;
              addTwoStates(58, 63);
            }
          break;
          case 63:
            if (isInClassC(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              if (best > 7)
              best = 7;
              addTwoStates(58, 63);
            }
          break;
          case 64:
            if (isInClassC(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              addTargets(30, 35);
            }
          break;
          case 65:
            if (isInClassC(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              addTwoStates(65, 66);
            }
          break;
          case 67:
            if (isInClassC(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              if (best > 2)
              best = 2;
              addTwoStates(66, 67);
            }
          break;
          case 68:
            if (isInClassC(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              addTwoStates(68, 69);
            }
          break;
          case 70:
            if (isInClassC(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              pushTargets(44, 45);
            }
          break;
          case 72:
            if (isInClassC(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              addTwoStates(72, 73);
            }
          break;
          case 74:
            if (isInClassC(hiByte, hiIndex, loIndex, hiMask, loMask))
            {
              if (best > 4)
              best = 4;
              stack[stackTop++] = 74;
            }
          break;
          default : break;
        }
      } while (remaining != start);
    }

    // Any acceptance on this character moves the recorded match to this index, replacing an
    // earlier shorter one, and best is reset for the next character.
    if (best != Integer.MAX_VALUE)
    {
      matchedKind = best;
      matchPos = length;
      best = Integer.MAX_VALUE;
    }

    // length now counts the characters processed, which is the value runNfa returns.
    length++;

    // the two halves of the stack swap roles for the next character
    int next = remaining = stackTop;
    // The successor half becomes the current half: remaining points at its top, stackTop moves to
    // the bottom of the half just drained, and start flips between 0 and 75.
    stackTop = start;
    // If no successor was queued, remaining equals the new start and the scan ends; a first
    // character that leads nowhere, for example, returns 1.
    if (next == (start = 75 - start))
    {
      return length;
    }

    try
    {
      // A further character is read only while some state is still live, so the stream is never
      // advanced more than one character past the longest possible match.
      ch = reader.readChar();
    }
    catch (IOException e)
    {
      // End of input ends the scan with the count processed so far, and whatever matchPos and
      // matchedKind hold still stands.
      return length;
    }
  }
}

/**
 * Tests a character of 128 and above. High bytes 48, 49, 51 and 61 are checked per character
 * against a low-byte table, and any other high byte counts wholly in or out according to charSetB.
 * The other isInClass helpers share this switch-then-default shape.
 */
private static final boolean isInClassA(int hiByte, int hiIndex, int loIndex, long hiMask, long loMask)
{
    switch(hiByte)
    {
      case 48:
          return ((charSetC[loIndex] & loMask) != 0L);
      case 49:
          return ((charSetD[loIndex] & loMask) != 0L);
      case 51:
          return ((charSetF[loIndex] & loMask) != 0L);
      case 61:
          return ((charSetG[loIndex] & loMask) != 0L);
      default :
         if ((charSetB[hiIndex] & hiMask) != 0L)
            return true;
         return false;
    }
}
/**
 * High byte 215 is checked per character through charSetI; any other high byte is decided by
 * charSetH as a whole block of 256 characters.
 */
private static final boolean isInClassB(int hiByte, int hiIndex, int loIndex, long hiMask, long loMask)
{
    switch(hiByte)
    {
      case 215:
          return ((charSetI[loIndex] & loMask) != 0L);
      default :
         if ((charSetH[hiIndex] & hiMask) != 0L)
            return true;
         return false;
    }
}
/**
 * For high byte 0, meaning characters 128..255 since smaller ones never reach this test, the low
 * byte is looked up in charSetK. Other high bytes are decided wholly by charSetJ.
 */
private static final boolean isInClassC(int hiByte, int hiIndex, int loIndex, long hiMask, long loMask)
{
    switch(hiByte)
    {
      case 0:
          return ((charSetK[loIndex] & loMask) != 0L);
      default :
         if ((charSetJ[hiIndex] & hiMask) != 0L)
            return true;
         return false;
    }
}
/**
 * Unlike the other helpers, the default path needs two tables: charSetL selects the eligible high
 * bytes, and charSetM then filters by low byte, so one low-byte pattern applies to every eligible
 * block.
 */
private static final boolean isInClassD(int hiByte, int hiIndex, int loIndex, long hiMask, long loMask)
{
    switch(hiByte)
    {
      case 6:
          return ((charSetN[loIndex] & loMask) != 0L);
      case 11:
          return ((charSetO[loIndex] & loMask) != 0L);
      case 13:
          return ((charSetP[loIndex] & loMask) != 0L);
      case 14:
          return ((charSetQ[loIndex] & loMask) != 0L);
      case 16:
          return ((charSetR[loIndex] & loMask) != 0L);
      default :
         if ((charSetL[hiIndex] & hiMask) != 0L)
         {
            return ((charSetM[loIndex] & loMask) != 0L);
         }
         return false;
    }
}
/**
 * Reuses the per-character tables of isInClassC for high byte 0 and of isInClassB for high byte
 * 215, with charSetS deciding every other block.
 */
private static final boolean isInClassE(int hiByte, int hiIndex, int loIndex, long hiMask, long loMask)
{
    switch(hiByte)
    {
      case 0:
          return ((charSetK[loIndex] & loMask) != 0L);
      case 215:
          return ((charSetI[loIndex] & loMask) != 0L);
      default :
         if ((charSetS[hiIndex] & hiMask) != 0L)
            return true;
         return false;
    }
}


/**
 * Only stores the stream; nothing is read until readToken is called.
 */
public Tokenizer(CharStream reader)
{
  this.reader = reader;
}
/**
 * Runs when generation has just reached Integer.MAX_VALUE. It sets every stamp to
 * Integer.MIN_VALUE and restarts generation one above that, so the current character uses a stamp
 * no state holds and nothing looks already queued.
 */
private final void resetMarks()
{
  int i = 75;
  generation = -2147483647;

   while(i-- > 0)
   {
    marks[i] = Integer.MIN_VALUE;
   }
}

/**
 * Builds the token for matchedKind from the reader's current span, using the kind's fixed image if
 * tokenNames has one and getImage() otherwise. It relies on readToken having already backed the
 * stream up to the end of the match.
 */
public ScannedToken buildToken()
{
  ScannedToken newToken = ScannedToken.create(matchedKind);

  newToken.kind = matchedKind;

  String newName;
  if(null == (newName = tokenNames[matchedKind]))
  {
      newName = reader.getImage();
  }
  newToken.image = newName;
  newToken.beginLine = reader.getBeginLine();
  newToken.beginColumn = reader.getBeginColumn();
  newToken.endLine = reader.getEndLine();
  newToken.endColumn = reader.getEndColumn();
  return newToken;
}

/**
 * Each pass scans one candidate from the current position. Kinds without a tokenMask bit loop back
 * for the next candidate, so the method ends either with a returned token or by leaving the loop.
 */
public ScannedToken readToken()
{
  Object token = null;
  int pos = 0;
  int matched;

  while (true)
  {
    try
    {
     // Seeds ch for runNfa; an IOException here means no character is left, and it is treated as
     // end of input.
     ch = reader.peekChar();
    }
    catch (IOException e)
    {
      // Kind 0 stands for end of input, so its image comes from tokenNames[0] and its positions
      // are whatever the reader reports.
      matchedKind = 0;
      return buildToken();
    }

    // Resets the match fields so that a kind or position from the previous candidate cannot carry
    // into this one.
    matchedKind = Integer.MAX_VALUE;
    matchPos = 0;
    matched = startMatch();

    // If no state accepted, matchedKind is still Integer.MAX_VALUE, the only value above 15 that
    // can reach here, and the first character alone is taken as kind 15. Because bit 15 is clear
    // in tokenMask, that character is then dropped and scanning resumes after it.
    if (matchPos == 0 && matchedKind > 15)
    {
       matchedKind = 15;
    }

    if (matchedKind == Integer.MAX_VALUE)
    {
      break;
    }

    // Returns the characters read past the match to the stream. With matched = 5 and matchPos = 2,
    // backup(2) leaves three characters in the token; with matched = 4 and a kind 15 fallback,
    // backup(3) leaves only the first character.
    if (matchPos + 1 < matched)
    {
      reader.backup(matched - matchPos - 1);
    }

    // matchedKind >> 6 picks the long, which is index 0 for every kind up to 15, and matchedKind &
    // 63 picks the bit. Kind 13, for example, tests bit 13 of 12543, which is set, so the token is
    // returned.
    if ((tokenMask[matchedKind >> 6] & (1L << (matchedKind & 63))) != 0L)
    {
      return buildToken();
    }
  }

  // no token matched: report where the scan stopped
  int errorLine = reader.getEndLine();
  // The error position starts at the reader's end of the scanned span and is adjusted below.
  int errorColumn = reader.getEndColumn();
  String errorAfter = null;
  boolean eof = false;
  try
  {
    // Reads one character only to learn whether input remains, then undoes the read.
    reader.readChar();
    reader.backup(1);
  }
  catch (IOException e1)
  {
    eof = true;
    // At end of input, the scanned text is reported only when more than one character was read.
    errorAfter = matched <= 1 ? "" : reader.getImage();
    // The position steps one column past ch, or to column 0 of the next line when ch is a line
    // break.
    if (ch != '\n' && ch != '\r')
    {
      errorColumn++;
    }
    else
    {
      errorLine++;
      errorColumn = 0;
    }
  }
  if (!eof)
  {
    // With input remaining, the stream steps back one more character before getImage() is taken,
    // again only when more than one character was read.
    reader.backup(1);
    errorAfter = matched <= 1 ? "" : reader.getImage();
  }
  // Reports whether input ended, startLine, the adjusted position, the text gathered before the
  // failure and the character in ch.
  throw new LexicalError(eof, startLine, errorLine, errorColumn, errorAfter, ch, 0);
}
}
