package com.evdelor.oreffectpack;

import java.util.Objects;

// Refreshes the panel from the current settings.
final class EchoUpdateTask implements Runnable {
    private EchoPanel panel;

    EchoUpdateTask(final EchoPanel panel) {
        this.panel = Objects.requireNonNull(panel);
    }

    /**
     * Lets updateData be handed to code that accepts only a Runnable.
     */
    @Override
    public final void run() {
        this.panel.updateData();
    }
}
