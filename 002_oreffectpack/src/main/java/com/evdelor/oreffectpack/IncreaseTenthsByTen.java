package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An <code>Action</code> to increase the tenths slider value by <tt>Ten</tt>,
 * clamped to [0, 200], and set it on the effect in steps of 0.1.
 */
final class IncreaseTenthsByTen
extends AbstractAction
{
	private PhaserPanel panel;
	
	
	IncreaseTenthsByTen(PhaserPanel panel)
	{
		super();
		
		Objects.requireNonNull(panel);
		
		this.panel = panel;
	}
	
	@Override
    public final void actionPerformed(ActionEvent evt)
	{
		int v = panel.feedback2Slider.getValue();
		v += 10;
		// Clamped on the slider's integer scale before dividing by ten: 195 plus 10 gives 205,
		// clamped to 200, so the effect receives 20.0.
		v = (int)Math.min(200f, Math.max(v, 0f));
		
		
		panel.effect.setFeedback2(
				(float)Round.round((float)v/10f , 1),
				false);
		panel.updateData();
		
	}//actionPerformed-method
	
}//Class-IncreaseTenthsByTen
