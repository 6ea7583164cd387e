/*
 * Applies the text typed into one of the bouncing-echo panel's number fields to the effect. The
 * panel counts queued commits in pendingCommits, and each run decrements it once on every path.
 * Only a run that finds the count not above 1 parses the field. A parsed value within the field's
 * range goes to the matching effect setter and the panel's controls are refreshed; text that does
 * not parse sends focus back to the field.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.util.Objects;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

final class ParameterFieldCommitTask implements Runnable {
    private JTextField field;
    private BouncingEchoPanel panel;
    
    ParameterFieldCommitTask(BouncingEchoPanel panel, JTextField field) {
        super();
        this.field = field;
        Objects.requireNonNull(panel);
        this.panel = panel;
    }
    
    public final void run() {
        // Only the most recently queued commit reads the field
        if(panel.pendingCommits > 1) {
            panel.pendingCommits--;
            return;
        }
        float value;
        try {
            value = Float.parseFloat(Round.nonnumber(field.getText()));
        } catch(NumberFormatException nfe) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    field.grabFocus();
                }
            });
            panel.pendingCommits--;
            return;
        }
        
        // updatingFromField is set true for the duration of the setter and refresh and cleared
        // afterwards, whether or not any branch matched.
        panel.updatingFromField = true;
        // Each field has its own accepted range; a value outside it, or a field not listed,
        // changes nothing. Count and step values are truncated, so 12.7 is passed as 12. Feedback,
        // dry and wet are entered as percent, so 40 becomes 0.4.
        if (field == panel.countField && value >= 0.0f && value <= 50.0f) {
            panel.effect.moveTap((int) value, panel.selectedTap, false);
            panel.refreshControls();
        } else {
            if (field == panel.delayField && value >= 0.0f && value <= 1000.0f) {
                panel.effect.setLevel(value, panel.selectedTap, false);
                panel.refreshControls();
            } else {
                if (field == panel.feedbackField && value >= 0.0f && value <= 100.0f) {
                    panel.effect.setDecay(value / 100, false);
                    panel.refreshControls();
                } else {
                    if (field == panel.stepsField && value >= 0.0f && value <= 50.0f) {
                        panel.effect.setEchoCount((int)value, false);
                        panel.refreshControls();
                    } else {
                        if (field == panel.dryMixField && value >= 0.0f && value <= 100.0f) {
                            panel.effect.setDryMix(value / 100.0f, false);
                            panel.refreshControls();
                        } else {
                            if (field == panel.wetMixField && value >= 0.0f && value <= 100.0f) {
                                panel.effect.setWetMix(value / 100.0f, false);
                                panel.refreshControls();
                            }
                        }
                    }
                }
            }
        }
        
        panel.updatingFromField = false;
        panel.pendingCommits--;
    }
    
    
}
