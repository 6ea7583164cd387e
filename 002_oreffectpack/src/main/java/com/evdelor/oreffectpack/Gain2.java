/*
 * Applies a decibel gain in place to interleaved integer sample buffers, optionally to one channel
 * of a stereo pair, with 0.05 second linear ramps after the fade-in start and before the fade-out
 * start. The static gain can be offset per sample by a single Automation, with the sum clamped to
 * ±20 dB. setGain records undo points, while save and read persist the gain followed by the
 * automation state. Writes to the gain happen under the instance lock, which apply also holds
 * while it walks the buffer.
 */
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
 * The gain effect with short fade in/out ramps.
 *
 */

public class Gain2 extends Undo implements AutomationOwnerInterface,EffectInterface {
	 /**
	  * Gain in dB, kept within -20 to 20 by setGain; read and setEqual copy values in without
	  * clamping.
	  */
	 float gain = 0;

	 private Automation automation;
	 /**
	  * Last value recorded as an undo point; setGain compares against it, not the current gain, to
	  * decide whether a new undo event is due.
	  */
	 private transient float undoGain = gain;

	 private transient String language = new ObfuscatedString(new long[]{-6481627138822383546L, -4387448050672060813L}).toString();
	 transient LanguageObject languageObject = new LanguageObject(); 

	 /**
	  * Multiplying dB by ln(10)/20 and exponentiating gives 10^(dB/20), so 20 dB becomes a factor
	  * of 10 and -6 dB about 0.5.
	  */
	 private static final double dbScale = Math.log(10)/20.;
	
	/**
	 * The default constructor.
	 */
	public Gain2() {
		languageObject.loadLanguage(new ObfuscatedString(new long[]{3805603088129415391L, -8671124781999352393L}).toString(), language);
		automation = new Automation();
		automation.setTitle(languageObject.get(new ObfuscatedString(new long[]{5927338859869870618L, 8407545384836807085L, 3062722761961577896L}).toString()));
		automation.setMinimum(-20.0F);
		automation.setMaximum(20.0F);
		automation.setDisplayLabel("dB");
		automation.setDisplayDecimals(1);
	}
	
	public void setGain (float preGain,boolean allowUndo) {
		if (preGain<-20.0F||preGain>20.0F) {
			Debug.print(new ObfuscatedString(new long[]{3580835597078140085L, 756791097180231178L, -8817886065231872304L, -6208383582079335339L, -8184765469563833922L, -686966141378380236L}).toString());
		}
		// Out-of-range requests are reported and then clamped, so 25 dB becomes 20 dB.
		float newPreGain=Math.min(20.0F, Math.max(-20.0F,preGain));
		synchronized(this){
			// The gain is briefly set back to the previous undo value while the event fires, so
			// the effect holds its prior setting at that moment; the new value then becomes the
			// undo baseline.
			if (undoGain!=newPreGain&&allowUndo) {
				gain=undoGain;
				fireUndoEvent(new UndoEvent(this,languageObject.get(new ObfuscatedString(new long[]{5459763367468054146L, -7228809546575681258L, -4338332984960586265L}).toString())));
				undoGain=newPreGain;
			}
			gain=newPreGain;
		}	
	}

	/**
	 * Returns the gain in dB.
	 */
	public float getGain() {
		return gain;
	}

	public boolean allowsSideChaining() {
		return false;
	}

	public boolean startPlay() {
		return true;
	}

	public void stopPlay() {
		// nothing to do
		;
	}

	public boolean hasData() {
		return false;
	}

	public boolean save (WriteInterface wi) {
		try {
			// A fixed leading float 9 precedes the gain; read consumes and ignores it, so both
			// methods must keep the same order.
			wi.writeFloat(9);
			wi.writeFloat(gain);
			if (automation.save(wi)) {
				return true;
			}
		} catch (IOException e) {
			Debug.print(new ObfuscatedString(new long[]{-2577724912072749536L, 6023584887692246612L, -4517669103916020836L, 3754443615992875932L, 3725670510156808296L}).toString()+e);
			return false;
		}
		return false;
	}

	public boolean read (ReadInterface ri) {
		
		synchronized(this){
			try {
				// The undo baseline is set only after the gain and automation have both been read
				// successfully.
				ri.readFloat();
				gain=ri.readFloat();
				if (!automation.read(ri)){
					return false;
				}
			} catch (IOException e) {
				Debug.print(new ObfuscatedString(new long[]{-1429402936115217547L, 1176924314866396395L, -8951499571175064853L, -8272391006437982190L, 118462650142859917L}).toString()+e);
				return false;
			}
		}
		// init the undo gain
		undoGain=gain;
		
		return true;
	
	}

	public boolean close() {
		return true;
	}

	/**
	 * Sets the language of the effect.
	 */
	public void setLanguage (String language) {
		this.language=language;
		languageObject.loadLanguage(new ObfuscatedString(new long[]{3805603088129415391L, -8671124781999352393L}).toString(), this.language);
		
	}
	public int getNumAutomations() {
		return 1;
	}

	/**
	 * Only index 0 exists, matching getNumAutomations; any other index yields null.
	 */
	public Automation getAutomation(int index) {
		if (index==0) {
			return automation;
		}
		return null;
	}
	/**
	 * Sets the effect to be equal to the one given as parameter.
	 */
	public void setEqual(EffectInterface compareEffect) {
			// Null or a different effect type leaves this effect unchanged.
			if (compareEffect==null){
				return;
			}
			if (!(compareEffect instanceof Gain2)){
				return;
			}
			Gain2 equalGain=(Gain2)compareEffect;
			synchronized (this) {
				gain=equalGain.gain;
				// Resetting the undo baseline makes the next setGain compare against the copied
				// value.
				undoGain=gain;
				automation.setEqual(equalGain.automation);
			}
	}
	/**
	 * Fade times share the seconds scale of offsetTime; a negative fadeOutStart disables the
	 * fade-out ramp.
	 */
	public boolean apply(int[] buffer,
						 int[] otherBuffer,
						 int numberOfChannels,
						 int channelMode,
						 float sampleRate,
						 double offsetTime,
						 double fadeInStart,
						 double fadeOutStart) {	// the time between two samples
		// Samples are interleaved, so each index advances by one sample period divided by the
		// channel count: 1/88200 s at 44100 Hz stereo.
		final double deltaT=1./(sampleRate*numberOfChannels);
		// currect time
		double timePosition;
		// absolute gain
		float absGain=(float)Math.exp(gain*dbScale);
		// fade value
		double fadeValue;
		// automation value
		float automationValue;
		synchronized(this) {
			for (int i=0;i<buffer.length;i++) {
				timePosition=offsetTime+i*deltaT;
				// With automation active, the factor is recomputed per sample; gain 15 plus
				// automation 10 clamps to 20 dB, a factor of 10.
				if (automation.getIsActive()) {
					automationValue=automation.getValueAt(timePosition);
					absGain=(float)Math.exp(
							Math.min(20.0F,Math.max(-20.0F,gain+automationValue))*dbScale);
				}
				// channel mode 0: all channels, 1: even samples (left), 2: odd samples (right)
				if (numberOfChannels==1||
					channelMode==0||
					(channelMode==1&&(i%2==0))||
					(channelMode==2&&(i%2==1))) {
					// Samples before fadeInStart, and at or after fadeOutStart, are left
					// unchanged.
					if (!(timePosition<fadeInStart)) {
						if (timePosition<fadeInStart+0.05) {
							// With fadeInStart 1.0 and time 1.025, fadeValue is 0.5, giving half
							// the dry plus half the amplified sample, clamped to int range before
							// the cast.
							fadeValue=(timePosition-fadeInStart)/0.05;
							buffer[i]=(int)Math.min(Math.max(
									(1-fadeValue) * buffer[i] + fadeValue * buffer[i]*absGain, Integer.MIN_VALUE), Integer.MAX_VALUE);
						} else if (timePosition<fadeOutStart-0.05||fadeOutStart<0) {
							// The compound assignment narrows the float product to int, which Java
							// saturates at the int limits.
							buffer[i] *= absGain;
						} else if (timePosition<fadeOutStart) {
							// Mirrors the fade-in, with fadeValue falling from 1 to 0 over the
							// last 0.05 s before fadeOutStart.
							fadeValue=(fadeOutStart-timePosition)/0.05;
							buffer[i]=(int)Math.min(Math.max(
									(1-fadeValue) * buffer[i] + fadeValue * buffer[i]*absGain, Integer.MIN_VALUE), Integer.MAX_VALUE);
						}
					}
				} 
			}
		}
		return true;
	}
}
