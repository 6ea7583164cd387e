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

import javax.swing.event.EventListenerList;

/**
 * Noise gate, with lookahead and level meters.
 */
public class NoiseGate extends Undo implements AutomationOwnerInterface, EffectInterface {
	/**
	 * The threshold (turn off below this sound level).
	 */
	float threshold = -30.0F;

	/**
	 * The attack time (transition from off to on).
	 */
	int attack = 5;

	/**
	 * The release time (transition from on to off).
	 */
	int release = 10;
	
	/**
	 * Lookahead, in ms.
	 */
	float lookahead = 0.0F;

	/**
	 * The threshold automation.
	 */
	private Automation thresholdAutomation;

	/**
	 * The attack automation.
	 */
	private Automation attackAutomation;

	/**
	 * The release automation.
	 */
	private Automation releaseAutomation;

	/**
	 * Window for RMS calculations
	 */
	private transient float[] window = null;
	
	/**
	 * True if the window has been initialized.
	 */
	private transient boolean initialized = false;
	
	/**
	 * Data history.
	 */
	private transient IntRingBuffer history = new IntRingBuffer();
	
	/**
	 * Current envelope, left channel.
	 */
	private transient float envelope = 1;
	
	/**
	 * Current envelope, right channel.
	 */
	private transient float envelopeRight = 1;
	
	/**
	 * The threshold (turn off below this sound level) from the last UI event.
	 */
	private transient float lastThreshold = threshold;

	/**
	 * The attack time (transition from off to on)  from the last UI event.
	 */
	private transient int lastAttack = attack;

	/**
	 * The release time (transition from on to off) from the last UI event.
	 */
	private transient int lastRelease = release;
	
	/**
	 * Lookahead, in ms, from the last UI event.
	 */
	private transient float lastLookahead = lookahead;

	/**
	 * Language for strings.
	 */
	private transient String language = new ObfuscatedString(new long[] { -6481627138822383546L, -4387448050672060813L }).toString();

	/**
	 * Text strings, for languages.
	 */
	transient LanguageObject strings = new LanguageObject();
	
	/**
	 * 20/log(10), used for conversion from linear to dB
	 */
	private final static double NEPER_TO_DB = 20 / Math.log(10);

	/**
	 * log(10)/20, used for conversion from dB to linear
	 */
	private final static double DB_TO_NEPER = Math.log(10) / 20;
	
	/**
	 * True if playing.
	 */
	transient boolean playing;
	
	/**
	 * Pending state flag.
	 */
	transient boolean pending;
	
	/**
	 * Event listeners.
	 */
	transient EventListenerList listeners;

	/**
	 * Level meter, left channel.
	 */
	transient RunningAverage levelMeterLeft;

	/**
	 * Level meter, right channel.
	 */
	transient RunningAverage levelMeterRight;

	/**
	 * Gain meter, left channel.
	 */
	transient RunningAverage gainMeterLeft;

	/**
	 * Gain meter, right channel.
	 */
	transient RunningAverage gainMeterRight;

	/**
	 * Default constructor.
	 */
	public NoiseGate() {
		// Load language
		strings.loadLanguage(new ObfuscatedString(
				new long[] { 8891968967516646935L, -2221566755107399224L, -8313475946203588078L })
				.toString(), language);
		// Create automations
		thresholdAutomation = new Automation();
		thresholdAutomation.setTitle(strings.get(new ObfuscatedString(
				new long[] { 4180707271400054351L, 5186297158887550145L, -6993312079130231458L, 5496550081573238024L }).toString()));
		// Automation ranges are offsets around the base parameter, not absolute values.
		thresholdAutomation.setMinimum(-40.0f);
		thresholdAutomation.setMaximum(40.0f);
		thresholdAutomation.setDisplayLabel("dB");
		thresholdAutomation.setDisplayDecimals(1);
		attackAutomation = new Automation();
		attackAutomation.setTitle(strings.get(new ObfuscatedString(
				new long[] { 4163842177791520944L, 370325643946376759L, -6582505064034440765L, 7576502115429068840L }).toString()));
		attackAutomation.setMinimum(-100.0f);
		attackAutomation.setMaximum(100.0f);
		attackAutomation.setDisplayLabel("ms");
		attackAutomation.setDisplayDecimals(0);
		releaseAutomation = new Automation();
		releaseAutomation.setTitle(strings.get(new ObfuscatedString(
				new long[] { 5157656333321460973L, 710517598000269612L, 8722399542072020297L, 3976559330619013797L }).toString()));
		releaseAutomation.setMinimum(-500.0f);
		releaseAutomation.setMaximum(500.0f);
		releaseAutomation.setDisplayLabel("ms");
		releaseAutomation.setDisplayDecimals(0);

		// Variables, meters etc.
		playing = false;
		pending = false;
		listeners = new EventListenerList();
		levelMeterLeft = new RunningAverage(this);
		levelMeterRight = new RunningAverage(this);
		gainMeterLeft = new RunningAverage(this);
		gainMeterRight = new RunningAverage(this);
	}

	/*** Plugin parameters ***/
	
	/**
	 * Sets threshold.
	 * @param threshold the threshold, in dB
	 * @param createUndo true to create undo event
	 */
	public final void setThreshold(float threshold, boolean createUndo) {
		// An out-of-range value is only logged, then clamped.
		if ((threshold < -50) || (threshold > -10)) {
			Debug.print(new ObfuscatedString(new long[] { -6531753105329686399L, -3964708503237974382L, 353615459959690968L, -1201728776068649710L,
					-5427227897558150657L, 2765260064136006474L, -4455451846404999495L, 1074051192808705046L }).toString());
		}
		// Safety
		threshold = Math.max(-50, Math.min(-10, threshold));
		// Update
		synchronized (this) {
			// Put the old value back before firing, so the undo event sees the previous state, and
			// then store the new one. Nothing is fired when the value is unchanged or createUndo
			// is false.
			if ((threshold != lastThreshold) && createUndo) {
				// Undo event
				this.threshold = lastThreshold;
				// Fire undo event
				fireUndoEvent(new UndoEvent(this, strings.get(new ObfuscatedString(new long[] { 9174087841077647287L, 74214940185604884L,
						4274622517932048678L, -224193837904184272L, 2347423500963604634L }).toString())));
				// Ready for next undo event
				lastThreshold = threshold;
			}
			// The value is always stored, whether or not an undo event was fired.
			this.threshold = threshold;
		}
	}
	
	/**
	 * Sets attack time.
	 * @param attack The attack time in ms.
	 * @param createUndo true to create undo event
	 */
	public final void setAttack(int attack, boolean createUndo) {
		if ((attack < 0) || (attack > 100)) {
			Debug.print(new ObfuscatedString(new long[] { -1037173535281869848L, -4337038113511703479L, -5684194620185076794L, -7722003570973183953L,
					-915847395576340651L, 6871288136734781536L, -8707306330948048764L }).toString());
		}
		// Safety
		attack = (int) Math.max(0, Math.min(100, attack));
		// Update
		synchronized (this) {
			if ((attack != lastAttack) && createUndo) {
				// Undo event
				this.attack = lastAttack;
				// Fire undo event
				fireUndoEvent(new UndoEvent(this, strings.get(new ObfuscatedString(new long[] { 4636637530354061972L, 2231963301673419855L,
						-1721936117517380560L, -1763765804656591387L }).toString())));
				// Ready for next undo event
				lastAttack = attack;
			}
			this.attack = attack;
		}
	}
	
	/**
	 * Sets release time.
	 * @param release The release time in ms.
	 * @param createUndo true to create undo event.
	 */
	public final void setRelease(int release, boolean createUndo) {
		if ((release < 0) || (release > 500)) {
			Debug.print(new ObfuscatedString(new long[] { 6567326015063811906L, -5188276290253560212L, 5082762520102846660L, -2710152061008843735L,
					750267314864771472L, -5513333200836831667L, 8386004096115939468L }).toString());
		}
		// Safety
		release = (int) Math.max(0, Math.min(500, release));
		// Update
		synchronized (this) {
			if ((release != lastRelease) && createUndo) {
				// Undo event
				this.release = lastRelease;
				// Fire undo event
				fireUndoEvent(new UndoEvent(this, strings.get(new ObfuscatedString(new long[] { -7870901536822985693L, -1734111638904114212L,
						-8385657755600167560L, -5304095505255654464L }).toString())));
				// Ready for next undo event
				lastRelease = release;
			}
			this.release = release;
		}
	}
	
	/**
	 * Sets lookahead.
	 * @param lookahead Lookahead, in ms.
	 * @param createUndo true to create undo event.
	 */
	public final void setLookahead(float lookahead, boolean createUndo) {
		// An out-of-range value is logged and then clamped to 0..10. The cast also truncates to
		// whole milliseconds, so 2.7 becomes 2.0.
		if ((lookahead < 0) || (lookahead > 10)) {
			Debug.print(new ObfuscatedString(new long[] { -7856444319668184483L, -7000511730740488653L, 2563445355900966660L, -2832036639422361416L,
					4628157517368494197L, 3561859477674511608L, 7593869992354396411L }).toString());
		}
		// Safety
		lookahead = (int) Math.max(0, Math.min(10, lookahead));
		// Update
		synchronized (this) {
			if ((lookahead != lastLookahead) && createUndo) {
				// Undo event
				this.lookahead = lastLookahead;
				// Fire undo event
				fireUndoEvent(new UndoEvent(this, strings.get(new ObfuscatedString(new long[] { 4822914922844837641L, 2454192037480710545L,
						-7584971290064529677L, -8926602534322308114L, -3362691657978605726L }).toString())));
				// Ready for next undo event
				lastLookahead = lookahead;
			}
			this.lookahead = lookahead;
		}
	}

	/**
	 * Saves effect to file.
	 * @param out Output used to save the effect.
	 * @return true if successful.
	 */
	public boolean save(WriteInterface out) {
		// The file layout is version, threshold, attack, release, lookahead, then the threshold,
		// attack and release automations in that order. read() must mirror this order.
		try {
			// Save version
			out.writeFloat(9);
			// Save normal (non-automation) values
			out.writeFloat(threshold);
			out.writeInt(attack);
			out.writeInt(release);
			out.writeFloat(lookahead);

			// *** Automations ***
			if (!thresholdAutomation.save(out)) {
				return false;
			}
			if (!attackAutomation.save(out)) {
				return false;
			}
			if (!releaseAutomation.save(out)) {
				return false;
			}
		} catch (IOException e) {
			// Failure
			Debug.print(new ObfuscatedString(new long[] { -4837121952496210215L, 3679248117627221646L, 6160151686458639166L, -7206278860068154413L,
					-8522265391517162301L, -2923034314389908727L }).toString() + e);
			return false;
		}
		return true;
	}

	/**
	 * Reads effect from file.
	 * @param in Input to read from.
	 * @return true if successful.
	 */
	public boolean read(ReadInterface in) {
		synchronized (this) {
			try {
				// Read version
				float version;
				// Files with version below 9 store the threshold as an int.
				if ((version = in.readFloat()) < 9) {
					threshold = in.readInt();
				} else {
					threshold = in.readFloat();
				}
				attack = in.readInt();
				release = in.readInt();
				lookahead = in.readFloat();
				// *** Automations ***
				if (version > 3) {
					// Automations are present only in files with version above 3.
					if (!thresholdAutomation.read(in)) {
						return false;
					}
					if (!attackAutomation.read(in)) {
						return false;
					}
					if (!releaseAutomation.read(in)) {
						return false;
					}
				}
			} catch (IOException e) {
				// Failure
				Debug.print(new ObfuscatedString(new long[] { -2223685886264534404L, -5200690491844003499L, -3395331429564461912L, 2511986772150127979L,
						-9076400491844429413L, -7623114332929875610L }).toString() + e);
				return false;
			}
		}
		// Initialize last values
		lastThreshold = threshold;
		// These are reset so the next setter compares against the loaded values.
		lastAttack = attack;
		lastRelease = release;
		lastLookahead = lookahead;
		// Success
		return true;
	}

	/**
	 * Query whether side-chaining is allowed for this effect.
	 * @return True if side-chaining is allowed.
	 */
	public boolean allowsSideChaining() {
		return false;
	}

	/**
	 * Gets number of automations owned by this object.
	 * @return Number of automations owned by this object.
	 */
	public int getNumAutomations() {
		// This must equal the number of cases in getAutomation.
		return 3;
	}

	/**
	 * Gets given automation (indexed by a non-negative integer).
	 * @param number Number (index) of the automation to retrieve.
	 * @return Automation.
	 */
	public Automation getAutomation(int number) {
		// Indices outside 0..2 return null.
		switch (number) {
		case 0:
			return thresholdAutomation;
		case 1:
			return attackAutomation;
		case 2:
			return releaseAutomation;
		}
		// Out of range
		return null;
	}
	
	/*******************/
	/*** EFFECT DATA ***/
	/*******************/

	/**
	 * Closes data objects.
	 * @return true if successful
	 */
	public boolean close() {
		// Nothing to do in this case
		return true;
	}

	/**
	 * Starts real-time processing.
	 * @return true if successful
	 */
	public boolean startPlay() {
		// Make sure we reset history
		history.reset();
		// An envelope of 1 means the gate starts open.
		envelope = 1;
		envelopeRight = 1;
		// Clear peak meter
		levelMeterLeft.reset();
		levelMeterRight.reset();
		gainMeterLeft.reset();
		gainMeterRight.reset();
		// OK
		playing = true;
		// Notify listeners
		notifyListeners(new NoiseGateEvent(this, this, true));
		// OK
		return true;
	}

	/**
	 * Stops real-time processing.
	 */
	public void stopPlay() {
		// OK
		playing = false;
		// Notify listeners
		notifyListeners(new NoiseGateEvent(this, this, false));
	}

	/**
	 * Determines whether more data is ready to be processed.
	 * @return true if more data is ready to be processed
	 */
	public boolean hasData() {
		if (history.available() > 0) {
			return true;
		}
		return false;
	}

	/*******************/
	/*** UI SUPPORT ****/
	/*******************/

	/**
	 * Sets the language.
	 * @param language the language to set
	 */
	public void setLanguage(String language) {
		this.language = language;
		// Reload text
		strings.loadLanguage(new ObfuscatedString(
				new long[] { 8891968967516646935L, -2221566755107399224L, -8313475946203588078L })
				.toString(), this.language);
	}

	/*** Data processing ***/

	/**
	 * Gate a chunk of data.
	 * @param data Input and output data. Samples are scaled to the -2^31 -> 2^31 range.
	 * @param data2 Not used by this effect.
	 * @param numChannels The number of channels of the audio file.
	 * @param channelsToProcess The channels that must be processed.
	 * @param sampleRate The sample rate of the audio file, 
	 * @param startPositionSeconds Start position of 'data' in the audio file, in seconds.
	 * @param crossfadeInStartSeconds At this time, a linear fade from NOTHING to 'in' begins. Negative for no fade-in.
	 * @param crossfadeOutStartSeconds At this time, a linear fade from 'in' to NOTHING begins. Negative for no fade-out.
	 * @return True if successful.
	 */
	public boolean apply(int[] data, int data2[], int numChannels, int channelsToProcess, float sampleRate,
			double startPositionSeconds, double crossfadeInStartSeconds, double crossfadeOutStartSeconds) {
		// Constants
		final int WINDOW_SIZE = 200;
		// Variables
		float thresholdNow, attackNow, releaseNow, levelMax;
		// Sample
		double timeNow;
		int i, k;
		// Envelopes
		float envAttack, envRelease;
		int bDataLeft, bData2Left = 0, bData2Right = 0, bData2Gain = 0, oDataLeft, oData2Left, oData2Right, oData2Gain;
		// These hold the gated output for the current frame. They start at 0 and keep their last
		// value when no gain buffer is ready.
		float pSL = 0, pSR = 0;
		float chIn1, chIn2;
		// Length of the lookahead, in samples
		int numLookahead;
		// Time increment per sample
		final double DELTA_T = 1.0 / (sampleRate * numChannels);
		// For level and gain display
		float desiredGain, levelGated;
		int[] bufDataLeft = null, bufData2Left = null, bufData2Right = null, bufData2Gain = null;
		
		
		// Synchronize from this point on
		synchronized (this) {
			// Initialize window, for RMS calculation
			if (!initialized) {
				if (window == null) {
					window = new float[WINDOW_SIZE];
				}
				if (window.length != WINDOW_SIZE) {
					window = new float[WINDOW_SIZE];
				}
				// Fill window
				FilterMath.fillWindow(window);
				// Invert window, which is causal
				for (i = 0; i < (window.length / 2); i++) {
					float temp = window[i];
					window[i] = window[window.length - i - 1];
					window[window.length - i - 1] = temp;
				}
				// The window is built once. setEqual clears the flag, so it is rebuilt on the next
				// apply.
				initialized = true;
			}
	
			// If out of selected area, do not process at all
			if ((crossfadeInStartSeconds >= 0) && ((startPositionSeconds + data.length * DELTA_T + window.length
					/ sampleRate) < crossfadeInStartSeconds)) {
				// Returning true leaves data untouched. This happens when the whole block, plus
				// the window duration, ends before the fade-in.
				return true;
			}
			// Blocks starting after the fade-out start are also passed through unchanged.
			if ((crossfadeOutStartSeconds >= 0) && startPositionSeconds > crossfadeOutStartSeconds) {
				return true;
			}

			// Current parameter values
			thresholdNow = threshold;
			attackNow = attack;
			releaseNow = release;
			// Calculate coefficients for envelope
			if (attackNow > 0) {
				envAttack = ((float) (1 - Math.exp(thresholdNow * DB_TO_NEPER))) / (attackNow * sampleRate * 0.001F);
			} else {
				envAttack = ((float) (1 - Math.exp(thresholdNow * DB_TO_NEPER))) / (sampleRate * 0.001F);
			}
			if (releaseNow > 0) {
				envRelease = ((float) (1 - Math.exp(thresholdNow * DB_TO_NEPER))) / (releaseNow * sampleRate * 0.001F);
			} else {
				envRelease = ((float) (1 - Math.exp(thresholdNow * DB_TO_NEPER))) / (sampleRate * 0.001F);
			}
			// Set up access circular history;
			history.allocate(Math.round((WINDOW_SIZE + 10 
					* sampleRate * 0.001F) * numChannels / data.length) + 4, data.length);
			history.write(data);
			// Set up pointers to relevant data, and update to account for window size
			bData2Left = history.available() - 1;
			// Each pointer is a pair: b is the history block index and o is the offset inside that
			// block. Start 200 frames back, then step back whole blocks until the offset is
			// non-negative. For stereo with 1024-sample blocks, -400 becomes 624 in the block
			// before the newest.
			oData2Left = -WINDOW_SIZE * numChannels;
			while (oData2Left < 0) {
				oData2Left += data.length;
				bData2Left--;
			}
			// A negative block index means too little history exists yet, as at the start of
			// playback. The buffer then stays null, and the window and gain steps below are
			// skipped.
			if (bData2Left >= 0) {
				bufData2Left = history.peek(bData2Left);
			}
			// Center of the window
			bData2Right = history.available() - 1;
			// The window center lies 101 frames back, one frame past the middle of the 200-frame
			// window.
			oData2Right = -((WINDOW_SIZE / 2) + 1) * numChannels;
			while (oData2Right < 0) {
				oData2Right += data.length;
				bData2Right--;
			}
			if (bData2Right >= 0) {
				bufData2Right = history.peek(bData2Right);
			}
			// Lookahead
			bData2Gain = history.available() - 1;
			// The gain is applied to a sample this many frames behind the newest one, so the level
			// is measured ahead of the sample being gated. At 44100 Hz with 10 ms lookahead this
			// is 101 + 441 = 542 frames.
			numLookahead = (int) ((WINDOW_SIZE / 2) + 1 + lookahead * sampleRate * 0.001f);
			oData2Gain = -numLookahead * numChannels;
			while (oData2Gain < 0) {
				oData2Gain += data.length;
				bData2Gain--;
			}
			if (bData2Gain >= 0) {
				bufData2Gain = history.peek(bData2Gain);
			}
			// Clean up history
			while ((bData2Left > 0) && (bData2Right > 0) && (bData2Gain > 0)) {
				history.discard();
				bData2Left--;
				bData2Right--;
				bData2Gain--;
			}
			
			// Process the data
			for (i = 0; i < data.length; i += numChannels) {
				// Keep track of time
				timeNow = startPositionSeconds + i * DELTA_T;
				// Get automations and clip
				float thresholdAdd = 0;
				if (thresholdAutomation.getIsActive()) {
					thresholdAdd = thresholdAutomation.getValueAt(timeNow);
				}
				float attackAdd = 0;
				if (attackAutomation.getIsActive()) {
					attackAdd = attackAutomation.getValueAt(timeNow);
				}
				float releaseAdd = 0;
				if (releaseAutomation.getIsActive()) {
					releaseAdd = releaseAutomation.getValueAt(timeNow);
				}
				// The automation value is an offset added to the base value, and the sum is
				// clipped to the same ranges the setters enforce.
				float thresholdEff = Math.min(-10, Math.max(-50, thresholdNow + thresholdAdd));
				float attackEff = Math.min(100, Math.max(0, attackNow + attackAdd));
				float releaseEff = Math.min(500, Math.max(0, releaseNow + releaseAdd));
				// Calculate coefficients for envelope, based on the modified values
				if (attackEff > 0) {
					// This is the per-frame step of the envelope: (1 - threshold as linear gain)
					// spread over the time in samples. For -30 dB and 5 ms at 44100 Hz: (1 -
					// 0.0316) / 220.5 = 0.00439 per frame. A zero time is treated as 1 ms, which
					// avoids dividing by zero.
					envAttack = ((float) (1 - Math.exp(thresholdEff * DB_TO_NEPER))) / (attackEff * sampleRate * 0.001F);
				} else {
					envAttack = ((float) (1 - Math.exp(thresholdEff * DB_TO_NEPER))) / (sampleRate * 0.001F);
				}
				if (releaseEff > 0) {
					envRelease = ((float) (1 - Math.exp(thresholdEff * DB_TO_NEPER))) / (releaseEff * sampleRate * 0.001F);
				} else {
					envRelease = ((float) (1 - Math.exp(thresholdEff * DB_TO_NEPER))) / (sampleRate * 0.001F);
				}
				// The result of RMS window operation -> channel 1
				chIn1 = 0;
				// And channel 2
				chIn2 = 0;
				// *** PROCESS THE WINDOW ***
				oDataLeft = oData2Left;
				bDataLeft = bData2Left;
				bufDataLeft = bufData2Left;
				// If either window pointer is not ready, both levels stay 0. That reads as -60 dB
				// below, so the frame is gated.
				if ((bDataLeft >= 0) && (bData2Right >= 0) && (bufDataLeft != null) && (bufData2Right != null)) {
					for (k = 0; k < WINDOW_SIZE; k++) {
						// Update pointer(s)
						if (oDataLeft >= data.length) {
							bDataLeft++;
							if (bDataLeft < history.available()) {
								bufDataLeft = history.peek(bDataLeft);
							} else {
								bufDataLeft = data;
							}
							oDataLeft = 0;
						}
						// Samples are scaled to +-1
						chIn1 += bufDataLeft[oDataLeft] * 4.656613E-10f * window[k]; //Integer.MAX_VALUE
						// Samples are interleaved. Only the first two channels are measured and
						// gated.
						if (numChannels > 1) {
							chIn2 += bufDataLeft[oDataLeft + 1] * 4.656613E-10f * window[k];
						}
						// next sample in buffer
						oDataLeft += numChannels;
					}
					// Combine windowed level with the sample at the window center
					chIn1 = (float) Math.sqrt((pSL = bufData2Right[oData2Right] * 4.656613E-10f) * pSL + chIn1 * chIn1);
					if (numChannels > 1) {
						chIn2 = (float) Math.sqrt((pSR = bufData2Right[oData2Right + 1] * 4.656613E-10f) * pSR + chIn2 * chIn2);
					}
				}
				// Next sample in history
				oData2Left += numChannels;
				// Update pointer for next loop
				if (oData2Left >= data.length) {
					bData2Left++;
					oData2Left = 0;
					// A block index outside the stored history falls back to the current data.
					if ((bData2Left < history.available()) && (bData2Left >= 0)) {
						bufData2Left = history.peek(bData2Left);
					} else {
						bufData2Left = data;
					}
				}
				oData2Right += numChannels;
				if (oData2Right >= data.length) {
					bData2Right++;
					oData2Right = 0;
					if ((bData2Right < history.available()) && (bData2Right >= 0)) {
						bufData2Right = history.peek(bData2Right);
					} else {
						bufData2Right = data;
					}
				}
				
				// *** APPLY ENVELOPE ***
				if ((bData2Gain >= 0) && (bufData2Gain != null)) {
					// *** GET THE GAIN ***
					// Level, in dB
					levelMax = -60;
					// A level of zero would make log10 return negative infinity, so silence is
					// floored at -60 dB.
					if (Math.abs(chIn1) > 0) {
						levelMax = (float) (20 * Math.log10(Math.abs(chIn1)));
					}
					// Add to meter
					levelMeterLeft.add(levelMax);
					// Below threshold, gate the signal
					levelGated = levelMax;
					// Below threshold, the target drops the level to -60 dB. For a -40 dB level
					// the desired gain is 10^(-20/20) = 0.1; at or above threshold it is 1.
					if (levelMax < thresholdEff) {
						levelGated = -60;
					}
					// Apply envelope
					desiredGain = (float) Math.exp((levelGated - levelMax) * DB_TO_NEPER);
					// The envelope moves toward the desired gain by at most one step per frame.
					// The release step is used when the gain falls (on to off) and the attack step
					// when it rises (off to on).
					if (desiredGain < envelope) {
						envelope = Math.max(desiredGain, envelope - envRelease);
					} else if (desiredGain > envelope) {
						envelope = Math.min(desiredGain, envelope + envAttack);
					} 
					// Before the fade-in, no gating
					if (timeNow < crossfadeInStartSeconds) {
						// Before the fade-in starts, the gate stays fully open.
						envelope = 1;
					}
					// Set the meter
					gainMeterLeft.add((float) (levelMax + NEPER_TO_DB * Math.log(envelope)));
					// Apply gain to signal
					pSL = bufData2Gain[oData2Gain] * envelope;
					// Right channel
					if (numChannels > 1) {
						// Level, in dB
						levelMax = -60;
						if (Math.abs(chIn2) > 0) {
							levelMax = (float) (20 * Math.log10(Math.abs(chIn2)));
						}
						// Add to meter
						levelMeterRight.add(levelMax);
						// Below threshold, gate the signal
						levelGated = levelMax;
						if (levelMax < thresholdEff) {
							levelGated = -60;
						}
						// Apply envelope
						desiredGain = (float) Math.exp((levelGated - levelMax) * DB_TO_NEPER);
						if (desiredGain < envelopeRight) {
							envelopeRight = Math.max(desiredGain, envelopeRight - envRelease);
						} else if (desiredGain > envelopeRight) {
							envelopeRight = Math.min(desiredGain, envelopeRight + envAttack);
						}
						// Before the fade-in, no gating
						if (timeNow < crossfadeInStartSeconds) {
							envelopeRight = 1;
						}
						// Set the meter
						gainMeterRight.add((float) (levelMax + NEPER_TO_DB * Math.log(envelopeRight)));
						// Apply gain to signal
						pSR = bufData2Gain[oData2Gain + 1] * envelopeRight;
					}
				}
				// Update pointer for next loop
				oData2Gain += numChannels;
				// The gain pointer advances one frame per loop, like the other two pointers.
				if (oData2Gain >= data.length) {
					bData2Gain++;
					oData2Gain = 0;
					if ((bData2Gain < history.available()) && (bData2Gain >= 0)) {
						bufData2Gain = history.peek(bData2Gain);
					} else {
						bufData2Gain = data;
					}
				}


				// *** CROSSFADE ***
				// Left channel, or mono
				if (((numChannels < 2) || (channelsToProcess == 0) || (channelsToProcess == 1)) && 
						!(timeNow < crossfadeInStartSeconds)) {
					// First do crossfade in
					if (timeNow < (crossfadeInStartSeconds + 0.05)) {
						// The mix rises from 0 to 1 over 50 ms after the fade-in start. At 25 ms
						// in, half of the input and half of the gated signal are used.
						final double mix = (timeNow - crossfadeInStartSeconds) / 0.05;
						data[i] = (int) Math.min(Math.max((1 - mix) * data[i] + mix * pSL, -Integer.MAX_VALUE - 1),
								Integer.MAX_VALUE);
					} else if ((timeNow < (crossfadeOutStartSeconds - 0.05)) || (crossfadeOutStartSeconds < 0)) {
						// No fade
						data[i] = (int) Math.min(Math.max(pSL, -Integer.MAX_VALUE - 1), Integer.MAX_VALUE);
					} else {
						// Do fade out
						if (timeNow < crossfadeOutStartSeconds) {
							// The mix falls from 1 to 0 over the last 50 ms before the fade-out
							// start. From that time on, data is left unchanged.
							final double mix = (crossfadeOutStartSeconds - timeNow) / 0.05;
							data[i] = (int) Math.min(Math.max((1 - mix) * data[i] + mix * pSL, -Integer.MAX_VALUE - 1),
									Integer.MAX_VALUE);
						}
					}
				}
				// Right channel
				if ((numChannels > 1) && ((channelsToProcess == 0) || (channelsToProcess == 2)) && 
						!(timeNow < crossfadeInStartSeconds)) {
					// First do crossfade in
					if (timeNow < (crossfadeInStartSeconds + 0.05)) {
						final double mix = (timeNow - crossfadeInStartSeconds) / 0.05;
						data[i + 1] = (int) Math.min(Math.max((1 - mix) * data[i + 1] + mix * pSR, -Integer.MAX_VALUE - 1),
								Integer.MAX_VALUE);
					} else if ((timeNow < (crossfadeOutStartSeconds - 0.05)) || (crossfadeOutStartSeconds < 0)) {
						// No fade
						data[i + 1] = (int) Math.min(Math.max(pSR, -Integer.MAX_VALUE - 1), Integer.MAX_VALUE);
					} else {
						// Do fade out
						if (timeNow < crossfadeOutStartSeconds) {
							final double mix = (crossfadeOutStartSeconds - timeNow) / 0.05;
							data[i + 1] = (int) Math.min(Math.max((1 - mix) * data[i + 1] + mix * pSR, -Integer.MAX_VALUE - 1),
									Integer.MAX_VALUE);
						}
					}
				}
			} // loop
				
			// Success
			return true;
		}
	}

	// *** UI SUPPORT AND AUTOMATIONS ***
	
	/**
	 * Sets the current plugin state equal to the input argument.
	 * @param source The source effect.
	 */
	public void setEqual(EffectInterface source) {
		// Safety
		if (source == null)
			return;
		if (!(source instanceof NoiseGate)) {
			return;
		}
		NoiseGate copyFrom = (NoiseGate) source;
		// Update
		synchronized (this) {
			// The copy runs under this object's lock, so apply never sees a half-copied parameter
			// set.
			threshold = copyFrom.threshold;
			attack = copyFrom.attack;
			release = copyFrom.release;
			lookahead = copyFrom.lookahead;
			// Initialization required
			initialized = false;
			// Initialize last values
			lastThreshold = threshold;
			lastAttack = attack;
			lastRelease = release;
			lastLookahead = lookahead;
			// Automations
			thresholdAutomation.setEqual(copyFrom.thresholdAutomation);
			attackAutomation.setEqual(copyFrom.attackAutomation);
			releaseAutomation.setEqual(copyFrom.releaseAutomation);
		}
	}
	
	/**
	 * Notifies all listeners that the noise gate has changed.
	 */
	private void notifyListeners(NoiseGateEvent e) {
		// Guaranteed to return a non-null array
		Object[] listenersBuffer = listeners.getListenerList();
		// Process the listeners first to last, notifying
		// those that are interested in this event
		for (int i = 0; i < listenersBuffer.length; i += 2) {
			// EventListenerList stores pairs of class and listener, so listeners sit at odd
			// indices.
			if (listenersBuffer[i + 1] instanceof NoiseGateListener) {
				((NoiseGateListener) listenersBuffer[i + 1]).changed();
			}
		}
	}
}
