package com.evdelor.oreffectpack;

import java.util.EventObject;
import java.util.Objects;

/**
 * A custom event.
 */
public final class LUFSMeterEvent extends EventObject {

	/** Boolean describing the state */
	@SuppressWarnings("unused")
	private boolean active;
	/** The meter being used */
	@SuppressWarnings("unused")
	private LUFSMeter meter;

	/** Constructor */
	public LUFSMeterEvent(LUFSMeter meter, LUFSMeter source, boolean active) {

		// EventObject rejects a null source, and the meter is checked separately.
		super(source);
		Objects.requireNonNull(meter);
		this.meter = meter;
		this.active = active;

	} // LUFSMeterEvent(LUFSMeter, LUFSMeter, boolean)
	
} // LUFSMeterEvent
