package com.evdelor.oreffectpack;

import java.util.Objects;

/**
 * Update the Panel.
 */
final class ConvolutionUpdateTask implements Runnable
{
	/**
	 * This Panel that is updated.
	 */
	private ConvolutionPanel panel;
	
	/**
	 * Create a new Task.
	 * 
	 * @param panel		The Panel
	 */
	ConvolutionUpdateTask(final ConvolutionPanel panel)
	{
		this.panel = Objects.requireNonNull(panel);
	}
	
	/**
	 * Wraps updateData as a Runnable so that ConvolutionTextFieldApplier can hand it to
	 * invokeAndWait.
	 */
	@Override
	public final void run() 
	{
		panel.updateData();
	}
}
