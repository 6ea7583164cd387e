/*
 * Checks a dither effect by running stereo 16-bit-in-int signals through it in host-sized blocks
 * and comparing output with input. The run helper clones the input and calls startPlay, then apply
 * on each block, then stopPlay. The bandPower helper measures the output spectrum with a direct
 * DFT. One test checks how far the dither moves each 16-bit value at two depths. One checks that
 * shaping lowers noise only in a middle band. One checks that panel clicks fire undo events and
 * that save/read restores every setting.
 */
package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdelor.util.undo.UndoInputStream;
import com.evdelor.util.undo.UndoOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.Arrays;

import javax.sound.sampled.AudioFormat;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DitherTest
{
    /**
     * Frames per second. An array of 4 * RATE interleaved stereo ints is two seconds of audio.
     */
    static final int RATE = 44100;

    /** Two seconds of stereo input run through the effect as the host does; returns the output. */
    static int[] run(Dither dither, int[] input)
    {
        // Works on a copy, so the caller's input stays intact and can be compared with the output
        // sample by sample.
        int[] samples = input.clone();
        dither.startPlay();
        // A step of 2048 ints is 1024 stereo frames. The last block is shorter when the length is
        // not a multiple of 2048.
        for (int block = 0; block < samples.length; block += 2048)
        {
            int[] part = Arrays.copyOfRange(samples, block, Math.min(block + 2048, samples.length));
            // The start time in seconds is the frame index over the rate. For example, block 4096
            // is frame 2048, about 0.0464 s. The last argument equals the two-second length of the
            // input.
            dither.apply(part, null, 2, 0, RATE, block / 2 / (double) RATE, 0, 2.0);
            // apply changes the part array in place, so the processed block is copied back over
            // the same range.
            System.arraycopy(part, 0, samples, block, part.length);
        }
        dither.stopPlay();
        return samples;
    }

    /** Mean power of the left channel in the band lo..hi Hz, by a direct DFT over one second. */
    static double bandPower(int[] x, double lo, double hi)
    {
        double sum = 0;
        // n = RATE samples is one second of left-channel frames. count ends up as the number of 5
        // Hz bins visited.
        int n = RATE, count = 0;
        // Bins are 5 Hz apart. For example, 50..300 Hz visits 50 frequencies, 50 through 295.
        for (double f = lo; f < hi; f += 5, count++)
        {
            double re = 0, im = 0;
            for (int i = 0; i < n; i++)
            {
                // Even indices are the left channel. Starting at frame RATE / 2 reads the middle
                // second of a two-second signal, frames 22050 to 66149.
                double v = x[2 * (i + RATE / 2)];
                re += v * Math.cos(2 * Math.PI * f * i / RATE);
                im += v * Math.sin(2 * Math.PI * f * i / RATE);
            }
            sum += re * re + im * im;
        }
        // Averaging over the bins makes ratios between two runs compare noise density, whatever
        // the width of the band.
        return sum / count;
    }

    @Test
    void addsNoiseOfTheChosenDepth()
    {
        int[] input = new int[4 * RATE];
        for (int i = 0; i < input.length; i += 2)
        {
            // A 440 Hz sine of amplitude 8000 sits in the upper 16 bits, the same on both
            // channels. i / 2 is the frame index.
            input[i] = input[i + 1] = (int) (8000 * Math.sin(2 * Math.PI * 440 * i / 2 / RATE)) << 16;
        }
        // Runs depth 1 and then depth 3.
        for (int level = 1; level <= 3; level += 2)
        {
            Dither dither = new Dither();
            dither.setLevel(level, false);
            // Distribution 1 is the value the panel's triangular button sets, as the save test
            // below shows.
            dither.setDistribution(1, false);
            int[] output = run(dither, input);
            int min = 0, max = 0, changed = 0;
            // Skips the first RATE ints, half a second of stereo, before measuring.
            for (int i = RATE; i < input.length; i++)
            {
                // as the host writes it: the 16-bit value of each int
                int step = (output[i] >> 16) - (input[i] >> 16);
                min = Math.min(min, step);
                max = Math.max(max, step);
                changed += step != 0 ? 1 : 0;
            }
            // Dither must change more than a tenth of all samples, not just a few.
            assertTrue(changed > input.length / 10);
            // The change spans -level to level - 1. For example, depth 3 gives steps from -3 to 2.
            assertEquals(-level, min);
            assertEquals(level - 1, max);
        }
    }

    @Test
    void shapingLowersTheNoiseInTheMiddleBandsOnly()
    {
        int[] silence = new int[4 * RATE];
        Dither flat = new Dither();
        Dither shaped = new Dither();
        shaped.setShaping(true, false);
        int[] a = run(flat, silence), b = run(shaped, silence);
        double low = bandPower(b, 50, 300) / bandPower(a, 50, 300);
        double mid = bandPower(b, 1500, 2200) / bandPower(a, 1500, 2200);
        double high = bandPower(b, 14000, 15000) / bandPower(a, 14000, 15000);
        // random noise measured over one second: a few dB of spread, far less than the -10 dB
        assertEquals(0, 10 * Math.log10(low), 3);
        // Only the middle band must drop, by about 10 dB. The low and high bands stay within 3 dB
        // of flat dither.
        assertEquals(-10, 10 * Math.log10(mid), 3);
        assertEquals(0, 10 * Math.log10(high), 3);
    }

    @Test
    void panelAndSaveReadKeepEverySetting(@TempDir Path dir) throws Exception
    {
        Dither dither = new Dither();
        DitherPanel panel = new DitherPanel(dither, new AudioFormat(RATE, 16, 2, true, false));
        java.util.List<Object> seen = new java.util.ArrayList<>();
        // Each undo event records the shaping flag as it is when the event fires.
        dither.addUndoListener(e -> seen.add(dither.shaping));
        panel.shapingBox.doClick();
        panel.triangularButton.doClick();
        panel.level3Button.doClick();
        // Three clicks give three events. The first sees false, so an event carries the value from
        // before its change.
        assertEquals(java.util.List.of(false, true, true), seen);
        assertTrue(dither.shaping);

        File file = dir.resolve("dither").toFile();
        try (UndoOutputStream out = new UndoOutputStream(new FileOutputStream(file)))
        {
            assertTrue(dither.save(out));
        }
        Dither copy = new Dither();
        try (UndoInputStream in = new UndoInputStream(new FileInputStream(file)))
        {
            assertTrue(copy.read(in));
        }
        // A fresh effect read back from the file holds all three settings set through the panel.
        assertEquals(java.util.List.of(1, 3, true), java.util.List.of(copy.distribution, copy.level, copy.shaping));
    }
}
