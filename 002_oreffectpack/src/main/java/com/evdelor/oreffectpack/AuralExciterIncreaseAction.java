package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Raises the slider value by a large step.
 */
final class AuralExciterIncreaseAction extends AbstractAction 
{
	/**
	 * The Panel that this Action updates.
	 */
	private AuralExciterPanel panel;
	
	/**
	 * Creates a new Action.
	 * 
	 * @param panel		The Panel to update
	 */
	AuralExciterIncreaseAction(final AuralExciterPanel panel) 
	{
		this.panel = Objects.requireNonNull(panel);
	}
	
	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		int z = panel.gainSlider.getValue();
		
		// Slider units are tenths, clamped to ±200, so 50 units is 5.0. For example, 180 becomes
		// 230, is clamped to 200, and gives 20.0.
		z += 50;
		z = (int) Math.min(200, Math.max(z, -200));
		
		panel.exciter.setOutputGain((float) Round.round((float)z / 10, 1), false);
		panel.updateData();
	}
}
