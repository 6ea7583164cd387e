package com.evdelor.oreffectpack;

import java.util.Objects;

/**
 * Repaint the meter.  Runnables run in EDT
 */
final class MeterRefreshRepaintTask implements Runnable {

    /**
     * Construct a MeterRefreshRepaintTask
     *
     * @param task The MeterRefreshTask that generated this object
     */
    MeterRefreshRepaintTask(MeterRefreshTask task) {
        // Ensure non-null task reference
        Objects.requireNonNull(task);
        // The meter is looked up through the task on each run rather than captured here.
        this.task = task;
    }

    /**
     * The event handler
     */
    public final void run() {
        // Trigger repaint
        task.panel.meter.repaint();
    }

    // Outer class object
    private MeterRefreshTask task;
}
