/*
 * Moves the low shelf frequency slider up 50 steps, clamped to its range, and sets the matching
 * frequency on the filter. It then repaints the response panel and writes the filter's stored
 * value into the text field.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class ShelvingFilterFrequencyUp50Action
		extends AbstractAction {
	private ShelvingFilterPanel panel;

	ShelvingFilterFrequencyUp50Action(
			ShelvingFilterPanel panel) {
		super();
		this.panel = Objects.requireNonNull(panel);
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int value = panel.lowFrequencySlider.getValue()
				+ 50;
		value = Math.min(panel.lowFrequencySlider.getMaximum(),
				Math.max(value, panel.lowFrequencySlider.getMinimum()));
		panel.lowFrequencySlider.setValue(value);
		// The frequency is read back from the slider after setValue, so it matches the accepted
		// position. Example: 450 becomes 500, about 632.5 Hz.
		panel.filter
				.setLowFrequency(
						(float) (20 * Math.pow(1000,
								(float) panel.lowFrequencySlider.getValue()
										/ 1000.0F)),
						false);
		panel.responsePanel.repaint();
		// The field shows the filter's own lowFrequency, rounded to one decimal.
		panel.lowFrequencyField.setText(
				Double.toString(Round.round(panel.filter.lowFrequency, 1)));
	}

}
