package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Action to decrease level of the parameterized band.
 *
 */
final class BandMixBigDownAction extends AbstractAction {
	/**
	 * Parent panel.
	 */
	private ParametricEqualizerPanel panel;
	     
    /**
     * Constructor.
     * @param panel parent panel.
     */
    BandMixBigDownAction(final ParametricEqualizerPanel panel) {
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
    	l -= 10;
    
    	// The clamp stops at 0, so a level of 5 goes to 0 and is sent as 0.0.
    	l = (int) Math.min(100.0f, Math.max(l, 0.0f));

    	panel.equalizer.setMix(l/100.0f, false);

    	// Panel widgets are refreshed from the equalizer rather than set directly.
    	panel.updateData();

    }
}
