/*
 * Swing action that reads a BouncingEchoPanel's echo slider, sets the effect's echo count 5 lower
 * with no undo entry, then refreshes the panel through updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

// lowers the slider value by 5, kept within 1 to 50
final class SliderDownAction extends AbstractAction {

    private BouncingEchoPanel panel;

    SliderDownAction(final BouncingEchoPanel panel) {
        super();
        Objects.requireNonNull(panel);
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        int mult;
        int value;

        value = panel.echoCountSlider.getValue();
        value -= 5;
        // For example, a slider at 3 gives -2, which is clamped to 1.
        mult = Math.min(50, Math.max(value, 1));
        panel.effect.setEchoCount(mult, false);
        panel.updateData();
    }
}
// end class
