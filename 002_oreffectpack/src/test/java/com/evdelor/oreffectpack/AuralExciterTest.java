/*
 * Tests AuralExciter in three ways. Synthetic sine tones are fed through it in host-sized blocks
 * and single frequencies of the result are measured. Its AuralExciterPanel is driven with key
 * presses, typed commits and focus changes while an undo listener records the output gain that
 * each event sees. Its settings are saved to a temporary file and read into a fresh instance.
 * Samples are 16-bit values held in the top half of an int.
 */
package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdelor.oreffect.AutomationPoint;
import com.evdelor.util.undo.UndoInputStream;
import com.evdelor.util.undo.UndoOutputStream;

import java.awt.event.FocusEvent;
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

class AuralExciterTest
{
    /**
     * One second is RATE frames, which is twice as many interleaved ints.
     */
    static final int RATE = 44100;

    /** A stereo tone (16-bit, shifted left by 16) run through the exciter in host blocks. */
    static int[] through(AuralExciter exciter, double frequency)
    {
        int[] samples = new int[2 * RATE];
        for (int i = 0; i < RATE; i++)
        {
            // Both channels get the same value. Shifting by 16 puts the 16-bit sample in the high
            // half of the int, so an amplitude of 8000 reads back through >> 16 or by dividing by
            // 65536.
            samples[2 * i] = samples[2 * i + 1] = (int) (8000 * Math.sin(2 * Math.PI * frequency * i / RATE)) << 16;
        }
        exciter.startPlay();
        // Steps of 8192 ints are 4096 stereo frames, and Math.min cuts the last block short. The
        // time passed is the block's start in seconds: start 8192 gives 4096 / 44100, about 0.093.
        for (int start = 0; start < samples.length; start += 8192)
        {
            int[] block = Arrays.copyOfRange(samples, start, Math.min(samples.length, start + 8192));
            exciter.apply(block, block.clone(), 2, 0, RATE, start / 2 / (double) RATE, 0, 1.0);
            // The processed block is copied back so that the returned array holds the exciter's
            // output.
            System.arraycopy(block, 0, samples, start, block.length);
        }
        exciter.stopPlay();
        return samples;
    }

    /** Amplitude of the left channel's component at f over the middle half second. */
    static double level(int[] samples, double f)
    {
        // This is a single-bin DFT: correlating with both cosine and sine at f gives the
        // component's magnitude whatever its phase.
        double re = 0, im = 0;
        // Frames 11025 up to 33075 cover the middle half second, clear of both ends of the tone.
        for (int n = RATE / 4; n < RATE * 3 / 4; n++)
        {
            re += samples[2 * n] * Math.cos(2 * Math.PI * f * n / RATE);
            im += samples[2 * n] * Math.sin(2 * Math.PI * f * n / RATE);
        }
        // Scaling by 2 / N, with N = 22050 frames, turns the sum into a peak amplitude, and
        // dividing by 65536 undoes the shift. An unprocessed 8000 tone reads about 8000.
        return 2 * Math.hypot(re, im) / (RATE / 2) / 65536;
    }

    @Test
    void toneAboveTheFrequencyGainsHarmonicsAndToneFarBelowPasses()
    {
        AuralExciter exciter = new AuralExciter();
        exciter.setFrequency(3000, false);
        int[] high = through(exciter, 5000);
        // With the frequency at 3000, a 5000 Hz tone must gain a component at 15000 Hz, three
        // times its frequency.
        assertTrue(level(high, 15000) > 200, "third harmonic " + level(high, 15000));
        int[] low = through(exciter, 100);
        // A 100 Hz tone keeps its level within 150 of 8000 and gains almost nothing at 300 Hz.
        assertEquals(8000, level(low, 100), 150);
        assertTrue(level(low, 300) < 10);
        // The 50 ms fades at both ends blend the tone with itself, at its own level.
        for (int i = 0; i < 2 * 2205; i++)
        {
            // The loop covers 2205 frames at each end. Values are compared in 16-bit units against
            // a bound just above the tone's 8000 peak.
            assertTrue(Math.abs(low[i] >> 16) < 8200 && Math.abs(low[low.length - 1 - i] >> 16) < 8200);
        }
    }

    @Test
    void keyActionsAndTypedCommitsEditTheirValueAndRecordNoUndoStep()
    {
        AuralExciter exciter = new AuralExciter();
        AuralExciterPanel panel = new AuralExciterPanel(exciter, new AudioFormat(RATE, 16, 2, true, false));
        List<Float> seen = new ArrayList<>();
        exciter.addUndoListener(e -> seen.add(exciter.getOutputGain()));

        // Page Up on the gain field lands on 5 dB. The gain slider counts tenths of a decibel, so
        // the slider reads 50.
        PitchShiftTest.press(panel.gainField, KeyEvent.VK_PAGE_UP);
        assertEquals(5f, exciter.getOutputGain());
        assertEquals(50, panel.gainSlider.getValue());
        // One arrow key on the slider moves it one position, which is 0.1 dB.
        PitchShiftTest.press(panel.gainSlider, KeyEvent.VK_DOWN);
        assertEquals(4.9f, exciter.getOutputGain());
        PitchShiftTest.press(panel.dryMixField, KeyEvent.VK_DOWN);
        assertEquals(0.99f, exciter.getDryMix());
        PitchShiftTest.press(panel.wetMixSlider, KeyEvent.VK_PAGE_DOWN);
        assertEquals(0.9f, exciter.getWetMix());
        // The wet mix field shows percent, so 0.9 reads as 90.
        assertEquals("90", panel.wetMixField.getText());
        // The frequency slider maps position p to 20 * 1000^(p / 1000) Hz. So 0 gives 20 Hz, 500
        // about 632 Hz and 1000 gives 20000 Hz.
        int position = panel.frequencySlider.getValue();
        PitchShiftTest.press(panel.frequencyField, KeyEvent.VK_PAGE_DOWN);
        assertEquals(position - 50, panel.frequencySlider.getValue());
        assertEquals(20 * Math.pow(1000, (position - 50) / 1000.0), exciter.getFrequency(), 0.1);

        panel.dryMixField.setText("40");
        // The text is put in first, then the commit task is run directly.
        new AuralExciterFieldCommitTask(panel, panel.dryMixField).run();
        panel.gainField.setText("-6");
        new AuralExciterFieldCommitTask(panel, panel.gainField).run();
        assertEquals(0.4f, exciter.getDryMix());
        assertEquals(-60, panel.gainSlider.getValue());
        // None of the key actions or commits above fired an undo event.
        assertTrue(seen.isEmpty());

        // Leaving a field records one step, built while the gain before it is in place; out of
        // range values are clamped.
        exciter.setOutputGain(30, true);
        assertEquals(List.of(0f), seen);
        assertEquals(20f, exciter.getOutputGain());
    }

    @Test
    void leavingAnUnmovedSliderKeepsTheTypedValueAndRecordsKeySteps()
    {
        AuralExciter exciter = new AuralExciter();
        AuralExciterPanel panel = new AuralExciterPanel(exciter, new AudioFormat(RATE, 16, 2, true, false));
        List<Float> seen = new ArrayList<>();
        exciter.addUndoListener(e -> seen.add(exciter.getOutputGain()));

        // 3.45 dB lies between two slider positions; tabbing through the slider keeps it.
        panel.gainField.setText("3.45");
        // Both focus losses are delivered by hand, field first and then slider, as tabbing through
        // would.
        panel.focusLost(new FocusEvent(panel.gainField, FocusEvent.FOCUS_LOST));
        panel.focusLost(new FocusEvent(panel.gainSlider, FocusEvent.FOCUS_LOST));
        assertEquals(3.45f, exciter.getOutputGain());
        assertEquals(List.of(0f), seen);

        // A key step on the slider is recorded when the slider is left.
        PitchShiftTest.press(panel.gainSlider, KeyEvent.VK_UP);
        panel.focusLost(new FocusEvent(panel.gainSlider, FocusEvent.FOCUS_LOST));
        // The step starts from the slider's whole position, not from 3.45: 3.45 + 0.1 would be
        // 3.55, but the result is 3.6.
        assertEquals(3.6f, exciter.getOutputGain());
        // The second event sees 3.45, the gain in place before the key step.
        assertEquals(List.of(0f, 3.45f), seen);
    }

    @Test
    void saveAndReadKeepSettingsAndAutomations(@TempDir Path dir) throws Exception
    {
        AuralExciter exciter = new AuralExciter();
        exciter.setFrequency(2500, false);
        exciter.setType(3, false);
        exciter.setThreshold(-20, false);
        exciter.setOutputGain(-4.5f, false);
        exciter.setDryMix(0.6f, false);
        exciter.setWetMix(0.3f, false);
        // Each automation gets its own value, i + 1, at index 1, and every other one is made
        // active, so a mix-up between automations or flags would show.
        for (int i = 0; i < exciter.getNumAutomations(); i++)
        {
            exciter.getAutomation(i).add(1, new AutomationPoint(0.5f, i + 1));
            exciter.getAutomation(i).setIsActive(i % 2 == 0, false);
        }
        File file = dir.resolve("exciter").toFile();
        try (UndoOutputStream out = new UndoOutputStream(new FileOutputStream(file)))
        {
            assertTrue(exciter.save(out));
        }
        AuralExciter copy = new AuralExciter();
        try (UndoInputStream in = new UndoInputStream(new FileInputStream(file)))
        {
            assertTrue(copy.read(in));
        }
        // All six settings must come back with the values set above.
        assertEquals(List.of(2500f, 3, -20f, -4.5f, 0.6f, 0.3f), List.of(copy.getFrequency(), copy.getType(),
                copy.getThreshold(), copy.getOutputGain(), copy.getDryMix(), copy.getWetMix()));
        for (int i = 0; i < exciter.getNumAutomations(); i++)
        {
            assertEquals(i % 2 == 0, copy.getAutomation(i).getIsActive());
            assertEquals(ShelvingFilterTest.points(exciter.getAutomation(i)),
                    ShelvingFilterTest.points(copy.getAutomation(i)));
        }
    }
}
