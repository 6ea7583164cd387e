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
import com.evdelor.util.num.Round;

import java.io.IOException;

/**
 * Pitch shift effect based on a phase vocoder. Overlapping input frames are windowed and
 * transformed with an FFT, frequency bins below the cutoff frequency are moved by the pitch
 * ratio, and the frames are resynthesized with an inverse FFT and overlap-add.
 */
public class PitchShift extends Undo
        implements AutomationOwnerInterface, EffectInterface
{
    /**
     * Allowable FFT sizes
     */
    public static int[] fftSizes =
            {256, 512, 1024};

    /**
     * Ratio of target pitch to input pitch. For instance pitchRatio = 0.5 will try to shift the
     * pitch down an octave, pitchRatio = 2.0 will try to shift the pitch up an octave,
     * pitchRatio = 1.05946 will try to shift the pitch up 1 semitone, pitchRatio = 1.0 will make no
     * pitch change at all.
     */
    float pitchRatio = 1.0f;
    /**
     * FFT size to use. Must be one of the available FFT sizes.
     */
    private int fftSize = 512;
    /**
     * Smoothing factor
     */
    private float smoothing = 0.02f;
    /**
     * Fraction of overlap between successive frames
     */
    private float overlap = 0.95f;
    /**
     * Loop crossfade width, in seconds
     */
    private double crossfadeWidth = 0.01;
    /**
     * Cutoff frequency for pitch control
     */
    float cutoffFrequency = 5500.0f;
    private Automation automation;
    /**
     * Track last set values (undo/redo only applies for changed values)
     */
    private transient float lastPitchRatio = this.pitchRatio;
    private transient float lastSmoothing = this.smoothing;
    private transient float lastOverlap = this.overlap;
    transient float lastCutoffFrequency = this.cutoffFrequency;
    /**
     * Current FFT size
     */
    private transient int fftSizeCurrent = this.fftSize;
    /**
     * Frame size for FFT processing
     */
    private transient int frameSize = 1024;
    /**
     * Number of samples between successive frames
     */
    private transient int hopSize = 32;
    /**
     * Window gain factor
     */
    private transient double windowGain = this.fftSizeCurrent / this.hopSize;
    /**
     * Magnitude scale factor
     */
    private transient double scaleFactor = 0.5;
    /**
     * FFT input buffer and output buffer for the first channel
     */
    private transient float[] fftBuffer = null;
    /**
     * FFT input buffer and output buffer for the second channel
     */
    private transient float[] fftBufferChannel2 = null;
    /**
     * Magnitudes of input frequency bins for the first channel
     */
    private transient double[] magnitudes = null;
    /**
     * Magnitudes of input frequency bins for the second channel
     */
    private transient double[] magnitudesChannel2 = null;
    /**
     * Magnitudes of shifted frequency bins for the first channel
     */
    private transient double[] newMagnitudes = null;
    /**
     * Magnitudes of shifted frequency bins for the second channel
     */
    private transient double[] newMagnitudesChannel2 = null;
    /**
     * Phases of frequency bins for the first channel
     */
    private transient double[] phases = null;
    /**
     * Phases of frequency bins for the second channel
     */
    private transient double[] phasesChannel2 = null;
    /**
     * Phases of previous frequency bins for the first channel
     */
    private transient double[] lastPhases = null;
    /**
     * Phases of previous frequency bins for the second channel
     */
    private transient double[] lastPhasesChannel2 = null;
    /**
     * Calculated phases on synthesis
     */
    private transient double[] synthPhases = null;
    /**
     * Calculated phases on synthesis for second channel
     */
    private transient double[] synthPhasesChannel2 = null;
    /**
     * Shifted frequencies used for synthesis
     */
    private transient double[] frequencies = null;
    /**
     * Shifted frequencies used for synthesis for second channel
     */
    private transient double[] frequenciesChannel2 = null;
    /**
     * Estimated frequencies of the input bins
     */
    private transient double[] binFrequencies = null;
    /**
     * Estimated frequencies of the input bins for second channel
     */
    private transient double[] binFrequenciesChannel2 = null;
    /**
     * Analysis and synthesis window
     */
    private transient double[] window = null;
    /**
     * Ring buffer for input samples
     */
    private transient IntRingBuffer inputRing = new IntRingBuffer();
    /**
     * Ring buffer for output samples
     */
    private transient FloatRingBuffer outputRing = new FloatRingBuffer();
    /**
     * Index of the current chunk in the input ring buffer
     */
    private int inputChunk = 0;
    /**
     * Position of the next input sample in the current input chunk
     */
    private int inputOffset = 0;
    /**
     * Index of the current chunk in the output ring buffer
     */
    private int outputChunk = 0;
    /**
     * Position of the next output sample in the current output chunk
     */
    private int outputOffset = 0;
    private transient String languageCode =
            new ObfuscatedString(new long[]{-6481627138822383546L, 
                                            -4387448050672060813L}).toString();
    transient LanguageObject languageObject = new LanguageObject();
    private transient boolean needsBufferInit;

    public PitchShift()
    {
            languageObject.loadLanguage(new ObfuscatedString(new long[]{4820520222987873888L, 
                                                                        -8511580267272237495L, 
                                                                        1419955224441588743L}).toString(),
                                       languageCode);

        // Initialize automation
        this.automation = new Automation();
        this.automation.setTitle(languageObject.get(new ObfuscatedString(new long[]{-1358259313118303349L, 
                                                                                    -2556962069199138885L}).toString()));
        // Automation is in percent: apply() adds value / 100 to the pitch ratio, so ±150 spans
        // ±1.5 before the [0.5, 2.0] clamp.
        this.automation.setMinimum(-150.0f);
        this.automation.setMaximum(150.0f);
        this.automation.setDisplayLabel("%");
        this.automation.setDisplayDecimals(1);
        this.needsBufferInit = true;
    }

    /**
     * Pitch ratio setter
     */
    public final void setPitchRatio(float pitchRatio, boolean registerUndo)
    {
        // Out-of-range ratios are logged, then clamped to [0.5, 2.0] below, e.g. 3.0 becomes 2.0.
        if ((pitchRatio < 0.5) || (pitchRatio > 2.0))
        {
            Debug.print(new ObfuscatedString(new long[]{-6504792781356135600L, 
                                                        -7147439257543387376L, 
                                                        4044387019177254892L, 
                                                        2430207169616577873L, 
                                                        -5282546922559081179L, 
                                                        2885403201557779384L, 
                                                        -312932072915900759L, 
                                                        5467995930684625892L}).toString());
        }

        pitchRatio = (float) Math.max(0.5, Math.min(2.0, pitchRatio));

        synchronized (this)
        {
            // Undo is registered only for a change away from the last registered value. With
            // registerUndo false, lastPitchRatio stays put, so the next undoable change is raised
            // against the last registered value, not intermediate ones.
            if ((pitchRatio != this.lastPitchRatio) && registerUndo)
            {
                // The last registered value is put back while the undo event is fired, so the
                // event is raised with the old ratio in place; the new value is set afterwards.
                this.pitchRatio = this.lastPitchRatio;
                this.fireUndoEvent(new UndoEvent(this,
                                                 languageObject.get(new ObfuscatedString(new long[]{9035227869908018402L, 
                                                                                                    -8935627717870513972L, 
                                                                                                    -3688944269252635876L}).toString())));
                this.lastPitchRatio = pitchRatio;
            }
            this.pitchRatio = pitchRatio;
        }
    }

    /**
     * Fft size getter
     */
    public final int getFftSize()
    {
        return this.fftSize;
    }

    /**
     * Fft size setter
     */
    public final void setFftSize(int fftSize, boolean registerUndo)
    {
        // Check parameter values
        boolean found = false;
        for (int i = 0; i < fftSizes.length; i++)
        {
            if (fftSize == fftSizes[i])
            {
                found = true;
                break;
            }
        }
        // An unlisted size is logged and replaced by the smallest listed size, 256.
        if (!found)
        {
            Debug.print(new ObfuscatedString(new long[]{8206446664312891299L, 
                                                        813463724131351983L, 
                                                        -2162428041036535656L, 
                                                        4720122139191817714L, 
                                                        -2296099856485509419L, 
                                                        3752964789303116795L, 
                                                        -3710275100142160441L, 
                                                        -7602759425008717041L, 
                                                        7176384385636895044L}).toString());
            // Set default
            fftSize = fftSizes[0];
        }

        synchronized (this)
        {
            // This compares against the current fftSize rather than a tracked last value; the
            // field still holds the old size when the event is fired.
            if ((fftSize != this.fftSize) && registerUndo)
            {
                this.fireUndoEvent(new UndoEvent(this,
                                                 languageObject.get(new ObfuscatedString(new long[]{3114244225399640826L, 
                                                                                                    -5651897055147228877L, 
                                                                                                    -2180920868196945826L, 
                                                                                                    -979503572176311139L, 
                                                                                                    -8760676166380418680L}).toString())));
            }
            this.fftSize = fftSize;
        }
    }

    /**
     * Smoothing factor getter
     */
    public final float getSmoothing()
    {
        return this.smoothing;
    }

    /**
     * Smoothing factor setter
     */
    public final void setSmoothing(float smoothing, boolean registerUndo)
    {
        // Out-of-range smoothing is logged, then clamped to [0.01, 0.11].
        if ((smoothing < 0.01f) || (smoothing > 0.11f))
        {
            Debug.print(new ObfuscatedString(new long[]{-4519175106975160030L, 
                                                        6856530734563215416L, 
                                                        -4869572928834542627L, 
                                                        -4851327743487270609L, 
                                                        -8230149361233800620L, 
                                                        3695789861005686883L, 
                                                        -2015217333956388615L, 
                                                        6685626875202046768L}).toString());
        }

        smoothing = Math.max(0.01f, Math.min(0.11f, smoothing));

        synchronized (this)
        {
            if ((smoothing != this.lastSmoothing) && registerUndo)
            {
                // The same undo pattern as setPitchRatio: the old value is in place while the
                // event is fired.
                this.smoothing = this.lastSmoothing;
                this.fireUndoEvent(new UndoEvent(this,
                                                 languageObject.get(new ObfuscatedString(new long[]{-4639946519947661189L, 
                                                                                                    -4253983509858255046L, 
                                                                                                    6883605059004977422L, 
                                                                                                    3569761983918600091L, 
                                                                                                    -8645139748817255529L}).toString())));
                this.lastSmoothing = smoothing;
            }
            this.smoothing = smoothing;
        }
    }

    /**
     * Overlap getter
     */
    public final float getOverlap()
    {
        return this.overlap;
    }

    /**
     * Overlap setter
     */
    public final void setOverlap(float overlap, boolean registerUndo)
    {
        // Out-of-range overlap is logged, then clamped to [0.75, 0.95]. That cap also keeps the
        // hop size in apply() above zero.
        if ((overlap < 0.75f) || (overlap > 0.95f))
        {
            Debug.print(new ObfuscatedString(new long[]{3841558033394677100L, 
                                                        -5299715515826283745L, 
                                                        8054209529988845912L, 
                                                        4892483906984408845L, 
                                                        8209004305759405586L, 
                                                        -8957706645317153570L, 
                                                        -817213236049403234L, 
                                                        -4562571578026348383L}).toString());
        }

        overlap = Math.max(0.75f, Math.min(0.95f, overlap));

        synchronized (this)
        {
            if ((overlap != this.lastOverlap) && registerUndo)
            {
                // The same undo pattern as setPitchRatio: the old value is in place while the
                // event is fired.
                this.overlap = this.lastOverlap;
                this.fireUndoEvent(new UndoEvent(this,
                                                 languageObject.get(new ObfuscatedString(new long[]{1396615540781260673L, 
                                                                                                    2242301850273397248L, 
                                                                                                    -4245210447178137346L, 
                                                                                                    -5092664277897000283L}).toString())));
                this.lastOverlap = overlap;
            }
            this.overlap = overlap;
        }
    }

    /**
     * Cutoff frequency setter
     */
    public final void setCutoffFrequency(float cutoffFrequency, boolean registerUndo)
    {
        // Out-of-range cutoff is logged, then clamped to 20 to 20000 Hz.
        if ((cutoffFrequency < 20.0f) || (cutoffFrequency > 20000.0f))
        {
            Debug.print(new ObfuscatedString(new long[]{-215925446556880904L, 
                                                        4500445084176807681L, 
                                                        -6446250313632386202L, 
                                                        -3325475505360907328L, 
                                                        4138730385601375002L, 
                                                        -7298383303779646733L, 
                                                        -5181007848678340962L, 
                                                        1943592686599375589L, 
                                                        -145325424696240569L}).toString());
        }

        cutoffFrequency = Math.max(20.0f, Math.min(20000.0f, cutoffFrequency));

        synchronized (this)
        {
            if ((cutoffFrequency != this.lastCutoffFrequency) && registerUndo)
            {
                // The same undo pattern as setPitchRatio: the old value is in place while the
                // event is fired.
                this.cutoffFrequency = this.lastCutoffFrequency;
                this.fireUndoEvent(new UndoEvent(this,
                                                 languageObject.get(new ObfuscatedString(new long[]{4116673156865876776L, 
                                                                                                    -2723017462130838608L, 
                                                                                                    3333170644505989641L, 
                                                                                                    4472303473830678674L, 
                                                                                                    8805581607896231510L, 
                                                                                                    266232454362242638L}).toString())));
                this.lastCutoffFrequency = cutoffFrequency;
            }
            this.cutoffFrequency = cutoffFrequency;
        }
    }

    @Override
    public boolean allowsSideChaining()
    {
        return false;
    }

    @Override
    public boolean startPlay()
    {
        // init the ring buffers
        this.inputRing.reset();
        this.outputRing.reset();
        this.inputChunk = 0;
        this.inputOffset = 0;
        this.outputChunk = 0;
        this.outputOffset = 0;
        // Input contents are zeroed along with the positions so no samples from the previous play
        // are read.
        if (this.inputRing.data != null)
        {
            for (int i = 0; i < this.inputRing.data.length; i++)
            {
                for (int j = 0; j < this.inputRing.data[i].length; j++)
                {
                    this.inputRing.data[i][j] = 0;
                }
            }
        }
        // Output chunks are zeroed, not just reset, because overlap-add sums into them with +=.
        if (this.outputRing.data != null)
        {
            for (int i = 0; i < this.outputRing.data.length; i++)
            {
                for (int j = 0; j < this.outputRing.data[i].length; j++)
                {
                    this.outputRing.data[i][j] = 0.0f;
                }
            }
        }

        // require buffer initialization
        this.needsBufferInit = true;
        return true;
    }

    @Override
    public void stopPlay()
    {
    }

    @Override
    public boolean hasData()
    {
        return false;
    }

    @Override
    public boolean save(WriteInterface w)
    {
        // save settings
        try
        {
            // The 9.12 marker is written first so read() can tell whether automation data follows.
            // The field order here must match read().
            w.writeFloat(9.12f); //release
            w.writeFloat(this.pitchRatio);
            w.writeInt(this.fftSize);
            w.writeFloat(this.smoothing);
            w.writeFloat(this.overlap);
            w.writeDouble(this.crossfadeWidth);
            w.writeFloat(this.cutoffFrequency);
            // Automation
            boolean ret = this.automation.save(w);
            if (!ret)
            {
                return false;
            }
        }
        catch (IOException e)
        {
            Debug.print(new ObfuscatedString(new long[]{-4250997955517884311L, 
                                                        1707372411478407389L, 
                                                        1681977077357535879L, 
                                                        4461713611472148113L, 
                                                        -7259413086557483582L, 
                                                        6421929599763501375L}).toString() + e);
            return false;
        }
        return true;
    }

    public boolean read(ReadInterface r)
    {
        synchronized (this)
        {
            // restore settings
            try
            {
                // Fields are read in the same order save() writes them.
                float release = r.readFloat();
                this.pitchRatio = r.readFloat();
                this.fftSize = r.readInt();
                this.smoothing = r.readFloat();
                this.overlap = r.readFloat();
                this.crossfadeWidth = r.readDouble();
                this.cutoffFrequency = r.readFloat();
                // automation
                if (release > 9.0f)
                {
                    // Data with a marker of 9.0 or below carries no automation, so automation is
                    // read only for later markers.
                    boolean ret = this.automation.read(r);
                    if (!ret)
                    {
                        return false;
                    }
                }
            }
            catch (IOException e)
            {
                Debug.print(new ObfuscatedString(new long[]{-7075146084981712193L, 
                                                            7221684419086157311L, 
                                                            6969907470950683100L, 
                                                            3739992982194645342L, 
                                                            -6616407270087315904L, 
                                                            -727163095135701622L}).toString() + e);
                return false;
            }
        }

        // track previous values to use with undo
        this.lastPitchRatio = this.pitchRatio;
        // The loaded settings become the baseline that the next undoable change is compared with.
        this.lastSmoothing = this.smoothing;
        this.lastOverlap = this.overlap;
        this.lastCutoffFrequency = this.cutoffFrequency;

        return true;
    }

    @Override
    public boolean close()
    {
        return true;
    }

    @Override
    public void setLanguage(String langCode)
    {
        // This reloads the strings used for undo titles in later setter calls.
        this.languageCode = langCode;
        this.languageObject.loadLanguage(new ObfuscatedString(new long[]{4820520222987873888L, 
                                                                         -8511580267272237495L, 
                                                                         1419955224441588743L}).toString(),
                                         this.languageCode);
    }

    @Override
    public int getNumAutomations()
    {
        return 1;
    }

    @Override
    public Automation getAutomation(int id)
    {
        // Only id 0 exists, matching getNumAutomations(); any other id gives null.
        switch (id)
        {
            case 0:
                return this.automation;
        }
        return null;
    }

    @Override
    public void setEqual(EffectInterface pitchEffect)
    {
        // A null or non-PitchShift argument leaves this effect unchanged.
        if (pitchEffect == null)
        {
            return;
        }
        if (!(pitchEffect instanceof PitchShift pitch))
        {
            return;
        }
        synchronized (this)
        {
            this.pitchRatio = pitch.pitchRatio;
            this.fftSize = pitch.fftSize;
            this.smoothing = pitch.smoothing;
            this.overlap = pitch.overlap;
            this.crossfadeWidth = pitch.crossfadeWidth;
            this.cutoffFrequency = pitch.cutoffFrequency;

            // track previous values to use with undo
            this.lastPitchRatio = this.pitchRatio;
            // The copied values become the baseline for the next undoable change.
            this.lastSmoothing = this.smoothing;
            this.lastOverlap = this.overlap;
            this.lastCutoffFrequency = this.cutoffFrequency;
            // The working FFT size follows the copied size; apply sums windowGain for it.
            this.fftSizeCurrent = this.fftSize;
        }
    }

    @Override
    public boolean apply(int[] inBuffer, int[] outBuffer, int channels,
            int channel, float rate, double observationPoint, double loopStart,
            double loopEnd)
    {
        // This is seconds per sample, e.g. 1 / 44100 ≈ 22.7 µs, and it advances sampleTime in the
        // write-back loop.
        double deltaTime = 1.0 / (double) rate; // rate = samples per second
        // A block shorter than the ring chunks (the last one of a file) is run padded with
        // silence, since the rings and their chunk indices hold one block length.
        if ((this.inputRing.data != null) && (inBuffer.length < this.inputRing.data[0].length))
        {
            int[] padded = new int[this.inputRing.data[0].length];
            System.arraycopy(inBuffer, 0, padded, 0, inBuffer.length);
            boolean ret = this.apply(padded, outBuffer, channels, channel, rate, observationPoint, loopStart, loopEnd);
            System.arraycopy(padded, 0, inBuffer, 0, inBuffer.length);
            return ret;
        }
        synchronized (this)
        {
            // Set parameter values
            this.fftSizeCurrent = this.fftSize;
            // frameSize equals the FFT size. The hop is truncated from (1 - overlap) * frameSize
            // and then raised to the next divisor of the FFT size. Because every listed size is a
            // power of two, the hop lands on a power of two. Example: overlap 0.95 at 512 gives
            // 25.6, truncated to 25, then raised to 32. The modulo needs a nonzero hop; the
            // setter's 0.95 cap keeps it at 12 or more for size 256.
            this.frameSize = this.fftSizeCurrent;
            // Determine hop size
            this.hopSize = (int) ((1.0f - this.overlap) * this.frameSize);
            // Round hop size up as necessary
            while ((this.fftSizeCurrent % this.hopSize) != 0)
            {
                this.hopSize++;
            }

            // feedback input buffer to input ring buffer
            int inBlocks = (int) Math.round(4096.0f * (float) channels / (float) inBuffer.length) + 4;
            // The ring is sized at round(4096 * channels / length) + 4 chunks of inBuffer.length
            // ints. Example: stereo, 1024 ints: 8 + 4 = 12 chunks.
            this.inputRing.allocate(inBlocks, inBuffer.length);
            this.inputRing.write(inBuffer);
            // feedback zero buffer to output ring buffer (we filter from the beginning so need output pre-loaded)
            int outBlocks = (int) Math.round(4096.0f * (float) channels / (float) inBuffer.length) + 4;
            this.outputRing.allocate(outBlocks, inBuffer.length);
            // The constructor and startPlay set this flag, and it is cleared after one zero chunk
            // is written, so the preload happens once per play start.
            if (this.needsBufferInit)
            {
                float[] nullBuffer = new float[inBuffer.length];
                for (int i = 0; i < nullBuffer.length; i++)
                {
                    nullBuffer[i] = 0.0f;
                }
                this.outputRing.write(nullBuffer);
                this.needsBufferInit = false;
            }

            // Check array for target buffer lengths
            if (this.magnitudes == null)
            {
                // fftSize / 2 + 1 bins cover DC to Nyquist, and fftBuffer holds fftSize
                // interleaved re/im pairs. Example: 512 gives 257 bins and 1024 floats.
                this.magnitudes = new double[this.fftSizeCurrent / 2 + 1];
                this.newMagnitudes = new double[this.fftSizeCurrent / 2 + 1];
                this.phases = new double[this.fftSizeCurrent / 2 + 1];
                this.lastPhases = new double[this.fftSizeCurrent / 2 + 1];
                this.synthPhases = new double[this.fftSizeCurrent / 2 + 1];
                this.frequencies = new double[this.fftSizeCurrent / 2 + 1];
                this.binFrequencies = new double[this.fftSizeCurrent / 2 + 1];
                this.fftBuffer = new float[this.fftSizeCurrent << 1];
                // arrays for second channel
                if (channels > 1)
                {
                    // Second-channel arrays exist only when channels > 1, and every stereo branch
                    // below relies on them.
                    this.magnitudesChannel2 = new double[this.fftSizeCurrent / 2 + 1];
                    this.newMagnitudesChannel2 = new double[this.fftSizeCurrent / 2 + 1];
                    this.phasesChannel2 = new double[this.fftSizeCurrent / 2 + 1];
                    this.lastPhasesChannel2 = new double[this.fftSizeCurrent / 2 + 1];
                    this.synthPhasesChannel2 = new double[this.fftSizeCurrent / 2 + 1];
                    this.frequenciesChannel2 = new double[this.fftSizeCurrent / 2 + 1];
                    this.binFrequenciesChannel2 = new double[this.fftSizeCurrent / 2 + 1];
                    this.fftBufferChannel2 = new float[this.fftSizeCurrent << 1];
                }
            }
            // array must match current fft size
            if (this.magnitudes.length != (this.fftSizeCurrent / 2 + 1))
            {
                // Reallocating on a size change also clears the phase history, so phase tracking
                // restarts from zero.
                this.magnitudes = new double[this.fftSizeCurrent / 2 + 1];
                this.newMagnitudes = new double[this.fftSizeCurrent / 2 + 1];
                this.phases = new double[this.fftSizeCurrent / 2 + 1];
                this.lastPhases = new double[this.fftSizeCurrent / 2 + 1];
                this.synthPhases = new double[this.fftSizeCurrent / 2 + 1];
                this.frequencies = new double[this.fftSizeCurrent / 2 + 1];
                this.binFrequencies = new double[this.fftSizeCurrent / 2 + 1];
                this.fftBuffer = new float[this.fftSizeCurrent << 1];
                // arrays for second channel
                if (channels > 1)
                {
                    this.magnitudesChannel2 = new double[this.fftSizeCurrent / 2 + 1];
                    this.newMagnitudesChannel2 = new double[this.fftSizeCurrent / 2 + 1];
                    this.phasesChannel2 = new double[this.fftSizeCurrent / 2 + 1];
                    this.lastPhasesChannel2 = new double[this.fftSizeCurrent / 2 + 1];
                    this.synthPhasesChannel2 = new double[this.fftSizeCurrent / 2 + 1];
                    this.frequenciesChannel2 = new double[this.fftSizeCurrent / 2 + 1];
                    this.binFrequenciesChannel2 = new double[this.fftSizeCurrent / 2 + 1];
                    this.fftBufferChannel2 = new float[this.fftSizeCurrent << 1];
                }
            }
            if (this.window == null)
            {
                // calculate window weighting
                this.window = new double[this.frameSize];
                for (int i = 0; i < this.frameSize; i++)
                {   // Hann window
                    // This is a symmetric Hann window: the divisor frameSize - 1 makes both end
                    // samples zero.
                    this.window[i]
                            = 0.5 * (1.0 - Math.cos(2.0 * Math.PI * (double) i / ((double) this.frameSize - 1.0)));
                }
            }
            // array must match current fft size
            if (this.window.length != this.frameSize)
            {
                // calculate window weighting
                this.window = new double[this.frameSize];
                for (int i = 0; i < this.frameSize; i++)
                {   // Hann window
                    this.window[i]
                            = 0.5 * (1.0 - Math.cos(2.0 * Math.PI * (double) i / ((double) this.frameSize - 1.0)));
                }
            }
            // windowGain sums the squared window at hop-spaced points, the weight one sample
            // collects from all overlapping frames (the window is applied at analysis and at
            // resynthesis), and overlap-add output is divided by it. It is summed on every call,
            // since the hop can change while the frame size does not. Example: frame 512, hop 32:
            // 16 points summing to about 6.
            this.windowGain = 0;
            for (int i = 0; i < this.frameSize; i += this.hopSize)
            {
                this.windowGain += this.window[i] * this.window[i];
            }

            // Synchronize input and output samples.
            int channelSlice = 0;
            double observationTime = observationPoint;
            // Ints still unread are the rest of the current chunk plus every whole chunk after it.
            // Dividing by channels gives samples per channel. Example: stereo, 1024-int chunks, 3
            // available, chunk 0, offset 0: 1024 + 2 * 1024 = 3072 ints, so 1536 samples. The
            // frame loop runs only while a full FFT frame is there, so a frame never reads past
            // the written chunks.
            if ((inputRing.available() > 0) && (inputChunk >= 0) && (inputChunk < inputRing.available()))
            {
                // number of unprocessed samples per channel in the input ring
                int leadingInChannel = inputRing.peek(inputChunk).length - inputOffset + (inputRing.available() - (inputChunk + 1)) * inBuffer.length;
                channelSlice = leadingInChannel / channels;
            }
            // This is taken before the frame loop moves inputChunk. It is the number of chunks
            // ahead of the read position at the start of the call, and the write-back loop runs
            // that many times.
            int samplesLeft = inputChunk;
            // Spectral shift block processing
            while (channelSlice >= this.fftSizeCurrent)
            {
                // Calculate the current value of the pitchShift
                float pitchRatio;
                // Automation adds value / 100 to the set ratio before the clamp. Example: ratio
                // 1.0 with automation 50 gives 1.5; -150 gives -0.5, which is clamped to 0.5.
                if (this.automation.getIsActive())
                {
                    float k = this.automation.getValueAt(observationTime) / 100.0f;
                    pitchRatio = this.pitchRatio + k;
                }
                else
                {
                    pitchRatio = this.pitchRatio;
                }
                // Set bounds on the pitch scale factor
                pitchRatio = (float) Math.max(0.5, Math.min(2.0, pitchRatio));

                // Apply FFT transform to current input frame
                if ((inputChunk >= 0) && (inputChunk < inputRing.available()))
                {
                    // Clear the FFT buffers
                    for (int i = 0; i < fftBuffer.length; i++)
                    {
                        // Both halves are cleared so the imaginary parts and the previous frame's
                        // inverse output do not enter this frame.
                        fftBuffer[i] = 0.0f;
                        if (channels > 1)
                        {
                            fftBufferChannel2[i] = 0.0f;
                        }
                    }

                    // Feed the windowed frame to the FFT
                    for (int i = 0; i < this.frameSize; i++)
                    {
                        // Each Int scaled between -1 and 1
                        fftBuffer[i << 1]
                                = (float) (inputRing.peek(inputChunk)[inputOffset] * window[i] * (1.0 / Integer.MAX_VALUE));
                        if (channels > 1)
                        {
                            fftBufferChannel2[i << 1]
                                    = (float) (inputRing.peek(inputChunk)[inputOffset + 1] * window[i] * (1.0 / Integer.MAX_VALUE));
                        }
                        // Step through input
                        inputOffset += channels;
                        // A frame can straddle chunk boundaries; reading continues at the start of
                        // the next chunk.
                        if (inputOffset >= inBuffer.length)
                        {
                            // get ready for input from the next chunk
                            inputOffset = 0;
                            inputChunk++;
                        }
                    }

                    // FFT forward
                    FFT.transform(this.fftBuffer, this.fftSizeCurrent, -1);
                    if (channels > 1)
                    {
                        FFT.transform(this.fftBufferChannel2, this.fftSizeCurrent, -1);
                    }

                    // Convert complex FFT bins to magnitudes and phases
                    for (int i = 0; i <= this.fftSizeCurrent / 2; i++)
                    {
                        double re = fftBuffer[2 * i];
                        double im = fftBuffer[2 * i + 1];
                        // The scale is 2|X| / (fftSize * scaleFactor), which is 4|X| / fftSize
                        // with scaleFactor 0.5.
                        magnitudes[i] = 2.0 * Math.sqrt(re * re + im * im) / (this.fftSizeCurrent * scaleFactor);
                        // The phase is stored negated. expectedPhase, the frequency estimate and
                        // the rebuild below all follow this sign.
                        phases[i] = -Math.atan2(im, re);

                        // Repeat for second channel
                        if (channels > 1)
                        {
                            re = fftBufferChannel2[2 * i];
                            im = fftBufferChannel2[2 * i + 1];
                            magnitudesChannel2[i] = 2.0 * Math.sqrt(re * re + im * im) / (this.fftSizeCurrent * scaleFactor);
                            phasesChannel2[i] = -Math.atan2(im, re);
                        }
                    }

                    // Calculate instantaneous frequencies accounting for the expected and observed phase differences
                    // on successive hops
                    for (int i = 0; i <= this.fftSizeCurrent / 2; i++)
                    {
                        // The expected phase increment on each hop for the bin
                        double expectedPhase = -2.0 * Math.PI * this.hopSize * i / this.fftSizeCurrent;
                        // Calculate the phase difference and wrap the result to the principal value
                        double phaseDifference = phases[i] - lastPhases[i] - expectedPhase;
                        // Whole turns are removed by truncating toward zero, then one more ±2π
                        // folds the result into [-π, π]. Example: 7.0 becomes 0.717; -4.0 survives
                        // the truncation and becomes 2.283. The wrapped deviation then shifts the
                        // bin centre: with hop 32 at 44100 Hz, a deviation of π moves it by 44100
                        // / 64 = 689 Hz.
                        double nPis = 2.0d * Math.PI * ((double) (int) (phaseDifference / (2.0d * Math.PI)));
                        phaseDifference -= nPis;
                        if (phaseDifference > Math.PI)
                        {
                            phaseDifference -= 2.0d * Math.PI;
                        }
                        else if (phaseDifference < -Math.PI)
                        {
                            phaseDifference += 2.0d * Math.PI;
                        }
                        // Calculate frequency for bin from center frequency of bin and phase difference
                        binFrequencies[i] = i * (rate / fftSizeCurrent) - (phaseDifference * rate) / (2.0d * Math.PI * hopSize);

                        // Repeat for second channel
                        if (channels > 1)
                        {
                            phaseDifference = phasesChannel2[i] - lastPhasesChannel2[i] - expectedPhase;
                            double nPis0 = 2.0d * Math.PI * ((double) (int) (phaseDifference / (2.0d * Math.PI)));
                            phaseDifference -= nPis0;
                            if (phaseDifference > Math.PI)
                            {
                                phaseDifference -= 2.0d * Math.PI;
                            }
                            else if (phaseDifference < -Math.PI)
                            {
                                phaseDifference += 2.0d * Math.PI;
                            }
                            // Calculate frequency for bin from center frequency of bin and phase difference
                            binFrequenciesChannel2[i]
                                    = i * (rate / fftSizeCurrent)
                                    - (phaseDifference * rate) / (2.0d * Math.PI * hopSize);
                        }

                        // Zero new magnitudes and frequencies
                        this.newMagnitudes[i] = 0.0;
                        // Clearing is needed every frame because the shift writes only output bins
                        // that have a source. The rest must be zero rather than left over from the
                        // previous frame.
                        this.frequencies[i] = 0.0;
                        // ... and for second channel
                        if (channels > 1)
                        {
                            this.newMagnitudesChannel2[i] = 0.0;
                            this.frequenciesChannel2[i] = 0.0;
                        }
                    }

                    // Shift bins below the cutoff frequency to the new pitch, keep the others
                    for (int i = 0; i <= this.fftSizeCurrent / 2; i++)
                    {
                        // The centre of bin i is i * rate / fftSize, e.g. 44100 / 512 = 86.13 Hz.
                        // A 5500 Hz cutoff therefore shifts source bins 1 to 63 (63 * 86.13 =
                        // 5426 Hz) and keeps bin 64 (5512 Hz) and up unchanged. Bin 0 (DC) cannot
                        // move and is kept as it is.
                        if ((i > 0) && (i * (rate / fftSizeCurrent) < cutoffFrequency))
                        {
                            // Source bin i adds into target bin round(i * ratio), which takes its
                            // frequency times the ratio. Example: ratio 2, bin 5 goes to bin 10 at
                            // twice its frequency; ratio 0.5, bins 19 and 20 go to bin 10.
                            int n = (int) Round.round(i * pitchRatio, 0);
                            // Targets at index fftSize / 2 or above are left out. With ratio 2 that
                            // is every source bin from fftSize / 4 up, within the cutoff.
                            if (n < this.fftSizeCurrent / 2)
                            {
                                this.newMagnitudes[n] += this.magnitudes[i];
                                this.frequencies[n] = binFrequencies[i] * pitchRatio;
                                // Repeat for second channel
                                if (channels > 1)
                                {
                                    this.newMagnitudesChannel2[n]
                                            += this.magnitudesChannel2[i];
                                    this.frequenciesChannel2[n]
                                            = binFrequenciesChannel2[i] * pitchRatio;
                                }
                            }
                        }
                        else
                        {
                            // Bin 0 and the bins above the cutoff keep their own magnitude and
                            // estimated frequency, unless a stronger bin was moved onto them.
                            if (this.magnitudes[i] >= this.newMagnitudes[i])
                            {
                                this.frequencies[i] = binFrequencies[i];
                            }
                            this.newMagnitudes[i] += this.magnitudes[i];
                            // Repeat for second channel
                            if (channels > 1)
                            {
                                if (this.magnitudesChannel2[i] >= this.newMagnitudesChannel2[i])
                                {
                                    this.frequenciesChannel2[i] = binFrequenciesChannel2[i];
                                }
                                this.newMagnitudesChannel2[i]
                                        += this.magnitudesChannel2[i];
                            }
                        }
                    }

                    // Prepare resynthesis using phase angles from instantaneous frequencies of shifted bins
                    for (int i = 0; i <= this.fftSizeCurrent / 2; i++)
                    {
                        // Advance the synthesis phase by the shifted frequency over one hop
                        synthPhases[i] = synthPhases[i] - 2.0d * Math.PI * frequencies[i] * hopSize * (1.0d / rate);
                        // Wrap the existing phase increment to the range of the principal value to avoid artifacts
                        double sign = 1.0d;
                        if (synthPhases[i] < 0.0d)
                        {
                            sign = -1.0d;
                        }
                        // Whole turns are removed while keeping the sign, so the accumulated phase
                        // stays inside (-2π, 2π) instead of growing without bound. Example: -7.0
                        // becomes -(7.0 - 2π) = -0.717.
                        synthPhases[i] = sign * (Math.abs(synthPhases[i]) - 2.0d * Math.PI * (int) (Math.abs(synthPhases[i]) / (2.0d * Math.PI)));
                        // lastPhases must take the analysis phase before phases[i] is overwritten
                        // with the synthesis phase. The next frame measures its phase difference
                        // from it.
                        lastPhases[i] = phases[i];
                        phases[i] = synthPhases[i];
                        // Rebuild complex frequency bin
                        this.fftBuffer[2 * i] = (float) (this.newMagnitudes[i] * Math.cos(-phases[i]));
                        this.fftBuffer[2 * i + 1] = (float) (this.newMagnitudes[i] * Math.sin(-phases[i]));

                        // Repeat for second channel
                        if (channels > 1)
                        {
                            synthPhasesChannel2[i]
                                    = synthPhasesChannel2[i]
                                    - 2.0d * Math.PI * frequenciesChannel2[i] * hopSize * (1.0d / rate);
                            sign = 1.0;
                            if (synthPhasesChannel2[i] < 0.0)
                            {
                                sign = -1.0;
                            }
                            synthPhasesChannel2[i]
                                    = sign * (Math.abs(synthPhasesChannel2[i])
                                    - 2.0d * Math.PI * (int) (Math.abs(synthPhasesChannel2[i]) / (2.0d * Math.PI)));
                            lastPhasesChannel2[i] = phasesChannel2[i];
                            phasesChannel2[i] = synthPhasesChannel2[i];
                            this.fftBufferChannel2[2 * i] = (float) (this.newMagnitudesChannel2[i] * Math.cos(-phasesChannel2[i]));
                            this.fftBufferChannel2[2 * i + 1] = (float) (this.newMagnitudesChannel2[i] * Math.sin(-phasesChannel2[i]));
                        }
                    }

                    // Zero the negative frequency half of the fft
                    for (int i = this.fftSizeCurrent + 2; i < 2 * this.fftSizeCurrent; i++)
                    {
                        // Storage is interleaved re/im, so indices fftSize + 2 to 2 * fftSize - 1
                        // are bins fftSize / 2 + 1 to fftSize - 1. Example: size 512 clears 514 to
                        // 1023 and keeps DC through Nyquist.
                        this.fftBuffer[i] = 0.0f;
                        if (channels > 1)
                        {
                            fftBufferChannel2[i] = 0.0f;
                        }
                    }

                    // Apply inverse FFT to retrieve time-domain signal
                    FFT.transform(this.fftBuffer, this.fftSizeCurrent, +1);
                    if (channels > 1)
                    {
                        FFT.transform(this.fftBufferChannel2, this.fftSizeCurrent, +1);
                    }

                    // feed the inverse FFT to the output ring buffer as soon as it is calculated
                    for (int i = 0; i < this.frameSize; i++)
                    {
                        // A frame can run past the last output chunk, so a zero chunk is appended.
                        // The += below then overlap-adds onto silence. Dividing by windowGain
                        // offsets the summed window weight of the overlapping frames, and
                        // scaleFactor undoes the magnitude scale of the analysis.
                        if (outputChunk >= this.outputRing.available())
                        {
                            float[] nullBuffer = new float[inBuffer.length];
                            for (int k = 0; k < nullBuffer.length; k++)
                            {
                                nullBuffer[k] = 0.0f;
                            }
                            this.outputRing.write(nullBuffer);
                        }
                        // Each float scaled at Integer.MAX_VALUE * rescaling factor
                        this.outputRing.peek(outputChunk)[outputOffset]
                                += this.fftBuffer[2 * i] * window[i] * this.scaleFactor * Integer.MAX_VALUE / this.windowGain;
                        // Repeat for second channel
                        if (channels > 1)
                        {
                            this.outputRing.peek(outputChunk)[outputOffset + 1]
                                    += this.fftBufferChannel2[2 * i] * window[i] * this.scaleFactor * Integer.MAX_VALUE / this.windowGain;
                        }
                        outputOffset += channels;
                        if (outputOffset >= inBuffer.length)
                        {
                            // move to the next output chunk
                            outputChunk++;
                            outputOffset = 0;
                        }
                    }
                }

                /* Move the input and output positions back so that the next frame starts one hop after
                 * the start of this frame
                 */
                inputOffset -= (frameSize - hopSize) * channels;
                // Reading the frame moved forward frameSize * channels ints. Stepping back
                // (frameSize - hopSize) * channels leaves a net advance of one hop. Example:
                // stereo, frame 512, hop 32: forward 1024, back 960, net 64 ints. A negative
                // offset borrows whole chunks.
                while (inputOffset < 0)
                {
                    inputOffset += inBuffer.length;
                    inputChunk--;
                }
                outputOffset -= (frameSize - hopSize) * channels;
                // The same rewind on the output side, so the next frame's overlap-add starts one
                // hop after this one.
                while (outputOffset < 0)
                {
                    outputOffset += inBuffer.length;
                    outputChunk--;
                }

                // recalculate the number of channel samples from the input buffer
                channelSlice = 0;
                // The count is redone after the rewind; the loop ends once less than one full
                // frame remains past the read position.
                if ((inputRing.available() > 0) && (inputChunk >= 0) && (inputChunk < inputRing.available()))
                {
                    int leadingInChannel = inputRing.peek(inputChunk).length - inputOffset + (inputRing.available() - (inputChunk + 1)) * inputRing.peek(inputChunk).length;
                    channelSlice = leadingInChannel / channels;
                }
            }

            /* Write finished output chunks back into the buffer, crossfading with the input at the loop
             * limits, then discard the used chunks from both ring buffers
             */
            for (int i = samplesLeft; i > 0; i--)
            {
                double sampleTime = observationTime;
                // j steps by whole sample frames, and sampleTime advances one deltaTime per frame.
                for (int j = 0; j < inBuffer.length; j += channels)
                {
                    if ((channels < 2) || (channel == 0) || (channel == 1) || (channel == 2))
                    {
                        int dryLeft = inBuffer[j];
                        int dryRight = (channels > 1) ? inBuffer[j + 1] : 0;
                        // A negative loopStart turns off the left limit and its fade-in.
                        if ((loopStart >= 0.0) && (sampleTime < loopStart))
                        {
                            // Before left time limit the input is left unchanged
                        }
                        // After left time limit and before crossover ends, ramp linearly from input to output
                        else if ((loopStart >= 0.0) && (sampleTime <= (loopStart + crossfadeWidth)))
                        {
                            // k rises from 0 at loopStart to 1 after crossfadeWidth. Example: with
                            // 0.01 s width, 0.005 s past loopStart gives k = 0.5, an equal mix.
                            double k = (sampleTime - loopStart) / crossfadeWidth;
                            inBuffer[j]
                                    = (int) Math.min(Math.max((1.0d - k) * inBuffer[j] + k * this.outputRing.peek(i)[j], Integer.MIN_VALUE), Integer.MAX_VALUE);
                            if (channels > 1)
                            {
                                inBuffer[j + 1] = (int) Math.min(Math.max((1.0d - k) * inBuffer[j + 1] + k * this.outputRing.peek(i)[j + 1], Integer.MIN_VALUE), Integer.MAX_VALUE);
                            }
                        }
                        else if (((loopEnd >= 0.0) && (sampleTime < (loopEnd - crossfadeWidth))) || (loopEnd < 0.0))
                        {
                            // Between the fades, or everywhere when loopEnd is negative, the
                            // processed output replaces the input.
                            inBuffer[j] = (int) Math.min(Math.max(this.outputRing.peek(i)[j], -Integer.MAX_VALUE / 1.0f), Integer.MAX_VALUE / 1.0f);
                            if (channels > 1)
                            {
                                inBuffer[j + 1] = (int) Math.min(Math.max(this.outputRing.peek(i)[j + 1], -Integer.MAX_VALUE / 1.0f), Integer.MAX_VALUE / 1.0f);
                            }
                        }
                        // Before right time limit, ramp linearly from output back to input
                        else if ((loopEnd >= 0.0) && (sampleTime <= loopEnd))
                        {
                            double k = (loopEnd - sampleTime) / crossfadeWidth;
                            inBuffer[j]
                                    = (int) Math.min(Math.max((1.0d - k) * inBuffer[j] + k * this.outputRing.peek(i)[j], Integer.MIN_VALUE), Integer.MAX_VALUE);
                            if (channels > 1)
                            {
                                inBuffer[j + 1] = (int) Math.min(Math.max((1.0d - k) * inBuffer[j + 1] + k * this.outputRing.peek(i)[j + 1], Integer.MIN_VALUE), Integer.MAX_VALUE);
                            }
                            // After right time limit, both output channels track input
                        }
                        // A single selected channel leaves the other channel as input
                        if ((channels > 1) && (channel == 2))
                        {
                            inBuffer[j] = dryLeft;
                        }
                        if ((channels > 1) && (channel == 1))
                        {
                            inBuffer[j + 1] = dryRight;
                        }
                    }
                    // Track time of the current sample
                    sampleTime += deltaTime;
                }
                // Remove the buffer
                this.inputRing.discard();
                // Each discard drops one chunk from a ring, and the chunk indices step back by one
                // with it.
                this.inputChunk--;
                this.outputRing.discard();
                this.outputChunk--;
            }
        }
        return true;
    }
}
