package com.evdelor.oreffectpack;

import java.util.Objects;

/**
 * Keeps a moving average over the most recent 4800 values
 */
final class RmsWindow
{
    /** The circular buffer holding the most recent values */
    private float[]             buffer;
    /** The current head of the (circular) queue */
    private int                 head;
    /** The current tail of the (circular) queue */
    private int                 tail;
    /** The current number of entries in the queue */
    private int                 count;
    /** The running sum of the queued values, each divided by 4800 */
    private float               sum;

    /**
     * Initialize this object (fill with cleared values)
     *
     * @param limiter  The owning Limiter
     */
    public RmsWindow(final Limiter limiter)
    {
        Objects.requireNonNull(limiter);
        // The array holds 4805 slots, more than the window needs, so head and tail wrap at 4805
        // and not at 4800.
        buffer = new float[4805];
        head = 0;
        tail = 0;
        count = 0;
        sum = 0.0f;
    }

    /**
     * Clear the buffer
     */
    public final void reset()
    {
        head = 0;
        tail = 0;
        count = 0;
        sum = 0.0f;
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = 0.0f;
        }
    }

    /**
     * Get the current average level of the entire window
     *
     * @return The current average level, or -60 while the window is not
     *         yet full
     */
    public final float getLevel()
    {
        // After any push count is at most 4799, so this is the full-window test. From the 4799th
        // push on, the stored average is returned.
        if (count < 4799) {
            return -60.0f;  // window not yet filled
        }
        return sum;
    }

    /**
     * Include a new sample in the current window
     *
     * @param sample The new sample
     */
    public final void push(final float sample)
    {
        buffer[tail] = sample;
        // Each value is added already divided by 4800, so sum is the average and getLevel needs no
        // division.
        sum += sample / 4800.0f;
        tail++;
        if (tail >= buffer.length) {
            tail = 0;
        }
        count++;
        // A push that brings count to 4800 removes the oldest value at head, so count stays at
        // 4799.
        if (count >= 4800) {
            count--;
            sum -= buffer[head] / 4800.0f;
            head++;
            if (head >= buffer.length) {
                head = 0;
            }
        }
    }
}
