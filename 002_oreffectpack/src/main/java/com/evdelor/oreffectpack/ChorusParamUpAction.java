package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Modify chorus param upwards.
 */
final class ChorusParamUpAction extends AbstractAction {

    /** Panel containing controlling GUI. */
    private ChorusPanel panel;

    /**
     * Creates a new upward chorus param action associated
     * with a particular chorus.
     *
     * @param panl
     *            Panel containing controlling GUI.
     */
    ChorusParamUpAction(final ChorusPanel panl) {
        // Fail here on a null panel, not on the first key press.
        Objects.requireNonNull(panl);

        panel = panl;
    }

    /**
     * Modify chorus param.
     *
     * @param e
     *            Event.
     */
    public final void actionPerformed(final ActionEvent e) {
        int value = panel.voxRightSlider.getValue();

        value++;
        // Held to 0..100 percent, so a press at 100 leaves the value at 100.
        value = Math.min(
            100,
            Math.max(value, 0));

        // Passed as a whole voice count, not as a fraction.
        panel.effect.setVoxRight(value, false);
        panel.updateData();
    }

}
