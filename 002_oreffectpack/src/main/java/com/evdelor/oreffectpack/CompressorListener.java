/*
 * Event listener with one no-argument callback, changed().
 */
package com.evdelor.oreffectpack;

import java.util.EventListener;

public interface CompressorListener extends EventListener {
    public abstract void changed();
}
