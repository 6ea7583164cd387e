/*
 * Event object whose source is one Compressor, carrying a second, non-null Compressor and a
 * boolean flag.
 */
package com.evdelor.oreffectpack;

import java.util.EventObject;
import java.util.Objects;

public final class CompressorEvent extends EventObject {
    private boolean active;
    private Compressor compressor;
    
    public CompressorEvent(Compressor event, Compressor source, boolean mode) {
        super(source);
        Objects.requireNonNull(event);
        compressor = event;
        active = mode;
    }
    
}
