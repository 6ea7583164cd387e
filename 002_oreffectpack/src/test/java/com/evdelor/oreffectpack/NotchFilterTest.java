/*
 * Checks the notch filter's response at chosen tones, with and without a centre automation. It
 * drives the panel through the commit task, key presses, focus loss and the link check box, and
 * compares the quality label after keys with that after updateData. It also reads saved settings
 * into a filter that is already playing. Tone gains come from LowPassFilterTest.gainAt, key
 * presses from ShelvingFilterTest.press, and automation point lists from
 * ShelvingFilterTest.points.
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

class NotchFilterTest
{
    @Test
    void toneAtTheCentreIsCutAndAnOctaveAwayPasses()
    {
        NotchFilter filter = new NotchFilter();
        filter.setCenter(1000, false);
        filter.setBandwidth(200, false);
        filter.setSpread(100, false);
        // With the centre at 1000 Hz, that tone must drop below -40 dB while the octaves above and
        // below stay within 0.1 dB.
        assertTrue(LowPassFilterTest.gainAt(filter, 1000) < -40);
        assertEquals(0, LowPassFilterTest.gainAt(filter, 2000), 0.1);
        assertEquals(0, LowPassFilterTest.gainAt(filter, 500), 0.1);

        // An active centre automation moves the notch: +1000 Hz here.
        filter.getAutomation(0).setTimeEnd(10);
        // Two points with the same value hold the automation's offset constant from 0 s to 5 s.
        filter.getAutomation(0).add(1, new AutomationPoint(0f, 0.05f));
        filter.getAutomation(0).add(2, new AutomationPoint(5f, 0.05f));
        filter.getAutomation(0).setIsActive(true, false);
        assertTrue(LowPassFilterTest.gainAt(filter, 2000) < -40);
        assertEquals(0, LowPassFilterTest.gainAt(filter, 1000), 0.1);
    }

    @Test
    void panelKeysCommitsAndUndoDriveTheModel()
    {
        NotchFilter filter = new NotchFilter();
        NotchFilterPanel panel = new NotchFilterPanel(filter, new AudioFormat(44100, 16, 2, true, false));
        List<Float> seen = new ArrayList<>();
        filter.addUndoListener(e -> seen.add(filter.center));

        // A typed centre, committed by the commit task, reaches the model and the slider.
        panel.centerText.setText("1000");
        // The commit task expects one pending commit and counts it down to zero.
        panel.pendingCommits = 1;
        new NotchFrequencyFieldCommit(panel, panel.centerText).run();
        assertEquals(1000f, filter.center);
        // The centre slider uses the same log scale as the other frequency sliders: 1000 *
        // log(1000 / 20) / log(1000) is about 566.3, so 1000 Hz shows as 566.
        assertEquals(566, panel.centerSlider.getValue());
        assertEquals(0, panel.pendingCommits);

        // Each control's keys move that control only.
        int bandwidth = panel.bandwidthSlider.getValue(), spread = panel.spreadSlider.getValue();
        ShelvingFilterTest.press(panel.bandwidthText, KeyEvent.VK_PAGE_UP);
        ShelvingFilterTest.press(panel.spreadText, KeyEvent.VK_UP);
        ShelvingFilterTest.press(panel.centerSlider, KeyEvent.VK_DOWN);
        assertEquals(bandwidth + 50, panel.bandwidthSlider.getValue());
        assertEquals(20 * Math.pow(1000, (bandwidth + 50) / 1000.0), filter.bandwidth, 0.5);
        assertEquals(20 * Math.pow(1000, (spread + 1) / 1000.0), filter.spread, 0.5);
        // Down on the centre slider takes it from 566 to 565, and the centre follows on the log
        // scale.
        assertEquals(20 * Math.pow(1000, 565 / 1000.0), filter.center, 0.5);

        // Leaving the field records one step, made while the centre before the edits is in place.
        panel.centerText.setText("1200");
        // Only this focus loss produces an event. The listener then sees 50, the centre held
        // before the commit and key presses above, so those steps recorded no undo of their own.
        panel.focusLost(new java.awt.event.FocusEvent(panel.centerText, java.awt.event.FocusEvent.FOCUS_LOST));
        assertEquals(List.of(50f), seen);
        assertEquals(1200f, filter.center);

        panel.linkedCheckBox.doClick();
        assertTrue(filter.linked);
    }

    @Test
    void qualityLabelShowsTheSameValueAfterKeysAndAfterAnUpdate()
    {
        NotchFilter filter = new NotchFilter();
        NotchFilterPanel panel = new NotchFilterPanel(filter, new AudioFormat(44100, 16, 2, true, false));
        ShelvingFilterTest.press(panel.centerSlider, KeyEvent.VK_UP);
        String shown = panel.qualityText.getText();
        panel.updateData();
        assertEquals(shown, panel.qualityText.getText());
    }

    @Test
    void saveAndReadKeepSettingsAndAutomations(@TempDir Path dir) throws Exception
    {
        NotchFilter filter = new NotchFilter();
        filter.setCenter(700, false);
        filter.setBandwidth(150, false);
        filter.setSpread(60, false);
        filter.setLinked(true);
        filter.getAutomation(0).add(1, new AutomationPoint(0.5f, 0.4f));
        filter.getAutomation(1).add(1, new AutomationPoint(0.25f, -0.3f));
        filter.getAutomation(1).setIsActive(true, false);
        File file = dir.resolve("notch").toFile();
        try (UndoOutputStream out = new UndoOutputStream(new FileOutputStream(file)))
        {
            assertTrue(filter.save(out));
        }
        // The copy is playing with its own kernel when it reads the settings, as on Edit > Undo.
        NotchFilter copy = new NotchFilter();
        // 44100 frames of a 700 Hz tone, the notch centre being loaded. Index i / 2 gives both
        // channels of a frame the same value.
        int[] tone = new int[2 * 44100];
        for (int i = 0; i < tone.length; i++)
        {
            tone[i] = (int) (8000 * Math.sin(2 * Math.PI * 700 * (i / 2) / 44100.0)) << 16;
        }
        copy.startPlay();
        // 1024 silent frames start the copy's processing before the read replaces its settings.
        copy.apply(new int[2048], null, 2, 0, 44100, 0, -1, -1);
        try (UndoInputStream in = new UndoInputStream(new FileInputStream(file)))
        {
            assertTrue(copy.read(in));
        }
        copy.apply(tone, null, 2, 0, 44100, 0, -1, -1);
        // The last frame's two samples together must fall below a fiftieth of the tone's
        // amplitude, so the running filter uses the loaded 700 Hz centre.
        assertTrue(Math.abs(tone[tone.length - 2]) + Math.abs(tone[tone.length - 4]) < (8000 << 16) / 50);
        assertEquals(List.of(700f, 150f, 60f, true), List.of(copy.center, copy.bandwidth, copy.spread, copy.linked));
        for (int i = 0; i < 2; i++)
        {
            assertEquals(filter.getAutomation(i).getIsActive(), copy.getAutomation(i).getIsActive());
            assertEquals(ShelvingFilterTest.points(filter.getAutomation(i)), ShelvingFilterTest.points(copy.getAutomation(i)));
        }
    }
}
