package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An <code>Action</code> to increase the third hundredths slider value by
 * <tt>One</tt>, clamped to [0, 100], and set it on the effect in steps of 0.01.
 */
final class IncreaseSpreadHundredthsByOne
extends AbstractAction
{
	private PhaserPanel panel;
	
	
	IncreaseSpreadHundredthsByOne(PhaserPanel panel)
	{
		super();
		
		Objects.requireNonNull(panel);
		
		this.panel = panel;
	}
	
	@Override
    public final void actionPerformed(ActionEvent evt)
	{
		int v = panel.spreadSlider.getValue();
		v += 1;
		// Adding one at 100 gives 101, clamped back to 100, so the effect then receives 1.0, the
		// same value as before.
		v = (int)Math.min(100f, Math.max(v, 0f));
		
		
		panel.effect.setSpread(
				(float)Round.round((float)v/100f , 2),
				false);
		panel.updateData();
		
	}//actionPerformed-method
	
}//Class-IncreaseSpreadHundredthsByOne
