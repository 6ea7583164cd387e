package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Steps the cutoff down 50 slider units. On the logarithmic scale that divides the frequency by
 * about 1.41.
 */
final class HighPassFrequencyDown extends AbstractAction {
    private HighPassFilterPanel panel;
    
    HighPassFrequencyDown(HighPassFilterPanel h) {
        super();
        Objects.requireNonNull(h);
        panel = h;
    }
    /**
     * The frequency is 20 * 1000^(position/1000), taken from the clamped position. Position 0
     * gives 20, 500 gives about 632.5, and 1000 gives 20000. The text is read back from the filter
     * after the set call.
     */
    @Override
    public final void actionPerformed(ActionEvent ae) {
        
        //Gets the value from the slider.
        int sliderValue = panel.frequencySlider.getValue();
        //Decrement the value.
        sliderValue = sliderValue - 50;
        //Makes sure the value from the slider (changed) 
        // is not out of bounds.
        sliderValue = Math.max(panel.frequencySlider.getMinimum(), 
                Math.min(sliderValue, 
                        panel.frequencySlider.getMaximum()));
        //Set the new value to the slider.
        panel.frequencySlider.setValue(sliderValue);
        
        //Sets the frequency from the slider position on a logarithmic scale.
        panel.filter.setFrequency((float)(20 * Math.pow(20000/20, 
                sliderValue/ 1000f)), false);
        
        //Repaints the graph to reflect the changes in the displayed frequencies.
        panel.graph.repaint();
        
        //Displays the frequency, rounded to one decimal, in the text field.
        panel.frequencyField.
                setText(Double.toString(
                        Round.round(panel.filter.frequency,1)));
    }
}
