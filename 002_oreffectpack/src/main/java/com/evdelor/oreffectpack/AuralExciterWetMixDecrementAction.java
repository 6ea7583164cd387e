/*
 * Lowers the exciter's wet mix by one slider step: it reads the wet mix slider, clamps to the
 * slider's own bounds, sends the result to the exciter as a fraction and asks the panel to
 * refresh.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The action of decrementing by 1% the wet mix of the Aural Exciter.
 */
final class AuralExciterWetMixDecrementAction extends AbstractAction
{
    private AuralExciterPanel panel;

    AuralExciterWetMixDecrementAction(AuralExciterPanel panel)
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
        int value = ((panel.wetMixSlider.getValue()) - 1);

        // The bounds come from the slider itself, so at its minimum the value stays put. For
        // example, 37 becomes 36, which is sent as 0.36.
        value = Math.max(panel.wetMixSlider.getMinimum(),
                         Math.min(value, panel.wetMixSlider.getMaximum()));
        panel.exciter.setWetMix((float) (Round.round(value / 100f, 2)),
                                     false);
        panel.updateData();
    }
}
