/*
 * Lowers the notch filter's bandwidth by one slider step, clamped to the slider's range, and
 * pushes the new bandwidth to the filter, graph and text fields. When the filter is linked, the
 * spread and center controls are refreshed from the filter afterwards. The quality readout is
 * recomputed from center and spread.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Action to decrease frequency.
 *
 */
final class NotchFrequencyStepDownAction extends AbstractAction {
	/**
	 * Parent panel.
	 */
	private NotchFilterPanel panel;
	     
    /**
     * Constructor.
     * @param panel parent panel.
     */
    NotchFrequencyStepDownAction(final NotchFilterPanel panel) {
	  super();
	  
	  Objects.requireNonNull(panel);
	  this.panel = panel;
    }

    /**
     * Called when action is performed.
     * 
     * @param actionEvent action to perform.
     */
    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
    	int b = panel.bandwidthSlider.getValue();
        // One step on the 0–1000 log scale changes hertz by a factor of 1000^0.001, about 0.7
        // percent.
        b--;
	  
        b = Math.max(
            panel.bandwidthSlider.getMinimum(),
            Math.min(b, panel.bandwidthSlider.getMaximum()));
        // The clamped value is set on the slider before the filter, so both show the same
        // position.
        panel.bandwidthSlider.setValue(b);
	  
        // A value b maps to 20·1000^(b/1000) Hz; for example, b = 0 gives 20 Hz.
        panel.notchFilter.setBandwidth(
            (float) (20.0 * Math.pow(1000.0, b / 1000.0f)), false);
        panel.graph.repaint();
        panel.bandwidthText.setText(Double.toString(Round.round(panel.notchFilter.bandwidth, 1)));
	  
        panel.qualityText.setText(Float.toString(
    	    (float) Round.round(panel.notchFilter.center/panel.notchFilter.spread, 2)));
  
        // Spread and center are read back and converted with 1000·log(x/20)/log(1000); for
        // example, 632.5 Hz gives about 500.
        if (panel.notchFilter.linked) {
    	  panel.spreadSlider.setValue((int) (1000.0 * Math.log(panel.notchFilter.spread / 20.0f) / Math.log(1000.0)));
    	  panel.spreadText.setText(Double.toString(Round.round(panel.notchFilter.spread, 1)));
    	  panel.notchFilter.setSavedSpread(panel.notchFilter.spread);
	      
    	  panel.centerSlider.setValue((int) (1000.0 * Math.log(panel.notchFilter.center / 20.0f) / Math.log(1000.0)));
    	  panel.centerText.setText(Double.toString(Round.round(panel.notchFilter.center, 1)));
    	  panel.notchFilter.setSavedCenter(panel.notchFilter.center);
        }
    }
}
