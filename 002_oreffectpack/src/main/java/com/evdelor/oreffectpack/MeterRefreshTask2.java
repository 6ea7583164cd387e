/*
 * Timer task that copies the side-chained compressor's four meter averages into the meter panel,
 * then repaints that panel on the Swing event thread. Reads hold the compressor's lock and writes
 * hold the meter panel's lock, so neither lock is held while the other side is touched.
 */
package com.evdelor.oreffectpack;

import java.lang.reflect.InvocationTargetException;
import java.util.Objects;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

public final class MeterRefreshTask2 extends TimerTask {

	/* Componentry */

	final SideChainedCompressorPanel panel;

	public MeterRefreshTask2(SideChainedCompressorPanel p) {
		super();
		Objects.requireNonNull(p);
		this.panel = p;
	}

	@Override
	public final void run() {
		// Set on every tick, even while the panel is hidden.
		this.panel.compressor.initialized = true;
		float in;
		float in2;
		float red1;
		float red2;
		final Runnable r;

		// While the panel is off screen, nothing is read, written or repainted.
		if (this.panel.isShowing()) {
			// Obtain meter data.
			synchronized (this.panel.compressor) {
				red1 = this.panel.compressor.reductionMeterOne.averageDb();
				red2 = this.panel.compressor.reductionMeterTwo.averageDb();
				in = this.panel.compressor.inputMeterOne.averageDb();
				in2 = this.panel.compressor.inputMeterTwo.averageDb();
			}
			synchronized (this.panel.meterPanel) {
				this.panel.meterPanel.setInputOne(in);
				this.panel.meterPanel.setInputTwo(in2);
				this.panel.meterPanel.setReductionOne(red1);
				this.panel.meterPanel.setReductionTwo(red2);
			}

			r = new MeterRepaintRunnable(this);
			// SwingUtilities.invokeAndWait cannot be called from the event thread itself, so there
			// the runnable is run directly.
			if (SwingUtilities.isEventDispatchThread())
				r.run();
			else {
				try {
					// Blocks the timer thread until the repaint request has run; an interruption
					// or an exception thrown inside it is dropped.
					SwingUtilities.invokeAndWait(r);
				} catch (InvocationTargetException | InterruptedException ignore) {
				}
			}

		}
	}

}
