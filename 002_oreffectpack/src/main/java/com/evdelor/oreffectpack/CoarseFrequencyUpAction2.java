/*
 * Swing action that raises the notch filter's spread by a coarse step of 50 slider units, with the
 * same flow as the matching down action. It clamps the step to the slider's range, converts it to
 * hertz on the log scale, and sets it on the filter. It then repaints the graph and updates the
 * spread and quality text. If the filter is linked, it copies the filter's center and bandwidth
 * back into their sliders and text fields and saves them.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class CoarseFrequencyUpAction2 extends AbstractAction {
    private NotchFilterPanel panel;

    CoarseFrequencyUpAction2(final NotchFilterPanel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        int value = panel.spreadSlider.getValue();

        value += 50;

        // If the slider maximum were 1000, a value of 980 plus 50 would be cut to 1000 here rather
        // than reaching 1030.
        value = Math.max(panel.spreadSlider.getMinimum(),
                Math.min(value, panel.spreadSlider.getMaximum()));

        panel.spreadSlider.setValue(value);
        // The false argument is passed straight to setSpread; the slider has already been set
        // above, so both agree on the new value.
        panel.notchFilter.setSpread((float) (20.0f *
                java.lang.Math.pow(1000.0f,
                        ((float) value) / 1000.0f)), false);

        panel.graph.repaint();
        panel.spreadText.setText(Double.toString(Round.round(panel.notchFilter.
                spread, 1)));
        panel.qualityText.setText(Float.toString((float) Round.round(
                panel.notchFilter.center / panel.notchFilter.spread, 2)));

        // While linked, center and bandwidth follow the filter's values. Each is mapped back to
        // slider units, shown rounded to one decimal, and recorded with its setSaved method.
        if (panel.notchFilter.linked) {
            panel.centerSlider.setValue((int) (1000.0f *
                    java.lang.Math.log(panel.notchFilter.center / 20.0f) /
                    java.lang.Math.log(1000.0)));
            panel.centerText.setText(Double.toString(Round.round(
                    panel.notchFilter.center, 1)));
            panel.notchFilter.setSavedCenter(panel.notchFilter.center);
            panel.bandwidthSlider.setValue((int) (1000.0f *
                    java.lang.Math.log(panel.notchFilter.bandwidth / 20.0f) /
                    java.lang.Math.log(1000.0)));
            panel.bandwidthText.setText(Double.toString(Round.round(
                    panel.notchFilter.bandwidth, 1)));
            panel.notchFilter.setSavedBandwidth(panel.notchFilter.bandwidth);
        }
    }
}
