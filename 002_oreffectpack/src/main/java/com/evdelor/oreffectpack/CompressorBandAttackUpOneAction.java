package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Raises input by one, clamped at 100. The whole number is set on the model as is, so 100 stays
 * 100.
 */
final class CompressorBandAttackUpOneAction extends AbstractAction {
	private CompressorControlsPanel effectPanel;
	
	CompressorBandAttackUpOneAction(final CompressorControlsPanel panel) {
		super();
		Objects.requireNonNull(panel);
		effectPanel = panel;
	}
	
	public final void actionPerformed(ActionEvent evt) {
		int value = effectPanel.attackSlider.getValue();
		// this is an increase which is why we add
		value += 1;
		// limit to valid range
		value = (int) Math.min(100.0F, Math.max(value, 0.0F));
		
		// set the value
		effectPanel.panel.compressor.setAttackMs((float) value, effectPanel.channel, false);
		// update the data set in the panel 
		effectPanel.panel.updateData();
	}
}
