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
 * Notch (band-reject) filter effect.
 *
 * <p>The filter is built from cascaded second-order sections, one section for
 * every two orders.</p>
 *
 * <p><strong>Parameters:</strong></p>
 * <ul>
 *   <li><strong>order:</strong> Filter order (2, 4, 6, or 8)</li>
 *   <li><strong>frequency1:</strong> Notch frequency (20 Hz to 20 kHz)</li>
 *   <li><strong>frequency2:</strong> Bandwidth frequency (20 Hz to 20 kHz)</li>
 * </ul>
 *
 * <p>This effect supports two independent frequency parameters with optional
 * automation. The automation values add to the base frequencies from -20 kHz to
 * +20 kHz.</p>
 */
public class NotchFilter2 extends Undo implements AutomationOwnerInterface,
		EffectInterface {

	/** 
	 * Filter order: 2, 4, 6, or 8.
	 * <p>One second-order section is cascaded for every two orders.</p>
	 */
	int order = 2;
	
	/** 
	 * Notch frequency: 20 Hz to 20 kHz.
	 * <p>The center frequency of the notch (attenuation).</p>
	 */
	float frequency1 = 4000;
	
	/** 
	 * Bandwidth parameter: 20 Hz to 20 kHz.
	 * <p>Controls the width of the notch.</p>
	 */
	float frequency2 = 2000;
	
	/**
	 * Optional frequency1 automation.
	 */
	private Automation frequency1Automation;
	
	/**
	 * Optional frequency2 automation.
	 */
	private Automation frequency2Automation;
	
	/**
	 * Frequency1 value before latest setFrequency1() call (for dirty checking).
	 */
	private transient float lastFrequency1;
	
	/**
	 * Frequency2 value before latest setFrequency2() call (for dirty checking).
	 */
	private transient float lastFrequency2;
	
	/**
	 * Last frequency1 automation value applied.
	 */
	private transient float lastAutoValue1;
	
	/**
	 * Last frequency2 automation value applied.
	 */
	private transient float lastAutoValue2;
	
	/**
	 * Set once the filter coefficients have been calculated.
	 */
	private transient boolean needsUpdate = false;
	
	/**
	 * Numerator coefficients [section][b0, b1, b2] for each biquad section.
	 */
	private transient double[][] numeratorCoeffs = new double[4][3];
	
	/**
	 * Denominator coefficients [section][a0, a1, a2] for each biquad section.
	 */
	private transient double[][] denominatorCoeffs = new double[4][3];
	
	/**
	 * Fade numerator coefficients for smooth transitions.
	 */
	private transient double[][] fadeNumeratorCoeffs = new double[4][3];
	
	/**
	 * Fade denominator coefficients for smooth transitions.
	 */
	private transient double[][] fadeDenominatorCoeffs = new double[4][3];
	
	/**
	 * History buffer for channel 1 input samples.
	 */
	private transient double[][] historyIn1 = new double[4][2];
	
	/**
	 * History buffer for channel 1 output samples.
	 */
	private transient double[][] historyOut1 = new double[4][2];
	
	/**
	 * History buffer for channel 2 input samples.
	 */
	private transient double[][] historyIn2 = new double[4][2];
	
	/**
	 * History buffer for channel 2 output samples.
	 */
	private transient double[][] historyOut2 = new double[4][2];
	
	/**
	 * Fade history input for channel 1.
	 */
	private transient double[][] fadeHistoryIn1 = new double[4][2];
	
	/**
	 * Fade history output for channel 1.
	 */
	private transient double[][] fadeHistoryOut1 = new double[4][2];
	
	/**
	 * Fade history input for channel 2.
	 */
	private transient double[][] fadeHistoryIn2 = new double[4][2];
	
	/**
	 * Fade history output for channel 2.
	 */
	private transient double[][] fadeHistoryOut2 = new double[4][2];
	
	/**
	 * Language code for UI text.
	 */
	private transient String languageCode;
	
	/**
	 * Localized text.
	 */
	transient LanguageObject language;
	
	/**
	 * Set when the parameters changed and the coefficients must be recalculated.
	 */
	private transient boolean coefficientsChanged;
	
	/**
	 * Fade progress (0.0 to 1.0) for coefficient transitions.
	 */
	private transient float fadeProgress;
	
	/**
	 * Constructs a new NotchFilter2 with default parameters.
	 *
	 * <p>Initializes:</p>
	 * <ul>
	 *   <li>Order: 2</li>
	 *   <li>Frequency1: 4 kHz (notch center)</li>
	 *   <li>Frequency2: 2 kHz (bandwidth parameter)</li>
	 *   <li>Automation for frequency1 and frequency2</li>
	 * </ul>
	 *
	 * <p>Automation ranges are -20 kHz to +20 kHz.</p>
	 */
	public NotchFilter2() {
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 2; j++) {
				historyIn1[i][j] = 0.0;
				historyOut1[i][j] = 0.0;
				historyIn2[i][j] = 0.0;
				historyOut2[i][j] = 0.0;
				fadeHistoryIn1[i][j] = 0.0;
				fadeHistoryOut1[i][j] = 0.0;
				fadeHistoryIn2[i][j] = 0.0;
				fadeHistoryOut2[i][j] = 0.0;
			}
		}
		// Undo baselines start at the defaults, so the first undoable edit records 4000 Hz and
		// 2000 Hz as the values to return to.
		lastFrequency1 = frequency1;
		lastFrequency2 = frequency2;
		// Zero offsets match inactive automation, so the first 1.4% check in apply() compares
		// against the plain base frequencies.
		lastAutoValue1 = 0;
		lastAutoValue2 = 0;
		languageCode = new ObfuscatedString(
				new long[] { -6481627138822383546L, -4387448050672060813L })
				.toString();
		language = new LanguageObject();
		language.loadLanguage(
				new ObfuscatedString(new long[] { 2964172071043573050L,
						2177099266217123179L, 2422216219354352217L })
						.toString(), languageCode);
		coefficientsChanged = false;
		// A value of 1 means no crossfade is running; apply() starts a coefficient change only
		// when fadeProgress is at least 1.
		fadeProgress = 1;
		frequency1Automation = new Automation();
		frequency1Automation.setTitle(language.get(new ObfuscatedString(
				new long[] { 1789736453647477924L, -5160432322272529989L,
						3361002640944627031L, 2796256471692816522L })
				.toString()));
		// The lane is an offset added to frequency1. updateCoefficients() clamps the sum back to
		// 20..20000 Hz, so 4000 + 18000 yields 20000.
		frequency1Automation.setMinimum(-20000);
		frequency1Automation.setMaximum(20000);
		frequency1Automation.setDisplayLabel("Hz");
		frequency1Automation.setDisplayDecimals(0);
		frequency2Automation = new Automation();
		frequency2Automation.setTitle(language.get(new ObfuscatedString(
				new long[] { -8514563620850762016L, -354523033790132572L,
						-8765224344032914513L, -3391015347376511729L })
				.toString()));
		frequency2Automation.setMinimum(-20000);
		frequency2Automation.setMaximum(20000);
		frequency2Automation.setDisplayLabel("Hz");
		frequency2Automation.setDisplayDecimals(0);
	}
	
	/**
	 * Sets the filter order (2, 4, 6, or 8).
	 *
	 * @param order filter order: 2, 4, 6, or 8
	 *              <br>Invalid values log error and default to 2
	 * @param undoable if true, creates undo point
	 */
	public final void setOrder(int order, boolean undoable) {
		// Any other order is logged and replaced by 2, so at most four sections (order 8) index
		// the [4][...] arrays.
		if (order != 2 && order != 4 && order != 6 && order != 8) {
			Debug.print(new ObfuscatedString(new long[] { -8617581153295947395L,
					-6456042071820107828L, -6915702686199486675L,
					2253076305865841185L, 5486460599996931688L,
					-4652285303721446417L, -1929458229286723819L }).toString());
			order = 2;
		}
		synchronized (this) {
			// The undo event fires while this.order still holds the old value, before the
			// assignment below.
			if ((this.order != order) && undoable) {
				fireUndoEvent(new UndoEvent(this, language.get(
						new ObfuscatedString(new long[] { 1897256642943541175L,
								2737121094775027779L, 1021480931725239839L,
								-2146088196985605940L }).toString())));
			}
			// Only a real change marks the coefficients stale; apply() rebuilds them at the next
			// frame where no crossfade is running.
			if (this.order != order) {
				coefficientsChanged = true;
			}
			this.order = order;
		}
	}
	
	/**
	 * Sets frequency1 (notch center frequency) with undo support.
	 *
	 * @param frequency notch center frequency in Hz (20 to 20000 range)
	 *                  <br>Invalid values clamped with warning
	 * @param undoable if true, creates undo point
	 */
	public final void setFrequency1(float frequency, boolean undoable) {
		if (frequency < 20 || frequency > 20000) {
			Debug.print(new ObfuscatedString(new long[] { -2699592964394904023L,
					4231204651564790965L, -6573054578370269486L,
					-4153872825452921645L, 1726084693917937464L,
					7739190908289722242L, -454722683429011870L,
					1753494267027564397L }).toString());
		}
		// Out-of-range input is logged above and still accepted after clamping: 25000 becomes
		// 20000 and 5 becomes 20.
		frequency = Math.min(20000, Math.max(20, frequency));
		synchronized (this) {
			// This comparison must come before the undo handling below, which temporarily rewrites
			// frequency1.
			if (this.frequency1 != frequency) {
				coefficientsChanged = true;
			}
			// For the undo event, frequency1 is briefly set back to lastFrequency1, the value
			// after the last undoable edit. Non-undoable calls in between, for example during a
			// drag, therefore collapse into one undo step. lastFrequency1 then advances to the new
			// value.
			if ((lastFrequency1 != frequency) && undoable) {
				frequency1 = lastFrequency1;
				fireUndoEvent(new UndoEvent(this, language.get(
						new ObfuscatedString(new long[] { 2076834794919752885L,
								-5737402144285900169L, 5719303173517102304L,
								-4581897352677000200L }).toString())));
				lastFrequency1 = frequency;
			}
			this.frequency1 = frequency;
		}
	}
	
	/**
	 * Sets the frequency1 value used for undo tracking, without changing frequency1.
	 *
	 * @param frequency notch center frequency in Hz (20 to 20000 range)
	 */
	public final void setFrequency1Raw(float frequency) {
		if (frequency < 20 || frequency > 20000) {
			Debug.print(new ObfuscatedString(new long[] { -2114245910841497873L,
					3061243734365444766L, 4462170748201849225L,
					6133441794659431123L, -513639207162285505L,
					5337531044160946798L, 2959588663204641863L,
					-7251485055109607434L, 5094638445458558203L }).toString());
		}
		frequency = Math.min(20000, Math.max(20, frequency));
		// Only the undo baseline moves; frequency1 and the coefficients stay unchanged.
		lastFrequency1 = frequency;
	}
	
	/**
	 * Sets frequency2 (bandwidth parameter) with undo support.
	 *
	 * @param frequency bandwidth frequency in Hz (20 to 20000 range)
	 *                  <br>Invalid values clamped with warning
	 * @param undoable if true, creates undo point
	 */
	public final void setFrequency2(float frequency, boolean undoable) {
		if (frequency < 20 || frequency > 20000) {
			Debug.print(new ObfuscatedString(new long[] { -9215997454860754688L,
					-4658162068054873896L, -3480787473249102220L,
					-718540892609650990L, 3200899418357848654L,
					2937126141203979866L, -2161492519661107080L }).toString());
		}
		frequency = Math.min(20000, Math.max(20, frequency));
		synchronized (this) {
			if (this.frequency2 != frequency) {
				coefficientsChanged = true;
			}
			// This uses the same undo scheme as setFrequency1: the event sees the value after the
			// last undoable edit.
			if ((lastFrequency2 != frequency) && undoable) {
				this.frequency2 = lastFrequency2;
				fireUndoEvent(new UndoEvent(this, language.get(
						new ObfuscatedString(new long[] { 3334316264229327788L,
								-2231436677904341846L, -4274674565650616999L,
								7970545361503889864L }).toString())));
				lastFrequency2 = frequency;
			}
			this.frequency2 = frequency;
		}
	}
	
	/**
	 * Sets the frequency2 value used for undo tracking, without changing frequency2.
	 *
	 * @param frequency bandwidth frequency in Hz (20 to 20000 range)
	 */
	public final void setFrequency2Raw(float frequency) {
		if (frequency < 20 || frequency > 20000) {
			Debug.print(new ObfuscatedString(new long[] { -3274648431204298565L,
					-6641170395617670305L, 2178051005802247985L,
					1132296175450840666L, 7318770201499541223L,
					7191987872997457958L, 6045428476686844298L,
					-8006676362999677901L }).toString());
		}
		frequency = Math.min(20000, Math.max(20, frequency));
		// Only the undo baseline moves; frequency2 stays unchanged.
		lastFrequency2 = frequency;
	}
	
	/**
	 * Returns false: notch does not support side-chaining.
	 *
	 * @return false (always)
	 */
	@Override
	public boolean allowsSideChaining() {
		return false;
	}
	
	/**
	 * Prepares filter for playback initialization.
	 */
	@Override
	public boolean startPlay() {
		// Clearing this makes the first apply() after startPlay compute coefficients from the
		// current parameters and automation.
		needsUpdate = false;
		coefficientsChanged = false;
		// Any crossfade left from earlier playback is dropped.
		fadeProgress = 1;
		return true;
	}
	
	/**
	 * No-op; filter has no stop operations.
	 */
	@Override
	public void stopPlay() {
	}
	
	/**
	 * Returns false.
	 */
	@Override
	public boolean hasData() {
		return false;
	}
	
	/**
	 * Deserializes notch filter parameters.
	 *
	 * <p>Versions above 8.9 also contain the automation lanes.</p>
	 *
	 * @param path source to read from
	 * @return true if deserialization successful
	 */
	@Override
	public boolean read(ReadInterface path) {
		synchronized (this) {
			try {
				// The version comes first. Files above 8.9 also carry both automation lanes, in
				// the order save() writes them.
				float version = path.readFloat();
				order = path.readInt();
				frequency1 = path.readFloat();
				frequency2 = path.readFloat();
				if (version > 8.9) {
					if (!frequency1Automation.read(path)) {
						return false;
					}
					if (!frequency2Automation.read(path)) {
						return false;
					}
				}
			} catch (IOException e) {
				Debug.print(new ObfuscatedString(
						new long[] { -1149665054490561597L, 6203671580648743478L,
								-640292670029391341L, -3718263784914742592L,
								5071623301958937356L, 1753238505137839283L })
						.toString() + e);
				return false;
			}
			// Undo baselines follow the loaded values, so the next undoable edit returns to what was
			// loaded.
			lastFrequency1 = frequency1;
			lastFrequency2 = frequency2;
			coefficientsChanged = true; // The filter follows the loaded settings, also while playing (an undo).
		}
		return true;
	}
	
	/**
	 * Serializes notch filter parameters.
	 *
	 * <p>Current version is 9 (includes automation).</p>
	 *
	 * @param path destination to write to
	 * @return true if serialization successful
	 */
	@Override
	public boolean save(WriteInterface path) {
		try {
			// Version 9 is above the 8.9 threshold in read(), so the automation lanes written
			// below are always read back. The field order must stay in step with read().
			path.writeFloat(9.f);
			path.writeInt(order);
			path.writeFloat(frequency1);
			path.writeFloat(frequency2);
			if (!frequency1Automation.save(path)) {
				return false;
			}
			if (!frequency2Automation.save(path)) {
				return false;
			}
		} catch (IOException e) {
			Debug.print(new ObfuscatedString(
					new long[] { 7534573474955519218L, 2057635455819035959L,
							7346231891021765676L, -2423293647264033549L,
							-7478401668787466427L, -8396851656740296031L })
					.toString() + e);
			return false;
		}
		return true;
	}
	
	/**
	 * No-op; filter has no close operations.
	 */
	@Override
	public boolean close() {
		return true;
	}
	
	/**
	 * Sets the language for UI text.
	 *
	 * @param languageCode language code to use
	 */
	@Override
	public void setLanguage(String languageCode) {
		this.languageCode = languageCode;
		language.loadLanguage(
				new ObfuscatedString(new long[] { 2964172071043573050L,
						2177099266217123179L, 2422216219354352217L })
						.toString(), this.languageCode);
	}
	
	/**
	 * Returns the number of automation lanes (frequency1 and frequency2).
	 *
	 * @return 2 (one for frequency1, one for frequency2)
	 */
	@Override
	public int getNumAutomations() {
		return 2;
	}
	
	/**
	 * Retrieves an automation lane by index.
	 *
	 * @param index 0 for frequency1, 1 for frequency2
	 * @return Automation object, or null for invalid index
	 */
	@Override
	public Automation getAutomation(int index) {
		// Indices other than 0 and 1 return null.
		switch (index) {
		case 0:
			return frequency1Automation;
		case 1:
			return frequency2Automation;
		}
		return null;
	}
	
	/**
	 * Copies all parameters from another NotchFilter2 instance.
	 *
	 * @param ei effect interface to copy parameters from
	 */
	@Override
	public void setEqual(EffectInterface ei) {
		if (ei == null) {
			return;
		}
		// Other effect types are ignored and leave this filter unchanged.
		if (!(ei instanceof NotchFilter2)) {
			return;
		}
		NotchFilter2 filter = (NotchFilter2) ei;
		order = filter.order;
		frequency1 = filter.frequency1;
		frequency2 = filter.frequency2;
		// This forces apply() to recompute coefficients from the copied parameters.
		needsUpdate = false;
		// Baselines follow the copy, so the next undoable edit returns to the copied values.
		lastFrequency1 = frequency1;
		lastFrequency2 = frequency2;
		frequency1Automation.setEqual(filter.frequency1Automation);
		frequency2Automation.setEqual(filter.frequency2Automation);
	}
	
	/**
	 * Calculates notch filter coefficients for all biquad sections.
	 *
	 * <p>Computes second-order notch coefficients for each cascaded
	 * section. Number of active sections = order / 2.</p>
	 *
	 * @param sampleRate sample rate in Hz
	 * @param auto1 automation offset for frequency1 in Hz
	 * @param auto2 automation offset for frequency2 in Hz
	 */
	private void updateCoefficients(float sampleRate, float auto1, float auto2) {
		double f1, f2;
		// The base plus the automation offset is clamped like the setters: 4000 + (-3990) = 10
		// becomes 20 Hz.
		f1 = Math.max(20, Math.min(20000, frequency1 + auto1));
		f2 = Math.max(20, Math.min(20000, frequency2 + auto2));
		double alpha, beta, gamma;
		// The notch is limited to 0.49 of the sample rate, which keeps omega / 2 below π/2.
		double omega = 2.0 * Math.PI * Math.min(f1, 0.49 * sampleRate) / sampleRate;
		// This is the prewarped frequency for the bilinear transform. At 4000 Hz with 44100 Hz
		// sampling, omega ≈ 0.570 and tanOmega ≈ 0.586.
		double tanOmega = 2.0 * Math.tan(omega / 2.0);
		// Q is sampleRate / (2π·f2), so a larger frequency2 gives a lower Q. For example, 2000 Hz
		// at 44100 Hz gives Q ≈ 3.51.
		double Q = 1.0 / (2.0 * Math.PI * f2 / sampleRate);
		// Every active section gets identical coefficients, so order 8 applies the same notch four
		// times.
		for (int i = 0; i < (order / 2); i++) {
			alpha = (Q * 4.0 + Q * tanOmega * tanOmega)
					/ (Q * 4.0 + tanOmega + Q * tanOmega * tanOmega);
			beta = (Q * -8.0 + Q * 2.0 * tanOmega * tanOmega)
					/ (Q * 4.0 + tanOmega + Q * tanOmega * tanOmega);
			gamma = (Q * 4.0 - tanOmega + Q * tanOmega * tanOmega)
					/ (Q * 4.0 + tanOmega + Q * tanOmega * tanOmega);
			// Coefficients are normalized so that a0 = 1. The numerator is symmetric (b0 = b2) and
			// shares b1 with a1.
			numeratorCoeffs[i][0] = alpha;
			numeratorCoeffs[i][1] = beta;
			numeratorCoeffs[i][2] = alpha;
			denominatorCoeffs[i][0] = 1.0;
			denominatorCoeffs[i][1] = beta;
			denominatorCoeffs[i][2] = gamma;
		}
		// Sections at order / 2 and above pass their input through unchanged. apply() runs all four
		// sections, so a set copied to the fade arrays keeps its own section count.
		for (int i = (order / 2); i < 4; i++) {
			for (int j = 0; j < 3; j++) {
				numeratorCoeffs[i][j] = 0.f;
				denominatorCoeffs[i][j] = 0.f;
			}
			numeratorCoeffs[i][0] = 1.0;
			denominatorCoeffs[i][0] = 1.0;
		}
		// History is cleared so the new coefficients do not start from state built by the old
		// ones. apply() copies that state to the fade buffers before calling this.
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 2; j++) {
				historyIn1[i][j] = 0.0;
				historyOut1[i][j] = 0.0;
				historyIn2[i][j] = 0.0;
				historyOut2[i][j] = 0.0;
			}
		}
		// apply() skips its initial calculation while this stays true.
		needsUpdate = true;
	}
	
	/**
	 * Applies the notch filter to audio buffer with automation and fade support.
	 *
	 * <p><strong>Algorithm:</strong></p>
	 * <ol>
	 *   <li>Calculate coefficients with automation offset</li>
	 *   <li>For each sample in buffer:
	 *     <ul>
	 *       <li>Process through cascaded second-order notch sections</li>
	 *       <li>Each section applies: y[n] = b0×x[n] + b1×x[n-1] + b2×x[n-2] 
	 *           - a1×y[n-1] - a2×y[n-2]</li>
	 *       <li>Handle fade transitions for coefficient changes</li>
	 *       <li>Apply to each channel independently</li>
	 *     </ul>
	 *   </li>
	 * </ol>
	 *
	 * @param buffer interleaved audio samples (modified in-place)
	 * @param sideChain ignored (notch uses single signal)
	 * @param numChannels number of audio channels
	 * @param channelMode 0=all, 1=left only, 2=right only
	 * @param sampleRate sample rate in Hz
	 * @param startSec starting time in seconds
	 * @param r0 start of the processed region in seconds, negative for none
	 * @param r1 end of the processed region in seconds, negative for none
	 * @return true (always successful)
	 */
	@Override
	public boolean apply(int[] buffer, int[] sideChain, int numChannels, int channelMode,
            float sampleRate, double startSec, double r0, double r1) {
	// This is seconds per interleaved int. Because t counts ints, t * streamTime is the frame
	// time; at 44100 Hz stereo, t = 2 gives 1/44100 s.
	double streamTime = 1.0/(sampleRate * numChannels);
		int t;
		float auto1 = 0.f;
		float auto2 = 0.f;
		double input1 = 0.0;
		double output1 = 0.0;
		double input2 = 0.0;
		double output2 = 0.0;
		double fadeInput1;
		double fadeOutput1 = 0.0;
		double fadeInput2;
		double fadeOutput2 = 0.0;
		double time = startSec;
		synchronized (this) {
			// Coefficients are computed here only on the first buffer after startPlay() or
			// setEqual(), using the automation at startSec.
			if (!needsUpdate) {
				if (frequency1Automation.getIsActive()) {
					auto1 = frequency1Automation.getValueAt(time);
				}
				if (frequency2Automation.getIsActive()) {
					auto2 = frequency2Automation.getValueAt(time);
				}
				updateCoefficients(sampleRate, auto1, auto2);
			}
			// Buffers that end before r0 or start after r1 return unchanged and do not advance the
			// filter history.
			if (r0 >= 0 && (startSec + (((double) buffer.length)*streamTime)) < r0) {
				return true;
			}
			if (r1 >= 0 && startSec > r1) {
				return true;
			}
			// Only the first two channels of each frame are filtered; any further channels are
			// skipped by the stride.
			for (t = 0; t < buffer.length; t += numChannels) {
				time = startSec + ((double)t)*streamTime;
				float autoValue1 = 0.f;
				if (frequency1Automation.getIsActive()) {
					autoValue1 = frequency1Automation.getValueAt(time);
				}
				float autoValue2 = 0.f;
				if (frequency2Automation.getIsActive()) {
					autoValue2 = frequency2Automation.getValueAt(time);
				}
				// Recalculate when an automated frequency moved by more than 1.4%
				if (fadeProgress >= 1.0f &&
						(Math.abs((frequency1 + lastAutoValue1) / (frequency1 + autoValue1)) > 1.014 ||
						Math.abs((frequency1 + autoValue1) / (frequency1 + lastAutoValue1)) > 1.014 ||
						Math.abs((frequency2 + autoValue2) / (frequency2 + lastAutoValue2)) > 1.014 ||
						Math.abs((frequency2 + lastAutoValue2) / (frequency2 + autoValue2)) > 1.014)) {
					// Ratios are taken both ways, so a drop counts like a rise. With a base of
					// 4000, an offset moving from 0 to 60 gives 4060/4000 = 1.015, which is above
					// 1.014. The new offsets become the reference for the next check.
					coefficientsChanged = true;
					lastAutoValue1 = autoValue1;
					lastAutoValue2 = autoValue2;
				}
                // A pending change starts a crossfade only when none is running; otherwise it
                // waits. The current coefficients and history become the outgoing filter, which
                // keeps running from its present state.
                if (coefficientsChanged && fadeProgress >= 1) {
                    for (int i = 0; i < numeratorCoeffs.length; i++) {
                        for (int j = 0; j < numeratorCoeffs[i].length; j++) {
                            fadeNumeratorCoeffs[i][j] = numeratorCoeffs[i][j];
                            fadeDenominatorCoeffs[i][j] = denominatorCoeffs[i][j];
                        }
                    }
                    for (int i = 0; i < 4; i++) {
                        for (int j = 0; j < 2; j++) {
                            fadeHistoryIn1[i][j] = historyIn1[i][j];
                            fadeHistoryOut1[i][j] = historyOut1[i][j];
                            fadeHistoryIn2[i][j] = historyIn2[i][j];
                            fadeHistoryOut2[i][j] = historyOut2[i][j];
                            historyIn1[i][j] = 0.0;
                            historyOut1[i][j] = 0.0;
                            historyIn2[i][j] = 0.0;
                            historyOut2[i][j] = 0.0;
                        }
                    }
                    // The incoming filter starts from cleared history, with coefficients for this
                    // frame's automation.
                    updateCoefficients(sampleRate, autoValue1, autoValue2);
                    coefficientsChanged = false;
                    // fadeProgress drops by 1/sampleRate per frame, so a crossfade lasts about one
                    // second: roughly 44100 frames at 44100 Hz.
                    fadeProgress = 1-1.f / (sampleRate * 1.f);
                }
                if (fadeProgress < 1) {
                    fadeProgress -= 1.f / (sampleRate * 1.f);
                }
                // Reaching 0 ends the crossfade and allows the next one.
                if (fadeProgress <= 0) {
                    fadeProgress = 1.f;
                }
				// Sections run in series. For i > 0 the input is historyOut[i - 1][1], the output
				// the previous section just produced for this frame.
				for (int i = 0; i < 4; i++) {
					if (i == 0) {
						input1 = buffer[t];
					} else {
						input1 = historyOut1[i - 1][1];
					}
					// Index [1] holds the previous sample and [0] the one before it; the shifting
					// below must follow this calculation.
					output1 = numeratorCoeffs[i][0] * input1 +
					     numeratorCoeffs[i][1] * historyIn1[i][1] +
					     numeratorCoeffs[i][2] * historyIn1[i][0] -
					     denominatorCoeffs[i][1] * historyOut1[i][1] -
					     denominatorCoeffs[i][2] * historyOut1[i][0];
					historyIn1[i][0] = historyIn1[i][1];
					historyIn1[i][1] = input1;
					historyOut1[i][0] = historyOut1[i][1];
					historyOut1[i][1] = output1;
                    // The outgoing filter runs in parallel on the same input only while a
                    // crossfade is active.
                    if (fadeProgress < 1 && fadeProgress > 0) {
                        if (i == 0) {
                            fadeInput1 = buffer[t];
                        } else {
                            fadeInput1 = fadeHistoryOut1[i-1][1];
                        }
                        fadeOutput1 = fadeNumeratorCoeffs[i][0]*fadeInput1 +
                                  fadeNumeratorCoeffs[i][1]*fadeHistoryIn1[i][1] +
                                  fadeNumeratorCoeffs[i][2]*fadeHistoryIn1[i][0] -
                                  fadeDenominatorCoeffs[i][1]*fadeHistoryOut1[i][1] -
                                  fadeDenominatorCoeffs[i][2]*fadeHistoryOut1[i][0];
                        fadeHistoryIn1[i][0] = fadeHistoryIn1[i][1];
                        fadeHistoryIn1[i][1] = fadeInput1;
                        fadeHistoryOut1[i][0] = fadeHistoryOut1[i][1];
                        fadeHistoryOut1[i][1] = fadeOutput1;
                    }
					// The second channel uses the same coefficients with its own history.
					if (numChannels > 1) {
						if (i == 0) {
						    input2 = buffer[t + 1];
						} else {
						    input2 = historyOut2[i - 1][1];
						}
						output2 = numeratorCoeffs[i][0] * input2 +
						         numeratorCoeffs[i][1] * historyIn2[i][1] +
						         numeratorCoeffs[i][2] * historyIn2[i][0] -
						         denominatorCoeffs[i][1] * historyOut2[i][1] -
						         denominatorCoeffs[i][2] * historyOut2[i][0];
						historyIn2[i][0] = historyIn2[i][1];
						historyIn2[i][1] = input2;
						historyOut2[i][0] = historyOut2[i][1];
						historyOut2[i][1] = output2;
                        if (fadeProgress < 1 && fadeProgress > 0) {
                            if (i == 0) {
                                fadeInput2 = buffer[t + 1];
                            } else {
                                fadeInput2 = fadeHistoryOut2[i - 1][1];
                            }
                            fadeOutput2 = fadeNumeratorCoeffs[i][0] * fadeInput2 +
                                      fadeNumeratorCoeffs[i][1] * fadeHistoryIn2[i][1] +
                                      fadeNumeratorCoeffs[i][2] * fadeHistoryIn2[i][0] -
                                      fadeDenominatorCoeffs[i][1] * fadeHistoryOut2[i][1] -
                                      fadeDenominatorCoeffs[i][2] * fadeHistoryOut2[i][0];
                            fadeHistoryIn2[i][0] = fadeHistoryIn2[i][1];
                            fadeHistoryIn2[i][1] = fadeInput2;
                            fadeHistoryOut2[i][0] = fadeHistoryOut2[i][1];
                            fadeHistoryOut2[i][1] = fadeOutput2;
                        }
					}
				}
                // While fading, the outgoing output starts near full weight and the incoming one
                // takes over as fadeProgress falls. At 0.25, the mix is 25% old and 75% new.
                if (fadeProgress < 1 && fadeProgress > 0) {
                    output1 = (fadeProgress * fadeOutput1) + ((1 - fadeProgress) * output1);
                    if (numChannels > 1) {
                        output2 = (fadeProgress * fadeOutput2) + ((1 - fadeProgress) * output2);
                    }
                }
                // Channel 1 stays dry before r0, or with two or more channels when channelMode is
                // neither 0 nor 1. Mono input is processed regardless of channelMode.
                if ((numChannels >= 2 && (channelMode != 0) && (channelMode != 1)) || time < r0) {
                    // first channel is left unchanged
                } else if (time < r0 + 0.05) {
                    // This is a linear 50 ms ramp from dry to filtered after r0; at r0 + 0.025 s,
                    // ramp is 0.5.
                    double ramp = (time - r0)/0.05;
                    buffer[t] = (int)Math.min(Math.max((1.f - ramp) * buffer[t] + ramp * output1, Integer.MIN_VALUE),
                            Integer.MAX_VALUE);
                } else if (time < r1 - 0.05 || r1 < 0.0f) {
                    // The output is fully filtered between the ramps, or to the end when r1 is
                    // negative. The value is clamped to the int range before the cast.
                    buffer[t] = (int)Math.min(Math.max(output1, Integer.MIN_VALUE), Integer.MAX_VALUE);
                } else if (time < r1) {
                    // This mirrors the ramp back to dry over the last 50 ms before r1. From r1 on,
                    // samples stay dry although the filter history keeps advancing.
                    double ramp = (r1 - time)/0.05;
                    buffer[t] = (int)Math.min(Math.max((1.f - ramp) * buffer[t] + ramp * output1, Integer.MIN_VALUE),
                            Integer.MAX_VALUE);
                }
                // Channel 2 is processed only for channelMode 0 or 2, with the same ramps as
                // channel 1.
                if (numChannels > 1 && (channelMode == 0 || channelMode == 2) && !(time < r0)) {
                    if (time < r0 + 0.05) {
                        double ramp = (time - r0)/0.05;
                        buffer[t + 1] = (int)Math.min(Math.max((1.f - ramp) * buffer[t + 1] + ramp * output2, Integer.MIN_VALUE),
                                Integer.MAX_VALUE);
                    } else if (time < r1 - 0.05 || r1 < 0.0f) {
                        buffer[t + 1] = (int)Math.min(Math.max(output2, Integer.MIN_VALUE), Integer.MAX_VALUE);
                    } else if (time < r1) {
                        double ramp = (r1 - time)/0.05;
                        buffer[t + 1] = (int)Math.min(Math.max((1.f - ramp) * buffer[t + 1] + ramp * output2, Integer.MIN_VALUE),
                                Integer.MAX_VALUE);
                    }
                }
			}
		}
		return true;
	}
}
