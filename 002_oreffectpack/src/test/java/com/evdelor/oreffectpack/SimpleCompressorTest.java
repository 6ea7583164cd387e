/*
 * Checks SimpleCompressor by feeding one second of a 1 kHz tone through apply in 4096-frame blocks
 * and comparing dry and processed energy on the left channel. The tests cover threshold, ratio and
 * makeup gain on a loud and a quiet tone, and block-edge flatness through CompressorTest helpers.
 * They also cover a save and read round trip of settings and automation flags. The panel tests
 * drive keys, the commit task, focus loss and the mode box, and check each against the model and
 * an undo listener.
 */
package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationPoint;
import com.evdelor.util.undo.UndoInputStream;
import com.evdelor.util.undo.UndoOutputStream;

import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFormat;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class SimpleCompressorTest {

    static final int RATE = 44100;

    /** Gain in dB of one second of a 1 kHz tone of the given peak, measured from 0.5 s to 0.9 s. */
    static double gain(SimpleCompressor c, double peak) {
        double in = 0, out = 0;
        c.startPlay();
        // The loop covers 44100 frames; 44100 - 10 * 4096 leaves a last block of 3140 frames.
        for (int f = 0; f < RATE; f += 4096) {
            int n = Math.min(4096, RATE - f);
            int[] block = new int[2 * n];
            for (int i = 0; i < n; i++) {
                block[2 * i] = block[2 * i + 1] = (int) (peak * 32767 * Math.sin(2 * Math.PI * 1000 * (f + i) / RATE)) << 16;
            }
            int[] dry = block.clone();
            // The second array is a copy, so it stays the unprocessed tone while apply rewrites
            // block in place.
            c.apply(block, block.clone(), 2, 0, RATE, f / (double) RATE, 0, 1.0);
            for (int i = 0; i < 2 * n; i += 2) {
                // from 0.5 s to the fade-out 50 ms before the selection ends at 1 s
                if (f + i / 2 >= RATE / 2 && f + i / 2 < RATE * 9 / 10) {
                    in += (double) dry[i] * dry[i];
                    out += (double) block[i] * block[i];
                }
            }
        }
        c.stopPlay();
        // Energy ratio in dB; for the -12 dB case out / in is about 0.063.
        return 10 * Math.log10(out / in);
    }

    @Test
    void toneAboveThresholdIsReducedByTheRatioAndMakeupGainIsAdded() {
        SimpleCompressor c = new SimpleCompressor();
        c.setThreshold(-30f, false);
        // The first value is the ratio above the threshold, as the save test reads 2 back from
        // ratioAbove after setRatios(2f, 1f).
        c.setRatios(4f, 1f, false);
        c.setMakeupGain(6f, false);
        // -6 dB is 24 dB over the threshold: -30 + 24 / 4 = -24 dB, 18 dB less, plus 6 dB makeup.
        assertEquals(-12, gain(c, 0.5), 0.3);
        // -40 dB is under the threshold: only the makeup gain.
        assertEquals(6, gain(c, 0.01), 0.1);
    }

    @Test
    void steadyToneKeepsAFlatGainAcrossBlockEnds() {
        SimpleCompressor c = new SimpleCompressor();
        c.setAttack(0.5f, false);
        // A peak spread near 0 in the second output array means the gain does not step where
        // blocks meet.
        int[] out = CompressorTest.run(c, new double[] { 1000 }, new double[] { 0.1 })[1];
        assertEquals(0, CompressorTest.peakSpread(out), 0.2);
    }

    @Test
    void saveAndReadKeepSettingsAndAutomations() throws Exception {
        SimpleCompressor c = new SimpleCompressor();
        c.setRatios(2f, 1f, false);
        c.setRelease(7f, false);
        c.setKnee(3f, false);
        c.setMode(1, false);
        for (int a = 0; a < c.getNumAutomations(); a++) {
            // Even automations active, and point 1 gets y = a + 1, so no automation's point holds
            // 0 and each has its own value.
            c.getAutomation(a).setIsActive(a % 2 == 0, false);
            c.getAutomation(a).add(1, new AutomationPoint(a, a + 1));
        }
        File f = File.createTempFile("simplecompressor", ".set");
        f.deleteOnExit();
        try (UndoOutputStream out = new UndoOutputStream(new FileOutputStream(f))) {
            assertTrue(c.save(out));
        }
        SimpleCompressor r = new SimpleCompressor();
        try (UndoInputStream in = new UndoInputStream(new FileInputStream(f))) {
            assertTrue(r.read(in));
        }
        assertEquals(2f, r.ratioAbove);
        assertEquals(7f, r.release);
        assertEquals(3f, r.knee);
        assertEquals(1, r.mode);
        for (int a = 0; a < c.getNumAutomations(); a++) {
            Automation au = r.getAutomation(a);
            assertEquals(a % 2 == 0, au.getIsActive(), "automation " + a);
            assertEquals(a + 1, au.get(1).getY(), "automation " + a);
        }
    }

    @Test
    void panelKeysAndCommitsReachTheSettersTheyName() throws Exception {
        SimpleCompressor c = new SimpleCompressor();
        List<Float> makeupAtUndo = new ArrayList<>();
        // Records makeupGain as each undo event fires, so the list shows both how many events were
        // raised and the value in place at that moment.
        c.addUndoListener(e -> makeupAtUndo.add(c.makeupGain));
        SimpleCompressorPanel[] p = new SimpleCompressorPanel[1];
        // Built on the event thread; the one-slot array hands the panel out of the lambda.
        SwingUtilities.invokeAndWait(() -> p[0] = new SimpleCompressorPanel(c, new AudioFormat(RATE, 16, 2, true, false)));
        SimpleCompressorPanel panel = p[0];

        SwingUtilities.invokeAndWait(() -> {
            CompressorTest.press(panel.releaseField, KeyEvent.VK_PAGE_UP);
            CompressorTest.press(panel.attackField, KeyEvent.VK_DOWN);
            CompressorTest.press(panel.lookaheadField, KeyEvent.VK_UP);
            CompressorTest.press(panel.mixField, KeyEvent.VK_PAGE_DOWN);
            CompressorTest.press(panel.makeupField, KeyEvent.VK_PAGE_UP);
        });
        // Each assert ties one pressed field to the model value it drives.
        assertEquals(10f, c.release);
        assertEquals(49f, c.attack);
        assertEquals(1f, c.lookahead);
        assertEquals(0.9f, c.mix);
        assertEquals(2f, c.makeupGain);

        panel.kneeField.setText("4");
        // The commit task runs directly on the test thread; it must set knee and move kneeSlider
        // to match.
        new CompressorFieldCommitTask(panel, panel.kneeField).run();
        assertEquals(4f, c.knee);
        assertEquals(4, panel.kneeSlider.getValue());

        // Leaving the makeup field records one undo step, raised while 0 dB is still in place.
        SwingUtilities.invokeAndWait(() -> panel.focusLost(new FocusEvent(panel.makeupField, FocusEvent.FOCUS_LOST)));
        // Exactly one event in all, and makeupGain is still the 2 dB the key press set after it.
        assertEquals(List.of(0f), makeupAtUndo);
        assertEquals(2f, c.makeupGain);
    }

    @Test
    void modeBoxSetsTheModeWithUndoAndShowsIt() throws Exception {
        SimpleCompressor c = new SimpleCompressor();
        List<Integer> modeAtUndo = new ArrayList<>();
        c.addUndoListener(e -> modeAtUndo.add(c.mode));
        SimpleCompressorPanel[] p = new SimpleCompressorPanel[1];
        SwingUtilities.invokeAndWait(() -> p[0] = new SimpleCompressorPanel(c, new AudioFormat(RATE, 16, 2, true, false)));
        // doClick runs on the event thread, as a user click would.
        SwingUtilities.invokeAndWait(() -> p[0].modeBox.doClick());
        // Mode 1 is the one that uses the look-ahead; one undo step, raised while mode 0 is in place.
        assertEquals(1, c.mode);
        assertEquals(List.of(0), modeAtUndo);
        c.setMode(0, false);
        // After the model is set back to 0 without undo, updateData copies the mode into the box,
        // so the box must read unselected.
        SwingUtilities.invokeAndWait(() -> p[0].updateData());
        assertFalse(p[0].modeBox.isSelected());
    }
}
