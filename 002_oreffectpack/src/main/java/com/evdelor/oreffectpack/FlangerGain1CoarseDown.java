/*
 * Reads gain1Spinner into delayOffset and subtracts five. It clamps the result to the spinner's
 * own minimum and maximum, sets it as the effect's first gain, then calls the panel's updateData.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Steps the first gain down by five slider units, bounded by the slider's range.
 */
final class FlangerGain1CoarseDown extends AbstractAction {

	private FlangerPanel panel;
	
	FlangerGain1CoarseDown(final FlangerPanel panel) {
	
		super();
		
		Objects.requireNonNull(panel);
		
		this.panel = panel;
		
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		
		int delayOffset = this.panel.gain1Spinner.getValue();
		
		delayOffset -= 5;
		
		delayOffset = Math.min(this.panel.gain1Spinner.getMaximum(), Math.max(delayOffset, this.panel.gain1Spinner.getMinimum()));
		
		// The spinner value is an offset from 1.0 in thousandths. 0 maps to 1.0, and 20 - 5 = 15
		// maps to 1.015. Because the bounds come from the spinner, the reachable gains follow its
		// range.
		this.panel.effect.setGain1((float)Round.round((float)delayOffset / 1000.0f + 1.0f, 3), false);
		
		this.panel.updateData();
		
	}
	
}
