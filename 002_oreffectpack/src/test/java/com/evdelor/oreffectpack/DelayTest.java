/*
 * Tests the stereo delay. An impulse test uses a 1000 Hz rate so that delay times come out as
 * whole frames and echoes can be checked frame by frame. Further tests check that the dry mix
 * scales the signal before any echo arrives and that save and read keep all four automations. A
 * panel test drives the page-up key on the right feedback field on the Swing event thread.
 */
package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationPoint;
import com.evdelor.util.undo.UndoInputStream;
import com.evdelor.util.undo.UndoOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.awt.event.KeyEvent;

import javax.sound.sampled.AudioFormat;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class DelayTest {

    @Test
    void impulseComesBackAfterEachDelayScaledByFeedback() {
        Delay d = new Delay();
        // At 1000 Hz, 0.125 s is 125 frames and 0.25 s is 250 frames.
        d.setLeftDelay(0.125f, true);
        d.setRightDelay(0.25f, true);
        d.setLeftFeedback(0.5f, true);
        d.setRightFeedback(0.25f, true);
        d.setDryMix(1.0f, true);
        d.setWetMix(1.0f, true);

        float rate = 1000.0f;
        int frames = 1000;
        int[] out = new int[frames * 2];
        // 2^28 halves and quarters exactly, so the echoes are compared with no tolerance.
        int impulse = 1 << 28;
        d.startPlay();
        // Ten blocks of 100 stereo frames (200 ints), each starting at block × 0.1 s; the impulse
        // enters both channels at frame 200, the start of block 2.
        for (int block = 0; block < frames / 100; block++) {
            int[] data = new int[200];
            if (block == 2) {
                data[0] = impulse;
                data[1] = impulse;
            }
            d.apply(data, null, 2, 0, rate, block * 0.1, 0.0, 1.0);
            System.arraycopy(data, 0, out, block * 200, 200);
        }
        d.stopPlay();

        for (int f = 0; f < frames; f++) {
            int left = out[2 * f], right = out[2 * f + 1];
            // Left: the impulse at 200 and an echo at 200 + 125 = 325 scaled by 0.5; right: an
            // echo at 200 + 250 = 450 scaled by 0.25; every other frame must be exactly 0.
            assertEquals(f == 200 ? impulse : f == 325 ? impulse / 2 : 0, left, "left frame " + f);
            assertEquals(f == 200 ? impulse : f == 450 ? impulse / 4 : 0, right, "right frame " + f);
        }
    }

    @Test
    void dryMixAppliesBeforeTheFirstEcho() {
        Delay d = new Delay();
        // At 1000 Hz the first echo is 500 frames in, halfway through the ten blocks; with wet mix
        // 0 every sample, before and after it, must be 1000 × 0.5 = 500.
        d.setLeftDelay(0.5f, true);
        d.setRightDelay(0.5f, true);
        d.setDryMix(0.5f, true);
        d.setWetMix(0.0f, true);
        d.startPlay();
        for (int block = 0; block < 10; block++) {
            int[] data = new int[200];
            java.util.Arrays.fill(data, 1000);
            d.apply(data, null, 2, 0, 1000.0f, block * 0.1, 0.0, -1.0);
            for (int i = 0; i < data.length; i++) {
                assertEquals(500, data[i], "block " + block + " element " + i);
            }
        }
    }

    @Test
    void saveAndReadKeepAllFourAutomations() throws Exception {
        Delay d = new Delay();
        d.setLeftDelay(0.3f, true);
        d.setRightFeedback(0.7f, true);
        for (int a = 0; a < 4; a++) {
            Automation au = d.getAutomation(a);
            au.setIsActive(true, false);
            // add(1, …) inserts at index 1, and after read each automation is expected to hold 3
            // points, two besides this one.
            au.add(1, new AutomationPoint(0.5f * (a + 1), 10.0f * (a + 1)));
        }
        File f = File.createTempFile("delay", ".set");
        f.deleteOnExit();
        try (UndoOutputStream out = new UndoOutputStream(new FileOutputStream(f))) {
            assertTrue(d.save(out));
        }
        Delay r = new Delay();
        try (UndoInputStream in = new UndoInputStream(new FileInputStream(f))) {
            assertTrue(r.read(in));
        }
        assertEquals(0.3f, r.leftDelay);
        assertEquals(0.7f, r.rightFeedback);
        for (int a = 0; a < 4; a++) {
            Automation au = r.getAutomation(a);
            assertTrue(au.getIsActive(), "automation " + a);
            assertEquals(3, au.size(), "automation " + a);
            assertEquals(0.5f * (a + 1), au.get(1).getX(), "automation " + a);
            assertEquals(10.0f * (a + 1), au.get(1).getY(), "automation " + a);
        }
    }

    @Test
    void pageUpOnRightFeedbackFieldEditsRightFeedback() throws Exception {
        Delay d = new Delay();
        d.setRightFeedback(0.5f, true);
        // The panel is built and driven on the Swing event thread; an assertion failure inside
        // comes back wrapped in InvocationTargetException and fails the test.
        SwingUtilities.invokeAndWait(() -> {
            DelayPanel p = new DelayPanel(d, new AudioFormat(44100.0f, 16, 2, true, false));
            JTextField field = p.rightFeedback.getField();
            // PAGE_UP is looked up in the field's focused input map and its action run directly.
            Object key = field.getInputMap(JComponent.WHEN_FOCUSED).get(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0));
            field.getActionMap().get(key).actionPerformed(null);
            // One page step adds 0.05 to 0.5; left feedback stays at 1.0, and the slider counts
            // hundredths, so it shows 55.
            assertEquals(0.55f, d.rightFeedback, 1e-4f);
            assertEquals(1.0f, d.leftFeedback);
            assertEquals(0.55f, p.rightFeedback.getSlider().getValue() / 100.0f, 1e-4f);
        });
    }
}
