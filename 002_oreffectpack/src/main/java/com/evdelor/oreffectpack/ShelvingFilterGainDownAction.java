/*
 * Lowers the shelving filter gain by one slider step, clamped to the slider's range, and sets the
 * gain on the filter. It then repaints the response panel and writes the gain into the field.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class ShelvingFilterGainDownAction extends AbstractAction {
	private ShelvingFilterPanel panel;

	ShelvingFilterGainDownAction(ShelvingFilterPanel panel) {
		super();
		this.panel = Objects.requireNonNull(panel);
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int gain = panel.gainSlider.getValue() - 1;
		gain = Math.min(panel.gainSlider.getMaximum(),
				Math.max(gain, panel.gainSlider.getMinimum()));
		panel.gainSlider.setValue(gain);
		// The slider counts tenths of a dB, so one step is 0.1 dB. Example: -24 becomes -25, which
		// is -2.5 dB.
		panel.filter.setGain(
				((float) panel.gainSlider.getValue() / 10.0F),
				false);
		panel.responsePanel.repaint();
		// The field shows the filter's stored gain, rounded to one decimal.
		panel.gainField.setText(Double.toString(
				Round.round(panel.filter.gain, 1)));
	}

}
