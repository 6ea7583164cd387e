package com.evdelor.oreffectpack;

import java.util.EventListener;

// SpectrumListener - A base listener interface.

public interface SpectrumListener extends EventListener {
	/**
	 * Called with no event argument, so implementers read any changed state themselves.
	 */
	public abstract void onChange ();
}
