/*
 * Keeps a sliding sum of recent power values in a ring buffer. add stores each value and adds
 * value / 4800 to total. Once the window is full, add subtracts the oldest value's share and
 * advances readpos.
 */
package com.evdelor.oreffectpack;

import java.util.Objects;

final class RunningAverage	{

	private float[]	samples;
	private int		readpos;
	private int		writepos;
	private int		count;
	private float	total;
	
	public RunningAverage(NoiseGate owner) {
		super();
		Objects.requireNonNull(owner);
		this.samples	= new float[4805];
		this.readpos	= 0;
		this.writepos	= 0;
		this.count		= 0;
		this.total		= 0.0f;
	}
	
	public final void reset() {
		this.readpos	= 0;
		this.writepos	= 0;
		this.count		= 0;
		this.total		= 0.0f;
		for (int coord = 0; coord < this.samples.length; coord++) {
			this.samples[coord] = 0.0f;
		}
	}
	
	public final float average() {
		// Until 4799 values have been added, a fixed -60 is returned instead of total.
		if (this.count < 4799) {
			return -60.0f;
		}
		else {
			return this.total;
		}
	}
	
	public final void add(float power) {
		this.samples[this.writepos] = power;
		this.total += power / 4800.0f;
		this.writepos++;
		if (this.writepos >= this.samples.length) {
			this.writepos = 0;
		}
		this.count++;
		// Once count first reaches 4800 it is pulled back to 4799 here, so it stays at 4799 from
		// then on.
		if (this.count >= 4800) {
			this.count--;
			this.total -= this.samples[this.readpos] / 4800.0f;
			this.readpos++;
			// wrap at the buffer length, as the write position does
			if (this.readpos >= this.samples.length) {
				this.readpos = 0;
			}
		}
		return;
	}

}
