package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PhaseOscilloscopeTest {

    /** Applies 4096 frames of a 440 Hz tone, the right channel times sign, and returns the shown pairs. */
    private static float[][] play(PhaseOscilloscope o, int sign, boolean refresh) {
        for (int p = 0; p < 4096; p += 512) {
            int[] block = new int[1024];
            for (int i = 0; i < 512; i++) {
                int v = (int) (0.5 * Math.sin(2 * Math.PI * 440 * (p + i) / 44100) * 32767);
                block[2 * i] = v << 16;
                block[2 * i + 1] = (sign * v) << 16;
            }
            int[] copy = block.clone();
            o.refreshRequested = refresh;
            o.apply(block, null, 2, 0, 44100f, p / 44100d, 0, 1);
            assertArrayEquals(copy, block);
        }
        float[][] pairs = new float[2][PhaseOscilloscope.PAIRS];
        o.getPairs(pairs[0], pairs[1]);
        return pairs;
    }

    @Test
    void equalChannelsGiveOneDiagonalAndOppositeTheOther() {
        PhaseOscilloscope o = new PhaseOscilloscope();
        o.startPlay();
        float[][] same = play(o, 1, true);
        // Without a refresh request the shown pairs stay as they were.
        assertArrayEquals(same[1], play(o, -1, false)[1]);
        float[][] opposite = play(o, -1, true);
        o.stopPlay();
        double max = 0;
        for (int i = 0; i < PhaseOscilloscope.PAIRS; i++) {
            assertEquals(same[0][i], same[1][i], 1e-6);
            assertEquals(opposite[0][i], -opposite[1][i], 1e-4);
            max = Math.max(max, same[0][i]);
        }
        assertEquals(0.5, max, 0.01);
        // The last pair shown is the last frame played.
        assertEquals(0.5 * Math.sin(2 * Math.PI * 440 * 4095 / 44100), opposite[0][PhaseOscilloscope.PAIRS - 1], 1e-4);
    }
}
