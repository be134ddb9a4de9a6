package app.data;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The character tokenizer, the generated token manager and the parse-error messages. */
class TokenizerTest {

    static AbstractTokenizer letters(String text) {
        return new AbstractTokenizer(new StringReader(text)) {
            public boolean isTokenChar(char c) { return Character.isLetterOrDigit(c); }
        };
    }

    static List<String> tokens(TokenStream stream) throws Exception {
        List<String> all = new ArrayList<>();
        for (Token t; (t = stream.nextToken()) != null; ) all.add(t.text + "@" + t.start + "-" + t.getEnd());
        assertNull(stream.nextToken(), "the end of input stays the end");
        return all;
    }

    @Test
    void tokenizesByCharacterClass() throws Exception {
        assertEquals(List.of("ab@0-2", "cd@4-6"), tokens(letters("ab, cd")));
    }

    @Test
    void splitsRunsOf255AndReadsAcrossItsBuffer() throws Exception {
        String text = "x".repeat(300) + " ".repeat(722) + "abcd";
        assertEquals(List.of("x".repeat(255) + "@0-255", "x".repeat(45) + "@255-300", "abcd@1022-1026"),
                tokens(letters(text)));
    }

    static List<String> generated(String text) {
        Tokenizer tokenizer = new Tokenizer(new BufferedCharReader(new StringReader(text)));
        List<String> all = new ArrayList<>();
        for (ScannedToken t; (t = tokenizer.readToken()).kind != 0; ) all.add(t.kind + ":" + t + "@" + t.beginLine + "-" + t.endLine);
        assertEquals(0, tokenizer.readToken().kind, "the end of input stays the end");
        return all;
    }

    @Test
    void generatedTokenManagerReadsKindsImagesAndPositions() {
        assertEquals(List.of("1:Mail@0-4", "5:me@host.org@5-16", "6:www.x.com@18-27", "7:1-2-3@29-34", "2:O'Neil@37-43"),
                generated("Mail me@host.org, www.x.com; 1-2-3 !?O'Neil"));
    }

    @Test
    void generatedTokenManagerKeepsTokensLongerThanItsBuffer() {
        assertEquals(List.of("1:ab@0-2", "1:" + "c".repeat(3000) + "@3-3003", "1:de@3004-3006"),
                generated("ab " + "c".repeat(3000) + " de"));
    }

    static ParserToken token(int kind, String image, ParserToken next) {
        ParserToken t = new ParserToken();
        t.kind = kind;
        t.image = image;
        t.beginLine = 2;
        t.beginColumn = 5;
        t.next = next;
        return t;
    }

    static final String[] IMAGES = {"<EOF>", "\"x\"", "<ID>", "<STRING>"};

    @Test
    void parseErrorListsTheExpectedSequences() {
        ParseException e = new ParseException(token(1, "", token(3, "a\tb\"", token(0, "", null))),
                new int[][] {{1}, {2, 0}, {2, 3, 1}}, IMAGES);
        e.lineSeparator = "\n";
        assertEquals("Encountered \"a\\tb\\\" <EOF>\" at line 2, column 5.\nWas expecting one of:\n"
                + "    \"x\" ...\n    <ID> <EOF> \n    <ID> <STRING> \"x\" ...\n    ", e.getMessage());
    }

    @Test
    void parseError2NamesOneSequenceAndEscapes() {
        ParseException2 e = new ParseException2(token(1, "", token(2, "\u0000\u00e9'\\", token(2, "z", null))),
                new int[][] {{1}}, IMAGES);
        e.lineSeparator = "\n";
        assertEquals("Encountered \"\\u00e9\\'\\\\\" at line 2, column 5.\nWas expecting:\n    \"x\" ...\n    ",
                e.getMessage());
    }
}
