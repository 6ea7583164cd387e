package com.evdelor.oreffectpack;

import java.util.Objects;

final class RunningLevelAverage {
	// An object for maintaining a sliding window average of levels.
	// addSample() is used to add a new level, dropping the oldest out
	// when the window size is exceeded.
	// reset() is used to restart the sliding window.
	// getAverage() is used to get the average level.
	
	private float[] buffer;
	private int head;
	private int tail;
	private int count;
	private float sum;

	public RunningLevelAverage(SimpleCompressor comp) {
		super();
		Objects.requireNonNull(comp);
		this.buffer = new float[4805];
		this.head = 0;
		this.tail = 0;
		this.count = 0;
		this.sum = 0.0f;
	}

	/**
	 * Reset stored signal levels.
	 */
	public final void reset() {
		int x;
		this.head = 0;
		this.tail = 0;
		this.count = 0;
		this.sum = 0.0f;
		for (x = 0; x < this.buffer.length; x++)
			this.buffer[x] = 0.0f;
	}

	public final float getAverage() {
		// Below 4799 samples a floor of -60 is reported instead of the partial sum.
		if (this.count < 4799)
			return -60.0f; // Not enough samples to provide a valid average
		else
			return this.sum; // Provide average

	}

	public final void addSample(float level) {
		this.buffer[this.tail] = level;
		// Each sample adds level/4800, so the sum is itself the average. For example, 4800 samples
		// of -12 sum to -12.
		this.sum += this.buffer[this.tail] / 4800.0f;
		this.tail++;
		// Indices wrap at buffer.length, which is larger than the averaging window.
		if (this.tail >= this.buffer.length)
			this.tail = 0;
		this.count++;
		if (this.count >= 4800) {
			this.count--;
			this.sum -= this.buffer[this.head] / 4800.0f;
			this.head++;
			if (this.head >= this.buffer.length)
				this.head = 0;
		}
	}

}
