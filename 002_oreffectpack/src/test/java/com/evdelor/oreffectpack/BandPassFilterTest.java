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
    static final AudioFormat FORMAT = new AudioFormat(44100, 16, 2, true, false);

    /** Level change in dB of a one-second stereo tone run through the filter as the host does. */
    static double gainAt(BandPassFilter filter, double frequency)
    {
        int rate = 44100;
        int[] samples = new int[2 * rate];
        for (int i = 0; i < samples.length; i++)
        {
            samples[i] = (int) (8000 * Math.sin(2 * Math.PI * frequency * (i / 2) / rate)) << 16;
        }
        int[] input = samples.clone();
        filter.startPlay();
        filter.apply(samples, null, 2, 0, rate, 0, 0, 1.0);
        filter.stopPlay();
        double in = 0, out = 0;
        for (int i = samples.length / 5; i < samples.length * 4 / 5; i++)
        {
            in += (double) input[i] * input[i];
            out += (double) samples[i] * samples[i];
        }
        return 10 * Math.log10(out / in);
    }

    @Test
    void centreTonePassesAndFarTonesAreCut()
    {
        BandPassFilter filter = new BandPassFilter();
        filter.setOrder(4, false);
        filter.setLowCutoff(1000, false);
        filter.setHighCutoff(500, false);
        assertEquals(0, gainAt(filter, 1000), 1);
        assertTrue(gainAt(filter, 100) < -20);
        assertTrue(gainAt(filter, 10000) < -20);
    }

    @Test
    void focusCycleStepsBackTheWayItStepsForward()
    {
        BandPassFilterPanel panel = new BandPassFilterPanel(new BandPassFilter(), FORMAT);
        BandPassFilterPanelFocusPolicy policy = new BandPassFilterPanelFocusPolicy(panel);
        Component c = panel.slopeCombo;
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
        assertEquals("4000.0", panel.lowCutControl.getField().getText());
        ShelvingFilterTest.press(panel.lowCutControl.getField(), KeyEvent.VK_PAGE_DOWN);
        assertTrue(filter.lowCutoff < 4000 * 0.9);
        assertEquals(2000f, filter.highCutoff);

        // Linked: the high cutoff keeps the ratio, and the undo event sees both old values.
        filter.setLowCutoff(4000, true);
        panel.enabledCheckBox.setSelected(true);
        List<Float> seen = new ArrayList<>();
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
        assertEquals(List.of(8, 300f, 150f, true),
                List.of(copy.order, copy.lowCutoff, copy.highCutoff, copy.linked));
        assertTrue(copy.getAutomation(1).getIsActive());
        assertEquals(ShelvingFilterTest.points(filter.getAutomation(1)), ShelvingFilterTest.points(copy.getAutomation(1)));
    }
}
