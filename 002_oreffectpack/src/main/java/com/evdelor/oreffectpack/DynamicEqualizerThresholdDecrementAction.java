/*
 * Swing action that lowers the selected band's threshold by one slider step of a tenth of a dB,
 * kept between -50 and 0 dB, then updates the panel.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DynamicEqualizerThresholdDecrementAction extends AbstractAction {

    private DynamicEqualizerPanel panel;

    DynamicEqualizerThresholdDecrementAction(
            final DynamicEqualizerPanel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(
            final ActionEvent event) {
        final int value;
        value = this.panel.thresholdSlider.getValue();
        // The slider counts tenths of a dB: for example value -123 becomes -124 after the step, is
        // clamped to [-500, 0], and is stored as -12.4 dB.
        this.panel.equalizer.getBand(this.panel.equalizer.selectedBand).setThreshold(
                (float) Round.round((int) Math.min(0F, Math.max(value - 1, -500F)) / 10F, 1), false);
        this.panel.updateData();
    }

}
