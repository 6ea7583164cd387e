package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An <code>Action</code> to decrease the equalizer slider value by
 * <tt>One</tt>, clamped to [0, 100], and set it on the effect in steps of 0.01.
 */
final class DecreaseParametricHundredthsByOne
extends AbstractAction
{
	private ParametricEqualizerPanel panel;
	
	
	DecreaseParametricHundredthsByOne(
			ParametricEqualizerPanel panel)
	{
		super();
		
		Objects.requireNonNull(panel);
		
		this.panel = panel;
	}
	
	@Override
    public final void actionPerformed(ActionEvent evt)
	{
		int v = panel.mixSlider.getValue();
		v -= 1;
		v = (int)Math.min(100f, Math.max(v, 0f));
		
		
		// Unlike the other hundredths actions, the quotient is not rounded, so 37 is sent as the
		// float nearest 0.37, always within 0.0 to 1.0.
		panel.equalizer.setMix(
				(float)v/100f,
				false);
		panel.updateData();
		
	}//actionPerformed-method
	
}//Class-DecreaseParametricHundredthsByOne
