package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationOwnerInterface;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffect.UndoEvent;
import com.evdelor.util.debug.Debug;
import com.evdelor.util.debug.ObfuscatedString;
import com.evdelor.util.io.ReadInterface;
import com.evdelor.util.io.WriteInterface;
import com.evdelor.util.lang.LanguageObject;

import java.io.IOException;

/**
 * Band pass filter audio effect.
 * <p>Implemented as a cascade of IIR filter sections with automated
 * cutoff frequencies.</p>
 */
public class BandPassFilter extends Undo
                            implements AutomationOwnerInterface, EffectInterface {
	private int mode = 0;
	/** Order of the filter. */
	int    order = 2;
	/** Low cutoff of the filter. */
	float  lowCutoff = 4000;
	/** High cutoff of the filter. */
	float  highCutoff = 2000;
	/** Low and high cutoff change together. */
	boolean linked = false;
	/** Low cutoff automation.*/
	private Automation lowAutomation;
	/** High cutoff automation.*/
	private Automation highAutomation;
	/** Last low cutoff level.*/
	transient float lastLowCutoff;
	/** Last high cutoff level.*/
	transient float lastHighCutoff;
	/** Previous low cutoff automation offset.*/
	private transient float prevLowOffset;
	/** Previous high cutoff automation offset.*/
	private transient float prevHighOffset;
	/** Coefficients computed flag.*/
	private transient boolean coefficientsValid = false;
	/** IIR filter numerator. */
	private transient double[][] numerator;
	/** IIR filter denominator. */
	private transient double[][] denominator;
	/** Previous IIR filter numerator. */
	private transient double[][] prevNumerator;
	/** Previous IIR filter denominator. */
	private transient double[][] prevDenominator;
	/** Filter input samples. */
	private transient double[][] inputState;
	/** Filter output samples. */
	private transient double[][] outputState;
	/** Filter input samples for second channel. */
	private transient double[][] inputState2;
	/** Filter output feedback samples for second channel. */
	private transient double[][] outputState2;
	/** Previous filter input samples. */
	private transient double[][] prevInputState;
	/** Previous filter output samples. */
	private transient double[][] prevOutputState;
	/** Previous filter input samples for second channel. */
	private transient double[][] prevInputState2;
	/** Previous filter output feedback samples for second channel. */
	private transient double[][] prevOutputState2;
	/** Current language string.*/
	private transient String language  = new ObfuscatedString(
		new long[] {-6481627138822383546L, -4387448050672060813L}).toString();
	/** Localize strings.*/
	transient LanguageObject localizer  = new LanguageObject();
	/** Coefficients recompute required flag.*/
	private transient boolean dirty;
	/** Crossfade level when changing coefficients.*/
	private transient float crossfadeLevel;

	/** Constructor sets parameter title and identifiers and automations.*/
	public BandPassFilter() {
		// The localizer must be loaded before the automation titles are looked up.
		localizer.loadLanguage(new ObfuscatedString(new long[] {3273838398713904580L, -2221245006878534774l, 142132536251286217l}).toString(), language);
		lowAutomation = new Automation();
		lowAutomation.setTitle(localizer.get(new ObfuscatedString(
			new long[] {2903260337886087421l, 2394116581291272603l, 99325891412345930l, 5094822472561613533l}).toString()));
		// The automation value is an offset added to the cutoff. computeCoefficients clamps the
		// sum to 20..20000 Hz.
		lowAutomation.setMinimum(-20000);
		lowAutomation.setMaximum(20000);
		lowAutomation.setDisplayLabel("Hz");
		lowAutomation.setDisplayDecimals(0);
		highAutomation = new Automation();
		highAutomation.setTitle(localizer.get(new ObfuscatedString(
			new long[] {-7180603764649355055l, -7101546441559973527l, 3895812413948306412l}).toString()));
		highAutomation.setMinimum(-20000);
		highAutomation.setMaximum(20000);
		highAutomation.setDisplayLabel("Hz");
		highAutomation.setDisplayDecimals(0);
		// Sized for the highest order, 8, which is 4 sections.
		numerator = new double[4][5];
		denominator = new double[4][5];
		prevNumerator = new double[4][5];
		prevDenominator = new double[4][5];
		inputState = new double[4][4];
		outputState = new double[4][4];
		inputState2 = new double[4][4];
		outputState2 = new double[4][4];
		prevInputState = new double[4][4];
		prevOutputState = new double[4][4];
		prevInputState2 = new double[4][4];
		prevOutputState2 = new double[4][4];
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				inputState[i][j] = 0.0d;
				outputState[i][j] = 0.0d;
				inputState2[i][j] = 0.0d;
				outputState2[i][j] = 0.0d;
				prevInputState[i][j] = 0.0d;
				prevOutputState[i][j] = 0.0d;
				prevInputState2[i][j] = 0.0d;
				prevOutputState2[i][j] = 0.0d;
			}
		}
		lastLowCutoff = lowCutoff;
		lastHighCutoff = highCutoff;
		prevLowOffset = 0;
		prevHighOffset = 0;
		dirty = false;
		crossfadeLevel = 1;
	}

	/** Sets the order of the filter.
	 * <p>Note: The filter order can be 2, 4, 6 or 8. If an invalid number is
	 * provided, the order 2 is used.</p>
	 * @param order selects 2nd, 4th, 6th or 8th order Butterworth filter
	 * @param recordUndo if true, an undo event is created
	 */
	public final void setOrder(int order, boolean recordUndo) {
		int o = order;
		// Any other order is logged and replaced by 2.
		if ((o != 2) && (o != 4) && (o != 6) && (o != 8)) {
			Debug.print(new ObfuscatedString(
				new long[] {6062295473058009018l, 985263580360761212l, 39954424731543706l, 1495064485748612112l, 1348563252358671261l,
				-2569255817244921703l, 4269480981082259017l, -8319546333743962923l}).toString());
			o = 2;
		}
		synchronized (this) {
			if (this.order != o) {
				if (recordUndo) {
					fireUndoEvent(new UndoEvent(this, localizer.get(new ObfuscatedString(new long[] {1897256642943541175l, 2737121094775027779l, 1021480931725239839l, -2146088196985605940l}).toString())));
				}
			}
			// Only a real change of order needs new coefficients. The undo event above is fired
			// while the field still holds the old order.
			if (this.order != o) { dirty = true; }
			this.order = o;
		}
	}

	/** Sets the low cutoff of the filter.
	 * <p>Note: the value is limited to 20 Hz to 20000 Hz. If linked, the high cutoff
	 * is moved so that the ratio between the cutoffs stays the same.</p>
	 * @param lowCutoff low cutoff frequency in Hz
	 * @param recordUndo if true, an undo event is created
	 */
	public final void setLowCutoff(float lowCutoff, boolean recordUndo) {
		if ((lowCutoff < 20) || (lowCutoff > 20000)) {
			Debug.print(new ObfuscatedString(new long[] {-5258178494708413420l, 2184941990109328657l, 5033398231653678332l, -5492682249742474460l, -5659668142374170606l, -5477175325919214215l, -4577307516711091583l, 3485240825642498193l, -4183340727329383010l}).toString());
		}
		// Out-of-range input is logged, then clamped rather than rejected.
		float f = Math.min(20000.0f, Math.max(20.0f, lowCutoff));
		synchronized (this) {
			if (this.linked) {
				// Linked mode keeps the high/low ratio from the values before this call, so
				// lowCutoff must not be assigned yet. Example: 1000/2000 Hz with a new low of 1500
				// gives a high of 3000. The clamp to 20..20000 can break the ratio at the limits.
				highCutoff = f / (this.lowCutoff / this.highCutoff);
				highCutoff = Math.min(Math.max(highCutoff, 20.0f), 20000.0f);
			}
			if (this.lowCutoff != f) { dirty = true; }
			if ((this.lastLowCutoff != f)) {
				if (recordUndo) {
					// Handle linked case
					float s = this.highCutoff;
					// The fields are set back to the last recorded values while the undo event is
					// fired, then the new values are put back. lastLowCutoff changes only when
					// recordUndo is true, so several unrecorded changes followed by one recorded
					// change make a single undo step back to the last recorded value.
					this.lowCutoff = this.lastLowCutoff;
					if (this.linked) { this.highCutoff = this.lastHighCutoff; }
					fireUndoEvent(new UndoEvent(this, localizer.get(new ObfuscatedString(new long[] {2076834794919752885l, -5737402144285900169l, 5719303173517102304l, -4581897352677000200l}).toString())));
					if (this.linked) {
						this.highCutoff = s;
						this.lastHighCutoff = this.highCutoff;
					}
					this.lastLowCutoff = f;
				}
			}
			this.lowCutoff = f;
		}
	}

	/** Sets the high cutoff of the filter.
	 * <p>Note: the value is limited to 20 Hz to 20000 Hz. If linked, the low cutoff
	 * is moved so that the ratio between the cutoffs stays the same.</p>
	 * @param highCutoff high cutoff frequency in Hz
	 * @param recordUndo if true, an undo event is created
	 */
	public final void setHighCutoff(float highCutoff, boolean recordUndo) {
		if ((highCutoff < 20) || (highCutoff > 20000)) {
			Debug.print(new ObfuscatedString(new long[] {-768729758890580185l, 3105752141681419577l, -8601265175709440922l, -877919552449268908l, 4027369355412692910l, 7154805711906691551l, -7022124897824440155l, 4660769861129415642l}).toString());
		}
		float f = Math.min(20000.0f, Math.max(20.0f, highCutoff));
		synchronized (this) {
			if (this.linked) {
				// The ratio is taken from the current values before highCutoff is assigned.
				// Example: 1000/2000 Hz with a new high of 4000 gives a low of 2000.
				lowCutoff = f * (this.lowCutoff / this.highCutoff);
				lowCutoff = Math.max(Math.min(lowCutoff, 20000.0f), 20.0f);
			}
			if (this.highCutoff != f) { dirty = true; }
			if ((this.lastHighCutoff != f)) {
				if (recordUndo) {
					// Handle linked case
					float s = lowCutoff;
					this.highCutoff = lastHighCutoff;
					if (this.linked) { lowCutoff = lastLowCutoff; }
					fireUndoEvent(new UndoEvent(this, localizer.get(new ObfuscatedString(new long[] {3334316264229327788l, -2231436677904341846l, -4274674565650616999l, 7970545361503889864l}).toString())));
					if (this.linked) {
						lowCutoff = s;
						lastLowCutoff = lowCutoff;
					}
					this.lastHighCutoff = f;
				}
			}
			this.highCutoff = f;
		}
	}

	/** Enables or disables linked changes to the low and high cutoff frequency.
	 * @param linked if true, low and high cutoff change together, if false, they change independently
	 */
	public final void setLinked(boolean linked) {
		synchronized (this) {
			// An undo event is fired even when the value does not change.
			fireUndoEvent(new UndoEvent(this, localizer.get(new ObfuscatedString(new long[] {-7500897055247005728l, 3880079537565604254l, 6818592082371997444l, 2382276729141431269l}).toString())));
			this.linked = linked;
		}
	}

	@Override
	public boolean allowsSideChaining() {
		return false;
	}

	@Override
	public boolean startPlay() {
		// Forces coefficients to be computed in the first apply and cancels any pending change or
		// crossfade.
		coefficientsValid = false;
		dirty = false;
		crossfadeLevel = 1.0f;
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
				float level = ri.readFloat();
				mode = ri.readInt();
				order = ri.readInt();
				lowCutoff = ri.readFloat();
				highCutoff = ri.readFloat();
				// Fields depend on the stored format level and must be read in the order save
				// writes them. linked exists only above 5.03 and the automations only above 8.9. A
				// failed automation read returns false after the earlier fields are already set.
				if (level > 5.03f) { linked = ri.readBoolean(); }
				if (level > 8.9) {
					if (!lowAutomation.read(ri)) { return false; }
					if (!highAutomation.read(ri)) { return false; }
				}
			}
		}
		catch (IOException e) {
			Debug.print(new ObfuscatedString(
				new long[] {6039892773730317512l, -571267776379672302l, 3240282598039491515l, -1631860923614540580l, 7524032398167885350l, 828505167014816435l, -1765378190903932980l}).toString() + e);
			return false;
		}
		// Undo baselines start from the loaded values. An IOException returns before they are
		// updated.
		synchronized (this) {
			lastLowCutoff = lowCutoff;
			lastHighCutoff = highCutoff;
			// The filter follows the loaded settings, also while playing (an undo).
			dirty = true;
		}
		return true;
	}

	@Override
	public boolean save(WriteInterface wi) {
		try {
			// Must stay above 8.9, otherwise read would skip the automations that follow.
			wi.writeFloat(9.0f);
			wi.writeInt(mode);
			wi.writeInt(order);
			wi.writeFloat(lowCutoff);
			wi.writeFloat(highCutoff);
			wi.writeBoolean(linked);
			if (!lowAutomation.save(wi)) { return false; }
			if (!highAutomation.save(wi)) { return false; }
		}
		catch (IOException e) {
			Debug.print(new ObfuscatedString(
					new long[] {6309856989660843446l, -5945882788652299212l, 2384014513231567620l, 3666595005520326540l, -2533411343270817155l, 6871539440654447661l, -3918183151818636097l}).toString() + e);
			return false;
		}
		return true;
	}

	@Override
	public boolean close() { return true; }

	@Override
	public void setLanguage(final String language) {
		this.language = language;
		localizer.loadLanguage(new ObfuscatedString(new long[] {-6250190203676343827l, 2410061900277730697l, 2649279059905094663l}).toString(), this.language);
	}

	@Override
	public int getNumAutomations() { return 2; }

	@Override
	public Automation getAutomation(int n) {
		// Index 0 is the low cutoff and 1 the high, matching getNumAutomations. Any other index
		// gives null.
		switch (n) {
			case 0:
				return lowAutomation;
			case 1:
				return highAutomation;
		}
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
		if (!(iface instanceof BandPassFilter)) { return; }
		BandPassFilter source = (BandPassFilter)iface;
		synchronized (this) {
			mode = source.mode;
			order = source.order;
			lowCutoff = source.lowCutoff;
			highCutoff = source.highCutoff;
			linked = source.linked;
			lowAutomation.setEqual(source.lowAutomation);
			highAutomation.setEqual(source.highAutomation);
			lastLowCutoff = lowCutoff;
			lastHighCutoff = highCutoff;
			// The copied settings then take effect through the usual crossfade instead of a hard
			// switch.
			dirty = true;
		}
	}

	/** Calculates coefficients for current cutoff frequencies.
	 * @param samplingFrequency audio sampling rate
	 * @param lowFrequencyOffset automation offset of the low cutoff
	 * @param highFrequencyOffset automation offset of the high cutoff
     */
	private void computeCoefficients(float samplingFrequency, float lowFrequencyOffset, float highFrequencyOffset) {
		/* Higher order filters are implemented as a cascade of order/2
		 * IIR filter sections. */
		double freq1 = Math.max(20.0f, Math.min(20000.0f, lowCutoff + lowFrequencyOffset));
		double freq2 = Math.max(20.0f, Math.min(20000.0f, highCutoff + highFrequencyOffset));
		/* Warp simulated analog frequency to sampling frequency. */
		double cp = 2.0d*Math.tan(freq1*(2.0d*Math.PI)/samplingFrequency/2.0d);
		/* Convert cutoff to radians. */
		double np = freq2*(2.0d*Math.PI)/samplingFrequency;
		// One section for each 2 of order, each with 5 coefficients and 4 delayed samples. Order 8
		// fills all 4 rows.
		for (int i=0; i<(int)(order/2); i++) {
			/* Pole angle of the prototype for this section. */
			double angle = Math.cos(Math.PI*(2.0d*(i+1.0d)+order-1.0d)/(2.0d*order));
			/* Common normalization of all coefficients. */
			double norm = 16.0d - np*16.0d*angle + 4.0d*(cp*2.0d*cp + np*np)
				- np*4.0d*cp*cp*angle + cp*cp*cp*cp;
			/* Calculate final filter coefficients. */
			numerator[i][0] = np*4.0d*np/norm;
			numerator[i][1] = 0.0d;
			numerator[i][2] = np*-8.0d*np/norm;
			numerator[i][3] = 0.0d;
			numerator[i][4] = np*4.0d*np/norm;
			denominator[i][0] = 1.0d;
			denominator[i][1] = (-64.0d + np*32.0d*angle - np*8.0d*cp*cp*angle + cp*4.0d*cp*cp*cp)/norm;
			denominator[i][2] = (96.0d - 8.0d*(cp*2.0d*cp + np*np) + cp*6.0d*cp*cp*cp)/norm;
			denominator[i][3] = (-64.0d - np*32.0d*angle + np*8.0d*cp*cp*angle + cp*4.0d*cp*cp*cp)/norm;
			denominator[i][4] = (16.0d + np*16.0d*angle + 4.0d*(cp*2.0d*cp + np*np)
				+ np*4.0d*cp*cp*angle + cp*cp*cp*cp)/norm;
		}
		/* Unused stages pass their input through. */
		for (int i = (int)(order/2); i < 4; i++) {
			for (int j = 0; j < 5; j++) {
				numerator[i][j] = (j == 0) ? 1.0d : 0.0d;
				denominator[i][j] = 0.0d;
			}
		}
		/* Clean up filter state. */
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				inputState[i][j] = 0.0d;
				outputState[i][j] = 0.0d;
				inputState2[i][j] = 0.0d;
				outputState2[i][j] = 0.0d;
			}
		}
		/* Filter coefficients are valid. */
		coefficientsValid = true;
	}

	/**
	 * Applies the band pass filter to audio data.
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
		/* Convenient abbreviations. */
		double samplePeriod = 1.0d/(sampleFrequency*channels);
		/* Check if filter is in defined range. */
		if (playRegionStart >= 0.0d) {
			  // A block that ends before the region or starts after it is left unchanged.
			  if (timeStamp + samples.length*samplePeriod < playRegionStart) { return true; }
		  }
		  if (playRegionEnd >= 0.0d) {
			  if (timeStamp > playRegionEnd) { return true; }
		  }
		float lowFrequencyOffset = 0;
		float highFrequencyOffset = 0;
		double editTimeStamp = timeStamp;
		double y = 0.0d;
		double yold = 0.0d;
		double y2 = 0.0d;
		double y2old = 0.0d;
		synchronized (this) {
			/* Compute dynamic frequency sweep coefficients. */
			if (!coefficientsValid) {
				// The first block after startPlay builds coefficients from the automation value
				// at the block's first sample.
				if (lowAutomation.getIsActive()) { lowFrequencyOffset = lowAutomation.getValueAt(editTimeStamp); }
				if (highAutomation.getIsActive()) { highFrequencyOffset = highAutomation.getValueAt(editTimeStamp); }
				computeCoefficients(sampleFrequency, lowFrequencyOffset, highFrequencyOffset);
			}
			/* Filter input samples. */
			for (int i = 0; i < samples.length; i += channels) {
				/* Update current editTimeStamp. */
				editTimeStamp = timeStamp + i*samplePeriod;
				/* Dynamic frequency sweep settings. */
				lowFrequencyOffset = 0;
				if (lowAutomation.getIsActive()) {
					lowFrequencyOffset = lowAutomation.getValueAt(editTimeStamp);
				}
				highFrequencyOffset = 0;
				if (highAutomation.getIsActive()) {
					highFrequencyOffset = highAutomation.getValueAt(editTimeStamp);
				}
				/* Recompute filter coefficients when the automated cutoffs moved far enough. */
				if (crossfadeLevel >= 1.0f) {
					// Coefficients are recomputed only when the offset-shifted low or high cutoff
					// moves by more than 1.4% up or down since the last recompute, so slow
					// automation does not rebuild the filter every frame. Example: low cutoff 1000
					// Hz with a stored offset of 0 and a new offset of 15 gives 1015/1000 = 1.015
					// > 1.014, which triggers it. The stored offsets change only here, so small
					// drifts add up until they cross the threshold.
					if ((Math.abs((lowCutoff + prevLowOffset)/(lowCutoff + lowFrequencyOffset)) > 1.014d) ||
						(Math.abs((lowCutoff + lowFrequencyOffset)/(lowCutoff + prevLowOffset)) > 1.014d) ||
						(Math.abs((highCutoff + highFrequencyOffset)/(highCutoff + prevHighOffset)) > 1.014d) ||
						(Math.abs((highCutoff + prevHighOffset)/(highCutoff + highFrequencyOffset)) > 1.014d)) {
						dirty = true;
						prevLowOffset = lowFrequencyOffset;
						prevHighOffset = highFrequencyOffset;
					}
				}
				/* Recompute filter coefficients. */
				if (dirty && (crossfadeLevel >= 1.0f)) {
					/* Save filter coefficient for crossfade. */
					for (int k = 0; k < numerator.length; k++) {
						for (int j = 0; j < numerator[k].length; j++) {
							prevNumerator[k][j] = numerator[k][j];
							prevDenominator[k][j] = denominator[k][j];
						}
					}
					/* Save filter state. */
					for (int k = 0; k < 4; k++) {
						for (int j = 0; j < 4; j++) {
							prevInputState[k][j] = inputState[k][j];
							prevOutputState[k][j] = outputState[k][j];
							prevInputState2[k][j] = inputState2[k][j];
							prevOutputState2[k][j] = outputState2[k][j];
							/* Clear current state. */
							inputState[k][j] = 0.0d;
							outputState[k][j] = 0.0d;
							inputState2[k][j] = 0.0d;
							outputState2[k][j] = 0.0d;
						}
					}
					/* Compute new coefficients. */
					computeCoefficients(sampleFrequency, lowFrequencyOffset, highFrequencyOffset);
					/* Filtered samples are no longer dirty. */
					dirty = false;
					// The crossfade starts just below 1 so the crossfade branches run, then drops
					// by 1/(0.1*fs) per frame. At 44100 Hz the step is about 0.000227 and the fade
					// lasts about 4410 frames, or 0.1 s. The decrement below runs in this same
					// frame, so the first crossfaded frame is already two steps down.
					crossfadeLevel = 1.0f - 1.0f/(0.1f*sampleFrequency);
				}
				/* Update crossfade level. */
				if (crossfadeLevel < 1.0f) {
					crossfadeLevel -= 1.0f/(0.1f*sampleFrequency);
				}
				// End of the crossfade: from here on only the new filter is heard.
				if (crossfadeLevel <= 0.0f) {
					crossfadeLevel = 1.0f;
				}
				// Cascade: section j takes the output section j-1 produced in this same frame, so
				// the loop must run in ascending j.
				for (int j=0; j<numerator.length; j++) {
					double inputSample = 0.0d;
					if (j == 0) { inputSample = samples[i]; }
					else { inputSample = outputState[j-1][3]; }
					// Direct form I: index 3 of each state row is the newest sample and index 0
					// the oldest. Coefficients 1 and 3 of the numerator are always 0 here.
					y = numerator[j][0] * inputSample +
								numerator[j][1] * inputState[j][3] +
								numerator[j][2] * inputState[j][2] +
								numerator[j][3] * inputState[j][1] +
								numerator[j][4] * inputState[j][0] -
								denominator[j][1] * outputState[j][3] -
								denominator[j][2] * outputState[j][2] -
								denominator[j][3] * outputState[j][1] -
								denominator[j][4] * outputState[j][0];
					/* shift in/out filter sample register */
					inputState[j][0] = inputState[j][1];
					inputState[j][1] = inputState[j][2];
					inputState[j][2] = inputState[j][3];
					inputState[j][3] = inputSample;
					outputState[j][0] = outputState[j][1];
					outputState[j][1] = outputState[j][2];
					outputState[j][2] = outputState[j][3];
					outputState[j][3] = y;
					if ((crossfadeLevel < 1.0f) && (crossfadeLevel > 0.0f)) {
						double inputSample2 = 0.0d;
						if (j == 0) { inputSample2 = samples[i]; }
						else { inputSample2 = prevOutputState[j-1][3]; }
						yold = prevNumerator[j][0] * inputSample2 +
									prevNumerator[j][1] * prevInputState[j][3] +
									prevNumerator[j][2] * prevInputState[j][2] +
									prevNumerator[j][3] * prevInputState[j][1] +
									prevNumerator[j][4] * prevInputState[j][0] -
									prevDenominator[j][1] * prevOutputState[j][3] -
									prevDenominator[j][2] * prevOutputState[j][2] -
									prevDenominator[j][3] * prevOutputState[j][1] -
									prevDenominator[j][4] * prevOutputState[j][0];
						/* shift in/out filter sample register */
						prevInputState[j][0] = prevInputState[j][1];
						prevInputState[j][1] = prevInputState[j][2];
						prevInputState[j][2] = prevInputState[j][3];
						prevInputState[j][3] = inputSample2;
						prevOutputState[j][0] = prevOutputState[j][1];
						prevOutputState[j][1] = prevOutputState[j][2];
						prevOutputState[j][2] = prevOutputState[j][3];
						prevOutputState[j][3] = yold;
					}
					if (channels > 1) {
						double inputSample3 = 0.0d;
						if (j == 0) { inputSample3 = samples[i+1]; }
						else { inputSample3 = outputState2[j-1][3]; }
						y2 = numerator[j][0]*inputSample3 +
									numerator[j][1]*inputState2[j][3] +
									numerator[j][2]*inputState2[j][2] +
									numerator[j][3]*inputState2[j][1] +
									numerator[j][4]*inputState2[j][0] -
									denominator[j][1]*outputState2[j][3] -
									denominator[j][2]*outputState2[j][2] -
									denominator[j][3]*outputState2[j][1] -
									denominator[j][4]*outputState2[j][0];
						/* shift in/out filter sample register */
						inputState2[j][0] = inputState2[j][1];
						inputState2[j][1] = inputState2[j][2];
						inputState2[j][2] = inputState2[j][3];
						inputState2[j][3] = inputSample3;
						outputState2[j][0] = outputState2[j][1];
						outputState2[j][1] = outputState2[j][2];
						outputState2[j][2] = outputState2[j][3];
						outputState2[j][3] = y2;
					}
					if ((channels > 1) && (crossfadeLevel < 1.0f) && (crossfadeLevel > 0.0f)) {
						double inputSample3 = 0.0d;
						if (j == 0) { inputSample3 = samples[i+1]; }
						else { inputSample3 = prevOutputState2[j-1][3]; }
						y2old = prevNumerator[j][0]*inputSample3 +
									prevNumerator[j][1]*prevInputState2[j][3] +
									prevNumerator[j][2]*prevInputState2[j][2] +
									prevNumerator[j][3]*prevInputState2[j][1] +
									prevNumerator[j][4]*prevInputState2[j][0] -
									prevDenominator[j][1]*prevOutputState2[j][3] -
									prevDenominator[j][2]*prevOutputState2[j][2] -
									prevDenominator[j][3]*prevOutputState2[j][1] -
									prevDenominator[j][4]*prevOutputState2[j][0];
						/* shift in/out filter sample register */
						prevInputState2[j][0] = prevInputState2[j][1];
						prevInputState2[j][1] = prevInputState2[j][2];
						prevInputState2[j][2] = prevInputState2[j][3];
						prevInputState2[j][3] = inputSample3;
						prevOutputState2[j][0] = prevOutputState2[j][1];
						prevOutputState2[j][1] = prevOutputState2[j][2];
						prevOutputState2[j][2] = prevOutputState2[j][3];
						prevOutputState2[j][3] = y2old;
					}
				}
				if ((crossfadeLevel < 1.0f) && (crossfadeLevel > 0.0f)) {
					/* Interpolate output to avoid discontinuities. */
					y = crossfadeLevel * yold + (1.0f - crossfadeLevel) * y;
					if (channels > 1) {
						y2 = crossfadeLevel * y2old + (1.0f - crossfadeLevel) * y2;
					}
				}
				// channel 0 writes both channels, 1 only the left, 2 only the right, and mono
				// always writes index i. Both filters still advance every frame, whether written
				// or not. Output blends from dry to filtered over the first 0.05 s of the region
				// and back over its last 0.05 s. Example: 0.025 s after the start, alpha = 0.5.
				if (((channels < 2) || (channel==0) || (channel==1)) && !(editTimeStamp < playRegionStart)) {
					if (editTimeStamp < playRegionStart + 0.05) {
						double alpha = (editTimeStamp - playRegionStart)/0.05;
						// Clamped to the int range before the cast.
						samples[i] = (int)Math.min(Math.max((1.0d-alpha)*samples[i] + alpha*y, Integer.MIN_VALUE), Integer.MAX_VALUE);
					} else
					if ((editTimeStamp < playRegionEnd - 0.05) || (playRegionEnd < 0.0)) {
						samples[i] = (int)Math.min(Math.max(y, Integer.MIN_VALUE), Integer.MAX_VALUE);
					} else
					if (editTimeStamp < playRegionEnd) {
						double alpha = (playRegionEnd - editTimeStamp)/0.05;
						samples[i] = (int)Math.min(Math.max((1.0d-alpha)*samples[i] + alpha*y, Integer.MIN_VALUE), Integer.MAX_VALUE);
					}
				}
				if ((channels > 1) && ((channel == 0) || (channel == 2)) && !(editTimeStamp < playRegionStart)) {
					if (editTimeStamp < playRegionStart + 0.05) {
						double alpha = (editTimeStamp - playRegionStart)/0.05;
						samples[i+1] = (int)Math.min(Math.max((1.0d-alpha)*samples[i+1] + alpha*y2, Integer.MIN_VALUE), Integer.MAX_VALUE);
					} else
					if ((editTimeStamp < playRegionEnd - 0.05) || (playRegionEnd < 0.0)) {
						samples[i+1] = (int)Math.min(Math.max(y2, Integer.MIN_VALUE), Integer.MAX_VALUE);
					} else
					if (editTimeStamp < playRegionEnd) {
						double alpha = (playRegionEnd - editTimeStamp)/0.05;
						samples[i+1] = (int)Math.min(Math.max((1.0d-alpha)*samples[i+1] + alpha*y2, Integer.MIN_VALUE), Integer.MAX_VALUE);
					}
				}
			}
		}
		return true;
	}

}
