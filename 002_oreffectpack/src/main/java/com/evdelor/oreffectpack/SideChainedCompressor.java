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
import com.evdelor.util.version.Version;

import java.io.IOException;

import javax.swing.event.EventListenerList;

/**
 * A stereo sidechained compressor class implementing the EffectInterface
 */

public class SideChainedCompressor extends Undo implements AutomationOwnerInterface, EffectInterface
{
	/**
	 * Persisted settings; save and read handle them in this order.
	 */
	boolean halfWet;

	float ratioOne;
	float ratioTwo;

	float thresholdOne;
	float thresholdTwo;
	
	float attack;
	float release;

	float gain;

	float lookAhead;

	int smoothMode;
	float smoothingTime;
	float mix;

	// the automation devices
	private Automation ratioAutomation;
	private Automation thresholdOneAutomation;
	private Automation thresholdTwoAutomation;
	private Automation attackAutomation;
	private Automation releaseAutomation;
	private Automation gainAutomation;
	private Automation mixAutomation;

	private transient float [] window;
	private transient boolean windowReady;

	private transient IntRingBuffer sideChainBuffer;
	private transient IntRingBuffer mainBuffer;

	private transient float envelopeOne;
	private transient float envelopeTwo;

	private transient float [] smoothBufferOne;
	private transient float [] smoothBufferTwo;
	private transient float sumOne;
	private transient float sumTwo;
	private transient int writeIndex;
	private transient int readIndex;
	private transient boolean bufferFull;

	/**
	 * Last committed values, which the setters use to decide when to fire an undo event.
	 */
	private transient float lastRatioOne;
	private transient float lastRatioTwo;
	private transient float lastThresholdOne;
	private transient float lastThresholdTwo;
	private transient float lastAttack;
	private transient float lastRelease;
	private transient float lastGain;
	private transient float lastLookAhead;
	private transient float lastSmoothingTime;
	private transient float lastMix;

	private transient String languageCode;
	transient LanguageObject language;
	
	/**
	 * exp(dB * DB_TO_LOG) equals 10^(dB/20), e.g. +6 dB gives about 2.0. LOG_TO_DB is the inverse,
	 * e.g. ln(0.5) * LOG_TO_DB ≈ -6.02.
	 */
	private static final double DB_TO_LOG = Math.log(10.0) / 20.0;
	private static final double LOG_TO_DB = 20.0 / Math.log(10.0);

	transient boolean playing;
	transient boolean initialized;

	private transient EventListenerList listeners;

	transient RollingPowerMeter inputMeterOne;
	transient RollingPowerMeter inputMeterTwo;
	transient RollingPowerMeter reductionMeterOne;
	transient RollingPowerMeter reductionMeterTwo;

	/**
	 * The constructor of the SideChainedCompressor class.
	 */

	public SideChainedCompressor()
	{
		halfWet = false;

		ratioOne = 3.0f;
		ratioTwo = 1.0f;
		
		thresholdOne = -30.0f;
		thresholdTwo = -30.0f;

		attack = 0.25f;
		release = 50.0f;

		gain = 0.0f;

		lookAhead = 0.0f;

		smoothMode = 0;
		smoothingTime = 0.0f;

		mix = 1.0f;

		window = null;
		windowReady = false;
		
		sideChainBuffer = new IntRingBuffer();
		mainBuffer = new IntRingBuffer();
		
		// Envelopes are linear gains; 1.0 means no reduction.
		envelopeOne = 1.0f;
		envelopeTwo = 1.0f;
		
		smoothBufferOne = null;
		smoothBufferTwo = null;
		sumOne = 0.0f;
		sumTwo = 0.0f;
		writeIndex = 0;
		readIndex = 0;
		bufferFull = false;

		lastRatioOne = ratioOne;
		lastRatioTwo = ratioTwo;
		lastThresholdOne = thresholdOne;
		lastThresholdTwo = thresholdTwo;
		lastAttack = attack;
		lastRelease = release;
		lastGain = gain;
		lastLookAhead = lookAhead;
		lastSmoothingTime = smoothingTime;
		lastMix = mix;

		languageCode=new ObfuscatedString(new long[]{-6481627138822383546L, -4387448050672060813L}).toString();
		
		language=new LanguageObject();
			
		language.loadLanguage(
			new ObfuscatedString(new long[]{8293087733688206787L, -6830647581667269366L,
				6141116275775922096L, 8205496026720263470L}).toString(),
			languageCode
		);

		ratioAutomation=new Automation();
		ratioAutomation.setTitle(language.get(new ObfuscatedString(new long[]{8921131330287145286L, -6216919753346091566L,
			-367708047757411037L}).toString()));
		// Automation ranges are offsets around the stored setting, e.g. the threshold can move ±50
		// dB; apply clamps the sum.
		ratioAutomation.setMinimum(-10.0f);
		ratioAutomation.setMaximum(10.0f);
		ratioAutomation.setDisplayLabel("");
		ratioAutomation.setDisplayDecimals(1);
		
		thresholdOneAutomation=new Automation();
		thresholdOneAutomation.setTitle(language.get(new ObfuscatedString(new long[]{5693824834406966565L, -4047335592560091720L,
			-3420302471139828208L, -960586821312991719L, -749546821001938417L}).toString()));
		thresholdOneAutomation.setMinimum(-50.0f);
		thresholdOneAutomation.setMaximum(+50.0f);
		thresholdOneAutomation.setDisplayLabel("dB");
		thresholdOneAutomation.setDisplayDecimals(0);

		thresholdTwoAutomation=new Automation();
		thresholdTwoAutomation.setTitle(language.get(new ObfuscatedString(new long[]{-400719578861087136L, -2204677107252266819L,
			5474639268328233051L, 5979075952609103621L, -4465775053834768379L}).toString()));
		thresholdTwoAutomation.setMinimum(-50.0f);
		thresholdTwoAutomation.setMaximum(+50.0f);
		thresholdTwoAutomation.setDisplayLabel("dB");
		thresholdTwoAutomation.setDisplayDecimals(0);
		
		attackAutomation=new Automation();
		attackAutomation.setTitle(language.get(new ObfuscatedString(new long[]{-1972656534486354659L, 450486498120966645L,
			-65402462890616272L, -6260877707454482860L}).toString()));
		attackAutomation.setMinimum(-100.0f);
		attackAutomation.setMaximum(100.0f);
		attackAutomation.setDisplayLabel("ms");
		attackAutomation.setDisplayDecimals(1);
		
		releaseAutomation=new Automation();
		releaseAutomation.setTitle(language.get(new ObfuscatedString(new long[]{4943268094731950679L, 4599537267306540163L,
			1407073036154263439L, 7091016582618377313L}).toString()));
		releaseAutomation.setMinimum(-500.0f);
		releaseAutomation.setMaximum(500.0f);
		releaseAutomation.setDisplayLabel("ms");
		releaseAutomation.setDisplayDecimals(0);

		gainAutomation=new Automation();
		gainAutomation.setTitle(language.get(new ObfuscatedString(new long[]{-2519394427473216376L, 6007842998669282663L,
			-5225877048393425803L}).toString()));
		gainAutomation.setMinimum(-20.0f);
		gainAutomation.setMaximum(20.0f);
		gainAutomation.setDisplayLabel("dB");
		gainAutomation.setDisplayDecimals(1);

		mixAutomation=new Automation();
		mixAutomation.setTitle(language.get(new ObfuscatedString(new long[]{-8656277455688559823L, -1228668746073184623L,
			-1865091513222322557L}).toString()));
		mixAutomation.setMinimum(-100.0f);
		mixAutomation.setMaximum(100.0f);
		mixAutomation.setDisplayLabel("%");
		mixAutomation.setDisplayDecimals(0);

		playing = false;
		initialized = false;
		
		listeners = new EventListenerList();

		inputMeterOne = new RollingPowerMeter(this);
		inputMeterTwo = new RollingPowerMeter(this);
		reductionMeterOne = new RollingPowerMeter(this);
		reductionMeterTwo = new RollingPowerMeter(this);
	}

	/**
	 * If set to true half of the wet signal plus half of the dry signal is
	 * applied. If set to false only the wet signal is applied.
	 * @param hw true or false		
	 */

	public final void setHalfWet(boolean hw)
	{
		synchronized(this)
		{
			// add an undo event if necessary

			if (halfWet != hw) fireUndoEvent(new UndoEvent(this,language.get(new ObfuscatedString(new long[]{-2425106876045269387L, -3211245312808770163L,
				5150684065666853830L, 3095911636898553844L}).toString())));

			// set the value

			halfWet = hw;
		}
	}

	/**
	 * Sets the compressor ratios in range from 1.0 to 10.0
	 * @param roneVal a float value from 1.0 to 10.0
	 * @param rtwoVal a float value from 1.0 to 10.0
	 * @param undo true or false
	 */

	public final void setRatios(float roneVal, float rtwoVal, boolean undo)
	{
		// check to make sure the value is within bounds
		if (roneVal < 1.0f || roneVal > 10.0f)
		{
			Debug.print(new ObfuscatedString(new long[]{8865511122730347795L, -4162253016321958277L,
				-7645385281201176302L, -7246770588156862304L, 245719571774646772L, 5226166454367723897L,
				-7412091745374728179L, -6579529441960767667L, 3823023569620365457L}).toString());
		}
		// Out-of-range values are reported and then clamped, e.g. 12 becomes 10.
		float roneCheckedValue=Math.max(1.0f,Math.min(10.0f,roneVal));
		
		if (rtwoVal < 1.0f || rtwoVal > 10.0f)
		{
			Debug.print(new ObfuscatedString(new long[]{5357665362763648556L, 478286596346680225L, 8707186150372071485L,
				-8074441249379859741L, -7727000004494154903L, -4837358634691117636L, 3396534721260262112L,
				8851856633759239252L, -2124356016734631683L, -2386826605478401228L}).toString());
		}
		float rtwoCheckedValue=Math.max(1.0f,Math.min(10.0f,rtwoVal));

		synchronized(this)
		{
			// The setters share this undo pattern. The field is put back to the last committed
			// value while the undo event is fired, and then the new value is committed. Calls with
			// undo false change the field but not the committed value, so a run of them followed
			// by one call with undo true records a single step from the value before the run.
			if ((roneCheckedValue != lastRatioOne || rtwoCheckedValue != lastRatioTwo) && undo)
			{
				ratioOne = lastRatioOne;
				ratioTwo = lastRatioTwo;

				fireUndoEvent(new UndoEvent(this,language.get(new ObfuscatedString(new long[]{2527801697614295739L, -3113144757060041734L,
					595436209148767530L, 6916417259856042305L}).toString())));

				lastRatioOne = roneCheckedValue;
				lastRatioTwo = rtwoCheckedValue;
			}

			// set the value
			ratioOne = roneCheckedValue;
			ratioTwo = rtwoCheckedValue;
		}
	}

	/**
	 * Sets the compressor threshold in range from -50.0f to 0.0f
	 * @param val a float value from -50.0f to 0.0f
	 * @param undo true or false
	 */

	public final void setThresholdOne(float val, boolean undo)
	{
		// make sure the value is within bounds
		
		if (val < -50.0f || val > 0.0f)
		{
			Debug.print(new ObfuscatedString(new long[]{-6602673552275372422L, -3148122563674771503L,
				-2859785850237456299L, -2138095565235804504L, 758050673109091300L, 8900762114964031541L,
				-4104822104217837387L, 1885631569332248392L, -4169822477124045669L}).toString());
		}
		
		float csValue=Math.max(-50.0f,Math.min(0.0f,val));

		synchronized(this)
		{
			if (csValue != lastThresholdOne && undo)
			{
				thresholdOne = lastThresholdOne;

				fireUndoEvent(new UndoEvent(this,language.get(new ObfuscatedString(new long[]{1045701918613302104L, -1499391903484950549L,
					3715848284994267575L, -1368617348458634862L, 8432904961617406988L}).toString())));

				lastThresholdOne = csValue;
			}

			thresholdOne = csValue;
		}
	}

	/**
	 * Sets the compressor threshold in range from -50.0f to 0.0f
	 * @param val a float value from -50.0f to 0.0f
	 * @param undo true or false
	 */

	public final void setThresholdTwo(float val, boolean undo)
	{
		// make sure the value is within bounds
		
		if (val < -50.0f || val > 0.0f)
		{
			Debug.print(new ObfuscatedString(new long[]{-6602673552275372422L, -3148122563674771503L,
				-2859785850237456299L, -2138095565235804504L, 758050673109091300L, 8900762114964031541L,
				-4104822104217837387L, 1885631569332248392L, -4169822477124045669L}).toString());
		}
		
		float csValue=Math.max(-50.0f,Math.min(0.0f,val));

		synchronized(this)
		{
			if (csValue != lastThresholdTwo && undo)
			{
				thresholdTwo = lastThresholdTwo;

				fireUndoEvent(new UndoEvent(this,language.get(new ObfuscatedString(new long[]{1045701918613302104L, -1499391903484950549L,
					3715848284994267575L, -1368617348458634862L, 8432904961617406988L}).toString())));

				lastThresholdTwo = csValue;
			}

			thresholdTwo = csValue;
		}
	}

	/**
	 * Sets the compressor attack in milliseconds from 0.0 to 100.0
	 * @param val a float value from 0.0 to 100.0
	 * @param undo true or false
	 */

	public final void setAttack(float val, boolean undo)
	{
		// make sure the value is within bounds

		if (val < 0.0f || val > 100.0f)
		{
			Debug.print(new ObfuscatedString(new long[]{-1820985345570899959L, 8602292162196137334L,
				-6164649709809300722L, -2768566828659524132L, 2231989286984469633L, -2599380775240084082L,
				3919413034277225441L, 139461065963052493L, 4017088922103981013L}).toString());
		}
		
		float csValue=Math.max(0.0f,Math.min(100.0f,val));

		synchronized(this)
		{
			if (csValue != lastAttack && undo)
			{
				attack = lastAttack;

				fireUndoEvent(new UndoEvent(this,language.get(new ObfuscatedString(new long[]{-3199506070295257171L, -7460266705082631974L,
					-2509050627445058365L, 5522260522968578908L}).toString())));

				lastAttack = csValue;
			}

			attack = csValue;
		}
	}

	/**
	 * Sets the compressor release in milliseconds from 0.0 to 500.0
	 * @param val a float value from 0.0 to 500.0
	 * @param undo true or false
	 */

	public final void setRelease(float val, boolean undo)
	{
		// make sure the value is within bounds

		if (val < 0.0f || val > 500.0f)
		{
			Debug.print(new ObfuscatedString(new long[]{-4892909148995006565L, -1046866434588158929L,
				-1657056748110942711L, -5258121753084733257L, 8056986318749275700L, 6882820817994741083L,
				-3671544574950401751L, -103576137067700960L, -6956867291541476934L}).toString());
		}
		
		float csValue=Math.max(0.0f,Math.min(500.0f,val));

		synchronized(this)
		{
			if (csValue != lastRelease && undo)
			{
				release = lastRelease;

				fireUndoEvent(new UndoEvent(this,language.get(new ObfuscatedString(new long[]{-4922070173053060694L, -7757694998681485524L,
					8555535167977284138L, -7485909253173689157L}).toString())));

				lastRelease = csValue;
			}

			release = csValue;
		}
	}

	/**
	 * Sets the gain in dB from -20.0 to +20.0
	 * @param val a float value from -20.0 to +20.0
	 * @param undo true or false
	 */

	public final void setGain(float val, boolean undo)
	{
		// make sure the value is within bounds
		if (val < -20.0f || val > 20.0f)
		{
			Debug.print(new ObfuscatedString(new long[]{6528996821418656300L, -8702780071866404846L,
				-8973651371011438005L, 5152548207263954426L, -8488482642002932697L, -3343612479849465991L,
				-7074701774852719989L, -7004429199702033737L}).toString());
		}
		
		float csValue=Math.max(-20.0f,Math.min(20.0f,val));

		synchronized(this)
		{
			if (csValue != lastGain && undo)
			{
				gain = lastGain;

				fireUndoEvent(new UndoEvent(this,language.get(new ObfuscatedString(new long[]{-2537332212798837026L, 437353900115091966L,
					-9148339345993043692L, -7900602093509908016L}).toString())));

				lastGain = csValue;
			}

			gain = csValue;
		}
	}

	/**
	 * Sets the lookahead in milliseconds from 0.0 to 10.0
	 * @param val a float value from 0.0 to 10.0
	 * @param undo true or false
	 */

	public final void setLookAhead(float val, boolean undo)
	{
		// make sure the value is within bounds

		if (val < 0.0f || val > 10.0f)
		{
			Debug.print(new ObfuscatedString(new long[]{734848799767972866L, 2598970337544254552L, 5838078513216002048L,
				6663198579116663733L, 8894662360819344030L, 4233579628787709605L, 5252675402127978113L,
				-7952484289899523762L, -2883206026759276507L}).toString());
		}

		float csValue=Math.max(0.0f,Math.min(10.0f,val));

		synchronized(this)
		{
			if (csValue != lastLookAhead && undo)
			{
				lookAhead = lastLookAhead;

				fireUndoEvent(new UndoEvent(this,language.get(new ObfuscatedString(new long[]{-1993139374276468825L, 6907592056461002863L,
					-2850061655302069645L, 8542654818954577677L, -2833279355746457023L}).toString())));

				lastLookAhead = csValue;
			}

			lookAhead = csValue;
		}
	}

	/**
	 * Sets the smoothing mode (0 - to peak, 1 - to average)
	 * @param val either 0 (peak mode) or 1 (average mode)
	 * @param undo true or false
	 */

	public final void setSmoothMode(int val, boolean undo)
	{
		// make sure the value is within bounds
		if (val != 0 && val != 1)
		{
			Debug.print(new ObfuscatedString(new long[]{-5079503008063118848L, -1111246514759600099L,
				8611476330313091355L, -6210025456746186899L, 4698001887145667876L, -4866445144993347902L,
				-5544098773931487790L, 893493937712704473L}).toString());
		}

		// Clamped to 0 or 1, e.g. 5 becomes 1 and -2 becomes 0.
		int csValue=Math.max(0,Math.min(1,val));

		synchronized(this)
		{
			// Smooth mode has no committed copy, so it is compared with the current mode, and the
			// event fires before the change.
			if (csValue != smoothMode && undo)
			{
				// the ring buffer size is set in the apply method

				fireUndoEvent(new UndoEvent(this,language.get(new ObfuscatedString(new long[]{-3057109615092142110L, 7236921767076437348L,
					7375582275322539370L, 7927651783172284329L}).toString())));
			}

			smoothMode = csValue;
		}
	}

	/**
	 * Sets the smoothing/averaging time (in average mode, milliseconds from 0.0 to 100.0)
	 * @param val a float value from 0.0 to 100.0
	 * @param undo true or false
	 */

	public final void setSmoothingTime(float val, boolean undo)
	{
		// make sure the value is within bounds
		if (val < 0.0f || val > 100.0f)
		{
			Debug.print(new ObfuscatedString(new long[]{-7503269534999619167L, 1626412538990861441L,
				-649336051523633848L, 3208855639686523711L, 2440555916329654587L, -5586761755423459721L,
				1902539599670931824L, 7754293555975187201L, -723658231394847703L}).toString());
		}

		float csValue=Math.max(0.0f,Math.min(100.0f,val));

		synchronized(this)
		{
			if (csValue != lastSmoothingTime && undo)
			{
				smoothingTime = lastSmoothingTime;

				fireUndoEvent(new UndoEvent(this,language.get(new ObfuscatedString(new long[]{8654567032011914588L, 1574865517648110748L,
					3548667737841228014L, 5750198239821427884L, -9187875808399672891L}).toString())));

				lastSmoothingTime = csValue;
			}

			smoothingTime = csValue;
		}
	}

	/**
	 * Sets the mix in from range 0.0 to 1.0
	 * @param val a float value from 0.0 to 1.0
	 * @param undo true or false
	 */

	public final void setMix(float val, boolean undo)
	{
		// make sure the value is within bounds
		if (val < 0.0f || val > 1.0f)
		{
			Debug.print(new ObfuscatedString(new long[]{-4813223262082818664L, 113293864893988277L,
				-113775088592923243L, 7940718477339104274L, 4141366455506869847L, 6177592922823033241L,
				3796082463549925219L, 1732805554201426191L}).toString());
		}
		float csValue=Math.max(0.0f,Math.min(1.0f,val));

		synchronized(this)
		{
			if (csValue != lastMix && undo)
			{
				mix = lastMix;

				fireUndoEvent(new UndoEvent(this,language.get(new ObfuscatedString(new long[]{-2584753930640235350L, -6721555395260681497L,
					2502154408668264824L, 3976501146751896588L}).toString())));

				lastMix = csValue;
			}

			mix = csValue;
		}
	}

	/** 
	 * Returns true as this effect allow side chaining.
	 * @return true
	 */
    
    public boolean allowsSideChaining()
	{
		return(true);
	}

	public boolean save(WriteInterface f)
	{
		try
		{
			// This version number must stay above every threshold that read checks (currently
			// 9.0), or the later fields will not be read back. The field order must match read.
			f.writeFloat(9.13f);
			f.writeBoolean(halfWet);
			f.writeFloat(ratioOne);
			f.writeFloat(ratioTwo);
			f.writeFloat(thresholdOne);
			f.writeFloat(thresholdTwo);
			f.writeFloat(attack);
			f.writeFloat(release);
			f.writeFloat(gain);
			f.writeFloat(lookAhead);
			f.writeInt(smoothMode);
			f.writeFloat(smoothingTime);
			f.writeFloat(mix);

			// A failing automation save stops writing and returns false, leaving the earlier
			// fields already written.
			if (!ratioAutomation.save(f)) return(false);
			if (!thresholdOneAutomation.save(f)) return(false);
			if (!thresholdTwoAutomation.save(f)) return(false);
			if (!attackAutomation.save(f)) return(false);
			if (!releaseAutomation.save(f)) return(false);
			if (!gainAutomation.save(f)) return(false);
			if (!mixAutomation.save(f)) return(false);

			return(true);
		}
		catch(IOException e)
		{
			Debug.print(new ObfuscatedString(new long[]{1384380130652464177L, -2818859523137241174L,
				5656951797302538693L, -3647569538721991360L, 5537568513248819202L, -7979628809236810691L,
				-4474253309340137895L, -4685755385769417572L}).toString()+e);

			return(false);
		}
	}

	public boolean read(ReadInterface f)
	{
		synchronized(this)
		{
			try
			{
				float versionRead;

				// Fields are read in the order save writes them. A field is read only when the
				// stored version is above the version that introduced it. Otherwise it keeps its
				// current value, or, for thresholdTwo, is derived.
				if ((versionRead=f.readFloat()) > 6.08f)
				{
					halfWet = f.readBoolean();
				}

				ratioOne = f.readFloat();
				ratioTwo = f.readFloat();
				thresholdOne = f.readFloat();

				// Files up to 7.02 store one threshold, which is used for both.
				if (versionRead > 7.02)
				{
					thresholdTwo = f.readFloat();
				}
				else
				{
					thresholdTwo = thresholdOne;
				}

				attack = f.readFloat();
				release = f.readFloat();

				gain = f.readFloat();
				lookAhead = f.readFloat();

				smoothMode = f.readInt();
				smoothingTime = f.readFloat();

				if (versionRead > 9.0f)
				{
					mix = f.readFloat();
				}

				// Automations are present only after 8.0, and the mix automation only after 9.0;
				// they are read in save's order.
				if (versionRead > 8.0f)
				{
					if (!ratioAutomation.read(f)) return(false);
					if (!thresholdOneAutomation.read(f)) return(false);
					if (!thresholdTwoAutomation.read(f)) return(false);
					if (!attackAutomation.read(f)) return(false);
					if (!releaseAutomation.read(f)) return(false);
					if (!gainAutomation.read(f)) return(false);
					if (versionRead > 9.0f) if (!mixAutomation.read(f)) return(false);
				}
			}
			catch(IOException e)
			{
				Debug.print(new ObfuscatedString(new long[]{-9071326258288238883L, -3138393460945989337L,
					749493925206435570L, 2297648413732207357L, -5489042961768818247L, -8128213408884763772L,
					8274129510287107736L}).toString()+e);

				return(false);
			}
		}

		// make sure attack and release are not larger than their maximums
		attack = Math.min(100.0f,attack);
		// Loaded attack and release are capped at the setter maximums. The committed values are
		// then synchronised, so the next undo compares against what was loaded.
		release = Math.min(500.0f,release);

		lastRatioOne = ratioOne;
		lastRatioTwo = ratioTwo;
		lastThresholdOne = thresholdOne;
		lastThresholdTwo = thresholdTwo;
		lastAttack = attack;
		lastRelease = release;
		lastGain = gain;
		lastLookAhead = lookAhead;
		lastSmoothingTime = smoothingTime;
		lastMix = mix;

		return(true);
	}

    public boolean close()
    {
        return(true);
	}

	/**
	 * This method is called before a series of apply calls to it are performed.
	 * After the last apply() call, stopPlay() is called.
	 * @return true if allocating resources was successful and otherwise false.
	 */

	public boolean startPlay()
	{
		// Clears state from any previous run. The window and smoothing rings are rebuilt on the
		// next apply call, and the envelopes restart at unity gain.
		windowReady = false;
		
		envelopeOne = 1.0f;
		envelopeTwo = 1.0f;
		
		sideChainBuffer.reset();
		mainBuffer.reset();
				
		smoothBufferOne = null;
		smoothBufferTwo = null;
		
		inputMeterOne.reset();
		inputMeterTwo.reset();
		reductionMeterOne.reset();
		reductionMeterTwo.reset();

		playing = true;

		notifyListeners(new CompressorChangeEvent(this,this,true));	

		return(true);	
	}
	
	/**
	 * This method is called after a series of apply calls to it have been performed
	 * and all applied effects have been generating empty sample data for
	 * time longer than the maximum offset.
	 */

	public void stopPlay()
	{
		playing = false;

		notifyListeners(new CompressorChangeEvent(this,this,false));	
	}	
	
	/**
	 * Returns true if the effect still holds buffered audio data.
	 * @return true or false
	 */
	
	public boolean hasData()
	{
		// Output is delayed through mainBuffer, so data can remain after the input has ended.
		if (mainBuffer.available() > 0) return(true);
		
		return(false);
	}

	/**
	 * Get a reference to the LanguageObject for this effect
	 * @return a reference to the LanguageObject for this effect
	 */

	public final LanguageObject getLanguage()
	{
		return(language);
	}
	
	/**
	 * Causes the effect to switch to the text of the given language code.
	 * @param lang a language code
	 */

	public void setLanguage(String lang)
	{
		languageCode=lang;

		language.loadLanguage(
			new ObfuscatedString(new long[]{8293087733688206787L, -6830647581667269366L,
				6141116275775922096L, 8205496026720263470L}).toString(),
			languageCode
		);
	}

	/**
	 * Returns the number of automations this class contains. This is always seven.
	 * @return the number of automations this class contains
	 */

	public int getNumAutomations()
	{
		return(7);
	}

	/** 
	 * Returns the automation at location in the list.
	 * @param index an index in the automation list
	 * @return the Automation instance at the given index
	 */

	public Automation getAutomation(int index)
	{
		// The index order 0 to 6 must match getNumAutomations; any other index returns null.
		switch(index)
		{
			case 0:

				return(ratioAutomation);

			case 1:

				return(thresholdOneAutomation);
				
			case 2:

				return(thresholdTwoAutomation);

			case 3:

				return(attackAutomation);

			case 4:

				return(releaseAutomation);

			case 5:

				return(gainAutomation);

			case 6:

				return(mixAutomation);
		}

		return(null);
	}

	/**
	 * Copies the parameter settings of another identical effect into this
	 * one. But DOES NOT copy undo events.
	 * @param f another effect of the same type whose parameters should be copied
	 */
	 
	public void setEqual(EffectInterface f)
	{
		if (f == null) return;

		// check to see if the passed effect is a SideChainedCompressor

		if (!(f instanceof SideChainedCompressor))
		{
			// nothing to do
			return;
		}

		// upcast the effect
		
		SideChainedCompressor in=(SideChainedCompressor)f;

		synchronized(this)
		{
			// copy the parameters

			halfWet = in.halfWet;

			ratioOne = in.ratioOne;
			ratioTwo = in.ratioTwo;
			
			thresholdOne = in.thresholdOne;
			thresholdTwo = in.thresholdTwo;
			
			attack = in.attack;
			release = in.release;

			gain = in.gain;

			lookAhead = in.lookAhead;

			smoothMode = in.smoothMode;
			smoothingTime = in.smoothingTime;
			mix = in.mix;

			// Forces the window to be rebuilt on the next apply call. The committed values are
			// reset so that the next undo compares against the copied settings.
			windowReady = false;
		
			lastRatioOne = ratioOne;
			lastRatioTwo = ratioTwo;
			lastThresholdOne = thresholdOne;
			lastThresholdTwo = thresholdTwo;
			lastAttack = attack;
			lastRelease = release;
			lastGain = gain;
			lastLookAhead = lookAhead;
			lastSmoothingTime = smoothingTime;
			lastMix = mix;
			
			ratioAutomation.setEqual(in.ratioAutomation);
			thresholdOneAutomation.setEqual(in.thresholdOneAutomation);
			thresholdTwoAutomation.setEqual(in.thresholdTwoAutomation);
			attackAutomation.setEqual(in.attackAutomation);
			releaseAutomation.setEqual(in.releaseAutomation);
			gainAutomation.setEqual(in.gainAutomation);
			mixAutomation.setEqual(in.mixAutomation);
		}
	}

	 /**
     * Adds an element to the SideChainedCompressorPanel list.
     * @param listener the element to be added
     */

    public final void addListener(SideChainedCompressorPanel listener)
    {
        listeners.add(com.evdelor.oreffectpack.CompressorChangeListener.class,listener);
    }

    /**
     * Notify listeners of a change. Do not publicise.
     * @param event the CompressorChangeEvent instance
     */

	private void notifyListeners(CompressorChangeEvent event)
	{
		// EventListenerList stores type/listener pairs, so listeners sit at odd positions.
		Object dataToInsert[]=listeners.getListenerList();

		// process the listeners first to last, notifying those that are interested in this event

		for(int i=0;i<dataToInsert.length;i+=2)
		{
			if (dataToInsert[i+1] instanceof CompressorChangeListener)
			{
				((CompressorChangeListener)dataToInsert[i+1]).onChanged();
			}
		}
	}

	/**
	 * The second main client method of SideChainedCompressor.
	 * @param dataToInsert an array of samples
	 * @param controlSignal a control signal
	 * @param numChannels the number of channels in the dataToInsert and controlSignal arrays
	 * @param selectedChannel selects the channel to edit (0 both, 1 left, 2 right), only used if numChannels>1
	 * @param sampleRate the sample rate of the data
	 * @param startTimeStamp the start time stamp in seconds
	 * @param selectionTimeStart the beginning of the selection (in seconds)
	 * @param selectionTimeEnd the end of the selection (in seconds) or -1
	 * @return true upon success and otherwise false
	 */

	public boolean apply(int dataToInsert[], int controlSignal[], int numChannels, int selectedChannel, float sampleRate, double startTimeStamp, double selectionTimeStart, double selectionTimeEnd)
	{
		float thresholdOneTemp=0.0f;
		float thresholdTwoTemp=0.0f;

		float attackTemp=0.0f;
		float releaseTemp=0.0f;

		float gainTemp=0.0f;
		float mixTemp=0.0f;

		float rmsOne=0.0f;
		float rmsTwo=0.0f;

		int idx2=0;

		float dataSample=0.0f;

		float dataSampleRight=0.0f;

		float attackFactor=0.0f;
		float releaseFactor=0.0f;
		
		float gainScaleFactor=0.0f;

		int smoothLength;

		// compute the time between two sample values

		double dt=1.0 / (sampleRate * numChannels);

		// dt is the time per interleaved int, so index i lies i * dt seconds after startTimeStamp.
		// For example, in stereo at 44100 Hz, i = 88200 is 1 s.
		synchronized(this)
		{
			if (!windowReady)
			{
				// create the window
				
				if (window == null) window = new float[200];

				// The level sum below reads exactly 200 weights.
				if (window.length != 200) window = new float[200];

				FilterMath.fillWindow(window);

				// reverse the window
				
				for(int i=0;i<window.length / 2;i++)
				{
					// Reversed so that window[0] weights the oldest of the 200 frames summed in
					// apply.
					float temp=window[i];
					
					window[i] = window[window.length - i - 1];
					window[window.length - i - 1] = temp;
				}

				windowReady = true;
			}			

			// if this block ends before the selection starts, return

			if ((selectionTimeStart >= 0) && ((startTimeStamp + ((double)(dataToInsert.length) * dt)) + (200.0f / sampleRate) < selectionTimeStart))
			{
				// The 200-sample margin keeps blocks ending just before the selection, because
				// their side chain data still falls inside the level window.
				return(true);
			}

			// if the end of the selection has been passed, return

			if ((selectionTimeEnd >= 0.0) && (startTimeStamp > selectionTimeEnd)) 
			{
				return(true);
			}
			
			// calculate the smooth length, if needed
			
			smoothLength = 0;
			
			if (smoothMode == 1)
			{
				// Converts the averaging time to samples, e.g. 10 ms at 44100 Hz gives 441. A
				// length of 1 is raised to 2 because a one-slot ring never becomes full, so its
				// average would never be used.
				if ((smoothLength = (int)((float)sampleRate * smoothingTime * 0.001f)) == 1)
				{
					smoothLength = 2;
				}

				// A length of 0 (peak mode, or a time shorter than one sample) leaves averaging
				// off.
				if (smoothLength > 0)
				{
					// A new or resized ring discards the old history and running sums, because
					// those sums were divided by the old length.
					if ((smoothBufferOne == null) || (smoothBufferTwo == null))
					{
						smoothBufferOne = new float[smoothLength];
						smoothBufferTwo = new float[smoothLength];

						writeIndex = 0;
						readIndex = 0;
						bufferFull = false;
						
						sumOne = 0.0f;
						sumTwo = 0.0f;
					}

					if ((smoothBufferOne.length != smoothLength) || (smoothBufferTwo.length != smoothLength))
					{
						smoothBufferOne = new float[smoothLength];
						smoothBufferTwo = new float[smoothLength];

						writeIndex = 0;
						readIndex = 0;
						bufferFull = false;
						
						sumOne = 0.0f;
						sumTwo = 0.0f;
					}
				}
			}
			
			// calculate the attack factor

			if (attack > 0.0f)
			{
				attackFactor = (1.0f - (float)Math.exp(thresholdOne * DB_TO_LOG)) / (attack * sampleRate * 0.001f);
			}
			else
			{
				attackFactor = (1.0f - (float)Math.exp(thresholdOne * DB_TO_LOG)) / (sampleRate * 0.001f);
			}

			// calculate the release factor

			if (release > 0.0f)
			{
				releaseFactor = (1.0f - (float)Math.exp(thresholdOne * DB_TO_LOG)) / (release * sampleRate * 0.001f);
			}
			else
			{
				releaseFactor = (1.0f - (float)Math.exp(thresholdOne * DB_TO_LOG)) / (sampleRate * 0.001f);
			}

			// add the data to the ring buffers

			mainBuffer.allocate(4 + (Math.round(200.0f + 10.0f * (float)sampleRate * 0.001f)) * numChannels / dataToInsert.length,dataToInsert.length);
			mainBuffer.write(dataToInsert);

			sideChainBuffer.allocate(4 + (int)(200.0f + 10.0f * (float)sampleRate * 0.001f) * numChannels / controlSignal.length,controlSignal.length);
			sideChainBuffer.write(controlSignal);

			// index the side chain buffer

			int controlSignalBlock=sideChainBuffer.available() - 1;
			int controlSignalSampleIndICes=0;
			
			// The level window starts 200 frames before the start of this block. The loop steps
			// back one stored block per block length. For example, in stereo with 256-int blocks,
			// -400 becomes -144 and then 112, which is two blocks back at offset 112. This assumes
			// every block has the length of dataToInsert.
			controlSignalSampleIndICes = -200 * numChannels;

			while(controlSignalSampleIndICes < 0)
			{
				controlSignalSampleIndICes += dataToInsert.length;
				controlSignalBlock--;
			}

			int[] controlSignalSamplesLeft=null;

			// A negative block index means not enough history has been stored since startPlay. The
			// pointer then stays null, and the guards below skip the level computation.
			if (controlSignalBlock >= 0)
			{
				controlSignalSamplesLeft = sideChainBuffer.peek(controlSignalBlock);
			}

			int controlSignalSampleBlockRight=sideChainBuffer.available() - 1;
			int controlSignalSampleIndICesRight=0;

			// The current side chain sample is read 101 frames back, near the middle of the
			// 200-frame window.
			controlSignalSampleIndICesRight = -101 * numChannels;

			while(controlSignalSampleIndICesRight < 0)
			{
				controlSignalSampleIndICesRight += dataToInsert.length;
				controlSignalSampleBlockRight--;
			}

			int[] controlSignalSamplesRight=null;

			if (controlSignalSampleBlockRight >= 0)
			{
				controlSignalSamplesRight = sideChainBuffer.peek(controlSignalSampleBlockRight);
			}

			// index the main buffer

			int dataSampleBlock=mainBuffer.available() - 1;
			int dataSampleIndICes=0;
			
			// Audio is delayed by 101 frames plus the look-ahead, e.g. 5 ms at 44100 Hz gives 101
			// + 220 = 321 frames, or 642 ints in stereo. The side chain is read only 101 frames
			// back, so the look-ahead lets the gain change before the delayed audio arrives.
			dataSampleIndICes = -((int)(101.0f + lookAhead * sampleRate * 0.001f) * numChannels);
			
			while(dataSampleIndICes < 0)
			{
				dataSampleIndICes += dataToInsert.length;
				dataSampleBlock--;
			}
			
			int[] dataSamplesLeft=null;
			
			if (dataSampleBlock >= 0)
			{
				dataSamplesLeft = mainBuffer.peek(dataSampleBlock);
			}
			
			// Drops blocks that none of the three read positions still needs. Each discard removes
			// the oldest block, so every block index is lowered by one to keep pointing at the
			// same data. The loop stops as soon as any position reaches block 0.
			while ((controlSignalBlock > 0) && (controlSignalSampleBlockRight > 0) && (dataSampleBlock > 0))
			{
				sideChainBuffer.discard();
				mainBuffer.discard();

				controlSignalBlock--;
				controlSignalSampleBlockRight--;
				dataSampleBlock--;
			}
			
			for(int i=0;i<dataToInsert.length;i+=numChannels)
			{
				// get the current time

				double sampleTime=startTimeStamp + ((double)i * dt);

				// fetch the value of the enabled automations at the current time
			
				float at=0.0f;
				if (attackAutomation.getIsActive()) at=attackAutomation.getValueAt(sampleTime);
		
				float rt=0.0f;
				if (releaseAutomation.getIsActive()) rt=releaseAutomation.getValueAt(sampleTime);

				float csone=0.0f;
				if (thresholdOneAutomation.getIsActive()) csone=thresholdOneAutomation.getValueAt(sampleTime);
		
				float cstwo=0.0f;		
				if (thresholdTwoAutomation.getIsActive()) cstwo=thresholdTwoAutomation.getValueAt(sampleTime);
				
				float gt=0.0f;
				if (gainAutomation.getIsActive()) gt=gainAutomation.getValueAt(sampleTime);
		
				float rt2=0.0f;
				if (ratioAutomation.getIsActive()) rt2=ratioAutomation.getValueAt(sampleTime);
				
				float mixt=0.0f;
				if (mixAutomation.getIsActive()) mixt=mixAutomation.getValueAt(sampleTime);
		
				// adjust the attack, release, threshold, gain and mix values for the time according to the active automations
			
				attackTemp = Math.min(100.0f,Math.max(0.0f,attack + at));
				releaseTemp = Math.min(500.0f,Math.max(0.0f,release + rt));
				thresholdOneTemp = Math.min(0.0f,Math.max(-50.0f,thresholdOne + csone));
				thresholdTwoTemp = Math.min(0.0f,Math.max(-50.0f,thresholdTwo + cstwo));
				gainTemp = Math.min(20.0f,Math.max(-20.0f,gain + gt));
				mixTemp = Math.min(1.0f,Math.max(0.0f,mix + mixt / 100.0f));

				if (attackTemp > 0.0f)
				{
					// This is a linear step per frame that moves the envelope from 1 down to the
					// threshold gain in the attack time. For example, -30 dB is 0.0316, so 0.968 /
					// (0.25 ms * 44.1 frames per ms) ≈ 0.088. A zero time uses a 1 ms ramp instead
					// of dividing by zero.
					attackFactor = (1.0f - (float)Math.exp(thresholdOneTemp * DB_TO_LOG)) / (attackTemp * sampleRate * 0.001f);
				}
				else
				{
					attackFactor = (1.0f - (float)Math.exp(thresholdOneTemp * DB_TO_LOG)) / (sampleRate * 0.001f);
				}
			
				// calculate the release factor

				if (releaseTemp > 0.0f)
				{
					releaseFactor = (1.0f - (float)Math.exp(thresholdOneTemp * DB_TO_LOG)) / (releaseTemp * sampleRate * 0.001f);
				}
				else
				{
					releaseFactor = (1.0f - (float)Math.exp(thresholdOneTemp * DB_TO_LOG)) / (sampleRate * 0.001f);
				}

				// calculate the gain scaler factor

				gainScaleFactor = (float)Math.exp(gainTemp * DB_TO_LOG);

				// compute the level of the side chain signal

				int tempBlock = controlSignalBlock;
				int tempIdx = controlSignalSampleIndICes;
				int[] tempSamples = controlSignalSamplesLeft;

				rmsOne = 0.0f;
				rmsTwo = 0.0f;

				if ((tempBlock >= 0) && (controlSignalSampleBlockRight >= 0) && (controlSignalSamplesLeft != null) && (controlSignalSamplesRight != null))
				{
					// Weighted sum over the 200 frames that end at the current position. When the
					// index runs past a block, it moves to the next stored block, or to this
					// call's controlSignal once past the newest stored one.
					for(idx2=0;idx2<200;idx2++)
					{
						// if this index has run off the end of the data block

						if (tempIdx >= dataToInsert.length)
						{
							// increment the block index

							tempBlock++;

							// if the block index now points to a previously stored block

							if (tempBlock < sideChainBuffer.available())
							{
								tempSamples = sideChainBuffer.peek(tempBlock);
							}
							else
							{
								// the block must point to a block currently being filled

								tempSamples = controlSignal;
							}
							
							// reset the index

							tempIdx = 0;
						}

						// sum

						rmsOne += (float)tempSamples[tempIdx] * window[idx2] * (1.0f / 2147483648.0f);

						if (numChannels > 1)
						{
							rmsTwo += (float)tempSamples[tempIdx + 1] * window[idx2] * (1.0f / 2147483648.0f);
						}

						// advance the index

						tempIdx += numChannels;
					}

					// combine the windowed sum with the current side chain sample

					float sideChainSample = (float)(controlSignalSamplesRight[controlSignalSampleIndICesRight]) * (1.0f / 2147483648.0f);

					// Samples are scaled by 1/2^31, so integer full scale maps to 1.0, i.e. 0 dB.
					// The windowed sum and the current sample are combined as the root of their
					// squares, which gives a non-negative level for the dB conversion.
					rmsOne = (float)Math.sqrt((sideChainSample * sideChainSample) + rmsOne * rmsOne);

					if (numChannels > 1)
					{
						float sideChainSampleRight = (float)(controlSignalSamplesRight[controlSignalSampleIndICesRight + 1]) * (1.0f / 2147483648.0f);

						rmsTwo = (float)Math.sqrt((sideChainSampleRight * sideChainSampleRight) + rmsTwo * rmsTwo);
					}
				}

				// advance the side chain sample buffer indices by one

				controlSignalSampleIndICes += numChannels;

				if (controlSignalSampleIndICes >= dataToInsert.length)
				{
					controlSignalBlock++;
					controlSignalSampleIndICes = 0;

					if (controlSignalBlock >= 0)
					{
						if (controlSignalBlock < sideChainBuffer.available())
						{
							controlSignalSamplesLeft = sideChainBuffer.peek(controlSignalBlock);
						}
						else
						{
							controlSignalSamplesLeft = controlSignal;
						}
					}
				}

				controlSignalSampleIndICesRight += numChannels;

				if (controlSignalSampleIndICesRight >= dataToInsert.length)
				{
					controlSignalSampleBlockRight++;
					controlSignalSampleIndICesRight = 0;

					if (controlSignalSampleBlockRight >= 0)
					{
						if (controlSignalSampleBlockRight < sideChainBuffer.available())
						{
							controlSignalSamplesRight = sideChainBuffer.peek(controlSignalSampleBlockRight);
						}
						else
						{
							controlSignalSamplesRight = controlSignal;
						}
					}
				}

				// Level, metering and envelope are updated only once the delayed audio position
				// has reached stored data.
				if ((dataSampleBlock >= 0) && (dataSamplesLeft != null))
				{
					// calculate the input power

					float inDb = -60.0f;

					// A level of exactly zero is reported as -60 dB instead of taking log(0),
					// which is negative infinity.
					if (Math.abs(rmsOne) > 0)
					{
						inDb = (float)(LOG_TO_DB * Math.log(Math.abs(rmsOne)));
					}

					if (smoothLength > 0)
					{
						smoothBufferOne[writeIndex] = inDb;

						// This keeps a running mean of the last smoothLength dB readings. Each new
						// value adds value/length. Once the ring has filled, the mean is taken
						// first and the oldest value is subtracted after.
						sumOne += inDb / (float)smoothLength;

						if (bufferFull)
						{
							inDb = sumOne;
							
							sumOne -= smoothBufferOne[readIndex] / (float)smoothLength;
						}
					}
		
					inputMeterOne.push(inDb);
				
					// apply compression

					float outDb = 0.0f;

					// topRatio is the slope above threshold. Ratios 3 and 1 give 1/3, where 3 dB
					// in gives 1 dB out; ratios 1 and 3 give 3, which expands. Ratio automation
					// offsets ratioTwo when ratioTwo is above 1 and ratioOne otherwise, clamped to
					// 1..10.
					float topRatio = ratioTwo / (float)ratioOne;

					if (ratioTwo > 1.0f)
					{
						topRatio = Math.max(1.0f,Math.min(10.0f,(float)ratioTwo + rt2)) / (float)ratioOne;
					}
					else
					{
						topRatio = (float)ratioTwo / Math.max(1.0f,Math.min(10.0f,(float)ratioOne + rt2));
					}

					outDb = inDb;

					// Only levels above both thresholds are changed, measured from thresholdTwo.
					// For example, a threshold of -30, an input of -18 and ratios 3 and 1 give -30
					// + 12 / 3 = -26 dB, an 8 dB reduction.
					if ((inDb > thresholdOneTemp) && (inDb > thresholdTwoTemp))
					{
						outDb = thresholdTwoTemp + (inDb - thresholdTwoTemp) * topRatio;
					}

					// calculate the target gain from the output and input levels

					float envelopeRatio = (float)Math.exp((outDb - inDb) * DB_TO_LOG);
					
					// move the envelope towards the target gain at the attack or release rate
				
					if (ratioOne > 1.0f)
					{
						// An 8 dB reduction gives a target gain of 10^(-8/20), about 0.40. The
						// envelope falls by at most attackFactor and rises by at most
						// releaseFactor per frame, and it never overshoots the target.
						if (envelopeRatio < envelopeOne)
						{
							envelopeOne = Math.max(envelopeRatio,envelopeOne - attackFactor);
						}
						else
						{
							if (envelopeRatio > envelopeOne)
							{
								envelopeOne = Math.min(envelopeRatio,envelopeOne + releaseFactor);
							}
						}
					}
					else
					{
						// With ratioOne at 1 and ratioTwo above 1, falling gain uses the release
						// step and rising gain the attack step. With both ratios at 1 the envelope
						// is left where it is.
						if (ratioTwo > 1.0f)
						{
							if (envelopeRatio < envelopeOne)
							{
								envelopeOne = Math.max(envelopeRatio,envelopeOne - releaseFactor);
							}
							else
							{
								if (envelopeRatio > envelopeOne)
								{
									envelopeOne = Math.min(envelopeRatio,envelopeOne + attackFactor);
								}
							}
						}
					}

					// Before the selection the envelope is held at unity, so gain reduction starts
					// from 1.0 at the selection start.
					if (sampleTime < selectionTimeStart)
					{
						envelopeOne = 1.0f;
					}
					
					// calculate the output power in dB

					reductionMeterOne.push((float)(inDb + LOG_TO_DB * Math.log(envelopeOne)));
			
					// apply the envelope to the delayed sample

					dataSample = (float)dataSamplesLeft[dataSampleIndICes] * envelopeOne;

					// Version.NEXT_VERSION selects a continuous wet/dry mix; otherwise halfWet
					// gives an even blend. For example, mix 0.25 keeps 25% of the processed and
					// 75% of the delayed dry sample. Both parts come from the same delayed sample,
					// so they stay aligned.
					if (Version.NEXT_VERSION)
					{
						dataSample = (dataSample * mixTemp) + ((float)dataSamplesLeft[dataSampleIndICes]) * (1.0f - mixTemp);
					}
					else if (halfWet)
					{
						dataSample = dataSample * 0.5f + (float)dataSamplesLeft[dataSampleIndICes] * 0.5f;	
					}
					
					if (numChannels > 1)
					{
						// calculate the input power

						float inDbRight = -60.0f;

						if (Math.abs(rmsTwo) > 0)
						{
							inDbRight = (float)(LOG_TO_DB * Math.log(Math.abs(rmsTwo)));
						}

						if (smoothLength > 0)
						{
							smoothBufferTwo[writeIndex] = inDbRight;

							sumTwo += inDbRight / (float)smoothLength;

							if (bufferFull)
							{
								inDbRight = sumTwo;
								
								sumTwo -= smoothBufferTwo[readIndex] / (float)smoothLength;
							}
						}
					
						inputMeterTwo.push(inDbRight);
					
						float outDbRight = inDbRight;

						if ((inDbRight > thresholdOneTemp) && (inDbRight > thresholdTwoTemp))
						{
							outDbRight = thresholdTwoTemp + (inDbRight - thresholdTwoTemp) * topRatio;
						}

						// calculate the target gain from the output and input levels

						float envelopeRatioTwo = (float)Math.exp((outDbRight - inDbRight) * DB_TO_LOG);
					
						// move the envelope towards the target gain at the attack or release rate
					
						if (ratioOne > 1.0f)
						{
							if (envelopeRatioTwo < envelopeTwo)
							{
								envelopeTwo = Math.max(envelopeRatioTwo,envelopeTwo - attackFactor);
							}
							else 
							{
								if (envelopeRatioTwo > envelopeTwo)
								{
									envelopeTwo = Math.min(envelopeRatioTwo,envelopeTwo + releaseFactor);
								}
							}
						}
						else
						{
							if (ratioTwo > 1.0f)
							{
								if (envelopeRatioTwo < envelopeTwo)
								{
									envelopeTwo = Math.max(envelopeRatioTwo,envelopeTwo - releaseFactor);
								}
								else
								{
									if (envelopeRatioTwo > envelopeTwo)
									{
										envelopeTwo = Math.min(envelopeRatioTwo,envelopeTwo + attackFactor);
									}
								}
							}
						}

						if (sampleTime < selectionTimeStart)
						{
							envelopeTwo = 1.0f;
						}

						// calculate the output power in dB

						reductionMeterTwo.push((float)(inDbRight + LOG_TO_DB * Math.log(envelopeTwo)));

						// apply the envelope to the delayed sample

						dataSampleRight = (float)dataSamplesLeft[dataSampleIndICes + 1] * envelopeTwo;

						if (Version.NEXT_VERSION)
						{
							dataSampleRight = (dataSampleRight * mixTemp) + ((float)dataSamplesLeft[dataSampleIndICes + 1]) * (1.0f - mixTemp);
						}
						else if (halfWet)
						{
							dataSampleRight = dataSampleRight * 0.5f + (float)dataSamplesLeft[dataSampleIndICes + 1] * 0.5f;
						}
					}
					
					// The ring indices advance once per frame, after both channels have used the
					// same slot, which keeps the left and right averages aligned. Advancing them
					// in each channel's code would move them twice per stereo frame.
					if (smoothLength > 0)
					{
						if (bufferFull)
						{
							readIndex++;
							if (readIndex == smoothLength) readIndex = 0;
						}
						
						writeIndex++;
						// The buffer counts as full when the write index reaches its last slot,
						// before it wraps. For a one-slot buffer this test can never succeed,
						// which is why a length of 1 is raised to 2 when it is computed.
						if (writeIndex == smoothLength - 1) bufferFull = true;
						if (writeIndex == smoothLength) writeIndex = 0;
					}
				}

				// The delayed read position advances every frame, even before its block exists, so
				// the delay stays fixed.
				dataSampleIndICes += numChannels;

				if (dataSampleIndICes >= dataToInsert.length)
				{
					dataSampleBlock++;
					dataSampleIndICes = 0;

					if (dataSampleBlock >= 0)
					{
						if (dataSampleBlock < mainBuffer.available())
						{
							dataSamplesLeft = mainBuffer.peek(dataSampleBlock);
						}
						else
						{
							dataSamplesLeft = dataToInsert;
						}
					}
				}

				// apply the effect

				if ((numChannels < 2) || (selectedChannel == 0) || (selectedChannel == 1))
				{
					if (sampleTime < selectionTimeStart)
					{
						// do nothing
					}
					else
					{
						// Over the first 50 ms of the selection the output crossfades from the
						// untouched input to the processed sample, e.g. 25 ms in gives alpha 0.5.
						// Results are clamped to the int range before the cast.
						if (sampleTime < selectionTimeStart + 0.05)
						{
							// fade up left

							double alpha=(sampleTime - selectionTimeStart) / 0.05;

							dataToInsert[i] = (int)Math.min(Math.max(((1.0f - alpha) * dataToInsert[i] + (alpha * dataSample * (float)gainScaleFactor)),-2147483648.0f),2147483647.0f);
						}
						else
						{
							// A negative selection end means no end. The last 50 ms before the end
							// fade back to the input, and samples at or after the end are left
							// unchanged.
							if ((sampleTime < selectionTimeEnd - 0.05) || (selectionTimeEnd < 0))
							{
								// apply left

								dataToInsert[i] = (int)Math.min(Math.max((float)(dataSample * gainScaleFactor),-2147483648.0f),2147483647.0f);							
							}
							else
							{
								if (sampleTime < selectionTimeEnd)
								{
									// fade down left

									double alpha=(selectionTimeEnd - sampleTime) / 0.05;

									dataToInsert[i] = (int)Math.min(Math.max(((1.0f - alpha) * dataToInsert[i] + (alpha * dataSample * (float)gainScaleFactor)),-2147483648.0f),2147483647.0f);
								}
							}
						}
					}
				}

				// The right channel is written only in stereo, and only when selectedChannel is 0
				// (both) or 2 (right).
				if ((numChannels > 1) && ((selectedChannel == 0) || (selectedChannel == 2)))
				{
					if (sampleTime < selectionTimeStart)
					{
						// do nothing
					}
					else
					{
						if (sampleTime < selectionTimeStart + 0.05)
						{
							// fade up right

							double alpha=(sampleTime - selectionTimeStart) / 0.05;

							dataToInsert[i + 1] = (int)Math.min(Math.max(((1.0f - alpha) * dataToInsert[i + 1] + (alpha * dataSampleRight * (float)gainScaleFactor)),-2147483648.0f),2147483647.0f);
						}
						else
						{
							if ((sampleTime < selectionTimeEnd - 0.05) || (selectionTimeEnd < 0))
							{
								// apply right

								dataToInsert[i + 1] = (int)Math.min(Math.max((float)(dataSampleRight * gainScaleFactor),-2147483648.0f),2147483647.0f);							
							}
							else
							{
								if (sampleTime < selectionTimeEnd)
								{
									// fade down right

									double alpha=(selectionTimeEnd - sampleTime) / 0.05;

									dataToInsert[i + 1] = (int)Math.min(Math.max(((1.0f - alpha) * dataToInsert[i + 1] + (alpha * dataSampleRight * (float)gainScaleFactor)),-2147483648.0f),2147483647.0f);
								}
							}
						}
					}
				}
			}

			return(true);
		}
	}
}
