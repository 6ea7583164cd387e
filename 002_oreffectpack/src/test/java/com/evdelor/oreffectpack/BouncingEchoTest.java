/*
 * Checks the bouncing echo model and its panel. The run helper processes stereo frames at 1000
 * frames per second, so one frame is one millisecond and echo times read directly as frame
 * offsets; blocks are 100 frames with a shorter last one. Tests place impulses and assert exact
 * sample values at the expected echo frames. They also check that no echoes, or a tiny decay,
 * leave the input untouched. Tap editing is driven through the panel's key bindings and commit
 * task, and settings and automations are round-tripped through a file.
 */
package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationPoint;
import com.evdelor.util.undo.UndoInputStream;
import com.evdelor.util.undo.UndoOutputStream;

import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.sound.sampled.AudioFormat;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class BouncingEchoTest {

    /** Runs stereo frames at 1000 Hz in blocks of 100 frames (the last one shorter) as the host does. */
    static int[] run(BouncingEcho e, int[] in) {
        int[] out = in.clone();
        // Total length in seconds, e.g. 650 frames give 0.65 s.
        double seconds = in.length / 2 / 1000.0;
        e.startPlay();
        // 200 ints are 100 stereo frames, so 650 frames make six full blocks and one of 50.
        for (int i = 0; i < out.length; i += 200) {
            int[] block = java.util.Arrays.copyOfRange(out, i, Math.min(out.length, i + 200));
            // The second array is a copy of the block; the time argument is the block's start in
            // seconds.
            e.apply(block, block.clone(), 2, 0, 1000.0f, i / 2 / 1000.0, 0.0, seconds);
            System.arraycopy(block, 0, out, i, block.length);
        }
        e.stopPlay();
        return out;
    }

    @Test
    void impulseIsFollowedByEchoCountEchoesScaledByDecay() {
        BouncingEcho e = new BouncingEcho();
        e.setEchoCount(3, true);
        e.setDecay(0.5f, true);
        // Both taps get 120, and the expected echoes below sit 120 frames, so 120 ms, apart.
        e.setLevel(120, 0, true);
        e.setLevel(120, 1, true);
        int[] in = new int[650 * 2];
        int impulse = 1 << 28;
        in[2 * 250] = impulse;
        in[2 * 250 + 1] = impulse;
        int[] out = run(e, in);
        for (int f = 0; f < 650; f++) {
            // Each echo is the previous one halved by the 0.5 decay: 2^28, then 2^27, 2^26 and
            // 2^25 at frames 370, 490 and 610. That is exactly three echoes for an echo count of
            // 3, and every other frame must be zero on both channels.
            int expected = f == 250 ? impulse : f == 370 ? impulse / 2 : f == 490 ? impulse / 4 : f == 610 ? impulse / 8 : 0;
            assertEquals(expected, out[2 * f], "left frame " + f);
            assertEquals(expected, out[2 * f + 1], "right frame " + f);
        }
    }

    @Test
    void echoReachingTheFirstBlockMidBlockStartsThere() {
        // With 110 ms gaps the echo of frame 70 falls in the second block, which reaches back into
        // the first one partway through.
        BouncingEcho e = new BouncingEcho();
        e.setEchoCount(1, true);
        e.setDecay(0.5f, true);
        e.setLevel(110, 0, true);
        e.setLevel(110, 1, true);
        int[] in = new int[400 * 2];
        int impulse = 1 << 28;
        // Only the left channel gets the impulse, and only the left channel is checked.
        in[2 * 70] = impulse;
        int[] out = run(e, in);
        for (int f = 0; f < 400; f++) {
            assertEquals(f == 70 ? impulse : f == 180 ? impulse / 2 : 0, out[2 * f], "left frame " + f);
        }
    }

    @Test
    void noEchoesLeavesTheInputWithAnEndTimeSet() {
        int[] in = new int[650 * 2];
        // Index 100 is the left sample of frame 50.
        in[100] = 1 << 28;
        BouncingEcho none = new BouncingEcho();
        none.setEchoCount(0, true);
        assertArrayEquals(in, run(none, in));
        BouncingEcho faint = new BouncingEcho();
        faint.setDecay(0.05f, true);
        // A decay of 0.05 with the other defaults must also leave the input unchanged bit for bit.
        assertArrayEquals(in, run(faint, in));
    }

    @Test
    void keysAndTypedValuesEditTheSelectedTap() throws Exception {
        BouncingEcho e = new BouncingEcho();
        BouncingEchoPanel[] panel = new BouncingEchoPanel[1];
        // The panel is built and used on the Swing event thread; the one-element array carries it
        // out of the lambda, whose captured locals must be effectively final.
        SwingUtilities.invokeAndWait(() -> {
            BouncingEchoPanel p = new BouncingEchoPanel(e, new AudioFormat(44100.0f, 16, 2, true, false));
            panel[0] = p;
            // Adding a tap is expected to make three taps, select index 1 and give it a time of
            // 25.
            p.addTapButton.doClick();
            assertEquals(3, e.tapCount);
            assertEquals(1, p.selectedTap);
            assertEquals(25, e.getTime(1));
            press(p.countField, KeyEvent.VK_PAGE_UP);
            press(p.stepsField, KeyEvent.VK_PAGE_DOWN);
            press(p.delayField, KeyEvent.VK_PAGE_UP);
            assertEquals(27, e.getTime(1));
            assertEquals(45, e.echoCount);
            assertEquals(550.0f, e.getLevel(1));
            // Tap 0 keeps 500, so the keys changed only the selected tap.
            assertEquals(500.0f, e.getLevel(0));
            p.delayField.setText("320");
        });
        BouncingEchoPanel p = panel[0];
        // The commit task is run directly on the test thread; it must apply the typed 320 to the
        // selected tap and bring the pending count from 1 back to 0.
        p.pendingCommits = 1;
        new ParameterFieldCommitTask(p, p.delayField).run();
        assertEquals(320.0f, e.getLevel(1));
        assertEquals(0, p.pendingCommits);
    }

    @Test
    void saveAndReadKeepTapsSettingsAndAutomations() throws Exception {
        BouncingEcho e = new BouncingEcho();
        // The read copy must hold three taps, with time 10 and level 250 at index 1.
        e.addTap(10, 250, true);
        e.setEchoCount(7, true);
        e.setDecay(0.3f, true);
        e.setWetMix(0.6f, true);
        for (int a = 0; a < e.getNumAutomations(); a++) {
            e.getAutomation(a).setIsActive(true, false);
            // Each automation gets a distinct point at index 1, so a mix-up between automations
            // would fail the comparison.
            e.getAutomation(a).add(1, new AutomationPoint(0.1f * (a + 1), a));
        }
        File f = File.createTempFile("echo", ".set");
        f.deleteOnExit();
        try (UndoOutputStream out = new UndoOutputStream(new FileOutputStream(f))) {
            assertTrue(e.save(out));
        }
        BouncingEcho r = new BouncingEcho();
        try (UndoInputStream in = new UndoInputStream(new FileInputStream(f))) {
            assertTrue(r.read(in));
        }
        assertEquals(3, r.tapCount);
        assertEquals(10, r.getTime(1));
        assertEquals(250.0f, r.getLevel(1));
        assertEquals(7, r.echoCount);
        assertEquals(0.3f, r.decay);
        assertEquals(0.6f, r.wetMix);
        for (int a = 0; a < e.getNumAutomations(); a++) {
            Automation au = r.getAutomation(a);
            assertTrue(au.getIsActive(), "automation " + a);
            assertEquals(0.1f * (a + 1), au.get(1).getX(), "automation " + a);
            assertEquals(a, au.get(1).getY(), "automation " + a);
        }
    }

    static void press(JTextField field, int key) {
        // Looks up the binding for the key with no modifiers in the focused input map; the action
        // is then run with a null event.
        Object name = field.getInputMap(JComponent.WHEN_FOCUSED).get(KeyStroke.getKeyStroke(key, 0));
        ((javax.swing.Action) field.getActionMap().get(name)).actionPerformed(null);
    }
}
