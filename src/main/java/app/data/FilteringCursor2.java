package app.data;

import java.io.IOException;

public abstract class FilteringCursor2 extends AbstractSession
{
    private NamePair current = null;
    private AbstractSession source = null;

    public abstract boolean matches(NamePair listing);

    public abstract float getScore();

    public abstract boolean isExhausted();

    /**
     * If the source's current listing does not match, this advances to the first one that does.
     * current stays null when there is none.
     */
    public void setSource(AbstractSession source) throws IOException
    {
        this.source = source;
        NamePair n = source.getListing();
        if (n != null && matches(n))
            this.current = n;
        else
            isConnected();
    }

    @Override
    public int getCount()
    {
        if (source == null)
            return -1;
        else
            return source.getCount();
    }

    @Override
    public boolean isConnected() throws IOException
    {
        if (source == null)
            return false;

        current = null;

        // isExhausted is checked before each pull, so a subclass can stop early. Non-matching
        // listings are skipped.
        while (current == null)
        {
            if (isExhausted())
                return false;

            if (!source.isConnected())
                return false;

            NamePair n = source.getListing();
            if (!matches(n))
                continue;

            current = n;
            return true;
        }

        current = null;
        return false;
    }

    @Override
    public NamePair getListing()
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
