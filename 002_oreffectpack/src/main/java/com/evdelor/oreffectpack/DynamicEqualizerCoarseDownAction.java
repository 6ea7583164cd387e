package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Lowers the base gain by a large step.
 */
final class DynamicEqualizerCoarseDownAction extends AbstractAction 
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
	DynamicEqualizerCoarseDownAction(final DynamicEqualizerPanel panel) 
	{
		this.panel = Objects.requireNonNull(panel);
	}
	
	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		int z = panel.baseGainSlider.getValue();
		
		// Ten units is 0.1 of base gain. For example, 5 becomes -5, is clamped to 0, and gives
		// base gain 0.0.
		z -= 10;
		z = (int) Math.min(100, Math.max(z, 0));

		panel.equalizer.setBaseGain((float)z / 100, false);
		panel.updateData();
	}
}
