/*
 * Reads gain1Spinner into delayOffset and adds one. It clamps the result to the spinner's own
 * minimum and maximum, sets it as the effect's first gain, then calls the panel's updateData.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Steps the first gain up by one slider unit, bounded by the slider's range.
 */
final class FlangerGain1Up extends AbstractAction {

	private FlangerPanel panel;
	
	FlangerGain1Up(final FlangerPanel panel) {
	
		super();
		
		Objects.requireNonNull(panel);
		
		this.panel = panel;
		
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		
		int delayOffset = this.panel.gain1Spinner.getValue();
		
		++delayOffset;
		
		delayOffset = Math.min(this.panel.gain1Spinner.getMaximum(), Math.max(delayOffset, this.panel.gain1Spinner.getMinimum()));
		
		// Dividing by 1000 and adding 1.0 turns the offset into a gain near unity. 0 + 1 = 1 maps
		// to 1.001, and -3 + 1 = -2 maps to 0.998.
		this.panel.effect.setGain1((float)Round.round((float)delayOffset / 1000.0f + 1.0f, 3), false);
		
		this.panel.updateData();
		
	}
	
}
