package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationOwnerInterface;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffect.UndoEvent;
import com.evdelor.util.debug.Debug;
import com.evdelor.util.io.ReadInterface;
import com.evdelor.util.io.WriteInterface;
import com.evdelor.util.lang.LanguageObject;

import java.io.IOException;

/**
 * Low pass filter audio effect.
 * <p>A Butterworth low pass of order 2, 4, 6 or 8, implemented as a cascade of order / 2
 * second-order IIR sections, with an automated cutoff frequency.</p>
 */
public class LowPassFilter extends Undo
                           implements AutomationOwnerInterface, EffectInterface {
	/** Order of the filter. */
	int    order = 2;
	/** Cutoff of the filter in Hz. */
	float  frequency = 1000;
	/** Cutoff automation, an offset in Hz. */
	private Automation frequencyAutomation;
	/** Cutoff at the last undo record; the panel sets it when it is built. */
	transient float appliedFrequency;
	/** Automation offset the coefficients were last computed with. */
	private transient float prevOffset;
	/** Coefficients computed flag. */
	private transient boolean coefficientsValid = false;
	/** Section coefficients b0, b1, b2, a1, a2, one row per section. */
	private transient double[][] coefficients;
	/** Section states x1, x2, y1, y2 of the first channel. */
	private transient double[][] state;
	/** Section states x1, x2, y1, y2 of the second channel. */
	private transient double[][] state2;
	/** Current language string. */
	private transient String language = "";
	/** Localize strings. */
	transient LanguageObject strings = new LanguageObject();

	/** Constructor sets the automation and the default settings. */
	public LowPassFilter() {
		strings.loadLanguage("lowpassfilter", language);
		frequencyAutomation = new Automation();
		frequencyAutomation.setTitle(strings.get("frequency"));
		// The automation value is an offset added to the cutoff. computeCoefficients clamps the
		// sum to 20..20000 Hz.
		frequencyAutomation.setMinimum(-20000);
		frequencyAutomation.setMaximum(20000);
		frequencyAutomation.setDisplayLabel("Hz");
		frequencyAutomation.setDisplayDecimals(0);
		// Sized for the highest order, 8, which is 4 sections.
		coefficients = new double[4][5];
		state = new double[4][4];
		state2 = new double[4][4];
		appliedFrequency = frequency;
		prevOffset = 0;
	}

	/** Sets the order of the filter.
	 * <p>Note: The filter order can be 2, 4, 6 or 8. If an invalid number is
	 * provided, the order 2 is used.</p>
	 * @param order selects 2nd, 4th, 6th or 8th order Butterworth filter
	 * @param recordUndo if true, an undo event is created
	 */
	public final void setOrder(int order, boolean recordUndo) {
		int o = order;
		if ((o != 2) && (o != 4) && (o != 6) && (o != 8)) {
			Debug.print("LowPassFilter.setOrder: " + order);
			o = 2;
		}
		synchronized (this) {
			// The undo event is fired while the field still holds the old order.
			if ((this.order != o) && recordUndo) {
				fireUndoEvent(new UndoEvent(this, strings.get("order")));
			}
			if (this.order != o) { coefficientsValid = false; }
			this.order = o;
		}
	}

	/** Sets the cutoff of the filter.
	 * <p>Note: the value is limited to 20 Hz to 20000 Hz.</p>
	 * @param frequency cutoff frequency in Hz
	 * @param recordUndo if true, an undo event is created
	 */
	public final void setFrequency(float frequency, boolean recordUndo) {
		if ((frequency < 20) || (frequency > 20000)) {
			Debug.print("LowPassFilter.setFrequency: " + frequency);
		}
		float f = Math.min(20000.0f, Math.max(20.0f, frequency));
		synchronized (this) {
			if (this.frequency != f) { coefficientsValid = false; }
			// appliedFrequency changes only when recordUndo is true, so several unrecorded
			// changes followed by one recorded change make a single undo step back to it. The
			// field holds that value while the event fires.
			if ((this.appliedFrequency != f) && recordUndo) {
				this.frequency = this.appliedFrequency;
				fireUndoEvent(new UndoEvent(this, strings.get("frequency")));
				this.appliedFrequency = f;
			}
			this.frequency = f;
		}
	}

	@Override
	public boolean allowsSideChaining() {
		return false;
	}

	@Override
	public boolean startPlay() {
		// Forces coefficients and a cleared state in the first apply.
		coefficientsValid = false;
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				state[i][j] = 0.0d;
				state2[i][j] = 0.0d;
			}
		}
		return true;
	}

	@Override
	public void stopPlay() {
	}

	@Override
	public boolean hasData() {
		return false;
	}

	@Override
	public boolean read(ReadInterface ri) {
		try {
			synchronized (this) {
				// Fields must be read in the order save writes them.
				ri.readFloat();
				order = ri.readInt();
				frequency = ri.readFloat();
				if (!frequencyAutomation.read(ri)) { return false; }
				coefficientsValid = false;
			}
		}
		catch (IOException e) {
			Debug.print("LowPassFilter.read: " + e);
			return false;
		}
		// The undo baseline starts from the loaded value.
		appliedFrequency = frequency;
		return true;
	}

	@Override
	public boolean save(WriteInterface wi) {
		try {
			wi.writeFloat(1.0f);
			wi.writeInt(order);
			wi.writeFloat(frequency);
			if (!frequencyAutomation.save(wi)) { return false; }
		}
		catch (IOException e) {
			Debug.print("LowPassFilter.save: " + e);
			return false;
		}
		return true;
	}

	@Override
	public boolean close() { return true; }

	@Override
	public void setLanguage(final String language) {
		this.language = language;
		strings.loadLanguage("lowpassfilter", this.language);
		frequencyAutomation.setTitle(strings.get("frequency"));
	}

	@Override
	public int getNumAutomations() { return 1; }

	@Override
	public Automation getAutomation(int n) {
		// Index 0 is the cutoff; any other index gives null.
		if (n == 0) { return frequencyAutomation; }
		return null;
	}

	/** Sets the internal state of this EffectInterface object equal to the internal state of iface.
	 * <p>Only settings are copied, not states such as isPlaying, automation times, etc.</p>
	 * @param iface EffectInterface object to copy
	 */
	@Override
	public void setEqual(final EffectInterface iface) {
		// Null or another effect type leaves this filter unchanged.
		if (iface == null) { return; }
		if (!(iface instanceof LowPassFilter)) { return; }
		LowPassFilter source = (LowPassFilter)iface;
		synchronized (this) {
			order = source.order;
			frequency = source.frequency;
			frequencyAutomation.setEqual(source.frequencyAutomation);
			appliedFrequency = frequency;
			coefficientsValid = false;
		}
	}

	/** Calculates the section coefficients for the current cutoff, by the bilinear transform of
	 * the analog Butterworth sections with the cutoff prewarped.
	 * @param samplingFrequency audio sampling rate
	 * @param frequencyOffset automation offset of the cutoff
	 */
	private void computeCoefficients(float samplingFrequency, float frequencyOffset) {
		double freq = Math.max(20.0f, Math.min(20000.0f, frequency + frequencyOffset));
		// Kept below the Nyquist frequency, where the prewarped cutoff would be infinite.
		double k = Math.tan(Math.PI * Math.min(freq, 0.49 * samplingFrequency) / samplingFrequency);
		for (int i = 0; i < order / 2; i++) {
			/* Pole angle of the prototype for this section, as the graph draws it. */
			double damping = -2.0d * Math.cos(Math.PI * (2.0d * (i + 1.0d) + order - 1.0d) / (2.0d * order));
			double norm = 1.0d / (1.0d + damping * k + k * k);
			coefficients[i][0] = k * k * norm;
			coefficients[i][1] = 2.0d * coefficients[i][0];
			coefficients[i][2] = coefficients[i][0];
			coefficients[i][3] = 2.0d * (k * k - 1.0d) * norm;
			coefficients[i][4] = (1.0d - damping * k + k * k) * norm;
		}
		coefficientsValid = true;
	}

	/** Runs one sample through the cascade.
	 * @param x input sample
	 * @param s section states of the channel
	 * @return output sample
	 */
	private double filter(double x, double[][] s) {
		double y = x;
		for (int j = 0; j < order / 2; j++) {
			double in = y;
			// Direct form I: s[j] holds x[n-1], x[n-2], y[n-1], y[n-2].
			y = coefficients[j][0] * in + coefficients[j][1] * s[j][0] + coefficients[j][2] * s[j][1]
				- coefficients[j][3] * s[j][2] - coefficients[j][4] * s[j][3];
			s[j][1] = s[j][0];
			s[j][0] = in;
			s[j][3] = s[j][2];
			s[j][2] = y;
		}
		return y;
	}

	/**
	 * Applies the low pass filter to audio data.
	 * @param samples interleaved audio samples, filtered in place
	 * @param tailSamples not used
	 * @param channels number of channels per sample frame
	 * @param channel 0=left and right, 1=left, 2=right
	 * @param sampleFrequency audio sampling rate
	 * @param timeStamp timeStamp of first sample
	 * @param playRegionStart start of the region to filter, negative if none
	 * @param playRegionEnd end of the region to filter, negative if none
	 * @return true
	 */
	@Override
	public boolean apply(int[] samples, int[] tailSamples, int channels, int channel, float sampleFrequency, double timeStamp, double playRegionStart, double playRegionEnd) {
		double samplePeriod = 1.0d/(sampleFrequency*channels);
		// A block that ends before the region or starts after it is left unchanged.
		if ((playRegionStart >= 0.0d) && (timeStamp + samples.length*samplePeriod < playRegionStart)) { return true; }
		if ((playRegionEnd >= 0.0d) && (timeStamp > playRegionEnd)) { return true; }
		synchronized (this) {
			for (int i = 0; i < samples.length; i += channels) {
				double editTimeStamp = timeStamp + i*samplePeriod;
				float offset = 0;
				if (frequencyAutomation.getIsActive()) {
					offset = frequencyAutomation.getValueAt(editTimeStamp);
				}
				// Coefficients are recomputed when the automated cutoff moves by more than 1.4% up
				// or down since the last recompute, so slow automation does not rebuild them every
				// frame.
				if ((Math.abs((frequency + prevOffset)/(frequency + offset)) > 1.014d) ||
					(Math.abs((frequency + offset)/(frequency + prevOffset)) > 1.014d)) {
					coefficientsValid = false;
				}
				if (!coefficientsValid) {
					computeCoefficients(sampleFrequency, offset);
					prevOffset = offset;
				}
				// Both filters advance every frame, whether written or not.
				double y = filter(samples[i], state);
				double y2 = 0.0d;
				if (channels > 1) { y2 = filter(samples[i+1], state2); }
				// Output blends from dry to filtered over the first 0.05 s of the region and back
				// over its last 0.05 s.
				double alpha = 1.0d;
				if (editTimeStamp < playRegionStart) { continue; }
				if (editTimeStamp < playRegionStart + 0.05) {
					alpha = (editTimeStamp - playRegionStart)/0.05;
				} else if ((playRegionEnd >= 0.0) && (editTimeStamp >= playRegionEnd)) {
					continue;
				} else if ((playRegionEnd >= 0.0) && (editTimeStamp >= playRegionEnd - 0.05)) {
					alpha = (playRegionEnd - editTimeStamp)/0.05;
				}
				if ((channels < 2) || (channel == 0) || (channel == 1)) {
					samples[i] = (int)Math.min(Math.max((1.0d-alpha)*samples[i] + alpha*y, Integer.MIN_VALUE), Integer.MAX_VALUE);
				}
				if ((channels > 1) && ((channel == 0) || (channel == 2))) {
					samples[i+1] = (int)Math.min(Math.max((1.0d-alpha)*samples[i+1] + alpha*y2, Integer.MIN_VALUE), Integer.MAX_VALUE);
				}
			}
		}
		return true;
	}

}
