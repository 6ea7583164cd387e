/*
 * Raises the delay's feedback by five slider steps. The clamped integer goes to the delay without
 * scaling, and then the panel refreshes its controls.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The action of incrementing 5 units for the slider setting the feedback.
 */
final class MultitapFeedbackIncrementFiveAction extends AbstractAction
{
    private MultitapDelayPanel panel;

    MultitapFeedbackIncrementFiveAction(MultitapDelayPanel panel)
    {
        super();

        if (null == panel)
        {
            throw new NullPointerException();
        }

        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent)
    {
        int value = ((panel.feedbackSlider.getValue()) + 5);

        // The upper clamp holds feedback at 100. For example, 97 plus 5 gives 102, which is sent
        // as 100.
        value = Math.min(100, Math.max(value, 0));
        panel.delay.setFeedback(value, false);
        panel.updateData();
    }
}
