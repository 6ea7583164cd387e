/*
 * Checks the phaser by running seeded white noise through apply in 4096-frame host-style blocks.
 * Each 4096-frame window is compared in the frequency domain (Hann window and one DFT bin at a
 * time) to find the band the phaser cuts most. Other tests cover locked channels, undo events with
 * clamping, a save/read round trip through an UndoFile, and panel key actions found through each
 * component's own input map.
 */
package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdelor.oreffect.AutomationPoint;
import com.evdelor.util.undo.UndoFile;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.sound.sampled.AudioFormat;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

class PhaserTest
{
	/**
	 * Both the block length handed to apply and the DFT length used by power.
	 */
	private static final int W = 4096;

	/** White noise (16-bit, shifted left by 16), one value per frame copied to every channel. */
	private static int[] noise(int frames, int channels)
	{
		// A fixed seed makes every call return the same noise, so outputs from separate runs can
		// be compared sample by sample.
		Random random = new Random(2);
		int[] buffer = new int[frames * channels];
		for (int f = 0; f < frames; f++)
		{
			// Values from -10000 to 9999, shifted into the top 16 bits.
			int v = (random.nextInt(20000) - 10000) << 16;
			for (int c = 0; c < channels; c++)
				buffer[f * channels + c] = v;
		}
		return buffer;
	}

	/** As the host calls it, in blocks of W frames, past the fade-in, with no end. */
	private static int[] run(Phaser phaser, int[] in, int channels)
	{
		int[] out = in.clone();
		phaser.startPlay();
		// Inputs are whole multiples of W frames, so each copied block is full.
		for (int i = 0; i < out.length; i += W * channels)
		{
			int[] block = Arrays.copyOfRange(out, i, i + W * channels);
			phaser.apply(block, block.clone(), channels, 0, 44100f, 0.1 + i / channels / 44100.0, 0, -1);
			System.arraycopy(block, 0, out, i, block.length);
		}
		phaser.stopPlay();
		return out;
	}

	/** Power of W mono frames from the given one, Hann-windowed, in the DFT bin k. */
	private static double power(int[] x, int from, int k)
	{
		double re = 0, im = 0;
		for (int n = 0; n < W; n++)
		{
			// 1 - cos is a Hann window at twice the usual scale; the scale cancels in the out/in
			// ratios.
			double v = x[from + n] * (1 - Math.cos(2 * Math.PI * n / W));
			re += v * Math.cos(2 * Math.PI * k * n / W);
			im -= v * Math.sin(2 * Math.PI * k * n / W);
		}
		return re * re + im * im;
	}

	/** The band of 8 bins (about 86 Hz), between 100 Hz and 2.5 kHz, where out/in is lowest. */
	private static int deepestBand(int[] in, int[] out, int from, double[] depth)
	{
		int best = 0;
		depth[0] = Double.MAX_VALUE;
		// One bin is 44100 / 4096, about 10.77 Hz. Bins 10 to 231 span about 108 Hz to 2.5 kHz in
		// steps of 8 bins, and the lowest power ratio is returned through depth[0].
		for (int band = 10; band < 232; band += 8)
		{
			double pin = 0, pout = 0;
			for (int k = band; k < band + 8; k++)
			{
				pin += power(in, from, k);
				pout += power(out, from, k);
			}
			if (pout / pin < depth[0])
			{
				depth[0] = pout / pin;
				best = band;
			}
		}
		return best;
	}

	@Test
	void noiseShowsNotchesThatMoveAndNoWetMixReturnsTheInput()
	{
		// Centre 1000 Hz swept by half at 1 Hz from the start of play: about 1500 Hz a quarter
		// second in, 500 Hz at three quarters.
		Phaser phaser = new Phaser();
		int[] in = noise(11 * W, 1);
		int[] out = run(phaser, in, 1);
		double[] depth = new double[1];
		// Frame 11025 is 0.25 s and 33075 is 0.75 s; each window is centred on that instant.
		int early = deepestBand(in, out, 11025 - W / 2, depth);
		assertTrue(depth[0] < 0.2);
		int late = deepestBand(in, out, 33075 - W / 2, depth);
		assertTrue(depth[0] < 0.2);
		// The two deepest bands must lie more than 32 bins apart, about 345 Hz, so the notch has
		// moved.
		assertTrue(Math.abs(early - late) > 32);

		phaser.setWetMix(0, false);
		// With no wet signal the output must equal the input exactly.
		assertArrayEquals(in, run(phaser, in, 1));
	}

	@Test
	void lockedChannelsFollowTheLeftSettings()
	{
		Phaser phaser = new Phaser();
		phaser.setRate2(3000, false);
		int[] locked = run(phaser, noise(W, 2), 2);
		phaser.setEffectEnabled(false, false);
		int[] free = run(phaser, noise(W, 2), 2);
		for (int f = 0; f < W; f++)
			assertEquals(locked[2 * f], locked[2 * f + 1]);
		assertFalse(Arrays.equals(free, locked));
		// Even with the effect off, the left sample at frame 100 matches the first run.
		assertEquals(locked[2 * 100], free[2 * 100]);
	}

	@Test
	void undoEventHoldsTheLastCommittedValueAndSettersClamp()
	{
		Phaser phaser = new Phaser();
		List<Float> seen = new ArrayList<Float>();
		phaser.addUndoListener(e -> seen.add(phaser.rate));
		phaser.setRate(2000, true);
		phaser.setRate(2500, false);
		phaser.setRate(9000, true);
		// The second event sees 2000, not 2500: a set passing false changes the value without
		// firing an event. 9000 is then clamped to 5000.
		assertEquals(List.of(1000f, 2000f), seen);
		assertEquals(5000f, phaser.rate);
		phaser.setOffset2(-30, false);
		assertEquals(-20f, phaser.offset2);
	}

	@Test
	void readOfSaveKeepsSettingsAndAutomations()
	{
		Phaser phaser = new Phaser();
		phaser.setEffectEnabled(false, false);
		phaser.setEnd(700, false);
		phaser.setSpread2(0.8f, false);
		phaser.getAutomation(Phaser.AUTOMATION_RATE).setIsActive(true, false);
		phaser.getAutomation(Phaser.AUTOMATION_RATE).set(1, new AutomationPoint(1f, 0.2f));
		UndoFile file = new UndoFile();
		assertTrue(phaser.save(file));
		// The UndoFile is rewound so read starts at the saved data.
		file.seek(0, false);
		Phaser copy = new Phaser();
		assertTrue(copy.read(file));
		assertFalse(copy.effectEnabled);
		assertEquals(700f, copy.end);
		assertEquals(0.8f, copy.spread2);
		assertTrue(copy.getAutomation(Phaser.AUTOMATION_RATE).getIsActive());
		// Identical output on the same noise shows the loaded settings and rate automation act as
		// the originals do.
		assertArrayEquals(run(phaser, noise(W, 2), 2), run(copy, noise(W, 2), 2));
	}

	@Test
	void keysChangeTheValueOfTheirOwnFieldAndTypedTextCommits()
	{
		Phaser phaser = new Phaser();
		PhaserPanel panel = new PhaserPanel(phaser, new AudioFormat(44100f, 16, 2, true, false));
		key(panel.feedback2Field, KeyEvent.VK_PAGE_UP);
		assertEquals(2f, phaser.feedback2);
		key(panel.depthField, KeyEvent.VK_DOWN);
		assertEquals(0.49f, phaser.depth);
		key(panel.offsetField, KeyEvent.VK_PAGE_UP);
		assertEquals(2f, phaser.offset);
		key(panel.offset2Field, KeyEvent.VK_PAGE_UP);
		assertEquals(2f, phaser.offset2);
		key(panel.rate2Field, KeyEvent.VK_PAGE_DOWN);
		// The rate2 key leaves offset at the 2 it reached from its own key.
		assertEquals(800f, phaser.rate2);
		assertEquals(2f, phaser.offset);

		panel.endField.setText("1200");
		panel.pendingCount = 1;
		// The commit task expects one pending commit; the end slider takes the committed 1200.
		new TextFieldCommitTask2(panel, panel.endField).run();
		assertEquals(1200f, phaser.end);
		assertEquals(1200, panel.endSlider.getValue());
	}

	private static void key(JComponent component, int keyCode)
	{
		// Finds the action bound to the bare key in the component's focused input map and runs it
		// with a null event, as a key press on the focused control would.
		Object name = component.getInputMap(JComponent.WHEN_FOCUSED).get(KeyStroke.getKeyStroke(keyCode, 0));
		component.getActionMap().get(name).actionPerformed(null);
	}
}
