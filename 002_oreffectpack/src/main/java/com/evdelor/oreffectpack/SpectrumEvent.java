package com.evdelor.oreffectpack;

import java.util.EventObject;
import java.util.Objects;

// SpectrumEvent - Event carrying a spectrum monitor and an active flag.

public final class SpectrumEvent extends EventObject {
	
	private SpectrumMonitor monitor;
	private boolean active;
	
	/**
	 * Both monitors must be non-null: m is checked here, and source is checked by EventObject.
	 */
	public SpectrumEvent(SpectrumMonitor m, SpectrumMonitor source, boolean act) {
		super(source);
		Objects.requireNonNull(m);
		monitor=m;
		active=act;
	}
	
}
