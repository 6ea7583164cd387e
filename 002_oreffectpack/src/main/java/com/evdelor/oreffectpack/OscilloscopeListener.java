package com.evdelor.oreffectpack;

import java.util.EventListener;

/**
 * A listener interface for oscilloscope notifications.
 */
public interface OscilloscopeListener extends EventListener {

       /**
        * Called when the listener is notified.
        */
       void onChanged();


} // End of class OscilloscopeListener. -
