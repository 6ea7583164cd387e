package com.evdelor.oreffectpack;

import java.util.EventListener;

/**
 * Listens for compressor changes and implements the change handler.
 */
public interface CompressorChangeListener extends EventListener {

    /**
     * The compressor signalled that something changed.
     */
    void onChanged();

}
