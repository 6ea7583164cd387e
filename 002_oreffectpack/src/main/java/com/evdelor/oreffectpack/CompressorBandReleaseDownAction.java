package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Lowers the release slider by one, clamped to 0..500, the same range the release text field
 * accepts.
 * The value is not scaled.
 */
final class CompressorBandReleaseDownAction extends AbstractAction {
	private CompressorControlsPanel effectPanel;
	
	CompressorBandReleaseDownAction(final CompressorControlsPanel panel) {
		super();
		Objects.requireNonNull(panel);
		effectPanel = panel;
	}
	
	public final void actionPerformed(ActionEvent evt) {
		int value = effectPanel.releaseSlider.getValue();
		// this is a decrease which is why we do subtraction
		value -= 1;
		// limit to valid range
		value = (int) Math.min(500.0F, Math.max(value, 0.0F));
		
		// set the value
		effectPanel.panel.compressor.setReleaseMs(value, effectPanel.channel, false);
		// update the data set in the panel 
		effectPanel.panel.updateData();
	}
}
