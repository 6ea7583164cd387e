/*
 * Checks Vibrato on one second of a 1000 Hz tone run in 1024-frame blocks. Pitch is measured from
 * zero crossings on the left channel and level from 2 ms peaks on the right. The first test turns
 * enabled off to set the channels apart, checks the pitch and level swings, and then checks
 * bit-exact pass-through at neutral settings. Other tests cover channel locking with its undo
 * events, panel key actions, typed commits and focus order. The rest cover focus loss through a
 * slider, and a save and read that must reproduce the same bytes.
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

class VibratoTest {

    /** One second of a 1000 Hz tone on both channels. */
    static int[] tone() {
        int[] out = new int[2 * 44100];
        for (int i = 0; i < 44100; i++)
            out[2 * i] = out[2 * i + 1] = (int) Math.round(10000 * Math.sin(2 * Math.PI * 1000 * i / 44100.0));
        return out;
    }

    /** The tone run through the effect in 1024-frame blocks. */
    static int[] run(Vibrato vibrato) {
        int[] out = tone();
        vibrato.startPlay();
        for (int start = 0; start < out.length; start += 2048) {
            int[] data = java.util.Arrays.copyOfRange(out, start, Math.min(out.length, start + 2048));
            vibrato.apply(data, null, 2, 0, 44100f, start / 2 / 44100.0, 0.0, 10.0);
            System.arraycopy(data, 0, out, start, data.length);
        }
        vibrato.stopPlay();
        return out;
    }

    /** Frequency of the left channel's cycle that starts nearest after the given time. */
    static double frequencyAt(int[] out, double time) {
        double first = -1;
        for (int i = (int) (time * 44100); i < 44099; i++) {
            // An upward zero crossing between frame i and i + 1 on the left channel; the loop
            // stops before 44099 so i + 1 stays inside the tone.
            if (out[2 * i] < 0 && out[2 * i + 2] >= 0) {
                // Linear interpolation: samples of -3000 then 7000 put the crossing at i + 0.3.
                double crossing = i + out[2 * i] / (double) (out[2 * i] - out[2 * i + 2]);
                // One cycle lies between two crossings: crossings 44.1 frames apart give 1000 Hz.
                if (first >= 0)
                    return 44100 / (crossing - first);
                first = crossing;
            }
        }
        // 0 means fewer than two crossings were found.
        return 0;
    }

    /** The right channel's peak over 2 ms from the given time. */
    static int peakAt(int[] out, double time) {
        int peak = 0;
        // 88 frames at 44100 are about 2 ms, two cycles of the 1 kHz tone.
        for (int i = (int) (time * 44100); i < (int) (time * 44100) + 88; i++)
            peak = Math.max(peak, Math.abs(out[2 * i + 1]));
        return peak;
    }

    @Test
    void toneSwingsInPitchAndLevelAtTheSetFrequenciesAndPassesWhenNeutral() {
        Vibrato vibrato = new Vibrato();
        // enabled off keeps the channels apart; the lock test shows that enabled on makes the
        // secondary follow the primary.
        vibrato.setEnabled(false, false);
        vibrato.setPrimaryRate(0f, false);       // left: no tremolo,
        vibrato.setPrimaryRatio(1.02f, false);   // pitch 1000 Hz +- 2 %
        vibrato.setPrimaryLevel(4f, false);      // four times a second
        vibrato.setSecondaryRatio(1f, false);    // right: no vibrato,
        vibrato.setSecondaryRate(6.0206f, false); // gain down to half
        vibrato.setSecondaryDepth(2f, false);    // twice a second
        int[] out = run(vibrato);
        // The pitch is 1 - 0.02 sin(2 pi 4 t): lowest at 1/16 s past each quarter second.
        assertEquals(980, frequencyAt(out, 0.3125 - 0.0005), 3);
        // Each check starts 0.5 ms early, half a cycle, so the measured cycle lies around the
        // named moment.
        assertEquals(1020, frequencyAt(out, 0.4375 - 0.0005), 3);
        assertEquals(1000, frequencyAt(out, 0.5 - 0.0005), 3);
        // The gain is lowest at each odd quarter second and full at each half.
        assertEquals(5000, peakAt(out, 0.75 - 0.001), 100);
        // 6.0206 dB is 20 log10 2, so the level halves: the 10000 peak falls to 5000 at the low
        // point and is back to 10000 at the half second.
        assertEquals(10000, peakAt(out, 0.5 - 0.001), 100);

        vibrato.setPrimaryRatio(1f, false);
        vibrato.setSecondaryRate(0f, false);
        // At ratio 1 and 0 dB the output must equal the input sample for sample.
        assertArrayEquals(tone(), run(vibrato));
    }

    @Test
    void lockedChannelsFollowAndUndoHoldsTheOldValues() {
        Vibrato vibrato = new Vibrato();
        vibrato.setEnabled(false, false);
        vibrato.setSecondaryLevel(9f, false);
        List<String> seen = new ArrayList<>();
        // Records both levels as each undo event fires.
        vibrato.addUndoListener(event -> seen.add(vibrato.primaryLevel + "/" + vibrato.secondaryLevel));
        vibrato.setEnabled(true, true);
        // Turning the lock on copies the primary level 5 to the secondary; its undo event saw 5/9,
        // the values before.
        assertEquals(5f, vibrato.secondaryLevel);
        vibrato.setPrimaryLevel(30f, true);
        // 30 is stored as 20 on both channels, and its event saw 5/5.
        assertEquals(20f, vibrato.primaryLevel);
        assertEquals(20f, vibrato.secondaryLevel);
        vibrato.setSecondaryRatio(0.5f, false);
        // With the lock on, the primary ratio follows and ends at 1 rather than 0.5; the false
        // flag adds no event, so the list holds two.
        assertEquals(1f, vibrato.primaryRatio);
        assertEquals(List.of("5.0/9.0", "5.0/5.0"), seen);
    }

    @Test
    void keyActionsAndTypedTextDriveTheModelThroughThePanel() {
        Vibrato vibrato = new Vibrato();
        vibrato.setEnabled(false, false);
        VibratoPanel panel = new VibratoPanel(vibrato, null);
        press(panel.primaryRateField, KeyEvent.VK_UP);          // 3.0 -> 3.1 dB
        press(panel.primaryDepthField, KeyEvent.VK_PAGE_UP);    // 4 -> 5 Hz
        press(panel.primaryRatioField, KeyEvent.VK_PAGE_DOWN);  // 1.010 -> 1.005
        press(panel.secondaryDepthField, KeyEvent.VK_DOWN);     // 4.0 -> 3.9 Hz
        assertEquals(3.1f, vibrato.primaryRate, 1e-6);
        assertEquals(5f, vibrato.primaryDepth, 1e-6);
        assertEquals(1.005f, vibrato.primaryRatio, 1e-6);
        assertEquals(3.9f, vibrato.secondaryDepth, 1e-6);
        assertEquals("1.005", panel.primaryRatioField.getText());

        panel.secondaryLevelField.setText("7.5");
        panel.pendingEdits = 1;
        // The commit task runs directly and sets the secondary level; the slider takes 75 for 7.5,
        // so it counts tenths.
        new FieldCommitRunnable(panel, panel.secondaryLevelField).run();
        assertEquals(7.5f, vibrato.secondaryLevel, 1e-6);
        assertEquals(75, panel.secondaryLevelSlider.getValue());
        assertTrue(panel.getFocusTraversalPolicy().getComponentAfter(panel, panel.primaryLevelSlider) == panel.secondaryRateField);
    }

    @Test
    void tabbingThroughASliderKeepsTheTypedValue() {
        Vibrato vibrato = new Vibrato();
        VibratoPanel panel = new VibratoPanel(vibrato, null);
        panel.primaryRateField.setText("3.47");
        panel.focusLost(new FocusEvent(panel.primaryRateField, FocusEvent.FOCUS_LOST));
        // The slider's own focus loss must not write its position over the typed 3.47.
        panel.focusLost(new FocusEvent(panel.primaryRateSlider, FocusEvent.FOCUS_LOST));
        assertEquals(3.47f, vibrato.primaryRate, 1e-6);
    }

    @Test
    void saveReadKeepsSettingsAndAutomations() throws Exception {
        Vibrato vibrato = new Vibrato();
        vibrato.setEnabled(false, false);
        vibrato.setSecondaryRatio(1.04f, false);
        Automation automation = vibrato.getAutomation(7);
        automation.setIsActive(true, false);
        automation.add(1, new AutomationPoint(0.5f, 0.2f));
        // EchoTest.save gives the saved bytes, which are written to a file and read back through a
        // stream.
        byte[] saved = save(vibrato);
        File file = File.createTempFile("vibrato", ".bin");
        file.deleteOnExit();
        Files.write(file.toPath(), saved);
        Vibrato copy = new Vibrato();
        try (UndoInputStream in = new UndoInputStream(new FileInputStream(file))) {
            copy.read(in);
        }
        assertEquals(false, copy.enabled);
        assertEquals(1.04f, copy.secondaryRatio);
        // Saving the copy must give the same bytes, which covers every saved field, not only the
        // two checked above.
        assertArrayEquals(saved, save(copy));
    }
}
