package com.evdelor.util.io;

import java.io.IOException;

/**
 * The ReadInterface mirrors WriteInterface: the same reads, whichever data stream is behind the
 * reference.
 */

    public interface ReadInterface
    {
        public boolean readBoolean() throws IOException;

        public byte readByte() throws IOException;

        public short readShort() throws IOException;

        public int readInt() throws IOException;

        public long readLong() throws IOException;

        public float readFloat() throws IOException;

        public double readDouble() throws IOException;

        public String readString() throws IOException, ClassNotFoundException;

        public int read(final byte []b) throws IOException;
    }
