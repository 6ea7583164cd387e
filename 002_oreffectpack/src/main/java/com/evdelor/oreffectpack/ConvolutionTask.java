/*
 * Computes each output position as a weighted sum of owner.delaySamples samples, starting at that
 * position in the owner's delay line and reading forward across frames, with kernel[j] weighting
 * the j-th step. The read position is held in frameIndex and sampleOffset and advanced by call(),
 * so configure() must set it before each run.
 */
package com.evdelor.oreffectpack;

import java.util.Objects;
import java.util.concurrent.Callable;

final class ConvolutionTask implements Callable {
    private int stride;
    private int[] frameSizes;
    private float[] output;
    private float[] kernel;
    /**
     * Offset within the current frame; frames are taken to be frameSizes.length long, which must
     * be a multiple of stride.
     */
    private int sampleOffset;
    private int frameIndex;
    private Compressor owner;
    
    ConvolutionTask(Compressor owner) {
        Objects.requireNonNull(owner);
        this.owner = owner;
        stride = 2;
        frameSizes = null;
        output = null;
        kernel = null;
        sampleOffset = 0;
        frameIndex = 0;
    }
    
    public final void configure(int stride, int[] frameSizes, float[] output, float[] kernel, int sampleOffset, int frameIndex) {
        this.stride = stride;
        this.frameSizes = frameSizes;
        this.output = output;
        this.kernel = kernel;
        this.sampleOffset = sampleOffset;
        this.frameIndex = frameIndex;
    }
    
    @Override
    public final Object call() {
        int frame;
        int offset;
        int[] source;
        for (int i = 0; i < output.length; i += stride) {
            // move to next frame if current is finished
            if (sampleOffset >= frameSizes.length) {
                // With 8-sample frames and stride 2, offset 8 becomes offset 0 of the next frame.
                frameIndex += 1;
                sampleOffset = 0;
            }
            // fetch current frame
            frame = frameIndex;
            offset = sampleOffset;
            source = null;
            // Positions outside the delay line get 0, but the read position still advances.
            if ((frame >= 0) && (frame < owner.delayLine.available())) source = owner.delayLine.peek(frame);
            // initialize the output sample(s)
            output[i] = 0.0f;
            if (stride > 1) output[i + 1] = 0.0f;
            // FIR loop over delay line
            if (source != null) {
                for (int j = 0; j < owner.delaySamples; j++) {
                    // move forward over the delay line
                    if (offset >= frameSizes.length) {
                        // Past the last stored frame, the taps read from the frameSizes array
                        // itself; kernel needs at least delaySamples weights.
                        frame += 1;
                        // go after the end of the line if necessary
                        if (frame >= owner.delayLine.available()) source = frameSizes;
                        else source = owner.delayLine.peek(frame);
                        offset = 0;
                    }
                    // accumulate weighted sample(s) from the delay line
                    float sample = source[offset];
                    output[i] += (sample * kernel[j]);
                    if (stride > 1) {
                        sample = source[offset + 1];
                        output[i + 1] += (sample * kernel[j]);
                    }
                    // advance the delay line
                    offset += stride;
                }
            }
            // advance the source pointer
            sampleOffset += stride;
        }
        // Always TRUE; the sums are in output.
        return Boolean.TRUE;
    }
}
