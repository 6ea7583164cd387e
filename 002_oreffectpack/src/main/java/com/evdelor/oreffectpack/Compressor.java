/*
 * Splits interleaved int audio into three bands, maps each band's windowed level through a
 * piecewise-linear decibel curve, and scales a delayed copy of each band by a stepped gain
 * envelope before summing the bands back into the same array. Settings sit in per-band arrays
 * indexed 0 to 2. Most setters keep a live value and a committed saved copy and fire fireUndoEvent
 * only for committed changes, and linkedChannels mirrors edits across the bands. apply runs each
 * block under the object lock and redesigns filters when they are invalidated. It runs band tasks
 * on a pool that startPlay creates. read restores the layout save writes, gated by version.
 */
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
import com.evdelor.util.version.Version;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

import javax.swing.event.EventListenerList;

/**
 * fireUndoEvent, which the setters and point editors call with this object and a label from the
 * language table, is inherited from Undo.
 */
public class Compressor extends Undo implements AutomationOwnerInterface, EffectInterface {
    /**
     * Automation index groups that getAutomation maps to the per-band arrays, in band order low,
     * mid, high: attack 0-2, release 3-5, gain 6-8 and side gain 9-11. Indices 12 to 14 are the
     * low crossover, high crossover and mix automations, which have no array here.
     */
    public static final byte[] ATTACK_AUTOMATIONS = {0, 1, 2};
    public static final byte[] RELEASE_AUTOMATIONS = {3, 4, 5};
    public static final byte[] GAIN_AUTOMATIONS = {6, 7, 8};
    public static final byte[] SIDE_GAIN_AUTOMATIONS = {9, 10, 11};
    /**
     * Multiplying decibels by ln(10)/20 ≈ 0.11513 and taking exp gives the linear amplitude
     * 10^(dB/20). For example, -6 dB gives exp(-0.6908) ≈ 0.501. apply uses this for band gains
     * and for curve targets.
     */
    private static final double DB_TO_LOG_FACTOR = Math.log(10.0) / 20.0;
    /**
     * The inverse of DB_TO_LOG_FACTOR, 20/ln(10) ≈ 8.686. Multiplied by a natural log it gives
     * decibels, so an envelope of 0.5 reports 8.686 × ln 0.5 ≈ -6.02 dB to the reduction meters.
     */
    private static final double LOG_TO_DB_FACTOR = 20.0 / Math.log(10.0);
    /**
     * Crossover frequencies in hertz between low and mid band and between mid and high band.
     * setLowCrossover accepts 300 to 6000 and setHighCrossover 500 to 10000. updateFilterDesign
     * adds the automation offsets, clamps again, and lowers the low crossover to the high one when
     * it would exceed it.
     */
    float lowCrossover;
    float highCrossover;
    /**
     * Chooses the band split. When true, updateFilterDesign writes recursive sections into
     * feedForwardA and feedbackA, and apply hands the split to BiquadProcessTask objects. When
     * false, it fills three FilterMath coefficient arrays and sets delaySamples, and apply passes
     * the arrays to ConvolutionTask objects. setFirFilter clears filterCacheValid so the next
     * apply designs the other structure.
     */
    boolean firFilter = false;
    /**
     * When Version.NEXT_VERSION is false, true makes apply blend each band's processed sample half
     * and half with its gained dry sample. When NEXT_VERSION is true, the blend follows mix and
     * this flag is not read there.
     */
    boolean parallelMix = false;
    /**
     * Curve breakpoints in decibels for each of the three entries. insertPoint and removePoint
     * keep them ascending. Only the first pointCount entries are meaningful, and the capacity is
     * 20. setThreshold accepts values from -50 to 0.
     */
    private float[][] thresholds = new float[3][20];
    /**
     * The slope at index k shapes the curve segment from point k-1 to point k: inside it, the
     * target level rises segmentSlopeY/segmentSlopeX decibels per input decibel. The value at
     * index 0 is not read by the curve in apply. setSegmentSlope keeps both parts between 1 and
     * 10, so X 4 with Y 1 gives one output decibel per four input decibels.
     */
    private float[][] segmentSlopeX = new float[3][20];
    private float[][] segmentSlopeY = new float[3][20];
    /**
     * Per-point flag that moves with its point when points shift. While linkedChannels is set, it
     * is mirrored across entries.
     */
    private boolean[][] pointLinked = new boolean[3][20];
    /**
     * Number of used breakpoints per entry. apply reads thresholds[pointCount - 2] for the
     * envelope step sizes, and read restores a two-point curve when a stored count is below 2.
     */
    private int[] pointCount = new int[3];
    /**
     * Envelope times in milliseconds, attack 0 to 100 and release 0 to 500. apply turns each into
     * a per-frame step size in attackCoeff and releaseCoeff.
     */
    private float[] attackMs = new float[3];
    private float[] releaseMs = new float[3];
    /**
     * Per-entry gain from -20 to 20 dB. apply applies it as gainLinear both to the level fed to
     * the curve and to the processed and dry samples.
     */
    private float[] gainDb;
    /**
     * Per-entry weight in decibels, -20 to 20. apply applies it as sideGainLinear when summing the
     * three band outputs into one sample.
     */
    private float[] sideGainDb = new float[3];
    /**
     * Per-entry amount from 0 to 1. It is stored, committed, copied and mirrored like the other
     * per-entry settings.
     */
    private float[] mixAmount;
    /**
     * Extra delay in milliseconds, 0 to 10, added to the half-window delay of the read cursor in
     * apply. The sample being scaled is therefore older than the detector's centre sample by this
     * time.
     */
    private float[] holdMs;
    /**
     * When set, the per-entry setters and point editors write the same value into all three
     * entries. setLinked and setMonoMode first copy one entry over the other two.
     */
    boolean linkedChannels;
    /**
     * When set, apply copies the raw input into the low band without splitting and processes only
     * entry 0. setMonoMode also sets linkedChannels.
     */
    boolean monoMode;
    /**
     * 0 or 1 per entry. 1 makes apply average the detector level in decibels over smoothingMs.
     * setSmoothingFlag zeroes smoothingLength when the flag becomes 0.
     */
    private int[] smoothingFlag;
    private float[] smoothingMs;
    /**
     * Global blend from 0 to 1, 1.0 by default. apply offsets it by the mix automation value
     * divided by 100 and uses it when Version.NEXT_VERSION is true.
     */
    float mix;
    /**
     * Per-band automations. apply adds their values, frame by frame, to attackMs, releaseMs,
     * gainDb and sideGainDb and clamps each sum to the setter range.
     */
    private Automation[] attackAutomation;
    private Automation[] releaseAutomation;
    private Automation[] gainAutomation;
    private Automation[] sideGainAutomation;
    /**
     * Offsets in hertz added to lowCrossover and highCrossover. apply samples them once per block,
     * at the block's start time.
     */
    Automation lowCrossoverAutomation;
    Automation highCrossoverAutomation;
    private Automation mixAutomation;
    /**
     * Band-split latency in samples. Only the FilterMath branch of updateFilterDesign sets it, to
     * about 4 ms and always odd. apply turns it into the delay-line position it passes to each
     * ConvolutionTask.
     */
    transient int delaySamples;
    /**
     * Coefficient arrays for the three bands, each delaySamples long. FilterMath fills them in
     * updateFilterDesign, and apply hands each to the ConvolutionTask given the same band number.
     */
    private transient float[] lowFilterCoeffs;
    private transient float[] midFilterCoeffs;
    private transient float[] highFilterCoeffs;
    /**
     * Detector window length in frames. It is 0 until the first full updateFilterDesign sets it to
     * 100, and while it is 0 the windowed sums in apply run no taps.
     */
    private transient int windowLength;
    /**
     * Coefficients indexed [band][section][term]. Low- and high-pass sections use terms 0 to 2,
     * band-pass sections terms 0 to 4, and feedbackA term 0 is 1. updateFilterDesign writes only
     * the A arrays.
     */
    transient double[][][] feedForwardA;
    transient double[][][] feedbackA;
    transient double[][][] feedForwardB;
    transient double[][][] feedbackB;
    /**
     * Filter state indexed [band][section][slot], four slots each. Whenever updateFilterDesign
     * redesigns a band on the recursive path, it zeroes arrays A to D for that band.
     */
    transient double[][][] filterStateA;
    transient double[][][] filterStateB;
    transient double[][][] filterStateC;
    transient double[][][] filterStateD;
    transient double[][][] filterStateE;
    transient double[][][] filterStateF;
    transient double[][][] filterStateG;
    transient double[][][] filterStateH;
    /**
     * Detector weights, windowLength long, applied tap by tap to the band samples in the level
     * window.
     */
    private transient float[] impulseWindow;
    /**
     * When false, the next apply calls updateFilterDesign for all bands before processing.
     * setFirFilter, the crossover setters, read, setEqual and startPlay clear it, and only a full
     * design sets it.
     */
    transient boolean filterCacheValid;
    /**
     * Linear gain factor per band for the first interleaved channel; 1 means no change. apply
     * moves it toward the curve's target by at most one attack or release step per frame.
     * sideEnvelope does the same for the second channel.
     */
    private transient float[] detectorEnvelope;
    private transient float[] sideEnvelope;
    /**
     * Per-band scratch for the first channel, used three ways in each frame: first the window's
     * centre sample, then the delayed band sample, then the processed output that apply sums.
     * sideLevel plays the same roles for the second channel.
     */
    private transient float[] detectorLevel;
    private transient float[] sideLevel;
    /**
     * Per-band detector level for the current frame as a fraction of int full scale, combined from
     * the windowed sum and the centre sample. rmsSide holds the second channel's level.
     */
    private transient float[] rmsDetector;
    private transient float[] rmsSide;
    /**
     * Linear factors from gainDb and sideGainDb. apply sets them once per block and again per
     * frame while the matching automation is active.
     */
    private transient float[] gainLinear;
    private transient float[] sideGainLinear;
    /**
     * Moving-average rings for the detector level in decibels, one row per band, sized to the
     * largest smoothing length. A serves the first channel and B the second. They stay null until
     * apply needs them, and startPlay drops them.
     */
    private transient float[][] smoothingBufferA;
    private transient float[][] smoothingBufferB;
    /**
     * Running sums of the ring contents, each value already divided by smoothingLength, so once
     * the ring is full the sum itself is the average.
     */
    private transient float[] smoothingSumA;
    private transient float[] smoothingSumB;
    /**
     * smoothingIndexA is the next write slot and smoothingIndexB the oldest slot to subtract. Both
     * rings of a band share these indices.
     */
    private transient int[] smoothingIndexA;
    private transient int[] smoothingIndexB;
    /**
     * Turns true once the write index reaches smoothingLength - 1. After that, apply uses the
     * average instead of the raw level.
     */
    private transient boolean[] smoothingFilled;
    /**
     * Frames per band, computed by apply from smoothingMs. 0 turns smoothing off for that band.
     */
    private transient int[] smoothingLength;
    /**
     * Per-frame step sizes of the linear envelope: the distance from 1 down to the second-to-last
     * threshold as a linear value, divided by the attack or release time in frames.
     */
    private transient float[] attackCoeff;
    private transient float[] releaseCoeff;
    /**
     * Recent raw input blocks. apply derives from this buffer the block index and offset
     * delaySamples frames back and passes them to each ConvolutionTask.
     */
    transient IntRingBuffer delayLine;
    /**
     * Ring buffers of band-split float blocks, one per band. apply reads back through them for the
     * detector window, the centre sample and the delayed audio it scales.
     */
    private transient FloatRingBuffer inputBufferLow;
    private transient FloatRingBuffer inputBufferMid;
    private transient FloatRingBuffer inputBufferHigh;
    /**
     * Per-band cursor into the band buffers for the audio being scaled: a block index and an
     * element offset within that block.
     */
    private transient int[] bufferReadIndex;
    private transient int[] bufferOffset;
    /**
     * Committed copies of the editable settings. Setters called with undo compare new values
     * against them to decide whether to fire an undo event. Several methods resynchronise them
     * with the live values after a committed change.
     */
    private transient float[][] savedThresholds;
    private transient float[][] savedSlopeX;
    private transient float[][] savedSlopeY;
    private transient float[] savedAttackMs;
    private transient float[] savedReleaseMs;
    private transient float[] savedGainDb;
    private transient float[] savedSideGainDb;
    private transient float[] savedMixAmount;
    private transient float[] savedHoldMs;
    private transient float[] savedSmoothingMs;
    /**
     * Committed crossover and mix values, used by setLowCrossover, setHighCrossover and setMix in
     * the same way.
     */
    transient float savedLowCrossover;
    transient float savedHighCrossover;
    private transient float savedBaseMix;
    /**
     * Crossover automation offsets in hertz in effect at the last redesign or refresh request.
     * apply compares the current offsets with these; both start at 0.
     */
    transient float lastLowCrossover;
    transient float lastHighCrossover;
    // One entry per band, so each band task keeps its own pending refresh and fade.
    boolean[] needsRefresh;
    /**
     * Per-band fade level, 1 at rest. While any band is below 1, apply skips the crossover
     * movement test on the firFilter path. startPlay resets every entry to 1.
     */
    float[] fadeLevel;
    /**
     * Key of the loaded language; language supplies every undo label and automation title.
     */
    private transient String languageName;
    transient LanguageObject language;
    /**
     * Three BiquadProcessTask objects in a HashSet. apply assigns them band numbers 0 to 2 in the
     * set's iteration order on every call. linkedTasks holds three ConvolutionTask objects used
     * the same way.
     */
    private transient Set channelTasks;
    private transient Set linkedTasks;
    /**
     * True between startPlay and stopPlay.
     */
    transient boolean playing;
    transient boolean sideChainActive;
    /**
     * Listeners stored in the Swing EventListenerList format of class and listener pairs, which
     * notifyListeners reads.
     */
    transient EventListenerList listeners;
    /**
     * Rolling meters per band. The level meters receive the detector level in decibels before the
     * curve, and the reduction meters that level plus the envelope in decibels. The side arrays
     * hold the second channel.
     */
    transient RollingAverage[] levelMeters;
    transient RollingAverage[] sideLevelMeters;
    transient RollingAverage[] reductionMeters;
    transient RollingAverage[] sideReductionMeters;

    /**
     * Builds default settings for all three entries, the filter state and buffers, the language
     * table, the 15 automations, the band tasks and the meters. It then copies the defaults into
     * the committed arrays.
     */
    public Compressor() {
        this.gainDb = new float[3];
        this.mixAmount = new float[3];
        this.holdMs = new float[3];
        this.smoothingFlag = new int[3];
        this.smoothingMs = new float[3];
        this.mix = 1.0f;

        // Default curve of two points, -50 and 0 dB, both with slope 1:1, so the target level
        // equals the input level. Slots from 2 upwards stay 0 until points are inserted.
        for(int channel = 0; channel < 3; ++channel) {
            this.pointCount[channel] = 2;
            this.segmentSlopeX[channel][0] = 1.0f;
            this.segmentSlopeX[channel][1] = 1.0f;
            this.segmentSlopeY[channel][0] = 1.0f;
            this.segmentSlopeY[channel][1] = 1.0f;
            this.thresholds[channel][0] = -50.0f;
            this.thresholds[channel][1] = 0.0f;
            this.pointLinked[channel][0] = false;
            this.pointLinked[channel][1] = true;
            this.attackMs[channel] = 50.0f;
            this.releaseMs[channel] = 50.0f;
            this.sideGainDb[channel] = 0.0f;
            this.gainDb[channel] = 0.0f;
            this.mixAmount[channel] = 0.5f;
            this.holdMs[channel] = 0.0f;
            this.smoothingFlag[channel] = 0;
            this.smoothingMs[channel] = 0.0f;
        }

        // Coefficient arrays and the detector window start empty. filterCacheValid false makes the
        // first apply build them.
        this.delaySamples = 0;
        this.lowFilterCoeffs = null;
        this.midFilterCoeffs = null;
        this.highFilterCoeffs = null;
        this.windowLength = 0;
        this.impulseWindow = null;
        this.filterCacheValid = false;
        this.linkedChannels = false;
        this.monoMode = false;
        this.detectorEnvelope = new float[3];
        this.sideEnvelope = new float[3];
        this.detectorLevel = new float[3];
        this.sideLevel = new float[3];
        this.rmsDetector = new float[3];
        this.rmsSide = new float[3];
        this.gainLinear = new float[3];
        this.sideGainLinear = new float[3];
        this.smoothingBufferA = null;
        this.smoothingBufferB = null;
        this.smoothingIndexA = new int[3];
        this.smoothingIndexB = new int[3];
        this.smoothingFilled = new boolean[3];
        this.smoothingSumA = new float[3];
        this.smoothingSumB = new float[3];
        this.smoothingLength = new int[3];
        this.attackCoeff = new float[3];
        this.releaseCoeff = new float[3];
        this.bufferReadIndex = new int[3];
        this.bufferOffset = new int[3];

        // Envelopes and linear gains start at 1, so frames are passed at unity until the curve
        // asks for reduction.
        for(int channel = 0; channel < 3; ++channel) {
            this.detectorEnvelope[channel] = 1.0f;
            this.sideEnvelope[channel] = 1.0f;
            this.detectorLevel[channel] = 0.0f;
            this.sideLevel[channel] = 0.0f;
            this.rmsDetector[channel] = 0.0f;
            this.rmsSide[channel] = 0.0f;
            this.gainLinear[channel] = 1.0f;
            this.sideGainLinear[channel] = 1.0f;
            this.smoothingIndexA[channel] = 0;
            this.smoothingIndexB[channel] = 0;
            this.smoothingFilled[channel] = false;
            this.smoothingSumA[channel] = 0.0f;
            this.smoothingSumB[channel] = 0.0f;
            this.smoothingLength[channel] = 0;
            this.bufferReadIndex[channel] = 0;
            this.bufferOffset[channel] = 0;
        }

        this.lowCrossover = 300.0f;
        this.highCrossover = 1500.0f;
        // Coefficients are sized three bands by two sections by five terms, and state four slots
        // per section.
        this.feedForwardA = new double[3][2][5];
        this.feedbackA = new double[3][2][5];
        this.feedForwardB = new double[3][2][5];
        this.feedbackB = new double[3][2][5];
        this.filterStateA = new double[3][2][4];
        this.filterStateB = new double[3][2][4];
        this.filterStateC = new double[3][2][4];
        this.filterStateD = new double[3][2][4];
        this.filterStateE = new double[3][2][4];
        this.filterStateF = new double[3][2][4];
        this.filterStateG = new double[3][2][4];
        this.filterStateH = new double[3][2][4];

        // Zeroes every state slot, the same reset that updateFilterDesign applies to the slots it
        // uses.
        for(int channel = 0; channel < 3; ++channel) {
            for(int stage = 0; stage < 2; ++stage) {
                for(int j = 0; j < 4; ++j) {
                    this.filterStateA[channel][stage][j] = 0.0;
                    this.filterStateB[channel][stage][j] = 0.0;
                    this.filterStateC[channel][stage][j] = 0.0;
                    this.filterStateD[channel][stage][j] = 0.0;
                    this.filterStateE[channel][stage][j] = 0.0;
                    this.filterStateF[channel][stage][j] = 0.0;
                    this.filterStateG[channel][stage][j] = 0.0;
                    this.filterStateH[channel][stage][j] = 0.0;
                }
            }
        }

        // Ring buffers are created here; apply calls allocate on them on every block with its
        // block length.
        this.delayLine = new IntRingBuffer();
        this.inputBufferLow = new FloatRingBuffer();
        this.inputBufferMid = new FloatRingBuffer();
        this.inputBufferHigh = new FloatRingBuffer();
        this.savedThresholds = new float[3][20];
        this.savedSlopeX = new float[3][20];
        this.savedSlopeY = new float[3][20];
        this.savedAttackMs = new float[3];
        this.savedReleaseMs = new float[3];
        this.savedGainDb = new float[3];
        this.savedSideGainDb = new float[3];
        this.savedMixAmount = new float[3];
        this.savedHoldMs = new float[3];
        this.savedSmoothingMs = new float[3];

        // The committed copies start equal to the defaults, so the first committed edit fires an
        // undo event only when it differs from a default.
        for(int channel = 0; channel < 3; ++channel) {
            for(int pt = 0; pt < 20; ++pt) {
                this.savedThresholds[channel][pt] = this.thresholds[channel][pt];
                this.savedSlopeX[channel][pt] = this.segmentSlopeX[channel][pt];
                this.savedSlopeY[channel][pt] = this.segmentSlopeY[channel][pt];
            }

            this.savedAttackMs[channel] = this.attackMs[channel];
            this.savedReleaseMs[channel] = this.releaseMs[channel];
            this.savedGainDb[channel] = this.gainDb[channel];
            this.savedSideGainDb[channel] = this.sideGainDb[channel];
            this.savedMixAmount[channel] = this.mixAmount[channel];
            this.savedHoldMs[channel] = this.holdMs[channel];
            this.savedSmoothingMs[channel] = this.smoothingMs[channel];
        }

        this.savedLowCrossover = this.lowCrossover;
        this.savedHighCrossover = this.highCrossover;
        this.savedBaseMix = this.mix;
        // Zero offsets mean no crossover automation has been applied yet, so the first apply
        // compares the current offsets against zero.
        this.lastLowCrossover = 0.0f;
        this.lastHighCrossover = 0.0f;
        this.needsRefresh = new boolean[3];
        this.fadeLevel = new float[3];
        Arrays.fill(this.fadeLevel, 1.0f);
        this.languageName = (new ObfuscatedString(new long[]{-6481627138822383546L, -4387448050672060813L})).toString();
        // The table must be loaded before the automations below, because their titles come from
        // language.get.
        this.language = new LanguageObject();
        this.language.loadLanguage((new ObfuscatedString(new long[]{-5644816204135273361L, 266859295100365476L, -5733337212210525118L})).toString(), this.languageName);
        this.attackAutomation = new Automation[3];
        this.releaseAutomation = new Automation[3];
        this.gainAutomation = new Automation[3];
        this.sideGainAutomation = new Automation[3];

        // Each band automation's title is a label from the language table plus the band number 1
        // to 3. Minimum and maximum bound the offset it adds: attack ±100 ms, release ±500 ms,
        // gain and side gain ±20 dB. apply clamps each sum back into the setter range.
        for(int j = 0; j < 3; ++j) {
            this.attackAutomation[j] = new Automation();
            this.attackAutomation[j].setTitle(this.language.get((new ObfuscatedString(new long[]{3609999892044138360L, -3919458339707745968L, -4337727171443149124L, 8293881866197191540L})).toString()) + " " + (j + 1));
            this.attackAutomation[j].setMinimum(-100.0f);
            this.attackAutomation[j].setMaximum(100.0f);
            this.attackAutomation[j].setDisplayLabel("ms");
            this.attackAutomation[j].setDisplayDecimals(0);
            this.releaseAutomation[j] = new Automation();
            this.releaseAutomation[j].setTitle(this.language.get((new ObfuscatedString(new long[]{-1467134644381838388L, -6076458650393573810L, 5220378404706141249L, 1836968357691859413L})).toString()) + " " + (j + 1));
            this.releaseAutomation[j].setMinimum(-500.0f);
            this.releaseAutomation[j].setMaximum(500.0f);
            this.releaseAutomation[j].setDisplayLabel("ms");
            this.releaseAutomation[j].setDisplayDecimals(0);
            this.gainAutomation[j] = new Automation();
            this.gainAutomation[j].setTitle(this.language.get((new ObfuscatedString(new long[]{6831200604677014491L, 6786652637237473925L, -4915355498888814932L, -7019196982162800328L})).toString()) + " " + (j + 1));
            this.gainAutomation[j].setMinimum(-20.0f);
            this.gainAutomation[j].setMaximum(20.0f);
            this.gainAutomation[j].setDisplayLabel("dB");
            this.gainAutomation[j].setDisplayDecimals(1);
            this.sideGainAutomation[j] = new Automation();
            this.sideGainAutomation[j].setTitle(this.language.get((new ObfuscatedString(new long[]{-1274350931356676168L, 3908669856014126451L, -2821000359415382599L, -8540669907752298938L})).toString()) + " " + (j + 1));
            this.sideGainAutomation[j].setMinimum(-20.0f);
            this.sideGainAutomation[j].setMaximum(20.0f);
            this.sideGainAutomation[j].setDisplayLabel("dB");
            this.sideGainAutomation[j].setDisplayDecimals(1);
        }

        // The crossover automations span ±6000 and ±10000 Hz. updateFilterDesign clamps the sums
        // back to 300-6000 and 500-10000 Hz.
        this.lowCrossoverAutomation = new Automation();
        this.lowCrossoverAutomation.setTitle(this.language.get((new ObfuscatedString(new long[]{-7016863723563602603L, -3758237037674917199L, 6930146647393556118L, 6460609711405655985L})).toString()));
        this.lowCrossoverAutomation.setMinimum(-6000.0f);
        this.lowCrossoverAutomation.setMaximum(6000.0f);
        this.lowCrossoverAutomation.setDisplayLabel("Hz");
        this.lowCrossoverAutomation.setDisplayDecimals(0);
        this.highCrossoverAutomation = new Automation();
        this.highCrossoverAutomation.setTitle(this.language.get((new ObfuscatedString(new long[]{-4503384215846229999L, 3917460387986583796L, -4183088271742485501L, -1113696303311531985L})).toString()));
        this.highCrossoverAutomation.setMinimum(-10000.0f);
        this.highCrossoverAutomation.setMaximum(10000.0f);
        this.highCrossoverAutomation.setDisplayLabel("Hz");
        this.highCrossoverAutomation.setDisplayDecimals(0);
        // The mix automation works in percent; apply divides its value by 100 before adding it to
        // mix.
        this.mixAutomation = new Automation();
        this.mixAutomation.setTitle(this.language.get((new ObfuscatedString(new long[]{-8656277455688559823L, -1228668746073184623L, -1865091513222322557L})).toString()));
        this.mixAutomation.setMinimum(-100.0f);
        this.mixAutomation.setMaximum(100.0f);
        this.mixAutomation.setDisplayLabel("%");
        this.mixAutomation.setDisplayDecimals(0);
        // Three tasks of each kind are created once, each holding this object, and reused on every
        // apply call.
        this.channelTasks = new HashSet<>();

        for(int j = 0; j < 3; ++j) {
            BiquadProcessTask channelFilterTask = new BiquadProcessTask(this);
            this.channelTasks.add(channelFilterTask);
        }

        this.linkedTasks = new HashSet<>();

        for(int j = 0; j < 3; ++j) {
            ConvolutionTask linkedFilterTask = new ConvolutionTask(this);
            this.linkedTasks.add(linkedFilterTask);
        }

        // Playback flags and meters start cleared; startPlay resets the meters again.
        this.playing = false;
        this.sideChainActive = false;
        this.listeners = new EventListenerList();
        this.levelMeters = new RollingAverage[3];
        this.sideLevelMeters = new RollingAverage[3];
        this.reductionMeters = new RollingAverage[3];
        this.sideReductionMeters = new RollingAverage[3];

        for(int j = 0; j < 3; ++j) {
            this.levelMeters[j] = new RollingAverage(this);
            this.sideLevelMeters[j] = new RollingAverage(this);
            this.reductionMeters[j] = new RollingAverage(this);
            this.sideReductionMeters[j] = new RollingAverage(this);
        }
    }

    /**
     * The undo event fires before the assignment, and only on a real change. Clearing
     * filterCacheValid makes the next apply rebuild the band split for the chosen structure. The
     * method is synchronized like apply's body, so the switch waits for a running block to finish.
     */
    public final synchronized void setFirFilter(boolean firFilter) {
        if (this.firFilter != firFilter) {
            this.fireUndoEvent(new UndoEvent(this, this.language.get((new ObfuscatedString(new long[]{-3527515053683827389L, 2007328228551218896L, 8500193024639153480L, 1346182793288467765L})).toString())));
            this.firFilter = firFilter;
            this.filterCacheValid = false;
        }

    }

    /**
     * Fires an undo event only when the value changes but assigns in every case. It leaves
     * filterCacheValid alone because the flag affects only the blend in apply.
     */
    public final synchronized void setParallelMix(boolean parallelMix) {
        if (this.parallelMix != parallelMix) {
            this.fireUndoEvent(new UndoEvent(this, this.language.get((new ObfuscatedString(new long[]{-2425106876045269387L, -3211245312808770163L, 5150684065666853830L, 3095911636898553844L})).toString())));
        }

        this.parallelMix = parallelMix;
    }

    /**
     * Out-of-range indices print a debug message and return 0 instead of throwing. The getters
     * below follow the same pattern, returning 0 or false.
     */
    public final int getPointCount(int channel) {
        if (channel >= 0 && channel < 3) {
            return this.pointCount[channel];
        } else {
            Debug.print((new ObfuscatedString(new long[]{-7454151689635428542L, 1178659151293798076L, 2634613487779040915L, 2516810296428033201L, 8251336664570877465L, 4181199094557611025L, 8592372579564437126L})).toString());
            return 0;
        }
    }

    /**
     * point must be below the entry's pointCount, not merely below the capacity of 20.
     */
    public final float getThreshold(int channel, int point) {
        if (channel >= 0 && channel < 3) {
            if (point >= 0 && point < this.pointCount[channel]) {
                return this.thresholds[channel][point];
            } else {
                Debug.print((new ObfuscatedString(new long[]{6450106313570387747L, 3099303977796097628L, 1800514761792480777L, -420428373257592466L, -1479310388759748597L, -4053845144491028725L, 8958936475057446303L, -5121821421460333062L})).toString());
                return 0.0f;
            }
        } else {
            Debug.print((new ObfuscatedString(new long[]{-1512220991041045346L, -4312871732821138704L, 846781545670913489L, -2902994214510924077L, 5754539860202555653L, -3620066023048717376L, -4158600230504946660L})).toString());
            return 0.0f;
        }
    }

    /**
     * Moves one breakpoint by removing it and reinserting it through insertPoint, so the array
     * stays sorted and the point may change index. With undo false only the live curve changes.
     * With undo true, a value that differs from the committed one also fires an undo event, and
     * the committed thresholds are rewritten.
     */
    public final void setThreshold(float threshold, int channel, int point, boolean undo) {
        boolean resetSaves = false;
        if (channel >= 0 && channel < 3) {
            if (point >= 0 && point < this.pointCount[channel]) {
                // Values outside -50 to 0 are rejected with a debug message and change nothing.
                if (!(threshold < -50.0f) && !(threshold > 0.0f)) {
                    float threshold_local = Math.max(-50.0f, Math.min(0.0f, threshold));
                    int point_local = point;
                    synchronized(this) {
                        // The point is moved when the value differs from the live threshold, or
                        // when a committed call brings a value that differs from the committed one
                        // even though an uncommitted call already placed the live point there.
                        if (threshold_local != this.thresholds[channel][point] || threshold_local != this.savedThresholds[channel][point] && undo) {
                            float slope_x = this.segmentSlopeX[channel][point_local];
                            float slope_y = this.segmentSlopeY[channel][point_local];
                            boolean linked = this.pointLinked[channel][point_local];
                            // Before the event, the point is put back at its committed threshold,
                            // so fireUndoEvent runs while the curve has its committed shape. The
                            // point's slopes and flag travel with it.
                            if (threshold_local != this.savedThresholds[channel][point_local] && undo) {
                                this.removePoint(channel, point_local, this.linkedChannels, false);
                                this.insertPoint(this.savedThresholds[channel][point_local], slope_x, slope_y, linked, channel, this.linkedChannels, false);
                                this.fireUndoEvent(new UndoEvent(this, this.language.get((new ObfuscatedString(new long[]{-7148877435677852073L, -804401751970727800L, -6693287818041627023L, 7947266956228571114L, 7342349198403469313L})).toString())));

                                int i;
                                // The reinserted point's index is found again because insertPoint
                                // may have placed it elsewhere. The loop stops at the first
                                // threshold above the committed value, and the point is the one
                                // before it. Example: thresholds -50, -20, 0 with committed -20
                                // stop at index 2, so point_local is 1.
                                for(i = 0; i < this.pointCount[channel] && this.savedThresholds[channel][point_local] >= this.thresholds[channel][i]; ++i) {
                                }

                                point_local = i - 1;
                                resetSaves = true;
                            }

                            // Removes the point at its current index and reinserts it at the new
                            // threshold. propagate is linkedChannels, so linked entries move
                            // together. undo false keeps these helpers from firing events of their
                            // own.
                            this.removePoint(channel, point_local, this.linkedChannels, false);
                            this.insertPoint(threshold_local, slope_x, slope_y, linked, channel, this.linkedChannels, false);
                        }

                        // After a committed change, the committed thresholds are copied from the
                        // live ones, for this entry or for all three when linked. The next
                        // committed edit then compares against the new shape.
                        if (resetSaves) {
                            for(int pt = 0; pt < 20; ++pt) {
                                this.savedThresholds[channel][pt] = this.thresholds[channel][pt];
                            }

                            if (this.linkedChannels) {
                                for(int ch = 0; ch < 3; ++ch) {
                                    for(int pt = 0; pt < 20; ++pt) {
                                        this.savedThresholds[ch][pt] = this.thresholds[ch][pt];
                                    }
                                }
                            }
                        }

                    }
                } else {
                    Debug.print((new ObfuscatedString(new long[]{4245739579004627351L, 1930159675303818828L, -3452587960624297385L, -6225158654674674612L, -1423976337065234650L, 7242671868788220558L, 9210360730563768116L, 999921445414170641L})).toString());
                }
            } else {
                Debug.print((new ObfuscatedString(new long[]{-7952178177434520158L, 3769436041196488307L, -8728915756220987139L, 8294457329258114523L, -408554531077672972L, 7723245898252191685L, 6195658468413877136L, 1727869080856885953L})).toString());
            }
        } else {
            Debug.print((new ObfuscatedString(new long[]{-3732923284271171126L, -3388380096653346241L, 1179303133786539561L, 2437193982350010260L, 4064615089905401318L, 3415820123193856911L, -5510130578341310648L})).toString());
        }

    }

    /**
     * Returns the X part of the slope of the segment ending at point. A bad index gives 0 after a
     * debug message.
     */
    public final float getSegmentSlopeX(int channel, int point) {
        if (channel >= 0 && channel < 3) {
            if (point >= 0 && point < this.pointCount[channel]) {
                return this.segmentSlopeX[channel][point];
            } else {
                Debug.print((new ObfuscatedString(new long[]{5812225994525536845L, -2599103851930880634L, 3928383379359000438L, 100953730291447098L, 2886548108261247763L, -4545563748660944852L, -3641954787166448055L, -5398961634104862197L})).toString());
                return 0.0f;
            }
        } else {
            Debug.print((new ObfuscatedString(new long[]{-457123870829577L, 1533442736557094804L, 6382593932786812123L, -4863310462233120715L, 5011792819092449399L, -4711834122401932066L, -7836620147821684855L})).toString());
            return 0.0f;
        }
    }

    public final float getSegmentSlopeY(int channel, int point) {
        if (channel >= 0 && channel < 3) {
            if (point >= 0 && point < this.pointCount[channel]) {
                return this.segmentSlopeY[channel][point];
            } else {
                Debug.print((new ObfuscatedString(new long[]{2382030613300074488L, -2670902945255582576L, -8832485732203915559L, -5605647589869393254L, -7235674218115311911L, -8968268677286578024L, 4606416673817813507L, 6554023734419678909L})).toString());
                return 0.0f;
            }
        } else {
            Debug.print((new ObfuscatedString(new long[]{-15250488950421803L, -8263334967959137128L, 6486406720805759576L, 8520371241267928404L, -7122398115256573362L, -1383768867071570573L, -5857545379021974148L, 279701144871761763L})).toString());
            return 0.0f;
        }
    }

    /**
     * Sets both slope parts of the segment ending at point. Unlike the threshold setter,
     * out-of-range parts are reported and then clamped to 1-10 rather than rejected, so X 12 and Y
     * 0.5 become 10 and 1.
     */
    public final void setSegmentSlope(float slope_x, float slope_y, int channel, int point, boolean undo) {
        if (channel >= 0 && channel < 3) {
            if (point >= 0 && point < this.pointCount[channel]) {
                if (slope_x < 1.0f || slope_x > 10.0f) {
                    Debug.print((new ObfuscatedString(new long[]{7875611512693174782L, -5052199503761662877L, 1447999755526015583L, -4465321014529111855L, -8570807697376603132L, 4753698869857217741L, -2335982520333047692L, 4997167961864694802L})).toString());
                }

                if (slope_y < 1.0f || slope_y > 10.0f) {
                    Debug.print((new ObfuscatedString(new long[]{4681131799354277107L, -1526364262911136188L, -9013301059184700218L, 2590066869248063279L, -8757917984890398009L, -3238024659961080184L, -2872957923116158624L, -6007102476268137108L, -6760356422027158706L})).toString());
                }

                float tempSlope_x = Math.max(1.0f, Math.min(10.0f, slope_x));
                float tempSlope_y = Math.max(1.0f, Math.min(10.0f, slope_y));
                synchronized(this) {
                    // A committed change first restores the committed slopes, in all entries when
                    // linked, so fireUndoEvent runs on the committed curve.
                    if ((this.savedSlopeX[channel][point] != tempSlope_x || this.savedSlopeY[channel][point] != tempSlope_y) && undo) {
                        this.segmentSlopeX[channel][point] = this.savedSlopeX[channel][point];
                        this.segmentSlopeY[channel][point] = this.savedSlopeY[channel][point];
                        if (this.linkedChannels) {
                            for(int i = 0; i < 3; ++i) {
                                this.segmentSlopeX[i][point] = this.savedSlopeX[i][point];
                                this.segmentSlopeY[i][point] = this.savedSlopeY[i][point];
                            }
                        }

                        this.fireUndoEvent(new UndoEvent(this, this.language.get((new ObfuscatedString(new long[]{3325313091479561023L, -3010170521167184968L, -1166486704313844381L, 33756515722569546L})).toString())));
                    }

                    // The new slopes reach the live arrays whether or not the call is committed,
                    // so repeated uncommitted calls move only the live curve.
                    this.segmentSlopeX[channel][point] = tempSlope_x;
                    this.segmentSlopeY[channel][point] = tempSlope_y;
                    if (this.linkedChannels) {
                        for(int i = 0; i < 3; ++i) {
                            this.segmentSlopeX[i][point] = tempSlope_x;
                            this.segmentSlopeY[i][point] = tempSlope_y;
                        }
                    }

                    // A committed call records the new slopes as committed, so a second committed
                    // call with the same values fires no event.
                    if (undo) {
                        this.savedSlopeX[channel][point] = this.segmentSlopeX[channel][point];
                        this.savedSlopeY[channel][point] = this.segmentSlopeY[channel][point];
                        if (this.linkedChannels) {
                            for(int i = 0; i < 3; ++i) {
                                this.savedSlopeX[i][point] = this.segmentSlopeX[i][point];
                                this.savedSlopeY[i][point] = this.segmentSlopeY[i][point];
                            }
                        }
                    }

                }
            } else {
                Debug.print((new ObfuscatedString(new long[]{7991711428286247138L, -3534454054266980486L, 4777600185544468675L, 8251655506244618009L, -4298455574835293744L, -3639290069841826668L, -2847525240682562211L, 6274113662756508268L})).toString());
            }
        } else {
            Debug.print((new ObfuscatedString(new long[]{-5242382060825732711L, 6561488460236819769L, -4506750142049092425L, 826695753093146816L, 2186802700421692768L, -6263424972723942317L, 4026006587488146976L})).toString());
        }

    }

    public final boolean isPointLinked(int channel, int point) {
        if (channel >= 0 && channel < 3) {
            if (point >= 0 && point < this.pointCount[channel]) {
                return this.pointLinked[channel][point];
            } else {
                Debug.print((new ObfuscatedString(new long[]{-7301633591350607039L, -8928328920916888571L, 9129611277671582866L, -8417889023785896165L, -2759404298995008527L, -8624486551540546455L, 5800700368726101028L})).toString());
                return false;
            }
        } else {
            Debug.print((new ObfuscatedString(new long[]{939959502709699256L, 6530099939280720653L, -1227753191695565664L, 62069654222661494L, -4540870706429967363L, -1885017324487259654L, -3872215260018380642L})).toString());
            return false;
        }
    }

    /**
     * Sets the flag without an undo event. With linkedChannels set, the same point index is
     * written in all three entries.
     */
    public final void setPointLinked(boolean linked, int channel, int point) {
        if (channel >= 0 && channel < 3) {
            if (point >= 0 && point < this.pointCount[channel]) {
                synchronized(this) {
                    this.pointLinked[channel][point] = linked;
                    if (this.linkedChannels) {
                        for(int i = 0; i < 3; ++i) {
                            this.pointLinked[i][point] = linked;
                        }
                    }

                }
            } else {
                Debug.print((new ObfuscatedString(new long[]{-6402256977559821976L, -5914648742853411652L, 5563139866294865975L, -8544163883488490960L, -2016906462989063576L, 7176625852916991875L, -7285436411935847550L})).toString());
            }
        } else {
            Debug.print((new ObfuscatedString(new long[]{-5547481553073965311L, -4733434475446278212L, 1789715263249436839L, -6118741458761024686L, -6511852763327886658L, 8789196878441670992L, -1125768700111719087L})).toString());
        }

    }

    public final float getAttackMs(int channel) {
        if (channel >= 0 && channel < 3) {
            return this.attackMs[channel];
        } else {
            Debug.print((new ObfuscatedString(new long[]{-8554229114489861922L, -4922986213643666016L, 6973314041757247080L, 7261187692836601174L, -2495246101856006683L, -3008788252630371045L, -2537094037906713980L})).toString());
            return 0.0f;
        }
    }

    /**
     * Uses the live-and-committed pattern shared by the release, gain, side gain, mix amount, hold
     * and smoothing time setters. Values outside 0-100 are rejected with a debug message. Example:
     * committed 50, then uncommitted calls with 60 and 70 change only the live value. A committed
     * call with 70 restores 50, fires the event, records 70 as committed and sets 70 live.
     * Repeating it with 70 fires nothing.
     */
    public final void setAttackMs(float attackMs, int channel, boolean undo) {
        if (channel >= 0 && channel < 3) {
            if (!(attackMs < 0.0f) && !(attackMs > 100.0f)) {
                float tempAttackMs = Math.max(0.0f, Math.min(100.0f, attackMs));
                synchronized(this) {
                    if (this.savedAttackMs[channel] != tempAttackMs && undo) {
                        this.attackMs[channel] = this.savedAttackMs[channel];
                        // While linked, each entry is restored from its own committed value before
                        // the event. Afterwards every committed and live value is set to the new
                        // one.
                        if (this.linkedChannels) {
                            for(int i = 0; i < 3; ++i) {
                                this.attackMs[i] = this.savedAttackMs[i];
                            }
                        }

                        this.fireUndoEvent(new UndoEvent(this, this.language.get((new ObfuscatedString(new long[]{4566984578189771938L, 6771543205471603581L, 5777845617417030554L, 2972158404539840255L})).toString())));
                        this.savedAttackMs[channel] = tempAttackMs;
                        if (this.linkedChannels) {
                            for(int i = 0; i < 3; ++i) {
                                this.savedAttackMs[i] = tempAttackMs;
                            }
                        }
                    }

                    this.attackMs[channel] = tempAttackMs;
                    if (this.linkedChannels) {
                        for(int i = 0; i < 3; ++i) {
                            this.attackMs[i] = tempAttackMs;
                        }
                    }

                }
            } else {
                Debug.print((new ObfuscatedString(new long[]{7126652604174804872L, -196111727913418569L, -1981843059358858744L, -8227328910523045909L, 6700547947427521385L, -1871014025521837904L, -6074645597852257760L})).toString());
            }
        } else {
            Debug.print((new ObfuscatedString(new long[]{-7329598775402265086L, -2208399858110070510L, -2033308768302850474L, -4524700363525241440L, -2499092200750744060L, 8917854338813440426L, 6887924754453273605L})).toString());
        }

    }

    public final float getReleaseMs(int channel) {
        if (channel >= 0 && channel < 3) {
            return this.releaseMs[channel];
        } else {
            Debug.print((new ObfuscatedString(new long[]{6994193899714678814L, -7057353006728667927L, -3218368158788274205L, -5933861007832118486L, -3903114080773273942L, -3333228829330500587L, 964425619353970994L})).toString());
            return 0.0f;
        }
    }

    /**
     * Same pattern as setAttackMs with a 0-500 ms range. The new value reaches the envelope
     * through releaseCoeff at the next block.
     */
    public final void setReleaseMs(float releaseMs, int channel, boolean undo) {
        if (channel >= 0 && channel < 3) {
            if (!(releaseMs < 0.0f) && !(releaseMs > 500.0f)) {
                float tempReleaseMs = Math.max(0.0f, Math.min(500.0f, releaseMs));
                synchronized(this) {
                    if (this.savedReleaseMs[channel] != tempReleaseMs && undo) {
                        this.releaseMs[channel] = this.savedReleaseMs[channel];
                        if (this.linkedChannels) {
                            for(int i = 0; i < 3; ++i) {
                                this.releaseMs[i] = this.savedReleaseMs[i];
                            }
                        }

                        this.fireUndoEvent(new UndoEvent(this, this.language.get((new ObfuscatedString(new long[]{2349091353621858260L, -981839663086845344L, 7588735555675230792L, -4375764470125461369L})).toString())));
                        this.savedReleaseMs[channel] = tempReleaseMs;
                        if (this.linkedChannels) {
                            for(int i = 0; i < 3; ++i) {
                                this.savedReleaseMs[i] = tempReleaseMs;
                            }
                        }
                    }

                    this.releaseMs[channel] = tempReleaseMs;
                    if (this.linkedChannels) {
                        for(int i = 0; i < 3; ++i) {
                            this.releaseMs[i] = tempReleaseMs;
                        }
                    }

                }
            } else {
                Debug.print((new ObfuscatedString(new long[]{388428133481570608L, 566833227708499664L, -5631084173566050417L, 8006559398425514975L, -2158783338503757488L, -4628080349113912294L, -2107244746399449436L, 1317346439934324469L})).toString());
            }
        } else {
            Debug.print((new ObfuscatedString(new long[]{-3602677908896696098L, 4390268563357474502L, 7300024162498776655L, 6569169478536002497L, 2304528310670156673L, -260035924125287702L, 4622252109802122276L})).toString());
        }

    }

    public final float getGainDb(int channel) {
        if (channel >= 0 && channel < 3) {
            return this.gainDb[channel];
        } else {
            Debug.print((new ObfuscatedString(new long[]{-3053496293286852343L, -3789954278820430656L, 595250342690546332L, -5165594237230282651L, -8588398493335770797L, 5044553360912659112L, 3175114236971997675L})).toString());
            return 0.0f;
        }
    }

    /**
     * Same pattern with a -20 to 20 dB range. apply recomputes gainLinear from it at the start of
     * every block.
     */
    public final void setGainDb(float gainDb, int channel, boolean undo) {
        if (channel >= 0 && channel < 3) {
            if (!(gainDb < -20.0f) && !(gainDb > 20.0f)) {
                float tempGainDb = Math.max(-20.0f, Math.min(20.0f, gainDb));
                synchronized(this) {
                    if (this.savedGainDb[channel] != tempGainDb && undo) {
                        this.gainDb[channel] = this.savedGainDb[channel];
                        if (this.linkedChannels) {
                            for(int i = 0; i < 3; ++i) {
                                this.gainDb[i] = this.savedGainDb[i];
                            }
                        }

                        this.fireUndoEvent(new UndoEvent(this, this.language.get((new ObfuscatedString(new long[]{1368903065448823101L, -352614662071762810L, 7397598562196126363L, 5324003280588968726L, -6703750727450064022L})).toString())));
                        this.savedGainDb[channel] = tempGainDb;
                        if (this.linkedChannels) {
                            for(int i = 0; i < 3; ++i) {
                                this.savedGainDb[i] = tempGainDb;
                            }
                        }
                    }

                    this.gainDb[channel] = tempGainDb;
                    if (this.linkedChannels) {
                        for(int i = 0; i < 3; ++i) {
                            this.gainDb[i] = tempGainDb;
                        }
                    }

                }
            } else {
                Debug.print((new ObfuscatedString(new long[]{-2159558069186146805L, -7371701230132707889L, 7607394635421831589L, -5077523621606163836L, -1828398422865797020L, 7757367007282394823L, 2489177514279026021L})).toString());
            }
        } else {
            Debug.print((new ObfuscatedString(new long[]{-4483708725483080269L, -4747414212635755297L, -8512242878738610949L, -8939487198652268658L, -9133311229699927247L, 2483090123593684566L, 2320563056951779272L})).toString());
        }

    }

    public final float getSideGainDb(int channel) {
        if (channel >= 0 && channel < 3) {
            return this.sideGainDb[channel];
        } else {
            Debug.print((new ObfuscatedString(new long[]{6168259733398136260L, 6483498383092815713L, 4061773468310690199L, 5851061093557372231L, -2491193463909772173L, -6573116844655419347L, -5851158247125797355L, 7187711135756320112L})).toString());
            return 0.0f;
        }
    }

    /**
     * Same pattern with a -20 to 20 dB range. The value reaches apply as sideGainLinear at the
     * next block.
     */
    public final void setSideGainDb(float sideGainDb, int channel, boolean undo) {
        if (channel >= 0 && channel < 3) {
            if (!(sideGainDb < -20.0f) && !(sideGainDb > 20.0f)) {
                float tempSideGainDb = Math.max(-20.0f, Math.min(20.0f, sideGainDb));
                synchronized(this) {
                    if (this.savedSideGainDb[channel] != tempSideGainDb && undo) {
                        this.sideGainDb[channel] = this.savedSideGainDb[channel];
                        if (this.linkedChannels) {
                            for(int i = 0; i < 3; ++i) {
                                this.sideGainDb[i] = this.savedSideGainDb[i];
                            }
                        }

                        this.fireUndoEvent(new UndoEvent(this, this.language.get((new ObfuscatedString(new long[]{7986405866021111757L, 4556322000759351450L, -9166888839136494891L, 4850321638835263187L, -8202462545798100572L})).toString())));
                        this.sideGainDb[channel] = tempSideGainDb;
                        if (this.linkedChannels) {
                            for(int i = 0; i < 3; ++i) {
                                this.sideGainDb[i] = tempSideGainDb;
                            }
                        }

                        this.savedSideGainDb[channel] = tempSideGainDb;
                        if (this.linkedChannels) {
                            for(int i = 0; i < 3; ++i) {
                                this.savedSideGainDb[i] = tempSideGainDb;
                            }
                        }
                    }

                    this.sideGainDb[channel] = tempSideGainDb;
                    if (this.linkedChannels) {
                        for(int i = 0; i < 3; ++i) {
                            this.sideGainDb[i] = tempSideGainDb;
                        }
                    }

                }
            } else {
                Debug.print((new ObfuscatedString(new long[]{7069370485898628365L, -8732653156792248670L, 2561311403501173594L, -7069262883106590865L, 6155604271430668028L, 4933099355293645419L, 1575583329404330849L, 7882138406452165555L})).toString());
            }
        } else {
            Debug.print((new ObfuscatedString(new long[]{3017622472019520375L, 7282266107687651092L, 1661740633521984679L, 3282917331510258377L, 8798782823229129933L, 7070817801258798060L, 5369616260606522237L, -8157551719808195413L})).toString());
        }

    }

    public final float getMixAmount(int channel) {
        if (channel >= 0 && channel < 3) {
            return this.mixAmount[channel];
        } else {
            Debug.print((new ObfuscatedString(new long[]{4200415772529362782L, -5040767295036002407L, -5114856025951455724L, 6752873732732578935L, 311487820753705571L, -5338798010582484801L, -350325539067160216L})).toString());
            return 0.0f;
        }
    }

    /**
     * Same pattern with a 0 to 1 range.
     */
    public final void setMixAmount(float mixAmount, int channel, boolean undo) {
        if (channel >= 0 && channel < 3) {
            if (!(mixAmount < 0.0f) && !(mixAmount > 1.0f)) {
                float tempMixAmount = Math.max(0.0f, Math.min(1.0f, mixAmount));
                synchronized(this) {
                    if (this.savedMixAmount[channel] != tempMixAmount && undo) {
                        this.mixAmount[channel] = this.savedMixAmount[channel];
                        if (this.linkedChannels) {
                            for(int i = 0; i < 3; ++i) {
                                this.mixAmount[i] = this.savedMixAmount[i];
                            }
                        }

                        this.fireUndoEvent(new UndoEvent(this, this.language.get((new ObfuscatedString(new long[]{-331169962870432336L, 5101574967505106454L, 3195416625082821744L, 2183593925906567276L})).toString())));
                        this.savedMixAmount[channel] = tempMixAmount;
                        if (this.linkedChannels) {
                            for(int i = 0; i < 3; ++i) {
                                this.savedMixAmount[i] = tempMixAmount;
                            }
                        }
                    }

                    this.mixAmount[channel] = tempMixAmount;
                    if (this.linkedChannels) {
                        for(int i = 0; i < 3; ++i) {
                            this.mixAmount[i] = tempMixAmount;
                        }
                    }

                }
            } else {
                Debug.print((new ObfuscatedString(new long[]{-1051128871248366532L, -8717295326628351769L, -7292409156509919313L, 2614486437576427456L, -6597494564637815017L, 8324585894558235248L, -3588051472791141073L})).toString());
            }
        } else {
            Debug.print((new ObfuscatedString(new long[]{-3926075351424316319L, 1362504214159802843L, 3323154338402012037L, 125548388285214502L, -1430680062264847465L, 4620559375453306247L, 2972190091835238182L})).toString());
        }

    }

    public final float getHoldMs(int channel) {
        if (channel >= 0 && channel < 3) {
            return this.holdMs[channel];
        } else {
            Debug.print((new ObfuscatedString(new long[]{-6524652138089421728L, -201627714499746469L, -8564888603357836138L, -4067860518649766573L, -6355241095107491421L, -8210802830448535211L, 3752059179889612758L})).toString());
            return 0.0f;
        }
    }

    /**
     * Same pattern with a 0-10 ms range. apply converts it to frames; for example, 5 ms at 44100
     * Hz adds 220 frames to the read delay.
     */
    public final void setHoldMs(float holdMs, int channel, boolean undo) {
        if (channel >= 0 && channel < 3) {
            if (!(holdMs < 0.0f) && !(holdMs > 10.0f)) {
                float tempHoldMs = Math.max(0.0f, Math.min(10.0f, holdMs));
                synchronized(this) {
                    if (this.savedHoldMs[channel] != tempHoldMs && undo) {
                        this.holdMs[channel] = this.savedHoldMs[channel];
                        if (this.linkedChannels) {
                            for(int i = 0; i < 3; ++i) {
                                this.holdMs[i] = this.savedHoldMs[i];
                            }
                        }

                        this.fireUndoEvent(new UndoEvent(this, this.language.get((new ObfuscatedString(new long[]{-9219482807394876633L, 6723548866668474527L, -5427542388087995182L, 637935932701436700L, 4511976759296691547L})).toString())));
                        this.savedHoldMs[channel] = tempHoldMs;
                        if (this.linkedChannels) {
                            for(int i = 0; i < 3; ++i) {
                                this.savedHoldMs[i] = tempHoldMs;
                            }
                        }
                    }

                    this.holdMs[channel] = tempHoldMs;
                    if (this.linkedChannels) {
                        for(int i = 0; i < 3; ++i) {
                            this.holdMs[i] = tempHoldMs;
                        }
                    }

                }
            } else {
                Debug.print((new ObfuscatedString(new long[]{-6052178994732990058L, 7271142756879731753L, 8306269644114204446L, 4703624194892157330L, 1517051734498614530L, 2004975315716013909L, -7909870772953603635L, 4988730064472661081L})).toString());
            }
        } else {
            Debug.print((new ObfuscatedString(new long[]{-8630675016444662906L, -3769008039721225738L, 1095474442008905782L, -85562735512148578L, 4847083072913565729L, 5390638186584162200L, 8035872823494796953L})).toString());
        }

    }

    public final int getSmoothingFlag(int channel) {
        if (channel >= 0 && channel < 3) {
            return this.smoothingFlag[channel];
        } else {
            Debug.print((new ObfuscatedString(new long[]{3665698687568623841L, 667881983514897611L, 5751419583330808601L, 6061467166826470550L, 3603823239488476720L, 3296566928988140399L, -7331269509071329841L})).toString());
            return 0;
        }
    }

    /**
     * Values other than 0 and 1 are reported and then clamped, so 5 becomes 1 and -2 becomes 0.
     * The undo event compares with the live flag rather than a committed copy and fires before the
     * change.
     */
    public final void setSmoothingFlag(int smoothingFlag, int channel, boolean undo) {
        if (channel >= 0 && channel < 3) {
            if (smoothingFlag != 0 && smoothingFlag != 1) {
                Debug.print((new ObfuscatedString(new long[]{-8425675881421302445L, -6688735302465026614L, -8705035174629192742L, 6308222734254812982L, 935067650002215745L, 1460151908615840437L, -1633298599581622956L})).toString());
            }

            smoothingFlag = Math.max(0, Math.min(1, smoothingFlag));
            synchronized(this) {
                if (smoothingFlag != this.smoothingFlag[channel] && undo) {
                    this.fireUndoEvent(new UndoEvent(this, this.language.get((new ObfuscatedString(new long[]{-3057109615092142110L, 7236921767076437348L, 7375582275322539370L, 7927651783172284329L})).toString())));
                }

                this.smoothingFlag[channel] = smoothingFlag;
                // Zeroing smoothingLength matters because apply recomputes the length only for
                // entries whose flag is 1. Without this, the previous length would keep the
                // averaging running.
                if (this.smoothingFlag[channel] == 0) {
                    this.smoothingLength[channel] = 0;
                }

                if (this.linkedChannels) {
                    for(int i = 0; i < 3; ++i) {
                        this.smoothingFlag[i] = smoothingFlag;
                        if (this.smoothingFlag[i] == 0) {
                            this.smoothingLength[i] = 0;
                        }
                    }
                }

            }
        } else {
            Debug.print((new ObfuscatedString(new long[]{3305547745418019693L, 8945432387883611912L, -4718616116389021121L, 8126308509920405002L, 6989547962533940247L, 6883672995395683703L, -6161711628585712625L})).toString());
        }

    }

    public final float getSmoothingMs(int channel) {
        if (channel >= 0 && channel < 3) {
            return this.smoothingMs[channel];
        } else {
            Debug.print((new ObfuscatedString(new long[]{-3798684979630005400L, 6740808214814536183L, 1473006751567799336L, -9190819269756186329L, -5475759274366832095L, 6708436379114807537L, -3315494236055490612L})).toString());
            return 0.0f;
        }
    }

    /**
     * Same pattern with a 0-100 ms range. apply turns it into smoothingLength frames only while
     * the flag is 1.
     */
    public final void setSmoothingMs(float smoothingMs, int channel, boolean undo) {
        if (channel >= 0 && channel < 3) {
            if (!(smoothingMs < 0.0f) && !(smoothingMs > 100.0f)) {
                float tempSmoothingMs = Math.max(0.0f, Math.min(100.0f, smoothingMs));
                synchronized(this) {
                    if (this.savedSmoothingMs[channel] != tempSmoothingMs && undo) {
                        this.smoothingMs[channel] = this.savedSmoothingMs[channel];
                        if (this.linkedChannels) {
                            for(int i = 0; i < 3; ++i) {
                                this.smoothingMs[i] = this.savedSmoothingMs[i];
                            }
                        }

                        this.fireUndoEvent(new UndoEvent(this, this.language.get((new ObfuscatedString(new long[]{-3483540430344727346L, 1651869215846020433L, 7792125198493712442L, 2083600668198042097L, 6619661134059063417L})).toString())));
                        this.savedSmoothingMs[channel] = tempSmoothingMs;
                        if (this.linkedChannels) {
                            for(int i = 0; i < 3; ++i) {
                                this.savedSmoothingMs[i] = tempSmoothingMs;
                            }
                        }
                    }

                    this.smoothingMs[channel] = tempSmoothingMs;
                    if (this.linkedChannels) {
                        for(int i = 0; i < 3; ++i) {
                            this.smoothingMs[i] = tempSmoothingMs;
                        }
                    }

                }
            } else {
                Debug.print((new ObfuscatedString(new long[]{-8084681900174406941L, 4019442966304417766L, 274679551128031444L, -6967657869216723120L, 6281529666433556043L, 8939439087439601543L, -8582052649514154420L, -150327389701327149L})).toString());
            }
        } else {
            Debug.print((new ObfuscatedString(new long[]{8807729562747735612L, -4776004206744807704L, -8717437452845074229L, -4706379257367245537L, 5391481300294727868L, 1315212072868565968L, -7032786980143949968L})).toString());
        }

    }

    /**
     * Values outside 300-6000 Hz are rejected. filterCacheValid is cleared only on a real change
     * of the live value. On a committed change, the live field holds the committed value while the
     * event fires, and is then set to the new value, which also becomes committed.
     */
    public final void setLowCrossover(float lowCrossover, boolean undo) {
        if (!(lowCrossover < 300.0f) && !(lowCrossover > 6000.0f)) {
            float tempLowCrossover = Math.max(300.0f, Math.min(6000.0f, lowCrossover));
            synchronized(this) {
                if (this.lowCrossover != tempLowCrossover) {
                    this.filterCacheValid = false;
                }

                this.lowCrossover = tempLowCrossover;
                if (this.savedLowCrossover != tempLowCrossover && undo) {
                    this.lowCrossover = this.savedLowCrossover;
                    this.fireUndoEvent(new UndoEvent(this, this.language.get((new ObfuscatedString(new long[]{-7871401364050741328L, -8553542071196337448L, 266577191712902888L, -3383619452815581687L})).toString())));
                    this.lowCrossover = tempLowCrossover;
                    this.savedLowCrossover = this.lowCrossover;
                }

            }
        } else {
            Debug.print((new ObfuscatedString(new long[]{-7551879346203735703L, -6748229538863272888L, -8998503611154740368L, -5960187041287195832L, 5568011200836621154L, 6695542562553820428L, -7854543501834898869L, 2818477674877914511L})).toString());
        }

    }

    /**
     * Same as setLowCrossover with a 500-10000 Hz range. The low crossover may still lie above
     * this value, in which case updateFilterDesign lowers it to the high one.
     */
    public final void setHighCrossover(float highCrossover, boolean undo) {
        if (!(highCrossover < 500.0f) && !(highCrossover > 10000.0f)) {
            float tempHighCrossover = Math.max(500.0f, Math.min(10000.0f, highCrossover));
            synchronized(this) {
                if (this.highCrossover != tempHighCrossover) {
                    this.filterCacheValid = false;
                }

                this.highCrossover = tempHighCrossover;
                if (this.savedHighCrossover != tempHighCrossover && undo) {
                    this.highCrossover = this.savedHighCrossover;
                    this.fireUndoEvent(new UndoEvent(this, this.language.get((new ObfuscatedString(new long[]{-7871401364050741328L, -8553542071196337448L, 266577191712902888L, -3383619452815581687L})).toString())));
                    this.highCrossover = tempHighCrossover;
                    this.savedHighCrossover = this.highCrossover;
                }

            }
        } else {
            Debug.print((new ObfuscatedString(new long[]{5087486676386992018L, 9219669282936339626L, -3458236977876377199L, 4481730103460591634L, 2646817205007003345L, -2847208295217272652L, -4673024827487662197L, 6703108835068517113L})).toString());
        }

    }

    /**
     * An out-of-range mix is reported and then clamped to 0-1, so 1.5 becomes 1. A committed
     * change fires the event with the committed mix in place and records the new value as
     * committed.
     */
    public final void setMix(float mix, boolean undo) {
        if (mix < 0.0f || mix > 1.0f) {
            Debug.print((new ObfuscatedString(new long[]{8740153789767171025L, -7969326533729900156L, 8607872137078163891L, 3148421441844704499L, 7409328881148229503L, 570169668695850154L, -5503797189744926427L})).toString());
        }

        float tempMix = Math.max(0.0f, Math.min(1.0f, mix));
        synchronized(this) {
            if (tempMix != this.savedBaseMix && undo) {
                this.mix = this.savedBaseMix;
                this.fireUndoEvent(new UndoEvent(this, this.language.get((new ObfuscatedString(new long[]{-2584753930640235350L, -6721555395260681497L, 2502154408668264824L, 3976501146751896588L})).toString())));
                this.savedBaseMix = tempMix;
            }

            this.mix = tempMix;
        }
    }

    /**
     * Inserts a breakpoint into one entry's sorted curve, and into the other entries at the same
     * index when propagate and linkedChannels are both set. The new point lands after any equal
     * thresholds. It is never placed before the first point or after the last one.
     */
    public final void insertPoint(float threshold, float slopeX, float slopeY, boolean linked, int channel, boolean propagate, boolean undo) {
        // At the capacity of 20 points, a debug message is printed and nothing changes.
        if (this.pointCount[channel] >= 20) {
            Debug.print((new ObfuscatedString(new long[]{4721726897598333224L, -6768660881612432400L, 1191332233889495767L, -3139020805347942417L, -1073613007321504830L, 5090646957828242883L, -1202371978758671898L, -8434420428446730844L, 6485203410990591977L})).toString());
        } else if (channel >= 0 && channel < 3) {
            synchronized(this) {
                int location;
                // Scans to the first point whose threshold is above the new one; equal thresholds
                // are passed over.
                for(location = 0; location < this.pointCount[channel] && threshold >= this.thresholds[channel][location]; ++location) {
                }

                // A threshold below the first point gives location 0. The first point stays lowest
                // and nothing is inserted.
                if (location == 0) {
                    Debug.print((new ObfuscatedString(new long[]{-1686447039680438949L, -9055264876409927425L, 7291398063796529928L, -7245617593347452445L, 5926381503084211113L, -459275598391548794L, 226332855121879780L, -3511415517244927415L, 7320167059369788905L, 4901909979072886424L})).toString());
                } else {
                    // A threshold at or above the last point would land at the end, so stepping
                    // back one keeps the last point last. Example: with points -50 and 0,
                    // inserting 0 gives location 2, which becomes 1, so the curve reads -50, 0, 0
                    // with the new point at index 1.
                    if (location == this.pointCount[channel]) {
                        --location;
                    }

                    // The undo event fires before any array changes.
                    if (undo) {
                        this.fireUndoEvent(new UndoEvent(this, this.language.get((new ObfuscatedString(new long[]{7345024678189226947L, -3034080580977843673L, 4426360581329990202L, -5655300468854494246L, 8326425217166369778L})).toString())));
                    }

                    // Points from location upwards move up one slot, each carrying its slopes and
                    // flag. Example: inserting -20 into -50, 0 gives location 1 and the curve -50,
                    // -20, 0. The new point's slopes shape the segment from -50 to -20, while 0
                    // keeps the slopes it had.
                    ++this.pointCount[channel];

                    for(int i = this.pointCount[channel] - 1; i > location; --i) {
                        this.thresholds[channel][i] = this.thresholds[channel][i - 1];
                        this.segmentSlopeX[channel][i] = this.segmentSlopeX[channel][i - 1];
                        this.segmentSlopeY[channel][i] = this.segmentSlopeY[channel][i - 1];
                        this.pointLinked[channel][i] = this.pointLinked[channel][i - 1];
                    }
                    this.thresholds[channel][location] = threshold;
                    this.segmentSlopeX[channel][location] = slopeX;
                    this.segmentSlopeY[channel][location] = slopeY;
                    this.pointLinked[channel][location] = linked;
                    // Uses the same index for every other entry rather than searching each one;
                    // linking keeps their curves equal.
                    if (this.linkedChannels && propagate) {
                        for(int ch = 0; ch < 3; ++ch) {
                            if (ch != channel) {
                                ++this.pointCount[ch];

                                for(int i = this.pointCount[ch] - 1; i > location; --i) {
                                    this.thresholds[ch][i] = this.thresholds[ch][i - 1];
                                    this.segmentSlopeX[ch][i] = this.segmentSlopeX[ch][i - 1];
                                    this.segmentSlopeY[ch][i] = this.segmentSlopeY[ch][i - 1];
                                    this.pointLinked[ch][i] = this.pointLinked[ch][i - 1];
                                }
                                this.thresholds[ch][location] = threshold;
                                this.segmentSlopeX[ch][location] = slopeX;
                                this.segmentSlopeY[ch][location] = slopeY;
                                this.pointLinked[ch][location] = linked;
                            }
                        }
                    }

                    // After a committed insert, the committed point arrays and the time, side
                    // gain, smoothing and hold copies are refreshed for all entries. The gain and
                    // mix amount copies are left as they are.
                    if (undo) {
                        for(int ch = 0; ch < 3; ++ch) {
                            for(int pt = 0; pt < 20; ++pt) {
                                this.savedThresholds[ch][pt] = this.thresholds[ch][pt];
                                this.savedSlopeX[ch][pt] = this.segmentSlopeX[ch][pt];
                                this.savedSlopeY[ch][pt] = this.segmentSlopeY[ch][pt];
                            }

                            this.savedAttackMs[ch] = this.attackMs[ch];
                            this.savedReleaseMs[ch] = this.releaseMs[ch];
                            this.savedSideGainDb[ch] = this.sideGainDb[ch];
                            this.savedSmoothingMs[ch] = this.smoothingMs[ch];
                            this.savedHoldMs[ch] = this.holdMs[ch];
                        }
                    }

                }
            }
        } else {
            Debug.print((new ObfuscatedString(new long[]{-3818918957305772758L, 740947647030260292L, 261595612880062038L, -3278413858667922525L, 5718968795011890495L, -4316009510187866254L, 1937507997128818845L})).toString());
        }
    }

    /**
     * Removes a breakpoint by shifting later points down one slot, in the other entries too when
     * propagate and linkedChannels are set. The slot past the new end keeps its old values, which
     * save writes out with the rest of the 20 slots.
     */
    public final void removePoint(int channel, int point, boolean propagate, boolean undo) {
        if (channel >= 0 && channel < 3) {
            if (point >= 0 && point < this.pointCount[channel]) {
                synchronized(this) {
                    // The undo event fires before the arrays change.
                    if (undo) {
                        this.fireUndoEvent(new UndoEvent(this, this.language.get((new ObfuscatedString(new long[]{-4760381037999123918L, 5980927830119075566L, 8257766605922524862L, -1255673474318296482L, -232524452244328670L})).toString())));
                    }

                    for(int i = point; i < this.pointCount[channel] - 1; ++i) {
                        this.thresholds[channel][i] = this.thresholds[channel][i + 1];
                        this.segmentSlopeX[channel][i] = this.segmentSlopeX[channel][i + 1];
                        this.segmentSlopeY[channel][i] = this.segmentSlopeY[channel][i + 1];
                        this.pointLinked[channel][i] = this.pointLinked[channel][i + 1];
                    }
                    --this.pointCount[channel];
                    // The other entries lose the same index, and each count drops by one.
                    if (this.linkedChannels && propagate) {
                        for(int ch = 0; ch < 3; ++ch) {
                            if (ch != channel) {
                                for(int i = point; i < this.pointCount[ch] - 1; ++i) {
                                    this.thresholds[ch][i] = this.thresholds[ch][i + 1];
                                    this.segmentSlopeX[ch][i] = this.segmentSlopeX[ch][i + 1];
                                    this.segmentSlopeY[ch][i] = this.segmentSlopeY[ch][i + 1];
                                    this.pointLinked[ch][i] = this.pointLinked[ch][i + 1];
                                }
                                --this.pointCount[ch];
                            }
                        }
                    }

                    // The committed copies are refreshed as after insertPoint.
                    if (undo) {
                        for(int ch = 0; ch < 3; ++ch) {
                            for(int i = 0; i < 20; ++i) {
                                this.savedThresholds[ch][i] = this.thresholds[ch][i];
                                this.savedSlopeX[ch][i] = this.segmentSlopeX[ch][i];
                                this.savedSlopeY[ch][i] = this.segmentSlopeY[ch][i];
                            }

                            this.savedAttackMs[ch] = this.attackMs[ch];
                            this.savedReleaseMs[ch] = this.releaseMs[ch];
                            this.savedSideGainDb[ch] = this.sideGainDb[ch];
                            this.savedSmoothingMs[ch] = this.smoothingMs[ch];
                            this.savedHoldMs[ch] = this.holdMs[ch];
                        }
                    }

                }
            } else {
                Debug.print((new ObfuscatedString(new long[]{2347933387273472637L, 4149241921762994015L, -4224773547145378791L, 3645163663804157740L, -2783888074484010483L, -1688613259729643491L, 159009060565840558L})).toString());
            }
        } else {
            Debug.print((new ObfuscatedString(new long[]{6988174583712685322L, 711714701379740900L, 232170921235578387L, 4578903918922396429L, 3408174579538533094L, -7324939067174093786L, -4842350954627341852L})).toString());
        }

    }

    /**
     * Moves a point in one step, firing one undo event before the change: it removes index point,
     * then inserts threshold at its sorted position with its flag set true. After an insert, the
     * committed copies of the point arrays and times are refreshed for all entries.
     */
    public final void insertPointSorted(float threshold, float slopeX, float slopeY, boolean linked, int channel, int point, boolean propagate, boolean undo) {
        if (channel >= 0 && channel < 3) {
            if (point >= 0 && point < this.pointCount[channel]) {
                synchronized(this) {
                    this.fireUndoEvent(new UndoEvent(this, this.language.get((new ObfuscatedString(new long[]{4224523219115600432L, 1059996094034766248L, 3462568920696733135L, 135146108546604179L, 5866770890005713371L})).toString())));

                    int location;
                    for(location = point; location < this.pointCount[channel] - 1; ++location) {
                        this.thresholds[channel][location] = this.thresholds[channel][location + 1];
                        if (location < this.pointCount[channel] - 1) {
                            this.segmentSlopeX[channel][location] = this.segmentSlopeX[channel][location + 1];
                            this.segmentSlopeY[channel][location] = this.segmentSlopeY[channel][location + 1];
                        }

                        this.pointLinked[channel][location] = this.pointLinked[channel][location + 1];
                    }

                    --this.pointCount[channel];
                    if (this.linkedChannels && propagate) {
                        for(int ch = 0; ch < 3; ++ch) {
                            if (ch != channel) {
                                for(int i = point; i < this.pointCount[ch] - 1; ++i) {
                                    this.thresholds[ch][i] = this.thresholds[ch][i + 1];
                                    if (i < this.pointCount[ch] - 1) {
                                        this.segmentSlopeX[ch][i] = this.segmentSlopeX[ch][i + 1];
                                        this.segmentSlopeY[ch][i] = this.segmentSlopeY[ch][i + 1];
                                    }

                                    this.pointLinked[ch][i] = this.pointLinked[ch][i + 1];
                                }

                                --this.pointCount[ch];
                            }
                        }
                    }

                    // The same scan as insertPoint, run on the shortened curve.
                    for(location = 0; location < this.pointCount[channel] && threshold >= this.thresholds[channel][location]; ++location) {
                    }

                    // A threshold below the first remaining point prints a debug message, and
                    // nothing is inserted.
                    if (location == 0) {
                        Debug.print((new ObfuscatedString(new long[]{1424215880314532372L, -6227897573730252362L, -3512699318352573399L, -739302620051118777L, -3578219469654473296L, -6606214607302988524L, 7753246082522485123L, 5756540137734426605L, -8088662474737055098L, 8717139645511458246L})).toString());
                    } else {
                        // Unlike insertPoint, a threshold of 0 past the end is not stepped back,
                        // so it becomes the new last point; a negative one goes before the last
                        // point. Example: moving index 2 of -50, -20, 0 to 0 removes it, scans to
                        // location 2 and appends, giving -50, -20, 0 again.
                        if (location == this.pointCount[channel] && threshold < 0.0f) {
                            --location;
                        }

                        ++this.pointCount[channel];

                        for(int i = this.pointCount[channel] - 1; i > location; --i) {
                            this.thresholds[channel][i] = this.thresholds[channel][i - 1];
                            this.segmentSlopeX[channel][i] = this.segmentSlopeX[channel][i - 1];
                            this.segmentSlopeY[channel][i] = this.segmentSlopeY[channel][i - 1];
                            this.pointLinked[channel][i] = this.pointLinked[channel][i - 1];
                        }
                        this.thresholds[channel][location] = threshold;
                        this.segmentSlopeX[channel][location] = slopeX;
                        this.segmentSlopeY[channel][location] = slopeY;
                        this.pointLinked[channel][location] = true;
                        if (this.linkedChannels && propagate) {
                            for(int ch = 0; ch < 3; ++ch) {
                                if (ch != channel) {
                                    ++this.pointCount[ch];

                                    for(int i = this.pointCount[ch] - 1; i > location; --i) {
                                        this.thresholds[ch][i] = this.thresholds[ch][i - 1];
                                        this.segmentSlopeX[ch][i] = this.segmentSlopeX[ch][i - 1];
                                        this.segmentSlopeY[ch][i] = this.segmentSlopeY[ch][i - 1];
                                        this.pointLinked[ch][i] = this.pointLinked[ch][i - 1];
                                    }
                                    this.thresholds[ch][location] = threshold;
                                    this.segmentSlopeX[ch][location] = slopeX;
                                    this.segmentSlopeY[ch][location] = slopeY;
                                    this.pointLinked[ch][location] = true;
                                }
                            }
                        }

                        for(int ch = 0; ch < 3; ++ch) {
                            for(int i = 0; i < 20; ++i) {
                                this.savedThresholds[ch][i] = this.thresholds[ch][i];
                                this.savedSlopeX[ch][i] = this.segmentSlopeX[ch][i];
                                this.savedSlopeY[ch][i] = this.segmentSlopeY[ch][i];
                            }

                            this.savedAttackMs[ch] = this.attackMs[ch];
                            this.savedReleaseMs[ch] = this.releaseMs[ch];
                            this.savedSideGainDb[ch] = this.sideGainDb[ch];
                            this.savedSmoothingMs[ch] = this.smoothingMs[ch];
                            this.savedHoldMs[ch] = this.holdMs[ch];
                        }

                    }
                }
            } else {
                Debug.print((new ObfuscatedString(new long[]{22804172385576162L, 7087445018858536284L, 355535819969755920L, -1883748465505116698L, -2540275014059173659L, -2740893680453998631L, 2779301249301842963L, -3455674633618142468L})).toString());
            }
        } else {
            Debug.print((new ObfuscatedString(new long[]{-3284159338557318761L, 2713114673053137311L, 1635420375431815541L, 8801799540213006037L, -6855075264052810925L, 2619706112321321516L, 6486047135152008160L})).toString());
        }

    }

    /**
     * Sets linkedChannels. When linking, copies entry channel's curve, count, times, side gain,
     * mix amount, hold and smoothing settings to the other two entries.
     */
    public final void setLinked(boolean linked, int channel, boolean undo) {
        synchronized(this) {
            boolean undo_local = false;
            // The undo event fires before the change, and only for a committed call that changes
            // the flag. Only then are the other entries' committed copies refreshed below.
            if (this.linkedChannels != linked && undo) {
                this.fireUndoEvent(new UndoEvent(this, this.language.get((new ObfuscatedString(new long[]{-3660057482108624468L, -6648802269592838354L, 5925924780474361073L, 2829195307553204171L, -6930121570447428234L})).toString())));
                undo_local = true;
            }

            this.linkedChannels = linked;
            if (this.linkedChannels) {
                // An out-of-range source index is reported with a debug message.
                if (channel < 0 || channel >= 3) {
                    Debug.print((new ObfuscatedString(new long[]{-8281071962523703834L, -150878466942228852L, -8959582772323736440L, 3013002919904886102L, 3081877514297673925L, 1443338524687846566L, 8362608877202126290L, -2084709178344895331L})).toString());
                }

                channel = Math.max(0, Math.min(channel, 3));

                // Copies all 20 slots, including those past pointCount, so the other entries match
                // the source slot for slot.
                for(int ch = 0; ch < 3; ++ch) {
                    if (ch != channel) {
                        for(int i = 0; i < 20; ++i) {
                            this.thresholds[ch][i] = this.thresholds[channel][i];
                            this.segmentSlopeX[ch][i] = this.segmentSlopeX[channel][i];
                            this.segmentSlopeY[ch][i] = this.segmentSlopeY[channel][i];
                            this.pointLinked[ch][i] = this.pointLinked[channel][i];
                        }

                        this.pointCount[ch] = this.pointCount[channel];
                        this.attackMs[ch] = this.attackMs[channel];
                        this.releaseMs[ch] = this.releaseMs[channel];
                        this.sideGainDb[ch] = this.sideGainDb[channel];
                        this.mixAmount[ch] = this.mixAmount[channel];
                        this.holdMs[ch] = this.holdMs[channel];
                        this.smoothingFlag[ch] = this.smoothingFlag[channel];
                        this.smoothingMs[ch] = this.smoothingMs[channel];
                        if (undo_local) {
                            for(int pt = 0; pt < 20; ++pt) {
                                this.savedThresholds[ch][pt] = this.thresholds[ch][pt];
                                this.savedSlopeX[ch][pt] = this.segmentSlopeX[ch][pt];
                                this.savedSlopeY[ch][pt] = this.segmentSlopeY[ch][pt];
                            }

                            this.savedAttackMs[ch] = this.attackMs[ch];
                            this.savedReleaseMs[ch] = this.releaseMs[ch];
                            this.savedSideGainDb[ch] = this.sideGainDb[ch];
                            this.savedMixAmount[ch] = this.mixAmount[ch];
                            this.savedHoldMs[ch] = this.holdMs[ch];
                            this.savedSmoothingMs[ch] = this.smoothingMs[ch];
                        }
                    }
                }
            }

        }
    }

    /**
     * Does the same copying as setLinked, and turning mono mode on also sets linkedChannels. The
     * undo event fires on any change of the flag. Turning mono mode off leaves linkedChannels set.
     */
    public final void setMonoMode(boolean monoMode, int channel, boolean undo) {
        synchronized(this) {
            boolean undo_local = false;
            if (this.monoMode != monoMode) {
                this.fireUndoEvent(new UndoEvent(this, this.language.get((new ObfuscatedString(new long[]{7698075386285943301L, -7117823913234070598L, -7173345607050940268L, 5098980766552682383L})).toString())));
                undo_local = true;
            }

            this.monoMode = monoMode;
            if (this.monoMode) {
                this.linkedChannels = true;
                if (channel < 0 || channel >= 3) {
                    Debug.print((new ObfuscatedString(new long[]{2100784956696333945L, -3514744404844008018L, -3532432237117813363L, -8523706022357011717L, -8070173369710800275L, 6331921612448668013L, -3714893015256633450L, -6261280480858802347L})).toString());
                }

                channel = Math.max(0, Math.min(channel, 3));

                for(int ch = 0; ch < 3; ++ch) {
                    if (ch != channel) {
                        for(int i = 0; i < 20; ++i) {
                            this.thresholds[ch][i] = this.thresholds[channel][i];
                            this.segmentSlopeX[ch][i] = this.segmentSlopeX[channel][i];
                            this.segmentSlopeY[ch][i] = this.segmentSlopeY[channel][i];
                            this.pointLinked[ch][i] = this.pointLinked[channel][i];
                        }

                        this.pointCount[ch] = this.pointCount[channel];
                        this.attackMs[ch] = this.attackMs[channel];
                        this.releaseMs[ch] = this.releaseMs[channel];
                        this.sideGainDb[ch] = this.sideGainDb[channel];
                        this.mixAmount[ch] = this.mixAmount[channel];
                        this.holdMs[ch] = this.holdMs[channel];
                        this.smoothingFlag[ch] = this.smoothingFlag[channel];
                        this.smoothingMs[ch] = this.smoothingMs[channel];
                        if (undo_local) {
                            for(int pt = 0; pt < 20; ++pt) {
                                this.savedThresholds[ch][pt] = this.thresholds[ch][pt];
                                this.savedSlopeX[ch][pt] = this.segmentSlopeX[ch][pt];
                                this.savedSlopeY[ch][pt] = this.segmentSlopeY[ch][pt];
                            }

                            this.savedAttackMs[ch] = this.attackMs[ch];
                            this.savedReleaseMs[ch] = this.releaseMs[ch];
                            this.savedSideGainDb[ch] = this.sideGainDb[ch];
                            this.savedMixAmount[ch] = this.mixAmount[ch];
                            this.savedHoldMs[ch] = this.holdMs[ch];
                            this.savedSmoothingMs[ch] = this.smoothingMs[ch];
                        }
                    }
                }
            }

        }
    }

    public boolean allowsSideChaining() {
        return false;
    }

    /**
     * Writes a fixed layout: the version number, four flags, then for each entry 20 points of
     * threshold, two slopes and a flag, followed by the count and eight settings. Then come the
     * crossovers and mix, then each entry's attack, release, gain and side-gain automations, and
     * finally the two crossover and the mix automations.
     */
    public boolean save(WriteInterface writer) {
        try {
            // read compares this number against its version gates, so any added field needs a
            // higher number here and a matching gate in read.
            writer.writeFloat(9.13f);
            writer.writeBoolean(this.parallelMix);
            writer.writeBoolean(this.firFilter);
            writer.writeBoolean(this.linkedChannels);
            writer.writeBoolean(this.monoMode);

            // All 20 slots are written per entry, unused ones included, so each entry takes the
            // same space whatever pointCount is.
            for(int c = 0; c < 3; ++c) {
                for(int pt = 0; pt < 20; ++pt) {
                    writer.writeFloat(this.thresholds[c][pt]);
                    writer.writeFloat(this.segmentSlopeX[c][pt]);
                    writer.writeFloat(this.segmentSlopeY[c][pt]);
                    writer.writeBoolean(this.pointLinked[c][pt]);
                }

                writer.writeInt(this.pointCount[c]);
                writer.writeFloat(this.attackMs[c]);
                writer.writeFloat(this.releaseMs[c]);
                writer.writeFloat(this.gainDb[c]);
                writer.writeFloat(this.sideGainDb[c]);
                writer.writeFloat(this.mixAmount[c]);
                writer.writeFloat(this.holdMs[c]);
                writer.writeInt(this.smoothingFlag[c]);
                writer.writeFloat(this.smoothingMs[c]);
            }

            writer.writeFloat(this.lowCrossover);
            writer.writeFloat(this.highCrossover);
            writer.writeFloat(this.mix);

            for(int c = 0; c < 3; ++c) {
                if (!this.attackAutomation[c].save(writer)) {
                    return false;
                }

                if (!this.releaseAutomation[c].save(writer)) {
                    return false;
                }

                if (!this.gainAutomation[c].save(writer)) {
                    return false;
                }

                if (!this.sideGainAutomation[c].save(writer)) {
                    return false;
                }
            }

            if (!this.lowCrossoverAutomation.save(writer)) {
                return false;
            } else if (!this.highCrossoverAutomation.save(writer)) {
                return false;
            } else {
                return this.mixAutomation.save(writer);
            }
        } catch (IOException e) {
            // An IOException is printed and reported as false. An automation's own save returning
            // false also ends the method with false.
            Debug.print((new ObfuscatedString(new long[]{8601399175552208699L, 5877294837693096999L, 6184783647693853016L, 8729876534677333511L, -21591012314840844L, 1153148900831718751L})).toString() + e);
            return false;
        }
    }

    /**
     * Reads the fields in save's order under the object lock, skipping those newer than the stored
     * version. It then caps the times and rewrites every committed copy outside the lock.
     */
    public boolean read(ReadInterface reader) {
        synchronized(this) {
            try {
                float version = reader.readFloat();
                // Version gates: crossovers above 6.07, parallelMix above 6.08, firFilter above
                // 6.14, automations above 7.0, and mix with its automation above 9.0. Example: a
                // stream tagged 7.5 supplies parallelMix, firFilter, the crossovers, the twelve
                // band automations and both crossover automations, but leaves the current mix in
                // place.
                if (version > 6.08f) {
                    this.parallelMix = reader.readBoolean();
                }

                if (version > 6.14f) {
                    this.firFilter = reader.readBoolean();
                }

                this.linkedChannels = reader.readBoolean();
                this.monoMode = reader.readBoolean();

                for(int c = 0; c < 3; ++c) {
                    for(int pt = 0; pt < 20; ++pt) {
                        this.thresholds[c][pt] = reader.readFloat();
                        this.segmentSlopeX[c][pt] = reader.readFloat();
                        this.segmentSlopeY[c][pt] = reader.readFloat();
                        this.pointLinked[c][pt] = reader.readBoolean();
                    }

                    this.pointCount[c] = reader.readInt();
                    this.attackMs[c] = reader.readFloat();
                    this.releaseMs[c] = reader.readFloat();
                    this.gainDb[c] = reader.readFloat();
                    this.sideGainDb[c] = reader.readFloat();
                    this.mixAmount[c] = reader.readFloat();
                    this.holdMs[c] = reader.readFloat();
                    this.smoothingFlag[c] = reader.readInt();
                    this.smoothingMs[c] = reader.readFloat();
                    // A stored count below 2 replaces the entry with a two-point 1:1 curve from
                    // -50 to 0 dB, attack 0.25 ms, release 50 ms, mix amount 0, no hold and no
                    // smoothing. apply needs at least two points.
                    if (this.pointCount[c] < 2) {
                        this.pointCount[c] = 2;
                        this.segmentSlopeX[c][0] = 1.0f;
                        this.segmentSlopeX[c][1] = 1.0f;
                        this.segmentSlopeY[c][0] = 1.0f;
                        this.segmentSlopeY[c][1] = 1.0f;
                        this.thresholds[c][0] = -50.0f;
                        this.thresholds[c][1] = 0.0f;
                        this.pointLinked[c][0] = true;
                        this.pointLinked[c][1] = false;
                        this.attackMs[c] = 0.25f;
                        this.releaseMs[c] = 50.0f;
                        this.sideGainDb[c] = 0.0f;
                        this.mixAmount[c] = 0.0f;
                        this.holdMs[c] = 0.0f;
                        this.smoothingFlag[c] = 0;
                        this.smoothingMs[c] = 0.0f;
                    }
                }

                // Any read invalidates the band split, so the next apply designs it for the loaded
                // crossovers and filter type.
                this.filterCacheValid = false;
                if (version > 6.07f) {
                    this.lowCrossover = reader.readFloat();
                    this.highCrossover = reader.readFloat();
                    if (version > 9.0f) {
                        this.mix = reader.readFloat();
                    }
                }

                if (version > 7.0f) {
                    for(int c = 0; c < 3; ++c) {
                        if (!this.attackAutomation[c].read(reader)) {
                            return false;
                        }

                        if (!this.releaseAutomation[c].read(reader)) {
                            return false;
                        }

                        if (!this.gainAutomation[c].read(reader)) {
                            return false;
                        }

                        if (!this.sideGainAutomation[c].read(reader)) {
                            return false;
                        }
                    }

                    if (!this.lowCrossoverAutomation.read(reader)) {
                        return false;
                    }

                    if (!this.highCrossoverAutomation.read(reader)) {
                        return false;
                    }

                    // The mix automation is present only in streams above version 9.0.
                    if (version > 9.0f && !this.mixAutomation.read(reader)) {
                        return false;
                    }
                }
            } catch (IOException e) {
                Debug.print((new ObfuscatedString(new long[]{-8027498967140161748L, -7376982834034670735L, 673361465556584365L, 2416572910380447169L, -6796579630938490708L, 1119272876987859275L})).toString() + e);
                return false;
            }
        }

        // Attack and release are capped from above at 100 and 500 ms. The committed copies of all
        // settings, crossovers and mix are set to the loaded values, so the next committed edit
        // compares against them.
        for(int c = 0; c < 3; ++c) {
            this.attackMs[c] = Math.min(100.0f, this.attackMs[c]);
            this.releaseMs[c] = Math.min(500.0f, this.releaseMs[c]);

            for(int pt = 0; pt < 20; ++pt) {
                this.savedThresholds[c][pt] = this.thresholds[c][pt];
                this.savedSlopeX[c][pt] = this.segmentSlopeX[c][pt];
                this.savedSlopeY[c][pt] = this.segmentSlopeY[c][pt];
            }

            this.savedAttackMs[c] = this.attackMs[c];
            this.savedReleaseMs[c] = this.releaseMs[c];
            this.savedGainDb[c] = this.gainDb[c];
            this.savedSideGainDb[c] = this.sideGainDb[c];
            this.savedMixAmount[c] = this.mixAmount[c];
            this.savedHoldMs[c] = this.holdMs[c];
            this.savedSmoothingMs[c] = this.smoothingMs[c];
        }

        this.savedLowCrossover = this.lowCrossover;
        this.savedHighCrossover = this.highCrossover;
        this.savedBaseMix = this.mix;
        return true;
    }

    public boolean close() {
        return true;
    }

    /**
     * Four per-band groups of three, plus the low crossover, high crossover and mix automations.
     */
    public int getNumAutomations() {
        return 15;
    }

    /**
     * Index 0-2 is attack, 3-5 release, 6-8 gain, 9-11 side gain, 12 low crossover, 13 high
     * crossover, 14 mix; above 14 returns null. Example: index 7 fails the first two tests, is
     * below 9, becomes 1 and returns gainAutomation[1].
     */
    public Automation getAutomation(int index) {
        if (index < 3) {
            return this.attackAutomation[index];
        } else {
            if (index < 6) {
                index -= 3;
                return this.releaseAutomation[index];
            }

            if (index < 9) {
                index -= 6;
                return this.gainAutomation[index];
            }

            if (index < 12) {
                index -= 9;
                return this.sideGainAutomation[index];
            }

            if (index == 12) {
                return this.lowCrossoverAutomation;
            }

            if (index == 13) {
                return this.highCrossoverAutomation;
            }

            if (index == 14) {
                return this.mixAutomation;
            }
        }

        return null;
    }

    public boolean startPlay() {
        // The four-thread pool is shared through ExecutorHolder and created only if none exists
        // yet. The check and the creation run under the ExecutorHolder class lock.
        synchronized (ExecutorHolder.class) {
            if (ExecutorHolder.executor == null) {
                ExecutorHolder.executor = Executors.newFixedThreadPool(4, new NamedThreadFactory());
            }
        }

        // Forces a full filter design on the next apply.
        this.filterCacheValid = false;

        // Envelopes and linear gains return to 1, so playback starts with no gain reduction held
        // over.
        for(int i = 0; i < 3; ++i) {
            this.detectorEnvelope[i] = 1.0f;
            this.sideEnvelope[i] = 1.0f;
            this.gainLinear[i] = 1.0f;
            this.sideGainLinear[i] = 1.0f;
        }

        // Resets the delay line and the three band buffers. The smoothing rings are dropped, and
        // apply rebuilds them when needed.
        this.delayLine.reset();
        this.inputBufferLow.reset();
        this.inputBufferMid.reset();
        this.inputBufferHigh.reset();
        this.smoothingBufferA = null;
        this.smoothingBufferB = null;
        // Pending band refreshes are cleared and every fade is set back to 1.
        Arrays.fill(this.needsRefresh, false);
        Arrays.fill(this.fadeLevel, 1.0f);

        for(int i = 0; i < 3; ++i) {
            this.levelMeters[i].reset();
            this.sideLevelMeters[i].reset();
            this.reductionMeters[i].reset();
            this.sideReductionMeters[i].reset();
        }

        // Sets playing, tells each CompressorListener, and returns true.
        this.playing = true;
        this.notifyListeners(new CompressorEvent(this, this, true));
        return true;
    }

    /**
     * Clears playing and notifies listeners. Buffers, filters and the pool stay as they are.
     */
    public void stopPlay() {
        this.playing = false;
        this.notifyListeners(new CompressorEvent(this, this, false));
    }

    /**
     * True while any of the three band buffers reports at least one available block.
     */
    public boolean hasData() {
        return this.inputBufferLow.available() <= 0 && this.inputBufferMid.available() <= 0 && this.inputBufferHigh.available() <= 0 ? false : true;
    }

    public final LanguageObject getLanguage() {
        return this.language;
    }

    /**
     * Replaces the language key and reloads the table under it.
     */
    public void setLanguage(String languageKey) {
        this.languageName = languageKey;
        this.language.loadLanguage((new ObfuscatedString(new long[]{-5644816204135273361L, 266859295100365476L, -5733337212210525118L})).toString(), this.languageName);
    }

    /**
     * Copies every setting and automation from another Compressor, holding only this object's
     * lock. The copied values become the committed state and needsRefresh is set for every band.
     * null and other effect types are ignored.
     */
    public void setEqual(EffectInterface selectedEffect) {
        if (selectedEffect != null) {
            if (selectedEffect instanceof Compressor) {
                Compressor inputCompressor = (Compressor)selectedEffect;
                synchronized(this) {
                    this.firFilter = inputCompressor.firFilter;
                    this.parallelMix = inputCompressor.parallelMix;

                    for(int c = 0; c < 3; ++c) {
                        for(int pt = 0; pt < 20; ++pt) {
                            this.thresholds[c][pt] = inputCompressor.thresholds[c][pt];
                            this.segmentSlopeX[c][pt] = inputCompressor.segmentSlopeX[c][pt];
                            this.segmentSlopeY[c][pt] = inputCompressor.segmentSlopeY[c][pt];
                            this.pointLinked[c][pt] = inputCompressor.pointLinked[c][pt];
                        }

                        this.pointCount[c] = inputCompressor.pointCount[c];
                        this.attackMs[c] = inputCompressor.attackMs[c];
                        this.releaseMs[c] = inputCompressor.releaseMs[c];
                        this.sideGainDb[c] = inputCompressor.sideGainDb[c];
                        this.gainDb[c] = inputCompressor.gainDb[c];
                        this.mixAmount[c] = inputCompressor.mixAmount[c];
                        this.holdMs[c] = inputCompressor.holdMs[c];
                        this.smoothingFlag[c] = inputCompressor.smoothingFlag[c];
                        this.smoothingMs[c] = inputCompressor.smoothingMs[c];
                    }

                    // Clearing filterCacheValid makes the next apply design the split for the
                    // copied crossovers and filter type.
                    this.filterCacheValid = false;
                    this.linkedChannels = inputCompressor.linkedChannels;
                    this.monoMode = inputCompressor.monoMode;
                    this.lowCrossover = inputCompressor.lowCrossover;
                    this.highCrossover = inputCompressor.highCrossover;
                    this.mix = inputCompressor.mix;

                    for(int c = 0; c < 3; ++c) {
                        for(int pt = 0; pt < 20; ++pt) {
                            this.savedThresholds[c][pt] = this.thresholds[c][pt];
                            this.savedSlopeX[c][pt] = this.segmentSlopeX[c][pt];
                            this.savedSlopeY[c][pt] = this.segmentSlopeY[c][pt];
                        }

                        this.savedAttackMs[c] = this.attackMs[c];
                        this.savedReleaseMs[c] = this.releaseMs[c];
                        this.savedGainDb[c] = this.gainDb[c];
                        this.savedSideGainDb[c] = this.sideGainDb[c];
                        this.savedMixAmount[c] = this.mixAmount[c];
                        this.savedHoldMs[c] = this.holdMs[c];
                        this.savedSmoothingMs[c] = this.smoothingMs[c];
                    }

                    this.savedLowCrossover = this.lowCrossover;
                    this.savedHighCrossover = this.highCrossover;
                    this.savedBaseMix = this.mix;
                    Arrays.fill(this.needsRefresh, true);

                    // Automations are copied through their own setEqual, entry by entry, in the
                    // same grouping that save uses.
                    for(int c = 0; c < 3; ++c) {
                        this.attackAutomation[c].setEqual(inputCompressor.attackAutomation[c]);
                        this.releaseAutomation[c].setEqual(inputCompressor.releaseAutomation[c]);
                        this.gainAutomation[c].setEqual(inputCompressor.gainAutomation[c]);
                        this.sideGainAutomation[c].setEqual(inputCompressor.sideGainAutomation[c]);
                    }

                    this.lowCrossoverAutomation.setEqual(inputCompressor.lowCrossoverAutomation);
                    this.highCrossoverAutomation.setEqual(inputCompressor.highCrossoverAutomation);
                    this.mixAutomation.setEqual(inputCompressor.mixAutomation);
                }
            }
        }
    }

    private void notifyListeners(CompressorEvent event) {
        // EventListenerList returns a flat array of class and listener pairs, so the loop steps by
        // two and reads the listener at i + 1. Each CompressorListener gets changed().
        Object[] listeners = this.listeners.getListenerList();

        for(int i = 0; i < listeners.length; i += 2) {
            if (listeners[i + 1] instanceof CompressorListener) {
                ((CompressorListener)listeners[i + 1]).changed();
            }
        }

    }

    /**
     * Processes one block of interleaved int samples in place, frame by frame. Returns false when
     * a band task fails or is interrupted, and true otherwise, including skipped blocks.
     * releaseTime and stopTime bound where gain is applied when they are not negative. channel
     * selects which interleaved values are written: 0 both, 1 the first, 2 the second.
     */
    public boolean apply(int[] samples, int[] rightSamples, int numOutChannels, int channel, float sampleRate, double start, double releaseTime, double stopTime) {
        // Time per array element, since frames are interleaved. At 44100 Hz stereo, dt ≈ 11.34 µs,
        // so element 88200 lies one second after start.
        double dt = 1.0 / (double)(sampleRate * (float)numOutChannels);

        double currentTime = start;
        float lowCrossoverAutomationValue = 0.0f;
        float highCrossoverAutomationValue = 0.0f;
        float mixAutomationValue = 0.0f;
        // The rest of the block runs under this lock, so setters that lock this object wait until
        // the block ends.
        synchronized(this) {
            // Crossover automation is sampled once per block, at its start time.
            if (this.lowCrossoverAutomation.getIsActive()) {
                lowCrossoverAutomationValue = this.lowCrossoverAutomation.getValueAt(currentTime);
            }

            if (this.highCrossoverAutomation.getIsActive()) {
                highCrossoverAutomationValue = this.highCrossoverAutomation.getValueAt(currentTime);
            }

            // A full design runs first whenever the cache was invalidated.
            if (!this.filterCacheValid) {
                this.updateFilterDesign(sampleRate, lowCrossoverAutomationValue, highCrossoverAutomationValue, -1);
            }

            // With firFilter set, a crossover automation move only raises needsRefresh for every
            // band here and the coefficients are not redesigned in this method. The test is
            // skipped while any band's fadeLevel is below 1.
            if (this.firFilter) {
                // A move counts when the combined crossover changes by more than 1.4% either way
                // against the offset last recorded. Example: at 300 Hz with a recorded offset of
                // 0, an offset of 5 gives 305/300 ≈ 1.0167 and counts, while 4 gives 1.0133 and
                // does not. Recording the offsets now keeps the same move from being flagged
                // again.
                if (this.fadeLevel[0] >= 1.0f && this.fadeLevel[1] >= 1.0f && this.fadeLevel[2] >= 1.0f && (Math.abs((this.lowCrossover + this.lastLowCrossover) / (this.lowCrossover + lowCrossoverAutomationValue)) > 1.014
                        || Math.abs((this.lowCrossover + lowCrossoverAutomationValue) / (this.lowCrossover + this.lastLowCrossover)) > 1.014
                        || Math.abs((this.highCrossover + highCrossoverAutomationValue) / (this.highCrossover + this.lastHighCrossover)) > 1.014
                        || Math.abs((this.highCrossover + this.lastHighCrossover) / (this.highCrossover + highCrossoverAutomationValue)) > 1.014)) {
                    Arrays.fill(this.needsRefresh, true);
                    this.lastLowCrossover = lowCrossoverAutomationValue;
                    this.lastHighCrossover = highCrossoverAutomationValue;
                }
            } else if (Math.abs((this.lowCrossover + this.lastLowCrossover) / (this.lowCrossover + lowCrossoverAutomationValue)) > 1.014
                    || Math.abs((this.lowCrossover + lowCrossoverAutomationValue) / (this.lowCrossover + this.lastLowCrossover)) > 1.014
                    || Math.abs((this.highCrossover + highCrossoverAutomationValue) / (this.highCrossover + this.lastHighCrossover)) > 1.014
                    || Math.abs((this.highCrossover + this.lastHighCrossover) / (this.highCrossover + highCrossoverAutomationValue)) > 1.014) {
                // On the FilterMath path the move is acted on at once: all three bands are
                // redesigned, pending refreshes are dropped and the offsets recorded.
                this.updateFilterDesign(sampleRate, lowCrossoverAutomationValue, highCrossoverAutomationValue, -1);
                Arrays.fill(this.needsRefresh, false);
                this.lastLowCrossover = lowCrossoverAutomationValue;
                this.lastHighCrossover = highCrossoverAutomationValue;
            }

            int maxFilterLength = 0;
            double totalSmoothingTime = 0.0;

            // Smoothing length in frames: 10 ms at 44100 Hz gives 441. A length of 1 becomes 2
            // because the filled test compares the incremented write index with length - 1, which
            // a one-slot ring would never reach. Entries with flag 0 keep the length
            // setSmoothingFlag left them, 0 after that setter.
            for(int i = 0; i < 3; ++i) {
                if (this.smoothingFlag[i] == 1) {
                    this.smoothingLength[i] = (int)(sampleRate * this.smoothingMs[i] * 0.001f);
                    if (this.smoothingLength[i] == 1) {
                        this.smoothingLength[i] = 2;
                    }

                    // The rings are sized to the longest band's length, and the largest smoothing
                    // time is added to the skip test below.
                    maxFilterLength = Math.max(maxFilterLength, this.smoothingLength[i]);
                    totalSmoothingTime = Math.max(totalSmoothingTime, (double)this.smoothingMs[i]);
                }
            }

            // While the whole block, plus filter and window latency and the smoothing time, still
            // ends before releaseTime, the block is returned untouched. Example: stereo at 44100
            // Hz with 1024 elements, delaySamples 177 and window 100 spans 1578 elements ≈ 0.0179
            // s, so a block starting at 0.9 s with releaseTime 1.0 s is skipped. A block starting
            // after a non-negative stopTime is skipped too.
            if (releaseTime >= 0.0 && start + (samples.length + this.delaySamples * numOutChannels + this.windowLength * numOutChannels) * dt + totalSmoothingTime < releaseTime) {
                return true;
            } else if (stopTime >= 0.0 && start > stopTime) {
                return true;
            } else {
                int iLocal;
                // The rings are rebuilt, with indices, flags and sums reset, on first use and
                // whenever the longest smoothing length changes. Shorter bands use only the first
                // smoothingLength slots.
                if (maxFilterLength > 0) {
                    if (this.smoothingBufferA == null || this.smoothingBufferB == null) {
                        this.smoothingBufferA = new float[3][maxFilterLength];
                        this.smoothingBufferB = new float[3][maxFilterLength];

                        for(iLocal = 0; iLocal < 3; ++iLocal) {
                            this.smoothingIndexA[iLocal] = 0;
                            this.smoothingIndexB[iLocal] = 0;
                            this.smoothingFilled[iLocal] = false;
                            this.smoothingSumA[iLocal] = 0.0f;
                            this.smoothingSumB[iLocal] = 0.0f;
                        }
                    }

                    if (this.smoothingBufferA[0].length != maxFilterLength || this.smoothingBufferB[0].length != maxFilterLength) {
                        this.smoothingBufferA = new float[3][maxFilterLength];
                        this.smoothingBufferB = new float[3][maxFilterLength];

                        for(iLocal = 0; iLocal < 3; ++iLocal) {
                            this.smoothingIndexA[iLocal] = 0;
                            this.smoothingIndexB[iLocal] = 0;
                            this.smoothingFilled[iLocal] = false;
                            this.smoothingSumA[iLocal] = 0.0f;
                            this.smoothingSumB[iLocal] = 0.0f;
                        }
                    }
                }

                // Per-block linear gains and envelope steps. The step is the distance from 1 to
                // the second-to-last threshold as a linear value, spread over the attack or
                // release time. Example: that threshold at -20 dB gives 1 - 0.1 = 0.9, and 50 ms
                // at 44100 Hz is 2205 frames, so the step is about 0.000408. A time of 0 spreads
                // it over one millisecond.
                for(iLocal = 0; iLocal < 3; ++iLocal) {
                    this.gainLinear[iLocal] = (float)Math.exp(this.gainDb[iLocal] * DB_TO_LOG_FACTOR);
                    this.sideGainLinear[iLocal] = (float)Math.exp(this.sideGainDb[iLocal] * DB_TO_LOG_FACTOR);
                    if (this.attackMs[iLocal] > 0.0f) {
                        this.attackCoeff[iLocal] = (1.0f - (float)Math.exp(this.thresholds[iLocal][this.pointCount[iLocal] - 2] * DB_TO_LOG_FACTOR)) / (this.attackMs[iLocal] * sampleRate * 0.001f);
                    } else {
                        this.attackCoeff[iLocal] = (1.0f - (float)Math.exp(this.thresholds[iLocal][this.pointCount[iLocal] - 2] * DB_TO_LOG_FACTOR)) / (sampleRate * 0.001f);
                    }

                    if (this.releaseMs[iLocal] > 0.0f) {
                        this.releaseCoeff[iLocal] = (1.0f - (float)Math.exp(this.thresholds[iLocal][this.pointCount[iLocal] - 2] * DB_TO_LOG_FACTOR)) / (this.releaseMs[iLocal] * sampleRate * 0.001f);
                    } else {
                        this.releaseCoeff[iLocal] = (1.0f - (float)Math.exp(this.thresholds[iLocal][this.pointCount[iLocal] - 2] * DB_TO_LOG_FACTOR)) / (sampleRate * 0.001f);
                    }
                }

                // allocate receives a block count covering delaySamples frames plus four, and the
                // block length. The newest block is written before the delayed position is
                // computed from it.
                this.delayLine.allocate(Math.round((float)this.delaySamples * numOutChannels / samples.length) + 4, samples.length);
                this.delayLine.write(samples);
                // Converts a delay of delaySamples frames into a block index and an element
                // offset: the negative offset gains one block length for each block stepped back.
                // Example: with 1024-element stereo blocks, delaySamples 177 gives -354, then 670
                // in the block before the newest.
                int delayedBufferIndex = this.delayLine.available() - 1;
                int delayedBufferIndexOffset = -this.delaySamples * numOutChannels;

                while(delayedBufferIndexOffset < 0) {
                    delayedBufferIndexOffset += samples.length;
                    --delayedBufferIndex;
                }

                // Calls discard until delayedBufferIndex reaches 0, so the block holding the
                // delayed position ends up first.
                while(delayedBufferIndex > 0) {
                    this.delayLine.discard();
                    --delayedBufferIndex;
                }

                // One output array per band for this block, filled by the tasks or, in mono mode,
                // by the copy below.
                float[] delayedLowSamples = new float[samples.length];
                float[] delayedMidSamples = new float[samples.length];
                float[] delayedHighSamples = new float[samples.length];
                int i;
                // Mono mode copies the input as floats into the low band, both interleaved values
                // per frame when there are at least two channels. The mid and high arrays stay
                // zero.
                if (this.monoMode) {
                    for(i = 0; i < delayedLowSamples.length; i += numOutChannels) {
                        delayedLowSamples[i] = (float)samples[i];
                        if (numOutChannels > 1) {
                            delayedLowSamples[i + 1] = (float)samples[i + 1];
                        }
                    }
                } else if (this.firFilter) {
                    // With the pool shut down, the band arrays stay zero for this block.
                    if (!ExecutorHolder.executor.isShutdown()) {
                        // Bands are numbered in the set's iteration order, and the number chooses
                        // both the output array and the band the task handles.
                        int taskIndex = 0;

                        for(BiquadProcessTask channelFilterTask : (Set<BiquadProcessTask>)this.channelTasks) {
                            float[] outputTarget = delayedLowSamples;
                            if (taskIndex == 1) {
                                outputTarget = delayedMidSamples;
                            } else if (taskIndex == 2) {
                                outputTarget = delayedHighSamples;
                            }

                            channelFilterTask.configure(taskIndex, start, sampleRate, numOutChannels, samples, outputTarget);
                            ++taskIndex;
                        }

                        // invokeAll waits until every task has finished. A task result of false
                        // ends apply with false before any sample is written here. A rejected
                        // submission is ignored and processing goes on with whatever the band
                        // arrays hold. Interruption or a task exception is printed and returns
                        // false.
                        try {
                            List<Future<Boolean>> results = ExecutorHolder.executor.invokeAll(this.channelTasks);
                            // get() waits for each band task; a false result sets the flag
                            boolean failed = false;

                            for(Future<Boolean> result : results) {
                                failed |= !result.get();
                                if (failed) {
                                    return false;
                                }
                            }
                        } catch (RejectedExecutionException ignored) {
                        } catch (InterruptedException | ExecutionException e) {
                            Debug.print((new ObfuscatedString(new long[]{6276134490441837961L, -3032555725170405092L, -5402352624007071135L, 3274809885048297753L, 765632466381427865L})).toString() + e);
                            return false;
                        }
                    }
                } else if (!ExecutorHolder.executor.isShutdown()) {
                    int taskIndex = 0;

                    // Same as the recursive path, except each ConvolutionTask also receives its
                    // band's coefficient array and the delay-line position computed above.
                    for(ConvolutionTask linkedFilterTask : (Set<ConvolutionTask>)this.linkedTasks) {
                        float[] outputTarget = delayedLowSamples;
                        float[] filterSourceTarget = this.lowFilterCoeffs;
                        if (taskIndex == 1) {
                            outputTarget = delayedMidSamples;
                            filterSourceTarget = this.midFilterCoeffs;
                        } else if (taskIndex == 2) {
                            outputTarget = delayedHighSamples;
                            filterSourceTarget = this.highFilterCoeffs;
                        }

                        linkedFilterTask.configure(numOutChannels, samples, outputTarget, filterSourceTarget, delayedBufferIndexOffset, delayedBufferIndex);
                        ++taskIndex;
                    }

                    try {
                        List<Future<Boolean>> results = ExecutorHolder.executor.invokeAll(this.linkedTasks);
                        // get() waits for each band task; a false result sets the flag
                        boolean failed = false;

                        for(Future<Boolean> result : results) {
                            failed |= !result.get();
                            if (failed) {
                                return false;
                            }
                        }
                    } catch (RejectedExecutionException ignored) {
                    } catch (InterruptedException | ExecutionException e) {
                        Debug.print((new ObfuscatedString(new long[]{6276134490441837961L, -3032555725170405092L, -5402352624007071135L, 3274809885048297753L, 765632466381427865L})).toString() + e);
                        return false;
                    }
                }

                // Each band buffer is allocated for blocks covering about 100 frames plus 10 ms of
                // history, plus four. Example: at 44100 Hz stereo with 1024-element blocks,
                // round(100 + 441) = 541 frames is 1082 elements, which integer division turns
                // into 1 block, so 5 in all.
                this.inputBufferLow.allocate(Math.round(100.0f + 10.0f * sampleRate * 0.001f) * numOutChannels / samples.length + 4, samples.length);
                this.inputBufferMid.allocate(Math.round(100.0f + 10.0f * sampleRate * 0.001f) * numOutChannels / samples.length + 4, samples.length);
                this.inputBufferHigh.allocate(Math.round(100.0f + 10.0f * sampleRate * 0.001f) * numOutChannels / samples.length + 4, samples.length);
                this.inputBufferLow.write(delayedLowSamples);
                this.inputBufferMid.write(delayedMidSamples);
                this.inputBufferHigh.write(delayedHighSamples);
                // Cursor i and its offset mark the start of the detector window, windowLength
                // frames before the current frame. Example: 100 stereo frames is -200, so with
                // 1024-element blocks the window starts at element 824 of the previous block.
                i = this.inputBufferLow.available() - 1;
                int accumulatedIndexOffset = -(this.windowLength * numOutChannels);

                while(accumulatedIndexOffset < 0) {
                    accumulatedIndexOffset += delayedLowSamples.length;
                    --i;
                }

                float[][] accumulatedFrameMagnitudes = new float[3][];
                // A negative index means the history does not reach that far yet; the arrays stay
                // null and the window is skipped below.
                if (i >= 0) {
                    accumulatedFrameMagnitudes[0] = this.inputBufferLow.peek(i);
                    accumulatedFrameMagnitudes[1] = this.inputBufferMid.peek(i);
                    accumulatedFrameMagnitudes[2] = this.inputBufferHigh.peek(i);
                }

                // Cursor v marks the window's centre sample, windowLength/2 + 1 frames back, which
                // is 51 frames for the 100-tap window.
                int v = this.inputBufferLow.available() - 1;
                int offsetInputFrame = -((this.windowLength / 2 + 1) * numOutChannels);

                while(offsetInputFrame < 0) {
                    offsetInputFrame += delayedLowSamples.length;
                    --v;
                }

                float[][] offsetInputFrameMagnitudes = new float[3][];
                if (v >= 0) {
                    offsetInputFrameMagnitudes[0] = this.inputBufferLow.peek(v);
                    offsetInputFrameMagnitudes[1] = this.inputBufferMid.peek(v);
                    offsetInputFrameMagnitudes[2] = this.inputBufferHigh.peek(v);
                }

                // Per-band cursors for the audio being scaled, placed windowLength/2 + 1 frames
                // plus holdMs back. Example: a hold of 5 ms at 44100 Hz gives (int)(51 + 220.5) =
                // 271 frames, 542 elements back in stereo. The counts are computed as positive
                // values and then negated.
                this.bufferReadIndex[0] = this.inputBufferLow.available() - 1;
                this.bufferReadIndex[1] = this.inputBufferMid.available() - 1;
                this.bufferReadIndex[2] = this.inputBufferHigh.available() - 1;
                this.bufferOffset[0] = (int)((float)(this.windowLength / 2 + 1) + this.holdMs[0] * sampleRate * 0.001f) * numOutChannels;
                this.bufferOffset[1] = (int)((float)(this.windowLength / 2 + 1) + this.holdMs[1] * sampleRate * 0.001f) * numOutChannels;
                this.bufferOffset[2] = (int)((float)(this.windowLength / 2 + 1) + this.holdMs[2] * sampleRate * 0.001f) * numOutChannels;
                this.bufferOffset[0] = -this.bufferOffset[0];
                this.bufferOffset[1] = -this.bufferOffset[1];
                this.bufferOffset[2] = -this.bufferOffset[2];

                while(this.bufferOffset[0] < 0) {
                    this.bufferOffset[0] += delayedLowSamples.length;
                    --this.bufferReadIndex[0];
                }

                while(this.bufferOffset[1] < 0) {
                    this.bufferOffset[1] += delayedMidSamples.length;
                    --this.bufferReadIndex[1];
                }

                while(this.bufferOffset[2] < 0) {
                    this.bufferOffset[2] += delayedHighSamples.length;
                    --this.bufferReadIndex[2];
                }

                float[] delayedLsampleFrames = null;
                float[] delayedMsampleFrames = null;
                float[] delayedHsampleFrames = null;
                // A read index before the start of the history leaves its frame array null, and a
                // null array makes the delayed audio read as 0 below.
                if (this.bufferReadIndex[0] >= 0) {
                    delayedLsampleFrames = this.inputBufferLow.peek(this.bufferReadIndex[0]);
                }

                if (this.bufferReadIndex[1] >= 0) {
                    delayedMsampleFrames = this.inputBufferMid.peek(this.bufferReadIndex[1]);
                }

                if (this.bufferReadIndex[2] >= 0) {
                    delayedHsampleFrames = this.inputBufferHigh.peek(this.bufferReadIndex[2]);
                }

                // Calls discard on all three buffers and lowers every cursor by one while all of
                // them are above 0, so the lowest cursor ends at block 0.
                while(i > 0 && v > 0 && this.bufferReadIndex[0] > 0 && this.bufferReadIndex[1] > 0 && this.bufferReadIndex[2] > 0) {
                    this.inputBufferLow.discard();
                    this.inputBufferMid.discard();
                    this.inputBufferHigh.discard();
                    --i;
                    --v;
                    --this.bufferReadIndex[0];
                    --this.bufferReadIndex[1];
                    --this.bufferReadIndex[2];
                }

                // Per-frame loop; index advances by one frame of numOutChannels elements.
                for(int index = 0; index < delayedLowSamples.length; index += numOutChannels) {
                    // localDt is the time of this frame, and every automation is sampled at it.
                    double localDt = start + (double)index * dt;
                    // Active automation adds its value to the band setting, clamps the sum to the
                    // setter range and rewrites the linear factor. Example: gainDb 15 plus
                    // automation 10 clamps to 20 dB, a factor of 10.
                    if (this.gainAutomation[0].getIsActive()) {
                        float gainAutomationValue = this.gainAutomation[0].getValueAt(localDt);
                        float newGain = Math.min(20.0f, Math.max(-20.0f, this.gainDb[0] + gainAutomationValue));
                        this.gainLinear[0] = (float)Math.exp(newGain * DB_TO_LOG_FACTOR);
                    }

                    if (this.sideGainAutomation[0].getIsActive()) {
                        float sideGainAutomationValue = this.sideGainAutomation[0].getValueAt(localDt);
                        float newSideGain = Math.min(20.0f, Math.max(-20.0f, this.sideGainDb[0] + sideGainAutomationValue));
                        this.sideGainLinear[0] = (float)Math.exp(newSideGain * DB_TO_LOG_FACTOR);
                    }

                    // Attack and release automation recompute the step from the automated time,
                    // using the same formula as the per-block setup.
                    if (this.attackAutomation[0].getIsActive()) {
                        float attackValue = this.attackAutomation[0].getValueAt(localDt);
                        float attack = Math.min(100.0f, Math.max(0.0f, this.attackMs[0] + attackValue));
                        if (attack > 0.0f) {
                            this.attackCoeff[0] = (1.0f - (float)Math.exp(this.thresholds[0][this.pointCount[0] - 2] * DB_TO_LOG_FACTOR)) / (attack * sampleRate * 0.001f);
                        } else {
                            this.attackCoeff[0] = (1.0f - (float)Math.exp(this.thresholds[0][this.pointCount[0] - 2] * DB_TO_LOG_FACTOR)) / (sampleRate * 0.001f);
                        }
                    }

                    if (this.releaseAutomation[0].getIsActive()) {
                        float releaseValue = this.releaseAutomation[0].getValueAt(localDt);
                        float releaseTimeMs = Math.min(500.0f, Math.max(0.0f, this.releaseMs[0] + releaseValue));
                        if (releaseTimeMs > 0.0f) {
                            this.releaseCoeff[0] = (1.0f - (float)Math.exp(this.thresholds[0][this.pointCount[0] - 2] * DB_TO_LOG_FACTOR)) / (releaseTimeMs * sampleRate * 0.001f);
                        } else {
                            this.releaseCoeff[0] = (1.0f - (float)Math.exp(this.thresholds[0][this.pointCount[0] - 2] * DB_TO_LOG_FACTOR)) / (sampleRate * 0.001f);
                        }
                    }

                    // In mono mode only band 0 is automated, matching the single band processed
                    // below.
                    if (!this.monoMode) {
                        if (this.gainAutomation[1].getIsActive()) {
                            float gainValue = this.gainAutomation[1].getValueAt(localDt);
                            float newGain = Math.min(20.0f, Math.max(-20.0f, this.gainDb[1] + gainValue));
                            this.gainLinear[1] = (float)Math.exp(newGain * DB_TO_LOG_FACTOR);
                        }

                        if (this.gainAutomation[2].getIsActive()) {
                            float gainValue = this.gainAutomation[2].getValueAt(localDt);
                            float newGain = Math.min(20.0f, Math.max(-20.0f, this.gainDb[2] + gainValue));
                            this.gainLinear[2] = (float)Math.exp(newGain * DB_TO_LOG_FACTOR);
                        }

                        if (this.sideGainAutomation[1].getIsActive()) {
                            float sideGainValue = this.sideGainAutomation[1].getValueAt(localDt);
                            float newSideGain = Math.min(20.0f, Math.max(-20.0f, this.sideGainDb[1] + sideGainValue));
                            this.sideGainLinear[1] = (float)Math.exp(newSideGain * DB_TO_LOG_FACTOR);
                        }

                        if (this.sideGainAutomation[2].getIsActive()) {
                            float sideGainValue = this.sideGainAutomation[2].getValueAt(localDt);
                            float newSideGain = Math.min(20.0f, Math.max(-20.0f, this.sideGainDb[2] + sideGainValue));
                            this.sideGainLinear[2] = (float)Math.exp(newSideGain * DB_TO_LOG_FACTOR);
                        }

                        if (this.attackAutomation[1].getIsActive()) {
                            float attackValue = this.attackAutomation[1].getValueAt(localDt);
                            float attack = Math.min(100.0f, Math.max(0.0f, this.attackMs[1] + attackValue));
                            if (attack > 0.0f) {
                                this.attackCoeff[1] = (1.0f - (float)Math.exp(this.thresholds[1][this.pointCount[1] - 2] * DB_TO_LOG_FACTOR)) / (attack * sampleRate * 0.001f);
                            } else {
                                this.attackCoeff[1] = (1.0f - (float)Math.exp(this.thresholds[1][this.pointCount[1] - 2] * DB_TO_LOG_FACTOR)) / (sampleRate * 0.001f);
                            }
                        }

                        if (this.attackAutomation[2].getIsActive()) {
                            float attackValue = this.attackAutomation[2].getValueAt(localDt);
                            float attack = Math.min(100.0f, Math.max(0.0f, this.attackMs[2] + attackValue));
                            if (attack > 0.0f) {
                                this.attackCoeff[2] = (1.0f - (float)Math.exp(this.thresholds[2][this.pointCount[2] - 2] * DB_TO_LOG_FACTOR)) / (attack * sampleRate * 0.001f);
                            } else {
                                this.attackCoeff[2] = (1.0f - (float)Math.exp(this.thresholds[2][this.pointCount[2] - 2] * DB_TO_LOG_FACTOR)) / (sampleRate * 0.001f);
                            }
                        }

                        if (this.releaseAutomation[1].getIsActive()) {
                            float releaseValue = this.releaseAutomation[1].getValueAt(localDt);
                            float releaseTimeMs = Math.min(500.0f, Math.max(0.0f, this.releaseMs[1] + releaseValue));
                            if (releaseTimeMs > 0.0f) {
                                this.releaseCoeff[1] = (1.0f - (float)Math.exp(this.thresholds[1][this.pointCount[1] - 2] * DB_TO_LOG_FACTOR)) / (releaseTimeMs * sampleRate * 0.001f);
                            } else {
                                this.releaseCoeff[1] = (1.0f - (float)Math.exp(this.thresholds[1][this.pointCount[1] - 2] * DB_TO_LOG_FACTOR)) / (sampleRate * 0.001f);
                            }
                        }

                        if (this.releaseAutomation[2].getIsActive()) {
                            float releaseValue = this.releaseAutomation[2].getValueAt(localDt);
                            float releaseTimeMs = Math.min(500.0f, Math.max(0.0f, this.releaseMs[2] + releaseValue));
                            if (releaseTimeMs > 0.0f) {
                                this.releaseCoeff[2] = (1.0f - (float)Math.exp(this.thresholds[2][this.pointCount[2] - 2] * DB_TO_LOG_FACTOR)) / (releaseTimeMs * sampleRate * 0.001f);
                            } else {
                                this.releaseCoeff[2] = (1.0f - (float)Math.exp(this.thresholds[2][this.pointCount[2] - 2] * DB_TO_LOG_FACTOR)) / (sampleRate * 0.001f);
                            }
                        }
                    }

                    // mixAutomationValue keeps its last value between frames. Its percent value is
                    // divided by 100 and added to mix, then clamped to 0-1; for example, mix 0.8
                    // with automation 30 gives 1.0.
                    if (this.mixAutomation.getIsActive()) {
                        mixAutomationValue = this.mixAutomation.getValueAt(localDt);
                    }

                    float localMix = Math.min(1.0f, Math.max(0.0f, this.mix + mixAutomationValue / 100.0f));
                    // The window walks forward on copies of the frame-level cursor, so advancing
                    // inside the window does not move it. clone copies only the outer array, which
                    // suffices because the window only replaces its entries.
                    int currentWindowIndex = i;
                    int currentPeekOffset = accumulatedIndexOffset;
                    float[][] windowFrameMagnitudes = accumulatedFrameMagnitudes.clone();
                    // The sums restart at zero for every frame.
                    this.rmsDetector[0] = 0.0f;
                    this.rmsDetector[1] = 0.0f;
                    this.rmsDetector[2] = 0.0f;
                    this.rmsSide[0] = 0.0f;
                    this.rmsSide[1] = 0.0f;
                    this.rmsSide[2] = 0.0f;
                    // The window runs only when both its start and its centre lie inside the
                    // buffered history. Otherwise the levels stay 0 and the curve sees -60 dB.
                    if (currentWindowIndex >= 0 && v >= 0) {
                        if (this.monoMode) {
                            // Each tap adds a band sample times its window weight, scaled by
                            // 4.656613E-10, which times 2147483648 is about 1, so int full scale
                            // maps to about 1.0. At a block end the window moves to the next block
                            // at offset 0. The first element of each frame feeds rmsDetector and
                            // the next one feeds rmsSide.
                            for(int tap = 0; tap < this.windowLength; currentPeekOffset += numOutChannels) {
                                if (currentPeekOffset >= delayedLowSamples.length) {
                                    ++currentWindowIndex;
                                    windowFrameMagnitudes[0] = this.inputBufferLow.peek(currentWindowIndex);
                                    currentPeekOffset = 0;
                                }

                                if (windowFrameMagnitudes[0] != null) {
                                    this.rmsDetector[0] += windowFrameMagnitudes[0][currentPeekOffset] * this.impulseWindow[tap] * 4.656613E-10f;
                                    if (numOutChannels > 1) {
                                        this.rmsSide[0] += windowFrameMagnitudes[0][currentPeekOffset + 1] * this.impulseWindow[tap] * 4.656613E-10f;
                                    }
                                }

                                ++tap;
                            }

                            // detectorLevel temporarily holds the scaled centre sample.
                            if (offsetInputFrameMagnitudes[0] != null) {
                                this.detectorLevel[0] = offsetInputFrameMagnitudes[0][offsetInputFrame] * 4.656613E-10f;
                                if (numOutChannels > 1) {
                                    this.sideLevel[0] = offsetInputFrameMagnitudes[0][offsetInputFrame + 1] * 4.656613E-10f;
                                }
                            }

                            // The level is the square root of the windowed sum squared plus the
                            // centre sample squared. Example: a windowed sum of 0.3 and a centre
                            // sample of 0.4 give 0.5, about -6 dB.
                            this.rmsDetector[0] = (float)Math.sqrt(this.rmsDetector[0] * this.rmsDetector[0] + this.detectorLevel[0] * this.detectorLevel[0]);
                            if (numOutChannels > 1) {
                                this.rmsSide[0] = (float)Math.sqrt(this.rmsSide[0] * this.rmsSide[0] + this.sideLevel[0] * this.sideLevel[0]);
                            }
                        } else {
                            // The same walk, run for all three bands.
                            for(int tap = 0; tap < this.windowLength; currentPeekOffset += numOutChannels) {
                                if (currentPeekOffset >= delayedLowSamples.length) {
                                    ++currentWindowIndex;
                                    windowFrameMagnitudes[0] = this.inputBufferLow.peek(currentWindowIndex);
                                    windowFrameMagnitudes[1] = this.inputBufferMid.peek(currentWindowIndex);
                                    windowFrameMagnitudes[2] = this.inputBufferHigh.peek(currentWindowIndex);
                                    currentPeekOffset = 0;
                                }

                                if (windowFrameMagnitudes[0] != null) {
                                    this.rmsDetector[0] += windowFrameMagnitudes[0][currentPeekOffset] * this.impulseWindow[tap] * 4.656613E-10f;
                                    this.rmsDetector[1] += windowFrameMagnitudes[1][currentPeekOffset] * this.impulseWindow[tap] * 4.656613E-10f;
                                    this.rmsDetector[2] += windowFrameMagnitudes[2][currentPeekOffset] * this.impulseWindow[tap] * 4.656613E-10f;
                                    if (numOutChannels > 1) {
                                        this.rmsSide[0] += windowFrameMagnitudes[0][currentPeekOffset + 1] * this.impulseWindow[tap] * 4.656613E-10f;
                                        this.rmsSide[1] += windowFrameMagnitudes[1][currentPeekOffset + 1] * this.impulseWindow[tap] * 4.656613E-10f;
                                        this.rmsSide[2] += windowFrameMagnitudes[2][currentPeekOffset + 1] * this.impulseWindow[tap] * 4.656613E-10f;
                                    }
                                }

                                ++tap;
                            }

                            if (offsetInputFrameMagnitudes[0] != null) {
                                this.detectorLevel[0] = offsetInputFrameMagnitudes[0][offsetInputFrame] * 4.656613E-10f;
                                this.detectorLevel[1] = offsetInputFrameMagnitudes[1][offsetInputFrame] * 4.656613E-10f;
                                this.detectorLevel[2] = offsetInputFrameMagnitudes[2][offsetInputFrame] * 4.656613E-10f;
                                if (numOutChannels > 1) {
                                    this.sideLevel[0] = offsetInputFrameMagnitudes[0][offsetInputFrame + 1] * 4.656613E-10f;
                                    this.sideLevel[1] = offsetInputFrameMagnitudes[1][offsetInputFrame + 1] * 4.656613E-10f;
                                    this.sideLevel[2] = offsetInputFrameMagnitudes[2][offsetInputFrame + 1] * 4.656613E-10f;
                                }
                            }

                            this.rmsDetector[0] = (float)Math.sqrt(this.rmsDetector[0] * this.rmsDetector[0] + this.detectorLevel[0] * this.detectorLevel[0]);
                            this.rmsDetector[1] = (float)Math.sqrt(this.rmsDetector[1] * this.rmsDetector[1] + this.detectorLevel[1] * this.detectorLevel[1]);
                            this.rmsDetector[2] = (float)Math.sqrt(this.rmsDetector[2] * this.rmsDetector[2] + this.detectorLevel[2] * this.detectorLevel[2]);
                            if (numOutChannels > 1) {
                                this.rmsSide[0] = (float)Math.sqrt(this.rmsSide[0] * this.rmsSide[0] + this.sideLevel[0] * this.sideLevel[0]);
                                this.rmsSide[1] = (float)Math.sqrt(this.rmsSide[1] * this.rmsSide[1] + this.sideLevel[1] * this.sideLevel[1]);
                                this.rmsSide[2] = (float)Math.sqrt(this.rmsSide[2] * this.rmsSide[2] + this.sideLevel[2] * this.sideLevel[2]);
                            }
                        }
                    }

                    // In mono mode only band 0 is processed.
                    int bandCount = 3;
                    if (this.monoMode) {
                        bandCount = 1;
                    }

                    for(int band = 0; band < bandCount; ++band) {
                        // Level in decibels after the band gain, with -60 dB standing for a zero
                        // level. Example: a level of 0.1 at 0 dB gain gives -20 dB.
                        float detectorLevelDb = -60.0f;
                        if (this.rmsDetector[band] > 0.0f) {
                            detectorLevelDb = (float)(20.0 * Math.log10(this.rmsDetector[band] * this.gainLinear[band]));
                        }

                        // Moving average in decibels. Example with length 2 and levels -20, -10,
                        // -30: the first frame outputs -20 unchanged and marks the ring full. The
                        // second outputs -15 and the third -20, each the mean of the last two
                        // levels.
                        if (this.smoothingLength[band] > 0) {
                            this.smoothingBufferA[band][this.smoothingIndexA[band]] = detectorLevelDb;
                            this.smoothingSumA[band] += detectorLevelDb / (float)this.smoothingLength[band];
                            if (this.smoothingFilled[band]) {
                                detectorLevelDb = this.smoothingSumA[band];
                                this.smoothingSumA[band] -= this.smoothingBufferA[band][this.smoothingIndexB[band]] / (float)this.smoothingLength[band];
                            }
                        }

                        // The meter receives the level after smoothing and before the curve.
                        this.levelMeters[band].add(detectorLevelDb);
                        // Maps the level through the curve. It starts at the first threshold and
                        // adds each full segment's span times Y/X until it reaches the segment
                        // holding the level, which adds a partial span. Example: points -50, -20,
                        // 0 with slopes 1:1 then X 4, Y 1; a level of -8 gives -20 + 12/4 = -17 in
                        // segment 1, a change of -9 dB.
                        int numSegments = this.pointCount[band] - 1;
                        int lowestSegment = 0;
                        float desiredDetectorLevelDb = detectorLevelDb;
                        // At or below the first threshold, the target equals the level, so the
                        // linear target is 1. Above the last point the loop finishes without a
                        // break: the target is the curve's top value and lowestSegment stays 0.
                        if (detectorLevelDb > this.thresholds[band][0]) {
                            desiredDetectorLevelDb = this.thresholds[band][0];

                            for(int ii = 0; ii < numSegments; ++ii) {
                                if (detectorLevelDb < this.thresholds[band][ii + 1]) {
                                    desiredDetectorLevelDb += (detectorLevelDb - this.thresholds[band][ii]) * this.segmentSlopeY[band][ii + 1] / this.segmentSlopeX[band][ii + 1];
                                    lowestSegment = ii;
                                    break;
                                }

                                desiredDetectorLevelDb += (this.thresholds[band][ii + 1] - this.thresholds[band][ii]) * this.segmentSlopeY[band][ii + 1] / this.segmentSlopeX[band][ii + 1];
                            }
                        }

                        // Linear factor from the target minus the level; -9 dB gives about 0.355.
                        // After stopTime the target is forced to 1.
                        float desiredDetectorLevelLin = (float)Math.exp((desiredDetectorLevelDb - detectorLevelDb) * DB_TO_LOG_FACTOR);
                        if (localDt > stopTime && stopTime >= 0.0) {
                            desiredDetectorLevelLin = 1.0F;
                        }

                        // The envelope moves at most one step per frame toward the target. Outside
                        // the last segment, both directions use releaseCoeff. In the last segment,
                        // a slope X above 1 uses attackCoeff downward and releaseCoeff upward, a
                        // slope Y above 1 swaps them, and with both at 1 the envelope stays put.
                        // With two points, numSegments - 1 is 0, so the last-segment rules always
                        // apply.
                        if (lowestSegment < numSegments - 1) {
                            if (desiredDetectorLevelLin < this.detectorEnvelope[band]) {
                                this.detectorEnvelope[band] = Math.max(desiredDetectorLevelLin, this.detectorEnvelope[band] - this.releaseCoeff[band]);
                            } else if (desiredDetectorLevelLin > this.detectorEnvelope[band]) {
                                this.detectorEnvelope[band] = Math.min(desiredDetectorLevelLin, this.detectorEnvelope[band] + this.releaseCoeff[band]);
                            }
                        } else if (this.segmentSlopeX[band][lowestSegment + 1] > 1.0f) {
                            // Example: falling from 1 toward 0.355 with a step of 0.000408 takes
                            // about 1581 frames, about 36 ms at 44100 Hz.
                            if (desiredDetectorLevelLin < this.detectorEnvelope[band]) {
                                this.detectorEnvelope[band] = Math.max(desiredDetectorLevelLin, this.detectorEnvelope[band] - this.attackCoeff[band]);
                            } else if (desiredDetectorLevelLin > this.detectorEnvelope[band]) {
                                this.detectorEnvelope[band] = Math.min(desiredDetectorLevelLin, this.detectorEnvelope[band] + this.releaseCoeff[band]);
                            }
                        } else if (this.segmentSlopeY[band][lowestSegment + 1] > 1.0f) {
                            if (desiredDetectorLevelLin < this.detectorEnvelope[band]) {
                                this.detectorEnvelope[band] = Math.max(desiredDetectorLevelLin, this.detectorEnvelope[band] - this.releaseCoeff[band]);
                            } else if (desiredDetectorLevelLin > this.detectorEnvelope[band]) {
                                this.detectorEnvelope[band] = Math.min(desiredDetectorLevelLin, this.detectorEnvelope[band] + this.attackCoeff[band]);
                            }
                        }

                        // The reduction meter receives the level plus the envelope in decibels; -8
                        // dB with an envelope of 0.5 reports about -14 dB.
                        this.reductionMeters[band].add((float)((double)detectorLevelDb + LOG_TO_DB_FACTOR * Math.log(this.detectorEnvelope[band])));
                        // detectorLevel now takes the delayed band sample at this band's read
                        // cursor, in int scale. If the cursor is negative or any band's frame
                        // array is null, it reads 0.
                        if (this.bufferReadIndex[band] < 0 || delayedLsampleFrames == null || delayedMsampleFrames == null || delayedHsampleFrames == null) {
                            this.detectorLevel[band] = 0.0f;
                        } else if (band == 0) {
                            this.detectorLevel[band] = delayedLsampleFrames[this.bufferOffset[0]];
                        } else if (band == 1) {
                            this.detectorLevel[band] = delayedMsampleFrames[this.bufferOffset[1]];
                        } else {
                            this.detectorLevel[band] = delayedHsampleFrames[this.bufferOffset[2]];
                        }

                        // Before releaseTime, the envelope is held at 1 and the sample passes as
                        // read, without gain. From releaseTime until 50 ms before stopTime, or
                        // throughout when stopTime is negative, it is scaled by envelope and band
                        // gain and then blended. After that it again passes as read.
                        float dry = this.detectorLevel[band];
                        if (localDt < releaseTime) {
                            this.detectorEnvelope[band] = 1.0f;
                        } else if (localDt < stopTime - 0.05 || stopTime < 0.0) {
                            this.detectorLevel[band] *= this.detectorEnvelope[band] * this.gainLinear[band];
                            // Example of the NEXT_VERSION blend with localMix 0.25, envelope 0.5,
                            // gain 1 and dry 1000: the wet 500 × 0.25 plus 0.75 × 1000 gives 875.
                            // The parallelMix blend is the same with a fixed 0.5.
                            if (Version.NEXT_VERSION) {
                                this.detectorLevel[band] *= localMix;
                                this.detectorLevel[band] += (1.0f - localMix) * dry * this.gainLinear[band];
                            } else if (this.parallelMix) {
                                this.detectorLevel[band] *= 0.5f;
                                this.detectorLevel[band] += 0.5f * dry * this.gainLinear[band];
                            }
                        }

                        // The second interleaved channel repeats detection, curve, envelope and
                        // scaling with rmsSide, sideEnvelope and sideLevel. It shares the band's
                        // curve, gains, steps and smoothing indices.
                        if (numOutChannels > 1) {
                            detectorLevelDb = -60.0f;
                            if (this.rmsSide[band] > 0.0f) {
                                detectorLevelDb = (float)(20.0 * Math.log10(this.rmsSide[band] * this.gainLinear[band]));
                            }

                            if (this.smoothingLength[band] > 0) {
                                this.smoothingBufferB[band][this.smoothingIndexA[band]] = detectorLevelDb;
                                this.smoothingSumB[band] += detectorLevelDb / (float)this.smoothingLength[band];
                                if (this.smoothingFilled[band]) {
                                    detectorLevelDb = this.smoothingSumB[band];
                                    this.smoothingSumB[band] -= this.smoothingBufferB[band][this.smoothingIndexB[band]] / (float)this.smoothingLength[band];
                                }
                            }

                            this.sideLevelMeters[band].add(detectorLevelDb);
                            numSegments = this.pointCount[band] - 1;
                            lowestSegment = 0;
                            desiredDetectorLevelDb = detectorLevelDb;
                            if (detectorLevelDb > this.thresholds[band][0]) {
                                desiredDetectorLevelDb = this.thresholds[band][0];

                                for(int ii = 0; ii < numSegments; ++ii) {
                                    if (detectorLevelDb < this.thresholds[band][ii + 1]) {
                                        desiredDetectorLevelDb += (detectorLevelDb - this.thresholds[band][ii]) * this.segmentSlopeY[band][ii + 1] / this.segmentSlopeX[band][ii + 1];
                                        lowestSegment = ii;
                                        break;
                                    }

                                    desiredDetectorLevelDb += (this.thresholds[band][ii + 1] - this.thresholds[band][ii]) * this.segmentSlopeY[band][ii + 1] / this.segmentSlopeX[band][ii + 1];
                                }
                            }

                            desiredDetectorLevelLin = (float)Math.exp((desiredDetectorLevelDb - detectorLevelDb) * DB_TO_LOG_FACTOR);
                            if (localDt > stopTime && stopTime >= 0.0) {
                                desiredDetectorLevelLin = 1.0F;
                            }

                            if (lowestSegment < numSegments - 1) {
                                if (desiredDetectorLevelLin < this.sideEnvelope[band]) {
                                    this.sideEnvelope[band] = Math.max(desiredDetectorLevelLin, this.sideEnvelope[band] - this.releaseCoeff[band]);
                                } else if (desiredDetectorLevelLin > this.sideEnvelope[band]) {
                                    this.sideEnvelope[band] = Math.min(desiredDetectorLevelLin, this.sideEnvelope[band] + this.releaseCoeff[band]);
                                }
                            } else if (this.segmentSlopeX[band][lowestSegment + 1] > 1.0f) {
                                if (desiredDetectorLevelLin < this.sideEnvelope[band]) {
                                    this.sideEnvelope[band] = Math.max(desiredDetectorLevelLin, this.sideEnvelope[band] - this.attackCoeff[band]);
                                } else if (desiredDetectorLevelLin > this.sideEnvelope[band]) {
                                    this.sideEnvelope[band] = Math.min(desiredDetectorLevelLin, this.sideEnvelope[band] + this.releaseCoeff[band]);
                                }
                            } else if (this.segmentSlopeY[band][lowestSegment + 1] > 1.0f) {
                                if (desiredDetectorLevelLin < this.sideEnvelope[band]) {
                                    this.sideEnvelope[band] = Math.max(desiredDetectorLevelLin, this.sideEnvelope[band] - this.releaseCoeff[band]);
                                } else if (desiredDetectorLevelLin > this.sideEnvelope[band]) {
                                    this.sideEnvelope[band] = Math.min(desiredDetectorLevelLin, this.sideEnvelope[band] + this.attackCoeff[band]);
                                }
                            }

                            this.sideReductionMeters[band].add((float)((double)detectorLevelDb + LOG_TO_DB_FACTOR * Math.log(this.sideEnvelope[band])));
                            if (this.bufferReadIndex[band] < 0 || delayedLsampleFrames == null || delayedMsampleFrames == null || delayedHsampleFrames == null) {
                                this.sideLevel[band] = 0.0f;
                            } else if (band == 0) {
                                this.sideLevel[band] = delayedLsampleFrames[this.bufferOffset[0] + 1];
                            } else if (band == 1) {
                                this.sideLevel[band] = delayedMsampleFrames[this.bufferOffset[1] + 1];
                            } else {
                                this.sideLevel[band] = delayedHsampleFrames[this.bufferOffset[2] + 1];
                            }

                            dry = this.sideLevel[band];
                            if (localDt < releaseTime) {
                                this.sideEnvelope[band] = 1.0f;
                            } else if (localDt < stopTime - 0.05 || stopTime < 0.0) {
                                this.sideLevel[band] *= this.sideEnvelope[band] * this.gainLinear[band];
                                if (Version.NEXT_VERSION) {
                                    this.sideLevel[band] *= localMix;
                                    this.sideLevel[band] += (1.0f - localMix) * dry * this.gainLinear[band];
                                } else if (this.parallelMix) {
                                    this.sideLevel[band] *= 0.5f;
                                    this.sideLevel[band] += 0.5f * dry * this.gainLinear[band];
                                }
                            }
                        }

                        // Advances this band's read cursor one frame. At a block end it moves to
                        // the next buffered block, or, once past the buffered blocks, to this
                        // call's own band array.
                        this.bufferOffset[band] += numOutChannels;
                        if (this.bufferOffset[band] >= delayedLowSamples.length) {
                            ++this.bufferReadIndex[band];
                            this.bufferOffset[band] = 0;
                            if (band == 0) {
                                if (this.bufferReadIndex[band] < this.inputBufferLow.available() && this.bufferReadIndex[band] >= 0) {
                                    delayedLsampleFrames = this.inputBufferLow.peek(this.bufferReadIndex[band]);
                                } else {
                                    delayedLsampleFrames = delayedLowSamples;
                                }
                            } else if (band == 1) {
                                if (this.bufferReadIndex[band] < this.inputBufferMid.available()) {
                                    delayedMsampleFrames = this.inputBufferMid.peek(this.bufferReadIndex[band]);
                                } else {
                                    delayedMsampleFrames = delayedMidSamples;
                                }
                            } else if (this.bufferReadIndex[band] < this.inputBufferHigh.available()) {
                                delayedHsampleFrames = this.inputBufferHigh.peek(this.bufferReadIndex[band]);
                            } else {
                                delayedHsampleFrames = delayedHighSamples;
                            }
                        }

                        // The ring indices advance only after both channels have used them. The
                        // oldest slot moves only once the ring is full, and the ring counts as
                        // full when the write index reaches length - 1.
                        if (this.smoothingLength[band] > 0) {
                            if (this.smoothingFilled[band]) {
                                ++this.smoothingIndexB[band];
                                if (this.smoothingIndexB[band] >= this.smoothingLength[band]) {
                                    this.smoothingIndexB[band] = 0;
                                }
                            }

                            ++this.smoothingIndexA[band];
                            if (this.smoothingIndexA[band] == this.smoothingLength[band] - 1) {
                                this.smoothingFilled[band] = true;
                            }

                            if (this.smoothingIndexA[band] >= this.smoothingLength[band]) {
                                this.smoothingIndexA[band] = 0;
                            }
                        }
                    }

                    // Sums the band outputs weighted by sideGainLinear; in mono mode only band 0
                    // contributes.
                    if (this.monoMode) {
                        this.detectorLevel[0] = this.detectorLevel[0] * this.sideGainLinear[0];
                    } else {
                        this.detectorLevel[0] = this.detectorLevel[0] * this.sideGainLinear[0] + this.detectorLevel[1] * this.sideGainLinear[1] + this.detectorLevel[2] * this.sideGainLinear[2];
                    }

                    // The sum is clamped to the int range and written back in place. With a single
                    // channel the first element is always written. Otherwise channel 0 or 1 writes
                    // it, and channel 0 or 2 writes the second element below.
                    if (numOutChannels < 2 || channel == 0 || channel == 1) {
                        samples[index] = (int)Math.max(Math.min(this.detectorLevel[0], 2.1474836E09F), -2.1474836E09F);
                    }

                    if (numOutChannels > 1) {
                        if (this.monoMode) {
                            this.sideLevel[0] = this.sideLevel[0] * this.sideGainLinear[0];
                        } else {
                            this.sideLevel[0] = this.sideLevel[0] * this.sideGainLinear[0] + this.sideLevel[1] * this.sideGainLinear[1] + this.sideLevel[2] * this.sideGainLinear[2];
                        }

                        if (channel == 0 || channel == 2) {
                            samples[index + 1] = (int)Math.max(Math.min(this.sideLevel[0], 2.1474836E09F), -2.1474836E09F);
                        }
                    }

                    // Advances the window-start and centre cursors one frame. Past the buffered
                    // blocks, they fall back to this call's band arrays.
                    accumulatedIndexOffset += numOutChannels;
                    if (accumulatedIndexOffset >= delayedLowSamples.length) {
                        ++i;
                        accumulatedIndexOffset = 0;
                        if (i < this.inputBufferLow.available() && i >= 0) {
                            accumulatedFrameMagnitudes[0] = this.inputBufferLow.peek(i);
                            accumulatedFrameMagnitudes[1] = this.inputBufferMid.peek(i);
                            accumulatedFrameMagnitudes[2] = this.inputBufferHigh.peek(i);
                        } else {
                            accumulatedFrameMagnitudes[0] = delayedLowSamples;
                            accumulatedFrameMagnitudes[1] = delayedMidSamples;
                            accumulatedFrameMagnitudes[2] = delayedHighSamples;
                        }
                    }

                    offsetInputFrame += numOutChannels;
                    if (offsetInputFrame >= delayedLowSamples.length) {
                        ++v;
                        offsetInputFrame = 0;
                        if (v < this.inputBufferLow.available() && v >= 0) {
                            offsetInputFrameMagnitudes[0] = this.inputBufferLow.peek(v);
                            offsetInputFrameMagnitudes[1] = this.inputBufferMid.peek(v);
                            offsetInputFrameMagnitudes[2] = this.inputBufferHigh.peek(v);
                        } else {
                            offsetInputFrameMagnitudes[0] = delayedLowSamples;
                            offsetInputFrameMagnitudes[1] = delayedMidSamples;
                            offsetInputFrameMagnitudes[2] = delayedHighSamples;
                        }
                    }
                }

                // Every frame of the block has been written.
                return true;
            }
        }
    }

    /**
     * Builds the band split for the current crossovers plus their automation offsets, each clamped
     * to the range its setter accepts. With firFilter set it computes two recursive second-order
     * sections per band. Otherwise it fills three coefficient arrays through FilterMath and sets
     * delaySamples. In both cases it then rebuilds the 100-tap detector window and marks the cache
     * valid. band -1 designs all three bands, as apply does under the object lock. A
     * BiquadProcessTask refreshing its fade passes its own band (0 low-pass, 1 band-pass, 2
     * high-pass) with firFilter set; only that band's sections are then designed and its state
     * zeroed, and the window and the cache flag are left alone.
     */
    void updateFilterDesign(float sampleRate, float lowCrossoverAutomationValue, float highCrossoverAutomationValue, int band) {
        // Example: a low crossover of 300 with an offset of -500 clamps to 300 Hz, and a high
        // crossover of 1500 with +9000 clamps to 10000 Hz.
        float localLowCrossover = Math.min(6000.0f, Math.max(300.0f, this.lowCrossover + lowCrossoverAutomationValue));
        float localHighCrossover = Math.min(10000.0f, Math.max(500.0f, this.highCrossover + highCrossoverAutomationValue));
        // If the low crossover lies above the high one, both use the high value; for low 2000 and
        // high 1000 the band-pass width becomes 0.
        float truncatedLowCrossover = Math.min(localLowCrossover, localHighCrossover);
        if (this.firFilter) {
            // Pre-warped frequency 2·tan(π·f/fs) for the bilinear transform; 300 Hz at 44100 Hz
            // gives about 0.0428.
            double localLowCrossoverBilinear = 2.0 * Math.tan(2.0 * Math.PI * truncatedLowCrossover / sampleRate / 2.0);

            if (band < 0 || band == 0) {
                for(int i = 0; i < 2; ++i) {
                    // The cosine of π(2(i+1)+3)/8 is about -0.383 for i 0 and -0.924 for i 1, the
                    // pole angles of a fourth-order Butterworth response. The two cascaded
                    // low-pass sections use numerator K², 2K², K² over 4 - 4·cos·K + K².
                    this.feedForwardA[0][i][0] = localLowCrossoverBilinear * localLowCrossoverBilinear
                            / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (i + 1) + 4.0 - 1.0) / 8.0) * localLowCrossoverBilinear + localLowCrossoverBilinear * localLowCrossoverBilinear);
                    this.feedForwardA[0][i][1] = localLowCrossoverBilinear * 2.0 * localLowCrossoverBilinear
                            / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (i + 1) + 4.0 - 1.0) / 8.0) * localLowCrossoverBilinear + localLowCrossoverBilinear * localLowCrossoverBilinear);
                    this.feedForwardA[0][i][2] = localLowCrossoverBilinear * localLowCrossoverBilinear
                            / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (i + 1) + 4.0 - 1.0) / 8.0) * localLowCrossoverBilinear + localLowCrossoverBilinear * localLowCrossoverBilinear);
                    this.feedbackA[0][i][0] = 1.0;
                    this.feedbackA[0][i][1] = (-8.0 + localLowCrossoverBilinear * 2.0 * localLowCrossoverBilinear)
                            / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (i + 1) + 4.0 - 1.0) / 8.0) * localLowCrossoverBilinear + localLowCrossoverBilinear * localLowCrossoverBilinear);
                    this.feedbackA[0][i][2] = (4.0 + 4.0 * Math.cos(Math.PI * (2.0 * (i + 1) + 4.0 - 1.0) / 8.0) * localLowCrossoverBilinear + localLowCrossoverBilinear * localLowCrossoverBilinear)
                            / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (i + 1) + 4.0 - 1.0) / 8.0) * localLowCrossoverBilinear + localLowCrossoverBilinear * localLowCrossoverBilinear);
                }

                // Only the first two state slots of each low-pass section are zeroed, matching its
                // three-term sections.
                for(int i = 0; i < 2; ++i) {
                    for(int j = 0; j < 2; ++j) {
                        this.filterStateA[0][i][j] = 0.0;
                        this.filterStateB[0][i][j] = 0.0;
                        this.filterStateC[0][i][j] = 0.0;
                        this.filterStateD[0][i][j] = 0.0;
                    }
                }
            }

            // The band pass centres on the mean of the two crossovers, pre-warped, with a
            // bandwidth in radians per sample that is not pre-warped. Example: 300 and 1500 Hz at
            // 44100 Hz give a centre of 900 Hz and a width of 2π·1200/44100 ≈ 0.171.
            double plusMinusBilinear = 2.0 * Math.tan(2.0 * Math.PI * ((localHighCrossover + truncatedLowCrossover) / 2.0f) / sampleRate / 2.0);
            double localBandwidthBilinear = 2.0 * Math.PI * (localHighCrossover - truncatedLowCrossover) / sampleRate;

            if (band < 0 || band == 1) {
                for(int i = 0; i < 2; ++i) {
                    // Each band-pass section has five terms with the odd numerator terms zero,
                    // uses the same pole angles as the low pass, and writes its denominator out in
                    // full for each term.
                    this.feedForwardA[1][i][0] = localBandwidthBilinear * 4.0 * localBandwidthBilinear / (16.0
                            - localBandwidthBilinear * 16.0 * Math.cos(Math.PI * (2.0 * (i + 1.0) + 4.0 - 1.0) / 8.0)
                            + 4.0 * (plusMinusBilinear * 2.0 * plusMinusBilinear + localBandwidthBilinear * localBandwidthBilinear)
                            - localBandwidthBilinear * 4.0 * plusMinusBilinear * plusMinusBilinear * Math.cos(Math.PI * (2.0 * (i + 1.0) + 4.0 - 1.0) / 8.0)
                            + plusMinusBilinear * plusMinusBilinear * plusMinusBilinear * plusMinusBilinear);
                    this.feedForwardA[1][i][1] = 0.0;
                    this.feedForwardA[1][i][2] = localBandwidthBilinear * -8.0 * localBandwidthBilinear / (16.0
                            - localBandwidthBilinear * 16.0 * Math.cos(Math.PI * (2.0 * (i + 1.0) + 4.0 - 1.0) / 8.0)
                            + 4.0 * (plusMinusBilinear * 2.0 * plusMinusBilinear + localBandwidthBilinear * localBandwidthBilinear)
                            - localBandwidthBilinear * 4.0 * plusMinusBilinear * plusMinusBilinear * Math.cos(Math.PI * (2.0 * (i + 1.0) + 4.0 - 1.0) / 8.0)
                            + plusMinusBilinear * plusMinusBilinear * plusMinusBilinear * plusMinusBilinear);
                    this.feedForwardA[1][i][3] = 0.0;
                    this.feedForwardA[1][i][4] = localBandwidthBilinear * 4.0 * localBandwidthBilinear / (16.0
                            - localBandwidthBilinear * 16.0 * Math.cos(Math.PI * (2.0 * (i + 1.0) + 4.0 - 1.0) / 8.0)
                            + 4.0 * (plusMinusBilinear * 2.0 * plusMinusBilinear + localBandwidthBilinear * localBandwidthBilinear)
                            - localBandwidthBilinear * 4.0 * plusMinusBilinear * plusMinusBilinear * Math.cos(Math.PI * (2.0 * (i + 1.0) + 4.0 - 1.0) / 8.0)
                            + plusMinusBilinear * plusMinusBilinear * plusMinusBilinear * plusMinusBilinear);
                    this.feedbackA[1][i][0] = 1.0;
                    this.feedbackA[1][i][1] = (-64.0 + localBandwidthBilinear * 32.0 * Math.cos(Math.PI * (2.0 * (i + 1.0) + 4.0 - 1.0) / 8.0)
                            - localBandwidthBilinear * 8.0 * plusMinusBilinear * plusMinusBilinear * Math.cos(Math.PI * (2.0 * (i + 1.0) + 4.0 - 1.0) / 8.0)
                            + plusMinusBilinear * 4.0 * plusMinusBilinear * plusMinusBilinear * plusMinusBilinear) / (16.0
                            - localBandwidthBilinear * 16.0 * Math.cos(Math.PI * (2.0 * (i + 1.0) + 4.0 - 1.0) / 8.0)
                            + 4.0 * (plusMinusBilinear * 2.0 * plusMinusBilinear + localBandwidthBilinear * localBandwidthBilinear)
                            - localBandwidthBilinear * 4.0 * plusMinusBilinear * plusMinusBilinear * Math.cos(Math.PI * (2.0 * (i + 1.0) + 4.0 - 1.0) / 8.0)
                            + plusMinusBilinear * plusMinusBilinear * plusMinusBilinear * plusMinusBilinear);
                    this.feedbackA[1][i][2] = (96.0 - 8.0 * (plusMinusBilinear * 2.0 * plusMinusBilinear + localBandwidthBilinear * localBandwidthBilinear)
                            + plusMinusBilinear * 6.0 * plusMinusBilinear * plusMinusBilinear * plusMinusBilinear) / (16.0
                            - localBandwidthBilinear * 16.0 * Math.cos(Math.PI * (2.0 * (i + 1.0) + 4.0 - 1.0) / 8.0)
                            + 4.0 * (plusMinusBilinear * 2.0 * plusMinusBilinear + localBandwidthBilinear * localBandwidthBilinear)
                            - localBandwidthBilinear * 4.0 * plusMinusBilinear * plusMinusBilinear * Math.cos(Math.PI * (2.0 * (i + 1.0) + 4.0 - 1.0) / 8.0)
                            + plusMinusBilinear * plusMinusBilinear * plusMinusBilinear * plusMinusBilinear);
                    this.feedbackA[1][i][3] = (-64.0 - localBandwidthBilinear * 32.0 * Math.cos(Math.PI * (2.0 * (i + 1.0) + 4.0 - 1.0) / 8.0)
                            + localBandwidthBilinear * 8.0 * plusMinusBilinear * plusMinusBilinear * Math.cos(Math.PI * (2.0 * (i + 1.0) + 4.0 - 1.0) / 8.0)
                            + plusMinusBilinear * 4.0 * plusMinusBilinear * plusMinusBilinear * plusMinusBilinear) / (16.0
                            - localBandwidthBilinear * 16.0 * Math.cos(Math.PI * (2.0 * (i + 1.0) + 4.0 - 1.0) / 8.0)
                            + 4.0 * (plusMinusBilinear * 2.0 * plusMinusBilinear + localBandwidthBilinear * localBandwidthBilinear)
                            - localBandwidthBilinear * 4.0 * plusMinusBilinear * plusMinusBilinear * Math.cos(Math.PI * (2.0 * (i + 1.0) + 4.0 - 1.0) / 8.0)
                            + plusMinusBilinear * plusMinusBilinear * plusMinusBilinear * plusMinusBilinear);
                    this.feedbackA[1][i][4] = (16.0 + localBandwidthBilinear * 16.0 * Math.cos(Math.PI * (2.0 * (i + 1.0) + 4.0 - 1.0) / 8.0)
                            + 4.0 * (plusMinusBilinear * 2.0 * plusMinusBilinear + localBandwidthBilinear * localBandwidthBilinear)
                            + localBandwidthBilinear * 4.0 * plusMinusBilinear * plusMinusBilinear * Math.cos(Math.PI * (2.0 * (i + 1.0) + 4.0 - 1.0) / 8.0)
                            + plusMinusBilinear * plusMinusBilinear * plusMinusBilinear * plusMinusBilinear) / (16.0
                            - localBandwidthBilinear * 16.0 * Math.cos(Math.PI * (2.0 * (i + 1.0) + 4.0 - 1.0) / 8.0)
                            + 4.0 * (plusMinusBilinear * 2.0 * plusMinusBilinear + localBandwidthBilinear * localBandwidthBilinear)
                            - localBandwidthBilinear * 4.0 * plusMinusBilinear * plusMinusBilinear * Math.cos(Math.PI * (2.0 * (i + 1.0) + 4.0 - 1.0) / 8.0)
                            + plusMinusBilinear * plusMinusBilinear * plusMinusBilinear * plusMinusBilinear);
                }

                // All four state slots of each band-pass section are zeroed.
                for(int i = 0; i < 2; ++i) {
                    for(int j = 0; j < 4; ++j) {
                        this.filterStateA[1][i][j] = 0.0;
                        this.filterStateB[1][i][j] = 0.0;
                        this.filterStateC[1][i][j] = 0.0;
                        this.filterStateD[1][i][j] = 0.0;
                    }
                }
            }

            // The high pass uses the high crossover alone, with numerator 4, -8, 4 over the same
            // denominator form as the low pass.
            double localHighCrossoverBilinear = 2.0 * Math.tan(2.0 * Math.PI * localHighCrossover / sampleRate / 2.0);

            if (band < 0 || band == 2) {
                for(int i = 0; i < 2; ++i) {
                    this.feedForwardA[2][i][0] = 4.0
                            / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (i + 1) + 4.0 - 1.0) / 8.0) * localHighCrossoverBilinear + localHighCrossoverBilinear * localHighCrossoverBilinear);
                    this.feedForwardA[2][i][1] = -8.0
                            / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (i + 1) + 4.0 - 1.0) / 8.0) * localHighCrossoverBilinear + localHighCrossoverBilinear * localHighCrossoverBilinear);
                    this.feedForwardA[2][i][2] = 4.0
                            / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (i + 1) + 4.0 - 1.0) / 8.0) * localHighCrossoverBilinear + localHighCrossoverBilinear * localHighCrossoverBilinear);
                    this.feedbackA[2][i][0] = 1.0;
                    this.feedbackA[2][i][1] = (-8.0 + localHighCrossoverBilinear * 2.0 * localHighCrossoverBilinear)
                            / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (i + 1) + 4.0 - 1.0) / 8.0) * localHighCrossoverBilinear + localHighCrossoverBilinear * localHighCrossoverBilinear);
                    this.feedbackA[2][i][2] = (4.0 + 4.0 * Math.cos(Math.PI * (2.0 * (i + 1) + 4.0 - 1.0) / 8.0) * localHighCrossoverBilinear + localHighCrossoverBilinear * localHighCrossoverBilinear)
                            / (4.0 - 4.0 * Math.cos(Math.PI * (2.0 * (i + 1) + 4.0 - 1.0) / 8.0) * localHighCrossoverBilinear + localHighCrossoverBilinear * localHighCrossoverBilinear);
                }

                // As for the low pass, only the first two state slots are zeroed.
                for(int i = 0; i < 2; ++i) {
                    for(int j = 0; j < 2; ++j) {
                        this.filterStateA[2][i][j] = 0.0;
                        this.filterStateB[2][i][j] = 0.0;
                        this.filterStateC[2][i][j] = 0.0;
                        this.filterStateD[2][i][j] = 0.0;
                    }
                }
            }
        } else {
            // About 4 ms of samples, made odd. Example: 44100 Hz gives 176.4, truncated to 176 and
            // raised to 177.
            this.delaySamples = (int)(4.0F / (1000.0F / sampleRate));
            if (this.delaySamples % 2 != 1) {
                ++this.delaySamples;
            }

            // The arrays are replaced when absent or when a sample-rate change alters their
            // length; otherwise FilterMath refills them in place.
            if (this.lowFilterCoeffs == null || this.midFilterCoeffs == null || this.highFilterCoeffs == null) {
                this.lowFilterCoeffs = new float[this.delaySamples];
                this.midFilterCoeffs = new float[this.delaySamples];
                this.highFilterCoeffs = new float[this.delaySamples];
            }

            if (this.lowFilterCoeffs.length != this.delaySamples || this.midFilterCoeffs.length != this.delaySamples || this.highFilterCoeffs.length != this.delaySamples) {
                this.lowFilterCoeffs = new float[this.delaySamples];
                this.midFilterCoeffs = new float[this.delaySamples];
                this.highFilterCoeffs = new float[this.delaySamples];
            }

            // The three arrays are filled by FilterMath from the same clamped crossovers used on
            // the recursive path.
            FilterMath.lowPass(this.lowFilterCoeffs, truncatedLowCrossover, sampleRate);
            FilterMath.bandPass(this.midFilterCoeffs, truncatedLowCrossover, localHighCrossover, sampleRate);
            FilterMath.highPass(this.highFilterCoeffs, localHighCrossover, sampleRate);
        }

        // A single-band design returns here.
        if (band >= 0) {
            return;
        }

        // Detector window of 100 taps, reallocated only when absent or of another length.
        this.windowLength = 100;
        if (this.impulseWindow == null) {
            this.impulseWindow = new float[this.windowLength];
        }

        if (this.impulseWindow.length != this.windowLength) {
            this.impulseWindow = new float[this.windowLength];
        }

        // After fillWindow the weights are reversed, so tap 0, which apply multiplies with the
        // oldest frame of the window, holds the value fillWindow wrote last.
        FilterMath.fillWindow(this.impulseWindow);

        // reverse the window in place
        for(int i = 0; i < this.impulseWindow.length / 2; ++i) {
            float dummy = this.impulseWindow[i];
            this.impulseWindow[i] = this.impulseWindow[this.impulseWindow.length - i - 1];
            this.impulseWindow[this.impulseWindow.length - i - 1] = dummy;
        }

        // Only a full design marks the cache valid.
        this.filterCacheValid = true;
    }
}
