package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.util.debug.ObfuscatedString;
import com.evdelor.util.io.ReadInterface;
import com.evdelor.util.io.WriteInterface;
import com.evdelor.util.lang.LanguageObject;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * Effect that measures the loudness of the played audio for a loudness meter display, per
 * channel: momentary (400 ms), short-term (3 s) and integrated over the play (gated at -70 LUFS
 * and 10 LU below the mean), each with its peak. The signal is K-weighted (a high shelf and a
 * high pass) and measured in steps of updateInterval ms; the audio passes unchanged.
 */
public class LUFSMeter extends Undo implements EffectInterface {
    /**
     * Milliseconds between readings, and between the panel's timer ticks.
     */
    static int updateInterval = 100;

    /**
     * Readings not yet shown, oldest first.
     */
    Vector<MeterSample> samples;
    /**
     * Set by the panel's timer on every tick while a panel shows the readings; readings are
     * queued only then.
     */
    transient boolean running;
    /**
     * Set by startPlay and cleared by stopPlay.
     */
    transient boolean playing;
    EventListenerList listeners;

    private transient String language;
    transient LanguageObject translator;

    /** K-weighting coefficients for filterRate: high shelf, then high pass (b0 1, b1 -2, b2 1). */
    private transient float filterRate;
    private transient double s0, s1, s2, sa1, sa2, ha1, ha2;
    /** Filter states per channel: [channel][shelf x1, x2, y1, y2, high pass y1, y2]. */
    private transient double[][] state;
    /** Sum of squares per channel of the step being filled, and its frame count. */
    private transient double[] stepSum;
    private transient int stepFrames;
    /** Mean squares per channel of the last 30 steps (3 s), newest at stepCount - 1. */
    private transient double[][] steps;
    private transient int stepCount;
    /** Gating blocks (400 ms mean squares) above -70 LUFS, per channel. */
    private transient ArrayList<Double>[] blocks;
    private transient double[] peaks;

    /**
     * Constructor
     */
    public LUFSMeter() {
        super();
        samples = new Vector<>();
        listeners = new EventListenerList();
        state = new double[2][6];
        stepSum = new double[2];
        steps = new double[2][30];
        blocks = new ArrayList[] {new ArrayList<Double>(), new ArrayList<Double>()};
        peaks = new double[6];

        language = new ObfuscatedString(new long[]{-6481627138822383546L,-4387448050672060813L}).toString();
        translator = new LanguageObject();
        translator.loadLanguage(new ObfuscatedString(new long[]{-5334676122781843813L,-8037846464616474387L,2719346783429601535L}).toString(),language);

        running = false;
        playing = false;
    }

    /**
     * Removes and returns the oldest reading, or null when none is queued.
     */
    final MeterSample pollSample() {
        synchronized(samples) {
            if(samples.isEmpty()) {
                return null;
            }
            return samples.remove(0);
        }
    }

    @Override
    public boolean allowsSideChaining() {
        return false;
    }

    @Override
    public boolean startPlay() {
        synchronized(this) {
            // A new play measures from silence: filters, steps, gating blocks and peaks restart.
            state = new double[2][6];
            stepSum = new double[2];
            stepFrames = 0;
            steps = new double[2][30];
            stepCount = 0;
            blocks[0].clear();
            blocks[1].clear();
            peaks = new double[6];
            samples.clear();
            playing = true;
        }
        // Listeners start their update timers on this event.
        notifyListeners(new LUFSMeterEvent(this, this, true));
        return true;
    }

    @Override
    public void stopPlay() {
        playing = false;
        running = false;
        notifyListeners(new LUFSMeterEvent(this, this, false));
    }

    @Override
    public boolean hasData() {
        return false;
    }

    /**
     * Nothing is persisted, so read and save succeed without touching the stream.
     */
    @Override
    public boolean read(ReadInterface in) {
        return true;
    }

    @Override
    public boolean save(WriteInterface out) {
        return true;
    }

    @Override
    public boolean close() {
        return true;
    }

    @Override
    public void setLanguage(String language) {
        this.language = language;
        translator.loadLanguage(new ObfuscatedString(new long[]{-5334676122781843813L,-8037846464616474387L,2719346783429601535L}).toString(),this.language);
    }

    @Override
    public void setEqual(EffectInterface equal) { }

    /**
     * Helper function - Notifies registered listeners
     */
    private void notifyListeners(LUFSMeterEvent event) {
        Object [] listenerList = listeners.getListenerList();
        for (int index = 0; index < listenerList.length; index += 2) {
            if (listenerList[index + 1] instanceof LUFSMeterListener) {
                ((LUFSMeterListener)listenerList[index + 1]).changed();
            }
        }
    }

    /**
     * Sets the K-weighting coefficients for a sample rate (ITU-R BS.1770 pre-filter and RLB
     * high pass, by the bilinear transform).
     */
    private void setFilterRate(float sampleRate) {
        filterRate = sampleRate;
        double k = Math.tan(Math.PI * 1681.974450955533 / sampleRate);
        double q = 0.7071752369554196;
        double vh = Math.pow(10.0, 3.999843853973347 / 20.0);
        double vb = Math.pow(vh, 0.4996667741545416);
        double a0 = 1.0 + k / q + k * k;
        s0 = (vh + vb * k / q + k * k) / a0;
        s1 = 2.0 * (k * k - vh) / a0;
        s2 = (vh - vb * k / q + k * k) / a0;
        sa1 = 2.0 * (k * k - 1.0) / a0;
        sa2 = (1.0 - k / q + k * k) / a0;
        k = Math.tan(Math.PI * 38.13547087602444 / sampleRate);
        q = 0.5003270373238773;
        a0 = 1.0 + k / q + k * k;
        ha1 = 2.0 * (k * k - 1.0) / a0;
        ha2 = (1.0 - k / q + k * k) / a0;
    }

    /**
     * Linear level of a mean square: loudness -0.691 + 10 log10(ms) LUFS as an amplitude.
     */
    private static double level(double meanSquare) {
        if (meanSquare <= 0.0) {
            return 0.0;
        }
        return Math.pow(10.0, (-0.691 + 10.0 * Math.log10(meanSquare)) / 20.0);
    }

    /**
     * Integrated mean square of one channel's gating blocks: the mean of the blocks above -70
     * LUFS, then of those within 10 LU of that mean.
     */
    private static double integrated(ArrayList<Double> channelBlocks) {
        double sum = 0.0;
        for (double block : channelBlocks) {
            sum += block;
        }
        if (channelBlocks.isEmpty()) {
            return 0.0;
        }
        // 10 LU below the mean is a tenth of its mean square.
        double gate = sum / channelBlocks.size() / 10.0;
        sum = 0.0;
        int count = 0;
        for (double block : channelBlocks) {
            if (block > gate) {
                sum += block;
                count++;
            }
        }
        return count == 0 ? 0.0 : sum / count;
    }

    /**
     * Measures one block of interleaved samples; samples is never written. A mono input is
     * measured as both channels.
     */
    @Override
    public boolean apply(int [] samples, int [] out, int channelCount, int insert, float sampleRate, double bpm, double intensity, double modulation) {
        synchronized(this) {
            if(!playing) {
                startPlay();
            }
            if (filterRate != sampleRate) {
                setFilterRate(sampleRate);
            }
            int stepLength = Math.max(1, Math.round(sampleRate * updateInterval / 1000f));
            for (int i = 0; i + channelCount <= samples.length; i += channelCount) {
                for (int c = 0; c < 2; c++) {
                    double x = samples[i + Math.min(c, channelCount - 1)] * 4.656613E-10;
                    double[] z = state[c];
                    // Shelf, then high pass, each in direct form I.
                    double y = s0 * x + s1 * z[0] + s2 * z[1] - sa1 * z[2] - sa2 * z[3];
                    z[1] = z[0];
                    z[0] = x;
                    double w = y - 2.0 * z[2] + z[3] - ha1 * z[4] - ha2 * z[5];
                    z[3] = z[2];
                    z[2] = y;
                    z[5] = z[4];
                    z[4] = w;
                    stepSum[c] += w * w;
                }
                stepFrames++;
                if (stepFrames >= stepLength) {
                    endStep(stepLength);
                }
            }
            return true;
        }
    }

    /**
     * Closes a step: updates the three levels of each channel and their peaks, and queues a
     * reading while a panel shows them.
     */
    private void endStep(int stepLength) {
        MeterSample sample = new MeterSample();
        double[] values = new double[6];
        for (int c = 0; c < 2; c++) {
            steps[c][stepCount % 30] = stepSum[c] / stepLength;
            stepSum[c] = 0.0;
        }
        stepCount++;
        stepFrames = 0;
        for (int c = 0; c < 2; c++) {
            // Momentary over the last 4 steps and short-term over the last 30, or fewer at the
            // start of the play.
            double momentary = 0.0;
            double shortTerm = 0.0;
            for (int s = 0; s < Math.min(30, stepCount); s++) {
                double step = steps[c][(stepCount - 1 - s) % 30];
                shortTerm += step;
                if (s < 4) {
                    momentary += step;
                }
            }
            momentary /= Math.min(4, stepCount);
            shortTerm /= Math.min(30, stepCount);
            // -70 LUFS absolute gate, on full 400 ms blocks.
            if (stepCount >= 4 && momentary > Math.pow(10.0, (-70.0 + 0.691) / 10.0)) {
                blocks[c].add(momentary);
            }
            values[c] = level(momentary);
            values[2 + c] = level(shortTerm);
            values[4 + c] = level(integrated(blocks[c]));
        }
        for (int v = 0; v < 6; v++) {
            peaks[v] = Math.max(peaks[v], values[v]);
        }
        sample.time = stepCount * updateInterval / 1000.0;
        sample.momentaryLeft = values[0];
        sample.momentaryRight = values[1];
        sample.shortTermLeft = values[2];
        sample.shortTermRight = values[3];
        sample.integratedLeft = values[4];
        sample.integratedRight = values[5];
        sample.momentaryLeftPeak = peaks[0];
        sample.momentaryRightPeak = peaks[1];
        sample.shortTermLeftPeak = peaks[2];
        sample.shortTermRightPeak = peaks[3];
        sample.integratedLeftPeak = peaks[4];
        sample.integratedRightPeak = peaks[5];
        if (running) {
            samples.add(sample);
        }
    }
}
