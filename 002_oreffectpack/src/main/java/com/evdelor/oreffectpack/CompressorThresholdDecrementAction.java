/*
 * Action that lowers the threshold by twenty slider steps, clamps the slider value to -500..0 and
 * divides it by ten, rounded to one decimal. For example, a slider at -100 becomes -120, giving a
 * threshold of -12.0. It then calls updateData.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class CompressorThresholdDecrementAction extends AbstractAction {
	private SimpleCompressorPanel panel;
	
	CompressorThresholdDecrementAction(SimpleCompressorPanel panel) {
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	/**
	 * Decreases the threshold of the compressor by a large increment.
	 */
	@SuppressWarnings("unused")
	public final void actionPerformed(ActionEvent e) {
		int value = this.panel.thresholdSlider.getValue();
		value -= 20;
		value = (int) Math.min(0, Math.max(value, -500));
		this.panel.compressor.setThreshold((float) Round.round((value) / 10.0f, 1), false);
		this.panel.updateData();
	}
}
