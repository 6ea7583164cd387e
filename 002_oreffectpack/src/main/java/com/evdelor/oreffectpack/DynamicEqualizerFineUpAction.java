package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Raises the base gain by one slider step.
 */
final class DynamicEqualizerFineUpAction extends AbstractAction 
{
	/**
	 * The Panel that this Action updates.
	 */
	private DynamicEqualizerPanel panel;
	
	/**
	 * Create a new Action.
	 * 
	 * @param panel		The Panel to update
	 */
	DynamicEqualizerFineUpAction(final DynamicEqualizerPanel panel) 
	{
		this.panel = Objects.requireNonNull(panel);
	}
	
	@Override
	public final void actionPerformed(final ActionEvent e) 
	{
		int z = panel.baseGainSlider.getValue();
		
		// Slider units are hundredths, clamped to 0..100. For example, 57 becomes 58 and gives
		// 0.58, while 100 stays at 1.0.
		z++;
		z = (int) Math.min(100, Math.max(z, 0));
		
		panel.equalizer.setBaseGain((float)z / 100, false);
		panel.updateData();
	}
}
