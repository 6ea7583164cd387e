/*
 * Checks that SpectrumMonitor passes audio through unchanged. It also checks that a 1.5 s tone
 * shows its level in the right bin: bin 56 of 100 reads 0.5 on both channels, and a distant bin
 * reads near 0.
 */
package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SpectrumMonitorTest {

    @Test
    void toneShowsItsLevelInItsBinAndPassesUnchanged() {
        SpectrumMonitor m = new SpectrumMonitor();
        m.active = true;
        m.setBufferSize(100);
        // Bin 56 of 100 stands for 20 * 1100^0.56 Hz, about 1010 Hz.
        double f = 20 * Math.pow(1100, 0.56);
        // 66150 frames are 1.5 s at 44100.
        int frames = 66150;
        int[] in = new int[frames * 2];
        for (int i = 0; i < frames; i++) {
            in[2 * i] = in[2 * i + 1] = (int) (0.5 * Math.sin(2 * Math.PI * f * i / 44100) * 32767) << 16;
        }
        m.startPlay();
        for (int p = 0; p < in.length; p += 2048) {
            int[] block = new int[2048];
            // The last 1228 ints fill only part of the 2048-int block; the rest stays zero.
            System.arraycopy(in, p, block, 0, Math.min(2048, in.length - p));
            int[] copy = block.clone();
            m.apply(block, null, 2, 0, 44100f, p / 2 / 44100d, 0, frames / 44100d);
            assertArrayEquals(copy, block);
        }
        m.stopPlay();
        int peak = 0;
        for (int x = 0; x < 100; x++) {
            // The strict comparison keeps the first bin when two levels tie.
            if (m.getLeftLevel(x) > m.getLeftLevel(peak)) {
                peak = x;
            }
        }
        assertEquals(56, peak);
        assertEquals(0.5, m.getLeftLevel(56), 0.02);
        assertEquals(0.5, m.getRightLevel(56), 0.02);
        assertEquals(0.0, m.getLeftLevel(40), 0.02);
    }
}
