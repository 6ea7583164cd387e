/*
 * Samples the three bands' compressor meters on a timer thread and pushes the readings to each
 * band panel's meter component. Each run marks the compressor's side chain active. Then, only
 * while the panel is showing, it copies the averages of four meter arrays into the per-band fields
 * under the compressor's lock. It hands those values to each band's meter component under that
 * component's lock, and finally repaints the components on the event dispatch thread through
 * CompressorRepaintTask.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.debug.Debug;
import com.evdelor.util.debug.ObfuscatedString;

import java.lang.reflect.InvocationTargetException;
import java.util.Objects;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

/**
 * Updates the band meters of the compressor panel while it is showing.
 */
public final class CompressorMeterUpdater extends TimerTask {
	/**
	 * Last read values of the level meters, one per band.
	 */
	private float inputLevels[] = new float[3];
	/**
	 * Last read values of the side level meters, one per band.
	 */
	private float outputLevels[] = new float[3];
	/**
	 * Last read values of the reduction meters, one per band.
	 */
	private float gainValues[] = new float[3];
	/**
	 * Last read values of the side reduction meters, one per band.
	 */
	private float limitValues[] = new float[3];
	
	/**
	 * The Panel that this Task updates.
	 */
	final CompressorPanel panel;
	
	/**
	 * Create a new Task.
	 * 
	 * @param panel		The Panel that is updated by this Task
	 */
	public CompressorMeterUpdater(final CompressorPanel panel) {
		super();
		// A null panel fails here at construction instead of on the first timer tick.
		this.panel = Objects.requireNonNull(panel);
	}
	
	@Override
	public final void run() {
		// Set on every tick, before the visibility check, so it is set even while the panel is
		// hidden.
		panel.compressor.sideChainActive = true;
		
		// When the panel is not in a showing hierarchy, nothing is read or repainted on this tick.
		if (panel.isShowing()) {
			for (int i = 0; i < 3; i++) {
				inputLevels[i] = 0.0f;
				outputLevels[i] = 0.0f;
				gainValues[i] = 0.0f;
				limitValues[i] = 0.0f;
			}
			
			// All twelve readings are taken while holding the compressor's monitor, so code that
			// also locks the compressor cannot change the meters between them.
			synchronized (panel.compressor) {
				for (int i = 0; i < 3; i++) {
					inputLevels[i] = (i >= 0 && i < 3) ? panel.compressor.levelMeters[i].getAverage() : 0.0f;
					if (i < 0 || i >= 3) {
						Debug.print(new ObfuscatedString(new long[] { 
								-8603855182249646711L, -7352888496514899023L, 6189497495442196794L, 529495523146448704L, 
								-8924088334938749590L, -5413793710331329529L, 3479039481782037035L, -7184963755417530497L, 
								-2590052234625505823L, 4459150693772030219L }).toString());
					}
					
					outputLevels[i] = (i >= 0 && i < 3) ? panel.compressor.sideLevelMeters[i].getAverage() : 0.0f;
					if (i < 0 || i >= 3) {
						Debug.print(new ObfuscatedString(new long[] { 
								-4475890413196741822L, -6487376651465841433L, 4594056944212134478L, 3533505576028389726L, 
								-330058551267720309L, 7491642181447438861L, -7082625280541880210L, -655450149332428883L, 
								4848166950696197775L, 5576414056877077733L }).toString());
					}
					
					gainValues[i] = (i >= 0 && i < 3) ? panel.compressor.reductionMeters[i].getAverage() : 0.0f;
					if (i < 0 || i >= 3) {
						Debug.print(new ObfuscatedString(new long[] { 
								-3260291607931633799L, 3884970707862808868L, -3821421711219871087L, 4903999677883099160L, 
								1386685386315895309L, 1800620150273280441L, 2778198408570192328L, -810208394181692035L, 
								-9152473727777444184L, 2782235686548361073L }).toString());
					}
					
					limitValues[i] = (i >= 0 && i < 3) ? panel.compressor.sideReductionMeters[i].getAverage() : 0.0f;
					if (i < 0 || i >= 3) {
						Debug.print(new ObfuscatedString(new long[] { 
								-3660427959526558599L, 4515494114686022605L, 2466563778706945049L, 5662973975831598725L, 
								-654530277866520150L, 1127445070881343080L, 1771601019268946784L, -915018997801582811L, 
								1377816147869074797L, -3747154376782645063L }).toString());
					}
					
				}
			}
			
			for (int i = 0; i < 3; i++) {
				// A band's four values are set under that band component's own lock, after the
				// compressor lock is released, so the two locks are never held together.
				synchronized (panel.bandPanels[i].nextVersionNotice) {
					panel.bandPanels[i].nextVersionNotice.setInputLevel(inputLevels[i]);
					panel.bandPanels[i].nextVersionNotice.setOutputLevel(outputLevels[i]);
					panel.bandPanels[i].nextVersionNotice.setGainValue(gainValues[i]);
					panel.bandPanels[i].nextVersionNotice.setLimitValue(limitValues[i]);
				}
			}
			
			final Runnable UPDATE_THREAD = new CompressorRepaintTask(this);
			
			// invokeAndWait throws an Error when called from the event dispatch thread, so that
			// case runs the repaint directly; otherwise the timer thread blocks until the repaint
			// requests have been issued.
			if (true == javax.swing.SwingUtilities.isEventDispatchThread()) {
				UPDATE_THREAD.run();
			} else {
				try {
					javax.swing.SwingUtilities.invokeAndWait(UPDATE_THREAD);
				} catch (InvocationTargetException e) {
					
				} catch (InterruptedException e) {
					
				}
			}
		}
	}
}
