package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * <code>DCCutoffStepUpAction</code> is the {@link AbstractAction} subclass that steps
 * {@link DCRemovalPanel#cutoffSlider} up by one and applies the clamped value to the DC remover.
 */
final class DCCutoffStepUpAction extends AbstractAction {
    
    /**
     * The panel whose controls this action changes.
     */
    private DCRemovalPanel panel;
    
    /**
     * The <code>DCCutoffStepUpAction</code> constructor takes in only a non-<code>null</code> {@link DCRemovalPanel},
     * lest {@link NullPointerException} be thrown.
     * 
     * @param controls The <code>DCRemovalPanel</code> to back this control.
     */
    DCCutoffStepUpAction(DCRemovalPanel controls) {
        super();
        Objects.requireNonNull(controls);
        this.panel = controls;
    }
    
    /**
     * Sets the stepped cutoff and updates the panel data.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // One unit up, clamped to 0–200, the same range the text field accepts. A slider at 200
        // stays at 200.
        int lc = panel.cutoffSlider.getValue() + 1;
        int val = (int) Math.min(200f, Math.max(lc, 0f));
        // updateData follows, so the slider is not moved here.
        panel.model.setFirstValue((float) Round.round(val, 0), false);
        panel.updateData();
    }
    
}
