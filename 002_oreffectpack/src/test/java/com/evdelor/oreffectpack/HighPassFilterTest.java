/*
 * Checks the high-pass filter's response with the tone helper from LowPassFilterTest. It also
 * checks that a typed value, a key step and a recorded set reach the model, the slider and the
 * undo listener, and that a save and read round trip keeps the order, the cut-off and automation
 * 0. The key presses and point lists use ShelvingFilterTest helpers.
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

class HighPassFilterTest
{
    @Test
    void cutoffIsThreeDbDownAndTheSlopeFollowsTheOrder()
    {
        HighPassFilter filter = new HighPassFilter();
        filter.setOrder(6, false);
        filter.setFrequency(2000, false);
        // At order 6, the test expects -3 dB at the cut-off, 36 dB down one octave below (6 dB per
        // order per octave), and no change at 12 kHz.
        assertEquals(-3, LowPassFilterTest.gainAt(filter, 2000), 0.3);
        assertEquals(-36, LowPassFilterTest.gainAt(filter, 1000), 1.0);
        assertEquals(0, LowPassFilterTest.gainAt(filter, 12000), 0.1);
    }

    @Test
    void panelCommitsKeysAndUndoDriveTheModel() throws Exception
    {
        HighPassFilter filter = new HighPassFilter();
        HighPassFilterPanel panel = new HighPassFilterPanel(filter, new AudioFormat(44100, 16, 2, true, false));
        List<Float> seen = new ArrayList<>();
        filter.addUndoListener(e -> seen.add(filter.frequency));

        // A typed value, committed by the commit task, reaches the model, slider and field.
        panel.frequencyField.setText("5000");
        // Stands in for one queued commit; the commit must bring the count back to 0.
        panel.pendingCount = 1;
        new HighPassFrequencyFieldCommit(panel, panel.frequencyField).run();
        assertEquals(5000f, filter.frequency);
        // The slider maps frequency logarithmically: position = 1000 * log1000(f / 20). 5000 / 20
        // = 250, and log1000(250) ≈ 0.799, giving position 799.
        assertEquals((int) (1000 * Math.log(250) / Math.log(1000)), panel.frequencySlider.getValue());
        assertEquals(0, panel.pendingCount);

        int position = panel.frequencySlider.getValue();
        // One Up step moves the slider by one position. The frequency follows as 20 *
        // 1000^(position / 1000).
        ShelvingFilterTest.press(panel.frequencyField, KeyEvent.VK_UP);
        assertEquals(position + 1, panel.frequencySlider.getValue());
        assertEquals(20 * Math.pow(1000, (position + 1) / 1000.0), filter.frequency, 0.5);

        // One recorded step back to the value the panel started from.
        filter.setFrequency(300, true);
        // The listener sees 1000 rather than the roughly 5 kHz left by the commit and the key
        // step, so neither of them recorded a value.
        assertEquals(List.of(1000f), seen);
        assertEquals(300f, filter.frequency);
    }

    @Test
    void saveAndReadKeepSettingsAndAutomation(@TempDir Path dir) throws Exception
    {
        HighPassFilter filter = new HighPassFilter();
        filter.setOrder(8, false);
        filter.setFrequency(123, false);
        filter.getAutomation(0).add(1, new AutomationPoint(0.5f, -0.4f));
        filter.getAutomation(0).setIsActive(true, false);
        File file = dir.resolve("highpass").toFile();
        try (UndoOutputStream out = new UndoOutputStream(new FileOutputStream(file)))
        {
            assertTrue(filter.save(out));
        }
        HighPassFilter copy = new HighPassFilter();
        try (UndoInputStream in = new UndoInputStream(new FileInputStream(file)))
        {
            assertTrue(copy.read(in));
        }
        // The order and frequency set before save must come back unchanged.
        assertEquals(List.of(8, 123f), List.of(copy.order, copy.frequency));
        assertTrue(copy.getAutomation(0).getIsActive());
        assertEquals(ShelvingFilterTest.points(filter.getAutomation(0)), ShelvingFilterTest.points(copy.getAutomation(0)));
    }
}
