package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/** The BandCoarseDownAction class. This is an action for decrementing the band slider value by 10. */
final class BandCoarseDownAction extends AbstractAction {
	/** The BandControlPanel that this BandCoarseDownAction belongs to. */
	private BandControlPanel owner;

	/**
	 * Constructor.
	 *
	 * @param owner The BandControlPanel that this BandCoarseDownAction belongs to.
	 */
	BandCoarseDownAction(BandControlPanel owner) {
		super();

		this.owner = Objects.requireNonNull(owner);
	}

	/**
	 * When the action is invoked, this callback performs the action.
	 *
	 * @param actionEvent The event passed to this action.
	 */
	@Override
	public final void actionPerformed(ActionEvent actionEvent) {
		// Ten slider units are 1 dB, and the step starts from the slider, not from the text field.
		int value = owner.slider.getValue();
		// For example, -195 becomes -205 here and is clamped to -200, giving -20.0 dB.
		value -= 10;

		// Clamp to the slider range.
		value = (int) Math.min(200f, Math.max(value, -200f));

		// Dividing by 10 turns tenths into dB, rounded to one decimal.
		owner.parentPanel.equalizer.setGain((float) Round.round(value / 10f, 1), owner.bandIndex, false);
		owner.parentPanel.updateData();
	}
}
