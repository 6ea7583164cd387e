package com.evdelor.util.io;

import java.io.IOException;

/**
 * The WriteInterface has been created in order to be able to simply write to various data
 * streams just by updating a single reference. Added to this is also the fact that the interface
 * abstracts the type of data streams. The deriving classes can implement all various data stream types with same data write functions.
 */

    public interface WriteInterface
    {
        public void writeBoolean(final boolean v) throws IOException;

        /**
         * Byte and short values are taken as int, so callers need no cast; which bits are kept is
         * left to the implementing stream.
         */
        public void writeByte(final int v) throws IOException;

        public void writeShort(final int v) throws IOException;

        public void writeInt(final int v) throws IOException;

        public void writeLong(final long v) throws IOException;

        public void writeFloat(final float v) throws IOException;

        public void writeDouble(final double v) throws IOException;

        public void writeString(final String v) throws IOException;

        /**
         * Every method may throw IOException, so callers keep one error path whichever stream is
         * behind the reference.
         */
        public void write(final byte []b) throws IOException;
    }
