package com.evdelor.oreffectpack;

import java.util.Objects;

/**
 * Defines the data of an Equalizer band. Data that must be
 * visible inside the package is public. Data that must be hidden is
 * package private
 */
public final class EqualizerBand2
{
    /** The center frequency of this band */
    public float        frequency;
    /** The gain of this band */
    public float        gain;
    /** The coefficients of this band, null until set */
    float[]             coefficients;

    /**
     * Class constructor instantiates the band
     *
     * @param equalizer The owning GraphicEqualizer
     * @param frequency The band center frequency
     * @param gain      The gain for the band
     */
    public EqualizerBand2(final GraphicEqualizer equalizer,
        final float frequency, final float gain) {
        // The equalizer is checked for null but not stored.
        Objects.requireNonNull(equalizer);
        this.frequency = frequency;
        this.gain = gain;
        // coefficients stay null until set elsewhere, so any code that reads them has to allow for
        // null.
        coefficients = null;
    }

}
