/*
 * Runs a chorus over up to 100 delay voices per channel. Each block passed to apply is filtered
 * through a kernel built by FilterMath.lowPass and queued in a ring of output blocks. Every
 * sounding voice reads that queue at a delay that drifts between a min and a max in milliseconds
 * and reverses at those limits. The dry input, scaled by gain and dry mix, is summed with the
 * voices, which are scaled by gain and wet mix and optionally inverted. Setters clamp their input,
 * raise undo events and clear the delaysReady, phasesReady and windowValid flags, which startPlay
 * and apply check to redraw delays or phases or rebuild the kernel lazily. Thirteen automations
 * add time-varying offsets to the base values, and save and read stream everything in a fixed,
 * versioned order.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.UndoEvent;
import com.evdelor.util.debug.ObfuscatedString;

import java.io.IOException;

/**
 * This class implements the plug-in Bass Chorus.
 */
public class BassChorus extends com.evdelor.oreffect.Undo implements com.evdelor.oreffect.AutomationOwnerInterface, com.evdelor.oreffect.EffectInterface {

    /** The selected rate Left */
    float rateLeft = 0.5f;
    /** The selected number of voices Left */
    int voxLeft = 2;
    /** The selected min Left */
    float minLeft = 15;
    /** The selected max Left */
    float maxLeft = 35;
    /** The selected polarity Left */
    boolean polarityLeft = false;
    /** The selected gain Left */
    float gainLeft = 0;
    /** The selected rate Right */
    float rateRight = 0.5f;
    /** The selected number of voices Right */
    int voxRight = 2;
    /** The selected min Right */
    float minRight = 15;
    /** The selected max Right */
    float maxRight = 35;
    /** The selected polarity Right */
    boolean polarityRight = false;
    /** The selected gain Right */
    float gainRight = 0;
    /** The filter frequency in Hz */
    float delayMs;
    /** Sets the length of the filter window */
    float period;
    /** The desired amount of dry signal */
    float dryMix = 1;
    /** The desired amount of wet signal */
    float wetMix = 1;
    /** Is mono chorus on or off */
    boolean mono = false;
    /** The rate automation for the left channel */
    private com.evdelor.oreffect.Automation rateLeftAutomation;
    /** The voice count automation for the left channel */
    private com.evdelor.oreffect.Automation voxLeftAutomation;
    /** The min automation for left. */
    private com.evdelor.oreffect.Automation minLeftAutomation;
    /** The max automation for left. */
    private com.evdelor.oreffect.Automation maxLeftAutomation;
    /** The gain automation for left. */
    private com.evdelor.oreffect.Automation gainLeftAutomation;
    /** The rate automation for the right channel */
    private com.evdelor.oreffect.Automation rateRightAutomation;
    /** The voice count automation for the right channel */
    private com.evdelor.oreffect.Automation voxRightAutomation;
    /** The min automation for the right channel */
    private com.evdelor.oreffect.Automation minRightAutomation;
    /** The max automation for the right channel */
    private com.evdelor.oreffect.Automation maxRightAutomation;
    /** The gain automation for the right channel */
    private com.evdelor.oreffect.Automation gainRightAutomation;
    /** The filter frequency automation */
    private com.evdelor.oreffect.Automation modRateAutomation;
    /** The dry mix automation */
    private com.evdelor.oreffect.Automation dryMixAutomation;
    /** The wet mix automation */
    private com.evdelor.oreffect.Automation wetMixAutomation;
    /** The delays */
    private double[] delayLeft = new double[100];
    /**
     * Starting delay of each voice in milliseconds, drawn by randomizeDelays between min and max.
     * The 100 slots match the largest voice count that the setters allow.
     */
    private double[] delayRight = new double[100];

    /** True if the delays have been initialized */
    private boolean delaysReady;
    /** True if the phases have been initialized **/
    private boolean phasesReady;
    /*
     * True if the filter window is valid
     */
    private boolean windowValid;
    /** If true then channels are linked */
    boolean linked;
    /** The modulation speeds of the voices */
    private double[] phaseLeft;
    /**
     * Signed drift speed of each voice in ms/s. The magnitude sets how fast the voice's delay
     * changes, and the sign sets its direction, which apply flips whenever the delay reaches min
     * or max.
     */
    private double[] phaseRight;

    /**
     * Current delay of each voice in milliseconds. It is set from delayLeft/delayRight by
     * startPlay and randomizeDelays and moved a little every frame by apply, but it only positions
     * the read cursors when needsReset is false.
     */
    private transient double[] readPosLeft;
    private transient double[] readPosRight;
    /**
     * Kernel of windowLength coefficients filled by FilterMath.lowPass in rebuildWindow;
     * rebuildWindow always makes windowLength odd.
     */
    private transient float[] interpWindow;
    private transient int windowLength;
    /**
     * Queue of filtered blocks as floats; the voices read delayed samples from it by block number
     * and index, and the discard bookkeeping in apply treats block 0 as the oldest kept.
     */
    private transient FloatRingBuffer outBuffer;
    /**
     * Queue of recent input blocks, kept long enough for the filter kernel to reach back into
     * earlier blocks.
     */
    private transient IntRingBuffer inBuffer;
    /**
     * False until apply has placed the voices' read cursors from readPos. apply then sets it true,
     * so later blocks keep advancing the existing cursors instead of placing them again.
     */
    private transient boolean needsReset;
    /**
     * Read cursor of each left voice: a block number in outBuffer, an index within that block, and
     * a fractional accumulator that decides when a whole frame is skipped or repeated. In stereo
     * the left indexes stay on even interleaved slots.
     */
    private transient int[] leftIndex;
    private transient int[] leftBlock;
    private transient double[] leftFrac;
    /**
     * Right-channel cursors, mirroring the left ones but kept on the odd interleaved slots.
     */
    private transient int[] rightIndex;
    private transient int[] rightBlock;
    private transient double[] rightFrac;

    /** Last value of rateLeft used for undo */
    private transient float lastRateLeft;
    /** Last value of rateRight used for undo */
    private transient float lastRateRight;
    /** Last value of voxLeft used for undo */
    private transient int lastVoxLeft;
    /** Last value of voxRight used for undo */
    private transient int lastVoxRight;
    /** Last value of minLeft used for undo */
    private transient float lastMinLeft;
    /** Last value of minRight used for undo */
    private transient float lastMinRight;
    /** Last value of maxLeft used for undo */
    private transient float lastMaxLeft;
    /** Last value of maxRight used for undo */
    private transient float lastMaxRight;
    /** Last value of gainLeft used for undo */
    private transient float lastGainLeft;
    /** Last value of gainRight used for undo */
    private transient float lastGainRight;
    /** Last value of delay used for undo */
    private transient float lastDelay;
    /** Last value of period */
    private transient float lastPeriod;
    /** Last value of dryMix used for undo */
    private transient float lastDryMix;
    /** Last value of wetMix used for undo */
    private transient float lastWetMix;
    /** Last filter frequency offset used to build the window */
    private transient float lastModRate;
    /** The language code */
    private transient String languageCode;
    /** The current language */
    transient com.evdelor.util.lang.LanguageObject strings;

    /**
     * ln(10)/20 is about 0.1151, so exp(6 * dbScale) is about 1.995 and exp(20 * dbScale) is
     * exactly 10.
     */
    private static final double dbScale = Math.log(10) / 20f; //Multiply a value in dB with this to get the base e exponent

    /** Automation Parameter Constants */
    public static final byte AUTOMATION_RATELEFT = 0;
    public static final byte AUTOMATION_VOXLEFT = 1;
    public static final byte AUTOMATION_MINLEFT = 2;
    public static final byte AUTOMATION_MAXLEFT = 3;
    public static final byte AUTOMATION_GAINLEFT = 4;
    public static final byte AUTOMATION_RATERIGHT = 5;
    public static final byte AUTOMATION_VOXRIGHT = 6;
    public static final byte AUTOMATION_MINRIGHT = 7;
    public static final byte AUTOMATION_MAXRIGHT = 8;
    public static final byte AUTOMATION_GAINRIGHT = 9;
    /**
     * getAutomation also accepts index 10, which has no named constant and selects
     * modRateAutomation.
     */
    public static final byte AUTOMATION_DRYMIX = 11;
    public static final byte AUTOMATION_WETMIX = 12;

    /**
     * Constructor
     */
    public BassChorus() {
        // Every voice starts with zero delay, position and phase. delaysReady and phasesReady stay
        // false, so startPlay or apply fills them with random values before first use.
        for (int v = 0; v < 100; v++) {
            delayLeft[v] = 0;
            delayRight[v] = 0;
        }
        readPosLeft = new double[100];
        readPosRight = new double[100];
        phaseLeft = new double[100];
        phaseRight = new double[100];
        for (int v = 0; v < 100; v++) {
            readPosLeft[v] = 0;
            readPosRight[v] = 0;
            phaseLeft[v] = 0;
            phaseRight[v] = 0;
        }
        // Initial filter setting and period; with period 400 and a 44100 Hz rate, rebuildWindow
        // yields a 441-tap kernel.
        delayMs = 500;
        period = 400;
        interpWindow = null;
        windowLength = 0;
        delaysReady = false;
        phasesReady = false;
        needsReset = false;
        windowValid = false;
        outBuffer = new FloatRingBuffer();
        inBuffer = new IntRingBuffer();
        leftIndex = new int[100];
        leftBlock = new int[100];
        leftFrac = new double[100];
        rightIndex = new int[100];
        rightBlock = new int[100];
        rightFrac = new double[100];
        linked = false;
        // The undo snapshot starts equal to the current values, so the first setter call that
        // changes a value with makeUndo true raises an event.
        lastRateLeft = rateLeft;
        lastRateRight = rateRight;
        lastVoxLeft = voxLeft;
        lastVoxRight = voxRight;
        lastMinLeft = minLeft;
        lastMinRight = minRight;
        lastMaxLeft = maxLeft;
        lastMaxRight = maxRight;
        lastGainLeft = gainLeft;
        lastGainRight = gainRight;
        lastDelay = delayMs;
        lastPeriod = period;
        lastDryMix = dryMix;
        lastWetMix = wetMix;

        //Get the message from the message file
        languageCode = new ObfuscatedString(new long[]{957990934215905086L, -2008758812967052530L}).toString();
        // strings must be loaded before the automations below, because every automation title is
        // looked up through it.
        strings = new com.evdelor.util.lang.LanguageObject();
        strings.loadLanguage(new ObfuscatedString(new long[]{-7905072404260245198L, 969536852103562116L, 2678889214435480503L}).toString(), languageCode);

        // The automation ranges are symmetric because apply adds each automation value as an
        // offset to its base parameter and clamps the sum. The ranges are rate ±20 ms/s, voices
        // ±100, min ±105 ms, max ±210 ms and gain ±20 dB.
        rateLeftAutomation = new com.evdelor.oreffect.Automation();
        rateLeftAutomation.setTitle(strings.get(new ObfuscatedString(new long[]{3192199390407767676L, 7312137446957326434L, 8576396703569160107L, -4817226996182518125L}).toString()));
        rateLeftAutomation.setMinimum(-20.0f);
        rateLeftAutomation.setMaximum(20.0f);
        rateLeftAutomation.setDisplayLabel("ms/s");
        rateLeftAutomation.setDisplayDecimals(1);
        rateRightAutomation = new com.evdelor.oreffect.Automation();
        rateRightAutomation.setTitle(strings.get(new ObfuscatedString(new long[]{6497228879733891632L, 3220754510368537953L, -5430688184391198893L, -5770464721486689150L}).toString()));
        rateRightAutomation.setMinimum(-20.0f);
        rateRightAutomation.setMaximum(20.0f);
        rateRightAutomation.setDisplayLabel("ms/s");
        rateRightAutomation.setDisplayDecimals(1);
        voxLeftAutomation = new com.evdelor.oreffect.Automation();
        voxLeftAutomation.setTitle(strings.get(new ObfuscatedString(new long[]{9151755014451623911L, -8717105335453800557L, -5565966206960530681L, 2684934278467565921L}).toString()));
        voxLeftAutomation.setMinimum(-100);
        voxLeftAutomation.setMaximum(100);
        voxLeftAutomation.setDisplayLabel("");
        voxLeftAutomation.setDisplayDecimals(0);
        voxRightAutomation = new com.evdelor.oreffect.Automation();
        voxRightAutomation.setTitle(strings.get(new ObfuscatedString(new long[]{5395589838584002171L, -3888686866704260314L, 8464608640474599669L, 7643384024900147019L}).toString()));
        voxRightAutomation.setMinimum(-100);
        voxRightAutomation.setMaximum(100);
        voxRightAutomation.setDisplayLabel("");
        voxRightAutomation.setDisplayDecimals(0);
        minLeftAutomation = new com.evdelor.oreffect.Automation();
        minLeftAutomation.setTitle(strings.get(new ObfuscatedString(new long[]{-1194410046398978947L, 8883059820645749507L, 2252302710895037102L, 5967901018163451468L}).toString()));
        minLeftAutomation.setMinimum(-105);
        minLeftAutomation.setMaximum(105);
        minLeftAutomation.setDisplayLabel("ms");
        minLeftAutomation.setDisplayDecimals(0);
        minRightAutomation = new com.evdelor.oreffect.Automation();
        minRightAutomation.setTitle(strings.get(new ObfuscatedString(new long[]{-5545379731089801386L, -6033828366915119259L, 1936625916796289054L, 4406901100311167460L, -8183062380483790489L}).toString()));
        minRightAutomation.setMinimum(-105);
        minRightAutomation.setMaximum(105);
        minRightAutomation.setDisplayLabel("ms");
        minRightAutomation.setDisplayDecimals(0);
        maxLeftAutomation = new com.evdelor.oreffect.Automation();
        maxLeftAutomation.setTitle(strings.get(new ObfuscatedString(new long[]{-6404107727414909486L, -4680400550379601330L, -4157304700177195660L, 5844159228333151935L}).toString()));
        maxLeftAutomation.setMinimum(-210);
        maxLeftAutomation.setMaximum(210);
        maxLeftAutomation.setDisplayLabel("ms");
        maxLeftAutomation.setDisplayDecimals(0);
        maxRightAutomation = new com.evdelor.oreffect.Automation();
        maxRightAutomation.setTitle(strings.get(new ObfuscatedString(new long[]{103835765404809172L, -4087954854342195438L, -3417862959777171497L, 4472645802316603611L, 4072581986075919482L}).toString()));
        maxRightAutomation.setMinimum(-210);
        maxRightAutomation.setMaximum(210);
        maxRightAutomation.setDisplayLabel("ms");
        maxRightAutomation.setDisplayDecimals(0);
        gainLeftAutomation = new com.evdelor.oreffect.Automation();
        gainLeftAutomation.setTitle(strings.get(new ObfuscatedString(new long[]{-1385808667058193249L, -7986307080825130840L, -6257332453798907122L, -1274092333187753184L}).toString()));
        gainLeftAutomation.setMinimum(-20.0f);
        gainLeftAutomation.setMaximum(20.0f);
        gainLeftAutomation.setDisplayLabel("dB");
        gainLeftAutomation.setDisplayDecimals(1);
        gainRightAutomation = new com.evdelor.oreffect.Automation();
        gainRightAutomation.setTitle(strings.get(new ObfuscatedString(new long[]{-8065358843635422969L, 1724142545257923405L, -3961564660301360522L, 5709769421991797752L}).toString()));
        gainRightAutomation.setMinimum(-20.0f);
        gainRightAutomation.setMaximum(20.0f);
        gainRightAutomation.setDisplayLabel("dB");
        gainRightAutomation.setDisplayDecimals(1);
        // The ±2020 range of the filter automation matches the 20 to 2020 clamp that rebuildWindow
        // applies to delayMs plus this offset.
        modRateAutomation = new com.evdelor.oreffect.Automation();
        modRateAutomation.setTitle(strings.get(new ObfuscatedString(new long[]{752256786348816432L, -3816004564091371344L, 4872371437097985019L, -7200254572978758224L}).toString()));
        modRateAutomation.setMinimum(-2020);
        modRateAutomation.setMaximum(2020);
        modRateAutomation.setDisplayLabel("Hz");
        modRateAutomation.setDisplayDecimals(0);
        // The mix automations are in percent; apply multiplies them by 0.01 before adding them to
        // dryMix and wetMix, which lie in 0 to 1.
        dryMixAutomation = new com.evdelor.oreffect.Automation();
        dryMixAutomation.setTitle(strings.get(new ObfuscatedString(new long[]{989883231591445508L, -4031689992720150576L, 646487472544737276L, -519654934650132309L}).toString()));
        dryMixAutomation.setMinimum(-100);
        dryMixAutomation.setMaximum(100);
        dryMixAutomation.setDisplayLabel("%");
        dryMixAutomation.setDisplayDecimals(0);
        wetMixAutomation = new com.evdelor.oreffect.Automation();
        wetMixAutomation.setTitle(strings.get(new ObfuscatedString(new long[]{-6577557829084462402L, -6045706875036478073L, -2808067924707353057L, 7374101120256537433L}).toString()));
        wetMixAutomation.setMinimum(-100);
        wetMixAutomation.setMaximum(100);
        wetMixAutomation.setDisplayLabel("%");
        wetMixAutomation.setDisplayDecimals(0);
        // lastModRate 0 records the kernel as built for no filter offset; apply compares each new
        // offset against it.
        lastModRate = 0;
    }

    /**
     * Set the rate for left channel.
     *
     * @param r The value to set in ms/s
     * @param makeUndo true if an Undo event should be made
     */
    public void setRateLeft(float r, boolean makeUndo) {
        // Out-of-range input is reported through Debug.print and then clamped to 0..20 ms/s rather
        // than refused.
        if (r < 0.0f || r > 20.0f) {
            com.evdelor.util.debug.Debug.print(new ObfuscatedString(new long[]{3277453447629756702L, -8970756203113451814L, -4731655427789232195L, 4881532509615824915L, 5589878484791235629L, -6407800549066504546L, 1484767565503373728L}).toString());
        }
        r = (float) Math.max(Math.min(r, 20.0), 0.0);

        // The lock keeps apply, which runs under the same monitor, from seeing a half-updated
        // left/right pair while the channels are linked.
        synchronized (this) {
            // A changed rate clears phasesReady, so the voice speeds, which randomizePhases draws
            // up to twice the rate, are redrawn before the next block. An equal rate keeps them.
            phasesReady = phasesReady && (rateLeft == r);
            // When undo is recorded, the field is first put back to the last committed value, so
            // fireUndoEvent runs while the object still holds the old state. The new value becomes
            // the committed one afterwards. An unchanged value, or makeUndo false, skips the event
            // and leaves the snapshot as it was.
            if (lastRateLeft != r && makeUndo) {
                rateLeft = lastRateLeft;
                // With linked channels, both sides hold their old values during fireUndoEvent, and
                // both snapshots move to the new value after it.
                if (linked) {
                    rateRight = lastRateRight;
                }
                UndoEvent ue = new UndoEvent(this, strings.get(new ObfuscatedString(new long[]{-8481940005232438023L, -7466406684158476660L, 3620370467261266483L, 2311297265051219356L, 7174709730677994194L}).toString()));
                fireUndoEvent(ue);
                lastRateLeft = r;
                if (linked) {
                    lastRateRight = lastRateLeft;
                }
            }
            // Assigned whether or not an event was raised; with linked channels the right rate
            // follows.
            rateLeft = r;
            if (linked) {
                rateRight = rateLeft;
            }
        }
    }

    /**
     * Set the rate for right channel.
     *
     * @param r The value to set in ms/s
     * @param makeUndo true if an Undo event should be made
     */
    public void setRateRight(float r, boolean makeUndo) {
        if (r < 0.0f || r > 20.0f) {
            com.evdelor.util.debug.Debug.print(new ObfuscatedString(new long[]{90213687674724457L, -475755612621470601L, -7203549866352492218L, 9170113518710628950L, -3710627747131424688L, 6402624229746084444L, -588661503037218755L}).toString());
        }
        // Same 0..20 clamp as setRateLeft with min and max written in the other order; the result
        // is identical.
        r = (float) Math.min(20.0, Math.max(0.0, r));

        synchronized (this) {
            // A changed right rate clears phasesReady, so the speeds are redrawn on the next
            // block.
            phasesReady = phasesReady && (rateRight == r);
            // Same undo order as setRateLeft: old values are in place during fireUndoEvent, then
            // the snapshot takes the new value.
            if (lastRateRight != r && makeUndo) {
                rateRight = lastRateRight;
                if (linked) {
                    rateLeft = lastRateLeft;
                }
                UndoEvent ue = new UndoEvent(this, strings.get(new ObfuscatedString(new long[]{-7701796093299772567L, -2480998338284789354L, 2189543811382951091L, 8095422189433449279L, 7180372444474429634L}).toString()));
                fireUndoEvent(ue);
                lastRateRight = r;
                if (linked) {
                    lastRateLeft = lastRateRight;
                }
            }
            rateRight = r;
            if (linked) {
                rateLeft = rateRight;
            }
        }
    }

    /**
     * Set the vox for left channel.
     *
     * @param v The value to set
     * @param makeUndo true if an Undo event should be made
     */
    public void setVoxLeft(int v, boolean makeUndo) {
        if (v < 0 || v > 100) {
            com.evdelor.util.debug.Debug.print(new ObfuscatedString(new long[]{-5389034158126756405L, 2753747016519955127L, 6512549922229083434L, 4004562457499652534L, -1852288663817535792L, 1160128657493174182L, 4946774297232952172L}).toString());
        }
        // Voice counts are clamped to 0..100 after an out-of-range value has been reported.
        v = Math.max(Math.min(v, 100), 0);

        synchronized (this) {
            // Changing the voice count clears delaysReady, so all 100 delays are redrawn between
            // min and max before the next block; the phases are kept.
            delaysReady = delaysReady && (voxLeft == v);
            if (lastVoxLeft != v && makeUndo) {
                // The old count is in place while fireUndoEvent runs, on both sides when linked.
                voxLeft = lastVoxLeft;
                if (linked) {
                    voxRight = lastVoxRight;
                }
                UndoEvent ue = new UndoEvent(this, strings.get(new ObfuscatedString(new long[]{-699222523035062359L, 3399753483842222780L, 1952712749173623471L, -3781028619644643966L, -1769088268801912507L}).toString()));
                fireUndoEvent(ue);
                lastVoxLeft = v;
                if (linked) {
                    lastVoxRight = v;
                }
            }
            // With linked channels the right count follows the left.
            voxLeft = v;
            if (linked) {
                voxRight = voxLeft;
            }
        }
    }

    /**
     * Set the vox for right channel.
     *
     * @param v The value to set
     * @param makeUndo true if an Undo event should be made
     */
    public void setVoxRight(int v, boolean makeUndo) {
        if (v < 0 || v > 100) {
            com.evdelor.util.debug.Debug.print(new ObfuscatedString(new long[]{-8554230812089504442L, -4902113728861266195L, -3398794689477449901L, 8779963402786522595L, 606378523965536037L, -1847604482197222152L, 2860976630848030517L}).toString());
        }
        // Same clamp to 0..100 as setVoxLeft.
        v = Math.max(Math.min(v, 100), 0);
        synchronized (this) {
            // A changed right count also forces the delays to be redrawn.
            delaysReady = delaysReady && (voxRight == v);
            if (lastVoxRight != v && makeUndo) {
                voxRight = lastVoxRight;
                if (linked) {
                    voxLeft = lastVoxLeft;
                }
                UndoEvent ue = new UndoEvent(this, strings.get(new ObfuscatedString(new long[]{7038066463316896078L, -6941382511223888629L, 163758122875604730L, -577505190906287433L, 3314876205894915970L}).toString()));
                fireUndoEvent(ue);
                lastVoxRight = v;
                if (linked) {
                    lastVoxLeft = lastVoxRight;
                }
            }
            voxRight = v;
            if (linked) {
                voxLeft = voxRight;
            }
        }
    }

    /**
     * Set the min for left channel.
     *
     * @param val The value to set in ms
     * @param makeUndo true if an Undo event should be made
     */
    public void setMinLeft(float val, boolean makeUndo) {
        if (val < 5.0f || val > 105.0f) {
            com.evdelor.util.debug.Debug.print(new ObfuscatedString(new long[]{-6130642431268394729L, -1921385090773773349L, -1772825074464339209L, 6051567759502833299L, 3968295302815257122L, 2672643111811469332L, -8808936935407838950L}).toString());
        }
        // Clamped to 5..105 ms and truncated to whole milliseconds by the int cast, so 17.8
        // becomes 17.
        val = (int) Math.max(5.0f, Math.min(val, 105.0f));
        synchronized (this) {
            // Any change to min redraws the delays, since they are spread between min and max.
            delaysReady = delaysReady && (minLeft == val);
            // max is captured before the undo branch overwrites maxLeft, so the raise below starts
            // from the current max rather than from the undo snapshot.
            float tempMaxLeft = maxLeft;
            if (lastMinLeft != val && makeUndo) {
                // min and max are both restored for the event because this setter can change both
                // of them.
                minLeft = lastMinLeft;
                maxLeft = lastMaxLeft;
                if (linked) {
                    minRight = lastMinRight;
                    maxRight = lastMaxRight;
                }
                UndoEvent ue = new UndoEvent(this, strings.get(new ObfuscatedString(new long[]{-5891573457501634747L, 541138292123935717L, 6797022518269568518L, 2909747715559097148L, -170049672072619576L, 3433941690426590754L}).toString()));
                fireUndoEvent(ue);
                lastMinLeft = val;
                // The snapshot records the max that the setter is about to apply: setting min to
                // 50 while max is 35 records and applies max 50.
                lastMaxLeft = Math.max(tempMaxLeft, lastMinLeft);
                if (linked) {
                    lastMinRight = lastMinLeft;
                    lastMaxRight = lastMaxLeft;
                }
            }
            minLeft = val;
            // Keeps min <= max: raising min above max drags max up with it.
            maxLeft = Math.max(tempMaxLeft, minLeft);
            if (linked) {
                minRight = minLeft;
                maxRight = maxLeft;
            }
        }
    }

    /**
     * Set the min for right channel.
     *
     * @param val The value to set in ms
     * @param makeUndo true if an Undo event should be made
     */
    public void setMinRight(float val, boolean makeUndo) {
        if (val < 5.0f || val > 105.0f) {
            com.evdelor.util.debug.Debug.print(new ObfuscatedString(new long[]{7628775571122964945L, 2920170929758967608L, -1944988365138403279L, -2342803593458377490L, 2098992683121928976L, 4129829264958927641L, 3049917383314634126L}).toString());
        }
        // Same 5..105 clamp and truncation to whole milliseconds as setMinLeft.
        val = (int) Math.max(5.0f, Math.min(val, 105.0f));
        synchronized (this) {
            delaysReady = delaysReady && (minRight == val);
            // The current max is captured before the undo branch can replace maxRight.
            float tempMaxRight = maxRight;
            if (lastMinRight != val && makeUndo) {
                minRight = lastMinRight;
                maxRight = lastMaxRight;
                if (linked) {
                    minLeft = lastMinLeft;
                    maxLeft = lastMaxLeft;
                }
                UndoEvent ue = new UndoEvent(this, strings.get(new ObfuscatedString(new long[]{8134778489283873541L, -7699790762502145633L, 3550568721609735715L, 8027095907026348143L, -9060881224082232383L, 3001863232829881064L}).toString()));
                fireUndoEvent(ue);
                lastMinRight = val;
                // The recorded max is at least the new min, matching what is applied below.
                lastMaxRight = Math.max(tempMaxRight, val);
                if (linked) {
                    lastMinLeft = val;
                    lastMaxLeft = lastMaxRight;
                }
            }
            minRight = val;
            // Raising the right min above the right max drags the max up with it.
            maxRight = Math.max(tempMaxRight, minRight);
            if (linked) {
                minLeft = minRight;
                maxLeft = maxRight;
            }
        }
    }

    /**
     * Set the max for left channel.
     *
     * @param val The value to set in ms
     * @param makeUndo true if an Undo event should be made
     */
    public void setMaxLeft(float val, boolean makeUndo) {
        if (val < 10.0f || val > 210.0f) {
            com.evdelor.util.debug.Debug.print(new ObfuscatedString(new long[]{-3464524059310339980L, -7967733120662002196L, 2270552509915020726L, 4385627075040421193L, -4949286085226921613L, 8699549266497954344L, 9104714244031791553L}).toString());
        }
        // Clamped to 10..210 ms and truncated to whole milliseconds.
        val = (int) Math.min(210.0f, Math.max(10.0f, val));
        synchronized (this) {
            delaysReady = delaysReady && (maxLeft == val);
            // min is captured before the undo branch overwrites minLeft.
            float tempMinLeft = minLeft;
            if (lastMaxLeft != val && makeUndo) {
                maxLeft = lastMaxLeft;
                minLeft = lastMinLeft;
                if (linked) {
                    maxRight = lastMaxRight;
                    minRight = lastMinRight;
                }
                UndoEvent ue = new UndoEvent(this, strings.get(new ObfuscatedString(new long[]{-7383413208836229414L, -5554845867893491224L, -5217312501538368571L, -6894569946934124855L, 1075101806341069760L, 2014922474484533470L}).toString()));
                fireUndoEvent(ue);
                lastMaxLeft = val;
                // min is pulled down to the new max when needed: max 12 with min 15 leaves both at
                // 12.
                lastMinLeft = Math.min(tempMinLeft, lastMaxLeft);
                if (linked) {
                    lastMaxRight = lastMaxLeft;
                    lastMinRight = lastMinLeft;

                }
            }
            maxLeft = val;
            // Keeps min <= max after lowering max.
            minLeft = Math.min(tempMinLeft, maxLeft);
            if (linked) {
                maxRight = maxLeft;
                minRight = minLeft;
            }
        }
    }

    /**
     * Set the max for right channel.
     *
     * @param val The value to set in ms
     * @param makeUndo true if an Undo event should be made
     */
    public void setMaxRight(float val, boolean makeUndo) {
        if (val < 10.0f || val > 210.0f) {
            com.evdelor.util.debug.Debug.print(new ObfuscatedString(new long[]{7990843319981110213L, -5718019349402989428L, 4027222776322725081L, 2450666161389606317L, -8331835401315380978L, -3795816916557301697L, -112740029279236192L}).toString());
        }
        // Same 10..210 clamp and truncation as setMaxLeft.
        val = (int) Math.min(210.0f, Math.max(10.0f, val));
        synchronized (this) {
            delaysReady = delaysReady && (maxRight == val);
            // The current right min is captured before the undo branch can replace it.
            float tempMinRight = minRight;
            if (lastMaxRight != val && makeUndo) {
                maxRight = lastMaxRight;
                minRight = lastMinRight;
                if (linked) {
                    maxLeft = lastMaxLeft;
                    minLeft = lastMinLeft;
                }
                UndoEvent ue = new UndoEvent(this, strings.get(new ObfuscatedString(new long[]{47851760703393458L, -4321643705356646076L, 7133531750986573772L, -3351626031834246937L, 4252988801471068231L, -8599630439778672812L}).toString()));
                fireUndoEvent(ue);
                lastMaxRight = val;
                // The recorded min never exceeds the new max, matching the value applied below.
                lastMinRight = Math.min(tempMinRight, val);
                if (linked) {
                    lastMaxLeft = lastMaxRight;
                    lastMinLeft = lastMinRight;
                }
            }
            maxRight = val;
            // Lowering the right max below the right min pulls the min down with it.
            minRight = Math.min(tempMinRight, maxRight);
            if (linked) {
                maxLeft = maxRight;
                minLeft = minRight;
            }
        }
    }

    /**
     * Set the polarity for left channel.
     *
     * @param closed true if the polarity should be inverted
     * @param makeUndo true if an Undo event should be made
     */
    public void setPolarityLeft(boolean closed, boolean makeUndo) {
        synchronized (this) {
            // Only an actual change raises an undo event. No snapshot field exists for polarity,
            // so the event fires while the old value is still stored.
            if (polarityLeft != closed) {
                if (makeUndo) {
                    UndoEvent ue = new UndoEvent(this, strings.get(new ObfuscatedString(new long[]{-3800008954300252729L, 7444003890057316644L, -8299262919520522792L, -3687499078470865280L, -7663747370700580408L}).toString()));
                    fireUndoEvent(ue);
                }
            }
            // Stored even when unchanged; when true, apply subtracts the voice taps instead of
            // adding them.
            polarityLeft = closed;
            if (linked) {
                polarityRight = polarityLeft;
            }
        }
    }

    /**
     * Set the polarity for right channel.
     *
     * @param closed true if the polarity should be inverted
     * @param makeUndo true if an Undo event should be made
     */
    public void setPolarityRight(boolean closed, boolean makeUndo) {
        synchronized (this) {
            // Raises an undo event only on an actual change with makeUndo set, before the new
            // value is stored.
            if (polarityRight != closed) {
                if (makeUndo) {
                    UndoEvent ue = new UndoEvent(this, strings.get(new ObfuscatedString(new long[]{6793175501041943481L, 2985575497190105829L, -4688608629674312567L, 8196117710085889524L, -6509312871579513060L}).toString()));
                    fireUndoEvent(ue);
                }
            }
            polarityRight = closed;
            if (linked) {
                polarityLeft = polarityRight;
            }
        }
    }

    /**
     * Set the gain for the left channel
     *
     * @param val The value to set
     * @param makeUndo true if an Undo event should be made
     */
    public void setGainLeft(float val, boolean makeUndo) {
        if (val < -20.0f || val > 20.0f) {
            com.evdelor.util.debug.Debug.print(new ObfuscatedString(new long[]{-2297638141260451352L, 3998187801506722000L, 1872461703818297901L, 7479308226956164600L, 678607763495196707L, 1249455049215239139L, -3563878417222977723L}).toString());
        }
        // Clamped to ±20 dB; apply adds the gain automation to this value and turns the sum into a
        // linear factor with dbScale.
        val = Math.min(20.0f, Math.max(-20.0f, val));
        synchronized (this) {
            // No ready flag is touched, because apply reads the gain afresh on every frame.
            if (lastGainLeft != val && makeUndo) {
                gainLeft = lastGainLeft;
                if (linked) {
                    gainRight = lastGainRight;
                }
                UndoEvent ue = new UndoEvent(this, strings.get(new ObfuscatedString(new long[]{259894877546054094L, 5337391451520071502L, -2755745668267634112L, -7529108456264909182L, 3111765409299624221L}).toString()));
                fireUndoEvent(ue);
                lastGainLeft = val;
                if (linked) {
                    lastGainRight = lastGainLeft;
                }
            }
            gainLeft = val;
            if (linked) {
                gainRight = gainLeft;
            }
        }
    }

    /**
     * Set the gain for the right channel
     *
     * @param val The value to set
     * @param makeUndo true if an Undo event should be made
     */
    public void setGainRight(float val, boolean makeUndo) {
        if (val < -20.0f || val > 20.0f) {
            com.evdelor.util.debug.Debug.print(new ObfuscatedString(new long[]{-2871119825849281210L, 352021524554510388L, -2475444433522775147L, -8265998550357831102L, -3553218764176947862L, -1618033671264956862L, -3557632059818139093L}).toString());
        }
        // Same ±20 dB clamp as setGainLeft.
        val = Math.min(20.0f, Math.max(-20.0f, val));
        synchronized (this) {
            if (lastGainRight != val && makeUndo) {
                gainRight = lastGainRight;
                if (linked) {
                    gainLeft = lastGainLeft;
                }
                UndoEvent ue = new UndoEvent(this, strings.get(new ObfuscatedString(new long[]{-1932017303938131567L, 6986113301023589011L, -1184532837542682308L, -3718577991990980951L, -9163806826726334412L}).toString()));
                fireUndoEvent(ue);
                lastGainRight = val;
                if (linked) {
                    lastGainLeft = lastGainRight;
                }
            }
            gainRight = val;
            if (linked) {
                gainLeft = gainRight;
            }
        }
    }

    /**
     * Set the filter frequency.
     *
     * @param del The new filter frequency in Hz
     * @param makeUndo true if an Undo event should be made
     */
    public final void setDelay(float del, boolean makeUndo) {
        if (del < 20.0f || del > 2020.0f) {
            com.evdelor.util.debug.Debug.print(new ObfuscatedString(new long[]{-3435613665020113651L, -3074112128934361069L, -1536208446311017401L, 6523995189143072965L, 1424169063863300846L, -4212632492354206211L, -985922934519080022L, 7872911324617798509L, -7411885751991887821L}).toString());
        }
        // Clamped to 20..2020, the same range that rebuildWindow enforces on this value plus the
        // automation offset.
        del = Math.min(2020.0f, (Math.max(del, 20.0f)));
        synchronized (this) {
            // A changed value clears windowValid, so apply rebuilds the kernel on its next block.
            windowValid = windowValid && (delayMs == del);
            if (lastDelay != del && makeUndo) {
                delayMs = lastDelay;
                UndoEvent ue = new UndoEvent(this, strings.get(new ObfuscatedString(new long[]{1879626116647200335L, -1793804024246169401L, -6894514244235999123L, -4715514883038843929L, -598167979443066048L}).toString()));
                fireUndoEvent(ue);
                lastDelay = del;
            }
            delayMs = del;
        }
    }

    /**
     * Set the dry mix level.
     *
     * @param del The new dry mix level
     * @param makeUndo true if an Undo event should be made
     */
    public void setDryMix(float del, boolean makeUndo) {
        if (del < 0.0f || del > 1.0f) {
            com.evdelor.util.debug.Debug.print(new ObfuscatedString(new long[]{7064357841981987661L, 1885582082090217639L, -6515181237416742705L, 4885437409320404521L, -3232343011825259275L, -5217119344697839408L, -4171679701691274064L}).toString());
        }
        // Dry mix is a 0..1 factor on the input part of the output.
        del = Math.min(1.0f, Math.max(0.0f, del));
        synchronized (this) {
            if (lastDryMix != del && makeUndo) {
                dryMix = lastDryMix;
                fireUndoEvent(new UndoEvent(this, strings.get(new ObfuscatedString(new long[]{-3529800637746851761L, 2980491470303506606L, 7121448179902868562L, 7913817022188146232L}).toString())));
                lastDryMix = del;
            }
            dryMix = del;
        }
    }

    /**
     * Set the wet mix level.
     *
     * @param del The new wet mix level
     * @param makeUndo true if an Undo event should be made
     */
    public void setWetMix(float del, boolean makeUndo) {
        if (del < 0.0f || del > 1.0f) {
            com.evdelor.util.debug.Debug.print(new ObfuscatedString(new long[]{8141097724478499163L, -2292339427252470437L, 1330866351097656259L, -3601634068813028043L, 2102817910658241293L, -5485868581237169757L, -2369136460521447494L}).toString());
        }
        // Wet mix is a 0..1 factor on every voice tap.
        del = Math.min(1.0f, Math.max(0.0f, del));
        synchronized (this) {
            if (lastWetMix != del && makeUndo) {
                wetMix = lastWetMix;
                fireUndoEvent(new UndoEvent(this, strings.get(new ObfuscatedString(new long[]{3048161182171940097L, -5581228834878368672L, 28068603051254213L, 2773472012676762192L}).toString())));
                lastWetMix = del;
            }
            wetMix = del;
        }
    }

    /**
     * Set the mono mode.
     *
     * @param m The desired mode
     * @param makeUndo true if an Undo event should be made
     */
    public void setMono(boolean m, boolean makeUndo) {
        synchronized (this) {
            // Mono only changes how apply reads the right channel: the right output then reads the
            // odd slot next to each left voice's cursor, so both channels share the left voices'
            // timing.
            if (mono != m) {
                if (makeUndo) {
                    UndoEvent ue = new UndoEvent(this, strings.get(new ObfuscatedString(new long[]{-6574501944089274732L, 126115305763988447L, 4534961795276619138L, 2985183366393588510L, -2021874844095823267L}).toString()));
                    fireUndoEvent(ue);
                }
            }
            mono = m;
        }
    }

    /**
     * Set if the channels are linked or not. An Undo event is made whenever the value changes.
     *
     * @param newLinked true to link the channels
     * @param makeUndo not used
     */
    public final void setLinked(boolean newLinked, boolean makeUndo) {
        synchronized (this) {
            // The undo event is raised on every change; makeUndo is not consulted.
            if (linked != newLinked) {
                UndoEvent ue = new UndoEvent(this, strings.get(new ObfuscatedString(new long[]{6678990247126931044L, 4915880630283621353L, 1271158230808986848L, 6570538398272605043L, -2111681850272948918L}).toString()));
                fireUndoEvent(ue);
            }
            linked = newLinked;
            // Linking copies every left setting, delay, phase and left automation onto the right
            // side.
            if (linked) {
                restoreDefaults();
            }
            // Both flags are cleared whether linking or unlinking, so the next startPlay or apply
            // redraws delays and phases, and copies them across again when linked.
            delaysReady = false;
            phasesReady = false;
        }
    }

    /**
     * Copies left parameters to right parameters
     */
    private void restoreDefaults() {
        // Takes no lock itself. setLinked and apply reach it inside their synchronized blocks, and
        // startPlay calls it outside one.
        rateRight = rateLeft;
        voxRight = voxLeft;
        minRight = minLeft;
        maxRight = maxLeft;
        polarityRight = polarityLeft;
        gainRight = gainLeft;
        // Base delays and phases are copied; readPos is not, so right voices already placed keep
        // their current positions.
        for (int v = 0; v < 100; v++) {
            delayRight[v] = delayLeft[v];
            phaseRight[v] = phaseLeft[v];
        }
        //Undo params
        lastRateLeft = rateLeft;
        lastRateRight = rateRight;
        lastVoxLeft = voxLeft;
        lastVoxRight = voxRight;
        lastMinLeft = minLeft;
        lastMinRight = minRight;
        lastMaxLeft = maxLeft;
        lastMaxRight = maxRight;
        lastGainLeft = gainLeft;
        lastGainRight = gainRight;

        // Each right automation is copied from its left counterpart and then repainted.
        rateRightAutomation.setEqual(rateLeftAutomation);
        voxRightAutomation.setEqual(voxLeftAutomation);
        minRightAutomation.setEqual(minLeftAutomation);
        maxRightAutomation.setEqual(maxLeftAutomation);
        gainRightAutomation.setEqual(gainLeftAutomation);
        rateRightAutomation.repaint();
        voxRightAutomation.repaint();
        minRightAutomation.repaint();
        maxRightAutomation.repaint();
        gainRightAutomation.repaint();
    }

    /**
     * Returns false since this effect does not use side chaining.
     *
     * @return false
     */
    @Override
    public boolean allowsSideChaining() {
        // apply uses the sideChain argument only to pass it on when it pads a short block.
        return false;
    }

    /**
     * Save this BassChorus to a com.evdelor.util.io.WriteInterface.
     *
     * @param wi The com.evdelor.util.io.WriteInterface where the operation should write to.
     * @return false if the save failed.
     */
    @Override
    public boolean save(com.evdelor.util.io.WriteInterface wi) {
        try {
            // The format version is written first; read uses it to decide whether the mix values
            // and automations (above 3) and the mono flag (above 9) follow.
            wi.writeFloat(9.03f);
            wi.writeFloat(rateLeft);
            wi.writeInt(voxLeft);
            wi.writeFloat(minLeft);
            wi.writeFloat(maxLeft);
            wi.writeBoolean(polarityLeft);
            wi.writeFloat(gainLeft);
            wi.writeFloat(rateRight);
            wi.writeInt(voxRight);
            wi.writeFloat(minRight);
            wi.writeFloat(maxRight);
            wi.writeBoolean(polarityRight);
            wi.writeFloat(gainRight);
            wi.writeFloat(delayMs);
            wi.writeFloat(period);
            // The ready flags are stored, so a restored effect keeps its saved delays and phases
            // instead of drawing new ones.
            wi.writeBoolean(phasesReady);
            wi.writeBoolean(delaysReady);
            // A constant false fills the slot that read skips with an unused readBoolean.
            wi.writeBoolean(false);
            // The voice arrays are interleaved per voice: 400 doubles in the order left delay,
            // right delay, left phase, right phase.
            for (int v = 0; v < 100; v++) {
                wi.writeDouble(delayLeft[v]);
                wi.writeDouble(delayRight[v]);
                wi.writeDouble(phaseLeft[v]);
                wi.writeDouble(phaseRight[v]);
            }
            wi.writeBoolean(linked);
            wi.writeFloat(dryMix);
            wi.writeFloat(wetMix);
            wi.writeBoolean(mono);
            // The automations follow in a fixed order that read repeats exactly; the first failure
            // stops the save and returns false.
            if (!rateLeftAutomation.save(wi)) {
                return false;
            }
            if (!voxLeftAutomation.save(wi)) {
                return false;
            }
            if (!minLeftAutomation.save(wi)) {
                return false;
            }
            if (!maxLeftAutomation.save(wi)) {
                return false;
            }
            if (!gainLeftAutomation.save(wi)) {
                return false;
            }
            if (!rateRightAutomation.save(wi)) {
                return false;
            }
            if (!voxRightAutomation.save(wi)) {
                return false;
            }
            if (!minRightAutomation.save(wi)) {
                return false;
            }
            if (!maxRightAutomation.save(wi)) {
                return false;
            }
            if (!gainRightAutomation.save(wi)) {
                return false;
            }
            if (!modRateAutomation.save(wi)) {
                return false;
            }
            if (!dryMixAutomation.save(wi)) {
                return false;
            }
            if (!wetMixAutomation.save(wi)) {
                return false;
            }
            return true;
        } catch (IOException e) {
            // An IOException is logged together with its message, and the method returns false.
            com.evdelor.util.debug.Debug.print(new ObfuscatedString(new long[]{6896792879466937979L, -8588720873513234584L, -8025354420875835867L, 7357081906624442851L, -1217699883978382492L, -3564144418816114277L}).toString() + e);
        }
        return false;
    }

    /**
     * Reads this BassChorus from a com.evdelor.util.io.ReadInterface. Does not reset the BassChorus (but overwrites).
     *
     *
     * @param ri The com.evdelor.util.io.ReadInterface where the operation should read from
     * @return true if the operation was successful
     */
    @Override
    public boolean read(com.evdelor.util.io.ReadInterface ri) {
        float version = 1;
        synchronized (this) {
            try {
                // Fields are read in exactly the order that save writes them; any mismatch would
                // shift every later value.
                version = ri.readFloat();
                rateLeft = ri.readFloat();
                voxLeft = ri.readInt();
                minLeft = ri.readFloat();
                maxLeft = ri.readFloat();
                polarityLeft = ri.readBoolean();
                gainLeft = ri.readFloat();
                rateRight = ri.readFloat();
                voxRight = ri.readInt();
                minRight = ri.readFloat();
                maxRight = ri.readFloat();
                polarityRight = ri.readBoolean();
                gainRight = ri.readFloat();
                delayMs = ri.readFloat();
                period = ri.readFloat();
                // The saved ready flags are used as they are, so a stream saved with delaysReady
                // true keeps its stored delays instead of drawing new ones.
                phasesReady = ri.readBoolean();
                delaysReady = ri.readBoolean();
                // The kernel is never saved, so the next block always rebuilds it.
                windowValid = false;
                // Skips the constant false that save writes in this slot.
                ri.readBoolean();
                for (int v = 0; v < 100; v++) {
                    delayLeft[v] = ri.readDouble();
                    delayRight[v] = ri.readDouble();
                    phaseLeft[v] = ri.readDouble();
                    phaseRight[v] = ri.readDouble();
                }
                linked = ri.readBoolean();
                // Streams of version 3 or below end here, leaving dryMix, wetMix, mono and all
                // automations at their current values.
                if (version > 3.0f) {
                    dryMix = ri.readFloat();
                    wetMix = ri.readFloat();
                    // The mono flag exists only above version 9; save writes 9.03, so the flag is
                    // read back.
                    if (version > 9) {
                        mono = ri.readBoolean();
                    }
                    // The automations are read in the order save wrote them; a failed one returns
                    // false at once, skipping the clamps and the snapshot below.
                    if (!rateLeftAutomation.read(ri)) {
                        return false;
                    }
                    if (!voxLeftAutomation.read(ri)) {
                        return false;
                    }
                    if (!minLeftAutomation.read(ri)) {
                        return false;
                    }
                    if (!maxLeftAutomation.read(ri)) {
                        return false;
                    }
                    if (!gainLeftAutomation.read(ri)) {
                        return false;
                    }
                    if (!rateRightAutomation.read(ri)) {
                        return false;
                    }
                    if (!voxRightAutomation.read(ri)) {
                        return false;
                    }
                    if (!minRightAutomation.read(ri)) {
                        return false;
                    }
                    if (!maxRightAutomation.read(ri)) {
                        return false;
                    }
                    if (!gainRightAutomation.read(ri)) {
                        return false;
                    }
                    if (!modRateAutomation.read(ri)) {
                        return false;
                    }
                    if (!dryMixAutomation.read(ri)) {
                        return false;
                    }
                    if (!wetMixAutomation.read(ri)) {
                        return false;
                    }
                }
            } catch (IOException e) {
                com.evdelor.util.debug.Debug.print(new ObfuscatedString(new long[]{4603258287870983333L, -4148804561195346090L, -6753770952199096819L, -3332027049488486002L, 5388759772376735931L, 2928421305737026824L}).toString() + e);
                // On an IOException, fields read before the failure keep their new values and the
                // method returns false.
                return false;
            }
            // Only upper bounds are reapplied: rates and phases above 20 ms/s are cut to 20.
            // Negative phases are kept, because their sign is the direction of travel.
            rateLeft = Math.min(rateLeft, 20.0f);
            rateRight = Math.min(rateRight, 20.0f);
            //Check for rateLeft or Right being out of bounds.
            for (int v = 0; v < 100; v++) {
                phaseLeft[v] = Math.min(phaseLeft[v], 20.0);
                phaseRight[v] = Math.min(phaseRight[v], 20.0);
            }
        }
        //Undo
        lastRateLeft = rateLeft;
        lastRateRight = rateRight;
        lastVoxLeft = voxLeft;
        lastVoxRight = voxRight;
        lastMinLeft = minLeft;
        lastMinRight = minRight;
        lastMaxLeft = maxLeft;
        lastMaxRight = maxRight;
        lastGainLeft = gainLeft;
        lastGainRight = gainRight;
        lastDelay = delayMs;
        lastPeriod = period;
        lastDryMix = dryMix;
        lastWetMix = wetMix;
        return true;
    }

    /**
     * Closes this BassChorus.
     *
     * @return true
     */
    @Override
    public boolean close() {
        // Returns true without clearing any state.
        return true;
    }

    /**
     * Returns the number of automations for this AutomationOwnerInterface.
     *
     * @return the number of available automations
     */
    @Override
    public int getNumAutomations() {
        // Counts indices 0 through 12, the range that getAutomation accepts.
        return 13;
    }

    /**
     * Gets one of the automations supplied by this AutomationOwnerInterface.
     *
     * @param automationParameter the automation parameter to get.
     * @return a reference to the automation
     */
    @Override
    public com.evdelor.oreffect.Automation getAutomation(int automationParameter) {
        switch (automationParameter) {
            case AUTOMATION_RATELEFT:
                return rateLeftAutomation;
            case AUTOMATION_VOXLEFT:
                return voxLeftAutomation;
            case AUTOMATION_MINLEFT:
                return minLeftAutomation;
            case AUTOMATION_MAXLEFT:
                return maxLeftAutomation;
            case AUTOMATION_GAINLEFT:
                return gainLeftAutomation;
            case AUTOMATION_RATERIGHT:
                return rateRightAutomation;
            case AUTOMATION_VOXRIGHT:
                return voxRightAutomation;
            case AUTOMATION_MINRIGHT:
                return minRightAutomation;
            case AUTOMATION_MAXRIGHT:
                return maxRightAutomation;
            case AUTOMATION_GAINRIGHT:
                return gainRightAutomation;
            // Index 10 selects the filter automation and has no named constant.
            case 10:
                return modRateAutomation;
            case AUTOMATION_DRYMIX:
                return dryMixAutomation;
            case AUTOMATION_WETMIX:
                return wetMixAutomation;
        }
        // Any other index yields null, so callers must stay within 0..getNumAutomations()-1.
        return null;
    }

    /**
     * Prepare this BassChorus to start playing.
     *
     * @return true
     */
    @Override
    public boolean startPlay() {
        // Clearing both queues drops any tail of earlier playback, so the filter history and the
        // voice buffers restart empty.
        outBuffer.reset();
        inBuffer.reset();
        // Draws delays and phases only if a setter, setLinked or setEqual left them invalid.
        if (!delaysReady) {
            randomizeDelays();
        }
        if (!phasesReady) {
            randomizePhases();
        }
        // When linked, the right side is made equal to the left after any redraw.
        if (linked) {
            restoreDefaults();
        }
        // needsReset false makes the next apply place every voice's read cursor from readPos
        // again.
        needsReset = false;
        // Each voice starts playback at its base delay, dropping the drift from earlier playback.
        for (int v = 0; v < 100; v++) {
            readPosLeft[v] = delayLeft[v];
            readPosRight[v] = delayRight[v];
        }
        // The kernel is rebuilt on the first block, when the sample rate is known.
        windowValid = false;
        return true;
    }

    /**
     * Stop playing.
     *
     */
    @Override
    public void stopPlay() {
    }

    /**
     * Checks if this BassChorus still holds buffered output.
     *
     * @return true if buffered output remains
     */
    @Override
    public boolean hasData() {
        // Reports buffered filtered output; apply discards blocks only once the slowest voice has
        // moved past them.
        if (outBuffer.available() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Sets the language for this Effect.
     *
     * @param lang the language code that should be set
     */
    @Override
    public void setLanguage(String lang) {
        // Reloads the strings used for the names of later undo events.
        languageCode = lang;
        strings.loadLanguage(new ObfuscatedString(new long[]{4729194924172872781L, 7681155070956428387L, -6589385418352797923L}).toString(), languageCode);
    }

    /**
     * Sets all the values equal to another effect.
     *
     * @param ei the effect to use as a model
     */
    @Override
    public void setEqual(com.evdelor.oreffect.EffectInterface ei) {
        // A null model, or one that is not a BassChorus, leaves this effect unchanged.
        if (ei == null) {
            return;
        }
        BassChorus bc;

        if (ei instanceof BassChorus) {
            bc = (BassChorus) ei;
        } else {
            return;
        }

        // Only this object's lock is taken; the model is read without holding its lock.
        synchronized (this) {
            rateLeft = bc.rateLeft;
            voxLeft = bc.voxLeft;
            minLeft = bc.minLeft;
            maxLeft = bc.maxLeft;
            polarityLeft = bc.polarityLeft;
            gainLeft = bc.gainLeft;
            rateRight = bc.rateRight;
            voxRight = bc.voxRight;
            minRight = bc.minRight;
            maxRight = bc.maxRight;
            polarityRight = bc.polarityRight;
            gainRight = bc.gainRight;
            dryMix = bc.dryMix;
            wetMix = bc.wetMix;
            mono = bc.mono;
            // Base delays are copied but phases are not: delaysReady becomes true and phasesReady
            // false, so the phases are drawn afresh from the copied rates.
            for (int v = 0; v < 100; v++) {
                delayLeft[v] = bc.delayLeft[v];
                delayRight[v] = bc.delayRight[v];
            }
            delayMs = bc.delayMs;
            period = bc.period;
            delaysReady = true;
            phasesReady = false;
            // needsReset false makes the next apply place the read cursors from this object's
            // readPos, which is not copied from the model.
            needsReset = false;
            windowValid = false;
            linked = bc.linked;
            // The undo snapshot is reset to the copied values, so no undo event compares against
            // the state before the copy.
            lastRateLeft = rateLeft;
            lastRateRight = rateRight;
            lastVoxLeft = voxLeft;
            lastVoxRight = voxRight;
            lastMinLeft = minLeft;
            lastMinRight = minRight;
            lastMaxLeft = maxLeft;
            lastMaxRight = maxRight;
            lastGainLeft = gainLeft;
            lastGainRight = gainRight;
            lastDelay = delayMs;
            lastPeriod = period;
            lastDryMix = dryMix;
            lastWetMix = wetMix;

            // All thirteen automations are copied one by one from the model.
            rateLeftAutomation.setEqual(bc.rateLeftAutomation);
            rateRightAutomation.setEqual(bc.rateRightAutomation);
            voxLeftAutomation.setEqual(bc.voxLeftAutomation);
            voxRightAutomation.setEqual(bc.voxRightAutomation);
            minLeftAutomation.setEqual(bc.minLeftAutomation);
            minRightAutomation.setEqual(bc.minRightAutomation);
            maxLeftAutomation.setEqual(bc.maxLeftAutomation);
            maxRightAutomation.setEqual(bc.maxRightAutomation);
            gainLeftAutomation.setEqual(bc.gainLeftAutomation);
            gainRightAutomation.setEqual(bc.gainRightAutomation);
            modRateAutomation.setEqual(bc.modRateAutomation);
            dryMixAutomation.setEqual(bc.dryMixAutomation);
            wetMixAutomation.setEqual(bc.wetMixAutomation);
        }
    }

    /*
     * randomize delays
     */
    private void randomizeDelays() {
        for (int v = 0; v < 100; v++) {
            // Each delay is min + 0.05 plus up to 90% of the min-to-max span, then clamped to
            // [min, max]. With min 15 and max 35 it falls between 15.05 and 33.05 ms; with min
            // equal to max the clamp returns exactly min.
            delayLeft[v] = minLeft + (0.05f) + Math.random() * (maxLeft - minLeft) * (0.9f);
            delayLeft[v] = Math.min(Math.max(delayLeft[v], minLeft), maxLeft);
            delayRight[v] = minRight + (0.05f) + Math.random() * (maxRight - minRight) * (0.9f);
            delayRight[v] = Math.min(Math.max(delayRight[v], minRight), maxRight);
            // readPos follows, so the voices start from the new delays.
            readPosLeft[v] = delayLeft[v];
            readPosRight[v] = delayRight[v];
        }
        // When linked, the right delays are overwritten with the left ones.
        if (linked) {
            restoreDefaults();
        }
        // Set here, so callers only need to check the flag before calling.
        delaysReady = true;
    }

    /*
     * randomize phases
     */
    private void randomizePhases() {
        for (int v = 0; v < 100; v++) {
            // Speeds are uniform in [0, 2 x rate), averaging the set rate: rate 0.5 ms/s gives
            // values below 1 ms/s. All of them are positive, so every voice starts by shortening
            // its delay.
            phaseLeft[v] = 2.0 * rateLeft * Math.random();
            phaseRight[v] = 2.0 * rateRight * Math.random();
        }
        // phasesReady is left unchanged here; apply sets it after calling this method.
        if (linked) {
            restoreDefaults();
        }
    }

    /*
     * (Re-)build the filter window according to the filter settings
     */
    private void rebuildWindow(float sampleRateInHz, float modRateOffset) {
        // The automation offset is added before clamping, so the value passed to
        // FilterMath.lowPass always lies in 20..2020.
        float currentDelayMs = Math.max(Math.min(delayMs + modRateOffset, 2020.0f), 20.0f);
        // The kernel length is 4 x sampleRate / period taps: 441 at 44100 Hz with period 400.
        windowLength = (int) (4.0f / (period / sampleRateInHz));
        // An even length is bumped by one so the kernel has a middle tap: 48000 Hz with period 400
        // gives 480, then 481.
        if (windowLength % 2 != 1) {
            windowLength++;
        }
        // The array is reallocated only when the length changes, so unchanged settings reuse it.
        if (interpWindow == null) {
            interpWindow = new float[windowLength];
        }
        if (interpWindow.length != windowLength) {
            interpWindow = new float[windowLength];
        }
        FilterMath.lowPass(interpWindow, currentDelayMs, sampleRateInHz);
        windowValid = true;
    }

    /**
     * The actual applying method. Does the effect processing and writes to the int[] sample.
     *
     * @param sample Input signal and destination
     * @param sideChain The side chain samples
     * @param channels The number of channels in the sample
     * @param channel Selects the channels that are written (0 both, 1 left, 2 right)
     * @param sampleRateInHz The sample rate in Hz (not multiplied by channels)
     * @param startTime The start time in seconds
     * @param fadeInEnd If time is less than fadeInEnd then the input is silenced, ramping in afterwards
     * @param fadeOutStart If time is greater than fadeOutStart then the input is silenced, ramping out before
     * @return true
     */
    @Override
    public boolean apply(int[] sample, final int[] sideChain,
            int channels, int channel,
            float sampleRateInHz, double startTime,
            double fadeInEnd,
            double fadeOutStart) {
        // Per-frame automation offsets; each stays 0 while its automation is inactive.
        float modRateOffset;
        float lfoGainLeft = 0;
        float lfoGainRight = 0;
        float lfoDryMix = 0;
        float lfoWetMix = 0;
        int lfoVoxLeft = 0;
        int lfoVoxRight = 0;
        float lfoMinLeft = 0;
        float lfoMinRight = 0;
        float lfoMaxLeft = 0;
        float lfoMaxRight = 0;
        float lfoRateLeft = 0;
        float lfoRateRight = 0;

        // Seconds per interleaved sample rather than per frame, so i * frameLengthInSeconds is the
        // time of sample index i: in stereo at 44100 Hz, index 88200 lies one second after
        // startTime.
        double frameLengthInSeconds = 1.0 / (channels * sampleRateInHz);
        // Converts the ms/s drift speeds into milliseconds per frame.
        double oneOverSampleRate = 1.0 / (sampleRateInHz);
        double currentTime;
        double lfoTemp;

        synchronized (this) {
            // The voice positions count in blocks of the buffers' length, so a shorter block (the
            // last one of a file) is run padded with silence to that length.
            if (outBuffer.data != null && sample.length < outBuffer.data[0].length) {
                // The recursive call gets a block of the queued length; afterwards only the
                // original sample.length values are copied back.
                int[] padded = new int[outBuffer.data[0].length];
                System.arraycopy(sample, 0, padded, 0, sample.length);
                apply(padded, sideChain, channels, channel, sampleRateInHz, startTime, fadeInEnd, fadeOutStart);
                System.arraycopy(padded, 0, sample, 0, sample.length);
                return true;
            }
            // A block that ends before fadeInEnd returns before any state changes, so the voices
            // do not move during the silent lead-in.
            if ((fadeInEnd >= 0) && // Do we fade in
                    (startTime + (sample.length * frameLengthInSeconds) < fadeInEnd)) { //The fade will not occur during this batch, just return
                return (true);
            }
            // After fadeOutStart the effect keeps running for the longest max delay, so the voices
            // can finish: with maxLeft 35 ms, processing stops 0.035 s after fadeOutStart. Stereo
            // uses the larger of the two maxima.
            if (channels > 1) {
                if ((fadeOutStart >= 0) && //Do we fade out
                        (startTime >
                        (fadeOutStart +
                        Math.max(maxLeft, maxRight) / 1000.0))) { // The delayed signal has ended
                    return (true);
                }
            } else if ((fadeOutStart >= 0) && //Do we fade out
                    (startTime >
                    (fadeOutStart +
                    maxLeft / 1000.0))) { // The delayed signal has ended
                return (true);
            }
            //Rebuild the window if the filter frequency has changed significantly
            if (modRateAutomation.getIsActive()) {
                modRateOffset = modRateAutomation.getValueAt(startTime);
            } else {
                modRateOffset = 0;
            }
            // Rebuilds only when delayMs plus the offset differs from the last built value by more
            // than 1.4% in either direction. With delayMs 500 and lastModRate 0, an offset of 10
            // gives 1.02 and rebuilds, while an offset of 5 gives 1.01 and does not.
            if ((Math.abs((delayMs + modRateOffset) / (delayMs + lastModRate)) > 1.014) || (Math.abs((delayMs + lastModRate) / (delayMs + modRateOffset)) > 1.014)) {
                rebuildWindow(sampleRateInHz, modRateOffset);
                lastModRate = modRateOffset;
            }

            //Make sure we have delays and phases
            if (!delaysReady) {
                // Redrawn delays invalidate the voice cursors, so needsReset is cleared to place
                // them again below.
                randomizeDelays();
                needsReset = false;
            }
            if (!phasesReady) {
                randomizePhases();
                // The flag is set here because randomizePhases does not set it.
                phasesReady = true;
            }
            //Make sure the filter window is good
            if (!windowValid) {
                // Covers changes from setDelay, read, startPlay or setEqual, which clear
                // windowValid without rebuilding.
                rebuildWindow(sampleRateInHz, modRateOffset);
            }
            //Save in buffer
            inBuffer.allocate((int) Math.round(4f / (50.0f / sampleRateInHz) * channels / sample.length) + 4, sample.length);
            inBuffer.write(sample);

            // The fades below work on the newest block in inBuffer, which is what the filter
            // reads.
            int[] inBlock = inBuffer.peek(inBuffer.available() - 1);
            for (int i = 0; i < sample.length; i += channels) {
                // Frames before fadeInEnd are silenced; both interleaved samples of a stereo frame
                // are handled together.
                if ((currentTime = startTime + (i * frameLengthInSeconds)) < fadeInEnd) {
                    inBlock[i] = 0;
                    if (channels > 1) {
                        inBlock[i + 1] = 0;
                    }
                } else if (currentTime < (fadeInEnd + 0.05)) {
                    // Linear ramp over 0.05 s: 0.025 s after fadeInEnd the input is halved. The
                    // compound assignment truncates the product back to int.
                    double effectRampIn = (currentTime - (fadeInEnd)) / 0.05;
                    inBlock[i] *= effectRampIn;
                    if (channels > 1) {
                        inBlock[i + 1] *= effectRampIn;
                    }
                } else if ((currentTime < (fadeOutStart - 0.05)) ||
                        (fadeOutStart < 0)) {
                } //The normal case
                else {
                    // Within the last 0.05 s before fadeOutStart the input ramps down linearly,
                    // and from fadeOutStart on it is silenced, so the voices sound only what
                    // arrived earlier.
                    if (currentTime < fadeOutStart) {
                        double effectRampOut = (fadeOutStart - currentTime) / 0.05;
                        inBlock[i] *= effectRampOut;
                        if (channels > 1) {
                            inBlock[i + 1] *= effectRampOut;
                        }
                    } else { //outside fade period
                        inBlock[i] = 0;
                        if (channels > 1) {
                            inBlock[i + 1] = 0;
                        }
                    }
                }
            }
            //The center tap is inBuffer[delCurrentBlock][delCurrentIndex]
            float[] outputBuffer = new float[sample.length]; //The buffer to keep filtered values before copying to outBuffer
            // The filter start lies windowLength frames before the newest block, and the negative
            // index is walked back one block at a time until it fits. With 441 taps, stereo and
            // 1024-sample blocks, -882 becomes 142 in the block before the newest.
            int delCurrentBlock = inBuffer.available() - 1;

            int delCurrentIndex = -windowLength * channels;
            while (delCurrentIndex < 0) {
                delCurrentIndex += sample.length;
                delCurrentBlock--;
            }

            //Remove excess samples from inBuffer
            for (; delCurrentBlock > 0; delCurrentBlock--) {
                inBuffer.discard();
            }

            //Filter the input with the window
            for (int i = 0; i < sample.length; i += channels, delCurrentIndex += channels) {
                currentTime = startTime + (i * frameLengthInSeconds);
                //Rebuild the window if the filter frequency has changed significantly
                if (modRateAutomation.getIsActive()) {
                    modRateOffset = modRateAutomation.getValueAt(currentTime);
                } else {
                    modRateOffset = 0;
                }
                if ((Math.abs((delayMs + modRateOffset) / (delayMs + lastModRate)) > 1.014) || (Math.abs((delayMs + lastModRate) / (delayMs + modRateOffset)) > 1.014)) {
                    rebuildWindow(sampleRateInHz, modRateOffset);
                    lastModRate = modRateOffset;
                }
                //Increase block as needed
                if (delCurrentIndex >= sample.length) {
                    delCurrentBlock++;
                    delCurrentIndex = 0;
                }
                int delBlock = delCurrentBlock;
                int delIndex = delCurrentIndex;
                int[] buf = null;
                // A block number outside the queue leaves buf null, and its taps contribute
                // nothing.
                if (delCurrentBlock >= 0 && delCurrentBlock < inBuffer.available()) {
                    buf = inBuffer.peek(delCurrentBlock);
                }

                float l = 0;
                float r = 0;
                for (int window = 0; window < windowLength; window++, delIndex += channels) {
                    // A run of taps that crosses a block boundary continues at the start of the
                    // next block.
                    if (delIndex >= sample.length) {
                        delBlock++;
                        delIndex = 0;
                        if (delBlock >= 0) {
                            buf = inBuffer.peek(delBlock);
                        }
                    }
                    if (buf != null) {
                        l += buf[delIndex] * interpWindow[window];
                        if (channels > 1) {
                            r += buf[delIndex + 1] * interpWindow[window];
                        }
                    }
                }
                // Sums are clamped to the int range, so the later cast to int cannot wrap.
                outputBuffer[i] = Math.max(Math.min(l, Integer.MAX_VALUE), Integer.MIN_VALUE);
                if (channels > 1) {
                    outputBuffer[i + 1] = Math.max(Math.min(r, Integer.MAX_VALUE), Integer.MIN_VALUE);
                }
            }
            //Copy outputBuffer to outBuffer
            outBuffer.allocate((int) Math.round((210.0f * channels * sampleRateInHz) / (sample.length * 1000)) + 4, sample.length);
            outBuffer.write(outputBuffer);
            //Place the read positions of the voices
            for (int v = 0; (!needsReset && (v < 100)); v++) {
                leftFrac[v] = 0;
                leftBlock[v] = outBuffer.available() - 1;
                leftIndex[v] = (int) (readPosLeft[v] * sampleRateInHz * channels * 0.001f);
                // Rounding down to a multiple of channels keeps the left cursor on a left sample.
                while ((leftIndex[v] > 0) && (leftIndex[v] % channels != 0)) {
                    leftIndex[v]--;
                }
                leftIndex[v] = Math.max(leftIndex[v], 0);
                leftIndex[v] = -leftIndex[v];
                while (leftIndex[v] < 0) {
                    leftIndex[v] += outputBuffer.length;
                    leftBlock[v]--;
                }
            }
            // The oldest block that any voice still needs bounds how many output blocks may be
            // discarded at the end.
            int leftOutMinBlock = leftBlock[0];
            for (int v = 1; v < 100; v++) {
                leftOutMinBlock = Math.min(leftOutMinBlock, leftBlock[v]);
            }

            for (int v = 0; (!needsReset && (v < 100)) &&
                    (channels > 1); v++) {
                rightFrac[v] = 0;
                rightBlock[v] = outBuffer.available() - 1;
                rightIndex[v] = (int) (readPosRight[v] * sampleRateInHz * channels * 0.001f);
                // Right cursors are rounded down to an odd index of at least 1, so they land on a
                // right sample: 1764 becomes 1763 and then index 285, two blocks back.
                while ((rightIndex[v] > 0) && (rightIndex[v] % channels != 1)) {
                    rightIndex[v]--;
                }
                rightIndex[v] = Math.max(rightIndex[v], 1);
                rightIndex[v] = -rightIndex[v];
                while (rightIndex[v] < 0) {
                    rightIndex[v] += outputBuffer.length;
                    rightBlock[v]--;
                }
            }
            // From here on, later blocks keep the cursors where the previous block left them.
            needsReset = true;
            // In stereo the right cursors also count toward the oldest needed block.
            for (int v = 0; (v < 100) &&
                    (channels > 1); v++) {
                leftOutMinBlock = Math.min(leftOutMinBlock, rightBlock[v]);
            }
            for (int i = 0; i < sample.length; i += channels) {
                currentTime = startTime + (i * frameLengthInSeconds);
                //**************** Bass chorus loop
                if (rateLeftAutomation.getIsActive()) {
                    // Inactive automations give a zero offset, leaving the base parameter
                    // unchanged.
                    lfoRateLeft = rateLeftAutomation.getValueAt(currentTime);
                } else {
                    lfoRateLeft = 0;
                }
                if (voxLeftAutomation.getIsActive()) {
                    lfoVoxLeft = (int) voxLeftAutomation.getValueAt(currentTime);
                } else {
                    lfoVoxLeft = 0;
                }
                if (minLeftAutomation.getIsActive()) {
                    lfoMinLeft = minLeftAutomation.getValueAt(currentTime);
                } else {
                    lfoMinLeft = 0;
                }
                if (maxLeftAutomation.getIsActive()) {
                    lfoMaxLeft = maxLeftAutomation.getValueAt(currentTime);
                } else {
                    lfoMaxLeft = 0;
                }
                if (gainLeftAutomation.getIsActive()) {
                    lfoGainLeft = gainLeftAutomation.getValueAt(currentTime);
                } else {
                    lfoGainLeft = 0;
                }
                if (rateRightAutomation.getIsActive()) {
                    lfoRateRight = rateRightAutomation.getValueAt(currentTime);
                } else {
                    lfoRateRight = 0;
                }
                if (voxRightAutomation.getIsActive()) {
                    lfoVoxRight = (int) voxRightAutomation.getValueAt(currentTime);
                } else {
                    lfoVoxRight = 0;
                }
                if (minRightAutomation.getIsActive()) {
                    lfoMinRight = minRightAutomation.getValueAt(currentTime);
                } else {
                    lfoMinRight = 0;
                }
                if (maxRightAutomation.getIsActive()) {
                    lfoMaxRight = maxRightAutomation.getValueAt(currentTime);
                } else {
                    lfoMaxRight = 0;
                }
                if (gainRightAutomation.getIsActive()) {
                    lfoGainRight = gainRightAutomation.getValueAt(currentTime);
                } else {
                    lfoGainRight = 0;
                }
                if (dryMixAutomation.getIsActive()) {
                    // The mix automations are in percent and are scaled to the 0..1 range of
                    // dryMix and wetMix.
                    lfoDryMix = dryMixAutomation.getValueAt(currentTime) * 0.01f;
                } else {
                    lfoDryMix = 0;
                }
                if (wetMixAutomation.getIsActive()) {
                    lfoWetMix = wetMixAutomation.getValueAt(currentTime) * 0.01f;
                } else {
                    lfoWetMix = 0;
                }
                //Linear gain factors from the gains in dB
                float gainFactorLeft = (float) Math.exp(Math.min(20.0f,
                    Math.max(-20.0f, gainLeft + lfoGainLeft)) * dbScale);
                // The dry part of the left output is this frame's input scaled by gain and the
                // clamped dry mix; the voices are added to it below.
                float localNewOut = gainFactorLeft *
                    sample[i] *
                    Math.min(1, Math.max(0, dryMix + lfoDryMix));
                // tempVoxLeft is the voice count plus one, and the test v < tempVoxLeft - 1 lets
                // voices 0 to voxLeft + offset - 1 sound. With voxLeft 2, voices 0 and 1 play; the
                // clamp to 100 allows at most 99.
                float tempVoxLeft = (Math.min(100,
                    Math.max(0, voxLeft + 1 + lfoVoxLeft)));
                float localNewOut2 = 0;
                // For mono input the right-side values stay neutral and are never written.
                float gainFactorRight = 1;
                float tempVoxRight = 0;
                if (channels > 1) {
                    gainFactorRight = (float) Math.exp(Math.min(20.0f,
                            Math.max(-20.0f, gainRight + lfoGainRight)) * dbScale);
                    localNewOut2 = gainFactorRight *
                            sample[i + 1] *
                            Math.min(1, Math.max(0, dryMix + lfoDryMix));
                    tempVoxRight = (Math.min(100, Math.max(0, voxRight + 1 + lfoVoxRight)));
                }
                // Every voice's cursor advances each frame, even for voices not currently
                // sounding, so a voice added by automation resumes at a position that is already
                // moving.
                for (int v = 0; (v < 100); v++) {
                    //Left Tap
                    if ((v < (tempVoxLeft - 1)) &&
                            ((leftBlock[v] >= 0) && (leftBlock[v] < outBuffer.available()))) {
                        // Reached only when the voice's block exists in outBuffer; before enough
                        // blocks are queued, long delays contribute nothing.
                        float[] delayed = outBuffer.peek(leftBlock[v]);
                        //Use polarity to determine if signal should be negative or not
                        if (polarityLeft) {
                            // Inverted polarity subtracts the tap, which is scaled by the same
                            // gain as the dry part and by the clamped wet mix.
                            localNewOut -= gainFactorLeft * delayed[leftIndex[v]] *
                                    Math.min(1,
                                    Math.max(0, wetMix + lfoWetMix));
                        } else {
                            localNewOut += gainFactorLeft * delayed[leftIndex[v]] *
                                    Math.min(1,
                                    Math.max(0, wetMix + lfoWetMix));
                        }
                    }
                    //Right Tap, if we are a stereo channel
                    if (channels > 1 && (v < (tempVoxRight - 1))) {
                        // In mono mode the right output reads the right sample beside each left
                        // voice's cursor, within the right voice count.
                        if (mono) {
                            if ((leftBlock[v] >= 0) && (leftBlock[v] < outBuffer.available())) {
                                float[] delayed = outBuffer.peek(leftBlock[v]);
                                if (polarityRight) {
                                    localNewOut2 -= gainFactorRight * delayed[leftIndex[v] + 1] *
                                            Math.min(1,
                                            Math.max(0, wetMix + lfoWetMix));
                                } else {
                                    localNewOut2 += gainFactorRight * delayed[leftIndex[v] + 1] *
                                            Math.min(1,
                                            Math.max(0, wetMix + lfoWetMix));
                                }
                            }
                        } else if ((rightBlock[v] >= 0) && (rightBlock[v] < outBuffer.available())) {
                            // Otherwise each right voice reads at its own cursor.
                            float[] delayed = outBuffer.peek(rightBlock[v]);
                            if (polarityRight) {
                                localNewOut2 -= gainFactorRight * delayed[rightIndex[v]] *
                                        Math.min(1,
                                        Math.max(0, wetMix + lfoWetMix));
                            } else {
                                localNewOut2 += gainFactorRight * delayed[rightIndex[v]] *
                                        Math.min(1,
                                        Math.max(0, wetMix + lfoWetMix));
                            }
                        }
                    }
                    //Update left read order
                    lfoTemp = Math.min(20.0, Math.max(0, phaseLeft[v] + lfoRateLeft));
                    if (phaseLeft[v] < 0) {
                        lfoTemp = -Math.min(20.0f, Math.max(0f, -phaseLeft[v] + lfoRateLeft));
                    }
                    // The delay changes by speed / sampleRate ms per frame: at 1 ms/s it shrinks
                    // by 1 ms each second.
                    readPosLeft[v] -= lfoTemp * oneOverSampleRate;
                    // Leaving the range set by min and max (with automation, clamped to 10..210
                    // and 5..105) reverses the voice: its phase sign flips and it steps back
                    // toward the range in the same frame.
                    if ((readPosLeft[v] >= Math.min((210.0f), Math.max((10.0f), (maxLeft + lfoMaxLeft))))
                            || (readPosLeft[v] <= Math.min((105.0f), Math.max((5.0f), minLeft + lfoMinLeft)))) {
                        phaseLeft[v] = -phaseLeft[v];
                        if (phaseLeft[v] >= 0) {
                            lfoTemp = Math.min(20.0, Math.max(0, Math.abs(phaseLeft[v] + lfoRateLeft)));
                        } else {
                            lfoTemp = -Math.min(20.0, Math.max(0, Math.abs(-phaseLeft[v] + lfoRateLeft)));
                        }
                        readPosLeft[v] -= lfoTemp * oneOverSampleRate;
                    }
                    // The speed also moves the read cursor. frac grows by speed x channels / 1000
                    // per frame, and each time it reaches ±channels one extra frame is skipped or
                    // repeated. At 1 ms/s in stereo that is one skip every 1000 frames, or 44.1
                    // per second at 44100 Hz, matching the 1 ms the delay shrank.
                    leftFrac[v] += lfoTemp * channels * 0.001;
                    if (leftFrac[v] >= channels) // One left tap for each channel
                    {
                        leftIndex[v] += channels;
                        leftFrac[v] -= channels;
                    }
                    if (leftFrac[v] <= -channels) {
                        leftIndex[v] -= channels;
                        leftFrac[v] += channels;
                    }
                    // The normal one-frame step; past the end of a block the cursor moves to the
                    // first left slot of the next block, dropping any overshoot.
                    leftIndex[v] += channels;
                    if (leftIndex[v] >= outputBuffer.length) {
                        leftBlock[v]++;
                        leftIndex[v] = 0;
                    }
                    if (channels > 1) {
                        //Update right read order
                        lfoTemp = Math.min(20.0, Math.max(0, phaseRight[v] + lfoRateRight));
                        if (phaseRight[v] < 0) {
                            lfoTemp = -Math.min(20.0f, Math.max(0f, -phaseRight[v] + lfoRateRight));
                        }
                        readPosRight[v] -= lfoTemp * oneOverSampleRate;
                        if ((readPosRight[v] >= Math.min((210.0f), Math.max((10.0f), (maxRight + lfoMaxRight))))
                                || (readPosRight[v] <= Math.min((105.0f), Math.max((5.0f), minRight + lfoMinRight)))) {
                            phaseRight[v] = -phaseRight[v];
                            if (phaseRight[v] >= 0) {
                                lfoTemp = Math.min(20.0, Math.max(0, Math.abs(phaseRight[v] + lfoRateRight)));
                            } else {
                                lfoTemp = -Math.min(20.0, Math.max(0, Math.abs(-phaseRight[v] + lfoRateRight)));
                            }
                            readPosRight[v] -= lfoTemp * oneOverSampleRate;
                        }
                        rightFrac[v] += lfoTemp * channels * 0.001;
                        if (rightFrac[v] >= channels) // One right tap for each channel
                        {
                            rightIndex[v] += channels;
                            rightFrac[v] -= channels;
                        }
                        if (rightFrac[v] <= -channels) {
                            rightIndex[v] -= channels;
                            rightFrac[v] += channels;
                        }
                        rightIndex[v] += channels;
                        // Wrapping to index 1 keeps the right cursor on the first right slot of
                        // the next block.
                        if (rightIndex[v] >= outputBuffer.length) {
                            rightBlock[v]++;
                            rightIndex[v] = 1;
                        }
                    }
                    // Output is written inside the voice loop, so the value left after the last
                    // voice holds the full sum. Channel 0 writes both sides, 1 only left and 2
                    // only right; mono input is always written.
                    if ((channels < 2) || (channel == 0) || (channel == 1)) {
                        sample[i] = (int) Math.min(Math.max(localNewOut, Integer.MIN_VALUE), Integer.MAX_VALUE);
                    }
                    if ((channels > 1) && ((channel == 0) || (channel == 2))) {
                        sample[i + 1] = (int) Math.min(Math.max(localNewOut2, Integer.MIN_VALUE), Integer.MAX_VALUE);
                    }
                }
            }
            //Discard used outputBuffers
            while (leftOutMinBlock > 0) {
                outBuffer.discard();
                leftOutMinBlock--;
                for (int v = 0; v < 100; v++) {
                    leftBlock[v]--;
                    rightBlock[v]--;
                }
            }

            return (true);
        }
    }
}
