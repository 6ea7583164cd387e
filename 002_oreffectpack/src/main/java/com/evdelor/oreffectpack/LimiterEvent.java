package com.evdelor.oreffectpack;

import java.util.EventObject;
import java.util.Objects;

/**
 * An event origination from a Limiter
 */
public final class LimiterEvent extends EventObject
{
    /** The originating Limiter */
    private Limiter limiter;
    /** The state carried by this event */
    private boolean active;

    /**
     * Class constructor sets up the event
     *
     * @param limiter The originating Limiter
     * @param source The source Limiter
     * @param active The state carried by this event
     */
    public LimiterEvent(final Limiter limiter, final Limiter source,
        final boolean active)
    {
        // EventObject rejects a null source. The limiter argument is checked separately and need
        // not equal source.
        super(source);
        Objects.requireNonNull(limiter);
        this.limiter = limiter;
        this.active = active;
    }
}
