package com.evdelor.oreffectpack;

import java.util.Objects;

/**
 * A RefreshDataTask calls the method updateData() of a SimpleEqualizerPanel
 * when it is run.
 */
final class RefreshDataTask implements Runnable {

    /**
     * A reference to the SimpleEqualizerPanel that this action will act upon
     */
    private SimpleEqualizerPanel panel = null;

    /**
     * Create a RefreshDataTask object.
     * @param inputPanel a panel containing the the parameters to change
     * @throws NullPointerException if panel is null
     */
    RefreshDataTask(SimpleEqualizerPanel inputPanel) {
        super();
        // A null panel fails here, when the task is built, rather than when it runs.
        Objects.requireNonNull(inputPanel);
        this.panel = inputPanel;
    }

    /**
     * As a Runnable, this can be handed to SwingUtilities.invokeLater so the panel is refreshed on
     * the event thread.
     */
    @Override
    public final void run() {
        this.panel.updateData();
    }
}
