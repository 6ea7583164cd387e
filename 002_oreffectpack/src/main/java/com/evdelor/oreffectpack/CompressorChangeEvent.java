package com.evdelor.oreffectpack;

import java.util.EventObject;
import java.util.Objects;

/**
 * Signals that a compressor parameter has changed.
 */
public final class CompressorChangeEvent extends EventObject {

    /**
     * The compressor that signaled it had a change.
     */
    private SideChainedCompressor compressor;
    
    /**
     * Is the compressor enabled?
     */
    private boolean enabled;

    /**
     * Constructor of the change event.
     * @param comp The compressor that signaled a change.
     * @param eventObject The signaler of the changes event.
     * @param compressorEnabled Is the compressor enabled?
     */
    public CompressorChangeEvent(final SideChainedCompressor comp,
    final SideChainedCompressor eventObject,
    final boolean compressorEnabled) {
        // The event source is eventObject, which EventObject rejects when null; comp is checked
        // separately and may be a different compressor.
        super(eventObject);
        Objects.requireNonNull(comp);
        compressor = comp;
        enabled = compressorEnabled;
    }

}
