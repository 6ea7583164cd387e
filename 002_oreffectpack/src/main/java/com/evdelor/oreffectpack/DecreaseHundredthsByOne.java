package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An <code>Action</code> to decrease the hundredths slider value by
 * <tt>One</tt>, clamped to [0, 100], and set it on the effect in steps of 0.01.
 */
final class DecreaseHundredthsByOne
extends AbstractAction
{
	private PhaserPanel panel;
	
	
	DecreaseHundredthsByOne(PhaserPanel panel)
	{
		super();
		
		Objects.requireNonNull(panel);
		
		this.panel = panel;
	}
	
	@Override
    public final void actionPerformed(ActionEvent evt)
	{
		int v = panel.depthSlider.getValue();
		v -= 1;
		// Clamping before the division keeps a slider at 0 from passing -0.01, so the setter
		// receives 0.0.
		v = (int)Math.min(100f, Math.max(v, 0f));
		
		
		// The quotient is rounded to two places, e.g. 37 becomes 0.37.
		panel.effect.setDepth(
				(float)Round.round((float)v/100f , 2),
				false);
		panel.updateData();
		
	}//actionPerformed-method
	
}//Class-DecreaseHundredthsByOne
