/*
 * Holds a per-channel tremolo and vibrato's settings, its undo bookkeeping, its automations and
 * its playback state. Each numeric setter clamps its input. For an undoable change it puts the
 * matching Target value, the last undoable one, back in place while fireUndoEvent runs, so the
 * event sees the earlier state, and while enabled it also writes the partner channel. apply reads
 * the settings, adds each active automation's offset per frame, and keeps an interleaved history
 * ring and two oscillator phases per channel across calls. The setters, read, setEqual and apply
 * all take the object's lock; startPlay clears the playback state, and save and read share one
 * field order.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationOwnerInterface;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffect.UndoEvent;
import com.evdelor.util.debug.Debug;
import com.evdelor.util.io.ReadInterface;
import com.evdelor.util.io.WriteInterface;
import com.evdelor.util.lang.LanguageObject;

import java.io.IOException;

/**
 * Tremolo and vibrato per channel: primary for the left channel (and a mono input), secondary for
 * the right, as the panel's columns. The tremolo swings the gain between 0 dB and -rate dB
 * (0..10) depth times a second (0..20 Hz). The vibrato reads the channel from a delay line swept
 * so that its pitch swings between 1/ratio and ratio (1.00..1.05) level times a second (0..20 Hz).
 * While enabled (the panel's lock box, as Delay's linked) the secondary values follow the
 * primary ones. With rate 0 and ratio 1 a channel passes unchanged.
 */
public class Vibrato extends Undo implements AutomationOwnerInterface, EffectInterface {

    /**
     * Upper bounds for clamping, for the automation ranges and for the history size; ratio's lower
     * bound is 1 and the others' is 0.
     */
    static final float MAX_RATE = 10.0f;
    static final float MAX_DEPTH = 20.0f;
    static final float MAX_RATIO = 1.05f;
    static final float MAX_LEVEL = 20.0f;

    /**
     * Lock flag: while true, every primary or secondary setter writes both channels.
     */
    boolean enabled;
    /**
     * Current values, read by apply and written by the setters, read and setEqual.
     */
    float primaryRate;
    float secondaryRate;
    float primaryDepth;
    float secondaryDepth;
    float primaryRatio;
    float secondaryRatio;
    float primaryLevel;
    float secondaryLevel;

    /**
     * 0 primary rate, 1 secondary rate, 2 primary depth, 3 secondary depth, 4 primary ratio, 5
     * secondary ratio, 6 primary level, 7 secondary level.
     */
    private Automation[] automations;

    /**
     * Last value each setter accepted with undo. A setter compares against this, not the current
     * value, so changes made without undo still end in one undo event measured from here;
     * setTargets resets all eight to the current values.
     */
    private transient float primaryRateTarget;
    private transient float secondaryRateTarget;
    private transient float primaryDepthTarget;
    private transient float secondaryDepthTarget;
    private transient float primaryRatioTarget;
    private transient float secondaryRatioTarget;
    private transient float primaryLevelTarget;
    private transient float secondaryLevelTarget;

    /**
     * Interleaved input history, written at historyPos, and each channel's tremolo and vibrato
     * phase in cycles.
     */
    private transient int[] history;
    /**
     * Slot the next frame is written to; the ring holds historyFrames frames.
     */
    private transient int historyPos;
    /**
     * Phases stay within 0..1 and carry over from one apply call to the next, so the oscillators
     * keep running across buffers.
     */
    private transient double[] tremoloPhases;
    private transient double[] vibratoPhases;

    /**
     * Transient, not saved; strings supplies automation titles and undo event names.
     */
    private transient String language;
    transient LanguageObject strings;

    /**
     * Defaults: locked, tremolo 3 dB at 4 Hz, vibrato to 1.01 at 5 Hz.
     */
    public Vibrato() {
        enabled = true;
        primaryRate = 3.0f;
        secondaryRate = 3.0f;
        primaryDepth = 4.0f;
        secondaryDepth = 4.0f;
        primaryRatio = 1.01f;
        secondaryRatio = 1.01f;
        primaryLevel = 5.0f;
        secondaryLevel = 5.0f;
        // Targets start equal to the defaults, so the first undoable change compares against them.
        setTargets();
        language = "";
        strings = new LanguageObject();
        // Loaded before the automations are built, because newAutomation reads their titles from
        // it.
        strings.loadLanguage("vibrato", language);
        // Automations are offsets in each parameter's own unit.
        automations = new Automation[] {
            newAutomation("primaryRate", MAX_RATE, "dB", 1),
            newAutomation("secondaryRate", MAX_RATE, "dB", 1),
            newAutomation("primaryDepth", MAX_DEPTH, "Hz", 1),
            newAutomation("secondaryDepth", MAX_DEPTH, "Hz", 1),
            newAutomation("primaryRatio", MAX_RATIO - 1.0f, "", 3),
            newAutomation("secondaryRatio", MAX_RATIO - 1.0f, "", 3),
            newAutomation("primaryLevel", MAX_LEVEL, "Hz", 1),
            newAutomation("secondaryLevel", MAX_LEVEL, "Hz", 1)};
    }

    private Automation newAutomation(String key, float range, String label, int decimals) {
        Automation automation = new Automation();
        automation.setTitle(strings.get(key));
        // Each automation is symmetric around zero: ratio's range is MAX_RATIO - 1, about ±0.05,
        // while rate's is ±10.
        automation.setMinimum(-range);
        automation.setMaximum(range);
        automation.setDisplayLabel(label);
        automation.setDisplayDecimals(decimals);
        return automation;
    }

    private void setTargets() {
        // Called after every bulk change (constructor, lock, read, setEqual), so the next undoable
        // change compares against the stored values.
        primaryRateTarget = primaryRate;
        secondaryRateTarget = secondaryRate;
        primaryDepthTarget = primaryDepth;
        secondaryDepthTarget = secondaryDepth;
        primaryRatioTarget = primaryRatio;
        secondaryRatioTarget = secondaryRatio;
        primaryLevelTarget = primaryLevel;
        secondaryLevelTarget = secondaryLevel;
    }

    private static float clamp(float value, float min, float max, String key) {
        // Out-of-range input is logged, then pinned: clamp(12, 0, 10, key) prints a message and
        // returns 10.
        if (value < min || value > max)
            Debug.print("Vibrato: " + key + " out of range: " + value);
        return Math.min(max, Math.max(min, value));
    }

    /**
     * Locks the channels. An undo event is raised whenever the value changes, before it is
     * stored; locking makes the secondary values and automations follow the primary ones, as in
     * Delay.setLinked. Unlocking leaves both as they are.
     */
    public void setEnabled(boolean value, boolean allowUndo) {
        synchronized (this) {
            if (enabled != value && allowUndo)
                fireUndoEvent(new UndoEvent(this, strings.get("enabled")));
            enabled = value;
            if (enabled) {
                secondaryRate = primaryRate;
                secondaryDepth = primaryDepth;
                secondaryRatio = primaryRatio;
                secondaryLevel = primaryLevel;
                // Targets follow, so the next undoable change compares against the copied values.
                setTargets();
                // Automations come in primary and secondary pairs at even and odd indices, so
                // copying index i into i + 1 for even i covers all four pairs.
                for (int i = 0; i < automations.length; i += 2)
                    automations[i + 1].setEqual(automations[i]);
            }
        }
    }

    /**
     * Sets the left tremolo gain in dB, 0..10. As in Delay, only an undoable change that differs
     * from the last undoable value fires an UndoEvent, with that old value (and, while locked, the
     * other channel's) in place while it fires; calls without undo change only the value.
     */
    public void setPrimaryRate(float value, boolean allowUndo) {
        value = clamp(value, 0.0f, MAX_RATE, "primaryRate");
        synchronized (this) {
            // Example: with a target of 3, a call without undo sets 5; then an undo call with 6
            // sees 3 != 6, puts 3 back while the event fires, and stores 6 as both target and
            // value. A second undo call with 6 fires nothing.
            if (primaryRateTarget != value && allowUndo) {
                primaryRate = primaryRateTarget;
                if (enabled)
                    secondaryRate = secondaryRateTarget;
                fireUndoEvent(new UndoEvent(this, strings.get("primaryRate")));
                primaryRateTarget = value;
                if (enabled)
                    secondaryRateTarget = value;
            }
            // Runs on every call, undoable or not, so the current value always ends at the clamped
            // input.
            primaryRate = value;
            if (enabled)
                secondaryRate = value;
        }
    }

    public void setSecondaryRate(float value, boolean allowUndo) {
        // Mirrors setPrimaryRate with roles swapped: while locked it also writes the primary rate
        // and its target.
        value = clamp(value, 0.0f, MAX_RATE, "secondaryRate");
        synchronized (this) {
            if (secondaryRateTarget != value && allowUndo) {
                secondaryRate = secondaryRateTarget;
                if (enabled)
                    primaryRate = primaryRateTarget;
                fireUndoEvent(new UndoEvent(this, strings.get("secondaryRate")));
                secondaryRateTarget = value;
                if (enabled)
                    primaryRateTarget = value;
            }
            secondaryRate = value;
            if (enabled)
                primaryRate = value;
        }
    }

    public void setPrimaryDepth(float value, boolean allowUndo) {
        // Clamped to 0..MAX_DEPTH; the same undo scheme as setPrimaryRate follows.
        value = clamp(value, 0.0f, MAX_DEPTH, "primaryDepth");
        synchronized (this) {
            if (primaryDepthTarget != value && allowUndo) {
                primaryDepth = primaryDepthTarget;
                if (enabled)
                    secondaryDepth = secondaryDepthTarget;
                fireUndoEvent(new UndoEvent(this, strings.get("primaryDepth")));
                primaryDepthTarget = value;
                if (enabled)
                    secondaryDepthTarget = value;
            }
            primaryDepth = value;
            if (enabled)
                secondaryDepth = value;
        }
    }

    public void setSecondaryDepth(float value, boolean allowUndo) {
        // Same scheme for the right channel's depth, writing the primary depth too while locked.
        value = clamp(value, 0.0f, MAX_DEPTH, "secondaryDepth");
        synchronized (this) {
            if (secondaryDepthTarget != value && allowUndo) {
                secondaryDepth = secondaryDepthTarget;
                if (enabled)
                    primaryDepth = primaryDepthTarget;
                fireUndoEvent(new UndoEvent(this, strings.get("secondaryDepth")));
                secondaryDepthTarget = value;
                if (enabled)
                    primaryDepthTarget = value;
            }
            secondaryDepth = value;
            if (enabled)
                primaryDepth = value;
        }
    }

    public void setPrimaryRatio(float value, boolean allowUndo) {
        // A value below 1 becomes 1, which in apply gives a lag of zero and so no pitch swing.
        value = clamp(value, 1.0f, MAX_RATIO, "primaryRatio");
        synchronized (this) {
            if (primaryRatioTarget != value && allowUndo) {
                primaryRatio = primaryRatioTarget;
                if (enabled)
                    secondaryRatio = secondaryRatioTarget;
                fireUndoEvent(new UndoEvent(this, strings.get("primaryRatio")));
                primaryRatioTarget = value;
                if (enabled)
                    secondaryRatioTarget = value;
            }
            primaryRatio = value;
            if (enabled)
                secondaryRatio = value;
        }
    }

    public void setSecondaryRatio(float value, boolean allowUndo) {
        // Same clamping to 1..MAX_RATIO for the right channel.
        value = clamp(value, 1.0f, MAX_RATIO, "secondaryRatio");
        synchronized (this) {
            if (secondaryRatioTarget != value && allowUndo) {
                secondaryRatio = secondaryRatioTarget;
                if (enabled)
                    primaryRatio = primaryRatioTarget;
                fireUndoEvent(new UndoEvent(this, strings.get("secondaryRatio")));
                secondaryRatioTarget = value;
                if (enabled)
                    primaryRatioTarget = value;
            }
            secondaryRatio = value;
            if (enabled)
                primaryRatio = value;
        }
    }

    public void setPrimaryLevel(float value, boolean allowUndo) {
        // Clamped to 0..MAX_LEVEL here; apply applies its own lower limit on top.
        value = clamp(value, 0.0f, MAX_LEVEL, "primaryLevel");
        synchronized (this) {
            if (primaryLevelTarget != value && allowUndo) {
                primaryLevel = primaryLevelTarget;
                if (enabled)
                    secondaryLevel = secondaryLevelTarget;
                fireUndoEvent(new UndoEvent(this, strings.get("primaryLevel")));
                primaryLevelTarget = value;
                if (enabled)
                    secondaryLevelTarget = value;
            }
            primaryLevel = value;
            if (enabled)
                secondaryLevel = value;
        }
    }

    public void setSecondaryLevel(float value, boolean allowUndo) {
        // Same clamping and undo scheme for the right channel's level.
        value = clamp(value, 0.0f, MAX_LEVEL, "secondaryLevel");
        synchronized (this) {
            if (secondaryLevelTarget != value && allowUndo) {
                secondaryLevel = secondaryLevelTarget;
                if (enabled)
                    primaryLevel = primaryLevelTarget;
                fireUndoEvent(new UndoEvent(this, strings.get("secondaryLevel")));
                secondaryLevelTarget = value;
                if (enabled)
                    primaryLevelTarget = value;
            }
            secondaryLevel = value;
            if (enabled)
                primaryLevel = value;
        }
    }

    public boolean allowsSideChaining() {
        return false;
    }

    /**
     * Clears the history and starts every oscillator at phase 0.
     */
    public boolean startPlay() {
        // Dropping the history makes apply allocate a fresh zeroed ring sized for the next call's
        // rate and channel count, so earlier audio is not heard again.
        history = null;
        historyPos = 0;
        // Two phases each, for the two channels apply processes.
        tremoloPhases = new double[2];
        vibratoPhases = new double[2];
        return true;
    }

    public void stopPlay() {
    }

    public boolean hasData() {
        return false;
    }

    public boolean save(WriteInterface wi) {
        try {
            // Format version, then the settings and the automations in the order read expects.
            wi.writeFloat(1.0f);
            wi.writeBoolean(enabled);
            wi.writeFloat(primaryRate);
            wi.writeFloat(secondaryRate);
            wi.writeFloat(primaryDepth);
            wi.writeFloat(secondaryDepth);
            wi.writeFloat(primaryRatio);
            wi.writeFloat(secondaryRatio);
            wi.writeFloat(primaryLevel);
            wi.writeFloat(secondaryLevel);
            // Automations follow in index order; the first one that fails stops the save and
            // returns false.
            for (Automation automation : automations) {
                if (!automation.save(wi))
                    return false;
            }
        } catch (IOException ex) {
            Debug.print("Vibrato.save: " + ex);
            return false;
        }
        return true;
    }

    public boolean read(ReadInterface ri) {
        synchronized (this) {
            try {
                // The version float is read and not checked.
                ri.readFloat();
                enabled = ri.readBoolean();
                primaryRate = ri.readFloat();
                secondaryRate = ri.readFloat();
                primaryDepth = ri.readFloat();
                secondaryDepth = ri.readFloat();
                primaryRatio = ri.readFloat();
                secondaryRatio = ri.readFloat();
                primaryLevel = ri.readFloat();
                secondaryLevel = ri.readFloat();
                // Same index order as save.
                for (Automation automation : automations) {
                    if (!automation.read(ri))
                        return false;
                }
            } catch (IOException ex) {
                Debug.print("Vibrato.read: " + ex);
                return false;
            }
            // Reached only once every field and automation has been read; the targets then match
            // the loaded values.
            setTargets();
        }
        return true;
    }

    public boolean close() {
        return true;
    }

    public void setLanguage(String l) {
        language = l;
        // Retitles each automation with the key at its index, the same order the constructor built
        // them in.
        strings.loadLanguage("vibrato", language);
        String[] keys = {"primaryRate", "secondaryRate", "primaryDepth", "secondaryDepth",
            "primaryRatio", "secondaryRatio", "primaryLevel", "secondaryLevel"};
        for (int i = 0; i < getNumAutomations(); i++)
            getAutomation(i).setTitle(strings.get(keys[i]));
    }

    public int getNumAutomations() {
        return automations.length;
    }

    public Automation getAutomation(int index) {
        // Indexes outside the array give null instead of throwing.
        if (index < 0 || index >= automations.length)
            return null;
        return automations[index];
    }

    /**
     * Copies settings and automations, not the language, the history or the phases.
     */
    public void setEqual(EffectInterface e) {
        // Other effect types, and null, are ignored.
        if (!(e instanceof Vibrato))
            return;
        Vibrato f = (Vibrato) e;
        synchronized (this) {
            enabled = f.enabled;
            primaryRate = f.primaryRate;
            secondaryRate = f.secondaryRate;
            primaryDepth = f.primaryDepth;
            secondaryDepth = f.secondaryDepth;
            primaryRatio = f.primaryRatio;
            secondaryRatio = f.secondaryRatio;
            primaryLevel = f.primaryLevel;
            secondaryLevel = f.secondaryLevel;
            setTargets();
            // Index by index; both objects hold the constructor's eight automations.
            for (int i = 0; i < automations.length; i++)
                automations[i].setEqual(f.automations[i]);
        }
    }

    private float automated(int index, double time, float value, float min, float max) {
        // Adds the active automation's offset at this time to the base value, then clamps: a base
        // rate of 8 with an offset of +5 gives 13, held at 10.
        if (automations[index].getIsActive())
            value += automations[index].getValueAt(time);
        return Math.min(max, Math.max(min, value));
    }

    /**
     * Samples are interleaved; channels past the second are left as they are. The vibrato's delay
     * is A (1 - cos 2 pi f t) with A = (ratio - 1) / (2 pi f), so the copy's pitch, 1 - d(delay)/dt,
     * swings by ratio - 1 around 1 (the largest delay is 1 / (2 pi f) of ratio - 1, e.g. 3.2 ms at
     * 5 Hz and 1.05; vibrato frequencies below 0.5 Hz are held at 0.5 Hz). Only the selection
     * (cutIn to cutOut) is modulated, with 50 ms fades at both ends as in Gain2.
     */
    public boolean apply(int[] data, int[] sideChain, int channels, int channel, float sampleRate,
                         double sampleTime, double cutIn, double cutOut) {
        // Seconds per frame, about 22.7 µs at 44100 Hz.
        double timePerFrame = 1.0 / sampleRate;
        synchronized (this) {
            // Lets apply work without a prior startPlay by setting up the phases on first use.
            if (tremoloPhases == null)
                startPlay();
            // The ring covers the largest lag: ratio 1.05 at the lowest 0.5 Hz gives 2 × 0.05 /
            // (2π × 0.5) s, about 31.8 ms. At 44100 Hz that is 1403 whole frames plus one older
            // neighbour, and the +3 makes 1406 frames.
            int historyFrames = (int) (2 * (MAX_RATIO - 1.0) / (2 * Math.PI * 0.5) * sampleRate) + 3;
            // A change of sample rate or channel count rebuilds the ring and discards the old
            // history.
            if (history == null || history.length != historyFrames * channels) {
                history = new int[historyFrames * channels];
                historyPos = 0;
            }
            // Only whole frames are processed; a trailing partial frame is left untouched.
            for (int f = 0; f + channels <= data.length; f += channels) {
                double time = sampleTime + (f / channels) * timePerFrame;
                // The current frame is stored before reading, so a lag of zero reads this very
                // sample.
                for (int c = 0; c < channels; c++)
                    history[historyPos * channels + c] = data[f + c];
                // Example with cutIn 1.0 and cutOut 3.0: at 1.02 s the fade is 0.4, from 1.05 to
                // 2.95 s it is 1, at 2.98 s 0.4, and from 3.0 s on 0. A negative cutOut means no
                // end.
                double fade = 1.0;
                if (time < cutIn)
                    fade = 0.0;
                else if (time < cutIn + 0.05)
                    fade = (time - cutIn) / 0.05;
                else if (cutOut >= 0.0 && time >= cutOut)
                    fade = 0.0;
                else if (cutOut >= 0.0 && time > cutOut - 0.05)
                    fade = (cutOut - time) / 0.05;
                // Channels beyond the second are only stored in the history and keep their input.
                for (int c = 0; c < Math.min(channels, 2); c++) {
                    float gain = automated(c, time, c == 0 ? primaryRate : secondaryRate, 0.0f, MAX_RATE);
                    float tremolo = automated(2 + c, time, c == 0 ? primaryDepth : secondaryDepth, 0.0f, MAX_DEPTH);
                    float ratio = automated(4 + c, time, c == 0 ? primaryRatio : secondaryRatio, 1.0f, MAX_RATIO);
                    float vibrato = Math.max(0.5f, automated(6 + c, time, c == 0 ? primaryLevel : secondaryLevel, 0.0f, MAX_LEVEL));
                    // Phases advance before the channel filter below, so a skipped channel stays
                    // in step with the processed one.
                    tremoloPhases[c] = (tremoloPhases[c] + tremolo * timePerFrame) % 1.0;
                    vibratoPhases[c] = (vibratoPhases[c] + vibrato * timePerFrame) % 1.0;
                    // Channel mode 1 is the left slot only, 2 the right slot only.
                    if (channels > 1 && ((channel == 1 && c != 0) || (channel == 2 && c != 1)))
                        continue;
                    // Delay in frames: 0 at phase 0, peaking at phase 0.5 at twice (ratio - 1) /
                    // (2π f) seconds.
                    double lag = (ratio - 1.0) / (2 * Math.PI * vibrato) * sampleRate
                            * (1.0 - Math.cos(2 * Math.PI * vibratoPhases[c]));
                    // Split into whole frames and a fraction: a lag of 10.25 reads the frames 10
                    // and 11 back and mixes them 0.75 to 0.25.
                    int whole = (int) lag;
                    double part = lag - whole;
                    // Adding historyFrames before the modulo keeps the index non-negative, since
                    // whole + 1 stays below historyFrames.
                    int newer = history[((historyPos - whole + historyFrames) % historyFrames) * channels + c];
                    int older = history[((historyPos - whole - 1 + historyFrames) % historyFrames) * channels + c];
                    // The tremolo factor is 1 at phase 0 and 10^(-gain / 20) at phase 0.5, so a 3
                    // dB setting dips to about 0.708.
                    double swept = (newer + (older - newer) * part)
                            * Math.pow(10.0, -gain / 20.0 * (1.0 - Math.cos(2 * Math.PI * tremoloPhases[c])) / 2.0);
                    // The fade blends dry and processed: fade 0 keeps the input, fade 1 takes the
                    // swept value, and the result is clamped to the int range before the cast.
                    data[f + c] = (int) Math.min(Math.max(data[f + c] + fade * (swept - data[f + c]), Integer.MIN_VALUE), Integer.MAX_VALUE);
                }
                // Advanced once per frame, after every channel has read its lag relative to the
                // slot just written.
                historyPos = (historyPos + 1) % historyFrames;
            }
        }
        return true;
    }
}
