package com.evdelor.oreffectpack;

import java.util.EventListener;

/**
 * The listener for noise gate events.
 */
public interface NoiseGateListener extends EventListener {
	/**
	 * Receives no arguments, so a listener must query any state it needs.
	 */
	void changed();
}
