package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Lowers the amount by ten steps, clamped to 0..200. Only the model is written before the panel
 * refresh; the slider is not moved directly here.
 */
final class DCRemovalDecreaseTenAction extends AbstractAction {
	private DCRemovalPanel dcPanel;
	
	DCRemovalDecreaseTenAction(final DCRemovalPanel panel) {
		super();
		Objects.requireNonNull(panel);
		dcPanel = panel;
	}
	
	public final void actionPerformed(ActionEvent e) {
		int value = dcPanel.cutoffSlider.getValue();
		// this is a decrease which is why we do subtraction
		value -= 10;
		// limit to valid range
		value = (int) Math.min(200.0F, Math.max(value, 0.0F));
		// round the value to 0 decimals and set it
		dcPanel.model.setFirstValue((float) 
				Round.round(value, 0), false);
		// update the data set in the panel 
		dcPanel.updateData();
	}
}
