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
    void impulseReturnsAtEachTapsRepetitionsWithItsLevelAndFeedback() {
        MultitapDelay delay = new MultitapDelay();
        delay.setTap1Time(0.010f, false);     // 10 frames at 1000 Hz
        delay.setTap1Level(0.8f, false);
        delay.setTap1Repetitions(3, false);
        delay.setTap2Time(0.017f, false);     // 17 frames
        delay.setTap2Level(0.5f, false);
        delay.setTap2Repetitions(2, false);   // the pattern ends at 34 frames
        delay.setFeedback(50, false);
        delay.setWetMix(1.0f, false);
        int start = 100;
        int[] out = new int[512];
        delay.startPlay();
        for (int block = 0; block < 4; block++) {
            int[] data = new int[128];
            if (block == 0)
                data[start] = IMPULSE;
            delay.apply(data, null, 1, 0, 1000f, block * 128 / 1000.0, 0.0, 10.0);
            System.arraycopy(data, 0, out, block * 128, data.length);
        }
        assertEquals(IMPULSE, out[start]);
        for (int k = 1; k <= 3; k++)
            assertEquals(IMPULSE * 0.8, out[start + 10 * k], 2);
        assertEquals(0, out[start + 10 * 4]);
        assertEquals(IMPULSE * 0.5, out[start + 17], 2);
        assertEquals(IMPULSE * 0.5, out[start + 34], 2);
        // The feedback repeats the whole pattern one pattern length later at half the level.
        assertEquals(IMPULSE * 0.4, out[start + 34 + 10], 2);
        assertEquals(IMPULSE * 0.25, out[start + 34 + 17], 2);
        assertEquals(0, out[start + 34 + 10 * 4]);
    }

    @Test
    void tapListShapesTheRepetitionsWhenEnabledOrSynced() {
        MultitapDelay delay = new MultitapDelay();
        delay.setTap1Time(0.1f, false);
        delay.setTap1Level(1.0f, false);
        delay.setTap1Repetitions(3, false);
        delay.addTap(false);
        delay.getTap(0).setFirstLevel(0.2f, false);
        delay.getTap(0).setThirdLevel(0.5f, false);
        delay.getTap(0).setFifthLevel(0.4f, false);
        delay.getTap(1).setFirstLevel(0.3f, false);
        delay.getTap(1).setThirdLevel(1.0f, false);
        delay.updateGraph(1, 1, 1, 1, 0, 0, 0);
        assertArrayEquals(new float[] {1f, 1f, 1f}, java.util.Arrays.copyOf(delay.levels1, 3));
        delay.setTapEnabled(true, false);
        delay.setTap1Sync(true, false);
        delay.updateGraph(1, 1, 1, 1, 0, 0, 0);
        // Repetition k uses tap k mod 2: its third level times the fifth levels before it.
        assertArrayEquals(new float[] {0.5f, 0.4f, 0.5f}, java.util.Arrays.copyOf(delay.levels1, 3), 1e-6f);
        // Synced, the spacing follows the taps' first levels: 0.2, 0.3, 0.2 s.
        assertEquals(0.7f, delay.tap1Position(2), 1e-6f);
    }

    @Test
    void panelKeysAndTypedTextEditTheCurrentTapAndTheDelay() {
        MultitapDelay delay = new MultitapDelay();
        MultitapDelayPanel panel = new MultitapDelayPanel(delay, null);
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

        panel.tap2RepeatField.setText("7");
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
        delay.addUndoListener(event -> seen.add(delay.taps.size() + "/" + delay.feedback));
        delay.setFeedback(140, false);
        assertEquals(100, delay.feedback);
        delay.setFeedback(60, true);
        delay.removeTap(0, true);
        delay.removeTap(0, true);                    // the last tap stays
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
        assertArrayEquals(saved, save(copy));
    }
}
