package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Action to increase level of the parameterized band.
 *
 */
final class BandMixStepUpAction extends AbstractAction {
	/**
	 * Parent panel.
	 */
	private ParametricEqualizerPanel panel;
	     
    /**
     * Constructor.
     * @param panel parent panel.
     */
    BandMixStepUpAction(final ParametricEqualizerPanel panel) {
    	super();
	  
    	Objects.requireNonNull(panel);
    	this.panel = panel;
    }

    /**
     * Called when action is performed.
     * 
     * @param actionEvent action to perform.
     */
    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
    	int l = panel.mixSlider.getValue();
    	l++;

    	// The level slider runs from 0 to 100, and the equalizer takes a fraction, so 73 becomes
    	// 0.73.
    	l = (int) Math.min(100.0f,  Math.max(l, 0.0f));

    	panel.equalizer.setMix(l/100.0f, false);

    	// Widgets are refreshed from the equalizer's new state.
    	panel.updateData();

    }
}
