package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/** The BandStepDownAction class. This is an action for decrementing the band gain by one slider step. */
final class BandStepDownAction extends AbstractAction {
	/** The BandControlPanel that this BandStepDownAction belongs to. */
	private BandControlPanel owner;

	/**
	 * Constructor.
	 *
	 * @param owner The BandControlPanel that this BandStepDownAction belongs to.
	 */
	BandStepDownAction(BandControlPanel owner) {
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
		// One slider unit is 0.1 dB, and the step starts from the slider, not from the text field.
		int value = owner.slider.getValue();
		// For example, a value of -200 becomes -201 here and is clamped back to -200 below, so the
		// gain stays at -20 dB.
		value--;

		// Clamp to the slider range.
		value = (int) Math.min(200f, Math.max(value, -200f));

		// Dividing by 10 turns tenths into dB, and rounding to one decimal holds 34 / 10f at
		// exactly 3.4.
		owner.parentPanel.equalizer.setGain((float) Round.round(value / 10f, 1), owner.bandIndex, false);
		owner.parentPanel.updateData();
	}
}
