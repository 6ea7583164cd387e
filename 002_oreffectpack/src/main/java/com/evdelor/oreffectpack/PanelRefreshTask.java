package com.evdelor.oreffectpack;

import java.util.Objects;

/**
 * An event target for panel refresh
 */
final class PanelRefreshTask implements Runnable {

    /**
     * construct a PanelRefreshTask
     *
     * @param panel the outer class object
     */
    PanelRefreshTask(NotchFilter2Panel panel) {
        // Ensure non-null panel reference
        Objects.requireNonNull(panel);
        this.panel = panel;
    }

    /**
     * Wraps updateData as a Runnable so a panel refresh can be queued as a task.
     */
    public final void run() {
        panel.updateData();
    }

    // Outer class object
    private NotchFilter2Panel panel;
}
