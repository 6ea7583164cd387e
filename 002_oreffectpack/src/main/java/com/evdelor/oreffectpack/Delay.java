/*
 * Implements a stereo or mono delay that mixes each incoming sample with one taken a set time
 * earlier from a ring buffer of past blocks. The six setters and setLinked change the persisted
 * parameters under the object lock. They fire an undo event and then commit the new value, and
 * they mirror left into right while linked. apply() runs once per block: it stores the block,
 * applies the cut-in and cut-out gate to the stored copy, and finds where the delayed reads start
 * for each channel. It then mixes dry and delayed samples frame by frame, with six automations
 * adding offsets per frame. save() and read() share one fixed field order, and every path that
 * replaces parameter values re-syncs the transient target fields.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationOwnerInterface;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffect.UndoEvent;
import com.evdelor.util.debug.ObfuscatedString;
import com.evdelor.util.io.ReadInterface;
import com.evdelor.util.io.WriteInterface;
import com.evdelor.util.lang.LanguageObject;

import java.io.IOException;

/**
 * Stereo delay effect with per-channel delay time, feedback and inversion,
 * plus dry and wet mix levels, all of which can be automated.
 */
public class Delay extends Undo implements AutomationOwnerInterface, EffectInterface {

    /**
     * Indices for getAutomation(); 0 to 3 are the left and right delay and feedback automations,
     * given there as plain literals.
     */
    public static final byte AUTOMATION_DRYMIX = 4;
    public static final byte AUTOMATION_WETMIX = 5;

    /**
     * Delay times in seconds, clamped to 0..1 by the setters; apply() multiplies them by
     * sampleRate * channels to get an offset in interleaved array elements.
     */
    float leftDelay;
    float rightDelay;
    boolean invertLeft;
    boolean invertRight;

    /**
     * Level applied to the delayed sample before the wet mix, clamped to 0..1.
     */
    float leftFeedback;
    float rightFeedback;

    /**
     * Gains for the undelayed input and the delayed signal; apply() adds the two products.
     */
    float dryMix;
    float wetMix;

    /**
     * While true, every left-side setter also writes the right-side field, and the right-side
     * setters write the left.
     */
    boolean linked;

    /**
     * Each automation's value is added to its base field in apply(): the delay automations count
     * in milliseconds, scaled by 0.001, and the others in percent, scaled by 0.01.
     */
    private Automation leftDelayAutomation;
    private Automation rightDelayAutomation;
    private Automation leftFeedbackAutomation;
    private Automation rightFeedbackAutomation;
    private Automation dryMixAutomation;
    private Automation wetMixAutomation;

    /**
     * Delay time in seconds used for the previous frame (despite the name), carried across blocks
     * so the read position can follow a changing delay smoothly.
     */
    private transient float previousLeftGain;
    private transient float previousRightGain;

    /**
     * False until the first apply() after a reset, so the previous delay is seeded from the
     * current one instead of from 0.
     */
    private transient boolean started;

    /**
     * Holds past input blocks, each data.length ints long; index available()-1 is the newest and
     * lower indices are older.
     */
    private transient IntRingBuffer sampleBuffer;

    /**
     * Last values committed through the undo path; setters compare new values against these, not
     * against the live fields, to decide whether to record undo.
     */
    private transient float leftDelayTarget;
    private transient float rightDelayTarget;
    private transient float leftFeedbackTarget;
    private transient float rightFeedbackTarget;
    private transient float dryMixTarget;
    private transient float wetMixTarget;

    /**
     * Language code passed to strings.loadLanguage, which the automation titles and undo labels
     * are looked up from.
     */
    private transient String language;
    transient LanguageObject strings;

    /**
     * Sets defaults of zero delay, full feedback and full dry and wet mix, seeds the targets from
     * them and builds the six automations with their ranges and display units.
     */
    public Delay() {
        invertLeft = false;
        invertRight = false;
        leftDelay = 0.0f;
        rightDelay = 0.0f;
        leftFeedback = 1.0f;
        rightFeedback = 1.0f;
        linked = false;
        dryMix = 1.0f;
        wetMix = 1.0f;
        // Created here and again never; startPlay() only resets it, so the buffer lives as long as
        // the effect.
        sampleBuffer = new IntRingBuffer();
        previousLeftGain = 0.0f;
        previousRightGain = 0.0f;
        started = false;
        // Targets must equal the live values at start, or the first setter call would record an
        // undo even for an unchanged value.
        leftDelayTarget = leftDelay;
        rightDelayTarget = rightDelay;
        leftFeedbackTarget = leftFeedback;
        rightFeedbackTarget = rightFeedback;
        dryMixTarget = dryMix;
        wetMixTarget = wetMix;
        // Default language code used until setLanguage() is called.
        language = new ObfuscatedString(new long[]{-6481627138822383546L,-4387448050672060813L}).toString();
        strings = new LanguageObject();
        strings.loadLanguage(new ObfuscatedString(new long[]{-9004387597985143927L,6996740594674869814L}).toString(),language);
        leftDelayAutomation = new Automation();
        leftDelayAutomation.setTitle(strings.get(new ObfuscatedString(new long[]{8396960911319804195L,25827509357270557L,214882464954995652L}).toString()));
        // The ±1000 ms range becomes ±1 s once apply() scales it by 0.001, enough to move the
        // delay across its full 0..1 s span.
        leftDelayAutomation.setMinimum(-1000.0f);
        leftDelayAutomation.setMaximum(1000.0f);
        leftDelayAutomation.setDisplayLabel("ms");
        leftDelayAutomation.setDisplayDecimals(0);
        rightDelayAutomation = new Automation();
        rightDelayAutomation.setTitle(strings.get(new ObfuscatedString(new long[]{-7811095097894504995L,6247448787489045557L,8807575899055332932L,-626139126334661101L}).toString()));
        rightDelayAutomation.setMinimum(-1000.0f);
        rightDelayAutomation.setMaximum(1000.0f);
        rightDelayAutomation.setDisplayLabel("ms");
        rightDelayAutomation.setDisplayDecimals(0);
        leftFeedbackAutomation = new Automation();
        leftFeedbackAutomation.setTitle(strings.get(new ObfuscatedString(new long[]{8636172711064087899L,7201790400621744489L,-8729806816222507531L}).toString()));
        leftFeedbackAutomation.setMinimum(-100.0f);
        leftFeedbackAutomation.setMaximum(100.0f);
        leftFeedbackAutomation.setDisplayLabel("%");
        leftFeedbackAutomation.setDisplayDecimals(0);
        rightFeedbackAutomation = new Automation();
        rightFeedbackAutomation.setTitle(strings.get(new ObfuscatedString(new long[]{1277870623041247533L,-661497232394528089L,7666320821234567163L,2623506393859908610L}).toString()));
        rightFeedbackAutomation.setMinimum(-100.0f);
        rightFeedbackAutomation.setMaximum(100.0f);
        rightFeedbackAutomation.setDisplayLabel("%");
        rightFeedbackAutomation.setDisplayDecimals(0);
        dryMixAutomation = new Automation();
        dryMixAutomation.setTitle(strings.get(new ObfuscatedString(new long[]{-6725882908571878100L,536814530704440702L,1315774951208809051L}).toString()));
        dryMixAutomation.setMinimum(-100.0f);
        dryMixAutomation.setMaximum(100.0f);
        dryMixAutomation.setDisplayLabel("%");
        dryMixAutomation.setDisplayDecimals(0);
        wetMixAutomation = new Automation();
        wetMixAutomation.setTitle(strings.get(new ObfuscatedString(new long[]{7787371954357493152L,1912623599506732657L,3725031348647750207L}).toString()));
        wetMixAutomation.setMinimum(-100.0f);
        wetMixAutomation.setMaximum(100.0f);
        wetMixAutomation.setDisplayLabel("%");
        wetMixAutomation.setDisplayDecimals(0);
    }

    /**
     * Values outside 0..1 are reported through Debug.print and then clamped, for example 1.5
     * becomes 1.0 and -0.2 becomes 0.0.
     */
    public final void setLeftDelay(float l, boolean recordUndo) {
        if (l < 0.0f || l > 1.0f)
            com.evdelor.util.debug.Debug.print(new ObfuscatedString(new long[]{-3888750209798964729L,4468273080889315688L,-6198130527996859838L,2921055437268758189L,8298408914968762507L,8077063378992239555L,-5582655541298159773L}).toString());
        
        l = Math.min(1.0f,Math.max(0.0f,l));
        
        synchronized(this) {
            // An undo is recorded only when the caller asks and the value differs from the last
            // committed target; repeated calls with the same value, as during a drag, record
            // nothing.
            if(leftDelayTarget != l && recordUndo) {
                // Puts the last committed value back into the live field, so the fields hold the
                // previous state while the undo event is fired, and the new value is written just
                // after.
                leftDelay = leftDelayTarget;
                if(linked) {
                    rightDelay = rightDelayTarget;
                }
                // The event carries a label looked up in strings for the current language.
                fireUndoEvent(new UndoEvent(this,strings.get(new ObfuscatedString(new long[]{-1415638996206846157L,-1509129371613832815L,-6465181661784523778L}).toString())));
                leftDelayTarget = l;
                if(linked) {
                    rightDelayTarget = l;
                }
            }
            // Always applied, even when no undo was recorded, so calls with recordUndo false still
            // change the sound.
            leftDelay = l;
            if( linked )
                rightDelay = leftDelay;
        }
    }


    /**
     * Mirror of setLeftDelay: clamps, records undo against rightDelayTarget, and copies into the
     * left fields while linked.
     */
    public final void setRightDelay(float l, boolean recordUndo) {
        if( l < 0.0f || l > 1.0f )
            com.evdelor.util.debug.Debug.print(new ObfuscatedString(new long[]{-2351547004582067867L,-5376649059969763153L,2527892706307587059L,8785576914386325477L,1202610942480389822L,-7745284751725003980L,5930370829089645629L}).toString());

        l = Math.min(1.0f,Math.max(0.0f,l));

        synchronized(this) {
            if(rightDelayTarget != l && recordUndo) {
                rightDelay = rightDelayTarget;
                if(linked) {
                    leftDelay = leftDelayTarget;
                }
                fireUndoEvent(new UndoEvent(this,strings.get(new ObfuscatedString(new long[]{-4542610576496510207L,-7740873402479125691L,193414017875267496L}).toString())));
                rightDelayTarget = l;
                if(linked) {
                    leftDelayTarget = l;
                }
            }
            rightDelay = l;
            if( linked )
                leftDelay = rightDelay;
        }
    }


    /**
     * Fires an undo event whenever the flag actually changes, before storing it; the recordUndo
     * argument is not consulted.
     */
    public final void setLeftInverted(boolean l, boolean recordUndo) {
        synchronized( this ) {
            if(invertLeft != l) {
                fireUndoEvent(new UndoEvent(this,strings.get(new ObfuscatedString(new long[]{8820229416823937706L,2658294783497177002L,-5489646326368727794L,8841777511589018225L}).toString())));
            }
            invertLeft = l;
            if( linked )
                invertRight = invertLeft;

        }
    }


    public final void setRightInverted(boolean l, boolean recordUndo) {
        synchronized( this ) {
            if(invertRight != l) {
                fireUndoEvent(new UndoEvent(this,strings.get(new ObfuscatedString(new long[]{5750783663742694543L,-4216584424370712115L,7247289602690804725L,-8836253697144304580L}).toString())));
            }
            invertRight = l;
            if( linked )
                invertLeft = invertRight;
        }
    }


    /**
     * Same clamp, undo and link pattern as setLeftDelay, applied to the feedback fields and their
     * targets.
     */
    public final void setLeftFeedback(float l, boolean recordUndo) {
        if(l < 0.0f || l > 1.0f)
            com.evdelor.util.debug.Debug.print(new ObfuscatedString(new long[]{6137669167788948942L,6941004378375908430L,1327861049211868549L,4204104989445161097L,-8114019677550845076L,6292079855341306726L,-1383231792335753429L}).toString());
        
        l = Math.min(1.0f,Math.max(0.0f,l));
        
        synchronized( this ) {
            if(leftFeedbackTarget != l && recordUndo) {
                leftFeedback = leftFeedbackTarget;
                if(linked) {
                    rightFeedback = rightFeedbackTarget;
                }
                fireUndoEvent(new UndoEvent(this,strings.get(new ObfuscatedString(new long[]{-4468135589260375059L,-185117272023461512L,7440428297418687284L,7341454859651934988L}).toString())));
                leftFeedbackTarget = l;
                if(linked) {
                    rightFeedbackTarget = l;
                }
            }
            leftFeedback = l;
            if( linked )
                rightFeedback = leftFeedback;
        }
    }


    public final void setRightFeedback(float l, boolean recordUndo) {
        if(l < 0.0f || l > 1.0f)
            com.evdelor.util.debug.Debug.print(new ObfuscatedString(new long[]{-879012443877347055L,-7065481981191374275L,-8257814811820296781L,-4842961340371425775L,-5277229429507531007L,4544519165320236472L,4057098230338109382L}).toString());
        
        l = Math.min(1.0f,Math.max(0.0f,l));
        
        synchronized(this) {
            if(rightFeedbackTarget != l && recordUndo) {
                rightFeedback = rightFeedbackTarget;
                if(linked) {
                    leftFeedback = leftFeedbackTarget;
                }
                fireUndoEvent(new UndoEvent(this,strings.get(new ObfuscatedString(new long[]{-5147272403249430788L,-9183245684501329050L,-2956738315161325351L,6941493208097034365L}).toString())));
                rightFeedbackTarget = l;
                if(linked) {
                    leftFeedbackTarget = l;
                }
            }
            rightFeedback = l;
            if( linked )
                leftFeedback = rightFeedback;
        }
    }


    /**
     * Follows the setter pattern but has no linked branch, because the dry level is shared by both
     * channels.
     */
    public void setDryMix(float f, boolean recordUndo) {
        if(f < 0.0f || f > 1.0f)
            com.evdelor.util.debug.Debug.print(new ObfuscatedString(new long[]{-3365356153274919162L,166997685821437200L,-2739539528202573558L,-5759242043528056062L,-846526581494887972L,-5059219089610244451L,-5532615899971366237L}).toString());
        
        f = Math.min(1.0f,Math.max(0.0f,f));
        
        synchronized(this) {
            if(dryMixTarget != f && recordUndo) {
                dryMix = dryMixTarget;
                fireUndoEvent(new UndoEvent(this,strings.get(new ObfuscatedString(new long[]{1878511189819481850L,6480163346435044393L,-5225478210216240933L,-4409514444964227333L}).toString())));
                dryMixTarget = f;
            }
            dryMix = f;
        }
        
    }


    /**
     * Shared wet level, handled like setDryMix.
     */
    public void setWetMix(float f, boolean recordUndo) {
        if(f < 0.0f || f > 1.0f)
            com.evdelor.util.debug.Debug.print(new ObfuscatedString(new long[]{-4906244030907932286L,8385792345659091152L,3109326057354700813L,-7172266326360635209L,5522346852652138651L,-5394811538308594121L,-774699345391751696L}).toString());
        
        f = Math.min(1.0f,Math.max(0.0f,f));
        
        synchronized(this) {
            if (wetMixTarget != f && recordUndo) {
                wetMix = wetMixTarget;
                fireUndoEvent(new UndoEvent(this,strings.get(new ObfuscatedString(new long[]{-993714668663285312L,3282558746546911551L,-2390595358349864643L,6967166203771263171L}).toString())));
                wetMixTarget = f;
            }
            wetMix = f;
        }
    }

    /**
     * apply() never reads its sideChain argument.
     */
    public boolean allowsSideChaining() {
        return false;
    }


    /**
     * Linking copies the left delay, inversion and feedback into the right side and resynchronises
     * all four targets, so the next setter compares against the merged values. Unlinking leaves
     * both sides as they are.
     */
    public final void setLinked(boolean l, boolean recordUndo) {
        synchronized( this ) {
            if(linked != l) {
                fireUndoEvent(new UndoEvent(this,strings.get(new ObfuscatedString(new long[]{4723747745086043634L,6597121770007101896L,-3323069720757244426L,7159172271964379026L}).toString())));
            }
            this.linked = l;
            if( linked ) {
                rightDelay = leftDelay;
                invertRight = invertLeft;
                rightFeedback = leftFeedback;
                leftDelayTarget = leftDelay;
                rightDelayTarget = rightDelay;
                leftFeedbackTarget = leftFeedback;
                rightFeedbackTarget = rightFeedback;
                // The right automations are made equal to the left ones and repainted so any
                // editor shows the copied curves.
                rightDelayAutomation.setEqual(leftDelayAutomation);
                rightFeedbackAutomation.setEqual(leftFeedbackAutomation);
                rightDelayAutomation.repaint();
                rightFeedbackAutomation.repaint();
            }
        }
    }


    /**
     * Sub-frame remainders of the read-position advance; apply() resets them at the start of each
     * block.
     */
    private transient float leftReadPos;
    private transient float rightReadPos;

    /**
     * Must be called before a playback run so that stale blocks and delay history from the
     * previous run do not leak into the first echoes.
     */
    public boolean startPlay() {
        sampleBuffer.reset();
        leftReadPos = 0.0f;
        rightReadPos = 0.0f;
        previousLeftGain = 0.0f;
        previousRightGain = 0.0f;
        // Clearing started makes the next apply() seed the previous delays from the current values
        // instead of gliding from 0.
        started = false;
        return true;
    }


    public void stopPlay() {
    }


    /**
     * True while any past block is still buffered, so echoes may still be pending after the input
     * ends.
     */
    public boolean hasData() {
        if (sampleBuffer.available() > 0)
            return true;
        return false;
    }


    /**
     * Writes a version marker, the scalar fields and then the six automations, in the exact order
     * read() expects; a false return from any automation stops the write.
     */
    public boolean save(WriteInterface wi) {
        try
        {
            // Format marker; read() only needs it to be greater than 3.0 to expect the mix levels
            // and automations.
            wi.writeFloat(9.0f);
            wi.writeFloat(leftDelay);
            wi.writeFloat(rightDelay);
            wi.writeBoolean(invertLeft);
            wi.writeBoolean(invertRight);
            wi.writeFloat(leftFeedback);
            wi.writeFloat(rightFeedback);
            wi.writeBoolean(linked);

            wi.writeFloat(dryMix);
            wi.writeFloat(wetMix);

            if(!leftDelayAutomation.save(wi))
                return false;
            if(!rightDelayAutomation.save(wi))
                return false;
            if(!leftFeedbackAutomation.save(wi))
                return false;
            if(!rightFeedbackAutomation.save(wi))
                return false;
            if(!dryMixAutomation.save(wi))
                return false;
            if(!wetMixAutomation.save(wi))
                return false;
        }
        catch (IOException ex)
        {
            com.evdelor.util.debug.Debug.print(new ObfuscatedString(new long[]{8330401932353256529L,-7243712483913750492L,-648468577193660239L,-3769275374900252896L,-7922750822661397952L,-5699945160758729722L}).toString() + ex);
            return(false);
        }
        return(true);
    }


    /**
     * Reads fields in save() order under the lock. Streams with version 3.0 or lower carry no mix
     * levels or automations, so those keep their current values.
     */
    public boolean read(ReadInterface ri) {
        synchronized(this)
        {
            try
            {
                float version = ri.readFloat();
                leftDelay = ri.readFloat();
                rightDelay = ri.readFloat();
                invertLeft = ri.readBoolean();
                invertRight = ri.readBoolean();

                leftFeedback = ri.readFloat();
                rightFeedback = ri.readFloat();
                linked = ri.readBoolean();

                // A false from any automation read returns at once, leaving the targets out of
                // step with the fields just read.
                if(version > 3.0f) {
                    dryMix = ri.readFloat();
                    wetMix = ri.readFloat();
                    if(!leftDelayAutomation.read(ri))
                        return false;
                    if(!rightDelayAutomation.read(ri))
                        return false;
                    if(!leftFeedbackAutomation.read(ri))
                        return false;
                    if(!rightFeedbackAutomation.read(ri))
                        return false;
                    if(!dryMixAutomation.read(ri))
                        return false;
                    if(!wetMixAutomation.read(ri))
                        return false;
                }
            }

            catch (IOException ex) {
                com.evdelor.util.debug.Debug.print(new ObfuscatedString(new long[]{4453514003976122233L,-8136744544028730920L,-1567351474538251729L,3550567836642852443L,6699128497285204327L}).toString() + ex);
                return(false);
            }
        }
        // Targets are re-synced from the loaded values so the next setter call compares against
        // what was read.
        leftDelayTarget = leftDelay;
        rightDelayTarget = rightDelay;
        leftFeedbackTarget = leftFeedback;
        rightFeedbackTarget = rightFeedback;
        dryMixTarget = dryMix;
        wetMixTarget = wetMix;
        return(true);
    }


    public boolean close() {
        return true;
        
    }


    /**
     * Reloads the same language resource under the new code; titles already set on the automations
     * are not refreshed here.
     */
    public void setLanguage(String l)
    {
        language = l;
        strings.loadLanguage(new ObfuscatedString(new long[]{-9004387597985143927L,6996740594674869814L}).toString(),language);
    }

    public int getNumAutomations() {
        return 6;
    }


    /**
     * Valid indices are 0 to getNumAutomations()-1; any other index returns null.
     */
    public Automation getAutomation(int a) {
        switch( a ) {
            case 0: return leftDelayAutomation;
            case 1: return rightDelayAutomation;
            case 2: return leftFeedbackAutomation;
            case 3: return rightFeedbackAutomation;
            case AUTOMATION_DRYMIX : return dryMixAutomation;
            case AUTOMATION_WETMIX : return wetMixAutomation;
            default: return null;
        }

    }


    /**
     * Copies parameters and automations from another Delay; null or a different effect type is
     * ignored. Only this object is locked, and the language is not copied.
     */
    public void setEqual(EffectInterface e)
    {
        if(e == null)
            return;
        if(!(e instanceof Delay))
            return;

        Delay f = (Delay)e;

        synchronized(this)
        {
            invertLeft = f.invertLeft;
            invertRight = f.invertRight;
            leftDelay = f.leftDelay;
            rightDelay = f.rightDelay;
            leftFeedback = f.leftFeedback;
            rightFeedback = f.rightFeedback;
            linked = f.linked;
            dryMix = f.dryMix;
            wetMix = f.wetMix;
            // Playback history is reset so the next apply() re-seeds the previous delays from the
            // copied values.
            previousLeftGain = 0.0f;
            previousRightGain = 0.0f;
            started = false;
            leftDelayTarget = leftDelay;
            rightDelayTarget = rightDelay;
            leftFeedbackTarget = leftFeedback;
            rightFeedbackTarget = rightFeedback;
            dryMixTarget = dryMix;
            wetMixTarget = wetMix;

            leftDelayAutomation.setEqual(f.leftDelayAutomation);
            rightDelayAutomation.setEqual(f.rightDelayAutomation);
            leftFeedbackAutomation.setEqual(f.leftFeedbackAutomation);
            rightFeedbackAutomation.setEqual(f.rightFeedbackAutomation);
            dryMixAutomation.setEqual(f.dryMixAutomation);
            wetMixAutomation.setEqual(f.wetMixAutomation);
        }
    }


    /**
     * Processes one interleaved block in place; sampleTime is the time of data[0] and cutIn and
     * cutOut bound the audible window, with a negative value meaning unbounded. For channels > 1
     * only the first two elements of each frame are touched, and channel selects left (1), right
     * (2) or both (0).
     */
    public boolean apply(int[] data, int[] sideChain, int channels, int channel,float sampleRate, double sampleTime, double cutIn,double cutOut) {
        // Time between consecutive array elements; at 44100 Hz stereo it is 1 / 88200, about 11.3
        // microseconds.
        double timePerSample = 1.0/(sampleRate * channels);

        synchronized( this ) {
            // Skips the block, leaving data unchanged and storing nothing, when the whole block
            // ends before cutIn.
            if( cutIn >= 0.0) {
                if( sampleTime + data.length * timePerSample < cutIn)
                    return true;
            }
            // Past cutOut the block is still processed for as long as the longer delay, so echoes
            // of the last audible input can finish.
            if (channels > 1) {
                if( cutOut >= 0.0) {
                    if( sampleTime > cutOut + Math.max(leftDelay,rightDelay))
                        return true;
                }
            }
            else {
                if( cutOut >= 0.0) {
                    if( sampleTime > cutOut + leftDelay)
                        return true;
                }
            }

            // Asks for enough blocks to cover one second of audio plus four spare; at 44100 Hz
            // stereo with 1024-element blocks that is round(86.13) + 4 = 90 blocks, which matches
            // the 1 s delay ceiling.
            sampleBuffer.allocate(Math.round(sampleRate * 1.0f * channels / data.length) + 4,data.length);
            sampleBuffer.write(data);

            // The block just written; gating it here shapes what later delayed reads take from it,
            // while data itself is left untouched.
            int[] latest = sampleBuffer.peek(sampleBuffer.available()-1);


            double currentTime;
            double fadeFactor;

            // Gate per frame: silence before cutIn, a 50 ms fade-in, passthrough, a 50 ms fade-out
            // ending at cutOut, then silence. The compound multiply narrows the double product
            // back to int.
            for( int f=0; f<data.length; f+=channels ) {

                currentTime = sampleTime + f * timePerSample;

                if(currentTime < cutIn) {
                    latest[f] = 0;
                    if(channels > 1)
                        latest[f+1] = 0;
                }
                else if( currentTime < cutIn + 0.05 ) {
                    // For example, 25 ms after cutIn gives (0.025) / 0.05 = 0.5, so the sample is
                    // halved.
                    fadeFactor = (currentTime - cutIn ) / 0.05;
                    latest[f] *= fadeFactor;
                    if(channels > 1)
                        latest[f+1] *= fadeFactor;
                }
                else if( currentTime < cutOut - 0.05 || cutOut < 0.0) {
                    // do nothing region
                }
                else if( currentTime < cutOut ) {
                    fadeFactor = (cutOut - currentTime ) / 0.05;
                    latest[f] *= fadeFactor;
                    if(channels > 1)
                        latest[f+1] *= fadeFactor;
                }
                else {
                    latest[f] = 0;
                    if(channels > 1)
                        latest[f+1] = 0;
                }
            }

            // Automation is sampled once at the block start to place the initial read positions;
            // the frame loop later samples it again at each frame's time.
            double automationLookup = sampleTime;

            float automationLeftDelayOffset = 0.0f;
            float automationRightDelayOffset = 0.0f;

            if(leftDelayAutomation.getIsActive()) {
                automationLeftDelayOffset = leftDelayAutomation.getValueAt(automationLookup) * 0.001f;
            }

            if(rightDelayAutomation.getIsActive()) {
                automationRightDelayOffset = rightDelayAutomation.getValueAt(automationLookup) * 0.001f;
            }

            // Effective delay in seconds at the block start, clamped to 0..1 after adding the
            // millisecond automation scaled by 0.001.
            float currentLeftGain = Math.min(1.0f,Math.max(0.0f,leftDelay + automationLeftDelayOffset));
            float currentRightGain = Math.min(1.0f,Math.max(0.0f,rightDelay + automationRightDelayOffset));

            // On the first block after a reset the previous delay equals the current one, so the
            // read position does not jump.
            if(!started) {
                previousLeftGain = currentLeftGain;
                previousRightGain = currentRightGain;
            }

            started = true;

            // Find the block and the position in it where reading starts, going back by the delay
            int leftSampleOffset;
            int leftBlock = sampleBuffer.available() - 1;

            // Converts the delay to elements and steps down to a multiple of channels so reading
            // starts on a left sample; for example, 0.0101 s at 44100 Hz stereo gives 890.82,
            // which truncates to 890 and is already aligned.
            for( leftSampleOffset = (int)(currentLeftGain * sampleRate * channels); leftSampleOffset>0 &&
                    (leftSampleOffset%channels) != 0; --leftSampleOffset );
            // At least one frame back, so even zero delay reads the frame just before the current
            // block. The negative value counts back from the start of the newest block.
            int leftBufferOffset = -Math.max(leftSampleOffset, channels);

            // Moves back one block per data.length elements; with 1024-element blocks, an offset
            // of -882 becomes 142 in the block before the newest.
            while(leftBufferOffset < 0 ) {
                leftBufferOffset += data.length;
                leftBlock -= 1;
            }

            int[] leftBlockData = null;
            // A negative index means the history is still shorter than the delay; leftBlockData
            // stays null and the left channel is output dry until the read position reaches
            // buffered data.
            if(leftBlock >= 0)
                leftBlockData = sampleBuffer.peek(leftBlock);


            int rightSampleOffset;
            int rightBlock = sampleBuffer.available() - 1;
            // Same as the left search but aligned so the remainder is channels/2, which is 1 for
            // stereo and so lands on a right sample. For mono, channels/2 is 0 and any offset
            // qualifies.
            for( rightSampleOffset = (int)(currentRightGain * sampleRate * channels); rightSampleOffset>0 &&
                    (rightSampleOffset%channels) != channels/2; --rightSampleOffset );
            // Minimum step back is channels/2, which for stereo reads the right sample of the
            // previous block's last frame, at index data.length - 1.
            int rightBufferOffset = -Math.max(rightSampleOffset, channels/2);

            while(rightBufferOffset < 0) {
                rightBufferOffset += data.length;
                rightBlock -= 1;
            }
            int[] rightBlockData = null;
            if(rightBlock >= 0)
                rightBlockData = sampleBuffer.peek(rightBlock);


            // Trim the sample buffer to only the samples needed to fulfil the delays
            // i.e. let go of samples that are no longer used

            while( leftBlock > 0 && rightBlock > 0 ) {
                // Each discard is paired with decrementing both indices so they keep naming the
                // same blocks; the loop stops once the older of the two reaches index 0.
                sampleBuffer.discard();
                leftBlock--;
                rightBlock--;
            }

            leftReadPos = 0.0f;  // fractional read position accumulators
            rightReadPos = 0.0f;


            // Mixing loop: per frame it evaluates all six automations at that frame's time,
            // switches blocks when a read offset runs past the block end, mixes, then advances the
            // read offsets.
            for( int f=0; f<data.length; f+=channels ) {
                currentTime = sampleTime + f * timePerSample;

                automationLookup = currentTime;
                float automationLeftDelayOffset2 = 0.0f;
                float automationRightDelayOffset2 = 0.0f;
                float automationLeftFeedbackOffset = 0.0f;
                float automationRightFeedbackOffset = 0.0f;
                float automationDryMixOffset = 0.0f;
                float automationWetMixOffset = 0.0f;

                // Delay offsets are re-sampled per frame so the advance step below can follow a
                // delay that changes inside the block.
                if(leftDelayAutomation.getIsActive()) {
                    automationLeftDelayOffset2 = leftDelayAutomation.getValueAt(automationLookup) * 0.001f;
                }
                if(rightDelayAutomation.getIsActive()) {
                    automationRightDelayOffset2 = rightDelayAutomation.getValueAt(automationLookup) * 0.001f;
                }
                if(leftFeedbackAutomation.getIsActive()) {
                    automationLeftFeedbackOffset = leftFeedbackAutomation.getValueAt(automationLookup) * 0.01f;
                }
                if(rightFeedbackAutomation.getIsActive()) {
                    automationRightFeedbackOffset = rightFeedbackAutomation.getValueAt(automationLookup) * 0.01f;
                }
                if(dryMixAutomation.getIsActive()) {
                    automationDryMixOffset = dryMixAutomation.getValueAt(automationLookup) * 0.01f;
                }
                if(wetMixAutomation.getIsActive()) {
                    automationWetMixOffset = wetMixAutomation.getValueAt(automationLookup) * 0.01f;
                }

                // Each effective parameter is the base field plus its automation offset, clamped
                // to 0..1; an automation of -100 % therefore silences a level of 1.0.
                float currentDryMix = Math.min(1.0f,Math.max(0.0f,dryMix + automationDryMixOffset));
                float currentWetMix = Math.min(1.0f,Math.max(0.0f,wetMix + automationWetMixOffset));
                float currentLeftFeedback = Math.min(1.0f,Math.max(0.0f,leftFeedback + automationLeftFeedbackOffset));
                float currentRightFeedback = Math.min(1.0f,Math.max(0.0f,rightFeedback + automationRightFeedbackOffset));
                float currentLeftDelay = Math.min(1.0f,Math.max(0.0f,leftDelay + automationLeftDelayOffset2));
                float currentRightDelay = Math.min(1.0f,Math.max(0.0f,rightDelay + automationRightDelayOffset2));

                // On reaching the next block, it moves to the following buffer index, or to null
                // when that index is past the newest block.
                if( leftBufferOffset >= data.length ) {
                    leftBlock++;
                    if( leftBlock >= 0 ) {
                        if(leftBlock < sampleBuffer.available()) {
                            leftBlockData = sampleBuffer.peek(leftBlock);
                        }
                        else {
                            leftBlockData = null;
                        }
                    }
                    leftBufferOffset = 0;
                }

                // Output is the dry input times currentDryMix plus or minus (when inverted) the
                // delayed sample times feedback times wet mix. The float result is clamped to the
                // int range before the cast. For example, with dry 1.0, wet 0.5, feedback 0.8 and
                // a delayed sample of 1000, an input of 200 becomes 200 + 400 = 600.
                if(leftBlockData != null && (channels < 2 || channel == 0 || channel == 1)) { // only for mono or stereo left
                    if(invertLeft) {
                        data[f] = (int)Math.min(Math.max(data[f] * currentDryMix - leftBlockData[leftBufferOffset] * currentLeftFeedback * currentWetMix,Integer.MIN_VALUE),Integer.MAX_VALUE);
                    }
                    else {
                        data[f] = (int)Math.min(Math.max(data[f] * currentDryMix + leftBlockData[leftBufferOffset] * currentLeftFeedback * currentWetMix,Integer.MIN_VALUE),Integer.MAX_VALUE);
                    }
                }
                else if(channels < 2 || channel == 0 || channel == 1) // no delayed block yet: dry only
                    data[f] = (int)(data[f] * currentDryMix);


                // The right read offset starts each new block at channels/2 so it stays on the
                // right-channel element of each frame.
                if( channels > 1 ) {
                    if( rightBufferOffset >= data.length ) {
                        rightBlock++;
                        if( rightBlock >= 0 ) {
                            if(rightBlock < sampleBuffer.available())
                                rightBlockData = sampleBuffer.peek(rightBlock);
                            else
                                rightBlockData = null;
                        }
                        rightBufferOffset = channels/2;
                    }
                    // channel 0 processes both sides and channel 2 only the right; channel 1
                    // leaves the right sample untouched.
                    if(rightBlockData != null && (channel == 0 || channel == 2)) { // only for right and stereo
                        if(invertRight) {
                            data[f+1] = (int)Math.min(Math.max(data[f+1] * currentDryMix - rightBlockData[rightBufferOffset] * currentRightFeedback * currentWetMix,Integer.MIN_VALUE),Integer.MAX_VALUE);
                        }
                        else
                            data[f+1] = (int)Math.min(Math.max(data[f+1] * currentDryMix + rightBlockData[rightBufferOffset] * currentRightFeedback * currentWetMix,Integer.MIN_VALUE),Integer.MAX_VALUE);
                    }
                    else if(channel == 0 || channel == 2)
                        data[f+1] = (int)(data[f+1] * currentDryMix);
                }

                // advance the read positions, following changes of the delay times

                leftReadPos += channels + (previousLeftGain - currentLeftDelay) * channels * sampleRate;

                // The accumulator first grows by one frame plus the delay change in elements, and
                // each whole frame in it moves the read offset forward. With a constant delay it
                // adds exactly channels per frame. If the delay grows by 10 microseconds at 44100
                // Hz stereo, it adds 2 - 0.882 = 1.118, so the offset holds for that frame and the
                // remainder carries over.
                while(leftReadPos >= channels) {
                    leftBufferOffset += channels;
                    leftReadPos -= channels;
                }
                // Stored for the next frame and kept across blocks, so the next block's first
                // advance compares against this block's last delay.
                previousLeftGain = currentLeftDelay;

                rightReadPos += channels + (previousRightGain - currentRightDelay) * channels * sampleRate;

                // Same accumulation for the right side; a large drop in delay can add several
                // frames at once, while a large rise can drive the accumulator negative and hold
                // the offset for several frames.
                while(rightReadPos >= channels) {
                    rightBufferOffset += channels;
                    rightReadPos -= channels;
                }
                previousRightGain = currentRightDelay;
            }
        }

        return true;
    }
}
