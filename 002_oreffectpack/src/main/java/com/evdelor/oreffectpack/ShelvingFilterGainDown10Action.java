/*
 * Lowers the shelving filter gain by 10 slider steps, clamped to the slider's range, and sets the
 * gain on the filter. It then repaints the response panel and writes the gain into the field.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class ShelvingFilterGainDown10Action extends AbstractAction {
	private ShelvingFilterPanel panel;

	ShelvingFilterGainDown10Action(ShelvingFilterPanel panel) {
		super();
		this.panel = Objects.requireNonNull(panel);
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int gain = panel.gainSlider.getValue() - 10;
		gain = Math.min(panel.gainSlider.getMaximum(),
				Math.max(gain, panel.gainSlider.getMinimum()));
		panel.gainSlider.setValue(gain);
		// The slider counts tenths of a dB, so a step of 10 is 1.0 dB. Example: 30 becomes 20,
		// which is 2.0 dB.
		panel.filter.setGain(
				((float) panel.gainSlider.getValue() / 10.0F),
				false);
		panel.responsePanel.repaint();
		// The field shows the filter's stored gain, rounded to one decimal.
		panel.gainField.setText(Double.toString(
				Round.round(panel.filter.gain, 1)));
	}

}
