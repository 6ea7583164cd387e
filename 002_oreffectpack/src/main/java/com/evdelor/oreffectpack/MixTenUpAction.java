package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * <code>MixTenUpAction</code> is the {@link AbstractAction} subclass that steps the mix of
 * {@link CrossoverPanel#ratioSlider} up by the defined <code>step</code> and applies it to the underlying
 * <code>Compressor</code>.
 */
final class MixTenUpAction extends AbstractAction {
    
    /**
     * The panel whose controls this action changes.
     */
    private CrossoverPanel controls;
    
    /**
     * The <code>MixTenUpAction</code> constructor takes in only a non-<code>null</code> {@link CrossoverPanel},
     * lest {@link NullPointerException} be thrown.
     * 
     * @param controlMap The <code>CrossoverPanel</code> to back this control.
     */
    MixTenUpAction(CrossoverPanel controlMap) {
        super();
        Objects.requireNonNull(controlMap);
        controls = controlMap;
    }
    
    /**
     * Sets the clamped mix value and updates the panel data.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Ten units up; the slider value is read as a percent.
        final int step = 10;
        int val = controls.ratioSlider.getValue() + step;
        // Clamping to 0–100 before dividing keeps the mix within 0–1. A slider at 95 gives 105,
        // clamped to 100, giving 1.0.
        val = (int) Math.min(100f, Math.max(val, 0f));
        // The slider is not moved here; the panel's updateData call follows.
        controls.panel.compressor.setMix((float) val / 100f, false);
        controls.panel.updateData();
    }
    
}
