package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Lowers the gain by one slider step.
 */
final class ConvolutionNudgeDownAction extends AbstractAction 
{
	/**
	 * The Panel that this Action updates.
	 */
	private ConvolutionPanel panel;
	
	/**
	 * Create a new Action.
	 * 
	 * @param panel		The Panel to update
	 */
	ConvolutionNudgeDownAction(final ConvolutionPanel panel) 
	{
		this.panel = Objects.requireNonNull(panel);
	}
	
	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		int z = panel.gainSlider.getValue();
		
		// Slider units are tenths of a dB, clamped to ±200, which is -20 to 20 dB. For example, 35
		// becomes 34 and the effect gets 3.4 dB.
		z--;
		z = (int) Math.min(200, Math.max(z, -200));
		
		panel.effect.setGainDb((float) Round.round((float)z / 10, 1), false);
		panel.updateData();
	}
}
