/*
 * Exercises the Wah effect and its panel. noiseThrough feeds seeded white noise through apply in
 * 4096-sample blocks, bracketed by startPlay and stopPlay. band then measures the output's power
 * near a frequency with a direct DFT. Other tests check the values undo events see, setter
 * clamping, a save and read round trip through an UndoFile, and WahPanel's key bindings and field
 * commit task. One Wah is reused across several noiseThrough runs, so each run calls startPlay and
 * stopPlay again.
 */
package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdelor.oreffect.AutomationPoint;
import com.evdelor.util.undo.UndoFile;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.sound.sampled.AudioFormat;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

class WahTest
{
	/**
	 * 16384 samples is four 4096-sample blocks, about 0.37 s at 44100 Hz, with DFT bins about 2.69
	 * Hz apart.
	 */
	private static final int N = 16384;

	/**
	 * White noise (16-bit, shifted left by 16) through the wah as the host calls it, mono, from
	 * the given time on.
	 */
	private static int[] noiseThrough(Wah wah, double start)
	{
		// The fixed seed gives every call identical input, which lets tests compare whole outputs
		// with assertArrayEquals.
		Random random = new Random(1);
		int[] buffer = new int[N];
		for (int i = 0; i < N; i++)
			buffer[i] = (random.nextInt(20000) - 10000) << 16;
		wah.startPlay();
		for (int block = 0; block < N; block += 4096)
		{
			int[] part = java.util.Arrays.copyOfRange(buffer, block, block + 4096);
			// Each block's time is start plus its sample offset in seconds; for example, the
			// second block begins at start + 4096/44100, about start + 0.093 s.
			wah.apply(part, part.clone(), 1, 0, 44100f, start + block / 44100.0, -1, -1);
			System.arraycopy(part, 0, buffer, block, 4096);
		}
		wah.stopPlay();
		return buffer;
	}

	/** Power of the signal summed over the DFT bins within 100 Hz of f. */
	private static double band(int[] x, double f)
	{
		double sum = 0;
		// The casts truncate, so for f = 500 the bins run from 400*16384/44100 = 148 to
		// 600*16384/44100 = 222.
		for (int k = (int) ((f - 100) * N / 44100); k <= (int) ((f + 100) * N / 44100); k++)
		{
			// A plain DFT over all N samples for each bin, so each call costs bins times N cosine
			// and sine pairs.
			double re = 0, im = 0, w = 2 * Math.PI * k / N;
			for (int n = 0; n < N; n++)
			{
				re += x[n] * Math.cos(w * n);
				im -= x[n] * Math.sin(w * n);
			}
			// Adds the bin's squared magnitude.
			sum += re * re + im * im;
		}
		return sum;
	}

	@Test
	void noiseComesOutBandLimitedAroundTheCentreThatTheCycleMoves()
	{
		// A 2 s cycle: no sweep down, 1 s at the 500 Hz bottom, no sweep up, 1 s at the 5000 Hz
		// top; no dry signal, a band 200 Hz wide.
		Wah wah = new Wah();
		wah.setPosition(0, false);
		wah.setPivot(1, false);
		wah.setRange(0, false);
		wah.setResonance(1, false);
		wah.setMaxFrequency(200, false);
		wah.setDryMix(0, false);
		// Starting at 0.2 s, the run spans about 0.2 to 0.57 s, inside the first second at the
		// bottom.
		int[] bottom = noiseThrough(wah, 0.2);
		assertTrue(band(bottom, 500) > 10 * band(bottom, 2500));
		assertTrue(band(bottom, 500) > 10 * band(bottom, 5000));
		// Starting at 1.2 s, the run spans about 1.2 to 1.57 s, inside the second second at the
		// top.
		int[] top = noiseThrough(wah, 1.2);
		assertTrue(band(top, 5000) > 10 * band(top, 500));
		assertTrue(band(top, 5000) > 10 * band(top, 2500));
		// The offset shifts the cycle: one second later, 0.2 s is at the top.
		wah.setOffset(1, false);
		// With identical seeded input, an offset of 1 s must reproduce the top run sample for
		// sample.
		assertArrayEquals(top, noiseThrough(wah, 0.2));
	}

	@Test
	void undoEventHoldsTheLastCommittedValueAndSettersClamp()
	{
		Wah wah = new Wah();
		List<Float> seen = new ArrayList<Float>();
		// The listener records the frequency field as it is when each undo event fires.
		wah.addUndoListener(e -> seen.add(wah.frequency));
		wah.setFrequency(3000, true);
		wah.setFrequency(4000, false);
		wah.setFrequency(20000, true);
		// The events see 5000, the starting value, and then 3000, the last committed value; the
		// uncommitted 4000 never appears.
		assertEquals(List.of(5000f, 3000f), seen);
		// The 20000 request is clamped to 11000.
		assertEquals(11000f, wah.frequency);
		wah.setOffset(-3, false);
		// The offset of -3 is clamped to -1.
		assertEquals(-1f, wah.offset);
	}

	@Test
	void readOfSaveKeepsSettingsAndAutomations()
	{
		Wah wah = new Wah();
		wah.setResonance(0.9f, false);
		wah.setMinFrequency(200, false);
		wah.setDryMix(0.3f, false);
		wah.getAutomation(Wah.AUTOMATION_POSITION).setIsActive(true, false);
		wah.getAutomation(Wah.AUTOMATION_POSITION).set(1, new AutomationPoint(1f, 0.8f));
		UndoFile file = new UndoFile();
		assertTrue(wah.save(file));
		// Rewinds so that read starts at the first byte save wrote.
		file.seek(0, false);
		Wah copy = new Wah();
		assertTrue(copy.read(file));
		assertEquals(0.9f, copy.resonance);
		assertEquals(200f, copy.minFrequency);
		assertEquals(0.3f, copy.dryMix);
		assertTrue(copy.getAutomation(Wah.AUTOMATION_POSITION).getIsActive());
		// The active automation lengthens the sweep down, alike in both.
		assertArrayEquals(noiseThrough(wah, 0), noiseThrough(copy, 0));
	}

	@Test
	void keyActionsAndFieldCommitOfThePanelChangeTheirOwnParameter()
	{
		Wah wah = new Wah();
		// A 44100 Hz, 16-bit, stereo, signed, little-endian format.
		WahPanel panel = new WahPanel(wah, new AudioFormat(44100f, 16, 2, true, false));
		key(panel.frequencyField, KeyEvent.VK_UP);
		// The up arrow raises the frequency from 5000 by one 10 Hz step.
		assertEquals(5010f, wah.frequency);
		key(panel.offsetField, KeyEvent.VK_PAGE_DOWN);
		assertEquals(-0.5f, wah.offset);
		key(panel.wetMixField, KeyEvent.VK_DOWN);
		assertEquals(0.99f, wah.wetMix);
		key(panel.positionField, KeyEvent.VK_PAGE_UP);
		assertEquals(0.225f, wah.position);

		panel.minFrequencyField.setText("250");
		// The task runs as though one typed edit is still pending.
		panel.pendingEdits = 1;
		new WahFieldCommitTask(panel, panel.minFrequencyField).run();
		assertEquals(250f, wah.minFrequency);
		// Committing the field also moves the slider, which counts in Hz.
		assertEquals(250, panel.minFrequencySlider.getValue());
	}

	/**
	 * Runs the action bound to the key with no modifiers in the WHEN_FOCUSED map, passing a null
	 * event, so no real focus or key dispatch is needed.
	 */
	private static void key(JComponent component, int keyCode)
	{
		Object name = component.getInputMap(JComponent.WHEN_FOCUSED).get(KeyStroke.getKeyStroke(keyCode, 0));
		component.getActionMap().get(name).actionPerformed(null);
	}
}
