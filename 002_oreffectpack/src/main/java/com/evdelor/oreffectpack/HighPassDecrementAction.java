package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * The HighPassDecrementAction class. This is the action for decrementing the high pass cutoff frequency slider.
 */
final class HighPassDecrementAction extends AbstractAction {
	/** The HighPassFilterPanel that this HighPassDecrementAction belongs to. */
	private HighPassFilterPanel panel;

	/**
	 * Constructor.
	 *
	 * @param panel The HighPassFilterPanel that this HighPassDecrementAction belongs to.
	 */
	HighPassDecrementAction(HighPassFilterPanel panel) {
		super();

		this.panel = Objects.requireNonNull(panel);
	}

	/**
	 * When the action is invoked, this callback performs the action.
	 *
	 * @param actionEvent The event passed to this action.
	 */
	@Override
	public final void actionPerformed(ActionEvent actionEvent) {
		// The slider value v maps to a cutoff of 20 * 1000^(v / 1000) Hz. For example, 0 gives 20
		// Hz, 500 about 632 Hz and 1000 20 kHz.
		int val = panel.frequencySlider.getValue();
		// One unit scales the cutoff by about 0.7 percent.
		val--;
		// Clamp to the slider range.
		val = Math.max(panel.frequencySlider.getMinimum(), Math.min(val, panel.frequencySlider.getMaximum()));
		// Clamping follows the slider's own minimum and maximum.
		panel.frequencySlider.setValue(val);
		panel.filter.setFrequency((float) (20 * Math.pow(1000, val / 1000f)), false);
		panel.graph.repaint();
		// The field shows the cutoff read back from the filter, rounded to 0.1 Hz.
		panel.frequencyField.setText(Double.toString(Round.round(panel.filter.frequency, 1)));
	}
}
