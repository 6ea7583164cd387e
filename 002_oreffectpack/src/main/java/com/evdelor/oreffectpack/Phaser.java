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
 * The phaser: per channel, four first-order all-pass stages whose break frequencies sit around a
 * centre that a sine oscillator sweeps; the all-pass output, fed back into its input, is mixed
 * with the dry signal, so the notches where the two cancel move with the sweep.
 * <p>
 * The left channel's settings are rate (centre in Hz), start (the spacing of the stages in Hz),
 * feedback (the oscillator's frequency in Hz), depth (how far, as a fraction of the centre, the
 * oscillator moves it), spread (the feedback gain) and offset (the output gain in dB); rate2,
 * end, feedback2, depth2, spread2 and offset2 are the right channel's. effectEnabled locks the
 * channels: the right one then follows the left one's settings and oscillator.
 */
public class Phaser extends Undo implements AutomationOwnerInterface, EffectInterface {

	/**
	 * Automation indexes, as the panel numbers them.
	 */
	public static final byte AUTOMATION_SPREAD = 0;
	public static final byte AUTOMATION_SPREAD2 = 1;
	public static final byte AUTOMATION_RATE = 2;
	public static final byte AUTOMATION_RATE2 = 3;
	public static final byte AUTOMATION_FEEDBACK = 4;
	public static final byte AUTOMATION_FEEDBACK2 = 5;
	public static final byte AUTOMATION_DEPTH = 6;
	public static final byte AUTOMATION_DEPTH2 = 7;
	public static final byte AUTOMATION_START = 8;
	public static final byte AUTOMATION_END = 9;
	public static final byte AUTOMATION_OFFSET = 10;
	public static final byte AUTOMATION_OFFSET2 = 11;
	public static final byte AUTOMATION_DRYMIX = 12;
	public static final byte AUTOMATION_WETMIX = 13;

	boolean effectEnabled = true;
	float spread = 0.5f;
	float spread2 = 0.5f;
	float rate = 1000.0f;
	float rate2 = 1000.0f;
	float feedback = 1.0f;
	float feedback2 = 1.0f;
	float depth = 0.5f;
	float depth2 = 0.5f;
	float start = 50.0f;
	float end = 50.0f;
	float offset = 0.0f;
	float offset2 = 0.0f;
	float dryMix = 1.0f;
	float wetMix = 1.0f;

	private Automation[] automations = new Automation[14];

	/**
	 * The values last recorded for undo; the setters compare against them.
	 */
	private transient boolean undoEffectEnabled = effectEnabled;
	private transient float undoSpread = spread;
	private transient float undoSpread2 = spread2;
	private transient float undoRate = rate;
	private transient float undoRate2 = rate2;
	private transient float undoFeedback = feedback;
	private transient float undoFeedback2 = feedback2;
	private transient float undoDepth = depth;
	private transient float undoDepth2 = depth2;
	private transient float undoStart = start;
	private transient float undoEnd = end;
	private transient float undoOffset = offset;
	private transient float undoOffset2 = offset2;
	private transient float undoDryMix = dryMix;
	private transient float undoWetMix = wetMix;

	private transient String language = "";
	transient LanguageObject strings = new LanguageObject();

	private static final int STAGES = 4;

	/**
	 * Per channel: each stage's last input and output and the chain's last output for the
	 * feedback; per settings set (left, right): the oscillator's phase. startPlay clears them.
	 */
	private transient double[][] allpassIn, allpassOut;
	private transient double[] lastOut, phase;


	/**
	 * The default constructor.
	 */
	public Phaser() {
		strings.loadLanguage("phaser", language);
		automations[AUTOMATION_SPREAD] = newAutomation("spread", -1.0f, 1.0f);
		automations[AUTOMATION_SPREAD2] = newAutomation("spread2", -1.0f, 1.0f);
		automations[AUTOMATION_RATE] = newAutomation("rate", -5000.0f, 5000.0f);
		automations[AUTOMATION_RATE2] = newAutomation("rate2", -5000.0f, 5000.0f);
		automations[AUTOMATION_FEEDBACK] = newAutomation("feedback", -20.0f, 20.0f);
		automations[AUTOMATION_FEEDBACK2] = newAutomation("feedback2", -20.0f, 20.0f);
		automations[AUTOMATION_DEPTH] = newAutomation("depth", -1.0f, 1.0f);
		automations[AUTOMATION_DEPTH2] = newAutomation("depth2", -1.0f, 1.0f);
		automations[AUTOMATION_START] = newAutomation("start", -5000.0f, 5000.0f);
		automations[AUTOMATION_END] = newAutomation("end", -5000.0f, 5000.0f);
		automations[AUTOMATION_OFFSET] = newAutomation("offset", -40.0f, 40.0f);
		automations[AUTOMATION_OFFSET2] = newAutomation("offset2", -40.0f, 40.0f);
		automations[AUTOMATION_DRYMIX] = newAutomation("dryMix", -1.0f, 1.0f);
		automations[AUTOMATION_WETMIX] = newAutomation("wetMix", -1.0f, 1.0f);
		startPlay();
	}

	/**
	 * Each automation is an offset added to its parameter; apply clamps the sum to the
	 * parameter's range.
	 */
	private Automation newAutomation(String key, float minimum, float maximum) {
		Automation automation = new Automation();
		automation.setTitle(strings.get(key));
		automation.setMinimum(minimum);
		automation.setMaximum(maximum);
		automation.setDisplayLabel("");
		automation.setDisplayDecimals(2);
		return automation;
	}

	public LanguageObject getStrings() {
		return strings;
	}

	/**
	 * Locks the channels (true) so the right one follows the left one's settings and oscillator.
	 */
	public void setEffectEnabled(boolean enabled, boolean allowUndo) {
		synchronized (this) {
			if (allowUndo && undoEffectEnabled != enabled) {
				effectEnabled = undoEffectEnabled;
				fireUndoEvent(new UndoEvent(this, strings.get("effectEnabled")));
				undoEffectEnabled = enabled;
			}
			effectEnabled = enabled;
		}
	}

	/**
	 * The setters clamp to the parameter's range. With allowUndo, a value other than the last
	 * recorded one fires an UndoEvent while the field still holds that recorded value.
	 */
	public void setSpread(float value, boolean allowUndo) {
		float newValue = Math.min(1.0f, Math.max(0.0f, value));
		synchronized (this) {
			if (allowUndo && undoSpread != newValue) {
				spread = undoSpread;
				fireUndoEvent(new UndoEvent(this, strings.get("spread")));
				undoSpread = newValue;
			}
			spread = newValue;
		}
	}

	public void setSpread2(float value, boolean allowUndo) {
		float newValue = Math.min(1.0f, Math.max(0.0f, value));
		synchronized (this) {
			if (allowUndo && undoSpread2 != newValue) {
				spread2 = undoSpread2;
				fireUndoEvent(new UndoEvent(this, strings.get("spread2")));
				undoSpread2 = newValue;
			}
			spread2 = newValue;
		}
	}

	public void setRate(float value, boolean allowUndo) {
		float newValue = Math.min(5000.0f, Math.max(0.0f, value));
		synchronized (this) {
			if (allowUndo && undoRate != newValue) {
				rate = undoRate;
				fireUndoEvent(new UndoEvent(this, strings.get("rate")));
				undoRate = newValue;
			}
			rate = newValue;
		}
	}

	public void setRate2(float value, boolean allowUndo) {
		float newValue = Math.min(5000.0f, Math.max(0.0f, value));
		synchronized (this) {
			if (allowUndo && undoRate2 != newValue) {
				rate2 = undoRate2;
				fireUndoEvent(new UndoEvent(this, strings.get("rate2")));
				undoRate2 = newValue;
			}
			rate2 = newValue;
		}
	}

	public void setFeedback(float value, boolean allowUndo) {
		float newValue = Math.min(20.0f, Math.max(0.0f, value));
		synchronized (this) {
			if (allowUndo && undoFeedback != newValue) {
				feedback = undoFeedback;
				fireUndoEvent(new UndoEvent(this, strings.get("feedback")));
				undoFeedback = newValue;
			}
			feedback = newValue;
		}
	}

	public void setFeedback2(float value, boolean allowUndo) {
		float newValue = Math.min(20.0f, Math.max(0.0f, value));
		synchronized (this) {
			if (allowUndo && undoFeedback2 != newValue) {
				feedback2 = undoFeedback2;
				fireUndoEvent(new UndoEvent(this, strings.get("feedback2")));
				undoFeedback2 = newValue;
			}
			feedback2 = newValue;
		}
	}

	public void setDepth(float value, boolean allowUndo) {
		float newValue = Math.min(1.0f, Math.max(0.0f, value));
		synchronized (this) {
			if (allowUndo && undoDepth != newValue) {
				depth = undoDepth;
				fireUndoEvent(new UndoEvent(this, strings.get("depth")));
				undoDepth = newValue;
			}
			depth = newValue;
		}
	}

	public void setDepth2(float value, boolean allowUndo) {
		float newValue = Math.min(1.0f, Math.max(0.0f, value));
		synchronized (this) {
			if (allowUndo && undoDepth2 != newValue) {
				depth2 = undoDepth2;
				fireUndoEvent(new UndoEvent(this, strings.get("depth2")));
				undoDepth2 = newValue;
			}
			depth2 = newValue;
		}
	}

	public void setStart(float value, boolean allowUndo) {
		float newValue = Math.min(5000.0f, Math.max(0.0f, value));
		synchronized (this) {
			if (allowUndo && undoStart != newValue) {
				start = undoStart;
				fireUndoEvent(new UndoEvent(this, strings.get("start")));
				undoStart = newValue;
			}
			start = newValue;
		}
	}

	public void setEnd(float value, boolean allowUndo) {
		float newValue = Math.min(5000.0f, Math.max(0.0f, value));
		synchronized (this) {
			if (allowUndo && undoEnd != newValue) {
				end = undoEnd;
				fireUndoEvent(new UndoEvent(this, strings.get("end")));
				undoEnd = newValue;
			}
			end = newValue;
		}
	}

	public void setOffset(float value, boolean allowUndo) {
		float newValue = Math.min(20.0f, Math.max(-20.0f, value));
		synchronized (this) {
			if (allowUndo && undoOffset != newValue) {
				offset = undoOffset;
				fireUndoEvent(new UndoEvent(this, strings.get("offset")));
				undoOffset = newValue;
			}
			offset = newValue;
		}
	}

	public void setOffset2(float value, boolean allowUndo) {
		float newValue = Math.min(20.0f, Math.max(-20.0f, value));
		synchronized (this) {
			if (allowUndo && undoOffset2 != newValue) {
				offset2 = undoOffset2;
				fireUndoEvent(new UndoEvent(this, strings.get("offset2")));
				undoOffset2 = newValue;
			}
			offset2 = newValue;
		}
	}

	public void setDryMix(float value, boolean allowUndo) {
		float newValue = Math.min(1.0f, Math.max(0.0f, value));
		synchronized (this) {
			if (allowUndo && undoDryMix != newValue) {
				dryMix = undoDryMix;
				fireUndoEvent(new UndoEvent(this, strings.get("dryMix")));
				undoDryMix = newValue;
			}
			dryMix = newValue;
		}
	}

	public void setWetMix(float value, boolean allowUndo) {
		float newValue = Math.min(1.0f, Math.max(0.0f, value));
		synchronized (this) {
			if (allowUndo && undoWetMix != newValue) {
				wetMix = undoWetMix;
				fireUndoEvent(new UndoEvent(this, strings.get("wetMix")));
				undoWetMix = newValue;
			}
			wetMix = newValue;
		}
	}

	public boolean allowsSideChaining() {
		return false;
	}

	/**
	 * Clears the filter state and starts both oscillators at phase 0.
	 */
	public boolean startPlay() {
		synchronized (this) {
			allpassIn = new double[2][STAGES];
			allpassOut = new double[2][STAGES];
			lastOut = new double[2];
			phase = new double[2];
		}
		return true;
	}

	public void stopPlay() {
		// nothing to do
	}

	public boolean hasData() {
		return false;
	}

	/**
	 * Layout: a float 9.13, effectEnabled, the fourteen values in the order of the automations,
	 * then the fourteen automations. read consumes them in the same order.
	 */
	public boolean save(WriteInterface wi) {
		try {
			wi.writeFloat(9.13f);
			wi.writeBoolean(effectEnabled);
			wi.writeFloat(spread);
			wi.writeFloat(spread2);
			wi.writeFloat(rate);
			wi.writeFloat(rate2);
			wi.writeFloat(feedback);
			wi.writeFloat(feedback2);
			wi.writeFloat(depth);
			wi.writeFloat(depth2);
			wi.writeFloat(start);
			wi.writeFloat(end);
			wi.writeFloat(offset);
			wi.writeFloat(offset2);
			wi.writeFloat(dryMix);
			wi.writeFloat(wetMix);
			for (Automation automation : automations) {
				if (!automation.save(wi)) {
					return false;
				}
			}
		} catch (IOException e) {
			Debug.print(e.toString());
			return false;
		}
		return true;
	}

	public boolean read(ReadInterface ri) {
		synchronized (this) {
			try {
				// The leading version float is read and ignored.
				ri.readFloat();
				effectEnabled = ri.readBoolean();
				spread = ri.readFloat();
				spread2 = ri.readFloat();
				rate = ri.readFloat();
				rate2 = ri.readFloat();
				feedback = ri.readFloat();
				feedback2 = ri.readFloat();
				depth = ri.readFloat();
				depth2 = ri.readFloat();
				start = ri.readFloat();
				end = ri.readFloat();
				offset = ri.readFloat();
				offset2 = ri.readFloat();
				dryMix = ri.readFloat();
				wetMix = ri.readFloat();
				for (Automation automation : automations) {
					if (!automation.read(ri)) {
						return false;
					}
				}
			} catch (IOException e) {
				Debug.print(e.toString());
				return false;
			}
			// Loaded values become the baseline for the next undo event.
			undoEffectEnabled = effectEnabled;
			undoSpread = spread;
			undoSpread2 = spread2;
			undoRate = rate;
			undoRate2 = rate2;
			undoFeedback = feedback;
			undoFeedback2 = feedback2;
			undoDepth = depth;
			undoDepth2 = depth2;
			undoStart = start;
			undoEnd = end;
			undoOffset = offset;
			undoOffset2 = offset2;
			undoDryMix = dryMix;
			undoWetMix = wetMix;
		}
		return true;
	}

	public boolean close() {
		return true;
	}

	/**
	 * Sets the language of the effect.
	 */
	public void setLanguage(String language) {
		this.language = language;
		strings.loadLanguage("phaser", this.language);
		String[] keys = {"spread", "spread2", "rate", "rate2", "feedback", "feedback2", "depth",
				"depth2", "start", "end", "offset", "offset2", "dryMix", "wetMix"};
		for (int i = 0; i < getNumAutomations(); i++)
			getAutomation(i).setTitle(strings.get(keys[i]));
	}

	public int getNumAutomations() {
		return automations.length;
	}

	/**
	 * Indexes follow the AUTOMATION_* constants; any other index gives null.
	 */
	public Automation getAutomation(int index) {
		if (index < 0 || index >= automations.length) {
			return null;
		}
		return automations[index];
	}

	/**
	 * Copies settings and automations from another Phaser. A copy is not an undo step.
	 */
	public void setEqual(EffectInterface compareEffect) {
		if (!(compareEffect instanceof Phaser)) {
			return;
		}
		Phaser other = (Phaser) compareEffect;
		synchronized (this) {
			undoEffectEnabled = effectEnabled = other.effectEnabled;
			undoSpread = spread = other.spread;
			undoSpread2 = spread2 = other.spread2;
			undoRate = rate = other.rate;
			undoRate2 = rate2 = other.rate2;
			undoFeedback = feedback = other.feedback;
			undoFeedback2 = feedback2 = other.feedback2;
			undoDepth = depth = other.depth;
			undoDepth2 = depth2 = other.depth2;
			undoStart = start = other.start;
			undoEnd = end = other.end;
			undoOffset = offset = other.offset;
			undoOffset2 = offset2 = other.offset2;
			undoDryMix = dryMix = other.dryMix;
			undoWetMix = wetMix = other.wetMix;
			for (int i = 0; i < automations.length; i++) {
				automations[i].setEqual(other.automations[i]);
			}
		}
	}

	/**
	 * The parameter plus its automation, when active, clamped to the parameter's range.
	 */
	private float value(int index, float value, double time, float minimum, float maximum) {
		if (automations[index].getIsActive()) {
			value += automations[index].getValueAt(time);
		}
		return Math.min(maximum, Math.max(minimum, value));
	}

	/**
	 * Phases interleaved samples frame by frame. Channel 0 uses the left settings, channel 1 the
	 * right ones (further channels alternate). channelMode 0 processes all channels, 1 the left
	 * and 2 the right; mono is always processed. Samples before fadeInStart, or at and after
	 * fadeOutStart, keep their input, and over the 0.05 s after fadeInStart and before
	 * fadeOutStart the output blends from and to the input. A negative fadeOutStart means there
	 * is no end.
	 */
	public boolean apply(int[] buffer,
						 int[] otherBuffer,
						 int numberOfChannels,
						 int channelMode,
						 float sampleRate,
						 double offsetTime,
						 double fadeInStart,
						 double fadeOutStart) {
		double nyquist = 0.45 * sampleRate;
		double[] coefficient = new double[STAGES];
		synchronized (this) {
			if (lastOut.length < numberOfChannels) {
				allpassIn = new double[numberOfChannels][STAGES];
				allpassOut = new double[numberOfChannels][STAGES];
				lastOut = new double[numberOfChannels];
			}
			for (int frame = 0; frame * numberOfChannels < buffer.length; frame++) {
				double time = offsetTime + frame / (double) sampleRate;
				float dry = value(AUTOMATION_DRYMIX, dryMix, time, 0, 1);
				float wet = value(AUTOMATION_WETMIX, wetMix, time, 0, 1);
				for (int c = 0; c < numberOfChannels; c++) {
					int side = c % 2;
					// The locked right channel takes the left settings and oscillator.
					int set = effectEnabled ? 0 : side;
					float centre = set == 0 ? value(AUTOMATION_RATE, rate, time, 0, 5000)
							: value(AUTOMATION_RATE2, rate2, time, 0, 5000);
					float spacing = set == 0 ? value(AUTOMATION_START, start, time, 0, 5000)
							: value(AUTOMATION_END, end, time, 0, 5000);
					float modFrequency = set == 0 ? value(AUTOMATION_FEEDBACK, feedback, time, 0, 20)
							: value(AUTOMATION_FEEDBACK2, feedback2, time, 0, 20);
					float modDepth = set == 0 ? value(AUTOMATION_DEPTH, depth, time, 0, 1)
							: value(AUTOMATION_DEPTH2, depth2, time, 0, 1);
					float gain = set == 0 ? value(AUTOMATION_SPREAD, spread, time, 0, 1)
							: value(AUTOMATION_SPREAD2, spread2, time, 0, 1);
					float outputDb = set == 0 ? value(AUTOMATION_OFFSET, offset, time, -20, 20)
							: value(AUTOMATION_OFFSET2, offset2, time, -20, 20);
					// Each oscillator moves once per frame, on the first channel that uses it.
					if (c == set) {
						phase[set] = (phase[set] + 2 * Math.PI * modFrequency / sampleRate) % (2 * Math.PI);
					}
					double swept = centre * (1 + modDepth * Math.sin(phase[set]));
					for (int k = 0; k < STAGES; k++) {
						double f = Math.min(nyquist, Math.max(20, swept + (k - (STAGES - 1) / 2.0) * spacing));
						double t = Math.tan(Math.PI * f / sampleRate);
						coefficient[k] = (t - 1) / (t + 1);
					}

					int i = frame * numberOfChannels + c;
					double x = buffer[i];
					// The feedback gain stays below 1 so that the loop cannot build up.
					double y = x + Math.min(0.95, gain) * lastOut[c];
					for (int k = 0; k < STAGES; k++) {
						double out = coefficient[k] * y + allpassIn[c][k] - coefficient[k] * allpassOut[c][k];
						allpassIn[c][k] = y;
						allpassOut[c][k] = out;
						y = out;
					}
					lastOut[c] = y;

					if (!(numberOfChannels == 1 || channelMode == 0
							|| (channelMode == 1 && side == 0) || (channelMode == 2 && side == 1))) {
						continue;
					}
					if (time < fadeInStart || (fadeOutStart >= 0 && time >= fadeOutStart)) {
						continue;
					}
					double out = (dry * x + wet * y) * Math.exp(outputDb * Math.log(10) / 20);
					double fade = 1;
					if (time < fadeInStart + 0.05) {
						fade = (time - fadeInStart) / 0.05;
					} else if (fadeOutStart >= 0 && time > fadeOutStart - 0.05) {
						fade = (fadeOutStart - time) / 0.05;
					}
					out = (1 - fade) * x + fade * out;
					buffer[i] = (int) Math.min(Math.max(out, Integer.MIN_VALUE), Integer.MAX_VALUE);
				}
			}
		}
		return true;
	}
}
