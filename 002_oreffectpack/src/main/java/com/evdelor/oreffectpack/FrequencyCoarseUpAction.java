package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Upward adjustment of a crossover point in a multiband
 * compressor.
 */
final class FrequencyCoarseUpAction extends AbstractAction {

    /** Crossover panel associated with this action. */
    private CrossoverPanel panel;

    /**
     * Creates a new upward action for adjusting a crossover
     * point in a multiband compressor.
     * @param pnl
     *            Crossover panel associated with this action.
     */
    FrequencyCoarseUpAction(final CrossoverPanel pnl) {
        Objects.requireNonNull(pnl);

        panel = pnl;
    }

    /**
     * Handle upward adjustment of a crossover point in
     * a multiband compressor.
     * @param e
     *            Event.
     */
    public final void actionPerformed(final ActionEvent e) {
        // A coarse step is 10 counts, a factor of 20^0.01, about 3 percent. The result is kept
        // within the slider's bounds, so repeated presses stop at the maximum.
        int value = panel.highCutoffSlider.getValue();
        value += 10;
        value = Math.min(
            panel.highCutoffSlider.getMaximum(),
            Math.max(value,
                panel.highCutoffSlider.getMinimum()));

        // Log scale: frequency = 500 * 20^(value / 1000). For example, 0 gives 500 and 1000 gives
        // 10000.
        panel.panel.compressor.setHighCrossover(
            (float)(500.0 * Math.pow(
                20.0,
                value / 1000.0f)),
            false);

        // Slider and text are updated after the compressor, so they show the stored value to one
        // decimal.
        panel.highCutoffSlider.setValue(value);
        panel.highCutoffField.setText(
            Double.toString(
                Round.round(
                    panel.panel.compressor.highCrossover,
                    1)));

        // Keep the low crossover at least 100 below the high one. If it is too close, it is set to
        // exactly high - 100.
        if (panel.panel.compressor.lowCrossover >
            panel.panel.compressor.highCrossover - 100.0f) {
            panel.panel.compressor.setLowCrossover(
                panel.panel.compressor.highCrossover - 100.0f,
                false);
            panel.lowCutoffField.setText(
                Double.toString(
                    Round.round(
                        panel.panel.compressor.lowCrossover, 1)));
            // The low slider uses base 300: 1000 * log20(low / 300). For example, 1200 gives about
            // 462, and the cast truncates.
            panel.lowCutoffSlider.setValue(
                (int)(1000 * Math.log(
                    panel.panel.compressor.lowCrossover / 300.0f)
                    / Math.log(20.0)));
        }

        // Called after both crossovers are final.
        panel.updateTabTitles();

    }

}
