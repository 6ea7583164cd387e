package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An <code>Action</code> to increase the hundredths slider value by
 * <tt>One</tt>, clamped to [0, 100], and set it on the effect in steps of 0.01.
 */
final class IncreaseHundredthsByOne
extends AbstractAction
{
	private PhaserPanel panel;
	
	
	IncreaseHundredthsByOne(PhaserPanel panel)
	{
		super();
		
		Objects.requireNonNull(panel);
		
		this.panel = panel;
	}
	
	@Override
    public final void actionPerformed(ActionEvent evt)
	{
		int v = panel.depthSlider.getValue();
		v += 1;
		// At the top, 100 plus 1 gives 101, clamped back to 100, so the effect never receives more
		// than 1.0.
		v = (int)Math.min(100f, Math.max(v, 0f));
		
		
		panel.effect.setDepth(
				(float)Round.round((float)v/100f , 2),
				false);
		// Runs after the setter, so the effect already holds the new value.
		panel.updateData();
		
	}//actionPerformed-method
	
}//Class-IncreaseHundredthsByOne
