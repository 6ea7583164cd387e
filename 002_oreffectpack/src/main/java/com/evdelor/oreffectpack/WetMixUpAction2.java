/*
 * Swing action that raises the aural exciter's wet mix by one slider unit, clamped to the slider's
 * range, then calls the panel's updateData.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class WetMixUpAction2 extends AbstractAction {
    private AuralExciterPanel panel;

    WetMixUpAction2(final AuralExciterPanel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        int value = panel.wetMixSlider.getValue();

        value += 1;

        value = Math.max(panel.wetMixSlider.getMinimum(),
                Math.min(value, panel.wetMixSlider.getMaximum()));

        // Slider units are hundredths, so 37 becomes 0.37. The slider itself is not set here; only
        // the exciter value changes before updateData runs.
        panel.exciter.setWetMix((float) Round.round(value / 100.0f, 2), false);
        panel.updateData();
    }
}
