package com.evdelor.oreffectpack;

import java.util.EventListener;

/**
 *  Creates a listener interface to pay attention to Limiter events
 */
public interface LimiterListener extends EventListener
{
    /**
     * An event has occurred on a Limiter. The listener is alerted.
     * This is the entry to the Listener.
     */
    public void onChanged();
}
