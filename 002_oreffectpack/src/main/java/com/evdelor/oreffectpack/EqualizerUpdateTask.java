package com.evdelor.oreffectpack;

import java.util.Objects;

/**
 * Task to update the data of an equalizer panel.
 *
 */
final class EqualizerUpdateTask implements Runnable {
	/**
	 * Parent panel.
	 */
	private ParametricEqualizerPanel panel;
	     
    /**
     * Constructor.
     * @param panel parent panel.
     */
    EqualizerUpdateTask(final ParametricEqualizerPanel panel) {
	  
    	// A null panel is rejected at construction rather than when run.
    	Objects.requireNonNull(panel);
    	this.panel = panel;
    }

    /**
     * Updates the panel data.
     */
    @Override
    public final void run() {
    	// Performs only the panel refresh.
    	panel.updateData();
    }
}
