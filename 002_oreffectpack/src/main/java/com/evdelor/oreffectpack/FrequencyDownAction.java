/*
 * Swing action that lowers the notch filter's center frequency by one slider unit. It clamps the
 * value to the center slider's range and sets the center from the log mapping. It then repaints
 * the graph and updates the center and quality text. When the filter is linked, it copies the
 * filter's resulting spread and bandwidth into their sliders and text fields and records them as
 * saved values.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class FrequencyDownAction extends AbstractAction {
    private NotchFilterPanel panel;

    FrequencyDownAction(final NotchFilterPanel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        int value = panel.centerSlider.getValue();

        // One unit changes the frequency by a factor of 1000^(1/1000), about 0.69 percent.
        value -= 1;

        value = Math.max(panel.centerSlider.getMinimum(),
                Math.min(value, panel.centerSlider.getMaximum()));

        panel.centerSlider.setValue(value);
        // This maps slider units to hertz as 20 * 1000^(value/1000), so 300 gives about 159 Hz.
        panel.notchFilter.setCenter((float) (20.0f *
                java.lang.Math.pow(1000.0f,
                        ((float) value) / 1000.0f)), false);

        panel.graph.repaint();
        panel.centerText.setText(Double.toString(Round.round(panel.notchFilter.
                center, 1)));
        panel.qualityText.setText(Float.toString((float) Round.round(
                panel.notchFilter.center / panel.notchFilter.spread, 2)));

        // Linked mode can change spread and bandwidth together with center, so their sliders are
        // recomputed by the inverse log mapping (int-truncated).
        if (panel.notchFilter.linked) {
            panel.spreadSlider.setValue((int) (1000.0f *
                    java.lang.Math.log(panel.notchFilter.spread / 20.0f) /
                    java.lang.Math.log(1000.0)));
            panel.spreadText.setText(Double.toString(Round.round(
                    panel.notchFilter.spread, 1)));
            panel.notchFilter.setSavedSpread(panel.notchFilter.spread);
            panel.bandwidthSlider.setValue((int) (1000.0f *
                    java.lang.Math.log(panel.notchFilter.bandwidth / 20.0f) /
                    java.lang.Math.log(1000.0)));
            panel.bandwidthText.setText(Double.toString(Round.round(
                    panel.notchFilter.bandwidth, 1)));
            panel.notchFilter.setSavedBandwidth(panel.notchFilter.bandwidth);
        }
    }
}
