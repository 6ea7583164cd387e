/*
 * Checks the low-pass filter's response, including a cut-off moved by automation, undo events and
 * clamping, the panel's key step and order menu, and a save and read round trip. Its gainAt helper
 * is also used by HighPassFilterTest, and the key presses and point lists come from
 * ShelvingFilterTest.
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

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LowPassFilterTest
{
    /** Level change in dB of a one-second stereo tone run through the effect as the host does. */
    static double gainAt(com.evdelor.oreffect.EffectInterface effect, double frequency)
    {
        // One second of stereo: the loop fills rate frames, 2 * rate ints, at amplitude 8000 in
        // the top 16 bits.
        int rate = 44100;
        int[] samples = new int[2 * rate];
        for (int i = 0; i < rate; i++)
        {
            samples[2 * i] = samples[2 * i + 1] = (int) (8000 * Math.sin(2 * Math.PI * frequency * i / rate)) << 16;
        }
        int[] input = samples.clone();
        effect.startPlay();
        // Blocks are 2048 ints (1024 frames). The offset block / 2 / rate converts the int index
        // to seconds.
        for (int block = 0; block < samples.length; block += 2048)
        {
            int[] part = java.util.Arrays.copyOfRange(samples, block, Math.min(block + 2048, samples.length));
            effect.apply(part, null, 2, 0, rate, block / 2 / (double) rate, 0, 1.0);
            System.arraycopy(part, 0, samples, block, part.length);
        }
        effect.stopPlay();
        double in = 0, out = 0;
        // Ints 22050 to 70560 are frames 11025 to 35280, which is 0.25 s to 0.8 s.
        for (int i = rate / 2; i < rate * 8 / 5; i++)
        {
            in += (double) input[i] * input[i];
            out += (double) samples[i] * samples[i];
        }
        return 10 * Math.log10(out / in);
    }

    @Test
    void cutoffIsThreeDbDownAndTheSlopeFollowsTheOrder()
    {
        LowPassFilter filter = new LowPassFilter();
        filter.setOrder(4, false);
        filter.setFrequency(1000, false);
        assertEquals(-3, gainAt(filter, 1000), 0.3);
        // At order 4, the test expects 24 dB down one octave above the cut-off.
        assertEquals(-24, gainAt(filter, 2000), 1.0);
        assertEquals(0, gainAt(filter, 100), 0.1);

        // An active automation moves the cut-off by its offset: +1000 Hz here.
        filter.getAutomation(0).setTimeEnd(10);
        filter.getAutomation(0).add(1, new AutomationPoint(0f, 0.05f));
        filter.getAutomation(0).add(2, new AutomationPoint(5f, 0.05f));
        filter.getAutomation(0).setIsActive(true, false);
        assertEquals(-3, gainAt(filter, 2000), 0.3);
    }

    @Test
    void undoKeepsOldValueInPlaceAndPanelDrivesTheModel()
    {
        LowPassFilter filter = new LowPassFilter();
        LowPassFilterPanel panel = new LowPassFilterPanel(filter, new AudioFormat(44100, 16, 2, true, false));
        List<Object> seen = new ArrayList<>();
        filter.addUndoListener(e -> seen.add(filter.frequency));

        // Unrecorded steps, then one recorded step back to the value before them.
        filter.setFrequency(1500, false);
        filter.setFrequency(2000, true);
        filter.setFrequency(30000, true);
        // The listener sees 1000, the last recorded value rather than the unrecorded 1500, then
        // 2000. The 30000 request is clamped to 20000.
        assertEquals(List.of(1000f, 2000f), seen);
        assertEquals(20000f, filter.frequency);

        panel.updateData();
        int position = panel.frequencySlider.getValue();
        ShelvingFilterTest.press(panel.frequencyField, KeyEvent.VK_PAGE_DOWN);
        // Page Down moves the slider 50 positions. The frequency follows as 20 * 1000^(position /
        // 1000).
        assertEquals(position - 50, panel.frequencySlider.getValue());
        assertEquals(20 * Math.pow(1000, (position - 50) / 1000.0), filter.frequency, 0.5);

        // Index 3 of the order menu selects order 8.
        panel.orderCombo.setSelectedIndex(3);
        assertEquals(8, filter.order);
        filter.addUndoListener(e -> seen.add(filter.order));
        filter.setOrder(5, true);
        // The test expects order 2 after asking for 5. The listener's last entry is 8, the order
        // before the change.
        assertEquals(2, filter.order);
        assertEquals(8, seen.get(seen.size() - 1));
    }

    @Test
    void saveAndReadKeepSettingsAndAutomation(@TempDir Path dir) throws Exception
    {
        LowPassFilter filter = new LowPassFilter();
        filter.setOrder(6, false);
        filter.setFrequency(3210, false);
        filter.getAutomation(0).add(1, new AutomationPoint(0.5f, 0.4f));
        filter.getAutomation(0).setIsActive(true, false);
        File file = dir.resolve("lowpass").toFile();
        try (UndoOutputStream out = new UndoOutputStream(new FileOutputStream(file)))
        {
            assertTrue(filter.save(out));
        }
        LowPassFilter copy = new LowPassFilter();
        try (UndoInputStream in = new UndoInputStream(new FileInputStream(file)))
        {
            assertTrue(copy.read(in));
        }
        // After read, appliedFrequency must match the stored frequency.
        assertEquals(List.of(6, 3210f, 3210f), List.of(copy.order, copy.frequency, copy.appliedFrequency));
        assertTrue(copy.getAutomation(0).getIsActive());
        assertEquals(ShelvingFilterTest.points(filter.getAutomation(0)), ShelvingFilterTest.points(copy.getAutomation(0)));
    }
}
