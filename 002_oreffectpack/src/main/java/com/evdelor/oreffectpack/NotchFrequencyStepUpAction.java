/*
 * Raises the notch filter's bandwidth by one slider step, clamped to the slider's range, and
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
 * Action to increase frequency.
 *
 */
final class NotchFrequencyStepUpAction extends AbstractAction {
	/**
	 * Parent panel.
	 */
	private NotchFilterPanel panel;
	     
    /**
     * Constructor.
     * @param panel parent panel.
     */
    NotchFrequencyStepUpAction(final NotchFilterPanel panel) {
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
        // One step up multiplies the bandwidth by about 1.007; the float division in the mapping
        // keeps fractional exponents.
        b++;
	  
        // The clamp stops the value at the slider's maximum, which maps to 20000 Hz.
        b = Math.max(
            panel.bandwidthSlider.getMinimum(),
            Math.min(b, panel.bandwidthSlider.getMaximum()));
        panel.bandwidthSlider.setValue(b);
	  
        panel.notchFilter.setBandwidth(
            (float) (20.0 * Math.pow(1000.0, b / 1000.0f)), false);
        panel.graph.repaint();
        // The text shows the filter's stored bandwidth rounded to one decimal, for example 632.5.
        panel.bandwidthText.setText(Double.toString(Round.round(panel.notchFilter.bandwidth, 1)));
	  
        panel.qualityText.setText(Float.toString(
    	    (float) Round.round(panel.notchFilter.center / panel.notchFilter.spread, 2)));
  
        // The linked branch re-derives the spread and center slider positions from the filter's
        // current values and saves those values.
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
