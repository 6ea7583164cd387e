package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.util.Objects;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The <code>DCFieldCommitTask</code> commits the value typed into one of the text fields of
 * {@link DCRemovalPanel}. It parses the field's <code>text</code> and updates the settings accordingly.
 */
final class DCFieldCommitTask implements Runnable {
    
    /**
     * The text field whose value is committed.
     */
    private JTextField target;
    
    /**
     * The panel that holds the text field.
     */
    private DCRemovalPanel panel;
    
    /**
     * We throw a {@link NullPointerException} if <code>panel</code> is <code>null</code>.
     */
    DCFieldCommitTask(DCRemovalPanel panel, JTextField target) {
        this.target = target;
        Objects.requireNonNull(panel);
        this.panel = panel;
    }
    
    /**
     * Applies the field's value if it is in range; skips all but the last of several queued commits.
     */
    @Override
    public final void run() {
    	
        // ticks counts queued commits, and every exit path below decrements it. Only the last
        // queued commit parses and applies.
        if (panel.ticks > 1) {
        	panel.ticks--;
        	return;
        }
        float s;
        try {
            // Unparsable text returns focus to the field and changes nothing; active is never set
            // on that path.
            s = Float.parseFloat(Round.nonnumber(target.getText()));
        } catch (NumberFormatException ex) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    target.grabFocus();
                }
            });
            panel.ticks--;
            return;
        }
        panel.active = true;
        // Accepted ranges: cutoff 0–200, amount 10–110. Values outside them are dropped without
        // feedback.
        if (target == panel.cutoffField && s >= 0 && s <= 200) {
            panel.model.setFirstValue((float) s, false);
            panel.refreshControls();
        } else if (target == panel.amountField && s >= 10 && s <= 110) {
            panel.model.setSecondValue((float) s, false);
            panel.refreshControls();
        }
    	panel.active = false;
    	panel.ticks--;
    }
    
}
