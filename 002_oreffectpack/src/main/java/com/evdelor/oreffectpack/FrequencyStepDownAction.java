package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * <code>FrequencyStepDownAction</code> is the {@link AbstractAction} subclass that steps
 * {@link CrossoverPanel#lowCutoffSlider}'s value down by one and updates the underlying <code>Compressor</code>
 * data.
 */
final class FrequencyStepDownAction extends AbstractAction {
	/**
	 * The panel whose controls this action changes.
	 */
    private CrossoverPanel controls;

    /**
     * The <code>FrequencyStepDownAction</code> constructor takes in only a non-<code>null</code> {@link CrossoverPanel},
     * lest {@link NullPointerException} be thrown.
     * 
     * @param frequencyFields The <code>CrossoverPanel</code> to back this control. 
     */
    FrequencyStepDownAction(CrossoverPanel frequencyFields) {
        super();
        Objects.requireNonNull(frequencyFields);
        controls = frequencyFields;
    }
    
    /**
     * Sets the low crossover from the logarithmic slider position and raises the high crossover when the two come
     * closer than 100.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // One slider unit down, clamped to the slider's own range.
        final int lc = controls.lowCutoffSlider.getValue() - 1;
        final int val = Math.min(controls.lowCutoffSlider.getMaximum(), Math.max(lc, controls.lowCutoffSlider.getMinimum()));
        // Logarithmic mapping: frequency = 300 * 20^(val/1000). Position 0 gives 300, 500 gives
        // about 1342, and 1000 gives 6000, matching the field's accepted range.
        controls.panel.compressor.setLowCrossover((float) (300f * Math.pow(20f, ((float) val) / 1000f)), false);
        controls.lowCutoffSlider.setValue(val);
        controls.lowCutoffField.setText(Double.toString(Round.round(controls.panel.compressor.lowCrossover, 1)));
        // Keeps high at least 100 above low. The high slider uses the inverse of 500 *
        // 20^(v/1000): a high of 1000 gives 1000 * ln 2 / ln 20 ≈ 231, truncated.
        if (controls.panel.compressor.lowCrossover > controls.panel.compressor.highCrossover - 100) {
            controls.panel.compressor.setHighCrossover(controls.panel.compressor.lowCrossover + 100, false);
            controls.highCutoffField.setText(Double.toString(Round.round(controls.panel.compressor.highCrossover, 1)));
            controls.highCutoffSlider.setValue((int) (1000.0 * Math.log(controls.panel.compressor.highCrossover / 500f) / Math.log(20.0)));
        }
        // Titles show the crossover values, so they are refreshed after every step.
        controls.updateTabTitles();
    }
    
}
