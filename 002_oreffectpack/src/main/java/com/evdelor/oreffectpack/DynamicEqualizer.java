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
import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * Implements a dynamic equalizer.
 *
 */
public class DynamicEqualizer extends Undo implements AutomationOwnerInterface, EffectInterface {

    /**
     * Conversion constant to change from dB to gain.
     */
    private static final double dbToGainFactor = Math.log(10.0) / 20.0;

    /**
     * Size of FFT analysis window.
     */
    int windowSize = 512;

    /**
     * Smoothing amount; sets the overlap of successive analysis frames.
     */
    private float smoothing = 0.95f;

    /**
     * Attack amount.
     */
    private float attack = 0.02f;

    /**
     * Fade length (in seconds) at start/end of sample.
     */
    private double fadeLength = 0.01;

    /**
     * Baseline gain, combined with the automation value.
     */
    float baseGain = 1.0f;

    /**
     * Collection of individual bands in this effect.
     */
    Vector bands;

    /**
     * Which band is selected?
     */
    int selectedBand;

    /**
     * Automation for baseline gain in this process.
     */
    private Automation globalAutomation;

    /**
     * Used for undo operation to store original attack value.
     * Transient so it is not saved to disk.
     */
    private transient float savedAttack = attack;

    /**
     * Used for undo operation to store original smoothing value.
     * Transient so it is not saved to disk.
     */
    private transient float savedSmoothing = smoothing;

    /**
     * Used for undo operation to store original baseline gain.
     * Transient so it is not saved to disk.
     */
    private transient float savedBaseGain = baseGain;

    /**
     * The FFT frame size, taken from windowSize.
     * Transient so it is not saved to disk.
     */
    private transient int frameSize = windowSize;

    /**
     * Length of each analysis block in samples.
     * Transient so it is not saved to disk.
     */
    private transient int blockSize = 1024;

    /**
     * Hop size, number of samples advanced for each successive frame.
     * Hop size = (1 - smoothing) * block size, raised until it divides the
     * frame size. Transient so it is not saved to disk.
     */
    private transient int hopSize = 32;

    /**
     * Normalizes the overlapped windowed output.
     * Transient so it is not saved to disk.
     */
    private transient double windowNormalization = frameSize / hopSize;

    /**
     * Amplitude scale used when computing magnitudes.
     * Transient so it is not saved to disk.
     */
    private transient double amplitudeScale = 0.5;

    /**
     * Reusable FFT buffer Transient so it is not saved to disk.
     */
    private transient float[] fftBufferLeft = null;

    /**
     * Reusable FFT buffer Transient so it is not saved to disk.
     */
    private transient float[] fftBufferRight = null;

    /**
     * Store magnitudes Transient so it is not saved to disk.
     */
    private transient double[] magnitudesLeft = null;

    /**
     * Store magnitudes Transient so it is not saved to disk.
     */
    private transient double[] magnitudesRight = null;

    /**
     * Store magnitudes after application of gain Transient so it is not saved
     * to disk.
     */
    private transient double[] gainedMagnitudesLeft = null;

    /**
     * Store magnitudes after application of gain Transient so it is not saved
     * to disk.
     */
    private transient double[] gainedMagnitudesRight = null;

    /**
     * Store phases for frequency mapping Transient so it is not saved to disk.
     */
    private transient double[] phasesLeft = null;

    /**
     * Store phases for frequency mapping Transient so it is not saved to disk.
     */
    private transient double[] phasesRight = null;

    /**
     * Store previously found phases for frequency estimation Transient so it is
     * not saved to disk.
     */
    private transient double[] lastPhasesLeft = null;

    /**
     * Store previously found phases for frequency estimation Transient so it is
     * not saved to disk.
     */
    private transient double[] lastPhasesRight = null;

    /**
     * Accumulated output phases Transient so it is not saved to disk.
     */
    private transient double[] phaseAccumLeft = null;

    /**
     * Accumulated output phases Transient so it is not saved to disk.
     */
    private transient double[] phaseAccumRight = null;

    /**
     * Store calculated frequencies for frequency mapping Transient so it is not
     * saved to disk.
     */
    private transient double[] frequenciesLeft = null;

    /**
     * Store calculated frequencies for frequency mapping Transient so it is not
     * saved to disk.
     */
    private transient double[] frequenciesRight = null;

    /**
     * Hann window for smooth overlapping Transient so it is not saved to disk.
     */
    private transient double[] window = null;

    /**
     * Input queue Transient so it is not saved to disk.
     */
    private transient IntRingBuffer inputHistory = new IntRingBuffer();

    /**
     * Output queue Transient so it is not saved to disk.
     */
    private transient FloatRingBuffer outputQueue = new FloatRingBuffer();

    /**
     * Per-bin gains carried between frames Transient so it is not saved to
     * disk.
     */
    private transient float[] gainMaskLeft = null;

    /**
     * Per-bin gains carried between frames Transient so it is not saved to
     * disk.
     */
    private transient float[] gainMaskRight = null;

    /**
     * Per-bin gains for display Transient so it is not saved to disk.
     */
    private transient float[] binGainsLeft = null;

    /**
     * Per-bin gains for display Transient so it is not saved to disk.
     */
    private transient float[] binGainsRight = null;

    /**
     * Block index on input stream.
     */
    private int inputBlockIndex = 0;

    /**
     * Offset within block on input stream.
     */
    private int inputOffset = 0;

    /**
     * Block index on output stream.
     */
    private int outputBlockIndex = 0;

    /**
     * Offset within block on output stream.
     */
    private int outputOffset = 0;

    /**
     * Current language (transient so it isn't saved to disk).
     */
    private transient String languageCode = new ObfuscatedString(new long[]{-6481627138822383546L, -4387448050672060813L}).toString();

    /**
     * Takes care of language-specific strings for this effect.
     * Transient so it is not saved to disk.
     */
    transient LanguageObject language = new LanguageObject();

    /**
     * Is the effect playing? Transient so it is not saved to disk.
     */
    transient boolean playing;

    /**
     * Is the effect enabled? Transient so it is not saved to disk.
     */
    transient boolean enabled;

    /**
     * Listeners notified when playback starts or stops. Transient so it is not
     * saved to disk.
     */
    transient EventListenerList listeners;

    /**
     * Keep track of whether we're running the effect for the first time
     */
    private transient boolean firstRun;

    /**
     * Build a DynamicEqualizer object; set default values.
     */
    public DynamicEqualizer() {
        super();
        // The language must load before the automation title is looked up below.
        language.loadLanguage(new ObfuscatedString(new long[]{-5647893334853716385L, -8097762038507995727L, 4350160398465476378L}).toString(), languageCode);
        bands = new Vector();
        EqualizerBand band;
        band = new EqualizerBand(this);
        bands.add(band);
        selectedBand = 0;
        playing = false;
        enabled = false;
        listeners = new EventListenerList();
        firstRun = true;
        globalAutomation = new Automation();
        globalAutomation.setTitle(language.get(new ObfuscatedString(new long[]{-7949788400157171559L, 2766119417146322911L, -8550899453623225680L}).toString()));
        // The global envelope is a percentage of -100..100 shown without decimals.
        globalAutomation.setMinimum(-100.0f);
        globalAutomation.setMaximum(100.0f);
        globalAutomation.setDisplayLabel("%");
        globalAutomation.setDisplayDecimals(0);
    }

    /**
     * How many bands are there?
     *
     * @return Number of bands in the equalizer
     */
    public final int getBandCount() {
        int bandCount;
        synchronized (this) {
            bandCount = bands.size();
        }
        return bandCount;
    }

    /**
     * Return the band for the specified index.
     *
     * @param index Which band to return
     * @return The corresponding EqualizerBand or null
     */
    public final EqualizerBand getBand(int index) {
        synchronized (this) {
            // An out-of-range index is logged and yields null.
            if (index < 0 || index >= bands.size()) {
                Debug.print(new ObfuscatedString(new long[]{-629082051262152601L, 5389404101731803347L, 2483137933590999495L, 808161004085872165L, -4856558251385295462L, 8952177688757099879L, -7927190285164837482L, -7610088507696278175L}).toString());
                return null;
            }
            return (EqualizerBand) bands.get(index);
        }
    }

    /**
     * Set the selected band.
     *
     * @param selected Which band is selected in the GUI
     */
    public final void setSelectedBand(int selected) {
        // An out-of-range index is logged and leaves the selection unchanged.
        if (selected < 0 || selected >= bands.size()) {
            Debug.print(new ObfuscatedString(new long[]{5511887592344173572L, -339605504205600216L, -3940433856602167355L, -6083907485652076360L, 6533930394419260142L, -8378357445111941896L, -1254071572210103225L, 757001129907375552L, -3887917714100271045L}).toString());
            return;
        }
        selectedBand = selected;
    }

    /**
     * Return a copy of the per-bin gains of the left channel for display.
     *
     * @return Float array with linear gain factors or null
     */
    public final float[] getBinGainsLeft() {
        synchronized (this) {
            // This is null until the first apply allocates it. A copy is returned because apply
            // rewrites the array under the same lock.
            if (binGainsLeft == null) {
                return null;
            }
            float[] copyGains = new float[binGainsLeft.length];
            System.arraycopy(binGainsLeft, 0, copyGains, 0, copyGains.length);
            return copyGains;
        }
    }

    /**
     * Return a copy of the per-bin gains of the right channel for display.
     *
     * @return Float array with linear gain factors or null
     */
    public final float[] getBinGainsRight() {
        synchronized (this) {
            if (binGainsRight == null) {
                return null;
            }
            float[] copyGains = new float[binGainsRight.length];
            System.arraycopy(binGainsRight, 0, copyGains, 0, copyGains.length);
            return copyGains;
        }
    }

    /**
     * Set baseline gain. Baseline gain is added to the automation value to
     * produce the final value.
     *
     * @param _gain New baseline gain (will be clipped to range 0..1)
     * @param mayAddToUndo Whether this change may be undone by the user
     */
    public final void setBaseGain(float _gain, boolean mayAddToUndo) {
        // Out-of-range input is logged and then clamped rather than rejected.
        if (_gain < 0.0f || _gain > 1.0f) {
            Debug.print(new ObfuscatedString(new long[]{2593703393324602429L, 554741171352192472L, 1803383955862875890L, 3422144495577168358L, 4410772027900752321L, -6314968222319460212L, -8371208565949986477L}).toString());
        }
        _gain = Math.max(0.0f, Math.min(1.0f, _gain));
        synchronized (this) {
            // baseGain is briefly set back to the last saved value so the undo event is raised
            // while the object still holds the previous gain. The new value becomes the next undo
            // baseline.
            if (_gain != savedBaseGain && mayAddToUndo) {
                baseGain = savedBaseGain;
                fireUndoEvent(new UndoEvent(this, language.get(new ObfuscatedString(new long[]{-6745107068137079126L, -3785144195356025669L, -4444864269933965105L, 56054645624915334L}).toString())));
                savedBaseGain = _gain;
            }
            baseGain = _gain;
        }
    }

    /**
     * How many automation envelopes are associated with this effect? A dynamic
     * equalizer has one global envelope and several envelopes per band.
     *
     * @return Integer specifying number of envelopes
     */
    public int getNumAutomations() {
        // One global envelope plus six per band, so three bands give 19.
        return 1 + getBandCount() * 6;
    }

    /**
     * Return the automation envelopes for this effect.
     *
     * @param parameter Indicates which parameter
     * @return The requested envelope or null
     */
    public Automation getAutomation(int parameter) {
        if (parameter == 0) {
            return globalAutomation;
        }
        // Parameter 0 is the global envelope, then six slots per band. Parameter 8 is band 1, slot
        // 1 (second frequency). Slot numbers match the band indexes used in apply.
        int band = (parameter - 1) / 6;
        switch ((parameter - 1) % 6) {
            case 0:
                return ((EqualizerBand) bands.get(band)).frequencyAutomation;
            case 1:
                return ((EqualizerBand) bands.get(band)).secondFrequencyAutomation;
            case 2:
                return ((EqualizerBand) bands.get(band)).thresholdAutomation;
            case 3:
                return ((EqualizerBand) bands.get(band)).attackAutomation;
            case 4:
                return ((EqualizerBand) bands.get(band)).releaseAutomation;
            case 5:
                return ((EqualizerBand) bands.get(band)).gainAutomation;
            default:
                return null;
        }
    }

    public boolean allowsSideChaining() {
        return false;
    }

    /**
     * Prepare the effect for playback.
     *
     * @return True
     */
    public boolean startPlay() {
        // Queues and read and write positions restart for a new pass. Per-bin state such as gain
        // masks and phases is kept.
        inputHistory.reset();
        outputQueue.reset();
        inputBlockIndex = 0;
        inputOffset = 0;
        outputBlockIndex = 0;
        outputOffset = 0;
        firstRun = true;
        playing = true;
        notifyListeners(new EqualizerChangeEvent(this, this, true));
        return true;
    }

    /**
     * End playing.
     */
    public void stopPlay() {
        playing = false;
        notifyListeners(new EqualizerChangeEvent(this, this, false));
    }

    /**
     * Whether the effect holds data.
     *
     * @return Always false
     */
    public boolean hasData() {
        return false;
    }

    /**
     * Save the dynamic equalizer settings.
     *
     * @param file The place to write to
     * @return True if successful, false otherwise
     */
    public boolean save(WriteInterface file) {
        try {
            // Field order here must match read: the version, scalar settings, global envelope,
            // band count, then each band.
            file.writeFloat(9.13f);
            file.writeInt(windowSize);
            file.writeFloat(attack);
            file.writeFloat(smoothing);
            file.writeDouble(fadeLength);
            file.writeFloat(baseGain);
            if (!globalAutomation.save(file)) {
                return false;
            }
            file.writeInt(bands.size());
            for (int i = 0; i < bands.size(); i++) {
                if (!((EqualizerBand) bands.get(i)).save(file)) {
                    return false;
                }
            }
        } catch (IOException e) {
            Debug.print(new ObfuscatedString(new long[]{-4250997955517884311L, 1707372411478407389L, 1681977077357535879L, 4461713611472148113L, -7259413086557483582L, 6421929599763501375L}).toString() + e);
            return false;
        }
        return true;
    }

    /**
     * Read the dynamic equalizer settings.
     *
     * @param file The place to read from
     * @return True if successful, false otherwise
     */
    public boolean read(ReadInterface file) {
        synchronized (this) {
            try {
                // The version float comes first. Base gain and the global envelope exist only in
                // files newer than 9.0, and older files keep the current values.
                float version = file.readFloat();
                windowSize = file.readInt();
                attack = file.readFloat();
                smoothing = file.readFloat();
                fadeLength = file.readDouble();
                if (version > 9.0f) {
                    baseGain = file.readFloat();
                    if (!globalAutomation.read(file)) {
                        return false;
                    }
                }
                // Bands are cleared before reading, so a failure part-way leaves only the bands
                // read so far.
                bands.removeAllElements();
                int numBands = file.readInt();
                for (int i = 0; i < numBands; i++) {
                    EqualizerBand band;
                    band = new EqualizerBand(this);
                    if (!band.load(file)) {
                        return false;
                    }
                    bands.add(band);
                }
            } catch (IOException e) {
                Debug.print(new ObfuscatedString(new long[]{-7075146084981712193L, 7221684419086157311L, 6969907470950683100L, 3739992982194645342L, -6616407270087315904L, -727163095135701622L}).toString() + e);
                return false;
            }
        }
        // Undo baselines follow the loaded values so the next edit is measured from them.
        savedAttack = attack;
        savedSmoothing = smoothing;
        savedBaseGain = baseGain;
        return true;
    }

    /**
     * Close the effect.
     *
     * @return True
     */
    public boolean close() {
        return true;
    }

    /**
     * Set the language to be used for the equalizer.
     *
     * @param language Language ID
     */
    public void setLanguage(String language) {
        languageCode = language;
        this.language.loadLanguage(new ObfuscatedString(new long[]{-5647893334853716385L, -8097762038507995727L, 4350160398465476378L}).toString(), languageCode);
    }

    /**
     * Copy the values of another equalizer into this one.
     *
     * @param original Which effect to copy
     */
    public void setEqual(EffectInterface original) {
        if (original == null) {
            return;
        }
        if (!(original instanceof DynamicEqualizer)) {
            return;
        }
        DynamicEqualizer originalEqualizer = (DynamicEqualizer) original;
        synchronized (this) {
            // Settings and undo baselines are copied together so undo starts from the copied
            // values.
            windowSize = originalEqualizer.windowSize;
            attack = originalEqualizer.attack;
            smoothing = originalEqualizer.smoothing;
            fadeLength = originalEqualizer.fadeLength;
            baseGain = originalEqualizer.baseGain;
            savedAttack = attack;
            savedSmoothing = smoothing;
            savedBaseGain = baseGain;
            globalAutomation.setEqual(originalEqualizer.globalAutomation);
            frameSize = windowSize;
            windowNormalization = frameSize / hopSize;
            window = null;
            bands.removeAllElements();
            for (int i = 0; i < originalEqualizer.bands.size(); i++) {
                // Each band is a new object whose values and envelopes are copied, so the two
                // equalizers share no band state.
                EqualizerBand band = new EqualizerBand(this);
                EqualizerBand original_band = (EqualizerBand) originalEqualizer.bands.get(i);
                if (original_band != band) {
                    band.frequency = original_band.frequency;
                    band.secondFrequency = original_band.secondFrequency;
                    band.gain = original_band.gain;
                    band.threshold = original_band.threshold;
                    band.wideRange = original_band.wideRange;
                    band.attack = original_band.attack;
                    band.release = original_band.release;
                    band.frequencyAutomation.setEqual(original_band.frequencyAutomation);
                    band.secondFrequencyAutomation.setEqual(original_band.secondFrequencyAutomation);
                    band.gainAutomation.setEqual(original_band.gainAutomation);
                    band.thresholdAutomation.setEqual(original_band.thresholdAutomation);
                    band.attackAutomation.setEqual(original_band.attackAutomation);
                    band.releaseAutomation.setEqual(original_band.releaseAutomation);
                }
                bands.add(band);
            }
        }
    }

    /**
     * Notify any listeners (usually the panel) of the change
     */
    private void notifyListeners(EqualizerChangeEvent event) {
        Object[] listenerList = listeners.getListenerList();
        // EventListenerList stores class and listener pairs, so listeners sit at odd indexes.
        for (int i = 0; i < listenerList.length; i = i + 2) {
            if (listenerList[i + 1] instanceof EqualizerListener) {
                ((EqualizerListener) listenerList[i + 1]).onEqualizerChanged();
            }
        }
    }

    /**
     * Apply the dynamic equalizer.
     */
    public boolean apply(int[] data, int[] sidechain, int numChannels, int channelToProcess, float sampleRate, double source_position, double offsetFadein, double offsetFadeout) {
        // The queues and offsets assume one block length. A shorter block (the last of a
        // selection) is processed zero-padded to that length, so the stream stays continuous.
        if (inputHistory.available() > 0 && inputHistory.peek(0).length > data.length) {
            int[] padded = new int[inputHistory.peek(0).length];
            System.arraycopy(data, 0, padded, 0, data.length);
            boolean result = apply(padded, sidechain, numChannels, channelToProcess, sampleRate, source_position, offsetFadein, offsetFadeout);
            System.arraycopy(padded, 0, data, 0, data.length);
            return result;
        }
        double samplePeriod = 1.0 / sampleRate;
        synchronized (this) {
            frameSize = windowSize;
            blockSize = frameSize;
            // Hop size comes from the smoothing amount. With the defaults, (1 - 0.95) * 512 = 25.6
            // truncates to 25, and the loop raises it to 32, the first value that divides 512.
            // Because of that loop, frames always tile the block evenly. (1 - smoothing) *
            // blockSize must be at least 1, otherwise the modulo below divides by zero.
            hopSize = (int) ((1.0f - smoothing) * blockSize);
            while (frameSize % hopSize != 0) {
                hopSize++;
            }
            // The first argument scales inversely with block length. For stereo with 1024-value
            // blocks it is round(8192 / 1024) + 4 = 12.
            // A longer block than the queued ones cannot share the queues: they restart from it
            // as after startPlay, instead of being read past their ends.
            if (inputHistory.available() > 0 && inputHistory.peek(0).length != data.length) {
                inputHistory.reset();
                outputQueue.reset();
                inputBlockIndex = 0;
                inputOffset = 0;
                outputBlockIndex = 0;
                outputOffset = 0;
                firstRun = true;
            }
            inputHistory.allocate(Math.round((4096.0f * numChannels) / data.length) + 4, data.length);
            inputHistory.write(data);
            outputQueue.allocate(Math.round((4096.0f * numChannels) / data.length) + 4, data.length);
            // Once after construction or startPlay, a zeroed block is queued so the overlap-add
            // has a block to accumulate into.
            if (firstRun) {
                float[] dummy = new float[data.length];
                for (int i = 0; i < dummy.length; i++) {
                    dummy[i] = 0.0f;
                }
                outputQueue.write(dummy);
                firstRun = false;
            }
            // Per-bin arrays hold frameSize / 2 + 1 entries (257 for 512). FFT buffers interleave
            // real and imaginary parts, so they hold twice frameSize. Right-channel arrays exist
            // only for stereo input.
            if (magnitudesLeft == null || (numChannels > 1 && (magnitudesRight == null || magnitudesRight.length != frameSize / 2 + 1))) {
                magnitudesLeft = new double[frameSize / 2 + 1];
                gainedMagnitudesLeft = new double[frameSize / 2 + 1];
                phasesLeft = new double[frameSize / 2 + 1];
                lastPhasesLeft = new double[frameSize / 2 + 1];
                phaseAccumLeft = new double[frameSize / 2 + 1];
                frequenciesLeft = new double[frameSize / 2 + 1];
                fftBufferLeft = new float[frameSize << 1];
                gainMaskLeft = new float[frameSize];
                binGainsLeft = new float[frameSize];
                for (int i = 0; i < frameSize; i++) {
                    gainMaskLeft[i] = 1.0f;
                }
                if (numChannels > 1) {
                    magnitudesRight = new double[frameSize / 2 + 1];
                    gainedMagnitudesRight = new double[frameSize / 2 + 1];
                    phasesRight = new double[frameSize / 2 + 1];
                    lastPhasesRight = new double[frameSize / 2 + 1];
                    phaseAccumRight = new double[frameSize / 2 + 1];
                    frequenciesRight = new double[frameSize / 2 + 1];
                    fftBufferRight = new float[frameSize << 1];
                    gainMaskRight = new float[frameSize];
                    binGainsRight = new float[frameSize];
                    for (int i = 0; i < frameSize; i++) {
                        gainMaskRight[i] = 1.0f;
                    }
                }
            }
            // When the frame size changes, all per-bin state is rebuilt and the gain masks restart
            // at unity.
            if (magnitudesLeft.length != frameSize / 2 + 1) {
                magnitudesLeft = new double[frameSize / 2 + 1];
                gainedMagnitudesLeft = new double[frameSize / 2 + 1];
                phasesLeft = new double[frameSize / 2 + 1];
                lastPhasesLeft = new double[frameSize / 2 + 1];
                phaseAccumLeft = new double[frameSize / 2 + 1];
                frequenciesLeft = new double[frameSize / 2 + 1];
                fftBufferLeft = new float[frameSize << 1];
                gainMaskLeft = new float[frameSize];
                binGainsLeft = new float[frameSize];
                for (int i = 0; i < frameSize; i++) {
                    gainMaskLeft[i] = 1.0f;
                }
                if (numChannels > 1) {
                    magnitudesRight = new double[frameSize / 2 + 1];
                    gainedMagnitudesRight = new double[frameSize / 2 + 1];
                    phasesRight = new double[frameSize / 2 + 1];
                    lastPhasesRight = new double[frameSize / 2 + 1];
                    phaseAccumRight = new double[frameSize / 2 + 1];
                    frequenciesRight = new double[frameSize / 2 + 1];
                    fftBufferRight = new float[frameSize << 1];
                    gainMaskRight = new float[frameSize];
                    binGainsRight = new float[frameSize];
                    for (int i = 0; i < frameSize; i++) {
                        gainMaskRight[i] = 1.0f;
                    }
                }
            }
            if (window == null) {
                window = new double[blockSize];
                for (int i = 0; i < blockSize; i++) {
                    // Symmetric Hann window: dividing by blockSize - 1 makes both end samples
                    // zero.
                    window[i] = 0.5 * (1.0 - Math.cos(2 * Math.PI * i / (blockSize - 1)));
                }
                windowNormalization = 0.0;
                // Twice the sum of squared window samples at hop spacing: analysis and synthesis
                // both window the frame, and the rebuilt half spectrum carries twice the amplitude.
                // For 512 and 32 this is close to 12, and it divides the overlap-added output.
                for (int i = 0; i < blockSize; i += hopSize) {
                    windowNormalization += 2.0 * window[i] * window[i];
                }
            }
            if (window.length != blockSize) {
                window = new double[blockSize];
                for (int i = 0; i < blockSize; i++) {
                    window[i] = 0.5 * (1.0 - Math.cos(2 * Math.PI * i / (blockSize - 1)));
                }
                windowNormalization = 0.0;
                for (int i = 0; i < blockSize; i += hopSize) {
                    windowNormalization += 2.0 * window[i] * window[i];
                }
            }
            double position = source_position;
            // Samples per channel still waiting in the input queue
            int remainder = 0;
            if (inputHistory.available() > 0 && inputBlockIndex >= 0 && inputBlockIndex < inputHistory.available()) {
                // Samples per channel still queued: the rest of the current block plus every later
                // block. With three 1024-value stereo blocks, index 1 and offset 512, this gives
                // (512 + 1024) / 2 = 768.
                remainder = (inputHistory.peek(inputBlockIndex).length - inputOffset + (inputHistory.available() - (inputBlockIndex + 1)) * data.length) / numChannels;
            }
            double positionShift = position;
            int inputBlockIndexCurrent = inputBlockIndex;
            // One frame is analysed per pass, as long as a full frame per channel is queued.
            while (remainder >= frameSize) {
                if (inputBlockIndex >= 0 && inputBlockIndex < inputHistory.available()) {
                    for (int i = 0; i < fftBufferLeft.length; i++) {
                        fftBufferLeft[i] = 0.0f;
                        if (numChannels > 1) {
                            fftBufferRight[i] = 0.0f;
                        }
                    }
                    // Window the input and scale 32-bit samples to -1..1
                    for (int i = 0; i < blockSize; i++) {
                        // 4.656612875245797e-10 is 1 / 2^31. Only real parts at even slots are
                        // filled, and imaginary parts stay zero from the clearing loop. Stereo
                        // input is interleaved, so the right sample follows at offset + 1.
                        fftBufferLeft[i << 1] = (float) (inputHistory.peek(inputBlockIndex)[inputOffset] * window[i] * 4.656612875245797e-10);
                        if (numChannels > 1) {
                            fftBufferRight[i << 1] = (float) (inputHistory.peek(inputBlockIndex)[inputOffset + 1] * window[i] * 4.656612875245797e-10);
                        }
                        inputOffset += numChannels;
                        if (inputOffset >= data.length) {
                            inputOffset = 0;
                            inputBlockIndex++;
                        }
                    }
                    FFT.transform(fftBufferLeft, frameSize, -1L);
                    if (numChannels > 1) {
                        FFT.transform(fftBufferRight, frameSize, -1L);
                    }
                    for (int i = 0; i <= frameSize / 2; i++) {
                        double real = fftBufferLeft[2 * i];
                        double imaginary = fftBufferLeft[2 * i + 1];
                        // Dividing by frameSize * 0.5 offsets the Hann window's average of 0.5, so
                        // a sine's peak reads about as its amplitude on the -1..1 scale. The phase
                        // is negated here, and the negation is undone by cos(-phase) and
                        // sin(-phase) when the spectrum is rebuilt.
                        magnitudesLeft[i] = 2.0 * Math.sqrt(real * real + imaginary * imaginary) / (frameSize * amplitudeScale);
                        phasesLeft[i] = -Math.atan2(imaginary, real);
                        if (numChannels > 1) {
                            real = fftBufferRight[2 * i];
                            imaginary = fftBufferRight[2 * i + 1];
                            magnitudesRight[i] = 2.0 * Math.sqrt(real * real + imaginary * imaginary) / (frameSize * amplitudeScale);
                            phasesRight[i] = -Math.atan2(imaginary, real);
                        }
                    }
                    // Estimate the true frequency of each bin from the phase difference
                    for (int i = 0; i <= frameSize / 2; i++) {
                        // Phase-vocoder frequency estimate. This is the phase a bin centre would
                        // advance over one hop, negated because phases are stored negated. The
                        // deviation from it is folded into -pi..pi. The cast truncates toward
                        // zero, so one more 2*pi correction may still be needed.
                        double expectedPhaseDifference = -2.0 * Math.PI * (double) hopSize * (double) i / (double) frameSize;
                        double currentPhaseDifference = phasesLeft[i] - lastPhasesLeft[i] - expectedPhaseDifference;
                        currentPhaseDifference -= 2.0 * Math.PI * (int) (currentPhaseDifference / (2.0 * Math.PI));
                        if (currentPhaseDifference > Math.PI) {
                            currentPhaseDifference -= 2.0 * Math.PI;
                        } else if (currentPhaseDifference < -Math.PI) {
                            currentPhaseDifference += 2.0 * Math.PI;
                        }
                        // The true frequency is the bin centre plus the deviation scaled to Hz. At
                        // 44100 Hz with a 512 frame, bins are 86.13 Hz apart, and with a 32 hop a
                        // deviation of pi shifts the estimate by 689 Hz.
                        frequenciesLeft[i] = i * (sampleRate / frameSize) - currentPhaseDifference * sampleRate / (2.0 * Math.PI * hopSize);
                        if (numChannels > 1) {
                            currentPhaseDifference = phasesRight[i] - lastPhasesRight[i] - expectedPhaseDifference;
                            currentPhaseDifference -= 2.0 * Math.PI * (int) (currentPhaseDifference / (2.0 * Math.PI));
                            if (currentPhaseDifference > Math.PI) {
                                currentPhaseDifference -= 2.0 * Math.PI;
                            } else if (currentPhaseDifference < -Math.PI) {
                                currentPhaseDifference += 2.0 * Math.PI;
                            }
                            frequenciesRight[i] = i * (sampleRate / frameSize) - currentPhaseDifference * sampleRate / (2.0 * Math.PI * hopSize);
                        }
                        gainedMagnitudesLeft[i] = magnitudesLeft[i];
                        if (numChannels > 1) {
                            gainedMagnitudesRight[i] = magnitudesRight[i];
                        }
                    }
                    float newSampleValue;
                    float newGlobalGain = 0.0f;
                    if (globalAutomation.getIsActive()) {
                        newGlobalGain = globalAutomation.getValueAt(position) / 100.0f;
                    }
                    // The global automation is in percent (-100..100), so it adds -1..1 to
                    // baseGain before the 0..1 clamp. It is read at the call's start position for
                    // every frame, while band automation below follows positionShift.
                    float finalOutputGain = baseGain + newGlobalGain;
                    finalOutputGain = Math.max(0.0f, Math.min(1.0f, finalOutputGain));
                    for (int i = 0; i < bands.size(); i++) {
                        float targetFrequency;
                        float targetFrequency2;
                        float targetGain;
                        float targetThreshold;
                        float targetAttack;
                        float targetRelease;
                        float newBandFrequency = 0.0f;
                        float newBandFrequency2 = 0.0f;
                        float newBandGain = 0.0f;
                        float newBandThreshold = 0.0f;
                        float newBandAttack = 0.0f;
                        float newBandRelease = 0.0f;
                        targetFrequency = ((EqualizerBand) bands.get(i)).frequency;
                        targetFrequency2 = ((EqualizerBand) bands.get(i)).secondFrequency;
                        targetGain = ((EqualizerBand) bands.get(i)).gain;
                        targetThreshold = ((EqualizerBand) bands.get(i)).threshold;
                        targetAttack = ((EqualizerBand) bands.get(i)).attack;
                        targetRelease = ((EqualizerBand) bands.get(i)).release;
                        if (((EqualizerBand) bands.get(i)).getAutomation(0).getIsActive()) {
                            newBandFrequency = ((EqualizerBand) bands.get(i)).getAutomation(0).getValueAt(positionShift);
                        }
                        if (((EqualizerBand) bands.get(i)).getAutomation(1).getIsActive()) {
                            newBandFrequency2 = ((EqualizerBand) bands.get(i)).getAutomation(1).getValueAt(positionShift);
                        }
                        if (((EqualizerBand) bands.get(i)).getAutomation(5).getIsActive()) {
                            newBandGain = ((EqualizerBand) bands.get(i)).getAutomation(5).getValueAt(positionShift);
                        }
                        if (((EqualizerBand) bands.get(i)).getAutomation(2).getIsActive()) {
                            newBandThreshold = ((EqualizerBand) bands.get(i)).getAutomation(2).getValueAt(positionShift);
                        }
                        if (((EqualizerBand) bands.get(i)).getAutomation(3).getIsActive()) {
                            newBandAttack = ((EqualizerBand) bands.get(i)).getAutomation(3).getValueAt(positionShift);
                        }
                        if (((EqualizerBand) bands.get(i)).getAutomation(4).getIsActive()) {
                            newBandRelease = ((EqualizerBand) bands.get(i)).getAutomation(4).getValueAt(positionShift);
                        }
                        // Frequencies are clamped to 20..20000 Hz.
                        targetFrequency = Math.min(20000.0f, Math.max(20.0f, targetFrequency + newBandFrequency));
                        targetFrequency2 = Math.min(20000.0f, Math.max(20.0f, targetFrequency2 + newBandFrequency2));
                        targetGain = Math.min(20.0f, Math.max(-20.0f, targetGain + newBandGain));
                        // dB to linear conversion: exp(dB * ln10 / 20). +6 dB gives about 1.995
                        // and -6 dB about 0.501.
                        targetGain = (float) Math.exp(targetGain * dbToGainFactor);
                        targetThreshold = Math.min(0.0f, Math.max(-50.0f, targetThreshold + newBandThreshold));
                        // A threshold of -50..0 dB becomes about 0.00316..1 linear. It is compared
                        // with magnitudes on the same -1..1 scale.
                        targetThreshold = (float) Math.exp(targetThreshold * dbToGainFactor);
                        // Attack is limited to 0..0.1 s and release to 0..0.5 s.
                        targetAttack = Math.min(0.1f, Math.max(0.0f, targetAttack + newBandAttack));
                        targetRelease = Math.min(0.5f, Math.max(0.0f, targetRelease + newBandRelease));
                        // These are per-frame steps toward the target gain, applied once per frame
                        // (one hop) for each band, so the mask arrives in the attack time. With a
                        // gain of 0.5, an attack of 0.01 s, 44100 Hz and a 32 hop, the step is
                        // -0.5 / 13.8, about -0.036. Release uses the same sign, so subtracting
                        // it moves the mask back toward 1.
                        float attackStep = (targetGain - 1.0f) / (targetAttack * sampleRate / hopSize);
                        float releaseStep = (targetGain - 1.0f) / (targetRelease * sampleRate / hopSize);
                        for (int j = 0; j <= frameSize / 2; j++) {
                            double magnitude = magnitudesLeft[j];
                            // The second frequency acts as a width. A band of 1000 Hz and 200 Hz
                            // covers estimated frequencies strictly between 900 and 1100 Hz.
                            if (frequenciesLeft[j] > targetFrequency - targetFrequency2 / 2.0f && frequenciesLeft[j] < targetFrequency + targetFrequency2 / 2.0f) {
                                // Bins in the band that are above the threshold move toward
                                // targetGain. The clamp sits on the target's side for both cuts
                                // (below 1) and boosts. Bins in the band that are below the
                                // threshold drift back toward unity. The mask persists across
                                // frames, which is what makes the attack and release gradual.
                                if (magnitude > targetThreshold) {
                                    if (targetGain < 1.0f) {
                                        gainMaskLeft[j] = Math.max(gainMaskLeft[j] + attackStep, targetGain);
                                    } else {
                                        gainMaskLeft[j] = Math.min(gainMaskLeft[j] + attackStep, targetGain);
                                    }
                                    // finalOutputGain blends dry and masked signal. With 0 the
                                    // mask is ignored. With 0.5 and a mask of 0.5 the factor is
                                    // 0.75.
                                    gainedMagnitudesLeft[j] *= (1.0f - finalOutputGain + finalOutputGain * gainMaskLeft[j]);
                                } else {
                                    if (targetGain < 1.0f) {
                                        gainMaskLeft[j] = Math.min(gainMaskLeft[j] - releaseStep, 1.0f);
                                    } else {
                                        gainMaskLeft[j] = Math.max(gainMaskLeft[j] - releaseStep, 1.0f);
                                    }
                                }
                            }
                            if (numChannels > 1) {
                                magnitude = magnitudesRight[j];
                                if (frequenciesRight[j] > targetFrequency - targetFrequency2 / 2.0f && frequenciesRight[j] < targetFrequency + targetFrequency2 / 2.0f) {
                                    if (magnitude > targetThreshold) {
                                        if (targetGain < 1.0f) {
                                            gainMaskRight[j] = Math.max(gainMaskRight[j] + attackStep, targetGain);
                                        } else {
                                            gainMaskRight[j] = Math.min(gainMaskRight[j] + attackStep, targetGain);
                                        }
                                        gainedMagnitudesRight[j] *= (1.0f - finalOutputGain + finalOutputGain * gainMaskRight[j]);
                                    } else {
                                        if (targetGain < 1.0f) {
                                            gainMaskRight[j] = Math.min(gainMaskRight[j] - releaseStep, 1.0f);
                                        } else {
                                            gainMaskRight[j] = Math.max(gainMaskRight[j] - releaseStep, 1.0f);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Display gains restart at unity every frame.
                    for (int i = 0; i < frameSize; i++) {
                        binGainsLeft[i] = 1.0f;
                    }
                    if (numChannels > 1) {
                        for (int i = 0; i < frameSize; i++) {
                            binGainsRight[i] = 1.0f;
                        }
                    }
                    // Display gains: each analysis bin's mask is multiplied into the first display
                    // bin whose centre is at or above its estimated frequency. A bin at 1000 Hz
                    // with 86.13 Hz spacing lands in bin 12. Estimates at or below zero land in
                    // bin 0.
                    for (int i = 0; i < frameSize / 2; i++) {
                        int targetBin2 = 0;
                        while (targetBin2 < windowSize && frequenciesLeft[i] > targetBin2 * (sampleRate / windowSize)) {
                            targetBin2 = targetBin2 + 1;
                        }
                        if (targetBin2 < windowSize) {
                            binGainsLeft[targetBin2] *= gainMaskLeft[i];
                        }
                    }
                    if (numChannels > 1) {
                        for (int i = 0; i < frameSize / 2; i++) {
                            int targetBin2 = 0;
                            while (targetBin2 < windowSize && frequenciesRight[i] > targetBin2 * (sampleRate / windowSize)) {
                                targetBin2 = targetBin2 + 1;
                            }
                            if (targetBin2 < windowSize) {
                                binGainsRight[targetBin2] *= gainMaskRight[i];
                            }
                        }
                    }
                    // Rebuild the spectrum with accumulated phases
                    for (int i = 0; i <= frameSize / 2; i++) {
                        // The output phase advances by 2*pi*f*hop/sampleRate at the estimated
                        // frequency, not at the bin centre. The wrap keeps the sign, so -7.0
                        // becomes -0.717.
                        phaseAccumLeft[i] += -2.0 * Math.PI * frequenciesLeft[i] * (double) hopSize * samplePeriod;
                        double phaseSign = 1.0;
                        if (phaseAccumLeft[i] < 0.0) {
                            phaseSign = -1.0;
                        }
                        phaseAccumLeft[i] = phaseSign * (Math.abs(phaseAccumLeft[i]) - 2.0 * Math.PI * (int) (Math.abs(phaseAccumLeft[i]) / (2.0 * Math.PI)));
                        // The analysis phase must be saved into lastPhases before phases is
                        // overwritten with the synthesis phase. Swapping these two lines would
                        // break the next frame's frequency estimate.
                        lastPhasesLeft[i] = phasesLeft[i];
                        phasesLeft[i] = phaseAccumLeft[i];
                        fftBufferLeft[2 * i] = (float) (gainedMagnitudesLeft[i] * Math.cos(-phasesLeft[i]));
                        fftBufferLeft[2 * i + 1] = (float) (gainedMagnitudesLeft[i] * Math.sin(-phasesLeft[i]));
                        if (numChannels > 1) {
                            phaseAccumRight[i] += -2.0 * Math.PI * frequenciesRight[i] * (double) hopSize * samplePeriod;
                            phaseSign = 1.0;
                            if (phaseAccumRight[i] < 0.0) {
                                phaseSign = -1.0;
                            }
                            phaseAccumRight[i] = phaseSign * (Math.abs(phaseAccumRight[i]) - 2.0 * Math.PI * (int) (Math.abs(phaseAccumRight[i]) / (2.0 * Math.PI)));
                            lastPhasesRight[i] = phasesRight[i];
                            phasesRight[i] = phaseAccumRight[i];
                            fftBufferRight[2 * i] = (float) (gainedMagnitudesRight[i] * Math.cos(-phasesRight[i]));
                            fftBufferRight[2 * i + 1] = (float) (gainedMagnitudesRight[i] * Math.sin(-phasesRight[i]));
                        }
                    }
                    // Slots from frameSize + 2 upward hold bins above Nyquist. They are cleared so
                    // the inverse transform receives only the rebuilt half of the spectrum.
                    for (int i = frameSize + 2; i < 2 * frameSize; i++) {
                        fftBufferLeft[i] = 0.0f;
                        if (numChannels > 1) {
                            fftBufferRight[i] = 0.0f;
                        }
                    }
                    FFT.transform(fftBufferLeft, frameSize, 1L);
                    if (numChannels > 1) {
                        FFT.transform(fftBufferRight, frameSize, 1L);
                    }
                    // Overlap-add the windowed result into the output queue
                    for (int i = 0; i < blockSize; i++) {
                        // The output queue grows on demand with zeroed blocks.
                        if (outputBlockIndex >= outputQueue.available()) {
                            float[] dummy = new float[data.length];
                            for (int j = 0; j < dummy.length; j++) {
                                dummy[j] = 0.0f;
                            }
                            outputQueue.write(dummy);
                        }
                        newSampleValue = outputQueue.peek(outputBlockIndex)[outputOffset];
                        // The synthesis window is applied again, the result is scaled back to the
                        // 32-bit range and divided by windowNormalization. The sum is kept
                        // as float until the clamp at write-back.
                        newSampleValue += fftBufferLeft[2 * i] * window[i] * Integer.MAX_VALUE / windowNormalization;
                        outputQueue.peek(outputBlockIndex)[outputOffset] = newSampleValue;
                        if (numChannels > 1) {
                            newSampleValue = outputQueue.peek(outputBlockIndex)[outputOffset + 1];
                            newSampleValue += fftBufferRight[2 * i] * window[i] * Integer.MAX_VALUE / windowNormalization;
                            outputQueue.peek(outputBlockIndex)[outputOffset + 1] = newSampleValue;
                        }
                        outputOffset += numChannels;
                        if (outputOffset >= data.length) {
                            outputOffset = 0;
                            outputBlockIndex++;
                        }
                    }
                }
                // Step back by blockSize - hopSize so the next frame starts one hop after this
                // one. That is 480 samples per channel, or 960 stereo values, with the defaults.
                // The loop walks back across block boundaries. Output is rewound the same way so
                // successive frames overlap-add.
                inputOffset = inputOffset - (blockSize - hopSize) * numChannels;
                while (inputOffset < 0) {
                    inputOffset += data.length;
                    inputBlockIndex--;
                }
                outputOffset -= (blockSize - hopSize) * numChannels;
                while (outputOffset < 0) {
                    outputOffset += data.length;
                    outputBlockIndex--;
                }
                remainder = 0;
                if (inputHistory.available() > 0 && inputBlockIndex >= 0 && inputBlockIndex < inputHistory.available()) {
                    remainder = (inputHistory.peek(inputBlockIndex).length - inputOffset + (inputHistory.available() - (inputBlockIndex + 1)) * inputHistory.peek(inputBlockIndex).length) / numChannels;
                }
                // Band automation time advances by one hop, 32 / 44100 s (about 0.73 ms) with the
                // defaults.
                positionShift += hopSize * samplePeriod;
            }
            // Write finished output blocks back into the data, with fades at the edges
            boolean doLeft = numChannels < 2 || channelToProcess == 0 || channelToProcess == 1;
            boolean doRight = numChannels > 1 && (channelToProcess == 0 || channelToProcess == 2);
            for (int k = inputBlockIndexCurrent; k > 0; k--) {
                position = source_position;
                for (int i = 0; i < data.length; i += numChannels) {
                    // Left samples are processed when channelToProcess is 0 or 1, and right samples
                    // when it is 0 or 2. Skipped samples keep their input value but still advance
                    // the time.
                    if (!doLeft && !doRight) {
                        position += samplePeriod;
                        continue;
                    }
                    // Before the fade-in start the input is left untouched. A negative offset
                    // disables the fade.
                    if (offsetFadein >= 0.0 && position < offsetFadein) {
                        position += samplePeriod;
                        continue;
                    }
                    // Crossfade from input to processed over fadeLength. At 44100 Hz and 0.01 s
                    // that is 441 samples, with an equal mix halfway.
                    if (offsetFadein >= 0.0 && position <= offsetFadein + fadeLength) {
                        double offset = (position - offsetFadein) / fadeLength;
                        // The mix is clamped to the 32-bit range before the cast.
                        if (doLeft) {
                            data[i] = (int) Math.min(Math.max((1 - offset) * data[i] + offset * outputQueue.peek(k)[i], -2.147483648E09), 2.147483647E09);
                        }
                        if (doRight) {
                            data[i + 1] = (int) Math.min(Math.max((1 - offset) * data[i + 1] + offset * outputQueue.peek(k)[i + 1], -2.147483648E09), 2.147483647E09);
                        }
                    } else if ((offsetFadeout >= 0.0 && position < offsetFadeout - fadeLength) || offsetFadeout < 0.0) {
                        if (doLeft) {
                            data[i] = (int) Math.min(Math.max(outputQueue.peek(k)[i], -Integer.MAX_VALUE - 1.0f), Integer.MAX_VALUE + 1.0f);
                        }
                        if (doRight) {
                            data[i + 1] = (int) Math.min(Math.max(outputQueue.peek(k)[i + 1], -Integer.MAX_VALUE - 1.0f), Integer.MAX_VALUE + 1.0f);
                        }
                    } else if (offsetFadeout >= 0.0 && position <= offsetFadeout) {
                        // Crossfade back to the input, reaching it at offsetFadeout.
                        double offset = (position - offsetFadeout + fadeLength) / fadeLength;
                        if (doLeft) {
                            data[i] = (int) Math.min(Math.max(offset * data[i] + (1 - offset) * outputQueue.peek(k)[i], -2.147483648E09), 2.147483647E09);
                        }
                        if (doRight) {
                            data[i + 1] = (int) Math.min(Math.max(offset * data[i + 1] + (1 - offset) * outputQueue.peek(k)[i + 1], -2.147483648E09), 2.147483647E09);
                        }
                    }
                    position += samplePeriod;
                }
                inputHistory.discard();
                inputBlockIndex--;
                outputQueue.discard();
                outputBlockIndex--;
            }
        }
        return true;
    }
}
