package com.evdelor.oreffectpack;

import java.util.EventObject;
import java.util.Objects;

/**
 *  An event whose source is a {@code PhaseOscilloscope} and which carries a boolean state.
 */
public final class OscilloscopeEvent extends EventObject {


        /** The owning {@code PhaseOscilloscope}. */
        private PhaseOscilloscope oscilloscope;
        
        /** The boolean state carried by the event. */
        private boolean changed;



/**
 * Class constructor.
 *
 * @param oscilloscope the apex {@link PhaseOscilloscope} object.
 * @param source the {@link PhaseOscilloscope} that is the source of the event.
 * @param changed the boolean state carried by the event.
 */
public OscilloscopeEvent(PhaseOscilloscope oscilloscope, PhaseOscilloscope source, boolean changed) {
        // EventObject rejects a null source with IllegalArgumentException. A null oscilloscope
        // throws NullPointerException.
        super(source);
        Objects.requireNonNull(oscilloscope);
        this.oscilloscope = oscilloscope;
        this.changed = changed;
}

} // end of class OscilloscopeEvent. -
