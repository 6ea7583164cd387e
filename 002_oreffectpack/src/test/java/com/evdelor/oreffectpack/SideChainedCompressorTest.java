/*
 * Checks SideChainedCompressor by running synthetic tones through apply in host-sized blocks and
 * comparing the energy of the dry and processed left channel. gainWithSideChain feeds a steady 440
 * Hz tone together with a separate 1 kHz side chain, so only the side-chain level changes between
 * its calls. Other tests reuse CompressorTest helpers to check block-edge flatness and key
 * presses. They also round-trip settings and automation flags through save and read. Finally they
 * check that panel keys, the commit task and focus loss reach the model, with the undo event
 * raised before the change.
 */
package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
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

class SideChainedCompressorTest {

    static final int RATE = 44100;

    /** Gain in dB of a steady -20 dB tone after one second with a 1 kHz side chain of the given peak. */
    static double gainWithSideChain(double sidePeak) {
        SideChainedCompressor c = new SideChainedCompressor();
        int frames = RATE;
        double in = 0, out = 0;
        c.startPlay();
        // Blocks of up to 4096 frames, as a host would send them; 44100 = 10 * 4096 + 3140, so the
        // last block has 3140 frames.
        for (int f = 0; f < frames; f += 4096) {
            int n = Math.min(4096, frames - f);
            int[] block = new int[2 * n];
            int[] side = new int[2 * n];
            for (int i = 0; i < n; i++) {
                // A 0.1 peak is -20 dB; the 16-bit value is shifted into the top half of the int
                // sample, and both channels get the same value.
                block[2 * i] = block[2 * i + 1] = (int) (0.1 * 32767 * Math.sin(2 * Math.PI * 440 * (f + i) / RATE)) << 16;
                side[2 * i] = side[2 * i + 1] = (int) (sidePeak * 32767 * Math.sin(2 * Math.PI * 1000 * (f + i) / RATE)) << 16;
            }
            // apply writes its result into block, so the dry copy has to be taken first.
            int[] dry = block.clone();
            c.apply(block, side, 2, 0, RATE, f / (double) RATE, 0, 1.0);
            for (int i = 0; i < 2 * n; i += 2) {
                // from 0.5 s to the fade-out 50 ms before the selection ends at 1 s
                if (f + i / 2 >= RATE / 2 && f + i / 2 < RATE * 9 / 10) {
                    in += (double) dry[i] * dry[i];
                    out += (double) block[i] * block[i];
                }
            }
        }
        c.stopPlay();
        // Energy ratio to dB: processed energy 0.025 times the dry energy gives 10 log10 0.025,
        // about -16 dB.
        return 10 * Math.log10(out / in);
    }

    @Test
    void loudSideChainPullsTheGainDownAndQuietSideChainLeavesIt() {
        // -6 dB side chain over the -30 dB threshold at 3:1 wants -30 + 24 / 3 = -22 dB: 16 dB less.
        assertEquals(-16, gainWithSideChain(0.5), 0.5);
        // A 0.003 peak side chain is about -50 dB, under the threshold, so the tone must pass
        // within 0.1 dB.
        assertEquals(0, gainWithSideChain(0.003), 0.1);
    }

    @Test
    void steadyToneKeepsAFlatGainAcrossBlockEnds() {
        SideChainedCompressor c = new SideChainedCompressor();
        c.setAttack(0.5f, false);
        // Index 1 of the arrays CompressorTest.run returns is checked; a peak spread near 0 means
        // no gain step where blocks meet.
        int[] out = CompressorTest.run(c, new double[] { 1000 }, new double[] { 0.1 })[1];
        assertEquals(0, CompressorTest.peakSpread(out), 0.2);
    }

    @Test
    void saveAndReadKeepSettingsAndAutomations() throws Exception {
        SideChainedCompressor c = new SideChainedCompressor();
        c.setThresholdTwo(-12f, false);
        c.setLookAhead(4f, false);
        c.setSmoothMode(1, false);
        c.setSmoothingTime(20f, false);
        // Odd automations are active, and point 1 gets y = -a, so each automation carries its own
        // state and a mix-up after read names the index in the message.
        for (int a = 0; a < c.getNumAutomations(); a++) {
            c.getAutomation(a).setIsActive(a % 2 == 1, false);
            c.getAutomation(a).add(1, new AutomationPoint(a, -a));
        }
        File f = File.createTempFile("sidechained", ".set");
        f.deleteOnExit();
        // Closing the stream in try-with-resources ends the write before the file is read back.
        try (UndoOutputStream out = new UndoOutputStream(new FileOutputStream(f))) {
            assertTrue(c.save(out));
        }
        SideChainedCompressor r = new SideChainedCompressor();
        try (UndoInputStream in = new UndoInputStream(new FileInputStream(f))) {
            assertTrue(r.read(in));
        }
        assertEquals(-12f, r.thresholdTwo);
        assertEquals(4f, r.lookAhead);
        assertEquals(1, r.smoothMode);
        assertEquals(20f, r.smoothingTime);
        for (int a = 0; a < c.getNumAutomations(); a++) {
            Automation au = r.getAutomation(a);
            assertEquals(a % 2 == 1, au.getIsActive(), "automation " + a);
            assertEquals(-a, au.get(1).getY(), "automation " + a);
        }
    }

    @Test
    void panelKeysAndCommitsReachTheSettersTheyName() throws Exception {
        SideChainedCompressor c = new SideChainedCompressor();
        List<Float> lookAheadAtUndo = new ArrayList<>();
        // Recording lookAhead when the undo event fires shows whether the event comes before or
        // after the new value is set.
        c.addUndoListener(e -> lookAheadAtUndo.add(c.lookAhead));
        SideChainedCompressorPanel[] p = new SideChainedCompressorPanel[1];
        // The panel is built on the event thread; the one-slot array carries it out of the lambda.
        SwingUtilities.invokeAndWait(() -> p[0] = new SideChainedCompressorPanel(c, new AudioFormat(RATE, 16, 2, true, false)));
        SideChainedCompressorPanel panel = p[0];

        SwingUtilities.invokeAndWait(() -> {
            CompressorTest.press(panel.thresholdField, KeyEvent.VK_UP);
            CompressorTest.press(panel.sideChainThresholdField, KeyEvent.VK_PAGE_DOWN);
            CompressorTest.press(panel.releaseField, KeyEvent.VK_PAGE_UP);
            CompressorTest.press(panel.smoothingTimeField, KeyEvent.VK_PAGE_UP);
            CompressorTest.press(panel.ratioField, KeyEvent.VK_UP);
        });
        assertEquals(-29.9f, c.thresholdOne);
        assertEquals(-32f, c.thresholdTwo);
        assertEquals(100f, c.release);
        assertEquals(10f, c.smoothingTime);
        assertEquals(1f, c.lookAhead);

        // The ratio field is the look-ahead: a typed 5 ms is committed by the task.
        panel.ratioField.setText("5");
        // The commit task runs straight on the test thread and writes the typed text to the model.
        new CompressorTextFieldCommitTask(panel, panel.ratioField).run();
        assertEquals(5f, c.lookAhead);
        // The slider is moved to the committed value too: 5 ms puts it at position 5.
        assertEquals(5, panel.lookAheadSlider.getValue());

        // Leaving the field records one undo step, raised while 0 ms is still in place.
        SwingUtilities.invokeAndWait(() -> panel.focusLost(new FocusEvent(panel.ratioField, FocusEvent.FOCUS_LOST)));
        assertEquals(List.of(0f), lookAheadAtUndo);
        // The undo step leaves the typed 5 ms in place.
        assertEquals(5f, c.lookAhead);
    }
}
