package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An <code>Action</code> to increase the second hundredths slider value by
 * <tt>One</tt>, clamped to [0, 100], and set it on the effect in steps of 0.01.
 */
final class IncreaseDepth2HundredthsByOne
extends AbstractAction
{
	private PhaserPanel panel;
	
	
	IncreaseDepth2HundredthsByOne(PhaserPanel panel)
	{
		super();
		
		Objects.requireNonNull(panel);
		
		this.panel = panel;
	}
	
	@Override
    public final void actionPerformed(ActionEvent evt)
	{
		int v = panel.depth2Slider.getValue();
		v += 1;
		// Clamped on the integer scale before dividing, so 100 plus 1 stays at 100 and the effect
		// receives at most 1.0.
		v = (int)Math.min(100f, Math.max(v, 0f));
		
		
		// Rounding keeps two decimals, e.g. 63 gives 0.63.
		panel.effect.setDepth2(
				(float)Round.round((float)v/100f , 2),
				false);
		panel.updateData();
		
	}//actionPerformed-method
	
}//Class-IncreaseDepth2HundredthsByOne
