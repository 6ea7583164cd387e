package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Steps the delay offset up by five slider units, bounded by the slider's range.
 */
final class FlangerDelayOffsetFineUp extends AbstractAction {

	private FlangerPanel panel;
	
	FlangerDelayOffsetFineUp(final FlangerPanel panel) {
	
		super();
		
		Objects.requireNonNull(panel);
		
		this.panel = panel;
		
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		
		int delayOffset = this.panel.delayOffsetSlider.getValue();
		
		delayOffset += 5;
		
		delayOffset = Math.min(this.panel.delayOffsetSlider.getMaximum(), Math.max(delayOffset, this.panel.delayOffsetSlider.getMinimum()));
		
		// Slider units are thousandths above 1.0, so 125 gives 1.125.
		this.panel.flanger.setDelayOffset((float)Round.round((float)delayOffset / 1000.0f + 1.0f, 3), false);
		
		this.panel.updateData();
		
	}
	
}
