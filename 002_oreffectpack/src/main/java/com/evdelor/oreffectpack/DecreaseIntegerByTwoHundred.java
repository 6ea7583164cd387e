package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * An <code>Action</code> to decrease the integer slider value by
 * <tt>Two Hundred</tt>, clamped to [0, 5000], and set it on the effect.
 */
final class DecreaseIntegerByTwoHundred
extends AbstractAction
{
	private PhaserPanel panel;
	
	
	DecreaseIntegerByTwoHundred(PhaserPanel panel)
	{
		super();
		
		Objects.requireNonNull(panel);
		
		this.panel = panel;
	}
	
	@Override
    public final void actionPerformed(ActionEvent evt)
	{
		int v = panel.rateSlider.getValue();
		v -= 200;
		// No scaling or rounding here: the clamped slider value goes to the effect as is, e.g. 100
		// minus 200 gives -100, clamped to 0.
		v = (int)Math.min(5000f, Math.max(v, 0f));
		
		
		panel.effect.setRate(
				v,
				false);
		panel.updateData();
		
	}//actionPerformed-method
	
}//Class-DecreaseIntegerByTwoHundred
