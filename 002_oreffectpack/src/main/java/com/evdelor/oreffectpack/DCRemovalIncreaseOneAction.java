package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Raises the frequency by one, clamped to 10..110, so 110 stays 110. The change reaches the screen
 * only through updateData.
 */
final class DCRemovalIncreaseOneAction extends AbstractAction {
	private DCRemovalPanel dcPanel;
	
	DCRemovalIncreaseOneAction(final DCRemovalPanel panel) {
		super();
		Objects.requireNonNull(panel);
		dcPanel = panel;
	}
	
	public final void actionPerformed(ActionEvent e) {
		int value = dcPanel.frequencySlider.getValue();
		// this is a increase which is why we increase
		value++;
		// limit to valid range
		value = (int) Math.min(110.0F, Math.max(value, 10.0F));
		// set the value
		dcPanel.model.setSecondValue(value, false);
		// update the data set in the panel 
		dcPanel.updateData();
	}
}
