package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Moves the frequency up by ten, clamped to 10..110, so 105 becomes 110. The model is written
 * before the panel refresh.
 */
final class DCRemovalIncreaseTenLevelAction extends AbstractAction {
	private DCRemovalPanel dcPanel;
	
	DCRemovalIncreaseTenLevelAction(final DCRemovalPanel panel) {
		super();
		Objects.requireNonNull(panel);
		dcPanel = panel;
	}
	
	public final void actionPerformed(ActionEvent e) {
		int value = dcPanel.frequencySlider.getValue();
		// this is a increase which is why we add
		value += 10;
		// limit to valid range
		value = (int) Math.min(110.0F, Math.max(value, 10.0F));
		// set the value
		dcPanel.model.setSecondValue(value, false);
		// update the data set in the panel 
		dcPanel.updateData();
	}
}
