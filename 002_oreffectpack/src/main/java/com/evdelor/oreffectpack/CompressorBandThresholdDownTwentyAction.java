package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Lowers the threshold by 2.0, which is twenty slider tenths, clamped to -500..0. So -137 becomes
 * -157 and is set as -15.7.
 */
final class CompressorBandThresholdDownTwentyAction extends AbstractAction {
	private CompressorControlsPanel effectPanel;
	
	CompressorBandThresholdDownTwentyAction(final CompressorControlsPanel panel) {
		super();
		Objects.requireNonNull(panel);
		effectPanel = panel;
	}
	
	public final void actionPerformed(ActionEvent evt) {
		int value = effectPanel.thresholdSlider.getValue();
		// this is a decrease which is why we subtract
		value -= 20;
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
