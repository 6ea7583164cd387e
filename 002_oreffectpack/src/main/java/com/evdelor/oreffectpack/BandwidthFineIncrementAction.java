/*
 * Swing action that moves the bandwidth slider up by one step, clamps it, and applies and displays
 * the matching second frequency of the selected band.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class BandwidthFineIncrementAction extends AbstractAction {

    private DynamicEqualizerPanel panel;

    BandwidthFineIncrementAction(
            final DynamicEqualizerPanel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(
            final ActionEvent event) {
        final int[] value;
        value = new int[1];
        value[0] = this.panel.bandwidthSlider.getValue();
        value[0]++;
        // The clamp to the slider's minimum and maximum keeps the stored position valid even when
        // the slider already sits at its top.
        value[0] = Math.max(this.panel.bandwidthSlider.getMinimum(), Math.min(value[0],
                this.panel.bandwidthSlider.getMaximum()));
        this.panel.bandwidthSlider.setValue(value[0]);
        // One step up multiplies the frequency by about 1.0069; for example position 0 (20 Hz)
        // becomes about 20.14 Hz.
        this.panel.equalizer.getBand(this.panel.equalizer.selectedBand).setSecondFrequency((float)
                (20 * Math.pow(1000, (float) value[0] / 1000)), false);
        this.panel.secondFrequencyField.setText(Double.toString(Round.round(this.panel.equalizer.getBand(this.panel.equalizer.selectedBand).secondFrequency, 1)));
    }

}
