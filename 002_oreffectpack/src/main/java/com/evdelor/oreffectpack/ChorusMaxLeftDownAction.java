package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Modify delay downwards.
 */
final class ChorusMaxLeftDownAction extends AbstractAction {

    /** Panel containing controlling GUI. */
    private ChorusPanel panel;

    /**
     * Creates a new downward delay action associated with
     * a particular chorus.
     *
     * @param panl
     *            Panel containing controlling GUI.
     */
    ChorusMaxLeftDownAction(final ChorusPanel panl) {
        // Fail here on a null panel, not on the first key press.
        Objects.requireNonNull(panl);

        panel = panl;
    }

    /**
     * Modify delay.
     *
     * @param e
     *            Event.
     */
    public final void actionPerformed(final ActionEvent e) {
        int value = panel.maxLeftSlider.getValue();

        value--;
        // Held to 10..210, so the value never drops below 10. A press at 10 leaves it at 10.
        value = (int)Math.min(
            210,
            Math.max(value, 10));

        // The slider count is passed unscaled.
        panel.effect.setMaxLeft(value, false);
        panel.updateData();
    }

}
