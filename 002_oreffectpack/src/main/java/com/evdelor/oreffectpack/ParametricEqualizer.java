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
 * A parametric equalizer that attenuates or amplifies the sound in a number
 * of frequency bands.
 * 
 * <p>Each band has a center frequency and a gain. The bands are sorted by
 * frequency and turned into lowpass, bandpass and highpass FIR filters whose
 * crossovers lie halfway between adjacent center frequencies. The filters,
 * scaled by their band gains, are summed into a single kernel that is
 * convolved with the sound. Gains, frequencies and the mix can be automated.
 */
public class ParametricEqualizer
        extends Undo
        implements AutomationOwnerInterface,
        EffectInterface {

    /**
     * Number of equalizer frequency bands.
     */
    private static final int NUM_BANDS = 5;

    /**
     * Minimum gain for a band in dB.
     */
    private static final float MIN_GAIN = -20.0f; // dB

    /**
     * Maximum gain for a band in dB.
     */
    private static final float MAX_GAIN = 20.0f; // dB

    /**
     * Minimum frequency for a band in hertz.
     */
    private static final float MIN_FREQ = +20.0f; // Hz
    /**
     * Maximum frequency for a band in hertz.
     */
    private static final float MAX_FREQ = +20000.0f; // Hz

    /**
     * Minimum spread in hertz.
     */
    private static final float MIN_SPREAD = +50.0f; // Hz
    /**
     * Maximum spread in hertz.
     */
    private static final float MAX_SPREAD = +800.0f; // Hz

    /**
     * Length of the fade-in and fade-out at the edges of the processed range.
     */
    private static final double CROSSFADE_LENGTH = +0.05; // seconds

    /**
     * Relative change in a band frequency (either direction) that triggers
     * a rebuild of the band filters.
     */
    private static final double EQEPS = 1.014; // non-dimensional

    /**
     * Center frequencies for the bands of the equalizer.
     */
    private float[] frequencies;

    /**
     * Gain values for the bands of the equalizer.
     */
    private float[] gains;

    /**
     * Whether each band is used.
     */
    boolean[] enabled;

    /**
     * Spread in hertz; it sets the length of the band filter kernels
     * (a larger spread gives shorter kernels).
     */
    float spread;

    /**
     * Value for the equalizer mix.
     */
    float mix;

    /**
     * Automation for each equalizer band gain as a function of time.
     */
    private Automation[] gainAutomations;

    /**
     * Automation for each equalizer band frequency as a function of time.
     */
    private Automation[] frequencyAutomations;

    /**
     * Automation for the mix of the equalization.
     */
    private Automation mixAutomation;

    /**
     * Gain automation values the kernel was last built with.
     */
    private transient float[] previousGains;

    /**
     * Frequency automation values the band filters were last built with.
     */
    private transient float[] previousFrequencies;

    /**
     * Current gain read of an equalization band.
     */
    private transient float[] currentGains;

    /**
     * Current frequency read of an equalization band.
     */
    private transient float[] currentFrequencies;

    /**
     * Whether the kernel is up to date with the equalizer settings; when
     * false, the filters are rebuilt before processing.
     */
    transient boolean dirty;

    /**
     * Number of samples in the bandpass filter kernels.
     */
    private transient int kernelLength;

    /**
     * Sum of all band filter kernels, each scaled by its band gain; the
     * length of this array is kernelLength.
     */
    private transient float[] kernel;

    /**
     * Band filter impulse responses (array length bandCount, each data
     * array of length kernelLength).
     */
    private transient float[][] bandKernels;

    /**
     * Number of bands in use, possibly not equal to NUM_BANDS.
     */
    private transient int bandCount;

    /**
     * Clamped band gains including automation; the array length is
     * NUM_BANDS.
     */
    private transient float[] bandGains;

    /**
     * Previous sound input used for the convolution.
     */
    private transient IntRingBuffer history;

    /**
     * Saved values for (gain) used during undo.
     */
    private transient float[] undoGains;

    /**
     * Saved values for (freq) used during undo.
     */
    private transient float[] undoFrequencies;

    /**
     * Saved value for spread used during undo.
     */
    private transient float undoSpread;

    /**
     * Saved values for mix used during undo.
     */
    private transient float undoMix;

    /**
     * Name of the language.
     */
    private transient String language;

    /**
     * Translated strings for the current language.
     */
    transient LanguageObject strings;

    /**
     * Creates the equalizer with its default bands and the gain, frequency
     * and mix automations.
     */
    public ParametricEqualizer() {
        this.frequencies = new float[NUM_BANDS];
        this.gains = new float[NUM_BANDS];

        for (int i = 0; i < NUM_BANDS; i++) {
            this.frequencies[i] = MIN_FREQ;
            this.gains[i] = 0.0f; // dB
        }
        // By default only bands 0 and 1 are enabled, at 20 Hz and 20 kHz with 0 dB gain.
        this.frequencies[1] = MAX_FREQ;

        this.enabled = new boolean[NUM_BANDS];
        this.enabled[0] = true;
        this.enabled[1] = true;

        this.spread = 400.0f;

        this.mix = 1.0f;

        // false so the first apply builds the filters.
        this.dirty = false;

        this.kernelLength = 0;
        this.kernel = (float[]) null;

        this.bandKernels = (float[][]) null;
        this.bandCount = 0;
        this.bandGains = (float[]) null;

        this.history = new IntRingBuffer();

        // The undo baselines start equal to the settings, so the first recorded change has a value
        // to return to.
        this.undoGains = new float[NUM_BANDS];
        this.undoFrequencies = new float[NUM_BANDS];
        for (int j = 0; j < NUM_BANDS; j++) {
            this.undoGains[j] = this.gains[j];
            this.undoFrequencies[j] = this.frequencies[j];
        }
        this.undoSpread = this.spread;
        this.undoMix = this.mix;

        this.language = new ObfuscatedString(new long[]{
                -6481627138822383546L, -4387448050672060813L
        }).toString();
        this.strings = new LanguageObject();
        this.strings.loadLanguage(
                new ObfuscatedString(new long[]{
                        -6490748757329897797L, -3712219517652658040L,
                        3474412212384028730L, 3315741928455471704L
                }).toString(), this.language);

        this.gainAutomations = new Automation[NUM_BANDS];
        for (int j = 0; j < NUM_BANDS; j++) {
            this.gainAutomations[j] = new Automation();
            this.gainAutomations[j].setTitle(
                    strings.get(new ObfuscatedString(new long[]{
                            -1925899719550966068L, 5919079505887148350L,
                            22875373054584345L
                    }).toString()) + " " + (j + 1));
            this.gainAutomations[j].setMinimum(MIN_GAIN);
            this.gainAutomations[j].setMaximum(MAX_GAIN);
            this.gainAutomations[j].setDisplayLabel("dB");
            this.gainAutomations[j].setDisplayDecimals(1);
        }

        this.frequencyAutomations = new Automation[NUM_BANDS];
        for (int j = 0; j < NUM_BANDS; j++) {
            this.frequencyAutomations[j] = new Automation();
            this.frequencyAutomations[j].setTitle(
                    strings.get(new ObfuscatedString(new long[]{
                            -1477107434667177827L, 7505347803152272825L,
                            5089304486846696028L, 4397873665810006856L
                    }).toString()) + " " + (j + 1));
            // Frequency automation is an offset in Hz added to the band frequency, so it spans
            // both signs. The sum is clamped to MIN_FREQ..MAX_FREQ in updateBands.
            this.frequencyAutomations[j].setMinimum(-MAX_FREQ);
            this.frequencyAutomations[j].setMaximum(+MAX_FREQ);
            this.frequencyAutomations[j].setDisplayLabel("Hz");
            this.frequencyAutomations[j].setDisplayDecimals(0);
        }

        this.mixAutomation = new Automation();
        this.mixAutomation.setTitle(strings.get(
                new ObfuscatedString(new long[]{
                        -7949788400157171559L, 2766119417146322911L,
                        -8550899453623225680L
                }).toString()));
        // Mix automation is in percent and is added to mix / 100 in apply. The result is clamped
        // to 0..1.
        this.mixAutomation.setMinimum(-100.0f);
        this.mixAutomation.setMaximum(+100.0f);
        this.mixAutomation.setDisplayLabel("%");
        this.mixAutomation.setDisplayDecimals(0);

        this.previousGains = new float[NUM_BANDS];
        this.previousFrequencies = new float[NUM_BANDS];
        this.currentGains = new float[NUM_BANDS];
        this.currentFrequencies = new float[NUM_BANDS];
        this.bandGains = new float[NUM_BANDS];
        for (int j = 0; j < NUM_BANDS; j++) {
            this.previousGains[j] = 0;
            this.previousFrequencies[j] = 0;
            this.currentGains[j] = 0;
            this.currentFrequencies[j] = 0;
            this.bandGains[j] = 0;
        }

    }

    /**
     * Get the gain parameter for the specified band of the equalizer.
     *
     * @param j index of equalizer band
     * @return gain of equalizer band [dB] (default = 0, range MIN_GAIN
     * = -20 to MAX_GAIN = +20)
     */

    public final float getGain(int j) {
        if ((j < 0) || (j >= NUM_BANDS)) {
            Debug.print(new ObfuscatedString(new long[]{
                    -2679577347995998638L, -6243128191455460590L,
                    -6680651281634707921L, -4770884423672177139L,
                    -7675534254885450171L, -2351515649430179058L,
                    5533070342698503741L, -2463875212876131392L
            }).toString());
            return 0.0f;
        }
        return gains[j];
    }

    /**
     * Set the gain parameter for the specified band of the equalizer.
     *
     * @param gain  gain of an equalizer band [dB] (default = 0, range MIN_GAIN
     * = -20 to MAX_GAIN = +20)
     * @param j          index of equalizer band
     * @param doRecord  true if we are saving an undo record
     */
    public final void setGain(float gain, int j, boolean doRecord) {
        if ((j < 0) || (j >= NUM_BANDS)) {
            Debug.print(new ObfuscatedString(new long[]{
                    -8605583605832527623L, -4765700380351143098L,
                    -3213874737476254798L, 1193187849090752915L,
                    6253445638122018420L, -5284265980338384323L,
                    7429055876337449807L, -3099563101288123995L
            }).toString());
            return;
        }
        if ((gain < MIN_GAIN) || (gain > MAX_GAIN)) {
            Debug.print(new ObfuscatedString(new long[]{
                    5112109331475985461L, -4410329891855326008L,
                    1540109041962993053L, -38359010376023224L,
                    -7232743189315897285L, 2329445079805245200L,
                    486243600536290582L, -6893240082715198454L
            }).toString());
        }
        gain = Math.min(MAX_GAIN, Math.max(MIN_GAIN, gain));

        synchronized (this) {
            if (this.gains[j] != gain) {
                // Any real change forces the filters to be rebuilt at the next apply.
                this.dirty = false;
            }
            // Only a recorded change that differs from the last recorded value makes an undo
            // event. The field is put back to that last value while the event is fired, and the
            // new value becomes the undo baseline. An unrecorded change leaves the baseline as it
            // was.
            if ((gain != this.undoGains[j]) && doRecord) {
                this.gains[j] = this.undoGains[j];
                this.fireUndoEvent(new UndoEvent(this, strings.get(
                        new ObfuscatedString(new long[]{
                                2356878283745409510L, 4490262655817876414L,
                                8649267522337042371L, 1658408879872725979L,
                                -3636444053912567922L
                        }).toString()
                )));
                this.undoGains[j] = gain;
            }

            this.gains[j] = gain;
        }
    }

    /**
     * Get the center frequency for the specified band of equalizer.
     *
     * @param j index of equalizer band
     * @return center frequency of equalizer band [Hz] (range [MIN_FREQ = 20,MAX_FREQ = 20000])
     */
    public final float getFrequency(int j) {
        if ((j < 0) || (j >= NUM_BANDS)) {
            Debug.print(new ObfuscatedString(new long[]{
                    7774864329627601619L, -4910676387572463188L,
                    -7105420717474679798L, 4366481072250796805L,
                    -5570178637146199211L, -8827636315552398846L,
                    836059085512423502L, 6832485228354604779L,
                    2617650480290385908L
            }).toString());
            return 0.0f;
        }
        return frequencies[j];
    }

    /**
     * Set the center frequency for the specified band.
     *
     * @param freq  value to set [Hz] (range from MIN_FREQ = 20 to MAX_FREQ = 20000)
     * @param j          index of equalizer band
     * @param doRecord  true if we are saving an undo record
     */
    public final void setFrequency(float freq, int j, boolean doRecord) {
        if ((j < 0) || (j >= NUM_BANDS)) {
            Debug.print(new ObfuscatedString(new long[]{
                    8496129414364351144L, 8839198376553539594L,
                    3691522885248133084L, -8093826371782292818L,
                    -2454991530524174158L, 5246564382565342766L,
                    8087825185058321773L, 4826162677030961263L,
                    3086504850832997864L
            }).toString());
            return;
        }
        if ((freq < MIN_FREQ) || (freq > MAX_FREQ)) {
            Debug.print(new ObfuscatedString(new long[]{
                    4360453580690137891L, -4234982253064507171L,
                    -6388949939813626550L, 1314309954602438266L,
                    -1207166429882512401L, -895471981257925314L,
                    5464938321808783251L, -6209133538611959968L,
                    2884605370177549271L
            }).toString());
        }
        freq = Math.min(MAX_FREQ, Math.max(MIN_FREQ,freq));

        synchronized (this) {
            if (this.frequencies[j] != freq) {
                this.dirty = false;
            }

            // Same undo ordering as setGain: restore the last recorded value, fire the event, then
            // store the new baseline.
            if ((freq != this.undoFrequencies[j]) && doRecord) {
                this.frequencies[j] = this.undoFrequencies[j];
                this.fireUndoEvent(new UndoEvent(this, strings.get(
                        new ObfuscatedString(new long[]{
                                -7649134379092147508L, 5313973939914185276L,
                                -3280393048801152762L, -6316940964237836639L,
                                2597505837407055743L, -6039774082259861797L
                        }).toString()
                )));
                this.undoFrequencies[j] = freq;
            }

            this.frequencies[j] = freq;
        }
    }

    /**
     * Check whether a frequency band is used.
     *
     * @return true if the j'th equalizer band is used
     */
    public final boolean isEnabled(int j) {
        if ((j < 0) || (j >= NUM_BANDS)) {
            Debug.print(new ObfuscatedString(new long[]{
                    7571605113183324447L, -723089132957574132L,
                    4795397291023434041L, -7754574561804219093L,
                    7187169967440318457L, 641738699193151475L,
                    -2460033775486377420L, 47226034224135910L
            }).toString());
            return false;
        }
        return enabled[j];
    }

    /**
     * Set the spread in hertz, which sets the length of the band filter
     * kernels. No undo record is saved for this parameter.
     *
     * @param sprd  spread in Hz (default 400, range from MIN_SPREAD = 50
     * to MAX_SPREAD = 800)
     * @param doRecord  not used
     */
    public final void setSpread(float sprd, boolean doRecord) {
        if ((sprd < MIN_SPREAD) || (sprd > MAX_SPREAD)) {
            Debug.print(new ObfuscatedString(new long[]{
                    7216386829172640567L, -3962269923162590803L,
                    -1521587896835858816L, 3652237924868556456L,
                    -5372703928843932748L, 4056758218791656341L,
                    7153652870310203169L, 8307866332123567762L,
                    -8768748723991168922L
            }).toString());
        }
        sprd = Math.min(MAX_SPREAD, Math.max(MIN_SPREAD, sprd));

        // Spread sets the kernel length, so a change forces a rebuild. No undo event is made, and
        // undoSpread is left unchanged.
        synchronized (this) {
            if (this.spread != sprd) {
                this.dirty = false;
            }

            this.spread = sprd;
        }
    }

    /**
     * Set the equalizer mix from 0.0 (no effect) to 1.0 (full equalizer).
     *
     * @param mx  Factor (range 0.0 to 1.0, default 1.0)
     * @param doRecord  true if we are saving an undo record
     */
    public final void setMix(float mx, boolean doRecord) {
        if ((mx < 0.0f) || (mx > 1.0f)) {
            Debug.print(new ObfuscatedString(new long[]{
                    -2098109516152565428L, 3004044135670077199L,
                    4174487255368404550L, -4776009432243900966L,
                    -684261584144368572L, -6609254894696946218L,
                    5831295541121155382L, 401978275034576639L
            }).toString());
        }
        mx = Math.min(1.0f, Math.max(0.0f, mx)); // Clamp mix.

        synchronized (this) {
            // Mix is applied per sample and is not part of the kernel, so a mix change does not
            // clear dirty.
            if ((mx != this.undoMix) && doRecord) {
                this.mix = this.undoMix;
                this.fireUndoEvent(new UndoEvent(this, strings.get(
                        new ObfuscatedString(new long[]{
                                -6745107068137079126L, -3785144195356025669L,
                                -4444864269933965105L, 56054645624915334L
                        }).toString()
                )));
                this.undoMix = mx;
            }

            this.mix = mx;
        }
    }

    public boolean allowsSideChaining() {
        return false;
    }

    public boolean save(WriteInterface f) {
        try {
            // Layout: version, then gain, frequency and enabled for each band, then spread, a
            // boolean always true, mix, then 5 gain, 5 frequency and 1 mix automations. read
            // depends on this exact order.
            f.writeFloat((float) 9.13); // file version
            for (int j = 0; j < NUM_BANDS; j++) {
                f.writeFloat(this.gains[j]);
                f.writeFloat(this.frequencies[j]);
                f.writeBoolean(this.enabled[j]);
            }
            f.writeFloat(this.spread);
            f.writeBoolean(true);
            f.writeFloat(this.mix);
            for (int j = 0; j < NUM_BANDS; j++) {
                if (this.gainAutomations[j].save(f) == false) {
                    return false;
                }
            }
            for (int j = 0; j < NUM_BANDS; j++) {
                if (this.frequencyAutomations[j].save(f) == false) {
                    return false;
                }
            }
            if (this.mixAutomation.save(f) == false) {
                return false;
            }
            return true;
        } catch (IOException e) {
            Debug.print(new ObfuscatedString(new long[]{
                    1369708141736531824L, -4205514698331322216L,
                    -7109002963859714938L, -6795582801864576230L,
                    -389887753962167344L, 8201979603894651660L,
                    -4592919152041151364L
            }).toString() + e);
        }
        return false;
    }

    public boolean read(ReadInterface f) {
        synchronized (this) {
            try {
                float version = f.readFloat();
                for (int j = 0; j < NUM_BANDS; j++) {
                    this.gains[j] = f.readFloat();
                    this.frequencies[j] = f.readFloat();
                    this.enabled[j] = f.readBoolean();
                }
                this.spread = f.readFloat();
                // This boolean is read only to keep the stream in step. Its value is not used.
                boolean dummy = f.readBoolean();
                // mix and its automation exist only in streams with a version above 9. Band
                // automations exist only above version 3. The version is compared as a float, so
                // 9.13 qualifies.
                if (version > 9.0f) {
                    this.mix = f.readFloat();
                }
                if (version > 3.0f) {
                    for (int j = 0; j < NUM_BANDS; j++) {
                        if (this.gainAutomations[j].read(f) == false) {
                            return false;
                        }
                    }
                    for (int j = 0; j < NUM_BANDS; j++) {
                        if (this.frequencyAutomations[j].read(f) == false) {
                            return false;
                        }
                    }
                    if (version > 9.0f) {
                        if (this.mixAutomation.read(f) == false) {
                            return false;
                        }
                    }
                }
            } catch (IOException e) {
                Debug.print(new ObfuscatedString(new long[]{
                        -1499194667408146051L, 1989895099529983674L,
                        4511296180956394858L, 5166536540127295389L,
                        5941163572667661032L, 1631430575691817717L,
                        -4676115113518033121L
                }).toString() + e);
                // On failure, the fields read so far keep their new values and the undo baselines
                // are left unchanged.
                return false;
            }
        }
        // Prepare undo records.
        synchronized (this) {
            for (int j = 0; j < NUM_BANDS; j++) {
                this.undoGains[j] = this.gains[j];
                this.undoFrequencies[j] = this.frequencies[j];
            }
            this.undoSpread = this.spread;
            this.undoMix = this.mix;
            // The kernel follows the loaded settings, also while playing (an undo).
            this.dirty = false;
        }
        return true;
    }

    public boolean close() {
        return true;
    }

    /**
     * Playback starts with empty history and a forced rebuild. The zeroed previous values make any
     * active automation look like a change on the first frame.
     */
    public boolean startPlay() {
        this.history.reset();

        this.dirty = false;
        for (int j = 0; j < NUM_BANDS; j++) {
            this.previousGains[j] = 0;
            this.previousFrequencies[j] = 0;
            this.currentGains[j] = 0;
            this.currentFrequencies[j] = 0;
            this.bandGains[j] = 0;
        }

        return true;
    }

    public void stopPlay() {
    }

    /**
     * True while history still holds input blocks.
     */
    public boolean hasData() {
        if (this.history.available() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public void setLanguage(String language) {
        this.language = language;
        this.strings.loadLanguage(
                new ObfuscatedString(new long[]{
                        -6490748757329897797L, -3712219517652658040L,
                        3474412212384028730L, 3315741928455471704L
                }).toString(), this.language);
    }

    /**
     * 5 gain, 5 frequency and 1 mix automation: 11 in total.
     */
    public int getNumAutomations() {
        return NUM_BANDS*2+1;
    }

    /**
     * Indices 0..4 are gains, 5..9 are frequencies, and 10 or above is the mix.
     */
    public Automation getAutomation(int j)
    {
        if (j >= NUM_BANDS*2)
            return this.mixAutomation;

        if (j >= NUM_BANDS)
            return this.frequencyAutomations[j-NUM_BANDS];

        return this.gainAutomations[j];
    }

    /**
     * Copies settings and automations only from another ParametricEqualizer and ignores any other
     * effect. Undo baselines are reset to the copied values and a rebuild is forced.
     */
    public void setEqual(EffectInterface e) {
        if (e == null) {
            return;
        }
        if (!(e instanceof com.evdelor.oreffectpack.ParametricEqualizer)) {
            return;
        }
        ParametricEqualizer pe = (com.evdelor.oreffectpack.ParametricEqualizer) e;
        synchronized (this) {
            for (int j = 0; j < ParametricEqualizer.NUM_BANDS; j++) {
                this.frequencies[j] = pe.frequencies[j];
                this.gains[j] = pe.gains[j];
                this.enabled[j] = pe.enabled[j];
            }
            this.spread = pe.spread;
            this.mix = pe.mix;
            this.dirty = false;
            // Prepare undo records.
            for (int j = 0; j < NUM_BANDS; j++) {
                this.undoGains[j] = this.gains[j];
                this.undoFrequencies[j] = this.frequencies[j];
            }
            this.undoSpread = this.spread;
            this.undoMix = this.mix;

            for (int j = 0; j < NUM_BANDS; j++) {
                this.gainAutomations[j].setEqual(pe.gainAutomations[j]);
                this.frequencyAutomations[j].setEqual(pe.frequencyAutomations[j]);
            }
            this.mixAutomation.setEqual(pe.mixAutomation);
        }
    }


    private void updateBands(float samplerate, float[] timeCorrections,
                             float[] frequencyCorrections) {

        float[] bandFrequencies = new float[NUM_BANDS];
        boolean[] bandEnabled = new boolean[NUM_BANDS];

        // bandGains is overwritten here in original band order. The sort below then reorders it
        // together with the frequencies.
        for (int j = 0; j < NUM_BANDS; j++) {
            // Clamp the automated gains and frequencies to their ranges.
            this.bandGains[j] = Math.min(MAX_GAIN,
                    Math.max(MIN_GAIN, this.gains[j] + timeCorrections[j]));
            bandFrequencies[j] = Math.min(MAX_FREQ,
                    Math.max(MIN_FREQ, this.frequencies[j] + frequencyCorrections[j]));
            bandEnabled[j] = this.enabled[j];
        }

        boolean sorted = false;

        // Sort the bands by frequency.
        while (!sorted) {
            sorted = true;
            for (int j = 0; j < NUM_BANDS - 1; ++j) {
                if (bandFrequencies[j] > bandFrequencies[j + 1]) {
                    float temp = bandFrequencies[j];
                    bandFrequencies[j] = bandFrequencies[j + 1];
                    bandFrequencies[j + 1] = temp;
                    temp = this.bandGains[j];
                    this.bandGains[j] = this.bandGains[j + 1];
                    this.bandGains[j + 1] = temp;
                    boolean tempEnabled = bandEnabled[j];
                    bandEnabled[j] = bandEnabled[j + 1];
                    bandEnabled[j + 1] = tempEnabled;
                    sorted = false;
                }
            }
        }

        this.bandCount = NUM_BANDS;

        // Remove disabled bands and bands with the same gain as the previous band.
        int j = 0;
        // Remove a band that is disabled or has the same clamped gain as the band below it. The
        // band below then extends up to the next crossover. j is not advanced after a removal, so
        // the band shifted into slot j is checked too. The last band is checked only for enabled,
        // just below.
        while (j < this.bandCount - 1) {
            if (bandEnabled[j] &&
                    (j <= 0 || this.bandGains[j] != this.bandGains[j - 1])) {
                j++;
                continue;
            }
            for (int k = j; k < NUM_BANDS - 1; ++k) {
                bandFrequencies[k] = bandFrequencies[k + 1];
                this.bandGains[k] = this.bandGains[k + 1];
                bandEnabled[k] = bandEnabled[k + 1];
            }
            this.bandCount--;
        }

        // If the last remaining band is disabled, drop it as well.
        if (!(bandEnabled[this.bandCount - 1])) {
            this.bandCount--;
        }

        // Kernel length in frames is 4 * samplerate / spread. At 44100 Hz a spread of 400 Hz gives
        // 441 taps, 50 Hz gives 3528 (made 3529), and 800 Hz gives 220 (made 221).
        this.kernelLength = (int) (4.0f / (this.spread / samplerate));

        // Keep the kernel length odd.
        if (this.kernelLength % 2 != 1) {
            this.kernelLength++;
        }

        // The band kernels are reallocated only when the band count or the kernel length changes.
        // The null check comes first so the length tests never see a null array.
        if (this.bandKernels == (float[][]) null) {
            this.bandKernels = new float[this.bandCount][this.kernelLength];
        }
        if (this.bandKernels.length != this.bandCount) {
            this.bandKernels = new float[this.bandCount][this.kernelLength];
        }
        if (this.bandKernels[0].length != this.kernelLength) {
            this.bandKernels = new float[this.bandCount][this.kernelLength];
        }

        // Crossovers lie halfway between sorted neighbours. For bands at 100, 1000 and 5000 Hz:
        // lowpass below 550 Hz, bandpass 550 to 3000 Hz, highpass above 3000 Hz.
        for (j = 0; j < this.bandCount; ++j) {
            // Create the impulse responses bandKernels[j]; the crossovers lie
            // halfway between adjacent band frequencies. A single band has no neighbour and
            // covers the whole range, as the graph draws it.
            if (this.bandCount == 1) {
                FilterMath.allPass(this.bandKernels[j]);
            } else if (j == 0) {
                // Lowpass
                FilterMath.lowPass(this.bandKernels[j],
                        bandFrequencies[0] + (bandFrequencies[1] - bandFrequencies[0]) / 2.0f,
                        samplerate);
            } else if (j == this.bandCount - 1) {
                // Highpass
                FilterMath.highPass(this.bandKernels[j],
                        bandFrequencies[j - 1]
                                + (bandFrequencies[j] - bandFrequencies[j - 1]) / 2.0f, samplerate);
            } else {
                // Bandpass
                FilterMath.bandPass(this.bandKernels[j],
                        bandFrequencies[j - 1]
                                + (bandFrequencies[j] - bandFrequencies[j - 1]) / 2.0f,
                        bandFrequencies[j] + (bandFrequencies[j + 1] - bandFrequencies[j]) / 2.0f,
                        samplerate);

            }
        }

    }

    /**
     * Rebuild the summed kernel from the band kernels and the gains updateBands left in bandGains,
     * sorted by frequency with removed bands dropped, so each gain meets its own band's kernel.
     */
    private void updateKernel(float[] timeCorrections) {

        if (this.kernel == (float[]) null) {
            this.kernel = new float[this.kernelLength];
        } else if (this.kernel.length != this.kernelLength) {
            this.kernel = new float[this.kernelLength];
        }

        for (int i = 0; i < this.kernelLength; ++i) {
            this.kernel[i] = 0;
        }

        // Only the first bandCount band kernels are summed, each with the gain updateBands
        // sorted alongside it.
        for (int j = 0; j < this.bandCount; ++j) {
            // Convert dB to a linear factor, 10^(gain / 20): +20 dB gives 10, 0 dB gives 1, -20 dB
            // gives 0.1.
            float scale = (float) Math.pow(10.0, this.bandGains[j] / 20.0f);

            for (int i = 0; i < this.kernelLength; ++i) {
                this.kernel[i] += scale*this.bandKernels[j][i];
            }

        }

        // Marks the kernel as up to date, so apply skips the initial rebuild.
        this.dirty = true;

    }

    public boolean apply(int[] samplebufs, 
                         int[] sourcebufs, 
                         int channels, 
                         int get, float samplerate,
                         double samplepos,
                         double offssec,
                         double endsec) {

        // The history holds blocks of one length, and a block of another length would drop it. A
        // shorter block (the last of a selection) is processed zero-padded to that length.
        if ((this.history.available() > 0) && (this.history.peek(0).length > samplebufs.length)) {
            int[] padded = new int[this.history.peek(0).length];
            System.arraycopy(samplebufs, 0, padded, 0, samplebufs.length);
            boolean result = apply(padded, sourcebufs, channels, get, samplerate, samplepos, offssec, endsec);
            System.arraycopy(padded, 0, samplebufs, 0, samplebufs.length);
            return result;
        }

        double delta = 1.0 / (samplerate * channels);
        double autoTime = samplepos;

        synchronized (this) {

            // dirty == false means the kernel is out of date. The setters, setEqual and startPlay
            // clear it, and updateKernel sets it. This must run before the range checks below,
            // because they read kernel.length.
            if (!this.dirty) {
                // First create the filters.
                for (int j = 0; j < NUM_BANDS; ++j) {
                    this.currentGains[j] = 0.0f;
                    if (this.gainAutomations[j].getIsActive() == true) {
                        this.currentGains[j] = this.gainAutomations[j].getValueAt(autoTime);
                    }
                }
                for (int j = 0; j < NUM_BANDS; ++j) {
                    this.currentFrequencies[j] = 0.0f;
                    if (this.frequencyAutomations[j].getIsActive() == true) {
                        this.currentFrequencies[j] = 
                                this.frequencyAutomations[j].getValueAt(autoTime);
                    }
                }
                // previousFrequencies and previousGains record the automation values the filters
                // and kernel were built with. The per-frame checks below compare against them.
                this.updateBands(samplerate, this.currentGains, this.currentFrequencies);

                for (int j = 0; j < NUM_BANDS; j++) {
                    this.previousFrequencies[j] = this.currentFrequencies[j];
                }
                updateKernel(this.currentGains);

                for (int j = 0; j < NUM_BANDS; ++j) {
                    this.currentGains[j] = 0.0f;
                    if (this.gainAutomations[j].getIsActive() == true) {
                        this.currentGains[j] = this.gainAutomations[j].getValueAt(autoTime);
                    }
                }
                this.updateKernel(this.currentGains);
                for (int j = 0; j < NUM_BANDS; j++) {
                    this.previousGains[j] = this.currentGains[j];
                }

            } // Finished updating bandpass filter parameters

            // Nothing to do if this block ends before the processed range starts.
            if (((offssec >= 0.0) &&
                    (samplepos + samplebufs.length * delta + (this.kernel.length / samplerate) < offssec))) {
                return true;
            }

            // Nothing to do after the processed range ends.
            if ((endsec >= 0.0) &&
                    (samplepos > endsec)) {
                return true;
            }


            // Add to buffer history.
            int cleanupblocks = 4 + Math.round(
                    (float) ((int) (4.0f / (50.0f / samplerate))) *
                            channels / samplebufs.length);
            this.history.allocate(cleanupblocks, samplebufs.length);
            this.history.write(samplebufs);

            // Clean old history we no longer need.
            int blockin = this.history.available() - 1;
            // Find where the convolution window of the first frame starts: kernelLength - 1
            // frames before the first frame of the newest block, so it ends on that frame. With
            // kernelLength 441, stereo and 2048-int blocks, sampin = -880 becomes 1168 in the block
            // before the newest one.
            int sampin = -(this.kernelLength - 1) * channels;
            while (sampin < 0) {
                sampin += samplebufs.length;
                blockin--;
            }

            // Drop every block older than the one holding the window start, so that block becomes
            // index 0. If the history is shorter than the window, blockin stays negative and the
            // missing samples add nothing to the sum.
            for (; blockin > 0; blockin--) {
                this.history.discard();
            }

            // Position of the unfiltered samples, delayed by half the kernel length.
            int blockout = this.history.available() - 1;
            // The unfiltered sample sits (kernelLength - 1) / 2 frames back, so the dry signal is
            // delayed by about half the kernel, as the filtered one is. For kernelLength 441 that
            // is 220 frames. When not enough history exists yet, outSamples stays null and the dry
            // value is 0.
            int sampout = -((this.kernelLength - 1) / 2) * channels;
            while (sampout < 0) {
                sampout += samplebufs.length;
                blockout--;
            }

            int[] outSamples = null;
            if (blockout >= 0) {
                outSamples = this.history.peek(blockout);
            }

            // delta is the time per interleaved int, so stepping b by channels advances autot by
            // one frame. At 44100 Hz stereo, b = 2 is 1 / 44100 s later.
            for (int b = 0; b < samplebufs.length; b += channels) {

                double autot = samplepos + b * delta;

                // Assume this is true until we find otherwise in the for-loop.
                boolean timeCorrect = true;
                boolean freqCorrect = true;

                // See if this sample needs to update our band gain
                for (int j = 0; j < NUM_BANDS; j++) {
                    this.currentGains[j] = 0.0f;
                    if (this.gainAutomations[j].getIsActive() == true) {
                        this.currentGains[j] = this.gainAutomations[j].getValueAt(autot);
                    }
                    // Any gain automation that moved since the kernel was built requires a kernel
                    // rebuild for this frame.
                    if (this.previousGains[j] != this.currentGains[j]) {
                        timeCorrect = false;
                    }
                }
                // See if this sample needs to update our band frequency

                for (int j = 0; j < NUM_BANDS; j++) {
                    this.currentFrequencies[j] = 0.0f;
                    if (this.frequencyAutomations[j].getIsActive() == true) {
                        this.currentFrequencies[j] = this.frequencyAutomations[j].getValueAt(autot);
                    }
                    // A frequency change counts only when the base frequency plus automation moves
                    // by more than the EQEPS ratio in either direction since the filters were last
                    // built. With a base of 1000 Hz and a last value of 0, an automation value of
                    // +15 Hz gives 1015 / 1000 = 1.015 and rebuilds the filters, while +10 Hz
                    // gives 1.01 and keeps them. Both sums use the unclamped base frequency.
                    if (((Math.abs(
                            (this.frequencies[j] + this.previousFrequencies[j]) /
                            (this.frequencies[j] + this.currentFrequencies[j]))) > EQEPS) ||
                            ((Math.abs(
                                    (this.frequencies[j] + this.currentFrequencies[j]) /
                                            (this.frequencies[j] + this.previousFrequencies[j]))) > EQEPS)) {
                        freqCorrect = false;
                    }
                }

                float currentMix = 0.0f;
                if (this.mixAutomation.getIsActive() == true) {
                    currentMix = this.mixAutomation.getValueAt(autot) / 100.0f;
                }
                // Total mix is the base mix plus automation percent / 100, kept within 0..1. With
                // mix 0.5 and +30 % automation it is 0.8.
                float outputMix = Math.max(0.0f, Math.min(1.0f, this.mix + currentMix));

                // Update our frequency if necessary.
                if (!freqCorrect) {
                    // Create the filters based off new the sample's calculated frequencies.
                    updateBands(samplerate, this.currentGains, this.currentFrequencies);

                    // Update equalizer kernel based off these new bands.
                    updateKernel(this.currentGains);

                    for (int j = 0; j < NUM_BANDS; j++) {
                        this.previousFrequencies[j] = this.currentFrequencies[j];
                        this.previousGains[j] = this.currentGains[j];
                    }
                }
                // Update our gain if necessary.
                if (!timeCorrect) {
                    // Gains decide which bands merge, so the bands are rebuilt with them.
                    updateBands(samplerate, this.currentGains, this.currentFrequencies);
                    updateKernel(this.currentGains);
                    for (int j = 0; j < NUM_BANDS; j++) {
                        this.previousGains[j] = this.currentGains[j];
                    }
                }

                // Move the dry read position into the next history block when it runs past the
                // current one.
                if (sampout >= samplebufs.length) {
                    blockout++;
                    sampout = 0;
                    if (blockout >= 0) {
                        outSamples = this.history.peek(blockout);
                    }
                }
                float outLeft = 0.0f;
                float outRight = 0.0f;
                if (outSamples != null) {
                    outLeft = outSamples[sampout];
                    if (channels > 1) {
                        outRight = outSamples[sampout + 1];
                    }
                }

                // Move the window start by one frame, crossing into the next block when needed.
                // The upper bound check leaves aSamples null past the last block.
                if (sampin >= samplebufs.length) {
                    blockin++;
                    sampin = 0;
                }
                int blockA = blockin;
                int sampA = sampin;
                int[] aSamples = null;
                if ((blockin >= 0) && (blockin < this.history.available())) {
                    aSamples = this.history.peek(blockin);
                }

                float inLeft = 0.0f;
                float inRight = 0.0f;

                // Convolve the history with the equalizer kernel.
                for (int i = 0; i < this.kernelLength; ++i) {

                    // The window may span several history blocks. Indices wrap to 0 in the next
                    // block.
                    if (sampA >= samplebufs.length) {
                        blockA++;
                        sampA = 0;
                        if (blockA >= 0) {
                            aSamples = this.history.peek(blockA);
                        }
                    }
                    if (aSamples != null) {
                        // Channels are interleaved: the left sample is at sampA and the right at
                        // sampA + 1. Channels above the second are not filtered.
                        inLeft += aSamples[sampA] * this.kernel[i];
                        if (channels > 1) {
                            inRight += aSamples[sampA + 1] * this.kernel[i];
                        }
                    }
                    sampA += channels;
                }

                // Do the mixing.
                if ((channels < 2) || (get == 0) || (get == 1)) {
                    // Before offssec the input is kept unchanged. From offssec, the equalized
                    // signal fades in over CROSSFADE_LENGTH = 0.05 s, which is 2205 frames at
                    // 44100 Hz. A negative endsec means there is no end.
                    if (autot < offssec) {
                        // We are not yet in time of interest, just keep old values.
                    } else if (autot < offssec + ParametricEqualizer.CROSSFADE_LENGTH) {
                        // Leading edge: gradual change.
                        // Crossfade from the old samples to the calculated value over CROSSFADE_LENGTH seconds.
                        double fadein = (autot - offssec) / ParametricEqualizer.CROSSFADE_LENGTH;
                        double f = fadein *
                                (outLeft * (1.0f - outputMix) + inLeft * outputMix) +
                                (1.0 - fadein) * samplebufs[b];

                        // Results outside the int range are clamped, not wrapped.
                        samplebufs[b] = (int) Math.min(Math.max(f, Integer.MIN_VALUE), Integer.MAX_VALUE);

                    } else if ((autot < endsec - ParametricEqualizer.CROSSFADE_LENGTH) ||
                            (endsec < 0.0)) {
                        // Middle region: just write numbers.
                        float f = outLeft * (1.0f - outputMix) + inLeft * outputMix;
                        samplebufs[b] = (int) Math.min(Math.max(f, Integer.MIN_VALUE), Integer.MAX_VALUE);

                    } else if (autot < endsec) {
                        // Trailing edge: gradual change.
                        // Crossfade back to old values in order to make the end of the
                        // selected range smooth.
                        double fadeout = (endsec - autot) / ParametricEqualizer.CROSSFADE_LENGTH;
                        double f = fadeout * (outLeft * (1.0f - outputMix) + inLeft * outputMix)
                                + (1.0 - fadeout) * samplebufs[b];
                        samplebufs[b] = (int) Math.min(Math.max(f, Integer.MIN_VALUE), Integer.MAX_VALUE);

                    }
                }
                // Right channel, same regions as the left. The wet weight here is linear in
                // fadein.
                if ((channels > 1) && ((get == 0) || (get == 2))) {
                    if (autot < offssec) {
                        // We are not yet in time of interest, just keep old values.
                    } else if (autot < offssec + ParametricEqualizer.CROSSFADE_LENGTH) {
                        // Leading edge: gradual change.
                        // Crossfade from old samples to calculated value over CROSSFADE_LENGTH seconds.
                        double fadein = (autot - offssec) / ParametricEqualizer.CROSSFADE_LENGTH;
                        double f = fadein *
                                (outRight * (1.0f - outputMix) + inRight * outputMix) +
                                (1.0 - fadein) * samplebufs[b + 1];
                        samplebufs[b + 1] = (int) 
                                Math.min(Math.max(f, Integer.MIN_VALUE), Integer.MAX_VALUE);

                    } else if ((autot < endsec - ParametricEqualizer.CROSSFADE_LENGTH) 
                            || (endsec < 0.0)) {
                        // Middle region: just write numbers.
                        float f = outRight * (1.0f - outputMix) + inRight * outputMix;
                        samplebufs[b + 1] = (int) Math.min(Math.max(f, Integer.MIN_VALUE), Integer.MAX_VALUE);

                    } else if (autot < endsec) {
                        // Trailing edge: gradual change.
                        // Crossfade from the equalized to the old samples, so that the end
                        // of the affected region is smooth.
                        double fadeout = (endsec - autot)
                                / ParametricEqualizer.CROSSFADE_LENGTH;
                        double f = fadeout *
                                (outRight * (1.0f - outputMix) + inRight * outputMix) +
                                (1.0 - fadeout) * samplebufs[b + 1];
                        samplebufs[b + 1] = (int) 
                                Math.min(Math.max(f, Integer.MIN_VALUE), Integer.MAX_VALUE);

                    }
                }

                sampout += channels;
                sampin += channels;
            }

        }

        return true;
    }
}
