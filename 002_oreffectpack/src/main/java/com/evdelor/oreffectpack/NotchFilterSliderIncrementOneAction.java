/*
 * Moves the notch center up one slider step, the finest move on the logarithmic scale, and then
 * refreshes the dependent display. The clamped position becomes the filter's center, the graph
 * repaints, and the center and quality texts are rewritten. When the filter is linked, the spread
 * and bandwidth controls and the filter's saved values are brought in line with what the filter
 * now holds.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The action of incrementing 1 unit for the notch center frequency slider.
 */
final class NotchFilterSliderIncrementOneAction extends AbstractAction
{
    private NotchFilterPanel panel;

    NotchFilterSliderIncrementOneAction(NotchFilterPanel panel)
    {
        super();

        if (null == panel)
        {
            throw new NullPointerException();
        }

        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent)
    {
        int value = ((panel.centerSlider.getValue()) + 1);

        // The slider's own bounds limit the step, so at the maximum the value and the frequency
        // stay unchanged.
        value = Math.max(panel.centerSlider.getMinimum(),
                         Math.min(value, panel.centerSlider.getMaximum()));
        panel.centerSlider.setValue(value);
        // One step multiplies the frequency by 1000 to the power 0.001, roughly 0.69 percent. For
        // example, slider 500 gives about 632.46 and 501 gives about 636.85.
        panel.notchFilter.setCenter((float) (20f * Math.pow(1000, (value /
                                                 1000f))), false);
        panel.graph.repaint();
        panel.centerText.setText(Double.toString(Round.round(panel
                                                      .notchFilter.center, 1)));
        // Center divided by spread gives the quality shown, to two places. For example, 636.85
        // over 63.685 gives 10.0.
        panel.qualityText.setText(Float.toString((float) (Round.round
                                                 (panel.notchFilter.center /
                                                  panel.notchFilter.spread, 2))));

        // Only a linked filter has its spread and bandwidth controls updated here; otherwise they
        // keep their current settings.
        if (panel.notchFilter.linked)
        {
            panel.spreadSlider.setValue((int) (1000 * Math.log(
                                                panel.notchFilter.spread / 20f)
                                                                           / Math
                                                .log(1000)));
            panel.spreadText.setText(Double.toString(Round.round
                                                      (panel.notchFilter.spread,
                                                       1)));
            panel.notchFilter.setSavedSpread(panel.notchFilter.spread);

            // Bandwidth uses the same inverse log mapping as spread. For example, a bandwidth of
            // 20000 gives position 1000, and 2000 gives about 666.
            panel.bandwidthSlider.setValue((int) (1000 * Math.log(
                                                panel.notchFilter.bandwidth
                                                          / 20f) / Math.log(1000)));
            panel.bandwidthText.
            setText(Double.toString(Round.round
                                                 (panel.notchFilter.bandwidth, 1)));
            // The filter's saved bandwidth is set to its current bandwidth, matching what the
            // spread branch does for spread.
            panel.notchFilter.setSavedBandwidth(panel.notchFilter.bandwidth);
        }
    }
}
