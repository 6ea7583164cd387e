/*
 * Event whose source is a NoiseGate; it also stores a non-null owner gate and an active flag.
 */
package com.evdelor.oreffectpack;

import java.util.EventObject;
import java.util.Objects;

public final class NoiseGateEvent extends EventObject {

	private NoiseGate gate;
	private boolean active;
	
	public NoiseGateEvent(NoiseGate owner, NoiseGate source, boolean active) {
		super(source);
		this.gate = Objects.requireNonNull(owner);
		this.active = active;
	}
	
}
