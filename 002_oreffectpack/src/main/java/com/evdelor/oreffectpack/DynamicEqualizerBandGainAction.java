package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Raises the gain of the selected band by a large step.
 */
final class DynamicEqualizerBandGainAction extends AbstractAction 
{
	/**
	 * The Panel that this Action updates.
	 */
	private DynamicEqualizerPanel panel;
	
	/**
	 * Create a new Action.
	 * 
	 * @param panel		The Panel to update
	 */
	DynamicEqualizerBandGainAction(final DynamicEqualizerPanel panel) 
	{
		this.panel = Objects.requireNonNull(panel);
	}
	
	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		int z = panel.gainSlider.getValue();
			
		// This acts on the band selected in the effect. Slider units are tenths, clamped to ±200,
		// so -200 becomes -150 and gives -15.0.
		z += 50;
		z = (int) Math.min(200, Math.max(z, -200));
		
		panel.equalizer.getBand(panel.equalizer.selectedBand).setGain((float) Round.round((float)z / 10, 1), false);
		panel.updateData();
	}
}
