/*
 * Checks the chorus model and its panel at 8000 frames per second. The run helper processes
 * interleaved stereo in 512-int blocks with a shorter last one. copy saves a chorus to a temp file
 * and reads it into a new one, so several copies share the same settings and drawn voices. The
 * tests require wet mix to scale the added voices linearly, mono input with zero wet mix to pass
 * unchanged, and echoes of a swept voice to stay inside its delay range. Panel keys and focus
 * changes must reach the right parameters without rounding typed fractions. Settings and
 * automations must survive a save and read, and an undo event must see the range as it was before
 * a change.
 */
package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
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

import javax.sound.sampled.AudioFormat;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ChorusTest {

    /**
     * At 8000 Hz one millisecond is 8 frames, so 15 to 20 ms is 120 to 160 frames.
     */
    static final float RATE = 8000.0f;
    /**
     * Ints per block: 256 stereo frames in run, 512 frames in the mono test.
     */
    static final int BLOCK = 512;

    /** Runs the input through the chorus in blocks as the host does (the last one may be shorter). */
    static int[] run(Chorus c, int[] in) {
        int[] out = in.clone();
        double seconds = in.length / 2 / RATE;
        c.startPlay();
        for (int i = 0; i < out.length; i += BLOCK) {
            int[] block = java.util.Arrays.copyOfRange(out, i, Math.min(out.length, i + BLOCK));
            // i / 2 is integer division before the float division, giving the block's start frame
            // in seconds.
            c.apply(block, null, 2, 0, RATE, i / 2 / RATE, 0.0, seconds);
            System.arraycopy(block, 0, out, i, block.length);
        }
        c.stopPlay();
        return out;
    }

    /**
     * Both save and read must report success; the file is removed when the JVM exits.
     */
    static Chorus copy(Chorus c) throws Exception {
        File f = File.createTempFile("chorus", ".set");
        f.deleteOnExit();
        try (UndoOutputStream out = new UndoOutputStream(new FileOutputStream(f))) {
            assertTrue(c.save(out));
        }
        Chorus r = new Chorus();
        try (UndoInputStream in = new UndoInputStream(new FileInputStream(f))) {
            assertTrue(r.read(in));
        }
        return r;
    }

    @Test
    void outputIsDryInputPlusVoicesScaledByWetMix() throws Exception {
        // 40 full blocks plus 100 ints, so the last block is short.
        int[] in = new int[BLOCK * 40 + 100];
        for (int i = 0; i < in.length; i++) {
            in[i] = (int) (2000 * Math.sin(i * 0.037)) << 16;
        }
        Chorus c = new Chorus();
        c.setVoxLeft(4, true);
        c.setVoxRight(3, true);
        c.setRateLeft(3, true);
        // Copies taken after this run start from the same saved state, so full, half and dry
        // differ only in the wet mix set on them afterwards.
        run(c, in); // draws the voices' delays and rates, which save keeps
        Chorus full = copy(c), half = copy(c), dry = copy(c);
        half.setWetMix(0.5f, true);
        dry.setWetMix(0.0f, true);

        int[] outFull = run(full, in), outHalf = run(half, in), outDry = run(dry, in);

        // With wet mix 0 the output must match the input exactly.
        assertArrayEquals(in, outDry);
        double wet = 0;
        for (int i = 0; i < in.length; i++) {
            double voices = (double) outFull[i] - in[i];
            wet += Math.abs(voices);
            // Half the wet mix must add half of what the full mix adds, within 1024, a
            // sixty-fourth of one 16-bit step.
            assertEquals(voices / 2, (double) outHalf[i] - in[i], 1024, "sample " + i);
        }
        // The mean absolute difference must exceed 1e7, about 150 steps of a 16-bit sample, so the
        // voices are really present.
        assertTrue(wet / in.length > 1e7, "voices are added");
    }

    @Test
    void monoInputWithChannelModeZeroKeepsEveryFrame() {
        int[] in = new int[BLOCK * 8];
        for (int i = 0; i < in.length; i++) {
            in[i] = (int) (2000 * Math.sin(i * 0.037)) << 16;
        }
        Chorus c = new Chorus();
        c.setWetMix(0.0f, true);
        int[] out = in.clone();
        c.startPlay();
        for (int i = 0; i < out.length; i += BLOCK) {
            // Every block is a full 512 mono frames, because the length is a multiple of BLOCK.
            int[] block = java.util.Arrays.copyOfRange(out, i, i + BLOCK);
            // With one channel each int is a frame, so i / RATE is the block's start time.
            c.apply(block, null, 1, 0, RATE, i / RATE, 0.0, out.length / RATE);
            System.arraycopy(block, 0, out, i, BLOCK);
        }
        assertArrayEquals(in, out);
    }

    @Test
    void voicesSweepOnlyBetweenMinAndMaxDelay() {
        // One voice at 20 ms/s between 15 and 20 ms, an impulse every 250 ms for 5 s: each echo
        // must come 15..20 ms after its impulse.
        Chorus c = new Chorus();
        c.setVoxLeft(1, true);
        c.setRateLeft(20, true);
        c.setMaxLeft(20, true);
        c.setMinLeft(15, true);
        c.setDryMix(0, true);
        // 157 blocks are 80384 ints, 40192 frames, just over 5 s.
        int[] in = new int[BLOCK * 157];
        // Impulses start at frame 1000, repeat every 2000 frames (250 ms), and stop 1000 frames
        // before the end.
        for (int f = 1000; f < in.length / 2 - 1000; f += 2000) {
            in[2 * f] = 1 << 28;
        }
        int[] out = run(c, in);
        int echoes = 0;
        for (int f = 1000; f < out.length / 2; f++) {
            // With dry mix 0 the impulse itself must vanish, so any non-zero left sample from
            // frame 1000 on counts as an echo.
            if (out[2 * f] != 0) {
                int after = (f - 1000) % 2000;
                // The bounds allow one frame beyond each end of the 120 to 160 frame range.
                assertTrue(after >= 119 && after <= 161, "echo " + after + " frames after its impulse");
                echoes++;
            }
        }
        // More than 10 echoes must be found, so the check covers many positions of the sweep.
        assertTrue(echoes > 10, "echoes " + echoes);
    }

    @Test
    void keysOnFieldsStepTheirOwnParameter() throws Exception {
        Chorus c = new Chorus();
        c.setMaxLeft(50, true);
        c.setVoxRight(10, true);
        // The panel is built and used on the Swing event thread.
        SwingUtilities.invokeAndWait(() -> {
            ChorusPanel p = new ChorusPanel(c, new AudioFormat(44100.0f, 16, 2, true, false));
            press(p.maxLeftField, KeyEvent.VK_DOWN);
            press(p.voxRightField, KeyEvent.VK_PAGE_UP);
            press(p.minRightField, KeyEvent.VK_PAGE_DOWN);
            // Down takes 1 from maxLeft, Page Up adds 5 to voxRight and Page Down takes 5 from
            // minRight's 15; the field text and slider must follow the model.
            assertEquals(49.0f, c.getMaxLeft());
            assertEquals(15, c.getVoxRight());
            assertEquals(10.0f, c.getMinRight());
            assertEquals("49", p.maxLeftField.getText());
            assertEquals(15, p.voxRightSlider.getValue());
        });
    }

    @Test
    void leavingFieldsKeepsFractionalRateAndDelay() throws Exception {
        Chorus c = new Chorus();
        c.setMaxLeft(40.5f, true);
        SwingUtilities.invokeAndWait(() -> {
            ChorusPanel p = new ChorusPanel(c, new AudioFormat(44100.0f, 16, 2, true, false));
            // Leaving the rate and max fields untouched must keep 0.5 and 40.5 rather than
            // rounding them.
            p.focusLost(new FocusEvent(p.rateLeftField, FocusEvent.FOCUS_LOST));
            p.focusLost(new FocusEvent(p.maxLeftField, FocusEvent.FOCUS_LOST));
            assertEquals(0.5f, c.getRateLeft());
            assertEquals(40.5f, c.getMaxLeft());
            p.rateLeftField.setText("2.5");
            p.rateLeftField.postActionEvent();
            // A typed 2.5 committed with postActionEvent must still be 2.5 after focus leaves.
            p.focusLost(new FocusEvent(p.rateLeftField, FocusEvent.FOCUS_LOST));
            assertEquals(2.5f, c.getRateLeft());
        });
    }

    @Test
    void tabbingThroughSlidersKeepsFractionalRateAndDelay() throws Exception {
        Chorus c = new Chorus();
        SwingUtilities.invokeAndWait(() -> {
            ChorusPanel p = new ChorusPanel(c, new AudioFormat(44100.0f, 16, 2, true, false));
            // The text is typed but not committed by an action. Focus then leaves the field, its
            // slider and the rate slider, and 35.37 must be the value that stays.
            p.maxLeftField.setText("35.37");
            p.focusLost(new FocusEvent(p.maxLeftField, FocusEvent.FOCUS_LOST));
            p.focusLost(new FocusEvent(p.maxLeftSlider, FocusEvent.FOCUS_LOST));
            p.focusLost(new FocusEvent(p.rateLeftSlider, FocusEvent.FOCUS_LOST));
            assertEquals(35.37f, c.getMaxLeft());
            assertEquals(0.5f, c.getRateLeft());
        });
    }

    @Test
    void saveAndReadKeepSettingsAndAutomations() throws Exception {
        Chorus c = new Chorus();
        c.setVoxRight(7, true);
        c.setMaxRight(80, true);
        c.setGainLeft(-3.5f, true);
        c.setWetMix(0.25f, true);
        c.setMono(true, true);
        for (int a = 0; a < c.getNumAutomations(); a++) {
            c.getAutomation(a).setIsActive(true, false);
            // Each automation gets a distinct point at index 1, so a mix-up would fail.
            c.getAutomation(a).add(1, new AutomationPoint(0.1f * (a + 1), a));
        }
        Chorus r = copy(c);
        assertEquals(7, r.getVoxRight());
        assertEquals(80.0f, r.getMaxRight());
        assertEquals(-3.5f, r.getGainLeft());
        assertEquals(0.25f, r.getWetMix());
        assertTrue(r.getMono());
        for (int a = 0; a < c.getNumAutomations(); a++) {
            Automation au = r.getAutomation(a);
            assertTrue(au.getIsActive(), "automation " + a);
            assertEquals(0.1f * (a + 1), au.get(1).getX(), "automation " + a);
            assertEquals(a, au.get(1).getY(), "automation " + a);
        }
    }

    @Test
    void undoEventSeesMinAndMaxBeforeAMinAboveMax() {
        Chorus c = new Chorus();
        float[] seen = new float[2];
        c.addUndoListener(e -> {
            seen[0] = c.getMinLeft();
            seen[1] = c.getMaxLeft();
        });
        c.setMinLeft(40, true);
        // The event saw the defaults 15 and 35, and afterwards the max has been raised to the new
        // min of 40.
        assertArrayEquals(new float[] {15, 35}, seen);
        assertEquals(40.0f, c.getMinLeft());
        assertEquals(40.0f, c.getMaxLeft());
    }

    static void press(JTextField field, int key) {
        // Fetches the action bound to the key without modifiers in the focused input map and runs
        // it with a null event.
        Object name = field.getInputMap(JComponent.WHEN_FOCUSED).get(KeyStroke.getKeyStroke(key, 0));
        field.getActionMap().get(name).actionPerformed(null);
    }
}
