/*
 * Checks SimpleReverb with impulses and tones at 8000 frames per second, run through apply in
 * 256-frame blocks with the selection spanning the whole input. The impulse tests put one pulse at
 * frame 800 and check that nothing comes out before the pre-delay, that a tail follows, and that
 * dry and wet mix scale the output. Another test checks that a second play at a new rate matches a
 * fresh play at that rate. A tone test holds the wet-only level flat across frequencies. The rest
 * cover panel keys and typed values, save and read, and that the read values become the undo
 * baseline.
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

class SimpleReverbTest {

    static final float RATE = 8000.0f;

    /** Runs stereo frames in blocks of 256 frames (the last one shorter) as the host does. */
    static int[] run(SimpleReverb r, int[] in) {
        return run(r, in, RATE);
    }

    static int[] run(SimpleReverb r, int[] in, float rate) {
        int[] out = in.clone();
        // The selection ends at the input's length in seconds: 12100 frames at 8000 make 1.5125 s.
        double seconds = in.length / 2 / rate;
        r.startPlay();
        // 512 ints are 256 stereo frames; for 12100 frames the last block has 12100 - 47 * 256 =
        // 68 frames.
        for (int i = 0; i < out.length; i += 512) {
            int[] block = Arrays.copyOfRange(out, i, Math.min(out.length, i + 512));
            r.apply(block, block.clone(), 2, 0, rate, i / 2 / rate, 0.0, seconds);
            System.arraycopy(block, 0, out, i, block.length);
        }
        r.stopPlay();
        return out;
    }

    static int[] impulseResponse(float dry, float wet) {
        SimpleReverb r = new SimpleReverb();
        r.setPreDelay(0.1f, true);
        r.setDecayTime(0.5f, true);
        r.setDryMix(dry, true);
        r.setWetMix(wet, true);
        int[] in = new int[2 * 12100];
        // Ints 1600 and 1601 are frame 800 on both channels, at 0.1 s; a 0.1 s pre-delay is
        // another 800 frames, so the tail should start near frame 1600.
        in[1600] = 1 << 28;
        in[1601] = 1 << 28;
        return run(r, in);
    }

    @Test
    void impulseGainsATailAfterThePreDelayScaledByTheMix() {
        int[] full = impulseResponse(1.0f, 1.0f);
        int[] mixed = impulseResponse(0.5f, 0.25f);
        // Index 1600 is the left sample of the impulse frame; only the dry part shows there, so
        // full dry mix gives the impulse itself and dry 0.5 gives half of it.
        assertEquals(1 << 28, full[1600]);
        assertEquals(1 << 27, mixed[1600]);
        double tail = 0;
        // Starts one frame after the impulse, so the sums see only wet output; the silence check
        // stops 10 frames short of frame 1600.
        for (int f = 801; f < 12100; f++) {
            if (f < 1590) {
                assertEquals(0, full[2 * f], "before the pre-delay, frame " + f);
            }
            tail += Math.abs((double) full[2 * f]);
            // Dry is zero after the impulse, so the mixed tail should be the full one times the
            // 0.25 wet mix, within 64.
            assertEquals(full[2 * f] / 4.0, mixed[2 * f], 64, "frame " + f);
        }
        assertTrue(tail > 1e9, "tail " + tail);
    }

    @Test
    void aSecondPlayAtAnotherRateSoundsLikeAFirstPlayAtThatRate() {
        int[] in = new int[2 * 12100];
        in[1600] = 1 << 28;
        in[1601] = 1 << 28;
        SimpleReverb replayed = new SimpleReverb();
        run(replayed, in);
        // Both runs at 44100 must match sample for sample, so nothing from the first play at 8000
        // may carry into the second.
        assertArrayEquals(run(new SimpleReverb(), in, 44100.0f), run(replayed, in, 44100.0f));
    }

    @Test
    void lastAllPassKeepsTheWetGainFlatAtRoomSizeHalf() {
        for (double hz : new double[] {200, 440, 1500, 3000}) {
            SimpleReverb r = new SimpleReverb();
            // Dry mix 0 leaves only the wet signal in the output.
            r.setDryMix(0.0f, true);
            int[] in = new int[2 * 16000];
            // i / 2 is the frame, so both channels of a frame get the same sample.
            for (int i = 0; i < in.length; i++) {
                in[i] = (int) (1e8 * Math.sin(2 * Math.PI * hz * (i / 2) / RATE));
            }
            int[] out = run(r, in);
            double sumIn = 0, sumOut = 0;
            // Ints 16000 to 30000 are frames 8000 to 15000, from 1 s to 1.875 s.
            for (int i = 16000; i < 30000; i++) {
                sumIn += (double) in[i] * in[i];
                sumOut += (double) out[i] * out[i];
            }
            // the early level 0.75 times three all-pass stages of gain 1, within 0.5 dB
            assertEquals(0.75, Math.sqrt(sumOut / sumIn), 0.04, hz + " Hz");
        }
    }

    @Test
    void keysAndTypedValuesReachTheParameterOfTheirRange() throws Exception {
        SimpleReverb r = new SimpleReverb();
        SimpleReverbPanel[] panel = new SimpleReverbPanel[1];
        SwingUtilities.invokeAndWait(() -> {
            // The panel is built and its keys pressed on the event thread.
            SimpleReverbPanel p = new SimpleReverbPanel(r, new AudioFormat(44100.0f, 16, 2, true, false));
            panel[0] = p;
            press(p.preDelayField, KeyEvent.VK_PAGE_UP);
            press(p.earlyLevelField, KeyEvent.VK_PAGE_DOWN);
            press(p.decayTimeField, KeyEvent.VK_DOWN);
            press(p.roomSizeField, KeyEvent.VK_PAGE_UP);
            press(p.modulationField, KeyEvent.VK_PAGE_UP);
            // preDelay moved to 0.075 s and its field shows "75", so the field counts
            // milliseconds.
            assertEquals(0.075f, r.preDelay, 1e-6f);
            assertEquals(0.70f, r.earlyLevel, 1e-6f);
            assertEquals(0.999f, r.decayTime, 1e-6f);
            assertEquals(0.55f, r.roomSize, 1e-6f);
            assertEquals(0.1f, r.modulation, 1e-6f);
            assertEquals("75", p.preDelayField.getText());
            p.decayTimeField.setText("250");
        });
        SimpleReverbPanel p = panel[0];
        p.pendingUpdates = 1;
        new ReverbFieldCommitTask(p, p.decayTimeField).run();
        assertEquals(0.25f, r.decayTime, 1e-6f);
        // The typed 250 means 0.25 s, and the slider takes position 250, so it counts milliseconds
        // too.
        assertEquals(250, p.decayTimeSlider.getValue());
    }

    @Test
    void saveAndReadKeepSettingsAutomationsAndTheUndoBaseline() throws Exception {
        SimpleReverb r = new SimpleReverb();
        r.setPreDelay(0.2f, true);
        r.setModulation(-0.4f, true);
        r.setDryMix(0.3f, true);
        r.setWetMix(0.6f, true);
        for (int a = 0; a < r.getNumAutomations(); a++) {
            r.getAutomation(a).setIsActive(true, false);
            // Each automation gets point 1 at x 0.1 * (a + 1) and y a, a distinct pair per index.
            r.getAutomation(a).add(1, new AutomationPoint(0.1f * (a + 1), a));
        }
        File f = File.createTempFile("sreverb", ".set");
        f.deleteOnExit();
        try (UndoOutputStream out = new UndoOutputStream(new FileOutputStream(f))) {
            assertTrue(r.save(out));
        }
        SimpleReverb c = new SimpleReverb();
        try (UndoInputStream in = new UndoInputStream(new FileInputStream(f))) {
            assertTrue(c.read(in));
        }
        assertEquals(0.2f, c.preDelay);
        assertEquals(-0.4f, c.modulation);
        assertEquals(0.3f, c.dryMix);
        assertEquals(0.6f, c.wetMix);
        for (int a = 0; a < r.getNumAutomations(); a++) {
            Automation au = c.getAutomation(a);
            assertTrue(au.getIsActive(), "automation " + a);
            assertEquals(0.1f * (a + 1), au.get(1).getX(), "automation " + a);
            assertEquals(a, au.get(1).getY(), "automation " + a);
        }
        // the first undoable change after reading records the loaded value
        float[] seen = new float[2];
        c.addUndoListener(e -> {
            seen[0] = c.dryMix;
            seen[1] = c.wetMix;
        });
        c.setDryMix(0.9f, true);
        assertEquals(0.3f, seen[0]);
        c.setWetMix(0.1f, true);
        assertEquals(0.6f, seen[1]);
    }

    static void press(JTextField field, int key) {
        // Looks up the action the field binds to the key while focused and runs it with a null
        // event, so no focus or real key event is needed; the bound action must accept null.
        Object name = field.getInputMap(JComponent.WHEN_FOCUSED).get(KeyStroke.getKeyStroke(key, 0));
        field.getActionMap().get(name).actionPerformed(null);
    }
}
