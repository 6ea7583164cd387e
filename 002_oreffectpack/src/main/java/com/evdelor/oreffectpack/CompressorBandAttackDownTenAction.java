package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Lowers input by ten, clamped at 0, so 4 becomes 0. The value goes to the model at
 * effectPanel.channel unscaled.
 */
final class CompressorBandAttackDownTenAction extends AbstractAction {
	private CompressorControlsPanel effectPanel;
	
	CompressorBandAttackDownTenAction(final CompressorControlsPanel panel) {
		super();
		Objects.requireNonNull(panel);
		effectPanel = panel;
	}
	
	public final void actionPerformed(ActionEvent evt) {
		int value = effectPanel.attackSlider.getValue();
		// this is a decrease which is why we do subtraction
		value -= 10;
		// limit to valid range
		value = (int) Math.min(100.0F, Math.max(value, 0.0F));
		
		// set the value
		effectPanel.panel.compressor.setAttackMs((float) value, effectPanel.channel, false);
		// update the data set in the panel 
		effectPanel.panel.updateData();
	}
}
