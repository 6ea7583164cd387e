package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.util.Objects;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * An event task for committing freetext frequency, gain and mix values.
 **/
final class ParametricFieldCommitter implements Runnable {

    /**
     * construct a ParametricFieldCommitter
     *
     * @param panel the outer class object
     * @param field The JTextField that generated the event
     */
    ParametricFieldCommitter(ParametricEqualizerPanel panel, JTextField field) {
        // Only panel is null-checked; field is kept as given and later matched by identity against
        // the panel's own fields.
        this.field = field;
        // Ensure non-null pointer
        Objects.requireNonNull(panel);
        this.panel = panel;
    }

    /**
     * Event handler
     */
    public final void run() {

        // Deal with excess events
        if (panel.pendingUpdates > 1) {
            // Earlier queued commits are dropped so only the last one reads the field. Every path
            // through run() decrements pendingUpdates exactly once.
            panel.pendingUpdates--;
            return;
        }

        // Process input
        float thisvalue = 0;        // A parametric field value

        // Malformed text leaves the model unchanged and returns focus to the field so it can be
        // corrected.
        try {
            // Get the value from the JTextField
            thisvalue = Float.parseFloat(Round.nonnumber(field.getText()));
        } catch (NumberFormatException nfe) {
            // Number format error in freetext entry
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    field.grabFocus();
                }
            });
            // discard event
            panel.pendingUpdates--;
            return;
        }

        // Mask events during update
        panel.updating = true;

        // Bands 0..4
        for (int i = 0; i < 5; i++) {
            // If field matches
            if (field == panel.frequencyFields[i]) {
                // and if value is within legal range
                if (thisvalue >= 20 && thisvalue <= 20000) {
                    // Set frequency
                    panel.equalizer.setFrequency(thisvalue, i, false);
                    // Update rest of UI to reflect changes in model
                    panel.refreshControls();
                    // Stop looking
                    break;
                }
                // or if gain field matches
            } else if (field == panel.gainFields[i]) {
                // and if value is within legal range
                if (thisvalue >= -20 && thisvalue <= 20) {
                    // Set gain
                    panel.equalizer.setGain(thisvalue, i, false);
                    // Update rest of UI to reflect changes in model
                    panel.refreshControls();
                    // Stop looking
                    break;
                }
            }
        }
        // If field matches
        if (field == panel.mixField) {
            // and if value is within legal range
            if (thisvalue >= 0 && thisvalue <= 100) {
                // Mix is entered as a percentage and stored as a fraction, for example 25 becomes
                // 0.25.
                panel.equalizer.setMix(thisvalue / 100, false);
                // Update rest of UI to reflect changes in model
                panel.refreshControls();
            }
        }

        // Permit future events
        panel.updating = false;

        // One less pending event
        panel.pendingUpdates--;
    }

    /**
     * Matched with == against frequencyFields, gainFields and mixField, so it must be the instance
     * the panel holds. Out-of-range values match but change nothing.
     */
    final private JTextField field;
    // Outer class object
    final private ParametricEqualizerPanel panel;
}
