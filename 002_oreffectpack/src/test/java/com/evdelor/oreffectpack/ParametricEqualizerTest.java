/*
 * Checks the parametric equalizer's measured gain for several band layouts, a single enabled band
 * and a half mix. It covers the panel rule that keeps one band enabled, key steps and typed
 * commits, clamping with undo events, and a save/read round trip. Gains come from
 * GraphicEqualizerTest.gainAt, key presses from ShelvingFilterTest.press and point lists from
 * ShelvingFilterTest.points. Bands are addressed by index, 0 to 4.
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

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ParametricEqualizerTest
{
    /**
     * 44.1 kHz, 16-bit, stereo, signed, little-endian; used only to build the panels.
     */
    static final AudioFormat FORMAT = new AudioFormat(44100, 16, 2, true, false);

    @Test
    void boostedBandRaisesItsToneWhateverTheBandOrder()
    {
        // Bands entered high first: band 0 at 5 kHz boosted, band 1 at 100 Hz flat.
        ParametricEqualizer equalizer = new ParametricEqualizer();
        equalizer.setFrequency(5000, 0, false);
        equalizer.setGain(12, 0, false);
        equalizer.setFrequency(100, 1, false);
        // 8000 Hz lies above the boosted 5 kHz band and 60 Hz below the flat 100 Hz one. Each must
        // come out at that band's gain within 1 dB, although the bands were set in falling
        // frequency order.
        assertEquals(12, GraphicEqualizerTest.gainAt(equalizer, 8000), 1);
        assertEquals(0, GraphicEqualizerTest.gainAt(equalizer, 60), 1);
        // The same +12 dB must hold when gainAt is given the two extra arguments.
        assertEquals(12, GraphicEqualizerTest.gainAt(equalizer, 8000, 0.93, 0.947), 1);

        // Three bands, the disabled-by-default bands switched on through the panel, boost in the middle.
        ParametricEqualizer three = new ParametricEqualizer();
        ParametricEqualizerPanel panel = new ParametricEqualizerPanel(three, FORMAT);
        // One click enables band 2, giving three active bands.
        panel.enabledBoxes[2].doClick();
        three.setFrequency(10000, 0, false);
        three.setFrequency(100, 1, false);
        three.setFrequency(1500, 2, false);
        three.setGain(12, 2, false);
        assertEquals(12, GraphicEqualizerTest.gainAt(three, 1500), 1);
        assertEquals(0, GraphicEqualizerTest.gainAt(three, 60), 1);
        assertEquals(0, GraphicEqualizerTest.gainAt(three, 15000), 1);
    }

    @Test
    void oneEnabledBandGivesItsGainAtEveryFrequency()
    {
        ParametricEqualizer equalizer = new ParametricEqualizer();
        equalizer.setFrequency(1000, 0, false);
        equalizer.setGain(6, 0, false);
        equalizer.setFrequency(4000, 1, false);
        // After this only band 0 is on. A 4000 Hz tone, two octaves from its 1000 Hz centre, still
        // gets its full +6 dB.
        equalizer.enabled[1] = false;
        assertEquals(6, GraphicEqualizerTest.gainAt(equalizer, 4000), 0.5);
    }

    @Test
    void halfMixBlendsDryAndBoostedBandsInStepAtAHighTone()
    {
        ParametricEqualizer equalizer = new ParametricEqualizer();
        // All five bands are boosted by 3 dB and switched on.
        for (int j = 0; j < 5; j++)
        {
            equalizer.setGain(3, j, false);
            equalizer.enabled[j] = true;
        }
        equalizer.setMix(0.5f, false);
        // 0.5 + 0.5 x 1.41 is +1.63 dB.
        assertEquals(1.63, GraphicEqualizerTest.gainAt(equalizer, 10000), 0.2);
    }

    @Test
    void theLastEnabledBandCannotBeSwitchedOff()
    {
        ParametricEqualizer equalizer = new ParametricEqualizer();
        ParametricEqualizerPanel panel = new ParametricEqualizerPanel(equalizer, FORMAT);
        panel.enabledBoxes[0].doClick();
        panel.enabledBoxes[1].doClick();
        assertTrue(panel.enabledBoxes[1].isSelected() && equalizer.isEnabled(1));
        assertEquals(0, GraphicEqualizerTest.gainAt(equalizer, 1000), 0.5);
    }

    @Test
    void mixKeysAndTypedCommitThroughThePanel()
    {
        ParametricEqualizer equalizer = new ParametricEqualizer();
        ParametricEqualizerPanel panel = new ParametricEqualizerPanel(equalizer, FORMAT);
        ShelvingFilterTest.press(panel.mixField, KeyEvent.VK_PAGE_DOWN);
        ShelvingFilterTest.press(panel.mixField, KeyEvent.VK_DOWN);
        // The mix slider shows hundredths, so a mix of 0.89 reads 89.
        assertEquals(0.89f, equalizer.mix, 1e-4);
        assertEquals(89, panel.mixSlider.getValue());

        panel.gainFields[3].setText("-7.5");
        // The commit is run without a pending count, for both a gain field and a frequency field
        // of band 3.
        new ParametricFieldCommitter(panel, panel.gainFields[3]).run();
        panel.frequencyFields[3].setText("2500");
        new ParametricFieldCommitter(panel, panel.frequencyFields[3]).run();
        assertEquals(-7.5f, equalizer.getGain(3));
        assertEquals(2500f, equalizer.getFrequency(3));
        // The gain slider shows tenths of a dB: -7.5 dB is -75.
        assertEquals(-75, panel.gainSliders[3].getValue());
    }

    @Test
    void undoEventSeesOldValueAndValuesClamp()
    {
        ParametricEqualizer equalizer = new ParametricEqualizer();
        List<Float> seen = new ArrayList<>();
        // The listener reads band 2's frequency when the event fires, so it records the 20 Hz held
        // before the set.
        equalizer.addUndoListener(e -> seen.add(equalizer.getFrequency(2)));
        equalizer.setFrequency(800, 2, true);
        assertEquals(List.of(20f), seen);
        equalizer.setFrequency(50000, 2, false);
        equalizer.setGain(-40, 2, false);
        // Out-of-range values clamp to 20000 Hz and -20 dB.
        assertEquals(List.of(20000f, -20f), List.of(equalizer.getFrequency(2), equalizer.getGain(2)));
    }

    @Test
    void saveAndReadKeepSettingsAndAutomations(@TempDir Path dir) throws Exception
    {
        ParametricEqualizer equalizer = new ParametricEqualizer();
        equalizer.setFrequency(700, 4, false);
        equalizer.setGain(5.5f, 4, false);
        equalizer.enabled[4] = true;
        equalizer.setMix(0.3f, false);
        equalizer.getAutomation(9).add(1, new AutomationPoint(0.5f, 0.4f));
        equalizer.getAutomation(9).setIsActive(true, false);
        File file = dir.resolve("peq").toFile();
        try (UndoOutputStream out = new UndoOutputStream(new FileOutputStream(file)))
        {
            assertTrue(equalizer.save(out));
        }
        ParametricEqualizer copy = new ParametricEqualizer();
        try (UndoInputStream in = new UndoInputStream(new FileInputStream(file)))
        {
            assertTrue(copy.read(in));
        }
        // Frequency, gain and enabled state of band 4 and the mix must all survive the round trip.
        assertEquals(List.of(700f, 5.5f, true, 0.3f),
                List.of(copy.getFrequency(4), copy.getGain(4), copy.isEnabled(4), copy.mix));
        assertTrue(copy.getAutomation(9).getIsActive());
        assertEquals(ShelvingFilterTest.points(equalizer.getAutomation(9)), ShelvingFilterTest.points(copy.getAutomation(9)));
    }
}
