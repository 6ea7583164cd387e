package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An <code>Action</code> to decrease the third hundredths slider value by
 * <tt>One</tt>, clamped to [0, 100], and set it on the effect in steps of 0.01.
 */
final class DecreaseSpreadHundredthsByOne
extends AbstractAction
{
	private PhaserPanel panel;
	
	
	DecreaseSpreadHundredthsByOne(PhaserPanel panel)
	{
		super();
		
		Objects.requireNonNull(panel);
		
		this.panel = panel;
	}
	
	@Override
    public final void actionPerformed(ActionEvent evt)
	{
		int v = panel.spreadSlider.getValue();
		v -= 1;
		// The bounds on the integer scale are 0 and 100, so the effect receives between 0.0 and
		// 1.0, e.g. 20 minus 1 gives 0.19.
		v = (int)Math.min(100f, Math.max(v, 0f));
		
		
		panel.effect.setSpread(
				(float)Round.round((float)v/100f , 2),
				false);
		panel.updateData();
		
	}//actionPerformed-method
	
}//Class-DecreaseSpreadHundredthsByOne
