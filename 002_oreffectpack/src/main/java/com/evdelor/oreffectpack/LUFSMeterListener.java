package com.evdelor.oreffectpack;

import java.util.EventListener;

/**
 * The listener interface for receiving <code>LUFSMeterEvent</code>.
 */
public interface LUFSMeterListener extends EventListener {

	/** Action triggered by an event */
	public void changed();
   
} // LUFSMeterListener
