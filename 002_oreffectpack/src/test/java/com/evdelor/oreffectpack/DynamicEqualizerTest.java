/*
 * Checks a dynamic equalizer that cuts a band only when the tone in it is loud. The run helper
 * builds a two-second stereo sine and processes it in 4096-frame blocks between startPlay and
 * stopPlay. It returns the input and output. The gainAt helper turns the middle second of that
 * pair into a level change in dB. The cutAt1000 helper gives most tests the same one-band setting.
 * Other tests cover the channel choice, state left from earlier runs, the fade at the selection
 * end, panel keys and typed values, undo baselines, and save/read.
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
import java.util.List;

import javax.sound.sampled.AudioFormat;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DynamicEqualizerTest
{
    /**
     * A 44.1 kHz, 16-bit, stereo, signed, little-endian format, passed to the panel constructors.
     */
    static final AudioFormat FORMAT = new AudioFormat(44100, 16, 2, true, false);

    /** Input and output of a two-second stereo tone run through the effect in host-sized blocks. */
    static int[][] run(DynamicEqualizer equalizer, double frequency, double amplitude)
    {
        return run(equalizer, frequency, amplitude, 0);
    }

    /** The same, processing only the given channel (0 both, 1 left, 2 right). */
    static int[][] run(DynamicEqualizer equalizer, double frequency, double amplitude, int channel)
    {
        // A block is 4096 frames, so each step advances 2 * block ints.
        int rate = 44100, block = 4096;
        int[] samples = new int[4 * rate];
        for (int i = 0; i < samples.length; i++)
        {
            // The sine is scaled into the upper 16 bits. Amplitude 0.5 peaks near 16383 << 16,
            // about half of 2^31. i / 2 makes both channels of a frame equal.
            samples[i] = (int) (amplitude * 32767 * Math.sin(2 * Math.PI * frequency * (i / 2) / rate)) << 16;
        }
        // Keeps the untouched input so gainAt can compare energy before and after.
        int[] input = samples.clone();
        equalizer.startPlay();
        for (int start = 0; start < samples.length; start += 2 * block)
        {
            int[] part = java.util.Arrays.copyOfRange(samples, start, Math.min(samples.length, start + 2 * block));
            // The start time is the ints consumed, over 2, over the rate. channel selects both
            // (0), left (1) or right (2).
            equalizer.apply(part, null, 2, channel, rate, start / 2.0 / rate, 0, 2.0);
            System.arraycopy(part, 0, samples, start, part.length);
        }
        equalizer.stopPlay();
        return new int[][] { input, samples };
    }

    /** Level change in dB of the tone over its middle second. */
    static double gainAt(DynamicEqualizer equalizer, double frequency, double amplitude)
    {
        int[][] run = run(equalizer, frequency, amplitude);
        double in = 0, out = 0;
        // The middle half of the ints is the middle second. This skips the start-up and the fade
        // at the end.
        for (int i = run[0].length / 4; i < run[0].length * 3 / 4; i++)
        {
            in += (double) run[0][i] * run[0][i];
            out += (double) run[1][i] * run[1][i];
        }
        // An energy ratio in dB. For example, output energy 1/16 of the input gives about -12 dB.
        return 10 * Math.log10(out / in);
    }

    static DynamicEqualizer cutAt1000()
    {
        DynamicEqualizer equalizer = new DynamicEqualizer();
        // A new equalizer already holds band 0, which the tests configure instead of adding one.
        EqualizerBand band = equalizer.getBand(0);
        band.setFrequency(1000, false);
        band.setSecondFrequency(400, false);
        band.setThreshold(-30, false);
        band.setGain(-12, false);
        return equalizer;
    }

    @Test
    void loudToneInTheBandIsCutAndOneOutsideIsNot()
    {
        // Amplitude 0.5 at the band centre is cut by about the set 12 dB. A 5000 Hz tone passes
        // unchanged. Amplitude 0.01, about -40 dB, stays under the -30 threshold and is not cut.
        assertEquals(-12, gainAt(cutAt1000(), 1000, 0.5), 2);
        assertEquals(0, gainAt(cutAt1000(), 5000, 0.5), 1);
        assertEquals(0, gainAt(cutAt1000(), 1000, 0.01), 1);
    }

    @Test
    void everyBandCutsItsOwnTone()
    {
        DynamicEqualizer equalizer = cutAt1000();
        // The second band is built for this equalizer and added straight to its band list. The
        // test expects each band to cut its own tone.
        EqualizerBand second = new EqualizerBand(equalizer);
        second.setFrequency(3000, false);
        second.setGain(-12, false);
        equalizer.bands.add(second);
        assertEquals(-12, gainAt(equalizer, 1000, 0.5), 2);
        assertEquals(-12, gainAt(equalizer, 3000, 0.5), 2);
    }

    @Test
    void onlyTheChosenChannelIsProcessed()
    {
        for (int channel = 1; channel <= 2; channel++)
        {
            int[][] run = run(cutAt1000(), 1000, 0.5, channel);
            double[] in = new double[2], out = new double[2];
            for (int i = run[0].length / 4; i < run[0].length * 3 / 4; i++)
            {
                // Even ints are left and odd ints are right, so i % 2 sums each channel
                // separately.
                in[i % 2] += (double) run[0][i] * run[0][i];
                out[i % 2] += (double) run[1][i] * run[1][i];
            }
            // The chosen channel is cut by 12 dB, the other keeps its input.
            assertEquals(-12, 10 * Math.log10(out[channel - 1] / in[channel - 1]), 2);
            // The tight 0.01 dB tolerance means the other channel passes through practically
            // unchanged.
            assertEquals(0, 10 * Math.log10(out[2 - channel] / in[2 - channel]), 0.01);
        }
    }

    @Test
    void aRunAfterCopiedSettingsOrAMonoRunKeepsTheLevel()
    {
        DynamicEqualizer equalizer = cutAt1000();
        // A run at 5000 Hz first leaves processing state in the effect.
        gainAt(equalizer, 5000, 0.5);
        // After settings are copied from a fresh equalizer, a tone outside the band must still
        // come out unchanged, with nothing carried over from the earlier run.
        equalizer.setEqual(cutAt1000());
        assertEquals(0, gainAt(equalizer, 5000, 0.5), 1);

        DynamicEqualizer played = cutAt1000();
        played.startPlay();
        // A mono run of 4096 ints beforehand must not stop a later stereo run from cutting.
        played.apply(new int[4096], null, 1, 0, 44100, 0, 0, 2.0);
        played.stopPlay();
        assertEquals(-12, gainAt(played, 1000, 0.5), 2);
    }

    @Test
    void fadeOutGoesFromProcessedToDryAtTheSelectionEnd()
    {
        int[] out = run(cutAt1000(), 1000, 0.5)[1];
        int start = 0, end = 0;
        // Scans 44 ints, 22 frames, in two places. One starts 441 frames before the end, where the
        // fade begins. The other is the last 22 frames.
        for (int i = 0; i < 44; i++)
        {
            start = Math.max(start, Math.abs(out[out.length - 882 + i]));
            end = Math.max(end, Math.abs(out[out.length - 44 + i]));
        }
        // The 10 ms (441 frames) fade starts at the processed peak, 0.5 cut by 12 dB, and ends dry.
        assertEquals(0.13, start / 0x1p31, 0.05);
        assertEquals(0.5, end / 0x1p31, 0.05);
    }

    @Test
    void keysEditTheControlTheyName()
    {
        DynamicEqualizer equalizer = new DynamicEqualizer();
        DynamicEqualizerPanel panel = new DynamicEqualizerPanel(equalizer, FORMAT);
        EqualizerBand band = equalizer.getBand(0);
        // Each key runs the action bound to it in the field's focused input map. Together, PAGE_UP
        // then DOWN leave a gain of 4.9.
        press(panel.gainField, KeyEvent.VK_PAGE_UP);
        press(panel.gainField, KeyEvent.VK_DOWN);
        assertEquals(4.9f, band.gain, 1e-4);
        press(panel.thresholdField, KeyEvent.VK_PAGE_UP);
        assertEquals(-15f, band.threshold, 1e-4);
        press(panel.releaseField, KeyEvent.VK_PAGE_UP);
        assertEquals(0.1f, band.release, 1e-4);
        press(panel.attackField, KeyEvent.VK_PAGE_DOWN);
        assertEquals(0.02f, band.attack, 1e-4);
        press(panel.baseGainField, KeyEvent.VK_PAGE_DOWN);
        assertEquals(0.9f, equalizer.baseGain, 1e-4);
        press(panel.frequencyField, KeyEvent.VK_UP);
        // The frequency follows the slider on a log scale, 20 × 1000^(v / 1000). Slider 0 gives 20
        // Hz, 500 gives about 632 Hz and 1000 gives 20 kHz.
        assertEquals(20 * Math.pow(1000, (panel.frequencySlider.getValue()) / 1000.0), band.frequency, 0.01);
        // Moving the frequency leaves the second frequency at 100.
        assertEquals(100f, band.secondFrequency);
        // Key actions also rewrite the field text in the same format the fields show.
        assertEquals("4.9", panel.gainField.getText());
        assertEquals("-15.0", panel.thresholdField.getText());
    }

    static void press(JTextField field, int key)
    {
        ShelvingFilterTest.press(field, key);
    }

    @Test
    void typedCommitAndUndoEventWithOldValue()
    {
        DynamicEqualizer equalizer = new DynamicEqualizer();
        DynamicEqualizerPanel panel = new DynamicEqualizerPanel(equalizer, FORMAT);
        EqualizerBand band = equalizer.getBand(0);
        List<Float> seen = new ArrayList<>();
        equalizer.addUndoListener(e -> seen.add(band.release));
        panel.releaseField.setText("250");
        // Commits the typed 250 ms as 0.25 s and moves the slider to match, without firing an undo
        // event.
        new ValueFieldCommitTask(panel, panel.releaseField).run();
        assertEquals(0.25f, band.release, 1e-6);
        assertEquals(250, panel.releaseSlider.getValue());
        assertTrue(seen.isEmpty());
        // A recorded step fires one event holding 0.05. That is the value before the typed commit,
        // so typing did not move the undo baseline.
        band.setRelease(0.25f, true);
        assertEquals(List.of(0.05f), seen);
        // 0.9 is clamped to the upper bound of 0.5.
        band.setRelease(0.9f, false);
        assertEquals(0.5f, band.release);
    }

    @Test
    void saveAndReadKeepSettingsAndAutomations(@TempDir Path dir) throws Exception
    {
        DynamicEqualizer equalizer = cutAt1000();
        equalizer.setBaseGain(0.7f, false);
        equalizer.getBand(0).setAttack(0.05f, false);
        equalizer.getBand(0).setRelease(0.3f, false);
        // Adds a point at index 1 of automation 5 and activates it, so save must keep both the
        // point and the flag.
        equalizer.getBand(0).getAutomation(5).add(1, new AutomationPoint(0.5f, 0.4f));
        equalizer.getBand(0).getAutomation(5).setIsActive(true, false);
        File file = dir.resolve("dyneq").toFile();
        try (UndoOutputStream out = new UndoOutputStream(new FileOutputStream(file)))
        {
            assertTrue(equalizer.save(out));
        }
        DynamicEqualizer copy = new DynamicEqualizer();
        try (UndoInputStream in = new UndoInputStream(new FileInputStream(file)))
        {
            assertTrue(copy.read(in));
        }
        // Reads from the copy's last band. The next assertion shows reading replaced the bands
        // rather than appending to the default one.
        EqualizerBand a = equalizer.getBand(0), b = copy.getBand(copy.getBandCount() - 1);
        assertEquals(1, copy.getBandCount());
        assertEquals(List.of(0.7f, 1000f, 400f, -30f, -12f, 0.05f, 0.3f),
                List.of(copy.baseGain, b.frequency, b.secondFrequency, b.threshold, b.gain, b.attack, b.release));
        assertTrue(b.getAutomation(5).getIsActive());
        assertEquals(ShelvingFilterTest.points(a.getAutomation(5)), ShelvingFilterTest.points(b.getAutomation(5)));

        // The loaded values are the undo baselines: the next step records them.
        List<Float> seen = new ArrayList<>();
        copy.addUndoListener(e -> seen.add(b.frequency));
        b.setFrequency(2000, true);
        assertEquals(List.of(1000f), seen);
    }
}
