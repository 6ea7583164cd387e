package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Raises the gain by a large step.
 */
final class ConvolutionStepUpAction extends AbstractAction 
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
	ConvolutionStepUpAction(final ConvolutionPanel panel) 
	{
		this.panel = Objects.requireNonNull(panel);
	}
	
	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		int z = panel.gainSlider.getValue();
		
		// Twenty units is 2 dB. For example, 190 becomes 210, is clamped to 200, and the effect
		// gets 20.0 dB.
		z += 20;
		z = (int) Math.min(200, Math.max(z, -200));
		
		panel.effect.setGainDb((float) Round.round((float)z / 10, 1), false);
		panel.updateData();
	}
}
