package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * <code>DCCutoffStepDownAction</code> is the {@link AbstractAction} subclass that steps
 * {@link DCRemovalPanel#cutoffSlider} down by one and applies the clamped value to the DC remover.
 */
final class DCCutoffStepDownAction extends AbstractAction {
    
    /**
     * The panel whose controls this action changes.
     */
    private DCRemovalPanel panel;
    
    /**
     * The <code>DCCutoffStepDownAction</code> constructor takes in only a non-<code>null</code> {@link DCRemovalPanel},
     * lest {@link NullPointerException} be thrown.
     * 
     * @param controlSet The <code>DCRemovalPanel</code> to back this control.
     */
    DCCutoffStepDownAction(DCRemovalPanel controlSet) {
        super();
        Objects.requireNonNull(controlSet);
        this.panel = controlSet;
    }
    
    /**
     * Sets the stepped cutoff and updates the panel data.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // One unit down, clamped to 0–200, the same range the text field accepts. A slider at 0
        // stays at 0.
        int lc = panel.cutoffSlider.getValue() - 1;
        int val = (int) Math.min(200f, Math.max(lc, 0f));
        // updateData follows, so the slider is not moved here.
        panel.model.setFirstValue((float) Round.round(val, 0), false);
        panel.updateData();
    }
    
}
