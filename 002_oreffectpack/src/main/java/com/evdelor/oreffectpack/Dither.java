package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffect.UndoEvent;
import com.evdelor.util.debug.Debug;
import com.evdelor.util.debug.ObfuscatedString;
import com.evdelor.util.io.ReadInterface;
import com.evdelor.util.io.WriteInterface;
import com.evdelor.util.lang.LanguageObject;

import java.io.IOException;

/**
 * Adds random noise to interleaved integer samples. The noise is uniform or triangular, scaled by
 * level, and filtered through one kernel built from 10 frequency bands weighted by bandGains.
 */
public class Dither extends Undo implements EffectInterface {

    //fields
    int distribution;	//TPDF or Uniform
    /**
     * Kept in 1 to 3 by setLevel. The noise then spans minus level to plus level steps of the
     * 16-bit output.
     */
    int level;			//noise amplitude, 1 to 3
    boolean shaping;	//attenuate noise in the 630 Hz to 5 kHz bands

    /**
     * Index 5 to 7 are the bands shaping lowers. Band 0 is never changed by setShaping.
     */
    private float[] bandGains;	 //gains, in dB, for the 10 bands
    private transient boolean kernelReady;	//true when filter has been created
    private transient boolean gainsReady;	//true when gains have been summed into kernel

    //private static fields
    private static float bandEdges[] = { 40, 80, 160, 320, 630, 1260, 2520, 5030, 10020, 20000, 22050 };
    // Samples are 16-bit PCM shifted left by 16, so one step of the 16-bit output is 65536.
    private static final float STEP = 65536f;

    //filters
    private transient float kernel[];	//all bands combined into one kernel
    private transient int kernelLength;
    private transient DitherCurve bands[];
    private transient FloatRingBuffer history;
    private transient float[] lastGains;

    //language support
    private transient String language;
    transient LanguageObject strings;

    public Dither() {
        int i;

        //initialize fields
        distribution = 0;// 0 = uniform pdf; 1 = triangular pdf
        level = 1;
        shaping = false;
        bandGains = new float[10];	//gains, in dB, for the 10 bands
        for (i = 0; i < 10; i++) {
            bandGains[i] = 0;
        }

        //create arrays for remembering old samples
        history = new FloatRingBuffer();

        //filters - doesn't know sample frequency yet, create after first apply()
        kernel = null;
        kernelLength = 0;
        kernelReady = false;
        gainsReady = false;

        // Band i runs from bandEdges[i - 1] to bandEdges[i]. Band 0 starts at 0 Hz, and band 9
        // runs from 10020 Hz to 22000 Hz.
        bands = new DitherCurve[10];
        for (i = 0; i < 10; i++) {
            if (i == 0) {
                bands[i] = new DitherCurve(this, 0, bandEdges[i]);
            } else if (i == 9) {
                bands[i] = new DitherCurve(this, bandEdges[i - 1], 22000);
            } else {
                bands[i] = new DitherCurve(this, bandEdges[i - 1], bandEdges[i]);
            }
        }

        //copy of the gains
        lastGains = new float[10];
        for (i = 0; i < 10; i++) {
            lastGains[i] = bandGains[i];
        }

        //language support
        language = new ObfuscatedString(new long[]{-6481627138822383546L, -4387448050672060813L}).toString();
        strings = new LanguageObject();
        strings.loadLanguage(new ObfuscatedString(new long[]{-8395007603035155119L, -7367920299366172059L}).toString(), language);
    }

    public final void setDistribution(final int value, final boolean undoable) {
        final int distr;

        if ((value != 0) && (value != 1)) {
            Debug.print(new ObfuscatedString(new long[]{3892643378406442881L, -8461128912216929619L, -1907045355540926717L, 7106721087208863197L, -1806271392645868320L, -8571608998787673388L}).toString());
        }
        // Out-of-range values are reported but still accepted after clamping: 5 becomes 1 and -2
        // becomes 0.
        distr = Math.min(1, Math.max(0, value));

        synchronized (this) {
            if (distribution != distr) {
                // The undo event is fired only on a real change, while the old value is still in
                // the field.
                fireUndoEvent(new UndoEvent(this, strings.get(new ObfuscatedString(new long[]{-6635838572259843107L, 9180412307322721175L, 2227910889564543178L}).toString())));
            }
            distribution = distr;
        }
    }

    public final void setLevel(final int value, final boolean undoable) {
        final int lvl;

        if ((value <= 0) || (value > 3)) {
            Debug.print(new ObfuscatedString(new long[]{5158638590574762672L, -1136443652314683812L, -1553782481619195913L, 2522430277277505512L, -8298196984799346935L, -2337572169421772125L, -7024881916342319338L}).toString());
        }
        // Clamped like distribution: 0 becomes 1 and 7 becomes 3.
        lvl = Math.min(3, Math.max(1, value));

        synchronized (this) {
            if (level != lvl) {
                fireUndoEvent(new UndoEvent(this, strings.get(new ObfuscatedString(new long[]{-6246103281375726805L, -5557155039800089690L, -1707282339473351075L, 8053634262546479959L}).toString())));
            }
            level = lvl;
        }
    }

    public final void setShaping(final boolean value, final boolean undoable) {
        int i;

        // This does not mark the kernel stale. New gains reach the kernel only when prepareFilters
        // and buildKernel run, as DitherPanel.updateData does after each change.
        synchronized (this) {
            if (shaping != value) {
                fireUndoEvent(new UndoEvent(this, strings.get(new ObfuscatedString(new long[]{5867270452629278877L, 3601648254972913476L, 4757462151022827217L, -5712472431417814238L, -7392096848352177987L}).toString())));
            }
            shaping = value;

            // reset band gains, then attenuate the middle bands when shaping
            for (i = 1; i < 10; i++) {
                bandGains[i] = 0;
            }
            if (shaping == true) {
                bandGains[5] = -5;
                bandGains[6] = -10;
                bandGains[7] = -5;
            }
        }
    }

    //method required by EffectInterface
    public boolean allowsSideChaining() {
        return false;
    }

    public boolean startPlay() {
        // Clears noise from an earlier play so it does not leak into the first filtered samples.
        history.reset();
        return true;
    }

    public void stopPlay() {
        // not used
    }

    public boolean hasData() {
        // there is no graphic or text data in this effect
        return false;
    }

    public boolean save(WriteInterface wi) {
        try {
            // The field order here must match read(): version, distribution, level, then the 10
            // gains. Shaping itself is not written; only the gains it set are.
            wi.writeFloat(3f); //version number
            wi.writeInt(distribution);
            wi.writeInt(level);

            for (int i = 0; i < 10; i++) {
                wi.writeFloat(bandGains[i]);
            }
        } catch (IOException e) {
            Debug.print(new ObfuscatedString(new long[]{6053500524543748484L, -9061788473683808395L, -1771666592688647798L, 1146765126383428410L, 8967687151185889846L, -402989187031531320L}).toString() + e);
            return false;
        }
        return true;
    }

    public boolean read(ReadInterface ri) {
        int i;

        // synchronize access to arrays while they are being created or loaded from disk
        synchronized (this) {
            try {
                // The version is read only to move past it.
                ri.readFloat(); //version

                distribution = ri.readInt();

                level = ri.readInt();

                for (i = 0; i < 10; i++) {
                    bandGains[i] = ri.readFloat();
                }
                // shaping is not saved; setShaping is the only writer of the gains, and it sets
                // band 6 to -10 dB exactly when shaping is on.
                shaping = bandGains[6] != 0;

                // mark filters as needing recalculation
                kernelReady = false;
                gainsReady = false;

            } catch (IOException e) {
                Debug.print(new ObfuscatedString(new long[]{-5870833607610053336L, -5867309254757967281L, 8558511683449718238L, 8928945473821948851L, -1217529423677705029L, 4676112247367022096L}).toString() + e);
                return false;
            }
        }

        // Runs outside the lock, after the gains are loaded.
        for (i = 0; i < 10; i++) {
            lastGains[i] = bandGains[i];
        }

        return true;
    }

    public boolean close() {
        return true;
    }

    public void setLanguage(final String language) {
        this.language = language;
        strings.loadLanguage(new ObfuscatedString(new long[]{-8395007603035155119L, -7367920299366172059L}).toString(), this.language);
    }

    public void setEqual(final EffectInterface ei) {
        int i;
        final Dither dither;

        if (ei == null) {
            return;
        }
        if (ei instanceof Dither) {
            dither = (Dither) ei;

            // synchronized access to arrays so that a read in progress does not have arrays changed while transferring values
            synchronized (this) {
                distribution = dither.distribution;
                level = dither.level;
                shaping = dither.shaping;

                for (i = 0; i < 10; i++) {
                    bandGains[i] = dither.bandGains[i];
                }

                // mark filters as needing recalculation
                kernelReady = false;
                gainsReady = false;

                for (i = 0; i < 10; i++) {
                    bands[i].start = dither.bands[i].start;
                    bands[i].end = dither.bands[i].end;
                }

                for (i = 0; i < 10; i++) {
                    lastGains[i] = bandGains[i];
                }
            }
        }
    }

    /**
     * Builds one filter per band at this sample rate. Runs of neighbouring bands with equal gain
     * are merged into the last band of the run, and the earlier bands in the run are zeroed.
     */
    public final void prepareFilters(final float sampleFreq) {
        int i;
        float edge;

        //kernel length proportional to the sample rate
        kernelLength = (int) (4f / (400 / sampleFreq));

        if ((kernelLength % 2) != 1) {
            kernelLength++; //kernel length must be odd
        }

        for (i = 0; i < 10; i++) {
            if (bands[i].samples == null) {
                bands[i].samples = new float[kernelLength];
            }
            if (bands[i].samples.length != kernelLength) {
                bands[i].samples = new float[kernelLength];
            }
        }

        boolean allSame;

        allSame = true;
        for (i = 1; i < 10; i++) {
            if (bandGains[i] != bandGains[i - 1]) {
                allSame = false;
                break;
            }
        }

        // With equal gains, shaping has no effect, so band 0 carries an all-pass kernel, the other
        // bands are zero, and the kernel is just that gain times all-pass.
        if (allSame) {
            FilterMath.allPass(bands[0].samples);
            for (i = 1; i < 10; i++) {
                int j;

                for (j = 0; j < bands[i].samples.length; j++) {
                    bands[i].samples[j] = 0;
                }
            }
        } else {
            for (i = 0; i < 10; i++) {
                if (i == 0) {
                    //low pass section
                    int j;

                    j = i;
                    while ((j < 9) && (bandGains[j] == bandGains[j + 1])) {
                        int k;

                        // zero bands merged into the next one
                        for (k = 0; k < bands[j].samples.length; k++) {
                            bands[j].samples[k] = 0;
                        }
                        j++;
                    }
                    // Low pass up to the end of the last band in the run that starts at band 0.
                    FilterMath.lowPass(bands[j].samples, bands[j].end, sampleFreq);
                    // the next band after the run starts the next section
                    i = j;
                } else if (i == 9) {
                    FilterMath.highPass(bands[i].samples, bands[i].start, sampleFreq);
                } else {
                    edge = bands[i].start;
                    int j;

                    //merge consecutive bands of equal gain
                    j = i;
                    while ((j < 9) && (bandGains[j] == bandGains[j + 1])) {
                        int k;

                        // zero bands merged into the next one
                        for (k = 0; k < bands[j].samples.length; k++) {
                            bands[j].samples[k] = 0;
                        }
                        j++;
                    }

                    // A run that reaches band 9 has no upper edge, so it becomes a high pass from
                    // the start of band i.
                    if (j == 9) {
                        FilterMath.highPass(bands[j].samples, edge, sampleFreq);
                    } else {
                        FilterMath.bandPass(bands[j].samples, edge, bands[j].end, sampleFreq);
                    }
                    i = j;
                }
            }
        }

        kernelReady = true;
    }

    /**
     * Must follow prepareFilters so every band array holds kernelLength taps.
     */
    public final void buildKernel() {
        float gain;
        int i;

        if (kernel == null) {
            kernel = new float[kernelLength];
        } else if (kernel.length != kernelLength) {
            kernel = new float[kernelLength];
        }
        for (i = 0; i < kernelLength; i++) {
            kernel[i] = 0;
        }

        for (i = 0; i < 10; i++) {
            int j;

            // Example gains: 0 dB gives 1.0, -5 dB gives about 0.562, and -10 dB gives about
            // 0.316.
            gain = (float) Math.pow(10, bandGains[i] / 20f); //convert dB to multiplicative gain
            for (j = 0; j < kernelLength; j++) {
                kernel[j] += gain * bands[i].samples[j];
            }
        }

        gainsReady = true;
    }

    public boolean apply(int[] left, int[] right, int channels, int displayedChannels, float sampleRate,
            double totalTime, double beginTime, double endTime) {
        synchronized (this) {
            int i, j;
            float noise[], sum_left, sum_right;
            double timeVal;
            // Time per interleaved value. At 44100 Hz stereo this is about 11.3 microseconds.
            double unit = 1.0 / (sampleRate * channels); // time

            if (kernelReady == false) {
                prepareFilters(sampleRate);
            }
            if (gainsReady == false) {
                buildKernel();
            }

            // bounds checking
            if ((beginTime >= 0) && ((totalTime + left.length * unit) < beginTime)) {
                return true;
            }
            if ((endTime >= 0) && (totalTime > endTime)) {
                return true;
            }

            // just generate the number of pseudo random numbers necessary for just the effect applied
            noise = new float[left.length];
            for (i = 0; i < noise.length; i++) {
                noise[i] = (float) Math.random();
            }

            // shape the noise distribution
            if (distribution == 0) {
                //for UNIFORM distribution, spread noise from minus level to level
                for (i = 0; i < noise.length; i++) {
                    //maps 0 to 1 onto minus level to level
                    noise[i] = 2 * (level) * noise[i] - level;
                }
            } else {
                // for TPDF, map the uniform noise through the inverse triangular distribution
                for (i = 0; i < noise.length; i++) {
                    // Inverse of the triangular distribution on minus level to level. With level
                    // 1, 0.125 maps to -0.5 and 0.5 maps to 0.
                    if (noise[i] < 0.5) {
                        // for noise 0 to 0.5 perturb input random number
                        noise[i] = (float) (-level + 2 * level * Math.sqrt(noise[i] * 0.5));
                    } else {
                        // for noise 0.5 to 1 perturb input random number
                        noise[i] = (float) (-level + 2 * level * (1 - Math.sqrt(0.5 * (1 - noise[i]))));
                    }
                }
            }

            // Block count covering kernelLength * channels past values, plus 4. With 441 taps,
            // stereo and 1024-value blocks: round(882 / 1024) + 4 = 5.
            history.allocate(Math.round((float) kernelLength * channels / (float) noise.length) + 4, noise.length);
            history.write(noise);

            // bring history up to date and discard old samples
            int x0 = history.available() - 1;
            // The filter window starts kernelLength * channels values before this block. It moves
            // forward one block at a time, and x0 moves back one block each step. With 882 and
            // 1024, position0 becomes 142 and x0 becomes available - 2.
            int position0 = -kernelLength * channels;
            while (position0 < 0) {
                position0 += noise.length;
                x0--;
            }
            // x0 counts down to 0 as blocks are discarded, so the window start is then read from
            // block 0.
            while (x0 > 0) {
                history.discard();
                x0--;
            }

            // update buffers using current noise value; channels are interleaved in left
            for (i = 0; i < left.length; i++) {
                timeVal = totalTime + i * unit;
                float input_left, output_left, input_right = 0, output_right = 0;
                float[] history0 = null;
                int x;
                int position;

                // bring history up to date
                if (position0 >= noise.length) {
                    x0++;
                    position0 = 0;
                }

                x = x0;
                position = position0;
                // Blocks outside the history contribute no noise until the window reaches stored
                // data.
                if ((x >= 0) && (x < history.available())) {
                    history0 = history.peek(x);
                }

                input_left = left[i];
                output_left = 0;

                // filter the noise history with the kernel
                for (j = 0; j < kernelLength; j++) {
                    if (position >= noise.length) {
                        x++;
                        position = 0;

                        if (x >= 0) {
                            history0 = history.peek(x);
                        }
                    }

                    if (history0 != null) {
                        output_left += history0[position] * kernel[j];
                        if (channels > 1) {
                            // Only the first two interleaved channels are filtered.
                            output_right += history0[position + 1] * kernel[j];
                        }
                    }
                    position += channels;
                }

                // limit the output value and round to the closest integer to avoid integer clipping when converting the float to int
                sum_left = input_left + output_left * STEP;
                sum_left = (float) Math.max(Math.min(sum_left, Integer.MAX_VALUE), Integer.MIN_VALUE);
                // Truncating cast with round-up above one half: 10.7 becomes 11.2 and casts to 11,
                // while 10.3 stays 10.
                if (sum_left - (int) sum_left > .5) {
                    sum_left = (float) (sum_left + 0.5);
                }

                // displayedChannels 0 writes both channels, 1 writes only left, 2 writes only
                // right. Writes happen only inside beginTime to endTime; a negative endTime leaves
                // the end open.
                if (((channels < 2) || (displayedChannels == 0) || (displayedChannels == 1))) {
                    if (!((timeVal < beginTime) || ((timeVal >= endTime) && (endTime >= 0)))) {
                        // adjust value of output buffer according to noise variable value
                        left[i] = (int) sum_left;
                    }
                }

                if (channels > 1) {
                    input_right = left[i + 1];

                    sum_right = input_right + output_right * STEP;
                    sum_right = (float) Math.max(Math.min(sum_right, Integer.MAX_VALUE), Integer.MIN_VALUE);
                    if (sum_right - (int) sum_right > .5) {
                        sum_right = (float) (sum_right + 0.5);
                    }

                    if ((displayedChannels == 0) || (displayedChannels == 2)) {
                        if (!((timeVal < beginTime) || ((timeVal >= endTime) && (endTime >= 0)))) {
                            // adjust value of output buffer according to dither variable value
                            left[i + 1] = (int) sum_right;
                        }
                    }
                }
                i += channels - 1;
                position0 += channels;
            }
            return true;
        }
    }
}
// end class
