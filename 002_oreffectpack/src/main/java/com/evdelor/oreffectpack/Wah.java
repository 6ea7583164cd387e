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
 * The wah effect: a band-pass of a fixed width in Hz whose centre sweeps, in a repeating cycle,
 * between the bottom frequency (minFrequency) and the top frequency (frequency), mixed with the
 * dry signal.
 * <p>
 * One cycle, in seconds: over position the centre sweeps down from the top to the bottom, it
 * stays at the bottom for pivot, sweeps back up over range and stays at the top for resonance;
 * then it repeats. offset shifts the cycle in time. The sweeps are even in octaves. maxFrequency
 * is the width of the band in Hz.
 */
public class Wah extends Undo implements AutomationOwnerInterface, EffectInterface {

	/**
	 * Automation indexes, in the order of the panel's controls.
	 */
	public static final byte AUTOMATION_POSITION = 0;
	public static final byte AUTOMATION_PIVOT = 1;
	public static final byte AUTOMATION_RANGE = 2;
	public static final byte AUTOMATION_RESONANCE = 3;
	public static final byte AUTOMATION_OFFSET = 4;
	public static final byte AUTOMATION_FREQUENCY = 5;
	public static final byte AUTOMATION_MINFREQUENCY = 6;
	public static final byte AUTOMATION_MAXFREQUENCY = 7;
	public static final byte AUTOMATION_DRYMIX = 8;
	public static final byte AUTOMATION_WETMIX = 9;

	float position = 0.1f;
	float pivot = 0.1f;
	float range = 1f;
	float resonance = 1f;
	float offset = 0f;
	float frequency = 5000f;
	float minFrequency = 500f;
	float maxFrequency = 50f;
	float dryMix = 1f;
	float wetMix = 1f;

	private Automation[] automations = new Automation[10];

	/**
	 * The values last recorded for undo; the setters compare against them.
	 */
	private transient float undoPosition = position;
	private transient float undoPivot = pivot;
	private transient float undoRange = range;
	private transient float undoResonance = resonance;
	private transient float undoOffset = offset;
	private transient float undoFrequency = frequency;
	private transient float undoMinFrequency = minFrequency;
	private transient float undoMaxFrequency = maxFrequency;
	private transient float undoDryMix = dryMix;
	private transient float undoWetMix = wetMix;

	private transient String language = "";
	transient LanguageObject strings = new LanguageObject();

	/**
	 * Filter state per channel: the last two inputs and outputs. startPlay clears it.
	 */
	private transient double[] x1, x2, y1, y2;

	/**
	 * The default constructor.
	 */
	public Wah() {
		strings.loadLanguage("wah", language);
		automations[AUTOMATION_POSITION] = newAutomation("position", -1, 1, "", 3);
		automations[AUTOMATION_PIVOT] = newAutomation("pivot", -1, 1, "", 3);
		automations[AUTOMATION_RANGE] = newAutomation("range", -1, 1, "", 3);
		automations[AUTOMATION_RESONANCE] = newAutomation("resonance", -1, 1, "", 3);
		automations[AUTOMATION_OFFSET] = newAutomation("offset", -2, 2, "", 3);
		automations[AUTOMATION_FREQUENCY] = newAutomation("frequency", -10000, 10000, "Hz", 0);
		automations[AUTOMATION_MINFREQUENCY] = newAutomation("minFrequency", -1000, 1000, "", 0);
		automations[AUTOMATION_MAXFREQUENCY] = newAutomation("maxFrequency", -1000, 1000, "", 0);
		// Mix automations are in percent and are scaled by 0.01 in apply.
		automations[AUTOMATION_DRYMIX] = newAutomation("dryMix", -100, 100, "%", 0);
		automations[AUTOMATION_WETMIX] = newAutomation("wetMix", -100, 100, "%", 0);
		startPlay();
	}

	/**
	 * Each automation is an offset added to its parameter; apply clamps the sum to the
	 * parameter's range.
	 */
	private Automation newAutomation(String key, float minimum, float maximum, String label, int decimals) {
		Automation automation = new Automation();
		automation.setTitle(strings.get(key));
		automation.setMinimum(minimum);
		automation.setMaximum(maximum);
		automation.setDisplayLabel(label);
		automation.setDisplayDecimals(decimals);
		return automation;
	}

	public LanguageObject getStrings() {
		return strings;
	}

	/**
	 * The setters clamp to the parameter's range. With allowUndo, a value other than the last
	 * recorded one fires an UndoEvent while the field still holds that recorded value.
	 */
	public void setPosition(float value, boolean allowUndo) {
		float newValue = Math.min(1f, Math.max(0f, value));
		synchronized (this) {
			if (allowUndo && undoPosition != newValue) {
				position = undoPosition;
				fireUndoEvent(new UndoEvent(this, strings.get("position")));
				undoPosition = newValue;
			}
			position = newValue;
		}
	}

	public void setPivot(float value, boolean allowUndo) {
		float newValue = Math.min(1f, Math.max(0f, value));
		synchronized (this) {
			if (allowUndo && undoPivot != newValue) {
				pivot = undoPivot;
				fireUndoEvent(new UndoEvent(this, strings.get("pivot")));
				undoPivot = newValue;
			}
			pivot = newValue;
		}
	}

	public void setRange(float value, boolean allowUndo) {
		float newValue = Math.min(1f, Math.max(0f, value));
		synchronized (this) {
			if (allowUndo && undoRange != newValue) {
				range = undoRange;
				fireUndoEvent(new UndoEvent(this, strings.get("range")));
				undoRange = newValue;
			}
			range = newValue;
		}
	}

	public void setResonance(float value, boolean allowUndo) {
		float newValue = Math.min(1f, Math.max(0f, value));
		synchronized (this) {
			if (allowUndo && undoResonance != newValue) {
				resonance = undoResonance;
				fireUndoEvent(new UndoEvent(this, strings.get("resonance")));
				undoResonance = newValue;
			}
			resonance = newValue;
		}
	}

	public void setOffset(float value, boolean allowUndo) {
		float newValue = Math.min(1f, Math.max(-1f, value));
		synchronized (this) {
			if (allowUndo && undoOffset != newValue) {
				offset = undoOffset;
				fireUndoEvent(new UndoEvent(this, strings.get("offset")));
				undoOffset = newValue;
			}
			offset = newValue;
		}
	}

	public void setFrequency(float value, boolean allowUndo) {
		float newValue = Math.min(11000f, Math.max(1000f, value));
		synchronized (this) {
			if (allowUndo && undoFrequency != newValue) {
				frequency = undoFrequency;
				fireUndoEvent(new UndoEvent(this, strings.get("frequency")));
				undoFrequency = newValue;
			}
			frequency = newValue;
		}
	}

	public void setMinFrequency(float value, boolean allowUndo) {
		float newValue = Math.min(1000f, Math.max(0f, value));
		synchronized (this) {
			if (allowUndo && undoMinFrequency != newValue) {
				minFrequency = undoMinFrequency;
				fireUndoEvent(new UndoEvent(this, strings.get("minFrequency")));
				undoMinFrequency = newValue;
			}
			minFrequency = newValue;
		}
	}

	public void setMaxFrequency(float value, boolean allowUndo) {
		float newValue = Math.min(1000f, Math.max(0f, value));
		synchronized (this) {
			if (allowUndo && undoMaxFrequency != newValue) {
				maxFrequency = undoMaxFrequency;
				fireUndoEvent(new UndoEvent(this, strings.get("maxFrequency")));
				undoMaxFrequency = newValue;
			}
			maxFrequency = newValue;
		}
	}

	/**
	 * Mix values are fractions 0..1.
	 */
	public void setDryMix(float value, boolean allowUndo) {
		float newValue = Math.min(1f, Math.max(0f, value));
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
		float newValue = Math.min(1f, Math.max(0f, value));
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
	 * Clears the filter state.
	 */
	public boolean startPlay() {
		x1 = new double[2];
		x2 = new double[2];
		y1 = new double[2];
		y2 = new double[2];
		return true;
	}

	public void stopPlay() {
		// nothing to do
	}

	public boolean hasData() {
		return false;
	}

	/**
	 * Layout: a float 9.13, the ten values in the order of the automations, then the ten
	 * automations. read consumes them in the same order.
	 */
	public boolean save(WriteInterface wi) {
		try {
			wi.writeFloat(9.13f);
			wi.writeFloat(position);
			wi.writeFloat(pivot);
			wi.writeFloat(range);
			wi.writeFloat(resonance);
			wi.writeFloat(offset);
			wi.writeFloat(frequency);
			wi.writeFloat(minFrequency);
			wi.writeFloat(maxFrequency);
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
				position = ri.readFloat();
				pivot = ri.readFloat();
				range = ri.readFloat();
				resonance = ri.readFloat();
				offset = ri.readFloat();
				frequency = ri.readFloat();
				minFrequency = ri.readFloat();
				maxFrequency = ri.readFloat();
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
			undoPosition = position;
			undoPivot = pivot;
			undoRange = range;
			undoResonance = resonance;
			undoOffset = offset;
			undoFrequency = frequency;
			undoMinFrequency = minFrequency;
			undoMaxFrequency = maxFrequency;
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
		strings.loadLanguage("wah", this.language);
		String[] keys = {"position", "pivot", "range", "resonance", "offset", "frequency",
				"minFrequency", "maxFrequency", "dryMix", "wetMix"};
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
	 * Copies settings and automations from another Wah. A copy is not an undo step.
	 */
	public void setEqual(EffectInterface compareEffect) {
		if (!(compareEffect instanceof Wah)) {
			return;
		}
		Wah other = (Wah) compareEffect;
		synchronized (this) {
			undoPosition = position = other.position;
			undoPivot = pivot = other.pivot;
			undoRange = range = other.range;
			undoResonance = resonance = other.resonance;
			undoOffset = offset = other.offset;
			undoFrequency = frequency = other.frequency;
			undoMinFrequency = minFrequency = other.minFrequency;
			undoMaxFrequency = maxFrequency = other.maxFrequency;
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
	private float value(int index, float value, double time, float scale, float minimum, float maximum) {
		if (automations[index].getIsActive()) {
			value += automations[index].getValueAt(time) * scale;
		}
		return Math.min(maximum, Math.max(minimum, value));
	}

	/**
	 * Filters interleaved samples frame by frame. channelMode 0 processes all channels, 1 the
	 * first (left) and 2 the second (right); mono is always processed. Samples before
	 * fadeInStart, or at and after fadeOutStart, keep their input, and over the 0.05 s after
	 * fadeInStart and before fadeOutStart the output blends from and to the input. A negative
	 * fadeOutStart means there is no end.
	 */
	public boolean apply(int[] buffer,
						 int[] otherBuffer,
						 int numberOfChannels,
						 int channelMode,
						 float sampleRate,
						 double offsetTime,
						 double fadeInStart,
						 double fadeOutStart) {
		synchronized (this) {
			if (x1.length < numberOfChannels) {
				x1 = new double[numberOfChannels];
				x2 = new double[numberOfChannels];
				y1 = new double[numberOfChannels];
				y2 = new double[numberOfChannels];
			}
			for (int frame = 0; frame * numberOfChannels < buffer.length; frame++) {
				double time = offsetTime + frame / (double) sampleRate;
				float down = value(AUTOMATION_POSITION, position, time, 1, 0, 1);
				float bottomHold = value(AUTOMATION_PIVOT, pivot, time, 1, 0, 1);
				float up = value(AUTOMATION_RANGE, range, time, 1, 0, 1);
				float topHold = value(AUTOMATION_RESONANCE, resonance, time, 1, 0, 1);
				float shift = value(AUTOMATION_OFFSET, offset, time, 1, -1, 1);
				float top = value(AUTOMATION_FREQUENCY, frequency, time, 1, 1000, 11000);
				float bottom = value(AUTOMATION_MINFREQUENCY, minFrequency, time, 1, 0, 1000);
				float width = value(AUTOMATION_MAXFREQUENCY, maxFrequency, time, 1, 0, 1000);
				float dry = value(AUTOMATION_DRYMIX, dryMix, time, 0.01f, 0, 1);
				float wet = value(AUTOMATION_WETMIX, wetMix, time, 0.01f, 0, 1);

				// Where the cycle stands: 1 is the top, 0 the bottom. A cycle of length 0 stays
				// at the top.
				double cycle = down + bottomHold + up + topHold;
				double level = 1;
				if (cycle > 0) {
					double phase = ((time + shift) % cycle + cycle) % cycle;
					if (phase < down) {
						level = 1 - phase / down;
					} else if (phase < down + bottomHold) {
						level = 0;
					} else if (phase < down + bottomHold + up) {
						level = (phase - down - bottomHold) / up;
					}
				}
				// Both ends stay within 20 Hz and 0.45 times the sample rate, and the band is at
				// least a fiftieth of its centre wide.
				double nyquist = 0.45 * sampleRate;
				double fLow = Math.min(nyquist, Math.max(20, bottom));
				double fHigh = Math.min(nyquist, Math.max(20, top));
				double centre = fLow * Math.pow(fHigh / fLow, level);
				double q = centre / Math.max(width, centre / 50);

				// Band-pass biquad with 0 dB gain at the centre.
				double w0 = 2 * Math.PI * centre / sampleRate;
				double alpha = Math.sin(w0) / (2 * q);
				double a0 = 1 + alpha;
				double b0 = alpha / a0;
				double a1 = -2 * Math.cos(w0) / a0;
				double a2 = (1 - alpha) / a0;

				for (int c = 0; c < numberOfChannels; c++) {
					int i = frame * numberOfChannels + c;
					double x = buffer[i];
					double y = b0 * x - b0 * x2[c] - a1 * y1[c] - a2 * y2[c];
					x2[c] = x1[c];
					x1[c] = x;
					y2[c] = y1[c];
					y1[c] = y;
					if (!(numberOfChannels == 1 || channelMode == 0
							|| (channelMode == 1 && c == 0) || (channelMode == 2 && c == 1))) {
						continue;
					}
					if (time < fadeInStart || (fadeOutStart >= 0 && time >= fadeOutStart)) {
						continue;
					}
					double out = dry * x + wet * y;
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
