package com.evdelor.oreffectpack;

import java.util.Objects;

/**
 * Running average of the last pushed samples, kept in a ring buffer.
 * Until the buffer has filled, the average reads as -60.
 */

final class RollingPowerMeter {

    /**
     * The ring buffer of pushed samples.
     */
    private float[] samples;

    /**
     * Points to the oldest sample still in the average.
     */
    private int oldestIndex;

    /**
     * Points to where the next sample is written.
     */
    private int newestIndex;

    /**
     * Counts the samples pushed; held below 4800 once the buffer has filled.
     */
    private int sampleCount;

    /**
     * The running average: each buffered sample divided by 4800, summed.
     */
    private float sum;

    public RollingPowerMeter(SideChainedCompressor parent) {
        Objects.requireNonNull(parent);
        // Holds 4805 slots while the window stays at 4799 samples, so the write index never
        // reaches the oldest index still in the average.
        samples = new float[4805];
        oldestIndex = 0;
        newestIndex = 0;
        sampleCount = 0;
        sum = 0.0f;
    }

    /**
     * Called to clear out the buffer.
     */
    public final void reset() {
        oldestIndex = 0;
        newestIndex = 0;
        sampleCount = 0;
        sum = 0.0f;
        for (int i = 0; i < samples.length; i++) {
            samples[i] = 0.0f;
        }
    }

    /**
     * Allows another class to get the average.
     * @return The running average, or -60 until the buffer has filled.
     */
    public final float averageDb() {
        // sampleCount first reaches 4799 on the 4799th push and stays there, so -60 is returned
        // until then.
        if (sampleCount < 4799) {
            return -60.0f;
        }
        return sum;
    }

    /**
     * Allows another class to insert a single sample into the buffer.
     * @param inputSample The sample to add to the average.
     */
    public final void push(float inputSample) {
        samples[newestIndex] = inputSample;
        // Each sample adds its 1/4800 share, so reading the average needs no division.
        sum += inputSample/4800.0f;
        newestIndex++;
        if (newestIndex >= samples.length) {
            newestIndex = 0;
        }
        sampleCount++;
        if (sampleCount >= 4800) {
            // drop the oldest sample from the average
            sampleCount--;
            // Subtracting the same 1/4800 share that was added keeps the sum matched to the
            // samples still buffered.
            sum -= samples[oldestIndex] / 4800.0f;
            oldestIndex++;
            if (oldestIndex >= samples.length) {
                oldestIndex = 0;
            }
        }
    }
}
