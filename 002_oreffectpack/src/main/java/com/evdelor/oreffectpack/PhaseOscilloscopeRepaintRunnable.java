package com.evdelor.oreffectpack;

import java.util.Objects;

/**
 * A repaint runnable to refresh the panel.
 *
 */
final class PhaseOscilloscopeRepaintRunnable implements Runnable {
    private PhaseOscilloscopeRefreshTask refreshTask;

    /**
     * Default constructor.
     * 
     * @param task the refresh task
     * @throws NullPointerException if the argument is {@code null}
     */
    PhaseOscilloscopeRepaintRunnable(PhaseOscilloscopeRefreshTask task) {
        super();
        /* Check parameters and initialize field members. */
        Objects.requireNonNull(task);
        refreshTask = task;
    }

    /** Implementation of the run() method. */
	@Override
	public final void run() {
        // This runs on the event dispatch thread, either called directly by the refresh task or
        // queued through invokeAndWait.
        refreshTask.panel.repaint();
	}
}
