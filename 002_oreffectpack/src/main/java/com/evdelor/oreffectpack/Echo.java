/*
 * Echo settings, their automations and a per-playback input history live together here, and every
 * method that touches them locks on this object. Setters clamp a value and, when undo is asked
 * for, fire an UndoEvent with the old value still in place; save and read handle the same fields
 * in the same order, followed by the seven automations. During playback, apply writes each faded
 * input frame into a ring buffer. It then sums earlier frames read back at multiples of both
 * delays and mixes them with the dry signal. hasData reports whether echo is still pending.
 * startPlay drops the history, so the next apply call allocates a new, zeroed one.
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
 * Echo effect with two delay lines. Each line repeats the input tapCount times, the k-th repeat
 * coming k delays late at the line's feedback to the power k, so with a delay of 0.25 s, a
 * feedback of 0.5 and three taps an impulse returns at 0.25, 0.5 and 0.75 s with 0.5, 0.25 and
 * 0.125. Dry and wet mix weigh the input and the sum of both lines.
 */
public class Echo extends Undo implements AutomationOwnerInterface, EffectInterface {

    public static final int MAX_TAPS = 50;

    float delay1;
    float delay2;
    float feedback1;
    float feedback2;
    int tapCount;
    float dryMix;
    float wetMix;

    private Automation delay1Automation;
    private Automation delay2Automation;
    private Automation feedback1Automation;
    private Automation feedback2Automation;
    private Automation tapCountAutomation;
    private Automation dryMixAutomation;
    private Automation wetMixAutomation;

    // Last values committed with undo; see setDelay1.
    private transient float delay1Target;
    private transient float delay2Target;
    private transient float feedback1Target;
    private transient float feedback2Target;
    private transient int tapCountTarget;
    private transient float dryMixTarget;
    private transient float wetMixTarget;

    /**
     * Interleaved input history, MAX_TAPS seconds long, written at historyPos.
     */
    private transient int[] history;
    private transient int historyPos;
    /**
     * Frames of echo still to come after the last input that was not silent.
     */
    private transient int tailFrames;

    private transient String language;
    transient LanguageObject strings;

    /**
     * Defaults: 250 and 375 ms, feedback 50 and 30 %, 3 taps, full dry and half wet mix.
     */
    public Echo() {
        delay1 = 0.25f;
        delay2 = 0.375f;
        feedback1 = 0.5f;
        feedback2 = 0.3f;
        tapCount = 3;
        dryMix = 1.0f;
        wetMix = 0.5f;
        // Seeds the undo targets with the defaults, so the first undoable change is compared
        // against them.
        setTargets();
        language = "";
        strings = new LanguageObject();
        strings.loadLanguage("echo", language);
        // Delay automation is an offset in ms, tap automation in taps, the others in percent.
        delay1Automation = newAutomation("delay1", 1000.0f, "ms");
        delay2Automation = newAutomation("delay2", 1000.0f, "ms");
        feedback1Automation = newAutomation("feedback1", 100.0f, "%");
        feedback2Automation = newAutomation("feedback2", 100.0f, "%");
        tapCountAutomation = newAutomation("taps", MAX_TAPS, "");
        dryMixAutomation = newAutomation("dryMix", 100.0f, "%");
        wetMixAutomation = newAutomation("wetMix", 100.0f, "%");
    }

    /**
     * Builds an automation whose range is symmetric around zero, because its value is an offset
     * added to the setting in automated rather than an absolute value.
     */
    private Automation newAutomation(String key, float range, String label) {
        Automation automation = new Automation();
        automation.setTitle(strings.get(key));
        automation.setMinimum(-range);
        automation.setMaximum(range);
        automation.setDisplayLabel(label);
        automation.setDisplayDecimals(0);
        return automation;
    }

    private void setTargets() {
        delay1Target = delay1;
        delay2Target = delay2;
        feedback1Target = feedback1;
        feedback2Target = feedback2;
        tapCountTarget = tapCount;
        dryMixTarget = dryMix;
        wetMixTarget = wetMix;
    }

    /**
     * Out-of-range input is logged and then clamped to 0..max instead of rejected, so 1.3 for a
     * delay becomes 1.0.
     */
    private static float clamp(float value, float max, String key) {
        if (value < 0.0f || value > max)
            Debug.print("Echo: " + key + " out of range: " + value);
        return Math.min(max, Math.max(0.0f, value));
    }

    /**
     * Sets the first delay in seconds, 0..1. As in Delay, only an undoable change that differs
     * from the last undoable value fires an UndoEvent, with that old value in place while it
     * fires; calls without undo change only the value.
     */
    public void setDelay1(float value, boolean allowUndo) {
        value = clamp(value, 1.0f, "delay1");
        synchronized (this) {
            if (delay1Target != value && allowUndo) {
                // Puts the previous undoable value back while the event fires, so an undo snapshot
                // taken then records it; the new value is written afterwards by the next two
                // assignments.
                delay1 = delay1Target;
                fireUndoEvent(new UndoEvent(this, strings.get("delay1")));
                delay1Target = value;
            }
            delay1 = value;
        }
    }

    /**
     * Follows the same undo pattern as setDelay1.
     */
    public void setDelay2(float value, boolean allowUndo) {
        value = clamp(value, 1.0f, "delay2");
        synchronized (this) {
            if (delay2Target != value && allowUndo) {
                delay2 = delay2Target;
                fireUndoEvent(new UndoEvent(this, strings.get("delay2")));
                delay2Target = value;
            }
            delay2 = value;
        }
    }

    public void setFeedback1(float value, boolean allowUndo) {
        value = clamp(value, 1.0f, "feedback1");
        synchronized (this) {
            if (feedback1Target != value && allowUndo) {
                feedback1 = feedback1Target;
                fireUndoEvent(new UndoEvent(this, strings.get("feedback1")));
                feedback1Target = value;
            }
            feedback1 = value;
        }
    }

    public void setFeedback2(float value, boolean allowUndo) {
        value = clamp(value, 1.0f, "feedback2");
        synchronized (this) {
            if (feedback2Target != value && allowUndo) {
                feedback2 = feedback2Target;
                fireUndoEvent(new UndoEvent(this, strings.get("feedback2")));
                feedback2Target = value;
            }
            feedback2 = value;
        }
    }

    public void setTapCount(int value, boolean allowUndo) {
        // The int widens to float for the clamp and is cast back, so 60 becomes 50 and -2 becomes
        // 0.
        value = (int) clamp(value, MAX_TAPS, "taps");
        synchronized (this) {
            if (tapCountTarget != value && allowUndo) {
                tapCount = tapCountTarget;
                fireUndoEvent(new UndoEvent(this, strings.get("taps")));
                tapCountTarget = value;
            }
            tapCount = value;
        }
    }

    public void setDryMix(float value, boolean allowUndo) {
        value = clamp(value, 1.0f, "dryMix");
        synchronized (this) {
            if (dryMixTarget != value && allowUndo) {
                dryMix = dryMixTarget;
                fireUndoEvent(new UndoEvent(this, strings.get("dryMix")));
                dryMixTarget = value;
            }
            dryMix = value;
        }
    }

    public void setWetMix(float value, boolean allowUndo) {
        value = clamp(value, 1.0f, "wetMix");
        synchronized (this) {
            if (wetMixTarget != value && allowUndo) {
                wetMix = wetMixTarget;
                fireUndoEvent(new UndoEvent(this, strings.get("wetMix")));
                wetMixTarget = value;
            }
            wetMix = value;
        }
    }

    public boolean allowsSideChaining() {
        return false;
    }

    /**
     * Clears the history so playback starts with no echo.
     */
    public boolean startPlay() {
        history = null;
        historyPos = 0;
        tailFrames = 0;
        return true;
    }

    public void stopPlay() {
    }

    /**
     * True while echoes of earlier input are still to come.
     */
    public boolean hasData() {
        return tailFrames > 0;
    }

    public boolean save(WriteInterface wi) {
        try {
            // Format version, then the settings and the automations in the order read expects.
            wi.writeFloat(1.0f);
            wi.writeFloat(delay1);
            wi.writeFloat(delay2);
            wi.writeFloat(feedback1);
            wi.writeFloat(feedback2);
            wi.writeInt(tapCount);
            wi.writeFloat(dryMix);
            wi.writeFloat(wetMix);
            for (int i = 0; i < getNumAutomations(); i++) {
                if (!getAutomation(i).save(wi))
                    return false;
            }
        } catch (IOException ex) {
            Debug.print("Echo.save: " + ex);
            return false;
        }
        return true;
    }

    public boolean read(ReadInterface ri) {
        synchronized (this) {
            try {
                // Reads and ignores the format version written first by save, so the stream lines
                // up with the settings that follow.
                ri.readFloat();
                delay1 = ri.readFloat();
                delay2 = ri.readFloat();
                feedback1 = ri.readFloat();
                feedback2 = ri.readFloat();
                tapCount = ri.readInt();
                dryMix = ri.readFloat();
                wetMix = ri.readFloat();
                // The automations are read in getAutomation index order, the same order save
                // writes them.
                for (int i = 0; i < getNumAutomations(); i++) {
                    if (!getAutomation(i).read(ri))
                        return false;
                }
            } catch (IOException ex) {
                Debug.print("Echo.read: " + ex);
                return false;
            }
            // Resets the undo targets to the loaded values; otherwise the next undoable setter
            // would compare against, and briefly restore, values from before the load.
            setTargets();
        }
        return true;
    }

    public boolean close() {
        return true;
    }

    public void setLanguage(String l) {
        language = l;
        strings.loadLanguage("echo", language);
        // The key order must match the getAutomation indexes, since key i titles automation i.
        String[] keys = {"delay1", "delay2", "feedback1", "feedback2", "taps", "dryMix", "wetMix"};
        for (int i = 0; i < getNumAutomations(); i++)
            getAutomation(i).setTitle(strings.get(keys[i]));
    }

    public int getNumAutomations() {
        // This count drives the loops in save, read, setEqual and setLanguage, so it has to agree
        // with the cases in getAutomation and the keys array in setLanguage.
        return 7;
    }

    /**
     * 0 delay1, 1 delay2, 2 feedback1, 3 feedback2, 4 taps, 5 dry mix, 6 wet mix; else null.
     */
    public Automation getAutomation(int index) {
        switch (index) {
            case 0: return delay1Automation;
            case 1: return delay2Automation;
            case 2: return feedback1Automation;
            case 3: return feedback2Automation;
            case 4: return tapCountAutomation;
            case 5: return dryMixAutomation;
            case 6: return wetMixAutomation;
            default: return null;
        }
    }

    /**
     * Copies settings and automations, not the language or the history.
     */
    public void setEqual(EffectInterface e) {
        if (!(e instanceof Echo))
            return;
        Echo f = (Echo) e;
        synchronized (this) {
            delay1 = f.delay1;
            delay2 = f.delay2;
            feedback1 = f.feedback1;
            feedback2 = f.feedback2;
            tapCount = f.tapCount;
            dryMix = f.dryMix;
            wetMix = f.wetMix;
            // Targets follow the copied values, so the first undoable change afterwards starts
            // from them.
            setTargets();
            for (int i = 0; i < getNumAutomations(); i++)
                getAutomation(i).setEqual(f.getAutomation(i));
        }
    }

    /**
     * Adds the scaled automation value to the base setting and then clamps the result. For
     * example, a delay of 0.25 s with an automation value of 100 gives 0.25 + 100 * 0.001 = 0.35
     * s.
     */
    private static float automated(Automation automation, double time, float value, float scale, float max) {
        if (automation.getIsActive())
            value += automation.getValueAt(time) * scale;
        return Math.min(max, Math.max(0.0f, value));
    }

    /**
     * Samples are interleaved. Input before cutIn or after cutOut enters the history silenced,
     * with 50 ms fades at both ends as in Delay, so the echoes of the selection ring on after it.
     */
    public boolean apply(int[] data, int[] sideChain, int channels, int channel, float sampleRate,
                         double sampleTime, double cutIn, double cutOut) {
        double timePerFrame = 1.0 / sampleRate;
        synchronized (this) {
            // The buffer covers one frame more than the longest possible reach of 50 taps at a
            // one-second delay. At 44100 Hz that is 2205001 frames, which keeps every read index
            // in bounds.
            int historyFrames = (int) (MAX_TAPS * sampleRate) + 1;
            // A change in sample rate or channel count resizes the buffer, and the new one starts
            // zeroed at position zero.
            if (history == null || history.length != historyFrames * channels) {
                history = new int[historyFrames * channels];
                historyPos = 0;
            }
            // Steps one interleaved frame at a time; a trailing partial frame is left untouched.
            for (int f = 0; f + channels <= data.length; f += channels) {
                double time = sampleTime + (f / channels) * timePerFrame;
                double fade = 1.0;
                // A negative cutOut means there is no end cut. With cutIn at 1.0 s, a frame at
                // 1.02 s gets fade 0.4.
                if (time < cutIn)
                    fade = 0.0;
                else if (time < cutIn + 0.05)
                    fade = (time - cutIn) / 0.05;
                else if (cutOut >= 0.0 && time >= cutOut)
                    fade = 0.0;
                else if (cutOut >= 0.0 && time > cutOut - 0.05)
                    fade = (cutOut - time) / 0.05;

                float d1 = automated(delay1Automation, time, delay1, 0.001f, 1.0f);
                float d2 = automated(delay2Automation, time, delay2, 0.001f, 1.0f);
                float fb1 = automated(feedback1Automation, time, feedback1, 0.01f, 1.0f);
                float fb2 = automated(feedback2Automation, time, feedback2, 0.01f, 1.0f);
                // Truncates toward zero, so 3 taps plus an automation offset of 2.7 gives 5.
                int taps = (int) automated(tapCountAutomation, time, tapCount, 1.0f, MAX_TAPS);
                float dry = automated(dryMixAutomation, time, dryMix, 0.01f, 1.0f);
                float wet = automated(wetMixAutomation, time, wetMix, 0.01f, 1.0f);
                // Converts seconds to frames, so 0.25 s at 44100 Hz becomes 11025 frames and 0.375
                // s becomes 16538.
                int frames1 = Math.round(d1 * sampleRate);
                int frames2 = Math.round(d2 * sampleRate);

                // The frame is stored before any taps are read. Because k starts at 1, no tap
                // reads the frame just written.
                boolean silent = true;
                for (int c = 0; c < channels; c++) {
                    int in = (int) (data[f + c] * fade);
                    history[historyPos * channels + c] = in;
                    if (in != 0)
                        silent = false;
                }
                // Any non-silent frame restarts the tail countdown. With 3 taps and delays of
                // 11025 and 16538 frames, tailFrames becomes 49614, and each silent frame takes
                // one off.
                if (!silent)
                    tailFrames = taps * Math.max(frames1, frames2);
                else if (tailFrames > 0)
                    tailFrames--;

                for (int c = 0; c < channels; c++) {
                    // Channel mode 1 is the left slot only, 2 the right slot only.
                    if (channels > 1 && ((channel == 1 && c != 0) || (channel == 2 && c != 1)))
                        continue;
                    double echo = 0.0;
                    double level1 = 1.0;
                    double level2 = 1.0;
                    // The levels build up the feedback powers step by step, so a feedback of 0.5
                    // gives 0.5, 0.25 and 0.125 for the first three taps.
                    for (int k = 1; k <= taps; k++) {
                        level1 *= fb1;
                        level2 *= fb2;
                        if (frames1 > 0)
                            echo += level1 * history[((historyPos - k * frames1 + historyFrames) % historyFrames) * channels + c];
                        if (frames2 > 0)
                            echo += level2 * history[((historyPos - k * frames2 + historyFrames) % historyFrames) * channels + c];
                    }
                    // The dry part uses the unfaded input, so only the echoes depend on the
                    // selection. The sum is clamped to the int range before the cast.
                    data[f + c] = (int) Math.min(Math.max(data[f + c] * dry + echo * wet, Integer.MIN_VALUE), Integer.MAX_VALUE);
                }
                // The write position moves forward only once all channels of the frame are done,
                // so every slot of a frame shares one history row.
                historyPos = (historyPos + 1) % historyFrames;
            }
        }
        return true;
    }
}
