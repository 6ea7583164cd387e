package com.evdelor.oreffectpack;

import java.util.Objects;

/**
 * A task that performs updates on a {@link WahPanel}.  The {@link WahPanel} is set via the constructor and updated by the {@link #run()} method.
 * <p>
 * See also {@link WahFieldCommitTask}, which commits the value of a single field of the panel whereas this updates the panel generally.
 */
final class WahPanelUpdateTask implements Runnable {
    /**
     * The panel on which the update operations are performed.
     */
    private WahPanel panel;


    /**
     * Creates a new {@code WahPanelUpdateTask} configured to operate on the specified {@link WahPanel}, which may then be scheduled for
     * execution to make the necessary updates.
     *
     * @param panel a {@link WahPanel} to be updated
     */
    WahPanelUpdateTask(final WahPanel panel) {
        super();

        // A null panel is rejected here, so a scheduled run never meets one.
        Objects.requireNonNull(panel);
        this.panel = panel;
    }


    @Override
    public final void run() {
        // All work is delegated to updateData(), so whatever thread that method needs is the
        // thread this task must be run on.
        this.panel.updateData();
    }
}
