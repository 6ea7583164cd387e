/*
 * Checks the multitap delay with an impulse. It traces where each unit, repeat and feedback pass
 * lands per channel, and how active automations rescale time and level. It also checks linking of
 * the right set to the left, panel key steps and typed commits on the current tap, undo events,
 * and a byte-for-byte save and read round trip. IMPULSE, press and save come from EchoTest.
 */
package com.evdelor.oreffectpack;

import static com.evdelor.oreffectpack.EchoTest.IMPULSE;
import static com.evdelor.oreffectpack.EchoTest.press;
import static com.evdelor.oreffectpack.EchoTest.save;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationPoint;
import com.evdelor.util.undo.UndoInputStream;

import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class MultitapDelayTest {

    @Test
    void impulseReturnsAtEachUnitAndRepeatWithItsLevelPerChannel() {
        MultitapDelay delay = new MultitapDelay();
        // Adds a second tap, so getTap(1) exists.
        delay.addTap(false);
        MultitapTapGains unit0 = delay.getTap(0);
        MultitapTapGains unit1 = delay.getTap(1);
        // Left units at 10 and 10 + 7 frames (1000 Hz), tapped at 0.8 and 0.5 * 1.0.
        unit0.setFirstLevel(0.010f, false);
        unit0.setThirdLevel(0.8f, false);
        unit0.setFifthLevel(0.5f, false);
        unit1.setFirstLevel(0.007f, false);
        unit1.setThirdLevel(1.0f, false);
        delay.setTap1Time(0.020f, false);      // one repeat 20 frames later at half the level
        delay.setTap1Level(0.5f, false);
        delay.setTap1Repetitions(1, false);
        // Right units at 3 and 7 frames, tapped at 0.5 and 0.5 * 0.5, inverted, no repeat.
        unit0.setSecondLevel(0.003f, false);
        unit1.setSecondLevel(0.004f, false);
        delay.setTap2Repetitions(0, false);
        delay.setTap2Sync(true, false);
        delay.setFeedback(50, false);          // the pattern (37 frames) comes back at half
        delay.setWetMix(1.0f, false);
        // The impulse sits at frame 100 of the first of four 128-frame blocks. At 1000 Hz each
        // frame is 1 ms.
        int start = 100;
        int[] out = new int[2 * 512];
        delay.startPlay();
        for (int block = 0; block < 4; block++) {
            int[] data = new int[2 * 128];
            if (block == 0)
                data[2 * start] = data[2 * start + 1] = IMPULSE;
            // Each block's offset is block * 128 / 1000 s, so the delay sees one continuous
            // stream.
            delay.apply(data, null, 2, 0, 1000f, block * 128 / 1000.0, 0.0, 10.0);
            System.arraycopy(data, 0, out, block * 256, data.length);
        }
        assertEquals(IMPULSE, out[2 * start]);
        assertEquals(IMPULSE * 0.8, out[2 * (start + 10)], 2);
        assertEquals(IMPULSE * 0.5, out[2 * (start + 17)], 2);
        // The repeat lands 20 frames after each tap at half level: +30 gets 0.8 * 0.5 = 0.4, and
        // +37 gets 0.5 * 0.5 = 0.25.
        assertEquals(IMPULSE * 0.4, out[2 * (start + 30)], 2);
        assertEquals(IMPULSE * 0.25, out[2 * (start + 37)], 2);
        // Feedback returns the pattern 37 frames later at half level, so the 0.8 tap reappears at
        // +47 as 0.4.
        assertEquals(IMPULSE * 0.4, out[2 * (start + 37 + 10)], 2);
        // Frame +20 is the spacing of the repeat alone, with no tap under it, so it must stay
        // silent.
        assertEquals(0, out[2 * (start + 20)]);
        // Right channel: the units land at 3 and 3 + 4 = 7 frames, inverted, at -0.5 and -0.25.
        assertEquals(-IMPULSE * 0.5, out[2 * (start + 3) + 1], 2);
        assertEquals(-IMPULSE * 0.25, out[2 * (start + 7) + 1], 2);
        assertEquals(0, out[2 * (start + 10) + 1]);
    }

    @Test
    void activeAutomationsScaleTheRepeats() {
        MultitapDelay delay = new MultitapDelay();
        delay.getTap(0).setFirstLevel(0.010f, false);
        delay.getTap(0).setThirdLevel(1.0f, false);
        delay.setTap1Time(0.010f, false);
        delay.setTap1Level(0.5f, false);
        delay.setTap1Repetitions(1, false);
        delay.setFeedback(0, false);
        delay.setWetMix(1.0f, false);
        Automation time = delay.getAutomation(0);
        Automation level = delay.getAutomation(2);
        for (Automation automation : new Automation[] {time, level}) {
            automation.clear();
            // With factor 1.5 on both time and level, the repeat comes 15 frames after the tap at
            // 110, landing at 125 with level 0.5 * 1.5 = 0.75.
            automation.add(new AutomationPoint(0f, 0.5f));   // factor 1.5
            automation.add(new AutomationPoint(1f, 0.5f));
            automation.setIsActive(true, false);
        }
        int[] data = new int[200];
        data[100] = IMPULSE;
        delay.startPlay();
        // One mono buffer of 200 frames at 1000 Hz.
        delay.apply(data, null, 1, 0, 1000f, 0.0, 0.0, 10.0);
        assertEquals(IMPULSE, data[110], 2);
        assertEquals(IMPULSE * 0.75, data[125], 2);
        // Frame 120 is where the repeat would fall without automation, so it must stay silent.
        assertEquals(0, data[120]);
    }

    @Test
    void linkedRightSetFollowsTheLeft() {
        MultitapDelay delay = new MultitapDelay();
        delay.setTap1Time(0.3f, false);
        delay.getTap(0).setFirstLevel(0.2f, false);
        // Linking copies the left set's values to the right, and later left edits carry over.
        delay.setLinked(true, true);
        assertEquals(0.3f, delay.tap2Time);
        assertEquals(0.2f, delay.getTap(0).secondLevel);
        delay.setTap1Level(0.9f, false);
        delay.getTap(0).setFifthLevel(0.1f, false);
        assertEquals(0.9f, delay.tap2Level);
        assertEquals(0.1f, delay.getTap(0).sixthLevel);
    }

    @Test
    void panelKeysAndTypedTextEditTheCurrentTapAndTheDelay() {
        MultitapDelay delay = new MultitapDelay();
        // The panel is built with no audio format.
        MultitapDelayPanel panel = new MultitapDelayPanel(delay, null);
        // The button adds a tap and makes it current, so the later edits go to tap 1 while tap 0
        // keeps its defaults.
        panel.addTapButton.doClick();
        assertEquals(1, delay.currentTap);
        press(panel.fourthLevelField, KeyEvent.VK_UP);        // 50 -> 51 %
        press(panel.fourthLevelField, KeyEvent.VK_PAGE_UP);   // 51 -> 56 %
        press(panel.sixthLevelField, KeyEvent.VK_DOWN);       // 50 -> 49 %
        press(panel.tap2TimeField, KeyEvent.VK_UP);           // 375 -> 376 ms
        assertEquals(0.56f, delay.getTap(1).fourthLevel, 1e-6f);
        assertEquals(0.49f, delay.getTap(1).sixthLevel, 1e-6f);
        assertEquals(0.5f, delay.getTap(0).fourthLevel, 1e-6f);
        assertEquals(0.376f, delay.tap2Time, 1e-6f);
        // On the taps tab the last tap's feed controls are off, so the cycle closes after the
        // right tap decay slider.
        panel.tabbedPane.setSelectedIndex(1);
        assertEquals(panel.tabbedPane, panel.getFocusTraversalPolicy().getComponentAfter(panel, panel.fourthLevelSlider));

        panel.tap2RepeatField.setText("7");
        // Stands in for one queued update before the commit runs.
        panel.pendingUpdates = 1;
        new MultitapFieldCommitTask(panel, panel.tap2RepeatField).run();
        assertEquals(7, delay.tap2Repetitions);
        assertEquals(7, panel.tap2RepeatSlider.getValue());
    }

    @Test
    void undoEventsHoldTheStateBeforeTheChange() {
        MultitapDelay delay = new MultitapDelay();
        delay.addTap(false);
        List<String> seen = new ArrayList<>();
        // Records the tap count and feedback while each event fires.
        delay.addUndoListener(event -> seen.add(delay.taps.size() + "/" + delay.feedback));
        delay.setFeedback(140, false);
        // Feedback is clamped to 100, and the unrecorded set fires nothing.
        assertEquals(100, delay.feedback);
        delay.setFeedback(60, true);
        delay.removeTap(0, true);
        delay.removeTap(0, true);                    // the last tap stays
        // The recorded set sees 30, the last recorded feedback, rather than 100. The first removal
        // sees 2 taps and feedback 60. The second removal would take the last tap, so it fires no
        // event.
        assertEquals(List.of("2/30", "2/60"), seen);
        assertEquals(1, delay.taps.size());
    }

    @Test
    void saveReadKeepsSettingsTapsAndAutomations() throws Exception {
        MultitapDelay delay = new MultitapDelay();
        delay.setTap2Repetitions(9, false);
        delay.setTap1Sync(true, false);
        delay.addTap(false);
        delay.getTap(1).setSixthLevel(0.9f, false);
        Automation automation = delay.getAutomation(6);
        automation.setIsActive(true, false);
        automation.add(1, new AutomationPoint(0.5f, -0.3f));
        byte[] saved = save(delay);
        File file = File.createTempFile("multitap", ".bin");
        file.deleteOnExit();
        Files.write(file.toPath(), saved);
        MultitapDelay copy = new MultitapDelay();
        try (UndoInputStream in = new UndoInputStream(new FileInputStream(file))) {
            copy.read(in);
        }
        assertEquals(9, copy.tap2Repetitions);
        assertEquals(2, copy.taps.size());
        assertEquals(0.9f, copy.getTap(1).sixthLevel);
        // Saving the read copy must produce the same bytes as the original save.
        assertArrayEquals(saved, save(copy));
    }
}
