/*
 * Checks an echo effect with two delay lines, feedback levels, a tap count and a wet mix. The
 * first test feeds a single impulse in 1024-frame blocks and checks that each line repeats it
 * tapCount times with feedback^k amplitude and nothing else. Other tests cover tap-count
 * automation, clamping setters and their undo events, panel key actions and typed commits, and a
 * byte-exact save/read round trip. The press and save helpers are shared with FlangerTest.
 */
package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationPoint;
import com.evdelor.util.undo.UndoInputStream;
import com.evdelor.util.undo.UndoOutputStream;

import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

class EchoTest {

    /**
     * The impulse is 2^24, leaving headroom under the int range and dividing exactly by powers of
     * 0.5 and 0.25.
     */
    static final int IMPULSE = 1 << 24;

    @Test
    void impulseReturnsAfterEachDelayAtFeedbackLevelTapCountTimes() {
        Echo echo = new Echo();
        echo.setDelay1(0.010f, false);   // 441 frames
        echo.setDelay2(0.017f, false);   // 750 frames
        echo.setFeedback1(0.5f, false);
        echo.setFeedback2(0.25f, false);
        echo.setTapCount(3, false);
        echo.setWetMix(1.0f, false);
        int start = 4410;                // 0.1 s, past the 50 ms fade-in
        // 8192 stereo frames, filled block by block from the processed data.
        int[] out = new int[2 * 8192];
        echo.startPlay();
        for (int block = 0; block < 8; block++) {
            int[] data = new int[2 * 1024];
            for (int f = 0; f < 1024; f++) {
                // The impulse goes on the left channel only, at frame 4410.
                if (block * 1024 + f == start)
                    data[2 * f] = IMPULSE;
            }
            // The block start in seconds, passed as the play position.
            echo.apply(data, null, 2, 0, 44100f, block * 1024 / 44100.0, 0.0, 10.0);
            System.arraycopy(data, 0, out, block * 2048, data.length);
        }
        echo.stopPlay();
        int nonZero = 0;
        for (int i = 0; i < out.length; i++)
            if (out[i] != 0)
                nonZero++;
        // The dry impulse comes through unchanged.
        assertEquals(IMPULSE, out[2 * start]);
        for (int k = 1; k <= 3; k++) {
            assertEquals(IMPULSE * Math.pow(0.5, k), out[2 * (start + 441 * k)], 2);
            assertEquals(IMPULSE * Math.pow(0.25, k), out[2 * (start + 750 * k)], 2);
        }
        // The dry impulse and three repeats of each line, nothing else and nothing on the right.
        assertEquals(7, nonZero);
    }

    @Test
    void activeTapAutomationTakesTapsAway() {
        Echo echo = new Echo();
        echo.setDelay1(0.010f, false);
        echo.setTapCount(3, false);
        Automation automation = echo.getAutomation(4);
        // Clearing first leaves exactly the two points added below, a constant -0.04 over the
        // whole range.
        automation.clear();
        automation.add(new AutomationPoint(0f, -0.04f));   // -2 taps of the +-50 range
        automation.add(new AutomationPoint(1f, -0.04f));
        automation.setIsActive(true, false);
        // A mono buffer of 4410 frames, processed in one call, with the impulse at frame 3000.
        int[] data = new int[4410];
        data[3000] = IMPULSE;
        echo.startPlay();
        echo.apply(data, null, 1, 0, 44100f, 0.0, 0.0, 10.0);
        // Three taps minus two leaves one repeat, 441 frames after the impulse. The second
        // repeat's place, 882 frames after, stays silent.
        assertEquals(IMPULSE * 0.5 * 0.5, data[3441], 2);
        assertEquals(0, data[3882]);
    }

    @Test
    void settersClampAndUndoEventHoldsValueBeforeTheChange() {
        Echo echo = new Echo();
        List<Float> seen = new ArrayList<>();
        echo.addUndoListener(event -> seen.add(echo.delay1));
        // The tap count is clamped to its maximum of 50, and a negative delay to 0.
        echo.setTapCount(60, false);
        assertEquals(50, echo.tapCount);
        echo.setDelay1(-1f, false);
        assertEquals(0f, echo.delay1);
        echo.setDelay1(0.5f, true);      // one undo step, holding the 0.25 s from before both changes
        assertEquals(List.of(0.25f), seen);
        echo.setDelay1(0.5f, true);      // unchanged: no event
        assertEquals(1, seen.size());
    }

    @Test
    void keyActionsAndTypedTextDriveTheModelThroughThePanel() throws Exception {
        Echo echo = new Echo();
        EchoPanel panel = new EchoPanel(echo, null);
        press(panel.delay1Field, KeyEvent.VK_PAGE_UP);    // 250 -> 300 ms
        press(panel.feedback2Spinner, KeyEvent.VK_DOWN);  // 30 -> 29 %
        press(panel.tapField, KeyEvent.VK_PAGE_DOWN);     // 3 -> 0
        assertEquals(0.3f, echo.delay1, 1e-6);
        assertEquals(0.29f, echo.feedback2, 1e-6);
        assertEquals(0, echo.tapCount);
        assertEquals("300", panel.delay1Field.getText());

        panel.wetMixField.setText("80");
        // Set as a pending commit would be. run must count it back down to 0.
        panel.pendingRuns = 1;
        new EchoTextCommit(panel, panel.wetMixField).run();
        assertEquals(0.8f, echo.wetMix, 1e-6);
        // The commit also moves the spinner to the typed 80 %.
        assertEquals(80, panel.wetMixSpinner.getValue());
        assertEquals(0, panel.pendingRuns);
    }

    @Test
    void saveReadKeepsSettingsAndAutomations() throws Exception {
        Echo echo = new Echo();
        echo.setDelay2(0.9f, false);
        echo.setTapCount(7, false);
        Automation automation = echo.getAutomation(4);
        automation.setIsActive(true, false);
        // Inserts a point at index 1 of automation 4 after activating it, so the saved bytes
        // include automation state.
        automation.add(1, new AutomationPoint(0.5f, 0.7f));
        Echo copy = new Echo();
        byte[] saved = save(echo);
        File file = File.createTempFile("echo", ".bin");
        Files.write(file.toPath(), saved);
        try (UndoInputStream in = new UndoInputStream(new FileInputStream(file))) {
            copy.read(in);
        }
        assertEquals(0.9f, copy.delay2);
        assertEquals(7, copy.tapCount);
        // Saving the loaded copy reproduces the original bytes, so every field and automation made
        // the round trip.
        assertArrayEquals(saved, save(copy));
    }

    /**
     * Finds the action bound to the key, with no modifiers, in the component's focused input map
     * and runs it with a null event.
     */
    static void press(JComponent component, int key) {
        Object name = component.getInputMap(JComponent.WHEN_FOCUSED).get(KeyStroke.getKeyStroke(key, 0));
        component.getActionMap().get(name).actionPerformed(null);
    }

    static byte[] save(com.evdelor.util.undo.UndoInterface effect) throws Exception {
        // Goes through a temp file so the stream is closed, and its data written, before the bytes
        // are read back.
        File file = File.createTempFile("effect", ".bin");
        file.deleteOnExit();
        try (UndoOutputStream out = new UndoOutputStream(new FileOutputStream(file))) {
            effect.save(out);
        }
        return Files.readAllBytes(file.toPath());
    }
}
