package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Downward adjustment of a crossover point in a multiband
 * compressor.
 */
final class FrequencyCoarseDownAction extends AbstractAction {

    /** Crossover panel associated with this action. */
    private CrossoverPanel panel;

    /**
     * Creates a new downward action for adjusting a crossover
     * point in a multiband compressor.
     * @param pnl
     *            Crossover panel associated with this action.
     */
    FrequencyCoarseDownAction(final CrossoverPanel pnl) {
        Objects.requireNonNull(pnl);

        panel = pnl;
    }

    /**
     * Handle downward adjustment of a crossover point in
     * a multiband compressor.
     * @param e
     *            Event.
     */
    public final void actionPerformed(final ActionEvent e) {
        // A coarse step is 10 counts, a factor of 20^0.01, about 3 percent in frequency. The
        // result is kept within the slider's bounds.
        int value = panel.highCutoffSlider.getValue();
        value -= 10;
        value = Math.min(
            panel.highCutoffSlider.getMaximum(),
            Math.max(value,
                panel.highCutoffSlider.getMinimum()));

        // Log scale: frequency = 500 * 20^(value / 1000). For example, 0 gives 500 and 990 gives
        // about 9690.
        panel.panel.compressor.setHighCrossover(
            (float)(500.0 * Math.pow(
                20.0,
                value / 1000.0f)),
            false);

        // Slider and text follow the stored crossover, shown to one decimal.
        panel.highCutoffSlider.setValue(value);
        panel.highCutoffField.setText(
            Double.toString(
                Round.round(
                    panel.panel.compressor.highCrossover,
                    1)));

        // Moving down can bring the high crossover within 100 of the low one. The low one is then
        // pushed to high - 100, so the gap never shrinks below 100.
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
            panel.lowCutoffSlider.setValue((int)(1000 * Math.log(
                panel.panel.compressor.lowCrossover / 300.0f) / Math.log(20.0)));
        }

        // Called after both crossovers are settled.
        panel.updateTabTitles();
    }
}
