package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.util.Objects;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Event commit for NotchFilter2Panel
 */
final class NotchFrequencyFieldCommitter implements Runnable {

    /**
     * construct a NotchFrequencyFieldCommitter
     *
     * @param panel the outer class object
     * @param field the event source freetext field
     */
    NotchFrequencyFieldCommitter(NotchFilter2Panel panel, JTextField field) {
        // Only panel is null-checked; field is kept as given and matched by identity in run().
        this.field = field;
        // Ensure non-null panel reference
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
        float thisvalue = 0;        // A frequency field value

        // Malformed text leaves the model unchanged and returns focus to the field for correction.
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

        // Both notch frequencies accept 20 to 20000 Hz. Out-of-range input leaves the model and
        // controls unchanged.
        if (field == panel.frequency1Field && thisvalue >= 20 && thisvalue <= 20000) {
            panel.filter.setFrequency1(thisvalue, false);
            // Update rest of UI to reflect changes in model
            panel.refreshControls();
        } else if (field == panel.frequency2Field && thisvalue >= 20 && thisvalue <= 20000) {
            panel.filter.setFrequency2(thisvalue, false);
            // Update rest of UI to reflect changes in model
            panel.refreshControls();
        }

        // Permit future events
        panel.updating = false;

        // One less pending event
        panel.pendingUpdates--;
    }

    final private JTextField field;
    // Outer class object
    final private NotchFilter2Panel panel;
}
