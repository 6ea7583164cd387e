package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An <code>Action</code> to increase the signed tenths slider value by
 * <tt>One</tt>, clamped to [-200, 200], and set it on the effect in steps of 0.1.
 */
final class IncreaseSignedTenthsByOne
extends AbstractAction
{
	private PhaserPanel panel;
	
	
	IncreaseSignedTenthsByOne(PhaserPanel panel)
	{
		super();
		
		Objects.requireNonNull(panel);
		
		this.panel = panel;
	}
	
	@Override
    public final void actionPerformed(ActionEvent evt)
	{
		int v = panel.offsetSlider.getValue();
		v += 1;
		// The range is symmetric around zero: 199 plus 1 gives 200, sent as 20.0, and 200 plus 1
		// is clamped back to 200.
		v = (int)Math.min(200f, Math.max(v, -200f));
		
		
		panel.effect.setOffset(
				(float)Round.round((float)v/10f , 1),
				false);
		panel.updateData();
		
	}//actionPerformed-method
	
}//Class-IncreaseSignedTenthsByOne
