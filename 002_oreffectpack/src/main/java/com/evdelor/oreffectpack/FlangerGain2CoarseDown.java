/*
 * Reads gain2Spinner into phaseOffset and subtracts five. It clamps the result to the spinner's
 * own minimum and maximum, sets it as the effect's second gain, then calls the panel's updateData.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Steps the second gain down by five slider units, bounded by the slider's range.
 */
final class FlangerGain2CoarseDown extends AbstractAction {

	private FlangerPanel panel;
	
	FlangerGain2CoarseDown(final FlangerPanel panel) {
	
		super();
		
		Objects.requireNonNull(panel);
		
		this.panel = panel;
		
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		
		int phaseOffset = this.panel.gain2Spinner.getValue();
		
		phaseOffset -= 5;
		
		phaseOffset = Math.min(this.panel.gain2Spinner.getMaximum(), Math.max(phaseOffset, this.panel.gain2Spinner.getMinimum()));
		
		// The spinner value is an offset from 1.0 in thousandths. 0 maps to 1.0, and 0 - 5 = -5
		// maps to 0.995. Because the bounds come from the spinner, the reachable gains follow its
		// range.
		this.panel.effect.setGain2((float)Round.round((float)phaseOffset / 1000.0f + 1.0f, 3), false);
		
		this.panel.updateData();
		
	}
	
}
