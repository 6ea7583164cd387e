package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.util.Objects;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * A {@link Runnable} that commits the value of a text field of a {@link WahPanel} to the panel's effect.  The field is set via the constructor and
 * committed by the {@link #run()} method.
 * <p>
 * If more edits are pending, this one is skipped.  If the text is not a number, focus is returned to the text field.  Otherwise, if the value is within
 * the field's range, the effect is updated and the panel refreshed.
 * <p>
 * For more general updates of a panel, use a {@link WahPanelUpdateTask}.
 */
final class WahFieldCommitTask implements Runnable {
    /**
     * The field associated with this event whose value must be committed.
     */
    private JTextField field;

    /**
     * The panel containing the effect to which the field's value is committed.
     */
    private WahPanel panel;


    /**
     * Creates a new {@code WahFieldCommitTask} that can be executed to make any necessary changes to the effect parameters the provided
     * {@link JTextField} represents.
     *
     * @param panel a {@link WahPanel} containing the effect these changes should affect
     * @param field a {@link JTextField} containing the value to commit into the effects
     */
    WahFieldCommitTask(final WahPanel panel, final JTextField field) {
        // The field is later matched by identity against the panel's own fields, so it must be one
        // of those exact instances to have any effect.
        this.field = field;
        Objects.requireNonNull(panel);
        this.panel = panel;
    }


    @Override
    public final void run() {
        float newval;

        // if more updates are pending, skip this one
        if (this.panel.pendingEdits > 1) {
            // Each scheduled commit counts once in pendingEdits. Only the last one, at count 1,
            // parses the field, so a burst of edits commits once with the final text.
            this.panel.pendingEdits--;
            return;
        }

        // acquire the current value of the field, which might be a new input from the user
        try {
            // Text that still does not parse after Round.nonnumber throws NumberFormatException
            // and is handled below.
            newval = Float.parseFloat(Round.nonnumber(this.field.getText()));
        } catch (@SuppressWarnings("unused") final NumberFormatException ex) {
            // Focus returns to the field for correction. The counter still drops, so later commits
            // are not skipped forever.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    WahFieldCommitTask.this.field.grabFocus();
                }
            });
            this.panel.pendingEdits--;
            return;
        }

        // suppress updates while the effect is being changed
        this.panel.suppressUpdates = true;

        // if the value is in range for the edited field, update the effect and refresh the panel
        if ((this.field == this.panel.positionField) && (newval >= 0) && (newval <= 1000)) {
            // Position is entered in thousandths: 250 becomes 0.25. A value outside its range
            // matches no branch and leaves the effect unchanged.
            this.panel.effect.setPosition(newval / 1000.0F, false);
            this.panel.refreshOnEdt();
        } else if ((this.field == this.panel.pivotField) && (newval >= 0) && (newval <= 1000)) {
            this.panel.effect.setPivot(newval / 1000.0F, false);
            this.panel.refreshOnEdt();
        } else if ((this.field == this.panel.rangeField) && (newval >= 0) && (newval <= 1000)) {
            this.panel.effect.setRange(newval / 1000.0F, false);
            this.panel.refreshOnEdt();
        } else if ((this.field == this.panel.resonanceField) && (newval >= 0) && (newval <= 1000)) {
            this.panel.effect.setResonance(newval / 1000.0F, false);
            this.panel.refreshOnEdt();
        } else if ((this.field == this.panel.offsetField) && (newval >= -1000) && (newval <= 1000)) {
            // Offset is the one signed field: -1000..1000 maps to -1..1.
            this.panel.effect.setOffset(newval / 1000.0F, false);
            this.panel.refreshOnEdt();
        } else if ((this.field == this.panel.frequencyField) && (newval >= 1000) && (newval <= 11000)) {
            // Frequency is passed unscaled and accepted only within 1000..11000.
            this.panel.effect.setFrequency(newval, false);
            this.panel.refreshOnEdt();
        } else if ((this.field == this.panel.minFrequencyField) && (newval >= 0) && (newval <= 1000)) {
            // The minimum and maximum frequency fields are passed unscaled, within 0..1000.
            this.panel.effect.setMinFrequency(newval, false);
            this.panel.refreshOnEdt();
        } else if ((this.field == this.panel.maxFrequencyField) && (newval >= 0) && (newval <= 1000)) {
            this.panel.effect.setMaxFrequency(newval, false);
            this.panel.refreshOnEdt();
        } else if ((this.field == this.panel.dryMixField) && (newval >= 0) && (newval <= 100)) {
            // Mix fields are in percent: 40 becomes 0.4.
            this.panel.effect.setDryMix(newval / 100.0F, false);
            this.panel.refreshOnEdt();
        } else if ((this.field == this.panel.wetMixField) && (newval >= 0) && (newval <= 100)) {
            this.panel.effect.setWetMix(newval / 100.0F, false);
            this.panel.refreshOnEdt();
        }

        // This flag is cleared whether or not any branch matched.
        this.panel.suppressUpdates = false;

        // note that there is now one less edit pending
        this.panel.pendingEdits--;
    }
}
