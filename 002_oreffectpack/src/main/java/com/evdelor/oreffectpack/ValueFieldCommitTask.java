/*
 * Applies the text typed into one of the panel's value fields to the selected band or to the
 * equalizer's base gain, then refreshes the display. The panel's updateDepth counts pending runs;
 * each run lowers it by one on every path, and only a run that finds it at 1 or below acts.
 * Unparsable text returns focus to the field, and in-range values are converted to the units the
 * setters take.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.util.Objects;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Applies the value entered in one of the panel's text fields.
 *
 */
final class ValueFieldCommitTask implements Runnable {

  private DynamicEqualizerPanel panel;

  private JTextField textField;

  /**
   * Creates a task that applies the value of a text field.
   *
   * @param panel the panel that owns the field.
   * @param field the <code>JTextField</code> whose value to apply.
   */
  ValueFieldCommitTask(final DynamicEqualizerPanel panel, final JTextField field) {
    this.textField = field;
    this.panel = Objects.requireNonNull(panel);
  }

  @Override
  public final void run() {
    float value;

    // With more than one run pending, this run only lowers the count, so a series of queued runs
    // applies the field's value once.
    if (this.panel.updateDepth > 1) {
      this.panel.updateDepth--;
      return;
    }
    try {
      // The text is passed through Round.nonnumber before it is parsed.
      value = Float.parseFloat(Round.nonnumber(this.textField.getText()));
    } catch (NumberFormatException e) {
      // On bad input, focus is requested later through invokeLater, after the current event
      // finishes, so the user can correct the field.
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          ValueFieldCommitTask.this.textField.grabFocus();
        }
      });
      this.panel.updateDepth--;
      return;
    }
    // updating stays true while the setter and refreshDisplay run and is cleared afterwards.
    this.panel.updating = true;
    // Each field has its own accepted range; a value outside it, or a field not listed here,
    // leaves every setting unchanged.
    if (this.textField == this.panel.frequencyField && value >= 20F && value <= 20000F) {
      this.panel.equalizer.getBand(this.panel.equalizer.selectedBand).setFrequency(value, false);
      this.panel.refreshDisplay();
    } else if (this.textField == this.panel.secondFrequencyField && value >= 20F && value <= 20000F) {
      this.panel.equalizer.getBand(this.panel.equalizer.selectedBand).setSecondFrequency(value, false);
      this.panel.refreshDisplay();
    } else if (this.textField == this.panel.gainField && value >= -20F && value <= 20F) {
      this.panel.equalizer.getBand(this.panel.equalizer.selectedBand).setGain(value, false);
      this.panel.refreshDisplay();
    } else if (this.textField == this.panel.thresholdField && value >= -50F && value <= 0F) {
      this.panel.equalizer.getBand(this.panel.equalizer.selectedBand).setThreshold(value, false);
      this.panel.refreshDisplay();
    } else if (this.textField == this.panel.attackField && value >= 0F && value <= 100F) {
      // Attack is typed in milliseconds and stored in seconds; for example 25 becomes 0.025.
      this.panel.equalizer.getBand(this.panel.equalizer.selectedBand).setAttack(value / 1000F, false);
      this.panel.refreshDisplay();
    } else if (this.textField == this.panel.releaseField && value >= 0F && value <= 500F) {
      this.panel.equalizer.getBand(this.panel.equalizer.selectedBand).setRelease(value / 1000F, false);
      this.panel.refreshDisplay();
    } else if (this.textField == this.panel.baseGainField && value >= 0F && value <= 100F) {
      // Base gain is typed as a percentage and stored as a fraction; for example 50 becomes 0.5.
      this.panel.equalizer.setBaseGain(value / 100F, false);
      this.panel.refreshDisplay();
    }
    this.panel.updating = false;
    this.panel.updateDepth--;
  }

}
