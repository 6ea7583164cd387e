package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Raises the threshold by 2.0, which is twenty slider tenths, capped at 0. So -10 becomes 0 rather
 * than 10 and is set as 0.0.
 */
final class CompressorBandThresholdUpTwentyAction extends AbstractAction {
	private CompressorControlsPanel effectPanel;
	
	CompressorBandThresholdUpTwentyAction(final CompressorControlsPanel panel) {
		super();
		Objects.requireNonNull(panel);
		effectPanel = panel;
	}
	
	public final void actionPerformed(ActionEvent evt) {
		int value = effectPanel.thresholdSlider.getValue();
		// this is an increase which is why we add
		value += 20;
		// limit to valid range
		value = (int) Math.min(0.0F, Math.max(value, -500.0F));
		
		// the slider is in tenths
		float dbValue = ((float) value / 10);
		// round and set the value
		effectPanel.panel.compressor.setThreshold(
				(float) Round.round(dbValue, 1), 
				effectPanel.channel, effectPanel.selectedPoint, false);
		// update the data set in the panel 
		effectPanel.panel.updateData();
	}
}
