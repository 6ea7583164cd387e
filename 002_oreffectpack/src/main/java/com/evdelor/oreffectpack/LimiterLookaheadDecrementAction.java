package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * This action lowers the lookahead of the Limiter by one slider step.
 */
final class LimiterLookaheadDecrementAction extends AbstractAction
{
    /** The LimiterPanel to which this object belongs */
    private LimiterPanel panel;

    /**
     * Class constructor sets the original parameters
     *
     * @param panel    The LimiterPanel to which this object belongs
     */
    LimiterLookaheadDecrementAction(final LimiterPanel panel)
    {
        super();
        Objects.requireNonNull(panel);
        this.panel = panel;
    }

    /**
     * Handle the incoming event. The event indicates that the User
     * wishes to alter the value in some fashion. Update the affected
     * field.
     *
     * @param evt The incoming event
     */
    @Override
    public final void actionPerformed(final ActionEvent evt)
    {
        int ratioValue = panel.lookaheadSlider.getValue();
        ratioValue--;
        // The lookahead is clamped to 0..10. For example, a slider at 0 stays at 0.
        ratioValue = (int) Math.min(10f,
            Math.max(ratioValue, 0f));
        // The value is passed unscaled, matching the 0..10 range that LimiterFieldCommit accepts
        // for the lookahead field.
        panel.limiter.setLookahead(ratioValue, false);
        panel.updateData();
    }
}
