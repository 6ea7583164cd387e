package com.evdelor.oreffectpack;

import java.util.EventListener;

/**********************************************************************************************************/

/**
 * Gets called when data in the equalizer is changed.
 */
public interface EqualizerListener extends EventListener {

  /************************************************************************************************************/

  /**
   * Called when the equalizer data was modified.
   */
  void onEqualizerChanged();
}

/************************************************************************************************************/
