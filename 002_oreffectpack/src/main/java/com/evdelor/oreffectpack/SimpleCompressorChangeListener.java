/*
 * Single callback that takes no arguments; onChanged receives no event object.
 */
package com.evdelor.oreffectpack;

import java.util.EventListener;

public interface SimpleCompressorChangeListener extends EventListener {

	public void onChanged();

}
