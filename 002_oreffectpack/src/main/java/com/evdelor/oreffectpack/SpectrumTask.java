package com.evdelor.oreffectpack;

import java.util.Objects;
import java.util.concurrent.Callable;

// SpectrumTask - Level monitor-type spectrum monitor.

final class SpectrumTask implements Callable<Boolean> {
	
	private SpectrumMonitor monitor;
	
	transient int startBin, endBin;
	transient float sampleRate;
	transient int channelCount;
	transient int [] samples;
	/**
	 * Window counters persist across calls, so the sliding sums continue over successive sample
	 * blocks. reset clears them.
	 */
	private transient int sampleCounter, windowStart, frameCount, sampleOffset;
	transient int frameIndex;
	
	public SpectrumTask(SpectrumMonitor m) {
		Objects.requireNonNull(m);
		monitor=m;
		startBin=0;
		endBin=0;
		// Defaults are 48000 Hz stereo with an empty bin range, so call adds nothing until
		// startBin and endBin are set. samples must be set before call.
		sampleRate=48000;
		channelCount=2;
		samples=null;
		sampleCounter=0;
		windowStart=0;
		frameCount=0;
		sampleOffset=0;
		frameIndex=0;
	}
	
	/**
	 * Clears the counters so the next call starts a new window at frameIndex 0, offset 0. The
	 * monitor's sums are left untouched.
	 */
	public final void reset() {
		// Reset internal sample counter, window start position, samples since start of window, and offset.
		sampleCounter=windowStart=frameCount=sampleOffset=frameIndex=0;
		frameCount=0;
	}
	
	@Override public final Boolean call() {

		// For each bin:
		//		Start samples inside averaging window if not already in it.
		//		Remove samples slipping outside averaging window on each iteration if already in it.
		//		Multiply by ~exp( 2 * pi * (-i) * index / frequency).

		// Frame-based loop.
		double leftSample=0, rightSample=0;
		double leftSampleBack=0, rightSampleBack=0;
		final float inverseRate=1/sampleRate;
		// samples holds interleaved frames, and j steps one whole frame. With one channel only the
		// left sums change.
		for (int j=0; j<samples.length; j+=channelCount) {
			
			// Get new data from sample array.
			leftSample=samples[j]*4.656613E-10f;
			if (channelCount>1)
				rightSample=samples[j+1]*4.656613E-10f;
			
			// Get old data from sample array.
			leftSampleBack=monitor.sampleBuffer.peek(frameIndex)[sampleOffset]*4.656613E-10f;
			if (channelCount>1)
				rightSampleBack=monitor.sampleBuffer.peek(frameIndex)[sampleOffset+1]*4.656613E-10f;
			
			// frameCount counts frames in the window. Above sampleRate, 48000 at the default rate,
			// the one-second window starts sliding.
			++frameCount;
			
			// For each frequency bin:
			for (int bin=startBin; bin<endBin; ++bin) {
				// Bins map to frequencies logarithmically. Bin 0 is 20 Hz, and bin bufferSize
				// would be 20*1100 = 22000 Hz.
				final double frequency = 20*Math.exp ((double)bin/(double)monitor.bufferSize * Math.log(1100.0));

				// Add in samples just inside center window.
				// ( x[n] * exp(-i*n*frequency) ) = x[n] * ( cos(bf(j)*n) - i*sin(bf(j)*n) )
				monitor.leftHistory[bin] += leftSample * Math.sin(2*Math.PI * sampleCounter * frequency * inverseRate);
				monitor.leftSmoothed[bin] += leftSample * Math.cos(2*Math.PI * sampleCounter * frequency * inverseRate);
				if (channelCount>1) {
					monitor.rightHistory[bin] += rightSample * Math.sin(2*Math.PI * sampleCounter * frequency * inverseRate);
					monitor.rightSmoothed[bin] += rightSample * Math.cos(2*Math.PI * sampleCounter * frequency * inverseRate);
					}
					// Remove samples slipping out of window once window is full.
					if (frameCount>sampleRate) {
						monitor.leftHistory[bin] -= leftSampleBack * Math.sin(2*Math.PI * windowStart * frequency *  inverseRate);
						monitor.leftSmoothed[bin] -= leftSampleBack * Math.cos(2*Math.PI * windowStart * frequency * inverseRate);
						if (channelCount>1) {
							monitor.rightHistory[bin] -= rightSampleBack * Math.sin(2*Math.PI * windowStart * frequency *  inverseRate);
							monitor.rightSmoothed[bin] -= rightSampleBack * Math.cos(2*Math.PI * windowStart * frequency * inverseRate);
						}

						// Update the level meter with this data every 9600 samples.
						if (sampleCounter%9600==0) {
							if (channelCount>=2) {
								final int mode=monitor.channelMode;
							}
							// Level is the magnitude of the sine and cosine sums divided by
							// sampleRate/2. At 48000 Hz the divisor is 24000.
							monitor.leftLevels[bin]=Math.sqrt(monitor.leftHistory[bin]*monitor.leftHistory[bin] + monitor.leftSmoothed[bin]*monitor.leftSmoothed[bin]) / ((sampleRate/2));
							if (channelCount>1) {
								final int mode=monitor.channelMode;
								monitor.rightLevels[bin]=Math.sqrt(monitor.rightHistory[bin]*monitor.rightHistory[bin] + monitor.rightSmoothed[bin]*monitor.rightSmoothed[bin]) / ((sampleRate/2));
							}
						}
					}
				}

			// Advance the window start once the window is full.
			if (frameCount>sampleRate) {
				// Decrementing frameCount holds it at sampleRate once full, so the subtract branch
				// fires on every later frame.
				--frameCount;
				++windowStart;
				sampleOffset+=channelCount;
				// Stored blocks are stepped through using the current samples length as their
				// size. Passing the end moves to the next block.
				if (sampleOffset>= samples.length) {
					++frameIndex;
					sampleOffset=0;
				}
			}

			++sampleCounter;
		}

		// Always returns TRUE. Results go to the monitor's arrays.
		return Boolean.TRUE;
	}

}
