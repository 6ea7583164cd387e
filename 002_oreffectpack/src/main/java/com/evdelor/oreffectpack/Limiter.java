/*
 * Implements a limiter for interleaved int samples that acts on the first two channels. Gain comes
 * from a level measured over a 200-frame window of recent frames, and output is read from a
 * delayed copy of the input, so a gain change can land before the matching peak. Five parameters
 * go through clamping setters that raise undo events, are saved and read as a versioned float
 * stream, and four of them can be offset per frame by automations. apply keeps a ring of recent
 * blocks, walks three read positions through it, and writes faded, limited values back into the
 * caller's array. startPlay resets the history, envelopes and meters, and startPlay and stopPlay
 * both notify listeners.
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

import java.io.IOException;

import javax.swing.event.EventListenerList;

/**
 * Extends Undo for its undo events. It serves as an automation owner and as a playable effect
 * whose state is the five float parameters plus four automations.
 */
public class Limiter extends Undo implements
        AutomationOwnerInterface,
        EffectInterface {

    /**
     * Base parameters: ratio runs 10 to 20, threshold runs -5 to 0 dB, attack runs 0 to 0.020 s
     * and release runs 0 to 0.5 s. Lookahead runs 0 to 10 ms. apply clamps to these same ranges
     * after adding automation offsets.
     */
    float ratio;
    float threshold;
    float attack;  // seconds
    float release; // seconds
    float lookahead; // milliseconds

    /**
     * Each automation yields an offset that is added to its base parameter and then clamped.
     * Attack and release offsets are in milliseconds, and apply scales them to seconds.
     */
    private Automation ratioAutomation;
    private Automation thresholdAutomation;
    private Automation attackAutomation;
    private Automation releaseAutomation;

    /**
     * A 200-weight window that apply rebuilds whenever windowReady is false. setEqual clears the
     * flag to force a rebuild.
     */
    private transient float[] window;
    private transient boolean windowReady;

    /**
     * Holds the most recent blocks passed to apply, so the RMS window and the delayed output can
     * reach back into earlier blocks.
     */
    private transient IntRingBuffer sampleHistory;

    /**
     * Per-channel gain factors, where 1.0 means unity. apply moves them by at most attackTau per
     * frame downwards and releaseTau per frame upwards.
     */
    private transient float leftEnvelope;
    private transient float rightEnvelope;

    /**
     * The value each setter last confirmed. The setters fire an undo event only when a new value
     * differs from it. read and setEqual sync these values, and the constructor seeds them.
     */
    private transient float lastRatio;
    private transient float lastThreshold;
    private transient float lastAttack;
    private transient float lastRelease;
    private transient float lastLookahead;

    /**
     * Current language name. language supplies the localised automation titles and undo texts.
     */
    private transient String languageName;
    transient LanguageObject language;

    /**
     * Multiplying dB by ln(10)/20 and then taking exp gives a linear gain, so 10^(dB/20). For
     * example, -2 dB gives about 0.794.
     */
    private static final double DB_TO_NEPER = Math.log(10.0) / 20.0;
    /**
     * Inverse of DB_TO_NEPER: 20/ln(10) times ln(gain) is 20*log10(gain). For example, an envelope
     * of 0.5 gives about -6.02 dB.
     */
    private static final double NEPER_TO_DB = 20.0 / Math.log(10.0);

    /**
     * Runtime state for the host and GUI. The four RmsWindow meters record, per channel, the input
     * level and the level after gain, in dB.
     */
    transient boolean playing;
    transient boolean ready;
    transient EventListenerList listeners;
    transient RmsWindow leftLevelMeter;
    transient RmsWindow rightLevelMeter;
    transient RmsWindow leftGainMeter;
    transient RmsWindow rightGainMeter;

    /**
     * Sets defaults within the setter ranges, with unity envelopes and an empty history. The
     * window stays null until apply builds it.
     */
    public Limiter () {
        // use sensible initial values
        ratio = 10.0f;
        threshold = -2.0f;
        attack = 0.01f;
        release = 0.1f;
        lookahead = 0.0f;

        window = null;
        windowReady = false;

        sampleHistory = new IntRingBuffer ();

        leftEnvelope = 1.0f;
        rightEnvelope = 1.0f;

        lastRatio = ratio;
        lastThreshold = threshold;
        lastAttack = attack;
        lastRelease = release;
        lastLookahead = lookahead;

        // language setup
        languageName = new ObfuscatedString (new long[] {
                -6481627138822383546L, -4387448050672060813L } ).toString ();
        // The language must be loaded before the automations, because each automation title is
        // looked up through language.get.
        language = new LanguageObject ();
        language.loadLanguage (
                new ObfuscatedString (new long[] {
                        7074065710151444570L, 6637680322885500673L } ).toString (),
                languageName);

        // set up automations
        ratioAutomation = new Automation ();
        ratioAutomation.setTitle (language.get(
                new ObfuscatedString (new long[] {
                        -3096602490491591983L, 831618190078948113L,
                        7678348160862144113L, -2437297055563156685L,
                        2452335904212500777L } ).toString ()));
        // Automation ranges are offsets in each parameter's display unit. For example, an attack
        // automation of +5 ms adds 0.005 s to attack before the clamp.
        ratioAutomation.setMinimum (-20.0f);
        ratioAutomation.setMaximum (20.0f);
        ratioAutomation.setDisplayLabel ("");
        ratioAutomation.setDisplayDecimals (1);

        thresholdAutomation = new Automation ();
        thresholdAutomation.setTitle (language.get(
                new ObfuscatedString (new long[] {
                        -7568978201397291549L, 6081348764523488743L,
                        8707031404132514960L, -8970747709855643890L } ).toString ()));
        thresholdAutomation.setMinimum (-5.0f);
        thresholdAutomation.setMaximum (5.0f);
        thresholdAutomation.setDisplayLabel ("dB");
        thresholdAutomation.setDisplayDecimals (1);

        attackAutomation = new Automation ();
        attackAutomation.setTitle (language.get(
                new ObfuscatedString (new long[] {
                        6732121736526496273L, -4712213830416601735L,
                        -2231912070156779373L } ).toString ()));
        attackAutomation.setMinimum (-20.0f);
        attackAutomation.setMaximum (20.0f);
        attackAutomation.setDisplayLabel ("ms");
        attackAutomation.setDisplayDecimals (0);

        releaseAutomation = new Automation ();
        releaseAutomation.setTitle (language.get(
                new ObfuscatedString (new long[] {
                        6079278631016967348L, 5041259957453223436L,
                        -4413447338695873239L } ).toString ()));
        releaseAutomation.setMinimum (-500.0f);
        releaseAutomation.setMaximum (500.0f);
        releaseAutomation.setDisplayLabel ("ms");
        releaseAutomation.setDisplayDecimals (0);

        // plugin transient stuff
        playing = false;
        ready = false;
        listeners = new EventListenerList ();
        leftLevelMeter = new RmsWindow (this);
        rightLevelMeter = new RmsWindow (this);
        leftGainMeter = new RmsWindow (this);
        rightGainMeter = new RmsWindow (this);
    }

    // setters with undo
    public final void setRatio (float r, boolean notify) {
        // argument check
        if (r < 10.0f || r > 20.0f) {
            // An out-of-range argument is only reported. The value is still accepted after
            // clipping below.
            Debug.print (new ObfuscatedString (new long[] {
                    -4823893243502445754L, -2486093588986739548L,
                    2289257113371559495L, -8673660647094462316L,
                    -3987504011143761572L, -3853453098257015136L,
                    5605422043415625669L, 6735876385772740346L } ).toString ());
        }

        // clip to bounds
        float r2 = Math.min (20.0f, Math.max (10.0f, r));

        // r2 is the argument clipped to 10..20, so 25 becomes 20 and 3 becomes 10. The lock keeps
        // these updates from interleaving with apply, which reads the parameters under the same
        // lock.
        synchronized (this) {
            // notify
            if (lastRatio != r2 && notify) {
                // While the undo event is fired, the field still holds the previous value, so
                // anything that reads this object during fireUndoEvent sees the state before the
                // change.
                ratio = lastRatio;

                // The event carries a localised description looked up from the language table.
                fireUndoEvent (new UndoEvent (this, language.get (
                        new ObfuscatedString (new long[] {
                                1305608700556366636L, 7682854917151980943L,
                                -5374400382313041484L, -821543789262699323L }).toString ())));

                // lastRatio only advances when notify is true and the value changed. A call with
                // notify false changes ratio but leaves lastRatio as it was, so a later notifying
                // call compares against the older value.
                lastRatio = r2;
            }

            // set state
            ratio = r2;
        }
    }

    /**
     * Follows the same pattern as setRatio, for a threshold in dB clipped to -5..0. For example,
     * -7 becomes -5 and 1 becomes 0.
     */
    public final void setThreshold (float t, boolean notify) {
        if (t < -5.0f || t > 0.0f) {
            Debug.print (new ObfuscatedString (new long[] {
                    -2480612718102184151L, -9006557061002822546L,
                    2863810397898293893L, -2572109955411666819L,
                    6391871123287634311L, -8364623611103183564L,
                    -826265305293284899L, 5652208102831681063L } ).toString ());
        }

        float t2 = Math.max (-5.0f, Math.min (0.0f, t));

        synchronized (this) {
            if (lastThreshold != t2 && notify) {
                threshold = lastThreshold;

                fireUndoEvent (new UndoEvent (this, language.get (
                        new ObfuscatedString (new long[] {
                                5713008843996829530L, -4893480545636554199L,
                                5125366675288113950L, 4943240724541951697L }).toString ())));

                lastThreshold = t2;
            }

            threshold = t2;
        }
    }

    /**
     * Attack is in seconds and is clipped to 0..0.020, so 0.05 becomes 0.020. It follows the same
     * undo pattern as setRatio.
     */
    public final void setAttack (float a, boolean notify) {
        if (a < 0.0f || a > 0.020f) {
            Debug.print (new ObfuscatedString (new long[] {
                    1760867841364751413L, -8637295631556318020L,
                    -3456350802903748363L, 4773972375020283879L,
                    -7874617791514497021L, -1669633186151626321L,
                    1156149163421696970L } ).toString ());
        }

        float a2 = Math.min (0.020f, Math.max (0.0f, a));

        synchronized (this) {
            if (lastAttack != a2 && notify) {
                attack = lastAttack;

                fireUndoEvent (new UndoEvent (this, language.get (
                        new ObfuscatedString (new long[] {
                                -2711405812538475808L, 8935932071053644916L,
                                1853774690511277308L, -8143196747038314365L }).toString ())));

                lastAttack = a2;
            }

            attack = a2;
        }
    }

    /**
     * Release is in seconds and is clipped to 0..0.5. It follows the same undo pattern as
     * setRatio.
     */
    public final void setRelease (float r, boolean notify) {
        if (r < 0.0f || r > 0.500f) {
            Debug.print (new ObfuscatedString (new long[] {
                    -6009687092861903251L, 5435275407101065401L,
                    -7103304231614221564L, 4594099272794319260L,
                    871185936719502032L, -1504593150244664408L,
                    -6781142552471269228L } ).toString ());
        }

        float r2 = Math.max (0.0f, Math.min (0.500f, r));

        synchronized (this) {
            if (lastRelease != r2 && notify) {
                release = lastRelease;

                fireUndoEvent (new UndoEvent (this, language.get (
                        new ObfuscatedString (new long[] {
                                -2051101582995917750L, -647855470474946247L,
                                1192227850003157210L, -3209372546448769396L }).toString ())));

                lastRelease = r2;
            }

            release = r2;
        }
    }

    /**
     * Lookahead is in milliseconds and is clipped to 0..10. It has no automation, so only this
     * setter, read and setEqual change it.
     */
    public final void setLookahead (float l, boolean notify) {
        if (l < 0.0f || l > 10.0f) {
            Debug.print (new ObfuscatedString (new long[] {
                    8254393870753593454L, -9189466665042552022L,
                    8756108016769099742L, 3607738075360718679L,
                    -5933802237841861851L, -5102067674524392976L,
                    -6024100661817701940L } ).toString ());
        }

        float l2 = Math.max (0.0f, Math.min (10.0f, l));

        synchronized (this) {
            if (lastLookahead != l2 && notify) {
                lookahead = lastLookahead;

                fireUndoEvent (new UndoEvent (this, language.get (
                        new ObfuscatedString (new long[] {
                                -1808156740752642528L, -1668744219752789712L,
                                -5246744975936721129L, -5619046879591329385L,
                                5966727323593537976L }).toString ())));

                lastLookahead = l2;
            }

            lookahead = l2;
        }
    }

    @Override
    public boolean allowsSideChaining () {
        return false;
    }

    /*
     *
     * I/O
     *
     */
    @Override
    public boolean save (WriteInterface wi) {
        // Layout: a version float, the five parameters in field order, then the four automations
        // in the order getAutomation lists them. read expects exactly this order.
        try {
            // The version is written as 9.0, and read loads the automations when the version is
            // greater than 3.
            wi.writeFloat (9.0f);

            // write params
            wi.writeFloat (ratio);
            wi.writeFloat (threshold);
            wi.writeFloat (attack);
            wi.writeFloat (release);
            wi.writeFloat (lookahead);

            // write automations
            if (!ratioAutomation.save (wi)) return false;
            if (!thresholdAutomation.save (wi)) return false;
            if (!attackAutomation.save (wi)) return false;
            if (!releaseAutomation.save (wi)) return false;
        } catch (IOException ex) {
            Debug.print (new ObfuscatedString (new long[] {
                    3473495107957380883L, -6841467952228737167L,
                    5749636979010780563L, 3038771583861499683L,
                    3422216239583936597L, 8910699128949971225L } ).toString () + ex);
            return false;
        }

        return true;
    }

    @Override
    public boolean read (ReadInterface ri) {
        // Reading under the lock keeps apply from seeing a half-loaded parameter set.
        synchronized (this) {
            // read the params
            try {
                // Values are taken as stored, without the setters' clamping. apply clamps them
                // before use.
                float version = ri.readFloat ();
                ratio = ri.readFloat ();
                threshold = ri.readFloat ();
                attack = ri.readFloat ();
                release = ri.readFloat ();
                lookahead = ri.readFloat ();

                // Streams with version 3 or lower end after the parameters, and the automations
                // keep their current contents.
                if (version > 3.0f) {
                    // read automations
                    if (!ratioAutomation.read (ri)) return false;
                    if (!thresholdAutomation.read (ri)) return false;
                    if (!attackAutomation.read (ri)) return false;
                    if (!releaseAutomation.read (ri)) return false;
                }
            } catch (IOException ex) {
                Debug.print (new ObfuscatedString (new long[] {
                        -1986712261851263428L, -5450973526353195378L,
                        -3811241631373184015L, 8390565066574599375L,
                        -6164442139039616435L, 4580466320941090620L } ).toString () + ex);
                return false;
            }
        }

        // Syncing the last values means the next setter call raises an undo event only if it
        // differs from the loaded state.
        lastRatio = ratio;
        lastThreshold = threshold;
        lastAttack = attack;
        lastRelease = release;
        lastLookahead = lookahead;

        return true;
    }

    @Override
    public boolean close () {
        return true;
    }


    /*
     *
     * PLAYBACK
     *
     */

    @Override
    public boolean startPlay () {
        // init lookahead buffer
        sampleHistory.reset ();

        // reset envelopes
        leftEnvelope = 1.0f;
        // Unity envelopes mean no gain reduction at the start, and the gain then falls toward the
        // target no faster than attackTau per frame.
        rightEnvelope = 1.0f;


        // reset the level meters
        leftLevelMeter.reset ();
        rightLevelMeter.reset ();
        leftGainMeter.reset ();
        rightGainMeter.reset ();

        // Listeners are notified after the reset, so a listener that reads the meters sees them
        // cleared.
        playing = true;
        notifyListeners (new LimiterEvent (this, this, true));

        return true;
    }

    @Override
    public void stopPlay () {
        playing = false;
        notifyListeners (new LimiterEvent (this, this, false));
    }

    @Override
    public boolean hasData () {
        // Returns true while any block remains in the history. stopPlay does not clear the
        // history, so this can stay true after stopping.
        if (sampleHistory.available () > 0) return true;
        return false;
    }


    /*
     *
     * GUI
     *
     */
    @Override
    public void setLanguage (String languageName) {
        // Reloads the table used for titles and undo texts. Titles already set on the automations
        // are not refreshed here.
        this.languageName = languageName;
        language.loadLanguage (
                new ObfuscatedString (new long[] {
                        7074065710151444570L, 6637680322885500673L } ).toString (),
                this.languageName);
    }

    @Override
    public int getNumAutomations () {
        // The count is four because lookahead has no automation.
        return 4;
    }

    @Override
    public Automation getAutomation (int i) {
        // Indexes 0 to 3 map to ratio, threshold, attack and release, and any other index gives
        // null.
        switch (i) {
            case 0: return ratioAutomation;
            case 1: return thresholdAutomation;
            case 2: return attackAutomation;
            case 3: return releaseAutomation;
            default: return null;
        }
    }

    @Override
    public void setEqual (EffectInterface ei) {
        // cannot equal something that is not there
        if (ei == null) return;
        // Copying only works between limiters. Any other effect type, like null, is ignored.
        if (!(ei instanceof Limiter)) return;
        Limiter l = (Limiter)ei;

        // Only this instance is locked. The source's fields are read without taking its lock.
        synchronized (this) {
            // copy the parameters
            this.ratio = l.ratio;
            this.threshold = l.threshold;
            this.attack = l.attack;
            this.release = l.release;
            this.lookahead = l.lookahead;

            // reset window
            windowReady = false;

            // update last settings
            this.lastRatio = this.ratio;
            this.lastThreshold = this.threshold;
            this.lastAttack = this.attack;
            this.lastRelease = this.release;
            this.lastLookahead = this.lookahead;

            // copy automation stuff
            this.ratioAutomation.setEqual (l.ratioAutomation);
            // The automations are copied through their own setEqual, so the two limiters keep
            // separate Automation objects.
            this.thresholdAutomation.setEqual (l.thresholdAutomation);
            this.attackAutomation.setEqual (l.attackAutomation);
            this.releaseAutomation.setEqual (l.releaseAutomation);
        }
    }

    /**
     * The event argument is not passed on, and each LimiterListener just gets onChanged.
     */
    private void notifyListeners (LimiterEvent e) {
        Object list[] = listeners.getListenerList ();

        // EventListenerList stores its entries as pairs of class and listener, so the loop steps
        // by two and checks the listener half.
        for (int i = 0; i < list.length; i += 2) {
            if (list[i+1] instanceof LimiterListener) {
                ((LimiterListener)list[i+1]).onChanged ();
            }
        }
    }

    /*
     *
     * MAIN FUNCTION
     *
     */
    @Override
    public boolean apply (int[] samples,
                          int[] sideChainSamples,
                          int channels,
                          int channelMap,
                          float sampleRate,
                          double startTime,
                          double startPlay,
                          double endPlay) {

        // timeSlice is the duration of one array element, not one frame. For stereo at 44100 Hz,
        // element 882 is 882 / 88200 = 0.01 s after startTime.
        double timeSlice = 1.0 / (sampleRate * channels);
        float inverseSampleRate = 1.0f / sampleRate;

        // check if we need to render all this
        if (startPlay >= 0.0 &&
                startTime + (samples.length * timeSlice) +
                        (200.0f / sampleRate) <  startPlay) {
            // The block ends more than 200 frames (one window) before startPlay, so it is left
            // untouched. At 44100 Hz that margin is about 4.5 ms.
            return true;
        }
        // Blocks that start after endPlay pass through unchanged. A negative endPlay disables this
        // check.
        if (endPlay >= 0.0 && startTime > endPlay) {
            return true;
        }

        // output samples, kept between iterations
        float leftSample = 0.0f;
        float rightSample = 0.0f;

        // Everything below runs under the same lock as the setters, so parameters cannot change
        // partway through a block.
        synchronized (this) {
            // create window
            if (!windowReady) {
                // The window is always 200 weights. Reallocating when the length differs keeps the
                // RMS loop below, which indexes window[0..199], in range.
                if (window == null) window = new float[200];
                if (window.length != 200) window = new float[200]; 
                FilterMath.fillWindow (window);
                // reverse the window
                for (int i = 0; i < window.length / 2; i++) {
                    // The window is reversed so that weight s lines up with the s-th frame counted
                    // from the oldest frame of the RMS span.
                    float dummy = window[i];
                    window[i] = window[window.length - i - 1];
                    window[window.length - i - 1] = dummy;
                }

                windowReady = true;
            }

            // actual signal lookahead
            sampleHistory.allocate (
                    4 +
                    Math.round ((200.0f + 10.0f * sampleRate * 0.001f) * channels /
                    samples.length),
                    samples.length);

            // fill buffer and move read/write pointers
            sampleHistory.write (samples);

            // read pointers for the RMS window
            int leftReadIndex = sampleHistory.available() - 1;
            // Each read position is a block index in the history plus an element offset in that
            // block. A negative offset is wrapped by adding the block length and stepping back one
            // block. For example, with stereo and 1024-element blocks, -400 becomes offset 624 in
            // the block before the newest.
            int leftReadOffset = -200 * channels;
            while (leftReadOffset < 0) {
                leftReadOffset += samples.length;
                leftReadIndex--;
            }
            int[] leftReadArray = null;
            // A negative index means the history does not reach that far back yet, so the array
            // stays null and level detection is skipped.
            if (leftReadIndex >= 0) {
                leftReadArray = sampleHistory.peek (leftReadIndex);
            }

            // read pointers for the centre sample of the level calculation
            int rightReadIndex = sampleHistory.available() - 1;
            // This position marks the centre sample, 101 frames back, whose square is added to the
            // windowed sum.
            int rightReadOffset = -101 * channels;
            while (rightReadOffset < 0) {
                rightReadOffset += samples.length;
                rightReadIndex--;
            }
            int[] rightReadArray = null;
            if (rightReadIndex >= 0) {
                rightReadArray = sampleHistory.peek (rightReadIndex);
            }

            // read pointers for the delayed signal
            int lookAheadReadIndex = sampleHistory.available() - 1;
            // The output delay is 101 frames plus the lookahead in frames, truncated. For example,
            // 2 ms at 44100 Hz gives 101 + 88.2, so 189 frames, then times channels.
            int lookAheadReadOffset =
                    -((int)(101.0f + lookahead * sampleRate * 0.001f) * channels);
            while (lookAheadReadOffset < 0) {
                lookAheadReadOffset += samples.length;
                lookAheadReadIndex--;
            }
            int[] lookAheadReadArray = null;
            // With a null array, no envelope update or delayed sample is produced until enough
            // history exists.
            if (lookAheadReadIndex >= 0) {
                lookAheadReadArray = sampleHistory.peek (lookAheadReadIndex);
            }

            // check if we have to get rid of anything in the history
            while (leftReadIndex > 0 &&
                    rightReadIndex > 0 &&
                    lookAheadReadIndex > 0) {
                // Drops the oldest block while all three positions still point past it, keeping
                // the block at index 0 as the oldest one still needed.
                sampleHistory.discard ();
                leftReadIndex--;
                rightReadIndex--;
                lookAheadReadIndex--;
            }



            // One iteration per frame. sampleNum is the element index of the frame's first
            // channel.
            for (int sampleNum = 0;
                 sampleNum < samples.length;
                 sampleNum += channels) {

                // current time for automation support
                double currentTime = startTime + (sampleNum * timeSlice);

                // get automation values
                float ratioAdjust = 0.0f;
                // Inactive automations contribute an offset of zero.
                if (ratioAutomation.getIsActive ()) {
                    ratioAdjust = ratioAutomation.getValueAt (currentTime);
                }
                float thresholdAdjust = 0.0f;
                if (thresholdAutomation.getIsActive ()) {
                    thresholdAdjust = thresholdAutomation.getValueAt (currentTime);
                }
                float attackAdjust = 0.0f;
                if (attackAutomation.getIsActive ()) {
                    // Attack and release automations are read in milliseconds and scaled to
                    // seconds.
                    attackAdjust = attackAutomation.getValueAt (currentTime)
                            * 0.001f; // milliseconds
                }
                float releaseAdjust = 0.0f;
                if (releaseAutomation.getIsActive ()) {
                    releaseAdjust = releaseAutomation.getValueAt (currentTime)
                            * 0.001f; // milliseconds
                }

                // pre-calculate current tau value
                float currentRatio = Math.min (20.0f, Math.max (10.0f,
                        ratio + ratioAdjust));
                // Clamped to the setter ranges. For example, a threshold of -2 with a -4 offset
                // gives -5.
                float currentThreshold = Math.min (0.0f, Math.max (-5.0f,
                        threshold + thresholdAdjust));
                float currentAttack = Math.min (0.020f, Math.max (0.0f,
                        attack + attackAdjust));
                float currentRelease = Math.min (0.500f, Math.max (0.0f,
                        release + releaseAdjust));

                float attackTau;
                float releaseTau;

                // The envelope moves linearly by tau per frame. A full swing from 1.0 down to the
                // threshold gain takes the attack time. For example, at -2 dB, 10 ms and 44100 Hz:
                // (1 - 0.794) / 441 ≈ 0.00047. A zero time covers the whole span in one frame,
                // which avoids dividing by zero.
                if (currentAttack > 0.0f) {
                    attackTau = (1.0f - (float)Math.exp(currentThreshold * DB_TO_NEPER)) /
                            (currentAttack * sampleRate);
                } else {
                    attackTau = (1.0f - (float)Math.exp(currentThreshold * DB_TO_NEPER));
                }
                if (currentRelease > 0.0f) {
                    releaseTau = (1.0f - (float)Math.exp(currentThreshold * DB_TO_NEPER)) /
                            (currentRelease * sampleRate);
                } else {
                    releaseTau = (1.0f - (float)Math.exp(currentThreshold * DB_TO_NEPER));
                }
                



                // RMS for level
                int tempLeftReadIndex = leftReadIndex;
                // Copies are used so the 200-frame walk does not move the persistent RMS position,
                // which advances by one frame per iteration below.
                int tempLeftReadOffset = leftReadOffset;
                int[] tempLeftReadArray = leftReadArray;

                // only once enough history is there
                float rLeft = 0.0f;
                float rRight = 0.0f;
                // Both the RMS position and the centre position must be valid. Otherwise the
                // levels stay 0 and later map to -60 dB.
                if (tempLeftReadIndex >= 0 &&
                        rightReadIndex >= 0 &&
                        tempLeftReadArray != null &&
                        rightReadArray != null) {

                    // Sums 200 weighted frames. When the offset runs off the block, it moves to
                    // the next stored block, or to the live samples array once past the stored
                    // blocks.
                    for (int s = 0; s < 200; s++) {
                        if (tempLeftReadOffset >= samples.length) {
                            tempLeftReadIndex++;
                            if (tempLeftReadIndex < sampleHistory.available()) {
                                tempLeftReadArray =
                                        sampleHistory.peek (tempLeftReadIndex);
                            } else {
                                tempLeftReadArray = samples;
                            }
                            tempLeftReadOffset = 0;
                        }

                        // first channel, int samples scaled by 1 / 2^31
                        rLeft +=
                                tempLeftReadArray[tempLeftReadOffset] * window[s] *
                                4.656613e-10f;

                        // second channel
                        if (channels > 1) {
                            // The second channel reads the element right after the first, in the
                            // same frame.
                            rRight += tempLeftReadArray[tempLeftReadOffset + 1] *
                                window[s] * 4.656613e-10f;
                        }

                        tempLeftReadOffset += channels;
                    }
                    // leftSample and rightSample briefly hold the scaled centre samples here. They
                    // are overwritten with the delayed output only when the lookahead array is
                    // available.
                    leftSample = rightReadArray[rightReadOffset] * 4.656613e-10f;
                    // The level is the square root of the centre sample squared plus the windowed
                    // sum squared. For example, 0.3 and 0.4 give 0.5.
                    rLeft = (float)Math.sqrt (
                            leftSample * leftSample + rLeft * rLeft);
                    if (channels > 1) {
                        rightSample = rightReadArray[rightReadOffset + 1] * 4.656613e-10f;
                        rRight = (float)Math.sqrt (
                            rightSample * rightSample + rRight * rRight);
                    }
                }


                // update buffers
                leftReadOffset += channels;
                // The persistent positions move forward one frame. When a block ends, they
                // continue in the next stored block or, past the history, in the live array.
                if (leftReadOffset >= samples.length) {
                    leftReadIndex++;
                    leftReadOffset = 0;
                    if (leftReadIndex >= 0) {
                        if (leftReadIndex < sampleHistory.available()) {
                            leftReadArray =
                                    sampleHistory.peek (leftReadIndex);
                        } else {
                            leftReadArray = samples;
                        }
                    }
                }
                rightReadOffset += channels;
                if (rightReadOffset >= samples.length) {
                    rightReadIndex++;
                    rightReadOffset = 0;
                    if (rightReadIndex >= 0) {
                        if (rightReadIndex < sampleHistory.available()) {
                            rightReadArray =
                                    sampleHistory.peek (rightReadIndex);
                        } else {
                            rightReadArray = samples;
                        }
                    }
                }


                // from here on we take current values of leftEnvelope,
                // rightEnvelope, leftLevelMeter and rightLevelMeter and write the
                // new ones

                // envelope and delayed output sample
                if (lookAheadReadIndex >= 0 &&
                        lookAheadReadArray != null) {
                    // level in dB
                    float leftdB = -60.0f;
                    // A level of exactly zero would make log10 diverge, so it stays at the -60 dB
                    // floor. For example, a level of 0.5 gives about -6.02 dB.
                    if (Math.abs(rLeft) > 0.0f) {
                        leftdB = (float)(20.0f * Math.log10(Math.abs(rLeft)));
                    }
                    // The meter records the detected input level before any gain.
                    leftLevelMeter.push (leftdB);

                    float leftOvershoot = leftdB;
                    // Levels above the threshold are squeezed by the ratio. For example, with
                    // threshold -2 and ratio 10, a level of 3 dB maps to -2 + 5/10 = -1.5 dB.
                    if (leftdB > currentThreshold) {
                        leftOvershoot = currentThreshold + 
                                ((leftdB - currentThreshold) / currentRatio);
                    }

                    // The target gain is the dB difference as a linear factor. For 3 dB mapping to
                    // -1.5 dB this is 10^(-4.5/20), about 0.596. At or below the threshold it is
                    // exactly 1.
                    float targetEnvelope =
                            (float)Math.exp ((leftOvershoot - leftdB) * DB_TO_NEPER);

                    // move the envelope towards the target, limited by attack and release
                    if (targetEnvelope < leftEnvelope) {
                        // Falling gain is rate-limited by attackTau and rising gain by releaseTau,
                        // and neither overshoots the target.
                        leftEnvelope = Math.max (
                                targetEnvelope,
                                (leftEnvelope - (attackTau)));
                    } else if (targetEnvelope > leftEnvelope) {
                        leftEnvelope = Math.min (
                                targetEnvelope,
                                (leftEnvelope + (releaseTau)));
                    }

                    // Limiter shall not work before it starts playing
                    if (currentTime < startPlay) {
                        // Before startPlay the envelope is held at unity, so gain reduction starts
                        // from 1.0 when playback time is reached.
                        leftEnvelope = 1.0f;
                    }

                    // read the differential result
                    leftGainMeter.push ((float)(leftdB +
                            NEPER_TO_DB * Math.log (leftEnvelope)));

                    // direct level (signal delayed)
                    leftSample =
                            (lookAheadReadArray[lookAheadReadOffset] *
                            leftEnvelope);

                    // The second channel repeats the same detection, envelope and metering with
                    // its own envelope and meters, using the same attack and release steps.
                    if (channels > 1) {
                        // calculate side envelope
                        float rightdB = -60.0f;
                        // Same -60 dB floor as the first channel.
                        if (Math.abs(rRight) > 0.0f) {
                            rightdB = (float)(20.0f * Math.log10(Math.abs(rRight)));
                        }
                        rightLevelMeter.push (rightdB);

                        // Same ratio mapping above the threshold as the first channel.
                        float rightOvershoot = rightdB;
                        if (rightdB > currentThreshold) {
                            rightOvershoot = currentThreshold +
                                    ((rightdB - currentThreshold) / currentRatio);
                        }

                        // Target gain as a linear factor, as for the first channel.
                        float rightTargetEnvelope =
                                (float)Math.exp ((rightOvershoot - rightdB) * DB_TO_NEPER);

                        // move the envelope towards the target, limited by attack and release
                        if (rightTargetEnvelope < rightEnvelope) {
                            // Same attackTau and releaseTau rate limits as the first channel.
                            rightEnvelope =
                                    Math.max (
                                    rightTargetEnvelope,
                                    rightEnvelope - (attackTau));
                        } else if (rightTargetEnvelope > rightEnvelope) {
                            rightEnvelope =
                                    Math.min (
                                    rightTargetEnvelope,
                                    (rightEnvelope + (releaseTau)));
                        }

                        // Limiter shall not work before it starts playing
                        if (currentTime < startPlay) {
                            // Held at unity before startPlay, as for the first channel.
                            rightEnvelope = 1.0f;
                        }

                        // read the differential result
                        rightGainMeter.push ((float)(rightdB +
                                NEPER_TO_DB * Math.log (rightEnvelope)));

                        // direct level sample (lookahead)
                        rightSample =
                                (lookAheadReadArray[lookAheadReadOffset + 1] *
                                rightEnvelope);
                    }
                }

                // update lookahead indexes
                lookAheadReadOffset += channels;
                // The delayed read position advances like the RMS positions, falling back to the
                // live array past the stored blocks.
                if (lookAheadReadOffset >= samples.length) {
                    lookAheadReadIndex++;
                    lookAheadReadOffset = 0;
                    if (lookAheadReadIndex >= 0) {
                        if (lookAheadReadIndex < sampleHistory.available()) {
                            lookAheadReadArray =
                                    sampleHistory.peek (lookAheadReadIndex);
                        } else {
                            lookAheadReadArray = samples;
                        }
                    }
                }
                
                // write the result back into the buffer
                if (channels < 2 ||
                        channelMap == 0 || channelMap == 1) {
                    // Limiter shall not work before it starts playing
                    if (currentTime < startPlay) {
                        // Before startPlay the input is left as it is. This continue also skips
                        // the second channel's write, which would skip at that time too.
                        continue;
                    }

                    // Over the first 50 ms after startPlay, the output crossfades linearly from
                    // input to limited. For example, 25 ms in gives fadeVal 0.5, an equal mix.
                    if (currentTime < startPlay + 0.050) {
                        // fade in
                        double fadeVal = (currentTime - startPlay) / 0.050;
                        // The mix is clamped to the int range before the cast.
                        samples[sampleNum] =
                                (int)Math.min (Math.max (
                                (((1.0 - fadeVal) * samples[sampleNum]) +
                                (fadeVal * leftSample)),
                                (double)Integer.MIN_VALUE),
                                (double)Integer.MAX_VALUE);
                    } else if ((currentTime < endPlay - 0.050) || endPlay < 0.0) {
                        // regular limiting, clamped to the int range
                        samples[sampleNum] = 
                                (int)Math.min (Math.max (leftSample,
                                (float)Integer.MIN_VALUE),
                                (float)Integer.MAX_VALUE);
                    } else if (currentTime < endPlay) {
                        // fade out at the end of the output time range
                        double fadeVal = (endPlay - currentTime) / 0.050;
                        // Over the last 50 ms before endPlay, fadeVal falls from 1 to 0,
                        // crossfading back to the input. After endPlay the sample is not written.
                        samples[sampleNum] =
                                (int)Math.min (Math.max (
                                (((1.0 - fadeVal) * samples[sampleNum]) +
                                (fadeVal * leftSample)),
                                (double)Integer.MIN_VALUE),
                                (double)Integer.MAX_VALUE);
                    }
                }
                // channelMap 0 writes both channels, 1 writes only the first and 2 writes only the
                // second. Mono input always writes the first channel.
                if (channels > 1) {
                     // Selects whether the second channel is written, by the same channelMap rule.
                     if (channelMap == 0 ||
                             channelMap == 2) {
                        // Limiter shall not work before it starts playing
                        if (currentTime < startPlay) {
                            continue;
                        }

                        // Same 50 ms fade-in and int clamping as the first channel.
                        if (currentTime < startPlay + 0.050) {
                            // fade in
                            double fadeVal = (currentTime - startPlay) / 0.050;
                            // Linear crossfade from input to limited, clamped to the int range
                            // before the cast.
                            samples[sampleNum + 1] =
                                    (int)Math.min (Math.max (
                                    (((1.0 - fadeVal) * samples[sampleNum + 1]) +
                                    (fadeVal * rightSample)),
                                    (double)Integer.MIN_VALUE),
                                    (double)Integer.MAX_VALUE);
                        } else if ((currentTime < endPlay - 0.050) || endPlay < 0.0) {
                            // do regular limiting
                            samples[sampleNum + 1] =
                                    (int)Math.min (Math.max (
                                    rightSample,
                                    (float)Integer.MIN_VALUE),
                                    (float)Integer.MAX_VALUE);
                        } else if (currentTime < endPlay) {
                            // fade out at the end of the output time range
                            double fadeVal = (endPlay - currentTime) / 0.050;
                            // Same 50 ms fade-out toward endPlay as the first channel.
                            samples[sampleNum + 1] =
                                    (int)Math.min (Math.max (
                                    (((1.0 - fadeVal) * samples[sampleNum + 1]) +
                                    (fadeVal * rightSample)),
                                    (double)Integer.MIN_VALUE),
                                    (double)Integer.MAX_VALUE);
                        }
                    }
                }
            }
        }

        // Returns true whether the block was processed or skipped early.
        return true;
    }
}
