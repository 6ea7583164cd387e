package com.evdelor.oreffectpack;

import java.util.Objects;

/**
 * Repaints the meters of each band.
 *
 *@see CompressorMeterUpdater#run
 */
final class CompressorRepaintTask implements Runnable 
{
	/**
	 * The Task whose panel is repainted.
	 */
	private CompressorMeterUpdater task;
	
	/**
	 * Create a new Task.
	 * 
	 * @param task		The {@link com.evdelor.oreffectpack.CompressorMeterUpdater} whose panel is repainted
	 */
	CompressorRepaintTask(final CompressorMeterUpdater task)
	{
		this.task = Objects.requireNonNull(task);
	}
	
	/**
	 * Runs on the event dispatch thread, because CompressorMeterUpdater calls it there directly or
	 * through invokeAndWait.
	 */
	@Override
	public final void run()
	{
		for (int i = 0; i < 3; i++)
		{
			task.panel.bandPanels[i].nextVersionNotice.repaint();
		}
	}
}
