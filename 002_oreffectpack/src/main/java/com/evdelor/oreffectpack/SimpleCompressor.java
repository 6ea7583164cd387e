/*
 * Compresses blocks of interleaved integer audio, stereo or mono, with a feed-forward compressor
 * that can push levels down above a threshold or, by ratio, upward. For each frame it measures a
 * windowed level taken from a history of earlier blocks and converts it to dB. In mode 1 it also
 * averages that level over a lookahead-sized buffer. It then maps the level through the threshold
 * and ratio and follows the resulting gain with a per-channel attack/release envelope. Parameters
 * come from clamped setters that raise undo events, from save/read, and from six automation curves
 * whose values are added on each frame. startPlay resets envelopes, history and meters before
 * apply runs, and listeners added with addPanel hear about playback starting and stopping.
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

import javax.swing.event.EventListenerList;

/**
 * Implements a simple downward and upward compressor with automation.
 */
public class SimpleCompressor extends Undo implements AutomationOwnerInterface,
        EffectInterface {
    /**
     * When true and Version.NEXT_VERSION is false, apply outputs an equal blend of the processed
     * and the dry sample.
     */
    boolean mixHalf = false;
    /**
     * Ratio used when levels are above the threshold, kept in 1..10 by setRatios; with ratioBelow
     * at 1 the divisor in apply is 1 / ratioAbove, so the default of 3 gives one third.
     */
    float ratioAbove = 3.0f;
    /**
     * Second ratio, also kept in 1..10; once it exceeds 1, apply builds the divisor from it
     * divided by ratioAbove and swaps the attack and release roles in the envelope.
     */
    float ratioBelow = 1.0f;
    /**
     * Threshold in dB, kept in -50..0 by setThreshold; it also sets the size of each envelope step
     * through 1 minus its linear value.
     */
    float threshold = -30.0f;
    /**
     * Release time in milliseconds, 0..100; zero is treated as 1 ms when the per-sample step is
     * computed.
     */
    float release = 0.25f;
    /**
     * Attack time in milliseconds, 0..500; zero is treated as 1 ms when the per-sample step is
     * computed.
     */
    float attack = 50.0f;
    /**
     * Makeup gain in dB, -20..20, turned into a linear output multiplier.
     */
    float makeupGain = 0.0f;
    /**
     * Value in 0..10; apply uses it only to delay the output read position by that many
     * milliseconds of frames.
     */
    float knee = 0.0f;
    /**
     * 0 or 1; only mode 1 turns on the lookahead moving average of levels.
     */
    int mode = 0;
    /**
     * Lookahead length in milliseconds, 0..100; in mode 1 it sets how many frames of dB levels are
     * averaged.
     */
    float lookahead = 0.0f;
    /**
     * Fraction of processed signal in the output, 0..1; apply adds the mix automation divided by
     * 100.
     */
    float mix = 1.0f;
    /**
     * Each curve supplies an offset that apply adds to its base parameter at the frame's time, and
     * only while the curve is active.
     */
    private Automation ratioAutomation;
    private Automation thresholdAutomation;
    private Automation releaseAutomation;
    private Automation attackAutomation;
    private Automation makeupAutomation;
    private Automation mixAutomation;
    /**
     * Weights for the RMSLEN-frame level measurement, rebuilt whenever windowReady is false.
     */
    private transient float [] window = null;
    /**
     * Cleared by startPlay and setEqual so the next apply fills the window again.
     */
    private transient boolean windowReady = false;
    /**
     * Holds recent input blocks so apply can read up to RMSLEN frames, plus the knee delay, before
     * the current block.
     */
    private transient IntRingBuffer sampleHistory = new IntRingBuffer();
    /**
     * Current linear gain of the left envelope; 1 means unity, and it carries over from one apply
     * call to the next.
     */
    private transient float envelopeLeft = 1.0f;
    /**
     * Right-channel counterpart of envelopeLeft, updated only when there are two or more channels.
     */
    private transient float envelopeRight = 1.0f;
    /**
     * Circular buffer of the most recent dB levels for the lookahead average; startPlay sets it to
     * null so apply allocates it again.
     */
    private transient float [] peakHistoryLeft = null;
    private transient float [] peakHistoryRight = null;
    /**
     * Running average of the left buffer: each entry adds value / size, and the oldest entry is
     * subtracted once the buffer is full.
     */
    private transient float sumLeft = 0.0f;
    private transient float sumRight = 0.0f;
    /**
     * Slot that receives the next level; both channels share it and this index, and it wraps at
     * the buffer size.
     */
    private transient int writeIndex = 0;
    /**
     * Oldest slot, subtracted from the sums; it only moves once bufferFull is set.
     */
    private transient int readIndex = 0;
    /**
     * Set when writeIndex reaches size - 1; from then on apply outputs the averaged level instead
     * of the raw one.
     */
    private transient boolean bufferFull = false;
    /**
     * Last committed values that the setters compare against and restore before firing an undo
     * event; field initializers run in textual order, so these start with the defaults above
     * (ratio 3.0, threshold -30 and so on).
     */
    private transient float prevRatioAbove = ratioAbove;
    private transient float prevRatioBelow = ratioBelow;
    private transient float prevThreshold = threshold;
    private transient float prevRelease = release;
    private transient float prevAttack = attack;
    private transient float prevMakeupGain = makeupGain;
    private transient float prevKnee = knee;
    private transient float prevLookahead = lookahead;
    private transient float prevMix = mix;
    /**
     * Language code passed to loadLanguage in the constructor, and replaced by setLanguage.
     */
    private transient String languageCode
            = new ObfuscatedString(new long [] {
                -6481627138822383546L, -4387448050672060813L
            }).toString();
    /**
     * Lookup table for the automation titles and undo descriptions; every key is looked up through
     * get.
     */
    transient LanguageObject strings = new LanguageObject();
    /**
     * ln(10)/20 ≈ 0.1151, so exp(dB × this) gives linear amplitude: -6 dB → exp(-0.691) ≈ 0.501.
     */
    private static final double DB_TO_NEPER = Math.log(10.0) / 20.0;
    /**
     * Inverse of DB_TO_NEPER, ≈ 8.686, so this × ln(amplitude) gives dB: ln(0.5) ≈ -0.693 → ≈
     * -6.02 dB.
     */
    private static final double NEPER_TO_DB = 20.0 / Math.log(10.0);
    /**
     * True between startPlay and stopPlay.
     */
    transient boolean playing;
    transient boolean pending;
    /**
     * Holds the panels registered through addPanel; notifyListeners walks it.
     */
    private transient EventListenerList listeners;
    /**
     * Level meters: the input meters get each frame's measured dB level, and the gain meters get
     * that level plus the envelope in dB.
     */
    transient RunningLevelAverage inputMeterLeft;
    transient RunningLevelAverage inputMeterRight;
    transient RunningLevelAverage gainMeterLeft;
    transient RunningLevelAverage gainMeterRight;
    
    /**
     * Loads the string table for languageCode, then builds the six automation curves with
     * localized titles. Each range is a signed offset around zero, because apply adds a curve's
     * value to its base parameter and clamps the sum to the setter's range.
     */
    public SimpleCompressor() {
        strings.loadLanguage(new ObfuscatedString(new long [] {
                    -1954003838531001685L, -15038877233368787L, -621242632477979614L
                }).toString(), languageCode);
        ratioAutomation = new Automation();
        ratioAutomation.setTitle(strings.get(new ObfuscatedString(new long [] {
                    -7574277506643327542L, -7931238594142672435L, -7792005040982822794L
                }).toString()));
        // Ratio offsets of ±10 are added to one of the two ratios in apply and clamped to 1..10.
        ratioAutomation.setMinimum(-10.0f);
        ratioAutomation.setMaximum(10.0f);
        ratioAutomation.setDisplayLabel("");
        ratioAutomation.setDisplayDecimals(1);
        thresholdAutomation = new Automation();
        thresholdAutomation.setTitle(strings.get(new ObfuscatedString(new long [] {
                    -6247178158548558348L, -1502273806960242193L, 
                    8432526839357210886L, 2887789716960638486L
                }).toString()));
        // A ±50 dB offset on the threshold; the sum is clamped to -50..0.
        thresholdAutomation.setMinimum(-50.0f);
        thresholdAutomation.setMaximum(50.0f);
        thresholdAutomation.setDisplayLabel("dB");
        thresholdAutomation.setDisplayDecimals(1);
        releaseAutomation = new Automation();
        releaseAutomation.setTitle(strings.get(new ObfuscatedString(new long [] {
                    4397721687054440336L, -4947789267810286060L, 
                    -5797144235910700863L, 6795130958035366232L
                }).toString()));
        // A ±100 ms offset on the release; the sum is clamped to 0..100.
        releaseAutomation.setMinimum(-100.0f);
        releaseAutomation.setMaximum(100.0f);
        releaseAutomation.setDisplayLabel("ms");
        releaseAutomation.setDisplayDecimals(1);
        attackAutomation = new Automation();
        attackAutomation.setTitle(strings.get(new ObfuscatedString(new long [] {
                    6159101396243047311L, 412350110279157399L, -13563604130665358L,
                    -8628198259871051876L
                }).toString()));
        // A ±500 ms offset on the attack; the sum is clamped to 0..500.
        attackAutomation.setMinimum(-500.0f);
        attackAutomation.setMaximum(500.0f);
        attackAutomation.setDisplayLabel("ms");
        attackAutomation.setDisplayDecimals(0);
        makeupAutomation = new Automation();
        makeupAutomation.setTitle(strings.get(new ObfuscatedString(new long [] {
                    -7651620344937837245L, -8703796041280671307L, -2670289306351185963L
                }).toString()));
        // A ±20 dB offset on the makeup gain; the sum is clamped to -20..20.
        makeupAutomation.setMinimum(-20.0f);
        makeupAutomation.setMaximum(20.0f);
        makeupAutomation.setDisplayLabel("dB");
        makeupAutomation.setDisplayDecimals(0);
        mixAutomation = new Automation();
        mixAutomation.setTitle(strings.get(new ObfuscatedString(new long [] {
                    -8656277455688559823L, -1228668746073184623L, -1865091513222322557L
                }).toString()));
        // A ±100 offset in percent; apply divides it by 100 before adding it to the 0..1 mix
        // fraction.
        mixAutomation.setMinimum(-100.0f);
        mixAutomation.setMaximum(100.0f);
        mixAutomation.setDisplayLabel("%");
        mixAutomation.setDisplayDecimals(0);
        playing = false;
        pending = false;
        listeners = new EventListenerList();
        // Every meter receives this compressor as its owner.
        inputMeterLeft = new RunningLevelAverage(this);
        inputMeterRight = new RunningLevelAverage(this);
        gainMeterLeft = new RunningLevelAverage(this);
        gainMeterRight = new RunningLevelAverage(this);

    }


    /**
     * Setters with undo support.
     */
    public final void setMixHalf(boolean mixHalf) {
        // The undo event fires only on a real change, and it fires before the new value is stored,
        // so the object still holds the old value while the event is raised.
        synchronized (this) {
            if (this.mixHalf != mixHalf) {
                fireUndoEvent(new UndoEvent(this, strings.get(new ObfuscatedString(new long [] {
                                -2425106876045269387L, -3211245312808770163L,
                                5150684065666853830L, 3095911636898553844L
                            }).toString())));
            }
            this.mixHalf = mixHalf;
        }
    }
    /**
     * Takes both ratios together so one undo step covers both. When notA is false, the fields
     * change but the prev values stay put, so a run of such calls followed by one call with notA
     * true records a single undo step from the value held before the run.
     */
    public final void setRatios(float above, float below, boolean notA) {
        if (above < 1.0f || above > 10.0f) {
            // Out-of-range ratios are only logged, then clamped below rather than rejected.
            Debug.print(new ObfuscatedString(new long [] {
                        1616328242886746774L, 3732725173695924635L, 
                        -5312293052483007635L, 4704374048524711623L, 
                        -2248486079078146301L, -7358379085253316101L, 
                        7596476657524596954L, 83191828815490403L, 6556590663948380963L
                    }).toString());
        }
        // Clamps to 1..10, so 12 becomes 10 and 0.5 becomes 1.
        above = Math.max(1.0f, Math.min(10.0f, above));
        if (below < 1.0f || below > 10.0f) {
            Debug.print(new ObfuscatedString(new long [] {
                        3040289602701276992L, -7295094707095296755L,
                        6564980200757070691L, -5294595124823732703L,
                        -4180977024330361987L, -8629979092197327080L,
                        5629716370923739502L, 8048216940966567591L, 5294617950613133623L
                    }).toString());
        }
        below = Math.max(1.0f, Math.min(10.0f, below));
        synchronized (this) {
            // An undo step is recorded only when notA is true and either ratio differs from the
            // last committed pair.
            if ((above != prevRatioAbove || below != prevRatioBelow)
                    && notA) {
                // Puts the committed ratios back for a moment so the undo event is raised while
                // the object still shows the state being left.
                ratioAbove = prevRatioAbove;
                ratioBelow = prevRatioBelow;
                fireUndoEvent(new UndoEvent(this, 
                        strings.get(new ObfuscatedString(new long [] {
                            -8152807552252511192L, 5723015462148090477L, 
                            -6118788087977892909L, 7354688531637640616L
                        }).toString())));
                // The new pair becomes the baseline for the next comparison.
                prevRatioAbove = above;
                prevRatioBelow = below;
            }
            // Stored in every case, including the notA false case, where no undo is recorded.
            ratioAbove = above;
            ratioBelow = below;
        }
    }
    /**
     * Follows the same log, clamp and undo pattern as setRatios, using prevThreshold as the
     * committed value.
     */
    public final void setThreshold(float v, boolean notA) {
        if (v < -50.0f || v > 0.0f) {
            Debug.print(new ObfuscatedString(new long [] {
                        -5116847814662610299L, 8397560581256958077L,
                        7308230656876520020L, 6146537079732578867L,
                        6060013352096690491L, -4803464457958211462L, 
                        4262407299561767862L, 3645308266542065496L, -2472130348378116399L
                    }).toString());
        }
        // Clamps to -50..0 dB: -60 becomes -50 and +3 becomes 0.
        v = Math.max(-50.0f, Math.min(0.0f, v));
        synchronized (this) {
            // Restores the committed threshold, raises the undo event, then moves the baseline to
            // the new value.
            if (v != prevThreshold && notA) {
                threshold = prevThreshold;
                fireUndoEvent(new UndoEvent(this, 
                        strings.get(new ObfuscatedString(new long [] {
                            -6436143910697053396L, 5085457493954309330L, 
                            -7068508925050415634L, 1110757771110080757L, 
                            8679350716761165845L
                        }).toString())));
                prevThreshold = v;
            }
            threshold = v;
        }
    }
    /**
     * Release in milliseconds, with the same log, clamp and undo pattern as the other setters.
     */
    public final void setRelease(float v, boolean notA) {
        if (v < 0.0f || v > 100.0f) {
            Debug.print(new ObfuscatedString(new long [] {
                        6180405630803924379L, 1259650380766604866L, 
                        -164659935193232567L, 1659411102741624325L, 
                        2790516969054622079L, 8181269462242615177L,
                        -5973914144711007257L, -5849243337238931169L
                    }).toString());
        }
        // Clamps to 0..100 ms; 0 is allowed and apply treats it as 1 ms when computing the step.
        v = Math.max(0.0f, Math.min(100.0f, v));
        synchronized (this) {
            if (v != prevRelease && notA) {
                release = prevRelease;
                fireUndoEvent(new UndoEvent(this, 
                        strings.get(new ObfuscatedString(new long [] {
                            -6976977978967835613L, -8791584435117292739L,
                            886523414103187352L, -4139636292012277284L
                        }).toString())));
                prevRelease = v;
            }
            release = v;
        }
    }
    /**
     * Attack in milliseconds, with the same pattern as setRelease.
     */
    public final void setAttack(float v, boolean notA) {
        if (v < 0.0f || v > 500.0f) {
            Debug.print(new ObfuscatedString(new long [] {
                        -1195786160547222585L, 1315394194919376506L, 
                        4544178452058918905L, 7175422548912182134L, 
                        -2700827487321328094L, -2494611845187894414L, 
                        -7401164845041427453L, 3818210678700433561L
                    }).toString());
        }
        // Clamps to 0..500 ms.
        v = Math.max(0.0f, Math.min(500.0f, v));
        synchronized (this) {
            if (v != prevAttack && notA) {
                attack = prevAttack;
                fireUndoEvent(new UndoEvent(this, 
                        strings.get(new ObfuscatedString(new long [] {
                            -5579015349847780129L, 7045829262310166242L,
                            5159554788091399599L, -5192273969366996399L
                        }).toString())));
                prevAttack = v;
            }
            attack = v;
        }
    }
    /**
     * Makeup gain in dB, with the same pattern as the other setters.
     */
    public final void setMakeupGain(float v, boolean notA) {
        if (v < -20.0f || v > 20.0f) {
            Debug.print(new ObfuscatedString(new long [] {
                        -2215892601721169455L, 3444559922924581534L, 
                        -5108506108794544550L, 7316749235020234555L,
                        8003335460522974005L, -3356420916573058131L,
                        6523854071999014160L, 4388497483648977785L
                    }).toString());
        }
        // Clamps to -20..20 dB.
        v = Math.max(-20.0f, Math.min(20.0f, v));
        synchronized (this) {
            if (v != prevMakeupGain && notA) {
                makeupGain = prevMakeupGain;
                fireUndoEvent(new UndoEvent(this, 
                        strings.get(new ObfuscatedString(new long [] {
                            4256049549201046985L, -2065490717174542718L,
                            -900729518419017182L, 1415290284063716542L
                        }).toString())));
                prevMakeupGain = v;
            }
            makeupGain = v;
        }
    }
    /**
     * Knee value, with the same pattern; apply turns it into extra output delay in milliseconds.
     */
    public final void setKnee(float v, boolean notA) {
        if (v < 0.0f|| v > 10.0f) {
            Debug.print(new ObfuscatedString(new long [] {
                        196483951528440917L, -1232144745867939292L,  
                        4194197931117757870L, -9131293274402557371L,
                        -1487131575307102530L, -1536868800287323307L,
                        9096682375227055211L, -1086104144743354535L
                    }).toString());
        }
        // Clamps to 0..10, so at most 10 ms of extra delay.
        v = Math.max(0.0f, Math.min(10.0f, v));
        synchronized (this) {
            if (v != prevKnee && notA) {
                knee = prevKnee;
                fireUndoEvent(new UndoEvent(this, 
                        strings.get(new ObfuscatedString(new long [] {
                            -3404977340388519547L, 7463781706789216154L,
                            2475688124753848991L, -4834664364729634156L,
                            5208998541144647734L
                        }).toString())));
                prevKnee = v;
            }
            knee = v;
        }
    }
    /**
     * Unlike the other setters, mode has no prev field: the change test uses the current mode, and
     * no value is restored before the event fires.
     */
    public final void setMode(int v, boolean notA) {
        if (v != 0 && v != 1) {
            Debug.print(new ObfuscatedString(new long [] {
                        -7274224358571336721L, -5837402673212705795L, 
                        -95437943159012664L, 6226367948059581419L,
                        78751903006924010L, -5556462582351181408L,
                        2712365089608980966L, 2595065523712407439L
                    }).toString());
        }
        // Clamps to 0 or 1, so 5 becomes 1 and -2 becomes 0.
        v = Math.max(0, Math.min(1, v));
        synchronized (this) {
            if (v != mode && notA) {
                fireUndoEvent(new UndoEvent(this, 
                        strings.get(new ObfuscatedString(new long [] {
                            -3057109615092142110L, 7236921767076437348L, 
                            7375582275322539370L, 7927651783172284329L
                        }).toString())));
            }
            mode = v;
        }
    }
    /**
     * Lookahead in milliseconds, with the same pattern; a change resizes the averaging buffer on
     * the next apply in mode 1.
     */
    public final void setLookahead(float v, boolean notA) {
        if (v < 0.0f || v > 100.0f) {
            Debug.print(new ObfuscatedString(new long [] {
                        5050734765076102064L, -5742074436086449101L, 
                        -3132005971578249813L, -8097804706524201627L,
                        -6773687481997084751L, -3105768647851797030L,
                        3185014762943222317L, 211333304907687022L
                    }).toString());
        }
        // Clamps to 0..100 ms.
        v = Math.max(0.0f, Math.min(100.0f, v));
        synchronized (this) {
            if (v != prevLookahead && notA) {
                lookahead = prevLookahead;
                fireUndoEvent(new UndoEvent(this, 
                        strings.get(new ObfuscatedString(new long [] {
                            8654567032011914588L, 1574865517648110748L,
                            3548667737841228014L, 5750198239821427884L,
                            -9187875808399672891L
                        }).toString())));
                prevLookahead = v;
            }
            lookahead = v;
        }
    }
    /**
     * Mix fraction, with the same pattern as the other setters.
     */
    public final void setMix(float v, boolean notA) {
        if (v < 0.0f || v > 1.0f) {
            Debug.print(new ObfuscatedString(new long [] {
                        4283716294161668417L, 3392057791991839340L,
                        -5488899591920451830L, 3157941748553375042L,
                        -3455169625597941083L, -8303476468358384281L,
                        -3641335330121347750L
                    }).toString());
        }
        // Clamps to 0..1, so 1.5 becomes 1.
        v = Math.max(0.0f, Math.min(1.0f, v));
        synchronized (this) {
            if (v != prevMix && notA) {
                mix = prevMix;
                fireUndoEvent(new UndoEvent(this, 
                        strings.get(new ObfuscatedString(new long [] {
                            -2584753930640235350L, -6721555395260681497L,
                            2502154408668264824L, 3976501146751896588L
                        }).toString())));
                prevMix = v;
            }
            mix = v;
        }
    }
    
    
    /**
     * Allows side-chaining? NO!
     */
    @Override
    public boolean allowsSideChaining() {
        // Always false; apply measures the level from the effect's own input history.
        return false;
    }

    
    /**
     * Save settings to a file.
     */
    @Override
    public boolean save(WriteInterface wi) {
        // Writes the scalar fields in a fixed order, then the six curves in getAutomation order;
        // read must consume them in the same order.
        try {
            // A format marker that read compares against to decide which later fields exist.
            wi.writeFloat(9.13f);
            wi.writeBoolean(mixHalf);
            wi.writeFloat(ratioAbove);
            wi.writeFloat(ratioBelow);
            wi.writeFloat(threshold);
            wi.writeFloat(release);
            wi.writeFloat(attack);
            wi.writeFloat(makeupGain);
            wi.writeFloat(knee);
            wi.writeInt(mode);
            wi.writeFloat(lookahead);
            wi.writeFloat(mix);
            // Stops at the first curve that fails, so the stream may hold only part of the
            // settings.
            if (!ratioAutomation.save(wi)) {
                return false;
            }
            if (!thresholdAutomation.save(wi)) {
                return false;
            }
            if (!releaseAutomation.save(wi)) {
                return false;
            }
            if (!attackAutomation.save(wi)) {
                return false;
            }
            if (!makeupAutomation.save(wi)) {
                return false;
            }
            if (!mixAutomation.save(wi)) {
                return false;
            }
        } catch (IOException ex) {
            // Write errors are logged with the exception appended and reported as false.
            Debug.print(new ObfuscatedString(new long [] {
                        -2027184524629451780L, -1273007191616893343L,
                        6011291218147059965L, 1370486339305681900L,
                        5810204822381711199L, 6438018916996509653L,
                        635086686833581073L
                    }).toString() + ex);
            return false;
        }
        return true;
    }

    
    /**
     * Load settings from a file with versioning and checks to make sure
     * values are in range.
     */
    @Override
    public boolean read(ReadInterface ri) {
        // Fields are overwritten one by one as they are read, so a failure part way through leaves
        // a mix of old and new values.
        synchronized (this) {
            try {
                // The leading float gates optional fields: above 6.08 mixHalf is present, above
                // 7.0 five curves follow, and above 9.0 mix and its curve are present. For
                // example, a stream marked 8.0 has no mix, so the current mix is kept.
                float version = ri.readFloat();
                if (version > 6.08f) {
                    mixHalf = ri.readBoolean();
                }
                ratioAbove = ri.readFloat();
                ratioBelow = ri.readFloat();
                threshold = ri.readFloat();
                release = ri.readFloat();
                attack = ri.readFloat();
                makeupGain = ri.readFloat();
                knee = ri.readFloat();
                mode = ri.readInt();
                lookahead = ri.readFloat();
                if (version > 9.0f) {
                    mix = ri.readFloat();
                }
                if (version > 7.0f) {
                    // Curves are read in the order save writes them; an early false return skips
                    // the clamping and the prev resync below.
                    if (!ratioAutomation.read(ri)) {
                        return false;
                    }
                    if (!thresholdAutomation.read(ri)) {
                        return false;
                    }
                    if (!releaseAutomation.read(ri)) {
                        return false;
                    }
                    if (!attackAutomation.read(ri)) {
                        return false;
                    }
                    if (!makeupAutomation.read(ri)) {
                        return false;
                    }
                    if (version > 9.0f) {
                        if (!mixAutomation.read(ri)) {
                            return false;
                        }
                    }
                }
            } catch (IOException ex) {
                // Read errors are logged with the exception appended and reported as false.
                Debug.print(new ObfuscatedString(new long [] {
                            119906835056819876L, 1848968979312848067L,
                            6739805610265759930L, -101120969325713901L,
                            -9134352876988003541L, 3671077798741297440L,
                            3809297789000918341L
                        }).toString() + ex);
                return false;
            }
            
        }
        
        // Parameter checks
        release = Math.min(100.0f, release);
        // After loading, only the upper limits of release and attack are enforced; other fields
        // keep what the stream held.
        attack = Math.min(500.0f, attack);

        // Resets the undo baseline to the loaded values, so the next setter call compares against
        // them and not against values from before the load.
        prevRatioAbove = ratioAbove;
        prevRatioBelow = ratioBelow;
        prevThreshold = threshold;
        prevRelease = release;
        prevAttack = attack;
        prevMakeupGain = makeupGain;
        prevKnee = knee;
        prevLookahead = lookahead;
        prevMix = mix;
        
        // Reached only when every expected field and curve was read.
        return true;
    }

    
    /**
     * Close
     */
    @Override
    public boolean close() {
        // Nothing to release; it always reports success.
        return true;
    }

    
    /**
     * Start play, clears variables and notifies panels about new state.
     */
    @Override
    public boolean startPlay() {

        // Rebuild the window on next apply
        windowReady = false;

        // Clear caches
        envelopeLeft = 1.0f;
        // Envelopes return to unity gain, so the first frames after start are not attenuated from
        // earlier playback.
        envelopeRight = 1.0f;
        // Dropping old blocks means the next apply starts with no history, so the level and gain
        // stages wait until enough frames have arrived.
        sampleHistory.reset();
        // With these arrays null, apply allocates new ones and zeroes the indices and sums.
        peakHistoryLeft = null;
        peakHistoryRight = null;

        // Reset metering
        inputMeterLeft.reset();
        // Meters restart from empty for the new run.
        inputMeterRight.reset();
        gainMeterLeft.reset();
        gainMeterRight.reset();

        // Notify listeners
        playing = true;
        // The true flag marks playback as started.
        notifyListeners(new SimpleCompressorChangeEvent(this, this, true));

        return true;
    }

    
    /*
     * Stop play, notifies listeners.
     */
    @Override
    public void stopPlay() {
        // Leaves the history and envelopes as they are; only startPlay clears them.
        playing = false;
        notifyListeners(new SimpleCompressorChangeEvent(this, this, false));
    }

    
    /*
     * Check if we have buffered sample history.
     */
    @Override
    public boolean hasData() {
        // Reports true while any block remains in the history.
        if (sampleHistory.available() > 0) {
            return true;
        } else {
            return false;
        }
    }

    
    /**
     * Get language object.
     */
    public final LanguageObject getLanguage() {
        // Returns the shared table itself, not a copy.
        return strings;
    }
    
    
    /**
     * Set language.
     */
    @Override
    public void setLanguage(final String languageCode) {
        // Reloads the same string table under the new code; this method does not set the
        // automation titles.
        this.languageCode = languageCode;
        strings.loadLanguage(new ObfuscatedString(new long [] {
                    -1954003838531001685L, -15038877233368787L, -621242632477979614L
                }).toString(), this.languageCode);
    }
    
    
    /**
     * Get the number of supported automations.
     */
    @Override
    public int getNumAutomations() {
        // Must match the cases handled in getAutomation.
        return 6;
    }

    
    /**
     * Get automation curve by index, or null.
     */
    @Override
    public Automation getAutomation(int n) {
        // Index order matches the order in which save and read handle the curves.
        switch (n) {
        case 0:
            return ratioAutomation;
        case 1:
            return thresholdAutomation;
        case 2:
            return releaseAutomation;
        case 3:
            return attackAutomation;
        case 4:
            return makeupAutomation;
        case 5:
            return mixAutomation;
        }
        // Any other index, including a negative one, gives null.
        return null;
    }

    
    /**
     * Set equal to another instance of the same effect type.
     */
    @Override
    public void setEqual(EffectInterface rhs) {
        // A null or different effect type is ignored without a message.
        if (rhs == null) {
            return;
        }
        if (!(rhs instanceof SimpleCompressor)) {
            return;
        }
        // The cast is safe because of the type check above.
        SimpleCompressor rhs2 = (SimpleCompressor)rhs;
        synchronized (this) {
            mixHalf = rhs2.mixHalf;
            ratioAbove = rhs2.ratioAbove;
            ratioBelow = rhs2.ratioBelow;
            threshold = rhs2.threshold;
            release = rhs2.release;
            attack = rhs2.attack;
            makeupGain = rhs2.makeupGain;
            knee = rhs2.knee;
            mode = rhs2.mode;
            lookahead = rhs2.lookahead;
            mix = rhs2.mix;
            // Forces the window to be rebuilt on the next apply.
            windowReady = false;
            // The copied values become the undo baseline, so copying itself is never recorded as a
            // change.
            prevRatioAbove = ratioAbove;
            prevRatioBelow = ratioBelow;
            prevThreshold = threshold;
            prevRelease = release;
            prevAttack = attack;
            prevMakeupGain = makeupGain;
            prevKnee = knee;
            prevLookahead = lookahead;
            prevMix = mix;
            // Each curve copies its counterpart through Automation.setEqual.
            ratioAutomation.setEqual(rhs2.ratioAutomation);
            thresholdAutomation.setEqual(rhs2.thresholdAutomation);
            releaseAutomation.setEqual(rhs2.releaseAutomation);
            attackAutomation.setEqual(rhs2.attackAutomation);
            makeupAutomation.setEqual(rhs2.makeupAutomation);
            mixAutomation.setEqual(rhs2.mixAutomation);
        }
    }
    
    
    /**
     * Add change listener.
     */
    public final void addPanel(SimpleCompressorPanel panel) {
        // The two-argument add of EventListenerList stores the panel under
        // SimpleCompressorChangeListener, which is the type notifyListeners checks.
        listeners.add(SimpleCompressorChangeListener.class, panel);
    }
    
    
    /**
     * Notify listeners of changed state.
     */
    private void notifyListeners(SimpleCompressorChangeEvent e) {
        // getListenerList returns alternating class and listener entries, so stepping by two and
        // reading i + 1 visits each listener once.
        Object [] list = listeners.getListenerList();
        for (int i = 0; i < list.length; i += 2) {
            // onChanged is called with no argument, so the event object e is not passed on.
            if (list[i + 1] instanceof SimpleCompressorChangeListener) {
                ((SimpleCompressorChangeListener)list[i + 1]).onChanged();
            }
        }
    }

    
    /**
     * Applies compressor.
     */
    @Override
    public boolean apply(int [] samples, int [] hint, int channelCount, 
            int channelSelection, float sampleRate, double sampleOffsetAsync, 
            double tMin, double tMax) {
        // ≈ 1 / 2^31, which scales a full-range int sample to about ±1.0 before level measurement.
        final float MAXTRIM = 4.656613E-10f;
        // Seconds per interleaved value; since i steps by channelCount, time advances 1/sampleRate
        // per frame, for example 1/88200 s per value at 44.1 kHz stereo.
        final double timeDelta = 1.0 / (sampleRate * channelCount);
        // Length of the level window in frames; it also fixes the base delay of RMSLEN/2 + 1
        // frames between input and output.
        final int RMSLEN = 200;
        // Every setter and read take the same lock, so parameters do not change part way through a
        // block.
        synchronized (this) {
            // Initialize caches
            if (!windowReady) {
                // Allocated once and kept; it is reallocated only if its length differs from
                // RMSLEN.
                if (window == null) {
                    window = new float [RMSLEN];
                }
                if (window.length != RMSLEN) {
                    window = new float [RMSLEN];
                }
                // Fills the weights, then the loop reverses the array in place, so window[0] holds
                // what fillWindow put last; in the level loop, j = 0 weights the oldest frame.
                FilterMath.fillWindow(window); 
                for (int i = 0; i < window.length / 2; i++) {
                    final float temp = window[i];
                    window[i] = window[window.length - i - 1];
                    window[window.length - i - 1] = temp;
                }
                // Stays true until startPlay or setEqual clears it.
                windowReady = true;
            }

            // Outside time range?
            if (tMin >= 0.0 && sampleOffsetAsync + samples.length * timeDelta
                    + (float)RMSLEN / sampleRate < tMin) {
                // The block ends, even allowing for the window length (200/44100 ≈ 4.5 ms), before
                // tMin, so it is returned unchanged and is not added to the history.
                return true;
            }
            // Blocks starting after tMax are also left untouched and kept out of the history.
            if (tMax >= 0.0 && sampleOffsetAsync > tMax) {
                return true;
            }

            // We need to store values from the past for lookahead
            int peakHistorySize = 0;
            // Only mode 1 uses lookahead; the size in frames is rate × ms / 1000, so 44100 Hz and
            // 10 ms give 441.
            if (mode == 1) {
                peakHistorySize = (int)(sampleRate * (float)lookahead 
                        * 0.001f);
                // A size of 1 would never set bufferFull, since writeIndex would wrap to 0 before
                // reaching size - 1, so it is raised to 2.
                if (peakHistorySize == 1) {
                    peakHistorySize = 2;
                }
                // A size of 0 (lookahead under one frame) turns averaging off for this block.
                if (peakHistorySize > 0) {
                    // First use after startPlay: allocate and zero the indices and sums.
                    if (peakHistoryLeft == null || peakHistoryRight == null) {
                        peakHistoryLeft = new float [peakHistorySize];
                        peakHistoryRight = new float [peakHistorySize];
                        writeIndex = 0;
                        readIndex = 0;
                        bufferFull = false;
                        sumLeft = 0.0f;
                        sumRight = 0.0f;
                    }
                    // A lookahead or sample-rate change resizes the buffer and restarts the
                    // average from empty.
                    if (peakHistoryLeft.length != peakHistorySize
                            || peakHistoryRight.length != peakHistorySize) {
                        peakHistoryLeft = new float [peakHistorySize];
                        peakHistoryRight = new float [peakHistorySize];
                        writeIndex = 0;
                        readIndex = 0;
                        bufferFull = false;
                        sumLeft = 0.0f;
                        sumRight = 0.0f;
                    }
                }
            }
            
            // Output values, carried over between samples
            float outputLeft = 0.0f;
            // These live outside the frame loop, so a frame that skips both the level and gain
            // stages writes what the previous frame left, or 0 on the first frame.
            float outputRight = 0.0f;
            // Computed from the base parameters only; the frame loop recomputes the factors with
            // automation applied.
            final float envelopeMakeupGain = (float)Math.exp(makeupGain 
                    * DB_TO_NEPER);
            final float releaseFactor;
            // A step per sample that covers 1 minus the linear threshold over the release time;
            // see the frame loop for a worked value.
            if (release > 0.0f) {
                releaseFactor = (1.0f - (float)Math.exp(threshold
                    * DB_TO_NEPER)) / (release * sampleRate * 0.001f);
            } else {
                releaseFactor = (1.0f - (float)Math.exp(threshold
                    * DB_TO_NEPER)) / (sampleRate * 0.001f);                
            }
            final float attackFactor;
            // Same formula as the release step, over the attack time.
            if (attack > 0.0f) {
                attackFactor = (1.0f - (float)Math.exp(threshold
                    * DB_TO_NEPER)) / (attack * sampleRate * 0.001f);
            } else {
                attackFactor = (1.0f - (float)Math.exp(threshold
                    * DB_TO_NEPER)) / (sampleRate * 0.001f);
            }
            
            // Get value history. 
            sampleHistory.allocate(Math.round((float)RMSLEN + 10.0f 
                    * sampleRate * 0.001f) * channelCount / samples.length + 4,
                    samples.length);
            // The allocate call above reserves enough slots of block length to look back round(200
            // + 10 ms of frames) frames. At 44100 Hz stereo with 4096-value blocks that is 641 × 2
            // / 4096 = 0, plus 4, giving 4 slots. The current block is then appended, so it
            // becomes the newest entry.
            sampleHistory.write(samples);
            
            // Position pointers, establish base variables
            // NOTE: If the last section (which is being written now) didn't
            // align perfectly with the buffer length, we need to offset it.
            int sidechainHistoryIndex = sampleHistory.available() - 1;
            // The start of the level window, RMSLEN frames back. The loop turns the negative
            // offset into a block index and an offset, for example -400 values with 4096-value
            // blocks gives offset 3696 in the block before the current one.
            int sidechainHistoryOffset = channelCount * -RMSLEN;
            while (sidechainHistoryOffset < 0) {
                sidechainHistoryOffset += samples.length;
                sidechainHistoryIndex--;
            }
            // An index below zero means the history does not reach back that far yet, and the
            // buffer stays null.
            int [] sidechainBuffer = null;
            if (sidechainHistoryIndex >= 0) {
                sidechainBuffer = sampleHistory.peek(sidechainHistoryIndex);
            }
            int keyHistoryIndex = sampleHistory.available() - 1;
            // The centre of the window, RMSLEN/2 + 1 frames back; that frame's sample is combined
            // with the window sum.
            int keyHistoryOffset = channelCount * -(RMSLEN / 2 + 1);
            while (keyHistoryOffset < 0) {
                keyHistoryOffset += samples.length;
                keyHistoryIndex--;
            }
            int [] keyBuffer = null;
            if (keyHistoryIndex >= 0) {
                keyBuffer = sampleHistory.peek(keyHistoryIndex);
            }
            // The output read position, which is the oldest of the three.
            int bufferedHistoryIndex = sampleHistory.available() - 1;
            // Adds the knee delay to the centre delay: knee 5 at 44100 Hz gives (int)(101 + 220.5)
            // = 321 frames, or 642 values in stereo.
            int bufferedHistoryOffset = -((int)((float)(RMSLEN / 2 + 1)
                    + knee * sampleRate * 0.001f) * channelCount);
            while (bufferedHistoryOffset < 0) {
                bufferedHistoryOffset += samples.length;
                bufferedHistoryIndex--;
            }
            int [] bufferedHistoryBuffer = null;
            if (bufferedHistoryIndex >= 0) {
                bufferedHistoryBuffer = sampleHistory.peek(
                        bufferedHistoryIndex);
            }
            
            // Free old data
            while (sidechainHistoryIndex > 0
                    && keyHistoryIndex > 0
                    && bufferedHistoryIndex > 0) {
                // Drops the oldest blocks while all three positions are past index 0, and shifts
                // each index so it still points at the same block.
                sampleHistory.discard();
                sidechainHistoryIndex--;
                keyHistoryIndex--;
                bufferedHistoryIndex--;
            }

            // Process all samples
            for (int i = 0; i < samples.length; i += channelCount) {

                // Variable transforms
                double time = sampleOffsetAsync + (double)i * timeDelta;
                // An inactive curve contributes 0, so the base value is used unchanged.
                float autoRelease = 0.0f;
                if (releaseAutomation.getIsActive()) {
                    autoRelease = releaseAutomation.getValueAt(time);
                }
                float autoAttack = 0.0f;
                if (attackAutomation.getIsActive()) {
                    autoAttack = attackAutomation.getValueAt(time);
                }
                float autoThreshold = 0.0f;
                if (thresholdAutomation.getIsActive()) {
                    autoThreshold = thresholdAutomation.getValueAt(time);
                }
                float autoMakeup = 0.0f;
                if (makeupAutomation.getIsActive()) {
                    autoMakeup = makeupAutomation.getValueAt(time);
                }
                float autoRatio = 0.0f;
                if (ratioAutomation.getIsActive()) {
                    autoRatio = ratioAutomation.getValueAt(time);
                }
                float mix2 = 0.0f;
                if (mixAutomation.getIsActive()) {
                    mix2 = mixAutomation.getValueAt(time);
                }
                // Per-frame parameters: base value plus automation, clamped to the setter ranges.
                final float outputGain;
                final float threshold2;
                final float attackFactor2;
                final float releaseFactor2;
                final float mix3;
                float release2 = Math.min(100.0f, Math.max(0.0f, 
                        release + autoRelease));
                float attack2 = Math.min(500.0f, Math.max(0.0f, 
                        attack + autoAttack));
                threshold2 = Math.min(0.0f, Math.max(-50.0f, 
                        threshold + autoThreshold));
                float makeupGain3 = Math.min(20.0f, Math.max(-20.0f, 
                        makeupGain + autoMakeup));
                // For example, threshold -30 dB is 0.0316 linear and 10 ms at 44100 Hz is 441
                // samples, so the step is 0.968 / 441 ≈ 0.0022 per sample.
                if (release2 > 0.0f) {
                    releaseFactor2 = (1.0f - (float)Math.exp(threshold2
                        * DB_TO_NEPER)) / (release2 * sampleRate * 0.001f);
                } else {
                    releaseFactor2 = (1.0f - (float)Math.exp(threshold2
                        * DB_TO_NEPER)) / (sampleRate * 0.001f);                    
                }
                if (attack2 > 0.0f) {
                    attackFactor2 = (1.0f - (float)Math.exp(threshold2
                        * DB_TO_NEPER)) / (attack2 * sampleRate * 0.001f);
                } else {
                    attackFactor2 = (1.0f - (float)Math.exp(threshold2
                        * DB_TO_NEPER)) / (sampleRate * 0.001f);
                }
                // Makeup as a linear factor: +6 dB gives ≈ 1.995.
                outputGain = (float)Math.exp(makeupGain3 * DB_TO_NEPER); 
                // A mix of 1.0 with a curve value of -50 gives 0.5; the result is clamped to 0..1.
                mix3 = Math.min(1.0f, Math.max(0.0f, mix + mix2 / 100.0f));
                
                // Get RMS
                int sidechainHistoryIndex2 = sidechainHistoryIndex;
                // Working copies, so walking the window does not move the main window position.
                int sidechainHistoryOffset2 = sidechainHistoryOffset;
                int[] sidechainBuffer2 = sidechainBuffer;
                // Stays 0 when history is too short, which gives the -60 dB floor below.
                float rmsLeft = 0.0f;
                float rmsRight = 0.0f;
                // A level is measured only when both the window start and the centre lie inside
                // the history.
                if (sidechainHistoryIndex2 >= 0 && keyHistoryIndex >= 0
                        && sidechainBuffer != null && keyBuffer != null) {
                    // Steps through RMSLEN frames, adding weighted signed samples rather than
                    // their squares.
                    for (int j = 0; j < window.length; j++) {
                        // At the end of a block it moves to the next stored block, or to the
                        // current samples when past the newest stored entry.
                        if (sidechainHistoryOffset2 >= samples.length) {
                            sidechainHistoryIndex2++;
                            if (sidechainHistoryIndex2
                                    < sampleHistory.available()) {
                                sidechainBuffer2 = sampleHistory.peek(
                                    sidechainHistoryIndex2);
                            } else {
                                sidechainBuffer2 = samples;
                            }
                            sidechainHistoryOffset2 = 0;
                        }
                        rmsLeft += (float)sidechainBuffer2[
                                sidechainHistoryOffset2] 
                                * window[j] * MAXTRIM;
                        // Mono blocks leave the right sum at 0.
                        if (channelCount > 1) {
                            rmsRight += (float)sidechainBuffer2[
                                sidechainHistoryOffset2 + 1] 
                                * window[j] * MAXTRIM;
                            }
                        sidechainHistoryOffset2 += channelCount;
                    }
                    // The centre sample is placed in outputLeft for now; the gain stage overwrites
                    // it when the output position is valid.
                    outputLeft = (float)keyBuffer[keyHistoryOffset] * MAXTRIM;
                    // The level is sqrt(centre² + sum²); for example, a centre of 0.5 and a sum of
                    // 0 give 0.5.
                    rmsLeft = (float)Math.sqrt(outputLeft * outputLeft
                        + rmsLeft * rmsLeft);
                    if (channelCount > 1) {
                        outputRight = (float)keyBuffer[keyHistoryOffset + 1]
                                * MAXTRIM;
                        rmsRight = (float)Math.sqrt(outputRight * outputRight
                                + rmsRight * rmsRight);
                    }
                } 
                // Moves the window start forward one frame, crossing into the next block when
                // needed.
                sidechainHistoryOffset += channelCount;
                if (sidechainHistoryOffset >= samples.length) {
                    sidechainHistoryIndex++;
                    sidechainHistoryOffset = 0;
                    if (sidechainHistoryIndex >= 0) {
                        if (sidechainHistoryIndex 
                                < sampleHistory.available()) {
                            sidechainBuffer = sampleHistory.peek(
                                    sidechainHistoryIndex);
                        } else {
                            sidechainBuffer = samples;
                        }
                    }
                }
                // Moves the centre position forward in the same way.
                keyHistoryOffset += channelCount;
                if (keyHistoryOffset >= samples.length) {
                    keyHistoryIndex++;
                    keyHistoryOffset = 0;
                    if (keyHistoryIndex >= 0) {
                        if (keyHistoryIndex < sampleHistory.available()) {
                            keyBuffer = sampleHistory.peek(keyHistoryIndex);
                        } else {
                            keyBuffer = samples;
                        }
                    }
                }
               
                // Process
                if (bufferedHistoryIndex >= 0
                        && bufferedHistoryBuffer != null) {

                    // Get value and convert to dB
                    float sampleValue = -60.0f;
                    // A zero level stays at -60 dB instead of taking log of 0; 0.5 gives ≈ -6.02
                    // dB.
                    if (Math.abs(rmsLeft) > 0.0f) {
                        sampleValue = (float)(NEPER_TO_DB 
                                * Math.log(Math.abs(rmsLeft)));
                    }

                    // Moving average over the lookahead buffer
                    if (peakHistorySize > 0) {
                        // Each level adds value/size to the sum, so once full the sum is the mean
                        // of the last size levels.
                        peakHistoryLeft[writeIndex] = sampleValue;
                        sumLeft += sampleValue / (float)peakHistorySize;
                        // After the first size - 1 frames the averaged level replaces the raw one;
                        // the slot at readIndex is the oldest and is removed from the sum.
                        if (bufferFull) {
                            sampleValue = sumLeft;
                            sumLeft -= peakHistoryLeft[readIndex]
                                / (float)peakHistorySize;
                        }
                    }

                    // Meter
                    inputMeterLeft.addSample(sampleValue);

                    // Ratios
                    final float divisor;            
                    // Holds the measured dB level before it is mapped.
                    final float ratio;
                    // With ratioBelow above 1, the ratio curve shifts ratioBelow; otherwise it
                    // shifts ratioAbove. Defaults give 1 / 3.
                    if (ratioBelow > 1.0f) {
                        divisor = Math.max(1.0f, Math.min(10.0f, 
                                ratioBelow + autoRatio)) / ratioAbove;
                    } else {
                        divisor = ratioBelow / Math.max(1.0f, Math.min(10.0f, 
                                ratioAbove + autoRatio));
                    }

                    // Decide new output level
                    ratio = sampleValue;
                    // sampleValue starts equal to the measured level, so gain is exactly 1 unless
                    // the threshold mapping changes it.
                    sampleValue = ratio;
                    // At a level of -12 dB and threshold -30: -30 + 18 × (1/3) = -24 dB, a
                    // reduction of 6 dB.
                    if (sampleValue > threshold2) {
                        sampleValue = threshold2 
                                + (sampleValue - threshold2) * divisor;
                    }

                    // Feed gain signal
                    float gain;
                    // The level difference becomes linear gain: -6 dB gives exp(-0.691) ≈ 0.501.
                    if (sampleValue != ratio) {
                        gain = (float)Math.exp((sampleValue - ratio)
                            * DB_TO_NEPER);
                    } else {
                        gain = 1.0f;
                    }
                    // With ratioAbove above 1, a falling gain moves by releaseFactor2 and a rising
                    // gain by attackFactor2, and each step stops at the target. Going from 1.0
                    // toward 0.501 in 0.0878 steps gives 0.912, then 0.824, and so on for about 6
                    // frames. When both ratios are 1 the envelope is left unchanged.
                    if (ratioAbove > 1.0f) {
                        if (gain < envelopeLeft) {
                            envelopeLeft = Math.max(gain, 
                                envelopeLeft - releaseFactor2);
                        } else if (gain > envelopeLeft) {
                            envelopeLeft = Math.min(gain, 
                                envelopeLeft + attackFactor2);
                        }
                    } else if (ratioBelow > 1.0f) {
                        // With only ratioBelow above 1, the attack and release steps swap
                        // directions.
                        if (gain < envelopeLeft) {
                            envelopeLeft = Math.max(gain, 
                                envelopeLeft - attackFactor2);
                        } else if (gain > envelopeLeft) {
                            envelopeLeft = Math.min(gain, 
                                envelopeLeft + releaseFactor2);
                        }
                    }
                    
                    // No gain change before the selection starts
                    if (time < tMin) {
                        // Holds unity gain before the selection so the envelope starts fresh at
                        // tMin.
                        envelopeLeft = 1.0f;
                    }

                    // Meter
                    gainMeterLeft.addSample((float)(ratio 
                            + NEPER_TO_DB * Math.log(envelopeLeft)));

                    // Apply gain
                    outputLeft = (float)bufferedHistoryBuffer[
                            bufferedHistoryOffset] * envelopeLeft;
                    // Processed and dry samples are blended by mix3, for example 0.25 processed
                    // and 0.75 dry. Otherwise mixHalf gives a 50/50 blend, and with neither the
                    // output is fully processed.
                    if (Version.NEXT_VERSION) {
                        outputLeft *= mix3;
                        outputLeft += (float)bufferedHistoryBuffer[
                            bufferedHistoryOffset] * (1.0f - mix3);
                    } else if (mixHalf) {
                        // The dry part is the same delayed sample, so both halves stay
                        // time-aligned.
                        outputLeft *= 0.5f;
                        outputLeft += (float)bufferedHistoryBuffer[
                            bufferedHistoryOffset] * 0.5f;
                    }
                    
                    // Right
                    if (channelCount > 1) {
                        
                        // Get value and convert to dB
                        float sampleValueRight = -60.0f;
                        // Same dB conversion and -60 floor as the left channel.
                        if (Math.abs(rmsRight) > 0.0f) {
                            sampleValueRight = (float)(NEPER_TO_DB 
                                    * Math.log(Math.abs(rmsRight)));
                        }

                        // Moving average over the lookahead buffer
                        if (peakHistorySize > 0) {
                            // Uses the same writeIndex and readIndex as the left channel; they
                            // advance once per frame, after both channels.
                            peakHistoryRight[writeIndex] = sampleValueRight;
                            sumRight += sampleValueRight / (float)peakHistorySize;
                            if (bufferFull) {
                                sampleValueRight = sumRight;
                                sumRight -= peakHistoryRight[readIndex]
                                    / (float)peakHistorySize;
                            }
                        }
                        
                        // Meter
                        inputMeterRight.addSample(sampleValueRight);

                        // Decide new output level
                        sampleValue = sampleValueRight;
                        // sampleValueRight keeps the measured level while sampleValue is reused
                        // for the mapped level and then the linear gain.
                        sampleValueRight = sampleValue;
                        // Uses the same divisor and threshold as the left channel, so the two
                        // sides differ only by level.
                        if (sampleValue > threshold2) {
                            sampleValue = threshold2 
                                    + (sampleValue - threshold2) * divisor;
                        }
                        // After this step sampleValue holds the linear target gain for the right
                        // envelope.
                        if (sampleValue != sampleValueRight) {
                            sampleValue = (float)Math.exp((sampleValue 
                                    - sampleValueRight) * DB_TO_NEPER);
                        } else {
                            sampleValue = 1.0f;
                        }

                        // Feed gain signal
                        if (ratioAbove > 1.0f) {
                            // Same attack and release selection as the left envelope, applied to
                            // envelopeRight.
                            if (sampleValue < envelopeRight) {
                                envelopeRight = Math.max(sampleValue, 
                                    envelopeRight - releaseFactor2);
                            } else if (sampleValue > envelopeRight) {
                                envelopeRight = Math.min(sampleValue, 
                                    envelopeRight + attackFactor2);
                            }
                        } else if (ratioBelow > 1.0f) {
                            if (sampleValue < envelopeRight) {
                                envelopeRight = Math.max(sampleValue, 
                                    envelopeRight - attackFactor2);
                            } else if (sampleValue > envelopeRight) {
                                envelopeRight = Math.min(sampleValue, 
                                    envelopeRight + releaseFactor2);
                            }
                        }
                        
                        // No gain change before the selection starts
                        if (time < tMin) {
                            // Forced to unity before tMin, as on the left.
                            envelopeRight = 1.0f;
                        }

                        // Meter
                        gainMeterRight.addSample((float)(sampleValueRight
                                + NEPER_TO_DB * Math.log(envelopeRight)));

                        // Apply gain
                        outputRight = (float)bufferedHistoryBuffer[
                                bufferedHistoryOffset + 1] * envelopeRight;
                        // Same blend choice as the left channel.
                        if (Version.NEXT_VERSION) {
                            outputRight *= mix3;
                            outputRight += (float)bufferedHistoryBuffer[
                                bufferedHistoryOffset + 1] * (1.0f - mix3);
                        } else if (mixHalf) {
                            outputRight *= 0.5f;
                            outputRight += (float)bufferedHistoryBuffer[
                                bufferedHistoryOffset + 1] * 0.5f;
                        }
                    }
                    
                    // Advance the averaging buffer indices
                    if (peakHistorySize > 0) {
                        // readIndex starts moving only after the buffer first fills, so it trails
                        // writeIndex by size - 1 slots.
                        if (bufferFull) {
                            readIndex++;
                            if (readIndex == peakHistorySize) {
                                readIndex = 0;
                            }
                        }
                        // With size 4, writes go to slots 0, 1 and 2, bufferFull is set after the
                        // third, and the fourth frame is the first to output the sum of all four
                        // levels.
                        writeIndex++;
                        // Checked before wrapping, so with size 2 the buffer is full after the
                        // first write.
                        if (writeIndex == peakHistorySize - 1) {
                            bufferFull = true;
                        }
                        // Wraps the write slot to make the buffer circular.
                        if (writeIndex == peakHistorySize) {
                            writeIndex = 0;
                        }
                    }
                }
                // Moves the output position forward one frame, crossing blocks the same way as the
                // other positions.
                bufferedHistoryOffset += channelCount;
                // Past the newest stored block, it falls back to the current samples array.
                if (bufferedHistoryOffset >= samples.length) {
                    bufferedHistoryIndex++;
                    bufferedHistoryOffset = 0;
                    if (bufferedHistoryIndex >= 0) {
                        if (bufferedHistoryIndex 
                                < sampleHistory.available()) {
                            bufferedHistoryBuffer = sampleHistory.peek(
                                    bufferedHistoryIndex);
                        } else {
                            bufferedHistoryBuffer = samples;
                        }
                    }
                }

                // Write output
                if ((channelCount < 2 
                        || channelSelection == 0 
                        || channelSelection == 1) && !(time < tMin)) {
                    // Left is written for mono or channel selection 0 or 1, and only from tMin on.
                    // Over the first 50 ms the output fades in: 25 ms after tMin gives half input
                    // and half processed.
                    if (time < tMin + 50.0e-3) {
                        final double T = 50.0e-3;
                        // fade rises from 0 at tMin to 1 at tMin + 50 ms.
                        final double fade = (time - tMin) / T;
                        samples[i] = (int)Math.min(Math.max((1.0 
                                - fade) * samples[i] 
                                + fade * outputLeft * outputGain, 
                                (double)Integer.MIN_VALUE),
                                (double)Integer.MAX_VALUE);
                    } else if (!(time < tMax - 50.0e-3 || tMax < 0.0)) {
                        final double T = 50.0e-3;
                        // Over the last 50 ms before tMax the processed part fades out. A negative
                        // tMax turns this off, and frames at or past tMax are not written.
                        if (time < tMax) {
                            final double fade = (tMax - time) / T;
                            samples[i] = (int)Math.min(Math.max((1.0 
                                    - fade) * samples[i] 
                                    + fade * outputLeft * outputGain, 
                                    (double)Integer.MIN_VALUE),
                                    (double)Integer.MAX_VALUE);
                        }
                    } else {
                        // Elsewhere the output is the processed sample times makeup, clamped to
                        // the int range before the cast.
                        samples[i] = (int)Math.min(Math.max(outputLeft 
                                * outputGain, (float)Integer.MIN_VALUE),
                                (float)Integer.MAX_VALUE);
                    }
                }

                // Right
                if (channelCount > 1 && (
                        channelSelection == 0 || channelSelection == 2)
                        && !(time < tMin)) {
                    // Right is written for selection 0 or 2, with the same fade-in and fade-out
                    // rules as the left channel.
                    if (time < tMin + 50.0e-3) {
                        final double T = 50.0e-3;
                        final double fade = (time - tMin) / T;
                        samples[i + 1] = (int)Math.min(Math.max((1.0 
                                - fade) * samples[i + 1] 
                                + fade * outputRight * outputGain, 
                                (double)Integer.MIN_VALUE),
                                (double)Integer.MAX_VALUE);
                    } else if (!(time < tMax - 50.0e-3 || tMax < 0.0)) {
                        final double T = 50.0e-3;
                        if (time < tMax) {
                            // At 10 ms before tMax, fade = 0.2, so 20% processed and 80% input.
                            final double fade = (tMax - time) / T;
                            samples[i + 1] = (int)Math.min(Math.max((1.0 
                                - fade) * samples[i + 1] 
                                + fade * outputRight * outputGain, 
                                (double)Integer.MIN_VALUE),
                                (double)Integer.MAX_VALUE);
                        }
                    } else {
                        // Fully processed right sample, clamped to the int range.
                        samples[i + 1] = (int)Math.min(Math.max(outputRight 
                                * outputGain, (float)Integer.MIN_VALUE),
                                (float)Integer.MAX_VALUE);
                    }
                }
            }
        }
        // Every path reports success, including the early returns for blocks outside the time
        // range.
        return true;
    }

}
