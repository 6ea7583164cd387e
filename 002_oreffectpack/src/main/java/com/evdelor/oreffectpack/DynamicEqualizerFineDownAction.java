package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Lowers the base gain by one slider step.
 */
final class DynamicEqualizerFineDownAction extends AbstractAction 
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
	DynamicEqualizerFineDownAction(final DynamicEqualizerPanel panel) 
	{
		this.panel = Objects.requireNonNull(panel);
	}
	
	@Override
	public final void actionPerformed(final ActionEvent e) 
	{
		int z = panel.baseGainSlider.getValue();
		
		// Base gain slider units are hundredths, clamped to 0..100, which is 0.0 to 1.0. For
		// example, 0 becomes -1, is clamped to 0, and gives 0.0.
		z--;
		z = (int) Math.min(100, Math.max(z, 0));

		panel.equalizer.setBaseGain((float)z / 100, false);
		panel.updateData();
	}
}
