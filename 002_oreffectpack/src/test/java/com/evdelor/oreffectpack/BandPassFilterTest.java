/*
 * Tests BandPassFilter by measuring the level of sine tones run through it. It checks that
 * settings changed during playback keep the output continuous and at level. It exercises the
 * panel, its focus policy, key actions and undo events, and ends with a save and read round trip.
 * Each tone is a 16-bit value shifted into the top half of an int, repeated for both channels.
 */
package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdelor.oreffect.AutomationPoint;
import com.evdelor.util.undo.UndoInputStream;
import com.evdelor.util.undo.UndoOutputStream;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFormat;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BandPassFilterTest
{
    /**
     * The format is 44100 Hz, 16-bit, two channels, signed, little-endian. The panel tests pass it
     * to their constructors.
     */
    static final AudioFormat FORMAT = new AudioFormat(44100, 16, 2, true, false);

    /** Level change in dB of a one-second stereo tone run through the filter as the host does. */
    static double gainAt(BandPassFilter filter, double frequency)
    {
        int rate = 44100;
        int[] samples = new int[2 * rate];
        for (int i = 0; i < samples.length; i++)
        {
            // i / 2 gives the frame index, so both interleaved channels carry the same value.
            samples[i] = (int) (8000 * Math.sin(2 * Math.PI * frequency * (i / 2) / rate)) << 16;
        }
        int[] input = samples.clone();
        filter.startPlay();
        // The whole second goes through in one call, with null in place of the second buffer.
        filter.apply(samples, null, 2, 0, rate, 0, 0, 1.0);
        filter.stopPlay();
        double in = 0, out = 0;
        // Energy is compared over the middle 60% of samples, leaving out the first and last fifth.
        for (int i = samples.length / 5; i < samples.length * 4 / 5; i++)
        {
            in += (double) input[i] * input[i];
            out += (double) samples[i] * samples[i];
        }
        // The result is 10 * log10 of the energy ratio. 0 means an unchanged level, and -20 means
        // one hundredth of the energy.
        return 10 * Math.log10(out / in);
    }

    @Test
    void centreTonePassesAndFarTonesAreCut()
    {
        BandPassFilter filter = new BandPassFilter();
        filter.setOrder(4, false);
        filter.setLowCutoff(1000, false);
        // With these settings a 1000 Hz tone must come through within 1 dB, while 100 Hz and 10000
        // Hz lose more than 20 dB.
        filter.setHighCutoff(500, false);
        assertEquals(0, gainAt(filter, 1000), 1);
        assertTrue(gainAt(filter, 100) < -20);
        assertTrue(gainAt(filter, 10000) < -20);
    }

    @Test
    void setEqualWhilePlayingCrossfadesFromTheRunningFilter()
    {
        BandPassFilter playing = new BandPassFilter();
        BandPassFilter unchanged = new BandPassFilter();
        BandPassFilter other = new BandPassFilter();
        other.setLowCutoff(3000, false);
        int[][] blocks = new int[4][];
        for (int b = 0; b < 4; b++)
        {
            // The blocks are consecutive runs of 4410 frames, 0.1 s each. b * 4410 keeps the phase
            // running, so together they form one continuous 1000 Hz tone.
            blocks[b] = new int[2 * 4410];
            for (int i = 0; i < blocks[b].length; i++)
            {
                blocks[b][i] = (int) (8000 * Math.sin(2 * Math.PI * 1000 * (b * 4410 + i / 2) / 44100.0)) << 16;
            }
        }
        playing.startPlay();
        unchanged.startPlay();
        // Both filters process the same first two blocks, so they hold the same state when the
        // third block begins.
        for (int b = 0; b < 2; b++)
        {
            int[] copy = blocks[b].clone();
            playing.apply(blocks[b], null, 2, 0, 44100, b * 0.1, -1, -1);
            unchanged.apply(copy, null, 2, 0, 44100, b * 0.1, -1, -1);
        }
        // The playing filter takes the other filter's settings, including its low cutoff of 3000,
        // in mid-playback. The unchanged filter serves as the reference.
        playing.setEqual(other);
        int[] reference = blocks[2].clone();
        playing.apply(blocks[2], null, 2, 0, 44100, 0.2, -1, -1);
        unchanged.apply(reference, null, 2, 0, 44100, 0.2, -1, -1);
        // The first frames still come almost wholly from the filter that was running.
        for (int i = 0; i < 20; i++)
        {
            // The tolerance is 2% of the tone's peak in shifted units, 0.02 * (8000 << 16), about
            // 10.5 million. It is checked over the first 20 ints, which is 10 frames.
            assertEquals(reference[i], blocks[2][i], 0.02 * (8000 << 16), "sample " + i);
        }
    }

    @Test
    void orderRaisedWhilePlayingKeepsTheCentreTone()
    {
        BandPassFilter filter = new BandPassFilter();
        filter.setLowCutoff(1000, false);
        filter.setHighCutoff(500, false);
        double[] level = new double[20];
        filter.startPlay();
        for (int b = 0; b < 20; b++)
        {
            // The order changes after five 50 ms blocks of 2205 frames each, with time passed as b
            // * 0.05.
            if (b == 5)
            {
                filter.setOrder(4, false);
            }
            int[] block = new int[2 * 2205];
            for (int i = 0; i < block.length; i++)
            {
                block[i] = (int) (8000 * Math.sin(2 * Math.PI * 1000 * (b * 2205 + i / 2) / 44100.0)) << 16;
            }
            filter.apply(block, null, 2, 0, 44100, b * 0.05, -1, -1);
            for (int v : block)
            {
                level[b] += (double) v * v;
            }
        }
        for (int b = 5; b < 20; b++)
        {
            // Every block from the change onward must keep over 80% of the energy of the last
            // block before it.
            assertTrue(level[b] > 0.8 * level[4], "block " + b + ": " + level[b] / level[4]);
        }
    }

    @Test
    void focusCycleStepsBackTheWayItStepsForward()
    {
        BandPassFilterPanel panel = new BandPassFilterPanel(new BandPassFilter(), FORMAT);
        BandPassFilterPanelFocusPolicy policy = new BandPassFilterPanelFocusPolicy(panel);
        Component c = panel.slopeCombo;
        // Six steps forward from the combo box must come back to it, and each backward step must
        // undo the forward one.
        for (int i = 0; i < 6; i++)
        {
            Component next = policy.getComponentAfter(panel, c);
            assertEquals(c, policy.getComponentBefore(panel, next));
            c = next;
        }
        assertEquals(panel.slopeCombo, c);
    }

    @Test
    void keysAndLinkedUndoThroughThePanel()
    {
        BandPassFilter filter = new BandPassFilter();
        BandPassFilterPanel panel = new BandPassFilterPanel(filter, FORMAT);
        // The low cutoff starts at 4000, shown with one decimal.
        assertEquals("4000.0", panel.lowCutControl.getField().getText());
        ShelvingFilterTest.press(panel.lowCutControl.getField(), KeyEvent.VK_PAGE_DOWN);
        // Page Down lowers the low cutoff by more than 10% but leaves the high cutoff at 2000.
        assertTrue(filter.lowCutoff < 4000 * 0.9);
        assertEquals(2000f, filter.highCutoff);

        // Linked: the high cutoff keeps the ratio, and the undo event sees both old values.
        filter.setLowCutoff(4000, true);
        // Unlike the Page Down step, the change below, made with this box selected, moves the high
        // cutoff too: taking the low cutoff from 4000 to 1000 takes the high cutoff from 2000 to
        // 500, the same ratio of one half.
        panel.enabledCheckBox.setSelected(true);
        List<Float> seen = new ArrayList<>();
        // The listener reads both cutoffs when the event fires, and it sees the values from before
        // the change.
        filter.addUndoListener(e -> { seen.add(filter.lowCutoff); seen.add(filter.highCutoff); });
        filter.setLowCutoff(1000, true);
        assertEquals(List.of(4000f, 2000f), seen);
        assertEquals(500f, filter.highCutoff);
    }

    @Test
    void saveAndReadKeepSettingsAndAutomations(@TempDir Path dir) throws Exception
    {
        BandPassFilter filter = new BandPassFilter();
        filter.setOrder(8, false);
        filter.setLowCutoff(300, false);
        filter.setHighCutoff(150, false);
        filter.setLinked(true);
        // Only automation 1 is given a point and made active.
        filter.getAutomation(1).add(1, new AutomationPoint(0.5f, 0.4f));
        filter.getAutomation(1).setIsActive(true, false);
        File file = dir.resolve("bandpass").toFile();
        try (UndoOutputStream out = new UndoOutputStream(new FileOutputStream(file)))
        {
            assertTrue(filter.save(out));
        }
        BandPassFilter copy = new BandPassFilter();
        try (UndoInputStream in = new UndoInputStream(new FileInputStream(file)))
        {
            assertTrue(copy.read(in));
        }
        // Order, both cutoffs and the linked flag must come back exactly.
        assertEquals(List.of(8, 300f, 150f, true),
                List.of(copy.order, copy.lowCutoff, copy.highCutoff, copy.linked));
        assertTrue(copy.getAutomation(1).getIsActive());
        assertEquals(ShelvingFilterTest.points(filter.getAutomation(1)), ShelvingFilterTest.points(copy.getAutomation(1)));
    }
}
