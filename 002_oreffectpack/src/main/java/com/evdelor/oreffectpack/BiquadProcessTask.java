/*
 * Filters one band of an interleaved int block into a float buffer. configure() stores the block's
 * layout and copies the owner's last crossover offsets, then call() walks the block one
 * stride-wide frame at a time. For each frame, call() reads the automation offsets and redesigns
 * the band's filter when the effective crossover has moved by more than 1.4%. It then runs the
 * current design and, during a fade, the earlier design as well, and blends the two. All
 * coefficients, histories, fade levels and flags are arrays on the shared Compressor indexed by
 * this task's channel, so configure() must come before each call(), and two tasks given the same
 * index would update the same histories.
 */
package com.evdelor.oreffectpack;

import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * Runs two cascaded IIR sections per sample for one channel index. After a crossover change it
 * crossfades from the previous coefficients for 0.1 s. Coefficients, histories and fade state all
 * live on the owner; the fade state is this band's entry of needsRefresh and fadeLevel.
 */
final class BiquadProcessTask implements Callable {
    /**
     * Selects the slot in the owner's arrays: 0 and 1 run their own filter code, and any other
     * value runs the second-order code on the slot-2 coefficients and histories.
     */
    private int channel;
    /**
     * Time in seconds of the block's first frame, the base for every automation lookup.
     */
    private double startTime;
    /**
     * Sample rate in Hz; it sets both the time step and the fade step of 1 / (0.1 * sampleRate).
     */
    private float sampleRate;
    /**
     * Interleaved samples per frame; above 1, the sample at i + 1 is also filtered, with its own
     * histories.
     */
    private int stride;
    private int[] input;
    private float[] output;
    /**
     * Holds every coefficient, history, fade level and flag that this task reads and writes.
     */
    private Compressor owner;
    /**
     * Offsets the band's current design was made with; each frame's offsets are compared against
     * these, and they change only when a change is detected.
     */
    private float lastLowCrossover;
    private float lastHighCrossover;
    
    /**
     * Defaults to 48 kHz and stride 2 with no buffers, so call() before configure() throws
     * NullPointerException on output.length.
     */
    BiquadProcessTask(Compressor owner) {
        Objects.requireNonNull(owner);
        this.owner = owner;
        channel = 0;
        startTime = 0.0;
        sampleRate = 48000.0f;
        stride = 2;
        input = null;
        output = null;
        lastLowCrossover = 0.0f;
        lastHighCrossover = 0.0f;
    }

    /**
     * input must be at least as long as output, and output's length a multiple of stride, since
     * any stride above 1 reads input[i + 1] and writes output[i + 1]. The owner's last crossover
     * offsets are copied here, so every band task of a block tests changes against the same values.
     */
    public final void configure(int channel, double startTime, float sampleRate, int stride, int[] input, float[] output) {
        this.channel = channel;
        this.startTime = startTime;
        this.sampleRate = sampleRate;
        this.stride = stride;
        this.input = input;
        this.output = output;
        this.lastLowCrossover = owner.lastLowCrossover;
        this.lastHighCrossover = owner.lastHighCrossover;
    }
    
    /**
     * Returns Boolean.TRUE once the whole block is written; the real results are the filled output
     * array and the updated state on the owner. An exception thrown mid-block leaves both partly
     * updated.
     */
    @Override
    public final Object call() {
        // i grows by stride per frame, so i * timeStep equals the frame count divided by
        // sampleRate; at 48000 Hz and stride 2, i = 96 gives 96 / 96000 = 0.001 s, or 48 frames.
        double timeStep = 1.0 / (sampleRate * stride);
        double currentTime = startTime;
        // The *Previous values belong to the sample at i and the *Past values to the sample at i +
        // 1; with stride 1 the *Past values stay 0 and are never written out.
        double inPrevious = 0.0;
        double inPast = 0.0;
        double outPrevious = 0.0;
        double outPast = 0.0;
        double fadeOutPrevious = 0.0;
        double fadeOutPast = 0.0;
        // Offsets added to owner.lowCrossover and owner.highCrossover, not absolute frequencies;
        // each is 0 while its automation is inactive.
        float crossoverA;
        float crossoverB;
        // process a window of samples
        for (int i = 0; i < output.length; i += stride) {
            currentTime = startTime + (i * timeStep);
            // get current crossover frequencies
            crossoverA = 0.0f;
            // Automation is sampled on every frame, so the offsets can change partway through a
            // block.
            if (owner.lowCrossoverAutomation.getIsActive()) {
                crossoverA = owner.lowCrossoverAutomation.getValueAt(currentTime);
            }
            crossoverB = 0.0f;
            if (owner.highCrossoverAutomation.getIsActive()) {
                crossoverB = owner.highCrossoverAutomation.getValueAt(currentTime);
            }
            // update the filter calculations if necessary
            if (!owner.filterCacheValid) {
                // Called with -1 in place of a band index, unlike the single-band call made on a
                // crossover change; it runs on every frame for which filterCacheValid is false.
                owner.updateFilterDesign(sampleRate, crossoverA, crossoverB, -1);
            }
            // check for changes in crossover frequencies
            if (owner.fadeLevel[channel] >= 1.0f) {
                // Tests whether base plus offset has moved by more than 1.4% in either direction.
                // With lowCrossover 1000 and a last offset of 0, an offset of 20 gives 1020 / 1000
                // = 1.02 and triggers, while 10 gives 1.01 and does not. Because the last offsets
                // change only on a trigger, slow drift adds up until it crosses the threshold.
                if ((Math.abs((owner.lowCrossover + lastLowCrossover) / (owner.lowCrossover + crossoverA)) > 1.014) || (Math.abs((owner.lowCrossover + crossoverA) / (owner.lowCrossover + lastLowCrossover)) > 1.014) || (Math.abs((owner.highCrossover + crossoverB) / (owner.highCrossover + lastHighCrossover)) > 1.014) || (Math.abs((owner.highCrossover + lastHighCrossover) / (owner.highCrossover + crossoverB)) > 1.014)) {
                    // Acted on below in this same frame, since fadeLevel is still at least 1.
                    owner.needsRefresh[channel] = true;
                    lastLowCrossover = crossoverA;
                    lastHighCrossover = crossoverB;
                }
            }
            // set up for a crossover frequency change
            if (owner.needsRefresh[channel] && (owner.fadeLevel[channel] >= 1.0f)) {
                // copy the current filter coefficients to the fade coefficients
                for (int j = 0; j < owner.feedForwardA[channel].length; j++) {
                    // Copies element by element into the existing feedForwardB and feedbackB
                    // arrays, so they must have the same shape; they keep the design that was in
                    // use before the change, for the fade path to run.
                    for (int k = 0; k < owner.feedForwardA[channel][j].length; k++) {
                        owner.feedForwardB[channel][j][k] = owner.feedForwardA[channel][j][k];
                        owner.feedbackB[channel][j][k] = owner.feedbackA[channel][j][k];
                    }
                }
                // move default state histories into the fade histories
                for (int j = 0; j < 2; j++) {
                    for (int k = 0; k < 4; k++) {
                        // The old histories move to E-H so the earlier design keeps running on its
                        // real past, while A-D restart from zero for the new design and the
                        // crossfade covers that restart. The loop covers [2][4] entries, so every
                        // band's histories must be at least that large, though the second-order
                        // bands read only indices 0 and 1.
                        owner.filterStateE[channel][j][k] = owner.filterStateA[channel][j][k];
                        owner.filterStateF[channel][j][k] = owner.filterStateB[channel][j][k];
                        owner.filterStateG[channel][j][k] = owner.filterStateC[channel][j][k];
                        owner.filterStateH[channel][j][k] = owner.filterStateD[channel][j][k];
                        owner.filterStateA[channel][j][k] = 0.0;
                        owner.filterStateB[channel][j][k] = 0.0;
                        owner.filterStateC[channel][j][k] = 0.0;
                        owner.filterStateD[channel][j][k] = 0.0;
                    }
                }
                // recalculate this band's default filter state
                owner.updateFilterDesign(sampleRate, crossoverA, crossoverB, channel);
                // set up fade out and reset refresh flag
                owner.needsRefresh[channel] = false;
                // Starts one step below 1 so the fade test below passes, and that test then takes
                // another step off in this same frame. At 48000 Hz the step is 1 / 4800, so the
                // level falls to 0 after about 4800 frames, or 0.1 s.
                owner.fadeLevel[channel] = 1.0f - (1.0f / (0.1f * sampleRate));
            }
            // advance the fade level
            if (owner.fadeLevel[channel] < 1.0f) owner.fadeLevel[channel] -= (1.0f / (0.1f * sampleRate));
            // Reaching 0 ends the fade: the level snaps to 1, so this frame gets the new design
            // alone and change detection resumes.
            if (owner.fadeLevel[channel] <= 0.0f) owner.fadeLevel[channel] = 1.0f;
            // filter sections
            if (channel == 0) {
                for (int j = 0; j < 2; j++) {
                    // Section 0 takes the raw input; section 1 takes section 0's output, which the
                    // shift in the previous pass of this loop has just stored in
                    // filterStateB[0][0][1].
                    if (j == 0) inPrevious = (double) input[i];
                    else inPrevious = owner.filterStateB[0][j - 1][1];
                    outPrevious = (
                            (owner.feedForwardA[0][j][0] * inPrevious) +
                            (owner.feedForwardA[0][j][1] * owner.filterStateA[0][j][1]) +
                            (owner.feedForwardA[0][j][2] * owner.filterStateA[0][j][0]) -
                            (owner.feedbackA[0][j][1] * owner.filterStateB[0][j][1]) -
                            (owner.feedbackA[0][j][2] * owner.filterStateB[0][j][0])
                    );
                    // Shifts from the oldest slot first, so each slot is read before it is
                    // overwritten.
                    owner.filterStateA[0][j][0] = owner.filterStateA[0][j][1];
                    owner.filterStateA[0][j][1] = inPrevious;
                    owner.filterStateB[0][j][0] = owner.filterStateB[0][j][1];
                    owner.filterStateB[0][j][1] = outPrevious;
                    // The sample at i + 1 runs through the same coefficients with its own C and D
                    // histories, so the two interleaved signals never mix; only the first two
                    // samples of each frame are filtered.
                    if (stride > 1) {
                        if (j == 0) inPast = (double) input[i + 1];
                        else inPast = owner.filterStateD[0][j - 1][1];
                        outPast = (
                                (owner.feedForwardA[0][j][0] * inPast) +
                                (owner.feedForwardA[0][j][1] * owner.filterStateC[0][j][1]) +
                                (owner.feedForwardA[0][j][2] * owner.filterStateC[0][j][0]) -
                                (owner.feedbackA[0][j][1] * owner.filterStateD[0][j][1]) -
                                (owner.feedbackA[0][j][2] * owner.filterStateD[0][j][0])
                        );
                        owner.filterStateC[0][j][0] = owner.filterStateC[0][j][1];
                        owner.filterStateC[0][j][1] = inPast;
                        owner.filterStateD[0][j][0] = owner.filterStateD[0][j][1];
                        owner.filterStateD[0][j][1] = outPast;
                    }
                }
            } else if (channel == 1) {
                // Band 1 uses fourth-order sections, with five feed-forward and five feedback
                // coefficients and four past values, [3] newest and [0] oldest; section 1 reads
                // section 0's output from filterStateB[1][0][3].
                for (int j = 0; j < 2; j++) {
                    if (j == 0) inPrevious = (double) input[i];
                    else inPrevious = owner.filterStateB[1][j - 1][3];
                    outPrevious = (
                            (owner.feedForwardA[1][j][0] * inPrevious) +
                            (owner.feedForwardA[1][j][1] * owner.filterStateA[1][j][3]) +
                            (owner.feedForwardA[1][j][2] * owner.filterStateA[1][j][2]) +
                            (owner.feedForwardA[1][j][3] * owner.filterStateA[1][j][1]) +
                            (owner.feedForwardA[1][j][4] * owner.filterStateA[1][j][0]) -
                            (owner.feedbackA[1][j][1] * owner.filterStateB[1][j][3]) -
                            (owner.feedbackA[1][j][2] * owner.filterStateB[1][j][2]) -
                            (owner.feedbackA[1][j][3] * owner.filterStateB[1][j][1]) -
                            (owner.feedbackA[1][j][4] * owner.filterStateB[1][j][0])
                    );
                    // Four-step shift from the oldest slot up, so no value is overwritten before
                    // it moves.
                    owner.filterStateA[1][j][0] = owner.filterStateA[1][j][1];
                    owner.filterStateA[1][j][1] = owner.filterStateA[1][j][2];
                    owner.filterStateA[1][j][2] = owner.filterStateA[1][j][3];
                    owner.filterStateA[1][j][3] = inPrevious;
                    owner.filterStateB[1][j][0] = owner.filterStateB[1][j][1];
                    owner.filterStateB[1][j][1] = owner.filterStateB[1][j][2];
                    owner.filterStateB[1][j][2] = owner.filterStateB[1][j][3];
                    owner.filterStateB[1][j][3] = outPrevious;
                    if (stride > 1) {
                        if (j == 0) inPast = (double) input[i + 1];
                        else inPast = owner.filterStateD[1][j - 1][3];
                        outPast = (
                                (owner.feedForwardA[1][j][0] * inPast) +
                                (owner.feedForwardA[1][j][1] * owner.filterStateC[1][j][3]) +
                                (owner.feedForwardA[1][j][2] * owner.filterStateC[1][j][2]) +
                                (owner.feedForwardA[1][j][3] * owner.filterStateC[1][j][1]) +
                                (owner.feedForwardA[1][j][4] * owner.filterStateC[1][j][0]) -
                                (owner.feedbackA[1][j][1] * owner.filterStateD[1][j][3]) -
                                (owner.feedbackA[1][j][2] * owner.filterStateD[1][j][2]) -
                                (owner.feedbackA[1][j][3] * owner.filterStateD[1][j][1]) -
                                (owner.feedbackA[1][j][4] * owner.filterStateD[1][j][0])
                        );
                        owner.filterStateC[1][j][0] = owner.filterStateC[1][j][1];
                        owner.filterStateC[1][j][1] = owner.filterStateC[1][j][2];
                        owner.filterStateC[1][j][2] = owner.filterStateC[1][j][3];
                        owner.filterStateC[1][j][3] = inPast;
                        owner.filterStateD[1][j][0] = owner.filterStateD[1][j][1];
                        owner.filterStateD[1][j][1] = owner.filterStateD[1][j][2];
                        owner.filterStateD[1][j][2] = owner.filterStateD[1][j][3];
                        owner.filterStateD[1][j][3] = outPast;
                    }
                }
            } else {
                // Any channel other than 0 or 1 runs this copy of the second-order code on slot 2.
                for (int j = 0; j < 2; j++) {
                    if (j == 0) inPrevious = (double) input[i];
                    else inPrevious = owner.filterStateB[2][j - 1][1];
                    outPrevious = (
                            (owner.feedForwardA[2][j][0] * inPrevious) +
                            (owner.feedForwardA[2][j][1] * owner.filterStateA[2][j][1]) +
                            (owner.feedForwardA[2][j][2] * owner.filterStateA[2][j][0]) -
                            (owner.feedbackA[2][j][1] * owner.filterStateB[2][j][1]) -
                            (owner.feedbackA[2][j][2] * owner.filterStateB[2][j][0])
                    );
                    owner.filterStateA[2][j][0] = owner.filterStateA[2][j][1];
                    owner.filterStateA[2][j][1] = inPrevious;
                    owner.filterStateB[2][j][0] = owner.filterStateB[2][j][1];
                    owner.filterStateB[2][j][1] = outPrevious;
                    if (stride > 1) {
                        if (j == 0) inPast = (double) input[i + 1];
                        else inPast = owner.filterStateD[2][j - 1][1];
                        outPast = (
                                (owner.feedForwardA[2][j][0] * inPast) +
                                (owner.feedForwardA[2][j][1] * owner.filterStateC[2][j][1]) +
                                (owner.feedForwardA[2][j][2] * owner.filterStateC[2][j][0]) -
                                (owner.feedbackA[2][j][1] * owner.filterStateD[2][j][1]) -
                                (owner.feedbackA[2][j][2] * owner.filterStateD[2][j][0])
                        );
                        owner.filterStateC[2][j][0] = owner.filterStateC[2][j][1];
                        owner.filterStateC[2][j][1] = inPast;
                        owner.filterStateD[2][j][0] = owner.filterStateD[2][j][1];
                        owner.filterStateD[2][j][1] = outPast;
                    }
                }
            }
            // fade from default to previous state if in mid-fade cycle.
            if ((owner.fadeLevel[channel] < 1.0f) && (owner.fadeLevel[channel] > 0.0f)) {
                // Runs the pre-change design, using the B coefficients and E-H histories, on the
                // same input, continuing from the histories moved at the start of the fade. This
                // runs only strictly between 0 and 1, so the frame that snaps back to 1 skips it.
                if (channel == 0) {
                    for (int j = 0; j < 2; j++) {
                        if (j == 0) inPrevious = (double) input[i];
                        else inPrevious = owner.filterStateF[0][j - 1][1];
                        fadeOutPrevious = (
                                (owner.feedForwardB[0][j][0] * inPrevious) +
                                (owner.feedForwardB[0][j][1] * owner.filterStateE[0][j][1]) +
                                (owner.feedForwardB[0][j][2] * owner.filterStateE[0][j][0]) -
                                (owner.feedbackB[0][j][1] * owner.filterStateF[0][j][1]) -
                                (owner.feedbackB[0][j][2] * owner.filterStateF[0][j][0])
                        );
                        owner.filterStateE[0][j][0] = owner.filterStateE[0][j][1];
                        owner.filterStateE[0][j][1] = inPrevious;
                        owner.filterStateF[0][j][0] = owner.filterStateF[0][j][1];
                        owner.filterStateF[0][j][1] = fadeOutPrevious;
                        if (stride > 1) {
                            if (j == 0) inPast = (double) input[i + 1];
                            else inPast = owner.filterStateH[0][j - 1][1];
                            fadeOutPast = (
                                    (owner.feedForwardB[0][j][0] * inPast) +
                                    (owner.feedForwardB[0][j][1] * owner.filterStateG[0][j][1]) +
                                    (owner.feedForwardB[0][j][2] * owner.filterStateG[0][j][0]) -
                                    (owner.feedbackB[0][j][1] * owner.filterStateH[0][j][1]) -
                                    (owner.feedbackB[0][j][2] * owner.filterStateH[0][j][0])
                            );
                            owner.filterStateG[0][j][0] = owner.filterStateG[0][j][1];
                            owner.filterStateG[0][j][1] = inPast;
                            owner.filterStateH[0][j][0] = owner.filterStateH[0][j][1];
                            owner.filterStateH[0][j][1] = fadeOutPast;
                        }
                    }
                } else if (channel == 1) {
                    for (int j = 0; j < 2; j++) {
                        if (j == 0) inPrevious = (double) input[i];
                        else inPrevious = owner.filterStateF[1][j - 1][3];
                        fadeOutPrevious = (
                                (owner.feedForwardB[1][j][0] * inPrevious) +
                                (owner.feedForwardB[1][j][1] * owner.filterStateE[1][j][3]) +
                                (owner.feedForwardB[1][j][2] * owner.filterStateE[1][j][2]) +
                                (owner.feedForwardB[1][j][3] * owner.filterStateE[1][j][1]) +
                                (owner.feedForwardB[1][j][4] * owner.filterStateE[1][j][0]) -
                                (owner.feedbackB[1][j][1] * owner.filterStateF[1][j][3]) -
                                (owner.feedbackB[1][j][2] * owner.filterStateF[1][j][2]) -
                                (owner.feedbackB[1][j][3] * owner.filterStateF[1][j][1]) -
                                (owner.feedbackB[1][j][4] * owner.filterStateF[1][j][0])
                        );
                        owner.filterStateE[1][j][0] = owner.filterStateE[1][j][1];
                        owner.filterStateE[1][j][1] = owner.filterStateE[1][j][2];
                        owner.filterStateE[1][j][2] = owner.filterStateE[1][j][3];
                        owner.filterStateE[1][j][3] = inPrevious;
                        owner.filterStateF[1][j][0] = owner.filterStateF[1][j][1];
                        owner.filterStateF[1][j][1] = owner.filterStateF[1][j][2];
                        owner.filterStateF[1][j][2] = owner.filterStateF[1][j][3];
                        owner.filterStateF[1][j][3] = fadeOutPrevious;
                        if (stride > 1) {
                            if (j == 0) inPast = (double) input[i + 1];
                            else inPast = owner.filterStateH[1][j - 1][3];
                            fadeOutPast = (
                                    (owner.feedForwardB[1][j][0] * inPast) +
                                    (owner.feedForwardB[1][j][1] * owner.filterStateG[1][j][3]) +
                                    (owner.feedForwardB[1][j][2] * owner.filterStateG[1][j][2]) +
                                    (owner.feedForwardB[1][j][3] * owner.filterStateG[1][j][1]) +
                                    (owner.feedForwardB[1][j][4] * owner.filterStateG[1][j][0]) -
                                    (owner.feedbackB[1][j][1] * owner.filterStateH[1][j][3]) -
                                    (owner.feedbackB[1][j][2] * owner.filterStateH[1][j][2]) -
                                    (owner.feedbackB[1][j][3] * owner.filterStateH[1][j][1]) -
                                    (owner.feedbackB[1][j][4] * owner.filterStateH[1][j][0])
                            );
                            owner.filterStateG[1][j][0] = owner.filterStateG[1][j][1];
                            owner.filterStateG[1][j][1] = owner.filterStateG[1][j][2];
                            owner.filterStateG[1][j][2] = owner.filterStateG[1][j][3];
                            owner.filterStateG[1][j][3] = inPast;
                            owner.filterStateH[1][j][0] = owner.filterStateH[1][j][1];
                            owner.filterStateH[1][j][1] = owner.filterStateH[1][j][2];
                            owner.filterStateH[1][j][2] = owner.filterStateH[1][j][3];
                            owner.filterStateH[1][j][3] = fadeOutPast;
                        }
                    }
                } else {
                    for (int j = 0; j < 2; j++) {
                        if (j == 0) inPrevious = (double) input[i];
                        else inPrevious = owner.filterStateF[2][j - 1][1];
                        fadeOutPrevious = (
                                (owner.feedForwardB[2][j][0] * inPrevious) +
                                (owner.feedForwardB[2][j][1] * owner.filterStateE[2][j][1]) +
                                (owner.feedForwardB[2][j][2] * owner.filterStateE[2][j][0]) -
                                (owner.feedbackB[2][j][1] * owner.filterStateF[2][j][1]) -
                                (owner.feedbackB[2][j][2] * owner.filterStateF[2][j][0])
                        );
                        owner.filterStateE[2][j][0] = owner.filterStateE[2][j][1];
                        owner.filterStateE[2][j][1] = inPrevious;
                        owner.filterStateF[2][j][0] = owner.filterStateF[2][j][1];
                        owner.filterStateF[2][j][1] = fadeOutPrevious;
                        if (stride > 1) {
                            if (j == 0) inPast = (double) input[i + 1];
                            else inPast = owner.filterStateH[2][j - 1][1];
                            fadeOutPast = (
                                    (owner.feedForwardB[2][j][0] * inPast) +
                                    (owner.feedForwardB[2][j][1] * owner.filterStateG[2][j][1]) +
                                    (owner.feedForwardB[2][j][2] * owner.filterStateG[2][j][0]) -
                                    (owner.feedbackB[2][j][1] * owner.filterStateH[2][j][1]) -
                                    (owner.feedbackB[2][j][2] * owner.filterStateH[2][j][0])
                            );
                            owner.filterStateG[2][j][0] = owner.filterStateG[2][j][1];
                            owner.filterStateG[2][j][1] = inPast;
                            owner.filterStateH[2][j][0] = owner.filterStateH[2][j][1];
                            owner.filterStateH[2][j][1] = fadeOutPast;
                        }
                    }
                }
                // Shifts the weight toward the new design as fadeLevel falls; at level 0.75 with
                // old output 100 and new output 200, the result is 0.75 * 100 + 0.25 * 200 = 125.
                outPrevious = ((owner.fadeLevel[channel] * fadeOutPrevious) + ((1.0f - owner.fadeLevel[channel]) * outPrevious));
                if (stride > 1) {
                    outPast = ((owner.fadeLevel[channel] * fadeOutPast) + ((1.0f - owner.fadeLevel[channel]) * outPast));
                }
            }
            // write the output, clamped to the int range
            output[i] = (int) Math.min(Math.max(outPrevious, -2.147483648E9), 2.147483647E9);
            // The (int) cast drops the fraction toward zero, so 12.7 becomes 12 and -12.7 becomes
            // -12, before the value is stored as a float.
            if (stride > 1) output[i + 1] = (int) Math.min(Math.max(outPast, -2.147483648E9), 2.147483647E9);
        }
        // Every band task of a block sees the same changes, so they all store the same offsets,
        // which apply tests its next block against.
        owner.lastLowCrossover = lastLowCrossover;
        // When nothing triggered in this block, these are the values copied in configure(), so the
        // owner's offsets stay the same.
        owner.lastHighCrossover = lastHighCrossover;
        // The result carries no data; a Future for this task only signals completion or rethrows a
        // failure.
        return Boolean.TRUE;
    }
}
