package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Lowers the frequency by one, clamped to 10..110, so 10 stays 10. The slider is read here but
 * never set.
 */
final class DCRemovalDecreaseOneAction extends AbstractAction {
	private DCRemovalPanel dcPanel;
	
	DCRemovalDecreaseOneAction(final DCRemovalPanel panel) {
		super();
		Objects.requireNonNull(panel);
		dcPanel = panel;
	}
	
	public final void actionPerformed(ActionEvent e) {
		int value = dcPanel.frequencySlider.getValue();
		// this is a decrease which is why we decrement
		value--;
		// limit to valid range
		value = (int) Math.min(110.0F, Math.max(value, 10.0F));
		// set the value
		dcPanel.model.setSecondValue(value, false);
		// update the data set in the panel 
		dcPanel.updateData();
	}
}
