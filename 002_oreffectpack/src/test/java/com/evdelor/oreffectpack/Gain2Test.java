/*
 * Drives the gain effect and its panel through the entry points the host and the user reach: apply
 * over a constant buffer, setter calls with an undo listener attached, a save and read round trip
 * through an UndoFile, and the panel's key bindings and field commit. Every test builds its own
 * Gain2. Within one test, the repeated run calls reuse the same instance, and each call opens with
 * startPlay and closes with stopPlay.
 */
package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationPoint;
import com.evdelor.util.undo.UndoFile;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sound.sampled.AudioFormat;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

class Gain2Test
{
	/**
	 * Fills the buffer with 1000 and runs one startPlay, apply, stopPlay cycle over it, then
	 * returns the processed buffer. The clone handed in as the second array gives apply an
	 * untouched copy of the input.
	 */
	private static int[] run(Gain2 gain, int channels, int channelMode, double offset, int length)
	{
		int[] buffer = new int[length];
		Arrays.fill(buffer, 1000);
		// As the host calls it: 1000 Hz, the selection from 0 to 10 s.
		gain.startPlay();
		gain.apply(buffer, buffer.clone(), channels, channelMode, 1000f, offset, 0, 10);
		gain.stopPlay();
		return buffer;
	}

	@Test
	void gainScalesSamplesAfterTheFadeInRampAndChannelModeTouchesOnlyItsChannel()
	{
		Gain2 gain = new Gain2();
		gain.setGain(20, false);
		// Stereo at 1000 Hz: each int is 0.5 ms, so the 50 ms ramp spans the first 100 ints.
		int[] out = run(gain, 2, 0, 0, 400);
		assertEquals(1000, out[0]);
		// +20 dB is a factor of 10, so 1000 becomes 10000. At int 50, halfway through the 100-int
		// ramp, the test expects the midpoint 5500.
		assertEquals(5500, out[50], 10);
		assertEquals(10000, out[399], 10);

		// An offset of 1 s is past the ramp, so the gain is full. Mode 1 changes only the even
		// (left) ints and mode 2 only the odd ones. With one channel, mode 2 still scales the only
		// channel.
		int[] left = run(gain, 2, 1, 1, 4);
		assertEquals(10000, left[0], 10);
		assertEquals(1000, left[1]);
		int[] right = run(gain, 2, 2, 1, 4);
		assertEquals(1000, right[0]);
		assertEquals(10000, right[1], 10);
		int[] mono = run(gain, 1, 2, 1, 2);
		assertEquals(10000, mono[0], 10);
	}

	@Test
	void undoEventHoldsTheLastCommittedValueAndGainIsClamped()
	{
		Gain2 gain = new Gain2();
		List<Float> seen = new ArrayList<Float>();
		gain.addUndoListener(e -> seen.add(gain.getGain()));
		gain.setGain(5, true);
		gain.setGain(7, false);
		gain.setGain(30, true);
		gain.setGain(20, true);
		// The listener reads the gain while the event fires. It sees 0 before the first recorded
		// set, then 5, the last recorded value, rather than the unrecorded 7. The 30 is clamped to
		// 20, so the final recorded 20 changes nothing and adds no entry.
		assertEquals(List.of(0f, 5f), seen);
		assertEquals(20f, gain.getGain());
	}

	@Test
	void readOfSaveKeepsGainAndAutomation()
	{
		Gain2 gain = new Gain2();
		gain.setGain(6, false);
		Automation automation = gain.getAutomation(0);
		automation.setIsActive(true, false);
		automation.set(0, new AutomationPoint(0f, -0.5f));
		automation.set(1, new AutomationPoint(1f, 0.5f));
		UndoFile file = new UndoFile();
		assertEquals(true, gain.save(file));
		// Rewinds to the start so read takes the bytes that save just wrote.
		file.seek(0, false);
		Gain2 copy = new Gain2();
		assertEquals(true, copy.read(file));

		assertEquals(6f, copy.getGain());
		Automation read = copy.getAutomation(0);
		assertEquals(true, read.getIsActive());
		assertEquals(0.5f, read.get(1).getY());
		// The automation drives the gain in apply: at 0.75 s it adds 5 dB to the 6 dB.
		assertEquals(Arrays.toString(run(gain, 2, 0, 0.5, 8)), Arrays.toString(run(copy, 2, 0, 0.5, 8)));
		// 6 + 5 = 11 dB is a factor of 10^(11/20) ≈ 3.548, so 1000 becomes about 3548.
		assertEquals(3548, run(copy, 1, 0, 0.75, 1)[0], 2);
	}

	@Test
	void keyActionsAndFieldCommitOfThePanelChangeTheGain() throws Exception
	{
		Gain2 gain = new Gain2();
		Gain2Panel panel = new Gain2Panel(gain, new AudioFormat(44100f, 16, 2, true, false));
		// One Up step raises the gain by 0.1 dB from 0. Page Down on the slider then lowers it by
		// 2 dB, giving -1.9.
		key(panel.gainField, KeyEvent.VK_UP);
		assertEquals(0.1f, gain.getGain());
		key(panel.gainSlider, KeyEvent.VK_PAGE_DOWN);
		assertEquals(-1.9f, gain.getGain());

		panel.gainField.setText("3");
		// Stands in for one queued commit; the commit's run must bring the count back to 0.
		panel.pendingCommits = 1;
		new Gain2FieldCommit(panel, panel.gainField).run();
		assertEquals(3f, gain.getGain());
		// The slider counts tenths of a dB, so 3 dB is position 30.
		assertEquals(30, panel.gainSlider.getValue());
		assertEquals(0, panel.pendingCommits);
	}

	/** Runs the action that the key is bound to while the component has the focus. */
	private static void key(JComponent component, int keyCode)
	{
		// Looks the action up through the focused input map, so the binding must be registered for
		// WHEN_FOCUSED. A null event is passed.
		Object name = component.getInputMap(JComponent.WHEN_FOCUSED).get(KeyStroke.getKeyStroke(keyCode, 0));
		component.getActionMap().get(name).actionPerformed(null);
	}
}
