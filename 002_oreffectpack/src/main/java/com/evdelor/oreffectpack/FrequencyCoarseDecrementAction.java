/*
 * Swing action that lowers the frequency slider by 50 steps, clamped to the slider's range, and
 * stores the matching logarithmic frequency as the selected band's centre frequency before showing
 * it.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class FrequencyCoarseDecrementAction extends AbstractAction {

    private DynamicEqualizerPanel panel;

    FrequencyCoarseDecrementAction(
            final DynamicEqualizerPanel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(
            final ActionEvent event) {
        final int[] value;
        value = new int[1];
        value[0] = this.panel.frequencySlider.getValue();
        value[0] -= 50;
        // Clamping leaves the slider at its minimum when a press would go below it.
        value[0] = Math.max(this.panel.frequencySlider.getMinimum(), Math.min(
                value[0], this.panel.frequencySlider.getMaximum()));
        this.panel.frequencySlider.setValue(value[0]);
        // Position p maps to 20·1000^(p/1000) Hz, so 50 steps divide the frequency by about 1.41;
        // for example 500 (about 632 Hz) becomes 450 (about 447 Hz).
        this.panel.equalizer.getBand(this.panel.equalizer.selectedBand).setFrequency((float)
                (20 * Math.pow(1000, (float) value[0] / 1000)), false);
        // The band's stored frequency, rounded to one decimal, is shown rather than the computed
        // float.
        this.panel.frequencyField.setText(Double.toString(Round.round(this.panel.equalizer.getBand(this.panel.equalizer.selectedBand).frequency, 1)));
    }

}
