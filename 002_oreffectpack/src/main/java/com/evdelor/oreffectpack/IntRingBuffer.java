package com.evdelor.oreffectpack;

import com.evdelor.util.debug.Debug;
import com.evdelor.util.debug.ObfuscatedString;

/**
 * An efficient circular buffer implemented as a fixed-per-set-up-call, static two-dimensional int array.  Note that this buffer is not thread-safe.
 * <p>
 * This buffer acts like a circular array where the oldest data is over-written once the buffer fills.
 */

public final class IntRingBuffer {
    /**
     * Storage for the int array data, which has one dimension corresponding to the individual arrays and one corresponding to the elements of each individual array.
     */
    int[][] data = null;

    /**
     * Once the buffer is allocated, both pointers stay within 0..data.length-1, and each wraps to
     * 0 when it reaches data.length.
     */
    private int readIndex = 0;
    private int writeIndex = 0;
    /**
     * Any write sets this and only reset() clears it, so it means the buffer holds data, not that
     * every slot is filled.
     */
    private boolean full = false;
    /**
     * Set when a write leaves every slot holding unread data; discard(), reset() and reallocation
     * clear it.
     */
    private boolean filled = false;


    /**
     * Allocates the specified amount of storage for this ring buffer.  If the specified dimensions are the same as the existing dimensions,
     * this method does nothing.
     *
     * @param dim1 maximum number of individual arrays to store in this buffer when allocated with the specified dimensions
     * @param dim2 number of elements in each of the individual arrays to be stored when allocated with the specified dimensions
     */
    public final void allocate(final int dim1, final int dim2) {
        // The checks are ordered so data[0] is read only when data is non-null and already has
        // dim1 rows. Reallocating discards the old contents and resets the read and write pointers.
        if ((this.data == null) || (this.data.length != dim1) || (this.data[0].length != dim2)) {
            this.data = new int[dim1][dim2];
            this.reset();
        } // ring buffer already appropriately allocated
    }


    /**
     * Reset this buffer, invalidating any existing data in the buffer, without actually modifying the data allocation.  Note that this does not free
     * the data; it just invalidates the pointers into the buffer.
     */
    public final void reset() {
        this.writeIndex = 0;
        this.readIndex = 0;
        this.full = false;
        this.filled = false;
    }


    /**
     * Returns the number of arrays available for reading in this ring buffer.
     *
     * @return the number of arrays available for reading in this ring buffer
     */
    public final int available() {
        // Nothing has been written since construction or the last reset(), so there is nothing to
        // read.
        if (!this.full) {
            return 0;
        }

        if (this.data == null) {
            return 0;
        }

        // Equal pointers mean every slot is unread once a write has caught up with the read
        // pointer (for example, 4 slots, 4 writes and no discards); otherwise they are reported as
        // 0 with a debug message.
        if (this.writeIndex == this.readIndex) {
            if (this.filled) {
                return this.data.length;
            }
            Debug.print(new ObfuscatedString(new long[]{5021696259487011364L, -6322569151915804786L,
                    3340232526551853562L, 143253353880495669L, -2528536231452903072L}).toString());
            return 0;
        }

        // With 8 slots, write 5 and read 2 gives 3. Write 2 and read 6 gives 2 + 8 - 6 = 4.
        if (this.writeIndex > this.readIndex) {
            // write pointer is after read pointer, so difference is available amount
            return (this.writeIndex - this.readIndex);
        } else {
            // read pointer is after write pointer, so max buffer size - intra pointer difference is available amount
            return ((this.writeIndex + this.data.length) - this.readIndex);
        }
    }


    /**
     * Add a new array to this ring buffer, at the position of the write pointer, overwriting the oldest data if the
     * ring buffer is full.  Note that the data in the specified array is copied into the persistent storage of the ring buffer.
     *
     * @param array an int array to copy into the ring buffer
     */
    public final void write(final int[] array) {
        // A write made before allocate() is dropped with a debug message; nothing is copied and no
        // pointer moves.
        if (this.data == null) {
            Debug.print(new ObfuscatedString(new long[]{3719394837715832906L, 384356464767417878L,
                    -1772513553033304030L, -7709639642784451682L, 2184490243023036632L, -8593043334706640951L,
                    1520278179503419240L, -614427580493549537L}).toString());
            return;
        }

        // The array must be no longer than dim2, or arraycopy throws IndexOutOfBoundsException. A
        // shorter array leaves the slot's remaining old values in place.
        System.arraycopy(array, 0, this.data[this.writeIndex], 0, array.length);

        // When every slot was unread, the oldest slot has just been overwritten, so readIndex
        // advances with the write pointer.
        this.writeIndex++;
        if (this.writeIndex >= this.data.length) {
            this.writeIndex = 0;
        }
        if (this.filled) {
            this.readIndex = this.writeIndex;
        }
        this.filled = (this.writeIndex == this.readIndex);

        // the buffer now holds data
        this.full = true;
    }


    /**
     * Read an int array from this ring buffer at a specified offset from the read pointer and return it; the read pointer is unaffected.
     * If, in computing the read index, the offset would cause wrap-around, this method computes the correct index and returns the correct array.
     *
     * @param offset number of arrays from the read pointer to retrieve
     *
     * @return an int array that is offset the given number of arrays from the read pointer in this ring buffer, or {@code null} if this buffer hasn't been allocated
     */
    public final int[] peek(final int offset) {
        if (this.data == null) {
            return null;
        }

        // if we get past the "end" of the array, the index is re-set appropriately
        if ((this.readIndex + offset) >= this.data.length) {
            // Subtracting the length once handles a single wrap. With 8 slots, read 6 and offset 3
            // gives slot 1.
            return this.data[this.readIndex + offset - this.data.length];
        }

        // The stored array itself is returned, not a copy, so caller changes alter the buffer
        // contents.
        return this.data[this.readIndex + offset];
    }


    /**
     * Discard the oldest array in this buffer by incrementing the read pointer.
     */
    public final void discard() {
        if (this.data == null) {
            return;
        }
        this.filled = false;
        // It wraps like the write pointer: with 8 slots, read 7 becomes 0.
        this.readIndex++;
        if (this.readIndex >= this.data.length) {
            this.readIndex = 0;
        }
    }
}
