package com.evdelor.oreffectpack;

import java.util.Objects;

/**
 * Nonpublic helper class that updates the data of a Gain2Panel on the AWT
 * Event Dispatch thread
 */
final class Gain2PanelRefresher implements Runnable
{
    private Gain2Panel panel;

    Gain2PanelRefresher(final Gain2Panel panel)
    {
        Objects.requireNonNull(panel);
        this.panel = panel;
    }

    @Override
    public final void run()
    {
        // Handed to SwingUtilities.invokeAndWait by Gain2FieldCommit, so this runs on the event
        // thread.
        panel.updateData();
    }
}
