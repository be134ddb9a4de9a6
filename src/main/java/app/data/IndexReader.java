package app.data;

import java.io.IOException;
import java.util.Collection;

/**
 * Reads an index: its documents numbered from 0 to getSize() - 1, their deletions, norms, term
 * vectors and terms, and the docs and positions of each term.
 */
public abstract class IndexReader {
    protected final Storage storage;
    protected final SourceOptions options;
    private final boolean closeStorage;

    /** closeStorage: close() closes the storage too. */
    protected IndexReader(Storage storage, SourceOptions options, boolean closeStorage) {
        this.storage = storage;
        this.options = options;
        this.closeStorage = closeStorage;
    }

    /** The term vectors of a document. */
    public abstract TokenInfo[] getTermVectors(int index) throws IOException;

    /** How many documents are not deleted. */
    public abstract int getCount();

    /** One more than the highest document number. */
    public abstract int getSize();

    public abstract Document getEntry(int index) throws IOException;

    /** Whether the document is deleted. */
    public abstract boolean isDeleted(int index);

    /** Whether any document is deleted. */
    public abstract boolean hasDeletions();

    /** Whether the field has norms. */
    public abstract boolean hasNorms(String field) throws IOException;

    /** The field's norms, a byte a document. */
    public abstract byte[] getNorms(String field) throws IOException;

    /** Copies the field's norms into destination from offset on. */
    public void copyNorms(String field, byte[] destination, int offset) throws IOException {
        System.arraycopy(getNorms(field), 0, destination, offset, getSize());
    }

    /** The terms in order, positioned before the first. */
    public abstract TermEnumerator openTerms() throws IOException;

    /** The terms in order, positioned at the first that is not below pair. */
    public abstract TermEnumerator openTermsFrom(NamePair pair) throws IOException;

    /** How many documents hold the term. */
    public abstract int docFreq(NamePair pair) throws IOException;

    public abstract TermDocs openTermDocs() throws IOException;

    public abstract TermPositions openTermPositions() throws IOException;

    /** Writes what has changed. */
    protected abstract void doCommit() throws IOException;

    /** Releases the reader's files. */
    protected abstract void doClose() throws IOException;

    /** The names of the fields the option selects. */
    public abstract Collection getFieldNames(ByteArrays.FieldOption filter);

    public void commit() throws IOException {
        doCommit();
    }

    /** Closes the reader, and its storage when it was opened so. */
    public void close() throws IOException {
        doClose();
        if (closeStorage)
            storage.close();
    }
}
