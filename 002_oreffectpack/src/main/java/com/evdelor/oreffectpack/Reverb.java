/*
 * A three-band reverb that turns blocks of interleaved int samples into a wet signal and blends it
 * with the dry input in the caller's buffer. apply() runs each block through one FIR kernel, built
 * as the sum of low-pass, band-pass and high-pass kernels weighted by the band gains. It then
 * mixes two delayed taps of the filtered history and passes the result through four recursive
 * delay stages before the wet/dry mix. The setters clamp their inputs and, when asked to be
 * undoable, fire an UndoEvent. Each Automation adds an offset to its base value at sample times.
 * startPlay() clears all history and forces kernels and delays to be rebuilt on the next apply();
 * save() and read() share one field order, and shared state is guarded by synchronizing on this.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationOwnerInterface;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffect.UndoEvent;
import com.evdelor.util.io.ReadInterface;
import com.evdelor.util.io.WriteInterface;
import com.evdelor.util.lang.LanguageObject;

import java.io.IOException;
import java.util.Vector;

/**
 * Extending Undo gives the setters fireUndoEvent; the twelve Automation objects are reached
 * through getNumAutomations and getAutomation, and apply is the per-block processing entry.
 */
public class Reverb extends Undo implements AutomationOwnerInterface,EffectInterface {

	/**
	 * Shared by all instances, so the constructor copies it element by element rather than keeping
	 * the reference.
	 */
	private static float[] defaultBandFrequencies={300.0f,1500.0f,5000.0f};
	/**
	 * The setter clamps this to 1..10001; updateDelayTimes uses its square root, so delay times
	 * grow with the room's linear size.
	 */
	float roomSize=100.0f;//in square meters, between 1 and 10001
	/**
	 * Base crossover band centres in Hz; frequency automation offsets are added to them before the
	 * kernels are built.
	 */
	private float[] bandFrequencies=new float[3]; //between 20 and 20000
	/**
	 * Base band gains in dB; updateCombinedKernel turns each band's gain plus its automation
	 * offset into a linear factor.
	 */
	private float[] bandGains; //between -20 and +20 dB
	//constants for all bands
	float diffusion; // between 0 and 1
	float decay; // between 0 and 1
	float damping; // between -100 and +100
	float bandwidth; //between 50 and 800
	float dryMix; // between 0 and 1
	float wetMix; // between 0 and 1
	private Automation roomSizeAutomation;
	private Automation diffusionAutomation;
	private Automation decayAutomation;
	private Automation dampingAutomation;
	private Automation dryMixAutomation;
	private Automation wetMixAutomation;
	private Automation bandFrequencyAutomations[];
	private Automation bandGainAutomations[];
	
	public static final byte AUTOMATION_DRYMIX=4;
	public static final byte AUTOMATION_WETMIX=5;
	/**
	 * coefficientsValid means bandKernels match the current frequencies and bandwidth, and
	 * gainsValid means combinedKernel matches the gains. Every place in this class that clears
	 * coefficientsValid also clears gainsValid, so a kernel rebuild is always followed by a
	 * recombination.
	 */
	private transient boolean coefficientsValid;
	private transient boolean gainsValid;
	/**
	 * Odd tap count shared by bandKernels and combinedKernel, set in updateBandKernels from
	 * bandwidth and sample rate.
	 */
	private transient int kernelLength;
	private transient float[] combinedKernel;
	private transient float bandKernels[][]; //one for each bandpass/low/high
	private transient float effectiveGains[]; //combined gain of band setting and automation
	/**
	 * After the bands are sorted by frequency, slot k holds the kernel of original band
	 * bandOrder[k]; updateCombinedKernel reads gains through this mapping.
	 */
	private transient int bandOrder[]={0,1,2}; //band index of each kernel after sorting
	/**
	 * Index 0 holds the short tap and index 1 the long tap, in seconds; both are written by
	 * updateDelayTimes.
	 */
	private transient float[] delayTimes;
	/**
	 * These three delays are counted in int slots (frames times the channel stride) and are fixed
	 * on the first apply() after startPlay, from that call's sample rate.
	 */
	private transient int shortDelay;
	private transient int mediumDelay;
	private transient int longDelay;
	private transient boolean delaysInitialized;

	/**
	 * Holds the most recent raw input blocks, so that the FIR window can reach back into earlier
	 * blocks.
	 */
	private transient IntRingBuffer inputBuffer;
	/**
	 * Elements are float[] blocks of FIR output; blocks older than the earliest delay tap are
	 * removed at the end of each call.
	 */
	private transient Vector filteredHistory; //of float[] buffer, filtered input from inputBuffer
	/**
	 * Each stage ring keeps its own output blocks. A stage reads its input history from the ring
	 * before it and its own delayed output for feedback, always at the same block index in both
	 * rings.
	 */
	private transient FloatRingBuffer stage1Delay; //input = filteredHistory
	private transient FloatRingBuffer stage2Delay; //input = stage1Delay
	private transient FloatRingBuffer stage3Delay; //input = stage2Delay
	private transient FloatRingBuffer stage4Delay; //input = stage3Delay
	private transient FloatRingBuffer stage5Delay; //input = stage4Delay

	/**
	 * The saved fields are the undo baseline: the last value committed by an undoable setter, by
	 * read, or by setEqual.
	 */
	private transient float savedRoomSize;
	private transient float savedBandFrequencies[];
	private transient float savedBandGains[];
	private transient float savedDiffusion; // between 0 and 1
	private transient float savedDecay; // between 0 and 1
	private transient float savedDamping; // between -100 and +100
	private transient float savedBandwidth; //between 50 and 800
	private transient float savedDryMix; // between 0 and 1
	private transient float savedWetMix; // between 0 and 1
	/**
	 * Automation offsets: previous holds those in force when the kernels were last built, current
	 * holds those at the sample being processed; apply compares them to decide when to rebuild.
	 */
	private transient float[] previousGains;
	private transient float[] previousFrequencies;
	private transient float[] currentGains;
	private transient float[] currentFrequencies;
	private transient String language;
	transient LanguageObject languageStrings;

	/**
	 * Builds default parameters, empty history buffers, the undo baseline and the twelve
	 * automations, whose titles come from languageStrings.
	 */
	public Reverb() {
		for(int i=0;i<3;i++)
			bandFrequencies[i]=defaultBandFrequencies[i];
		bandGains=new float[3];
		for(int i=0;i<3;i++)
			bandGains[i]=0.0f;
		diffusion=0.5f;
		decay=0.5f;
		damping=0.0f;
		dryMix=1.0f;
		wetMix=1.0f;
		coefficientsValid=false;
		gainsValid=false;
		kernelLength=0;
		combinedKernel=null;
		bandKernels=null;
		effectiveGains=null;
		shortDelay=1;
		mediumDelay=1;
		longDelay=1;
		delaysInitialized=false;
		filteredHistory=new Vector(0);
		stage1Delay=new FloatRingBuffer();
		stage2Delay=new FloatRingBuffer();
		stage3Delay=new FloatRingBuffer();
		stage4Delay=new FloatRingBuffer();
		stage5Delay=new FloatRingBuffer();
		delayTimes=new float[2];
		for(int i=0;i<2;i++) delayTimes[i]=0.0f;
		inputBuffer=new IntRingBuffer();

		//constant, can't be changed w/undo or automation, set in read
		bandwidth=400.0f;
		// Copies the defaults into the undo baseline, so the first undoable change records against
		// them.
		savedRoomSize=roomSize;
		savedBandFrequencies=new float[bandFrequencies.length];
		for(int i=0;i<bandFrequencies.length;i++)savedBandFrequencies[i]=bandFrequencies[i];
		savedBandGains=new float[bandGains.length];
		for(int i=0;i<bandGains.length;i++)savedBandGains[i]=bandGains[i];
		savedDiffusion=diffusion;
		savedDecay=decay;
		savedDamping=damping;
		savedBandwidth=bandwidth;
		savedDryMix=dryMix;
		savedWetMix=wetMix;
		//load language strings
		language=new com.evdelor.util.debug.ObfuscatedString(new long[]{
				-6481627138822383546l,-4387448050672060813l}).toString();
		// The same resource name is reloaded by setLanguage.
		languageStrings=new LanguageObject();
		languageStrings.loadLanguage(new com.evdelor.util.debug.ObfuscatedString(new long[]{
				-7632981728469102635l,-2577331268816960081l}).toString(),language);
		
		roomSizeAutomation=new Automation();
		roomSizeAutomation.setTitle(languageStrings.get(new com.evdelor.util.debug.ObfuscatedString(
				new long[]{2272522697536497313l, -7155605779157261404l, 
						7839213692846588943l}).toString()));
		// The range is ±10001 because the value is an offset added to roomSize; updateDelayTimes
		// clamps the sum back to 1..10001.
		roomSizeAutomation.setMinimum(-10001.0f);
		roomSizeAutomation.setMaximum(10001.0f);
		roomSizeAutomation.setDisplayLabel("m2");
		roomSizeAutomation.setDisplayDecimals(0);
		diffusionAutomation=new Automation();
		diffusionAutomation.setTitle(languageStrings.get(new com.evdelor.util.debug.ObfuscatedString(
				new long[]{-2020053328492476107l, 4212525986789445037l, -7681883910161217965l, 
						5778359529169300828l}).toString()));
		// This automation and the decay, damping, dry and wet ones work in percent; apply
		// multiplies by 0.01, so ±100 becomes an offset of ±1 on the 0..1 parameters.
		diffusionAutomation.setMinimum(-100);
		diffusionAutomation.setMaximum(100);
		diffusionAutomation.setDisplayLabel("%");
		diffusionAutomation.setDisplayDecimals(0);
		decayAutomation=new Automation();
		decayAutomation.setTitle(languageStrings.get(new com.evdelor.util.debug.ObfuscatedString(
				new long[]{2828063799215234325l, -264474960356742754l, -6754235049031601254l}).toString()));
		decayAutomation.setMinimum(-100);
		decayAutomation.setMaximum(100);
		decayAutomation.setDisplayLabel("%");
		decayAutomation.setDisplayDecimals(0);
		dampingAutomation=new Automation();
		dampingAutomation.setTitle(languageStrings.get(new com.evdelor.util.debug.ObfuscatedString(
				new long[]{-1963591664849869132l, 2990792093390280474l, -6072552432812490608l, 
						5810436715431065630l}).toString()));
		dampingAutomation.setMinimum(-100);
		dampingAutomation.setMaximum(100);
		dampingAutomation.setDisplayLabel("%");
		dampingAutomation.setDisplayDecimals(0);
		dryMixAutomation=new Automation();
		dryMixAutomation.setTitle(languageStrings.get(new com.evdelor.util.debug.ObfuscatedString(
				new long[]{-3651424882964193647l, -3216531689870983144l, 7897546906884882153l}).toString()));
		dryMixAutomation.setMinimum(-100);
		dryMixAutomation.setMaximum(100);
		dryMixAutomation.setDisplayLabel("%");
		dryMixAutomation.setDisplayDecimals(0);
		wetMixAutomation=new Automation();
		wetMixAutomation.setTitle(languageStrings.get(new com.evdelor.util.debug.ObfuscatedString(
				new long[]{1744157175738655566l, 5639559522480369298l, 8273562208985317843l}).toString()));
		wetMixAutomation.setMinimum(-100);
		wetMixAutomation.setMaximum(100);
		wetMixAutomation.setDisplayLabel("%");
		wetMixAutomation.setDisplayDecimals(0);
		// Frequency automation values are Hz offsets; each title gets the band number 1 to 3
		// appended.
		bandFrequencyAutomations=new Automation[3];
		for(int i=0;i<3;i++) {
			bandFrequencyAutomations[i]=new Automation();
			bandFrequencyAutomations[i].setTitle(languageStrings.get(new com.evdelor.util.debug.ObfuscatedString(
					new long[]{6827271205237264714l, -1103384261322978985l, -2464094902919354914l, 
							-7118650384585704412l, 1366221997004715222l}).toString())+" "+(i+1));
			bandFrequencyAutomations[i].setMinimum(-20000.0f);
			bandFrequencyAutomations[i].setMaximum(20000.0f);
			bandFrequencyAutomations[i].setDisplayLabel("Hz");
			bandFrequencyAutomations[i].setDisplayDecimals(0);
		}
		bandGainAutomations=new Automation[3];
		for(int i=0;i<3;i++) {
			bandGainAutomations[i]=new Automation();
			bandGainAutomations[i].setTitle(languageStrings.get(new com.evdelor.util.debug.ObfuscatedString(
					new long[]{-456571918698708600l, 6249451520015776468l, -6828798984659502851l, 
							6218401909946674223l}).toString())+" "+(i+1));
			// Gain automation values are dB offsets, clamped together with the base gain to ±20
			// dB.
			bandGainAutomations[i].setMinimum(-20.0f);
			bandGainAutomations[i].setMaximum(20.0f);
			bandGainAutomations[i].setDisplayLabel("dB");
			bandGainAutomations[i].setDisplayDecimals(1);
		}
		// All offsets start at zero, so the first comparison in apply sees no change until
		// automation moves.
		previousGains=new float[3];
		previousFrequencies=new float[3];
		currentGains=new float[3];
		currentFrequencies=new float[3];
		effectiveGains=new float[3];
		for(int i=0;i<3;i++) {
			previousGains[i]=0.0f;
			previousFrequencies[i]=0.0f;
			currentGains[i]=0.0f;
			currentFrequencies[i]=0.0f;
			effectiveGains[i]=0.0f;
		}
	}
	/**
	 * An out-of-range value is reported through Debug and then clamped, e.g. 0.5 becomes 1.0. For
	 * an undoable change, the field is set back to the saved value while fireUndoEvent runs, then
	 * the baseline and the field take the new value. A non-undoable call changes only the field,
	 * so a later undoable call still records against the older baseline.
	 */
	public final void setRoomSize(float neu,boolean undoable) {
		//debugging
		if(neu<1.0f || neu>10001.0f) com.evdelor.util.debug.Debug.print(
				new com.evdelor.util.debug.ObfuscatedString(
						new long[]{8224637216140357184l, 732574502808200170l,
				1047869589166389910l, -5873106216626076516l,
				-5043318822614173617l, -6941999560698475875l,
				-7685555406017289117l}).toString());
		float norm=Math.max(1.0f,Math.min(10001.0f, neu)); 
		synchronized(this) {
			// Setting a value equal to the baseline fires no event, even when the call is
			// undoable.
			if(norm!=savedRoomSize && undoable) {
				roomSize=savedRoomSize;

				fireUndoEvent(new UndoEvent(this,languageStrings.get(
						new com.evdelor.util.debug.ObfuscatedString(
								new long[]{-4945866725717121731l, -6183944132243144259l,
						3551051896665159794l, -248584099667269796l}).toString())));
				savedRoomSize=norm;
			} 
			roomSize=norm;
		}
	}
	/**
	 * An index outside 0..2 is reported and yields 0.0 rather than an exception.
	 */
	public final float getBandFrequency(int band) {
		if(band<0 || band>=3) {
			com.evdelor.util.debug.Debug.print(new com.evdelor.util.debug.ObfuscatedString(
					new long[]{-4642030187423389772l, 2284794721483997997l,
			5164082700132000014l, -5783597062703846855l,
			-6037316227290749486l, -6564535883877563509l,
			5650061248331718440l}).toString());
			return 0.0f;
		}
		return bandFrequencies[band];
	}
	/**
	 * Clamps to 20..20000 Hz and follows the same undo pattern as setRoomSize.
	 */
	public final void setBandFrequency(float neu,int band,boolean undoable) {
		if(band<0 || band>=3) {
			com.evdelor.util.debug.Debug.print(new com.evdelor.util.debug.ObfuscatedString(
					new long[]{-4389072179745157470l, 5030052205868073228l,
			8352199649753793413l, -5993963161934299449l,
			8768555099653192041l, -4890614811261266938l,
			58901569299412865l}).toString());
			return;
		}
		if(neu<20.0f || neu>20000.0f)
			com.evdelor.util.debug.Debug.print(new com.evdelor.util.debug.ObfuscatedString(
					new long[]{-8643527939954524301l, -4306192827772147676l,
			2547659551293147992l, -7536052216849310919l,
			-4121178731742805633l, -1084756602605595400l,
			7250454146763291328l, -8899087703027690693l}).toString());
		float norm=Math.min(20000.0f,Math.max(20.0f, neu)); 
		synchronized(this) {
			// A frequency change alters the crossover kernels, so both caches are marked stale,
			// and the combined kernel is rebuilt from the new band kernels.
			if(bandFrequencies[band]!=norm) {
				coefficientsValid=false;
				gainsValid=false;
			}
			if(norm!=savedBandFrequencies[band] && undoable) {
				bandFrequencies[band]=savedBandFrequencies[band];
				fireUndoEvent(new UndoEvent(this,languageStrings.get(
						new com.evdelor.util.debug.ObfuscatedString(
								new long[]{-8949068543064853981l, -1756372830458604914l,
						-7130112258648551645l, 7592619303459016731l}).toString())));
				savedBandFrequencies[band]=norm;
			} 
			bandFrequencies[band]=norm;
		}
	}
	public final float getBandGain(int band) {
		if(band<0 || band>=3) {
			com.evdelor.util.debug.Debug.print(new com.evdelor.util.debug.ObfuscatedString(
					new long[]{-1087545338082181812l, -7430017729048300659l,
			6591522518384781342l, 5751491069174725560l,
			-5989197267950112714l, 3861730908422753583l,
			-4603444003800260728l}).toString());
			return 0.0f;
		}
		return bandGains[band];
	}
	/**
	 * Clamps to ±20 dB; only gainsValid is cleared, because the band kernel shapes do not depend
	 * on gain.
	 */
	public final void setBandGain(float neu,int band,boolean undoable) {
		if(band<0 || band>=3) {
			com.evdelor.util.debug.Debug.print(new com.evdelor.util.debug.ObfuscatedString(
					new long[]{8132082513326702206l, 68845753914987601l,
			-6758895870903801979l, 7727467915607441680l,
			-752690388971118639l, 4735355500223942069l,
			8181142337079937967l}).toString());
			return;
		}
		if(neu<-20.0f || neu>20.0f) com.evdelor.util.debug.Debug.print(new com.evdelor.util.debug.ObfuscatedString(
				new long[]{-8688137932106363285l, 903109346474387760l,
		-3591569107784119186l, 7240642923049161033l,
		6292260340656118759l, 1375747592791130600l,
		6838871867854698825l}).toString());
		float norm=Math.max(-20.0f,Math.min(20.0f, neu)); 
		synchronized(this) {
			// Only a real change invalidates, so repeated calls with the same gain cost no kernel
			// rebuild.
			if(bandGains[band]!=norm) {
				gainsValid=false;
			}
			if(norm!=savedBandGains[band] && undoable) {
				bandGains[band]=savedBandGains[band];
				fireUndoEvent(new UndoEvent(this,languageStrings.get(
						new com.evdelor.util.debug.ObfuscatedString(
								new long[]{886597568820579512l, -3501017896029059467l,
						-2930369321952539597l}).toString())));
				savedBandGains[band]=norm;
			} 
			bandGains[band]=norm;
		}
	}
	/**
	 * Diffusion needs no cache invalidation, since apply reads it for every sample.
	 */
	public final void setDiffusion(float neu,boolean undoable) {
		//debugging
		if(neu<0.0f || neu>1.0f) com.evdelor.util.debug.Debug.print(new com.evdelor.util.debug.ObfuscatedString(
				new long[]{4269093266143080945l, -5613941202077721911l,
		-1877615196268750443l, -5227807526663361432l,
		-7677928165006888447l, 7561506741796423195l,
		3102729207897999234l, -6364840093339197240l}).toString());
		float norm=Math.max(0.0f,Math.min(1.0f, neu)); 
		synchronized(this) {
			if(norm!=savedDiffusion && undoable) {
				diffusion=savedDiffusion;

				fireUndoEvent(new UndoEvent(this,languageStrings.get(
						new com.evdelor.util.debug.ObfuscatedString(
								new long[]{3324511653277364830l, 6493580375351366691l,
						-7898592590210604570l, 7085853228899961611l}).toString())));
				savedDiffusion=norm;
			} 
			diffusion=norm;
		}
	}
	public final void setDecay(float neu,boolean undoable) {
		//debugging
		if(neu<0.0f || neu>1.0f) com.evdelor.util.debug.Debug.print(new com.evdelor.util.debug.ObfuscatedString(
				new long[]{9185730737666437123l, 2944708393029901334l,
		1665946869348498391l, 9204433632999393735l,
		1059043443097976565l, 6976215432315238588l,
		5911885947888014807l}).toString());
		float norm=Math.max(0.0f,Math.min(1.0f, neu)); 
		synchronized(this) {
			if(norm!=savedDecay && undoable) {
				decay=savedDecay;

				fireUndoEvent(new UndoEvent(this,languageStrings.get(
						new com.evdelor.util.debug.ObfuscatedString(
								new long[]{-172147469796516166l, -3901684254510933431l,
						-9177847068502946034l, 247270014893493896l}).toString())));
				savedDecay=norm;
			} 
			decay=norm;
		}
	}
	/**
	 * Damping sets the stage 5 delay length in apply: higher values give a shorter delay.
	 */
	public final void setDamping(float neu,boolean undoable) {
		//debugging
		if(neu<-100.0f || neu>100.0f) com.evdelor.util.debug.Debug.print(new com.evdelor.util.debug.ObfuscatedString(
				new long[]{-8612370345820281522l, 1755523386745791922l,
		-5023158821617102935l, -3828474668296581892l,
		-6836936038063541333l, 2877039217334647617l,
		171382892405285606l, -858882913033580764l}).toString());
		float norm=Math.max(-100.0f,Math.min(100.0f, neu)); 
		synchronized(this) {
			if(norm!=savedDamping && undoable) {
				damping=savedDamping;

				fireUndoEvent(new UndoEvent(this,languageStrings.get(
						new com.evdelor.util.debug.ObfuscatedString(
								new long[]{2305154497741691496l, 377981714229488272l,
						-6510771130298906170l, -8669674958077047098l}).toString())));
				savedDamping=norm;
			} 
			damping=norm;
		}
	}
	/**
	 * Bandwidth decides kernelLength, so a change invalidates both kernel caches; the undoable
	 * flag is ignored.
	 */
	public final void setBandwidth(float neu,boolean undoable) {
		//debugging
		if(neu<50.0f || neu>800.0f) com.evdelor.util.debug.Debug.print(new com.evdelor.util.debug.ObfuscatedString(
				new long[]{-1039842628163399463l, -5662982192306682888l,
		8292911990093461776l, -1618090096187571928l,
		-4458865265684561740l, -3424929535444913607l,
		-8935614862860895357l, 6197575885828348304l}).toString());
		float norm=Math.max(50.0f,Math.min(800.0f, neu)); 
		synchronized(this) {
			if(bandwidth!=norm) {
				coefficientsValid=false;
				gainsValid=false;
			}
			//bandwidth changes are not undoable
			bandwidth=norm;
		}
	}
	public void setDryMix(float neu,boolean undoable) {
		if(neu<0.0f || neu>1.0f) com.evdelor.util.debug.Debug.print(
				new com.evdelor.util.debug.ObfuscatedString
				(new long[]{-5373499997751917925l, -8243064530400390245l,
		1292265015647522850l, -7095203181015271924l,
		-283232337895564804l, 6188750831007034628l,
		8135031505486003360l}).toString());
		float norm=Math.min(1.0f, Math.max(0.0f, neu));
		synchronized(this) {
			if(savedDryMix!=norm && undoable) {
				dryMix=savedDryMix;
				fireUndoEvent(new UndoEvent(this,languageStrings.get(
						new com.evdelor.util.debug.ObfuscatedString(
								new long[]{6412069960609662371l, 4031576796428712762l,
						-6053273561151618942l, 4935826220682635144l}).toString())));
				savedDryMix=norm;
			}
			dryMix=norm;
		}
	}	
	public void setWetMix(float neu,boolean undoable) {
		if(neu<0.0f || neu>1.0f) com.evdelor.util.debug.Debug.print(
				new com.evdelor.util.debug.ObfuscatedString(
						new long[]{5321161530720999173l, -3941952950207880284l,
		-331777072077941269l, 6438186191506935294l,
		6315331824881644055l, -9084281121684868142l,
		-6524786241411980925l}).toString());
		float norm=Math.min(1.0f, Math.max(0.0f, neu));
		synchronized(this) {
			if(savedWetMix!=norm && undoable) {
				wetMix=savedWetMix;
				fireUndoEvent(new UndoEvent(this,languageStrings.get(
						new com.evdelor.util.debug.ObfuscatedString(
								new long[]{3478384106738736735l, 8066039215940879077l,
						-8068815329531835872l, -4799655489280648466l}).toString())));
				savedWetMix=norm;
			}
			wetMix=norm;
		}
	}	
	/**
	 * Always false: this effect works only on the buffer passed to apply.
	 */
	public boolean allowsSideChaining() {
		return false;
	}
	/**
	 * Write order: version, room size, frequency and gain for each band in turn, diffusion, decay,
	 * damping, bandwidth, a flag, dry and wet mix, then the twelve automations. read() expects
	 * exactly this order. Returns false on an IOException or as soon as any automation fails to
	 * save.
	 */
	public boolean save(WriteInterface wi) {
		try {
			wi.writeFloat(9.0f); //version
			wi.writeFloat(roomSize);
			for(int i=0;i<3;i++) {
				wi.writeFloat(bandFrequencies[i]);
				wi.writeFloat(bandGains[i]);
			}
			wi.writeFloat(diffusion);
			wi.writeFloat(decay);
			wi.writeFloat(damping);
			wi.writeFloat(bandwidth);
			
			// read() consumes this flag and discards it.
			wi.writeBoolean(true);
			
			wi.writeFloat(dryMix);
			wi.writeFloat(wetMix);
			if(!roomSizeAutomation.save(wi)) return false;
			if(!diffusionAutomation.save(wi)) return false;
			if(!decayAutomation.save(wi)) return false;
			if(!dampingAutomation.save(wi)) return false;
			if(!dryMixAutomation.save(wi)) return false;
			if(!wetMixAutomation.save(wi)) return false;
			for(int i=0;i<3;i++)
				if(!bandFrequencyAutomations[i].save(wi)) return false;
			for(int i=0;i<3;i++)
				if(!bandGainAutomations[i].save(wi)) return false;
		}
		catch(IOException e) {
			com.evdelor.util.debug.Debug.print(new com.evdelor.util.debug.ObfuscatedString(
					new long[]{-6479560038676558537l, -2466732994607040700l,
			-8764821661212771174l, 2882105719753158213l,
			3479357028032289070l, -4938599347028248711l}).toString()+e);
			return false;
		}
		return true;
	} 
	
	/**
	 * Values from the stream go into the fields as they are, without the setters' clamping or undo
	 * events. Streams of version 3 or lower stop after the flag, so dryMix, wetMix and all
	 * automations keep their current values. On failure it returns false and leaves the baseline
	 * unchanged.
	 */
	public boolean read(ReadInterface ri) {
		synchronized(this) {
			try {
				float version=ri.readFloat();
				roomSize=ri.readFloat();
				for(int i=0;i<3;i++) {
					bandFrequencies[i]=ri.readFloat();
					bandGains[i]=ri.readFloat();
				}
				diffusion=ri.readFloat();
				decay=ri.readFloat();
				damping=ri.readFloat();
				bandwidth=ri.readFloat();
				ri.readBoolean(); //ignored
				// Only streams newer than version 3 carry the mix levels and automation data.
				if(version>3.0f) {//dry/wet mix and automation for versions above 3
					dryMix=ri.readFloat();
					wetMix=ri.readFloat();
					if(!roomSizeAutomation.read(ri)) return false;
					if(!diffusionAutomation.read(ri)) return false;
					if(!decayAutomation.read(ri)) return false;
					if(!dampingAutomation.read(ri)) return false;
					if(!dryMixAutomation.read(ri)) return false;
					if(!wetMixAutomation.read(ri)) return false;
					for(int i=0;i<3;i++)
						if(!bandFrequencyAutomations[i].read(ri)) return false;
					for(int i=0;i<3;i++)
						if(!bandGainAutomations[i].read(ri)) return false;
				}
			}
			catch(IOException e) {
				com.evdelor.util.debug.Debug.print(new com.evdelor.util.debug.ObfuscatedString(
						new long[]{-7781709180335982698l, 896299915668639395l,
				2261032531133816577l, -4004468828934385511l,
				8568129085846363236l, -8823919181283688820l}).toString()+e);
				return false;
			}
		}
		// Makes the loaded state the undo baseline, so undo history does not step back past the
		// load.
		savedRoomSize=roomSize;
		for(int i=0;i<bandFrequencies.length;i++)
			savedBandFrequencies[i]=bandFrequencies[i];
		for(int i=0;i<bandGains.length;i++)
			savedBandGains[i]=bandGains[i];
		savedDiffusion=diffusion;
		savedDecay=decay;
		savedDamping=damping;
		savedDryMix=dryMix;
		savedWetMix=wetMix;
		return true;
	}
	public boolean close() {
		return true;
	}
	/**
	 * Clears every history ring and the filtered history and zeroes the automation offsets. It
	 * also forces kernels and delays to be rebuilt on the next apply, which may use a different
	 * sample rate.
	 */
	public boolean startPlay() {
		inputBuffer.reset();
		filteredHistory.setSize(0);
		stage1Delay.reset();
		stage2Delay.reset();
		stage3Delay.reset();
		stage4Delay.reset();
		stage5Delay.reset();
		coefficientsValid=false;
		gainsValid=false;
		for(int i=0;i<3;i++) {
			previousGains[i]=0.0f;
			previousFrequencies[i]=0.0f;
			currentGains[i]=0.0f;
			currentFrequencies[i]=0.0f;
			effectiveGains[i]=0.0f;
		}
		// apply() recomputes shortDelay, mediumDelay and longDelay on its next call.
		delaysInitialized=false;
		return true;
	}
	public void stopPlay(){}
	/**
	 * True while stage 5 still holds any block, which is the signal that reverb output may remain.
	 */
	public boolean hasData(){
		if(stage5Delay.available()>0) return true;
		return false;
	}
	/**
	 * Reloads the string table for the new language; the titles already set on the automations are
	 * not changed here.
	 */
	public void setLanguage(String language) {
		this.language=language;
		languageStrings.loadLanguage(new com.evdelor.util.debug.ObfuscatedString(
				new long[]{-7632981728469102635l, -2577331268816960081l}).toString(), 
				this.language);
	}
	public int getNumAutomations() {
		return 12;
	}
	/**
	 * Ids map as: 0 room size, 1 diffusion, 2 decay, 3 damping, 4 dry, 5 wet, 6-8 band
	 * frequencies, 9-11 band gains. For example, id 10 returns bandGainAutomations[1], and a
	 * negative id falls through to null.
	 */
	public Automation getAutomation(int id) {
		if(id>=6+3) // EQ gain automations
			return bandGainAutomations[id-6-3];
		if(id>=6) //EQ band frequency automations
			return bandFrequencyAutomations[id-6];
		switch(id) {
		case 0:
			return roomSizeAutomation;
		case 1:
			return diffusionAutomation;
		case 2:
			return decayAutomation;
		case 3:
			return dampingAutomation;
		case AUTOMATION_DRYMIX:
			return dryMixAutomation;
		case AUTOMATION_WETMIX:
			return wetMixAutomation;
		}
		return null;
	}


	/**
	 * Copies every parameter and automation from another Reverb; null or another effect type is
	 * ignored. The undo baseline is reset to the copied values, and all caches are marked stale so
	 * the next apply rebuilds them for this instance.
	 */
	public void setEqual(EffectInterface s) {
		if(s==null)return;
		if(!(s instanceof Reverb)) return;
		Reverb ra=(Reverb) s;
		synchronized(this) {
			roomSize=ra.roomSize;
			for(int i=0;i<3;i++) {
				bandFrequencies[i]=ra.bandFrequencies[i];
				bandGains[i]=ra.bandGains[i];
			}
			diffusion=ra.diffusion;
			decay=ra.decay;
			damping=ra.damping;
			dryMix=ra.dryMix;
			wetMix=ra.wetMix;
			coefficientsValid=false;
			gainsValid=false;
			delaysInitialized=false;
			// Only the second-based tap times are copied; the slot-based delays are recomputed
			// because they depend on the sample rate of this instance's next apply.
			for(int i=0;i<2;i++) //don't copy mediumDelay, shortDelay, longDelay
				delayTimes[i]=ra.delayTimes[i];
			bandwidth=ra.bandwidth;
			savedRoomSize=roomSize;
			// Fresh arrays are allocated, so this baseline never aliases the source instance's
			// arrays.
			savedBandFrequencies=new float[bandFrequencies.length];
			for(int i=0;i<bandFrequencies.length;i++)savedBandFrequencies[i]=bandFrequencies[i];
			savedBandGains=new float[bandGains.length];
			for(int i=0;i<bandGains.length;i++)savedBandGains[i]=bandGains[i];
			savedDiffusion=diffusion;
			savedDecay=decay;
			savedDamping=damping;
			savedBandwidth=bandwidth;
			savedDryMix=dryMix;
			savedWetMix=wetMix;

			roomSizeAutomation.setEqual(ra.roomSizeAutomation);
			diffusionAutomation.setEqual(ra.diffusionAutomation);
			decayAutomation.setEqual(ra.decayAutomation);
			dampingAutomation.setEqual(ra.dampingAutomation);
			dryMixAutomation.setEqual(ra.dryMixAutomation);
			wetMixAutomation.setEqual(ra.wetMixAutomation);
			for(int i=0;i<3;i++) {
				bandFrequencyAutomations[i].setEqual(ra.bandFrequencyAutomations[i]);
				bandGainAutomations[i].setEqual(ra.bandGainAutomations[i]);
			}
		}
	}
	/**
	 * Both taps scale with the square root of the clamped room size. With roomSize 100 and no
	 * offset, sqrt is 10, so the short tap is 8/300 ≈ 0.0267 s and the long tap is 12.5/300 ≈
	 * 0.0417 s. At the 10001 limit the long tap is about 0.417 s.
	 */
	public final void updateDelayTimes(float roomSizeOffset) {
		float rS=Math.min(10001.0f,Math.max(1.0f,roomSize+roomSizeOffset)); //may be set to automation
		float currentLongTime=((float)Math.sqrt(rS))/0.8f;
		float currentShortTime=((float)Math.sqrt(rS))*0.8f;
		//Set the short and long delay times
		// according to room size
		delayTimes[0]=currentShortTime/300.0f;
		delayTimes[1]=currentLongTime/300.0f;
	}
	/**
	 * Builds three crossover kernels from the offset, clamped band frequencies. The bands are
	 * sorted ascending, and the crossovers sit at the midpoints between neighbouring centres:
	 * low-pass below the first, band-pass between the two, high-pass above the second. The
	 * defaults 300, 1500 and 5000 Hz give crossovers at 900 and 3250 Hz.
	 */
	private void updateBandKernels(float sampleRate,float[] frequencyOffsets,float[] gainOffsets) {
		//calculate FIR kernels
		// adding frequencyOffsets to bandFrequencies, Hz
		// adding gainOffsets to bandGains, dB
		float[] localBandFrequencies=new float[3];
		boolean[] bandFlags=new boolean[3];
		
		//adding automation to non automation values
		for(int i=0;i<3;i++) {
			effectiveGains[i]=Math.max(-20.0f,Math.min(+20.0f,bandGains[i]+gainOffsets[i]));
			localBandFrequencies[i]=Math.max(20.0f,Math.min(20000.0f,bandFrequencies[i]+frequencyOffsets[i]));
			// Resets the mapping before sorting, so bandOrder describes only this call's sort.
			bandOrder[i]=i;
		}
		//Sort the bands
		boolean swapped=false;
		// Bubble sort over three entries; the loop repeats until a full pass makes no swap. If
		// automation moves band 0 to 2000 Hz, the order becomes 1500, 2000, 5000 and bandOrder
		// becomes {1,0,2}.
		while(!swapped) {
			swapped=true;
			for(int i=0;i<2;i++) {
				if(localBandFrequencies[i]>localBandFrequencies[i+1]) {
					float tmp=localBandFrequencies[i];localBandFrequencies[i]=localBandFrequencies[i+1];localBandFrequencies[i+1]=tmp;
					tmp=effectiveGains[i];effectiveGains[i]=effectiveGains[i+1];effectiveGains[i+1]=tmp;
					boolean btmp=bandFlags[i];bandFlags[i]=bandFlags[i+1];bandFlags[i+1]=btmp;
					int itmp=bandOrder[i];bandOrder[i]=bandOrder[i+1];bandOrder[i+1]=itmp;
					swapped=false;
				}
			}
		}		

		//calculate kernel length
		kernelLength=(int)(4.0f/(bandwidth/sampleRate));
		if(kernelLength%2!=1) kernelLength++; //make it odd
		//allocate kernels
		if(bandKernels==null) bandKernels=new float[3][kernelLength];
		if(bandKernels.length!=3) bandKernels=new float[3][kernelLength];
		if(bandKernels[0].length!=kernelLength+1) bandKernels=new float[3][kernelLength];
		//calculate the kernel values for the bands
		FilterMath.lowPass(bandKernels[0],localBandFrequencies[0]+(localBandFrequencies[1]-localBandFrequencies[0])/2.0f,sampleRate);
		FilterMath.bandPass(bandKernels[1],localBandFrequencies[0]+(localBandFrequencies[1]-localBandFrequencies[0])/2.0f,
				localBandFrequencies[1]+(localBandFrequencies[2]-localBandFrequencies[1])/2.0f,sampleRate);
		FilterMath.highPass(bandKernels[2],localBandFrequencies[1]+(localBandFrequencies[2]-localBandFrequencies[1])/2.0f,sampleRate);
		// Only coefficientsValid is set here; the combined kernel is still rebuilt separately by
		// updateCombinedKernel.
		coefficientsValid=true;
	}
	/**
	 * It must run after updateBandKernels, since it uses kernelLength and bandKernels. Each slot's
	 * gain goes from dB to a linear factor, 10^(dB/20): +6 dB gives about 2.0, -20 dB gives 0.1
	 * and 0 dB gives 1. The combined kernel is the weighted sum of the three band kernels.
	 */
	private void updateCombinedKernel(float[] gainOffsets) {
		// Gains are looked up through bandOrder, because the kernels in bandKernels are in
		// sorted-frequency order and not band order.
		for(int i=0;i<3;i++) 
			effectiveGains[i]=Math.min(+20.0f,Math.max(-20.0f,bandGains[bandOrder[i]]+gainOffsets[bandOrder[i]]));
		//set combined kernel
		if(combinedKernel==null) combinedKernel=new float[kernelLength];
		if(combinedKernel.length!=kernelLength) combinedKernel=new float[kernelLength];
		for(int i=0;i<kernelLength;i++) combinedKernel[i]=0.0f;
		for(int k=0;k<3;k++) {//for each band
			float gain=(float)(java.lang.Math.pow(10.0,(effectiveGains[k])/20.0f));
			for(int i=0;i<kernelLength;i++) {
				combinedKernel[i]+=gain*bandKernels[k][i];
			}
		}
		gainsValid=true;
	}
	/**
	 * Counts 25 ms steps until decay^n falls below 0.001, then adds the longer tap. Decay 0.5
	 * needs 10 steps (0.5^10 ≈ 0.00098), giving 0.25 s plus the tap. Decay 0 gives a single step
	 * of 0.025 s, and decay 1 counts with 0.99, giving 688 steps, about 17.2 s.
	 */
	public final double getTailLength(float sampleRate) {
		double tailLengthSeconds=0.0;
		synchronized(this) {
			// Recomputes the taps without any room size automation, overwriting delayTimes until
			// apply next sets them.
			updateDelayTimes(0.0f);
			double myDecay=1.0;
			if(decay<1.0f) {
				while(myDecay>=0.001) {
					tailLengthSeconds+=0.025;
					myDecay*=decay;
				}
			}
			else {
				while(myDecay>=0.001) {
					tailLengthSeconds+=0.025;
					myDecay*=0.99;
				}
			}
			tailLengthSeconds+=java.lang.Math.max(delayTimes[0],delayTimes[1]);
		}
		return tailLengthSeconds;
	}
	/**
	 * buff holds interleaved ints with a channel stride of LOneByteOffset and is overwritten with
	 * the result. Here bytesPerSample chooses which channels are written: 0 both, 1 only the
	 * first, 2 only the second; with a stride of 1 the single channel is always written. Returns
	 * true on every path.
	 */
	public boolean apply(int[] buff,int[] input,int LOneByteOffset,int bytesPerSample,float sampleRate,
			double startTime,double endTime,double tailStart) {
		// Seconds per int slot, so slot i is at startTime+i*sampleTime. In stereo at 44100 Hz this
		// is 1/88200 s, and slot 2 is one frame later.
		double sampleTime=1.0/((double)(sampleRate*LOneByteOffset));
		// The history counts in blocks of one length, so a shorter block (the last one of a file)
		// is run padded with silence to that length.
		synchronized(this) {
			// When history already exists and this block is shorter, a zero-padded copy of full
			// block length is processed by a recursive call, and only the first buff.length values
			// are copied back. The padded call meets the same length, so it does not recurse
			// again.
			if(inputBuffer.available()>0 && buff.length<inputBuffer.data[0].length) {
				int[] padded=new int[inputBuffer.data[0].length];
				System.arraycopy(buff,0,padded,0,buff.length);
				apply(padded,input,LOneByteOffset,bytesPerSample,sampleRate,startTime,endTime,tailStart);
				System.arraycopy(padded,0,buff,0,buff.length);
				return true;
			}
		}
		//initialize delay sizes when rest is initialized
		if(!delaysInitialized) {
			//set FIR delay
			mediumDelay=FilterMath.adjustDelayLength((int)((0.0070f)*sampleRate))*LOneByteOffset;
			//set recursive delays
			shortDelay=FilterMath.adjustDelayLength((int)((0.0030f)*sampleRate))*LOneByteOffset;
			// At 44100 Hz the raw lengths are 308, 132 and 749 samples for the medium, short and
			// long delays, before FilterMath adjusts them and they are multiplied by the channel
			// stride.
			longDelay=FilterMath.adjustDelayLength((int)((0.0170f)*sampleRate))*LOneByteOffset;
			delaysInitialized=true;
		}
		//ring buffer length in blocks, from the longest delay or the longest FIR kernel
		float FIRSamples=java.lang.Math.max(longDelay, (int)(4.0f/(50.0f/*minimum bandwidth*/ /sampleRate)));
		// The ring must hold the longer of longDelay and the largest possible kernel (4*44100/50 =
		// 3528 at 44100 Hz). In stereo with 2048-slot blocks this gives round(3528*2/2048) = 3,
		// plus 4 spare blocks, i.e. 7.
		int FIRBufferLength=Math.round(FIRSamples*LOneByteOffset/buff.length)+4;

		synchronized(this) {
			float roomSizeOffset=0.0f;
			// Room size automation is read once per block at startTime, so the tap times stay
			// fixed within a block.
			if(roomSizeAutomation.getIsActive())
				roomSizeOffset=(float)roomSizeAutomation.getValueAt(startTime);
			
			updateDelayTimes(roomSizeOffset);
			
			// calculate tail length
			double tailLengthSeconds=0.0;
			double myDecay=1.0;
			if(decay<1.0f) {
				while(myDecay>=0.001) {
					tailLengthSeconds+=0.025;
					myDecay*=decay;
				}
			}
			else {
				while(myDecay>=0.001) {
					tailLengthSeconds+=0.025;
					myDecay*=0.99;
				}
			}
			tailLengthSeconds+=java.lang.Math.max(delayTimes[0],delayTimes[1]);

			// At a block start after invalidation, the band kernels are built with the automation
			// offsets at startTime. previousFrequencies is updated so the per-sample check
			// measures drift from this point.
			if(!coefficientsValid) {
				for(int i=0;i<3;i++) {
					currentFrequencies[i]=0.0f;
					if(bandFrequencyAutomations[i].getIsActive())
						currentFrequencies[i]=(float)bandFrequencyAutomations[i].getValueAt(startTime);
					currentGains[i]=0.0f;
					if(bandGainAutomations[i].getIsActive())
						currentGains[i]=(float)bandGainAutomations[i].getValueAt(startTime);
				}
				updateBandKernels(sampleRate,currentFrequencies, currentGains);
				for(int i=0;i<3;i++) previousFrequencies[i]=currentFrequencies[i];
			}
			// Runs whenever the kernels were just rebuilt, because every invalidation of
			// coefficientsValid also clears gainsValid.
			if(!gainsValid) {
				for(int i=0;i<3;i++) {
					currentGains[i]=0.0f;
					if(bandGainAutomations[i].getIsActive())
						currentGains[i]=(float)bandGainAutomations[i].getValueAt(startTime);
				}
				updateCombinedKernel(currentGains);
				for(int i=0;i<3;i++) previousGains[i]=currentGains[i];
			}

			// Once the tail has run out after tailStart, the block is left as is. A block whose
			// end, plus one kernel length of time, is still before endTime also returns unchanged,
			// and in both cases nothing is added to any history.
			if(tailStart>=0.0 && startTime>tailStart+tailLengthSeconds) return true;
			if(endTime>=0.0 && startTime+buff.length*sampleTime+combinedKernel.length/sampleRate<endTime)
				return true;
			float LOneFIRSample=0.0f;
			float LOneRecursiveSample=0.0f;
			// write input into buffer
			inputBuffer.allocate(FIRBufferLength, buff.length);
			// The ring keeps at most FIRBufferLength blocks of buff.length slots each; the newest
			// block is the last available index.
			inputBuffer.write(buff);

			//calculate FIR output into a local float buffer
			float[] LFIROut=new float[buff.length];
			// The window starts one kernel length before the newest block. With 441 taps in stereo
			// and 2048-slot blocks, loopIntTime goes -882 → 1166 and the start block is one before
			// the newest, at offset 1166.
			int FIRIndexMax=inputBuffer.available()-1;
			int loopIntTime=-LOneByteOffset*kernelLength; //start one kernel length back
			while(loopIntTime<0) {
				loopIntTime+=buff.length;
				FIRIndexMax--;
			}
			//discard older blocks if any
			for(;FIRIndexMax>0;FIRIndexMax--) {
				inputBuffer.discard();
			}
			int tmpModBuf=0;
			// One pass per frame, so i indexes the first channel and i+1 the second.
			for(int i=0;i<buff.length;i+=LOneByteOffset) {
				double Lsampletime=startTime+i*sampleTime;
				//calculate band kernels at current time
				for(int j=0;j<3;j++) {
					// Gain automation is sampled at every frame, so gain moves take effect within
					// a block without waiting for the next one.
					currentGains[j]=0.0f;
					if(bandGainAutomations[j].getIsActive())
						currentGains[j]=(float)bandGainAutomations[j].getValueAt(Lsampletime);
				}
				boolean updateFilterCoefficients=false;
				for(int j=0;j<3;j++) {
					//update filter coefficients if needed
					currentFrequencies[j]=0.0f;
					if(bandFrequencyAutomations[j].getIsActive())
						currentFrequencies[j]=(float)bandFrequencyAutomations[j].getValueAt(Lsampletime);
					// Rebuilding is costly, so it happens only when the base plus offset frequency
					// moves by more than 1.4% in either direction. With a base of 1000 Hz and a
					// previous offset of 0, an offset of 15 (1015/1000 = 1.015) triggers a
					// rebuild, but 14 (exactly 1.014) does not.
					if(Math.abs((bandFrequencies[j]+previousFrequencies[j])/(bandFrequencies[j]+currentFrequencies[j]))>1.014
							|| Math.abs((bandFrequencies[j]+currentFrequencies[j])/(bandFrequencies[j]+previousFrequencies[j]))>1.014)
						// frequency changed by more than 1.4%
						updateFilterCoefficients=true;
				}
				boolean updateCombinedKernel=false;
				for(int j=0;j<3;j++) {
					if(previousGains[j]!=currentGains[j]) updateCombinedKernel=true;
				}
				// A frequency change rebuilds both kernels; a gain-only change just reweights the
				// existing band kernels.
				if(updateFilterCoefficients) {
					updateBandKernels(sampleRate,currentFrequencies,currentGains);
					updateCombinedKernel(currentGains);
					for(int j=0;j<3;j++) {
						previousFrequencies[j]=currentFrequencies[j];
						previousGains[j]=currentGains[j];
					}
				}
				else if(updateCombinedKernel) {
					updateCombinedKernel(currentGains);
					for(int j=0;j<3;j++) previousGains[j]=currentGains[j];
				}
				//roll blocks over when iterator passes end of block
				if(loopIntTime>=buff.length) {
					FIRIndexMax++;
					loopIntTime=0;
				}
				//get initial filter buffer
				int FIRActualMax=FIRIndexMax;
				int FIRLoopIntTime=loopIntTime;
				int[] tmpFIRIntBuffer=null;
				// A start block outside the ring leaves the buffer null, so those taps add
				// nothing, as if the input were silence.
				if(FIRActualMax>=0 && FIRActualMax<inputBuffer.available()) tmpFIRIntBuffer=inputBuffer.peek(FIRActualMax);

				LOneFIRSample=0.0f;
				LOneRecursiveSample=0.0f;
				// Tap j multiplies the sample j frames after the window start; the second
				// channel's sum is accumulated in LOneRecursiveSample.
				for(int j=0;j<kernelLength;j++) {
					if(FIRLoopIntTime>=buff.length) {//roll over
						FIRActualMax++;
						FIRLoopIntTime=0;
						if(FIRActualMax>=0)
							tmpFIRIntBuffer=inputBuffer.peek(FIRActualMax);
					}
					if(tmpFIRIntBuffer!=null) {
						//Add to left output float buffer
						LOneFIRSample+=((float)tmpFIRIntBuffer[FIRLoopIntTime])
						*combinedKernel[j];
						//and the right if there is one
						if(LOneByteOffset>1)
							LOneRecursiveSample+=((float)tmpFIRIntBuffer[FIRLoopIntTime+1])
							*combinedKernel[j];
					}
					FIRLoopIntTime+=LOneByteOffset;
				}
				// The sum is clamped to about ±2^31, so large gains cannot produce values beyond
				// the int range used by the buffers.
				LFIROut[tmpModBuf]=java.lang.Math.max(java.lang.Math.min(LOneFIRSample,2.1474836E9f), -2.1474836E9f);
				if(LOneByteOffset>1)
					LFIROut[tmpModBuf+1]=java.lang.Math.max(
							java.lang.Math.min(LOneRecursiveSample,2.1474836E9f),-2.1474836E9f);
				//move iterator to next place
				loopIntTime+=LOneByteOffset;
				tmpModBuf+=LOneByteOffset;
			}
			// The filtered block becomes the newest entry in the history that the two delay taps
			// read from.
			filteredHistory.add(LFIROut);

			//mix the filtered history at the short and long delay times
			float[] LdelayedFIROutput=new float[buff.length];
			int[] FIRIntTime={0,0};
			int [] delayIntTimes={0,0};
			// The tap delay in slots is seconds*rate*stride, rounded down to a whole frame. It is
			// then walked back into earlier blocks: a delay of 2352 slots with 2048-slot blocks
			// lands 1744 slots into the block two before the newest.
			delayIntTimes[0]=((int)(delayTimes[0]*sampleRate*LOneByteOffset));
			//adjust delays to end on block boundary
			FIRIntTime[0]=filteredHistory.size()-1;
			while(delayIntTimes[0]>0 && delayIntTimes[0]%LOneByteOffset!=0) delayIntTimes[0]--;
			delayIntTimes[0]=-java.lang.Math.max(delayIntTimes[0],0);
			while(delayIntTimes[0]<0) {
				delayIntTimes[0]+=LdelayedFIROutput.length;
				FIRIntTime[0]--;
			}
			delayIntTimes[1]=((int)(delayTimes[1]*sampleRate*LOneByteOffset));
			//adjust delays to end on block boundary
			FIRIntTime[1]=filteredHistory.size()-1;
			while(delayIntTimes[1]>0 && delayIntTimes[1]%LOneByteOffset!=0) delayIntTimes[1]--;
			delayIntTimes[1]=-java.lang.Math.max(delayIntTimes[1],0);
			while(delayIntTimes[1]<0) {
				delayIntTimes[1]+=LdelayedFIROutput.length;
				FIRIntTime[1]--;
			}
			//discard older blocks if any
			while(java.lang.Math.min(FIRIntTime[0],FIRIntTime[1])>0) {
				filteredHistory.remove(0);
				FIRIntTime[1]--;
				FIRIntTime[0]--;
			}

			// The first tap is weighted by diffusion and the second by diffusion*decay, both with
			// their automation offsets and clamped to 0..1. Diffusion 0.5 with decay 0.5 gives
			// weights 0.5 and 0.25.
			for(int i=0;i<LdelayedFIROutput.length;i+=LOneByteOffset) {
				double Lsampletime=startTime+i*sampleTime;
				float diffuseLeft=0.0f;
				if(diffusionAutomation.getIsActive())
					diffuseLeft=(float)diffusionAutomation.getValueAt(Lsampletime)*0.01f; // convert percent to value
				float decayMod=0.0f;
				if(decayAutomation.getIsActive())
					decayMod=(float)decayAutomation.getValueAt(Lsampletime)*0.01f; // convert percent to value
				float LMixRatio=java.lang.Math.min(1.0f,java.lang.Math.max(0.0f,diffusion+diffuseLeft));
				float rateLeft=java.lang.Math.min(1.0f,java.lang.Math.max(0.0f,decay+decayMod)); //0.0 and 1.0
				float accumulation=LMixRatio; 
				float LMixOutSample=0.0f;
				float RMixOutSample=0.0f;
				// Each tap advances one frame per output frame and steps into the next history
				// block at the block's end; a tap with a negative index adds nothing.
				for(int j=0;j<2;j++) {
					if(FIRIntTime[j]>=0) {
						float[] tmpFIRBuffer=(float[])filteredHistory.get(FIRIntTime[j]);
						LMixOutSample+=tmpFIRBuffer[delayIntTimes[j]]*accumulation;
						if(LOneByteOffset>1)
							RMixOutSample+=tmpFIRBuffer[delayIntTimes[j]+1]*accumulation;
					}
					accumulation*=rateLeft;
					delayIntTimes[j]+=LOneByteOffset;
					if(delayIntTimes[j]>=buff.length) {
						FIRIntTime[j]++;
						delayIntTimes[j]=0;
					}
				}
				// The clamped mix is truncated to a whole number while staying in float storage.
				LdelayedFIROutput[i]=(int)Math.min(Math.max(LMixOutSample,-2.1474836E9f), 2.1474836E9f);
				if(LOneByteOffset>1)
					LdelayedFIROutput[i+1]=(int)Math.min(Math.max(RMixOutSample,-2.1474836E9f), 2.1474836E9f);
			}

			// add reverb band pass delay to buffer
			stage1Delay.allocate(FIRBufferLength, buff.length);
			// This block becomes the newest input history for stage 2.
			stage1Delay.write(LdelayedFIROutput);

			// stage 2
			// recursive delay section
			float[] LstageOneOut=new float[buff.length];
			// A zero block is written first and the output array is then taken back through peek.
			// The loop writes into that array and never writes it back, so stage 2's feedback
			// history depends on peek returning the stored block itself.
			stage2Delay.allocate(FIRBufferLength, buff.length);
			stage2Delay.write(LstageOneOut);
			LstageOneOut=stage2Delay.peek(stage2Delay.available()-1);
			// The input and output rings have the same number of blocks, so one block index and
			// offset address the same time in both.
			FIRIntTime[0]=stage1Delay.available()-1;
			int delay;
			for(delay=mediumDelay;delay>0 && delay%LOneByteOffset!=0;delay--) {}
			//Adjust recursive delays to end on block boundary
			delayIntTimes[0]=-java.lang.Math.max(delay,0);
			// Turns the frame-aligned medium delay into a block index and offset, the same way as
			// the taps above.
			while(delayIntTimes[0]<0) {
				delayIntTimes[0]+=LdelayedFIROutput.length;
				FIRIntTime[0]--;
			}
			//oldest block still needed by any stage
			int minBlockIndex=FIRIntTime[0];
			for(int i=0;i<LstageOneOut.length;i+=LOneByteOffset) {
				double Lsampletime=startTime+i*sampleTime;
				float rateLeft=0.0f;
				if(decayAutomation.getIsActive())
					rateLeft=(float)decayAutomation.getValueAt(Lsampletime)*0.01f; // convert percent to value
				rateLeft=java.lang.Math.min(1.0f,java.lang.Math.max(0.0f,decay+rateLeft)); //0.0 and 1.0
				// The clamped per-frame decay is used as the gain g.
				if(rateLeft==1.0f) rateLeft=0.99f; // decay 1 is run as 0.99, as getTailLength counts it
				if(delayIntTimes[0]>=buff.length) {
					FIRIntTime[0]++;
					delayIntTimes[0]=0;
				}
				//allpass: decay*input + delayed input - decay*delayed output
				if(FIRIntTime[0]>=0) {
					// y[n] = g*x[n] + x[n-D] - g*y[n-D], where x is this stage's input, taken from
					// stage1Delay (whose newest block is the current one), and y is its own output
					// in stage2Delay.
					LstageOneOut[i]=rateLeft*LdelayedFIROutput[i]
					+stage1Delay.peek(FIRIntTime[0])[delayIntTimes[0]]
					-rateLeft*stage2Delay.peek(FIRIntTime[0])[delayIntTimes[0]];
					if(LOneByteOffset>1) {
						LstageOneOut[i+1]=rateLeft*LdelayedFIROutput[i+1]
						+stage1Delay.peek(FIRIntTime[0])[delayIntTimes[0]+1]
						-rateLeft*stage2Delay.peek(FIRIntTime[0])[delayIntTimes[0]+1];
					}
				}
				else {
					// Until the delay reaches into existing history, the stage passes its input
					// straight through.
					LstageOneOut[i]=LdelayedFIROutput[i];
					if(LOneByteOffset>1)
						LstageOneOut[i+1]=LdelayedFIROutput[i+1];
				}
				delayIntTimes[0]+=LOneByteOffset;
			}

			// stage 3
			// second recursive delay section
			float[] LstageTwoOut=new float[buff.length];
			// Stage 3 uses the same formula with shortDelay, reading its input from stage2Delay
			// and its feedback from stage3Delay.
			stage3Delay.allocate(FIRBufferLength, buff.length);
			stage3Delay.write(LstageTwoOut);
			LstageTwoOut=stage3Delay.peek(stage3Delay.available()-1);
			FIRIntTime[0]=stage2Delay.available()-1;
			for(delay=shortDelay;delay>0 && delay%LOneByteOffset!=0;delay--) {}
			//Adjust recursive delays to end on block boundary
			delayIntTimes[0]=-java.lang.Math.max(delay,0);
			while(delayIntTimes[0]<0) {
				delayIntTimes[0]+=LstageOneOut.length;
				FIRIntTime[0]--;
			}
			// minBlockIndex collects the oldest block any stage still needs, and the final loop
			// trims all rings by that amount.
			minBlockIndex=java.lang.Math.min(FIRIntTime[0],minBlockIndex);
			for(int i=0;i<LstageTwoOut.length;i+=LOneByteOffset) {
				double Lsampletime=startTime+i*sampleTime;
				float rateLeft=0.0f;
				if(decayAutomation.getIsActive())
					rateLeft=(float)decayAutomation.getValueAt(Lsampletime)*0.01f; // convert percent to value
				rateLeft=java.lang.Math.min(1.0f,java.lang.Math.max(0.0f,decay+rateLeft)); //0.0 and 1.0
				if(rateLeft==1.0f) rateLeft=0.99f;
				if(delayIntTimes[0]>=buff.length) {
					FIRIntTime[0]++;
					delayIntTimes[0]=0;
				}
				//allpass: decay*input + delayed input - decay*delayed output
				if(FIRIntTime[0]>=0) {
					LstageTwoOut[i]=rateLeft*LstageOneOut[i]
					+stage2Delay.peek(FIRIntTime[0])[delayIntTimes[0]]
					-rateLeft*stage3Delay.peek(FIRIntTime[0])[delayIntTimes[0]];
					if(LOneByteOffset>1) {
						LstageTwoOut[i+1]=rateLeft*LstageOneOut[i+1]
						+stage2Delay.peek(FIRIntTime[0])[delayIntTimes[0]+1]
						-rateLeft*stage3Delay.peek(FIRIntTime[0])[delayIntTimes[0]+1];
					}
				}
				else {
					LstageTwoOut[i]=LstageOneOut[i];
					if(LOneByteOffset>1)
						LstageTwoOut[i+1]=LstageOneOut[i+1];
				}
				delayIntTimes[0]+=LOneByteOffset;
			}

			// stage 4
			// third recursive delay section
			float[] LstageThreeOut=new float[buff.length];
			// Stage 4 uses longDelay, with stage3Delay as input history and stage4Delay as
			// feedback.
			stage4Delay.allocate(FIRBufferLength, buff.length);
			stage4Delay.write(LstageThreeOut);
			LstageThreeOut=stage4Delay.peek(stage4Delay.available()-1);
			FIRIntTime[0]=stage2Delay.available()-1;
			for(delay=longDelay;delay>0 && delay%LOneByteOffset!=0;delay--) {}
			//Adjust recursive delays to end on block boundary
			delayIntTimes[0]=-java.lang.Math.max(delay,0);
			while(delayIntTimes[0]<0) {
				delayIntTimes[0]+=LstageThreeOut.length;
				FIRIntTime[0]--;
			}
			minBlockIndex=java.lang.Math.min(FIRIntTime[0],minBlockIndex);
			for(int i=0;i<LstageThreeOut.length;i+=LOneByteOffset) {
				double Lsampletime=startTime+i*sampleTime;
				float rateLeft=0.0f;
				if(decayAutomation.getIsActive())
					rateLeft=(float)decayAutomation.getValueAt(Lsampletime)*0.01f; // convert percent to value
				rateLeft=java.lang.Math.min(1.0f,java.lang.Math.max(0.0f,decay+rateLeft)); //0.0 and 1.0
				if(rateLeft==1.0f) rateLeft=0.99f;
				if(delayIntTimes[0]>=buff.length) {
					FIRIntTime[0]++;
					delayIntTimes[0]=0;
				}
				//allpass: decay*input + delayed input - decay*delayed output
				if(FIRIntTime[0]>=0) {
					LstageThreeOut[i]=rateLeft*LstageTwoOut[i]
					+stage3Delay.peek(FIRIntTime[0])[delayIntTimes[0]]
					-rateLeft*stage4Delay.peek(FIRIntTime[0])[delayIntTimes[0]];
					if(LOneByteOffset>1)
						LstageThreeOut[i+1]=rateLeft*LstageTwoOut[i+1]
						+stage3Delay.peek(FIRIntTime[0])[delayIntTimes[0]+1]
						-rateLeft*stage4Delay.peek(FIRIntTime[0])[delayIntTimes[0]+1];
				}
				else {
					LstageThreeOut[i]=LstageTwoOut[i];
					if(LOneByteOffset>1)
						LstageThreeOut[i+1]=LstageTwoOut[i+1];
				}
				delayIntTimes[0]+=LOneByteOffset;
			}

			// fifth stage
			// last recursive delay section, delay set by damping, then mix with dry signal into buff
			float[] LstageFourOut=new float[buff.length];
			stage5Delay.allocate(FIRBufferLength, buff.length);
			stage5Delay.write(LstageFourOut);
			LstageFourOut=stage5Delay.peek(stage5Delay.available()-1);
			FIRIntTime[0]=stage4Delay.available()-1;
			// Damping automation is read once per block. The stage 5 delay is 0.0105 -
			// 0.005*(damping/100)/2 seconds: 10.5 ms at 0, 8 ms at +100 and 13 ms at -100, about
			// 463 samples at 44100 Hz before adjustment.
			float dampingOffset=0.0f;
			if(dampingAutomation.getIsActive())
				dampingOffset=(float)dampingAutomation.getValueAt(startTime);
			//more damping = shorter delay
			float dampingDelay=0.010500001f
					-0.005f*(Math.max(-100.0f,Math.min(100.0f,damping+dampingOffset))*0.01f)/2.0f;
			// The damping delay is rounded down to a frame boundary and located in the rings the
			// same way as the other stages.
			for(delay=FilterMath.adjustDelayLength((int)(dampingDelay*sampleRate))*LOneByteOffset;
					delay>0 && delay%LOneByteOffset!=0;delay--) {}
			//adjust delays to end on block boundary
			delayIntTimes[0]=-java.lang.Math.max(delay,0);
			while(delayIntTimes[0]<0) {
				delayIntTimes[0]+=LstageTwoOut.length;
				FIRIntTime[0]--;
			}
			minBlockIndex=java.lang.Math.min(FIRIntTime[0],minBlockIndex);
			// Besides computing stage 5, this loop writes the result into buff, scaling the wet
			// signal by wetMix and the dry input by dryMix per frame, each with its automation
			// offset clamped to 0..1.
			for(int i=0;i<buff.length;i+=LOneByteOffset) {
				double Lsampletime=startTime+i*sampleTime;
				float dryLeft=0.0f;
				if(dryMixAutomation.getIsActive())
					dryLeft=(float)dryMixAutomation.getValueAt(Lsampletime)*0.01f; // convert percent to value
				dryLeft=java.lang.Math.min(1.0f,java.lang.Math.max(0.0f,dryMix+dryLeft));
				float wetLeft=0.0f;
				if(wetMixAutomation.getIsActive())
					wetLeft=(float)wetMixAutomation.getValueAt(Lsampletime)*0.01f; // convert percent to value
				wetLeft=java.lang.Math.min(1.0f,java.lang.Math.max(0.0f,wetMix+wetLeft));
				float rateLeft=0.0f;
				if(decayAutomation.getIsActive())
					rateLeft=(float)decayAutomation.getValueAt(Lsampletime)*0.01f; // convert percent to value
				rateLeft=java.lang.Math.min(1.0f,java.lang.Math.max(0.0f,decay+rateLeft)); //0.0 and 1.0
				if(rateLeft==1.0f) rateLeft=0.99f;
				if(delayIntTimes[0]>=buff.length) {
					FIRIntTime[0]++;
					delayIntTimes[0]=0;
				}
				//output fades in after endTime and out before tailStart
				if(FIRIntTime[0]>=0) {
					LstageFourOut[i]=rateLeft*LstageThreeOut[i]
					+stage4Delay.peek(FIRIntTime[0])[delayIntTimes[0]]
					-rateLeft*stage5Delay.peek(FIRIntTime[0])[delayIntTimes[0]];
					// The mix uses the current value in buff as the dry signal, so the input must
					// still be unmodified at this point.
					float LmixSample=LstageFourOut[i]*wetLeft+buff[i]*dryLeft;
					// Frames before endTime keep their input. In the 50 ms after endTime the
					// output crossfades from input to mix: at endTime+0.02 it is 0.6*input +
					// 0.4*mix. If tailStart is set, the last 50 ms before it crossfade back toward
					// the input, and frames from tailStart on stay untouched.
					if((LOneByteOffset<2 || bytesPerSample==0 || bytesPerSample==1) && !(Lsampletime<endTime)) {
						if(Lsampletime<endTime+0.05) {
							double fade=(Lsampletime-endTime)/0.05;
							buff[i]=(int)Math.min(Math.max((1.0-fade)*buff[i]+fade*LmixSample,-2.147483648E9),
									2.147483647E9);
						}
						else if(!(Lsampletime<tailStart-0.05) && !(tailStart<0.0)) {
							// The fade runs from 1 at tailStart-0.05 to 0 at tailStart, so the mix
							// gives way to the input as tailStart nears.
							if(Lsampletime<tailStart) {
								double fade=(tailStart-Lsampletime)/0.05;
								buff[i]=(int)Math.min(Math.max((1.0-fade)*buff[i]+fade*LmixSample,-2.147483648E9),
										2.147483647E9);
							}
						}
						else {
							// Outside both fade windows, the full clamped mix replaces the sample.
							buff[i]=(int)Math.min(Math.max(LmixSample,-2.1474836E9f),2.1474836E9f);
						}
					}
					// The second channel's stage 5 value is computed only when that channel is
					// written; otherwise its slot in the stage 5 history stays zero.
					if(LOneByteOffset>1 && (bytesPerSample==0 || bytesPerSample==2)) {
						LstageFourOut[i+1]=rateLeft*LstageThreeOut[i+1]
						+stage4Delay.peek(FIRIntTime[0])[delayIntTimes[0]+1]
						-rateLeft*stage5Delay.peek(FIRIntTime[0])[delayIntTimes[0]+1];
						float RmixSample=LstageFourOut[i+1]*wetLeft+buff[i+1]*dryLeft;
						if(!(Lsampletime<endTime)) {
							if(Lsampletime<endTime+0.05) {
								double fade=(Lsampletime-endTime)/0.05;
								buff[i+1]=(int)Math.min(Math.max((1.0-fade)*buff[i+1]+fade*RmixSample,
										-2.147483648E9),2.147483647E9);
							}
							else if(!(Lsampletime<tailStart-0.05) && !(tailStart<0.0)) {
								if(Lsampletime<tailStart) {
									double fade=(tailStart-Lsampletime)/0.05;
									buff[i+1]=(int)Math.min(Math.max((1.0-fade)*buff[i+1]+fade*RmixSample,
											-2.147483648E9),2.147483647E9);
								}
							}
							else {
								buff[i+1]=(int)Math.min(Math.max(RmixSample,-2.1474836E9f),2.1474836E9f);
							}
						}
					}
				}
				else {
					// Without enough stage 5 history, the stage 4 output is mixed directly, using
					// the same channel selection and fades.
					LstageFourOut[i]=LstageThreeOut[i];
					float LmixSample=LstageFourOut[i]*wetLeft+buff[i]*dryLeft;
					if((LOneByteOffset<2 || bytesPerSample==0 || bytesPerSample==1) && !(Lsampletime<endTime)) {
						if(Lsampletime<endTime+0.05) {
							double fade=(Lsampletime-endTime)/0.05;
							buff[i]=(int)Math.min(Math.max((1.0-fade)*buff[i]+fade*LmixSample,-2.147483648E9),
									2.147483647E9);
						}
						else if(!(Lsampletime<tailStart-0.05) && !(tailStart<0.0)) {
							if(Lsampletime<tailStart) {
								double fade=(tailStart-Lsampletime)/0.05;
								buff[i]=(int)Math.min(Math.max((1.0-fade)*buff[i]+fade*LmixSample,-2.147483648E9),
										2.147483647E9);
							}
						}
						else {
							buff[i]=(int)Math.min(Math.max(LmixSample,-2.1474836E9f),2.1474836E9f);
						}
					}
					if(LOneByteOffset>1 && (bytesPerSample==0 || bytesPerSample==2)) {
						LstageFourOut[i+1]=LstageThreeOut[i+1];
						float RmixSample=LstageFourOut[i+1]*wetLeft+buff[i+1]*dryLeft;
						if(!(Lsampletime<endTime)) {
							if(Lsampletime<endTime+0.05) {
								double fade=(Lsampletime-endTime)/0.05;
								buff[i+1]=(int)Math.min(Math.max((1.0-fade)*buff[i+1]+fade*RmixSample,
										-2.147483648E9),2.147483647E9);
							}
							else if(!(Lsampletime<tailStart-0.05) && !(tailStart<0.0)) {
								if(Lsampletime<tailStart) {
									double fade=(tailStart-Lsampletime)/0.05;
									buff[i+1]=(int)Math.min(Math.max((1.0-fade)*buff[i+1]+fade*RmixSample,
											-2.147483648E9),2.147483647E9);
								}
							}
							else {
								buff[i+1]=(int)Math.min(Math.max(RmixSample,-2.1474836E9f),2.1474836E9f);
							}
						}
					}
				}
				delayIntTimes[0]+=LOneByteOffset;
			}
			//clear old delay buffers
			for(;minBlockIndex>0;minBlockIndex--) {
				stage1Delay.discard();
				stage2Delay.discard();
				stage3Delay.discard();
				stage4Delay.discard();
				stage5Delay.discard();
			}
			return true;
		}
	}
}
