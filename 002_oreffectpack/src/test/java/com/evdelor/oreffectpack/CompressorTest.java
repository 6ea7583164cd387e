/*
 * Checks the three-band compressor by running synthetic tones through it and measuring levels at
 * chosen frequencies. run builds 1.5 seconds of a stereo sum of sines, processes it in 4096-frame
 * blocks and returns input and output together. levelAt and tone correlate the left channel with a
 * sine and a cosine, and the output is read a fixed number of frames later than the input it is
 * compared with. peakSpread looks for gain ripple between 1 ms spans. Other tests cover
 * persistence of settings and automation, an older file layout and a smoothing change during play.
 * The last ones drive the panel's keys, commits, undo and focus handling.
 */
package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationPoint;
import com.evdelor.oreffect.EffectInterface;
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
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class CompressorTest {

    static final int RATE = 44100;
    /** Frames from input to output with the default 4 ms kernels and the 100-frame detector. */
    static final int LATENCY = 140;

    /** 1.5 seconds of a stereo sum of sines (peak amplitudes in full scale), run as the host does. */
    static int[][] run(EffectInterface c, double[] freqs, double[] amps) {
        // 66150 frames; with 4096-frame blocks that is 16 full blocks and a last one of 614
        // frames.
        int frames = RATE * 3 / 2;
        int[] in = new int[frames * 2];
        for (int i = 0; i < frames; i++) {
            double v = 0;
            for (int k = 0; k < freqs.length; k++) {
                // Amplitudes are fractions of full scale; the sum is scaled to 16 bits and shifted
                // into the upper 16 bits for both channels.
                v += amps[k] * Math.sin(2 * Math.PI * freqs[k] * i / RATE);
            }
            in[2 * i] = in[2 * i + 1] = (int) (v * 32767) << 16;
        }
        int[] out = new int[in.length];
        c.startPlay();
        for (int f = 0; f < frames; f += 4096) {
            int n = Math.min(4096, frames - f) * 2;
            int[] block = new int[n];
            System.arraycopy(in, 2 * f, block, 0, n);
            // The second array is a copy of the block; the time argument is the block's start in
            // seconds and the last is the 1.5 s length.
            c.apply(block, block.clone(), 2, 0, RATE, f / (double) RATE, 0, 1.5);
            System.arraycopy(block, 0, out, 2 * f, n);
        }
        c.stopPlay();
        // Returning the input alongside the output lets callers measure both at the same
        // frequency.
        return new int[][] { in, out };
    }

    /** Level in dB of the left channel at one frequency, over 0.5 s from 0.75 s on. */
    static double levelAt(int[] x, double freq, int lag) {
        double re = 0, im = 0;
        // The window runs from frame 33075 to 55125, 22050 frames or 0.5 s, which holds whole
        // cycles of each tested frequency (e.g. 500 cycles of 1000 Hz), so other tones cancel out
        // of the sums.
        for (int i = RATE * 3 / 4; i < RATE * 5 / 4; i++) {
            // Reading lag frames later lines the output up with the input that produced it.
            re += x[2 * (i + lag)] * Math.cos(2 * Math.PI * freq * i / RATE);
            im += x[2 * (i + lag)] * Math.sin(2 * Math.PI * freq * i / RATE);
        }
        // Power in dB; only differences between two calls are used, giving the change in level.
        return 10 * Math.log10(re * re + im * im);
    }

    /** Spread in dB of the left channel's peaks in 1 ms spans from 0.5 s to 1.25 s (many block ends). */
    static double peakSpread(int[] x) {
        double min = Double.MAX_VALUE, max = 0;
        // Spans of 44 frames, about 1 ms and one cycle of the 1000 Hz tone, from frame 22050 to
        // 55125, which crosses several block boundaries.
        for (int s = RATE / 2; s < RATE * 5 / 4; s += 44) {
            double peak = 0;
            for (int i = s; i < s + 44; i++) {
                peak = Math.max(peak, Math.abs((double) x[2 * i]));
            }
            min = Math.min(min, peak);
            max = Math.max(max, peak);
        }
        // A span with a zero peak would make min 0 and the spread infinite.
        return 20 * Math.log10(max / min);
    }

    /** Curve -50, -30, 0 dB on every band: 1:1 up to -30 dB, 4:1 above. */
    static Compressor fourToOneAboveMinus30() {
        Compressor c = new Compressor();
        for (int band = 0; band < 3; band++) {
            c.insertPoint(-30f, 1f, 1f, false, band, false, false);
            c.setSegmentSlope(4f, 1f, band, 2, false);
        }
        return c;
    }

    @Test
    void loudToneIsReducedByTheRatioAndQuietTonePasses() {
        // -6 dB peak, 24 dB above the threshold, comes out at -30 + 24 / 4 = -24 dB: 18 dB less.
        int[][] loud = run(fourToOneAboveMinus30(), new double[] { 1000 }, new double[] { 0.5 });
        // Within 1 dB of the -18 dB worked out above.
        assertEquals(-18, levelAt(loud[1], 1000, LATENCY) - levelAt(loud[0], 1000, 0), 1.0);
        int[][] quiet = run(fourToOneAboveMinus30(), new double[] { 1000 }, new double[] { 0.01 });
        // 0.01 of full scale is -40 dB, below -30 dB, so the 1:1 part applies and the level must
        // change by less than 0.1 dB.
        assertEquals(0, levelAt(quiet[1], 1000, LATENCY) - levelAt(quiet[0], 1000, 0), 0.1);
    }

    @Test
    void neutralBandsSumBackToTheInputAndEachBandHasItsOwnOutputGain() {
        double[] freqs = { 100, 900, 5000 };
        double[] amps = { 0.2, 0.2, 0.2 };
        // A default Compressor is the neutral case.
        int[][] neutral = run(new Compressor(), freqs, amps);
        for (int i = RATE; i < RATE + 2000; i++) {
            // Shifting right by 16 returns 16-bit samples; 2000 frames from the one-second mark
            // must match within 4 steps once the output is taken LATENCY frames later.
            assertEquals(neutral[0][2 * i] >> 16, neutral[1][2 * (i + LATENCY)] >> 16, 4, "frame " + i);
        }
        // -20 dB on the high band's output lowers only the 5 kHz tone.
        Compressor c = new Compressor();
        // Band index 2 is the one that must hold the 5 kHz tone, as the checks below require.
        c.setSideGainDb(-20f, 2, false);
        int[][] split = run(c, freqs, amps);
        // Each tone is measured on its own, and 0.2 dB is allowed.
        assertEquals(0, levelAt(split[1], 100, LATENCY) - levelAt(split[0], 100, 0), 0.2);
        assertEquals(0, levelAt(split[1], 900, LATENCY) - levelAt(split[0], 900, 0), 0.2);
        assertEquals(-20, levelAt(split[1], 5000, LATENCY) - levelAt(split[0], 5000, 0), 0.2);
    }

    @Test
    void steadyToneKeepsAFlatGainAcrossBlockEnds() {
        Compressor c = fourToOneAboveMinus30();
        for (int band = 0; band < 3; band++) {
            // A 0.5 ms attack on every band, so the gain follows the signal quickly and any jump
            // at a block end would show in the peaks.
            c.setAttackMs(0.5f, band, false);
        }
        // 0.1 of full scale is -20 dB, above -30 dB, so gain reduction is active; the 1 ms peaks
        // may differ by at most 0.2 dB.
        assertEquals(0, peakSpread(run(c, new double[] { 1000 }, new double[] { 0.1 })[1]), 0.2);
    }

    @Test
    void bothChannelsPassTheLastFiftyMillisecondsAlike() {
        int[] out = run(fourToOneAboveMinus30(), new double[] { 1000 }, new double[] { 0.5 })[1];
        // 2 * RATE / 10 ints are the last 4410 frames, 0.1 s; stepping by 2 compares the left and
        // right sample of each frame exactly.
        for (int i = out.length - 2 * RATE / 10; i < out.length; i += 2) {
            assertEquals(out[i], out[i + 1], "frame " + i / 2);
        }
    }

    @Test
    void saveAndReadKeepSettingsAndAutomations() throws Exception {
        Compressor c = fourToOneAboveMinus30();
        c.setAttackMs(12f, 1, false);
        c.setHoldMs(3f, 2, false);
        c.setLowCrossover(450f, false);
        c.setFirFilter(true);
        for (int a = 0; a < c.getNumAutomations(); a++) {
            // Alternating active flags check that both true and false survive.
            c.getAutomation(a).setIsActive(a % 2 == 0, false);
            // Point y is 2a, so each automation's point is distinct.
            c.getAutomation(a).add(1, new AutomationPoint(a, a * 2));
        }
        File f = File.createTempFile("compressor", ".set");
        f.deleteOnExit();
        try (UndoOutputStream out = new UndoOutputStream(new FileOutputStream(f))) {
            assertTrue(c.save(out));
        }
        Compressor r = new Compressor();
        try (UndoInputStream in = new UndoInputStream(new FileInputStream(f))) {
            assertTrue(r.read(in));
        }
        // Three points: the -50, -30 and 0 dB curve built by fourToOneAboveMinus30.
        assertEquals(3, r.getPointCount(0));
        assertEquals(-30f, r.getThreshold(2, 1));
        assertEquals(4f, r.getSegmentSlopeX(1, 2));
        assertEquals(12f, r.getAttackMs(1));
        assertEquals(3f, r.getHoldMs(2));
        assertEquals(450f, r.lowCrossover);
        assertTrue(r.firFilter);
        for (int a = 0; a < c.getNumAutomations(); a++) {
            Automation au = r.getAutomation(a);
            assertEquals(a % 2 == 0, au.getIsActive(), "automation " + a);
            assertEquals(a * 2, au.get(1).getY(), "automation " + a);
        }
    }

    @Test
    void readsATag607FileWhichHasNoCrossovers() throws Exception {
        // Tag 6.07 wrote no parallel mix, FIR flag, crossovers or automations.
        File f = File.createTempFile("compressor607", ".set");
        f.deleteOnExit();
        try (UndoOutputStream out = new UndoOutputStream(new FileOutputStream(f))) {
            // The layout written here: a float tag, two booleans, then per band 20 points of three
            // floats and a boolean, an int, six floats, an int and a float.
            out.writeFloat(6.07f);
            out.writeBoolean(false);
            out.writeBoolean(false);
            for (int c = 0; c < 3; c++) {
                for (int pt = 0; pt < 20; pt++) {
                    out.writeFloat(pt == 0 ? -50f : 0f);
                    out.writeFloat(1f);
                    out.writeFloat(1f);
                    out.writeBoolean(pt == 1);
                }
                out.writeInt(2);
                for (int k = 0; k < 6; k++) {
                    out.writeFloat(k == 0 ? 20f : 0f);
                }
                out.writeInt(0);
                out.writeFloat(0f);
            }
        }
        Compressor r = new Compressor();
        try (UndoInputStream in = new UndoInputStream(new FileInputStream(f))) {
            assertTrue(r.read(in));
        }
        // The attack comes from the first of each band's six floats, 20; the crossovers cannot
        // come from the file, so 300 and 1500 are what read leaves in place.
        assertEquals(20f, r.getAttackMs(2));
        assertEquals(300f, r.lowCrossover);
        assertEquals(1500f, r.highCrossover);
    }

    @Test
    void shorteningOneBandsSmoothingWhilePlayingKeepsRunning() {
        Compressor c = new Compressor();
        for (int band = 0; band < 2; band++) {
            // Both bands 0 and 1 get the flag and 40 ms.
            c.setSmoothingFlag(1, band, false);
            c.setSmoothingMs(40f, band, false);
        }
        int[] block = new int[2 * 4096];
        c.startPlay();
        for (int k = 0; k < 20; k++) {
            if (k == 5) {
                // band 1 keeps the longest length, so the buffers are not rebuilt
                c.setSmoothingMs(5f, 0, false);
            }
            for (int i = 0; i < block.length; i++) {
                // i / 2 is the frame within the block and k * 4096 the block's first frame, so the
                // tone runs on without a break across blocks at 0.3 of full scale.
                block[i] = (int) (0.3 * 32767 * Math.sin(2 * Math.PI * 1000 * (k * 4096 + i / 2) / RATE)) << 16;
            }
            // Each of the 20 blocks must report success, including those after the change at block
            // 5.
            assertTrue(c.apply(block, block.clone(), 2, 0, RATE, k * 4096 / (double) RATE, 0, 2.0), "block " + k);
        }
        c.stopPlay();
    }

    @Test
    void firSplitFadesEveryBandToANewCrossoverOverATenthOfASecond() {
        // The high crossover automation steps from 1500 to 4000 Hz at frame 8 * 4096, moving a
        // 2.5 kHz tone from the high band, 20 dB down, into the mid band.
        Compressor c = new Compressor();
        c.setFirFilter(true);
        c.setSideGainDb(-20f, 2, false);
        // The step time is 32768 / 44100 ≈ 0.743 s, the start of block 8.
        float step = 8 * 4096 / (float) RATE;
        Automation high = c.getAutomation(13);
        high.setIsActive(true, false);
        high.get(1).setX(step);
        high.add(new AutomationPoint(step, 2500f / 6000f));
        high.add(new AutomationPoint(2f, 2500f / 6000f));
        int[] out = run(c, new double[] { 2500 }, new double[] { 0.3 })[1];
        // The output lags the split by 51 frames. Each 10 ms window of the fade should hold the
        // old and new responses weighted by the fade level at its centre, which falls from 1 to 0
        // over 4410 frames.
        int fadeStart = 8 * 4096 + 51;
        // The old phasor is measured in the 441 frames just before the fade, the new one in the
        // 441 frames right after it ends.
        double[] old = tone(out, fadeStart - 441);
        double[] now = tone(out, fadeStart + 4410);
        for (int s = fadeStart; s < fadeStart + 4410; s += 441) {
            // Fade level at the window's centre: the first window gives 1 - 220.5 / 4410 = 0.95,
            // and the last, 3969 frames in, gives 0.05.
            double fade = 1 - (s + 220.5 - fadeStart) / 4410;
            double[] z = tone(out, s);
            // Distance in the complex plane between the expected blend and the measured phasor.
            double error = Math.hypot(fade * old[0] + (1 - fade) * now[0] - z[0], fade * old[1] + (1 - fade) * now[1] - z[1]);
            // The error may be at most 2 % of the new phasor's size.
            assertEquals(0, error / Math.hypot(now[0], now[1]), 0.02, "window " + (s - fadeStart) + " frames into the fade");
        }
    }

    /** Left channel's 2.5 kHz phasor over the 441 frames (25 whole cycles) from start. */
    static double[] tone(int[] x, int start) {
        double re = 0, im = 0;
        // 441 frames at 2500 Hz span exactly 25 cycles, so the sums give one clean phasor.
        for (int i = start; i < start + 441; i++) {
            re += x[2 * i] * Math.cos(2 * Math.PI * 2500 * i / RATE);
            im += x[2 * i] * Math.sin(2 * Math.PI * 2500 * i / RATE);
        }
        return new double[] { re, im };
    }

    @Test
    void panelKeysAndCommitsReachTheSettersTheyName() throws Exception {
        Compressor c = new Compressor();
        List<Float> attackAtUndo = new ArrayList<>();
        // The listener records band 1's attack at the moment each undo event is raised.
        c.addUndoListener(e -> attackAtUndo.add(c.getAttackMs(1)));
        CompressorPanel[] p = new CompressorPanel[1];
        // Builds the panel on the Swing event thread; the one-element array carries it out of the
        // lambda.
        SwingUtilities.invokeAndWait(() -> p[0] = new CompressorPanel(c, new AudioFormat(RATE, 16, 2, true, false)));
        // bandPanels[1] edits band 1, while band 0 must stay at 50 ms, as checked below.
        CompressorControlsPanel band = p[0].bandPanels[1];

        // Page Up on the attack field adds 10 ms; Down on the release field takes 1 ms.
        SwingUtilities.invokeAndWait(() -> {
            press(band.attackField, KeyEvent.VK_PAGE_UP);
            press(band.releaseField, KeyEvent.VK_DOWN);
        });
        assertEquals(60f, c.getAttackMs(1));
        // Attack goes from 50 to 60 and release down to 49.
        assertEquals(49f, c.getReleaseMs(1));
        assertEquals(50f, c.getAttackMs(0));

        // Typed commits: hold on the band, low crossover on the crossover tab.
        band.holdField.setText("7");
        // The commit tasks are run directly on the test thread instead of being scheduled.
        new EffectFieldCommitTask(band, band.holdField).run();
        p[0].masterPanel.lowCutoffField.setText("500");
        new ParameterFieldCommitTask2(p[0].masterPanel, p[0].masterPanel.lowCutoffField).run();
        assertEquals(7f, c.getHoldMs(1));
        assertEquals(500f, c.lowCrossover);

        // Leaving the attack field records one undo step, raised while 50 ms is still in place.
        SwingUtilities.invokeAndWait(() -> band.focusLost(new FocusEvent(band.attackField, FocusEvent.FOCUS_LOST)));
        // Exactly one undo event is raised, and it saw 50, the attack before the key press; the
        // model still holds 60 afterwards.
        assertEquals(List.of(50f), attackAtUndo);
        assertEquals(60f, c.getAttackMs(1));
    }

    @Test
    void aTypedGainIsKeptWhenFocusPassesThroughItsSlider() throws Exception {
        Compressor c = new Compressor();
        SwingUtilities.invokeAndWait(() -> {
            CompressorControlsPanel band = new CompressorPanel(c, new AudioFormat(RATE, 16, 2, true, false)).bandPanels[0];
            band.gainField.setText("0.37");
            band.focusLost(new FocusEvent(band.gainField, FocusEvent.FOCUS_LOST));
            // Focus leaves the field and then its slider, and the typed 0.37 must survive both
            // changes unrounded.
            band.focusLost(new FocusEvent(band.gainSlider, FocusEvent.FOCUS_LOST));
        });
        assertEquals(0.37f, c.getGainDb(0));
    }

    static void press(JTextField field, int key) {
        // Fetches the action bound to the key without modifiers in the focused input map and runs
        // it with a null event.
        Object name = field.getInputMap(JComponent.WHEN_FOCUSED).get(KeyStroke.getKeyStroke(key, 0));
        field.getActionMap().get(name).actionPerformed(null);
    }
}
