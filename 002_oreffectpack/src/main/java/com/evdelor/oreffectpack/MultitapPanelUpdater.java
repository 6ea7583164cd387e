/*
 * Wraps the multitap panel's data refresh in a Runnable, so updateData can be handed to any code
 * that accepts one.
 */
package com.evdelor.oreffectpack;

/**
 * The updater to update the multitap panel data.
 */
final class MultitapPanelUpdater implements Runnable
{
    private MultitapDelayPanel panel;

    MultitapPanelUpdater(MultitapDelayPanel panel)
    {
        // A null panel is rejected at construction, so run cannot fail later on a missing panel.
        if (null == panel)
        {
            throw new NullPointerException();
        }

        this.panel = panel;
    }

    @Override
    public final void run()
    {
        panel.updateData();
    }
}
