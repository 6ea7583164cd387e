/*
 * Tests drive PitchShift as a host would: startPlay, then apply on consecutive blocks, each given
 * its start time in seconds, then stopPlay, and finally they measure the result. The peak helper
 * measures the strongest tone in the output, and the ratio and level tests use it. Other tests
 * check that only the selected stereo channel changes and that output returns to the input at the
 * loop end. They also check that panel key actions and typed commits through
 * PitchShiftFieldUpdateTask record no undo step, and that save and read through the undo streams
 * keep every setting and automation point.
 */
package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdelor.oreffect.AutomationPoint;
import com.evdelor.util.undo.UndoInputStream;
import com.evdelor.util.undo.UndoOutputStream;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sound.sampled.AudioFormat;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PitchShiftTest
{
    /**
     * Frequency, in 5 Hz steps from 200 to 1200 Hz, and level in dB relative to the input tone, of
     * the strongest component of the last 8192 samples of a 440 Hz mono tone run through the
     * effect in host-sized blocks (the last one short).
     */
    static double[] peak(PitchShift effect)
    {
        int rate = 44100;
        int[] samples = new int[rate];
        for (int i = 0; i < rate; i++)
        {
            // The amplitude of 8000 is shifted into the top 16 bits, so each sample is a
            // full-width int; 8000 << 16 is 524288000, well inside the int range.
            samples[i] = (int) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)) << 16;
        }
        effect.startPlay();
        // Blocks are 4096 samples long, so one second at 44100 Hz gives 10 full blocks plus a last
        // block of 3140 samples.
        for (int start = 0; start < rate; start += 4096)
        {
            int[] block = Arrays.copyOfRange(samples, start, Math.min(rate, start + 4096));
            // The last argument, 1.0 s, matches the length of the tone; the loop-end test shows
            // that this position is the loop end, past which the input is kept.
            effect.apply(block, block.clone(), 1, 0, rate, start / (double) rate, 0, 1.0);
            System.arraycopy(block, 0, samples, start, block.length);
        }
        effect.stopPlay();
        double best = 0, bestFrequency = 0;
        // Each pass computes one DFT bin over the last 8192 samples (about 0.19 s), which leaves
        // out the startup of the effect; 440 and 880 both fall exactly on the 5 Hz grid.
        for (double f = 200; f <= 1200; f += 5)
        {
            double re = 0, im = 0;
            for (int n = rate - 8192; n < rate; n++)
            {
                re += samples[n] * Math.cos(2 * Math.PI * f * n / rate);
                im += samples[n] * Math.sin(2 * Math.PI * f * n / rate);
            }
            if (re * re + im * im > best)
            {
                best = re * re + im * im;
                bestFrequency = f;
            }
        }
        // A sine of amplitude A summed over N samples gives a bin magnitude of A·N/2, so
        // 2·sqrt(best)/8192 estimates the output amplitude; dividing by the input amplitude gives
        // 0 dB when the level is unchanged.
        return new double[] {bestFrequency, 20 * Math.log10(2 * Math.sqrt(best) / 8192 / (8000 << 16))};
    }

    @Test
    void ratioTwoShiftsAToneAnOctaveUpAndRatioOneKeepsIt()
    {
        PitchShift effect = new PitchShift();
        effect.setPitchRatio(2, false);
        // The tolerance of 10 Hz is two steps of the frequency scan.
        assertEquals(880, peak(effect)[0], 10);
        // The same instance is reused: peak calls startPlay again, so this run starts from
        // whatever state startPlay sets.
        effect.setPitchRatio(1, false);
        assertEquals(440, peak(effect)[0], 10);
    }

    @Test
    void ratioOneKeepsTheLevel()
    {
        // The ratio is left at its default, which the key test shows to be 1 (PAGE_UP from it
        // gives 1.1).
        assertEquals(0, peak(new PitchShift())[1], 0.2);
    }

    @Test
    void anOctaveUpKeepsTheLevelWithinAFewDecibels()
    {
        PitchShift effect = new PitchShift();
        effect.setPitchRatio(2, false);
        assertEquals(0, peak(effect)[1], 6);
    }

    @Test
    void aSelectedStereoChannelIsShiftedAndTheOtherKeptAsInput()
    {
        for (int channel = 1; channel <= 2; channel++)
        {
            PitchShift effect = new PitchShift();
            effect.setPitchRatio(1.5f, false);
            int[] samples = new int[8 * 4096];
            for (int i = 0; i < samples.length; i++)
            {
                // Using i / 2 gives both interleaved samples of a frame the same value; 8 * 4096
                // ints is 16384 stereo frames.
                samples[i] = (int) (8000 * Math.sin(2 * Math.PI * 440 * (i / 2) / 44100.0)) << 16;
            }
            int[] input = samples.clone();
            effect.startPlay();
            for (int start = 0; start < samples.length; start += 4096)
            {
                int[] block = Arrays.copyOfRange(samples, start, start + 4096);
                // The start time counts frames (two ints each) rather than ints.
                effect.apply(block, block.clone(), 2, channel, 44100, start / 2 / 44100.0, -1, -1);
                System.arraycopy(block, 0, samples, start, block.length);
            }
            effect.stopPlay();
            // The other channel (right for 1, left for 2) is left as input.
            int[] changed = new int[2];
            for (int i = 0; i < samples.length; i++)
            {
                changed[i % 2] += (samples[i] != input[i]) ? 1 : 0;
            }
            // Index i % 2 is 0 for left. For channel 1, changed[1] (right) must be 0 and
            // changed[0] (left) must exceed a quarter of all ints, which is half of that channel's
            // samples. Channel 2 mirrors this.
            assertEquals(0, changed[2 - channel]);
            assertTrue(changed[channel - 1] > samples.length / 4);
        }
    }

    @Test
    void theFadeBeforeTheLoopEndEndsOnTheInputWithoutAJump()
    {
        PitchShift effect = new PitchShift();
        effect.setPitchRatio(1.5f, false);
        int[] samples = new int[8 * 4096];
        for (int i = 0; i < samples.length; i++)
        {
            samples[i] = (int) (8000 * Math.sin(2 * Math.PI * 440 * i / 44100.0)) << 16;
        }
        int[] input = samples.clone();
        effect.startPlay();
        for (int start = 0; start < samples.length; start += 4096)
        {
            int[] block = Arrays.copyOfRange(samples, start, start + 4096);
            effect.apply(block, block.clone(), 1, 0, 44100, start / 44100.0, 0, 30000 / 44100.0);
            System.arraycopy(block, 0, samples, start, block.length);
        }
        effect.stopPlay();
        // Sample 30000 is the loop end, past which the input is kept.
        double amplitude = 8000 << 16;
        // Just before the loop end, the output must be within 1% of the input, so the fade has
        // fully returned to the input.
        assertEquals(input[29999], samples[29999], 0.01 * amplitude);
        // The step across the loop end may be at most 10% of the amplitude; a 440 Hz tone at 44100
        // Hz itself moves up to about 6.3% of its amplitude per sample.
        assertEquals(samples[29999], samples[30000], 0.1 * amplitude);
    }

    @Test
    void keyActionsAndTypedCommitsEditTheirValueAndRecordNoUndoStep()
    {
        PitchShift effect = new PitchShift();
        PitchShiftPanel panel = new PitchShiftPanel(effect, new AudioFormat(44100, 16, 2, true, false));
        List<Float> seen = new ArrayList<>();
        // The listener records the ratio as it stands at the moment each undo event fires.
        effect.addUndoListener(e -> seen.add(effect.pitchRatio));

        press(panel.pitchRatioField, KeyEvent.VK_PAGE_UP);
        assertEquals(1.1f, effect.pitchRatio, 1e-6);
        // The field shows the ratio as a percentage, so 1.1 appears as 110.0.
        assertEquals("110.0", panel.pitchRatioField.getText());
        press(panel.overlapSlider, KeyEvent.VK_DOWN);
        assertEquals(0.94f, effect.getOverlap(), 1e-6);
        press(panel.smoothingSlider, KeyEvent.VK_PAGE_DOWN);
        assertEquals(0.01f, effect.getSmoothing(), 1e-6);
        // Single steps of the log slider move it each press (the shown position is rounded).
        int position = panel.frequencySlider.getValue();
        for (int i = 1; i <= 3; i++)
        {
            press(panel.frequencyField, KeyEvent.VK_UP);
            assertEquals(position + i, panel.frequencySlider.getValue());
        }
        assertEquals(20 * Math.pow(1000, (position + 3) / 1000.0), effect.cutoffFrequency, 0.1);

        panel.pitchRatioField.setText("150");
        // The update task is run directly on this thread. The field text is a percentage, so 150
        // becomes a ratio of 1.5, and overlap 80 becomes 0.8.
        new PitchShiftFieldUpdateTask(panel, panel.pitchRatioField).run();
        panel.overlapField.setText("80");
        new PitchShiftFieldUpdateTask(panel, panel.overlapField).run();
        assertEquals(1.5f, effect.pitchRatio);
        assertEquals(0.8f, effect.getOverlap());
        // The ratio slider holds the ratio times 1000.
        assertEquals(1500, panel.pitchRatioSlider.getValue());
        assertTrue(seen.isEmpty());

        // Leaving the field records one step, built while the ratio before it is in place; out of
        // range values are clamped.
        effect.setPitchRatio(3, true);
        // The single event arrives while pitchRatio still reads 1, the value before the unrecorded
        // key and typed edits; the ratio of 3 is then clamped to 2.
        assertEquals(List.of(1f), seen);
        assertEquals(2f, effect.pitchRatio);
    }

    static void press(JComponent component, int key)
    {
        // The action bound to the unmodified key in the WHEN_FOCUSED map is looked up and called
        // directly, so no focus or event queue is needed.
        Object name = component.getInputMap(JComponent.WHEN_FOCUSED).get(KeyStroke.getKeyStroke(key, 0));
        component.getActionMap().get(name).actionPerformed(new ActionEvent(component, 0, ""));
    }

    @Test
    void saveAndReadKeepSettingsAndAutomation(@TempDir Path dir) throws Exception
    {
        PitchShift effect = new PitchShift();
        effect.setPitchRatio(0.75f, false);
        effect.setFftSize(1024, false);
        effect.setSmoothing(0.05f, false);
        effect.setOverlap(0.85f, false);
        effect.setCutoffFrequency(3000, false);
        // Inserts the point (0.5, 40) at index 1 of the first automation.
        effect.getAutomation(0).add(1, new AutomationPoint(0.5f, 40f));
        effect.getAutomation(0).setIsActive(true, false);
        File file = dir.resolve("pitch").toFile();
        try (UndoOutputStream out = new UndoOutputStream(new FileOutputStream(file)))
        {
            assertTrue(effect.save(out));
        }
        PitchShift copy = new PitchShift();
        try (UndoInputStream in = new UndoInputStream(new FileInputStream(file)))
        {
            assertTrue(copy.read(in));
        }
        // List.equals compares the boxed values exactly: floats with floats and the FFT size as an
        // Integer.
        assertEquals(List.of(0.75f, 1024, 0.05f, 0.85f, 3000f), List.of(copy.pitchRatio,
                copy.getFftSize(), copy.getSmoothing(), copy.getOverlap(), copy.cutoffFrequency));
        assertTrue(copy.getAutomation(0).getIsActive());
        // Automation points are compared as the flat x, y lists built by
        // ShelvingFilterTest.points.
        assertEquals(ShelvingFilterTest.points(effect.getAutomation(0)),
                ShelvingFilterTest.points(copy.getAutomation(0)));
    }
}
