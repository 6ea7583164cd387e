package com.evdelor.oreffectpack;

import java.util.Objects;

/**
 * Repaints the panel of a {@link SpectrumRepaintTask}; run from {@link SpectrumRepaintTask#run()}.
 */
final class RepaintRunnable2 implements Runnable {
    /**
     * Containing {@link SpectrumRepaintTask} instance.
     */
    private SpectrumRepaintTask task;


    /**
     * Creates a new {@code RepaintRunnable2} configured with the specified {@link SpectrumRepaintTask}.
     *
     * @param task a {@link SpectrumRepaintTask} whose panel needs to be repainted
     */
    RepaintRunnable2(SpectrumRepaintTask task) {
        // A null task is rejected here, so run() always has a task through which to reach the
        // panel.
        Objects.requireNonNull(task);
        this.task = task;
    }


    @Override
    public final void run() {
        // The panel is read through the task each time, so this repaints whatever panel that task
        // holds.
        task.panel.repaint();
    }
}
