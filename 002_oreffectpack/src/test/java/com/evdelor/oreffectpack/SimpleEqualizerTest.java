/*
 * Checks SimpleEqualizer by running a one-second stereo tone through apply in 4096-frame blocks
 * and measuring the level change in dB. It does this for a raised low band and for flat bands at
 * half mix. Panel tests drive the crossover and gain fields through key actions and the commit
 * task and expect no undo step. They then check that an undoable setGain clamps its value and
 * raises its event before the change. A save and read round trip compares gains, crossovers and
 * every automation, and checks that the next undoable change sees the read value.
 */
package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdelor.oreffect.AutomationPoint;
import com.evdelor.util.undo.UndoInputStream;
import com.evdelor.util.undo.UndoOutputStream;

import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sound.sampled.AudioFormat;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SimpleEqualizerTest
{
    static final int RATE = 44100;

    /** Level change in dB of a one-second stereo tone run through the equalizer in host blocks. */
    static double gainAt(SimpleEqualizer equalizer, double frequency)
    {
        int[] samples = new int[2 * RATE];
        for (int i = 0; i < RATE; i++)
        {
            // Amplitude 4000 in 16 bits, shifted into the top half of the int sample, on both
            // channels.
            samples[2 * i] = samples[2 * i + 1] = (int) (4000 * Math.sin(2 * Math.PI * frequency * i / RATE)) << 16;
        }
        // Kept unprocessed for the energy sums, since samples is overwritten with each processed
        // block.
        int[] input = samples.clone();
        equalizer.startPlay();
        // 8192 ints are 4096 stereo frames; 88200 = 10 * 8192 + 6280, so the last block holds 3140
        // frames.
        for (int start = 0; start < samples.length; start += 8192)
        {
            int[] block = Arrays.copyOfRange(samples, start, Math.min(samples.length, start + 8192));
            // Start time is start / 2 / RATE seconds, since start counts ints and a frame is two
            // ints.
            equalizer.apply(block, block.clone(), 2, 0, RATE, start / 2 / (double) RATE, 0, 1.0);
            System.arraycopy(block, 0, samples, start, block.length);
        }
        equalizer.stopPlay();
        double in = 0, out = 0;
        // i indexes ints, not frames: ints 22050 to 70560 are frames 11025 to 35280, 0.25 s to 0.8
        // s, with both channels summed.
        for (int i = RATE / 2; i < RATE * 8 / 5; i++)
        {
            in += (double) input[i] * input[i];
            out += (double) samples[i] * samples[i];
        }
        return 10 * Math.log10(out / in);
    }

    @Test
    void raisingTheLowBandRaisesALowToneAndLeavesAHighOne()
    {
        SimpleEqualizer equalizer = new SimpleEqualizer();
        equalizer.setGain(12, 0, false);
        // Band 0 acts as the low band: the 100 Hz tone gets the 12 dB and the 10 kHz tone is left
        // alone.
        assertEquals(12, gainAt(equalizer, 100), 0.5);
        assertEquals(0, gainAt(equalizer, 10000), 0.5);
        // The last, shorter host block (from 40960 frames) keeps the history of the ones before.
        assertEquals(12, GraphicEqualizerTest.gainAt(equalizer, 100, 0.93, 0.947), 1);
    }

    @Test
    void flatBandsAtHalfMixGiveAHighToneBack()
    {
        SimpleEqualizer equalizer = new SimpleEqualizer();
        // Mix automation (index 5) held at -50 %, so the mix is 0.5.
        equalizer.getAutomation(5).set(0, new AutomationPoint(0f, -0.5f));
        equalizer.getAutomation(5).set(1, new AutomationPoint(0f, -0.5f));
        equalizer.getAutomation(5).setIsActive(true, false);
        // With every band flat, half mix must leave a 10 kHz tone within 0.1 dB of its input
        // level.
        assertEquals(0, gainAt(equalizer, 10000), 0.1);
    }

    @Test
    void keyActionsAndTypedCommitsEditTheirValueAndRecordNoUndoStep()
    {
        SimpleEqualizer equalizer = new SimpleEqualizer();
        SimpleEqualizerPanel panel = new SimpleEqualizerPanel(equalizer, new AudioFormat(RATE, 16, 2, true, false));
        List<Float> seen = new ArrayList<>();
        // Records the band 0 gain when an undo event fires, so the list shows whether an edit made
        // an undo step and what stood before it.
        equalizer.addUndoListener(e -> seen.add(equalizer.getGain(0)));

        // With the low field unfocused the crossover actions move the high crossover.
        PitchShiftTest.press(panel.frequencyFields[1], KeyEvent.VK_PAGE_UP);
        PitchShiftTest.press(panel.frequencyFields[1], KeyEvent.VK_DOWN);
        assertEquals(3649f, equalizer.highCrossover);
        // The slider follows the field to the same 3649 Hz.
        assertEquals(3649, panel.frequencySliders[1].getValue());

        panel.gainFields[1].setText("-6");
        // Gain commits show on the slider in tenths of a dB: -6 dB becomes position -60.
        new EqualizerFieldCommitTask(panel, panel.gainFields[1]).run();
        panel.frequencyFields[0].setText("250");
        new EqualizerFieldCommitTask(panel, panel.frequencyFields[0]).run();
        panel.frequencyFields[0].setText("450");
        // Committing 450 after 250 leaves lowCrossover at 250, as the assert below requires.
        new EqualizerFieldCommitTask(panel, panel.frequencyFields[0]).run();
        assertEquals(-6f, equalizer.getGain(1));
        assertEquals(-60, panel.gainSliders[1].getValue());
        assertEquals(250f, equalizer.lowCrossover);
        // None of the key actions or commits above raised an undo event.
        assertTrue(seen.isEmpty());

        // Leaving a field records one step, built while the gain before it is in place; out of
        // range values are clamped.
        equalizer.setGain(25, 0, true);
        assertEquals(List.of(0f), seen);
        assertEquals(20f, equalizer.getGain(0));
    }

    @Test
    void saveAndReadKeepSettingsAndAutomationsAndBecomeTheUndoBaseline(@TempDir Path dir) throws Exception
    {
        SimpleEqualizer equalizer = new SimpleEqualizer();
        equalizer.setGain(-3, 0, false);
        equalizer.setGain(4.5f, 2, false);
        equalizer.setLowCrossover(350, false);
        equalizer.setHighCrossover(5000, false);
        for (int i = 0; i < equalizer.getNumAutomations(); i++)
        {
            // Point 1 at x 0.5 with y i + 1 gives each automation its own value to compare after
            // the read.
            equalizer.getAutomation(i).add(1, new AutomationPoint(0.5f, i + 1));
            equalizer.getAutomation(i).setIsActive(i % 2 == 1, false);
        }
        // TempDir removes the directory and this file after the test.
        File file = dir.resolve("eq").toFile();
        try (UndoOutputStream out = new UndoOutputStream(new FileOutputStream(file)))
        {
            assertTrue(equalizer.save(out));
        }
        SimpleEqualizer copy = new SimpleEqualizer();
        try (UndoInputStream in = new UndoInputStream(new FileInputStream(file)))
        {
            assertTrue(copy.read(in));
        }
        // Comparing one list gives a single failure message showing all five read values.
        assertEquals(List.of(-3f, 0f, 4.5f, 350f, 5000f), List.of(copy.getGain(0), copy.getGain(1),
                copy.getGain(2), copy.lowCrossover, copy.highCrossover));
        for (int i = 0; i < equalizer.getNumAutomations(); i++)
        {
            assertEquals(i % 2 == 1, copy.getAutomation(i).getIsActive());
            assertEquals(ShelvingFilterTest.points(equalizer.getAutomation(i)),
                    ShelvingFilterTest.points(copy.getAutomation(i)));
        }

        // The next undoable change is raised with the read crossover in place.
        List<Float> seen = new ArrayList<>();
        copy.addUndoListener(e -> seen.add(copy.lowCrossover));
        copy.setLowCrossover(220, true);
        assertEquals(List.of(350f), seen);
    }
}
