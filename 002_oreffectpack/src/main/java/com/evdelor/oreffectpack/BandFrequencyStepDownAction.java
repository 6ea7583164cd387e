package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Action to decrease frequency of a parameterized effect.
 *
 */
final class BandFrequencyStepDownAction extends AbstractAction {
	/**
	 * Parent panel.
	 */
	private ParametricEqualizerPanel panel;
	     
    /**
     * Constructor.
     * @param panel parent panel.
     */
    BandFrequencyStepDownAction(final ParametricEqualizerPanel panel) {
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
    	int currentBand = -1;
    	// The band is the one among the first five band fields that has keyboard focus. With none
    	// focused, nothing changes.
    	for (int i = 0; i < 5; i++) {
    		if (panel.frequencyFields[i].hasFocus()) {
    			currentBand = i;
    			break;
    		}
    	}
    	if (currentBand < 0) {
    		return;
    	}
	  
    	int b = panel.frequencySliders[currentBand].getValue();
    	b--;
    
    	// The slider value is in Hz here and is kept within 20 to 20000.
    	b = (int) Math.min(20000.0f, Math.max(b, 20.0f));
    		     
    	panel.equalizer.setFrequency(b, currentBand, false);

    	// Panel widgets are refreshed from the equalizer rather than set directly.
    	panel.updateData();

    }
}
