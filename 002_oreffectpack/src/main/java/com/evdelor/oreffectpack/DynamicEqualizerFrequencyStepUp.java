/*
 * Steps the selected band's frequency up on a logarithmic scale. The slider value v is clamped to
 * the slider's range and written back to the slider, then mapped to 20 · 1000^(v/1000).
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Unlike the other band actions, this one writes the slider itself and refreshes only the field,
 * without calling updateData.
 */
final class DynamicEqualizerFrequencyStepUp extends AbstractAction {

	private DynamicEqualizerPanel panel;
	
	DynamicEqualizerFrequencyStepUp(final DynamicEqualizerPanel panel) {
	
		super();
		
		Objects.requireNonNull(panel);
		
		this.panel = panel;
		
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		
		int value = this.panel.frequencySlider.getValue();
		
		++value;
		
		value = Math.max(this.panel.frequencySlider.getMinimum(), Math.min(value, this.panel.frequencySlider.getMaximum()));
		
		this.panel.frequencySlider.setValue(value);
		
		// v = 0 maps to 20, v = 500 to about 632.5 and v = 1000 to 20000. Each unit multiplies the
		// frequency by about 1.0069, so one step is a fixed ratio, not a fixed number of hertz.
		this.panel.equalizer.getBand(this.panel.equalizer.selectedBand).setFrequency((float)(20.0 * Math.pow(1000.0, (float)value / 1000.0f)), false);
		
		// The text comes from the frequency read back from the band, not from the value computed
		// above.
		this.panel.frequencyField.setText(Double.toString(Round.round(this.panel.equalizer.getBand(this.panel.equalizer.selectedBand).frequency, 1)));
		
	}
	
}
