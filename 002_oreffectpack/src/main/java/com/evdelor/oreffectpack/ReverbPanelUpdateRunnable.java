package com.evdelor.oreffectpack;

import java.util.Objects;

/**
 * A simple runnable to update the user interface of a reverb
 * panel.
 *
 */
final class ReverbPanelUpdateRunnable implements Runnable {
    
    /* A reference to a reverb panel. */
    private ReverbPanel reverbPanel;
    
    /**
     * The default constructor.
     * 
     * @param sameReverbPanel a reference to the sameReverbPanel
     * @throws NullPointerException If the argument is {@code null}
     */
    ReverbPanelUpdateRunnable(ReverbPanel sameReverbPanel) {
        super();
        /* Check parameters. */
        Objects.requireNonNull(sameReverbPanel);
        /* Initialize field members. */
        reverbPanel = sameReverbPanel;
    }

    /** Implementation of the run() method. */
    @Override
	public final void run() {
        // This only forwards to updateData, so the refresh can be passed where a Runnable is
        // expected. It runs on whichever thread executes it.
        reverbPanel.updateData();
	}
}
