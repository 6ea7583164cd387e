package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Lowers the input slider value by one, clamped to 0..100, and passes it to the model unscaled,
 * unlike the mix fractions.
 */
final class CompressorBandAttackDownOneAction extends AbstractAction {
	private CompressorControlsPanel effectPanel;
	
	CompressorBandAttackDownOneAction(final CompressorControlsPanel panel) {
		super();
		Objects.requireNonNull(panel);
		effectPanel = panel;
	}
	
	public final void actionPerformed(ActionEvent evt) {
		int value = effectPanel.attackSlider.getValue();
		// this is a decrease which is why we do subtraction
		value -= 1;
		// limit to valid range
		value = (int) Math.min(100.0F, Math.max(value, 0.0F));
		
		// set the value
		effectPanel.panel.compressor.setAttackMs((float) value, effectPanel.channel, false);
		// update the data set in the panel 
		effectPanel.panel.updateData();
	}
}
