package app.data;

import java.io.IOException;

public abstract class FilteredTermEnumerator extends TermEnumerator
{
    private NamePair current = null;
    private TermEnumerator source = null;

    public abstract boolean matches(NamePair term);

    public abstract float getScore();

    public abstract boolean isExhausted();

    /**
     * If the source's current term does not match, this advances to the first one that does.
     * current stays null when there is none.
     */
    public void setSource(TermEnumerator source) throws IOException
    {
        this.source = source;
        NamePair n = source.term();
        if (n != null && matches(n))
            this.current = n;
        else
            next();
    }

    @Override
    public int docFreq()
    {
        if (source == null)
            return -1;
        else
            return source.docFreq();
    }

    @Override
    public boolean next() throws IOException
    {
        if (source == null)
            return false;

        current = null;

        // isExhausted is checked before each pull, so a subclass can stop early. Non-matching
        // terms are skipped.
        while (current == null)
        {
            if (isExhausted())
                return false;

            if (!source.next())
                return false;

            NamePair n = source.term();
            if (!matches(n))
                continue;

            current = n;
            return true;
        }

        current = null;
        return false;
    }

    @Override
    public NamePair term()
    {
        return current;
    }

    @Override
    public void close() throws IOException
    {
        // Requires setSource to have run first, because source is dereferenced without a check.
        source.close();
        current = null;
        source = null;
    }
}
