package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Coarse step up of five slider units, bounded by the slider's range.
 */
final class FlangerPhaseOffsetCoarseUp extends AbstractAction {

	private FlangerPanel panel;
	
	FlangerPhaseOffsetCoarseUp(final FlangerPanel panel) {
	
		super();
		
		Objects.requireNonNull(panel);
		
		this.panel = panel;
		
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		
		int phaseOffset = this.panel.phaseOffsetSlider.getValue();
		
		phaseOffset += 5;
		
		phaseOffset = Math.min(this.panel.phaseOffsetSlider.getMaximum(), Math.max(phaseOffset, this.panel.phaseOffsetSlider.getMinimum()));
		
		// Slider units are thousandths above 1.0, so 15 gives 1.015.
		this.panel.flanger.setPhaseOffset((float)Round.round((float)phaseOffset / 1000.0f + 1.0f, 3), false);
		
		this.panel.updateData();
		
	}
	
}
