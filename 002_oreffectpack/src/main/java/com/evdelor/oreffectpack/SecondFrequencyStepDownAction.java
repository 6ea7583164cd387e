package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * <code>SecondFrequencyStepDownAction</code> is the {@link AbstractAction} subclass that steps
 * {@link CrossoverPanel#highCutoffSlider}'s value down by one and updates the underlying <code>Compressor</code>
 * data.
 */
final class SecondFrequencyStepDownAction extends AbstractAction {
	/**
	 * The panel whose controls this action changes.
	 */
    private CrossoverPanel controls;

    /**
     * A call to the <code>SecondFrequencyStepDownAction</code> constructor passes in {@link #controls}, which must be a
     * non-<code>null</code> reference lest {@link NullPointerException} be thrown.
     * 
     * @param controlSet The <code>CrossoverPanel</code> to back this control.
     */
    SecondFrequencyStepDownAction(CrossoverPanel controlSet) {
        super();
        Objects.requireNonNull(controlSet);
        controls = controlSet;
    }
    
    /**
     * Sets the high crossover from the logarithmic slider position and lowers the low crossover when the two come
     * closer than 100.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // One slider unit down on the high slider, clamped to its own range.
        final int lc = controls.highCutoffSlider.getValue() - 1;
        final int val = Math.min(controls.highCutoffSlider.getMaximum(), Math.max(lc, controls.highCutoffSlider.getMinimum()));
        // Logarithmic mapping with a base of 500: frequency = 500 * 20^(val/1000). Position 0
        // gives 500, 500 gives about 2236, and 1000 gives 10000, matching the field range.
        controls.panel.compressor.setHighCrossover((float) (500f * Math.pow(20f, ((float) val) / 1000f)), false);
        controls.highCutoffSlider.setValue(val);
        controls.highCutoffField.setText(Double.toString(Round.round(controls.panel.compressor.highCrossover, 1)));
        // Keeps low at least 100 below high. The low slider uses the inverse of 300 * 20^(v/1000):
        // a low of 600 gives 1000 * ln 2 / ln 20 ≈ 231, truncated.
        if (controls.panel.compressor.lowCrossover > controls.panel.compressor.highCrossover - 100) {
            controls.panel.compressor.setLowCrossover(controls.panel.compressor.highCrossover - 100, false);
            controls.lowCutoffField.setText(Double.toString(Round.round(controls.panel.compressor.lowCrossover, 1)));
            controls.lowCutoffSlider.setValue((int) (1000.0 * Math.log(controls.panel.compressor.lowCrossover / 300f) / Math.log(20.0)));
        }
        // Titles show the crossover values, so they are refreshed after every step.
        controls.updateTabTitles();
    }
    
}
