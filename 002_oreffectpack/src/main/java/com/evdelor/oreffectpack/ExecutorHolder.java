/*
 * Holds one shared ExecutorService in a static field that other code assigns.
 */
package com.evdelor.oreffectpack;

import java.util.concurrent.ExecutorService;

public final class ExecutorHolder {

	static public ExecutorService executor;
	
}
