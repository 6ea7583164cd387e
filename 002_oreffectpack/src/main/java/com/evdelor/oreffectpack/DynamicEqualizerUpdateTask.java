package com.evdelor.oreffectpack;

import java.util.Objects;

/**
 * Update the Panel.
 */
final class DynamicEqualizerUpdateTask implements Runnable
{
	/**
	 * This Panel that is updated.
	 */
	private DynamicEqualizerPanel panel;
	
	/**
	 * Create a new Update Task.
	 * 
	 * @param panel		The DynamicEqualizerPanel to update
	 */
	DynamicEqualizerUpdateTask(final DynamicEqualizerPanel panel)
	{
		this.panel = Objects.requireNonNull(panel);
	}
	
	/**
	 * Wraps updateData as a Runnable; running it does nothing beyond that one call.
	 */
	@Override
	public final void run() 
	{
		panel.updateData();
	}
}
