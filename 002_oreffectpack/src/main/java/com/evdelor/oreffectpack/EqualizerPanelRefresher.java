package com.evdelor.oreffectpack;

import java.util.Objects;

/**
 * Nonpublic helper class that updates the data of a GraphicEqualizerPanel
 * when run
 */
final class EqualizerPanelRefresher implements Runnable
{
    private GraphicEqualizerPanel panel;

    EqualizerPanelRefresher(final GraphicEqualizerPanel panel)
    {
        Objects.requireNonNull(panel);
        this.panel = panel;
    }

    @Override
    public final void run()
    {
        // Wraps updateData in a Runnable so it can be handed to code that runs tasks later or on
        // another thread.
        panel.updateData();
    }
}
