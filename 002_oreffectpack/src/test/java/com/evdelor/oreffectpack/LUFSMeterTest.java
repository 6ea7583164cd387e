/*
 * Feeds tones of set amplitudes through the loudness meter as the host would, in 10 ms blocks. It
 * checks that the audio passes unchanged, that the meter readings follow the level and gate
 * silence out, and that the panel's update task drops readings already due.
 */
package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.sound.sampled.AudioFormat;

import org.junit.jupiter.api.Test;

class LUFSMeterTest {

    /** Plays one second per amplitude through the meter, as the host does, and returns it. */
    private static LUFSMeter play(double... amplitudes) {
        LUFSMeter m = new LUFSMeter();
        m.startPlay();
        m.running = true;
        for (int s = 0; s < amplitudes.length; s++) {
            for (int p = 0; p < 44100; p += 441) {
                int[] block = new int[882];
                for (int i = 0; i < 441; i++) {
                    // Puts a 1 kHz sine scaled to 16 bits into the top 16 bits of both channels.
                    block[2 * i] = block[2 * i + 1] = (int) (amplitudes[s] * Math.sin(2 * Math.PI * 1000 * (p + i) / 44100) * 32767) << 16;
                }
                int[] copy = block.clone();
                m.apply(block, null, 2, 0, 44100f, (s * 44100 + p) / 44100d, 0, amplitudes.length);
                // The meter must leave every block unchanged.
                assertArrayEquals(copy, block);
            }
        }
        m.stopPlay();
        return m;
    }

    private static double lufs(double level) {
        return 20 * Math.log10(level);
    }

    @Test
    void momentaryFollowsTheToneAndSilenceIsGatedOut() {
        LUFSMeter m = play(0.5, 0.25, 0);
        // Three seconds give 30 readings, one every 0.1 s, so reading 9 falls at 1.0 s.
        assertEquals(30, m.samples.size());
        MeterSample loud = m.samples.get(9);
        MeterSample soft = m.samples.get(19);
        MeterSample silent = m.samples.get(29);
        assertEquals(1.0, loud.time, 1e-9);
        // A 1 kHz sine at half scale reads -9.03 LUFS.
        assertEquals(-9.03, lufs(loud.momentaryLeft), 0.05);
        // Halving the amplitude lowers the momentary level by 20 * log10(0.5) ≈ -6.02 dB.
        assertEquals(-6.02, lufs(soft.momentaryRight) - lufs(loud.momentaryRight), 0.05);
        // The peak still holds the loud second's reading while the softer tone plays.
        assertEquals(loud.momentaryLeft, soft.momentaryLeftPeak, 1e-9);
        assertEquals(0.0, silent.momentaryLeft, 1e-9);
        // Blocks of silence fall under the -70 LUFS gate; only the fade of the last tone counts.
        assertEquals(lufs(soft.integratedLeft), lufs(silent.integratedLeft), 1.0);
    }

    @Test
    void panelShowsOnlyReadingsThatAreDue() {
        LUFSMeter m = play(0.5);
        LUFSMeterPanel panel = new LUFSMeterPanel(m, new AudioFormat(44100f, 16, 2, true, false));
        // With 0.25 s elapsed, the task drops the readings at 0.1 and 0.2 s. That leaves 8 of 10,
        // starting at 0.3 s.
        panel.elapsedSeconds = 0.25;
        new MeterDispatcher(new LUFSMeterUpdateTask(panel)).run();
        assertEquals(8, m.samples.size());
        assertEquals(0.3, m.samples.get(0).time, 1e-9);
    }
}
