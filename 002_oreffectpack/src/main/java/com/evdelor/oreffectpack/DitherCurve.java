package com.evdelor.oreffectpack;

import java.util.Objects;

/**************************************************************************************************/

/**
 * A start and end value with a sample buffer, used by the dither.
 */
@SuppressWarnings("WeakerAccess")
public final class DitherCurve {
  public float start;      /* the start value */
  public float end;        /* the end value */
  /**
   * This stays null until something assigns it, so readers must handle null.
   */
  float[] samples;    /* the samples, null until set */

  /**************************************************************************************************/

  /**
   * Creates a new dither curve.
   * @param dither the dither this curve belongs to
   * @param start  the start value
   * @param end    the end value
   */
  public DitherCurve(Dither dither, float start, float end) {
    // The dither is only null-checked and is not stored in the curve.
    Objects.requireNonNull(dither);
    this.start   = start;
    this.end     = end;
    samples = null;
  }
}

/**************************************************************************************************/
