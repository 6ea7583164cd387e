package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Increase the drive of an aural exciter.
 */
final class ExciterOutputGainUpAction extends AbstractAction {

    /** Panel that controls this effect plugin. */
    private AuralExciterPanel panel;

    /**
     * Creates a new action to handle increasing of exciter drive.
     * @param panel
     *            Panel that controls this effect plugin.
     */
    ExciterOutputGainUpAction(final AuralExciterPanel panel) {
        // Fail here on a null panel, not later on the first key press.
        Objects.requireNonNull(panel);

        this.panel = panel;
    }

    /**
     * Increase drive by a step.
     * @param event
     *            Event.
     */
    public final void actionPerformed(final ActionEvent event) {
        // Steps from the slider's current position, so the slider must show the current drive when
        // the key is pressed.
        int value = panel.gainSlider.getValue();
        value++;
        // Slider counts are tenths, held to -200..200: one step is 0.1, and 201 clamps to 200.
        value = (int)Math.min(
            200,
            Math.max(value, -200));

        // 200 counts become 20.0.
        final float tenthsValue = value / 10.0f;
        panel.exciter.setOutputGain(
            (float)Round.round(tenthsValue, 1),
            false);

        panel.updateData();
    }

}
