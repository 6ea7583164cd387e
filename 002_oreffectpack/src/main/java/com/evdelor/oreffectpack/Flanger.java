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
 * Two-channel flanger: each channel (1 left, and a mono input; 2 right) is mixed half and half
 * with a copy of itself whose delay sweeps up and down between delay and delay * (1 + depth). The
 * gain, 1.000..1.050, is the sweep's speed as the pitch ratio of the delayed copy: the delay
 * changes by gain - 1 frames per frame, so at 1.01 a sweep from 5 to 10 ms at 44100 Hz takes
 * 220.5 / 0.01 frames, half a second. The notches of the comb move with the delay.
 */
public class Flanger extends Undo implements AutomationOwnerInterface, EffectInterface {

    static final float MAX_DELAY = 0.020f;
    static final float MAX_DEPTH = 2.0f;
    static final float MAX_GAIN = 1.05f;

    float delay1;
    float delay2;
    float depth1;
    float depth2;
    float gain1;
    float gain2;

    private Automation delay1Automation;
    private Automation delay2Automation;
    private Automation depth1Automation;
    private Automation depth2Automation;
    private Automation gain1Automation;
    private Automation gain2Automation;

    private transient float delay1Target;
    private transient float delay2Target;
    private transient float depth1Target;
    private transient float depth2Target;
    private transient float gain1Target;
    private transient float gain2Target;

    /**
     * Interleaved input history, long enough for the longest swept delay, written at historyPos.
     */
    private transient int[] history;
    private transient int historyPos;
    /**
     * Each channel's swept delay in frames above its base delay, and its direction (+1 or -1).
     */
    private transient float[] sweep;
    private transient int[] direction;

    private transient String language;
    transient LanguageObject strings;

    /**
     * Defaults: 2 and 3 ms, depth 1, gains 1.002 and 1.003.
     */
    public Flanger() {
        delay1 = 0.002f;
        delay2 = 0.003f;
        depth1 = 1.0f;
        depth2 = 1.0f;
        gain1 = 1.002f;
        gain2 = 1.003f;
        setTargets();
        language = "";
        strings = new LanguageObject();
        strings.loadLanguage("flanger", language);
        // Automations are offsets: delays in ms, depths and gains in their own units.
        delay1Automation = newAutomation("delay1", MAX_DELAY * 1000.0f, "ms", 1);
        delay2Automation = newAutomation("delay2", MAX_DELAY * 1000.0f, "ms", 1);
        depth1Automation = newAutomation("depth1", MAX_DEPTH, "", 2);
        depth2Automation = newAutomation("depth2", MAX_DEPTH, "", 2);
        gain1Automation = newAutomation("gain1", MAX_GAIN - 1.0f, "", 3);
        gain2Automation = newAutomation("gain2", MAX_GAIN - 1.0f, "", 3);
    }

    private Automation newAutomation(String key, float range, String label, int decimals) {
        Automation automation = new Automation();
        automation.setTitle(strings.get(key));
        automation.setMinimum(-range);
        automation.setMaximum(range);
        automation.setDisplayLabel(label);
        automation.setDisplayDecimals(decimals);
        return automation;
    }

    private void setTargets() {
        delay1Target = delay1;
        delay2Target = delay2;
        depth1Target = depth1;
        depth2Target = depth2;
        gain1Target = gain1;
        gain2Target = gain2;
    }

    private static float clamp(float value, float min, float max, String key) {
        if (value < min || value > max)
            Debug.print("Flanger: " + key + " out of range: " + value);
        return Math.min(max, Math.max(min, value));
    }

    /**
     * Sets channel 1's base delay in seconds, 0..0.02. As in Delay, only an undoable change that
     * differs from the last undoable value fires an UndoEvent, with that old value in place while
     * it fires; calls without undo change only the value.
     */
    public void setDelay1(float value, boolean allowUndo) {
        value = clamp(value, 0.0f, MAX_DELAY, "delay1");
        synchronized (this) {
            if (delay1Target != value && allowUndo) {
                delay1 = delay1Target;
                fireUndoEvent(new UndoEvent(this, strings.get("delay1")));
                delay1Target = value;
            }
            delay1 = value;
        }
    }

    public void setDelay2(float value, boolean allowUndo) {
        value = clamp(value, 0.0f, MAX_DELAY, "delay2");
        synchronized (this) {
            if (delay2Target != value && allowUndo) {
                delay2 = delay2Target;
                fireUndoEvent(new UndoEvent(this, strings.get("delay2")));
                delay2Target = value;
            }
            delay2 = value;
        }
    }

    /**
     * Sets channel 1's sweep depth, 0..2, as a multiple of its base delay.
     */
    public void setDepth1(float value, boolean allowUndo) {
        value = clamp(value, 0.0f, MAX_DEPTH, "depth1");
        synchronized (this) {
            if (depth1Target != value && allowUndo) {
                depth1 = depth1Target;
                fireUndoEvent(new UndoEvent(this, strings.get("depth1")));
                depth1Target = value;
            }
            depth1 = value;
        }
    }

    public void setDepth2(float value, boolean allowUndo) {
        value = clamp(value, 0.0f, MAX_DEPTH, "depth2");
        synchronized (this) {
            if (depth2Target != value && allowUndo) {
                depth2 = depth2Target;
                fireUndoEvent(new UndoEvent(this, strings.get("depth2")));
                depth2Target = value;
            }
            depth2 = value;
        }
    }

    /**
     * Sets channel 1's sweep speed, 1.000..1.050 (see the class comment).
     */
    public void setGain1(float value, boolean allowUndo) {
        value = clamp(value, 1.0f, MAX_GAIN, "gain1");
        synchronized (this) {
            if (gain1Target != value && allowUndo) {
                gain1 = gain1Target;
                fireUndoEvent(new UndoEvent(this, strings.get("gain1")));
                gain1Target = value;
            }
            gain1 = value;
        }
    }

    public void setGain2(float value, boolean allowUndo) {
        value = clamp(value, 1.0f, MAX_GAIN, "gain2");
        synchronized (this) {
            if (gain2Target != value && allowUndo) {
                gain2 = gain2Target;
                fireUndoEvent(new UndoEvent(this, strings.get("gain2")));
                gain2Target = value;
            }
            gain2 = value;
        }
    }

    public boolean allowsSideChaining() {
        return false;
    }

    /**
     * Clears the history; each sweep starts at its base delay, going up.
     */
    public boolean startPlay() {
        history = null;
        historyPos = 0;
        sweep = new float[] {0.0f, 0.0f};
        direction = new int[] {1, 1};
        return true;
    }

    public void stopPlay() {
    }

    /**
     * The delayed copy ends with the input, well within a block, so nothing is left over.
     */
    public boolean hasData() {
        return false;
    }

    public boolean save(WriteInterface wi) {
        try {
            // Format version, then the settings and the automations in the order read expects.
            wi.writeFloat(1.0f);
            wi.writeFloat(delay1);
            wi.writeFloat(delay2);
            wi.writeFloat(depth1);
            wi.writeFloat(depth2);
            wi.writeFloat(gain1);
            wi.writeFloat(gain2);
            for (int i = 0; i < getNumAutomations(); i++) {
                if (!getAutomation(i).save(wi))
                    return false;
            }
        } catch (IOException ex) {
            Debug.print("Flanger.save: " + ex);
            return false;
        }
        return true;
    }

    public boolean read(ReadInterface ri) {
        synchronized (this) {
            try {
                ri.readFloat();
                delay1 = ri.readFloat();
                delay2 = ri.readFloat();
                depth1 = ri.readFloat();
                depth2 = ri.readFloat();
                gain1 = ri.readFloat();
                gain2 = ri.readFloat();
                for (int i = 0; i < getNumAutomations(); i++) {
                    if (!getAutomation(i).read(ri))
                        return false;
                }
            } catch (IOException ex) {
                Debug.print("Flanger.read: " + ex);
                return false;
            }
            setTargets();
        }
        return true;
    }

    public boolean close() {
        return true;
    }

    public void setLanguage(String l) {
        language = l;
        strings.loadLanguage("flanger", language);
        String[] keys = {"delay1", "delay2", "depth1", "depth2", "gain1", "gain2"};
        for (int i = 0; i < getNumAutomations(); i++)
            getAutomation(i).setTitle(strings.get(keys[i]));
    }

    public int getNumAutomations() {
        return 6;
    }

    /**
     * 0 delay 1, 1 delay 2, 2 depth 1, 3 depth 2, 4 gain 1, 5 gain 2; else null.
     */
    public Automation getAutomation(int index) {
        switch (index) {
            case 0: return delay1Automation;
            case 1: return delay2Automation;
            case 2: return depth1Automation;
            case 3: return depth2Automation;
            case 4: return gain1Automation;
            case 5: return gain2Automation;
            default: return null;
        }
    }

    /**
     * Copies settings and automations, not the language, the history or the sweeps.
     */
    public void setEqual(EffectInterface e) {
        if (!(e instanceof Flanger))
            return;
        Flanger f = (Flanger) e;
        synchronized (this) {
            delay1 = f.delay1;
            delay2 = f.delay2;
            depth1 = f.depth1;
            depth2 = f.depth2;
            gain1 = f.gain1;
            gain2 = f.gain2;
            setTargets();
            for (int i = 0; i < getNumAutomations(); i++)
                getAutomation(i).setEqual(f.getAutomation(i));
        }
    }

    private static float automated(Automation automation, double time, float value, float scale, float min, float max) {
        if (automation.getIsActive())
            value += automation.getValueAt(time) * scale;
        return Math.min(max, Math.max(min, value));
    }

    /**
     * Samples are interleaved; channels past the second are left as they are. Only the selection
     * (cutIn to cutOut) is flanged, as in Gain2 with 50 ms fades at both ends.
     */
    public boolean apply(int[] data, int[] sideChain, int channels, int channel, float sampleRate,
                         double sampleTime, double cutIn, double cutOut) {
        double timePerFrame = 1.0 / sampleRate;
        synchronized (this) {
            if (sweep == null)
                startPlay();
            int historyFrames = (int) (MAX_DELAY * (1.0f + MAX_DEPTH) * sampleRate) + 3;
            if (history == null || history.length != historyFrames * channels) {
                history = new int[historyFrames * channels];
                historyPos = 0;
            }
            Automation[] delays = {delay1Automation, delay2Automation};
            Automation[] depths = {depth1Automation, depth2Automation};
            Automation[] gains = {gain1Automation, gain2Automation};
            float[] baseDelays = {delay1, delay2};
            float[] baseDepths = {depth1, depth2};
            float[] baseGains = {gain1, gain2};
            for (int f = 0; f + channels <= data.length; f += channels) {
                double time = sampleTime + (f / channels) * timePerFrame;
                for (int c = 0; c < channels; c++)
                    history[historyPos * channels + c] = data[f + c];
                double fade = 1.0;
                if (time < cutIn)
                    fade = 0.0;
                else if (time < cutIn + 0.05)
                    fade = (time - cutIn) / 0.05;
                else if (cutOut >= 0.0 && time >= cutOut)
                    fade = 0.0;
                else if (cutOut >= 0.0 && time > cutOut - 0.05)
                    fade = (cutOut - time) / 0.05;
                for (int c = 0; c < Math.min(channels, 2); c++) {
                    float base = automated(delays[c], time, baseDelays[c], 0.001f, 0.0f, MAX_DELAY) * sampleRate;
                    float range = base * automated(depths[c], time, baseDepths[c], 1.0f, 0.0f, MAX_DEPTH);
                    float speed = automated(gains[c], time, baseGains[c], 1.0f, 1.0f, MAX_GAIN) - 1.0f;
                    // The sweep turns at both ends of its range.
                    sweep[c] += direction[c] * speed;
                    if (sweep[c] >= range) {
                        sweep[c] = range;
                        direction[c] = -1;
                    } else if (sweep[c] <= 0.0f) {
                        sweep[c] = 0.0f;
                        direction[c] = 1;
                    }
                    // Channel mode 1 is the left slot only, 2 the right slot only.
                    if (channels > 1 && ((channel == 1 && c != 0) || (channel == 2 && c != 1)))
                        continue;
                    float lag = base + sweep[c];
                    int whole = (int) lag;
                    float part = lag - whole;
                    int newer = history[((historyPos - whole + historyFrames) % historyFrames) * channels + c];
                    int older = history[((historyPos - whole - 1 + historyFrames) % historyFrames) * channels + c];
                    double delayed = newer + (older - newer) * part;
                    double flanged = 0.5 * (data[f + c] + delayed);
                    data[f + c] = (int) Math.min(Math.max((1.0 - fade) * data[f + c] + fade * flanged, Integer.MIN_VALUE), Integer.MAX_VALUE);
                }
                historyPos = (historyPos + 1) % historyFrames;
            }
        }
        return true;
    }
}
