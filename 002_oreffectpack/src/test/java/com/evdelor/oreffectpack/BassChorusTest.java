/*
 * Checks the bass chorus model and its panel. The run helper writes one mono signal to both
 * channels of each stereo frame, processes it in 4096-frame blocks with a shorter last block, and
 * returns the joined output. The sine helper gives a fixed-amplitude tone in the same shifted
 * sample layout. The tests compare output with the dry signal times the gain and measure the
 * amplitude-weighted delay of an impulse response. They also check clamping and the values an undo
 * listener sees, and drive the panel through key bindings, typed text and focus loss. A saved and
 * re-read model must save the same bytes. The press and save helpers are imported from EchoTest.
 */
package com.evdelor.oreffectpack;

import static com.evdelor.oreffectpack.EchoTest.press;
import static com.evdelor.oreffectpack.EchoTest.save;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationPoint;
import com.evdelor.util.undo.UndoInputStream;

import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class BassChorusTest {

    /**
     * Block length in frames; run turns it into 2 * BLOCK ints per stereo block.
     */
    private static final int BLOCK = 4096;

    /** Runs stereo frames (the same signal on both channels) through the model as the host does. */
    private static int[] run(BassChorus chorus, int frames, java.util.function.IntUnaryOperator signal) {
        int[] out = new int[2 * frames];
        chorus.startPlay();
        for (int start = 0; start < frames; start += BLOCK) {
            // With 3 * BLOCK + 1000 frames, the fourth block holds the remaining 1000 frames, 2000
            // ints.
            int[] data = new int[2 * Math.min(BLOCK, frames - start)];
            for (int f = 0; f < data.length / 2; f++) {
                data[2 * f] = signal.applyAsInt(start + f);
                data[2 * f + 1] = data[2 * f];
            }
            // The second array is passed as null here; the time argument is the block's start in
            // seconds and the last one is the whole run's length.
            chorus.apply(data, null, 2, 0, 44100f, start / 44100.0, 0.0, frames / 44100.0);
            // Output is interleaved, so frame start begins at index 2 * start.
            System.arraycopy(data, 0, out, 2 * start, data.length);
        }
        chorus.stopPlay();
        return out;
    }

    private static int sine(int frame, double hz) {
        // 10000 of the 16-bit range, about 10 dB below full scale, shifted into the upper 16 bits.
        return (int) (10000 * Math.sin(2 * Math.PI * hz * frame / 44100.0)) << 16;
    }

    @Test
    void lowBandIsChorusedWhileHighBandPassesAtTheGain() {
        int frames = 3 * BLOCK + 1000;   // the last block is short, as at the end of a file
        // 6 dB as a linear factor, 10^0.3 ≈ 1.995.
        double gain = Math.pow(10, 6 / 20.0);
        BassChorus chorus = new BassChorus();
        chorus.setGainLeft(6f, false);
        chorus.setGainRight(6f, false);
        int[] high = run(chorus, frames, f -> sine(f, 5000));
        // A fresh chorus keeps the first run's delay lines and drawn values out of the low-band
        // run.
        chorus = new BassChorus();
        chorus.setGainLeft(6f, false);
        chorus.setGainRight(6f, false);
        // Delays drawn within 1 ms keep the two voices in phase at 60 Hz, so they cannot cancel.
        chorus.setMinLeft(20f, false);
        chorus.setMaxLeft(21f, false);
        chorus.setMinRight(20f, false);
        chorus.setMaxRight(21f, false);
        int[] low = run(chorus, frames, f -> sine(f, 60));
        double highError = 0;
        double lowWet = 0;
        double lowIn = 0;
        for (int i = 2 * 4410; i < high.length; i++) {   // past the 50 ms fade-in
            int frame = i / 2;
            // The largest deviation from the gained dry tone over the checked frames.
            highError = Math.max(highError, Math.abs(high[i] - gain * sine(frame, 5000)));
            // Whatever remains after removing the gained dry tone counts as the voices' energy,
            // compared against the dry tone's energy summed in lowIn.
            double wet = low[i] - gain * sine(frame, 60);
            lowWet += wet * wet;
            lowIn += (double) sine(frame, 60) * sine(frame, 60);
        }
        // The limit is 60 steps of a 16-bit sample, about 0.3 % of the gained 5 kHz peak of
        // roughly 19950.
        assertTrue(highError < (1 << 16) * 60, "high band changed by " + highError);
        // Two voices of the low band are added to the dry signal.
        assertTrue(lowWet > 0.5 * lowIn, "low band wet energy " + lowWet / lowIn);
    }

    @Test
    void monoInputWithChannelZeroKeepsEveryFrame() {
        // 3 * BLOCK mono frames, one int each, so every block below is a full 4096 frames.
        int[] in = new int[3 * BLOCK];
        for (int f = 0; f < in.length; f++) {
            in[f] = sine(f, 200);
        }
        BassChorus chorus = new BassChorus();
        chorus.setWetMix(0f, false);
        int[] out = in.clone();
        chorus.startPlay();
        for (int start = 0; start < out.length; start += BLOCK) {
            int[] data = java.util.Arrays.copyOfRange(out, start, start + BLOCK);
            // One channel with channel index 0; the time argument counts ints directly because
            // each int is a frame.
            chorus.apply(data, null, 1, 0, 44100f, start / 44100.0, 0.0, out.length / 44100.0);
            System.arraycopy(data, 0, out, start, BLOCK);
        }
        // With wet mix 0 the output must equal the input exactly, so any dropped, doubled or
        // shifted frame fails.
        assertArrayEquals(in, out);
    }

    @Test
    void linkingCopiesLeftToRightAndDelaysAreDrawnInsideMinMax() {
        BassChorus chorus = new BassChorus();
        chorus.setRateLeft(0f, false);
        chorus.setMaxLeft(80f, false);
        chorus.setMinLeft(60f, false);
        chorus.setVoxLeft(5, false);
        // Linking after the left side is set must copy the left values to the right, as the three
        // assertions check.
        chorus.setLinked(true, false);
        assertEquals(80f, chorus.maxRight);
        assertEquals(60f, chorus.minRight);
        assertEquals(5, chorus.voxRight);
        int at = 8820;   // 0.2 s
        // A single impulse of 10000 at frame 8820 and silence elsewhere, so the output after it is
        // the wet response alone.
        int[] out = run(chorus, 3 * BLOCK, f -> f == at ? 10000 << 16 : 0);
        // The wet response of each channel starts after the minimum and centres inside the range,
        // at the same mean delay on both channels (right voices may sit one frame later, and the
        // band filter's signed ringing moves the weighted mean by up to about two frames).
        double[] sum = new double[2];
        double[] moment = new double[2];
        for (int f = at + 1; f < 3 * BLOCK; f++) {
            for (int c = 0; c < 2; c++) {
                // 60 ms is 2646 frames; before the minimum delay every sample after the impulse
                // must be exactly zero on both channels.
                if (f - at < 60 * 44.1) {
                    assertEquals(0, out[2 * f + c], "frame " + f);
                }
                sum[c] += out[2 * f + c];
                // moment / sum is the amplitude-weighted mean lag in frames, so 65 to 85 ms
                // becomes 2866.5 to 3748.5 frames.
                moment[c] += out[2 * f + c] * (double) (f - at);
            }
        }
        double left = moment[0] / sum[0];
        assertTrue(left > 65 * 44.1 && left < 85 * 44.1, "mean delay " + left / 44.1 + " ms");
        // The channels' mean delays may differ by at most 3 frames.
        assertEquals(left, moment[1] / sum[1], 3.0);
    }

    @Test
    void settersClampAndUndoEventHoldsTheValuesBeforeTheChange() {
        BassChorus chorus = new BassChorus();
        chorus.setRateLeft(30f, false);
        // A rate of 30 is clamped to the maximum of 20.
        assertEquals(20f, chorus.rateLeft);
        chorus.setMaxRight(5f, false);   // 10 ms, and the min follows it down
        assertEquals(10f, chorus.maxRight);
        assertEquals(10f, chorus.minRight);
        List<float[]> seen = new ArrayList<>();
        // The listener copies the left range at the moment the event is raised.
        chorus.addUndoListener(event -> seen.add(new float[] {chorus.minLeft, chorus.maxLeft}));
        chorus.setMinLeft(50.7f, true);  // whole ms, and the max is raised to it
        assertEquals(50f, chorus.minLeft);
        assertEquals(50f, chorus.maxLeft);
        assertEquals(1, seen.size());
        // The event held the defaults 15 and 35, that is the values before 50.7 was cut to 50 and
        // the max raised to match.
        assertArrayEquals(new float[] {15f, 35f}, seen.get(0));
    }

    @Test
    void keyActionsTypedValuesAndLinkBoxDriveTheModelThroughThePanel() {
        BassChorus chorus = new BassChorus();
        BassChorusPanel panel = new BassChorusPanel(chorus, null);
        press(panel.voxLeft.getField(), KeyEvent.VK_PAGE_UP);   // 2 -> 7
        press(panel.maxRight.getField(), KeyEvent.VK_DOWN);     // 35 -> 34
        assertEquals(7, chorus.voxLeft);
        assertEquals(34f, chorus.maxRight);
        // setText followed by postActionEvent fires the field's action listeners as Enter would.
        panel.gainLeft.getField().setText("-3.5");
        panel.gainLeft.getField().postActionEvent();
        panel.wetMix.getField().setText("40");
        panel.wetMix.getField().postActionEvent();
        assertEquals(-3.5f, chorus.gainLeft);
        // A typed 40 becomes 0.4, so the wet mix field is read as a percentage.
        assertEquals(0.4f, chorus.wetMix, 1e-6);
        panel.effectEnabled.setSelected(true);
        // Selecting effectEnabled sets the link, which copies left to right: voxRight takes 7 and
        // maxRight returns from 34 to the left side's 35.
        assertTrue(chorus.linked);
        assertEquals(7, chorus.voxRight);
        assertEquals(35f, chorus.maxRight);
    }

    @Test
    void leavingRateFieldKeepsFractionalRate() {
        BassChorus chorus = new BassChorus();
        BassChorusPanel panel = new BassChorusPanel(chorus, null);
        // focusLost is called directly with a synthetic event, and the default 0.5 must survive it
        // without being rounded.
        panel.rateLeft.focusLost(new FocusEvent(panel.rateLeft.getField(), FocusEvent.FOCUS_LOST));
        assertEquals(0.5f, chorus.rateLeft);
        panel.rateRight.getField().setText("2.5");
        panel.rateRight.getField().postActionEvent();
        panel.rateRight.focusLost(new FocusEvent(panel.rateRight.getField(), FocusEvent.FOCUS_LOST));
        assertEquals(2.5f, chorus.rateRight);
    }

    @Test
    void saveReadKeepsSettingsAndAutomations() throws Exception {
        BassChorus chorus = new BassChorus();
        chorus.setRateLeft(3f, false);
        chorus.setRateRight(7f, false);
        chorus.setVoxRight(9, false);
        chorus.setPolarityRight(true, false);
        chorus.setDelay(150f, false);
        chorus.setDryMix(0.25f, false);
        chorus.setMono(true, false);
        run(chorus, BLOCK, f -> 0);   // draws the delays and phases that are saved
        Automation automation = chorus.getAutomation(BassChorus.AUTOMATION_WETMIX);
        automation.setIsActive(true, false);
        // add with an index inserts the point at position 1.
        automation.add(1, new AutomationPoint(0.25f, 0.5f));
        byte[] saved = save(chorus);
        File file = File.createTempFile("basschorus", ".bin");
        // The temp file is removed when the JVM exits.
        file.deleteOnExit();
        Files.write(file.toPath(), saved);
        BassChorus copy = new BassChorus();
        try (UndoInputStream in = new UndoInputStream(new FileInputStream(file))) {
            assertTrue(copy.read(in));
        }
        assertEquals(7f, copy.rateRight);
        // Saving the read copy must reproduce the original bytes, so every saved value, including
        // what the earlier run drew, survives the round trip.
        assertArrayEquals(saved, save(copy));
    }
}
