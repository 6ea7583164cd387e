/*
 * Lowers the notch filter's spread by one slider step, then redraws the graph and refreshes the
 * spread and quality texts. For a linked filter it also re-syncs the center and bandwidth
 * controls. Slider positions map to hertz logarithmically, so each step is a fixed ratio rather
 * than a fixed number of hertz.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Action to decrease bandwidth.
 *
 */
final class NotchBandwidthStepDownAction extends AbstractAction {
	/**
	 * Parent panel.
	 */
	private NotchFilterPanel panel;
	     
    /**
     * Constructor.
     * @param panel parent panel.
     */
    NotchBandwidthStepDownAction(final NotchFilterPanel panel) {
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
    	int s = panel.spreadSlider.getValue();
        s--;
	  
        // Clamping to the slider's own bounds means a press at the minimum leaves the value where
        // it is.
        s = Math.max(
            panel.spreadSlider.getMinimum(),
            Math.min(s, panel.spreadSlider.getMaximum()));
        panel.spreadSlider.setValue(s);
	  
        // A slider value s maps to 20·1000^(s/1000) Hz, so 0 gives 20, 500 gives about 632.5 and
        // 1000 gives 20000.
        panel.notchFilter.setSpread(
            (float) (20.0 * Math.pow(1000.0, s / 1000.0f)), false);
        panel.graph.repaint();
        panel.spreadText.setText(Double.toString(Round.round(panel.notchFilter.spread, 1)));
	  
        // Quality is center divided by spread, to two decimals; for example 1000 Hz over 100 Hz
        // gives 10.0.
        panel.qualityText.setText(Float.toString(
    	    (float) Round.round(panel.notchFilter.center / panel.notchFilter.spread, 2)));
	      
        // When linked, center and bandwidth are read back from the filter, converted to slider
        // positions by the inverse log mapping, shown, and recorded as saved values.
        if (panel.notchFilter.linked) {
    	  panel.centerSlider.setValue((int) (1000.0 * Math.log(panel.notchFilter.center / 20.0f) / Math.log(1000.0)));
    	  panel.centerText.setText(Double.toString(Round.round(panel.notchFilter.center, 1)));
    	  panel.notchFilter.setSavedCenter(panel.notchFilter.center);
	      
    	  panel.bandwidthSlider.setValue((int) (1000.0 * Math.log(panel.notchFilter.bandwidth / 20.0f) / Math.log(1000.0)));
    	  panel.bandwidthText.setText(Double.toString(Round.round(panel.notchFilter.bandwidth, 1)));
    	  panel.notchFilter.setSavedBandwidth(panel.notchFilter.bandwidth);
        }
    }
}
