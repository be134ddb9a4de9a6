/*
 * Tokenizes one fixed text in two ways and prints each token with its start. It then picks the
 * best fragments for a set of query terms. A letter-based tokenizer and a wrapper around a
 * generated token manager both feed the same TokenStream interface. For each stream, a Summarizer
 * combines a scorer that counts the distinct query terms in a fragment, a 60-size breaker and a
 * replacer that brackets scored text, and prints the top two fragments joined.
 */
import app.data.*;
import java.io.Reader;
import java.io.StringReader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Tokenizes a text with both carried tokenizers and prints the best fragments for a few query
 * terms, highlighted. Run: mvn -B -q compile && java -cp target/classes examples/HighlightExample.java
 */
public class HighlightExample {
    /**
     * TEXT is read once per stream for printing, again per stream for summarizing, and is also
     * handed whole to summarizeJoined next to each stream.
     */
    static final String TEXT = "The client copies files to an FTP server and back. Broken transfers resume "
            + "after a checksum of the part already there. Folders are copied recursively, and a "
            + "dropped file starts the copy at once. Mail admin@example.com when the server at "
            + "ftp.example.com refuses the transfer of version 2.5 files.";

    /** Letters and digits, lower-cased. */
    static class LetterTokenizer extends AbstractTokenizer {
        LetterTokenizer(Reader input) {
            super(input);
        }

        public boolean isTokenChar(char c) {
            return Character.isLetterOrDigit(c);
        }

        /**
         * Lower-casing lets tokens equal the lower-case query terms, which QueryTermScorer finds
         * by an exact set lookup.
         */
        public char mapChar(char c) {
            return Character.toLowerCase(c);
        }
    }

    /** The generated token manager's tokens as a token stream; kind 0 is the end of input. */
    static class GeneratedTokens implements TokenStream {
        final Tokenizer tokenizer;

        GeneratedTokens(String text) {
            tokenizer = new Tokenizer(new BufferedCharReader(new StringReader(text)));
        }

        public Token nextToken() {
            ScannedToken scanned = tokenizer.readToken();
            // Kind 0 becomes null, which ends read loops such as the one in print. The image is
            // lower-cased so that the exact set lookup in QueryTermScorer also matches here.
            return scanned.kind == 0 ? null : new Token(scanned.image.toLowerCase(), scanned.beginLine, scanned.endLine);
        }

        public void close() {
        }
    }

    /** Scores a token 1 when it is a query term; a fragment scores the number of distinct terms in it. */
    static class QueryTermScorer implements Scorer {
        final Set<String> terms;
        /**
         * found holds the distinct query terms seen in the current fragment. attach empties it, so
         * the scorer must be attached to each fragment before that fragment's tokens are measured.
         */
        final Set<String> found = new HashSet<>();

        QueryTermScorer(String... terms) {
            this.terms = new HashSet<>(Arrays.asList(terms));
        }

        public void attach(Fragment fragment) {
            found.clear();
        }

        public float measure(Token token) {
            if (!terms.contains(token.text)) return 0;
            found.add(token.text);
            return 1;
        }

        /**
         * Example: a fragment holding server, server and files gets 1 from each measure call, but
         * getValue returns 2.
         */
        public float getValue() {
            return found.size();
        }
    }

    public static void main(String[] args) throws Exception {
        String[] query = {"server", "transfer", "transfers", "files", "ftp.example.com"};
        System.out.println("query: " + String.join(" ", query));
        print("letter tokenizer", new LetterTokenizer(new StringReader(TEXT)));
        print("generated tokenizer", new GeneratedTokens(TEXT));

        // Text is bracketed only when its window scored above 0; all other text is returned
        // unchanged.
        Replacer bold = (text, window) -> window.score > 0 ? "[" + text + "]" : text;
        // Fresh streams are needed because print has already read the first two to their end and
        // closed them.
        for (TokenStream tokens : new TokenStream[] {new LetterTokenizer(new StringReader(TEXT)),
                new GeneratedTokens(TEXT)}) {
            // Each stream gets its own Summarizer and scorer, so the found set is never shared
            // between the two runs.
            Summarizer summarizer = new Summarizer(bold, new QueryTermScorer(query));
            summarizer.setBreaker(new FixedSizeBreaker(60));
            System.out.println("best fragments (" + tokens.getClass().getSimpleName() + "):");
            // At most 2 fragments are asked for, joined by the ellipsis separator.
            System.out.println("  " + summarizer.summarizeJoined(tokens, TEXT, 2, "\n  ...\n  "));
        }
    }

    static void print(String name, TokenStream tokens) throws Exception {
        StringBuilder line = new StringBuilder(name + ":");
        for (Token t; (t = tokens.nextToken()) != null; ) {
            line.append(' ').append(t.text).append('@').append(t.start);
        }
        tokens.close();
        System.out.println(line);
    }
}
