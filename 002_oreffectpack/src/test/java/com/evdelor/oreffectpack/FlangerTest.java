/*
 * Checks a flanger that adds a swept, delayed copy of the input. The first test sends two mono
 * impulses 0.2 s apart and finds each delayed copy by the centroid of the output after it. This
 * shows the delay grew between them. The other tests check setter clamping and undo events, panel
 * key actions and typed commits, and a byte-exact save/read round trip, using EchoTest's press and
 * save helpers.
 */
package com.evdelor.oreffectpack;

import static com.evdelor.oreffectpack.EchoTest.IMPULSE;
import static com.evdelor.oreffectpack.EchoTest.press;
import static com.evdelor.oreffectpack.EchoTest.save;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationPoint;
import com.evdelor.util.undo.UndoInputStream;

import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class FlangerTest {

    @Test
    void outputIsInputPlusADelayedCopyWhoseDelaySweeps() {
        Flanger flanger = new Flanger();
        flanger.setDelay1(0.005f, false);    // 220.5 frames
        flanger.setDepth1(1.0f, false);      // sweeping up to 441 frames
        flanger.setGain1(1.01f, false);      // by 0.01 frame per frame
        // Impulses at 0.1 s and 0.3 s, so the sweep has moved the delay between them.
        int[] impulses = {4410, 13230};
        int[] out = new int[16384];
        flanger.startPlay();
        for (int block = 0; block < 16; block++) {
            // Mono blocks of 1024 frames, 16 blocks in all.
            int[] data = new int[1024];
            for (int f = 0; f < 1024; f++)
                for (int at : impulses)
                    if (block * 1024 + f == at)
                        data[f] = IMPULSE;
            flanger.apply(data, null, 1, 0, 44100f, block * 1024 / 44100.0, 0.0, 10.0);
            System.arraycopy(data, 0, out, block * 1024, data.length);
        }
        flanger.stopPlay();
        // Half the input, then half of it again after the swept delay, which has grown from
        // 267 to 356 frames between the two impulses.
        double[] expectedLag = {267.3, 356.4};
        for (int i = 0; i < impulses.length; i++) {
            // The dry path carries half of each impulse.
            assertEquals(IMPULSE / 2, out[impulses[i]]);
            double sum = 0;
            double moment = 0;
            // Sums 600 frames after the impulse, more than the 441-frame maximum delay, so the
            // whole delayed copy is counted.
            for (int f = impulses[i] + 1; f < impulses[i] + 600; f++) {
                sum += out[f];
                moment += out[f] * (double) (f - impulses[i]);
            }
            // The delayed copy's total is half the impulse, even when interpolation spreads it
            // over neighbouring frames.
            assertEquals(IMPULSE / 2.0, sum, IMPULSE * 0.01);
            // The centroid, moment over sum, gives the copy's mean lag in frames. This is robust
            // to that spreading.
            assertEquals(expectedLag[i], moment / sum, 1.0);
        }
    }

    @Test
    void settersClampAndUndoEventHoldsValueBeforeTheChange() {
        Flanger flanger = new Flanger();
        List<Float> seen = new ArrayList<>();
        flanger.addUndoListener(event -> seen.add(flanger.gain1));
        // gain1 is clamped to 1.0..1.05, and depth2 to at most 2.
        flanger.setGain1(1.2f, false);
        assertEquals(1.05f, flanger.gain1);
        flanger.setGain1(0.9f, false);
        assertEquals(1.0f, flanger.gain1);
        flanger.setDepth2(3f, false);
        assertEquals(2f, flanger.depth2);
        flanger.setGain1(1.03f, true);
        // The event holds 1.002, the starting value before the unrecorded changes above.
        assertEquals(List.of(1.002f), seen);
    }

    @Test
    void keyActionsAndTypedTextDriveTheModelThroughThePanel() {
        Flanger flanger = new Flanger();
        FlangerPanel panel = new FlangerPanel(flanger, null);
        press(panel.gain1Field, KeyEvent.VK_PAGE_UP);     // 1.002 -> 1.007
        press(panel.depth2Spinner, KeyEvent.VK_DOWN);     // 1.00 -> 0.99
        press(panel.delay1Field, KeyEvent.VK_PAGE_DOWN);  // 2 -> 1 ms
        press(panel.gain2Field, KeyEvent.VK_PAGE_DOWN);   // 1.003 -> 1.000
        assertEquals(1.007f, flanger.gain1, 1e-6);
        assertEquals(0.99f, flanger.depth2, 1e-6);
        assertEquals(0.001f, flanger.delay1, 1e-6);
        assertEquals(1.0f, flanger.gain2, 1e-6);

        // A typed value is applied without an undo step, like the other fields; leaving the field
        // records it.
        List<String> seen = new ArrayList<>();
        flanger.addUndoListener(event -> seen.add(event.getTitle()));
        panel.gain1Field.setText("1.02");
        // Set as a scheduled commit would leave it before running.
        panel.pendingRuns = 1;
        new FlangerTextCommit(panel, panel.gain1Field).run();
        assertEquals(1.02f, flanger.gain1, 1e-6);
        // The spinner counts thousandths above 1, so a gain of 1.02 shows as 20.
        assertEquals(20, panel.gain1Spinner.getValue());
        assertEquals(List.of(), seen);
    }

    @Test
    void saveReadKeepsSettingsAndAutomations() throws Exception {
        Flanger flanger = new Flanger();
        flanger.setDelay2(0.015f, false);
        flanger.setGain2(1.04f, false);
        // Activates automation 3 and inserts a point at index 1, so save must carry both.
        Automation automation = flanger.getAutomation(3);
        automation.setIsActive(true, false);
        automation.add(1, new AutomationPoint(0.25f, 0.5f));
        byte[] saved = save(flanger);
        File file = File.createTempFile("flanger", ".bin");
        file.deleteOnExit();
        Files.write(file.toPath(), saved);
        Flanger copy = new Flanger();
        try (UndoInputStream in = new UndoInputStream(new FileInputStream(file))) {
            copy.read(in);
        }
        assertEquals(0.015f, copy.delay2);
        assertEquals(1.04f, copy.gain2);
        // Saving the loaded copy gives the same bytes, so nothing was lost or changed by read.
        assertArrayEquals(saved, save(copy));
    }
}
