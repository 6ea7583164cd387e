/*
 * Checks the graphic equalizer by measuring the level change of a test tone fed through apply in
 * host-sized blocks, both with stored band gains and with an active automation. It also checks the
 * curve the panel paints, the panel's key steps and typed commits, undo events, clamping, and a
 * save and read round trip. The two gainAt helpers are shared and take any EffectInterface.
 */
package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdelor.oreffect.AutomationPoint;
import com.evdelor.util.undo.UndoInputStream;
import com.evdelor.util.undo.UndoOutputStream;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFormat;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GraphicEqualizerTest
{
    /**
     * A 44.1 kHz, 16-bit, signed, little-endian stereo format, passed to the panels.
     */
    static final AudioFormat FORMAT = new AudioFormat(44100, 16, 2, true, false);

    /** Level change in dB of a one-second stereo tone run through the effect in host-sized blocks. */
    static double gainAt(com.evdelor.oreffect.EffectInterface effect, double frequency)
    {
        return gainAt(effect, frequency, 0.2, 0.8);
    }

    /** The same, measured from one fraction of the second to another. */
    static double gainAt(com.evdelor.oreffect.EffectInterface effect, double frequency, double from, double to)
    {
        // A block is 4096 frames, which is 8192 interleaved ints. One second of stereo is 88200
        // ints.
        int rate = 44100, block = 4096;
        int[] samples = new int[2 * rate];
        for (int i = 0; i < samples.length; i++)
        {
            // i / 2 is integer division, so both ints of a frame get the same sample. The shift by
            // 16 places the amplitude-3000 sine in the top 16 bits of each int.
            samples[i] = (int) (3000 * Math.sin(2 * Math.PI * frequency * (i / 2) / rate)) << 16;
        }
        int[] input = samples.clone();
        effect.startPlay();
        // Ten full blocks cover 81920 ints (40960 frames). The last block holds the remaining 6280
        // ints (3140 frames).
        for (int start = 0; start < samples.length; start += 2 * block)
        {
            int[] part = java.util.Arrays.copyOfRange(samples, start, Math.min(samples.length, start + 2 * block));
            // No second array is passed. The block's offset in seconds is start / 2 / rate, and
            // the selection runs from 0 to 1 s.
            effect.apply(part, null, 2, 0, rate, start / 2.0 / rate, 0, 1.0);
            System.arraycopy(part, 0, samples, start, part.length);
        }
        effect.stopPlay();
        double in = 0, out = 0;
        // Sums the energy of input and output between the two fractions. The default 0.2 to 0.8
        // leaves out the first and last fifth of the second.
        for (int i = (int) (samples.length * from); i < (int) (samples.length * to); i++)
        {
            in += (double) input[i] * input[i];
            out += (double) samples[i] * samples[i];
        }
        // The ratio of output to input energy, expressed in dB.
        return 10 * Math.log10(out / in);
    }

    @Test
    void raisingOneBandRaisesItsCentreOnly()
    {
        GraphicEqualizer equalizer = new GraphicEqualizer();
        equalizer.setGain(12, 16, false);
        // Band 16 spans 20 * 1000^(15/20) to 20 * 1000^(16/20) Hz, about 3557 to 5024 Hz.
        assertEquals(12, gainAt(equalizer, 4227), 1);
        assertEquals(0, gainAt(equalizer, 200), 0.5);
        // The last, shorter block (from 40960 frames) keeps the history of the ones before.
        assertEquals(12, gainAt(equalizer, 4227, 0.93, 0.947), 1);
    }

    @Test
    void anAutomatedBandIsHeardWhenTheStoredGainsAreFlat()
    {
        GraphicEqualizer equalizer = new GraphicEqualizer();
        // A constant automation of +12 dB on band 16 (Y 0.6 of the -20..20 dB range).
        equalizer.getAutomation(16).set(0, new AutomationPoint(0, 0.6f));
        equalizer.getAutomation(16).set(1, new AutomationPoint(10, 0.6f));
        equalizer.getAutomation(16).setIsActive(true, false);
        assertEquals(12, gainAt(equalizer, 4227), 1);
        assertEquals(0, gainAt(equalizer, 200), 0.5);
    }

    @Test
    void flatBandsAtHalfMixGiveTheInputBack()
    {
        GraphicEqualizer equalizer = new GraphicEqualizer();
        // With every band at 0 dB, the test expects half mix to change the level by less than 0.1
        // dB.
        equalizer.setMix(0.5f, false);
        assertEquals(0, gainAt(equalizer, 10000), 0.1);
    }

    @Test
    void curvePeaksBetweenTheLabelsOfItsBandEdges()
    {
        GraphicEqualizer equalizer = new GraphicEqualizer();
        GraphicEqualizerPanel panel = new GraphicEqualizerPanel(equalizer, FORMAT);
        // Gives the curve panel a size, because paintComponent is called directly and no window
        // lays it out.
        panel.curvePanel.setSize(460, 200);
        BufferedImage flat = new BufferedImage(460, 200, BufferedImage.TYPE_INT_RGB);
        BufferedImage boosted = new BufferedImage(460, 200, BufferedImage.TYPE_INT_RGB);
        panel.curvePanel.paintComponent(flat.getGraphics());
        equalizer.setGain(12, 16, false);
        panel.curvePanel.paintComponent(boosted.getGraphics());
        int i = 0;
        // Scans the pixels row by row, with i % 460 as x and i / 460 as y. The first pixel that
        // differs is the topmost point of the raised curve, its peak.
        while (flat.getRGB(i % 460, i / 460) == boosted.getRGB(i % 460, i / 460))
        {
            i++;
        }
        // The top of the peak of band 16 (3557 to 5024 Hz) lies between grid lines 15 and 16,
        // labelled 3.5 and 5.0 kHz.
        assertEquals(15.5, (i % 460 - panel.plotLeft) / ((460f - panel.plotLeft) / 20), 0.5);
    }

    @Test
    void eachStripEditsItsOwnBandAndTypedTextCommits()
    {
        GraphicEqualizer equalizer = new GraphicEqualizer();
        GraphicEqualizerPanel panel = new GraphicEqualizerPanel(equalizer, FORMAT);
        // After Page Up and Down on band 5, the test expects 0.9 dB. The slider counts tenths, so
        // it reads 9, and band 0 is left at 0.
        ShelvingFilterTest.press(panel.bands[5].valueField, KeyEvent.VK_PAGE_UP);
        ShelvingFilterTest.press(panel.bands[5].valueField, KeyEvent.VK_DOWN);
        assertEquals(0.9f, equalizer.getGain(5), 1e-4);
        assertEquals(0f, equalizer.getGain(0));
        assertEquals(9, panel.bands[5].slider.getValue());

        panel.bands[7].valueField.setText("-6");
        // Runs the commit task directly, as the field's timer would. The value reaches the model
        // and the field is reformatted to "-6.0".
        new EqualizerFieldCommit(panel, panel.bands[7].valueField).run();
        assertEquals(-6f, equalizer.getGain(7));
        assertEquals("-6.0", panel.bands[7].valueField.getText());

        ShelvingFilterTest.press(panel.mixField, KeyEvent.VK_PAGE_DOWN);
        // The test expects one Page Down on the mix field to leave a mix of 0.9.
        assertEquals(0.9f, equalizer.mix, 1e-4);
    }

    @Test
    void undoEventSeesOldGainAndGainsClamp()
    {
        GraphicEqualizer equalizer = new GraphicEqualizer();
        List<Float> seen = new ArrayList<>();
        // The listener reads band 3 while the event fires. The unrecorded set to 6 fires nothing.
        // The recorded set to the same 6 fires once, and the listener sees 0, the last recorded
        // value.
        equalizer.addUndoListener(e -> seen.add(equalizer.getGain(3)));
        equalizer.setGain(6, 3, false);
        equalizer.setGain(6, 3, true);
        assertEquals(List.of(0f), seen);
        // A band gain of 30 is clamped to 20.
        equalizer.setGain(30, 3, false);
        assertEquals(20f, equalizer.getGain(3));
    }

    @Test
    void saveAndReadKeepSettingsAndAutomations(@TempDir Path dir) throws Exception
    {
        GraphicEqualizer equalizer = new GraphicEqualizer();
        equalizer.setGain(-7.5f, 4, false);
        equalizer.setGain(3f, 19, false);
        equalizer.setMix(0.6f, false);
        equalizer.getAutomation(4).add(1, new AutomationPoint(0.5f, 0.4f));
        equalizer.getAutomation(4).setIsActive(true, false);
        File file = dir.resolve("geq").toFile();
        // Try-with-resources closes each stream, so the whole save is written before read opens
        // the file.
        try (UndoOutputStream out = new UndoOutputStream(new FileOutputStream(file)))
        {
            assertTrue(equalizer.save(out));
        }
        GraphicEqualizer copy = new GraphicEqualizer();
        try (UndoInputStream in = new UndoInputStream(new FileInputStream(file)))
        {
            assertTrue(copy.read(in));
        }
        assertEquals(List.of(-7.5f, 3f, 0.6f), List.of(copy.getGain(4), copy.getGain(19), copy.mix));
        assertTrue(copy.getAutomation(4).getIsActive());
        // Compares the automation point lists through the ShelvingFilterTest helper.
        assertEquals(ShelvingFilterTest.points(equalizer.getAutomation(4)), ShelvingFilterTest.points(copy.getAutomation(4)));
    }
}
