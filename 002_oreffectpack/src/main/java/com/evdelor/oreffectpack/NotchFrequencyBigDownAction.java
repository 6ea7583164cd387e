/*
 * Lowers the notch filter's bandwidth by 50 slider steps, clamped to the slider's range, and
 * pushes the new bandwidth to the filter, graph and text fields. When the filter is linked, the
 * spread and center controls are refreshed from the filter afterwards. The quality readout is
 * recomputed each time from center and spread.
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
final class NotchFrequencyBigDownAction extends AbstractAction {
	/**
	 * Parent panel.
	 */
	private NotchFilterPanel panel;
	     
    /**
     * Constructor.
     * @param panel parent panel.
     */
    NotchFrequencyBigDownAction(final NotchFilterPanel panel) {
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
    	// Fifty steps on the 0–1000 log scale is a factor of 1000^0.05, about 1.41, in hertz.
    	b -= 50;
	  
        // Clamping keeps the slider and filter in agreement at the ends of the range.
        b = Math.max(
            panel.bandwidthSlider.getMinimum(),
            Math.min(b, panel.bandwidthSlider.getMaximum()));
        panel.bandwidthSlider.setValue(b);
	  
        // The slider-to-hertz mapping is 20·1000^(b/1000); for example, b = 250 gives about 112.5
        // Hz.
        panel.notchFilter.setBandwidth(
            (float) (20.0 * Math.pow(1000.0, b / 1000.0f)), false);
        panel.graph.repaint();
        panel.bandwidthText.setText(Double.toString(Round.round(panel.notchFilter.bandwidth, 1)));
	  
        panel.qualityText.setText(Float.toString(
    	    (float) Round.round(panel.notchFilter.center / panel.notchFilter.spread, 2)));
  
        // Spread and center are read back and mapped to positions with 1000·log(x/20)/log(1000),
        // the inverse of the mapping above, then saved.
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
