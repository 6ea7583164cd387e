package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationOwnerInterface;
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
 * 
 * Class that implements the Graphic Equalizer
 * 
 */
public class GraphicEqualizer extends Undo
    implements AutomationOwnerInterface, EffectInterface {

    /**
     * the edge frequencies between neighbouring equalizer bands
     */
    public static float[] bandFrequencies;

    /**
     * the gains of the bands
     */
    private float[] gains;

    /**
     * the width of the bands
     */
    float bandwidth;

    /**
     * the mix of dry / wet signal
     */
    float mix;

    //--------------- Automatable parameters -----------------
    /**
     * the automations for each of the gains
     */
    private Automation[] bandAutomations;

    /**
     * the automation of the mix
     */
    private Automation mixAutomation;

    //-----------------------------------------------------

    //----------------- non saved data --------------------
    /**
     * the equalizer bands that are defined by their bandwidth
     */
    transient EqualizerBand2[] bands;

    /**
     * the coefficients are valid - or are they changed (then they'll have to be recalculated upon next process)
     */
    private transient boolean coefficientsValid;

    /**
     * the final resulting kernel
     */
    private transient float[] kernel;

    /**
     * the length that the kernel needs
     */
    private transient int kernelLength;

    /**
     * the history/delay buffer of the input
     */
    private transient IntRingBuffer history;

    /**
     * the previous setting for the undo
     */
    private transient float[] savedGains;

    /**
     * the previous setting for the undo
     */
    private transient float savedBandwidth;

    /**
     * the previous setting for the undo
     */
    private transient float savedMix;

    /**
     * the values for all the bands, at the moment of processing
     */
    private transient float[] automationGains;

    /**
     * the last values for all the bands, during the last processing
     */
    private transient float[] lastAutomationGains;

    /**
     * language
     */
    private transient String language;

    /**
     * the language object to get translations
     */
    transient LanguageObject translations;

    //-----------------------------------------------------

    /**
     * Constructor
     */
    public GraphicEqualizer() {
        // The band edges are static and computed only when still null, so every instance shares
        // them. They are 20 * 1000^(i/20) Hz: i = 0 gives 20 Hz, i = 10 gives about 632 Hz and i =
        // 19 gives about 14158 Hz.
        if (bandFrequencies == null) {
            bandFrequencies = new float[20];
            for (int i = 0; i < 20; i++) {
                bandFrequencies[i] = (float) (20.0 * Math.pow(1000.0, (i / 20f)));
            }
        }
        gains = new float[20];
        for (int i = 0; i < 20; i++) {
            gains[i] = 0f;
        }

        // setup the band structure
        bands = new EqualizerBand2[20];
        // Band 0 spans 0 Hz up to the first edge, band i spans edges i-1 to i, and the last band
        // runs from edge 18 up to 22000 Hz.
        for (int i = 0; i < 20; i++) {
            if (i == 0) {
                bands[i] = new EqualizerBand2(this, 0, bandFrequencies[i]); // low pass
            } else if (i == 19) {
                bands[i] = new EqualizerBand2(this, bandFrequencies[i - 1], 22000f); // high pass
            } else {
                bands[i] = new EqualizerBand2(this, bandFrequencies[i - 1], bandFrequencies[i]); // band pass
            }
        }

        mix = 1f;
        kernel = null;
        kernelLength = 0;
        coefficientsValid = false;

        bandwidth = 400f;

        // The saved values start equal to the current ones, so the first undoable change has a
        // baseline to revert to.
        history = new IntRingBuffer();
        savedGains = new float[20];
        for (int i = 0; i < 20; i++) {
            savedGains[i] = gains[i];
        }
        savedBandwidth = bandwidth;
        savedMix = mix;

        // The translations are loaded before the automations are built because their titles come
        // from them.
        language = new ObfuscatedString(new long[] { -6481627138822383546L, -4387448050672060813L }).toString();
        translations = new LanguageObject();
        translations.loadLanguage(new ObfuscatedString(new long[] { -9168190018439470179L, 6389674348361781087L, -5668730647170709051L }).toString(), language);

        bandAutomations = new Automation[20];
        for (int i = 0; i < 20; i++) {
            bandAutomations[i] = new Automation();
            bandAutomations[i].setTitle(translations.get(new ObfuscatedString(new long[] { 2583774850664195366L, -689938797403042104L, 3992077388195422345L }).toString()) + " " + (i + 1));
            // This range matches the clamp in setGain. In computeCoefficients the automation value
            // is added to the stored gain and the sum is clamped to -20..20 dB again.
            bandAutomations[i].setMinimum(-20f);
            bandAutomations[i].setMaximum(20f);
            bandAutomations[i].setDisplayLabel("dB");
            bandAutomations[i].setDisplayDecimals(1);
        }

        mixAutomation = new Automation();
        mixAutomation.setTitle(translations.get(new ObfuscatedString(new long[] { -7949788400157171559L, 2766119417146322911L, -8550899453623225680L }).toString()));
        // The mix automation is in percent. apply divides it by 100, adds it to mix and clamps the
        // sum to 0..1.
        mixAutomation.setMinimum(-100f);
        mixAutomation.setMaximum(100f);
        mixAutomation.setDisplayLabel("%");
        mixAutomation.setDisplayDecimals(0);

        automationGains = new float[20];
        lastAutomationGains = new float[20];
        for (int i = 0; i < 20; i++) {
            automationGains[i] = 0f;
            lastAutomationGains[i] = 0f;
        }
    }

    /**
     * @param no
     *            the band number
     * @return the gain of the given band
     */
    public final float getGain(final int no) {
        // An out-of-range band number is logged and reads as 0 dB.
        if ((no >= 0) && (no < 20)) {
            return gains[no];
        } else {
            Debug.print(new ObfuscatedString(new long[] { 2508128590759986771L, -4674669031245210019L, -201580254460982466L, 1446698050386077121L, -5547181186497608622L, -2145525062277246531L, -9116375050068227890L, -538997462355278521L }).toString());
            return 0f;
        }
    }

    /**
     * @param gain
     *            the gain to set the given band to
     * @param no
     *            the band number
     * @param undoPossible
     *            is this change an undo-able action
     */
    public final void setGain(final float gain, final int no, final boolean undoPossible) {
        if ((no < 0) || (no >= 20)) {
            Debug.print(new ObfuscatedString(new long[] { 8397914663481118077L, 4477413057611143619L, -6627789030559723383L, -612130019580531493L, 1141383642941408240L, 3930848010934965635L, 660296011506394324L, 8768123407289378380L }).toString());
            return;
        }

        // An out-of-range gain is only logged, then clamped to -20..20 dB.
        if ((gain < -20f) || (gain > 20f)) {
            Debug.print(new ObfuscatedString(new long[] { 1915367184569670626L, -8311372500169476811L, -8674308502498453076L, 490197151583607124L, 2063942176206432239L, -7705578446288558836L, -5881266758674750536L, -5366678524162153250L }).toString());
        }

        float currentGain = Math.min(20f, Math.max(-20f, gain));

        synchronized (this) {
            // Only a real change forces the kernel to be rebuilt on the next apply.
            if (gains[no] != currentGain) {
                coefficientsValid = false;
            }

            // The previous setting is put back into gains while the undo event is fired, and only
            // then is the new value stored. Non-undoable changes leave savedGains alone, so the
            // next undoable change reverts to the last undoable setting.
            if ((savedGains[no] != currentGain) && (undoPossible)) {
                gains[no] = savedGains[no];

                fireUndoEvent(new UndoEvent(this, translations.get(new ObfuscatedString(new long[] { 6567287907220117017L, 3267961941219087361L, -5554929525127173791L, -3527883604930396235L, -3161556228135261222L }).toString())));

                savedGains[no] = currentGain;
            }

            gains[no] = currentGain;
        }
    }

    /**
     * @param adaptMix
     *            the mix of dry / wet
     * @param undoPossible
     *            can this change be reverted by an undo command
     */
    public final void setMix(final float adaptMix, final boolean undoPossible) {
        if ((adaptMix < 0f) || (adaptMix > 1f)) {
            Debug.print(new ObfuscatedString(new long[] { 7802306092004419701L, 5174890772240473952L, 7613262635209698259L, 4061401033352986933L, -5529510056537003162L, 7206196638915419962L, -1305565508818238685L }).toString());
        }

        // The mix never enters the kernel, so unlike the gains and the bandwidth it does not clear
        // coefficientsValid.
        float currentMix = Math.max(0f, Math.min(1f, adaptMix));

        synchronized (this) {
            if ((currentMix != savedMix) && (undoPossible)) {
                mix = savedMix;

                fireUndoEvent(new UndoEvent(this, translations.get(new ObfuscatedString(new long[] { -6745107068137079126L, -3785144195356025669L, -4444864269933965105L, 56054645624915334L }).toString())));
                savedMix = currentMix;
            }

            mix = currentMix;
        }
    }

    /**
     * @param adaptBandwidth
     *            the bandwidth
     * @param undoPossible
     *            can this change be reverted by an undo command
     */
    public final void setBandwidth(final float adaptBandwidth, final boolean undoPossible) {
        if ((adaptBandwidth < 50f) || (adaptBandwidth > 800f)) {
            Debug.print(new ObfuscatedString(new long[] { -6867352240986060429L, -1269523825495857885L, -8026517927330149713L, -7545691457169745329L, 6940913671087529128L, -3445857825787633683L, 4598448479317148837L, 2543065343994346367L, -4033430394397466702L }).toString());
        }

        float currentBandwidth = Math.max(50f, Math.min(800f, adaptBandwidth));

        synchronized (this) {
            if (bandwidth != currentBandwidth) {
                coefficientsValid = false;
            }

            if ((savedBandwidth != currentBandwidth) && (undoPossible)) {
                bandwidth = savedBandwidth;

                fireUndoEvent(new UndoEvent(this, translations.get(new ObfuscatedString(new long[] { -9114660963248856896L, -1702835291642311062L, 4711939935535042577L, 1528960633964357103L, -574208799837763266L }).toString())));

                savedBandwidth = currentBandwidth;
            }

            bandwidth = currentBandwidth;
        }
    }

    /*
     * (non-Javadoc)
     * @see com.evdelor.oreffect.EffectInterface#allowsSideChaining()
     */
    @Override
    public boolean allowsSideChaining() {
        return false;
    }

    /*
     * (non-Javadoc)
     * @see com.evdelor.oreffect.EffectInterface#save(com.evdelor.util.io.WriteInterface)
     */
    @Override
    public boolean save(final WriteInterface writeData) {
        try {
            // This field order is the format read back by read. Changing it needs a new version
            // number and a matching branch there.
            writeData.writeFloat(9.13f);
            writeData.writeFloat(bandwidth);
            for (int i = 0; i < 20; i++) {
                writeData.writeFloat(gains[i]);
            }
            writeData.writeBoolean(true); // always written as true
            writeData.writeFloat(mix);

            for (int i = 0; i < 20; i++) {
                if (!bandAutomations[i].save(writeData)) {
                    return false;
                }
            }

            if (!mixAutomation.save(writeData)) {
                return false;
            }

            return true;
        } catch (IOException e) {
            Debug.print(new ObfuscatedString(new long[] { 1676194214088698401L, -811632760339140843L, 2572689297965094626L, -9068240301850715008L, -2465471731725412058L, -954337091896854898L, -7513435361550677094L }).toString() + e);
        }

        return false;
    }

    /*
     * (non-Javadoc)
     * @see com.evdelor.oreffect.EffectInterface#read(com.evdelor.util.io.ReadInterface)
     */
    @Override
    public boolean read(final ReadInterface readData) {
        synchronized (this) {
            try {
                float version = readData.readFloat();
                bandwidth = readData.readFloat();
                for (int i = 0; i < 20; i++) {
                    gains[i] = readData.readFloat();
                }
                readData.readBoolean(); // flag that is read and ignored

                // Data with version 9 or lower has no mix and no mix automation, and version 3 or
                // lower has no band automations. Those fields then keep their current values.
                if (version > 9f) {
                    mix = readData.readFloat();
                }

                if (version > 3f) {
                    for (int i = 0; i < 20; i++) {
                        if (!bandAutomations[i].read(readData)) {
                            return false;
                        }
                    }

                    if (version > 9f) {
                        if (!mixAutomation.read(readData)) {
                            return false;
                        }
                    }
                }
            } catch (IOException e) {
                Debug.print(new ObfuscatedString(new long[] { -5097881170420035942L, 6591551346188592052L, 4914929643517471771L, -3635699800765347956L, 8554243435568130843L, -5627777924958791358L, 7685317550013772590L }).toString() + e);
                return false;
            }
        }

        // On any failed read the method returns before this point, leaving the saved values from
        // before the read.
        synchronized (this) {
            for (int i = 0; i < 20; i++) {
                savedGains[i] = gains[i];
            }
            savedBandwidth = bandwidth;
            savedMix = mix;
            // The kernel follows the loaded settings, also while playing (an undo).
            coefficientsValid = false;
        }

        return true;
    }

    /*
     * (non-Javadoc)
     * @see com.evdelor.oreffect.EffectInterface#close()
     */
    @Override
    public boolean close() {
        return true;
    }

    /*
     * (non-Javadoc)
     * @see com.evdelor.oreffect.EffectInterface#startPlay()
     */
    @Override
    public boolean startPlay() {
        // A new playback clears the history and the automation tracking and forces the kernel to
        // be rebuilt on the next apply.
        coefficientsValid = false;

        history.reset();

        for (int i = 0; i < 20; i++) {
            automationGains[i] = 0f;
            lastAutomationGains[i] = 0f;
        }

        return true;
    }

    /*
     * (non-Javadoc)
     * @see com.evdelor.oreffect.EffectInterface#stopPlay()
     */
    @Override
    public void stopPlay() {
        // nothing to do
    }

    /*
     * (non-Javadoc)
     * @see com.evdelor.oreffect.EffectInterface#hasData()
     */
    @Override
    public boolean hasData() {
        // This stays true while any buffer remains in the history.
        if (history.available() > 0) {
            return true;
        }
        return false;
    }

    /*
     * (non-Javadoc)
     * @see com.evdelor.oreffect.EffectInterface#setLanguage(java.lang.String)
     */
    @Override
    public void setLanguage(final String chosen) {
        language = chosen;
        translations.loadLanguage(new ObfuscatedString(new long[] { -9168190018439470179L, 6389674348361781087L, -5668730647170709051L }).toString(), language);
    }

    /**
     * used to access all the automations, 0 until 19 is the equalizer gains, 20 is the mix gain automation
     */
    @Override
    public int getNumAutomations() {
        return 21; // 20 equalizer gain bands plus the mix
    }

    /*
     * (non-Javadoc)
     * @see com.evdelor.oreffect.AutomationOwnerInterface#getAutomation(int)
     */
    @Override
    public Automation getAutomation(final int no) {
        // Any index of 20 or above returns the mix automation, and a negative index throws.
        if (no >= 20) {
            return mixAutomation;
        }
        return bandAutomations[no];
    }

    /*
     * (non-Javadoc)
     * @see com.evdelor.oreffect.EffectInterface#setEqual(com.evdelor.oreffect.EffectInterface)
     */
    @Override
    public void setEqual(final EffectInterface e) {
        if (e == null) {
            return;
        }
        // Only another GraphicEqualizer is copied. Any other effect is ignored.
        if (!(e instanceof GraphicEqualizer)) {
            return;
        }
        GraphicEqualizer ee = (GraphicEqualizer) e;

        synchronized (this) {
            for (int i = 0; i < 20; i++) {
                gains[i] = ee.gains[i];
            }
            bandwidth = ee.bandwidth;
            mix = ee.mix;

            coefficientsValid = false;

            // The saved values are reset to the copied ones, so copying creates no undo step.
            for (int i = 0; i < 20; i++) {
                savedGains[i] = gains[i];
            }
            savedBandwidth = bandwidth;
            savedMix = mix;

            for (int i = 0; i < 20; i++) {
                bandAutomations[i].setEqual(ee.bandAutomations[i]);
            }
            mixAutomation.setEqual(ee.mixAutomation);
        }
    }

    /**
     * compute the coefficients from the gains setting of all the equalizer bands
     * @param sampleRate
     *            the audio sample rate
     * @param ag
     *            values of the gains at each band (possibly automation data)
     */
    private void computeCoefficients(final float sampleRate, final float[] ag) {
        // The kernel length is 4 * sampleRate / bandwidth. At 44100 Hz and 400 Hz this is 441, at
        // 800 Hz it is 220.5, so 220, raised to 221. At 50 Hz it is 3528, raised to 3529.
        kernelLength = (int) (4f / (Math.max(50f, Math.min(800f, bandwidth)) / sampleRate));
        // With an odd length the centre tap sits at (kernelLength - 1) / 2 whole frames, which
        // apply uses to delay the dry signal.
        if ((kernelLength % 2) != 1) {
            kernelLength++; // the kernel length is kept odd
        }

        // create the per band coefficients
        for (int i = 0; i < 20; i++) {
            if (bands[i].coefficients == null) {
                bands[i].coefficients = new float[kernelLength];
            }
            if (bands[i].coefficients.length != kernelLength) {
                bands[i].coefficients = new float[kernelLength];
            }
        }
        // The flat test compares the stored gains plus the automation values.
        boolean flat = true;
        for (int i = 1; i < 20; i++) {
            if ((gains[i] + ag[i]) != (gains[i - 1] + ag[i - 1])) {
                flat = false;
                break;
            }
        }
        if (flat) {
            // special case: all bands have the same gain
            FilterMath.allPass(bands[0].coefficients); // bypass filter
            for (int i = 1; i < 20; i++) {
                for (int j = 0; j < bands[i].coefficients.length; j++) {
                    bands[i].coefficients[j] = 0f;
                }
            }
        } else {
            // for each band
            for (int i = 0; i < 20; i++) {
                // Runs of neighbouring bands with equal gains are merged. Every band in the run
                // except the last is zeroed, and the last gets one filter for the whole run. For
                // example, if bands 3 to 5 are equal and band 6 differs, bands 3 and 4 are zeroed
                // and band 5 gets a band pass starting from band 3's frequency.
                if (i == 0) {
                    // low pass
                    while ((i < 19) && ((gains[i] + ag[i]) == (gains[i + 1] + ag[i + 1]))) {
                        for (int j = 0; j < bands[i].coefficients.length; j++) {
                            bands[i].coefficients[j] = 0f;
                        }
                        i++;
                    }
                    // i == 19 OR gains[i] != gains[i+1]
                    FilterMath.lowPass(bands[i].coefficients, bands[i].gain, sampleRate);
                } else if (i == 19) {
                    // high pass
                    FilterMath.highPass(bands[i].coefficients, bands[i].frequency, sampleRate);
                } else {
                    // band pass
                    float band1 = bands[i].frequency;
                    // band1 is taken from the first band of the run before i advances. If the run
                    // reaches band 19, it becomes a single high pass from that frequency.
                    while ((i < 19) && ((gains[i] + ag[i]) == (gains[i + 1] + ag[i + 1]))) {
                        for (int j = 0; j < bands[i].coefficients.length; j++) {
                            bands[i].coefficients[j] = 0f;
                        }
                        i++;
                    }
                    // i == 19 OR gains[i] != gains[i+1]
                    if (i == 19) {
                        // ended up at high pass
                        FilterMath.highPass(bands[i].coefficients, band1, sampleRate);
                    } else {
                        FilterMath.bandPass(bands[i].coefficients, band1, bands[i].gain, sampleRate);
                    }
                }
            }
        }

        // create the combined kernel, the one used to filter
        if (kernel == null) {
            kernel = new float[kernelLength];
        } else {
            if (kernel.length != kernelLength) {
                kernel = new float[kernelLength];
            }
        }

        for (int j = 0; j < kernelLength; j++) {
            kernel[j] = 0f;
        }

        for (int b = 0; b < 20; b++) {
            // The clamped sum in dB is turned into a linear factor 10^(dB / 20): 0 dB gives 1, +6
            // dB about 1.995 and -20 dB 0.1. Zeroed bands add nothing to the kernel whatever their
            // gain.
            float gain = (float) Math.pow(10f, Math.min(20f, Math.max(-20f, gains[b] + ag[b])) / 20f);
            for (int i = 0; i < kernelLength; i++) {
                kernel[i] += gain * bands[b].coefficients[i];
            }
        }

        coefficientsValid = true;
    }

    /*
     * (non-Javadoc)
     * @see com.evdelor.oreffect.EffectInterface#apply(int[], int[], int, int, float, double, double , double)
     */
    @Override
    public boolean apply(final int[] buffer, final int[] sideBuffer, final int numChannels, final int selectedChannel, final float sampleRate, final double startTimeBuffer, final double fadeInStart, final double fadeOutStart) {
        // The history holds blocks of one length, and a block of another length would drop it. A
        // shorter block (the last of a selection) is processed zero-padded to that length.
        if ((history.available() > 0) && (history.peek(0).length > buffer.length)) {
            final int[] padded = new int[history.peek(0).length];
            System.arraycopy(buffer, 0, padded, 0, buffer.length);
            final boolean result = apply(padded, sideBuffer, numChannels, selectedChannel, sampleRate, startTimeBuffer, fadeInStart, fadeOutStart);
            System.arraycopy(padded, 0, buffer, 0, buffer.length);
            return result;
        }
        // This is seconds per interleaved int. At 44100 Hz stereo it is 1 / 88200, so i *
        // resolution is the time of frame i / 2.
        final double resolution = 1.0 / (sampleRate * numChannels);

        synchronized (this) {
            double startTime = startTimeBuffer;

            for (int c = 0; c < 20; c++) {
                automationGains[c] = 0f;
                if (bandAutomations[c].getIsActive()) {
                    automationGains[c] = bandAutomations[c].getValueAt(startTime);
                }
                // lastAutomationGains moves only when the difference passes 0.1 dB, so a slow
                // drift builds up until it crosses that step and only then rebuilds the kernel.
                if (Math.abs(automationGains[c] - lastAutomationGains[c]) > 0.1f) {
                    coefficientsValid = false;
                    lastAutomationGains[c] = automationGains[c];
                }
            }

            // The kernel must exist before the fade-in check below, which reads kernel.length.
            if (!coefficientsValid) {
                computeCoefficients(sampleRate, automationGains);
            }

            // The whole buffer plus the kernel duration ends before the fade-in, so the buffer is
            // returned untouched and is not written to the history.
            if ((fadeInStart >= 0.0) &&
                (((startTime + ((double) buffer.length * resolution)) + ((double) kernel.length / (double) sampleRate)) < fadeInStart)) {
                // no need to process anything
                return true;
            }
            if ((fadeOutStart >= 0.0) && (startTime > fadeOutStart)) {
                // no need to process anything
                return true;
            }

            // load proper data in the buffer
            final int maxHistory = Math.round((float) (int) (4f / (50f / sampleRate)) * numChannels / buffer.length) + 4;
            // maxHistory is the number of buffers needed for the longest kernel (bandwidth 50)
            // plus 4. At 44100 Hz stereo with 4096-int buffers, 3528 * 2 / 4096 rounds to 2,
            // giving 6.
            history.allocate(maxHistory, buffer.length);
            history.write(buffer);

            // discard what we have to discard!
            int discardy = history.available() - 1;
            // The window start is walked back kernelLength - 1 frames, so it ends on the current
            // frame. With 441 taps, stereo and 4096-int buffers, discardx becomes 3216 in the
            // previous buffer.
            int discardx = -((kernelLength - 1) * numChannels);
            while (discardx < 0) {
                discardx += buffer.length;
                discardy--;
            }
            // This loop runs discardy times and leaves discardy at 0 if it was positive. A
            // negative discardy means the window starts before any stored data, and those taps
            // read as silence.
            for (; discardy > 0; discardy--) {
                history.discard();
            }

            // start reading from the next delay
            int delrx = history.available() - 1;
            // The dry signal is delayed by the kernel centre, (kernelLength - 1) / 2 frames (220
            // for 441 taps), to line up with the filtered output. With no history that far back,
            // the dry signal is 0.
            int delx = -(((kernelLength - 1) / 2) * numChannels);
            while (delx < 0) {
                delx += buffer.length;
                delrx--;
            }

            // the 'history' data, we simply read the data
            int[] delBuffer = null;
            if (delrx >= 0) {
                delBuffer = history.peek(delrx);
            }

            for (int i = 0; i < buffer.length; i += numChannels) {
                final double hereTime = startTime + ((double) i * resolution);
                for (int c = 0; c < 20; c++) {
                    automationGains[c] = 0f;
                    if (bandAutomations[c].getIsActive()) {
                        automationGains[c] = bandAutomations[c].getValueAt(hereTime);
                    }
                    if (Math.abs(automationGains[c] - lastAutomationGains[c]) > 0.1f) {
                        coefficientsValid = false;
                        lastAutomationGains[c] = automationGains[c];
                    }
                }

                // The mix automation is percent offset added to mix. For example, mix 0.8 plus 50
                // % clamps to 1.
                float ma = 0f;
                if (mixAutomation.getIsActive()) {
                    ma = mixAutomation.getValueAt(hereTime) / 100f;
                }
                // dry weights the filtered result, and 1 - dry weights the delayed input.
                float dry = Math.max(0f, Math.min(1f, mix + ma));
                if (!coefficientsValid) {
                    computeCoefficients(sampleRate, automationGains);
                }

                // The dry read position and the window start each move to the next buffer when
                // they pass its end.
                if (delx >= buffer.length) {
                    delrx++;
                    delx = 0;
                    if (delrx >= 0) {
                        delBuffer = history.peek(delrx);
                    }
                }
                float dryL = 0f;
                float dryR = 0f;
                if (delBuffer != null) {
                    dryL = delBuffer[delx];
                    if (numChannels > 1) {
                        dryR = delBuffer[delx + 1];
                    }
                }

                if (discardx >= buffer.length) {
                    discardy++;
                    discardx = 0;
                }

                // start/end where we are located in the history
                int historyy = discardy;
                int historyx = discardx;

                int[] historyBuffer = null;
                if ((discardy >= 0) && (discardy < history.available())) {
                    historyBuffer = history.peek(discardy);
                }

                float resultL = 0f;
                float resultR = 0f;
                // This is a convolution over kernelLength frames from the window start. It steps
                // numChannels ints per tap and crosses into the next stored buffer at its end.
                for (int k = 0; k < kernelLength; k++) {
                    if (historyx >= buffer.length) {
                        historyy++;
                        historyx = 0;
                        if ((historyy >= 0) && (historyy < history.available())) {
                            historyBuffer = history.peek(historyy);
                        } else {
                            historyBuffer = null;
                        }
                    }

                    if (historyBuffer != null) {
                        resultL += historyBuffer[historyx] * kernel[k];
                        if (numChannels > 1) {
                            resultR += historyBuffer[historyx + 1] * kernel[k];
                        }
                    }
                    historyx += numChannels;
                }

                // selectedChannel 0 processes both channels, 1 only the left and 2 only the right.
                // Mono input always counts as left. Samples before fadeInStart are left unchanged.
                if (((numChannels < 2) || (selectedChannel == 0) || (selectedChannel == 1)) && !(hereTime < fadeInStart)) {
                    // During the first 0.05 s after fadeInStart, f rises from 0 to 1 and blends
                    // the original sample into the processed one.
                    if (hereTime < (fadeInStart + 0.05)) {
                        // not fully into processing, left
                        double f = (hereTime - fadeInStart) / 0.05;
                        buffer[i] = (int) Math.min(Math.max(((1.0 - f) * buffer[i]) + (f * ((dryL * (1f - dry)) + (resultL * dry))), -2147483648), 2147483647);
                    } else if (!(hereTime < (fadeOutStart - 0.05)) && !(fadeOutStart < 0.0)) {
                        // In the last 0.05 s before fadeOutStart, f falls from 1 to 0 back to the
                        // original sample. From fadeOutStart on, samples are left unchanged.
                        if (hereTime < fadeOutStart) {
                            // not fully out of processing, left
                            double f = (fadeOutStart - hereTime) / 0.05;
                            buffer[i] = (int) Math.min(Math.max(((1.0 - f) * buffer[i]) + (f * ((dryL * (1f - dry)) + (resultL * dry))), -2147483648), 2147483647);
                        }
                    } else {
                        // processing left
                        buffer[i] = (int) Math.min(Math.max((dryL * (1f - dry)) + (resultL * dry), -2147483648), 2147483647);
                    }
                }

                if ((numChannels > 1) && ((selectedChannel == 0) || (selectedChannel == 2)) && !(hereTime < fadeInStart)) {
                    if (hereTime < (fadeInStart + 0.05)) {
                        // not fully into processing, right
                        double f = (hereTime - fadeInStart) / 0.05;
                        buffer[i + 1] = (int) Math.min(Math.max(((1.0 - f) * buffer[i + 1]) + (f * ((dryR * (1f - dry)) + (resultR * dry))), -2147483648), 2147483647);
                    } else if (!(hereTime < (fadeOutStart - 0.05)) && !(fadeOutStart < 0.0)) {
                        if (hereTime < fadeOutStart) {
                            // not fully out of processing, right
                            double f = (fadeOutStart - hereTime) / 0.05;
                            buffer[i + 1] = (int) Math.min(Math.max(((1.0 - f) * buffer[i + 1]) + (f * ((dryR * (1f - dry)) + (resultR * dry))), -2147483648), 2147483647);
                        }
                    } else {
                        // processing right
                        buffer[i + 1] = (int) Math.min(Math.max((dryR * (1f - dry)) + (resultR * dry), -2147483648), 2147483647);
                    }
                }

                discardx += numChannels;
                delx += numChannels;
            }
        }

        return true;
    }
}
