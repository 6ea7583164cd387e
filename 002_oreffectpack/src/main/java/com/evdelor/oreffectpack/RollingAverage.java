/*
 * Keeps a running sum over a ring buffer, in which each sample enters, and later leaves, as sample
 * / 4800; it reports -60 until enough samples have arrived.
 */
package com.evdelor.oreffectpack;

import java.util.Objects;

final class RollingAverage {
    private float[] window;
    private int readIndex;
    private int writeIndex;
    private int count;
    private float sum;
    
    RollingAverage(Compressor owner) {
        Objects.requireNonNull(owner);
        window = new float[4805];
        readIndex = 0;
        writeIndex = 0;
        count = 0;
        sum = 0.0f;
    }
    
    public final void reset() {
        readIndex = 0;
        writeIndex = 0;
        count = 0;
        sum = 0.0f;
        for (int i = 0; i < window.length; i++) window[i] = 0.0f;
    }
    
    public final float getAverage() {
        float nullValue = -60.0f;
        // After 4799 adds, count reaches 4799 and stays there, since every later add raises it to
        // 4800 and drops it back.
        if (count < 4799) return nullValue;
        return sum;
    }
    
    public final void add(float sample) {
        window[writeIndex] = sample;
        sum += sample / 4800.0f;
        writeIndex += 1;
        if (writeIndex >= window.length) writeIndex = 0;
        // only advance the read pointer when the window is full
        count += 1;
        if (count >= 4800) {
            count -= 1;
            // Removes the oldest sample's share; readIndex trails writeIndex by 4799 slots around
            // the 4805-slot ring.
            sum -= window[readIndex] / 4800.0f;
            readIndex += 1;
            if (readIndex >= window.length) readIndex = 0;
        }
    }
}
