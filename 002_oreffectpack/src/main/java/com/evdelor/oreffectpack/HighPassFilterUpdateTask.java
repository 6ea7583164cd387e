package com.evdelor.oreffectpack;

import java.util.Objects;

/** 
 * A task to update panel's data in the EDT 
 */
final class HighPassFilterUpdateTask implements Runnable {
	
    // instance variables ------------------------------------------------------------
	
	/** The panel being updated */ 
    private HighPassFilterPanel panel;
    
    // constructor -------------------------------------------------------------------
    
    /** Constructor */
    HighPassFilterUpdateTask(HighPassFilterPanel panel) {
    	
    	super();
		Objects.requireNonNull(panel);
		this.panel = panel;
		
	} // HighPassFilterUpdateTask(HighPassFilterPanel) 
    
    // methods -----------------------------------------------------------------------
    
	@Override
	public final void run() {
		
		// The frequency commit runs this through SwingUtilities.invokeAndWait, so the commit
		// thread waits here until the panel has been updated with the new frequency.
		this.panel.updateData();
		
	} // run() 

} // HighPassFilterUpdateTask
