/*
 * Carries the compressor it concerns, a separate source compressor and a boolean flag, all set
 * once in the constructor.
 */
package com.evdelor.oreffectpack;

import java.util.EventObject;
import java.util.Objects;

/**
 * Event for changes in SimpleCompressor
 * 
 */
public final class SimpleCompressorChangeEvent extends EventObject {
	private SimpleCompressor compressor;
	private boolean enable;

	/**
	 * comp must not be null. A null source makes EventObject throw IllegalArgumentException.
	 */
	public SimpleCompressorChangeEvent(SimpleCompressor comp, SimpleCompressor source, boolean b) {
		super(source);
		Objects.requireNonNull(comp);
		this.compressor = comp;
		this.enable = b;
	}

}
