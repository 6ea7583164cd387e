/*
 * Tests whether an effect that reads stored settings partway through playback changes its sound to
 * match. gainAfterRead saves one instance's settings, then plays a four-second stereo tone through
 * a second instance and reads the file into it once, near the one-second mark. It returns the
 * energy ratio over a window well after that read. The single test runs this for each filter and
 * equalizer and checks that the fresh instance ends up with the saved setting's boost or cut.
 */
package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.util.undo.UndoInputStream;
import com.evdelor.util.undo.UndoOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The host's Edit > Undo reads the stored settings into the playing effect: the sound must follow.
 */
class ReadWhilePlayingTest
{
    /** Level change in dB, 2.5 to 3.5 s into a tone played while saved is read in after one second. */
    static double gainAfterRead(EffectInterface playing, EffectInterface saved, double frequency, File file)
            throws Exception
    {
        try (UndoOutputStream out = new UndoOutputStream(new FileOutputStream(file)))
        {
            assertTrue(saved.save(out));
        }
        // Block sizes are in frames; each step of the loop advances 2·block ints because the tone
        // is stereo.
        int rate = 44100, block = 4096;
        int[] samples = new int[8 * rate];
        for (int i = 0; i < samples.length; i++)
        {
            // An amplitude of 3000 leaves headroom: a 12 dB boost (about 3.98×) of 3000 << 16 is
            // about 786 million, below the int maximum.
            samples[i] = (int) (3000 * Math.sin(2 * Math.PI * frequency * (i / 2) / rate)) << 16;
        }
        int[] input = samples.clone();
        playing.startPlay();
        for (int start = 0; start < samples.length; start += 2 * block)
        {
            // The frame position steps by 4096, so exactly one block start (frame 45056, about
            // 1.02 s) falls in [44100, 48196), and the read happens once, right before that block.
            if (start / 2 >= rate && start / 2 < rate + block)
            {
                try (UndoInputStream in = new UndoInputStream(new FileInputStream(file)))
                {
                    assertTrue(playing.read(in));
                }
            }
            int[] part = java.util.Arrays.copyOfRange(samples, start, Math.min(samples.length, start + 2 * block));
            // The second buffer is null here, and the end argument of 4.0 s equals the tone
            // length.
            playing.apply(part, null, 2, 0, rate, start / 2.0 / rate, 0, 4.0);
            System.arraycopy(part, 0, samples, start, part.length);
        }
        playing.stopPlay();
        double in = 0, out = 0;
        // The window from 5/8 to 7/8 of the ints covers both channels from 2.5 s to 3.5 s, well
        // after the read.
        for (int i = samples.length * 5 / 8; i < samples.length * 7 / 8; i++)
        {
            in += (double) input[i] * input[i];
            out += (double) samples[i] * samples[i];
        }
        return 10 * Math.log10(out / in);
    }

    @Test
    void filtersAndEqualizersFollowSettingsReadWhilePlaying(@TempDir Path dir) throws Exception
    {
        File file = dir.resolve("settings").toFile();

        ShelvingFilter shelf = new ShelvingFilter();
        shelf.setLowFrequency(1000, false);
        shelf.setGain(8, false);
        // A fresh shelf must reach the saved +8 dB on a 60 Hz tone, which lies below the saved
        // 1000 Hz frequency.
        assertEquals(8, gainAfterRead(new ShelvingFilter(), shelf, 60, file), 0.5);

        BandPassFilter band = new BandPassFilter();
        band.setLowCutoff(300, false);
        band.setHighCutoff(100, false);
        // The saved band settings must cut a 4000 Hz tone by more than 20 dB.
        assertTrue(gainAfterRead(new BandPassFilter(), band, 4000, file) < -20);

        GraphicEqualizer graphic = new GraphicEqualizer();
        graphic.setGain(12, 16, false);
        assertEquals(12, gainAfterRead(new GraphicEqualizer(), graphic, 4227, file), 1);

        ParametricEqualizer parametric = new ParametricEqualizer();
        parametric.setFrequency(5000, 1, false);
        parametric.setGain(12, 1, false);
        assertEquals(12, gainAfterRead(new ParametricEqualizer(), parametric, 10000, file), 1);

        BandStopFilter stop = new BandStopFilter();
        stop.setFrequency(1000, false);
        // A stop filter at 1000 Hz must cut a 1000 Hz tone by more than 20 dB after the read.
        assertTrue(gainAfterRead(new BandStopFilter(), stop, 1000, file) < -20);

        NotchFilter2 notch = new NotchFilter2();
        notch.setFrequency1(1000, false);
        assertTrue(gainAfterRead(new NotchFilter2(), notch, 1000, file) < -20);
    }
}
