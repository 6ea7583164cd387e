package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Moves the frequency slider value down by ten, clamped to 10..110, so 15 becomes 10 rather than
 * 5.
 */
final class DCRemovalDecreaseTenLevelAction extends AbstractAction {
	private DCRemovalPanel dcPanel;
	
	DCRemovalDecreaseTenLevelAction(final DCRemovalPanel panel) {
		super();
		Objects.requireNonNull(panel);
		dcPanel = panel;
	}
	
	public final void actionPerformed(ActionEvent e) {
		int value = dcPanel.frequencySlider.getValue();
		// this is a decrease which is why we subtract
		value -= 10;
		// limit to valid range
		value = (int) Math.min(110.0F, Math.max(value, 10.0F));
		// set the value
		dcPanel.model.setSecondValue(value, false);
		// update the data set in the panel 
		dcPanel.updateData();
	}
}
