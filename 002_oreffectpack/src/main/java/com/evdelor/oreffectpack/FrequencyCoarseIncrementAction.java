/*
 * Swing action that raises the frequency slider by 50 steps, clamps it, and applies and displays
 * the matching centre frequency of the selected band.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class FrequencyCoarseIncrementAction extends AbstractAction {

    private DynamicEqualizerPanel panel;

    FrequencyCoarseIncrementAction(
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
        value[0] += 50;
        // A press near the top is clamped to the slider's maximum, so the value never leaves the
        // slider's range.
        value[0] = Math.max(this.panel.frequencySlider.getMinimum(), Math.min(
                value[0], this.panel.frequencySlider.getMaximum()));
        this.panel.frequencySlider.setValue(value[0]);
        // Position p becomes 20·1000^(p/1000) Hz; for example 0 (20 Hz) becomes 50, about 28.3 Hz.
        this.panel.equalizer.getBand(this.panel.equalizer.selectedBand).setFrequency((float) (20 * Math.pow(
                1000, (float) value[0] / 1000)), false);
        // Shows the value as stored in the band, rounded to one decimal.
        this.panel.frequencyField.setText(Double.toString(Round.round(this.panel.equalizer.getBand(this.panel.equalizer.selectedBand).frequency, 1)));
    }

}
