/*
 * Checks the band-stop filter model and its panel by playing synthetic tones through it and
 * measuring what comes out. The play helper builds one second of a tone and filters it in place,
 * block by block. It can run a change between two blocks, and it returns the peak level of the
 * last quarter second relative to the input. The other tests set frequencies, order, link and
 * automation directly and compare fields. They also drive the panel's Page Up binding and read
 * back both a freshly saved stream and a hand-written older layout.
 */
package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdelor.oreffect.AutomationPoint;
import com.evdelor.util.undo.UndoInputStream;
import com.evdelor.util.undo.UndoOutputStream;

import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFormat;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BandStopFilterTest {
    /**
     * JUnit creates this directory fresh for each test and deletes it afterwards, so the saved
     * files need no cleanup.
     */
    @TempDir
    Path dir;

    /**
     * Plays one second of a half-scale tone through the filter in 4096-frame blocks and returns
     * the level in dB of the last quarter second; between the two halves it runs between.
     */
    private static double play(BandStopFilter b, double frequency, int channels, Runnable between) {
        int frames = 44100;
        int[] in = new int[frames * channels];
        for (int i = 0; i < in.length; i++) {
            // Dividing i by channels gives the frame index, so every channel of a frame holds the
            // same sample; 0.5 * 32767 is half of 16-bit full scale, shifted into the upper 16
            // bits of the int.
            in[i] = (int) (0.5 * Math.sin(2 * Math.PI * frequency * (i / channels) / 44100) * 32767) << 16;
        }
        b.startPlay();
        // 44100 frames make ten full 4096-frame blocks and a last one of 3140 frames.
        for (int p = 0; p < in.length; p += 4096 * channels) {
            int[] block = java.util.Arrays.copyOfRange(in, p, Math.min(in.length, p + 4096 * channels));
            // The second array is a copy of the block, and the time argument is the block's start
            // in seconds, e.g. 4096 / 44100 ≈ 0.093 s for the second block.
            b.apply(block, block.clone(), channels, 0, 44100f, p / channels / 44100d, 0, 2.0);
            // Copying the filtered block back means the peak search below reads output, not input.
            System.arraycopy(block, 0, in, p, block.length);
            // This offset is the start of the sixth block, frame 20480, so the change lands before
            // block seven at frame 24576 (about 0.56 s), leaving about 0.19 s before the measured
            // window opens at frame 33075.
            if (p == 5 * 4096 * channels) {
                between.run();
            }
        }
        b.stopPlay();
        double peak = 0;
        for (int i = in.length * 3 / 4; i < in.length; i++) {
            peak = Math.max(peak, Math.abs(in[i]));
        }
        // The peak is compared with the half-scale amplitude in the same shifted units, so an
        // untouched tone reads about 0 dB and -40 dB means a peak under one hundredth of it; a
        // silent tail gives negative infinity, which also passes a below -40 check.
        return 20 * Math.log10(peak / (0.5 * 32767 * 65536));
    }

    @Test
    void stopBandToneIsAttenuatedAndOthersPass() {
        BandStopFilter b = new BandStopFilter();
        b.setOrder(4, false);
        // The same filter is replayed three times, each play starting with startPlay; 4000 Hz is
        // the default frequency the undo test observes, while 15 kHz and 500 Hz must come through
        // within 1 dB.
        assertTrue(play(b, 4000, 2, () -> { }) < -40);
        assertEquals(0, play(b, 15000, 2, () -> { }), 1);
        assertEquals(0, play(b, 500, 2, () -> { }), 1);
    }

    @Test
    void monoInputCrossfadesToANewFrequency() {
        // The tone sits at 1000 Hz and the filter is moved there after block six, so the
        // attenuation in the last quarter second shows the new filter has fully taken over by 0.75
        // s.
        BandStopFilter b = new BandStopFilter();
        // The change during play crossfades from the old filter to the new one.
        assertTrue(play(b, 1000, 1, () -> b.setFrequency(1000, false)) < -40);
    }

    @Test
    void undoSeesTheLastRecordedFrequenciesAndLinkKeepsTheRatio() {
        BandStopFilter b = new BandStopFilter();
        b.setLinked(true);
        List<float[]> seen = new ArrayList<>();
        b.addUndoListener(e -> seen.add(new float[] {b.frequency, b.secondFrequency}));
        b.setFrequency(5000, false);
        // Only this call records, and its single undo event must see 4000 and 2000, not the 5000
        // set without recording; linking keeps the 2:1 ratio, so 6000 gives a second frequency of
        // 3000.
        b.setFrequency(6000, true);
        assertEquals(6000, b.frequency);
        assertEquals(3000, b.secondFrequency);
        assertEquals(1, seen.size());
        assertEquals(4000, seen.get(0)[0]);
        assertEquals(2000, seen.get(0)[1]);
        // Values above 20000 Hz are expected to be clamped to 20000.
        b.setFrequency(30000, false);
        assertEquals(20000, b.frequency);
    }

    @Test
    void pageUpOnTheFrequencyFieldRaisesTheFrequency() {
        BandStopFilter b = new BandStopFilter();
        BandStopFilterPanel panel = new BandStopFilterPanel(b, new AudioFormat(44100f, 16, 2, true, false));
        JComponent field = panel.frequencyControl.getField();
        // The action bound to an unmodified Page Up in the field's focused input map is fetched
        // and run directly, so no focus or key event is needed.
        Object key = field.getInputMap(JComponent.WHEN_FOCUSED).get(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0));
        // From the default 4000 Hz the expected value is about 5650 Hz, with 30 Hz allowed either
        // way.
        field.getActionMap().get(key).actionPerformed(null);
        // A page is 50 of 1000 steps over 20..20000 Hz, a factor of 1000^0.05.
        assertEquals(4000 * Math.pow(1000, 0.05), b.frequency, 30);
    }

    @Test
    void saveReadKeepsEverySettingAndAutomation() throws Exception {
        BandStopFilter b = new BandStopFilter();
        b.setOrder(6, false);
        b.setFrequency(1234, false);
        b.setSecondFrequency(567, false);
        b.setLinked(true);
        b.getAutomation(1).add(new AutomationPoint(1f, -0.25f));
        b.getAutomation(1).setIsActive(true, false);
        File f = dir.resolve("s.bin").toFile();
        try (UndoOutputStream o = new UndoOutputStream(new FileOutputStream(f))) {
            assertTrue(b.save(o));
        }
        BandStopFilter c = new BandStopFilter();
        try (UndoInputStream i = new UndoInputStream(new FileInputStream(f))) {
            assertTrue(c.read(i));
        }
        assertEquals(6, c.order);
        assertEquals(1234, c.frequency);
        assertEquals(567, c.secondFrequency);
        assertTrue(c.linked);
        assertTrue(c.getAutomation(1).getIsActive());
        // The test reads the added point back at index 2.
        assertEquals(-0.25f, c.getAutomation(1).get(2).getY());

        // A version 5.03 file ends after the two frequencies: it has no linked flag.
        File old = dir.resolve("old.bin").toFile();
        // The stream is written field by field: a float version, an int, the order, then the two
        // frequencies.
        try (UndoOutputStream o = new UndoOutputStream(new FileOutputStream(old))) {
            o.writeFloat(5.03f);
            o.writeInt(0);
            o.writeInt(4);
            o.writeFloat(2000);
            o.writeFloat(300);
        }
        // c still holds linked = true from the first read, and the test only requires that it
        // stays true when the stream carries no flag.
        try (UndoInputStream i = new UndoInputStream(new FileInputStream(old))) {
            assertTrue(c.read(i));
        }
        assertEquals(4, c.order);
        assertEquals(300, c.secondFrequency);
        assertTrue(c.linked);
    }
}
