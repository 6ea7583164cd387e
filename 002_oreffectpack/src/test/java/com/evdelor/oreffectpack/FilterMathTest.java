/*
 * Checks the kernel and helper functions of FilterMath on 441-tap kernels at 44.1 kHz. Responses
 * come from responseAt and, in one test, from direct convolution with a sine. Low-pass, band-pass
 * and high-pass kernels at shared edges must sum to the all-pass kernel tap by tap. The detector
 * window must pair with a delayed centre sample to give a tone's amplitude. adjustDelayLength must
 * return primes at or above its argument.
 */
package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class FilterMathTest {

	private static final float RATE = 44100f;

	/** 4 * rate / 400 Hz, made odd, as the callers size their kernels. */
	private static float[] kernel() {
		return new float[441];
	}

	/** Amplitude of a unit tone after convolution with the kernel, once the kernel is filled. */
	private static double filterTone(float[] k, float f) {
		double peak = 0;
		// Starting at n = k.length means every tap reads a defined input sample. The 2000 outputs
		// cover at least 30 periods of each tested tone, so the peak approaches the steady
		// amplitude.
		for (int n = k.length; n < k.length + 2000; n++) {
			double y = 0;
			for (int j = 0; j < k.length; j++) {
				y += k[j] * Math.sin(2 * Math.PI * f * (n - j) / RATE);
			}
			peak = Math.max(peak, Math.abs(y));
		}
		return peak;
	}

	@Test
	void passAndStopBands() {
		float[] lp = kernel(), hp = kernel(), bp = kernel(), bs = kernel(), id = kernel();
		FilterMath.lowPass(lp, 1000, RATE);
		FilterMath.highPass(hp, 1000, RATE);
		FilterMath.bandPass(bp, 2000, 5000, RATE);
		// fillKernel with two edges gives a band stop: near 0 inside 2000..5000 Hz and 1 on either
		// side, as the checks below show.
		FilterMath.fillKernel(bs, 2000, 5000, RATE);
		FilterMath.allPass(id);

		assertEquals(1.0, FilterMath.responseAt(lp, 0, RATE), 1e-3);
		assertTrue(FilterMath.responseAt(lp, 3000, RATE) < 1e-3);
		assertTrue(FilterMath.responseAt(hp, 0, RATE) < 1e-3);
		assertEquals(1.0, FilterMath.responseAt(hp, 3000, RATE), 1e-3);
		// At the cutoff the low-pass passes half the amplitude.
		assertEquals(0.5, FilterMath.responseAt(lp, 1000, RATE), 0.02);

		assertEquals(1.0, FilterMath.responseAt(bp, 3500, RATE), 1e-3);
		assertTrue(FilterMath.responseAt(bp, 200, RATE) < 1e-3);
		assertTrue(FilterMath.responseAt(bp, 10000, RATE) < 1e-3);
		assertTrue(FilterMath.responseAt(bs, 3500, RATE) < 1e-3);
		assertEquals(1.0, FilterMath.responseAt(bs, 200, RATE), 1e-3);
		assertEquals(1.0, FilterMath.responseAt(bs, 10000, RATE), 1e-3);

		for (float f : new float[] {0, 100, 1000, 10000, 22000}) {
			assertEquals(1.0, FilterMath.responseAt(id, f, RATE), 1e-6);
		}
	}

	@Test
	void bandsAtTheSameEdgesAddUpToTheImpulse() {
		float[] lp = kernel(), bp = kernel(), hp = kernel(), id = kernel();
		FilterMath.lowPass(lp, 550, RATE);
		FilterMath.bandPass(bp, 550, 3000, RATE);
		FilterMath.highPass(hp, 3000, RATE);
		FilterMath.allPass(id);
		for (int i = 0; i < id.length; i++) {
			// Low-pass, band-pass and high-pass at the same edges split the spectrum with no gap
			// or overlap.
			assertEquals(id[i], lp[i] + bp[i] + hp[i], 1e-6);
		}
	}

	@Test
	void magnitudeAgreesWithFilteringATone() {
		float[] bp = kernel();
		FilterMath.bandPass(bp, 800, 3000, RATE);
		for (float f : new float[] {700, 800, 2000, 3100}) {
			// Convolving a tone gives the same amplitude responseAt predicts, in the passband, at
			// the edges and just outside.
			assertEquals(FilterMath.responseAt(bp, f, RATE), filterTone(bp, f), 0.01);
		}
	}

	@Test
	void detectorWindowGivesTheEnvelopeOfATone() {
		float[] w = new float[200];
		FilterMath.fillWindow(w);
		assertEquals(0f, w[0]);
		assertEquals(0f, w[100]);
		assertEquals(0f, w[102]);
		// The window is zero at its ends and beside the centre. Its largest tap, 2/π, sits just
		// after the centre, and the taps are odd-symmetric about index 100.
		assertEquals(2 / Math.PI, w[101], 1e-3);
		for (int m = 1; m < 100; m++) {
			assertEquals(-w[100 - m], w[100 + m], 1e-7);
		}
		// as the level detectors read it: the centre sample combined with the windowed sum
		for (int n = 300; n < 400; n++) {
			// The centre sample is the input 101 samples back, matching the window's centre as the
			// sum below indexes it.
			double centre = 0.5 * Math.sin(2 * Math.PI * 1000 * (n - 101) / RATE);
			double sum = 0;
			for (int j = 0; j < w.length; j++) {
				// Tap j reads sample n - 1 - j.
				sum += w[j] * 0.5 * Math.sin(2 * Math.PI * 1000 * (n - 1 - j) / RATE);
			}
			// The windowed sum acts as the quadrature partner of the centre sample, so the root of
			// their squares is the tone's amplitude, 0.5.
			assertEquals(0.5, Math.sqrt(centre * centre + sum * sum), 0.01);
		}
	}

	@Test
	void delayLengthsArePrimesAtOrAbove() {
		// Each length rises to the next prime. 132 becomes 137, and 443 stays because it is
		// already prime.
		assertEquals(137, FilterMath.adjustDelayLength(132));
		assertEquals(443, FilterMath.adjustDelayLength(441));
		assertEquals(443, FilterMath.adjustDelayLength(443));
		assertEquals(751, FilterMath.adjustDelayLength(749));
	}
}
