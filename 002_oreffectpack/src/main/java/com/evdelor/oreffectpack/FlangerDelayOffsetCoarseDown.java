package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Steps the delay offset down by five slider units, bounded by the slider's range.
 */
final class FlangerDelayOffsetCoarseDown extends AbstractAction {

	private FlangerPanel panel;
	
	FlangerDelayOffsetCoarseDown(final FlangerPanel panel) {
	
		super();
		
		Objects.requireNonNull(panel);
		
		this.panel = panel;
		
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		
		int delayOffset = this.panel.delayOffsetSlider.getValue();
		
		delayOffset -= 5;
		
		delayOffset = Math.min(this.panel.delayOffsetSlider.getMaximum(), Math.max(delayOffset, this.panel.delayOffsetSlider.getMinimum()));
		
		// Slider units are thousandths above 1.0, so 40 gives 1.04.
		this.panel.flanger.setDelayOffset((float)Round.round((float)delayOffset / 1000.0f + 1.0f, 3), false);
		
		this.panel.updateData();
		
	}
	
}
