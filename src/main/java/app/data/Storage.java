package app.data;

import java.io.IOException;

/**
 * Where an index keeps its files, each read through a {@link BinaryReader}.
 */
public abstract class Storage {
    public abstract BinaryReader openInput(String name) throws IOException;

    public abstract void close() throws IOException;
}
