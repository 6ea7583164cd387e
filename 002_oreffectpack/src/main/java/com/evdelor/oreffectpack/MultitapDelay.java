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
import java.util.ArrayList;
import java.util.List;

/**
 * Multitap delay, one tap set per channel: set 1 for the left channel (mono uses it alone), set 2
 * for the right. Each set is a chain of delay units, the taps list shared by both sets
 * (MultitapTapGains): unit i of set 1 comes firstLevel seconds after unit i-1 and is tapped to the
 * output at thirdLevel, times the fifthLevel feeds of the units before it (set 2: second, fourth
 * and sixth levels), so the last unit's feed is unused. The chain's taps then repeat
 * tap1Repetitions times, every tap1Time seconds, the r-th repeat at tap1Level to the power r; with
 * tap1Sync the set's echoes are inverted. The echoes of both sets form one pattern, as long as its
 * latest echo, and feedback (percent) feeds the whole echo signal back once per pattern length.
 * While linked, the right set follows the left.
 */
public class MultitapDelay extends Undo implements AutomationOwnerInterface, EffectInterface {

    static final int MAX_REPETITIONS = 20;
    /**
     * Feedback rounds drawn after the pattern, while their level stays above 1 %.
     */
    static final int MAX_ROUNDS = 10;

    float tap1Time;
    float tap2Time;
    float tap1Level;
    float tap2Level;
    int tap1Repetitions;
    int tap2Repetitions;
    boolean tap1Sync;
    boolean tap2Sync;
    int feedback;
    float dryMix;
    float wetMix;
    boolean linked;

    List<MultitapTapGains> taps;
    int currentTap;

    /**
     * Echo marks of the last updateGraph: the first ones of each set form the pattern, the rest
     * are its feedback rounds. Levels are magnitudes. The arrays only ever grow, so a reader
     * holding a count never indexes past them.
     */
    int count1;
    int count2;
    float[] levels1 = new float[0];
    float[] levels2 = new float[0];
    private float[] positions1 = new float[0];
    private float[] positions2 = new float[0];
    private int patternCount1;
    private int patternCount2;
    private float patternLength;

    private Automation[] automations;

    private transient float tap1TimeTarget;
    private transient float tap2TimeTarget;
    private transient float tap1LevelTarget;
    private transient float tap2LevelTarget;
    private transient int tap1RepetitionsTarget;
    private transient int tap2RepetitionsTarget;
    private transient int feedbackTarget;
    private transient float dryMixTarget;
    private transient float wetMixTarget;

    /**
     * Interleaved input and echo history, at least MAX_REPETITIONS seconds and the pattern long,
     * written at historyPos.
     */
    private transient int[] inputHistory;
    private transient float[] echoHistory;
    private transient int historyPos;
    private transient int tailFrames;

    private transient String language;
    transient LanguageObject strings;

    /**
     * Defaults: left 250 ms at 70 % twice, right 375 ms at 50 % once, 30 % feedback, full dry and
     * half wet mix, one delay unit.
     */
    public MultitapDelay() {
        tap1Time = 0.25f;
        tap2Time = 0.375f;
        tap1Level = 0.7f;
        tap2Level = 0.5f;
        tap1Repetitions = 2;
        tap2Repetitions = 1;
        feedback = 30;
        dryMix = 1.0f;
        wetMix = 0.5f;
        taps = new ArrayList<MultitapTapGains>();
        taps.add(new MultitapTapGains(this));
        currentTap = 0;
        setTargets();
        language = "";
        strings = new LanguageObject();
        strings.loadLanguage("multitapdelay", language);
        // Times and levels are automated by a factor 0..2, repetitions, feedback and mixes by an
        // offset; a neutral curve (Y 0) gives factor 1 and offset 0.
        automations = new Automation[] {
            newAutomation("tap1Time", 0.0f, 2.0f, "x", 2),
            newAutomation("tap2Time", 0.0f, 2.0f, "x", 2),
            newAutomation("tap1Level", 0.0f, 2.0f, "x", 2),
            newAutomation("tap2Level", 0.0f, 2.0f, "x", 2),
            newAutomation("tap1Repetitions", -MAX_REPETITIONS, MAX_REPETITIONS, "", 0),
            newAutomation("tap2Repetitions", -MAX_REPETITIONS, MAX_REPETITIONS, "", 0),
            newAutomation("feedback", -100.0f, 100.0f, "%", 0),
            newAutomation("dryMix", -100.0f, 100.0f, "%", 0),
            newAutomation("wetMix", -100.0f, 100.0f, "%", 0)};
        updateGraph(1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f);
    }

    private Automation newAutomation(String key, float min, float max, String label, int decimals) {
        Automation automation = new Automation();
        automation.setTitle(strings.get(key));
        automation.setMinimum(min);
        automation.setMaximum(max);
        automation.setDisplayLabel(label);
        automation.setDisplayDecimals(decimals);
        return automation;
    }

    private void setTargets() {
        tap1TimeTarget = tap1Time;
        tap2TimeTarget = tap2Time;
        tap1LevelTarget = tap1Level;
        tap2LevelTarget = tap2Level;
        tap1RepetitionsTarget = tap1Repetitions;
        tap2RepetitionsTarget = tap2Repetitions;
        feedbackTarget = feedback;
        dryMixTarget = dryMix;
        wetMixTarget = wetMix;
    }

    private static float clamp(float value, float max, String key) {
        if (value < 0.0f || value > max)
            Debug.print("MultitapDelay: " + key + " out of range: " + value);
        return Math.min(max, Math.max(0.0f, value));
    }

    public LanguageObject getStrings() {
        return strings;
    }

    public MultitapTapGains getTap(int index) {
        return taps.get(index);
    }

    /**
     * Sets the left repeat time in seconds, 0..1. As in Delay, only an undoable change that differs
     * from the last undoable value fires an UndoEvent, with that old value (and, while linked, the
     * right one) in place while it fires; calls without undo change only the value.
     */
    public void setTap1Time(float value, boolean allowUndo) {
        value = clamp(value, 1.0f, "tap1Time");
        synchronized (this) {
            if (tap1TimeTarget != value && allowUndo) {
                tap1Time = tap1TimeTarget;
                if (linked)
                    tap2Time = tap2TimeTarget;
                fireUndoEvent(new UndoEvent(this, strings.get("tap1Time")));
                tap1TimeTarget = value;
                if (linked)
                    tap2TimeTarget = value;
            }
            tap1Time = value;
            if (linked)
                tap2Time = value;
        }
    }

    public void setTap2Time(float value, boolean allowUndo) {
        value = clamp(value, 1.0f, "tap2Time");
        synchronized (this) {
            if (tap2TimeTarget != value && allowUndo) {
                tap2Time = tap2TimeTarget;
                if (linked)
                    tap1Time = tap1TimeTarget;
                fireUndoEvent(new UndoEvent(this, strings.get("tap2Time")));
                tap2TimeTarget = value;
                if (linked)
                    tap1TimeTarget = value;
            }
            tap2Time = value;
            if (linked)
                tap1Time = value;
        }
    }

    /**
     * Sets the left repeat level, 0..1: the r-th repeat comes at this level to the power r.
     */
    public void setTap1Level(float value, boolean allowUndo) {
        value = clamp(value, 1.0f, "tap1Level");
        synchronized (this) {
            if (tap1LevelTarget != value && allowUndo) {
                tap1Level = tap1LevelTarget;
                if (linked)
                    tap2Level = tap2LevelTarget;
                fireUndoEvent(new UndoEvent(this, strings.get("tap1Level")));
                tap1LevelTarget = value;
                if (linked)
                    tap2LevelTarget = value;
            }
            tap1Level = value;
            if (linked)
                tap2Level = value;
        }
    }

    public void setTap2Level(float value, boolean allowUndo) {
        value = clamp(value, 1.0f, "tap2Level");
        synchronized (this) {
            if (tap2LevelTarget != value && allowUndo) {
                tap2Level = tap2LevelTarget;
                if (linked)
                    tap1Level = tap1LevelTarget;
                fireUndoEvent(new UndoEvent(this, strings.get("tap2Level")));
                tap2LevelTarget = value;
                if (linked)
                    tap1LevelTarget = value;
            }
            tap2Level = value;
            if (linked)
                tap1Level = value;
        }
    }

    public void setTap1Repetitions(int value, boolean allowUndo) {
        value = (int) clamp(value, MAX_REPETITIONS, "tap1Repetitions");
        synchronized (this) {
            if (tap1RepetitionsTarget != value && allowUndo) {
                tap1Repetitions = tap1RepetitionsTarget;
                if (linked)
                    tap2Repetitions = tap2RepetitionsTarget;
                fireUndoEvent(new UndoEvent(this, strings.get("tap1Repetitions")));
                tap1RepetitionsTarget = value;
                if (linked)
                    tap2RepetitionsTarget = value;
            }
            tap1Repetitions = value;
            if (linked)
                tap2Repetitions = value;
        }
    }

    public void setTap2Repetitions(int value, boolean allowUndo) {
        value = (int) clamp(value, MAX_REPETITIONS, "tap2Repetitions");
        synchronized (this) {
            if (tap2RepetitionsTarget != value && allowUndo) {
                tap2Repetitions = tap2RepetitionsTarget;
                if (linked)
                    tap1Repetitions = tap1RepetitionsTarget;
                fireUndoEvent(new UndoEvent(this, strings.get("tap2Repetitions")));
                tap2RepetitionsTarget = value;
                if (linked)
                    tap1RepetitionsTarget = value;
            }
            tap2Repetitions = value;
            if (linked)
                tap1Repetitions = value;
        }
    }

    /**
     * Feedback in percent, 0..100.
     */
    public void setFeedback(int value, boolean allowUndo) {
        value = (int) clamp(value, 100.0f, "feedback");
        synchronized (this) {
            if (feedbackTarget != value && allowUndo) {
                feedback = feedbackTarget;
                fireUndoEvent(new UndoEvent(this, strings.get("feedback")));
                feedbackTarget = value;
            }
            feedback = value;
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

    /**
     * Inverts the left echoes. An undo event is raised whenever the value changes, before it is
     * stored, as in Delay.setLeftInverted.
     */
    public void setTap1Sync(boolean value, boolean allowUndo) {
        synchronized (this) {
            if (tap1Sync != value && allowUndo)
                fireUndoEvent(new UndoEvent(this, strings.get("tap1Sync")));
            tap1Sync = value;
            if (linked)
                tap2Sync = value;
        }
    }

    public void setTap2Sync(boolean value, boolean allowUndo) {
        synchronized (this) {
            if (tap2Sync != value && allowUndo)
                fireUndoEvent(new UndoEvent(this, strings.get("tap2Sync")));
            tap2Sync = value;
            if (linked)
                tap1Sync = value;
        }
    }

    /**
     * Linking makes the right set follow the left, as in Delay.setLinked: its values, the delay
     * units' right levels and the right automations. Unlinking leaves both as they are.
     */
    public void setLinked(boolean value, boolean allowUndo) {
        synchronized (this) {
            if (linked != value && allowUndo)
                fireUndoEvent(new UndoEvent(this, strings.get("linked")));
            linked = value;
            if (linked) {
                tap2Time = tap1Time;
                tap2Level = tap1Level;
                tap2Repetitions = tap1Repetitions;
                tap2Sync = tap1Sync;
                setTargets();
                for (MultitapTapGains tap : taps) {
                    tap.secondLevel = tap.secondCommitted = tap.firstLevel;
                    tap.fourthLevel = tap.fourthCommitted = tap.thirdLevel;
                    tap.sixthLevel = tap.sixthCommitted = tap.fifthLevel;
                }
                for (int i = 0; i < 6; i += 2)
                    automations[i + 1].setEqual(automations[i]);
            }
        }
    }

    /**
     * Appends a tap with the default levels and makes it the current tap.
     */
    public void addTap(boolean allowUndo) {
        synchronized (this) {
            if (allowUndo)
                fireUndoEvent(new UndoEvent(this, strings.get("addTap")));
            taps.add(new MultitapTapGains(this));
            currentTap = taps.size() - 1;
        }
    }

    /**
     * Removes a tap, never the last one left; the current tap stays within the list.
     */
    public void removeTap(int index, boolean allowUndo) {
        synchronized (this) {
            if (taps.size() <= 1 || index < 0 || index >= taps.size())
                return;
            if (allowUndo)
                fireUndoEvent(new UndoEvent(this, strings.get("removeTap")));
            taps.remove(index);
            currentTap = Math.min(currentTap, taps.size() - 1);
        }
    }

    /**
     * Swaps the tap with the one before it; the current tap moves with it.
     */
    public void moveTapUp(int index, boolean allowUndo) {
        synchronized (this) {
            if (index < 1 || index >= taps.size())
                return;
            if (allowUndo)
                fireUndoEvent(new UndoEvent(this, strings.get("moveTapUp")));
            taps.add(index - 1, taps.remove(index));
            currentTap = index - 1;
        }
    }

    public void moveTapDown(int index, boolean allowUndo) {
        synchronized (this) {
            if (index < 0 || index >= taps.size() - 1)
                return;
            if (allowUndo)
                fireUndoEvent(new UndoEvent(this, strings.get("moveTapDown")));
            taps.add(index + 1, taps.remove(index));
            currentTap = index + 1;
        }
    }

    /**
     * Recomputes the echo marks from the settings, with the repeat times and levels multiplied by
     * the first four factors and the last three added to the repetitions and the feedback percent.
     * The panel passes 1, 1, 1, 1, 0, 0, 0; apply passes the automations' values.
     */
    public void updateGraph(float time1Factor, float time2Factor, float level1Factor, float level2Factor,
                            float repetitions1Offset, float repetitions2Offset, float feedbackOffset) {
        synchronized (this) {
            int repetitions1 = Math.round(Math.min(MAX_REPETITIONS, Math.max(0, tap1Repetitions + repetitions1Offset)));
            int repetitions2 = Math.round(Math.min(MAX_REPETITIONS, Math.max(0, tap2Repetitions + repetitions2Offset)));
            float gain = Math.min(100.0f, Math.max(0.0f, feedback + feedbackOffset)) / 100.0f;
            patternCount1 = (repetitions1 + 1) * taps.size();
            patternCount2 = (repetitions2 + 1) * taps.size();
            int rounds = 0;
            for (float roundGain = gain; rounds < MAX_ROUNDS && roundGain >= 0.01f; roundGain *= gain)
                rounds++;
            if (levels1.length < Math.max(patternCount1, patternCount2) * (rounds + 1)) {
                int size = (MAX_REPETITIONS + 1) * taps.size() * (MAX_ROUNDS + 1);
                positions1 = new float[size];
                positions2 = new float[size];
                levels1 = new float[size];
                levels2 = new float[size];
            }
            pattern(1, Math.min(1.0f, tap1Time * time1Factor), Math.min(1.0f, tap1Level * level1Factor), repetitions1, positions1, levels1);
            pattern(2, Math.min(1.0f, tap2Time * time2Factor), Math.min(1.0f, tap2Level * level2Factor), repetitions2, positions2, levels2);
            patternLength = 0.0f;
            for (int i = 0; i < patternCount1; i++)
                patternLength = Math.max(patternLength, positions1[i]);
            for (int i = 0; i < patternCount2; i++)
                patternLength = Math.max(patternLength, positions2[i]);
            if (patternLength <= 0.0f)
                rounds = 0;
            count1 = repeat(patternCount1, rounds, gain, positions1, levels1);
            count2 = repeat(patternCount2, rounds, gain, positions2, levels2);
        }
    }

    /**
     * The delay units' taps, then each repeat of them.
     */
    private void pattern(int set, float time, float level, int repetitions, float[] positions, float[] levels) {
        float position = 0.0f;
        float feed = 1.0f;
        for (int i = 0; i < taps.size(); i++) {
            MultitapTapGains tap = taps.get(i);
            position += set == 1 ? tap.firstLevel : tap.secondLevel;
            positions[i] = position;
            levels[i] = feed * (set == 1 ? tap.thirdLevel : tap.fourthLevel);
            feed *= set == 1 ? tap.fifthLevel : tap.sixthLevel;
        }
        for (int r = 1, k = taps.size(); r <= repetitions; r++) {
            for (int i = 0; i < taps.size(); i++, k++) {
                positions[k] = positions[i] + r * time;
                levels[k] = levels[i] * (float) Math.pow(level, r);
            }
        }
    }

    private int repeat(int count, int rounds, float gain, float[] positions, float[] levels) {
        int marks = count;
        for (int round = 1; round <= rounds; round++) {
            for (int k = 0; k < count; k++, marks++) {
                positions[marks] = positions[k] + round * patternLength;
                levels[marks] = levels[k] * (float) Math.pow(gain, round);
            }
        }
        return marks;
    }

    public float tap1Position(int index) {
        return positions1[index];
    }

    public float tap2Position(int index) {
        return positions2[index];
    }

    /**
     * The pattern's length in seconds, or with the drawn feedback rounds the time of the latest
     * mark, at least one second.
     */
    public float totalTime(boolean withFeedback) {
        synchronized (this) {
            if (!withFeedback)
                return patternLength;
            float last = 1.0f;
            for (int i = 0; i < count1; i++)
                last = Math.max(last, positions1[i]);
            for (int i = 0; i < count2; i++)
                last = Math.max(last, positions2[i]);
            return last;
        }
    }

    public boolean allowsSideChaining() {
        return false;
    }

    /**
     * Clears the history so playback starts with no echo.
     */
    public boolean startPlay() {
        inputHistory = null;
        echoHistory = null;
        historyPos = 0;
        tailFrames = 0;
        return true;
    }

    public void stopPlay() {
    }

    /**
     * True while the echo signal has not died away.
     */
    public boolean hasData() {
        return tailFrames > 0;
    }

    public boolean save(WriteInterface wi) {
        try {
            // Format version, the settings, the tap list and the automations, in the order read
            // expects.
            wi.writeFloat(1.0f);
            wi.writeFloat(tap1Time);
            wi.writeFloat(tap2Time);
            wi.writeFloat(tap1Level);
            wi.writeFloat(tap2Level);
            wi.writeInt(tap1Repetitions);
            wi.writeInt(tap2Repetitions);
            wi.writeBoolean(tap1Sync);
            wi.writeBoolean(tap2Sync);
            wi.writeInt(feedback);
            wi.writeFloat(dryMix);
            wi.writeFloat(wetMix);
            wi.writeBoolean(linked);
            wi.writeInt(taps.size());
            for (MultitapTapGains tap : taps) {
                wi.writeFloat(tap.firstLevel);
                wi.writeFloat(tap.secondLevel);
                wi.writeFloat(tap.thirdLevel);
                wi.writeFloat(tap.fourthLevel);
                wi.writeFloat(tap.fifthLevel);
                wi.writeFloat(tap.sixthLevel);
            }
            for (Automation automation : automations) {
                if (!automation.save(wi))
                    return false;
            }
        } catch (IOException ex) {
            Debug.print("MultitapDelay.save: " + ex);
            return false;
        }
        return true;
    }

    public boolean read(ReadInterface ri) {
        synchronized (this) {
            try {
                ri.readFloat();
                tap1Time = ri.readFloat();
                tap2Time = ri.readFloat();
                tap1Level = ri.readFloat();
                tap2Level = ri.readFloat();
                tap1Repetitions = ri.readInt();
                tap2Repetitions = ri.readInt();
                tap1Sync = ri.readBoolean();
                tap2Sync = ri.readBoolean();
                feedback = ri.readInt();
                dryMix = ri.readFloat();
                wetMix = ri.readFloat();
                linked = ri.readBoolean();
                int size = ri.readInt();
                List<MultitapTapGains> read = new ArrayList<MultitapTapGains>();
                for (int i = 0; i < size; i++) {
                    read.add(newTap(ri.readFloat(), ri.readFloat(), ri.readFloat(), ri.readFloat(), ri.readFloat(), ri.readFloat()));
                }
                taps = read;
                currentTap = 0;
                for (Automation automation : automations) {
                    if (!automation.read(ri))
                        return false;
                }
            } catch (IOException ex) {
                Debug.print("MultitapDelay.read: " + ex);
                return false;
            }
            setTargets();
            updateGraph(1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f);
        }
        return true;
    }

    /**
     * A tap of this delay holding the given levels, committed for undo.
     */
    private MultitapTapGains newTap(float first, float second, float third, float fourth, float fifth, float sixth) {
        MultitapTapGains tap = new MultitapTapGains(this);
        tap.firstLevel = tap.firstCommitted = first;
        tap.secondLevel = tap.secondCommitted = second;
        tap.thirdLevel = tap.thirdCommitted = third;
        tap.fourthLevel = tap.fourthCommitted = fourth;
        tap.fifthLevel = tap.fifthCommitted = fifth;
        tap.sixthLevel = tap.sixthCommitted = sixth;
        return tap;
    }

    public boolean close() {
        return true;
    }

    public void setLanguage(String l) {
        language = l;
        strings.loadLanguage("multitapdelay", language);
        String[] keys = {"tap1Time", "tap2Time", "tap1Level", "tap2Level", "tap1Repetitions",
            "tap2Repetitions", "feedback", "dryMix", "wetMix"};
        for (int i = 0; i < getNumAutomations(); i++)
            getAutomation(i).setTitle(strings.get(keys[i]));
    }

    public int getNumAutomations() {
        return automations.length;
    }

    /**
     * 0 tap 1 time, 1 tap 2 time, 2 tap 1 level, 3 tap 2 level, 4 tap 1 repetitions, 5 tap 2
     * repetitions, 6 feedback, 7 dry mix, 8 wet mix; else null.
     */
    public Automation getAutomation(int index) {
        if (index < 0 || index >= automations.length)
            return null;
        return automations[index];
    }

    /**
     * Copies settings, taps and automations, not the language or the history.
     */
    public void setEqual(EffectInterface e) {
        if (!(e instanceof MultitapDelay))
            return;
        MultitapDelay f = (MultitapDelay) e;
        synchronized (this) {
            tap1Time = f.tap1Time;
            tap2Time = f.tap2Time;
            tap1Level = f.tap1Level;
            tap2Level = f.tap2Level;
            tap1Repetitions = f.tap1Repetitions;
            tap2Repetitions = f.tap2Repetitions;
            tap1Sync = f.tap1Sync;
            tap2Sync = f.tap2Sync;
            feedback = f.feedback;
            dryMix = f.dryMix;
            wetMix = f.wetMix;
            linked = f.linked;
            List<MultitapTapGains> copied = new ArrayList<MultitapTapGains>();
            for (MultitapTapGains tap : f.taps)
                copied.add(newTap(tap.firstLevel, tap.secondLevel, tap.thirdLevel, tap.fourthLevel, tap.fifthLevel, tap.sixthLevel));
            taps = copied;
            currentTap = Math.min(f.currentTap, taps.size() - 1);
            setTargets();
            for (int i = 0; i < automations.length; i++)
                automations[i].setEqual(f.automations[i]);
            updateGraph(1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f);
        }
    }

    private float automated(int index, double time, float neutral) {
        if (automations[index].getIsActive())
            return automations[index].getValueAt(time);
        return neutral;
    }

    /**
     * Samples are interleaved. The echo pattern follows the automations at the start of each
     * block, the mixes at every frame. Input before cutIn or after cutOut enters the history
     * silenced, with 50 ms fades at both ends as in Delay, so the echoes ring on after the
     * selection.
     */
    public boolean apply(int[] data, int[] sideChain, int channels, int channel, float sampleRate,
                         double sampleTime, double cutIn, double cutOut) {
        double timePerFrame = 1.0 / sampleRate;
        synchronized (this) {
            updateGraph(automated(0, sampleTime, 1.0f), automated(1, sampleTime, 1.0f),
                        automated(2, sampleTime, 1.0f), automated(3, sampleTime, 1.0f),
                        automated(4, sampleTime, 0.0f), automated(5, sampleTime, 0.0f),
                        automated(6, sampleTime, 0.0f));
            float gain = Math.min(100.0f, Math.max(0.0f, feedback + automated(6, sampleTime, 0.0f))) / 100.0f;
            // Each channel's echo offsets in frames and signed levels: set 1 for the left (and a
            // mono) channel, set 2 for the right.
            int[][] offsets = {new int[patternCount1], new int[patternCount2]};
            float[][] levels = {new float[patternCount1], new float[patternCount2]};
            for (int k = 0; k < patternCount1; k++) {
                offsets[0][k] = Math.round(positions1[k] * sampleRate);
                levels[0][k] = tap1Sync ? -levels1[k] : levels1[k];
            }
            for (int k = 0; k < patternCount2; k++) {
                offsets[1][k] = Math.round(positions2[k] * sampleRate);
                levels[1][k] = tap2Sync ? -levels2[k] : levels2[k];
            }
            int period = Math.round(patternLength * sampleRate);
            // The history holds the longest echo; it is made anew (silent) only when it must grow.
            int historyFrames = Math.max((int) (MAX_REPETITIONS * sampleRate), period) + 1;
            if (inputHistory == null || inputHistory.length < historyFrames * channels) {
                inputHistory = new int[historyFrames * channels];
                echoHistory = new float[historyFrames * channels];
                historyPos = 0;
            }
            historyFrames = inputHistory.length / channels;

            for (int f = 0; f + channels <= data.length; f += channels) {
                double time = sampleTime + (f / channels) * timePerFrame;
                double fade = 1.0;
                if (time < cutIn)
                    fade = 0.0;
                else if (time < cutIn + 0.05)
                    fade = (time - cutIn) / 0.05;
                else if (cutOut >= 0.0 && time >= cutOut)
                    fade = 0.0;
                else if (cutOut >= 0.0 && time > cutOut - 0.05)
                    fade = (cutOut - time) / 0.05;
                float dry = Math.min(1.0f, Math.max(0.0f, dryMix + automated(7, time, 0.0f) * 0.01f));
                float wet = Math.min(1.0f, Math.max(0.0f, wetMix + automated(8, time, 0.0f) * 0.01f));

                boolean sounding = false;
                for (int c = 0; c < channels; c++) {
                    int in = (int) (data[f + c] * fade);
                    inputHistory[historyPos * channels + c] = in;
                    double echo = 0.0;
                    int set = Math.min(c, 1);
                    for (int k = 0; k < offsets[set].length; k++) {
                        echo += levels[set][k] * inputHistory[((historyPos - offsets[set][k] + historyFrames) % historyFrames) * channels + c];
                    }
                    if (period > 0)
                        echo += gain * echoHistory[((historyPos - period + historyFrames) % historyFrames) * channels + c];
                    echoHistory[historyPos * channels + c] = (float) echo;
                    if (in != 0 || Math.abs(echo) >= 1.0)
                        sounding = true;
                    // Channel mode 1 is the left slot only, 2 the right slot only.
                    if (channels > 1 && ((channel == 1 && c != 0) || (channel == 2 && c != 1)))
                        continue;
                    data[f + c] = (int) Math.min(Math.max(data[f + c] * dry + echo * wet, Integer.MIN_VALUE), Integer.MAX_VALUE);
                }
                if (sounding)
                    tailFrames = Math.max(period, 1);
                else if (tailFrames > 0)
                    tailFrames--;
                historyPos = (historyPos + 1) % historyFrames;
            }
        }
        return true;
    }
}
