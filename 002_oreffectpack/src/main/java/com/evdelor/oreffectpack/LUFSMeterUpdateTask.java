/*
 * A timer task that, while the meter panel is on screen, advances its elapsed time and runs a
 * MeterDispatcher on the Swing event thread. Each tick first marks the meter as running. It then
 * waits for the dispatcher to finish before returning, which keeps the timer's ticks from stacking
 * up behind queued updates.
 */
package com.evdelor.oreffectpack;

import java.lang.reflect.InvocationTargetException;
import java.util.Objects;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

public final class LUFSMeterUpdateTask extends TimerTask {

	/** The panel being updated */
	final LUFSMeterPanel panel;
	
	/** Constructor */ 
	public LUFSMeterUpdateTask(LUFSMeterPanel panel) {
		
		super();
		Objects.requireNonNull(panel);
		this.panel = panel;
	
	} // LUFSMeterUpdateTask
	
	@Override
	public final void run() {

		this.panel.meter.running = true;
		
		if (this.panel.isShowing()) {
		
			// updateInterval is in milliseconds; 100 ms adds 0.1 s. Time is only counted while the
			// panel is showing.
			this.panel.elapsedSeconds += (double)(LUFSMeter.updateInterval/1000.0f);
			
			Runnable updateAction = new MeterDispatcher(this);
		    // On the event thread the dispatcher runs directly, because invokeAndWait cannot be
		    // called from that thread.
		    if (SwingUtilities.isEventDispatchThread()) {
		   		updateAction.run();
		    } else {
		   		try { SwingUtilities.invokeAndWait(updateAction); } 
		   		catch (InvocationTargetException ite) { ite.getCause().printStackTrace(); } 
		   		catch (InterruptedException ie) { Thread.currentThread().interrupt(); }
		    }
	    
	    }
	    
	} // run()
	
} // LUFSMeterUpdateTask
