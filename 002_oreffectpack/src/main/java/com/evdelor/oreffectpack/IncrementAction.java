package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Swing action that raises the amount of a Bouncing Echo Panel by one slider step.
 */
final class IncrementAction extends AbstractAction {

    /**
     * the owning Bouncing Echo Panel
     */
    private BouncingEchoPanel panel;

    /**
     * Constructor
     * 
     * @param effect
     *            is a Bouncing Echo Panel
     */
    IncrementAction(final BouncingEchoPanel effect) {
        super();

        // A null panel fails here at construction.
        Objects.requireNonNull(effect);
        panel = effect;
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.AbstractAction#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public final void actionPerformed(final ActionEvent ae) {
        // raise the slider value by one, within 0..100
        int no = panel.amountSlider.getValue();
        no++;
        // The new value is clamped to 0..100 and passed as a fraction rounded to two decimals, so
        // 57 becomes 0.58.
        no = (int) Math.min(100f, Math.max(no, 0f));
        panel.effect.setDecay((float) Round.round(no / 100f, 2), false);
        panel.updateData();
    }

}
