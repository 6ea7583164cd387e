/*
 * Moves the high shelf frequency slider up one step, clamped to its range, and sets the matching
 * frequency with setHighFrequency. It then repaints the response panel and shows the filter's
 * stored value.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class ShelvingFilterQUpAction
		extends AbstractAction {
	private ShelvingFilterPanel panel;

	ShelvingFilterQUpAction(
			ShelvingFilterPanel panel) {
		super();
		this.panel = Objects.requireNonNull(panel);
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int value = panel.highFrequencySlider.getValue() + 1;
		value = Math.min(panel.highFrequencySlider.getMaximum(),
				Math.max(value, panel.highFrequencySlider.getMinimum()));
		panel.highFrequencySlider.setValue(value);
		// The frequency is read back from the slider after setValue, so it matches the accepted
		// position. Example: 0 becomes 1, about 20.1 Hz.
		panel.filter
				.setHighFrequency(
						(float) (20 * Math.pow(1000,
								(float) panel.highFrequencySlider.getValue()
										/ 1000.0F)),
						false);
		panel.responsePanel.repaint();
		// The field shows the filter's own highFrequency, rounded to one decimal.
		panel.highFrequencyField.setText(
				Double.toString(Round.round(panel.filter.highFrequency, 1)));
	}

}
