package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An <code>Action</code> to decrease the signed tenths slider value by
 * <tt>One</tt>, clamped to [-200, 200], and set it on the effect in steps of 0.1.
 */
final class DecreaseSignedTenthsByOne
extends AbstractAction
{
	private PhaserPanel panel;
	
	
	DecreaseSignedTenthsByOne(PhaserPanel panel)
	{
		super();
		
		Objects.requireNonNull(panel);
		
		this.panel = panel;
	}
	
	@Override
    public final void actionPerformed(ActionEvent evt)
	{
		int v = panel.offsetSlider.getValue();
		v -= 1;
		// The lower bound is -200, not 0, so negative values pass: -5 minus 1 gives -6, sent as
		// -0.6, while -200 stays at -200.
		v = (int)Math.min(200f, Math.max(v, -200f));
		
		
		panel.effect.setOffset(
				(float)Round.round((float)v/10f , 1),
				false);
		panel.updateData();
		
	}//actionPerformed-method
	
}//Class-DecreaseSignedTenthsByOne
