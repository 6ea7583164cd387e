/*
 * Tests for ShelvingFilter. gainAt measures the level change of a steady tone through the filter,
 * and play feeds it blocks while a callback changes settings at block starts. The tests check:
 * shelf gain; slope changes while playing, which must neither drop the level nor jump; stability
 * with a low frequency above half the sample rate; undo events from typed commits and key actions
 * on the panel; focus loss on unmoved sliders; and a save and read round trip. points, which
 * flattens automation points for comparison, is also used by PitchShiftTest.
 */
package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationPoint;
import com.evdelor.util.undo.UndoInputStream;
import com.evdelor.util.undo.UndoOutputStream;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.IntConsumer;

import javax.sound.sampled.AudioFormat;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ShelvingFilterTest
{
    /** Level change in dB of a one-second mono tone run through the filter as the host does. */
    static double gainAt(ShelvingFilter filter, double frequency)
    {
        int rate = 44100;
        int[] samples = new int[rate];
        for (int i = 0; i < rate; i++)
        {
            samples[i] = (int) (8000 * Math.sin(2 * Math.PI * frequency * i / rate)) << 16;
        }
        int[] input = samples.clone();
        filter.startPlay();
        // The whole second is applied as one block.
        filter.apply(samples, null, 1, 0, rate, 0, 0, 1.0);
        filter.stopPlay();
        double in = 0, out = 0;
        // Only 0.2 s to 0.8 s is measured, which skips the filter's startup.
        for (int i = rate / 5; i < rate * 4 / 5; i++)
        {
            in += (double) input[i] * input[i];
            out += (double) samples[i] * samples[i];
        }
        return 10 * Math.log10(out / in);
    }

    @Test
    void lowShelfRaisesToneBelowAndLeavesToneAbove()
    {
        ShelvingFilter filter = new ShelvingFilter();
        filter.setType(0, false);
        filter.setLowFrequency(1000, false);
        filter.setGain(6, false);
        // A 60 Hz tone under a 1000 Hz low shelf gets the full +6 dB, and 12000 Hz is left at 0
        // dB.
        assertEquals(6, gainAt(filter, 60), 0.5);
        assertEquals(0, gainAt(filter, 12000), 0.5);
    }

    /**
     * Plays a mono tone in 4096-frame blocks as the host does, first passing each block's start
     * frame to change, and returns the output.
     */
    static double[] play(ShelvingFilter filter, double frequency, int frames, IntConsumer change)
    {
        int rate = 44100;
        double[] output = new double[frames];
        filter.startPlay();
        for (int start = 0; start < frames; start += 4096)
        {
            // The callback runs before each block is built, so a setting changed here applies from
            // that block's first frame.
            change.accept(start);
            int[] block = new int[Math.min(4096, frames - start)];
            for (int i = 0; i < block.length; i++)
            {
                block[i] = (int) (8000 * Math.sin(2 * Math.PI * frequency * (start + i) / rate)) << 16;
            }
            // The block's start time is given in seconds, with -1 for both loop positions.
            filter.apply(block, null, 1, 0, rate, (double) start / rate, -1, -1);
            for (int i = 0; i < block.length; i++)
            {
                output[start + i] = block[i];
            }
        }
        return output;
    }

    @Test
    void slopeChangedWhilePlayingNeitherDropsNorJumpsTheTone()
    {
        // Raising 2 -> 8, then 8 -> 4 while that crossfade runs: a tone far above a low shelf
        // keeps its level in every 50 ms window.
        ShelvingFilter raised = new ShelvingFilter();
        raised.setLowFrequency(1000, false);
        // The slope changes at frame 20480 (about 0.46 s), then again at frame 40960, 20480 frames
        // after the first change.
        double[] out = play(raised, 12000, 3 * 44100, start -> {
            if (start == 5 * 4096)
            {
                raised.setSlope(8, false);
            }
            else if (start == 10 * 4096)
            {
                raised.setSlope(4, false);
            }
        });
        // The reference level is block 4 (frames 16384 to 20479), the block just before the first
        // change.
        double before = NotchFilter2Test.rms(out, 4 * 4096, 4096);
        // Each 2205-frame window (50 ms) from the first change to the end must keep more than 90%
        // of the reference RMS.
        for (int w = 5 * 4096; w + 2205 <= out.length; w += 2205)
        {
            assertTrue(NotchFilter2Test.rms(out, w, 2205) > 0.9 * before, "level at frame " + w + ": " + NotchFilter2Test.rms(out, w, 2205) / before);
        }
        // Lowering 8 -> 2: the frames right after the change still follow the slope 8 filter.
        ShelvingFilter lowered = new ShelvingFilter();
        ShelvingFilter kept = new ShelvingFilter();
        lowered.setSlope(8, false);
        kept.setSlope(8, false);
        double[] a = play(lowered, 3000, 6 * 4096, start -> {
            if (start == 5 * 4096)
            {
                lowered.setSlope(2, false);
            }
        });
        double[] b = play(kept, 3000, 6 * 4096, start -> { });
        for (int i = 5 * 4096; i < 5 * 4096 + 100; i++)
        {
            // For the first 100 frames after lowering the slope, the output must match an
            // unchanged slope-8 filter within 1% of the amplitude.
            assertEquals(b[i], a[i], 0.01 * 8000 * 65536, "frame " + i);
        }
    }

    @Test
    void lowFrequencyAboveHalfTheSampleRateKeepsEveryTypeStable()
    {
        // At 32000 Hz a low frequency of 20000 Hz lies above half the sample rate.
        int rate = 32000;
        ShelvingFilter filter = new ShelvingFilter();
        // 20000 Hz is above 16000 Hz, which is half of the 32000 Hz rate.
        filter.setLowFrequency(20000, false);
        for (int type = 0; type < 4; type++)
        {
            filter.setType(type, false);
            int[] samples = new int[rate];
            for (int i = 0; i < rate; i++)
            {
                samples[i] = (int) (8000 * Math.sin(2 * Math.PI * 1000 * i / rate)) << 16;
            }
            filter.startPlay();
            filter.apply(samples, null, 1, 0, rate, 0, -1, -1);
            double[] output = Arrays.stream(samples).asDoubleStream().toArray();
            for (int w = 0; w < rate; w += rate / 4)
            {
                // Dividing by the RMS of the input sine (amplitude/√2) makes 1 mean unchanged.
                // Each quarter second must stay between 0.5 and 2, roughly -6 to +6 dB, so neither
                // silence nor a runaway passes.
                double level = NotchFilter2Test.rms(output, w, rate / 4) / (8000 * 65536 / Math.sqrt(2));
                assertTrue(level > 0.5 && level < 2, "type " + type + ", frame " + w + ": level " + level);
            }
        }
    }

    @Test
    void undoEventsCarryOldValueAndTypedCommitsRecordNone() throws Exception
    {
        ShelvingFilter filter = new ShelvingFilter();
        ShelvingFilterPanel panel = new ShelvingFilterPanel(filter, new AudioFormat(44100, 16, 2, true, false));
        List<Float> seen = new ArrayList<>();
        // The listener records the gain as it stands when each undo event fires.
        filter.addUndoListener(e -> seen.add(filter.gain));

        // Typed commits (high frequency, gain) change the value but record no step of their own.
        panel.gainField.setText("-4.5");
        new ShelvingFilterFieldUpdateTask(panel, panel.gainField).run();
        panel.highFrequencyField.setText("5000");
        new ShelvingFilterFieldUpdateTask(panel, panel.highFrequencyField).run();
        assertEquals(-4.5f, filter.gain);
        assertEquals(5000f, filter.highFrequency);
        // The gain slider holds the gain times 10, so -4.5 dB is -45.
        assertEquals(-45, panel.gainSlider.getValue());
        assertTrue(seen.isEmpty());

        // Leaving the field records one step, built while the previous gain is still in place.
        filter.setGain(-4.5f, true);
        // The single event arrives while the gain still reads 2, its value before the typed
        // commit.
        assertEquals(List.of(2f), seen);
        assertEquals(-4.5f, filter.gain);
        filter.setGain(20, false);
        // A gain of 20 is clamped to 10.
        assertEquals(10f, filter.gain);
    }

    @Test
    void leavingUnmovedFrequencySlidersKeepsTheDefaultFrequencies()
    {
        ShelvingFilter filter = new ShelvingFilter();
        ShelvingFilterPanel panel = new ShelvingFilterPanel(filter, new AudioFormat(44100, 16, 2, true, false));
        // Focus is lost on both sliders without moving them; the default low frequency of 4000
        // above the high frequency of 2000 must survive this.
        panel.focusLost(new FocusEvent(panel.lowFrequencySlider, FocusEvent.FOCUS_LOST));
        panel.focusLost(new FocusEvent(panel.highFrequencySlider, FocusEvent.FOCUS_LOST));
        assertEquals(4000f, filter.lowFrequency);
        assertEquals(2000f, filter.highFrequency);
    }

    @Test
    void keyActionsOnFieldsEditTheValueTheyName()
    {
        ShelvingFilter filter = new ShelvingFilter();
        ShelvingFilterPanel panel = new ShelvingFilterPanel(filter, new AudioFormat(44100, 16, 2, true, false));
        press(panel.gainField, KeyEvent.VK_PAGE_UP);
        // PAGE_UP moves the gain from 2 to 3, and the field shows 3.0.
        assertEquals(3f, filter.gain, 1e-4);
        assertEquals("3.0", panel.gainField.getText());

        int position = panel.lowFrequencySlider.getValue();
        press(panel.lowFrequencyField, KeyEvent.VK_DOWN);
        assertEquals(position - 1, panel.lowFrequencySlider.getValue());
        // The slider is logarithmic: frequency = 20·1000^(position/1000), so DOWN lowers it by one
        // position.
        assertEquals(20 * Math.pow(1000, (position - 1) / 1000.0), filter.lowFrequency, 0.1);

        float low = filter.lowFrequency;
        press(panel.highFrequencyField, KeyEvent.VK_PAGE_DOWN);
        assertEquals(low, filter.lowFrequency);
        // PAGE_DOWN on the high field lowers only the high frequency, by more than 10% from 2000.
        assertTrue(filter.highFrequency < 2000 * 0.9);
    }

    static void press(JComponent field, int key)
    {
        Object name = field.getInputMap(JComponent.WHEN_FOCUSED).get(KeyStroke.getKeyStroke(key, 0));
        field.getActionMap().get(name).actionPerformed(new ActionEvent(field, 0, ""));
    }

    @Test
    void saveAndReadKeepSettingsAndAutomations(@TempDir Path dir) throws Exception
    {
        ShelvingFilter filter = new ShelvingFilter();
        filter.setType(2, false);
        filter.setSlope(6, false);
        filter.setLowFrequency(300, false);
        filter.setHighFrequency(7000, false);
        filter.setGain(-3.5f, false);
        filter.getAutomation(2).add(1, new AutomationPoint(0.5f, 0.4f));
        filter.getAutomation(2).setIsActive(true, false);
        File file = dir.resolve("shelf").toFile();
        try (UndoOutputStream out = new UndoOutputStream(new FileOutputStream(file)))
        {
            assertTrue(filter.save(out));
        }
        ShelvingFilter copy = new ShelvingFilter();
        try (UndoInputStream in = new UndoInputStream(new FileInputStream(file)))
        {
            assertTrue(copy.read(in));
        }
        // List.equals compares the boxed ints and floats exactly.
        assertEquals(List.of(2, 6, 300f, 7000f, -3.5f),
                List.of(copy.type, copy.slope, copy.lowFrequency, copy.highFrequency, copy.gain));
        assertTrue(copy.getAutomation(2).getIsActive());
        assertEquals(points(filter.getAutomation(2)), points(copy.getAutomation(2)));
    }

    static List<Float> points(Automation automation)
    {
        List<Float> values = new ArrayList<>();
        // Each point adds its x and then its y, so two lists are equal only when every point
        // matches in order.
        for (int i = 0; i < automation.size(); i++)
        {
            values.add(automation.get(i).getX());
            values.add(automation.get(i).getY());
        }
        return values;
    }
}
