package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.util.Objects;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The <code>ParameterFieldCommitTask2</code> commits the value typed into one of the text fields of
 * {@link CrossoverPanel}. It parses the field's <code>text</code> and updates the compressor settings accordingly.
 */
final class ParameterFieldCommitTask2 implements Runnable {
    
    /**
     * The text field whose value is committed.
     */
    private JTextField target;
    
    /**
     * The panel that holds the text field.
     */
    private CrossoverPanel controls;
    
    /**
     * We throw a {@link NullPointerException} if <code>controls</code> is <code>null</code>.
     */
    ParameterFieldCommitTask2(CrossoverPanel controls, JTextField target) {
        this.target = target;
        Objects.requireNonNull(controls);
        this.controls = controls;
    }
    
    /**
     * Applies the field's value if it is in range; skips all but the last of several queued commits.
     */
    @Override
    public final void run() {
    	
        // ticks counts queued commits, and every exit path below decrements it. Only the last
        // queued commit parses and applies, so a burst of edits is applied once.
        if (controls.panel.ticks > 1) {
        	controls.panel.ticks--;
        	return;
        }
        float s;
        try {
            // Unparsable text returns focus to the field and changes nothing. This path leaves
            // before active is set.
            s = Float.parseFloat(Round.nonnumber(target.getText()));
        } catch (NumberFormatException ex) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    target.grabFocus();
                }
            });
            controls.panel.ticks--;
            return;
        }
        controls.panel.active = true;
        // Accepted ranges: low 300–6000, high 500–10000, mix 0–100. Out-of-range values are
        // dropped silently and focus is not returned.
        if (target == controls.lowCutoffField && s >= 300 && s <= 6000) {
            controls.panel.compressor.setLowCrossover((float) s, false);
            // Raising low pushes high up to keep a 100 gap. Typing 1000 against a high of 1000
            // moves high to 1100.
            if (controls.panel.compressor.lowCrossover > controls.panel.compressor.highCrossover - 100) {
                controls.panel.compressor.setHighCrossover(controls.panel.compressor.lowCrossover + 100, false);
            }
            controls.updateTabTitles();
            controls.panel.updateDataOnEdt();
        } else if (target == controls.highCutoffField && s >= 500 && s <= 10000) {
            controls.panel.compressor.setHighCrossover((float) s, false);
            // Lowering high pushes low down to keep the same 100 gap.
            if (controls.panel.compressor.lowCrossover > controls.panel.compressor.highCrossover - 100) {
                controls.panel.compressor.setLowCrossover(controls.panel.compressor.highCrossover - 100, false);
            }
            controls.updateTabTitles();
            controls.panel.updateDataOnEdt();
        } else if (target == controls.ratioField && s >= 0 && s <= 100) {
            // Percent to fraction: 75 becomes 0.75.
            controls.panel.compressor.setMix((float) s / 100f, false);
            controls.panel.updateDataOnEdt();
        }
    	controls.panel.active = false;
    	controls.panel.ticks--;
    }
    
}
