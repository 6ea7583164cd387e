/*
 * Parses the frequency text field and applies the value to the panel's high-pass filter, then
 * refreshes the panel on the Swing event thread. It shares pendingCount and committing with the
 * panel. Every path decrements pendingCount, and only the last queued commit does the work.
 * committing is true while the filter is set and the panel updates. run must be called off the
 * event dispatch thread, because invokeAndWait throws an Error there.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.lang.reflect.InvocationTargetException;
import java.util.Objects;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

final class HighPassFrequencyFieldCommit implements Runnable {
	
    // instance variables -------------------------------------------------------------------------
	
	/** The field being updated */ 
	private JTextField field;
	/** The panel being updated */ 
    private HighPassFilterPanel panel;
    
    // constructor --------------------------------------------------------------------------------
    
    /** Constructor */
	HighPassFrequencyFieldCommit(HighPassFilterPanel panel, JTextField field) {
		
		super();
		this.field = field;
		Objects.requireNonNull(panel);
		this.panel = panel;
		
	} // HighPassFrequencyFieldCommit(HighPassFilterPanel, JTextField)

	// methods ------------------------------------------------------------------------------------
	
	@Override
	public final void run() {
					
		// When more commits are still queued, this one only decrements, so only the newest text is
		// applied.
		if (this.panel.pendingCount > 1) {
			this.panel.pendingCount--;
			return;
		}
		
		float value = 0;
		try {
			value = Float.parseFloat(Round.nonnumber(this.field.getText()));
		} catch (NumberFormatException nfe) {
			// On unparsable text, the field regains focus later on the event thread and no value
			// is applied.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					HighPassFrequencyFieldCommit.this.field.grabFocus();
				}
			});
			this.panel.pendingCount--;
			return;
		}
		this.panel.committing = true;
		
		// The value is applied only for the panel's frequency field and only from 20 to 20000
		// inclusive. For example, 15 is ignored but still decrements the counter.
		if (this.field == this.panel.frequencyField && value >= 20 && value <=20000) { 
			this.panel.filter.setFrequency(value, false);
			// This blocks until updateData finishes, so committing stays true for the whole
			// refresh.
			try { SwingUtilities.invokeAndWait(new HighPassFilterUpdateTask(this.panel)); } 
			catch (InvocationTargetException e) { e.printStackTrace(); } 
			catch (InterruptedException e) { Thread.currentThread().interrupt(); }
		}
		
		this.panel.committing = false;
		this.panel.pendingCount--;
		
	} // run()

} // HighPassFrequencyFieldCommit
