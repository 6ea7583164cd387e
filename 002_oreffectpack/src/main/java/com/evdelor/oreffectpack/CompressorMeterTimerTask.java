/*
 * Timer task that copies the compressor's four meter averages into the panel's meter display and
 * repaints it. The values are read under the compressor's lock and written under the meter's lock,
 * so neither lock is held while the other is taken. Repainting goes through
 * CompressorMeterRepaintTask, which runs directly when already on the event thread and otherwise
 * through invokeAndWait.
 */
package com.evdelor.oreffectpack;

import java.lang.reflect.InvocationTargetException;
import java.util.Objects;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

public final class CompressorMeterTimerTask extends TimerTask {
	final SimpleCompressorPanel panel;
	
	public CompressorMeterTimerTask(SimpleCompressorPanel panel) {
		Objects.requireNonNull(panel);
		this.panel = panel;
	}
	
	@Override
	public final void run() {
		// This is set on every tick, including ticks when the panel is not showing.
		this.panel.compressor.pending = true;
		if(this.panel.isShowing()) {
			
			// Retrieve data from the meters.
			float inputMeterL = 0, inputMeterR = 0, levelLeft = 0, levelRight = 0;
			synchronized(this.panel.compressor){
				inputMeterL = this.panel.compressor.inputMeterLeft.getAverage();
				inputMeterR = this.panel.compressor.inputMeterRight.getAverage();
				levelLeft = this.panel.compressor.gainMeterLeft.getAverage();
				levelRight = this.panel.compressor.gainMeterRight.getAverage();
			}

			// Move data into animator.
			synchronized(this.panel.meter) {
				this.panel.meter.setInputLeft(inputMeterL);
				this.panel.meter.setInputRight(inputMeterR);
				this.panel.meter.setLevelLeft(levelLeft);
				this.panel.meter.setLevelRight(levelRight);
			}

			// Update the display.
			Runnable task = new CompressorMeterRepaintTask(this);
			if(SwingUtilities.isEventDispatchThread())
				task.run();
			else {
				try {
					// invokeAndWait blocks the timer thread until the repaint has run. An
					// interrupt or a failure in the repaint just ends this tick, and the next tick
					// tries again.
					SwingUtilities.invokeAndWait(task);
				}
				catch (InvocationTargetException e1) {
					return;
				}
				catch (InterruptedException e2) {
					return;
				}
			}
		}
	}
}
