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
import java.util.List;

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
        filter.apply(samples, null, 1, 0, rate, 0, 0, 1.0);
        filter.stopPlay();
        double in = 0, out = 0;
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
        assertEquals(6, gainAt(filter, 60), 0.5);
        assertEquals(0, gainAt(filter, 12000), 0.5);
    }

    @Test
    void undoEventsCarryOldValueAndTypedCommitsRecordNone() throws Exception
    {
        ShelvingFilter filter = new ShelvingFilter();
        ShelvingFilterPanel panel = new ShelvingFilterPanel(filter, new AudioFormat(44100, 16, 2, true, false));
        List<Float> seen = new ArrayList<>();
        filter.addUndoListener(e -> seen.add(filter.gain));

        // Typed commits (high frequency, gain) change the value but record no step of their own.
        panel.gainField.setText("-4.5");
        new ShelvingFilterFieldUpdateTask(panel, panel.gainField).run();
        panel.highFrequencyField.setText("5000");
        new ShelvingFilterFieldUpdateTask(panel, panel.highFrequencyField).run();
        assertEquals(-4.5f, filter.gain);
        assertEquals(5000f, filter.highFrequency);
        assertEquals(-45, panel.gainSlider.getValue());
        assertTrue(seen.isEmpty());

        // Leaving the field records one step, built while the previous gain is still in place.
        filter.setGain(-4.5f, true);
        assertEquals(List.of(2f), seen);
        assertEquals(-4.5f, filter.gain);
        filter.setGain(20, false);
        assertEquals(10f, filter.gain);
    }

    @Test
    void leavingUnmovedFrequencySlidersKeepsTheDefaultFrequencies()
    {
        ShelvingFilter filter = new ShelvingFilter();
        ShelvingFilterPanel panel = new ShelvingFilterPanel(filter, new AudioFormat(44100, 16, 2, true, false));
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
        assertEquals(3f, filter.gain, 1e-4);
        assertEquals("3.0", panel.gainField.getText());

        int position = panel.lowFrequencySlider.getValue();
        press(panel.lowFrequencyField, KeyEvent.VK_DOWN);
        assertEquals(position - 1, panel.lowFrequencySlider.getValue());
        assertEquals(20 * Math.pow(1000, (position - 1) / 1000.0), filter.lowFrequency, 0.1);

        float low = filter.lowFrequency;
        press(panel.highFrequencyField, KeyEvent.VK_PAGE_DOWN);
        assertEquals(low, filter.lowFrequency);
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
        assertEquals(List.of(2, 6, 300f, 7000f, -3.5f),
                List.of(copy.type, copy.slope, copy.lowFrequency, copy.highFrequency, copy.gain));
        assertTrue(copy.getAutomation(2).getIsActive());
        assertEquals(points(filter.getAutomation(2)), points(copy.getAutomation(2)));
    }

    static List<Float> points(Automation automation)
    {
        List<Float> values = new ArrayList<>();
        for (int i = 0; i < automation.size(); i++)
        {
            values.add(automation.get(i).getX());
            values.add(automation.get(i).getY());
        }
        return values;
    }
}
