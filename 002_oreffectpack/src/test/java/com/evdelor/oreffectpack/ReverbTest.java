/*
 * Tests cover Reverb's sound, its panel and its storage. The run helper feeds stereo blocks at
 * 8000 Hz through startPlay, apply and stopPlay. The tail helper uses it to measure how long an
 * impulse rings, which lets the tests compare decay settings. Other tests check that band gains
 * stay with their band when frequencies are reordered, and that a short last block produces the
 * same samples. They also check that panel keys and typed commits change only their own setting,
 * that NaN is rejected, and that save and read keep settings and all automations.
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
import java.util.Arrays;

import javax.sound.sampled.AudioFormat;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ReverbTest {

    /**
     * The low rate keeps buffers small: 16000 frames is two seconds.
     */
    static final float RATE = 8000.0f;

    /** Runs stereo frames in blocks of 256 frames (the last one may be shorter) as the host does. */
    static int[] run(Reverb r, int[] in) {
        // The caller's array is cloned so it stays unchanged; the band test passes the same input
        // to two reverbs.
        int[] out = in.clone();
        r.startPlay();
        for (int i = 0; i < out.length; i += 512) {
            int[] block = Arrays.copyOfRange(out, i, Math.min(out.length, i + 512));
            // The time is in seconds of frames, with i / 2 converting ints to frames.
            r.apply(block, block.clone(), 2, 0, RATE, i / 2 / RATE, 0.0, -1.0);
            System.arraycopy(block, 0, out, i, block.length);
        }
        r.stopPlay();
        return out;
    }

    /** Seconds after the impulse at frame 800 until the left output stays below 1/1000 of it. */
    static double tail(float decay) {
        Reverb r = new Reverb();
        r.setDecay(decay, true);
        int[] in = new int[16000 * 2];
        // The impulse goes into both channels at frame 800 (0.1 s); 1 << 28 leaves headroom for
        // the wet signal.
        in[1600] = 1 << 28;
        in[1601] = 1 << 28;
        int[] out = run(r, in);
        // At the impulse frame the output must stay within 1 << 16 of the impulse.
        assertEquals(1 << 28, out[1600], 1 << 16, "direct sound");
        int last = 0;
        for (int f = 801; f < 16000; f++) {
            // The threshold is 1/1000 of the impulse (-60 dB), which is 268435; last ends at the
            // final frame that exceeds it.
            if (Math.abs(out[2 * f]) > (1 << 28) / 1000) last = f;
        }
        // Converts frames to seconds after the impulse; for example, last = 4000 gives 0.4 s.
        return (last - 800) / RATE;
    }

    @Test
    void impulseGetsADecayingTailThatFollowsTheDecay() {
        double shortTail = tail(0.3f), longTail = tail(0.8f);
        assertTrue(shortTail > 0.01, "tail " + shortTail);
        assertTrue(longTail > 2 * shortTail, "tails " + shortTail + " and " + longTail);
    }

    @Test
    void fullDecayRingsAsLongAsNinetyNinePercent() {
        // Decay 1.0 must ring within 0.05 s of decay 0.99.
        assertEquals(tail(0.99f), tail(1.0f), 0.05);
    }

    @Test
    void aBandGainStaysWithItsBandWhenTheBandsAreSetInDescendingOrder() {
        int[] in = new int[8000 * 2];
        in[1600] = 1 << 28;
        in[1601] = 1 << 28;
        Reverb ascending = new Reverb();
        ascending.setBandGain(-20, 2, true);
        Reverb descending = new Reverb();
        descending.setBandFrequency(5000, 0, true);
        descending.setBandFrequency(300, 2, true);
        descending.setBandGain(-20, 0, true);
        // Both reverbs must give identical samples: after the descending frequency changes, the
        // gain set through index 0 has to act like a gain of -20 on index 2 of the defaults.
        assertArrayEquals(run(ascending, in), run(descending, in));
    }

    @Test
    void aShorterLastBlockIsRunLikeTheBlocksBefore() {
        int[] in = new int[512 * 12];
        for (int i = 0; i < in.length; i++) {
            in[i] = (int) (3000 * Math.sin(i * 0.05)) << 16;
        }
        int[] full = run(new Reverb(), in);
        // The cut input stops 100 ints into the twelfth 512-int block, so its last block is short;
        // its output must equal the first 5732 ints of the full run.
        int[] cut = run(new Reverb(), Arrays.copyOf(in, 512 * 11 + 100));
        assertArrayEquals(Arrays.copyOf(full, cut.length), cut);
    }

    @Test
    void keysAndTypedValuesReachTheirOwnSetting() throws Exception {
        Reverb r = new Reverb();
        ReverbPanel[] panel = new ReverbPanel[1];
        // The panel is built and used on the event thread, and the one-element array carries it
        // out of the lambda.
        SwingUtilities.invokeAndWait(() -> {
            ReverbPanel p = new ReverbPanel(r, new AudioFormat(44100.0f, 16, 2, true, false));
            panel[0] = p;
            press(p.reverbControls.roomSizeField, KeyEvent.VK_UP);
            press(p.reverbControls.diffusionField, KeyEvent.VK_UP);
            press(p.reverbControls.decayField, KeyEvent.VK_DOWN);
            press(p.reverbControls.dampingField, KeyEvent.VK_PAGE_UP);
            // Each key changed only its own field's setting: room size went up to 101, diffusion
            // up to 0.51, decay down to 0.49 and damping up to 10.
            assertEquals(101.0f, r.roomSize);
            assertEquals(0.51f, r.diffusion, 1e-6f);
            assertEquals(0.49f, r.decay, 1e-6f);
            assertEquals(10.0f, r.damping);
            assertEquals("10", p.reverbControls.dampingField.getText());
            p.reverbControls.dampingField.setText("-40");
        });
        ReverbPanel p = panel[0];
        // pendingEdits is set to 1 before each direct run of the commit runnable on this thread.
        p.pendingEdits = 1;
        new ReverbFieldTextCommitRunnable(p, p.reverbControls.dampingField).run();
        SwingUtilities.invokeAndWait(() -> p.eqControls.gainFields[1].setText("6"));
        p.pendingEdits = 1;
        new ReverbFieldTextCommitRunnable(p, p.eqControls.gainFields[1]).run();
        assertEquals(-40.0f, r.damping);
        assertEquals(6.0f, r.getBandGain(1));
        assertEquals(0.0f, r.getBandGain(0));
        // The gain slider holds the gain times 10, so 6 dB shows as 60.
        assertEquals(60, p.eqControls.gainSliders[1].getValue());
    }

    @Test
    void notANumberTypedInAFieldIsRefused() throws Exception {
        Reverb r = new Reverb();
        SwingUtilities.invokeAndWait(() -> {
            ReverbPanel p = new ReverbPanel(r, new AudioFormat(44100.0f, 16, 2, true, false));
            p.eqControls.gainFields[1].setText("NaN");
            // postActionEvent notifies the field's action listeners as Enter would.
            p.eqControls.gainFields[1].postActionEvent();
            p.reverbControls.diffusionField.setText("NaN");
            p.reverbControls.diffusionField.postActionEvent();
        });
        // The defaults stay in place: a band gain of 0 and a diffusion of 0.5.
        assertEquals(0.0f, r.getBandGain(1));
        assertEquals(0.5f, r.diffusion);
    }

    @Test
    void saveAndReadKeepSettingsAndAutomations() throws Exception {
        Reverb r = new Reverb();
        r.setRoomSize(400, true);
        r.setBandFrequency(800, 1, true);
        r.setBandGain(-6, 2, true);
        r.setDamping(-30, true);
        r.setWetMix(0.4f, true);
        for (int a = 0; a < r.getNumAutomations(); a++) {
            r.getAutomation(a).setIsActive(true, false);
            // Each automation gets its own point (0.05·(a + 1), a), so mixing up two automations
            // would fail the checks below.
            r.getAutomation(a).add(1, new AutomationPoint(0.05f * (a + 1), a));
        }
        File f = File.createTempFile("reverb", ".set");
        f.deleteOnExit();
        try (UndoOutputStream out = new UndoOutputStream(new FileOutputStream(f))) {
            assertTrue(r.save(out));
        }
        Reverb c = new Reverb();
        try (UndoInputStream in = new UndoInputStream(new FileInputStream(f))) {
            assertTrue(c.read(in));
        }
        assertEquals(400.0f, c.roomSize);
        assertEquals(800.0f, c.getBandFrequency(1));
        assertEquals(-6.0f, c.getBandGain(2));
        assertEquals(-30.0f, c.damping);
        assertEquals(0.4f, c.wetMix);
        for (int a = 0; a < r.getNumAutomations(); a++) {
            Automation au = c.getAutomation(a);
            assertTrue(au.getIsActive(), "automation " + a);
            assertEquals(0.05f * (a + 1), au.get(1).getX(), "automation " + a);
            assertEquals(a, au.get(1).getY(), "automation " + a);
        }
    }

    static void press(JTextField field, int key) {
        Object name = field.getInputMap(JComponent.WHEN_FOCUSED).get(KeyStroke.getKeyStroke(key, 0));
        // The key action is called with a null event, so it must not depend on the event.
        field.getActionMap().get(name).actionPerformed(null);
    }
}
